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
 * JVM class: TBMD_COMPONENT
 */
public class TBMD_COMPONENT extends OmsAbstractIntermediate
    implements JdbcIntermediate {
    /**
     * Column index for each attribute of this class.
     * This is indexed by Attribute rank and not by SQL ResultSet column!
     */
    private static final int[] _ranks;

    /**
     * The position of each name here is the column index used as the case number in setAttribute,
     * setParameter and isNull, so reordering or inserting a name means renumbering all three
     * switches.
     */
    private static final String [] _cols = {
      "TC_ID", "CTDB_CRE_DATETIME", "CTDB_UPD_DATETIME", 
      "CTDB_LAST_UPDATOR", "CTCV_CONV_ID", "IS_GLOBAL", 
      "CLASS_NAME", "COMP_CODE_NAME"
    };

    static {
        Attribute [] atrs = Attribute.getAttributes(TBMD_COMPONENT.class);
        // The table is sized by attribute count and indexed by rank, so ranks must run from zero
        // to one less than that count; a larger rank fails class initialization with an array
        // index error.
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Minus one marks the rank as unmatched until a column of the same name is found.
            _ranks[origRank] = -1;
            String atrName  = atrs[i].getName();
            for (int j = 0; j < _cols.length; j++) {
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    // The first equal name wins, so a duplicate entry in _cols would map to its
                    // earlier position.
                    break;
                }
             }
             // Every attribute needs a column of exactly the same, case-sensitive name; otherwise
             // class initialization fails and the class cannot be used at all.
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
   private Timestamp CTDB_CRE_DATETIME;
   private Timestamp CTDB_UPD_DATETIME;
   private String CTDB_LAST_UPDATOR;
   private String CTCV_CONV_ID;
   private String IS_GLOBAL;
   private String CLASS_NAME;
   private String COMP_CODE_NAME;


    public String getTC_ID() {
            return TC_ID;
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
    public String getIS_GLOBAL() {
            return IS_GLOBAL;
     }
    public String getCLASS_NAME() {
            return CLASS_NAME;
     }
    public String getCOMP_CODE_NAME() {
            return COMP_CODE_NAME;
     }

    public void setTC_ID(String val) {
            TC_ID = val;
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
    public void setIS_GLOBAL(String val) {
            IS_GLOBAL = val;
     }
    public void setCLASS_NAME(String val) {
            CLASS_NAME = val;
     }
    public void setCOMP_CODE_NAME(String val) {
            COMP_CODE_NAME = val;
     }


  /**
   * Cache LOAD_TIME attribute getter.
   * @return The cache LOAD_TIME information for this object.
   */
  public long getLoadTime() {
    // A load time of zero or less counts as never set and raises an error instead of returning
    // zero.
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
    // The load time only moves forward: with 100 stored, 90 or 100 is ignored and returns false,
    // while 150 replaces it and returns true.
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
        return "TBMD_COMPONENT";
    }


    /**
     * Get SQL column name associated with specified attribute.
     * @param atr An attribute of this JvmClass.
     * @return The corresponding SQL column name.
     */
    public String getColumnName(Attribute atr) {
        // The rank is first turned into a column index, which then picks the name from _cols.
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

        // Cases are column indexes from _cols, not attribute ranks; here index 1 is
        // CTDB_CRE_DATETIME.
        switch (rank) {

          case 0:
             TC_ID = rs.getString(index);
            // A SQL NULL leaves the field null, whatever value the driver returned for it.
            if (rs.wasNull()) {
                TC_ID = null;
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
             IS_GLOBAL = rs.getString(index);
            if (rs.wasNull()) {
                IS_GLOBAL = null;
             }
          break;
          case 6:
             CLASS_NAME = rs.getString(index);
            if (rs.wasNull()) {
                CLASS_NAME = null;
             }
          break;
          case 7:
             COMP_CODE_NAME = rs.getString(index);
            if (rs.wasNull()) {
                COMP_CODE_NAME = null;
             }
          break;
        // All column indexes come from the eight entries of _cols, so only cases 0 to 7 are
        // reached; any other value changes nothing.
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
            // A null field is bound with an explicit SQL type, VARCHAR for text columns and
            // TIMESTAMP for the two date columns.
            if (TC_ID == null) {
              pstmt.setNull(index, Types.VARCHAR);
            } else {
              pstmt.setString(index, TC_ID);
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
            if (IS_GLOBAL == null) {
              pstmt.setNull(index, Types.VARCHAR);
            } else {
              pstmt.setString(index, IS_GLOBAL);
            }
          break;
        case 6:
            if (CLASS_NAME == null) {
              pstmt.setNull(index, Types.VARCHAR);
            } else {
              pstmt.setString(index, CLASS_NAME);
            }
          break;
        case 7:
            if (COMP_CODE_NAME == null) {
              pstmt.setNull(index, Types.VARCHAR);
            } else {
              pstmt.setString(index, COMP_CODE_NAME);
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
        // Same column-index numbering as setAttribute; any index outside 0 to 7 reports not null.
        switch (rank) {
          case 0:
            return TC_ID == null;
          case 1:
            return CTDB_CRE_DATETIME == null;
          case 2:
            return CTDB_UPD_DATETIME == null;
          case 3:
            return CTDB_LAST_UPDATOR == null;
          case 4:
            return CTCV_CONV_ID == null;
          case 5:
            return IS_GLOBAL == null;
          case 6:
            return CLASS_NAME == null;
          case 7:
            return COMP_CODE_NAME == null;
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
    // Only the rank range is checked; an out-of-range rank raises EpiIllegalArgumentException
    // carrying the attribute name.
    if (rank >= 0 && rank < _ranks.length) {
      // The value returned is a position in _cols, not the attribute rank.
      return _ranks[rank];
    }
    String msg = Msg.def.get(42, atr.getName());
    throw new EpiIllegalArgumentException(msg);
  }
}
