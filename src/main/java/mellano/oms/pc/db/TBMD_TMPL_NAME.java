/*
 * Holds one row of the TBMD_TMPL_NAME table as eight nullable fields, including a language, a name
 * value and a description text, and copies them between JDBC and the attribute model. At class
 * load a static block pairs each reflected Attribute with the column of the same name and records,
 * per attribute rank, that column's position. Every attribute-based method first calls checkRank
 * to get the position, then switches on it to reach the matching field. A forward-only load time,
 * a constant table name and a dependency order of zero complete what the row exposes.
 */
package mellano.oms.pc.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TBMD_TMPL_NAME extends OmsAbstractIntermediate implements JdbcIntermediate {
    /**
     * Maps attribute rank to column position; it has one slot per reflected attribute and stays
     * unchanged after the static block.
     */
    private static final int[] _ranks;
    /**
     * NAME_LANGUAGE comes first here, so switch positions start with it and TID is position 1, not
     * 0.
     */
    private static final String[] _cols;
    private static final int _dependencyOrder = 0;

    static {
        // prepare ranks (indexes) for columns

        _cols = new String[]{ "NAME_LANGUAGE", "TID", "CTDB_CRE_DATETIME", 
            "CTDB_UPD_DATETIME", "CTDB_LAST_UPDATOR", "CTCV_CONV_ID", 
            "NAME_VALUE", "DESCRIPTION_TEXT" };
        // Each attribute's rank is used as a direct index into _ranks, so ranks must fall within 0
        // to atrs.length - 1.
        Attribute[] atrs = Attribute.getAttributes(TBMD_TMPL_NAME.class);

        _ranks = new int[atrs.length];

        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // The -1 stays only if no column name equals the attribute name; the check below turns
            // that into an initialization failure.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++) {
                if (atrName.equals(_cols[j])) {
                    // For example, an attribute named DESCRIPTION_TEXT matches _cols[7], so its
                    // rank maps to 7; matching is by exact, case-sensitive name.
                    _ranks[origRank] = j;
                    break;
                }
            }

            // Failing in the static initializer means the class cannot load, so an attribute
            // without a same-named entry in _cols is caught at first use of the class.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Starts at 0, which getLoadTime reads as not yet loaded.
     */
    private long _loadTime = 0;

	private String NAME_LANGUAGE;	     
    private String TID;	     
    private java.sql.Timestamp CTDB_CRE_DATETIME;	     
    private java.sql.Timestamp CTDB_UPD_DATETIME;	     
    private String CTDB_LAST_UPDATOR;	     
    private String CTCV_CONV_ID;	     
    private String NAME_VALUE;	     
    private String DESCRIPTION_TEXT;	     
	 	
	
	public TBMD_TMPL_NAME() {
	}

				       
		public String getNAME_LANGUAGE() {
        return NAME_LANGUAGE;
    }
	 
		public String getTID() {
        return TID;
    }
	 
		public java.sql.Timestamp getCTDB_CRE_DATETIME() {
        return CTDB_CRE_DATETIME;
    }
	 
		public java.sql.Timestamp getCTDB_UPD_DATETIME() {
        return CTDB_UPD_DATETIME;
    }
	 
		public String getCTDB_LAST_UPDATOR() {
        return CTDB_LAST_UPDATOR;
    }
	 
		public String getCTCV_CONV_ID() {
        return CTCV_CONV_ID;
    }
	 
		public String getNAME_VALUE() {
        return NAME_VALUE;
    }
	 
		public String getDESCRIPTION_TEXT() {
        return DESCRIPTION_TEXT;
    }
	 
		public void setNAME_LANGUAGE(String val) {
        NAME_LANGUAGE = val;
    }
	 
		public void setTID(String val) {
        TID = val;
    }
	 
		public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) {
        CTDB_CRE_DATETIME = val;
    }
	 
		public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) {
        CTDB_UPD_DATETIME = val;
    }
	 
		public void setCTDB_LAST_UPDATOR(String val) {
        CTDB_LAST_UPDATOR = val;
    }
	 
		public void setCTCV_CONV_ID(String val) {
        CTCV_CONV_ID = val;
    }
	 
		public void setNAME_VALUE(String val) {
        NAME_VALUE = val;
    }
	 
		public void setDESCRIPTION_TEXT(String val) {
        DESCRIPTION_TEXT = val;
    }
	 
	


	 
	/**
	* returns loading time of the row; throws if it has not been set.
	*/
	public long getLoadTime(){
		// Throws for 0 or any non-positive value, so callers must have stored a positive time with
		// setLoadTime first.
		if(_loadTime > 0)
			return _loadTime;
		else
			throw new EpiIllegalArgumentException(Msg.def.get(42, "getLoadTime()"));
	};
	 
	/**
	* sets loading time of the row if it is later than the current one; returns true if it was changed.
	*/
	public boolean setLoadTime(long loadTime){
		boolean ret = false;
		// The time only ever increases: with 200 stored, a call with 150 leaves 200 and returns
		// false, while a call with 250 stores 250 and returns true.
		if(_loadTime < loadTime){
			_loadTime = loadTime;
			ret = true;
		}
		return ret;
	};




	/**
	* returns the name of the table represented by this intermediate class.
	*/
    public String getTableName() {
        return "TBMD_TMPL_NAME";
    }


	/**
	* returns the name of the column represented by given attribute.
	*/
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        // The position from checkRank always indexes a valid column name, such as 0 giving
        // NAME_LANGUAGE.
        return _cols[rank];
    }


	/**
	* returns the dependency order of the intermediate.
	*/
    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * copies value from a JDBC resultSet to the given attribute
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);

        // Cases 0 to 7 follow the order of _cols, and checkRank only ever returns one of these
        // positions.
        switch(rank) {
        case 0:
		    NAME_LANGUAGE = rs.getString(index);
		    // wasNull reports whether the value just read was SQL NULL; in that case the field is
		    // set to null.
		    if(rs.wasNull())
			 	NAME_LANGUAGE = null;	
					    break;
        case 1:
		    TID = rs.getString(index);
		    if(rs.wasNull())
			 	TID = null;	
					    break;
        case 2:
		    CTDB_CRE_DATETIME = rs.getTimestamp(index);
		    if(rs.wasNull())
			 	CTDB_CRE_DATETIME = null;	
					    break;
        case 3:
		    CTDB_UPD_DATETIME = rs.getTimestamp(index);
		    if(rs.wasNull())
			 	CTDB_UPD_DATETIME = null;	
					    break;
        case 4:
		    CTDB_LAST_UPDATOR = rs.getString(index);
		    if(rs.wasNull())
			 	CTDB_LAST_UPDATOR = null;	
					    break;
        case 5:
		    CTCV_CONV_ID = rs.getString(index);
		    if(rs.wasNull())
			 	CTCV_CONV_ID = null;	
					    break;
        case 6:
		    NAME_VALUE = rs.getString(index);
		    if(rs.wasNull())
			 	NAME_VALUE = null;	
					    break;
        case 7:
		    DESCRIPTION_TEXT = rs.getString(index);
		    if(rs.wasNull())
			 	DESCRIPTION_TEXT = null;	
					    break;
        }
    }

    /**
     * copies value from the given attribute to a JDBC preparedStatement.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException {
        int rank = checkRank(atr);

        switch(rank) {
        case 0:
		    // All text fields bind null as VARCHAR and the two datetime fields bind null as
		    // TIMESTAMP; non-null values go through setString or setTimestamp.
		    if (NAME_LANGUAGE == null )
		    	pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
            	pstmt.setString(index, NAME_LANGUAGE);
					    break;
        case 1:
		    if (TID == null )
		    	pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
            	pstmt.setString(index, TID);
					    break;
        case 2:
		    if (CTDB_CRE_DATETIME == null )
		    	pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
            	pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
					    break;
        case 3:
		    if (CTDB_UPD_DATETIME == null )
		    	pstmt.setNull(index, java.sql.Types.TIMESTAMP);
			else
            	pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
					    break;
        case 4:
		    if (CTDB_LAST_UPDATOR == null )
		    	pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
            	pstmt.setString(index, CTDB_LAST_UPDATOR);
					    break;
        case 5:
		    if (CTCV_CONV_ID == null )
		    	pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
            	pstmt.setString(index, CTCV_CONV_ID);
					    break;
        case 6:
		    if (NAME_VALUE == null )
		    	pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
            	pstmt.setString(index, NAME_VALUE);
					    break;
        case 7:
		    if (DESCRIPTION_TEXT == null )
		    	pstmt.setNull(index, java.sql.Types.VARCHAR);
			else
            	pstmt.setString(index, DESCRIPTION_TEXT);
					    break;
        }
    }

    /**
     * returns true if the given column has NULL value.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);

        // Every position from checkRank has a case, so this initial false is always replaced by
        // the field's own null test.
        boolean ret = false;

        switch(rank) {
        case 0:
		    ret = (NAME_LANGUAGE == null);
						    break;
        case 1:
		    ret = (TID == null);
						    break;
        case 2:
		    ret = (CTDB_CRE_DATETIME == null);
						    break;
        case 3:
		    ret = (CTDB_UPD_DATETIME == null);
						    break;
        case 4:
		    ret = (CTDB_LAST_UPDATOR == null);
						    break;
        case 5:
		    ret = (CTCV_CONV_ID == null);
						    break;
        case 6:
		    ret = (NAME_VALUE == null);
						    break;
        case 7:
		    ret = (DESCRIPTION_TEXT == null);
						    break;
        }

        return ret;
    }


    private int checkRank(Attribute atr){
        int rank = atr.getRank();
        // Guards the array access: a negative rank, or one at or beyond the number of reflected
        // attributes, raises EpiIllegalArgumentException naming the attribute.
        if (rank < 0 || rank >= _ranks.length) {
            throw new EpiIllegalArgumentException(Msg.def.get(42, atr.getName()));
        }
        // Returns the column position for this rank, which the switches in setAttribute,
        // setParameter and isNull depend on.
        return _ranks[rank];

    }
  
}
