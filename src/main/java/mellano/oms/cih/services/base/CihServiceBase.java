/*
 * Runs one service call through a fixed template. execute copies the ordering context's language,
 * locale and sales channel onto the thread's IlSession and checks the order's transaction state.
 * It then drives validation, the subclass's inputMapping, executeImpl and outputMapping between
 * hook calls, collects messages and masks the output. The fields output, m_errorCode and
 * m_validationFeedback carry results from step to step. On failure, the per-thread failure info is
 * reported, every open transaction level is ended without commit and the session is cleared before
 * the exception leaves.
 */
package mellano.oms.cih.services.base;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.mapping.DataMapper;
import mellano.ofc.process.Activity;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.cih.mapping.MessageServicesUtil;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.cih.services.masking.MaskingServices;
import mellano.oms.clustermonitoring.ClusterMonitoring;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.ocs.CheckDataServices;
import mellano.oms.ocs.exceptions.OmsOrderNegotiationCompletedException;
import mellano.oms.oem.OmOrder;
import mellano.oms.osmediation.HrmHook;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;
import com.mellano.cih.services.oms.exceptions.RefDataUpdatedException;
import com.mellano.cih.services.oms.lib.MaskCriteria;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class CihServiceBase {

    private static final Log _log = LogManagerFactory.get().find(CihServiceBase.class);
    public static final String INPUT_REQUEST = "inputRequest";
    public static final String OPERATION_NAME = "operationName";
    /**
     * Per-thread map filled through setFailureAdditionalInfo under the keys INPUT_REQUEST and
     * OPERATION_NAME. handelFailureAdditionalInfo reads it and then removes it, and a value set on
     * one thread is invisible to the others.
     */
    private static ThreadLocal<Map<String, Object>> failureAdditionalInfo = new ThreadLocal<>();
    protected Log plog = LogManagerFactory.get().findPerformance(CihServiceBase.class);

    private Object output = null;
    private OrderingContext context;
    private ApplicationContext applicationContext;
    private MaskInfo maskInfo;
    protected ErrorCode m_errorCode;
    /**
     * When true, execute skips everything from validation to masking. checkTransaction sets it
     * after a successful lock check, so later execute calls on the same instance do none of that
     * work.
     */
    protected boolean m_HandleConsumerOutOfSync = false;
    protected boolean m_PerformExceptionHandling = true;
    protected ValidationFeedback m_validationFeedback;
    /**
     * Static, so all service instances share this one handler and the messages it holds.
     */
    private static CihErrorHandler m_cihErrorHandler = new CihErrorHandler();
    private boolean m_closeTransaction = false;

    public Object getOutput() {
        return output;
    }

    public void setOutput(Object output) {
        this.output = output;
    }

    public CihErrorHandler getCihErrorHandler() {
        return m_cihErrorHandler;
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
        m_validationFeedback = validationFeedback;
    }

    public boolean isHandleConsumerOutOfSync() {
        return m_HandleConsumerOutOfSync;
    }

    public void setHandleConsumerOutOfSync(boolean handleConsumerOutOfSync) {
        m_HandleConsumerOutOfSync = handleConsumerOutOfSync;
    }

    public boolean isPerformExceptionHandling() {
        // The field decides when it is false or the session has no activity. Only when it is true
        // and an activity exists does the activity's own flag decide. A non-null activity that is
        // not a NegotiableActivity fails this cast.
        NegotiableActivity activity = (NegotiableActivity)IlSession.getSession().getActivityVal();
        if (activity == null) 
            return m_PerformExceptionHandling;
        
        if (!m_PerformExceptionHandling)
            return m_PerformExceptionHandling;
        return activity.isperformCihExceptionHandling();
    }

    public void setPerformExceptionHandling(boolean performExceptionHandling) {
        this.m_PerformExceptionHandling = performExceptionHandling;
    }

    /**
     * The steps run in a fixed order: language, locale and the sales channel the context gives, then transaction check, then
     * validation, mapping, execution, output mapping and masking. The language lookup upper-cases
     * the locale language, for example "en" becomes "EN", and an unknown code stops the call
     * before any session state changes.
     */
    public final void execute() throws CihBaseException {
        long startTime = System.currentTimeMillis();
        // This line sits outside the try, so a null context or locale throws NullPointerException
        // with no rollback, no failure report and no finally cleanup.
        LanguageCodeTP.LanguageCode language = Domain.getLanguageByCode(getOrderingContext().getLocale().getLanguage().toUpperCase());
        if (language == null) {
            throw new InvalidUsageException("The input language  " + getOrderingContext().getLocale().getLanguage() + "is not supported by the current configuration.");  
        }
        IlSession.getSession().setlanguageCode(language);
        IlSession.getSession().setLocale(getOrderingContext().getLocale());
        // Without a context sales channel, whatever channel the session already held stays in
        // place.
        if (getOrderingContext().getSalesChannel() != null)
            IlSession.getSession().setSalesChannel(getOrderingContext().getSalesChannel().getValueAsString());
        
        // Also outside the try. Its exceptions, including the ConsumerOutOfSyncException the base
        // handleConsumerOutOfSync raises, skip the rollback and the finally block.
        checkTransaction();

        try {
            // When the flag is already set, nothing in the try runs and output keeps any earlier
            // value; the finally block still runs.
            if (isHandleConsumerOutOfSync() == false) {
                m_errorCode = validateInput();

                // Any code other than successCN takes the invalid-input branch. There the base
                // validationOutputMapping gives null output, so only predefined masking is
                // attempted.
                if (m_errorCode == ErrorCode.successCN) {
                    preInputMapping();
                    inputMapping();
                    postInputMapping();
                    // Throws if the handler holds fatal messages raised during input mapping, so
                    // executeImpl never runs after a fatal mapping error.
                    handleFatalMessages();

                    m_errorCode = executeImpl();
                    // Messages for executeImpl's code become validation feedback instead of an
                    // exception, so output mapping still runs.
                    handleMessages(m_errorCode);

                    preOutputMapping();
                    Object out = outputMapping();
                    setOutput(out);
                    postOutputMapping();
                    handleMasking();
                } else { // invalid input
                    Object out = validationOutputMapping();
                    setOutput(out);
                    handleMasking();
                }
            }
        } catch (CihBaseException cihbe) {
            handelFailureAdditionalInfo(cihbe);
            rollbackAllTransactions();
            throw cihbe;
        } catch (CihRunTimeException cihbe) {
            handelFailureAdditionalInfo(cihbe);
            rollbackAllTransactions();
            throw cihbe;
        } catch (Exception e) {
            handelFailureAdditionalInfo(e);
            rollbackAllTransactions();
            _log.error(e.getMessage(), e);
            throw new CihRunTimeException(e);
        } finally {
            // Clears the mapper's contexts after every call, whether it succeeded or failed.
            DataMapper.setMapContexts(null);
            flushMessages();
            if (plog.canLogPerformance()) {
                long elapsedTime = System.currentTimeMillis() - startTime;
                // The first check asks whether performance logging is on at all, the second
                // whether this duration qualifies. For example, start 1000 ms and end 1250 ms pass
                // 250 to canLogPerformance.
                if (plog.canLogPerformance(elapsedTime)) {
                    plog.performance(elapsedTime, "CihServiceBase::" + this.getClass().getName());
                }
            }
        }
    }

    public void setContext(OrderingContext context) {
        this.context = context;
    }

    public OrderingContext getContext() {
        return context;
    }

    /**
     * Returns the same field as getContext; setOrderingContext also writes through setContext.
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

    public void setOrderingContext(OrderingContext orderingContext) {
        setContext(orderingContext);
    }
    
    public MaskInfo getMaskInfo() {
        return maskInfo;
    }

    public void setMaskInfo(MaskInfo maskInfo) {
        this.maskInfo = maskInfo;
    }

    /**
     * base version
     */
    protected void checkTransaction() throws OrderNegotiationCompletedException, EntityLockedException, ConsumerOutOfSyncException, InvalidUsageException{
		ErrorCode status;

		boolean isAllowedBySC = false;

		IlSession currentSession = IlSession.getSession();
		// A ref counter of 0 means no transaction is open, and only then is the order checked and
		// locked. A rollback-only transaction is unwound instead; any other open transaction is
		// left alone.
		if (currentSession.getRefCounterVal() == 0) {
			NegotiableActivity activity = (NegotiableActivity) currentSession.getActivityVal();
			if (activity != null) {
				// A dummy activity bypasses the completion check, the sales-channel check and
				// locking.
				if (activity.isDummyActivity())
					return;
				OmOrder order = activity.getorderActionRef().getorder();
				String salesChannel = getUserSalesChannel();
				try{
					CheckDataServices.getInstance().checkOrderCompletedByTakeOver(order, salesChannel);
				}catch(OmsOrderNegotiationCompletedException omsE){
					// Converts the OMS exception into the service-layer type and keeps its message
					// text.
					throw new OrderNegotiationCompletedException (omsE.getMessage());
				}

				isAllowedBySC = order.isAllowedBySalesChannel();
				if (!isAllowedBySC) {
					IlMessage msg = new IlMessage(3066, order.getReferenceNumberVal());
					throw new EntityLockedException(msg.getMsgText());
				}

				// The transaction only probes whether the order can be locked. It is ended with
				// false whether or not the lock succeeded.
				IlSession.startTransaction();
				List lst = new ArrayList();
				lst.add(order);
				status = IlSession.addLocksToTransaction(lst);

				// Any status other than successCN counts as locked, and getLockingMessage builds
				// the text.
				if (status != ErrorCode.successCN) {
					IlSession.endTransaction(false);
					IlMessage msg = getLockingMessage(order);
					throw new EntityLockedException(msg.getMsgText());
				}

				// closing the transaction since nothing was done in it
				IlSession.endTransaction(false);
				// setting this flag so this code will not be executed next time
				setHandleConsumerOutOfSync(true);
				// The flag is set first, so an override that returns instead of throwing still
				// stops execute from running its steps.
				handleConsumerOutOfSync();
			}
		} else if(currentSession.getTransaction().isRollbackOnly()){
			// clearing session when on the rollbackOnly state
			while (currentSession.getRefCounterVal() > 0){
				// Each endTransaction call ends one level, and the loop relies on it lowering the
				// ref counter each time.
				IlSession.endTransaction(false);
			}

			// Dropping the activity makes a later checkTransaction with counter 0 skip all order
			// checks.
			currentSession.setActivityVal(null);
		}
	}

	private IlMessage getLockingMessage(OmOrder order) {
		String orderID = order.getReferenceNumberVal();
		IlMessage msg;
		// The configuration flag chooses a message that names the current lock owners over one
		// that carries only the order reference.
		if (Ilinitializer.getDisplayLockUserName()) {
			String owner = HrmHook.getCurrentLockOwners(order);
			msg = new IlMessage(1000666, orderID, owner);
		} else {
			msg = new IlMessage(3066, orderID);
		}
		return msg;
	}

    protected abstract void inputMapping() throws CihBaseException;

    protected abstract ErrorCode executeImpl() throws CihBaseException;

    protected abstract Object outputMapping() throws CihBaseException;

    /**
     * Accepts every input by default. An override that returns any other code routes execute to
     * validationOutputMapping.
     */
    protected ErrorCode validateInput() throws CihBaseException {
        return ErrorCode.successCN;
    }

    protected Object validationOutputMapping() throws CihBaseException {
        return null;
    }

    /**
     * Returning true in a subclass stops flushMessages from flushing the message stack.
     */
    public boolean isTerminateSession() {
        return false;
    }

    protected void handleMessages(ErrorCode errCode) throws CihBaseException {
        // A null list means nothing to report. Otherwise the new feedback is combined with what is
        // already held rather than replacing it.
        List cihMessages = m_cihErrorHandler.messageHandling(errCode);
        if (cihMessages == null)
            return;

        ValidationFeedback validationFeedback = m_cihErrorHandler.validationFeedbackHandling(errCode, cihMessages);
        setValidationFeedback(m_cihErrorHandler.unifyValidationFeedback(getValidationFeedback(),
                validationFeedback));

    }

    protected void handleFatalMessages() throws CihBaseException {
        throwErrorMessages(ErrorCode.fatalCN);
    }

    protected void throwErrorMessages(ErrorCode errCode) throws CihBaseException {
    	MessageServicesUtil msgUtils = MessageServicesUtil.getInstance();
        List cihMessages = m_cihErrorHandler.messageHandlingByStatus(errCode);
        // Any non-null list, even an empty one, becomes an InvalidUsageException whose text joins
        // the messages line by line.
        if (cihMessages != null) {
            throw new InvalidUsageException(msgUtils.messagesToMultiLineMessage(cihMessages));
        }
    }

    private void rollbackAllTransactions() {
        IlSession currentSession = IlSession.getSession();
        // Absent sessions and ICS sessions are left untouched.
        if (currentSession == null || currentSession.isIcsSession())
            return;
        int refCount = currentSession.getRefCounterVal();
        // Counts down a local copy of the counter. For example, a counter of 2 gives two
        // endTransaction(false) calls before the session is cleared.
        while (refCount > 0) {
            IlSession.endTransaction(false);
            refCount--;
        }
        currentSession.clear(false);
    }

    private void flushMessages() {
        if (!isTerminateSession()) {
            IlSession currentSession = IlSession.getSession();
            // With an activity on the session the stack is not flushed, so its messages stay on
            // the stack.
            if (currentSession != null && currentSession.getActivityVal() == null)
                currentSession.getIlMessageStack().flush();
        }

    }

    /**
     * Method that will be called when Consumer Out Of Sync is detected.
     * 
     * @throws ConsumerOutOfSyncException
     */
    protected void handleConsumerOutOfSync() throws ConsumerOutOfSyncException {
        IlMessage msg = new IlMessage(1000340);
        throw new ConsumerOutOfSyncException(msg.getMsgText());
    }

    protected void handleMasking() throws CihBaseException {
        // Predefined masking is always attempted. Provided masking also needs both a MaskInfo and
        // a non-null output.
        executePredefinedMask();
        if (getMaskInfo() != null && getOutput() != null) {
            executeProvidedMask();
        }
    }

    protected void executeProvidedMask() throws CihBaseException {
        Object out = getOutput();
        MaskInfo maskInf = getMaskInfo();
        MaskingServices.getInstance().executeMask(out, maskInf);
    }

    protected void executePredefinedMask() throws CihBaseException {
        Object out = getOutput();
        MaskCriteria mskCrit = MaskingServices.getInstance().createMaskCriteriaByClass(this.getClass());

        // Masking applies only when MaskingServices has criteria for this concrete class and the
        // context's sales channel yields a non-null string. getContext must be non-null here.
        if (mskCrit != null) {
            SalesChannelRVT slsCannel = getContext().getSalesChannel();
            if (slsCannel != null) {
                String slsCannelVal = slsCannel.getValueAsString();
                if (slsCannelVal != null) {
                    MaskingServices.getInstance().executePredefinedMask(out, slsCannelVal, mskCrit);
                }

            }
        }
    }

    protected String getUserSalesChannel() {
        SalesChannelRVT contextSalesChannel = getOrderingContext().getSalesChannel();
        String currentSalesChannel = null;
        if (contextSalesChannel != null) {
            currentSalesChannel = contextSalesChannel.getValueAsString();
        }

        // Order of precedence: the context channel's string, then the current session's channel,
        // then null.
        if (currentSalesChannel != null) {
            return currentSalesChannel;
        }
        IlSession currentSession = (IlSession) IlSession.getCurrentSession();

        if (currentSession != null)
            return currentSession.getSalesChannel();
        return null;
    }

    /*
     * Pre Input mapping Hook
     */
    protected void preInputMapping() throws CihBaseException {
        CihServicesHooks.preInputMappingStateful(this);
    }

    /*
     * Post Input mapping Hook
     */
    protected void postInputMapping() throws CihBaseException {
        CihServicesHooks.postInputMappingStateful(this);
    }

    /*
     * Pre Output mapping Hook
     */
    protected void preOutputMapping() throws CihBaseException {
        CihServicesHooks.preOutputMappingStateful(this);
    }

    /*
     * Post Output mapping Hook
     */
    protected void postOutputMapping() throws CihBaseException {
        CihServicesHooks.postOutputMappingStateful(this);
    }
    
   /*
    * Saves the additional information for the failure case in a ThreadLocal.
    */
    public static void setFailureAdditionalInfo(Map<String,Object> additionalInfoMap)
    {
    	// Must be set on the same thread that later calls execute, since the map is thread-local.
    	failureAdditionalInfo.set(additionalInfoMap);
    }
    
    public static Map<String, Object> getFailureAdditionalInfo()
    {
    	return failureAdditionalInfo.get();
    }
    
    public static void removeFailureAdditionalInfo()
    {
    	failureAdditionalInfo.remove();
    }
    
    // handle the failure additional info
    protected void handelFailureAdditionalInfo(Exception exception)
    {
    	Map<String, Object> failureAdditionalInfoMap = getFailureAdditionalInfo();
    	// Reports only when a map was set and the session has an activity. The finally block still
    	// clears and removes the map after the early return on a null session, so one failure's
    	// info never carries over to the next.
    	if (failureAdditionalInfoMap != null)
    	{
    		try
    		{
    			IlSession currentSession = IlSession.getSession();
    			if (currentSession == null)
    			{
    				return;
    			}
    			Activity activity = currentSession.getActivityVal();
    			if (activity != null)
    			{
    				OperationInputs inputRequest = (OperationInputs)failureAdditionalInfoMap.get(INPUT_REQUEST);
    				String operationName = (String)failureAdditionalInfoMap.get(OPERATION_NAME);
    				List<Object> params = new ArrayList<Object>();
    				params.add(exception);
    				params.add(operationName);
    				// Input that is not Serializable, or null, is stored as null so the five
    				// positions stay fixed: exception, operation name, input, step instance id,
    				// activity.
    				if (inputRequest instanceof Serializable)
    					params.add((Serializable)inputRequest);
    				else
    					params.add(null);
    				
    				params.add(activity.getStepInstanceId());
    				params.add(activity);
    				// write the exception to the activity using params
                    IlMessage msg = new IlMessage(1000510, params);
                    msg.displayMsg();    				
    			}
    		}
    		finally
    		{
    			failureAdditionalInfoMap.clear();
    			removeFailureAdditionalInfo();
    		}
    	}
    }
    
    protected void isClusterMonitoringRefreshServerNeeded()
    {
    	// When the cluster flag is set, the message is logged at info level and then thrown as
    	// RefDataUpdatedException; otherwise the method does nothing.
    	if (ClusterMonitoring.isRefreshServerNeeded)
    	{
    		IlMessage msg = new IlMessage(1000169);
    		String msgText = msg.getMsgText();
    		_log.info(msgText);
    		throw new RefDataUpdatedException(msgText);
    	}    
    }
}
