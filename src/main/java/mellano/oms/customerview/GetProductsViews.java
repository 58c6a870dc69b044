/*
 * Overrides and hooks for the GetProductsViewsBaseEx product loading. Filters for status, product
 * ID and installation address are appended to the shared query as %s placeholders, each with a
 * matching parameter. Basic price plans are attached to products directly. Components and assigned
 * price plans are grouped under one combined view per product, keyed by product ID.
 */
package mellano.oms.customerview;

import mellano.oms.apcore.ApController;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetProductsViews
  extends GetProductsViewsBaseEx
{
  public static final String PRODUCT_VIEW_QUERY_NAME = "ProductView";
  public static final String COMPONENT_VIEW_QUERY_NAME = "ComponentView";
  public static final String BASIC_PRICE_PLAN_VIEW_PP_QUERY_NAME = "BasicPricePlanView_PP";
  public static final String BASIC_PRICE_PLAN_VIEW_ITEM_QUERY_NAME = "BasicPricePlanView_ITEM";
  public static final String PRICE_PLAN_VIEW_QUERY = "AssignedPricePlanView_PP";
  public static final String PRICE_PLAN_VIEW_QUERY_BYKEYS = "AssignedPricePlanView_PP_ByKeys";
  private static final String[] AP_CONTACTS_STATES_FOR_SQL = new String[]{"AS"};

  @Override
  protected
  String getProductsViewQueryName()
  {
    return PRODUCT_VIEW_QUERY_NAME;
  }

  @Override
  protected String getComponentsViewQueryName()
  {
    return COMPONENT_VIEW_QUERY_NAME;
  }

  @Override
  protected
  String getPricePlanViewQueryName()
  {
    return PRICE_PLAN_VIEW_QUERY_BYKEYS;
  }

  @Override
  protected void connectProductsAndComponents()
  {
    // Keyed by product ApID; every component and price plan must carry the main item ID of a
    // loaded product, because the looked-up view is used as is.
    Map<String, ProductAndComponentsView> map = new HashMap<String, ProductAndComponentsView>();

    // first, initialize the mapping with every ProductView's ID.
    for (ProductView p : productsList)
    {
      ProductAndComponentsView pAndC =
        (ProductAndComponentsView) Factory.CreateAnon(ProductAndComponentsView.class);
      pAndC.setProduct(p);
      p.setProductAndComponentsView(pAndC);
      map.put(p.getApID(),
              pAndC);
    }
    
    // put components in the appropriate view
    for (ComponentView c : componentsList)
    {
      ProductAndComponentsView pAndC = map.get(c.getMainItemID());
      
      // calculate the status of the given component
      calculateItemStatusForComp(c,
                                 pAndC);
      pAndC.putComponent(c);
      c.setProductAndComponentsView(pAndC);
    }
    
    // put pricePlans in the appropriate view
    for (PricePlanView ppv : pricePlansList)
    {
      ProductAndComponentsView pAndC = map.get(ppv.getMainItemID());
      pAndC.putPricePlan(ppv);
      ppv.setProductAndComponentsView(pAndC);
    }
    
    // build the components maps + create the componentView for components which are parts of subgroup
    for (ProductAndComponentsView pAndC : map.values())
    {
      pAndC.createViewsForSubGroupComponents();
      pAndC.buildComponentByDominantMap();
    }
    
    // finished – set the result collection
    products  =
      new ArrayList<ProductAndComponentsView>(map.values());
  }
  
  protected
  String[] getContactSqlStates()
  {
    return AP_CONTACTS_STATES_FOR_SQL;
  }

  protected
  List<ProductView> getLatestVersionOfAllProducts() {
    return productsList;
  }

  /**
   * The partition key goes in before the customer ID, in placeholder order; final keeps that order
   * fixed in subclasses.
   */
  final
   protected void queryProductSetCustomerHook()
   {
    int partitionKey = getPartitionKey();
    query.addParameter(partitionKey);
    query.addParameter(customerID);
  }

  protected void addaddressSqlToQuery()
  {
    // For IDs [a, b] this yields " AND ( I.INSTAL_ADDRESS_ID IN (%s,%s))", or, with
    // retrieveProductsWithNoAddress set, "... IN (%s,%s) OR INSTAL_ADDRESS_ID IS NULL)"; it is
    // appended to the current where clause.
    StringBuilder buf = new StringBuilder(" AND ( I.INSTAL_ADDRESS_ID IN (");
    boolean isFirst = true;
    for (String id : addressIDList)
    {
      if (!isFirst)
      {
        buf.append(",");
      }
      buf.append("%s");
      query.addParameter(id);
      isFirst = false;
    }
    if (retrieveProductsWithNoAddress)
    {
      buf.append(") OR INSTAL_ADDRESS_ID IS NULL)");
    }
    else
    {
      buf.append("))");
    }
    query.setwhereClause(query.getwhereClause() + buf.toString());
  }
  
  protected void queryProductsBasePreExecutionHook()
  {
    // Each filter is added only when its input is non-empty, and apIDs may also be null.
    if (!requiredStatuses.isEmpty())
    {
      addStatusSqlToQuery(query,
                          " AND I.STATUS IN ");
    }

    if (apIDs != null &&
        !apIDs.isEmpty())
    {
      addINClauseToSQL(apIDs,
                       " AND I.AP_ID IN (");
    }
  }

  protected void queryAdditionalItems()
  {
    // query the basic plan
    queryBasicPlan();
  }

  @Override
  protected void queryProductSetAddressIdListHook()
  {
    if (addressIDList != null && 
        !addressIDList.isEmpty())
    {
      addaddressSqlToQuery();
    }
  }

  private
  void queryBasicPlan()
  {
    IlQueryHolder queryH = new IlQueryHolder();
    // The extended-price-plan setting chooses which basic plan query runs.
    String queryName = ApController.getExtendedPricePlan()?BASIC_PRICE_PLAN_VIEW_PP_QUERY_NAME:BASIC_PRICE_PLAN_VIEW_ITEM_QUERY_NAME;
    IlQuery.getTheQuery(queryName,
                        queryH);
    query = queryH.value;
    // The placeholder count comes from relevantProductsVersion while the ID parameters come from
    // productsList, so the two sizes must agree; the plan type parameter is added before the IDs.
    StringBuffer buf = getInStatementsForQuery("%s",
                                               relevantProductsVersion.size());
    query.setwhereClause(query.getwhereClause() + buf.toString());
    query.addParameter(getBasicPricePlanType());
    for (ProductView pv : productsList)
    {
      query.addParameter(pv.getApID());
    }

    // add status predicate
    addStatusSqlToQuery(query,
                        " AND AP_PP.STATUS IN ");

    List<PricePlanView> pricePlans = new ArrayList<PricePlanView>();

    //execute the query
    additionalManipulationsToBasicPrciePlanQueryHook();
    query.executeQuery(pricePlans);
    
    // Each basic plan is attached to the first product whose ApID equals its main item ID.
    for (PricePlanView pp : pricePlans)
    {
      String mainItemID = pp.getMainItemID();
      for (ProductView pv : productsList)
      {
        if (mainItemID.equals(pv.getApID()))
        {
          pv.setBasicPricePlan(pp);
          break;
        }
      }
    }
  }
  
  protected String getBasicPricePlanType()
  {
    return "BS";
  }
}
