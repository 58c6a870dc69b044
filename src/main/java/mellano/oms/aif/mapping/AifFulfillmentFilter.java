/*
 * Converts order actions and their product item trees into the fulfillment service's product order
 * model. A request's order actions become one delivery item group, and each action becomes a
 * product order item with a command, customer, status and an ordered product line. That line holds
 * a tree built recursively from the action's product items. Shared state comes only from
 * DataMapper map-context entries ("ancestorMap", "configurationMap", "referensedProductsMap"),
 * which must be in place before mapping. Where an entry is absent, the code falls back: commands
 * default, action codes stay empty and references become null.
 */
package mellano.oms.aif.mapping;

import mellano.epi.mapping.DataMapper;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.ListSet;
import mellano.oms.aif.consumer.AppContextService;
import mellano.oms.aif.consumer.RequestFulfillmentOrder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.Apattribute;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.AlHook;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.ItemDiff;
import mellano.oms.osproduct.ProductDiff;
import mellano.oms.osproduct.RefRelationDiff;
import mellano.oms.pc.Dates;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcDynBillProp;

import com.mellano.abstractinterfaces.servicedomain.FulfillmentOrderSvcRequestFulfillmentOrderInputs;
import com.mellano.informationmodel.common.AdditionalId;
import com.mellano.informationmodel.common.FlexAttr;
import com.mellano.informationmodel.common.FlexAttrValue;
import com.mellano.informationmodel.common.FlexAttrValueType;
import com.mellano.informationmodel.commonbusinessentities.location.Country;
import com.mellano.informationmodel.commonbusinessentities.location.County;
import com.mellano.informationmodel.commonbusinessentities.location.GeographicAddress;
import com.mellano.informationmodel.commonbusinessentities.location.GeographicPostalArea;
import com.mellano.informationmodel.commonbusinessentities.location.State;
import com.mellano.informationmodel.customerdomain.customer.Customer;
import com.mellano.informationmodel.customerdomain.customer.CustomerTypeLevel1;
import com.mellano.informationmodel.customerdomain.customer.CustomerTypeLevel2;
import com.mellano.informationmodel.customerdomain.customerorder.AllowedOrderStatusChange;
import com.mellano.informationmodel.customerdomain.customerorder.CommandType;
import com.mellano.informationmodel.customerdomain.customerorder.ProductActionType;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrder;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItem;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItemEvent;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItemGroup;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItemGroupType;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItemReason;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItemStatus;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItemType;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderLine;
import com.mellano.informationmodel.productdomain.product.Product;
import com.mellano.informationmodel.productdomain.product.ProductActivationStatus;
import com.mellano.informationmodel.productdomain.product.ProductCharacteristicValue;
import com.mellano.informationmodel.productdomain.product.ProductRelationship;
import com.mellano.informationmodel.productdomain.product.ProductState;
import com.mellano.informationmodel.productdomain.productspecification.ProductSpecAssociationRole;
import com.mellano.informationmodel.productdomain.productspecification.ProductSpecification;
import com.mellano.informationmodel.productdomain.productspecification.ProductSpecificationLevel;
import com.mellano.informationmodel.productdomain.productspecification.ProductSpecificationType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every member is a static mapping routine with no instance state, so the methods depend on each
 * other only through their arguments and the DataMapper map context.
 */
public class AifFulfillmentFilter implements ValueMapFilter {

	/**
	 * Leaves the output untouched, with no application context either, when the request carries no
	 * order actions, so callers must handle a null or empty input list on their side.
	 */
	public static void requestFulfillmentOrderToFullfilmentOrderSvc(
			RequestFulfillmentOrder iRequestFulfillmentOrder,
			FulfillmentOrderSvcRequestFulfillmentOrderInputs oFulfilmentOrderSvcCreateFulfillmentOrderInputs) {

		ProductOrderItemGroup productOrderItemGroup = new ProductOrderItemGroup();
		List<OmOrderAction> iOAs = iRequestFulfillmentOrder.getFulfillmentOrderInput();
		if (iOAs != null && !iOAs.isEmpty()) {
			// The group ID comes from the first action's group only; the other actions are assumed
			// to share it and are not checked.
			productOrderItemGroup.setID(iOAs.get(0).getOA_GROUPVal().getId());
			
			ProductOrderItemGroupType type = new ProductOrderItemGroupType();
			type.setCode("DELIVERY_GROUP");
			productOrderItemGroup.setType(type);
            List<ProductOrderItem> orderItems = new ArrayList<ProductOrderItem>();
            Iterator<OmOrderAction> oas_iter = iOAs.iterator();
            while(oas_iter.hasNext()){
            	ProductOrderItem tempPOItem = new ProductOrderItem();
            	// DataMapper.map fills each fresh item from its order action using the current
            	// session, and items keep the input order of the actions.
            	DataMapper.map(IlSession.getCurrentSession(),oas_iter.next(), tempPOItem);
            	orderItems.add(tempPOItem);
                }
            productOrderItemGroup.setProductOrderItems(orderItems.toArray(new ProductOrderItem[orderItems.size()]));
			// The application context and the group are set only after all items are mapped, so a
			// mapping failure part-way leaves the output without a group.
			oFulfilmentOrderSvcCreateFulfillmentOrderInputs.setAppCtx(AppContextService.createAndGetAppCtx());
			oFulfilmentOrderSvcCreateFulfillmentOrderInputs.setProductOrderItemGroup(productOrderItemGroup);
		}
	}
	
	public static void orderActionToProductOrderItem(OmOrderAction iOA,
			ProductOrderItem productOrderItem) {
		try {
			productOrderItem.setID(iOA.getreferenceNumber());
			productOrderItem.setPriority(0);

			productOrderItem.setApplicationDate(iOA.getApplicationDateVal());
			productOrderItem.setBillingEffectiveDate(iOA
					.getPROVISIONING_INFO().getbillingStartDate());

			// Picks the command from the cancel and amend flags. Neither set gives CREATE, cancel
			// gives CANCEL, and otherwise the action is treated as an amend, whose command depends
			// on the ancestor map.
			if (iOA.isCancel() == BooleanValTP._0 && iOA.isAmend() == BooleanValTP._0)
				productOrderItem.setCommand(CommandType.CREATE);
			else if (iOA.isCancel() == BooleanValTP._1) {
				productOrderItem.setCommand(CommandType.CANCEL);
				ProductOrderItemEvent[] prEvents = new ProductOrderItemEvent[1];
				ProductOrderItemEvent prEvent = new ProductOrderItemEvent();

				// The event type "CA" is paired with a stub related item that carries only the
				// ancestor's reference number as its external ID, so the receiver matches it by
				// that key.
				AllowedOrderStatusChange OrderStatus = new AllowedOrderStatusChange();
				OrderStatus.setCode("CA");
				prEvent.setType(OrderStatus);
				@SuppressWarnings("unchecked")
				Map<OmOrderAction, OmOrderAction> ancestorMap = (Map<OmOrderAction, OmOrderAction>) DataMapper
						.getMapContext("ancestorMap");
				// With no ancestor map or no ancestor entry the item is still a CANCEL but carries no event.
				if (ancestorMap != null && ancestorMap.get(iOA) != null) {
					OmOrderAction ancestorOA = ancestorMap.get(iOA);
					ProductOrderItem ancestorOrderItem = new ProductOrderItem();
					AdditionalId cancelExtID = new AdditionalId();
					cancelExtID.setKey(ancestorOA.getReferenceNumberVal());
					ancestorOrderItem.setExternalID(cancelExtID);
					prEvent.setRelatedOrderItem(ancestorOrderItem);
					prEvents[0] = prEvent;
					productOrderItem.setEvents(prEvents);
				}
			} else {
				// Amend case: the ancestor OA comes from the map context
				@SuppressWarnings("unchecked")
				Map<OmOrderAction, OmOrderAction> ancestorMap = (Map<OmOrderAction, OmOrderAction>) DataMapper
						.getMapContext("ancestorMap");

				// If the ancestor map is absent in the amend branch, no command is set here at
				// all, unlike the cancel branch, which always sets CANCEL.
				if (ancestorMap != null) {
					OmOrderAction acceptedAncestorOA = ancestorMap.get(iOA);
					if (acceptedAncestorOA == null) // Draft OA did not create
						// POI previously
						productOrderItem.setCommand(CommandType.CREATE);
					else {
						// For an amend with a known ancestor, the event uses type "AM" and the
						// same stub-item pattern as the cancel event.
						productOrderItem.setCommand(CommandType.AMEND);
						ProductOrderItemEvent[] prEvents = new ProductOrderItemEvent[1];
						ProductOrderItemEvent prEvent = new ProductOrderItemEvent();

						AllowedOrderStatusChange OrderStatus = new AllowedOrderStatusChange();
						OrderStatus.setCode("AM");
						prEvent.setType(OrderStatus);

						ProductOrderItem ancestorOrderItem = new ProductOrderItem();
						AdditionalId amendExtId = new AdditionalId();
						amendExtId.setKey(acceptedAncestorOA.getReferenceNumberVal());
						ancestorOrderItem.setExternalID(amendExtId);

						prEvent.setRelatedOrderItem(ancestorOrderItem);
						prEvents[0] = prEvent;
						productOrderItem.setEvents(prEvents);
					}
				}
			}
			productOrderItem.setCustomerOrderItemID(iOA
					.getCustOrderReferenceVal());
			productOrderItem.setDueDate(iOA.getDueDateVal());
			productOrderItem.setExecutionDate(iOA.getAPITEM_RELVal()
					.getProvisioningDateVal());
			productOrderItem.setOrderItemReferenceNumber(iOA
					.getreferenceNumber());
			ProductOrderItemReason reason = new ProductOrderItemReason();
			reason.setCode(iOA.getReasonIdVal());
			productOrderItem.setReason(reason);
			productOrderItem.setReasonText(iOA.getReasonFreeTextVal());
			productOrderItem
					.setServiceRequiredDate(iOA.getServiceRequiredDateVal());
			ProductOrderItemStatus status = new ProductOrderItemStatus();
			// Status and type codes are read without null checks, so a missing status or order
			// type name throws and ends in the catch block below.
			status.setCode(iOA.getStatus().getCode());
			productOrderItem.setStatus(status);
			ProductOrderItemType type = new ProductOrderItemType();
			type.setCode(iOA.getOrderTypeNameVal().getCode());
			productOrderItem.setType(type);
			// The customer is looked up with both the action's own customer ID and its order's
			// customer ID; which one wins is decided by MlCustomer.GetCustomer.
			MlCustomer OMScustomer = MlCustomer.GetCustomer(
					iOA.getCustomerIdVal(),
					iOA.getorder().getCustomerIdVal());
			productOrderItem.setCustomer(MlCustomerToCustomer(OMScustomer));

			// Cancelled actions carry no ordered product line. For the others, the line is linked
			// to its item before mapping, so a mapper that reads pol.getProductOrderItem(), as
			// ApItemToProductOrderLine does, finds the owning item.
			if (iOA.isCancel()!=BooleanValTP.TRUE){
				ProductOrderLine productOrderLine = new ProductOrderLine();
				productOrderLine.setProductOrderItem(productOrderItem);
				DataMapper.map(IlSession.getCurrentSession(),iOA.getAPITEM_RELVal(), productOrderLine);
				productOrderItem.setOrderedProduct(productOrderLine);
			}
			// Dominant items stay null when the referenced-products context is absent or has no
			// entry for this action.
			productOrderItem.setDominantOrderItem(getDominantPOIs(iOA));

		} catch (Exception e) {
			// Any exception is reported as message 3009 on the session message stack instead of
			// propagating. The item keeps whatever fields were set before the failure.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * Uses the root customer's name and ID when a root customer exists, otherwise the customer's
	 * own, so child customers are reported under their root. Type and subtype codes come from the
	 * account type and billing subtype.
	 */
	public static Customer MlCustomerToCustomer(MlCustomer OMScustomer){
		try{
			Customer customer = new Customer();
			CustomerTypeLevel1 customerType_L1 = new CustomerTypeLevel1();
			customerType_L1.setCode(OMScustomer.getCustomerAccountTypeVal());
			CustomerTypeLevel2 customerType_L2 = new CustomerTypeLevel2();
			customerType_L2.setCode(OMScustomer.getCustomerBillingSubTypeVal());
			customer.setType(customerType_L1);
			customer.setSubType(customerType_L2);
			if(OMScustomer.getrootCustomer()== null){
				customer.setAlias(OMScustomer.getCustomerNameVal());
				customer.setID(OMScustomer.getCustomerIdVal());
			}else{
				customer.setAlias(OMScustomer.getrootCustomerName());
				customer.setID(OMScustomer.getrootCustomerId());
			}
			return customer;
		}
		catch(Error e){
			return null;
		}
	}

	/**
	 * Takes the first line of the list built for the item. When the item itself is provisioned,
	 * that is its own line. Otherwise it is the first promoted descendant's line. An empty list
	 * makes get(0) throw IndexOutOfBoundsException.
	 */
	public static void ApItemToProductOrderLine(ApItem apItem,ProductOrderLine pol){
		ProductOrderLine tempPol=apItemToProductOrderLine_List(apItem, pol.getProductOrderItem()).get(0);
		pol.setAction(tempPol.getAction());
		pol.setAffectedProduct(tempPol.getAffectedProduct());
		pol.setChildren(tempPol.getChildren());
	}

	/**
	 * Builds lines recursively and returns a list. A provisioned item yields a one-element list
	 * holding its line, with all descendant lines as children. A non-provisioned item yields its
	 * descendants' lines directly, which lifts them to the nearest provisioned ancestor. For
	 * example, main M with component A (diff action 98) whose child B is changed gives M's line
	 * the single child B.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<ProductOrderLine> apItemToProductOrderLine_List(ApItem apItem, ProductOrderItem poi){

		ProductOrderLine productOrderLine = new ProductOrderLine();

		productOrderLine.setProductOrderItem(poi);
		
		// The main item always counts as provisioned, so the top of a main item's tree always
		// produces a line with an action and product.
		boolean isProvisioningRequired = isSuitableForProvisioning(apItem) || (apItem == apItem.getMainItem());

		//if not suitable for provisioning, just list all interesting components and return
		if (isProvisioningRequired) {
			productOrderLine.setAction(getProductActionType(apItem)); 
			productOrderLine.setAffectedProduct(apItemToProduct(apItem));
		}
		ArrayList<ProductOrderLine> orderLineChildrensList = new ArrayList<ProductOrderLine>();

		// Components are fetched with a null argument, and every component is visited; ceased ones
		// are dropped together with their whole subtree.
		ListSet allComponents = apItem.getComponents(null);
		Iterator<ApItem> iter = allComponents.iterator();

		while(iter.hasNext()){ // iteration of all the components of the current item
			ApItem item = iter.next();
			if (!isAlreadyCeased(item)) {
				//each level (component of current item) has its own children list
				orderLineChildrensList.addAll(apItemToProductOrderLine_List(item, poi));
			}
		}

		if (isProvisioningRequired) {
			productOrderLine.setChildren(orderLineChildrensList.toArray(new ProductOrderLine[orderLineChildrensList.size()]));
			// The same list object is reused: the collected children are first copied into an
			// array, then the list is cleared and refilled with only this item's line.
			orderLineChildrensList.clear();
			orderLineChildrensList.add(productOrderLine);
			return orderLineChildrensList;
		}
		else
			return orderLineChildrensList;
	}

    /**
     * True only when the item's configuration diff exists, the item status equals the CE code and
     * the diff action value is 0. Any missing map, product diff or item diff gives false, so the
     * item is kept.
     */
    @SuppressWarnings("unchecked")
    private static boolean isAlreadyCeased(ApItem item) {
	Map<OmOrderAction,ProductDiff> productsConfigDiff =(Map<OmOrderAction, ProductDiff>) DataMapper.getMapContext("configurationMap");
	
	if (productsConfigDiff != null){
		ProductDiff productDiff = productsConfigDiff.get(item.getContextOrderAction());
		if (productDiff != null){
			ItemDiff itemDiff =  productDiff.getCorrespondingItemDiff(item);
			if (itemDiff != null)
				return (item.getStatus().equals(APStatusTP.CE.getCode()) && itemDiff.getDiffActionVal() == 0);
		}
	}
	return false;
}

	/**
	 * Returns an action type with no code when the configuration map, product diff or item diff is
	 * missing, rather than null. A code is set only from the item diff's converted diff action.
	 */
	@SuppressWarnings("unchecked")
	public static ProductActionType getProductActionType(ApItem apItem){
		ProductActionType productActionType = new ProductActionType();
		Map<OmOrderAction, ProductDiff> productsConfigDiff = (Map<OmOrderAction, ProductDiff>) DataMapper.getMapContext("configurationMap");
		if (productsConfigDiff != null){
			ProductDiff productDiff = productsConfigDiff.get(apItem.getContextOrderAction());
			if (productDiff != null){
				ItemDiff itemDiff =  productDiff.getCorrespondingItemDiff(apItem);
				if (itemDiff != null)
					productActionType.setCode((String) itemDiff.getConvertedDiffAction());
			}
		}
		return productActionType;
	}

	/**
	 * Each independent action becomes a stub item carrying only its reference number as external
	 * ID. Null is returned when the context map is missing or when the action has no entry or an
	 * empty list; an empty array is never returned.
	 */
	@SuppressWarnings("unchecked")
	public static ProductOrderItem[] getDominantPOIs(OmOrderAction oa) {
		HashMap<OmOrderAction, List<OmOrderAction>> independentOAHash= (HashMap<OmOrderAction, List<OmOrderAction>>)DataMapper.getMapContext("referensedProductsMap");
		if (independentOAHash == null) 
			return null;
		List<OmOrderAction> independentOAs = independentOAHash.get(oa);
		if (!Utils.isNullOrEmpty(independentOAs)) {
			List<ProductOrderItem> pois = new ArrayList<ProductOrderItem>();
			for (OmOrderAction indepOA : independentOAs) {
				AdditionalId oaID = new AdditionalId();
				oaID.setKey(indepOA.getReferenceNumberVal());
				ProductOrderItem poi = new ProductOrderItem();
				poi.setExternalID(oaID);	
				pois.add(poi);
			}
			return pois.toArray(new ProductOrderItem[pois.size()]);
		}
		return null;
	}
	
	@SuppressWarnings({ "unchecked" })
	public static ProductRelationship[] retrieveReferencedComponents(ApItem apItem) {
		try {

			Map<OmOrderAction,ProductDiff> productsConfigDiff = 
					(Map<OmOrderAction, ProductDiff>) DataMapper.getMapContext("configurationMap");

			if (productsConfigDiff == null)
				return null;

			ProductDiff productDiff = productsConfigDiff.get(apItem.getContextOrderAction());

			if (productDiff == null)
				return null;

			ItemDiff itemDiff =  productDiff.getCorrespondingItemDiff(apItem);

			if (itemDiff == null)
				return null;


			List<RefRelationDiff> relList=itemDiff.getSubRefRelationDiffs();

			if (relList == null)
				return null;

			List<ProductRelationship> referencedProducts = new ArrayList<ProductRelationship>();

			for (RefRelationDiff rrdif : relList) {
				ApAssociation assoc = rrdif.getAssociation();

				// Only associations that are active in their final status after the change are
				// kept, so references being removed are not sent.
				if (assoc.isActiveStatus(rrdif.getFinalStatus())) {
					ApItem refItem=rrdif.getReferencedComponent();

					//skip references whose referenced component does not require provisioning
					if (!AlHook.isProvisioningRequired(refItem.getCatalogItem(),"SOM")) continue;
 
					ProductRelationship prRel = new ProductRelationship();
					Product refProduct = new Product();
					ProductSpecAssociationRole assocRole = new ProductSpecAssociationRole();

					assocRole.setCode("REFERENCE");
					prRel.setRole(assocRole);
					// The referenced product carries only its ID and version, enough for the
					// receiver to find the product it already knows.
					refProduct.setID(refItem.getAPIdVal());
					refProduct.setVersion(refItem.getVersionIdVal());
					prRel.setRoleReceiver(refProduct);
					referencedProducts.add(prRel);
				}
			}
			
			if (referencedProducts.size() == 0)
				return null;
			
			return referencedProducts.toArray(new ProductRelationship[referencedProducts.size()]);

		}catch (Exception e){
			return null;
		}
	}

	/**
	 * Builds a new map on every call from integer diff-action codes to two-letter codes. Several
	 * integers share a code: for example 1, 3, 33 and 49 all give "PR", and 0 gives "NE". Integers
	 * not listed look up to null.
	 */
	public static Map<Integer, Object> FillTranlatedActionTypes() {
		Map<Integer, Object> translatedActionTypes = new HashMap<Integer, Object>(); 
		translatedActionTypes.put(1, "PR");
		translatedActionTypes.put(3, "PR");
		translatedActionTypes.put(33, "PR");
		translatedActionTypes.put(49, "PR");
		translatedActionTypes.put(16, "CH");
		translatedActionTypes.put(32, "CH");
		translatedActionTypes.put(48, "CH");
		translatedActionTypes.put(2, "SU");
		translatedActionTypes.put(18, "SU");
		translatedActionTypes.put(34, "SU");
		translatedActionTypes.put(50, "SU");
		translatedActionTypes.put(4, "RE");
		translatedActionTypes.put(20, "RE");
		translatedActionTypes.put(36, "RE");
		translatedActionTypes.put(52, "RE");
		translatedActionTypes.put(8, "CE");
		translatedActionTypes.put(24, "CE");
		translatedActionTypes.put(40, "CE");
		translatedActionTypes.put(56, "CE");
		translatedActionTypes.put(0, "NE");

		return translatedActionTypes;
	}
	
	/**
	 * Fills a product from the item's current version. Initial activation uses the first version's
	 * provisioning date, quantity is fixed at 1, and the reason code stays null when the item has
	 * no reason.
	 */
	public static Product apItemToProduct(ApItem apItem){
		Product product = new Product();
		product.setActivationDate(apItem.getProvisioningDateVal());
		ProductActivationStatus productActivationStatus = new ProductActivationStatus();
		productActivationStatus.setCode(apItem.getItemStatusVal().getCode());
		product.setActivationStatus(productActivationStatus);
		product.setEffectiveDate(apItem.getStartDateVal());
		product.setExpiryDate(apItem.getEndDateVal());
		AdditionalId extID = new AdditionalId();
		extID.setKey(apItem.getExternalIDVal());
		product.setExternalID(extID);
		product.setID(apItem.getAPIdVal());
		product.setInitialActivationDate(apItem.getFirstVersion().getProvisioningDateVal());

		// the name sent is the item's name for message
		product.setName(apItem.getNameForMessage());

		product.setQuantity(1);

		ProductOrderItemReason reason = new ProductOrderItemReason();
		String reasonCode = null;
		if (apItem.getReasonVal()!=null)
			reasonCode = apItem.getReasonVal().getCode();
		reason.setCode(reasonCode);
		product.setReason(reason);

		product.setServiceID(apItem.getServiceIdVal());
		ProductState productState = new ProductState();
		productState.setCode(apItem.getVersionStateVal().getCode());
		product.setState(productState);
		product.setVersion(apItem.getVersionIdVal()); 

		// Walks back from the latest version through previous items and flags pending orders as
		// soon as one version is in state OR. Setting the cursor to null ends the loop after the
		// first match; reaching the first version without a match leaves the flag false.
		ApItem tempApItem = (ApItem) apItem.getLastVersion();
		product.setWithPendingOrders(false);
		while(tempApItem!=null){
			if(tempApItem.getVersionStateVal()==APStateTP.OR){
				product.setWithPendingOrders(true);
				tempApItem=null;
				continue;
			}
			
			tempApItem = tempApItem.getPreviousItem(); 
		}

		product.setProductSpec(apItemToProductSpecification(apItem));
		List attributes = apItem.getItemAttributeList();
		// The array is sized from the attribute list, and each attribute is written in iteration
		// order as a name with its value as a string.
		ProductCharacteristicValue[] characteristicValues = new ProductCharacteristicValue[attributes.size()];
		int i=0;
		Iterator<Apattribute> attr_iter = attributes.iterator();
		while (attr_iter.hasNext()) {
			Apattribute apAttr = attr_iter.next();
			ProductCharacteristicValue productCharacteristicValue = new ProductCharacteristicValue();
			productCharacteristicValue.setName(apAttr.getName());
			productCharacteristicValue.setValue(apAttr.getValueAsString());
			characteristicValues[i++] = productCharacteristicValue;
		}
		product.setCharacteristicValues(characteristicValues);
		// Only the main item gets an installation address, which may be null when neither the item
		// nor its customer has one.
		if (apItem == apItem.getMainItem()){
			product.setInstallationAddress(getGeographicAddress(apItem));
		}
		
		product.setPlayedRoles(retrieveReferencedComponents(apItem));
		return product;
	}

	/**
	 * Builds the specification from the item's catalog item. The caption becomes the code, each
	 * dynamic billing property becomes a string-valued flex attribute and the deleted flag becomes
	 * inactive.
	 */
	public static ProductSpecification apItemToProductSpecification(ApItem apItem){
		ProductSpecification productSpecification = new ProductSpecification();
		productSpecification.setCode(apItem.getCATALOG_ITEM().getCaptionVal());
		
		List<FlexAttr> dynProps = new ArrayList<FlexAttr>();
		FlexAttr dynProperty = null;
		FlexAttrValue attrValue = null;
		Iterator<PcDynBillProp> iter_dyn_prop = apItem.getCATALOG_ITEM().getDynBillPropsVal().iterator();
		while (iter_dyn_prop.hasNext()) {
			dynProperty = new FlexAttr();
			attrValue = new FlexAttrValue();
			PcDynBillProp dynamicBillProp = iter_dyn_prop.next();
			dynProperty.setName(dynamicBillProp.getPropertyNameVal());
			attrValue.setStringValue(dynamicBillProp.getValueVal());
			attrValue.setValueType(FlexAttrValueType.STRING);
			dynProperty.setValue(attrValue);
			dynProps.add(dynProperty);
            }
		productSpecification.setDynamicProperties(dynProps.toArray(new FlexAttr[dynProps.size()]));
		
		productSpecification.setID(apItem.getCATALOG_ITEM().getcId());
		productSpecification.setInactive(apItem.getCATALOG_ITEM()
				.getIsDeletedVal() == BooleanValTP.TRUE);
		// Level is set only for main items, from the product definition's product level.
		if (apItem.isMain()) {
			ProductSpecificationLevel level = new ProductSpecificationLevel();
			level.setCode(apItem.getProductDefinition()
					.getproductLevelVal().getCode());
			productSpecification.setLevel(level);
		}
		Date effectiveDate=null;
		Date endDate=null;
		// Sale dates come from the catalog dates for context SL; both stay null when no such dates
		// exist.
		Dates dates=apItem.getCATALOG_ITEM().getDatesByContext(DateContextTP.SL);
		if(dates!=null){
			effectiveDate = dates.getFromDateVal();
			endDate = dates.getUntilDateVal();
		}
		productSpecification.setSaleEffectiveDate(effectiveDate);
		productSpecification.setSaleEndDate(endDate);
		productSpecification.setSellableOutsideOffering(apItem.getCATALOG_ITEM().getSellableIndVal());
		
		// Casts the catalog item to PcComponentDefinition, so any other catalog item type throws
		// ClassCastException here and again for the service type below.
		productSpecification.setSuspendable(
				((PcComponentDefinition) apItem.getCATALOG_ITEM()).getisSuspendAllowedVal());
					
			ProductSpecificationType productSpecType = new ProductSpecificationType();
			productSpecType.setCode(((PcComponentDefinition) apItem.getCATALOG_ITEM()).getCompServiceType().getCode());
			productSpecification.setType(productSpecType);

		return productSpecification;
	}

	/**
	 * Prefers the item's own installation address. Failing that, it uses the official address of
	 * the customer on the item's order action. It returns null when there is no order action, no
	 * customer or no address.
	 */
	public static GeographicAddress getGeographicAddress(ApItem apItem) {
		GeographicAddress FulfillmentAddress = new GeographicAddress();
		Address OMSaddress = apItem.getInstallationAddress();
		if (OMSaddress == null) {
			OmOrderAction apItemOA = apItem.getOrderActionVal();
			MlCustomer customer = (apItemOA != null) ? MlCustomer.GetCustomer(
			                                                                  apItemOA.getCustomerIdVal(),
			                                                                  apItemOA.getorder().getCustomerIdVal()) : null;
			OMSaddress = (customer != null) ? customer.getOfficialAddressVal()
					: null;
			if (OMSaddress == null)
				return null;
		}
		FulfillmentAddress.setCity(OMSaddress.getMunicipalityVal());
		FulfillmentAddress.setID(OMSaddress.getAddressIdVal());
		Country country = new Country();
		country.setName(OMSaddress.getCountryVal());
		FulfillmentAddress.setCountry(country);
		GeographicPostalArea postalCode = new GeographicPostalArea();
		postalCode.setCode(OMSaddress.getPostCodeVal());
		FulfillmentAddress.setPostalCode(postalCode);
		State state = new State();
		state.setName(OMSaddress.getAddressState());
		FulfillmentAddress.setState(state);
		County county = new County();
		county.setName(OMSaddress.getDistrictVal());
		FulfillmentAddress.setCounty(county);
		FulfillmentAddress.setStreet(OMSaddress.getStreetVal());
		FulfillmentAddress.setStreetNumber(OMSaddress.getStreetNumberVal());
		String latitude = OMSaddress.getLatitudeVal();
		String longitude = OMSaddress.getLongitudeVal();
		// A non-null latitude or longitude string must be decimal text; anything else makes the
		// BigDecimal constructor throw NumberFormatException out of this method.
		FulfillmentAddress.setLatitude(latitude == null ? null : new BigDecimal(
				latitude));
		FulfillmentAddress.setLongitude(longitude == null ? null : new BigDecimal(
				longitude));
		return FulfillmentAddress;
	}

	/**
	 * An item counts as suitable only when its configuration diff exists and its diff action value
	 * is not 98. A missing map, product diff or item diff gives false.
	 */
	@SuppressWarnings("unchecked")
	protected static boolean isSuitableForProvisioning(ApItem apItem) {
		
		Map<OmOrderAction,ProductDiff> productsConfigDiff =(Map<OmOrderAction, ProductDiff>) DataMapper.getMapContext("configurationMap");
		
		if (productsConfigDiff != null) {
			ProductDiff productDiff = productsConfigDiff.get(apItem.getContextOrderAction());
			if (productDiff != null){
				ItemDiff itemDiff =  productDiff.getCorrespondingItemDiff(apItem);
				if (itemDiff != null)
					return (itemDiff.getDiffActionVal() != 98);
			}
		}
		return false;
	}

	/**
	 * Re-wraps the abstract request for the concrete service. The application context is copied as
	 * is and the group ID becomes the order's external ID. The group's item array becomes the
	 * order's items.
	 */
	public static void abstractRequestFulfillmentOrderToASMSRequestFulfillmentOrder(
			FulfillmentOrderSvcRequestFulfillmentOrderInputs in,
			com.mellano.services.servicedomain.FulfillmentOrderSvcRequestFulfillmentOrderInputs out) {

		out.setAppCtx(in.getAppCtx());
		ProductOrder prOrder = new ProductOrder();
		AdditionalId groupID = new AdditionalId();
		groupID.setKey(in.getProductOrderItemGroup().getID());
		prOrder.setExternalID(groupID);

		prOrder.setOrderItems(in.getProductOrderItemGroup().getProductOrderItems());
		// Moves each item's own ID into its external ID and clears the ID, so the receiving
		// service sees the reference only as an external key.
		for (ProductOrderItem orderItem : prOrder.getOrderItems()) {
			AdditionalId extId = new AdditionalId();
			extId.setKey(orderItem.getID());
			orderItem.setExternalID(extId);
			orderItem.setID(null);
		}
		out.setProductOrder(prOrder);
	}

}
