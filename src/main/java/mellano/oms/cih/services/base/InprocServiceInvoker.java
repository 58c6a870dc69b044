/*
 * Runs a service in-process through a dispatcher session bean, chosen and invoked by reflection.
 * invokeService records the service and result class names and the inputs, loads the dispatcher
 * class for the requested type and calls invokeInproc. invokeInproc calls the dispatcher's
 * executeService and stores the results, which are both returned and kept for getOperationResults.
 * The caller's EPI session is made current again afterwards.
 */
package mellano.oms.cih.services.base;

import mellano.epi.session.EpiSessionContext;
import mellano.oms.infra.Factory;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;

import java.lang.reflect.Method;

import javax.ejb.SessionBean;

public class InprocServiceInvoker<INPUT extends OperationInputs, RESULT extends OperationResults> {
    private String serviceClassName = null;
    private String resultClassName = null;

    private Class dispatcherClass = null;
    protected INPUT operationInputs;
    protected RESULT operationResults;

    public static enum DispatcherType {EJB, MDB};

    /**
     * Instances come from Factory.CreateAnon, not from a constructor call.
     */
    public static InprocServiceInvoker create() {
        return (InprocServiceInvoker)Factory.CreateAnon(InprocServiceInvoker.class);
    }

    protected OperationInputs getOperationInputs() {
        return operationInputs;
    }

    public OperationResults invokeService(String iServiceClassName, String iResultClassName, OperationInputs iInput,
                                          DispatcherType iDispatcherType) throws Exception {
        serviceClassName = iServiceClassName;
        resultClassName = iResultClassName;
        operationInputs = (INPUT)iInput;
        // Only MDB selects the MDB dispatcher; null or EJB selects the stateless dispatcher.
        String dispatcherClassName = (iDispatcherType != null && iDispatcherType == DispatcherType.MDB)?
            "mellano.oms.servicedispatcher.MDBServiceDispatcher" :
            "mellano.oms.servicedispatcher.StatelessServiceDispatcher";
        // Loaded by name, so a missing dispatcher class surfaces as ClassNotFoundException from
        // this method.
        dispatcherClass = Class.forName(dispatcherClassName);
        invokeInproc();
        return operationResults;
    }

    protected void invokeInproc() throws Exception {
        // A fresh dispatcher is made for each call, which needs an accessible no-argument
        // constructor.
        SessionBean dispatcher = (SessionBean)dispatcherClass.newInstance();
        // The dispatcher must offer a public executeService(String, String, OperationInputs).
        Method executeMethod = dispatcherClass.getMethod("executeService", new Class[] { String.class, String.class, OperationInputs.class });
        // The service runs in the caller's session, which is current again after it, whichever
        // session the service made current for its user.
        EpiSessionContext caller = EpiSessionContext.isSessionSet() ? EpiSessionContext.getCurrentSession() : null;
        try {
            // Exceptions thrown by the dispatcher arrive wrapped in InvocationTargetException, as
            // with any reflective invoke.
            operationResults = (RESULT)executeMethod.invoke(dispatcher, new Object[]{serviceClassName, resultClassName, operationInputs});
        } finally {
            // A caller session that has been terminated in the meantime is not restored.
            if (caller != null && !caller.isTerminated())
                caller.setCurrentSession();
        }
    }

    public RESULT getOperationResults(){
        return operationResults;
    }

}
