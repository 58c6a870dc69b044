package mellano.oms.osact.general;

import mellano.oms.alcore.Notifier;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.CancelModeTP;
import mellano.oms.ocs.CancelOrderAction;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.CancelOrderUnit;

import java.util.Iterator;

/**
 * Cancel order unit that also sends order action notifications when the cancel mode is immediate.
 */
public abstract class CancelOrderUnitCrm extends CancelOrderUnit {
	

    @Override
    public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus)
    {
    	// call super method
        ErrorCode ec = super.editEntityData(oStatus);
        // Notifications are sent only after the base edit succeeds.
        if(ec == ErrorCode.successCN)
        	considerSendNotification();
        return ec;
    }

    /**
     * This method will decide if to send a notification and do it (according to the parents CancelMode). 
     */
	@Override
	public void considerSendNotification() {
		// Without a cancel service there is nothing to notify.
		if (this.getcancelService() == null)
			return;

		CancelOrderAction coa = this.getcancelService();

		// if cancel mode different from immediate, do nothing.
		if (!coa.getActualCancelModeVal().equals(CancelModeTP.I.getCode()))
			return;

		// get list of related order actions
		// This will provide only the order actions marked for cancel.
		for (Iterator iter = coa.getValidForCancelOAsVal().iterator(); iter
				.hasNext();) {
			// One notification is sent per order action valid for cancel, keyed by its order unit
			// id.
			OmOrderAction oa = (OmOrderAction) iter.next();

			// notify about the order action
			Notifier.getInstance().sendOrderActionNotification(
					oa.getorderUnitId());
		}

	}
	
}
