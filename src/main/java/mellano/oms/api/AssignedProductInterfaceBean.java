/*
 * Session bean entry point for creating and updating assigned products. Each operation first
 * refuses to run until the server has finished starting up. It then rejects a null request or
 * context. Next it creates a new AssignedProductInterfaceCls through Factory, gives it this bean's
 * session context and returns the delegate's response cast to the operation's response type. Both
 * operations time themselves for the performance log. The lifecycle callbacks do nothing.
 */
package mellano.oms.api;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.oms.infra.Factory;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.CreateAssignedProductRequest;
import mellano.oms.omsinterface.CreateAssignedProductResponse;
import mellano.oms.omsinterface.UpdateAssignedProductRequest;
import mellano.oms.omsinterface.UpdateAssignedProductResponse;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class AssignedProductInterfaceBean implements SessionBean
{
    /**
     * Set by the container and passed to each delegate; null until setSessionContext is called.
     */
    private SessionContext sessionContext = null;

    /**
     * assigned product interface bean performance logger
     */
    private static final Log _plog = LogManagerFactory.get().findPerformance(AssignedProductInterfaceBean.class);

    public AssignedProductInterfaceBean()
    {
    }

    /**
     * The lifecycle callbacks are empty; the bean holds no state besides the session context.
     */
    public void ejbCreate()
    {
    }

    public void ejbActivate()
    {
    }

    public void ejbPassivate()
    {
    }

    public void ejbRemove()
    {
    }

    public void setSessionContext( SessionContext context )
    {
        this.sessionContext = context;
    }

    public CreateAssignedProductResponse createAssignedProduct( CreateAssignedProductRequest parameter, Context context ) throws ValidationException, ProcessingException
    {
        // Runs before timing starts, so calls made during start-up fail with ProcessingException
        // and are not timed.
        enforceServerStarted();
        
        // Timing is taken only when performance logging is enabled; otherwise startTime stays 0.
        long startTime = 0;
        if( _plog.canLogPerformance() ) {
            startTime = System.currentTimeMillis();
        }
        try {
            // The checks are inside the try, so rejected calls still pass through the finally
            // block's timing.
            if ( parameter == null ) {
                throw new ValidationException( "Input parameter is empty" );
            }
            if ( context == null ) {
                throw new ValidationException( "Context is empty" );
            }

            // A fresh delegate is created for each call; no delegate is shared between requests.
            AssignedProductInterfaceEx ifc = (AssignedProductInterfaceEx)Factory.CreateAnon(AssignedProductInterfaceCls.class);
            // The context must be set before the delegate method is called.
            ifc.setSessionContext(sessionContext);

            return (CreateAssignedProductResponse) ifc.createAssignedProduct(parameter, context);
        }
        finally {
            if( _plog.canLogPerformance() ) {
                final long elapsedTime = System.currentTimeMillis() - startTime;
                // A second check with the measured duration decides whether this particular call
                // is recorded.
                if( _plog.canLogPerformance( elapsedTime )) {
                    _plog.performance( elapsedTime, "AssignedProductInterfaceBean::createAssignedProduct" );
                }
            }
        }
    }

    /**
     * Mirrors createAssignedProduct with the update request and delegate method.
     */
    public UpdateAssignedProductResponse updateAssignedProduct( UpdateAssignedProductRequest parameter, Context context ) throws ValidationException, ProcessingException
    {
        enforceServerStarted();

        long startTime = 0;
        if( _plog.canLogPerformance() ) {
            startTime = System.currentTimeMillis();
        }
        try {
            if ( parameter == null ) {
                throw new ValidationException( "Input parameter is empty" );
            }
            if ( context == null ) {
                throw new ValidationException( "Context is empty" );
            }

            AssignedProductInterfaceEx ifc = (AssignedProductInterfaceEx)Factory.CreateAnon(AssignedProductInterfaceCls.class);
            ifc.setSessionContext(sessionContext);

            return (UpdateAssignedProductResponse) ifc.updateAssignedProduct(parameter, context);
        }
        finally {
            if( _plog.canLogPerformance() ) {
                final long elapsedTime = System.currentTimeMillis() - startTime;
                if( _plog.canLogPerformance( elapsedTime )) {
                    _plog.performance( elapsedTime, "AssignedProductInterfaceBean::updateAssignedProduct" );
                }
            }
        }
    }
    
    /**
     * Shared guard for both operations, reporting start-up in progress as a ProcessingException.
     */
    private void enforceServerStarted() throws ProcessingException {
		if( !Bootstrap.isStarted(false) ) {
		    throw new ProcessingException("Mellano Ordering server has not finished its start-up. Please try again later.");
		}
	}
}
