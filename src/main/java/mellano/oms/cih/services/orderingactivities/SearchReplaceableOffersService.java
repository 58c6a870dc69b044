/*
 * Finds the offers a customer could switch to or from in a replace-offer flow and returns them
 * grouped by working mode. inputMapping reads the filter criteria, requires a root customer and at
 * least one valid working mode, and builds the wrapped catalog search. executeImpl fills up to
 * three sets: catalog offers from the wrapped search; the customer's existing offers as targets,
 * narrowed by source-offer relations, pending orders and eligibility; and the customer's existing
 * offers as sources. It can then trim the targets to those sharing a product with source offers
 * that are pending reestablish. outputMapping turns each set into ImplementedOffer arrays inside
 * one SearchReplaceableOffersResults array. The three steps share state through fields, so they
 * must run in that order.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.core.CoreRuntimeException;
import mellano.epi.mapping.DataMapper;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.api.services.EligibilityRuleServices;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.api.ui.search.SearchUtility;
import mellano.oms.cih.mapping.EligibilityMapper;
import mellano.oms.cih.mapping.ImplementedProductMapper;
import mellano.oms.cih.mapping.ProductConfigurationMapper;
import mellano.oms.cih.mapping.ReplaceOfferMapper;
import mellano.oms.cih.mapping.npc.CreateImplementedOffer;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CustomerRoleTP;
import mellano.oms.infra.domains.DisplayOfferTP;
import mellano.oms.infra.domains.OrderActionTypeTP;
import mellano.oms.infra.domains.ProductOfferingRelationRoleTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.npc.LoadOfferForReplaceOffer;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.services.ReplaceOfferLoader;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.PcOfferToOffers;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.SearchFilterInfo;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogOfferRelationDescriptionRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderingCatalogOfferRelationRoleRVT;
import com.mellano.cih.services.oms.rvt.domain.ReplaceOfferOperationRVT;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferInfo;
import com.mellano.cih.services.orderingactivities.lib.SearchNegotiatedOffersAndProductsOutput;
import com.mellano.cih.services.orderingactivities.lib.SearchReplaceableOffersOutput;
import com.mellano.cih.services.orderingactivities.lib.SearchReplaceableOffersResults;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRelation;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRelationDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRelationID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * SearchReplaceableOffersService retrieves replaceable offers by
 * customer id (customerID), max expansion level and working mode.
 * 
 * <br>Mandatory filter attributes:
 * <ul>
 * <li> customerID</li>
 * <li> workingMode</li>
 * </ul>
 * <br>Optional filter attributes:
 * <ul>
 * <li> sourceOfferIDs</li>
 * <li> excludeApOffers</li>
 * <li> orderActionType</li>
 * <li> retrievePricingForMode</li>
 * <li> subscriptionGroupID</li>
 * </ul>
 * <br>Optional Unlisted Filter attributes:
 * <ul>
 * <li> expansionLevel </li>
 * </ul>
 */
public class SearchReplaceableOffersService extends CihStatelessServiceBase {
    
    /**
     * Customer whose owned products are searched. Set from the subscriptionGroupID filter, and
     * falls back to rootCustomerID when that filter is absent or empty.
     */
    protected String                                             customerID           = null;
    
    /**
     * The id of the source offer to search replaceable offers for.
     */
    public final static String                                   SOURCE_OFFER_IDS     = "sourceOfferIDs";
    
    /**
     * The ids of offers which wont be returned in the results.
     */
    public final static String                                   EXCLUDE_AP_OFFERS    = "excludeApOffers";
    
    /**
     * The order action type for offers search.
     */
    public final static String                                   ORDER_ACTION_TYPE    = "orderActionType";
    
    /**
     * The search working mode.
     */
    public final static String                                   WORKING_MODE         = "workingMode";
    
    /**
     * The working mode that retrieve the offer price for.
     */
    public final static String                                   RETRIEVE_PRICING_FOR_MODE = "retrievePricingForMode";
    
    /**
     * The ID for subscription group that looking for replaceable offers
     */
    public final static String                                   SUBSCRIPTION_GROUP_ID = "subscriptionGroupID";
    
    /**
     * Activity name given to the product configuration context and to each
     * LoadOfferForReplaceOffer when source or target offers are loaded.
     */
    public final static String                                   NEGOTIATE_NEW_OFFER       = "NegotiateNewOffer";
    /**
     * Holds the same text as the literal key inputMapping uses to read orderActionGroupID from the
     * filter map.
     */
    public final static String                                   ORDER_ACTION_GROUP_ID     = "OrderActionGroupID";
    
     
    /**
     * Order action working mode using catalog offers
     */
    public final static String                                   CATALOG_OFFERS_CN      = "CatalogOffers";
    /**
     * Order action working mode using customer target offers
     */
    public final static String                                   EXISTING_TARGET_OFFERS_CN = "ExistingTargetOffers";
    /**
     *  Order action working mode using customer existing source offers
     */
    public final static String                                   EXISTING_SOURCE_OFFERS_CN = "ExistingSourceOffers";
    
    /**
     * Separator for every multi-value filter string: sourceOfferIDs, excludeApOffers and
     * workingMode. For example, "CatalogOffers;ExistingTargetOffers" selects two modes.
     */
    protected static final String                                DELIMITER = ";";
    
    /**
     * Request parts held by reference. initSearchNegOffersAndProductServiceObj copies these
     * references into the wrapped search during inputMapping, so the setters must be called before
     * inputMapping.
     */
    protected SelectionCriteria                                  selectionCriteria;
    protected SearchInfo                                         searchInfo;
    protected PaginationInfo                                     pagInfo;
    protected MaskInfo                                           maskInfo;
    
    /**
     * Built anew on each outputMapping call. Both output getters return it, and it stays null
     * until then.
     */
    protected SearchReplaceableOffersOutput                      searchOutput;
    /**
     * Captured at the start of inputMapping. Message mapping, locale lookups, the user id for
     * eligibility rules and DataMapper calls all depend on it.
     */
    protected IlSession                                          session;
    
    /**
     * Defaults to 1 when no expansionLevel filter is given. Values above 1 switch implemented
     * products to builder-based mapping, with optional pricing.
     */
    protected int                                                expansionLevel       = 1;
    /**
     * Mandatory customerID filter value. It is the customer passed to eligibility rules, and it is
     * the parent passed to MlCustomer lookups when it differs from customerID.
     */
    protected String                                             rootCustomerID       = null;
    /**
     * Raw semicolon-separated AP ids of source offers. Null turns off both the relation filter on
     * target offers and filterMigrateTargetOffers.
     */
    protected String                                             sourceOfferIDs       = null;
    /**
     * Raw exclude string. isOfferInExcludeList tests it for emptiness before walking the parsed
     * m_excludeApOfferList, so both are set together in inputMapping.
     */
    protected String                                             excludeApOffers      = null;
    protected OrderActionTypeTP                                  orderActionType;
    protected String                                             workingMode          = null;
    /**
     * inputMapping accepts only an empty value or ExistingSourceOffers. An empty value turns
     * pricing off in getImplementedProductsFromApOffer.
     */
    protected String                                             retrievePricingForMode  = null;
    /**
     * Display value looked up from the eligibilityCode filter. When it is set, existing target
     * offers are evaluated and kept only if their severities include this value.
     */
    protected DisplayOfferTP.DisplayOffer eligibilityVV = null;
    /**
     * Matched against the replaced-offer AP id of pending replace-offer order actions, so products
     * already changed inside this group stay selectable.
     */
    protected String                                             orderActionGroupID = null;
    /**
     * Filter name mapped to a list of filter infos. Each read below takes only the first info and
     * its first value.
     */
    protected Map conditions;
    /**
     * Defaults to true. False skips filterMigrateTargetOffers, marks catalog and target results as
     * replace-offer-only, and builds source-offer relations from product membership instead of
     * catalog relations.
     */
    protected boolean isMigrateSupported = true;
    
    /**
     * Passed to Queryagent when offers are indexed by product catalog id. Set only from the string
     * "true" (any case).
     */
    protected boolean includeExpiredOffers = false;

    /* Searchable offers service that wrapped and used */
    protected SearchNegotiatedOffersAndProductsServiceImpl       m_searchOfferObj = null;   

    /**
     * Parsed modes. Every later branch checks this set, so it must be filled by
     * isWorkingModeInfoIsValid during inputMapping.
     */
    protected Set<String>                                                     m_workingModeSet = null;
    /**
     * Slots are indexed by OfferResultIdEnum ordinal and allocated by initiateSearchResults.
     */
    protected SearchReplaceableOffersResults[]                   m_searchResult = null;
    
    /**
     * Maps each customer offer to the products grouped under it, as built by
     * getOffersFromProducts.
     */
    protected Map<ApOffer, List<ApItem>>                         m_customerSourceOffers  = null;
    protected Map<ApOffer, List<ApItem>>                         m_customerTargetOffers  = null;

    //this array will contain the source offers negotiated in existing source offers mode.
    protected NegotiatedOffer[]                                  m_negotiateSourceOffers = null;
    /**
     * Target offers after filtering. filterMigrateTargetOffers may replace the array with a
     * smaller one.
     */
    protected NegotiatedOffer[]                                  m_negotiateTargetOffers  = null;
    
    // arr of offers AP IDs that should be excluded from results.
    private String[]                                             m_excludeApOfferList    = null;

    
    //This field will contain offers severities by offer CID, set by evaluating eligibility rules on the result offers
    protected Map<String, Map<PcExpression, DisplayOfferTP.DisplayOffer>>       m_offersSeverities  = null; 
 
    /**
     * Source offers as offer nodes, filled instead of m_negotiateSourceOffers when the old NPC
     * foundation is off.
     */
    protected List<OfferNode>                                    negotiateSourceOfferNodes = null;
    /**
     * Holds the activity of the current iteration while the pre/post hooks run, so an overriding
     * hook can adjust or read it.
     */
    protected CreateImplementedOffer                             createImplementedOffer = null;
    protected LoadOfferForReplaceOffer                           loadOfferForReplaceOffer = null;

    @Override
    public MaskInfo getMaskInfo() {
        return maskInfo;
    }

    public PaginationInfo getPagInfo() {
        return pagInfo;
    }

    public SearchInfo getSearchInfo() {
        return searchInfo;
    }

    public SearchReplaceableOffersOutput getSearchOutput() {
        return searchOutput;
    }

    /**
     * Returns the same object as getSearchOutput.
     */
    public SearchReplaceableOffersOutput getSearchReplaceableOffersOutput() {
        return searchOutput;
    }

    public SelectionCriteria getSelectionCriteria() {
        return selectionCriteria;
    }

    @Override
    public void setMaskInfo(MaskInfo maskInfo) {
        this.maskInfo = maskInfo;
    }

    public void setPaginationInfo(PaginationInfo iPaginationInfo) {
        this.pagInfo = iPaginationInfo;
    }

    public void setSearchInfo(SearchInfo searchInfo) {
        this.searchInfo = searchInfo;
    }

    public void setSelectionCriteria(SelectionCriteria selectionCriteria) {
        this.selectionCriteria = selectionCriteria;
    }
    
    protected Map<ApOffer, List<ApItem>> getCustomerSourceOffers() {
        return m_customerSourceOffers;
    }

    protected void setCustomerSourceOffers(Map<ApOffer, List<ApItem>> customerSourceOffers) {
        m_customerSourceOffers = customerSourceOffers;
    }

    protected Map<ApOffer, List<ApItem>> getCustomerTargetOffers() {
        return m_customerTargetOffers;
    }

    protected void setCustomerTargetOffers(Map<ApOffer, List<ApItem>> customerTargetOffers) {
        m_customerTargetOffers = customerTargetOffers;
    }

    
    public NegotiatedOffer[] getNegotiateSourceOffers()
    {
        return m_negotiateSourceOffers;
    }

    public void setNegotiateSourceOffers(NegotiatedOffer[] negotiateSourceOffers)
    {
        this.m_negotiateSourceOffers = negotiateSourceOffers;
    }

    public NegotiatedOffer[] getNegotiateTargetOffers()
    {
        return m_negotiateTargetOffers;
    }

    public void setNegotiateTargetOffers(NegotiatedOffer[] negotiateTargetOffers)
    {
        this.m_negotiateTargetOffers = negotiateTargetOffers;
    }

    protected String[] getExcludeApOfferList() {
        return m_excludeApOfferList;
    }

    protected void setExcludeApOfferList(String[] excludeApOfferList) {
        this.m_excludeApOfferList = excludeApOfferList;
    }

    /**
     * Keyed by offer catalog ID. Null until filterOffersByEligibility runs, and also null when it
     * ran on an empty offer map.
     */
    protected Map<String, Map<PcExpression, DisplayOfferTP.DisplayOffer>> getOffersSeverities()
    {
        return m_offersSeverities;
    }

    protected void setOffersSeverities(Map<String, Map<PcExpression, DisplayOfferTP.DisplayOffer>> severities)
    {
        this.m_offersSeverities = severities;
    }
    
    public String getCustomerID() {
        return customerID;
    }
    /**
     * Reads the filter criteria into the search parameters.
     * @throws CihBaseException
     */
    @Override
    protected void inputMapping() throws CihBaseException {
        CihFilterInfo filterInfo = null;
        Object[] values;
        // Must come first: throwInvalidUsageException maps message text through this session, and
        // the validations below can throw.
        session = IlSession.getSession();
        // Without filter criteria the map is empty, so the mandatory customerID check below
        // throws.
        if(selectionCriteria!=null && selectionCriteria.getFilterCriteria() != null)
        conditions = SearchUtility.getMapForFilterInfo(selectionCriteria.getFilterCriteria());
        else
        conditions = new HashMap();
        // The wrapped search is built before any filter is read, using the request objects as they
        // stand at this point.
        initSearchNegOffersAndProductServiceObj();
        
        // Casts assume the value types the caller sends: an Integer here, Strings for ids and
        // modes, a Boolean for isMigrateSupported and an OrderActionTypeTP for orderActionType.
        if (conditions.containsKey("expansionLevel")) {
            filterInfo = (CihFilterInfo) ((ArrayList<?>) conditions.get("expansionLevel")).get(0);
            values = filterInfo.getFilterValueList();
            expansionLevel = ((Integer) values[0]).intValue();
        }
        
        if (conditions.containsKey("customerID")) {
            filterInfo = (CihFilterInfo) ((ArrayList<?>) conditions.get("customerID")).get(0);
            values = filterInfo.getFilterValueList();
            rootCustomerID = (String) values[0];
        }

        // The root customer is mandatory. A null or empty value stops the request with an
        // invalid-usage message.
        if ((rootCustomerID == null) || (rootCustomerID.length() == 0)) {
            throwInvalidUsageException(1000380);
        }
        
        // When present, a subscription group replaces the root customer as the customer whose
        // products are searched. For example, root "A" with group "S" searches S's products and
        // passes A as the parent in customer lookups.
        if (conditions.containsKey("subscriptionGroupID")) {
            filterInfo = (CihFilterInfo) ((ArrayList<?>) conditions.get("subscriptionGroupID")).get(0);
            values = filterInfo.getFilterValueList();
            customerID = (String) values[0];
        }
        
        if (conditions.containsKey("isMigrateSupported")) {
            filterInfo = (CihFilterInfo) ((ArrayList<?>) conditions.get("isMigrateSupported")).get(0);
            values = filterInfo.getFilterValueList();
            // Unboxed directly, so the filter value must be a non-null Boolean.
            isMigrateSupported = (Boolean) values[0];
        }
        
        // support sub-customer
        if ((customerID == null) || (customerID.length() == 0)) {
            customerID = rootCustomerID;
        }

        if (conditions.containsKey("sourceOfferIDs")) {
            filterInfo = (CihFilterInfo) ((ArrayList<?>) conditions.get("sourceOfferIDs")).get(0);
            values = filterInfo.getFilterValueList();
            sourceOfferIDs = (String) values[0];
        }

        if (conditions.containsKey("excludeApOffers")) {
            filterInfo = (CihFilterInfo) ((ArrayList<?>) conditions.get("excludeApOffers")).get(0);
            values = filterInfo.getFilterValueList();
            excludeApOffers = (String) values[0];
            // Split once here. For example, "11;22" becomes ["11","22"] for isOfferInExcludeList.
            setExcludeApOfferList(excludeApOffers.split(DELIMITER));
        }

        if (conditions.containsKey("orderActionType")) {
            filterInfo = (CihFilterInfo) ((ArrayList<?>) conditions.get("orderActionType")).get(0);
            values = filterInfo.getFilterValueList();
            orderActionType = (OrderActionTypeTP) values[0];
        }

        if (conditions.containsKey("workingMode")) {
            filterInfo = (CihFilterInfo) ((ArrayList<?>) conditions.get("workingMode")).get(0);
            values = filterInfo.getFilterValueList();
            workingMode = (String) values[0];
            // The validity check also fills m_workingModeSet as a side effect, so this call is
            // what enables each execution branch.
            if (!isWorkingModeInfoIsValid()) {
                throwInvalidUsageException(1000382);
            }
            
        } else {
            // A missing working mode is rejected, because without it no result set would be
            // produced.
            throwInvalidUsageException(1000381);
        }
        
        if (conditions.containsKey("retrievePricingForMode")) {
            filterInfo = (CihFilterInfo) ((ArrayList<?>) conditions.get("retrievePricingForMode")).get(0);
            values = filterInfo.getFilterValueList();
            retrievePricingForMode = (String) values[0];
            // Pricing can only be requested for existing source offers. Any other non-empty mode
            // is rejected.
            if ((retrievePricingForMode != null) && (retrievePricingForMode.length() != 0) 
                    && (!retrievePricingForMode.equals(EXISTING_SOURCE_OFFERS_CN))) {
                throwInvalidUsageException(1000383);
            }
        }
        if (conditions.containsKey("eligibilityCode")) {
            filterInfo = (CihFilterInfo) ((ArrayList<?>) conditions.get("eligibilityCode")).get(0);
            values = filterInfo.getFilterValueList();
            if (values != null && values.length > 0)
                eligibilityVV = (DisplayOfferTP.DisplayOffer) DisplayOfferTP.def.findByCode((String) values[0]);
        }
        
        if (conditions.containsKey("OrderActionGroupID")) {
            filterInfo = (CihFilterInfo) ((ArrayList<?>) conditions.get("OrderActionGroupID")).get(0);
            values = filterInfo.getFilterValueList();
            if (values != null && values.length > 0)
                orderActionGroupID = (String) values[0];
        }
        if (conditions.containsKey("includeExpiredOffers")) {
            // Read as a String and parsed with Boolean.valueOf. "TRUE" gives true, while "yes" or
            // "1" give false.
            filterInfo = (SearchFilterInfo) ((ArrayList<?>) conditions.get("includeExpiredOffers")).get(0);
            values = filterInfo.getFilterValueList();
            String value = null;
            if ((values != null) && (values.length > 0)) {
                value = (String) values[0];
            }
            if (value != null)
                includeExpiredOffers = Boolean.valueOf(value);
        }

    }

    @Override
    protected ErrorCode executeImpl() throws CihBaseException {
        // The holder receives the status of the customer product lookup. A non-success value ends
        // execution early and becomes the service result.
        ErrorCode status = ErrorCode.successCN;
        ErrorCodeHolder statusH = new ErrorCodeHolder(status);
        
        // Catalog offers come entirely from the wrapped search. Its output is read later, in
        // filterMigrateTargetOffers and outputMapping.
        if (m_workingModeSet.contains(CATALOG_OFFERS_CN)) {
            m_searchOfferObj.execute();
        }

        if (m_workingModeSet.contains(EXISTING_TARGET_OFFERS_CN)) {
            // Target flow: fetch the customer's offers, stop on a lookup error, filter them as AP
            // maps, then convert them to negotiated offers. The filters need AP data, so this
            // order is required.
            setCustomerTargetOffers(getCustomerOffers(statusH));
            if (statusH.value != ErrorCode.successCN)
                return statusH.value;
            setCustomerTargetOffers(filterExistingTargetOffers(m_customerTargetOffers));

            setNegotiateTargetOffers(mapApOffers2NegOffers(getCustomerTargetOffers()));
        }
        if (m_workingModeSet.contains(EXISTING_SOURCE_OFFERS_CN)) {
            // Makes a second product lookup. When source mode is requested, getOffersFromProducts
            // leaves out offers listed in sourceOfferIDs from both this map and the target map.
            Map<ApOffer, List<ApItem>> sourceOffers = getCustomerOffers(statusH);
            if (statusH.value != ErrorCode.successCN)
                return statusH.value;
            // The same foundation check decides, in outputMapping, which of the two source
            // representations is converted.
            if(Initializer.isOldNPCFoundation()){
                setNegotiateSourceOffers(mapApOffers2NegOffers(sourceOffers));
            } else {
                negotiateSourceOfferNodes = mapApOffers2OfferNodes(sourceOffers);
            }
        }
        // filter out target offers that would be a migration of the source offers
        if (isMigrateSupported) {
            // Runs last because it trims the wrapped search output and m_negotiateTargetOffers,
            // which exist only after the steps above.
            filterMigrateTargetOffers();
        }
        return statusH.value;

    }

    @Override
    protected Object outputMapping() throws CihBaseException {

        SearchNegotiatedOffersAndProductsOutput searchNegOfferAndProductsResult = null;
        AvailableOffer[] availableOffers = null;
        ImplementedOffer[] implementedOffers = null;
        ImplementedOffer[] customerSourceOffers = null;
        ImplementedOffer[] customerTargetOffers = null;

        // Output is rebuilt from the state that executeImpl left behind. Calling this before
        // executeImpl would find empty or null sets.
        searchOutput = new SearchReplaceableOffersOutput();
        
        // Allocates the result slots. The catalog and target slots exist even when those modes
        // were not requested.
        initiateSearchResults();

        if (m_workingModeSet.contains(CATALOG_OFFERS_CN)) {

            searchNegOfferAndProductsResult = m_searchOfferObj.getSearchOutput();
            availableOffers = searchNegOfferAndProductsResult.getSearchResults();
            // Each catalog available offer is wrapped as an implemented offer with no implemented
            // products.
            implementedOffers = mapAvailableOfferResults2ImplementedOffer(availableOffers);
            m_searchResult[OfferResultIdEnum.CatalogOffers.ordinal()].setImplementedOffers(implementedOffers);
            // The single pagInfo object is repopulated from this set's results and attached to
            // this set. The blocks below do the same for their sets.
            SearchUtility.populateCihPaginationFromResults(implementedOffers, pagInfo);
            m_searchResult[OfferResultIdEnum.CatalogOffers.ordinal()].setPaginationInfo(pagInfo);
            // The same array is set again in each block, so the output holds it as soon as any
            // mode is present.
            searchOutput.setSearchReplaceableOffersResults(m_searchResult);
        }

        if (m_workingModeSet.contains(EXISTING_TARGET_OFFERS_CN)) {
            // Converts the filtered negotiated target offers. Eligibility details are attached to
            // each offer during this conversion.
            customerTargetOffers = mapNegOffers2ImplementedOffers(getNegotiateTargetOffers(), EXISTING_TARGET_OFFERS_CN);
            m_searchResult[OfferResultIdEnum.ExistingTargetOffers.ordinal()].setImplementedOffers(customerTargetOffers);
            SearchUtility.populateCihPaginationFromResults(customerTargetOffers, pagInfo);
            m_searchResult[OfferResultIdEnum.ExistingTargetOffers.ordinal()].setPaginationInfo(pagInfo);
            searchOutput.setSearchReplaceableOffersResults(m_searchResult);  
        }
        
        if (m_workingModeSet.contains(EXISTING_SOURCE_OFFERS_CN)) {
            // Must match the branch executeImpl took, because only one of the two source fields
            // was filled.
            if(Initializer.isOldNPCFoundation()){
                customerSourceOffers = mapNegOffers2ImplementedOffers(getNegotiateSourceOffers(), EXISTING_SOURCE_OFFERS_CN);   
            } else {
               customerSourceOffers = mapOfferNodes2ImplementedOffers(negotiateSourceOfferNodes);   
            }
            m_searchResult[OfferResultIdEnum.ExistingSourceOffers.ordinal()].setImplementedOffers(customerSourceOffers);
            SearchUtility.populateCihPaginationFromResults(customerSourceOffers, pagInfo);
            m_searchResult[OfferResultIdEnum.ExistingSourceOffers.ordinal()].setPaginationInfo(pagInfo);
            searchOutput.setSearchReplaceableOffersResults(m_searchResult);
        }
  
        return searchOutput;
    }
    

    /**
     * Three filters run in this order: catalog relation to the source offers, then offers whose
     * products are all pending cease or replace, then eligibility when an eligibility code was
     * given.
     */
    protected Map<ApOffer, List<ApItem>> filterExistingTargetOffers(Map<ApOffer, List<ApItem>> i_OffersToFilter)
            throws InvalidUsageException {

        i_OffersToFilter = filterByRelevantPcOffersToOffers(i_OffersToFilter);

        i_OffersToFilter = filterPendingCeaseAndReplaceOfferProducts(i_OffersToFilter);
        
        if (this.eligibilityVV != null) {
            i_OffersToFilter = filterOffersByEligibility(i_OffersToFilter);
        }
       
        return i_OffersToFilter;
    }
    
    
    /**
     * Evaluates eligibility rules once per distinct catalog offer, stores the severities for later
     * mapping, and keeps the entries whose severities match eligibilityVV. Offers sharing a
     * catalog definition share one result.
     */
    protected final Map<ApOffer, List<ApItem>> filterOffersByEligibility(Map<ApOffer, List<ApItem>> i_OffersToFilter )
    {
        ProductOfferDefinition offerDefinition = null;
        HashMap<ApOffer, List<ApItem>> filteredOffers = new HashMap<ApOffer, List<ApItem>>();
        
        //Evaluate eligibility rules on the result offers and set severities on each offer
        setOffersSeverities(runEligibilityRulesForResultOffers(new ArrayList<ProductOfferDefinition>(mapOfferMap2OfferSet(i_OffersToFilter))));
        
        // Filter offers,  leaving only the offers with required severity
        
        for (Map.Entry<ApOffer, List<ApItem>> entry : i_OffersToFilter.entrySet())
        {
            offerDefinition =  (ProductOfferDefinition) entry.getKey().getCatalogItem();
                          
            if(compareOfferEligibilityValue(offerDefinition) )
                filteredOffers.put(entry.getKey(), entry.getValue());
        }
        return filteredOffers;
    }
    
 
    /**
     * Collapses AP offers into their catalog definitions. For example, two customer instances of
     * the same catalog offer give one definition.
     */
    private Set<ProductOfferDefinition> mapOfferMap2OfferSet(Map<ApOffer, List<ApItem>> i_Offers) 
    {
        ProductOfferDefinition offerDefinition = null;
        Set<ProductOfferDefinition> returnedOffers = new HashSet<ProductOfferDefinition>();
                
        for (Map.Entry<ApOffer, List<ApItem>> entry : i_Offers.entrySet()) 
        {
            offerDefinition = (ProductOfferDefinition) entry.getKey().getCatalogItem();
            
            returnedOffers.add(offerDefinition);
        }
        
        return returnedOffers;
    }
    
    /**
     * Returns null for a null or empty list without calling the rule service. Rules run against
     * the root customer and the session user.
     */
    private Map<String, Map<PcExpression, DisplayOfferTP.DisplayOffer>> runEligibilityRulesForResultOffers( List<ProductOfferDefinition> i_Offers)
    {   
        if(i_Offers!= null && !i_Offers.isEmpty())
        {
            String userId = session.getUserId();
            return EligibilityRuleServices.getInstance().runEligibilityRules(i_Offers, rootCustomerID, userId, null);
        }
        
        return null;
            
    }
    
    /**
     * Looks up the offer's severities by catalog ID. An offer with severities is kept only if one
     * of them equals eligibilityVV. An offer with no severities is kept only when the requested
     * value is DisplayOfferTP.EA.
     */
    private boolean compareOfferEligibilityValue(ProductOfferDefinition pcItem) 
    {
       
        Map<PcExpression, DisplayOfferTP.DisplayOffer> severityMap = getOffersSeverities().get(pcItem.getCIdVal());
        
        if(severityMap != null)
        {
            return severityMap.containsValue(eligibilityVV);
        }
        else if (eligibilityVV == DisplayOfferTP.EA)
        {
            return true;
        }
        
        return false;
    }
    
    
    /**
     * This method filters from the customer assigned offers, all the source offers that does not have target offer related to them as
     * defined in the PCOfferToOffer object.
     * i.e.
     *   Out of 3 existing offers 1,2 and 3
     *   Source offers  = 1,2
     *   1 has a related target offer (3)
     *   2 does not have target offer related
     *   The method will filter offer 2
     * @param i_Offers
     * @return Map containing all the offers that have corresponding target offer.
     */
    protected final Map<ApOffer, List<ApItem>> filterByRelevantPcOffersToOffers(Map<ApOffer, List<ApItem>> i_Offers)
            throws InvalidUsageException {

        // A new map is returned, and the input map is left unchanged.
        HashMap<ApOffer, List<ApItem>> filteredOffers = new HashMap<ApOffer, List<ApItem>>();
        HashSet<String> targetOffersCid = null;


        //no assigned offers
        if (i_Offers == null)
            return null;

        // Null means no source offer ids were given, and then every offer passes unfiltered.
        targetOffersCid = getTargetOffersCIDFromSourceOffersCID();
        if (targetOffersCid == null)
            return i_Offers;




        // Keeps only offers whose catalog item id is a target of some source offer. For example,
        // if source offer 1 has an RO relation to catalog offer X, the customer's offers of X are
        // kept and all others are dropped.
        for (Map.Entry<ApOffer, List<ApItem>> entry : i_Offers.entrySet())
            if (targetOffersCid.contains(entry.getKey().getCatalogItemIdVal()))
                    filteredOffers.put(entry.getKey(), entry.getValue());


        return filteredOffers;
    }

    /**
     * Collects the target catalog ids that the catalog relations with role RO name, across every
     * source offer id in sourceOfferIDs.
     */
    protected HashSet<String> getTargetOffersCIDFromSourceOffersCID() throws InvalidUsageException{
    	
        List<ProductOfferingRelationRoleTP.ProductOfferingRelationRole> roles = null;
        ProductOfferDefinition sourceCatalogItem = null;
        String[] sourceOffersArr = null;
        List<PcOfferToOffers> lstOfferToOffers = null;
        HashSet<String> targetOffersCid = null;
                
        roles = new ArrayList<ProductOfferingRelationRoleTP.ProductOfferingRelationRole>();
    	roles.add(ProductOfferingRelationRoleTP.RO);
        
                //source offers may hold several seperated source offer IDs.
        if (sourceOfferIDs != null)
            sourceOffersArr = sourceOfferIDs.split(DELIMITER);
        // Only reached as null when sourceOfferIDs is null, because split always returns an array.
        if (sourceOffersArr == null)
            return null;
            
            targetOffersCid = new HashSet<String>();
            
            //for each source offer get the list of the related target offers
            for (String replaceOfferID : sourceOffersArr) {
                // An id that cannot be resolved to an item stops the request with an invalid-usage
                // message naming the id.
                sourceCatalogItem = (ProductOfferDefinition) getItemFromOfferId(replaceOfferID).getCatalogItem();

                lstOfferToOffers = sourceCatalogItem.getRelevantPcOfferToOffersByRoles(roles);

                    if (!lstOfferToOffers.isEmpty())
                         for (PcOfferToOffers offerToOffers : lstOfferToOffers)
                        		targetOffersCid.add(offerToOffers.gettargetOfferCID());
            }
            // May be empty when no source offer has RO relations. Then
            // filterByRelevantPcOffersToOffers drops every offer.
            return targetOffersCid;
        }


    protected final Map<ApOffer, List<ApItem>> filterPendingCeaseAndReplaceOfferProducts(
            Map<ApOffer, List<ApItem>> i_Offers) {
        HashMap<ApOffer, List<ApItem>> filteredOffers = new HashMap<ApOffer, List<ApItem>>();
        // Keeps an offer when at least one of its products is free of pending cease or replace
        // order actions.
        for (ApOffer offer : i_Offers.keySet()) {

            if (!isAllProductsPendingCeaseOrReplaceOffer(i_Offers.get(offer)))// Filtering
                // the
                // offer
                // whose
                // ALL
                // products
                // are
                // pending
                // cease/replaceoffer
            filteredOffers.put(offer, i_Offers.get(offer));
        }

        return filteredOffers;
    }

    /**
     * This method checks if ALL the products in the offer are pending
     * cease/replaceoffer. In case one of the products is OK the method will
     * return FALSE, since if at least ONE of the products can be replaced
     * the offer is shown as an option.
     * 
     * @return boolean
     */
    protected boolean isAllProductsPendingCeaseOrReplaceOffer(List<ApItem> i_products) {
        // Starts as true, so a null or empty product list counts as fully pending and its offer is
        // dropped. The loop stops at the first product without such an order action.
        boolean isAllProductsArePendingCeaseOrReplaceOffer = true;
        
        if( i_products != null && !i_products.isEmpty() )
        {
            for (Iterator productIterator = i_products.iterator(); 
                    productIterator.hasNext();) 
                   
            {
                ApItem product = (ApItem) productIterator.next();
                if (!isProductHasPendingCeaseOrReplaceOfferOrderAction(product)) 
                { 
                        isAllProductsArePendingCeaseOrReplaceOffer = false;
                        break;
                }
            }
            
        }

        return isAllProductsArePendingCeaseOrReplaceOffer;
    }
    
    /**
     * this fuction will allocate the returned search objects.
     */
    protected void initiateSearchResults() {
        
        // Two slots for catalog and target results, and a third only when source mode is
        // requested.
        int size = 2;
        if( m_workingModeSet.contains(EXISTING_SOURCE_OFFERS_CN) )
            size = 3;
        
        m_searchResult =  new SearchReplaceableOffersResults[size];
        
        m_searchResult[OfferResultIdEnum.CatalogOffers.ordinal()] = new SearchReplaceableOffersResults();
        m_searchResult[OfferResultIdEnum.CatalogOffers.ordinal()].setOffersIdentifier(CATALOG_OFFERS_CN);
        
        m_searchResult[OfferResultIdEnum.ExistingTargetOffers.ordinal()] = new SearchReplaceableOffersResults();
        m_searchResult[OfferResultIdEnum.ExistingTargetOffers.ordinal()].setOffersIdentifier(EXISTING_TARGET_OFFERS_CN);
        
        if( m_workingModeSet.contains(EXISTING_SOURCE_OFFERS_CN) ) {
            m_searchResult[OfferResultIdEnum.ExistingSourceOffers.ordinal()] = new SearchReplaceableOffersResults();
            m_searchResult[OfferResultIdEnum.ExistingSourceOffers.ordinal()].setOffersIdentifier(EXISTING_SOURCE_OFFERS_CN);
        }
        // Replace-offer-only mode is the inverse of migrate support, and it is set only on the
        // catalog and target entries.
        m_searchResult[OfferResultIdEnum.CatalogOffers.ordinal()].setReplaceOfferOnlyMode(!isMigrateSupported);
        m_searchResult[OfferResultIdEnum.ExistingTargetOffers.ordinal()].setReplaceOfferOnlyMode(!isMigrateSupported);
    
    }
    
    
    /**
     * This function will initiate the m_searchOfferObj
     */
    protected void initSearchNegOffersAndProductServiceObj(){
        // Created through the factory and given the current request objects plus this service's
        // application and ordering contexts.
        m_searchOfferObj = (SearchNegotiatedOffersAndProductsServiceImpl)Factory.CreateAnon(SearchNegotiatedOffersAndProductsServiceImpl.class);
        m_searchOfferObj.setSelectionCriteria(this.selectionCriteria);
        m_searchOfferObj.setSearchInfo(this.searchInfo);
        m_searchOfferObj.setPagInfo(this.pagInfo);
        m_searchOfferObj.setMaskInfo(this.maskInfo);
        m_searchOfferObj.setApplicationContext(getApplicationContext());
        m_searchOfferObj.setOrderingContext(getOrderingContext());
    }
    // transform data object according to CIH data model
    private ImplementedOffer[] mapAvailableOfferResults2ImplementedOffer(AvailableOffer[] availableOffers)
    throws CihBaseException {

        // One wrapper per available offer, in the same order.
        ImplementedOffer[] implementedOfferResults = null;

        implementedOfferResults = new ImplementedOffer[availableOffers.length];

        for (int i = 0; i < availableOffers.length; i++) {
            implementedOfferResults[i] = new ImplementedOffer();
            implementedOfferResults[i].setAvailableOffer(availableOffers[i]);
        }
        return implementedOfferResults;
    }
    
    
    /**
     * Retrieve all customer offers. Returns map, in which the key is the offer
     * and the value is the list of products in the customer's offer.
     * @param oStatusH
     * @return offer->Products map
     */
    protected Map<ApOffer, List<ApItem>> getCustomerOffers(ErrorCodeHolder oStatusH) throws CihBaseException {

        Set<ApItem> customerProducts = null;
        // The partition key is derived from this service and passed to the product lookup.
        int partition_key = ApPartitionHooks.generatePartitionKey(this);

        // Reads products where customerID has role OW, as of ApDatetime.adjustedMaxDate. The
        // lookup reports failure through the holder.
        customerProducts = ApController.getProductsByCustomer(customerID, CustomerRoleTP.OW,
                ApDatetime.adjustedMaxDate, false, partition_key, oStatusH);
        if (oStatusH.value == ErrorCode.successCN) {
            return getOffersFromProducts(customerProducts);
        }
        // Null only on lookup failure, and the caller checks the holder before using the result.
        return null;
    }

    /**
     * mapping map with offer and list of products by products list.
     * @param i_products
     * @return map of offer and list of products.
     */
    protected Map<ApOffer, List<ApItem>> getOffersFromProducts(Set<ApItem> i_products) {
        // Groups products by their root offer. Products whose offer is excluded are skipped. So
        // are products whose offer is listed in sourceOfferIDs, while source mode is requested.
        // For example, p1 and p2 under O1 and p3 under O2, with "O2" excluded, give {O1:[p1,p2]}.
        HashMap<ApOffer, List<ApItem>> offerResults = new HashMap<ApOffer, List<ApItem>>();
        ApOffer offer = null;
        List<ApItem> productList = null;
        List<ApItem> existingProductList = null;

        for (ApItem product : i_products) {
            offer = product.getRootOffer();
            if (!isOfferInExcludeList(offer.getAPId())
                    && !(m_workingModeSet.contains(EXISTING_SOURCE_OFFERS_CN) && isOfferAlreadyExistInSource(offer.getAPId()))) {

                // Grouping depends on ApOffer equality, so products with the same root offer land
                // in one list.
                if (!offerResults.containsKey(offer)) {

                    productList = new ArrayList<ApItem>();
                    productList.add(product);
                    offerResults.put(offer, productList);
                } else {

                    existingProductList = offerResults.get(offer);
                    existingProductList.add(product);
                }
            }
        }
        return offerResults;
    }

    /**
     * search to see if the product has associated order action that is a CEASE
     * OA or Pending Replace Offer OA's. In case the product has a replace offer
     * pending order activity, need to check if the product was activated using
     * Replace Offer operation of the same order (OR status) and only in this
     * case the product should be displayed as a commited change.
     */
    protected boolean isProductHasPendingCeaseOrReplaceOfferOrderAction(ApItem product) {

        // A product counts as blocked when its own order action is a cease. It also counts as
        // blocked when any pending order action on it is part of a replace offer, except when the
        // product is in OR state and that action replaces the offer named by orderActionGroupID.
        OaNameGroup oaNameGroup = null;
        List<OmOrderAction> pendingOrderActions = null;

        // product is OH (OH are not transactional)
        if (product.getVersionStateVal() == APStateTP.AS) {
            // Products in AS state are never blocked, even if order actions are pending on them.
            return false;
        }
        oaNameGroup = OaNameGroup.getInstance();
        if (oaNameGroup.isCeaseOA(product.getOrderActionVal().getOrderTypeNameVal())) {
            return true;
        }
        // search all Pending order action, not take into account o filter.
        pendingOrderActions = ApManager.getPendingOAs(product.getAPId());

        for (OmOrderAction oa : pendingOrderActions) {

            if (oa.isPartOfReplaceOffer()) {
                // in case we have Replace Offer OA order
                // and still has OR status (hasn't
                // been commited), the
                // product should be taken into account
                // for results.
                if (product.getVersionStateVal() != APStateTP.OR ||
                        !oa.getReplacedOfferApIDVal().equals(orderActionGroupID)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Loads each non-ceased AP offer as a negotiated offer through a replace-offer loader
     * configured for the customer. Failure on any offer aborts the whole search with a runtime
     * exception.
     */
    private NegotiatedOffer[] mapApOffers2NegOffers(Map<ApOffer, List<ApItem>> i_Offers) {
        MlCustomer cust = null;
        Customer dynCust = null;
        ReplaceOfferLoader loader = null;
        NegotiatedOffer[] negOffers = null;
        Set<NegotiatedOffer> negotiatedOffers = new HashSet<NegotiatedOffer>();


        ProductConfigurationContext productConfCtx = ProductConfigurationContext.create();

        // The parent id is passed only when the searched customer differs from the root customer.
        cust = MlCustomer.GetCustomerByIDs(customerID, rootCustomerID.equals(customerID) ? null : rootCustomerID, null, null);
        dynCust = new Customer();
        DataMapper.map(session, cust, dynCust);

        productConfCtx.setCustomer(dynCust);
        productConfCtx.setOrderActionType(ActionTypeTP.CH); // There is no
        // "search replaceable offer"
        // action type. use change
        // instead.
        productConfCtx.setCurrency(dynCust.getcurrency());
        productConfCtx.setSaleChannel(session.getsalesChannel());
        productConfCtx.setActivityName(NEGOTIATE_NEW_OFFER);
        // Compatibility checking is turned off for this loading context.
        productConfCtx.setOrderMode(DynOrderModeTP.DE);
        productConfCtx.setCheckCompatibility(false);

        loader = ReplaceOfferLoader.createLoader(productConfCtx, cust);
        for (ApOffer apOffer : i_Offers.keySet()) {
            try {
                // Offers with status CE are left out of the negotiated set.
                if (apOffer.getItemStatusVal() != APStatusTP.CE)
                    negotiatedOffers.add(loader.initializeNegotiatedOfferFromApOffer(apOffer, false));

            } catch (DynamicProductCreationException e) {
                // offer can't be initialized
                throw new CoreRuntimeException("failed to initialize offer with AP ID = " + apOffer.getAPId());
            }
        }

        // The set collapses equal negotiated offers, and the resulting array has no defined order.
        negOffers = negotiatedOffers.toArray(new NegotiatedOffer[negotiatedOffers.size()]);

        return negOffers;
    }
    
    
    
    //create offerNode instead of neg offer.
    private List<OfferNode> mapApOffers2OfferNodes(Map<ApOffer, List<ApItem>> i_Offers) {
        MlCustomer cust = null;
        List<OfferNode> negOffers = new ArrayList<OfferNode>();
        OfferNode srcOffer = null;
        
        cust = MlCustomer.GetCustomerByIDs(customerID, rootCustomerID.equals(customerID) ? null : rootCustomerID, null,
                null);

        for (ApOffer apOffer : i_Offers.keySet()) {
            loadOfferForReplaceOffer = (LoadOfferForReplaceOffer) Factory.CreateAnon(LoadOfferForReplaceOffer.class);
            loadOfferForReplaceOffer.setActivityName(NEGOTIATE_NEW_OFFER);
            loadOfferForReplaceOffer.setApOffer(apOffer);
            loadOfferForReplaceOffer.setCustomer(cust);
            loadOfferForReplaceOffer.setNewOffer(false);
            // Hooks run around execute. The loader field already holds this iteration's offer and
            // customer.
            preLoadOfferForReplaceOfferHook();
            loadOfferForReplaceOffer.execute();
            postLoadOfferForReplaceOfferHook();
            srcOffer = loadOfferForReplaceOffer.getOfferNode();
            if (!srcOffer.getProducts().isEmpty()) {
                negOffers.add(srcOffer);
            }
        }

        return negOffers;
    }
    
    /**
     * Maps negotiated offers into implemented offers. For source offers it adds relations to
     * possible target offers, and when target mode is requested it adds eligibility details.
     */
    private ImplementedOffer[] mapNegOffers2ImplementedOffers(NegotiatedOffer[] negOffers, String existingOffers) {

        ImplementedOffer[] offers = null;
        int i = 0;
        ImplementedOffer implOffer = null;
        Map contextMap = new HashMap();

        // The context map is registered with DataMapper before it is filled, so the keys put below
        // affect the DataMapper.map calls in this method.
        DataMapper.setMapContexts(contextMap);

        // Above the configured maximum, only top-level data is mapped. For example, with a maximum
        // of 20, a list of 25 offers sets mapTopLevelOnly. A list of 20 removes the flag left by
        // an earlier call.
        if(negOffers.length>Initializer.getMaximumOfferNumberForConfigurationRetrieval())
            contextMap.put("mapTopLevelOnly",true);
        else
            contextMap.remove("mapTopLevelOnly");

        offers = new ImplementedOffer[negOffers.length];
        // Get offer for each product
        Map<String, Set<ProductOfferDefinition>> productOffersMap = Queryagent.getOffersIndexedByProductCID(includeExpiredOffers);
        for (NegotiatedOffer offer : negOffers) {
            
            // The migrate flag is written into the mapping context for each offer, before that
            // offer is mapped.
            if(!isMigrateSupported){
                contextMap.put("isMigrateSupported", false);
            }else{
                contextMap.put("isMigrateSupported", true);
            }
            
            implOffer = new ImplementedOffer();
            DataMapper.map(session, offer, implOffer);
            // build offer relations only for existing source offers
            if (existingOffers.equals(EXISTING_SOURCE_OFFERS_CN)) {
                // If Migrate Offer is not supported, relationship is using all the offers to which
                // product in this source offer exists
                if (!isMigrateSupported) {
                    // Any catalog offer containing one of this source offer's main products
                    // becomes a possible target. A set avoids duplicate relations when products
                    // share offers.
                    Set<ProductOfferDefinition> targetOffersByProduct = new HashSet<ProductOfferDefinition>();
                    //get all the offers to which each product in this source offer belongs to
                    for (NegotiatedProduct node : offer.getProducts()) {
                        // Reads the catalog id of each product's main product node.
                        String prodCatID = ((DynamicProduct) node.getProductRoot().getMainProduct().getProductNode())
                                .getProductDefinition().getCatalogItem().getcatalogID();
                        Set<ProductOfferDefinition> offersOfProduct = productOffersMap.get(prodCatID);
                        if (offersOfProduct != null)
                            targetOffersByProduct.addAll(offersOfProduct);
                    }
                    //create list of offer relations based on the offers retrieved above.
                    List<OrderingCatalogOfferRelation> targetOfferRelations = new ArrayList<OrderingCatalogOfferRelation>();
                    for (ProductOfferDefinition pcoffer : targetOffersByProduct) {
                        //create offer relation
                        OrderingCatalogOfferRelation offerRel = new OrderingCatalogOfferRelation();
                        // setting relation ID
                        String relID = pcoffer.getCIdVal();
                        // The relation id is built from the catalog id plus the catalog version,
                        // while the related offer id below uses only the catalog id.
                        int relVer = pcoffer.getVersionIdVal();
                        OrderingCatalogOfferRelationID offerRelID = new OrderingCatalogOfferRelationID();
                        OPCEntityIDBaseAssist.setOPCMasterID(offerRelID, relID, String.valueOf(relVer));
                        offerRel.setRelationID(offerRelID);
                        // setting relation details info
                        OrderingCatalogOfferRelationDetails offerRelDetails = new OrderingCatalogOfferRelationDetails();
                        offerRelDetails.setDescription(new OrderingCatalogOfferRelationDescriptionRVT(relID, pcoffer
                                .getDescTextByPurposeAndLang(null, null)));
                        // Every built relation gets role RO, with its text decoded in the session
                        // locale.
                        offerRelDetails.setRole(new OrderingCatalogOfferRelationRoleRVT(ProductOfferingRelationRoleTP.RO
                                .getCode(), ProductOfferingRelationRoleTP.RO.getDecode(session.getLocale())));
                        // only the related offer ID is set
                        OrderingCatalogOfferID catOfferID = new OrderingCatalogOfferID();
                        EntityIDBaseAssist.setOMSMasterId(catOfferID, relID);
                        offerRelDetails.setRelatedOfferIDs(new OrderingCatalogOfferID[] { catOfferID });
                        offerRel.setRelationDetails(offerRelDetails);
                        targetOfferRelations.add(offerRel);
                    }
                    //add created relations to offers
                    implOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferDetails().setRelationsToOffers(targetOfferRelations
                            .toArray(new OrderingCatalogOfferRelation[targetOfferRelations.size()]));
                } else {
                    // With migrate support, the relations come from the catalog offer's own
                    // defined relations.
                    Map<String, OrderingCatalogOfferRelation> cihOfferRelByRelID = ProductConfigurationMapper.getInstance()
                            .createOfferRelations(offer.getPcOffer());
                    implOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferDetails().setRelationsToOffers(cihOfferRelByRelID
                            .values().toArray(new OrderingCatalogOfferRelation[cihOfferRelByRelID.size()]));
                }
            }
            // Setup the eligibility data on available offer level only in existing target offers mode
          
            if ( m_workingModeSet.contains(EXISTING_TARGET_OFFERS_CN)) {
                // The check is on the requested modes, not on existingOffers. When both existing
                // modes are requested, source offers also get eligibility details.
                setEligibilityInfo2AvailableOffer(implOffer.getAvailableOffer());
            }
            // set the right "available operation" for products of this source offer
            ReplaceOfferMapper.setReplaceOfferAvailableOper4ProductsInSourceOffer(null, implOffer,
                    offer, null);
            offers[i] = implOffer;
            i++;
            
        }
        return offers;
    }

    /**
     * Calculate and set Eligibility data for provided Available offer
     * @param i_availableOffer
     */
    private void setEligibilityInfo2AvailableOffer(AvailableOffer i_availableOffer)
    {
        // Combines the offer's catalog ID with the stored severities to form eligibility details,
        // then stores the most severe value and the full results on the available offer.
        EligibilityMapper.CihEligibilityDetails cihEligibilityDetails = null;
        List<EligibilityRuleServices.EligibilityDetails> eligibilityDetailsList = null;
        String offerCID = null;
        
        //Retrieve  the Offer CATALOG ID
        offerCID = (OPCEntityIDBaseAssist.getOPCCatalogID(i_availableOffer.getCatalogOffer().getCatalogOfferID()));
        //Retrieve list of eligibility information objects
        eligibilityDetailsList = EligibilityRuleServices.getInstance().formCheckEligibilityData(offerCID,  getOffersSeverities(), true);
        //Convert eligibility data to CIH level class object
        cihEligibilityDetails = EligibilityMapper.getInstance().getCihEligibilityValues(eligibilityDetailsList);
        
        //set eligibility data in CIH level available offer
        i_availableOffer.setEligibilityValue(cihEligibilityDetails.getSevereEligibilityVV());
        i_availableOffer.setEligibilityResults(cihEligibilityDetails.getResults());

    }

    /**
     * transform java data object to CIH object structure.
     * @param i_apOffers map key-offer value-products list.
     * @return the ImplementedOffers from the Aps items
     */
    protected ImplementedOffer[] mapApOffers2ImplementedOffers(Map<ApOffer, List<ApItem>> i_apOffers) 
        throws CihBaseException {
        // Returns null rather than an empty array when the map is empty. Otherwise it builds one
        // implemented offer per AP offer, each with an available offer expanded to expansionLevel.
        ImplementedOffer[] implementedOffers = null;
        ImplementedOffer impOffer = null;
        ImplementedProductMapper prodMapper = null;

        ImplementedProduct[] implementedProducts = null;

        int i = 0;
        AvailableOffer availOffer = null;
        ProductConfigurationMapper pcMapper = null;
        ProductConfigurationMapper.BuildAvailableOfferInput availableOfferInput = null;

        prodMapper = ImplementedProductMapper.getInstance();
        pcMapper = ProductConfigurationMapper.getInstance();
        if (i_apOffers.size() == 0)
            return implementedOffers;
        implementedOffers = new ImplementedOffer[i_apOffers.size()];
        for (ApOffer offer : i_apOffers.keySet()) {
            impOffer = prodMapper.buildImplementedOffer(offer);
             
            availableOfferInput = new ProductConfigurationMapper.BuildAvailableOfferInput((ProductOfferDefinition)offer.getCatalogItem());
            availableOfferInput.setExpansionLevel(this.expansionLevel);

            availOffer = pcMapper.createAvailableOffer(availableOfferInput);            
            impOffer.setAvailableOffer(availOffer);
            
            implementedProducts = this.getImplementedProductsFromApOffer(i_apOffers.get(offer), 
            			availOffer.getChildAvailableProducts());
                impOffer.setChildImplementedProducts(implementedProducts);
                implementedOffers[i] = impOffer;
                i++;
            }
        
        
        
        return implementedOffers;
    }

    /**
     * This method gets a list of ApItem of REST implemented products and 
     * returns a list of ImplementedProduct
     * 
     * @param i_products
     * @param i_availableProducts
     * @return array of implemented products
     * @throws InvalidUsageException 
     */
    protected ImplementedProduct[] getImplementedProductsFromApOffer(List<ApItem> i_products,
            AvailableProduct[] i_availableProducts) throws InvalidUsageException {

        // Each product is matched to its available product through its relation id. The result
        // array has the same order and length as the product list.
        ImplementedProduct[] implementedProducts = new ImplementedProduct[i_products.size()];
        ImplementedProductMapper.BuildImplementedProductIO impProductBuilder = null;
        int i = 0;
        ReplaceOfferOperationRVT selectedROOperation = null;
        ImplementedProductMapper prodMapper = ImplementedProductMapper.getInstance();
        Map<String, AvailableProduct> mapAvailableProducts = null;
        String relationId = null;
        
       
        mapAvailableProducts = new HashMap<String, AvailableProduct>();
        for( AvailableProduct itr_AvaliableProduct : i_availableProducts )
        {
          relationId = itr_AvaliableProduct.getAvailableProductID();
          // Later duplicates of an available product id overwrite earlier ones in the index.
          mapAvailableProducts.put(relationId, itr_AvaliableProduct);
        }
            
        for (ApItem item : i_products) {
            selectedROOperation = getReplceOfferOperFromProduct(item);
            // Null when no available product has this relation id, and then the product is mapped
            // without one.
            AvailableProduct curAvailProd = mapAvailableProducts.get(item.getRelationIdVal());

            // Only For retrieve price for implemented product for assigned offers and in case expansion level is more then 1
            if (expansionLevel > 1) {
                // Builder path for expansion levels above 1. Pricing stays on only when a
                // retrieve-pricing mode was supplied.
                impProductBuilder = new ImplementedProductMapper.BuildImplementedProductIO(item, null, item
                        .getOrderActionVal(), null, false);
                // pricing is retrieved only when a retrieve pricing mode was given
                if (retrievePricingForMode == null || retrievePricingForMode.length() == 0)
                    impProductBuilder.setRetrievePricing(false);
                impProductBuilder.setAvailableProduct(curAvailProd);
                implementedProducts[i] = prodMapper.buildImplementedProduct(impProductBuilder);
            } else {
                // expansion level 1 or less
                implementedProducts[i] = prodMapper
                        .buildImplementedProductRecursivelyForAssignedItem(item, null, null);
                implementedProducts[i].setAvailableProduct(curAvailProd);
            }
            // Replace-offer info is attached only to products already pending a cease or replace.
            if (selectedROOperation != null) {
                implementedProducts[i].setReplaceOfferInfo(new ReplaceOfferInfo());
                implementedProducts[i].getReplaceOfferInfo().setSelectedReplaceOfferOperation(
                        selectedROOperation);
            }
            i++;
        }
        return implementedProducts;
    }

    /**
     * build RO available operation based on the product.
     * @param product
     * @return null in case the product can't be processed (OH product, no
     *         pending cease or replace offer OA), otherwise the pending cease
     *         (PC) or pending replace (PR) operation
     */
    protected ReplaceOfferOperationRVT getReplceOfferOperFromProduct(ApItem product) {
        // Uses the same checks as isProductHasPendingCeaseOrReplaceOfferOrderAction, but ignores
        // orderActionGroupID. Any pending replace-offer action yields PR, a cease order action
        // yields PC, and AS-state products yield null.
        OaNameGroup oaNameGroup = null;
        List<OmOrderAction> pendingOrderActions = null;
        Locale local = null;
        // product is OH (OH are not transactional) - even if the product has
        // pending order action
        if (product.getVersionStateVal() == APStateTP.AS) {
            return null;
        }
        oaNameGroup = OaNameGroup.getInstance();
        local = session.getLocale();

        if (oaNameGroup.isCeaseOA(product.getOrderActionVal().getOrderTypeNameVal())) {
            return new ReplaceOfferOperationRVT(ReplaceOfferOperTP.PC.getCode(),
                    ReplaceOfferOperTP.PC.getDecode(local));
        }
        // search all Pending order action, not take into account o filter.
        pendingOrderActions = ApManager.getPendingOAs(product.getAPId());

        for (OmOrderAction oa : pendingOrderActions) {

            if (oa.isPartOfReplaceOffer()) {
                return new ReplaceOfferOperationRVT(ReplaceOfferOperTP.PR.getCode(),
                        ReplaceOfferOperTP.PR.getDecode(local));
            }
        }
        return null;
    }
    

    /**
     * An empty exclude string means nothing is excluded. Matching is exact, so entries must not
     * carry spaces.
     */
    protected boolean isOfferInExcludeList(String i_offerApId) {
        if ((excludeApOffers == null) || (excludeApOffers.length() == 0)) {
            return false;
        }

        for (String excludeOffer : m_excludeApOfferList) {
            if (excludeOffer.equals(i_offerApId))
                return true;
        }

        return false;
    }

    /**
     * Splits sourceOfferIDs on each call and matches by exact equality. A null list never matches.
     */
    protected boolean isOfferAlreadyExistInSource(String i_apId)
    {
      boolean isExist  = false;
      if(sourceOfferIDs == null)
        return isExist;
        
      String[] arrSourceOfferIds = sourceOfferIDs.split(DELIMITER);
      for(String offerId : arrSourceOfferIds)
        {
            if(offerId.equals(i_apId))
            {
                isExist  = true;
                break;
            }
        }
      return isExist;
    }
    
    /**
     * Rebuilds the mode set from scratch. Duplicates collapse, and an unknown mode returns false
     * at once. For example, "CatalogOffers;Foo" fails after adding CatalogOffers.
     */
    protected boolean isWorkingModeInfoIsValid() {
        String[] workingModeArray = workingMode.split(DELIMITER);
        m_workingModeSet = new HashSet<String>();
        for (String mode : workingModeArray) {
            if ((!mode.equals(CATALOG_OFFERS_CN)) && (!mode.equals(EXISTING_TARGET_OFFERS_CN))
                    && (!mode.equals(EXISTING_SOURCE_OFFERS_CN))) {
                return false;
            }
            m_workingModeSet.add(mode);
        }

        return true;
    }
    
    private ApItem getItemFromOfferId(String i_replaceOfferID)throws InvalidUsageException{
        ApItem item = null;
        ErrorCodeHolder oErr = new ErrorCodeHolder();
        // Resolves the AP item as of the maximum time. A lookup error or a missing item raises an
        // invalid-usage message naming the id.
        item = ApController.getItemByDate(i_replaceOfferID, DateTime.getMaxTime(), oErr);
        if (oErr.value != ErrorCode.successCN || item == null) {
            throwInvalidUsageException(1000193, new Object[]{i_replaceOfferID}, oErr.value);
        }
        return item;
    }
    
    private void throwInvalidUsageException(int msgId) throws InvalidUsageException
    {
        // Builds the localized text for the message id through the session and throws it as an
        // InvalidUsageException.
        Message message = new Message();
        IlMessage msg = new IlMessage(msgId);
        DataMapper.map(session, msg, message);
        throw new InvalidUsageException(message.getMessageText());
    }

    private void throwInvalidUsageException(int msgId, Object[] parameters, ErrorCode errorCode) throws InvalidUsageException {
        Message message = new Message();
        // Same as above, with parameters substituted into the message text.
        IlMessage msg = new IlMessage(msgId, parameters, true);
        DataMapper.map(session, msg, message);
        throw new InvalidUsageException(message.getMessageText());

    }
    // Keeps only target offers sharing a product with the source offers, when the source products are pending reestablish
    private void filterMigrateTargetOffers(){
        
        ApOffer sourceAPOffer = null;
        String []sourceOffersArr = null;
        // Nothing to compare against without source offers. Blank lists also return below.
        if (sourceOfferIDs == null) {
            return;
        }
        sourceOffersArr = sourceOfferIDs.split(DELIMITER);
        HashSet<String> sourceProductCatIDSet = new HashSet<String>();
        // Becomes true only when a non-ceased source product is an AC product in OR state under a
        // reestablish order action.
        Boolean runFilterFlag = false;
        if(sourceOfferIDs.trim().equals("")){
            return;
        }
        ErrorCodeHolder err = new ErrorCodeHolder();
        for(String sourceOfferID : sourceOffersArr){
            // Blank entries, such as the gap in "A;;B", are skipped.
            if(sourceOfferID.trim().equals("")){
                continue;
            }            
            sourceAPOffer = (ApOffer) ApController.getItemByDate(sourceOfferID, DateTime.getMaxTime(), err);
            if (sourceAPOffer == null || err.value != ErrorCode.successCN) {
                // A source id that does not resolve to an assigned offer aborts the search with a
                // runtime exception.
                throw new CoreRuntimeException("Assigned Offer with id=" + sourceOfferID + " not found");
            }
            //Loop over the mainComponents in source based on status possible values
            for (Iterator mainComponentItr = sourceAPOffer.getProductsAllStatus().iterator(); mainComponentItr.hasNext();) {
                ApItem mainComponent = (ApItem)mainComponentItr.next();
                // Every non-ceased main product must be AC, in OR state and under a reestablish
                // order action. Any other non-ceased product ends the method with no filtering at
                // all. Ceased products add their definition id too.
                if (!APStatusTP.CE.getCode().equals(mainComponent.getItemStatusVal().getCode())) {
                    if (APStatusTP.AC.getCode().equals(mainComponent.getItemStatusVal().getCode())) {
                        if ((mainComponent.getVersionStateVal().getCode().equals(APStateTP.OR.getCode())) &&
                                ((OaNameGroup.getInstance().isReestablishOA(mainComponent.getOrderActionType())))) {
                            runFilterFlag = true;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                sourceProductCatIDSet.add(mainComponent.getProductDefinitionIdVal());
            }
        }
        //filter only if at least one source product is pending reestablish
        if(!runFilterFlag){
            return;
        }
        if (m_workingModeSet.contains(CATALOG_OFFERS_CN)) {
            // Replaces the wrapped search's results in place. outputMapping later reads the
            // trimmed array from the same output object.
            SearchNegotiatedOffersAndProductsOutput searchNegOfferAndProductsResult = m_searchOfferObj.getSearchOutput();
            AvailableOffer[] targetOff = searchNegOfferAndProductsResult.getSearchResults();
            List<AvailableOffer> filteredTargetOff = new ArrayList<AvailableOffer>();
            for(int index = 0; index < targetOff.length; index++){
                AvailableProduct []targetProducts = targetOff[index].getChildAvailableProducts();
                // An offer is kept as soon as one of its top-level catalog products matches a
                // source product definition id.
                for(int proIndex = 0; proIndex < targetProducts.length; proIndex++){
                    if(sourceProductCatIDSet.contains(targetProducts[proIndex].getTopLevelCatalogProduct().getCatalogProductID().getCatalogProductID())){
                        filteredTargetOff.add(targetOff[index]);
                        break;
                    }
                }
            }
            AvailableOffer [] tempAvailOffers = new AvailableOffer[filteredTargetOff.size()];
            tempAvailOffers = filteredTargetOff.toArray(tempAvailOffers);
            searchNegOfferAndProductsResult.setSearchResults(tempAvailOffers);
        }
        if (m_workingModeSet.contains(EXISTING_TARGET_OFFERS_CN)) {
            // keep only target offers that have a product of the source offers
            List<NegotiatedOffer> filteredNegoTargetOff = new ArrayList<NegotiatedOffer>();
            // Same rule for existing target offers, matching the catalog id of each product's main
            // product node.
            for (int offrIndex = 0; offrIndex < m_negotiateTargetOffers.length; offrIndex++) {
                for (NegotiatedProduct negoProduct: m_negotiateTargetOffers[offrIndex].getProducts()){
                    String targetProdCatID =
                        ((DynamicProduct)negoProduct.getProductRoot().getMainProduct().getProductNode()).getProductDefinition()
                                .getCatalogItem().getcatalogID();
                    if (sourceProductCatIDSet.contains(targetProdCatID)) {
                        filteredNegoTargetOff.add(m_negotiateTargetOffers[offrIndex]);
                        break;
                    }
                }
            }
            NegotiatedOffer[] tempNegoOff = new NegotiatedOffer[filteredNegoTargetOff.size()];
            tempNegoOff = filteredNegoTargetOff.toArray(tempNegoOff);
            m_negotiateTargetOffers = tempNegoOff;
        }
    }
    
  /**
   * Maps offer nodes through a new CreateImplementedOffer each time, with attributes and charge
   * infos turned off. Relations come from each catalog offer's defined relations.
   */
  private ImplementedOffer[] mapOfferNodes2ImplementedOffers(List<OfferNode> negotiatedOffers) {
        
        ImplementedOffer implementedOffer = null;
        ImplementedOffer[] implementedOfferArray = new ImplementedOffer[negotiatedOffers.size()];
        int index = 0;
        // Above the configured maximum, every main node is set to handle only its top level before
        // mapping. For example, with a maximum of 20, a list of 21 nodes triggers this.
        boolean topLevelOnly = negotiatedOffers.size() > Initializer.getMaximumOfferNumberForConfigurationRetrieval();

        for (OfferNode offerNode : negotiatedOffers) {
            
            if(topLevelOnly){
                for(NPCMainNode mainNode : offerNode.getProducts()){
                    mainNode.setHandleTopLevelOnly(true);
                }
            }

            createImplementedOffer = (CreateImplementedOffer) Factory.CreateAnon(CreateImplementedOffer.class);
            createImplementedOffer.setOfferNode(offerNode);
            createImplementedOffer.setMapAttributes(false);
            createImplementedOffer.setMapChargeInfos(false);
            // Hooks run around execute. The createImplementedOffer field holds this iteration's
            // activity while they run.
            preCreateImplementedOfferHook();
            createImplementedOffer.execute();
            postCreateImplementedOfferHook();
            implementedOffer = createImplementedOffer.getImplOffer();
           
            // using all relations
            Map<String, OrderingCatalogOfferRelation> cihOfferRelByRelID = ProductConfigurationMapper.getInstance()
                    .createOfferRelations(offerNode.getPcOffer());
            implementedOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferDetails().setRelationsToOffers(cihOfferRelByRelID
                    .values().toArray(new OrderingCatalogOfferRelation[cihOfferRelByRelID.size()]));
            implementedOfferArray[index] = implementedOffer;

            index++;
        }
        return implementedOfferArray;
    }
  
  /**
   * Empty here. A subclass can override it to adjust createImplementedOffer before it executes.
   */
  protected void preCreateImplementedOfferHook() {
  }

  protected void postCreateImplementedOfferHook() {
  }
  
  /**
   * Empty here. A subclass can override it to adjust loadOfferForReplaceOffer before it executes.
   */
  protected void preLoadOfferForReplaceOfferHook() {
  }

  protected void postLoadOfferForReplaceOfferHook() {
  }
}
