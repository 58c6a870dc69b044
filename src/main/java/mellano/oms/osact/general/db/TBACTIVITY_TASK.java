/*
 * Maps one row of the TBACTIVITY_TASK table to ten fields and back as a JdbcIntermediate. Each
 * call passes an Attribute whose reflected rank is translated through _ranks into a column
 * position. That position picks the column name, the ResultSet getter, the PreparedStatement
 * binding or the null test. _ranks is built once in the static block by looking up each attribute
 * name in _cols, so field names must equal column names. The object also tracks a load time that
 * can only move forward and must be set before it is read.
 */
package mellano.oms.osact.general.db;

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

public class TBACTIVITY_TASK extends OmsAbstractIntermediate implements JdbcIntermediate {
    /**
     * Maps each reflected attribute rank to the position of its name in _cols; filled once by the
     * static block.
     */
    private static final int [] _ranks;

	// */////////////////////////////////
	// Static Section
	// */////////////////////////////////

	private static final String []  _cols = {
 "APM_MODIFIER_ID",
"CTCV_CONV_ID",
"CTDB_CRE_DATETIME",
"CTDB_LAST_UPDATOR",
"CTDB_UPD_DATETIME",
"REJECT_COMMENT",
"REJECT_REASON_ID",
"STEP_INSTANCE_ID",
"TASK_ID",
"TASK_STATUS",
	};

    private static final int _dependencyOrder = 0;

    /** Last load time; only replaced by a later one. */
    private long _loadTime = 0L;

	// */////////////////////////////////
	// Member Section
	// */////////////////////////////////

	private String APM_MODIFIER_ID; // java.lang.String
	private String CTCV_CONV_ID; // java.lang.String
	/**
	 * Creation and update times are held as Timestamp and sent as Types.TIMESTAMP when null.
	 */
	private Timestamp CTDB_CRE_DATETIME; // java.sql.Timestamp
	private String CTDB_LAST_UPDATOR; // java.lang.String
	private Timestamp CTDB_UPD_DATETIME; // java.sql.Timestamp
	private String REJECT_COMMENT; // java.lang.String
	private String REJECT_REASON_ID; // java.lang.String
	private String STEP_INSTANCE_ID; // java.lang.String
	private String TASK_ID; // java.lang.String
	private String TASK_STATUS; // java.lang.String

	// */////////////////////////////////
	// Getters Section
	// */////////////////////////////////

	public String getAPM_MODIFIER_ID() { 
	return APM_MODIFIER_ID; 
	}

	public String getCTCV_CONV_ID() { 
	return CTCV_CONV_ID; 
	}

	public Timestamp getCTDB_CRE_DATETIME() { 
	return CTDB_CRE_DATETIME; 
	}

	public String getCTDB_LAST_UPDATOR() { 
	return CTDB_LAST_UPDATOR; 
	}

	public Timestamp getCTDB_UPD_DATETIME() { 
	return CTDB_UPD_DATETIME; 
	}

	public String getREJECT_COMMENT() { 
	return REJECT_COMMENT; 
	}

	public String getREJECT_REASON_ID() { 
	return REJECT_REASON_ID; 
	}

	public String getSTEP_INSTANCE_ID() { 
	return STEP_INSTANCE_ID; 
	}

	public String getTASK_ID() { 
	return TASK_ID; 
	}

	public String getTASK_STATUS() { 
	return TASK_STATUS; 
	}



	// */////////////////////////////////
	// Setters Section
	// */////////////////////////////////

	public void setAPM_MODIFIER_ID(String val) { 
	APM_MODIFIER_ID = val; 
	}

	public void setCTCV_CONV_ID(String val) { 
	CTCV_CONV_ID = val; 
	}

	public void setCTDB_CRE_DATETIME(Timestamp val) { 
	CTDB_CRE_DATETIME = val; 
	}

	public void setCTDB_LAST_UPDATOR(String val) { 
	CTDB_LAST_UPDATOR = val; 
	}

	public void setCTDB_UPD_DATETIME(Timestamp val) { 
	CTDB_UPD_DATETIME = val; 
	}

	public void setREJECT_COMMENT(String val) { 
	REJECT_COMMENT = val; 
	}

	public void setREJECT_REASON_ID(String val) { 
	REJECT_REASON_ID = val; 
	}

	public void setSTEP_INSTANCE_ID(String val) { 
	STEP_INSTANCE_ID = val; 
	}

	public void setTASK_ID(String val) { 
	TASK_ID = val; 
	}

	public void setTASK_STATUS(String val) { 
	TASK_STATUS = val; 
	}




	// */////////////////////////////////
	// JdbcIntermediate Interface Implementation
	// */////////////////////////////////

	/** {@inheritDoc} */
	public String getTableName() {
		// A single unaliased table, so _cols can hold bare column names that also match the field
		// names.
		return "TBACTIVITY_TASK";
	}

    /** {@inheritDoc} */
	public String getColumnName(Attribute atr) {
		// Example: TASK_ID sits at position 8 in _cols, so whatever rank reflection gives that
		// attribute, _ranks maps it to 8 and the result is "TASK_ID".
		int rank = checkRank(atr);
		return _cols[rank];
	}

    /** {@inheritDoc} */
	public int getDependencyOrder() {
		return _dependencyOrder;
	}

    /** {@inheritDoc} */
	public void setAttribute(ResultSet rs, int index, Attribute atr)
	  throws SQLException
	{
		// getString and getTimestamp return null for SQL NULL, so these cases need no wasNull
		// check, unlike a numeric getter.
		final int rank = checkRank(atr);

		// Case numbers are positions in _cols, which is sorted by name; inserting a column shifts
		// every later case here, in setParameter and in isNull.
		switch(rank)
		{
			case 0: // APM_MODIFIER_ID
			{
				APM_MODIFIER_ID = rs.getString(index);
    			break;
			}

			case 1: // CTCV_CONV_ID
			{
				CTCV_CONV_ID = rs.getString(index);
    			break;
			}

		    case 2: // CTDB_CRE_DATETIME
    		{
    			CTDB_CRE_DATETIME = rs.getTimestamp(index);
    			break;
    		}
			case 3: // CTDB_LAST_UPDATOR
			{
				CTDB_LAST_UPDATOR = rs.getString(index);
    			break;
			}

		    case 4: // CTDB_UPD_DATETIME
    		{
    			CTDB_UPD_DATETIME = rs.getTimestamp(index);
    			break;
    		}
			case 5: // REJECT_COMMENT
			{
				REJECT_COMMENT = rs.getString(index);
    			break;
			}

			case 6: // REJECT_REASON_ID
			{
				REJECT_REASON_ID = rs.getString(index);
    			break;
			}

			case 7: // STEP_INSTANCE_ID
			{
				STEP_INSTANCE_ID = rs.getString(index);
    			break;
			}

			case 8: // TASK_ID
			{
				TASK_ID = rs.getString(index);
    			break;
			}

			case 9: // TASK_STATUS
			{
				TASK_STATUS = rs.getString(index);
    			break;
			}

    	}
	}

    /** {@inheritDoc} */
	public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
	  throws SQLException
	{
		// Sends a typed NULL for a null field, VARCHAR or TIMESTAMP by field type, otherwise the
		// value itself, into the parameter at index.
		final int rank = checkRank(atr);

    	switch(rank)
    	{
			case 0: // APM_MODIFIER_ID
			{
			if (APM_MODIFIER_ID == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, APM_MODIFIER_ID);
			}
			break;
			}

			case 1: // CTCV_CONV_ID
			{
			if (CTCV_CONV_ID == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, CTCV_CONV_ID);
			}
			break;
			}

		    case 2: // CTDB_CRE_DATETIME
    		{
    			if (CTDB_CRE_DATETIME == null) {
    				pstmt.setNull(index, Types.TIMESTAMP);
    			} else { 
    				pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
    			}
    			break;
    		}
			case 3: // CTDB_LAST_UPDATOR
			{
			if (CTDB_LAST_UPDATOR == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, CTDB_LAST_UPDATOR);
			}
			break;
			}

		    case 4: // CTDB_UPD_DATETIME
    		{
    			if (CTDB_UPD_DATETIME == null) {
    				pstmt.setNull(index, Types.TIMESTAMP);
    			} else { 
    				pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
    			}
    			break;
    		}
			case 5: // REJECT_COMMENT
			{
			if (REJECT_COMMENT == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, REJECT_COMMENT);
			}
			break;
			}

			case 6: // REJECT_REASON_ID
			{
			if (REJECT_REASON_ID == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, REJECT_REASON_ID);
			}
			break;
			}

			case 7: // STEP_INSTANCE_ID
			{
			if (STEP_INSTANCE_ID == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, STEP_INSTANCE_ID);
			}
			break;
			}

			case 8: // TASK_ID
			{
			if (TASK_ID == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, TASK_ID);
			}
			break;
			}

			case 9: // TASK_STATUS
			{
			if (TASK_STATUS == null) {
				pstmt.setNull(index, Types.VARCHAR);
			} else {
				pstmt.setString(index, TASK_STATUS);
			}
			break;
			}

    	}
	}

    /** {@inheritDoc} */
	public boolean isNull(Attribute atr){
		final int rank = checkRank(atr);

    	switch(rank)
    	{
			case 0: // APM_MODIFIER_ID
			{
			return (APM_MODIFIER_ID == null); 
			}

			case 1: // CTCV_CONV_ID
			{
			return (CTCV_CONV_ID == null); 
			}

		    case 2: // CTDB_CRE_DATETIME
    		{
    			return (CTDB_CRE_DATETIME == null);
    		}
			case 3: // CTDB_LAST_UPDATOR
			{
			return (CTDB_LAST_UPDATOR == null); 
			}

		    case 4: // CTDB_UPD_DATETIME
    		{
    			return (CTDB_UPD_DATETIME == null);
    		}
			case 5: // REJECT_COMMENT
			{
			return (REJECT_COMMENT == null); 
			}

			case 6: // REJECT_REASON_ID
			{
			return (REJECT_REASON_ID == null); 
			}

			case 7: // STEP_INSTANCE_ID
			{
			return (STEP_INSTANCE_ID == null); 
			}

			case 8: // TASK_ID
			{
			return (TASK_ID == null); 
			}

			case 9: // TASK_STATUS
			{
			return (TASK_STATUS == null); 
			}

			// An index with no case falls through to return false instead of throwing.
			default:
			{
				break;
			}
    	}
    	return false;
	}

	// */////////////////////////////////
	// Initialization Section
	// */////////////////////////////////

	// Static Init Section
	static
	{
		// Runs once at class load and requires every reflected attribute name to appear in _cols
		// exactly as spelled.
		final Attribute[] atrs = Attribute.getAttributes(TBACTIVITY_TASK.class);
		_ranks = new int[atrs.length];
        // Wrapping the array lets indexOf return the first equal entry, or -1 when the name is
        // absent; a duplicate name in _cols would always resolve to its first position.
        final List cols = Arrays.asList(_cols);

        for (int i = 0; i < atrs.length; i++) {
			final int origRank = atrs[i].getRank();
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
			// An unmatched attribute aborts class initialization with EpiIllegalStateException
			// carrying the class and attribute name, which callers see as
			// ExceptionInInitializerError.
			if (_ranks[origRank] == -1) {
				String msg = Msg.def.get(54, 
				                         atrs[i].getDeclaringClass().getName(), 
				                         atrs[i].getName());
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	// Dynamic Init Section
    /**{@inheritDoc}*/
	public long getLoadTime() {
		// Only a load time above zero counts as set; a new instance holds 0 and so throws until
		// setLoadTime has stored a positive value.
		if (_loadTime > 0L) {
            return _loadTime;
		}
		
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}

    /**{@inheritDoc}*/
	public boolean setLoadTime(long loadTime) {
        // Accepts only a strictly later time: with 100 stored, 150 replaces it and returns true,
        // while 100 or 90 leave it at 100 and return false. On a new instance a zero or negative
        // argument is also rejected, so getLoadTime still throws.
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
	}

	// */////////////////////////////////
	// Private Helpers Section
	// */////////////////////////////////


	// check rank
	private int checkRank(Attribute atr) {
		// Rejects a rank that is negative or not below the number of reflected attributes before
		// it is used as an index.
		final int rank = atr.getRank();

        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }

        // The returned value is a _cols position, which may differ from the reflected rank.
        return _ranks[rank];
	}

}
