package mellano.oms.oem.db;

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
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * Maps the ten TBSTATUS columns onto fields by their position in the alphabetical _cols array.
 */
public class TBSTATUS
	extends OmsAbstractIntermediate
	implements JdbcIntermediate
{
	/**
	 * An array containing, for each ranked attribute, its rank in the sorted
	 * columns array: _ranks[atr.getRank()] == _cols.indexOf(atr.getName()).
	 */
	private static final int[] _ranks;

	// The columns names, sorted in alphabetical order.
	private static final String[] _cols =
	{
		"APM_MODIFIER_ID",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"END_DATE",
		"INITIATOR_SYSTEM",
		"OA_STATUS",
		"ORDER_ACTION_ID",
		"START_DATE"
	};

	/**
	 * An attribute name missing from _cols aborts class initialization with
	 * EpiIllegalStateException, so attributes and columns must be added together.
	 */
	static
	{
		Attribute[] atrs = Attribute.getAttributes(TBSTATUS.class);
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		for(int i=0; i<atrs.length; i++)
		{
			// Ranks index _ranks directly, so they must lie in 0 to atrs.length-1. A duplicate
			// rank keeps only the later mapping.
			int origRank = atrs[i].getRank();
			_ranks[ origRank ] = cols.indexOf( atrs[i].getName() );
			if(_ranks[ origRank ]==-1)
				throw new EpiIllegalStateException(Msg.def.get(54,
					atrs[i].getDeclaringClass().getName(),
					atrs[i].getName()));
		}
	}
	
	private static final int _dependencyOrder = 0;	


	// The last time the data was loaded.
	private long _loadTime = 0L;

	// The table attributes.
	private String APM_MODIFIER_ID;		// APM_MODIFIER_ID <java.lang.String>
	private String CTCV_CONV_ID;		// CTCV_CONV_ID <java.lang.String>
	private Timestamp CTDB_CRE_DATETIME;		// CTDB_CRE_DATETIME <java.sql.Timestamp>
	private String CTDB_LAST_UPDATOR;		// CTDB_LAST_UPDATOR <java.lang.String>
	private Timestamp CTDB_UPD_DATETIME;		// CTDB_UPD_DATETIME <java.sql.Timestamp>
	private Timestamp END_DATE;		// END_DATE <java.sql.Timestamp>
	private String INITIATOR_SYSTEM;		// INITIATOR_SYSTEM <java.lang.String>
	private String OA_STATUS;		// OA_STATUS <java.lang.String>
	private String ORDER_ACTION_ID;		// ORDER_ACTION_ID <java.lang.String>
	private Timestamp START_DATE;		// START_DATE <java.sql.Timestamp>

	// The Accessor methods for the table attributes.
	public String getAPM_MODIFIER_ID() { return APM_MODIFIER_ID; }
	public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
	public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
	public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
	public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
	public Timestamp getEND_DATE() { return END_DATE; }
	public String getINITIATOR_SYSTEM() { return INITIATOR_SYSTEM; }
	public String getOA_STATUS() { return OA_STATUS; }
	public String getORDER_ACTION_ID() { return ORDER_ACTION_ID; }
	public Timestamp getSTART_DATE() { return START_DATE; }

	// The Mutator methods for the table attributes.
	public void setAPM_MODIFIER_ID(String val) { APM_MODIFIER_ID = val; }
	public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }
	public void setCTDB_CRE_DATETIME(Timestamp val) { CTDB_CRE_DATETIME = val; }
	public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }
	public void setCTDB_UPD_DATETIME(Timestamp val) { CTDB_UPD_DATETIME = val; }
	public void setEND_DATE(Timestamp val) { END_DATE = val; }
	public void setINITIATOR_SYSTEM(String val) { INITIATOR_SYSTEM = val; }
	public void setOA_STATUS(String val) { OA_STATUS = val; }
	public void setORDER_ACTION_ID(String val) { ORDER_ACTION_ID = val; }
	public void setSTART_DATE(Timestamp val) { START_DATE = val; }

	/** Returns the load time for this intermediate */
	public long getLoadTime()
	{
		// A zero load time means none was set, so this throws rather than returning 0.
		if (_loadTime > 0L)
			return _loadTime;
		throw new EpiIllegalArgumentException(Msg.def.get(42,"getLoadTime()"));
	}

	/** Set the load time (if greater than current value) and return
	 * true, otherwise return false. */
	public boolean setLoadTime(long loadTime)
	{
		// The load time only increases. An equal or older value returns false and leaves it
		// unchanged, and so does a non-positive first value.
		if (_loadTime < loadTime)
		{
			_loadTime = loadTime;
			return true;
		}
		else
		{
			return false;
		}
	}

	// Methods from JdbcIntermediate.

	/** The name of the matching table in the DB. */
	public String getTableName()
	{
		return "TBSTATUS";
	}

	/** The name of the column in the DB that matches the attribute. */
	public String getColumnName(Attribute atr)
	{
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() 
	{
	    return _dependencyOrder;
	}

	/**
	 * Sets the attribute according to the data in the ResultSet,
	 * that points to the relevant column.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);
		// Case numbers are _cols positions. A new column sorted in before START_DATE renumbers the
		// cases after it here, in setParameter and in isNull.
		switch(rank)
		{
			// JDBC column indexes start at 1. SQL NULL arrives as null from getString and
			// getTimestamp.
			case 0 : APM_MODIFIER_ID = rs.getString(index); break;
			case 1 : CTCV_CONV_ID = rs.getString(index); break;
			case 2 : CTDB_CRE_DATETIME = rs.getTimestamp(index); break;
			case 3 : CTDB_LAST_UPDATOR = rs.getString(index); break;
			case 4 : CTDB_UPD_DATETIME = rs.getTimestamp(index); break;
			case 5 : END_DATE = rs.getTimestamp(index); break;
			case 6 : INITIATOR_SYSTEM = rs.getString(index); break;
			case 7 : OA_STATUS = rs.getString(index); break;
			case 8 : ORDER_ACTION_ID = rs.getString(index); break;
			case 9 : START_DATE = rs.getTimestamp(index); break;
		}
	}

	/**
	 * Sets the parameter in the PreparedStatement according to the
	 * attribute and index.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		throws SQLException
	{
		int rank = checkRank(atr);
		// Nulls are bound with setNull and the field's SQL type. END_DATE, START_DATE and the two
		// CTDB datetimes use TIMESTAMP; the rest use VARCHAR.
		switch(rank)
		{
			case 0: if (APM_MODIFIER_ID==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,APM_MODIFIER_ID);
				}
				break;
			case 1: if (CTCV_CONV_ID==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,CTCV_CONV_ID);
				}
				break;
			case 2: if (CTDB_CRE_DATETIME==null) {
					pstmt.setNull(index,Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
				}
				break;
			case 3: if (CTDB_LAST_UPDATOR==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,CTDB_LAST_UPDATOR);
				}
				break;
			case 4: if (CTDB_UPD_DATETIME==null) {
					pstmt.setNull(index,Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
				}
				break;
			case 5: if (END_DATE==null) {
					pstmt.setNull(index,Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index,END_DATE);
				}
				break;
			case 6: if (INITIATOR_SYSTEM==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,INITIATOR_SYSTEM);
				}
				break;
			case 7: if (OA_STATUS==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,OA_STATUS);
				}
				break;
			case 8: if (ORDER_ACTION_ID==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,ORDER_ACTION_ID);
				}
				break;
			case 9: if (START_DATE==null) {
					pstmt.setNull(index,Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index,START_DATE);
				}
				break;
		}
	}

	/** Check if the attribute's value is null. */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch(rank)
		{
			case 0: return APM_MODIFIER_ID==null;
			case 1: return CTCV_CONV_ID==null;
			case 2: return CTDB_CRE_DATETIME==null;
			case 3: return CTDB_LAST_UPDATOR==null;
			case 4: return CTDB_UPD_DATETIME==null;
			case 5: return END_DATE==null;
			case 6: return INITIATOR_SYSTEM==null;
			case 7: return OA_STATUS==null;
			case 8: return ORDER_ACTION_ID==null;
			case 9: return START_DATE==null;
		}
		// Reached only when _cols has a column with no case above.
		return false;
	}

	/**
	 * Turns an attribute's rank into its column position. For example, if OA_STATUS has rank 2,
	 * _ranks[2] is 7, so the switches act on OA_STATUS. An out-of-range rank raises
	 * EpiIllegalArgumentException.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length)
			throw new EpiIllegalArgumentException(Msg.def.get(42,atr.getName()));
		return _ranks[ rank ];
	}
	
}
