/*
 * Stores a customer-level deposit for an order by copying new amounts onto the customer's
 * unreleased deposit, or by inserting a new deposit record when there is none, with both writes
 * going through nested transactions. handleDepositInternal drives the flow,
 * getPendingCustomerDeposit chooses the target while holding the per-customer lock, and either
 * write path attaches the deposit to the order only when its accept indicator is set. A failure in
 * an update or insert pushes message 3009 onto the session message stack twice, once in the write
 * method and once in handleDepositInternal, and the wrapped exception is then rethrown to the
 * caller.
 */
package mellano.oms.osact.foundation;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.ofc.foundation.NestedTransactionUtils;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apbiz.DepositLevelEnum;
import mellano.oms.apbiz.DepositStatusEnum;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrder;

import java.util.List;

public class NegotiateCustomerDepositHelper
{
	   public static final Log logger = LogManagerFactory.get().find(NegotiateCustomerDepositHelper.class);
	 
	
    /**
     * Only these three attributes are passed to updateAttributes when an existing deposit is
     * updated, so any other field set on the pending deposit is not written by that call.
     */
    private static final Attribute _actualAmount            = Utils.requireAttribute(CalculatedDeposit.class, "actualAmount");
    private static final Attribute _originalAmount          = Utils.requireAttribute(CalculatedDeposit.class, "originalAmount");
    private static final Attribute _overrideReason          = Utils.requireAttribute(CalculatedDeposit.class, "overrideReason");

    
	/**
	 * Returns successCN whenever it returns; every failure surfaces as a thrown exception rather
	 * than as an error code.
	 */
	public ErrorCode handleDepositInternal(OmOrder newOrder, CalculatedDeposit calculatedDeposit) throws Exception {
		// The lookup takes the customer deposit lock before it reads the deposits, so the update
		// or insert below runs under that lock.
		CalculatedDeposit pendingDeposit = getPendingCustomerDeposit(newOrder.getCustomerIdVal());
		try
		{
			if(pendingDeposit!=null){
				// updating the existing non released deposit in the DB 
				updateDepositEntity(pendingDeposit, calculatedDeposit,newOrder);
			} else {
				// enter the new pending deposit in the DB
				insertDepositEntity(calculatedDeposit,newOrder);
			}
		}
		catch (Exception ex)
		{
			// The nested write method has already pushed its own 3009 message, so this adds a
			// second entry for the same failure.
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
		    logger.error("Error in creating deposit in the db" +ex.getMessage());
		    throw new Exception(ex); 
		}
		return ErrorCode.successCN;
	}

    /**
     * Only the actual amount, original amount and override reason are overwritten; currency,
     * override type, free text and the other fields keep their pending values.
     */
    private void updateDepositEntity(CalculatedDeposit pendingCalculateDeposit,CalculatedDeposit newCalculatedDeposit, OmOrder order) throws Exception
    {
    	try
		{
            pendingCalculateDeposit.setactualAmount(newCalculatedDeposit.getactualAmount());
            pendingCalculateDeposit.setoriginalAmount(newCalculatedDeposit.getoriginalAmount());
            pendingCalculateDeposit.setoverrideReason(newCalculatedDeposit.getoverrideReason());
            
            Attribute attrObj[] = {_actualAmount,
                                   _originalAmount,
                                   _overrideReason};
            NestedTransactionUtils.updateAttributes(pendingCalculateDeposit, attrObj);
            
			// The accept indicator is read from the stored pending deposit, not from the newly
			// calculated one, so a new accept flag has no effect on this path.
			if (pendingCalculateDeposit.isacceptInd())
				populateCalculatedDepositOnOrder(pendingCalculateDeposit, order);
    	}
    	catch (Exception transEx)
        {
            IlMessage msg = new IlMessage(3009, transEx, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw new Exception(transEx);
        }
		
	}

	
	private void insertDepositEntity(CalculatedDeposit apbizCalculateDeposit,OmOrder order) throws Exception
    {
		try
		{
			String depositId  = null;
		    // The customer lock is requested again here, although handleDepositInternal already
		    // requested it through getPendingCustomerDeposit before taking this path.
		    lockCustomerDepositByCustomerID(order.getCustomerIdVal());		       
            // Reuses the deposit ID carried by the calculated deposit when there is one, and
            // generates a fresh ID only when it is null.
            if (apbizCalculateDeposit.getdepositID() != null)
            	depositId = apbizCalculateDeposit.getdepositID();
            else {
            	depositId = CalculatedDeposit.getNewDepositID();
            }
            ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
            CalculatedDeposit iCalculatedDeposit = CalculatedDeposit.createNewObj(depositId,oStatus);
            
            // A null object or any non-success status aborts before any field is set; the catch
            // below wraps this exception like any other failure.
            if (iCalculatedDeposit == null || oStatus.value != ErrorCode.successCN) {
                throw new Exception("Problem occured during creation of CalculatedDeposit");
            }	    
            iCalculatedDeposit.setorderID(order.getorderUnitId());
            iCalculatedDeposit.setcustomerID(order.getCustomerIdVal());
            // Every deposit inserted here gets the CU level, whatever level the input carried.
            iCalculatedDeposit.setlevel(DepositLevelEnum.CU);
            iCalculatedDeposit.setoriginalAmount(apbizCalculateDeposit.getoriginalAmount());
            iCalculatedDeposit.setactualAmount(apbizCalculateDeposit.getactualAmount());
            iCalculatedDeposit.setoverrideAmountType(apbizCalculateDeposit.getoverrideAmountType());
            iCalculatedDeposit.setoverrideReason(apbizCalculateDeposit.getoverrideReason());
            iCalculatedDeposit.setoverrideReasonFreeText(apbizCalculateDeposit.getoverrideReasonFreeText());
            iCalculatedDeposit.setcurrency(apbizCalculateDeposit.getcurrency());
            iCalculatedDeposit.setexternalID(apbizCalculateDeposit.getexternalID());
            iCalculatedDeposit.setallowedOverrideType(apbizCalculateDeposit.getallowedOverrideType());
            iCalculatedDeposit.setacceptInd(apbizCalculateDeposit.isacceptInd());
            //Insert using nested transaction.
        	 	NestedTransactionUtils.insertObject(iCalculatedDeposit);
       		// The same accept flag was copied onto the new record above, so the order is linked to
       		// the stored object and not to the input.
       		if (apbizCalculateDeposit.isacceptInd()) 
       			populateCalculatedDepositOnOrder(iCalculatedDeposit, order);	
		}
		catch (Exception globalEx)
		{
            IlMessage msg = new IlMessage(3009, globalEx, true);
            IlSession.getSession().getMessageStack().push(msg);            
            throw new Exception(globalEx);
		}
		

    }

	/**
	 * Returns the first deposit in list order that is not released. Returns null when there are no
	 * deposits or all of them are released. The customer deposit lock is taken first, so another
	 * order of the customer cannot add or change a deposit between this read and the caller's write.
	 */
	protected CalculatedDeposit getPendingCustomerDeposit(String customerID) {
		CalculatedDeposit returnedPendingDeposit = null;
		lockCustomerDepositByCustomerID(customerID);
		List<CalculatedDeposit> deposits = CalculatedDeposit
				.getAllCustomerDeposits(customerID);
		// A null status counts as pending, so for statuses [REL, null, REL] the second deposit is
		// returned.
		for (CalculatedDeposit deposit : deposits) {
			boolean isCustomerDepositReleased = (deposit.getstatus() != null)
					&& (deposit.getstatus() == DepositStatusEnum.REL);

			if (!isCustomerDepositReleased) {
				returnedPendingDeposit = deposit;
				break;
			}
		}
		return returnedPendingDeposit;
	}

	/**
	 * Sets both the deposit ID and the object reference on the order, keeping the two consistent.
	 */
	protected void populateCalculatedDepositOnOrder(CalculatedDeposit calculatedDeposit, OmOrder order) {
		order.setdepositID(calculatedDeposit.getdepositID());
		order.setcalculatedDeposit(calculatedDeposit);
	}

	/**
	 * Finds or creates a CustomerDepositLock entity keyed by the customer ID, then waits for its
	 * lock inside the current transaction, so writes for the same customer are serialized.
	 */
	protected void lockCustomerDepositByCustomerID(String customerID) {
		IlEntityHolder custLockH = new IlEntityHolder();
		Factory.findOrCreateEntity(CustomerDepositLock.class, customerID,
				custLockH);
		custLockH.value.waitForLockInTransaction(0);
	}
}
