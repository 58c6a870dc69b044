/*
 * Runs as an inner service that builds one order for discount changes. For each product with
 * discount CIDs to add or remove, it runs an UpdateDiscountByRuleResults on that product's item,
 * creating the shared order when the first such product is found. Callers set the products, the
 * add and remove maps, the executed order and order action, and the customer before execution,
 * because the lookups read them. After the product loop it restores the order's application dates
 * and sets billing dates through a hook. It then links each child order action to the executed
 * order or to other item versions, or reschedules it, and finally starts the order's processes.
 */
package com.mellano.ordering.rules;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHeader;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.cih.mapping.CihExternalDatatypesFilter;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.npc.ProductIfc;
import mellano.oms.ocs.CreateOrderEntityInternalService;
import mellano.oms.ocs.StartOrderProcessesInternalService;
import mellano.oms.ocs.lib.CreateOrderEntityInternalInput;
import mellano.oms.ocs.lib.CreateOrderEntityInternalOutput;
import mellano.oms.ocs.lib.OrderInfo;
import mellano.oms.ocs.lib.StartOrderProcessesInternalInput;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Customer;
import mellano.oms.osact.foundation.FoundationServices;
import mellano.oms.oshooks.AlHook;
import mellano.oms.osmediation.MlCustomer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CreateNotifyDiscountOrder extends InnerServiceBase
{
  private static Log _log = LogManagerFactory.get().find(CreateNotifyDiscountOrder.class);
  
  /**
   * Recreated for each product that has changes, so after a run it refers to the last product
   * processed; the pre and post hooks see the instance for the current product.
   */
  protected com.mellano.ordering.rules.UpdateDiscountByRuleResults updateDiscountByRuleResults;
  
  /**
   * The products to which discounts are being added for
   */
  protected List<ProductIfc> products = new ArrayList<ProductIfc>();
  
  /**
   * the order created for the discount changes
   */
  protected OmOrder newOrder = null;
  
   /**
   * cids of the discounts to be added for each product
   */
  protected Map<ProductIfc,Map<String, String>> discountsToAddForProduct = new HashMap<ProductIfc,Map<String,String>>();
  
   /**
   * cids of the discounts to be removed for each product
   */
  protected Map<ProductIfc,Set<String>> discountsToRemoveForProduct = new HashMap<ProductIfc,Set<String>>();
  
  /**
   * the executed order
   */
  protected OmOrder executedOrder = null;
  
  /**
   * the executed OA of the executedOrder
   */
  protected OmOrderAction executedOrderAction = null;
  
  /**
   * the MlCustomer
   */
  protected MlCustomer customer = null;

  /**
   * Constructs a new <code>CreateNotifyDiscountOrder</code> instance.
   */
  public CreateNotifyDiscountOrder()
  {
  }

  /**
   * Sets the products for which discounts are being added for
   * 
   * @param products
   *          the products
   */
  public void setProducts(final List<ProductIfc> products) {
	    this.products = products;
  }
  
  /**
   * Sets the cids of the discounts to be added for each product
   * 
   * @param discountsToAdd
   *         the cids of the discounts to be added for each product
   */
  public void setDiscountsToAddForProduct(final Map<ProductIfc,Map<String, String>> discountsToAdd) {
	  // Stores the caller's map itself; a product with no entry here counts as having nothing to
	  // add.
	  discountsToAddForProduct = discountsToAdd;
  }
  
  /**
   * Sets cids of the discounts to be removed for each product
   * 
   * @param discountsToRemove
   *         the cids of the discounts to be removed for each product
   */
  public void setDiscountsToRemoveForProduct(final Map<ProductIfc,Set<String>> discountsToRemove) {
	  discountsToRemoveForProduct = discountsToRemove;
  }
  
  /**
   * Sets the executed order
   * 
   * @param executedOrder
   *          the executed order
   */
public void setExecutedOrder(final OmOrder executedOrder) {
  this.executedOrder = executedOrder;
}

/**
 * Sets the executed order action
 * 
 * @param executedOrderAction
 *          the executed order action
 */
public void setExecutedOrderAction(final OmOrderAction executedOrderAction){
   this.executedOrderAction = executedOrderAction;
}

/**
 * Sets the customer
 * 
 * @param customer
 *          the customer
 */
public void setCustomer(final MlCustomer customer) {
	this.customer = customer;
}

/* (non-Javadoc)
 * @see mellano.oms.infra.InnerServiceBase#executeImpl()
 */
@Override
protected ErrorCode executeImpl()
  {
      ErrorCode code = ErrorCode.successCN;
      // Delegates all the work; the code is successCN or the first failure met.
      code = updateDiscountByRule();
      return code;
  }
  
/**
 * Works in two passes. First, for each product with changes, it applies the discount updates
 * inside one shared order. Second, for every child order action of that order, it sets billing
 * dates, adds dependencies or reschedules, and then starts the order processes. It returns at the
 * first failure.
 */
private ErrorCode updateDiscountByRule()
{
    // Captured once, right after the order is created, because the loop below overwrites the
    // order's application date for each product; it is written back before the second pass.
    Date origNewOrderApplicationDate = null;
    // AP ids of items whose order action belongs to the executed order; in the second pass their
    // order actions get a dependency instead of date checks.
    List<String> productsFromCurrentOrderList = new ArrayList<String>();
    for (ProductIfc productIfc : products)
    {
        Map<String, String> cidsToAdd = discountsToAddForProduct.get(productIfc);
        Set<String> cidsToRemove = discountsToRemoveForProduct.get(productIfc);
        // Products whose add map and remove set are both null or empty are skipped; e.g. add map
        // {} with remove set null is skipped.
        if (isToupdateDiscountByRuleResults(cidsToAdd,cidsToRemove))
        {
            ApItem prod = getProductFromView(productIfc);
            // A missing item aborts the whole run with errorCN, even after earlier products were
            // processed.
            if (prod != null)
            {
               // The order is created only for the first product that needs changes, so a run with
               // nothing to change creates no order and starts no processes.
               if (newOrder == null){
					ErrorCode status = createOrder();
					if (status != ErrorCode.successCN){
						return status;
					}
					origNewOrderApplicationDate = newOrder.getApplicationDateVal();
				}
                
               
                // Non-null only for a product from the executed order; the new order then takes
                // that item's start date for this product's update.
                OmOrderAction currentOA = getOrderActionFromView(productIfc);
                if (currentOA != null){
                    newOrder.setapplicationDate(currentOA.getAPITEM_RELVal().getStartDateVal());
                    productsFromCurrentOrderList.add(currentOA.getAPITEM_REL().getAPIdVal());
                }
				// A fresh instance per product, filled before the hooks and execute run.
				updateDiscountByRuleResults = (UpdateDiscountByRuleResults) Factory.CreateAnon(UpdateDiscountByRuleResults.class);
                updateDiscountByRuleResults.setMainItem(prod);
				updateDiscountByRuleResults.setCurrentOrderAction(currentOA);
				updateDiscountByRuleResults.setOrder(newOrder);
				updateDiscountByRuleResults.setItemsToAdd(cidsToAdd);
				updateDiscountByRuleResults.setItemsToRemove(cidsToRemove);
				preUpdateDiscountByRuleResultsHook();
				ErrorCode errorCode = updateDiscountByRuleResults.execute();
				// Any non-success code is reported as errorCN.
				if (errorCode != ErrorCode.successCN)
				{
				    return ErrorCode.errorCN ; 
				}
				postUpdateDiscountByRuleResultsHook();
            }
            else
            {
                return ErrorCode.errorCN;
            }
        }
    }
    if (newOrder != null){
        
        // Undoes the per-product date overrides so the order and its direct order actions carry
        // the date captured at creation.
        restoreOrignalAppDate(origNewOrderApplicationDate);
        ListSetHolder allChildrenH = new ListSetHolder(null);                                                             
		// Fills the holder with the order's child order actions, which are then read as a list.
		newOrder.getAllChildren(allChildrenH,true); 
		List<OmOrderAction> allChildren1 = allChildrenH.value;
        for (OmOrderAction oa : allChildren1)
        {
            // The default hook returns null, which leaves the billing start date untouched; a
            // subclass can supply a date per order action.
            Date billingDate = calculateBillingDateForNotifyDiscountHook(oa);
			if(billingDate != null){
				oa.getPROVISIONING_INFO().setBillingStartDateVal(billingDate);
			}
        }
        // End of today is the cut-off below: order actions due later are pulled back to it, and
        // versions starting earlier become enabling steps.
        Date eodToday = DateTime.toEndOfDay(DateTime.getDate());
		for (OmOrderAction oa : allChildren1)
		{
			ApItem main = oa.getAPITEM_REL();
			// For an item changed by the executed order, that product's order action is found
			// again. If it is a provide action whose status is not DO, a dependency is created
			// with it as the enabling side and this order action as the depending side. No date
			// checks follow for it.
			if (productsFromCurrentOrderList.contains(main.getAPIdVal()))
			{
				OmOrderAction oaFromThisOrder = null;
				for (ProductIfc productIfc : products)
				{
					if (productIfc.getAPId().equals(main.getAPIdVal()))
					{
						oaFromThisOrder = getOrderActionFromView(productIfc); 
						break;
					}
				}
				
				if (OaNameGroup.getInstance().isProvideOA(oaFromThisOrder.getOrderTypeNameVal()) && oaFromThisOrder.getStatus() != OrderActionStatusTP.DO)
				{
					ActivityManager.getInstance().createDependencyBetweenStepInstances(oaFromThisOrder, AlHook.getInstance().getEnablingActivityForNotifyDiscount(),
							oa, AlHook.getInstance().getDependingActivityForNotifyDiscount());
				}
				continue;
			}
			else if (oa.getDueDate().compareTo(eodToday) > 0)
			{
				// Due after end of today: reschedule to end of today; a failure aborts with
				// errorCN.
				if (FoundationServices.getInstance().rescheduleOrderAction(oa, eodToday) != ErrorCode.successCN)
				{
					return ErrorCode.errorCN;
				}
			}
				// Walks the item's version headers in iterator order up to this order action's own
				// version. Headers in state AS are skipped. Earlier versions starting before end
				// of today become enabling steps for this action. The first version starting
				// exactly at end of today triggers rescheduling of same-day versions and ends the
				// walk.
				ApObj obj = main.getObjVal();   
				Iterator<ApItemHeader> itr_v = obj.getVersionHeaders().iterator();    
				while(itr_v.hasNext()){    
					ApItemHeader vh = itr_v.next();   
					if (vh.getVersionStateVal() == APStateTP.AS)
					{
						continue;
					}
					if (vh == main.getVersionHeader())
					{
						break;
					}
					else if (vh.getStartDateVal().compareTo(eodToday) < 0){
						ActivityManager.getInstance().createDependencyBetweenStepInstances(vh.getOrderActionVal(),
								AlHook.getInstance().getEnablingActivityForNotifyDiscount(), oa, AlHook.getInstance().getDependingActivityForNotifyDiscount());
					}
					else if(vh.getStartDateVal().equals(eodToday))
					{
						ApItem mainFromVersionList = (ApItem) vh.getVersionVal();
						// A completed version that has a provisioning date is passed over; any
						// other same-day version gets rescheduled.
						if (mainFromVersionList.isCompleted()){
							Date provisioningDate = mainFromVersionList.getProvisioningDateVal();
							if (provisioningDate != null)
							{
								continue;
							}
						}
						if (scheduleExistingVersionsAfterCurrent(main,mainFromVersionList) != ErrorCode.successCN)
						{
							return ErrorCode.errorCN;
						}
						break;
					}
				}
			}
    		
		// Processes start only after every order action has been linked or rescheduled; an
		// OmsBaseException becomes errorCN.
		StartOrderProcessesInternalInput internal = StartOrderProcessesInternalInput.create();
	        internal.setOrderID(newOrder.getOrderUnitIdVal());
	        StartOrderProcessesInternalService startProcesses = StartOrderProcessesInternalService.getInstance();
	        startProcesses.setInput(internal);
	        try
	        {
	            startProcesses.execute();
	        }
	        catch(OmsBaseException e)
	        {
	            return ErrorCode.errorCN;
	        }
    	}	
    
    return ErrorCode.successCN;
  }
/**
 * For a product in the executed order, returns the item of the matching order action: the executed
 * action directly, otherwise the action looked up by unit id. For any other product, returns the
 * currently assigned item for its AP id. When that lookup fails with a null item, a message is
 * pushed on the session stack.
 */
protected ApItem getProductFromView(ProductIfc productIfc)
   {
	String orderID = productIfc.getOrderID() ;
	String orderActionID = productIfc.getOrderActionID();
	ApItem prod = null;
	
	if (executedOrder.getOrderUnitIdVal().equals(orderID)){
		if (executedOrderAction.getOrderUnitIdVal().equals(orderActionID)){
			prod = executedOrderAction.getAPITEM_RELVal();
		}else{
			OmOrderAction orderAction = OmOrderAction.getOrderActionByUnitId(orderActionID);
			prod = orderAction.getAPITEM_RELVal();
		}
	}else{
        ErrorCodeHolder oStatusH = new ErrorCodeHolder();
        String apID = productIfc.getAPId();
        prod = ApController.getCurrentlyAssignedItem(apID,oStatusH);
        if(prod == null && oStatusH.getValue() != ErrorCode.successCN)
        {
            IlMessage msg = new IlMessage(174,"getCurrentlyAssignedItem: " + apID );
            IlSession.getSession().getMessageStack().push(msg);
            prod = null;
        }
	}
	return prod;
   }

/**
 * Stores the created order in newOrder only on success. An exception gives errorCN, and a
 * non-success status pushes a message and is returned as is; in both cases newOrder stays null.
 */
protected ErrorCode createOrder()
  {
    CreateOrderEntityInternalInput createOrderInput = getCreateOrderInput();
    CreateOrderEntityInternalService createOrderEntityInternalSvc = CreateOrderEntityInternalService.create();
    createOrderEntityInternalSvc.setCreateOrderEntityInternalInput(createOrderInput);
    ErrorCode executionStatus = ErrorCode.successCN;
    try {
        executionStatus = createOrderEntityInternalSvc.execute();
    } catch (Exception e) {
        return ErrorCode.errorCN;
    }      
    if (executionStatus != ErrorCode.successCN){
        IlMessage msg = new IlMessage( 1000026 );
        IlMessageStack stack = (IlMessageStack) IlSession.getSession().getMessageStack();
        stack.push(msg);
        return executionStatus;
    }
    CreateOrderEntityInternalOutput  createOrderEntityInternalOutput = createOrderEntityInternalSvc.getCreateOrderEntityInternalOutput();
    newOrder = createOrderEntityInternalOutput.getOmOrder();
    
    return ErrorCode.successCN;
  }

/**
 * The order is due at end of today and carries the session's sales channel and the customer
 * converted from the MlCustomer field.
 */
protected CreateOrderEntityInternalInput getCreateOrderInput()
	{
		CreateOrderEntityInternalInput createOrderInput = CreateOrderEntityInternalInput.create();
		OrderInfo orderInfo = OrderInfo.create();
		orderInfo.setServiceRequiredDate(DateTime.toEndOfDay(DateTime.getDate()));
		createOrderInput.setOrderInfo(orderInfo);
		ProductConfigurationContext partialContext = ProductConfigurationContext.create();
		partialContext.setSaleChannel(IlSession.getSession().getSalesChannel());
		
		Customer  customer = CihExternalDatatypesFilter.mlCustomer2Customer(this.customer);
		partialContext.setCustomer(customer);
		orderInfo.setPartialContext(partialContext);
		
		return createOrderInput;
	}
/**
 * Uses the same order and order-action matching as getProductFromView, but returns the order
 * action, and null for products outside the executed order; the caller relies on that null to tell
 * the two cases apart.
 */
protected OmOrderAction getOrderActionFromView(ProductIfc productIfc)
  {
	String orderID = productIfc.getOrderID();
	String orderActionID = productIfc.getOrderActionID();
	
	if (executedOrder.getorderUnitId().equals(orderID)){
		if (executedOrderAction.getOrderUnitIdVal().equals(orderActionID)){
			return executedOrderAction;
		}else{
			return OmOrderAction.getOrderActionByUnitId(orderActionID);
		}
	}
	else{
		return null;
	}
	
  }
                                        

/**
 * Empty extension points, called just before and after each UpdateDiscountByRuleResults run.
 */
protected void preUpdateDiscountByRuleResultsHook()
{
}
protected void postUpdateDiscountByRuleResultsHook()
{
}
/**
 * Writes the captured date back onto the order and each of its direct child order actions,
 * replacing the per-product start dates set in the loop.
 */
protected void restoreOrignalAppDate(Date origNewOrderApplicationDate){
    newOrder.setapplicationDate(origNewOrderApplicationDate);
    List <OmOrderAction> orderActions = newOrder.getOMORDER_ACTION_CHILDs();
    for (OmOrderAction omOrderAction : orderActions)
    {
        omOrderAction.setapplicationDate(origNewOrderApplicationDate);
    }
}
protected Date calculateBillingDateForNotifyDiscountHook(OmOrderAction oa){
	return null;
}

/**
 * Collects versions from the given one forward while they start exactly at end of today, stopping
 * at null or at the new order's own item. With two such versions A and B, it first schedules B at
 * end of day plus 2 ms and A at plus 1 ms. It then schedules both back to end of day. The
 * ApContext user is reset in finally, including on early returns.
 */
private ErrorCode scheduleExistingVersionsAfterCurrent(ApItem NDForToDay,ApItem firstOfExistingForToDay)
{
	try {
		ApContext.setUser("scheduleExistingVersionsAfterCurrent");
		Date eodToday = DateTime.toEndOfDay(DateTime.getDate());
		ApItem scheduledItem,nextVersionForToDay;
		OmOrderAction oa;
		Date date;
		nextVersionForToDay = firstOfExistingForToDay; 
		List<ApItem> items = new ArrayList<ApItem>();
		while (nextVersionForToDay != null &&
				nextVersionForToDay.getStartDateVal().compareTo(eodToday) == 0 &&
				nextVersionForToDay != NDForToDay)
		{
			items.add(nextVersionForToDay);
			nextVersionForToDay = (ApItem)nextVersionForToDay.getNextVersion();
		}
		for (int i = items.size() ; i > 0; i--)
		{
			scheduledItem = items.get(i-1);
			oa = scheduledItem.getOrderAction();
			date = new Date(eodToday.getTime() + i);
			if (ApController.scheduleItemsOfOrderAction(oa, date) != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
		}
		// The second pass moves every collected version back to end of today, in list order.
		for (ApItem scheduledItem2 : items)
		{
			oa = scheduledItem2.getOrderAction();
			if (ApController.scheduleItemsOfOrderAction(oa, eodToday) != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
		}
		return ErrorCode.successCN;
	}finally
	{
		ApContext.resetUser();
	}
}

/**
 * True when either collection has at least one entry; null counts as empty.
 */
protected boolean isToupdateDiscountByRuleResults(Map cidsToAdd , Set cidsToRemove){
    return (cidsToAdd != null && !cidsToAdd.isEmpty()) || (cidsToRemove != null && !cidsToRemove.isEmpty());
}

}
