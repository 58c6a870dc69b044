package com.mellano.ordering.services.base;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.mapping.DataMapper;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.infra.exceptions.OmsCreateRequestFailedException;
import mellano.oms.infra.exceptions.OmsDataNotFoundException;
import mellano.oms.infra.exceptions.OmsEntityKeyNotFoundException;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.ocs.exceptions.OmsOrderIsCancelledException;
import mellano.oms.ocs.exceptions.OmsOrderIsCompletedException;
import mellano.oms.servicedispatcher.ParametersMapper;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.services.common.ApplicationContext;
import com.mellano.services.common.EntityNotFoundException;
import com.mellano.services.common.EntityStatusTransitionException;
import com.mellano.services.common.ObjectCreationException;
import com.mellano.services.customerdomain.customerorder.OrderingContext;

/**
 * Business service base class. Used as base class to every Business service
 * Implements execute() method that will call inputMapping(), executeImpl(),
 * outputMapping() using template method.
 */

public abstract class BusinessServiceBase
{
	private static final Log _plog = LogManagerFactory.get().findPerformance(BusinessServiceBase.class);
	private static final String EXECUTE_METHOD_LOG = "::execute";

	// performance logging
	private boolean isPerformanceLoggingEnabled = false;

	private ApplicationContext context;
	private Object output = null;
	protected ErrorCode m_errorCode;

	/**
	 * @return the output
	 */
	public Object getOutput()
	{
		return output;
	}

	/**
	 * Set by the caller; the base flow never sets it.
	 */
	private OrderingContext oc = null;

	/**
	 * use to set the ordering context of the execution
	 * 
	 * @param oc
	 */
	public void setOrderingContext(OrderingContext oc)
	{
		this.oc = oc;
	}

	/**
	 * use to get the ordering context of the execution
	 */
	public OrderingContext getOrderingContext()
	{
		return oc;
	}

	/**
	 * @param output
	 *            the output to set
	 */
	public void setOutput(Object output)
	{
		this.output = output;
	}

	/**
	 * Null until execute runs.
	 */
	private IlSession session = null;

	protected IlSession getSession()
	{
		return session;
	}

	public void convertToInputParams(OperationInputs ins)
	{
		ParametersMapper.map(ins, this);
	}

	public void convertToOutputResult(OperationResults outs)
	{
		ParametersMapper.map(this, outs);
	}

	/**
	 * Runs the language check, then pre, input and post input mapping, executeImpl, then pre,
	 * output and post output mapping. Any exception sets errorCN and is rethrown unchanged.
	 * onFinally and the clearing of map contexts run on every exit.
	 */
	public final void execute() throws Exception
	{
		long startTime = 0;
		// Taken before the try block, so hooks and onFinally can call getSession.
		this.session = IlSession.getSession();

		try
		{
			// Read once per call; elapsed time is logged only if logging was enabled at the start.
			isPerformanceLoggingEnabled = _plog.canLogPerformance();
			if (isPerformanceLoggingEnabled)
				startTime = System.currentTimeMillis();

			// get the context info
			LanguageCodeTP.LanguageCode language = null;
			language = session.getlanguageCode();
			// A session with no language code aborts the call before any mapping hook runs.
			if (language == null)
			{
				language = (LanguageCodeTP.LanguageCode) LanguageCodeTP.def.findByCode(Domain.getDefaultLanguage());
				throw new Exception("The input language " + "context.getLocale().getLanguage()"
				        + " is not supported by the current configuration.");
			}
			session.setlanguageCode(language);

			// Pre-input mapping
			preInputMapping();

			// Input mapping
			inputMapping();

			// Post input mapping
			postInputMapping();

			// Implementation
			m_errorCode = executeImpl();

			// Pre Output mapping
			preOutputMapping();

			// Output mapping
			Object out = outputMapping();
			// Output is stored before postOutputMapping, so that hook can read or replace it.
			setOutput(out);

			// Post Output mapping
			postOutputMapping();

		}
		catch (Exception e)
		{
			// After a failure getErrorCode reports errorCN, whatever executeImpl returned.
			m_errorCode = ErrorCode.errorCN;
			throw e;
		}
		finally
		{
			// On finally handler
			onFinally();
			// Clears the DataMapper map contexts whether the call succeeded or failed.
			DataMapper.setMapContexts(null);

			if (isPerformanceLoggingEnabled)
			{
				long elapsedTime = System.currentTimeMillis() - startTime;

				// Check if performance should be logged for the elapsed time
				if (_plog.canLogPerformance(elapsedTime))
				{
					// Message shape, e.g. " |@CM: com.acme.MyService::execute".
					StringBuffer sb = new StringBuffer();
					sb.append(" |@CM: ");
					sb.append(this.getClass().getName());
					sb.append(EXECUTE_METHOD_LOG);

					// performance elapsedTime
					_plog.performance(elapsedTime, sb.toString());
				}
			}
		}
	}

	/**
	 * On finally happens at the finally of the of execute. may be overridden by
	 * Services
	 */
	protected void onFinally()
	{
		// do nothing
	}

	/**
	 * returns the service error code. If error occurred will return errorCN.
	 * 
	 * @return the error code of the service
	 */
	public ErrorCode getErrorCode()
	{
		return m_errorCode;
	}

	/**
	 * used to override the instance errorCode
	 * 
	 * @param errorCode
	 */
	public void setErrorCode(ErrorCode errorCode)
	{
		this.m_errorCode = errorCode;
	}

	/**
	 * Service is sub class of logout Service or not
	 * 
	 * @return the boolean value
	 */
	protected boolean isLogoutService()
	{
		return false;
	}

	/**
	 * Prepare the input parameters for business logic. usually set business
	 * object
	 * 
	 * @throws Exception
	 */
	protected abstract void inputMapping() throws Exception;

	/**
	 * Implements the service execution: usually a call to the business object
	 * 
	 * @throws Exception
	 */
	protected abstract ErrorCode executeImpl() throws Exception;

	/**
	 * prepare the output parameters for remoting client. usually get business
	 * object and use it to set the output parameters for the service.
	 * 
	 * @throws Exception
	 */
	protected abstract Object outputMapping() throws Exception;

	/**
	 * hook preInputMapping in order of execution
	 * 
	 * @throws Exception
	 */
	protected void preInputMapping() throws Exception
	{
		// do nothing
	}

	/**
	 * hook after inputMapping in order of execution
	 * 
	 * @throws Exception
	 */
	protected void postInputMapping() throws Exception
	{
		// do nothing
	}

	/**
	 * hook preOutputMapping - executed after executeImpl is executed in order
	 * of execution
	 * 
	 * @throws Exception
	 */
	protected void preOutputMapping() throws Exception
	{
		// do nothing
	}

	/**
	 * hook postOutputMapping - executed in order of outputMapping execution
	 * 
	 * @throws Exception
	 */
	protected void postOutputMapping() throws Exception
	{
		// do nothing
	}

	/**
	 * set the context (of com.mellano.services.common.ApplicationContext)
	 * within the service.
	 */
	public void setAppCtx(ApplicationContext context)
	{
		this.context = context;
	}

	/**
	 * get the context (of com.mellano.services.common.ApplicationContext) of
	 * the service.
	 */
	public ApplicationContext getAppCtx()
	{
		return context;
	}



	/**
	 * Mapping OMS2PIM exceptions
	 * 
	 * @param omsEx
	 * @return Exception after mapping
	 */
	public Exception mapOMS2PIMException(Exception omsEx)
	{
		// Non-OMS exceptions are returned as they are. Data-not-found, invalid-usage and
		// key-not-found all become EntityNotFoundException. Any other OMS exception becomes a
		// RuntimeException that keeps only the message.
		Exception pimEx = null;
		if (omsEx instanceof OmsBaseException)
		{
			if (omsEx instanceof OmsDataNotFoundException)
			{
				pimEx = new EntityNotFoundException(omsEx.getLocalizedMessage());
			}
			else if (omsEx instanceof OmsCreateRequestFailedException)
			{
				pimEx = new ObjectCreationException(omsEx.getLocalizedMessage());
			}
			else if (omsEx instanceof OmsOrderIsCompletedException)
			{
				// Completed orders map to status "closed" and cancelled ones to "canceled"; the
				// other transition arguments are null.
				pimEx = new EntityStatusTransitionException(null, null, "closed", null, omsEx.getLocalizedMessage());
			}
			else if (omsEx instanceof OmsOrderIsCancelledException)
			{
				pimEx = new EntityStatusTransitionException(null, null, "canceled", null, omsEx.getLocalizedMessage());
			}
			else if (omsEx instanceof OmsInvalidUsageException)
			{
				pimEx = new EntityNotFoundException(omsEx.getLocalizedMessage());
			}
			else if (omsEx instanceof OmsEntityKeyNotFoundException)
			{
				pimEx = new EntityNotFoundException(omsEx.getLocalizedMessage());
			}
			else
			{
				pimEx = new RuntimeException(omsEx.getMessage());
			}
		}
		else
		{
			pimEx = omsEx;
		}

		return pimEx;
	}
}
