/*
 * Holds one row of the TBACT_TASK_REJECT_CODES table as seven fields and moves them between JDBC
 * and the object by attribute. The static block builds _ranks once, at class load, by matching
 * each attribute's name to an entry in _cols. checkRank then turns any attribute into its _cols
 * index. setAttribute, setParameter and isNull switch on that index to read from a ResultSet, bind
 * to a PreparedStatement or test for null. A load time is also kept that can only move forward.
 */
package mellano.oms.osact.general.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

/**
 * Persistence storage class for Intermediate
 */

public class TBTASK_REJECT_CODES extends OmsAbstractIntermediate implements JdbcIntermediate {

	/**
	 * Column names in rank order; the index here is what every switch in this class branches on,
	 * so reordering entries changes which field each case reads or writes.
	 */
	private static final String[] _cols = new String[]{"ACTIVITY_NAME","TASK_ID","REJECT_REASON_ID","CTDB_CRE_DATETIME","CTDB_UPD_DATETIME","CTCV_CONV_ID","CTDB_LAST_UPDATOR"};
	/**
	 * Maps an attribute's own rank to its index in _cols; filled by the static block.
	 */
	private static final int _ranks[];
	/**
	 * Zero means no load time has been recorded yet; getLoadTime rejects it.
	 */
	private long _loadTime = 0;
				
	// Value objects
	/** Value object of ACTIVITY_NAME */
	private String ACTIVITY_NAME;
	/** Value object of TASK_ID */
	private String TASK_ID;
	/** Value object of REJECT_REASON_ID */
	private String REJECT_REASON_ID;
	/** Value object of CTDB_CRE_DATETIME */
	private java.sql.Timestamp CTDB_CRE_DATETIME;
	/** Value object of CTDB_UPD_DATETIME */
	private java.sql.Timestamp CTDB_UPD_DATETIME;
	/** Value object of CTCV_CONV_ID */
	private String CTCV_CONV_ID;
	/** Value object of CTDB_LAST_UPDATOR */
	private String CTDB_LAST_UPDATOR;

	/** Empty constructor */
	public TBTASK_REJECT_CODES()
	{
	}

	/** Getter of ACTIVITY_NAME attribute */
	public String getACTIVITY_NAME() {
		return this.ACTIVITY_NAME;
	}

	/** Getter of TASK_ID attribute */
	public String getTASK_ID() {
		return this.TASK_ID;
	}

	/** Getter of REJECT_REASON_ID attribute */
	public String getREJECT_REASON_ID() {
		return this.REJECT_REASON_ID;
	}

	/** Getter of CTDB_CRE_DATETIME attribute */
	public java.sql.Timestamp getCTDB_CRE_DATETIME() {
		return this.CTDB_CRE_DATETIME;
	}

	/** Getter of CTDB_UPD_DATETIME attribute */
	public java.sql.Timestamp getCTDB_UPD_DATETIME() {
		return this.CTDB_UPD_DATETIME;
	}

	/** Getter of CTCV_CONV_ID attribute */
	public String getCTCV_CONV_ID() {
		return this.CTCV_CONV_ID;
	}

	/** Getter of CTDB_LAST_UPDATOR attribute */
	public String getCTDB_LAST_UPDATOR() {
		return this.CTDB_LAST_UPDATOR;
	}

	/** Setter of ACTIVITY_NAME attribute */
	public void setACTIVITY_NAME(String val) {
		this.ACTIVITY_NAME=val;
	}

	/** Setter of TASK_ID attribute */
	public void setTASK_ID(String val) {
		this.TASK_ID=val;
	}

	/** Setter of REJECT_REASON_ID attribute */
	public void setREJECT_REASON_ID(String val) {
		this.REJECT_REASON_ID=val;
	}

	/** Setter of CTDB_CRE_DATETIME attribute */
	public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) {
		this.CTDB_CRE_DATETIME=val;
	}

	/** Setter of CTDB_UPD_DATETIME attribute */
	public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) {
		this.CTDB_UPD_DATETIME=val;
	}

	/** Setter of CTCV_CONV_ID attribute */
	public void setCTCV_CONV_ID(String val) {
		this.CTCV_CONV_ID=val;
	}

	/** Setter of CTDB_LAST_UPDATOR attribute */
	public void setCTDB_LAST_UPDATOR(String val) {
		this.CTDB_LAST_UPDATOR=val;
	}
	// Intermediate methods

	/** Getter of load time */
	public long getLoadTime()
	{
		// Only a positive value counts as set, so a fresh instance throws here until setLoadTime
		// has stored a time above zero.
		if (_loadTime > 0)
		{
			return _loadTime;
		}
		else
		{
			String msg = Msg.def.get(42, "getLoadTime()");
			throw new EpiIllegalArgumentException(msg);
		}
	}

	/** Setter of load time */
	public boolean setLoadTime(long loadTime)
	{
		// Load time only moves forward: with 100 stored, setLoadTime(90) or setLoadTime(100)
		// returns false and keeps 100, while 150 replaces it and returns true.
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

	/** Getter of table name */
	public String getTableName()
	{
		// The table name is a fixed string, not derived from the class name, and the two differ.
		return "TBACT_TASK_REJECT_CODES";
	}

	/** Getter of column name */
	public String getColumnName(Attribute atr)
	{
		int rank = checkRank(atr);
		return _cols[rank];
	}

	/** Getter of relative dependency order */
	public int getDependencyOrder()
	{
		return 0;
	}

	/** Setter according to attribute */
	public void setAttribute(java.sql.ResultSet rs, int index, Attribute atr)
		throws java.sql.SQLException
	{
		// rank selects the field while index is the result-set column position; an SQL NULL leaves
		// the field null.
		int rank = checkRank(atr);

		switch(rank)
		{
			case 0:
				this.ACTIVITY_NAME = rs.getString(index);
				if (rs.wasNull())
					this.ACTIVITY_NAME = null;
				break;
			case 1:
				this.TASK_ID = rs.getString(index);
				if (rs.wasNull())
					this.TASK_ID = null;
				break;
			case 2:
				this.REJECT_REASON_ID = rs.getString(index);
				if (rs.wasNull())
					this.REJECT_REASON_ID = null;
				break;
			case 3:
				this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull())
					this.CTDB_CRE_DATETIME = null;
				break;
			case 4:
				this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
				if (rs.wasNull())
					this.CTDB_UPD_DATETIME = null;
				break;
			case 5:
				this.CTCV_CONV_ID = rs.getString(index);
				if (rs.wasNull())
					this.CTCV_CONV_ID = null;
				break;
			case 6:
				this.CTDB_LAST_UPDATOR = rs.getString(index);
				if (rs.wasNull())
					this.CTDB_LAST_UPDATOR = null;
				break;
		}

	}

	/** Setter of parameter according to attribute */
	public void setParameter(java.sql.PreparedStatement pstmt, int index, Attribute atr)
		throws java.sql.SQLException
	{
		// Nulls are bound with setNull and the column's SQL type, VARCHAR for text and TIMESTAMP
		// for the two date-times, rather than passing null to the typed setters.
		int rank = checkRank(atr);
		switch(rank)
		{
			case 0:
				if (this.ACTIVITY_NAME == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, this.ACTIVITY_NAME);
				break;
			case 1:
				if (this.TASK_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, this.TASK_ID);
				break;
			case 2:
				if (this.REJECT_REASON_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, this.REJECT_REASON_ID);
				break;
			case 3:
				if (this.CTDB_CRE_DATETIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
				break;
			case 4:
				if (this.CTDB_UPD_DATETIME == null)
					pstmt.setNull(index, java.sql.Types.TIMESTAMP);
				else
					pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
				break;
			case 5:
				if (this.CTCV_CONV_ID == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, this.CTCV_CONV_ID);
				break;
			case 6:
				if (this.CTDB_LAST_UPDATOR == null)
					pstmt.setNull(index, java.sql.Types.VARCHAR);
				else
					pstmt.setString(index, this.CTDB_LAST_UPDATOR);
				break;
		}

	}

	/** Checker for null according to attribute */
	public boolean isNull(Attribute atr)
	{
		int rank = checkRank(atr);
		switch(rank)
		{
			case 0:
				return this.ACTIVITY_NAME == null;
			case 1:
				return this.TASK_ID == null;
			case 2:
				return this.REJECT_REASON_ID == null;
			case 3:
				return this.CTDB_CRE_DATETIME == null;
			case 4:
				return this.CTDB_UPD_DATETIME == null;
			case 5:
				return this.CTCV_CONV_ID == null;
			case 6:
				return this.CTDB_LAST_UPDATOR == null;
		}

		// Reached only for a rank outside 0 to 6, which checkRank cannot return once the static
		// block has completed.
		return false;
	}

	private int checkRank(Attribute atr)
	{
		int rank = atr.getRank();
		// Bounds check on the attribute's own rank before it indexes _ranks; the returned value is
		// the _cols index, e.g. an attribute named TASK_ID yields 1 whatever its own rank.
		if (rank<0 || rank>=_ranks.length)
		{
			String msg = Msg.def.get(42, atr.getName());
			throw new EpiIllegalArgumentException(msg);
		}
		else
		{
			return _ranks[rank];
		}
	}

	static {
	    // Each attribute found for this class is matched by exact, case-sensitive name against
	    // _cols.
	    Attribute atrs[] = Attribute.getAttributes(TBTASK_REJECT_CODES.class);
	    // Sized by the attribute count, so each attribute's rank must lie below that count to be
	    // stored.
	    _ranks = new int[atrs.length];

	    for( int i=0; i<atrs.length; i++ )
	    {
	        int origRank = atrs[i].getRank();
	        // -1 marks that no column has been found yet, until the search below replaces it.
	        _ranks[origRank] = -1;

	        String atrName = atrs[i].getName();

	        for( int j=0; j<_cols.length; j++ )
	        {
		         if( atrName.equals(_cols[j]) )
		         {
		             _ranks[origRank] = j;
		             break;
		         }
	        }

            // An attribute with no matching column stops class initialisation with an
            // EpiIllegalStateException, so every attribute needs an entry in _cols.
            if( _ranks[origRank] == -1 )
            {
	            String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
	            throw new EpiIllegalStateException(msg);
	        }
        }
    }
}
