/*
 * Builds a per-order-action record of how charges are split among payers, using distribution data
 * fetched from the billing system. getCharges4Distribution first gathers two lists: subscriber
 * main items whose billing data should already exist, and group-level customers whose assigned
 * price plans match the order's. It asks BillingInterface for their distributions, making each
 * call only when its list is non-empty. It then wraps every order action in an
 * OrderActionChargesDistribution keyed by order unit ID. That map is the shared state handed to
 * populateDefaultPayers, validateAndResolve and convetToApPayers, each of which walks every entry
 * and delegates to it.
 */
package mellano.oms.osact.services;

import mellano.bpm.DbUtil;
import mellano.core.CoreRuntimeException;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.error.AssertionException;
import mellano.oms.apbiz.ApEventGroup;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.Factory;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.ApPartitionHooks;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.BillingInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChargeDistributionService {
	/**
	 * Lazily filled by getInstance through Factory.CreateAnon; calling the public constructor does
	 * not set it.
	 */
	private static ChargeDistributionService instance = null;

	public static final int BILLING_MANAGER_MODE = 0;
	public static final int SUBMIT_ORDER_ACTIVITY_MODE = 1;

	public ChargeDistributionService()   {
	}

	/**
	 * Synchronized so concurrent first calls create a single instance; later calls return the
	 * cached one.
	 */
	public static synchronized ChargeDistributionService getInstance() {
		if (instance == null)
			instance = (ChargeDistributionService)Factory.CreateAnon(ChargeDistributionService.class);
		return instance;
	}
	
	/**
	 * The result maps each action's order unit ID to its distribution, so a later action with the
	 * same order unit ID replaces an earlier one. The billing calls fill outputPricePlans, read
	 * back by subscriber ID, and outputGroupLevelPricePlans, read back by customer ID. When the
	 * matching input list is empty the map stays empty, and the lookups below then give null price
	 * plans.
	 */
	public HashMap <String, OrderActionChargesDistribution> getCharges4Distribution(List orderActions)	{
		
		HashMap <String,OrderActionChargesDistribution> charges4Distribution = new HashMap <String,OrderActionChargesDistribution>();		
		HashMap outputPricePlans = new HashMap();		
		
		// Only subscriber main items that should already be known to billing are sent; plain
		// provide, reestablish and change-ownership actions are left out by the helper.
		List productList = getAllOrderSubscriberNonProvideMainItems(orderActions);
		if (productList != null && !productList.isEmpty()){
			BillingInterface.getBillingInstance().getSubscriberDistribution(productList,outputPricePlans);
		}
				
		HashMap outputGroupLevelPricePlans = new HashMap();
		// Each entry is a [customerID, rootCustomerID] pair, with at most one pair per customer.
		List customerIDs4GroupLevelProducts = getCustomerIDsOfAssignedGroupLevelPricePlansWithSameCID(orderActions);
		if (customerIDs4GroupLevelProducts != null && !customerIDs4GroupLevelProducts.isEmpty()){
			BillingInterface.getBillingInstance().getGroupDistribution(customerIDs4GroupLevelProducts,outputGroupLevelPricePlans);
		}
		
		Iterator it = orderActions.iterator();
		while (it.hasNext()) {
			OmOrderAction orderAction = (OmOrderAction)it.next();
			ApItem oaMainItem = orderAction.getAPITEM_RELVal();
			List oaPricePlans = null;
			// Non-group products look up price plans by subscriber ID and group products by the
			// action's customer ID. A missing key yields null, which is passed to the factory
			// unchanged.
			if(oaMainItem.getProductDefinition().getproductLevelVal() != ProductLevelTP.GROUP)	{
				oaPricePlans = (List) outputPricePlans.get(oaMainItem.getsubscriberIDVal());
			}else{
				oaPricePlans = (List) outputGroupLevelPricePlans.get(orderAction.getCustomerIdVal());
			}
				
			// The full order action list is passed too, so each distribution can see the other
			// actions of the same order.
			OrderActionChargesDistribution oaCharges = OrderActionChargesDistribution.createOrderActionChargesDistribution(orderAction, oaPricePlans, orderActions);
			charges4Distribution.put(orderAction.getOrderUnitIdVal(),oaCharges );
			// A distribution is flagged as coming from billing only when its main item was part of
			// the subscriber request sent above.
			if (productList != null && !productList.isEmpty() && productList.contains(oaMainItem)) // real subscriber that had data from billing system
				oaCharges.setDistrFromBilling(true);
		}

		return charges4Distribution;
	}

	/**
	 * Applies every distribution in the map. Values must be OrderActionChargesDistribution
	 * instances, as built by getCharges4Distribution, or the cast fails.
	 */
	public void convetToApPayers(HashMap charges4Distribution)	{
		Iterator it = charges4Distribution.values().iterator();
		while(it.hasNext())	{
			OrderActionChargesDistribution oacd = (OrderActionChargesDistribution)it.next();
			oacd.apply();
		}
	}

	/**
	 * Passes the whole map to each entry so it can resolve against the others. It keeps looping
	 * after the first invalid entry so every entry is resolved, and returns false if any entry
	 * reported invalid charges.
	 */
	public boolean validateAndResolve(HashMap charges4Distribution)	{

		boolean isValid = true;

		Iterator it = charges4Distribution.values().iterator();
		while(it.hasNext())	{
			OrderActionChargesDistribution oacd = (OrderActionChargesDistribution)it.next();
				
			List oaInvalidCharges =  oacd.resolveAndGetInvalidCharges(charges4Distribution);
			if(!(oaInvalidCharges == null || oaInvalidCharges.isEmpty()))
				isValid = false;
		}

		return isValid;		
	}

	/**
	 * Returns a one-element list holding the main item when its own catalog ID equals cid.
	 * Otherwise OR searches the price plans and UC searches the event groups in the main item's
	 * current status, matching cid and, when orderActionID is non-null, that order action ID. Any
	 * other purpose gives an empty list. Example: UC with a null orderActionID returns every event
	 * group whose catalog ID is cid.
	 */
	public List<ApItem> findItemsByCID(ApItem mainItem, String cid, PayingPurposeTP.PayingPurpose payingPurpose, String orderActionID)	{

		List<ApItem> items = new ArrayList<ApItem>();

		if(mainItem.getCatalogItemIdVal().equals(cid))	{
			items.add(mainItem);
			return items;
		}

		if(payingPurpose == PayingPurposeTP.OR)	{
			List pricePlans = mainItem.getAllPricePlans(mainItem.getItemStatusVal());
			Iterator it = pricePlans.iterator();
			while(it.hasNext())	{
				ApPricePlan pp = (ApPricePlan)it.next();
				if(pp.getCatalogItemIdVal().equals(cid)
						&& (orderActionID == null || pp.getOrderActionIdVal().equals(orderActionID)))	{
					items.add(pp);
				}
			}
		}
		else if(payingPurpose == PayingPurposeTP.UC)	{
			List eventGroups = mainItem.getAllEventGroups(mainItem.getItemStatusVal());
			Iterator it = eventGroups.iterator();
			while(it.hasNext())	{
				ApEventGroup eg = (ApEventGroup)it.next();
				if(eg.getCatalogItemIdVal().equals(cid)
						&& (orderActionID == null || eg.getOrderActionIdVal().equals(orderActionID)))	{
					items.add(eg);
				}
			}
		}

		return items;
	}

	/**
	 * Delegates to each distribution to fill in its default payers.
	 */
	public void populateDefaultPayers(HashMap charges4Distribution)	{
		Iterator it = charges4Distribution.values().iterator();
		while(it.hasNext())	{
			OrderActionChargesDistribution oacd = (OrderActionChargesDistribution)it.next();
			oacd.populateDefaultPayers();
		}
	}
	
	/**
	 * Returns the catalog item IDs of price plans in AS state on group-level products whose main
	 * item belongs to customerID. The plain query reads TBAP_ITEM rows filtered by the ApPricePlan
	 * entity type. When extended price plans are on, it reads TBAP_PRICE_PLAN instead and drops
	 * that entity type filter.
	 */
	private List<String> getAssignedGroupLeveLPricePlansCIDs(String customerID){
		String sqlStr ="";
		final String partitionKey = String.valueOf(ApPartitionHooks.generatePartitionKey(customerID));
		
		if(!ApController.getExtendedPricePlan()){
			sqlStr = "SELECT AI.ITEM_DEF_ID " +
				  "FROM TBAP_ITEM AI, TBAP_ITEM MI, TBPRODUCT P, TBAP_OBJ O " +
				  "WHERE MI.AP_ID=O.AP_ID " +
				  "AND O.ELEMENT_PARTITION=AI.PARTITION_KEY AND AI.MAIN_ITEM_ID = MI.AP_ID " +
				  "AND P.CID = MI.PRODUCT_DEF_ID " +
				  "AND P.PCVERSION_ID = MI.PRODUCT_DEF_VER " +
				  ("AND AI.ENTITY_TYPE = '" + ApPricePlan.class.getName() + "' ") +
				  "AND MI.CUSTOMER_ID = ? " +
				  "AND P.ITEM_LEVEL = '" + ProductLevelTP.GROUP.getCode() + "' " +
				  ("AND AI.STATE = '" + APStateTP.AS.getCode() + "'"); 
		}else{ //value is true
			sqlStr = "SELECT AI.ITEM_DEF_ID " +
					 "FROM TBAP_PRICE_PLAN AI, TBAP_ITEM MI, TBPRODUCT P ,TBAP_OBJ O " +
					 "WHERE MI.AP_ID=O.AP_ID" +
					 " AND O.ELEMENT_PARTITION=AI.PARTITION_KEY" +
					 " AND AI.MAIN_ITEM_ID = MI.AP_ID" +
					 " AND P.CID = MI.PRODUCT_DEF_ID" +
					 " AND P.PCVERSION_ID = MI.PRODUCT_DEF_VER" +
					 " AND MI.CUSTOMER_ID = ?" +
					 " AND P.ITEM_LEVEL = '" + ProductLevelTP.GROUP.getCode() + "' " +
					 ("AND AI.STATE = '" + APStateTP.AS.getCode() + "'");			
		}
	
		// The partition clause and its second bind parameter are added under the same condition,
		// which keeps the placeholder positions aligned.
		if (!Utils.isNullOrEmpty(partitionKey))
		      sqlStr += " and MI.PARTITION_KEY=?";

		PreparedStatement stmt = null;
		Connection conn = null;
		ResultSet rs = null;
		List<String> retList = new ArrayList<String>();
		// A null customer returns an empty list before any connection is opened.
		if (customerID == null) return retList;	

		try {
			conn = DbUtil.getConnection();

			stmt = conn.prepareStatement(sqlStr);

			stmt.setString(1, customerID);
      if (!Utils.isNullOrEmpty(partitionKey))
        stmt.setString(2, partitionKey);

			rs = stmt.executeQuery();

			while (rs.next()) {
				retList.add(rs.getString(1));
			}
		} catch (SQLException sqlEx) {
			// SQL failures are rethrown as CoreRuntimeException carrying only the message text.
			throw new CoreRuntimeException(sqlEx.getMessage());
		} finally {
			// A failure closing the statement or result set is held until the connection has been
			// released, then reported as an AssertionException.
			Exception jClose = null;

			try {
				if (stmt != null) {
					stmt.close();
				}

				if (rs != null) {
					rs.close();
				}
			} catch (Exception closeEx) {
				jClose = closeEx;
			}

			// The connection goes through the app server cleanup before close. If close itself
			// fails, that exception is thrown and the pending statement error is not reported.
			if (conn != null) {
				AppServerInfoFactory.get().cleanupConnection(conn);

				try {
					conn.close();
				} catch (SQLException e) {
					throw new CoreRuntimeException(e.getMessage());
				}
			}

			if (jClose != null) {
				throw new AssertionException("Unable to close JDBC Statement");
			}
		}
		return retList;

	}	
	
	
    /**
     * Collects [customerID, rootCustomerID] pairs for group-level actions whose own price plans
     * include one of that customer's AS-state group price plans, matched by catalog ID.
     * customerIDs makes each customer appear once, and pricePlansIDsByCustomer caches the query
     * per customer. Example: two actions for customer C, where the first has a matching plan,
     * produce one pair for C from a single query.
     */
    private List<String[]> getCustomerIDsOfAssignedGroupLevelPricePlansWithSameCID(List orderActions){
    	
    	List<String> customerIDs = new ArrayList<String>();
    	List<String[]> customerIDsIncludingRoot = new ArrayList<String[]>();
    	HashMap<String,List<String>> pricePlansIDsByCustomer = new HashMap<String,List<String>>();
    	List<String> pricePlansIDs = null;
    	Iterator oaIt = orderActions.iterator();
		while (oaIt.hasNext()) {
			OmOrderAction oa = (OmOrderAction)oaIt.next();
			ApItem mainItem = oa.getAPITEM_RELVal();
			String custID = oa.getCustomerIdVal();
			String rootCustID = mainItem.getOwner().getrootCustomerID();
			if(mainItem.getProductDefinition().getproductLevelVal() == ProductLevelTP.GROUP && !(customerIDs.contains(custID)) ){
				pricePlansIDs  = pricePlansIDsByCustomer.get(custID);
				if (pricePlansIDs == null) {
					pricePlansIDs = getAssignedGroupLeveLPricePlansCIDs(custID);
					pricePlansIDsByCustomer.put(custID, pricePlansIDs);
				}
				
				List pricePlans = mainItem.getAllPricePlans(null);
				Iterator ppIt = pricePlans.iterator();
				while(ppIt.hasNext()) {
					ApPricePlan pp = (ApPricePlan)ppIt.next();
					// Compared by reference, so only price plans tied to this very order action
					// object are checked.
					if (pp.getOrderActionVal() == oa){
						if(pricePlansIDs.contains(pp.getCatalogItemIdVal()) && !customerIDs.contains(custID)){
							customerIDs.add(custID);
							String[] custAndRootID = new String[2];
							custAndRootID[0] = custID;
							custAndRootID[1] = rootCustID;
							customerIDsIncludingRoot.add(custAndRootID);	
						}
					}
				}
			}
		}

    	return customerIDsIncludingRoot;
    }    
	
	
	/**
	 * Keeps subscriber-product main items in three cases: the provide part of a move that carries
	 * a subscriber ID, the provide part of a migrate whose subscriber ID was copied from the
	 * migrated item, or any action that is not provide, reestablish or change ownership. Example:
	 * a plain provide action is dropped, while an action outside those three groups is kept.
	 */
	private List<ApItem> getAllOrderSubscriberNonProvideMainItems(List orderActions){
    	List<ApItem> allMainItems = new ArrayList<ApItem>();
		Iterator it = orderActions.iterator();
		while (it.hasNext()) {
			OmOrderAction oa = (OmOrderAction)it.next();
			ApItem mainItem = oa.getAPITEM_RELVal();
			ActionTypeTP.ActionType actionType = oa.getOrderTypeNameVal();
			OaNameGroup oaNameGroup = OaNameGroup.getInstance();
			if(OmHooks.isSubscriberProduct(mainItem)){	
				boolean isProductRelevant = false;
				if(oaNameGroup.isProvidePartOfMoveOA(actionType) && mainItem.getsubscriberIDVal() != null){ // data from biller has been received from provide part of move order
					isProductRelevant = true;
				} else if (oaNameGroup.isProvidePartOfMigrateOA(actionType) && isSubscriberIDCopiedOnMigrate(mainItem)){ // data from biller has been received from provide part of migrate order
					isProductRelevant = true;
				} else if (!oaNameGroup.isProvideOA(actionType) && !oaNameGroup.isReestablishOA(actionType) && !oaNameGroup.isChangeOwnershipOA(actionType))
					isProductRelevant = true;	
				
				if(isProductRelevant){
					allMainItems.add(mainItem);
				}
			}	
		}
		
		return allMainItems; 
	}
	
	/**
	 * True only when the item has a non-null subscriber ID equal to that of the item it was
	 * migrated from. A missing migrated item gives false.
	 */
	private boolean isSubscriberIDCopiedOnMigrate(ApItem mainItem){
		ApItem origMainItem = (ApItem)mainItem.getService_Migrate().getMIGRATED_ITEMVal();
		String migratedItemSubscriberID = mainItem.getsubscriberIDVal();
		
		if((migratedItemSubscriberID != null && origMainItem != null) && (migratedItemSubscriberID.equals(origMainItem.getsubscriberIDVal()))){
			return true;
		}
		
		return false;
	}    	
}
