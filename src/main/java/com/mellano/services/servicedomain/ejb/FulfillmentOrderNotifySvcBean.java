/*
 * Handles a fulfillment order item notification inside a stateless session bean. It pushes an EPI
 * session context and attaches the bean's session context. It then creates
 * NotifyFulfillmentOrderService through Factory, gives it the application context and the
 * notification, and executes it. Runtime exceptions pass out unchanged, and checked ones are
 * wrapped in UndeclaredThrowableException. The pushed context is popped in finally.
 */
package com.mellano.services.servicedomain.ejb;

import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiStatelessSessionBean;
import mellano.epi.session.InvalidSessionIdException;
import mellano.oms.infra.Factory;

import com.mellano.ordering.services.fulfillment.NotifyFulfillmentOrderService;
import com.mellano.services.common.ApplicationContext;
import com.mellano.services.servicedomain.FulfillmentOperationResponse;

import java.lang.reflect.UndeclaredThrowableException;

import javax.ejb.CreateException;

/**
 * Stateless session bean that passes fulfillment order item notifications
 * to the NotifyFulfillmentOrderService.
 */
public class FulfillmentOrderNotifySvcBean extends EpiStatelessSessionBean {

	/**
	 * In this method we received notification from the system
	 */
	
	public void notifyFulfillmentOrderItem(ApplicationContext appCtx,FulfillmentOperationResponse fplItem) {
		try {	
			// Pushed first, so the pop in finally balances it; the pop also runs if this push
			// throws.
			pushEpiSessionContext();
			EpiSessionContext.setEJBContext(getSessionContext());
			NotifyFulfillmentOrderService srv =  
                    (NotifyFulfillmentOrderService) Factory.CreateAnon(NotifyFulfillmentOrderService.class); 
                
                srv.setAppCtx(appCtx); 
                srv.setNotification(fplItem);
                srv.execute();         
		} catch (RuntimeException e) {
            // Rethrown as is, so only checked exceptions reach the wrapping below.
            throw e;
        } catch (Exception e) {
            // The method declares no checked exceptions, so they are wrapped unchecked.
            throw new UndeclaredThrowableException(e);
        }
        finally {
            try 
            {
                popEpiSessionContext();
            } 
            catch (InvalidSessionIdException e) {
               // A failed pop is printed rather than thrown, so it does not replace an exception
               // already leaving the method.
               e.printStackTrace();
            }
        }
		
	}
	
    public void ejbCreate() throws CreateException {}
}
