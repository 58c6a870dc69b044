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
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * A class that holds data from TBFULFILLMENT_MSGS table.
 */
public class TBFULFILLMENT_MSGS implements JdbcIntermediate
{
 	/**
 	 * Zero means no load time has been set yet.
 	 */
 	private long _loadTime = 0L;
	
	/**
	 * Maps an attribute's rank to that attribute's position in _cols; every switch below is keyed
	 * by that position.
	 */
	private static final int[] _ranks;
	/**
	 * Columns are in alphabetical order, and the position is the case number, e.g. MSG_ID is 11
	 * and OA_ID is 13. Adding a column shifts every later position, so all three switches must be
	 * renumbered together.
	 */
	private static final String[] _cols = {"APM_MODIFIER_ID", "EXPIRATION_DATE", "EXTERNAL_MSG_ID", "INFO_ADDITIONAL_DETAILS", "INFO_CODE", "INFO_DATE", "INFO_DESCRIPTION", "INFO_LEVEL", "INFO_TYPE", "INITIATOR_SYSTEM", "ITEM_ID", "MSG_ID", "MSG_RECEIVED_DATE", "OA_ID"};


	private static final int _dependencyOrder = 0;	// rank of ordering in dependency
	/**
	 * Fields use wrapper and Timestamp types so a SQL NULL can be held as null.
	 */
	private String APM_MODIFIER_ID;
	private Timestamp EXPIRATION_DATE;
	private Long EXTERNAL_MSG_ID;
	private String INFO_ADDITIONAL_DETAILS;
	private String INFO_CODE;
	private Timestamp INFO_DATE;
	private String INFO_DESCRIPTION;
	private String INFO_LEVEL;
	private String INFO_TYPE;
	private String INITIATOR_SYSTEM;
	private String ITEM_ID;
	private Long MSG_ID;
	private Timestamp MSG_RECEIVED_DATE;
	private String OA_ID;

	static {
		// Runs once at class load. An attribute without a matching column name stops class loading
		// with EpiIllegalStateException.
		Attribute[] atrs = Attribute.getAttributes(TBFULFILLMENT_MSGS.class);
		_ranks = new int[atrs.length];
		
		List cols = Arrays.asList(_cols);

		for (int i = 0; i < atrs.length; i++) {
			// Each rank is used as an index, so ranks must lie in 0..atrs.length-1.
			int origRank = atrs[i].getRank();
			// Matching uses equals, so attribute names must equal the column names exactly,
			// including case.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
        	if (_ranks[origRank] == -1) {
        		String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
            }
		}
    }

	
			/**
			 * Getters and setters pass references through as they are; a Timestamp is mutable, so
			 * a caller changing one also changes this row.
			 */
			public String getAPM_MODIFIER_ID() {
				return APM_MODIFIER_ID;
			}
	
			public Timestamp getEXPIRATION_DATE() {
				return EXPIRATION_DATE;
			}
	
			public Long getEXTERNAL_MSG_ID() {
				return EXTERNAL_MSG_ID;
			}
	
			public String getINFO_ADDITIONAL_DETAILS() {
				return INFO_ADDITIONAL_DETAILS;
			}
	
			public String getINFO_CODE() {
				return INFO_CODE;
			}
	
			public Timestamp getINFO_DATE() {
				return INFO_DATE;
			}
	
			public String getINFO_DESCRIPTION() {
				return INFO_DESCRIPTION;
			}
	
			public String getINFO_LEVEL() {
				return INFO_LEVEL;
			}
	
			public String getINFO_TYPE() {
				return INFO_TYPE;
			}
	
			public String getINITIATOR_SYSTEM() {
				return INITIATOR_SYSTEM;
			}
	
			public String getITEM_ID() {
				return ITEM_ID;
			}
	
			public Long getMSG_ID() {
				return MSG_ID;
			}
	
			public Timestamp getMSG_RECEIVED_DATE() {
				return MSG_RECEIVED_DATE;
			}
	
			public String getOA_ID() {
				return OA_ID;
			}
	
			public void setAPM_MODIFIER_ID(String val) {
				APM_MODIFIER_ID = val;
			}
	
			public void setEXPIRATION_DATE(Timestamp val) {
				EXPIRATION_DATE = val;
			}
	
			public void setEXTERNAL_MSG_ID(Long val) {
				EXTERNAL_MSG_ID = val;
			}
	
			public void setINFO_ADDITIONAL_DETAILS(String val) {
				INFO_ADDITIONAL_DETAILS = val;
			}
	
			public void setINFO_CODE(String val) {
				INFO_CODE = val;
			}
	
			public void setINFO_DATE(Timestamp val) {
				INFO_DATE = val;
			}
	
			public void setINFO_DESCRIPTION(String val) {
				INFO_DESCRIPTION = val;
			}
	
			public void setINFO_LEVEL(String val) {
				INFO_LEVEL = val;
			}
	
			public void setINFO_TYPE(String val) {
				INFO_TYPE = val;
			}
	
			public void setINITIATOR_SYSTEM(String val) {
				INITIATOR_SYSTEM = val;
			}
	
			public void setITEM_ID(String val) {
				ITEM_ID = val;
			}
	
			public void setMSG_ID(Long val) {
				MSG_ID = val;
			}
	
			public void setMSG_RECEIVED_DATE(Timestamp val) {
				MSG_RECEIVED_DATE = val;
			}
	
			public void setOA_ID(String val) {
				OA_ID = val;
			}
	

    
	/**
	 * Throws until a positive load time has been stored.
	 */
	public long getLoadTime() {
		if ( _loadTime > 0 )
			return _loadTime;
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Only moves forward: the value is stored, and true returned, only when it is strictly later.
	 * With 100 stored, setting 90 returns false and keeps 100.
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
	 public String getTableName() { return "TBFULFILLMENT_MSGS"; }

	/**
	 * Return the columns names for the given attribute.
	 */
	public String getColumnName(Attribute atr) {
		// The rank is turned into a column position before indexing _cols.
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
                APM_MODIFIER_ID = rs.getString(index);
                break;

			case 1:	// jdbcType = TIMESTAMP, javaType = java.sql.Timestamp
				// getTimestamp already returns null for SQL NULL, so the timestamp cases need no
				// wasNull check.
				EXPIRATION_DATE = rs.getTimestamp(index);
				break;

			case 2:	// jdbcType = BIGINT, javaType = Long
	           	// getLong returns 0 for SQL NULL, so wasNull is needed to keep NULL apart from a
	           	// stored 0.
	           	long _val2 = rs.getLong(index);
	           	if (rs.wasNull())
	           		EXTERNAL_MSG_ID = null;
				else 
					EXTERNAL_MSG_ID = JdkCompatibilityHelperFactory.get().makeLong(_val2);
				break;

			case 3:	// jdbcType = VARCHAR, javaType = java.lang.String
				INFO_ADDITIONAL_DETAILS = rs.getString(index);
				break;
	
			case 4:	// jdbcType = VARCHAR, javaType = java.lang.String
				INFO_CODE = rs.getString(index);
				break;
					
			case 5:	// jdbcType = TIMESTAMP, javaType = java.sql.Timestamp
				INFO_DATE = rs.getTimestamp(index);
				break;

			case 6:	// jdbcType = VARCHAR, javaType = java.lang.String
				INFO_DESCRIPTION = rs.getString(index);
				break;
	
			case 7:	// jdbcType = VARCHAR, javaType = java.lang.String
				INFO_LEVEL = rs.getString(index);
				break;
	
			case 8:	// jdbcType = VARCHAR, javaType = java.lang.String
				INFO_TYPE = rs.getString(index);
				break;
	
			case 9:	// jdbcType = VARCHAR, javaType = java.lang.String
				INITIATOR_SYSTEM = rs.getString(index);
				break;
	
			case 10:	// jdbcType = VARCHAR, javaType = java.lang.String
				ITEM_ID = rs.getString(index);
				break;
	
			case 11:	// jdbcType = BIGINT, javaType = Long
	           	// MSG_ID becomes null only when the column is NULL; a stored 0 stays 0.
	           	long _val11 = rs.getLong(index);
	           	if (rs.wasNull())
	           		MSG_ID = null;
				else 
					MSG_ID = JdkCompatibilityHelperFactory.get().makeLong(_val11);
				break;

			case 12:	// jdbcType = TIMESTAMP, javaType = java.sql.Timestamp
				MSG_RECEIVED_DATE = rs.getTimestamp(index);
				break;

			case 13:	// jdbcType = VARCHAR, javaType = java.lang.String
				OA_ID = rs.getString(index);
				break;

		}
		
    }

	/**
	 * Set the desired column in the PreparedStatement with the given attribute value.
	 */
    public void setParameter(PreparedStatement pstmt, int index,
							 Attribute atr) throws SQLException {
		// Every null field is bound with setNull and a type code rather than passed to the typed
		// setter.
		int rank = checkRank(atr);

		switch (rank) {

            case 0: 
            	if (APM_MODIFIER_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else 
					pstmt.setString(index, APM_MODIFIER_ID);
                break;

			case 1:	// jdbcType = TIMESTAMP, javaType = java.sql.Timestamp
				// A null timestamp is bound as a TIMESTAMP NULL.
				if (EXPIRATION_DATE == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else 
					pstmt.setTimestamp(index, EXPIRATION_DATE);
				break;

			case 2:	// jdbcType = BIGINT, javaType = Long
				if (EXTERNAL_MSG_ID == null)
					pstmt.setNull(index, Types.BIGINT);
				else 
					pstmt.setLong(index, EXTERNAL_MSG_ID.longValue());
				break;

			case 3:	// jdbcType = VARCHAR, javaType = java.lang.String
				if (INFO_ADDITIONAL_DETAILS == null)
					pstmt.setNull(index, Types.VARCHAR);
				else 
					pstmt.setString(index, INFO_ADDITIONAL_DETAILS);
				break;
				
			case 4:	// jdbcType = VARCHAR, javaType = java.lang.String
				if (INFO_CODE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else 
					pstmt.setString(index, INFO_CODE);
				break;

			case 5:	// jdbcType = TIMESTAMP, javaType = java.sql.Timestamp
				if (INFO_DATE == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else 
					pstmt.setTimestamp(index, INFO_DATE);
				break;

			case 6:	// jdbcType = VARCHAR, javaType = java.lang.String
				if (INFO_DESCRIPTION == null)
					pstmt.setNull(index, Types.VARCHAR);
				else 
					pstmt.setString(index, INFO_DESCRIPTION);
				break;
				
			case 7:	// jdbcType = VARCHAR, javaType = java.lang.String
				if (INFO_LEVEL == null)
					pstmt.setNull(index, Types.VARCHAR);
				else 
					pstmt.setString(index, INFO_LEVEL);
				break;

			case 8:	// jdbcType = VARCHAR, javaType = java.lang.String
				if (INFO_TYPE == null)
					pstmt.setNull(index, Types.VARCHAR);
				else 
					pstmt.setString(index, INFO_TYPE);
				break;
				
			case 9:	// jdbcType = VARCHAR, javaType = java.lang.String
				if (INITIATOR_SYSTEM == null)
					pstmt.setNull(index, Types.VARCHAR);
				else 
					pstmt.setString(index, INITIATOR_SYSTEM);
				break;

			case 10:	// jdbcType = VARCHAR, javaType = java.lang.String
				if (ITEM_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else 
					pstmt.setString(index, ITEM_ID);
				break;

			case 11:	// jdbcType = BIGINT, javaType = Long
				if (MSG_ID == null)
					pstmt.setNull(index, Types.BIGINT);
				else 
					pstmt.setLong(index, MSG_ID.longValue());
				break;

			case 12:	// jdbcType = TIMESTAMP, javaType = java.sql.Timestamp
				if (MSG_RECEIVED_DATE == null)
					pstmt.setNull(index, Types.TIMESTAMP);
				else 
					pstmt.setTimestamp(index, MSG_RECEIVED_DATE);
				break;

			case 13:	// jdbcType = VARCHAR, javaType = java.lang.String
				if (OA_ID == null)
					pstmt.setNull(index, Types.VARCHAR);
				else 
					pstmt.setString(index, OA_ID);
				break;

		}
		
    }


	/**
	 * Returns true if the attribute has a null value, otherwise not.
	 */
	public boolean isNull(Attribute atr) {
		// Answers from the fields as last set or loaded, without going to the database.
		int rank = checkRank(atr);

		switch (rank) {

            case 0: 
        		return APM_MODIFIER_ID == null;

			case 1:	// jdbcType = TIMESTAMP, javaType = java.sql.Timestamp
				return EXPIRATION_DATE == null;

			case 2:	// jdbcType = BIGINT, javaType = Long
				return EXTERNAL_MSG_ID == null;

			case 3:	// jdbcType = VARCHAR, javaType = java.lang.String
				return INFO_ADDITIONAL_DETAILS == null;

			case 4:	// jdbcType = VARCHAR, javaType = java.lang.String
				return INFO_CODE == null;

			case 5:	// jdbcType = TIMESTAMP, javaType = java.sql.Timestamp
				return INFO_DATE == null;

			case 6:	// jdbcType = VARCHAR, javaType = java.lang.String
				return INFO_DESCRIPTION == null;

			case 7:	// jdbcType = VARCHAR, javaType = java.lang.String
				return INFO_LEVEL == null;

			case 8:	// jdbcType = VARCHAR, javaType = java.lang.String
				return INFO_TYPE == null;

			case 9:	// jdbcType = VARCHAR, javaType = java.lang.String
				return INITIATOR_SYSTEM == null;

			case 10:	// jdbcType = VARCHAR, javaType = java.lang.String
				return ITEM_ID == null;

			case 11:	// jdbcType = BIGINT, javaType = Long
				return MSG_ID == null;

			case 12:	// jdbcType = TIMESTAMP, javaType = java.sql.Timestamp
				return MSG_RECEIVED_DATE == null;

			case 13:	// jdbcType = VARCHAR, javaType = java.lang.String
				return OA_ID == null;

		}
		// Unreachable: the static initializer only stores positions 0..13 of _cols and throws on
		// -1.
		return false;	// should never reach here							     
    }
    
	/**
	 * Verify the given attribute belongs to this class and return its rank in this class configuration.
	 */
    private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		// The bound is the number of attributes, not the number of columns. A rank outside it
		// throws EpiIllegalArgumentException; otherwise the column position is returned.
		if (rank < 0 || rank >= _ranks.length) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);	
		} else {
			return(_ranks[rank]);
		}
    }

}
