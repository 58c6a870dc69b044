/*
 * Runs an AIF operation whose name is given per call, using the base class's connector call with
 * an inputs object the caller builds. Unlike invoke(), no DataMapper mapping runs, so the caller
 * reads the raw results.
 */
package mellano.oms.aif.base;

import mellano.oms.connector.ApplicationSecurityException;
import mellano.oms.connector.ExternalSystemUnAvailableException;
import mellano.oms.connector.OperationException;
import mellano.oms.infra.Factory;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;

public class ExternalServiceInvoker extends ExtOperationBase<OperationInputs, OperationResults> {

    private String operationName = null;

    public static ExternalServiceInvoker create() 
    {
        return (ExternalServiceInvoker) Factory.CreateAnon(ExternalServiceInvoker.class);
    }

    @Override
    protected OperationInputs getOperationInputs() {
        return this.operationInputs;
    }

    @Override
    protected String getOperationName() {
        return this.operationName;
    }

    public OperationResults invokeService(String operationName, OperationInputs input)
            throws ExternalSystemUnAvailableException, ApplicationSecurityException,
            OperationException {
        // Both are kept in fields because the base class reads them through getOperationName() and
        // operationInputs when it executes the call.
        this.operationName = operationName;
        operationInputs = input;
        invokeAifOperation();
        return operationResults;
    }
}
