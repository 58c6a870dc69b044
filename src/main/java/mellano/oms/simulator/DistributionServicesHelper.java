/*
 * Builds pay-channel and charge-distribution value objects for a simulator and reads customer,
 * payer, event-group and price-plan data over JDBC. Each query method looks up a DataSource under
 * the name that SimulatorServiceCls supplies. It calls checkSessionSet so an EPI session is
 * current before it asks for a connection, binds string parameters in order, folds the rows into a
 * list, map or single value, and releases the statement, result set and connection in finally.
 * Naming and session exceptions are printed, and the method then returns whatever it collected.
 * Several queries switch table layouts on SimulatorServiceCls.getExtendedPricePlan().
 */
package mellano.oms.simulator;

import mellano.crossabp.datatypes.CABPChargeDistributionDetailsInfo;
import mellano.crossabp.datatypes.CABPPayChannelDetailsInfo;
import mellano.csm3g.datatypes.AccountIdInfo;
import mellano.csm3g.datatypes.NameInfo;
import mellano.csm3g.datatypes.PayChannelIdInfo;
import mellano.csm3g.datatypes.PayChannelPaymentCategoryInfo;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.error.AssertionException;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionException;
import mellano.epi.session.InvalidSessionIdException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Stateless static helper; every method builds fresh objects or opens its own connection, so calls
 * need no particular order apart from each query setting up its own session and connection.
 */
public class DistributionServicesHelper {

    /**
     * Payment-category codes; BOTH is only an input choice, resolved to PREPAID or POSTPAID by
     * createCABPPayChannelDetailsInfo before it is stored.
     */
    public static final String POSTPAID = "POST";
    public static final String PREPAID = "PRE";
    public static final String BOTH = "BOTH";

    /**
     * Builds a pay channel with a random ID from createRandomBan and a random category, naming it
     * after its ID; for ID 4211 the charge-to name is "4211 chargeToName" and the account name is
     * "4211 accountName". The account number is always 1.
     */
    public static CABPPayChannelDetailsInfo createRandomPayerInfo() {
        CABPPayChannelDetailsInfoExt payChannelDetailsInfo = new CABPPayChannelDetailsInfoExt();
        PayChannelIdInfo payChannelnfo = new PayChannelIdInfo();
        // Each info object is reset with setUnAssignedAll first and only then given its values, so
        // the setters below run after the reset.
        payChannelnfo.setUnAssignedAll();
        int payChannelId = createRandomBan();
        payChannelnfo.setPayChannelId(payChannelId);
        PayChannelPaymentCategoryInfo paymentCategoryInfo = new PayChannelPaymentCategoryInfo();
        paymentCategoryInfo.setUnAssignedAll();
        paymentCategoryInfo.setPaymentCategory(createRandomPaymentCategory());
        NameInfo nameInfo = new NameInfo();
        nameInfo.setUnAssignedAll();
        // Name elements 1 and 6 carry the charge-to and account names; the other elements stay as
        // the reset left them.
        nameInfo.setNameElement1(payChannelId + " chargeToName");
        nameInfo.setNameElement6(payChannelId + " accountName");
        AccountIdInfo accountInfo = new AccountIdInfo();
        accountInfo.setUnAssignedAll();
        accountInfo.setAccountNo(1);
        payChannelDetailsInfo.setUnAssignedAll();
        payChannelDetailsInfo.setBillingArrangementNameInfo(nameInfo);
        payChannelDetailsInfo.setPayChannelIdInfo(payChannelnfo);
        payChannelDetailsInfo.setPayChannelPaymentCategoryInfo(paymentCategoryInfo);
        payChannelDetailsInfo.setAccountIdInfo(accountInfo);
        return payChannelDetailsInfo;
    }

    /**
     * Resolves chargeToType to a concrete category, then takes the pay channel ID from payerInfos
     * or, when payerInfos is null, from fixed fallbacks (22222 prepaid, 11111 postpaid). Any type
     * other than PREPAID, including an unrecognised string, goes down the postpaid branch, yet
     * that string is still stored as the category. For example, BOTH with PayerInfos(0, 555, "x")
     * resolves to PRE and ID 555.
     */
    public static CABPPayChannelDetailsInfo createCABPPayChannelDetailsInfo(String chargeToType, PayerInfos payerInfos) {
        CABPPayChannelDetailsInfoExt payChannelDetailsInfo = new CABPPayChannelDetailsInfoExt();
        PayChannelIdInfo payChannelnfo = new PayChannelIdInfo();
        payChannelnfo.setUnAssignedAll();
        NameInfo nameInfo = new NameInfo();
        nameInfo.setUnAssignedAll();
        int payChannelId;
        if (BOTH.equals(chargeToType))
        {
            // A postpaid ID of 0 counts as having no postpaid channel; getInt yields 0 for a NULL
            // POSTPAID_ID in getPayerInfosMap, so such payers fall to prepaid. A null payerInfos
            // always resolves BOTH to POSTPAID.
            if (payerInfos != null && payerInfos.getPostpaidID() == 0)
            {
                chargeToType = PREPAID;
            }
            else
            {
               chargeToType = POSTPAID;
            }
        }

        // The prepaid branch sets no name element, so only postpaid channels carry a charge-to
        // name.
        if (PREPAID.equals(chargeToType))
        {
            if (payerInfos != null)
                payChannelId = payerInfos.getPrepaidID();
            else
                payChannelId = 22222;
        }
        else
        {
            if (payerInfos != null){
                payChannelId = payerInfos.getPostpaidID();
                nameInfo.setNameElement1(payerInfos.getPostpaidChargeToName());
            }
            else{
                payChannelId = 11111;
                nameInfo.setNameElement1("sim chargeToName");
            }
        }
        // payChannelId is assigned on every branch above, which is why it can be used here without
        // an initial value.
        payChannelnfo.setPayChannelId(payChannelId);
        PayChannelPaymentCategoryInfo paymentCategoryInfo = new PayChannelPaymentCategoryInfo();
        paymentCategoryInfo.setUnAssignedAll();
        // The category is the resolved type, so BOTH never reaches the returned object.
        paymentCategoryInfo.setPaymentCategory(chargeToType);
        AccountIdInfo accountInfo = new AccountIdInfo();
        accountInfo.setUnAssignedAll();
        accountInfo.setAccountNo(1);
        payChannelDetailsInfo.setUnAssignedAll();
        payChannelDetailsInfo.setBillingArrangementNameInfo(nameInfo);
        payChannelDetailsInfo.setPayChannelIdInfo(payChannelnfo);
        payChannelDetailsInfo.setPayChannelPaymentCategoryInfo(paymentCategoryInfo);
        payChannelDetailsInfo.setAccountIdInfo(accountInfo);
        return payChannelDetailsInfo;
    }

    /**
     * Math.random() lies in [0, 1), so the cast truncates to 0..999999; 0.4271839 gives 427183.
     */
    private static int createRandomBan() {
        return (int)(Math.random()*1000000);
    }

    /**
     * Only values strictly above 0.5 choose PREPAID, so exactly 0.5 counts as postpaid; the split
     * is otherwise about even.
     */
    public static String createRandomPaymentCategory(){
        double d = Math.random();
        if(d > 0.5){
            return PREPAID;
        }
        else return POSTPAID;
    }

    /**
     * billingId must be a decimal string within int range; Integer.parseInt throws
     * NumberFormatException for null, non-numeric or overflowing text such as "3000000000".
     */
    public static CABPChargeDistributionDetailsInfo createChargeDistributionDetailsInfo(String billingId,
	                                                                                    CABPPayChannelDetailsInfo
	                                                                                            payChannelDetailsInfo, String chargeSplitType) {
        // The target pay channel object is stored by reference, not rebuilt.
        CABPChargeDistributionDetailsInfoExt chargeDistributionDetailsInfo = new CABPChargeDistributionDetailsInfoExt();
        chargeDistributionDetailsInfo.setUnAssignedAll();
        chargeDistributionDetailsInfo.setOfferInstanceId(Integer.parseInt(billingId));
        chargeDistributionDetailsInfo.setTargetPayChannelDetailsInfo(payChannelDetailsInfo);
        chargeDistributionDetailsInfo.setChargeSplitType(chargeSplitType);
        return chargeDistributionDetailsInfo;
    }

    /**
     * Holds one PAYER_IDS_SIMULATOR row: the postpaid and prepaid pay channel IDs and the postpaid
     * charge-to name. It is immutable after construction.
     */
    public static class PayerInfos {
        private int postpaidID;
        private int prepaidID;
        private String postpaidChargeToName;

        public PayerInfos(int iPostpaidID, int iPrepaidID, String iPostpaidChargeToName){
            postpaidID = iPostpaidID;
            prepaidID = iPrepaidID;
            postpaidChargeToName = iPostpaidChargeToName;
        }

        public String getPostpaidChargeToName() {
            return postpaidChargeToName;
        }

        public int getPostpaidID() {
            return postpaidID;
        }

        public int getPrepaidID() {
            return prepaidID;
        }

    }

    /**
     * Finds the subscriber's item, joins to its customer reference rows whose ENTITY_TYPE contains
     * "Owner", and returns ROOT_CUSTOMER_ID from the first row, or null when nothing matches.
     */
    public static String getRootCustomerIDBySubscriberID(String subscriberID) throws SQLException {
        String sqlStr = "SELECT TBAP_CUSTOMER_REF.ROOT_CUSTOMER_ID FROM TBAP_CUSTOMER_REF, " +
                            "TBAP_ITEM WHERE TBAP_CUSTOMER_REF.CUSTOMER_ID = TBAP_ITEM.CUSTOMER_ID AND " +
                            "TBAP_CUSTOMER_REF.ENTITY_TYPE LIKE '%Owner%' AND TBAP_ITEM.SUBSCRIBER_ID = ?";
        List<String> params = new ArrayList<String>();
        params.add(subscriberID);
        return getRootCustomerIDBySql(sqlStr, params);
    }

    /**
     * Same lookup as the subscriber variant, but matched directly on CUSTOMER_ID without going
     * through TBAP_ITEM.
     */
    public static String getRootCustomerIDByCustomerID(String customerID) throws SQLException {
        String sqlStr = "SELECT TBAP_CUSTOMER_REF.ROOT_CUSTOMER_ID FROM TBAP_CUSTOMER_REF " +
                            "WHERE TBAP_CUSTOMER_REF.ENTITY_TYPE LIKE '%Owner%' AND TBAP_CUSTOMER_REF.CUSTOMER_ID = ?";
        List<String> params = new ArrayList<String>();
        params.add(customerID);
        return getRootCustomerIDBySql(sqlStr, params);
    }

    /**
     * Shared runner for the root-customer queries: it binds params positionally from 1 in list
     * order and reads only column 1 of the first row. With several matching rows, the query has no
     * ORDER BY to fix which one comes first. It returns null if no row matches or a naming or
     * session exception was printed.
     */
    private static String getRootCustomerIDBySql(String sqlStr, List<String> params) throws SQLException {
         String rootCustomerID = null;
         PreparedStatement	stmt = null;
         Connection conn = null;
         ResultSet rs = null;
         InitialContext ctx = null;

        try
        {
            // A new InitialContext is created per call and is never kept, so the DataSource is
            // looked up again each time.
            ctx = new InitialContext();
            String dataSourceName = SimulatorServiceCls.getdataSourceName();
            DataSource dataSource = (DataSource)ctx.lookup(dataSourceName);
            JdbcConnector jdbcConnector = new JdbcConnector(dataSource);
            // Runs after the lookup and before getConnection, so a session is in place on this
            // thread by the time the connector opens the connection.
            checkSessionSet();
            conn = jdbcConnector.getConnection();
            stmt = conn.prepareStatement(sqlStr);
            int i = 1;
            // The iterator is raw, so each element is cast to String; i advances with the
            // iterator, giving placeholders 1, 2, 3 in list order.
            for (Iterator it = params.iterator(); it.hasNext(); i++) {
				String par = (String) it.next();
				stmt.setString(i, par);
			}

            rs = stmt.executeQuery();
            // Only one row is read; later rows are left unread when the result set is closed.
            if (rs.next())
            {
                rootCustomerID = rs.getString(1);
            }

        }
        catch (NamingException e)
        {
            e.printStackTrace();
        }
        catch (EpiSessionException e)
        {
            e.printStackTrace();
        } catch (InvalidSessionIdException e) {
            e.printStackTrace();
        }
        finally
        {
            // A close failure is held in eee so the connection is still cleaned up and closed
            // first; the AssertionException raised afterwards replaces the normal return value.
            Exception eee = null;

            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
                if (rs != null)
                {
                    rs.close();
                }
            }
            catch (Exception ee)
            {
                eee = ee;
            }
            if (conn != null)
            {
                // The app-server cleanup hook runs on the connection before close(), and an
                // SQLException from close() propagates to the caller.
                AppServerInfoFactory.get().cleanupConnection(conn);
                conn.close();
            }
            if (eee != null)
            {
                throw new AssertionException("Unable to close JDBC Statement");
            }
        }

        return rootCustomerID;
    }

    /**
     * Loads the whole PAYER_IDS_SIMULATOR table into a map keyed by CUSTOMER_ID. If a customer ID
     * appears twice, put keeps the later row. The map is empty if the table is empty or the lookup
     * or session setup failed.
     */
    public static HashMap<String, PayerInfos> getPayerInfosMap() throws SQLException {
       HashMap<String, PayerInfos> payersByCustomerMap = new HashMap<String, PayerInfos>();

       String sqlStr = "SELECT PAYER_IDS_SIMULATOR.CUSTOMER_ID, PAYER_IDS_SIMULATOR.POSTPAID_ID, PAYER_IDS_SIMULATOR.PREPAID_ID, " +
               "PAYER_IDS_SIMULATOR.POSTPAID_NAME FROM PAYER_IDS_SIMULATOR";

       Statement	stmt = null;
       Connection conn = null;
       ResultSet rs = null;
       InitialContext ctx = null;

      try
      {
           ctx = new InitialContext();
           String dataSourceName = SimulatorServiceCls.getdataSourceName();
           DataSource dataSource = (DataSource)ctx.lookup(dataSourceName);
           JdbcConnector jdbcConnector = new JdbcConnector(dataSource);
           checkSessionSet();
           conn = jdbcConnector.getConnection();
           stmt = conn.createStatement();
           rs = stmt.executeQuery(sqlStr);

           while (rs.next())
           {
               String customerID = rs.getString(1);
               // getInt returns 0 for SQL NULL IDs, which createCABPPayChannelDetailsInfo treats
               // as a missing postpaid channel.
               PayerInfos payerInfos = new PayerInfos(rs.getInt(2), rs.getInt(3), rs.getString(4));
               payersByCustomerMap.put(customerID, payerInfos);
           }
      }
      catch (NamingException e)
      {
          e.printStackTrace();
      }
      catch (EpiSessionException e)
      {
          e.printStackTrace();
      } catch (InvalidSessionIdException e) {
          e.printStackTrace();
      }
      finally
      {
          Exception eee = null;

          try
          {
              if (stmt != null)
              {
                  stmt.close();
              }
              if (rs != null)
              {
                  rs.close();
              }
          }
          catch (Exception ee)
          {
              eee = ee;
          }
          if (conn != null)
          {
              AppServerInfoFactory.get().cleanupConnection(conn);
              conn.close();
          }
          if (eee != null)
          {
              throw new AssertionException("Unable to close JDBC Statement");
          }
      }

      return payersByCustomerMap;
    }
    
    /**
     * Returns the active event groups for several price-plan billing IDs in one query, grouped by
     * billing ID. Each external ID appears once per billing ID, with the first row kept. For
     * example, rows (B1,E1), (B1,E1), (B2,E1) give B1 → [E1] and B2 → [E1]. Billing IDs with no
     * matching rows are absent from the map.
     */
    public static Map<String, List<EventGroupDBDetails>> getEGsByParentBillingIDs(List<String> parentBillingIDs) throws SQLException {
    	Map<String, List<EventGroupDBDetails>> resMap = new HashMap<String, List<EventGroupDBDetails>>();
    	// Parallel to resMap: per billing ID, the external IDs already added, used only for the
    	// duplicate check.
    	Map<String, Set<String>> alreadyHandledEgExtIDsByBillingID = new HashMap<String, Set<String>>();
    	StringBuffer buf = new StringBuffer();
    	boolean isFirst = true;
    	// Builds one placeholder per ID, so three IDs give "(?, ?, ?)"; an empty list yields the
    	// text "()".
    	buf.append("(");
    	for(String id : parentBillingIDs)
    	{
    		if(!isFirst)
    		{
    			buf.append(", ");
    		}
    		else
    		{
    			isFirst = false;
    		}
    		buf.append("?");
    	}
    	buf.append(")");
    	String billingIDs = buf.toString();
    	// Joins catalog item, item, event group and price plan on item definition ID and version,
    	// and keeps only catalog items of type 'EG' whose item is in state 'AS' and ends after
    	// SYSDATE. The comment block is an Oracle optimizer hint on join order.
    	String sqlStr = "SELECT /*+ leading(TBAP_PRICE_PLAN) */ TBCATALOG_ITEM.EXTERNAL_ID, TBEVENT_GROUP.PAYMENT_CATEGORY, " +
							"TBEVENT_GROUP.IS_PRIMARY, TBAP_PRICE_PLAN.BILLING_ID FROM TBCATALOG_ITEM, TBAP_ITEM, " +
							"TBEVENT_GROUP, TBAP_PRICE_PLAN WHERE " +
							"TBCATALOG_ITEM.CID = TBAP_ITEM.ITEM_DEF_ID AND TBCATALOG_ITEM.PCVERSION_ID = TBAP_ITEM.ITEM_DEF_VER AND " +
							"TBCATALOG_ITEM.CID = TBEVENT_GROUP.CID AND TBCATALOG_ITEM.PCVERSION_ID = TBEVENT_GROUP.PCVERSION_ID " +
	                        "AND TBAP_ITEM.AP_ID_DOMINANT = TBAP_PRICE_PLAN.AP_ID AND TBAP_PRICE_PLAN.BILLING_ID IN " +
	                        billingIDs + " AND TBCATALOG_ITEM.ITEM_TYPE = 'EG' AND " +
	                        "TBAP_ITEM.STATE = 'AS' AND TBAP_ITEM.END_DATE > SYSDATE";
    	
    	PreparedStatement	stmt = null;
    	Connection conn = null;
    	ResultSet rs = null;
    	InitialContext ctx = null;
    	
	    try
		{
    	    ctx = new InitialContext();
    	    String dataSourceName = SimulatorServiceCls.getdataSourceName();
    	    DataSource dataSource = (DataSource)ctx.lookup(dataSourceName);
    	    JdbcConnector jdbcConnector = new JdbcConnector(dataSource);
    	    checkSessionSet();
    	    conn = jdbcConnector.getConnection();    	   
    	    stmt = conn.prepareStatement(sqlStr);
    	    int paramIndex = 1;
    	    // Binds in the same iteration order used to build the placeholders, so the nth ID
    	    // fills the nth "?".
    	    for(String id : parentBillingIDs)
    	    {
    	    	stmt.setString(paramIndex++, id);
    	    }
    	    rs = stmt.executeQuery();
    	    while (rs.next())
    	    {
    	    	// Column 4 is the billing ID; both maps get their entry for it created lazily on
    	    	// the first row that carries it.
    	    	String billingID = rs.getString(4);
    	    	List<EventGroupDBDetails> egsIDsAndCategories = resMap.get(billingID);
    	    	if(egsIDsAndCategories == null)
    	    	{
    	    		egsIDsAndCategories = new ArrayList<EventGroupDBDetails>();
    	    		resMap.put(billingID, egsIDsAndCategories);
    	    	}
    	    	Set<String> egExtIDs = alreadyHandledEgExtIDsByBillingID.get(billingID);
    	    	if(egExtIDs == null)
    	    	{
    	    		egExtIDs = new HashSet<String>();
    	    		alreadyHandledEgExtIDsByBillingID.put(billingID, egExtIDs);
    	    	}
    	    	String extID = rs.getString(1);

    	    	// each event group is added only once per billing ID
    	    	if(!egExtIDs.contains(extID))
    	    	{
    	            EventGroupDBDetails egDetails = new EventGroupDBDetails(extID, rs.getString(2), rs.getString(3));
    	            egsIDsAndCategories.add(egDetails);
    	            egExtIDs.add(extID);
    	    	}
    	    }
		}
		catch (NamingException e)
		{
    		e.printStackTrace();
    	}
	    catch (EpiSessionException e)
		{
    		e.printStackTrace();
    	} catch (InvalidSessionIdException e) {
    		e.printStackTrace();
    	}
    	finally
    	{
    		Exception eee = null;
            
    		try
	        {
    			if(stmt != null)
    		    {
    		        stmt.close();
    		    }
	            if(rs != null)
	            {
	                rs.close();
	            }
	        }
    		catch (Exception ee)
    	   	{
    	        eee = ee;
    	    }
    		if(conn != null)
    		{
    			AppServerInfoFactory.get().cleanupConnection(conn);
    			conn.close();
    		}
    		if(eee != null)
    	    {
    	       throw new AssertionException("Unable to close JDBC Statement");
    	    }
    	}
        
       return resMap;    	
    }

    /**
     * Single-ID form of getEGsByParentBillingIDs that reaches the price plan through an IN
     * subquery. It does not remove duplicates, so an event group matched twice appears twice. The
     * list holds EventGroupDBDetails and is empty when nothing matches.
     */
    public static List getEGsIDsAndCategoriesByParentBillingID(String parentBillingID) throws SQLException {
        String sqlStr = "SELECT /*+ leading(TBAP_PRICE_PLAN) */ TBCATALOG_ITEM.EXTERNAL_ID, TBEVENT_GROUP.PAYMENT_CATEGORY, " +
                               "TBEVENT_GROUP.IS_PRIMARY FROM TBCATALOG_ITEM, TBAP_ITEM, TBEVENT_GROUP WHERE " +
                               "TBCATALOG_ITEM.CID = TBAP_ITEM.ITEM_DEF_ID AND TBCATALOG_ITEM.PCVERSION_ID = TBAP_ITEM.ITEM_DEF_VER AND " +
                               "TBCATALOG_ITEM.CID = TBEVENT_GROUP.CID AND TBCATALOG_ITEM.PCVERSION_ID = TBEVENT_GROUP.PCVERSION_ID " +
                               "AND TBAP_ITEM.AP_ID_DOMINANT IN (SELECT AP_ID FROM TBAP_PRICE_PLAN WHERE BILLING_ID = ?) AND " +
                               "TBCATALOG_ITEM.ITEM_TYPE = 'EG' AND TBAP_ITEM.STATE = 'AS' AND TBAP_ITEM.END_DATE > SYSDATE";


        PreparedStatement	stmt = null;
        Connection conn = null;
        ResultSet rs = null;
        List<EventGroupDBDetails> egsIDsAndCategories = new ArrayList<EventGroupDBDetails>();
        InitialContext ctx = null;

        try
        {
            ctx = new InitialContext();
            String dataSourceName = SimulatorServiceCls.getdataSourceName();
            DataSource dataSource = (DataSource)ctx.lookup(dataSourceName);
            JdbcConnector jdbcConnector = new JdbcConnector(dataSource);
            checkSessionSet();
            conn = jdbcConnector.getConnection();
            stmt = conn.prepareStatement(sqlStr);
            stmt.setString(1, parentBillingID);
            rs = stmt.executeQuery();
            while (rs.next())
            {
                EventGroupDBDetails egDetails = new EventGroupDBDetails(rs.getString(1), rs.getString(2), rs.getString(3));
                egsIDsAndCategories.add(egDetails);
            }
        }
        catch (NamingException e)
        {
            e.printStackTrace();
        }
        catch (EpiSessionException e)
        {
            e.printStackTrace();
        } catch (InvalidSessionIdException e) {
            e.printStackTrace();
        }
        finally
        {
            Exception eee = null;

            try
            {
                if(stmt != null)
                {
                    stmt.close();
                }
                if(rs != null)
                {
                    rs.close();
                }
            }
            catch (Exception ee)
            {
                eee = ee;
            }
            if(conn != null)
            {
                AppServerInfoFactory.get().cleanupConnection(conn);
                conn.close();
            }
            if(eee != null)
            {
               throw new AssertionException("Unable to close JDBC Statement");
            }
        }

        return egsIDsAndCategories;
    }

    /**
     * Groups active price plans by customer and then by item definition ID: the result maps
     * customer ID → item definition ID → billing IDs. Customer IDs are bound as placeholders,
     * while the partition-key condition is pasted into the text as returned by
     * SimulatorPartitionServices.
     */
    public static HashMap<String, HashMap<String, List<String>>> getPPsIDsByCustomerIDs(List<String> customerIDs) throws SQLException {
        String strCustomerIDs = "";

        // one bind placeholder per customer ID
        boolean isFirstID = true;
        for(String custID : customerIDs)
        {
            if( ! isFirstID)
            {
                strCustomerIDs += ", ";
            }
            else
            {
                isFirstID = false;
            }
            strCustomerIDs += "?";
        }
        String addSql = null;
        String mainPartitionList = null;
        
        // The partition keys are derived from the same customer list that is bound below.
        mainPartitionList = SimulatorPartitionServices.generatePartitionKeys(customerIDs);
        
        // With one customer the keys are compared with "=", otherwise with IN (...); for example,
        // two customers with keys 5 and 9 would give "MI.Partition_key in (5, 9)" if the list
        // comes back as "5, 9".
        if(mainPartitionList!=null){
        	if(customerIDs.size()==1){
        		addSql = " AND MI.Partition_key = " +  mainPartitionList;
        	}
        	else{
        		addSql =  " AND MI.Partition_key in (" +  mainPartitionList + ")";
        	}
        }
        
        StringBuilder sqlBuilder = new StringBuilder();
        String sqlStr = "";
        // In the plain layout the price plan hangs off an add-on item AI whose MAIN_ITEM_ID is the
        // main item MI, and the item definition comes from AI. In the extended layout
        // TBAP_PRICE_PLAN carries MAIN_ITEM_ID, ITEM_DEF_ID and STATE itself. Both restrict to
        // main items whose product has ITEM_LEVEL 'G'.
        if(!SimulatorServiceCls.getExtendedPricePlan()){
        	
        	sqlBuilder.append("SELECT PP.BILLING_ID, AI.ITEM_DEF_ID, MI.CUSTOMER_ID ");
        	sqlBuilder.append("FROM TBAP_ITEM AI, TBAP_ITEM MI, TBPRODUCT P, TBAP_PRICE_PLAN PP ");
        	sqlBuilder.append("WHERE AI.MAIN_ITEM_ID = MI.AP_ID AND P.CID = MI.PRODUCT_DEF_ID AND ");
        	sqlBuilder.append("P.PCVERSION_ID = MI.PRODUCT_DEF_VER AND AI.AP_ID = PP.AP_ID AND P.ITEM_LEVEL = 'G' AND ");
        	sqlBuilder.append("AI.STATE = 'AS' AND MI.CUSTOMER_ID IN (" + strCustomerIDs + ")");
        	sqlBuilder.append(addSql);
        	
        	
        }
        else {
        	
        	sqlBuilder.append("SELECT PP.BILLING_ID, PP.ITEM_DEF_ID, MI.CUSTOMER_ID ");
        	sqlBuilder.append("FROM TBAP_ITEM MI, TBPRODUCT P, TBAP_PRICE_PLAN PP ");
        	sqlBuilder.append("WHERE ");
        	sqlBuilder.append("PP.MAIN_ITEM_ID = MI.AP_ID AND P.CID = MI.PRODUCT_DEF_ID ");
        	sqlBuilder.append("AND P.PCVERSION_ID = MI.PRODUCT_DEF_VER AND P.ITEM_LEVEL = 'G' ");
        	sqlBuilder.append("AND PP.STATE = 'AS' AND MI.CUSTOMER_ID IN (" + strCustomerIDs + ")");
        	sqlBuilder.append(addSql);
        }

        sqlStr = sqlBuilder.toString();

        PreparedStatement stmt = null;
        Connection conn = null;
        ResultSet rs = null;
        HashMap<String, HashMap<String, List<String>>> customerMap = new HashMap<String, HashMap<String, List<String>>>();
        InitialContext ctx = null;

        try
        {
            ctx = new InitialContext();
            String dataSourceName = SimulatorServiceCls.getdataSourceName();
            DataSource dataSource = (DataSource)ctx.lookup(dataSourceName);
            JdbcConnector jdbcConnector = new JdbcConnector(dataSource);
            checkSessionSet();
            conn = jdbcConnector.getConnection();
            stmt = conn.prepareStatement(sqlStr);
            int paramIndex = 1;
            // The bind order must match the order used when the placeholders were built above,
            // since both loops walk customerIDs.
            for(String id : customerIDs)
            {
                stmt.setString(paramIndex++, id);
            }
            rs = stmt.executeQuery();
            while (rs.next())
            {
                String billingID = rs.getString(1);
                String cid = rs.getString(2);
                String custID = rs.getString(3);

                // Builds the two-level map on the fly; rows (B1,C1,K1), (B2,C1,K1), (B3,C2,K1)
                // give K1 → {C1:[B1,B2], C2:[B3]}. Billing IDs keep row order, and duplicates are
                // not removed.
                if(customerMap.containsKey(custID))
                {
                    HashMap<String, List<String>> items = customerMap.get(custID);
                    if(items.containsKey(cid))
                    {
                        items.get(cid).add(billingID);
                    }
                    else
                    {
                        List<String> billingIDs = new ArrayList<String>();
                        billingIDs.add(billingID);
                        items.put(cid, billingIDs);
                    }
                }
                else
                {
                    HashMap<String, List<String>> items = new HashMap<String, List<String>>();
                    List<String> billingIDs = new ArrayList<String>();
                    billingIDs.add(billingID);
                    items.put(cid, billingIDs);
                    customerMap.put(custID, items);
                }
            }
        }
        catch (NamingException e)
        {
            e.printStackTrace();
        }
        catch (EpiSessionException e)
        {
            e.printStackTrace();
        } catch (InvalidSessionIdException e) {
            e.printStackTrace();
        }
        finally
        {
            Exception eee = null;

            try
            {
                if(stmt != null)
                {
                    stmt.close();
                }
                if(rs != null)
                {
                    rs.close();
                }
            }
            catch (Exception ee)
            {
                eee = ee;
            }
            if(conn != null)
            {
                AppServerInfoFactory.get().cleanupConnection(conn);
                conn.close();
            }
            if(eee != null)
            {
               throw new AssertionException("Unable to close JDBC Statement");
            }
        }

        return customerMap;
    }

    /**
     * Lists active ('AS') price plans under one main item, as item definition ID → billing IDs,
     * choosing the plain or extended table layout as getPPsIDsByCustomerIDs does.
     */
    public static HashMap<String, List<String>> getPPsIDsByMainItemAPID(String mainItemID) throws SQLException {
        String sqlStr = "";
        if(!SimulatorServiceCls.getExtendedPricePlan()){
            sqlStr = "SELECT BILLING_ID, TBAP_ITEM.ITEM_DEF_ID FROM TBAP_ITEM, TBAP_PRICE_PLAN WHERE " +
                "TBAP_ITEM.MAIN_ITEM_ID = ? AND TBAP_ITEM.AP_ID = TBAP_PRICE_PLAN.AP_ID AND TBAP_ITEM.STATE = 'AS'";
        }
        else {
            sqlStr = "SELECT BILLING_ID, ITEM_DEF_ID FROM TBAP_PRICE_PLAN WHERE " +
                "MAIN_ITEM_ID = ? AND STATE = 'AS'";
        }
        List<String> params = new ArrayList<String>();
        params.add(mainItemID);
        return getPricePlansByQuery(sqlStr, params);
    }

     /**
      * Same grouping for all main items of a subscriber, found by an IN subquery on SUBSCRIBER_ID.
      * Both variants join TBAP_OBJ so that the element partition matches the rows' partition keys,
      * and they keep only rows ending after SYSDATE. The int is bound as its decimal string, so 42
      * becomes "42".
      */
     public static HashMap<String, List<String>> getPPsIDsBySubsciberId(int subscriberId) throws Exception {
         StringBuilder sqlBuilder = new StringBuilder();
        if(!SimulatorServiceCls.getExtendedPricePlan()){
             sqlBuilder.append("SELECT BILLING_ID, TBAP_ITEM.ITEM_DEF_ID FROM TBAP_ITEM, TBAP_PRICE_PLAN, TBAP_OBJ WHERE");
             sqlBuilder.append(" TBAP_ITEM.MAIN_ITEM_ID in (select AP_ID from TBAP_ITEM where SUBSCRIBER_ID = ?)");
			 // This fragment begins with a tab, which keeps it separated from the preceding ")".
			 sqlBuilder.append("\tAND TBAP_ITEM.MAIN_ITEM_ID=TBAP_OBJ.AP_ID and TBAP_OBJ.ELEMENT_PARTITION=TBAP_ITEM.PARTITION_KEY AND TBAP_OBJ.ELEMENT_PARTITION=TBAP_PRICE_PLAN.PARTITION_KEY");
             sqlBuilder.append(" AND TBAP_ITEM.AP_ID = TBAP_PRICE_PLAN.AP_ID AND TBAP_ITEM.STATE = 'AS'");
             sqlBuilder.append(" AND TBAP_ITEM.AP_VERSION_ID = TBAP_PRICE_PLAN.AP_VERSION_ID");
             sqlBuilder.append(" AND TBAP_ITEM.END_DATE > SYSDATE");
        }
        else {
             sqlBuilder.append("SELECT BILLING_ID, ITEM_DEF_ID FROM TBAP_PRICE_PLAN pp,TBAP_OBJ obj WHERE");
             sqlBuilder.append(" pp.MAIN_ITEM_ID in (select AP_ID from TBAP_ITEM where SUBSCRIBER_ID = ?) ");
			 sqlBuilder.append(" and pp.MAIN_ITEM_ID=obj.AP_ID and obj.ELEMENT_PARTITION=pp.PARTITION_KEY");
             sqlBuilder.append(" AND pp.STATE = 'AS' AND pp.END_DATE > SYSDATE");
        }
         List<String> params = new ArrayList<String>();
         params.add(String.valueOf(subscriberId));
         return getPricePlansByQuery(sqlBuilder.toString(), params);
     }

    /**
     * Shared runner for the price-plan lookups: it binds params in order and groups column 1
     * (billing ID) under column 2 (item definition ID). For example, rows (B1,C1), (B2,C1),
     * (B3,C2) give {C1:[B1,B2], C2:[B3]}. It returns an empty map when nothing matches or a naming
     * or session exception was printed.
     */
    private static HashMap<String, List<String>> getPricePlansByQuery(String sqlStr, List<String> params) throws SQLException{
        PreparedStatement stmt = null;
        Connection conn = null;
        ResultSet rs = null;
        HashMap<String, List<String>> itemsIDs = new HashMap<String, List<String>>();
        InitialContext ctx = null;

        try
        {
            ctx = new InitialContext();
            String dataSourceName = SimulatorServiceCls.getdataSourceName();
            DataSource dataSource = (DataSource)ctx.lookup(dataSourceName);
            JdbcConnector jdbcConnector = new JdbcConnector(dataSource);
            checkSessionSet();
            conn = jdbcConnector.getConnection();
            stmt = conn.prepareStatement(sqlStr);
            int i = 1;
            for (Iterator it = params.iterator(); it.hasNext(); i++) {
				String par = (String) it.next();
				stmt.setString(i, par);
			}
            rs = stmt.executeQuery();
            while (rs.next())
            {
                String billingID = rs.getString(1);
                String cid = rs.getString(2);

                if(itemsIDs.containsKey(cid))
                {
                    itemsIDs.get(cid).add(billingID);
                }
                else
                {
                    List<String> billingIDs = new ArrayList<String>();
                    billingIDs.add(billingID);
                    itemsIDs.put(cid, billingIDs);
                }
            }
        }
        catch (NamingException e)
        {
            e.printStackTrace();
        }
        catch (EpiSessionException e)
        {
            e.printStackTrace();
        } catch (InvalidSessionIdException e) {
            e.printStackTrace();
        }
        finally
        {
            Exception eee = null;

            try
            {
                if(stmt != null)
                {
                    stmt.close();
                }
                if(rs != null)
                {
                    rs.close();
                }
            }
            catch (Exception ee)
            {
                eee = ee;
            }
            if(conn != null)
            {
                AppServerInfoFactory.get().cleanupConnection(conn);
                conn.close();
            }
            if(eee != null)
            {
               throw new AssertionException("Unable to close JDBC Statement");
            }
        }

        return itemsIDs;
    }

    /**
     * Creates and sets a new EPI session only when none is set, so an existing session on the
     * thread is left in place and repeated calls do not replace it.
     */
    private static void checkSessionSet() throws EpiSessionException, InvalidSessionIdException {
        if (EpiSessionContext.isSessionSet() == false) {
            EpiSessionContext sess = EpiSessionContext.create();
            sess.setCurrentSession();
        }
    }
    
    /**
     * One event-group row: catalog external ID, payment category and primary flag. The fields are
     * package-private and set only by the constructor.
     */
    public static class EventGroupDBDetails {
        String id;
        String paymentCategory;
        boolean isPrimary;

        EventGroupDBDetails(String iID, String iPaymentCategory, String iIsPrimary){
            id = iID;
            paymentCategory = iPaymentCategory;
            // Only the exact string "1" marks a primary event group; "0", "Y" or "true" all give
            // false.
            isPrimary = iIsPrimary.equals("1") ? true : false;
        }
    }
}
