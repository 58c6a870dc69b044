package mellano.oms.cih.services.assignedproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.mapping.DataMapper;
import mellano.ofc.foundation.OpenFilterAttributeValue;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oqs.OqsSearchAssignedProductsService;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.services.assignedproduct.APEntityNotFoundException;
import mellano.oms.services.assignedproduct.SearchAssignedProductOrderingService;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProductRef;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProductHierarchy;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProduct;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductHierarchy;
import com.mellano.cih.services.oms.lib.RetrieveAssignedProductHierarchyOutput;
import com.mellano.cih.services.order.lib.OrderHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Searches assigned products by customer, service ID or open-filter conditions, filling native
 * query parameters in the exact order the query text expects.
 */
public class SearchAssignedProductService extends CihStatelessServiceBase {

    private boolean includeCeasedSubComponents = false;

    /**
     * Compared with "MP" when hierarchies are mapped; "TL" is the default level.
     */
    protected String subLevelReturnInd = "TL";

    private boolean filterByOrderID = false;

    private List<OpenFilterBase> productStatusOpenFilter = null;
    private RetrieveAssignedProductHierarchyOutput retrieveAssignedProductHierarchyOutput = null;

    protected PaginationInfo paginationInfo;

    protected void setAddressAndCustomerInfo(List rootCustomerIDs, List addressIDs)
    {
        if (!this.isSkipRetrieveCustomerInfo()) {
            setAddressAndCustomerInformationMapContext(rootCustomerIDs, addressIDs);
        }
    }

    protected void onAfterExecutinQuery(NativeQuery query)
    {

    }

    protected void onBeforeExecutinQuery(NativeQuery query)
    {

    }

    /**
     * Renames only the first "TBAP_ITEM pp" table entry and keeps the alias "pp", so column
     * references keep working; the where clause is rewritten to match the index name and the
     * last-version subquery.
     */
    private void replaceApItemWithApPricePlan(NativeQuery query)
    {
        for (int i = 0; i < query.gettableNames().length; i++)
        {
            if (query.gettableNames()[i].equals("TBAP_ITEM pp"))
            {
                query.gettableNames()[i] = "TBAP_PRICE_PLAN pp";
                break;
            }
        }
        String whereClause = query.getwhereClause();
        whereClause = whereClause.replace("TBAP_ITEM_3ix", "TBAP_PRICE_PLAN_3ix");
        whereClause = whereClause.replace("TBAP_ITEM pp_last_ver", "TBAP_PRICE_PLAN pp_last_ver");
        query.setwhereClause(whereClause);
    }

    /**
     * Clears order and order action headers on every parent product in state "AS".
     * retrieveAssignedProductHierarchyOutput must already be set, and each hierarchy must have a
     * parent product with a header.
     */
    protected void removeOrderInformationForAS()
    {
        // Parsing retrieveAssignedProductHierarchyOutput to find out if the SAP is AS + order info exists
        // if so the order info will be deleted
        SearchAssignedProductHierarchy[] assignedProductArr = this.retrieveAssignedProductHierarchyOutput.getAssignedProductHierarchies();
        int saplength = assignedProductArr.length;
        for (int i = 0; i < saplength; i++)
        {
            SearchAssignedProduct sap = assignedProductArr[i].getParentAssignedProduct();
            if (sap.getAssignedProductHeader().getProductState().getValueAsString().equals("AS"))
            {
                sap.setOrderActionHeader(null);
                sap.setOrderHeader(null);
            }
        }
    }

    private RetrieveAssignedProductHierarchyOutput handleALLevel(List<OqsSearchAssignedProductsService> queryResults, int maxRecords, String subLevelReturnInd,
                                                                 OrderingContext orderingContext, PaginationInfo paginationInfo,
                                                                 boolean includeCeasedSubComponents, boolean filterByOrderID,
                                                                 String productState)
            throws CihBaseException,
            APEntityNotFoundException,
            DataManagerException
    {

        // Returned as is, with an empty array, when there are no query results.
        RetrieveAssignedProductHierarchyOutput rapho = (RetrieveAssignedProductHierarchyOutput) Factory.CreateAnon(RetrieveAssignedProductHierarchyOutput.class);

        SearchAssignedProductHierarchy[] searchAssignedProductHierarchyArr = null;
        List<SearchAssignedProductHierarchy> saphList = new ArrayList<SearchAssignedProductHierarchy>();

        if (queryResults != null && !queryResults.isEmpty())
        {
            HashMap<MatchingAP, Set<MatchingAP>> processMatchingAPHashMap = null;
            Set<MatchingAP> processedMatchingAPSet = null;

            processMatchingAPHashMap = getMatchingAPList(queryResults, maxRecords);

            processedMatchingAPSet = processMatchingAPHashMap.keySet();

            rapho = callRetrieveAssignedProductHierarchyService(this.subLevelReturnInd, getOrderingContext(), this.paginationInfo,
                    this.includeCeasedSubComponents, this.filterByOrderID,
                    processedMatchingAPSet, null);

            searchAssignedProductHierarchyArr = rapho.getAssignedProductHierarchies();
            // Arrays.asList returns a fixed-size view over the service output array: the calls
            // below may change elements but must not add or remove them. The list is copied back
            // into a new array afterwards.
            saphList = Arrays.asList(searchAssignedProductHierarchyArr);

            setIsMatchedProductRecursively(processMatchingAPHashMap, saphList);
            // Order and order action headers are populated only for ordering states
            handleOrderAndOAMapping(saphList, productState);

            setCurrentVersion(saphList);

            // Writes the updated elements back as a new array on the same output object.
            SearchAssignedProductHierarchy[] SearchAssignedProductHierarchyArr = saphList.toArray(new SearchAssignedProductHierarchy[0]);
            rapho.setAssignedProductHierarchies(SearchAssignedProductHierarchyArr);

            return rapho;

        }

        // For null or empty query results the output still carries an empty array, never null.
        searchAssignedProductHierarchyArr = saphList.toArray(new SearchAssignedProductHierarchy[0]);
        rapho.setAssignedProductHierarchies(searchAssignedProductHierarchyArr);
        return rapho;
    }

    /**
     * Only states "BO" and "OR" get order headers; a null productState matches neither. An item
     * that cannot be found throws and stops mapping for the whole list.
     */
    private void handleOrderAndOAMapping(List<SearchAssignedProductHierarchy> saphList, String productState) throws APEntityNotFoundException, DataManagerException
    {
        if ("BO".equals(productState) || "OR".equals(productState))
        {
            Iterator<SearchAssignedProductHierarchy> it = saphList.iterator();
            while (it.hasNext())
            {
                SearchAssignedProductHierarchy saph = it.next();
                AssignedProductID apID = saph.getParentAssignedProduct().getAssignedProductHeader().getAssignedProductID();
                String apIDStr = APEnitityIDBaseIDVersionAssist.getAPID(apID);
                String apIDVerStr = APEnitityIDBaseIDVersionAssist.getAPVersionID(apID);
                MatchingAP matchingAP = new MatchingAP(apIDStr, apIDVerStr);
                ApItem apItem = getApItemByMatchingAP(matchingAP);
                // order/OA info is returned only for a main item that has an order action
                if(apItem.isMain() && null!=apItem.getOrderActionVal())
                {
                    OmOrderAction omOrderAction = apItem.getOrderActionVal();
                    OrderActionHeader orderActionHeader = handleOAMapping(omOrderAction);
                    saph.getParentAssignedProduct().setOrderActionHeader(orderActionHeader);
                    OmOrder order = omOrderAction.getorder();
                    OrderHeader orderHeader = handleOrderMapping(order);
                    saph.getParentAssignedProduct().setOrderHeader(orderHeader);
                }
            }
        }
    }

    private OrderActionHeader handleOAMapping(OmOrderAction omOrderAction) throws DataMapException
    {
        OrderActionHeader orderActionHeader = new OrderActionHeader();
        DataMapper.map(IlSession.getSession(), omOrderAction, orderActionHeader);
        return orderActionHeader;
    }

    private OrderHeader handleOrderMapping(OmOrder order) throws DataMapException
    {
        OrderHeader orderHeader = new OrderHeader();
        DataMapper.map(IlSession.getSession(), order, orderHeader);
        return orderHeader;
    }

    /**
     * AS items get a context at their start date and OR items get their own order action as
     * context, so later reads see that version; other states are returned unchanged. A missing
     * item throws APEntityNotFoundException and never returns null.
     */
    protected ApItem getApItemByMatchingAP( MatchingAP requierdMatchingAP) throws APEntityNotFoundException, DataManagerException
    {
        ApItem item = ApObjItem.queryByPrimaryKey(requierdMatchingAP.getApId(), requierdMatchingAP.getApVersion());
        if (null != item)
        {
            if (item.getVersionStateVal() == APStateTP.AS)
            {
                item.setContext(null, item.getStartDateVal(), true);
            } else if (item.getVersionStateVal() == APStateTP.OR)
            {
                item.setOrderActionContext(item.getOrderActionVal());
            }
        } else
        {
            OrderingAssignedProductRef itemRef = new OrderingAssignedProductRef(requierdMatchingAP.getApId(), requierdMatchingAP.getApVersion());
            throw new APEntityNotFoundException("item " + itemRef.getApItemDetails() + " was not found.", itemRef);
        }
        return item;
    }


    private List<SearchAssignedProductHierarchy> handleMapping(List<OrderingSearchAssignedProductHierarchy> orderingSearchAssignedProductHierarchyList, String subLevelReturnInd) throws APEntityNotFoundException, DataManagerException
    {
        List<SearchAssignedProductHierarchy> SearchAssignedProductHierarchyList = new ArrayList<SearchAssignedProductHierarchy>();

        Iterator<OrderingSearchAssignedProductHierarchy> it = orderingSearchAssignedProductHierarchyList.iterator();
        while (it.hasNext())
        {
            OrderingSearchAssignedProductHierarchy osaph = (OrderingSearchAssignedProductHierarchy) it.next();
            SearchAssignedProductHierarchy saph = new SearchAssignedProductHierarchy();
            DataMapper.map(IlSession.getSession(), osaph, saph);
            setCurrentVersion(saph);

            // For "MP" the top-level and parent references are filled in; the parent reference
            // stays null when the matched product has no parent.
            if ("MP".equals(subLevelReturnInd))
            {
                MatchingAP matchingAPTL = new MatchingAP(osaph.getmatchedProduct().getMainProduct().getAPId(), osaph.getmatchedProduct().getMainProduct().getVersionIdVal());
                MatchingAP matchingAPParent = null;
                ApItem parApItem = osaph.getmatchedProduct().getParentProduct();
                if (null != parApItem)
                {
                    String parApID = parApItem.getAPId();
                    String parApVer = parApItem.getVersionIdVal();
                    matchingAPParent = new MatchingAP(parApID, parApVer);
                }

                populateTLAndParentInformation(matchingAPTL, matchingAPParent, saph);
            }
            SearchAssignedProductHierarchyList.add(saph);
        }
        return SearchAssignedProductHierarchyList;
    }


// Adding OM Parameters

    protected void addParamsToQuery(NativeQuery query)
    {
        // Bind parameters are positional: the three language values must match three placeholders
        // in the query text.
        String lng = IlSession.getSession().getLocale().getLanguage().toUpperCase();
        query.addParameter(lng);
        query.addParameter(lng);
        query.addParameter(lng);
    }

    /**
     * Parameter order is fixed by the query text: main status, date and language as WITH
     * parameters, then the pricing block when pricing columns are shown, then one more language.
     */
    protected void addParamsToQueryByCustomerID_IncludePO( NativeQuery query, String date)
    {

        Map statuses = calculateProductStatusConditionToQuery(query, productStatusOpenFilter);
        Object mainStatusCondition = statuses.get("mainOperationStatus");
        Object compStatusCondition = statuses.get("operationStatus");

        String lng = IlSession.getSession().getLocale().getLanguage().toUpperCase();

        handleIn(query,mainStatusCondition,true);
        query.addWithParameter(date);

        query.addWithParameter(lng);

        // pricing columns need the component status condition parameters
        if ( Ilinitializer.isShowPricingColumnInSearchAP())
        {
            handleIn(query,compStatusCondition);
            handleIn(query,compStatusCondition);
            query.addParameter(date);
            query.addParameter(lng);
        }

        query.addParameter(lng);

        // The owner class name is inlined as a quoted literal in column 1, not bound, so it adds
        // nothing to the parameter count.
        query.getcolumnNames()[1] = query.getcolumnNames()[1].replace("%s", "\'" + this.getOwnerClassName() + "\'");


        String className = this.getComponentClassName("child");

        if (!query.getcolumnNames()[3].contains(className))//check for performance
        {
            // String.replace swaps every "1" in column 3, not just the first; the contains check
            // keeps the class name from being appended again when the same query is prepared
            // twice.
            query.getcolumnNames()[3] = query.getcolumnNames()[3].replace("1", "1" + className);
        }
    }

    /**
     * Order: main status, date, then language twice, all as regular parameters.
     */
    protected void addParamsToQueryByCustomerID(NativeQuery query, String date)
    {

        Map statuses = calculateProductStatusConditionToQuery(query, productStatusOpenFilter);
        Object mainStatusCondition = statuses.get("mainOperationStatus");
        String lng = IlSession.getSession().getLocale().getLanguage().toUpperCase();


        handleIn(query,mainStatusCondition);

        query.addParameter(date);
        query.addParameter(lng);
        query.addParameter(lng);


        query.getcolumnNames()[1] = query.getcolumnNames()[1].replace("%s", "\'" + this.getOwnerClassName() + "\'");


        String className = this.getComponentClassName("child");

        if (!query.getcolumnNames()[3].contains(className))//check for performance
        {
            query.getcolumnNames()[3] = query.getcolumnNames()[3].replace("1", "1" + className);
        }
    }

    private void handleIn(NativeQuery query, Object statuses)
    {
        handleIn(query,statuses,false);
    }
    /**
     * A List status expands to one parameter per element, in list order; any other value, null
     * included, is added as exactly one parameter. List elements are read as Strings.
     */
    private void handleIn(NativeQuery query, Object statuses,boolean addAsWithParam)
    {
        if (statuses instanceof List)
        {
            Iterator<String> itr_s = ((List) statuses).iterator();
            while (itr_s.hasNext())
            {
                String s = itr_s.next();
                if(addAsWithParam)
                {
                    query.addWithParameter(s);
                }
                else
                {
                    query.addParameter(s);
                }

            }
        }
        else
        {
                if(addAsWithParam)
                {
                    query.addWithParameter(statuses);
                }
                else
                {
                    query.addParameter(statuses);
                }
        }
    }

    /**
     * serviceIDCondition holds the operator at index 0 and the value at index 1. Parameter order:
     * date, find status, service ID values, main status, date, language twice, component status,
     * language.
     */
    protected void addParamsToQueryByServiceID(NativeQuery query, String date, List<String> serviceIDCondition)
    {

        Map statuses = calculateProductStatusConditionToQuery(query, productStatusOpenFilter);
        Object mainStatusCondition = statuses.get("mainOperationStatus");
        Object compStatusCondition = statuses.get("operationStatus");
        Object findStatusCondition = statuses.get("findStatus");

        String classNameCondition = this.getComponentClassName("iSID");
        query.setwhereClause(query.getwhereClause().replaceAll("AND iSID.ENTITY_TYPE = %s", classNameCondition));

        List<String> InputValues = new ArrayList<String>();

        if (serviceIDCondition.get(0).equals("IN"))
        {
            StringBuffer filteringBuilder = new StringBuffer();
            filteringBuilder.append(serviceIDCondition.get(0));
            filteringBuilder.append(" (");
            // one placeholder per comma separated value
            String value_to_add = (serviceIDCondition.get(1).replaceAll("[^,]+", "%s"));
            filteringBuilder.append(value_to_add);
            filteringBuilder.append(")");

            InputValues = Arrays.asList(serviceIDCondition.get(1).split(","));

            String replacingCondition = filteringBuilder.toString();
            query.setwhereClause(query.getwhereClause().replaceAll("ConditionForServiceID", "ISID.SERVICE_ID " + replacingCondition));
        }
        else
        {
            // For an exact match the hint makes the query start from the service ID table.
            if (serviceIDCondition.get(0).equals("="))
                query.sethint("leading(isid,ap_main)");

            query.setwhereClause(query.getwhereClause().replaceAll("operationServiceID", "ISID.SERVICE_ID " + serviceIDCondition.get(0) + "%s"));
        }
        query.addParameter(date);

        handleIn(query,findStatusCondition);

        // InputValues is only filled in the IN branch; otherwise the single raw value binds the
        // one %s.
        if (InputValues.size() > 0)
        {
            for (String input : InputValues)
            {
                query.addParameter(input);
            }
        } else
        {
            query.addParameter(serviceIDCondition.get(1));
        }

        handleIn(query,mainStatusCondition);

        query.addParameter(date);
        query.addParameter(IlSession.getSession().getLocale().getLanguage().toUpperCase());
        query.addParameter(IlSession.getSession().getLocale().getLanguage().toUpperCase());

        handleIn(query,compStatusCondition);

        query.addParameter(IlSession.getSession().getLocale().getLanguage().toUpperCase());

        query.getcolumnNames()[1] = query.getcolumnNames()[1].replace("%s", "\'" + this.getOwnerClassName() + "\'");
        classNameCondition = this.getComponentClassName("child");
        if (!query.getcolumnNames()[3].contains(classNameCondition))//check for performance
        {
            query.getcolumnNames()[3] = query.getcolumnNames()[3].replace("1", "1" + classNameCondition);
        }
    }


    /**
     * Bind values go to regular parameters when the pending query is used and to WITH parameters
     * otherwise, so each addParam and handleIn call must keep this order.
     */
    protected void addParamsToQueryByConditions(NativeQuery query, String date, Map<String, OpenFilterAttributeValue> conditions)
    {
        IlSession session = IlSession.getSession();
        String language = session.getLocale().getLanguage().toUpperCase();

        Map statuses = null;
        String updateStatement;
        if(includePendingQueryForCondition)
        {
            statuses = calculateProductStatusConditionToQuery(query, productStatusOpenFilter,true);
            updateStatement = query.gettableNames()[0];
        }
        else
        {
            statuses = calculateProductStatusConditionToQuery(query, productStatusOpenFilter);
            updateStatement = query.getWith();
        }
        Object mainStatusCondition = statuses.get("mainOperationStatus");
        Object compStatusCondition = statuses.get("operationStatus");
        Object findStatusCondition = statuses.get("findStatus");



        String classNameCondition = this.getComponentClassName("iSID");
        updateStatement = updateStatement.replaceAll("AND iSID.ENTITY_TYPE = %s", classNameCondition);
        classNameCondition = this.getComponentClassName("iName");
        updateStatement = updateStatement.replaceAll("AND IName.ENTITY_TYPE = %s", classNameCondition);


        OpenFilterAttributeValue serviceIDCondition = conditions.get("ServiceID");
        if (serviceIDCondition != null)
        {
            List<String> params = new ArrayList<String>();
            String val = (String) serviceIDCondition.getValueOne();

            List<String> service_idsAsList = Arrays.asList((val).split(","));

            StringBuffer condition = new StringBuffer();

            if ( serviceIDCondition.getOperation().equals("=") ||
                    serviceIDCondition.getOperation().equals("IN"))
            {
                // If the partition hook cannot build the condition, the query is marked not to run
                // and the method returns before any parameter is added, so the query is left with
                // no bind values.
                if (!ApPartitionHooks.generateInConditionForIndexedColumn("SERVICE_ID", service_idsAsList, "ISID.SERVICE_ID", "ISID.PARTITION_KEY", condition, params))
                {
                    setDoRunQuery(false);
                    return;
                }
            } else
            {
                if (!ApPartitionHooks.generateLikeConditionForServiceId(this, condition, params, serviceIDCondition))
                {
                    setDoRunQuery(false);
                    return;
                }
            }

            updateStatement = updateStatement.replaceAll("ConditionForServiceID", condition.toString());

            addParam(query,date);

            handleIn(query,findStatusCondition, !includePendingQueryForCondition);

            for (String input : params)
            {
                addParam(query,input);
            }
        }
        // With the pending query, the rewritten text goes into table name 0 instead of the WITH
        // clause, and the main status and date are added as regular parameters only when a
        // ServiceID condition exists.
        if(includePendingQueryForCondition)
        {
            query.cloneTableNames();
            query.gettableNames()[0] = updateStatement;
            if(serviceIDCondition != null)
            {
                handleIn(query,mainStatusCondition,false);
                query.addParameter(date);
            }
        }

        OpenFilterAttributeValue productNameCondition = conditions.get("CatalogProductName");

        // Order matches the product name part of the query: language, name, date, find status,
        // name, language.
        if (productNameCondition != null)
        {
            addParam(query,language);
            addParam(query,productNameCondition.getValueOne());
            addParam(query,date);
            handleIn(query,findStatusCondition, !includePendingQueryForCondition);
            addParam(query,productNameCondition.getValueOne());
            addParam(query,language);
        }
        if(includePendingQueryForCondition)
        {
            handleIn(query,compStatusCondition,false);

            query.addParameter(language);
            query.addParameter(language);
            query.addParameter(language);
        }
        else
        {
            // The WITH text is set only after every WITH parameter for ServiceID and product name
            // has been queued; the main status, date and language WITH parameters must follow them
            // in this order.
            query.setWith(updateStatement);
            handleIn(query,mainStatusCondition,true);

            query.addWithParameter(date);
            query.addWithParameter(language);
            query.addParameter(language);
            handleIn(query,compStatusCondition,false);
            query.addParameter(language);
            query.getcolumnNames()[1] = query.getcolumnNames()[1].replace("%s", "\'" + this.getOwnerClassName() + "\'");
        }

        classNameCondition = this.getComponentClassName("child");
        if (!query.getcolumnNames()[3].contains(classNameCondition))//check for performance
        {
            query.getcolumnNames()[3] = query.getcolumnNames()[3].replace("1", "1" + classNameCondition);
        }


    }

    private boolean includePendingQueryForCondition = true;
    protected SearchAssignedProductOrderingService searchAssignedProductOrderingService;

    // adds a regular parameter when the pending query is used, otherwise a WITH parameter
    protected final void addParam(NativeQuery query,String param)
    {
        if(includePendingQueryForCondition)
        {
            query.addParameter(param);
        }
        else
        {
            query.addWithParameter(param);
        }
    }


    /**
     * Each filter must hold at least two attribute values: index 0 is the main condition and index
     * 1 the regular component condition. Index 2, the ceased component condition, is read only
     * when ceased sub-components are included.
     */
    private void addProductStatusConditionToQuery(NativeQuery query, List<OpenFilterBase> productStatusOpenFilter)
    {
        List<OpenFilterAttributeValue> openFilterAttributeValueList = null;
        if ((null != productStatusOpenFilter) && !productStatusOpenFilter.isEmpty())
        {
            Iterator<OpenFilterBase> it = productStatusOpenFilter.iterator();
            while (it.hasNext())
            {
                OpenFilterBase currProductStatusOpenFilter = it.next();
                openFilterAttributeValueList = currProductStatusOpenFilter.getAttributesValuesList();
                String mainCondition = openFilterAttributeValueList.get(0).getFilteringString();
                query.addCondition(mainCondition);

                String compRegCondition = openFilterAttributeValueList.get(1).getFilteringString();
                if (includeCeasedSubComponents)
                {
                    String compCECondition = openFilterAttributeValueList.get(2).getFilteringString();
                    // "OR" is joined with no spaces, so the filtering strings must bring their own
                    // spacing or parentheses.
                    String combainedCondition = compRegCondition + "OR" + compCECondition;
                    query.addCondition(combainedCondition);
                } else
                {
                    query.addCondition(compRegCondition);
                }

            }
        }
    }


    /**
     * Defaults to the non-pending form. Callers read the keys "mainOperationStatus",
     * "operationStatus" and "findStatus" from the returned map.
     */
    private Map calculateProductStatusConditionToQuery(NativeQuery query, List<OpenFilterBase> productStatusOpenFilter)
    {

        return calculateProductStatusConditionToQuery(query, productStatusOpenFilter, false);
    }
}
