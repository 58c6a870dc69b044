/*
 * Backs a tab that lists the pending orders linked to the current order action. init casts the
 * tab's ahi to DisplayPendingOrdersGen, reads the order action through a holder, and stores its
 * order unit id and the installation address id in the abstract m_ fields. It then calls
 * initLinkedPendingOrdersDisp, which picks one of two query paths by the order type. Each path
 * runs a named query, turns the rows into display units through the ahi's
 * setDispPendingUnitsArray, and stores them in m_dispLinkedPendingOrders; when nothing is found it
 * sets a flashing tab message instead. Every method catches exceptions, pushes message 3009 onto
 * the session message stack, and returns errorCN or an empty result. init must run before the
 * query and message methods, because onCreate leaves m_ahi and m_orderAction null.
 */
package mellano.oms.osact.foundation;

import mellano.epi.util.EpiCollections;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.gui.Guiservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlQuery;
import mellano.oms.oem.OmProvisioningInfo;

import java.util.List;

public abstract class LinkedByTsiResourcesTab extends mellano.oms.ahi.DisplayBase implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional, mellano.epi.reflect.OnCreate {

   final static public String atch$LinkedByTsiResourcesTab$NoTransaction = "yes";
   final static public String atch$LinkedByTsiResourcesTab$PrimaryKey = "ObjName";

   /**
    * Looks up an instance of this class by primary key through the data manager factory and casts
    * the result to IlEntity; create works the same way but builds a new instance and may throw
    * DataManagerException.
    */
   public static mellano.oms.infra.IlEntity find( String primaryKey) {
        return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey( mellano.oms.osact.foundation.LinkedByTsiResourcesTab.class, primaryKey); 
    }

   public static mellano.oms.infra.IlEntity create( String primaryKey) throws mellano.epi.datamanager.DataManagerException {
        return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create( mellano.oms.osact.foundation.LinkedByTsiResourcesTab.class, primaryKey); 
    }


/**
 * Starts the list as the shared empty ListSet and clears the ahi and order action, so nothing can
 * be read from them until init fills them.
 */
public void onCreate()
{

      super.onCreate();

      /*
       **    Start of Create
       */
      setm_dispLinkedPendingOrders(EpiCollections.EMPTY_LISTSET);
      setm_ahi(null);
      setm_orderAction(null);
   /*
    **   End of Create
    */

}

protected abstract mellano.epi.util.ListSet getm_dispLinkedPendingOrders();

protected abstract void setm_dispLinkedPendingOrders( mellano.epi.util.ListSet nValue);

protected abstract boolean addm_dispLinkedPendingOrders( DispPendingUnits nValue);

protected abstract DisplayPendingOrdersGen getm_ahi();

protected abstract void setm_ahi( DisplayPendingOrdersGen nValue);

protected abstract mellano.oms.oem.OmOrderAction getm_orderAction();

protected abstract void setm_orderAction( mellano.oms.oem.OmOrderAction nValue);

protected abstract String getm_orderActionId();

protected abstract void setm_orderActionId( String nValue);

protected abstract String getm_installationAddressId();

protected abstract void setm_installationAddressId( String nValue);

	 /**
	  * Resolved once when the class loads; _m_dispLinkedPendingOrders is passed to getField before
	  * the stored list is returned.
	  */
	 private final static mellano.epi.reflect.Attribute _m_dispLinkedPendingOrders = mellano.oms.infra.Utils.requireAttribute( LinkedByTsiResourcesTab.class, "m_dispLinkedPendingOrders"); 
	 private final static mellano.epi.reflect.Attribute _m_installationAddressId = mellano.oms.infra.Utils.requireAttribute( LinkedByTsiResourcesTab.class, "m_installationAddressId"); 
	 private final static mellano.epi.reflect.Attribute _m_orderActionId = mellano.oms.infra.Utils.requireAttribute( LinkedByTsiResourcesTab.class, "m_orderActionId"); 
 
 final static public String atch$m_dispLinkedPendingOrders$ElementType = "mellano.oms.osact.foundation.DispPendingUnits"; 
 
public java.util.List getDispLinkedPendingOrders( ) {
	try{
 // On any exception, including one from getField, the caller gets the immutable
 // Collections.EMPTY_LIST rather than the stored list.
 getField(_m_dispLinkedPendingOrders );

 return getm_dispLinkedPendingOrders();
	}
	catch(Exception e){
	   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
	   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	   return  java.util.Collections.EMPTY_LIST;
	}
}

/**
 * There are no "RemoveAll" operations, but all methods accept empty list
 */
public void setDispLinkedPendingOrders(java.util.List iDispList ) {
	try{
 // Clearing first makes the call replace the content rather than append to it, so an empty
 // argument leaves the list empty; a null argument throws at isEmpty, is caught below, and leaves
 // the list already cleared.
 setm_dispLinkedPendingOrders(EpiCollections.EMPTY_LISTSET);
 if( !iDispList.isEmpty() )
 {
	 java.util.Iterator iterator = iDispList.iterator();
	 DispPendingUnits pendingUnit = null;

	 while(iterator.hasNext())
	 {
	 	// Each element must be a DispPendingUnits; any other type throws ClassCastException, which
	 	// is caught below, and the elements added before it stay in the list.
	 	pendingUnit = (mellano.oms.osact.foundation.DispPendingUnits) iterator.next();
		
	 	addm_dispLinkedPendingOrders(pendingUnit);
	}
 }
	} //try
	catch(Exception e){
	   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
	   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	}
}

/**
 * Depends on m_orderAction being set by init; a null order action throws here and the method
 * returns errorCN.
 */
protected mellano.oms.infra.ErrorCode initLinkedPendingOrdersDisp( ) {
 try{
 /*
  Fills the list of linked pending orders: the provide path is used for a
  provide order action, the blocking path for any other order action.
  */

 if (OaNameGroup.getInstance().isProvideOA(getm_orderAction().getOrderTypeNameVal())) {
		if(prepareTabDataForBlockedOA() != ErrorCode.successCN)
 			return ErrorCode.errorCN;
 }
 else if (prepareTabDataForBlockingOA() != ErrorCode.successCN)
 			return ErrorCode.errorCN;
  return ErrorCode.successCN;
	} //try
	catch(Exception e){
	   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
	   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	  return ErrorCode.errorCN;
	}
}

protected mellano.oms.infra.ErrorCode prepareTabDataForBlockingOA( ) {
 try{
 /*
  Runs the query AHLinkedPendingOrder for the product's service id and the
  order action id, and sets the tab message when nothing is found.
  */

List lTmpLinkedPendingOrders = new mellano.epi.util.TypedList(Object.class);
String lServiceId = null;
mellano.oms.apcore.ApItem lProduct = null;
mellano.oms.infra.IlQuery query = null;


// The holder starts with null and getProduct writes the product into it; if it stays null,
// getServiceIdVal throws and the method returns errorCN.
mellano.oms.apcore.ApItemHolder lProductH = new mellano.oms.apcore.ApItemHolder(lProduct);
getm_ahi().getProduct(lProductH);
	lProduct = lProductH.value;
lServiceId = lProduct.getServiceIdVal();

// A null service id skips the query altogether and only shows the tab message, which still counts
// as success.
if(lServiceId != null)
{
mellano.oms.infra.IlQueryHolder queryH = new mellano.oms.infra.IlQueryHolder(query);
	// getTheQuery fills the holder; if no query is found, query stays null, the temporary list
	// stays empty, and the empty branch below sets the tab message.
	IlQuery.getTheQuery("AHLinkedPendingOrder",queryH);
	query = queryH.value;
	if(query != null)
	{
		// Parameters are added in this order, service id first and then the order action id; after
		// each one the holder's value is copied back into the local or the field.
		mellano.epi.util.params.StringHolder lServiceIdH = new mellano.epi.util.params.StringHolder(lServiceId);
    		query.addParameter(lServiceIdH);
    		lServiceId = lServiceIdH.value;
		
		mellano.epi.util.params.StringHolder installationAddressIdH = new mellano.epi.util.params.StringHolder(getm_installationAddressId ());
    		setm_installationAddressId(installationAddressIdH.value);
		
		mellano.epi.util.params.StringHolder orderActionIdH 
									= new mellano.epi.util.params.StringHolder(getm_orderActionId ());
    		query.addParameter(orderActionIdH);
    		setm_orderActionId(orderActionIdH.value);
		// Fills the temporary list with the raw rows; they become display units only through
		// setDispPendingUnitsArray below.
		query.executeQuery(lTmpLinkedPendingOrders);
	}

	if(lTmpLinkedPendingOrders.isEmpty() == false)
	{
		// The holder starts with the current list, and setDispPendingUnitsArray writes its output
		// back into it; the value is stored even when the call fails, so partial output is kept
		// before errorCN is returned.
		mellano.epi.util.params.ListSetHolder dispLinkedPendingOrdersH =
			 new mellano.epi.util.params.ListSetHolder(getm_dispLinkedPendingOrders());
		if (getm_ahi().setDispPendingUnitsArray( lTmpLinkedPendingOrders, dispLinkedPendingOrdersH) != ErrorCode.successCN) {
			setm_dispLinkedPendingOrders (dispLinkedPendingOrdersH.value);
			return ErrorCode.errorCN;
		}
	setm_dispLinkedPendingOrders (dispLinkedPendingOrdersH.value);
	}
	else // Need to set the message
	{	
		setTabMessage ();		
	}
}// lServiceId == null , need to set the message
else
{
		setTabMessage();
	}

  // An empty result is not an error: the method returns successCN after showing the tab message.
  return ErrorCode.successCN;
	} //try
	catch(Exception e){
	   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
	   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	  return ErrorCode.errorCN;
	}
}

protected mellano.oms.infra.ErrorCode prepareTabDataForBlockedOA( ) {
	try{
 /*
  Used for a provide order action.<br>
  It runs the query AHLinkedPendingOrderProvide for the active SN of the
  provisioning info and the order action id, <br>
  and adds the result to the list of linked pending orders <br>
  */
  
  	List lTmpLinkedPendingOrders = new mellano.epi.util.TypedList(Object.class);
	String lActiveSn = null;
	OmProvisioningInfo lProvInfo = null;
	mellano.oms.infra.IlQuery query = null;
  
  	// Unlike the blocking path, a missing provisioning info returns errorCN without setting the
  	// tab message, while a null active SN only sets the message and returns success.
  	lProvInfo = getm_orderAction ().getPROVISIONING_INFO ();
  	if(lProvInfo == null)  return ErrorCode.errorCN;
  	lActiveSn = lProvInfo.getActiveSN ();
    if(lActiveSn != null)
    {
		mellano.oms.infra.IlQueryHolder queryH = new mellano.oms.infra.IlQueryHolder(query);
		IlQuery.getTheQuery("AHLinkedPendingOrderProvide",queryH);
		query = queryH.value;
    	if(query != null)
    	{
    		// Strings are passed directly here, with no holders: the active SN first, then the
    		// cached order action id.
    		query.addParameter(lActiveSn);
    		query.addParameter(getm_orderActionId ());
    		query.executeQuery(lTmpLinkedPendingOrders);
    	}

    if(lTmpLinkedPendingOrders.isEmpty() == false)
    {
		mellano.epi.util.params.ListSetHolder dispLinkedPendingOrdersH =
			 new mellano.epi.util.params.ListSetHolder(getm_dispLinkedPendingOrders());
		// Same conversion as in the blocking path; the holder's value is stored on both outcomes.
		if (getm_ahi().setDispPendingUnitsArray( lTmpLinkedPendingOrders, dispLinkedPendingOrdersH) != ErrorCode.successCN) 
		{
			setm_dispLinkedPendingOrders (dispLinkedPendingOrdersH.value);
			return ErrorCode.errorCN;
		}
      setm_dispLinkedPendingOrders (dispLinkedPendingOrdersH.value);
    }
    else // Need to set the message
    {
    	setTabMessage ();
    }
    }// lActiveSn == null // Need to set the message
  		else{
    		setTabMessage ();
    }	
    return ErrorCode.successCN;
	} //try
	catch(Exception e){
	   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
	   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	   return ErrorCode.errorCN;
	}
}

/**
 * Looks up message definition 796, renders its text in the session locale, writes it to the ahi's
 * second-tab message, and turns on flashing for that tab; a missing definition or a null m_ahi
 * throws and ends in message 3009 being pushed.
 */
protected void setTabMessage( ) {
 try{
 /*
  This method will set the tab message for the pending order tab <br>
  */
 	mellano.oms.infra.MessageDefinition msgDef =
                      mellano.oms.infra.MessageDefinition.find( 796 );
                      
 	java.util.Locale locale = mellano.oms.infra.IlSession.getSession().getLocale();
 	
 	getm_ahi().setMsgSecondTabVal(msgDef.getMessageText( locale ) );
 	getm_ahi().setIsFlashSecondTabVal(true);
	} //try
	catch(Exception e){
	   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
	   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	}
}
	
public mellano.oms.infra.ErrorCode init( ) {
	try{
 /*
  This method will perform the following steps:<br>
  1. will set the ahi of the tab into m_ahi<br>
  2. will get the order action from the ahi and set it into m_orderAction<br>
  3. will get the order action id and set it into m_orderActionId<br>
  4. will get the installation address ID and set it into m_installationAddressId<br>
  5. If the above was successful then it will do the following: <br>
  	- call initLinkedPendingOrdersDisp <br>	
  */
 setm_ahi((mellano.oms.osact.foundation.DisplayPendingOrdersGen) getAhi());
 
 // The holder starts with the current order action, which is null after onCreate; getOrderAction
 // writes the real one into it.
 mellano.oms.oem.OmOrderActionHolder orderActionH = new mellano.oms.oem.OmOrderActionHolder(getm_orderAction()); 
 getm_ahi().getOrderAction(orderActionH);
 setm_orderAction(orderActionH.value);
 
 
 
 // If the ahi gave back no order action, this call throws, and init returns errorCN before any
 // query is run.
 setm_orderActionId (getm_orderAction().getOrderUnitIdVal());
 setm_installationAddressId( getm_ahi().getInstallationAddressId());
 
 // Any failure inside the query paths propagates here as errorCN; an empty result does not.
 if (initLinkedPendingOrdersDisp() != ErrorCode.successCN)
   return ErrorCode.errorCN;  
 
 return ErrorCode.successCN;
	} //try
	catch(Exception e){
	   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
	   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	  return ErrorCode.errorCN;
	}
}public final static String atch$getDispPendingUnitsAsStrings$Signature  = "java.lang.String[] getDispPendingUnitsAsStrings( )"; 

/**
 * Passes the four attribute names and the stored display units to Guiservices.ObjArrayToStrArray
 * and wraps the result in a ProtectableList; on exception it returns the immutable empty list
 * instead.
 */
public java.util.List getDispPendingUnitsAsStrings( ) {
	try{
		java.util.List listOfAttrs = new mellano.epi.util.TypedList(String.class);
 		java.util.List listOfPendingUnits = java.util.Collections.EMPTY_LIST;
         
        
    	listOfAttrs.add("orderId");
    	listOfAttrs.add("referenceNumber");
    	listOfAttrs.add("orderServiceRequiredDate");
    	listOfAttrs.add("customerId");
    
		
	    listOfPendingUnits = 
	    	new mellano.epi.util.ProtectableList(Guiservices.ObjArrayToStrArray(getm_dispLinkedPendingOrders(),listOfAttrs));
	    
	    return listOfPendingUnits;	   							
	}
	catch(Exception e){
	   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
	   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	   return java.util.Collections.EMPTY_LIST;
	}
}
}
