/*
 * Gives static entry points that run JdbcGeneral's order-list, order-detail and assigned-product
 * queries on a connection borrowed from OmsDomain.dataSource. It also has helpers that read
 * channel actions, add a remark and list remarks. Each query method builds its request from plain
 * arguments, pairs it with a fresh Context and closes the connection in a finally block. In the
 * query methods, a ProcessingException or SQLException is logged as a warning and turned into a
 * null result. The remark methods instead report failure through the string they return.
 */
package mellano.oms.api.services;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.ListSet;
import mellano.oms.apcore.ApManager;
import mellano.oms.api.ProcessingException;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.ocs.UpdateRemark;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmRemark;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetAssignedProductListRequest;
import mellano.oms.omsinterface.GetAssignedProductListResponse;
import mellano.oms.omsinterface.GetAvailableActionsResponse;
import mellano.oms.omsinterface.GetOrderDetailsRequest;
import mellano.oms.omsinterface.GetOrderDetailsResponse;
import mellano.oms.omsinterface.GetOrderListRequest;
import mellano.oms.omsinterface.GetOrderListResponse;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Iterator;

public class JdbcGeneralTest {

    private static final Log _log = LogManagerFactory.get().find(
            JdbcGeneralTest.class);

    /**
     * Wraps the customer id in a GetOrderListRequest and asks JdbcGeneral for the list with the
     * language set to "EN". A null return means an exception was logged, including a failure to
     * obtain the connection.
     */
    public static GetOrderListResponse getOrderList(String customerId) {

        Connection con = null;

        try {
            con = OmsDomain.dataSource.getConnection();
            GetOrderListRequest req = new GetOrderListRequest();
            req.setcustomerID(customerId);
            Context ctx = new Context();
            ctx.setlanguage("EN");

            // The return value is computed before the finally block runs, so the connection is
            // closed only after JdbcGeneral has finished with it.
            return JdbcGeneral.getOrderlist(con, req, ctx);

        }
        catch(ProcessingException pe) {
            _log.warning("Processing Exception " + pe.getMessage());
            return null;
        }
        catch(SQLException sqle) {
            _log.warning("SQL Exception " + sqle.getMessage());
            return null;
        }
        finally {
            // con is still null when getConnection itself threw, so there is nothing to close; a
            // failure on close is printed and does not replace the value already being returned.
            if (con!=null) {
                try {
                    con.close();
                }
                catch(SQLException sqle) {
                    sqle.printStackTrace();
                }
            }
        }
}

    /**
     * Same flow as the customer-id overload, but the caller's request is passed through unchanged,
     * so whatever fields the caller set on it are kept.
     */
    public static GetOrderListResponse getOrderList(GetOrderListRequest request) {

        Connection con = null;

        try {
            con = OmsDomain.dataSource.getConnection();
            Context ctx = new Context();
            ctx.setlanguage("EN");

            return JdbcGeneral.getOrderlist(con, request, ctx);

        }
        catch(ProcessingException pe) {
            _log.warning("Processing Exception " + pe.getMessage());
            return null;
        }
        catch(SQLException sqle) {
            _log.warning("SQL Exception " + sqle.getMessage());
            return null;
        }
        finally {
            if (con!=null) {
                try {
                    con.close();
                }
                catch(SQLException sqle) {
                    sqle.printStackTrace();
                }
            }
        }
}
    
    /**
     * Fetches one order's details by order id with an "EN" context, and returns null after logging
     * when the lookup or the connection fails.
     */
    public static GetOrderDetailsResponse getOrder(String orderId) {

        Connection con = null;

        try {
            con = OmsDomain.dataSource.getConnection();
            GetOrderDetailsRequest req = new GetOrderDetailsRequest();
            req.setorderID(orderId);
            Context ctx = new Context();
            ctx.setlanguage("EN");

            return JdbcGeneral.getOrder(con, req, ctx);
        }
        catch(ProcessingException pe) {
            _log.warning("Processing Exception " + pe.getMessage());
            return null;
        }
        catch(SQLException sqle) {
            _log.warning("SQL Exception " + sqle.getMessage());
            return null;
        }
        finally {
            if (con!=null) {
                try {
                    con.close();
                }
                catch(SQLException sqle) {
                    sqle.printStackTrace();
                }
            }
        }
    }
    
    public static GetAssignedProductListResponse getAssignedProductList(
        String customerId) {
    
        Connection con = null;
        
        try {
            con = OmsDomain.dataSource.getConnection();
            
            GetAssignedProductListRequest req = new GetAssignedProductListRequest();
            // Unlike the other query methods, no language is set on this Context before it goes to
            // JdbcGeneral.
            Context ctx = new Context();
            req.setcustomerID(customerId);
            
            return JdbcGeneral.getAssignedProductList(con, req, ctx);
        }
        catch(ProcessingException pe) {
            _log.warning("Processing Exception " + pe.getMessage());
            return null;
        }
        catch(SQLException sqle) {
            _log.warning("SQL Exception " + sqle.getMessage());
            return null;
        }
        finally {
            if (con!=null) {
                try {
                    con.close();
                }
                catch(SQLException sqle) {
                    sqle.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Needs no connection: asks ApManager for the dynamic product valid for this item and channel.
     * The response is always a new object, left empty when ApManager returns null.
     */
    public static GetAvailableActionsResponse  getAvailableActions(String apId,
        String salesChannelCode) {
                
        DynamicProduct dynProd = ApManager.getValidOAsForChannel(apId, salesChannelCode);
        
        GetAvailableActionsResponse result = new GetAvailableActionsResponse();
        
        if (dynProd != null)
            result.addDynamicProduct(dynProd);
        
        return result;
    }
    
    public static String updateOrder(String orderId, String newRemark) {
        
        try {
            // initService runs before addNewRemark for the same order id; the remark is added as
            // type SA on the order element, with both lists empty.
            UpdateRemark.initService(orderId);
            UpdateRemark.addNewRemark(orderId, RemarkTypeTP.SA, newRemark, 
                ElementTypeTP.O, Collections.EMPTY_LIST, Collections.EMPTY_LIST);
            
            return "success";
        }
        catch(Exception e) {
            _log.warning(e.getMessage());
            return "failure";
        }
    }
    
    public static String getOrderRemarks(String orderId) {
        
        try {
            OmOrderHolder holder = new OmOrderHolder();
            // If holder.value is still null after this call, the dereference below throws a
            // NullPointerException, which the catch turns into an empty string.
            OmOrder.getOrderByUnitId(orderId, false, holder);
            
            ListSet remarks = holder.value.getRemarks();
            StringBuffer result = new StringBuffer();
            
            Iterator itRemark = remarks.iterator();
            while(itRemark.hasNext()) {
                OmRemark currRemark = (OmRemark)itRemark.next();
                // Each description is quoted and followed by ", ", so remarks a and b give "'a',
                // 'b', " with a trailing separator, and an order with no remarks gives "".
                result.append("\'" + currRemark.getDescription() + "\', ");
            }
            
            return result.toString();
        }
        catch(Exception e) {
            _log.warning(e.getMessage());
            return "";
        }
    }
}
