/*
 * Backs one tab that edits the attributes of a negotiated ApCpe inside an order action: delivery
 * method, serial number, provider, acquisition type, extension count, plus catalog-derived
 * supplier, bar code, warranty and a feature list. init() must run first; it stores the owning
 * NegotiateCpeAttrsAndFeatures and the negotiated ApCpe that nearly every other method
 * dereferences, then seeds the fields from the ApCpe and its catalog properties.
 * setDisplayFieldInformationVal() turns the loaded state into enabled/mandatory flags, and
 * checkAttr() validates the edits, writes them into a change version of the ApCpe and pushes the
 * features. Almost every method catches its own exceptions, pushes an IlMessage 3009 onto the
 * session message stack and returns a fallback (null, false, errorCN or a sentinel) instead of
 * throwing.
 */
package mellano.oms.osact.cpe;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.ahi.ahsynch.SyncHandler;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynAcquisitionTypeTP;
import mellano.oms.infra.domains.dynamic.DynBarCodeTP;
import mellano.oms.infra.domains.dynamic.DynCPEDeliveryMethodTP;
import mellano.oms.infra.domains.dynamic.DynFlagTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynProviderTP;
import mellano.oms.infra.domains.dynamic.DynSupplierTP;
import mellano.oms.infra.domains.dynamic.DynWarrantyPeriodTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.general.DispFeature;
import mellano.oms.osproduct.ApCpe;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract; the raw get/set pairs are supplied by a subclass, while the concrete methods here hold
 * the tab's logic. The protected hooks isGeneralDiff, setAdditioanlAttrDisply and
 * handleNonTechDeliveryMethod do nothing here, so a subclass can add checks without touching the
 * flow.
 */
public abstract class CpeAttributesTab extends DisplayBase
  implements Persistent {

  /**
   * Name of the primary-key attribute; find() and create() pass their key string for it.
   */
  public static final String atch$CpeAttributesTab$PrimaryKey = "ObjName";
  /**
   * Attribute handles resolved once, at class load, from the property names; the ...Val wrappers
   * below hand them to getField/setField.
   */
  public static final Attribute _deliveryMethod = Utils.requireAttribute(CpeAttributesTab.class,
                                                                         "deliveryMethod");
  public static final Attribute _serialNumber = Utils.requireAttribute(CpeAttributesTab.class,
                                                                         "serialNumber");
  public static final Attribute _provider = Utils.requireAttribute(CpeAttributesTab.class,
                                                                         "provider");
  public static final Attribute _acquisitionType = Utils.requireAttribute(CpeAttributesTab.class,
                                                                         "acquisitionType");
  public static final Attribute _m_confirmDeliveryFlag1 = Utils.requireAttribute(CpeAttributesTab.class,
                                                                         "m_confirmDeliveryFlag1");
  public static final Attribute _barCode = Utils.requireAttribute(CpeAttributesTab.class,
                                                      "barCode");
  public static final Attribute _extensionsNumber = Utils.requireAttribute(CpeAttributesTab.class,
                                                         "extensionsNumber");
  public static final Attribute _m_deliveryDate = Utils.requireAttribute(CpeAttributesTab.class,
                                            "m_deliveryDate");
  public static final Attribute _supplier = Utils.requireAttribute(CpeAttributesTab.class,
                                                     "supplier");
  public static final Attribute _warrantyPeriod = Utils.requireAttribute(CpeAttributesTab.class,
             "warrantyPeriod");
  /**
   * Element type name passed to ActivityServices.getFeaturesDisps in initCpeFeatures, so that the
   * display objects it builds are DispCpeFeatures.
   */
  public static final String atch$m_dispCpeFeatures$ElementType ="mellano.oms.osact.cpe.DispCpeFeatures";

  public static int taxipostDeliveryMinDays;

/** Static method for finding a CpeAttributesTab object. */
  public static IlEntity find ( String PrimaryKey_ ) {
    // The data manager's result is cast to IlEntity; when no object matches the key, the caller
    // gets whatever the data manager returns.
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey( CpeAttributesTab.class, PrimaryKey_ ) ;
  }


/** Static method for creating a CpeAttributesTab object. */
  public static IlEntity create ( String PrimaryKey_ ) throws DataManagerException {
    // Unlike the instance methods, a DataManagerException is thrown to the caller rather than
    // pushed onto the message stack.
    return (IlEntity)DataManagerFactory.get().create( CpeAttributesTab.class, PrimaryKey_ ) ;
  }


/** Provides access to the field 'ahi'. */
  protected abstract NegotiateCpeAttrsAndFeatures getahi();
  
  /**
   * Set only in initActivityAttributes; until then getahi() gives nothing that initCpeFeatures,
   * updateCpeWithChanges or checkAttr can use.
   */
  protected abstract void setahi( NegotiateCpeAttrsAndFeatures ahi );

  /**
   * Raw accessors: initAttrFromCatalog and initAttrFromAP write through these setters directly,
   * bypassing setField.
   */
  public abstract DynSupplierTP.DynSupplier getsupplier();
  
  public abstract void setsupplier( DynSupplierTP.DynSupplier supplier );

  public abstract DynWarrantyPeriodTP.DynWarrantyPeriod getwarrantyPeriod();
  
  public abstract void setwarrantyPeriod( DynWarrantyPeriodTP.DynWarrantyPeriod warrantyPeriod );
/** Provides access to the field 'deliveryMethod'. */
  
  public abstract DynCPEDeliveryMethodTP.DynCPEDeliveryMethod getdeliveryMethod();
  
  public abstract void setdeliveryMethod( DynCPEDeliveryMethodTP.DynCPEDeliveryMethod deliveryMethod );

/** Provides access to the field 'serialNumber'. */
  public abstract String getserialNumber();
  
  public abstract void setserialNumber( String serialNumber );
/** Provides access to the field 'provider'. */
  
  public abstract DynProviderTP.DynProvider getprovider();
  
  public abstract void setprovider( DynProviderTP.DynProvider provider );

/** Provides access to the field 'm_dispCpeFeatures', a list of DispCpeFeatures. */
  public abstract List getm_dispCpeFeatures();
  
  /**
   * Replaces the whole list; setDispCpeFeatures and initCpeFeatures both go through it.
   */
  public abstract void setm_dispCpeFeatures( List m_dispCpeFeatures );
  
  /**
   * Its boolean result is ignored by setDispCpeFeatures.
   */
  public abstract boolean addm_dispCpeFeatures( DispCpeFeatures dispCpeFeature );

/** Provides access to the field 'acquisitionType'. */
  
  public abstract DynAcquisitionTypeTP.DynAcquisitionType getacquisitionType();
  
  public abstract void setacquisitionType( DynAcquisitionTypeTP.DynAcquisitionType acquisitionType );

/** Provides access to the field 'm_confirmDeliveryFlag1' (confirm delivery). */
  public abstract boolean getm_confirmDeliveryFlag1();
  
  public abstract void setm_confirmDeliveryFlag1( boolean m_confirmDeliveryFlag1 );

  /**
   * Copied from the owning activity in initActivityAttributes; while true, the confirm-delivery
   * box stays disabled and is not demanded by checkAttr.
   */
  public abstract boolean getm_isChangeMode();
  
  public abstract void setm_isChangeMode( boolean m_isChangeMode );
/** Provides access to the field 'barCode'. */
  
  public abstract DynBarCodeTP.DynBarCode getbarCode();
  
  public abstract void setbarCode( DynBarCodeTP.DynBarCode barCode );

/** Provides access to the field 'm_deliveryDate'. */
  protected abstract Date getm_deliveryDate();
  
  protected abstract void setm_deliveryDate( Date m_deliveryDate );

  protected abstract boolean getm_isPrivilegedForPOS();

  protected abstract void setm_isPrivilegedForPOS( boolean m_isPrivilegedForPOS );  

  /**
   * Negotiated CPE, set in initActivityAttributes; the comparison, display and init helpers all
   * call it, so before init they fail into their catch blocks.
   */
  protected abstract ApCpe getm_NegCpe();
  
  protected abstract void setm_NegCpe( ApCpe CpeObjectInfo );
  
  /**
   * Stored from the order action in initActivityAttributes; setSerialNumberDisplay uses it to
   * decide whether serial number is editable.
   */
  protected abstract ActionTypeTP.ActionType getm_orderActionType();
  
  protected abstract void setm_orderActionType( ActionTypeTP.ActionType m_orderActionType );
  
  /**
   * True only when the order mode is DynOrderModeTP.RA; setProviderDisplay then enables the
   * provider field.
   */
  protected abstract boolean getm_isRetroactiveMode();
  
  protected abstract void setm_isRetroactiveMode( boolean m_isRetroactiveMode );
/** Provides access to the field 'extensionsNumber'. */
  public abstract int getextensionsNumber();
  
  public abstract void setextensionsNumber( int extensionsNumber );

  /**
   * Returns -2147483647 (Integer.MIN_VALUE + 1) when reading fails, and isExtensionsNumberDiff
   * treats that same value as "no number".
   */
  public int getExtensionsNumberVal() {
     try {
       // getField's result is discarded; the value comes from the raw getter, and an exception
       // from either lands in the catch.
       getField( _extensionsNumber );
       return getextensionsNumber( );
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
      return -2147483647;
    }
  }


  public void setExtensionsNumberVal(int newval) {
    try {
       // The int is boxed for setField; the ErrorCode setField returns is dropped, so callers
       // learn of failure only through the message stack.
       setField( _extensionsNumber, new Integer(newval ) );
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
  }

/**
 * The ...ForGui setters are void wrappers for the screen: they call the ErrorCode-returning setter
 * and discard its code, so only an exception is reported.
 */
public void setConfirmDeliveryFlag1ForGui(boolean newval) {
    try {
       setConfirmDeliveryFlag1( newval);
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
  }

  public void setAcquisitionTypeForGui(DynAcquisitionTypeTP.DynAcquisitionType newval) {
    try {
       setAcquisitionTypeVal( newval );
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
  }


   public void setDeliveryDateForGui(Date newval) {
    try {
       setDeliveryDate( newval);
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
  }

  public void setDeliveryMethodForGui(DynCPEDeliveryMethodTP.DynCPEDeliveryMethod newval) {    
    try {
       setDeliveryMethodVal( newval );
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
  }

  public void setSerialNumberForGui(String newval) {    
    try {
       setSerialNumberVal( newval );
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
  }


  public void setProviderForGui(DynProviderTP.DynProvider newval) {    
    try {
       setProviderVal( newval );
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
  }

  /**
   * Reads the raw getter directly, without a getField call first.
   */
  public boolean getIsChangeMode() {
    try {
       return getm_isChangeMode();
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	      
    }
    return false;
  }

  public boolean getConfirmDeliveryFlag1() {
    try {
        getField(_m_confirmDeliveryFlag1);
        return getm_confirmDeliveryFlag1();
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	         
    }
    return false;
  }


  public ErrorCode setConfirmDeliveryFlag1(boolean newval) {
    try {
        // The boolean is passed as one of the shared Boolean constants.
        return setField(_m_confirmDeliveryFlag1, (newval ? Boolean.TRUE : Boolean.FALSE));
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	            
    }
    // errorCN is reached only after an exception; otherwise the caller gets setField's own code.
    return ErrorCode.errorCN;
  }


  /**
   * The getters in this pattern return null after an exception, which the comparison helpers
   * cannot tell apart from an unset value.
   */
  public DynAcquisitionTypeTP.DynAcquisitionType getAcquisitionTypeVal() {
    try {
        getField(_acquisitionType);
        return getacquisitionType();
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
    return null;
  }


  public ErrorCode setAcquisitionTypeVal(DynAcquisitionTypeTP.DynAcquisitionType newval) {
    try {
        return setField(_acquisitionType, newval);
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
    return ErrorCode.errorCN;
  }


  public DynBarCodeTP.DynBarCode getBarCodeVal() {
    try {
        getField(_barCode);
        return getbarCode();
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
    return null;
  }


  public Date getDeliveryDate() {
    try {
        getField(_m_deliveryDate);
        return getm_deliveryDate();
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
    return null;
  }


  public ErrorCode setDeliveryDate(Date newval) {
    try {
        return setField(_m_deliveryDate, newval);
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
    return ErrorCode.errorCN;
  }


  public DynSupplierTP.DynSupplier getCpeSupplier() {
    try {
        getField(_supplier);
        return getsupplier();
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
    return null;
  }


  public ErrorCode setCpeSupplier(DynSupplierTP.DynSupplier newval) {
    try {
        return setField(_supplier, newval);
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
    return ErrorCode.errorCN;
  }


  public DynWarrantyPeriodTP.DynWarrantyPeriod getWarrantyPeriodVal() {
    try {
        getField(_warrantyPeriod);
        return getwarrantyPeriod();
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
    return null;
  }

  public DynCPEDeliveryMethodTP.DynCPEDeliveryMethod getDeliveryMethodVal() {
    try {
        getField(_deliveryMethod);
        return getdeliveryMethod();
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
    return null;
  }

  public ErrorCode setDeliveryMethodVal(DynCPEDeliveryMethodTP.DynCPEDeliveryMethod newval) {
    try {
        return setField(_deliveryMethod, newval);
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
    return ErrorCode.errorCN;
  }


  public String getSerialNumberVal() {
    try {
        getField(_serialNumber);
        return getserialNumber();
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
    return null;
  }

  public ErrorCode setSerialNumberVal(String newval) {
    try {
        return setField(_serialNumber, newval);
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
    return ErrorCode.errorCN;
  }


  public DynProviderTP.DynProvider getProviderVal() {
    try {
        getField(_provider);
        return getprovider();
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
    return null;
  }

  public ErrorCode setProviderVal(DynProviderTP.DynProvider newval) {
    try {
        return setField(_provider, newval);
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
    return ErrorCode.errorCN;
  }

  /**
   * Export metadata naming the feature-list accessors and their signatures.
   */
  public static final java.lang.String atch$DispCpeFeatures$ExportAsMethod = null;
  public static final String  atch$getDispCpeFeatures$Signature="mellano.oms.osact.cpe.DispCpeFeatures[] getDispCpeFeatures( )";
  public static final String  atch$setDispCpeFeatures$Signature="void setDispCpeFeatures( mellano.oms.osact.cpe.DispCpeFeatures[])";

  public List getDispCpeFeatures() {
    try {
        return getm_dispCpeFeatures();
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
    // An exception yields an empty list, so callers can iterate without a null check.
    return Collections.EMPTY_LIST;
  }

  /**
   * Rebuilds the feature list from the given one; a null argument throws inside the try, is
   * reported, and leaves the list just set to empty.
   */
  public void setDispCpeFeatures(java.util.List disp) {
    try {
       // Resets to empty first, so the result holds only the given features, not an append to the
       // old ones.
       setm_dispCpeFeatures(Collections.EMPTY_LIST);
       if (!disp.isEmpty()) {
         for (Iterator iterator = disp.iterator(); iterator.hasNext();) {
           DispCpeFeatures feature = (DispCpeFeatures)iterator.next();
           // Each element is cast to DispCpeFeatures; an element of another type throws
           // ClassCastException, stopping the copy part way with the earlier elements already
           // added.
           addm_dispCpeFeatures( feature );
         }
       }
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	    
    }
  }
  
  /**
   * Extra comparison for isCpeChanged; false here, so only the other five checks count unless a
   * subclass overrides it.
   */
  protected boolean isGeneralDiff () {
    return false;
  }
  
  /**
   * Compares the tab's acquisition type with the negotiated CPE's by reference. Both null gives
   * false, one null gives true, and two different objects give true even if they stand for the
   * same code.
   */
  protected boolean isAcquisitionDiff () {
    try {
      DynAcquisitionTypeTP.DynAcquisitionType acquisition1 = null;
      DynAcquisitionTypeTP.DynAcquisitionType acquisition2 = null;
      
      acquisition1 = getAcquisitionTypeVal();
      acquisition2 = getm_NegCpe().getAcquisitionTypeVal();
            
      // Since the middle clause demands equal references, the two outer clauses are always met
      // when it holds, so the test is exactly acquisition1 == acquisition2.
      if ( ( ( acquisition2 != null ) || ( acquisition1 == null ) ) &&
        ( acquisition1 == acquisition2 ) && 
        ( ( acquisition1 != null ) || (acquisition2 == null ) ) ) {        
        return false;
      } else
        return true;
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	        
    }
    // An exception counts as "not changed", so a failed read never by itself triggers a change
    // version in updateCpeWithChanges.
    return false;
  }  
  
  /**
   * Same reference test as isAcquisitionDiff, for the provider.
   */
  protected boolean isProviderDiff () {
    try {
      DynProviderTP.DynProvider pr1 = null;
      DynProviderTP.DynProvider pr2 = null;
      
      pr1 = getProviderVal();
      pr2 = getm_NegCpe().getProviderVal();
      
      // Reduces to pr1 == pr2; the null clauses add nothing once the references are equal.
      if ( ( ( pr2 != null ) || ( pr1 == null ) ) &&
        ( pr1 == pr2 ) && 
        ( ( pr1 != null ) || (pr2 == null ) ) ) {
        return false;
      } else
        return true;
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	        
    }
    return false;
  }
  
  /**
   * Same pattern with the int sentinel in place of null: the test reduces to ext1 != ext2, so 3
   * against 3 gives false and 3 against -2147483647 gives true.
   */
  protected boolean isExtensionsNumberDiff () {
    try {
      // The initial values are overwritten at once; only the sentinel returned by
      // getExtensionsNumberVal on failure matters.
      int ext1 = -2147483647;
      int ext2 = -2147483647;
      
      ext1 = getExtensionsNumberVal();
      ext2 = getm_NegCpe().getExtensionNumber();
      
      if ( ( ( ext2 != -2147483647 ) || ( ext1 == -2147483647 ) ) &&
        ( ext1 == ext2 ) && 
        ( ( ext1 != -2147483647 ) || (ext2 == -2147483647 ) ) ) {        
        return false;
      } else
        return true;
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	        
    }    
    return false; 
  }  
  
  /**
   * Same reference test as isAcquisitionDiff, for the delivery method.
   */
  protected boolean isDeliveryMethodDiff () {
    try {
      DynCPEDeliveryMethodTP.DynCPEDeliveryMethod dm1 = null;
      DynCPEDeliveryMethodTP.DynCPEDeliveryMethod dm2 = null;
      
      dm1 = getDeliveryMethodVal();
      dm2 = getm_NegCpe().getDeliveryMethodVal();
      
      if ( ( ( dm2 != null ) || ( dm1 == null ) ) &&
        ( dm1 == dm2 ) && 
        ( ( dm1 != null ) || (dm2 == null ) ) ) {
        return false;
      } else
        return true;
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	        
    }    
    return false;
  }
  
  /**
   * Compares the tab's serial number with the CPE's service id by value. null/null gives false,
   * null/"A1" gives true, "A1"/null gives true because equals(null) is false, and two separate
   * "A1" strings give false.
   */
  protected boolean isSerialNumDiff () {
    try {
      String sid1 = null;
      String sid2 = null;
      
      sid1 = getSerialNumberVal();
      sid2 = getm_NegCpe().getServiceIdVal();
      
      boolean isNull1 = ( sid1 == null );
      boolean isNull2 = ( sid2 == null );
      
      if ( isNull1 && isNull2 ) {
        return false;
      } else if ( isNull1 ) {
        return true;
      } else {
        return ( !sid1.equals( sid2 ) );
      }
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);
    }    
    return false;
  }
  
  /**
   * Runs the six checks in order and returns at the first true; each check catches its own
   * exceptions, so the outer catch rarely fires.
   */
  public boolean isCpeChanged () {
    try {
      if ( isDeliveryMethodDiff() ) {
        return true;
      }
      if ( isSerialNumDiff() ) {
        return true;
      }       
      if ( isProviderDiff() ) {
        return true;
      }
      if ( isAcquisitionDiff() ) {
        return true;
      }
      if ( isGeneralDiff() ) {
        return true;  
      }           
      if ( isExtensionsNumberDiff() ) {
        return true;
      }      
        
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);
  			IlSession.getSession().getMessageStack().push(msg);
    }
    return false;
  }   
  
  /**
   * Screen handler for a delivery-method change: the confirm-delivery box is enabled only outside
   * change mode and only for DynCPEDeliveryMethodTP.CST. In change mode with CST, or with any
   * other method, it is disabled.
   */
  public ErrorCode onClickDelivery(DynCPEDeliveryMethodTP.DynCPEDeliveryMethod newVal) {
    try  {
      if ( (!getm_isChangeMode()) && isCustDeliveryMethod( newVal) ){
        setEnabled("m_confirmDeliveryFlag1",true);
      } else {
        setEnabled("m_confirmDeliveryFlag1",false);
      }
      return ErrorCode.successCN;
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	  
    }
    return ErrorCode.errorCN;
  }
  
  
  /**
   * True only when the CPE's serial-number indicator is the DynFlagTP.Yes instance; any other
   * value or an exception gives false.
   */
  protected boolean isSerialNumberRequired () {
    try {
      if (getm_NegCpe().getSerialNumberIndicator() != DynFlagTP.Yes )
        return false;
      return true;
    }catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	        
    }    
    return false;
  }

  /**
   * Serial number is made mandatory only for the main CPE when the indicator demands it; nothing
   * here sets it back to optional. Its enabled state follows whether OaNameGroup classes the order
   * action type as a provide action.
   */
  protected void setSerialNumberDisplay( ) {
    try {
      /**set mandatory serial number**/
      if (getm_NegCpe().isMain() && 
          isSerialNumberRequired()) {
        setMandatory("serialNumber",true);
      }
      /**set enabled serial number**/
      setEnabled("serialNumber" , OaNameGroup.getInstance().isProvideOA ( getm_orderActionType() ) );
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	        
    }
  }
  
  /**
   * Only ever enables the provider field; outside retroactive mode the field keeps whatever state
   * it already had.
   */
  protected void setProviderDisplay( ) {
    try {
      if (getm_isRetroactiveMode())
        setEnabled("provider",true);
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	        
    }    
  }   
  
  /**
   * Reads the raw delivery-method getter and checks it against DynCPEDeliveryMethodTP.BGC by
   * reference.
   */
  protected boolean isTechDeliveryMethod() {
    try {
      if (getdeliveryMethod() != DynCPEDeliveryMethodTP.BGC )
        return false;
      return true;
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	        
    }    
    return false;
  }
  
  /**
   * null or any value other than DynCPEDeliveryMethodTP.CST gives false.
   */
  protected boolean isCustDeliveryMethod(DynCPEDeliveryMethodTP.DynCPEDeliveryMethod iCheckVal) {
    try {
      if (iCheckVal != DynCPEDeliveryMethodTP.CST )
        return false;
      return true;
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	        
    }    
    return false;
  }  
  
  /**
   * Makes the confirm box mandatory for CST at display time, while checkAttr enforces it only
   * outside change mode.
   */
  protected void setConfirmDeliveryDisplay() {
    try {
      if ( isCustDeliveryMethod ( getdeliveryMethod()) ) 
        setMandatory("m_confirmDeliveryFlag1",true);
         
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	            
    }
  }   

  /**
   * Display hook called last by setDisplayFieldInformationVal; does nothing here.
   */
  protected void setAdditioanlAttrDisply() {
    return;
  }

  /**
   * Applies the display rules in a fixed order. Each step is void and catches its own exceptions,
   * so this returns successCN unless something outside them throws.
   */
  public ErrorCode setDisplayFieldInformationVal() {
    try {

      setSerialNumberDisplay( );
      setProviderDisplay( );
      setConfirmDeliveryDisplay();
      setAdditioanlAttrDisply();
      return ErrorCode.successCN;
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	           
    }
    return ErrorCode.errorCN;

  }
  
  /**
   * Fills supplier, bar code, warranty period and provider from the negotiated CPE's named
   * properties, mapping each code string to its dynamic-domain value with findByCode. init runs
   * this after initAttrFromAP, so provider comes from the catalog property rather than from the
   * CPE's current provider.
   */
  protected ErrorCode initAttrFromCatalog() {
    try {
      String barCodeValue = null;      
      setsupplier((DynSupplierTP.DynSupplier)DynSupplierTP.def.findByCode(ActivityServices.getPropertyValue( getm_NegCpe(), "supplier")));
      barCodeValue = ActivityServices.getPropertyValue( getm_NegCpe(), "barCode");      
      setbarCode((DynBarCodeTP.DynBarCode)DynBarCodeTP.def.findByCode(barCodeValue));

      setwarrantyPeriod((DynWarrantyPeriodTP.DynWarrantyPeriod)DynWarrantyPeriodTP.def.findByCode(ActivityServices.getPropertyValue( getm_NegCpe(), "warrantyPeriod")));
      setprovider((DynProviderTP.DynProvider)DynProviderTP.def.findByCode( ActivityServices.getPropertyValue(getm_NegCpe(),"provider")));


      return ErrorCode.successCN;
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	           
    }
    return ErrorCode.errorCN;
  }
  

  /**
   * Seeds the editable fields from the negotiated CPE itself. Delivery method and acquisition type
   * fall back to the CPE's catalog property when the CPE carries none, serial number is taken from
   * the service id, and the extension count is copied as is.
   */
  protected ErrorCode initAttrFromAP() {
    try {

      setdeliveryMethod(getm_NegCpe().getDeliveryMethodVal());
      // The fallback runs only when the CPE had no delivery method, so a value already on the CPE
      // always wins over the catalog default.
      if (getdeliveryMethod() == null)
      setdeliveryMethod((DynCPEDeliveryMethodTP.DynCPEDeliveryMethod)DynCPEDeliveryMethodTP.def.findByCode( ActivityServices.getPropertyValue(getm_NegCpe(),"deliveryMethod")));
      setserialNumber(getm_NegCpe().getServiceIdVal());

      setacquisitionType(getm_NegCpe().getAcquisitionTypeVal());
      if (getacquisitionType() == null)
      setacquisitionType((DynAcquisitionTypeTP.DynAcquisitionType)DynAcquisitionTypeTP.def.findByCode( ActivityServices.getPropertyValue(getm_NegCpe(),"acquisitionType")));
      setextensionsNumber(getm_NegCpe().getExtensionNumber());

      return ErrorCode.successCN;
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	           
    }
    return ErrorCode.errorCN;
  }  

	/**
	 * Builds the feature display list for the tab from ActivityServices, casting each entry to
	 * DispCpeFeatures, and replaces m_dispCpeFeatures with it. Any failure, a bad cast included,
	 * is reported and returns errorCN without touching the stored list.
	 */
	protected ErrorCode initCpeFeatures() {
		try {

			ListSet features = EpiCollections.EMPTY_LISTSET;

			List tempFeatureDisps = Collections.EMPTY_LIST;

			// Typed to DispCpeFeatures, so only that type is accepted as it fills.
			List tempCpeFeatureDisps = new ProtectableList(new TypedList(DispCpeFeatures.class), true);


			// Collects the CPE's subordinates linked with association CN in role FE, with an empty
			// catalog-item-type list passed as the third filter.
			features = new ProtectableListSet(getm_NegCpe().
																 getSubordinates(
																		 EpiCollections.singletonTypedList(
																				 AssociationTypeTP.AssociationType.class,
																				 AssociationTypeTP.CN),
																		 EpiCollections.singletonTypedList(
																				 RoleTP.Role.class, RoleTP.FE),
																		 new TypedList(CatalogItemTypeTP.CatalogItemType.class),
																		 null, null));

			// Asks for the feature displays of the CPE held by the owning activity, passing its
			// provide-new flag, the "PCandAP" selector and this tab's element type name.
			tempFeatureDisps = new ProtectableList(ActivityServices.getFeaturesDisps(
			getahi().getIsProvideNewVal(),getahi().getCpe(),"PCandAP",atch$m_dispCpeFeatures$ElementType));

			if (!tempFeatureDisps.isEmpty()) {
				for (Iterator featureIter = tempFeatureDisps.iterator();
						 featureIter.hasNext(); ) {
					DispFeature dispFeature = (DispFeature) featureIter.next();
					tempCpeFeatureDisps.add((DispCpeFeatures)dispFeature);
				}
			}

      // Stored only after every entry has been cast, so a failure earlier leaves the previous list
      // in place.
      setm_dispCpeFeatures(tempCpeFeatureDisps);

			return ErrorCode.successCN;
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	           
    }
    return ErrorCode.errorCN;
	}

  /**
   * Must run before every other init step: it stores the owning activity, order action type,
   * retroactive flag, negotiated CPE and change mode that the rest of the class reads.
   */
  protected ErrorCode initActivityAttributes() {
    try {
      OmOrder currentOrder        = null;
      OmOrderAction orderAction = null;

      // getAhi() is cast to the concrete activity type; an activity of another type throws
      // ClassCastException, reported as 3009.
      setahi((NegotiateCpeAttrsAndFeatures)getAhi());

      // The holder is an out-parameter: getOrderAction fills holder.value and reports success
      // through its return code.
      OmOrderActionHolder orderActionH=new OmOrderActionHolder(orderAction);
      if (getahi().getOrderAction( orderActionH ) != ErrorCode.successCN){
        orderAction = orderActionH.value;
        return ErrorCode.errorCN;
      }
      else
        orderAction = orderActionH.value;

        setm_orderActionType(orderAction.getOrderTypeNameVal());
      // getOrderVal(false); a null order stops init with message 611 before any CPE state is
      // stored.
      currentOrder = orderAction.getOrderVal(false);

        if (currentOrder == null) {
          IlSession.getSession().getMESSAGE_STACKVal().push(611,new TypedList(String.class),null,null,null, null, 0);
          return ErrorCode.errorCN;
        }
        // Runs only after the null check above.
        setRetrocativeMode(currentOrder);

        // The negotiated CPE is taken from the activity here; updateCpeWithChanges later swaps the
        // activity's CPE but not this field.
        setm_NegCpe(getahi().getCpe());
        setm_isChangeMode(getahi().getIsChangeMode());
        // Cleared on every init, so delivery must be confirmed again after each reload.
        setm_confirmDeliveryFlag1(false);
      return ErrorCode.successCN;
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	           
    }
    return ErrorCode.errorCN;
  }
  
   /**
    * Maps the order mode to the retroactive flag: DynOrderModeTP.RA gives true, any other mode
    * gives false.
    */
   protected void setRetrocativeMode(OmOrder iCurrentOrder){
    try {
      if (iCurrentOrder.getOrderModeVal() == DynOrderModeTP.RA)
        setm_isRetroactiveMode(true);
      else
        setm_isRetroactiveMode(false);
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	           
    }
  }   

  /**
   * Runs the init steps in dependency order: activity state first, since the next two need the
   * negotiated CPE, then CPE values, then catalog values that may overwrite them. The first
   * failing step returns errorCN and skips the rest.
   */
  @Override
  public ErrorCode init(  ) {
    try {
      ErrorCode localStatus       = null;

      localStatus = initActivityAttributes();           
        if (localStatus != ErrorCode.successCN)
          return ErrorCode.errorCN;
      localStatus = initAttrFromAP();       
      if (localStatus != ErrorCode.successCN)
        return ErrorCode.errorCN;
      localStatus = initAttrFromCatalog();      
      if (localStatus != ErrorCode.successCN)
        return ErrorCode.errorCN;
			// Its ErrorCode is ignored, so a feature-loading failure is reported on the stack but
			// init still returns successCN.
			initCpeFeatures();			

      return ErrorCode.successCN;
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	           
    }
    return ErrorCode.errorCN;
  }
  
  /**
   * Only when isCpeChanged reports a difference does this ask the negotiated CPE for a change
   * version, install it on the owning activity and copy the five editable values into it. Nothing
   * changed means no new version and successCN.
   */
  protected ErrorCode updateCpeWithChanges() {
    try {
      ApCpe localCPE = null;
      if (isCpeChanged()) {
        // From here getahi().getCpe() is the change version, while getm_NegCpe() still returns the
        // original used for comparison.
        getahi().setCpe((ApCpe)getm_NegCpe().getVersionForChange());
        localCPE = getahi().getCpe();
        // A null change version is reported as message 613 and fails the update.
        if (localCPE == null) {
          IlSession.getSession().getMESSAGE_STACKVal().push(613,new TypedList(String.class),null,null,null, null, 0);
          return ErrorCode.errorCN;
        }
        // Values are read through the ...Val wrappers, so each goes through getField, and a failed
        // read passes its fallback (null or -2147483647).
        localCPE.setProviderVal(getProviderVal());
        localCPE.setDeliveryMethodVal(getDeliveryMethodVal());
        localCPE.setServiceIdVal(getSerialNumberVal());
        localCPE.setAcquisitionTypeVal(getAcquisitionTypeVal());
        localCPE.setExtensionNumber(getExtensionsNumberVal());
      }
      return ErrorCode.successCN;
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	           
    }
    return ErrorCode.errorCN;
  }   
  
  /**
   * Hook for extra delivery-method handling before the confirm and serial checks; returns
   * successCN here.
   */
  protected ErrorCode handleNonTechDeliveryMethod(OmOrderAction iOrderAction) {
    try {

      return ErrorCode.successCN;
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	        
    }
    return ErrorCode.errorCN;
  }

  /**
   * Completion check for the activity. Every early return sets oStatus to Failure and pushes a
   * message where the code gives one; only the final path sets Success. On an exception oStatus is
   * left untouched and errorCN is returned.
   */
  public ErrorCode checkAttr(ActivityCompletionStatusHolder oStatus) {
    try {
      ErrorCode stat              = null;
      OmOrderAction orderAction = null;

      // The code returned by getOrderAction is not checked here; a null order action surfaces only
      // at the action-type test near the end, where it throws into the catch.
      OmOrderActionHolder orderActionH=new OmOrderActionHolder(orderAction);
      getahi().getOrderAction(orderActionH);
      orderAction = orderActionH.value;

    //check mandatory field
      if ( getdeliveryMethod() == null ){
        // Message 614: delivery method is required, read from the raw getter.
        IlSession.getSession().getMESSAGE_STACKVal().push(614,new TypedList(String.class),null,null,null, null, 0);
        oStatus.value = ActivityCompletionStatusTP.Failure;
        return ErrorCode.errorCN;
      }

      stat = handleNonTechDeliveryMethod(orderAction);

      if ( stat != ErrorCode.successCN ){
        oStatus.value = ActivityCompletionStatusTP.Failure;
        return ErrorCode.errorCN;
      }

      // Message 615: with CST delivery outside change mode, the confirm flag must be set.
      if ( (!getm_confirmDeliveryFlag1()) &&
         isCustDeliveryMethod( getdeliveryMethod()  ) &&
          !getm_isChangeMode() )  {
          IlSession.getSession().getMESSAGE_STACKVal().push(615,new TypedList(String.class),null,null,null, null, 0);
          oStatus.value = ActivityCompletionStatusTP.Failure;
          return ErrorCode.errorCN;
      }

      // Message 616: only null counts as a missing serial number, so an empty string passes.
      if ( getserialNumber() == null &&
                    isSerialNumberRequired() ) {
          IlSession.getSession().getMESSAGE_STACKVal().push(616,new TypedList(String.class),null,null,null, null, 0);
          oStatus.value = ActivityCompletionStatusTP.Failure;
          return ErrorCode.errorCN;
       }

      // Must precede the feature update, since that writes to getahi().getCpe(), which this step
      // may have replaced with the change version.
      stat = updateCpeWithChanges();
      if (stat != ErrorCode.successCN) {
        oStatus.value = ActivityCompletionStatusTP.Failure;
        return ErrorCode.errorCN;
      }
      // The stored features are wrapped in a UniqueList before being sent to ActivityServices.
      stat = ActivityServices.updateApFeatures(getahi().getCpe() ,
                                   new UniqueList(getm_dispCpeFeatures()));
      if (stat != ErrorCode.successCN) {
        oStatus.value = ActivityCompletionStatusTP.Failure;
        return ErrorCode.errorCN;
      }
      // Synchronization is subscribed for every order action type except PR, MV and PV.
      if (orderAction.getOrderTypeNameVal() != ActionTypeTP.PR &&
          orderAction.getOrderTypeNameVal() != ActionTypeTP.MV &&
          orderAction.getOrderTypeNameVal() != ActionTypeTP.PV) {
         SyncHandler.subscribeToSynchronization(orderAction);
      }
      // Reached only after every check and update has returned successCN.
      oStatus.value = ActivityCompletionStatusTP.Success;
      return ErrorCode.successCN;
    } catch ( Exception e ) {
  		  IlMessage msg = new IlMessage(3009, e, true);	 
  			IlSession.getSession().getMessageStack().push(msg);	           
    }
    return ErrorCode.errorCN;
  }

}
