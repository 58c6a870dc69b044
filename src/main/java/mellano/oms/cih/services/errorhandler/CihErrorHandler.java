package mellano.oms.cih.services.errorhandler;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.MultiLineMessage;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import mellano.epi.mapping.DataMapper;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.exceptions.OmsBaseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Maps the errors and messages of the server to those of the service interface: the messages of
 * the session's message stack become service messages, an error code becomes a message severity,
 * and any exception becomes a CihBaseException carrying the text of its messages.
 */
public class CihErrorHandler {

    /** The message severity of the error code: its value and its name. */
    public static MessageSeverityRVT mapErrorCodeToMessageSeverityRVT(ErrorCode errorCode) {
        return new MessageSeverityRVT(String.valueOf(errorCode.getValue()), errorCode.toString());
    }

    /** The messages of the session as service messages; null when there are none. */
    public List messageHandling(ErrorCode errorCode) {
        return toCihMessages(IlSession.getSession().getMESSAGE_STACKVal().getMessages(), null);
    }

    /** The messages of the session with the severity of the code; null when there are none. */
    public List messageHandlingByStatus(ErrorCode status) {
        return toCihMessages(IlSession.getSession().getMESSAGE_STACKVal().getMessages(), status);
    }

    /**
     * The messages of a navigation step; when exception handling is asked for, only the exception
     * message is kept, if there is one.
     */
    public List navigationMessageHandling(ErrorCode errorCode, boolean performExceptionHandling) {
        List messages = IlSession.getSession().getMESSAGE_STACKVal().getMessages();
        if (performExceptionHandling) {
            IlMessage exception = getExceptionMessage(messages);
            if (exception != null)
                messages = Collections.singletonList(exception);
        }
        return toCihMessages(messages, null);
    }

    /** The feedback made of the messages, with the severity of the code. */
    public ValidationFeedback validationFeedbackHandling(ErrorCode errorCode, List cihMessages) {
        ValidationFeedback feedback = new ValidationFeedback();
        if (cihMessages != null)
            feedback.setMessages((Message[]) cihMessages.toArray(new Message[cihMessages.size()]));
        feedback.setStatus(mapErrorCodeToMessageSeverityRVT(errorCode));
        return feedback;
    }

    /**
     * One feedback with the messages of both; its severity is the highest severity of their
     * messages.
     */
    public ValidationFeedback unifyValidationFeedback(ValidationFeedback first, ValidationFeedback second) {
        if (first == null || first.getMessages() == null)
            return second;
        if (second == null || second.getMessages() == null)
            return first;
        List all = new ArrayList(Arrays.asList(first.getMessages()));
        all.addAll(Arrays.asList(second.getMessages()));
        ValidationFeedback unified = new ValidationFeedback();
        unified.setMessages((Message[]) all.toArray(new Message[all.size()]));
        MessageSeverityRVT worst = null;
        for (Iterator it = all.iterator(); it.hasNext();) {
            MessageSeverityRVT s = ((Message) it.next()).getMessageSeverity();
            if (s != null && (worst == null || severity(s) > severity(worst)))
                worst = s;
        }
        unified.setStatus(worst);
        return unified;
    }

    /** The first message of the list that reports an exception (fatal severity), or null. */
    public IlMessage getExceptionMessage(List messages) {
        if (messages == null)
            return null;
        for (Iterator it = messages.iterator(); it.hasNext();) {
            IlMessage msg = (IlMessage) it.next();
            if (msg.getErrorSeverity() == ErrorCode.fatalCN)
                return msg;
        }
        return null;
    }

    public CihBaseException convertOmsBaseException2CihBaseException(OmsBaseException e) {
        List messages = e.getOmsMessages();
        if (messages == null && e.getOmsMessage() != null)
            messages = Collections.singletonList(e.getOmsMessage());
        if (messages == null || messages.isEmpty())
            return new CihBaseException(e.getMessage(), e);
        // the messages go with the exception, which a service answers in its feedback
        MultiLineMessage lines = new MultiLineMessage();
        lines.setMessages((Message[]) toCihMessages(messages, null).toArray(new Message[0]));
        CihBaseException cihE = new CihBaseException(lines);
        cihE.initCause(e);
        return cihE;
    }

    public CihBaseException convertAnyException2CihBaseException(Exception e) {
        if (e instanceof CihBaseException)
            return (CihBaseException) e;
        if (e instanceof OmsBaseException)
            return convertOmsBaseException2CihBaseException((OmsBaseException) e);
        return new CihBaseException(e.getMessage(), e);
    }

    private static int severity(MessageSeverityRVT s) {
        try {
            return Integer.parseInt(s.getValueAsString());
        } catch (Exception e) {
            return 0;
        }
    }

    private static List toCihMessages(List ilMessages, ErrorCode onlySeverity) {
        if (ilMessages == null || ilMessages.isEmpty())
            return null;
        List result = new ArrayList();
        for (Iterator it = ilMessages.iterator(); it.hasNext();) {
            IlMessage ilMsg = (IlMessage) it.next();
            if (onlySeverity != null && ilMsg.getErrorSeverity() != onlySeverity)
                continue;
            Message message = new Message();
            DataMapper.map(IlSession.getSession(), ilMsg, message);
            result.add(message);
        }
        return result.isEmpty() ? null : result;
    }
}
