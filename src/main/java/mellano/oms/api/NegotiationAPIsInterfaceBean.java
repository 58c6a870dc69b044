/*
 * Entry point for the negotiation operations: each public method refuses work until the server
 * reports it has started, checks that the request and Context are non-null, creates a fresh
 * NegotiationAPIsInterfaceEx delegate, gives it this bean's session context, and returns the
 * delegate's response unchanged. The performance log brackets every call, and the finally block
 * records the elapsed milliseconds only when performance logging is on and canLogPerformance
 * accepts the elapsed time. Exceptions from validation or from the delegate pass through
 * untouched, since the finally block only measures. The session context set by the container is
 * the only state shared between calls.
 */
package mellano.oms.api;

import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.CheckAvailabilityRequest;
import mellano.oms.omsinterface.CheckAvailabilityResponse;
import mellano.oms.omsinterface.CheckEligibilityRulesRequest;
import mellano.oms.omsinterface.CheckEligibilityRulesResponse;
import mellano.oms.omsinterface.CheckProductCompAndGetQuotationRequest;
import mellano.oms.omsinterface.CheckProductCompAndGetQuotationResponse;
import mellano.oms.omsinterface.CheckProductCompatibilityRequest;
import mellano.oms.omsinterface.CheckProductCompatibilityResponse;
import mellano.oms.omsinterface.GetCatalogExtractRequest;
import mellano.oms.omsinterface.GetCatalogExtractResponse;
import mellano.oms.omsinterface.GetNegotiatedAssignedProductRequest;
import mellano.oms.omsinterface.GetNegotiatedAssignedProductResponse;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.GetNegotiatedProductResponse;
import mellano.oms.omsinterface.GetQuotationRequest;
import mellano.oms.omsinterface.GetQuotationResponse;

/**
 * Session bean that exposes the negotiation APIs of the Order Management System.
 * Each call first executes the enforceServerStarted method, which ensures that the Mellano Ordering server
 * has finished its start-up process and is ready to be accessed, and then delegates to a
 * NegotiationAPIsInterfaceEx implementation (NegotiationAPIsInterfaceCls).
 */
public class NegotiationAPIsInterfaceBean
        implements javax.ejb.SessionBean
{

    /**
     * Set by setSessionContext and passed to each delegate; it stays null if that call never
     * happened.
     */
    private javax.ejb.SessionContext sessionContext = null;
    /**
     * Static, so every bean instance shares one performance log for both the on/off check and the
     * elapsed-time check.
     */
    private static final mellano.epi.log.Log _plog = mellano.epi.log.LogManagerFactory.get().findPerformance(NegotiationAPIsInterfaceBean.class);

    /**
     * The lifecycle callbacks do nothing because the bean holds no resources: delegates are
     * created per call and dropped when it returns.
     */
    public void ejbCreate()
    {
    }

    public void ejbActivate()
    {
    }

    /**
     * Passivation needs no work because the only instance field is the session context.
     */
    public void ejbPassivate()
    {
    }

    public void ejbRemove()
    {
    }

    /**
     * Called by the container; the value is reused on every later call in this bean.
     */
    public void setSessionContext(javax.ejb.SessionContext context)
    {
        sessionContext = context;
    }

    /**
     * Returns whatever the delegate produces; ValidationException covers missing inputs, and
     * ProcessingException covers start-up and delegate failures.
     */
    public GetNegotiatedProductResponse getNegotiatedProduct(GetNegotiatedProductRequest parameter, Context context) throws ValidationException, ProcessingException
    {
        // Runs before the timer starts, so calls rejected during start-up are never timed or
        // logged for performance.
        enforceServerStarted();
        // Stays 0 when performance logging is off at entry; the finally block checks
        // canLogPerformance again before computing with it.
        long startTime = 0;
        if (_plog.canLogPerformance())
            startTime = System.currentTimeMillis();
        try
        {
            // The parameter is checked before the context, so a call with both null reports the
            // parameter.
            if (parameter == null)
                throw new ValidationException("Input parameter is empty");    // No localization
            if (context == null)
                throw new ValidationException("Context is empty");    // No localization
            // A new delegate per call, given the session context before any operation runs on it.
            NegotiationAPIsInterfaceEx ifc = (NegotiationAPIsInterfaceEx)mellano.oms.infra.Factory.CreateAnon(NegotiationAPIsInterfaceCls.class);
            ifc.setSessionContext(sessionContext);
            return ifc.getNegotiatedProduct(parameter, context);
        }
        finally
        {
            // Runs on success and on exception alike, so calls that fail are timed too.
            if (_plog.canLogPerformance())
            {
                //If exceeded time limit, write details to log.		     	  	
                long elapsedTime = System.currentTimeMillis() - startTime;
                // For example, start 1000 ms and end 1250 ms give elapsedTime 250, which is
                // written with this method's label only if canLogPerformance(250) is true.
                if (_plog.canLogPerformance(elapsedTime))
                    _plog.performance(elapsedTime, "NegotiationAPIsInterfaceBean::getNegotiatedProduct");
            }
        }
    }

    /**
     * Same guard, validation and timing sequence as getNegotiatedProduct, forwarding to the
     * assigned-product operation.
     */
    public GetNegotiatedAssignedProductResponse getNegotiatedAssignedProduct(GetNegotiatedAssignedProductRequest parameter, Context context) throws ValidationException, ProcessingException
    {
        // Start-up is checked first here too, before any input checks.
        enforceServerStarted();
        long startTime = 0;
        if (_plog.canLogPerformance())
            startTime = System.currentTimeMillis();
        try
        {
            if (parameter == null)
                throw new ValidationException("Input parameter is empty");    // No localization
            if (context == null)
                throw new ValidationException("Context is empty");    // No localization
            // Each call gets its own delegate, so concurrent calls share no delegate state.
            NegotiationAPIsInterfaceEx ifc = (NegotiationAPIsInterfaceEx)mellano.oms.infra.Factory.CreateAnon(NegotiationAPIsInterfaceCls.class);
            ifc.setSessionContext(sessionContext);
            // The delegate's response is returned as is, with no wrapping or logging in this bean.
            return ifc.getNegotiatedAssignedProduct(parameter, context);
        }
        finally
        {
            if (_plog.canLogPerformance())
            {
                //If exceeded time limit, write details to log.		     	  	
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (_plog.canLogPerformance(elapsedTime))
                    _plog.performance(elapsedTime, "NegotiationAPIsInterfaceBean::getNegotiatedAssignedProduct");
            }
        }
    }

    /**
     * Checks product compatibility through the delegate, after the same start-up and null checks.
     */
    public CheckProductCompatibilityResponse checkProductCompatibility(CheckProductCompatibilityRequest parameter, Context context) throws ValidationException, ProcessingException
    {
        enforceServerStarted();
        long startTime = 0;
        if (_plog.canLogPerformance())
            startTime = System.currentTimeMillis();
        try
        {
            // A null request fails here, before any delegate is created.
            if (parameter == null)
                throw new ValidationException("Input parameter is empty");    // No localization
            if (context == null)
                throw new ValidationException("Context is empty");    // No localization
            NegotiationAPIsInterfaceEx ifc = (NegotiationAPIsInterfaceEx)mellano.oms.infra.Factory.CreateAnon(NegotiationAPIsInterfaceCls.class);
            ifc.setSessionContext(sessionContext);
            // Exceptions from the delegate propagate unchanged; only the finally block runs on the
            // way out.
            return ifc.checkProductCompatibility(parameter, context);
        }
        finally
        {
            // The label written below names this method, so each operation's timings can be told
            // apart in the performance log.
            if (_plog.canLogPerformance())
            {
                //If exceeded time limit, write details to log.		     	  	
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (_plog.canLogPerformance(elapsedTime))
                    _plog.performance(elapsedTime, "NegotiationAPIsInterfaceBean::checkProductCompatibility");
            }
        }
    }

    /**
     * Forwards quotation requests with the same guard, validation and timing steps.
     */
    public GetQuotationResponse getQuotation(GetQuotationRequest parameter, Context context) throws ValidationException, ProcessingException
    {
        enforceServerStarted();
        long startTime = 0;
        if (_plog.canLogPerformance())
            startTime = System.currentTimeMillis();
        try
        {
            if (parameter == null)
                throw new ValidationException("Input parameter is empty");    // No localization
            if (context == null)
                throw new ValidationException("Context is empty");    // No localization
            NegotiationAPIsInterfaceEx ifc = (NegotiationAPIsInterfaceEx)mellano.oms.infra.Factory.CreateAnon(NegotiationAPIsInterfaceCls.class);
            ifc.setSessionContext(sessionContext);
            // The quotation response is returned directly from the delegate.
            return ifc.getQuotation(parameter, context);
        }
        finally
        {
            if (_plog.canLogPerformance())
            {
                //If exceeded time limit, write details to log.		     	  	
                long elapsedTime = System.currentTimeMillis() - startTime;
                // The elapsed time includes validation and delegate creation, not just the
                // delegate call.
                if (_plog.canLogPerformance(elapsedTime))
                    _plog.performance(elapsedTime, "NegotiationAPIsInterfaceBean::getQuotation");
            }
        }
    }

    /**
     * A single delegate call covers both the compatibility check and the quotation; this bean does
     * not split them.
     */
    public CheckProductCompAndGetQuotationResponse checkProductCompAndGetQuotation(CheckProductCompAndGetQuotationRequest parameter, Context context) throws ValidationException, ProcessingException
    {
        enforceServerStarted();
        long startTime = 0;
        if (_plog.canLogPerformance())
            startTime = System.currentTimeMillis();
        try
        {
            if (parameter == null)
                throw new ValidationException("Input parameter is empty");    // No localization
            if (context == null)
                throw new ValidationException("Context is empty");    // No localization
            NegotiationAPIsInterfaceEx ifc = (NegotiationAPIsInterfaceEx)mellano.oms.infra.Factory.CreateAnon(NegotiationAPIsInterfaceCls.class);
            ifc.setSessionContext(sessionContext);
            // Delegates the combined operation in one call, timed as a whole.
            return ifc.checkProductCompAndGetQuotation(parameter, context);
        }
        finally
        {
            if (_plog.canLogPerformance())
            {
                //If exceeded time limit, write details to log.		     	  	
                long elapsedTime = System.currentTimeMillis() - startTime;
                // The label ties these timings to the combined operation, not to its two parts.
                if (_plog.canLogPerformance(elapsedTime))
                    _plog.performance(elapsedTime, "NegotiationAPIsInterfaceBean::checkProductCompAndGetQuotation");
            }
        }
    }

    /**
     * Forwards eligibility-rule checks with the same guard, validation and timing steps.
     */
    public CheckEligibilityRulesResponse checkEligibilityRules(CheckEligibilityRulesRequest parameter, Context context) throws ValidationException, ProcessingException
    {
        enforceServerStarted();
        long startTime = 0;
        if (_plog.canLogPerformance())
            startTime = System.currentTimeMillis();
        try
        {
            if (parameter == null)
                throw new ValidationException("Input parameter is empty");    // No localization
            if (context == null)
                throw new ValidationException("Context is empty");    // No localization
            NegotiationAPIsInterfaceEx ifc = (NegotiationAPIsInterfaceEx)mellano.oms.infra.Factory.CreateAnon(NegotiationAPIsInterfaceCls.class);
            ifc.setSessionContext(sessionContext);
            // The delegate evaluates the rules; this bean only validates inputs and times the
            // call.
            return ifc.checkEligibilityRules(parameter, context);
        }
        finally
        {
            if (_plog.canLogPerformance())
            {
                //If exceeded time limit, write details to log.		     	  	
                long elapsedTime = System.currentTimeMillis() - startTime;
                // Elapsed time is logged only when canLogPerformance accepts it, as in the other
                // methods.
                if (_plog.canLogPerformance(elapsedTime))
                    _plog.performance(elapsedTime, "NegotiationAPIsInterfaceBean::checkEligibilityRules");
            }
        }
    }

    /**
     * Forwards availability checks after the same start-up and null checks.
     */
    public CheckAvailabilityResponse checkAvailability(CheckAvailabilityRequest parameter, Context context) throws ValidationException, ProcessingException
    {
        enforceServerStarted();
        long startTime = 0;
        if (_plog.canLogPerformance())
            startTime = System.currentTimeMillis();
        try
        {
            if (parameter == null)
                throw new ValidationException("Input parameter is empty");    // No localization
            if (context == null)
                throw new ValidationException("Context is empty");    // No localization
            NegotiationAPIsInterfaceEx ifc = (NegotiationAPIsInterfaceEx)mellano.oms.infra.Factory.CreateAnon(NegotiationAPIsInterfaceCls.class);
            ifc.setSessionContext(sessionContext);
            // The availability response is returned unchanged from the delegate.
            return ifc.checkAvailability(parameter, context);
        }
        finally
        {
            if (_plog.canLogPerformance())
            {
                //If exceeded time limit, write details to log.		     	  	
                long elapsedTime = System.currentTimeMillis() - startTime;
                // Timing is logged here even when the delegate threw.
                if (_plog.canLogPerformance(elapsedTime))
                    _plog.performance(elapsedTime, "NegotiationAPIsInterfaceBean::checkAvailability");
            }
        }
    }

    /**
     * Forwards catalog extract requests with the same guard, validation and timing steps.
     */
    public GetCatalogExtractResponse getCatalogExtract(GetCatalogExtractRequest parameter, Context context) throws ValidationException, ProcessingException
    {
        enforceServerStarted();
        long startTime = 0;
        if (_plog.canLogPerformance())
            startTime = System.currentTimeMillis();
        try
        {
            if (parameter == null)
                throw new ValidationException("Input parameter is empty");    // No localization
            if (context == null)
                throw new ValidationException("Context is empty");    // No localization
            NegotiationAPIsInterfaceEx ifc = (NegotiationAPIsInterfaceEx)mellano.oms.infra.Factory.CreateAnon(NegotiationAPIsInterfaceCls.class);
            ifc.setSessionContext(sessionContext);
            // The extract comes back from the delegate without further processing in this bean.
            return ifc.getCatalogExtract(parameter, context);
        }
        finally
        {
            if (_plog.canLogPerformance())
            {
                //If exceeded time limit, write details to log.		     	  	
                long elapsedTime = System.currentTimeMillis() - startTime;
                // Logged with this method's label, as in the other operations.
                if (_plog.canLogPerformance(elapsedTime))
                    _plog.performance(elapsedTime, "NegotiationAPIsInterfaceBean::getCatalogExtract");
            }
        }
    }


    /**
     * This private method ensures that the Order Management System has finished its start-up process and is
     * ready to be accessed.
     *
     * @throws ProcessingException is thrown until the Order Management System has completed its start-up process.
     */
    private void enforceServerStarted() throws ProcessingException
    {
        // Every public operation calls this first; the argument false is passed to
        // Bootstrap.isStarted as given.
        if (!mellano.epi.management.Bootstrap.isStarted(false))
        {
            // Thrown as ProcessingException rather than ValidationException, so callers can tell a
            // not-yet-started server from bad input and retry later.
            throw new ProcessingException("Mellano Ordering server has not finished its start-up. Please try again later.");    // No localization
        }
    }

}
