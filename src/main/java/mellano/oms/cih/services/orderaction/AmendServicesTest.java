/*
 * Static helpers that each run one of four amend-related services in a fresh server session and
 * wrap the outcome in a CommonResult. Each creates a server session and makes it current, logs in,
 * builds the service through Factory.CreateAnon, sets its input, ordering context, mask and
 * application context, calls execute, stores the output and logs out. amendOrderAction and
 * withdrawAmendOrderAction put the ticket from crmLoginForStatelessServices on the ordering
 * context as its security token; the other two call crmLogin. Any exception becomes a failed
 * result from res.fail, and amendOrderAction and withdrawAmendOrderActionFromProcess also log out
 * on that path when login had succeeded.
 */
package mellano.oms.cih.services.orderaction;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.SessionMgr;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.orderaction.lib.AmendOrderActionFromProcessInput;
import com.mellano.cih.services.orderaction.lib.AmendOrderActionInput;
import com.mellano.cih.services.orderaction.lib.WithdrawAmendOrderActionFromProcessInput;
import com.mellano.cih.services.orderaction.lib.WithdrawAmendOrderActionInput;

/**
 * No instance is needed; every method is static and builds its own session and service.
 */
public class AmendServicesTest {



    public static CommonResult amendOrderAction(ApplicationContext appCtx, OrderingContext orderingCtx, AmendOrderActionInput input, MaskInfo maskInfo) {
        CommonResult res = new CommonResult();

        AmendOrderActionService service = null;
        // Set only after login returns, so a failure in session setup or in login itself does not
        // trigger a logout.
        boolean loggedIn = false;
        try {
            IlSession session = SessionMgr.addServerSession();
            session.setCurrentIlSession();

            // The ticket is placed on the ordering context before that context is handed to the
            // service, so the service runs with this token.
            String ticket = OMSUtility.crmLoginForStatelessServices("amend", "oms");
            loggedIn = true;
            orderingCtx.setSecurityToken(ticket);

            // The factory result is cast to the concrete service type; a mismatch raises
            // ClassCastException, which the catch turns into a failed result.
            service = (AmendOrderActionService) Factory.CreateAnon(AmendOrderActionService.class);
            service.setAmendOrderActionInput(input);
            service.setContext(orderingCtx);
            service.setMaskInfo(maskInfo);
            service.setApplicationContext(appCtx);
            // Every setter has run by now, so execute sees the input, both contexts and the mask.
            service.execute();
            res.setResult(service.getAmendOrderActionOutput());

            // Reached only when execute and output retrieval succeed; an exception goes to the
            // catch, which logs out if the login succeeded.
            OMSUtility.crmLogout();
            return res;
        } catch (Exception e) {
            if (loggedIn) {
                logoutQuietly();
            }
            // The result of res.fail is what the caller receives, with a message naming the
            // service and the caught exception.
            return res.fail("Service AmendOrderActionService failed", e);
        }
    }



    public static CommonResult amendOrderActionFromProcess(ApplicationContext appCtx, OrderingContext orderingCtx, AmendOrderActionFromProcessInput input, MaskInfo maskInfo) {
        CommonResult res = new CommonResult();

        AmendOrderActionFromProcessService service = null;
        try {
            IlSession session = SessionMgr.addServerSession();
            session.setCurrentIlSession();

            // Plain crmLogin sets no security token on orderingCtx, unlike amendOrderAction.
            OMSUtility.crmLogin();

            service = (AmendOrderActionFromProcessService) Factory.CreateAnon(AmendOrderActionFromProcessService.class);
            service.setAmendOrderActionFromProcessInput(input);
            service.setContext(orderingCtx);
            service.setMaskInfo(maskInfo);
            service.setApplicationContext(appCtx);
            service.execute();
            res.setResult(service.getAmendOrderActionFromProcessOutput());

            // Logout here is reached only when execute and output retrieval both succeeded.
            OMSUtility.crmLogout();
            return res;
        } catch (Exception e) {
            return res.fail("Service AmendOrderActionFromProcessService failed", e);
        }
    }


    public static CommonResult withdrawAmendOrderAction(ApplicationContext appCtx, OrderingContext orderingCtx, WithdrawAmendOrderActionInput input, MaskInfo maskInfo) {
        CommonResult res = new CommonResult();

        WithdrawAmendOrderActionService service = null;
        try {
            IlSession session = SessionMgr.addServerSession();
            session.setCurrentIlSession();

			// Same login and token handoff as in amendOrderAction.
			String ticket = OMSUtility.crmLoginForStatelessServices("amend", "oms");
			orderingCtx.setSecurityToken(ticket);

            service = (WithdrawAmendOrderActionService) Factory.CreateAnon(WithdrawAmendOrderActionService.class);
            service.setWithdrawAmendOrderActionInput(input);
            service.setContext(orderingCtx);
            service.setMaskInfo(maskInfo);
            service.setApplicationContext(appCtx);
            service.execute();
            res.setResult(service.getWithdrawAmendOrderActionOutput());

            OMSUtility.crmLogout();
            return res;
        } catch (Exception e) {
            return res.fail("Service WithdrawAmendOrderActionService failed", e);
        }
    }



    public static CommonResult withdrawAmendOrderActionFromProcess(ApplicationContext appCtx, OrderingContext orderingCtx, WithdrawAmendOrderActionFromProcessInput input, MaskInfo maskInfo) {
        CommonResult res = new CommonResult();

        WithdrawAmendOrderActionFromProcessService service = null;
        boolean loggedIn = false;
        try {
            IlSession session = SessionMgr.addServerSession();
            session.setCurrentIlSession();

            OMSUtility.crmLogin();
            // As in amendOrderAction, set only once login has returned, so only a completed login
            // is undone on failure.
            loggedIn = true;

            service = (WithdrawAmendOrderActionFromProcessService) Factory.CreateAnon(WithdrawAmendOrderActionFromProcessService.class);
            service.setWithdrawAmendOrderActionFromProcessInput(input);
            service.setContext(orderingCtx);
            service.setMaskInfo(maskInfo);
            service.setApplicationContext(appCtx);
            service.execute();
            res.setResult(service.getWithdrawAmendOrderActionFromProcessOutput());

            OMSUtility.crmLogout();
            return res;
        } catch (Exception e) {
            if (loggedIn) {
                logoutQuietly();
            }
            return res.fail("Service WithdrawAmendOrderActionService failed", e);
        }
    }

    /**
     * Swallows any logout exception so the catch blocks can still return res.fail with the
     * service's own exception.
     */
    private static void logoutQuietly() {
        try {
            OMSUtility.crmLogout();
        } catch (Exception ignored) {
            // The original failure is what gets reported.
        }
    }
}
