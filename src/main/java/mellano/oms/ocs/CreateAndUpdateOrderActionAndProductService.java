package mellano.oms.ocs;

import mellano.epi.util.params.ListHolder;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.rule_services.om.ApCreationServices;
import mellano.oms.apcore.rule_services.om.InputValidationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.api.services.lib.NegotiatedOfferProductsAndContexts;
import mellano.oms.api.services.lib.NegotiatedProductAndContext;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.exceptions.OmsCreateRequestFailedException;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.ocs.lib.CreateAndUpdateOrderActionAndProductInput;
import mellano.oms.ocs.lib.CreateAndUpdateOrderActionAndProductOutput;
import mellano.oms.ocs.lib.OrderActionInfo;
import mellano.oms.ocs.lib.OrderInfo;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.osact.foundation.FoundationServices;
import mellano.oms.osact.services.ProductConfigurationActivityServices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * this service creates OrderAction per offer/change when adding offer or
 * modifies product when changing product
 */
public class CreateAndUpdateOrderActionAndProductService {

	/**
	 * These fields carry state from setInput through execute to getOutput. Calls on one instance
	 * must come in that order and must not overlap.
	 */
	protected OrderInfo orderInfo;
	protected List<OrderActionInfo> orderActionInfos;
	protected OmOrder order;
	protected List<OmOrderAction> orderActions;

	public static CreateAndUpdateOrderActionAndProductService getInstance() {
		return (CreateAndUpdateOrderActionAndProductService)Factory.CreateAnon(CreateAndUpdateOrderActionAndProductService.class);
	}
	
	public void setInput( CreateAndUpdateOrderActionAndProductInput input ) {
		orderInfo = input.getOrderInfo();
		orderActionInfos = input.getOrderActionInfos();
	}
	
	/**
	 * orderActions is null before execute has run and after execute has failed. The output then
	 * carries null.
	 */
	public CreateAndUpdateOrderActionAndProductOutput getOutput() {
		CreateAndUpdateOrderActionAndProductOutput output = CreateAndUpdateOrderActionAndProductOutput.create();
		output.setOrderActions( orderActions );
		return output;
	}

	
    /** This method does the following:
     *  - Creates new Order Actions for each iteration of the loop over
     * the order action info list.
     * - For each order action info with related offers, new products are
     * created from the offers; for each order action info with related
     * products, the existing products are changed.
     * All of this is done in a single transaction, which is rolled back on failure.
     *
     */
	public void execute() 
			throws 
				OmsInvalidUsageException,
				OmsCreateRequestFailedException 
	{
    	String orderID = orderInfo.getOrderID();
    	//get Order
    	OmOrderHolder orderH = new OmOrderHolder();
    	// The order is looked up before the transaction starts. If the lookup fails, message
    	// 1000163 is thrown and no transaction is opened.
    	if (OmOrder.getOrderByUnitId(orderID, false, orderH) == ErrorCode.successCN) {
            
            //save order into private member
            order = (OmOrder) orderH.getValue();
            //create an empty holder for the order actions list
            orderActions = new ArrayList<OmOrderAction>();
            Collection<OmOrderAction> lastCreatedOAs = null;
    		/************************
    		 * Create transaction
    		 ***********************/
    		boolean commitTransaction = true;
    		// The two declared exception types and runtime exceptions clear the commit flag. endTransaction in
    		// finally runs on every exit from the try block.
    		IlSession.startTransaction();
    		try {
    			//for each order action info handle it and create new order actions
    	        for (OrderActionInfo oaInfo : orderActionInfos) {
    	            // One info can hold both offers and products. Offer results are added first,
    	            // then change results, in loop order.
    	            if (oaInfo.getRelatedOffers() != null && !oaInfo.getRelatedOffers().isEmpty()) {
    	                //OA which is the result of Add Offer operation
    	                lastCreatedOAs = createNewProducts(oaInfo);
    	                //add new order action to list
    	                orderActions.addAll(lastCreatedOAs);
    	            }
    	            if (oaInfo.getRelatedProducts() != null && !oaInfo.getRelatedProducts().isEmpty()) {
    	                //OA which is the result of change product operation
    	                lastCreatedOAs = changeExistingProducts(oaInfo);
    	                //add list of order actions the existed list
    	                orderActions.addAll(lastCreatedOAs);
    	            }
    	        }
    	    } catch (OmsInvalidUsageException e) {
    			commitTransaction = false;
    			// The list is dropped so getOutput cannot expose a partly built result after a
    			// rollback.
    			orderActions = null;
    			throw e;
    		} catch (OmsCreateRequestFailedException e) {
    			commitTransaction = false;
    			orderActions = null;
    			throw e;
    		} catch (RuntimeException e) {
    			commitTransaction = false;
    			orderActions = null;
    			throw e;
    		} finally {
    			IlSession.endTransaction(commitTransaction);
    		}
	    } 
    	else {
            
    		IlMessage msg =			    		    	    	
    	    	new IlMessage(1000163);
    		throw 
    		 new OmsInvalidUsageException(msg.getMsgText());		   
	    }
    }
    
    /**
     * Create new OMS Products from negotiation offers.
     * The first offer's list of negotiated products must not be empty and its
     * first product must have a configuration context, else an error is raised.
     */
    protected Collection<OmOrderAction> createNewProducts(OrderActionInfo oaInfo) 
    	throws 
			OmsInvalidUsageException, 
			OmsCreateRequestFailedException 
	{
    	try {
	    	//validate input
	    	NegotiatedOfferProductsAndContexts negOffer = oaInfo.getRelatedOffers().get(0);
	    	List<NegotiatedProductAndContext> negProducts = negOffer.getNegotiatedProductAndCotextsVal();
	    	//check that list not empty
	    	if (negProducts == null || negProducts.isEmpty()) {
	            
	    		IlMessage msg =			    		    	    	
	    		    new IlMessage(22);
	    		throw 
	    		  new OmsInvalidUsageException(msg.getMsgText());		  
	    	}
	    	ProductConfigurationContext context = negProducts.get(0).getProductConfigurationContext();
	    	//check that context do exist
	    	if (context == null) {
	            
	    		IlMessage msg =			    		    	    	
	    		    new IlMessage(22);
	    		throw 
	    		 new OmsInvalidUsageException(msg.getMsgText());
	    	}
	    	
	    	//create items
	    	ProductConfigurationActivityServices.ApItemConvertInput itemConvertInput = 
	    		new ProductConfigurationActivityServices.ApItemConvertInput(oaInfo.getRelatedOffers(), order, true,context);
	    	//tell ap not to start process
	    	itemConvertInput.setStartProcess(false);
			//call AP convert API
			ProductConfigurationActivityServices.getInstance().convert2ApItem(itemConvertInput);
		
			return getNewOrderActionsFromOffers(oaInfo);
    	}
    	catch(InputValidationException e) {
    		// Validation failures from the AP calls are reported as invalid usage rather than as
    		// failed creation.
    		throw new OmsInvalidUsageException(e.getMessage(), e);
    	} 
    	catch(OmsInvalidUsageException e) {
    		throw e;
    	} 
    	catch(Exception e) {
    		throw new OmsCreateRequestFailedException(e.getMessage(), e);
    	}
    }
    
    /**
     * change Products
     * API for changing existing products configurations.  
     * For each negotiated product without a target order action a change
     * order action is created; the product configuration is then updated and
     * the order actions are rescheduled with the requested service-required-date.
     * @param oaInfo
     * @throws OmsInvalidUsageException in case of illegal usage
     * @throws OmsCreateRequestFailedException in case of OMS failure during Create request processing
     */
	protected List<OmOrderAction>  changeExistingProducts(OrderActionInfo oaInfo) 
		throws OmsInvalidUsageException,OmsCreateRequestFailedException
	{
		// This collects both newly created and already existing target action IDs, and all of them
		// are rescheduled together at the end.
		List<String> oaIDs = new ArrayList<String>();
    	for (NegotiatedProductAndContext negProduct : oaInfo.getRelatedProducts()) {
    		//there is no target order action
			if (negProduct.getTargetOrderAction() == null) {
				// changeProduct is called with one product ID at a time.
				List<String> apIDs = new ArrayList<String>(1);
				String apID = negProduct.getProductRoot().getAPId();
				apIDs.add(apID);
				ListHolder newOAIDsH = new ListHolder();
				ErrorCode status = null;
				ErrorCodeHolder statusH = new ErrorCodeHolder(status);
				//change product according to given ap id
				ApManager.changeProduct(orderInfo.getOrderID(), apIDs,
							   ProvideContextTP.PR, null, oaInfo.getOrderActionType(), newOAIDsH, false, false, statusH);
				
				// Any status other than success aborts the whole loop. Products handled earlier
				// are already changed inside the caller's transaction.
				if(statusH.value != ErrorCode.successCN) {  
		    		
		    		IlMessage msg =			    		    	    	
		    	    	new IlMessage(1000168);
		    		throw 
		    		 new OmsCreateRequestFailedException(msg.getMsgText());
				    
				}
				oaIDs.addAll(newOAIDsH.value);
				//set new oa to product
				String oaID = (String)newOAIDsH.value.get(0);
				OmOrderActionHolder orderActionHolder = new OmOrderActionHolder();
				// The lookup's return code is not checked. The null test below is what catches a
				// failed lookup.
				OmOrderAction.getOrderActionByUnitId(oaID, false, orderActionHolder);
				OmOrderAction oa = orderActionHolder.value;
				if(oa == null) {
		    		
		    		IlMessage msg =			    		    	    	
		    	    	new IlMessage(1000168);
		    		throw 
		    		 new OmsCreateRequestFailedException(msg.getMsgText());
				    
				}
				// The new action is set to NE before it is linked to the product.
				oa.setOrderActionStatusVal(OrderActionStatusTP.NE);
				//set new oa to negotiated product
				negProduct.setTargetOrderAction(oa);
			}
			else {
				//there is a target order action, add its id to list
				oaIDs.add(negProduct.getTargetOrderAction().getOrderUnitIdVal());
			}
			// The configuration is written for every product, after any new target action has been
			// linked.
			try {
				//write negotiated product to ap
				ApCreationServices.getInstance().
					updateConfigurationAccordingToNegotiatedProduct(negProduct);
			}
			catch(InputValidationException e) {
				throw new OmsInvalidUsageException(e.getMessage(), e);
			} catch (Exception e) {
				throw new OmsCreateRequestFailedException(e.getMessage(), e);
			}
		}
    	//create rescheduled list in case of change operation in different dates
    	return FoundationServices	
    	     .getInstance().rescheduleOrderActionCreatedByChange(
			   oaIDs, oaInfo.getServiceRequiredDate());
    }
   
    /**
     * This method get the negotion Offer from the input and Creates 
     * the initial process for each new target order action of the offer products
     * @param oaInfo
     * @return the new order actions
     * @throws OmsCreateRequestFailedException
     */
    
    protected Collection<OmOrderAction> getNewOrderActionsFromOffers(OrderActionInfo oaInfo)
    	throws OmsCreateRequestFailedException
    {
        List<? extends NegotiatedOffer> negOffers = oaInfo.getRelatedOffers();
                
        //Store the new created order action
        Map<String, OmOrderAction> newOrderActionsMap = new HashMap<String, OmOrderAction>();
        OmOrderAction targetOA = null;
        //create the order action information
        InitialProcessService initProcService = InitialProcessService.getInstance();
        // One creation info object, built from the order action info, is shared by every initial
        // process created below.
        InitialProcessService.OrderActionCreationInfo creationInfo = 
        	new InitialProcessService.OrderActionCreationInfo(
				oaInfo.getOrderActionType(),
				oaInfo.getSalesChannel(),
				oaInfo.getLineOfBusiness(), 
				oaInfo.getServiceRequiredDate());
        
        for (NegotiatedOffer negOffer : negOffers) {
            for (NegotiatedProduct negProd : negOffer.getProducts()) {
                targetOA = negProd.getTargetOrderAction();
                String oaId = targetOA != null ? targetOA.getOrderUnitIdVal() : null;
                // Products that have no target, a started process, or an action already seen are
                // skipped. For example, three products sharing action "X" create one process.
                if(targetOA !=null && !targetOA.getIsProcessStarted() && 
						(!newOrderActionsMap.containsKey(oaId))) {
                	//add order action to the list of newly created
            		newOrderActionsMap.put(oaId,targetOA);
            		targetOA.setOrderActionStatusVal(OrderActionStatusTP.NE);
            		//create the initial creation process
            		initProcService
            			.createInitialProcessForOrderAction(targetOA, 
			   			creationInfo, false);
                }
            }
        }
        // The values come from a HashMap, so their order does not follow the offer or product
        // order.
        return newOrderActionsMap.values();
    }
}
