/*
 * Holds one row of TBAP_UNION as five fields and converts them to and from JDBC with the same
 * rank-to-column scheme as the other table classes. A static block maps each reflected attribute's
 * rank to its name's position in _cols. checkRank validates a rank and returns that position,
 * which getColumnName, setAttribute, setParameter and isNull all use. Each load time is tracked
 * per instance and only ever increases.
 */
package mellano.oms.apcore.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * @stereotype database (table=TBAP_UNION)
 */
public class TBAP_UNION implements JdbcIntermediate {
	
    /**
     * Throws until a positive load time has been stored, since 0 marks the unset state.
     */
    @Override
    public long getLoadTime() {
        if (_loadTime > 0) return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    @Override
    public boolean setLoadTime(long loadTime) {
        // Only a strictly larger value replaces the stored one: from 0, setLoadTime(7) returns
        // true, and a later setLoadTime(7) returns false.
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }
	
	private long _loadTime = 0;
	/**
	 * Five columns, so valid column positions are 0 to 4; PARTITION_KEY is marked 5 here but
	 * handled by case 4 in each switch.
	 */
	private static final String[]_cols = new String[] {
			  "AP_ID", //1
			  "AP_ID_DOMINANT", //2
			  "AP_VERSION_ID", //3
			  "ENTITY_TYPE", //4
			  "PARTITION_KEY", //5
	};
	private static final int _ranks[];
	// maps each attribute rank to the index of its column in _cols
	static {
		Attribute atrs[] = Attribute.getAttributes(TBAP_UNION.class);
		// _ranks is indexed by rank, so each rank must be below the attribute count.
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// Exact name lookup: an attribute named PARTITION_KEY maps to 4, whatever its own
			// rank.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			// An unmatched name aborts class initialization rather than leaving a -1 that the
			// switches would never match.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}
	private static final int _dependencyOrder = 0;
	  
	  private String AP_ID;
	  private String AP_ID_DOMINANT;
	  private String AP_VERSION_ID;
	  private String ENTITY_TYPE;
	  private Integer PARTITION_KEY;
	  
	public String getAP_ID()
	{
	  return AP_ID;
	}
	public String getAP_ID_DOMINANT()
	{
	  return AP_ID_DOMINANT;
	}
	public String getAP_VERSION_ID()
	{
	  return AP_VERSION_ID;
	}
	public String getENTITY_TYPE()
	{
	  return ENTITY_TYPE;
	}
	public Integer getPARTITION_KEY()
	{
	  return PARTITION_KEY;
	}
	  
	  public void setAP_ID(String val)
	  {
	    this.AP_ID = val;
	  }
	  public void setAP_ID_DOMINANT(String val)
	  {
	    this.AP_ID_DOMINANT = val;
	  }
	  public void setAP_VERSION_ID(String val)
	  {
	    this.AP_VERSION_ID = val;
	  }
	  public void setENTITY_TYPE(String val)
	  {
	    this.ENTITY_TYPE = val;
	  }
	  public void setPARTITION_KEY(Integer val)
	  {
	    this.PARTITION_KEY = val;
	  }

	@Override
	public String getTableName() {
		return "TBAP_UNION";
	}
	
    @Override
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }
    
    @Override
    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    @Override
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        // The rank is translated into a column position before the switch, so index alone decides
        // which ResultSet column is read.
        int rank = checkRank(atr);
        int _valL;
        switch (rank) {
		case 0:
			AP_ID = rs.getString(index);
			break;
		case 1:
			AP_ID_DOMINANT = rs.getString(index);
			break;
		case 2:
			AP_VERSION_ID = rs.getString(index);
			break;
		case 3:
			ENTITY_TYPE = rs.getString(index);
			break;
		case 4:
			// getInt returns 0 for SQL NULL; wasNull tells a real 0 from a missing value and
			// leaves PARTITION_KEY null for the latter.
			_valL = rs.getInt(index);
			if (rs.wasNull())
				  PARTITION_KEY = null;
			else
			  PARTITION_KEY = JdkCompatibilityHelperFactory.get(). makeInteger(_valL);
			break;
        }
    }

	@Override
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
        switch (rank) {
		case 0:
			if (AP_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, AP_ID);
			break;
		case 1:
			if (AP_ID_DOMINANT == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, AP_ID_DOMINANT);
			break;
		case 2:
			if (AP_VERSION_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, AP_VERSION_ID);
			break;
		case 3:
			if (ENTITY_TYPE == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, ENTITY_TYPE);
			break;
		case 4:
			// setInt unboxes PARTITION_KEY, so the null check has to come first.
			if (PARTITION_KEY == null) pstmt.setNull(index, java.sql.Types.INTEGER);
			else pstmt.setInt(index, PARTITION_KEY);
			break;
        }
	}
	@Override
	public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
		case 0:
			return AP_ID == null;
		case 1:
			return AP_ID_DOMINANT == null;
		case 2:
			return AP_VERSION_ID == null;
		case 3:
			return ENTITY_TYPE == null;
		case 4:
			return PARTITION_KEY == null;
        }
        // Reached only for a column position with no case.
        return false;
	}
	
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		// With five attributes, ranks 0 to 4 pass and anything else throws
		// EpiIllegalArgumentException.
		if ((rank < 0) || (rank >= _ranks.length)) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
	
}
