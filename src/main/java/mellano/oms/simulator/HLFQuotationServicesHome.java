package mellano.oms.simulator;

/**
 * Home interface of the HLFQuotationServices bean.
 */
public interface HLFQuotationServicesHome extends javax.ejb.EJBHome {
  HLFQuotationServices create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
