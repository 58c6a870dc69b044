/*
 * Remote view of the caching services bean, got from CachingServicesInterfaceHome.create(), which
 * returns domain information and basic product definitions. Each call takes a request and the
 * caller's Context.
 */
package mellano.oms.api;

import java.rmi.RemoteException;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.GetBasicProductDefinitionRequest;
import mellano.oms.omsinterface.GetBasicProductDefinitionResponse;
import mellano.oms.omsinterface.GetDomainsInfoRequest;
import mellano.oms.omsinterface.GetDomainsInfoResponse;

/**
 * Remote interface of the CachingServicesInterface bean: its business methods.
 */
public interface CachingServicesInterface extends javax.ejb.EJBObject {
  /**
   * Like every remote EJB method it declares RemoteException, which stands for a failure of the
   * remote call itself.
   */
  GetDomainsInfoResponse getDomainsInfo(GetDomainsInfoRequest inputParameter, Context context) throws ValidationException, ProcessingException, RemoteException;

  GetBasicProductDefinitionResponse getBasicProductDefinition(GetBasicProductDefinitionRequest inputParameter, Context context) throws ValidationException, ProcessingException, RemoteException;
}
