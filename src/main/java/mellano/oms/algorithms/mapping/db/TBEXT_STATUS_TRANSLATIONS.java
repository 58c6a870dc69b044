package mellano.oms.algorithms.mapping.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * A class that holds data from TBEXT_STATUS_TRANSLATIONS table.
 */
public class TBEXT_STATUS_TRANSLATIONS implements JdbcIntermediate
{
 	private long _loadTime = 0L;
	
	/**
	 * Maps an attribute's rank to that attribute's position in _cols; the switch cases below are
	 * keyed by that position.
	 */
	private static final int[] _ranks;
	/**
	 * Array position gives the case number used in setAttribute, setParameter and isNull, e.g.
	 * PRIORITY is 5. Reordering or inserting a column means renumbering all three switches.
	 */
	private static final String[] _cols = {"APPLICATION_ID", "TARGET_CODE", "EXT_ERROR", "EXT_STATUS", "OA_TYPE", "PRIORITY"};


	private static final int _dependencyOrder = 0;	// rank of ordering in dependency
	private String APPLICATION_ID;
	private String TARGET_CODE;
	private String EXT_ERROR;
	private String EXT_STATUS;
	private String OA_TYPE;
	private Integer PRIORITY;
	
	static {
		// Runs once at class load. An attribute whose name has no column in _cols stops class
		// loading with EpiIllegalStateException.
		Attribute[] atrs = Attribute.getAttributes(TBEXT_STATUS_TRANSLATIONS.class);
		_ranks = new int[atrs.length];
		
		List cols = Arrays.asList(_cols);

		for (int i = 0; i < atrs.length; i++) {
			// Each rank is used as an index, so ranks must lie in 0..atrs.length-1.
			int origRank = atrs[i].getRank();
			// List.indexOf uses equals, so attribute names must match the column names exactly,
			// including case.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
        	if (_ranks[origRank] == -1) {
        		String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
            }
		}
    }


	public String getAPPLICATION_ID() {
		return APPLICATION_ID;
	}
	
	public String getTARGET_CODE() {
		return TARGET_CODE;
	}
	
	public String getEXT_ERROR() {
		return EXT_ERROR;
	}
	
	public String getEXT_STATUS() {
		return EXT_STATUS;
	}
		
	public String getOA_TYPE() {
		return OA_TYPE;
	}
	
	
	public Integer getPRIORITY() {
		return PRIORITY;
	}
	
	public void setAPPLICATION_ID(String val) {
		APPLICATION_ID = val;
	}

	public void setTARGET_CODE(String val) {
		TARGET_CODE = val;
	}

	public void setEXT_ERROR(String val) {
		EXT_ERROR = val;
	}
	
	public void setEXT_STATUS(String val) {
		EXT_STATUS = val;
	}
	
	public void setOA_TYPE(String val) {
		OA_TYPE = val;
	}

	public void setPRIORITY(Integer val) {
		PRIORITY = val;
	}

    
	/**
	 * Zero means no load time has been set; asking before a positive value is stored throws.
	 */
	public long getLoadTime() {
		if ( _loadTime > 0 )
			return _loadTime;
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Only moves forward: the value is stored, and true returned, only when it is strictly later.
	 * With 100 stored, 90 or 100 returns false and keeps 100.
	 */
	public boolean setLoadTime(long loadtime) {
		if( _loadTime < loadtime ) {
			_loadTime = loadtime;
			return true;
		}
		return false;
	}

	/**
	 * Return the name of the table for this class
	 */
	 public String getTableName() { return "TBEXT_STATUS_TRANSLATIONS"; }

	/**
	 * Return the columns names for the given attribute.
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	/**
	 * Return the dependency order of this class.
	 */
 	public int getDependencyOrder() { return _dependencyOrder; }  

	/**
	 * Set the given attribute with the appropriate value from the ResultSet.
	 */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
		throws SQLException {
		// checkRank runs before any column is read, so a foreign or out-of-range attribute throws
		// without touching the ResultSet.
		int rank = checkRank(atr);

		switch (rank) {
			
            case 0: 
                APPLICATION_ID = rs.getString(index);
                break;

			case 1:	// jdbcType = VARCHAR, javaType = java.lang.String
				TARGET_CODE = rs.getString(index);
				break;

			case 2:	// jdbcType = VARCHAR, javaType = java.lang.String
				EXT_ERROR = rs.getString(index);
				break;
	
			case 3:	// jdbcType = VARCHAR, javaType = java.lang.String
				EXT_STATUS = rs.getString(index);
				break;
					
			case 4:	// jdbcType = VARCHAR, javaType = java.lang.String
				OA_TYPE = rs.getString(index);
				break;

			case 5:	// jdbcType = INTEGER, javaType = java.lang.Integer
				// getInt returns 0 for SQL NULL, so wasNull is what tells a stored 0 apart from
				// NULL.
				int _val5 = rs.getInt(index);
				if (rs.wasNull())
					PRIORITY = null;
				else 
					PRIORITY = JdkCompatibilityHelperFactory.get().makeInteger(_val5);
				break;

		}
		
    }

	/**
	 * Set the desired column in the PreparedStatement with the given attribute value.
	 */
    public void setParameter(PreparedStatement pstmt, int index,
							 Attribute atr) throws SQLException {
		int rank = checkRank(atr);

		switch (rank) {

            case 0: 
            	// Null fields are bound as typed NULLs rather than passed to setString.
            	if (APPLICATION_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else 
					pstmt.setString(index, APPLICATION_ID);
                break;

			case 1:	// jdbcType = VARCHAR, javaType = java.lang.String
				if (TARGET_CODE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else 
					pstmt.setString(index, TARGET_CODE);
				break;
				
			case 2:	// jdbcType = VARCHAR, javaType = java.lang.String
				if (EXT_ERROR == null)
					pstmt.setNull(index, Types.VARCHAR);
				else 
					pstmt.setString(index, EXT_ERROR);
				break;

			case 3:	// jdbcType = VARCHAR, javaType = java.lang.String
				if (EXT_STATUS == null)
					pstmt.setNull(index, Types.VARCHAR);
				else 
					pstmt.setString(index, EXT_STATUS);
				break;
				
			case 4:	// jdbcType = VARCHAR, javaType = java.lang.String
				if (OA_TYPE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else 
					pstmt.setString(index, OA_TYPE);
				break;

			case 5:	// jdbcType = INTEGER, javaType = java.lang.Integer
				if (PRIORITY == null)
					pstmt.setNull(index, Types.INTEGER);
				else 
					pstmt.setInt(index, PRIORITY.intValue());
				break;

		}
		
    }


	/**
	 * Returns true if the attribute has a null value, otherwise not.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);

		switch (rank) {

            case 0: 
        		return APPLICATION_ID == null;

			case 1:	// jdbcType = VARCHAR, javaType = java.lang.String
				return TARGET_CODE == null;

			case 2:	// jdbcType = VARCHAR, javaType = java.lang.String
				return EXT_ERROR == null;

			case 3:	// jdbcType = VARCHAR, javaType = java.lang.String
				return EXT_STATUS == null;

			case 4:	// jdbcType = VARCHAR, javaType = java.lang.String
				return OA_TYPE == null;

			case 5:	// jdbcType = INTEGER, javaType = java.lang.Integer
				return PRIORITY == null;

		}
		// Unreachable: the static initializer only stores positions 0..5 of _cols and throws on
		// -1.
		return false;	// should never reach here							     
    }
    
	/**
	 * Verify the given attribute belongs to this class and return its rank in this class configuration.
	 */
    private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		// The bound is the number of attributes, not the number of columns; the returned value is
		// the column position.
		if (rank < 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);	
		} else {
			return(_ranks[rank]);
		}
    }

}
