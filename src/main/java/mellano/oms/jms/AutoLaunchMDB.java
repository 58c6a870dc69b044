/*
 * Handles each JMS text message as a request ID. The text is validated, the request status is set
 * to IP, and only if that update succeeds does execute run the request inside an IlSession
 * transaction. Per-message state lives in the instance fields requestID and executionCode, which
 * onMessage, execute and postProcess share, so each message overwrites the previous values.
 * execute calls beforeStartTransaction, preProcess, processRequest and postProcess in that order
 * and maps the outcome to a final status. Failures are logged rather than rethrown, and a session
 * context that was set is unset in the finally block.
 */
package mellano.oms.jms;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.log.Log;
import mellano.epi.log.LogLevel;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiMessageDrivenBean;
import mellano.epi.session.EpiSessionException;
import mellano.epi.session.EpiSessionNotActiveException;
import mellano.epi.session.InvalidSessionIdException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.RequestStatusTP;
import mellano.oms.ocs.AutoLaunch;

import java.util.Iterator;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

public class AutoLaunchMDB extends EpiMessageDrivenBean implements MessageListener {

    private final static Log _LOG = LogManagerFactory.get().find(AutoLaunchMDB.class);

    /**
     * Result of processRequest for the current message; reset to errorCN at the start of execute
     * and passed to AutoLaunch.postProcess by postProcess.
     */
    private ErrorCode executionCode;

    /**
     * Set from the message text by validateMessageAndGetData and then used both as the request key
     * and in log texts.
     */
    private String requestID;

    @Override
    public void onMessage(Message message) {
        IlSession ctx = null;
        try {
            ctx = (IlSession) setEpiSessionContext();
            ValidationStatus status = validateMessageAndGetData(message);
            // A TESTED ping message matches neither branch, so it is neither processed nor logged.
            if (status == ValidationStatus.SUCCESS) {
                ErrorCode updateCode = updateRequestStatus(requestID, RequestStatusTP.IP);
                // If the IP status update fails, execute is skipped; updateRequestStatus has
                // already logged the failure.
                if (updateCode == ErrorCode.successCN) {
                    this.execute();
                }
            } else if (status == ValidationStatus.FAILURE) {
                log("Invalid JMS message: " + message, null, LogLevel.errorCN);
            }
        } catch (JMSException ex) {
            ex.printStackTrace();
            log("Unable to retrieve text content from JMS message", ex.getCause(), LogLevel.errorCN);
        } catch (EpiSessionNotActiveException ex) {
            ex.printStackTrace();
            log("EPI session is not active while for request " + requestID, ex.getCause(), LogLevel.errorCN);
        } catch (InvalidSessionIdException ex) {
            ex.printStackTrace();
            log("Invalid EPI session ID for request " + requestID, ex.getCause(), LogLevel.errorCN);
        } catch (EpiSessionException ex) {
            ex.printStackTrace();
            log("General EPI session error for request " + requestID, ex.getCause(), LogLevel.errorCN);
        } catch (Exception ex) {
            ex.printStackTrace();
            log("General error for request " + requestID + " with exception " + ex.getClass().getName() + " "
                            + ex.getMessage(), ex.getCause(), LogLevel.errorCN);
            // Only the generic catch adds the texts queued on the session message stack, and only
            // when getMessagesFromStuck returns a non-empty string.
            String msg = getMessagesFromStuck();
            if (msg != null && msg.length() > 0) {
                log("Messages from stuck: " + msg, ex.getCause(), LogLevel.errorCN);
            }
        } finally {
            try {
                // ctx stays null when setEpiSessionContext threw, and then there is no context to
                // unset.
                if (null != ctx) {
                    unsetEpiSessionContext();
                }
            } catch (InvalidSessionIdException ex) {
                ex.printStackTrace();
                log("Invalid EPI session ID while executing unsetEpiSessionContext()",
                                ex.getCause(), LogLevel.errorCN);
            } catch (Exception ex) {
                ex.printStackTrace();
                log("Exception while executing unsetEpiSessionContext()", ex.getCause(), LogLevel.errorCN);
            }
        }
    }

    private ValidationStatus validateMessageAndGetData(Message message) throws JMSException {
        // Starts as FAILURE, so a non-text message, a null text or an empty text all return
        // FAILURE; the exact text PING_MESSAGE gives TESTED and any other text gives SUCCESS.
        ValidationStatus status = ValidationStatus.FAILURE;
        if (message instanceof TextMessage) {
            TextMessage txtMessage = (TextMessage) message;
            requestID = txtMessage.getText();
            if (requestID != null && !"".equals(requestID)) {
                if ("PING_MESSAGE".equals(requestID)) {
                    status = ValidationStatus.TESTED;
                } else {
                    status = ValidationStatus.SUCCESS;
                }
            }
        }
        return status;
    }

    private ErrorCode execute() {
        // Preset to errorCN so the returned code reads as an error if the transaction never
        // starts.
        executionCode = ErrorCode.errorCN;
        if (beforeStartTransaction() != ErrorCode.errorCN) {
            ErrorCode startTxCode = IlSession.startTransaction();
            if (startTxCode == ErrorCode.successCN) {
                ErrorCode erroCode = preProcess();
                if (erroCode != ErrorCode.errorCN) {
                    log("AutoLaunchMDB message id " + requestID, null, LogLevel.infoCN);
                    executionCode = processRequest(requestID);
                    // Three outcomes: successCN commits only when postProcess is not errorCN and
                    // the CO status update succeeds; errorCN rolls back, still calls postProcess
                    // and sets AC; any other code rolls back and sets FA without calling
                    // postProcess.
                    if (executionCode == ErrorCode.successCN) {
                        erroCode = postProcess();
                        if (erroCode != ErrorCode.errorCN) {
                            erroCode = updateRequestStatus(requestID, RequestStatusTP.CO);
                            if (erroCode == ErrorCode.successCN) {
                                IlSession.endTransaction(true);
                            } else {
                                IlSession.endTransaction(false);
                                rollbackAllTransactions();
                            }
                        }
                    } else if (executionCode == ErrorCode.errorCN) {
                        IlSession.endTransaction(false);
                        rollbackAllTransactions();
                        erroCode = postProcess();
                        updateRequestStatus(requestID, RequestStatusTP.AC);
                    } else {
                        IlSession.endTransaction(false);
                        rollbackAllTransactions();
                        updateRequestStatus(requestID, RequestStatusTP.FA);
                    }
                } else {
                    IlSession.endTransaction(false);
                    rollbackAllTransactions();
                }
            }
        }
        // Runs on every path, including when beforeStartTransaction or startTransaction did not
        // succeed.
        afterEndTransaction();
        return executionCode;
    }

    /**
     * Hooks that succeed or do nothing here; returning errorCN from beforeStartTransaction or
     * preProcess in an override stops execute before processRequest.
     */
    protected ErrorCode beforeStartTransaction() {
        return ErrorCode.successCN;
    }

    protected void afterEndTransaction() {

    }

    protected ErrorCode preProcess() {
        return ErrorCode.successCN;
    }

    protected ErrorCode postProcess() {
        AutoLaunch inst = AutoLaunch.getInstance();
        return inst.postProcess(requestID, this.executionCode);
    }

    /**
     * Returns successCN unless updateRequestStatusInDB throws DataManagerException, which is
     * logged and turned into errorCN; other exceptions reach the caller.
     */
    private ErrorCode updateRequestStatus(String requestID, RequestStatusTP.RequestStatus status) {
        ErrorCode errorCode = ErrorCode.successCN;
        try {
            AutoLaunch instance = AutoLaunch.getInstance();
            instance.updateRequestStatusInDB(requestID, status);
        } catch (DataManagerException e) {
            e.printStackTrace();
            errorCode = ErrorCode.errorCN;
            log("Unable to update request status to " + status + " for request #" + requestID, e.getCause(),
                            LogLevel.errorCN);
        }
        return errorCode;
    }

    private ErrorCode processRequest(String requestID) {
        AutoLaunch instance = AutoLaunch.getInstance();
        return instance.processRequest(requestID);
    }

    protected void log(String logMessage, Throwable throwable, LogLevel logLevel) {
        // Only errorCN goes to the error channel; every other level, infoCN included, is logged at
        // info, and each branch first checks that the level is enabled.
        if (LogLevel.errorCN.equals(logLevel)) {
            if (_LOG.canLogError()) {
                if (throwable != null) {
                    _LOG.error(logMessage, throwable);
                } else {
                    _LOG.error(logMessage);
                }
            }
        } else {
            if (_LOG.canLogInfo()) {
                if (throwable != null) {
                    _LOG.info(logMessage, throwable);
                } else {
                    _LOG.info(logMessage);
                }
            }
        }
    }

    @Override
    public void ejbRemove() throws EJBException {
        log("AutoLaunchMDB is removed", null, LogLevel.infoCN);
    }

    @Override
    public void ejbCreate() throws CreateException {
        try {
            this.createSession();
            log("AutoLaunchMDB is created", null, LogLevel.infoCN);
        } catch (EpiSessionNotActiveException ex) {
            ex.printStackTrace();
            log("EPI session is not active - AutoLaunchMDB is not created", ex.getCause(), LogLevel.errorCN);
            throw new CreateException(ex.getMessage());
        } catch (EpiSessionException ex) {
            ex.printStackTrace();
            log("EPI session error - AutoLaunchMDB is not created", ex.getCause(), LogLevel.errorCN);
            throw new CreateException(ex.getMessage());
        }
    }

    protected enum ValidationStatus {

        SUCCESS, FAILURE, TESTED

    }

    private void rollbackAllTransactions() {
        // After endTransaction(false), a positive reference counter means transaction levels are
        // still open, so they are force-ended with the same false argument.
        if (IlSession.getSession().getRefCounterVal() > 0) {
            log("Transaction is left open. Performing force endTransaction!!!", null, LogLevel.errorCN);
            IlSession.forceEndTransaction(false);
        }
    }

    protected String getMessagesFromStuck() {
        // Returns null when there is no session, an empty string when the stack holds no messages,
        // and otherwise each text followed by "; "; for example, texts A and B give "A; B; ".
        StringBuilder stuckMessages = new StringBuilder();
        if (IlSession.getSession() == null)
            return null;
        IlMessageStack messageStack = IlSession.getSession().getMESSAGE_STACKVal();
        List messages = messageStack.getMessages();
        if (messages != null && !messages.isEmpty()) {
            Iterator itr = messages.iterator();
            IlMessage ilMessage = null;
            while (itr.hasNext()) {
                ilMessage = (IlMessage) itr.next();
                stuckMessages.append(ilMessage.getMsgText()).append("; ");
            }
        }
        return stuckMessages.toString();
    }
}
