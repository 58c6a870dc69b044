/*
 * Test helper that runs the due-date service end to end and collects the outcome in a
 * CommonResult. It logs in, builds an ordering context with the token, passes the input's order
 * action and approval flag to the service, executes it, and stores the output under
 * "ServiceOutput". Any exception is stored under "Exception" instead of being thrown.
 */
package mellano.oms.cih.services.orderaction;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderaction.lib.GetOrderActionDueDateInput;

public class GetOrderActionDueDateServiceTest {
	public static RemoteResult getOrderActionDueDate(
			GetOrderActionDueDateInput input) {
		CommonResult result = new CommonResult();
		String securityToken = null;
		try {
			OrderingContext appCtx = null;
			// A null input is reported through the result's "Exception" entry, not raised to the
			// caller.
			if (input == null) {
				throw new InvalidUsageException("Input parameter is empty");
			}
			appCtx = new OrderingContext();
			securityToken = OMSUtility.crmLoginForStatelessServices("temp",
					"oms");
			appCtx.setSecurityToken(securityToken);
			appCtx.setUserID("temp");
			GetOrderActionDueDateService service = (GetOrderActionDueDateService) Factory
					.CreateAnon(GetOrderActionDueDateService.class);
			service.setContext(appCtx);
			service.setOrderAction(input.getOrderAction());
			service.setConfirmationChecksApproved(input
					.isConfirmationChecksApproved());

			service.execute();

			result.setResult("ServiceOutput", service.getOutput());
		} catch (Exception e) {
			result.setResult("Exception", e);

		} finally {
			// Logout is attempted only if login returned a token. A logout failure is recorded
			// under the same "Exception" key.
			if (securityToken != null) {
				try {
					OMSUtility.crmLogout(securityToken);
				} catch (Exception e) {
					result.setResult("Exception", e);
				}
			}
		}

		return result;
	}
}
