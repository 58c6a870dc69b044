package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.TelNumberTypeTP;
import mellano.oms.pc.PcCatalogItem;

import java.util.Iterator;

/**
 * The type <code>TelephoneNumber</code> represents a telephone number technical product.
 */
public abstract class TelephoneNumber extends mellano.oms.osproduct.ApTech
    implements Persistent, OnCreate {
  /**
   * Names the attribute used as primary key; find and create take its value as pk.
   */
  public static final String atch$TelephoneNumber$PrimaryKey = "ObjName";

  /**
   * Constructor.
   */
  public TelephoneNumber() {
    super();
  }

  /**
   * Finds a TelephoneNumber  with the specified name.
   * @param     pk the telephone number to find
   * @return  an IlEntity representing a telephone number that has the specified name
   */
  public static IlEntity find(String pk) {
    // Looks up by primary key through the data manager and casts the result to IlEntity.
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(TelephoneNumber.class, pk);
  }

  /**
   * Creates a new instance of a TelephoneNumber.
   * @param     pk the name of the new telephone number
   * @return  the new instance of a telephone number
   */
  public static IlEntity create(String pk) throws DataManagerException {
    // Creates through the data manager under the given primary key; failures surface as
    // DataManagerException.
    return (IlEntity)DataManagerFactory.get().create(TelephoneNumber.class, pk);
  }

  /**
   * The parent runs first, then every property is reset: no type, number or vanity class, an empty
   * routing list and isPrimary false.
   */
  public void onCreate () {
    super.onCreate();
    setnumberType(null);
    settelephoneNumber(null);
    setvanityClass(null);
    setroutingPlans(EpiCollections.EMPTY_LISTSET);
    setisPrimary(false);
    return;
  }

  /*-- Accessors for property: NumberType --*/
  /**
   * Gets the value of the NumberType attribute.
   * @return the value of the property "NumberType".
   */ 
  protected abstract mellano.oms.infra.domains.TelNumberTypeTP.TelNumberType getnumberType();
  /**
   * Sets the value of the NumberType attribute.
   * @param val the "NumberType" value.
   */
  protected abstract void setnumberType(mellano.oms.infra.domains.TelNumberTypeTP.TelNumberType val);

  /*-- Accessors for property: TelephoneNumber --*/
  /**
   * Gets the value of the TelephoneNumber attribute.
   * @return the value of the property "TelephoneNumber".
   */ 
  protected abstract java.lang.String gettelephoneNumber();
  /**
   * Sets the value of the TelephoneNumber attribute.
   * @param val the "TelephoneNumber" value.
   */
  protected abstract void settelephoneNumber(java.lang.String val);

  /*-- Accessors for property: VanityClass --*/
  /**
   * Gets the value of the VanityClass attribute.
   * @return the value of the property "VanityClass".
   */ 
  protected abstract java.lang.String getvanityClass();
  /**
   * Sets the value of the VanityClass attribute.
   * @param val the "VanityClass" value.
   */
  protected abstract void setvanityClass(java.lang.String val);

  /*-- Accessors for property: RoutingPlans --*/
  /**
   * Gets the value of the RoutingPlans attribute.
   * @return RoutingReference list on the "RoutingPlans" property
   */ 
  protected abstract mellano.epi.util.ListSet getroutingPlans();
  /**
   * Resets the value of the property RoutingPlans
   * @param newval the "RoutingPlans" value.
   */
  protected abstract void setroutingPlans(mellano.epi.util.ListSet newval);
  /**
   * Adds a value to the RoutingPlans attribute.
   * @param addVal the "RoutingPlans" value.
   */
  protected abstract boolean addroutingPlans(mellano.oms.gndemo.RoutingReference addVal);
  /**
   * Removes a value of the RoutingPlans attribute.
   * @param rmVal the "RoutingPlans" value.
   */
  protected abstract boolean removeroutingPlans(mellano.oms.gndemo.RoutingReference rmVal);

  /*-- Accessors for property: IsPrimary --*/
  /**
   * Gets the value of the IsPrimary attribute.
   * @return the value of the property "IsPrimary".
   */ 
  protected abstract boolean getisPrimary();
  /**
   * Sets the value of the IsPrimary attribute.
   * @param val the "IsPrimary" value.
   */
  protected abstract void setisPrimary(boolean val);

/**
 * Attribute handle for property: numberType
 */
  public static final Attribute _numberType = Utils.requireAttribute(TelephoneNumber.class, "numberType");
/**
 * Attribute handle for property: telephoneNumber
 */
  public static final Attribute _telephoneNumber = Utils.requireAttribute(TelephoneNumber.class, "telephoneNumber");
/**
 * Attribute handle for property: vanityClass
 */
  public static final Attribute _vanityClass = Utils.requireAttribute(TelephoneNumber.class, "vanityClass");
/**
 * Attribute handle for property: routingPlans
 */
  public static final Attribute _routingPlans = Utils.requireAttribute(TelephoneNumber.class, "routingPlans");
/**
 * Attribute handle for property: isPrimary
 */
  public static final Attribute _isPrimary = Utils.requireAttribute(TelephoneNumber.class, "isPrimary");

  /**
   * Element type of routingPlans; addRoutingRef and removeRoutingRef cast each element to
   * RoutingReference to match.
   */
  public static final String atch$routingPlans$ElementType = "mellano.oms.gndemo.RoutingReference";

/**
* Returns the value of the property NumberType
* @return The value of the property. Returns null if property could not be read.
*/
public TelNumberTypeTP.TelNumberType getNumberTypeVal() 
{
    // Stays null if the read throws. A failed read then looks like an unset type, apart from the
    // 3009 message pushed on the session stack.
    TelNumberTypeTP.TelNumberType result = null;
    try {
        result = getnumberType();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
    return result;
}


/**
* Sets the value of the property NumberType
* @param newval The new value of the property.
* @return ErrorCode.successCN if the property value set was successfully, ErrorCode.errorCN otherwise.
*/
public ErrorCode setNumberTypeVal(TelNumberTypeTP.TelNumberType newval) 
{
    try {
        // The write goes through the _numberType handle, and its ErrorCode is returned as is.
        return setField(_numberType, newval);
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }

}


/**
* Returns the value of the property TelephoneNumber
* @return The value of the property. Returns null if property could not be read.
*/
public java.lang.String getTelephoneNumberVal() 
{
    java.lang.String result = null;
    try {
        result = gettelephoneNumber();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
    return result;
}


/**
* Sets the value of the property TelephoneNumber
* @param newval The new value of the property.
* @return ErrorCode.successCN if the property value set was successfully, ErrorCode.errorCN otherwise.
*/
public ErrorCode setTelephoneNumberVal(java.lang.String newval) 
{
    try {
        // Toll-free numbers are written to the main item's service id as well as to this item.
        TollfreeService mainItem = null;
        TelNumberTypeTP.TelNumberType phoneType = null;
        phoneType = getNumberTypeVal();
        if (phoneType != null) {
            // Compared by reference with the TFN domain value, so only that exact object triggers
            // the main item update.
            if (phoneType == TelNumberTypeTP.def.findByCode("TFN")) {
                // The cast expects a TFN number's main item to be a TollfreeService; any other
                // type throws, and the catch returns errorCN.
                mainItem = (TollfreeService) getMainItem();
                // The main item gets the number formatted by DemoUtil, while this item's service
                // id and property get it unformatted.
                if (mainItem.setServiceIdVal(mellano.oms.gndemo.DemoUtil.formatTelephoneNumber(Utils.strCast(newval))) !=
                        ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
            }
        }
        // Steps stop at the first failure, so the property is written only after every service id
        // update returned successCN.
        if (setServiceIdVal(Utils.strCast(newval)) != ErrorCode.successCN) {
            return ErrorCode.errorCN;
        }
        return setField(_telephoneNumber, newval);
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }

}


/**
* Returns the value of the property VanityClass
* @return The value of the property. Returns null if property could not be read.
*/
public java.lang.String getVanityClassVal() 
{
    java.lang.String result = null;
    try {
        result = getvanityClass();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
    return result;
}


/**
* Sets the value of the property VanityClass
* @param newval The new value of the property.
* @return ErrorCode.successCN if the property value set was successfully, ErrorCode.errorCN otherwise.
*/
public ErrorCode setVanityClassVal(java.lang.String newval) 
{
    try {
        return setField(_vanityClass, newval);
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }

}


/**
* Returns the value of the property RoutingPlans
* @return The value of the property. Returns an empty list set if property could not be read.
*/
public mellano.epi.util.ListSet getRoutingPlansVal() 
{
    mellano.epi.util.ListSet result = null;
    try {
        result = getroutingPlans();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        // A failed read yields the shared empty list set instead of null, so callers can iterate
        // without a null check.
        result = EpiCollections.EMPTY_LISTSET;
    }
    return result;
}


/**
* Sets the value of the property RoutingPlans
* @param newval The new value of the property.
* @return ErrorCode.successCN if the property value set was successfully, ErrorCode.errorCN otherwise.
*/
public ErrorCode setRoutingPlansVal(mellano.epi.util.ListSet newval) 
{
    try {
        // The property is emptied before setField runs. If setField then fails or throws, it stays
        // empty rather than keeping its former value.
        setroutingPlans(EpiCollections.EMPTY_LISTSET);
        return setField(_routingPlans, newval);
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }

}


/**
* Returns the value of the property IsPrimary
* @return The value of the property. Returns false if property could not be read.
*/
public boolean getIsPrimaryVal() 
{
    // A failed read also returns false, so false alone does not show the stored value.
    boolean result = false;
    try {
        result = getisPrimary();
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
    return result;
}


/**
* Sets the value of the property IsPrimary
* @param newval The new value of the property.
* @return ErrorCode.successCN if the property value set was successfully, ErrorCode.errorCN otherwise.
*/
public ErrorCode setIsPrimaryVal(boolean newval) 
{
    try {
        // setField takes an object, so the primitive is boxed to the shared Boolean constants.
        return setField(_isPrimary, newval?Boolean.TRUE:Boolean.FALSE);
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }

}


    /**
     * Reference-counts routing plans: each plan appears at most once in routingPlans, with a
     * counter of how often it was added. Adding the same plan twice gives one RoutingReference
     * with counter 2. A null plan returns errorCN.
     */
    public ErrorCode addRoutingRef(Routing iRoutingPlanRef)
    {
        try {
            Iterator _itr_r;
            ErrorCode status = null;
    
            RoutingReference r     = null;
            RoutingReference newRoutingRef      = null;
    
            if (iRoutingPlanRef == null) {
                return ErrorCode.errorCN;
            }
    
            _itr_r = getroutingPlans().iterator();
            while (_itr_r.hasNext()) {
                r = (RoutingReference)_itr_r.next();
                // Plans are matched by reference, not by equals.
                if ( r.getRoutingPlanVal() == iRoutingPlanRef) {
                    status = r.setRefCounterVal(r.getRefCounterVal()+1);
                    if (status != ErrorCode.successCN) {
                        return status;
                    }
                    return status;
                }
            }
    
            // The holder starts out null; Factory.createEntity puts the new entity in its value.
            IlEntityHolder newRoutingRefH = new IlEntityHolder(newRoutingRef);
            status = Factory.createEntity(RoutingReference.class, newRoutingRefH);
            
            newRoutingRef = (RoutingReference)newRoutingRefH.value;
            if (status != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
    
            status =  newRoutingRef.setRoutingPlanVal(iRoutingPlanRef);
    
            if (status != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }   
    
            // A fresh reference starts at 1 and joins the list only after its plan and counter
            // were set.
            status = newRoutingRef.setRefCounterVal(1);
            if (status != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
    
            addroutingPlans(newRoutingRef);
             return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    
    /**
     * Undoes one addRoutingRef: a counter of 3 becomes 2, and a counter of 1 removes the reference
     * from the list. A null plan, or one not in the list, returns errorCN.
     */
    public ErrorCode removeRoutingRef(Routing iRoutingPlanRef)
    {
        try {
            ErrorCode status = null;
    
            RoutingReference r           = null;
            Iterator _itr_r;
    
            if (iRoutingPlanRef == null) {
                return ErrorCode.errorCN;
            }
    
    
            _itr_r = getroutingPlans().iterator();
            while (_itr_r.hasNext()) {
                r = (RoutingReference)_itr_r.next();
                if ( r.getRoutingPlanVal() == iRoutingPlanRef) {
                    if (r.getRefCounterVal() == 1) {
                        // counter would get to zero - deleting Routing Ref
                        this.removeroutingPlans(r);
                        return ErrorCode.successCN;
                    } else {
                        status = r.setRefCounterVal(r.getRefCounterVal()-1);
                        if (status != ErrorCode.successCN) {
                            return status;
                        }
    
                        return status;
                    }
                }
            }
    
            return ErrorCode.errorCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    
    /**
     * Runs the parent defaults first, then sets the number type from the catalog item's caption:
     * TFN when the caption resolves to the TFN value, EXT for any other caption.
     */
    protected ErrorCode initDefaultAttributes(PcCatalogItem iCatalogItem)
    {
        try {
            ErrorCode status = null;
    
            status = super.initDefaultAttributes(iCatalogItem);
            if (status != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
            TelNumberTypeTP.TelNumberType telNumType = (TelNumberTypeTP.TelNumberType) TelNumberTypeTP.def.findByCode("TFN");
            TelNumberTypeTP.TelNumberType capValType = (TelNumberTypeTP.TelNumberType) TelNumberTypeTP.def.findByCode(iCatalogItem.getCaptionVal());
    
            // Domain values are compared by reference, as in setTelephoneNumberVal.
            if (telNumType == capValType) {
                status = setNumberTypeVal(telNumType);
            } else {
                status = setNumberTypeVal( (TelNumberTypeTP.TelNumberType)TelNumberTypeTP.def.findByCode("EXT"));
            }
            if (status != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
    
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    

}
