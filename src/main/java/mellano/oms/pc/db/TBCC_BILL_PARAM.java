/*
 * Maps one row of the TBCC_BILL_PARAM table onto eleven private fields and copies values between
 * them and JDBC result sets and prepared statements. A static block run at class load records, for
 * each reflected attribute rank, the position of the matching name in the column list. checkRank
 * hands that position to getColumnName, setAttribute, setParameter and isNull, whose switch cases
 * follow the list's order. PCVERSION_ID is the only Integer field, so its read and bind paths
 * handle null differently from the String and Timestamp fields. The load time can only grow and
 * must be positive before it is read.
 */
package mellano.oms.pc.db;

import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

public class TBCC_BILL_PARAM extends OmsAbstractIntermediate implements mellano.epi.datamanager.jdbc.JdbcIntermediate {

	/**
	 * Holds, at each attribute's rank, the position of that attribute's column in _cols; written
	 * only in the static block and read only by checkRank.
	 */
	private static final int[] _ranks;
	/**
	 * Eleven names whose order fixes cases 0 to 10 in setAttribute, setParameter and isNull;
	 * moving one entry means renumbering those cases too. Every attribute name must appear here.
	 */
	private static final String[] _cols = {
		"CID",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"EFFECTIVE_DATE",
		"EXPIRATION_DATE",
		"PARAM_ID",
		"PARAM_NAME",
		"PCVERSION_ID",
		"POSITION",
	};

	/**
	 * A constant 0 shared by all instances and returned by getDependencyOrder.
	 */
	private static final int _dependencyOrder = 0;

	/**
	 * Starts at 0, which getLoadTime treats as not yet set; only setLoadTime changes it, and only
	 * upward.
	 */
	private long _loadTime = 0;

	static {
		// Ranks serve as indexes into an array sized by the attribute count, so each rank must lie
		// between 0 and the count minus one.
		Attribute[] atrs = Attribute.getAttributes(TBCC_BILL_PARAM.class);
		_ranks = new int[atrs.length];

		for (int i = 0; i < atrs.length; ++i) {
			int origRank = atrs[i].getRank();
			// -1 marks the slot as unmatched until a column name equal to the attribute name is
			// found.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j = 0; j < _cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					// For example, PCVERSION_ID matches _cols[9], so its slot holds 9 and
					// setAttribute reads it in case 9 with getInt.
					_ranks[origRank] = j;
					break;
				}
			}
			// An unmatched attribute aborts class initialization with an EpiIllegalStateException
			// naming the declaring class and the attribute.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54,
					atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	private String CID;
	public String getCID(){ return CID;}
	
	private String CTCV_CONV_ID;
	public String getCTCV_CONV_ID(){ return CTCV_CONV_ID;}
	
	private java.sql.Timestamp CTDB_CRE_DATETIME;
	public java.sql.Timestamp getCTDB_CRE_DATETIME(){ return CTDB_CRE_DATETIME;}
	
	private String CTDB_LAST_UPDATOR;
	public String getCTDB_LAST_UPDATOR(){ return CTDB_LAST_UPDATOR;}
	
	private java.sql.Timestamp CTDB_UPD_DATETIME;
	public java.sql.Timestamp getCTDB_UPD_DATETIME(){ return CTDB_UPD_DATETIME;}
	
	private java.sql.Timestamp EFFECTIVE_DATE;
	public java.sql.Timestamp getEFFECTIVE_DATE(){ return EFFECTIVE_DATE;}
	
	private java.sql.Timestamp EXPIRATION_DATE;
	public java.sql.Timestamp getEXPIRATION_DATE(){ return EXPIRATION_DATE;}
	
	private String PARAM_ID;
	public String getPARAM_ID(){ return PARAM_ID;}
	
	private String PARAM_NAME;
	public String getPARAM_NAME(){ return PARAM_NAME;}
	
	private java.lang.Integer PCVERSION_ID;
	public java.lang.Integer getPCVERSION_ID(){ return PCVERSION_ID;}
	
	private String POSITION;
	public String getPOSITION(){ return POSITION;}
	
	
	public void setCID(String val){ CID = val;}
	
	public void setCTCV_CONV_ID(String val){ CTCV_CONV_ID = val;}
	
	public void setCTDB_CRE_DATETIME(java.sql.Timestamp val){ CTDB_CRE_DATETIME = val;}
	
	public void setCTDB_LAST_UPDATOR(String val){ CTDB_LAST_UPDATOR = val;}
	
	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val){ CTDB_UPD_DATETIME = val;}
	
	public void setEFFECTIVE_DATE(java.sql.Timestamp val){ EFFECTIVE_DATE = val;}
	
	public void setEXPIRATION_DATE(java.sql.Timestamp val){ EXPIRATION_DATE = val;}
	
	public void setPARAM_ID(String val){ PARAM_ID = val;}
	
	public void setPARAM_NAME(String val){ PARAM_NAME = val;}
	
	public void setPCVERSION_ID(java.lang.Integer val){ PCVERSION_ID = val;}
	
	public void setPOSITION(String val){ POSITION = val;}
	

	/**
	 * Throws an EpiIllegalArgumentException with a Msg.def text until setLoadTime has stored a
	 * positive value.
	 */
	public long getLoadTime() {
		if (_loadTime > 0)
			return _loadTime;
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Replaces the stored time only with a strictly larger one. With 1000 stored, calling with
	 * 1000 returns false and keeps it, while 1001 stores it and returns true.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	public java.lang.String getTableName() {
        return "TBCC_BILL_PARAM";
    }

	/**
	 * Resolves the attribute through checkRank and returns the _cols entry at that position, so an
	 * out-of-range rank throws instead of returning a name.
	 */
	public java.lang.String getColumnName(mellano.epi.reflect.Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	/**
	 * Reads column number index of the current row into the field chosen by the attribute's column
	 * position. The getter used depends on the field's type: getString, getTimestamp or getInt.
	 */
	public void setAttribute(java.sql.ResultSet rs, int index, mellano.epi.reflect.Attribute atr)
		throws java.sql.SQLException {

		int rank = checkRank(atr);

		switch (rank) {
			case 0:
                CID = rs.getString(index);
                if (rs.wasNull()) CID = null;
                break;
			case 1:
                CTCV_CONV_ID = rs.getString(index);
                if (rs.wasNull()) CTCV_CONV_ID = null;
                break;
			case 2:
                CTDB_CRE_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) CTDB_CRE_DATETIME = null;
                break;
			case 3:
                CTDB_LAST_UPDATOR = rs.getString(index);
                if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
                break;
			case 4:
                CTDB_UPD_DATETIME = rs.getTimestamp(index);
                if (rs.wasNull()) CTDB_UPD_DATETIME = null;
                break;
			case 5:
                EFFECTIVE_DATE = rs.getTimestamp(index);
                if (rs.wasNull()) EFFECTIVE_DATE = null;
                break;
			case 6:
                EXPIRATION_DATE = rs.getTimestamp(index);
                if (rs.wasNull()) EXPIRATION_DATE = null;
                break;
			case 7:
                PARAM_ID = rs.getString(index);
                if (rs.wasNull()) PARAM_ID = null;
                break;
			case 8:
                PARAM_NAME = rs.getString(index);
                if (rs.wasNull()) PARAM_NAME = null;
                break;
			case 9:
                {int pcVersionValue = rs.getInt(index);
                if (rs.wasNull())  PCVERSION_ID = null;
                else  PCVERSION_ID = pcVersionValue;
                }   
                break;
			case 10:
                POSITION = rs.getString(index);
                if (rs.wasNull()) POSITION = null;
                break;
		}
	}

	/**
	 * Binds the chosen field to placeholder index, sending a typed SQL NULL when the field is
	 * null.
	 */
	public void setParameter(java.sql.PreparedStatement pstmt, int index, mellano.epi.reflect.Attribute atr)
		throws java.sql.SQLException {
		int rank = checkRank(atr);

		switch (rank) {
			case 0:
                if(CID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
					pstmt.setString(index,CID);
                }
                break;

			case 1:
                if(CTCV_CONV_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
					pstmt.setString(index,CTCV_CONV_ID);
                }
                break;

			case 2:
                if(CTDB_CRE_DATETIME == null) {
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
					pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
                }
                break;

			case 3:
                if(CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
					pstmt.setString(index,CTDB_LAST_UPDATOR);
                }
                break;

			case 4:
                if(CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
					pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
                }
                break;

			case 5:
                if(EFFECTIVE_DATE == null) {
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
					pstmt.setTimestamp(index,EFFECTIVE_DATE);
                }
                break;

			case 6:
                if(EXPIRATION_DATE == null) {
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
					pstmt.setTimestamp(index,EXPIRATION_DATE);
                }
                break;

			case 7:
                if(PARAM_ID == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
					pstmt.setString(index,PARAM_ID);
                }
                break;

			case 8:
                if(PARAM_NAME == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
					pstmt.setString(index,PARAM_NAME);
                }
                break;

			case 9:
                // The null test must come first because setInt takes an int: the Integer is
                // unboxed, and a null Integer would throw a NullPointerException. A null field is
                // bound as an INTEGER NULL instead.
                if(PCVERSION_ID == null) {
					pstmt.setNull(index, java.sql.Types.INTEGER);
                } else {
					pstmt.setInt(index,PCVERSION_ID);
                }
                break;

			case 10:
                if(POSITION == null) {
					pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
					pstmt.setString(index,POSITION);
                }
                break;
		}
	}

	/**
	 * Picks the field by the same column position as the other accessors; a position with no case
	 * gives false.
	 */
	public boolean isNull(mellano.epi.reflect.Attribute atr){
		int rank = checkRank(atr);

		switch (rank){
			case 0:
                return CID == null;
			case 1:
                return CTCV_CONV_ID == null;
			case 2:
                return CTDB_CRE_DATETIME == null;
			case 3:
                return CTDB_LAST_UPDATOR == null;
			case 4:
                return CTDB_UPD_DATETIME == null;
			case 5:
                return EFFECTIVE_DATE == null;
			case 6:
                return EXPIRATION_DATE == null;
			case 7:
                return PARAM_ID == null;
			case 8:
                return PARAM_NAME == null;
			case 9:
                return PCVERSION_ID == null;
			case 10:
                return POSITION == null;
		}
		return false;
	}


	/**
	 * Throws an EpiIllegalArgumentException carrying the attribute name when its rank falls
	 * outside _ranks. Otherwise it returns the stored column position, which is the index every
	 * switch and getColumnName use.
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
