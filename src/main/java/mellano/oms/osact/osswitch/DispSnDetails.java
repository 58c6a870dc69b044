/*
 * Holds the display copy of one subscription number's attributes and keeps it in step with the
 * ApSubscriptionNumber it is shown for. populateAttributesFromAP copies values from the item into
 * this object and derives the number type, its code, the ported indicator code and the secret
 * flag. populateAttributesInApFromDisp writes them back, deriving a vanity class and a Y/N secret
 * indicator. compareAttributesBetweenApAndDisp and its helper tell whether the two sides still
 * agree, and checkMandatoryPortingFields and compareOLOInfo check porting data. getValidValues and
 * setDisplayFieldInformationVal shape what the GUI offers and enables, using the context order
 * action's provisioning info. Attribute storage is left to abstract accessors that a subclass
 * supplies, and most public methods catch their own exceptions, push an IlMessage onto the
 * session's message stack and return a neutral or error value instead of throwing.
 */
package mellano.oms.osact.osswitch;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.PortingComplexityCodeTP;
import mellano.oms.infra.domains.SNStatusTP;
import mellano.oms.infra.domains.ServiceNumberTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynSubscriptionTypeTP;
import mellano.oms.infra.domains.dynamic.DynVanityClassTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.osact.general.ActConstants;
import mellano.oms.osact.general.DispFeatureContainer;
import mellano.oms.osproduct.ApFeature;
import mellano.oms.osproduct.ApSubscriptionNumber;
import mellano.oms.osproduct.ApTech;

import java.util.Iterator;
import java.util.List;

/**
 * Abstract because every persistent attribute is reached through abstract getter and setter pairs
 * declared further down, so a concrete subclass must supply their storage; the static find and
 * create work on this class through the DataManager by primary key.
 */
public abstract class DispSnDetails extends DispFeatureContainer implements Persistent, NonTransactional, OnCreate {
  
  
  
  
  /**
   * Declares the entity non-transactional, in line with the NonTransactional interface the class
   * implements.
   */
  public final static String atch$DispSnDetails$NoTransaction = "yes";
  
  
  /**
   * Names ObjName as the primary key attribute, the key that find and create take as their string
   * argument.
   */
  public final static String atch$DispSnDetails$PrimaryKey = "ObjName";
  
  
  
  
  /**
   * Looks the entity up by primary key through the current DataManager; the result is cast only to
   * IlEntity, so callers cast again to reach DispSnDetails methods.
   */
  public static IlEntity find(String pk) {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispSnDetails.class, pk);
  }
  
  
   /**
    * Creates a new entity with the given key through the DataManager; unlike the accessors below,
    * a DataManagerException is thrown to the caller and is not pushed on the message stack.
    */
   public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity)DataManagerFactory.get().create(DispSnDetails.class, pk);
  }
  
  
  
  
  /**
   * Left empty; initial attribute values are set in onCreate.
   */
  public DispSnDetails() {
  }
  
  
  
  
  
    /**
     * Runs the parent's creation hook first, then starts secretInd at FALSE, so
     * populateAttributesInApFromDisp and getSecretIndVal, which unbox it, do not meet a null on a
     * newly created entity.
     */
    public void onCreate() {
        super.onCreate();
        setsecretInd(Boolean.FALSE);
    }
  
  
  
    
    /**
     * Clears the five porting details unless the number type is PO or the ported indicator is E or
     * AE. For example a regular number with ported indicator N loses complexity class, OLO name,
     * OLO id, routing information and grouping code, while one with E keeps them all.
     */
    public void updateDispSN() {
      try {
        if ((this.getnumberType() != ServiceNumberTypeTP.PO) &&
           ((this.getportedInd() != OperatorPortingTP.E) &&
           (this.getportedInd() != OperatorPortingTP.AE))) {
	   this.setComplexityClassVal(null);
	   this.setOLONameVal(null);
	   this.setOLOIdVal(null);
	   this.setRoutingInformationVal(null);
	   this.setGroupingCodeVal(null);
        }
      }
      catch (Exception e) {
        // The exception is wrapped in an IlMessage and pushed on the current session's message
        // stack, so a failure reaches callers only through that stack; every catch block below
        // follows this pattern.
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }
    
    /**
     * Copies an ApSubscriptionNumber's values into this object and returns successCN, or errorCN
     * after pushing a message if any step throws, for example a ClassCastException when the item
     * is not an ApTech or not an ApSubscriptionNumber.
     */
    public ErrorCode populateAttributesFromAP(ApItem iApItem) {
      try
      {
        DynVanityClassTP.DynVanityClass vanityClass = null;
        ApSubscriptionNumber apSN = null;
        DynOrderModeTP.DynOrderMode orderMode = null;
        // Read before the parent populates its own attributes; the secret indicator is reached
        // through the item's ApTech view rather than its ApSubscriptionNumber view.
        String apSecInd =  ((ApTech)iApItem).getSecretIndicatorVal();
        OmOrderAction snOA = null;
        // The parent fills the common feature attributes before the number-specific ones are
        // copied below.
        super.populateAttributesFromAP(iApItem);
        apSN = (ApSubscriptionNumber)iApItem;
        this.setsubscriptionNumber(apSN.getServiceIdVal());
        this.setcomplexityClass(apSN.getPortingComplexityCodeVal());
        this.setOLOId(apSN.getOLOIdVal());
        this.setvalidationStatus(apSN.getValidationStatusVal());
        this.setgroupingCode(apSN.getGroupingCodeVal());
        this.setroutingInformation(apSN.getRoutingInformationVal());
       // The text is derived from the inherited mandatory flag; setDisplayFieldInformationVal
       // later tests for the value Optional to enable selection.
       if(this.getIsMandatoryVal()) {
          this.setisMandatoryText("Mandatory");
        }
        else {
        this.setisMandatoryText("Optional");
       }
        this.setsubscriptionType(apSN.getSubscriptionTypeVal());
        this.setnumberType(apSN.getNumberTypeVal());
        // The order mode is known only when the number belongs to an order action; otherwise it
        // stays null and the RA rule below is skipped.
        snOA = apSN.getOrderAction();
        if (snOA != null) {
          orderMode = snOA.getOrderVal(false).getOrderModeVal();
        }
        // In RA order mode the number type is narrowed to two values: ported stays ported, and
        // anything else, including null, becomes requested. For example a type of regular read
        // from the item ends as requested.
        if ((orderMode != null) &&
            (orderMode == DynOrderModeTP.RA)) {
          if ((this.getnumberType() != null) &&
              (this.getnumberType() == ActConstants.ported)){
              this.setnumberType(ActConstants.ported);
          }
          else {
            this.setnumberType(ActConstants.requested);
          }
        }
        // The number type code is taken before the regular/VA default below is applied, and is
        // set again from the defaulted type when that default applies.
        if (this.getnumberType() != null) {
          this.setnumberTypeCode(this.getnumberType().getCode());
        }
        vanityClass = apSN.getVanityClassVal();
        // A type still null after the item and the RA rule defaults to regular, or to VA when the
        // item's vanity class is VW; for example a null type with vanity class VW ends as VA.
        if (this.getnumberType() == null) {
          this.setnumberType(ActConstants.regular);
          if(vanityClass == DynVanityClassTP.VW) {
            this.setnumberType(ServiceNumberTypeTP.VA);
          }
          this.setnumberTypeCode(this.getnumberType().getCode());
        }
        // The ported indicator code is the text form of the indicator as produced by
        // Utils.strCast, kept next to the indicator itself.
        this.setportedInd(apSN.getPortingIndVal());
        this.setportedIndCode(Utils.strCast(this.getportedInd()));
        // A null indicator on the item leaves secretInd as it was, FALSE after onCreate; the exact
        // string Y gives TRUE and any other value gives FALSE.
        if (apSecInd != null) {
          if (apSecInd.equals("Y")) {
            this.setsecretInd(Boolean.TRUE);
          }
          else {
            this.setsecretInd(Boolean.FALSE);
          }
        }
        this.setvalidationStatus(apSN.getValidationStatusVal());
        return ErrorCode.successCN;
      }
      catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
    }


    /**
     * Writes this object's values back into the ApSubscriptionNumber held by the holder and
     * returns successCN, or errorCN after pushing a message. The display-only values
     * isMandatoryText, numberTypeCode and portedIndCode are not written back.
     */
    public ErrorCode populateAttributesInApFromDisp(ApItemHolder ioApItem) {
     try {
      ApSubscriptionNumber apSn = null;
      apSn = (ApSubscriptionNumber)ioApItem.value;
      apSn.setValidationStatusVal(this.getvalidationStatus());
      apSn.setPortingComplexityCodeVal(this.getcomplexityClass());
      apSn.setOLOIdVal(this.getOLOId());
      apSn.setPortingIndVal(this.getportedInd());
      apSn.setGroupingCodeVal(this.getgroupingCode());
      apSn.setRoutingInformationVal(this.getroutingInformation());
      apSn.setServiceIdVal(this.getsubscriptionNumber());
      apSn.setSubscriptionTypeVal(this.getsubscriptionType());
      apSn.setNumberTypeVal(this.getnumberType());
      // The vanity class follows the number type: VA maps to VW, any other non-null type to RN,
      // and a null type leaves the item's vanity class untouched. This reverses the VW-to-VA
      // default in populateAttributesFromAP.
      if(ServiceNumberTypeTP.VA.equals(this.getnumberType())) {
          apSn.setVanityClassVal(DynVanityClassTP.VW);
      }
      else if(this.getnumberType() != null) {
          apSn.setVanityClassVal(DynVanityClassTP.RN);
      }
      // Unboxes secretInd, so a null value throws and ends in errorCN; otherwise TRUE is written
      // as Y and FALSE as N, the same strings populateAttributesFromAP reads.
      if(this.getsecretInd()) {
          apSn.setSecretIndicatorVal("Y");
      }
      else {
          apSn.setSecretIndicatorVal("N");
      }
      return ErrorCode.successCN;
     }
      catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }

   }

    
  /**
   * Paired by name with the PortedIndCodeVal accessors below; the other ExportAsMethod constants
   * in this class are paired with their accessors the same way.
   */
  public static final String atch$PortedIndCodeVal$ExportAsMethod = null;
  /**
   * The ...Val accessors below wrap the abstract attribute accessors; each catches any exception,
   * pushes it on the session message stack and returns null, false, errorCN or nothing instead of
   * throwing.
   */
  public void setPortedIndCodeVal(String newval) {
    try {
      setportedIndCode(newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  public String getPortedIndCodeVal() {
    try {
      return getportedIndCode();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
 
  public static final String atch$NumberTypeCodeVal$ExportAsMethod = null;
  public void setNumberTypeCodeVal(String newval) {
    try {
      setnumberTypeCode(newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  public String getNumberTypeCodeVal() {
    try {
      return getnumberTypeCode();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
   
  /**
   * Only a setter is public for the redo flag; its getter, getisRedoMode, is protected.
   */
  public void setIsRedoModeVal(boolean newval) {
    try {
      setisRedoMode(newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
 
   /**
    * Setters that pass an Attribute descriptor to setField return that call's ErrorCode; setters
    * that call the abstract setter directly return nothing, or successCN unless the call throws.
    */
   public ErrorCode setPortingValidValuesVal(List newval) {
    try {
      return setField(_portingValidValues, newval); 
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  
       
   /**
    * Replaces the whole list of allowed number types; its elements are ServiceNumberType values,
    * as the ElementType constant for numTypeValidValues names.
    */
   public ErrorCode setNumTypeValidValuesVal(List newval) {
    try {
      return setField(_numTypeValidValues, newval); 
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }


  
  public String getGroupingCodeVal() {
    try {
      return getgroupingCode();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  
  /**
   * Used by updateDispSN to clear the grouping code; checkMandatoryPortingFields requires it to be
   * set and numeric for imported numbers.
   */
  public ErrorCode setGroupingCodeVal(String newval) {
    try {
      return setField(_groupingCode, newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  
  
  public String getRoutingInformationVal() {
    try {
      return getroutingInformation();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  
  /**
   * Also cleared by updateDispSN; compared null-safe with the item and with another number's
   * routing information elsewhere in this class.
   */
  public ErrorCode setRoutingInformationVal(String newval) {
    try {
      return setField(_routingInformation, newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  
    public void setMsgVal(IlMessage newVal) {
        try {
            this.setmsg(newVal);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    

    /**
     * Gives the text of the stored message, or null when no message is set, so callers never
     * receive the IlMessage itself.
     */
    public String getMsgVal() {
        try {
            if(this.getmsg() == null) {
                return null;
            }
            return this.getmsg().getMsgText();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

  public static final String atch$SecretEnabledVal$ExportAsMethod = null;
  /**
   * On failure returns false, the same value a cleared flag gives, so a caller sees no difference
   * apart from the pushed message.
   */
  public boolean getSecretEnabledVal() {
    try {
      return getsecretEnabled();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
 public void setSecretEnabledVal(boolean newVal) {
    try {
      this.setsecretEnabled(newVal);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  
  public static final String atch$ChangeEnabledVal$ExportAsMethod = null;

  public boolean getChangeEnabledVal() {
    try {
      return getchangeEnabled();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
 public void setChangeEnabledVal(boolean newVal) {
    try {
      this.setchangeEnabled(newVal);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

 public static final String atch$NumTypeEnabledVal$ExportAsMethod = null;
 public boolean getNumTypeEnabledVal() {
    try {
      return getnumTypeEnabled();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
 public void setNumTypeEnabledVal(boolean newVal) {
    try {
      this.setnumTypeEnabled(newVal);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

    /**
     * The vanity and secret-number feature links have protected abstract accessors; these public
     * wrappers are the way to reach them from outside the class hierarchy.
     */
    public ApFeature getVanityFeatureVal() {
        try {
            return getvanityFeature();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    public void setVanityFeatureVal(ApFeature newVal) {
        try {
            this.setvanityFeature(newVal);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

  public ApFeature getSecretNumFeatureVal() {
    try {
      return getsecretNumFeature();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

 public void setSecretNumFeatureVal(ApFeature newVal) {
    try {
      this.setsecretNumFeature(newVal);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }


 public static final String atch$SecretIndVal$ExportAsMethod = null;
  /**
   * Unboxes secretInd, so a null value ends in the catch and yields false with a message pushed.
   */
  public boolean getSecretIndVal() {
    try {
      return getsecretInd();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
   * Boxes the primitive into a new Boolean, so through this setter secretInd can become only TRUE
   * or FALSE, never null.
   */
  public void setSecretIndVal(boolean newVal) {
    try {
      this.setsecretInd(new Boolean( newVal ));
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public SNStatusTP.SNStatus getValidationStatusVal() {
    try {
      return getvalidationStatus();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  
  public ErrorCode setValidationStatusVal(SNStatusTP.SNStatus newval) {
    try {
      return setField(_validationStatus, newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
 public static final String atch$IsMandatoryTextVal$ExportAsMethod = null;
  public String getIsMandatoryTextVal() {
    try {
      return getisMandatoryText();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  
  public void setIsMandatoryTextVal(String newval) {
    try {
      setisMandatoryText(newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }


  
  public ServiceNumberTypeTP.ServiceNumberType getNumberTypeVal() {
    try {
      return getnumberType();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  
  /**
   * Unlike most setters here it calls setnumberType directly, as numberType has no Attribute
   * descriptor in this class, and it does not refresh numberTypeCode.
   */
  public ErrorCode setNumberTypeVal(ServiceNumberTypeTP.ServiceNumberType newval) {
    try {
     this.setnumberType(newval);
     return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  

  
  public DynSubscriptionTypeTP.DynSubscriptionType getSubscriptionTypeVal() {
    try {
      return getsubscriptionType();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  
  public ErrorCode setSubscriptionTypeVal(DynSubscriptionTypeTP.DynSubscriptionType newval) {
    try {
      return setField(_subscriptionType, newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
 public static final String atch$DispNumberVal$ExportAsMethod = null;
 public static final String atch$getValidValues$Signature = "mellano.oms.infra.GuiValidValue[] getValidValues( java.lang.String)";
  
  /**
   * On failure returns -2147483647, one above Integer.MIN_VALUE, in place of a display number.
   */
  public int getDispNumberVal() {
    try {
      return getdispNumber();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return -2147483647;
    }
  }  
  
    /**
     * dispNumber is the value checkMandatoryPortingFields turns into text for its message
     * parameters.
     */
    public void setDispNumberVal(int newval) {
    try {
      setdispNumber(newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  public OperatorPortingTP.OperatorPorting getPortedIndVal() {
    try {
      return getportedInd();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  
  public ErrorCode setPortedIndVal(OperatorPortingTP.OperatorPorting newval) {
    try {
    return setField(_portedInd, newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  

  
  /**
   * A text form of the ported indicator stored apart from portedInd; no method in this class keeps
   * the two in step.
   */
  public String getGUIPortedIndVal() {
    try {
      return getGUIportedInd();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  
  public ErrorCode setGUIPortedIndVal(String newval) {
    try {
      return setField(_GUIportedInd, newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  
  
  public String getOLONameVal() {
    try {
      return getOLOName();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  
  /**
   * Cleared by updateDispSN and compared null-safe with the item in
   * compareAttributesBetweenApAndDispExceptSubNum.
   */
  public ErrorCode setOLONameVal(String newval) {
    try {
      return setField(_OLOName, newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  
  
  public String getOLOIdVal() {
    try {
      return getOLOId();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  
  /**
   * Copied in both directions with the item; together with the OLO name it settles the OLO check
   * in checkMandatoryPortingFields, which fails only when both are null.
   */
  public ErrorCode setOLOIdVal(String newval) {
    try {
      return setField(_OLOId, newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  
  
  public PortingComplexityCodeTP.PortingComplexityCode getComplexityClassVal() {
    try {
      return getcomplexityClass();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  
  /**
   * Cleared by updateDispSN and required for imported numbers by checkMandatoryPortingFields;
   * compared by reference with the item's porting complexity code.
   */
  public ErrorCode setComplexityClassVal(PortingComplexityCodeTP.PortingComplexityCode newval) {
    try {
      return setField(_complexityClass, newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  
  
  public String getSubscriptionNumberVal() {
    try {
      return getsubscriptionNumber();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  
  /**
   * The number itself: it mirrors the item's service id, and getCorrespondingSN and
   * compareAttributesBetweenApAndDisp read it.
   */
  public ErrorCode setSubscriptionNumberVal(String newval) {
    try {
      return setField(_subscriptionNumber, newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  
  
  /**
   * Attribute descriptors are resolved once, when the class is initialised, by name on
   * DispSnDetails; the matching ...Val setters hand them to setField.
   */
  protected static final Attribute _groupingCode = Attribute.requireAttribute(DispSnDetails.class, "groupingCode");
  
  /**
   * Each abstract pair below holds one attribute value; a concrete subclass supplies the storage.
   */
  public abstract String getgroupingCode();
  
  public abstract void setgroupingCode(String newval);
  
  
  protected static final Attribute _routingInformation = Attribute.requireAttribute(DispSnDetails.class, "routingInformation");
  
  public abstract String getroutingInformation();
  
  public abstract void setroutingInformation(String newval);
  
  
  protected static final Attribute _portedInd = Attribute.requireAttribute(DispSnDetails.class, "portedInd");
  
  public abstract OperatorPortingTP.OperatorPorting getportedInd();
  
  public abstract void setportedInd(OperatorPortingTP.OperatorPorting newval);
  
  
  protected static final Attribute _GUIportedInd = Attribute.requireAttribute(DispSnDetails.class, "GUIportedInd");
  
  public abstract String getGUIportedInd();
  
  public abstract void setGUIportedInd(String newval);
  
  
  protected static final Attribute _OLOName = Attribute.requireAttribute(DispSnDetails.class, "OLOName");
  
  public abstract String getOLOName();
  
  public abstract void setOLOName(String newval);
  
  
  protected static final Attribute _OLOId = Attribute.requireAttribute(DispSnDetails.class, "OLOId");
  
  public abstract String getOLOId();
  
  public abstract void setOLOId(String newval);
  
  
  protected static final Attribute _complexityClass = Attribute.requireAttribute(DispSnDetails.class, "complexityClass");
  
  public abstract PortingComplexityCodeTP.PortingComplexityCode getcomplexityClass();
  
  public abstract void setcomplexityClass(PortingComplexityCodeTP.PortingComplexityCode newval);
  
  
  protected static final Attribute _subscriptionNumber = Attribute.requireAttribute(DispSnDetails.class, "subscriptionNumber");
  
  public abstract String getsubscriptionNumber();
  
  public abstract void setsubscriptionNumber(String newval);
  
  
  protected static final Attribute _subscriptionType = Attribute.requireAttribute(DispSnDetails.class, "subscriptionType");
  
  public abstract DynSubscriptionTypeTP.DynSubscriptionType getsubscriptionType();
  
  public abstract void setsubscriptionType(DynSubscriptionTypeTP.DynSubscriptionType newval);
  
  
  protected static final Attribute _validationStatus = Attribute.requireAttribute(DispSnDetails.class, "validationStatus");
  
  public abstract SNStatusTP.SNStatus getvalidationStatus();
  
  public abstract void setvalidationStatus(SNStatusTP.SNStatus newval);
  
 
  
  /**
   * numberType, numberTypeCode, dispNumber, isMandatoryText, portedIndCode, secretInd and the
   * flags below have no Attribute descriptor here, so their wrappers call the abstract setters
   * directly instead of setField.
   */
  public abstract ServiceNumberTypeTP.ServiceNumberType getnumberType();
  
  public abstract void setnumberType(ServiceNumberTypeTP.ServiceNumberType newval);
  
  
  /**
   * Text code of numberType, refreshed by populateAttributesFromAP but not by setNumberTypeVal.
   */
  public abstract String getnumberTypeCode();
  
  public abstract void setnumberTypeCode(String newval);
  
  
  public abstract int getdispNumber();
  
  public abstract void setdispNumber(int newval);
  
  
  public abstract String getisMandatoryText();
  
  public abstract void setisMandatoryText(String newval);
  
  
  public abstract String getportedIndCode();
  
  public abstract void setportedIndCode(String newval);
  
  
  /**
   * Boxed, so it can be null; onCreate starts it at FALSE, and each reader in this class handles
   * the null case differently, as noted at those methods.
   */
  public abstract Boolean getsecretInd();
  
  public abstract void setsecretInd(Boolean newval);
  
  
  protected abstract ApFeature getsecretNumFeature();
  
  protected abstract void setsecretNumFeature(ApFeature newval);
  
  
  public abstract boolean getnumTypeEnabled();
  
  public abstract void setnumTypeEnabled(boolean newval);
  
  
  protected abstract ApFeature getvanityFeature();
  
  protected abstract void setvanityFeature(ApFeature newval);
  
  
  public abstract IlMessage getmsg();
  
  public abstract void setmsg(IlMessage newval);
  
  
  public abstract boolean getchangeEnabled();
  
  public abstract void setchangeEnabled(boolean newval);
  
  
  public abstract boolean getsecretEnabled();
  
  public abstract void setsecretEnabled(boolean newval);
  
  
  /**
   * Names the element type held in the numTypeValidValues list.
   */
  public final static String atch$numTypeValidValues$ElementType = "mellano.oms.infra.domains.ServiceNumberTypeTP$ServiceNumberType";
  
  protected static final Attribute _numTypeValidValues = Attribute.requireAttribute(DispSnDetails.class, "numTypeValidValues");
  
  protected abstract List getnumTypeValidValues();
  
  protected abstract void setnumTypeValidValues(List newval);
  
  
  /**
   * Names the element type held in the portingValidValues list, which getValidValues walks and
   * casts to OperatorPorting.
   */
  public final static String atch$portingValidValues$ElementType = "mellano.oms.infra.domains.OperatorPortingTP$OperatorPorting";
  
  protected static final Attribute _portingValidValues = Attribute.requireAttribute(DispSnDetails.class, "portingValidValues");
  
  protected abstract List getportingValidValues();
  
  protected abstract void setportingValidValues(List newval);
  
  /**
   * Single values are added and removed by getValidValues to adjust the allowed porting set before
   * it filters the GUI values.
   */
  protected abstract boolean addportingValidValues(OperatorPortingTP.OperatorPorting newval);
  
  protected abstract boolean removeportingValidValues(OperatorPortingTP.OperatorPorting newval);
  
  
  protected abstract boolean getisRedoMode();
  
  protected abstract void setisRedoMode(boolean newval);
  
  
  public abstract boolean getisSNEditable();
  
  public abstract void setisSNEditable(boolean newval);
  
  
  
          
      /**
       * Delegates to getSubscriptionNumberVal, which already catches its own exceptions, so this
       * catch is reached only in rare cases.
       */
      public String getCorrespondingSN() {
          try {
              return getSubscriptionNumberVal();
          }
          catch (Exception e) {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return null;
          }
      }


    /**
     * True only when the service ids match, with both null counting as equal, and every attribute
     * checked by compareAttributesBetweenApAndDispExceptSubNum also matches; a failing cast or
     * lookup gives false with a message pushed.
     */
    public boolean compareAttributesBetweenApAndDisp () {
        try {
            boolean subNumEqual = false;
            // The main item is read as an ApSubscriptionNumber; any other type throws and the
            // method returns false.
            ApSubscriptionNumber sn = (ApSubscriptionNumber)this.getMAIN_ITEM_REL();
            String subscriptionNumberFromAp = null;
            subscriptionNumberFromAp = sn.getServiceIdVal();
            subNumEqual = (this.getsubscriptionNumber() != null && subscriptionNumberFromAp != null && this.getsubscriptionNumber().equals(subscriptionNumberFromAp)) || (this.getsubscriptionNumber() == null && subscriptionNumberFromAp == null);
            if(subNumEqual && this.compareAttributesBetweenApAndDispExceptSubNum()) {
                return true;
            }
            return false;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Compares OLO name, complexity class, routing information, ported indicator, number type,
     * secret indicator, validation status and subscription type with the main item. The cast and
     * lookup on the first line run outside the try, so their exceptions reach the caller.
     */
    public boolean compareAttributesBetweenApAndDispExceptSubNum () {
        ApSubscriptionNumber sn = (ApSubscriptionNumber)this.getMAIN_ITEM_REL();
        String oLONameFromAp = null;
        PortingComplexityCodeTP.PortingComplexityCode portingComplexityCodeFromAp = null;
        String routingInfoFromAP = null;
        OperatorPortingTP.OperatorPorting portingIndFromAp = null;
        ServiceNumberTypeTP.ServiceNumberType numberTypeFromAp = null;
        DynSubscriptionTypeTP.DynSubscriptionType subscriptionTypeFromAp = null;
        SNStatusTP.SNStatus validationStatusFromAp = null;
        String secretIndFromAp = null;
        Boolean boolSecIndFromAp = null;
        boolean secretInd = false;
        boolean secIndFromAp = false;
        boolean retVal = false;
        try
        {
            oLONameFromAp = sn.getOLONameVal();
            portingComplexityCodeFromAp = sn.getPortingComplexityCodeVal();
            routingInfoFromAP = sn.getRoutingInformationVal();
            portingIndFromAp = sn.getPortingIndVal();
            numberTypeFromAp = sn.getNumberTypeVal();
            subscriptionTypeFromAp = sn.getSubscriptionTypeVal();
            validationStatusFromAp = sn.getValidationStatusVal();
            secretIndFromAp =  ((ApTech)sn).getSecretIndicatorVal();
            // The exact string Y maps to true and any other non-null value to false; a null
            // indicator leaves the Boolean null and the primitive false.
            if (secretIndFromAp != null) {
                if (secretIndFromAp.equals("Y")) {
                    boolSecIndFromAp = Boolean.TRUE;
                }
                else {
                    boolSecIndFromAp = Boolean.FALSE;
                }
                secIndFromAp = boolSecIndFromAp.booleanValue();
            }
            if (this.getsecretInd() != null) {
                secretInd = this.getsecretInd().booleanValue();
            }
            // The OLO name is compared null-safe by first accepting both null and then OR-ing a
            // plain equals; every later check is AND-ed in, so any single mismatch makes the
            // result false.
            retVal = (this.getOLOName() == null && oLONameFromAp == null);
            retVal |= (this.getOLOName() != null && this.getOLOName().equals(oLONameFromAp));
            // Domain values are compared with ==, so they match only when both sides hold the same
            // instance.
            retVal &= (this.getcomplexityClass() == portingComplexityCodeFromAp);
            retVal &= ((this.getroutingInformation() == null && routingInfoFromAP == null) ||
            (this.getroutingInformation() != null && this.getroutingInformation().equals(routingInfoFromAP)));
            retVal &= (this.getportedInd() == portingIndFromAp);
            retVal &= (this.getnumberType() == numberTypeFromAp);
            // Matches when both are null or when the unboxed flags agree; a null on either side
            // reads as false, so a null secretInd against an item value of N counts as equal,
            // false == false.
            retVal &= ((this.getsecretInd() == null && boolSecIndFromAp == null) || (secretInd == secIndFromAp) );
            retVal &= (this.getvalidationStatus() == validationStatusFromAp);
            retVal &= (this.getsubscriptionType() == subscriptionTypeFromAp);
            return retVal;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

        public ErrorCode checkMandatoryPortingFields(OperatorPortingTP.OperatorPorting iOAPortingInd) {
            try {
                List msgParams = new TypedList(String.class);
                if (((iOAPortingInd == OperatorPortingTP.I) || (iOAPortingInd == OperatorPortingTP.E)) &&
                iOAPortingInd == this.getportedInd()) {
                    if(this.getOLOName() == null && this.getOLOId() == null) {
                        msgParams.add("OLO Name");
                        msgParams.add(Utils.strCast(this.getdispNumber()));
                        IlSession.getSession().getMESSAGE_STACKVal().push(1038, msgParams, null, null, null, null, 0);
                        return ErrorCode.errorCN;
                    }
                    else if (this.getportedInd() == ActConstants.importedNumber)
                    {
                        // Imported numbers, as ActConstants.importedNumber defines them, also need
                        // a complexity class and then a grouping code, checked in this order with
                        // the first failure reported.
                        if (this.getcomplexityClass() == null){
                            msgParams.add("Complexity Code");
                            msgParams.add(Utils.strCast(this.getdispNumber()));
                            IlSession.getSession().getMESSAGE_STACKVal().push(1038, msgParams, null, null, null, null, 0);
                            return ErrorCode.errorCN;
                        }
                        else if (this.getgroupingCode() == null){
                            msgParams.add("Grouping Code");
                            msgParams.add(Utils.strCast(this.getdispNumber()));
                            IlSession.getSession().getMESSAGE_STACKVal().push(1038, msgParams, null, null, null, null, 0);
                            return ErrorCode.errorCN;
                        }
                        
                       else if (Utils.isNumber(Utils.strCast(this.getgroupingCode())) == false){
                            // A grouping code that Utils.isNumber rejects is reported with a
                            // different message and only the field name as parameter, without the
                            // display number.
                            msgParams.add("Grouping Code");
                            IlSession.getSession().getMESSAGE_STACKVal().push(1019, msgParams, null, null, null, null, 0);
                            return ErrorCode.errorCN;
                        }

                    }
               }
                return ErrorCode.successCN;
            }
            catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
        }

        /**
         * Compares this number's OLO data with iDispSN2's and answers with an ErrorCode rather
         * than a boolean, so callers test the result against successCN.
         */
        public ErrorCode compareOLOInfo(DispSnDetails iDispSN2) {
            try {
                String routingInfo1 = null;
                String routingInfo2 = null;
                routingInfo1 = getRoutingInformationVal();
                routingInfo2 = iDispSN2.getRoutingInformationVal();
                // Two numbers share OLO information when OLO name, complexity class and routing
                // information match, with OLO name and routing information compared null-safe. OLO id and
                // grouping code are not compared. Any exception yields errorCN.
                if (Ilstring.compare(getOLONameVal(), iDispSN2.getOLONameVal()) && (getComplexityClassVal() == iDispSN2.getComplexityClassVal()) && ((routingInfo1 != null && routingInfo1.equals(routingInfo2)) || 
                                (routingInfo1 == null && routingInfo2 == null))
                    ) {
                    return ErrorCode.successCN; 
                }
                else {
                    return ErrorCode.errorCN;
                }

           }
            catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            }

       }

         /**
          * Builds the GUI choices for a field, starting from Domain.getGUIValidValues for the
          * field and this object, then narrowing them for portedInd, numberType and
          * subscriptionType; any other field gets the domain list unchanged. The order-level
          * porting indicator comes from the main item's order action provisioning info, and a
          * failure anywhere returns the empty set.
          */
         public ListSet getValidValues(String iFieldName) {
        try
        {
            ListSet validValues = new ProtectableListSet(EpiCollections.EMPTY_LISTSET);
            String vvCode = null;
            // Collects the filtered portedInd choices; only that branch uses it.
            ListSet tempValidValues  = new ProtectableListSet(new TypedListSet(GuiValidValue.class),true);
            OperatorPortingTP.OperatorPorting portingInd = null;
            DynOrderModeTP.DynOrderMode orderMode = null;
            OmProvisioningInfo omProvInfo = null;
            omProvInfo=this.getMAIN_ITEM_REL().getContextOrderAction().getPROVISIONING_INFO();
            portingInd = omProvInfo.getOperatorPortingImportIndVal();
            boolean preCabledSite = omProvInfo.getPreCabledSite();
            validValues = new ProtectableListSet(Domain.getGUIValidValues(iFieldName, this));
            if (iFieldName.equals("portedInd")) {
                if (portingInd == OperatorPortingTP.AI) {
                    if (this.getportedInd() == OperatorPortingTP.I) {
                        this.addportingValidValues(OperatorPortingTP.I);
                    }
                    else {
                        this.removeportingValidValues(OperatorPortingTP.AI);
                    }
                }
                if (portingInd == OperatorPortingTP.AE) {
                    if (this.getportedInd() == OperatorPortingTP.N) {
                        removeportingValidValues(OperatorPortingTP.E);
                        removeportingValidValues(OperatorPortingTP.AE);
                    }
                    else if (this.getportedInd() == OperatorPortingTP.E) {
                        removeportingValidValues(OperatorPortingTP.N);
                    }
                }
                // keep only the GUI values whose code is among the allowed porting values
                for (Iterator _itr_vv = validValues.iterator(); _itr_vv.hasNext();) {
                    GuiValidValue vv = (GuiValidValue)_itr_vv.next();
                    for (Iterator _itr_portingVV = this.getportingValidValues().iterator(); _itr_portingVV.hasNext();) {
                        OperatorPortingTP.OperatorPorting portingVV = (OperatorPortingTP.OperatorPorting)_itr_portingVV.next();
                        // GUI and porting values are matched by their code strings, and the break
                        // ends the inner loop at the first match, so each GUI value is added at
                        // most once.
                        if (vv.getcode().equals(portingVV.getCode()) ){
                            tempValidValues.add(vv); 
                            break;
                        }
                    }    
                    
                }
                validValues = new ProtectableListSet(tempValidValues);
                return validValues;
            }
            else if(iFieldName.equals("numberType") ) {
                // The order mode of the context order action, used with preCabledSite to limit the
                // number type choices.
                orderMode = this.getMAIN_ITEM_REL().getContextOrderAction().getOrderVal(false).getOrderModeVal(); 
                for (Iterator _itr_vv = validValues.iterator(); _itr_vv.hasNext();) {
                    GuiValidValue vv = (GuiValidValue)_itr_vv.next();
                    vvCode = vv.getcode();
                    if(vvCode.equals("RA")) {
                        validValues.remove(vv);
                    }
                    else if((this.getnumberType() == ServiceNumberTypeTP.PO) && (portingInd != OperatorPortingTP.AI)){
                        if(vvCode.equals("PO")) {
                            validValues.remove(vv);
                        }
                    }
                    else if((this.getnumberType() != ServiceNumberTypeTP.PO) && vvCode.equals("PO")) {
                        validValues.remove(vv);
                    }
                   // in RA order mode or on a pre-cabled site only requested and ported numbers are offered
                   if((orderMode == DynOrderModeTP.RA) || preCabledSite) {
		     if(!vvCode.equals(ActConstants.requested.getCode()) && !vvCode.equals(ActConstants.ported.getCode())) {
                          validValues.remove(vv);
                        }
                    }
                }
                return validValues;
            }
            else if(iFieldName.equals("subscriptionType")) {
                // Drops the IDN choice, stopping at the first one found.
                for (Iterator _itr_vv = validValues.iterator(); _itr_vv.hasNext();) {
                    GuiValidValue vv = (GuiValidValue)_itr_vv.next();
                    if (vv.getcode().equals("IDN")) {
                        validValues.remove(vv);
                        break;
                    }
                }
            }
            return validValues;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }


    /**
     * Enables GUI fields from the current state: SelectedInd for optional numbers, and porting
     * fields by the order action's porting indicator. It only enables; no field is disabled here,
     * so earlier settings stay.
     */
    public ErrorCode setDisplayFieldInformationVal() {
        try {  
          OmOrderAction oa =null;
          OperatorPortingTP.OperatorPorting portingIndicator = null;
          ApItem item = null;
          OrderActionParentRelationTP.OrderActionParentRelation oAParentRelation = null;
    
          String isMandTxt = this.getisMandatoryText();
          if((isMandTxt != null) && (isMandTxt.equals("Optional"))){
              this.setEnabled("SelectedInd",true);   
          }  
    
              item = this.getMAIN_ITEM_REL();
              oa = item.getContextOrderAction();
              portingIndicator = oa.getPROVISIONING_INFO().getOperatorPortingImportIndVal();
              oAParentRelation = oa.getParentRelationVal();
    
              if (portingIndicator == OperatorPortingTP.AE||portingIndicator == OperatorPortingTP.AI) {
                  this.setEnabled("portedInd",true);
                  this.setEnabled("OLOName",true); 
              }
              if (portingIndicator == OperatorPortingTP.E) {
                  this.setEnabled("OLOName",true);
                  this.setEnabled("portedInd",true);
             }
            if (portingIndicator == OperatorPortingTP.I) {
                this.setEnabled("complexityClass",true);
                this.setEnabled("groupingCode",true);
                this.setEnabled("OLOName",true);
                this.setEnabled("routingInformation",true);
                this.setEnabled("portedInd",true);
            }
            return ErrorCode.successCN;
        }
        catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
        }
    }
}
