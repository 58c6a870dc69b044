package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.Activity;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.TitleTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.CreateNewOrder;
import mellano.oms.osact.foundation.DispProduct;
import mellano.oms.osact.foundation.NegotiateProductConfigurationSync;
import mellano.oms.osact.foundation.ProvideOffer;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcName;
import mellano.oms.pc.ProductOfferDefinition;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Product services, used as a singleton through getInstance().
 */
@SuppressWarnings("unchecked")
public abstract class Services extends ServicesOrig implements BusinessObject, NonTransactional {

	public final static String 			atch$Services$NoTransaction = "yes";
	public final static String 			atch$Services$PrimaryKey    = "ObjName";
	
	private final static Log log = LogManagerCls.findLog(Services.class);
	public static IlEntity			find (String pk) {return (IlEntity) DataManagerFactory.get().findByPrimaryKey(Services.class, pk);}
	public static IlEntity         create(String pk) throws DataManagerException {return (IlEntity) DataManagerFactory.get().create(Services.class, pk);}
	
	//privately instantiate the singleton
	private static volatile Services 	serviceObj = null;
	
	/**
	 * This method would get the unique instance of this class. This is synchronized
	 * to ensure that only one thread can create the object.
	 */
	private synchronized static void createServiceObj()
	{
		// The check is repeated under the lock so that two threads that both saw null in
		// getInstance still create only one instance.
		if (serviceObj == null)
		{
			serviceObj = (Services) Factory.CreateAnon(Services.class);
		}
	}

	public static Services getInstance() {
		try{
	        // This unsynchronized check lets every call after the first skip the lock.
	        if (serviceObj == null) {
	            createServiceObj();
	        }
	        return serviceObj;
		 }catch(Exception e)
		 {
			 // When creation fails, null is returned. The static wrappers then throw on the call
			 // and report through their own catch.
			 IlMessage msg = new IlMessage(3009, e, true);
			 IlSession.getSession().getMessageStack().push(msg);
			return null;
		 }
    } 

	/**
	 *  Copies the address, location and site from iOtherItem that is the other partner to iToItem,
	 *  where iToItem has none of its own.
	 *  returns the success/failure return code
	 */
	public ErrorCode  copyAddress (ApItem iToItem, ApItem iOtherItem) {
	 try{
		ErrorCode   		retStatus     = null;
		String 				otherAddressID = null;
		ErrorCodeHolder retStatusH     = new ErrorCodeHolder (retStatus);
		String 				myAddressID   = null;
		OmOrderAction 			lOtherOA;
		OmOrderAction 			lThisOA;

		String 				myLocationID;
		String 				otherLocationID;
		String 				mySiteID;
		String 				otherSiteID;		
			
		// State, location and site come from the main items, but the address is read from and
		// written to iToItem and iOtherItem themselves.
		ApItem toItemMain = iToItem.getMainItem();
		// Nothing is copied unless the main item is in FI state or the hook demands an
		// installation address. In that case success is still returned.
		if (toItemMain.getVersionStateVal() == APStateTP.FI || OmHooks.isInstallationAddressRequired(toItemMain))
		{
			myAddressID = iToItem.getAddressHook (retStatusH);
	
			// Values already present on iToItem are never overwritten. The same holds for location
			// and site below.
			if (myAddressID == null)
			{
				otherAddressID = iOtherItem.getAddressHook (retStatusH);
				retStatus = retStatusH.value;
				if (retStatus != ErrorCode.successCN) 
				{	
					IlMessage msg=null;
					 msg = new IlMessage(24, Uti.GetClassNameFromMem (iOtherItem) + ".getAddressHook()");
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					return retStatus;
				}
	
				if (otherAddressID != null)
				{
					retStatus = iToItem.setInstallationAddressIdHook (otherAddressID);  		
					if (retStatus != ErrorCode.successCN) 
					{	
						 String[] msgParams ={"InstallationAddressId"};
						 IlMessage msg=null;
						 msg = new IlMessage(843,msgParams);
						 IlSession.getSession().getMESSAGE_STACKVal().push(msg);
						return retStatus;
					}
					
					// The address type follows the copied address, taken from the other item's
					// order action onto this item's order action.
					lOtherOA = iOtherItem.getOrderAction();
			
					lThisOA = iToItem.getOrderAction();	
					lThisOA.setInstAddressTypeVal (lOtherOA.getInstAddressTypeVal());
				}
			}
			
			myLocationID = toItemMain.getLocationIdVal();
			if (myLocationID == null)
			{
				otherLocationID = iOtherItem.getMainItem().getLocationIdVal();
	
				if (otherLocationID != null)
				{
					retStatus = toItemMain.setLocationIdVal (otherLocationID);
					if (retStatus != ErrorCode.successCN) 
					{	
						 String[] msgParams={"LocationId"};
						 IlMessage msg=null;
						 msg = new IlMessage(843,msgParams);
						 IlSession.getSession().getMESSAGE_STACKVal().push(msg);
						return retStatus;
					}
				}
			}
	
			mySiteID = toItemMain.getSiteIDVal();
			if (mySiteID == null)
			{
				otherSiteID = iOtherItem.getMainItem().getSiteIDVal();
				if (otherSiteID != null)
				{
					toItemMain.setSiteIDVal (otherSiteID);
				}
			}
		}
		return ErrorCode.successCN;
	 }catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
	 }

	}

    /**
     * getting the Address of the Master(FromItem) and setting it to the RefProducts.
     * @param iFromItem
     * @param iSrvTypeGrp
     * @param iAsDominant
     * @param iStatus
     * @return
     */
    public ErrorCode copyAddressIdToRefItems(ApItem iFromItem, List iSrvTypeGrp, String iAsDominant, APStatusTP.APStatus iStatus)
    {
        try
        {
        	ErrorCode   		retStatus     = null;
    		ErrorCodeHolder retStatusH     = new ErrorCodeHolder (retStatus);
    		
            //get the fromItem Address
            String fromAddressID = iFromItem.getAddressHook(retStatusH);
            retStatus = retStatusH.value;
            
        	//get the refItems of the by the parameters
            ListSet refItems = ((ApTech)iFromItem).getAssociatedProductBySrvTpGrp(iSrvTypeGrp, iAsDominant, iStatus);
            
            if (retStatus != ErrorCode.successCN) 
    		{	
            	return retStatus;
    		}
     
            //set the address if the status is correct
            Iterator itr = refItems.iterator();
            while (itr.hasNext())
            {
                ApItem r = (ApItem)itr.next();
                // Items in AS state keep their own address. All others receive fromAddressID as
                // read, even when it is null.
                if (r.getVersionStateVal()!=APStateTP.AS)//if the item does not have the as state then set the address.
                {
                	r.setInstallationAddressIdHook(fromAddressID);
                }
            }
            return ErrorCode.successCN;
       }
        catch (Exception e) 
        { 
        	IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return ErrorCode.errorCN;
        }  
    }
    
    /**
     *get the refItems of the by the parameters and  set the Location of the fromItem for each one of them
     * @param iFromItem
     * @param iSrvTypeGrp
     * @param iAsDominant
     * @param iStatus
     * @return
     */
    public ErrorCode copyLocationToRefItems(ApItem iFromItem, List iSrvTypeGrp, String iAsDominant, APStatusTP.APStatus iStatus)
    {
        try
        {        
            ListSet refItems = ((ApTech)iFromItem).getAssociatedProductBySrvTpGrp(iSrvTypeGrp, iAsDominant, iStatus);
            String fromLocationId= iFromItem.getLocationIdVal();
            Iterator itr = refItems.iterator();
            while (itr.hasNext())
            {
                ApItem r = (ApItem)itr.next();
                // Items in AS state keep their own location. All others receive the location of
                // iFromItem as read, even when it is null.
                if (r.getVersionStateVal()!=APStateTP.AS)//if the item does not have the as state then set the location.
                {
                	r.setLocationIdVal(fromLocationId);
                }
            }
            return ErrorCode.successCN;
        }
        catch (Exception e) 
        { 
        	IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return ErrorCode.errorCN;
        }  
    }

	/**
	 * Returns true only for a non dominant item that belongs to the SwitchService group.
	 */
	public boolean hasToUpdateAddressOfRefProducts(ApItem iItem, boolean iAsDominant)
	{
				
        try
		{
			// An exception, such as one from a null item, is reported and answered as false.
			if (iAsDominant || !iItem.isBelongToGroup("SwitchService"))
			{
				return false;
			}
			return true;
		}catch (Exception e) 
		{ 
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

    


	/**
	 * initializing the titles static valid values to SP accesable ListSet.
	 * @ return is ListSet contain the valid values.
	 */
    protected static ListSet doInitializeTitles()
    {
        try
        {
    		ListSet outSet = new TypedListSet(Validvalue.class);;
    		Validvalue vv = null;
    		EncodedStringType.EncodedString encodedStr = null;
    		boolean titleFound = false;
    		Iterator it = TitleTP.def.iterator();
    		
    		while (it.hasNext()) {
    			encodedStr = (EncodedStringType.EncodedString) it.next();
    			vv = createVVobject(encodedStr);
    			// A single title that cannot be converted discards the whole set. createVVobject
    			// has already pushed the reason.
    			if (vv == null){
    				return EpiCollections.EMPTY_LISTSET;
    			}	
    			// Add the current vv object
    			outSet.add(vv);
    			titleFound = true;
    		}//while
    		// An empty title domain is only logged at debug level, and the empty set is returned
    		// as a normal result.
    		if (!titleFound)
    		{
    			if (log.canLogDebug())
    				log.debug("## ERROR: No titles found in DB");
    		}//if
    		return outSet;
     } catch (Exception e) 
    { 
    	IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
    	return EpiCollections.EMPTY_LISTSET;
    }
    }
    
    /**
     * create the encodedStr Using the vv Factory
     * @param encodedStr
     * @return encodedStr vv.
     */
    public static Validvalue createVVobject(EncodedStringType.EncodedString encodedStr)
    {
    	Validvalue vv = null;
    	try{
    		vv = Validvalue.createFromEncodedString(encodedStr);
    		
    	} catch (Exception e) { 
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return null;
    	}
    	return vv;
     }
    
    
    /**
     * Get a ListSet of the iDomainName EncodedString type and retruns thier valid values.
     * @param iDomainName
     * @param oDefaultInd - not used
     * @return oValidValues 
     */
    public static boolean getDomainValidValues(String iDomainName, ListSetHolder oValidValues, IntegerHolder oDefaultInd)    
    {
    	try{
    		// Only "TitleTP", in any letter case, is filled. For any other name, the emptiness of
    		// the holder's existing value decides the result, and a null value yields false
    		// through the catch.
    		if (iDomainName.equalsIgnoreCase("TitleTP"))
    		{
    			oValidValues.value = new ProtectableListSet(doInitializeTitles());
    		}
    
    		return !oValidValues.value.isEmpty();
    	} catch (Exception e) { 
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return false;
    	}
    }


    /**
     * This method would find all the charge events for an order action
     */
    protected List<ChargeEventTP.ChargeEvent> getAllEvents(OmOrderAction iOrderAction) {
		try {
			// This list must stay modifiable, because the two-argument getAllEvents appends the
			// item events to the very list returned here.
			final List<ChargeEventTP.ChargeEvent> eventList = new TypedList(ChargeEventTP.ChargeEvent.class) ; 
			ActionTypeTP.ActionType actionType = iOrderAction.getOrderTypeNameVal();
			final String regularEvent = actionType.getCode();

			boolean isCeaseOrderAction = OaNameGroup.getInstance().isCeaseOA(actionType);
			boolean isProvideSameAS = false;
			ActionTypeTP.ActionType pureProvideAction = null;
			String pureProvideActionCode = null;
			// A provide-same-as action also charges the events of its pure provide counterpart,
			// which is the first action of the "PureProvide" group. If that group is empty, get(0)
			// throws and an empty list is returned.
			if (OaNameGroup.getInstance().isProvideSameAsOA(actionType)) {
				isProvideSameAS = true;
				pureProvideAction = (ActionTypeTP.ActionType) OaNameGroup.getInstance().getActionsByGroup("PureProvide").get(0);
				pureProvideActionCode = pureProvideAction.getCode();
			}
			
			// Cease is tested first, so a cease action that is also an amend or cancel gets only
			// RM and its regular event code. Amend is tested before cancel.
			if (isCeaseOrderAction) {
				eventList.add(ChargeEventTP.RM);
				if (isCeaseOrderAction) {
					eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(regularEvent));
				}
				else {
					eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("R" + regularEvent));
					if (isProvideSameAS) {
						eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("R" + pureProvideActionCode));
					}
				}
			} 
			else if (iOrderAction.isAmend() == BooleanValTP._1) {
				eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(iOrderAction.getParentRelationCode()));
				eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("A" + regularEvent));
				if (isProvideSameAS) {
					eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("A" + pureProvideActionCode));
				}

			}
			else if (iOrderAction.isCancel() == BooleanValTP._1) {
				eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(iOrderAction.getParentRelationCode()));
				eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("C" + regularEvent));
				if (isProvideSameAS) {
					eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("C" + pureProvideActionCode));
				}

			
			}
			else {
				eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(regularEvent));
				if (isProvideSameAS) {
					eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(pureProvideActionCode));
				}
			}
			return eventList;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

    
    /**
     * For iComp, this method would find all the charge events according to its state
     * @param iComp: Item to find events for
     * @param actionType: ActionType of the order action
     * @param includeCeaseEvents: if the event list should also contain the Cease actions
     * @param pureProvideActionCode: The counter Pure Provide action for the regularEvent created.
     * @return events for iComp
     */
    protected List<ChargeEventTP.ChargeEvent> getEventsByItem(final ApItem iComp, final ActionTypeTP.ActionType actionType, final boolean includeCeaseEvents, String pureProvideActionCode) {
		try {
			final List<ChargeEventTP.ChargeEvent> eventList = new ArrayList<ChargeEventTP.ChargeEvent>() ; 
			final String regularEvent = actionType.getCode();
			final boolean isCeaseOrderAction = includeCeaseEvents ? OaNameGroup.getInstance().isCeaseOA(actionType) : false;
			
			// Removed items contribute only when cease events are requested. They get RM, then
			// either the regular code (on a cease action) or "R" prefixed to the action code, plus
			// "R" with the pure provide code when one exists.
			if (iComp.isRemoved() && includeCeaseEvents) {
				eventList.add(ChargeEventTP.RM);
				if (isCeaseOrderAction) { // Ceasing - also adding the regular cease event
					eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(regularEvent));
				}
				else {
					eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("R" + regularEvent));
					if (pureProvideActionCode != null) {
						eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("R" + pureProvideActionCode));
					}
				}
			}
			
			// An item that is both removed and new gets both groups of events, in the order
			// removed first, then new.
			if (iComp.isNewItem()) {
				eventList.add(ChargeEventTP.AD);
				eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("D" + regularEvent));
				if (pureProvideActionCode != null) {
					eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("D" + pureProvideActionCode));
				}
			}
			return eventList;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}
    
    
    /**
     * This method would find the relevant events for an Item (or Component...)
     * 3 categories of actions: 
     * 1. "Native" events (Regular or CS/TR) as returned by getAllEvents(iOrderAction)
     * 2. Charge events per Removed item (only when cease events are included, which they are not here)
     * 3. Charge event per New item - D + ActionType
     * @param iComp
     * @return
     */
	protected List<ChargeEventTP.ChargeEvent> getAllEvents(OmOrderAction iOrderAction, ApItem iComp)
	{
		try
		{
			List<ChargeEventTP.ChargeEvent> eventList = getAllEvents(iOrderAction);//1
			ActionTypeTP.ActionType actionType = iOrderAction.getOrderTypeNameVal();
			
			String pureProvideActionCode = getPureProvideActionCode(actionType);
			// Passing false means events for removed items are never added on this path. Only the
			// new-item events (AD and "D" codes) can come from getEventsByItem here.
			List<ChargeEventTP.ChargeEvent> eventListByItem = getEventsByItem(iComp, actionType, false, pureProvideActionCode);//2 and 3
			
			// This appends to the list from getAllEvents(iOrderAction). If that call failed and
			// returned the immutable Collections.EMPTY_LIST, adding a non-empty list throws, and
			// the catch below returns an empty result.
			eventList.addAll(eventListByItem);
			
			return eventList;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}	
	
	private String getPureProvideActionCode(ActionTypeTP.ActionType actionType){
		String pureProvideActionCode = null;
		if (OaNameGroup.getInstance().isProvideSameAsOA(actionType)) {
			ActionTypeTP.ActionType pureProvideAction = (ActionTypeTP.ActionType) OaNameGroup.getInstance().getActionsByGroup("PureProvide").get(0);
			pureProvideActionCode = pureProvideAction.getCode();
		}
		
		return pureProvideActionCode;
		
	}
	

    
    /**
     * Called for Order Charging and Hierarchy changed handling
     * 
     */
    protected List _calculateChargeEvents(List iChargeEvents, ApItem iComp) {
	 try{
        OmOrderAction contextOA = iComp.getContextOrderAction();
		List eventList = new TypedList(ChargeEventTP.ChargeEvent.class) ;
		List chargeEvents = new ProtectableList(iChargeEvents);
		// Only an empty list selects computed events here. The ByOA and ByItem variants test with
		// Utils.isNullOrEmpty instead. A non-empty iChargeEvents is copied as given, without
		// recomputation.
		if (iChargeEvents.isEmpty()) {
			eventList.addAll(getAllEvents(contextOA, iComp));
		}
		else {
			eventList.addAll(chargeEvents);
		}
		return eventList;
       } catch (Exception e) {
    	   IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return Collections.EMPTY_LIST;
       }
    }
    
    
    /**
     * The static entry points run on the singleton. Because Services is abstract, Factory supplies
     * a subclass, and its overrides of the underscore methods take effect.
     */
    public static List calculateChargeEvents(List iChargeEvents, ApItem i_comp)  {
	  try{
        return getInstance()._calculateChargeEvents(iChargeEvents,i_comp);	
	  }catch(Exception e){
		  IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
	  }
    }
    
    
    
   
    /**
     * Called for non item (or item != comp) charging that is invoked by OA
     * @param iChargeEvents
     * @param oa
     * @return
     */
    protected List _calculateChargeEventsByOA(List iChargeEvents, OmOrderAction oa)  {
       try{
        List eventList = new ArrayList<ChargeEventTP.ChargeEvent>();
        
        List chargeEvents = new ProtectableList(iChargeEvents);
        if (Utils.isNullOrEmpty(iChargeEvents)) 
            eventList.addAll(getAllEvents(oa));
        else 
            eventList.addAll(chargeEvents);
 	 		
        return eventList;
       }catch(Exception e){
    	   IlMessage msg = new IlMessage(3009, e, true);
 			IlSession.getSession().getMessageStack().push(msg);
 			return Collections.EMPTY_LIST;
       }
    }
    
    
    
    public static List calculateChargeEventsByOA(List iChargeEvents, OmOrderAction oa) {
      try{
        return getInstance()._calculateChargeEventsByOA(iChargeEvents, oa);
        
      }catch(Exception e){
    	   IlMessage msg = new IlMessage(3009, e, true);
 			IlSession.getSession().getMessageStack().push(msg);
 			return Collections.EMPTY_LIST;
      }
    }
    
    
    protected List _calculateChargeEventsByItem(List iChargeEvents, ApItem i_comp, boolean includeCeaseEvents)  {
	 	try {
			List<ChargeEventTP.ChargeEvent> eventList = new ArrayList<ChargeEventTP.ChargeEvent>();
			OmOrderAction contextOA = i_comp.getContextOrderAction();
			List chargeEvents = new ProtectableList(iChargeEvents);
			// Computed events here are only the per-item ones. The order action's native events
			// are not included, unlike _calculateChargeEvents.
			if (Utils.isNullOrEmpty(iChargeEvents)) {
				ActionTypeTP.ActionType actionType = contextOA.getOrderTypeNameVal();
				String pureProvideActionCode = getPureProvideActionCode(actionType);
				eventList.addAll(getEventsByItem(i_comp, actionType, includeCeaseEvents, pureProvideActionCode));
			}
			else {
				eventList.addAll(chargeEvents);
			}
			
			return eventList;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
    }
    
    
    
    public static List calculateChargeEventsByItem(List iChargeEvents, ApItem i_comp, boolean includeCeaseEvents) {
		try {
			return getInstance()._calculateChargeEventsByItem(iChargeEvents, i_comp, includeCeaseEvents);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
    } 
    
    

    
    /**
     * Init product siteId in case not copied from parent
     */
    public ErrorCode initProductSiteId(MlCustomer iNewCust, ApItem iNewItem) {
        // This is a hook that always succeeds without touching the item.
        return ErrorCode.successCN;
    }
    
    
    protected void _fillMainItemAttributes(ApItem iItem) {
    }
    
    
 
    /**
     * This always reports success, whatever _fillMainItemAttributes does.
     */
    protected ErrorCode _fillMainItemAttr(ApItem iItem) {
    	_fillMainItemAttributes(iItem);
    	return ErrorCode.successCN;
    }

    
    public static void fillMainItemAttributes(ApItem iItem) {
      try{
        getInstance()._fillMainItemAttributes(iItem);
      }catch(Exception e){
    	  IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
    } 
     
    
    public static ErrorCode fillMainItemAttr(ApItem iItem) {
    	try{
    		return getInstance()._fillMainItemAttr(iItem);
    	}catch(Exception e){
      	  IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
    	}
    } 
    
    public static String getAddressHook(ApItem iToItem, ErrorCodeHolder oStatus) {
      try{
        return getInstance()._mGetAddressHook(iToItem,oStatus);
      }catch(Exception e){
    	  IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
    }
    
    protected String _mGetAddressHook(ApItem iToItem, ErrorCodeHolder oStatus) {
        // A null holder is replaced by a local one, so the caller still gets the address but
        // cannot see the status.
        if (oStatus == null) 
            oStatus = new ErrorCodeHolder();
        	try{
	            ApItem mainItem = iToItem.getMainItem(); 
	            List msgParams = new TypedList(String.class);
	            
	            // A missing main item is reported as message 261 with this object's string form,
	            // and errorCN is set in the holder.
	            if(mainItem == null)
	            {
	            	msgParams.add(Utils.strCast(this));
	            	IlSession.getSession().getMESSAGE_STACKVal().push (261, msgParams, null, null, null, null, 0);
	            	oStatus.value = ErrorCode.errorCN;
	            	return null;
	            }
	            oStatus.value = ErrorCode.successCN;
	            
	            return mainItem.getInstallationAddressIdVal();
	        } catch (Exception e) {
	    	   IlMessage msg = new IlMessage(3009, e, true);
    			IlSession.getSession().getMessageStack().push(msg);
    			return null;
        	}
    }
		

	
    public boolean isAvailableForChangeOwnership(ApItem iItem, String iNewCustId) {       
    	return isAvailableForChangeOwnership(iItem, iNewCustId, false);
        
    }
    
    @Override
    public boolean isAvailableForChangeOwnership(ApItem iItem, String iNewCustId, boolean skipEligibiltyChk) {  
        // Under the old versioning mechanism the whole decision is left to ServicesOrig.
        if (Ilinitializer.isOldVersioningMechanism()) {
            return super.isAvailableForChangeOwnership(iItem,iNewCustId,skipEligibiltyChk);       
        }
        
        try {
        	ApOffer          curOffer        = null;
        	ProductOfferDefinition pcOffer = null;
        	PcName retName   = null;
        	// msgParams is shared by messages 1183 and 219. This is fine because each refusal
        	// pushes one message and returns at once.
        	List msgParams = new TypedList(String.class);;
        	DisplayOfferTP.DisplayOffer retVal = null;
			ListSet versions = iItem.getObjVal().getRelevantVersions();
			String decodeValue = null;
			ActionTypeTP.ActionType currentOAtype = null;
			// The hierarchy check runs first and pushes its own message when it refuses.
			if (rootCustomerConstrainChangeOwnership(iItem, iNewCustId) == false)
				return false;

			Iterator itr = versions.iterator();
			while (itr.hasNext()) 
			{
				ApVersion v= (ApVersion) itr.next();
				
				if (v.getVersionStateVal() == APStateTP.OR)
				{
					// We need to take the orignal type of the OA, without getting the Mediated one, use the actual findByCode to get the original one
					currentOAtype=  (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(((ApItem)v).getActionTypeVal().getCode());

					// Only another version of the same object in OR state with a change-ownership
					// action blocks. iItem itself never does, so a change already under way on
					// this item is not counted.
					if (v != iItem && OmHooks.isChangeOwnershipOaType(currentOAtype))
					{
						decodeValue =  ApController.getDecodeByValidValue(currentOAtype);
						msgParams.add(Utils.strCast(decodeValue));
						msgParams.add(Utils.strCast(v.getOrderAction().getReferenceNumberVal()));
						IlSession.getSession().getMESSAGE_STACKVal().push(1183, msgParams, null, null, null, null, 0);
						return false;
					}
				}
			}
            curOffer = iItem.getOffer();
            if(curOffer != null)
            {
            	pcOffer = (ProductOfferDefinition) curOffer.getCatalogItem();
            }
            
        	if(curOffer == null || pcOffer == null)
        	{
        		IlSession.getSession().getMESSAGE_STACKVal().push (new IlMessage(164));
        		return false;
        	}
					
			// With skipEligibiltyChk set, a customer not eligible for the offer can still take
			// ownership. Only a DD result refuses, naming the offer or "NoName".
			if (skipEligibiltyChk == false)
			{
				retVal = pcOffer.isUserAndCustomerEligible(iNewCustId, null);
				if (retVal == DisplayOfferTP.DD)
				{
					retName = pcOffer.getNameByPurpose(null);
					if(retName != null)
						msgParams.add (Utils.strCast(retName.getNameTextVal()));
					else
						msgParams.add ("NoName");
					IlSession.getSession().getMESSAGE_STACKVal().push (219, msgParams, null, null, null, null, 0);
					return false;
				}
			}
			
			return true;
       } catch (Exception e) {
	    	   IlMessage msg = new IlMessage(3009, e, true);
   			IlSession.getSession().getMessageStack().push(msg);
   			return false;
       }
    }




	/**
	 * Current implementation is only a hook and thus returns the serviceId as received
	 * @param i_comp
	 * @param i_ServiceId
	 * @return Service ID
	 */
	protected String _calculateServiceId(ApItem i_comp, String i_ServiceId) {
		// This is a hook that passes the service id through unchanged, null included.
		return i_ServiceId;
	}

	public static String calculateServiceId(ApItem i_comp, String i_ServiceId) {
		try {
			return getInstance()._calculateServiceId(i_comp, i_ServiceId);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}	
	
	/**
	 * Returns true if the hierarchy permits the change ownership operation
	 * 
	 * @param iItem - the original product purchase that owns the product instance that the change ownership operation targets
	 * @param iNewCustId - the ID of the customer in whose name the ownership change would take effect
	 * @return true if and only if the change ownership operation is permitted.
	 */
	@Override
	public boolean rootCustomerConstrainChangeOwnership(ApItem iItem, String iNewCustId) 
	{
		// With customer hierarchy mode off, every ownership change passes this check.
		if (Ilinitializer.getCustomerHierarchyMode() == false)
			return true;

		String iCurrentCustId = iItem.getCustomerIdVal();	
		String iRootCustomerId = iItem.getOwner().getrootCustomerID();
		MlCustomer newCustomer = MlCustomer.GetCustomerByCustomerId(iNewCustId);
		MlCustomer currCustomer = MlCustomer.GetCustomerByIDs(iCurrentCustId, iRootCustomerId, null, null);

		// A customer id that resolves to no customer throws here uncaught.
		// isAvailableForChangeOwnership catches it and answers false.
		MlCustomer newRootCustomer = newCustomer.getrootCustomer();
		MlCustomer currRootCustomer = currCustomer.getrootCustomer();

		/*
		 *  check if new owner is the parent of current owner 
		 */
		if (newRootCustomer == null && currRootCustomer != null && iNewCustId.equals(currRootCustomer.getCustomerIdVal())) 
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(100002));
			return false;
		}
		/*
		 *  check if current owner is the parent of new owner 
		 */
		else if (currRootCustomer == null && newRootCustomer != null && newRootCustomer.getCustomerIdVal().equals(iCurrentCustId)) 
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(100002));
			return false;
		}
		/*
		 *  check if new owner and current owner have the same root 
		 */
		else if (newRootCustomer != null && currRootCustomer != null && newRootCustomer.getCustomerIdVal().equals(currRootCustomer.getCustomerIdVal())) 
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(100002));
			return false;
		}

		return true;
	}
	
	protected boolean _IsExecuteRuleOnReRelation(ApVersion subAssociation)
	{
		try{
			ApAssociation new_ApAssociation = null;
			ApItem new_ApItem = null;
			
			// An association is tested before an item. A version that is neither one counts as
			// true.
			if (subAssociation instanceof ApAssociation)
			{
				new_ApAssociation = (ApAssociation) subAssociation;
			}
			else if (subAssociation instanceof ApItem)
			{
				new_ApItem = (ApItem)subAssociation;
			}
			
			if (new_ApAssociation != null)
			{
				return OmHooks.getInstance().isExecuteRuleOnReRelation(new_ApAssociation);
			}
			else if (new_ApItem == null)
			{
				return true;
			}
			return OmHooks.getInstance().isExecuteRuleOnReRelation(new_ApItem);
		}
		catch (Exception e) 
		{ 
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		} 
	}
	
	
	/**
	 * This runs the singleton's implementation, not this object's, even when called on another
	 * instance.
	 */
	public boolean isExecuteRuleOnReRelation(ApVersion subAssociation)
	{
		try{
			return getInstance()._IsExecuteRuleOnReRelation(subAssociation);
		}
		catch (Exception e) 
		{ 
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		} 

	}
	
	/**
	 * creates a product configuration for testing purposes
	 * @param offerId - the offer id
	 * @param customerId - the customer id
	 * @return the first product instance under this configuration
	 */
	public static ApItem createProductConfigurationForTest(String offerId, String customerId)
	{
		try
		{
			if (offerId == null || offerId.length() == 0)
				return null;
			
			
			CreateNewOrder co = (CreateNewOrder) Factory.CreateAnon(CreateNewOrder.class);
			// The created order activity is the session activity only while the order properties
			// are set. The earlier activity is put back afterwards.
			Activity a = IlSession.getSession().getActivityVal();
			IlSession.getSession().setActivityVal(co);
			try
			{
				co.setOrderProperties(null, customerId, OrderUnitTypeTP.R);
			}
			finally
			{
				IlSession.getSession().setActivityVal(a);
			}
			OmOrder order = co.getOrder();
			
			List offerListIds = new ArrayList<String>();
			ProvideOffer po = (ProvideOffer) Factory.CreateAnon(ProvideOffer.class.getName());
			if (po == null) {
				return null;
			}
			offerListIds.add(offerId);
			if (po.addRootOffers(offerListIds, null, ActionTypeTP.PR) != ErrorCode.successCN) {
				return null;
			}
			
			po.setORDER_UNITVal(order);
			ApCustomerProxy proxy = ApCustomerProxy.getOrCreateCustomerProxy(customerId);
			if (proxy == null) {return null;}	
			if (po.createOffers(proxy) != ErrorCode.successCN) {return null;}
	
			List allOffers = po.getROOT_OFFERS();
			// Only the first root offer is used, and its quantity is fixed at 1 after the offers
			// are created.
			DispProduct root = ((allOffers == null || allOffers.isEmpty()))  ? null : ((DispProduct) allOffers.get(0));
			if (root == null || root.getProducts() == null || root.getProducts().isEmpty()) {
				return null;
			}
			
			root.setRequiredQuantityVal(1);
			// return the first product that is not an offer
			for (Iterator itr = root.getProducts().iterator(); itr.hasNext();) {
				DispProduct current = (DispProduct)itr.next();
				if (!current.getIsOffer()) {
					ApItem newItem = (ApItem)current.getNewItemsVal().get(0);
					if (ApController.checkProductInitalization(newItem) == ErrorCode.successCN)
					{
						return newItem;
					}
					else
					{
						return null;
					}
				}
			}
			return null;
		
		}
		catch (Exception e) 
		{ 
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		} 
	}
	
	/** 
	 *   Create a fictive NPC activity for the order action
	 * @param oa
	 * @return
	 */
	public static NegotiableActivity createFictActivity(OmOrderAction oa)
	{
		return createFictActivity(oa, NegotiateProductConfigurationSync.class);
	}

    /** 
     *    Create a fictive NPC activity for the order action with a given activity class
     * @param oa
     * @param activityClass
     * @return
     */
    public static NegotiableActivity createFictActivity(OmOrderAction oa, Class activityClass) 
    {
	        // activityClass must yield a NegotiableActivity. Otherwise the cast throws, and
	        // nothing here catches it.
	        NegotiableActivity npcActivity = (NegotiableActivity) Factory.CreateAnon(activityClass);
	        npcActivity.setorderActionRef(oa);
	       
	        // a step in OAP activity mode
	        OmsBpaStep step = (OmsBpaStep) Factory.CreateAnon(OmsBpaStep.class);
	        // The step is created in OAP activity mode.
	        step.setActivityMode(AHModeTP.OAP.getCode());
	        
	        Assignment ass = (Assignment) Factory.CreateAnon(Assignment.class);
	        ass.setStep(step);
	        ass.setassignmentConfig(AssignmentConfigTP.R);
	        
	        return npcActivity;
    }

    /**
     * Ref Products record (product id, version id, start date and last second date)
     */
    public class RefProducts
	{
	 
		
		/**
		 * RefProducts is an inner, non-static class, so each instance needs an enclosing Services,
		 * as in createRefProductsList. lastSecDate may be null.
		 */
		private String apID;
		private String apVersionID;
		private Date startDate;
		private Date lastSecDate;
		
		public String getApID() {
			return apID;
		}
		public void setApID(String apID) {
			this.apID = apID;
		}
		public String getApVersionID()
		{
			return apVersionID;
		}
		public void setApVersionID(String apVersionID)
		{
			this.apVersionID = apVersionID;
		}
		public Date getLastSecDate() {
			return lastSecDate;
		}
		public void setLastSecDate(Date lastSecDate) {
			this.lastSecDate = lastSecDate;
		}
		public Date getStartDate() {
			return startDate;
		}
		public void setStartDate(Date startDate) {
			this.startDate = startDate;
		}
		
	}
    /**
     * 
     * @param refItems
     * @param item
     * @param iDate
     * @param filterdRefItems
     * @return
     */
    
    public ErrorCode filterRefItems(List refItems, ApItem item, Date iDate, List filterdRefItems)
    {    
    	
    	try{
    		    Iterator itr = refItems.iterator();
    		    while (itr.hasNext())
    		    {
    		    	RefProducts refProduct = (RefProducts)itr.next();
    		    	//take out the item that is in the main list and each one of them has to be with the same start date as the main item.
    		    	
    		    	if (!item.getAPId().equals(refProduct.getApID()) && DateTime.compare(refProduct.getStartDate(), item.getStartDateVal()) == 0 && DateTime.compare(refProduct.getLastSecDate(), iDate) != 0)
    		    	{
    		    		filterdRefItems.add(refProduct);
    		    	}
    		    }
    			return ErrorCode.successCN;
    	} catch (Exception e) 
        { 
        	IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return ErrorCode.errorCN;
        } 
    	
	    
    }


    /**
     * getting a list of APIDs and getting every apID the ApItemVrsion (take it from its APVersionId from the refItems)
     * 
     * @param refItems
     * @param itemsList
     * @return
     */
    public ErrorCode getApItemsFromRefItems(List refItems, List itemsList)
    {

		try
		{
			ApObj obj = null;
            //get item by version id and have apItem item for each
			
			Iterator itr = refItems.iterator();

            while (itr.hasNext())
            {
            	RefProducts refProduct = (RefProducts)itr.next();
                // An unknown product id makes obj null and the call throws. The result is errorCN,
                // with itemsList holding the items added before it.
                obj = ApObj.getObjById(refProduct.getApID());
                ApItem item = (ApItem) obj.getVersion(refProduct.getApVersionID());
                itemsList.add(item);
            }
            return ErrorCode.successCN;
        }
        catch (Exception e) 
        { 
        	IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return ErrorCode.errorCN;
        }    	
    }

    /**
     * create from ResultSet a List of RefItems
     * @param rs
     * @param resultList
     * @throws SQLException
     * @throws ParseException
     */
    public void createRefProductsList(ResultSet rs, List resultList) throws SQLException, ParseException
    {   	
    	
    	// Columns are read by position: 1 product id, 2 version id, 3 start date, 4 last second
    	// date. Both dates are strings in day-month-year hour:minute:second form.
    	SimpleDateFormat outputSdf = IlSession.getSession().getSimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        	// creating a RefProducts list out of querying the DB
			while (rs.next()){
			
				RefProducts tempRefProducts = new RefProducts();
				tempRefProducts.setApID(rs.getString(1));
				tempRefProducts.setApVersionID(rs.getString(2));
				// A null start date throws from parse, and a malformed date throws ParseException
				// to the caller. Rows read before the bad one stay in resultList.
				tempRefProducts.setStartDate(outputSdf.parse(rs.getString(3)));
				String LastSecDateAsString = rs.getString(4);
				// A null last second date is kept as null instead of being parsed.
				if (LastSecDateAsString != null)
				{
					tempRefProducts.setLastSecDate(outputSdf.parse(LastSecDateAsString));
				}
				else
				{
					tempRefProducts.setLastSecDate(null);
				}
				resultList.add(tempRefProducts);
			}  			
	} 

}
