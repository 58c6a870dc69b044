/*
 * Maps one row of the TBTITLE_LEGAL_FORM table onto an object for the JdbcIntermediate layer, with
 * eight nullable fields, each paired with a column named in _cols. The static block builds _ranks
 * once per class load by turning each reflected attribute's rank into that column's position.
 * checkRank applies this translation, so setAttribute, setParameter, isNull and getColumnName all
 * switch on column position. setAttribute copies a ResultSet value into a field and setParameter
 * binds a field into a PreparedStatement, so reads and writes share one column numbering. A
 * separate load-time stamp can only move forward.
 */
package mellano.oms.osmediation.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

public class TBTITLE_LEGAL_FORM extends OmsAbstractIntermediate
		implements
			JdbcIntermediate {

	/**
	 * The order of this array fixes the case numbers in every switch below: position 0 is
	 * ROW_NUMBER and position 7 is TITLE_DESCRIPTION. Reordering this array means reordering every
	 * case.
	 */
	private static final String[] _cols = {"ROW_NUMBER",
			"CTDB_CRE_DATETIME", "CTDB_UPD_DATETIME", "CTDB_LAST_UPDATOR",
			"CTCV_CONV_ID", "TITLE_CODE", "LANGUAGE_CODE",
			"TITLE_DESCRIPTION"};

	/**
	 * Indexed by attribute rank, each slot holds the matching position in _cols. It is filled once
	 * in the static block and read only through checkRank.
	 */
	private static final int[] _ranks;

	// Maps each attribute rank to its column index in _cols
	static {
		Attribute[] atrs = Attribute.getAttributes(TBTITLE_LEGAL_FORM.class);
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++) {

			// Ranks are used directly as array indexes, so each must lie in 0..atrs.length-1 or
			// the store throws ArrayIndexOutOfBoundsException. Two attributes with the same rank
			// would overwrite each other's slot.
			int origRank = atrs[i].getRank();
			// The value -1 marks that no column has matched yet. For example, an attribute named
			// TITLE_CODE with rank 3 ends up with _ranks[3] = 5.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// An attribute from Attribute.getAttributes whose name is not spelled exactly as in
			// _cols throws during class initialization, so the class never loads with an unmapped
			// attribute.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass()
						.getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	public java.lang.String getROW_NUMBER() {
		return this.ROW_NUMBER;
	}

	/**
	 * Returned unchanged by getDependencyOrder.
	 */
	private static final int _dependencyOrder = 0;

	/**
	 * Zero means no load time has been recorded yet, and getLoadTime refuses to return it.
	 */
	private long _loadTime = 0;

	public java.sql.Timestamp getCTDB_CRE_DATETIME() {
		return this.CTDB_CRE_DATETIME;
	}

	private java.lang.String ROW_NUMBER;

	public java.sql.Timestamp getCTDB_UPD_DATETIME() {
		return this.CTDB_UPD_DATETIME;
	}

	public java.lang.String getCTDB_LAST_UPDATOR() {
		return this.CTDB_LAST_UPDATOR;
	}

	public java.lang.String getCTCV_CONV_ID() {
		return this.CTCV_CONV_ID;
	}

	public java.lang.String getTITLE_CODE() {
		return this.TITLE_CODE;
	}

	public java.lang.String getLANGUAGE_CODE() {
		return this.LANGUAGE_CODE;
	}

	public java.lang.String getTITLE_DESCRIPTION() {
		return this.TITLE_DESCRIPTION;
	}

	public void setROW_NUMBER(java.lang.String val) {
		this.ROW_NUMBER = val;
	}

	public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) {
		this.CTDB_CRE_DATETIME = val;
	}

	private java.sql.Timestamp CTDB_CRE_DATETIME;

	private java.sql.Timestamp CTDB_UPD_DATETIME;

	private java.lang.String CTDB_LAST_UPDATOR;

	private java.lang.String CTCV_CONV_ID;

	private java.lang.String TITLE_CODE;

	private java.lang.String LANGUAGE_CODE;

	private java.lang.String TITLE_DESCRIPTION;

	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) {
		this.CTDB_UPD_DATETIME = val;
	}

	public void setCTDB_LAST_UPDATOR(java.lang.String val) {
		this.CTDB_LAST_UPDATOR = val;
	}

	public void setCTCV_CONV_ID(java.lang.String val) {
		this.CTCV_CONV_ID = val;
	}

	public void setTITLE_CODE(java.lang.String val) {
		this.TITLE_CODE = val;
	}

	public void setLANGUAGE_CODE(java.lang.String val) {
		this.LANGUAGE_CODE = val;
	}

	public void setTITLE_DESCRIPTION(java.lang.String val) {
		this.TITLE_DESCRIPTION = val;
	}

	public long getLoadTime() {
		// Only a positive stamp counts. A fresh object, or one given only zero or negative values,
		// throws instead.
		if (_loadTime > 0) {
			return _loadTime;
		}

		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	public boolean setLoadTime(long loadTime) {
		// Keeps the largest value seen. With 100 stored, setLoadTime(90) returns false and leaves
		// 100, while setLoadTime(120) stores 120 and returns true.
		if (this._loadTime < loadTime) {
			this._loadTime = loadTime;
			return true;

		}

		return false;
	}

	public java.lang.String getTableName() {
		return "TBTITLE_LEGAL_FORM";
	}

	public java.lang.String getColumnName(Attribute atr) {
		// checkRank returns the column position rather than the raw rank, and that position
		// indexes _cols directly.
		int rank = checkRank(atr);

		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	public void setAttribute(java.sql.ResultSet rs, int index,
			Attribute atr) throws java.sql.SQLException {
		int rank = checkRank(atr);
		// The cases are column positions produced by checkRank. The static block stores only
		// matched positions 0 to 7, so every rank that passes checkRank reaches a case.
		switch (rank) {
			case 0 :
				this.ROW_NUMBER = rs.getString(index);
				// wasNull must be called right after the get on the same column. It leaves the
				// field null when the column held SQL NULL.
				if (rs.wasNull()) {
					this.ROW_NUMBER = null;
				}
				break;
			case 1 :
				this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) {
					this.CTDB_CRE_DATETIME = null;
				}
				break;
			case 2 :
				this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) {
					this.CTDB_UPD_DATETIME = null;
				}
				break;
			case 3 :
				this.CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull()) {
					this.CTDB_LAST_UPDATOR = null;
				}
				break;
			case 4 :
				this.CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull()) {
					this.CTCV_CONV_ID = null;
				}
				break;
			case 5 :
				this.TITLE_CODE = rs.getString(index);
				if (rs.wasNull()) {
					this.TITLE_CODE = null;
				}
				break;
			case 6 :
				this.LANGUAGE_CODE = rs.getString(index);
				if (rs.wasNull()) {
					this.LANGUAGE_CODE = null;
				}
				break;
			case 7 :
				this.TITLE_DESCRIPTION = rs.getString(index);
				if (rs.wasNull()) {
					this.TITLE_DESCRIPTION = null;
				}
				break;
		}
	}

	public void setParameter(java.sql.PreparedStatement pstmt, int index,
			Attribute atr) throws java.sql.SQLException {
		int rank = checkRank(atr);
		// A null field is bound with setNull and the SQL type that matches its column: VARCHAR for
		// the strings and TIMESTAMP for the two datetime columns.
		switch (rank) {
			case 0 :
				if (ROW_NUMBER == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index, ROW_NUMBER);
				}
				break;
			case 1 :
				if (CTDB_CRE_DATETIME == null) {
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				}
				else {
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				}
				break;
			case 2 :
				if (CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				}
				else {
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				}
				break;
			case 3 :
				if (CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				}
				break;
			case 4 :
				if (CTCV_CONV_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index, CTCV_CONV_ID);
				}
				break;
			case 5 :
				if (TITLE_CODE == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index, TITLE_CODE);
				}
				break;
			case 6 :
				if (LANGUAGE_CODE == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index, LANGUAGE_CODE);
				}
				break;
			case 7 :
				if (TITLE_DESCRIPTION == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				}
				else {
					pstmt.setString(index, TITLE_DESCRIPTION);
				}
				break;
		}
	}

	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
			case 0 :
				return this.ROW_NUMBER == null;
			case 1 :
				return this.CTDB_CRE_DATETIME == null;
			case 2 :
				return this.CTDB_UPD_DATETIME == null;
			case 3 :
				return this.CTDB_LAST_UPDATOR == null;
			case 4 :
				return this.CTCV_CONV_ID == null;
			case 5 :
				return this.TITLE_CODE == null;
			case 6 :
				return this.LANGUAGE_CODE == null;
			case 7 :
				return this.TITLE_DESCRIPTION == null;
			// Positions outside 0 to 7 cannot come from _ranks, so this branch only completes the
			// switch.
			default :
				return false;
		}
	}

	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		// Rejects ranks outside the array before indexing and reports the attribute name through
		// message 42. A rank in range is translated to its column position.
		if (rank < 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
}
