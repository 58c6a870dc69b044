package mellano.oms.cih.services.order;

import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.cih.services.processmanager.StartOrderingProcessService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.ProductMessages;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.EntityNotCreatedException;
import com.mellano.cih.services.oms.lib.StartOrderingProcessInput;
import com.mellano.cih.services.oms.lib.StartOrderingProcessOutput;
import com.mellano.cih.services.order.lib.CreateAndSubmitOrderInput;
import com.mellano.cih.services.order.lib.CreateAndSubmitOrderOutput;
import com.mellano.cih.services.order.lib.CreateOrderInput;
import com.mellano.cih.services.order.lib.CreateOrderOutput;
import com.mellano.cih.services.order.lib.OrderDataSettingOptions;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderSummary;

/**
 * 
 * Service that creates a new Order and submits it to the Ordering Core System.
 * The service validates creation data. If validation is successful then the
 * order is submitted to the Ordering Core System and the newly available
 * process groups data is returned in the return value. If validation is NOT
 * successful, then the Order is not created in the repository and the Service
 * fails. <br>
 * 
 * 
 */

public class CreateAndSubmitOrderService extends CihStatelessServiceBase {

    /** Service Input data. */
    private CreateAndSubmitOrderInput createAndSubmitOrderInput;

    /** Service Output data. */
    private CreateAndSubmitOrderOutput createAndSubmitOrderOutput;
    
    /** Used to collect order creation data. */
    private CreateOrderOutput createOrderOutput;
    
    /** Used to collect order submission data. */
    private StartOrderingProcessOutput startOrderingProcessOutput;
    
    
    /**
     * Initialize the CreateAndSubmitOrderService Object.
     */
    public CreateAndSubmitOrderService() {
        super();
    }

    /**
     * @return the value of the createAndSubmitOrderInput property.
     */
    public CreateAndSubmitOrderInput getCreateAndSubmitOrderInput() {
        return this.createAndSubmitOrderInput;
    }

    /**
     * Set the value of the createAndSubmitOrderInput property.
     * 
     * @param createAndSubmitOrderInput
     *            The new value for the createAndSubmitOrderInput property.
     */
    public void setCreateAndSubmitOrderInput(
            final CreateAndSubmitOrderInput createAndSubmitOrderInput) {
        this.createAndSubmitOrderInput = createAndSubmitOrderInput;
    }

    /**
     * @return the value of the createAndSubmitOrderOutput property.
     */
    public CreateAndSubmitOrderOutput getCreateAndSubmitOrderOutput() {
        return this.createAndSubmitOrderOutput;
    }

    /**
     * Set the value of the createAndSubmitOrderOutput property.
     * 
     * @param createAndSubmitOrderOutput
     *            The new value for the createAndSubmitOrderOutput property.
     */
    public void setCreateAndSubmitOrderOutput(
            final CreateAndSubmitOrderOutput createAndSubmitOrderOutput) {
        this.createAndSubmitOrderOutput = createAndSubmitOrderOutput;
    }

    /**
     * @return the value of the createOrderOutput property.
     */
    public CreateOrderOutput getCreateOrderOutput() {
        return this.createOrderOutput;
    }

    /**
     * Set the value of the createOrderOutput property.
     * 
     * @param createOrderOutput
     *            The new value for the createOrderOutput property.
     */
    public void setCreateOrderOutput(
            final CreateOrderOutput createOrderOutput) {
        this.createOrderOutput = createOrderOutput;
    }

    /**
     * @return the value of the startOrderingProcessOutput property.
     */
    public StartOrderingProcessOutput getStartOrderingProcessOutput() {
        return this.startOrderingProcessOutput;
    }

    /**
     * Set the value of the startOrderingProcessOutput property.
     * 
     * @param startOrderingProcessOutput
     *            The new value for the startOrderingProcessOutput property.
     */
    public void setStartOrderingProcessOutput(
            final StartOrderingProcessOutput startOrderingProcessOutput) {
        this.startOrderingProcessOutput = startOrderingProcessOutput;
    }

    /**
     * Create and submit share one transaction. isCommit turns true only after both finish, so any
     * exception rolls back. The exception still propagates, and status is returned only on normal
     * completion.
     */
    protected ErrorCode executeImpl()
        throws CihBaseException {
        
        IlSession.startTransaction();
        boolean isCommit = false;
        ErrorCode status;
        try {
        	createOrder();
        	// The header is available because createOrder forces allOrderDataReturned to true.
        	OrderID orderID = createOrderOutput.getCreatedOrderData()
                .getOrderHeader().getOrderID();
        	submitOrder(orderID);
        	isCommit = true;
        } finally{
        	status = IlSession.endTransaction(isCommit); 
        }
        return status;
    }

    protected void createOrder()
        throws CihBaseException {
		
		CreateOrderInput createOrderInput = new CreateOrderInput();
		createOrderInput.setOrder(createAndSubmitOrderInput.getOrder());
		// The order is marked saved before creation.
		createOrderInput.getOrder().setSaved(true);
		createOrderInput.setOrderActions(createAndSubmitOrderInput.getOrderActions());
		
		// Only these five caller options are copied. allOrderDataReturned is forced on below
		// whatever the caller asked; the caller's own choice is applied in outputMapping.
		OrderDataSettingOptions options = new OrderDataSettingOptions();
		if (createAndSubmitOrderInput.getBehaviorOptions() != null) {
		    OrderDataSettingOptions inputOptions = createAndSubmitOrderInput.getBehaviorOptions();
		    options.setCompatibilityCheckRequired(inputOptions.isCompatibilityCheckRequired());
		    options.setCompatibilityChecksOptions(inputOptions.getCompatibilityChecksOptions());
		    options.setEligibilityCheckRequired(inputOptions.isEligibilityCheckRequired());
		    options.setQuotationRequired(inputOptions.isQuotationRequired());
		    options.setReturnOrderHeaderOnly(inputOptions.isReturnOrderHeaderOnly());
		}
		options.setAllOrderDataReturned(true); // to get OrderID
		createOrderInput.setBehaviorOptions(options);
		
		CreateOrderService createOrderService = (CreateOrderService)Factory.CreateAnon(CreateOrderService.class);
		createOrderService.setContext(getContext());
		createOrderService.setApplicationContext(getApplicationContext());
		createOrderService.setInput(createOrderInput);
		
		// The pre-hook runs after the input is set on the service. The post-hook runs before the
		// output is read and checked. Both do nothing by default.
		preCreateOrderServiceHook(createOrderInput);
		createOrderService.execute();
		postCreateOrderServiceHook(createOrderInput);
		
		createOrderOutput = createOrderService.getOutput();
		
		// Throwing here stops submission, and executeImpl then rolls back.
		checkForErrors();
	}

    protected void preCreateOrderServiceHook(CreateOrderInput createOrderInput) {
    }
    
    protected void postCreateOrderServiceHook(CreateOrderInput createOrderInput) {
    }
    
    /*
     * Examine results from CreateOrderService, throwing an
     * EntityNotCreatedException if Error or Fatal messages exist
     */
    protected void checkForErrors() throws EntityNotCreatedException {
    	OrderSummary orderSummary = createOrderOutput.getCreatedOrderData();
    	if (orderSummary == null) { // check for errors in order item messages
        	ProductMessages[] productMessages = createOrderOutput.getMessages();
        	if (productMessages != null && productMessages.length > 0) {
        		StringBuffer messagesBuffer = new StringBuffer();
        		for (ProductMessages productMessage:productMessages) {
        			ValidationFeedback feedback = productMessage.getMessages();
        			if (feedback != null) {
        				Message[] messages = feedback.getMessages();
        				if (messages != null && messages.length > 0) {
        					for (Message message:messages) {
        		                String severityCode = message.getMessageSeverity().getValueAsString();
        		                if (severityCode.equals(String.valueOf(ErrorCode.errorCN.getValue())) || 
        		                		severityCode.equals(String.valueOf(ErrorCode.fatalCN.getValue()))) {
        		                	messagesBuffer.append(message.getMessageText());
        		                	messagesBuffer.append(";");
        		                }
        					}
        				}
        			}
        		}
        		// Lower severities alone never fail creation.
        		if (messagesBuffer.length() > 0)
        			throw new EntityNotCreatedException(messagesBuffer.toString());
        	}
        	// check for errors in common messages
        	Message[] messages = createOrderOutput.getInformationMessages();
        	if (messages != null && messages.length > 0) {
        		StringBuffer messagesBuffer = new StringBuffer();
				for (Message message:messages) {
                    String severityCode = message.getMessageSeverity().getValueAsString();
                    if (severityCode.equals(String.valueOf(ErrorCode.errorCN.getValue())) || 
                    		severityCode.equals(String.valueOf(ErrorCode.fatalCN.getValue()))) {
                    	messagesBuffer.append(message.getMessageText());
                    	messagesBuffer.append(";");
                    }
				}
        		if (messagesBuffer.length() > 0)
        			throw new EntityNotCreatedException(messagesBuffer.toString());
        	}
    	}
    }
    
    
    /**
     * Starts the ordering process for the created order. It uses getOrderingContext, while
     * creation uses getContext.
     */
    protected void submitOrder(OrderID orderID)
        throws CihBaseException {
		
		StartOrderingProcessInput startOrderingProcessInput =
            new StartOrderingProcessInput();
		startOrderingProcessInput.setOrderID(orderID);
		
		StartOrderingProcessService startProcesses =
            (StartOrderingProcessService)Factory.CreateAnon(StartOrderingProcessService.class);
		startProcesses.setStartOrderingProcessInput(startOrderingProcessInput);
		startProcesses.setContext(getOrderingContext());
		startProcesses.execute();
		 
		startOrderingProcessOutput = 
			startProcesses.getStartOrderingProcessOutput();
	}

	@Override
    protected void inputMapping()
        throws CihBaseException {
		// Only the input object itself is checked here. Its contents are used unchecked later.
		if (createAndSubmitOrderInput == null)
			throw new InvalidUsageException();
	}

	/**
	 * Relies on executeImpl having set both outputs. Created order data is returned only when the
	 * caller's own options ask for all order data. Messages and process data are always copied.
	 */
	@Override
    protected Object outputMapping()
        throws CihBaseException {
		createAndSubmitOrderOutput = new CreateAndSubmitOrderOutput();
		createAndSubmitOrderOutput.setInformationMessages(createOrderOutput.getInformationMessages());
		createAndSubmitOrderOutput.setMessages(createOrderOutput.getMessages());
		if (createAndSubmitOrderInput.getBehaviorOptions() != null
				&& createAndSubmitOrderInput.getBehaviorOptions().isAllOrderDataReturned())
			createAndSubmitOrderOutput.setCreatedOrderData(createOrderOutput.getCreatedOrderData());
		createAndSubmitOrderOutput.setActionProcesses(startOrderingProcessOutput.getActionProcesses());
		createAndSubmitOrderOutput.setProcessGroupID(startOrderingProcessOutput.getProcessGroupID());
		return createAndSubmitOrderOutput;
    }


}
