package mellano.oms.api;

import java.rmi.RemoteException;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.ValidateRulesRequest;
import mellano.oms.omsinterface.ValidateRulesResponse;

/**
 * Remote interface of the PPCInterface bean: its business methods.
 */
public interface PPCInterface extends javax.ejb.EJBObject {
  ValidateRulesResponse validateRules(ValidateRulesRequest parameter, Context context) throws RemoteException, ValidationException, ProcessingException;
}
