/*
 * Test drivers that run ValidateCancelOrderService and wrap the outcome in a CommonResult. Each
 * one logs in for a security token, opens a server IlSession and makes it current, builds an
 * OrderingContext from the token and the session locale, runs the service and stores its cancel
 * output as the result before logging out. The masking variant differs only in passing MaskInfo to
 * the service. Any exception becomes a failed result after a best-effort logout.
 */
package mellano.oms.cih.services.order;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.SessionMgr;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.order.lib.ValidateCancelOrderInput;

public class ValidateCancelOrderServiceTest {

    public static CommonResult validateCancelOrder(ValidateCancelOrderInput input) {
        CommonResult res = new CommonResult();
        ValidateCancelOrderService service = null;
        String ticket = null;
        try {
            // A null token ends the call with a failed result before any session or service is
            // created, so no logout is attempted.
            ticket = OMSUtility.crmLoginForStatelessServices(
                    "retrieveOrderSummary", "oms");
            if (ticket == null) {
                return res
                        .fail("Service RetrieveOrderSummary Failed. Cannot create security ticket");
            }
            // The new session is made current before the service executes, and its locale is
            // copied into the ordering context.
            IlSession session = SessionMgr.addServerSession();
            session.setCurrentIlSession();
            service = (ValidateCancelOrderService) Factory
                    .CreateAnon(ValidateCancelOrderService.class);
            OrderingContext ctx = new OrderingContext();
            ctx.setSecurityToken(ticket);
            ctx.setLocale(session.getLocale());
            service.setContext(ctx);
            service.setValidateCancelOrderInput(input);
            service.execute();
            res.setResult(service.getValidateCancelOrderOutput());
            // On success, logout runs only after the output has been stored in the result.
            OMSUtility.crmLogout(ticket);

            return res;
        } catch (Exception e) {
            // Logout is tried only if login produced a token, and any error from it is swallowed
            // so the original exception is the one reported. If the success-path logout itself
            // throws, control lands here, logout runs again and the output already stored is
            // returned inside a failed result.
            if (ticket != null) {
                try {
                    OMSUtility.crmLogout(ticket);
                } catch (Exception ignored) {
                }
            }
            return res.fail("Service CancelOrderService failed", e);
        }
    }
    
    public static CommonResult validateCancelOrderMasking(ValidateCancelOrderInput input, MaskInfo maskInfo) {
        CommonResult res = new CommonResult();
        ValidateCancelOrderService service = null;
        String ticket = null;
        try {
            ticket = OMSUtility.crmLoginForStatelessServices(
                    "retrieveOrderSummary", "oms");
            if (ticket == null) {
                return res
                        .fail("Service RetrieveOrderSummary Failed. Cannot create security ticket");
            }
            IlSession session = SessionMgr.addServerSession();
            session.setCurrentIlSession();
            service = (ValidateCancelOrderService) Factory
                    .CreateAnon(ValidateCancelOrderService.class);
            OrderingContext ctx = new OrderingContext();
            ctx.setSecurityToken(ticket);
            ctx.setLocale(session.getLocale());
            service.setContext(ctx);
            // Mask info is set before execute so it is in place when the service builds its
            // output.
            service.setMaskInfo(maskInfo);
            service.setValidateCancelOrderInput(input);
            service.execute();
            res.setResult(service.getValidateCancelOrderOutput());
            OMSUtility.crmLogout(ticket);

            return res;
        } catch (Exception e) {
            if (ticket != null) {
                try {
                    OMSUtility.crmLogout(ticket);
                } catch (Exception ignored) {
                }
            }
            return res.fail("Service CancelOrderService failed", e);
        }
    }
    
    
    
} // ValidateCancelOrderServiceTest
