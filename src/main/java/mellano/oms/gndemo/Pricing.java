/*
 * Collects display billing products for the order actions of an order, walking each order-action
 * tree depth first so that a parent's product comes before its children's. getOrderPricingList is
 * the entry point: it looks up the order, then handles each top-level order action in one of two
 * ways. The activity path (getDispBillingProduct) takes products the pricing activity or its
 * quantity-selection child activities already hold. The plain path (getDispBillingProductForOQS)
 * builds each product through getData. The growing list always travels in a ListSetHolder and is
 * read back after each call, and exceptions are pushed as messages instead of thrown.
 */
package mellano.oms.gndemo;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.QuantitySelection;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;

import java.util.Iterator;
import java.util.List;

/**
 * Only static methods and one string constant; the list being built is the only state passed
 * between calls.
 */
public class Pricing 
{

    /**
     * Appends a product for iOrderAction, then recursively for each child order action, in
     * pre-order. Example: A with children B and C, where B has child D, yields A, B, D, C. An
     * action whose config value is ConfigurationTP.Q adds nothing itself, but its children are
     * still visited.
     */
    public static void getDispBillingProductForOQS( OmOrderAction iOrderAction, ListSetHolder io_billingProductList) 
    {
        try
        {
        	// The holder's list is wrapped before anything is added, and callers read the result
        	// back from io_billingProductList.value.
        	io_billingProductList.value = new ProtectableListSet(io_billingProductList.value);
            DispBillingProduct billingProduct = null;
            ListSet orderActionList = new TypedListSet(OmOrderAction.class);
            
            // Order actions configured as Q get no billing product of their own.
            if(iOrderAction.getConfigOAVal() != ConfigurationTP.Q)
            {
                // getData builds the product from the action's main item, offer, payers and price
                // plans; on failure it pushes its own message and returns null.
                billingProduct = getData(iOrderAction);
                io_billingProductList.value.add(billingProduct);
            }
            
            ListSetHolder orderActionListH = new ListSetHolder(orderActionList);
            // The children come back in the holder's value, which is wrapped again before
            // iteration.
            iOrderAction.getOMORDER_ACTION_CHILDsVal(false, orderActionListH);
            orderActionList = new ProtectableListSet(orderActionListH.value);
            
            for(Iterator oaIterator = orderActionList.iterator(); oaIterator.hasNext();)
            {
            	OmOrderAction oa = (OmOrderAction)oaIterator.next();
            	// Each recursive call gets a fresh holder seeded with the current list. The list
            	// left in that holder replaces the current one, so products from deeper levels
            	// accumulate in visiting order.
            	ListSetHolder io_billingProductList_valueH = new ListSetHolder(io_billingProductList.value);
                getDispBillingProductForOQS(oa, io_billingProductList_valueH);
                io_billingProductList.value = new ProtectableListSet(io_billingProductList_valueH.value);
            }
        }
        catch(Exception e)
        {
            // Every method here reports a caught exception with this same message number on the
            // session message stack. Callers must check the stack, because no exception reaches
            // them and a void method leaves the holder with whatever was added before the failure.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static final String atch$getOrderPricingList$Signature = "mellano.oms.gndemo.DispBillingProduct[] getOrderPricingList( mellano.oms.gndemo.GenNegotiatePricing, java.lang.String)";
    
    /**
     * Returns the billing products for every top-level order action of the order identified by
     * iOrderId. If the lookup leaves the holder value null, the next call throws. On that or any
     * other exception the message is pushed and EMPTY_LISTSET is returned, dropping any products
     * gathered so far.
     */
    public static ListSet getOrderPricingList( GenNegotiatePricing iPricingActivity, String iOrderId)
    {
    	try
    	{
    		OmOrder orderObj = null;
    		ListSet orderActionList = new TypedListSet(OmOrderAction.class);
    		ListSet billingProductList = new TypedListSet(DispBillingProduct.class); 
    		
    		OmOrderHolder orderObjH = new OmOrderHolder(orderObj);
            // The order is delivered through the holder, so orderObj is only usable after reading
            // orderObjH.value.
            OmOrder.getOrderByUnitId(iOrderId, false, orderObjH);
            orderObj = orderObjH.value;
            
            ListSetHolder orderActionListH = new ListSetHolder(orderActionList);
            orderObj.getOMORDER_ACTION_CHILDsVal( false, orderActionListH);
           	orderActionList = new ProtectableListSet(orderActionListH.value);
            
            for(Iterator oaIterator = orderActionList.iterator(); oaIterator.hasNext();)
            {
            	OmOrderAction oa = (OmOrderAction)oaIterator.next();
            	// One choice covers every top-level action: a non-null activity selects the
            	// activity path, null selects the plain path. The activity path itself falls back
            	// to the plain path for actions that are not the activity's own.
            	if(iPricingActivity != null)
            	{
            		ListSetHolder billingProductListH = new ListSetHolder(billingProductList);
            		getDispBillingProduct(iPricingActivity, oa, billingProductListH);
            		billingProductList = new ProtectableListSet(billingProductListH.value);
            	}
            	else
            	{
            		ListSetHolder billingProductListH = new ListSetHolder(billingProductList);
            		getDispBillingProductForOQS(oa, billingProductListH);
            		billingProductList = new ProtectableListSet(billingProductListH.value);
            	}
            }
            return billingProductList;
    	}
    	catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    
    /**
     * Builds one DispBillingProduct from the order action's main item and returns null after
     * pushing message 760, 381 or 596 when creation, offer lookup or caption setting fails. Payers
     * and price plans are optional, and only the first of each is used.
     */
    public static DispBillingProduct getData(OmOrderAction iOrderAction)
    {
        try
        {
            DispBillingProduct dispBillingProduct = null;
            ErrorCode retStatus = null;
            ApOffer offer = null;
            ListSet components = new TypedListSet(ApItem.class);
            List payersList = new TypedList(ApPayerReference.class);
            ListSet pricePlans = new TypedListSet(ApPricePlan.class);
            
            ApItem mainItem = null;
            String pPName = null;
            String caption = null;
            
            // Create DispBillingProduct
            IlEntityHolder dispBillingProductH = new IlEntityHolder(dispBillingProduct);
            // The product is created by class name through the factory. Any status other than
            // successCN aborts before the entity is touched.
            retStatus = Factory.createEntity("mellano.oms.gndemo.DispBillingProduct", dispBillingProductH);
            dispBillingProduct = (DispBillingProduct)dispBillingProductH.value;
            if(retStatus != ErrorCode.successCN) 
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(760, new TypedList(String.class), null, null, null, null, 0);
                return null;
            }
            
            mainItem = ApController.getMainItem(iOrderAction);
            dispBillingProduct.setm_mainItem(mainItem);
            dispBillingProduct.setm_orderAction(iOrderAction);
            dispBillingProduct.setServiceId(mainItem.getServiceIdVal());
            
            offer = mainItem.getOffer();
            if(offer == null)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return null;
            }
            
            // Captions are set from the main item first and then from its offer. The offer sits in
            // an ApItem list and is cast to ApItem in the loop.
            components.add(mainItem);
            components.add(offer);
            
            // Stop at the first component whose caption cannot be set
            ApItem comp;
            // retStatus ends as errorCN exactly when some setCaption call returned errorCN,
            // because the loop breaks at that point.
            for(Iterator compIterator = components.iterator(); compIterator.hasNext();)
            {
            	comp = (ApItem)compIterator.next();
            	retStatus = dispBillingProduct.setCaption(comp); 
            	if (retStatus == ErrorCode.errorCN) 
            		break;
            }
            if (retStatus == ErrorCode.errorCN) 
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(596, new TypedList(String.class), null, null, null, null, 0);
                return null;
            }
            
            // Setting BAN and BAN name
            payersList = new ProtectableList(mainItem.getPayers());
            // With no payers the BAN and BAN name stay unset; with several, only the first is
            // used.
            if (!payersList.isEmpty()) 
            {
                dispBillingProduct.setBAN(((ApPayerReference)payersList.get(0)).getBanVal()); 
                dispBillingProduct.setBANName(((ApPayerReference)payersList.get(0)).getNameVal());
            }
            
            // Setting Price Plan
            pricePlans = new ProtectableListSet(mainItem.getPricePlans());
            // Only the first price plan drives the chosen plan name, the caption and the charges;
            // with none, those fields stay unset.
            if (!pricePlans.isEmpty()) 
            {
                dispBillingProduct.setm_currentPricePlan((ApPricePlan)pricePlans.get(0));
                // The name is read with a null purpose argument and converted through
                // Utils.strCast.
                pPName = Utils.strCast(((ApPricePlan)pricePlans.get(0)).getCatalogItem().getNameByPurpose(null).getNameTextVal());
                dispBillingProduct.setChosenPricePlan(pPName);
             
                caption = Utils.strCast(((ApPricePlan)pricePlans.get(0)).getCatalogItem().getCaptionVal());
                // Order matters: charge codes are stored before the charge list is built from
                // them, and the charge list before its string form is derived from it.
                dispBillingProduct.setm_chargeCodes(dispBillingProduct.getCharges (new TypedListSet(ApItem.class)));
                dispBillingProduct.setm_chargeList(DispBillingItem.createDispBillingItems(caption, dispBillingProduct.getm_chargeCodes()));
                // The string form is written into a holder seeded with the product's current
                // value, then stored back on the product.
                ListHolder dispChargeListAsStrH = new ListHolder(dispBillingProduct.getm_dispChargeListAsStr());
                DispBillingProduct.getDispChargeListAsStr(dispBillingProduct.getm_chargeList(), dispChargeListAsStrH);
                dispBillingProduct.setm_dispChargeListAsStr(dispChargeListAsStrH.value);
            }
            
            return dispBillingProduct;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    
    /**
     * Appends products for iOrderAction using the pricing activity. If iOrderAction is the
     * activity's own order action, the products come from the activity itself, or in quantity mode
     * from each child activity in its selection group. After each such product come the products
     * for the children of that product's order action. Any other order action is passed to
     * getDispBillingProductForOQS, which builds fresh products with getData.
     */
    public static void getDispBillingProduct( GenNegotiatePricing iPricingActivity, OmOrderAction iOrderAction
    		                                 , ListSetHolder io_billingProductList) 
    {
        try
        {
        	io_billingProductList.value = new ProtectableListSet(io_billingProductList.value);
            DispBillingProduct billingProduct = null;
            OmOrderAction actOA = null;
            ListSet allQselections = new TypedListSet(QuantitySelection.class);
            GenNegotiatePricing childAct = null;
            ListSet orderActionList = new TypedListSet(OmOrderAction.class);
            
            OmOrderActionHolder actOAH = new OmOrderActionHolder(actOA);
            // The activity's order action is fetched once and compared below by object identity,
            // not with equals.
            iPricingActivity.getOrderAction(actOAH);
            actOA = actOAH.value;
            
            // iOrderAction is the order action processed by the current activity.
            // If the Activity is in Quantity mode, then we need to obtain
            // the GenNegotiatePricing child activities info 
            if(iPricingActivity.getActivityConfigVal() == AssignmentConfigTP.Q && iOrderAction == actOA)
            {
                // Each quantity selection points to a child activity instance, cast to
                // GenNegotiatePricing. The child's ready-made product is added, not one built by
                // getData.
                allQselections = new ProtectableListSet (iPricingActivity.getSelectionGroupVal());
                for(Iterator qsIterator = allQselections.iterator(); qsIterator.hasNext();)
                {
                	QuantitySelection qs = (QuantitySelection)qsIterator.next();
                    childAct = (GenNegotiatePricing)qs.getIqActivityInstanceVal();
                    
                    // get billing products of the child activities
                    billingProduct = childAct.getDispBillingProduct();
                    io_billingProductList.value.add( billingProduct);
                    ListSetHolder orderActionListH = new ListSetHolder(orderActionList);
                    // The children are taken from the product's order action, not from
                    // iOrderAction.
                    billingProduct.getm_orderAction().getOMORDER_ACTION_CHILDsVal( false, orderActionListH);
                    orderActionList = new ProtectableListSet (orderActionListH.value);
                    
                    for(Iterator oaIterator = orderActionList.iterator(); oaIterator.hasNext();)
                    {
                    	OmOrderAction oa = (OmOrderAction)oaIterator.next();
                    	ListSetHolder io_billingProductList_valueH = new ListSetHolder(io_billingProductList.value);
                        // The recursion passes the parent iPricingActivity, not childAct. A child
                        // action that is not the same object as the activity's order action
                        // therefore goes down the plain path.
                        getDispBillingProduct( iPricingActivity, oa, io_billingProductList_valueH);
                        io_billingProductList.value = new ProtectableListSet(io_billingProductList_valueH.value);
                    }
                }
            }
            // If the Activity is in single mode, then we need to obtain
            // its own info. 
            else if(iOrderAction == actOA)
            {
                // Single mode: the activity's own product is added, then the same child traversal
                // as in quantity mode.
                billingProduct = iPricingActivity.getDispBillingProduct();
                io_billingProductList.value.add( billingProduct);
                ListSetHolder orderActionListH = new ListSetHolder(orderActionList);
                billingProduct.getm_orderAction().getOMORDER_ACTION_CHILDsVal( false, orderActionListH);
                orderActionList = new ProtectableListSet (orderActionListH.value);
                
                for(Iterator oaIterator = orderActionList.iterator(); oaIterator.hasNext();)
                {
                	OmOrderAction oa = (OmOrderAction)oaIterator.next();
                	ListSetHolder io_billingProductList_valueH = new ListSetHolder(io_billingProductList.value);
                    getDispBillingProduct( iPricingActivity, oa, io_billingProductList_valueH);
                    io_billingProductList.value = new ProtectableListSet(io_billingProductList_valueH.value);
                }
            }
            else // iOrderAction is something else.
            {
            	// For any other action the whole subtree is handled by the plain path, which does
            	// not consult the activity again.
            	ListSetHolder io_billingProductList_valueH = new ListSetHolder(io_billingProductList.value);
                getDispBillingProductForOQS( iOrderAction, io_billingProductList_valueH);
                io_billingProductList.value = new ProtectableListSet(io_billingProductList_valueH.value);
            }
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    

}
