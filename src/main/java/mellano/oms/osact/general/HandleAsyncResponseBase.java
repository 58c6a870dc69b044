package mellano.oms.osact.general;

import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.async.AsyncMessageSubscription;
import mellano.ofc.async.AsyncResponseManager;
import mellano.ofc.async.ExternalMessage;
import mellano.ofc.async.exceptions.AsyncMessageHandlingException;
import mellano.ofc.async.lib.SubscribeInput;
import mellano.ofc.async.lib.SubsriptionRole;
import mellano.ofc.process.ExternalResponse;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ActivityCompletionStatusTP.ActivityCompletionStatus;

import com.mellano.ordering.mapping.AsyncMsgHandlerBase;

import java.util.Iterator;
import java.util.List;

/** 
 * Abstract implementation of the activity handling asynchronous responses.
 * It implements the getSubscriber() and processAsyncResponse() asynchronous interfaces.
 */
 public abstract class HandleAsyncResponseBase
            extends AutomaticActivity
            implements AbstractBusinessObject
{
    // private properties
    private static Log _log = LogManagerFactory.get().find(HandleAsyncResponseBase.class);
    /**
     * The messages of one call: those that the manual handling gives, else those that came for the
     * subscription, which handleExternalMessages takes and drops once handled.
     */
    private List<ExternalMessage> messages = null;

    // Util protected methods
    protected List<ExternalMessage>                  getExternalMessages()
    {
        return messages;
    }
    
    protected void                                   setExternalMessages(List<ExternalMessage> list)
    {
        messages = list;
    }

    protected abstract AsyncMsgHandlerBase           getMessageHandler();
    
    protected abstract String                        getMessageType();
    
    protected abstract String                        retrieveCorrelationID();
    
    protected abstract boolean                       isCompletionStatus(ActivityCompletionStatus activityStatus);
    
    
    /**
     * Always requests the form to be prompted.
     * @param ioIsToPromptForm
     * @return
     */
    public ErrorCode load(BooleanHolder ioIsToPromptForm)
    {
        // Always asks for the form to be prompted.
        ioIsToPromptForm.value = true;
        
        return ErrorCode.successCN;
    }
    
     /**
     * Hook for subclasses; returns success by default.
     * @return
     */
    protected ErrorCode onBeforeProcessingMessage()
    {
        return ErrorCode.successCN;
    }  
    
    /**
     * Override the onBeforeSemiFinal method to be invoked before the activity waits in semi final mode
     * @return
     */
    protected ErrorCode onBeforeSemiFinal()
    {        
        return ErrorCode.successCN;
    }
    
    /**
     * Processes the external message.
     * @param i_extMsg
     * @throws AsyncMessageHandlingException
     */
    protected void processExternalMessage(ExternalMessage i_extMsg) throws AsyncMessageHandlingException
    {
        try
        {
            // Set the StepInstanceId into the message
            i_extMsg.setStepInstanceId(getStepInstanceIdVal());
            
            getMessageHandler().handleMessage(
                                    i_extMsg,
                                    getorderActionRef(),
                                    this);
                      
            // print out the message info.
            _log.info("*****************************************");
            _log.info("****  processMessage ID = " + i_extMsg.getMessageId() + " ****");
            _log.info("*****************************************");
            
        }
        catch(AsyncMessageHandlingException e)
        {
            // log the failure and rethrow the exception.
            _log.error("Failed to process message with ID: " + i_extMsg.getMessageId());
                // Rethrown so handleExternalMessages turns it into message 1000394 and errorCN.
                throw e;
        }
    }
    
        /**
     * Responsible for global completion of asynchronous activity processing.
     * @param i_activityCompleteonStatus
     * @param i_subscInput
     * @param oCompleteActivityH
     * @param oCompletionStatusH
     * @return
     */
    protected ErrorCode unsubscribeAndComplete(ActivityCompletionStatus i_activityCompleteonStatus,
                                             SubscribeInput i_subscInput,
                                             BooleanHolder oCompleteActivityH,
                                             ActivityCompletionStatusHolder oCompletionStatusH)
    {
        AsyncResponseManager asyncManager = AsyncResponseManager.getInstance();
                                                 
        try
        {
            // A status that counts as completion voids the subscription; any other status only
            // unsubscribes.
            if(isCompletionStatus(i_activityCompleteonStatus))
            {
                // Void the subscription.
                asyncManager.voidSubscription(i_subscInput);
            }
            else
            {
                // Remove only the subscription.
                asyncManager.unsubscribeFromAsyncMsgs(i_subscInput);
            }
                                                    
            // Set the activity completion status.
            oCompletionStatusH.value = i_activityCompleteonStatus;
            
            // Complete the activity.
            oCompleteActivityH.value = true;
        }
        catch(Exception e)
        {
            // Log the failure.
            _log.error(this.getClass().getName() + " activity: " +
                         "Problems occures during unsubscribing from AsyncMsgs.");
            return ErrorCode.errorCN;
        }
        
        return ErrorCode.successCN;
    }    
    
    
    //
    // Implements the AsyncResponse asynchronous interfaces.
    // ###############################################################
    //
    /**
     * getSubscriber.
     *
     * @return     mellano.ofc.async.lib.SubscribeInput.
     */
    public SubscribeInput getSubscriber()
    {
        // The key fields are the message type, correlation ID and step instance ID in the Receiver
        // role; findSubscription, subscribeToAsyncMsgs and the unsubscribe calls must all get
        // equal inputs to reach the same subscription.
        SubscribeInput subscInput = new SubscribeInput();
        subscInput.setMsgType(getMessageType());
        subscInput.setCorrelationId( retrieveCorrelationID());
        subscInput.setReceiverId(getStepInstanceIdVal());
        subscInput.setRole(SubsriptionRole.Receiver);
        
        return subscInput;
    }
    
    protected ActivityCompletionStatus getCompleteonStatus(AsyncMessageSubscription i_subscription)
    {
        // A missing or invalid subscription counts as Success, so the activity can still complete
        // when there is nothing to wait on.
        if(i_subscription == null || !i_subscription.isValid())
        {
            return ActivityCompletionStatusTP.Success;
        }
        
        String _completionStatus = i_subscription.getActCompletionStatus();
        // A null or empty code maps to null, meaning the activity is not complete yet; any other
        // code is looked up in the completion status domain.
        return (_completionStatus == null || _completionStatus.equals("")) ? null :
            (ActivityCompletionStatus)ActivityCompletionStatusTP.
            def.findByCode(_completionStatus);       
    }
    
    protected boolean shouldBeCompleted(AsyncMessageSubscription i_subscription)
    {
        // Any non-null completion status, including Success for a missing subscription, means the
        // activity should complete.
        return (getCompleteonStatus(i_subscription) != null);
    }
    
    protected List<ExternalMessage>    findUnprocessedMessages(List<ExternalMessage> i_processedMsgs)
    {
        List<ExternalMessage> newMsgList = null;
        
        try
        {
            // First, we should get the most actial list of external messages
            newMsgList =  
            AsyncResponseManager.getInstance().subscribeToAsyncMsgs(getSubscriber());
        }
        catch(Exception e)
        {
            _log.error(this.getClass().getName() + " activity: " +
                         "Failed to fetch the external messages: " + e.getMessage());
            // A failed fetch and an empty result both yield null, so callers cannot tell them
            // apart.
            return null;
        }
        
        if(newMsgList == null || newMsgList.isEmpty())
        {
            return null;
        }
        
        // Now, we need to prune out the already processed messages from the above list
        for(Iterator itr = newMsgList.iterator(); itr.hasNext();)
        {
            ExternalMessage newMsg = (ExternalMessage)itr.next();
            
            for(ExternalMessage procMsg : i_processedMsgs)
            {
                // Removes, in place, every message in the freshly fetched list whose ID matches a
                // processed message; i_processedMsgs must not be null.
                if(newMsg.getMessageId() == procMsg.getMessageId())
                {
                    itr.remove();
                }
            }
        }
        
        return newMsgList;
    }
    
    /**
     * inner method to handle the external message.
     * The messages are handled one by one until the subscription
     * carries a completion status.
     * Without messages, the activity waits in Semi Final state.
     * @param oCompleteActivityH
     * @param oCompletionStatusH
     * @return
     */
    protected ErrorCode handleExternalMessages(BooleanHolder oCompleteActivityH,
                                                        ActivityCompletionStatusHolder oCompletionStatusH)
    {
                try
                {
            AsyncResponseManager _asyncManager = AsyncResponseManager.getInstance();
                    
            SubscribeInput _subscInput = getSubscriber();
            AsyncMessageSubscription _subscription = null;
            ActivityCompletionStatus _actCompletionStatus = null;
            
            _subscription = _asyncManager.findSubscription(_subscInput);
            
            if(_subscription == null || !_subscription.isValid())
            {
                oCompletionStatusH.value = ActivityCompletionStatusTP.Success;
                oCompleteActivityH.value = true; // Just complete activity
                
                return ErrorCode.successCN;
            }
            
            _actCompletionStatus = getCompleteonStatus(_subscription);
            
                    // The subscription already carries a completion status, so the activity
                    // completes without handling any messages.
                    if(_actCompletionStatus != null)
                    {
                        return unsubscribeAndComplete(_actCompletionStatus, _subscInput,
                                                      oCompleteActivityH, oCompletionStatusH);
                    }
            
            List<ExternalMessage>   messages = this.getExternalMessages();
            
            // The manager is queried when no message is given (the manual handling gives its own).
            if(messages == null || messages.isEmpty())
            {
                messages = _asyncManager.subscribeToAsyncMsgs(_subscInput);
            }
                    
                    if(messages != null && !messages.isEmpty())
                    {
                        // Kept while they are handled.
                        setExternalMessages(messages);
                        
                        for(ExternalMessage msg : messages)
                        {
                            processExternalMessage(msg);
                            // Stops after the message whose handling puts a completion status on
                            // the subscription, leaving later messages unprocessed in this call;
                            // this relies on the same subscription object reflecting that status.
                            if(shouldBeCompleted(_subscription))
                            {
                                break;
                            }
                        } // end for
                        // handled: a later call takes the messages that come after them
                        setExternalMessages(null);
                        
                        _actCompletionStatus = getCompleteonStatus(_subscription);
                        if(_actCompletionStatus != null)
                        {
                            return unsubscribeAndComplete(_actCompletionStatus, _subscInput,
                                    oCompleteActivityH, oCompletionStatusH);
                        }
                    }
                    else
                    {
                        // Its return code is ignored; the activity goes on waiting either way.
                        onBeforeSemiFinal();
                        
                        // Show information message to the user
                        _log.info("Activity will wait for the external messages in Semi Final state.");
                    } // end if(messages != null || !messages.isEmpty()
            
            // Without a completion status the holders stay unset, so the activity does not
            // complete and keeps waiting.
            return ErrorCode.successCN;
            
                }
                catch(Exception e)
                {
                    // Just write into the message stack.
                    IlMessage message = new IlMessage(1000394,
                                                           getLogicalName(), e.getMessage());
                    IlSession.getSession().getMessageStack().push(message);

                    setExternalMessages(null);
                    return ErrorCode.errorCN;
                }
            }


    
    /**
     * processExternalMessages.
     *
     * @param      oCompleteActivityH indication to "complete activity".
     * @param      oCompletionStatusH completionStatus if the parameter above is true.
     * @return     Error status.
     */
    public ErrorCode processExternalMessages(BooleanHolder oCompleteActivityH,
                                             ActivityCompletionStatusHolder oCompletionStatusH)
    {
        return handleExternalMessages(oCompleteActivityH,
                                      oCompletionStatusH);
    }
    
       
    //
    // implements the run() method.
    // ###############################################################
    //
    
    public ErrorCode run(BooleanHolder oCompleteActivityH,
                         ActivityCompletionStatusHolder oCompletionStatusH)
    {
        // run and processExternalMessages share the same handling, so the first run and later
        // message deliveries behave alike.
        return handleExternalMessages(oCompleteActivityH,
                                      oCompletionStatusH);
    }

    /**
     * 
     * Not supported; subclasses handle external messages instead.
     * @param i_extResponse
     * @param oCompleteActivityH
     * @param oCompletionStatusH
     * @return
     */
    public ErrorCode processAsyncResponse( ExternalResponse                  i_extResponse,
                                           BooleanHolder                     oCompleteActivityH,
                                           ActivityCompletionStatusHolder    oCompletionStatusH)
    {
        // Always throws; activities built on this class receive responses through
        // processExternalMessages instead.
        throw new AssertionException("This activity " + this.getClass().getName() +
                                     " needs to implement " +
                                     " handleExternalMessage() method instead of processAsyncResponse()");
    }    
}
