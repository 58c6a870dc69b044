/*
 * Remote view of the tracking bean, got from TrackingAPIsInterfaceHome.create(). It offers five
 * lookups: order lists and details, assigned product lists, available actions and a product by
 * date. Each lookup takes its own request type and the caller's Context and returns its own
 * response type. All five declare ValidationException, ProcessingException and RemoteException,
 * and their arguments and results travel as copies.
 */
package mellano.oms.api;

import java.rmi.RemoteException;
import mellano.oms.omscontext.Context;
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

/**
 * Remote interface of the TrackingAPIsInterface bean: its business methods.
 */
public interface TrackingAPIsInterface extends javax.ejb.EJBObject {
  /**
   * RemoteException stands for a failure of the remote call itself, apart from the two application
   * exceptions.
   */
  GetOrderListResponse getOrderList(GetOrderListRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  GetOrderDetailsResponse getOrderDetails(GetOrderDetailsRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  GetAssignedProductListResponse getAssignedProductList(GetAssignedProductListRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  GetAvailableActionsResponse getAvailableActions(GetAvailableActionsRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  GetProductByDateResponse getProductByDate(GetProductByDateRequest parameter, Context context) throws ValidationException, ProcessingException, RemoteException;
}
