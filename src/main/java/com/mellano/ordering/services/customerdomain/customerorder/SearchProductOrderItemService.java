/*
 * Searches a customer's order actions and returns them as product order items plus the quick
 * actions available on each. inputMapping validates the filter and the mask, then stores the
 * session, customer ID and line of business. executeImpl runs GetOrderActionsViews for that
 * customer, line of business and a set of assignment states, then hands the resulting order
 * actions to GetQuickActionsForOrders. outputMapping first maps every order into lookup maps keyed
 * by order ID, then builds one item per order action from those maps. Each step reads fields the
 * previous one set, so inputMapping, executeImpl and outputMapping must run in that order.
 */
package com.mellano.ordering.services.customerdomain.customerorder;

import mellano.epi.mapping.DataMapper;
import mellano.oms.customerview.AssignmentView;
import mellano.oms.customerview.GetOrderActionsViews;
import mellano.oms.customerview.GetQuickActionsForOrders;
import mellano.oms.customerview.OrderActionView;
import mellano.oms.customerview.OrderView;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcName;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.QuickAction;

import com.mellano.informationmodel.customerdomain.customerorder.AllowedOrderStatusChange;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrder;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItem;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItemTask;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderLine;
import com.mellano.informationmodel.productdomain.product.Product;
import com.mellano.informationmodel.productdomain.productspecification.ClassificationCategory;
import com.mellano.informationmodel.productdomain.productspecification.LineOfBusiness;
import com.mellano.informationmodel.productdomain.productspecification.ProductSpecification;
import com.mellano.ordering.services.base.BusinessServiceBase;
import com.mellano.services.common.InvalidMaskException;
import com.mellano.services.common.MandatoryParameterMissingException;
import com.mellano.services.customerdomain.customerorder.ProductOrderItemAction;
import com.mellano.services.customerdomain.customerorder.ProductOrderItemFilterInfo;
import com.mellano.services.customerdomain.customerorder.SearchProductOrderItemMask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lookup maps are created once per instance and never cleared, so reusing an instance would
 * keep entries from an earlier run.
 */
public class SearchProductOrderItemService extends BusinessServiceBase
{
	////////////////////////////////////  service inputs and outputs  ////////////////////////////////////

    
	protected com.mellano.services.customerdomain.customerorder.ProductOrderItemFilterInfo productOrderItemFilter;
	/**
	 * Must hold exactly one mask, and its value must equal COMPLETE's value; validateMasks rejects
	 * anything else.
	 */
	protected com.mellano.services.customerdomain.customerorder.SearchProductOrderItemMask[] returnMasks;
	/**
	 * Both output arrays stay null until outputMapping fills them.
	 */
	protected com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItem[] productOrderItems;
	protected com.mellano.services.customerdomain.customerorder.ProductOrderItemAction[] productOrderItemActions;
	public com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItem[] getProductOrderItems() { return productOrderItems; }
	public com.mellano.services.customerdomain.customerorder.ProductOrderItemAction[] getProductOrderItemActions() { return productOrderItemActions; }
	public void setProductOrderItemFilter(com.mellano.services.customerdomain.customerorder.ProductOrderItemFilterInfo productOrderItemFilter) {this.productOrderItemFilter = productOrderItemFilter;}
	public void setReturnMasks(com.mellano.services.customerdomain.customerorder.SearchProductOrderItemMask[] returnMasks) {this.returnMasks = returnMasks;}
    /**
     * Keyed by catalog product ID and catalog version joined with "__"; each list holds the
     * products that share that key and still need a name from the batch lookup.
     */
    protected  Map<String, java.util.List<Product>> productsMissingNameByCatalogID = new HashMap<String, java.util.List<Product>>();
    /**
     * Filled from the mapped ProductOrder's own ID, while the two flag maps use the view's order
     * ID; createProductOrderItem looks orders up by the order action's order ID, so a mismatch
     * leaves the item's order null.
     */
    protected  Map<String, ProductOrder> productOrderByID = new HashMap<String, ProductOrder>();
    /**
     * createAllowedActions unboxes these flags, so every order action's order ID must appear among
     * the orders, or the lookup yields null and throws NullPointerException.
     */
    protected  Map<String, Boolean> takeOverByOrderID = new HashMap<String, Boolean>();
    protected  Map<String, Boolean> lockingByOrderID = new HashMap<String, Boolean>();
   
	////////////////////////////////////  service local variables (not part of service input/outputs) ////////////////////////////////////
    
	protected GetQuickActionsForOrders getQuickActionsForOrders;
    /**
     * Set in executeImpl from the GetOrderActionsViews results and iterated in outputMapping.
     */
    protected java.util.List<OrderActionView> orderActions;
    protected java.util.List<OrderView> orders;
    protected GetOrderActionsViews getOrderActionsViews;
    protected String customerID;
    protected String lineOfBusiness;
    protected IlSession session;
    
	////////////////////////////////////  default constructor   ////////////////////////////////////
    
    /**
     * Default constructor
     */
    public SearchProductOrderItemService() {
        super();
    }
    
    ////////////////////////////////////  service input validation ////////////////////////////////////
        
    /**
     * Validate service input
     * 
     * @throws MandatoryParameterMissingException
     */
    protected void validateInput() throws com.mellano.services.common.MandatoryParameterMissingException, com.mellano.services.common.InvalidMaskException
    {
        // Ensuring mandatory input parameter productOrderItemFilter is not missing on service input
        if (productOrderItemFilter == null)
        {
            // Construct the message
            IlMessage msg = new IlMessage(461);
            
            // All three missing-input cases raise the same message 461.
            throw new MandatoryParameterMissingException(msg.getMsgText());
        }
        
        // Ensuring mandatory input parameter CustomerID is not missing on service input
        if (productOrderItemFilter.getCustomerID() == null || productOrderItemFilter.getCustomerID().length() == 0)
        {
            // Construct the message
            IlMessage msg = new IlMessage(461);
            
            throw new MandatoryParameterMissingException(msg.getMsgText());
        }
        
        // Ensuring mandatory input parameter returnMasks is not missing on service input
        if (returnMasks == null || returnMasks.length == 0)
        {
            // Construct the message
            IlMessage msg = new IlMessage(461);
            
            // A null array and an empty array are both reported as missing rather than as an
            // invalid mask.
            throw new MandatoryParameterMissingException(msg.getMsgText());
        }
        
        // Checking InvalidMasks for returnMasks
        validateMasks();
    }
    
    /**
     * Validate returnMasks
     * 
     * @throws InvalidMaskException
     */
    protected void validateMasks() throws InvalidMaskException
    {
        // Checking returnMasks mask value
        if (returnMasks.length != 1)
        {
            // Exactly one mask is accepted, so even two COMPLETE masks (length 2) fail here.
            throw new InvalidMaskException("returnMasks");
        }
        // Checking returnMasks mask value
        else if (!returnMasks[0].getValue().equals(SearchProductOrderItemMask.COMPLETE.getValue()))
        {
            throw new InvalidMaskException("returnMasks");
        }
    }
 
    ////////////////////////////////////  service input mapping  ////////////////////////////////////
    
    /**
     * Map and validate all business service inputs / outputs
     * 
     * @throws Exception
     */
    @Override
    protected void inputMapping() throws Exception
    {
        // Validates the request
        validateInput();   
        
        // obtain the IlSession in order to map the AM object to IM object
        session = IlSession.getSession();
        
        // Only the customer ID was checked, so lineOfBusiness may be null and is passed on
        // unchanged.
        customerID = productOrderItemFilter.getCustomerID();
        lineOfBusiness = productOrderItemFilter.getLineOfBusiness();
    }
    
    ////////////////////////////////////  service execution of main business logic  ////////////////////////////////////
    
    /**
     * Main business logic for service SearchProductOrderItem
     * 
     * @throws Exception
     */
    @Override
    protected ErrorCode executeImpl() throws Exception
    {    	
    	// The search component is created through the factory and configured entirely by the
    	// setters below before execute.
    	getOrderActionsViews = (GetOrderActionsViews) mellano.oms.infra.Factory.CreateAnon(mellano.oms.customerview.GetOrderActionsViews.class);
    	
    	getOrderActionsViews.setCustomerID(customerID);
        getOrderActionsViews.setLineOfBusiness(lineOfBusiness);
        // Taken from an overridable method, so a subclass can widen or narrow the searched states.
        List<AssignmentStateTP.AssignmentState> requestedAssignemntStates = getRequiredAssignmentStates();
        getOrderActionsViews.setRequestedAssignemntStates(requestedAssignemntStates);
        
        // The pre hook runs after every request setter, so a subclass can still change the
        // request; the post hook runs before the results are read.
        preGetOrderActionsViewsHook();
        getOrderActionsViews.execute();
        postGetOrderActionsViewsHook();
        
        // Both lists are read after the post hook, so anything that hook changes is what
        // outputMapping sees.
        orderActions = getOrderActionsViews.getOrderActions();
        orders = getOrderActionsViews.getOrders();
        
        // The quick-action component gets the same orderActions list; outputMapping later reads
        // quick actions from each OrderActionView in that list, not from any getter on this
        // component.
        getQuickActionsForOrders = (GetQuickActionsForOrders) Factory.CreateAnon(mellano.oms.customerview.GetQuickActionsForOrders.class);
        getQuickActionsForOrders.setOrderActions(orderActions);
        preGetQuickActionsForOrdersHook();
        getQuickActionsForOrders.execute();
        postGetQuickActionsForOrdersHook();
        
    	return mellano.oms.infra.ErrorCode.successCN;
    }
    
    /**
     * Returns a fresh list of four states (AC, RE, SF, SU) on each call.
     */
    protected List<AssignmentStateTP.AssignmentState> getRequiredAssignmentStates() {
    	List<AssignmentStateTP.AssignmentState> requestedAssignemntStates = new ArrayList<AssignmentStateTP.AssignmentState>();
    	requestedAssignemntStates.add(AssignmentStateTP.AC);
    	requestedAssignemntStates.add(AssignmentStateTP.RE);
    	requestedAssignemntStates.add(AssignmentStateTP.SF);
    	requestedAssignemntStates.add(AssignmentStateTP.SU);
    	return requestedAssignemntStates;
	}


	/**
     * Map all business service outputs
     * 
     * @throws Exception
     */
    @Override
    protected Object outputMapping() throws Exception
    {
    	// Orders must be mapped before any order action, because createProductOrderItem and
    	// createAllowedActions read the three maps filled here; a repeated order ID overwrites the
    	// earlier entry.
    	for (OrderView orderView: orders) {
    		ProductOrder productOrder = new ProductOrder();
	        DataMapper.map(session, orderView, productOrder);
	        productOrderByID.put(productOrder.getID(), productOrder);
	        takeOverByOrderID.put(orderView.getOrderID(), orderView.isTakeOverAllowed());
	        lockingByOrderID.put(orderView.getOrderID(), orderView.isLockedByOtherChannel());
	        
    	}
    	
    	List<ProductOrderItem> productOrderItemsList = new ArrayList<ProductOrderItem>();
        List<ProductOrderItemAction> productOrderItemActionsList = new ArrayList<ProductOrderItemAction>();
        

        // Each order action yields one item, and each of its quick actions yields one item action.
        for (OrderActionView orderActionView: orderActions) {
        	ProductOrderItem productOrderItem = createProductOrderItem(orderActionView);
    		productOrderItemsList.add(productOrderItem);
    		
    		for (QuickAction quickAction: orderActionView.getOrderActionQuickActions()){
    			ProductOrderItemAction productOrderItemAction = new ProductOrderItemAction();
    			// The order action ID is what ties each item action back to its product order
    			// item.
    			productOrderItemAction.setProductOrderItemID(orderActionView.getOrderActionID());
    			DataMapper.map(session, quickAction, productOrderItemAction);
    			
    			productOrderItemActionsList.add(productOrderItemAction);	
    		}
        }    		
    		
    	// The batch lookup runs only if createProduct deferred at least one name; it updates the
    	// same Product objects already attached to the items, so doing it before or after building
    	// the arrays gives the same result.
    	if(!productsMissingNameByCatalogID.isEmpty()) {
    		updateOutputsWithMissingNames();
    	}
        productOrderItems = productOrderItemsList.toArray(new  ProductOrderItem[productOrderItemsList.size()]);
        productOrderItemActions = productOrderItemActionsList.toArray(new  ProductOrderItemAction[productOrderItemActionsList.size()]);
        
    	// Results reach callers only through the getters.
    	return null; // main service doesn't return business output
    }


	/**
	 * Creates the product order item, with its tasks, product and allowed commands, for an order action
	 * 
	 * @param orderActionView
	 * @return the mapped product order item
	 */
	protected ProductOrderItem createProductOrderItem(OrderActionView orderActionView)
	{
		ProductOrderItem productOrderItem = new ProductOrderItem();
		DataMapper.map(session, orderActionView, productOrderItem);
		List<ProductOrderItemTask> productOrderItemTasksList = new ArrayList<ProductOrderItemTask>(); 
		// Each assignment view becomes one task, in the view's order.
		for(AssignmentView assignmentView: orderActionView.getAssignments()) {
			ProductOrderItemTask productOrderItemTask = new ProductOrderItemTask();
	        DataMapper.map(session, assignmentView, productOrderItemTask);
	        productOrderItemTasksList.add(productOrderItemTask);						
		}
		productOrderItem.setAssignments(productOrderItemTasksList.toArray(new ProductOrderItemTask[productOrderItemTasksList.size()]));
		
        Product product = createProduct(orderActionView);
            		
		ProductOrderLine productOrderLine = new ProductOrderLine();
		productOrderLine.setAffectedProduct(product);
		productOrderItem.setOrderedProduct(productOrderLine);
        // Null when the order action's order ID has no entry in productOrderByID.
        productOrderItem.setOrder(productOrderByID.get(orderActionView.getOrderID()));
        
		List<AllowedOrderStatusChange> allowedActions = createAllowedActions(orderActionView);
		productOrderItem.setAllowedCommands(allowedActions.toArray(new AllowedOrderStatusChange[allowedActions.size()]));
		return productOrderItem;
	}
	
	protected List<AllowedOrderStatusChange> createAllowedActions(OrderActionView orderActionView)
	{
		List<AllowedOrderStatusChange> allowedActions = new ArrayList<AllowedOrderStatusChange>();
		// Takeover excludes every other command. For example, takeover allowed gives just TO;
		// takeover not allowed, not locked, with resume and cancel allowed gives RE and CA; if the
		// order is locked by another channel the list is empty.
		if (takeOverByOrderID.get(orderActionView.getOrderID()).booleanValue()) {
	        AllowedOrderStatusChange action = new AllowedOrderStatusChange();
	        action.setCode("TO");
	        allowedActions.add(action);
		} else //do not expose other actions if takeover allowed 
		{			
	        boolean isLockedByOtherChannel = lockingByOrderID.get(orderActionView.getOrderID()).booleanValue();
			if (orderActionView.isResumeAllowed() && !isLockedByOtherChannel) {
		        AllowedOrderStatusChange action = new AllowedOrderStatusChange();
		        action.setCode("RE");
		        allowedActions.add(action);
			}
			else if (orderActionView.isAmendAllowed() && !isLockedByOtherChannel) { //the position is important, Resume and Amend are exclusive!
		        AllowedOrderStatusChange action = new AllowedOrderStatusChange();
		        action.setCode("AM");
		        allowedActions.add(action);
			}
			// Cancel is checked on its own, so it can appear alongside either RE or AM.
			if (orderActionView.isCancelAllowed() && !isLockedByOtherChannel) {
				AllowedOrderStatusChange action = new AllowedOrderStatusChange();
		        action.setCode("CA");
		        allowedActions.add(action);
			}
		}
		return allowedActions;
		
	}

    /**
     * Creates the Product object of an order action
     * 
     * @param orderActionView
     * @return the product
     */
    protected Product createProduct(OrderActionView orderActionView)
    {
    	Product product = new Product();
        // Identity fields are copied straight from the view; the name is set below, either now or
        // by the batch lookup.
        product.setID(orderActionView.getApID());
        product.setVersion(orderActionView.getApVersionID());
        product.setServiceID(orderActionView.getServiceID());
        
        // Add line of business data to the outbound service information
        LineOfBusiness lineOfBusiness = new LineOfBusiness();
        lineOfBusiness.setValue(orderActionView.getLineOfBusiness());
		ClassificationCategory classificationCategory = new ClassificationCategory();
		classificationCategory.setLineOfBusiness(lineOfBusiness);
		ProductSpecification productSpecification = new ProductSpecification();
		productSpecification.setClassification(classificationCategory);
		product.setProductSpec(productSpecification);
    
		
		// The catalog item is fetched by key and cast to a product definition; its name is used
		// only when its version matches the one the order action refers to.
		PcProductDefinition pcProd = (PcProductDefinition) PcCatalogItem.getCatalogItemByKey(orderActionView.getCatalogProductID());
		if (pcProd.getVersionIdVal() == orderActionView.getPcVersion()){
			product.setName(pcProd.getNameForGUIVal());
		} else { //old version of the catalog item, need to query the dependent names for session SL

			// For example, catalog ID P1 at version 3 gives key "P1__3"; this format must match
			// the key rebuilt in updateOutputsWithMissingNames.
			String key = orderActionView.getCatalogProductID() + "__" + orderActionView.getPcVersion();
			List<Product> list = productsMissingNameByCatalogID.get(key);
			if (list == null) {
				list = new ArrayList<Product>();
				productsMissingNameByCatalogID.put(key, list);
			}
			// The product keeps a null name until updateOutputsWithMissingNames fills it.
			list.add(product);
		}
		
        return product;
    }


	/**
	 * Sets the names of products from older catalog versions, looked up in the session language
	 */
	private void updateOutputsWithMissingNames()
	{
		// A single query covers every deferred catalog ID and version, in the session's language;
		// products for which no name comes back keep a null name.
		List<PcName> pcNames = PcCatalogItem.getNamesByCatalogIDsAndVersions(new ArrayList<String>(productsMissingNameByCatalogID.keySet()), session.getlanguageCodeStr());
		for (PcName pcName: pcNames){
			// Rebuilds the same "ID__version" key; the loop relies on every returned name matching
			// a requested key, since a missing key gives a null list and the iteration would
			// throw.
			String key = pcName.getCIdVal() + "__" + pcName.getVersionIdVal();
			String name = pcName.getNameTextVal();
			List<Product> productsList = productsMissingNameByCatalogID.get(key);
			for (Product p:productsList) {
				p.setName(name);
			}
		}
	}

    ////////////////////////////////////  hooks ////////////////////////////////////
    protected void preGetOrderActionsViewsHook() {
    	
    }
    
    /**
     * All four hooks are empty here; they exist only for subclasses to override around the two
     * executes.
     */
    protected void postGetOrderActionsViewsHook() {
    
    }
    
    /**
     * Runs after setOrderActions, so a subclass can still adjust the quick-action request.
     */
    protected void preGetQuickActionsForOrdersHook() {
    	
    }
    
    /**
     * Runs last in executeImpl, before the success code is returned.
     */
    protected void postGetQuickActionsForOrdersHook() {
    
    }

}
