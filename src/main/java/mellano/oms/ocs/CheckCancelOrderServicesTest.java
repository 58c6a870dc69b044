/*
 * Test wrapper that opens a server session and logs in before calling getRelevantParamsForMessage.
 * It returns the parameter list inside a CommonResult, or a failed result carrying the exception.
 */
package mellano.oms.ocs;

import mellano.oms.infra.IlSession;
import mellano.oms.infra.SessionMgr;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;

import java.io.Serializable;
import java.util.List;

public class CheckCancelOrderServicesTest extends CheckCancelOrderServices {
	public static CommonResult getRelevantParamsForMessageTest(Integer reasonCondition, Object input) {
		boolean isLoggedin = false;
		CommonResult res = new CommonResult();
		try {
			IlSession session = SessionMgr.addServerSession();
			session.setCurrentIlSession();
			OMSUtility.crmLogin();
			isLoggedin = true;
			List params = CheckCancelOrderServices.getInstance().getRelevantParamsForMessage(reasonCondition, input);
			res.setResult((Serializable)params);
			return res;
		}
		catch (Exception e) {
			return res.fail("Service CancelOrderService failed", e);
		}
		finally {
			// Logs out only when the login completed, so a failed session setup or login does not
			// attempt a logout.
			if (isLoggedin) {
				OMSUtility.crmLogout();
			}
		}
	}
}
