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
 * JVM class: TBMD_COMP_NAME
 */
public class TBMD_COMP_NAME extends OmsAbstractIntermediate
    implements JdbcIntermediate {
    /**
     * Column index for each attribute of this class.
     * This is indexed by Attribute rank and not by SQL ResultSet column!
     */
    private static final int[] _ranks;

    /**
     * Each name's position is the case number used in setAttribute, setParameter and isNull;
     * NAME_LANGUAGE sits at 1 here, so the date columns are 2 and 3, unlike in TBMD_COMPONENT.
     */
    private static final String [] _cols = {
      "TC_ID", "NAME_LANGUAGE", "CTDB_CRE_DATETIME", 
      "CTDB_UPD_DATETIME", "CTDB_LAST_UPDATOR", "CTCV_CONV_ID", 
      "NAME_VALUE", "DESCRIPTION_TEXT"
    };

    static {
        Attribute [] atrs = Attribute.getAttributes(TBMD_COMP_NAME.class);
        // The table is indexed by rank and sized by attribute count, so ranks must be 0 up to that
        // count minus one; a larger rank fails class initialization with an array index error.
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Minus one is the unmatched marker, replaced once a column of the same name is found.
            _ranks[origRank] = -1;
            String atrName  = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++) {
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    // Matching stops at the first equal name, so a repeated column name maps to
                    // its earlier position.
                    break;
                }
             }
             // An attribute without an identically named column, compared case-sensitively, stops
             // class initialization, leaving the class unusable.
             if (_ranks[origRank] == -1) {
                   String msg = Msg.def.get(54,
                                            atrs[i].getDeclaringClass().getName(),
                                            atrName);
                   throw new EpiIllegalStateException(msg);
              }
         }
     }


  /**
   * Order in which class should be updated.
   */
  private static final int _dependencyOrder = 0;

  /**
   * The load time of this object; zero until set.
   */
  private long _loadTime = 0;



   private String TC_ID;
   private String NAME_LANGUAGE;
   private Timestamp CTDB_CRE_DATETIME;
   private Timestamp CTDB_UPD_DATETIME;
   private String CTDB_LAST_UPDATOR;
   private String CTCV_CONV_ID;
   private String NAME_VALUE;
   private String DESCRIPTION_TEXT;


    public String getTC_ID() {
            return TC_ID;
     }
    public String getNAME_LANGUAGE() {
            return NAME_LANGUAGE;
     }
    public Timestamp getCTDB_CRE_DATETIME() {
            return CTDB_CRE_DATETIME;
     }
    public Timestamp getCTDB_UPD_DATETIME() {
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

    public void setTC_ID(String val) {
            TC_ID = val;
     }
    public void setNAME_LANGUAGE(String val) {
            NAME_LANGUAGE = val;
     }
    public void setCTDB_CRE_DATETIME(Timestamp val) {
            CTDB_CRE_DATETIME = val;
     }
    public void setCTDB_UPD_DATETIME(Timestamp val) {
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
   * Cache LOAD_TIME attribute getter.
   * @return The cache LOAD_TIME information for this object.
   */
  public long getLoadTime() {
    // Zero or a negative value means the load time was never set, which raises an error rather
    // than returning zero.
    if (_loadTime > 0L) {
      return _loadTime;
    }
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }


  /**
   * Set cache LOAD_TIME attribute.
   * @param loadTime The new cache LOAD_TIME.
   * @return If cache LOAD_TIME updated.
   */
  public boolean setLoadTime(long loadTime) {
    // Only a strictly later time is stored: with 200 held, 150 or 200 returns false and keeps 200,
    // while 250 is stored and returns true.
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }

    /**
     * Get the SQL table name for this object.
     * @return The SQL table name for this object.
     */
    public String getTableName() {
        return "TBMD_COMP_NAME";
    }


    /**
     * Get SQL column name associated with specified attribute.
     * @param atr An attribute of this JvmClass.
     * @return The corresponding SQL column name.
     */
    public String getColumnName(Attribute atr) {
        // Rank maps to a column index, and that index selects the name from _cols.
        int rank = checkRank(atr);
        return _cols[rank];
    }

    /**
     * Order in which class should be updated.
     * @return Dependency order for this class.
     */
    public int getDependencyOrder() {
        return _dependencyOrder;
    }


    /**
     * Set specified attribute value of this object from ResultSet value.
     * @param rs The ResultSet to pull value from.
     * @param index The column index within ResultSet.
     * @param atr An attribute of this object.
     * @throws SQLException If ResultSet value is incompatible with attribute.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
                                           throws SQLException {
        int rank = checkRank(atr);

        // Cases follow _cols order, not attribute rank; index 1 is NAME_LANGUAGE, and 2 and 3 are
        // timestamps.
        switch (rank) {

          case 0:
             TC_ID = rs.getString(index);
            // A SQL NULL in the column always ends as a null field, whatever value the driver
            // returned.
            if (rs.wasNull()) {
                TC_ID = null;
             }
          break;
          case 1:
             NAME_LANGUAGE = rs.getString(index);
            if (rs.wasNull()) {
                NAME_LANGUAGE = null;
             }
          break;
          case 2:
             CTDB_CRE_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) {
                CTDB_CRE_DATETIME = null;
             }
          break;
          case 3:
             CTDB_UPD_DATETIME = rs.getTimestamp(index);
            if (rs.wasNull()) {
                CTDB_UPD_DATETIME = null;
             }
          break;
          case 4:
             CTDB_LAST_UPDATOR = rs.getString(index);
            if (rs.wasNull()) {
                CTDB_LAST_UPDATOR = null;
             }
          break;
          case 5:
             CTCV_CONV_ID = rs.getString(index);
            if (rs.wasNull()) {
                CTCV_CONV_ID = null;
             }
          break;
          case 6:
             NAME_VALUE = rs.getString(index);
            if (rs.wasNull()) {
                NAME_VALUE = null;
             }
          break;
          case 7:
             DESCRIPTION_TEXT = rs.getString(index);
            if (rs.wasNull()) {
                DESCRIPTION_TEXT = null;
             }
          break;
        // Indexes come only from the eight _cols entries, so cases 0 to 7 cover every reachable
        // value; anything else leaves the object unchanged.
        default:
            break;
        }
    }


    /**
     * Update row's specified attribute value from value.
     * @param pstmt The PreparedStatement to update value to.
     * @param index The parameter index within PreparedStatement.
     * @param atr An attribute of this object.
     * @throws SQLException If PreparedStatement value is incompatible.
     */
    public void setParameter(PreparedStatement pstmt, int index,
                                    Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {

        case 0:
            // Null fields are bound with their SQL type, VARCHAR for text and TIMESTAMP for the
            // two date columns, rather than as an untyped null.
            if (TC_ID == null) {
              pstmt.setNull(index, Types.VARCHAR);
            } else {
              pstmt.setString(index, TC_ID);
            }
          break;
        case 1:
            if (NAME_LANGUAGE == null) {
              pstmt.setNull(index, Types.VARCHAR);
            } else {
              pstmt.setString(index, NAME_LANGUAGE);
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
            if (CTDB_UPD_DATETIME == null) {
              pstmt.setNull(index, Types.TIMESTAMP);
            } else {
              pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
            }
          break;
        case 4:
            if (CTDB_LAST_UPDATOR == null) {
              pstmt.setNull(index, Types.VARCHAR);
            } else {
              pstmt.setString(index, CTDB_LAST_UPDATOR);
            }
          break;
        case 5:
            if (CTCV_CONV_ID == null) {
              pstmt.setNull(index, Types.VARCHAR);
            } else {
              pstmt.setString(index, CTCV_CONV_ID);
            }
          break;
        case 6:
            if (NAME_VALUE == null) {
              pstmt.setNull(index, Types.VARCHAR);
            } else {
              pstmt.setString(index, NAME_VALUE);
            }
          break;
        case 7:
            if (DESCRIPTION_TEXT == null) {
              pstmt.setNull(index, Types.VARCHAR);
            } else {
              pstmt.setString(index, DESCRIPTION_TEXT);
            }
          break;
        default:
            break;
        }
    }


    /**
     * Get if specified attribute value is null.
     * @param atr An attribute of this object.
     * @return If attribute value is null.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        // Numbered like setAttribute; an index outside 0 to 7 falls through and reports not null.
        switch (rank) {
          case 0:
            return TC_ID == null;
          case 1:
            return NAME_LANGUAGE == null;
          case 2:
            return CTDB_CRE_DATETIME == null;
          case 3:
            return CTDB_UPD_DATETIME == null;
          case 4:
            return CTDB_LAST_UPDATOR == null;
          case 5:
            return CTCV_CONV_ID == null;
          case 6:
            return NAME_VALUE == null;
          case 7:
            return DESCRIPTION_TEXT == null;
        }
        return false;
    }

  /**
   * Maps the rank of an attribute to its column index.
   * @param atr An attribute of this object.
   * @return The column index for specified attribute.
   */
  private int checkRank(Attribute atr) {
    int rank = atr.getRank();
    // Only the rank's range is checked; out of range raises EpiIllegalArgumentException naming the
    // attribute.
    if (rank >= 0 && rank < _ranks.length) {
      // The result is a position in _cols, not the attribute rank itself.
      return _ranks[rank];
    }
    String msg = Msg.def.get(42, atr.getName());
    throw new EpiIllegalArgumentException(msg);
  }
}
