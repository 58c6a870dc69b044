/*
 * Converts order requests between the external order-service datatypes and the internal order
 * datatypes, in both directions. On the way in,
 * mapOrderBaseInput2CreateAndUpdateOrderInternalInput first builds an OrderInfo through
 * mapOrder2OrderInfo. That step loads any existing order and its customer, builds the partial
 * configuration context, and checks the sales channel and the order. It then maps each order
 * action and, if present, the deposit data. On the way out, the create and update mappers build an
 * order summary through one of two branches chosen by Initializer.isOldNPCFoundation, collect
 * per-product problem messages, and add information messages. State is shared through a lazily
 * created singleton and two static error handlers.
 */
package mellano.oms.cih.mapping;

import mellano.epi.mapping.DataMapper;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.cih.mapping.npc.CreateOrderSummary;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OrderSummaryInfo;
import mellano.oms.ocs.CheckDataServices;
import mellano.oms.ocs.lib.CreateAndUpdateOrderInternalInput;
import mellano.oms.ocs.lib.CreateAndUpdateOrderInternalOutput;
import mellano.oms.ocs.lib.CreateOrderInternalOutput;
import mellano.oms.ocs.lib.OrderActionInfo;
import mellano.oms.ocs.lib.OrderInfo;
import mellano.oms.ocs.lib.UpdateOrderInternalOutput;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.services.order.OrderSummaryData;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.common.datatypes.ProductMessages;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.exception.MandatoryParameterMissingException;
import com.mellano.cih.services.order.lib.CreateOrderOutput;
import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.order.lib.OrderBaseInput;
import com.mellano.cih.services.order.lib.OrderDataSettingOptions;
import com.mellano.cih.services.order.lib.OrderDetails;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderSummary;
import com.mellano.cih.services.order.lib.UpdateOrderOutput;
import com.mellano.cih.services.orderaction.lib.OrderActionData;
import com.mellano.cih.services.party.lib.PersonHeader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderMapper{

    /**
     * Names the missing field in the "mandatory parameter missing" message when neither an order
     * ID nor an order reference number is supplied.
     */
    public static final String ORDER_ID = "OrderID";

    /**
     * Used only by mapOrder2OrderInfo to turn an OmsBaseException from order validation into the
     * CihBaseException its callers declare.
     */
    private static CihErrorHandler errorHandler = new CihErrorHandler();
    
    /**
     * Gets an instance of the OrderMapper
     * 
     * @return OrderMapper - instance of OrderMapper class
     */
    private static OrderMapper instance;

    /**
     * Used by the create and update output mappers to turn an internal execution status into a
     * list of information messages when no ValidationFeedback is given.
     */
    private static CihErrorHandler m_cihErrorHandler = new CihErrorHandler();

    /**
     * Synchronized so that concurrent first calls share one instance; the instance comes from
     * Factory.CreateAnon rather than a constructor, and
     * mapOrderBaseInput2CreateAndUpdateOrderInternalInput routes its order mapping through this
     * instance rather than through this.
     */
    public static synchronized OrderMapper getInstance() {
	if (instance == null) {
	    instance = (OrderMapper) Factory.CreateAnon(OrderMapper.class);
	}
	return instance;
    }

    /**
     * Maps OrderDataSettingOptions, OrderingContext and Order datatype to
     * OrderInfo internal datatype - OrderInfo
     * 
     * @param order
     *            Order
     * @param behaviorOptions
     *            OrderDataSettingOptions
     * @param ordCtx
     *            OrderingContext
     * @param orderInfo
     *            OrderInfo
     * @throws CihBaseException
     *             in case of data conversion error
     */
    public void mapOrder2OrderInfo( Order order
            , OrderDataSettingOptions behaviorOptions
            , OrderingContext ordCtx
            , OrderInfo orderInfo ) throws CihBaseException {

        // order id map
        OrderID orderID = order.getOrderID();
        // These start as null so that an order without an OrderID skips the lookup entirely: the
        // order ID stays unset on orderInfo, no customer is found, and the validation step further
        // down is skipped.
        String orderIdStr = null;
        String orderRefNum = null;
        Customer cust = null;
        OmOrder omOrder = null;
        if (orderID != null) {
            OmOrderHolder orderH = new OmOrderHolder(null);
            // The master ID may be null while the reference number is set;
            // getCustomerAndOrderByOrderId then looks the order up by reference number instead.
            orderIdStr = EntityIDBaseAssist.getOMSMasterId(orderID);
            orderRefNum = orderID.getOrderID();
            cust = this.getCustomerAndOrderByOrderId(orderIdStr, orderRefNum, orderH);
            omOrder = orderH.value;
            // When the order was found only by reference number, its unit ID becomes the order ID,
            // so orderInfo always carries the stored order's ID whichever key located it.
            if ((omOrder != null) && (orderIdStr == null)) {
                orderIdStr = omOrder.getOrderUnitIdVal();
            }
            orderInfo.setOrderID(orderIdStr);
        }

        // partial context map
        ProductConfigurationContext partialCtx = ProductConfigurationContext.create();
        // The partial context is filled from the order, the options and the ordering context
        // before any fallback below, so values supplied by the caller take precedence.
        ProductConfigurationContextMapper.getInstance().mapPartialContext(order, behaviorOptions, ordCtx,
                partialCtx);
        // The customer of the stored order is only a fallback; a customer already put in the
        // context by the context mapper is kept.
        if (partialCtx.getCustomer() == null) {
            if (cust != null) {
                partialCtx.setCustomer(cust);
            }
        }

        // The sales channel comes from the context, or else from the current session; the
        // validation below then checks whichever value was chosen, including a null one.
        String saleChannel = partialCtx.getSaleChannel();
        if (saleChannel == null) {
            saleChannel = IlSession.getSession().getSalesChannel();
        }

        // An invalid channel aborts the whole mapping with InvalidUsageException, whose text is
        // built from message 404 with the field name and the rejected value.
        if (!OmsalesChannelRef.isSalesChannelValid(saleChannel)) {
            IlMessage msg = new IlMessage(404, "SalesChannel", saleChannel);
            throw new InvalidUsageException(msg.getMsgText());
        }

        // check data
        if (omOrder != null) {
            // Only an order that already exists is validated against the sales channel; success
            // marks orderInfo as validated, and any OmsBaseException is converted and rethrown, so
            // the remaining fields are not mapped.
            try {
                CheckDataServices.getInstance().validateOrder(omOrder, saleChannel);
                orderInfo.setStatusValidated(true);
            } catch (OmsBaseException e) {
                CihBaseException cihE = errorHandler.convertAnyException2CihBaseException(e);
                throw cihE;
            }
        }

        // allOrderDataReturned map
        orderInfo.setAllOrderDataReturned(behaviorOptions.isAllOrderDataReturned());

        // contactID map
        PersonHeader ph = order.getContact();
        // The contact ID is mapped only when a contact header is present; otherwise the contact ID
        // on orderInfo is left as it was.
        if (ph != null) {
            orderInfo.setContactID(order.getContact().getId());
        }

        // eligibilityCheckRequired map
        orderInfo.setEligibilityCheckRequired(behaviorOptions.isEligibilityCheckRequired());

        // Order details
        OrderDetails ordDet = order.getOrderDetails();
        // Without order details, service date, expiry, description, external ID, mode and
        // retrieval criteria are not set here; the service date and mode then get the defaults
        // applied further down.
        if (ordDet != null) {
            orderInfo.setServiceRequiredDate(ordDet.getServiceRequiredDate());
            orderInfo.setExpiryDate(ordDet.getExpiryDate());
            orderInfo.setOrderDescription(ordDet.getOrderDescription());
            orderInfo.setExternalOrderID(ordDet.getExternalOrderID());
            // mapping of order mode
            if (ordDet.getOrderMode() != null) {
                String orderModeCode = ordDet.getOrderMode().getValueAsString();
                // The external order-mode value is matched by its code string against
                // DynOrderModeTP; the result is stored as returned by findByCode.
                DynOrderModeTP.DynOrderMode mode = (DynOrderModeTP.DynOrderMode) DynOrderModeTP.findByCode(DynOrderModeTP.DynOrderMode.class,
                        orderModeCode);
                orderInfo.setOrderMode(mode);
            }
            // fill order attributes that cane be used for order retrieval
            DynamicAttribute[] retrieveAttrs = order.getOrderDetails().getOrderRetrievalCriteria();
            // Attributes with a null or empty name are skipped, and a repeated name keeps the
            // later value because HashMap.put replaces it. For example, [("region","N"), ("","x"),
            // ("region","S")] yields {region=S}. A null or empty array leaves the criteria map
            // unset.
            if (retrieveAttrs != null && retrieveAttrs.length > 0) {
                Map<String,String> ordRetrivalCriteriaMap = new HashMap<String, String>();
                for (DynamicAttribute rtAttr : retrieveAttrs) {
                    if (rtAttr.getName() == null || rtAttr.getName().length() <= 0) {
                        continue;
                    }
                    ordRetrivalCriteriaMap.put(rtAttr.getName(), rtAttr.getValue());
                }
                orderInfo.setOrderRetrievalCriteriaMap(ordRetrivalCriteriaMap);
            }

        }

        //MassOrder file
        orderInfo.setMassFileId(order.getMassFileReference());

        // saved attribute
        orderInfo.setSaved(order.isSaved());

        // The default is applied after the details mapping so an explicit date wins; otherwise it
        // is the end of the current day. Because of this step, the order actions mapped afterwards
        // always see a non-null service required date.
        Date srd = orderInfo.getServiceRequiredDate(); 
        if (srd == null) {
        	srd = DateTime.toEndOfDay(DateTime.getDate());
            orderInfo.setServiceRequiredDate(srd);
        }
        // As with the date, a mode supplied in the details wins; otherwise the mode with code "DE"
        // from the default domain is used.
        DynOrderModeTP.DynOrderMode orderMode = orderInfo.getOrderMode(); 
        if (orderMode == null) {
        	orderMode = (DynOrderModeTP.DynOrderMode) DynOrderModeTP.def.findByCode("DE");
        	orderInfo.setOrderMode(orderMode );
        }
        
        // The partial context is stored last, after the customer fallback, and the order action
        // mapping later reads it from orderInfo.
        orderInfo.setPartialContext(partialCtx);
        orderInfo.setNoChargesModified(behaviorOptions.isNoChargesModified());
    }

	/**
	 * Convenience overload without a reference number; with a null orderIdStr it therefore always
	 * ends in MandatoryParameterMissingException.
	 */
	protected Customer getCustomerAndOrderByOrderId(String orderIdStr, OmOrderHolder orderH)
			throws CihBaseException, InvalidUsageException {
		return getCustomerAndOrderByOrderId(orderIdStr,null,orderH);
	}

    /**
     * Looks the order up by unit ID when one is given, otherwise by reference number, and leaves
     * the found order in orderH for the caller. It throws when neither key is given or no order is
     * found, and returns null when the order has no customer ID.
     */
    protected Customer getCustomerAndOrderByOrderId(String orderIdStr, String orderRefNum, OmOrderHolder orderH)
            throws CihBaseException, InvalidUsageException {
        OmOrder order = null;
        Customer customer = null;
        if (orderIdStr != null) {
            ErrorCode status = OmOrder.getOrderByUnitId(orderIdStr, false, orderH);
            // A lookup status other than successCN is not thrown here; order stays null and the
            // "not found" check below raises the error instead.
            if (status == ErrorCode.successCN) {
                order = orderH.value;
            }
        } else {
            if (orderRefNum == null) {
                IlMessage msg = new IlMessage(1000391, ORDER_ID);
                throw new MandatoryParameterMissingException(msg.getMsgText());
            }
            order = OmOrder.getOrderByOrderRefNum(orderRefNum);
            // Unlike the unit-ID lookup, which fills the holder itself, this branch has to store
            // the order in the holder explicitly so the caller can read it.
            orderH.value = order;
        }
        
        // Both "not found by unit ID" and "not found by reference number" end here with message
        // 1000148.
        if (order == null) {
            IlMessage msg = new IlMessage(1000148);
            throw new MandatoryParameterMissingException(msg.getMsgText());
        }
        String custId = order.getCustomerIdVal();
        if (custId != null) {
            MlCustomer mlCustomer = MlCustomer.GetCustomerByCustomerId(custId);
            // The customer record is converted into the external Customer type; that is what
            // mapOrder2OrderInfo puts into the partial context as its fallback customer.
            customer = CihExternalDatatypesFilter.mlCustomer2Customer(mlCustomer);
        }
        return customer;
    }

    /**
     * Maps CIH external Order, OrderActionData and
     * ProductConfigurationContext datatypes to
     * CIH Internal CreateAndUpdateOrderInternalInput datatype
     * 
     * @param cihInput OrderBaseInput CIH external datatype
     * @param orderingCtx OrderingContext CIH external datatype
     * @param internalInput CreateAndUpdateOrderInternalInput CIH Internal datatype
     * @throws MandatoryParameterMissingException
     *             when order is missing/has an invalid value
     * @throws DataNotFoundException
     *             when an order action data doesn't have order action fields
     * @throws InvalidUsageException
     *             in case of salesChannel is not valid
     * @throws CihBaseException
     *             in case of data conversion error
     */
    public void mapOrderBaseInput2CreateAndUpdateOrderInternalInput( OrderBaseInput cihInput
            , OrderingContext orderingCtx
            , CreateAndUpdateOrderInternalInput internalInput ) throws 
            MandatoryParameterMissingException, DataNotFoundException, InvalidUsageException
            , CihBaseException {

        // create order info
        OrderInfo orderInfo = OrderInfo.create();
        // Called through the singleton rather than this, so the order mapping uses the
        // Factory-created instance. The OrderInfo must be complete before the actions are mapped,
        // because they read its service date and partial context.
        getInstance().mapOrder2OrderInfo( cihInput.getOrder()
                , cihInput.getBehaviorOptions()
                , orderingCtx
                , orderInfo );

        // create order action info objects
        OrderActionData[] oaDatas = cihInput.getOrderActions();
        OrderActionInfo oaInfo;
        List<OrderActionInfo> oaInfos = null;
        // When the input has no order actions, oaInfos stays null, and a null list rather than an
        // empty one is passed to internalInput.
        if (oaDatas != null && oaDatas.length > 0) {
            oaInfos = new ArrayList<OrderActionInfo>();

            // Every order action is mapped against the same partial context object taken from
            // orderInfo.
            ProductConfigurationContext partialContext = orderInfo.getPartialContext();
            for (OrderActionData oaData : oaDatas) {
                oaInfo = OrderActionInfo.create();
                // mapOrder2OrderInfo has already defaulted this date, so this check passes. Each
                // action starts with the order-level date, and any value the action mapper sets
                // afterwards replaces it.
                if(orderInfo.getServiceRequiredDate() != null) {
                	oaInfo.setServiceRequiredDate(orderInfo.getServiceRequiredDate());
                }
                OrderActionMapper.getInstance().mapOrderActionData2OrderActionInfo( oaData
                        , partialContext , oaInfo );
                oaInfos.add(oaInfo);
            }
        }

        
        // Deposit data is converted only when the caller supplied it; otherwise the internal
        // input's deposit is left unset.
        if (cihInput.getCalculateDeposit() != null)
        {
        	populateCalcuateDeposit(cihInput,internalInput);
        }

        
        internalInput.setOrderInfo(orderInfo);
        internalInput.setOrderActionInfos(oaInfos);
        // behaviorOptions is read without a null check; mapOrder2OrderInfo has already
        // dereferenced the same options, so a null value would have failed there first.
        OrderDataSettingOptions behaviorOptions = cihInput.getBehaviorOptions();
        internalInput.setHandleInputOrderActionsOnly(behaviorOptions.isHandleInputOrderActionsOnly());
    }
    
    /**
     * Creates the internal CalculatedDeposit entity through Factory.createEntity by class name,
     * reads the new instance back from the holder, copies the external deposit's fields into it
     * with DataMapper using the current session, and attaches it to the internal input.
     */
    public void populateCalcuateDeposit(OrderBaseInput cihInput, CreateAndUpdateOrderInternalInput internalInput)
	{
	    CalculatedDeposit calculateDepositApbiz = null;
	    IlEntityHolder newObjH = new IlEntityHolder(calculateDepositApbiz);
	    ErrorCodeHolder oStatus = new ErrorCodeHolder();
	    oStatus.value = Factory.createEntity("mellano.oms.apbiz.CalculatedDeposit", newObjH);
	    calculateDepositApbiz = (CalculatedDeposit) newObjH.value;
		com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit calculateDepositCih = cihInput.getCalculateDeposit(); 
		DataMapper.map(IlSession.getSession(),calculateDepositCih,calculateDepositApbiz);
		internalInput.setCalculateDeposit(calculateDepositApbiz);
	}

    /**
     * Maps OrderBaseInput and ProductConfigurationContext CIH external datatypes
     * to CIH internal datatype CreateAndUpdateOrderInternalInput
     * 
     * @param cihInput OrderBaseInput CIH external datatype
     * @param orderingCtx OrderingContext CIH external datatype
     * @param internalInput CreateAndUpdateOrderInternalInput CIH internal datatype
     * @throws MandatoryParameterMissingException
     *             when order is missing/has an invalid value
     * @throws CihBaseException
     *             in case of data conversion error
     */
    public void mapMandatoryOrderBaseInput2CreateAndUpdateOrderInternalInput(OrderBaseInput cihInput
                                                                , OrderingContext orderingCtx
            , CreateAndUpdateOrderInternalInput internalInput) throws CihBaseException {
        // check order Id
        OrderID orderId = cihInput.getOrder().getOrderID();
        // This variant insists on an OrderID before delegating and reports a missing one with the
        // same message as a lookup with neither key.
        if (orderId == null) {
            IlMessage msg = new IlMessage(1000391, ORDER_ID);
            throw new MandatoryParameterMissingException(msg.getMsgText());
        }
        mapOrderBaseInput2CreateAndUpdateOrderInternalInput( cihInput
                , orderingCtx , internalInput);
    }

    /**
     * Maps CIH internal CreateOrderInternalOutput datatypes to CIH external CreateOrderOutput datatype
     * 
     * @param internalOutput CreateOrderInternalOutput CIH internal datatype
     * @param feedback ValidationFeedback CIH datatype
     * @param cihOutput CreateOrderOutput CIH external datatype
     * @param ordContext OrderingContext CIH external datatype 
     * @throws CihBaseException
     *             in case of data conversion error
     */
    public void mapCreateOrderInternalOutput2CreateOrderOutput( CreateOrderInternalOutput internalOutput
            , ValidationFeedback feedback, CreateOrderOutput cihOutput, OrderingContext ordContext) 
            throws CihBaseException {
        // map order summary
	    OrderSummary orderSummary = null;
	    // Two summary paths exist. Under the old foundation, OrderSummaryData is converted by
	    // ImplementedProductMapper with invisible items excluded. Otherwise a CreateOrderSummary
	    // command is run on the OrderSummaryInfo, including attributes only when the summary info
	    // asks for its attribute display view. When the selected source is null, a null summary is
	    // set on the output.
	    if (Initializer.isOldNPCFoundation())
	    {
			OrderSummaryData orderSummaryData = internalOutput.getOrderSummary();
			if(orderSummaryData != null)
			{
				boolean retrieveInvisible = false;
				orderSummary = ImplementedProductMapper.getInstance().createAndInitOrderSummary(orderSummaryData,retrieveInvisible,ordContext,true);
			}
	    }
	    else
	    {
			OrderSummaryInfo orderSummaryInfo = internalOutput.getOrderSummaryInfo();
			if(orderSummaryInfo != null)
			{  
				CreateOrderSummary createOrderSummary = (CreateOrderSummary) Factory.CreateAnon(CreateOrderSummary.class);
				createOrderSummary.setOrderSummaryInfo(orderSummaryInfo);
				createOrderSummary.setAttributesRequired(orderSummaryInfo.isInitializeAttributeDisplayView());
				createOrderSummary.execute();
				orderSummary = createOrderSummary.getOrderSummary();
			}
	    }
        cihOutput.setCreatedOrderData(orderSummary);
        // Product messages are collected into a fresh list and only copied to the output when the
        // list is non-empty, so an order without product problems leaves the output's messages
        // unset.
        List<ProductMessages> prMessagesList = new ArrayList<ProductMessages>();
        // map order data parsing results to product messages
        mapCreateAndUpdateOrderInternalOutput2ProductMessagesList(internalOutput,prMessagesList);
        
        if(prMessagesList !=null && !prMessagesList.isEmpty()){//check if there are products with problems
            // set product messages to cih output if there is CIH Errors only
            ProductMessages[] prMessagesArr = 
                    prMessagesList.toArray(new ProductMessages[prMessagesList.size()]);
            cihOutput.setMessages(prMessagesArr);
        }
        
        // create Order : map products warninng/information messages
        if (feedback != null) {
            cihOutput.setInformationMessages(feedback.getMessages());
        } else {
            List<Message> cihMessages = m_cihErrorHandler.messageHandling(internalOutput
                                                                    .getExecutionStatus());
            if (cihMessages != null && !cihMessages.isEmpty()) {
                Message[] cihMessagesArr = cihMessages.toArray(
                        new Message[cihMessages.size()]);
                cihOutput.setInformationMessages(cihMessagesArr);
            }
        }
        
    }

    /**
     * Maps CIH internal CreateOrderInternalOutput datatypes to CIH external datatype 
     * @param internalOutput CreateOrderInternalOutput CIH internal datatype
     * @param cihOutput CreateOrderOutput CIH external datatype
     * @param ordContext OrderingContext CIH external datatype
     * @throws CihBaseException
     *             in case of data conversion error
     */
    public void mapCreateOrderInternalOutput2CreateOrderOutput( CreateOrderInternalOutput internalOutput
            , CreateOrderOutput cihOutput , OrderingContext ordContext) throws CihBaseException {
       // Create mapping without validation feedback, so information messages come from the
       // internal execution status.
       mapCreateOrderInternalOutput2CreateOrderOutput(internalOutput,null,cihOutput,ordContext);
    }    
    /**
     * Maps CIH internal UpdateOrderInternalOutput datatypes to CIH external
     * UpdateOrderOutput datatype
     * 
     * @param internalOutput UpdateOrderInternalOutput CIH internal datatype
     * @param feedback ValidationFeedback datatype
     * @param cihOutput UpdateOrderOutput CIH external datatype
     * @param ordContext OrderingContext CIH external datatype
     * @throws CihBaseException
     *             in case of data conversion error
     */
    public void mapUpdateOrderInternalOutput2UpdateOrderOutput(UpdateOrderInternalOutput internalOutput,
            ValidationFeedback feedback, UpdateOrderOutput cihOutput, OrderingContext ordContext) 
            throws CihBaseException {
        
        // map order summary
	    OrderSummary orderSummary = null;
	    // Same two-branch summary construction as the create mapper, with the result set as the
	    // updated order data.
	    if (Initializer.isOldNPCFoundation())
	    {
			OrderSummaryData orderSummaryData = internalOutput.getOrderSummary();
			if(orderSummaryData != null)
			{
				boolean retrieveInvisible = false;
				orderSummary = ImplementedProductMapper.getInstance().createAndInitOrderSummary(orderSummaryData,retrieveInvisible,ordContext,true);
			}
	    }
	    else
	    {
			OrderSummaryInfo orderSummaryInfo = internalOutput.getOrderSummaryInfo();
			if(orderSummaryInfo != null)
			{  
				CreateOrderSummary createOrderSummary = (CreateOrderSummary) Factory.CreateAnon(CreateOrderSummary.class);
				createOrderSummary.setOrderSummaryInfo(orderSummaryInfo);
				createOrderSummary.setAttributesRequired(orderSummaryInfo.isInitializeAttributeDisplayView());
				createOrderSummary.execute();
				orderSummary = createOrderSummary.getOrderSummary();
			}
	    }
        cihOutput.setUpdatedOrderData(orderSummary);
        
        List<ProductMessages> prMessagesList = new ArrayList<ProductMessages>();
        
        // map order data parsing results to product messages
        mapCreateAndUpdateOrderInternalOutput2ProductMessagesList(internalOutput,prMessagesList);
        
        // set product messages to cih output
        if(prMessagesList !=null && !prMessagesList.isEmpty()){//check if there are products with problems
            ProductMessages[] prMessagesArr = 
                    prMessagesList.toArray(new ProductMessages[prMessagesList.size()]);
            cihOutput.setMessages(prMessagesArr);
        }
        
        // As in the create mapper, feedback messages replace those derived from the execution
        // status.
        if (feedback != null) {
            cihOutput.setInformationMessages(feedback.getMessages());
        } else {
            List<Message> cihMessages = m_cihErrorHandler.messageHandling(internalOutput
                                                                    .getExecutionStatus());
            if (cihMessages != null && !cihMessages.isEmpty()) {
                Message[] cihMessagesArr = cihMessages.toArray(
                        new Message[cihMessages.size()]);
                cihOutput.setInformationMessages(cihMessagesArr);
            }
        }
    }    

    /**
     * Maps CIH internal UpdateOrderInternalOutput datatypes to CIH external UpdateOrderOutput datatype
     * @param internalOutput UpdateOrderInternalOutput CIH internal datatype
     * @param cihOutput UpdateOrderOutput CIH external datatype
     * @param ordContext OrderingContext CIH external datatype
     * @throws CihBaseException
     *             in case of data conversion error
     */
    public void mapUpdateOrderInternalOutput2UpdateOrderOutput(UpdateOrderInternalOutput internalOutput,
            UpdateOrderOutput cihOutput, OrderingContext ordContext) 
            throws CihBaseException {
        // Update mapping without validation feedback, so information messages come from the
        // internal execution status.
        mapUpdateOrderInternalOutput2UpdateOrderOutput(internalOutput,null,cihOutput,ordContext);
    }    
    /**
     * Maps Parsing and Validation Order results and messages to Product messages
     *
     * @param internalOutput CreateAndUpdateOrderInternalOutput CIH internal datatype
     * @param prMessagesList List of ProductMessages datatypes
     * @throws CihBaseException
     *             in case of data conversion error
     */
    protected void mapCreateAndUpdateOrderInternalOutput2ProductMessagesList(
            CreateAndUpdateOrderInternalOutput internalOutput,List<ProductMessages> prMessagesList)
                                                                        throws CihBaseException {
        
    	// Collects messages only for products with problems, and only when the overall execution
    	// status is not successCN. With no new and no modified products, it returns without
    	// touching the list. The old foundation uses each NegotiatedProduct's own most severe
    	// severity; the new one derives severity from the rule messages keyed by each main node's
    	// temporary ID.
    	if (Initializer.isOldNPCFoundation())
    	{   
	        List<NegotiatedProduct> newProducts = internalOutput.getNewProducts();
	        List<NegotiatedProduct> modProducts = internalOutput.getModifiedProducts();
	        if ((newProducts == null || newProducts.isEmpty())
	                && (modProducts == null || modProducts.isEmpty())) {
	            return;
	        }
	        // A successful overall status produces no product messages at all, even if some
	        // individual product carries a non-success severity.
	        if(internalOutput.getExecutionStatus() != ErrorCode.successCN){
		        if (newProducts != null && !newProducts.isEmpty()) {
		            for (NegotiatedProduct product : newProducts) {
		                 ErrorCode  mostSevereSeverity = product.getMostSevereSeverity();
		                if (mostSevereSeverity != ErrorCode.successCN) {
		                    ProductMessages pm = new ProductMessages();
		                    CihCommonMapper.getInstance().mapNegotiatedProduct2ProductMessages(product,pm);
		                    prMessagesList.add(pm);
		                }
		            }
		        }
		        if (modProducts != null && !modProducts.isEmpty()) {
		            for (NegotiatedProduct product : modProducts) {
		                ErrorCode  mostSevereSeverity = product.getMostSevereSeverity();
		                if (mostSevereSeverity != ErrorCode.successCN) {
		                    ProductMessages pm = new ProductMessages();
		                    CihCommonMapper.getInstance().mapNegotiatedProduct2ProductMessages(product,pm);
		                    prMessagesList.add(pm);
		                }
		            }
		        }
	        }
    	}
    	else
    	{
            List<NPCMainNode> newMainNodes = internalOutput.getNewMainNodes();
            List<NPCMainNode> modMainNodes = internalOutput.getModifiedMainNodes();
           
            if ((newMainNodes == null || newMainNodes.isEmpty())
                && (modMainNodes == null || modMainNodes.isEmpty())) {
               return;
            }
           if(internalOutput.getExecutionStatus() != ErrorCode.successCN){
            if (newMainNodes != null && !newMainNodes.isEmpty()) {
               for (NPCMainNode product : newMainNodes) {
               	    // A main node with no entry in the map gets a null message list; its computed
               	    // severity is then successCN, so no product message is added for it.
               	    List<RuleMessage> messages = (List) internalOutput.getRuleMessagesByProductTmpID().get(product.getTemporaryID());
               	    addProductMessage4MainNode(product,messages,prMessagesList);
               }
           }
           if (modMainNodes != null && !modMainNodes.isEmpty()) {
               for (NPCMainNode product : modMainNodes) {
                   List<RuleMessage> messages = (List) internalOutput.getRuleMessagesByProductTmpID().get(product.getTemporaryID());
                   addProductMessage4MainNode(product,messages,prMessagesList);
               }
           }
          }
    	}
    }    
    
    
    /**
     * Adds one ProductMessages entry for a main node only when its rule messages are worse than
     * successCN. The status on the mapped messages is overwritten afterwards with the computed
     * severity, so it reflects the most severe rule message rather than whatever the common mapper
     * set.
     */
    private void addProductMessage4MainNode(NPCMainNode product, List<RuleMessage> messages,List<ProductMessages> prMessagesList) throws CihBaseException{
    	ErrorCode  mostSevereSeverity = computeMostSevereSevirityOfMessages(messages);
        if (mostSevereSeverity != ErrorCode.successCN) {
            ProductMessages pm = new ProductMessages();
            CihCommonMapper.getInstance().mapMainNode2ProductMessages(product,messages,pm);
        	pm.getMessages().setStatus(CihErrorHandler.mapErrorCodeToMessageSeverityRVT(mostSevereSeverity));
            prMessagesList.add(pm);
        }
    }
    
    /**
     * Folds the severities through ApController.computeMostSevereSeverity starting from successCN,
     * so a null or empty list gives successCN. For example, two messages are combined as
     * compute(compute(successCN, first), second), with each integer severity turned into an
     * ErrorCode by valueOf.
     */
    private ErrorCode computeMostSevereSevirityOfMessages(List<RuleMessage> messages){
    	ErrorCode mostSevereSeverity =ErrorCode.successCN;	
    	if(messages !=null){
    	   for(RuleMessage msg: messages){
    		   mostSevereSeverity =ApController.computeMostSevereSeverity(mostSevereSeverity, ErrorCode.valueOf(
    				   msg.getseverityAsInt()));
    	   }
    	}
    	return mostSevereSeverity;
    }
}
