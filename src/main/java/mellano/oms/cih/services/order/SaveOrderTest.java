/*
 * Static helpers for SaveOrder unit tests. Each one obtains a ticket for stateless services, runs
 * SaveOrderService on an order found through OMSUtility, reloads the order by unit id and reports
 * one value in a CommonResult. The three cases report the saved flag for a negotiation order, the
 * saved flag after an anonymous order is given customer id "1", and the retrieval criteria stored
 * on the order. Exceptions become failed results, and the ticket is logged out in finally.
 */
package mellano.oms.cih.services.order;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OrderRetrievalCriteria;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.OMSUtility;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileID;
import com.mellano.cih.services.oms.lib.SaveOrderInput;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderRef;

import java.util.Iterator;

/**
 * Utility class for SaveOrder unit tests
 *
 */
public class SaveOrderTest {

    public static CommonResult saveOrderService_IsSaved_Test() {
        CommonResult result = new CommonResult();
        OmOrderAction oa;
        OmOrder order = null;
        String id;
        String ticket;

        // Without a ticket the service could not carry a security token, so the test fails before
        // any service work.
        ticket = OMSUtility.crmLoginForStatelessServices(
            "SaveOrder", "oms");
        if (ticket == null) {
            return result.fail("Service SaveOrder Failed. Cannot create security ticket");
        }

        try {
            SaveOrderService svc = (SaveOrderService)
                Factory.CreateAnon(SaveOrderService.class);
            SaveOrderInput saveOrderInput = new SaveOrderInput();
            OrderingContext ctx = new OrderingContext();
            ctx.setSecurityToken(ticket);
            svc.setContext(ctx);

            // Depends on existing data: if no order action is found, the test fails instead of
            // creating one.
            oa = OMSUtility.getNegotiationOrderAction();

            if (oa == null) {
                result.fail("No orders in DB");
                return result; 
            }

            order = oa.getorder();
            id = order.getOrderUnitIdVal();

            OrderRef orderRef = new OrderRef();
            OrderID orderID = new OrderID();
            // The order is named only by its master unit id, with no step context, so the service
            // takes the reference path and skips step transaction checks.
            EntityIDBaseAssist.setOMSMasterId(orderID, order.getorderUnitId());
            orderRef.setOrderID(orderID);
            saveOrderInput.setOrderRef(orderRef);
            svc.setSaveOrderInput(saveOrderInput);

            // The test wraps execute in its own transaction and commits it afterwards, around the
            // transaction the service runs internally.
            IlSession.startTransaction();
            svc.execute();
            IlSession.endTransaction(true);

            // The order is reloaded from the store; if the lookup fails, the flag is read from the
            // earlier in-memory order instead.
            OmOrderHolder omOrderHolder = new OmOrderHolder();
            if (OmOrder.getOrderByUnitId(id, false, omOrderHolder) ==
                ErrorCode.successCN) {
                order = omOrderHolder.value;
            }

            // Reports the saved flag rather than asserting it, leaving the expected value to the
            // caller.
            result.setResult(new Boolean(order.getisSaved()));
            return result;
        } catch (Exception e) {
            return result.fail(e);
        } finally {
            OMSUtility.crmLogout(ticket);
        }
    }

    public static CommonResult saveOrderService_IsSaved_Test_Anonymous() {
        CommonResult result = new CommonResult();
        OmOrderAction oa;
        OmOrder order = null;
        String id;
        String ticket;

        ticket = OMSUtility.crmLoginForStatelessServices(
            "SaveOrder", "oms");
        if (ticket == null) {
            return result.fail("Service SaveOrder Failed. Cannot create security ticket");
        }

        try {
            SaveOrderService svc = (SaveOrderService)
                Factory.CreateAnon(SaveOrderService.class);
            SaveOrderInput saveOrderInput = new SaveOrderInput();
            OrderingContext ctx = new OrderingContext();
            ctx.setSecurityToken(ticket);
            svc.setContext(ctx);

            oa = OMSUtility.getOrderActionForAnonymous();

            if (oa == null) {
                result.fail("Anonymous order didn't exists");
                return result;
            }

            order = oa.getorder();
            id = order.getOrderUnitIdVal();

            OrderRef orderRef = new OrderRef();
            OrderID orderID = new OrderID();
            EntityIDBaseAssist.setOMSMasterId(orderID, order.getorderUnitId());
            orderRef.setOrderID(orderID);
            saveOrderInput.setOrderRef(orderRef);

            // By the service's customer rule, "1" must differ from the anonymous customer and be
            // identified; otherwise the service throws and the test fails.
            CustomerProfileID custPrfID = new CustomerProfileID();
            custPrfID.setCustomerId("1");
            saveOrderInput.setCustomerProfileID(custPrfID);

            svc.setSaveOrderInput(saveOrderInput);

            IlSession.startTransaction();
            // On an exception the test's transaction is rolled back before the exception is
            // rethrown to the outer catch, which turns it into a failure.
            try {
                svc.execute();
            } catch (Exception ex) {
                IlSession.endTransaction(false);
                throw ex;
            }
            IlSession.endTransaction(true);

            OmOrderHolder omOrderHolder = new OmOrderHolder();
            if (OmOrder.getOrderByUnitId(id, false, omOrderHolder) ==
                ErrorCode.successCN) {
                order = omOrderHolder.value;
            }

            result.setResult(new Boolean(order.getisSaved()));
            return result;
        } catch (Exception e) {
            return result.fail(e);
        } finally {
            OMSUtility.crmLogout(ticket);
        }
    }

    public static CommonResult saveOrderService_OrderCriterias_Test(DynamicAttribute[] dynamics) {
        CommonResult result = new CommonResult();
        OmOrderAction oa;
        OmOrder order = null;
        String id;
        String ticket;

        ticket = OMSUtility.crmLoginForStatelessServices(
            "SaveOrder", "oms");
        if (ticket == null) {
            return result.fail("Service SaveOrder Failed. Cannot create security ticket");
        }

        try {
            SaveOrderService svc = (SaveOrderService)
                Factory.CreateAnon(SaveOrderService.class);
            SaveOrderInput saveOrderInput = new SaveOrderInput();
            OrderingContext ctx = new OrderingContext();
            ctx.setSecurityToken(ticket);
            svc.setContext(ctx);

            oa = OMSUtility.getNegotiationOrderAction();

            if (oa == null) {
                result.fail("No orders in DB");
                return result;
            }

            order = oa.getorder();
            id = order.getOrderUnitIdVal();

            OrderRef orderRef = new OrderRef();
            OrderID orderID = new OrderID();
            EntityIDBaseAssist.setOMSMasterId(orderID, order.getorderUnitId());
            orderRef.setOrderID(orderID);
            saveOrderInput.setOrderRef(orderRef);
            // The caller's attributes become retrieval criteria on the order during the save.
            saveOrderInput.setOrderRetrievalCriteria(dynamics);
            svc.setSaveOrderInput(saveOrderInput);

            IlSession.startTransaction();
            svc.execute();
            IlSession.endTransaction(true);

            OmOrderHolder omOrderHolder = new OmOrderHolder();
            if (OmOrder.getOrderByUnitId(id, false, omOrderHolder) ==
                ErrorCode.successCN) {
                order = omOrderHolder.value;
            }

            // Every criterion now on the order is passed to the result as a type and value pair,
            // including any the order already had before this call.
            Iterator itr = order.getorderRetrievalCriteria().iterator();
            OrderRetrievalCriteria orderCriteria;
            while (itr.hasNext()) {
                orderCriteria = (OrderRetrievalCriteria)itr.next();
                result.setResult(orderCriteria.getcriteriaType(), orderCriteria.getcriteriaValue());
            }
            
            return result;
        } catch (Exception e) {
            return result.fail(e);
        } finally {
            OMSUtility.crmLogout(ticket);
        }
    }

}
