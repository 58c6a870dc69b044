package mellano.oms.bpaproxy.db;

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
 * This class represents a single row in the BPA_ALRM_INST_OMS table
 *
 */
public class BPA_ALRM_INST_OMS extends OmsAbstractIntermediate implements JdbcIntermediate {

	/**
	 * The column names are the order of the rank.
	 */
	private static final String[] _cols = {
		"CTCV_CONV_ID", 
		"CTDB_CRE_DATETIME", 
		"CTDB_LAST_UPDATOR", 
		"CTDB_UPD_DATETIME", 
		"DURATION_TYPE", 
		"ID"
		};

	/**
	 *	This array is so that when we get the column ranks, we know in what position they are
	 */
	private static final int[] _ranks;
	/**
	 * Zero is handed out unchanged by getDependencyOrder for every instance of this table.
	 */
	private static final int 		_dependencyOrder = 0;

	static {
		// Builds the map from each attribute's rank to that attribute's position in _cols, so
		// later lookups need no name search.
		Attribute[] atrs = Attribute.getAttributes(BPA_ALRM_INST_OMS.class);
		// The array has one slot per attribute, so ranks must run from 0 to the attribute count
		// minus one or the store below throws.
		_ranks = new int[atrs.length];

		for (int i=0; i<atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// Minus one marks the slot as unmatched until the name search below finds the column.
			_ranks[origRank] = -1;
			String atrName = atrs[i].getName();
			for (int j=0; j<_cols.length; j++) {
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					break;
				}
			}
			// Throwing here fails class loading, so a field with no matching column name stops the
			// class from being used at all.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}

		}
	}

	/**
	 * Zero means no load time yet; getLoadTime throws until setLoadTime stores a positive value.
	 */
	private long 		 _loadTime = 0;

	  /**
      * The CTCV_CONV_ID
      */
	private  String CTCV_CONV_ID;

	  /**
      * The CTDB_CRE_DATETIME
      */
	private Timestamp CTDB_CRE_DATETIME;

	  /**
      * The CTDB_LAST_UPDATOR
      */
	private  String CTDB_LAST_UPDATOR;

	  /**
      * The CTDB_UPD_DATETIME
      */
	private Timestamp CTDB_UPD_DATETIME;

	  /**
      * The DURATION_TYPE
      */
	private  String DURATION_TYPE;

	  /**
      * The ID
      */
	private  String ID;

	  /**
      * Returns The CTCV_CONV_ID of this BPA_ALRM_INST_OMS
      *
      * @return The CTCV_CONV_ID of this BPA_ALRM_INST_OMS
      */
	public String getCTCV_CONV_ID() {
		return CTCV_CONV_ID;
	}

	  /**
      * Returns The CTDB_CRE_DATETIME of this BPA_ALRM_INST_OMS
      *
      * @return The CTDB_CRE_DATETIME of this BPA_ALRM_INST_OMS
      */
	public Timestamp getCTDB_CRE_DATETIME() {
		return CTDB_CRE_DATETIME;
	}

	  /**
      * Returns The CTDB_LAST_UPDATOR of this BPA_ALRM_INST_OMS
      *
      * @return The CTDB_LAST_UPDATOR of this BPA_ALRM_INST_OMS
      */
	public String getCTDB_LAST_UPDATOR() {
		return CTDB_LAST_UPDATOR;
	}

	  /**
      * Returns The CTDB_UPD_DATETIME of this BPA_ALRM_INST_OMS
      *
      * @return The CTDB_UPD_DATETIME of this BPA_ALRM_INST_OMS
      */
	public Timestamp getCTDB_UPD_DATETIME() {
		return CTDB_UPD_DATETIME;
	}

	  /**
      * Returns The DURATION_TYPE of this BPA_ALRM_INST_OMS
      *
      * @return The DURATION_TYPE of this BPA_ALRM_INST_OMS
      */
	public String getDURATION_TYPE() {
		return DURATION_TYPE;
	}

	  /**
      * Returns The ID of this BPA_ALRM_INST_OMS
      *
      * @return The ID of this BPA_ALRM_INST_OMS
      */
	public String getID() {
		return ID;
	}

	  /**
      * Set The CTCV_CONV_ID of this BPA_ALRM_INST_OMS To val
      *
      * @param val The val to set CTCV_CONV_ID to
      */      
	public void setCTCV_CONV_ID(String val) {
		CTCV_CONV_ID = val;
	}

	  /**
      * Set The CTDB_CRE_DATETIME of this BPA_ALRM_INST_OMS To val
      *
      * @param val The val to set CTDB_CRE_DATETIME to
      */      
	public void setCTDB_CRE_DATETIME(Timestamp val) {
		CTDB_CRE_DATETIME = val;
	}

	  /**
      * Set The CTDB_LAST_UPDATOR of this BPA_ALRM_INST_OMS To val
      *
      * @param val The val to set CTDB_LAST_UPDATOR to
      */      
	public void setCTDB_LAST_UPDATOR(String val) {
		CTDB_LAST_UPDATOR = val;
	}

	  /**
      * Set The CTDB_UPD_DATETIME of this BPA_ALRM_INST_OMS To val
      *
      * @param val The val to set CTDB_UPD_DATETIME to
      */      
	public void setCTDB_UPD_DATETIME(Timestamp val) {
		CTDB_UPD_DATETIME = val;
	}

	  /**
      * Set The DURATION_TYPE of this BPA_ALRM_INST_OMS To val
      *
      * @param val The val to set DURATION_TYPE to
      */      
	public void setDURATION_TYPE(String val) {
		DURATION_TYPE = val;
	}

	  /**
      * Set The ID of this BPA_ALRM_INST_OMS To val
      *
      * @param val The val to set ID to
      */      
	public void setID(String val) {
		ID = val;
	}

	/**
	 *  This method returns the load time for this instance. 
	 *  Throws if no load time has been set yet.
	 * @return long The load time of this bean
	 */
	public long getLoadTime() {
		// Only a positive value counts as set, so a stored negative time would still throw.
		if (_loadTime > 0) {
			return _loadTime;
		}
		String msg = Msg.def.get( 42, "getLoadTime()" );
		throw new EpiIllegalArgumentException( msg );
	}

	/**
	 *  This method set the load time for this instance. 
	 * @return boolean true if the time was set, i.e. the new time was bigger than the old one.
	 */
	public boolean setLoadTime(long loadTime) {
		// The load time only moves forward: at 100, setting 100 or 90 returns false and keeps 100,
		// while 150 replaces it and returns true.
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}

	/**
	 * This method gets the table name
	 *
	 * @return String The name of the indicated table in the DB
	 */
	public String getTableName() {
		return "BPA_ALRM_INST_OMS";
	}

	/**
	 * This method gets the column name of a field in this table. that columns name as in the DB
	 *
	 * @return String The name of that field (in the DB)
	 */
	public String getColumnName(Attribute atr) {
		// The attribute's rank is first turned into its _cols position, which is what indexes the
		// name array.
		int rank = checkRank(atr);
		return _cols[rank];
	}

	/**
	 * This method returns the dependency order.
	 *
	 * @return int The order
	 */
	public int getDependencyOrder() {
		return _dependencyOrder;
	}

	/**
	 * This method is for the JdbcIntermediate interface
	 *
	 * @param rs ResultSet The result set that was returned from the select statement
	 * @param index int The index of this column in the result set
	 * @param atr Attribute The atttribute that relates to the column
	 * @exception SQLException In case something is wrong
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
		throws SQLException {
		int rank = checkRank(atr);

		// Case numbers are positions in _cols, not attribute ranks, so reordering _cols means
		// renumbering every switch in this class.
		switch (rank) {
		case 0:
			CTCV_CONV_ID = rs.getString(index);
	      	// When the column was SQL NULL the field is set to null rather than keeping whatever
	      	// the getter returned.
	      	if (rs.wasNull()) CTCV_CONV_ID = null;
			break;

		case 1:
			CTDB_CRE_DATETIME = rs.getTimestamp(index);
	      	if (rs.wasNull()) CTDB_CRE_DATETIME = null;
			break;

		case 2:
			CTDB_LAST_UPDATOR = rs.getString(index);
	      	if (rs.wasNull()) CTDB_LAST_UPDATOR = null;
			break;

		case 3:
			CTDB_UPD_DATETIME = rs.getTimestamp(index);
	      	if (rs.wasNull()) CTDB_UPD_DATETIME = null;
			break;

		case 4:
			DURATION_TYPE = rs.getString(index);
	      	if (rs.wasNull()) DURATION_TYPE = null;
			break;

		case 5:
			ID = rs.getString(index);
	      	if (rs.wasNull()) ID = null;
			break;

		}
	}

	/**
	 * This method is for the JdbcIntermediate interface
	 *
	 * @param pstmt PrepareStatement The prepared statement that shuld get this parameter
	 * @param index int The index of this column in the result set
	 * @param atr Attribute The atttribute that relates to the column
	 * @exception SQLException In case something is wrong
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		throws SQLException {
		int rank = checkRank(atr);

		switch (rank) {
			case 0:
				// A null field is sent as a typed SQL NULL so the driver knows the column type.
				if (CTCV_CONV_ID == null) pstmt.setNull(index,java.sql.Types.VARCHAR);
				else pstmt.setString(index,CTCV_CONV_ID);
				break;
			case 1:
				if (CTDB_CRE_DATETIME == null) pstmt.setNull(index,java.sql.Types.TIMESTAMP);
				else pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
				break;
			case 2:
				if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index,java.sql.Types.VARCHAR);
				else pstmt.setString(index,CTDB_LAST_UPDATOR);
				break;
			case 3:
				if (CTDB_UPD_DATETIME == null) pstmt.setNull(index,java.sql.Types.TIMESTAMP);
				else pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
				break;
			case 4:
				if (DURATION_TYPE == null) pstmt.setNull(index,java.sql.Types.VARCHAR);
				else pstmt.setString(index,DURATION_TYPE);
				break;
			case 5:
				if (ID == null) pstmt.setNull(index,java.sql.Types.VARCHAR);
				else pstmt.setString(index,ID);
				break;
		}
	}

	/**
	 * This method tells whether the value of the attribute is null
	 *
	 * @param atr Attribute the atttribute we need to examine
	 */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);

		switch (rank) {
			case 0:
				return CTCV_CONV_ID == null;
			case 1:
				return CTDB_CRE_DATETIME == null;
			case 2:
				return CTDB_LAST_UPDATOR == null;
			case 3:
				return CTDB_UPD_DATETIME == null;
			case 4:
				return DURATION_TYPE == null;
			case 5:
				return ID == null;
		}

		// The static block only stores positions 0 to 5, and each of those returns above.
		return false; // can get here
	}

	/**
	 * This internal 'hidden' method gets the index based on the rank.
	 *
	 * @param atr Attribute The attribute whose index we wants
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank(); 
		// A rank outside the table throws with the attribute's name instead of indexing past the
		// array.
		if (rank >= 0 && rank < _ranks.length) {
			return _ranks[rank];
		} else {
			String msg = Msg.def.get( 42, atr.getName() );
			throw new EpiIllegalArgumentException( msg );
		}
	}

}
