/*
 * Serves read-only queries for orders and assigned products. Each public query checks the language
 * and identifiers taken from the request and context, fetches rows through JdbcBridge, and then
 * fills the returned objects with captions, names and descriptions. Those come from three
 * class-wide caches guarded by the JdbcGeneral.class lock. Lists of ids go to JdbcBridge as
 * comma-separated quoted strings built by addStringToBuffer, and hash maps keyed by id let later
 * queries attach remarks, contacts, statuses, components, properties, price plans and charges to
 * the right parent. getOrder runs a fixed sequence: the order, then its order actions, then their
 * products must be loaded before the queries that hang data on them. Each query has an XML twin
 * that serializes its response through objToXml, and a static trace flag turns on logging of
 * parameters and results.
 */
package mellano.oms.api.services;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.TypedCollection;
import mellano.epi.xml.Generator;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.XmlElement;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.om.ProductConfigurationSort;
import mellano.oms.api.ProcessingException;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Factory;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.AssignedProductHeader;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Document;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetAssignedProductListRequest;
import mellano.oms.omsinterface.GetAssignedProductListResponse;
import mellano.oms.omsinterface.GetOrderDetailsRequest;
import mellano.oms.omsinterface.GetOrderDetailsResponse;
import mellano.oms.omsinterface.GetOrderListRequest;
import mellano.oms.omsinterface.GetOrderListResponse;
import mellano.oms.omsinterface.GetProductByDateRequest;
import mellano.oms.omsinterface.GetProductByDateResponse;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.Location;
import mellano.oms.omsinterface.OAAdditionalStatus;
import mellano.oms.omsinterface.OfferDefinition;
import mellano.oms.omsinterface.Order;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.OrderContact;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.omsinterface.Remark;
import mellano.oms.omsinterface.StatusOfOrder;
import mellano.oms.omsinterface.StatusOfProduct;
import mellano.oms.omsinterface.TotalCharges;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The JdbcGeneral class manages the onlines services that talk to the database
 */

public class JdbcGeneral {

    private static final Log _log = LogManagerFactory.get().find(JdbcGeneral.class);

    /**
     * Turned on and off by setTraceOn and setTraceOff. When it is true and the logger accepts info
     * messages, every query logs its parameters and the XML of its result. Being static, it
     * applies to all callers at once.
     */
    private static boolean toTrace = false;

    /**
     * Holds both lookup directions for one domain in one language. Only codeToCaption is read
     * back, by getCodeToCaptionForDomain.
     */
    private static class ValidValuesInfo {
        public String languageIdCode;
        public Map codeToCaption;
        public Map captionToCode;
    };

    /**
     * Two-level cache: domain name maps to an inner map from language code to ValidValuesInfo. It
     * is read and written only under the JdbcGeneral.class lock, and nothing in this class removes
     * entries, so captions loaded once are kept for the life of the class.
     */
    private static HashMap validValuesMap;
    static {
        validValuesMap = new HashMap();
    }

    /**
     * Built through Factory.CreateAnon from JdbcFilter.class. getOrder uses it to place
     * components, price plans and charge infos into the product tree held in its hmItems map.
     */
    static private JdbcFilterIfc filter = (JdbcFilterIfc) Factory.CreateAnon(JdbcFilter.class);

    /**
     * retrieve ALL the valid values for a specific domain and language
     * from the database.
     * 
     **/
    private static ValidValuesInfo fetchAllValidValuesForDomain (Connection connection, String domainName, String languageIdCode) throws SQLException {
        // Both maps are filled from the same rows. A repeated code keeps the last caption, and a
        // caption shared by two codes keeps only the last code in captionToCode.
        Map codeToCaption = new HashMap();
        Map captionToCode = new HashMap();

        // Makes one database round trip for the whole domain, so later lookups for any code of
        // that domain and language need no query.
        List codeCaptions =
            JdbcBridge.getCodeCaptionsForDomain(connection, domainName, languageIdCode);

        for (Iterator itCaptions = codeCaptions.iterator(); itCaptions.hasNext(); ) {
            CodeCaption codeCaption = (CodeCaption) itCaptions.next();
            String code = codeCaption.getCode();
            String caption = codeCaption.getCaption();
            codeToCaption.put(code, caption);
            captionToCode.put(caption, code);
        }

        ValidValuesInfo info = new ValidValuesInfo();
        info.languageIdCode = languageIdCode;
        info.codeToCaption = codeToCaption;
        info.captionToCode = captionToCode;

        return info;
    }

    /**
    * retrieve ALL the valid values (code, caption) for a specific domain
    * from the database. the results is ccached in the cache MAP for performance. in addtion,
    * cols are MULTI LINGUEL so if a domain as been prefecthed under French we do NOT have all the
    * code , caption for Italian. 
    * 
    */
    private static Map getCodeToCaptionForDomain(Connection connection, String domainName, String languageIdCode) throws SQLException {
        // Check and fill happen under one lock so that two threads cannot both create the inner
        // map for a new domain. The database read runs while the lock is held, so other cache
        // users wait for it. Example: domain OrderStatus is cached for fr and it is now requested
        // for it. existsDomain is true and existsLanguage is false, so only it is fetched and
        // added to the existing inner map, keeping fr.
        synchronized(JdbcGeneral.class) {
            boolean existsDomain = validValuesMap.containsKey(domainName);

            Map innerMap = null;
            boolean existsLanguage = false;
            if (existsDomain) {
                innerMap = (Map) validValuesMap.get(domainName);
                existsLanguage = innerMap.containsKey(languageIdCode);
            }

            if (!existsDomain || !existsLanguage) {
                ValidValuesInfo vvi = fetchAllValidValuesForDomain(connection,  domainName, languageIdCode);

                // A new inner map is made only for an unseen domain; reusing the existing one
                // keeps the languages already cached under it.
                if (!existsDomain) {
                    // acquire a fresh hash map
                    innerMap = new HashMap();
                    // put it in the cache
                    validValuesMap.put(domainName, innerMap);
                }

                innerMap.put(languageIdCode, vvi);
            }
        }

        // get back the info possibly added by another thread (already in synchronized mode)
        synchronized(JdbcGeneral.class) {
            Map languageToVVI = (Map) validValuesMap.get(domainName);
            ValidValuesInfo info = (ValidValuesInfo) languageToVVI.get(languageIdCode);
            return info.codeToCaption;
        }
    }

    /**
    * check if a domainName exists, looking first in the valid values cache
    * and then in the database.
    */
    private static boolean isDomainExist(Connection connection, String domainName) throws SQLException {
        // A cached domain counts as existing even if its fetch returned no rows. Only a cache miss
        // goes to the database, and that result is not cached here.
        synchronized(JdbcGeneral.class) {
            if (validValuesMap.containsKey(domainName)) {
                return true;
            }
        }
        return JdbcBridge.isDomainExist(connection,  domainName);
    }

    public static class ItemId {
        public String itemID;
        public String itemVersion;
    }

    /**
     * Cache of item names keyed by itemId__itemVersion__languageCode, shared by all threads under
     * the class lock.
     */
    private static HashMap itemNames;
    static {
        itemNames = new HashMap();
    }
    
    /**
     * Replaced on each getOrder call by the cached AbsDelimiters caption map for that call's
     * language. The last call to run decides what every reader sees.
     */
    public static Map delimiters = new HashMap();

    /**
     * retrieve the name of a specific item from the database
     * the results is cached in the cache MAP for performance.
     */
    private static String getItemName(Connection connection, String itemId, String itemVersion, String languageCodeId) throws SQLException {
        // Example: item 100, version 2, language en gives the key 100__2__en. Presence is tested
        // with containsKey rather than get, so a null name returned by the database is cached too
        // and not fetched again.
        String key = itemId + "__" + itemVersion + "__" + languageCodeId;
        synchronized(JdbcGeneral.class) {
            boolean existsName = itemNames.containsKey(key);
            if (!existsName) {
                String name =
                    JdbcBridge.getItemName(connection, itemId, itemVersion, languageCodeId);

                itemNames.put(key, name);
                return name;
            }
            return (String) itemNames.get(key);
        }
    }

    /**
     * Cache of item descriptions using the same key scheme and lock as itemNames.
     */
    private static HashMap itemDescriptions;
    static {
        itemDescriptions = new HashMap();
    }
    /**
     * retrieve the description of a specific item from the database
     * the results is cached in the cache MAP for performance.
     */
    private static String getItemDescription(Connection connection, String itemId, String itemVersion, String languageCodeId) throws SQLException {
        // Same key scheme and caching as getItemName, so a null description is also stored and
        // reused.
        String key = itemId + "__" + itemVersion + "__" + languageCodeId;
        synchronized(JdbcGeneral.class) {
            boolean existsDesc = itemDescriptions.containsKey(key);
            if (!existsDesc) {
                String description =
                    JdbcBridge.getItemDescription(connection, itemId, itemVersion, languageCodeId);

                itemDescriptions.put(key, description);
                return description;
            }
            return (String) itemDescriptions.get(key);
        }
    }

    /**
     * convert a types object to XML string
     */
    public static String objToXml(XmlElement obj, String dtd) {

        // Uses the grammar carried by the object itself. setJustXmlData(true) asks the generator
        // for the data only. A failure inside generate is printed and whatever text was written so
        // far is returned, while any other Throwable makes the method return null.
        try {
            Grammar grammar = obj.getGrammar();
            Generator generator = new Generator();
            generator.setJustXmlData(true);
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            try {
                generator.generate(obj, grammar, printWriter);
            } catch (Exception e) {e.printStackTrace();
            }
            return stringWriter.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * get a list of orders 
     */
    public static GetOrderListResponse getOrderlist (Connection connection, GetOrderListRequest parameters, Context context) throws ProcessingException {

        // All filters come from the request except the language, which comes from the context.
        String customerId = parameters.getcustomerID();
        Date fromDate = parameters.getfromDateAsDate();
        TypedCollection orderStatusCodes = parameters.getStatusOfOrder();
        String languageIdCode = context.getlanguage();
        String orderChannelCode = parameters.getsalesChannel();
        // An absent or empty sales channel in the request falls back to the context's channel
        // before the query runs.
        if (orderChannelCode == null || orderChannelCode.length() == 0) {
            orderChannelCode = context.getsalesChannel();
        }
        // Only the value 1 loads order actions; any other level returns orders alone.
        int orderActionLevel = parameters.getorderActionLevelAsInt();
        
        GetOrderListResponse result = new GetOrderListResponse();
        try {
            try{
                // The language is checked before the customer id. Both failures raise
                // ProcessingException, which the matching catch rethrows unchanged so the caller
                // sees the specific message.
                if (!checkLanguageCode(connection, languageIdCode)) {
                    throw new ProcessingException("The language " + languageIdCode + " is not supported by OMS");
                }

                if ((customerId == null) || (customerId.length() == 0)) {
                    throw new ProcessingException("The customerID parameter is missing");
                }

                // The parameter summary is built only when tracing is on. Null status entries and
                // null codes are skipped, and a trailing separator is left after the last code.
                if (toTrace && _log.canLogInfo()) {
                    StringBuffer params = new StringBuffer();
                    params.append("customerId : " + customerId);

                    // SimpleDateFormat keeps mutable state, so each thread gets its own instance
                    // from SimpleDateFormatTS instead of sharing one.
                    DateFormat dateFormat = SimpleDateFormatTS.get();
                    params.append("; fromDate : " + ((fromDate == null) ? "empty" : dateFormat.format(fromDate)));

                    params.append("; orderStatusCodes : ");
                    if (orderStatusCodes == null) {
                        params.append("empty");
                    } else {
                        for (Iterator itCode = orderStatusCodes.iterator(); itCode.hasNext(); ) {
                            StatusOfOrder currCode = (StatusOfOrder) itCode.next();
                            if (currCode == null) continue;
                            String currCodeStr = currCode.getstatus();

                            if (currCodeStr == null) continue;
                            params.append(currCodeStr + ", ");
                        }
                    }

                    params.append("; orderChannelCode : " + ((orderChannelCode == null) ? "empty" : orderChannelCode));
                    params.append("; languageIdCode : " + languageIdCode);

                    _log.info("getOrderlist [" + params.toString() + "]");
                }

                // get the orders
                List allOrders = JdbcBridge.getOrderlist(connection, customerId, fromDate, orderStatusCodes, orderChannelCode);

                // add the orderStatusName for each order
                Map captionsOrderStatus = getCodeToCaptionForDomain(connection,  "OrderStatus", languageIdCode);
                for (Iterator itOrder = allOrders.iterator(); itOrder.hasNext(); ) {
                    Order currOrder = (Order) itOrder.next();

                    currOrder.setorderStatusName((String) captionsOrderStatus.get(currOrder.getorderStatus()));
                }

                // if no order, skip next queries
                if (allOrders.size() > 0) {

                    // build hash map where the key is the order id
                    HashMap hmOrders = new HashMap();
                    for (Iterator itOrders = allOrders.iterator(); itOrders.hasNext(); ) {
                        Order currOrder = (Order) itOrders.next();
                        hmOrders.put(currOrder.getorderID(), currOrder);
                    }

                    // Example: orders A1 and B2 produce the text 'A1', 'B2', which JdbcBridge
                    // receives as the id list.
                    StringBuffer orderIdsBuffer = new StringBuffer();
                    for (Iterator itOrders = allOrders.iterator(); itOrders.hasNext(); ) {
                        Order currOrder = (Order) itOrders.next();
                        addStringToBuffer(orderIdsBuffer, currOrder.getorderID());
                    }
                    
                    //get the remarks for the orders and associate them
                     getAndAssociateRemarks(connection, orderIdsBuffer.toString(), "'O'", languageIdCode, hmOrders);
                     
                     //get the contacts  and associate them
                     getAndAssociateContacts(connection, orderIdsBuffer.toString(), hmOrders);
                
                    // get the order actions if asked
                    if (orderActionLevel == 1) {
                                                
                        // Order actions are added to the response as a flat list, not nested under
                        // their orders.
                        List orderActions = JdbcBridge.getOrderActionsSimple(connection, orderIdsBuffer.toString());
                        
                        Map captionsOrderActionType = getCodeToCaptionForDomain(connection, "AbsOrderActionName", languageIdCode);

                        for (Iterator itOrderAction = orderActions.iterator(); itOrderAction.hasNext();) {
                            OrderAction currOrderAction = (OrderAction) itOrderAction.next();
                            currOrderAction.setorderActionTypeName((String) captionsOrderActionType.get(currOrderAction.getorderActionType()));
                        }

                        // associate OrderAction to order
                        for (Iterator itOrderActions = orderActions.iterator(); itOrderActions.hasNext(); ) {
                            OrderAction currOrderAction = (OrderAction) itOrderActions.next();
                            result.addOrderAction(currOrderAction);
                        }
                    }
                }
                // associate orders to the response object
                for (Iterator it = allOrders.iterator(); it.hasNext(); ) {
                    Order ord = (Order) it.next();
                    result.addOrder(ord);
                }
            }catch (SQLException e){
				// Walks the chain through getNextException so every chained database error is
				// logged. The ProcessingException thrown afterwards does not carry the original
				// exception as its cause.
				SQLException sqle = e;
				sqle.printStackTrace();
				_log.error("\n--- SQLException caught ---\n");
				while (sqle != null)
				{
				   _log.error("Message:   " + sqle.getMessage());
				   _log.error("SQLState:  " + sqle.getSQLState());
				   _log.error("ErrorCode: " + sqle.getErrorCode());
				   sqle = sqle.getNextException();
				   _log.error("");
				}
				throw new ProcessingException("JDBC failure");
            }catch (ProcessingException e){
                e.printStackTrace();
                throw e;
            }catch (Exception e) {
                e.printStackTrace();
                // Any other failure, including runtime errors from the mapping loops, is wrapped
                // with its cause.
                throw new ProcessingException("JDBC failure", e);
            }
        }finally{
        }


        // objToXml is called only when tracing, so the serialization cost is paid only then.
        if (toTrace && _log.canLogInfo()) {_log.info("Result: " + objToXml(result, "OmsInterface.dtd"));}

        return result;
    }

    /**
    get a list of orders 
    **/
    public static String getOrderlistAsXML(Connection connection, GetOrderListRequest parameters, Context context) throws ProcessingException {
        // Serializes the full response. Any ProcessingException from getOrderlist propagates
        // before serialization.
        GetOrderListResponse result = getOrderlist(connection, parameters, context);
        return objToXml(result, "OmsInterface.dtd");
    }

    /**
    get information about an order.
    **/
    public static GetOrderDetailsResponse getOrder(Connection connection, GetOrderDetailsRequest parameters, Context context) throws ProcessingException {
        // The iter variable is shared by several of the loops below and is reassigned in each for
        // statement.
        Iterator iter = null;
        String orderId = parameters.getorderID();
        String orderExternalId = parameters.getexternalRefNumber();
        String orderRefNum = parameters.getorderRefNum();
        String languageIdCode = context.getlanguage();
        
        GetOrderDetailsResponse result = new GetOrderDetailsResponse();
        try {
            try{
                if (!checkLanguageCode(connection, languageIdCode)) {
                    throw new ProcessingException("The language " + languageIdCode + " is not supported by OMS");
                }

                // Any one of the three identifiers is enough; all three, including empty or null
                // ones, are handed to JdbcBridge.getOrder.
                boolean hasOrderId = (orderId != null) && (orderId.length() != 0);
                boolean hasOrderExternalId = (orderExternalId != null) && (orderExternalId.length() != 0);
                boolean hasOrderRefNum = (orderRefNum != null) && (orderRefNum.length() != 0);
                
                if (!hasOrderId && !hasOrderExternalId && !hasOrderRefNum) {
                    throw new ProcessingException("Order identifiers are missing");
                }

                if (toTrace && _log.canLogInfo()) {
                    StringBuffer params = new StringBuffer();

                    params.append("; orderId : " + ((orderId == null) ? "empty" : orderId));
                    params.append("; orderExternalId : " + ((orderExternalId == null) ? "empty" : orderExternalId));
                    params.append("; orderRefNum : " + ((orderRefNum == null) ? "empty" : orderRefNum));
                    params.append("; languageIdCode : " + languageIdCode);

                    _log.info("getOrder [" + params.toString() + "]");
                }

                // get the order
                Order order = JdbcBridge.getOrder(connection, orderId, orderExternalId, orderRefNum);

                // add the orderStatusName for the order, the real name from the valid values table
                if (order != null) {
                    Map captionsOrderStatus = getCodeToCaptionForDomain(connection,  "OrderStatus", languageIdCode);

                    order.setorderStatusName((String) captionsOrderStatus.get(order.getorderStatus()));
                }

                // ********************************
                // Start : Order Actions
                // ********************************
                if (order != null) {
                    // Reuses the list format even for a single id so the same JdbcBridge query
                    // serves one order or many.
                    StringBuffer orderIdsBuffer = new StringBuffer();

                    // hold only one order Id
                    addStringToBuffer(orderIdsBuffer, order.getorderID());

                    // get the order actions
                    List orderActions = JdbcBridge.getOrderActionsDetails(connection, orderIdsBuffer.toString());
                    orderIdsBuffer = null; // for the GC

                    Map captionsOrderActionType = getCodeToCaptionForDomain(connection, "AbsOrderActionName", languageIdCode);

                    for (Iterator itOrderAction = orderActions.iterator(); itOrderAction.hasNext(); ) {
                        OrderAction currOrderAction = (OrderAction) itOrderAction.next();
                        currOrderAction.setorderActionTypeName((String) captionsOrderActionType.get(currOrderAction.getorderActionType()));
                    }

                    // Holds order actions keyed by their ID and the order keyed by its order id.
                    // Remarks and contacts for both kinds can then be routed by one lookup and an
                    // instanceof test. The order is put last, so it takes the slot if an action ID
                    // equals the order id.
                    HashMap hmOrderUnits = new HashMap();

                    // store the list with the Id AND
                    // build hash map where the key is the orderaction id
                    for (Iterator itOrderActions = orderActions.iterator(); itOrderActions.hasNext(); ) {
                        OrderAction currOrderAction = (OrderAction) itOrderActions.next();
                        hmOrderUnits.put(currOrderAction.getID(), currOrderAction);
                    }
                    // ** save the order in the hash map to find the contacts
                    hmOrderUnits.put(order.getorderID(), order);

                    // retrieve the status of the order actions
                    StringBuffer orderactionIdsBuffer = new StringBuffer();

                    for (Iterator itOrderActions = orderActions.iterator(); itOrderActions.hasNext(); ) {
                        OrderAction currOrderAction = (OrderAction) itOrderActions.next();
                        addStringToBuffer(orderactionIdsBuffer, currOrderAction.getID());
                    }

                    // reader remark(order+order action)/ contacts (order + order action)
                    StringBuffer orderUnitIdsBuffer = new StringBuffer(orderactionIdsBuffer.toString());
                    addStringToBuffer(orderUnitIdsBuffer, order.getorderID());

                    //get the remarks  for the order and order/action and associate them
                    getAndAssociateRemarks(connection, orderUnitIdsBuffer.toString(), "'OA', 'O'", languageIdCode, hmOrderUnits);

                    //get the contacts for the order and order/action and associate them
                    getAndAssociateContacts(connection, orderUnitIdsBuffer.toString(), hmOrderUnits);

                    // get  order action status
                    List oaStatuses = 
                        JdbcBridge.getOrderActionStatuses(connection, orderactionIdsBuffer.toString());

                    // Status codes without a caption leave oaStatusName null.
                    Map captionsOrderActionStatus = getCodeToCaptionForDomain(connection,  "OmOaStatus", languageIdCode);
                    //associate the Status to the OrderAction
                    for (Iterator itoaStatuses = oaStatuses.iterator(); itoaStatuses.hasNext(); ) {
                        OAAdditionalStatus currStatus = (OAAdditionalStatus) itoaStatuses.next();

                        //set the name of the status
                        currStatus.setoaStatusName((String) captionsOrderActionStatus.get(currStatus.getoaStatus()));

                        // The status's order action id must be a key in hmOrderUnits. Otherwise
                        // the lookup gives null and the next call throws NullPointerException,
                        // which the generic catch wraps as JDBC failure.
                        String orderActionId = currStatus.getorderActionID();
                        
                        //get the OrderACtion from the HashMap
                        OrderAction orderAction = (OrderAction) hmOrderUnits.get(orderActionId);
                        
                        //associate the status to the OrderAction
                        orderAction.addOAAdditionalStatus(currStatus);
                    }

                    // ********************************
                    // Start : Dynamic Product Item
                    // ********************************

                    // fetch all the items for all the order actions
                    Date versionDate = DateTime.getDate();
                    // Ready-made quoted list forwarded unchanged to the JdbcBridge product, offer,
                    // component, price plan and charge queries.
                    String apStates = "'OR', 'AS'";

                    Map captionsItemStatus = getCodeToCaptionForDomain(connection,  "APStatus", languageIdCode);

                    Map captionsServiceType = getCodeToCaptionForDomain(connection,  "DynServiceType", languageIdCode);
                                        
                    delimiters = getCodeToCaptionForDomain(connection,  "AbsDelimiters", languageIdCode);
                    
                    // Every APStatus code that has a caption in this language becomes part of the
                    // status filter for the product query.
                    StringBuffer statusesBuffer = new StringBuffer();
                    for (iter = captionsItemStatus.keySet().iterator(); iter.hasNext(); ) {
                        String code = (String) iter.next();
                        addStringToBuffer(statusesBuffer, code);
                    }

                    // Products for all order actions of the order are fetched in one query.
                    List products = JdbcBridge.getDynamicProductListForOAs(connection, orderactionIdsBuffer.toString(), statusesBuffer.toString(), apStates);

                    //for offer AP
                    StringBuffer offerAPIdsBuffer = new StringBuffer();

                    //for product AP
                    StringBuffer productIdsBuffer = new StringBuffer();

                    //for components and parameters
                    StringBuffer catalogIdsBuffer = new StringBuffer();

                    // hmItems maps an APID to its product for the remark, component, property,
                    // price plan and charge steps. hmOffers groups products by their parent offer
                    // id.
                    HashMap hmItems = new HashMap();
                    HashMap hmOffers = new HashMap();

                    // Per-call maps keyed by address id, so products that share an installation
                    // address cause one address lookup and at most one location query.
                    Map mAddress = new HashMap();
                    Map mLocation = new HashMap();

                    // add name of items and capture ids for use in components query
                    HashMap hmCatalogItems = new HashMap();

                    Address address = null;
                    mellano.oms.osmediation.Address internalAddress = null;

                    for (iter = products.iterator(); iter.hasNext(); ) {
                        DynamicProduct currItem = (DynamicProduct) iter.next();

                        // The code is kept and only the readable status is set; an unknown code
                        // gives null.
                        currItem.getItemDetails().setItemStatus((String) captionsItemStatus.get(currItem.getItemDetails().getItemStatusCode()));

                        currItem.getCatalogItem().setserviceTypeName((String) captionsServiceType.get(currItem.getCatalogItem().getserviceType()));

                        // set the name and description of the catalog item
                        setCatalogItemDetails(currItem.getCatalogItem(), languageIdCode, connection, "CO");

                        // set the name and description of the catalog item  
                        setCatalogItemDetails(currItem.getProductDefinition().getCatalogItem(), languageIdCode, connection, "PR");

                        // set the instalation Address in item
                        String addressId = currItem.getItemDetails().getinstallationAddressId();
                        // Items without an installation address keep their address and location
                        // unchanged.
                        if (addressId != null) {
                            if (!mAddress.containsKey(addressId)) {
                                // A new address id is loaded through the mediation layer and
                                // converted. The connection user is copied from the item's current
                                // address, which must therefore already be present, before the
                                // item's address is replaced.
                                internalAddress = mellano.oms.osmediation.Address.getAddressById(addressId);
                                address = internalAddress.returnOmsinterfaceAddress();
                                address.setConnectionUser(currItem.getAddress().getConnectionUser());
                                mAddress.put(addressId, address);
                            } else
                                address = (Address) mAddress.get(addressId);
                            currItem.setAddress(address);

                            List locationsList = null;
                            Location loc = null;
                            // Same quoted single-id form as the buffers, because getLocations
                            // takes an id list.
                            String queryAddressId = "'" + addressId + "'";

                            // set the instalation Location in item
                            if (!mLocation.containsKey(addressId)) {
                                locationsList = JdbcBridge.getLocations(connection, queryAddressId);

                                if (locationsList != null && !locationsList.isEmpty()) {
                                    loc = (Location) locationsList.get(0);
                                    mLocation.put(addressId, loc);
                                }
                            } else
                                loc = (Location) mLocation.get(addressId);

                            currItem.setLocation(loc);
                        }

                        // group the products by their parent offer
                        addItemToListInHashMap(hmOffers, currItem.getparentId(), currItem, offerAPIdsBuffer, currItem.getparentId());

                        // save the product in the ap list buffer to fetch the components
                        addStringToBuffer(productIdsBuffer, currItem.getAPID());
                          
                        // store the product into a map for easy look up when adding components and properties
                        hmItems.put(currItem.getAPID(), currItem);
                        
                        // save the catalog in the catalog list buffer to fetch the parameter definitions
                        
                        String key = currItem.getCatalogItem().getcatalogID() + "__" + currItem.getCatalogItem().getversionID();
                        // The catalog id goes into the buffer once per distinct id, found by a
                        // quoted-substring search, even when it appears under several versions.
                        // The map keys still separate versions.
                        addItemToListInHashMap(hmCatalogItems, key, currItem.getAPID(), catalogIdsBuffer, currItem.getCatalogItem().getcatalogID());
                    }

                    // *** Offer Definition   ****************************************
                    // associate Offer definition to product.
                    List allOffers = JdbcBridge.getOffersDefinition(connection, offerAPIdsBuffer.toString(), versionDate, apStates);

                    for (iter = allOffers.iterator(); iter.hasNext(); ) {
                        OfferDefinition offer = (OfferDefinition) iter.next();

                        // set the name and description of the catalog item
                        setCatalogItemDetails(offer.getCatalogItem(), languageIdCode, connection, "OF");

                        // The same OfferDefinition object is set on every product grouped under
                        // its APID. Offers without any product are only traced.
                        List productsApIds = (List) hmOffers.get(offer.getAPID());

                        if (productsApIds != null && !productsApIds.isEmpty()) {
                            for (Iterator iterator = productsApIds.iterator(); iterator.hasNext(); ) {
                                DynamicProduct product = (DynamicProduct) iterator.next();                                
                                product.setOfferDefinition(offer);
                            }
                        } else if (toTrace && _log.canLogInfo())
                            _log.info("ApOffer " + offer.getAPID() + " has no product");


                    }
                    // *** Remarks (product) ****************************************
                    // get the remarks on the products and associate them
                    getAndAssociateRemarks(connection, productIdsBuffer.toString(), "'P'", languageIdCode, hmItems);

                    // *** Components ****************************************
                    // associate components to items
                    List allComponents = JdbcBridge.getComponentsForOrderredProducts(connection, productIdsBuffer.toString(), apStates, orderId);

                    // The filter places components into the product tree using hmItems. Components
                    // are enriched below through the same objects, so the tree sees the changes.
                    filter.addComponentsToTree(hmItems, allComponents);

                    // product and component ids
                    StringBuffer itemIdsBuffer = new StringBuffer(productIdsBuffer.toString());

                    // associate catalog items to components
                    for (iter = allComponents.iterator(); iter.hasNext(); ) {
                        Component comp = (Component) iter.next();

                        // Component service type names come from the same DynServiceType captions
                        // as products.
                        comp.getCatalogItem().setserviceTypeName((String) captionsServiceType.get(comp.getCatalogItem().getserviceType()));

                        // set the name and description of the catalog item
                        setCatalogItemDetails(comp.getCatalogItem(), languageIdCode, connection, "CO");

                        // collect the component id
                        addStringToBuffer(itemIdsBuffer, comp.getAPID());

                        // save the catalog in the catalog list buffer to fetch the parameter definitions
                        String key = comp.getCatalogItem().getcatalogID() + "__" + comp.getCatalogItem().getversionID();
                        // Component catalog keys join the product keys, so the single property
                        // query below covers both.
                        addItemToListInHashMap(hmCatalogItems, key, comp.getAPID(), catalogIdsBuffer, comp.getCatalogItem().getcatalogID());

                        comp.getItemDetails().setItemStatus( (String) captionsItemStatus.get( comp.getItemDetails().getItemStatusCode() ) );
                    }

                    // *** Parameters ****************************************
                    // associate all the parameters to their items (products+ components)
                    List allItemProps = JdbcBridge.getItemProperties(connection, catalogIdsBuffer.toString(), languageIdCode);

                    for (iter = allItemProps.iterator(); iter.hasNext(); ) {
                        ItemProperty prop = (ItemProperty) iter.next();
                        //use a list to keep identical catalog id issue
                        List apIds = (List) hmCatalogItems.get(prop.getparentId() + "__" + prop.getparentVersionId());

                        if (apIds != null && !apIds.isEmpty() ) {
                            for (Iterator iterator = apIds.iterator(); iterator.hasNext(); ) {
                                String apId = (String) iterator.next();
                                Component item = (Component) hmItems.get(apId);

                                // APIDs with no entry in hmItems are skipped without error.
                                if (item != null)
                                    setItemPropertyDetails(item, prop, connection, languageIdCode);
                            }
                        } else if (toTrace && _log.canLogInfo())
                            _log.info("ItemPropery for key " + prop.getparentId() + "__" + prop.getparentVersionId() + " has no component");
                    }
                    // *** PricePlan ****************************************
                    // associate price plans to items
                    List allPricePlans =
                        JdbcBridge.getPricePlansForOrderredProducts(connection, productIdsBuffer.toString(), apStates);

                    // completePricePlansDetails fills names and detaches the catalog item before
                    // the filter places the plans.
                    for (iter = allPricePlans.iterator(); iter.hasNext(); ) {
                        PricePlan pp = (PricePlan) iter.next();
                        completePricePlansDetails(pp, languageIdCode, connection);
                    }

                    filter.addPricePlansToTree(hmItems, allPricePlans);

                    // *** ChargeInfo ****************************************
                    // associate charge infos to items
                    List allChargeInfos =
                        JdbcBridge.getChargeInfosForOrderredProducts(connection, productIdsBuffer.toString(), apStates);

                    // Charge codes are loaded as of versionDate and named with type CC before
                    // addChargeInfosToTree pairs them with the charge infos.
                    List allChargeCodes = JdbcBridge.getChargeCodes(connection, productIdsBuffer.toString(), versionDate, apStates);

                    for (iter = allChargeCodes.iterator(); iter.hasNext(); ) {
                        SimpleChargeCode cc = (SimpleChargeCode) iter.next();
                        setCatalogItemDetails(cc.getCatalogItem(), languageIdCode, connection, "CC");
                    }

                    filter.addChargeInfosToTree(hmItems, allChargeInfos, allChargeCodes);

                    // Set only when an order was found, which is why the whole detail block sits
                    // inside the null check.
                    result.setOrder(order);

                    // associate OrderAction to order
                    for (Iterator itOrderActions = orderActions.iterator(); itOrderActions.hasNext(); ) {
                        OrderAction currOrderAction = (OrderAction) itOrderActions.next();
                        result.addOrderAction(currOrderAction);

                    }

                    // add all the dynamic products to the output (if there are)
                    for (Iterator it = products.iterator(); it.hasNext(); ) {
                        DynamicProduct dp = (DynamicProduct) it.next();
                         //sort . pass only one dp
                        Map refParents = ProductConfigurationServices.getInstance()._createMapAndSetLanguage(context);                    
                        ProductConfigurationSort.getInstance().prepareToSort(dp, refParents, context);
                        ProductResult pr = new ProductResult();
                        ProductConfigurationSort.getInstance().sortBySalesChannel(dp, refParents, new HashMap(), pr, true);
                                        
                        result.addDynamicProduct(dp);
                     }
                     
                    // total charges of the products
                    TotalCharges oTotal = GeneralServices.calculateTotalCharges(result.getDynamicProduct()); 
                    result.setTotalCharges(oTotal);

                   
                }

            }catch (SQLException e){
				SQLException sqle = e;
				sqle.printStackTrace();
				_log.error("\n--- SQLException caught ---\n");
				while (sqle != null)
				{
				   _log.error("Message:   " + sqle.getMessage());
				   _log.error("SQLState:  " + sqle.getSQLState());
				   _log.error("ErrorCode: " + sqle.getErrorCode());
				   sqle = sqle.getNextException();
				   _log.error("");
				}
				throw new ProcessingException("JDBC failure");
            }catch (ProcessingException e){
                e.printStackTrace();
                throw e;
            }catch (Exception e) {
                e.printStackTrace();
                throw new ProcessingException("JDBC failure", e);
            }
        }finally{
        }

        if (toTrace && _log.canLogInfo()) {_log.info("Result: " + objToXml(result, "OmsInterface.dtd"));}

        return result;
    }

    /**
     * get information about an order as XML string
     */
    public static String getOrderAsXML(Connection connection, GetOrderDetailsRequest parameters, Context context) throws ProcessingException {
        // Serializes the detailed order response; failures from getOrder propagate before
        // serialization.
        GetOrderDetailsResponse result = getOrder(connection, parameters, context);
        return objToXml(result, "OmsInterface.dtd");
    }

    /**
     * get and associate Remarks to elements
     */
    public static void getAndAssociateRemarks(Connection connection, String elementIDs, String elementTypes, String languageIdCode, Map hmElements) throws SQLException {
        // Remarks are fetched for the ids of the listed element types. Each remark's type code is
        // replaced by its caption, which is null when the code has no caption.
        List remarks = JdbcBridge.getRemarks(connection, elementIDs.toString(), elementTypes);

        // captions of the remark types
        Map captionsRemarkType = getCodeToCaptionForDomain(connection, "RemarkType", languageIdCode);

        for (Iterator itRemark = remarks.iterator(); itRemark.hasNext(); ) {
            Remark currRemark = (Remark) itRemark.next();

            // set the remark type name
            currRemark.setremarkType((String) captionsRemarkType.get(currRemark.getremarkType()));

            // The parent id is read for routing and then cleared, so it does not appear in the
            // output.
            String elementID = currRemark.getparentId();
            currRemark.setparentId(null);
            
            // Remarks whose parent is not in the map, or is not one of the three handled types,
            // are dropped. Order is tested first, then OrderAction, then DynamicProduct.
            Object obj = hmElements.get(elementID);            
            if (obj instanceof Order){          
                Order order = (Order) obj;
                order.addRemark(currRemark);
            }else if (obj instanceof OrderAction) {
                OrderAction orderAction = (OrderAction) obj;
                orderAction.addRemark(currRemark);
            } else if (obj instanceof DynamicProduct) {
                DynamicProduct product = (DynamicProduct) obj;
                product.addRemark(currRemark);
            }
        }

    }

    /**
     * get and associate contact to orders (unit order) , order action (ID)
     */
    public static void getAndAssociateContacts(Connection connection, String orderUnitIDs, Map hmOrderUnits) throws SQLException {
        // link all contacts to the orders and order actions             
        List contacts = JdbcBridge.getOrderUnitContacts(connection, orderUnitIDs);

        // Contacts whose order unit id is in the map attach to an Order or an OrderAction; all
        // others are dropped.
        for (Iterator itContacts = contacts.iterator(); itContacts.hasNext(); ) {
            OrderContact currContact = (OrderContact) itContacts.next();

            String orderUnitId = currContact.getorderUnitID();
            Object obj = hmOrderUnits.get(orderUnitId);
            if (obj instanceof Order) {
                Order order = (Order) obj;
                order.addOrderContact(currContact);
            } else if (obj instanceof OrderAction) { 
                OrderAction orderAction = (OrderAction) obj;
                orderAction.addOrderContact(currContact);
            }
        }
    }
    
    /**
     * Null, empty or All (any case) select the base domain name. Example: Mobile gives
     * DynServiceType_Mobile.
     */
    protected static String completeServiceTypeGroupName(String serviceTypeGroupName){        
        if ((serviceTypeGroupName==null) || (serviceTypeGroupName.equals("")) || (serviceTypeGroupName.equalsIgnoreCase("All"))){
            return "DynServiceType";
        }
        return "DynServiceType_"+serviceTypeGroupName;    
    }

    /**
     * get a list of assigned products (as dynamic product).
     */
    public static GetAssignedProductListResponse getAssignedProductList (Connection connection, GetAssignedProductListRequest parameters, Context context) throws ProcessingException {
        GetAssignedProductListResponse result = new GetAssignedProductListResponse();

        String customerId = parameters.getcustomerID();
        String languageIdCode = context.getlanguage();
        String serviceTypeGroup = parameters.getserviceTypeGroup();
        String trimmingModeCode = parameters.getdataTrimmingMode();
        // Quoted list forwarded unchanged as the state filter for assigned product headers.
        String apStates = "'AS'";
        StringBuffer statusesBuffer = null;
        StringBuffer serviceTypesBuffer = null;
        try {
            try{
                if (!checkLanguageCode(connection, languageIdCode)) {
                    throw new ProcessingException("The language " + languageIdCode + " is not supported by OMS");
                }

                if ((customerId == null) || (customerId.length() == 0)) {
                    throw new ProcessingException("The customerID parameter is missing");
                }
                
                // The group is turned into a domain name first, then checked. An unknown domain
                // ends the call with a ProcessingException.
                serviceTypeGroup = completeServiceTypeGroupName(serviceTypeGroup);
                
                if (!isDomainExist(connection,  serviceTypeGroup)) {
                    throw new ProcessingException("The serviceTypeGroup parameter is invalid");                    
                }
                
                // add the status of the products                

                if ((parameters.getStatusOfProduct() != null) && (!parameters.getStatusOfProduct().isEmpty())) {
                    statusesBuffer = new StringBuffer();
                    
                    for (Iterator iter = parameters.getStatusOfProduct().iterator(); iter.hasNext(); ) {
                        StatusOfProduct status = (StatusOfProduct) iter.next();
                        addStringToBuffer(statusesBuffer, status.getapStatus());
                    }
                }

                if (toTrace && _log.canLogInfo()) {
                    StringBuffer params = new StringBuffer();

                    params.append("customerId : " + customerId);
                    params.append("; languageIdCode : " + languageIdCode);
                    params.append("; serviceTypeGroup : " + serviceTypeGroup);
                    params.append("; retrieveDetails : " + parameters.getretrieveDetails());
                    params.append("; retrieveAll : " + parameters.getretrieveAll());
                    params.append("; apStatuses : " + ((statusesBuffer == null) ? null : statusesBuffer.toString()));
                    _log.info("getAssignedProductList [" + params.toString() + "]");
                }

                // products are read as of now
                Date versionDate = DateTime.getDate();

                // fetch all items satisfying the parameters
                Map captionsItemStatus = getCodeToCaptionForDomain(connection,  "APStatus", languageIdCode);
                Map captionsServiceType = getCodeToCaptionForDomain(connection,  "DynServiceType", languageIdCode);
                // The codes of the group's domain form the service type filter. Example:
                // DynServiceType_Mobile limits the query to the codes cached under that domain for
                // this language.
                Map captionsServiceTypeGroup = getCodeToCaptionForDomain(connection,  serviceTypeGroup, languageIdCode);

                serviceTypesBuffer = new StringBuffer();
                for (Iterator iter = captionsServiceTypeGroup.keySet().iterator(); iter.hasNext(); ) {
                    String code = (String) iter.next();
                    addStringToBuffer(serviceTypesBuffer, code);
                }

                if (statusesBuffer == null) {
                    statusesBuffer = new StringBuffer();
                    for (Iterator iter = captionsItemStatus.keySet().iterator(); iter.hasNext(); ) {
                        String code = (String) iter.next();
                        addStringToBuffer(statusesBuffer, code);
                    }
                }
                
                // Products are read as of versionDate, the moment of this call.
                List allProducts = JdbcBridge.getAssignedProductHeaderList(connection, customerId, versionDate, statusesBuffer.toString(), apStates, serviceTypesBuffer.toString());
                
                // when details are requested, return full dynamic products instead of headers
                if (parameters.getretrieveDetailsAsInt() == 1){
                    GetProductByDateRequest prodRequest = new GetProductByDateRequest();
                    
                    // One request object is reused; only apId and serviceId change for each
                    // header.
                    prodRequest.setretrieveActionsAsInt(0);
                    prodRequest.setdateAsDate(versionDate);
                    prodRequest.setretrieveAllAsInt(parameters.getretrieveAllAsInt());                   
                    prodRequest.setdataTrimmingMode(trimmingModeCode);

                    GetProductByDateResponse prodResponse;
                    Iterator itr = allProducts.iterator();
                    while (itr.hasNext()){
                        AssignedProductHeader prod = (AssignedProductHeader)itr.next();                        
                        prodRequest.setapId(prod.getAPID());
                        prodRequest.setserviceId(prod.getserviceID());
                        prodResponse = ProductConfigurationServices.getProductByDate(prodRequest, context);
                        result.addDynamicProduct(prodResponse.getDynamicProduct());
                    }
                    return result;
                }
                
                
                StringBuffer productIdsBuffer = new StringBuffer();
                StringBuffer offerIdsBuffer = new StringBuffer();
                HashMap hmItems = new HashMap();
                HashMap hmOfferIDtoProductID = new HashMap();

                for (Iterator itItem = allProducts.iterator(); itItem.hasNext(); ) {
                    AssignedProductHeader currHeader = (AssignedProductHeader) itItem.next();

                    currHeader.setitemStatus((String) captionsItemStatus.get(currHeader.getitemStatusCode()));

                    currHeader.setserviceTypeName((String) captionsServiceType.get(currHeader.getserviceType()));               
                    
                    // The product name comes from the item name cache using the header's catalog
                    // id and version.
                    currHeader.setproductName(getItemName(connection, currHeader.getcatalogID(), currHeader.getpcVersionID(), languageIdCode));

                    // retrieve contents (documents) associated to each assigned product header
                    List documents = JdbcBridge.getDocuments(connection, currHeader.getcatalogID(), currHeader.getpcVersionID());
                    for (Iterator itr = documents.iterator(); itr.hasNext();) {
                        Document doc = (Document) itr.next();
                        currHeader.addDocument(doc);
                    }
                    
                    addStringToBuffer(productIdsBuffer, currHeader.getAPID());
                    addStringToBuffer(offerIdsBuffer, currHeader.getofferId());
                    hmItems.put(currHeader.getAPID(), currHeader);
                    // Maps each offer id to its product's APID. When two headers share an offer
                    // id, the later one wins and only it receives the offer name below.
                    hmOfferIDtoProductID.put(currHeader.getofferId(), currHeader.getAPID());                   
                }

                // An empty product list would give empty id lists, so both follow-up queries are
                // skipped.
                if(!allProducts.isEmpty()){
                    // find the offernames associated to the products
                    List allofferNames = JdbcBridge.getOfferNames(connection, offerIdsBuffer.toString(), languageIdCode);

                    for (Iterator iter = allofferNames.iterator(); iter.hasNext(); ) {
                        // Element 0 is matched against the offer ids sent, element 1 replaces the
                        // header's offerId, and element 2 becomes its offer name.
                        String[] apIDandCIDandName = (String[]) iter.next();
                        String apID = (String) hmOfferIDtoProductID.get(apIDandCIDandName[0]);
                        AssignedProductHeader header = (AssignedProductHeader) hmItems.get(apID);
                        header.setofferId(apIDandCIDandName[1]);
                        header.setofferName(apIDandCIDandName[2]);
                    }
                    //find the installation dates 
                    List allDates = JdbcBridge.getFirstVersionInstallationDate(connection, productIdsBuffer.toString());
    
                    for (Iterator iter = allDates.iterator(); iter.hasNext(); ) {
                        // Element 0 is the product APID and element 1 its installation date.
                        Object[] apIDandDate = (Object[]) iter.next();    
                        AssignedProductHeader header = (AssignedProductHeader) hmItems.get(apIDandDate[0]);
                        header.setinstallationDateAsDate( (Date) apIDandDate[1]);
                    }
                }    
                // add all the AssignedProductHeader to the output (if there are)
                for (Iterator it = allProducts.iterator(); it.hasNext(); ) {
                    AssignedProductHeader header = (AssignedProductHeader) it.next();
                    result.addAssignedProductHeader(header);
                }

            } catch (SQLException e){
                SQLException sqle = e;
                sqle.printStackTrace();
                _log.error("\n--- SQLException caught ---\n");
                while (sqle != null)
                {
                   _log.error("Message:   " + sqle.getMessage());
                   _log.error("SQLState:  " + sqle.getSQLState());
                   _log.error("ErrorCode: " + sqle.getErrorCode());
                   sqle = sqle.getNextException();
                   _log.error("");
                }
                throw new ProcessingException("JDBC failure");
            } catch (ProcessingException e){
                e.printStackTrace();
                throw e;
            } catch(Exception e) {
                e.printStackTrace();
                throw new ProcessingException("JDBC failure", e);
            }
        } finally {
        }

        if (toTrace && _log.canLogInfo()) {_log.info("Result: " + objToXml(result, "OmsInterface.dtd"));}

        return result;
    }

    /**
     * get a list of assigned products as xml string
     */
    public static String getAssignedProductListAsXML(Connection connection, GetAssignedProductListRequest parameters, Context context) throws ProcessingException {
        // Serializes the assigned product response; any failure propagates first.
        GetAssignedProductListResponse result = getAssignedProductList(connection, parameters, context);
        return objToXml(result, "OmsInterface.dtd");
    }

    public static void setTraceOn() {
        toTrace = true;
    }

    public static void setTraceOff() {
        toTrace = false;
    }

    /**
     * A null item is ignored. Otherwise the type is set and the name and description come from the
     * caches, keyed by the item's catalog id, version and the language.
     */
    public static void setCatalogItemDetails(CatalogItem item, String languageIdCode, Connection connection, String itemType) throws SQLException {

        if (item == null)
            return;

        item.setitemType(itemType);
        item.setname(getItemName(connection, item.getcatalogID(), item.getversionID(), languageIdCode));
        item.setdescription(getItemDescription(connection, item.getcatalogID(), item.getversionID(), languageIdCode));
    }

    /**
     * Looks for a property on the item with the same property name. If one is found, only the ids
     * are copied onto it. Otherwise prop itself is attached, so items sharing a catalog key can
     * end up holding the same ItemProperty object.
     */
    private static void setItemPropertyDetails(Component item, ItemProperty prop, Connection connection, String langCode) throws SQLException {
        ItemProperty itemProp= null;
        for(Iterator ip_itr= item.getItemProperty().iterator();ip_itr.hasNext();){
            ItemProperty dynProp = (ItemProperty)ip_itr.next();
            if(dynProp!=null && dynProp.getPropertyDefinition().getpropertyName().equals(prop.getPropertyDefinition().getpropertyName())){
                itemProp = dynProp;
                break;
            }
        }
        
        if( itemProp== null){
            item.addItemProperty(prop);
            itemProp = prop;
        } else {
            itemProp.setpropertyID(prop.getpropertyID());
            itemProp.setpropertyName(prop.getpropertyName());
            itemProp.getPropertyDefinition().setpropertyID(prop.getPropertyDefinition().getpropertyID());        
        }

        // A decoded value is set only when the property has a value and a domain name. Example:
        // value 1 with a caption in that domain sets that caption; a value with no caption sets
        // null.
        if (itemProp.getvalue() != null && (prop.getPropertyDefinition() != null && prop.getPropertyDefinition().getDomain() != null && 
            prop.getPropertyDefinition().getDomain().getdomainName() != null)) {
            
        	Map itemPropVVs = getCodeToCaptionForDomain(connection, prop.getPropertyDefinition().getDomain().getdomainName(), langCode);
        	itemProp.setdecodeValue((String) itemPropVVs.get(itemProp.getvalue()));
    	}
    }

    /**
     * Without a catalog id the plan is left untouched, catalog item included. Otherwise name and
     * description use the plan's catalog id with its catalog item's version, and then the catalog
     * item is removed.
     */
    private static void completePricePlansDetails(PricePlan pp, String langCode, Connection connection ) throws SQLException {
        if (pp != null && pp.getcatalogID() != null) {
	        pp.setname(getItemName(connection, pp.getcatalogID(), pp.getCatalogItem().getversionID(), langCode));
    	    pp.setdescription(getItemDescription(connection, pp.getcatalogID(), pp.getCatalogItem().getversionID(), langCode));
        } else return;

       // the catalog item is not returned to the caller
       pp.setCatalogItem(null);        
    }

    /**
     * add a string to a buffer for DAL string
     */
    private static void addStringToBuffer(StringBuffer strBuf, String str) {
        // A separator is added only after the first entry. Example: O'Neil added to a buffer
        // holding 'A' gives 'A', 'O''Neil'. A null value is written as the text null inside
        // quotes.
        if (strBuf.length() > 0) {
            strBuf.append(", ");
        }

        strBuf.append("'");
        // quotes are doubled so the value stays a single SQL literal
        strBuf.append(str == null ? null : str.replace("'", "''"));
        strBuf.append("'");

    }

    /**
     * The first value under a key creates its list and adds the id to the buffer unless the quoted
     * id is already in it. Later values only join the list. Example: two components sharing
     * catalog key C1__2 give one list of two APIDs and one 'C1' in the buffer.
     */
    private static void addItemToListInHashMap(HashMap hsMap, String key, Object value, StringBuffer strBuf, String id) {
        List items = (List) hsMap.get(key);
        if (items == null || items.isEmpty()) {
            items = new LinkedList();
            items.add(value);
            hsMap.put(key, items);
            if (strBuf != null && strBuf.indexOf("'" + id + "'") == -1) {
                addStringToBuffer(strBuf, id);
            }
        } else {
            items.add(value);
        }
    }

    /**
     * thread-local date formatter for the trace messages
     */
    private static class SimpleDateFormatTS {
        /**
         * Each thread gets its own formatter on first use, so formats never share state across
         * threads.
         */
        private static ThreadLocal dateFormat = new ThreadLocal() {
                protected synchronized Object initialValue() {
                    return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                }
            };

        public static SimpleDateFormat get() {
            return (SimpleDateFormat) dateFormat.get();
        }
    }

    //languages for check
    private static List languageCodes = null;
    /**
     * Check the language code argumant for validity
     */
    protected static boolean checkLanguageCode(Connection con, String languageCode) throws
                                                                                    SQLException {
        // Null or empty language codes are rejected before any database access.
        if (languageCode == null || languageCode.length() == 0) {
           return false;
        }
        if (languageCodes == null) {
            languageCodes = JdbcBridge.getCodes(con, "AbsLanguage");
        }
        // Exact, case-sensitive comparison against every cached code; no match returns false.
        for (Iterator itr = languageCodes.iterator(); itr.hasNext(); ) {
            Code code = (Code) itr.next();
            if (code.getCode().equals(languageCode))
                return true;
        }
        return false;
    }

}
