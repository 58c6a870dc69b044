/*
 * Cancels order actions, running validation first when the caller supplied none. cancelOrder
 * decides whether to validate and stores the validation output on the input.
 * cancelOrderWithoutValidation then locks every affected order and order action, and cancels each
 * valid order action with its reason. It also links the terminate steps of the order actions that
 * do the cancelling. Lock and cancel failures clear the session message stack where noted and
 * throw, so nothing is returned partially. The class is used as one lazily created shared
 * instance.
 */
package mellano.oms.ocs;

import mellano.epi.session.SessionManagerFactory;
import mellano.epi.util.UniqueList;
import mellano.ofc.process.ActivityManager;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionManagerCls;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.infra.exceptions.OmsEntityLockedException;
import mellano.oms.infra.exceptions.OmsIllegalEntityStateException;
import mellano.oms.ocs.lib.CancelOAInfo;
import mellano.oms.ocs.lib.OrderCancellationInput;
import mellano.oms.ocs.lib.OrderCancellationOutput;
import mellano.oms.ocs.lib.ValidateOrderCancellationInput;
import mellano.oms.ocs.lib.ValidateOrderCancellationOutput;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.TerminateOrderAction;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.HrmHook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CancelOrderServices {

	 private static CancelOrderServices instance = null;

	 /**
	  * Synchronized, so concurrent first calls share one Factory-created instance rather than each
	  * creating its own.
	  */
	 public static synchronized CancelOrderServices getInstance() {
		 if (instance == null) {
			 instance = (CancelOrderServices) Factory.CreateAnon(CancelOrderServices.class);
		 }
		 return instance;
	 }

	 public OrderCancellationOutput orderCancellation(OrderCancellationInput input) throws OmsBaseException {
		 OrderCancellationOutput output = null;
		 output = this.cancelOrder(input);
		 return output;
	 }

	 /**
	  * Copies the caller's flags and cancel info lists. The throw-exception flag is set to true
	  * whatever the caller asked, so validation problems come back as OmsBaseException.
	  */
	 protected ValidateOrderCancellationInput mapOrderCancellationInput2ValidateOrderCancellationInput(OrderCancellationInput input) {
		 ValidateOrderCancellationInput validateInput = (ValidateOrderCancellationInput) Factory.create(ValidateOrderCancellationInput.class);
		 validateInput.setAutocancelDependents(input.isAutocancelDependents());
		 validateInput.setCancelOAInfos(input.getCancelOAInfos());
		 validateInput.setCancelOfferInfos(input.getCancelOfferInfos());
		 validateInput.setCancelOrderInfos(input.getCancelOrderInfos());
		 validateInput.setCancelOAGroupInfos(input.getCancelOAGroupInfos());
		 validateInput.setDiscontinue(input.isDiscontinue());
		 validateInput.setSetReasons(input.isSetReasons());
		 validateInput.setThrowExeption(true);
		 validateInput.setValidateBundle(input.isValidateBundle());
		 return validateInput;
	 }

	 /**
	  * The returned output carries the valid order action map and the information messages that
	  * cancelOrderWithoutValidation later reads.
	  */
	 public ValidateOrderCancellationOutput validateBeforeCancel(OrderCancellationInput input) throws OmsBaseException {
		 ValidateOrderCancellationInput validateInput = this.mapOrderCancellationInput2ValidateOrderCancellationInput(input);
		 return CheckCancelOrderServices.getInstance().validateOrderCancellation(validateInput);
	 }

	 /**
	  * Precondition: input.getValidationOutput() is non-null, which cancelOrder guarantees. When
	  * the valid map is null or empty, the output holds only the information messages and no
	  * cancelled list is set.
	  */
	 protected OrderCancellationOutput cancelOrderWithoutValidation(OrderCancellationInput input) throws OmsBaseException {
		 OrderCancellationOutput output = OrderCancellationOutput.create();
		 output.setInformationMessages(input.getValidationOutput().getInformationMessages());
		 Map<OmOrderAction, CancelOAInfo> validOrderActionsMap = input.getValidationOutput().getValidOrderActionsMap();
		 if ((validOrderActionsMap != null) && (!validOrderActionsMap.isEmpty())) {
			 List<OmOrderAction> cancelledOAs = new ArrayList<OmOrderAction>();
			 UniqueList cancellingOAs = new UniqueList();
			 boolean isDiscontinue = input.isDiscontinue();
			 Set<Map.Entry<OmOrderAction, CancelOAInfo>> oasToCancelEntries = validOrderActionsMap.entrySet();
			 // 1. lock all the related orders
			 Map<OmOrder, OmOrder> alreadyCheckedOrdersMap = new HashMap<OmOrder, OmOrder>();
	         // alreadyCheckedOrdersMap serves as a set of orders, so an order shared by several
	         // order actions is locked only once.
	         for (Map.Entry<OmOrderAction, CancelOAInfo> oa2CancelEntry : oasToCancelEntries) {
	            OmOrderAction oa = oa2CancelEntry.getKey();
	            OmOrder order = oa.getorder();
	            if (alreadyCheckedOrdersMap.containsKey(order)) 
	                 continue;
	            alreadyCheckedOrdersMap.put(order, null);
	            ErrorCode res = IlSession.addLocksToTransaction(Collections.singletonList(order));
	            // If the lock fails, the session manager is asked to force-unlock the order and
	            // the lock is retried once. If either the force-unlock or the retry fails, the
	            // method throws.
	            if (res != ErrorCode.successCN)
	            {
	                IlSessionManagerCls mgr = (IlSessionManagerCls)SessionManagerFactory.get();
	                ErrorCode unlockRes = mgr.checkAndForceUnlockObjects(Collections.singletonList(order));
	                if (unlockRes == ErrorCode.successCN)
	                {
	                    res = IlSession.addLocksToTransaction(Collections.singletonList(order));
	                    if (res != ErrorCode.successCN)
	                    {
	                        // The message stack is cleared so the locked exception carries only
	                        // the lock message built here.
	                        alreadyCheckedOrdersMap.clear();
	                        IlSession.getSession().getMessageStack().clear();
	                        IlMessage message = getLockingMessage(order);
	                        throw new OmsEntityLockedException(message);
	                    }
	                } else
	                {
	                    alreadyCheckedOrdersMap.clear();
	                    IlSession.getSession().getMessageStack().clear();
	                    IlMessage message = getLockingMessage(order);
	                    throw new OmsEntityLockedException(message);
	                }
	            }
	        }
	        
	         alreadyCheckedOrdersMap.clear();
			 List<OmOrderAction> log = new ArrayList<OmOrderAction>();
			 // Orders are locked before their order actions. The log collects the order actions
			 // that could not be locked and feeds the exception message.
			 if (OmOrderAction.lockOrderActions(new UniqueList(validOrderActionsMap.keySet()), log) != ErrorCode.successCN)
			 {
				 IlSession.getSession().getMessageStack().clear();
				 throw new OmsEntityLockedException(OmOrderAction.getLockExceptionMessage(log));
			 }
					 
			// 4. for each OA set the cancel reason and call doCancelOrderUnit
			for (Map.Entry<OmOrderAction, CancelOAInfo> oa2CancelEntry : oasToCancelEntries) {
				OmOrderAction oa = oa2CancelEntry.getKey();
				// Each order action gets its own CancelOrderAction, so the discontinue flag and
				// cancel infos are set fresh for every unit.
				CancelOrderAction cancelSvc = (CancelOrderAction) Factory.CreateAnon(CancelOrderAction.class);
				cancelSvc.setIsDiscontinue(isDiscontinue);
				CancelOAInfo cancelInfo = oa2CancelEntry.getValue();
				// Reason, free text and last-updated user are written before the status check, so
				// skipped order actions also receive them.
				oa.setReasonIdVal(cancelInfo.getCancelReasonVal());
				oa.setReasonFreeTextVal(cancelInfo.getCancelUserTextVal());
				if(!IlSession.getSession().isServerSession())
					oa.setlastUpdatedUserVal(IlSession.getSession().getUserId());
				ErrorCode res = ErrorCode.successCN;
				// Order actions already in CA or DC, or in TC when not discontinuing, are skipped
				// and count as success. Example: TC with isDiscontinue true still goes to
				// doCancelOrderUnit.
				if (((oa.getOrderActionStatusVal() == OrderActionStatusTP.TC) && !isDiscontinue) || (oa.getOrderActionStatusVal() == OrderActionStatusTP.CA) || (oa.getOrderActionStatusVal() == OrderActionStatusTP.DC))
					// Do nothing
				{
				} else {
					cancelSvc.setCancelOAInfos(input.getCancelOAInfos());
					res = cancelSvc.doCancelOrderUnit(oa, cancelInfo);
				}
				// Successful or skipped order actions join cancelledOAs. The order actions
				// cancelling them go into a UniqueList, which keeps each one only once across all
				// inputs.
				if (res == ErrorCode.successCN) {
					cancelledOAs.add(oa);

					List<OmOrderAction> cancelOAs = oa.getAllCancellingOrderActions();
					if ((cancelOAs != null) && !cancelOAs.isEmpty()) { cancellingOAs.addAll(cancelOAs); }
				}
				else {
					// error - throw exception

					String oaId = oa.getOrderUnitIdVal();
					String orderID = oa.getorder().getOrderUnitIdVal();
					List params = new ArrayList();
					params.add(orderID);
					params.add(oaId);
					// Message 1000062 takes the order id first and the order action id second, and
					// the exception aborts the remaining loop.
					IlMessage msg = new IlMessage(1000062, params);
					OmsIllegalEntityStateException e = new OmsIllegalEntityStateException(msg);
					throw e;

					}
			}
			// 5. change the APITEM order actions
			 // Map the OA BY APId

			 List<OmOrderAction> provideOAs = new ArrayList<OmOrderAction>();
			 Map<String, List<OmOrderAction>> pendingOAs = new HashMap<String, List<OmOrderAction>>();
			 List<OmOrderAction> l = null;
			 // Only cancelling order actions with parent relation CA are used, after their
			 // attributes are initialized. They are split into those whose parent has a provide
			 // type and the others, grouped by their AP id.
			 for (Iterator cancellingOAIterator = cancellingOAs.iterator(); cancellingOAIterator.hasNext();) {
				 OmOrderAction oa = (OmOrderAction) cancellingOAIterator.next();
				 if (oa.getParentRelationVal() == OrderActionParentRelationTP.CA) {
					 InitOrderActionAttrsService.getInstance().initAttributes(oa);
					 if (OmHooks.isProvideOaType(((OmOrderAction) oa.getParent()).getOrderTypeNameVal())) {
						 provideOAs.add(oa);
					 } else {
						 l = pendingOAs.get(oa.getAPITEM_REL().getAPIdVal());
						 if (l == null) {
							 l = new ArrayList<OmOrderAction>();
						 }
						 // The contains check keeps an order action from being listed twice under
						 // the same AP id.
						 if (!l.contains(oa)) l.add(oa);
						 pendingOAs.put(oa.getAPITEM_REL().getAPIdVal(), l);
					 }
				 }
			 }

			 if (!provideOAs.isEmpty()) {
				 // Each provide order action is paired with every pending order action that has
				 // the same AP id, creating one TerminateOrderAction step dependency per pair.
				 // Example: pending p1 and p2 plus provide q on one AP give two dependencies, each
				 // with the pending action as the first argument.
				 for (OmOrderAction oaProvide : provideOAs) {
					 l = pendingOAs.get(oaProvide.getAPITEM_REL().getAPIdVal());
					 if (l != null) {
						 for (OmOrderAction pending : l) {
							 ActivityManager.getInstance().createDependencyBetweenStepInstances(pending, TerminateOrderAction.class, oaProvide, TerminateOrderAction.class);
						 }
					 }
				 }
			 }
			 output.setCancelledOrderActions(cancelledOAs);
		 }
		 return output;
	 }
	 
	 /**
	  * Uses the order's reference number. When lock user names are enabled, it builds message
	  * 1000666 with the current lock owners; otherwise it builds 3066 with the reference number
	  * only.
	  */
	 private IlMessage getLockingMessage(OmOrder order) {
		 String orderID = order.getReferenceNumberVal();
		 IlMessage msg;
		 if (Ilinitializer.getDisplayLockUserName()) {
			 String owner = HrmHook.getCurrentLockOwners(order);
			 msg = new IlMessage(1000666, orderID, owner);
		 } else
			 msg = new IlMessage(3066, orderID);
		 return msg;
	 
	 }

	 /**
	  * With no validation output, validation runs. With exactly one valid order action whose type
	  * is the provide part of a move, validation is rerun even though an output was supplied.
	  */
	 protected OrderCancellationOutput cancelOrder(OrderCancellationInput input) throws OmsBaseException {
		 OrderCancellationOutput output = null;
		 ValidateOrderCancellationOutput validateOutput = input.getValidationOutput();
		 if (validateOutput == null) {
			 validateOutput = validateBeforeCancel(input);
		 } else if(validateOutput.getValidOrderActionsMap().size() == 1) {
			 Set<OmOrderAction> oasToCancel = validateOutput.getValidOrderActionsMap().keySet();
		     for (OmOrderAction orderAction : oasToCancel) {
		    	 if (OaNameGroup.getInstance().isProvidePartOfMoveOA(orderAction.getOrderTypeNameVal())) {
		    		 validateOutput = validateBeforeCancel(input);
		    	 }
		     }
		 }
		 // Stored on the input because cancelOrderWithoutValidation reads the validation result
		 // only from there.
		 input.setValidationOutput(validateOutput);
		 output = this.cancelOrderWithoutValidation(input);
		 return output;
	 }
}
