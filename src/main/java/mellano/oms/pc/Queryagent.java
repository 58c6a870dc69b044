package mellano.oms.pc;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.RE;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.FilterTypeIndicatorTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.osact.foundation.OmsalesChannelRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Query agent of the product catalog. It answers the catalog questions of the rest of the server
 * from the catalog objects that the loading has put in the object cache, keeps the maximal versions
 * of catalog items and relations, and holds the catalog settings that PCInitializer gives it.
 */
public abstract class Queryagent extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject
{
    private static final Log _log = LogManagerFactory.get().find(Queryagent.class);

    // settings given by PCInitializer
    public static boolean LoadCatalog = true;
    public static boolean PerformDump = false;
    public static String DumpFileName = null;
    public static String DumpFilePath = null;
    public static boolean ms_stopServerAtAnyError = false;
    public static boolean ms_ignoreDataIntegrityErrors = false;
    public static DomainXmlModeEnum ms_domainXmlMode = null;
    public static List ms_itemTypesWithProperties = new ArrayList();
    public static LoadPCModeEnum ms_loadPCitemsMode = null;
    public static ObtainPCModeEnum ms_obtainMode = null;
    public static boolean ms_specificVerUseDataMaps = false;
    public static int ms_maximumFilteredOffers = Integer.MAX_VALUE;
    public static boolean BusItemWithContext = false;
    /** The sales channels whose catalog data is loaded, quoted and separated by commas; empty for all. */
    public static String channelCodes = "";
    public static boolean isLoadPopularPCItemsEnabled = false;
    public static boolean isOptimum = false;
    public static int maximumPCItemsToLoad = 0;
    public static boolean isRelevantSubRelsCacheCreationMultithreaded = false;
    public static int ms_NumOfThreadToCreateRelevantSubRelsCache = 1;
    /** Set while the catalog is read from the database. */
    public static boolean ms_PcDbLoadingProcess = false;
    /** Domains whose parent or abstract domain is resolved once the whole catalog is read. */
    public static List ms_undetemineParentDoms = Collections.synchronizedList(new ArrayList());
    public static List ms_undetermineAbsDoms = Collections.synchronizedList(new ArrayList());
    /** A property id, value and template given as "id[value]template": group 1 is the id. */
    public static final RE propertyIdValueTmplDomainPT = new RE("^([^\\[]*)\\[([^\\]]*)\\](.*)$");

    private static Boolean useIDsInRules = Boolean.FALSE;
    private static final Map<String, Integer> catalogItemMaxVersions = new ConcurrentHashMap<String, Integer>();
    private static final Map<String, Integer> relationMaxVersions = new ConcurrentHashMap<String, Integer>();
    private static final Map<IlSession, BrowserInput> sessionFilters = new java.util.WeakHashMap<IlSession, BrowserInput>();
    private static Queryagent theAgent = null;

    private final Map<Integer, Integer> quickActionVersions = new ConcurrentHashMap<Integer, Integer>();

    /** The one query agent of the server, created on first use. */
    public static synchronized Queryagent getPCQueryAgentObject() {
        if (theAgent == null)
            theAgent = Factory.CreateAnon(Queryagent.class);
        return theAgent;
    }

    /** Logs the failure and stops the server start: the catalog cannot be used. */
    public static void catalogShutdown(String msg, Exception e) {
        _log.error(msg + (e != null ? ": " + e.getMessage() : ""));
        throw new mellano.epi.error.EpiIllegalStateException(msg);
    }

    public static boolean getPerformDump() {
        return PerformDump;
    }

    public static boolean getUseIDsInRules() {
        return useIDsInRules != null && useIDsInRules.booleanValue();
    }

    public static void setUseIDsInRules(Boolean val) {
        useIDsInRules = val;
    }

    // ---------------- maximal versions ----------------

    public static Integer getCatalogItemMaxVersion(String cid) {
        return cid == null ? null : catalogItemMaxVersions.get(cid);
    }

    public static void putCatalogItemMaxVersion(String cid, Integer version) {
        if (cid != null && version != null)
            catalogItemMaxVersions.put(cid, version);
    }

    public static void putCatalogItemMaxVersion(String cid, int version) {
        putCatalogItemMaxVersion(cid, Integer.valueOf(version));
    }

    public static Integer getRelationMaxVersion(String relationId) {
        return relationId == null ? null : relationMaxVersions.get(relationId);
    }

    public static void putRelationMaxVersion(String relationId, Integer version) {
        if (relationId != null && version != null)
            relationMaxVersions.put(relationId, version);
    }

    public static void putRelationMaxVersion(String relationId, int version) {
        putRelationMaxVersion(relationId, Integer.valueOf(version));
    }

    // ---------------- quick action versions ----------------

    public Integer quickActionIdAndVersionMapGetVersionById(int id) {
        return quickActionVersions.get(Integer.valueOf(id));
    }

    public void quickActionIdAndVersionMapSetVersionById(int id, Integer version) {
        if (version == null)
            quickActionVersions.remove(Integer.valueOf(id));
        else
            quickActionVersions.put(Integer.valueOf(id), version);
    }

    public void quickActionIdAndVersionMapSetVersionById(int id, int version) {
        quickActionIdAndVersionMapSetVersionById(id, Integer.valueOf(version));
    }

    public void clearQuickActionIdAndVersionMap() {
        quickActionVersions.clear();
    }

    // ---------------- sorting ----------------

    /** Orders by caption, case-insensitively; an item or caption that is null comes first. */
    public static int compareItemsByCaption(PcCatalogItem i1, PcCatalogItem i2) {
        String c1 = i1 == null ? null : i1.getCaptionVal();
        String c2 = i2 == null ? null : i2.getCaptionVal();
        if (c1 == null)
            return c2 == null ? 0 : -1;
        if (c2 == null)
            return 1;
        return c1.compareToIgnoreCase(c2);
    }

    // ---------------- catalog contents ----------------

    public static ListSet getOffersVal() {
        return ProductOfferDefinition.getAllObjects();
    }

    public ListSet getOFFERs() {
        return getOffersVal();
    }

    public ListSet getProductsVal() {
        return getItemsOfType(CatalogItemTypeTP.PR);
    }

    public ListSet getComponentsVal() {
        return getItemsOfType(CatalogItemTypeTP.CO);
    }

    private static ListSet getItemsOfType(CatalogItemTypeTP.CatalogItemType type) {
        ListSet result = new UniqueList();
        for (Iterator it = PcCatalogItem.getAllObjects().iterator(); it.hasNext();) {
            PcCatalogItem item = (PcCatalogItem) it.next();
            if (type.equals(item.getItemTypeVal()))
                result.add(item);
        }
        return result;
    }

    /** The catalog items whose isConstant flag is set. */
    public ListSet getAllConstantItems() {
        ListSet result = new UniqueList();
        for (Iterator it = PcCatalogItem.getAllObjects().iterator(); it.hasNext();) {
            PcCatalogItem item = (PcCatalogItem) it.next();
            if (item.getIsConstantVal())
                result.add(item);
        }
        return result;
    }

    public static List<ItemCategory> getAllItemCategories() {
        return new ArrayList<ItemCategory>(ItemCategory.getAllObjects());
    }

    public static List getDomains() {
        return new ArrayList(DdsDynamicDomain.getAllObjects());
    }

    /** The catalog items with the given object names; names that find no item are skipped. */
    public static List<PcCatalogItem> getPcItemsByObjNames(List<String> objNames) {
        List<PcCatalogItem> result = new ArrayList<PcCatalogItem>();
        if (objNames == null)
            return result;
        for (String name : objNames) {
            PcCatalogItem item = (PcCatalogItem) PcCatalogItem.find(name);
            if (item != null)
                result.add(item);
        }
        return result;
    }

    /** The billing parameters of a charge relation. */
    public static ListSet getBillingParameters(ChargeRelation relation) {
        return relation == null ? new UniqueList() : relation.getBillingParametersVal();
    }

    /**
     * The properties (PcProperty) that have static template values of a component template; of any
     * template when the template id is null.
     */
    public ListSet getStaticProperties(String templateId) {
        ListSet result = new UniqueList();
        for (Iterator it = PcProperty.getAllObjects().iterator(); it.hasNext();) {
            PcProperty property = (PcProperty) it.next();
            for (Iterator values = property.Get_STATIC_PROP_TMPL_VALUEs().iterator(); values.hasNext();) {
                StaticPropertyValues val = (StaticPropertyValues) values.next();
                if (templateId == null || templateId.equals(val.getTemplateIdVal())) {
                    result.add(property);
                    break;
                }
            }
        }
        return result;
    }

    /** The properties (PcProperty) that have dynamic template values. */
    public ListSet getDynamicProperties() {
        ListSet result = new UniqueList();
        for (Iterator it = PcProperty.getAllObjects().iterator(); it.hasNext();) {
            PcProperty property = (PcProperty) it.next();
            if (!property.Get_DYN_PROP_TMPL_VALUEs().isEmpty())
                result.add(property);
        }
        return result;
    }

    // ---------------- templates ----------------

    /** The component templates' names (MdComponentName), as their callers read them. */
    public static List getComponentTmpNames() {
        return new ArrayList(MdComponentName.getAllObjects());
    }

    /** The name of a component template in the session language. */
    public static MdComponentNameLanguage getComponentTmpByTempName(String name) {
        LanguageTP.Language lang = IlSession.getCorrectLanguage();
        for (Iterator it = MdComponentNameLanguage.getAllObjects().iterator(); it.hasNext();) {
            MdComponentNameLanguage n = (MdComponentNameLanguage) it.next();
            if (n.getm_compNameText() != null && n.getm_compNameText().equals(name)
                    && (lang == null || lang.equals(n.getm_languageCode())))
                return n;
        }
        return null;
    }

    /** The name of a product template in the session language. */
    public static MdProductTmplLanguage getProductTmpByTempName(String name) {
        LanguageTP.Language lang = IlSession.getCorrectLanguage();
        for (Iterator it = MdProductTmplLanguage.getAllObjects().iterator(); it.hasNext();) {
            MdProductTmplLanguage n = (MdProductTmplLanguage) it.next();
            if (n.getm_nameText() != null && n.getm_nameText().equals(name)
                    && (lang == null || lang.equals(n.getm_languageCode())))
                return n;
        }
        return null;
    }

    // ---------------- categories and channels ----------------

    /** The categories linked to a category relation. */
    public static ListSet getCategoriesByRelation(String relationId) {
        ListSet result = new UniqueList();
        for (Iterator it = PcCategoryToCategory.getAllObjects().iterator(); it.hasNext();) {
            PcCategoryToCategory c2c = (PcCategoryToCategory) it.next();
            if (relationId != null && relationId.equals(c2c.getcategoryRelationId()))
                result.add(c2c.getcategory());
        }
        return result;
    }

    /** The codes of the sales channels of a category (its CHANNELs). */
    public static List getChannelsByCategoryId(String categoryId) {
        List result = new ArrayList();
        for (Iterator it = PcCategory.getAllObjects().iterator(); it.hasNext();) {
            PcCategory category = (PcCategory) it.next();
            if (categoryId != null && categoryId.equals(category.getcategoryId()))
                for (Iterator ch = category.getCHANNELs().iterator(); ch.hasNext();)
                    result.add(((OmsalesChannelRef) ch.next()).getm_salesChannelCode());
        }
        return result;
    }

    /** The categories sold through one of the channels (of their CHANNELs). */
    public static List getCategoryListByChannelCodes(List codes) {
        List result = new ArrayList();
        for (Iterator it = PcCategory.getAllObjects().iterator(); it.hasNext();) {
            PcCategory category = (PcCategory) it.next();
            for (Iterator code = codes == null ? Collections.EMPTY_LIST.iterator() : codes.iterator(); code.hasNext();)
                if (category.getChannelByChannelCode((String) code.next()) != null) {
                    result.add(category);
                    break;
                }
        }
        return result;
    }

    /** The root categories (no parent) sold through one of the channels, or through any channel. */
    public static List getRootCategoriesByChannelCodes(List codes, boolean onlyGivenChannels) {
        List result = new ArrayList();
        List candidates = onlyGivenChannels ? getCategoryListByChannelCodes(codes) : new ArrayList(PcCategory.getAllObjects());
        for (Iterator it = candidates.iterator(); it.hasNext();) {
            PcCategory cat = (PcCategory) it.next();
            if (cat != null && cat.getPARENT_CATEGORY() == null)
                result.add(cat);
        }
        return result;
    }

    public static List getRootCategoriesByChannelCodes(List<String> codes, Boolean onlyGivenChannels) {
        return getRootCategoriesByChannelCodes((List) codes, onlyGivenChannels != null && onlyGivenChannels.booleanValue());
    }

    /** Tree nodes of the categories whose parent is the category of the given category relation. */
    public static List<mellano.oms.gui.PcCategoryNode> getSubCategoryNodes(String parentRelationId) {
        List<mellano.oms.gui.PcCategoryNode> result = new ArrayList<mellano.oms.gui.PcCategoryNode>();
        PcCategory parent = null;
        for (Iterator it = PcCategoryToCategory.getAllObjects().iterator(); it.hasNext();) {
            PcCategoryToCategory c2c = (PcCategoryToCategory) it.next();
            if (parentRelationId != null && parentRelationId.equals(c2c.getCategoryRelationIdVal()))
                parent = c2c.getCategoryVal();
        }
        if (parent == null)
            return result;
        for (Iterator it = PcCategoryToCategory.getAllObjects().iterator(); it.hasNext();) {
            PcCategoryToCategory c2c = (PcCategoryToCategory) it.next();
            if (c2c.getParentCategoryVal() == parent) {
                mellano.oms.gui.PcCategoryNode node =
                    Factory.CreateAnon(mellano.oms.gui.PcCategoryNode.class);
                node.setCategoryToCategory(c2c);
                result.add(node);
            }
        }
        return result;
    }

    // ---------------- offers and relations ----------------

    public static Map<String, Set<ProductOfferDefinition>> getOffersIndexedByProductCID() {
        return getOffersIndexedByProductCID(false);
    }

    /**
     * The offers by the CID of each product that they hold. Offers whose selling period has ended
     * are left out unless includeExpired is set.
     */
    public static Map<String, Set<ProductOfferDefinition>> getOffersIndexedByProductCID(boolean includeExpired) {
        Map<String, Set<ProductOfferDefinition>> result = new HashMap<String, Set<ProductOfferDefinition>>();
        Date now = new Date();
        for (Iterator it = ProductOfferDefinition.getAllObjects().iterator(); it.hasNext();) {
            ProductOfferDefinition offer = (ProductOfferDefinition) it.next();
            if (!includeExpired && !offer.isValidOnDate(DateContextTP.SL, now))
                continue;
            for (Iterator r = Relation.getAllObjects().iterator(); r.hasNext();) {
                Relation rel = (Relation) r.next();
                if (rel.getPARENT() == offer && rel.getCHILD() != null) {
                    String cid = rel.getCHILD().getCIdVal();
                    Set<ProductOfferDefinition> offers = result.get(cid);
                    if (offers == null)
                        result.put(cid, offers = new LinkedHashSet<ProductOfferDefinition>());
                    offers.add(offer);
                }
            }
        }
        return result;
    }

    /**
     * The root relations (from an offer) whose child is the item, limited to the given offers when
     * a set of some is given (the caller's offers found so far, none outside its narrowing modes). Offers no longer on sale count only when includeExpired is set.
     * includeCatalogOptions is kept for the callers: every relation of the offer counts.
     */
    public static List<Relation> getRootRelations4Item(String itemCid, Set<String> offerCids, boolean includeExpired,
            boolean includeCatalogOptions) {
        List<Relation> result = new ArrayList<Relation>();
        Date now = new Date();
        for (Iterator it = Relation.getAllObjects().iterator(); it.hasNext();) {
            Relation rel = (Relation) it.next();
            PcCatalogItem parent = rel.getPARENT();
            if (rel.getCHILD() == null || itemCid == null || !itemCid.equals(rel.getCHILD().getCIdVal())
                    || !(parent instanceof ProductOfferDefinition))
                continue;
            if (offerCids != null && !offerCids.isEmpty() && !offerCids.contains(parent.getCIdVal()))
                continue;
            ProductOfferDefinition offer = (ProductOfferDefinition) parent;
            if (!includeExpired && !offer.isValidOnDate(DateContextTP.SL, now))
                continue;
            result.add(rel);
        }
        return result;
    }

    /**
     * The relations whose child is one of the items that the browser input finds, under the given
     * root relation when one is given.
     */
    public static Set<Relation> getRelevantRelationsByBrowserInput(BrowserInput browser, Relation rootRelation,
            boolean includeExpired) {
        Set<Relation> result = new LinkedHashSet<Relation>();
        ListSet items = getItems(browser);
        for (Iterator it = Relation.getAllObjects().iterator(); it.hasNext();) {
            Relation rel = (Relation) it.next();
            if (rel.getCHILD() != null && items.contains(rel.getCHILD())
                    && (rootRelation == null || rel.isRelevant(rootRelation, includeExpired)))
                result.add(rel);
        }
        return result;
    }

    /**
     * The catalog items that a browser input finds: of its item type (and price plan type), with its name pattern
     * ("*" or "%" for any text), on sale at the start of its selling period, in its category (by id or name).
     */
    public static ListSet getItems(BrowserInput browser) {
        ListSet result = new UniqueList();
        if (browser == null)
            return result;
        String pattern = browser.getname() == null ? null
                : java.util.regex.Pattern.quote(browser.getname()).replace("*", "\\E.*\\Q").replace("%", "\\E.*\\Q");
        for (Iterator it = PcCatalogItem.getAllObjects().iterator(); it.hasNext();) {
            PcCatalogItem item = (PcCatalogItem) it.next();
            if (browser.getitemType() != null && !browser.getitemType().equals(item.getItemTypeVal()))
                continue;
            if (browser.getpricePlanTypes() != null && !(item instanceof PcPricePlan
                    && browser.getpricePlanTypes().equals(((PcPricePlan) item).getPricePlanTypeVal())))
                continue;
            if (pattern != null && (item.getCaptionVal() == null || !item.getCaptionVal().matches("(?i)" + pattern)))
                continue;
            if (browser.getsellingPeriodFrom() != null && !item.isValidOnDate(DateContextTP.SL, browser.getsellingPeriodFrom()))
                continue;
            if ((browser.getcategoryId() != null || browser.getcategoryName() != null)
                    && !isInCategory(item, browser.getcategoryId(), browser.getcategoryName()))
                continue;
            if (!matchesTemplateAndProcess(browser, item))
                continue;
            result.add(item);
        }
        return result;
    }

    /**
     * True when the item passes the browser's process map, product template and component template filters: a
     * filter that is set keeps only the items of its kind that have its value (the product template's id or name,
     * the component template's id or name).
     */
    private static boolean matchesTemplateAndProcess(BrowserInput browser, PcCatalogItem item) {
        if (browser.getprocessMapName() != null || browser.getprocessMapAction() != null) {
            if (!(item instanceof PcProcessDefinition))
                return false;
            PcProcessDefinition process = (PcProcessDefinition) item;
            if (browser.getprocessMapName() != null && !browser.getprocessMapName().equals(process.getProcessMapNameVal()))
                return false;
            if (browser.getprocessMapAction() != null && !browser.getprocessMapAction().equals(process.getProcessMapActionVal()))
                return false;
        }
        String template = browser.getproductTemplateName();
        if (template != null && !(item instanceof PcProductDefinition
                && (template.equals(((PcProductDefinition) item).getproductTemplateId())
                    || template.equals(((PcProductDefinition) item).getproductTemplateName()))))
            return false;
        if (browser.getimplementedComponentId() != null && !(item instanceof PcComponentDefinition
                && browser.getimplementedComponentId().equals(((PcComponentDefinition) item).getimplementedComponentId())))
            return false;
        if (browser.getimplementedComponentName() != null && !(item instanceof PcComponentDefinition
                && browser.getimplementedComponentName().equals(((PcComponentDefinition) item).getimplementedComponentName())))
            return false;
        return true;
    }

    /** True when one of the item's categories has the id, or the name, that is given. */
    private static boolean isInCategory(PcCatalogItem item, String categoryId, String categoryName) {
        for (Iterator it = item.getPcCATEGORY_ListSetVal().iterator(); it.hasNext();) {
            PcCategory category = (PcCategory) it.next();
            if (category != null && (categoryId != null ? categoryId.equals(category.getcategoryId())
                    : categoryName.equals(category.getcategoryName())))
                return true;
        }
        return false;
    }

    /** The where clause that selects the offers kept in the cache: those that can be sold. */
    public static String getCachedOffersQueryWhereClause() {
        return " IS_SALEABLE = 'Y' ";
    }

    // ---------------- session filters ----------------

    /** The catalog filter saved in the current session, or null. */
    public static BrowserInput getSessionFilter(String customerId) {
        synchronized (sessionFilters) {
            return sessionFilters.get(IlSession.getSession());
        }
    }

    /** Saves the filter for the current session. */
    public static mellano.oms.infra.ErrorCode saveFilter(BrowserInput filter) {
        if (filter == null)
            return mellano.oms.infra.ErrorCode.errorCN;
        synchronized (sessionFilters) {
            sessionFilters.put(IlSession.getSession(), filter);
        }
        return mellano.oms.infra.ErrorCode.successCN;
    }

    // ---------------- loading ----------------

    /**
     * Prepares the lookups of at most numberOfItems catalog items of the cache (with optimumOnly,
     * offers only): their maximal versions are recorded. True when it ran.
     */
    public static boolean loadMostUsedCatalogItem(boolean optimumOnly, int numberOfItems) {
        try {
            int loaded = 0;
            for (Iterator it = PcCatalogItem.getAllObjects().iterator(); it.hasNext() && loaded < numberOfItems;) {
                PcCatalogItem item = (PcCatalogItem) it.next();
                if (optimumOnly && !(item instanceof ProductOfferDefinition))
                    continue;
                Integer known = getCatalogItemMaxVersion(item.getCIdVal());
                if (known == null || known.intValue() < item.getVersionIdVal())
                    putCatalogItemMaxVersion(item.getCIdVal(), item.getVersionIdVal());
                loaded++;
            }
            return true;
        } catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return false;
        }
    }

    /** Makes the server work with one given catalog version. */
    public static void loadSpecifVersionToServer(int pcVersion) {
        VersionManager.ms_PcVersionId = pcVersion;
    }

    // ---------------- billing values ----------------

    /** Sets on the billing parameter the billing value of the attribute value. */
    public static void mapAttributeValueToBillingDomainValue(BillingParameter param, String value, PcItemProperty property) {
        param.setvalue(mapAttributeValueToBillingDomainValue(param, value, property, false, false));
    }

    /**
     * The billing value of an attribute value: the code of the billing domain's valid value whose
     * catalog code is the value; the value itself when the domain maps no values. With
     * mandatoryMapping, a value that the domain does not map gives null. With previousValue the
     * value is the one the attribute had before; it is mapped the same way.
     */
    public static String mapAttributeValueToBillingDomainValue(BillingParameter param, String value,
            PcItemProperty property, boolean mandatoryMapping, boolean previousValue) {
        if (value == null || param == null)
            return null;
        BillingDomain domain = param.getbillingDomainVal();
        if (domain == null || domain.getbillingDomainVVVal() == null || domain.getbillingDomainVVVal().isEmpty())
            return value;
        for (Iterator it = domain.getbillingDomainVVVal().iterator(); it.hasNext();) {
            BillingDomainVV vv = (BillingDomainVV) it.next();
            if (value.equals(vv.getpcCodeVal()))
                return vv.getcodeVal();
        }
        return mandatoryMapping ? null : value;
    }

    // ---------------- more queries ----------------

    /** Sets up the agent for the server start: the item versions of the cache are recorded. */
    public void initialize() {
        loadMostUsedCatalogItem(false, Integer.MAX_VALUE);
    }

    /**
     * Runs the catalog query into the holder. A failure is reported under the query name; when
     * the catalog must stop at any error, the start is stopped.
     */
    public static ErrorCode executeAndValidateQuery(NativeQuery query, String queryName, ListHolder ioList) {
        List objList = new TypedListSet(Object.class);
        ErrorCode rc = query.executeQuery(objList);
        ioList.value = objList;
        if (rc != ErrorCode.successCN) {
            IlSession.getSession().getMessageStack().push(new IlMessage(590, "Failed execute SQL: " + queryName));
            if (ms_stopServerAtAnyError && !ms_ignoreDataIntegrityErrors)
                catalogShutdown("Catalog query " + queryName + " failed", null);
        }
        return rc;
    }

    /** Orders by the name for the GUI, then by caption, case-insensitively. */
    public static int compareItemsByNameForGUI(PcCatalogItem i1, PcCatalogItem i2, LanguageTP.Language language) {
        String n1 = i1 == null ? null : (i1.getnameForGUI() != null ? i1.getnameForGUI() : i1.getCaptionVal());
        String n2 = i2 == null ? null : (i2.getnameForGUI() != null ? i2.getnameForGUI() : i2.getCaptionVal());
        if (n1 == null)
            return n2 == null ? 0 : -1;
        if (n2 == null)
            return 1;
        return n1.compareToIgnoreCase(n2);
    }

    /** The global process definitions of the catalog. */
    public ListSet getglobalProcessDefinitionsVal() {
        ListSet result = new UniqueList();
        for (Iterator it = PcProcessDefinition.getAllObjects().iterator(); it.hasNext();) {
            PcProcessDefinition def = (PcProcessDefinition) it.next();
            if (def.getisGlobalVal())
                result.add(def);
        }
        return result;
    }

    /** The global process definitions by the order action type they are for. */
    public Map getGlobalProcessDefinitionsMapVal() {
        Map result = new HashMap();
        for (Iterator it = getglobalProcessDefinitionsVal().iterator(); it.hasNext();) {
            PcProcessDefinition def = (PcProcessDefinition) it.next();
            result.put(def.getprocessMapAction(), def);
        }
        return result;
    }

    /**
     * The global process definition that starts order actions of the type (their initial process, as
     * a global order action's is), for the sales channel and line of business; a definition that
     * names no channel or line of business serves any. Null when none fits.
     */
    public PcProcessDefinition getInitialProcessDefinition(ActionTypeTP.ActionType actionType, String salesChannel,
            String lineOfBusiness) {
        PcProcessDefinition general = null;
        for (Iterator it = getglobalProcessDefinitionsVal().iterator(); it.hasNext();) {
            PcProcessDefinition def = (PcProcessDefinition) it.next();
            if (actionType == null || !actionType.equals(def.getprocessMapAction()))
                continue;
            boolean channelFits = def.getsalesChannel() == null || def.getsalesChannel().equals(salesChannel);
            boolean lobFits = def.getlineOfBusiness() == null || def.getlineOfBusiness().equals(lineOfBusiness);
            if (!channelFits || !lobFits)
                continue;
            if (def.getsalesChannel() != null && def.getlineOfBusiness() != null)
                return def;
            if (general == null)
                general = def;
        }
        return general;
    }

    /**
     * The products that the browser input finds, under the root relation when one is given and
     * holding items of the given types when types are given.
     */
    public static List getRelevantProductsByBrowserInput(BrowserInput browser, Relation rootRelation, Object unused,
            List<CatalogItemTypeTP.CatalogItemType> childTypes) {
        List result = new ArrayList();
        Set underRoot = null;
        if (rootRelation != null) {
            underRoot = new HashSet();
            for (Relation rel : getRelevantRelationsByBrowserInput(browser, rootRelation, false))
                underRoot.add(rel.getCHILD());
        }
        for (Iterator it = getItems(browser).iterator(); it.hasNext();) {
            PcCatalogItem item = (PcCatalogItem) it.next();
            if (underRoot != null && !underRoot.contains(item))
                continue;
            if (childTypes == null || childTypes.isEmpty() || hasChildOfType(item, childTypes))
                result.add(item);
        }
        return result;
    }

    private static boolean hasChildOfType(PcCatalogItem item, List<CatalogItemTypeTP.CatalogItemType> types) {
        for (Iterator it = Relation.getAllObjects().iterator(); it.hasNext();) {
            Relation rel = (Relation) it.next();
            if (rel.getPARENT() == item && rel.getCHILD() != null && types.contains(rel.getCHILD().getItemTypeVal()))
                return true;
        }
        return false;
    }

    /** The report sources with the name and source type, in the language when one is given. */
    public static List getReportsByParam(String reportName, String sourceType, LanguageTP.Language language,
            ExternalSystemTypeTP.ExternalSystemType system) {
        List result = new ArrayList();
        for (Iterator it = ReportsSource.getAllObjects().iterator(); it.hasNext();) {
            ReportsSource report = (ReportsSource) it.next();
            if (reportName != null && reportName.equals(report.getreportName())
                    && (sourceType == null || sourceType.equals(report.getsourceType()))
                    && (language == null || report.getlanguage() == null || language.equals(report.getlanguage())))
                result.add(report);
        }
        return result;
    }

    /**
     * Fills the map with the items under the main relation's child whose type and association are
     * asked for and that belong to a category, with the categories they belong to. When no search
     * condition is given, items without a category are taken too.
     */
    public static void getSubCatalogItemsMatchedByCategories(Relation mainRelation, Relation rootRelation,
            List itemTypes, List associationTypes, List conditions, Map oMatched) {
        PcCatalogItem parent = mainRelation == null ? null : mainRelation.getCHILD();
        if (parent == null)
            return;
        for (Iterator it = Relation.getAllObjects().iterator(); it.hasNext();) {
            Relation rel = (Relation) it.next();
            PcCatalogItem child = rel.getCHILD();
            if (rel.getPARENT() != parent || child == null)
                continue;
            if (itemTypes != null && !itemTypes.isEmpty() && !itemTypes.contains(child.getItemTypeVal()))
                continue;
            if (associationTypes != null && !associationTypes.isEmpty() && !associationTypes.contains(rel.getAssociationTypeVal()))
                continue;
            List categories = new ArrayList();
            for (Iterator c = ItemCategory.getAllObjects().iterator(); c.hasNext();) {
                ItemCategory ic = (ItemCategory) c.next();
                if (child.getCIdVal() != null && child.getCIdVal().equals(ic.getcId()))
                    categories.add(ic);
            }
            if (!categories.isEmpty() || conditions == null || conditions.isEmpty())
                oMatched.put(child, categories);
        }
    }

    /** Fills the holder with the catalog filters of the kind that the session may see. */
    public static ErrorCode loadFilter(FilterTypeIndicatorTP.FilterTypeIndicator indicator, ListSetHolder ioFilters) {
        ListSet all = new UniqueList();
        Uti.getCachedObjects(PcTreeViewFilterBase.class, all);
        PcTreeViewFilterBase any = all.isEmpty() ? null : (PcTreeViewFilterBase) all.iterator().next();
        if (any == null) {
            ioFilters.value = new TypedListSet(BrowserInput.class);
            return ErrorCode.successCN;
        }
        return any.getFiltersByRoleOrOwner(indicator, all, ioFilters);
    }
}
