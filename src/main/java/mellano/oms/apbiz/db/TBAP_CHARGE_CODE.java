/*
 * Holds one row of the TBAP_CHARGE_CODE table and moves it between JDBC and Java fields, one
 * column at a time. Each call names a column by an Attribute. checkRank turns the attribute's rank
 * into an index into _cols, using the _ranks table built once when the class loads. setAttribute,
 * setParameter, isNull and getColumnName then act on that index. The _cols order, the switch case
 * numbers and the fields must stay aligned, so adding a column means changing all of them at the
 * same index.
 */
package mellano.oms.apbiz.db;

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

public class TBAP_CHARGE_CODE  extends OmsAbstractIntermediate implements JdbcIntermediate{

	/**
	 * Each field holds one column value for this row. Numeric and timestamp columns use boxed
	 * types so a SQL NULL is kept as null rather than as 0.
	 */
	private Double ACTUAL_PRICE;
	private String AP_ID;
	private String AP_VERSION_ID;
	private String BILLING_ID;
	private String CHARGE_CODE_REF;
	private String CHARGE_EVENT;
	private String CHARGE_TYPE;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private String ENTITY_TYPE;
	private String OVERRIDE_REASON;
	private String OVERRIDE_REASON_FREE_TEXT;
	private String PRICE_PLAN_ID;
	private Integer PARTITION_KEY;

	/**
	 * Stays 0 until setLoadTime first stores a positive value; getLoadTime treats 0 as not yet
	 * loaded.
	 */
	private long _loadTime=0;



	public Double getACTUAL_PRICE(){	return ACTUAL_PRICE;}
	public String getAP_ID(){	return AP_ID;}
	public String getAP_VERSION_ID(){	return AP_VERSION_ID;}
	public String getBILLING_ID(){	return BILLING_ID;}
	public String getCHARGE_CODE_REF(){	return CHARGE_CODE_REF;}
	public String getCHARGE_EVENT(){	return CHARGE_EVENT;}
	public String getCHARGE_TYPE(){	return CHARGE_TYPE;}
	public String getCTCV_CONV_ID(){	return CTCV_CONV_ID;}
	public Timestamp getCTDB_CRE_DATETIME(){	return CTDB_CRE_DATETIME;}
	public String getCTDB_LAST_UPDATOR(){	return CTDB_LAST_UPDATOR;}
	public Timestamp getCTDB_UPD_DATETIME(){	return CTDB_UPD_DATETIME;}
	public String getENTITY_TYPE(){	return ENTITY_TYPE;}
	public String getOVERRIDE_REASON(){	return OVERRIDE_REASON;}
	public String getOVERRIDE_REASON_FREE_TEXT(){	return OVERRIDE_REASON_FREE_TEXT;}
	public String getPRICE_PLAN_ID(){	return PRICE_PLAN_ID;}
	public Integer getPARTITION_KEY(){	return PARTITION_KEY;}


	public void setACTUAL_PRICE(Double val){	ACTUAL_PRICE = val;}
	public void setAP_ID(String val){	AP_ID = val;}
	public void setAP_VERSION_ID(String val){	AP_VERSION_ID = val;}
	public void setBILLING_ID(String val){	BILLING_ID = val;}
	public void setCHARGE_CODE_REF(String val){	CHARGE_CODE_REF = val;}
	public void setCHARGE_EVENT(String val){	CHARGE_EVENT = val;}
	public void setCHARGE_TYPE(String val){	CHARGE_TYPE = val;}
	public void setCTCV_CONV_ID(String val){	CTCV_CONV_ID = val;}
	public void setCTDB_CRE_DATETIME(Timestamp val){	CTDB_CRE_DATETIME = val;}
	public void setCTDB_LAST_UPDATOR(String val){	CTDB_LAST_UPDATOR = val;}
	public void setCTDB_UPD_DATETIME(Timestamp val){	CTDB_UPD_DATETIME = val;}
	public void setENTITY_TYPE(String val){	ENTITY_TYPE = val;}
	public void setOVERRIDE_REASON(String val){	OVERRIDE_REASON = val;}
	public void setOVERRIDE_REASON_FREE_TEXT(String val){	OVERRIDE_REASON_FREE_TEXT = val;}
	public void setPRICE_PLAN_ID(String val){	PRICE_PLAN_ID = val;}
	public void setPARTITION_KEY(Integer val){	PARTITION_KEY = val;}

	public long getLoadTime() {
		// Returns the stored time only once it is positive; before any positive setLoadTime call
		// this throws EpiIllegalArgumentException instead of returning 0.
		if (_loadTime > 0) return _loadTime;

		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime) {
		// Only moves the time forward. With a stored 100, passing 50 returns false and keeps 100,
		// while passing 200 stores it and returns true. Passing 0 or a negative value while unset
		// leaves it at 0.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() {
		return "TBAP_CHARGE_CODE";
	}


	public String getColumnName(Attribute atr) {
		// The attribute's rank goes through _ranks to an index in _cols. For example, an attribute
		// named AP_ID maps to index 1 and yields "AP_ID".
		int rank = checkRank(atr);
		return _cols[rank];
	}


	public int getDependencyOrder() {
		return _dependencyOrder;
	}


	/**
	 * Copies one column of the current ResultSet row, at the given 1-based index, into the field
	 * chosen by the attribute. The switch has no default, so an index with no case leaves every
	 * field unchanged.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {

		case 0:
		// getDouble returns 0.0 for SQL NULL, so wasNull is what tells a real 0.0 price apart from
		// a missing one.
		double _val0 = rs.getDouble(index);
			if (rs.wasNull())
				ACTUAL_PRICE = null;
			else
				ACTUAL_PRICE = _val0;
			break;

		case 1:
			AP_ID = rs.getString(index);
			if (rs.wasNull())
				AP_ID = null;
			break;

		case 2:
			AP_VERSION_ID = rs.getString(index);
			if (rs.wasNull())
				AP_VERSION_ID = null;
			break;

		case 3:
			BILLING_ID = rs.getString(index);
			if (rs.wasNull())
				BILLING_ID = null;
			break;

		case 4:
			CHARGE_CODE_REF = rs.getString(index);
			if (rs.wasNull())
				CHARGE_CODE_REF = null;
			break;

		case 5:
			CHARGE_EVENT = rs.getString(index);
			if (rs.wasNull())
				CHARGE_EVENT = null;
			break;

		case 6:
			CHARGE_TYPE = rs.getString(index);
			if (rs.wasNull())
				CHARGE_TYPE = null;
			break;

		case 7:
			CTCV_CONV_ID = rs.getString(index);
			if (rs.wasNull())
				CTCV_CONV_ID = null;
			break;

		case 8:
			CTDB_CRE_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull())
				CTDB_CRE_DATETIME = null;
			break;

		case 9:
			CTDB_LAST_UPDATOR = rs.getString(index);
			if (rs.wasNull())
				CTDB_LAST_UPDATOR = null;
			break;

		case 10:
			CTDB_UPD_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull())
				CTDB_UPD_DATETIME = null;
			break;

		case 11:
			ENTITY_TYPE = rs.getString(index);
			if (rs.wasNull())
				ENTITY_TYPE = null;
			break;

		case 12:
			OVERRIDE_REASON = rs.getString(index);
			if (rs.wasNull())
				OVERRIDE_REASON = null;
			break;

		case 13:
			OVERRIDE_REASON_FREE_TEXT = rs.getString(index);
			if (rs.wasNull())
				OVERRIDE_REASON_FREE_TEXT = null;
			break;

		case 14:
			PRICE_PLAN_ID = rs.getString(index);
			if (rs.wasNull())
				PRICE_PLAN_ID = null;
			break;

		case 15:
		// Same as case 0: getInt gives 0 for SQL NULL, and wasNull decides whether PARTITION_KEY
		// becomes null or the number.
		int _val15 = rs.getInt(index);
			if (rs.wasNull())
				PARTITION_KEY = null;
			else
				PARTITION_KEY = _val15;
			break;


		}
	}


	/**
	 * Binds one field to the statement parameter at the given index. A null field is sent with
	 * setNull and the JDBC type matching the column, for example Types.INTEGER for PARTITION_KEY,
	 * so the driver knows the parameter's type.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {

		case 0:
			if (ACTUAL_PRICE == null)
				pstmt.setNull(index, Types.DOUBLE);
			else
				pstmt.setDouble(index, ACTUAL_PRICE);
			break;

		case 1:
			if (AP_ID == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, AP_ID);
			break;

		case 2:
			if (AP_VERSION_ID == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, AP_VERSION_ID);
			break;

		case 3:
			if (BILLING_ID == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, BILLING_ID);
			break;

		case 4:
			if (CHARGE_CODE_REF == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, CHARGE_CODE_REF);
			break;

		case 5:
			if (CHARGE_EVENT == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, CHARGE_EVENT);
			break;

		case 6:
			if (CHARGE_TYPE == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, CHARGE_TYPE);
			break;

		case 7:
			if (CTCV_CONV_ID == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, CTCV_CONV_ID);
			break;

		case 8:
			if (CTDB_CRE_DATETIME == null)
				pstmt.setNull(index, Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
			break;

		case 9:
			if (CTDB_LAST_UPDATOR == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, CTDB_LAST_UPDATOR);
			break;

		case 10:
			if (CTDB_UPD_DATETIME == null)
				pstmt.setNull(index, Types.TIMESTAMP);
			else
				pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
			break;

		case 11:
			if (ENTITY_TYPE == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, ENTITY_TYPE);
			break;

		case 12:
			if (OVERRIDE_REASON == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, OVERRIDE_REASON);
			break;

		case 13:
			if (OVERRIDE_REASON_FREE_TEXT == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, OVERRIDE_REASON_FREE_TEXT);
			break;

		case 14:
			if (PRICE_PLAN_ID == null)
				pstmt.setNull(index, Types.VARCHAR);
			else
				pstmt.setString(index, PRICE_PLAN_ID);
			break;

		case 15:
			if (PARTITION_KEY == null)
				pstmt.setNull(index, Types.INTEGER);
			else
				pstmt.setInt(index, PARTITION_KEY);
			break;


		}
	}


	/**
	 * Reports whether the field for the attribute is currently null, using the same index mapping
	 * as setAttribute and setParameter.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {

		case 0:
			return ACTUAL_PRICE == null;

		case 1:
			return AP_ID == null;

		case 2:
			return AP_VERSION_ID == null;

		case 3:
			return BILLING_ID == null;

		case 4:
			return CHARGE_CODE_REF == null;

		case 5:
			return CHARGE_EVENT == null;

		case 6:
			return CHARGE_TYPE == null;

		case 7:
			return CTCV_CONV_ID == null;

		case 8:
			return CTDB_CRE_DATETIME == null;

		case 9:
			return CTDB_LAST_UPDATOR == null;

		case 10:
			return CTDB_UPD_DATETIME == null;

		case 11:
			return ENTITY_TYPE == null;

		case 12:
			return OVERRIDE_REASON == null;

		case 13:
			return OVERRIDE_REASON_FREE_TEXT == null;

		case 14:
			return PRICE_PLAN_ID == null;

		case 15:
			return PARTITION_KEY == null;


		// Reached only if the mapped index has no case above; it is reported as not null.
		default:
			return false;
		}
	}


	/**
	 * Column names in index order. Index i here must match case i in setAttribute, setParameter
	 * and isNull, and the field of the same name.
	 */
	private static final String[] _cols = {
		"ACTUAL_PRICE",
		"AP_ID",
		"AP_VERSION_ID",
		"BILLING_ID",
		"CHARGE_CODE_REF",
		"CHARGE_EVENT",
		"CHARGE_TYPE",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"ENTITY_TYPE",
		"OVERRIDE_REASON",
		"OVERRIDE_REASON_FREE_TEXT",
		"PRICE_PLAN_ID",
		"PARTITION_KEY",

	};

	/**
	 * Indexed by an attribute's rank; each entry holds that attribute's index in _cols.
	 */
	static private final int[] _ranks;

	// Maps each attribute's rank to its column index in _cols.
	static  {

		// This runs after _cols is initialized because _cols is declared above this block. Moving
		// the block before _cols would leave _cols null here. Each attribute's rank is used
		// directly as an index, so ranks must fall in 0 to the attribute count minus 1.
		Attribute[] atrs = Attribute.getAttributes(TBAP_CHARGE_CODE.class);
		_ranks = new int[atrs.length];
		for (int i=0; i<atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// -1 marks the entry as unmatched until the name search below finds a column.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();

			for (int j=0; j<_cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute whose name matches no column makes class initialization fail. The
			// exception is then wrapped in ExceptionInInitializerError, and the class cannot be
			// used.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}


	private static final int _dependencyOrder=0;


	private int checkRank(Attribute atr) {
		// Rejects ranks outside the _ranks table with EpiIllegalArgumentException before the
		// lookup. This keeps every caller's switch from reading past the array.
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}

}
