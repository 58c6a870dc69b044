/*
 * Adds a post-check to the tracking-application notification. CallOSSInterface runs the inherited
 * interface call and, unless that returns errorCN, returns CheckForErrorHandler's result instead.
 * CheckForErrorHandler fails with functional error "4" when the order action's creator id is
 * TestAbort.
 */
package mellano.oms.gndemo;

import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.general.NotifyTrackingApplication;

public abstract class NotifyTrackingApplicationImpl extends NotifyTrackingApplication {


	protected ErrorCode CallOSSInterface(OmOrder iOrder, ListSet iTrackingApps)
	{
		try
		{
			// Any result other than errorCN, including other non-success codes, is replaced by
			// CheckForErrorHandler's result.
			if (super.CallOSSInterface(iOrder, iTrackingApps) != ErrorCode.errorCN)
			{

				// check for Error
				return CheckForErrorHandler();
			}
    		else
    		{
				return ErrorCode.errorCN;
    		}
		}
		catch(Exception e)
		{
		    IlMessage msg = new IlMessage(3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		}
	}


	/** Reports an error when the order action was created by user "TestAbort".
	 *
	 */
	private ErrorCode CheckForErrorHandler()
	{
		try
		{

			mellano.oms.infra.Error err = null;

			// check for user name of creator
			OmOrderActionHolder oah = new OmOrderActionHolder();
			String userName = null;
			getOrderAction(oah);
			// Without an order action there is no creator to test, so the check passes with
			// successCN.
			if (oah.value != null)
			{
				OmOrderAction oa = oah.value;

				userName = oa.getcreatorId();
				// A null creator id skips the comparison and the check passes.
				if (userName != null && userName.equals("TestAbort"))
				{
					err = mellano.oms.infra.Error.reportError("4", "FUN", this);
					return ErrorCode.errorCN;
				}
	    	}

			return ErrorCode.successCN;

		}
		catch(Exception e)
		{
		    IlMessage msg = new IlMessage(3009, e, true);
		    IlSession.getSession().getMessageStack().push(msg);
		    return ErrorCode.errorCN;
		}
	}



}
