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
 * Row holder for TBCATEGORY_CHANNEL. Every per-column method turns an attribute into a column
 * position through checkRank, then switches on that position.
 */
public class TBCATEGORY_CHANNEL extends OmsAbstractIntermediate implements JdbcIntermediate {
	/**
	 * Indexed by the attribute's own rank and holding the matching position in _cols. It is filled
	 * once in the static block and never changed afterwards.
	 */
	private static final int[] _ranks;
	/**
	 * The case numbers in setAttribute, setParameter and isNull are positions in this array.
	 * Reordering or inserting a column means renumbering every switch. Names must equal the field
	 * names exactly, case included.
	 */
	private static final String[] _cols = {"CHANNEL_CODE","CATEGORY_ID","CTDB_CRE_DATETIME","CTDB_UPD_DATETIME","CTCV_CONV_ID","CTDB_LAST_UPDATOR"};
	private static final int _dependencyOrder = 0;
	/**
	 * Zero means no load time yet, and getLoadTime refuses to return it.
	 */
	private long _loadTime = 0;

	private String CHANNEL_CODE;
	private String CATEGORY_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private Timestamp CTDB_UPD_DATETIME;
	private String CTCV_CONV_ID;
	private String CTDB_LAST_UPDATOR;

	static {
		// ranking all attributes based on tables columns order
		Attribute[] atrs = Attribute.getAttributes(TBCATEGORY_CHANNEL.class);
		_ranks = new int[atrs.length];
		for (int i=0 ; i < atrs.length ; i++) {
			// Ranks must run from 0 to atrs.length - 1 because they index _ranks directly. A
			// larger rank makes class loading fail with ArrayIndexOutOfBoundsException.
			int origRank = atrs[i].getRank(); 
			// -1 marks the slot as unmatched until the name search below finds a column.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j=0; j < _cols.length ; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			} // inner for
			// An attribute with no column of the same name stops class initialization. Every
			// attribute returned by getAttributes needs an entry in _cols.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		} // outer for
	}

	/**
	* Get the CHANNEL_CODE property
	* @return String
	*/
	public String getCHANNEL_CODE() {return CHANNEL_CODE;}
	/**
	* Get the CATEGORY_ID property
	* @return String
	*/
	public String getCATEGORY_ID() {return CATEGORY_ID;}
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
	* Set the CHANNEL_CODE property
	* @param String
	*/
	public void setCHANNEL_CODE(String val) {CHANNEL_CODE = val;}
	/**
	* Set the CATEGORY_ID property
	* @param String
	*/
	public void setCATEGORY_ID(String val) {CATEGORY_ID = val;}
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
	* Get the load time property
	* @return long load time
	 * @throws EpiIllegalArgumentException - if load time was not set yet
	*/
	public long getLoadTime() {if (_loadTime > 0) return _loadTime;
		// Reached until a positive value has been stored by setLoadTime.
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	* Set (and implicitly update) the intermediate load time
	* @param long load time to set the intermediate to 
	* @return boolean indicating if it updateing the loadTime
	*/
	public boolean setLoadTime(long loadTime) {
		// Load time only moves forward. From 100, setLoadTime(90) or setLoadTime(100) returns
		// false and keeps 100, while setLoadTime(120) stores 120 and returns true. Zero or
		// negative values are never stored.
		if (_loadTime < loadTime) {
			_loadTime = loadTime; return true;
		}
		return false;
	}

	/**
	* Return table name this intermediatae is associated with
	* @return String
	*/
	public String getTableName() {return "TBCATEGORY_CHANNEL";}

	/**
	* Return column name of the given attribute
	* @param Attribute to return its column name
	* @return String name of DB column this attribute maps to
	*/
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		// rank is already the _cols position here, not the attribute's own rank.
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
		// The caller chooses index. This only picks which field receives the value found at that
		// 1-based position.
		switch(rank) {
			case 0: CHANNEL_CODE = rs.getString(index);
				if (rs.wasNull()) CHANNEL_CODE = null; // is null
				break;
			case 1: CATEGORY_ID = rs.getString(index);
				if (rs.wasNull()) CATEGORY_ID = null; // is null
				break;
			case 2: CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) CTDB_CRE_DATETIME = null; // is null
				break;
			case 3: CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull()) CTDB_UPD_DATETIME = null; // is null
				break;
			case 4: CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull()) CTCV_CONV_ID = null; // is null
				break;
			case 5: CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull()) CTDB_LAST_UPDATOR = null; // is null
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
			// A null field is bound with setNull and the column's SQL type instead of going
			// through setString.
			case 0: // CHANNEL_CODE
				// type of java.lang.String
				if (CHANNEL_CODE == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else 
					pstmt.setString(index, CHANNEL_CODE);
				break;
			case 1: // CATEGORY_ID
				// type of java.lang.String
				if (CATEGORY_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else 
					pstmt.setString(index, CATEGORY_ID);
				break;
			case 2: // CTDB_CRE_DATETIME
				// type of java.sql.Timestamp
				if (CTDB_CRE_DATETIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else 
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				break;
			case 3: // CTDB_UPD_DATETIME
				// type of java.sql.Timestamp
				if (CTDB_UPD_DATETIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else 
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				break;
			case 4: // CTCV_CONV_ID
				// type of java.lang.String
				if (CTCV_CONV_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else 
					pstmt.setString(index, CTCV_CONV_ID);
				break;
			case 5: // CTDB_LAST_UPDATOR
				// type of java.lang.String
				if (CTDB_LAST_UPDATOR == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else 
					pstmt.setString(index, CTDB_LAST_UPDATOR);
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
		switch(rank) {
			case 0: // CHANNEL_CODE
				return CHANNEL_CODE == null;
			case 1: // CATEGORY_ID
				return CATEGORY_ID == null;
			case 2: // CTDB_CRE_DATETIME
				return CTDB_CRE_DATETIME == null;
			case 3: // CTDB_UPD_DATETIME
				return CTDB_UPD_DATETIME == null;
			case 4: // CTCV_CONV_ID
				return CTCV_CONV_ID == null;
			case 5: // CTDB_LAST_UPDATOR
				return CTDB_LAST_UPDATOR == null;
		} // switch
		// Reached only for a column position with no case above, and positions 0 to 5 all have
		// one.
		return false;
	} 

	/**
	 * Translates an attribute rank into its _cols position. A rank outside _ranks throws
	 * EpiIllegalArgumentException before any field is read or written.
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
