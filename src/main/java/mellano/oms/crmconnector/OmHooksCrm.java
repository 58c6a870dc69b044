package mellano.oms.crmconnector;

import mellano.oms.alcore.Notifier;
import mellano.oms.infra.ErrorCode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;

public abstract class OmHooksCrm extends OmHooks {

	/**
	 * Runs the base milestone hook and, when it succeeds, sends an order action
	 * notification for the order unit of the given order action.
	 * @param iOa - A reference to an Order Action.
	 */
	public ErrorCode _mMilestoneAchievedHook(OmOrderAction iOa)
	{
     // Any non-success result from the base hook is reduced to errorCN, and no notification is
     // sent.
     if( super._mMilestoneAchievedHook(iOa)!=ErrorCode.successCN )
      return ErrorCode.errorCN;
      
    // The notifier's result becomes the hook's result.
    return Notifier.getInstance().sendOrderActionNotification(iOa.getorderUnitId());
	}


}
