/*
 * Logs in to and out of CRM through HrmManager and the UAMS direct login service, empties the
 * session message stack into one string, builds a product item for tests through CreateNewOrder
 * and ProvideOffer, and finds existing orders or order actions with SQL run by DBUtility.query.
 * Each finder follows one pattern: its callback loads the ID from the first row into a holder and
 * returns false so only that row is read, and the holder's value is returned only when query
 * reports a row. CommonResult.fail calls getAllMessages, so building a failure empties the
 * session's message stack.
 */
package mellano.oms.unittest;

import mellano.epi.util.AbstractMessage;
import mellano.epi.util.MessageStack;
import mellano.ofc.process.Activity;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionHolder;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.osact.foundation.CreateNewOrder;
import mellano.oms.osact.foundation.DispProduct;
import mellano.oms.osact.foundation.ProvideOffer;
import mellano.oms.osmediation.HrmManager;
import mellano.uams.UamsNotFoundException;
import mellano.uams.UamsSecurityException;
import mellano.uams.UamsSystem;
import mellano.uams.login.direct.UamsDirectLoginContext;
import mellano.uamsimpl.client.login.direct.DirectLoginServiceWrapper;
import mellano.uamsimpl.shared.login.DirectLoginContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * OMSUtility is an utility class for all tasks related to OMS that might be used
 * by all type of clients.
 */
public class OMSUtility {

	/**
	 * Passed as the security token by crmLogin and to logoutFromCRM by the no-argument crmLogout,
	 * so those two calls pair up.
	 */
	private final static String SECURITY_TOKEN = "OMS";
	
	/**
	 * Login to CRM server with default values.
	 */
	public static void crmLogin(){
		String userId = "oms";
		String securityProfileID = "oms";
		String slanguage = "EN";
		String uamsTicket = "oms";
		String clientMachine = "oms";
		// The holder wraps the current session, so the login acts on the session of the calling
		// thread's IlSession.
		IlSessionHolder sessionHolder = new IlSessionHolder(IlSession.getSession());
		HrmManager.CRMUserLogin(userId,securityProfileID,slanguage, SECURITY_TOKEN ,uamsTicket,clientMachine,sessionHolder);
	}
	
	
	
	/**
	 * Login in the CRM, return the ticket of this login.
	 * @param UserId
	 * @param securityProfileID
	 * @return the ticket, or null if the login failed
	 */
	public static String crmLoginForStatelessServices(String UserId, String securityProfileID){
		DirectLoginServiceWrapper directLoginService = null;
		UamsDirectLoginContext ticket = null;
		try
		{
			// The service is looked up by the name "UamsDirectLogin" and cast to the wrapper; a
			// service of another type would throw ClassCastException, which is not caught here.
			directLoginService = (DirectLoginServiceWrapper)UamsSystem.getService(null, "UamsDirectLogin");
			ticket = directLoginService.login(UserId , securityProfileID);		
		}
		catch (UamsSecurityException e1)
		{
			return null;
		}
		catch (UamsNotFoundException e1)
		{
			return null;
		}
		// The login context is cast to DirectLoginContext to read its string ticket, which a
		// caller can later hand to crmLogout(String).
		return ((DirectLoginContext) ticket).getTicket();
	}
	
	/**
	 * Placeholder lookup of an OrderAction by its ID.
	 * @param oaID
	 * @return always null
	 */
	public static OrderAction getOrderActionByID(String oaID){
		return null;
	}
	
	/**
	 * Logout. 
	 *
	 */
	public static void crmLogout(){
		// Uses the same shared token as crmLogin, so it ends the session that crmLogin opened.
		HrmManager.logoutFromCRM(SECURITY_TOKEN);
	}
	
	/**
	 * Logout from an specification ticket 
	 *
	 */
	public static void crmLogout(String ticket){
		HrmManager.logoutFromCRM(ticket);
	}
	


	/**
	 * empty the message stack and return the concatenated message.
	 * @return all item on the message stack concatenated.
	 */
	public static String getAllMessages(){
		StringBuffer sbMessage = new StringBuffer();
		MessageStack messageStack = IlSession.getSession().getMessageStack();
		// Pops until the stack returns null, localizing each message and ending it with a newline;
		// the stack is empty afterwards, so a second call returns only messages pushed since, and
		// an empty stack gives an empty string.
		for( AbstractMessage msg = messageStack.pop(); msg != null; msg = messageStack.pop()){
			sbMessage.append(msg.localize()).append("\n");
		}
		return sbMessage.toString();
	}

	/**
	 * Doubles single quotes so the value can be placed inside a SQL string literal.
	 */
	private static String escapeSqlLiteral(String value){
		// For example O'Brien becomes O''Brien; a null value stays null, and when concatenated
		// into the query it appears as the text null inside the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Get Sales offer with all product under it and init them.
	 * @param offerId the ID of a root offer a item will be return from it
	 * @param customerId under which this offer should be sold!
	 * @return the new item of the first product that is not an offer, or null on failure.
	 */
	public static ApItem createProductConfigurationForTest(String offerId, String customerId){
		try{
			// A null or empty offer ID returns null before any order is created.
			if(offerId==null||offerId.length()==0){
				return null;
			}
			CreateNewOrder co = (CreateNewOrder) Factory.CreateAnon(CreateNewOrder.class);
			// setOrderProperties runs with the new CreateNewOrder as the session's activity; the
			// previous activity is put back in finally even if that call throws.
			Activity a = IlSession.getSession().getActivityVal();
			IlSession.getSession().setActivityVal(co);
			try{
				co.setOrderProperties(null,customerId,OrderUnitTypeTP.R);
			}finally{
				IlSession.getSession().setActivityVal(a);
			}
			OmOrder order = co.getOrder();
			List offerListIds = new ArrayList();
			// Created by class name, unlike CreateNewOrder, and checked for null before use.
			ProvideOffer po = (ProvideOffer)Factory.CreateAnon(ProvideOffer.class.getName());
			if(po == null){
				return null;
			}
			offerListIds.add(offerId);
			// Adds a single root offer with action type PR; any code other than successCN ends the
			// method with null.
			if(po.addRootOffers(offerListIds, null, ActionTypeTP.PR) != ErrorCode.successCN){
				return null;
			}
			// The offer unit is bound to the order made above before createOffers runs for the
			// customer proxy.
			po.setORDER_UNITVal(order);
			ApCustomerProxy proxy = ApCustomerProxy.getOrCreateCustomerProxy(customerId);
			if(proxy == null){
				return null;
			}
			if(po.createOffers(proxy) != ErrorCode.successCN){
				return null;
			}
			List allOffers = po.getROOT_OFFERS();
			// Only the first root offer is examined; a null or empty list, or a root with no
			// products, gives null.
			DispProduct root = (allOffers == null) || allOffers.isEmpty() ? null : (DispProduct)allOffers.get(0);
			if((root == null) || (root.getProducts()==null)||root.getProducts().isEmpty()){
				return null;
			}
			// The root's required quantity is set to 1 before its items are read.
			root.setRequiredQuantityVal(1);
			ApItem newItem = null;
			boolean found = false;
			// Takes the first child that is not itself an offer and uses the first of its new
			// items; an empty item list makes get(0) throw, which the catch below turns into a
			// message and a null result.
			for(Iterator itr_p = root.getProducts().iterator();itr_p.hasNext();){
				DispProduct current = (DispProduct)itr_p.next();
				if(current.getIsOffer()){
					continue;
				}
				newItem = (ApItem)current.getNewItemsVal().get(0);
				found = true;
				break;
			}
			if(!found){
				return null;
			}
			// The item is returned only when ApController's initialization check reports success.
			if(ApController.checkProductInitalization(newItem) != ErrorCode.successCN){
				return null;
			}
			return newItem;
		}catch(Exception e){
			
			// Any exception is wrapped in message 3009 and pushed on the session stack, so the
			// caller can read it with getAllMessages after getting null.
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	
	/**
	 * Utility to get an order action that negotiation was started on it.
	 * @return an order action in NE or IN status with an AC AP item, or null if none found.
	 */
	public static OmOrderAction getNegotiationOrderAction(){
		// Selects order actions in status NE or IN of orders that have exactly two order actions
		// of type PR, joined to AP items in status AC whose definition ID and version match a
		// catalog item.
		String sql =
			"SELECT ORDER_UNIT_ID " +
			"FROM TBORDER_ACTION, TBAP_ITEM, TBCATALOG_ITEM " +
			"WHERE ORDER_ID IN " +
			"(SELECT ORDER_ID " +
			"FROM TBORDER_ACTION " +
			"WHERE ACTION_TYPE = 'PR' " +
			"GROUP BY ORDER_ID " +
			"HAVING COUNT(ORDER_UNIT_ID) = 2) " +
			"AND (TBORDER_ACTION.STATUS = 'NE' OR TBORDER_ACTION.STATUS = 'IN') " +
			"AND TBORDER_ACTION.ORDER_UNIT_ID = TBAP_ITEM.ORDER_ACTION_ID " +
			"AND TBAP_ITEM.STATUS = 'AC' " +
			"AND TBAP_ITEM.ITEM_DEF_ID = TBCATALOG_ITEM.CID " +
			"AND TBAP_ITEM.ITEM_DEF_VER = TBCATALOG_ITEM.PCVERSION_ID";
		// Final so the anonymous callback can fill it; it stays null if no row is read.
		final OmOrderActionHolder oaH = new OmOrderActionHolder(null);
		boolean isOk = DBUtility.query(sql,new DBUtility.RecordSetCallback () {
			public boolean process(ResultSet rs) throws SQLException {
				String oaID = rs.getString(1);
				OmOrderAction.getOrderActionByUnitId(oaID, false, oaH);
				// Returning false stops after the first row; with no ORDER BY, which matching row
				// comes first is up to the database.
				return false;
			}
		});
		// isOk is true once a row was processed, but the holder may still be null if the lookup
		// found nothing, in which case null is returned.
		if(isOk){
			return oaH.value;
		}else{
			return null;
		}
	}
	
	/**
	 * Returns the order action from the first row whose status is NE, or null if there is none.
	 */
	public static OmOrderAction getPreNegotiationOrderAction() {
		String sql = 
			"SELECT ORDER_UNIT_ID " +
			"FROM TBORDER_ACTION " +
			"WHERE STATUS='NE'";
		final OmOrderActionHolder oaH = new OmOrderActionHolder(null);
		boolean isOk = DBUtility.query(sql,new DBUtility.RecordSetCallback () {
			public boolean process(ResultSet rs) throws SQLException {
				String oaID = rs.getString(1);
				OmOrderAction.getOrderActionByUnitId(oaID, false, oaH);
				return false;
			}
		});
		if(isOk){
			return oaH.value;
		}else{
			return null;
		}
	}
	/**
	 * Selects every order action of orders that have a PR action for customer ID 99999999; the
	 * GROUP BY only removes duplicate order IDs, and the first row decides the result.
	 */
	public static OmOrderAction getOrderActionForAnonymous() {
		String sql =
			"SELECT ORDER_UNIT_ID " +
			"FROM TBORDER_ACTION " +
			"WHERE ORDER_ID IN " +
			"(SELECT ORDER_ID " +
			"FROM TBORDER_ACTION " +
			"WHERE CUSTOMER_ID='99999999' AND ACTION_TYPE = 'PR' " +
			"GROUP BY ORDER_ID )";
		final OmOrderActionHolder oaH = new OmOrderActionHolder(null);
		boolean isOk = DBUtility.query(sql,new DBUtility.RecordSetCallback () {
			public boolean process(ResultSet rs) throws SQLException {
				String oaID = rs.getString(1);
				OmOrderAction.getOrderActionByUnitId(oaID, false, oaH);
				return false;
			}
		});
		if(isOk){
			return oaH.value;
		}else{
			return null;
		}
	}
	
	/**
	 * Same query as getNegotiationOrderAction, but the action type, order action status and AP
	 * item status are supplied and escaped; for example ("PR", "NE", "AC") matches only NE, not
	 * IN.
	 */
	public static OmOrderAction getOrderAction(String actionType, String status, String itemStatus){
		String sql =
			"SELECT ORDER_UNIT_ID " +
			"FROM TBORDER_ACTION, TBAP_ITEM, TBCATALOG_ITEM " +
			"WHERE ORDER_ID IN " +
			"(SELECT ORDER_ID " +
			"FROM TBORDER_ACTION " +
			"WHERE ACTION_TYPE = '" + escapeSqlLiteral(actionType) + "' " +
			"GROUP BY ORDER_ID " +
			"HAVING COUNT(ORDER_UNIT_ID) = 2) " +
			"AND (TBORDER_ACTION.STATUS = '" + escapeSqlLiteral(status) + "') " +
			"AND TBORDER_ACTION.ORDER_UNIT_ID = TBAP_ITEM.ORDER_ACTION_ID " +
			"AND TBAP_ITEM.STATUS = '" + escapeSqlLiteral(itemStatus) + "' " +
			"AND TBAP_ITEM.ITEM_DEF_ID = TBCATALOG_ITEM.CID " +
			"AND TBAP_ITEM.ITEM_DEF_VER = TBCATALOG_ITEM.PCVERSION_ID";
		final OmOrderActionHolder oaH = new OmOrderActionHolder(null);
		boolean isOk = DBUtility.query(sql,new DBUtility.RecordSetCallback () {
			public boolean process(ResultSet rs) throws SQLException {
				String oaID = rs.getString(1);
				OmOrderAction.getOrderActionByUnitId(oaID, false, oaH);
				return false;
			}
		});
		if(isOk){
			return oaH.value;
		}else{
			return null;
		}
	}
	

	/**
	 * Returns an order rather than an order action: DISTINCT order IDs with the same filters as
	 * getOrderAction, also excluding AP items whose state is FI, and the first ID is loaded with
	 * getOrderByUnitId.
	 */
	public static OmOrder getOrderWithoutFictitiousItems(String actionType, String status, String itemStatus){
		String sql =
			"SELECT DISTINCT ORDER_ID " +
			"FROM TBORDER_ACTION, TBAP_ITEM, TBCATALOG_ITEM " +
			"WHERE ORDER_ID IN " +
			"(SELECT ORDER_ID " +
			"FROM TBORDER_ACTION " +
			"WHERE ACTION_TYPE = '" + escapeSqlLiteral(actionType) + "' " +
			"GROUP BY ORDER_ID " +
			"HAVING COUNT(ORDER_UNIT_ID) = 2) " +
			"AND TBORDER_ACTION.STATUS = '" + escapeSqlLiteral(status) + "' " +
			"AND TBORDER_ACTION.ORDER_UNIT_ID = TBAP_ITEM.ORDER_ACTION_ID " +
			"AND TBAP_ITEM.STATUS = '" + escapeSqlLiteral(itemStatus) + "' " +
			"AND TBAP_ITEM.STATE <> 'FI' " +
			"AND TBAP_ITEM.ITEM_DEF_ID = TBCATALOG_ITEM.CID " +
			"AND TBAP_ITEM.ITEM_DEF_VER = TBCATALOG_ITEM.PCVERSION_ID ";
		final OmOrderHolder orderH = new OmOrderHolder(null);
		boolean isOk = DBUtility.query(sql,new DBUtility.RecordSetCallback () {
			public boolean process(ResultSet rs) throws SQLException {
				String orderID = rs.getString(1);
				OmOrder.getOrderByUnitId(orderID, false, orderH);
				return false;
			}
		});
		if(isOk){
			return orderH.value;
		}else{
			return null;
		}
	}
	
	/**
	 * Get the first order action in negotiation (NE or IN) under the relation
	 * relationID
	 * @param relationID
	 * @return the order action, or null if none found
	 */
	public static OmOrderAction getNegotiationOrderActionByRelationId(String relationID){		
		// A null or empty relation ID returns null without running a query.
		if(relationID== null || relationID.length() == 0)
		{
			return null;
		}
		// Unlike getNegotiationOrderAction, the order must have exactly one PR action, and the
		// order action's AP ID must belong to an AP item carrying the given relation ID.
		String sql =
			"SELECT DISTINCT ORDER_UNIT_ID " +
			"FROM TBORDER_ACTION, TBAP_ITEM, TBCATALOG_ITEM " +
			"WHERE ORDER_ID IN " +
			"(SELECT ORDER_ID " +
			"FROM TBORDER_ACTION " +
			"WHERE ACTION_TYPE = 'PR' " +
			"GROUP BY ORDER_ID " +
			"HAVING COUNT(ORDER_UNIT_ID) = 1) " +
			"AND (TBORDER_ACTION.STATUS = 'NE' OR TBORDER_ACTION.STATUS = 'IN') " +
			"AND TBORDER_ACTION.ORDER_UNIT_ID = TBAP_ITEM.ORDER_ACTION_ID " +
			"AND TBAP_ITEM.STATUS = 'AC' " +
			"AND TBAP_ITEM.ITEM_DEF_ID = TBCATALOG_ITEM.CID " +
			"AND TBAP_ITEM.ITEM_DEF_VER = TBCATALOG_ITEM.PCVERSION_ID AND TBORDER_ACTION.AP_ID IN (SELECT AP_ID FROM TBAP_ITEM WHERE TBAP_ITEM.PC_RELATION_ID ='"+escapeSqlLiteral(relationID)+"')";
		final OmOrderActionHolder oaH = new OmOrderActionHolder(null);
		boolean isOk = DBUtility.query(sql,new DBUtility.RecordSetCallback () {
			public boolean process(ResultSet rs) throws SQLException {
				String oaID = rs.getString(1);
				OmOrderAction.getOrderActionByUnitId(oaID, false, oaH);
				return false;
			}
		});
		if(isOk){
			return oaH.value;
		}else{
			return null;
		}
	}
}
