/*
 * Base for services that change existing products. postMapping first fills in product ids found
 * through service ids, then runs the inherited post-mapping, then processChangeProductBase.
 * validateRequest requires each DispApProduct to resolve to an ApItem owned by the customer, and
 * the items to belong to the product. processChangeProductBase calls ApManager.changeProduct once
 * per DispApProduct and appends the order actions it creates to orderActions. Subclasses supply
 * orderActionRequestElements and getDefaultActionType, which is used when an entry selects no
 * action type.
 */
package mellano.oms.ics;

import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.xml.XmlAttribute;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.opi.product.OpiProductUtil;
import mellano.oms.osact.foundation.DispApProduct;
import mellano.oms.osact.foundation.DispChangeProduct;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * <br>
 *
 * Changes an existing product.<br>
 * 
 * This service includes the logic performed by the service.
 */

public abstract  class ChangeServiceBaseCls extends ServiceCls implements Service,ChangeServiceBase,AbstractBusinessObject
{

	/**
	 * Abstract accessors for the DispApProduct list that drives validation and change processing.
	 */
	protected abstract List getdispApProducts( );protected abstract void setdispApProducts(List value);public static final String atch$dispApProducts$ElementType = "mellano.oms.osact.foundation.DispApProduct";
	/**
	 * orderActionRequestElements is a list of OrderActionRequest which maps to the list of order actions attribute(orderActions).
	 * Its main goal is to be filled as ChangeOrder needs,since it uses the same infrastructer as create order.
	 * This attribute is used in the mapping process of changeProductRequest.
	 */
	protected List orderActionRequestElements = null;
	
	/**
	 * See super.orderActions.
	 */
	protected List orderActions = new TypedList(OmOrderAction.class);

	/**
	 * List of DispChangeProduct.
	 */
	protected  ListSet dispChangeProducts = new TypedListSet(DispChangeProduct.class);

	/* (non-Javadoc)
	 * @see mellano.oms.ics.ServiceCls#getOrderActions()
	 */
	public List getOrderActions(){
		// Starts empty at construction and only grows, because processChangeProductBase appends to
		// it without clearing.
		return orderActions;
	}
	
    public ErrorCode postMapping(Service service) {
       
		// Ids are bound first so that later steps reading getAPIdVal see product ids derived from
		// service ids.
		if (bindProductIds() != ErrorCode.successCN){
	    	return ErrorCode.errorCN;
		}
    
    	if (super.postMapping(service) != ErrorCode.successCN){
	    	return ErrorCode.errorCN;
   		}

		if (processChangeProductBase() != ErrorCode.successCN){
	    	return ErrorCode.errorCN;
		}

	   return ErrorCode.successCN;
    }

    /* (non-Javadoc)
	 * @see mellano.oms.ics.ServiceCls#validateRequest()
	 */
	protected ErrorCode validateRequest() {
		if (super.validateRequest() != ErrorCode.successCN){
		   	return ErrorCode.errorCN;
	    }
			
			
		// Each entry must resolve through getProduct, which pushes its own message when lookup
		// fails.
		for(Iterator it = getdispApProducts().iterator(); it.hasNext();) {
			DispApProduct productDisp = (DispApProduct)it.next(); 
			ApItem product = getProduct(productDisp);
		 	if (product == null) {
		 		return ErrorCode.errorCN;
		 	}
		  	 
		 	if (!doesApItemBelongToCustomer(product)){
				return ErrorCode.errorCN;
		  	}
		}
		//check the ap items belong to the product
		 if (validateApItemBelongToProduct() != ErrorCode.successCN) {
			 return ErrorCode.errorCN;
		 }
	 	
		return ErrorCode.successCN;
		
	}
	
	  /**
	   * Returns the value of the first attribute named exactly "APID", or null when no attribute
	   * has that name.
	   */
	  public static String extraAttributesToApID(TypedCollection parExtraAttributes)
	  {
	    String itemName = null;
	    String apidVal  = null;

	   for (Iterator it = parExtraAttributes.iterator(); it.hasNext();) {
	        XmlAttribute attr = (XmlAttribute)it.next();
	        itemName = attr.getName();
	        if (itemName.equals("APID"))
	        {
	          apidVal = attr.getValue();
	          break;
	        }
	    }

	    return apidVal;
	  }

		/**
		 * Description: Change the structure or specific fields of a product..
		 */
		protected ErrorCode processChangeProductBase() {
			
			ErrorCode stat = null;
			// Holds one id per changeProduct call and is cleared at the end of each pass.
			List inputIds = new TypedList(String.class);
			List orderActionIds = new TypedList(String.class);
			
			String productId = null;
			OmOrderAction orderAction = null;
			ProvideContextTP.ProvideContext idContext = null;
			ActionTypeTP.ActionType actionType = null;
			ActionTypeTP.ActionType defaultActionType = null;
			DispChangeProduct newDisp = null;
			ErrorCodeHolder oStatusH = null;
			ErrorCode oStatus = null;
			boolean ignoreReplaceOffer=false;


			try {
				
				defaultActionType = getDefaultActionType();
			     // Both holders are reused across iterations as out-parameters of changeProduct.
			     ErrorCodeHolder statH = new ErrorCodeHolder(stat);
			     ListHolder newOAIDsH = new ListHolder(orderActionIds);
			     

			     for(Iterator it = getdispApProducts().iterator(); it.hasNext();) {
					DispApProduct productDisp  = (DispApProduct)it.next(); 
				
					// A product id selects the PR context; otherwise the entry's order action id
					// is sent with the OA context.
					productId = productDisp.getAPIdVal();
					if (productId != null) {
						idContext = ProvideContextTP.PR;
						inputIds.add(productId);
					} else {
						idContext =  ProvideContextTP.OA;
						inputIds.add(productDisp.getorderActionId());
						
					}
					// An action type selected on the entry overrides the service default.
					actionType = productDisp.getm_selectedOAType();
					if(actionType==null)
						actionType=defaultActionType;
					
					ignoreReplaceOffer = false;
					if (productDisp.getignoreReplaceOffer())
						ignoreReplaceOffer = true;
					
					// The field is replaced on every iteration, so only the last call's result
					// stays in it.
					dispChangeProducts = new ProtectableListSet(ApManager.changeProduct(getorderId(),
			                                                	inputIds,
									                            idContext,
									                            actionType,
									                            newOAIDsH,
									                            ignoreReplaceOffer,
									                            statH));
									                            
					stat = statH.value;
					
					// An informational status counts as success and processing continues.
					if ((stat != ErrorCode.successCN) && (stat != ErrorCode.informationalCN)){
							return ErrorCode.errorCN;
						
					}else {
						
						if (!dispChangeProducts.isEmpty()){
						
							newDisp = (DispChangeProduct)dispChangeProducts.get(0); 
							// A failed first result with a non-empty replace-offer AP id stops
							// processing. The item is looked up at the maximum AP date, and the
							// replace-offer message is prepared only if that lookup did not error;
							// either way the method returns errorCN.
							if (newDisp.getDidFailedVal() && newDisp.getAPIdForReplaceOffer().length()>0) {
								oStatusH = new ErrorCodeHolder(oStatus);
								ApItem item = ApController.getItemByDate(newDisp.getApIdVal(),ApDatetime.maxDate,oStatusH); 
								oStatus = oStatusH.value;
								if (oStatus != ErrorCode.errorCN) {
									  prepareMsgForReplaceOffer(item,idContext);
								}
								return ErrorCode.errorCN;
							}
						}

						// The ids of the order actions created by this call come back through the
						// holder.
						orderActionIds = (List)newOAIDsH.value;

			            OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction); 
			            // Each new id is loaded through the shared holder and its action is
			            // appended to orderActions.
			            for( Iterator oaId = orderActionIds.iterator(); oaId.hasNext(); ){
							String orderActionID = (String)oaId.next();
							OmOrderAction.getOrderActionByUnitId(orderActionID,true,orderActionH);
							orderAction = orderActionH.value;
							orderActions.add(orderAction);
		   				}   
   	
						// orderActions accumulates across iterations, so this fails only while no
						// action at all has been gathered; it pushes message 357 with an empty
						// argument list.
						if (orderActions.isEmpty()) {  
	       	      			IlSession.getSession().getMESSAGE_STACKVal().push(357,new TypedList(String.class), null, null, null, null, 0);
	       	      			return ErrorCode.errorCN;
	      				}

						// Clearing both lists makes the next changeProduct call start with exactly
						// one input id.
						inputIds.clear();
			            orderActionIds.clear();
			        }   
		        }
		        return ErrorCode.successCN;

        	}catch (Exception e){
        		
	    		// Any exception is pushed as message 3009 and becomes errorCN.
	    		IlMessage msg = new IlMessage(3009,e, true);
		   		IlSession.getSession().getMessageStack().push(msg);
		   		return ErrorCode.errorCN;

        	}
   	} 
		
		
	/**
	 * Get or build the product ids from the input.
	 */
	
	private ErrorCode bindProductIds( ){
	 
		
		// Only entries with neither a product id nor an order action id, but with a service id,
		// are changed; the product id found is written back into the entry.
		for(Iterator it = getdispApProducts().iterator(); it.hasNext();) {
			DispApProduct productDisp = (DispApProduct)it.next(); 
			String productId = productDisp.getAPIdVal();
			String orderActionId = productDisp.getorderActionId();
			String serviceId = productDisp.getServiceIdVal();   
		    if ((productId == null) && (orderActionId == null)) { //serviceId must be specified
		    	if (serviceId == null){
		    		// Entries with no id at all are left for getProduct to reject.
		    		continue;//validation for null is performed in getProduct
		    	} else {
		    		productId = OpiProductUtil.getAPIdByServiceId(serviceId); 
			   	 	if (productId == null){
			   	 		// An unknown service id pushes message 174 and stops binding for all
			   	 		// remaining entries.
			   	 		IlMessage msg = new IlMessage(174,serviceId);
		   		 		IlSession.getSession().getMessageStack().push(msg);
		   		 		return ErrorCode.errorCN;
				 	}
				 	productDisp.setAPIdVal(productId);
		    	}
		     }
		}
		return  ErrorCode.successCN;

	}

	
	/**
	 * Get an ap item for a product id. Note that if the required date is not provided, the current will be used.
	 */
	protected ApItem getProduct(DispApProduct productDisp) {
		
		ApItem product = null;
		
		 String productId = productDisp.getAPIdVal();
		 if (productId != null){
		 	// With no required date, the current date is used.
		 	Date srd = productDisp.getrequiredDate();
		 	if (srd == null){
		 		srd = DateTime.getDate();
		 	}
	 		ErrorCodeHolder h = new ErrorCodeHolder();
	 		product = ApController.getItemByDate(productId,srd,h);
		 	// A lookup error returns null without pushing a message here.
		 	if (h.value != ErrorCode.successCN){
		 		return null;
		 	}
	 				  
		 	// When no item exists at the required date, the lookup is retried at the maximum AP
		 	// date before giving up with message 174.
		 	if (product == null) {
		 	 	// not found at the required date, get the product for max Ap date.
		 	 	product= ApController.getItemByDate(productId,ApDatetime.maxDate,h);
		 	 	if ((h.value != ErrorCode.successCN) || (product == null)){
			   		IlMessage msg = new IlMessage(174,productId);
		   			IlSession.getSession().getMessageStack().push(msg);
		   			return null;
		 	 	}
		 	}
		}else {//no productId specified but orderActionId
			// With no product id, the product is taken from the item related to the entry's order
			// action; a missing action pushes 690 and a missing item pushes 175.
			String orderActionId = productDisp.getorderActionId();
			OmOrderActionHolder orderActionH = new OmOrderActionHolder();
			
			if (OmOrderAction.getOrderActionByUnitId(orderActionId,true,orderActionH) !=  ErrorCode.successCN || orderActionH.value == null) {
				IlMessage msg = new IlMessage(690,orderActionId);
	   			IlSession.getSession().getMessageStack().push(msg);
	   			return null;
	   		}
	   			
	   			OmOrderAction orderAction = orderActionH.value; 
				product = orderAction.getAPITEM_RELVal();
	   			if (product == null){
					IlMessage msg = new IlMessage(175,orderActionId); //no product for orderAction
					IlSession.getSession().getMessageStack().push(msg);
			 		return null;
				}
		}
		// Null here always means a message was pushed or the first lookup errored.
		return product;
	}

	
}
