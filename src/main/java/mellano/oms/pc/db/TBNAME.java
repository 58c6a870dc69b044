/*
 * Maps rows of the TBNAME table to and from one object per row, with one field per column. When
 * the class loads, a static initializer builds _ranks so that each Attribute's rank leads to a
 * position in _cols. checkRank performs that lookup, and getColumnName, setAttribute, setParameter
 * and isNull then work from the position. setAttribute copies a ResultSet column into a field,
 * setParameter binds a field into a PreparedStatement, and isNull tests a field. The order of
 * _cols therefore fixes the case numbers in all three switches. _loadTime is kept apart from the
 * columns and only moves forward.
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
import java.sql.Timestamp;
import java.sql.Types;

/**
 * This class represents the TBNAME table.
 */
@SuppressWarnings("serial")
public class TBNAME extends OmsAbstractIntermediate implements JdbcIntermediate {

    /**
     * Maps an attribute rank to the index of its column in _cols.
     */
    private static final int[] _ranks;

    /**
     * Column names of the table.
     */
    private static final String[] _cols = { 
   "NAME_ID",
   "CTDB_CRE_DATETIME",
   "CTDB_UPD_DATETIME",
   "CTDB_LAST_UPDATOR",
   "CTCV_CONV_ID",
   "CID",
   "NAME_PURPOSE",
   "LANGUAGE",
   "NAME_TEXT",
   "ENTITY_TYPE",
   "PCVERSION_ID"     };

    /**
     * If you have no dependencies with other tables, you don't have to touch the following
     * _dependencyOrder variable. 
     *
     * If this table has relationship with other tables, you might want to set this variable to
     * tell the correct order in which data should be loaded.
     */
    private static final int _dependencyOrder = 0;

    
    
    /**
     * Load time of this instance; 0 means not yet set. It starts at 0 and setLoadTime only raises
     * it, so it is never negative and never falls once it becomes positive.
     */
    private long _loadTime = 0;
    
    
        /**
         * The eleven column fields follow, one per entry in _cols and in the same order. A field
         * holds null until it is read or set, and also after a SQL NULL column is read into it.
         */
        private java.lang.String            NAME_ID;

    /**
     * The creation and update times are held as java.sql.Timestamp and bound with Types.TIMESTAMP
     * when null.
     */
    private java.sql.Timestamp            CTDB_CRE_DATETIME;

    private java.sql.Timestamp            CTDB_UPD_DATETIME;

    private java.lang.String            CTDB_LAST_UPDATOR;

    private java.lang.String            CTCV_CONV_ID;

    private java.lang.String            CID;

    private java.lang.String            NAME_PURPOSE;

    private java.lang.String            LANGUAGE;

    private java.lang.String            NAME_TEXT;

    private java.lang.String            ENTITY_TYPE;

    /**
     * Boxed Integer rather than int, so SQL NULL can be kept as null instead of being confused
     * with a stored 0.
     */
    private Integer            PCVERSION_ID;
      
 
    /**
     * Fill in the rank array with the corresponding column index.
     * The columns name should match exactly the names of the columns inside the DB.
     */
    static {
        // Attributes are fetched once per class load, and their count sizes _ranks. Each rank must
        // therefore lie between 0 and that count minus one for the writes below to land inside the
        // array.
        Attribute[] atrs = Attribute.getAttributes(TBNAME.class);
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Starts at -1 so that an attribute with no matching column can be detected after the
            // search.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // Linear, case-sensitive search of _cols where the first equal name wins. For an
            // attribute named LANGUAGE the loop stops at j = 7, so _ranks[rank] becomes 7.
            for (int j = 0; j < _cols.length; j++) {
               if (atrName.equals(_cols[j])) {
                  _ranks[origRank] = j;
                  break;
               }
            }
            // We need to check that the value was set
            if (_ranks[origRank] == -1) {
               // The text is taken from Msg.def entry 54, filled in with the declaring class name
               // and the unmatched attribute name.
               String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(),
                                        atrName);
               // Because this is thrown from a static initializer, it must be unchecked. The JVM
               // reports it as ExceptionInInitializerError, and later uses of TBNAME in the same
               // run then fail as well.
               throw new EpiIllegalStateException(msg);
            }
        }
    }

    

    /**
     * The getters and setters read and write the column fields directly, with no checks. A
     * Timestamp that is passed in or returned is the very object the field holds.
     */
    public String getNAME_ID() {
        return NAME_ID;
    }
    
    public java.sql.Timestamp getCTDB_CRE_DATETIME() {
        return CTDB_CRE_DATETIME;
    }
    
    public java.sql.Timestamp getCTDB_UPD_DATETIME() {
        return CTDB_UPD_DATETIME;
    }
    
    public java.lang.String getCTDB_LAST_UPDATOR() {
        return CTDB_LAST_UPDATOR;
    }
    
    public java.lang.String getCTCV_CONV_ID() {
        return CTCV_CONV_ID;
    }
    
    public java.lang.String getCID() {
        return CID;
    }
    
    public java.lang.String getNAME_PURPOSE() {
        return NAME_PURPOSE;
    }
    
    public java.lang.String getLANGUAGE() {
        return LANGUAGE;
    }
    
    public java.lang.String getNAME_TEXT() {
        return NAME_TEXT;
    }
    
    public java.lang.String getENTITY_TYPE() {
        return ENTITY_TYPE;
    }
    
    public Integer getPCVERSION_ID() {
        return PCVERSION_ID;
    }
    

    /**
     * @param val NAME_ID<br>
     */
    public void setNAME_ID(String val)  {
        // Setters accept null, and setParameter later sends a null field as a typed SQL NULL.
        NAME_ID = val;
    }
    /**
     * @param val CTDB_CRE_DATETIME<br>
     */
    public void setCTDB_CRE_DATETIME(java.sql.Timestamp val)  {
        CTDB_CRE_DATETIME = val;
    }
    /**
     * @param val CTDB_UPD_DATETIME<br>
     */
    public void setCTDB_UPD_DATETIME(java.sql.Timestamp val)  {
        CTDB_UPD_DATETIME = val;
    }
    /**
     * @param val CTDB_LAST_UPDATOR<br>
     */
    public void setCTDB_LAST_UPDATOR(java.lang.String val)  {
        CTDB_LAST_UPDATOR = val;
    }
    /**
     * @param val CTCV_CONV_ID<br>
     */
    public void setCTCV_CONV_ID(java.lang.String val)  {
        CTCV_CONV_ID = val;
    }
    /**
     * @param val CID<br>
     */
    public void setCID(java.lang.String val)  {
        CID = val;
    }
    /**
     * @param val NAME_PURPOSE<br>
     */
    public void setNAME_PURPOSE(java.lang.String val)  {
        NAME_PURPOSE = val;
    }
    /**
     * @param val LANGUAGE<br>
     */
    public void setLANGUAGE(java.lang.String val)  {
        LANGUAGE = val;
    }
    /**
     * @param val NAME_TEXT<br>
     */
    public void setNAME_TEXT(java.lang.String val)  {
        NAME_TEXT = val;
    }
    /**
     * @param val ENTITY_TYPE<br>
     */
    public void setENTITY_TYPE(java.lang.String val)  {
        ENTITY_TYPE = val;
    }
    /**
     * @param val PCVERSION_ID<br>
     */
    public void setPCVERSION_ID(Integer val)  {
        PCVERSION_ID = val;
    }
    

    /**
     * Returns the load time of this instance; fails if it was never set.
     */
    public long getLoadTime() {
    	// Only a value above 0 counts as set, so a fresh instance fails here instead of returning
    	// 0.
    	if (_loadTime > 0) {
    		return _loadTime;
    	} else {
            // Msg.def entry 42 is used here with the method name as its argument; checkRank uses
            // the same entry with an attribute name.
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);    		
    	}
    }

    /**
     * Sets the load time only if it is later than the current one.
     * Returns whether the value was changed.
     */
    public boolean setLoadTime(long loadTime) {    	
    	// Only a strictly greater value is stored. With _loadTime at 100, setLoadTime(100) and
    	// setLoadTime(50) both return false and keep 100, while setLoadTime(150) stores 150 and
    	// returns true.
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
    	return "TBNAME";
    }
    
    /**
     * Return the column name of the bean property
     * @param atr attribute object
     * @return java.lang.String the column name
     */
    public String getColumnName(Attribute atr) {
      // checkRank already turns the rank into a column position, so that position indexes _cols
      // directly. For example, the attribute for CID yields position 5, and "CID" is returned.
      int rank = checkRank(atr);
      return _cols[rank];
    }
    
    
    /**
     * Return the restore order of the object.
     * 
     * @see #_dependencyOrder
     */
    public int getDependencyOrder() {
    	// Returns the literal 0, which equals _dependencyOrder. Changing that field alone does not
    	// change this result.
    	return 0;
    }

    /**
     * Reads the column at the given index of the ResultSet into the property
     * mapped to the attribute.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        // rank here already holds the _cols position, so the case numbers below are column
        // positions, not attribute ranks.
        int rank = checkRank(atr);

        // There is no default branch. Positions come from _ranks, which the static initializer
        // fills with positions found in _cols (0 to 10).
        switch (rank) {
        
              case 0:
                    NAME_ID = rs.getString(index);
                    // wasNull is checked right after the read, so a SQL NULL column leaves the
                    // field null.
                    if (rs.wasNull()) {
                        NAME_ID = null;
                    }
                    break;
         
           case 1:
                    CTDB_CRE_DATETIME = rs.getTimestamp(index);
                    if (rs.wasNull()) {
                        CTDB_CRE_DATETIME = null;
                    }
                    break;
         
           case 2:
                    CTDB_UPD_DATETIME = rs.getTimestamp(index);
                    if (rs.wasNull()) {
                        CTDB_UPD_DATETIME = null;
                    }
                    break;
         
           case 3:
                    CTDB_LAST_UPDATOR = rs.getString(index);
                    if (rs.wasNull()) {
                        CTDB_LAST_UPDATOR = null;
                    }
                    break;
         
           case 4:
                    CTCV_CONV_ID = rs.getString(index);
                    if (rs.wasNull()) {
                        CTCV_CONV_ID = null;
                    }
                    break;
         
           case 5:
                    CID = rs.getString(index);
                    if (rs.wasNull()) {
                        CID = null;
                    }
                    break;
         
           case 6:
                    NAME_PURPOSE = rs.getString(index);
                    if (rs.wasNull()) {
                        NAME_PURPOSE = null;
                    }
                    break;
         
           case 7:
                    LANGUAGE = rs.getString(index);
                    if (rs.wasNull()) {
                        LANGUAGE = null;
                    }
                    break;
         
           case 8:
                    NAME_TEXT = rs.getString(index);
                    if (rs.wasNull()) {
                        NAME_TEXT = null;
                    }
                    break;
         
           case 9:
                    ENTITY_TYPE = rs.getString(index);
                    if (rs.wasNull()) {
                        ENTITY_TYPE = null;
                    }
                    break;
         
           case 10: 
                    {
                       // getInt returns 0 for SQL NULL, so wasNull is the only way to tell NULL
                       // apart from a stored 0. A NULL column gives PCVERSION_ID null, while a
                       // stored 0 gives Integer 0.
                       int value = rs.getInt(index);
                       if (rs.wasNull()) {
                           PCVERSION_ID = null;
                       } else { 
                           // A new Integer object is created on each read of a non-null value.
                           PCVERSION_ID = new Integer(value);
                       }
                    }
                    break;
    
        } // end of switch
    }
    
    /**
     * Binds the property mapped to the attribute to the given parameter index
     * of the PreparedStatement, using SQL NULL for null values.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        // Uses the same position switch as setAttribute. index is the caller's JDBC parameter
        // position, which starts at 1, and is passed through unchanged.
        int rank = checkRank(atr);

        switch (rank) {
        
              case 0:
                    if (NAME_ID == null) {
                        // Null fields are sent as typed SQL NULL: Types.VARCHAR for the string
                        // columns, and Types.TIMESTAMP or Types.INTEGER for the other two kinds.
                        pstmt.setNull(index, Types.VARCHAR);
                    } else {
                        pstmt.setString(index, NAME_ID);
                    }
                    break;
                    
         
           case 1:
                    if (CTDB_CRE_DATETIME == null) {
                        pstmt.setNull(index, Types.TIMESTAMP);
                    } else {
                        pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
                    }
                    break;
                    
         
           case 2:
                    if (CTDB_UPD_DATETIME == null) {
                        pstmt.setNull(index, Types.TIMESTAMP);
                    } else {
                        pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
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
                    if (CTCV_CONV_ID == null) {
                        pstmt.setNull(index, Types.VARCHAR);
                    } else {
                        pstmt.setString(index, CTCV_CONV_ID);
                    }
                    break;
                    
         
           case 5:
                    if (CID == null) {
                        pstmt.setNull(index, Types.VARCHAR);
                    } else {
                        pstmt.setString(index, CID);
                    }
                    break;
                    
         
           case 6:
                    if (NAME_PURPOSE == null) {
                        pstmt.setNull(index, Types.VARCHAR);
                    } else {
                        pstmt.setString(index, NAME_PURPOSE);
                    }
                    break;
                    
         
           case 7:
                    if (LANGUAGE == null) {
                        pstmt.setNull(index, Types.VARCHAR);
                    } else {
                        pstmt.setString(index, LANGUAGE);
                    }
                    break;
                    
         
           case 8:
                    if (NAME_TEXT == null) {
                        pstmt.setNull(index, Types.VARCHAR);
                    } else {
                        pstmt.setString(index, NAME_TEXT);
                    }
                    break;
                    
         
           case 9:
                    if (ENTITY_TYPE == null) {
                        pstmt.setNull(index, Types.VARCHAR);
                    } else {
                        pstmt.setString(index, ENTITY_TYPE);
                    }
                    break;
                    
         
           case 10:
                    if (PCVERSION_ID == null) {
                        pstmt.setNull(index, Types.INTEGER);
                    } else {
                        // Unboxed only after the null check above, so intValue is never called on
                        // null.
                        pstmt.setInt(index, PCVERSION_ID.intValue());
                    }
                    break;
                    
    
        } // end of switch

    }
     
    
    /**
     * Tests only whether the field behind the attribute is null. An empty string or a PCVERSION_ID
     * of 0 counts as not null.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
       
        switch (rank) {
       
              case 0: 
              {
                  return (NAME_ID == null);
              }
         
           case 1: 
              {
                  return (CTDB_CRE_DATETIME == null);
              }
         
           case 2: 
              {
                  return (CTDB_UPD_DATETIME == null);
              }
         
           case 3: 
              {
                  return (CTDB_LAST_UPDATOR == null);
              }
         
           case 4: 
              {
                  return (CTCV_CONV_ID == null);
              }
         
           case 5: 
              {
                  return (CID == null);
              }
         
           case 6: 
              {
                  return (NAME_PURPOSE == null);
              }
         
           case 7: 
              {
                  return (LANGUAGE == null);
              }
         
           case 8: 
              {
                  return (NAME_TEXT == null);
              }
         
           case 9: 
              {
                  return (ENTITY_TYPE == null);
              }
         
           case 10: 
              {
                  return (PCVERSION_ID == null);
              }
    
        } // end of switch
           
        // Reached only for a position with no case above. Such a position reports false, as if the
        // field held a value.
        return false; //default
     }
               
    
    /**
     * Maps the attribute's rank to its column index; rejects ranks out of range.
     */
    private int checkRank (Attribute atr) {
       // Ranks outside _ranks are rejected before indexing, so a bad attribute raises
       // EpiIllegalArgumentException with Msg.def entry 42 and its name, not an array index error.
       int rank = atr.getRank();
       if (rank < 0 || rank >= _ranks.length) {
          String msg = Msg.def.get(42, atr.getName());
          throw new EpiIllegalArgumentException(msg);
       }
       // Returns the _cols position, not the rank. Every caller switches on this value or uses it
       // to index _cols.
       return _ranks[rank];
    }   
    
} // end class TBNAME
