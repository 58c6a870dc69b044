/*
 * Static checks that drive the AsyncResponseManager singleton and report outcomes in a
 * CommonResult. The subscribe, unsubscribe and void checks share one flow: run the operation,
 * clear the AsyncMessageSubscription cache, look the subscription up again and copy the record's
 * fields into a SubscriptionInput. That copy is stored under "MessageSubscription", with the
 * record's validity under "IsValid". The response check only runs handleResponse with
 * AsyncTestMsgHandler. Caught exceptions are printed and rethrown, so failures reach the caller
 * unchanged.
 */
package mellano.oms.osact.general;

import mellano.epi.reflect.CacheUtility;
import mellano.ofc.async.AsyncMessageSubscription;
import mellano.ofc.async.AsyncResponseManager;
import mellano.ofc.async.ExternalMessage;
import mellano.ofc.async.exceptions.AlreadyHandledSubscriptionException;
import mellano.ofc.async.exceptions.AsyncMessageHandlingException;
import mellano.ofc.async.exceptions.NoSenderSubscriptionFoundException;
import mellano.ofc.async.exceptions.SenderSubscriptionCreationException;
import mellano.ofc.async.lib.FindSubscriptionInput;
import mellano.ofc.async.lib.SubscribeInput;
import mellano.ofc.async.lib.SubsriptionRole;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import java.util.List;

public class AsyncResponseManagerTest {

	/**
	 * AlreadyHandledSubscriptionException is declared but not caught, so it propagates without
	 * being printed.
	 */
	public static RemoteResult checkSubscribeToAsyncMsgs(
			SubscriptionInput input) throws AlreadyHandledSubscriptionException, 
			SenderSubscriptionCreationException, NoSenderSubscriptionFoundException
	{
		CommonResult result = new CommonResult();
        try
        {
        	SubscribeInput subscribeInput = convertToSubscribeInput(input);
        	
        	List<ExternalMessage> externalMessages = AsyncResponseManager.getInstance().subscribeToAsyncMsgs(subscribeInput);
        	
        	// A non-null list, even an empty one, counts as pending messages.
        	if (externalMessages != null)
        		result.setResult("PendingMessagesExist", Boolean.TRUE);
        	else
        		result.setResult("PendingMessagesExist", Boolean.FALSE);     			
        } 
        catch(SenderSubscriptionCreationException  e) 
        {
        	e.printStackTrace();
        	throw e;
        }
        catch(NoSenderSubscriptionFoundException  e)
        {
        	e.printStackTrace();
        	throw e;
        }
		
		AsyncMessageSubscription res =  null;
        //clear the cache 
        CacheUtility.clearCache(AsyncMessageSubscription.class);      
        
        //find mapping record
        res =  AsyncResponseManager.getInstance().findSubscription(convertToSubscribeInput(input));
        
        // When no record is found, the result holds only PendingMessagesExist.
        if (res!=null)
        {
        	SubscriptionInput messageSubscription = new SubscriptionInput(); 
        	messageSubscription.setMsgType(res.getMessageType());
        	messageSubscription.setCorrelationId(res.getCorrelationId());
        	messageSubscription.setReceiverId(res.getReceiverId());
        	messageSubscription.setSenderId(res.getSenderId());
        	
			result.setResult("MessageSubscription",messageSubscription);
			result.setResult("IsValid",new Boolean(res.isValid()));                
        }        
		return result;	
	} 
	
	/**
	 * Copies the four identifiers as they are and maps the role string to the enum by exact name
	 * match. For example, "Receiver" becomes Receiver, but "receiver" or any unknown value leaves
	 * the role unset. A null role throws NullPointerException.
	 */
	private static SubscribeInput convertToSubscribeInput(SubscriptionInput input)
	{
		SubscribeInput subscribeInput = new SubscribeInput();
		
        subscribeInput.setCorrelationId(input.getCorrelationId());
        subscribeInput.setMsgType(input.getMsgType());
        subscribeInput.setReceiverId(input.getReceiverId());
        subscribeInput.setSenderId(input.getSenderId());
        
        String role = input.getRole();
        
        if (role.equals(SubsriptionRole.Sender.name()))
        	subscribeInput.setRole(SubsriptionRole.Sender);
        else if (role.equals(SubsriptionRole.Receiver.name()))
        	subscribeInput.setRole(SubsriptionRole.Receiver);
        else if (role.equals(SubsriptionRole.Both.name()))
        	subscribeInput.setRole(SubsriptionRole.Both);
        
		return subscribeInput;
		
	}
	
	/**
	 * The record may still be found after unsubscribing. IsValid then reports its state.
	 */
	public static RemoteResult checkUnsubscribeToAsyncMsgs(
			FindSubscriptionInput input) throws NoSenderSubscriptionFoundException, 
			AlreadyHandledSubscriptionException
	{
		CommonResult result = new CommonResult();       
        try
        {
        	AsyncResponseManager.getInstance().unsubscribeFromAsyncMsgs(input);   
        	
        } 
        catch(NoSenderSubscriptionFoundException  e)
        {
        	e.printStackTrace();
        	throw e;
        } 
        catch(AlreadyHandledSubscriptionException  e)
        {
        	e.printStackTrace();
        	throw e;
        }
        
        AsyncMessageSubscription res =  null;
        //clear the cache 
        CacheUtility.clearCache(AsyncMessageSubscription.class);      
        
        //find mapping record
        res =  AsyncResponseManager.getInstance().findSubscription(input);
        
        if (res!=null)
        {
        	SubscriptionInput messageSubscription = new SubscriptionInput(); 
        	messageSubscription.setMsgType(res.getMessageType());
        	messageSubscription.setCorrelationId(res.getCorrelationId());
        	messageSubscription.setReceiverId(res.getReceiverId());
        	messageSubscription.setSenderId(res.getSenderId());
        	
			result.setResult("MessageSubscription",messageSubscription);
			result.setResult("IsValid",new Boolean(res.isValid()));                
        }        
		return result;	
	}
	
	/**
	 * Same flow as the unsubscribe check, using voidSubscription.
	 */
	public static RemoteResult checkVoidSubscription(FindSubscriptionInput input) throws NoSenderSubscriptionFoundException, 
																						 AlreadyHandledSubscriptionException
	{
		CommonResult result = new CommonResult();       
        try
        {
        	AsyncResponseManager.getInstance().voidSubscription(input);     			
        } 
        catch(NoSenderSubscriptionFoundException  e)
        {
        	e.printStackTrace();
        	throw e;
        }
         
        catch(AlreadyHandledSubscriptionException  e)
        {
        	e.printStackTrace();
        	throw e;
        }
        
        AsyncMessageSubscription res =  null;
        //clear the cache 
        CacheUtility.clearCache(AsyncMessageSubscription.class);      
        
        //find mapping record
        res =  AsyncResponseManager.getInstance().findSubscription(input);
        
        if (res!=null)
        {
        	SubscriptionInput messageSubscription = new SubscriptionInput(); 
        	messageSubscription.setMsgType(res.getMessageType());
        	messageSubscription.setCorrelationId(res.getCorrelationId());
        	messageSubscription.setReceiverId(res.getReceiverId());
        	messageSubscription.setSenderId(res.getSenderId());
        	
			result.setResult("MessageSubscription",messageSubscription);
			result.setResult("IsValid",new Boolean(res.isValid()));                
        }        
		return result;	
	}
	
	/**
	 * The result is returned empty. Success or failure is visible only through whether an
	 * exception is thrown.
	 */
	public static RemoteResult checkHandleResponse(TestMessageData input) throws AsyncMessageHandlingException
	{
		CommonResult result = new CommonResult();
		AsyncTestMsgHandler msgHandler = new AsyncTestMsgHandler();
		
       try
       {
    	   AsyncResponseManager.getInstance().handleResponse(input, msgHandler);    			
       } 
       catch (AsyncMessageHandlingException e) 
       {  				
			e.printStackTrace();
			throw e;      	
       }
       return result;
	}
}
