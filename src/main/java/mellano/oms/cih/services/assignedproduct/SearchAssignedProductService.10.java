package mellano.oms.cih.services.assignedproduct;

import mellano.ofc.foundation.OpenFilterAttributeValue;
import mellano.oms.cih.services.address.InstallationAddressHelper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oqs.OqsSearchAssignedProductsService;
import com.mellano.cih.services.assignedproduct.lib.AssignedPricingReferenceHeader;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductHierarchy;
import com.mellano.cih.services.oms.lib.SearchInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchAssignedProductService extends CihStatelessServiceBase {

    private String productState = "BO";
    protected SearchInfo searchInfo;

    private boolean doRunQuery = true;
    protected List orderingSearchAssignedProductHierarchy = null;

    
    /**
     * Fills the localized decode for the one field path asked for, in the session locale. Other
     * paths leave rec unchanged.
     */
    protected void extendDBRecord(OqsSearchAssignedProductsService rec, String fieldName) {
        if (fieldName.equals("ParentAssignedProduct:AssignedProductHeader:ProductType")) {
            String serviceTypeGroupCode = rec.getCatalogProductType();
            DynServiceTypeTP.DynServiceType serviceTypeGroup = (DynServiceTypeTP.DynServiceType) DynServiceTypeTP.def.findByCodeNoAutoCreate(serviceTypeGroupCode);
            String statusDecode = serviceTypeGroup.getDecode(IlSession.getSession().getLocale());
            rec.setCatalogProductTypeDecode(statusDecode);
    
        }
        else if(fieldName.equals("ParentAssignedProduct:AssignedProductHeader:ProductStatus:LocalizedValue"))
        {
            String productStatusCode = rec.getProductStatus();
            APStatusTP.APStatus productStatus = (APStatusTP.APStatus) APStatusTP.def.findByCodeNoAutoCreate(productStatusCode);
            String productStatusDecode = productStatus.getDecode(IlSession.getSession().getLocale());
            rec.setProductStatusDecode(productStatusDecode);
        }
        else if(fieldName.equals("ParentAssignedProduct:OrderActionHeader:OrderActionType:LocalizedValue"))
        {
            String oaTypeCode = rec.getOrderActionType();
            ActionTypeTP.ActionType oaType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCodeNoAutoCreate(oaTypeCode);
            String oaTypeDecode = oaType.getDecode(IlSession.getSession().getLocale());
            rec.setOrderActionTypeDecode(oaTypeDecode);
        }
        else if(fieldName.equals("ParentAssignedProduct:AssignedProductHeader:ProductState:LocalizedValue"))
        {
            String productStateCode = rec.getProductState();
            APStateTP.APState productState = (APStateTP.APState) APStateTP.def.findByCodeNoAutoCreate(productStateCode);
            String productStateDecode = productState.getDecode(IlSession.getSession().getLocale());
            rec.setProductStateDecode(productStateDecode);
        }
    }

    public boolean isFastQueriesUsed( ) {
    	return true;
    }
    
    public boolean apViewRulesShouldBePerfomed( ) {
    	return false;
    }
    
    /**
     * True only when the query name belongs to the current productState, which starts as "BO".
     */
    public boolean isSuitableState() {
    	return ((searchInfo.getQueryName().equals(getQueryNameForProductStateAS()) && productState.equals("AS")) ||
    			(searchInfo.getQueryName().equals(getQueryNameForProductStateBO()) && productState.equals("BO")));
    }

    private static class MatchingAP {
    	String apId, apVersion;
    	List<OqsSearchAssignedProductsService> containedItems = new ArrayList<OqsSearchAssignedProductsService>();
    	public static class ContainedItemsWithDominant {
    		List<OqsSearchAssignedProductsService> containedItems = new ArrayList<OqsSearchAssignedProductsService>();
    		String dominantID = null;
    		ContainedItemsWithDominant() {
    			containedItems = new ArrayList<OqsSearchAssignedProductsService>();
    			dominantID = null;
    		}
    		ContainedItemsWithDominant(List<OqsSearchAssignedProductsService> i_containedItems, String i_dominantID) {
    			this.containedItems = i_containedItems;
    			this.dominantID = i_dominantID;
    		}
    	}
    	Map<String, ContainedItemsWithDominant> itemSubordinates = new HashMap<String, ContainedItemsWithDominant>();
    	Map<String, List<OqsSearchAssignedProductsService>> pricingItems = new HashMap<String, List<OqsSearchAssignedProductsService>>();
		OqsSearchAssignedProductsService mainItemRecord = null;
    	Map<String, Object> matched = new HashMap<String, Object>();
    	
    	public MatchingAP() {}
    	public MatchingAP( String i_apid, String i_apver) {
    		this.apId = i_apid;
    		this.apVersion = i_apver;
    	}
    	
		public String getApId( ) {
			return apId;
		}
		public void setApId( String i_apid ) {
			this.apId = i_apid;
		}
		public String getApVersion( ) {
			return apVersion;
		}
		public void setApVersion( String i_apver ) {
			this.apVersion = i_apver;
		}
		public List<OqsSearchAssignedProductsService> getContainedItems( ) {
			return containedItems;
		}
		public void setContainedItems( List<OqsSearchAssignedProductsService> i_containedItems ) {
			this.containedItems = i_containedItems;
		}
		public Map<String, ContainedItemsWithDominant> getItemSubordinates( ) {
			return itemSubordinates;
		}
		public void setItemSubordinates( Map<String, ContainedItemsWithDominant> i_itemSubordinates ) {
			this.itemSubordinates = i_itemSubordinates;
		}
		public OqsSearchAssignedProductsService getMainItemRecord( ) {
			return mainItemRecord;
		}
		public void setMainItemRecord( OqsSearchAssignedProductsService i_mainItemRecord ) {
			this.mainItemRecord = i_mainItemRecord;
		}
		public Map<String, List<OqsSearchAssignedProductsService>> getPricingItems( ) {
			return pricingItems;
		}
		public void setPricingItems( Map<String, List<OqsSearchAssignedProductsService>> i_pricingItems ) {
			this.pricingItems = i_pricingItems;
		}
		public Map getMatched( ) {
			return matched;
		}
		public void setMatched( Map<String, Object> i_matched ) {
			this.matched = i_matched;
		}
		/**
		 * Splits containedItems into configuration groups and pricing groups, both keyed by
		 * dominant id, then marks the matched groups. Items are appended in list order, so each
		 * group keeps the input order. Calling it twice on the same object adds every item a
		 * second time.
		 */
		public void fillItemSubordinatesMaps( List<String> serviceIDCondition ) {
        	boolean isMain = false;
        	List<String> matchedApDiminantIDs = new ArrayList<String>();
        	for( OqsSearchAssignedProductsService containedItem : containedItems ) {
        		// "CO" marks configuration items; all others are pricing items
        		if( containedItem.getApItemType().equals("CO") ) { 
        			isMain = containedItem.getApID().equals(containedItem.getMainApID());
        			// If several items are main, the last one in the list is kept.
        			if( isMain )
        				this.setMainItemRecord(containedItem);
        			List<OqsSearchAssignedProductsService> subItems = itemSubordinates.get(containedItem.getApDominantID()) == null ? null : itemSubordinates.get(containedItem.getApDominantID()).containedItems;
        			if( subItems == null ) {
        				subItems = new ArrayList<OqsSearchAssignedProductsService>();
                		// The group's parent is looked up once, when its first item is seen, and
                		// later items in the same group reuse it. A group opened by the main item,
                		// or whose dominant is the main item or absent from containedItems, gets
                		// null and so ends the upward walk.
                		String grandParent = (isMain) ? null : findGrandParent(containedItem.getApDominantID());
        				itemSubordinates.put(containedItem.getApDominantID(), new ContainedItemsWithDominant(subItems, grandParent)); 
        			}
        			subItems.add(containedItem);
        			// The main item is never a match by itself; it is only reached as an ancestor.
        			if( isSutableForCondition(containedItem.getServiceID(), serviceIDCondition) && !isMain ) {
        				matchedApDiminantIDs.add(containedItem.getApDominantID());
        			}
        		} else {
        			List<OqsSearchAssignedProductsService> priceItems = pricingItems.get(containedItem.getApDominantID()); 
        			if( priceItems == null ) {
        				priceItems = new ArrayList<OqsSearchAssignedProductsService>();
        				pricingItems.put(containedItem.getApDominantID(), priceItems); 
        			}
        			priceItems.add(containedItem);
        		}
        	}
        	// mark every matched item and all of its ancestors up to the main item
        	for( String dominantID : matchedApDiminantIDs ) {
        		// Walks up from a matched group, marking each dominant id in the matched map,
        		// which serves as a set with null values. Every id reached must itself be a key of
        		// itemSubordinates, that is, dominate some configuration item. The walk ends at a
        		// group whose stored dominant is null.
        		while( dominantID != null ) {
        			getMatched().put(dominantID, null);
        			dominantID = itemSubordinates.get(dominantID).dominantID;
        		}
        	}
		}
		/**
		 * Same grouping as the list overload, but matching uses the ServiceID and
		 * CatalogProductName entries of the filter map.
		 */
		public void fillItemSubordinatesMaps( Map<String, OpenFilterAttributeValue> conditions ) {
        	boolean isMain = false;
        	List<String> matchedApDiminantIDs = new ArrayList<String>();
        	for( OqsSearchAssignedProductsService containedItem : containedItems ) {
        		if( containedItem.getApItemType().equals("CO") ) { 
        			isMain = containedItem.getApID().equals(containedItem.getMainApID());
        			if( isMain )
        				this.setMainItemRecord(containedItem);
        			List<OqsSearchAssignedProductsService> subItems = itemSubordinates.get(containedItem.getApDominantID()) == null ? null : itemSubordinates.get(containedItem.getApDominantID()).containedItems;
        			if( subItems == null ) {
        				subItems = new ArrayList<OqsSearchAssignedProductsService>();
                		String grandParent = (isMain) ? null : findGrandParent(containedItem.getApDominantID());
        				itemSubordinates.put(containedItem.getApDominantID(), new ContainedItemsWithDominant(subItems, grandParent)); 
        			}
        			subItems.add(containedItem);
        			// ServiceID is tried first. The CatalogProductName condition is compared
        			// against the pricing name, and only when ServiceID is absent or fails. Either
        			// one matching is enough.
        			if( !isMain ) {
        				OpenFilterAttributeValue attrVal = conditions.get("ServiceID");
        				if( attrVal != null && isSutableForCondition(containedItem.getServiceID(), attrVal) ) {
            				matchedApDiminantIDs.add(containedItem.getApDominantID());
        				} else {
            				attrVal = conditions.get("CatalogProductName");
        				    if( attrVal != null && isSutableForCondition(containedItem.getPricingName(), attrVal) ) {
        				        matchedApDiminantIDs.add(containedItem.getApDominantID());
        			        }
        			    }
        			}
        		} else {
        			List<OqsSearchAssignedProductsService> priceItems = pricingItems.get(containedItem.getApDominantID()); 
        			if( priceItems == null ) {
        				priceItems = new ArrayList<OqsSearchAssignedProductsService>();
        				pricingItems.put(containedItem.getApDominantID(), priceItems); 
        			}
        			priceItems.add(containedItem);
        		}
        	}
        	for( String dominantID : matchedApDiminantIDs ) {
        		while( dominantID != null ) {
        			getMatched().put(dominantID, null);
        			dominantID = itemSubordinates.get(dominantID).dominantID;
        		}
        	}
		}
		/**
		 * Returns the dominant id of the item whose id is apID. Returns null when that item is the
		 * main item or is not in the list.
		 */
		private String findGrandParent( String apID ) {
			for( OqsSearchAssignedProductsService containedItem : containedItems ) {
				if( containedItem.getApID().equals(apID) )
					return containedItem.getApID().equals(containedItem.getMainApID()) 
							? null : containedItem.getApDominantID();
			}
			return null;
		}

		/**
		 * The condition list holds the value to look for at index 3 and an Integer operator at
		 * index 2. Other indexes are not read.
		 */
		public static boolean isSutableForCondition( String str, List serviceIDCondition ) {
			String substr = (String) serviceIDCondition.get(3);
			int matchCondition = ((Integer) serviceIDCondition.get(2)).intValue();
			
			int result = whereItIs(str, substr);
			
			// Maps the position result onto the requested operator. An exact match satisfies every
			// operator but 5, and a non-match satisfies only 5. Operators 4 and 8 both accept
			// begin-with, end-with and contain. Operators 6 and 7 accept only their own position,
			// besides an exact match.
			switch (result){
				case 4: return matchCondition != 5;
				case 5: return matchCondition == 5;
				case 6: return matchCondition == 6 || matchCondition == 8 || matchCondition == 4;
				case 7: return matchCondition == 7 || matchCondition == 8 || matchCondition == 4;
				case 8: return matchCondition == 8 || matchCondition == 4;
				case 9: return matchCondition == 9 || matchCondition == 4;
				default: return false;
			}
    
		}
		public static boolean isSutableForCondition( String str, OpenFilterAttributeValue attrVal ) {
    		String substr = attrVal.getValueOneOrig();
    		int matchCondition = attrVal.getCihOperatorCode();
    		
    		int result = whereItIs(str, substr);
    		
    		switch (result){
    			case 4: return matchCondition != 5;
    			case 5: return matchCondition == 5;
    			case 6: return matchCondition == 6 || matchCondition == 8 || matchCondition == 4;
    			case 7: return matchCondition == 7 || matchCondition == 8 || matchCondition == 4;
    			case 8: return matchCondition == 8 || matchCondition == 4;
    			case 9: return matchCondition == 9 || matchCondition == 4;
    			default: return false;
    		}
    
    	}

		/**
		 * Classifies where substr sits in str: 4 equal, 5 not equal, 6 begin with, 7 end with, 8
		 * contain. Two nulls count as equal and one null as not equal. The match is
		 * case-sensitive.
		 */
		public static int whereItIs(String str, String substr){
			if ( str == null)
			{
				if ( substr == null){
					return 4; // equal
				}else{
					return 5; // not equal
				}
			}else{
				if ( substr == null){
					return 5; // not equal
				}
			}
			
			int i = str.indexOf( substr );
			if ( i < 0) {
				return 5; // not equal
			}
		
			int strLength = str.length();
			int subStrLength = substr.length();
		
			// An empty substr is found at index 0, so it gives 4 for an empty str and 6 for any
			// other.
			if ( i == 0) {
				if ( strLength == subStrLength){
					return 4; // equal
				}else{
					return 6; // begin with
				}
			}
				
			// Reached only when the first match is past index 0. A later occurrence at the very
			// end still counts as end-with: "xabab" with "ab" first matches at 1, and 1 + 2 != 5,
			// but the last two characters are "ab", so the result is 7. A string that both starts
			// and ends with substr returns 6 above, never 7.
			if (( strLength != i + subStrLength ) && (str.substring(strLength - subStrLength).indexOf( substr ) != 0 ))
			{
				return 8; // contain
			}else{
				return 7; // end with
			}
		}

		/**
		 * Equality and hash use only apId and apVersion, so two instances for the same product
		 * version are one map key whatever their contained items. Changing either field after
		 * putting an instance in a hash set or map makes it unfindable.
		 */
		@Override
		public int hashCode( ) {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((apId == null) ? 0 : apId.hashCode());
			result = prime * result + ((apVersion == null) ? 0 : apVersion.hashCode());
			return result;
		}

		@Override
		public boolean equals( Object obj ) {
			if( this == obj )
				return true;
			if( obj == null )
				return false;
			if( getClass() != obj.getClass() )
				return false;
			MatchingAP other = (MatchingAP) obj;
			if( apId == null ) {
				if( other.apId != null )
					return false;
			} else if( !apId.equals(other.apId) ) 
				return false;
			if( apVersion == null ) {
				if( other.apVersion != null )
					return false;
			} else if( !apVersion.equals(other.apVersion) )
				return false;
			return true;
		}
    }

    
    protected Locale contextLocale;
    protected Map addressesMap;
    protected Map rootCustomersMap;
    protected String RSAP_CUSTOMERS = "RSAPCustomers";    
    protected String RSAP_ADDRESSES = "RSAPAddresses";
    
    protected int ORDER_MODE_ASC = 1;
    protected int ORDER_MODE_DESC = -1;
    
    protected Locale defaultLocale = new Locale("EN");
    
    
	/**
	 * Compares two hierarchies by the field named in criteriaField, multiplied by orderMode, so 1
	 * keeps the order and -1 reverses it. Text fields compare ignoring case. Unlisted fields,
	 * fields with empty branches and objects of other types compare as 0, so a stable sort leaves
	 * them in input order.
	 */
	public class SAPComparator implements Comparator {
		private String criteriaField = "OrderActionID";
		private int orderMode = 1;
	    SearchAssignedProductHierarchy oAP1;
	    SearchAssignedProductHierarchy oAP2;
	    
		public String getCriteriaField() {
			return criteriaField;
		}
		public void setCriteriaField(String criteriaField) {
			this.criteriaField = criteriaField;
		}
		
		@Override
		public int compare(Object o1, Object o2) {
	
			if (o1 instanceof SearchAssignedProductHierarchy && o2 instanceof SearchAssignedProductHierarchy) {
				 // The compared pair is stored in fields, so one instance must not be used by two
				 // sorts at the same time.
				 oAP1 = (SearchAssignedProductHierarchy) o1;
				 oAP2 = (SearchAssignedProductHierarchy) o2;
				 
				 if(criteriaField.equals("OrderActionID"))
					 return orderMode * oAP1.getParentAssignedProduct().getOrderActionHeader().getOrderActionID().getOrderActionID().compareToIgnoreCase(oAP2.getParentAssignedProduct().getOrderActionHeader().getOrderActionID().getOrderActionID());
				 if(criteriaField.equals("CustomerProfileID")) {
				 }
				 if(criteriaField.equals("SiteID")) {
				 }
				 if(criteriaField.equals("InstallationAddressID")) {
					 String address1 = InstallationAddressHelper.composeAddress(oAP1.getParentAssignedProduct().getAssignedProductHeader().getInstallationAddress());
					 String address2 = InstallationAddressHelper.composeAddress(oAP2.getParentAssignedProduct().getAssignedProductHeader().getInstallationAddress());
					 return orderMode * address1.compareToIgnoreCase(address2);
				 }
				 if(criteriaField.equals("ServiceID")) {
					 // A null service id sorts first whatever the orderMode.
					 if (null == oAP1.getParentAssignedProduct().getAssignedProductHeader().getServiceID())
					 {
						 return -1;
					 }else if (null == oAP2.getParentAssignedProduct().getAssignedProductHeader().getServiceID())
					 {
						 return 1;
					 }
					 return orderMode * oAP1.getParentAssignedProduct().getAssignedProductHeader().getServiceID().compareToIgnoreCase(oAP2.getParentAssignedProduct().getAssignedProductHeader().getServiceID());
				 }
				 if(criteriaField.equals("CatalogProductType"))
				 {
				 }
				 if(criteriaField.equals("ServiceTypeGroup")) {
				 } 
				 
				 if(criteriaField.equals("CatalogProductApID"))
				 {
				 } 
				 if(criteriaField.equals("CatalogProductVerID"))
				 {
				 }
				 
				 if(criteriaField.equals("CatalogProductCode"))
				 {
				 }

				 if(criteriaField.equals("CatalogProductName")) {
					 return orderMode * oAP1.getParentAssignedProduct().getAssignedProductHeader().getName().getLocalizedValue().compareToIgnoreCase(oAP2.getParentAssignedProduct().getAssignedProductHeader().getName().getLocalizedValue());
				 }
				 if(criteriaField.equals("CatalogOfferName")) {
					 return orderMode * oAP1.getParentAssignedProduct().getAssignedProductHeader().getCatalogOfferName().getLocalizedValue().compareToIgnoreCase(oAP2.getParentAssignedProduct().getAssignedProductHeader().getCatalogOfferName().getLocalizedValue());
				 }
				 if(criteriaField.equals("PricingName")) {
					 AssignedPricingReferenceHeader[] prices1 =	oAP1.getParentAssignedProduct().getAssignedPricing();
					 AssignedPricingReferenceHeader[] prices2 =	oAP2.getParentAssignedProduct().getAssignedPricing();
					 // Only the first pricing of each product is compared. If either is null, the
					 // two count as equal.
					 if(prices1[0] != null && prices2[0] != null)
						 return orderMode * prices1[0].getPricingName().getValueAsString().compareToIgnoreCase(prices2[0].getPricingName().getValueAsString());
					 else
						 return 0;
				 }
				 if(criteriaField.equals("EffectiveSinceDate")) {
					 return orderMode * oAP1.getParentAssignedProduct().getAssignedProductHeader().getEffectiveSinceDate().compareTo(oAP2.getParentAssignedProduct().getAssignedProductHeader().getEffectiveSinceDate());
				 }
				 if(criteriaField.equals("ProductStatus")) {
					 return orderMode * oAP1.getParentAssignedProduct().getAssignedProductHeader().getProductStatus().getValueAsString().compareToIgnoreCase(oAP2.getParentAssignedProduct().getAssignedProductHeader().getProductStatus().getValueAsString());
				 }
				 if(criteriaField.equals("SubscriptionID"))
				 {
				 }
				 if(criteriaField.equals("SubscriptionGroupID")) {
					 return orderMode * (oAP1.getParentAssignedProduct().getAssignedProductHeader().getSubscriptionGroupID().getID() - oAP2.getParentAssignedProduct().getAssignedProductHeader().getSubscriptionGroupID().getID());
				 }
				 if(criteriaField.equals("OrderID")) {
					 return orderMode * oAP1.getParentAssignedProduct().getOrderHeader().getOrderID().getOrderID().compareToIgnoreCase(oAP2.getParentAssignedProduct().getOrderHeader().getOrderID().getOrderID());
				 }	
				 if(criteriaField.equals("OrderActionType")) {
					 return orderMode * oAP1.getParentAssignedProduct().getOrderActionHeader().getOrderActionType().getValueAsString().compareToIgnoreCase(oAP2.getParentAssignedProduct().getOrderActionHeader().getOrderActionType().getValueAsString());
				 }
				 if(criteriaField.equals("ProductState")) {
					 return orderMode * oAP1.getParentAssignedProduct().getAssignedProductHeader().getProductState().getValueAsString().compareToIgnoreCase(oAP2.getParentAssignedProduct().getAssignedProductHeader().getProductState().getValueAsString());
				 }
				 
				 if(criteriaField.equals("PartyName")) {
					 return orderMode * oAP1.getParentAssignedProduct().getAssignedProductHeader().getPartyName().compareToIgnoreCase(oAP2.getParentAssignedProduct().getAssignedProductHeader().getPartyName());
				 }
				 if(criteriaField.equals("Orders")) {
					 return orderMode * oAP1.getParentAssignedProduct().getHasPendingOrdersInd().compareToIgnoreCase(oAP2.getParentAssignedProduct().getHasPendingOrdersInd());
				 }
			}
			return 0;
		}
		
		public int getOrderMode() {
			return orderMode;
		}
		public void setOrderMode(int orderMode) {
			this.orderMode = orderMode;
		}
		
	}

	
    /**
	 * @return the doRunQuery
	 */
	public boolean isDoRunQuery() {
		return doRunQuery;
	}

	/**
	 * @param doRunQuery the doRunQuery to set
	 */
	public void setDoRunQuery(boolean doRunQuery) {
		this.doRunQuery = doRunQuery;
	}

    
    /**
     * Sorts in place by one of three fields, comparing case-sensitively, unlike SAPComparator. A
     * null list or field leaves the list untouched. For any other field the comparator stays null,
     * so the sort uses the elements' natural ordering.
     */
    protected static void sortSearchAPHierarchyListBySortingField(List<SearchAssignedProductHierarchy> objList, boolean sortAscOrder, String sortingField) {
        try {
            if(objList == null || sortingField == null) return;
                Comparator<SearchAssignedProductHierarchy> comparator = null;
                if(sortingField.equals("CatalogProductName")) {
                    comparator = new Comparator<SearchAssignedProductHierarchy>() {
    
                        public int compare(SearchAssignedProductHierarchy obj1, SearchAssignedProductHierarchy obj2) {
                            
                            String name1 = obj1.getParentAssignedProduct().getAssignedProductHeader().getName().getLocalizedValue();
                            String name2 = obj2.getParentAssignedProduct().getAssignedProductHeader().getName().getLocalizedValue();
                            return name1.compareTo(name2);
                        }
                    };}
                else if(sortingField.equals("CatalogOfferName")) {
                    comparator = new Comparator<SearchAssignedProductHierarchy>() {
    
                        public int compare(SearchAssignedProductHierarchy obj1, SearchAssignedProductHierarchy obj2) {
                            
                            String name1 = obj1.getParentAssignedProduct().getAssignedProductHeader().getCatalogOfferName().getLocalizedValue();
                            String name2 = obj2.getParentAssignedProduct().getAssignedProductHeader().getCatalogOfferName().getLocalizedValue();
                            return name1.compareTo(name2);
                        }
                    };}
                else if(sortingField.equals("EffectiveSinceDate")) {
                    comparator = new Comparator<SearchAssignedProductHierarchy>() {
    
                        public int compare(SearchAssignedProductHierarchy obj1, SearchAssignedProductHierarchy obj2) {
                            
                            Date date1 = obj1.getParentAssignedProduct().getAssignedProductHeader().getEffectiveSinceDate();
                            Date date2 = obj2.getParentAssignedProduct().getAssignedProductHeader().getEffectiveSinceDate();
                            return date1.compareTo(date2);
                        }
                    };}
                if(sortAscOrder) Collections.sort(objList, comparator);
                else Collections.sort(objList, Collections.reverseOrder(comparator));
                
        }
        catch (Exception e) {
            // Any failure, including a null name or date, is not thrown. It is pushed as message
            // 3009 onto the session message stack, and the caller sees it only there.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
}
