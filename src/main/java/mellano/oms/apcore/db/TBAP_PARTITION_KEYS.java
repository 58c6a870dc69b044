/*
 * Holds one row of TBAP_PARTITION_KEYS as seven typed fields and moves them between JDBC and the
 * object by attribute. At class load a static block maps each reflected Attribute's rank to its
 * name's position in _cols. checkRank hands that position to getColumnName, setAttribute,
 * setParameter and isNull, whose case numbers therefore follow _cols. setAttribute copies a
 * ResultSet column into a field, setParameter binds a field into a PreparedStatement and sends
 * typed NULLs for null fields, and the load-time pair tracks the latest time recorded for the row.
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
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

public class TBAP_PARTITION_KEYS extends OmsAbstractIntermediate
	implements JdbcIntermediate {

	
	/**
	 * Maps Attribute rank to column position in _cols; written only by the static block.
	 */
	private static final int[] _ranks;
	/**
	 * Order here fixes the switch cases: AP_ID is 0 and ELEMENT_PARTITION is 6. Each name must
	 * equal an attribute name or class initialization throws.
	 */
	private static final String [] _cols = {
		
		"AP_ID",
		"AP_VERSION_ID",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"ELEMENT_PARTITION",
}
		;
	private final static int _dependencyOrder = 0;

	static {	
		Attribute[] atrs = Attribute.getAttributes(TBAP_PARTITION_KEYS.class);

		_ranks = new int[atrs.length];

		List cols = Arrays.asList(_cols);
		for (int i = 0; i < atrs.length; i++) {
			// The rank indexes _ranks directly, so ranks must fall within 0 to atrs.length - 1; a
			// name missing from _cols yields -1 and throws EpiIllegalStateException.
			int origRank = atrs[i].getRank();
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName() );
			    throw new EpiIllegalStateException(msg);
			}
		}
	}

	
	/**
	 * Zero marks an unset load time; it only grows afterward.
	 */
	private long _loadTime = 0;
	
	
	private String  AP_ID;
	private String  AP_VERSION_ID;
	private String  CTCV_CONV_ID;
	private Timestamp  CTDB_CRE_DATETIME;
	private String  CTDB_LAST_UPDATOR;
	private Timestamp  CTDB_UPD_DATETIME;
	private Integer  ELEMENT_PARTITION;

	public TBAP_PARTITION_KEYS() {
	}
	
	public  String getAP_ID() {
		return AP_ID;
	}
	public  String getAP_VERSION_ID() {
		return AP_VERSION_ID;
	}
	public  String getCTCV_CONV_ID() {
		return CTCV_CONV_ID;
	}
	public  Timestamp getCTDB_CRE_DATETIME() {
		return CTDB_CRE_DATETIME;
	}
	public  String getCTDB_LAST_UPDATOR() {
		return CTDB_LAST_UPDATOR;
	}
	public  Timestamp getCTDB_UPD_DATETIME() {
		return CTDB_UPD_DATETIME;
	}
	public  Integer getELEMENT_PARTITION() {
		return ELEMENT_PARTITION;
	}
	
	public void setAP_ID( String val) {
		AP_ID = val;
	}
	public void setAP_VERSION_ID( String val) {
		AP_VERSION_ID = val;
	}
	public void setCTCV_CONV_ID( String val) {
		CTCV_CONV_ID = val;
	}
	public void setCTDB_CRE_DATETIME( Timestamp val) {
		CTDB_CRE_DATETIME = val;
	}
	public void setCTDB_LAST_UPDATOR( String val) {
		CTDB_LAST_UPDATOR = val;
	}
	public void setCTDB_UPD_DATETIME( Timestamp val) {
		CTDB_UPD_DATETIME = val;
	}
	public void setELEMENT_PARTITION( Integer val) {
		ELEMENT_PARTITION = val;
	}

	/**
	 * Throws until a positive load time has been stored.
	 */
	public long getLoadTime() {
	    if (_loadTime > 0) {
	        return _loadTime;
	    }
	    String msg = Msg.def.get(42, "getLoadTime()");
	    throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Keeps the larger value: with 200 stored, an argument of 150 returns false, while 250 stores
	 * 250 and returns true.
	 */
	public boolean setLoadTime(long loadTime) {
	    if (_loadTime < loadTime) {
	        _loadTime = loadTime;
	        return true;
	    }
	    return false;
	}

	public String getTableName() {
		return "TBAP_PARTITION_KEYS";
	}
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return 0;
	}
	
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
			{
				 AP_ID = rs.getString(index);
			
				break;
			}
			case 1:
			{
				 AP_VERSION_ID = rs.getString(index);
			
				break;
			}
			case 2:
			{
				 CTCV_CONV_ID = rs.getString(index);
			
				break;
			}
			case 3:
			{
				 CTDB_CRE_DATETIME = rs.getTimestamp(index);
			
				break;
			}
			case 4:
			{
				 CTDB_LAST_UPDATOR = rs.getString(index);
			
				break;
			}
			case 5:
			{
				 CTDB_UPD_DATETIME = rs.getTimestamp(index);
			
				break;
			}
			case 6:
			{
				// getInt yields 0 for SQL NULL, so wasNull, checked right after the read,
				// separates a real 0 from NULL and leaves the field null in that case.
				int _val6 = rs.getInt(index);
		
				if (rs.wasNull()) {
					ELEMENT_PARTITION = null;
				} else {
					 ELEMENT_PARTITION = JdkCompatibilityHelperFactory.get().makeInteger(_val6);
				}
			
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Null fields go out as setNull with VARCHAR, TIMESTAMP or INTEGER per column, so the
	 * statement always gets a typed value at index.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
			{
				if (AP_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, AP_ID);
				}
				
				break;
			}
			case 1:
			{
				if (AP_VERSION_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, AP_VERSION_ID);
				}
				
				break;
			}
			case 2:
			{
				if (CTCV_CONV_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CTCV_CONV_ID);
				}
				
				break;
			}
			case 3:
			{
				if (CTDB_CRE_DATETIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
				}
				
				break;
			}
			case 4:
			{
				if (CTDB_LAST_UPDATOR == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, CTDB_LAST_UPDATOR);
				}
				
				break;
			}
			case 5:
			{
				if (CTDB_UPD_DATETIME == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
				}
				
				break;
			}
			case 6:
			{
				if (ELEMENT_PARTITION == null) {
					pstmt.setNull(index, Types.INTEGER);
				} else {
					// Unboxing is reached only when ELEMENT_PARTITION is non-null.
					pstmt.setInt(index, ELEMENT_PARTITION);
				}
				
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Column positions without a case return false.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
			case 0: {
				return AP_ID == null;
			}
			case 1: {
				return AP_VERSION_ID == null;
			}
			case 2: {
				return CTCV_CONV_ID == null;
			}
			case 3: {
				return CTDB_CRE_DATETIME == null;
			}
			case 4: {
				return CTDB_LAST_UPDATOR == null;
			}
			case 5: {
				return CTDB_UPD_DATETIME == null;
			}
			case 6: {
				return ELEMENT_PARTITION == null;
			}
		}

		return false;
	}
	
	/**
	 * Returns the _cols position for the attribute, or throws EpiIllegalArgumentException when its
	 * rank lies outside _ranks.
	 */
	private int checkRank(Attribute atr) {
		int rank = atr.getRank();
		if (rank >= 0 && rank < _ranks.length) {
			return(_ranks[rank]);
		}
		String msg = Msg.def.get(42,atr.getName() );
		throw new EpiIllegalArgumentException(msg);
	}
}
