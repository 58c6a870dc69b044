/*
 * Answers two questions about a customer's order actions. getPendingOAs runs the named query
 * "AHPendingOrderActions" with customer, order and language parameters and returns its rows.
 * getPendingOrdersButtonsState counts the customer's active order actions outside a given order
 * with plain JDBC, using a connection from the GEN_DS data store. It then closes the statement,
 * result set and connection. Both methods push IlMessage 3009 and rethrow on failure.
 */
package mellano.oms.osact.foundation;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Queries on pending order actions of a customer.
 * @see	mellano.oms.infra.IlQuery
 */
public abstract class PendingOrdersServices
extends IlEntity
implements
BusinessObject,
NonTransactional,
Persistent
{
	/**
	 * Filled on the first getConnection call and reused by all later calls; the connector, not a
	 * connection, is what gets cached.
	 */
	private static JdbcConnector jdbc   = null;
	private static Log log        = LogManagerFactory.get()
			.find(PendingOrdersServices.class);

	/**
	 * This method returns a List of pending order Actions
	 */
	public static List getPendingOAs(String sCustomerId, String sLanguage,String sOrderId) throws Exception {
		try
		{
			List lPendingOrders = new TypedList(Object.class);
			IlQuery query = null;
			IlQueryHolder queryH = null;
			// getTheQuery returns the query through the holder, so the holder starts out wrapping
			// null and the result is read back from queryH.value.
			queryH = new IlQueryHolder(query);
			IlQuery.getTheQuery("AHPendingOrderActions" , queryH);
			query = queryH.value;
			// If the named query is not found, no error is raised and an empty list is returned.
			if (query != null)
			{
				// Parameters are bound in the order customer, order, language, which differs from
				// the method's argument order and must match the placeholders of the named query.
				query.addParameter(sCustomerId);
				query.addParameter(sOrderId);
				query.addParameter(sLanguage);
				query.executeQuery(lPendingOrders);
			}
			return lPendingOrders;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);

			IlSession.getSession().getMessageStack().push(msg);
			// The exception is both recorded on the session stack and rethrown, so the caller sees
			// it twice.
			throw e;
		}
	}

	/**
	 * Checks whether the customer has active order actions outside the given order.
	 * @return true if at least one such order action exists
	 */

	public static boolean getPendingOrdersButtonsState(String sCustomerId, String sLanguage, String sOrderId)
			throws Exception {
		StringHolder ioErrMsg = new StringHolder();
		ioErrMsg.value=null;
		Connection con=null;
		ResultSet rs =null;
		PreparedStatement ps = null;
		try{
			con=getConnection();  
			ps = con.prepareStatement(
					"SELECT COUNT(0) FROM TBORDER_ACTION WHERE CUSTOMER_ID=? AND IS_ACTIVE='1' AND ORDER_UNIT_ID!= ?");
			ps.setString(1, sCustomerId);
			ps.setString(2, sOrderId);
			rs = ps.executeQuery();
			// A COUNT query returns one row; this check only guards against an empty result set.
			if ( !rs.next() )
			{
				return false;
			}
			int count = rs.getInt(1);
			return count>0;

		}catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			ioErrMsg.value="failed to query the database: "+e;
			throw e;
		} finally{
			// The statement is closed here because cleanup only takes the connection and result
			// set.
			if (ps!=null){
				try { ps.close(); } catch (SQLException e) { log.error("failed to close the statement: "+e); }
			}
			// Any error value set in the catch block is replaced by cleanup's result, so only
			// close failures are logged here.
			ioErrMsg.value=PendingOrdersServices.cleanup(con,rs);
			if (ioErrMsg.value!=null){
				log.error(ioErrMsg.value);
			}
		}   
	}

	/*
	 *  gets a connection from the GEN_DS data store
	 */
	private static Connection getConnection()
	throws SQLException
	{ 
		if (jdbc==null)
		{
			jdbc=(JdbcConnector)(DataStore.find("GEN_DS")).getConnector(); 

		}
		return jdbc.getConnection();    
	}

	/**
	 * Closes the result set, then hands the connection back through the app server and closes it.
	 * It returns an error text, or null when both close without error.
	 */
	private static String cleanup(Connection con, ResultSet rs)
	{
		String err = null;
		if (rs!=null)
		{
			try
			{
				rs.close();
			}
			catch (Exception e)
			{
				err = "failed to close the result set: "+e;
			}    
		}
		if (con!=null)
		{
			try
			{
				// The app-server cleanup runs before close so a pooled connection is released
				// properly before being closed or returned.
				AppServerInfoFactory.get().cleanupConnection(con);
				con.close(); // if not using a pool it will close the connection.
			}
			catch (Exception e)
			{
				// When both closes fail, the result-set message is kept and the connection failure
				// is not reported.
				return err!=null ? err : "failed to close the db connection: "+e;  
			}
		}
		return err;
	}
}
