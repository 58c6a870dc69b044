package mellano.oms.simulator;

/**
 * Home interface of the HLFAgreementServices bean.
 */
public interface HLFAgreementServicesHome extends javax.ejb.EJBHome {
  HLFAgreementServices create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
