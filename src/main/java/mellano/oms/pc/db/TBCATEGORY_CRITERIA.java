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
 * Row holder for TBCATEGORY_CRITERIA. The per-column methods dispatch on the column position that
 * checkRank derives from an attribute's rank.
 */
public class TBCATEGORY_CRITERIA extends OmsAbstractIntermediate implements JdbcIntermediate {
	/**
	 * Maps attribute rank to position in _cols. It is written only by the static block.
	 */
	private static final int[] _ranks;
	/**
	 * Switch cases follow this order, so CATEGORY_ID is case 5 here, and the two Timestamp columns
	 * are cases 1 and 2. Moving a name means renumbering setAttribute, setParameter and isNull
	 * together. Each name must match a field name exactly.
	 */
	private static final String[] _cols = {"CATEGORY_CRITERION_ID","CTDB_CRE_DATETIME","CTDB_UPD_DATETIME","CTCV_CONV_ID","CTDB_LAST_UPDATOR","CATEGORY_ID","CRITERION_ID","VALUE_CODE"};
	private static final int _dependencyOrder = 0;
	/**
	 * Stays 0 until setLoadTime gets a positive value, and getLoadTime throws while it is 0.
	 */
	private long _loadTime = 0;

	private String CATEGORY_CRITERION_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private Timestamp CTDB_UPD_DATETIME;
	private String CTCV_CONV_ID;
	private String CTDB_LAST_UPDATOR;
	private String CATEGORY_ID;
	private String CRITERION_ID;
	private String VALUE_CODE;

	static {
		// ranking all attributes based on tables columns order
		Attribute[] atrs = Attribute.getAttributes(TBCATEGORY_CRITERIA.class);
		_ranks = new int[atrs.length];
		for (int i=0 ; i < atrs.length ; i++) {
			// The rank is used directly as an index, so ranks must cover 0 to atrs.length - 1 with
			// no gaps. Otherwise class loading fails on this line.
			int origRank = atrs[i].getRank(); 
			// -1 stands for "no column matched" until the loop below overwrites it.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j=0; j < _cols.length ; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			} // inner for
			// An attribute without a column of the same name makes the class unusable.
			// Initialization throws EpiIllegalStateException and the class never loads.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		} // outer for
	}

	/**
	* Get the CATEGORY_CRITERION_ID property
	* @return String
	*/
	public String getCATEGORY_CRITERION_ID() {return CATEGORY_CRITERION_ID;}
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
	* Get the CRITERION_ID property
	* @return String
	*/
	public String getCRITERION_ID() {return CRITERION_ID;}
	/**
	* Get the VALUE_CODE property
	* @return String
	*/
	public String getVALUE_CODE() {return VALUE_CODE;}

	/**
	* Set the CATEGORY_CRITERION_ID property
	* @param String
	*/
	public void setCATEGORY_CRITERION_ID(String val) {CATEGORY_CRITERION_ID = val;}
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
	* Set the CRITERION_ID property
	* @param String
	*/
	public void setCRITERION_ID(String val) {CRITERION_ID = val;}
	/**
	* Set the VALUE_CODE property
	* @param String
	*/
	public void setVALUE_CODE(String val) {VALUE_CODE = val;}

	/**
	* Get the load time property
	* @return long load time
	 * @throws EpiIllegalArgumentException - if load time was not set yet
	*/
	public long getLoadTime() {if (_loadTime > 0) return _loadTime;
		// Thrown whenever no positive load time has been accepted yet.
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	* Set (and implicitly update) the intermediate load time
	* @param long load time to set the intermediate to 
	* @return boolean indicating if it updateing the loadTime
	*/
	public boolean setLoadTime(long loadTime) {
		// Only a strictly later time is stored. From 200, setLoadTime(150) returns false and keeps
		// 200, while setLoadTime(300) stores 300 and returns true.
		if (_loadTime < loadTime) {
			_loadTime = loadTime; return true;
		}
		return false;
	}

	/**
	* Return table name this intermediatae is associated with
	* @return String
	*/
	public String getTableName() {return "TBCATEGORY_CRITERIA";}

	/**
	* Return column name of the given attribute
	* @param Attribute to return its column name
	* @return String name of DB column this attribute maps to
	*/
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		// checkRank already returned the _cols position, so no second lookup through _ranks is
		// needed.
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
		// Only the field chosen by the attribute changes. The value is read from the caller's
		// 1-based index, which need not equal the column position.
		switch(rank) {
			case 0: CATEGORY_CRITERION_ID = rs.getString(index);
				if (rs.wasNull()) CATEGORY_CRITERION_ID = null; // is null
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
			case 6: CRITERION_ID = rs.getString(index);
				if (rs.wasNull()) CRITERION_ID = null; // is null
				break;
			case 7: VALUE_CODE = rs.getString(index);
				if (rs.wasNull()) VALUE_CODE = null; // is null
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
			// A null field is sent with setNull and an explicit SQL type (VARCHAR or TIMESTAMP)
			// rather than passed to setString or setTimestamp.
			case 0: // CATEGORY_CRITERION_ID
				// type of java.lang.String
				if (CATEGORY_CRITERION_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else 
					pstmt.setString(index, CATEGORY_CRITERION_ID);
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
			case 6: // CRITERION_ID
				// type of java.lang.String
				if (CRITERION_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else 
					pstmt.setString(index, CRITERION_ID);
				break;
			case 7: // VALUE_CODE
				// type of java.lang.String
				if (VALUE_CODE == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else 
					pstmt.setString(index, VALUE_CODE);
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
		// Each position 0 to 7 returns the null state of its own field.
		switch(rank) {
			case 0: // CATEGORY_CRITERION_ID
				return CATEGORY_CRITERION_ID == null;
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
			case 6: // CRITERION_ID
				return CRITERION_ID == null;
			case 7: // VALUE_CODE
				return VALUE_CODE == null;
		} // switch
		// Reached only for a column position with no case above, and all eight positions have one.
		return false;
	} 

	/**
	 * Converts an attribute rank to its _cols position. Ranks outside _ranks throw
	 * EpiIllegalArgumentException, so no switch ever sees an unmapped value.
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
