/*
 * Searches the product catalog for offers that can be ordered, optionally for one customer, then
 * evaluates eligibility rules, sorts, limits and maps the result into an output of available
 * offers with their product trees. inputMapping turns the filter criteria into the conditions map
 * and into fields and a browserInput. executeImpl then fills resultOffers by replace-offer lookup,
 * reference-relation lookup, name search or the whole offer list, and orders eligibility, sorting
 * and truncation by the sort criteria. outputMapping converts resultOffers, prunes each product
 * tree to branches that matched the name, and can strip details. The three phases share fields, so
 * inputMapping must run first, and outputMapping resets offersSeverities.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.core.CoreRuntimeException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.api.services.EligibilityRuleServices;
import mellano.oms.api.ui.search.SearchUtility;
import mellano.oms.cih.mapping.EligibilityMapper;
import mellano.oms.cih.mapping.ProductConfigurationMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.ProductOfferingRelationRoleTP;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.BrowserInput;
import mellano.oms.pc.ItemExpression;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcExpressionHolder;
import mellano.oms.pc.PcOfferToOffers;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;
import mellano.oms.pc.SourceItem;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihSortInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.SearchNegotiatedOffersAndProductsOutput;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeCharge;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fields carry one request from input mapping through execution to output mapping, so an instance
 * holds per-request state between those calls.
 */
public class SearchNegotiatedOffersAndProductsServiceImpl extends CihStatelessServiceBase{
	
	/**
	 * Attribute names looked up in conditions; NAME also serves as the default sortCriteria value
	 * and is compared against the first sort info's entity name.
	 */
	public static final String NAME = "name";
	public static final String ELIGIBILITY_CODE = "eligibilityCode";
	public static final String INCLUDE_EXPIRED_OFFERS = "includeExpiredOffers";
	public static final String CUSTOMER_ID = "customerID";
	public static final String SUBSCRIPTIONGROUP_ID = "subscriptionGroupID";
	public static final String EXPANSION_LEVEL = "expansionLevel";
	public static final String IS_MIGRATE_SUPPORTED = "isMigrateSupported";
	public static final String INCLUDE_CATALOG_OPTIONS = "includeCatalogOptions";
	/**
	 * Compared against searchInfo's userData1 in outputMapping; when equal, each returned offer is
	 * stripped down to IDs.
	 */
	protected static final String REMOVE_DETAILS = "RemoveDetails";
	protected static final String REPLACE_OFFER_ID = "replaceOfferID";
	/**
	 * The mere presence of this key in conditions switches on reference-relation mode.
	 */
	public static final String REFERENCE_RELATION_ID = "CatalogReferenceRelationID";

	/**
	 * Splits the single replace-offer value into several IDs, for example "O1;O2" gives
	 * ["O1","O2"].
	 */
	protected static final String DELIMITER = ";";
	/**
	 * Key read by retrieveOrderId; only the replace-offer path without migrate support requires
	 * it.
	 */
	protected static final String ORDER_REFERENCE_ID = "OrderReferenceID";


	protected SelectionCriteria selectionCriteria;
	protected SearchInfo searchInfo;
	protected PaginationInfo pagInfo;
	protected MaskInfo maskInfo;
	protected SearchNegotiatedOffersAndProductsOutput searchOutput;
	/**
	 * Maps an attribute name to an ArrayList of CihFilterInfo; every reader in this class uses
	 * only the first element of that list.
	 */
	protected Map conditions;


	//The browser input used to get offers from PcQueryAgent.
	protected BrowserInput browserInput = null;

	//Matching offers from browser.
	protected List resultOffers;

	//The eligibility check information mapped by offer's CID
	protected Map offersSeverities;
	
	// customer ID as given in the condition searched items must be active for this customer in order to be returned as a search result.
	protected String customerID = null;
	//root Customer ID as given in the condition to search items that must be active for this customer in order to be returned as a search result.
	protected String rootCustomerID = null;
	protected boolean includeExpiredOffers = false;
	protected int expansionLevel = 1; 
	protected boolean isMigrateSupported = true;
	protected boolean includeCatalogOptions = false;
	/**
	 * Relations whose products should be built with full configuration; filled by the name search
	 * and the reference-relation search, then handed to ProductConfigurationMapper for every
	 * offer.
	 */
	protected Set<Relation> offersToProductsRelationWithFullConfiguration = new HashSet<Relation>();
	/**
	 * removeDetails strips child products only when this list is non-null, and then only those it
	 * does not contain.
	 */
	protected List<AvailableProduct> availableProductsWithFullConfiguration = null;
	/**
	 * CIDs of products, components and visible (or all) price plans whose names matched;
	 * removeSiblingComponentsConfiguration treats these as the hits when pruning product trees.
	 */
	protected List<String> filteredCids = new ArrayList<String>();
	/**
	 * CIDs of offers matched by name themselves; such offers keep their whole product tree in the
	 * output.
	 */
	protected Set matchingOffersCids = new HashSet();
	/**
	 * Used only as a holder for filteredCids, so hasMatchingOutRec and hasMatchingInRec can test
	 * membership through getcontainingItems.
	 */
	protected BrowserInput cidsBrowserInput = null;
	protected BrowserInput cidsProductInput = null;
	protected Message[] messageRespones  = null;
	/**
	 * Count of matches in the current child product's subtree; reset per child product and
	 * compared against getMaxNumOfSearchResultsPerProduct to stop descending.
	 */
	protected int totalMatchCountForProduct = 0;
	/**
	 * Entity name of the first sort info; the value ELIGIBILITY_CODE also reverses the order of
	 * eligibility and sorting in executeImpl.
	 */
	protected String sortCriteria = NAME;
	
	protected boolean sortAscending = true;
	/**
	 * Requested eligibility level decoded from the eligibilityCode filter; null means no
	 * eligibility filtering and every evaluated offer is accepted.
	 */
	protected DisplayOfferTP.DisplayOffer eligibilityVV = null;
	/**
	 * Stays Integer.MAX_VALUE unless pagination gives a positive maximum list size, in which case
	 * that size caps resultOffers.
	 */
	protected int maxResults = Integer.MAX_VALUE;
	
	protected IlSession session;
	/**
	 * True when the replaceOfferID or sourceOfferIDs condition is present; name search then
	 * narrows resultOffers instead of querying the catalog.
	 */
	protected boolean isSearchForReplaceOffer = false;
	/**
	 * Package-visible, unlike its neighbours; when true, cleanChildren keeps the paths to the
	 * reference relation's child item.
	 */
	boolean isSearchForRefRelation = false;
	/**
	 * Set by getOffersByReferenceRelationID and read by cleanChildren for its child item, so it is
	 * only valid in reference-relation mode.
	 */
	protected Relation referenceRelation = null;
	

	public SearchNegotiatedOffersAndProductsServiceImpl()
	{
		super();
		// Created here so runEligibilityRules can store results even before the batch call
		// replaces the map.
		offersSeverities = new HashMap();
	}

	protected void inputMapping() throws CihBaseException
	{
		// The session is needed later for the user ID in eligibility checks and for mapping
		// messages into text.
		session=IlSession.getSession();
		if ((selectionCriteria != null) && (selectionCriteria.getFilterCriteria() != null))
		{
			//convert from CihFilterInfo to map of name(attribute name) and value
			conditions = SearchUtility.getMapForFilterInfo(selectionCriteria.getFilterCriteria());
		}
		browserInput = BrowserInput.createObject();
		// Each optional filter below reads the first value of its first CihFilterInfo and casts it
		// to the type that filter is expected to carry.
		if (conditions.containsKey(EXPANSION_LEVEL)) {
			
			CihFilterInfo expansionCfi = (CihFilterInfo) ((ArrayList)conditions.get(EXPANSION_LEVEL)).get(0);
			Object expansionValList[] = expansionCfi.getFilterValueList();
			// The expansion level value is cast to Integer, so other value types throw a
			// ClassCastException.
			expansionLevel = ((Integer)expansionValList[0]).intValue();
		}
		if (conditions.containsKey(CUSTOMER_ID)) {
			
			// The customerID filter supplies the root customer; the subscriptionGroupID filter
			// below supplies the customer actually searched for.
			CihFilterInfo customerIDCfi = (CihFilterInfo) ((ArrayList)conditions.get(CUSTOMER_ID)).get(0);
			Object customerIdsList[] = customerIDCfi.getFilterValueList();
			if (customerIdsList != null && customerIdsList.length > 0)
			{
				rootCustomerID = (String)customerIdsList[0];
			}
		}
		if (conditions.containsKey(SUBSCRIPTIONGROUP_ID )) {
			
			CihFilterInfo customerIDCfi = (CihFilterInfo) ((ArrayList)conditions.get(SUBSCRIPTIONGROUP_ID )).get(0);
			Object customerIdsList[] = customerIDCfi.getFilterValueList();
			if (customerIdsList != null && customerIdsList.length > 0)
			{
				customerID = (String)customerIdsList[0];
			}
		}
		
		// With only a customerID filter, that ID serves as both customer and root, for example
		// customerID "C1" gives customerID "C1" and rootCustomerID "C1".
		if(customerID== null){
			customerID = rootCustomerID;
		} 
		
		if(customerID != null){
			// Equal IDs clear the root so the lookup uses one ID; continuing the example,
			// GetCustomerByIDs("C1", null, null, null) is called.
			if (customerID.equals(rootCustomerID)){
				rootCustomerID = null;
			}
			MlCustomer mlCustomer = MlCustomer.GetCustomerByIDs(customerID, rootCustomerID, null, null);
			if ((mlCustomer!= null))
			{
				// Replaces the requested ID with the ID taken from the found customer record
				// before it is put on browserInput.
				customerID = mlCustomer.getCustomerIdVal();
			}else{
				 // An unknown customer ends the request with InvalidUsageException before any
				 // search runs.
				 throw new InvalidUsageException("No such customer found for customerID: " + customerID+ " and RootCustomerId: "+rootCustomerID);
			}
		}
		if (conditions.containsKey(IS_MIGRATE_SUPPORTED)) {
			
			CihFilterInfo migrateSupportedCfi = (CihFilterInfo) ((ArrayList)conditions.get(IS_MIGRATE_SUPPORTED)).get(0);
			Object supportedList[] = migrateSupportedCfi.getFilterValueList();
			if (supportedList != null && supportedList.length > 0 )
			{
				isMigrateSupported = ((Boolean)supportedList[0]).booleanValue();
			}
		}
		// customerID is still null here when neither customer filter was given, so the browser
		// search is not tied to a customer.
		browserInput.setcustomerId(customerID);
		if (conditions.containsKey(INCLUDE_EXPIRED_OFFERS)) {
			
			CihFilterInfo expiredCfi = (CihFilterInfo) ((ArrayList)conditions.get(INCLUDE_EXPIRED_OFFERS)).get(0);
			Object expiredValList[] = expiredCfi.getFilterValueList();
			String expiredVal = null;
			if(expiredValList != null && expiredValList.length > 0)
			{
				// The value is a String; Boolean.valueOf yields true only for "true" ignoring
				// case, so any other text gives false.
				expiredVal = (String) expiredValList[0];
			}
			if(expiredVal != null)
			{
				includeExpiredOffers = Boolean.valueOf(expiredVal).booleanValue();
			}
			// The saleable-only flag is set only when this filter is present, otherwise
			// browserInput keeps its own default.
			browserInput.setonlySaleableOffers(!includeExpiredOffers);
		}
		
		
		// Only the first sort info is used; without sort criteria the defaults NAME and ascending
		// remain.
		CihSortInfo[] sortCriteriaArr = selectionCriteria.getSortCriteria();
		if(sortCriteriaArr != null && sortCriteriaArr.length > 0)
		{
			//Set sort criteria according to the first sort info
			CihSortInfo firstSortCriteria = sortCriteriaArr[0];
			sortCriteria = firstSortCriteria.getEntityName();
			sortAscending = firstSortCriteria.getSortAscOrder();
		}
		if (conditions.containsKey(ELIGIBILITY_CODE)) {
			
			CihFilterInfo eligibilityCodeCfi = (CihFilterInfo) ((ArrayList)conditions.get(ELIGIBILITY_CODE)).get(0);
			Object eligibilityCodeValList[] = eligibilityCodeCfi.getFilterValueList();
			String eligibilityCode = null;
			if(eligibilityCodeValList != null && eligibilityCodeValList.length > 0 )
			{
				eligibilityCode = (String) eligibilityCodeValList[0];
				// Converts the code string into the DisplayOffer value that eligibility severities
				// are compared against.
				eligibilityVV = (DisplayOfferTP.DisplayOffer) DisplayOfferTP.def.findByCode(eligibilityCode);
			}
		}
		// A maximum list size of zero or less leaves maxResults unlimited.
		if (pagInfo != null && pagInfo.getMaxListSize() > 0)
		{
			maxResults = pagInfo.getMaxListSize();
		}
		
		if (conditions.containsKey(INCLUDE_CATALOG_OPTIONS)) {
			
			CihFilterInfo IncludeCatalogOptionsCfi = (CihFilterInfo) ((ArrayList)conditions.get(INCLUDE_CATALOG_OPTIONS)).get(0);
			Object includeCatalogOptionValList[] = IncludeCatalogOptionsCfi.getFilterValueList();
			String IncludeCatalogOptionsVal = null;
			if(includeCatalogOptionValList != null && includeCatalogOptionValList.length > 0)
			{
				IncludeCatalogOptionsVal = (String) includeCatalogOptionValList[0];
			}
			if(IncludeCatalogOptionsVal != null){
				// Same string parsing as includeExpiredOffers: only "true", in any case, turns
				// catalog options on.
				includeCatalogOptions = Boolean.valueOf(IncludeCatalogOptionsVal).booleanValue();
			}
		}
		
		isSearchForRefRelation = (conditions.containsKey(REFERENCE_RELATION_ID));
		
		// Either key enables replace mode; retrieveOfferIdList reads replaceOfferID first and
		// falls back to sourceOfferIDs.
		isSearchForReplaceOffer = conditions.containsKey(REPLACE_OFFER_ID) || conditions.containsKey("sourceOfferIDs");
		
	}

	protected ErrorCode executeImpl() throws CihBaseException
	{
		// Restricts all browser queries made through browserInput to offer items.
		browserInput.setitemType(CatalogItemTypeTP.OF);
		boolean doesFilterInfoHasEligibilityCode = conditions.containsKey(ELIGIBILITY_CODE);
		resultOffers = new ArrayList();		
	
		// With migrate support, candidates are the target offers of the source offers' RO
		// relations; without it, offers sharing products with the source offer's latest product
		// versions, passed through the filterOffers hook.
		if (isSearchForReplaceOffer) {
	
			Set<ProductOfferDefinition> offersForReplaceOffer = null;
			if (isMigrateSupported) {
				offersForReplaceOffer = getOffersByReplaceOfferID();
			} else {
				offersForReplaceOffer = getOffersForROOnlyMode();
				filterOffers(offersForReplaceOffer);
			}
			initResultOffersFromChosenOffers(offersForReplaceOffer, doesFilterInfoHasEligibilityCode);
			// No candidates ends the request successfully with an empty list, skipping name
			// search, eligibility and sorting.
			if (resultOffers.isEmpty()) {
				return ErrorCode.successCN;
			}
		}
		
		if (isSearchForRefRelation) {
		
			// Reference-relation candidates are appended to the same resultOffers list that
			// replace mode may already have filled.
			Set<ProductOfferDefinition> offersByReferenceRelationId = getOffersByReferenceRelationID();
			initResultOffersFromChosenOffers(offersByReferenceRelationId, doesFilterInfoHasEligibilityCode);
			if (resultOffers.isEmpty()) {
				return ErrorCode.successCN;
			}
		}
		    // With a name filter, the search narrows resultOffers when a mode flag is set, or
		    // replaces it from the catalog otherwise.
		    if (this.isInputHasFilters()) {
			handlePreNameAdditionalFilters();
	        	if (conditions.containsKey(NAME)) {
	        	    searchOffersWithMatchingNames();
		        }
	        	handlePostNameAdditionalFilters();
	        } else if (!isSearchForReplaceOffer && !isSearchForRefRelation) { 
		    	if(includeExpiredOffers){
		    		resultOffers = Queryagent.getPCQueryAgentObject().getOFFERs();
		    	}else{
	        		resultOffers = Queryagent.getOffersVal();
		    	}
	        	// Work on a copy of the list returned by Queryagent
				resultOffers = new ArrayList(resultOffers);
	        }

			
		// NAME sorts by GUI name; any other sort entity sorts by the most severe stored
		// eligibility.
		Comparator<ProductOfferDefinition> comparator = getComparator();
		// When not sorting by eligibility, offers are sorted first and eligibility stops after
		// maxResults accepted offers, for example 10 of 50 sorted offers. Sorting by eligibility
		// needs every offer's severities first, so all are evaluated, filtered, sorted and then
		// truncated.
		if(doSortBeforeEligibility()){
			Collections.sort(resultOffers, comparator);
			runEligibilityRulesForResultOffers();
		}
		else{
			runEligibilityRulesForResultOffers();

			//Filter by the requested eligibility code
			if (doesFilterInfoHasEligibilityCode)
			{
				filterOffersByEligibility();
			}
			Collections.sort(resultOffers, comparator);
			truncateOfferResultsByMaxSizeLimit();
		}
		return ErrorCode.successCN;
		}

	/**
	 * Hook called by executeImpl after filtering by input name.
	 * Does nothing by default; subclasses can override it.
	 */
	protected void handlePostNameAdditionalFilters(){
	}
	
	/**
	 * Hook called by executeImpl before filtering by input name.
	 * Does nothing by default; subclasses can override it.
	 */
	protected void handlePreNameAdditionalFilters(){
	}
	
	/**
	 * Check if input filter info's includes filters and returns true if has filter.
	 * The implementation of this method returns true if it includes a NAME filter.
	 * Subclasses can override this method.
	 */
	protected boolean isInputHasFilters(){
		return conditions.containsKey(NAME);
	}
	
	
	/**
	 * Search offers by name with the given search input. The offers are added to resultOffers.
	 */
	protected void searchOffersWithMatchingNames() {
		// Only the first name CihFilterInfo and its first value are used.
		CihFilterInfo filterInfo= (CihFilterInfo) ((ArrayList)conditions.get(NAME)).get(0);

		// For example CONTAINS with "Gold" gives "%Gold%"; NOT_EQUAL gives an empty pattern and is
		// handled separately.
		String namePattern = getNamePatternFromFilterInfo(filterInfo);
		int opCode = filterInfo.getFilterOpCode();
		Set results = new HashSet();		
				
		// In replace or reference-relation mode the name is applied only to offers already in
		// resultOffers, matching item names in the session's language.
		if(isSearchForReplaceOffer || isSearchForRefRelation ){	
			ListSet listSet = new UniqueList(resultOffers);
			// NOT_EQUAL compares names in memory, since the pattern for it is empty.
			if (opCode == CihStringOperator.NOT_EQUAL.getOpCode()) {
				results =  handleNotEqualsOperator(listSet, (String)filterInfo.getFilterValueList()[0]);
			} else {
		    	results =  Utils.filterObjSet(listSet, "mellano.oms.pc.PcCatalogItem::getPCItemName", namePattern, true, Utils.strCast(IlSession.getCorrectLanguage()));
			}
		} else {			
			if (opCode == CihStringOperator.NOT_EQUAL.getOpCode()) {
					// Outside the modes, NOT_EQUAL starts from all offers, or all saleable offers,
					// and keeps those whose name differs.
					if(includeExpiredOffers){
				    		resultOffers = Queryagent.getPCQueryAgentObject().getOFFERs();
				    }else{
			      		resultOffers = Queryagent.getOffersVal();
				    }
					results =  handleNotEqualsOperator((Set)resultOffers, (String)filterInfo.getFilterValueList()[0]);
			} else {
				// The name is set only for this query and cleared afterwards, so later uses of
				// browserInput are not limited by name.
				browserInput.setname(namePattern);			
				results = Queryagent.getItems(browserInput);
				browserInput.setname(null);
			}
		}
		
		//Remember the CIDs of the offers matched directly by name
		Iterator itr = results.iterator();
		while(itr.hasNext())
		{
			ProductOfferDefinition pcOffer = (ProductOfferDefinition)itr.next();
			matchingOffersCids.add(pcOffer.getCIdVal());
		}

		// By default the search also reaches products, components and price plans whose names
		// match, and adds the offers that contain them.
		if(searchToProductComponentAndPPLevel()){

			Map<CatalogItemTypeTP.CatalogItemType, List<String>> itemsCids = PcCatalogItem.getCatalogItemsCidsByNamePattern(CatalogItemTypeTP.catalogItemTypesPR_CO_PP, namePattern, IlSession.getCorrectLanguage(), includeExpiredOffers);

			filteredCids = new ArrayList<String>();
			//Collect the matching item CIDs; invisible price plans are skipped unless they should be retrieved
			for (Map.Entry<CatalogItemTypeTP.CatalogItemType, List<String>> itemsCid : itemsCids.entrySet()) {
				
				CatalogItemTypeTP.CatalogItemType itemType = itemsCid.getKey();
				// Invisible price plans are dropped unless the mapper is set to retrieve invisible
				// items.
				if (itemType == CatalogItemTypeTP.PP) {
					
					List<String> pricePlansCids = itemsCid.getValue();
					if(ProductConfigurationMapper.getInstance().doRetrieveInvisible()){
						filteredCids.addAll(pricePlansCids);
					}
					else{
						for (String pricePlanCid : pricePlansCids) {
							PcPricePlan item = (PcPricePlan)PcCatalogItem.getCatalogItemByKey(pricePlanCid);
							if(item != null && item.getisVisible()){
								filteredCids.add(pricePlanCid);
							}
						}
						
					}
					
				} else {
					
					filteredCids.addAll(itemsCid.getValue());
				}
			}
			
			if(filteredCids.size() > 0){
				
				Set<Relation> rootRelationsForMatchedProducts = new HashSet<Relation>();
				
				// Records the matched item CIDs on browserInput as the containing items.
				browserInput.setContainingItemsVal(filteredCids);

				//Get the root relations of the matched items, limited to the current result offers if any
				Set<String> offerCIDsToSearch = null;
				// The root-relation lookup is limited to the CIDs of offers currently in
				// resultOffers.
				if(resultOffers != null){
					offerCIDsToSearch = new HashSet<String>();
					Iterator it = resultOffers.iterator();
					while(it.hasNext()){
						ProductOfferDefinition offer = (ProductOfferDefinition) it.next();
						offerCIDsToSearch.add(offer.getCIdVal());
					}
				}
				Set<ProductOfferDefinition> offersList = new HashSet<ProductOfferDefinition>();					
				for (String itemCID : filteredCids) {
					
					List<Relation> rels = Queryagent.getRootRelations4Item(itemCID, offerCIDsToSearch, includeExpiredOffers, includeCatalogOptions);
					PcCatalogItem catItem = PcCatalogItem.getCatalogItemByKey(itemCID);
					CatalogItemTypeTP.CatalogItemType itemType = catItem.getItemTypeVal();
					// A product's relations only go to the root-relation set; other items'
					// relations are kept for full configuration unless their parent offer already
					// matched by name. Every parent offer joins the result.
					for (Iterator<Relation> iter = rels.iterator(); iter.hasNext();) {
						Relation rel = iter.next();
						if(itemType == CatalogItemTypeTP.PR){
							rootRelationsForMatchedProducts.add(rel);
						}
						else if(!results.contains(rel.getPARENTVal())){
							offersToProductsRelationWithFullConfiguration.add(rel);
						}
						offersList.add((ProductOfferDefinition) rel.getPARENTVal());
					}
				}
				results.addAll(offersList);
				// A relation reached both through a matched product and through another matched
				// item is kept out of the full-configuration set.
				offersToProductsRelationWithFullConfiguration.removeAll(rootRelationsForMatchedProducts);
			}
		}	
		// The result comes from a HashSet, so its order is arbitrary until executeImpl sorts it.
		resultOffers = new ArrayList(results);
	}
	
	/**
	 * Hook that lets name search reach products, components and price plans; returns true here.
	 */
	protected boolean searchToProductComponentAndPPLevel() {
		return true;
	}

	
	/**
	 * Hook for filtering the toplevel offers list.
	 * 
	 * @param offersForReplaceOffer
	 */
	protected void filterOffers(Set<ProductOfferDefinition> offersForReplaceOffer)
	{
		
		
	}

	/**
	 * 
	 * This method collects all the offers which are connected to products in the last version of replaceOfferID / upgradedOfferID
	 * 
	 */
	protected Set<ProductOfferDefinition> getOffersForROOnlyMode() throws InvalidUsageException{
		ApOffer sourceAPOffer = null;
		// Source offer IDs come from the replaceOfferID or sourceOfferIDs value split on ';'.
		String[] sourceOffersArr = retrieveOfferIdList();
		
		// The order reference ID is required here; without it InvalidUsageException is thrown
		// before any lookup.
		String orderId = retrieveOrderId ();
			
		Set<ProductOfferDefinition> catalogOffers = new HashSet<ProductOfferDefinition>();
		// Index from product CID to the offers that contain that product.
		Map<String,Set<ProductOfferDefinition>> productOffersMap = Queryagent.getOffersIndexedByProductCID(includeExpiredOffers);
				
		ErrorCodeHolder err = new ErrorCodeHolder();
		for (String sourceOfferID : sourceOffersArr) {
			
			// Empty segments are skipped, for example "O1;;O2" looks up only O1 and O2.
			if(!sourceOfferID.trim().equals("")) {
				// Get the source APOffer
				sourceAPOffer = (ApOffer) ApController.getItemByDate (sourceOfferID,DateTime.getMaxTime(), err);		
				if (sourceAPOffer == null || err.value != ErrorCode.successCN) 
						throw new CoreRuntimeException("Assigned Offer with id="+sourceOfferID+ " not found");
	
				// Iterate over the last versions of subProducts, add their connections
				List <ApItem> sourceMainNodesBeforeRO = sourceAPOffer.getLastVersionOfProductsBeforeOfferReplaced();
				Set<ProductOfferDefinition> offersWithProduct = new HashSet<ProductOfferDefinition>();
				for (ApItem mainComponent : sourceMainNodesBeforeRO) {
					String productCID = mainComponent.getProductDefinitionIdVal();
					// The set is reused for each product, so it is cleared to keep offers of the
					// previous product out.
					offersWithProduct.clear();
					if (productOffersMap.get(productCID) != null)
						offersWithProduct.addAll (productOffersMap.get(productCID));
	
					// The action type is passed to the hook only when the product's order action
					// exists and its status is not DO; otherwise the hook receives null.
					ActionTypeTP.ActionType oaType = null;
					if (mainComponent.getOrderActionVal() != null && mainComponent.getOrderActionVal().getStatus() != OrderActionStatusTP.DO) {
						oaType = mainComponent.getOrderActionType();
					}
					// A product counts when it is in state OR within this very order, or otherwise
					// when its status is AC or SU; other statuses add no offers. When the hook
					// restricts offer-to-offer, only the RO targets of the source offers are kept.
					if ((mainComponent.getVersionStateVal()).equals(APStateTP.OR) && mainComponent.getOrderActionVal().getorder().getReferenceNumberVal().equals(orderId)){
						if(OmHooks.isOfferToOfferRestricted(oaType)){
								offersWithProduct.retainAll(getOffersByReplaceOfferID());
								catalogOffers.addAll(offersWithProduct);						
							}else{
								catalogOffers.addAll(offersWithProduct);
							}
					}else{
						if(mainComponent.getStatus().equals(APStatusTP.AC.getCode())){
							if(OmHooks.isOfferToOfferRestricted(oaType)){
								offersWithProduct.retainAll(getOffersByReplaceOfferID());
								catalogOffers.addAll(offersWithProduct);						
							}else{
								catalogOffers.addAll(offersWithProduct);
							}
						}else if(mainComponent.getStatus().equals(APStatusTP.SU.getCode())){
							if(OmHooks.isOfferToOfferRestricted(oaType)){
								offersWithProduct.retainAll(getOffersByReplaceOfferID());
								catalogOffers.addAll(offersWithProduct);						
							}else{
								catalogOffers.addAll(offersWithProduct);
							}
						}
					}
	
				}
			}
		}
		return catalogOffers;
	}
	
	        /**
	         * Matches names case-insensitively, so "gold" drops "Gold" but keeps "Gold Plus".
	         */
	        private Set handleNotEqualsOperator(Set offers, String offerName){
                Set results = new HashSet();
                //handling not equal operator, case insensitive
                offerName = offerName.toLowerCase();

                Iterator itr = offers.iterator();
                while(itr.hasNext())
                {
                        ProductOfferDefinition pcOffer = (ProductOfferDefinition)itr.next();
                        if(!pcOffer.getNameForGUIVal().toLowerCase().equals(offerName))
                        {
                                results.add(pcOffer);
                        }
                }
                return results;
        }	
	
	/**
	 * returns the list of available offers after applying filtering and the eligibility matching level after performing OPM eligibility check
	 * 
	 * 
	 *  
	 */
	protected Object outputMapping() throws CihBaseException
	{
		searchOutput = new SearchNegotiatedOffersAndProductsOutput();
		// Offers that produce no AvailableOffer or no eligibility details are dropped here, and
		// offersSeverities is reset by this call.
		AvailableOffer[] availableOffers = mapPcOffers2AvailableOffers(resultOffers);	
		
		// Product trees are pruned only outside replace mode and when both hooks allow it.
		if(!isSearchForReplaceOffer && shouldRemoveSiblingComponentsConfiguration() && isSearchConditionValid())
			availableOffers = removeSiblingComponentsConfiguration(availableOffers);
		
		if((searchInfo.getUserData1() != null) && (searchInfo.getUserData1().equals(REMOVE_DETAILS))){

			for(AvailableOffer availableOffer : availableOffers){
				removeDetails(availableOffer);
			}
		}
		
		searchOutput.setSearchResults(availableOffers);
		
		// Pagination is filled from resultOffers, the list after truncation, not from the pruned
		// array.
		SearchUtility.populateCihPaginationFromResults(resultOffers, pagInfo);
		searchOutput.setPaginationInfo(pagInfo);
		
		searchOutput.setInformationMessages(messageRespones);

		return searchOutput;
	}

	protected boolean isSearchConditionValid() {
		// Whether the conditions allow pruning is decided by the OmHooks implementation.
		return OmHooks.isSoapSearchConditionValid(conditions);
	}

	protected boolean shouldRemoveSiblingComponentsConfiguration() {
		return true;
	}
	

	
	/**
	 * Maximum number of matches per product, <0 for no limit 
	 */
	protected int getMaxNumOfSearchResultsPerProduct(){
		// With the strict greater-than test in isMaxNumOfSearchResultsPerProductReached, 15
		// matches are still under the limit and the 16th reaches it.
		return 15;
	}
	
	/**
	 * A negative limit disables the cap; otherwise the cap is reached only when the count exceeds
	 * the limit.
	 */
	private boolean isMaxNumOfSearchResultsPerProductReached(){
		if(getMaxNumOfSearchResultsPerProduct() < 0){
			return false;
		}
		if(totalMatchCountForProduct > getMaxNumOfSearchResultsPerProduct()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Builds the single informational message returned when some product hit the per-product match
	 * cap.
	 */
	private void setMessage() {
		
		Message cihMsg = new Message();	
		IlMessage msg = new IlMessage(1000476);
		messageRespones  = new Message[1];
		ErrorCode status = ErrorCode.informationalCN;
		// DataMapper fills the message ID and text from the internal message using the session.
		DataMapper.map(session, msg, cihMsg);
		messageRespones[0] = new Message();
		messageRespones[0].setMessageID(cihMsg.getMessageID());
		messageRespones[0].setMessageText(cihMsg.getMessageText());
		// Severity carries the numeric value of informationalCN as a string plus its name.
		messageRespones[0].setMessageSeverity(new MessageSeverityRVT(""+status.getValue(),status.toString()));
	}

	/**
	 * 
	 * This method collects all the offers which are connected to source products of replaceOfferID / upgradedOfferID
	 * 
	 */
	protected Set<ProductOfferDefinition> getOffersByReplaceOfferID() throws InvalidUsageException{
	
		Set<ProductOfferDefinition> catalogItems = new HashSet<ProductOfferDefinition>();
		
		String[] replaceOfferIDs = null;
		
		replaceOfferIDs = retrieveOfferIdList();
		
		// Each source ID must resolve to an assigned item whose catalog item is an offer,
		// otherwise InvalidUsageException is thrown.
		catalogItems =  getCatalogItemsforSourceOffers(replaceOfferIDs);
		
		return getTargetOffersFromSourceItems(catalogItems);
	}

	
	/**
	 * @param catalogItems
	 * @throws InvalidUsageException
	 */
	protected Set<ProductOfferDefinition> getTargetOffersFromSourceItems(Set<ProductOfferDefinition> catalogItems) throws InvalidUsageException{		
		List<PcOfferToOffers> lstOfferToOffers = null;
		Set<ProductOfferDefinition> retVal = new HashSet<ProductOfferDefinition>();
		List<ProductOfferingRelationRoleTP.ProductOfferingRelationRole> roles = null;
		String targetOfferCID = null;
		ProductOfferDefinition targetOffer = null;
		
		roles = new ArrayList<ProductOfferingRelationRoleTP.ProductOfferingRelationRole>();
		roles.add(ProductOfferingRelationRoleTP.RO);
		
		//retrieve the target offers
		for (ProductOfferDefinition sourceReplaceOffer : catalogItems) {
			lstOfferToOffers = sourceReplaceOffer.getRelevantPcOfferToOffersByRoles(roles);
			if (!lstOfferToOffers.isEmpty()) {
				for (PcOfferToOffers offerToOffers : lstOfferToOffers) {
					targetOfferCID = offerToOffers.gettargetOfferCID();
					// Targets are resolved by catalog CID, so the result holds catalog offers
					// rather than assigned items.
					targetOffer = (ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(targetOfferCID);
					retVal.add(targetOffer);
				}
			}
		}
		
		return retVal;
	}

	/**
	 * @param replaceOfferIDs
	 * @throws InvalidUsageException
	 */
	private Set<ProductOfferDefinition> getCatalogItemsforSourceOffers(String[] replaceOfferIDs)throws InvalidUsageException {
		// A null ID array yields an empty set, which later yields no target offers.
		Set<ProductOfferDefinition> catalogItems = new HashSet<ProductOfferDefinition>();
		PcCatalogItem cItem = null;
		ApItem item = null;

		if (replaceOfferIDs == null) {
			return catalogItems;
		}
			
		for (String replaceOfferID : replaceOfferIDs) {				
			item = getItemFromOfferId(replaceOfferID);			
			cItem = item.getCatalogItem();     
			
			// A source item that is not an offer fails with message 1000193 naming the ID.
			if (cItem.getItemTypeVal() != CatalogItemTypeTP.OF){	
				throwInvalidUsageException(1000193, new Object[] { replaceOfferID }, ErrorCode.errorCN);
			}

			catalogItems.add((ProductOfferDefinition)cItem);	
		}
		return catalogItems;
	}

	/**
	 * @param i_replaceOfferID
	 * @throws InvalidUsageException
	 */
	private ApItem getItemFromOfferId(String i_replaceOfferID)
	throws InvalidUsageException {
		// Looks up the latest version of the assigned item at the maximum time and fails with
		// message 1000193 when the lookup errors or finds nothing.
		ApItem item = null;
		ErrorCodeHolder oErr = new ErrorCodeHolder();
		
		item = ApController.getItemByDate(i_replaceOfferID, DateTime.getMaxTime(), oErr);
		
		if (oErr.value != ErrorCode.successCN || item == null){
			throwInvalidUsageException(1000193, new Object[] { i_replaceOfferID }, oErr.value);
			}
		
		return item;
	}

	/**
	 * @throws InvalidUsageException
	 */
	protected String[] retrieveOfferIdList() throws InvalidUsageException {
		
		CihFilterInfo filterInfo = null;
		
		// replaceOfferID takes precedence over sourceOfferIDs, and only the first value is split.
		if (conditions.containsKey(REPLACE_OFFER_ID)) {
			filterInfo = (CihFilterInfo) ((ArrayList) conditions.get(REPLACE_OFFER_ID)).get(0);
		} else {
			filterInfo = (CihFilterInfo) ((ArrayList) conditions.get("sourceOfferIDs")).get(0);
			if (filterInfo == null) {
				return null;
			}
		}
		
		Object values[] = filterInfo.getFilterValueList();
		
		// A filter without values throws InvalidUsageException carrying no message text.
		if (values != null && values.length >=  1)
			return ((String)values[0]).split(DELIMITER);
		else
			throw new InvalidUsageException();
	}

	/**
	 * @throws InvalidUsageException
	 */
	protected String retrieveOrderId() throws InvalidUsageException {
		
		CihFilterInfo filterInfo = null;
		
		// A missing key or an empty value list both end in InvalidUsageException with an
		// explanatory message.
		if (conditions.containsKey(ORDER_REFERENCE_ID)){
			filterInfo = (CihFilterInfo) ((ArrayList) conditions.get(ORDER_REFERENCE_ID)).get(0);
			}
		
		Object values[] = filterInfo != null ? filterInfo.getFilterValueList() : null;
		if (values != null && values.length >=  1)
			return ((String)values[0]);
		else
			throw new InvalidUsageException("Order Reference Id not found in the Service Input.");
	}

	
	/**
	 * This method returns a public relation and corresponding offers
	 * 
	 */
	protected Set<ProductOfferDefinition> getOffersByReferenceRelationID(){	
		
		Set<ProductOfferDefinition> offersByReferenceRelationId = new HashSet<ProductOfferDefinition>();
		// Only the first reference relation ID is used; the relation found is kept in
		// referenceRelation for later pruning.
		CihFilterInfo filterInfo = (CihFilterInfo) ((ArrayList) conditions.get(REFERENCE_RELATION_ID)).get(0);
		Object refRelIds[] = filterInfo.getFilterValueList();
		
		referenceRelation = Relation.getRelationByKey((String)refRelIds[0]);	
		List sourceItems = referenceRelation.getSOURCE_ITEMsVal();
		// With source items, an offer item contributes itself and all its sub relations, and a
		// product item contributes each dom relation and that relation's parent offer.
		if (sourceItems != null && sourceItems.size() > 0) {
			Iterator it = sourceItems.iterator();
			while (it.hasNext()) {
				SourceItem sourceItem = (SourceItem) it.next();
				if (sourceItem.getItemType() == CatalogItemTypeTP.OF) {
					ProductOfferDefinition productOfferDefenition = (ProductOfferDefinition)sourceItem.getAFFECTED_ITEMVal();
					List relations = productOfferDefenition.getSubRelations();
					Iterator itr = relations.iterator();
					while(itr.hasNext()) {
						Relation subRelation = (Relation)itr.next();
						offersToProductsRelationWithFullConfiguration.add(subRelation);
					}
					offersByReferenceRelationId.add((ProductOfferDefinition) sourceItem.getAFFECTED_ITEMVal());
				}

				if (sourceItem.getItemType() == CatalogItemTypeTP.PR) {
					List pcRelations = sourceItem.getAFFECTED_ITEMVal().getDomRelations();
					Iterator iter = pcRelations.iterator();
					while(iter.hasNext()) {
						Relation pcRelation = (Relation)iter.next();
						offersToProductsRelationWithFullConfiguration.add(pcRelation);
						offersByReferenceRelationId.add((ProductOfferDefinition)pcRelation.getPARENTVal());
					}
				}
			}
		} else {
			// Without source items, offers are found through relations containing the relation's
			// child item; this overwrites browserInput's containing items.
			PcCatalogItem childItem = referenceRelation.getCHILDVal();
			List childItemList = new ArrayList();
			childItemList.add(childItem.getcId());
			browserInput.setContainingItemsVal(childItemList);
			Set<Relation> relations = Queryagent.getRelevantRelationsByBrowserInput(browserInput,null,false);
			for(Iterator<Relation> relationsIterator = relations.iterator();relationsIterator.hasNext();){
				Relation rel = relationsIterator.next();
				offersToProductsRelationWithFullConfiguration.add(rel);
				offersByReferenceRelationId.add((ProductOfferDefinition) rel.getPARENTVal());
			}
		} 
		
		return offersByReferenceRelationId;
	}
	
	/**
	 * Adds the chosen offers to the global resultOffers member.
	 * Unless includeExpiredOffers is set, only offers that are salable or have
	 * valid time limited rules are added.
	 * 
	 * @param chosenOffers
	 */
	private void initResultOffersFromChosenOffers(Set<ProductOfferDefinition> chosenOffers, boolean doFilterByEligibility) {
		
		// The current date decides salability, so the same request can give different offers on
		// different days.
		Date iDate = DateTime.getDate();
		
		for (Iterator<ProductOfferDefinition> iterator = chosenOffers.iterator(); iterator.hasNext();) {
			
			ProductOfferDefinition pod =  iterator.next();
			
			if(!includeExpiredOffers){
			    if(pod.isSalableOrHasValidTimeLimitedRules(iDate))
				{resultOffers.add(pod);}
			}else
				{resultOffers.add(pod);
			}
		}
	}
	
	/**
	 * Hook for overriding the check eligibility handling.
	 */
	protected void runEligibilityRulesForResultOffers() {
		String userId;
		if((resultOffers != null) && (!resultOffers.isEmpty())){
			// Case #1: run eligibility only for offers that are without sort criteria by eligibility.
			// In this case the loop will break once maxResult offers will gain good eligibility status.
			if(doSortBeforeEligibility()){
				List<ProductOfferDefinition> offersMatchingEligibility = new ArrayList<ProductOfferDefinition>();
				Iterator it = resultOffers.iterator();

				while(it.hasNext()){
					ProductOfferDefinition offer = (ProductOfferDefinition)it.next();
					// Each offer is checked on its own so evaluation can stop early once
					// maxResults offers are accepted.
					runEligibilityRules(offer);
					if (eligibilityVV != null) {
						if (isOfferEligibilityAsAsked(offer, eligibilityVV)) {
							offersMatchingEligibility.add(offer);
							// With the default maxResults of Integer.MAX_VALUE this never stops
							// early and every offer is evaluated.
							if(offersMatchingEligibility.size() == this.maxResults){
								break;
							}
						}
					}
					else{
						// accept all offers if not eligibility criteria
						offersMatchingEligibility.add(offer);
						if(offersMatchingEligibility.size() == this.maxResults){
							break;
						}
					}
				}
				resultOffers = offersMatchingEligibility;
			}
			// Case #2 offers will be filtered later according to the requested eligibility code.
			// So we need to run eligibility for all offers.
			else{
				userId = session.getUserId();
				
				// The batch call replaces the whole severity map, including anything stored
				// earlier by single-offer checks.
				offersSeverities = EligibilityRuleServices.getInstance().runEligibilityRules(resultOffers, customerID, userId ,null);
			}
		}
	}
	
	/**
	 * Checks one offer for the current customer and user and stores its severities under the offer
	 * CID.
	 */
	private void runEligibilityRules(ProductOfferDefinition offer) {
		Map severityMap = new HashMap();
		offer.checkEligibilityForUserAndCustomerByType(this.customerID, session.getUserId(),new PcExpressionHolder(),severityMap,true);
		
		// Offers with no findings are not stored, so isOfferEligibilityAsAsked treats them as EA.
		if (severityMap.size() > 0){
			offersSeverities.put(offer.getCIdVal(), severityMap);
		}
	}

	/**
	 * Keeps the matching offers in their current order; with no requested code nothing is
	 * filtered.
	 */
	protected void filterOffersByEligibility() {
		if (this.eligibilityVV != null)
		{
			List<ProductOfferDefinition> filteredOffers = new ArrayList<ProductOfferDefinition>();
			Iterator itr = this.resultOffers.iterator();
			while(itr.hasNext())
			{
				ProductOfferDefinition pcItem = (ProductOfferDefinition) itr.next();
							
				if (isOfferEligibilityAsAsked(pcItem, eligibilityVV))
				{
					filteredOffers.add(pcItem);
				}
			}
			this.resultOffers = filteredOffers;
		}
	}


	/**
	 * @param pcItem
	 * @param eligibilityVV2
	 */
	protected boolean isOfferEligibilityAsAsked(ProductOfferDefinition pcItem, DisplayOfferTP.DisplayOffer eligibilityVV2) {
		Map severityMap = (Map)this.offersSeverities.get(pcItem.getCIdVal());
		if (severityMap != null)
		{
			if (severityMap.containsValue(eligibilityVV2)){
				return true;
			}
		}
		else if (eligibilityVV2 == DisplayOfferTP.EA) {
			return true;
		}
		return false;
	}
	
	/**
	 * Builds a pattern with % wildcards, for example STARTS_WITH with "Fam" gives "Fam%"; an
	 * operator not listed returns null.
	 */
	protected String createNamePattern(String name, int opCode) {
		String namePattern = null;
		
		if (opCode == CihStringOperator.EQUAL.getOpCode()) {
			namePattern = name;
		} else if (opCode == CihStringOperator.STARTS_WITH.getOpCode()) {
			namePattern = name + "%";
		} else if (opCode == CihStringOperator.ENDS_WITH.getOpCode()) {
			namePattern = "%" + name;
		} else if (opCode == CihStringOperator.CONTAINS.getOpCode()) {
			namePattern = "%" + name + "%";
		} else if (opCode == CihStringOperator.NOT_EQUAL.getOpCode()) {
			namePattern = "";
		}
		
		return namePattern;
	}
	
	/*
	 * assumption: the offers list is sorted 
	 * this method returns the AvailableOffers that have eligibility details
	 *  */
	protected AvailableOffer[] mapPcOffers2AvailableOffers(List PcOffers)	
	{
		List<AvailableOffer> availableOffersLst = new ArrayList<AvailableOffer>();
		
		// offers are already sorted
		int index = 0;
		Iterator itr = PcOffers.iterator();
		while(itr.hasNext())
		{
			ProductOfferDefinition pcOffer = (ProductOfferDefinition)itr.next();
			
				AvailableOffer availableOffer= createAvailableOffer(pcOffer);
				if(availableOffer !=null)
				{
					String offerCID = pcOffer.getCIdVal();
					List<EligibilityRuleServices.EligibilityDetails> eligibilityDetailsList = 
						EligibilityRuleServices.getInstance().formCheckEligibilityData(offerCID, offersSeverities, true);
		
					if(eligibilityDetailsList != null && !eligibilityDetailsList.isEmpty())
					{
						//add eligibility list to each item - converting from the OMMessage severity to matchResults VV type
						EligibilityMapper.CihEligibilityDetails cihEligibilityDetails = EligibilityMapper.getInstance().getCihEligibilityValues(eligibilityDetailsList);
						
						// The most severe value becomes the offer's eligibility value, and all
						// individual results are attached as well.
						availableOffer.setEligibilityValue(cihEligibilityDetails.getSevereEligibilityVV());
						availableOffer.setEligibilityResults(cihEligibilityDetails.getResults());
					
						availableOffersLst.add(availableOffer);
					}
				}
				index++;
		}
		
	
		AvailableOffer[] availableOffers = availableOffersLst.toArray(new AvailableOffer[availableOffersLst.size()]);
		
		//clean the offers severities
		this.offersSeverities = new HashMap();
		
		return availableOffers;
	}

	

	/**
	 * @param pcOffer
	 */
	protected AvailableOffer createAvailableOffer(ProductOfferDefinition pcOffer) {
		// In reference-relation mode all products of the offer are built, not only the configured
		// ones.
		boolean buildAllProducts = isSearchForRefRelation;
		ProductConfigurationMapper.BuildAvailableOfferInput availableOfferInput = new ProductConfigurationMapper.BuildAvailableOfferInput(pcOffer, includeExpiredOffers, expansionLevel, offersToProductsRelationWithFullConfiguration, availableProductsWithFullConfiguration, buildAllProducts);
		return ProductConfigurationMapper.getInstance().createAvailableOffer(availableOfferInput);
	}
	
	
		
	/**
	 * @param availableOffers
	 */
	protected void sortOffers(AvailableOffer[] availableOffers) {
		CihSortInfo[] sortInfos = selectionCriteria.getSortCriteria();
		if(sortInfos != null && sortInfos.length > 0)
		{
			//Sort the available offers according to the sort criteria
			//By default the offers sorted by Eligibiltiy code
			CihSortInfo sortInfo = sortInfos[0];
			String fieldName = sortInfo.getEntityName();
			boolean ascendingOrder = sortInfo.getSortAscOrder();
			
			Comparator<AvailableOffer> comparator; 
			if(fieldName.compareTo(NAME) == 0)
			{
				comparator = new offerNameComparator(ascendingOrder);
			}
			else
			{
				comparator = new offerEligibilityComparator(ascendingOrder);
			}
			Arrays.sort(availableOffers, comparator);
		}
		
		
	}
	/**
	 * Orders available offers by localized catalog name, negating the result for descending order.
	 */
	protected class offerNameComparator implements Comparator<AvailableOffer>
	{
		protected boolean ascendingOrder;
		
		protected offerNameComparator(boolean iAscendingOrder)
		{
			this.ascendingOrder = iAscendingOrder;
		}
		//returns  a negative integer, zero, or a positive integer  
		//as this object is less than, equal to, or greater than the specified object. 
		public int compare(AvailableOffer thisOffer, AvailableOffer otherOffer) {
			int retVal;
			String thisOfferName = thisOffer.getCatalogOffer().getCatalogOfferDetails().getName().getLocalizedValue();			
			String otherOfferName = otherOffer.getCatalogOffer().getCatalogOfferDetails().getName().getLocalizedValue();
				
			// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
			retVal = thisOfferName.compareTo(otherOfferName);
			
			// If ascendingOrder == true --> ascending order
			//else descending order
			if (ascendingOrder == true)
			{
				return retVal;
			}
			else
				return (retVal * -1);
		}
		
	}
	
	/**
	 * Orders available offers by their eligibility value, negating the result for descending
	 * order.
	 */
	protected class offerEligibilityComparator implements Comparator<AvailableOffer>
	{
		protected boolean ascendingOrder;
		
		protected offerEligibilityComparator(boolean iAscendingOrder)
		{
			this.ascendingOrder = iAscendingOrder;
		}
		//returns  a negative integer, zero, or a positive integer  
		//as this object is less than, equal to, or greater than the specified object. 
		public int compare(AvailableOffer thisOffer, AvailableOffer otherOffer) {
			int retVal;
			// The stored eligibility strings are decoded back into DisplayOffer values so
			// compareEligibilities can rank them.
			DisplayOfferTP.DisplayOffer thisOfferEligibility = (DisplayOfferTP.DisplayOffer) DisplayOfferTP.def.findByCode(thisOffer.getEligibilityValue().getValueAsString());			
			DisplayOfferTP.DisplayOffer otherOfferEligibility = (DisplayOfferTP.DisplayOffer) DisplayOfferTP.def.findByCode(otherOffer.getEligibilityValue().getValueAsString());
				
			retVal = EligibilityRuleServices.getInstance().compareEligibilities(thisOfferEligibility, otherOfferEligibility);
			
			// If ascendingOrder == true --> ascending order
			//else descending order
			if (ascendingOrder == true)
			{
				return retVal;
			}
			else
				return (retVal * -1);
		}
	}
	
	/**
	 * Each child product outside availableProductsWithFullConfiguration is replaced by shells
	 * holding only its product ID and relation ID, and the offer by a shell holding only its ID;
	 * when that list is null no child is stripped but the offer still is.
	 */
	protected void removeDetails(AvailableOffer availableOffer) {
		OrderingCatalogProduct topLevel;
		OrderingCatalogRelation catRel;

		//Keep only the IDs of TopLevelCatalogProduct and CatalogRelation of the child products
		int i;
		int availProductLen = availableOffer.getChildAvailableProducts().length;
		for ( i=0;i<availProductLen ;i++)
		{
			AvailableProduct availProd = availableOffer.getChildAvailableProducts()[i];
			if (availableProductsWithFullConfiguration != null && !availableProductsWithFullConfiguration.contains(availProd))
			{
				topLevel = new OrderingCatalogProduct();
				topLevel.setCatalogProductID(availProd.getTopLevelCatalogProduct().getCatalogProductID());
				availProd.setTopLevelCatalogProduct(topLevel);
				catRel = new OrderingCatalogRelation();
				catRel.setCatalogRelationID(availProd.getCatalogRelation().getCatalogRelationID());
				availProd.setCatalogRelation(catRel);
			}
		}	
		
		//Keep only the catalog offer ID
		OrderingCatalogOffer catOffer= new OrderingCatalogOffer();
		catOffer.setCatalogOfferID(availableOffer.getCatalogOffer().getCatalogOfferID());
		availableOffer.setCatalogOffer(catOffer);
	}

	/**
	 * Uses the first filter value with the filter's operator to build the pattern.
	 */
	private String getNamePatternFromFilterInfo(CihFilterInfo nameFilterInfo) {

		int opCode = nameFilterInfo.getFilterOpCode();			
		Object names[] = nameFilterInfo.getFilterValueList();
		String name = (String)names[0];
		return createNamePattern(name, opCode);
	}
	
	/**
	 * Always throws; the message ID and parameters are mapped into text through the session.
	 */
	private void throwInvalidUsageException(int msgId, Object[] parameters, ErrorCode errorCode) throws InvalidUsageException {
		
		Message message = new Message(); 
	    IlMessage msg = new IlMessage(msgId,parameters,true);
	    
	    DataMapper.map(session, msg, message);
		throw new InvalidUsageException(message.getMessageText());
	}

	public MaskInfo getMaskInfo() {
		return maskInfo;
	}

	public void setMaskInfo(MaskInfo maskInfo) {
		this.maskInfo = maskInfo;
	}

	/**
	 * @return the pagInfo
	 */
	public PaginationInfo getPagInfo() {
		return pagInfo;
	}
	/**
	 * @param pagInfo the pagInfo to set
	 */
	public void setPagInfo(PaginationInfo pagInfo) {
		this.pagInfo = pagInfo;
	}
	
	/**
	 * Writes the same field as setPagInfo.
	 */
	public void setPaginationInfo(PaginationInfo iPaginationInfo) {
		this.pagInfo = iPaginationInfo;
	}

	/**
	 * @return the searchInfo
	 */
	public SearchInfo getSearchInfo() {
		return searchInfo;
	}
	/**
	 * @param searchInfo the searchInfo to set
	 */
	public void setSearchInfo(SearchInfo searchInfo) {
		this.searchInfo = searchInfo;
	}
	/**
	 * @return the selectionCriteria
	 */
	public SelectionCriteria getSelectionCriteria() {
		return selectionCriteria;
	}
	/**
	 * @param selectionCriteria the selectionCriteria to set
	 */
	public void setSelectionCriteria(SelectionCriteria selectionCriteria) {
		this.selectionCriteria = selectionCriteria;
	}
	/**
	 * @return the searchOutput
	 */
	public SearchNegotiatedOffersAndProductsOutput getSearchOutput() {
		return searchOutput;
	}

	/**
	 * @return the searchOutput
	 */
	public SearchNegotiatedOffersAndProductsOutput getSearchNegotiatedOffersAndProductsOutput() {
		return searchOutput;
	}
	
	/**
	 * Orders catalog offers by GUI name with case-sensitive comparison, negating it for descending
	 * order.
	 */
	protected class PcOfferNameComparator implements Comparator<ProductOfferDefinition>
	{
		protected boolean ascendingOrder;
		
		protected PcOfferNameComparator(boolean iAscendingOrder)
		{
			this.ascendingOrder = iAscendingOrder;
		}
		public int compare(ProductOfferDefinition thisOffer, ProductOfferDefinition otherOffer) {
			int retVal;
			String thisOfferName = thisOffer.getNameForGUIVal();			
			String otherOfferName = otherOffer.getNameForGUIVal();
				
			retVal = thisOfferName.compareTo(otherOfferName);
			
			// If ascendingOrder == true --> ascending order
			//else descending order
			if (ascendingOrder == true)
			{
				return retVal;
			}
			else
				return (retVal * -1);
		}
	}
	
	/**
	 * PcOfferEligibilityComparator
	 */
	protected class PcOfferEligibilityComparator implements Comparator<ProductOfferDefinition>
	{
		protected boolean ascendingOrder;
		
		protected PcOfferEligibilityComparator(boolean iAscendingOrder)
		{
			this.ascendingOrder = iAscendingOrder;
		}
		//returns  a negative integer, zero, or a positive integer  
		//as this object is less than, equal to, or greater than the specified object. 
		public int compare(ProductOfferDefinition thisOffer, ProductOfferDefinition otherOffer) {
			int retVal = 0;
			// Offers without stored severities rank as EA.
			DisplayOfferTP.DisplayOffer thisOfferEligibility = getMostSevereEligibility(thisOffer.getCIdVal());			
			DisplayOfferTP.DisplayOffer otherOfferEligibility = getMostSevereEligibility(otherOffer.getCIdVal());
				
			retVal = EligibilityRuleServices.getInstance().compareEligibilities(thisOfferEligibility, otherOfferEligibility);
			
			// If ascendingOrder == true --> ascending order
			//else descending order
			if (ascendingOrder == true)
			{
				return retVal;
			}
			else
				return (retVal * -1);
		}
		
		/**
		 * Starts from EA and moves to any value for which compareEligibilities(current, value) is
		 * positive, so it ends on the value that compareEligibilities orders first.
		 */
		private DisplayOfferTP.DisplayOffer getMostSevereEligibility(String offerCID){
			Map<ItemExpression,DisplayOfferTP.DisplayOffer> severityMap = (Map<ItemExpression,DisplayOfferTP.DisplayOffer>)offersSeverities.get(offerCID);
			DisplayOfferTP.DisplayOffer mostSevere = DisplayOfferTP.EA;
			if((severityMap != null) && (!severityMap.isEmpty())){
				for(DisplayOfferTP.DisplayOffer elig : severityMap.values()){		
					if(EligibilityRuleServices.getInstance().compareEligibilities(mostSevere,elig) > 0){
						mostSevere = elig;
					}
				}
			}
			return mostSevere;
		}
	}
	
	/**
	 * Only the exact value NAME selects name order; every other sort entity selects eligibility
	 * order.
	 */
	protected Comparator<ProductOfferDefinition> getComparator(){
        Comparator<ProductOfferDefinition> comparator;
		if (sortCriteria.equals(NAME)) {
			comparator = new PcOfferNameComparator(sortAscending);
		} else {
			comparator = new PcOfferEligibilityComparator(sortAscending);
		}
		return comparator;
	}
	
	/**
	 * Only sorting by the eligibilityCode entity makes eligibility run before sorting.
	 */
	protected boolean doSortBeforeEligibility() {
		return !sortCriteria.equals(ELIGIBILITY_CODE);
	}
	
	/**
	 * Truncates the offers result list to maxResults entries
	 */
	private void truncateOfferResultsByMaxSizeLimit() {
		if(resultOffers.size() > maxResults){
			List<ProductOfferDefinition> truncatedOffers = new ArrayList<ProductOfferDefinition>();
			Iterator it = resultOffers.iterator();
			for(int i=0; it.hasNext() && i != maxResults; i++){
				ProductOfferDefinition o = (ProductOfferDefinition)it.next() ;
				truncatedOffers.add(o);
			}
			resultOffers = truncatedOffers;
		}
		
	}

	/**
	 * @param availableOffers
	 */
	protected AvailableOffer[] removeSiblingComponentsConfiguration(AvailableOffer[] availableOffers) {
		if (availableOffers != null && availableOffers.length != 0) {
			cidsBrowserInput = BrowserInput.createObject();
			if(filteredCids != null && filteredCids.size() > 0){
				cidsBrowserInput.setContainingItemsVal(filteredCids);
			}
			
			boolean needMessage = false;
			List<AvailableOffer> availableOffersLst = new ArrayList<AvailableOffer>();
			for (int i =0; i < availableOffers.length ; i++) {
				AvailableOffer availableOffer = availableOffers[i];
				// The output offer ID is converted back to a catalog CID so it can be compared
				// with the matched offer CIDs.
				String cid = OPCEntityIDBaseAssist.getOPCCatalogID(availableOffer.getCatalogOffer().getCatalogOfferID());
				if (matchingOffersCids.contains(cid)) {
					availableOffersLst.add(availableOffer);
				} else {
					AvailableProduct[] availableInitProducts = availableOffer.getChildAvailableProducts();
					boolean hasMatchingProduct = false;
					for (int count = 0; count < availableInitProducts.length; count++) {
						AvailableProduct availableProduct = availableInitProducts[count];
						// The counter restarts for each child product, so the cap applies per top
						// child product.
						totalMatchCountForProduct = 0;
						if (hasMatchingOutRec(availableProduct)) {
							hasMatchingProduct = true;
						}
						if(isMaxNumOfSearchResultsPerProductReached()){
							needMessage = true;
						}
					}
					if (hasMatchingProduct) {
						availableOffersLst.add(availableOffer);
					}
				}
			}
			// The informational message is added once if any product reached the cap.
			if(needMessage){
			setMessage();
			}
			return availableOffersLst.toArray(new AvailableOffer[availableOffersLst.size()]);
		}
		return availableOffers;
	}
	
	/**
	 * Hook deciding whether optional branches are searched; follows the includeCatalogOptions
	 * filter here.
	 */
	protected boolean searchMatchInOptionalTree() {
		return includeCatalogOptions;
	}
	
	/**
	 * Prefers the top-level catalog product over the product itself when picking the CID to test.
	 */
	private boolean hasMatchingOutRec(AvailableProduct availProd) {
		
		OrderingCatalogProduct catProd = availProd.getTopLevelCatalogProduct();
		if (catProd == null) {
			catProd = availProd.getCatalogProduct();
		}
		String cid = OPCEntityIDBaseAssist.getOPCCatalogID(catProd.getCatalogProductID());
		// A product that matched itself counts one hit and its subtree is emptied, since the
		// product alone explains the match.
		if (cidsBrowserInput.getcontainingItems().contains(cid)) {
			cleanChildren(availProd);
			totalMatchCountForProduct++;
			return true;
		}
		if (hasMatchingInRec(availProd)) {
			return true;
		}
		// A subtree with no match is emptied but the product node stays in its parent's array.
		cleanChildren(availProd);
		return false;
	}
	
	private boolean hasMatchingInRec(AvailableProduct availProd) {		
		boolean hasMatching = false;
		if (availProd.getChildAvailableProducts() != null) {
			for (AvailableProduct childAvail : availProd.getChildAvailableProducts()) {
				// A child is skipped and emptied when the cap is reached, or when it is optional
				// (default quantity zero or less) and optional branches are not searched.
				if (isMaxNumOfSearchResultsPerProductReached() || (childAvail.getCatalogRelation().getCatalogRelationDetails().getDefaultQuantity() <= 0 
																	&& !searchMatchInOptionalTree())) {
					cleanChildren(childAvail);
					continue;
				}
				if (hasMatchingOutRec(childAvail)) {
					hasMatching = true;
				}
			}
		}
		// Price plans count as matches only when they are default, or when optional branches are
		// searched, and each one adds to the cap count.
		if (!isMaxNumOfSearchResultsPerProductReached() && availProd.getCatalogPricings() != null) {
			for (OrderingCatalogPricing catPP : availProd.getCatalogPricings()) {
				String cid = OPCEntityIDBaseAssist.getOPCCatalogID(catPP.getCatalogPricingID());
				if (cidsBrowserInput.getcontainingItems().contains(cid) && (catPP.getCatalogPricingDetails().isDefault()
																			|| searchMatchInOptionalTree())) {
					hasMatching = true;
					totalMatchCountForProduct++;
				}
			}
		}
		return hasMatching;
	}
	private void cleanChildren(AvailableProduct availProd) {
		// Outside reference-relation mode a subtree is emptied completely.
		if (!isSearchForRefRelation) {
			cleanAllChildren(availProd);
		}else {
			PcCatalogItem childItem = referenceRelation.getCHILDVal();
			List<AvailableProduct> availProdForConnection = new ArrayList<AvailableProduct>();
			String refRelChildID = childItem.getcId();
			recGetConnectionChildren(availProd, refRelChildID,availProdForConnection);
			// When no node in the subtree matches the reference relation's child, the subtree is
			// emptied completely.
			if(availProdForConnection.isEmpty()) {
				cleanAllChildren(availProd);
			} else {
				// Set AvailableProduct As Not to Clean
				Set<AvailableProduct> notToCleanAP = new HashSet<AvailableProduct>();
				Iterator  iterator = availProdForConnection.iterator();
				while (iterator.hasNext()) {
					AvailableProduct connectableChild = (AvailableProduct) iterator.next();
					// Walks from each connecting node up through its parents to availProd, marking
					// the path that must stay.
					while (connectableChild != availProd) {
						//add to set
						notToCleanAP.add(connectableChild);
						//get parent and set as current
						connectableChild = connectableChild.getParent();
					}
				}
				//go over recursively and remove
				recCleanNotConnectableChildren(availProd, notToCleanAP);
			}
		}
	}


	/**
	 * @param availProd
	 */
	private void cleanAllChildren(AvailableProduct availProd) {
		// Replaces children, one-time charges and pricings with empty arrays rather than null, so
		// later loops over them still work.
		availProd.setChildAvailableProducts(new AvailableProduct[0]);
		availProd.setCatalogOneTimeCharges(new OrderingCatalogOneTimeCharge[0]);
		availProd.setCatalogPricings(new OrderingCatalogPricing[0]);
	}

	/**
	 * @param availProd
	 * @param refRelChildID
	 * @param availProdForConnection
	 */
	private void recGetConnectionChildren(AvailableProduct availProd,
			String refRelChildID,List<AvailableProduct> availProdForConnection) {
		// Depth-first search that collects every node, availProd included, whose catalog product
		// CID equals the child ID.
		String cid = OPCEntityIDBaseAssist.getOPCCatalogID(availProd.getCatalogProduct()
				.getCatalogProductID());
		if(refRelChildID.equals(cid)) {
			availProdForConnection.add(availProd);
		}
		if (availProd.getChildAvailableProducts() != null) {
			for (AvailableProduct childAvail : availProd.getChildAvailableProducts()) {
				recGetConnectionChildren(childAvail, refRelChildID,availProdForConnection);
			}
		}
	}

	/**
	 * @param availProd
	 * @param notToCleanAP
	 */
	private void recCleanNotConnectableChildren(AvailableProduct availProd,
			Set<AvailableProduct> notToCleanAP) {
		// Recurses only along marked paths; every other child keeps its node but loses its
		// children, charges and pricings.
		if (availProd.getChildAvailableProducts() != null) {
			for (AvailableProduct childAvail : availProd.getChildAvailableProducts()) {
				if(notToCleanAP.contains(childAvail)) {
					recCleanNotConnectableChildren( childAvail, notToCleanAP);
				} else {
					cleanAllChildren(childAvail);
				}
			}
		}
	}
}
