/*
 * Holds one row of the TBQUICK_ACTION_AUDIT table for a generic JDBC layer, with one field per
 * column plus getters and setters. At class load a static block maps each attribute's rank to its
 * position in _cols and fails if a name is unknown. checkRank applies that map, and setAttribute,
 * setParameter and isNull switch on the resulting position to read from a ResultSet, bind to a
 * PreparedStatement or test for null. The load time only moves forward and must be set positive
 * before it can be read.
 */
package mellano.oms.customerview.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

public class TBQUICK_ACTION_AUDIT extends OmsAbstractIntermediate implements JdbcIntermediate {

 /**
  * Indexed by attribute rank; each entry is that attribute's position in _cols, so REASON maps to
  * 8.
  */
 private static final int[] _ranks;
 /**
  * Fixes what each switch case means: case n handles _cols[n], so case 6 is FAILED_ACTIVITY_ACTION
  * and case 10 is STEP_INSTANCE_ID.
  */
 private static final String[] _cols = new String[] { "APM_MODIFIER_ID", "APPLY_STATUS", "CTCV_CONV_ID", "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME", "FAILED_ACTIVITY_ACTION", "ORDER_ACTION_ID", "REASON", "SCREEN_LOAD_STATUS", "STEP_INSTANCE_ID" };
 private static final int _dependencyOrder = 0;
 private long _loadTime = 0;
  
  static {
    // Ranks serve directly as array indices and must stay below atrs.length. An attribute name
    // missing from _cols makes class initialization throw EpiIllegalStateException.
    final Attribute[] atrs = Attribute.getAttributes(TBQUICK_ACTION_AUDIT.class);
    _ranks = new int[atrs.length];
    final java.util.List cols = java.util.Arrays.asList(_cols);
    for(int i = 0; i < atrs.length; i++) {
      int origRank = atrs[i].getRank();
      _ranks[origRank] = cols.indexOf(atrs[i].getName());
      if(_ranks[origRank] == -1) {
          String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(),atrs[i].getName());
         throw new EpiIllegalStateException(msg);
      }  
    }
  }
  
	private String APM_MODIFIER_ID;
	private String APPLY_STATUS;
	private String CTCV_CONV_ID;
	private Timestamp CTDB_CRE_DATETIME;
	private String CTDB_LAST_UPDATOR;
	private Timestamp CTDB_UPD_DATETIME;
	private Integer FAILED_ACTIVITY_ACTION;
	private String ORDER_ACTION_ID;
	private String REASON;
	private String SCREEN_LOAD_STATUS;
	private String STEP_INSTANCE_ID;

	public String getAPM_MODIFIER_ID() {      return APM_MODIFIER_ID;    }
	public String getAPPLY_STATUS() {      return APPLY_STATUS;    }
	public String getCTCV_CONV_ID() {      return CTCV_CONV_ID;    }
	public Timestamp getCTDB_CRE_DATETIME() {      return CTDB_CRE_DATETIME;    }
	public String getCTDB_LAST_UPDATOR() {      return CTDB_LAST_UPDATOR;    }
	public Timestamp getCTDB_UPD_DATETIME() {      return CTDB_UPD_DATETIME;    }
	public Integer getFAILED_ACTIVITY_ACTION() {      return FAILED_ACTIVITY_ACTION;    }
	public String getORDER_ACTION_ID() {      return ORDER_ACTION_ID;    }
	public String getREASON() {      return REASON;    }
	public String getSCREEN_LOAD_STATUS() {      return SCREEN_LOAD_STATUS;    }
	public String getSTEP_INSTANCE_ID() {      return STEP_INSTANCE_ID;    }

	public void setAPM_MODIFIER_ID(String val) {      APM_MODIFIER_ID = val;    }
	public void setAPPLY_STATUS(String val) {      APPLY_STATUS = val;    }
	public void setCTCV_CONV_ID(String val) {      CTCV_CONV_ID = val;    }
	public void setCTDB_CRE_DATETIME(Timestamp val) {      CTDB_CRE_DATETIME = val;    }
	public void setCTDB_LAST_UPDATOR(String val) {      CTDB_LAST_UPDATOR = val;    }
	public void setCTDB_UPD_DATETIME(Timestamp val) {      CTDB_UPD_DATETIME = val;    }
	public void setFAILED_ACTIVITY_ACTION(Integer val) {      FAILED_ACTIVITY_ACTION = val;    }
	public void setORDER_ACTION_ID(String val) {      ORDER_ACTION_ID = val;    }
	public void setREASON(String val) {      REASON = val;    }
	public void setSCREEN_LOAD_STATUS(String val) {      SCREEN_LOAD_STATUS = val;    }
	public void setSTEP_INSTANCE_ID(String val) {      STEP_INSTANCE_ID = val;    }

  /**
   * Throws EpiIllegalArgumentException until a positive load time has been stored, so 0 is never
   * returned.
   */
  public long getLoadTime() {
    if(_loadTime > 0) {
      return _loadTime; 
    }
    String msg = Msg.def.get(42,"getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }  

  /**
   * Stores only a strictly larger value and reports whether it did. From 0, passing 500 returns
   * true; a later 500 or 400 returns false and keeps 500.
   */
  public boolean setLoadTime(long loadTime) {
    if(_loadTime < loadTime)  {
      _loadTime = loadTime;
      return true;
    } else {
      return false;
    }  
  }

  public String getTableName() {
    return "TBQUICK_ACTION_AUDIT";
  }

  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }

  public int getDependencyOrder() {
    return _dependencyOrder;
  }

  /**
   * Copies the column at the given index into the field chosen by the attribute's mapped position.
   * The timestamp cases need no null check, because getTimestamp itself returns null for SQL NULL.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws java.sql.SQLException {
    int rank = checkRank(atr);
    switch(rank) {
	case 0: {
APM_MODIFIER_ID = rs.getString(index);
break; }
	case 1: {
APPLY_STATUS = rs.getString(index);
break; }
	case 2: {
CTCV_CONV_ID = rs.getString(index);
break; }
	case 3: {
CTDB_CRE_DATETIME = rs.getTimestamp(index);
break; }
	case 4: {
CTDB_LAST_UPDATOR = rs.getString(index);
break; }
	case 5: {
CTDB_UPD_DATETIME = rs.getTimestamp(index);
break; }
	case 6: {
// getInt yields 0 for SQL NULL, so wasNull, checked right after, keeps a NULL distinct from a
// stored 0.
final int failedActivityActionValue = rs.getInt(index);
if (rs.wasNull()) {
	FAILED_ACTIVITY_ACTION = null;
} else {
	FAILED_ACTIVITY_ACTION = 
	( JdkCompatibilityHelperFactory.get().makeInteger(
	failedActivityActionValue));
}
break; }
	case 7: {
ORDER_ACTION_ID = rs.getString(index);
break; }
	case 8: {
REASON = rs.getString(index);
break; }
	case 9: {
SCREEN_LOAD_STATUS = rs.getString(index);
break; }
	case 10: {
STEP_INSTANCE_ID = rs.getString(index);
}
    }
  }

  /**
   * Binds the mapped field to parameter index. A null field is sent as setNull with the column's
   * SQL type: VARCHAR, TIMESTAMP or INTEGER.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws java.sql.SQLException {
    int rank = checkRank(atr);
    switch(rank) {
	case 0: {
if (this.APM_MODIFIER_ID == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.APM_MODIFIER_ID);
}
break; }
	case 1: {
if (this.APPLY_STATUS == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.APPLY_STATUS);
}
break; }
	case 2: {
if (this.CTCV_CONV_ID == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.CTCV_CONV_ID);
}
break; }
	case 3: {
if (this.CTDB_CRE_DATETIME == null) {
	pstmt.setNull(index, java.sql.Types.TIMESTAMP);
} else {
	pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
}
break; }
	case 4: {
if (this.CTDB_LAST_UPDATOR == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.CTDB_LAST_UPDATOR);
}
break; }
	case 5: {
if (this.CTDB_UPD_DATETIME == null) {
	pstmt.setNull(index, java.sql.Types.TIMESTAMP);
} else {
	pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
}
break; }
	case 6: {
if (this.FAILED_ACTIVITY_ACTION == null) {
	pstmt.setNull(index, java.sql.Types.INTEGER);
} else {
	// Auto-unboxing happens only after the null test, so a null Integer cannot reach setInt.
	pstmt.setInt(index, this.FAILED_ACTIVITY_ACTION); 
}
break; }
	case 7: {
if (this.ORDER_ACTION_ID == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.ORDER_ACTION_ID);
}
break; }
	case 8: {
if (this.REASON == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.REASON);
}
break; }
	case 9: {
if (this.SCREEN_LOAD_STATUS == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.SCREEN_LOAD_STATUS);
}
break; }
	case 10: {
if (this.STEP_INSTANCE_ID == null) {
	pstmt.setNull(index, java.sql.Types.VARCHAR);
} else {
	pstmt.setString(index, this.STEP_INSTANCE_ID);
}
}
    }
  }

  /**
   * Covers every position from 0 to 10; any other mapped position gives false.
   */
  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);
    switch(rank) {
	case 0: {
return APM_MODIFIER_ID == null;
	}
	case 1: {
return APPLY_STATUS == null;
	}
	case 2: {
return CTCV_CONV_ID == null;
	}
	case 3: {
return CTDB_CRE_DATETIME == null;
	}
	case 4: {
return CTDB_LAST_UPDATOR == null;
	}
	case 5: {
return CTDB_UPD_DATETIME == null;
	}
	case 6: {
return FAILED_ACTIVITY_ACTION == null;
	}
	case 7: {
return ORDER_ACTION_ID == null;
	}
	case 8: {
return REASON == null;
	}
	case 9: {
return SCREEN_LOAD_STATUS == null;
	}
	case 10: {
return STEP_INSTANCE_ID == null;
	}
	default: { return false; }
    }
  }

  /**
   * Bounds-checks the rank against _ranks and throws EpiIllegalArgumentException, naming the
   * attribute, before translating the rank to a _cols position.
   */
  private int checkRank(Attribute atr) {
    int rank = atr.getRank();
    if(rank < 0 || rank >= _ranks.length) {
      final String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }
}
