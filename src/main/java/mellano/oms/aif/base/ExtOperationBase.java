package mellano.oms.aif.base;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.mapping.DataMapper;
import mellano.oms.connector.ApplicationSecurityException;
import mellano.oms.connector.ExternalSystemUnAvailableException;
import mellano.oms.connector.OmsAifUtility;
import mellano.oms.connector.OperationException;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import com.mellano.aif.AifInitializer;
import com.mellano.aif.consumer.ExternalSystemNotAvailableException;
import com.mellano.aif.consumer.ExternalSystemSecurityException;
import com.mellano.aif.consumer.OperationInfo;
import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.aif.consumer.ServiceContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base implementation of the Extension Operation
 * 
 * Specifies the metadata for an operation of a Service enabled extension.
 */
public abstract class ExtOperationBase<IN extends OperationInputs, OUT extends OperationResults> {

    /**
     * Performance logger shared by all instances
     */
    private static final Log _plog = LogManagerFactory.get().findPerformance(ExtOperationBase.class);

    /**
     * OperationInputs
     */
    protected IN operationInputs;

    /**
     * Operation Results
     */
    protected OUT operationResults;

    /**
     * ServiceName parameter passed in 
     * getServiceName 
     * setServiceName
     */
    protected String serviceName;
    
    /**
     * ResourceNameSuffix name
     */
    private String m_resourceNameSuffix;
 
    protected final static String s_AppFramework = "AppFramework";

    /**
     *
     * Return the AIP name of the operation.
     * 
     * @return the operation AIP name
     */
    protected abstract String getOperationName();

    /**
     * Get the operation inputs
     * 
     * Subclasses return the specific inputs class that relates to 
     * the generic Input parameter.
     * <br>This is a place holder for the properties used to map data
     * to / from the operation. The inputs class for an operation.
     * 
     * @return the inputs
     */
    protected abstract IN getOperationInputs();

    /**
     * Get the service name
     * 
     * @return the service name
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Set the service name
     * 
     * @param serviceName
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
    
    /**
     * Set the resource name suffix
     * 
     * @param suffixName
     */
    public void setResourceNameSuffix(String suffixName) {
        m_resourceNameSuffix = suffixName;
    }
    
    /**
     * Get the resource name suffix
     * 
     * @return the resource name suffix
     */
    public String getResourceNameSuffix() {
        return m_resourceNameSuffix;
    }
 

    /**
     * Perform the input mapping
     * 
     * Maps the properties of this operation into the operation inputs.
     * <br>Operation inputs specifies the input properties of an 
     * operation of a Service enabled extension.
     */
    public void inputMapping() {

        // If no inputs object has been set, mapping is skipped and the call goes out with null
        // inputs.
        if (operationInputs != null) {

            DataMapper.map(IlSession.getCurrentSession(), this, operationInputs);
        }
    }

    /**
     * Perform the output mapping
     * 
     * Maps the output result properties to the appropriate target.
     * <br>
     * Operation results specifies the output properties of an 
     * operation of a Service enabled extension.
     * 
     */
    public void outputMapping() {

        // Results stay null until a call succeeds. Skipping here avoids mapping from nothing.
        if (operationResults != null) {

            DataMapper.map(IlSession.getCurrentSession(), operationResults, this);
        }
    }

    /**
     * Perform the connector invocation
     */
    public void invokeAifOperation() throws ExternalSystemUnAvailableException,
            ApplicationSecurityException, OperationException
    {
        // Timing starts before the initialization check and authentication, so the logged time
        // covers both of them as well as the remote call.
        long startTime = System.currentTimeMillis();

        // check that FW is initialized
        if (!AifInitializer.isInitialized()) {
            // This is unchecked and not one of the declared connector exceptions, so callers that
            // catch only those will not catch it.
            throw new RuntimeException("AIF not Initialized");   
        }

        IlSession session = IlSession.getSession();
        // The ticket is saved before authentication so the finally block can put it back. The
        // session keeps its original ticket whether the call succeeds or fails.
        String origAsmTicket = session.getAsmTicket();
        ServiceContext ctx = ServiceContext.createContext(session);
        OperationInfo opInfo = new OperationInfo();
        opInfo.setServiceName(getServiceName());
        opInfo.setResourceNameSuffix(getResourceNameSuffix());

        // This runs outside the try block. An exception thrown here is not wrapped, no message is
        // displayed, and the saved ticket is not restored.
        OmsAifUtility.handleASMAuthentication( 
                getOperationName(), getServiceName(), session);
        
        try {
            // The results field is replaced only on success; after a failure it keeps its previous
            // value. The specific catches must stay ahead of the general Exception catch, which
            // wraps everything else as OperationException.
            operationResults = (OUT) ctx.executeOperation(getOperationName(), operationInputs, opInfo);
        }
        catch (ExternalSystemNotAvailableException e) {
            ExternalSystemUnAvailableException exception = new ExternalSystemUnAvailableException(
                    "External system not available for operation : " + getOperationName(), e);
            // Every failure path displays the message with its parameters before rethrowing, so
            // the message appears even if the caller handles the exception.
            fillMessageParameters(exception);
            throw exception;
        }
        catch (ExternalSystemSecurityException e) {
            ApplicationSecurityException exception = new ApplicationSecurityException(e
                    .getMessage(), e);
            fillMessageParameters(exception);
            throw exception;
        }
        catch (Exception e) {
            OperationException exception = new OperationException(e.getMessage(), e);
            fillMessageParameters(exception);
            throw exception;
        }
        finally {
            session.setAsmTicket(origAsmTicket);
        }
        
        // The elapsed time is computed only when performance logging is enabled. The second check
        // passes the elapsed time, so it may filter out fast calls. A failed call never reaches
        // this point and is not logged.
        if ( _plog.canLogPerformance() ) {
            StringBuffer sb = new StringBuffer();
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (_plog.canLogPerformance(elapsedTime)) {
                sb.append(" |@CM: ");
                sb.append("ExtOperationBase::invokeAifOperation");
                sb.append(" |@ST: ").append(getOperationName());
                sb.append(" |@ST: ").append(serviceName);
                _plog.performance(elapsedTime, sb.toString());
            }
        }
    }
    
    /**
     * The parameters are kept in a fixed order: exception, operation name, inputs. Null fills the
     * third slot when the inputs are not Serializable, so the positions never shift.
     */
    private void fillMessageParameters(Exception exception) {
        
        List<Serializable> params = new ArrayList<Serializable>();
        
        params.add(exception);
        params.add(getOperationName());
        
        if (operationInputs instanceof Serializable) {
            params.add((Serializable) operationInputs);
        }
        else {
            params.add(null);
        }
        
        IlMessage msg = new IlMessage(1000506, params);
        msg.displayMsg();
    }

    /**
     * The run method
     */
    public final void invoke() throws ExternalSystemUnAvailableException,
    ApplicationSecurityException, OperationException {

        // The order matters: the inputs must be filled before the call, and results exist only
        // after it. If the call throws, outputMapping is never reached.
        inputMapping();

        invokeAifOperation();

        outputMapping();
    }

    public void setOperationInputs(IN operationInputs) {
        this.operationInputs = operationInputs;
    }

    public OUT getOperationResults() {
        return operationResults;
    }

    public void setOperationResults(OUT operationResults) {
        this.operationResults = operationResults;
    }
}
