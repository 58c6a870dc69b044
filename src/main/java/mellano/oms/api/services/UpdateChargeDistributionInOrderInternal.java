/*
 * Applies a map of order-action charge distributions. `execute` first validates and resolves the
 * map given to `setCharges4Distribution`. It then converts the map to payers inside a session
 * transaction that it opens and commits itself. The map must be set before `execute` is called.
 */
package mellano.oms.api.services;

import mellano.oms.api.ProcessingException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osact.services.ChargeDistributionService;
import mellano.oms.osact.services.OrderActionChargesDistribution;

import java.util.HashMap;

public class UpdateChargeDistributionInOrderInternal{
	
	/**
	 * Stored as given, so `execute` passes this same map to both service calls.
	 */
	private HashMap<String, OrderActionChargesDistribution> charges4Distribution;
	
	protected HashMap<String, OrderActionChargesDistribution> getCharges4Distribution(){
		return this.charges4Distribution;
	}
	
	public void setCharges4Distribution(HashMap<String, OrderActionChargesDistribution> charges4Distribution) {
		this.charges4Distribution = charges4Distribution;		
	}
	
	public static UpdateChargeDistributionInOrderInternal create(){
        return (UpdateChargeDistributionInOrderInternal)Factory.CreateAnon(UpdateChargeDistributionInOrderInternal.class);
    }
	
	public ErrorCode execute() throws ProcessingException{
		ChargeDistributionService.getInstance().validateAndResolve(this.charges4Distribution);
		
		// Validation runs before the transaction opens, so a validation failure leaves no
		// transaction to close.
		ErrorCode status = IlSession.startTransaction();
        if (status != ErrorCode.successCN) {
            IlMessage msg = new IlMessage(454);
            throw new ProcessingException(msg.getMsgText());
        }

        boolean converted = false;
        try {
            ChargeDistributionService.getInstance().convetToApPayers(this.charges4Distribution);
            converted = true;
        } finally {
            // If the conversion throws, the transaction is rolled back here and the exception
            // propagates, so the commit below is never reached.
            if (!converted) {
                // roll back
                IlSession.endTransaction(false);
            }
        }
        // commit
        status = IlSession.endTransaction(true);
        if (status != ErrorCode.successCN) {
            IlMessage msg = new IlMessage(453);
            throw new ProcessingException(msg.getMsgText());
        }

		return ErrorCode.successCN;
	}
}
