/*
 * Runs the service behind a received operation. It looks up the operation in OperationStore, loads
 * the service class from its "ServiceClass" property and the operation's results class, then maps
 * the inputs into the service, executes it and maps the service's output into a new results
 * object. Around the call it switches the activity session and attaches the EJB context, and
 * finally restores both. It also optionally logs the elapsed time. Every failure ends as a thrown
 * CoreRuntimeException.
 */
package com.mellano.services.jms.oms;

import mellano.core.CoreRuntimeException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.ofc.process.ActivityManager;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.servicedispatcher.ParametersMapper;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.aif.datamodel.Operation;
import com.mellano.aif.repository.OperationStore;
import com.mellano.ordering.services.base.OmsPortfolioServiceBase;
import com.mellano.services.jms.BaseMDB;

import javax.ejb.MessageDrivenContext;

public class OrderingMDB  extends BaseMDB{
	private static final Log plog = LogManagerFactory.get().findPerformance(OrderingMDB.class);
	private static final Log log = 	LogManagerFactory.get().find(OrderingMDB.class);
	
	
	public static final String SERVICE_NAME = "ServiceClass";
	
	@Override
	protected void handleError(Exception e, String operationName, OperationInputs inputs) {
		// Other exceptions are logged and wrapped; a CoreRuntimeException is rethrown unchanged
		// without logging here.
		if (!(e instanceof CoreRuntimeException)) {
            log.error(e.getMessage(), e);
            throw new CoreRuntimeException(e);
        }
        
        throw (CoreRuntimeException)e;
	}

	@Override
	protected void invokeService(String operationName, OperationInputs inputs) {
	long startTime = 0L;
		
		// startTime stays 0 when performance logging is off, and the finally block checks the same
		// flag before using it.
		if (plog.canLogPerformance()) {
	        startTime = System.currentTimeMillis();
	    }
		
		String commandClassName= null;
		IlSession prevSession = null;
		MessageDrivenContext context = getMessageDrivenContext();
		
		try {
			OperationStore store = OperationStore.get();
	        Operation op = store.queryOperationById(operationName);
	        commandClassName = op.getProperty(SERVICE_NAME);
	       
	        String resultsClassName = op.getOperationResultsClassName();


	        Class<?> commandClass = Class.forName(commandClassName);
	        Class<?> resultsClass = Class.forName(resultsClassName);

	        OmsPortfolioServiceBase svc = (OmsPortfolioServiceBase) Factory.CreateAnon(commandClass);

	        OperationResults results = (OperationResults) resultsClass.newInstance();
	        
	        // The previous session is kept for restoring in finally; if a step above throws, null
	        // is passed back there.
	        prevSession = ActivityManager.getInstance().setSessionAndGetPrevSession(); 
	        if (context != null) {
				IlSession.setEJBContext(context);
			}
	        
	        // Inputs must be copied into the service before execute, and output is copied into
	        // results only after it.
	        ParametersMapper.map(inputs, svc);
	        
	        svc.toLogIncomingMsg = true;

	        svc.execute();
	        ParametersMapper.map(svc, results);
		}
		catch (Exception e) {
            // handleError always throws here, so the exception leaves invokeService after the
            // finally block runs.
            handleError(e, operationName, inputs);
        }
		finally {
            // Unsets only when the context was set, matching the check before
            // IlSession.setEJBContext.
            if (context != null) {
 				IlSession.unsetEJBContext();
	        }
			 
			ActivityManager.getInstance().unsetCurrSessionAndSetPrevSession(prevSession);
            if (plog.canLogPerformance()) {
                // The label holds null for the class name if the lookup failed before the property
                // was read.
                plog.performance(
                        System.currentTimeMillis() - startTime,
                        OrderingMDB.class.getSimpleName() + "::" + commandClassName);
            }
        } 
		
		
	}

}
