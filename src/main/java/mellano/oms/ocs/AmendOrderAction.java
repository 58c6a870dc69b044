/*
 * Amends an order action by building a replacement ("amending") order action, handing it the
 * original's data, milestone constraints and children, suspending the original's process and
 * setting the original to status BA. doAmendOrderAction wraps amendOrderAction in
 * point-of-no-return caching. amendOrderAction locks the top order unit and, for each order action
 * being amended, runs createAmendingOA, then setAmendInfo (which calls amendConstraints, and
 * through it amendDependencies, amendRendezvous and updateLightConstraints), then
 * suspendOrderAction, all inside one session transaction. Withdrawal runs handleAmendOaWithdrawal,
 * which calls updateSuspendedConstraints to resume or discard what the amend suspended; these
 * steps set the persistent withdrawalWithWarnings flag, and callers turn it into warningCN.
 * handleAmendOaCommitment walks up a chain of amendments and cancels each BA ancestor.
 */
package mellano.oms.ocs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.session.SessionManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.QuantityManager;
import mellano.oms.alcore.HandleSFActivitiesEvent;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.ApProductBldrHolder;
import mellano.oms.bpaproxy.BxDependency;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.bpaproxy.BxRendezvousHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionManagerCls;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.DependencyStatusTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oem.Omisp;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.general.CheckPointOfNoReturn;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmancust.OmOrderActionAddition;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract business entity: its concrete subclass supplies storage for withdrawalWithWarnings
 * through the two abstract accessors. Each public flow gets its own instance from createObject, so
 * the warning flag and the cancellingOrderActions set belong to that single operation.
 */
public abstract class AmendOrderAction extends IlEntity implements BusinessObject, NonTransactional, OnCreate {
	
	public static final String atch$AmendOrderAction$NoTransaction="Yes";  // EPI decorator
	public static final String atch$AmendOrderAction$CacheManagedClass="Yes";  // EPI decorator
	/**
	 * Names ObjName as the primary-key attribute; find and create pass their pk string to the
	 * DataManager as a value of this key.
	 */
	public static final String atch$AmendOrderAction$PrimaryKey="ObjName";  // EPI decorator
	
	/**
	 * This property is not persistent; it collects the amending order actions created by the amend operation.
	 */
	private ListSet cancellingOrderActions = null;//===> This property is transient
	
	/**
	 * Returns the live set that amendOrderAction fills with every amending order action it
	 * creates. The set is null until onCreate runs, so amendOrderAction needs an instance built
	 * through the factory path. The set is never cleared, so repeated amends on one instance
	 * accumulate entries.
	 */
	public ListSet getCancellingOrderActions(){
		return cancellingOrderActions;
	}
	
	/**
	 * Looks the entity up by primary key through the current DataManager and casts the result to
	 * IlEntity; it does no null handling of its own.
	 */
	public static IlEntity find(final String pk){
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(AmendOrderAction.class, pk);
	}
	
	/**
	 * Creates a persistent instance with the given key through the DataManager; a
	 * DataManagerException from the data layer reaches the caller unchanged.
	 */
	public static IlEntity create(final String pk) throws DataManagerException{
		return (IlEntity) DataManagerFactory.get().create(AmendOrderAction.class, pk);
	}
	
	/** 
    * Instantiates a new transient instance of the business class AmendOrderAction
    * and initializes its attributes to their default value
    */
    @Override
    public void onCreate(){
		// The base initialisation runs first, and this class's transient and persistent defaults
		// are set on top of it.
		super.onCreate();
		// Fresh per-instance set typed to OmOrderAction, the element type that amendOrderAction
		// adds to it.
		cancellingOrderActions = new TypedListSet(OmOrderAction.class);
		// Starts each operation with no warnings; updateSuspendedDependency and
		// updateSuspendedRendezvous turn the flag on, and the withdraw methods read it back
		// through isWithdrawalWithWarnings.
		setwithdrawalWithWarnings(false);
	}
	
	/**
	 * The abstract get/set methods of withdrawalWithWarnings persistent attribute
	 */	
	protected abstract boolean getwithdrawalWithWarnings();
	/**
	 * Called with false on creation and with true whenever a suspended dependency or rendezvous
	 * cannot be restored during a withdrawal.
	 */
	protected abstract void setwithdrawalWithWarnings(final boolean val);
	
    /**
     * Same value as OrderActionParentRelationTP.AM, which createAmendingOA sets as the builder
     * mode and handleAmendOaCommitment tests on parents.
     */
    public static final OrderActionParentRelationTP.OrderActionParentRelation cnAmend = OrderActionParentRelationTP.AM;
    


	/** 
	* perform the do method of doAmendOrderAction Rule
	* It performs the do method of AmendOrderActionRule and validates that the order action being amended is valid
	* prerequisite to perform the amend operation
	* @param io_iOriginalOA of type OmOrderAction, a holder for the OrderAction being amended 
	* @return the ErrorCode of the operation
	* @signature public ErrorCode doAmendOrderAction(OmOrderActionHolder io_iOriginalOA)
	*/
	public ErrorCode doAmendOrderAction(
			OmOrderActionHolder io_iOriginalOA) {
		// Every outcome is an ErrorCode: thrown exceptions become message 3009 plus errorCN, and
		// the finally block closes the point-of-no-return cache on every return path.
		try
		{
			// --------------------------
			// 1. Validate the input
			// --------------------------
			if (io_iOriginalOA.value == null) 
			{ // Either a null or a wrong type object was passed
				// A null holder value gets message 459 followed by 374, and the method returns
				// before caching starts.
				IlSession.getSession().getMESSAGE_STACKVal().push(
						459,
						new TypedList(String.class),
						null, null, null, null, 0);
				IlSession.getSession().getMESSAGE_STACKVal().push(
						374,
						new TypedList(String.class),
						null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			
			// --------------------------
			// 2. start caching for the point of no return check
			// --------------------------
			CheckPointOfNoReturn.startCaching(io_iOriginalOA.value);
											
			// ---------------------------------------------------
			// 3. Check the prerequisite for amend the order action
			// ---------------------------------------------------
			// Check the do method value for amend order action	  
			if (!io_iOriginalOA.value.doIsValidForAmend()) 
			{ 
				// Returns an error without pushing a message of its own when the order action
				// fails its amend validity rule.
				return ErrorCode.errorCN;
			}
			 

			// amendOrderAction repeats the null check and owns all locking and the transaction;
			// this wrapper adds only validation and caching.
			return amendOrderAction(io_iOriginalOA);
			
		}
		catch (final Exception ex)
		{
		   IlMessage msg = new IlMessage(3009, ex, true);
		   IlSession.getSession().getMessageStack().push(msg);
		   return  ErrorCode.errorCN;
		}
		finally{
			CheckPointOfNoReturn.endCaching(io_iOriginalOA.value);
		}
	}


   /** 
	* perform the AmendOrderAction Rule
	* @param io_iOriginalOA of type OmOrderAction, a holder for the OrderAction being amended 
	* @return the ErrorCode of the operation
	* @signature public ErrorCode amendOrderAction(OmOrderActionHolder io_iOriginalOA)
	*/
   public ErrorCode amendOrderAction(OmOrderActionHolder io_iOriginalOA) {
	   // Runs the whole amend in one session transaction on the order's top unit. It locks the
	   // order, collects the order actions to amend, locks them, amends each one in turn and then
	   // commits. Every failure after the transaction has started calls endTransaction(false)
	   // before it returns errorCN, so a partial amend of several order actions is not committed.
	   // Failures before the transaction starts return errorCN without ending anything.
	   try
	   {
		   // ---------------------------------------------------
		   // 1. Init The Main Variables
		   // ---------------------------------------------------
		   ErrorCode retStatus = null;
		   
		   // ---------------------------------------------------
		   // 2. The order unit holding the amending order action
		   // ---------------------------------------------------
		   OmOrderAction amendingOA = null;
		   
		   // ---------------------------------------------------
		   // 3. The amendment time is the current date
		   // ---------------------------------------------------
		   Date currentDate = null;
		   
		   // ---------------------------------------------------
		   // 4. The collections for objects will be used
		   // ---------------------------------------------------
		   ListSet oAsToBeAmended = new TypedListSet(OmOrderAction.class);// List of OrderActions will be amended
		   // Reassigned on every loop pass. amendingOA, by contrast, keeps its value between
		   // passes, so after the loop it holds the amending order action created last.
		   OmOrderAction oAToBeAmend = null;
		   
		   List ordersList = null;
		   Iterator _itr_inQ;
		   
		   // ---------------------------------------------------
	        // 1. Validate the input
	        // ---------------------------------------------------
		   if (io_iOriginalOA.value == null) { // Either a null or a wrong type object was passed
			   IlSession.getSession().getMESSAGE_STACKVal().push(
					   459,new TypedList(String.class),null, null, null, null,0);
			   IlSession.getSession().getMESSAGE_STACKVal().push(
					   374,new TypedList(String.class),null, null, null, null,0);
			   return ErrorCode.errorCN;
		   }
		   
		   // ---------------------------------------------------
		   // 2. lock and start the transaction on top OU
		   // ---------------------------------------------------   
		   if (IlSession.lockAndStartTransaction(new String[]{io_iOriginalOA.value.getOrderVal(false).getOrderUnitIdVal()})== ErrorCode.errorCN) {
			
			   ordersList = new ArrayList();
			   ordersList.add(io_iOriginalOA.value.getOrderVal(false));
			   
			   // The session manager from the factory is cast to IlSessionManagerCls to reach
			   // checkAndForceUnlockObjects, which takes the order in a one-element list.
			   IlSessionManagerCls mgr = (IlSessionManagerCls) (Object) SessionManagerFactory.get();
			   if(mgr.checkAndForceUnlockObjects(ordersList) != ErrorCode.successCN){
				   return ErrorCode.errorCN; 
			   }
			   
			   if (IlSession.lockAndStartTransaction(new String[]{io_iOriginalOA.value.getOrderVal(false).getOrderUnitIdVal()})== ErrorCode.errorCN) {
				   return ErrorCode.errorCN;
			   }
		   }
	   
		   // ---------------------------------------------------
		   // 3. Get the list of OA we need to amend
		   // ----------------------------------------------
		   if(io_iOriginalOA.value.getConfigOAVal() == Ilconstant.quantity)
		   {
			   ListSetHolder oAsToBeAmendedH = new ListSetHolder(oAsToBeAmended);
			   // The children are written into the holder's set and then wrapped as a
			   // ProtectableListSet, and the loop iterates over that wrapper.
			   io_iOriginalOA.value.getOMORDER_ACTION_CHILDsVal(false,oAsToBeAmendedH);
			   oAsToBeAmended = new ProtectableListSet((oAsToBeAmendedH.value));
		   }
		   else{
			   oAsToBeAmended.add(io_iOriginalOA.value);
		   }
		   
		  // ---------------------------------------------------
		  // 3. lock order actions
		  // ----------------------------------------------
		  if(OmOrderAction.lockOrderActions(oAsToBeAmended) != ErrorCode.successCN) {
				IlSession.endTransaction(false);
				return ErrorCode.errorCN;
		  }
	   
		  // ---------------------------------------------------
		  // 3. For Each oa of the list Queue perform amend opertaion
		  // ----------------------------------------------------    
		  for(_itr_inQ = oAsToBeAmended.iterator();_itr_inQ.hasNext();)
		  {
			   oAToBeAmend = (OmOrderAction)_itr_inQ.next();
			   // Regular order actions go straight to creation. Any other configuration first
			   // passes through prepareOrderActionForAmend, which splits only in-quantity order
			   // actions and returns success for the rest.
			   if(oAToBeAmend.getConfigOAVal() != Ilconstant.regular)
			   {
				   OmOrderActionHolder oAToBeAmendH = new OmOrderActionHolder(oAToBeAmend);
				   if(prepareOrderActionForAmend(oAToBeAmendH) != ErrorCode.successCN)
				   {
					oAToBeAmend = oAToBeAmendH.value ;
					IlSession.getSession().getMESSAGE_STACKVal().push(
							374,new TypedList(String.class),null, null, null, null,0);
					IlSession.endTransaction(false);
				    return ErrorCode.errorCN;
				   }
				   oAToBeAmend = oAToBeAmendH.value ;
			   }
	   
			   // ---------------------------------------------------
			   // 2. Create an Order Action as hodler to the amending part
			   // ---------------------------------------------------	 
			   OmOrderActionHolder oAToBeAmendH = new OmOrderActionHolder(oAToBeAmend);
			   // Each step receives fresh holders because the callee may replace the order action
			   // inside them; the locals are reassigned from the holders after every call so the
			   // next step works on the current objects.
			   OmOrderActionHolder amendingOAH = new OmOrderActionHolder(amendingOA);
			   // Builds and creates the new order action for the same main item in AM mode; its
			   // result lands in amendingOAH.
			   retStatus = createAmendingOA(oAToBeAmendH,amendingOAH);
			   oAToBeAmend = oAToBeAmendH.value;
			   amendingOA = amendingOAH.value;
			   if (retStatus != ErrorCode.successCN) {
				   IlSession.getSession().getMESSAGE_STACKVal().push(
					   374,new TypedList(String.class),null, null, null, null,0);
				   IlSession.endTransaction(false);
				   return ErrorCode.errorCN;
			   }
	   
			   // ---------------------------------------------------
			   // 3. Updating the Amending part with info from the Amended part
			   // ---------------------------------------------------	   
			   oAToBeAmendH = new OmOrderActionHolder(oAToBeAmend);
			   amendingOAH = new OmOrderActionHolder(amendingOA);
			   // Copies fields, remarks, additions, provisioning info and the ISP to the amending
			   // order action, redirects the original's constraints to it and moves the original's
			   // children under it.
			   retStatus = setAmendInfo(oAToBeAmendH,amendingOAH);
			   oAToBeAmend =oAToBeAmendH.value;
			   amendingOA = amendingOAH.value;
			   if (retStatus != ErrorCode.successCN) {
				   IlSession.getSession().getMESSAGE_STACKVal().push(
						   374,new TypedList(String.class),null, null, null, null,0);
				   IlSession.endTransaction(false);
				   return ErrorCode.errorCN;
			   } 
	   
			   // ---------------------------------------------------
			   // 4. Suspend the Amended Order action
			   // ---------------------------------------------------	    
			   oAToBeAmendH = new OmOrderActionHolder(oAToBeAmend);
			   // The original's process object is suspended only after its data and constraints
			   // have been handed over to the amending order action.
			   if (suspendOrderAction(oAToBeAmendH) != ErrorCode.successCN) {
				   oAToBeAmend =oAToBeAmendH.value;
				   IlSession.getSession().getMESSAGE_STACKVal().push(
						   374,new TypedList(String.class),null, null, null, null,0);
				   IlSession.endTransaction(false);
				   return ErrorCode.errorCN;
			   }
			   oAToBeAmend =oAToBeAmendH.value;
	   
			   // The amend date is the current date
			   currentDate = (Date)DateTime.getDate();
			   if (retStatus != ErrorCode.successCN) {
				   IlSession.getSession().getMESSAGE_STACKVal().push(
						   374,new TypedList(String.class),null, null, null, null,0);
				   IlSession.endTransaction(false);
				   return ErrorCode.errorCN;
			   } 
	   
			   // ---------------------------------------------------
			// 5. Amend AP Items by switching the product offers (if exists)
			// ---------------------------------------------------	 
			   retStatus = ApController.amendItems(oAToBeAmend,
					   amendingOA,currentDate);
			   if (retStatus != ErrorCode.successCN) {
				   IlSession.getSession().getMESSAGE_STACKVal().push(
						   374,new TypedList(String.class),null, null, null, null,0);
				   IlSession.endTransaction(false);
				   return ErrorCode.errorCN;
			   }
	   
			   // --------------------------------------------------------------------
			   // 6. Change the status of the amended order action to BA
			   // --------------------------------------------------------------------
			   if (oAToBeAmend.setOrderActionStatusVal(
					   OrderActionStatusTP.BA) != ErrorCode.successCN) {
				   IlSession.getSession().getMESSAGE_STACKVal().push(
						   374,new TypedList(String.class),null, null, null, null,0);
				   IlSession.endTransaction(false);
				   return ErrorCode.errorCN;
			   }
			   // ---------------------------------------------------
			   // 7. Keep the amending order action
			   // ---------------------------------------------------
			   cancellingOrderActions.add(amendingOA);
		  }
		  
		  // Works on the amending order action from the last loop pass: its AP item's last
		  // scheduling date is copied into the configuration's last scheduling date before the
		  // commit.
		  ApItem mainItem = amendingOA.getAPITEM_RELVal();
		  mainItem.setLastSchedulingDateForCongiguration(mainItem.getLastSchedulingDateVal());
		  
		  // Commits the locks and all changes; a failed commit pushes 374 and returns errorCN.
		  retStatus = IlSession.endTransaction(true);
		   
		  if (retStatus != ErrorCode.successCN) {
			   IlSession.getSession().getMESSAGE_STACKVal().push(
					   374,new TypedList(String.class),null, null, null, null,0);
			   return ErrorCode.errorCN;
		  }
		  return ErrorCode.successCN;
	   }
	   catch (final Exception ex)
	   {
		   // --------------------------
		   // End The Application Transaction
		   // --------------------------
		   if(IlSession.getSession().getTransaction().isActive())
		   {
			   IlSession.endTransaction(false);
		   }
      
		   IlMessage msg = new IlMessage(3009, ex, true);
		   IlSession.getSession().getMessageStack().push(msg);
		   return  ErrorCode.errorCN;
	   }
   }


	/**
	 * Suspends the running process of the order action, addressed by its order unit id, through
	 * ActivityManager. A null value pushes 459; a failed suspension returns errorCN without a
	 * message here, and the caller then pushes 374.
	 */
	private ErrorCode suspendOrderAction(OmOrderActionHolder ioOrderAction) 
	{
		try 
		{
	    	
			if (ioOrderAction.value == null) // Either a null or a wrong type object was passed
			{ 
				IlSession.getSession().getMESSAGE_STACKVal().push(
						459,new TypedList(String.class),null, null, null, null,0);
				return  ErrorCode.errorCN;
			}
			
			if (ActivityManager.getInstance().suspendProcessObject(ioOrderAction.value.getOrderUnitIdVal()) != ErrorCode.successCN) 
			{
	    	   return ErrorCode.errorCN;
			}
	  
			return ErrorCode.successCN;

		} 
		catch (final Exception ex) 
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return  ErrorCode.errorCN;
		}
	}
	
	//This method will create a AmendOrderAction EPI structural object
	//On the created OCS object we will set isWithdrawalWithWarnings flag to be true\false and return it back to the caller
	public static ErrorCode WithdrawAmendingOa(final String iAmendingOrderActionId) {
		// Withdraws an amendment with full restoration. It builds a fresh service instance, loads
		// the amending order action by unit id, locks its order with the same force-unlock retry
		// as amendOrderAction, applies the withdrawal rule and then calls handleAmendOaWithdrawal
		// with restore set to true. It returns warningCN when any restoration step recorded a
		// warning; in that case the transaction is left open for finishWithdrawAmendingOa to
		// commit or roll back.
		try {
			// --------------------------
		    // 1. Declare and Init The Variables
		    // --------------------------
	    	AmendOrderAction ocsAmendOAService = null;
			OmOrderAction amendingOA= null;
	    	List ordersList = null;
			// The holder starts empty; createObject puts the newly created service into it.
			AmendOrderActionHolder ocsAmendOAServiceH = new AmendOrderActionHolder(ocsAmendOAService);
			ErrorCode retStatus = null;
	    	
	    	// --------------------------
		    // 2. Create the OCS object
		    // --------------------------
	    	if ((createObject(ocsAmendOAServiceH) != ErrorCode.successCN) || (ocsAmendOAServiceH.value == null))
			{
	    		ocsAmendOAService = ocsAmendOAServiceH.value;
				return ErrorCode.errorCN; 
			}
	    	ocsAmendOAService = ocsAmendOAServiceH.value;
	    	
	    	// --------------------------
		    // 3.1 Load the amending order 
		    // --------------------------
			OmOrderUnitHolder amendingOAH = new OmOrderUnitHolder(amendingOA);
			// The true flag is passed through to getOrderUnitByUnitId. The loaded unit is cast to
			// OmOrderAction, so a unit of another type throws here and ends in the 3009 catch
			// path.
			retStatus = OmOrderUnit.getOrderUnitByUnitId(iAmendingOrderActionId, true, amendingOAH);
			amendingOA = (OmOrderAction)amendingOAH.value;
		   
		    if ((retStatus != ErrorCode.successCN) || (amendingOA == null))
		    {
		    	// Message 451 carries the requested id; no lock has been taken yet, so nothing
		    	// needs to be ended.
		    	IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(
		    			451,iAmendingOrderActionId)); 
				return ErrorCode.errorCN;
		    }
		    
		    // Same lock, force-unlock and single-retry pattern as amendOrderAction, applied to the
		    // amending order action's order.
		    if(IlSession.lockAndStartTransaction(new String[]{amendingOA.getOrderVal(false).getOrderUnitIdVal()}) == ErrorCode.errorCN) {
	    		
	    		ordersList = new ArrayList();
	    		ordersList.add(amendingOA.getOrderVal(false));
				
				IlSessionManagerCls mgr = (IlSessionManagerCls) (Object) SessionManagerFactory.get();
				if(mgr.checkAndForceUnlockObjects(ordersList) != ErrorCode.successCN){
					return ErrorCode.errorCN; 
				}
				
				if(IlSession.lockAndStartTransaction(new String[]{amendingOA.getOrderVal(false).getOrderUnitIdVal()}) == ErrorCode.errorCN) {
	    			return ErrorCode.errorCN;
	    		}
	    	}

			// ------------------------------
			// 2. DO Rule
		   // ------------------------------
		    if (!amendingOA.doIsValidForWithdrawAmend() && !OmHooks.isReplaceOffer(amendingOA) && !amendingOA.isAmendingOfMigrated())
		    {
		    	IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1187));		   
		    	IlSession.endTransaction(false);
		    	return ErrorCode.errorCN;
		    }
		   
			// ------------------------------
			// 3. Handle the withdrawal of an amending order action
			// ------------------------------
		    OmOrderActionHolder amendingOAH2 = new OmOrderActionHolder(amendingOA);
			
			// true asks handleAmendOaWithdrawal to resume the suspended dependencies and
			// rendezvous and to move the light constraints back to the amended order action.
			if (ocsAmendOAService.handleAmendOaWithdrawal(amendingOAH2, true) != ErrorCode.successCN)
		    {
		    	amendingOA = amendingOAH2.value;
		    	IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1188));
		    	IlSession.endTransaction(false);
		    	return ErrorCode.errorCN;
		    }
			
			amendingOA = amendingOAH2.value;
									 
			// Checked before the commit. On warnings the method returns warningCN and leaves the
			// session transaction open, so the final commit or rollback is decided through
			// finishWithdrawAmendingOa.
			if (ocsAmendOAService.isWithdrawalWithWarnings()) {
				return ErrorCode.warningCN;
			}
						 
			// Only an explicit errorCN from the commit is reported as a failure; any other result
			// falls through to successCN.
			if (IlSession.endTransaction(true) == ErrorCode.errorCN) {
				return ErrorCode.errorCN;
			}
		   
			return ErrorCode.successCN;
		
		}
		catch (final Exception ex) {
			// --------------------------
			// End The Application Transaction
			// --------------------------
			if(IlSession.getSession().getTransaction().isActive()) {
				IlSession.endTransaction(false);
			}
			
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return  ErrorCode.errorCN;
		}   
	}
	
	/**
	 * Same load, validity rule and withdrawal as WithdrawAmendingOa, but it neither locks the
	 * order nor starts or ends a transaction. It passes false for restore, so
	 * handleAmendOaWithdrawal skips updateSuspendedConstraints entirely.
	 */
	public static ErrorCode WithdrawAmendingOaWithoutRestoreConstraints(final String iAmendingOrderActionId) {
		try {
			// --------------------------
		    // 1. Declare and Init The Variables
		    // --------------------------
	    	AmendOrderAction ocsAmendOAService = null;
			OmOrderAction amendingOA= null;
			AmendOrderActionHolder ocsAmendOAServiceH = new AmendOrderActionHolder(ocsAmendOAService);
			ErrorCode retStatus = null;
	    	
	    	// --------------------------
		    // 2. Create the OCS object
		    // --------------------------
	    	if ((createObject(ocsAmendOAServiceH) != ErrorCode.successCN) || (ocsAmendOAServiceH.value == null))
			{
	    		ocsAmendOAService = ocsAmendOAServiceH.value;
				return ErrorCode.errorCN; 
			}
	    	ocsAmendOAService = ocsAmendOAServiceH.value;
	    	
	    	// --------------------------
		    // 3.1 Load the amending order 
		    // --------------------------
			OmOrderUnitHolder amendingOAH = new OmOrderUnitHolder(amendingOA);
			retStatus = OmOrderUnit.getOrderUnitByUnitId(iAmendingOrderActionId, true, amendingOAH);
			// As in WithdrawAmendingOa, a unit that is not an OmOrderAction throws on this cast
			// and is reported as 3009.
			amendingOA = (OmOrderAction)amendingOAH.value;
		   
		    if ((retStatus != ErrorCode.successCN) || (amendingOA == null))
		    {
		    	IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(
		    			451,iAmendingOrderActionId)); 
				return ErrorCode.errorCN;
		    }

			// ------------------------------
			// 2. DO Rule
		   // ------------------------------
		    if (!amendingOA.doIsValidForWithdrawAmend() && !OmHooks.isReplaceOffer(amendingOA) && !amendingOA.isAmendingOfMigrated())
		    {
		    	// Rejected when all three withdrawal tests fail; unlike the locking variant, there
		    	// is no transaction to roll back here.
		    	IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1187)); 
		    	return ErrorCode.errorCN;
		    }
		   
			// ------------------------------
			// 3. Handle the withdrawal of an amending order action
			// ------------------------------
		    OmOrderActionHolder amendingOAH2 = new OmOrderActionHolder(amendingOA);
			
			// With restore false, the suspended dependencies, rendezvous and light constraints of
			// the amended order action are left as they are.
			if (ocsAmendOAService.handleAmendOaWithdrawal(amendingOAH2, false) != ErrorCode.successCN)
		    {
		    	amendingOA = amendingOAH2.value;
		    	IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1188));
		    	return ErrorCode.errorCN;
		    }
			
			amendingOA = amendingOAH2.value;
			 
			if (ocsAmendOAService.isWithdrawalWithWarnings()) { 
				return ErrorCode.warningCN;
			}
			  			 
		   return ErrorCode.successCN;
		
		}
		catch (final Exception ex) {
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return  ErrorCode.errorCN;
		}   
	}
	
public static ErrorCode finishWithdrawAmendingOa(final BooleanValTP.BooleanVal iCommitStatus) {
		
		try {
			
			// Ends the session transaction left open by a warning-returning withdrawal:
			// BooleanValTP._1 commits, and any other value, including null, rolls back.
			if(IlSession.endTransaction((iCommitStatus == BooleanValTP._1) ? true : false) == ErrorCode.errorCN) {
				return ErrorCode.errorCN;
			}
			
			return ErrorCode.successCN;
		}
		catch (final Exception ex)
		{
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return  ErrorCode.errorCN;
		} 
		   
	}
		
	public static String getWithdrawAmendMessage() 
	{
		try 
		{	
			IlMessage msg = null;		
			// Builds message 568 with an empty parameter list and returns its text. If an
			// exception occurs, 3009 is pushed and null is returned instead of text.
			msg = new IlMessage(568, new TypedList(String.class));
			
			if (msg == null) 
			{
				return "";
			}
			
			return msg.getMsgText();
		} 
		catch (final Exception ex) 
		{
			IlMessage msg = new IlMessage(3009,ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}      
	}

	/**
	 * Reads the persistent warning flag; a failure to read it is reported as 3009 and treated as
	 * no warnings.
	 */
	private boolean isWithdrawalWithWarnings() 
    {
		try 
		{		
			return getwithdrawalWithWarnings();
		} 
		catch (final Exception ex) 
		{
			IlMessage msg = new IlMessage(3009,ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
        
    }

	/**
	 * Handle Amend Order Action Withdrawal acts on an AMENDING OA
	 */
	public ErrorCode handleAmendOaWithdrawal(OmOrderActionHolder ioAmendingOrderAction,final boolean isRestoreConstraint){
		// Reverses an amend for the given amending order action, whose parent order unit is the
		// amended one. In order, it optionally restores the suspended constraints, moves the
		// children back, resumes the amended order action's process, cancels the amended AP items,
		// removes the amending order action's constraints, runs the withdraw hook, cancels the
		// amending order action with status CA, clears its parent's last used reference number and
		// enqueues SF handling. The first failing step returns errorCN without undoing the earlier
		// steps; rollback is left to the caller's transaction.
		try{
			CancelOrderAction ocsCancelService = null;
			OmOrderUnit lOuParent = null;
			if (ioAmendingOrderAction.value == null) // Either a null or a wrong type object was passed
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(
						459,
						new TypedList(String.class),
						null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			
			OmOrderUnitHolder lOuParentH=new OmOrderUnitHolder( lOuParent);
			// The parent lookup must succeed and yield an OmOrderUnit; the instanceof test also
			// rejects a null parent. Failures push 527 carrying the amending order action's id.
			if (((ioAmendingOrderAction.value.getParentOrderUnit( lOuParentH))
					!=  ErrorCode.successCN) || (!((lOuParent=lOuParentH.value )instanceof OmOrderUnit)))
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(
						527,
						EpiCollections.singletonTypedList((String.class),ioAmendingOrderAction.value.getOrderUnitIdVal()),
						null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			
			// The parent is cast to OmOrderAction, so a parent of another unit type throws and is
			// reported as 3009.
			OmOrderAction lBeingAmendedOA = (OmOrderAction)lOuParent;
			
			// Restoration runs while the amending order action still has its constraints, because
			// updateSuspendedConstraints deletes the amending rendezvous and recreates its light
			// constraints on the amended side. removeConstraints below then clears what is left on
			// the amending order action. When the flag is false, the && short-circuits and the
			// restore call is skipped.
			if(isRestoreConstraint && (updateSuspendedConstraints(new OmOrderActionHolder(lBeingAmendedOA),new OmOrderActionHolder(ioAmendingOrderAction.value), true) != ErrorCode.successCN))
			{
				return ErrorCode.errorCN;
			}
			// Mirror of setAmendInfo, which moved the children from the amended order action to
			// the amending one.
			if (lBeingAmendedOA.moveChildrenFrom(ioAmendingOrderAction.value) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			// Resumes the process object that suspendOrderAction suspended during the amend.
			if (ActivityManager.getInstance().resumeProcessObject(lBeingAmendedOA.getOrderUnitIdVal()) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			// Reverses the AP item switch that amendItems made during the amend.
			if (ApController.cancelAmendedItems(ioAmendingOrderAction.value,lBeingAmendedOA) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			if(ioAmendingOrderAction.value.removeConstraints()!= ErrorCode.successCN){
				return ErrorCode.errorCN;
			}
			OmOrderActionHolder ioAmendingOrderAction_valueH = new OmOrderActionHolder(ioAmendingOrderAction.value);
			// The hook may replace the amending order action in its holder; the caller's holder is
			// updated on both the failure and the success path.
			if (OmHooks.withdrawAmend(lBeingAmendedOA,
					ioAmendingOrderAction_valueH) != ErrorCode.successCN) {
				ioAmendingOrderAction.value = ioAmendingOrderAction_valueH.value;
				return ErrorCode.errorCN;
			}
			ioAmendingOrderAction.value = ioAmendingOrderAction_valueH.value;
            
            CancelOrderActionHolder ocsCancelServiceH = new CancelOrderActionHolder(ocsCancelService);
			if (CancelOrderAction.createObject(ocsCancelServiceH) != ErrorCode.successCN) {
				ocsCancelService = ocsCancelServiceH.value;
				return ErrorCode.errorCN;
			}
            ocsCancelService = ocsCancelServiceH.value;
            // The cancel service runs with isIncludeAmendedOA false, and only the amending order
            // action is passed to it; the amended one was resumed above.
            ocsCancelService.setisIncludeAmendedOA(false);
            // Cancels immediately with status CA; the two false flags are passed through to
            // doImmediateCancel unchanged.
            if (ocsCancelService.doImmediateCancel(OrderActionStatusTP.CA,ioAmendingOrderAction.value, false, false) != ErrorCode.successCN)
				return ErrorCode.errorCN;

			OmOrderAction oa=ioAmendingOrderAction.value;
			// The parent order unit is looked up again after the hook and the cancellation, and
			// its last used reference number is cleared.
			OmOrderUnitHolder oParentOrderUnitH = new OmOrderUnitHolder();
			if (oa.getParentOrderUnit(oParentOrderUnitH) != ErrorCode.successCN){
				return ErrorCode.errorCN;
			}
			OmOrderUnit oParentOrderUnit = oParentOrderUnitH.value;
			oParentOrderUnit.setLastUsedRefNumberVal(null);
			
			// enqueue the SF activities handling for the amended order action
			HandleSFActivitiesEvent.enqueue(lBeingAmendedOA);

			return ErrorCode.successCN;
		}catch (final Exception ex)
        {
			IlMessage msg = new IlMessage(3009,ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return  ErrorCode.errorCN;
        }
    	
	}

	/**
	 * Handle Amend Order Action Commitment acts on an AMENDED OA
	 */
	public static ErrorCode  handleAmendOaCommitment(OmOrderActionHolder ioOrderAction, OrderActionStatusTP.OrderActionStatus iStatus){
		// Commits an amendment by walking up from the given order action. While the current order
		// action's parent has status BA, the method clears that parent's suspended constraints
		// without restoring them, cancels the parent immediately with iStatus and, if the parent
		// is itself an amending order action (relation AM), moves up to it. Example: order action
		// A amended by B, B amended by C; committing C cancels B, then, since B has relation AM,
		// cancels A, and stops because A's relation is not AM.
		try{
			CancelOrderAction ocsCancelService = null;
			AmendOrderAction ocsAmendService = null;
			OmOrderAction baOrderAction = null;
			OmOrderAction orderAction =  null;			
			
			if (ioOrderAction.value == null) // Either a null or a wrong type object was passed
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(
						459,
						new TypedList(String.class),
						null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			orderAction = ioOrderAction.value;

			//Get the CancelService instance
			CancelOrderActionHolder ocsCancelServiceH = new CancelOrderActionHolder(ocsCancelService);
			if (CancelOrderAction.createObject(ocsCancelServiceH) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			ocsCancelService = ocsCancelServiceH.value;
			
			//Getthe AmendService instance
			 AmendOrderActionHolder ocsAmendServiceH = new AmendOrderActionHolder(ocsAmendService);
			if (createObject(ocsAmendServiceH) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			ocsAmendService = ocsAmendServiceH.value;

			OmOrderUnitHolder baOrderUnitH = new OmOrderUnitHolder();
			while(orderAction != null){
				// The holder is reset to the previously found parent before each lookup, and
				// getParentOrderUnit puts the current parent into it.
				baOrderUnitH.value = baOrderAction;
				if (orderAction.getParentOrderUnit(baOrderUnitH) != ErrorCode.successCN){
					return ErrorCode.errorCN;
				}
				baOrderAction = (OmOrderAction)baOrderUnitH.value;
				
				// A missing parent, or a parent in any status other than BA, ends the walk with
				// success.
				if(baOrderAction != null && baOrderAction.getOrderActionStatusVal()== OrderActionStatusTP.BA){
					OmOrderActionHolder baOrderActionH = new OmOrderActionHolder(baOrderAction);
					OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
					// Passing false deletes the dependencies suspended by the amend and updates
					// the suspended rendezvous as not restored. Light constraints are left
					// untouched, because updateLightConstraints does nothing when its flag is
					// false.
					if(ocsAmendService.updateSuspendedConstraints(baOrderActionH,orderActionH,false) != ErrorCode.successCN){
						return ErrorCode.errorCN;
					}
					baOrderAction = baOrderActionH.value;
					orderAction = orderActionH.value;
                        
                    if(ocsCancelService.doImmediateCancel(iStatus, baOrderAction, false, false) != ErrorCode.successCN)
                        return ErrorCode.errorCN;
					
					// The walk continues upward only through order actions created as amendments;
					// a BA parent with any other relation is the last one cancelled.
					if(baOrderAction.getParentRelationVal() == OrderActionParentRelationTP.AM){
						orderAction = baOrderAction;
					}
					else{
						orderAction = null;
					}
				}
				else{
					orderAction = null;
				}
			}

		return ErrorCode.successCN;
		}catch (final Exception ex)
        {
			IlMessage msg = new IlMessage(3009,ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return  ErrorCode.errorCN;
        }
	}

	/**
	 * Construct the amending part of the oa during the amend order action. This is the new instance that 
	 * replaced the amended one
	 */
    private ErrorCode createAmendingOA(OmOrderActionHolder io_iOriginalOA, OmOrderActionHolder oAmendingOA)
    {
    	// Builds the new order action through builders. An AP builder is prepared from the
    	// original order action's action type, switched to AM mode and given the original's main
    	// item. From it an order-action builder is derived, given this instance's startProcess
    	// flag and submitted alone to CreateOrderAction. The first created order action is
    	// returned in oAmendingOA.
    	try
        {
    		// ---------------------------------------------------
    		// 1. Init The Main Variables
    		// ---------------------------------------------------
    		ErrorCode retStatus = null;
    		ApItem oaItem = null;
    		OrderActionBldr oaBuilder = null;
    		ListSet oaBuilders = new TypedListSet(OrderActionBldr.class);

    		// ---------------------------------------------------
    		// 1. The Result of the create method
    		// ---------------------------------------------------
    		ListSet amendingOAs = new TypedListSet(OmOrderAction.class);
    		CreateOrderAction createOAService = null;

    		// ---------------------------------------------------
    		// 2. Init AP builder variable
    		// ---------------------------------------------------
    		 ApProductBldr apBuilder = null;

    		// ---------------------------------------------------
    		// 3. Get the important info from the original OA
    		// ---------------------------------------------------
    		ActionTypeTP.ActionType oaType = io_iOriginalOA.value.getOrderTypeNameVal();

    		// ---------------------------------------------------
    		// 4. Get the main item
    		// ---------------------------------------------------
    		oaItem = ApController.getMainItem(io_iOriginalOA.value);
    		// Without a main item on the original order action there is nothing to build on, so
    		// the method returns errorCN without pushing a message.
    		if (oaItem == null) {
    			return ErrorCode.errorCN;
    		}

    		// ---------------------------------------------------
    		// 5. Create an Order Action
    		// ---------------------------------------------------
    		//Set Amend mode for the the specific action type
    		ApProductBldrHolder apBuilderH = new ApProductBldrHolder(apBuilder);
    		// The fourth argument tells prepareAPBuilder whether this action type is a provide
    		// action, as decided by ApController; a failure pushes message 381.
    		retStatus = ApManager.prepareAPBuilder(io_iOriginalOA.value,oaType, null,ApController.isProvideOA(oaType),apBuilderH);
    		apBuilder = apBuilderH.value;
    		if (retStatus != ErrorCode.successCN) {
    			IlSession.getSession().getMESSAGE_STACKVal().push(
    					381,new TypedList(String.class),null, null, null, null,0);  	
    			return ErrorCode.errorCN;
    		}
    		// AM mode together with the original's main item makes the builder produce an amending
    		// order action for the same item rather than an independent one.
    		apBuilder.setModeVal(OrderActionParentRelationTP.AM);
    		apBuilder.setMainItemVal(oaItem);

    		// ---------------------------------------------------
    		// 6. Prepare the OACreation stage
    		// ---------------------------------------------------
    		OrderActionBldrHolder oaBuilderH = new OrderActionBldrHolder(oaBuilder);
    		retStatus = ApManager.prepareOABuilder(apBuilder,oaBuilderH);
    		oaBuilder = oaBuilderH.value;
    		if (retStatus != ErrorCode.successCN) {
    			return ErrorCode.errorCN;
    	    }
    		// Copies this instance's startProcess flag, which defaults to true, onto the builder,
    		// so setStartProcess must be called before the amend to affect the created order
    		// action.
    		oaBuilder.setStartProcess(this.getStartProcess());
    		oaBuilders.add(oaBuilder);
	   
    		// ---------------------------------------------------
    		// 7. Create the new OA
    		// ---------------------------------------------------
    		CreateOrderActionHolder createOAServiceH = new CreateOrderActionHolder(createOAService);
    		if (CreateOrderAction.createObject(createOAServiceH) != ErrorCode.successCN) {
    			createOAService = createOAServiceH.value;
    			return ErrorCode.errorCN;
    		}
    		createOAService = createOAServiceH.value;
    		
    		if (createOAService == null) {
    			return ErrorCode.errorCN;
    		}

    		ListSetHolder amendingOAsH = new ListSetHolder(amendingOAs);
    		// The created order actions are returned through the holder and rewrapped as a
    		// ProtectableListSet before the status is checked.
    		retStatus = createOAService.doCreateOrderAction(oaBuilders,amendingOAsH);
    		amendingOAs = new ProtectableListSet((ListSet)amendingOAsH.value);
    		if (retStatus != ErrorCode.successCN) {
    			return ErrorCode.errorCN;
    		}
    		// Only the first element is taken, matching the single builder submitted; a null first
    		// element is reported as errorCN.
    		oAmendingOA.value = ((OmOrderAction) amendingOAs.get(0));
    		if (oAmendingOA.value ==null) {
    			return ErrorCode.errorCN;
    		}
    		return ErrorCode.successCN;
        }
        catch (final Exception ex)
        {
           IlMessage msg = new IlMessage(3009, ex, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
        }
    } // end of createAmendingOA
    
    /**
	 * This method will create and return an instance of this class.
	 * @return ErrorCode 
	 * @param oOcsAmendOAService the OCS object to create
	 * @signature ErrorCode createObject(AmendOrderActionHolder oOcsAmendOAService)
	 */
	public static ErrorCode createObject(AmendOrderActionHolder oOcsAmendOAService)
	{
		// Creates the instance through Factory.createEntity and writes it into the caller's holder
		// even when creation fails. Both a failure status and a null result return errorCN, so
		// successCN guarantees a non-null service.
		try
		{
			// --------------------------
			// 1. Declare and Init The Variables
			// --------------------------
			ErrorCode retStatus = null;
           
			// --------------------------
			// 2. Create the new object
			// --------------------------
			IlEntityHolder oOcsAmendOAService_valueH=new IlEntityHolder( oOcsAmendOAService.value);
			retStatus = Factory.createEntity(AmendOrderAction.class,oOcsAmendOAService_valueH);
			oOcsAmendOAService.value = (AmendOrderAction) oOcsAmendOAService_valueH.value;

			if (retStatus != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}

			if (oOcsAmendOAService.value == null) 
			{
				return ErrorCode.errorCN;
			}

          
			return ErrorCode.successCN;
		}
		catch (final Exception ex)
		{
			IlMessage msg = new IlMessage(3009,ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
    
    /**
	 * Prepare the Amended Order for amend by splitting the Amended QZ OA
	 */
	private ErrorCode prepareOrderActionForAmend(OmOrderActionHolder ioOA){
		// Acts only on in-quantity order actions. Such an order action gets its related quantity
		// order action's unit id as its parent associate id and is then split alone through
		// QuantityManager, whose status is returned as is. Every other configuration succeeds
		// unchanged.
		try{

    		//Initiate the required variables
			ListSet lOAs = new TypedListSet(OmOrderAction.class);
						
			if (ioOA.value == null) { // A null value for the OA way passed
				IlSession.getSession().getMESSAGE_STACKVal().push(
						459,
						new TypedList(String.class),
						null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			
			if (ioOA.value.getConfigOAVal() == Ilconstant.inQuantity){
				ioOA.value.setParentAssociateIdVal(ioOA.value.getRelatedQuantityOA().getOrderUnitIdVal());
				lOAs.add(ioOA.value);
				return QuantityManager.getInstance().splitQuantityProcessObject(lOAs);
			}
			return ErrorCode.successCN;

		}catch (final Exception ex)
        {
					IlMessage msg = new IlMessage(3009,ex, true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
        }
	}
    
	// ---------------------------------------------------
	// Suspend flag passed when suspending a rendezvous
	// ---------------------------------------------------
	private static final boolean isSuspendRendezvous = true;
	
   /**
	* Set the amend date to the amending OA
	*/
   protected ErrorCode setAmendInfo(OmOrderActionHolder io_iOriginalOA, OmOrderActionHolder io_iAmendingOA) 
   {
   		// Populates the amending order action from the original. Scalar fields come first, then
   		// milestone scheduling from the original, remarks, the addition record, provisioning info,
   		// constraint redirection, moving the children, the ISP and finally the hook. Apart from
   		// the null check and the scheduling failure, which return errorCN, a failing step returns
   		// its own status unchanged; amendOrderAction only compares the result with successCN.
   		try 
   		{
   			// ---------------------------------------------------
   			// 1. Init The Variables
   			// ---------------------------------------------------
   			ErrorCode retStatus = null;
   			OmOrderActionAddition amendingOAAddition = null;

   			// ---------------------------------------------------
   			//  2. service for Milestones scheduling
   			// ---------------------------------------------------
   			ScheduleMilestoneDate scheduleMilestoneService = null;

   			// ---------------------------------------------------
   			// 3. Validate user input
   			// ---------------------------------------------------
   			if ((io_iOriginalOA.value == null) || (io_iAmendingOA.value == null)) { 
   				// A null on either side returns errorCN without pushing a message.
   				return ErrorCode.errorCN;
   			} 
			
   			// ---------------------------------------------------
   			// 2. The service for Milestones scheduling
   			// ---------------------------------------------------
   			ScheduleMilestoneDateHolder scheduleMilestoneServiceH = new ScheduleMilestoneDateHolder(scheduleMilestoneService);
   			// A fresh ScheduleMilestoneDate service is created for this call and used only for
   			// rescheduling the amending order action's milestones after the original's.
   			if (ScheduleMilestoneDate.createObject(scheduleMilestoneServiceH) != ErrorCode.successCN) {
   				scheduleMilestoneService = scheduleMilestoneServiceH.value;
   				return ErrorCode.errorCN;
   			}
   			scheduleMilestoneService = scheduleMilestoneServiceH.value;

   			// ---------------------------------------------------
   			// 3.1 Set amend attributes - copy some of the info of the amended oa to the amending one
   			// ---------------------------------------------------
   			io_iAmendingOA.value.setApplicationDateVal(io_iOriginalOA.value.getApplicationDateVal());
   			io_iAmendingOA.value.setPriorityVal(io_iOriginalOA.value.getPriorityVal());

   			//OAAddition is copied in a later stage
   			
   			io_iAmendingOA.value.setIsMainVal(io_iOriginalOA.value.getIsMainVal());
   			//--> Set the correct Cust. Order Ref
   			io_iAmendingOA.value.setCustOrderReferenceVal(io_iOriginalOA.value.getCustOrderReferenceVal()); 
   			//--> Set the correct Replaced Offer AP ID
   			io_iAmendingOA.value.setReplacedOfferApIDVal(io_iOriginalOA.value.getReplacedOfferApIDVal());
   			
   			io_iAmendingOA.value.setOfferApIDVal(io_iOriginalOA.value.getOfferApIDVal());
   			// The implemented items are passed across through their getter and setter.
   			io_iAmendingOA.value.setimplementedItems(io_iOriginalOA.value.getimplementedItems());
   	  		//amending milestone dates by amended
   			//should be handled only after setting all amend dates
   			
   			OmOrderActionHolder io_iAmendingOA_valueH = new OmOrderActionHolder( io_iAmendingOA.value);
			if(scheduleMilestoneService.scheduleOAMilestonesByOtherOA(io_iOriginalOA.value,io_iAmendingOA_valueH) != ErrorCode.successCN) 
			{
				io_iAmendingOA.value= io_iAmendingOA_valueH.value;
				return ErrorCode.errorCN;
			}
			io_iAmendingOA.value= io_iAmendingOA_valueH.value;
  		
   			// --------------------------------------------------------------------
   			// 3.2 Set remarks, copy remarks from the amended to the amending side
   			// --------------------------------------------------------------------    
   			retStatus = io_iAmendingOA.value.copyRemarks(io_iOriginalOA.value);
   	        if (retStatus != ErrorCode.successCN) 
	        {
	        	return retStatus;
	        }
   	        
   	        // The amending order action's own addition record is overwritten with the original's
   	        // data; a failed copy returns its status.
   	        amendingOAAddition = io_iAmendingOA.value.getORDER_ACTION_ADDITIONVal();
   			
   	        // Copy additional data to the amending OA.
		   retStatus = amendingOAAddition.copyOAAddition(io_iOriginalOA.value.getORDER_ACTION_ADDITIONVal());
   			
		   if (retStatus != ErrorCode.successCN) 
		   {
			   return retStatus;
		   }
   			
   		        	
           // ---------------------------------------------------
   		   // 4. Copy provisioning info before amend
   		   // --------------------------------------------------- 
           io_iAmendingOA.value.getPROVISIONING_INFO().copyProvisioningInfo4Amend(io_iOriginalOA.value.getPROVISIONING_INFO());
           
        	   
   			// ---------------------------------------------------
   			// 5.1 Handle the Constraints of the amended order action
   			// ---------------------------------------------------
   			OmOrderActionHolder io_iOriginalOA_valueH = new OmOrderActionHolder(io_iOriginalOA.value);
   			io_iAmendingOA_valueH = new OmOrderActionHolder(io_iAmendingOA.value);
   			// Redirects every dependency and rendezvous of the original's milestones to the
   			// amending order action's milestones of the same type, and recreates the light
   			// constraints on the amending side.
   			retStatus = amendConstraints(io_iOriginalOA_valueH,io_iAmendingOA_valueH); 
   			io_iOriginalOA.value = io_iOriginalOA_valueH.value;
   			io_iAmendingOA.value =  io_iAmendingOA_valueH.value;

   			if (retStatus != ErrorCode.successCN) 
   			{
   				return retStatus;
   			}
           
   			// ---------------------------------------------------
   			// 5.2 Move the Children to the amending part tree
   			// --------------------------------------------------- 
   			retStatus = io_iAmendingOA.value.moveChildrenFrom(io_iOriginalOA.value);
   			// The children of the original order action are re-parented under the amending one;
   			// handleAmendOaWithdrawal moves them back.
   			if (retStatus != ErrorCode.successCN) 
   			{
   				return retStatus;
   			}
   			
   			//transfer the ISP from the original OA to the new one
   			Omisp isp = io_iOriginalOA.value.getOMISP();
   			// The ISP is transferred only when the original has one; otherwise the amending order
   			// action's ISP is left as it is.
   			if (isp != null){
   				retStatus = io_iAmendingOA.value.setOMISP(isp);
   	   			if (retStatus != ErrorCode.successCN) 
   	   			{
   	   				return retStatus;
   	   			}
   			}

   			// ---------------------------------------------------
   			// 6. Handle hooks for Set Amend Info operation
   			// ---------------------------------------------------       
			io_iAmendingOA_valueH = new OmOrderActionHolder(io_iAmendingOA.value);
			// The hook runs last, so it sees the fully populated amending order action, and it may
			// replace the order action in the holder.
			retStatus = OmHooks.setAmendInfo(io_iOriginalOA.value,io_iAmendingOA_valueH);
			io_iAmendingOA.value =  io_iAmendingOA_valueH.value;
			
			
   			if (retStatus != ErrorCode.successCN) 
   			{
   				return retStatus;
   			}
			           
   			return ErrorCode.successCN;
        }catch (final Exception ex)
        {
			IlMessage msg = new IlMessage(3009,ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
          }
    	
   
   }
   
   /**
	 * Recreate the depedencies and rendezvous of the amended order action
	 * Only the synchronized constraints will be handled by this method 
	 */
	private ErrorCode amendConstraints(OmOrderActionHolder ioOriginalOA, OmOrderActionHolder ioAmendingOA)
	{
		// Both order actions must be present (490), and the original must have at least one
		// milestone (535). For each original milestone, its dependencies and then its rendezvous
		// are redirected to the amending order action. After the loop, light constraints are
		// recreated with isUpdate true. The first failure stops the loop; changes already made are
		// left to the caller's transaction.
		try 
		{
			ListSet originalOAMilestones = new TypedListSet(BxMilestoneRs.class);
			BxMilestoneRs currMilestone;

			if((ioOriginalOA.value == null) ||(ioAmendingOA.value == null))
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(
						490,EpiCollections.singletonTypedList(String.class,"order action(s)"),
						null, null, null, null, 0);	
					return ErrorCode.errorCN ;
			}   

			originalOAMilestones = new ProtectableListSet(ioOriginalOA.value.getOA_MILESTONEsVal());
				
			if(originalOAMilestones.isEmpty())
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(
						535,
						EpiCollections.singletonTypedList(String.class,ioOriginalOA.value.getOrderUnitIdVal()),
						null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			for (Iterator itr = originalOAMilestones.iterator(); itr.hasNext();)
			{
				currMilestone = (BxMilestoneRs) itr.next();

				// A new holder is passed on every call, and only the amending order action
				// returned by amendRendezvous is read back into ioAmendingOA.
				if (amendDependencies(new BxMilestoneRsHolder(currMilestone),new OmOrderActionHolder(ioAmendingOA.value)) != ErrorCode.successCN)
				{
					return ErrorCode.errorCN; 
				}
			   
				OmOrderActionHolder ioAmendingOA_valueH = new OmOrderActionHolder(ioAmendingOA.value);
				if (amendRendezvous(new BxMilestoneRsHolder(currMilestone),ioAmendingOA_valueH) != ErrorCode.successCN)
				{
					ioAmendingOA.value = ioAmendingOA_valueH.value;
					return ErrorCode.errorCN; 
				}
				ioAmendingOA.value = ioAmendingOA_valueH.value;
			}
			
			if (updateLightConstraints(ioOriginalOA.value,ioAmendingOA.value,true) != ErrorCode.successCN){
				return ErrorCode.errorCN; 
			}
			return ErrorCode.successCN;
		} 
		catch (Exception ex) 
		{
			IlMessage msg = new IlMessage(3009,ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	//replace originalOA with targetOA in all active Light Constraints of originalOA
	//and delete the original constraints
	private ErrorCode updateLightConstraints(OmOrderAction originalOA, OmOrderAction targetOA, boolean isUpdate){
		// Moves light constraints from one order action to another. When isUpdate is false nothing
		// happens and the result is success. Each active constraint is recreated with originalOA
		// replaced by targetOA wherever it is the first order action, the second one or the
		// creator, with every flag copied, and the old constraint is then deleted. Example: with
		// original A and target A2, an active constraint (A, B, created by A) becomes (A2, B,
		// created by A2). Inactive constraints are left unchanged.
		if(isUpdate)
		{			
			for (LightConstraint constraint : originalOA.getLightConstraints()) {
				if (constraint.getIsActiveVal()){
					OmOrderAction oa1 = constraint.getFirstOrderActionVal();
					OmOrderAction oa2 = constraint.getSecondOrderActionVal();
					OmOrderAction createdOA = constraint.getCreatedByDependentOAVal();
					// Matching is by reference, so only constraints that hold this exact
					// originalOA instance are redirected.
					if (originalOA == constraint.getFirstOrderActionVal()){
						oa1 = targetOA;
					}
					if (originalOA == constraint.getSecondOrderActionVal()){
						oa2 = targetOA;
					}
					if (constraint.getCreatedByDependentOAVal() == originalOA){
						createdOA = targetOA;
					}
					
					if (LightConstraint.createConstraint(oa1, 
							constraint.getIsDependentOnSecondVal(), 
							constraint.getIsFirstMandatoryVal(), 
							oa2, 
							constraint.getIsDependentOnFirstVal(), 
							constraint.getIsSecondMandatoryVal(), 
							constraint.getAssApIdVal(), 
							createdOA, 
							constraint.getPerformedActionVal()) == null){
						// A null from createConstraint stops the method; constraints already
						// recreated earlier in this loop stay recreated.
						return ErrorCode.errorCN; 
					}
					constraint.deleteConstraint();
				}
			}
		}
		return ErrorCode.successCN;
	}
	
	/**
	 * For a given milestone, redirect all existing dependencies to the amending OA
	 */
	private ErrorCode amendDependencies(BxMilestoneRsHolder ioMilestone, OmOrderActionHolder ioAmendingOA)
	{
		// Redirects the milestone's dependencies in two passes. First, each live dependency in
		// which this milestone is dominant is suspended and recreated from the same-type milestone
		// of the amending order action to the old dependent milestone, but only if
		// CreateDependency allows it. Second, for each enabling milestone whose order action is
		// active, each live dependency in which this milestone is dependent is suspended and
		// recreated from the old dominant milestone to the amending milestone, with no allowance
		// check.
		try 
		{
			// ---------------------------------------------------
			// 1. Init The Main Variables
			// ---------------------------------------------------
			ListSet originalDependencies = new TypedListSet(BxDependency.class);
			BxDependency dep;
			BxMilestoneRs milestone = null;
			ListSet enablingMilestones = new TypedListSet(BxMilestoneRs.class);
			BxMilestoneRs enMs;
			List msgParams = new TypedList(String.class);
			String oldDependentMSSIId;
			BooleanValTP.BooleanVal isMandatory = null;
			String description = null;
			String oldDominantMSSIId; 
			ApItem parent;
			ApItem child;
			ErrorCode oStatus=null;
			// Receives the status written by each getDescriptionBetweenAssociatedItems call in
			// both passes.
			ErrorCodeHolder oStatusH = new ErrorCodeHolder( oStatus);

			// ---------------------------------------------------
			// 1. Get The original Dependencies of the Milestone
			// ---------------------------------------------------
			BxMilestoneRsHolder holder = new BxMilestoneRsHolder();

			// ---------------------------------------------------
			// 2. catch up all Dependencies of the specified Milestone in which it's the dominant milestone
			// --------------------------------------------------- 
			ListSetHolder originalDependenciesH = new ListSetHolder(originalDependencies);
			ioMilestone.value.getDEPENDENCYsVal(originalDependenciesH);
			originalDependencies = new ProtectableListSet((ListSet)originalDependenciesH.value);
			for (Iterator itr = originalDependencies.iterator();itr.hasNext();)
			{
				dep = (BxDependency)itr.next();

				// Only live dependencies (isDeleted FALSE) in which this milestone is the dominant
				// side are handled here; the dependent side is reached through the enabling
				// milestones in the second pass.
				if ((dep.getDominantMS_IDVal().equals(ioMilestone.value.getId()))&&
						(dep.getIsDeletedVal() == BooleanValTP.FALSE))
				{
					// ---------------------------------------------------
					// 2.1 Get the same Milestone type for the Amending OA
					// ---------------------------------------------------   
					BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder(milestone);
					// If the amending order action has no milestone of the same type, message 535
					// is pushed. msgParams is never cleared, so each push carries every id added
					// so far.
					if (ioAmendingOA.value.getOAMilestoneByType(ioMilestone.value.getMilestoneTypeVal(),milestoneH) != ErrorCode.successCN)
					{
						milestone = milestoneH.value;
						msgParams.add(ioAmendingOA.value.getOrderUnitIdVal());
						IlSession.getSession().getMESSAGE_STACKVal().push(
							535,msgParams,
							null, null, null, null, 0);
						return ErrorCode.errorCN;
					}
					milestone = milestoneH.value;     

					oldDependentMSSIId = Utils.strCast(dep.getDependentSI_IDVal());
					isMandatory =dep.getIsMandatoryVal();

					String oldDependentMSId = dep.getDependentMS_IDVal(); 

					// The dependent milestone is loaded by passing the dependency's dependent MS
					// id to getMilestoneByStepInstanceId; a failed lookup returns that status
					// unchanged.
					oStatus = BxMilestoneRs.getMilestoneByStepInstanceId(oldDependentMSId,holder);
					if (oStatus != ErrorCode.successCN) 
					{
						return oStatus;
					}
					BxMilestoneRs depMilestone = holder.value;
					
					OmOrderAction omOrderActionParent =  depMilestone.getOrderActionVal();
					parent = omOrderActionParent.getAPITEM_RELVal();	
					String sRefNumber = ioAmendingOA.value.getreferenceNumber();
					child = ioAmendingOA.value.getAPITEM_RELVal();
					// For this direction, the parent item is the dependent milestone's order
					// action item, the child is the amending order action's item, and the amending
					// reference number goes into the description.
					description  = ActivityServices.getDescriptionBetweenAssociatedItems(parent, child,sRefNumber, oStatusH);

					// ---------------------------------------------------
					// 2.2 suspend the Amended Dependency
					// --------------------------------------------------- 
					if (!CancelDependency.doSuspendDependency(dep.getIdVal())) 
					{
						return ErrorCode.errorCN;
					}
					
					// ---------------------------------------------------
                    // 2.3 Create a Dependencty between the amending Milestone and the other milestone
                    // --------------------------------------------------- 
					if (CreateDependency.doIsDependencyAllowed(Utils.strCast(milestone.getMsStepInstanceIdVal()),oldDependentMSSIId, true))
					{
						if(!CreateDependency.createObject(isMandatory, description,Utils.strCast(milestone.getMsStepInstanceIdVal()),oldDependentMSSIId))
						{
							return ErrorCode.errorCN;
						}  
					}
				}
				// Reset so the next dependency's holder starts empty.
				milestone = null;
			} // end for each dependency


			// ---------------------------------------------------
		    // 3. Iterate Over all Enabling Milestones
		    // --------------------------------------------------- 
			enablingMilestones = new ProtectableListSet(ioMilestone.value.getEnablingMilestones(false));
			for (Iterator itr = enablingMilestones.iterator();itr.hasNext();)
			{
				enMs = (BxMilestoneRs) itr.next();      
				// Enabling milestones whose order action is not active are skipped, and their
				// dependencies are not redirected.
				if ((enMs.isActiveOA()) == false)
				{
					continue;
				}
				originalDependenciesH = new ListSetHolder(originalDependencies);
       			enMs.getDEPENDENCYsVal(originalDependenciesH);
       			// The dependencies are copied into an ArrayList, and the loop iterates over that
       			// copy; dependencies created inside the loop are not visited, and the source
       			// collection is not iterated while it changes.
       			ArrayList copyOriginalDependencies = new ArrayList((ListSet)originalDependenciesH.value);
	
       			
				for (Iterator itrDep = copyOriginalDependencies.iterator();itrDep.hasNext();)
				{
					
					dep = (BxDependency) itrDep.next();
					
					if ((dep.getDependentMS_IDVal().equals(ioMilestone.value.getId())) &&
							(dep.getIsDeletedVal() == BooleanValTP.FALSE))
					   
					{
						// ---------------------------------------------------
						// 3.1 Get the same Milestone type for the Amending OA
                        // --------------------------------------------------- 
						BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder(milestone);
						if (ioAmendingOA.value.getOAMilestoneByType(ioMilestone.value.getMilestoneTypeVal(),milestoneH)!= ErrorCode.successCN)
						{
							milestone = milestoneH.value;
							msgParams.add(ioAmendingOA.value.getOrderUnitIdVal());
							IlSession.getSession().getMESSAGE_STACKVal().push(
								535,msgParams,
								null, null, null, null, 0);
							return ErrorCode.errorCN;
						}
						milestone = milestoneH.value;  

						oldDominantMSSIId = Utils.strCast(dep.getDominantSI_IDVal()); 
						isMandatory = dep.getIsMandatoryVal();
						
						parent = ioAmendingOA.value.getAPITEM_RELVal();
				  	
						 
				  		String oldDominantMSId = dep.getDominantMS_IDVal(); 

				  		oStatus = BxMilestoneRs.getMilestoneByStepInstanceId(oldDominantMSId,holder);
				  		if (oStatus != ErrorCode.successCN) 
				  		{
				  			return oStatus;
				  		}
				  		BxMilestoneRs depMilestone = holder.value;
				  		
						OmOrderAction omOrderActionChild =  depMilestone.getOrderActionVal();
						child = omOrderActionChild.getAPITEM_RELVal();	
						// For this direction, the amending order action's item is the parent, the
						// dominant milestone's order action item is the child, and no reference
						// number is passed.
						description  = ActivityServices.getDescriptionBetweenAssociatedItems(parent, child,null, oStatusH);
						// ---------------------------------------------------
						// 3.2 Suspend the current Dependency
                        // --------------------------------------------------- 
						if (!CancelDependency.doSuspendDependency(dep.getIdVal())) 
						{
							return ErrorCode.errorCN;
						}
						
						// ---------------------------------------------------
                        // 3.3 Create a new Dependencty, for the amending part 
                        // --------------------------------------------------- 
						if(!CreateDependency.createObject(isMandatory,description,oldDominantMSSIId,Utils.strCast(milestone.getMsStepInstanceIdVal())))
						{
							return ErrorCode.errorCN;    	
						}
					}
				 // Reset after every dependency of the enabling milestone, whether it matched or
				 // not.
				 milestone = null;
				}
			}
			
			return ErrorCode.successCN;
		} 
		catch (final Exception ex) 
		{
			IlMessage msg = new IlMessage(3009,ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Handle the suspended constraints of the amended OA.
	 * For each pair of milestones of the amended and the amending OA, the suspended dependencies and rendezvous
	 * are restored when isRestoreConstraint is true, otherwise they are deleted / updated as not restored.
	 * The light constraints are moved back to the amended OA when isRestoreConstraint is true.
	 */

	private ErrorCode updateSuspendedConstraints(OmOrderActionHolder ioBeingAmendedOA,
										 OmOrderActionHolder ioAmendingOA,
										 boolean isRestoreConstraint)
	{
		// Pairs each milestone of the amended order action with the amending order action's
		// milestone at the index given by its sequence number. Example: an amended milestone with
		// sequence number 2 is paired with aMMilestones.get(2). For each pair, suspended
		// dependencies and then rendezvous are resumed or discarded. Finally, light constraints
		// are moved from the amending order action back to the amended one, which happens only
		// when restoring. Either order action without milestones pushes 535.
		try 
		{
			ListSet bAMilestones = new TypedListSet(BxMilestoneRs.class);
			ListSet aMMilestones = new TypedListSet(BxMilestoneRs.class);
			BxMilestoneRs currBAMs,currAMMs;

			// ---------------------------------------------------
			// 1.1 Handle Input
			// ---------------------------------------------------
			if(ioBeingAmendedOA.value == null)
			{
				// A null amended order action returns errorCN without pushing a message.
				return ErrorCode.errorCN;
			}
			
			// ---------------------------------------------------
			//1.2 Get all Milestones of the amended OA.
			// ---------------------------------------------------
			bAMilestones = new ProtectableListSet(ioBeingAmendedOA.value.getOA_MILESTONEsVal());			
			if(bAMilestones.isEmpty())
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(
					535,EpiCollections.singletonTypedList(String.class,ioBeingAmendedOA.value.getOrderUnitIdVal()),
					null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			
			// ---------------------------------------------------
			//1.3 Get all Milestones of the amending OA.
			// ---------------------------------------------------
   			aMMilestones = new ProtectableListSet(ioAmendingOA.value.getOA_MILESTONEsVal());	
			if(aMMilestones.isEmpty())
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(
					535,EpiCollections.singletonTypedList(String.class,ioAmendingOA.value.getOrderUnitIdVal()),
					null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			// ---------------------------------------------------
			// 2. Handle the suspended constraints of each milestone pair
			// --------------------------------------------------- 
			for (Iterator itr = bAMilestones.iterator();itr.hasNext();)
			{
				//get the original and amending Milestones of same sequence, as a corresponding pair
				currBAMs = (BxMilestoneRs) itr.next();   
				// The amending order action's milestone list is indexed directly by the amended
				// milestone's sequence number, so the pairing relies on the two lists sharing that
				// numbering.
				currAMMs = (BxMilestoneRs) aMMilestones.get(currBAMs.getSequenceNum());
				
				BxMilestoneRsHolder currBAMsH = new BxMilestoneRsHolder(currBAMs);
				BxMilestoneRsHolder currAMMsH = new BxMilestoneRsHolder(currAMMs);
				if (updateSuspendedDependency(currBAMsH, currAMMsH, isRestoreConstraint) != ErrorCode.successCN)
				{
					return ErrorCode.errorCN;
				}
				currBAMs = currBAMsH.value;
				currAMMs = currAMMsH.value;
				//Recreating all rendezvous in which currentBeingAmendedMs was a participant
				if (updateSuspendedRendezvous(new BxMilestoneRsHolder(currBAMs), new BxMilestoneRsHolder(currAMMs), isRestoreConstraint) != ErrorCode.successCN)
				{
					return ErrorCode.errorCN;
				}
			}
			if (updateLightConstraints(ioAmendingOA.value, ioBeingAmendedOA.value, isRestoreConstraint) != ErrorCode.successCN){
				return ErrorCode.errorCN; 
			}
            
			return ErrorCode.successCN;
		} 
		catch (final Exception ex) 
		{
			IlMessage msg = new IlMessage(3009,ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
        
	/**
	 * Handles the dependencies that amendDependencies suspended, recognised as marked deleted with
	 * status SU. It first looks at the milestone's own dependencies in which it is dominant, then
	 * at the dependencies of its previous enabling milestones in which it is dependent. When
	 * restoring, each one is resumed. A failed resume pushes 520 and sets the warning flag, and
	 * processing goes on. When not restoring, each one is deleted, and a failed delete returns
	 * errorCN.
	 */
	private ErrorCode updateSuspendedDependency(BxMilestoneRsHolder ioBAMilestone,BxMilestoneRsHolder ioAMMilestone, boolean isRestoreDependencies){
		try{
			ListSet originalDependencies = new TypedListSet(BxDependency.class);
			BxDependency dep;
			ListSet enablingMilestones = new TypedListSet(BxMilestoneRs.class);
			BxMilestoneRs enMs ;
			List msgParam = new TypedList(String.class);
			
			
			ListSetHolder originalDependenciesH = new ListSetHolder(originalDependencies);
			ioBAMilestone.value.getDEPENDENCYsVal(originalDependenciesH);
			originalDependencies = new ProtectableListSet((ListSet)originalDependenciesH.value);
			
			for (Iterator itr = originalDependencies.iterator();itr.hasNext();)
			{
				//==============================================================================
				// Handle all suspended depenedencies in which currentBeingAmendedMs was dominant
				//==============================================================================

				dep = (BxDependency) itr.next();
				if ((dep.getDominantMS_IDVal().equals(ioBAMilestone.value.getId()))&&
						  (dep.getIsDeletedVal() == BooleanValTP.TRUE) &&
						  (dep.getStatus() == DependencyStatusTP.SU))
				  {
						//-------------------------------------------------------------------------
						// Resume the suspended dependency
						//-------------------------------------------------------------------------
						if(isRestoreDependencies)
						{
							BxMilestoneRsHolder ioBAMilestone_valueH = new  BxMilestoneRsHolder(ioBAMilestone.value);
							if (!dep.resumeDependency(ioBAMilestone_valueH))
							{
								ioBAMilestone.value = ioBAMilestone_valueH.value;
								// msgParam is never cleared, so a second failed resume in the same
								// call pushes 520 with four ids: both pairs, in failure order.
								msgParam.add(dep.getDominantMS_IDVal());
								msgParam.add(dep.getDependentMS_IDVal());
								IlSession.getSession().getMESSAGE_STACKVal().push(
										520,msgParam,
										null, null, null, null, 0);
								setwithdrawalWithWarnings(true);
							}
							ioBAMilestone.value = ioBAMilestone_valueH.value;;
						}
						else //==================================================================================
						//delete the suspended dependency
						//=====================================================================================
							if (!dep.deleteSuspendedDependency())
							{
								return ErrorCode.errorCN;
							}	
				  }
				}
			
			//======================================================
		    // Handle the suspended dependencies between its enabling milestones
			// and the current being amended milestone 
			//======================================================      
			enablingMilestones = new ProtectableListSet(ioBAMilestone.value.getPrevEnablingMilestones(false));
						
			for (Iterator itr = enablingMilestones.iterator();itr.hasNext();)
			{
				enMs = (BxMilestoneRs) itr.next();

				originalDependenciesH = new ListSetHolder(originalDependencies);
       			enMs.getDEPENDENCYsVal(originalDependenciesH);
       			originalDependencies = new ProtectableListSet((ListSet)originalDependenciesH.value);
       			
				for (Iterator itrDep = originalDependencies.iterator();itrDep.hasNext();)
				{
					dep = (BxDependency)itrDep.next();
					if ((dep.getDependentMS_IDVal().equals(ioBAMilestone.value.getId()))&&
					  (dep.getIsDeletedVal() == BooleanValTP.TRUE) &&
					  (dep.getStatus() == DependencyStatusTP.SU))
					  {
							//==========================
							//resume the dependency
							//===========================
						if (isRestoreDependencies)
						{
							BxMilestoneRsHolder ioBAMilestone_valueH = new  BxMilestoneRsHolder(ioBAMilestone.value);
							if (!dep.resumeDependency(ioBAMilestone_valueH))
							{
								ioBAMilestone.value = ioBAMilestone_valueH.value ;
								msgParam.add(dep.getDominantMS_IDVal());
								msgParam.add(dep.getDependentMS_IDVal());
								IlSession.getSession().getMESSAGE_STACKVal().push(
										520,msgParam,
										null, null, null, null, 0);
								setwithdrawalWithWarnings(true);
							}
							ioBAMilestone.value = ioBAMilestone_valueH.value;;
						}else{
							if (!dep.deleteSuspendedDependency())
							{
								return ErrorCode.errorCN;
							}	
						}
					}
				}
			}
	 
			return ErrorCode.successCN;
		} 
		catch (final Exception ex) 
		{
			IlMessage msg = new IlMessage(3009,ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return  ErrorCode.errorCN;
		}
	}
		
	/**
	 * For a given milestone, recreate all synchronized rendezvous to the amending OA
	 */
	 public ErrorCode amendRendezvous(BxMilestoneRsHolder ioMilestone, OmOrderActionHolder ioAmendingOA)
	 {
		 	// Rebuilds the milestone's rendezvous around the amending order action. With no
		 	// rendezvous the method succeeds and does nothing. Otherwise it creates a
		 	// CreateRendezvous service with the same mandatory flag and description, takes all
		 	// participants except this milestone, and suspends the original rendezvous. It then
		 	// adds those participants plus the amending order action's milestone of the same type,
		 	// and creates the new rendezvous.
		 	try 
		 	{
		 		// ---------------------------------------------------
				// 1. Init The Main Variables
				// ---------------------------------------------------
		 		ListSet orgRendMilestones = new TypedListSet(BxMilestoneRs.class);
		 		BxMilestoneRs ms;
		 		BxRendezvous myRendezvous=null;
		 		CreateRendezvous createRendezvousService = null;
		 		String newRendId = null;
		 		BxRendezvousHolder myRendezvousH = new BxRendezvousHolder(myRendezvous);
		 		
		 		// ---------------------------------------------------
				//1. Get The Rendezvous Setting
				// ---------------------------------------------------
		 		ioMilestone.value.getRENDEZVOUSVal(myRendezvousH);
		 		myRendezvous = myRendezvousH.value;
		 		
		 		// ---------------------------------------------------
				//2. If The Rendezvous not exist. EXIT
				// ---------------------------------------------------
		 		if (myRendezvous == null)
		 		{
		 			return ErrorCode.successCN;
		 		}
		 		
		 		// ---------------------------------------------------
				//3. Create The Service for The Amend Rendezvous
				// ---------------------------------------------------
		 		CreateRendezvousHolder createRendezvousServiceH = new CreateRendezvousHolder(createRendezvousService);
		 		// The mandatory flag is carried over as true only when the original's value is
		 		// BooleanValTP.TRUE; any other value creates a non-mandatory rendezvous.
		 		if (!CreateRendezvous.createObject(myRendezvous.getIsMandatoryVal() == BooleanValTP.TRUE,
		 				myRendezvous.getRendDescriptionVal(),createRendezvousServiceH))
		 		{
		 			createRendezvousService = createRendezvousServiceH.value;
		 			return ErrorCode.errorCN;
		 		}
		 		createRendezvousService = createRendezvousServiceH.value;
		 		
		 		
		 		//=================================================
		 		//Suspend the original rendezvous and add its other participants to the new one
		 		//=================================================
		 		orgRendMilestones = new ProtectableListSet(myRendezvous.getMilestonesVal());
		 		// The amended milestone is removed from the participant set before the others are
		 		// added, so the new rendezvous contains the amending order action's milestone in
		 		// its place.
		 		orgRendMilestones.remove(ioMilestone.value);

		 		BxMilestoneRsHolder ioMilestone_valueH = new  BxMilestoneRsHolder(ioMilestone.value);
		 		// The original rendezvous is suspended rather than deleted, so
		 		// updateSuspendedRendezvous can later fetch it through getSuspendedRendezvous.
		 		if(!myRendezvous.suspendRendezvous(ioMilestone_valueH,isSuspendRendezvous))
		 		{
		 			ioMilestone.value = ioMilestone_valueH.value;
		 			return ErrorCode.errorCN;
		 		}
		 		ioMilestone.value = ioMilestone_valueH.value;
				
				for (Iterator itr = orgRendMilestones.iterator();itr.hasNext();)
				{
					ms = (BxMilestoneRs)itr.next();
					
					if (!createRendezvousService.addParticipant(Utils.strCast(ms.getMsStepInstanceIdVal())))
					{
						return ErrorCode.errorCN;
					}
				}
				
				//add amending participant according by amended milestone type
				OmOrderActionHolder ioAmendingOA_valueH = new OmOrderActionHolder(ioAmendingOA.value);
				// The amending participant is chosen by milestone type, matching the amended
				// milestone's type.
				if (!createRendezvousService.addParticipantByOA(ioAmendingOA_valueH,ioMilestone.value.getMilestoneTypeVal())){ 
					ioAmendingOA.value = ioAmendingOA_valueH.value;
					return ErrorCode.errorCN;
				}
				ioAmendingOA.value = ioAmendingOA_valueH.value;
				
				StringHolder newRendIdH = new StringHolder(newRendId); 
				// The new rendezvous id comes back through the holder.
				if (!createRendezvousService.doCreateRendezvous(newRendIdH))
				{
					newRendId = (String)newRendIdH.value;
					return ErrorCode.errorCN;
				}
				newRendId = (String)newRendIdH.value;
				return ErrorCode.successCN; 
			
		 	} catch (final Exception ex) 
			{
		 		IlMessage msg = new IlMessage(3009,ex, true);
		 		IlSession.getSession().getMessageStack().push(msg);
		 		return ErrorCode.errorCN;
			}
	 }
	 
	 public ErrorCode updateSuspendedRendezvous(BxMilestoneRsHolder ioBAMilestone,BxMilestoneRsHolder ioAMMilestone, boolean isRestoreRendezvous)
	 {
		try 
		{
			// When restoring, the rendezvous that amendRendezvous created on the amending
			// milestone is deleted first. Then the amended milestone's suspended rendezvous, if
			// there is one, is updated. When restoring but resumption is not allowed, message 521
			// lists the participating order action ids, the warning flag is set, and the
			// rendezvous is updated as not restored. With no suspended rendezvous, nothing is
			// updated.
			BxRendezvous actRend=null, prevRend=null;
			ListSet milestones = new TypedListSet(BxMilestoneRs.class);
			BxMilestoneRs ms;
			String msgParam = "";
			
			if(isRestoreRendezvous)
			{    
				//===================================================
				//delete the rendezvous of the AMENDING milestone 
				//===================================================
				BxRendezvousHolder actRendH = new BxRendezvousHolder(actRend);
				ioAMMilestone.value.getRENDEZVOUSVal(actRendH);
				actRend = actRendH.value;
				if (actRend != null){	
					if (!actRend.deleteRendezvous(true)){
						return ErrorCode.errorCN;
					}
				}
			}
				
			BxRendezvousHolder prevRendH = new BxRendezvousHolder(prevRend);
		    ioBAMilestone.value.getSuspendedRendezvous(prevRendH);
		    prevRend = prevRendH.value;
			    
					if (prevRend != null)	
					{
						//------------------------------------
						// The rendezvous is suspended
						//-------------------------------------
						if(isRestoreRendezvous)
						{	
							//Check whether the suspended Rendezvous may be resumed
							BxRendezvousHolder prevRendH1 = new BxRendezvousHolder(prevRend);
							if (!CreateRendezvous.isResumeRendezvousAllowed(prevRendH1))
     				    	{
							prevRend = prevRendH1.value;
							milestones = new ProtectableListSet(prevRend.getMilestonesVal());
					    		
							for (Iterator itr = milestones.iterator();itr.hasNext();)
							{
								ms = (BxMilestoneRs) itr.next();
								// Builds a quoted, comma-separated list with a trailing separator;
								// for order action ids X and Y the parameter becomes 'X', 'Y',
								// followed by a comma and a space.
								msgParam+= "'" + Utils.strCast(ms.getOrderActionId()) + "', ";
							}
							IlSession.getSession().getMESSAGE_STACKVal().push(
								521, EpiCollections.singletonTypedList(String.class,msgParam),
								null, null, null, null, 0);
							// Downgrades only this call: the rendezvous below is updated as not
							// restored, while other milestone pairs are still restored.
							isRestoreRendezvous = false;
							//warning
							setwithdrawalWithWarnings(true);
							}
							else
							{
								prevRend = prevRendH1.value;
							}
						}		
						//Update the suspended Rendezvous
						if (prevRend.updateSuspendedRendezvous(isRestoreRendezvous) != ErrorCode.successCN)
						{
							return ErrorCode.errorCN;
						}
					}
			
			return ErrorCode.successCN;
		}
		catch (final Exception ex) 
		{
			IlMessage msg = new IlMessage(3009,ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return  ErrorCode.errorCN;
		}
	           
	 }
	 
	// start process by default
		private boolean startProcess =  true;
		
	public boolean getStartProcess()	  
	{
		return startProcess;
	}

	/**
	 * startProcess sets true\false for startProcess state on any newly created
	 * amending Order Action
	 * 
	 * @signature public void setStartProcess(boolean val)
	 */
	public void setStartProcess(boolean val)
	{
		// Must be set before amendOrderAction runs to affect the amending order actions it
		// creates; it has no effect on ones already built.
		startProcess = val;
	}
}
