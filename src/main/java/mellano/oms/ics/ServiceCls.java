package mellano.oms.ics;

import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.XmlAttribute;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.XmlVariant;
import mellano.oms.ahi.NegotiableActivityHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.omsinterface.AbstractProduct;
import mellano.oms.omsinterface.AbstractProductItem;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.Product;
import mellano.oms.omsinterface.ProductRef;
import mellano.oms.opi.product.OpiProductUtil;
import mellano.oms.osact.foundation.CreateNewOrder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.InterfaceGenerator;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.LocalizedProp;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Base for services that map an XML request onto order data. Mapping fills this object,
 * postMapping validates the request and loads or creates the order, and processRequest binds the
 * order actions to the request elements and writes the updated XML back to the store.
 */
public abstract class ServiceCls extends IlEntity implements Persistent, NonTransactional, AbstractBusinessObject, Service, MappedHandler {
	protected String name;
	protected mellano.oms.ics.XmlStore xmlStore;
	protected mellano.epi.xml.XmlElement rootDataElement;
	protected mellano.epi.xml.XmlElement rootContextElement;
	protected mellano.epi.xml.XmlElement requestElement;
	/**
	 * map of order action based on: orderActionID  ---> order action request
	 */
	private java.util.Map orderActionsRequestMap = new HashMap();
	
	protected boolean bindingDone = false;

	private mellano.oms.osmediation.MlCustomer customer;
	private OmOrder order;

	/**
	Attribute customerId reflects the id of the Service customer.
	**/
	protected abstract java.lang.String getcustomerId();
	/**
	Attribute customerId reflects the id of the Service customer.
	**/
	protected abstract void setcustomerId(java.lang.String val);
	/**
	Attribute customerId reflects the id of the Service customer.
	**/
	protected java.lang.String getcustomerIdVal(){
		java.lang.String ret;
		ret = getcustomerId();
		// A null value of its own falls back to the service extension, so init must have run
		// before this is called.
		if (ret == null){
			ret = serviceExtension.getcustomerIdVal();
		}
		return ret;
	}

	/**
	Attribute rootCustomerId reflects the id of the root account.
	**/
	protected abstract java.lang.String getrootCustomerId();
	/**
	Attribute rootCustomerId reflects the id of the root account.
	**/
	protected abstract void setrootCustomerId(java.lang.String val);
	/**
	Attribute rootCustomerId reflects the id of the root account.
	**/
	protected java.lang.String getrootCustomerIdVal(){
		java.lang.String ret;
		ret = getrootCustomerId();
		if (ret == null){
			ret = serviceExtension.getrootCustomerIdVal();
		}
		return ret;
	}

	/**
	Attribute orderId reflects the id of the Service related order.
	**/
	protected abstract java.lang.String getorderId();
	/**
	Attribute orderId reflects the id of the Service related order.
	**/
	protected abstract void setorderId(java.lang.String val);

	// order actions bound to the request elements
	private java.util.List orderActions = null;

	// all order actions, with quantity order actions expanded into their children
	private mellano.epi.util.ListSet allOrderActions = null;

	// mapping context set on the session while mapping
	private mellano.oms.ics.MappingContext mappingContext = new mellano.oms.ics.MappingContext(this);

	private PropertiesHandler propertiesHandler = PropertiesHandler.getInstance();

	/**
	 * Converted abstract products, keyed by the request product.
	 */
	private Map productsMap = new HashMap();
	
	/**
	 * Maps each converted node back to its source XML element; it is filled during conversion.
	 */
	private Map reverseMap = new HashMap();

	protected ServiceExtension serviceExtension;
	
	private boolean internalCall;
	
	public mellano.oms.ics.ServiceExtension getServiceExtension() {
		return serviceExtension;
	}
	
	public java.lang.String getName(){
		return name;
	}
	
	public java.io.Serializable getData(){
		return xmlStore.getXMLContent();
	}
	
	public java.io.Serializable getContext(){
		return xmlStore.getcontext();
	}
	
	public mellano.epi.xml.XmlElement getDataRootElement(){
		return rootDataElement;
	}
	
	public mellano.epi.xml.XmlElement getContextRootElement(){
		return rootContextElement;
	}
	
	public mellano.epi.xml.XmlElement getRequestElement(){
		return requestElement;
	}
	
	public java.util.Collection getRequestElements(java.lang.String name){
		try{
			XmlElement request = getRequestElement();
			return mellano.oms.infra.Utils.getChildElements(request, name);
		}
		catch (Exception e){
			// A failure is reported as message 3009, and an empty immutable list is returned.
			IlMessage msg = new IlMessage(3009, e, true);
			IlMessageStack stack = IlSession.getSession().getMessageStack();
			stack.push(msg);
			return java.util.Collections.EMPTY_LIST;
		}
	}
	
	public OrderActionRequest getOrderActionRequestElement(java.lang.String orderActionID){
		try{
				
			// try to find OrderActionRequest in map
			OrderActionRequest requestElement = 
				(OrderActionRequest)orderActionsRequestMap.get(orderActionID);
			
			// Only hits are cached. An ID with no matching element is searched for again on every
			// call.
			if(requestElement == null){	// no in map
			
				// get collection of all order action request elements
				java.util.List orderActionElements = getOrderActionRequestElements();
					
				Iterator it = orderActionElements.iterator();
				OrderActionRequest r;
				OrderAction orderAction;
				while(it.hasNext()){
					r = (OrderActionRequest)it.next(); 
					orderAction = r.getOrderAction();
					// IDs of bound quantity order actions are comma lists, so the match is made
					// per token rather than on the whole string.
					if((orderAction != null) && matchOrderActionId(orderAction.getID(), orderActionID)){
						requestElement = r;
						orderActionsRequestMap.put(orderActionID, requestElement);
						break;
					}
				}
			
			}
			
			return requestElement;
		}
		catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlMessageStack stack = IlSession.getSession().getMessageStack();
			stack.push(msg);
			return null;
		}
	}

	public mellano.oms.infra.ErrorCode processRequest(){
		// The steps must run in this order: binding uses the order actions produced by the
		// controller, and updateXML writes out the IDs that binding put into the request elements.
		// The binding flag is set only after binding succeeds, and it stays set even if updateXML
		// then fails.
		try {
			// 1. Map request to OMS tables
			ErrorCode retStatus = IcsController.controller.process(this, this);
			// A controller failure is returned unchanged, before any order action is bound.
			if (retStatus != ErrorCode.successCN)
				return retStatus;
			
			// 2. connect order actions to xml elements
			if (bindOrderActions() != ErrorCode.successCN)
				return ErrorCode.errorCN;
			
			// 3. mark binding as done
			setBindingDone(true);
			
			// 4. update xml data/context with OMS related info
			return updateXML();
		}
		catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlMessageStack stack = IlSession.getSession().getMessageStack();
			stack.push(msg);
			return ErrorCode.errorCN;
		}
	}

	public OmOrder getOrder(){
		return order;
	}

	/**
	 * returns list of all order actions 
	 */
	public ListSet getAllOrderActions(){
		// The set is built once and cached, so order actions added later are not picked up.
		// Quantity order actions are replaced by their children rather than listed themselves.
		if(allOrderActions == null){
			allOrderActions = new TypedListSet(OmOrderAction.class);
			List orderActions = getOrderActionsList();
			for(Iterator i = orderActions.iterator(); i.hasNext();){
				OmOrderAction orderAction = (OmOrderAction) i.next();			
				if(orderAction.getConfigOAVal() == ConfigurationTP.Q){
					ListSetHolder h = new ListSetHolder();
					orderAction.getOMORDER_ACTION_CHILDsVal(true, h);
					allOrderActions.addAll(h.value);
				}
				else{
					allOrderActions.add(orderAction);
				}
			}
		}
		return allOrderActions;
	}

	public ListSet getBoundOrderActions(OrderActionRequest orderActionRequest){
		ListSet orderActions = new TypedListSet(OmOrderAction.class);
		OrderAction orderAction = orderActionRequest.getOrderAction();
		String idList = orderAction.getID();
		// The ID may list several unit IDs separated by commas; "A1,A2" yields two lookups. IDs
		// with no order action are skipped.
		StringTokenizer t = new StringTokenizer(idList, ",");
		while (t.hasMoreTokens()){
			String id = t.nextToken();
			OmOrderActionHolder oh = new OmOrderActionHolder();
			OmOrderAction.getOrderActionByUnitId(id, false, oh);
			OmOrderAction oaObj = oh.value;
			if(oaObj != null){
				orderActions.add(oaObj);
			}
		}
		return orderActions;
	}

	public MlCustomer getCustomer(){
		// if it was not set or primary key is not set (new customer) then set the customer
		if( (customer == null) || (customer.getPrimaryKey() == null) ){
			customer = MlCustomer.GetCustomer(getcustomerIdVal(), getrootCustomerIdVal());
		}

		return customer;
	}
	
	public XmlStore getXmlStore() {
		return xmlStore;
	}
	
	//~ -------------------------------------------------------------------------------------
	//~ Mapping context methods
	//~ -------------------------------------------------------------------------------------
	public MappingContext getMappingContext() {
		return mappingContext;
	}

	//~ -------------------------------------------------------------------------------------
	//~ ProductUtilService methods
	//~ -------------------------------------------------------------------------------------
	public AbstractProduct getAbstractProduct(Product product) {
		// A conversion that yields null is stored as null, so the next call converts the product
		// again. Conversion exceptions surface as AssertionException.
		AbstractProduct abstractProduct = (AbstractProduct)productsMap.get(product);
		if (abstractProduct == null) {
			try {
				abstractProduct = convertToAbstract(product);
			} catch (Exception e) {
				throw new AssertionException("Failed to convert product", e);
			}
			productsMap.put(product, abstractProduct);
		}
		return abstractProduct;
	}

	public mellano.epi.xml.XmlElement getOriginalElement(AbstractProduct abstractProduct) {
		return (mellano.epi.xml.XmlElement) reverseMap.get(abstractProduct);	
	}

	public mellano.epi.xml.XmlElement getOriginalElement(AbstractProductItem abstractProductItem) {
		return (mellano.epi.xml.XmlElement) reverseMap.get(abstractProductItem);	
	}

	public mellano.epi.xml.XmlElement getOriginalElement(ProductRef productRef) {
		return (mellano.epi.xml.XmlElement) reverseMap.get(productRef);	
	}

	public mellano.oms.infra.ErrorCode map(mellano.oms.ics.Service service){
		try{
			mellano.epi.xml.XmlElement request = service.getRequestElement();
			XmlDataStoreManager xmlDm = XmlDataStoreManagerFactory.get();
			// The mapping context is put on the session before fillPersistent fills this object
			// from the request, and it is not cleared here.
			IlSession.getSession().setMappingContext(getMappingContext());
			xmlDm.fillPersistent( request , this );		// fill in the service object
			return serviceExtension.map(service);
		}
		catch(Exception e){
			IlMessageStack stack = IlSession.getSession().getMESSAGE_STACKVal();
			if(stack.getMessages().isEmpty()){ // only add unknown if there isnt any other
				IlMessage msg = new IlMessage(3009, e, true);
				stack.push(msg);
			}
			return ErrorCode.errorCN;
		}
	}

	public ErrorCode preMapping(Service service) {
		return serviceExtension.preMapping(service);
	}
	
	public ErrorCode postMapping(Service service){
		// validate request
		if (validateRequest() != ErrorCode.successCN){
			return ErrorCode.errorCN;
		}
		
		// handle Order related issues
		if (processOrder() != ErrorCode.successCN)
			return ErrorCode.errorCN;
		
		return serviceExtension.postMapping(service);
	}

	// This is a special init of super class (normally automatially generated init)
	protected void init(String name, XmlStore xmlStore, XmlElement dataRoot, XmlElement contextRoot, XmlElement request) {
		this.name = name;
		this.xmlStore = xmlStore;
		this.rootDataElement = dataRoot;
		this.rootContextElement = contextRoot;
		this.requestElement = request;
		// The extension is created and initialised with this service before any *Val getter is
		// used, since those getters fall back to it.
		this.serviceExtension = (ServiceExtension)Factory.CreateAnon(ServiceExtension.class);
		this.serviceExtension.init(this);
	}

	protected ErrorCode validateRequest(){
		// check customerId
		customer = MlCustomer.GetCustomer(getcustomerIdVal(), getrootCustomerIdVal());

		// The customer is looked up again on every validation, replacing any cached one. Message
		// 1000024 carries the customer id.
		if ( customer == null) {
			// Invalid Customer
			IlMessage msg = new IlMessage(1000024, getcustomerIdVal());
			IlMessageStack stack = IlSession.getSession().getMessageStack();
			stack.push(msg);
			return ErrorCode.errorCN;
		}		
		
		return serviceExtension.validateRequest();
	}
	
	/**
	 * Method that check whether the catalog item norms with the product definition of the offer.
	 */
	protected ErrorCode validateApItemBelongToProduct() {
		List<OrderActionRequest> reqOAs = getOrderActionRequestElements();
		if (reqOAs != null) {
			for (OrderActionRequest orderActionRequest : reqOAs) {
				Product prod = orderActionRequest.getProduct();
				if (prod != null) {
					if (prod.getDynamicProduct() != null) {
						// Don't perform any validation for order line on top of dynamic products.
						continue;
					}
					// The first mismatch stops the check, and its message is already pushed.
					if (!doesApItemBelongToProduct(prod))
						return ErrorCode.errorCN;
				}
			}
		}
		return ErrorCode.successCN;
	}

	protected ErrorCode processOrder(){
		try{
			// With no orderId, a new order is created; otherwise the existing order is loaded and
			// checked.
			String orderId = getorderId();
			// check orderId
			if (orderId != null){
				// orderId exists, get order and check that is belongs
				// to the same customer
				OmOrderHolder orderH = new OmOrderHolder();
				// An existing order must belong to the request's customer. The extension is told
				// whether the order was just created: false here, true in the branch below.
				if ((OmOrder.getOrderByUnitId(orderId, true, orderH) == ErrorCode.successCN) && (orderH.value != null)){
					order = orderH.value;
					if (!doesOrderUnitBelongToCustomer(order))
						return ErrorCode.errorCN;
					
					// Additional order processing
					return serviceExtension.processOrder(order, false);
				}
				else{
					// order not found for this orderId
					return ErrorCode.errorCN;
				}
			}
			else{
				// create new order
				NegotiableActivityHolder h = new NegotiableActivityHolder();
				// getorderId() is null on this branch.
				ErrorCode status = IcsController.controller.runOutOfMapActivity(CreateNewOrder.class, this,
																								getorderId(), h);
				if (status != ErrorCode.successCN)
					return status;
				
				CreateNewOrder activity = (CreateNewOrder)h.value;
				order = activity.getOrder();
				// the new order is handled by the sales channel that owns it
				order.setCurrentSalesChannelVal(order.getSalesChannelVal());
				// Storing the new order's unit id makes later reads of orderId see the created
				// order.
				setorderId(order.getorderUnitId());
				
				// Additional order processing
				return serviceExtension.processOrder(order, true);
			}
		}
		catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlMessageStack stack = IlSession.getSession().getMessageStack();
			stack.push(msg);
			return ErrorCode.errorCN;
		}
	}

	protected ErrorCode bindOrderActions() throws DataMapException{
		// iterate over order actions and the corresponding oms order actions and link
		// each one with the other
		
		// orderActions has been created by the flow. We assume that the flow and the Service mapping
		// code would provide both lists in the same order and in the same amount
		orderActions = getOrderActions();
		List orderActionElements = getOrderActionRequestElements();
		// The hook can turn the size check off; the loop below then copes with either list being
		// the longer one.
		if ((orderActionElements.size() != orderActions.size()) && (OmHooks._isElementsSizeCheckRequiredInServiceCls())) {
			throw new AssertionException("Order Action elements not matching created order actions");
		}
		int len = orderActions.size();
		int elementsLen = orderActionElements.size();
		// Pairing is by position: the i-th created order action goes with the i-th request
		// element. With the size check off, surplus request elements stay unbound. Missing ones
		// are replaced by a new OrderActionRequest that is bound but is not part of the request
		// element list.
		for (int i = 0; i < len; i++){
			OmOrderAction orderAction = (OmOrderAction)orderActions.get(i);
			
			
			OrderActionRequest orderActionRequestElement = null;
			
			if (elementsLen > i){
				orderActionRequestElement = (OrderActionRequest)orderActionElements.get(i);
			}
			else{
				orderActionRequestElement = new OrderActionRequest();
			}
			// If the property handler fails, binding stops at this order action. Earlier ones stay
			// bound and the extension is not called.
			bind(orderAction, orderActionRequestElement);
			
			// add product properties
			if (propertiesHandler.handleProperties(orderAction,  orderActionRequestElement, this) != 
																											ErrorCode.successCN )
				return ErrorCode.errorCN;
		}
		
		return serviceExtension.bindOrderActions();
	}

	/**
	 * put the order id and order action id into the order action elements
	 */
	private void bind(OmOrderAction orderAction, OrderActionRequest orderActionRequestElement) throws DataMapException {

		// attach this service to the order action
		if (orderAction.getICSService() == null){
			// Only an order action with no service yet is attached here. Children of a quantity
			// order action below are always attached, even if they already had a service.
			orderAction.setICSService(this);
		}
		
		// create the OrderAction element if it is missing
		OrderAction orderActionElement = orderActionRequestElement.getOrderAction();
		if(orderActionElement == null){
			orderActionElement = new OrderAction();
			ActionTypeTP.ActionType actionType = orderAction.getOrderTypeNameVal();
			orderActionElement.setorderActionType(Filter.codeToDecode(actionType));
			orderActionRequestElement.setOrderAction(orderActionElement);
		}
		
		String newId;
		
		ConfigurationTP.Configuration config = orderAction.getConfigOAVal();
		
		// If we are working with a Simple order action, then the newId is its orderUnitId 
		if(config != ConfigurationTP.Q) {			
			// if its not a split order fill simply the orderActionId			
			String oaId = orderAction.getOrderUnitIdVal();
			newId = oaId;
			// Registering the request under the unit ID lets getOrderActionRequestElement find it
			// without scanning the request elements.
			orderActionsRequestMap.put(oaId, orderActionRequestElement);
		}
		// If we are working with a group of seperate order actions (ConfigurationTP.Q), then the newId is the group of its separate
		// orderUnitId
		else {
			// its a split order, get all order actions and fill the orderAction id
			ListSetHolder childrenH = new ListSetHolder();
			orderAction.getOMORDER_ACTION_CHILDsVal(false, childrenH);
			ListSet children = childrenH.value;
			
			// append each orderActionId to the id of the order action request
			boolean first = true;
			// used to aggregate a list separated by a "," of the orderActions orderUnitsId
			StringBuffer buffer = new StringBuffer();
			
			// For a quantity order action, the ID becomes the children's unit IDs joined by
			// commas, so children A1 and A2 give "A1,A2". Each child ID is also mapped to this
			// same request element, so a lookup by any one child ID finds it.
			Iterator it = children.iterator();
			while(it.hasNext()){
				OmOrderAction childOrderAction = (OmOrderAction) it.next();				
				// attach this service to the child order action
				childOrderAction.setICSService(this);
				if(first){
					first = false;
				}
				else{
					buffer.append(',');
				}
				
				// We retrieve the separate items order action unitId
				String oaId = childOrderAction.getOrderUnitIdVal();
				buffer.append(oaId);
				// We store the order action in order to retrieve it easily in getOrderActionRequestElement
				orderActionsRequestMap.put(oaId, orderActionRequestElement);
			}
			
			
			newId = buffer.toString();
		}
		
		// for an individual order action, attach this service to its parent order action
		// when the parent has no incoming xml id
		if((config == ConfigurationTP.I)
		) {
			OmOrderUnitHolder h = new OmOrderUnitHolder();
			if(orderAction.getParentOrderUnit(h) == ErrorCode.successCN) {
				// The cast is done in order to call getIncomingXmlIdVal which is declared
				// only in OmOrderAction, not in OmOrderUnit
				OmOrderAction quantityOrderAction = (OmOrderAction) h.value;
				// A parent whose incoming xml id is known is left as it is.
				if(Uti.unknown(quantityOrderAction.getIncomingXmlIdVal())) {
					quantityOrderAction.setICSService(this);
				}
			}			
		}
		
		// fill new id
		String previousId = orderActionElement.getID();
		if(Filter.isUnknown(previousId)){
			orderActionElement.setID(newId);
		}else{
			orderActionElement.setID(previousId+","+newId);
		}
		}

	protected mellano.oms.infra.ErrorCode updateXML(){
		try{
			// A request that arrived as text gets regenerated text; otherwise the element objects
			// themselves are stored.
			if (xmlStore.getXMLContent() instanceof String){
				// get XML Data Manager
				XmlDataStoreManager xmlDm = XmlDataStoreManagerFactory.get();
				
				String data = xmlDm.generateXml(getDataRootElement(), false);
				// set data
				xmlStore.setXMLContent(data);
				
				// set context
				String context = null;
				if( getContextRootElement() != null){
					context = xmlDm.generateXml(getContextRootElement(), false);
					// A null generated context leaves the stored context unchanged.
					if(context != null)
						xmlStore.setcontext(context);
				}
			}
			else{
				xmlStore.setXMLContent(getDataRootElement());
				xmlStore.setContextObject(getContextRootElement());
			}
			return ErrorCode.successCN;
		}
		catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlMessageStack stack = IlSession.getSession().getMessageStack();
			stack.push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * returns true if the order action id is part of the multiple id field
	 */
	private boolean matchOrderActionId(String xmlId, String orderActionId){
		try{
			StringTokenizer t = new StringTokenizer(xmlId, ",");
			while (t.hasMoreTokens()){
				String id = t.nextToken();
				if(id.equals(orderActionId)){
					return true;
				}
			}
			return false;
		}
		catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlMessageStack stack = IlSession.getSession().getMessageStack();
			stack.push(msg);
			return false;
		}
	}
	
	protected boolean doesOrderUnitBelongToCustomer(OmOrderUnit orderUnit){
		if(getcustomerIdVal().equals(orderUnit.getcustomerId())){
			return true;
		}else{
			int msgCode;
			// Message 3063 is used for orders and 3065 for other order units.
			if(orderUnit instanceof OmOrder){
				msgCode = 3063;
			} else {
				msgCode = 3065;
			}
			IlMessage msg = new IlMessage(msgCode, getcustomerIdVal(), orderUnit.getOrderUnitIdVal());
			IlSession.getSession().getMessageStack().push(msg);
			return false;	
		}
	}
	
	protected boolean doesApItemBelongToCustomer(ApItem product){

		// A component item also passes when its main item belongs to the customer.
		if(getcustomerIdVal().equals(product.getCustomerIdVal())){
			return true;
		} else if(!product.isMain() && 
						getcustomerIdVal().equals(product.getMainItem().getCustomerIdVal())){
			return true;
		} else {
			IlMessage msg = new IlMessage(3064, getcustomerIdVal(), product.getAPId());
			IlSession.getSession().getMessageStack().push(msg);
			return false;	
		}		
	}

	/**
	 * Checks whether the catalog item of the order line item matches with the product definition 
	 * of the offer under the order line item is considered.
	 * @param prod the product attribute of the orderActionRequest object.
	 * @return true if the catalog item matches with the product definition, false otherwise.
	 */
	protected boolean doesApItemBelongToProduct(Product prod) {
		AbstractProduct abstractProd = null;

		abstractProd = getAbstractProduct(prod);
		if (abstractProd == null) {
			return false;
		}

		String apID = Filter.filterUnknown(abstractProd.getAPID());
		// Without an AP id on the product, the id is looked up by service id.
		if (apID == null) {
			apID =
			  OpiProductUtil.getAPIdByServiceId(abstractProd.getserviceID());
		}

		ApObj obj = ApObj.getObjById(apID);
		ApItem last = (ApItem) obj.getLastVersion();

		// Only a last version that is a main item can be checked. Anything else is reported with
		// "Unknown" as the product type.
		if (last != null && last.isMain()) {
			try {
				PcCatalogItem pcproduct = last.getMainItem().getProductDefinition();
				// The name of the first extra element is compared with the catalog element name
				// plus "Product"; for example, "Foo" must appear as "FooProduct". A mismatch
				// pushes message 100018.
				String productTypeOfXML = ((XmlVariant) (prod.getExtraElements().get(0))).getName();
				String productTypeOfAP =
				  InterfaceGenerator.getInstance().getElementName(pcproduct) + "Product";
				if (productTypeOfAP.equals(productTypeOfXML)) {
					return true;
				}
				IlMessage msg = new IlMessage(100018, apID, productTypeOfXML);
				IlSession.getSession().getMessageStack().push(msg);
				return false;

			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return false;
			}
		} else {
			IlMessage msg = new IlMessage(100018, apID, "Unknown");
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	private AbstractProduct convertToAbstract(Product product)
					throws mellano.epi.xml.IllegalValueException {
		// Get the product element
		java.util.Collection childElements = mellano.oms.infra.Utils.getChildElements(product, null);
		// Only the first child element is converted; a product with no child is an assertion
		// failure.
		if (childElements.isEmpty()) {
			throw new AssertionException("Empty product element");
		}
		XmlElement productElement = (XmlElement)childElements.iterator().next();

		// Convert the produc element to an abstract product object (including extensions)
		AbstractProduct abstractProduct =
		  (AbstractProduct)mellano.oms.infra.Utils.xmlConvert(productElement, AbstractProduct.class);
		// The reverse map records the source element for each converted node, which is what
		// getOriginalElement returns.
		reverseMap.put(abstractProduct, productElement);

		// A property that fails testProperty aborts the whole conversion, and its message is
		// already on the stack.
		if (!handleDynamicProductAttributes(abstractProduct)) {
			return null;
		}

		// loop over all of the product xml element children and clone them to make the abstract product
		Collection extraElements = abstractProduct.getExtraElements();
		// The extra elements are copied first because clear empties the very collection the
		// converted children are added back into.
		List originalExtraElements = new ArrayList(extraElements);
		if (extraElements.size() > 0) {
			extraElements.clear();
		}
		Iterator i = originalExtraElements.iterator();
		while (i.hasNext()) {
			XmlElement element = (XmlElement)i.next();
			XmlElement child = convertToAbstract(element);
			if (child == null) {
				return null;
			}
			reverseMap.put(child, element);
			abstractProduct.addExtraElement(child);
		}

		return abstractProduct;
	}

	private XmlElement convertToAbstract(XmlElement element)
					throws mellano.epi.xml.IllegalValueException {
		Class cls;
		String name = element.getName();
		// productref should handle spec product ref
		if ((name.compareTo("ProductRef") == 0) || (name.startsWith("RefTo"))) {
			cls = ProductRef.class;
		} else {
			// generic abstract product item
			cls = AbstractProductItem.class;
		}

		XmlElement xeAbstract = mellano.oms.infra.Utils.xmlConvert(element, cls);

		if (!handleDynamicProductAttributes(xeAbstract)) {
			return null;
		}

		// loop over all of the product xml element children and clone them to make the abstract product item
		Collection extraElements = xeAbstract.getExtraElements();
		List originalExtraElements = new ArrayList(extraElements);
		if (extraElements.size() > 0) {
			extraElements.clear();
		}
		Iterator i = originalExtraElements.iterator();
		while (i.hasNext()) {
			XmlElement childElement = (XmlElement)i.next();
			XmlElement child = convertToAbstract(childElement);
			if (child == null) {
				return null;
			}
			reverseMap.put(child, childElement);
			xeAbstract.addExtraElement(child);
		}

		return xeAbstract;
	}

	private boolean testProperty(ItemProperty currProp)
					throws mellano.epi.xml.IllegalValueException {
		LanguageTP.Language lang = IlSession.getCorrectLanguage();

		// if there is no value, don't try to enter anything into the attribute
		String propValue = currProp.getvalue();
		// grab the property id and name
		String propName = currProp.getpropertyName();
		String propId = currProp.getpropertyID();

		// An empty name or id counts as missing, but a value counts as missing only when it is
		// null, so an empty-string value is still written.
		boolean isValueEmpty = propValue == null;
		boolean isNameEmpty = propName == null || propName.length() == 0;
		boolean isIdEmpty = propId == null || propId.length() == 0;

		if (isIdEmpty && isNameEmpty) { // both null id and name
			IlMessage msg = new IlMessage(3187, "");
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

		if (!isValueEmpty) { // is there is a value we must set it in the attribute
			PcProperty prop = null;

			// property id valid test
			if (!isIdEmpty) {
				// A given id must resolve to a catalog property; otherwise message 3189 is pushed.
				prop = (PcProperty)PcProperty.find(propId);

				if (prop == null) {
					IlMessage msg = new IlMessage(3189, propId);
					IlSession.getSession().getMessageStack().push(msg);
					return false;
				}

				// find the name from the id
				if (!isNameEmpty) { // we correct the name in case it is a local name
					// id and name provided - test
					LocalizedProp locProp = prop.getLocalizedPropByLanguage(lang);

					// A supplied name passes if it equals either the localized name for the
					// session language or the base property name; otherwise message 3190 is
					// pushed.
					if ((locProp == null || propName.compareTo(locProp.getNameValueVal()) != 0) &&
						(propName.compareTo(prop.getPropertyNameVal()) != 0)) {
						IlMessage msg =
						  new IlMessage(3190, propId, propName, prop.getPropertyNameVal());
						IlSession.getSession().getMessageStack().push(msg);
						return false;
					}
				}

				// The name is then replaced by the base property name with illegal characters
				// removed, so the attribute is keyed by that name whatever name the request used.
				propName = prop.getPropertyNameVal();
				currProp.setpropertyName(propName);
				currProp.setpropertyName(Ilstring.removeIllegalChars(currProp.getpropertyName(),
																	 false));
			}
		}
		// A property with only a name, or with no value, is accepted without a catalog check.
		return true;
	}

	/**
	 * copy all attributes/elements from the dynamic product to the abstract product
	 */
	private boolean handleDynamicProductAttributes(XmlElement abstractItem)
					throws IllegalValueException {
		Map elements = abstractItem.getElements();

		if (elements != null) {
			// Processed entries are removed through the iterator, the only way to drop them from
			// the map while walking it.
			Iterator it = elements.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry)it.next();
				String elemName = (String)entry.getKey();
				Object value = entry.getValue();

				// Each property becomes an attribute named by its propertyName. A name that
				// putAttribute rejects is added as an extra attribute instead. A property with a
				// null value is removed without producing an attribute.
				if (value instanceof ItemProperty) {
					ItemProperty currProperty = (ItemProperty)value;

					if (!testProperty(currProperty)) {
						return false;
					}

					// enter a new attribute into the element
					if (currProperty.getvalue() != null) {
						XmlAttribute newAttr =
						  new XmlAttribute(currProperty.getpropertyName(), currProperty.getvalue());

						// put in the attribute set if names match, otherwise add as extra attribute
						if (!abstractItem.putAttribute(newAttr.getName(), newAttr.getValue())) {
							abstractItem.addExtraAttribute(newAttr);
						}
					}

					// remove the processed property element
					it.remove();
					continue;
				} // if we've found ItemProperty
				else if (elemName.compareTo("ItemProperty") == 0 &&
						 value instanceof NameValuePair) {
					NameValuePair nvp = (NameValuePair)value;
					Object nvpo = nvp.getValue(); // an object or a list of objects !

					if (nvpo instanceof ItemProperty) {
						ItemProperty currProperty = (ItemProperty)nvpo;

						if (!testProperty(currProperty)) {
							return false;
						}

						// enter a new attribute into the element
						if (currProperty.getvalue() != null) {
							XmlAttribute newAttr =
							  new XmlAttribute(currProperty.getpropertyName(),
											   currProperty.getvalue());

							// put in the attribute set if names match, otherwise add as extra attribute
							if (!abstractItem.putAttribute(newAttr.getName(), newAttr.getValue())) {
								abstractItem.addExtraAttribute(newAttr);
							}
						}
					} // if nvp object is Item Property

					if (nvpo instanceof Collection) {
						Iterator it2 = ((Collection)nvpo).iterator();

						while (it2.hasNext()) {
							ItemProperty currProperty = (ItemProperty)it2.next();

							if (!testProperty(currProperty)) {
								return false;
							}

							// enter a new attribute into the element
							if (currProperty.getvalue() != null) {
								XmlAttribute newAttr =
								  new XmlAttribute(currProperty.getpropertyName(),
												   currProperty.getvalue());

								// put in the attribute set if names match, otherwise add as extra attribute
								if (!abstractItem.putAttribute(newAttr.getName(),
															   newAttr.getValue())) {
									abstractItem.addExtraAttribute(newAttr);
								}
							}
						} // while
					} // if collection of itemproperty

					// The ItemProperty pair is removed whether it held a single property, a
					// collection or something else.
					it.remove();
				}
			}
		}

		// now we must check the extra elements and attributes as well.
		Collection xElements = abstractItem.getExtraElements();

		if (xElements != null) {
			Iterator it = xElements.iterator();

			while (it.hasNext()) {
				// Only extra elements that are ItemProperty are turned into attributes and
				// removed; all others stay.
				XmlElement element = (XmlElement)it.next();

				if (element instanceof ItemProperty) {
					ItemProperty currProperty = (ItemProperty)element;

					if (!testProperty(currProperty)) {
						return false;
					}

					// enter a new attribute into the element
					if (currProperty.getvalue() != null) {
						XmlAttribute newAttr =
						  new XmlAttribute(currProperty.getpropertyName(), currProperty.getvalue());

						// put in the attribute set if names match, otherwise add as extra attribute
						if (!abstractItem.putAttribute(newAttr.getName(), newAttr.getValue())) {
							abstractItem.addExtraAttribute(newAttr);
						}
					}

					// remove the processed property element
					it.remove();
				} // if we've found ItemProperty
			} // while we have xml extra elements
		}
		return true;
	}

	private java.util.List getOrderActionsList(){
		// This list is built once from the request IDs. bindOrderActions also assigns this field,
		// and after that its list is returned.
		if(orderActions == null){
			orderActions = new ArrayList();
			List requestElements = getOrderActionRequestElements();
			Iterator i = requestElements.iterator();
			while(i.hasNext()){
				OrderActionRequest orderActionRequest = (OrderActionRequest) i.next();
				orderActions.addAll(getBoundOrderActions(orderActionRequest));
			}
		}
		return orderActions;
	}


	protected boolean prepareMsgForReplaceOffer(ApItem item, ProvideContextTP.ProvideContext idContext){
		// Always pushes message 3128 and returns false, so a caller can return the result directly
		// as a failure.
		ApOffer offer = null;
		PcCatalogItem offerCatalogItem = null;
		ListSet Associations = new TypedListSet(ApVersion.class);
		String iD = null;
		String itemName = null;
		String productsList = "";
		String tempId = null;
		List msgParams = new TypedList(String.class);
		// The item id depends on the context: the order action reference number for OA, the
		// service id (or "" if none) for PR. For any other context it stays null.
		if(idContext == ProvideContextTP.OA){
			if(item.getOrderAction() != null){
				iD = item.getOrderAction().getReferenceNumberVal();
			}
		}else if(idContext == ProvideContextTP.PR){
			iD = item.getServiceIdVal();
			if(iD == null){
				iD = "";
			}
		}
		itemName = item.getCatalogItem().getNameForGUIVal();
		offer = item.getOffer();
		offerCatalogItem = offer.getCatalogItem();
		// Active CN associations of the offer to PR catalog items are listed, and the item itself
		// is then removed from that list.
		Associations = new ProtectableListSet(offer.getAssociations(true,
																		   EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.CN),
																		   new TypedList(RoleTP.Role.class) ,
																		   EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,CatalogItemTypeTP.PR), null, APStatusTP.AC));
		for(Iterator it = Associations.iterator(); it.hasNext();){
			ApItem product = (ApItem)((ApVersion)it.next());
			if(product.getAPId().equals(item.getAPId())){
				it.remove();
			}else{
				if(product.getVersionStateVal() == APStateTP.OR){
					tempId = "";
					if(product.getOrderAction() != null){
						tempId = product.getOrderAction().getReferenceNumberVal();
					}
				}else if(product.getVersionStateVal() == APStateTP.AS){
					tempId = product.getServiceIdVal();
					if(tempId == null){
						tempId = "";
					}
				}else{
					tempId = "";
				}
				// Each other product adds " name id", giving for example " Foo 12 Bar 34".
				productsList += " " + product.getCatalogItem().getNameForGUIVal() + " " + tempId;
			}
		}
		msgParams.clear();
		msgParams.add(itemName);
		msgParams.add(iD);
		msgParams.add(offerCatalogItem.getNameForGUIVal());
		msgParams.add(productsList);
		IlMessage msg  = new IlMessage(3128, msgParams);
		IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
		
	public boolean isBindingDone() {
		return bindingDone;
	}

	public void setBindingDone(boolean bindingDone) {
		this.bindingDone = bindingDone;
	}
	
	/**
	 * Returns the action type that is default for this service.
	 */
	public mellano.oms.infra.domains.ActionTypeTP.ActionType getDefaultActionType() {
		return null;
	}
	
	protected ErrorCode validateOrderActon(String orderActionId) {
		OmOrderActionHolder orderActionH = new OmOrderActionHolder();
		if ((OmOrderAction.getOrderActionByUnitId(orderActionId, true, orderActionH) == ErrorCode.successCN) && (orderActionH.value != null)){
			OmOrderAction orderAction = orderActionH.value;
			if (!doesOrderUnitBelongToCustomer(orderAction))
				return ErrorCode.errorCN;
			
			return ErrorCode.successCN;
		}
		// Message 690 is pushed when no order action has this id.
		IlMessage msg = new IlMessage(690, orderActionId);
		IlSession.getSession().getMessageStack().push(msg);
		
		return ErrorCode.errorCN;
	}

	protected ErrorCode validateOrder(String orderId) {
		OmOrderHolder orderH = new OmOrderHolder();
		if ((OmOrder.getOrderByUnitId(orderId, true, orderH) == ErrorCode.successCN) && (orderH.value != null)){
			// A found order is kept in the order field even if the customer check then fails.
			order = orderH.value;
			if (!doesOrderUnitBelongToCustomer(order))
				return ErrorCode.errorCN;
			
			return ErrorCode.successCN;
		}
		// Unlike validateOrderActon, no message is pushed when the order is not found.
		return ErrorCode.errorCN;
	}

	/**
	 * @return true when the service is called internally, false otherwise.
	 */
	public boolean isInternalCall() {
		return internalCall;
	}

	/**
	 * Sets the internal value of the internalCall flag.
	 * @param val true if the service is internally called.
	 */
	public void setInternalCall(boolean val){
		internalCall = val;
	}
	
}
