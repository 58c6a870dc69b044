/*
 * Offers the five tracking operations of the remote TrackingAPIsInterface as plain methods with
 * the same request, response and Context types, plus setSessionContext. Only ProcessingException
 * is listed, so anything else they throw is unchecked. ValidationException and RemoteException
 * belong to the remote interface alone.
 */
package mellano.oms.api;

import mellano.bpm.DbUtil;
import mellano.epi.datamanager.Transaction;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.api.services.JdbcGeneral;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetAssignedProductListRequest;
import mellano.oms.omsinterface.GetAssignedProductListResponse;
import mellano.oms.omsinterface.GetAvailableActionsRequest;
import mellano.oms.omsinterface.GetAvailableActionsResponse;
import mellano.oms.omsinterface.GetOrderDetailsRequest;
import mellano.oms.omsinterface.GetOrderDetailsResponse;
import mellano.oms.omsinterface.GetOrderListRequest;
import mellano.oms.omsinterface.GetOrderListResponse;
import mellano.oms.omsinterface.GetProductByDateRequest;
import mellano.oms.omsinterface.GetProductByDateResponse;
import java.sql.Connection;
import java.sql.SQLException;
import javax.ejb.SessionContext;

/**
 * Methods of the TrackingAPIs service implementation (TrackingAPIsInterfaceCls), called by its bean.
 */
public interface TrackingAPIsInterfaceEx {
    public GetAssignedProductListResponse getAssignedProductList(GetAssignedProductListRequest parameter, Context context) throws ProcessingException;
    public GetAvailableActionsResponse getAvailableActions(GetAvailableActionsRequest parameter, Context context) throws ProcessingException;
    public GetOrderDetailsResponse getOrderDetails(GetOrderDetailsRequest parameter, Context context) throws ProcessingException;
    public GetOrderListResponse getOrderList(GetOrderListRequest parameter, Context context) throws ProcessingException;
    /**
     * Same signature as getProductByDate on the remote interface, minus its ValidationException
     * and RemoteException.
     */
    public GetProductByDateResponse getProductByDate(GetProductByDateRequest parameter, Context context) throws ProcessingException;
    /**
     * Takes the javax.ejb.SessionContext, which in the EJB lifecycle the container gives a session
     * bean before its first business method runs.
     */
    public void setSessionContext(SessionContext context);
}
