package mellano.oms.cih.services.assignedproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.ofc.foundation.OpenFilterAttributeValue;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.api.ui.search.SearchUtility;
import mellano.oms.cih.mapping.CihAssignedProductFilter;
import mellano.oms.cih.mapping.CihExternalDatatypesFilter;
import mellano.oms.cih.mapping.CihOmsIntermediateFilter;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oqs.OqsSearchAssignedProductsService;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcDocument;
import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Attachment;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.address.lib.PhysicalAddressHeader;
import com.mellano.cih.services.assignedproduct.lib.AssignedPricingReferenceHeader;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProduct;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductHierarchy;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileHeader;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogPricingReferenceNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductStateRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderModeRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderStatusRVT;
import com.mellano.cih.services.order.lib.OrderHeader;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupID;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchAssignedProductService extends CihStatelessServiceBase {

    private OpenFilterBase openFilter = null;
    protected SearchInfo searchInfo;
    
    /**
     * Returns the first contained item whose ApID equals its MainApID, which is the main item's
     * own record. Returns null if no such item exists.
     */
    private OqsSearchAssignedProductsService getMainItemRecord(MatchingAP matchingMainAP){
    	List<OqsSearchAssignedProductsService> containedItems = matchingMainAP.getContainedItems();
    	OqsSearchAssignedProductsService oqsMainItem = null;
    	for (OqsSearchAssignedProductsService containedItem : containedItems) 
    	if (containedItem.getApID().equals(containedItem.getMainApID())){
    		oqsMainItem = containedItem;
    		break;
    	}
    	return oqsMainItem;
    }
    
    /**
     * Builds the child subtree of dbQueryRecord in place on searchAP_Hierarchy. Children are
     * looked up in itemSubordinates by ApID, and pricing in pricingItems by ApID.
     */
    private SearchAssignedProductHierarchy mapItemsRecursively(OqsSearchAssignedProductsService dbQueryRecord, SearchAssignedProductHierarchy searchAP_Hierarchy,
    		MatchingAP matchingAP, Map<String,OpenFilterAttributeValue> conditions){
    	List<SearchAssignedProductHierarchy> SearchAssignedProductHierarchyList = new ArrayList<SearchAssignedProductHierarchy>();
    	boolean containedIsNull = matchingAP.getItemSubordinates().get(dbQueryRecord.getApID()) == null;
    	List<OqsSearchAssignedProductsService> priceItems = null;
    	// With no subordinate entry, or one whose containedItems is null, the node gets no child
    	// list at all, not an empty one.
    	List<OqsSearchAssignedProductsService>subItems = containedIsNull ? null : ((MatchingAP.ContainedItemsWithDominant) matchingAP.getItemSubordinates().get(dbQueryRecord.getApID())).containedItems;
			if(subItems != null){
				searchAP_Hierarchy.getParentAssignedProduct().setParentProduct(true);
            for (OqsSearchAssignedProductsService subItem : subItems) {
                SearchAssignedProductHierarchy searchAPChild_Hierarchy = mapItemNode(subItem, conditions);                
                SearchAssignedProductHierarchyList.add(searchAPChild_Hierarchy);
                
            	// A matched child is expanded further, and its pricing is attached inside that
            	// recursive call. An unmatched child is not expanded. It is only flagged as a
            	// parent when it has contained items of its own, and it gets its pricing here.
            	if (matchingAP.getMatched().containsKey(subItem.getApID())){
            		mapItemsRecursively(subItem, searchAPChild_Hierarchy, matchingAP, conditions);
            	}
            	else{
            		boolean isParent = matchingAP.getItemSubordinates().get(subItem.getApID()) != null  
            				&& ((MatchingAP.ContainedItemsWithDominant) matchingAP.getItemSubordinates().get(subItem.getApID())).containedItems != null;
            				
            		searchAPChild_Hierarchy.getParentAssignedProduct().setParentProduct(isParent);
            		priceItems = (List) matchingAP.getPricingItems().get(subItem.getApID());
            		if (priceItems != null)
            			searchAPChild_Hierarchy = mapPricingNode(priceItems, searchAPChild_Hierarchy);
                }
            }
            
            SearchAssignedProductHierarchy[] SearchAssignedProductHierarchyArr = SearchAssignedProductHierarchyList.toArray(new SearchAssignedProductHierarchy[0]);
            searchAP_Hierarchy.setChildAssignedProductList(SearchAssignedProductHierarchyArr);
		}
			// This reassignment ensures the pricing attached to this node is its own, never the
			// last child's list left from the loop.
			priceItems = (List) matchingAP.getPricingItems().get(dbQueryRecord.getApID());
		if (priceItems != null)
			searchAP_Hierarchy = mapPricingNode(priceItems, searchAP_Hierarchy);
	return searchAP_Hierarchy;
    }

    /**
     * && binds tighter than ||, so either condition alone is enough. Each one counts only when it
     * is present in the map.
     */
    private boolean isMatchMain(OqsSearchAssignedProductsService dbQueryRecord,
    		Map<String,OpenFilterAttributeValue> conditions) {
    	
        // The main node is matched on the main service ID and the catalog product name.
        OpenFilterAttributeValue serviceIDCondition = conditions.get("ServiceID");
        OpenFilterAttributeValue productNameCondition = conditions.get("CatalogProductName");
    	return serviceIDCondition != null &&
    			MatchingAP.isSutableForCondition(dbQueryRecord.getMainServiceID(), serviceIDCondition) ||
        			productNameCondition != null &&
        				MatchingAP.isSutableForCondition(dbQueryRecord.getCatalogProductName(), productNameCondition);
	}
    
    /**
     * A sub item is matched on its own service ID and its pricing name, not on the main-level
     * fields.
     */
    private boolean isMatchSub(OqsSearchAssignedProductsService dbQueryRecord, Map<String,OpenFilterAttributeValue> conditions) {
        OpenFilterAttributeValue serviceIDCondition = conditions.get("ServiceID");
        OpenFilterAttributeValue productNameCondition = conditions.get("CatalogProductName");
        return serviceIDCondition != null && 
        		MatchingAP.isSutableForCondition(dbQueryRecord.getServiceID(),serviceIDCondition) ||
        		productNameCondition!=null &&
        		MatchingAP.isSutableForCondition(dbQueryRecord.getPricingName(), productNameCondition);
    }

    protected SearchAssignedProductHierarchy mapMainNode(OqsSearchAssignedProductsService dbQueryRecord, 
    		Map<String,OpenFilterAttributeValue> conditions) {

        SearchAssignedProductHierarchy saph = new SearchAssignedProductHierarchy();
        SearchAssignedProduct searchAP = new SearchAssignedProduct();
        AssignedProductHeader assProdHeader = new AssignedProductHeader();
        // Setting Assigned Product ID
        assProdHeader.setAssignedProductID(CihAssignedProductFilter.apIDVersion2AssignedProductID(dbQueryRecord.getMainApID(), dbQueryRecord.getMainApVerID()));
        // Setting Service ID
        assProdHeader.setServiceID(dbQueryRecord.getMainServiceID());
        // Setting matched
        if(conditions != null && isMatchMain(dbQueryRecord, conditions))
            searchAP.setMatchedProduct(true);
        String status = null;
        // Setting Product Status
        if(dbQueryRecord.getOrderDetails() != null && !dbQueryRecord.getOrderDetails().equals("N")) {        	
        	status = mapOrderDetails(dbQueryRecord, searchAP);
        }        
        // A null status means there were no usable order details, so the main product status is
        // used. A "PA" status is checked again against the order action below.
        if(status == null) {
        	status = dbQueryRecord.getMainProductStatus();
        }else if(status.equals("PA")){
        	// unless the order action is Reestablish, use the main product status
        	
        	ApItem product = null;
        	//----------------------------------------------------------------------------
            // check the OA status and determine which Product Status is to be returned
            //----------------------------------------------------------------------------
            ErrorCodeHolder resH = new ErrorCodeHolder();
            // The main product status replaces "PA" only when an item is currently assigned for
            // this ApID and the order action is not a reestablish. If no item is found, "PA" is
            // kept.
            product = ApController.getCurrentlyAssignedItem(dbQueryRecord.getApID(), resH);
            if (product != null){
	        	String orderDetails = dbQueryRecord.getOrderDetails();
	            String[] temp = orderDetails.split(";");
	        	// Index 2 is the order action type, the same position mapOrderDetails reads.
	        	String orderActionType = temp[2];
	        	ActionTypeTP.ActionType  actionType = (ActionTypeTP.ActionType ) ActionTypeTP.def.findByCode(orderActionType);
	        	if(!OaNameGroup.getInstance().isReestablishOA(actionType))
	        		status =  dbQueryRecord.getMainProductStatus();
            }
        }
        AssignedProductStatusRVT statusRVT = CihOmsIntermediateFilter.strStatus2RVT(status);
        assProdHeader.setProductStatus(statusRVT);
        // Setting  Effective Since Date
        assProdHeader.setEffectiveSinceDate(dbQueryRecord.getMaineffectiveSinceDate());
        // Setting Catalog Offer Name
        OrderingCatalogOfferNameRVT offerNameRVT = new OrderingCatalogOfferNameRVT("OfferID", dbQueryRecord.getCatalogOfferName());
        assProdHeader.setCatalogOfferName(offerNameRVT);
        // Setting AP State
        AssignedProductStateRVT stateRVT = CihOmsIntermediateFilter.assignedProductStateStr2AssignedProductStateRVT(dbQueryRecord.getProductState());
        assProdHeader.setProductState(stateRVT); 
        // Setting current version
        if("AS".equals(dbQueryRecord.getProductState())) {
            assProdHeader.setCurrentVersion(true);
        }
        // Setting Installation Address
        PhysicalAddressHeader addressHeader = createAddressHeader(dbQueryRecord.getInstallationAddressID());
        assProdHeader.setInstallationAddress(addressHeader);
        // Setting Subscription Group ID
        SubscriptionGroupID subscriptionGroupID = new SubscriptionGroupID();
        // The subscription group ID must be a numeric string. Otherwise parseInt throws
        // NumberFormatException and the whole node fails.
        subscriptionGroupID.setID(Integer.parseInt(dbQueryRecord.getSubscriptionGroupID()));
        assProdHeader.setSubscriptionGroupID(subscriptionGroupID);
        // Setting Party Name
        String rootCustomerID = dbQueryRecord.getRootCustomerID();
        String rootCustomerName = CihExternalDatatypesFilter.rootCustomerID2PartyName(rootCustomerID);
        assProdHeader.setPartyName(rootCustomerName);
        // Set rootCustomerID
        CustomerProfileHeader custProfileHeader = CihExternalDatatypesFilter.customerProfileIDStr2CustomerProfileHeader(rootCustomerID);
        custProfileHeader.setCustomerName(rootCustomerName);
        assProdHeader.setCustomerProfileHeader(custProfileHeader);
        // Setting Catalog Product Name
        OrderingCatalogProductNameRVT productNameRVT = new OrderingCatalogProductNameRVT("ProductID", dbQueryRecord.getCatalogProductName());
        assProdHeader.setName(productNameRVT);
        // Setting Assigned Offer ID
        assProdHeader.setAssignedOfferID(CihAssignedProductFilter.apid2AssignedOfferID(dbQueryRecord.getApDominantID()));
        // Setting CatalogOfferID
        String cid = dbQueryRecord.getItemOfferDefId();
        int version = dbQueryRecord.getItemOfferDefVer();
        OrderingCatalogOfferID catOffID = new OrderingCatalogOfferID();
        OPCEntityIDBaseAssist.setOPCMasterID(catOffID, cid, String.valueOf(version));
        catOffID.setCatalogOfferID(cid);
        assProdHeader.setCatalogOfferID(catOffID);
        // Setting product type
        assProdHeader.setProductType(CihOmsIntermediateFilter.dynServiceTypeStr2ProductTypeRVT(dbQueryRecord.getMainCatalogProductType()));
        // Setting isTopLevel 
        assProdHeader.setTopLevel(true);
        // Setting initial provisioning date
        assProdHeader.setInitialProvisioningDate(dbQueryRecord.getInitialProvisioningDate());
        //attachments
        setAttachmentHiperLink(assProdHeader, dbQueryRecord);
        searchAP.setAssignedProductHeader(assProdHeader);
        if(dbQueryRecord.getIsChildrenExist()) {
            searchAP.setParentProduct(true);
        }
        // The indicator is always set, as the string "yes" or "no".
        if (dbQueryRecord.getIsPendingOrdersExist()){
        	searchAP.setHasPendingOrdersInd("yes");
        }else searchAP.setHasPendingOrdersInd("no");
        saph.setParentAssignedProduct(searchAP);
        // Subclasses can add fields through this hook. It runs after the parent product is set on
        // saph, so the hook can read it.
        addAdditionalFieldsHook(saph);
        return saph;
    }
    
    /**
     * This is an extension point. Subclasses can change how the installation address header is
     * built.
     */
    protected PhysicalAddressHeader createAddressHeader(String addressID) {
    	return CihExternalDatatypesFilter.addressID2PhysicalAddressHeaderComplete(addressID);
    }

    private SearchAssignedProductHierarchy mapItemNode(OqsSearchAssignedProductsService dbQueryRecord, Map<String,OpenFilterAttributeValue> conditions) {
        SearchAssignedProductHierarchy saph = new SearchAssignedProductHierarchy();
        SearchAssignedProduct searchAP = new SearchAssignedProduct();
        AssignedProductHeader assProdHeader = new AssignedProductHeader();

        AssignedProductHeader topLevelAssProdHeader = new AssignedProductHeader();
        topLevelAssProdHeader.setAssignedProductID(CihAssignedProductFilter.apIDVersion2AssignedProductID(dbQueryRecord.getMainApID(), dbQueryRecord.getMainApVerID()));
        assProdHeader.setTopLevelAssignedProductHeader(topLevelAssProdHeader);

        assProdHeader.setAssignedProductID(CihAssignedProductFilter.apIDVersion2AssignedProductID(dbQueryRecord.getApID(), dbQueryRecord.getApVerID()));
        assProdHeader.setServiceID(dbQueryRecord.getServiceID());
        AssignedProductStatusRVT statusRVT = CihOmsIntermediateFilter.strStatus2RVT(dbQueryRecord.getProductStatus());
        assProdHeader.setProductStatus(statusRVT);
        assProdHeader.setEffectiveSinceDate(dbQueryRecord.geteffectiveSinceDate());
        OrderingCatalogProductNameRVT productNameRVT = new OrderingCatalogProductNameRVT("ComponentID", dbQueryRecord.getPricingName());
        assProdHeader.setName(productNameRVT);
        assProdHeader.setInitialProvisioningDate(dbQueryRecord.getInitialProvisioningDate());
        //attachments
        setAttachmentHiperLink(assProdHeader, dbQueryRecord);
        searchAP.setAssignedProductHeader(assProdHeader);
        // conditions must be non-null here, unlike in mapMainNode, which checks it before
        // matching.
        if (isMatchSub(dbQueryRecord, conditions)) {
            searchAP.setMatchedProduct(true);
        }
        saph.setParentAssignedProduct(searchAP);
        return saph;
    }
   
    protected void addAdditionalFieldsHook(SearchAssignedProductHierarchy saph) {}
   
    /**
     * Replaces the parent product's assigned pricing with the pricing names of these records. It
     * mutates and returns the same saph.
     */
    private SearchAssignedProductHierarchy mapPricingNode(List<OqsSearchAssignedProductsService> dbPricingRecords, SearchAssignedProductHierarchy saph) {
        SearchAssignedProduct searchAP = saph.getParentAssignedProduct();
        List<AssignedPricingReferenceHeader> apPricingRefHeaders = new ArrayList<AssignedPricingReferenceHeader>();
        for (OqsSearchAssignedProductsService oqsSearchAPService : dbPricingRecords) {
            // Avoid to set the main pricing name
            if(!oqsSearchAPService.getMainApID().equals(oqsSearchAPService.getApID())) {
                AssignedPricingReferenceHeader assignedPricingReferenceHeader = new AssignedPricingReferenceHeader();
                OrderingCatalogPricingReferenceNameRVT nameRVT = new OrderingCatalogPricingReferenceNameRVT("PricePlanID", oqsSearchAPService.getPricingName());
                assignedPricingReferenceHeader.setPricingName(nameRVT);
                apPricingRefHeaders.add(assignedPricingReferenceHeader);
            }
        }
        // The array is sized to the filtered list, so toArray fills it in place. An empty list
        // gives a zero-length array, not null.
        searchAP.setAssignedPricing(new AssignedPricingReferenceHeader[apPricingRefHeaders.size()]);
        apPricingRefHeaders.toArray(searchAP.getAssignedPricing());
        saph.setParentAssignedProduct(searchAP);  
        return saph;
    }
    
    private boolean isAttacmentRequested = false;
    
    public boolean getIsAttacmentRequested(){
    	return isAttacmentRequested;
    }
    
    public void setIsAttacmentRequested(boolean val){
    	isAttacmentRequested = val;
    }
    
    private void setAttachmentHiperLink(AssignedProductHeader assProdHeader, OqsSearchAssignedProductsService dbQueryRecord) {
    	// Catalog documents are looked up only when attachments were requested through
    	// setIsAttacmentRequested.
    	if (!getIsAttacmentRequested()) return; 
		PcCatalogItem catalogItem = PcCatalogItem.getCatalogItemByCidAndVersion(dbQueryRecord.getItemDefID(), dbQueryRecord.getItemDefVer());
		if (catalogItem != null) {
			List<PcDocument> documents = catalogItem.getDocumentsByLanguage(null);
			// With no catalog item or no documents, the attachments on the header are left unset.
			// Each document contributes one hyperlink, in list order.
			if (documents != null && !documents.isEmpty()) {
				Attachment[] attachments = new Attachment[documents.size()];
				int i = 0;
				for (PcDocument doc : documents) {
					Attachment attachment = new Attachment();
					attachment.setHyperlink(doc.getHyperlinkVal());
					attachments[i++] = attachment;
				}
				assProdHeader.setAttachments(attachments);
			}
		}
	}


	protected String mapOrderDetails(OqsSearchAssignedProductsService dbQueryRecord, SearchAssignedProduct searchAP) {
        String orderDetails = dbQueryRecord.getOrderDetails();
        
        if (orderDetails != null && searchAP != null)
        {
            String[] temp = orderDetails.split(";");
            // The details string must split into at least 12 fields. A null string, a null
            // searchAP or a shorter string makes this method return null, and mapMainNode then
            // falls back to the main product status.
            if (temp != null && temp.length > 11){ //order and OA data are present
                // Fields are read by position: six order action fields (ID, reference ID, type,
                // status, application date, service required date), then six order fields in the
                // same order. Any field beyond the twelfth is ignored.
                int index = 0;

                String orderActionID = temp[index++];
                String orderActionRefID = temp[index++];
                String orderActionType = temp[index++];
                String oaStatus = temp[index++];
                String orderActionApplDate = temp[index++];
                String orderActionSRD = temp[index++];
                
                String orderID = temp[index++];
                String orderRefID = temp[index++];
                String orderMode = temp[index++];
                String orderStatus = temp[index++];
                String orderApplDate = temp[index++];
                String orderSRD = temp[index];
                
                OrderID cihOrderID = new OrderID();
                EntityIDBaseAssist.setOMSMasterId(cihOrderID,orderID);
                cihOrderID.setOrderID(orderRefID);
                OrderHeader orderHeader = new OrderHeader();
                orderHeader.setOrderID(cihOrderID);
                // Each code is looked up in its domain and decoded with the session locale. The
                // RVT carries both the raw code and the decoded text.
                DynOrderModeTP.DynOrderMode mode = (DynOrderModeTP.DynOrderMode) DynOrderModeTP.findByCode(DynOrderModeTP.DynOrderMode.class, orderMode);
                String decode = mode.getDecode(IlSession.getCurrentSession().getLocale());
                OrderModeRVT modeRVT = new OrderModeRVT(orderMode, decode);
                orderHeader.setOrderMode(modeRVT);
                OrderStatusTP.OrderStatus orderStatusDomain = (OrderStatusTP.OrderStatus) OrderStatusTP.def.findByCode(orderStatus);
                decode = orderStatusDomain.getDecode(IlSession.getCurrentSession().getLocale());
                OrderStatusRVT orderStatusRVT = new OrderStatusRVT(orderStatus, decode);
                orderHeader.setOrderStatus(orderStatusRVT);
                orderHeader.setApplicationDate(DateTime.fromOracleTime(orderApplDate));
                orderHeader.setServiceRequiredDate(DateTime.fromOracleTime(orderSRD));
                searchAP.setOrderHeader(orderHeader);
                
                OrderActionID cihOrderActionID = new OrderActionID();
                EntityIDBaseAssist.setOMSMasterId(cihOrderActionID, orderActionID);
                cihOrderActionID.setOrderActionID(orderActionRefID);
                OrderActionHeader orderActionHeader = new OrderActionHeader();
                orderActionHeader.setOrderActionID(cihOrderActionID);
                ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(orderActionType);
                String actionTypeDecode = actionType.getDecode(IlSession.getSession().getLocale());
                OrderActionTypeRVT type = new OrderActionTypeRVT(orderActionType, actionTypeDecode);
                orderActionHeader.setOrderActionType(type );  
                OrderActionStatusTP.OrderActionStatus orderActionStatus = (OrderActionStatusTP.OrderActionStatus) OrderActionStatusTP.def.findByCode(oaStatus);
                decode = orderActionStatus.getDecode(IlSession.getCurrentSession().getLocale());
                OrderActionStatusRVT orderActionStatusRVT = new OrderActionStatusRVT(oaStatus, decode);
                orderActionHeader.setOrderActionStatus(orderActionStatusRVT);
                orderActionHeader.setApplicationDate(DateTime.fromOracleTime(orderActionApplDate));
                orderActionHeader.setServiceRequiredDate(DateTime.fromOracleTime(orderActionSRD));
                searchAP.setOrderActionHeader(orderActionHeader);
                
                String state = dbQueryRecord.getProductState();
                // The status defaults to AC unless the action type belongs to the cease or suspend
                // group. Cease is checked first, so it wins if a type were in both groups.
                APStatusTP.APStatus status = APStatusTP.AC;
                if(OaNameGroup.getInstance().isCeaseOA(actionType)) {
                    status = APStatusTP.CE;
                }else if(OaNameGroup.getInstance().isSuspendOA(actionType)) {
                    status = APStatusTP.SU;
                }
                // When the product state matches APStateTP.OR, the result is "P" plus only the
                // first character of the status code. For a status code starting with 'S', the
                // result is "PS". Otherwise the full status code is returned.
                if(APStateTP.OR.getCode().equals(state)) {
                    String statusCode = "P" + status.getCode().charAt(0);
                    return statusCode;
                }else {
                    return status.getCode();
                }
            }
        }
        return null;
    }


    public OpenFilterBase getOpenFilter() {
        return openFilter;
    }
    
	/**
	 * The partition hook runs first and receives this service, before the filter is applied to the
	 * query.
	 */
	public void populateFilteredQueryWithPartition(NativeQuery query, boolean addPramToWithStatement) throws DataManagerException, CihBaseException {
		   ApPartitionHooks.handlePartitionKeysForSearchAP(this, addPramToWithStatement);
		   SearchUtility.getFilteredQuery(searchInfo,openFilter, query);
	}    
}
