package mellano.oms.pc;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.ApResource;
import mellano.oms.apbiz.BillingParameterInstance;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.Apattribute;
import mellano.oms.apcore.AttributeInstance;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.BillingParameterLevelTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.xmldatastore.OmsXmlConverterManager;
import mellano.oms.npc.NPCAttribute;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.osmediation.MlCustomer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * <p>
 * An object of this class represents a billing parameter of a catalog item.<br>
 * A charge code billing parameter maps a property of a component to a value which is used during the billing
 * process.<br>
 * The value can also be obtained from the customer or from a resource of the component.
 * </p>
 */
public abstract class BillingParameter
    extends mellano.oms.infra.IlEntity
    implements mellano.epi.reflect.Persistent, mellano.epi.reflect.ValueMapFilter, mellano.epi.reflect.NonTransactional, mellano.epi.reflect.OptimizedMemory {

  /**
   * Logger
   */
  private static final mellano.epi.log.Log log =
    mellano.epi.log.LogManagerFactory.get().find(BillingParameter.class);

  /**
   * The flag indicating that this entity does not need transaction support
   */
  public static final String atch$BillingParameter$NoTransaction = "Yes";

  /**
   * The primary key attribute name
   */
  public static final String atch$BillingParameter$PrimaryKey = "ObjName";

  /**
   * The AttributeName for effectiveDate attribute. This attribute is used for query selection <code>
   * EFFECTIVE_DATE</code>
   */
  public static final String EFFECTIVE_DATE = "effectiveDate";

  /**
   * The AttributeName for expirationDate attribute. This attribute is used for query selection <code>
   * EXPIRATION_DATE</code>
   */
  public static final String EXPIRATION_DATE = "expirationDate";

  /**
   * This attribute is used for query selection <code>ITEM_TYPE</code>
   */
  public static final String ITEM_TYPE = BillElementType.PACN.toString();
  /**
   * Element type of the dynBillProps list.
   */
  public static final String atch$dynBillProps$ElementType = "mellano.oms.pc.PcDynBillProp";

  /**
   * Find an instance
   * @param pk String
   * @return IlEntity
   */
  public static IlEntity find(String pk) {
    // Looks up a BillingParameter by primary key through the DataManager.
    return (IlEntity) mellano.epi.datamanager.DataManagerFactory.get().
        findByPrimaryKey(BillingParameter.class, pk);
  }

  /**
   * Create an instance
   * @param pk String
   * @return IlEntity
   */
  public static IlEntity create(String pk) throws
      mellano.epi.datamanager.DataManagerException {
    // May throw DataManagerException, which is not converted into a session message.
    return (IlEntity) mellano.epi.
        datamanager.DataManagerFactory.get().create(BillingParameter.class, pk);
  }

  /**
   * The name of the billing parameter.
   * @returns String
   */
  public abstract String getname();

  /**
   * The name of the billing parameter.
   * @param val String
   */
  public abstract void setname(String val);

  /**
   *
   * @returns String
   */
  public abstract String getid();

  /**
   *
   * @param val String
   */
  public abstract void setid(String val);

  /**
   *
   * @returns int
   */
  public abstract int getposition();

  /**
   *
   * @param val int
   */
  public abstract void setposition(int val);

  /**
   *
   * @returns String
   */
  public abstract String getvalue();

  /**
   *
   * @param val String
   */
  public abstract void setvalue(java.lang.String value);

  /**
   * The key of the charge code catalog item.
   * @returns String
   */
  public abstract String getchargeCodeCID();

  /**
   * The key of the charge code catalog item.
   * @param val String
   */
  public abstract void setchargeCodeCID(String val);

  /**
   * The ID of the PC relation associated with this billing parameter.
   * @returns String
   */
  public abstract String getpcRelationID();

  /**
   * The ID of the PC relation associated with this billing parameter.
   * @param val String
   */
  public abstract void setpcRelationID(String val);

  /**
   * The ID of the PC property associated with this billing parameter.
   * @returns String
   */
  public abstract String getpcPropertyID();

  /**
   * The ID of the PC property associated with this billing parameter.
   * @param val String
   */
  public abstract void setpcPropertyID(String val);

  /**
   * True when the attribute value is used without value mapping.
   * @returns boolean
   */
  public abstract boolean getisIgnoreValueMap();

  /**
   * True when the attribute value is used without value mapping.
   * @param val boolean
   */
  public abstract void setisIgnoreValueMap(boolean val);

  /**
   * The name of the billing domain.
   * @returns String
   */
  public abstract String getbillingDomainName();

  /**
   * The name of the billing domain.
   * @param val String
   */
  public abstract void setbillingDomainName(String val);

  /**
   *
   * @returns Date
   */
  public abstract Date geteffectiveDate();

  /**
   *
   * @param val Date
   */
  public abstract void seteffectiveDate(java.util.Date aVal);

  /**
   *
   * @returns Date
   */
  public abstract Date getexpirationDate();

  /**
   *
   * @param val Date
   */
  public abstract void setexpirationDate(java.util.Date aVal);

  /**
   *
   * @returns String
   */
  public abstract String getisMandatory();

  /**
   *
   * @param val String
   */
  public abstract void setisMandatory(String val);

  /**
   *
   * @returns String
   */
  public abstract String getisMapRequired();

  /**
   *
   * @param val String
   */
  public abstract void setisMapRequired(String val);

  /**
   *
   * @returns String
   */
  public abstract String getdefaultValue();

  /**
   *
   * @param val String
   */
  public abstract void setdefaultValue(String val);

  /**
   *
   * @returns PcCatalogItem
   */
  public abstract PcCatalogItem getparentItem();

  /**
   *
   * @param val PcCatalogItem
   */
  public abstract void setparentItem(PcCatalogItem val);

  /**
   *
   * @returns BillingDomain
   */
  public abstract BillingDomain getbillingDomain();

  /**
   *
   * @param val BillingDomain
   */
  public abstract void setbillingDomain(BillingDomain val);

  /**
   *
   * @returns Integer
   */
  public abstract Integer getversion();

  /**
   *
   * @param val Integer
   */
  public abstract void setversion(Integer val);

  /**
   * A level of a particular billing parameter<br>
   * (for available values see BillingParameterLevel)
   * @returns BillingParameterLevel
   */
  public abstract BillingParameterLevelTP.BillingParameterLevel getlevel();

  /**
   *A level of a particular billing parameter (for available values see BillingParameterLevel)
   * @param val BillingParameterLevel
   */
  public abstract void setlevel(BillingParameterLevelTP.BillingParameterLevel val);

  /**
   * The reference matched against the external ID of a resource.
   * @returns String
   */
  public abstract String getparamRef();

  /**
   * The reference matched against the external ID of a resource.
   * @param val String
   */
  public abstract void setparamRef(String val);

  /**
   * True when the billing parameter is to be set from customer otherwise false.
   * @returns boolean
   */
  protected abstract boolean getobtainedFromCustomer();

  /**
   * True when the billing parameter is to be set from customer otherwise false.
   * @param obtainedFromCustomer boolean
   */
  protected abstract void setobtainedFromCustomer(boolean obtainedFromCustomer);

  /**
   *
   * @returns String
   */
  protected abstract String getcustomerFieldName();

  /**
   *
   * @param customerFieldName String
   */
  protected abstract void setcustomerFieldName(String customerFieldName);

  /**
   *
   * @returns int
   */
  protected abstract int getindexInGroup();

  /**
   *
   * @param val int
   */
  protected abstract void setindexInGroup(int val);

  /**
   * True when the billing parameter is to be set from resource otherwise false.
   * @returns boolean
   */
  protected abstract boolean getisObtainedFromResource();

  /**
   * True when the billing parameter is to be set from resource otherwise false.
   * @param isObtainedFromResource boolean
   */
  protected abstract void setisObtainedFromResource(boolean
    isObtainedFromResource);

  /**
   * True when the billing parameter is to be set from resource otherwise false.
   * @returns boolean
   */
  public boolean getIsObtainedFromResourceVal() {
    return getisObtainedFromResource();
  }

  /**
   * True when the billing parameter is to be set from resource otherwise false.
   * @param newVal boolean
   */
  public void setIsObtainedFromResourceVal(boolean newVal) {
    setisObtainedFromResource(newVal);
  }

  /**
   * True when the billing parameter is to be set from customer otherwise false.
   * @returns boolean
   */
  public boolean getobtainedFromCustomerVal() {
    // Every *Val accessor below follows this pattern: any exception from the abstract accessor is
    // pushed as message 3009 on the session message stack and a fallback is returned. Callers
    // cannot tell a failure from a real false or null value.
    try {
      return getobtainedFromCustomer();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
   * True when the billing parameter is to be set from customer otherwise false.
   * @param newVal boolean
   */
  public void setobtainedFromCustomerVal(boolean newVal) {
    try {
      setobtainedFromCustomer(newVal);
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   *
   * @returns String
   */
  public String getcustomerFieldNameVal() {
    try {
      return getcustomerFieldName();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   *
   * @param newVal String
   */
  public void setcustomerFieldNameVal(String newVal) {
    try {
      setcustomerFieldName(newVal);
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * This field holds the index of the parameter in the new value group
   * @returns int
   */
  public int getindexInGroupVal() {
    try {
      return getindexInGroup();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // The fallback is -Integer.MAX_VALUE (-2147483647), not Integer.MIN_VALUE. Any check for a
      // failed read must use this exact value.
      return -Integer.MAX_VALUE;
    }
  }

  /**
   * This field holds the index of the parameter in the new value group
   * @param index int
   */
  public void setindexInGroupVal(int index) {
    try {
      setindexInGroup(index);
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public String getnameVal() {
    try {
      return getname();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  public String getidVal() {
    try {
      return getid();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  /**
   * Description: updateExpirationAndEffectiveDates             This method updates the ExpirationDate and EffectiveDate
   * attributes of the current object from the matching charge code billing parameter when they are not determined.
   * @return ErrorCode
   */
  
  public ErrorCode updateExpirationAndEffectiveDates() {
    // The charge code parameter is looked up only when at least one date is undetermined, and only
    // the undetermined dates are overwritten. If no matching parameter exists, the resulting
    // exception is reported as message 3009 and errorCN is returned.
    try {
      Attribute expirationAtr = null;
      Attribute effectiveAtr = null;
      boolean expirationIsDetermined = false;
      boolean effectiveIsDetermined = false;
      expirationAtr = Utils.
          requireAttribute(BillingParameter.class, "expirationDate");
      if (isDetermined(expirationAtr)) {
        expirationIsDetermined = true;
      }
      effectiveAtr = Utils.requireAttribute(BillingParameter.class, "effectiveDate");
      if (isDetermined(effectiveAtr)) {
        effectiveIsDetermined = true;
      }
      if ( (!expirationIsDetermined) || (!effectiveIsDetermined)) {
        BillingParameter ccBillParameter = findccBillParam();
        if (!effectiveIsDetermined) {
          seteffectiveDate(ccBillParameter.geteffectiveDateVal());
        }
        if (!expirationIsDetermined) {
          setexpirationDate(ccBillParameter.getexpirationDateVal());
        }
      }
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   *
   * @returns Date
   */
  public Date getexpirationDateVal() {
    // When the expiration date is undetermined, it is copied from the matching charge code
    // parameter and stored on this object. If no match is found, the exception is reported and
    // null is returned.
    try {
      Attribute atr = null;
      atr = Utils.requireAttribute(BillingParameter.class, "expirationDate");
      if (!isDetermined(atr)) {
        setexpirationDate(findccBillParam().getexpirationDateVal());
      }
      return getexpirationDate();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   *
   * @returns Date
   */
  public Date geteffectiveDateVal() {
    // When the effective date is undetermined, it is taken from the first charge code parameter
    // with the same id and stored here. Without a charge code key, catalog item or match, the
    // stored value is returned as is and no message is pushed.
    try {
      Attribute atr = Utils.requireAttribute(BillingParameter.class, "effectiveDate");
      if (!isDetermined(atr)) {
        String sCID = getchargeCodeCIDVal();
        if (sCID != null) {
          PcCatalogItem pcItem = PcCatalogItem.
              getCatalogItemByKey(sCID);
          if (pcItem != null) {
            ListSet ccBillParams = new TypedListSet(BillingParameter.class);
            ccBillParams = ( (MapBillingItemInfc) pcItem).
                getBillingParametersVal();
            if (ccBillParams != null && !ccBillParams.isEmpty()) {
              for (Iterator ccIt = ccBillParams.iterator(); ccIt.hasNext(); ) {
                BillingParameter ccBillParameter = (BillingParameter) ccIt.
                    next();
                if (getidVal().equals(ccBillParameter.
                                      getidVal())) {
                  // take the effective date of the matching charge code billing parameter
                  seteffectiveDate(ccBillParameter.geteffectiveDateVal());
                  return geteffectiveDate();
                }
              }
            }
          }
        }
      }
      return geteffectiveDate();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   *
   * @returns int
   */
  public int getpositionVal() {
    // Resolves the position the same way as the effective date. A failure returns 0, which is
    // indistinguishable from a real position 0.
    try {
      Attribute atr = Utils.requireAttribute(BillingParameter.class, "position");
      if (!isDetermined(atr)) {
        String sCID = getchargeCodeCIDVal();
        if (sCID != null) {
          PcCatalogItem pcItem = PcCatalogItem.
              getCatalogItemByKey(sCID);
          if (pcItem != null) {
            ListSet ccBillParams = new TypedListSet(BillingParameter.class);
            ccBillParams = ( (MapBillingItemInfc) pcItem).
                getBillingParametersVal();
            if (ccBillParams != null && !ccBillParams.isEmpty()) {
              for (Iterator ccIt = ccBillParams.iterator(); ccIt.hasNext(); ) {
                BillingParameter ccBillParameter = (BillingParameter) ccIt.
                    next();
                if (getidVal().equals(ccBillParameter.
                                      getidVal())) {
                  setposition(ccBillParameter.getpositionVal());
                  return getposition();
                }
              }
            }
          }
        }
      }
      return getposition();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return 0;
    }
  }

  /**
   * The key of the charge code catalog item.
   * @returns String
   */
  public String getchargeCodeCIDVal() {
    try {
      return getchargeCodeCID();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   *
   * @returns String
   */
  public String getvalueVal() {
    try {
      return getvalue();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * The ID of the PC relation associated with this billing parameter.
   * @returns String
   */
  public String getpcRelationIDVal() {
    try {
      return getpcRelationID();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * The ID of the PC property associated with this billing parameter.
   * @returns String
   */
  public String getpcPropertyIDVal() {
    try {
      return getpcPropertyID();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   *
   * @returns boolean
   */
  public boolean getisIgnoreValueMapVal() {
    try {
      return getisIgnoreValueMap();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // Falls back to true, so a failed read makes the raw attribute value bypass value mapping.
      return true;
    }
  }

  /**
   * The name of the billing domain.
   * @returns String
   */
  public String getbillingDomainNameVal() {
    try {
      return getbillingDomainName();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * A level of a particular billing parameter
   * @returns BillingParameterLevel
   */
  public BillingParameterLevelTP.BillingParameterLevel getLevelVal() {
    try {
      return getlevel();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   *
   * @param bpLevel BillingParameterLevel
   */
  public void setLevelVal(BillingParameterLevelTP.BillingParameterLevel bpLevel) {
    try {
      setlevel(bpLevel);
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * The reference matched against the external ID of a resource.
   * @returns String
   */
  public String getParamRefVal() {
    try {
      return getparamRef();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   *
   * @param paramRef String
   */
  public void setParamRefVal(String paramRef) {
    try {
      setparamRef(paramRef);
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   *
   * @returns String
   */
  public String getisMandatoryVal() {
    try {
      return getisMandatory();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * @param isMandatory String
   */
  public void setisMandatoryVal(String isMandatory) {
    try {
      setisMandatory(isMandatory);
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * A flag that represent the need for this billing parameter to undergo mapping<br>
   * when calculating its value based on the mapped attribute value<br>
   * @returns String
   */
  public String getisMapRequiredVal() {
    try {
      return getisMapRequired();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * A flag that represent the need for this billing parameter to undergo mapping<br>
   * when calculating its value based on the mapped attribute value<br>
   * @param isMapRequired String
   */
  public void setisMapRequiredVal(String isMapRequired) {
    try {
      setisMapRequired(isMapRequired);
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * A value to be used when no value can be obtained for this billing parameter<br>
   * @returns String
   */
  public String getdefaultValueVal() {
    try {
      return getdefaultValue();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * A value to be used when no value can be obtained for this billing parameter<br>
   * @param defaultValue String
   */
  public void setdefaultValueVal(String defaultValue) {
    try {
      setdefaultValue(defaultValue);
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   *
   * @returns PcCatalogItem
   */
  public PcCatalogItem getparentItemVal() {
    try {
      return getparentItem();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   *
   * @param parentItem PcCatalogItem
   */
  public void setparentItemVal(PcCatalogItem parentItem) {
    try {
      setparentItem(parentItem);
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   *
   * @returns BillingDomain
   */
  public BillingDomain getbillingDomainVal() {
    try {
      return getbillingDomain();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * @param bd Set billing domain.
   */
  public void setbillingDomainVal(BillingDomain bd) {
    try {
      setbillingDomain(bd);
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public Integer getversionVal() {
    try {
      return getversion();
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setversionVal(Integer version) {
    try {
      setversion(version);
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Function:          This method creates a temporary copy of this object by excluding fields with
   *                    reference to other objects (only attributes of simple types will be copied).<br>
   * @return Type:      mellano.oms.pc.BillingParameter
   */
  public BillingParameter newCopy() {
    // The copy is a temporary entity of the same runtime class. Reference fields such as
    // parentItem and billingDomain are not copied, and neither are the expiration date, customer
    // and resource flags, isMandatory, isMapRequired, defaultValue or dynBillProps.
    try {
      DataManager dMgr = DataManagerFactory.get();
      BillingParameter copy = (BillingParameter) dMgr.createTemporary(this.
          getClass());
      copy.copyAtrValues(this);
      return copy;
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Function:          This method sets the attributes of this instance to the same value as the copied
   *                    instance (the parameter), for example an entity that was created by newCopy()
   *                    The expiration date is not copied.
   * @param orig        The original instance to be copied
   */
  protected void copyAtrValues(BillingParameter orig) {
    // An exception at any step stops the remaining sets; fields already set stay set on the copy.
    try {
      setbillingDomainName(orig.getbillingDomainNameVal());
      setchargeCodeCID(orig.getchargeCodeCIDVal());
      setisIgnoreValueMap(orig.getisIgnoreValueMapVal());
      setname(orig.getnameVal());
      setpcPropertyID(orig.getpcPropertyIDVal());
      setpcRelationID(orig.getpcRelationIDVal());
      // The position and effective date are read through getters that may first fill them on orig
      // from the charge code parameter, so copying can modify the original.
      setposition(orig.getpositionVal());
      setState(orig.getState());
      setentityState(orig.getentityState());
      setvalue(orig.getvalueVal());
      setid(orig.getidVal());
      seteffectiveDate(orig.geteffectiveDateVal());
      setlevel(orig.getLevelVal());
      setparamRef(orig.getParamRefVal());
      setversion(orig.getversion());
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * This method checks if the billing date of the order action is within the effective and expiration dates
   * of this billing parameter
   * @return boolean - returns true if it is effective
   */
  public boolean isEffective(OmOrderAction oa) {
    // The parameter is effective when effective date <= billing date <= expiration date, with both
    // ends inclusive. Only a compare result of -1 against the effective date, or 1 against the
    // expiration date, excludes it. A null bound is open-ended. A null billing date fails any
    // bound that is set.
    try {
      java.util.Date billingDate = BillingHooks.getBillingDate(oa);
      java.util.Date tmpEffectiveDate = null;
      java.util.Date tmpExpirationDate = null;
      boolean isEffectiveDate = false;
      boolean isExpirationDate = false;
      // Fills missing dates from the matching charge code parameter before they are compared.
      updateExpirationAndEffectiveDates(); //update dates if needed
      tmpEffectiveDate = geteffectiveDateVal();
      tmpExpirationDate = getexpirationDateVal();
      if (tmpEffectiveDate == null) {
        isEffectiveDate = true;
      }
      else if (((billingDate != null) &&
                (DateTime.compareDate(billingDate, tmpEffectiveDate) != -1))) {
        isEffectiveDate = true;
      }
      if (tmpExpirationDate == null) {
        isExpirationDate = true;
      }
      else if ( ( (billingDate != null) &&
                 (DateTime.compareDate(billingDate, tmpExpirationDate) != 1))) {
        isExpirationDate = true;
      }
      if (isEffectiveDate == false ||
          isExpirationDate == false) {
        return false;
      }
      else {
        return true;
      }
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
   * This method create a new plan bill parameter instance (an instance remembers the parameter value
   *                    and the parameter's previous value)
   * @param aComponent - The component to which the billing parameter belong
   * @return The created  BillingParameterInstance instance
   */
  public BillingParameterInstance createNewBillingParameterInstance(ApItem
      aComponent) {
    // Computes the value into a holder without storing it on this parameter. Returns null when the
    // instance cannot be created or any step throws; only the second case pushes message 3009.
    try {
      String previousValue = null;
      BooleanHolder isPrevValueWasNullH = new BooleanHolder();
      ErrorCode oStatus = null;
      BillingParameterInstance newBillingParameterInstance = null;
      StringHolder bpValueH = new StringHolder();
      updateBillingParameterValue(aComponent, bpValueH);
      IlEntityHolder newBillingParameterInstanceH = new IlEntityHolder(
          newBillingParameterInstance);
      oStatus = Factory.createEntity(
          "mellano.oms.apbiz.BillingParameterInstance",
          newBillingParameterInstanceH);
      if (oStatus != ErrorCode.successCN) {
        return null;
      }
      newBillingParameterInstance = (BillingParameterInstance)
          newBillingParameterInstanceH.value;
      //if billing parameter value is empty and mandatory then log a warning
      if (bpValueH.value == null && getisMandatoryVal() != null &&
          getisMandatoryVal().equals("1")) {
        log.warning(newBillingParameterInstance.getname() +
                    " is a mandatory billing parameter, hence value cannot be empty");
      }
      newBillingParameterInstance.setValueVal(bpValueH.value);
      // The previous value is computed against this parameter's stored value, not against the
      // freshly calculated bpValueH value.
      previousValue = populateBillingParameterPreviousValue(aComponent,
          getvalueVal(), isPrevValueWasNullH);
      if (isPrevValueWasNullH.value) {
        newBillingParameterInstance.setisPrevValueWasNull(true);
      }
      else {
        newBillingParameterInstance.setisPrevValueWasNull(false);
      }
      // A previous value equal to the new value is dropped. Example: old "A" and new "A" gives
      // null, while old "A" and new "B" keeps "A".
      if (previousValue != null && !previousValue.equals(newBillingParameterInstance.getValueVal())) {
        newBillingParameterInstance.setPreviousValueVal(previousValue);
      }
      else { //no previous value or it equals the current value
        newBillingParameterInstance.setPreviousValueVal(null);
      }

      newBillingParameterInstance.setNameVal(getnameVal());
      newBillingParameterInstance.setIdVal(getidVal());
      newBillingParameterInstance.setLevelVal(getLevelVal());
      newBillingParameterInstance.setPositionVal(getpositionVal());
      // A failed read of indexInGroup passes -Integer.MAX_VALUE (-2147483647) through to the
      // instance.
      newBillingParameterInstance.setindexInGroupVal(getindexInGroupVal());
      return newBillingParameterInstance;
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Calculates the value of this billing parameter for the given component and stores it when not null.
   * @param aComponent - The component to which the billing parameter belong
   */
  public void updateBillingParameterValue(ApItem aComponent) {
    // A null result leaves the stored value unchanged, so this method can set a value but never
    // clear one.
    StringHolder newVal = new StringHolder();
    updateBillingParameterValue(aComponent, newVal);
    if (newVal.value != null) {
      setvalue(newVal.value);
    }
  }

  /**
   * Sources are checked in fixed order: customer, then resource, then the component property whose
   * ID equals pcPropertyID. Only the first property with a matching ID is used. If no property
   * matches, the holder is not written, so callers must preset it.
   */
  public void updateBillingParameterValue(ApItem aComponent,
                                          StringHolder oValueH) {
    try {
      String value = null;
      String pName = null;
      if (getobtainedFromCustomerVal()) {
        MlCustomer customer = aComponent.getMainItem().getOwner().
            getCustomer();
        oValueH.value = getBillingParameterValueFromMlCustomer(customer, false);
        return;
      }
      if (getIsObtainedFromResourceVal()) {
         setBillingParameterValueFromResource(aComponent, oValueH);
         return;
      }
      else {
        ListSet properties = aComponent.getPropertiesList();
        if (properties != null && !properties.isEmpty()) {
          for (Iterator it = properties.iterator(); it.hasNext(); ) {
            PcItemProperty pcAtr = (PcItemProperty) it.next();
            if ( (pcAtr != null) &&
                (getpcPropertyIDVal().equals(pcAtr.getPropertyIdVal()))) {
              pName = pcAtr.getPropertyName();
              value = formatAtr2String( aComponent, pName);
              // The raw value bypasses mapping only when it is non-null and isIgnoreValueMap is
              // set. A null value always goes through the billing domain mapping.
              if (value != null && getisIgnoreValueMapVal()) {
                oValueH.value = value;
                return;
              }
              oValueH.value =
                  Queryagent.mapAttributeValueToBillingDomainValue(this, value,
                  pcAtr,
                  false, false);
              return;
            }
          }
        }
      }
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
 /**
  * Scans only resources with status AC. Every matching resource overwrites the holder, so the last
  * match in list order wins. If nothing matches, the holder is left untouched. Exceptions here,
  * for example from a null paramRef, propagate to the caller's catch block.
  */
 private void setBillingParameterValueFromResource(ApItem component, StringHolder oValueH) {
	 /*getting resource list*/
	List resourceList = component.getResources(APStatusTP.AC);
	 Iterator resourceListIterator = resourceList.iterator();
	 while (resourceListIterator.hasNext()) {
		 ApResource apResource = (ApResource) resourceListIterator.next();
		 //take the service id of the resource matching the param ref
		 if (getparamRef().equals(apResource.getExternalIDVal()))
			 oValueH.value = apResource.getServiceIdVal();
	 }
		 
 }

  /**
   * Returns the previous value of this billing parameter for the given component, using the current value
   * of the billing parameter as the new value.
   * Deprecated, use populateBillingParameterPreviousValue(ApItem, String) instead
   * @param aComponent - The component to which the billing parameter belong
   * @return The previous value
   */
  @Deprecated
  public String populateBillingParameterPreviousValue(ApItem aComponent) {
    // Uses the currently stored value as the new value, and a throwaway holder whose null flag is
    // discarded.
    return populateBillingParameterPreviousValue(aComponent, this.getvalueVal(), new BooleanHolder());
  }

  /**
   * Returns the previous value of this billing parameter for the given component
   * @param aComponent
   * @param newBPValue
   * @return String
   */
  public String populateBillingParameterPreviousValue(ApItem aComponent, String newBPValue) {
    // The was-null flag goes into a throwaway holder; use the three-argument overload to read it.
    return populateBillingParameterPreviousValue(aComponent, newBPValue, new BooleanHolder());
  }

  /**
   * This method gets a component and returns the previous value of the billing parameter.<br>
   * The given holder is set to true when the previous value was found to be null.
   * @param aComponent - The component to which the billing parameter belong
   * @param newBPValue - The new value of the billing parameter
   * @param isPrevValueWasNullH - set to true when the previous value is null
   * @return The previous value
   **/
  public String populateBillingParameterPreviousValue(ApItem aComponent,
      String newBPValue, BooleanHolder isPrevValueWasNullH) {
    try {
      String previousValue = null;
      String value = null;
      String pName = null;
      OmOrderAction orderAction = null;
      // Customer-sourced parameters delegate to the component with this parameter's name and the
      // new value, and return whatever it gives back. Resource-sourced parameters return the
      // previous service id. Neither path touches the holder.
      if (getobtainedFromCustomerVal()) {
        return aComponent.updateOwnerByCustomerLevelParameter(getnameVal(),
            newBPValue);
      }
      if (getIsObtainedFromResourceVal()) {
        return getPreviousBillingParameterValueFromResource(aComponent);
      }
      // previous value is only looked for on a writable component in OR state
      if (aComponent.getVersionStateVal() == APStateTP.OR &&
          aComponent.isWritable()) {
        ListSet properties = aComponent.getPropertiesList();
        if (properties != null && !properties.isEmpty()) {
          for (Iterator it = properties.iterator(); it.hasNext(); ) {
            PcItemProperty pcAtr = (PcItemProperty) it.next();
            if ( (pcAtr != null) &&
                (getpcPropertyIDVal().equals(pcAtr.getPropertyIdVal()))) {
              boolean isValueChanged = false;
              ApItem aComponentPreVersion = null;
              pName = pcAtr.getPropertyName();
              // Priority when looking for the earlier value: a moved-from component first, then a
              // migrated item, then the component's previous version. If a migrated item is set
              // but the order action is not a migrate-subscriber action, neither branch sets a
              // previous version, so null is returned.
              ApItem movedFromComponent = (ApItem) aComponent.
                  getService_Move().getMovedFromItemVal();
              if (movedFromComponent != null) {
                String movedFromValue = formatAtr2String( movedFromComponent, pName);
                isValueChanged = !Objects.equals(movedFromValue, formatAtr2String( aComponent, pName));
                aComponentPreVersion = movedFromComponent;
              }
              else {
                //if it has move from service do not handle the migration
                if (aComponent.getService_Migrate().getMIGRATED_ITEMVal() !=
                    null) {
                  orderAction = aComponent.getMainItemVal().
                      getOrderActionVal();
                  if (OaNameGroup.getInstance().isMigrateSubscriberOA(orderAction)) {
                    ApItem migratedFromComponent =
                        (ApItem) aComponent.getService_Migrate().
                        getMIGRATED_ITEMVal();
                    String migratedFromValue =
                        formatAtr2String( migratedFromComponent, pName);
                    isValueChanged = !Objects.equals(migratedFromValue, formatAtr2String( aComponent, pName));
                    aComponentPreVersion = migratedFromComponent;
                  }
                }
                else {
                  //if the attribute changed
                  isValueChanged = aComponent.hasChangedAttr(pName);
                  aComponentPreVersion =
                      (ApItem) aComponent.getPreviousVersion();
                }
              }
              // A previous value is produced only when the attribute actually changed and an
              // earlier component exists. Otherwise the result is null and the holder is left as
              // the caller passed it.
              if (isValueChanged && aComponentPreVersion != null) {
                value = formatAtr2String( aComponentPreVersion, pName);
                if (value != null && getisIgnoreValueMapVal()) {
                  previousValue = value;
                }
                else {
                // The last flag differs from the call in updateBillingParameterValue (true here,
                // false there). Keep the two calls distinct.
                previousValue =
                    Queryagent.mapAttributeValueToBillingDomainValue(this,
                    value, pcAtr,
                    false, true);
                }
                // The holder is set only on this path, where the value changed but came out null.
                // Callers use it to tell "was null" apart from "unchanged", since both return
                // null.
                if (previousValue == null) {
                  isPrevValueWasNullH.value = true;
                }
              }
              return previousValue;
            } //end if this property is part of the billing parameter
          } //for all properties of aComponent
        } //all properties and the attribute was not found in properties
      } //is Ap state OR
      return previousValue;
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  /**
   * Returns the previous service id of the first active resource whose external ID equals
   * paramRef, or null when none matches. This is the opposite of
   * setBillingParameterValueFromResource, where the last match wins.
   */
  private String getPreviousBillingParameterValueFromResource(ApItem component) {
	  /*getting resource list*/
		List resourceList = component.getResources(APStatusTP.AC);
		 Iterator resourceListIterator = resourceList.iterator();
		 while (resourceListIterator.hasNext()) {
			 ApResource apResource = (ApResource) resourceListIterator.next();
			 //return the previous service id of the first resource matching the param ref
			 if (getparamRef().equals(apResource.getExternalIDVal()))
				 return apResource.getPreviousServiceId();
		 }
		return null;
		  
	}

  /**
   * Returns the billing parameter with the same id from the charge code catalog item, or null when
   * the key, the item, its parameters or a match is missing. The first match wins. Exceptions are
   * reported as message 3009 and also yield null.
   */
  public BillingParameter findccBillParam() {
    try {
      String sCID = getchargeCodeCIDVal();
      if (sCID != null) {
        PcCatalogItem pcItem = PcCatalogItem.
            getCatalogItemByKey(sCID);
        if (pcItem != null) {
          ListSet ccBillParams = new TypedListSet(BillingParameter.class);
          ccBillParams = ( (MapBillingItemInfc) pcItem).getBillingParametersVal();
          if (ccBillParams != null && !ccBillParams.isEmpty()) {
            for (Iterator ccIt = ccBillParams.iterator(); ccIt.hasNext(); ) {
              BillingParameter ccBillParameter = (BillingParameter) ccIt.
                  next();
              if (getidVal().equals(ccBillParameter.getidVal())) {
                return ccBillParameter;
              }
            } //end for all ccBillParams
          } //if ccBillParams isn't null or empty
        } //if found pc item
      } //if sCID isn't null
    }
    catch (Exception e) {
      IlMessage msg;
      msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  public abstract List getdynBillProps();
    
  public abstract void setdynBillProps(List ar);

  /**
     * Function:           getDynBillPropsVal             Gets dynBillProps value object.
     *                      .
     * @callFromRule       -- rule method call
     * @return Type:       java.util.List
     */
    public List getDynBillPropsVal() {
        try {
          return this.getdynBillProps();
        }
        catch (Exception e) {
          IlMessage msg;
          msg = new IlMessage (3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
    }
    
    /**
     * Function:          setDynBillProps             Sets dynBillProps value object.
     *                    List of dynamic billing characteristics.
     * @callFromRule      -- rule method call
     * @return Type:      ErrorCode
     * @param type:       java.util.List
     */
    public ErrorCode setDynBillPropsVal(List ar) {
        // Returns errorCN instead of throwing when the list cannot be set; the cause is on the
        // message stack.
        try {
          this.setdynBillProps(ar);
          return ErrorCode.successCN;
        }
        catch (Exception e) {
          IlMessage msg;
          msg = new IlMessage (3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
      }
    
    public abstract boolean adddynBillProps(PcDynBillProp ar);
    public abstract boolean removedynBillProps(PcDynBillProp ar);
    
    /**
     * Get the billing parameter value from MlCustomer, optionally storing it in this billing parameter
     * @param customer MlCustomer instance
     * @param updateBillingParameterValue true to also set the value of this billing parameter
     */
    public String getBillingParameterValueFromMlCustomer(MlCustomer customer,
        boolean updateBillingParameterValue) {
        // With no customer, message 398 is pushed with this method's signature and the parameter
        // name "customer", and null is returned. If the attribute named by customerFieldName
        // cannot be resolved, the default value is used instead. If the attribute resolves but
        // holds null, null is returned and the default is not used.
        try {
          String customerFieldName = null;
          Object valueObject = null;
          String valueFromCustomer = null;
          Attribute atr = null;
          //For Date type attributes, first check if the date format inside MlCustomer is BillingParameter date format
          SimpleDateFormat defBillingParamDateFormat =
              OmsXmlConverterManager.getBillingParamDateFormat();
          if (customer != null) {
            customerFieldName = getcustomerFieldNameVal();
            atr = Utils.requireAttribute(MlCustomer.class, customerFieldName);
            if (atr != null) {
            	
              valueObject = atr.getAccessor().get(customer);
              if (valueObject != null) {
                //for a date attribute type
                if (valueObject instanceof java.util.Date && defBillingParamDateFormat !=
                    null) {

                  valueFromCustomer = formatAtrDate(valueObject,
                      defBillingParamDateFormat);
                }
                else {
                	valueFromCustomer = Utils.strCast(valueObject);
                }
              }
            }
            else {
            	valueFromCustomer = getdefaultValueVal();
            }
            // The value is stored only on request and only when non-null, so a null result never
            // clears it.
            if (updateBillingParameterValue && valueFromCustomer != null) {
              setvalue(valueFromCustomer);
            }
          }
          else {
            List msgParams = new ArrayList();
            StringBuffer className = new StringBuffer();
            className.append("BillingParameter.");
            className.append(
                "public String getBillingParameterValueFromMlCustomer(MlCustomer customer,boolean updateBillingParameterValue)");
            msgParams.add(className.toString());
            msgParams.add("customer");
            IlSession.getSession().getMESSAGE_STACKVal().push(
                398, msgParams, null, null, null, null, 0);
          }
          return valueFromCustomer;
        }
        catch (Exception e) {
          IlMessage msg;
          msg = new IlMessage (3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
    }    
      
    protected String formatAtrDate(Object valueObject, SimpleDateFormat simpleDateFormat) {
    	// Same reason as the String overload: work on a private clone of the shared
    	// SimpleDateFormat. The caller must pass a java.util.Date, or the cast throws
    	// ClassCastException.
    	SimpleDateFormat billingParamDateFormat = (SimpleDateFormat)simpleDateFormat.clone();
        return billingParamDateFormat.format(
            (java.util.Date) valueObject);
    }
    
    /**
     * Parses the text with the PC date format and rewrites it in the given format. If parsing
     * fails, message 3009 is pushed and the input comes back unchanged, so callers still get a
     * usable string in the original format. Only ParseException is caught here.
     */
    public String formatAtrDate(String value, SimpleDateFormat simpleDateFormat) {
    	//work on a copy of the given format
      	SimpleDateFormat billingParamDateFormat = (SimpleDateFormat)simpleDateFormat.clone();
    	SimpleDateFormat pdDateFormat =
            IlSession.getSession().getSimpleDateFormat(PCInitializer.getPCDateFormat());
        try {
          java.util.Date d =pdDateFormat.parse(value);
          return billingParamDateFormat.format(d);
        } catch (ParseException e) {
          IlMessage msg;
          msg = new IlMessage (3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
        	return value;
        }
    }
    
    /**
     * Return the formatted selected value of the given attribute instance
     * @param attr
     * @return String
     */
    public String formatAtr2String(AttributeInstance attr) {
      String value = attr.getSelectedValue();
      String retValue = value;
      SimpleDateFormat defBillingParamDateFormat = OmsXmlConverterManager.
          getBillingParamDateFormat();
      if (attr.getPcItemProperty().getDYNAMIC_DOMAINVal().getDataTypeVal() ==
                    DdsDataTypeTP.DT &&
            defBillingParamDateFormat != null) {
          retValue = formatAtrDate(value,defBillingParamDateFormat);
      }
      
      // The date conversion runs before the "unknown" check. A date property holding "unknown"
      // fails to parse, comes back as "unknown", and is then replaced here by the property's
      // default value. Swapping the two steps would hand "unknown" to the date parser only after
      // substitution.
      if (retValue != null) {
          if (retValue.equals("unknown")) {
              retValue = attr.getPcItemProperty().getDefaultValueVal();
          }
      }
      return retValue;
  }
  
  public String formatAtr2String(NPCAttribute attr, String value) {
      String retValue = value;
      SimpleDateFormat defBillingParamDateFormat = OmsXmlConverterManager.
          getBillingParamDateFormat();
      if (attr.getPcItemProperty().getDYNAMIC_DOMAINVal().getDataTypeVal() ==
                    DdsDataTypeTP.DT &&
            defBillingParamDateFormat != null) {
          retValue = formatAtrDate(value,defBillingParamDateFormat);
      }
      
      // Same rule as the AttributeInstance overload: the literal "unknown" is replaced by the
      // property's default value, which may itself be null.
      if (retValue != null) {
          if (retValue.equals("unknown")) {
              retValue = attr.getPcItemProperty().getDefaultValueVal();
          }
      }
      return retValue;
  }

    
    /** Return the formatted attribute value of the given property of the item
     * @param item
     * @param pName
     * @return String
     */
    
    public String formatAtr2String(ApItem item,String pName){
      SimpleDateFormat defBillingParamDateFormat = OmsXmlConverterManager.
          getBillingParamDateFormat();
      String value = null; 
   	   Apattribute apAtr = null;
  	   Object obj = null;
       apAtr = item.getItemAttribute(pName);
       if (apAtr != null) {
       obj = apAtr.getAtrVal();
       }
       // Only a java.util.Date value goes through the billing parameter date format. Anything
       // else, and any value when no such format is configured, is read through
       // getStringAttribute. If the item has no attribute of that name, obj stays null and the
       // string path is used.
       if (obj instanceof java.util.Date && defBillingParamDateFormat != null) {
              value = formatAtrDate(obj,defBillingParamDateFormat);
         }    		
       else{ 
    	   value = item.getStringAttribute(pName);
       }
      
       // "unknown" is never returned. It becomes the item's default value for the property, which
       // may be null.
       if (value != null) {
               if (value.equals("unknown")) {
                   value = item.getPropertyDefaultValue(pName);
              }
       }
       return value;
  }
}
