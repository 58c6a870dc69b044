/*
 * Maps one row of the TBREMARK table onto a Java object with one field per column, for a JDBC
 * layer that works through the JdbcIntermediate methods. A static block, run once at class load,
 * matches each reflected Attribute to the position of its name in the alphabetical _cols array and
 * stores that position in _ranks under the attribute's rank. setAttribute, setParameter, isNull
 * and getColumnName all pass the attribute through checkRank to get that position and then use it,
 * so reads from a ResultSet, binds into a PreparedStatement and null checks share one column
 * numbering. The load time is kept per instance and can only move forward.
 */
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
 * Each instance holds one row's values; the case numbers in the switch statements below are
 * positions in _cols, so each switch must follow the alphabetical column list.
 */
public class TBREMARK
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
		"CSR_ID",
		"CTCV_CONV_ID",
		"CTDB_CRE_DATETIME",
		"CTDB_LAST_UPDATOR",
		"CTDB_UPD_DATETIME",
		"DESCRIPTION",
		"ELEMENT_ID",
		"ELEMENT_TYPE",
		"ENTITY_TYPE",
		"INTERNAL_DESCRIPTION",
		"IS_DELETED",
		"LAST_MODIFICATION",
		"OA_ID",
		"REMARK_ID",
		"TYPE"
	};

	/**
	 * Runs once when the class is loaded; if any attribute name has no matching entry in _cols,
	 * initialization fails with EpiIllegalStateException and the class cannot be used.
	 */
	static
	{
		Attribute[] atrs = Attribute.getAttributes(TBREMARK.class);
		_ranks = new int[atrs.length];
		List cols = Arrays.asList(_cols);
		for(int i=0; i<atrs.length; i++)
		{
			// Ranks index _ranks directly, so they are expected to lie between 0 and atrs.length -
			// 1. Example: an attribute named DESCRIPTION with rank 3 stores _ranks[3] = 6, its
			// position in _cols.
			int origRank = atrs[i].getRank();
			_ranks[ origRank ] = cols.indexOf( atrs[i].getName() );
			if(_ranks[ origRank ]==-1)
				throw new EpiIllegalStateException(Msg.def.get(54,
					atrs[i].getDeclaringClass().getName(),
					atrs[i].getName()));
		}
	}
	
	/**
	 * Returned unchanged by getDependencyOrder, so every TBREMARK instance reports 0.
	 */
	private static final int _dependencyOrder = 0;

	// The last time the data was loaded.
	private long _loadTime = 0L;

	// The table attributes.
	private String APM_MODIFIER_ID;		// APM_MODIFIER_ID <java.lang.String>
	private String CSR_ID;		// CSR_ID <java.lang.String>
	private String CTCV_CONV_ID;		// CTCV_CONV_ID <java.lang.String>
	private Timestamp CTDB_CRE_DATETIME;		// CTDB_CRE_DATETIME <java.sql.Timestamp>
	private String CTDB_LAST_UPDATOR;		// CTDB_LAST_UPDATOR <java.lang.String>
	private Timestamp CTDB_UPD_DATETIME;		// CTDB_UPD_DATETIME <java.sql.Timestamp>
	private String DESCRIPTION;		// DESCRIPTION <java.lang.String>
	private String ELEMENT_ID;		// ELEMENT_ID <java.lang.String>
	private String ELEMENT_TYPE;		// ELEMENT_TYPE <java.lang.String>
	private String ENTITY_TYPE;		// ENTITY_TYPE <java.lang.String>
	private String INTERNAL_DESCRIPTION;		// INTERNAL_DESCRIPTION <java.lang.String>
	private String IS_DELETED;		// IS_DELETED <java.lang.String>
	private Timestamp LAST_MODIFICATION;		// LAST_MODIFICATION <java.sql.Timestamp>
	private String OA_ID;		// OA_ID <java.lang.String>
	private String REMARK_ID;		// REMARK_ID <java.lang.String>
	private String TYPE;		// TYPE <java.lang.String>

	// The Accessor methods for the table attributes.
	public String getAPM_MODIFIER_ID() { return APM_MODIFIER_ID; }
	public String getCSR_ID() { return CSR_ID; }
	public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
	public Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
	public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
	public Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
	public String getDESCRIPTION() { return DESCRIPTION; }
	public String getELEMENT_ID() { return ELEMENT_ID; }
	public String getELEMENT_TYPE() { return ELEMENT_TYPE; }
	public String getENTITY_TYPE() { return ENTITY_TYPE; }
	public String getINTERNAL_DESCRIPTION() { return INTERNAL_DESCRIPTION; }
	public String getIS_DELETED() { return IS_DELETED; }
	public Timestamp getLAST_MODIFICATION() { return LAST_MODIFICATION; }
	public String getOA_ID() { return OA_ID; }
	public String getREMARK_ID() { return REMARK_ID; }
	public String getTYPE() { return TYPE; }

	// The Mutator methods for the table attributes.
	public void setAPM_MODIFIER_ID(String val) { APM_MODIFIER_ID = val; }
	public void setCSR_ID(String val) { CSR_ID = val; }
	public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }
	public void setCTDB_CRE_DATETIME(Timestamp val) { CTDB_CRE_DATETIME = val; }
	public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }
	public void setCTDB_UPD_DATETIME(Timestamp val) { CTDB_UPD_DATETIME = val; }
	public void setDESCRIPTION(String val) { DESCRIPTION = val; }
	public void setELEMENT_ID(String val) { ELEMENT_ID = val; }
	public void setELEMENT_TYPE(String val) { ELEMENT_TYPE = val; }
	public void setENTITY_TYPE(String val) { ENTITY_TYPE = val; }
	public void setINTERNAL_DESCRIPTION(String val) { INTERNAL_DESCRIPTION = val; }
	public void setIS_DELETED(String val) { IS_DELETED = val; }
	public void setLAST_MODIFICATION(Timestamp val) { LAST_MODIFICATION = val; }
	public void setOA_ID(String val) { OA_ID = val; }
	public void setREMARK_ID(String val) { REMARK_ID = val; }
	public void setTYPE(String val) { TYPE = val; }

	/** Returns the load time for this intermediate */
	public long getLoadTime()
	{
		// A value of 0, the initial one, means no load time has been recorded, so the call throws
		// instead of returning it.
		if (_loadTime > 0L)
			return _loadTime;
		throw new EpiIllegalArgumentException(Msg.def.get(42,"getLoadTime()"));
	}

	/** Set the load time (if greater than current value) and return
	 * true, otherwise return false. */
	public boolean setLoadTime(long loadTime)
	{
		// Only a strictly later time is kept: with _loadTime at 100, setLoadTime(100) returns
		// false, and setLoadTime(150) stores 150 and returns true.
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
		return "TBREMARK";
	}

	/** The name of the column in the DB that matches the attribute. */
	public String getColumnName(Attribute atr)
	{
		// checkRank returns the position in _cols, not the attribute's own rank, which is why it
		// can index _cols directly.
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
		// The index is the caller's JDBC column index in rs, while rank picks the field; the two
		// are independent. Per JDBC, getString and getTimestamp return null for SQL NULL, so a
		// NULL column leaves the field null.
		int rank = checkRank(atr);
		switch(rank)
		{
			// Case numbers are positions in _cols: 0 is APM_MODIFIER_ID and 15 is TYPE. Inserting
			// a column means renumbering these cases here, in setParameter and in isNull.
			case 0 : APM_MODIFIER_ID = rs.getString(index); break;
			case 1 : CSR_ID = rs.getString(index); break;
			case 2 : CTCV_CONV_ID = rs.getString(index); break;
			case 3 : CTDB_CRE_DATETIME = rs.getTimestamp(index); break;
			case 4 : CTDB_LAST_UPDATOR = rs.getString(index); break;
			case 5 : CTDB_UPD_DATETIME = rs.getTimestamp(index); break;
			case 6 : DESCRIPTION = rs.getString(index); break;
			case 7 : ELEMENT_ID = rs.getString(index); break;
			case 8 : ELEMENT_TYPE = rs.getString(index); break;
			case 9 : ENTITY_TYPE = rs.getString(index); break;
			case 10 : INTERNAL_DESCRIPTION = rs.getString(index); break;
			case 11 : IS_DELETED = rs.getString(index); break;
			case 12 : LAST_MODIFICATION = rs.getTimestamp(index); break;
			case 13 : OA_ID = rs.getString(index); break;
			case 14 : REMARK_ID = rs.getString(index); break;
			case 15 : TYPE = rs.getString(index); break;
		}
	}

	/**
	 * Sets the parameter in the PreparedStatement according to the
	 * attribute and index.
	 */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
		throws SQLException
	{
		// A null field is bound with setNull and the column's SQL type, VARCHAR for String fields
		// and TIMESTAMP for Timestamp fields, rather than passing null to setString or
		// setTimestamp.
		int rank = checkRank(atr);
		switch(rank)
		{
			case 0: if (APM_MODIFIER_ID==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,APM_MODIFIER_ID);
				}
				break;
			case 1: if (CSR_ID==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,CSR_ID);
				}
				break;
			case 2: if (CTCV_CONV_ID==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,CTCV_CONV_ID);
				}
				break;
			// Timestamp columns (positions 3, 5 and 12) bind with Types.TIMESTAMP; all other
			// positions are String columns bound as VARCHAR.
			case 3: if (CTDB_CRE_DATETIME==null) {
					pstmt.setNull(index,Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
				}
				break;
			case 4: if (CTDB_LAST_UPDATOR==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,CTDB_LAST_UPDATOR);
				}
				break;
			case 5: if (CTDB_UPD_DATETIME==null) {
					pstmt.setNull(index,Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
				}
				break;
			case 6: if (DESCRIPTION==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,DESCRIPTION);
				}
				break;
			case 7: if (ELEMENT_ID==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,ELEMENT_ID);
				}
				break;
			case 8: if (ELEMENT_TYPE==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,ELEMENT_TYPE);
				}
				break;
			case 9: if (ENTITY_TYPE==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,ENTITY_TYPE);
				}
				break;
			case 10: if (INTERNAL_DESCRIPTION==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,INTERNAL_DESCRIPTION);
				}
				break;
			case 11: if (IS_DELETED==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,IS_DELETED);
				}
				break;
			case 12: if (LAST_MODIFICATION==null) {
					pstmt.setNull(index,Types.TIMESTAMP);
				} else {
					pstmt.setTimestamp(index,LAST_MODIFICATION);
				}
				break;
			case 13: if (OA_ID==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,OA_ID);
				}
				break;
			case 14: if (REMARK_ID==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,REMARK_ID);
				}
				break;
			case 15: if (TYPE==null) {
					pstmt.setNull(index,Types.VARCHAR);
				} else {
					pstmt.setString(index,TYPE);
				}
				break;
		}
	}

	/** Check if the attribute's value is null. */
	public boolean isNull(Attribute atr)
	{
		// Reports whether the in-memory field is null, not what the database holds; after
		// setAttribute it reflects the last value read.
		int rank = checkRank(atr);
		switch(rank)
		{
			case 0: return APM_MODIFIER_ID==null;
			case 1: return CSR_ID==null;
			case 2: return CTCV_CONV_ID==null;
			case 3: return CTDB_CRE_DATETIME==null;
			case 4: return CTDB_LAST_UPDATOR==null;
			case 5: return CTDB_UPD_DATETIME==null;
			case 6: return DESCRIPTION==null;
			case 7: return ELEMENT_ID==null;
			case 8: return ELEMENT_TYPE==null;
			case 9: return ENTITY_TYPE==null;
			case 10: return INTERNAL_DESCRIPTION==null;
			case 11: return IS_DELETED==null;
			case 12: return LAST_MODIFICATION==null;
			case 13: return OA_ID==null;
			case 14: return REMARK_ID==null;
			case 15: return TYPE==null;
		}
		// Reached only if the position matches no case; positions taken from _ranks lie between 0
		// and 15, so attributes that pass checkRank return inside the switch.
		return false;
	}

	/**
	 * Guards the lookup: a rank below 0 or at or beyond the number of attributes throws
	 * EpiIllegalArgumentException with the attribute's name instead of an array index error;
	 * otherwise it converts the attribute rank to its position in _cols. Example: for the
	 * attribute named OA_ID, whatever its rank, the result is 13.
	 */
	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		if (rank < 0 || rank >= _ranks.length)
			throw new EpiIllegalArgumentException(Msg.def.get(42,atr.getName()));
		return _ranks[ rank ];
	}
	
}
