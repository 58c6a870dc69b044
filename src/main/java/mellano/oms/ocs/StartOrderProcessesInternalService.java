package mellano.oms.ocs;

import mellano.epi.session.SessionManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionManagerCls;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.infra.exceptions.OmsDataNotFoundException;
import mellano.oms.infra.exceptions.OmsEntityLockedException;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.ocs.lib.StartOrderProcessesInternalInput;
import mellano.oms.ocs.lib.StartOrderProcessesInternalOutput;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.osact.foundation.HandOverRulesRef;
import mellano.oms.osact.foundation.OmsalesChannelRef;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The service is used for starting the processes of the order actions of the given order.
 * The flow is as follows:
 * 1.Get all order actions of the order with status NE or IN.
 * 2.Restart the started processes of order actions with negotiation assignments,
 *   when the hand-over rules require it.
 * 3.Start the non-started processes, when requested by the input.
 */
public class StartOrderProcessesInternalService {
	public static StartOrderProcessesInternalService getInstance() {
		return (StartOrderProcessesInternalService) Factory.CreateAnon 
                        (StartOrderProcessesInternalService.class);
	}
	
	protected StartOrderProcessesInternalInput input;
	
	protected StartOrderProcessesInternalOutput output;
	
	protected OmOrder order;
	
	protected List<OmOrderAction> startedOrderActions;
	
	/**
	 * The order ID.
	 */
	private static final String ORDER_ID = "OrderID";
	
	public void setInput(StartOrderProcessesInternalInput input){
		this.input=input;
	}
	
	public StartOrderProcessesInternalInput getInput() {
		return this.input;
	}
	
	/**
	 * Valid only after execute found the order; before that, order is null. A new output object is
	 * built on each call.
	 */
	public StartOrderProcessesInternalOutput getOutput() {
		StartOrderProcessesInternalOutput output = StartOrderProcessesInternalOutput.create();
		output.setOrderID(order.getOrderUnitIdVal());
		output.setStartedOrderActions(startedOrderActions);
		return output;
	}
	
	/**
	 * The Service Implementation.
	 * 0.Use the order sales channel, or the session sales channel if the order has none.
	 * 1.Check the order validity if requested and the order is not new.
	 * 2.Start a transaction and lock the order.
	 * 3.Get all order actions in order with statuses NE or IN (recursively)
	 * 4.for each of the relevant order actions:
     *	4.1 Check the order action validity.
     *	4.2 if the process has been started and the order action has negotiation
     *	    assignments, restart the process when the hand-over rules require it
     *   4.3 else, if requested by the input flag, start the process
	 */
	public void execute() throws OmsBaseException {
		String orderID=getInput().getOrderID();
		
		OmOrderHolder orderH=new OmOrderHolder();
		// An unknown order ID goes to the else branch, which throws OmsInvalidUsageException with
		// message 1000405.
		if(OmOrder.getOrderByUnitId(orderID,false,orderH) == ErrorCode.successCN){
			 order = (OmOrder)orderH.getValue();
			
			 String saleChannel = order.getSalesChannelVal();
			 // This fallback channel is used only for the validity check below; the restart rules
			 // read the order's current sales channel instead.
			 if (saleChannel == null) {
				 saleChannel = IlSession.getSession().getSalesChannel();
			 }
			 
			 // New orders are never validated here, even when the input asks for it.
			 if (input.isCheckOrderValidity() 
				 && EntityState.newCN != order.getState()) {
			 	CheckDataServices.getInstance().validateOrder(order, saleChannel);
			 } 
			
			ErrorCode err = ErrorCode.successCN;
			List activeOAs=null;
			boolean endTxBehavior = true;
			try {
				err = IlSession.startTransaction();
				if (err != ErrorCode.successCN) {
					IlMessage msg = new IlMessage(454);
					throw new OmsEntityLockedException(msg.getMsgText());
				}
				/**
				 * lock the order for update
				 */
				err = IlSession.addLocksToTransaction(Collections.singletonList(order));
				// If the lock fails, the order's process group object transaction is force-ended
				// and the lock is tried once more. A second failure throws with message 425.
				if (err != ErrorCode.successCN) {
					IlSessionManagerCls mgr = (IlSessionManagerCls)(Object)SessionManagerFactory.get();
					mgr.invokeForceEndProcessGroupObjectTransaction(order);
					
					/**
					 * try again to lock the order for update
					 */
					err = IlSession.addLocksToTransaction(Collections.singletonList(order));
					if (err != ErrorCode.successCN) {
						IlMessage msg = new IlMessage(425);
						throw new OmsEntityLockedException(msg.getMsgText());
					}
				}
				
				/**
				 * get the order actions with status NE or IN
				 */
				activeOAs=retrieveOAsInOrder(order);
				ActivityManager mgr = ActivityManager.getInstance();
				// Built from the same list the loop walks, so every order action in the loop has
				// an entry and unboxing the value gets a Boolean.
				HashMap<String, Boolean> oaNEG_ASSIGNMENTsMap=getOaNEG_ASSIGNMENTsMap(activeOAs);
				// Must run before setcurrentSalesChannel below: the hand-over rule uses the
				// order's current channel as its source. Computed afterwards, the source would
				// already be the session channel.
				String restartProcess=isRestartProcess();
				
				/**
				 * set the session sales channel as the current sales channel of the order
				 */
				order.setcurrentSalesChannel(IlSession.getSession().getsalesChannel());
				
				for(Iterator it = activeOAs.iterator();it.hasNext();) {
					OmOrderAction oa=(OmOrderAction)it.next();
					try {
						CheckDataServices.getInstance().validateOrderAction(oa);
						// Started order actions without negotiation assignments stay in the list
						// unchanged.
						if(oa.getIsProcessStarted()){
							//started: restart
							if(oaNEG_ASSIGNMENTsMap.get(oa.getOrderUnitIdVal())) {
								// Only "Y" restarts; null or any other indicator leaves the
								// process as it is.
								if(restartProcess!=null && restartProcess.equals("Y")) {
									err = mgr.restartProcess(oa);
								}
								// Removal keeps a failed restart out of startedOrderActions.
								if(err != ErrorCode.successCN) {
									it.remove(); //not reported as started
								}
							}
						} else if(input.isStartProcessIfNotStarted()){
							//not started = start process
							BaseProcInst procInst = ActivityManager.
									getInstance().getProcessInstance(oa.getactiveCaseId(), false);
							
							// A missing process instance aborts the whole order: the exception
							// rolls back every order action processed so far.
							if(procInst != null){
								mgr.startProcess(procInst);
							} else {
								IlSession.endTransaction(false);
								throw new OmsDataNotFoundException("The business process with ID: " 
										+ oa.getactiveCaseId() + " was not found.");
							}
						}
					} catch (OmsDataNotFoundException e) {
						throw (OmsBaseException)e;
					} catch (OmsBaseException e) {
						throw e;
					} 
				}//for
			} catch(OmsBaseException e) {
				// Order errors roll back and reach the caller.
				endTxBehavior = false;
				throw e;
			} catch(Exception e) {
				// Other exceptions roll back and push message 3009, and execute returns normally,
				// so callers must check the message stack.
				endTxBehavior = false;
				IlMessage msg = new IlMessage(3009, e,true);
				IlSession.getSession().getMessageStack().push(msg);
			} finally {
				IlSession.endTransaction(endTxBehavior);
				// Set even on failure; it is null if the failure came before the order actions
				// were retrieved.
				startedOrderActions=activeOAs;
			}
			
		}else{
			// order has not been found by the input order ID
			IlMessage msg=new IlMessage(1000405, ORDER_ID);
			throw new OmsInvalidUsageException(msg.getMsgText());
		}
	}
	
	/**
	 * Maps order unit ID to whether the order action has a non-null, non-empty negotiation
	 * assignment list.
	 */
	private HashMap<String, Boolean> getOaNEG_ASSIGNMENTsMap(List activeOAs) {
		HashMap<String, Boolean> oaNEG_ASSIGNMENTsMap=new HashMap<String,Boolean>();
		for(Iterator it = activeOAs.iterator();it.hasNext();) {
			OmOrderAction oa=(OmOrderAction)it.next();
			ListSet negAssList=oa.getNEG_ASSIGNMENTsVal();
			boolean isExists=false;
			if(negAssList!=null && 
				!negAssList.isEmpty()){
				isExists=true;
				oaNEG_ASSIGNMENTsMap.put(oa.getOrderUnitIdVal(), isExists);
			} else {
				oaNEG_ASSIGNMENTsMap.put(oa.getOrderUnitIdVal(), isExists);
			}
		}
		return oaNEG_ASSIGNMENTsMap;
	}

	/**
	 * Returns the hand-over rule indicator from the order's current channel to the input target
	 * channel, or the session channel when no target is given.
	 */
	protected String isRestartProcess() {
		OmsalesChannelRef srcChannel=OmsalesChannelRef.getChannelObj(order.getcurrentSalesChannel());
		OmsalesChannelRef trgtChannel=null;
		if(input.getTargetSalesChannel()==null){
			trgtChannel=OmsalesChannelRef.getChannelObj(IlSession.getSession().getsalesChannel());
		} else {
			trgtChannel=OmsalesChannelRef.getChannelObj(input.getTargetSalesChannel());
		}
		
		return HandOverRulesRef.getRestartProcessInd(srcChannel, trgtChannel);
	}

	protected List retrieveOAsInOrder(OmOrder order) {
		ListSetHolder allChildrenH=new ListSetHolder(null);
		order.getAllChildren(allChildrenH, true);
		List allChildren=allChildrenH.value;
		for(Iterator it=allChildren.iterator();it.hasNext();) {
			OmOrderAction oa=(OmOrderAction)it.next();
			OrderActionStatusTP.OrderActionStatus status=oa.getOrderActionStatusVal();
			// Filters the list from getAllChildren in place. Every child must be an OmOrderAction,
			// otherwise the cast throws.
			if(status!=OrderActionStatusTP.NE && status!=OrderActionStatusTP.IN){
				it.remove();
			}
		}
		return allChildren;
	}
}
