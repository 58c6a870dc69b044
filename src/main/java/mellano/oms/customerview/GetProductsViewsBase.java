/*
 * Builds customer product views by running a chain of parameterized queries. Products are selected
 * first, filtered by line of business, subscribers, offer, address and excluded lines of business;
 * when full details are requested, price plans and components are then loaded for the chosen
 * product versions. executeImpl sets default statuses, queries products, asks the subclass for the
 * latest versions, then loads details, links them, and repeats for a previous version when the
 * subclass returns one. Every stage shares the protected query field: it replaces the field with a
 * fresh named query, then appends SQL fragments with %s placeholders and adds their parameters in
 * the same order.
 */
package mellano.oms.customerview;

import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApPartitionKeys;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.NativeQueryByKeysList;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcPricePlan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetProductsViewsBase extends InnerServiceBase {

  // queries pieces
  protected static final String LINE_OF_BUSINESS_OR_GLP_SQL = " AND (C.LINE_OF_BUSINESS = %s OR (P.ITEM_LEVEL = 'G' AND C.LINE_OF_BUSINESS IS NULL))";
  /**
   * Each %s in these fragments is matched by a query parameter added right after the fragment is
   * appended, so a fragment and its parameter must always be added together.
   */
  protected static final String LINE_OF_BUSINESS_SUBSCRIBER_ONLY_SQL = " AND C.LINE_OF_BUSINESS = %s AND P.ITEM_LEVEL = 'S'";
  protected static final String NO_LINE_OF_BUSINESS_SUBSCRIBER_ONLY_SQL = " AND P.ITEM_LEVEL = 'S'";

  protected static final String STATUS_SQL = " AND I.STATUS IN ";
  protected static final String PP_STATUS_SQL = " AND AP_PP.STATUS IN ";
  protected static final String MAIN_ITEM_IDS_EXP = "I.MAIN_ITEM_ID in (";
  protected static final String SUBSCRIBERS_SQL = " AND I.SUBSCRIBER_ID IN (";

  protected static final String CATALOG_OFFER_SQL = " AND I.OFFER_DEF_ID = %s";
  protected static final String ADDRESS_ID_SQL = " AND I.INSTAL_ADDRESS_ID = %s";
  /**
   * The IN list opened here is closed, together with the group opened before it, by the leading
   * parenthesis of ADDRESS_IDs_OR_CLAUSE, which also lets rows with no address match.
   */
  protected static final String ADDRESS_IDs_SQL = " AND ( I.INSTAL_ADDRESS_ID IN (";
  protected static final String ADDRESS_IDs_OR_CLAUSE = ") OR INSTAL_ADDRESS_ID IS NULL)";
  /**
   * Opens two parentheses: addINClauseToSQL closes the value list and queryProducts appends the
   * second one, so rows with no line of business are kept.
   */
  protected static final String LOBS_TO_EXCLUDE = " AND (C.LINE_OF_BUSINESS IS NULL OR C.LINE_OF_BUSINESS NOT IN (";
  protected static final String AP_IDS_SQL = " AND I.AP_ID IN (";
  protected static final String CUSTOMER_ID_SQL = " AND I.CUSTOMER_ID = %s ";
  protected static final String PRODUCTS_WITH_HIGHLIGHTS_ACTIVITY_NAME = "OrderingHome";

  protected static final String COMPONENT_PRESENTATION_GROUP_DISPLAY_INFO_TAG = "ComponentPresentationGroup";
  protected static final String ATTRIBUTE_PRESENTATION_GROUP_DISPLAY_INFO_TAG = "AttributePresentationGroup";
  protected static final String BILLING_OFFER_PRESENTATION_GROUP_DISPLAY_INFO_TAG = "BillingOfferPresentationGroup";

  protected boolean shouldQueryPricePlan; // input to the IL
  /**
   * executeImpl only fills in defaults when this is null; an empty list is kept and then no status
   * filter is added to the price plan or component queries.
   */
  protected List<APStatusTP.APStatus> requiredStatuses; // if null, the default statuses are used
  /**
   * Filled by the product query; queryPartitions reads every product here, not just the versions
   * chosen by the subclass.
   */
  protected List<ProductView> productsList = new ArrayList();
  protected boolean mapFullDetails; // input to the IL
  /**
   * Each stage overwrites this with its own named query, so a hook called during a stage sees that
   * stage's query and not the products query.
   */
  protected IlQuery query;

  protected String customerID;
  protected String lineOfBusiness;
  protected String addressID;
  protected Boolean retrieveProductsWithNoAddress;

  protected List<String> lobToExclude;
  protected boolean isGLPrequired;
  protected List<String> subscriberIDs;
  protected List<String> addressIDList;

  public Boolean getRetrieveProductsWithNoAddress() {
    return retrieveProductsWithNoAddress;
  }

  public void setRetrieveProductsWithNoAddress(Boolean retrieveProductsWithNoAddress) {
    this.retrieveProductsWithNoAddress = retrieveProductsWithNoAddress;
  }

  protected String offerCID;

  protected List<ComponentView> componentsList = new ArrayList();
  /**
   * Maps a product AP id to every element partition returned for it, in row order; repeated rows
   * add repeated entries.
   */
  protected Map<String, List<Integer>> partitionsByProduct = new HashMap();
  protected List<PricePlanView> pricePlansList = new ArrayList();
  protected String activityNameForHighlights = PRODUCTS_WITH_HIGHLIGHTS_ACTIVITY_NAME;
  protected List<String> apIDs;//list of product ids for fetching full data

  public void setActivityNameForHighlights(String name) {
    this.activityNameForHighlights = name;
  }

  public void setApIDs(List<String> apIDs) {
    this.apIDs = apIDs;
  }

  /**
   * Collections.EMPTY_LIST is immutable, so subclasses must assign a new list here rather than add
   * to it.
   */
  protected List<ProductAndComponentsView> products = Collections.EMPTY_LIST;
  protected List<ProductAndComponentsView> existingProducts = Collections.EMPTY_LIST;
  protected List<ProductView> relevantProductsVersion; //the methods for the IL that reference this
  //property should be override in
  // the extending *IL* class! so this is the extending IL class's property and not the IL  itself property


  public void setShouldQueryPricePlan(boolean shouldQueryPricePlan) {
    this.shouldQueryPricePlan = shouldQueryPricePlan;
  }

  public void setGLPrequired(boolean isGLPrequired) {
    this.isGLPrequired = isGLPrequired;
  }

  public void setRequiredStatuses(List<APStatusTP.APStatus> requiredStatuses) {
    this.requiredStatuses = requiredStatuses;
  }

  public void setMapFullDetails(boolean mapFullDetails) {
    this.mapFullDetails = mapFullDetails;
  }

  public void setCustomerID(String customerID) {
    this.customerID = customerID;
  }

  public void setAddressID(String addressID) {
    this.addressID = addressID;
  }

  public void setLobToExclude(List<String> lobToExclude) {
    this.lobToExclude = lobToExclude;
  }

  public void setSubscriberIDs(List<String> subscriberIDs) {
    this.subscriberIDs = subscriberIDs;
  }

  public void setaddressIDList(List<String> addressIDList) {
    this.addressIDList = addressIDList;
  }

  public void setOfferCID(String offerCID) {
    this.offerCID = offerCID;
  }

  public List<ProductAndComponentsView> getProducts() {
    return products;
  }

  public List<ProductAndComponentsView> getExistingProducts() {
    return existingProducts;
  }

  public List<ProductView> getProductsList() {
    return productsList;
  }

  public void setLineOfBusiness(String lineOfBusiness) {
    this.lineOfBusiness = lineOfBusiness;
  }

  protected Exception exception = null;

  protected List<ProductView> rangeList;

  public Exception getException() {
    return exception;
  }

  /**
   * The order matters: statuses must exist before the products query, and the version lists must
   * be chosen before details are loaded for them.
   */
  @Override
  protected ErrorCode executeImpl() {

    if (requiredStatuses == null) {
      setDefaultStatuses();
    }
    queryProducts();

    //1. latest version of all products
    relevantProductsVersion = getLatestVersionOfAllProducts();

    // With no latest versions, createExistingProducts runs instead, so no price plan or component
    // query is built around an empty list of product ids.
    if (!(relevantProductsVersion.isEmpty())) {

      //2. create the relevant products
      createRelevantProducts();

    } else {
      createExistingProducts();
    }
    //3. create the previous products (the same, with relevantProductsVersion = previous version)
    relevantProductsVersion = returnProductPreviousVersion();
    if (relevantProductsVersion != null) {
      if (!(relevantProductsVersion.isEmpty())) {
        createRelevantProducts();
      }
    }

    return ErrorCode.successCN;

  }

  /**
   * Price plans are linked to the products before components are loaded.
   * connectProductsAndComponents runs even without full details, and because the base throws, a
   * subclass must override it.
   */
  protected void createRelevantProducts() {
    if (mapFullDetails) {
      queryPricePlans();
      queryComponents();
      queryAdditionalItems();

    }

    connectProductsAndComponents();
  }

  protected List<ProductView> returnProductPreviousVersion() {
    return null;
  }

  protected void queryAdditionalItems() {
  }

  ;

  /**
   * AC is always first; the hook may append further statuses that count as active.
   */
  protected void setDefaultStatuses() {
    requiredStatuses = new ArrayList();
    requiredStatuses.add(APStatusTP.AC);
    OmHooks.getInstance()._mGetAdditionalActiveStatuses(requiredStatuses);

  }

  //////////////////////////////////////////////////////////////////////////////// Products //////////////////////////////////////////////////////////////


  //step 1 in execute
  private void queryProducts() {

    // Each filter below appends its SQL and its parameters in one step, so the call order fixes
    // the order of placeholders. The customer hook runs before the line of business filter, and
    // the address list hook runs after the single address filter.
    IlQueryHolder queryH = new IlQueryHolder();
    IlQuery.getTheQuery(getProductsViewQueryName(), queryH);
    query = queryH.value;

    //executing hook to ask children to set customer
    queryProductSetCustomerHook();

    lineOfBusinessQuery();

    //filter by the given subscribers
    if (!(subscriberIDs == null || subscriberIDs.isEmpty())) {
      addSubscribersSqlToQuery();
    }

    //Service Offers: in search we filter the SO according to the offer cid
    if (offerCID != null) {
      query.setwhereClause(query.getwhereClause() + CATALOG_OFFER_SQL);
      query.addParameter(offerCID);
    }

    //Service Offers according to Customer id's address ID:
    if (addressID != null) {
      query.setwhereClause(query.getwhereClause() + ADDRESS_ID_SQL);
      query.addParameter(addressID);
    }

    queryProductSetAddressIdListHook();

    //create sql for list of LOBs that we exclude from search
    if (!(lobToExclude == null || lobToExclude.isEmpty())) {
      // Skipped for a null or empty list, since addINClauseToSQL would otherwise leave an IN list
      // with no values.
      addINClauseToSQL(lobToExclude, LOBS_TO_EXCLUDE);
      query.setwhereClause(query.getwhereClause() + ")");
    }

    queryProductsBasePreExecutionHook();

    additionalManipulationsToProductsQueryHook();

    query.executeQuery(productsList);

    queryProductsBasePostExecutionHook();

  }

  /**
   * Four cases. With a line of business and the group flag, the filter is that line of business or
   * group level items with none. With a line of business alone, it is that line of business and
   * subscriber level. With neither, it is subscriber level only. With only the group flag, no
   * filter is added.
   */
  protected void lineOfBusinessQuery() {
    if (lineOfBusiness != null) {
      if (isGLPrequired)
        query.setwhereClause(query.getwhereClause() + LINE_OF_BUSINESS_OR_GLP_SQL);
      else
        query.setwhereClause(query.getwhereClause() + LINE_OF_BUSINESS_SUBSCRIBER_ONLY_SQL);
      query.addParameter(lineOfBusiness);
    } else if (!isGLPrequired) {
      query.setwhereClause(query.getwhereClause() + NO_LINE_OF_BUSINESS_SUBSCRIBER_ONLY_SQL);
    }
  }


  //////////////////////////////////////////////////////////////////////////////// Price Plans //////////////////////////////////////////////////////////////


  private void queryPricePlans() {

    IlQueryHolder queryH = new IlQueryHolder();
    IlQuery.getTheQuery(getPricePlanViewQueryName(), queryH);
    query = queryH.value;

    //Set the query by the relevant products; AP_PP.STATUS is filtered by requiredStatuses
    if (query instanceof NativeQueryByKeysList) {
      // A keys-list query takes the product ids as a list of keys instead of as placeholders in
      // its where clause.
      List<String> apIDs = new ArrayList();
      query = (NativeQueryByKeysList) queryH.value;
      for (ProductView pv : relevantProductsVersion) {
        apIDs.add(pv.getApID());
      }
      ((NativeQueryByKeysList) query).setKeys(apIDs);
    } else {
      // Only placeholders and a closing parenthesis are appended, so the named query's where
      // clause must already end with an open IN list; three products give "%s,%s,%s)".
      StringBuffer buf = getInStatementsForQuery("%s", relevantProductsVersion.size());
      query.setwhereClause(query.getwhereClause() + buf.toString());
      for (ProductView pv : relevantProductsVersion) {
        query.addParameter(pv.getApID());
      }
    }

    // Added after the product ids, so the status codes follow the ids in the parameter order.
    if (!(requiredStatuses == null || requiredStatuses.isEmpty())) {
      addStatusSqlToQuery(query, PP_STATUS_SQL);
    }

    queryPricePlansBasePreExecutionHook();

    additionalManipulationsToBasicPrciePlanQueryHook();

    query.executeQuery(pricePlansList);

    queryPricePlansBasePostExecutionHook();


    //Now link Price Plans to Products
    for (PricePlanView pp : pricePlansList) {
      String mainItemID = pp.getMainItemID();
      for (ProductView pv : relevantProductsVersion) {
        if (mainItemID.equals(pv.getApID())) {
          //a product may hold several price plans, only the first basic one is linked to it
          if (isBasicPricePlan(pp)) {
            pv.setBasicPricePlan(pp);
            // The break only ends the scan over products; a later basic plan for the same product
            // overwrites the link, so the last basic plan in pricePlansList stays linked.
            break;
          }
        }
      }
    }

  }

  /**
   * Looks up the catalog item by the plan's catalog id and, if none is found, again by catalog id
   * and the plan's catalog version; returns true only when the plan type is BS.
   */
  private boolean isBasicPricePlan(PricePlanView ppv) {
    PcPricePlan pcItem;
    pcItem = (PcPricePlan) PcCatalogItem.getCatalogItemByKey(ppv.getCatalogID());
    if (pcItem == null) {
      pcItem = (PcPricePlan) PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(ppv.getCatalogID(), ppv.getPcVersion(), -2147483647);
    }

    if (pcItem.getPricePlanTypeVal() == PlanTypeTP.BS)
      return true;
    else
      return false;
  }


  //////////////////////////////////////////////////////////////////////////////// Components //////////////////////////////////////////////////////////////

  //Part I: get the partitions of all retrieved products
  //Part II: query the components in chunks of products

  protected void queryComponents() {

    // Partitions are loaded once for all queried products, before any component chunk is queried.
    queryPartitions();

    List<List<ProductView>> productsChunksList = new ArrayList<List<ProductView>>();
    int i = 0;
    List<ProductView> productsChunk = null;
    List<ProductView> calculateProducts = calculateProductsForQuery();
    for (ProductView p : calculateProducts) {
      // Chunks are cut every 10 products, so 23 products give chunks of 10, 10 and 3 and three
      // component queries; an empty list gives no chunk and no query.
      if (i % 10 == 0) {
        //start a new chunk every 10 products
        productsChunk = new ArrayList();
        productsChunksList.add(productsChunk);
      }
      productsChunk.add(p);
      i++;
    }

    for (List<ProductView> list : productsChunksList) {
      queryComponentsByChunks(list);
    }

  }

  /**
   * Overriding this changes which products components are loaded for; price plans still use
   * relevantProductsVersion.
   */
  protected List<ProductView> calculateProductsForQuery() {
    return relevantProductsVersion;
  }

  protected int getPartitionKey() {
    return ApPartitionHooks.generatePartitionKey(customerID);
  }

  /**
   * Works on the query passed in, not the field. With statuses AC and SU it appends " AND I.STATUS
   * IN (%s,%s)" and adds both status codes in list order.
   */
  protected void addStatusSqlToQuery(IlQuery query, String statusSQl) {
    String whereClause = query.getwhereClause();
    StringBuilder buf = new StringBuilder(statusSQl);
    buf.append("(");
    boolean isFirst = true;
    for (APStatusTP.APStatus status : requiredStatuses) {
      if (!isFirst) {
        buf.append(",");
      }
      buf.append("%s");
      query.addParameter(status.getCode());
      isFirst = false;
    }
    buf.append(")");
    whereClause = whereClause + buf;
    query.setwhereClause(whereClause);
  }

  /**
   * For subscribers A and B it appends " AND I.SUBSCRIBER_ID IN (%s,%s)" and adds A then B as
   * parameters; the caller only calls it with a non-empty list.
   */
  private void addSubscribersSqlToQuery() {
    StringBuilder buf = new StringBuilder(SUBSCRIBERS_SQL);
    boolean isFirst = true;
    for (String id : subscriberIDs) {
      if (!isFirst) {
        buf.append(",");
      }
      buf.append("%s");
      query.addParameter(id);
      isFirst = false;
    }
    buf.append(")");
    query.setwhereClause(query.getwhereClause() + buf.toString());
  }


  /**
   * Writes into the shared query field. The fragment is appended as given, followed by one
   * placeholder per value and a single closing parenthesis; an empty list gives the fragment
   * followed directly by ")".
   */
  protected final void addINClauseToSQL(List<String> values, String inClause) {
    StringBuilder buf = new StringBuilder(inClause);
    boolean isFirst = true;
    for (String id : values) {
      if (!isFirst) {
        buf.append(",");
      }
      buf.append("%s");
      query.addParameter(id);
      isFirst = false;
    }
    buf.append(")");
    query.setwhereClause(query.getwhereClause() + buf.toString());
  }

  /**
   * Returns only the placeholders and a closing parenthesis, without an opening one: a token "%s"
   * with 2 gives "%s,%s)", and 0 gives just ")".
   */
  protected StringBuffer getInStatementsForQuery(String token, int numberOfParamsToAdd) {
    StringBuffer buf = new StringBuffer();
    boolean isFirst = true;
    for (int i = 0; i < numberOfParamsToAdd; i++) {
      if (!isFirst) {
        buf.append(",");
      }
      isFirst = false;
      buf.append(token);
    }
    buf.append(")");

    return buf;
  }

  /**
   * A cancelled product cancels the component whatever its status; a suspended product suspends
   * only components that are AC; for any other product status the component keeps its own status.
   */
  protected final void calculateItemStatusForComp(ComponentView c, ProductAndComponentsView pAndC) {
    //update component status to be based on product status
    APStatusTP.APStatus itemStatus = c.getItemStatus();
    ProductView productViewMain = pAndC.getProduct();
    APStatusTP.APStatus mainItemStatus = productViewMain.getItemStatus();
    if (mainItemStatus == APStatusTP.CE) {
      // product is canceled, set component to canceled
      c.setItemStatus(APStatusTP.CE);
    } else if (mainItemStatus == APStatusTP.SU) {
      // product is suspended, update status to be suspended
      if (itemStatus == APStatusTP.AC) {
        c.setItemStatus(APStatusTP.SU);
      }
    }
  }

  /**
   * Uses a local query, so the shared query field is left unchanged, and the whole where clause is
   * replaced by the AP_ID IN list.
   */
  private void queryPartitions() {

    IlQueryHolder queryH = new IlQueryHolder();
    IlQuery.getTheQuery("PartitionForProducts", queryH);
    IlQuery query = queryH.value;

    //add IN clause
    StringBuilder buf = new StringBuilder("AP_ID IN (");
    boolean isFirst = true;
    for (ProductView p : productsList) {
      if (!isFirst) {
        buf.append(",");
      }
      buf.append("%s");
      query.addParameter(p.getApID());
      isFirst = false;
    }
    buf.append(")");
    String whereClause = buf.toString();
    query.setwhereClause(whereClause);

    List<ApPartitionKeys> parKeysList = new ArrayList();

    query.executeQuery(parKeysList);

    // Groups the returned partition rows by product id, creating a list the first time an id is
    // seen.
    for (ApPartitionKeys parKey : parKeysList) {
      String apID = parKey.getApID();
      List<Integer> partitions = partitionsByProduct.get(apID);
      if (partitions == null) {
        partitions = new ArrayList();
        partitionsByProduct.put(apID, partitions);
      }
      partitions.add(parKey.getElementPartition());
    }

  }

  /**
   * The max date parameter is added first, so it fills the named query's own placeholder before
   * the status and product id placeholders that are appended here.
   */
  private void queryComponentsByChunks(List<ProductView> productsChunk) {
    // next query components for this chunk of products
    IlQueryHolder queryH = new IlQueryHolder();
    IlQuery.getTheQuery(getComponentsViewQueryName(), queryH);
    query = queryH.value;
    query.addParameter(ApDatetime.adjustedMaxDate);

    // As in the price plan query, the status filter is skipped when there are no statuses.
    if (!(requiredStatuses == null || requiredStatuses.isEmpty())) {
      addStatusSqlToQuery(query, STATUS_SQL);
    }

    //add IN clause
    String whereClause = query.getwhereClause();
    // For a chunk of three products this appends " AND (I.MAIN_ITEM_ID in (%s,%s,%s))" and adds
    // the three AP ids.
    StringBuilder buf = new StringBuilder(" AND (");
    boolean isFirst = true;
    for (ProductView p : productsChunk) {
      if (isFirst) {
        buf.append(MAIN_ITEM_IDS_EXP);
      } else {
        buf.append(",");
      }
      buf.append("%s");
      String apID = p.getApID();
      query.addParameter(apID);
      isFirst = false;
    }
    buf.append("))");
    whereClause = whereClause + buf.toString();
    query.setwhereClause(whereClause);

    List<ComponentView> compViewChunk = new ArrayList();

    queryComponentsBasePreExecutionHook();

    additionalManipulationsToComponentsQueryHook();

    query.executeQuery(compViewChunk);

    // Results are appended, so componentsList gathers the components of every chunk, and of both
    // passes when a previous version is processed.
    componentsList.addAll(compViewChunk);

    queryComponentsBasePostExecutionHook();

  }


  //Part III:
  //going through componentsList and match ones that have active versions
  protected void connectProductsAndComponents() {

    // Every executeImpl call that finds relevant versions reaches this, so a subclass must replace
    // it.
    throw new UnsupportedOperationException("This method shouldn't be called from base class and must be overridden.");

  }

  /**
   * No-op by default; executeImpl calls it only when no latest versions were found.
   */
  protected void createExistingProducts() {
  }

  ;

  /**
   * executeImpl calls isEmpty on the result, so an override must return a list, not null.
   */
  protected List<ProductView> getLatestVersionOfAllProducts() {

    throw new UnsupportedOperationException("This method shouldn't be called from base class and must be overridden.");

  }

  /**
   * Each query name method must be overridden for the stage that uses it: price plans, components
   * or products.
   */
  protected String getPricePlanViewQueryName() {
    throw new UnsupportedOperationException("This method shouldn't be called from base class and must be overridden.");
  }

  protected String getComponentsViewQueryName() {
    throw new UnsupportedOperationException("This method shouldn't be called from base class and must be overridden.");
  }

  protected String getProductsViewQueryName() {
    throw new UnsupportedOperationException("This method shouldn't be called from base class and must be overridden.");
  }

  protected String[] getContactSqlStates() {
    throw new UnsupportedOperationException("This method shouldn't be called from base class and must be overridden.");
  }

  /**
   * For products, price plans and components the call order is the same: pre-execution hook, then
   * manipulation hook, then execution, then post-execution hook. Hooks that add SQL must add their
   * parameters in step with it.
   */
  protected void additionalManipulationsToProductsQueryHook() {

  }

  protected void queryProductsBasePreExecutionHook() {

  }

  protected void queryProductsBasePostExecutionHook() {

  }

  protected void additionalManipulationsToBasicPrciePlanQueryHook() {

  }

  protected void queryPricePlansBasePreExecutionHook() {

  }

  protected void queryPricePlansBasePostExecutionHook() {

  }

  /**
   * Runs after the single address filter and before the excluded lines of business, so any
   * parameters it adds fall between those.
   */
  protected void queryProductSetAddressIdListHook() {

  }

  protected void additionalManipulationsToComponentsQueryHook() {

  }

  protected void queryComponentsBasePreExecutionHook() {
  }

  protected void queryComponentsBasePostExecutionHook() {

  }

  /**
   * Runs first, right after the products query is loaded, so its parameters come before every
   * other filter's parameters.
   */
  protected void queryProductSetCustomerHook() {

  }

}
