/*
 * Holds one row of the TBAP_PARTYROLE_REF table as ten typed fields and moves them between JDBC
 * and Java for a framework that addresses columns through Attribute objects. A static block runs
 * once at class load. It matches each reflected attribute's name to a position in _cols and aborts
 * class loading if any attribute has no column. Every column-level call (getColumnName,
 * setAttribute, setParameter, isNull) first passes the attribute through checkRank, which turns
 * its rank into that column position. Each load time is kept per instance and may only move
 * forward.
 */
package mellano.oms.apcore.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

/**
 * @stereotype database (table=TBAP_PARTYROLE_REF)
 */
public class TBAP_PARTYROLE_REF extends OmsAbstractIntermediate implements JdbcIntermediate {
	
    /**
     * Zero means no load time was ever recorded, because setLoadTime only stores values above the
     * current one. In that state this call throws instead of returning 0.
     */
    @Override
    public long getLoadTime() {
        if (_loadTime > 0) return _loadTime;
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    @Override
    public boolean setLoadTime(long loadTime) {
        // Only a strictly later time is stored: starting from 0, setLoadTime(100) stores 100 and
        // returns true, then setLoadTime(100) or setLoadTime(50) leave it at 100 and return false.
        // Zero and negative values are never stored.
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }
	
	private long _loadTime = 0;
	/**
	 * This array's order is the contract for every switch below: case n handles _cols[n], counted
	 * from 0, while the trailing comments count from 1. So END_DATE is marked 7 but handled by
	 * case 6, and reordering the array means renumbering every switch.
	 */
	private static final String[]_cols = new String[] {
			  "APM_MODIFIER_ID", //1
			  "AP_ID", //2
			  "CTCV_CONV_ID", //3
			  "CTDB_CRE_DATETIME", //4
			  "CTDB_LAST_UPDATOR", //5
			  "CTDB_UPD_DATETIME", //6
			  "END_DATE", //7
			  "INVOLVEMENT_ID", //8
			  "PARTY_ROLE_ID", //9
			  "START_DATE", //10
	};
	private static final int _ranks[];
	// maps each attribute rank to the index of its column in _cols
	static {
		Attribute atrs[] = Attribute.getAttributes(TBAP_PARTYROLE_REF.class);
		// _ranks is sized by the attribute count and indexed by rank, so ranks must fall in 0 to
		// count-1 for this loop to fill it.
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// Lookup is by exact, case-sensitive name, independent of rank: an attribute named
			// END_DATE with rank 3 gives _ranks[3] = 6.
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			// An attribute without a same-named column fails static initialization, so the class
			// cannot be used at all until the names agree.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}
	private static final int _dependencyOrder = 0;
	  
	  /**
	   * Each field holds one column value, with null standing for SQL NULL; INVOLVEMENT_ID is a
	   * boxed Long so it can hold null as well.
	   */
	  private String APM_MODIFIER_ID;
	  private String AP_ID;
	  private String CTCV_CONV_ID;
	  private Timestamp CTDB_CRE_DATETIME;
	  private String CTDB_LAST_UPDATOR;
	  private Timestamp CTDB_UPD_DATETIME;
	  private Timestamp END_DATE;
	  private Long INVOLVEMENT_ID;
	  private String PARTY_ROLE_ID;
	  private Timestamp START_DATE;
	  
	public String getAPM_MODIFIER_ID()
	{
	  return APM_MODIFIER_ID;
	}
	public String getAP_ID()
	{
	  return AP_ID;
	}
	public String getCTCV_CONV_ID()
	{
	  return CTCV_CONV_ID;
	}
	public Timestamp getCTDB_CRE_DATETIME()
	{
	  return CTDB_CRE_DATETIME;
	}
	public String getCTDB_LAST_UPDATOR()
	{
	  return CTDB_LAST_UPDATOR;
	}
	public Timestamp getCTDB_UPD_DATETIME()
	{
	  return CTDB_UPD_DATETIME;
	}
	public Timestamp getEND_DATE()
	{
	  return END_DATE;
	}
	public Long getINVOLVEMENT_ID()
	{
	  return INVOLVEMENT_ID;
	}
	public String getPARTY_ROLE_ID()
	{
	  return PARTY_ROLE_ID;
	}
	public Timestamp getSTART_DATE()
	{
	  return START_DATE;
	}
	  
	  public void setAPM_MODIFIER_ID(String val)
	  {
	    this.APM_MODIFIER_ID = val;
	  }
	  public void setAP_ID(String val)
	  {
	    this.AP_ID = val;
	  }
	  public void setCTCV_CONV_ID(String val)
	  {
	    this.CTCV_CONV_ID = val;
	  }
	  public void setCTDB_CRE_DATETIME(Timestamp val)
	  {
	    this.CTDB_CRE_DATETIME = val;
	  }
	  public void setCTDB_LAST_UPDATOR(String val)
	  {
	    this.CTDB_LAST_UPDATOR = val;
	  }
	  public void setCTDB_UPD_DATETIME(Timestamp val)
	  {
	    this.CTDB_UPD_DATETIME = val;
	  }
	  public void setEND_DATE(Timestamp val)
	  {
	    this.END_DATE = val;
	  }
	  public void setINVOLVEMENT_ID(Long val)
	  {
	    this.INVOLVEMENT_ID = val;
	  }
	  public void setPARTY_ROLE_ID(String val)
	  {
	    this.PARTY_ROLE_ID = val;
	  }
	  public void setSTART_DATE(Timestamp val)
	  {
	    this.START_DATE = val;
	  }

	@Override
	public String getTableName() {
		return "TBAP_PARTYROLE_REF";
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
        // index is the ResultSet position chosen by the caller and is unrelated to the rank; only
        // the switch uses the column position from checkRank.
        int rank = checkRank(atr);
        long _valL;
        switch (rank) {
		// The String and Timestamp getters already return null for SQL NULL, so these cases assign
		// the result directly.
		case 0:
			APM_MODIFIER_ID = rs.getString(index);
			break;
		case 1:
			AP_ID = rs.getString(index);
			break;
		case 2:
			CTCV_CONV_ID = rs.getString(index);
			break;
		case 3:
			CTDB_CRE_DATETIME = rs.getTimestamp(index);
			break;
		case 4:
			CTDB_LAST_UPDATOR = rs.getString(index);
			break;
		case 5:
			CTDB_UPD_DATETIME = rs.getTimestamp(index);
			break;
		case 6:
			END_DATE = rs.getTimestamp(index);
			break;
		case 7:
			// getLong yields 0 for SQL NULL, so wasNull, read immediately after, is what separates
			// a stored 0 from a missing value.
			_valL = rs.getLong(index);
			if (rs.wasNull())
				  INVOLVEMENT_ID = null;
			else
			  INVOLVEMENT_ID = JdkCompatibilityHelperFactory.get(). makeLong(_valL);
			break;
		case 8:
			PARTY_ROLE_ID = rs.getString(index);
			break;
		case 9:
			START_DATE = rs.getTimestamp(index);
			break;
        }
    }

	@Override
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		// Each null field is bound with setNull and a type code rather than passed to the typed
		// setter.
		int rank = checkRank(atr);
        switch (rank) {
		case 0:
			if (APM_MODIFIER_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, APM_MODIFIER_ID);
			break;
		case 1:
			if (AP_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, AP_ID);
			break;
		case 2:
			if (CTCV_CONV_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, CTCV_CONV_ID);
			break;
		case 3:
			if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
			break;
		case 4:
			if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, CTDB_LAST_UPDATOR);
			break;
		case 5:
			if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
			break;
		case 6:
			if (END_DATE == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else pstmt.setTimestamp(index, END_DATE);
			break;
		// The null check must come first: passing a null Long to setLong would unbox it and throw
		// NullPointerException.
		case 7:
			if (INVOLVEMENT_ID == null) pstmt.setNull(index, java.sql.Types.INTEGER);
			else pstmt.setLong(index, INVOLVEMENT_ID);
			break;
		case 8:
			if (PARTY_ROLE_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR);
			else pstmt.setString(index, PARTY_ROLE_ID);
			break;
		case 9:
			if (START_DATE == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else pstmt.setTimestamp(index, START_DATE);
			break;
        }
	}
	@Override
	public boolean isNull(Attribute atr) {
        // Reports whether the in-memory field is null, not whether the database column is.
        int rank = checkRank(atr);
        switch (rank) {
		case 0:
			return APM_MODIFIER_ID == null;
		case 1:
			return AP_ID == null;
		case 2:
			return CTCV_CONV_ID == null;
		case 3:
			return CTDB_CRE_DATETIME == null;
		case 4:
			return CTDB_LAST_UPDATOR == null;
		case 5:
			return CTDB_UPD_DATETIME == null;
		case 6:
			return END_DATE == null;
		case 7:
			return INVOLVEMENT_ID == null;
		case 8:
			return PARTY_ROLE_ID == null;
		case 9:
			return START_DATE == null;
        }
        // Reached only for a column position that has no case above.
        return false;
	}
	
	/**
	 * Returns the column position that every switch and _cols lookup in this class relies on.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		// With ten attributes, ranks 0 to 9 pass, while -1 or 10 throws
		// EpiIllegalArgumentException before _ranks is indexed, instead of an array index error.
		if ((rank < 0) || (rank >= _ranks.length)) {
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		return _ranks[rank];
	}
	
}
