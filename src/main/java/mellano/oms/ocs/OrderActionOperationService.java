/*
 * Keeps the operation records (create, amend, cancel, discontinue) attached to order actions in
 * step with their status changes, through one lazily built shared instance. Each update builds a
 * fresh typed list, copies in whatever operations should survive, appends the new ones and sets
 * that list back on the order action. getRelatedOperation is the lookup every path uses to find an
 * existing create operation. In amend and cancel flows, both the original order action and the
 * amending or cancelling one get new lists. The batch method sends each cancelled order action to
 * either the immediate-cancel path or the cancel-process path.
 */
package mellano.oms.ocs;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.OrderActionOperationTP;
import mellano.oms.infra.domains.OrderActionOperationTP.OrderActionOperation;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderActionStatusTP.OrderActionStatus;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionOperation;

import java.util.Iterator;
import java.util.List;

/**
 * Business logic for handling order action operation objects
 */
public class OrderActionOperationService {
	
	/**
	 * Declared volatile so that a thread which sees a non-null value in getInstance without
	 * locking also sees the fully built object.
	 */
	private static volatile OrderActionOperationService instance;
	
	/**
	 * Double-checked locking: the unlocked null check skips synchronisation once built, and
	 * createInstance checks again under the class lock, so concurrent first calls build only one
	 * instance.
	 */
	public static OrderActionOperationService getInstance() {
		if (instance == null) {
			createInstance();
		}
		return instance;
	}
	
	private static synchronized void createInstance() {
		if (instance == null) {
			instance = (OrderActionOperationService) Factory.CreateAnon(OrderActionOperationService.class);
		}
	}
	
	public void updateOrderActionOperation(OmOrderAction oa, OrderActionStatus oaStatus) {
		// Order actions whose parent relation is AM or CA get no operation change here.
		if (oa.getparentRelation() == OrderActionParentRelationTP.AM || 
		    oa.getparentRelation() == OrderActionParentRelationTP.CA) 
				return;
		
		OrderActionOperation operationType = mapOaStatusToOaOperation(oaStatus);
		
		// Only NE status leads to a change, and NE always maps to CR, so for any other status this
		// method changes nothing.
		if (oaStatus == OrderActionStatusTP.NE && operationType != null) {
			// in case of NE we are creating a new operation list and won't use the one in session
			ListSet operations = new TypedListSet(OmOrderActionOperation.class);			
			ListSet existOperations = oa.getmOrderActionOperation();

			if (existOperations != null && !existOperations.isEmpty()) {
				// If a CR operation already exists, the method returns and leaves the list
				// unchanged, so calling it twice with NE never adds a second CR.
				if (OrderActionOperationTP.CR == operationType) {
					OmOrderActionOperation createOper = getRelatedOperation(existOperations, OrderActionOperationTP.CR);
					if (createOper != null) return;
				}
				operations.addAll(existOperations);
			}

			// add the current operation
			OmOrderActionOperation cancelOperation = OmOrderActionOperation.createNewObj(oa, operationType);
			// The new list replaces the order action's list instead of changing the old one; e.g.
			// existing [AM] becomes [AM, CR].
			operations.add(cancelOperation);
			oa.setmOrderActionOperation(operations);
		}
	}
		
	/**
	 * Any status other than NE, CA, AM or DC yields null, which callers treat as meaning no
	 * operation.
	 */
	public OrderActionOperation mapOaStatusToOaOperation(OrderActionStatus oaStatus) {
		OrderActionOperation res = null;
		if (oaStatus == OrderActionStatusTP.NE) {
			return OrderActionOperationTP.CR;
		} else if (oaStatus == OrderActionStatusTP.CA) {
			return OrderActionOperationTP.CA;
		} else if (oaStatus == OrderActionStatusTP.AM) {
			return OrderActionOperationTP.AM;
		} else if (oaStatus == OrderActionStatusTP.DC) {
			return OrderActionOperationTP.DC;
		}else
			return res;
	}
	
	public void updateOrderActionOperationInAmend(OmOrderAction originalOA, OmOrderAction amendingOA) {
		ListSet operations = new TypedListSet(OmOrderActionOperation.class);
		ListSet newOperationsForOriginalOA = new TypedListSet(OmOrderActionOperation.class);

		// The original keeps all of its current operations, and one AM record is appended to it
		// further down.
		newOperationsForOriginalOA.addAll(originalOA.getmOrderActionOperation());
		
		OmOrderActionOperation createOperation = getRelatedOperation(originalOA.getmOrderActionOperation(), OrderActionOperationTP.CR);
		OmOrderActionOperation copiedCreateOperation = null;
		// When the original has a CR operation, the amending order action gets its own CR record
		// with the same type, reason and reason text.
		if (createOperation != null) {
			copiedCreateOperation = OmOrderActionOperation.createNewObj(amendingOA, createOperation.getOperationType());
			copiedCreateOperation.setReason(createOperation.getReason());
			copiedCreateOperation.setReasonText(createOperation.getReasonText());
		}

		OmOrderActionOperation amendOperation = OmOrderActionOperation.createNewObj(amendingOA, OrderActionOperationTP.AM);
		amendOperation.setOrderActionID(amendingOA.getId());
		amendOperation.setOperationType(OrderActionOperationTP.AM);
		amendOperation.setReason(null);
		amendOperation.setReasonText(null);

		OmOrderActionOperation amendCreateOperation = OmOrderActionOperation.createNewObj(originalOA, OrderActionOperationTP.AM);
		amendCreateOperation.setOrderActionID(originalOA.getId());
		amendCreateOperation.setOperationType(OrderActionOperationTP.AM);
		amendCreateOperation.setReason(null);
		amendCreateOperation.setReasonText(null);
		
		// The amending order action ends up with [CR copy, AM], or just [AM] when the original had
		// no CR operation.
		if (copiedCreateOperation != null) operations.add(copiedCreateOperation);
		operations.add(amendOperation);
		
		newOperationsForOriginalOA.add(amendCreateOperation);
		
		amendingOA.setmOrderActionOperation(operations);
		originalOA.setmOrderActionOperation(newOperationsForOriginalOA);

	}
	
	public void updateOrderActionOperationInCancelProcess(OmOrderAction originalOA, OmOrderAction cancellingOA) {
		ListSet operations = new TypedListSet(OmOrderActionOperation.class);
		OrderActionOperation operationType = OrderActionOperationTP.CA;
		ListSet newOperationsForOriginalOA = new TypedListSet(OmOrderActionOperation.class);

		newOperationsForOriginalOA.addAll(originalOA.getmOrderActionOperation());
		OmOrderActionOperation createOperation = getRelatedOperation(originalOA.getmOrderActionOperation(), OrderActionOperationTP.CR);
		OmOrderActionOperation copiedCreateOperation = null;
		if (createOperation != null) {
			copiedCreateOperation = OmOrderActionOperation.createNewObj(cancellingOA, createOperation.getOperationType());
			copiedCreateOperation.setReason(createOperation.getReason());
			copiedCreateOperation.setReasonText(createOperation.getReasonText());			
		}
		// add the current operation
		OmOrderActionOperation cancelOperation = OmOrderActionOperation.createNewObj();
		cancelOperation.setOrderActionID(cancellingOA.getId());
		// Both new CA records take their reason and free text from the original order action, not
		// from the cancelling one.
		cancelOperation.setReason(originalOA.getReasonIdVal());
		cancelOperation.setReasonText(originalOA.getReasonFreeTextVal());
		cancelOperation.setOperationType(operationType);
		
		OmOrderActionOperation cancelCreateOperation = OmOrderActionOperation.createNewObj();
		cancelCreateOperation.setOrderActionID(originalOA.getId());
		cancelCreateOperation.setReason(originalOA.getReasonIdVal());
		cancelCreateOperation.setReasonText(originalOA.getReasonFreeTextVal());
		cancelCreateOperation.setOperationType(operationType);
		
		// Result: the cancelling order action holds [CR copy, CA] or [CA]; the original holds its
		// old operations plus one CA.
		if (copiedCreateOperation != null) operations.add(copiedCreateOperation);
		operations.add(cancelOperation);
		newOperationsForOriginalOA.add(cancelCreateOperation);
		
		cancellingOA.setmOrderActionOperation(operations);
		originalOA.setmOrderActionOperation(newOperationsForOriginalOA);
	}
	
	/**
	 * Changes the existing CR operation in place; no new operation record is added.
	 */
	public void updateOrderActionOperationInImmediateCancel(OmOrderAction cancellingOA, boolean isDiscontinue) {
		OmOrderActionOperation createOperation = getRelatedOperation(cancellingOA.getmOrderActionOperation(), OrderActionOperationTP.CR);
		if (createOperation == null) {
			return;
		}
		String cancelReason = cancellingOA.getReasonIdVal();
		
		// A missing or empty reason leaves the CR operation untouched.
		if (cancelReason == null || cancelReason.equals(""))
			return;
		
		OrderActionOperation operationType = OrderActionOperationTP.CA;
		if(isDiscontinue){
			operationType = OrderActionOperationTP.DC;
		}
		
		// e.g. isDiscontinue true with reason set turns the CR record into DC and carries that
		// reason and the free text.
		createOperation.setOperationType(operationType);
		createOperation.setReason(cancelReason);
		createOperation.setReasonText(cancellingOA.getReasonFreeTextVal());
		
	}
	
	/**
	 * Linear scan returning the first element whose type is the same reference as the one
	 * requested; a null list returns null, and every element must be an OmOrderActionOperation or
	 * the cast fails.
	 */
	public OmOrderActionOperation getRelatedOperation(List omOperationList, OrderActionOperation operation) {
		OmOrderActionOperation omOperation = null;
		if (omOperationList == null) 
			return null;
		Iterator it = omOperationList.iterator();
		while (it.hasNext()) {
			omOperation = (OmOrderActionOperation) it.next();
			if (operation == omOperation.getOperationType()) {
				return omOperation;
			}
		}
		
		return null;  // no operation of the requested type
	}
	
	public ErrorCode updateOrderActionOperation(List<OmOrderAction> cancelledOAs, boolean isDiscontinue){
		if(cancelledOAs == null || cancelledOAs.size()==0)
			return ErrorCode.successCN;
		
		// isDiscontinue only affects the immediate-cancel path; the cancel-process path always
		// writes CA.
		for(Iterator iterator = cancelledOAs.iterator(); iterator.hasNext(); ){
			Object cancelledOAObj = iterator.next();
			OmOrderAction cancelledOA = (OmOrderAction)cancelledOAObj;
			if(!cancelledOA.isCancelProcessExists()){ //immediate cancel
				updateOrderActionOperationInImmediateCancel(cancelledOA, isDiscontinue);
			}
			else{
				List<OmOrderAction> cancellingOAs = cancelledOA.getChildProcessObjects();
				for(OmOrderAction cancellingOA: cancellingOAs){
					// Only child processes whose parent relation is CA are treated as cancelling
					// order actions; other children are skipped.
					if(cancellingOA.getParentRelationVal() == OrderActionParentRelationTP.CA){
						updateOrderActionOperationInCancelProcess(cancelledOA, cancellingOA);
					}
				}
			}
		}
		// Success is returned whatever the updates did; any failure shows only as an exception.
		return ErrorCode.successCN;
	}

}
