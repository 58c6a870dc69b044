/*
 * Runs a stateless service call as a fixed pipeline. execute first makes sure a user session is in
 * place: it builds one from the OrderingContext's security token and locale, unless an ICS session
 * is already current or the subclass is a logout service. It then runs the mapping hooks, the
 * subclass's inputMapping, executeImpl and outputMapping, turns the returned error code into
 * validation feedback, stores the output and applies masking. The finally block runs the onFinally
 * hook, flushes the session's message stack, clears the DataMapper contexts and logs the elapsed
 * time. Callers set the context, and optionally the EJB context and mask info, before calling
 * execute.
 */
package mellano.oms.cih.services.base;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.mapping.DataMapper;
import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.cih.services.masking.MaskingServices;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionHolder;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.osmediation.HrmManager;
import mellano.oms.osmediation.HrmUser;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.MaskCriteria;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;

import java.util.List;

import javax.ejb.SessionContext;

public abstract class CihStatelessServiceBase {
    private static final Log _log = LogManagerFactory.get().find(CihStatelessServiceBase.class);
    /**
     * Performance logger, used only in execute's finally block to time the whole call.
     */
    protected Log plog = LogManagerFactory.get().findPerformance(CihStatelessServiceBase.class);
    /**
     * Holds what outputMapping returned; handleMasking later passes this same object to the
     * masking services.
     */
    private Object output = null;
    private OrderingContext context;
    private ApplicationContext applicationContext;
    /**
     * Caller-supplied masking rules; when null, only the masks predefined for the service class
     * are applied.
     */
    private MaskInfo maskInfo;
    protected ErrorCode m_errorCode;
    /**
     * Static, so one handler is shared by every instance of every subclass.
     */
    private static CihErrorHandler m_cihErrorHandler = new CihErrorHandler();
    protected ValidationFeedback m_validationFeedback;
    /**
     * Kept until execute, which hands it to IlSession before the session lookup.
     */
    private SessionContext ejbContext;

    public CihErrorHandler getCihErrorHandler() {
        return m_cihErrorHandler;
    }

    public Object getOutput() {
        return output;
    }

    public void setOutput(Object output) {
        this.output = output;
    }

    /**
     * Final so subclasses cannot change the order of steps; they plug in through the abstract
     * methods and the protected hooks instead. Any non-CihBaseException thrown on the way is
     * logged and wrapped in a CihBaseException.
     */
    public final void execute() throws CihBaseException {
        long startTime = System.currentTimeMillis();
        // The container context is registered before IlSession.getSession below, so the lookup
        // runs with it in place.
        if (ejbContext != null) {
            IlSession.setEJBContext(ejbContext);
        }
        IlSession session = null;
        LanguageCodeTP.LanguageCode language = null;
        try {
            session = IlSession.getSession();
            // A current ICS session is used as it is; otherwise a user session is built from the
            // ordering context.
            if (session == null || session != null && !session.isIcsSession()) {
                if (context == null)
                    throw new InvalidUsageException("context object is null");
                // Logout services skip user lookup and session creation, so no new session is
                // opened for a user who is being logged out.
                if (!isLogoutService()) {
                    // The user is resolved from the context; a null result is reported as an
                    // invalid security token.
                    HrmUser hrmUser = UamsImplService.getInstance().getHrmUser(context);
                    if (hrmUser == null)
                        throw new InvalidUsageException("Invalid ticket: " + context.getSecurityToken());
                    IlSessionHolder sessionHolder = new IlSessionHolder();
                    String clientMachineID = UamsImplService.getInstance().getClientHostFromUamsProfile(context.getSecurityToken());
                    HrmManager.getInstance().createSession(hrmUser, clientMachineID, sessionHolder);
                    // Re-read after createSession so the setters below act on the session that is
                    // current once it has run.
                    session = IlSession.getSession();
                    //set language
                    if (context.getLocale() == null)
                        throw new InvalidUsageException("Locale is null");
                    // The locale's language is upper-cased before lookup, e.g. a locale with
                    // language "en" is looked up as "EN"; an unknown code ends the call with
                    // InvalidUsageException.
                    String languageStr = context.getLocale().getLanguage().toUpperCase();
                    language = Domain.getLanguageByCode(languageStr);
                    if (language == null) {
                        language = (LanguageCodeTP.LanguageCode) LanguageCodeTP.def.findByCode(Domain.getDefaultLanguage());
                        throw new InvalidUsageException("The input language "
                                                       + context.getLocale().getLanguage()
                                                       + " is not supported by the current configuration.");
                    }
                    session.setlanguageCode(language);
                    session.setLocale(context.getLocale());
                    session.setAsmTicket(hrmUser.getUamsTicket());
                    // The sales channel is optional and is copied to the session only when
                    // present.
                    if (context.getSalesChannel() != null)
                        session.setSalesChannel(context.getSalesChannel().getValueAsString());
                }
            }
            // The error code from executeImpl feeds handleMessages, and the output is stored
            // before postOutputMapping and masking so that both see the final result.
            preInputMapping();
            inputMapping();
            postInputMapping();
            m_errorCode = executeImpl();
            handleMessages(m_errorCode);
            preOutputMapping();
            Object out = outputMapping();
            setOutput(out);
            postOutputMapping();
            //Check if Masking needed 
            handleMasking();
        } catch (CihBaseException e) {
            // Service exceptions pass through unchanged; only other exceptions are logged and
            // wrapped below.
            throw e;
        } catch (Exception e) {
            _log.error(e.getMessage(), e);
            throw new CihBaseException(e);
        } finally {
            // Runs on success and on failure. The hook comes first, then the message stack is
            // flushed only if a session was obtained, then the mapping contexts are cleared.
            onFinally();
            if (session != null)
                session.getIlMessageStack().flush();
            DataMapper.setMapContexts(null);

            // Two checks: the first decides whether timing is logged at all, the second whether
            // this elapsed time qualifies.
            if (plog.canLogPerformance()) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (plog.canLogPerformance(elapsedTime))
                    plog.performance(elapsedTime, "CihStatelessServiceBase::" + getClass().getName());
            }
        }
    }

    /**
     * Empty hook for subclasses; it runs in finally, before the message flush, even when a step
     * threw.
     */
    protected void onFinally() {
    }

    public void setContext(OrderingContext context) {
        this.context = context;
    }

    public OrderingContext getContext() {
        return context;
    }

    /**
     * Same field as getContext, under a second name.
     */
    public OrderingContext getOrderingContext() {
        return context;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    /**
     * Delegates to setContext, so both setters write the one context field.
     */
    public void setOrderingContext(OrderingContext orderingContext) {
        setContext(orderingContext);
    }


    public MaskInfo getMaskInfo() {
        return maskInfo;
    }

    public void setMaskInfo(MaskInfo maskInfo) {
        this.maskInfo = maskInfo;
    }

    public ErrorCode getErrorCode() {
        return m_errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        m_errorCode = errorCode;
    }

    public ValidationFeedback getValidationFeedback() {
        return m_validationFeedback;
    }

    public void setValidationFeedback(ValidationFeedback validationFeedback) {
        this.m_validationFeedback = validationFeedback;
    }

    /**
     * Subclasses return true to skip user resolution and session creation in execute.
     */
    public boolean isLogoutService() {

        return false;

    }

    protected abstract void inputMapping() throws CihBaseException;

    protected abstract ErrorCode executeImpl() throws CihBaseException;

    protected abstract Object outputMapping() throws CihBaseException;

    /**
     * A null message list from the handler leaves the current validation feedback unchanged;
     * otherwise new feedback built from the code and the messages replaces it.
     */
    protected void handleMessages(ErrorCode errCode) throws CihBaseException {
        List cihMessages = m_cihErrorHandler.messageHandling(errCode);
        if (cihMessages == null)
            return;
        ValidationFeedback validationFeedback = m_cihErrorHandler.validationFeedbackHandling(errCode, cihMessages);
        setValidationFeedback(validationFeedback);
    }

    public void setEjbContext(SessionContext ejbContext) {
        this.ejbContext = ejbContext;
    }

    public SessionContext getEjbContext() {
        return ejbContext;
    }

    /**
     * The predefined mask is always tried first, even when the output is null; the caller's mask
     * runs only when both mask info and output are present.
     */
    protected void handleMasking() throws CihBaseException {
        executePredefinedMask();
        if (getMaskInfo() == null)
            return;
        if (getOutput() == null)
            return;
        executeProvidedMask();
    }

    protected void executeProvidedMask() throws CihBaseException {
        Object out = getOutput();
        MaskInfo maskInf = getMaskInfo();
        MaskingServices.getInstance().executeMask(out, maskInf);
    }


    /**
     * Criteria are looked up by the concrete service class and applied only when they exist and
     * the context carries a sales channel with a non-null value, which selects the mask.
     */
    protected void executePredefinedMask() throws CihBaseException {
        Object out = getOutput();
        MaskCriteria mskCrit =

            MaskingServices.getInstance().createMaskCriteriaByClass(this.getClass());
        if (mskCrit != null && getContext() != null) {
            SalesChannelRVT slsCannel = getContext().getSalesChannel();
            if (slsCannel != null) {
                String slsCannelVal = slsCannel.getValueAsString();
                if (slsCannelVal != null)

                    MaskingServices.getInstance().executePredefinedMask(out, slsCannelVal, mskCrit);
            }
        }
    }

    // hooks
    protected void preInputMapping() throws CihBaseException {
        // Each of the four hooks passes this service to the matching CihServicesHooks method;
        // subclasses may override them.
        CihServicesHooks.preInputMappingStateless(this);
    }

    protected void postInputMapping() throws CihBaseException {
        CihServicesHooks.postInputMappingStateless(this);
    }

    protected void preOutputMapping() throws CihBaseException {
        CihServicesHooks.preOutputMappingStateless(this);
    }

    protected void postOutputMapping() throws CihBaseException {
        CihServicesHooks.postOutputMappingStateless(this);
    }

}
