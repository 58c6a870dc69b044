/*
 * Searches assigned products in two stages: an SQL query built from the unique search parameters,
 * then in-memory filtering of the loaded ApItem objects by top-level, combined and included
 * parameters. invoke runs the whole pipeline: it builds and runs the query, loads each row as an
 * ApItem and groups sub items under their main items. It then filters by parameter set and asks
 * RetrieveAssignedProductHierarchyOrderingService for hierarchies shaped by the SubLevelReturnInd
 * value. The query clauses, match maps and top-level groupings are instance fields that accumulate
 * during one search. setTheSearchAssists, and setContextLocale where language-dependent checks
 * run, must be called before invoke.
 */
package mellano.oms.services.assignedproduct;

import mellano.bpm.DbUtil;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.api.ui.searchassist.SearchAssist;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProductHierarchyRef;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProductRef;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProductHierarchy;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds the state of a single search: the query buffers grow as clauses are appended, and the maps
 * below are filled and pruned by invoke.
 */
public class SearchAssignedProductOrderingService {
 

	 /************************** PRIVATE OBJECT MEMBERS **************************/

	  private String subLevelReturnInd;
	  /**
	   * Filled by invoke from the ProductState filter, defaulting to the code of APStateTP.AS;
	   * compared against BO and the OR code when order details are attached.
	   */
	  private String productState;
	  /**
	   * Its language is looked up in LanguageTP for catalog offer, product and price plan names,
	   * so it must be set before any top-level or included matching runs.
	   */
	  private Locale contextLocale;
	  private String serviceTypeGroup;    
	  private String[] effectiveSinceDates; 
	  /**
	   * Set to true by invoke when IncludeCeasedSubComponents equals "True" ignoring case; read by
	   * filterDuplicateTL and passed to each hierarchy service instance.
	   */
	  private boolean includeCeasedSubProducts;

	  /**
	   * Codes compared against the SubLevelReturnInd and ProductState filter values; AL, TL, MP
	   * and MH choose the hierarchy shape in invoke, and HI is passed to the hierarchy service.
	   */
	  public static final String AL="AL";
	  public static final String TL="TL";
	  public static final String MH="MH";
	  public static final String MP="MP";
	  public static final String HI="HI";
	  public static final String BO="BO";
	  public static final String FALSE="False";
	  public static final String TRUE="True";
	  
      /**
       * Filter keys read through SearchAssist.getFistFilterObject; the matching methods below
       * repeat several of them as string literals, so a renamed key must be changed in both
       * places.
       */
      public static final String CUSTOMER_PROFILE_ID="CustomerProfileID";
      public static final String SITE_ID="SiteID";
      public static final String INSTALLATION_ADDRESS_ID="InstallationAddressID";
      public static final String SERVICE_ID="ServiceID";
      public static final String CATALOG_PRODUCT_TYPE="CatalogProductType";
      public static final String SERVICE_TYPE_GROUP="ServiceTypeGroup";
      public static final String CATALOG_PRODUCT_AP_ID="CatalogProductApID";
      public static final String CATALOG_PRODUCT_VER_ID="CatalogProductVerID";
      public static final String CATALOG_PRODUCT_CODE="CatalogProductCode";
      public static final String CATALOG_PRODUCT_NAME="CatalogProductName";
      public static final String CATALOG_OFFER_NAME="CatalogOfferName";
      public static final String PRICING_NAME="PricingName";
      public static final String EFFECTIVE_SINCE_DATE="EffectiveSinceDate";
      public static final String PRODUCT_STATUS="ProductStatus";
      public static final String SUBSCRIPTION_ID="SubscriptionID";
      public static final String SUBSCRIPTION_GROUP_ID="SubscriptionGroupID";
      public static final String ORDER_ID="OrderID";
      public static final String ORDER_ACTION_TYPE="OrderActionType";
  	  public static final String ORDER_ACTION_ID="OrderActionID";
      public static final String SUB_LEVEL_RETURN_IND="SubLevelReturnInd";
      public static final String INCLUDE_CEASED_SUB_COMPONENTS="IncludeCeasedSubComponents";
      public static final String PRODUCT_STATE="ProductState";
      public static final String PARTY_NAME="PartyName";
      public static final String ORDERS="Orders"; 



      
      /**
       * Column expressions paired with the filter keys above; their prefixes are the table aliases
       * declared in fromClause and in the order join fragments.
       */
      public static final String CUSTOMER_PROFILE_ID_DB="TBAP_CUSTOMER_REF.ROOT_CUSTOMER_ID";
      public static final String SITE_ID_DB="MATCH_PRODUCT.SITE_ID";
      public static final String INSTALLATION_ADDRESS_ID_DB="MATCH_PRODUCT.INSTAL_ADDRESS_ID";
      public static final String SERVICE_ID_DB="MATCH_PRODUCT.SERVICE_ID";
      public static final String CATALOG_PRODUCT_TYPE_DB="MATCH_PRODUCT.SERVICE_TYPE";
      public static final String SERVICE_TYPE_GROUP_DB="TOP_PRODUCT.SERVICE_TYPE";
      public static final String CATALOG_PRODUCT_AP_ID_DB="MATCH_PRODUCT.ITEM_DEF_ID";
      public static final String CATALOG_PRODUCT_VER_ID_DB="MATCH_PRODUCT.ITEM_DEF_VER";
      public static final String CATALOG_PRODUCT_CODE_DB ="TBCATALOG_ITEM.CAPTION";
      public static final String CATALOG_PRODUCT_NAME_DB ="MP_NAME.NAME_TEXT";
      public static final String CATALOG_OFFER_NAME_DB ="OFFER_NAME.NAME_TEXT";
      public static final String PRICING_NAME_DB ="TBNAME.NAME_TEXT";
      public static final String EFFECTIVE_SINCE_DATE_DB ="";
      public static final String PRODUCT_STATUS_DB ="MATCH_PRODUCT.STATUS"; 
      public static final String SUBSCRIPTION_ID_DB="TOP_PRODUCT.SUBSCRIBER_ID";
      public static final String SUBSCRIPTION_GROUP_ID_DB="TOP_PRODUCT.CUSTOMER_ID";
      public static final String ORDER_ID_DB ="TBO.REFERENCE_NUMBER";
      public static final String ORDER_ACTION_TYPE_DB="TBOA.ACTION_TYPE";
      public static final String ORDER_ACTION_ID_DB ="TBOA.REFERENCE_NUMBER";
      public static final String SUB_LEVEL_RETURN_IND_DB ="";
      public static final String PRODUCT_STATE_DB ="";
      public static final String INCLUDE_CEASED_SUB_COMPONENTS_DB ="";
      
      /**
       * Called once per result row by queryApSelect; returning false stops reading further rows.
       */
      private interface RecordSetCallback {
          boolean process (ResultSet rs) throws SQLException;
      }
      
      /**
       * Selects only the id and version of each matching product; the rest of the row is loaded
       * later through ApObjItem.queryByPrimaryKey.
       */
      private StringBuffer apSelectQuery =new StringBuffer(" SELECT match_product.ap_id, match_product.ap_version_id " );
      private StringBuffer fromClause = new StringBuffer(" FROM tbap_item match_product, tbap_item top_product, tbap_item offer_product, tbcatalog_item offer_ci, tbcatalog_item mp_ci, tbname offer_name, tbname mp_name ");
      /**
       * Fixed joins: the matched item to its main item (top_product), the main item to its
       * dominant offer, and both the offer and the matched item to their catalog items and names,
       * restricted to catalog items of type 'CO'; state and order conditions are appended to this
       * buffer later.
       */
      private StringBuffer whereClause = new StringBuffer(" WHERE (match_product.main_item_id = top_product.ap_id) AND (top_product.ap_id_dominant = offer_product.ap_id) AND ( offer_ci.cid = offer_product.item_def_id AND offer_ci.pcversion_id = offer_product.item_def_ver) AND ( offer_ci.pcversion_id = offer_name.pcversion_id AND offer_ci.cid = offer_name.cid ) AND ( mp_ci.cid = match_product.item_def_id AND mp_ci.pcversion_id = match_product.item_def_ver) AND ( mp_ci.pcversion_id = mp_name.pcversion_id AND mp_ci.cid = mp_name.cid ) AND ( mp_ci.item_type = 'CO') "); 
      /**
       * Stays empty unless addPostWhereClause is called, and is appended after the ROWNUM
       * condition.
       */
      private StringBuffer postWhereClause = new StringBuffer ();

      /**
       * Used when ProductState is BO, so both AS and OR versions match.
       */
      private String COND_PRODUCT_STATE_BO = " AND ( MATCH_PRODUCT.STATE = 'AS' OR MATCH_PRODUCT.STATE = 'OR') ";
      /**
       * Opens a quoted literal that buildQueryForUniqueParameters fills with the escaped state
       * code and closes with CLOSE_PARAN_QUOTE.
       */
      private String COND_PRODUCT_STATE = " AND ( MATCH_PRODUCT.STATE = '";
      private String FROM_TBO_TBOA = ", TBORDER TBO, TBORDER_ACTION TBOA ";
      /**
       * Joins the main item to its order action and that action's order, excluding order actions
       * with status 'FI'; the aliases TBO and TBOA come from FROM_TBO_TBOA.
       */
      private String COND_JOIN_AP_TBO_TBOA =" AND TBO.ORDER_UNIT_ID=TBOA.ORDER_ID AND TOP_PRODUCT.ORDER_ACTION_ID=TBOA.ORDER_UNIT_ID AND (TOP_PRODUCT.AP_ID=TBOA.AP_ID AND TOP_PRODUCT.AP_VERSION_ID=TBOA.AP_VERSION_ID) AND TBOA.STATUS <> 'FI' ";
      /**
       * Same as COND_JOIN_AP_TBO_TBOA without the order table, paired with FROM_TBOA.
       */
      private String COND_JOIN_AP_TBOA =" AND TOP_PRODUCT.ORDER_ACTION_ID=TBOA.ORDER_UNIT_ID AND (TOP_PRODUCT.AP_ID=TBOA.AP_ID AND TOP_PRODUCT.AP_VERSION_ID=TBOA.AP_VERSION_ID) AND TBOA.STATUS <> 'FI' ";
      private String FROM_TBOA = ", TBORDER_ACTION TBOA ";
      /**
       * Bound as the only query parameter in "ROWNUM < ?", so a limit of 200 returns at most 199
       * rows; a value of zero or below is replaced by DEFAULT_LIMIT_ROWNUM when a query is built,
       * and the MH branch of invoke also uses it to cap the number of top levels.
       */
      private int limitRowNum;
      private int DEFAULT_LIMIT_ROWNUM = 200;
      private String AND_ROWNUM = " AND (ROWNUM < ";
      private String CLOSE_PARAN = ") ";
      private String COMMA = ", ";
      private String SPACE = " ";
      private String CLOSE_PARAN_QUOTE = "') ";

	  
	  /**
	   * Created by invoke in the AL, TL, MP and MH branches; the address and root customer
	   * accessors delegate to it and return null until it exists.
	   */
	  RetrieveAssignedProductHierarchyOrderingService apH;  
	  
	  /**
	   * The unique helper drives the SQL and the SubLevelReturnInd, ProductState and
	   * IncludeCeasedSubComponents settings, while the top-level, combined and included helpers
	   * drive the in-memory filters; matchesTopLevelParameters reads ProductStatus from the
	   * included helper.
	   */
	  SearchAssist searchHelperUnique, searchHelperIncluded, searchHelperCombined, searchHelperTopLevel, searchHelperAll;
	    
		public void setTheSearchAssists(SearchAssist sHUnique, SearchAssist sHIncluded, SearchAssist sHCombined, SearchAssist sHTopLevel, SearchAssist sHAll){
			searchHelperUnique = sHUnique;
			searchHelperIncluded = sHIncluded;
			searchHelperCombined = sHCombined;
			searchHelperTopLevel = sHTopLevel;
			searchHelperAll = sHAll;
			
		}

		/**
		 * Appends the clauses to apSelectQuery itself and returns that same buffer, so the field
		 * then holds the complete statement.
		 */
		public StringBuffer buildTheQuery() {

			buildApSelectQuery();

			return this.apSelectQuery;

		}

		public HashMap getMatchingProducts(String selectQuery, String fromQuery, String whereQuery) {

			return null;

		}

		/**
		 * Runs the statement and stores one OrderingAssignedProductRef per row under the key
		 * "apId__versionId", for example "1001__3"; a repeated pair overwrites the earlier entry.
		 * The returned map is the matchingProducts field itself.
		 */
		public HashMap getMatchingProducts(StringBuffer sql) {

			queryApSelect(sql.toString(), new RecordSetCallback() {

				@Override
				public boolean process(ResultSet rs) throws SQLException {

					OrderingAssignedProductRef product = new OrderingAssignedProductRef(rs.getString(1), rs.getString(2));
					matchingProducts.put(product.getapID() + "__" + product.getapVersionID(), product);

					return true;

				}

			});

			return this.matchingProducts;

		}

		/**
		 * The limit default is applied here because queryApSelect binds limitRowNum to the
		 * placeholder added below.
		 */
		private void buildApSelectQuery() {

			apSelectQuery.append(fromClause);
			apSelectQuery.append(whereClause);
			if(this.limitRowNum<=0) this.limitRowNum = DEFAULT_LIMIT_ROWNUM;
			apSelectQuery.append(AND_ROWNUM + "?" + CLOSE_PARAN);
			apSelectQuery.append(postWhereClause);
						
		}
		
		private void addPostWhereClause(String additionalClause) {

			postWhereClause.append(additionalClause);
			 

		}
		
		private void addFromClause(String additionalTable) {

			// The comma is prepended because fromClause already ends with a table alias.
			fromClause.append (COMMA + additionalTable + SPACE);

		}

		/**
		 * Opens a connection, binds limitRowNum to parameter 1 and feeds rows to the callback; it
		 * returns true if at least one row was processed. An SQLException is printed with the
		 * statement and rethrown as IllegalStateException, and the finally block closes the
		 * connection, statement and result set in every case.
		 */
		private boolean queryApSelect(String sql, RecordSetCallback callBack) {
			
			boolean res = false;
			Connection conn=null;
			ResultSet rs=null;
			PreparedStatement stmt = null;
			
			 try {
				 conn = DbUtil.getConnection();
				 stmt = conn.prepareStatement(sql);
				 stmt.setInt(1, limitRowNum);
				 rs = stmt.executeQuery();
				 boolean getNextRecord = true;
				 // getNextRecord is tested before rs.next, so a callback that returns false stops
				 // without advancing the cursor.
				 while(getNextRecord && rs.next()) {
					 getNextRecord = callBack.process(rs);
					 res = true;					 
				 }
			 }catch (SQLException ex){
				 System.out.println("SQL Exception on query: \n " + sql);
				 throw new IllegalStateException("SQL Exception on query: " + sql, ex);
			 } finally {
				 DbUtil.closeDbResources(conn, stmt, rs);
			 }
			 
			 return res;
		}

		/**
		 * Loads the ApItem for each reference and returns them keyed like the input. A lookup that
		 * throws, or one that returns null, ends the whole call with APEntityNotFoundException
		 * carrying the failed reference.
		 */
		private HashMap buildMatchingProductsApItems(HashMap productsList) throws APEntityNotFoundException {

			HashMap matchingProductsAP = new HashMap();

			Set matchingProductsSet = productsList.keySet();

			for (Iterator iterator = matchingProductsSet.iterator(); iterator.hasNext();) {
				OrderingAssignedProductRef tempOrderingAssignedProductRef = (OrderingAssignedProductRef) productsList.get(iterator.next());

				ApItem matchingAP=null;

				try {
					// Any exception from the lookup is swallowed here and reported through the
					// null check below.
					matchingAP = ApObjItem.queryByPrimaryKey(tempOrderingAssignedProductRef.getapID(), tempOrderingAssignedProductRef.getapVersionID());
				}
				catch (Exception e) {
				}

				if (null == matchingAP) {
					throw new APEntityNotFoundException("Could not retrieve assigned product " + tempOrderingAssignedProductRef.getapID() + "__" + tempOrderingAssignedProductRef.getapVersionID(), tempOrderingAssignedProductRef);
				}

				// Assigned (AS) versions get a context at their start date and ordered (OR)
				// versions get their order action as context; other states are stored without a
				// context.
				if (matchingAP.getVersionStateVal() == APStateTP.AS)
					matchingAP.setContext(null, matchingAP.getStartDateVal(), true);
				else if (matchingAP.getVersionStateVal() == APStateTP.OR) matchingAP.setOrderActionContext(matchingAP.getOrderActionVal());
				matchingProductsAP.put(matchingAP.getAPId() + "__" + matchingAP.getVersionIdVal(), matchingAP);

			}

			return matchingProductsAP;

		}


		
		 
		 /**
		  * Works on mpList in place. Ceased sub items are removed unless includeCeasedSubProducts
		  * is set, and main items are removed after being recorded. The distinct main items are
		  * returned keyed "apId__versionId". Example: for A (main) with subs B and C, the result
		  * is {A} and mpList keeps B and C. A ceased sub item is skipped before its main item is
		  * recorded, so its main item is missing from the result unless another item brings it in.
		  */
		 public HashMap filterDuplicateTL(HashMap mpList)
		   {
			 Set matchingProductsApItemsSet = mpList.keySet();
		     HashMap topLevels = new HashMap();
		     
		     for (Iterator iterator = matchingProductsApItemsSet.iterator();iterator.hasNext();)
		     {
		       ApItem apItem = (ApItem)mpList.get(iterator.next());
		       
		       if((APStatusTP.CE.equals(apItem.getItemStatusVal())) && !(apItem.isMain()) ) {
		    	   if( ! includeCeasedSubProducts )
		    		   { iterator.remove();
		    		   continue;}
		       } 
		       
		       if (!topLevels.containsKey(apItem.getMainItem().getAPId() + "__" + apItem.getMainItem().getVersionIdVal()))
		       {
		         topLevels.put(apItem.getMainItem().getAPId() + "__" + apItem.getMainItem().getVersionIdVal(), apItem.getMainItem());
		       }
		       if (apItem.isMain())
		       {
		         iterator.remove();
		       }
		     }
		     return topLevels;
		   }
		 
		 /**
		  * Reloads the referenced ApItems, keeps those that pass the included parameters, and
		  * replaces the contents of matProd with references to the survivors. Refilling in place
		  * means the caller's map, here matchingProducts, sees the filtered set. When no included
		  * parameter is set, nothing is removed.
		  */
		 private void filterMatchingProducts(HashMap matProd) throws APEntityNotFoundException
		  {
		    HashMap mAPs = buildMatchingProductsApItems(matProd);
		    
		    ArrayList aps = new ArrayList();
		    // Copied into a list because filterListByIncludedParameters removes entries by index.
		    aps.addAll(mAPs.values());
		    
		    
		    filterListByIncludedParameters(aps);
		    
		    HashMap filteredMatProd = new HashMap();

		    for (int i = 0; i < aps.size(); i++)
		    {
		      ApItem element = (ApItem)aps.get(i);
		      String apID = element.getAPId();
		      String versionID = element.getVersionIdVal();
		      String key = apID + "__" + versionID;
		      filteredMatProd.put(key, new OrderingAssignedProductRef(apID, versionID));
		    }
		    
		    // Cleared and refilled rather than reassigned, so the map object passed in stays the
		    // one holding the result.
		    matProd.clear();
		    matProd.putAll(filteredMatProd);
		  }

		 
		 /**
		  * Returns the list of hierarchies built for the SubLevelReturnInd mode.
		  * matchingProductsApItems is loaded from the unfiltered query result, while
		  * matchingProducts is narrowed by the included parameters and later used only to flag
		  * matched nodes in the output. Throws APEntityNotFoundException when a queried product
		  * cannot be loaded.
		  */
		 public List invoke() throws DataManagerException, APException, java.text.ParseException{
			 
			 this.getMatchingProducts(buildQueryForUniqueParameters ());
			 matchingProductsApItems = buildMatchingProductsApItems(matchingProducts);
			 filterMatchingProducts(matchingProducts);
			 subLevelReturnInd = (String) searchHelperUnique.getFistFilterObject(SUB_LEVEL_RETURN_IND);
			 // same defaults as used when building the query
			 if (null == subLevelReturnInd) subLevelReturnInd = TL;
			 productState = (String) searchHelperUnique.getFistFilterObject(PRODUCT_STATE);
			 if (null == productState) productState = APStateTP.AS.getCode();
			 String includeCeased = (String) searchHelperUnique.getFistFilterObject(INCLUDE_CEASED_SUB_COMPONENTS);
			 if ( (null!=includeCeased) &&  (TRUE.toUpperCase()).equals(includeCeased.toUpperCase()))
				 includeCeasedSubProducts = true;
			 
			 // After this call matchingProductsApItems holds only sub items, and
			 // filteredTLDuplicate holds their distinct main items together with the matched main
			 // items.
			 filteredTLDuplicate = filterDuplicateTL(matchingProductsApItems);
			 
			 // Each top level starts with an empty list, which the next loop fills with its
			 // matched sub items.
			 topLevelLists = new HashMap();

			  topLevelProducts = filteredTLDuplicate;

			  Set tlItemsSet = topLevelProducts.keySet();

			  for (Iterator iterator = tlItemsSet.iterator(); iterator.hasNext();) {
			    ApItem product = (ApItem)topLevelProducts.get(iterator.next());
			    topLevelLists.put(product.getAPId() + "__" + product.getVersionIdVal(), new ArrayList(1));
			  }
			  
			  Set matchingApItemsSet = matchingProductsApItems.keySet();

			  for (Iterator iterator = matchingApItemsSet.iterator(); iterator.hasNext();) {
			    ApItem product = (ApItem)matchingProductsApItems.get( iterator.next());
			   
			    // A sub item whose main item has no entry, for example one left out by
			    // filterDuplicateTL, is not grouped.
			    if (topLevelLists.containsKey(product.getMainItem().getAPId() + "__" + product.getMainItem().getVersionIdVal()))
			      ((ArrayList)topLevelLists.get(product.getMainItem().getAPId() + "__" + product.getMainItem().getVersionIdVal())).add(product);
			  }
			  
			  // Drops top levels that fail the top-level parameters, together with their lists.
			  if (hasAnyTopLevelParameterSet(this.searchHelperTopLevel)) {
			      filterListByTopLevelParameters(topLevelProducts);
			    }

			  if (hasAnyCombinedParameterSet(this.searchHelperCombined))
			    {
			      tlItemsSet = topLevelProducts.keySet();

			      for (Iterator iterator = tlItemsSet.iterator(); iterator.hasNext();)
			      {
			        ApItem product = (ApItem)topLevelProducts.get(iterator.next());
			        // A top level survives the combined check if at least one of its sub items
			        // matches or the top level itself matches; the sub-item list is pruned in
			        // place either way.
			        if ((!filterListByCombinedParameters((ArrayList)topLevelLists.get(product.getMainItem().getAPId() + "__" + product.getMainItem().getVersionIdVal()))) && (!matchesCombinedParameters(product)))
			        {
			          iterator.remove();
			        }
			      }
			    }

			    if (hasAnyIncludedParameterSet(this.searchHelperIncluded))
			    {
			      tlItemsSet = topLevelProducts.keySet();

			      for (Iterator iterator = tlItemsSet.iterator(); iterator.hasNext();)
			      {
			        ApItem product = (ApItem)topLevelProducts.get(iterator.next());
			        // Its list is dropped when no sub item matches the included parameters, or
			        // when the top level itself matches. It is kept only when some sub items match
			        // and the top level does not, and the top level is removed only when neither
			        // it nor any sub item matches.
			        if (!filterListByIncludedParameters((ArrayList)topLevelLists.get(product.getMainItem().getAPId() + "__" + product.getMainItem().getVersionIdVal())))
			        {
			          if (!matchesIncludedParameters(product)) {
			            iterator.remove();
			          }
			          topLevelLists.remove(product.getMainItem().getAPId() + "__" + product.getMainItem().getVersionIdVal());
			        }
			        else if (matchesIncludedParameters(product)) {
			          topLevelLists.remove(product.getMainItem().getAPId() + "__" + product.getMainItem().getVersionIdVal());
			        }
			      }
			    }
			    
			    // Rebuilt from the remaining lists, so it now holds only the sub items that passed
			    // every filter; the MP branch reads it.
			    this.matchingProductsApItems.clear();
			    tlItemsSet = topLevelLists.keySet();

			    for (Iterator iterator = tlItemsSet.iterator(); iterator.hasNext();)
			    {
			      ArrayList includedProducts = (ArrayList)topLevelLists.get(iterator.next());

			      for (int i = 0; i < includedProducts.size(); i++)
			      {
			        ApItem product = (ApItem)includedProducts.get(i);
			        this.matchingProductsApItems.put(product.getAPId() + "__" + product.getVersionIdVal(), (ApItem)includedProducts.get(i));
			      }
			    }
			    
			    // by this time, filteredTLDuplicate is not needed anymore because top levels have cross matched the included parameters.
			    
			    filteredTLDuplicate = topLevelProducts;
			    
			// AL and TL both produce one hierarchy per surviving top level and differ only in how
			// the hierarchy service is called.
			if (subLevelReturnInd.equals(AL) || subLevelReturnInd.equals(TL)) {

				if (subLevelReturnInd.equals(AL)) {

					apH = (RetrieveAssignedProductHierarchyOrderingService) (Factory.CreateAnon(RetrieveAssignedProductHierarchyOrderingService.class));
					apH.setIncludeCeasedSubProducts(includeCeasedSubProducts);
					
					// One input per top level, in which the included product and the main product
					// are the item and its main item.
					OrderingAssignedProductHierarchyRef[] inputApHierarchy = new OrderingAssignedProductHierarchyRef[filteredTLDuplicate.size()];
					int counter = 0;
					Set filteredTLDuplicateSet = filteredTLDuplicate.keySet();

					for (Iterator iterator = filteredTLDuplicateSet.iterator(); iterator.hasNext();) {

						ApItem product = (ApItem) filteredTLDuplicate.get(iterator.next());

						OrderingAssignedProductHierarchyRef addToInput = new OrderingAssignedProductHierarchyRef();

						OrderingAssignedProductRef assignedProductRef = new OrderingAssignedProductRef(product.getAPId(), product.getVersionIdVal());
						OrderingAssignedProductRef assignedProductTLRef = new OrderingAssignedProductRef(product.getMainItem().getAPId(), product.getMainItem().getVersionIdVal());
						addToInput.setincludedProduct(assignedProductRef);
						addToInput.setmainProduct(assignedProductTLRef);

						inputApHierarchy[counter] = addToInput;
						counter++;
					};
					// A null result leaves outputHierarchy null, which is also what invoke then
					// returns.
					outputHierarchy = apH.invoke(inputApHierarchy, false, AL);
					if (null != outputHierarchy)
						setIsMatchedProductRecursively(matchingProducts, outputHierarchy);
				} else {

					apH = (RetrieveAssignedProductHierarchyOrderingService) (Factory.CreateAnon(RetrieveAssignedProductHierarchyOrderingService.class));
					apH.setIncludeCeasedSubProducts(includeCeasedSubProducts);
					
					outputHierarchy = new LinkedList();

					int counter = 0;
					Set filteredTLDuplicateSet = filteredTLDuplicate.keySet();

					for (Iterator iterator = filteredTLDuplicateSet.iterator(); iterator.hasNext();) {

						ApItem product = (ApItem) filteredTLDuplicate.get(iterator.next());

						// Depth 0L is passed for each top level, and the results keep the
						// top-level iteration order through counter.
						OrderingSearchAssignedProductHierarchy orderingHierarchyForTL = apH.retrieveLevelsBellowProduct(new OrderingAssignedProductRef(product.getAPId(), product.getVersionIdVal()), false, 0L);

						outputHierarchy.add(counter, orderingHierarchyForTL);

						counter++;
					};

					setIsMatchedProductRecursively(matchingProducts, outputHierarchy);

				}


			} else if (subLevelReturnInd.equals(MP)) {

				// One entry per remaining sub item, built from its parent with depth 1L, so two
				// sub items under one parent yield two entries for that parent.
				outputHierarchy = new LinkedList();

				matchingApItemsSet = matchingProductsApItems.keySet();

				int counter =0;
				apH = (RetrieveAssignedProductHierarchyOrderingService) (Factory.CreateAnon(RetrieveAssignedProductHierarchyOrderingService.class));
				apH.setIncludeCeasedSubProducts(includeCeasedSubProducts);

				for(Iterator iterator = matchingApItemsSet.iterator(); iterator.hasNext();){

					ApItem product = (ApItem) matchingProductsApItems.get(iterator.next());
					if(!product.isMain()){
					OrderingSearchAssignedProductHierarchy orderingHierarchyForMPandParent = apH.retrieveLevelsBellowProduct(new OrderingAssignedProductRef(product.getParent().getAPId(), product.getParent().getVersionIdVal()), false, 1L);
					outputHierarchy.add(counter,orderingHierarchyForMPandParent);
					counter ++;
					}
					
				};
				
				setIsMatchedProductRecursively(matchingProducts, outputHierarchy);
								
			} else if (subLevelReturnInd.equals(MH)) {

				outputHierarchy = new LinkedList();

				List partialHierarchies = new LinkedList();

					// Starts at 1 and the loop runs while it is below limitRowNum, so at most
					// limitRowNum - 1 top levels are processed, for example 199 with the default
					// of 200.
					int limitProductsReturned = 1;
					
					apH = (RetrieveAssignedProductHierarchyOrderingService) (Factory.CreateAnon(RetrieveAssignedProductHierarchyOrderingService.class));
					apH.setIncludeCeasedSubProducts(includeCeasedSubProducts);
					
				Set topLevelProductsSet = topLevelProducts.keySet();
				Iterator iteratorTL = topLevelProductsSet.iterator();
					
					while(iteratorTL.hasNext() && limitProductsReturned<limitRowNum){
										
						ApItem tlProduct = (ApItem) topLevelProducts.get(iteratorTL.next());
						
						// Looked up by the top level's own id and version, matching how
						// topLevelLists was keyed.
						ArrayList matchingProductsOfTL = (ArrayList) topLevelLists.get(tlProduct.getAPId()+"__"+tlProduct.getVersionIdVal());
						if(null!=matchingProductsOfTL && matchingProductsOfTL.size()>0){
						OrderingAssignedProductRef assignedProductTLRef = new OrderingAssignedProductRef(tlProduct.getAPId(), tlProduct.getVersionIdVal());
						int counter = 0;
						// One input per matched sub item, all sharing the same top-level
						// reference, so the service returns partial trees with the same root.
						OrderingAssignedProductHierarchyRef[] inputApHierarchy = new OrderingAssignedProductHierarchyRef[matchingProductsOfTL.size()];
											
						for(Iterator iteratorMP = matchingProductsOfTL.iterator(); iteratorMP.hasNext();){
							
							ApItem mpProduct = (ApItem)iteratorMP.next();
							OrderingAssignedProductHierarchyRef addToInput = new OrderingAssignedProductHierarchyRef();
							OrderingAssignedProductRef assignedProductRef = new OrderingAssignedProductRef(mpProduct.getAPId(), mpProduct.getVersionIdVal());
							addToInput.setincludedProduct(assignedProductRef);
							addToInput.setmainProduct(assignedProductTLRef);				
								
							inputApHierarchy[counter] = addToInput;
							counter ++;
						}						
						
						// now, when we have input, we need to get the subtree under the top level and merge it together
						
															
						partialHierarchies = apH.invoke(inputApHierarchy, false, HI);
						
							if(null!=partialHierarchies){
								if(partialHierarchies.size()>1)
									outputHierarchy.add(mergeTrees(partialHierarchies));
								else outputHierarchy.add((OrderingSearchAssignedProductHierarchy)partialHierarchies.get(0));
								
							}
					
					} else {
						// A top level whose list is missing or empty gets its full subtree with
						// depth 0L instead.
						OrderingSearchAssignedProductHierarchy orderingHierarchyForTL = apH.retrieveLevelsBellowProduct(new OrderingAssignedProductRef(tlProduct.getAPId(), tlProduct.getVersionIdVal()), false, 0L);
						if(null!=orderingHierarchyForTL) outputHierarchy.add(orderingHierarchyForTL);
					}
						
						limitProductsReturned ++;
					}
					
					setIsMatchedProductRecursively(matchingProducts, outputHierarchy);

				

			}

			// Order action and order details are attached only to root nodes whose product is a
			// main item with an order action, and only when ProductState is BO or the OR code;
			// nested nodes are not visited. If SubLevelReturnInd matches none of AL, TL, MP and
			// MH, no branch above runs and outputHierarchy keeps its earlier value, which is null
			// on a fresh instance.
			if(null != outputHierarchy && (subLevelReturnInd.equals(AL) || subLevelReturnInd.equals(TL) || subLevelReturnInd.equals(MH)) && (productState.equals(BO) || productState.equals(APStateTP.OR.getCode()))) {
				Iterator it = outputHierarchy.iterator();
				while (it.hasNext())
				{
					OrderingSearchAssignedProductHierarchy osaph = (OrderingSearchAssignedProductHierarchy)it.next();
					ApItem apItem = osaph.getmatchedProduct().getproduct();
					if (apItem.isMain() && null != apItem.getOrderActionVal()) {
						OmOrderAction omOrderAction = apItem.getOrderActionVal();
						osaph.getmatchedProduct().setorderActionDetails(omOrderAction);
						osaph.getmatchedProduct().setorderDetails(omOrderAction.getorder());
					}
				}
			}
			
			return outputHierarchy;

		}

		/**
		 * Walks each root of the list; a null list is ignored.
		 */
		protected void setIsMatchedProductRecursively(HashMap matchingProductsList, List orderingSearchAssignedProductHierarchyList) {
			if (null != orderingSearchAssignedProductHierarchyList) {
				Iterator it = orderingSearchAssignedProductHierarchyList.iterator();
				while (it.hasNext()) {
					OrderingSearchAssignedProductHierarchy osaph = (OrderingSearchAssignedProductHierarchy) it.next();
					setIsMatchedProductRecursively(matchingProductsList, osaph);
				}
			}
		}
		
		/**
		 * Marks the node, and depth-first every descendant, whose product key "apId__versionId" is
		 * in matchingProductsList; nodes not in the map are left unchanged.
		 */
		protected void setIsMatchedProductRecursively(HashMap matchingProductsList, OrderingSearchAssignedProductHierarchy osaph){
			if(null!=osaph){
			if (   matchingProductsList.containsKey( osaph.getmatchedProduct().getproduct().getAPId() + "__"
		                + osaph.getmatchedProduct().getproduct().getVersionIdVal()) ) {
				osaph.getmatchedProduct().setisMatchedProduct(true);
			}
			OrderingSearchAssignedProductHierarchy[] includedProducts = osaph.getincludedProductsArray();
			if (null!=includedProducts) {
				for (int i=0; i<includedProducts.length; i++) {
					setIsMatchedProductRecursively(matchingProductsList, includedProducts[i]);
				}
			}
			
			}
		}
		
	  private HashMap matchingProductsApItems = new HashMap();
	  private HashMap matchingProducts =new HashMap();
	  private HashMap filteredTLDuplicate = new HashMap();
	  private List outputHierarchy;
	  HashMap topLevelLists;
	  HashMap topLevelProducts;
	

		/**
		 * Merges trees that share a root into the first tree, which is changed and returned; roots
		 * are compared by getObjName, a different root throws APException, and an empty list
		 * returns null.
		 */
		public OrderingSearchAssignedProductHierarchy mergeTrees(List hierarchies) throws APException {

			// search hierarchies, merge added children if the hierarchies refer the same object
            // all hierarchies are expected to have the same root
			
			OrderingSearchAssignedProductHierarchy result = null;
			
				Iterator it = hierarchies.iterator();
				if (!it.hasNext())
					return null;
				
				result = (OrderingSearchAssignedProductHierarchy) it.next();

				while (it.hasNext()) {
					OrderingSearchAssignedProductHierarchy nextH = (OrderingSearchAssignedProductHierarchy) it.next();
					if (!result.getmatchedProduct().getproduct().getObjName().equals(nextH.getmatchedProduct().getproduct().getObjName()))
						throw new APException("All trees should have the same root");
						
					merge2Trees(result,nextH);
					
				}

			
			return result;
			
		}
		
		/**
		 * Merges nextH's children into result in place. A result node without children takes
		 * nextH's array as it is, and a next node without children leaves result unchanged.
		 * Otherwise both must have the same number of children, else APException, and children are
		 * paired by "apId__versionId" key rather than position. Example: result children [X, Y]
		 * and next children [Y', X'] pair X with X' and Y with Y'.
		 */
		private void merge2Trees(OrderingSearchAssignedProductHierarchy result, OrderingSearchAssignedProductHierarchy nextH) throws APException {
			// merge them recursively
			
			if ( null == result.getincludedProductsArray() || 0 == result.getincludedProductsArray().length ) {
				result.setincludedProductsArray(nextH.getincludedProductsArray());
			} else {
				
				if ( null == nextH.getincludedProductsArray() || 0 == nextH.getincludedProductsArray().length ) {
					// nothing to merge
					return;
				}				
				if (result.getincludedProductsArray().length != nextH.getincludedProductsArray().length) throw new APException("Same node in two hierarchies should not have different number of children.");
				
				OrderingSearchAssignedProductHierarchy[] resultArray = result.getincludedProductsArray();
				OrderingSearchAssignedProductHierarchy[] nextArray = nextH.getincludedProductsArray();
				HashMap nextArrayHM = new HashMap();
				
				for(int i = 0; i < nextArray.length; i ++){
					nextArrayHM.put(nextArray[i].getmatchedProduct().getproduct().getAPId()+"__"+nextArray[i].getmatchedProduct().getproduct().getVersionIdVal() , nextArray[i]);
				}
				
				for(int i = 0; i <resultArray.length; i ++){
					merge2Trees(resultArray[i], (OrderingSearchAssignedProductHierarchy) nextArrayHM.get(resultArray[i].getmatchedProduct().getproduct().getAPId()+"__"+resultArray[i].getmatchedProduct().getproduct().getVersionIdVal()));
					}
				
			}
			
			
		}

		/**
		 * Has an empty body, so productList is left as given.
		 */
		public void filterOutAllIncluded(HashMap productList){
		}
		
		/**
		 * @return the productState
		 */
		public String getProductState() {
			return productState;
		}

		/**
		 * @param productState the productState to set
		 */
		public void setProductState(String productState) {
			this.productState = productState;
		}

		/**
		 * @return the subLevelReturnInd
		 */
		public String getSubLevelReturnInd() {
			return subLevelReturnInd;
		}

		/**
		 * @param subLevelReturnInd the subLevelReturnInd to set
		 */
		public void setSubLevelReturnInd(String subLevelReturnInd) {
			this.subLevelReturnInd = subLevelReturnInd;
		}

		/**
		 * @return the contextLocale
		 */
		public Locale getContextLocale() {
			return contextLocale;
		}

		/**
		 * @param contextLocale the contextLocale to set
		 */
		public void setContextLocale(Locale contextLocale) {
			this.contextLocale = contextLocale;
		}

		/**
		 * @return the serviceTypeGroup
		 */
		public String getServiceTypeGroup() {
			return serviceTypeGroup;
		}

		/**
		 * @param serviceTypeGroup the serviceTypeGroup to set
		 */
		public void setServiceTypeGroup(String serviceTypeGroup) {
			this.serviceTypeGroup = serviceTypeGroup;
		}

		/**
		 * @return the effectiveSinceDates
		 */
		public String[] getEffectiveSinceDates() {
			return effectiveSinceDates;
		}

		/**
		 * @param effectiveSinceDates the effectiveSinceDates to set
		 */
		public void setEffectiveSinceDates(String[] effectiveSinceDates) {
			this.effectiveSinceDates = effectiveSinceDates;
		}
		
		/**
		 * Returns null until invoke has created apH in one of its AL, TL, MP or MH branches; the
		 * three methods below follow the same rule.
		 */
		public ListSet getAddressIDs(){
			
			if (null != apH ){
				return apH.getAddressIDs();
			} else return null;
		}
		
		public ListSet getRootCustomerIDs(){
			
			if (null != apH ){
				return apH.getRootCustomerIDs();
			} else return null;
		}
		
		public Map getAddressesForAddressIDs(ListSet addressIDsList){
			
			if (null != apH ){
				return apH.getAddressesForAddressIDs(addressIDsList);
			} else return null;
		}
		
		public Map getRootCustomersForRootCustomerIDs(ListSet rootCustomerIDsList){
			
			if (null != apH ){
				return apH.getRootCustomersForRootCustomerIDs(rootCustomerIDsList);
			} else return null;
		}
		
		public int getLimitRowNum() {
			return limitRowNum;
		}

		/**
		 * Read when a query is built and bound as the ROWNUM limit, so it must be set before
		 * invoke to take effect.
		 */
		public void setLimitRowNum(int limitRowNum) {
			this.limitRowNum = limitRowNum;
		}
			
			/**
			 * Appends the product state condition, any order joins and the unique helper's
			 * criteria to whereClause and fromClause. It then copies apSelectQuery and the two
			 * clauses into a new buffer, followed by the ROWNUM limit and postWhereClause. The
			 * appends stay in the fields, so each call extends them further. A missing
			 * ProductState defaults to the AS code, as invoke assumes.
			 */
			public StringBuffer buildQueryForUniqueParameters() throws java.text.ParseException{
				
				String productState = (String) searchHelperUnique.getFistFilterObject(PRODUCT_STATE);
				 
				// change the state to the indicated one, or the default one, if nothing passed.
					 
				if(null == productState) productState = APStateTP.AS.getCode();
				if(productState.equals(BO)){
					 whereClause.append(this.COND_PRODUCT_STATE_BO);
				 }
				else {
					   this.whereClause.append(this.COND_PRODUCT_STATE);
					   // quotes are doubled so the value stays inside the SQL string literal
					   this.whereClause.append(productState.replace("'", "''"));
					   this.whereClause.append(this.CLOSE_PARAN_QUOTE);
						 }

				// search through unique parameters only, except orders
				// if unique is null,do not add toWhereClause
				// if orders are not null and products state is not AS, join with required tables.
				
				String subLevelReturnInd= (String) searchHelperUnique.getFistFilterObject(SUB_LEVEL_RETURN_IND);
				// This local shadows the field, so the default set here does not reach invoke,
				// which repeats it.
				if (  null == subLevelReturnInd ) subLevelReturnInd = TL;
			
				String orderID = (String) searchHelperUnique.getFistFilterObject(ORDER_ID);
				String orderActionID= (String) searchHelperUnique.getFistFilterObject(ORDER_ACTION_ID);
				String orderActionType = (String) searchHelperUnique.getFistFilterObject(ORDER_ACTION_TYPE);
				
				
				// For the literal state "AS", the order keys are added to the helper's excluded
				// keys before addCriteriaToTheClause runs, and no order tables are joined.
				if(productState.equals("AS")){
					searchHelperUnique.getExcludedKeys().add(ORDER_ID);
					searchHelperUnique.getExcludedKeys().add(ORDER_ACTION_ID);
					searchHelperUnique.getExcludedKeys().add(ORDER_ACTION_TYPE);
				}
				else if(null!=orderID && null!=orderActionID && null!=orderActionType){
					 // Both the order and the order action tables are joined whenever an order ID
					 // is given, with or without the action ID and type; only an action ID or type
					 // joins the order action table alone.
					 fromClause.append(FROM_TBO_TBOA);
					 whereClause.append(COND_JOIN_AP_TBO_TBOA);						
				 }			 
				 else if(null!=orderID){
					 fromClause.append(FROM_TBO_TBOA);
					 whereClause.append(COND_JOIN_AP_TBO_TBOA);	
				 } 
				 else if(null!=orderActionID || null!=orderActionType) {
					 fromClause.append(FROM_TBOA);
					 whereClause.append(COND_JOIN_AP_TBOA);	
				 } 
				
				// Effective since date is a unique parameter, however it can not be built
				// into a query, because it is a selector for e.g. start date or prov date
				// depending on AS or OR state
				   String effectiveSinceDate = (String) searchHelperUnique.getFistFilterObject(EFFECTIVE_SINCE_DATE);
				   
				   // The helper's criteria must use the aliases declared in fromClause, including
				   // TBO and TBOA when they were joined above.
				   whereClause.append(searchHelperUnique.addCriteriaToTheClause());
				   
				   
				   StringBuffer strBuf = new StringBuffer();
				   strBuf.append(apSelectQuery);
				   strBuf.append(fromClause);
				   strBuf.append(whereClause);
				   
				   
				   if(this.limitRowNum<=0) this.limitRowNum = DEFAULT_LIMIT_ROWNUM;
					strBuf.append(AND_ROWNUM + "?" + CLOSE_PARAN);
					strBuf.append(postWhereClause);
			return strBuf;
			   
			   
			}

			
			/**
			 * For a sub item, true when matchMP is false or when both flags are true; for a main
			 * item, true when matchMI is false. For example, (true, false, false) keeps a sub item
			 * and (false, false, true) filters a main item.
			 */
			private boolean shouldFilterOut(boolean matchMP,  boolean matchMI, boolean isMainItem) {
			
			if( !isMainItem ){
				if( !matchMP) return true;
				if( matchMP && matchMI ) return true;
			} else {
				if( !matchMI ) return true;

			}
			
				
				return false;
		}
		
			// returns true if the list is not empty
			private  boolean filterListByCombinedParameters(ArrayList mpList)
			  {
			    // With no combined parameter set the list is left untouched and false is returned
			    // even if it has entries.
			    if (hasAnyCombinedParameterSet(this.searchHelperCombined)) {
			      int i = 0;

			      while (i < mpList.size()) {
			        ApItem aP = (ApItem)mpList.get(i);
			        // The index advances only when the item is kept, because removal shifts the
			        // next item into position i.
			        if (!matchesCombinedParameters(aP)) mpList.remove(i); else {
			          i++;
			        }
			      }
			      
			      if(mpList.size()>0) return true;
			      return false;
			    }
				return false;
			  }
			  
	
			  /**
			   * Every combined parameter that is set must match, each tested with isMatching
			   * against the upper-cased item value; with none set the item matches.
			   */
			  private  boolean matchesCombinedParameters(ApItem apItem)
			  {
			    boolean matches = true;

			    String siteID = (String)this.searchHelperCombined.getFistFilterObject("SiteID");
			    if ((null != siteID) && (!this.searchHelperCombined.isMatching("SiteID", apItem.getSiteIDVal().toUpperCase()))) {
			      matches = false;
			    }

			    String instalAddressID = (String)this.searchHelperCombined.getFistFilterObject("InstallationAddressID");
			    if ((null != instalAddressID) && (!this.searchHelperCombined.isMatching("InstallationAddressID", apItem.getInstallationAddressIdVal().toUpperCase())))
			    {
			      matches = false;
			    }

			    String serviceID = (String)this.searchHelperCombined.getFistFilterObject("ServiceID");
			    if ((null != serviceID) && (!this.searchHelperCombined.isMatching("ServiceID", apItem.getServiceIdVal().toUpperCase())))
			    {
			      matches = false;
			    }

			    return matches;
			  }

			  private  boolean filterListByTopLevelParameters(HashMap tlList)
			  {
			    // A failing top level is removed from both tlList and topLevelLists, so its
			    // grouped sub items are discarded with it.
			    if (hasAnyTopLevelParameterSet(this.searchHelperTopLevel)) {
			      Set topLevelSet = tlList.keySet();

			      for (Iterator iter = topLevelSet.iterator(); iter.hasNext(); ) {
			        ApItem aP = (ApItem)tlList.get(iter.next());

			        if (!matchesTopLevelParameters(aP)) {
			          this.topLevelLists.remove(aP.getAPId() + "__" + aP.getVersionIdVal());
			          iter.remove();
			        }
			      }

			      if(tlList.size()>0) return true;
			      return false;
			    }
				return false;
			  }


			  
			  /**
			   * Returns false for any item that is not a main item. Otherwise every top-level
			   * parameter that is set must hold, as must ProductStatus from the included helper.
			   * When EffectiveSinceDate is absent, the item must also be the version current at
			   * the end of today.
			   */
			  private  boolean matchesTopLevelParameters(ApItem apItem)
			  {
			    boolean matches = true;

			    if (apItem.isMain()) {

			      String prodStatus = (String)this.searchHelperIncluded.getFistFilterObject("ProductStatus");
			      if ((null != prodStatus) && (!this.searchHelperIncluded.isMatching("ProductStatus", apItem.getItemStatusVal().toString().toUpperCase())))
			      {
			        matches = false;
			      }
			      String customerProfileID = (String)this.searchHelperTopLevel.getFistFilterObject("CustomerProfileID");
			      // The filter value is upper-cased but the owner's root customer ID is compared
			      // as stored.
			      if ((null != customerProfileID) && (!customerProfileID.toUpperCase().equals(apItem.getOwner().getrootCustomerID())))
			      {
			        matches = false;
			      }

			      String serviceTypeGroup = (String)this.searchHelperTopLevel.getFistFilterObject("ServiceTypeGroup");
			      if ((null != serviceTypeGroup) && (apItem.getServiceTypeVal() != DynServiceTypeTP.def.findByCode(serviceTypeGroup.toUpperCase())))
			      {
			        matches = false;
			      }

			      String catalogOfferName = (String)this.searchHelperTopLevel.getFistFilterObject("CatalogOfferName");
			      // Runs whenever a main item is checked, whether or not CatalogOfferName is set,
			      // so contextLocale must not be null here.
			      LanguageTP.Language lang = (LanguageTP.Language)LanguageTP.def.findByCode(this.contextLocale.getLanguage().toUpperCase());
			      if ((null != catalogOfferName) && (!this.searchHelperTopLevel.isMatching("CatalogOfferName", apItem.getPcOffer().getNameForGUIVal(lang).toUpperCase())))
			      {
			        matches = false;
			      }
			      String subscriptionID = (String)this.searchHelperTopLevel.getFistFilterObject("SubscriptionID");
			      if ((null != subscriptionID) && (!subscriptionID.toUpperCase().equals(apItem.getsubscriberIDVal().toUpperCase())))
			      {
			        matches = false;
			      }
			      String subscriptionGroupID = (String)this.searchHelperTopLevel.getFistFilterObject("SubscriptionGroupID");
			      if ((null != subscriptionGroupID) && (!this.searchHelperTopLevel.isMatching("SubscriptionGroupID", apItem.getCustomerIdVal().toUpperCase())))
			      {
			        matches = false;
			      }
			      String productState = (String)this.searchHelperTopLevel.getFistFilterObject("ProductState");
			      Boolean isAssigned = Boolean.valueOf(false);
			      if (null != productState) {
			        // BO accepts both AS and OR versions; any other value must equal the item's
			        // state found by code, and an AS value also makes the current-version lookup
			        // below ask for assigned versions.
			        if (productState.equals("BO")) {
			          if ((apItem.getVersionStateVal() != APStateTP.AS) && (apItem.getVersionStateVal() != APStateTP.OR)) {
			            matches = false;
			          }
			        } else {
			          if (apItem.getVersionStateVal() != APStateTP.def.findByCode(productState.toUpperCase())) {
			            matches = false;
			          }
			          if (productState.equals(APStateTP.def.findByCode("AS").toString())) isAssigned = Boolean.valueOf(true);
			        }

			      }

			      String effectiveSinceDate = (String)this.searchHelperTopLevel.getFistFilterObject("EffectiveSinceDate");
			      if (null == effectiveSinceDate)
			      {
			        Date currentDate = DateTime.getDate();
			        ErrorCodeHolder oStatus = new ErrorCodeHolder();

			        // Fetches the version current at the end of today; the item matches only if it
			        // is that same id and version, and a null result fails the match.
			        ApItem lastVersion = (ApItem)ApController.getEntityByContext(apItem.getAPId(), null, DateTime.toEndOfDay(currentDate), isAssigned.booleanValue(), false, "mellano.oms.apcore.ApObjItem", oStatus);
			        if (oStatus.value == ErrorCode.successCN) {
			          if (null == lastVersion) {
			            matches = false;
			          }
			          else if ((!apItem.getAPId().equals(lastVersion.getAPId())) || (!apItem.getVersionIdVal().equals(lastVersion.getVersionIdVal())))
			          {
			            matches = false;
			          }

			        }
			        else if (oStatus.value != ErrorCode.successCN) {
			          // On a failed lookup the error is only printed and the current-version
			          // condition does not change the result.
			          System.out.println("Error while retrieving ItemByDate with data: APID: " + apItem.getAPId() + " Date: " + currentDate.toString() + " Status: " + oStatus.toString());
			        }
			      }
			      else
			      {
			        if (apItem.getVersionStateVal() == APStateTP.AS) {
			          // AS versions are compared by rounded provisioning date and OR versions by
			          // the rounded due date of their order action; items in other states skip
			          // this check.
			          if (!this.searchHelperTopLevel.isMatching("EffectiveSinceDate", DateTime.roundTime(apItem.getProvisioningDateVal())))
			            matches = false;
			        }
			        else if (apItem.getVersionStateVal() == APStateTP.OR) {
			          if( !this.searchHelperTopLevel.isMatching("EffectiveSinceDate", DateTime.roundTime(apItem.getOrderActionVal().getDueDate())))
			            matches = false;
			        }
			      }
			    } else {
			      matches = false;
			    }

			    return matches;
			  }
			  
			  
			  
			// returns true if the list is not empty
			private  boolean filterListByIncludedParameters(ArrayList mpList)
			  {
			    // With no included parameter set the list is left untouched and false is returned
			    // even if it has entries.
			    if (hasAnyIncludedParameterSet(this.searchHelperIncluded)) {
			      int i = 0;

			      while (i < mpList.size()) {
			        ApItem aP = (ApItem)mpList.get(i);

			        if (!matchesIncludedParameters(aP))
			        {
			          // i is not advanced after a removal because the next item has moved into
			          // position i.
			          mpList.remove(i);
			        }
			        else
			        {
			          i++;
			        }

			      }

			      if(mpList.size()>0) return true;
			      return false;
			    }
				  return false;
			  }
			  
			  /**
			   * Every included parameter that is set must match. ProductStatus counts in
			   * hasAnyIncludedParameterSet but is tested only in matchesTopLevelParameters.
			   */
			  private  boolean matchesIncludedParameters(ApItem apItem)
			  {
			    boolean matches = true;
			    // Looked up for every item, so contextLocale must be set even when no name filter
			    // is given.
			    LanguageTP.Language lang = (LanguageTP.Language)LanguageTP.def.findByCode(this.contextLocale.getLanguage().toUpperCase());
			    String catalogProductType;
			      catalogProductType = (String)this.searchHelperIncluded.getFistFilterObject("CatalogProductType");
			      if ((null != catalogProductType) && (apItem.getServiceTypeVal() != DynServiceTypeTP.def.findByCode(catalogProductType.toUpperCase())))
			      {
			        matches = false;
			      }

			    String catalogProductID = (String)this.searchHelperIncluded.getFistFilterObject("CatalogProductApID");
			    String catalogProductVerID = (String)this.searchHelperIncluded.getFistFilterObject("CatalogProductVerID");
			    // The catalog id and version are checked only when both are given, and a version
			    // that is not numeric makes Integer.parseInt throw NumberFormatException.
			    if ((null != catalogProductID) && (null != catalogProductVerID) && ((!apItem.getCatalogItemIdVal().toUpperCase().equals(catalogProductID.toUpperCase())) || (apItem.getItemDefVerVal() != Integer.parseInt(catalogProductVerID))))
			    {
			      matches = false;
			    }

			    String catalogProductCode = (String)this.searchHelperIncluded.getFistFilterObject("CatalogProductCode");
			    if ((null != catalogProductCode) && (!apItem.getCATALOG_ITEM().getcaption().toUpperCase().equals(catalogProductCode.toUpperCase())))
			    {
			      matches = false;
			    }

			    String catalogProductName = (String)this.searchHelperIncluded.getFistFilterObject("CatalogProductName");
			    if (null != catalogProductName)
			    {
			      if (null != lang)
			      {
			        // Sub items are matched on their catalog item name and main items on their
			        // product definition name.
			        if (!apItem.isMain())
			        {
			          if (!this.searchHelperIncluded.isMatching("CatalogProductName", apItem.getCatalogItem().getNameForGUIVal().toUpperCase()))
			          {
			            matches = false;
			          }
			        }
			        else if (!this.searchHelperIncluded.isMatching("CatalogProductName", apItem.getProductDefinition().getNameForGUIVal().toUpperCase()))
			        {
			          matches = false;
			        }

			      }
			      else {
			        // Without a language the name check is skipped and the item is not rejected
			        // for it.
			        System.out.println(" Error: no language found for the received language code");
			      }
			    }

			    String pricingName = (String)this.searchHelperIncluded.getFistFilterObject("PricingName");
			    if ((null != pricingName) && (null != lang)) {
			      // One matching price plan name is enough; an item with no price plans fails when
			      // PricingName is set, and the check is skipped when no language was found.
			      ListSet pPlansMP = apItem.getPricePlans();
			      boolean atLeastOnePricePlanFoundMP = false;

			      ListIterator listIterator = pPlansMP.listIterator();
			      while (listIterator.hasNext()) {
			        ApPricePlan pricePlanMP = (ApPricePlan)listIterator.next();
			        if (this.searchHelperIncluded.isMatching("PricingName", pricePlanMP.getCATALOG_ITEM().getNameForGUIVal(lang).toUpperCase())) {
			          atLeastOnePricePlanFoundMP = true;
			          break;
			        }
			      }

			      if (!atLeastOnePricePlanFoundMP) {
			        matches = false;
			      }
			    }

			    String orderActionType = (String)this.searchHelperIncluded.getFistFilterObject("OrderActionType");
			    // Compared by identity with the ActionTypeTP entry found for the upper-cased code.
			    if ((null != orderActionType) && (apItem.getOrderAction().getorderTypeName() != ActionTypeTP.def.findByCode(orderActionType.toUpperCase())))
			    {
			      matches = false;
			    }

			    return matches;
			  }
			  

			  /**
			   * True when any of SiteID, InstallationAddressID or ServiceID is set in the given
			   * helper.
			   */
			  private  boolean hasAnyCombinedParameterSet(SearchAssist sA)
			  {
			    if ((null == sA.getFistFilterObject("SiteID")) && (null == sA.getFistFilterObject("InstallationAddressID")) && (null == sA.getFistFilterObject("ServiceID")))
			    {
			      return false;
			    }
			    return true;
			  }

			  /**
			   * ProductStatus and OrderActionType count here too, so either one alone turns on
			   * included filtering.
			   */
			  private  boolean hasAnyIncludedParameterSet(SearchAssist sA)
			  {
			    if ((null == sA.getFistFilterObject("CatalogProductType")) && (null == sA.getFistFilterObject("CatalogProductApID")) && (null == sA.getFistFilterObject("CatalogProductVerID")) && (null == sA.getFistFilterObject("CatalogProductCode")) && (null == sA.getFistFilterObject("CatalogProductName")) && (null == sA.getFistFilterObject("PricingName")) && (null == sA.getFistFilterObject("ProductStatus")) && (null == sA.getFistFilterObject("OrderActionType")))
			    {
			      return false;
			    }
			    return true;
			  }

			  /**
			   * True when any of the seven top-level keys is set, including ProductState and
			   * EffectiveSinceDate.
			   */
			  private  boolean hasAnyTopLevelParameterSet(SearchAssist sA)
			  {
			    if ((null == sA.getFistFilterObject("CustomerProfileID")) && (null == sA.getFistFilterObject("ServiceTypeGroup")) && (null == sA.getFistFilterObject("CatalogOfferName")) && (null == sA.getFistFilterObject("SubscriptionID")) && (null == sA.getFistFilterObject("SubscriptionGroupID")) && (null == sA.getFistFilterObject("ProductState")) && (null == sA.getFistFilterObject("EffectiveSinceDate")))
			    {
			      return false;
			    }
			    return true;
			  }
			  

			  public boolean isIncludeCeasedSubProducts() {
				return includeCeasedSubProducts;
			}

			/**
			 * invoke can only turn this on, so a value of true set before invoke stays in effect
			 * regardless of the filter.
			 */
			public void setIncludeCeasedSubProducts(boolean includeCeasedSubProducts) {
				this.includeCeasedSubProducts = includeCeasedSubProducts;
			}	  

}
