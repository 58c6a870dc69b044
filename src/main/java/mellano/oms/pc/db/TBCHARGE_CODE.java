/*
 * Holds one row of the TBCHARGE_CODE table as eight typed fields and moves each value between JDBC
 * and those fields. The framework identifies a field by an Attribute; its rank goes through _ranks
 * to a column position 0–7, and that position picks the branch in setAttribute, setParameter and
 * isNull. _ranks is filled once when the class loads. Loading stops with an exception if any
 * attribute has no column of the same name. The load time can only move forward and must be set
 * before it can be read.
 */
package mellano.oms.pc.db;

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

public class TBCHARGE_CODE extends OmsAbstractIntermediate implements JdbcIntermediate {

	/**
	 * Order matters: the index of each name here is the column position that every switch below
	 * uses, so reordering this array without reordering the cases would swap field values.
	 */
	private static final String[] _cols = {
		"CID",
		"CTDB_CRE_DATETIME",
		"CTDB_UPD_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTCV_CONV_ID",
		"CHARGE_CATEGORY",
		"ENTITY_TYPE",
		"PCVERSION_ID"
	};
	/**
	 * Indexed by attribute rank and holding the matching position in _cols.
	 */
	private static final int[] _ranks;
	private static final int _dependencyOrder = 0;
	static {
		// For each attribute the exact name is searched in _cols, e.g. an attribute of rank 3
		// named CTDB_LAST_UPDATOR gets _ranks[3] = 3.
		Attribute[] atrs = Attribute.getAttributes(TBCHARGE_CODE.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// Still -1 means no column carries the attribute's name, so class initialization fails
			// with message 54 naming the declaring class and attribute.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}
	/**
	 * Zero marks a row whose load time has not yet been recorded.
	 */
	private long _loadTime = 0;
	private String CID;
	private Timestamp CTDB_CRE_DATETIME;
	private Timestamp CTDB_UPD_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private String CTCV_CONV_ID;
	private String CHARGE_CATEGORY;
	private String ENTITY_TYPE;
	private Integer PCVERSION_ID;

	public String getCID() {
		return (CID);
	}
	public Timestamp getCTDB_CRE_DATETIME() {
		return (CTDB_CRE_DATETIME);
	}
	public Timestamp getCTDB_UPD_DATETIME() {
		return (CTDB_UPD_DATETIME);
	}
	public String getCTDB_LAST_UPDATOR() {
		return (CTDB_LAST_UPDATOR);
	}
	public String getCTCV_CONV_ID() {
		return (CTCV_CONV_ID);
	}
	public String getCHARGE_CATEGORY() {
		return (CHARGE_CATEGORY);
	}
	public String getENTITY_TYPE() {
		return (ENTITY_TYPE);
	}
	public Integer getPCVERSION_ID() {
		return (PCVERSION_ID);
	}
	public void setCID(String val) {
		CID = val;
	}
	public void setCTDB_CRE_DATETIME(Timestamp val) {
		CTDB_CRE_DATETIME = val;
	}
	public void setCTDB_UPD_DATETIME(Timestamp val) {
		CTDB_UPD_DATETIME = val;
	}
	public void setCTDB_LAST_UPDATOR(String val) {
		CTDB_LAST_UPDATOR = val;
	}
	public void setCTCV_CONV_ID(String val) {
		CTCV_CONV_ID = val;
	}
	public void setCHARGE_CATEGORY(String val) {
		CHARGE_CATEGORY = val;
	}
	public void setENTITY_TYPE(String val) {
		ENTITY_TYPE = val;
	}
	public void setPCVERSION_ID(Integer val) {
		PCVERSION_ID = val;
	}

	public long getLoadTime() {
		// Only a positive value counts as set; with 0 the call throws message 42.
		if (_loadTime > 0) return (_loadTime);
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}
	public boolean setLoadTime(long loadTime) {
		// Keeps the largest value seen: from 100, passing 90 returns false and keeps 100, passing
		// 150 returns true and stores 150.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return (true);
		}
		return (false);
	}

	public String getTableName() {
		return ("TBCHARGE_CODE");
	}
	public String getColumnName(Attribute atr) {
		// The attribute's rank is turned into a column position before indexing _cols.
		int rank = checkRank(atr);
		return (_cols[rank]);
	}
	public int getDependencyOrder() {
		return (_dependencyOrder);
	}
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		// The index is the column's position in the ResultSet and is independent of the
		// rank-derived position used in the switch.
		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			CID = rs.getString(index);
			if (rs.wasNull()) CID = null;
			break;
		case 1:
			CTDB_CRE_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) CTDB_CRE_DATETIME = null;
			break;
		case 2:
			CTDB_UPD_DATETIME = rs.getTimestamp(index);
			if (rs.wasNull()) CTDB_UPD_DATETIME = null;
			break;
		case 3:
			CTDB_LAST_UPDATOR = rs.getString(index);
			if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
			break;
		case 4:
			CTCV_CONV_ID = rs.getString(index);
			if (rs.wasNull()) CTCV_CONV_ID = null;
			break;
		case 5:
			CHARGE_CATEGORY = rs.getString(index);
			if (rs.wasNull()) CHARGE_CATEGORY = null;
			break;
		case 6:
			ENTITY_TYPE = rs.getString(index);
			if (rs.wasNull()) ENTITY_TYPE = null;
			break;
		case 7:
			{
				// getInt gives 0 for SQL NULL, so wasNull is what tells a stored 0 apart from a
				// missing value.
				int value = rs.getInt(index);
				if (rs.wasNull()) {
					PCVERSION_ID = null;
				} else {
					PCVERSION_ID = new Integer(value);
				}
			}
			break;
		}
	}
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		// A null field is bound with setNull and the column's SQL type, VARCHAR, TIMESTAMP or
		// INTEGER, rather than passed to a typed setter.
		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			if (CID == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, CID);
			}
			break;
		case 1:
			if (CTDB_CRE_DATETIME == null) {
				pstmt.setNull(index, Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
			}
			break;
		case 2:
			if (CTDB_UPD_DATETIME == null) {
				pstmt.setNull(index, Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
			}
			break;
		case 3:
			if (CTDB_LAST_UPDATOR == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, CTDB_LAST_UPDATOR);
			}
			break;
		case 4:
			if (CTCV_CONV_ID == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, CTCV_CONV_ID);
			}
			break;
		case 5:
			if (CHARGE_CATEGORY == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, CHARGE_CATEGORY);
			}
			break;
		case 6:
			if (ENTITY_TYPE == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, ENTITY_TYPE);
			}
			break;
		case 7:
			// Checked first because intValue on a null Integer would throw NullPointerException.
			if (PCVERSION_ID == null) {
				pstmt.setNull(index, Types.INTEGER);
			} else {
				pstmt.setInt(index, PCVERSION_ID.intValue());
			}
			break;
		}
	}
	public boolean isNull(Attribute atr) {
		// Reports on the Java field, so it reflects the last read or setter call, not the
		// database.
		int rank = checkRank(atr);
		switch (rank) {
		case 0:
			return (CID == null);
		case 1:
			return (CTDB_CRE_DATETIME == null);
		case 2:
			return (CTDB_UPD_DATETIME == null);
		case 3:
			return (CTDB_LAST_UPDATOR == null);
		case 4:
			return (CTCV_CONV_ID == null);
		case 5:
			return (CHARGE_CATEGORY == null);
		case 6:
			return (ENTITY_TYPE == null);
		case 7:
			return (PCVERSION_ID == null);
		default:
			return (false);
		}
	}
	private int checkRank(Attribute atr) {
		// Ranks outside 0 to _ranks.length - 1 throw message 42 with the attribute name, instead
		// of an array index error.
		int rank = atr.getRank();
		if (rank >= 0 && rank < _ranks.length) {
			return (_ranks[rank]);
		}
		String msg = Msg.def.get(42, atr.getName());
		throw new EpiIllegalArgumentException(msg);
	}

}
