package mellano.oms.oqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Row holder for the TBTREE_VIEW_FILTER table, with one field per column and JDBC reads and writes
 * dispatched by column number. The order of _cols, the order of the fields and the case numbers in
 * every switch below must agree: case n always handles the column _cols[n]. For example, case 12
 * is FILTER_ID because FILTER_ID is _cols[12].
 */
public class TBTREE_VIEW_FILTER extends OmsAbstractIntermediate implements JdbcIntermediate
{
	/**
	 * Table columns.
	 * This is the full list of columns from the database table.
	 */
	private static final String [] _cols = {
		"ASS_SN",
		"BAN",
		"CRE_DATE_FROM",
		"CRE_DATE_TO",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"CUST_ORDER_REF",
		"ENTITY_TYPE",
		"EXT_ORD_ACT_REF_NUM",
		"EXT_ORD_REF_NUM",
		"FILTER_ID",
		"INCLUDE_COMPLETED",
		"INCLUDE_FUTURE",
		"INSTALL_ADDR_DESC",
		"INSTAL_ADDRESS_ID",
		"OA_REF_NUMBER",
		"OA_STATUS",
		"OA_TYPE",
		"ORDER_MODE",
		"ORDER_REF_NUMBER",
		"PAYCHANNEL_DESC",
		"PROD_NAME",
		"PROJECT_NAME",
		"RECEP_DATE_FROM",
		"RECEP_DATE_TO",
		"SALES_CHANNEL",
		"SERVICE_ID",
		"SERVICE_TYPE",
		"SERV_REQ_DATE_FROM",
		"SERV_REQ_DATE_TO",
	};

	/**
	 * Reverse index mapping: attribute rank to table column number.<br>
	 * <code>_ranks[attr.getRank()] = column number</code>
	 */
	private static final int [] _ranks;

	/**
	 * Table dependency order:<br>
	 * Parent tables must be inserted before child tables.<br>
	 * Child tables must be deleted before parent tables.
	 */
	private static final int _dependencyOrder = 0;

	/**
	 * Time when this copy was loaded or created.<br>
	 * Set to 0 when not loaded or created.
	 */
	private long _loadTime = 0;

	/**
	 * Table data members.<br>
	 * This is the ordered data for the selected table columns.<br>
	 * The order is defined in _cols.
	 */
	private String ASS_SN;
	private String BAN;
	/**
	 * Timestamp fields are read with getTimestamp and bound as Types.TIMESTAMP. String fields are
	 * read with getString and bound as Types.VARCHAR. Changing a field's type means changing its
	 * case in both setAttribute and setParameter.
	 */
	private Timestamp CRE_DATE_FROM;
	private Timestamp CRE_DATE_TO;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String CUST_ORDER_REF;
	private String ENTITY_TYPE;
	private String EXT_ORD_ACT_REF_NUM;
	private String EXT_ORD_REF_NUM;
	private String FILTER_ID;
	private String INCLUDE_COMPLETED;
	private String INCLUDE_FUTURE;
	private String INSTALL_ADDR_DESC;
	private String INSTAL_ADDRESS_ID;
	private String OA_REF_NUMBER;
	private String OA_STATUS;
	private String OA_TYPE;
	private String ORDER_MODE;
	private String ORDER_REF_NUMBER;
	private String PAYCHANNEL_DESC;
	private String PROD_NAME;
	private String PROJECT_NAME;
	private Timestamp RECEP_DATE_FROM;
	private Timestamp RECEP_DATE_TO;
	private String SALES_CHANNEL;
	private String SERVICE_ID;
	private String SERVICE_TYPE;
	private Timestamp SERV_REQ_DATE_FROM;
	private Timestamp SERV_REQ_DATE_TO;

	/**
	 * Builds the rank-to-column table once per class load. Each attribute's own rank is used as an
	 * index into an array sized by the attribute count, so ranks must be unique and lie in
	 * 0..count-1. A higher rank throws ArrayIndexOutOfBoundsException here. A duplicate rank is
	 * overwritten by the later attribute, and a slot no attribute fills keeps Java's default 0.
	 * Any exception thrown in this block reaches callers as ExceptionInInitializerError, and every
	 * later use of the class fails with NoClassDefFoundError.
	 */
	static
	{
		Attribute [] atrs = Attribute.getAttributes(TBTREE_VIEW_FILTER.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; ++i)
		{
			int origRank = atrs[i].getRank();
			// -1 marks "no column found" before the search, since valid column numbers run from 0
			// to _cols.length-1.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; ++j)
			{
				// The match is exact and case-sensitive: an attribute name must equal the column
				// name character for character. The break keeps the first match.
				if (atrName.equals(_cols[j]))
				{
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute with no matching column stops class loading rather than leaving a slot
			// that would map to a wrong column.
			if (_ranks[origRank] == -1)
			{
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	/**
	 * Get ASS_SN data member value.
	 * @return ASS_SN value.
	 */
	public String getASS_SN()
	{
		return ASS_SN;
	}
	/**
	 * Get BAN data member value.
	 * @return BAN value.
	 */
	public String getBAN()
	{
		return BAN;
	}
	/**
	 * Get CRE_DATE_FROM data member value.
	 * @return CRE_DATE_FROM value.
	 */
	public Timestamp getCRE_DATE_FROM()
	{
		return CRE_DATE_FROM;
	}
	/**
	 * Get CRE_DATE_TO data member value.
	 * @return CRE_DATE_TO value.
	 */
	public Timestamp getCRE_DATE_TO()
	{
		return CRE_DATE_TO;
	}
	/**
	 * Get CTCV_CONV_ID data member value.
	 * @return CTCV_CONV_ID value.
	 */
	public String getCTCV_CONV_ID()
	{
		return CTCV_CONV_ID;
	}
	/**
	 * Get CTDB_CRE_DATETIME data member value.
	 * @return CTDB_CRE_DATETIME value.
	 */
	public Timestamp getCTDB_CRE_DATETIME()
	{
		return CTDB_CRE_DATETIME;
	}
	/**
	 * Get CTDB_LAST_UPDATOR data member value.
	 * @return CTDB_LAST_UPDATOR value.
	 */
	public String getCTDB_LAST_UPDATOR()
	{
		return CTDB_LAST_UPDATOR;
	}
	/**
	 * Get CTDB_UPD_DATETIME data member value.
	 * @return CTDB_UPD_DATETIME value.
	 */
	public Timestamp getCTDB_UPD_DATETIME()
	{
		return CTDB_UPD_DATETIME;
	}
	/**
	 * Get CUST_ORDER_REF data member value.
	 * @return CUST_ORDER_REF value.
	 */
	public String getCUST_ORDER_REF()
	{
		return CUST_ORDER_REF;
	}
	/**
	 * Get ENTITY_TYPE data member value.
	 * @return ENTITY_TYPE value.
	 */
	public String getENTITY_TYPE()
	{
		return ENTITY_TYPE;
	}
	/**
	 * Get EXT_ORD_ACT_REF_NUM data member value.
	 * @return EXT_ORD_ACT_REF_NUM value.
	 */
	public String getEXT_ORD_ACT_REF_NUM()
	{
		return EXT_ORD_ACT_REF_NUM;
	}
	/**
	 * Get EXT_ORD_REF_NUM data member value.
	 * @return EXT_ORD_REF_NUM value.
	 */
	public String getEXT_ORD_REF_NUM()
	{
		return EXT_ORD_REF_NUM;
	}
	/**
	 * Get FILTER_ID data member value.
	 * @return FILTER_ID value.
	 */
	public String getFILTER_ID()
	{
		return FILTER_ID;
	}
	/**
	 * Get INCLUDE_COMPLETED data member value.
	 * @return INCLUDE_COMPLETED value.
	 */
	public String getINCLUDE_COMPLETED()
	{
		return INCLUDE_COMPLETED;
	}
	/**
	 * Get INCLUDE_FUTURE data member value.
	 * @return INCLUDE_FUTURE value.
	 */
	public String getINCLUDE_FUTURE()
	{
		return INCLUDE_FUTURE;
	}
	/**
	 * Get INSTALL_ADDR_DESC data member value.
	 * @return INSTALL_ADDR_DESC value.
	 */
	public String getINSTALL_ADDR_DESC()
	{
		return INSTALL_ADDR_DESC;
	}
	/**
	 * Get INSTAL_ADDRESS_ID data member value.
	 * @return INSTAL_ADDRESS_ID value.
	 */
	public String getINSTAL_ADDRESS_ID()
	{
		return INSTAL_ADDRESS_ID;
	}
	/**
	 * Get OA_REF_NUMBER data member value.
	 * @return OA_REF_NUMBER value.
	 */
	public String getOA_REF_NUMBER()
	{
		return OA_REF_NUMBER;
	}
	/**
	 * Get OA_STATUS data member value.
	 * @return OA_STATUS value.
	 */
	public String getOA_STATUS()
	{
		return OA_STATUS;
	}
	/**
	 * Get OA_TYPE data member value.
	 * @return OA_TYPE value.
	 */
	public String getOA_TYPE()
	{
		return OA_TYPE;
	}
	/**
	 * Get ORDER_MODE data member value.
	 * @return ORDER_MODE value.
	 */
	public String getORDER_MODE()
	{
		return ORDER_MODE;
	}
	/**
	 * Get ORDER_REF_NUMBER data member value.
	 * @return ORDER_REF_NUMBER value.
	 */
	public String getORDER_REF_NUMBER()
	{
		return ORDER_REF_NUMBER;
	}
	/**
	 * Get PAYCHANNEL_DESC data member value.
	 * @return PAYCHANNEL_DESC value.
	 */
	public String getPAYCHANNEL_DESC()
	{
		return PAYCHANNEL_DESC;
	}
	/**
	 * Get PROD_NAME data member value.
	 * @return PROD_NAME value.
	 */
	public String getPROD_NAME()
	{
		return PROD_NAME;
	}
	/**
	 * Get PROJECT_NAME data member value.
	 * @return PROJECT_NAME value.
	 */
	public String getPROJECT_NAME()
	{
		return PROJECT_NAME;
	}
	/**
	 * Get RECEP_DATE_FROM data member value.
	 * @return RECEP_DATE_FROM value.
	 */
	public Timestamp getRECEP_DATE_FROM()
	{
		return RECEP_DATE_FROM;
	}
	/**
	 * Get RECEP_DATE_TO data member value.
	 * @return RECEP_DATE_TO value.
	 */
	public Timestamp getRECEP_DATE_TO()
	{
		return RECEP_DATE_TO;
	}
	/**
	 * Get SALES_CHANNEL data member value.
	 * @return SALES_CHANNEL value.
	 */
	public String getSALES_CHANNEL()
	{
		return SALES_CHANNEL;
	}
	/**
	 * Get SERVICE_ID data member value.
	 * @return SERVICE_ID value.
	 */
	public String getSERVICE_ID()
	{
		return SERVICE_ID;
	}
	/**
	 * Get SERVICE_TYPE data member value.
	 * @return SERVICE_TYPE value.
	 */
	public String getSERVICE_TYPE()
	{
		return SERVICE_TYPE;
	}
	/**
	 * Get SERV_REQ_DATE_FROM data member value.
	 * @return SERV_REQ_DATE_FROM value.
	 */
	public Timestamp getSERV_REQ_DATE_FROM()
	{
		return SERV_REQ_DATE_FROM;
	}
	/**
	 * Get SERV_REQ_DATE_TO data member value.
	 * @return SERV_REQ_DATE_TO value.
	 */
	public Timestamp getSERV_REQ_DATE_TO()
	{
		return SERV_REQ_DATE_TO;
	}

	/**
	 * Set ASS_SN data member value.
	 * @param val ASS_SN value.
	 */
	public void setASS_SN(String val)
	{
		// Setters store the given reference as is. null is accepted and is later written as SQL
		// NULL by setParameter and reported true by isNull.
		ASS_SN = val;
	}
	/**
	 * Set BAN data member value.
	 * @param val BAN value.
	 */
	public void setBAN(String val)
	{
		BAN = val;
	}
	/**
	 * Set CRE_DATE_FROM data member value.
	 * @param val CRE_DATE_FROM value.
	 */
	public void setCRE_DATE_FROM(Timestamp val)
	{
		CRE_DATE_FROM = val;
	}
	/**
	 * Set CRE_DATE_TO data member value.
	 * @param val CRE_DATE_TO value.
	 */
	public void setCRE_DATE_TO(Timestamp val)
	{
		CRE_DATE_TO = val;
	}
	/**
	 * Set CTCV_CONV_ID data member value.
	 * @param val CTCV_CONV_ID value.
	 */
	public void setCTCV_CONV_ID(String val)
	{
		CTCV_CONV_ID = val;
	}
	/**
	 * Set CTDB_CRE_DATETIME data member value.
	 * @param val CTDB_CRE_DATETIME value.
	 */
	public void setCTDB_CRE_DATETIME(Timestamp val)
	{
		CTDB_CRE_DATETIME = val;
	}
	/**
	 * Set CTDB_LAST_UPDATOR data member value.
	 * @param val CTDB_LAST_UPDATOR value.
	 */
	public void setCTDB_LAST_UPDATOR(String val)
	{
		CTDB_LAST_UPDATOR = val;
	}
	/**
	 * Set CTDB_UPD_DATETIME data member value.
	 * @param val CTDB_UPD_DATETIME value.
	 */
	public void setCTDB_UPD_DATETIME(Timestamp val)
	{
		CTDB_UPD_DATETIME = val;
	}
	/**
	 * Set CUST_ORDER_REF data member value.
	 * @param val CUST_ORDER_REF value.
	 */
	public void setCUST_ORDER_REF(String val)
	{
		CUST_ORDER_REF = val;
	}
	/**
	 * Set ENTITY_TYPE data member value.
	 * @param val ENTITY_TYPE value.
	 */
	public void setENTITY_TYPE(String val)
	{
		ENTITY_TYPE = val;
	}
	/**
	 * Set EXT_ORD_ACT_REF_NUM data member value.
	 * @param val EXT_ORD_ACT_REF_NUM value.
	 */
	public void setEXT_ORD_ACT_REF_NUM(String val)
	{
		EXT_ORD_ACT_REF_NUM = val;
	}
	/**
	 * Set EXT_ORD_REF_NUM data member value.
	 * @param val EXT_ORD_REF_NUM value.
	 */
	public void setEXT_ORD_REF_NUM(String val)
	{
		EXT_ORD_REF_NUM = val;
	}
	/**
	 * Set FILTER_ID data member value.
	 * @param val FILTER_ID value.
	 */
	public void setFILTER_ID(String val)
	{
		FILTER_ID = val;
	}
	/**
	 * Set INCLUDE_COMPLETED data member value.
	 * @param val INCLUDE_COMPLETED value.
	 */
	public void setINCLUDE_COMPLETED(String val)
	{
		INCLUDE_COMPLETED = val;
	}
	/**
	 * Set INCLUDE_FUTURE data member value.
	 * @param val INCLUDE_FUTURE value.
	 */
	public void setINCLUDE_FUTURE(String val)
	{
		INCLUDE_FUTURE = val;
	}
	/**
	 * Set INSTALL_ADDR_DESC data member value.
	 * @param val INSTALL_ADDR_DESC value.
	 */
	public void setINSTALL_ADDR_DESC(String val)
	{
		INSTALL_ADDR_DESC = val;
	}
	/**
	 * Set INSTAL_ADDRESS_ID data member value.
	 * @param val INSTAL_ADDRESS_ID value.
	 */
	public void setINSTAL_ADDRESS_ID(String val)
	{
		INSTAL_ADDRESS_ID = val;
	}
	/**
	 * Set OA_REF_NUMBER data member value.
	 * @param val OA_REF_NUMBER value.
	 */
	public void setOA_REF_NUMBER(String val)
	{
		OA_REF_NUMBER = val;
	}
	/**
	 * Set OA_STATUS data member value.
	 * @param val OA_STATUS value.
	 */
	public void setOA_STATUS(String val)
	{
		OA_STATUS = val;
	}
	/**
	 * Set OA_TYPE data member value.
	 * @param val OA_TYPE value.
	 */
	public void setOA_TYPE(String val)
	{
		OA_TYPE = val;
	}
	/**
	 * Set ORDER_MODE data member value.
	 * @param val ORDER_MODE value.
	 */
	public void setORDER_MODE(String val)
	{
		ORDER_MODE = val;
	}
	/**
	 * Set ORDER_REF_NUMBER data member value.
	 * @param val ORDER_REF_NUMBER value.
	 */
	public void setORDER_REF_NUMBER(String val)
	{
		ORDER_REF_NUMBER = val;
	}
	/**
	 * Set PAYCHANNEL_DESC data member value.
	 * @param val PAYCHANNEL_DESC value.
	 */
	public void setPAYCHANNEL_DESC(String val)
	{
		PAYCHANNEL_DESC = val;
	}
	/**
	 * Set PROD_NAME data member value.
	 * @param val PROD_NAME value.
	 */
	public void setPROD_NAME(String val)
	{
		PROD_NAME = val;
	}
	/**
	 * Set PROJECT_NAME data member value.
	 * @param val PROJECT_NAME value.
	 */
	public void setPROJECT_NAME(String val)
	{
		PROJECT_NAME = val;
	}
	/**
	 * Set RECEP_DATE_FROM data member value.
	 * @param val RECEP_DATE_FROM value.
	 */
	public void setRECEP_DATE_FROM(Timestamp val)
	{
		RECEP_DATE_FROM = val;
	}
	/**
	 * Set RECEP_DATE_TO data member value.
	 * @param val RECEP_DATE_TO value.
	 */
	public void setRECEP_DATE_TO(Timestamp val)
	{
		RECEP_DATE_TO = val;
	}
	/**
	 * Set SALES_CHANNEL data member value.
	 * @param val SALES_CHANNEL value.
	 */
	public void setSALES_CHANNEL(String val)
	{
		SALES_CHANNEL = val;
	}
	/**
	 * Set SERVICE_ID data member value.
	 * @param val SERVICE_ID value.
	 */
	public void setSERVICE_ID(String val)
	{
		SERVICE_ID = val;
	}
	/**
	 * Set SERVICE_TYPE data member value.
	 * @param val SERVICE_TYPE value.
	 */
	public void setSERVICE_TYPE(String val)
	{
		SERVICE_TYPE = val;
	}
	/**
	 * Set SERV_REQ_DATE_FROM data member value.
	 * @param val SERV_REQ_DATE_FROM value.
	 */
	public void setSERV_REQ_DATE_FROM(Timestamp val)
	{
		SERV_REQ_DATE_FROM = val;
	}
	/**
	 * Set SERV_REQ_DATE_TO data member value.
	 * @param val SERV_REQ_DATE_TO value.
	 */
	public void setSERV_REQ_DATE_TO(Timestamp val)
	{
		SERV_REQ_DATE_TO = val;
	}

	/**
	 * Get the load time value of this table row.
	 * @return The load time.
	 * @throws EpiIllegalArgumentException if the load time is not set
	 */
	@Override
	public long getLoadTime()
	{
		// Only a positive value counts as set. The initial 0, or any value at or below 0, makes
		// this throw, so a load time must be set before it is read.
		if (_loadTime > 0)
		{
			return _loadTime;
		}
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Set the load time value of this table row.
	 * @param loadTime The load time in milliseconds.
	 * @return true if the load time is set, false if the load time was not set because it is already set to a higher value.
	 */
	@Override
	public boolean setLoadTime(long loadTime)
	{
		// The load time only moves forward. An equal or smaller value is ignored and returns
		// false, and a value of 0 or below can never replace the initial 0.
		if (_loadTime < loadTime)
		{
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	/**
	 * Get the table name.
	 * @return table name
	 */
	@Override
	public String getTableName()
	{
		// This literal is the table name used for SQL and must match the database table, since
		// nothing here derives it from _cols or the class.
		return "TBTREE_VIEW_FILTER";
	}

	/**
	 * Get the column name of an attribute.
	 * @param atr
	 * @return column name
	 */
	@Override
	public String getColumnName(Attribute atr)
	{
		// checkRank already turns the attribute's rank into a column number, so this indexes _cols
		// directly. For example, the attribute named BAN always yields _cols[1], whatever its own
		// rank is.
		int rank = checkRank(atr);
		return _cols[rank];
	}

	/**
	 * Get the table dependency order:<br>
	 * Parent tables must be inserted before child tables.<br>
	 * Child tables must be deleted before parent tables.
	 */
	@Override
	public int getDependencyOrder()
	{
		// Always 0 for this table. Callers use it to order inserts parents-first and deletes
		// children-first.
		return _dependencyOrder;
	}

	/**
	 * Set a column value from a select result set.
	 * @param rs the result set
	 * @param index rs column index
	 * @param atr the attribute to set
	 * @throws SQLException
	 */
	@Override
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
	{
		// rank here is a column number (0..31), not the attribute's own rank. index is the JDBC
		// result set column position, which is 1-based and unrelated to rank. A column number with
		// no case leaves every field unchanged without any error.
		int rank = checkRank(atr);
		switch (rank)
		{
		case 0:
			// wasNull reports on the column read most recently, so it must follow its own get call
			// directly, with no other read of rs in between.
			ASS_SN = rs.getString(index);
			if (rs.wasNull())
			{
				ASS_SN = null;
			}
			break;
		case 1:
			BAN = rs.getString(index);
			if (rs.wasNull())
			{
				BAN = null;
			}
			break;
		case 2:
			// getTimestamp is used so the value keeps its date and time part, matching the
			// Timestamp field and the Types.TIMESTAMP binding in setParameter.
			CRE_DATE_FROM = rs.getTimestamp(index);
			if (rs.wasNull())
			{
				CRE_DATE_FROM = null;
			}
			break;
		case 3:
			CRE_DATE_TO = rs.getTimestamp(index);
			if (rs.wasNull())
			{
				CRE_DATE_TO = null;
			}
			break;
		case 4:
			CTCV_CONV_ID = rs.getString(index);
			if (rs.wasNull())
			{
				CTCV_CONV_ID = null;
			}
			break;
		case 5:
			CTDB_CRE_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull())
			{
				CTDB_CRE_DATETIME = null;
			}
			break;
		case 6:
			CTDB_LAST_UPDATOR = rs.getString(index);
			if (rs.wasNull())
			{
				CTDB_LAST_UPDATOR = null;
			}
			break;
		case 7:
			CTDB_UPD_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull())
			{
				CTDB_UPD_DATETIME = null;
			}
			break;
		case 8:
			CUST_ORDER_REF = rs.getString(index);
			if (rs.wasNull())
			{
				CUST_ORDER_REF = null;
			}
			break;
		case 9:
			ENTITY_TYPE = rs.getString(index);
			if (rs.wasNull())
			{
				ENTITY_TYPE = null;
			}
			break;
		case 10:
			EXT_ORD_ACT_REF_NUM = rs.getString(index);
			if (rs.wasNull())
			{
				EXT_ORD_ACT_REF_NUM = null;
			}
			break;
		case 11:
			EXT_ORD_REF_NUM = rs.getString(index);
			if (rs.wasNull())
			{
				EXT_ORD_REF_NUM = null;
			}
			break;
		case 12:
			FILTER_ID = rs.getString(index);
			if (rs.wasNull())
			{
				FILTER_ID = null;
			}
			break;
		case 13:
			INCLUDE_COMPLETED = rs.getString(index);
			if (rs.wasNull())
			{
				INCLUDE_COMPLETED = null;
			}
			break;
		case 14:
			INCLUDE_FUTURE = rs.getString(index);
			if (rs.wasNull())
			{
				INCLUDE_FUTURE = null;
			}
			break;
		case 15:
			INSTALL_ADDR_DESC = rs.getString(index);
			if (rs.wasNull())
			{
				INSTALL_ADDR_DESC = null;
			}
			break;
		case 16:
			INSTAL_ADDRESS_ID = rs.getString(index);
			if (rs.wasNull())
			{
				INSTAL_ADDRESS_ID = null;
			}
			break;
		case 17:
			OA_REF_NUMBER = rs.getString(index);
			if (rs.wasNull())
			{
				OA_REF_NUMBER = null;
			}
			break;
		case 18:
			OA_STATUS = rs.getString(index);
			if (rs.wasNull())
			{
				OA_STATUS = null;
			}
			break;
		case 19:
			OA_TYPE = rs.getString(index);
			if (rs.wasNull())
			{
				OA_TYPE = null;
			}
			break;
		case 20:
			ORDER_MODE = rs.getString(index);
			if (rs.wasNull())
			{
				ORDER_MODE = null;
			}
			break;
		case 21:
			ORDER_REF_NUMBER = rs.getString(index);
			if (rs.wasNull())
			{
				ORDER_REF_NUMBER = null;
			}
			break;
		case 22:
			PAYCHANNEL_DESC = rs.getString(index);
			if (rs.wasNull())
			{
				PAYCHANNEL_DESC = null;
			}
			break;
		case 23:
			PROD_NAME = rs.getString(index);
			if (rs.wasNull())
			{
				PROD_NAME = null;
			}
			break;
		case 24:
			PROJECT_NAME = rs.getString(index);
			if (rs.wasNull())
			{
				PROJECT_NAME = null;
			}
			break;
		case 25:
			RECEP_DATE_FROM = rs.getTimestamp(index);
			if (rs.wasNull())
			{
				RECEP_DATE_FROM = null;
			}
			break;
		case 26:
			RECEP_DATE_TO = rs.getTimestamp(index);
			if (rs.wasNull())
			{
				RECEP_DATE_TO = null;
			}
			break;
		case 27:
			SALES_CHANNEL = rs.getString(index);
			if (rs.wasNull())
			{
				SALES_CHANNEL = null;
			}
			break;
		case 28:
			SERVICE_ID = rs.getString(index);
			if (rs.wasNull())
			{
				SERVICE_ID = null;
			}
			break;
		case 29:
			SERVICE_TYPE = rs.getString(index);
			if (rs.wasNull())
			{
				SERVICE_TYPE = null;
			}
			break;
		case 30:
			SERV_REQ_DATE_FROM = rs.getTimestamp(index);
			if (rs.wasNull())
			{
				SERV_REQ_DATE_FROM = null;
			}
			break;
		case 31:
			SERV_REQ_DATE_TO = rs.getTimestamp(index);
			if (rs.wasNull())
			{
				SERV_REQ_DATE_TO = null;
			}
			break;
		}
	}

	/**
	 * Set the index'th SQL argument to the value of the selected attribute.
	 * @param pstmt the statement
	 * @param index the index'th argument
	 * @param atr the attribute whose value is used
	 * @throws SQLException
	 */
	@Override
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
	{
		// rank is the column number from checkRank. index is the 1-based JDBC parameter position.
		// A column number with no case binds nothing, which would leave that parameter unset when
		// the statement runs.
		int rank = checkRank(atr);
		switch (rank)
		{
		case 0:
			if (ASS_SN == null)
			{
				// setNull is given the column's SQL type so the driver can bind NULL for a VARCHAR
				// column. The type here must stay in step with the column's setter type in the
				// else branch.
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, ASS_SN);
			}
			break;
		case 1:
			if (BAN == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, BAN);
			}
			break;
		case 2:
			if (CRE_DATE_FROM == null)
			{
				// NULL for a Timestamp column is bound as Types.TIMESTAMP, matching setTimestamp
				// in the else branch.
				pstmt.setNull(index, Types.TIMESTAMP);
			}
			else
			{
				pstmt.setTimestamp(index, CRE_DATE_FROM);
			}
			break;
		case 3:
			if (CRE_DATE_TO == null)
			{
				pstmt.setNull(index, Types.TIMESTAMP);
			}
			else
			{
				pstmt.setTimestamp(index, CRE_DATE_TO);
			}
			break;
		case 4:
			if (CTCV_CONV_ID == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, CTCV_CONV_ID);
			}
			break;
		case 5:
			if (CTDB_CRE_DATETIME == null)
			{
				pstmt.setNull(index, Types.TIMESTAMP);
			}
			else
			{
				pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
			}
			break;
		case 6:
			if (CTDB_LAST_UPDATOR == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, CTDB_LAST_UPDATOR);
			}
			break;
		case 7:
			if (CTDB_UPD_DATETIME == null)
			{
				pstmt.setNull(index, Types.TIMESTAMP);
			}
			else
			{
				pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
			}
			break;
		case 8:
			if (CUST_ORDER_REF == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, CUST_ORDER_REF);
			}
			break;
		case 9:
			if (ENTITY_TYPE == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, ENTITY_TYPE);
			}
			break;
		case 10:
			if (EXT_ORD_ACT_REF_NUM == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, EXT_ORD_ACT_REF_NUM);
			}
			break;
		case 11:
			if (EXT_ORD_REF_NUM == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, EXT_ORD_REF_NUM);
			}
			break;
		case 12:
			if (FILTER_ID == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, FILTER_ID);
			}
			break;
		case 13:
			if (INCLUDE_COMPLETED == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, INCLUDE_COMPLETED);
			}
			break;
		case 14:
			if (INCLUDE_FUTURE == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, INCLUDE_FUTURE);
			}
			break;
		case 15:
			if (INSTALL_ADDR_DESC == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, INSTALL_ADDR_DESC);
			}
			break;
		case 16:
			if (INSTAL_ADDRESS_ID == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, INSTAL_ADDRESS_ID);
			}
			break;
		case 17:
			if (OA_REF_NUMBER == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, OA_REF_NUMBER);
			}
			break;
		case 18:
			if (OA_STATUS == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, OA_STATUS);
			}
			break;
		case 19:
			if (OA_TYPE == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, OA_TYPE);
			}
			break;
		case 20:
			if (ORDER_MODE == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, ORDER_MODE);
			}
			break;
		case 21:
			if (ORDER_REF_NUMBER == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, ORDER_REF_NUMBER);
			}
			break;
		case 22:
			if (PAYCHANNEL_DESC == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, PAYCHANNEL_DESC);
			}
			break;
		case 23:
			if (PROD_NAME == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, PROD_NAME);
			}
			break;
		case 24:
			if (PROJECT_NAME == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, PROJECT_NAME);
			}
			break;
		case 25:
			if (RECEP_DATE_FROM == null)
			{
				pstmt.setNull(index, Types.TIMESTAMP);
			}
			else
			{
				pstmt.setTimestamp(index, RECEP_DATE_FROM);
			}
			break;
		case 26:
			if (RECEP_DATE_TO == null)
			{
				pstmt.setNull(index, Types.TIMESTAMP);
			}
			else
			{
				pstmt.setTimestamp(index, RECEP_DATE_TO);
			}
			break;
		case 27:
			if (SALES_CHANNEL == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, SALES_CHANNEL);
			}
			break;
		case 28:
			if (SERVICE_ID == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, SERVICE_ID);
			}
			break;
		case 29:
			if (SERVICE_TYPE == null)
			{
				pstmt.setNull(index, Types.VARCHAR);
			}
			else
			{
				pstmt.setString(index, SERVICE_TYPE);
			}
			break;
		case 30:
			if (SERV_REQ_DATE_FROM == null)
			{
				pstmt.setNull(index, Types.TIMESTAMP);
			}
			else
			{
				pstmt.setTimestamp(index, SERV_REQ_DATE_FROM);
			}
			break;
		case 31:
			if (SERV_REQ_DATE_TO == null)
			{
				pstmt.setNull(index, Types.TIMESTAMP);
			}
			else
			{
				pstmt.setTimestamp(index, SERV_REQ_DATE_TO);
			}
			break;
		}
	}

	/**
	 * Check if an attribute value is null.
	 * @param atr the attribute to check
	 * @return true if null, false otherwise (also when the value is not applicable).
	 */
	@Override
	public boolean isNull(Attribute atr)
	{
		// True only when the field is null. An empty string counts as not null.
		int rank = checkRank(atr);
		switch (rank)
		{
		case 0:
			return ASS_SN == null;
		case 1:
			return BAN == null;
		case 2:
			return CRE_DATE_FROM == null;
		case 3:
			return CRE_DATE_TO == null;
		case 4:
			return CTCV_CONV_ID == null;
		case 5:
			return CTDB_CRE_DATETIME == null;
		case 6:
			return CTDB_LAST_UPDATOR == null;
		case 7:
			return CTDB_UPD_DATETIME == null;
		case 8:
			return CUST_ORDER_REF == null;
		case 9:
			return ENTITY_TYPE == null;
		case 10:
			return EXT_ORD_ACT_REF_NUM == null;
		case 11:
			return EXT_ORD_REF_NUM == null;
		case 12:
			return FILTER_ID == null;
		case 13:
			return INCLUDE_COMPLETED == null;
		case 14:
			return INCLUDE_FUTURE == null;
		case 15:
			return INSTALL_ADDR_DESC == null;
		case 16:
			return INSTAL_ADDRESS_ID == null;
		case 17:
			return OA_REF_NUMBER == null;
		case 18:
			return OA_STATUS == null;
		case 19:
			return OA_TYPE == null;
		case 20:
			return ORDER_MODE == null;
		case 21:
			return ORDER_REF_NUMBER == null;
		case 22:
			return PAYCHANNEL_DESC == null;
		case 23:
			return PROD_NAME == null;
		case 24:
			return PROJECT_NAME == null;
		case 25:
			return RECEP_DATE_FROM == null;
		case 26:
			return RECEP_DATE_TO == null;
		case 27:
			return SALES_CHANNEL == null;
		case 28:
			return SERVICE_ID == null;
		case 29:
			return SERVICE_TYPE == null;
		case 30:
			return SERV_REQ_DATE_FROM == null;
		case 31:
			return SERV_REQ_DATE_TO == null;
		// Not reached while the switch covers every column 0..31. A column added to _cols without
		// a case here would report false, meaning not null, whatever its value.
		default:
			return false;
		}
	}

	/**
	 * Check the rank of an attribute.
	 * @param atr the attribute
	 * @return the internal table rank
	 * @throws EpiIllegalArgumentException if rank is not valid
	 */
	private int checkRank(Attribute atr)
	{
		// The attribute's rank must lie in 0.._ranks.length-1. A negative or too-large rank throws
		// before the array is touched.
		int rank = atr.getRank();
		if (rank >= 0 && rank < _ranks.length)
		{
			// Returns the column number from the static table, not the rank itself. This is the
			// value the switches and _cols are indexed by.
			return _ranks[rank];
		}
		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	}
}
