package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.act.AbstractDisplayAttribute;
import mellano.ofc.act.DispAttribute;
import mellano.ofc.act.DispDynamic;
import mellano.oms.ahi.DisplayDecisionEnum;
import mellano.oms.ahi.Displayable;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.Apattribute;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AbsADAmendModeTP;
import mellano.oms.infra.domains.AbsADRedoModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.dynamic.DynADOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.PcProperty;
import mellano.oms.pc.Relation;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Class - Dis{@link mellano.ofc.act.AbstractDisplayAttribute} <br> Each DispItemAttribute
 * represents an {@link mellano.oms.pc.PcItemProperty}<br> The DispItem may have a link to a
 * matching generic Attribute or not.
 */
public abstract class DispItemAttribute extends AbstractDisplayAttribute implements BusinessObject, NonTransactional, OnCreate {

    public static final String atch$DispItemAttribute$NoTransaction = "yes";
    public static final String atch$DispItemAttribute$Propagate = "NoTransaction";
    public static final String atch$DispItemAttribute$PrimaryKey = "ObjName";

    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispItemAttribute.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(mellano.oms.osact.foundation.DispItemAttribute.class, pk);
    }
    
    /**
     * Both flags start false. initDispItem sets m_isDynamic again, but sets m_isServiceId only to
     * true, so a property that is not a service id keeps this initial false.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //initialize boolean attributes
        this.setm_isDynamic(false);
        this.setm_isServiceId(false);
    }

    // log
    private static final Log log = LogManagerFactory.get().find(
                                                                mellano.oms.osact.foundation.DispItemAttribute.class);

    protected static final String PROPERTY_ELM_DISPXML      = "Property";
    protected static final String VALUE_EML_ATTR_DISPXML    = "Value";
    protected static final String TRUE_VALUE_EML_ATTR_VAL_DISPXML    = "True";
    protected static final String NAME_EML_ATTR_DISPXML    = "Name";
    protected static final String MANDATORY_NAME_EML_ATTR_VAL_DISPXML    = "Mandatory";
    /**
     * Each fragment starts after the opening quote of a Name value and ends before the closing
     * quote of a Value value. For example, MANDATORY_TRUE matches inside Name="Mandatory"
     * Value="True" only when Name comes first, with one space between and no spaces around '='.
     * Swapping a fragment for its pair flips True and False without parsing the XML.
     */
    protected static final String MANDATORY_TRUE            = MANDATORY_NAME_EML_ATTR_VAL_DISPXML + "\" " + VALUE_EML_ATTR_DISPXML + "=\"" + TRUE_VALUE_EML_ATTR_VAL_DISPXML;
    protected static final String MANDATORY_FALSE            = MANDATORY_NAME_EML_ATTR_VAL_DISPXML + "\" " + VALUE_EML_ATTR_DISPXML + "=\"False";
    protected static final String VISIBLE_TRUE        = "Visible\" " + VALUE_EML_ATTR_DISPXML + "=\"" + TRUE_VALUE_EML_ATTR_VAL_DISPXML;
    protected static final String VISIBLE_FLASE        = "Visible\" " + VALUE_EML_ATTR_DISPXML + "=\"False";
    protected static final String ENABLED_TRUE            = "Enabled\" " + VALUE_EML_ATTR_DISPXML + "=\"" + TRUE_VALUE_EML_ATTR_VAL_DISPXML;
    protected static final String ENABLED_FALSE            = "Enabled\" " + VALUE_EML_ATTR_DISPXML + "=\"False";

    protected static final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

    // relationship access functions

    /** Getter for the m_attribute field
     *  @return the value of the m_attribute field
     */
    protected abstract Apattribute getm_attribute();
    
    /** Setter for the m_attribute field
     *  @param newAttribute the value to set 
     */
    protected abstract void setm_attribute(Apattribute newAttribute);
    
    /** Getter for the m_relatedItem field
     *  @return the value of the m_relatedItem field
     */
    protected abstract ApItem getm_relatedItem();
    
    /** Setter for the m_relatedItem field
     *  @param newRelatedItem the value to set 
     */
    protected abstract void setm_relatedItem(ApItem newRelatedItem);

    /** Getter for the m_dispItem field
     *  @return the value of the m_dispItem field
     */
    protected abstract DispItemConfig getm_dispItem();

    /**
     * This exposes m_dispItem as the generic container. setContainer casts back, so a container
     * that is not a DispItemConfig throws ClassCastException.
     */
    public DispDynamic getContainer() {
        return getm_dispItem();
    }

    public void setContainer(DispDynamic newContainer) {
        setm_dispItem((DispItemConfig)newContainer);
    }

    /** Setter for the m_dispItem field
     *  @param newDispItem the value to set 
     */
    protected abstract void setm_dispItem(DispItemConfig newDispItem);
    
    // regular attributes
    /** Getter for the m_isDynamic field
     *  @return the value of the m_isDynamic field
     */
    public abstract boolean getm_isDynamic();
    
    /** Setter for the m_isDynamic field
     *  @param newIsDynamic the value to set 
     */
    public abstract void setm_isDynamic(boolean newIsDynamic);
    
    /** Getter for the m_isConstant field
     *  @return the value of the m_isConstant field
     */
    public abstract boolean getm_isConstant();
    
    /** Setter for the m_isConstant field
     *  @param newIsConstant the value to set 
     */
    public abstract void setm_isConstant(boolean newIsConstant);
    
    /** Getter for the m_itemProperty field
     *  @return the value of the m_itemProperty field
     */
    protected abstract PcItemProperty getm_itemProperty();
    
    /** Setter for the m_itemProperty field
     *  @param newItemProperty the value to set 
     */
    protected abstract void setm_itemProperty(PcItemProperty newItemProperty);
    
    /** Getter for the m_preRelation field
     *  @return the value of the m_preRelation field
     */
    protected abstract Relation getm_preRelation();
    
    /** Setter for the m_preRelation field
     *  @param newPreRelation the value to set 
     */
    protected abstract void setm_preRelation(Relation newPreRelation);
    
    /** Getter for the m_isServiceId field
     *  @return the value of the m_isServiceId field
     */
    protected abstract boolean getm_isServiceId();
    
    /** Setter for the m_isServiceId field
     *  @param newIsServiceId the value to set 
     */
    protected abstract void setm_isServiceId(boolean newIsServiceId);

    // regular attributes
    /** Getter for the m_propertyId field
     *  @return the value of the m_propertyId field
     */
    public abstract String getm_propertyId();
    
    /** Setter for the m_propertyId field
     *  @param newPropertyId the value to set 
     */
    public abstract void setm_propertyId(String newPropertyId);
    
    /** Getter for the m_compSnapName field
     *  @return the value of the m_compSnapName field
     */
    public abstract String getm_compSnapName();
    
    /** Setter for the m_compSnapName field
     *  @param newCompSnapName the value to set 
     */
    public abstract void setm_compSnapName(String newCompSnapName);
    
    /** Getter for the m_compName field
     *  @return the value of the m_compName field
     */
    public abstract String getm_compName();
    
    /** Setter for the m_compName field
     *  @param newCompName the value to set 
     */
    public abstract void setm_compName(String newCompName);
   
    /**
     * Data Manager field, is service id of the displayed item
     */
    
    /** Getter for the m_compServiceId field
     *  @return the value of the m_compServiceId field
     */
    public abstract String getm_compServiceId(); 
    
    /** Setter for the m_compServiceId field
     *  @param newCompServiceId the value to set 
     */
    public abstract void setm_compServiceId(String newCompServiceId);
    
    protected static final Attribute _m_compServiceId = Attribute.requireAttribute(DispItemAttribute.class, "m_compServiceId");
    
    
    
    /**
     * This is a plain field, not a data-manager attribute. It is null until getValidValues sets
     * it.
     */
    private DdsDynamicDomain m_extendedDomain;
    public DdsDynamicDomain getExtendedDomain()
    {
        return m_extendedDomain;
    }

    /**
    * Getter for the m_activity field
    * 
    * @return the value of the m_activity field
    */
   protected abstract NegotiateProductConfiguration getm_activity();

   /**
    * Setter for the m_activity field
    * 
    * @param newActivity
    *           the value to set
    */
   protected abstract void setm_activity(NegotiateProductConfiguration newActivity);

  /** Getter for the m_atrValue field
   *  @return the value of the m_atrValue field
   */

    public String getAtrValue() {
        // Any failure is pushed to the session message stack as message 3009, and null is returned
        // instead of an exception. The getters below follow the same pattern and return false for
        // booleans, so null or false may also mean a failed read.
        try {
            getField(_m_atrValue);
            return getm_atrValue();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public PcItemProperty getItemProperty() {
        try {
            return getm_itemProperty();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

  /** Getter for the m_atrDispName field
   *  @return the value of the m_atrDispName field
   */

    public String getAtrDispName() {
        try {
            return getm_atrDispName();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


  /** Getter for the m_isDateAtr field
   *  @return the value of the m_isDateAtr field
   */

    public boolean getIsDateAtr() {
        try {
            return getm_isDateAtr();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

  /** Getter for the m_isDynamic field
   *  @return the value of the m_isDynamic field
   */

    public boolean getIsDynamic() {
        try {
            return getm_isDynamic();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    //default xml to be used when the display xml is empty
    private static String defXmlAttribute = null;
    /**
     * This field is static and shared by every instance. updateConfigurationFromRules and
     * setAttributeDisabled start from it when an instance's display XML is null or empty. The
     * edited copy is written to that instance only.
     */
    public static String getdefXmlAttribute() {
        return defXmlAttribute;
    }
    public static void setdefXmlAttribute(String s) {
        defXmlAttribute = s;
    }
  /** Getter for the m_dispXML field
   *  @return the value of the m_dispXML field
   */

    public String getDispXML() {
        // Unlike the getters around it, this one does not catch exceptions.
        return getm_dispXML();
    }

  /** Getter for the m_VVXML field
   *  @return the value of the m_VVXML field
   */

    public String getVVXML() {
        try {
            return getm_VVXML();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

  /** Getter for the m_dateAtrVal field
   *  @return the value of the m_dateAtrVal field
   */

    public Date getDateAtrVal() {
        try {
            getField(_m_dateAtrVal);
            return getm_dateAtrVal();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

  /** Getter for the m_isConstant field
   *  @return the value of the m_isConstant field
   */

    public boolean getIsConstant() {
        try {
            return getm_isConstant();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }


  /** Getter for the m_isMandatory field
   *  @return the value of the m_isMandatory field
   */

    public boolean getIsMandatory() {
        try {
            return getm_isMandatory();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

  /** Getter for the m_propertyId field
   *  @return the value of the m_propertyId field
   */

    public String getPropertyId() {
        try {
            return getm_propertyId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

  /** Getter for the m_compSnapName field
   *  @return the value of the m_compSnapName field
   */

    public String getCompSnapName() {
        try {
            return getm_compSnapName();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

  /** Getter for the m_compName field
   *  @return the value of the m_compName field
   */

    public String getCompName() {
        try {
            return getm_compName();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


  /** Getter for the m_compServiceId field
   *  @return the value of the m_compServiceId field
   */
    public String getCompServiceId() {
        try {
            getField(_m_compServiceId);
            return getm_compServiceId();                
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
    * static methods
    * <br> to use for items without parent display.
    */
    public static DispItemAttribute createDispAttribute(PcItemProperty iItemProperty, ApItem iRelatedItem, Relation iRelation, NegotiateProductConfiguration iActivity, DispItemConfig iDispItem, Displayable owningDisp, Attribute dispAtr) {
        try {
            DispItemAttribute newDisp = null;

            ErrorCode retStatus = null;
            // The new disp is created and added under owningDisp, keyed by the property id as a
            // string.
            newDisp = (DispItemAttribute)(Object)Displayable.createAndAddDisp(mellano.oms.osact.foundation.DispItemAttribute.class, owningDisp, dispAtr, Utils.strCast(iItemProperty.getPropertyIdVal()));
            // The container must be set before initDispItem, which reads getm_dispItem for the
            // service id, component name and snapshot name.
            newDisp.setm_dispItem(iDispItem);
            retStatus = newDisp.initDispItem(iItemProperty, iRelatedItem, iRelation, iActivity);
            if (retStatus == ErrorCode.successCN) {
                return newDisp;
            } else
                return null;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    // Init the DispItem values, including Attribute value and DispProps.
    // 1. diffrent default values.
    // 2. configure and update dynamic attributes by attribute value.
    // 3. apply Is servicaID

    /**
    * initDispItem<br>
    */
    public ErrorCode initDispItem(PcItemProperty iItemProperty, ApItem iRelatedItem, Relation iRelation, NegotiateProductConfiguration iActivity) {

        try {
            ErrorCode retStat = null;
            Relation relation = iRelation;
            iActivity.getOrderAction();
            PcCatalogItem product = relation.getCHILDVal();
            LanguageTP.Language language = iActivity.getLanguage();
            DispItemAttribute quantityDisp = (DispItemAttribute)(Object)getParentQuantityDispVal();

            // The activity is stored before anything else because updateConfigurationFromRules
            // reads it.
            setm_activity(iActivity);
            // step 0: check parameters.
            if (iItemProperty == null || iRelatedItem == null || iActivity == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(760, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            // step 1: set by Item Property name, PCAtr name and proomKey..
            setm_itemProperty(iItemProperty);
            setm_relatedItem(iRelatedItem);
            setm_atrName(Utils.strCast(iItemProperty.getPropertyName()));
            setm_atrDispName(Utils.strCast(iItemProperty.getNameByLanguage(language)));
            setm_toolTip(iItemProperty.getDescriptionByLanguage(language));
            // Only BooleanValTP._1 counts as constant. Any other value gives false.
            setm_isConstant(iItemProperty.getIsConstantVal() == BooleanValTP._1);
            setm_propertyId(getm_itemProperty().getPropertyIdVal());

            // step 1(a) : decide which item is the related item ... relation.
            Attribute relatedAtr = iItemProperty.getRelatedAtrVal(); // related Dynamic Atr

            // For a product (PR), the stored pre-relation is the product's relation to its main
            // component, not the relation passed in. getDispInfoForNewComponent later reads
            // display properties through it.
            if (product.getItemTypeVal() == CatalogItemTypeTP.PR) {
                // get main comp relation
                relation = ((PcProductDefinition)product).getRelationToMainComponent();
            }

            // set preRelation
            setm_preRelation(relation);

            // step 4: if the attribute is dynamic then update attributes and new DisPros if needed.

            if (iItemProperty.getIsDynamic()) {

                // The dynamic attribute is found by the property name on the related item. If none
                // exists, error 760 is pushed and init fails.
                setm_attribute(getm_relatedItem().getItemAttribute(getm_atrName()));
                if (getm_attribute() == null) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(760, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
                setm_isDynamic(true);
                setm_isDateAtr(getm_attribute().isDateAtr());
                setm_dateAtrVal(getm_attribute().getDateValue());
            } else {
                setm_isDynamic(false);
            }

            // Rules run after m_attribute is set, which is only for dynamic properties. They also
            // run before initIsMandatoryAttribute, so a mandatory decision written into the XML is
            // seen there and is not overwritten by the XML check.
            this.updateConfigurationFromRules();

            initIsMandatoryAttribute(iItemProperty);

            // step 6: check the status.
            if (retStat != null) {

                if (retStat != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(760, new TypedList(String.class), null, null, null, null, 0);
                    return ErrorCode.errorCN;
                }
            }
          // A non-dynamic property with no related dynamic attribute takes the catalog default.
          // Otherwise the current value is read from the related item. In that case "unknown" is
          // stored as null, and the value is stored before the status is checked.
          if (getm_isDynamic()==false && relatedAtr==null)
          {
                  setm_atrValue(Utils.strCast(iItemProperty.getDefaultValueVal()));
          }
          else
          {
              // step 7: The attribute might have a valuee, update
             AnyObjectHolder atrValueHolder = new AnyObjectHolder(getm_atrValue());
             retStat = iRelatedItem.getStrAtrVal(getm_atrName(), getm_isDynamic(), true,atrValueHolder);
             String attValue = Utils.strCast(atrValueHolder.value);
             if(attValue.equals("unknown"))
                  setm_atrValue(null);
              else
                  setm_atrValue(attValue);
             if (retStat != ErrorCode.successCN) { return ErrorCode.errorCN; }
          }
            // step 9: check if service id.
            if (getm_itemProperty().getUseAsServiceId()) {
                setm_isServiceId(true);
                getm_dispItem().setServiceId(getm_atrValue());
            }
            // step 10: get comp name, snapshot, service ID
            setm_compName(Utils.strCast(getm_dispItem().getComponentName()));
            // The snapshot name is the string form of the container itself.
            setm_compSnapName(Utils.strCast(getm_dispItem()));
            setm_compServiceId(getm_dispItem().getServiceId());

            // step 11: set parent information
            if (quantityDisp != null) {
                if (quantityDisp.getm_compSnapName() == null) {
                    quantityDisp.setm_compSnapName(Utils.strCast(getm_dispItem().getParentQuantityDispVal()));
                    populateReadOnlyFields(quantityDisp);
                    // step 12: set disable specific items....
                    if (getm_itemProperty().getUseAsServiceId() && quantityDisp.getDispXML() != null) {
                        StringHolder dispXmlHolder=new StringHolder(quantityDisp.getDispXML());
                        Ilstring.replaceFirst(dispXmlHolder, ENABLED_TRUE, ENABLED_FALSE);
                        quantityDisp.setm_dispXML(dispXmlHolder.value);
                    }
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
       
    }

    /**
     * false maps to "N" and true to "Y". These are the codes looked up in the redo and amend mode
     * domains.
     */
    public static String booleanToADdomain(boolean iBoolVal) {
        try {
            if (iBoolVal == false) {
                return "N";
            } else
                return "Y";
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

  /**
  * This method is used for adding new products for existing components via DS.
  */
    public void getDispInfoForNewComponent(ActionTypeTP.ActionType iProvideType) {
        try {
            DynADOrderModeTP.DynADOrderMode orderMode = null;
            String activityName = getm_activity().getGUIFormNamesVal();
            OmOrderAction curOA = getm_activity().getOrderAction();
            OmOrder curOrder = curOA.getorder();

            //get the mode
            orderMode = (DynADOrderModeTP.DynADOrderMode)DynADOrderModeTP.def.findByCode(curOrder.getOrderModeVal().getCode());

            // Redo and amend modes are fixed to A here, while getDisplayMetaData derives both from
            // the activity and order action.
            DisplayPropertiesParams dispPropParam = DisplayPropertiesParams.createDispPropParams(iProvideType, AbsADRedoModeTP.A, AbsADAmendModeTP.A, orderMode, activityName);
            setm_dispXML(getm_preRelation().getRelevantItemDispProperty(getm_itemProperty(), dispPropParam));

            // The mandatory flag is derived again from the new display XML just stored.
            this.initIsMandatoryAttribute(getm_itemProperty());
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
    * getPropertyValidValues<br>
    */
    public ListSet getPropertyValidValues() {
        // Valid values are read from the related item once and kept in m_validValues.
        try {
            //cache m_validValues (avoid finding them every time...)
            if (this.isDetermined(_m_validValues)) {
                return getm_validValues();
            } else {
                ListSetHolder validValuesHolder = new ListSetHolder(getm_validValues());
                if (!getm_relatedItem().getPropertyValidValues(validValuesHolder, getm_atrName())) {
                    // On failure the holder's content is still stored, but the caller gets the
                    // shared empty set and message 760.
                    setm_validValues(validValuesHolder.value);
                    IlSession.getSession().getMESSAGE_STACKVal().push(760, new TypedList(String.class), null, null, null, null, 0);
                    return EpiCollections.EMPTY_LISTSET;
                }
                setm_validValues(validValuesHolder.value);
                return getm_validValues();
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
    * setAtrValue<br>
    */
    public void setAtrValue(String newvalue) {
        // In a quantity configuration the new value goes to every selected disp in the group. Each
        // disp's own related item is updated, and its container moves to the new item version. In
        // both branches the value is written by this disp's attribute name.
        try {
            ApItem newItemVersion = null;
            ListSet inQuantityDisps = getSelectedInQuantityDisps();

            if (isQuanityConfiguration()) {
                Iterator quantityDispIterator = inQuantityDisps.iterator();
                while (quantityDispIterator.hasNext()) {
                    Displayable iq = (Displayable)quantityDispIterator.next();
                    ((DispItemAttribute)(Object)iq).setField(_m_atrValue, newvalue);
                    if (((DispItemAttribute)(Object)iq).getm_itemProperty().getUseAsServiceId())
                        ((DispItemAttribute)(Object)iq).getm_dispItem().setServiceId(newvalue);
                    //set to all quantity comps:
                    newItemVersion = ((DispItemAttribute)(Object)iq).getm_relatedItem().setAtrValue(getm_atrName(), newvalue);
                    ((DispItemAttribute)(Object)iq).getm_dispItem().updateDispByNewVersion(newItemVersion, false);
                    // A shared container has its handled flag cleared, so it is handled again
                    // after the change.
                    if (((DispItemAttribute)(Object)iq).getm_dispItem().isShared()) {
                        ((DispItemAttribute)(Object)iq).getm_dispItem().sethandledShared(false);
                        ((DispItemAttribute)(Object)iq).getm_dispItem().clearHandledSharedFlag();
                    }
                }
            } else {
                this.setField(_m_atrValue, newvalue);
                if (getm_itemProperty().getUseAsServiceId()) getm_dispItem().setServiceId(newvalue);
                newItemVersion = getm_relatedItem().setAtrValue(getm_atrName(), newvalue);
                getm_dispItem().updateDispByNewVersion(newItemVersion, false);
                if (this.getm_dispItem().isShared()) {
                    this.getm_dispItem().sethandledShared(false);
                    getm_dispItem().clearHandledSharedFlag();
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
    * updateAttributeByNewVersion<br>
    */
    public void updateAttributeByNewVersion(ApItem iNewItemVersion) {
        try {
            String newValue = null;
            Apattribute newAtr = null;
            ErrorCode retStat = null;

            // A new version is detected by object identity. The same instance passed again counts
            // as no change, so the dynamic attribute is not reloaded.
            boolean isNewVersion = (getm_relatedItem() == iNewItemVersion) ? false : true;
            if (isNewVersion) {
                // step 1 : reasign new Item Version.
                setm_relatedItem(iNewItemVersion);
            }

            AnyObjectHolder newValueH = new AnyObjectHolder(newValue);
            retStat = getm_relatedItem().getStrAtrVal(getm_atrName(), getm_isDynamic(), true, newValueH);
            newValue = (String)newValueH.value;
            if (retStat != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(760, new TypedList(String.class), null, null, null, null, 0);
                return;
            } else {
                // A null or "unknown" value keeps the previous value here, whereas initDispItem
                // stores null for "unknown".
                if (newValue != null && !newValue.equals("unknown")) {
                    setm_atrValue(newValue);
                }

            }
            // step 5: if service ID - update service id at the dispComponent.
            if (getm_isServiceId()) {
                getm_dispItem().setServiceId(getm_atrValue());
            }

            // step 6: update dynamic Attributes.
            if (getm_isDynamic()) {
                // The dynamic attribute is looked up again only when the item version changed. If
                // it is missing, error 760 is pushed and the service id stays updated but the
                // rules are not applied.
                if (isNewVersion) { // set new attributes
                    newAtr = getm_relatedItem().getItemAttribute(getm_atrName());
                    if (newAtr == null) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(760, new TypedList(String.class), null, null, null, null, 0);
                        return;
                    }
                    setm_attribute(newAtr);
                }
                // A date attribute's value is refreshed from the current attribute on every call,
                // even without a new version.
                if (getm_isDateAtr()) setm_dateAtrVal(getm_attribute().getDateValue());
            }
            updateConfigurationFromRules(); //apply attribute rules...
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
    * sortDisps: all DispItemAttr which are NOT quantity disps.
    * We need to be carfull having a similar function for quantity disps...
    */
    @Override
    public int sortDisps(DispAttribute d1, DispAttribute d2) {
        // Both arguments must be DispItemAttribute, otherwise the cast throws.
        return sortDispByNameAndCompName((DispItemAttribute)d1, (DispItemAttribute)d2);
    }

    /**
        * sortDispByNameAndCompName<br>
        * Compares the display names of the two disps.
        */
    public static int sortDispByNameAndCompName(DispItemAttribute d1, DispItemAttribute d2) {
        try {
            String name1 = d1.getm_atrDispName();
            String name2 = d2.getm_atrDispName();
            int compval = 0;
            compval = Ilstring.compareWithCollator(name1, name2);
            if (compval > 0) return 1;
            else if (compval == 0) return 0;
            return -1;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Integer.MIN_VALUE + 1;
        }
    }

    /**
     * populateReadOnlyFields<br>
     * public void populateReadOnlyFields(DispItemAttribute quantityDisp) <br>
     * Fill values for disp fields which wont be changed by the client. <br>
     * The fields are the same for all item properties in each quantity <br>
     * So we will set the quantity attributes *Once*
     * regardless of to which component it belongs.  
     */
    public void populateReadOnlyFields(DispItemAttribute quantityDisp) {
        try {
            // If one field is already set, we alraedy set the rest...
            // theres nothing more to do.
            if (quantityDisp.getm_atrName() != null) return;
            quantityDisp.setm_atrName(getm_atrName());
            quantityDisp.setm_atrDispName(getm_atrDispName());
            quantityDisp.setm_isDateAtr(getm_isDateAtr());
            quantityDisp.setm_isDynamic(getm_isDynamic());
            quantityDisp.setm_isConstant(getm_isConstant());
            quantityDisp.setm_toolTip(getm_toolTip());
            quantityDisp.setm_isMandatory(getm_isMandatory());
            quantityDisp.setm_compName(getm_compName());

            quantityDisp.setm_propertyId(getm_propertyId());
            quantityDisp.setm_VVXML(getm_VVXML());
            // This copies the XML after this disp's rules were applied.
            quantityDisp.setm_dispXML(getDispXML());
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public Apattribute getAttributeVal() {
        return getm_attribute();
    }

    public boolean isServiceID() {
        return getm_isServiceId();
    }

    public ApItem getRelatedItem() {
        return getm_relatedItem();
    }

    /**
   * Initialize the attribute is mandatory in DS depending on field mandatoryVal or
   * on Mandatory value in xml disp property attribute.
   * @param iItemProperty the PcItemProperty attribute.
   */
    protected void initIsMandatoryAttribute(PcItemProperty iItemProperty) {
        // The item property's mandatory flag wins. Otherwise the display XML decides. If that
        // check fails, the previous m_isMandatory is kept.
        if (iItemProperty.getIsMandatoryVal() == BooleanValTP._1) {
            setm_isMandatory(true);
        } else {
            try {
                //try to see if in xml dosp prop it is mandatory
                setm_isMandatory(isMandatoryInXMLDispProp(getm_dispXML()));
            } catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
        }
    }

    /**
   * Get if the About attribute value is mandatory.
   * @param sXml the Display Xml
   * @return true if the value is Mandatory field to fill in.
   */
    protected boolean isMandatoryInXMLDispProp(String sXml) {
        if (sXml != null) {
            // This is a plain substring search using the exact fragment layout of MANDATORY_TRUE.
            int index = sXml.indexOf(MANDATORY_TRUE);
            return index != -1;
        }
        return false;
    }
    
    
	public void setDataObject(Object dataObj) {
		this.setm_itemProperty((PcItemProperty)dataObj);
	}

	public void setName(String newName) {
		this.setm_atrDispName(newName);
	}

	public String getDisplayMetaData(Object dataObject) {
		PcItemProperty itemProperty = (PcItemProperty)dataObject;
		NegotiateProductConfiguration activity = (NegotiateProductConfiguration)this.getActivityObjRefVal();
		// Display properties come from the container's previous relation, not from m_preRelation.
		Relation relation = this.getm_dispItem().getm_prevRelation();
		
		this.getm_dispItem().getComponent();
		
		OmOrderAction curOA = ((NegotiateProductConfiguration)this.getActivityObjRefVal()).getOrderAction();
		AbsADRedoModeTP.AbsADRedoMode redoMode =  (AbsADRedoModeTP.AbsADRedoMode)AbsADRedoModeTP.def.findByCode(booleanToADdomain(activity.isInRedoMode()));
		// Amend mode is Y only when the order action's parent relation is AM.
		AbsADAmendModeTP.AbsADAmendMode amendMode = (AbsADAmendModeTP.AbsADAmendMode)AbsADAmendModeTP.def.findByCode(booleanToADdomain(curOA.getParentRelationVal()== OrderActionParentRelationTP.AM));
		ActionTypeTP.ActionType actType = curOA.getOrderTypeNameVal();
				
		//get the mode
        DynADOrderModeTP.DynADOrderMode orderMode = (DynADOrderModeTP.DynADOrderMode)DynADOrderModeTP.def.findByCode(curOA.getorder().getOrderModeVal().getCode());

        //default order mode when none is found
        if(orderMode==null)
        	orderMode=DynADOrderModeTP.AL;
                
        DisplayPropertiesParams dispPropParam = DisplayPropertiesParams.createDispPropParams(actType,redoMode,amendMode, orderMode, activity.getGUIFormNamesVal());
        // The XML is stored on this disp as well as returned.
        this.setm_dispXML(relation.getRelevantItemDispProperty(itemProperty,dispPropParam));
        
        return this.getm_dispXML();		
	}

	public String getValidValues(Object dataObject) {
		PcItemProperty itemProperty = (PcItemProperty)dataObject;
		ApItem relateditem = this.getm_dispItem().getComponent();
		NegotiateProductConfiguration activity = (NegotiateProductConfiguration)this.getActivityObjRefVal();
		LanguageTP.Language language = activity.getLanguage();
		
		// The extended domain is kept on this instance for getExtendedDomain. Its XML is built in
		// the activity's language.
		m_extendedDomain = itemProperty.getExtendedDomain(relateditem);
		
		this.setm_VVXML(m_extendedDomain.getDomainDetailsXML(language));

		return this.getm_VVXML();
	}

	public ErrorCode initDisplay(Object object) {
		
		DispItemConfig dispContainer = this.getm_dispItem();
		ApItem thisItem = dispContainer.getComponent();
		Relation domRelation = dispContainer.getm_prevRelation();
		// This initialises with the container's component and previous relation, so the container
		// must be set first.
		return this.initDispItem((PcItemProperty)object, thisItem, domRelation, (NegotiateProductConfiguration)this.getActivityObjRefVal());
	}

	public Attribute getAtrToHoldDisp(Object object) {
		// No attribute is used to hold this disp.
		return null;
	}

	public String getKeyForQuantity(Object object) {
		// Quantity disps are grouped by property id.
		return Utils.strCast(((PcProperty)object).getPropertyIdVal());
	}

	/**
	 * Updates configuration settings of this disp item, based on the display
	 * decisions of the activity.
	 */
	protected void updateConfigurationFromRules( )
	{
		String search;
		String replace;
		
		// Apply all rules (if exist) to this attribute
		Apattribute attr = this.getm_attribute();
		if (attr == null)
			return;

		// Decisions are keyed by the attribute's ObjName, and each entry must be a
		// DisplayDecisionEnum with value 0, 1 or 2. Any other value throws AssertionException out
		// of this method.
		List decisions = (List)this.getm_activity().getDisplayDecision(attr.getObjName());
		
		if(decisions == null || decisions.isEmpty())
			return;
		
		Iterator iter = decisions.iterator();	
		while (iter.hasNext()) 
		{
			int decision = ((DisplayDecisionEnum)iter.next()).getValue();
			
			switch (decision)
			{
				case 0: // disabled
					search = ENABLED_TRUE;
					replace = ENABLED_FALSE; 
					break;
				
				case 1: // invisible
					search = VISIBLE_TRUE;
					replace = VISIBLE_FLASE; 
					break;
				
				case 2: // mandatory
					search = MANDATORY_FALSE;
					replace = MANDATORY_TRUE; 
					// Also update is mandatory DispItemAttribute's flag
					setm_isMandatory(true);
					break;
					
				default:
					throw new AssertionException("Unknown display decision");														
			}
				
			// update XML
			String s = this.getDispXML();
			if (s == null || s.length()==0 )
				s = defXmlAttribute;

			// Only the first occurrence is replaced. A fragment that is already in its replaced
			// form is not found, so repeating a decision changes nothing.
			int pos = s.indexOf(search);

			if (pos >= 0)
				this.setm_dispXML(s.substring(0, pos) + replace + s.substring(pos + search.length()));

		}

	}
	
	protected void setAttributeDisabled( )
	{
		String search = ENABLED_TRUE;
		String replace = ENABLED_FALSE;
		String s = this.getDispXML();
		if (s == null || s.length() == 0)
			s = defXmlAttribute;

		// This is the same single replacement as the disabled decision in
		// updateConfigurationFromRules, with the same fallback to defXmlAttribute.
		int pos = s.indexOf(search); //replace only once.
		if (pos >= 0) {
			this.setm_dispXML(s.substring(0, pos) + replace + s.substring(pos + search.length()));
		}

	}
	
    }
