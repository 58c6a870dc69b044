/*
 * Holds nine typed fields for one row of the query constant and moves values between them and JDBC
 * through the JdbcIntermediate calls. A static block matches each reflected Attribute's name
 * against _cols and records its position in _ranks. checkRank then turns an attribute's rank into
 * that position, which picks both the column name and the case in setAttribute, setParameter and
 * isNull. A load time, which only moves forward, must be set to a positive value before it is
 * read.
 */
package mellano.oms.osact.foundation.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

public class ORC_PENDING_ORDER_SERVICES implements JdbcIntermediate {

	/**
	 * Selects nine columns from three tables in the same order as _cols, so select item j+1 is the
	 * column at position j.
	 */
	public static final String atch__ORC_PENDING_ORDER_SERVICES__Query = "select TBAP_ITEM.PRODUCT_DEF_ID, TBAP_ITEM.PRODUCT_DEF_VER, TBAP_ITEM.SERVICE_ID, TBNAME.NAME_TEXT, TBORDER_ACTION.ORDER_UNIT_ID, TBORDER_ACTION.CTDB_CRE_DATETIME, TBORDER_ACTION.ORDER_ID, TBORDER_ACTION.STATUS, TBORDER_ACTION.ACTION_TYPE from TBAP_ITEM, TBNAME, TBORDER_ACTION";
	/**
	 * Unqualified column names, which are also the attribute names the static block matches; the
	 * position in this array is the case number used in every switch below.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static final String[] _cols = {"PRODUCT_DEF_ID","PRODUCT_DEF_VER","SERVICE_ID","NAME_TEXT","ORDER_UNIT_ID","CTDB_CRE_DATETIME","ORDER_ID","STATUS","ACTION_TYPE"};
	/**
	 * Indexed by reflected rank, holding the position in _cols; assigned once in the static block.
	 */
	private static final int[] _ranks;

	private static final int _dependencyOrder = 0;

	static {
		//Populate the load ranks
		Attribute[] atrs = Attribute.getAttributes(ORC_PENDING_ORDER_SERVICES.class);
		// _cols is declared above, and static initializers run in textual order, so its entries
		// are ready here. Each reflected rank indexes _ranks directly and must lie in 0 to
		// atrs.length - 1.
		_ranks = new int[atrs.length];
		for (int i = 0; i != atrs.length; ++i) {
			int origRank = atrs[i].getRank();
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			// The match is exact and case-sensitive; for example an attribute named SERVICE_ID
			// with rank 0 sets _ranks[0] to 2.
			for (int j = 0; j != _cols.length; ++j) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// An unmatched attribute fails class initialization with an EpiIllegalStateException,
			// so every reflected attribute needs an entry in _cols.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}
	
	private String PRODUCT_DEF_ID;
	private Integer PRODUCT_DEF_VER;
	private String SERVICE_ID;
	private String NAME_TEXT;
	private String ORDER_UNIT_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String ORDER_ID;
	private String STATUS;
	private String ACTION_TYPE;

	public String getPRODUCT_DEF_ID() {
		return PRODUCT_DEF_ID;
	}

	public Integer getPRODUCT_DEF_VER() {
		return PRODUCT_DEF_VER;
	}

	public String getSERVICE_ID() {
		return SERVICE_ID;
	}

	public String getNAME_TEXT() {
		return NAME_TEXT;
	}

	public String getORDER_UNIT_ID() {
		return ORDER_UNIT_ID;
	}

	public Timestamp getCTDB_CRE_DATETIME() {
		return CTDB_CRE_DATETIME;
	}

	public String getORDER_ID() {
		return ORDER_ID;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public String getACTION_TYPE() {
		return ACTION_TYPE;
	}

	public void setPRODUCT_DEF_ID(String val) {
		this.PRODUCT_DEF_ID = val;
	}

	public void setPRODUCT_DEF_VER(Integer val) {
		this.PRODUCT_DEF_VER = val;
	}

	public void setSERVICE_ID(String val) {
		this.SERVICE_ID = val;
	}

	public void setNAME_TEXT(String val) {
		this.NAME_TEXT = val;
	}

	public void setORDER_UNIT_ID(String val) {
		this.ORDER_UNIT_ID = val;
	}

	public void setCTDB_CRE_DATETIME(Timestamp val) {
		this.CTDB_CRE_DATETIME = val;
	}

	public void setORDER_ID(String val) {
		this.ORDER_ID = val;
	}

	public void setSTATUS(String val) {
		this.STATUS = val;
	}

	public void setACTION_TYPE(String val) {
		this.ACTION_TYPE = val;
	}

	////// System Fields //////

	//Inner System record field //

	// Load Time
	private long _loadTime = 0;
	/**
	 * Throws until a positive time has been stored, so the initial 0 is never returned.
	 */
	public long getLoadTime() {
		if (_loadTime > 0) {
			return _loadTime;
		} else {
			String msg = Msg.def.get(42, "getLoadTime()");
			throw new EpiIllegalArgumentException(msg);
		}
	}
	/**
	 * Accepts only a strictly later time: from 0, setLoadTime(80) returns true, then
	 * setLoadTime(80) or setLoadTime(60) returns false and 80 stays.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public String getTableName() {
		return "";
	}

	/**
	 * Names come back without a table prefix; position 3, for example, gives NAME_TEXT.
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	/**
	 * Rejects a rank below 0 or at or beyond _ranks.length with an EpiIllegalArgumentException,
	 * then returns the mapped position.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if ((rank < 0) || (rank >= _ranks.length)) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}

		return _ranks[rank];
	}

	/**
	 * Reads the given column into the field for the attribute's position; each wasNull check
	 * directly follows its get, because wasNull reports on the last column read.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
		case(0):
			PRODUCT_DEF_ID = ((rs.getString(index)));
			if (rs.wasNull()) {
				PRODUCT_DEF_ID = null;
			}
			break;
		case(1):
			// getInt gives 0 for SQL NULL, so wasNull decides between Integer 0 and null.
			int PRODUCT_DEF_VER_val = rs.getInt(index);
			if (rs.wasNull()) {
				PRODUCT_DEF_VER = null;
			} else {
				PRODUCT_DEF_VER = new Integer(PRODUCT_DEF_VER_val);
			}
			break;
		case(2):
			SERVICE_ID = ((rs.getString(index)));
			if (rs.wasNull()) {
				SERVICE_ID = null;
			}
			break;
		case(3):
			NAME_TEXT = ((rs.getString(index)));
			if (rs.wasNull()) {
				NAME_TEXT = null;
			}
			break;
		case(4):
			ORDER_UNIT_ID = ((rs.getString(index)));
			if (rs.wasNull()) {
				ORDER_UNIT_ID = null;
			}
			break;
		case(5):
			CTDB_CRE_DATETIME = ((rs.getTimestamp(index)));
			if (rs.wasNull()) {
				CTDB_CRE_DATETIME = null;
			}
			break;
		case(6):
			ORDER_ID = ((rs.getString(index)));
			if (rs.wasNull()) {
				ORDER_ID = null;
			}
			break;
		case(7):
			STATUS = ((rs.getString(index)));
			if (rs.wasNull()) {
				STATUS = null;
			}
			break;
		case(8):
			ACTION_TYPE = ((rs.getString(index)));
			if (rs.wasNull()) {
				ACTION_TYPE = null;
			}
			break;
		}
	}

	/**
	 * Null fields are bound with setNull and the column's SQL type; PRODUCT_DEF_VER is unboxed
	 * only after its null check.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
		case(0):
			if (PRODUCT_DEF_ID == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, PRODUCT_DEF_ID);
			}
			break;
		case(1):
			if (PRODUCT_DEF_VER == null) {
				pstmt.setNull(index, Types.INTEGER);
			} else {
				pstmt.setInt(index, PRODUCT_DEF_VER.intValue());
			}
			break;
		case(2):
			if (SERVICE_ID == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, SERVICE_ID);
			}
			break;
		case(3):
			if (NAME_TEXT == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, NAME_TEXT);
			}
			break;
		case(4):
			if (ORDER_UNIT_ID == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, ORDER_UNIT_ID);
			}
			break;
		case(5):
			if (CTDB_CRE_DATETIME == null) {
				pstmt.setNull(index, Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
			}
			break;
		case(6):
			if (ORDER_ID == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, ORDER_ID);
			}
			break;
		case(7):
			if (STATUS == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, STATUS);
			}
			break;
		case(8):
			if (ACTION_TYPE == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, ACTION_TYPE);
			}
			break;
		}
	}

	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
		case(0):
			return (PRODUCT_DEF_ID == null);
		case(1):
			return (PRODUCT_DEF_VER == null);
		case(2):
			return (SERVICE_ID == null);
		case(3):
			return (NAME_TEXT == null);
		case(4):
			return (ORDER_UNIT_ID == null);
		case(5):
			return (CTDB_CRE_DATETIME == null);
		case(6):
			return (ORDER_ID == null);
		case(7):
			return (STATUS == null);
		case(8):
			return (ACTION_TYPE == null);
		}
		// Positions are indices of _cols, 0 to 8, each with a case, so this return exists only for
		// the compiler.
		return false;
	}
}
