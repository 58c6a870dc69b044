package mellano.oms.gndemo;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.osact.foundation.DispItemConfig;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

public class CustServices
{
	private final static Log log = LogManagerFactory.get().find(
			CustServices.class);

	private static Object getAllAddressesLock = new Object();

	// Business Logic Methods
	//
	// the following method retrieves all the customer addresses -
	// Dispassociate instances of type DispAddress
	public final static String atch$getAllAddresses$Signature = "mellano.oms.gndemo.Dispaddress[] getAllAddresses( java.lang.String)";

	/**
	 * Returns the Dispaddress instances for the customer's addresses, never null. A null id or any
	 * failure gives an empty set.
	 */
	public static ListSet getAllAddresses(String iCustomerId)
	{
		ListSet outSet;

		try
		{
			outSet = new TypedListSet(Dispaddress.class);

			String sqlStr = "select ADDRESS_ID,STREET,HOUSE_NUMBER,CITY,DISTRICT,COUNTRY,ZIP_CODE,STATE,CLLI from SIM_CUST_ADDRESS where CUSTOMER_ID = ?";

			PreparedStatement stmt = null;
			Connection conn = null;
			ResultSet rs = null;
			Dispaddress tempDisp = null;
			Exception closeFailure;

			// checking that the input is not null since in such case return just the empty set
			if (iCustomerId == null)
				return EpiCollections.EMPTY_LISTSET;

			try
			{
				conn = DbUtil.getConnection();
				stmt = conn.prepareStatement(sqlStr);
				stmt.setString(1, iCustomerId);

				rs = stmt.executeQuery();

				while (rs.next())
				{
					tempDisp = getDispAddress(iCustomerId, rs);
					if (tempDisp == null)
					{
						// Discovering an error at this stage is a bit strange,
						// for now we just return an empty set and quit the loop
						outSet.clear();
						// Any row that fails to convert discards every row already collected, so
						// callers get either all rows or none.
						outSet = EpiCollections.EMPTY_LISTSET;
						break;
					}
					outSet.add(tempDisp);
				}
			} catch (Exception dbError)
			{
				log.info("Datebase Error");
				// A query or read failure pushes message 3009 and returns an empty set.
				IlMessage msg = new IlMessage(3009, dbError, true);
				IlSession.getSession().getMessageStack().push(msg);
				return EpiCollections.EMPTY_LISTSET;
			} finally
			{
				closeFailure = null;
				try
				{
					if (null != rs)
						rs.close();
				} catch (Exception closeException)
				{
					closeFailure = closeException;
				}
				;

				try
				{
					if (stmt != null)
						stmt.close();
				} catch (Exception closeException)
				{
					closeFailure = closeException;
				}
				;

				if (conn != null)
				{
					// The connection is passed to the app server cleanup before it is closed. A
					// close failure is pushed as message 1000507 and does not set closeFailure.
					AppServerInfoFactory.get().cleanupConnection(conn);
					try
					{
						conn.close();
					} catch (SQLException sqle)
					{
						IlMessage msg = new IlMessage(1000507, "Connection",
								sqle, true);
						IlSession.getSession().getMessageStack().push(msg);
					}
				}

				// Throwing here replaces any pending return. The outer catch turns it into message
				// 3009 and an empty set, after the connection has already been closed.
				if (closeFailure != null)
					throw new AssertionException(
							"Unable to close JDBC Statement");
			}
		} catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}

		return outSet;
	}

	// Helper method to convert row info in ResultSet into Dispaddress object
	protected static Dispaddress getDispAddress(String customerId, ResultSet rs)
	{
		try
		{
			Dispaddress tempDisp = null;
			String adId;
			String dispName;

			// The lookup and the create run under the shared static lock, so two concurrent calls
			// cannot both miss the same name and both create it.
			try
			{

				// should be taken under getAllAddressesLock lock protection
				synchronized (getAllAddressesLock)
				{

					// Building dispassociate name according to convention of Customer_id + ad_id
					adId = rs.getString(1);
					// The name must match the one updateParentByAddress builds. For example,
					// customer "C1" and address "7" give "C1_7".
					dispName = customerId + "_" + adId;

					// checking whether the dispassociate for this address already exists
					tempDisp = (Dispaddress) Uti.isMem(Dispaddress.class,
							dispName);

					// An instance already in memory is returned as is. Its fields are not
					// refreshed from the current row.
					if (tempDisp == null)
					{
						// just create new dispassociate instance in case we didn't meet it so far
						IlEntityHolder tempDispH = new IlEntityHolder(tempDisp);
						ErrorCode retStatus = Factory.createEntity(
								Dispaddress.class, dispName, tempDispH);
						tempDisp = (Dispaddress) tempDispH.value;

						if (retStatus != ErrorCode.successCN)
						{
							IlSession
									.getSession()
									.getMESSAGE_STACKVal()
									.push(
											760,
											new TypedList(String.class),
											null,
											null,
											null,
											null,
											0);
							// A null return makes getAllAddresses drop every row it has collected.
							return null;
						}

						tempDisp.setaddressId(adId);
						tempDisp.setcustomerId(customerId);
						tempDisp.setstreet(rs.getString(2));
						tempDisp.sethouseNum(rs.getString(3));
						tempDisp.setcity(rs.getString(4));
						tempDisp.setdistrict(rs.getString(5));
						tempDisp.setcountry(rs.getString(6));
						tempDisp.setzipCode(rs.getString(7));
						tempDisp.setstate(rs.getString(8));
						tempDisp.setclli(rs.getString(9));
					}
					return tempDisp;
				}
			} catch (SQLException sqle)
			{
				// Column read failures return null without pushing a message. Other exceptions
				// push 3009 below.
				return null;
			}

		} catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Reads the switch data of the given address from SIM_ADDRESS_SWITCH
	 *  and updates the exchange and distance attributes of the parent
	 *  dispassociate of the given DispItemConfig.
	 */

	public static void updateParentByAddress(String iDispConfigName,
			String iCustomerId, String iAddressId)
	{
		try
		{
			// Finds only addresses already loaded by getAllAddresses for this customer. Otherwise
			// the method returns without changes.
			String dispName = iCustomerId + "_" + iAddressId;
			Dispaddress tempDisp = (Dispaddress) Uti.isMem(Dispaddress.class,
					dispName);

			PreparedStatement stmt = null;
			String sql = null;
			Connection conn = null;
			ResultSet rs = null;
			Exception closeFailure;
			DispItemConfig dispItemConfig = (DispItemConfig) Uti.isMem(
					DispItemConfig.class, iDispConfigName);

			if ((tempDisp == null) || (dispItemConfig == null))
				return;

			sql = "select LOCAL_EXCHANGE,SERVICE_EXCHANGE,PROVIDER_EXCHANGE,DISTANCE from SIM_ADDRESS_SWITCH where ADDRESS_ID = ?";

			try
			{
				conn = DbUtil.getConnection();
				stmt = conn.prepareStatement(sql);
				stmt.setString(1, iAddressId);

				rs = stmt.executeQuery();

				// Every row overwrites the same four attributes, so the last row wins. No row
				// leaves them unchanged.
				while (rs.next())
				{
					dispItemConfig.getm_parentDisp().updateNamedAttribute(
							"Local Exchange", rs.getString(1));
					dispItemConfig.getm_parentDisp().updateNamedAttribute(
							"Service Exchange", rs.getString(2));
					dispItemConfig.getm_parentDisp().updateNamedAttribute(
							"Provider Exchange", rs.getString(3));
					// getDouble gives 0 for an SQL NULL, so Distance is then set to "0.0".
					dispItemConfig.getm_parentDisp().updateNamedAttribute(
							"Distance", String.valueOf(rs.getDouble(4)));
				}
			} catch (Exception dbError)
			{
				log.info("Datebase Error");
				IlMessage msg = new IlMessage(3009, dbError, true);
				IlSession.getSession().getMessageStack().push(msg);
				return;
			}

			finally
			{
				closeFailure = null;
				try
				{
					if (null != rs)
						rs.close();
				} catch (Exception closeException)
				{
					closeFailure = closeException;
				}
				;

				try
				{
					if (stmt != null)
						stmt.close();
				} catch (Exception closeException)
				{
					closeFailure = closeException;
				}
				;

				if (conn != null)
				{
					AppServerInfoFactory.get().cleanupConnection(conn);
					try
					{
						conn.close();
					} catch (SQLException sqle)
					{
						IlMessage msg = new IlMessage(1000507, "Connection",
								sqle, true);
						IlSession.getSession().getMessageStack().push(msg);
					}
				}

				if (closeFailure != null)
					throw new AssertionException(
							"Unable to close JDBC Statement");
			}
		} catch (Exception e)
		{
			// Failures are only reported on the session message stack. The caller gets no result.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	/*
	 * the following method retrieves all the company bans according to the 
	 * customerId and the parentBanId  
	 * The returned object will be of type DispBans[]
	 */
	public final static String atch$getCustomerBans$Signature = "mellano.oms.gndemo.DispBans[] getCustomerBans( java.lang.String, java.lang.String)";

	/**
	 * Returns the DispBans under the given parent ban, never null. A null customer id or any
	 * failure gives an empty set.
	 */
	public static ListSet getCustomerBans(String iCustomerId, String iParentBanId)
	{
		ListSet outSet;

		try
		{
			DispBans tempDisp = null;

			outSet = new TypedListSet(DispBans.class);

			PreparedStatement stmt = null;
			String sqlStr = "select BAN_ID,BAN_NAME,PARENT_BAN_ID from SIM_CUST_BAN where CUSTOMER_ID = ?"
					+ " and PARENT_BAN_ID = ?";
			Exception closeFailure;

			// checking that the input is not null since in such case return just the empty set
			if (iCustomerId == null)
				return EpiCollections.EMPTY_LISTSET;

			// the execution of the query as well as the retrieve is done via JDBC api
			Connection conn = null;
			ResultSet rs = null;

			try
			{
				conn = DbUtil.getConnection();
				stmt = conn.prepareStatement(sqlStr);
				stmt.setString(1, iCustomerId);
				// A null iParentBanId is bound as is, and an SQL "=" comparison with NULL matches
				// no rows.
				stmt.setString(2, iParentBanId);

				rs = stmt.executeQuery();

				// looping over the result set - constructing array of DispBans objects per customerId
				while (rs.next())
				{
					tempDisp = getDispBans(iCustomerId, rs);
					if (tempDisp == null)
					{
						// Discovering an error at this stage is a bit strange,
						// for now just return an empty set and quit the loop
						outSet.clear();
						// As with addresses, one failed row empties the whole result.
						outSet = EpiCollections.EMPTY_LISTSET;
						break;
					}
					outSet.add(tempDisp);
				}
			}

			catch (Exception dbError)
			{
				log.info("Datebase Error");
				// A query or read failure pushes message 3009 and returns an empty set.
				IlMessage msg = new IlMessage(3009, dbError, true);
				IlSession.getSession().getMessageStack().push(msg);
				return EpiCollections.EMPTY_LISTSET;
			}

			finally
			{
				closeFailure = null;
				try
				{
					if (null != rs)
						rs.close();
				} catch (Exception closeException)
				{
					closeFailure = closeException;
				}

				try
				{
					if (stmt != null)
						stmt.close();
				} catch (Exception closeException)
				{
					closeFailure = closeException;
				}

				if (conn != null)
				{
					AppServerInfoFactory.get().cleanupConnection(conn);
					try
					{
						conn.close();
					} catch (SQLException sqle)
					{
						IlMessage msg = new IlMessage(1000507, "Connection",
								sqle, true);
						IlSession.getSession().getMessageStack().push(msg);
					}
				}

				if (closeFailure != null)
					throw new AssertionException(
							"Unable to close JDBC Statement");
			}
		} catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}

		return outSet;
	}

	// helper method for creating new dispassociate for the customer bans entity type
	protected static DispBans getDispBans(String customerId, ResultSet rs)
	{
		try
		{
			String banId;
			String dispName;

			// Building dispassociate name according to convention of Customer_id + Ban_id
			// the key for the dispassociate instance consists of customerId_banId so it will be possible
			// to find the appropriate dispassociate without scanning all the dispassociate items.
			banId = rs.getString(1);
			dispName = customerId + "_" + banId;
			// Same customerId_banId key as the addresses. An existing instance is reused without
			// reloading its fields.
			DispBans tempDisp = (DispBans) Uti.isMem(DispBans.class, dispName);

			if (tempDisp == null)
			{
				// no dispassociate was created for this ban so far - create a new one

				IlEntityHolder tempDispH = new IlEntityHolder(tempDisp);
				ErrorCode retStatus = Factory.createEntity(DispBans.class,
						dispName, tempDispH);
				tempDisp = (DispBans) tempDispH.value;

				if (retStatus != ErrorCode.successCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().push(760,
							new TypedList(String.class), null, null, null,
							null, 0);
					// The caller treats null as a reason to return an empty set.
					return null;
				}

				tempDisp.setbanId(banId);
				tempDisp.setbanName(rs.getString(2));
				tempDisp.setcustomerId(customerId);
				tempDisp.setparentBanId(rs.getString(3));
			}
			return tempDisp;

		} catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	// Presentation logic methods
	// the following method is used for being triggered from the cas only we are going to populate
	//  the preAttribute value of input attribute in each one of the ApItem
	public static void populatePrevAttributeValue(ApItem item, String atrName)
	{

		if (atrName.equals("Bandwidth"))
			item.setAtrValue("Prev. Bandwidth", item.getAtrValue(atrName));
	}

	public static void populatePrevAttributeValueByDispName(
			String iDispConfigName, String atrName)
	{
		DispItemConfig dispItemConfig = (DispItemConfig) Uti.isMem(
				DispItemConfig.class, iDispConfigName);
		ApItem relItem = null;
		DispItemConfig inqDisp = null;

		// Any other attribute name, or an unknown config name, leaves all items untouched.
		if (!atrName.equals("Bandwidth"))
			return;

		if (dispItemConfig == null)
			return;

		// In a quantity configuration, the value is copied on the component of each selected
		// in-quantity disp instead of on the config's own component.
		if (dispItemConfig.isQuanityConfiguration())
		{
			ListSet inQuantityDisps = dispItemConfig.getSelectedInQuantityDisps();
			Iterator inQuantityIterator = inQuantityDisps.iterator();

			while (inQuantityIterator.hasNext())
			{
				inqDisp = (DispItemConfig) inQuantityIterator.next();
				relItem = inqDisp.getComponent();
				populatePrevAttributeValue(relItem, atrName);
			}
		} else
		{
			relItem = dispItemConfig.getComponent();
			populatePrevAttributeValue(relItem, atrName);
		}
	}
}
