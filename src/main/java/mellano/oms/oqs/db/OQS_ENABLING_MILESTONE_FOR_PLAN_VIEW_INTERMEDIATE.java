/*
 * Holds one row of fourteen named values that join milestone, dependency, order-action and item
 * data, and maps each value to its SQL column. The static initializer reflects this class's
 * attributes and records, for each rank, the position of its name in _atrs. Every public method
 * that takes an Attribute resolves it through checkRank before picking a field or column. Column
 * text comes from _cols at that position, field values come from or go to JDBC objects passed by
 * the caller, and a load time kept per instance can only increase.
 */
package mellano.oms.oqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.ResultSet;
import java.sql.SQLException;

public class OQS_ENABLING_MILESTONE_FOR_PLAN_VIEW_INTERMEDIATE implements JdbcIntermediate {
  /**
   * Lookup from reflected rank to position in _atrs and _cols. It is written once in the static
   * block and only read afterwards.
   */
  private static final int[] _ranks;
  /**
   * Attribute names here differ from their column names (trueEntityId is read from
   * TBMILESTONE.MILESTONE_ID), so the pairing depends only on the shared position in the two
   * arrays.
   */
  private static final String[] _atrs = {
    "trueEntityId", 
    "trueEntityType", 
    "dependencyId", 
    "dependencyDescription", 
    "milestoneType", 
    "milestoneStatus", 
    "dueDate", 
    "isDeleted", 
    "orderActionType", 
    "orderActionId", 
    "orderActionRefNum", 
    "serviceType", 
    "isMilestoneInitial", 
    "unknownAttribute", 
  };
  /**
   * Entries 12 and 13 are bare literals with no table prefix, unlike the other entries, which are
   * qualified by one of the four tables listed in getTableName.
   */
  private static final String[] _cols = {
    "TBMILESTONE.MILESTONE_ID", 
    "TBMILESTONE.ENTITY_TYPE", 
    "TBDEPENDENCY.DEPENDENCY_ID", 
    "TBDEPENDENCY.DESCRIPTION", 
    "TBMILESTONE.MILESTONE_TYPE", 
    "TBMILESTONE.STATUS", 
    "TBMILESTONE.DUE_DATE", 
    "TBDEPENDENCY.IS_DELETED", 
    "TBORDER_ACTION.ACTION_TYPE", 
    "TBMILESTONE.ORDER_ACTION_ID", 
    "TBORDER_ACTION.REFERENCE_NUMBER", 
    "TBAP_ITEM.SERVICE_TYPE", 
    "DUMMY_COL_NAME_1", 
    "DUMMY_COL_NAME_2", 
  };
  private String trueEntityId;
  private String trueEntityType;
  private String dependencyId;
  private String dependencyDescription;
  private String milestoneType;
  private String milestoneStatus;
  /**
   * The only timestamp among the fourteen fields; all the others are strings.
   */
  private java.sql.Timestamp dueDate;
  private String isDeleted;
  private String orderActionType;
  private String orderActionId;
  private String orderActionRefNum;
  private String serviceType;
  private String isMilestoneInitial;
  private String unknownAttribute;

  public OQS_ENABLING_MILESTONE_FOR_PLAN_VIEW_INTERMEDIATE() {
  }

  public String gettrueEntityId() {
    return trueEntityId;
  }

  public String gettrueEntityType() {
    return trueEntityType;
  }

  public String getdependencyId() {
    return dependencyId;
  }

  public String getdependencyDescription() {
    return dependencyDescription;
  }

  public String getmilestoneType() {
    return milestoneType;
  }

  public String getmilestoneStatus() {
    return milestoneStatus;
  }

  public java.sql.Timestamp getdueDate() {
    return dueDate;
  }

  public String getisDeleted() {
    return isDeleted;
  }

  public String getorderActionType() {
    return orderActionType;
  }

  public String getorderActionId() {
    return orderActionId;
  }

  public String getorderActionRefNum() {
    return orderActionRefNum;
  }

  public String getserviceType() {
    return serviceType;
  }

  public String getisMilestoneInitial() {
    return isMilestoneInitial;
  }

  public String getunknownAttribute() {
    return unknownAttribute;
  }

  public void settrueEntityId(String val) {
    trueEntityId = val;
  }

  public void settrueEntityType(String val) {
    trueEntityType = val;
  }

  public void setdependencyId(String val) {
    dependencyId = val;
  }

  public void setdependencyDescription(String val) {
    dependencyDescription = val;
  }

  public void setmilestoneType(String val) {
    milestoneType = val;
  }

  public void setmilestoneStatus(String val) {
    milestoneStatus = val;
  }

  public void setdueDate(java.sql.Timestamp val) {
    dueDate = val;
  }

  public void setisDeleted(String val) {
    isDeleted = val;
  }

  public void setorderActionType(String val) {
    orderActionType = val;
  }

  public void setorderActionId(String val) {
    orderActionId = val;
  }

  public void setorderActionRefNum(String val) {
    orderActionRefNum = val;
  }

  public void setserviceType(String val) {
    serviceType = val;
  }

  public void setisMilestoneInitial(String val) {
    isMilestoneInitial = val;
  }

  public void setunknownAttribute(String val) {
    unknownAttribute = val;
  }

  /**
   * Lists four tables with no aliases, so each column in _cols is qualified by its full table
   * name; the string contains no join condition.
   */
  public String getTableName() {
    return "TBMILESTONE,TBDEPENDENCY,TBORDER_ACTION,TBAP_ITEM";
  }

  /**
   * For example, dependencyDescription is at position 3 of _atrs and resolves to
   * TBDEPENDENCY.DESCRIPTION, while isMilestoneInitial at position 12 resolves to
   * DUMMY_COL_NAME_1.
   */
  public String getColumnName(Attribute atr) {
    int rank = checkRank(atr);
    return _cols[rank];
  }

  public int getDependencyOrder() {
    return 0;
  }

  /**
   * Reads column index from the current row into the field chosen by the mapped position; the
   * caller must have positioned rs on a row. Each wasNull call follows its own getter directly,
   * since JDBC ties wasNull to the last value read.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
      case 0: {
        trueEntityId = rs.getString(index);
        if (rs.wasNull()) {
          trueEntityId = null;
        }
        break;
      }
      case 1: {
        trueEntityType = rs.getString(index);
        if (rs.wasNull()) {
          trueEntityType = null;
        }
        break;
      }
      case 2: {
        dependencyId = rs.getString(index);
        if (rs.wasNull()) {
          dependencyId = null;
        }
        break;
      }
      case 3: {
        dependencyDescription = rs.getString(index);
        if (rs.wasNull()) {
          dependencyDescription = null;
        }
        break;
      }
      case 4: {
        milestoneType = rs.getString(index);
        if (rs.wasNull()) {
          milestoneType = null;
        }
        break;
      }
      case 5: {
        milestoneStatus = rs.getString(index);
        if (rs.wasNull()) {
          milestoneStatus = null;
        }
        break;
      }
      case 6: {
        // The only case read with getTimestamp, which matches dueDate's type.
        dueDate = rs.getTimestamp(index);
        if (rs.wasNull()) {
          dueDate = null;
        }
        break;
      }
      case 7: {
        isDeleted = rs.getString(index);
        if (rs.wasNull()) {
          isDeleted = null;
        }
        break;
      }
      case 8: {
        orderActionType = rs.getString(index);
        if (rs.wasNull()) {
          orderActionType = null;
        }
        break;
      }
      case 9: {
        orderActionId = rs.getString(index);
        if (rs.wasNull()) {
          orderActionId = null;
        }
        break;
      }
      case 10: {
        orderActionRefNum = rs.getString(index);
        if (rs.wasNull()) {
          orderActionRefNum = null;
        }
        break;
      }
      case 11: {
        serviceType = rs.getString(index);
        if (rs.wasNull()) {
          serviceType = null;
        }
        break;
      }
      case 12: {
        isMilestoneInitial = rs.getString(index);
        if (rs.wasNull()) {
          isMilestoneInitial = null;
        }
        break;
      }
      case 13: {
        unknownAttribute = rs.getString(index);
        if (rs.wasNull()) {
          unknownAttribute = null;
        }
        break;
      }
    }
  }

  /**
   * Binds the field at the mapped position to parameter index of pstmt. A null field becomes
   * setNull with TIMESTAMP for dueDate and VARCHAR for every other field, so the driver still gets
   * a SQL type.
   */
  public void setParameter(java.sql.PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
    int rank = checkRank(atr);
    switch (rank) {
      case 0: {
        if (trueEntityId == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, trueEntityId);
        }
        break;
      }
      case 1: {
        if (trueEntityType == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, trueEntityType);
        }
        break;
      }
      case 2: {
        if (dependencyId == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, dependencyId);
        }
        break;
      }
      case 3: {
        if (dependencyDescription == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, dependencyDescription);
        }
        break;
      }
      case 4: {
        if (milestoneType == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, milestoneType);
        }
        break;
      }
      case 5: {
        if (milestoneStatus == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, milestoneStatus);
        }
        break;
      }
      case 6: {
        if (dueDate == null) {
          pstmt.setNull(index, java.sql.Types.TIMESTAMP);
        } else {
          pstmt.setTimestamp(index, dueDate);
        }
        break;
      }
      case 7: {
        if (isDeleted == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, isDeleted);
        }
        break;
      }
      case 8: {
        if (orderActionType == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, orderActionType);
        }
        break;
      }
      case 9: {
        if (orderActionId == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, orderActionId);
        }
        break;
      }
      case 10: {
        if (orderActionRefNum == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, orderActionRefNum);
        }
        break;
      }
      case 11: {
        if (serviceType == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, serviceType);
        }
        break;
      }
      case 12: {
        if (isMilestoneInitial == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, isMilestoneInitial);
        }
        break;
      }
      case 13: {
        if (unknownAttribute == null) {
          pstmt.setNull(index, java.sql.Types.VARCHAR);
        } else {
          pstmt.setString(index, unknownAttribute);
        }
        break;
      }
    }
  }

  /**
   * Tests the Java field only; a field that setAttribute filled from an SQL NULL reports true
   * here.
   */
  public boolean isNull(Attribute atr) {
    int rank = checkRank(atr);
    switch (rank) {
      case 0:
        return trueEntityId == null;
      case 1:
        return trueEntityType == null;
      case 2:
        return dependencyId == null;
      case 3:
        return dependencyDescription == null;
      case 4:
        return milestoneType == null;
      case 5:
        return milestoneStatus == null;
      case 6:
        return dueDate == null;
      case 7:
        return isDeleted == null;
      case 8:
        return orderActionType == null;
      case 9:
        return orderActionId == null;
      case 10:
        return orderActionRefNum == null;
      case 11:
        return serviceType == null;
      case 12:
        return isMilestoneInitial == null;
      case 13:
        return unknownAttribute == null;
    }
    return false;
  }

  /**
   * Guards the _ranks lookup: a rank below zero or at least _ranks.length throws
   * EpiIllegalArgumentException with message 42 and the attribute name. Entries of _ranks are
   * either a matched position or the default 0, so the result stays within 0 to 13.
   */
  private int checkRank(Attribute atr) {
    int rank = atr.getRank();
    if (rank < 0 || rank >= _ranks.length) {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }

  // Maps each reflected attribute rank to its index in _atrs/_cols.
  static {
    // Runs once, when the class is initialized and after _atrs has been filled, because static
    // initializers run in textual order. Each attribute's rank is used directly as an index into
    // _ranks, so ranks must lie in 0 to atrs.length - 1.
    Attribute[] atrs = Attribute.getAttributes(OQS_ENABLING_MILESTONE_FOR_PLAN_VIEW_INTERMEDIATE.class);
    _ranks = new int[atrs.length];
    for (int i = 0; i < atrs.length; i++) {
      int origRank = atrs[i].getRank();
      // Set to -1 before the linear search over _atrs; the search stops at the first equal name,
      // and the -1 stays only if no name matched.
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
      for (int j = 0; j < _atrs.length; j++) {
        if (atrName.equals(_atrs[j])) {
          _ranks[origRank] = j;
          break;
        }
      }
      // If any reflected attribute is absent from _atrs, an EpiIllegalStateException is raised
      // with message 54, the declaring class name and the attribute name, and class initialization
      // fails.
      if (_ranks[origRank] == -1) {
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  /**
   * Per-instance load time: zero until setLoadTime accepts a larger value.
   */
  private long _loadTime = 0L;

  /**
   * Only a value above zero is returned; before a successful setLoadTime call this throws
   * EpiIllegalArgumentException with message 42.
   */
  public long getLoadTime() {
    if (_loadTime > 0L) {
      return _loadTime;
    } else {
      String msg = Msg.def.get(42, "getLoadTime()");
      throw new EpiIllegalArgumentException(msg);
    }
  }

  /**
   * Stores loadTime only when it is greater than the current value, and reports whether it was
   * stored. From 0: a call with 200 returns true, a later call with 150 or 200 returns false, and
   * a call with 0 or a negative value returns false.
   */
  public boolean setLoadTime(long loadTime) {
    if (_loadTime < loadTime) {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }

}
