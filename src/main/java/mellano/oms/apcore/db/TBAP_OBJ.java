/*
 * Holds one row of the TBAP_OBJ table as twelve typed fields and moves them between JDBC and the
 * object by attribute. A static block runs once at class load and maps each reflected Attribute's
 * rank to the position of its name in _cols. checkRank then turns any Attribute into that column
 * position, and getColumnName, setAttribute, setParameter and isNull all switch on it, so
 * reordering _cols shifts every switch. setAttribute fills fields from a ResultSet column,
 * setParameter binds them into a PreparedStatement with typed NULLs, and the load-time pair
 * records when the row was last loaded.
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

public class TBAP_OBJ extends OmsAbstractIntermediate
	implements JdbcIntermediate {

	
	/**
	 * Indexed by Attribute rank; each entry holds the position of that attribute's column name in
	 * _cols, filled once by the static block and read only through checkRank.
	 */
	private static final int[] _ranks;
	/**
	 * Column names in the order the switch cases use: position 0 is APM_MODIFIER_ID and position
	 * 11 is MAIN_ITEM_IDS. Each name must match a reflected attribute name exactly, or class
	 * loading fails.
	 */
	private static final String [] _cols = {
		
		"APM_MODIFIER_ID",
		"AP_ID",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"ELEMENT_PARTITION",
		"ELEM_ADD_PARTITION",
		"ENTITY_TYPE",
		"FIRST_INSTALL_DATE",
		"MAIN_ITEM_ID",
		"MAIN_ITEM_IDS",
}
		;
	private final static int _dependencyOrder = 0;

	static {	
		// Each attribute's rank is used directly as an index into _ranks, so ranks must lie in 0
		// to atrs.length - 1. An attribute whose name is absent from _cols gives indexOf -1 and
		// throws EpiIllegalStateException, so a mismatch fails when the class is first initialized
		// rather than at first use.
		Attribute[] atrs = Attribute.getAttributes(TBAP_OBJ.class);

		_ranks = new int[atrs.length];

		List cols = Arrays.asList(_cols);
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			_ranks[origRank] = cols.indexOf(atrs[i].getName());
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName() );
			    throw new EpiIllegalStateException(msg);
			}
		}
	}

	
	/**
	 * Zero means no load time recorded yet; setLoadTime only raises it, so it never returns to
	 * zero once set positive.
	 */
	private long _loadTime = 0;
	
	
	private String  APM_MODIFIER_ID;
	private String  AP_ID;
	private String  CTCV_CONV_ID;
	private Timestamp  CTDB_CRE_DATETIME;
	private String  CTDB_LAST_UPDATOR;
	private Timestamp  CTDB_UPD_DATETIME;
	private Integer  ELEMENT_PARTITION;
	private String  ELEM_ADD_PARTITION;
	private String  ENTITY_TYPE;
	private Timestamp  FIRST_INSTALL_DATE;
	private String  MAIN_ITEM_ID;
	private String  MAIN_ITEM_IDS;

	public TBAP_OBJ() {
	}
	
	public String getAPM_MODIFIER_ID() {
		return APM_MODIFIER_ID;
	}
	public  String getAP_ID() {
		return AP_ID;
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
	public  String getELEM_ADD_PARTITION() {
		return ELEM_ADD_PARTITION;
	}
	public  String getENTITY_TYPE() {
		return ENTITY_TYPE;
	}
	public  Timestamp getFIRST_INSTALL_DATE() {
		return FIRST_INSTALL_DATE;
	}
	public  String getMAIN_ITEM_ID() {
		return MAIN_ITEM_ID;
	}
	public  String getMAIN_ITEM_IDS() {
		return MAIN_ITEM_IDS;
	}
	
	public void setAPM_MODIFIER_ID( String val) {
		APM_MODIFIER_ID = val;
	}
	public void setAP_ID( String val) {
		AP_ID = val;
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
	public void setELEM_ADD_PARTITION( String val) {
		ELEM_ADD_PARTITION = val;
	}
	public void setENTITY_TYPE( String val) {
		ENTITY_TYPE = val;
	}
	public void setFIRST_INSTALL_DATE( Timestamp val) {
		FIRST_INSTALL_DATE = val;
	}
	public void setMAIN_ITEM_ID( String val) {
		MAIN_ITEM_ID = val;
	}
	public void setMAIN_ITEM_IDS( String val) {
		MAIN_ITEM_IDS = val;
	}


	/**
	 * Throws until setLoadTime has stored a positive value, because zero is the unset marker.
	 */
	public long getLoadTime() {
	    if (_loadTime > 0) {
	        return _loadTime;
	    }
	    String msg = Msg.def.get(42, "getLoadTime()");
	    throw new EpiIllegalArgumentException(msg);
	}

	/**
	 * Accepts only a strictly later time: with 100 stored, 100 returns false and leaves it, while
	 * 150 returns true and stores 150. On a fresh object, zero or negative values return false and
	 * leave the time unset.
	 */
	public boolean setLoadTime(long loadTime) {
	    if (_loadTime < loadTime) {
	        _loadTime = loadTime;
	        return true;
	    }
	    return false;
	}

	public String getTableName() {
		return "TBAP_OBJ";
	}
	/**
	 * Unknown ranks throw from checkRank before _cols is indexed.
	 */
	public String getColumnName(Attribute atr) {
		int rank = checkRank(atr);
		return _cols[rank];
	}

	public int getDependencyOrder() {
		return 0;
	}
	
	/**
	 * Reads the ResultSet column at index into the field chosen by the attribute's column
	 * position. The String and Timestamp getters return null for SQL NULL, so those cases need no
	 * extra check.
	 */
	public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
			{
				 APM_MODIFIER_ID = rs.getString(index);
			
				break;
			}
			case 1:
			{
				 AP_ID = rs.getString(index);
			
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
				// getInt returns 0 for SQL NULL, so wasNull must be checked right after the read
				// to tell a stored 0 from a missing value; without it a NULL would load as
				// partition 0.
				int _val6 = rs.getInt(index);
		
				if (rs.wasNull()) {
					ELEMENT_PARTITION = null;
				} else {
					 ELEMENT_PARTITION = JdkCompatibilityHelperFactory.get().makeInteger(_val6);
				}
			
				break;
			}
			case 7:
			{
				 ELEM_ADD_PARTITION = rs.getString(index);
			
				break;
			}
			case 8:
			{
				 ENTITY_TYPE = rs.getString(index);
			
				break;
			}
			case 9:
			{
				 FIRST_INSTALL_DATE = rs.getTimestamp(index);
			
				break;
			}
			case 10:
			{
				 MAIN_ITEM_ID = rs.getString(index);
			
				break;
			}
			case 11:
			{
				 MAIN_ITEM_IDS = rs.getString(index);
			
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Binds the field for the attribute to parameter index. Null fields are sent with setNull and
	 * the column's SQL type (VARCHAR, TIMESTAMP or INTEGER) so the driver can type the NULL.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
		int rank = checkRank(atr);
		switch (rank) {
			case 0:
			{
				if (APM_MODIFIER_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, APM_MODIFIER_ID);
				}
				
				break;
			}
			case 1:
			{
				if (AP_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, AP_ID);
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
					// Auto-unboxes ELEMENT_PARTITION; the null branch above keeps this from
					// throwing NullPointerException.
					pstmt.setInt(index, ELEMENT_PARTITION);
				}
				
				break;
			}
			case 7:
			{
				if (ELEM_ADD_PARTITION == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, ELEM_ADD_PARTITION);
				}
				
				break;
			}
			case 8:
			{
				if (ENTITY_TYPE == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, ENTITY_TYPE);
				}
				
				break;
			}
			case 9:
			{
				if (FIRST_INSTALL_DATE == null) {
					pstmt.setNull(index, Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index, FIRST_INSTALL_DATE);
				}
				
				break;
			}
			case 10:
			{
				if (MAIN_ITEM_ID == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, MAIN_ITEM_ID);
				}
				
				break;
			}
			case 11:
			{
				if (MAIN_ITEM_IDS == null) {
					pstmt.setNull(index, Types.VARCHAR);
				} else {
					pstmt.setString(index, MAIN_ITEM_IDS);
				}
				
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Reports whether the field for the attribute is currently null; column positions with no case
	 * fall through to false.
	 */
	public boolean isNull(Attribute atr) {
		int rank = checkRank(atr);
		switch (rank) {
			case 0: {
				return APM_MODIFIER_ID == null;
			}
			case 1: {
				return AP_ID == null;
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
			case 7: {
				return ELEM_ADD_PARTITION == null;
			}
			case 8: {
				return ENTITY_TYPE == null;
			}
			case 9: {
				return FIRST_INSTALL_DATE == null;
			}
			case 10: {
				return MAIN_ITEM_ID == null;
			}
			case 11: {
				return MAIN_ITEM_IDS == null;
			}
		}

		return false;
	}
	
	/**
	 * Translates an Attribute into its column position in _cols. A rank outside 0 to _ranks.length
	 * - 1 throws EpiIllegalArgumentException, so every public method that calls it rejects such
	 * attributes before touching any field.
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
