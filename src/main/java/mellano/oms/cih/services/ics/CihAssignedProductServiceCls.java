/*
 * Validates and builds OMS input for services acting on assigned products, with change, cease,
 * resume, reestablish and amend requests handled in mapping. validateRequest resolves each
 * OrderActionRequest to its main ApItem through getProduct, appending each AP ID to productIds in
 * request order and checking customer ownership. getOrderActionData then builds one
 * OrderActionData per request and pairs entry i with productIds entry i, so it relies on
 * validation having recorded an ID for every request. map gathers the request's products and hands
 * them to a full-mode MultiReplaceOffer.
 */
package mellano.oms.cih.services.ics;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.XmlElement;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.cih.mapping.CihAssignedProductFilter;
import mellano.oms.cih.mapping.CihOmsIntermediateFilter;
import mellano.oms.cih.mapping.IcsCIHFilter;
import mellano.oms.ics.Filter;
import mellano.oms.ics.NegotiationServices;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.omsinterface.AbstractProduct;
import mellano.oms.omsinterface.AmendOrderAction;
import mellano.oms.omsinterface.AmendRequest;
import mellano.oms.omsinterface.CeaseRequest;
import mellano.oms.omsinterface.ChangeRequest;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.Product;
import mellano.oms.omsinterface.ReestablishRequest;
import mellano.oms.omsinterface.ResumeRequest;
import mellano.oms.opi.product.OpiProductUtil;
import mellano.oms.osact.foundation.MultiReplaceOffer;

import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.orderaction.lib.OrderActionData;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

//------------------------------------------------------------------------ 
// 	class for: CihAssignedProductService.
//
public abstract class CihAssignedProductServiceCls extends CihServiceCls implements NegotiationServices {
	/**
	 * Filled by validateRequest in request order; this class only appends to it. Index i must
	 * match the i-th OrderActionRequest in getOrderActionData.
	 */
	List productIds = new ArrayList();
		
	@Override
	protected ErrorCode validateRequest() {
		// The superclass error code is returned unchanged.
		ErrorCode errCode = super.validateRequest();
		if (errCode != ErrorCode.successCN) {
			return errCode;
		}

		// get all oa requests list
		List oARequests = getOrderActionRequestElements();
		
		// validate all oa requests product 
		Iterator it = oARequests.iterator();
		// Stops at the first request whose product cannot be resolved or is not the customer's.
		while ( it.hasNext() ) {
			OrderActionRequest oaRequest = (OrderActionRequest) it.next();
			ApItem product = getProduct(oaRequest);
			if (product == null) {
				return ErrorCode.errorCN;
			}
			
			// The ID is recorded before the ownership check, so a product that fails ownership is
			// still in productIds.
			productIds.add(product.getAPId());
			if (!doesApItemBelongToCustomer(product)) {
				return ErrorCode.errorCN;
			}
		}
		// check that the products belong to the customer
		if (validateApItemBelongToProduct() != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
	
		return ErrorCode.successCN;
	}

	/**
	 * Gets the product for given orderActionRequest
	 * @return the main product item, or null if it could not be found
	 */
	 protected ApItem getProduct(OrderActionRequest oARequest) {
		 // The AP ID is taken first from the product, then looked up by service ID, then via the
		 // order action's related item. Every failure pushes a message, except a failed date
		 // lookup, and returns null.
		 ApItem item = null;
		 Date srd = null;
		 AbstractProduct product = null;
		 if (oARequest.getProduct() != null) {
			 product = getAbstractProduct(oARequest.getProduct());
		 }
		 // With no product element, message 175 is pushed with a null argument.
		 if (product == null) {
			 IlMessage msg = new IlMessage(175, (String) null);
			 IlSession.getSession().getMessageStack().push(msg);
			 
			 return null;
		 }
		 
		 String productId = Filter.filterUnknown(product.getAPID());
		 String orderActionId = Filter.filterUnknown(product.getorderActionID());		 
		 String serviceId = Filter.filterUnknown(product.getserviceID());
		 ErrorCodeHolder h = new ErrorCodeHolder();
		 
		 // The service ID is used only when no AP ID is given. If both are present, the AP ID
		 // wins.
		 if ((productId == null) && (serviceId != null)) {
			 productId = OpiProductUtil.getAPIdByServiceId(serviceId);
			 if (productId == null) {
				 IlMessage msg = new IlMessage(174, serviceId);
				 IlSession.getSession().getMessageStack().push(msg);
				 
				 return null;
			 }
		 }
		 
		 if (productId != null) {
			 OrderAction oa = oARequest.getOrderAction();
			 if (oa != null) {
				 srd = oa.getserviceRequiredDateAsDate();
			 }
			 
			 // With no order action or no service required date, the current date is used.
			 if (srd == null) {
				 srd = DateTime.getDate();
			 }
			 
			 item = ApController.getItemByDate(productId, srd, h);
			 // A lookup error returns null without pushing a message here.
			 if (h.value != ErrorCode.successCN) {
				 return null;
			 }
			 
			 // When no item exists at the required date, the lookup is retried at
			 // ApDatetime.maxDate. If it still fails, message 174 is pushed with the AP ID.
			 if (item == null) {
				 item = ApController.getItemByDate(productId, ApDatetime.maxDate, h);
				 
				 if (h.value != ErrorCode.successCN || item == null) {
					 IlMessage msg = new IlMessage(174, productId);
					 IlSession.getSession().getMessageStack().push(msg);
					 
					 return null;
				 }
			 }
	
			 // A non-main item is replaced by its main item, so the ID recorded and written back
			 // refers to the main product.
			 if (!item.isMain()) {
				 item = item.getMainItem();
				 productId = item.getAPId();
			 }
			 
			 // The resolved ID is written into the request's product, and into its dynamic product
			 // when present, so later mapping sees it.
			 product.setAPID(productId);
			 DynamicProduct parProduct = oARequest.getProduct().getDynamicProduct();
			 if (oARequest.getProduct().getDynamicProduct() != null) {
				 parProduct.setAPID(productId);
			 }
		 }
		 else {
			 // Here the AP ID is still null (no AP ID or service ID was given), so the product is
			 // found through the order action's unit ID. Message 690 is pushed if it is not found.
			 OmOrderActionHolder orderActionH = new OmOrderActionHolder();
			 if (!(OmOrderAction.getOrderActionByUnitId(orderActionId, true, orderActionH) == ErrorCode.successCN && orderActionH.value != null)) {
				 IlMessage msg = new IlMessage(690, orderActionId);
				 IlSession.getSession().getMessageStack().push(msg);
				 
				 return null;
			 }
			 OmOrderAction orderAction = orderActionH.value;
			 
			 item = orderAction.getAPITEM_RELVal();
			 
			 // An order action with no related item pushes message 175 with the order action ID.
			 if (item == null) {
				 IlMessage msg = new IlMessage(175, orderActionId);
				 IlSession.getSession().getMessageStack().push(msg);
				 
				 return null;
			 }
		 } 
		 
		 return item;
	  }
	 
	public List getProductIds() {
		// Returns the live list, not a copy.
		return productIds;
	}	  
	
	/**
	 * Get OrderActionData array. The outgoing OMS input refers to the
	 * assigned products of the requests and carries the requested action type.
	 * @return OrderActionData array
	 */
	@Override
	protected OrderActionData[] getOrderActionData() {
		String action;
		List<OrderActionRequest> oaRequestElements = getOrderActionRequestElements();
		
		OrderActionData[] oaDataArr = new OrderActionData[oaRequestElements.size()];
		
		int i = 0;
		Iterator iter = oaRequestElements.iterator();
		while (iter.hasNext()) {
			OrderActionRequest oaRequest = (OrderActionRequest)iter.next();
			// Each entry starts as the first element of a fresh superclass array. Only the action
			// type is then changed per request.
			OrderActionData oaData = super.getOrderActionData()[0];
			
			// change the action in OrderActionDetails if present
			if (oaRequest.getOrderAction() != null) {
				// An unknown or missing type filters to null and keeps the superclass action type.
				action = Filter.filterUnknown(oaRequest.getOrderAction().getorderActionType());
				if (action != null) {
					oaData.getOrderActionInfo().getOrderActionDetails().setActionType(
							CihOmsIntermediateFilter.orderActionTypeStr2OrderActionTypeRVT(action));
				}
			}		

			oaDataArr[i] = oaData;
			i++;
		}
		
		//override the filling of AssignedProductList
		AssignedProductRef apRef = null;
		// This second pass pairs each entry with productIds by index. For example, after
		// validating two requests, productIds [A, B] give entry 0 product A and entry 1 product B.
		for (i = 0 ; i < oaRequestElements.size() ; i++) {
			AssignedProductRef[] apRefs = new AssignedProductRef[] {new AssignedProductRef()} ;
			String productId = (String) productIds.get(i);
			apRef = new AssignedProductRef();
			// Each entry gets a one-element array holding only its own converted AP ID.
			apRef.setAssignedProductID(CihAssignedProductFilter.apid2AssignedProductID(productId));
			apRefs[0] = apRef;
			
			oaDataArr[i].setAssignedProducts(apRefs);
		}

		return oaDataArr;
	}
	
	/**
	* Map incoming service request items to another structure of the main business activity. 
	*
	* @param activity the activity that should be mapped to the service input parameters.
	*	
	* @return a code that indicates success or fail of the mapping
	*/
	@Override
	public ErrorCode map(NegotiableActivity activity)
	{
		try {
			if (activity instanceof MultiReplaceOffer) {
				// Only a MultiReplaceOffer in FUL mode is mapped. Other activities return success
				// untouched.
				if (((MultiReplaceOffer)activity).getActivityMode() == AHModeTP.FUL) {
					XmlElement element = getRequestElement();
					IcsCIHFilter.oaRequestElementToReplaceOffer(getProductList(element), (MultiReplaceOffer)activity);	

				}
			}
		}
		catch (Exception e) {
			// An exception returns errorCN without pushing a message.
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}
	  
	  /**
	   * Collects every non-null product from the element's order-action requests. The five request
	   * types are matched in turn, and any other element type yields an empty list.
	   */
	  private TypedCollection getProductList(XmlElement element) {
		  TypedCollection productList = new TypedList(Product.class);
		  if (element instanceof ChangeRequest) {
			  ChangeRequest request = (ChangeRequest)element;
			   Iterator it = request.getOrderActionRequest().iterator();
			   
			   while (it.hasNext()) {
				   OrderActionRequest oaRequest = (OrderActionRequest)it.next();
				   if (oaRequest.getProduct() != null) {
					   productList.add(oaRequest.getProduct());
				   }
			   }
		   }
		   else if (element instanceof CeaseRequest) {
			   CeaseRequest request = (CeaseRequest)element;
			   
			   Iterator it = request.getOrderActionRequest().iterator();
			   
			   while (it.hasNext()) {
				   OrderActionRequest oaRequest = (OrderActionRequest)it.next();
				   if (oaRequest.getProduct() != null) {
					   productList.add(oaRequest.getProduct());
				   }
			   }					   
		   }
		   else if (element instanceof ResumeRequest) {
			   ResumeRequest request = (ResumeRequest)element;
			   
			   Iterator it = request.getOrderActionRequest().iterator();
			   
			   while (it.hasNext()) {
				   OrderActionRequest oaRequest = (OrderActionRequest)it.next();
				   if (oaRequest.getProduct() != null) {
					   productList.add(oaRequest.getProduct());
				   }
			   }					   
		   }
		   else if (element instanceof ReestablishRequest) {
			   ReestablishRequest request = (ReestablishRequest)element;
			   
			   Iterator it = request.getOrderActionRequest().iterator();
			   
			   while (it.hasNext()) {
				   OrderActionRequest oaRequest = (OrderActionRequest)it.next();
				   if (oaRequest.getProduct() != null) {
					   productList.add(oaRequest.getProduct());
				   }
			   }					   
		   }
		  else if (element instanceof AmendRequest) {
			  AmendRequest request = (AmendRequest)element;
			  // Amend requests nest the OrderActionRequest inside each AmendOrderAction, so a
			  // missing request is skipped as well as a missing product.
			  Iterator itr = request.getAmendOrderAction().iterator();
			  while (itr.hasNext()) {
				  AmendOrderAction amendOA = (AmendOrderAction)itr.next();
				  OrderActionRequest oaRequest = amendOA.getOrderActionRequest();
				  if (oaRequest != null && oaRequest.getProduct() != null) {
					  productList.add(oaRequest.getProduct());
				  }
			  }
		  }
		
		return productList;
	}
}	
//-------------------------------------------------------------------------
