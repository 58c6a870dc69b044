/*
 * Validates orders and order actions by throwing typed exceptions, each carrying an IlMessage
 * built from a numeric message id plus the reference number, product name or status text. The
 * check methods each test one kind of condition. validateOrder and validateOrderAction run those
 * checks in a fixed order and rethrow any failure as the same exception type with a message keyed
 * by the entity's reference number. Whether submitted-state checks apply depends on
 * SalesChannelBehaviorRef for the user's sales channel; a null channel skips them. Callers share
 * one lazily created instance through the synchronized getInstance.
 */
package mellano.oms.ocs;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.exceptions.OmsEntityLockedException;
import mellano.oms.infra.exceptions.OmsIllegalEntityStateException;
import mellano.oms.ocs.exceptions.OmsOrderActionIsCancelledException;
import mellano.oms.ocs.exceptions.OmsOrderActionIsCompletedException;
import mellano.oms.ocs.exceptions.OmsOrderActionIsSubmitedException;
import mellano.oms.ocs.exceptions.OmsOrderIsCancelledException;
import mellano.oms.ocs.exceptions.OmsOrderIsCompletedException;
import mellano.oms.ocs.exceptions.OmsOrderIsSubmittedException;
import mellano.oms.ocs.exceptions.OmsOrderNegotiationCompletedException;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;

import java.util.Locale;

/**
 * CheckDataServices is a service that is used by the  OCS service to validate
 * its input and state.
 * this class is now singleton business it is used by other OCS services
 */
public class CheckDataServices {
    //
    // Constructors

    /**
     * ctor for the CheckDataServices
     */
    public CheckDataServices() {
    }
    
    //
    // Public Methods
    
    
	private static CheckDataServices instance = null;
	
	/**
	 * gets an instance of the class
	 */
	public static synchronized CheckDataServices getInstance() {
		// The method is synchronized, so concurrent first calls still lead getInstance to create
		// at most one shared instance.
		if (instance == null) {
			// The object comes from Factory.CreateAnon and is cast; if Factory returned some other
			// type, this cast would throw ClassCastException.
			instance = (CheckDataServices)Factory
			               .CreateAnon(CheckDataServices.class);
		}
		return instance;
	}

    
    
    
    /**
     * this method validate that the order is in the right status according to
     * sales Channel behavior return an exception when the order is not valid 
     * to do nothing 
     */
    public void checkValidOrderStatus(OmOrder order
    		,String userSalesChannel)
    throws OmsOrderIsCancelledException,OmsOrderIsSubmittedException
    {
    	// The status is compared by reference against the OrderStatusTP constants below.
    	OrderStatusTP.OrderStatus status=order.getorderStatus();
    	String refNumb = null;
    	boolean isCheckIfOrderSubmitted = false;
    	if ( userSalesChannel != null ) {
    		// With a null channel the flag stays false, so the submitted check is skipped but the
    		// CA check still runs.
    		isCheckIfOrderSubmitted = SalesChannelBehaviorRef.isCheckIfOrderSubmitted(userSalesChannel);
    	}
    	// For example, a channel whose behavior requires the check plus status SB throws
    	// OmsOrderIsSubmittedException; the same order with a null channel passes here and the
    	// method returns normally.
    	if( ( isCheckIfOrderSubmitted  )
    		&&
    		(
    		 (status == OrderStatusTP.SB) || (status==OrderStatusTP.DO)
    		)
    	  )
    	{    	
    		refNumb = order.getReferenceNumberVal();
    		IlMessage msg = new IlMessage(1000195, refNumb);
			throw new OmsOrderIsSubmittedException(msg);
    	}
    	// This check does not depend on the sales channel, so a CA order fails for every caller.
    	if(status==OrderStatusTP.CA)
    	{
    		refNumb = order.getReferenceNumberVal();
    		IlMessage msg = new IlMessage(1000200, refNumb);
			throw new OmsOrderIsCancelledException(msg);
    	}
    	
    }    
   
    /**
     * this method return exception if the order action is cancelled or complete
     * @throws OmsOrderActionIsCancelledException
     * @throws OmsOrderActionIsCompletedException
     */
    public void checkValidOrderActionStatus(OmOrderAction oa)
    throws OmsOrderActionIsCancelledException, OmsOrderActionIsCompletedException
    
    {
    	// Only CA and DO throw; every other status returns normally. The product name is read from
    	// the related item only on these failure paths.
    	OrderActionStatusTP.OrderActionStatus status=oa.getStatus();    	
    	String productName =null; 	
    	if(status==OrderActionStatusTP.CA)
    	{
    		productName = oa.getAPITEM_RELVal().getProductName(); 
    		 
    		IlMessage msg = new IlMessage(1000196, productName);
			throw new OmsOrderActionIsCancelledException(msg);
    	}    	
    	else if(status==OrderActionStatusTP.DO)
    	{
    		productName = oa.getAPITEM_RELVal().getProductName();
    		
    		IlMessage msg = new IlMessage(1000197, productName);
    		throw new OmsOrderActionIsCompletedException(msg);
    	}
    	
    }  
 
    
    /**
     * checkOrderCompletedByTakeOver 
     * When the user's sales channel checks for submitted orders and the order
     * was taken over by another sales channel, an exception is thrown unless
     * the order is still in status IN or EX.
     * @param order
     * @param userSalesChannel
     * @throws OmsOrderNegotiationCompletedException
     */
    public void checkOrderCompletedByTakeOver(OmOrder order
    			,String userSalesChannel
                )throws OmsOrderNegotiationCompletedException 
    {
    	boolean isCheckIfOrderSubmitted = false;
    	if ( userSalesChannel != null ) {
    		// If the channel is null or its behavior does not require the submitted check, the
    		// method returns at once.
    		isCheckIfOrderSubmitted = SalesChannelBehaviorRef.isCheckIfOrderSubmitted(userSalesChannel);
    	}
    	if ( !isCheckIfOrderSubmitted ) {
    		return;
    	}
    	
    	String orderCurrentSC = order.getCurrentSalesChannelVal();
    	String orderOriginalSC = order.getSalesChannelVal();
    	
    	// Matching current and original channels means no take-over happened, so the status is
    	// never looked at.
    	if ( orderCurrentSC.equals( orderOriginalSC ) ) {
    		return;
    	}
    	else {
	    	// After a take-over only IN and EX pass. For example, current channel "CC", original
	    	// "SS" and status SB throws with the reference number and the decoded SB text.
	    	if (    (!(order.getOrderStatusVal() == OrderStatusTP.IN))
	    		  &&
	    		  (!(order.getOrderStatusVal() == OrderStatusTP.EX))
	    	   )
	    	{	    		
	    		String orderRefID       = order.getReferenceNumberVal();
	    		// The session locale picks the language of the status text in the message, with
	    		// English used when no locale is set.
	    		Locale locale = IlSession.getSession().getLocale();
	    		if ( locale == null ) {
	    			locale = Locale.ENGLISH;
	    		}
	    		OrderStatusTP.OrderStatus orderStatus = order.getOrderStatusVal();
	    		String statusDecode = orderStatus.getDecode( locale);
	    		if ( statusDecode == null ) {
	    			// no decode for the session locale, fall back to English
	    			statusDecode = orderStatus.getDecode( Locale.ENGLISH );
	    		}
	    		
	    		// This message takes two arguments, the reference number and the readable status,
	    		// unlike the one-argument messages elsewhere.
	    		IlMessage ilMessage = new IlMessage(1000202, orderRefID, statusDecode);
	            throw new OmsOrderNegotiationCompletedException(ilMessage);
	    	}                         	
    	}
    }
	
	
	/**
     * validateOrder Validates Order information
     * @throws OmsOrderIsCompletedException
     * @throws OmsOrderIsCancelledException
     * @throws OmsOrderIsSubmittedException
     */
    public void validateOrder(OmOrder i_order,String i_userSalesChannel) 
    	throws OmsOrderNegotiationCompletedException,OmsOrderIsCancelledException, 
    		   OmsOrderIsSubmittedException, OmsEntityLockedException, OmsOrderIsCompletedException                            
    {
    	// The checks run in this order: take-over, sales-channel permission, done, then status, so
    	// the first failing check decides the exception.
    	boolean isAllowedBySC = false;
    	boolean isOrderDone   = false;
    	
    	String orderID = i_order.getReferenceNumberVal();
    	try {    		    	
    		checkOrderCompletedByTakeOver(
    									 i_order
    									 ,i_userSalesChannel
    								); 			          
	    } catch (OmsOrderNegotiationCompletedException once) {						
			// The take-over exception is replaced with one keyed only by the order reference
			// number. The status text and the original exception are not carried over.
			IlMessage msg =			    	
				new IlMessage(1000388, orderID);
			throw new OmsOrderNegotiationCompletedException(msg);
		}
	
    	// Orders that the user's sales channel may not touch are reported as locked, not as a
    	// status problem.
    	isAllowedBySC = i_order.isAllowedBySalesChannel();
    	if(false == isAllowedBySC) {
    		
    		IlMessage msg =			    	
    			new IlMessage(3066, orderID);
			throw new OmsEntityLockedException(msg);
    	}
    
    	// isDone is checked before the status checks, so a done order is reported as completed
    	// before any submitted or cancelled result.
    	isOrderDone = i_order.isDone();
    	if(isOrderDone)
    	{
    		
    		IlMessage msg =			    		    	    	
    	    	new IlMessage(1000386,orderID);
    		throw 
    		   new OmsOrderIsCompletedException(msg);		    
    	}
    	try {
			// Both exceptions from checkValidOrderStatus are caught and rethrown as the same type
			// with new order-level message ids.
			this.checkValidOrderStatus(i_order,i_userSalesChannel);
	    } catch (OmsOrderIsCancelledException oice) {
		   

			IlMessage msg =			    		    	    	
				new IlMessage(1000389,orderID);
			throw new OmsOrderIsCancelledException(msg);
		   
	    } catch (OmsOrderIsSubmittedException oise) {
		  
			IlMessage msg =			    		    	    	
		    	new IlMessage(1000384, orderID);
			throw new OmsOrderIsSubmittedException(msg);
		 
	    }
    }
                            
    /**
     * validateOrderAction Validates OrderAction information
     * @throws OmsOrderActionIsCancelledException
     * @throws OmsOrderActionIsCompletedException
     * @throws OmsOrderActionIsSubmitedException
     * @throws OmsIllegalEntityStateException
     */
    public void validateOrderAction(OmOrderAction i_orderAction) 
    	throws OmsOrderActionIsCancelledException,OmsOrderActionIsCompletedException, 
               OmsOrderActionIsSubmitedException, OmsIllegalEntityStateException
    {
   	
    	String orderActionID = i_orderAction.getReferenceNumberVal();
    	// DE counts as already submitted only while the process has not started. A DE order action
    	// whose process has started gets past this check.
    	if(false == i_orderAction.getIsProcessStarted() )
    	{
    	   	if( i_orderAction.getStatus() == OrderActionStatusTP.DE )
        	{

        		
        		IlMessage msg =			    		    	    	
    		    	new IlMessage(1000385, orderActionID);

        		throw 
            	   new OmsOrderActionIsSubmitedException(msg);		    
        	}
    	}
    	
    	// AM and BA are rejected as an illegal entity state before the cancelled and completed
    	// checks run.
    	if( ( i_orderAction.getStatus() == OrderActionStatusTP.AM )
    	 		||
    		( i_orderAction.getStatus() == OrderActionStatusTP.BA ) )
    	{

    		IlMessage msg =			    		    	    	
		    	new IlMessage(1000392, orderActionID);

    		throw 
    		  new OmsIllegalEntityStateException(msg);		    
    	}
    	

       	try {
			// Cancelled and completed failures are rethrown as the same types, with messages keyed
			// by the order action's reference number instead of the product name.
			this.checkValidOrderActionStatus(i_orderAction);
	    } catch (OmsOrderActionIsCancelledException oaice) {
		 

			IlMessage msg =			    		    	    	
    	    	new IlMessage(1000390, orderActionID);

			throw 
			  new OmsOrderActionIsCancelledException(msg);
		  
	    } catch (OmsOrderActionIsCompletedException oaicompe) {
		  

			IlMessage msg =			    		    	    	
		    	new IlMessage(1000387, orderActionID);

			throw 
			  new OmsOrderActionIsCompletedException(msg);
		   
	    }
    }
    
	
	
    


}
