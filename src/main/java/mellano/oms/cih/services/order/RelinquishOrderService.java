/*
 * Hands a batch of orders over to another sales channel inside one session transaction.
 * inputMapping copies the order references from the input into the base class, and executeImpl
 * walks the orders the base class resolved from them. For each order it checks whether
 * relinquishing is allowed, then locks it, then records it as allowed or not allowed. The shared
 * isOK flag decides how the transaction is ended and which status is returned. outputMapping
 * returns the allowed and not-allowed results gathered during execution.
 */
package mellano.oms.cih.services.order;

import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.oem.OmOrder;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.oshooks.OmHooks;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.order.lib.RelinquishOrderInput;
import com.mellano.cih.services.order.lib.RelinquishOrderOutput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Execute the hand over on orders
 *
 */
public class RelinquishOrderService extends HandOverAbstractService {

    /**
     * Set by setInput and read by inputMapping and executeImpl; it must be set before the service
     * runs.
     */
    private RelinquishOrderInput input;
    /**
     * Created only in outputMapping, so both getters return null until the service has run.
     */
    private RelinquishOrderOutput output;

    private static final String INVALID_SALESCHANNEL_CODE_MSG = " is not a valid Sales Channel code";
    
    @Override
    public RelinquishOrderOutput getOutput() { 
        return output;
    }
    
    /**
     * Returns the relinquish order output.
     * 
     * @return {@link RelinquishOrderOutput}.
     */
    public RelinquishOrderOutput getRelinquishOrderOutput() { 
        return output;
    }
    
    /**
     * The method sets the input of the service.
     * 
     * @see RelinquishOrderInput
     * @param input
     *            The order ref will be initialized from of the input objects id.
     */
    public void setInput(RelinquishOrderInput input) { 
        this.input = input;
    }
    
    /**
     * The method sets the input of the service.
     * 
     * @see RelinquishOrderInput.
     * @param input
     *            The order ref will be initialized from of the input objects id.
     */
    public void setRelinquishOrderInput(RelinquishOrderInput input) {
        setInput(input);
    }
    
	@Override
	protected void inputMapping() throws CihBaseException {	
		// Rejects a missing input before the order references are handed to the base class.
		if(input == null) {
			throw new InvalidUsageException("input null");
		}

		setOrderRefArr(input.getOrdersRef());
		// The order references are set first because the base mapping runs after them and works
		// from them.
		super.inputMapping();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		// Cleared by any order that is refused or cannot be locked, and never set back to true. A
		// single failure therefore marks the whole batch as failed.
		boolean isOK = true;
		IlSession.startTransaction();
		OmOrder order;  
		List lst;
		String targetChannelStr = null;
		OmsalesChannelRef targetChannel = null; 
		ErrorCode status = null;
		boolean isRelinquishAllowed;
		try	{
    		Iterator it = getOrders().iterator();
    		while (it.hasNext()) {
    			order = (OmOrder) it.next();
    			isRelinquishAllowed = false;
				
				// Defaults the target to the order's own sales channel value; the new hand-over
				// flow may replace it with the channel given in the input.
				targetChannelStr = order.getSalesChannelVal();
    			
				if (OmHooks.isHandOverOrderNewFunctionality()) {
				    if (input.getTargetSalesChannel() != null) {
				        targetChannelStr = input.getTargetSalesChannel().getValueAsString();
				    } 
                    targetChannel = OmsalesChannelRef.getChannelObj(targetChannelStr);
                    if (targetChannel == null) {
                        // isOK is cleared before throwing so that the finally block ends the
                        // transaction as failed.
                        isOK = false;
                        throw new InvalidUsageException(targetChannelStr + INVALID_SALESCHANNEL_CODE_MSG);
                    }
    				// The new flow checks permission against the target channel, while the other
    				// branch uses the order's own rule with no argument.
    				isRelinquishAllowed = order.isRelinquishAllowed(targetChannel);
    			} else {
    		        isRelinquishAllowed = order.isRelinquishAllowed();
    			}
				
				if(isRelinquishAllowed) {
					//Add locks to transaction 
					lst = new ArrayList();
					lst.add(order);
					// Each order is locked on its own, so a lock failure affects only that order's
					// entry in the results.
					status = IlSession.addLocksToTransaction(lst);
					
					//Lock of order failed
					if(status != ErrorCode.successCN) {
						// Clears the messages left on the session stack by the failed lock; the
						// failure is reported through the not-allowed entry instead.
						IlSession.getSession().getMESSAGE_STACKVal().flush();						
						isOK = false;
						//Add order to NotAllowedOrderInfoList with locking reason
						addNotAllowedOrderInfo(new NotAllowedOrderInfo(order, 1000666));
					}
					else {
						addAllowedOrder(order);	
						// Once an earlier order has failed, later orders are still locked and
						// listed as allowed, but their process is not started and their channel is
						// not changed.
						if(isOK) {
							if (OmHooks.isHandOverOrderNewFunctionality()) {
							    startOrRestartProcess(targetChannel.getSalesChannelCode(), order);
							}
							order.setCurrentSalesChannelVal(targetChannelStr);
						}							
					}
				}
				//Relinquish not allowed
				else {
				    addNotAllowedOrderInfo(new NotAllowedOrderInfo(order, 100006));
					isOK = false;
				}
				
    		}
		}
		catch(OmsBaseException e) {
			isOK = false;
			CihErrorHandler errorHandler = new CihErrorHandler();
			throw errorHandler.convertAnyException2CihBaseException(e);
		}
		finally {
			// Runs on success and on exception alike. The returned status is rebuilt from isOK,
			// replacing the lock status kept in the loop.
			IlSession.endTransaction(isOK);
			status = (isOK ? ErrorCode.successCN : ErrorCode.errorCN);
		}
		return status;	
	}

	@Override
	protected Object outputMapping() throws CihBaseException {
		// The base mapping runs first so that getOrderOperationValidation reflects this run's
		// results.
		super.outputMapping();
		output = new RelinquishOrderOutput();
		output.setOrderOperationValidation(getOrderOperationValidation());
		return output;
	}
}
