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

/**
 * Row holder for TBCATEGORY_FEATURES. Column access goes through checkRank and a switch on the
 * column position.
 */
public class TBCATEGORY_FEATURES extends OmsAbstractIntermediate implements JdbcIntermediate {
	/**
	 * Attribute rank to _cols position, filled once by the static block.
	 */
	private static final int[] _ranks;
	/**
	 * The seven positions here are the case numbers, 0 to 6, of every switch below. FEATURE_ID is
	 * 6 and the Timestamp columns are 1 and 2. Changing this order requires renumbering all three
	 * switches, and names must equal field names exactly.
	 */
	private static final String[] _cols = {"CATEGORY_FEATURE_ID","CTDB_CRE_DATETIME","CTDB_UPD_DATETIME","CTCV_CONV_ID","CTDB_LAST_UPDATOR","CATEGORY_ID","FEATURE_ID"};
	private static final int _dependencyOrder = 0;
	/**
	 * 0 means no load time recorded, and getLoadTime throws in that state.
	 */
	private long _loadTime = 0;

	private String CATEGORY_FEATURE_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private Timestamp CTDB_UPD_DATETIME;
	private String CTCV_CONV_ID;
	private String CTDB_LAST_UPDATOR;
	private String CATEGORY_ID;
	private String FEATURE_ID;

	static {
		// ranking all attributes based on tables columns order
		Attribute[] atrs = Attribute.getAttributes(TBCATEGORY_FEATURES.class);
		_ranks = new int[atrs.length];
		for (int i=0 ; i < atrs.length ; i++) {
			// Ranks index _ranks directly and must lie in 0 to atrs.length - 1. A rank outside
			// that range aborts class initialization.
			int origRank = atrs[i].getRank(); 
			// -1 flags the attribute as unmatched until a column with its name is found.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j=0; j < _cols.length ; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			} // inner for
			// A field name missing from _cols throws EpiIllegalStateException here, and the class
			// cannot be loaded at all.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		} // outer for
	}

	/**
	* Get the CATEGORY_FEATURE_ID property
	* @return String
	*/
	public String getCATEGORY_FEATURE_ID() {return CATEGORY_FEATURE_ID;}
	/**
	* Get the CTDB_CRE_DATETIME property
	* @return Timestamp
	*/
	public Timestamp getCTDB_CRE_DATETIME() {return CTDB_CRE_DATETIME;}
	/**
	* Get the CTDB_UPD_DATETIME property
	* @return Timestamp
	*/
	public Timestamp getCTDB_UPD_DATETIME() {return CTDB_UPD_DATETIME;}
	/**
	* Get the CTCV_CONV_ID property
	* @return String
	*/
	public String getCTCV_CONV_ID() {return CTCV_CONV_ID;}
	/**
	* Get the CTDB_LAST_UPDATOR property
	* @return String
	*/
	public String getCTDB_LAST_UPDATOR() {return CTDB_LAST_UPDATOR;}
	/**
	* Get the CATEGORY_ID property
	* @return String
	*/
	public String getCATEGORY_ID() {return CATEGORY_ID;}
	/**
	* Get the FEATURE_ID property
	* @return String
	*/
	public String getFEATURE_ID() {return FEATURE_ID;}

	/**
	* Set the CATEGORY_FEATURE_ID property
	* @param String
	*/
	public void setCATEGORY_FEATURE_ID(String val) {CATEGORY_FEATURE_ID = val;}
	/**
	* Set the CTDB_CRE_DATETIME property
	* @param Timestamp
	*/
	public void setCTDB_CRE_DATETIME(Timestamp val) {CTDB_CRE_DATETIME = val;}
	/**
	* Set the CTDB_UPD_DATETIME property
	* @param Timestamp
	*/
	public void setCTDB_UPD_DATETIME(Timestamp val) {CTDB_UPD_DATETIME = val;}
	/**
	* Set the CTCV_CONV_ID property
	* @param String
	*/
	public void setCTCV_CONV_ID(String val) {CTCV_CONV_ID = val;}
	/**
	* Set the CTDB_LAST_UPDATOR property
	* @param String
	*/
	public void setCTDB_LAST_UPDATOR(String val) {CTDB_LAST_UPDATOR = val;}
	/**
	* Set the CATEGORY_ID property
	* @param String
	*/
	public void setCATEGORY_ID(String val) {CATEGORY_ID = val;}
	/**
	* Set the FEATURE_ID property
	* @param String
	*/
	public void setFEATURE_ID(String val) {FEATURE_ID = val;}

	/**
	* Get the load time property
	* @return long load time
	 * @throws EpiIllegalArgumentException - if load time was not set yet
	*/
	public long getLoadTime() {if (_loadTime > 0) return _loadTime;
		// Thrown until some positive load time has been stored.
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	* Set (and implicitly update) the intermediate load time
	* @param long load time to set the intermediate to 
	* @return boolean indicating if it updateing the loadTime
	*/
	public boolean setLoadTime(long loadTime) {
		// Stores only a larger time. From 50, setLoadTime(50) returns false, while setLoadTime(75)
		// stores 75 and returns true. Because the start is 0, no zero or negative time is ever
		// kept.
		if (_loadTime < loadTime) {
			_loadTime = loadTime; return true;
		}
		return false;
	}

	/**
	* Return table name this intermediatae is associated with
	* @return String
	*/
	public String getTableName() {return "TBCATEGORY_FEATURES";}

	/**
	* Return column name of the given attribute
	* @param Attribute to return its column name
	* @return String name of DB column this attribute maps to
	*/
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		// The value from checkRank is the _cols position itself.
		return _cols[rank];
	} 

	/**
	* Return table dependency order.
	 * @return int dependency order  value
	*/
	public int getDependencyOrder() {return _dependencyOrder;}

	/**
	* set the given attribute from a JDBC Result Set
	* set the value of the given attribute using the result set current value
	* @param ResultSet result set to get value from
	* @param int index to use for JDBC result set. the first attribute should get index one.
	* 		, second should get two, etc.
	* @param Attribute to update its value
	 * @throws SQLException - for any DB related problem such as bad index
	*/
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		// Sets just the field for this attribute from the caller's 1-based index. Other fields
		// keep their values.
		switch(rank) {
			case 0: CATEGORY_FEATURE_ID = rs.getString(index);
				if (rs.wasNull()) CATEGORY_FEATURE_ID = null; // is null
				break;
			case 1: CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) CTDB_CRE_DATETIME = null; // is null
				break;
			case 2: CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) CTDB_UPD_DATETIME = null; // is null
				break;
			case 3: CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull()) CTCV_CONV_ID = null; // is null
				break;
			case 4: CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull()) CTDB_LAST_UPDATOR = null; // is null
				break;
			case 5: CATEGORY_ID = rs.getString(index);
				if (rs.wasNull()) CATEGORY_ID = null; // is null
				break;
			case 6: FEATURE_ID = rs.getString(index);
				if (rs.wasNull()) FEATURE_ID = null; // is null
				break;
		} // switch
	} 

	/**
	* set the given attribute of a JDBC Prepared Statement
	* get the current value of the given attribute and put in the prepared statement at the given index. 
	* @param PreparedStatement statement to put the value into 
	* @param int index to use for JDBC statement. the first attribute should get index one.
	* 		, second should get two, etc.
	* @param Attribute to get its value
	 * @throws SQLException - for any DB related problem such as bad index
	*/
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch(rank) {
			// Null fields go through setNull with the column's SQL type. Non-null values use the
			// setter matching the field's Java type.
			case 0: // CATEGORY_FEATURE_ID
				// type of java.lang.String
				if (CATEGORY_FEATURE_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else 
					pstmt.setString(index, CATEGORY_FEATURE_ID);
				break;
			case 1: // CTDB_CRE_DATETIME
				// type of java.sql.Timestamp
				if (CTDB_CRE_DATETIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else 
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				break;
			case 2: // CTDB_UPD_DATETIME
				// type of java.sql.Timestamp
				if (CTDB_UPD_DATETIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else 
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				break;
			case 3: // CTCV_CONV_ID
				// type of java.lang.String
				if (CTCV_CONV_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else 
					pstmt.setString(index, CTCV_CONV_ID);
				break;
			case 4: // CTDB_LAST_UPDATOR
				// type of java.lang.String
				if (CTDB_LAST_UPDATOR == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else 
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				break;
			case 5: // CATEGORY_ID
				// type of java.lang.String
				if (CATEGORY_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else 
					pstmt.setString(index, CATEGORY_ID);
				break;
			case 6: // FEATURE_ID
				// type of java.lang.String
				if (FEATURE_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else 
					pstmt.setString(index, FEATURE_ID);
				break;
		} // switch
	} 

	/**
	* Check if given attribute is NULL
	* @param Attribute to check for
	 * @return boolean - false if attribute has non-null value associated.</p>
	*/
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		// Every position 0 to 6 answers with its own field's null state.
		switch(rank) {
			case 0: // CATEGORY_FEATURE_ID
				return CATEGORY_FEATURE_ID == null;
			case 1: // CTDB_CRE_DATETIME
				return CTDB_CRE_DATETIME == null;
			case 2: // CTDB_UPD_DATETIME
				return CTDB_UPD_DATETIME == null;
			case 3: // CTCV_CONV_ID
				return CTCV_CONV_ID == null;
			case 4: // CTDB_LAST_UPDATOR
				return CTDB_LAST_UPDATOR == null;
			case 5: // CATEGORY_ID
				return CATEGORY_ID == null;
			case 6: // FEATURE_ID
				return FEATURE_ID == null;
		} // switch
		// Reached only for a column position with no case above, and positions 0 to 6 all have
		// one.
		return false;
	} 

	/**
	 * Rank to _cols position. An out-of-range rank throws EpiIllegalArgumentException before any
	 * field is accessed.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if ((rank < 0) || (rank >= _ranks.length)) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
}
