/*
 * Maps one row of the TBCATEGORY_TO_CATEGORY table onto ten private fields and copies values
 * between them and JDBC objects. At class load, a static block pairs each reflected attribute's
 * rank with the position of the same-named entry in the column list. checkRank turns an attribute
 * into that position for getColumnName, setAttribute, setParameter and isNull, whose switch cases
 * follow the list's order. setAttribute fills a field from a ResultSet column, setParameter binds
 * a field to a PreparedStatement placeholder, and isNull reports whether a field is empty. A
 * separate load time can only grow and must be positive before it is read.
 */
package mellano.oms.pc.db;

import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

public class TBCATEGORY_TO_CATEGORY extends OmsAbstractIntermediate implements mellano.epi.datamanager.jdbc.JdbcIntermediate {

	/**
	 * Indexed by an attribute's rank and holding the position of its column in _cols; filled once
	 * by the static block and read only through checkRank.
	 */
	private static final int[] _ranks;
	/**
	 * The case numbers in setAttribute, setParameter and isNull follow this order, so inserting or
	 * reordering an entry shifts every case after it. Each attribute name must appear here exactly
	 * as spelled, or class loading fails.
	 */
	private static final String[] _cols = {
		"CATEGORY_ID",
		"CATEGORY_RELATION_EXTERNAL_ID",
		"CATEGORY_RELATION_ID",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"PARENT_ID",
		"PREVIOUS_RELATION_ID",
		"ROOT_ID",
	};

	/**
	 * The same value, 0, for every instance, returned unchanged by getDependencyOrder.
	 */
	private static final int _dependencyOrder = 0;

	/**
	 * Zero means no load time has been recorded yet; setLoadTime only ever raises it, and
	 * getLoadTime refuses to return it while it is not positive.
	 */
	private long _loadTime = 0;

	static {
		// The array is sized by the attribute count but indexed by each attribute's rank, so ranks
		// are expected to run from 0 to one less than that count.
		Attribute[] atrs = Attribute.getAttributes(TBCATEGORY_TO_CATEGORY.class);
		_ranks = new int[atrs.length];

		for (int i = 0; i < atrs.length; ++i) {
			int origRank = atrs[i].getRank();
			// Marks the slot as unmatched before the search; if no column name matches, the -1
			// survives and triggers the exception below.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					// For example, the attribute named PARENT_ID matches _cols[7], so its rank
					// slot holds 7 and setAttribute later takes case 7 for it.
					_ranks[origRank] = j;
					break;
				}
			}
			// Throwing here stops the class from initializing, so an attribute without a column
			// shows up on first use of the class rather than as a value that is silently skipped.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54,
					atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	private String CATEGORY_ID;
	public String getCATEGORY_ID(){ return CATEGORY_ID;}
	
	private String CATEGORY_RELATION_EXTERNAL_ID;
	public String getCATEGORY_RELATION_EXTERNAL_ID(){ return CATEGORY_RELATION_EXTERNAL_ID;}
	
	private String CATEGORY_RELATION_ID;
	public String getCATEGORY_RELATION_ID(){ return CATEGORY_RELATION_ID;}
	
	private String CTCV_CONV_ID;
	public String getCTCV_CONV_ID(){ return CTCV_CONV_ID;}
	
	private java.sql.Timestamp CTDB_CRE_DATETIME;
	public java.sql.Timestamp getCTDB_CRE_DATETIME(){ return CTDB_CRE_DATETIME;}
	
	private String CTDB_LAST_UPDATOR;
	public String getCTDB_LAST_UPDATOR(){ return CTDB_LAST_UPDATOR;}
	
	private java.sql.Timestamp CTDB_UPD_DATETIME;
	public java.sql.Timestamp getCTDB_UPD_DATETIME(){ return CTDB_UPD_DATETIME;}
	
	private String PARENT_ID;
	public String getPARENT_ID(){ return PARENT_ID;}
	
	private String PREVIOUS_RELATION_ID;
	public String getPREVIOUS_RELATION_ID(){ return PREVIOUS_RELATION_ID;}
	
	private String ROOT_ID;
	public String getROOT_ID(){ return ROOT_ID;}
	
	
	public void setCATEGORY_ID(String val){ CATEGORY_ID = val;}
	
	public void setCATEGORY_RELATION_EXTERNAL_ID(String val){ CATEGORY_RELATION_EXTERNAL_ID = val;}
	
	public void setCATEGORY_RELATION_ID(String val){ CATEGORY_RELATION_ID = val;}
	
	public void setCTCV_CONV_ID(String val){ CTCV_CONV_ID = val;}
	
	public void setCTDB_CRE_DATETIME(java.sql.Timestamp val){ CTDB_CRE_DATETIME = val;}
	
	public void setCTDB_LAST_UPDATOR(String val){ CTDB_LAST_UPDATOR = val;}
	
	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val){ CTDB_UPD_DATETIME = val;}
	
	public void setPARENT_ID(String val){ PARENT_ID = val;}
	
	public void setPREVIOUS_RELATION_ID(String val){ PREVIOUS_RELATION_ID = val;}
	
	public void setROOT_ID(String val){ ROOT_ID = val;}
	

	/**
	 * Returns the recorded time only once it is positive; before any successful setLoadTime call
	 * it throws an EpiIllegalArgumentException whose text comes from Msg.def.
	 */
	public long getLoadTime() {
		if (_loadTime > 0)
			return _loadTime;
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Accepts only strictly larger values, returning whether it stored one. With 500 stored, 400
	 * and 500 both return false and leave it, while 600 replaces it and returns true. A zero or
	 * negative argument never replaces the initial 0.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public java.lang.String getTableName() {
        return "TBCATEGORY_TO_CATEGORY";
    }

	/**
	 * The name comes from _cols at the position checkRank finds, not from the attribute itself, so
	 * it matches the list entry that the static block paired with the attribute.
	 */
	public java.lang.String getColumnName(mellano.epi.reflect.Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	/**
	 * Copies column number index of the current ResultSet row into the field picked by the
	 * attribute's column position. The caller chooses index, so it must line up with the column
	 * order of the query that produced rs.
	 */
	public void setAttribute(java.sql.ResultSet rs, int index, mellano.epi.reflect.Attribute atr)
		throws java.sql.SQLException {

		int rank = checkRank(atr);

		switch (rank) {
			case 0:
                CATEGORY_ID = rs.getString(index);
                // wasNull reports on the last column read, so it has to follow the getter
                // directly; every case below uses the same read-then-check pattern.
                if (rs.wasNull()) CATEGORY_ID = null;
                break;
			case 1:
                CATEGORY_RELATION_EXTERNAL_ID = rs.getString(index);
                if (rs.wasNull()) CATEGORY_RELATION_EXTERNAL_ID = null;
                break;
			case 2:
                CATEGORY_RELATION_ID = rs.getString(index);
                if (rs.wasNull()) CATEGORY_RELATION_ID = null;
                break;
			case 3:
                CTCV_CONV_ID = rs.getString(index);
                if (rs.wasNull()) CTCV_CONV_ID = null;
                break;
			case 4:
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) CTDB_CRE_DATETIME = null;
                break;
			case 5:
                CTDB_LAST_UPDATOR = rs.getString(index);
                if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
                break;
			case 6:
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) CTDB_UPD_DATETIME = null;
                break;
			case 7:
                PARENT_ID = rs.getString(index);
                if (rs.wasNull()) PARENT_ID = null;
                break;
			case 8:
                PREVIOUS_RELATION_ID = rs.getString(index);
                if (rs.wasNull()) PREVIOUS_RELATION_ID = null;
                break;
			case 9:
                ROOT_ID = rs.getString(index);
                if (rs.wasNull()) ROOT_ID = null;
                break;
		}
	}

	/**
	 * Binds the field picked by the attribute's column position to placeholder index. A null field
	 * is sent as a typed SQL NULL instead of being passed to setString or setTimestamp.
	 */
	public void setParameter(java.sql.PreparedStatement pstmt, int index, mellano.epi.reflect.Attribute atr)
		throws java.sql.SQLException {
		int rank = checkRank(atr);

		switch (rank) {
			case 0:
                if(CATEGORY_ID == null) {
					// setNull needs an SQL type, chosen to match the field's Java type: VARCHAR
					// for the String fields and TIMESTAMP for the two Timestamp fields in cases 4
					// and 6.
					pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
					pstmt.setString(index,CATEGORY_ID);
                }
                break;

			case 1:
                if(CATEGORY_RELATION_EXTERNAL_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
					pstmt.setString(index,CATEGORY_RELATION_EXTERNAL_ID);
                }
                break;

			case 2:
                if(CATEGORY_RELATION_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
					pstmt.setString(index,CATEGORY_RELATION_ID);
                }
                break;

			case 3:
                if(CTCV_CONV_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
					pstmt.setString(index,CTCV_CONV_ID);
                }
                break;

			case 4:
                if(CTDB_CRE_DATETIME == null) {
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
					pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
                }
                break;

			case 5:
                if(CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
					pstmt.setString(index,CTDB_LAST_UPDATOR);
                }
                break;

			case 6:
                if(CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
					pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
                }
                break;

			case 7:
                if(PARENT_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
					pstmt.setString(index,PARENT_ID);
                }
                break;

			case 8:
                if(PREVIOUS_RELATION_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
					pstmt.setString(index,PREVIOUS_RELATION_ID);
                }
                break;

			case 9:
                if(ROOT_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
					pstmt.setString(index,ROOT_ID);
                }
                break;
		}
	}

	/**
	 * Uses the same column position as setAttribute and setParameter to pick the field; a position
	 * without a case falls through to false.
	 */
	public boolean isNull(mellano.epi.reflect.Attribute atr){
		int rank = checkRank(atr);

		switch (rank){
			case 0:
                return CATEGORY_ID == null;
			case 1:
                return CATEGORY_RELATION_EXTERNAL_ID == null;
			case 2:
                return CATEGORY_RELATION_ID == null;
			case 3:
                return CTCV_CONV_ID == null;
			case 4:
                return CTDB_CRE_DATETIME == null;
			case 5:
                return CTDB_LAST_UPDATOR == null;
			case 6:
                return CTDB_UPD_DATETIME == null;
			case 7:
                return PARENT_ID == null;
			case 8:
                return PREVIOUS_RELATION_ID == null;
			case 9:
                return ROOT_ID == null;
		}
		return false;
	}


	/**
	 * Rejects a rank outside the array with an EpiIllegalArgumentException built from the
	 * attribute name. Otherwise it returns the column position the static block stored for that
	 * rank. Every method here that takes an Attribute resolves it through this check.
	 */
	private int checkRank(mellano.epi.reflect.Attribute atr) {
		int rank = atr.getRank();
		if ((rank < 0) || (rank >= _ranks.length)) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}

}
