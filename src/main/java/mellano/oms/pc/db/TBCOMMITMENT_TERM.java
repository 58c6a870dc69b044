/*
 * Holds one row of the TBCOMMITMENT_TERM table as typed fields and copies values between those
 * fields and JDBC result sets or prepared statements. A static initializer builds _ranks, which
 * maps each reflected Attribute's rank to the position of the same-named column in _cols.
 * checkRank turns an Attribute into that position, and getColumnName, setAttribute, setParameter
 * and isNull all switch on it. Class loading fails if an attribute's name matches no column.
 * _loadTime only moves forward and must be set to a positive value before getLoadTime is read.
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

public class TBCOMMITMENT_TERM extends OmsAbstractIntermediate implements JdbcIntermediate {

	/**
	 * Indexed by attribute rank. Each entry is the position in _cols of the column with that
	 * attribute's name, so the switch cases below follow _cols order, not rank order.
	 */
	private static final int [] _ranks;
	/**
	 * The order here fixes the case numbers in setAttribute, setParameter and isNull, so
	 * reordering entries means renumbering those cases.
	 */
	private static final String [] _cols = {
		"CID","CTDB_CRE_DATETIME","CTDB_UPD_DATETIME","CTDB_LAST_UPDATOR","CTCV_CONV_ID","COMMITMENT_TYPE","ENTITY_TYPE","PCVERSION_ID"
	};
	static {
		Attribute [] atrs = Attribute.getAttributes(TBCOMMITMENT_TERM.class);
		// Sized by the attribute count but indexed by rank, so ranks are expected to run from 0 to
		// count minus 1.
		_ranks = new int [atrs.length];
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// -1 marks an unmatched entry so the check after the inner loop can detect an
			// attribute whose name appears in no column.
			_ranks [origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++) {
				// Names must match exactly and case-sensitively; an attribute named PCVERSION_ID
				// stores 7 at its rank.
				if (atrName.equals (_cols[j])) {
					_ranks [origRank] = j;
					break;
				}
			}
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get (54, new Object[] {atrs[i].getDeclaringClass().getName(), atrName}); 
				// Thrown from the static initializer, so the class fails to load rather than
				// binding an attribute to a wrong column.
				throw new EpiIllegalStateException (msg);
			}
		}

	}
	private static final int _dependencyOrder = 0;
	/**
	 * Zero means no load time has been recorded; getLoadTime refuses to return it.
	 */
	private long _loadTime = 0;
	private String CID;
	private Timestamp CTDB_CRE_DATETIME;
	private Timestamp CTDB_UPD_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private String CTCV_CONV_ID;
	private String COMMITMENT_TYPE;
	private String ENTITY_TYPE;
	private Integer PCVERSION_ID;
	public String getCID() {
		return CID;
	}
	
	public Timestamp getCTDB_CRE_DATETIME() {
		return CTDB_CRE_DATETIME;
	}
	
	public Timestamp getCTDB_UPD_DATETIME() {
		return CTDB_UPD_DATETIME;
	}
	
	public String getCTDB_LAST_UPDATOR() {
		return CTDB_LAST_UPDATOR;
	}
	
	public String getCTCV_CONV_ID() {
		return CTCV_CONV_ID;
	}
	
	public String getCOMMITMENT_TYPE() {
		return COMMITMENT_TYPE;
	}
	
	public String getENTITY_TYPE() {
		return ENTITY_TYPE;
	}
	
	public Integer getPCVERSION_ID() {
		return PCVERSION_ID;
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
	
	public void setCOMMITMENT_TYPE(String val) {
		COMMITMENT_TYPE = val;
	}
	
	public void setENTITY_TYPE(String val) {
		ENTITY_TYPE = val;
	}
	
	public void setPCVERSION_ID(Integer val) {
		PCVERSION_ID = val;
	}
	
	/**
	 * Returns the stored time only after setLoadTime has stored a positive value; otherwise
	 * throws.
	 */
	public long getLoadTime() {
		if (_loadTime > 0)
			return _loadTime;
		String msg = Msg.def.get(42 , new Object[]{"getLoadTime()"}); 
		throw new EpiIllegalArgumentException (msg);
	}

	/**
	 * Accepts only a strictly later time, so the value never goes backwards. With 100 stored, 90
	 * or 100 returns false and leaves it unchanged, while 150 is stored and returns true.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}
	public String getTableName() {
		return "TBCOMMITMENT_TERM";
	}
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}
	public int getDependencyOrder() {
		return _dependencyOrder;
	}
	/**
	 * Copies one column of the current row into the field selected by the attribute's column
	 * position; index is the JDBC column number in the result set.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0 : 
				CID = rs.getString(index);
				if (rs.wasNull())
					CID = null;
				return;
			case 1 : 
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull())
					CTDB_CRE_DATETIME = null;
				return;
			case 2 : 
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull())
					CTDB_UPD_DATETIME = null;
				return;
			case 3 : 
				CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull())
					CTDB_LAST_UPDATOR = null;
				return;
			case 4 : 
				CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull())
					CTCV_CONV_ID = null;
				return;
			case 5 : 
				COMMITMENT_TYPE = rs.getString(index);
				if (rs.wasNull())
					COMMITMENT_TYPE = null;
				return;
			case 6 : 
				ENTITY_TYPE = rs.getString(index);
				if (rs.wasNull())
					ENTITY_TYPE = null;
				return;
			case 7 : 
				{ 
					// getInt yields 0 for SQL NULL, so wasNull must be checked straight after it
					// to tell a stored 0 from a missing value.
					int _val7 = rs.getInt(index);
					if (rs.wasNull())
						PCVERSION_ID = null;
					else
						PCVERSION_ID = new Integer (_val7);
				return;
				}
		}

	}
	/**
	 * Binds the attribute's field at JDBC parameter position index. A null field is sent through
	 * setNull with that column's SQL type.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0 : 
				if (CID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, CID);
				return;
			case 1 : 
				if (CTDB_CRE_DATETIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				return;
			case 2 : 
				if (CTDB_UPD_DATETIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				return;
			case 3 : 
				if (CTDB_LAST_UPDATOR == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				return;
			case 4 : 
				if (CTCV_CONV_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, CTCV_CONV_ID);
				return;
			case 5 : 
				if (COMMITMENT_TYPE == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, COMMITMENT_TYPE);
				return;
			case 6 : 
				if (ENTITY_TYPE == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, ENTITY_TYPE);
				return;
			case 7 : 
				if (PCVERSION_ID == null)
					pstmt.setNull(index, java.sql.Types.INTEGER);
				else
					pstmt.setInt(index, PCVERSION_ID.intValue());
				return;
		}

	}
	/**
	 * Answers from the in-memory field, not the database. The trailing false is reached only for a
	 * position with no case.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
			case 0 : 
				return CID == null;
			case 1 : 
				return CTDB_CRE_DATETIME == null;
			case 2 : 
				return CTDB_UPD_DATETIME == null;
			case 3 : 
				return CTDB_LAST_UPDATOR == null;
			case 4 : 
				return CTCV_CONV_ID == null;
			case 5 : 
				return COMMITMENT_TYPE == null;
			case 6 : 
				return ENTITY_TYPE == null;
			case 7 : 
				return PCVERSION_ID == null;
		}
		return false;
	}

	/**
	 * Converts an attribute's rank to its column position. A rank outside _ranks raises an
	 * argument exception before the array is read.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42, new Object[]{atr.getName()});
			throw new EpiIllegalArgumentException (msg);
		}
		return _ranks[rank];
	}
}
