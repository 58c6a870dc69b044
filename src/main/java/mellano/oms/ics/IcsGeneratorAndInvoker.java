package mellano.oms.ics;

import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.IdGen;
import mellano.epi.xml.CreateException;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.internal.GrammarElement;
import mellano.oms.connector.IlConnectorBase;
import mellano.oms.hubproxy.HubProxyException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osmediation.AsyncService;
import mellano.oms.simulator.XmlUtils;

/**
 * ICS XML Generator and Invocation Framework
 *
 * This abstract class has to be subclassed for different ICS interfaces.
 * It provides a default implementation to invoke the asynchronous service.
 */
public abstract class IcsGeneratorAndInvoker {
    
    /**
     * The CSC operation that invokes this component
     */
    protected static final String OPERATION_CODE = "ICSGI";
    
    /**
     * Logger instance
     */
    protected static Log log = LogManagerFactory.get().find(IcsGeneratorAndInvoker.class);
    
    /**
     * Order Action on which this class is working
     */
    private OmOrderAction orderAction;

    /**
     * OrderAction Type Codes
     */ 
    public static final int CHANGE = 1;
    /**
     * Only SET_PORTIN_NUMBER has an implementation in get; CHANGE yields null.
     */
    public static final int SET_PORTIN_NUMBER = 2;
    
    /**
     * Creates the XML for the ICS request
     *
     * @return XML String
     */
    protected abstract String createRequest(OmOrderAction orderAction)throws IllegalValueException;

     /**
     * Creates the context information for the ICS request
     *
     * @return XML String
     */    
    protected abstract String createContext(OmOrderAction orderAction) throws CreateException, IllegalValueException;

    /**
     * Sets the OrderAction on which this object has to work.
     *
     * @param orderAction OmOrderAction object
     */
    public void setOrderAction(OmOrderAction orderAction) {
        this.orderAction = orderAction;
    }

    /**
     * Calls the Asynchronous service invocation method
     *
     * @param xml XML String
     * @param context context XML String
     *
     * @throws HubProxyException
     */
    private void invoke(String xml, String context) throws HubProxyException
    {
        // A new AsyncService is created for each call, and the request is sent with null as the
        // first and last arguments.
        AsyncService serviceObj = (AsyncService)Factory.CreateAnon(AsyncService.class);
        serviceObj.doRequest(null, xml, context, null);
    }

    /**
     * Factory to get the concrete implementation of this class based on
     * the OrderActionType 
     *
     * @param orderActionType OrderAction type
     *
     * @return IcsGeneratorAndInvoker, or null when the type has no implementation
     */
    public static IcsGeneratorAndInvoker get(int orderActionType) {
       IcsGeneratorAndInvoker obj = null;
	    
		// Any type other than SET_PORTIN_NUMBER, including CHANGE, returns null, so callers must
		// check the result.
		switch(orderActionType){
		    case SET_PORTIN_NUMBER: 
                                          obj = (IcsGeneratorAndInvoker)Factory.CreateAnon(SetPortInNumberIcs.class);
		         		          break; 		        									
			//other types have no implementation
			
		}	    	      
		return obj;
    }

    /**
	 * Generates and Invoke the ICS request
	 *
	 * return ErrorCode
	 */
    protected ErrorCode generateAndInvokeRequest()
    {
        /**
         * This method builds the request and the context based on the OrderAction by 
         * calling child class methods. Then it invokes the asynchronous service.
         */
        try
        {
            // Both documents are built before anything is sent; an exception while building either
            // or while sending is logged and returned as errorCN.
            String xml = createRequest(orderAction);
            String context = createContext(orderAction);
            log.debug("IcsGeneratorAndInvoker : Order Action- " + orderAction.getorderUnitId() + "\n ICS : \n" + xml);
            
            invoke(xml, context);           
		}
       catch(Exception e)
       {
           log.error("IcsGeneratorAndInvoker :" , e);
           return ErrorCode.errorCN;
       }
       return ErrorCode.successCN;
    }

	protected String createContext(String interfaceName, OmOrderAction orderAction) throws CreateException, IllegalValueException {
		
		// Each context gets a new unique request id, so repeated calls for the same order action
		// produce distinct requests.
		String requestId = IdGen.uniqueId();
		
		Grammar contextGrammar = IlConnectorBase.getContextGrammar();
		
		// A missing grammar or Context element throws AssertionException instead of returning a
		// partial context.
		if (contextGrammar == null)
		{
			throw new AssertionException("Failed to create the context grammar");
		}
		
		String elementName = "Context";
		GrammarElement element = contextGrammar.findElement(elementName);
		
		if (element == null)
		{
			throw new AssertionException("Failed to find element " + elementName);
		}
		
		XmlElement context = (XmlElement) element.newInstance();
		
		context.putAttribute("requestID", requestId);
		context.putAttribute("requestType", "ICS"); 
		
		// salesChannel and language are omitted when null, while requestID, requestType and
		// interfaceName are always set.
		String contextSalesChannel = orderAction.getsalesChannel();
		
		if (contextSalesChannel != null)
		{
			context.putAttribute("salesChannel", contextSalesChannel);
		}
		
		// getLanguageVal() must return a value here, otherwise a NullPointerException propagates
		// to the caller.
		String contextLanguage = orderAction.getLanguageVal().getCode();
		
	 	if (contextLanguage != null)
		{
			context.putAttribute("language", contextLanguage);
		}
		
		context.putAttribute("interfaceName", interfaceName);
		
		return XmlUtils.contextObjToXml(context);
	}

   public static ErrorCode invokeRequestThroughAutoLaunch(String i_orderActionId){
	
        try
        {
			//get the Order Action Object.
			OmOrderActionHolder oaholder = new OmOrderActionHolder();
			OmOrderAction.getOrderActionByUnitId(i_orderActionId,false, oaholder);
			// The SET_PORTIN_NUMBER implementation is always used, whatever the order action's
			// type.
			IcsGeneratorAndInvoker invoker = get(SET_PORTIN_NUMBER);

			if(oaholder != null && invoker != null && invoker instanceof IcsGeneratorAndInvoker) {
				// Set the orderaction and invoke the request
				invoker.setOrderAction((OmOrderAction)oaholder.getValue());
				// Returns the result of generating and sending the request; every other path
				// returns errorCN.
				return invoker.generateAndInvokeRequest();
			} else {
				log.error("IcsGeneratorAndInvoker : An invoker object was not created successfully for ICS request for Order Action - " + i_orderActionId);
			}          	  
		}
        catch(Exception e)
        {
           log.error("IcsGeneratorAndInvoker :" , e);
           return ErrorCode.errorCN;
        }
		
        return ErrorCode.errorCN;
   }
   /**
    * Returns the operation code "ICSGI" that identifies this component.
    */
   public static String getOperationCode() {
	    return OPERATION_CODE;
	}   
}
