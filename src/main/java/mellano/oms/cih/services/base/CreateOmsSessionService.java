/*
 * Defines a session-creation service on CihServiceBase whose own steps do nothing beyond reporting
 * success. Input mapping is empty, executeImpl returns ErrorCode.successCN and outputMapping
 * returns null. Either setter stores the request, setCreateOMSSessionInput also hands the ordering
 * context to the base class, and isStartSession answers true.
 */
package mellano.oms.cih.services.base;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSessionHolder;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;
import com.mellano.cih.services.oms.lib.CreateOMSSessionRequest;
import com.mellano.cih.services.oms.lib.CreateOMSSessionResponse;

public class CreateOmsSessionService extends CihServiceBase {
    // the request object
    private CreateOMSSessionRequest m_createOMSSessionRequest = null;

    // The service output
    private CreateOMSSessionResponse m_createOMSSessionResponse = null;

    /**
     * Does no work of its own; the result is always the success code.
     */
    protected ErrorCode executeImpl() throws CihBaseException {
        IlSessionHolder sh = new IlSessionHolder();
        return ErrorCode.successCN;
    }

    /**
     * Method to set the input
     * @param ctx OrderingContext
     * @param iCreateOMSSessionRequest CreateOMSSessionRequest
     */
    public void setCreateOMSSessionInput(OrderingContext ctx, CreateOMSSessionRequest iCreateOMSSessionRequest) {
        m_createOMSSessionRequest = iCreateOMSSessionRequest;
        // The context goes through setOrderingContext, so the base class holds it rather than this
        // class.
        setOrderingContext(ctx);
    }

    /**
     * Method to get the output
     * @return CreateOMSSessionResponse
     */
    public com.mellano.cih.services.oms.lib.CreateOMSSessionResponse getCreateOMSSessionOutput() {
        // Returns the same field as getCreateOMSSessionResponse.
        return m_createOMSSessionResponse;
    }

    /**
     * Method to get the output
     * @return CreateOMSSessionResponse
     */
    public CreateOMSSessionResponse getCreateOMSSessionResponse() {
        return m_createOMSSessionResponse;
    }

    /**
     * Overridden as empty, so none of the declared exceptions is raised here.
     */
    protected void checkTransaction() throws OrderNegotiationCompletedException, EntityLockedException,
                                             ConsumerOutOfSyncException {
    }

    protected void inputMapping() throws CihBaseException {
    }

    /**
     * Returning null leaves the service output empty.
     */
    protected Object outputMapping() throws CihBaseException {
        return null;
    }

    /**
     * Method to set the input
     * @param iCreateOMSSessionRequest CreateOMSSessionRequest
     */
    public void setCreateOMSSessionRequest(CreateOMSSessionRequest iCreateOMSSessionRequest) {
        m_createOMSSessionRequest = iCreateOMSSessionRequest;
    }

    /**
     * Answers true unconditionally.
     */
    public boolean isStartSession() {
        return true;
    }

}
