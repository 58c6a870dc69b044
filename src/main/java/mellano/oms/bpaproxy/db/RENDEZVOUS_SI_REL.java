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
import java.util.Arrays;
import java.util.List;

/**
 * This class represents a single row in the RENDEZVOUS_SI_REL table
 *
 */
public class RENDEZVOUS_SI_REL extends OmsAbstractIntermediate implements JdbcIntermediate {

	/**
	 * The column names are the order of the rank.
	 */
	private static final String[] _cols = {
		"APM_MODIFIER_ID", 
		"CTCV_CONV_ID", 
		"CTDB_CRE_DATETIME", 
		"CTDB_LAST_UPDATOR", 
		"CTDB_UPD_DATETIME", 
		"ENTITY_TYPE", 
		"MILESTONE_SI", 
		"RENDEZVOUS_ID"
	};
	 
	/**
	 *	This array is so that when we get the column ranks, we know in what position they are
	 */
	private static final int[]		_ranks;
	private static final int		_dependencyOrder = 0;
	
	static {
		// Maps each attribute's rank to its position in _cols, checked once when the class loads.
		Attribute[] atrs = Attribute.getAttributes(RENDEZVOUS_SI_REL.class);
		_ranks = new int[atrs.length];
		// The list is a view over _cols, used only for its indexOf lookup.
		List cols = Arrays.asList(_cols);
		for (int i=0; i<atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// indexOf gives the first matching position, or minus one when the name is not among
			// the columns.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			// Throwing here fails class loading, so every declared attribute must have a column of
			// the same name.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}		
		}
	}
		
	/**
	 * Zero means no load time yet; getLoadTime throws until setLoadTime stores a positive value.
	 */
	private long 		 _loadTime = 0;
	
	  /**
      * The APM_MODIFIER_ID
      */
	private  String APM_MODIFIER_ID;
	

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
      * The ENTITY_TYPE
      */
    private  String ENTITY_TYPE;
	

	  /**
      * The MILESTONE_SI
      */
    private  String MILESTONE_SI;
	

	  /**
      * The RENDEZVOUS_ID
      */
    private  String RENDEZVOUS_ID;
	

	  /**
      * Returns The APM_MODIFIER_ID of this RENDEZVOUS_SI_REL
      *
      * @return The APM_MODIFIER_ID of this RENDEZVOUS_SI_REL
      */
	public String getAPM_MODIFIER_ID() {
		return APM_MODIFIER_ID;
	}

	  /**
      * Returns The CTCV_CONV_ID of this RENDEZVOUS_SI_REL
      *
      * @return The CTCV_CONV_ID of this RENDEZVOUS_SI_REL
      */
	public String getCTCV_CONV_ID() {
		return CTCV_CONV_ID;
	}

	  /**
      * Returns The CTDB_CRE_DATETIME of this RENDEZVOUS_SI_REL
      *
      * @return The CTDB_CRE_DATETIME of this RENDEZVOUS_SI_REL
      */
	public Timestamp getCTDB_CRE_DATETIME() {
		return CTDB_CRE_DATETIME;
	}

	  /**
      * Returns The CTDB_LAST_UPDATOR of this RENDEZVOUS_SI_REL
      *
      * @return The CTDB_LAST_UPDATOR of this RENDEZVOUS_SI_REL
      */
	public String getCTDB_LAST_UPDATOR() {
		return CTDB_LAST_UPDATOR;
	}

	  /**
      * Returns The CTDB_UPD_DATETIME of this RENDEZVOUS_SI_REL
      *
      * @return The CTDB_UPD_DATETIME of this RENDEZVOUS_SI_REL
      */
	public Timestamp getCTDB_UPD_DATETIME() {
		return CTDB_UPD_DATETIME;
	}

	  /**
      * Returns The ENTITY_TYPE of this RENDEZVOUS_SI_REL
      *
      * @return The ENTITY_TYPE of this RENDEZVOUS_SI_REL
      */
	public String getENTITY_TYPE() {
		return ENTITY_TYPE;
	}

	  /**
      * Returns The MILESTONE_SI of this RENDEZVOUS_SI_REL
      *
      * @return The MILESTONE_SI of this RENDEZVOUS_SI_REL
      */
	public String getMILESTONE_SI() {
		return MILESTONE_SI;
	}

	  /**
      * Returns The RENDEZVOUS_ID of this RENDEZVOUS_SI_REL
      *
      * @return The RENDEZVOUS_ID of this RENDEZVOUS_SI_REL
      */
	public String getRENDEZVOUS_ID() {
		return RENDEZVOUS_ID;
	}

	  /**
      * Set The APM_MODIFIER_ID of this RENDEZVOUS_SI_REL To val
      *
      * @param val The val to set APM_MODIFIER_ID to
      */      
	public void setAPM_MODIFIER_ID(String val) {
		APM_MODIFIER_ID = val;
	}

	  /**
      * Set The CTCV_CONV_ID of this RENDEZVOUS_SI_REL To val
      *
      * @param val The val to set CTCV_CONV_ID to
      */      
	public void setCTCV_CONV_ID(String val) {
		CTCV_CONV_ID = val;
	}

	  /**
      * Set The CTDB_CRE_DATETIME of this RENDEZVOUS_SI_REL To val
      *
      * @param val The val to set CTDB_CRE_DATETIME to
      */      
	public void setCTDB_CRE_DATETIME(Timestamp val) {
		CTDB_CRE_DATETIME = val;
	}

	  /**
      * Set The CTDB_LAST_UPDATOR of this RENDEZVOUS_SI_REL To val
      *
      * @param val The val to set CTDB_LAST_UPDATOR to
      */      
	public void setCTDB_LAST_UPDATOR(String val) {
		CTDB_LAST_UPDATOR = val;
	}

	  /**
      * Set The CTDB_UPD_DATETIME of this RENDEZVOUS_SI_REL To val
      *
      * @param val The val to set CTDB_UPD_DATETIME to
      */      
	public void setCTDB_UPD_DATETIME(Timestamp val) {
		CTDB_UPD_DATETIME = val;
	}

	  /**
      * Set The ENTITY_TYPE of this RENDEZVOUS_SI_REL To val
      *
      * @param val The val to set ENTITY_TYPE to
      */      
	public void setENTITY_TYPE(String val) {
		ENTITY_TYPE = val;
	}

	  /**
      * Set The MILESTONE_SI of this RENDEZVOUS_SI_REL To val
      *
      * @param val The val to set MILESTONE_SI to
      */      
	public void setMILESTONE_SI(String val) {
		MILESTONE_SI = val;
	}

	  /**
      * Set The RENDEZVOUS_ID of this RENDEZVOUS_SI_REL To val
      *
      * @param val The val to set RENDEZVOUS_ID to
      */      
	public void setRENDEZVOUS_ID(String val) {
		RENDEZVOUS_ID = val;
	}

	/**
	 *  This method returns the load time for this instance. 
	 *  Throws if no load time has been set yet.
	 * @return long The load time of this bean
	 */
	public long getLoadTime() {
		// Only a positive value counts as set; zero or a negative value leads to the exception
		// below.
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
		return "RENDEZVOUS_SI_REL";
	}
	
	/**
	 * This method gets the column name of a field in this table. that columns name as in the DB
	 *
	 * @return String The name of that field (in the DB)
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		// The attribute's rank is first turned into its _cols position, which is what indexes the
		// name array.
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
		
		// Case numbers are positions in _cols, so adding or reordering a column means renumbering
		// this switch, setParameter and isNull together.
		switch (rank) { 
			case 0:
				// JDBC getString and getTimestamp return null for an SQL NULL column, so the field
				// becomes null without a wasNull check.
				APM_MODIFIER_ID = rs.getString(index);
				break;
			case 1:
				CTCV_CONV_ID = rs.getString(index);
				break;
			case 2:
				CTDB_CRE_DATETIME = rs.getTimestamp(index);
				break;
			case 3:
				CTDB_LAST_UPDATOR = rs.getString(index);
				break;
			case 4:
				CTDB_UPD_DATETIME = rs.getTimestamp(index);
				break;
			case 5:
				ENTITY_TYPE = rs.getString(index);
				break;
			case 6:
				MILESTONE_SI = rs.getString(index);
				break;
			case 7:
				RENDEZVOUS_ID = rs.getString(index);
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
				// A null field is sent as a typed SQL NULL so the driver knows the column type;
				// strings go as VARCHAR and datetimes as TIMESTAMP.
				if (APM_MODIFIER_ID == null) pstmt.setNull(index,java.sql.Types.VARCHAR);
				else pstmt.setString(index,APM_MODIFIER_ID);
				break;
			case 1:
				if (CTCV_CONV_ID == null) pstmt.setNull(index,java.sql.Types.VARCHAR);
				else pstmt.setString(index,CTCV_CONV_ID);
				break;
			case 2:
				if (CTDB_CRE_DATETIME == null) pstmt.setNull(index,java.sql.Types.TIMESTAMP);
				else pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
				break;
			case 3:
				if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index,java.sql.Types.VARCHAR);
				else pstmt.setString(index,CTDB_LAST_UPDATOR);
				break;
			case 4:
				if (CTDB_UPD_DATETIME == null) pstmt.setNull(index,java.sql.Types.TIMESTAMP);
				else pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
				break;
			case 5:
				if (ENTITY_TYPE == null) pstmt.setNull(index,java.sql.Types.VARCHAR);
				else pstmt.setString(index,ENTITY_TYPE);
				break;
			case 6:
				if (MILESTONE_SI == null) pstmt.setNull(index,java.sql.Types.VARCHAR);
				else pstmt.setString(index,MILESTONE_SI);
				break;
			case 7:
				if (RENDEZVOUS_ID == null) pstmt.setNull(index,java.sql.Types.VARCHAR);
				else pstmt.setString(index,RENDEZVOUS_ID);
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
				return APM_MODIFIER_ID == null;
			case 1:
				return CTCV_CONV_ID == null;
			case 2:
				return CTDB_CRE_DATETIME == null;
			case 3:
				return CTDB_LAST_UPDATOR == null;
			case 4:
				return CTDB_UPD_DATETIME == null;
			case 5:
				return ENTITY_TYPE == null;
			case 6:
				return MILESTONE_SI == null;
			case 7:
				return RENDEZVOUS_ID == null;
		}
		
		// The static block only stores positions 0 to 7, and each of those returns above.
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
