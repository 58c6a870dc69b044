package mellano.oms.apcore.db;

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

/**
 * The TBAPOA_CONSTRAINT class represents a persistance object for the TBAPOA_CONSTRAINT table.<br>
 * It reads its attributes from a JDBC result set and writes them to prepared statement parameters.
 */
public class TBAPOA_CONSTRAINT extends OmsAbstractIntermediate implements JdbcIntermediate{
	
	/** Mapping of attribute rank to actual column name in the table.
	 */
	private static final String _cols[] =  { 
"ACTIVITY_NAME",
"APOA_CONSTRAINT_ID",
"APPLICATION_ID",
"CTCV_CONV_ID",
"CTDB_CRE_DATETIME",
"CTDB_LAST_UPDATOR",
"CTDB_UPD_DATETIME",
"DEPENDING_MS_TYPE",
"DEPENDING_OA_TYPE",
"DEPENDING_SERVICE_TYPE",
"ENABLING_MS_TYPE",
"ENABLING_OA_TYPE",
"ENABLING_SERVICE_TYPE",
"OA_CONSTRAINT_TYPE"
	};
	/** The dependency order of this type.
	 */
	private static final int _dependencyOrder = 0;

	/** Mapping of a rank of an attribute in this type (Java class rank)
	 *  to its index in the <code>_cols</code> array.
	 */
	private static final int _ranks[];

	/**  Attribute of this type. */
	private String ACTIVITY_NAME;
	/**  Attribute of this type. */
	private String APOA_CONSTRAINT_ID;
	/**  Attribute of this type. */
	private String APPLICATION_ID;
	/**  Attribute of this type. */
	private String CTCV_CONV_ID;
	/**  Attribute of this type. */
	private Timestamp CTDB_CRE_DATETIME;
	/**  Attribute of this type. */
	private String CTDB_LAST_UPDATOR;
	/**  Attribute of this type. */
	private Timestamp CTDB_UPD_DATETIME;
	/**  Attribute of this type. */
	private String DEPENDING_MS_TYPE;
	/**  Attribute of this type. */
	private String DEPENDING_OA_TYPE;
	/**  Attribute of this type. */
	private String DEPENDING_SERVICE_TYPE;
	/**  Attribute of this type. */
	private String ENABLING_MS_TYPE;
	/**  Attribute of this type. */
	private String ENABLING_OA_TYPE;
	/**  Attribute of this type. */
	private String ENABLING_SERVICE_TYPE;
	/**  Attribute of this type. */
	private String OA_CONSTRAINT_TYPE;
	
	/** The object's _loadTime attribute.*/
	private long _loadTime = 0;
	
	static {
		// fill in the ranks mapping...
		Attribute[] atrs = Attribute.getAttributes(TBAPOA_CONSTRAINT.class);
		// The array is sized by the attribute count and indexed by each attribute's rank, so ranks
		// are expected to run from 0 to count minus one. A rank at or past the count fails here
		// with an index error while the class loads.
		_ranks = new int[atrs.length];
		for (int i = 0; i < atrs.length; i++) {
			int origRank = atrs[i].getRank();
			// This marks the slot as unmapped until a column with the same name is found, so the
			// check below can tell a miss apart from a match at index 0.
			_ranks[origRank] = -1; // Unknown.
			String atrName = atrs[i].getName();
			for(int j = 0; j < _cols.length; j++) {
				// Names are compared exactly and case-sensitively, so every attribute name must
				// equal one entry of _cols. For example, ACTIVITY_NAME maps to index 0 and
				// OA_CONSTRAINT_TYPE to 13.
				if (atrName.equals(_cols[j])) {
					_ranks[origRank] = j;
					// The first match wins; _cols holds no duplicate names, so at most one entry
					// can match.
					break;
				}
			}
			// An attribute with no matching column stops class initialization, so the class cannot
			// be used at all until the field names and _cols agree.
			if (_ranks[origRank] == -1) {
				// Message 54 is filled with the declaring class and the attribute that has no
				// column.
				String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
			}
		}
	}

	/** Returns value of the attribute ACTIVITY_NAME.
	 */
	public String getACTIVITY_NAME() {
	    return this.ACTIVITY_NAME;
	}

	/** Returns value of the attribute APOA_CONSTRAINT_ID.
	 */
	public String getAPOA_CONSTRAINT_ID() {
	    return this.APOA_CONSTRAINT_ID;
	}

	/** Returns value of the attribute APPLICATION_ID.
	 */
	public String getAPPLICATION_ID() {
	    return this.APPLICATION_ID;
	}

	/** Returns value of the attribute CTCV_CONV_ID.
	 */
	public String getCTCV_CONV_ID() {
	    return this.CTCV_CONV_ID;
	}

	/** Returns value of the attribute CTDB_CRE_DATETIME.
	 */
	public Timestamp getCTDB_CRE_DATETIME() {
	    // The stored Timestamp reference is returned itself, so changing it changes this object's
	    // value as well.
	    return this.CTDB_CRE_DATETIME;
	}

	/** Returns value of the attribute CTDB_LAST_UPDATOR.
	 */
	public String getCTDB_LAST_UPDATOR() {
	    return this.CTDB_LAST_UPDATOR;
	}

	/** Returns value of the attribute CTDB_UPD_DATETIME.
	 */
	public Timestamp getCTDB_UPD_DATETIME() {
	    return this.CTDB_UPD_DATETIME;
	}

	/** Returns value of the attribute DEPENDING_MS_TYPE.
	 */
	public String getDEPENDING_MS_TYPE() {
	    return this.DEPENDING_MS_TYPE;
	}

	/** Returns value of the attribute DEPENDING_OA_TYPE.
	 */
	public String getDEPENDING_OA_TYPE() {
	    return this.DEPENDING_OA_TYPE;
	}

	/** Returns value of the attribute DEPENDING_SERVICE_TYPE.
	 */
	public String getDEPENDING_SERVICE_TYPE() {
	    return this.DEPENDING_SERVICE_TYPE;
	}

	/** Returns value of the attribute ENABLING_MS_TYPE.
	 */
	public String getENABLING_MS_TYPE() {
	    return this.ENABLING_MS_TYPE;
	}

	/** Returns value of the attribute ENABLING_OA_TYPE.
	 */
	public String getENABLING_OA_TYPE() {
	    return this.ENABLING_OA_TYPE;
	}

	/** Returns value of the attribute ENABLING_SERVICE_TYPE.
	 */
	public String getENABLING_SERVICE_TYPE() {
	    return this.ENABLING_SERVICE_TYPE;
	}

	/** Returns value of the attribute OA_CONSTRAINT_TYPE.
	 */
	public String getOA_CONSTRAINT_TYPE() {
	    return this.OA_CONSTRAINT_TYPE;
	}

	/** Sets the value of attribute ACTIVITY_NAME. 
	 */
	public void setACTIVITY_NAME(String val) {
	    // Setters do no checking. A null is accepted here and is later written as SQL NULL by
	    // setParameter.
	    this.ACTIVITY_NAME = val;
	}

	/** Sets the value of attribute APOA_CONSTRAINT_ID. 
	 */
	public void setAPOA_CONSTRAINT_ID(String val) {
	    this.APOA_CONSTRAINT_ID = val;
	}

	/** Sets the value of attribute APPLICATION_ID. 
	 */
	public void setAPPLICATION_ID(String val) {
	    this.APPLICATION_ID = val;
	}

	/** Sets the value of attribute CTCV_CONV_ID. 
	 */
	public void setCTCV_CONV_ID(String val) {
	    this.CTCV_CONV_ID = val;
	}

	/** Sets the value of attribute CTDB_CRE_DATETIME. 
	 */
	public void setCTDB_CRE_DATETIME(Timestamp val) {
	    // The given Timestamp reference is stored as is, so later changes to that object by the
	    // caller show in this field and in any parameter bound from it.
	    this.CTDB_CRE_DATETIME = val;
	}

	/** Sets the value of attribute CTDB_LAST_UPDATOR. 
	 */
	public void setCTDB_LAST_UPDATOR(String val) {
	    this.CTDB_LAST_UPDATOR = val;
	}

	/** Sets the value of attribute CTDB_UPD_DATETIME. 
	 */
	public void setCTDB_UPD_DATETIME(Timestamp val) {
	    this.CTDB_UPD_DATETIME = val;
	}

	/** Sets the value of attribute DEPENDING_MS_TYPE. 
	 */
	public void setDEPENDING_MS_TYPE(String val) {
	    this.DEPENDING_MS_TYPE = val;
	}

	/** Sets the value of attribute DEPENDING_OA_TYPE. 
	 */
	public void setDEPENDING_OA_TYPE(String val) {
	    this.DEPENDING_OA_TYPE = val;
	}

	/** Sets the value of attribute DEPENDING_SERVICE_TYPE. 
	 */
	public void setDEPENDING_SERVICE_TYPE(String val) {
	    this.DEPENDING_SERVICE_TYPE = val;
	}

	/** Sets the value of attribute ENABLING_MS_TYPE. 
	 */
	public void setENABLING_MS_TYPE(String val) {
	    this.ENABLING_MS_TYPE = val;
	}

	/** Sets the value of attribute ENABLING_OA_TYPE. 
	 */
	public void setENABLING_OA_TYPE(String val) {
	    this.ENABLING_OA_TYPE = val;
	}

	/** Sets the value of attribute ENABLING_SERVICE_TYPE. 
	 */
	public void setENABLING_SERVICE_TYPE(String val) {
	    this.ENABLING_SERVICE_TYPE = val;
	}

	/** Sets the value of attribute OA_CONSTRAINT_TYPE. 
	 */
	public void setOA_CONSTRAINT_TYPE(String val) {
	    this.OA_CONSTRAINT_TYPE = val;
	}
	
	/** Returns the Load Time set for this instance.
	 */
	public long getLoadTime() {
		// _loadTime starts at 0 and only ever rises, so this throws until setLoadTime has stored a
		// positive value.
		if(this._loadTime > 0)
			return this._loadTime;
		else {
			String msg = Msg.def.get(42, "getLoadTime()");
			throw new EpiIllegalArgumentException(msg);
		}	
	}	
	
	/** Sets the Load Time for this instance. If the current Load Time is less than 
	 * the new Load Time, the new time is set and "true" is returned. If the current
	 * Load Time is greater than or equal to the new Load Time, there is no change
	 * and "false" is returned.
	 */
	public boolean setLoadTime(long loadTime) {
		// Only a strictly larger value replaces the current one. Starting from 0, setLoadTime(100)
		// returns true; then 100 or 90 returns false, and 120 returns true. A zero or negative
		// value never changes the initial 0.
		if(this._loadTime < loadTime) {
			this._loadTime = loadTime;
			return true;
		}
		else
			return false;
	}	
	
     /** Returns the name of the table for this type.
     */
    public String getTableName() {
        // The name is fixed. The entries of _cols are meant as columns of this table, so both
        // change together.
        return "TBAPOA_CONSTRAINT";
    }
    /** Returns the column name that belongs to the rank number.
     */
    public String getColumnName(Attribute atr) {
        // An attribute whose rank is out of range throws EpiIllegalArgumentException here rather
        // than yielding a column name.
        int rank = checkRank(atr);
        return _cols[rank];
    }
    /** Returns the Dependency Rank for this object. */
    public int getDependencyOrder() {
        // This is a constant 0 for this type.
        return _dependencyOrder;
    }
    /**
     * Sets the attribute value in the indicated position.
     *
     * @param rs  The result set from which to read data.
     * @param index  The position in the result set from which to
     *               read the data.
     * @param atr The attribute to be set.
     * @exception SQLException  JDBC had a problem.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {

        int rank = checkRank(atr);
        // The static mapping only yields positions 0 to 13, so the default branch is never taken
        // for an attribute that passes checkRank.
        switch(rank) {
            // attribute 0 --- ACTIVITY_NAME ---
            case 0:
                this.ACTIVITY_NAME= rs.getString(index);
                // wasNull reports on the last value read from rs, so it has to follow the get for
                // this same column with no other read in between.
                if (rs.wasNull()) {
                    this.ACTIVITY_NAME = null;
                }
                break;
            // attribute 1 --- APOA_CONSTRAINT_ID ---
            case 1:
                this.APOA_CONSTRAINT_ID= rs.getString(index);
                if (rs.wasNull()) {
                    this.APOA_CONSTRAINT_ID = null;
                }
                break;
            // attribute 2 --- APPLICATION_ID ---
            case 2:
                this.APPLICATION_ID= rs.getString(index);
                if (rs.wasNull()) {
                    this.APPLICATION_ID = null;
                }
                break;
            // attribute 3 --- CTCV_CONV_ID ---
            case 3:
                this.CTCV_CONV_ID= rs.getString(index);
                if (rs.wasNull()) {
                    this.CTCV_CONV_ID = null;
                }
                break;
            // attribute 4 --- CTDB_CRE_DATETIME ---
            case 4:
                // getTimestamp matches the Timestamp field. setParameter binds this column as
                // TIMESTAMP, so reads and writes use one SQL type for it.
                this.CTDB_CRE_DATETIME= rs.getTimestamp(index);
                if (rs.wasNull()) {
                    this.CTDB_CRE_DATETIME = null;
                }
                break;
            // attribute 5 --- CTDB_LAST_UPDATOR ---
            case 5:
                this.CTDB_LAST_UPDATOR= rs.getString(index);
                if (rs.wasNull()) {
                    this.CTDB_LAST_UPDATOR = null;
                }
                break;
            // attribute 6 --- CTDB_UPD_DATETIME ---
            case 6:
                this.CTDB_UPD_DATETIME= rs.getTimestamp(index);
                if (rs.wasNull()) {
                    this.CTDB_UPD_DATETIME = null;
                }
                break;
            // attribute 7 --- DEPENDING_MS_TYPE ---
            case 7:
                this.DEPENDING_MS_TYPE= rs.getString(index);
                if (rs.wasNull()) {
                    this.DEPENDING_MS_TYPE = null;
                }
                break;
            // attribute 8 --- DEPENDING_OA_TYPE ---
            case 8:
                this.DEPENDING_OA_TYPE= rs.getString(index);
                if (rs.wasNull()) {
                    this.DEPENDING_OA_TYPE = null;
                }
                break;
            // attribute 9 --- DEPENDING_SERVICE_TYPE ---
            case 9:
                this.DEPENDING_SERVICE_TYPE= rs.getString(index);
                if (rs.wasNull()) {
                    this.DEPENDING_SERVICE_TYPE = null;
                }
                break;
            // attribute 10 --- ENABLING_MS_TYPE ---
            case 10:
                this.ENABLING_MS_TYPE= rs.getString(index);
                if (rs.wasNull()) {
                    this.ENABLING_MS_TYPE = null;
                }
                break;
            // attribute 11 --- ENABLING_OA_TYPE ---
            case 11:
                this.ENABLING_OA_TYPE= rs.getString(index);
                if (rs.wasNull()) {
                    this.ENABLING_OA_TYPE = null;
                }
                break;
            // attribute 12 --- ENABLING_SERVICE_TYPE ---
            case 12:
                this.ENABLING_SERVICE_TYPE= rs.getString(index);
                if (rs.wasNull()) {
                    this.ENABLING_SERVICE_TYPE = null;
                }
                break;
            // attribute 13 --- OA_CONSTRAINT_TYPE ---
            case 13:
                this.OA_CONSTRAINT_TYPE= rs.getString(index);
                if (rs.wasNull()) {
                    this.OA_CONSTRAINT_TYPE = null;
                }
                break;
            // .. filler
            default:
                break;
         }
    }

    /**
     * Sets the indicated position statement parameter.
     *
     * @param pstmt  The PreparedStatement for the operation.
     * @param index  The 1-based position of the parameter.
     * @param atr The attribute to be set.
     * @exception SQLException  JDBC had a problem.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {

        // The index is passed straight to JDBC and is 1-based, unlike the 0-based case numbers.
        // The caller decides which parameter position each attribute fills.
        int rank = checkRank(atr);
        switch(rank) {
            // attribute 0 --- ACTIVITY_NAME ---
            case 0:{
                if(this.ACTIVITY_NAME == null) {
                    // A null field is bound with setNull and an explicit SQL type, so the driver
                    // receives a typed NULL. The type is VARCHAR for the text columns and
                    // TIMESTAMP for the two datetime columns.
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                }
                else {
                    pstmt.setString(index, this.ACTIVITY_NAME);
                }
                break;
		    }
            // attribute 1 --- APOA_CONSTRAINT_ID ---
            case 1:{
                if(this.APOA_CONSTRAINT_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                }
                else {
                    pstmt.setString(index, this.APOA_CONSTRAINT_ID);
                }
                break;
		    }
            // attribute 2 --- APPLICATION_ID ---
            case 2:{
                if(this.APPLICATION_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                }
                else {
                    pstmt.setString(index, this.APPLICATION_ID);
                }
                break;
		    }
            // attribute 3 --- CTCV_CONV_ID ---
            case 3:{
                if(this.CTCV_CONV_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                }
                else {
                    pstmt.setString(index, this.CTCV_CONV_ID);
                }
                break;
		    }
            // attribute 4 --- CTDB_CRE_DATETIME ---
            case 4:{
                if(this.CTDB_CRE_DATETIME == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                }
                else {
                    pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
                }
                break;
		    }
            // attribute 5 --- CTDB_LAST_UPDATOR ---
            case 5:{
                if(this.CTDB_LAST_UPDATOR == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                }
                else {
                    pstmt.setString(index, this.CTDB_LAST_UPDATOR);
                }
                break;
		    }
            // attribute 6 --- CTDB_UPD_DATETIME ---
            case 6:{
                if(this.CTDB_UPD_DATETIME == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                }
                else {
                    pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
                }
                break;
		    }
            // attribute 7 --- DEPENDING_MS_TYPE ---
            case 7:{
                if(this.DEPENDING_MS_TYPE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                }
                else {
                    pstmt.setString(index, this.DEPENDING_MS_TYPE);
                }
                break;
		    }
            // attribute 8 --- DEPENDING_OA_TYPE ---
            case 8:{
                if(this.DEPENDING_OA_TYPE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                }
                else {
                    pstmt.setString(index, this.DEPENDING_OA_TYPE);
                }
                break;
		    }
            // attribute 9 --- DEPENDING_SERVICE_TYPE ---
            case 9:{
                if(this.DEPENDING_SERVICE_TYPE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                }
                else {
                    pstmt.setString(index, this.DEPENDING_SERVICE_TYPE);
                }
                break;
		    }
            // attribute 10 --- ENABLING_MS_TYPE ---
            case 10:{
                if(this.ENABLING_MS_TYPE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                }
                else {
                    pstmt.setString(index, this.ENABLING_MS_TYPE);
                }
                break;
		    }
            // attribute 11 --- ENABLING_OA_TYPE ---
            case 11:{
                if(this.ENABLING_OA_TYPE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                }
                else {
                    pstmt.setString(index, this.ENABLING_OA_TYPE);
                }
                break;
		    }
            // attribute 12 --- ENABLING_SERVICE_TYPE ---
            case 12:{
                if(this.ENABLING_SERVICE_TYPE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                }
                else {
                    pstmt.setString(index, this.ENABLING_SERVICE_TYPE);
                }
                break;
		    }
            // attribute 13 --- OA_CONSTRAINT_TYPE ---
            case 13:{
                if(this.OA_CONSTRAINT_TYPE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                }
                else {
                    pstmt.setString(index, this.OA_CONSTRAINT_TYPE);
                }
                break;
		    }
            // .. filler
            default:
                break;
         }
    }

    /** Finds out if a particular field is null.
     * @return true if the field value, or the object reference is null.
     *
     * @param atr The attribute in question.
     * @exception EpiIllegalArgumentException This is thrown if the attribute rank is out of range for this type.
     */
    public boolean isNull(Attribute atr) {

        int rank = checkRank(atr);
        switch(rank) {
            // attribute 0 --- ACTIVITY_NAME ---
            case 0:
                return (this.ACTIVITY_NAME == null);

            // attribute 1 --- APOA_CONSTRAINT_ID ---
            case 1:
                return (this.APOA_CONSTRAINT_ID == null);

            // attribute 2 --- APPLICATION_ID ---
            case 2:
                return (this.APPLICATION_ID == null);

            // attribute 3 --- CTCV_CONV_ID ---
            case 3:
                return (this.CTCV_CONV_ID == null);

            // attribute 4 --- CTDB_CRE_DATETIME ---
            case 4:
                return (this.CTDB_CRE_DATETIME == null);

            // attribute 5 --- CTDB_LAST_UPDATOR ---
            case 5:
                return (this.CTDB_LAST_UPDATOR == null);

            // attribute 6 --- CTDB_UPD_DATETIME ---
            case 6:
                return (this.CTDB_UPD_DATETIME == null);

            // attribute 7 --- DEPENDING_MS_TYPE ---
            case 7:
                return (this.DEPENDING_MS_TYPE == null);

            // attribute 8 --- DEPENDING_OA_TYPE ---
            case 8:
                return (this.DEPENDING_OA_TYPE == null);

            // attribute 9 --- DEPENDING_SERVICE_TYPE ---
            case 9:
                return (this.DEPENDING_SERVICE_TYPE == null);

            // attribute 10 --- ENABLING_MS_TYPE ---
            case 10:
                return (this.ENABLING_MS_TYPE == null);

            // attribute 11 --- ENABLING_OA_TYPE ---
            case 11:
                return (this.ENABLING_OA_TYPE == null);

            // attribute 12 --- ENABLING_SERVICE_TYPE ---
            case 12:
                return (this.ENABLING_SERVICE_TYPE == null);

            // attribute 13 --- OA_CONSTRAINT_TYPE ---
            case 13:
                return (this.OA_CONSTRAINT_TYPE == null);

        }
        // This is only reached if the mapped position falls outside 0 to 13, which the static
        // mapping does not produce.
        return false;
    }
    
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        // A rank outside the mapping throws EpiIllegalArgumentException before any array access.
        // Every lookup by attribute in this class goes through this check.
        if ((rank < 0) || (rank >= _ranks.length)) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        // This returns the position in _cols, not the raw rank. Every switch below keys on this
        // position, so the case numbers follow the order of _cols and must be renumbered together
        // with it if that order changes.
        return _ranks[rank];
    }
}
