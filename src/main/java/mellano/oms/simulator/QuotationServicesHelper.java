/*
 * Supplies simulated quote prices in two ways: per-activity prices loaded once from the
 * CUSTOMER_ACTIVITY_PRICES table into two shared maps, and fixed per-offer prices chosen by the
 * last decimal digit of the offer id. Each offer price method ends by passing its price through
 * round, which rounds up to two decimals and multiplies by 100. The suspended shortcuts return
 * early, so their values are not scaled. The check methods run checkData on request objects and
 * only print failures.
 */
package mellano.oms.simulator;

import mellano.bl3g.datatypes.QCustomerActivitiesInfo;
import mellano.bl3g.datatypes.QCustomerGlobalParamsInfo;
import mellano.bl3g.datatypes.QOfferInfo;
import mellano.bl3g.exceptions.InvalidDataException;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.error.AssertionException;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionException;
import mellano.epi.session.InvalidSessionIdException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class QuotationServicesHelper {
	
	/**
	 * Multiplier applied after rounding, so 0.45 becomes 45.0.
	 */
	private static final BigDecimal BD_MULTI = new BigDecimal("100");
	
	/**
	 * Both maps are keyed by EXTERNAL_ID; customerActivitiesMap holds the OC column as a Double
	 * and overrideInfoMap holds the OVERRIDE_TYPE string.
	 */
	static Map customerActivitiesMap = null;
	static Map overrideInfoMap = null;
	/**
	 * Set only after every row is read; until then each call rebuilds both maps and queries again.
	 */
	private static boolean pricesLoaded = false;

	/**
	 * Both maps are created before the query runs. If the query fails, they remain empty or partly
	 * filled and are reloaded on the next call, because the load is not marked complete.
	 */
	public static synchronized void getPricesForCustomerActivities()
		throws SQLException {

	if (customerActivitiesMap == null||overrideInfoMap==null||!pricesLoaded) {
		customerActivitiesMap = Collections
				.synchronizedMap(new HashMap());
		overrideInfoMap = Collections
		.synchronizedMap(new HashMap());		
		PreparedStatement stmt = null;
		Connection conn = null;
		ResultSet rs = null;
		InitialContext ctx = null;
		StringBuffer sqlString = new StringBuffer();
		sqlString
				.append("SELECT CUSTOMER_ACTIVITY_PRICES.EXTERNAL_ID, CUSTOMER_ACTIVITY_PRICES.OC, CUSTOMER_ACTIVITY_PRICES.OVERRIDE_TYPE ");			
		sqlString
				.append("FROM CUSTOMER_ACTIVITY_PRICES");

		try {
			ctx = new InitialContext();
			String dataSourceName = SimulatorServiceCls.getdataSourceName();
			DataSource dataSource = (DataSource) ctx.lookup(dataSourceName);
			JdbcConnector jdbcConnector = new JdbcConnector(dataSource);
			// Make sure a session context exists, otherwise the session cannot be created in a transactional context
    		// Get connection can be called only if session exists or session context can be set     		
    		checkSessionSet();
			conn = jdbcConnector.getConnection();
			stmt = conn.prepareStatement(sqlString.toString());
			rs = stmt.executeQuery();
			while (rs.next()) {
				// getDouble returns 0.0 for SQL NULL, so a null OC becomes a price of 0.0; a
				// repeated EXTERNAL_ID overwrites the earlier row in both maps.
				Double price = new Double(rs.getDouble(2));
				String overrideType = rs.getString(3);
				customerActivitiesMap.put(rs.getString(1), price);
				overrideInfoMap.put(rs.getString(1), overrideType);
			}
			pricesLoaded = true;
		} catch (NamingException e) {
			e.printStackTrace();
		} catch (EpiSessionException e) {
			e.printStackTrace();
		} catch (InvalidSessionIdException e) {
			e.printStackTrace();
		} finally {

			Exception jdbcExcep = null;

			try {
				if (stmt != null) {
					stmt.close();
				}

				if (rs != null) {
					rs.close();
				}

			} catch (Exception e) {
				jdbcExcep = e;
			}

			// The connection is released even if closing the statement or result set failed; that
			// failure is reported only afterwards, as an AssertionException.
			if (conn != null) {
				AppServerInfoFactory.get().cleanupConnection(conn);
				conn.close();
			}

			if (jdbcExcep != null) {
				throw new AssertionException("Unable to close JDBC Statement");
			}

		}
	}

}
	
    /**
     * Leaves an existing session context untouched; otherwise the new context has a null current
     * session.
     */
    private static void checkSessionSet() 
    		throws EpiSessionException, InvalidSessionIdException
    	{
    		if (!EpiSessionContext.isSessionSet())
    		{
    			// Set a session context because required session context was not available   				
    			EpiSessionContext sess = EpiSessionContext.create();
    			sess.setCurrentSession(null);
    		}
    	}

	/**
	 * Picks the price by offerID % 10: offer 23 gives 0.45, returned as 45.0, and offer 41 gives
	 * 0.1466, rounded up to 0.15 and returned as 15.0. A negative id leaves a negative remainder,
	 * matches no case and returns 0.0. Suspended offers get 0.01 as is.
	 */
	public static double getOfferPriceForCurrent(long offerID, boolean isSuspended) {
		int offerIdRange = (int) (offerID % 10);
		double price = 0;
		if (isSuspended) {
			return 0.01;
		}
		switch (offerIdRange) {
		case 0:
			price = 0.7;
			break;
		case 1:
			price = 0.1466;
			break;
		case 2:
			price = 0.856;
			break;
		case 3:
			price = 0.45;
			break;
		case 4:
			price = 0.875;
			break;
		case 5:
			price = 0.43;
			break;
		case 6:
			price = 0.234;
			break;
		case 7:
			price = 0.3223;
			break;
		case 8:
			price = 0.54;
			break;
		case 9:
			price = 0.234;
			break;
		}
		return round(price, BD_MULTI);
	}

	/**
	 * Same digit scheme: offer 9 gives 0.2345, rounded up to 0.24 and returned as 24.0, and offer
	 * 1 gives 0.143, returned as 15.0. Suspended offers get 0.001 unscaled.
	 */
	public static double getOfferRcPriceForCurrent(long offerID, boolean isSuspended) {
		int offerIdRange = (int) (offerID % 10);
		double price = 0;
		if (isSuspended) {
			return 0.001;
		}
		switch (offerIdRange) {
		case 0:
			price = 0.2;
			break;
		case 1:
			price = 0.143;
			break;
		case 2:
			price = 0.84;
			break;
		case 3:
			price = 0.455;
			break;
		case 4:
			price = 0.2;
			break;
		case 5:
			price = 0.434;
			break;
		case 6:
			price = 0.34;
			break;
		case 7:
			price = 0.78;
			break;
		case 8:
			price = 0.9;
			break;
		case 9:
			price = 0.2345;
			break;
		}
		return round(price, BD_MULTI);
	}

	/**
	 * Has no suspension case: digits 0 to 3 give 80.0, digits 4 to 7 give 10.0, and 8 or 9 give
	 * 0.211, rounded up to 22.0.
	 */
	public static double getOfferPriceForRemove(long offerID) {
		int offerIdRange = (int) (offerID % 10);
		double price = 0;
		switch (offerIdRange) {
		case 0:
		case 1:
		case 2:
		case 3:
			price = 0.8;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			price = 0.1;
			break;
		case 8:
		case 9:
			price = 0.211;
			break;
		}
		return round(price, BD_MULTI);
	}

	/**
	 * Offer 7 gives 0.999, which rounds up to 1.00 and returns 100.0; suspended offers get 0.001
	 * unscaled.
	 */
	public static double getOfferRcPriceForAdd(long offerID, boolean isSuspended) {
		int offerIdRange = (int) (offerID % 10);
		double price = 0;
		if (isSuspended) {
			return 0.001;
		}
		switch (offerIdRange) {
		case 0:
			price = 0.6;
			break;
		case 1:
			price = 0.333;
			break;
		case 2:
			price = 0.24;
			break;
		case 3:
			price = 0.55;
			break;
		case 4:
			price = 0.555;
			break;
		case 5:
			price = 0.66;
			break;
		case 6:
			price = 0.888;
			break;
		case 7:
			price = 0.999;
			break;
		case 8:
			price = 0.777;
			break;
		case 9:
			price = 0.216;
			break;
		}
		return round(price, BD_MULTI);
	}

	/**
	 * Digit 0 yields 0.0, and offer 17 gives 0.115, rounded up to 0.12 and returned as 12.0.
	 * Suspended offers get 0.01 unscaled.
	 */
	public static double getOfferPriceForAdd(long offerID, boolean isSuspended) {
		int offerIdRange = (int) (offerID % 10);
		double price = 0;
		if (isSuspended) {
			return 0.01;
		}
		switch (offerIdRange) {
		case 0:
			price = 0;
			break;
		case 1:
			price = 0.1555;
			break;
		case 2:
			price = 0.74;
			break;
		case 3:
			price = 0.8;
			break;
		case 4:
			price = 0.69;
			break;
		case 5:
			price = 0.77;
			break;
		case 6:
			price = 0.25;
			break;
		case 7:
			price = 0.115;
			break;
		case 8:
			price = 0.48;
			break;
		case 9:
			price = 0.211;
			break;
		}
		return round(price, BD_MULTI);
	}

	/**
	 * ROUND_UP rounds away from zero. BigDecimal.valueOf(double) uses the shortest decimal form of
	 * the value, so 0.8 stays 0.80 and gives 80.0, and 0.6 gives 60.0.
	 */
	public static double round(double input, BigDecimal multiplier) {
        
		// round up to two decimals, then scale by the multiplier
        int decimalPlace = 2;

        BigDecimal bd = BigDecimal.valueOf(input);
        bd = bd.setScale(decimalPlace,BigDecimal.ROUND_UP);
        bd = bd.multiply(multiplier);
        return bd.doubleValue();
    }
	
	/**
	 * new BigDecimal(double) takes the exact binary value of the multiplier, so a value such as
	 * 0.1 brings a long decimal expansion into the product.
	 */
	private double round(double input, double multiplier) {
        BigDecimal mult = new BigDecimal(multiplier);
        return round(input, mult);
    }

	
	/**
	 * Stops at the first offer whose checkData throws and only prints the message, so later offers
	 * go unchecked and the caller is not told; a null array or element throws
	 * NullPointerException.
	 */
	public static void checkQOfferInfo(QOfferInfo[] qOfferInfo, String method)
	{
		try
		{
			for (int i = 0; i < qOfferInfo.length; i++)
			{
				qOfferInfo[i].checkData();
			}
		}
		catch(InvalidDataException ide)
		{
			System.out.println(method + ": Invalid QOfferInfo " + ide.getMessage());
		}
	}

	/**
	 * Failures are printed, not thrown; a null argument throws NullPointerException.
	 */
	public static void checkQCustomerActivitiesInfo(QCustomerActivitiesInfo qCustomerActivitiesInfo, String method)
	{
		try
		{
			qCustomerActivitiesInfo.checkData();
		}
		catch(InvalidDataException ide)
		{
			System.out.println(method + ": Invalid ComplexAttributeInfo " + ide.getMessage());
		}
	}

	/**
	 * Uses the same print-and-continue handling as the other checks.
	 */
	public static void checkQCustomerGlobalParamsInfo(QCustomerGlobalParamsInfo qCustomerGlobalParamsInfo, String method)
	{
		try
		{
			qCustomerGlobalParamsInfo.checkData();
		}
		catch(InvalidDataException ide)
		{
			System.out.println(method + ": Invalid qCustomerGlobalParamsInfo " + ide.getMessage());
		}
	}
	
}
