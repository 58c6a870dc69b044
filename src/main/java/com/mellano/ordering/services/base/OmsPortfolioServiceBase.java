package com.mellano.ordering.services.base;

import mellano.epi.session.InvalidSessionIdException;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageCodeTP;

import com.mellano.services.common.ApplicationContext;

/**
 * Template base like BusinessServiceBase, but the language comes from the application context
 * locale, and handleMessages runs between executeImpl and outputMapping.
 */
public abstract class OmsPortfolioServiceBase {

	private ApplicationContext context;
	private Object output = null;
	protected ErrorCode m_errorCode;

	public boolean toLogIncomingMsg = false;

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

	// handles the messages for the error code returned by executeImpl
	protected abstract void handleMessages(ErrorCode errCode) throws Exception;

	// execute
	public final void execute() throws Exception 
	{
		// Every failure is rethrown wrapped in a new Exception. An invalid session id becomes "OMS
		// session expired" without the original cause. setAppCtx must be called first, or the
		// locale lookup fails.
		try 
		{
			//get the context info
			IlSession session = IlSession.getSession();
	        LanguageCodeTP.LanguageCode language = null;
	        String languageStr = context.getLocaleString();
	        // A locale with no matching language aborts the call before inputMapping runs.
	        language=Domain.getLanguageByCode(languageStr);
	        
	        if (language == null)
	        {
	            language = (LanguageCodeTP.LanguageCode) LanguageCodeTP.def
	                    .findByCode(Domain.getDefaultLanguage());
	            throw new Exception("The input language "
	                    + context.getLocaleString()
	                    + " is not supported by the current configuration.");
	        }		   
	        session.setlanguageCode(language);
			
			// Input maping
			inputMapping();

			// Implementation
			m_errorCode = executeImpl();

			// handleMessages
			handleMessages(m_errorCode);

			// Output mapping
			Object out = outputMapping();
			// Set only on full success; after a failure getOutput keeps its previous value.
			setOutput(out);
		} catch (InvalidSessionIdException e) 
		{
			throw new Exception("OMS session expired");
		} catch (Exception e) 
		{
			throw new Exception(e);
		} 
	}



	/**
	 * set the context (of com.mellano.services.common.ApplicationContext)
	 * within the service.
	 */
	public void setAppCtx(ApplicationContext context) {
		this.context = context;
	}

	/**
	 * get the context (of com.mellano.services.common.ApplicationContext) of
	 * the service.
	 */
	public ApplicationContext getAppCtx() {
		return context;
	}

	/**
	 * @param output
	 *            the output to set
	 */
	public void setOutput(Object output) {
		this.output = output;
	}

	/**
	 * @return the output
	 */
	public Object getOutput() {
		return output;
	}
	
}
