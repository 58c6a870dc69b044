/*
 * Turns one prepaid activation request from a mass file into an order submitted through in-process
 * OMS services. executeImpl runs four steps in a fixed order. initParameters resolves the order
 * action type and optional activity for the mass request type. getOfferConfiguration fetches the
 * offer's default configuration from a cache or the catalog service,
 * updateDataInDefaultConfiguration locates the MSISDN and SIM components and fills them from the
 * first request line, and createAndSubmitOrder builds and sends the order. The steps pass state
 * through fields (oaType, prepaidDetails, prepaidRequestLine, the two components and a lazily
 * built ordering context), so their order must be kept.
 */
package mellano.oms.mass;

import mellano.core.CoreException;
import mellano.core.strings.LocalizableString;
import mellano.oms.bpaproxy.FatalErrorDuringRequestHandlingException;
import mellano.oms.cih.services.base.InprocServiceInvoker;
import mellano.oms.connector.ApplicationSecurityException;
import mellano.oms.connector.OmsAifUtility;
import mellano.oms.infra.EhCacheProviderImpl;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.utils.ADTSerializer;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.MultiLineMessage;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.common.datatypes.rvt.PaymentCategory;
import com.mellano.cih.services.customeraccount.lib.DistributionChannelId;
import com.mellano.cih.services.customeraccount.lib.PrepaidAccountID;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileHeader;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileID;
import com.mellano.cih.services.oms.exceptions.ProblemOccurredException;
import com.mellano.cih.services.oms.rvt.domain.ActivityNameRVT;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderModeRVT;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.order.lib.CreateAndSubmitOrderInput;
import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.order.lib.OrderDataSettingOptions;
import com.mellano.cih.services.order.lib.OrderDetails;
import com.mellano.cih.services.orderaction.lib.OrderAction;
import com.mellano.cih.services.orderaction.lib.OrderActionData;
import com.mellano.cih.services.orderaction.lib.OrderActionDetails;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.CompatibilityChecksOptions;
import com.mellano.cih.services.orderingactivities.lib.ImplementedAttribute;
import com.mellano.cih.services.orderingactivities.lib.ImplementedDistributionChannel;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOfferFeedback;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingactivities.lib.RetrieveCatalogProductForConfigurationInput;
import com.mellano.cih.services.orderingactivities.lib.RetrieveCatalogProductForConfigurationOutput;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttribute;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttributeDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductDetails;
import com.mellano.svcparams.IOmsServicesCreateAndSubmitOrderInputs;
import com.mellano.svcparams.IOmsServicesRetrieveCatalogProductForConfigurationInputs;
import com.mellano.svcparams.IOmsServicesRetrieveCatalogProductForConfigurationResults;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Handles mass prepaid transactions.
 */

@SuppressWarnings("unchecked")
public class MassPrepaidWorker extends MassWorkerBase
{
	/**
	 * Service and result-type names passed to InprocServiceInvoker for the two in-process calls
	 * this worker makes.
	 */
	protected static final String RETRIEVE_CATALOG_PRODUCT_SERVICE_NAME    = "mellano.oms.cih.services.orderingactivities.RetrieveCatalogProductForConfigurationService";
	protected static final String RETRIEVE_CATALOG_PRODUCT_SERVICE_RESULTS = "com.mellano.svcparams.IOmsServicesRetrieveCatalogProductForConfigurationResults";
	protected static final String CREATE_AND_SUBMIT_ORDER_SERVICE_NAME     = "mellano.oms.cih.services.order.CreateAndSubmitOrderService";
	protected static final String CREATE_AND_SUBMIT_ORDER_SERVICE_RESULTS  = "com.mellano.svcparams.IOmsServicesCreateAndSubmitOrderResults";
	
	/**
	 * Cache region name used for both the get and the put of configured offers.
	 */
	protected static final String OFFER_CACHE_ID = "OfferID";
	
	/**
	 * Catalog product dynamic attributes that mark the component carrying the MSISDN or SIM; they
	 * match only when the value equals CONDITION_VALUE exactly.
	 */
	protected static final String MSISDN_CONDITION = "Includes MSISDN Attribute";
	protected static final String SIM_CONDITION    = "Includes SIM Attribute";
	protected static final String CONDITION_VALUE  = "true";
	
	/**
	 * Names of the dynamic attributes on a catalog attribute that mark which implemented attribute
	 * receives the MSISDN or SIM value.
	 */
	protected static final String MSISDN_PRODUCT = "productMSISDN";
	protected static final String SIM_PRODUCT    = "productSIM";
	
	protected static final String PREPAID = "PRE";
	
	/**
	 * First products in depth-first order whose catalog attributes mark them as holding the MSISDN
	 * and the SIM; they may be the same product, and they are filled by
	 * traverseAndProcessComponents.
	 */
	protected ImplementedProduct componentWithMSISDN;
	protected ImplementedProduct componentWithSIM;
	
	/**
	 * Used as the message of FatalErrorDuringRequestHandlingException when the matching step
	 * fails.
	 */
	protected static final String ActionTypeNotConfigured    = "ActionTypeNotConfigured";
	protected static final String MsisdnAttributeNotFound    = "MsisdnAttributeNotFound";
	protected static final String SimAttributeNotFound       = "SimAttributeNotFound";
	protected static final String CreateAndSubmitOrderServiceFailed       = "CreateAndSubmitOrderServiceFailed";
	
	/**
	 * Application name under which the ASM ticket is placed on the session before the ordering
	 * context is built.
	 */
	protected static final String ApplicationNameForUAMSLogin = "MassOrdering";
	
	protected PrepaidActivationRequestLine prepaidRequestLine;
	protected PrepaidActivationDetails prepaidDetails;
	protected InprocServiceInvoker<OperationInputs, OperationResults> serviceInvoker;
	/**
	 * Built on first use by either service call and then reused for the rest of this instance's
	 * work.
	 */
	protected OrderingContext orderingContext = null;
	/**
	 * Both set by initParameters; oaType is never null after it returns, while activityName may be
	 * null or empty.
	 */
	protected String oaType = null;
	protected String activityName = null;	
	/**
	 * Runs the four steps and turns every Exception into a failureMessage plus a rethrown
	 * exception, so the caller sees either a success code or an exception carrying readable text.
	 */
	@Override
	protected ErrorCode executeImpl() throws FatalErrorDuringRequestHandlingException, Exception
	{
		try
		{
			serviceInvoker = InprocServiceInvoker.create();
						
			initParameters();
			
			ImplementedOffer implOffer = getOfferConfiguration();
			
			updateDataInDefaultConfiguration(implOffer);
			
			return createAndSubmitOrder(implOffer);
			
		}
		catch(FatalErrorDuringRequestHandlingException e)
		{
			// Already in the final form, so only its message is recorded and it is rethrown
			// unchanged.
			failureMessage = e.getMessage();
			throw e;
		}
		catch(InvocationTargetException e)
		{
			// Failures raised inside an invoked service arrive wrapped; the cause holds the real
			// error and message.
			Throwable t = e.getCause();
			
			failureMessage = t.getMessage();
			
			// Rethrown as a new ProblemOccurredException carrying only the message; an exception
			// thrown from a catch clause leaves the try statement, so the clauses below never see
			// it.
			if(t instanceof com.mellano.cih.services.oms.exceptions.ProblemOccurredException)
				throw new ProblemOccurredException(failureMessage);
			
			if(t != null && t instanceof CoreException)
			{
				CoreException ce = (CoreException) t;
			 	LocalizableString ls = ce.getLocalizableString();
			 	// A multi-line message is flattened by joining each message text with a trailing
			 	// space, e.g. texts "A" and "B" give "A B ".
			 	if(ls != null && ls instanceof MultiLineMessage)
			 	{
			 		MultiLineMessage mlm = (MultiLineMessage) ls;
			 		Message[] messages = mlm.getMessages();
			 		StringBuilder sb = new StringBuilder();
			 		for(Message msg : messages)
			 		{
			 			sb.append(msg.getMessageText()).append(" ");
			 		}
			 		failureMessage = sb.toString();
			 	}
			 	else
			 	{
			 		if(t.getLocalizedMessage() != null)
			 			failureMessage = t.getLocalizedMessage();
			 	}
			}
			
			// When no text was found, the cause's full stack trace becomes the message so the
			// failure is never recorded blank.
			if(failureMessage == null || failureMessage.length() == 0)
			{
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				t.printStackTrace(pw);
				failureMessage = sw.toString(); // stack trace as a string
			}
			
			throw new FatalErrorDuringRequestHandlingException(failureMessage);
		}
		catch(Exception e)
		{
			// Any other exception gets the same empty-message fallback before being wrapped.
			failureMessage = e.getMessage();
			
			if(failureMessage == null || failureMessage.length() == 0)
			{
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				failureMessage = sw.toString(); // stack trace as a string
			}
			throw new FatalErrorDuringRequestHandlingException(failureMessage);			
		}
	}

	/**
	 * Returns the default configuration of the request's catalog offer for its sales channel and
	 * order action type, taken from the cache when present and otherwise from the catalog service,
	 * which then fills the cache. Callers change the returned offer in place.
	 */
	protected ImplementedOffer getOfferConfiguration() throws Exception
	{
		
		ImplementedOffer offer = null;
		
		// Requires massDetails to be prepaid details; this assignment must come before
		// createOrderingContext and prepareDataForCreateOrderService, which both read
		// prepaidDetails.
		prepaidDetails = (PrepaidActivationDetails) massDetails;
		String catalogOfferID = prepaidDetails.getCatalogOfferID();
		// For offer "1234", channel "WEB" and action type "PR" the key is "1234_WEB_PR"; the
		// action type is part of the key because it is written into the offer before caching.
		String offerKey = catalogOfferID + "_" + prepaidDetails.getSalesChannel() + "_" + oaType;
		EhCacheProviderImpl cache = EhCacheProviderImpl.getInstance();
		Object cachedObject = cache.get(offerKey, OFFER_CACHE_ID);
		
		if(cachedObject != null)
		{
			offer = (ImplementedOffer) cachedObject;
		}
		else
		{
			// The request names only the catalog offer ID, wrapped in the nesting the service
			// input expects.
			OrderingCatalogOfferID coId = new OrderingCatalogOfferID();
			EntityIDBaseAssist.setOMSMasterId(coId, catalogOfferID);
		
			OrderingCatalogOffer catOffer = new OrderingCatalogOffer();
			catOffer.setCatalogOfferID(coId);
		
			AvailableOffer avOffer = new AvailableOffer();
			avOffer.setCatalogOffer(catOffer);
		
			ImplementedOffer inputOffer = new ImplementedOffer();
			inputOffer.setAvailableOffer(avOffer);
		
			ImplementedOffer[] inputOffersArray = {inputOffer};
		
			RetrieveCatalogProductForConfigurationInput input = new RetrieveCatalogProductForConfigurationInput();
			input.setCatalogProducts(inputOffersArray);
		
			IOmsServicesRetrieveCatalogProductForConfigurationInputs operationInputs = new IOmsServicesRetrieveCatalogProductForConfigurationInputs();
			operationInputs.setRetrieveCatalogProductForConfigurationInput(input);
		
			try
			{
				// The context is built once per worker and shared with createAndSubmitOrder; a
				// security failure becomes a fatal error.
				if (orderingContext == null){
					IlSession ilSession = IlSession.getSession();
					orderingContext = createOrderingContext(ilSession);
				}
			  operationInputs.setOrderingContext(orderingContext);
			}
			catch(ApplicationSecurityException appSecEx)
			{
				throw new FatalErrorDuringRequestHandlingException(appSecEx.getMessage());
			}
		
			operationInputs.setApplicationContext(new ApplicationContext());
		
			IOmsServicesRetrieveCatalogProductForConfigurationResults operationResults = (IOmsServicesRetrieveCatalogProductForConfigurationResults)
			serviceInvoker.invokeService(RETRIEVE_CATALOG_PRODUCT_SERVICE_NAME,
					     					 RETRIEVE_CATALOG_PRODUCT_SERVICE_RESULTS,
					     					 operationInputs,
					     					 InprocServiceInvoker.DispatcherType.MDB);
		
			RetrieveCatalogProductForConfigurationOutput output = operationResults.getRetrieveCatalogProductForConfigurationOutput();
			ImplementedOfferFeedback[] offerFeedbacks = output.getNewProductsForConfiguration();
			// Only the first feedback is used, so the service must return at least one.
			offer = offerFeedbacks[0].getImplementedOffer();
			// The action type is stamped before caching, so cache hits already carry it.
			updateOrderActionType(offer);
			cache.put(offerKey, offer, OFFER_CACHE_ID);
		}
		
		// The cached instance itself is not handed out; the following steps set IDs, actions and
		// attribute values on the offer they receive.
		return (ImplementedOffer) ADTSerializer.clone(offer);
	}

	/**
	 * Replaces the order action type of the top level products in the implemented offer
	 * with the OA type configured for the mass request type.
	 * @param implOffer the offer to update
	 */
	private void updateOrderActionType(ImplementedOffer implOffer) {
		if(implOffer!=null && implOffer.getChildImplementedProducts()!=null) {
			OrderActionTypeRVT actionType = new OrderActionTypeRVT(oaType);
			ImplementedProduct[] products = implOffer.getChildImplementedProducts();
			for (ImplementedProduct implPrd: products) {
				ImplementedTopLevelProductDetails topLevel = implPrd.getImplementedTopLevelProductDetails();
				if(topLevel!=null) {
					topLevel.setOrderActionType(actionType);
				}
			}
		}
	}
	
	/**
	 * Places an ASM ticket for the mass ordering application on the session, then copies that
	 * ticket and the session locale into a new context, with the sales channel taken from
	 * prepaidDetails, which must already be set.
	 */
	protected OrderingContext createOrderingContext(IlSession ilSession) throws ApplicationSecurityException, FatalErrorDuringRequestHandlingException{
		// Create the OMS context
		OmsAifUtility.setAsmTicketOnSession(ilSession, ApplicationNameForUAMSLogin);
		OrderingContext orderingContext = new OrderingContext();
		orderingContext.setSecurityToken(ilSession.getAsmTicket());
		orderingContext.setLocale(ilSession.getLocale());
		orderingContext.setSalesChannel(new SalesChannelRVT(prepaidDetails.getSalesChannel()));
		return orderingContext;
		
	}
	
	/**
	 * Prepares the offer for submission: assigns temporary IDs, locates the MSISDN and SIM
	 * components, fails if either is missing, marks the components and top-level products with
	 * action "UP" and writes the first request line's MSISDN and SIM number into the matching
	 * attributes.
	 */
	protected void updateDataInDefaultConfiguration(ImplementedOffer implOffer) throws FatalErrorDuringRequestHandlingException
	{
		ImplementedProduct[] implementedProducts = implOffer.getChildImplementedProducts();

		traverseAndProcessComponents(implementedProducts);

		// Both components are required; without them the order could not carry the line's MSISDN
		// or SIM.
		if(componentWithMSISDN == null)
		{
			throw new FatalErrorDuringRequestHandlingException(MsisdnAttributeNotFound);
		}

		if(componentWithSIM == null)
		{
			throw new FatalErrorDuringRequestHandlingException(SimAttributeNotFound);
		}
		
		//TODO: change to support more than one
		prepaidRequestLine = (PrepaidActivationRequestLine) massRequestLines.get(0);
		
		// The components can sit below the top level, so they are marked separately from the loop,
		// which covers only direct children of the offer.
		componentWithMSISDN.setAction(new ImplementedProductActionRVT("UP"));
		componentWithSIM.setAction(new ImplementedProductActionRVT("UP"));
		
		for(ImplementedProduct product : implementedProducts)
		{
			product.setAction(new ImplementedProductActionRVT("UP"));
		}

		// If no attribute of the component is marked for the MSISDN or SIM, the value is silently
		// not set.
		ImplementedAttribute msisdnAttribute = getImplementedAttributeByName(componentWithMSISDN, MSISDN_PRODUCT, CONDITION_VALUE);
		if(msisdnAttribute != null)
		{
			msisdnAttribute.setSelectedValue(prepaidRequestLine.getMSISDN());
		}

		ImplementedAttribute simAttribute = getImplementedAttributeByName(componentWithSIM, SIM_PRODUCT, CONDITION_VALUE);
		if(simAttribute != null)
		{
			// The SIM number is stored as its string form.
			simAttribute.setSelectedValue(prepaidRequestLine.getSIMNumber().toString());
		}
	}
	
	/**
	 * Walks the product tree depth-first, parents before children, giving every product at any
	 * depth a new random temporary ID. Each component field is filled by the first product in that
	 * order whose catalog dynamic attributes carry the condition with value "true"; a field
	 * already set is never replaced. A null or empty array ends the branch.
	 */
	protected void traverseAndProcessComponents(ImplementedProduct[] products)
	{
		if(products != null && products.length > 0)
		{
			for(ImplementedProduct product : products)
			{
				product.setTemporaryID(UUID.randomUUID().toString());
				
				// Once both fields are set the search is skipped, but recursion continues so
				// deeper products still get IDs.
				if(componentWithMSISDN == null || componentWithSIM == null)
				{
					DynamicAttribute[] attributes = null;
					
					// getAvailableProduct must be non-null; the catalog product and its details
					// may be absent, in which case the product is not a candidate.
					OrderingCatalogProduct catalogProduct = product.getAvailableProduct().getCatalogProduct();
					if(catalogProduct != null)
					{
						OrderingCatalogProductDetails productDetails = catalogProduct.getCatalogProductDetails();
						if(productDetails != null)
						{
							attributes = productDetails.getDynamicAttributes();
						}
					}
					
					if(attributes != null && componentWithMSISDN == null)
					{
						DynamicAttribute foundAttribute = findDynamicAttributeByName(attributes, MSISDN_CONDITION, CONDITION_VALUE);
						if(foundAttribute != null)
							componentWithMSISDN = product;
					}
					
					if(attributes != null && componentWithSIM == null)
					{
						DynamicAttribute foundAttribute = findDynamicAttributeByName(attributes, SIM_CONDITION, CONDITION_VALUE);
						if(foundAttribute != null)
							componentWithSIM = product;
					}
				}
				
				// Recursion happens after the current product is checked, so a parent wins over
				// its children.
				traverseAndProcessComponents(product.getChildImplementedProducts());
			}
		}		
	}
	
	/**
	 * Returns the first attribute whose name and value both equal the arguments exactly
	 * (case-sensitive), or null when none match. The array must not be null; callers check this
	 * first.
	 */
	protected DynamicAttribute findDynamicAttributeByName(DynamicAttribute[] attributes, String attrName, String attrValue)
	{
		DynamicAttribute dynamicAttribute = null;
		
		for(DynamicAttribute attr : attributes)
		{
			if(attrName.equals(attr.getName()) && attrValue.equals(attr.getValue()))
				return attr;
		}
		
		return dynamicAttribute;
		
	}
	
	/**
	 * Finds the implemented attribute of the product whose catalog attribute details carry the
	 * dynamic attribute attrName with value attrValue. Returns the first match, or null when the
	 * product has no implemented attributes or none match.
	 */
	protected ImplementedAttribute getImplementedAttributeByName(ImplementedProduct product, String attrName, String attrValue)
	{
		ImplementedAttribute[] implementedAttributes = product.getImplementedAttributes();
		if(implementedAttributes == null || implementedAttributes.length == 0)
			return null;
		
		for(ImplementedAttribute attribute : implementedAttributes)
		{
			DynamicAttribute[] dynamicAttrs = null;
			
			OrderingCatalogAttribute catalogAttribute = attribute.getCatalogAttribute();
			if(catalogAttribute != null)
			{
				OrderingCatalogAttributeDetails attributeDetails = catalogAttribute.getCatalogAttributeDetails();
				if(attributeDetails != null)
				{
					dynamicAttrs = attributeDetails.getDynamicAttributes();
				}
			}
			
			// an attribute without catalog dynamic attributes (the line's colour) is not the one looked for
			if(dynamicAttrs == null)
				continue;

			// The match is on the catalog attribute's own dynamic attributes, not on the
			// implemented attribute's name or value.
			DynamicAttribute dynamicAttr = findDynamicAttributeByName(dynamicAttrs, attrName, attrValue); 
			if(dynamicAttr != null)
				return attribute;
		}
		
		return null;
	}

	/**
	 * Builds the order input, attaches the shared ordering context and a new application context,
	 * and invokes the create-and-submit service.
	 */
	protected ErrorCode createAndSubmitOrder(ImplementedOffer updatedOffer) throws Exception
	{
		CreateAndSubmitOrderInput serviceInput = prepareDataForCreateOrderService(updatedOffer);
		
		IOmsServicesCreateAndSubmitOrderInputs operationInput = new IOmsServicesCreateAndSubmitOrderInputs();
		operationInput.setCreateAndSubmitOrderInput(serviceInput);
		
		
		try
		{
			if (orderingContext == null){
				IlSession ilSession = IlSession.getSession();
				orderingContext = createOrderingContext(ilSession);
			}
			operationInput.setOrderingContext(orderingContext);
		}
		catch(ApplicationSecurityException appSecEx)
		{
			throw new FatalErrorDuringRequestHandlingException(appSecEx.getMessage());
		}
	
		operationInput.setApplicationContext(new ApplicationContext());
	
		// The service result is not read; a failure surfaces as an exception handled by
		// executeImpl.
		serviceInvoker.invokeService(CREATE_AND_SUBMIT_ORDER_SERVICE_NAME, CREATE_AND_SUBMIT_ORDER_SERVICE_RESULTS, operationInput, InprocServiceInvoker.DispatcherType.MDB);
		
		// Reaching this line means the call returned normally, which is the only condition for
		// success.
		return ErrorCode.successCN;
	}

	/**
	 * Assembles a single order with one order action holding the updated offer. Every top-level
	 * product gets a new distribution channel tied to the line's prepaid account with payment
	 * category "PRE". Each top-level product must have top-level details, otherwise this fails
	 * with a NullPointerException.
	 */
	protected CreateAndSubmitOrderInput prepareDataForCreateOrderService(ImplementedOffer updatedOffer) throws FatalErrorDuringRequestHandlingException
	{
		CreateAndSubmitOrderInput orderInput = new CreateAndSubmitOrderInput();
		
		ImplementedProduct[] implementedProducts = updatedOffer.getChildImplementedProducts();
		for(ImplementedProduct product : implementedProducts)
		{
			ImplementedTopLevelProductDetails details = product.getImplementedTopLevelProductDetails();
			ImplementedDistributionChannel distributionChannel = new ImplementedDistributionChannel();
			details.setDistributionChannel(distributionChannel);
			DistributionChannelId channelID = new DistributionChannelId();
			PrepaidAccountID prepaidAccount = new PrepaidAccountID();
			// The account ID is the request line's PCN ID stored as the billing master ID.
			EntityIDBaseAssist.setBillingMasterId(prepaidAccount, prepaidRequestLine.getPCNID());
			channelID.setPrepaidAccount(prepaidAccount);
			distributionChannel.setDistributionChannelID(channelID);
			distributionChannel.setPaymentCategory(new PaymentCategory(PREPAID));			
		}

		Order order = new Order();
		// The mass request ID links the order to its mass file, and the line number (below) links
		// the order action to its line.
		order.setMassFileReference(massRequestID);

		CustomerProfileID customerProfileID = new CustomerProfileID();
		// The same customer ID is set both as the profile's customer ID and as its OMS master ID.
		customerProfileID.setCustomerId(prepaidRequestLine.getCustomerID());
		EntityIDBaseAssist.setOMSMasterId(customerProfileID, prepaidRequestLine.getCustomerID());
		
		CustomerProfileHeader customerProfileHeader = new CustomerProfileHeader();
		customerProfileHeader.setCustomerProfileID(customerProfileID);
		
		order.setCustomerProfileHeader(customerProfileHeader);
		Date serviceRequiredDate = prepaidDetails.getSRD();
		OrderDetails orderDetails = new OrderDetails();
		orderDetails.setServiceRequiredDate(serviceRequiredDate);
		orderDetails.setOrderMode(new OrderModeRVT("DE"));
		order.setOrderDetails(orderDetails);
		orderInput.setOrder(order);

		OrderActionData orderActionData = new OrderActionData();
		OrderAction orderAction = new OrderAction();
		// The line number is turned into a string, e.g. 7 becomes "7".
		orderAction.setMassFileLineReference(prepaidRequestLine.getRequestLineNumber() + "");
		orderActionData.setOrderActionInfo(orderAction);

		ImplementedOffer[] offers = new ImplementedOffer[1];
		offers[0] = updatedOffer;
		orderActionData.setImplementedOffers(offers);
		
		// The same action type configured in initParameters and stamped on the top-level products.
		OrderActionTypeRVT actionType = new OrderActionTypeRVT(oaType);
		OrderActionDetails orderActionDetails = new OrderActionDetails();
		orderActionDetails.setActionType(actionType);

		orderActionData.getOrderActionInfo().setOrderActionDetails(orderActionDetails);

		orderInput.setOrderActions(new OrderActionData[]{orderActionData});

		// Only the order header is asked back, and eligibility checks and quotation are turned
		// off.
		OrderDataSettingOptions behaviorOptions = new OrderDataSettingOptions();
		behaviorOptions.setAllOrderDataReturned(false);
		behaviorOptions.setEligibilityCheckRequired(false);
		behaviorOptions.setQuotationRequired(false);
		behaviorOptions.setReturnOrderHeaderOnly(true);
		// A compatibility check runs only when an activity name was configured for the request
		// type; null or empty turns it off.
		if(activityName !=null && activityName.length()>0) {
			behaviorOptions.setCompatibilityCheckRequired(true);
			CompatibilityChecksOptions compatibilityChecksOptions = new CompatibilityChecksOptions();
			ActivityNameRVT  activity = new ActivityNameRVT(activityName);
			compatibilityChecksOptions.setActivity(activity);
			behaviorOptions.setCompatibilityChecksOptions(compatibilityChecksOptions);
		}else {
			behaviorOptions.setCompatibilityCheckRequired(false);
		}
		orderInput.setBehaviorOptions(behaviorOptions);

		return orderInput;
	}
	
	/**
	 * Looks up the order action type and activity for the mass request type in the configured
	 * list, where each entry holds the request type, action type and activity name at positions 0,
	 * 1 and 2.
	 */
	protected void initParameters() throws FatalErrorDuringRequestHandlingException{
		String requestType = massHeader.getMassRequestType();
		List<Object[]> typesAndActions = Ilinitializer.getMassTypesAndActions();
		// The first entry whose request type matches wins; position 0 must not be null.
		for(Object [] pair: typesAndActions) {
			if(pair[0].equals(requestType)) {
				oaType = (String) pair[1];
				activityName = (String) pair[2];
				break;
			}
		}
		// No matching entry leaves oaType null, which stops the request before any service call.
		if(oaType==null) {
			throw new FatalErrorDuringRequestHandlingException(ActionTypeNotConfigured);
		}
	}
	
}
