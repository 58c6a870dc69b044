/*
 * Moves one row drawn from TBORDER_ACTION and TBAP_ITEM between JDBC and ten typed fields through
 * the JdbcIntermediate calls. When the class loads, a static block builds _ranks, which turns each
 * reflected Attribute's rank into a position in _atrs. That position picks the qualified column in
 * _cols and the case in setAttribute, setParameter and isNull. setAttribute copies a result column
 * into a field, setParameter binds a field to a statement placeholder, and isNull reports whether
 * a field is empty. A separate load time only moves forward and must be set to a positive value
 * before it can be read.
 */
package mellano.oms.osact.foundation.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

public class ORC_DISPLAY_ORDER_ACTION implements JdbcIntermediate {
  /**
   * Attribute names in position order; the index of a name here must match its column in _cols and
   * its case number in every switch below, so the three must change together.
   */
  @SuppressWarnings({"unchecked","rawtypes"})
  private static final String[] _atrs = {"ORDER_UNIT_ID","ACTION_TYPE","DUE_DATE","AP_ID","ORDER_ID","REFERENCE_NUMBER","PRODUCT_DEF_ID","PRODUCT_DEF_VER","PARENT_RELATION","CUSTOMER_ID"};
  
  /**
   * Indexed by an attribute's reflected rank, holding that attribute's position in _atrs; assigned
   * once in the static block.
   */
  private static final int[] _ranks;
  
  private String ORDER_UNIT_ID;
  private String ACTION_TYPE;
  private Timestamp DUE_DATE;
  private String AP_ID;
  private String ORDER_ID;
  private String REFERENCE_NUMBER;
  private String PRODUCT_DEF_ID;
  private Integer PRODUCT_DEF_VER;
  private String PARENT_RELATION;
  private String CUSTOMER_ID;

  public String getORDER_UNIT_ID() {
    return ORDER_UNIT_ID;
  }

  public String getACTION_TYPE() {
    return ACTION_TYPE;
  }

  public Timestamp getDUE_DATE() {
    return DUE_DATE;
  }

  public String getAP_ID() {
    return AP_ID;
  }

  public String getORDER_ID() {
    return ORDER_ID;
  }

  public String getREFERENCE_NUMBER() {
    return REFERENCE_NUMBER;
  }

  public String getPRODUCT_DEF_ID() {
    return PRODUCT_DEF_ID;
  }

  public Integer getPRODUCT_DEF_VER() {
    return PRODUCT_DEF_VER;
  }

  public String getPARENT_RELATION() {
    return PARENT_RELATION;
  }

  public String getCUSTOMER_ID() {
    return CUSTOMER_ID;
  }

  public void setORDER_UNIT_ID(String val) {
    this.ORDER_UNIT_ID = val;
  }

  public void setACTION_TYPE(String val) {
    this.ACTION_TYPE = val;
  }

  public void setDUE_DATE(Timestamp val) {
    this.DUE_DATE = val;
  }

  public void setAP_ID(String val) {
    this.AP_ID = val;
  }

  public void setORDER_ID(String val) {
    this.ORDER_ID = val;
  }

  public void setREFERENCE_NUMBER(String val) {
    this.REFERENCE_NUMBER = val;
  }

  public void setPRODUCT_DEF_ID(String val) {
    this.PRODUCT_DEF_ID = val;
  }

  public void setPRODUCT_DEF_VER(Integer val) {
    this.PRODUCT_DEF_VER = val;
  }

  public void setPARENT_RELATION(String val) {
    this.PARENT_RELATION = val;
  }

  public void setCUSTOMER_ID(String val) {
    this.CUSTOMER_ID = val;
  }

  /**
   * Two comma-separated tables, matching the table prefixes used in _cols.
   */
  public String getTableName() {
    return "TBORDER_ACTION, TBAP_ITEM";
  }

  /**
   * Resolves the attribute to its position, then returns the qualified column; for example
   * position 6 gives TBAP_ITEM.PRODUCT_DEF_ID.
   */
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }

  public int getDependencyOrder() {
    return 0;
  }

  /**
   * Reads the given column of the current row into the field chosen by the attribute's position;
   * wasNull reports on the column just read, so each check must directly follow its get call.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
      case(0):
        ORDER_UNIT_ID = ((rs.getString(index)));
        if (rs.wasNull()) {
          ORDER_UNIT_ID = null;
        }
        break;
      case(1):
        ACTION_TYPE = ((rs.getString(index)));
        if (rs.wasNull()) {
          ACTION_TYPE = null;
        }
        break;
      case(2):
        DUE_DATE = ((rs.getTimestamp(index)));
        if (rs.wasNull()) {
          DUE_DATE = null;
        }
        break;
      case(3):
        AP_ID = ((rs.getString(index)));
        if (rs.wasNull()) {
          AP_ID = null;
        }
        break;
      case(4):
        ORDER_ID = ((rs.getString(index)));
        if (rs.wasNull()) {
          ORDER_ID = null;
        }
        break;
      case(5):
        REFERENCE_NUMBER = ((rs.getString(index)));
        if (rs.wasNull()) {
          REFERENCE_NUMBER = null;
        }
        break;
      case(6):
        PRODUCT_DEF_ID = ((rs.getString(index)));
        if (rs.wasNull()) {
          PRODUCT_DEF_ID = null;
        }
        break;
      case(7):
        // getInt returns 0 for SQL NULL, so wasNull is what separates a stored 0, kept as Integer
        // 0, from NULL, kept as null.
        int PRODUCT_DEF_VER_val = rs.getInt(index);
        if (rs.wasNull()) {
          PRODUCT_DEF_VER = null;
        } else {
          PRODUCT_DEF_VER = new Integer(PRODUCT_DEF_VER_val);
        }
        break;
      case(8):
        PARENT_RELATION = ((rs.getString(index)));
        if (rs.wasNull()) {
          PARENT_RELATION = null;
        }
        break;
      case(9):
        CUSTOMER_ID = ((rs.getString(index)));
        if (rs.wasNull()) {
          CUSTOMER_ID = null;
        }
        break;
    }
  }

  /**
   * Null fields are sent with setNull and the SQL type of that column (VARCHAR, TIMESTAMP or
   * INTEGER) rather than through the typed setter; PRODUCT_DEF_VER is unboxed only after its null
   * check.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
      case(0):
        if (ORDER_UNIT_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, ORDER_UNIT_ID);
        }
        break;
      case(1):
        if (ACTION_TYPE == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, ACTION_TYPE);
        }
        break;
      case(2):
        if (DUE_DATE == null) {
          pstmt.setNull(index, Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp(index, DUE_DATE);
        }
        break;
      case(3):
        if (AP_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, AP_ID);
        }
        break;
      case(4):
        if (ORDER_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, ORDER_ID);
        }
        break;
      case(5):
        if (REFERENCE_NUMBER == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, REFERENCE_NUMBER);
        }
        break;
      case(6):
        if (PRODUCT_DEF_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, PRODUCT_DEF_ID);
        }
        break;
      case(7):
        if (PRODUCT_DEF_VER == null) {
          pstmt.setNull(index, Types.INTEGER);
        } else {
          pstmt.setInt(index, PRODUCT_DEF_VER.intValue());
        }
        break;
      case(8):
        if (PARENT_RELATION == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, PARENT_RELATION);
        }
        break;
      case(9):
        if (CUSTOMER_ID == null) {
          pstmt.setNull(index, Types.VARCHAR);
        } else {
          pstmt.setString(index, CUSTOMER_ID);
        }
        break;
    }
  }

  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);
    switch (rank) {
      case(0):
        return (ORDER_UNIT_ID == null);
      case(1):
        return (ACTION_TYPE == null);
      case(2):
        return (DUE_DATE == null);
      case(3):
        return (AP_ID == null);
      case(4):
        return (ORDER_ID == null);
      case(5):
        return (REFERENCE_NUMBER == null);
      case(6):
        return (PRODUCT_DEF_ID == null);
      case(7):
        return (PRODUCT_DEF_VER == null);
      case(8):
        return (PARENT_RELATION == null);
      case(9):
        return (CUSTOMER_ID == null);
    }
    // Every value in _ranks is an index of _atrs, 0 to 9, and each has a case, so this return only
    // meets the compiler's need after a switch without default.
    return false;
  }

  	/**
  	 * Qualified column per position: positions 6 and 7 come from TBAP_ITEM, the rest from
  	 * TBORDER_ACTION. It is declared above the static block, and static initializers run in
  	 * textual order.
  	 */
  	@SuppressWarnings({"unchecked","rawtypes"})
    private static final String[] _cols = {"TBORDER_ACTION.ORDER_UNIT_ID","TBORDER_ACTION.ACTION_TYPE","TBORDER_ACTION.DUE_DATE","TBORDER_ACTION.AP_ID","TBORDER_ACTION.ORDER_ID","TBORDER_ACTION.REFERENCE_NUMBER","TBAP_ITEM.PRODUCT_DEF_ID","TBAP_ITEM.PRODUCT_DEF_VER","TBORDER_ACTION.PARENT_RELATION","TBORDER_ACTION.CUSTOMER_ID"};
    
    static {
      //Populate the load ranks
      Attribute[] atrs = Attribute.getAttributes(ORC_DISPLAY_ORDER_ACTION.class);
      _ranks = new int[atrs.length];
      // Each reflected rank indexes _ranks directly, so it must lie in 0 to atrs.length - 1; its
      // slot is first set to -1 to mark it unmatched.
      for (int i = 0; i != atrs.length; ++i) {
        int origRank = atrs[i].getRank();
        _ranks[origRank] = -1;
        String atrName = atrs[i].getName();
        // The match is exact and case-sensitive; for example an attribute named ORDER_ID with rank
        // 3 sets _ranks[3] to 4.
        for (int j = 0; j != _atrs.length; ++j) {
          if (atrName.equals(_atrs[j])) {
            _ranks[origRank] = j;
            break;
          }
        }

        // An attribute with no entry in _atrs fails class initialization with an
        // EpiIllegalStateException, so every attribute the reflection finds must be listed there.
        if (_ranks[origRank] == -1) {
          String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
          throw new EpiIllegalStateException(msg);
        }
      }
    }
    
    /**
     * A rank below 0 or at or beyond _ranks.length is rejected with an EpiIllegalArgumentException
     * before any array access; otherwise the mapped position is returned.
     */
    private int checkRank(Attribute atr) {
      int rank = atr.getRank();
      if ((rank < 0) || (rank >= _ranks.length)) {
        String msg = Msg.def.get(42, atr.getName());
        throw new EpiIllegalArgumentException(msg);
      }
      
      return _ranks[rank];
    }

    ////// System Fields //////
    
    //Inner System record field //
    
    // Load Time
    private long _loadTime = 0;
	/**
	 * Throws until setLoadTime has stored a positive value, so the initial 0 is never returned as
	 * a time.
	 */
	public long getLoadTime() {
		if (_loadTime > 0) {
        	return _loadTime;
        } else {
          String msg = Msg.def.get(42, "getLoadTime()");
          throw new EpiIllegalArgumentException(msg);
        }
	}
	/**
	 * Keeps only a strictly later time and reports whether it did; for example from 100,
	 * setLoadTime(150) returns true, while 150 again or 120 returns false and the value stays 150.
	 */
	public boolean setLoadTime(long loadTime) {
		if (_loadTime < loadTime) {
			_loadTime = loadTime;
			return true;
		}
		return false;
	}
}
