/*
 * Maps rows of the TBOFFER table, whose twelve columns are listed in alphabetical order, to and
 * from one object per row. When the class loads, a static initializer finds each Attribute's name
 * in a List view of _cols and stores the position in _ranks. checkRank reads that position back,
 * and getColumnName, setAttribute, setParameter and isNull all work from it. Reads copy ResultSet
 * columns into fields, writes bind fields into a PreparedStatement, and isNull tests them.
 * Reordering _cols requires renumbering the cases in all three switches.
 */
package mellano.oms.pc.db;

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

/**
 * This class represents the TBOFFER table.
 */
@SuppressWarnings("serial")
public class TBOFFER extends OmsAbstractIntermediate implements JdbcIntermediate {

    /**
     * Maps an attribute rank to the index of its column in _cols.
     */
    private static final int[] _ranks;

    /**
     * Column names of the table.
     */
    private static final String[] _cols = { 
   "CID",
   "CTCV_CONV_ID",
   "CTDB_CRE_DATETIME",
   "CTDB_LAST_UPDATOR",
   "CTDB_UPD_DATETIME",
   "ENTITY_TYPE",
   "IS_BUNDLE",
   "IS_STAND_ALONE",
   "OFFER_CATEGORY",
   "OFFER_TYPE",
   "PCVERSION_ID",
   "PRE_PAID_ONLY"     };

    /**
     * If you have no dependencies with other tables, you don't have to touch the following
     * _dependencyOrder variable. 
     *
     * If this table has relationship with other tables, you might want to set this variable to
     * tell the correct order in which data should be loaded.
     */
    private static final int _dependencyOrder = 0;
    
    
    /**
     * Load time of this instance; 0 means not yet set. It only grows through setLoadTime, so once
     * positive it never drops back.
     */
    private long _loadTime = 0;
    
    
        /**
         * The twelve column fields follow in the same order as _cols. Each is null until it is
         * read or set, or after a SQL NULL column is read.
         */
        private java.lang.String            CID;

    private java.lang.String            CTCV_CONV_ID;

    private java.sql.Timestamp            CTDB_CRE_DATETIME;

    private java.lang.String            CTDB_LAST_UPDATOR;

    private java.sql.Timestamp            CTDB_UPD_DATETIME;

    private java.lang.String            ENTITY_TYPE;

    /**
     * IS_BUNDLE, IS_STAND_ALONE and PRE_PAID_ONLY are plain strings. Whatever text the column
     * holds passes through unchanged, with no conversion to boolean.
     */
    private java.lang.String            IS_BUNDLE;

    private java.lang.String            IS_STAND_ALONE;

    private java.lang.String            OFFER_CATEGORY;

    private java.lang.String            OFFER_TYPE;

    /**
     * Boxed Integer so that a SQL NULL column stays null rather than becoming 0.
     */
    private Integer            PCVERSION_ID;

    private java.lang.String            PRE_PAID_ONLY;
      
 
    /**
     * Fill in the rank array with the corresponding column index.
     * The columns name should match exactly the names of the columns inside the DB.
     */
    static {
        // Attributes are read once per class load, and their count sizes _ranks. Every rank must
        // be below that count, or the store below falls outside the array.
        Attribute[] atrs = Attribute.getAttributes(TBOFFER.class);
        _ranks = new int[atrs.length];
        // Arrays.asList wraps _cols in a fixed-size List view, and indexOf searches it by equals.
        // It returns the first matching position, or -1 when there is none.
        List cols = Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // For the attribute IS_BUNDLE this stores 6, and for PRE_PAID_ONLY it stores 11. A
            // name that differs only in case still yields -1.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // We need to check that the value was set
            if (_ranks[origRank] == -1) {
               // The text is built from Msg.def entry 54, with the declaring class name and the
               // attribute name that had no column.
               String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(),
                                        atrs[i].getName());
               // Being thrown from a static initializer, this must be unchecked. The JVM wraps it
               // in ExceptionInInitializerError, and later uses of TBOFFER in the run then fail as
               // well.
               throw new EpiIllegalStateException(msg);
            }
        }
    }

    

    /**
     * The accessors below read and write the fields directly, with no validation, and they accept
     * and return null.
     */
    public java.lang.String getCID() {
        return CID;
    }
    
    public java.lang.String getCTCV_CONV_ID() {
        return CTCV_CONV_ID;
    }
    
    public java.sql.Timestamp getCTDB_CRE_DATETIME() {
        return CTDB_CRE_DATETIME;
    }
    
    public java.lang.String getCTDB_LAST_UPDATOR() {
        return CTDB_LAST_UPDATOR;
    }
    
    public java.sql.Timestamp getCTDB_UPD_DATETIME() {
        return CTDB_UPD_DATETIME;
    }
    
    public java.lang.String getENTITY_TYPE() {
        return ENTITY_TYPE;
    }
    
    public java.lang.String getIS_BUNDLE() {
        return IS_BUNDLE;
    }
    
    public java.lang.String getIS_STAND_ALONE() {
        return IS_STAND_ALONE;
    }
    
    public java.lang.String getOFFER_CATEGORY() {
        return OFFER_CATEGORY;
    }
    
    public java.lang.String getOFFER_TYPE() {
        return OFFER_TYPE;
    }
    
    public Integer getPCVERSION_ID() {
        return PCVERSION_ID;
    }
    
    public java.lang.String getPRE_PAID_ONLY() {
        return PRE_PAID_ONLY;
    }
    

    /**
     * @param val CID<br>
     */
    public void setCID(java.lang.String val)  {
        // A null stored here reaches the database as a typed SQL NULL through setParameter.
        CID = val;
    }
    /**
     * @param val CTCV_CONV_ID<br>
     */
    public void setCTCV_CONV_ID(java.lang.String val)  {
        CTCV_CONV_ID = val;
    }
    /**
     * @param val CTDB_CRE_DATETIME<br>
     */
    public void setCTDB_CRE_DATETIME(java.sql.Timestamp val)  {
        CTDB_CRE_DATETIME = val;
    }
    /**
     * @param val CTDB_LAST_UPDATOR<br>
     */
    public void setCTDB_LAST_UPDATOR(java.lang.String val)  {
        CTDB_LAST_UPDATOR = val;
    }
    /**
     * @param val CTDB_UPD_DATETIME<br>
     */
    public void setCTDB_UPD_DATETIME(java.sql.Timestamp val)  {
        CTDB_UPD_DATETIME = val;
    }
    /**
     * @param val ENTITY_TYPE<br>
     */
    public void setENTITY_TYPE(java.lang.String val)  {
        ENTITY_TYPE = val;
    }
    /**
     * @param val IS_BUNDLE<br>
     */
    public void setIS_BUNDLE(java.lang.String val)  {
        IS_BUNDLE = val;
    }
    /**
     * @param val IS_STAND_ALONE<br>
     */
    public void setIS_STAND_ALONE(java.lang.String val)  {
        IS_STAND_ALONE = val;
    }
    /**
     * @param val OFFER_CATEGORY<br>
     */
    public void setOFFER_CATEGORY(java.lang.String val)  {
        OFFER_CATEGORY = val;
    }
    /**
     * @param val OFFER_TYPE<br>
     */
    public void setOFFER_TYPE(java.lang.String val)  {
        OFFER_TYPE = val;
    }
    /**
     * @param val PCVERSION_ID<br>
     */
    public void setPCVERSION_ID(Integer val)  {
        PCVERSION_ID = val;
    }
    /**
     * @param val PRE_PAID_ONLY<br>
     */
    public void setPRE_PAID_ONLY(java.lang.String val)  {
        PRE_PAID_ONLY = val;
    }
    

    /**
     * Returns the load time of this instance; fails if it was never set.
     */
    public long getLoadTime() {
    	// A fresh instance still at 0 fails here rather than reporting 0 as a time.
    	if (_loadTime > 0) {
    		return _loadTime;
    	} else {
            // Uses Msg.def entry 42 with the method name, the same entry that checkRank fills with
            // an attribute name.
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);    		
    	}
    }

    /**
     * Sets the load time only if it is later than the current one.
     * Returns whether the value was changed.
     */
    public boolean setLoadTime(long loadTime) {    	
    	// Only a strictly later value is stored. Starting from 0, setLoadTime(0) returns false and
    	// leaves the instance unset; setLoadTime(200) then returns true, and setLoadTime(200)
    	// again returns false.
    	if (_loadTime < loadTime) {
    		_loadTime = loadTime;
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * Return the table name.
     */
    public String getTableName() {
    	// A fixed literal, equal to the class name.
    	return "TBOFFER";
    }
    
    /**
     * Return the column name of the bean property
     * @param atr attribute object
     * @return java.lang.String the column name
     */
    public String getColumnName(Attribute atr) {
      // checkRank returns the column position, so it indexes _cols directly. The attribute named
      // OFFER_TYPE gives position 9, and "OFFER_TYPE" is returned.
      int rank = checkRank(atr);
      return _cols[rank];
    }
    
    
    /**
     * Return the restore order of the object.
     * 
     * @see #_dependencyOrder
     */
    public int getDependencyOrder() {
    	// Returns the literal 0, the same value as _dependencyOrder. Editing the field alone
    	// leaves this result unchanged.
    	return 0;
    }

    /**
     * Reads the column at the given index of the ResultSet into the property
     * mapped to the attribute.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        // rank holds the _cols position from checkRank, so the cases below are column positions 0
        // to 11.
        int rank = checkRank(atr);

        // There is no default branch. Every position stored by the static initializer is a valid
        // index into _cols and has a case here.
        switch (rank) {
        
              case 0:
                    // String and Timestamp columns are stored as returned. JDBC getString and
                    // getTimestamp already give null for SQL NULL, so no wasNull check is needed
                    // for them.
                    CID = rs.getString(index);
                    break;
         
           case 1:
                    CTCV_CONV_ID = rs.getString(index);
                    break;
         
           case 2:
                    CTDB_CRE_DATETIME = rs.getTimestamp(index);
                    break;
         
           case 3:
                    CTDB_LAST_UPDATOR = rs.getString(index);
                    break;
         
           case 4:
                    CTDB_UPD_DATETIME = rs.getTimestamp(index);
                    break;
         
           case 5:
                    ENTITY_TYPE = rs.getString(index);
                    break;
         
           case 6:
                    IS_BUNDLE = rs.getString(index);
                    break;
         
           case 7:
                    IS_STAND_ALONE = rs.getString(index);
                    break;
         
           case 8:
                    OFFER_CATEGORY = rs.getString(index);
                    break;
         
           case 9:
                    OFFER_TYPE = rs.getString(index);
                    break;
         
           case 10: 
                    {
                       // getInt reports SQL NULL as 0, so wasNull decides between null and a real
                       // value. A NULL column yields null, while a stored 0 yields an Integer of
                       // 0.
                       int value = rs.getInt(index);
                       if (rs.wasNull()) {
                           PCVERSION_ID = null;
                       } else { 
                           // The int is boxed through the helper's makeInteger, and the result is
                           // stored as the Integer field.
                           PCVERSION_ID = JdkCompatibilityHelperFactory.get().makeInteger(value);
                       }
                    }
                    break;
         
           case 11:
                    PRE_PAID_ONLY = rs.getString(index);
                    break;
    
        } // end of switch
    }
    
    /**
     * Binds the property mapped to the attribute to the given parameter index
     * of the PreparedStatement, using SQL NULL for null values.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        // Follows the same position switch as setAttribute. index is the JDBC parameter position,
        // which starts at 1, and it is handed to the statement unchanged.
        int rank = checkRank(atr);

        switch (rank) {
        
              case 0:
                    // Null fields are bound with setNull and the column's SQL type, VARCHAR here,
                    // so the driver receives a typed NULL.
                    if (CID == null) {
                        pstmt.setNull(index, Types.VARCHAR);
                    } else {
                        pstmt.setString(index, CID);
                    }
                    break;
                    
         
           case 1:
                    if (CTCV_CONV_ID == null) {
                        pstmt.setNull(index, Types.VARCHAR);
                    } else {
                        pstmt.setString(index, CTCV_CONV_ID);
                    }
                    break;
                    
         
           case 2:
                    if (CTDB_CRE_DATETIME == null) {
                        pstmt.setNull(index, Types.TIMESTAMP);
                    } else {
                        pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                    }
                    break;
                    
         
           case 3:
                    if (CTDB_LAST_UPDATOR == null) {
                        pstmt.setNull(index, Types.VARCHAR);
                    } else {
                        pstmt.setString(index, CTDB_LAST_UPDATOR);
                    }
                    break;
                    
         
           case 4:
                    if (CTDB_UPD_DATETIME == null) {
                        pstmt.setNull(index, Types.TIMESTAMP);
                    } else {
                        pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
                    }
                    break;
                    
         
           case 5:
                    if (ENTITY_TYPE == null) {
                        pstmt.setNull(index, Types.VARCHAR);
                    } else {
                        pstmt.setString(index, ENTITY_TYPE);
                    }
                    break;
                    
         
           case 6:
                    if (IS_BUNDLE == null) {
                        pstmt.setNull(index, Types.VARCHAR);
                    } else {
                        pstmt.setString(index, IS_BUNDLE);
                    }
                    break;
                    
         
           case 7:
                    if (IS_STAND_ALONE == null) {
                        pstmt.setNull(index, Types.VARCHAR);
                    } else {
                        pstmt.setString(index, IS_STAND_ALONE);
                    }
                    break;
                    
         
           case 8:
                    if (OFFER_CATEGORY == null) {
                        pstmt.setNull(index, Types.VARCHAR);
                    } else {
                        pstmt.setString(index, OFFER_CATEGORY);
                    }
                    break;
                    
         
           case 9:
                    if (OFFER_TYPE == null) {
                        pstmt.setNull(index, Types.VARCHAR);
                    } else {
                        pstmt.setString(index, OFFER_TYPE);
                    }
                    break;
                    
         
           case 10:
                    if (PCVERSION_ID == null) {
                        pstmt.setNull(index, Types.INTEGER);
                    } else {
                        // The intValue call is reached only after the null check, so unboxing
                        // never sees null.
                        pstmt.setInt(index, PCVERSION_ID.intValue());
                    }
                    break;
                    
         
           case 11:
                    if (PRE_PAID_ONLY == null) {
                        pstmt.setNull(index, Types.VARCHAR);
                    } else {
                        pstmt.setString(index, PRE_PAID_ONLY);
                    }
                    break;
                    
    
        } // end of switch

    }
     
    
    /**
     * Tests only for null. An empty string or a PCVERSION_ID of 0 is reported as not null.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
       
        switch (rank) {
       
              case 0: 
              {
                  return (CID == null);
              }
         
           case 1: 
              {
                  return (CTCV_CONV_ID == null);
              }
         
           case 2: 
              {
                  return (CTDB_CRE_DATETIME == null);
              }
         
           case 3: 
              {
                  return (CTDB_LAST_UPDATOR == null);
              }
         
           case 4: 
              {
                  return (CTDB_UPD_DATETIME == null);
              }
         
           case 5: 
              {
                  return (ENTITY_TYPE == null);
              }
         
           case 6: 
              {
                  return (IS_BUNDLE == null);
              }
         
           case 7: 
              {
                  return (IS_STAND_ALONE == null);
              }
         
           case 8: 
              {
                  return (OFFER_CATEGORY == null);
              }
         
           case 9: 
              {
                  return (OFFER_TYPE == null);
              }
         
           case 10: 
              {
                  return (PCVERSION_ID == null);
              }
         
           case 11: 
              {
                  return (PRE_PAID_ONLY == null);
              }
    
        } // end of switch
           
        // Reached only for a position with no case above, which is reported as not null.
        return false; //default
     }
               
    
    /**
     * Maps the attribute's rank to its column index; rejects ranks out of range.
     */
    private int checkRank (Attribute atr) {
       // Checks the rank against the length of _ranks before indexing. A bad rank raises
       // EpiIllegalArgumentException with Msg.def entry 42 and the attribute name, instead of an
       // array index error.
       int rank = atr.getRank();
       if (rank < 0 || rank >= _ranks.length) {
          String msg = Msg.def.get(42, atr.getName());
          throw new EpiIllegalArgumentException(msg);
       }
       // Returns the _cols position mapped from the rank, not the rank itself.
       return _ranks[rank];
    }   
    
} // end class TBOFFER
