package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ProcessObject;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApObjHolder;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.WithdrawCancelStatusTP;
import mellano.oms.oshooks.OmHooks;
import java.util.Iterator;
import java.util.List;

public abstract class OmOrderAction extends OmOrderUnit
  implements ProcessObject, Persistent, OnCreate, OnLoad
{

	/**
	 * add new value to ASSIGNMENT_HISTORY
	 */
	public void addToAssignmentHistory(int newVal) {
		try {Integer newAssVal = new Integer(newVal);
			// A value already in this action's own history is not added again, but it is still
			// passed to the quantity parent below.
			if (!this.getassignmentHistory().contains(newAssVal)) {
				this.addassignmentHistory(newAssVal);
			}
			// For an inQuantity action the value is also recorded on the parent order unit, which
			// is cast to an order action.
			if (this.getconfigOA() == mellano.oms.infra.Ilconstant.inQuantity) {
				OmOrderUnitHolder quantityOrderActionH = new OmOrderUnitHolder();
				this.getParentOrderUnit(quantityOrderActionH);
				OmOrderAction quantityOrderAction = (OmOrderAction)quantityOrderActionH.value;
				quantityOrderAction.addToQuantityAssignmentHistory(this,newVal);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	
	/**
	 * Called on the quantity parent by each of its children. The parent value is appended even
	 * when it is already present, so the parent history can hold repeats.
	 */
	private void addToQuantityAssignmentHistory(OmOrderAction childOrderAction, int newVal) {
		//we need to lock on quantity parent in order to avoid working concurrently
		//with other quantity children
		try {
		    LockManager lk = LockManagerFactory.get();
		    IlSession session = IlSession.getSession();
			// Write lock on the quantity parent, so concurrent children append to its history one
			// at a time.
			lk.lock(session, this,LockType.writeCN, DataManagerFactory.get().getWaitTimeout());
			// Builds the candidate on a copy so the parent's history changes only if the prefix
			// check passes.
			List newHistory = new ProtectableList(this.getassignmentHistory());
			newHistory.add(new Integer(newVal));
			// check that child history is sub-list of parent history before adding new value to parent
			//a sub list checking is done and not full
			if (isSubList(newHistory,childOrderAction.getassignmentHistory())) {
				this.setassignmentHistory(newHistory);
			}
			lk.unlock(session, this, LockType.writeCN);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	/**
	 checks if first list is the beginning of second list
	 */
	private static boolean isSubList(List io_list1,List io_list2) {
		try{
			int num1 = io_list1.size();
			int num2 = io_list2.size();
			if (num1 > num2) {
				return false;
			}
			int i = 0;
			while (i < num1) {
				if (io_list1.get(i).equals(io_list2.get(i)) )  {
					i++;
				} else 
				{
					break;
				}
				
			}
			return (i == num1);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return false;
	}
	

	/**
	 checks if is has assignmentHistory
	 */
	public boolean hasAssignmentHistory() {
		try{
			return(!this.getassignmentHistory().isEmpty()); 
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return false;
	}

	
	/**
	 removes Last Assignment History
	 */
	public void removeLastAssignmentHistory() {
		try{
			int num = -2147483647;
			Integer idx = null;
			if (this.getassignmentHistory().isEmpty()) {
				return;
			}
			num = this.getassignmentHistory().size();

			if (num > 0) {
				idx = (Integer)this.getassignmentHistory().get(num-1);
				this.removeassignmentHistory(idx);
				// A quantity parent also removes the same value from each child, because the
				// children's histories carry the parent's values.
				if (this.getconfigOA() == mellano.oms.infra.Ilconstant.quantity) {
				    //need to remove the last value of all children
				    for (Iterator _itr_co = this.getOMORDER_ACTION_CHILDs().iterator(); _itr_co.hasNext(); ) {
					    OmOrderAction co = (OmOrderAction) _itr_co.next();
					    co.removeLastAssignmentHistoryForChild(idx);
				    }
				}
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}

	}
	/**
	 removes last assignment History from child if it is the same value as the parent last value
	 */
	public void removeLastAssignmentHistoryForChild(int idx) {
		try{
			if (this.getassignmentHistory().isEmpty()) {
				return;
			}
			//last value may be the same but has different place in the list
			int num1 = this.getassignmentHistory().size();
			for (int i = num1;i > 0; i--) {
				Integer assignHist = (Integer)this.getassignmentHistory().get(i-1);
				if (assignHist.intValue() == idx) {
					this.removeassignmentHistory(assignHist);
					return;
				}
			}

		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	/**
	 Returns the last value of the assignment History
	 */
	public int returnLastAssignmentHistory() {
		try{
			int num = -2147483647;
			int hist = -2147483647;
			// On an empty history, get(-1) throws; the message is pushed and -2147483647 is
			// returned.
			num = this.getassignmentHistory().size();
			hist = (Integer)this.getassignmentHistory().get(num-1);
			return(hist);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(-2147483647);
	}
	 
	/**
	 Returns addProductToOfferInd
	 */
	public boolean getAddProductToOfferIndVal() {
		try{
			return(this.getaddProductToOfferInd());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(false);
	}
	/**
	 Sets addProductToOfferInd
	 */
	public ErrorCode setAddProductToOfferIndVal(boolean newval) {
		try{
			this.setaddProductToOfferInd(newval);
			return(ErrorCode.successCN);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(ErrorCode.errorCN);
		
	}
	 
	/**
	 * Like the other accessors here, a failure pushes a message and returns null, false or errorCN
	 * instead of throwing.
	 */
	public String getBackAssignmentIdVal() {
		try{
		return(this.getbackAssignmentId());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(null);
	}

	public ErrorCode setBackAssignmentIdVal(String newVal) {
		try{
			this.setbackAssignmentId(newVal);
			return(ErrorCode.successCN);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(ErrorCode.errorCN);
	}

	/**
	Returns Application Reference Id
	 */

	public String getApplicationReferenceIdVal(){
		try{
			return(this.getapplicationReferenceId());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(null);
	}

	/**
	Sets Application Reference Id
	 */

	public ErrorCode setApplicationReferenceIdVal(String newVal){
		try{
			this.setapplicationReferenceId(newVal);
			return(ErrorCode.successCN);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(ErrorCode.errorCN);
	}
	
	
	
	/**
	Returns Continue Order Action flag; a quantity order action takes it from its children
	 */

	public int getContinueOAVal(){
	    try{
		if (this.getconfigOA() == ConfigurationTP.Q) {
		    int cont = 1;
		    ListSetHolder h = new ListSetHolder();
		    this.getOMORDER_ACTION_CHILDsVal(true, h);
			for (Iterator it = h.value.iterator(); it.hasNext(); ) {
				OmOrderAction oa = (OmOrderAction) it.next();
				if (oa.getcontinueOA() == 0) {
					return(0);
				} else {
					if (oa.getcontinueOA() == 2) {
						cont = 2;
					}
				}
			}
			
			
			return cont;
		    
		} 
			return(this.getcontinueOA());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(-2147483647);
	}

	/**
	Sets Continue Order Action flag
	 */

	public void setContinueOAVal(int newVal){
		try{
		this.setcontinueOA(newVal);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	
	
	/**
	Returns Application Reference Name 
	 */

	public String getApplicationReferenceNameVal(){
		try{
			return(this.getapplicationReferenceName());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(null);
	}
	
	/**
	Sets Application Reference Name 
	 */

	public ErrorCode setApplicationReferenceNameVal(String newVal){
		try{
			this.setapplicationReferenceName(newVal);
			return(ErrorCode.successCN);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,
				e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return(ErrorCode.errorCN);
	}
	
	

	
	/**
	Returns whether withdraw/cancel is allowed
	 */
	public boolean isWithdrawCancelAllowed(){
		try{
			// A null status from the checks gives false.
			if(this.executeChecksForWithdrawCancel() == WithdrawCancelStatusTP.ALLOWED){
				return(true);
			} else {
				return(false);
			}
		} catch (Exception ex) {
				IlMessage msg = new IlMessage(
					3009,
					ex,
					true);
				IlSession.getSession().getMessageStack().push(msg);
		}
		return (false);		
	}
	
	
	/**
	Executes the checks for withdraw/cancel and return status 
	 */
	public WithdrawCancelStatusTP.WithdrawCancelStatus  executeChecksForWithdrawCancel(){
	try{		
		OmOrder order = this.getOrderVal(false);
		
		/***** checks related to the OrderUnit itself *****/
		
		//if the order was cancelled do not allow withdraw/cancel
		if(order.getOrderStatusVal() == OrderStatusTP.CA){
			return WithdrawCancelStatusTP.ALREADY_CANCELLED;		
		} 
		//if the sales channel does not allow the order unit to be withdraw/cancel
		else if(!order.isAllowedBySalesChannel()){
			return WithdrawCancelStatusTP.NOT_ALLOWED_BY_SALES_CHANNEL;
		}
		
		OmOrderAction  orderAction = null;
		ListSetHolder oaChildsListSetHolder=null;
		//if the order action is transient check it's relevant child in which we hang the
		// the check value (not good way but ...)  
		if(this.getOrderActionStatusVal() == OrderActionStatusTP.TC){
			oaChildsListSetHolder = new ListSetHolder();
			this.getAllChildren(oaChildsListSetHolder,true);
			for(Iterator it = oaChildsListSetHolder.value.iterator(); it.hasNext();){
				orderAction = (OmOrderAction)it.next();
				if(orderAction.getParentOrderUnitIdVal().equals(this.getOrderUnitIdVal())){
					return orderAction.executeChecksForWithdrawCancel();
				}	
			}
			return null;
		}
		/***** checks related to the OrderAction itself *****/	
		
		//If the order action was already cancelled do not allow withdraw/cancel
		else if((this.getOrderActionStatusVal() == OrderActionStatusTP.CA) || (this.getOrderActionStatusVal() == OrderActionStatusTP.DC)){
				return WithdrawCancelStatusTP.ALREADY_CANCELLED;
		}
		// if the order action is not under process cancellation
		else if((this.getParentRelationVal()) != OrderActionParentRelationTP.CA){
				return WithdrawCancelStatusTP.NOT_UNDER_CANCELLATION_PROCESS;
		}
		
		//if the PONR checkpoint was passed then we need to check  if the order can't be cancelled
		if(OmHooks.isCancelOrderActionPassPONR(this)){
			if(!this.checkProvisioningForWithdrawCancel()) {
				return WithdrawCancelStatusTP.AFTER_POINT_OF_NO_RETURN;
			}
		}
		
		return WithdrawCancelStatusTP.ALLOWED;
	} catch (Exception ex) {
			IlMessage msg = new IlMessage(
				3009,
				ex,
				true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;		
	}
	
	/**
	 * Method for specific provisioning checks regarding withdraw/cancel
	 */
	protected  boolean checkProvisioningForWithdrawCancel(){
		boolean res = false;
		return res;	
	}
	
	/**
	This method executes the withdraw/Cancel checks and returns their status. 
	 */
	public WithdrawCancelStatusTP.WithdrawCancelStatus doCheckWithdrawCancelAllowed(){
		try{
			return(this.executeChecksForWithdrawCancel());
		} catch (Exception ex) {
				IlMessage msg = new IlMessage(
					3009,
					ex,
					true);
				IlSession.getSession().getMessageStack().push(msg);
		}
		return(null);		
	}

	/**
	checks whether the order action allows to perform the cancel offer operation 
	 */
	public boolean isCancelOfferAllowed(){
		OmOrder order = this.getOrderVal(false);
		if (this.isPartOfReplaceOffer()) {
			return false;
		}
		if (!order.isAllowedBySalesChannel()){
			return false;
		}
		if (!this.isActive()) {
			return false;
		} 
		if (this.getOrderActionStatusVal() == OrderActionStatusTP.CA || this.getOrderActionStatusVal() == OrderActionStatusTP.TC) {
			return false;
		}
		
		if (this.getparentRelation() == OrderActionParentRelationTP.CA) {
			return false;
		}
		if (this.getOrderActionStatusVal() == OrderActionStatusTP.FI) {
			return false;
		}
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();
		if (oaNameGroup.isPureProvideOA(this.getOrderTypeNameVal()) || oaNameGroup.isReestablishOA(this.getOrderTypeNameVal()) ) {
			ApItem item = this.getAPITEM_RELVal();
			if (item != null && item.getVersionStateVal() != APStateTP.FI && item.getOffer() != null ) {
				return item.getOffer().isCancelOfferAllowedForProvideAndReestablish(this.getorder());
			}
		} else {
			return false;
		}
		
		
		return false;
	}
	/**
	checks whether the order action allows editing via customer edit  
	 */
	public boolean isEditAllowed(){
		try {
			OmOrder order = this.getOrderVal(false);
			if (!order.isAllowedBySalesChannel()) {
				return false;
			}
			// An active action, or one with status OH, can be edited once the sales channel allows
			// it.
			if (this.getIsActiveVal() == BooleanValTP._1 || this.getOrderActionStatusVal() == OrderActionStatusTP.OH) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	
	/** 
	  Return the Valid actions ("^"-separated 0/1 String):
	  0 - Negotiate
	  1 - Add product
	  2 - Cancel 
	  3 - Amend
	  4 - Withdraw
	  5 - On hold
	  6 - Resume
	  7 - Schedule
	  8 - Cancel Scheduling
	  9 - Reassign
	  10 - Send Notification
	  11 - Use wizard
	  12 - Manual activation
	  13 - Amend Due Date
	  14 - fix asset
	  15 - reestablish
	  16 - manual assign sd
	  17 - Discontinue
	  18 - Edit
	  19 - Cancel/Withdraw cancel order
	  20 - Cancel Offer
	  21 - reassign SI
	  22 - manual assign sd
	  23 - second reassign
	  24 - cancel replace offer
	  25 - configure offer
	  26 - change adviser
	 */
	@Override
	public String getValidActions(){
		try {
			String retVal = "";
			// The list position is the action index in the comment above. Adding or removing an
			// entry shifts every later index.
			List actions = new TypedList(Boolean.class);
			actions.add(new Boolean(this.isValidForNegotiation()));
			actions.add(new Boolean(false));
			actions.add(new Boolean(this.isCancelAllowed(true)));
			actions.add(new Boolean(this.isAmendAllowed()));
			actions.add(new Boolean(this.isValidForWithdrawAmend()));
			actions.add(new Boolean(this.isValidForOnHold()));
			actions.add(new Boolean(this.isValidForResume()));
			actions.add(new Boolean(this.isValidForSchedule()));
			actions.add(new Boolean(false));
			actions.add(new Boolean(this.isValidForReassign()));
			actions.add(new Boolean(this.isValidForSendNotification()));
			actions.add(new Boolean(this.isWizardAllowd()));
			actions.add(new Boolean(this.isManualAllowd()));
			actions.add(new Boolean(this.isValidForAmendDueDate()));
			actions.add(new Boolean(false)); // for fixed no interface should be supported
			actions.add(new Boolean(false)); // for reestablish no interface should be supported
			actions.add(new Boolean(false));// For manual Assigning SD for internal OA;
			actions.add(new Boolean(this.isDiscontinueAllowed())); 
			actions.add(new Boolean(this.isEditAllowed())); 
			actions.add(new Boolean(this.isWithdrawCancelAllowed())); 
			actions.add(new Boolean(this.isCancelOfferAllowed())); 
			
			actions.add(new Boolean(false)); // For reassign SI for internal OA;
			actions.add(new Boolean(false)); // For manual Assigning SD for internal OA;
			actions.add(new Boolean(false)); // For second reassign;
			actions.add(new Boolean(this.isCancelReplaceOfferAllowed()));
			actions.add(new Boolean(this.isConfigureOfferAllowed()));
			actions.add(new Boolean(this.isChangeAdvisorAllowed()));
						
			for (Iterator _itr_a = actions.iterator(); _itr_a.hasNext(); ) {

				boolean a = ((Boolean) _itr_a.next()).booleanValue();
				// Each flag is written as "^" followed by 1 or 0; flags true,false,true give
				// "^1^0^1" before the trim below.
				retVal += "^";
				if (a) {
					retVal += "1";
				} else {
					retVal += "0";
				}
			}
			retVal = Ilstring.middle(retVal, 2, -1);
			return retVal;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	
	
	
	/**
	 * Stops at the first action that does not return success. Actions handled before it keep their
	 * locks. A null session gives errorCN.
	 */
	public static ErrorCode tryTolockOrderActions(ListSet setOA) {
		try {
			ErrorCode stat = ErrorCode.successCN;
			IlSession ses = IlSession.getSession();
			if (ses == null) {
				return ErrorCode.errorCN;
			}

			for (Iterator _itr_oa = setOA.iterator(); _itr_oa.hasNext(); ) {

				OmOrderAction oa = ((OmOrderAction) _itr_oa.next());
				stat = oa.tryToLockSingleOrderAction(ses);
				if (stat != ErrorCode.successCN) {
					return stat;
				}
			}

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public static ErrorCode tryToLockOrderAction(OmOrderActionHolder orderActionH) {
		try {
			// taken from tryTolockOrderActions for single order action
			OmOrderAction orderAction = (OmOrderAction) orderActionH.value;
			IlSession ses = IlSession.getSession();
			if (ses == null) {
				return ErrorCode.errorCN;
			}
			// A null order action counts as success.
			if (orderAction != (OmOrderAction) null) {
				return orderAction.tryToLockSingleOrderAction(ses);
			} else {
				return ErrorCode.successCN;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	private ErrorCode tryToLockSingleOrderAction(IlSession session) {
		// Wait time is the session's lock iterator times 200; an iterator of 3 gives 600. On a
		// server session a positive value is raised to at least the data manager wait timeout.
		int waitTime = session.getLockIterator()
				* 200;

		if (session.isServerSession() && (waitTime > 0)) {
			waitTime = Math.max(waitTime, DataManagerFactory
					.get().getWaitTimeout());
		}

		ApObjHolder objH = new ApObjHolder();

		// The ApObj is waited on before the action itself. When no ApObj is found, nothing is
		// waited on and success is returned; getAPOBJ has already pushed its message.
		if (this.getAPOBJ(objH) == ErrorCode.successCN
				&& objH.value != (ApObj) null) {
			ApObj obj = (ApObj) objH.value;

			try {
				obj.waitForLockInTransaction(waitTime);
			} catch (Exception e) {
				IlMessage msg = new IlMessage(425);
				IlSession.getSession().getMESSAGE_STACKVal()
						.push(msg);
				// A lock timeout returns informationalCN, not errorCN.
				return ErrorCode.informationalCN;
			}

			try {
				this.waitForLockInTransaction(waitTime);
			} catch (Exception e) {
				IlMessage msg = new IlMessage(425);
				IlSession.getSession().getMESSAGE_STACKVal()
						.push(msg);
				return ErrorCode.informationalCN;
			}
		}

		return ErrorCode.successCN;
	}
	private ErrorCode lockSingleOrderAction() {
		try {
			ApObjHolder objH = new ApObjHolder();
			ListSet objSet = new UniqueList();

			if (this.getAPOBJ(objH) == ErrorCode.successCN) {
				if (objH.value != null) {
					objSet.add(objH.value);
				}
			}

			// The action is locked even when it has no ApObj; both are locked in one call.
			objSet.add(this);
			IlEntity.lockObjectsInTransaction(objSet);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	private ErrorCode getAPOBJ(ApObjHolder io_obj) {
		try {
			ApItem item = this.getAPITEM_RELVal();
			// Cleared first, so a caller never sees an earlier value when an error is returned.
			io_obj.value = (mellano.oms.apcore.ApObj) null;
			
			if (item == null) {
			
				IlSession.getSession().getMESSAGE_STACKVal()
				.push(151,
						new TypedList(String.class),
						null, null, null, null,
						0);
			
				return ErrorCode.errorCN;
			} else {
				io_obj.value = item.getObjVal();
				if (io_obj.value == (mellano.oms.apcore.ApObj) null) {
				
					IlSession.getSession().getMESSAGE_STACKVal()
								.push(151,
								new TypedList(String.class),
								null, null, null, null,
								0);
				
					return ErrorCode.errorCN;
				}
			}

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	public static ErrorCode lockOrderActions(ListSet setOA) {
		return (lockOrderActions(setOA, null));
	}

	public static ErrorCode lockOrderActions(ListSet setOA,List log) {
		ErrorCode result =null;
		OmOrderAction oa=null;
		try {
			// A set of exactly one action uses the single-action path. An empty set falls through
			// to the batch path with nothing to lock and returns success.
			if (setOA.size() == 1) {
				result=((OmOrderAction)setOA.get(0)).lockSingleOrderAction();
				if(result!= ErrorCode.successCN && (log!=null)){
					log.add(setOA.get(0));
				}
				return (result);
			}

			// UniqueList drops duplicates, so an ApObj shared by several actions is locked once
			// per batch.
			ListSet entitySet = new UniqueList();
			// quantity order actions are locked separately
			ListSet quantityEntitySet = new UniqueList();
			ApItem item=null;
			ApObj obj=null;

			for (Iterator _itr_oa = setOA.iterator(); _itr_oa.hasNext(); ) {

				oa = ((OmOrderAction) _itr_oa.next());
				item = oa.getAPITEM_RELVal();

				if (item != null) {
					obj = item.getObjVal();
				} else {
					obj = null;
				}
				
				// Quantity actions and their ApObjs are locked in their own batch, after all other
				// actions.
				if(oa.getConfigOAVal()!=mellano.oms.infra.Ilconstant.quantity){
				if (obj != null) {
					entitySet.add(obj);
				}

				entitySet.add(oa);
				}
				else{
					if (obj != null) {
						quantityEntitySet.add(obj);
					}

					quantityEntitySet.add(oa);
				}
			}

			if (!entitySet.isEmpty()) {
				IlEntity.lockObjectsInTransaction(entitySet);
			}
			if (!quantityEntitySet.isEmpty()) {
				IlEntity.lockObjectsInTransaction(quantityEntitySet);
			}
			return (ErrorCode.successCN);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		
		// With a log, the action being handled when the exception was thrown is recorded; it is
		// null if the failure came before the loop. Both paths return errorCN.
		if (log!= null) {
		      log.add(oa);
		    }
		    else return ErrorCode.errorCN;
		}
		return ErrorCode.errorCN;
	}
}
