/*
 * Test helper that runs the service inside a new server session using a stateless login ticket. It
 * returns the service output, or a failed CommonResult when no ticket is obtained or any exception
 * occurs, and logs the ticket out in every case.
 */
package mellano.oms.cih.services.order;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.SessionMgr;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.order.lib.WithdrawCancelOrderInput;

public class WithdrawCancelOrderServiceTest {

	public static CommonResult withdrawCancelService(WithdrawCancelOrderInput input, OrderingContext ctx) {
		CommonResult res = new CommonResult();

		WithdrawCancelOrderService service = null;
		String ticket = null;
		try {

			// Create a new server session:
			IlSession session = SessionMgr.addServerSession();
			session.setCurrentIlSession();

			// Get a ticket for the service
			ticket = OMSUtility.crmLoginForStatelessServices("withdraw", "oms");
			if (ticket == null)
				return res.fail("Service withdrawCancelService Failed. Cannot create security ticket");

			ctx.setSecurityToken(ticket);
			// The service gets its ordering context, carrying the ticket as security token, before
			// execute runs.
			service = (WithdrawCancelOrderService) Factory.CreateAnon(WithdrawCancelOrderService.class);
			service.setOrderingContext(ctx);
			service.setWithdrawCancelOrderInput(input);
			service.execute();

			res.setResult(service.getWithdrawCancelOrderOutput());

		} catch (Exception e) {
			return res.fail("Service WithdrawCancelOrderService failed", e);
		} finally {
			// The logout runs even after a failure, but only once a ticket was obtained.
			if (ticket != null)
				OMSUtility.crmLogout(ticket);
		}

		return res;
	}

}
