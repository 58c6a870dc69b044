/*
 * Maps business keys such as customer IDs to integer partition keys, and narrows searches with
 * matching PARTITION_KEY conditions. Each public static method forwards to a protected method on
 * one lazily created instance, so that instance's class decides the behaviour. A string key is
 * first looked up in reservedPartitionsMap, which initReservedPartitionsMap fills with the
 * anonymous customer's partition from the database; any other key is hashed into a band that
 * starts at reservedApPartitionsCount. The search hooks find a customer or service-ID criterion in
 * a filter and turn its values into keys, either locally or through ServiceIDPartition lookups;
 * they then add an IN or = condition on the mapped PARTITION_KEY column, while two helpers build
 * SQL text and parameters directly. Until the reserved map is filled, the anonymous customer's ID
 * is hashed like any other.
 */
package mellano.oms.oshooks;

import mellano.bpm.DbUtil;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.ofc.foundation.OpenFilterAttribute;
import mellano.ofc.foundation.OpenFilterAttributeType;
import mellano.ofc.foundation.OpenFilterAttributeValue;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.ServiceIDPartition;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.cih.services.assignedproduct.SearchAssignedProductService;
import mellano.oms.cih.services.order.SearchOrderService;
import mellano.oms.cih.services.orderingactivities.SearchReferencedAssignedProductService;
import mellano.oms.cih.services.orderingactivities.SearchReplaceableOffersService;
import mellano.oms.cih.services.orderpool.searchgrids.OrderPoolBaseService;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.osmediation.MlCustomer;

import com.mellano.cih.exception.CihBaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ApPartitionHooks {
    private static final String TBAP_ITEM_ALIAS_ORDER_POOL = "ai";
    private static final String TBAP_ITEM_ALIAS_SEARCH_ORDER = "ap";
    /**
     * Volatile so that a thread which reads a non-null value in getInstance without the lock also
     * sees the fully constructed instance published by createInstance.
     */
    private static volatile ApPartitionHooks singleton = null;
    public static final String SERVICE_ID_SEARCH_FILED_NAME = "SERVICE_ID";
    private static final String PARTITION_KEY_SEARCH_FILED_NAME = "PARTITION_KEY";

    /**
     * Offset added to every hashed key. Keys below it are kept for reservedPartitionsMap entries,
     * and initReservedPartitionsMap enforces this; with both counts at 1000, hashed keys fall in
     * 1000..1999.
     */
    protected int reservedApPartitionsCount = 1000;
    /**
     * Modulus applied at every step of convertStringKeyToNumber, so the hash itself always lies in
     * 0..count-1.
     */
    protected int generatedApPartitionKeysCount = 1000;

    private static final Log _log = LogManagerFactory.get().find(ApPartitionHooks.class);

    /**
     * Double-checked lazy creation: the unlocked test skips the lock once the instance exists, and
     * createInstance repeats the test under the class lock so the field is assigned only once.
     */
    public static ApPartitionHooks getInstance() {
        if (singleton == null) {
            createInstance();
        }
        return singleton;
    }

    private static synchronized void createInstance() {
        if (singleton == null) {
            // The concrete object comes from Factory.CreateAnon and is cast to this type; every
            // static entry point in this class forwards to the protected methods of that object.
            singleton = (ApPartitionHooks)Factory.CreateAnon(ApPartitionHooks.class);
        }
    }

    public static int generatePartitionKey(RuleAuxMethodsInterface ruleAuxMethodsInterface) {
        return getInstance()._generatePartitionKey(ruleAuxMethodsInterface);
    }

    /**
     * Picks the customer ID source in priority order: first the proxy's customer, then the item's
     * customer; if neither is present it throws.
     */
    protected int _generatePartitionKey(RuleAuxMethodsInterface ruleAuxMethodsInterface) {

        if (ruleAuxMethodsInterface == null) {
            throw new RuntimeException("Invalid null input.");
        }

        ApCustomerProxy apCustomerProxy = ruleAuxMethodsInterface.getCustomerProxy();
        if (apCustomerProxy != null && apCustomerProxy.getCustomer() != null) {
            return _generatePartitionKey(apCustomerProxy);
        }

        ApItem apItem = ruleAuxMethodsInterface.getItemVal();
        if (apItem != null) {
            // A non-offer item uses the customer ID of its main item rather than its own.
            if (!apItem.isOffer()) {
                apItem = apItem.getMainItem();
            }
            return _generatePartitionKey(apItem.getCustomerIdVal());
        }

        // Reached only when the proxy has no customer and no item is present.
        throw new RuntimeException("RuleAuxMethodsInterface doesn't contain sufficient information for partition key generation."
                                   + " Nothing from the following is not defined:"
                                    + " ruleAuxMethodsInterface.getCustomerProxy().getCustomer(),"
                                    + " ruleAuxMethodsInterface.getItemVal()"
                                   );
    }

    public static int generatePartitionKey(ApCustomerProxy apCustomerProxy) {
        return getInstance()._generatePartitionKey(apCustomerProxy);
    }

    /**
     * Throws if the proxy holds no customer; a null proxy fails with NullPointerException on the
     * first call.
     */
    protected int _generatePartitionKey(ApCustomerProxy apCustomerProxy) {
        MlCustomer cust = apCustomerProxy.getCustomer();

        if (cust == null) {
            throw new RuntimeException("Unable to generate partition key - ApCustomerProxy doesn't contain customer info.");
        }

        return _generatePartitionKey(cust.getCustomerIdVal());
    }

    public static void handlePartitionKeysForSearchAP(SearchAssignedProductService searchAssignedProductService,
                                                      boolean addPramToWithStatement)
                                               throws DataManagerException {
        getInstance()._handlePartitionKeysForSearchAP(searchAssignedProductService, addPramToWithStatement);
    }

    /**
     * Partitions an assigned-product search on its SubscriptionGroupID criterion and maps the new
     * condition to ap_main.PARTITION_KEY; the flag is applied to both the source criterion and the
     * new condition.
     */
    protected void _handlePartitionKeysForSearchAP(SearchAssignedProductService searchAssignedProductService,
                                                boolean addPramToWithStatement)
                                         throws DataManagerException {
        List<String> paramNames = new ArrayList<String>();
        paramNames.add("SubscriptionGroupID");
        OpenFilterAttributeValue openFilterAttributeValue = createPartitionKeysForSearchCriteria(searchAssignedProductService.getOpenFilter(),
                                                                                                 paramNames,
                                                                                                 "ap_main",
                                                                                                 addPramToWithStatement);
        // Only a result whose operation is not IN is appended to the attribute list; in the IN
        // branch, createPartitionKeysForSearchCriteria has already linked its condition to the
        // source attribute as a related filter.
        if (openFilterAttributeValue != null && !openFilterAttributeValue.getOperation().equals("IN")) {
            searchAssignedProductService.getOpenFilter().addAttributesValuesList(openFilterAttributeValue);
        }
    }


    public static int generatePartitionKey(SearchReplaceableOffersService searchReplaceableOffersService) {
        return getInstance()._generatePartitionKey(searchReplaceableOffersService);
    }

    /**
     * Hashes the service's customer ID directly and leaves every filter unchanged.
     */
    protected int _generatePartitionKey(SearchReplaceableOffersService searchReplaceableOffersService) {
        return _generatePartitionKey(searchReplaceableOffersService.getCustomerID());
    }

    public static int generatePartitionKey(SearchReferencedAssignedProductService searchReferencedAssignedProductService)
                                    throws DataManagerException, CihBaseException {
        return getInstance()._generatePartitionKey(searchReferencedAssignedProductService);
    }

    /**
     * Adds a partition-key condition to the service's DB filter from its AssocProduct.CUSTOMER_ID
     * criterion and always returns 0; the useful effect is the change to the filter.
     */
    protected int _generatePartitionKey(SearchReferencedAssignedProductService searchReferencedAssignedProductService)
                                 throws DataManagerException, CihBaseException {
        List<String> paramNames = new ArrayList<String>();
        paramNames.add("AssocProduct.CUSTOMER_ID");
        OpenFilterAttributeValue openFilterAttributeValue = createPartitionKeysForSearchCriteria(searchReferencedAssignedProductService.getDBFilter(),
                                                                                                 paramNames,
                                                                                                 "AssocProduct",
                                                                                                 true);
        if (openFilterAttributeValue != null && !openFilterAttributeValue.getOperation().equals("IN")) {
            searchReferencedAssignedProductService.getDBFilter().addAttributesValuesList(openFilterAttributeValue);
        }
        return 0;
    }

    /**
     * Single-name overload that wraps paramName in a list and delegates.
     */
    protected OpenFilterAttributeValue createPartitionKeysForSearchCriteria(OpenFilterBase filterBase,
                                                                             String paramName,
                                                                             String aliasTableName,
                                                                             boolean addPramToWithStatement)
                                                                      throws DataManagerException {
        ArrayList<String> paramNames = new ArrayList<String>();
        paramNames.add(paramName);
        return createPartitionKeysForSearchCriteria(filterBase, paramNames, aliasTableName, addPramToWithStatement);
    }

    /*
    Adds a partition key condition to filterBase for the first attribute whose name is in paramNames.
    Returns the added condition, or null if no such attribute exists or its operation is neither IN nor =.
     */
    protected OpenFilterAttributeValue createPartitionKeysForSearchCriteria(OpenFilterBase filterBase,
                                                                             List<String> paramNames,
                                                                             String aliasTableName,
                                                                             boolean addPramToWithStatement)
                                                                      throws DataManagerException {
        List<OpenFilterAttributeValue> attrsList = filterBase.getAttributesValuesList();
        OpenFilterAttributeValue openFilterAttributeValue = null;
        if (attrsList != null) {
            for (OpenFilterAttributeValue attrVal: attrsList) {
                // Attributes before the first match are passed to addToWithStatementHook. Once a
                // match is handled the method returns, so later attributes are never visited.
                int index = paramNames.indexOf(attrVal.getFilterAttribute().getName());
                if (index < 0) {
                    addToWithStatementHook(attrVal, addPramToWithStatement);
                    continue;
                }
                // The new attribute targets alias.PARTITION_KEY, as built by
                // createOpenFilterForPartition.
                OpenFilterAttribute currAttr = createOpenFilterForPartition(attrVal, aliasTableName);
                List<String> convertIDs = new ArrayList<String>();
                if (attrVal.getOperation().equals("IN")) {
                    String s = attrVal.getValueOne();
                    // Blank entries become "0" so that every position still yields a key. Example
                    // with default counts: "12, ,34" gives IDs 12, 0, 34 and the key string
                    // "1569,1048,1633".
                    String [] value = s.split(",");
                    for (int j = 0; j < value.length ; j++) {
                        if (!value[j].trim().equals("")) {
                            convertIDs.add(value[j].trim());
                        }
                         else {
                            convertIDs.add("0");
                        }
                    }
                    // split drops trailing empty strings, so a value of "," yields no entries; the
                    // "0" placeholder keeps generatePartitionKeys from throwing on an empty list.
                    if (convertIDs.size() == 0) {
                        convertIDs.add(0, "0");
                    }
                    // When the second value is used, it is treated as one more ID.
                    if (attrVal.isIsValueTwoUsed()) {
                        convertIDs.add(attrVal.getValueTwo());
                    }

                    // The matched name is passed along, but generatePartitionKeys computes the
                    // keys from the IDs alone.
                    String partitionKey = generatePartitionKeys(convertIDs, paramNames.get(index));
                    openFilterAttributeValue = filterBase.addConditionIn(currAttr, partitionKey, "AND");
                    // Linking the IN condition to the source attribute ties the two together in
                    // the filter, which is why callers do not append IN results again.
                    attrVal.addRelatedFilters(openFilterAttributeValue);
                    openFilterAttributeValue.setParamOfWithStatement(addPramToWithStatement);
                }
                else if (attrVal.getOperation().equals("=")) {
                    convertIDs.add(attrVal.getValueOne());
                    String partitionKey = generatePartitionKeys(convertIDs, paramNames.get(index));
                    openFilterAttributeValue = filterBase.addConditionEquals(currAttr, partitionKey, "AND");
                    openFilterAttributeValue.setParamOfWithStatement(addPramToWithStatement);
                }
                attrVal.setParamOfWithStatement(addPramToWithStatement);
                return openFilterAttributeValue;
            }
        }
        return openFilterAttributeValue;
    }

    /**
     * Turns IDs into a comma-separated key string. With two or more IDs, entries rejected by
     * Utils.isNotEmpty are skipped and duplicates are kept, so IDs 12,12 give "1569,1569". A
     * single ID is hashed as is, so an empty one throws, and an empty list throws.
     */
    public String generatePartitionKeys(List<String> convertIDs, String paramName) {
        String partitionKeys;
        if (convertIDs.size() > 1) {
            StringBuffer filteringBuilder = new StringBuffer();
            for (Iterator it = convertIDs.iterator(); it.hasNext(); ) {
                String customerID = (String)it.next();
                if (Utils.isNotEmpty(customerID)) {
                    if (filteringBuilder.length() > 0) {
                        filteringBuilder.append(",");
                    }
                    filteringBuilder.append(String.valueOf(_generatePartitionKey(customerID)));
                }
            }
            partitionKeys = filteringBuilder.toString();
        } else if (convertIDs.size() == 1) {
            partitionKeys = String.valueOf(_generatePartitionKey(convertIDs.get(0)));
        } else {
            throw new RuntimeException("OmHooks.generatePartitionKeys cannot be called empty");
        }
        return partitionKeys;
    }

    public static int generatePartitionKey(String stringBusinessKey) {
        return getInstance()._generatePartitionKey(stringBusinessKey);
    }

    /**
     * A reserved mapping takes precedence over hashing; a map that was never created is tolerated.
     */
    protected int _generatePartitionKey(String stringBusinessKey) {
        if (Utils.isNullOrEmpty(stringBusinessKey)) {
            throw new RuntimeException("OmHooks._convertStringKeyToNumericPartitionKey cannot be called empty");
        }

        if (reservedPartitionsMap != null &&
          reservedPartitionsMap.containsKey(stringBusinessKey)) {
            return reservedPartitionsMap.get(stringBusinessKey);
        }

        // Example with defaults: "AB" hashes to 81 (65, then (65*31+66)%1000 = 81) and gives key
        // 1081. Reserved keys stay below 1000, so the two ranges cannot collide.
        long partition_key = convertStringKeyToNumber(stringBusinessKey) + reservedApPartitionsCount;

        // The cast is lossless while reservedApPartitionsCount + generatedApPartitionKeysCount
        // fits in an int.
        return (int)partition_key;
    }

    /**
     * Base-31 polynomial hash over code points, reduced modulo generatedApPartitionKeysCount at
     * each step so intermediate values stay small. The index walks char positions, so a
     * supplementary character contributes its full code point and then its low surrogate.
     */
    protected long convertStringKeyToNumber(String stringBusinessKey) {
        if (Utils.isNullOrEmpty(stringBusinessKey)) {
            throw new RuntimeException("Empty input for partition generation.");
        }

        int custLen = stringBusinessKey.length();
        long hashValue = 0l;
        for (int index=0; index < custLen; index++) {
            int digit = stringBusinessKey.codePointAt(index);
            hashValue = (hashValue * 31l + digit ) % generatedApPartitionKeysCount;
        }
        return hashValue;

    }

    /**
     * Same base-31 hash with no modulus and no offset; long arithmetic wraps silently on long
     * inputs.
     */
    protected long _convertStringKeyToNumber(String stringBusinessKey) {
        if (Utils.isNullOrEmpty(stringBusinessKey)) {
            throw new RuntimeException("Empty input for partition generation.");
        }
        long hashValue = 0;
        int length = stringBusinessKey.length();
        for (int i=0; i < length; i++) {
            hashValue = (hashValue*31l) + stringBusinessKey.codePointAt(i);
        }

        return hashValue;

    }

    /**
     * Must run before keys for the anonymous customer are generated. The check rejects a reserved
     * key at or above reservedApPartitionsCount, because such a key would fall into the hashed
     * range.
     */
    public void initReservedPartitionsMap() throws Exception {
        _initReservedPartitionsMap();
        // TreeSet.last throws NoSuchElementException when the map is empty, for example when no
        // anonymous customer ID exists.
        Integer maxPartitionKey = new TreeSet<Integer>(getReservedPartitionsMap().values()).last();

        if (maxPartitionKey >= reservedApPartitionsCount) {
            throw new RuntimeException("Reserved partition key is out of bounds. It must be " +
                                       "less than reservedApPartitionsCount =" +  reservedApPartitionsCount);
        }
    }

    /**
     * In this class only the anonymous customer gets a reserved key.
     */
    protected void _initReservedPartitionsMap() throws Exception {
        _updateAnonymousCustomerPartition();
    }

    public static void updatePartionKey(ApItem mainItem, String newPK) {
        getInstance()._updatePartionKey(mainItem, newPK);
    }

    /**
     * An empty newPK means the key is recomputed from mainItem itself, through the static
     * generatePartitionKey overload that accepts it; otherwise newPK is hashed as a business key.
     */
    protected void _updatePartionKey(ApItem mainItem, String newPK) {
        int newPartionKey = Utils.isNullOrEmpty(newPK)?
                            generatePartitionKey(mainItem) : generatePartitionKey(newPK);

        int currentPartionKey = mainItem.getPartitionKeyVal();
        // Nothing is written when the key is unchanged. A first-version item stores the key on its
        // configuration object, and later versions store it on the item itself.
        if (newPartionKey != currentPartionKey) {
            if (mainItem.isFirstVersion()) {
                ((ApObjItem)mainItem.getObjVal()).setFirstPartitionKeyToConfiguration(newPartionKey);
            } else {
                mainItem.setPartitionKeyVal(newPartionKey);
            }
            // The order action, if there is one, is updated from the item's stored key after that
            // write.
            if (mainItem.getOrderActionVal() != null) {
                mainItem.getOrderActionVal().setItemPartitionKeyVal(mainItem.getpartitionKey());
            }
        }
    }

    public static boolean shouldUpdatePartionKeyOnCustomerChange() {
        return getInstance()._shouldUpdatePartionKeyOnCustomerChange();
    }

    /**
     * Default policy: keys are recomputed whenever the customer changes.
     */
    protected boolean _shouldUpdatePartionKeyOnCustomerChange() {
        return true;
    }






    public static boolean handlePartitionKeysForOrderPool(OrderPoolBaseService orderPoolBaseService)
                                                   throws DataManagerException, CihBaseException {
        return getInstance()._handlePartitionKeysForOrderPool(orderPoolBaseService);
    }

    /**
     * The service supplies the criterion names, and conditions map to AI.PARTITION_KEY without the
     * WITH-statement flag. Returns false when no criterion matches; a matched criterion whose
     * operation is neither = nor IN also returns false.
     */
    protected boolean _handlePartitionKeysForOrderPool(OrderPoolBaseService orderPoolBaseService)
                                            throws DataManagerException, CihBaseException {
        List<String> paramNames = orderPoolBaseService.getCriteriaListForPartitionName();
        OpenFilterAttributeValue openFilterAttributeValue = createPartitionKeysForSearchCriteria(orderPoolBaseService.getDBFilter(),
                                                                                                 paramNames,
                                                                                                 "AI",
                                                                                                 false);
        if (openFilterAttributeValue == null) {
            return false;
        }

        if (!openFilterAttributeValue.getOperation().equals("IN")) {
            orderPoolBaseService.getDBFilter().addAttributesValuesList(openFilterAttributeValue);
        }
        return true;
    }

    /**
     * Returns false when no partition key condition could be added to the search filter.
     */
    public static boolean handlePartitionKeysForSearchOrderService(SearchOrderService searchOrderService)
                                                    throws DataManagerException {
        return getInstance()._handlePartitionKeysForSearchOrderService(searchOrderService);
    }

    /**
     * Partitions an order search by CustomerProfileID. In customer hierarchy mode the criterion is
     * first widened to every customer under the given roots, keys are generated for those
     * customers, and the criterion value is then reset to the root IDs.
     */
    protected boolean _handlePartitionKeysForSearchOrderService(SearchOrderService searchOrderService)
                                             throws DataManagerException {
        OpenFilterBase inputFilter = searchOrderService.getOpenFilter();
        List<OpenFilterAttributeValue> attrsList = inputFilter.getAttributesValuesList();
        boolean criteriaExist = false;
        OpenFilterAttributeValue openFilterAttributeValue = null;
        List<String> paramNames = createParamsNamesListForSearch();
        if (attrsList != null) {
            // Only detects whether any criterion name matches; there is no break, so the whole
            // list is scanned.
            for(OpenFilterAttributeValue attrVal : attrsList) {
                int index = paramNames.indexOf(attrVal.getFilterAttribute().getName());
                if (index >= 0) criteriaExist = true;
            }
            if (criteriaExist) {
                boolean customerHierarchyMode = Ilinitializer.getCustomerHierarchyMode();
                StringBuilder rootCustomers = new StringBuilder();
                OpenFilterAttributeValue customerProfileIDAttr = null;
                // The attribute is rewritten in place to an IN over the descendant customers
                // returned by findCustomers, so each of them is hashed. If no rows are found, the
                // value stays the same but the operation still becomes IN.
                if (customerHierarchyMode) {
                    List<OpenFilterAttributeValue> attrs = searchOrderService.getOpenFilter().getAttributesValuesList();
                    for (OpenFilterAttributeValue ofav : attrs) {
                        String attrName = ofav.getFilterAttribute().getName();
                        if (attrName.equals("CustomerProfileID")) {
                            customerProfileIDAttr = ofav;
                            String customers = findCustomers(ofav, rootCustomers);
                            if (customers != null ) {
                                ofav.setValueOne(customers);
                            }
                            ofav.setOperation("IN");
                            break;
                        }
                    }
                }
                openFilterAttributeValue = createPartitionKeysForSearchCriteria(searchOrderService.getOpenFilter(),
                                                                                paramNames,
                                                                                "ap",
                                                                                false);
                // rootCustomers holds one root ID per returned row, each followed by a comma, and
                // the last comma is dropped here. Example: rows (11,1) and (12,1) leave the value
                // "1,1", while the keys were built from 11 and 12.
                if (customerHierarchyMode && (rootCustomers.length() > 0)) {
                    customerProfileIDAttr.setValueOne(rootCustomers.substring(0, rootCustomers.length()-1));
                }
            }

            // Also reached when no criterion matched, because openFilterAttributeValue is then
            // still null.
            if (openFilterAttributeValue == null) {
                return false;
            }

            if (!openFilterAttributeValue.getOperation().equals("IN")) {
                searchOrderService.getOpenFilter().addAttributesValuesList(openFilterAttributeValue);
            }
            return true;
        }
        // A filter with no attribute list is never partitioned.
        return false;
    }

    /**
     * Queries TBAP_CUSTOMER_REF for rows whose root matches the attribute's value. IN and = split
     * the value on commas and bind one placeholder per part, so "1,2" gives IN(?,?); any other
     * operation binds the whole value to a single LIKE. Returns the CUSTOMER_IDs joined by commas,
     * or null if there are none, and appends each row's root ID plus a comma to rootCustomers.
     */
    private String findCustomers(OpenFilterAttributeValue filterAttribute, StringBuilder rootCustomers) {
        JdbcConnector jdbc = null;
        String customerstr = null;
        StringBuffer sql = new StringBuffer();
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String sqlstr = null;
        String [] values = null;
        try {
            jdbc = (JdbcConnector)DataStore.find("GEN_DS").getConnector();
            con =  jdbc.getConnection();
            sql.append("SELECT DISTINCT CUSTOMER_ID,ROOT_CUSTOMER_ID ");
            sql.append("FROM TBAP_CUSTOMER_REF ");
            sql.append("WHERE ROOT_CUSTOMER_ID ");
            if (filterAttribute.getOperation().equals("IN") || filterAttribute.getOperation().equals("=")) {
                sql.append("IN(");
                values = filterAttribute.getValueOne().split(",");
                for (int i = 0; i < values.length; i++) {
                    sql.append("?,");
                }
                // Drops the comma after the last placeholder before closing the list.
                sqlstr = sql.substring(0, sql.length() - 1) + ")";
            } else {
                sql.append("LIKE(?)");
                values = new String[] {filterAttribute.getValueOne()};
                sqlstr = sql.toString();
            }
            stmt = con.prepareStatement(sqlstr);
            for (int i = 0; i < values.length; i++) {
                stmt.setString(i + 1, values[i]);
            }
            rs = stmt.executeQuery();
            StringBuilder customers = new StringBuilder();
            while (rs.next()) {
                customers.append(rs.getString(1) + ",");
                rootCustomers.append(rs.getString(2) + ",");
            }
            if (customers.length() > 0) {
                customerstr = customers.substring(0,customers.length()-1);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            DbUtil.closeDbResources(con, stmt, rs);
        }
        return customerstr;
    }


    /**
     * Maps a business key to its reserved partition key. In this class it is filled only by
     * _updateAnonymousCustomerPartition, and _generatePartitionKey(String) reads it.
     */
    private Map<String, Integer> reservedPartitionsMap;

    /**
     * Created on first access, so this getter never returns null.
     */
    public Map<String, Integer> getReservedPartitionsMap() {
        if (reservedPartitionsMap == null) {
            reservedPartitionsMap = new HashMap<String, Integer>();
        }
        return reservedPartitionsMap;
    }

    public static void updateAnonymousCustomerPartition() throws Exception {
        getInstance()._updateAnonymousCustomerPartition();
    }

    /**
     * Reads the anonymous partition from tbanonymous_partition, choosing the row with the latest
     * start date before the database's current date. With no such row, the value from
     * getDefaultAnonymousPartition is used. The partition is registered only when an anonymous
     * customer ID exists.
     */
    public void _updateAnonymousCustomerPartition() throws Exception {
        Connection con = null;
        PreparedStatement preStmtRetrive = null;

        ResultSet rs = null;
        String sql = "select partition_key from tbanonymous_partition where start_date < sysdate order by start_date desc";
        int partition  = getDefaultAnonymousPartition();
        //populate reserved partition - list

        try {
            con = DbUtil.getConnection();
            preStmtRetrive = con.prepareStatement(sql);
            rs = preStmtRetrive.executeQuery();
            // Only the first row is read, and the descending order makes it the most recent one.
            if (rs.next()) {
                partition = rs.getInt(1);
            } else {
                _log.info("No partitions were found in tbanonymous_partition setting default partition as "
                                 + partition + " for anonymous");
            }

            String anonymousCustId = AnonymousCustomerServices.getInstance().getAnonymousCustomerId();
            if (Utils.isNotEmpty(anonymousCustId)) {
                getReservedPartitionsMap().put(anonymousCustId, partition);
                _log.info("Annonymous customer partition is " + partition);
            }

        } finally {
            DbUtil.closeDbResources(con, preStmtRetrive, rs);
        }
    }

    public static void updateMappedIndexes(ApItem item) {
        getInstance()._updateMappedIndexes(item);
    }

    /**
     * Creates or fetches the item's service-ID partition mapping, but only when the item has a
     * non-empty service ID.
     */
    protected void _updateMappedIndexes(ApItem item) {
        String serviceId = item.getServiceIdVal();
        if (serviceId != null && serviceId.length() > 0) {
            ServiceIDPartition.getOrCreateServiceIDPartition(item);
        }
    }

    public static int getDefaultAnonymousPartition() {
        return getInstance()._getDefaultAnonymousPartition();
    }

    /**
     * Default anonymous partition 1, which is below reservedApPartitionsCount, so
     * initReservedPartitionsMap accepts it.
     */
    protected int _getDefaultAnonymousPartition() {
        return 1;
    }

    /**
     * Turns a service-ID criterion into a partition-key IN condition. Returns null and leaves the
     * filter unchanged when the lookup finds nothing or fails.
     */
    protected OpenFilterAttributeValue createPartitionKeysForSearchCriteriaByServiceId(OpenFilterBase filterBase,
                                                                 OpenFilterAttributeValue paramFilter,
                                                                 String aliasTableName,
                                                                 boolean addPramToWithStatement)
                                                          throws DataManagerException {

        OpenFilterAttributeValue openFilterAttributeValue = null;
        OpenFilterAttribute attr = createOpenFilterForPartition(paramFilter, aliasTableName);
        StringBuffer updatedInputForServiceIds = new StringBuffer();
        StringBuffer partitionKeys = new StringBuffer();

        if (!updateSeviceIdAndPartitionsList(paramFilter.getValueOne(), updatedInputForServiceIds, partitionKeys)) {
            return null;
        }

        openFilterAttributeValue = filterBase.addConditionIn(attr,partitionKeys.toString(), "AND");
        // The service-ID value is rewritten to the paired list from
        // updateSeviceIdAndPartitionsList, so the i-th service ID lines up with the i-th key.
        paramFilter.setValueOne(updatedInputForServiceIds.toString());
        paramFilter.addRelatedFilters(openFilterAttributeValue);
        paramFilter.setParamOfWithStatement(addPramToWithStatement);
        openFilterAttributeValue.setParamOfWithStatement(addPramToWithStatement);
        return openFilterAttributeValue;
    }

    /**
     * LIKE variant: the keys come from a pattern lookup, and the service-ID value is left as it
     * is.
     */
    protected OpenFilterAttributeValue createPartitionKeysForSearchCriteriaByServiceIdLike(OpenFilterBase filterBase,
                                                                     OpenFilterAttributeValue paramFilter,
                                                                     String aliasTableName,
                                                                     boolean addPramToWithStatement)
                                                              throws DataManagerException {

        OpenFilterAttributeValue openFilterAttributeValue = null;
        OpenFilterAttribute attr = createOpenFilterForPartition(paramFilter, aliasTableName);
        StringBuffer partitionKeys = new StringBuffer();

        if (!updatePartitionsListAccordingServiceIDLike(paramFilter.getValueOne(), partitionKeys)) {
            return null;
        }

        openFilterAttributeValue = filterBase.addConditionIn(attr,partitionKeys.toString(), "AND");
        paramFilter.setParamOfWithStatement(addPramToWithStatement);
        openFilterAttributeValue.setParamOfWithStatement(addPramToWithStatement);

        return openFilterAttributeValue;
    }

    /**
     * Fills two parallel comma lists with one entry per (service ID, partition) pair, in the map's
     * key order. Example: {S1:[1001,1002], S2:[1500]} gives "S1,S1,S2" and "1001,1002,1500".
     */
    protected boolean updateSeviceIdAndPartitionsList(String service_ids, StringBuffer updatedInputForServiceIds,
                                                      StringBuffer partitionKeys) {
        try {
            List<String> service_idsAsList  = Arrays.asList(service_ids.split(","));
            Map<String, List<String>> partitionsMap = ServiceIDPartition.retrievePartitionsForServiceIDs(service_idsAsList);
            if (partitionsMap.isEmpty()) {
                return false;
            }

            for (Iterator it=partitionsMap.keySet().iterator(); it.hasNext();) {
                String serviceId = (String)it.next();
                List<String> partitions = partitionsMap.get(serviceId);
                for (String partitionsKey : partitions) {
                    updatedInputForServiceIds.append(serviceId);
                    updatedInputForServiceIds.append(",");
                    partitionKeys.append(partitionsKey);
                    partitionKeys.append(",");
                }
            }

            // Removes the trailing commas. If every list in the map is empty, the buffers are
            // empty, deleteCharAt(-1) throws, and the catch returns false; the caller then ignores
            // any buffer content.
            updatedInputForServiceIds.deleteCharAt(updatedInputForServiceIds.length()-1);
            partitionKeys.deleteCharAt(partitionKeys.length()-1);

        } catch (Exception e) {
            _log.error("There was a problem to retrieve partitions for serviceIds");
            return false;
        }

        return true;
    }

    /**
     * Collects every partition of every service ID that matches the LIKE pattern into one comma
     * list; a failure or an empty result returns false.
     */
    protected boolean updatePartitionsListAccordingServiceIDLike(String service_id, StringBuffer partitionKeys) {
        try {
            Map<String, List<String>> partitionsMap = ServiceIDPartition.retrievePartitionsForServiceIDLike(service_id);
            if (partitionsMap.isEmpty()) {
                return false;
            }

            for (Iterator it=partitionsMap.keySet().iterator(); it.hasNext();) {
                String serviceId = (String)it.next();
                List<String> partitions = partitionsMap.get(serviceId);
                for (String partitionsKey : partitions) {
                    partitionKeys.append(partitionsKey);
                    partitionKeys.append(",");
                }
            }

            partitionKeys.deleteCharAt(partitionKeys.length()-1);
        } catch (Exception e) {
            _log.error("There was a problem to retrieve partitions for serviceId LIKE: " + service_id);
            return false;
        }

        return true;
    }

    public static boolean handlePartitionKeysForSearchOrderServiceForServiceId(SearchOrderService searchOrderService)
    throws DataManagerException {
        return getInstance()._handlePartitionKeysForSearchOrderServiceForServiceId(searchOrderService);
    }

    /**
     * The last AssignedProductServiceID criterion wins, because the loop does not stop at the
     * first. No such criterion, or no attribute list, returns true because there is nothing to
     * restrict; false is returned only when the lookup yields no partitions.
     */
    protected boolean _handlePartitionKeysForSearchOrderServiceForServiceId(SearchOrderService searchOrderService)
    throws DataManagerException {


        OpenFilterBase inputFilter = searchOrderService.getOpenFilter();
        List<OpenFilterAttributeValue> attrsList = inputFilter.getAttributesValuesList();
        OpenFilterAttributeValue serviceIdFilter = null;
        OpenFilterAttributeValue openFilterAttributeValue = null;

        if (attrsList != null) {
            for(OpenFilterAttributeValue attrVal : attrsList) {
                if (attrVal.getFilterAttribute().getName().equals("AssignedProductServiceID")) {
                    serviceIdFilter = attrVal;
                }
            }
            if (serviceIdFilter == null) {
                return true;
            }
            openFilterAttributeValue = createPartitionKeysForSearchCriteriaByServiceId(searchOrderService.getOpenFilter(),
                                                                                       serviceIdFilter,
                                                                                       "ap", false);
            if (openFilterAttributeValue == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds the PARTITION_KEY attribute used in every partition condition: a non-dynamic,
     * case-sensitive NUMBER database field mapped to alias.PARTITION_KEY, or to "PARTITION_KEY "
     * when the alias is empty. Its type is loaded by primary key "1".
     */
    protected OpenFilterAttribute createOpenFilterForPartition(OpenFilterAttributeValue paramFilter,
                                                                         String aliasTableName)
                                                                         throws DataManagerException {
        OpenFilterAttribute currAttr = (OpenFilterAttribute) Factory.CreateAnon(OpenFilterAttribute.class);
        currAttr.setName("PartitionKey");
        currAttr.setIsDynamic(false);

        currAttr.setIsCaseSensitive(true);
        StringBuffer mappedEntity = new StringBuffer();
        if (Utils.isNotEmpty(aliasTableName)) {
            mappedEntity.append(aliasTableName).append(".").append("PARTITION_KEY");
            currAttr.setMappedEntity(mappedEntity.toString());
        } else {
            mappedEntity.append("PARTITION_KEY").append(" ");
            currAttr.setMappedEntity(mappedEntity.toString());
        }
        currAttr.setIsDbField(true);
        currAttr.setFormat("NUMBER");
        currAttr.setFormatUsed(false);
        currAttr.setType((OpenFilterAttributeType)DataManagerFactory.get().queryByPrimaryKey(OpenFilterAttributeType.class, "1"));
       return currAttr;
    }



    /**
     * Appends a two-column tuple IN condition with %s placeholders, one tuple per (service ID,
     * partition) pair, and adds the flat pairs to oParams. Example: two pairs give "( F1, F2 ) IN
     * ( ( %s, %s ) , ( %s, %s ) )". With no pairs nothing is appended, and the return value says
     * whether the search should still run.
     */
    public static boolean generateInConditionForIndexedColumn(String searchFieldName, List searchInputValues,
                                                              String dbFieldName1, String dbFieldName2,
                                                              StringBuffer oCondition, List oParams) {
        List parametersCombinedList = retrieveCombinedParametersList(searchFieldName, searchInputValues);
        if (Utils.isNullOrEmpty(parametersCombinedList)) {
            return shouldInvokeSearchForMissingIndexes(searchFieldName);
        }

        oCondition.append("( ");
        oCondition.append(dbFieldName1);
        oCondition.append(", ");
        oCondition.append(dbFieldName2);
        oCondition.append(" ) IN ( ( %s, %s ) ");
        // Starts at 2 because the tuple for the first pair is written above; convertMapToList
        // always produces an even-length list.
        for (int i = 2; i < parametersCombinedList.size(); i += 2) {
            oCondition.append(", ( %s, %s )");
        }
        oCondition.append(" )");
        oParams.addAll(parametersCombinedList);
        return true;
    }

    public static boolean handlePartitionKeysForOrderPoolServiceForServiceId(OrderPoolBaseService orderPoolBaseService)
    throws DataManagerException, CihBaseException {
        return getInstance()._handlePartitionKeysForOrderPoolServiceForServiceId(orderPoolBaseService);
    }

    /**
     * Order-pool variant keyed on the serviceId criterion, where the last one wins. = and IN use
     * the exact lookup and other operations use the LIKE lookup, both mapped to ai.PARTITION_KEY.
     * Returns true when there is no such criterion, and false when no partitions were found.
     */
    protected boolean _handlePartitionKeysForOrderPoolServiceForServiceId(OrderPoolBaseService orderPoolBaseService)
    throws DataManagerException, CihBaseException {

        OpenFilterBase inputFilter = orderPoolBaseService.getDBFilter();
        List<OpenFilterAttributeValue> attrsList = inputFilter.getAttributesValuesList();
        OpenFilterAttributeValue serviceIdFilter = null;
        OpenFilterAttributeValue openFilterAttributeValue = null;
        boolean serviceIDLike = false;

        if (attrsList != null) {
           for(OpenFilterAttributeValue attrVal : attrsList)
              if (attrVal.getFilterAttribute().getName().equals("serviceId"))
              {
                 serviceIdFilter = attrVal;
                 if (attrVal.getOperation().equals("=") || attrVal.getOperation().equals("IN")) {
                     serviceIDLike = false;
                    } else {
                     serviceIDLike = true;
                    }

            }
            if (serviceIdFilter == null) {
                 return true;
            }

            if (!serviceIDLike) {
                openFilterAttributeValue = createPartitionKeysForSearchCriteriaByServiceId(inputFilter,
                                                                                       serviceIdFilter,
                                                                                       "ai",  false);
            } else {
                openFilterAttributeValue = createPartitionKeysForSearchCriteriaByServiceIdLike(inputFilter,
                                                       serviceIdFilter,
                                                       "ai",  false);
                // Only the LIKE result is appended to the attribute list here; the exact path
                // links its condition to the service-ID attribute instead.
                if (openFilterAttributeValue != null) {
                    inputFilter.addAttributesValuesList(openFilterAttributeValue);
                }
            }

            if (openFilterAttributeValue == null) {
               return false;
            }
        }
        return true;
    }

    public static List retrieveCombinedParametersList(String searchFieldName,
                                                      List inputValues) {
        return getInstance()._retrieveCombinedParametersList(searchFieldName, inputValues);
    }

    protected List _retrieveCombinedParametersList(String searchFieldName,
                                                      List inputValues) {
        List parametersCombinedList = null;
        // The name is compared by value, so only a name equal to SERVICE_ID_SEARCH_FILED_NAME
        // matches. Any other name yields null, and a lookup failure is logged and
        // also yields null.
        if (SERVICE_ID_SEARCH_FILED_NAME.equals(searchFieldName)) {
            try {
                Map<String, List<String>> serviceIdPartitionMap =
                    ServiceIDPartition.retrievePartitionsForServiceIDs(inputValues);
                // The result alternates service ID and partition, the flat layout that
                // generateInConditionForIndexedColumn binds two at a time.
                parametersCombinedList = convertMapToList(serviceIdPartitionMap);
            } catch (Exception e) {
                _log.error("There was a problem to retrieve partitions for serviceIds");
                return null;
            }
        }
        return parametersCombinedList;
    }


    /**
     * convert map of lists with common key to flat list of pairs:
     * key and every value in the map.
     * */
    public static List<String> convertMapToList(Map<String, List<String>> iMap) {
        List<String> pairsFlatList = new ArrayList<String>();
        if (iMap == null || iMap.isEmpty()) {
            return pairsFlatList;
        }
        for (Iterator it = iMap.keySet().iterator(); it.hasNext(); ) {
            String key = (String)it.next();
            List<String> valuesList = iMap.get(key);
            // Keys with a null or empty list add nothing. Example: {S1:[1001,1002]} gives
            // [S1,1001,S1,1002].
            if (Utils.isNullOrEmpty(valuesList)) {
                continue;
            }
            for (String value : valuesList) {
                pairsFlatList.add(key);
                pairsFlatList.add(value);
            }
        }
        return pairsFlatList;
    }

    public static boolean shouldInvokeSearchForMissingIndexes(String searchFieldName) {
        return getInstance()._shouldInvokeSearchForMissingIndexes(searchFieldName);
    }

    /**
     * Default false, so generateInConditionForIndexedColumn reports false when no pairs were
     * found.
     */
    protected boolean _shouldInvokeSearchForMissingIndexes(String searchFieldName) {
        return false;
    }


    /**
     * Goes through generatePartitionKey(String), so the reserved partition applies once the
     * reserved map holds the anonymous customer; an empty anonymous ID throws.
     */
    public static String generatePartitionKeyForAnonymousCustomer() {
        String anonCustId = AnonymousCustomerServices.getInstance().getAnonymousCustomerId();
        int partitionKey = generatePartitionKey(anonCustId);
        return Integer.toString(partitionKey);
    }



    public static boolean generateLikeConditionForServiceId(SearchAssignedProductService searchAssignedProductService,
                                                             StringBuffer condition,
                                                             List<String> params,
                                                             OpenFilterAttributeValue serviceIDCondition) {
        return getInstance()._generateLikeConditionForServiceId(searchAssignedProductService,
                                                             condition, params, serviceIDCondition);
    }


    /**
     * Builds a SERVICE_ID condition and, when partitions are found, a PARTITION_KEY IN list drawn
     * from the main items of the search's SubscriptionGroupID customers.
     */
    protected boolean _generateLikeConditionForServiceId(SearchAssignedProductService searchAssignedProductService,
                                                         StringBuffer condition,
                                                         List<String> params,
                                                         OpenFilterAttributeValue serviceIDCondition) {
        String customerOperation = "";
        String customerInput = "";
        for (Iterator it = searchAssignedProductService.getOpenFilter().getAttributesValuesList().iterator(); it.hasNext();)
         {
             OpenFilterAttributeValue attrVal = (OpenFilterAttributeValue)it.next();
             if (attrVal.getFilterAttribute().getName().equals("SubscriptionGroupID"))
              {
                  customerInput = attrVal.getValueOne();
                  customerOperation = attrVal.getOperation();
                break;
              }
         }
        //get partitions
        List<String> customerIds = new ArrayList<String>();
        // An "=" operation takes the input as one ID. Anything else is treated as a comma-separated
        // list. When no SubscriptionGroupID exists, the input is "", which splits to one empty ID;
        // its key generation then throws, and the catch below handles that.
        if ("=".equals(customerOperation)) {
             customerIds.add(customerInput);
        }
        else {
             customerIds = Arrays.asList(customerInput.split(","));
        }
        // The service-ID part and its parameter are appended before any check, so they remain in
        // condition and params even when false is returned.
        condition.append(" ISID.SERVICE_ID ");
        condition.append(serviceIDCondition.getOperation());
        condition.append(" ");
        condition.append("?");
        params.add(serviceIDCondition.getValueOne());
        Connection con = null;
        PreparedStatement preStmtRetrive = null;
        ResultSet rs = null;

        // A value made only of commas splits to no IDs and ends here.
        if (Utils.isNullOrEmpty(customerIds)) {
            return false;
        }
        StringBuffer sql = new StringBuffer();
        sql.append(" select distinct ELEMENT_PARTITION ");
        sql.append("from tbap_partition_keys ");
        sql.append("where  ap_id in ( ");
        sql.append("select distinct ap_id from tbap_item ");
        // One (customer_id, partition_key) tuple per customer ID, so two IDs give ((?,?),(?,?)).
        sql.append("where (customer_id,partition_key) in ((?,?)");
        for (int i=1; i <customerIds.size() ; i++) {
             sql.append(",(?,?)");
        }
        sql.append(") and main_ind = 1) ");
       try {
        try {
            con = DbUtil.getConnection();
            preStmtRetrive = con.prepareStatement(sql.toString());
            for (int i=0; i <customerIds.size(); i++) {
                 // Parameters alternate: the customer ID goes to index 2i+1 and its generated key
                 // to index 2i+2, matching the tuple order.
                 preStmtRetrive.setString(i*2+1, customerIds.get(i));
                 preStmtRetrive.setInt(i*2+2, generatePartitionKey(customerIds.get(i)));
                }
            rs = preStmtRetrive.executeQuery();
            List<String> partitions = new ArrayList<String>();
            while (rs.next()) {
                String partitionKey = rs.getString(1);
                partitions.add(partitionKey);
               }
            if (Utils.isNullOrEmpty(partitions)) {
                return false;
            }
            // Each found partition gets one placeholder, so three partitions append " and
            // ISID.PARTITION_KEY in ( ?,?,? ) ".
            condition.append(" and ISID.PARTITION_KEY in ( ?");
            for (int i=1; i< partitions.size(); i++) {
                 condition.append(",?");
            }
            condition.append(" ) ");
            for (String par : partitions) {
                 params.add(par);
            }
            return true;
       } catch (Exception e) {
                IlMessage msg  =
                      new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            return false;
       }
       } finally {
          // The outer finally closes the resources on every path, including the early returns
          // inside the try.
          DbUtil.closeDbResources(con,preStmtRetrive, rs);
       }
    }


    public static void prepareApForPartition(RuleAuxMethodsInterface ruleAuxMethodsInterface, OmOrderAction orderAction) {
        getInstance()._prepareApForPartition(ruleAuxMethodsInterface, orderAction);
    }

    /**
     * Does nothing in this class.
     */
    protected void _prepareApForPartition(RuleAuxMethodsInterface ruleAuxMethodsInterface, OmOrderAction orderAction) {
    }

    /**
     * Returns a new list on each call, so callers may modify it without affecting later calls.
     */
    public List<String> createParamsNamesListForSearch() {
        List<String> paramNames = new ArrayList<String>();
        paramNames.add("CustomerProfileID");
        return paramNames;
    }

    /**
     * Returns two names in a new list on each call.
     */
    public List<String> createParamsNamesForSearchAP() {
        List<String> paramNames = new ArrayList<String>();
        paramNames.add("SubscriptionGroupID");
        paramNames.add("CatalogProductName");
        return paramNames;
    }

    /**
     * No-op in this class; createPartitionKeysForSearchCriteria calls it for each attribute it
     * checks before the first matching one.
     */
    public void addToWithStatementHook(OpenFilterAttributeValue attrVal, boolean addPramToWithStatement) {

    }

}
