/*
 * Maps one row of the TBBILL_PARAM table onto seventeen nullable fields and moves those values to
 * and from JDBC. When the class loads, a static initializer matches each reflected Attribute to a
 * column position by name. Every later per-attribute call goes through checkRank to turn an
 * attribute into that position. The position then picks the switch case in setAttribute (result
 * set to field), setParameter (field to statement parameter) and isNull. A separate load-time
 * stamp records when the row was loaded and can only move forward.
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
import java.sql.Types;

/**
 * To add or rename a column, change the name in _cols, the field, its getter and setter, and the
 * matching case number in setAttribute, setParameter and isNull together, because all of them are
 * keyed by position in _cols.
 */
public class TBBILL_PARAM extends OmsAbstractIntermediate
        implements JdbcIntermediate {
    
    /* ***************************************************************************
     * Private Fields
     * ***************************************************************************
     */

    private static final int[] _ranks;
    /**
     * Position in this array is the case number used by every switch below, for example PARAM_ID
     * is at position 13. Each entry must equal an attribute name exactly, since the static block
     * compares them with a case-sensitive equals.
     */
    private static final String[] _cols = { "BILL_DOMAIN_NAME",
                                            "BILL_REF_TYPE",
                                            "CTCV_CONV_ID",
                                            "CTDB_CRE_DATETIME",
                                            "CTDB_LAST_UPDATOR",
                                            "CTDB_UPD_DATETIME",
                                            "CUSTOMER_FIELD_NAME",
                                            "DEFAULT_VALUE",
                                            "INDEX_IN_GROUP",
                                            "IS_MANDATORY",
                                            "IS_MAP_REQUIRED",
                                            "IS_OBTAINED_FROM_RESOURCE",
                                            "OBTAINED_FROM_CUSTOMER",
                                            "PARAM_ID",
                                            "PARAM_LEVEL",
                                            "PARAM_NAME",
                                            "PARAM_REF"};
    private static final int _dependencyOrder = 0;
    /**
     * Zero means no load time has been recorded yet. getLoadTime treats only positive values as
     * set.
     */
    private long _loadTime = 0;

    // business attributes
    private String BILL_DOMAIN_NAME;
    private String BILL_REF_TYPE;
    private String CTCV_CONV_ID;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    private String CUSTOMER_FIELD_NAME;
    private String DEFAULT_VALUE;
    /**
     * This and IS_OBTAINED_FROM_RESOURCE are boxed rather than primitive so that an SQL NULL can
     * be kept as null instead of 0.
     */
    private Long INDEX_IN_GROUP;
    private String IS_MANDATORY;
    private String IS_MAP_REQUIRED;
    private Integer IS_OBTAINED_FROM_RESOURCE;
    private String OBTAINED_FROM_CUSTOMER;
    private String PARAM_ID;
    private String PARAM_LEVEL;
    private String PARAM_NAME;
    private String PARAM_REF;

  /**
   * Builds _ranks, which maps an attribute's own rank to its column position in _cols. Java runs
   * static initializers in textual order, so _cols is already filled when this block reads it.
   */
  static
  {
    Attribute[] atrs = Attribute.getAttributes(TBBILL_PARAM.class);
    // _ranks is indexed by each attribute's getRank(), so every rank must be below the attribute
    // count or the store throws ArrayIndexOutOfBoundsException.
    _ranks = new int[atrs.length];
  
    for (int i = 0; i < atrs.length; i++)
    {
      int origRank = atrs[i].getRank();
      // -1 marks the slot as unmatched until a column with the same name is found.
      _ranks[origRank] = -1;
      String atrName = atrs[i].getName();
  
      for (int j = 0; j < _cols.length; j++)
      {
        // For example, an attribute named PARAM_REF with rank 2 ends up as _ranks[2] = 16.
        if (atrName.equals(_cols[j]))
        {
          _ranks[origRank] = j;
          break;
        }
      }
  
      // An attribute with no matching column stops class initialization. The exception is
      // unchecked, since a static block cannot throw a checked one, so the JVM surfaces it wrapped
      // in an ExceptionInInitializerError.
      if (_ranks[origRank] == -1)
      {
        String msg = Msg.def.get(54,
            atrs[i].getDeclaringClass().getName(), atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  public String getBILL_DOMAIN_NAME()
  {
    return (BILL_DOMAIN_NAME);
  }

  public String getBILL_REF_TYPE()
  {
    return (BILL_REF_TYPE);
  }

  public String getCTCV_CONV_ID()
  {
    return (CTCV_CONV_ID);
  }

  public java.sql.Timestamp getCTDB_CRE_DATETIME()
  {
    return (CTDB_CRE_DATETIME);
  }

  public String getCTDB_LAST_UPDATOR()
  {
    return (CTDB_LAST_UPDATOR);
  }

  public java.sql.Timestamp getCTDB_UPD_DATETIME()
  {
    return (CTDB_UPD_DATETIME);
  }

  public String getCUSTOMER_FIELD_NAME()
  {
    return (CUSTOMER_FIELD_NAME);
  }

  public String getDEFAULT_VALUE()
  {
    return (DEFAULT_VALUE);
  }

  public Long getINDEX_IN_GROUP()
  {
    return (INDEX_IN_GROUP);
  }

  public String getIS_MANDATORY()
  {
    return (IS_MANDATORY);
  }

  public String getIS_MAP_REQUIRED()
  {
    return (IS_MAP_REQUIRED);
  }

  public Integer getIS_OBTAINED_FROM_RESOURCE()
  {
    return (IS_OBTAINED_FROM_RESOURCE);
  }

  public String getOBTAINED_FROM_CUSTOMER()
  {
    return (OBTAINED_FROM_CUSTOMER);
  }

  public String getPARAM_ID()
  {
    return (PARAM_ID);
  }

  public String getPARAM_LEVEL()
  {
    return (PARAM_LEVEL);
  }

  public String getPARAM_NAME()
  {
    return (PARAM_NAME);
  }

  public String getPARAM_REF()
  {
    return (PARAM_REF);
  }

  public void setBILL_DOMAIN_NAME(String val)
  {
    BILL_DOMAIN_NAME = val;
  }

  public void setBILL_REF_TYPE(String val)
  {
    BILL_REF_TYPE = val;
  }

  public void setCTCV_CONV_ID(String val)
  {
    CTCV_CONV_ID = val;
  }

  public void setCTDB_CRE_DATETIME(java.sql.Timestamp val)
  {
    CTDB_CRE_DATETIME = val;
  }

  public void setCTDB_LAST_UPDATOR(String val)
  {
    CTDB_LAST_UPDATOR = val;
  }

  public void setCTDB_UPD_DATETIME(java.sql.Timestamp val)
  {
    CTDB_UPD_DATETIME = val;
  }

  public void setCUSTOMER_FIELD_NAME(String val)
  {
    CUSTOMER_FIELD_NAME = val;
  }

  public void setDEFAULT_VALUE(String val)
  {
    DEFAULT_VALUE = val;
  }

  public void setINDEX_IN_GROUP(Long val)
  {
    INDEX_IN_GROUP = val;
  }

  public void setIS_MANDATORY(String val)
  {
    IS_MANDATORY = val;
  }

  public void setIS_MAP_REQUIRED(String val)
  {
    IS_MAP_REQUIRED = val;
  }

  public void setIS_OBTAINED_FROM_RESOURCE(Integer val)
  {
    IS_OBTAINED_FROM_RESOURCE = val;
  }

  public void setOBTAINED_FROM_CUSTOMER(String val)
  {
    OBTAINED_FROM_CUSTOMER = val;
  }

  public void setPARAM_ID(String val)
  {
    PARAM_ID = val;
  }

  public void setPARAM_LEVEL(String val)
  {
    PARAM_LEVEL = val;
  }

  public void setPARAM_NAME(String val)
  {
    PARAM_NAME = val;
  }

  public void setPARAM_REF(String val)
  {
    PARAM_REF = val;
  }

  /**
   * Returns the load time of the intermediate; fails if no
   * load time has been set yet.
   * @return the load time of the intermediate 
   */
  public long getLoadTime()
  {
    // Because setLoadTime never stores a value that is zero or below, this throws until a positive
    // time has been set.
    if(_loadTime > 0 )
        return _loadTime;
 
    String msg = Msg.def.get(42, "getLoadTime()");
    throw new EpiIllegalArgumentException(msg);
  }

  /**
   * Set the load time of the intermediate if it is later than the current one.
   * @param loadTime the time the intermediate was loaded at
   * @return true if the load time was updated
   */
  public boolean setLoadTime(long loadTime)
  { 
    // The stamp only advances. For example, with _loadTime at 100, a call with 90 returns false
    // and leaves 100, while a call with 150 stores it and returns true. Zero or negative input
    // never replaces the initial 0.
    if(_loadTime < loadTime)
    {
        _loadTime = loadTime;
        return true;
    }    
    return false;
  }
  
  public String getTableName()
  {
    return "TBBILL_PARAM";
  }

  public String getColumnName(Attribute atr)
  {
    // Translates the attribute's rank to its column position and returns the column name there. An
    // out-of-range rank throws before the array is read.
    int rank = checkRank(atr);
    return _cols[rank];
  }

  public int getDependencyOrder()
  {
    return 0;
  }

  public void setAttribute(ResultSet rs, int index, Attribute atr)
      throws SQLException
  {
    // Here index is the 1-based JDBC column number in the result set, chosen by the caller. It is
    // independent of the rank, which only picks the field to fill. The result set must already be
    // positioned on a row.
    int rank = checkRank(atr);

    switch (rank)
    {
    // BILL_DOMAIN_NAME
    case 0:
      BILL_DOMAIN_NAME = rs.getString(index);
      // JDBC getString already returns null for SQL NULL, so this check only keeps every case in
      // the same shape.
      if (rs.wasNull())
      {
        BILL_DOMAIN_NAME = null;
      }
      break;
    // BILL_REF_TYPE
    case 1:
      BILL_REF_TYPE = rs.getString(index);
      if (rs.wasNull())
      {
        BILL_REF_TYPE = null;
      }
      break;
    // CTCV_CONV_ID
    case 2:
      CTCV_CONV_ID = rs.getString(index);
      if (rs.wasNull())
      {
        CTCV_CONV_ID = null;
      }
      break;
    // CTDB_CRE_DATETIME
    case 3:
      CTDB_CRE_DATETIME = rs.getTimestamp(index);
      if (rs.wasNull())
      {
        CTDB_CRE_DATETIME = null;
      }
      break;
    // CTDB_LAST_UPDATOR
    case 4:
      CTDB_LAST_UPDATOR = rs.getString(index);
      if (rs.wasNull())
      {
        CTDB_LAST_UPDATOR = null;
      }
      break;
    // CTDB_UPD_DATETIME
    case 5:
      CTDB_UPD_DATETIME = rs.getTimestamp(index);
      if (rs.wasNull())
      {
        CTDB_UPD_DATETIME = null;
      }
      break;
    // CUSTOMER_FIELD_NAME
    case 6:
      CUSTOMER_FIELD_NAME = rs.getString(index);
      if (rs.wasNull())
      {
        CUSTOMER_FIELD_NAME = null;
      }
      break;
    // DEFAULT_VALUE
    case 7:
      DEFAULT_VALUE = rs.getString(index);
      if (rs.wasNull())
      {
        DEFAULT_VALUE = null;
      }
      break;
    // INDEX_IN_GROUP
    case 8:
    {
      // getLong returns 0 for an SQL NULL, so wasNull is the only way to tell NULL from a stored
      // 0. With a NULL column, the value is 0, wasNull is true and the field becomes null rather
      // than 0L.
      long indexInGroupValue = rs.getLong(index);
      if (rs.wasNull())
      {
        INDEX_IN_GROUP = null;
        // This break leaves the whole switch, skipping the boxing below.
        break;
      }
      INDEX_IN_GROUP = new Long(indexInGroupValue);
    }
      break;
    // IS_MANDATORY
    case 9:
      IS_MANDATORY = rs.getString(index);
      if (rs.wasNull())
      {
        IS_MANDATORY = null;
      }
      break;
    // IS_MAP_REQUIRED
    case 10:
      IS_MAP_REQUIRED = rs.getString(index);
      if (rs.wasNull())
      {
        IS_MAP_REQUIRED = null;
      }
      break;
    // IS_OBTAINED_FROM_RESOURCE
    case 11:
    {
      // Same NULL-versus-zero handling as INDEX_IN_GROUP: getInt yields 0 for NULL, and wasNull
      // decides whether the field is null or the boxed value.
      int obtainedFromResourceValue = rs.getInt(index);
      if (rs.wasNull())
      {
        IS_OBTAINED_FROM_RESOURCE = null;
        break;
      }
      IS_OBTAINED_FROM_RESOURCE = new Integer(obtainedFromResourceValue);
    }
      break;
    // OBTAINED_FROM_CUSTOMER
    case 12:
      OBTAINED_FROM_CUSTOMER = rs.getString(index);
      if (rs.wasNull())
      {
        OBTAINED_FROM_CUSTOMER = null;
      }
      break;
    // PARAM_ID
    case 13:
      PARAM_ID = rs.getString(index);
      if (rs.wasNull())
      {
        PARAM_ID = null;
      }
      break;
    // PARAM_LEVEL
    case 14:
      PARAM_LEVEL = rs.getString(index);
      if (rs.wasNull())
      {
        PARAM_LEVEL = null;
      }
      break;
    // PARAM_NAME
    case 15:
      PARAM_NAME = rs.getString(index);
      if (rs.wasNull())
      {
        PARAM_NAME = null;
      }
      break;
    // PARAM_REF
    case 16:
      PARAM_REF = rs.getString(index);
      if (rs.wasNull())
      {
        PARAM_REF = null;
      }
      break;

    }
  }

  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
      throws SQLException
  {
    // Binds the field selected by the attribute's rank to the given 1-based parameter index of the
    // prepared statement. Index and rank are independent here as well.
    int rank = checkRank(atr);

    switch (rank)
    {
    // BILL_DOMAIN_NAME
    case 0:
      // A null field is sent as SQL NULL with an explicit JDBC type code, because setString cannot
      // carry a type for a missing value.
      if (BILL_DOMAIN_NAME == null)
      {
        pstmt.setNull(index, Types.VARCHAR);
      }
      else
      {
        pstmt.setString(index, BILL_DOMAIN_NAME);
      }
      break;
    // BILL_REF_TYPE
    case 1:
      if (BILL_REF_TYPE == null)
      {
        pstmt.setNull(index, Types.VARCHAR);
      }
      else
      {
        pstmt.setString(index, BILL_REF_TYPE);
      }
      break;
    // CTCV_CONV_ID
    case 2:
      if (CTCV_CONV_ID == null)
      {
        pstmt.setNull(index, Types.VARCHAR);
      }
      else
      {
        pstmt.setString(index, CTCV_CONV_ID);
      }
      break;
    // CTDB_CRE_DATETIME
    case 3:
      // Timestamp fields bind their NULL with Types.TIMESTAMP so the driver gets a type that
      // matches the column.
      if (CTDB_CRE_DATETIME == null)
      {
        pstmt.setNull(index, Types.TIMESTAMP);
      }
      else
      {
        pstmt.setTimestamp(index, CTDB_CRE_DATETIME);
      }
      break;
    // CTDB_LAST_UPDATOR
    case 4:
      if (CTDB_LAST_UPDATOR == null)
      {
        pstmt.setNull(index, Types.VARCHAR);
      }
      else
      {
        pstmt.setString(index, CTDB_LAST_UPDATOR);
      }
      break;
    // CTDB_UPD_DATETIME
    case 5:
      if (CTDB_UPD_DATETIME == null)
      {
        pstmt.setNull(index, Types.TIMESTAMP);
      }
      else
      {
        pstmt.setTimestamp(index, CTDB_UPD_DATETIME);
      }
      break;
    // CUSTOMER_FIELD_NAME
    case 6:
      if (CUSTOMER_FIELD_NAME == null)
      {
        pstmt.setNull(index, Types.VARCHAR);
      }
      else
      {
        pstmt.setString(index, CUSTOMER_FIELD_NAME);
      }
      break;
    // DEFAULT_VALUE
    case 7:
      if (DEFAULT_VALUE == null)
      {
        pstmt.setNull(index, Types.VARCHAR);
      }
      else
      {
        pstmt.setString(index, DEFAULT_VALUE);
      }
      break;
    // INDEX_IN_GROUP
    case 8:
      if (INDEX_IN_GROUP == null)
      {
        pstmt.setNull(index, Types.INTEGER);
      }
      else
      {
        // A non-null value is unboxed and bound through the primitive setter.
        pstmt.setLong(index, INDEX_IN_GROUP.longValue());
      }
      break;
    // IS_MANDATORY
    case 9:
      if (IS_MANDATORY == null)
      {
        pstmt.setNull(index, Types.VARCHAR);
      }
      else
      {
        pstmt.setString(index, IS_MANDATORY);
      }
      break;
    // IS_MAP_REQUIRED
    case 10:
      if (IS_MAP_REQUIRED == null)
      {
        pstmt.setNull(index, Types.VARCHAR);
      }
      else
      {
        pstmt.setString(index, IS_MAP_REQUIRED);
      }
      break;
    // IS_OBTAINED_FROM_RESOURCE
    case 11:
      if (IS_OBTAINED_FROM_RESOURCE == null)
      {
        pstmt.setNull(index, Types.INTEGER);
      }
      else
      {
        // The Integer is unboxed to int, matching the getInt used when reading this column.
        pstmt.setInt(index, IS_OBTAINED_FROM_RESOURCE.intValue());
      }
      break;
    // OBTAINED_FROM_CUSTOMER
    case 12:
      if (OBTAINED_FROM_CUSTOMER == null)
      {
        pstmt.setNull(index, Types.VARCHAR);
      }
      else
      {
        pstmt.setString(index, OBTAINED_FROM_CUSTOMER);
      }
      break;
    // PARAM_ID
    case 13:
      if (PARAM_ID == null)
      {
        pstmt.setNull(index, Types.VARCHAR);
      }
      else
      {
        pstmt.setString(index, PARAM_ID);
      }
      break;
    // PARAM_LEVEL
    case 14:
      if (PARAM_LEVEL == null)
      {
        pstmt.setNull(index, Types.VARCHAR);
      }
      else
      {
        pstmt.setString(index, PARAM_LEVEL);
      }
      break;
    // PARAM_NAME
    case 15:
      if (PARAM_NAME == null)
      {
        pstmt.setNull(index, Types.VARCHAR);
      }
      else
      {
        pstmt.setString(index, PARAM_NAME);
      }
      break;
    // PARAM_REF
    case 16:
      if (PARAM_REF == null)
      {
        pstmt.setNull(index, Types.VARCHAR);
      }
      else
      {
        pstmt.setString(index, PARAM_REF);
      }
      break;

    }
  }

  public boolean isNull(Attribute atr)
  {
    // Reports whether the field selected by the attribute's rank currently holds null. It reflects
    // values loaded by setAttribute or assigned through the setters.
    int rank = checkRank(atr);
    switch (rank)
    {
    // BILL_DOMAIN_NAME
    case 0:
      return (BILL_DOMAIN_NAME == null);

    // BILL_REF_TYPE
    case 1:
      return (BILL_REF_TYPE == null);

    // CTCV_CONV_ID
    case 2:
      return (CTCV_CONV_ID == null);

    // CTDB_CRE_DATETIME
    case 3:
      return (CTDB_CRE_DATETIME == null);

    // CTDB_LAST_UPDATOR
    case 4:
      return (CTDB_LAST_UPDATOR == null);

    // CTDB_UPD_DATETIME
    case 5:
      return (CTDB_UPD_DATETIME == null);

    // CUSTOMER_FIELD_NAME
    case 6:
      return (CUSTOMER_FIELD_NAME == null);

    // DEFAULT_VALUE
    case 7:
      return (DEFAULT_VALUE == null);

    // INDEX_IN_GROUP
    case 8:
      return (INDEX_IN_GROUP == null);

    // IS_MANDATORY
    case 9:
      return (IS_MANDATORY == null);

    // IS_MAP_REQUIRED
    case 10:
      return (IS_MAP_REQUIRED == null);

    // IS_OBTAINED_FROM_RESOURCE
    case 11:
      return (IS_OBTAINED_FROM_RESOURCE == null);

    // OBTAINED_FROM_CUSTOMER
    case 12:
      return (OBTAINED_FROM_CUSTOMER == null);

    // PARAM_ID
    case 13:
      return (PARAM_ID == null);

    // PARAM_LEVEL
    case 14:
      return (PARAM_LEVEL == null);

    // PARAM_NAME
    case 15:
      return (PARAM_NAME == null);

    // PARAM_REF
    case 16:
      return (PARAM_REF == null);
    }
    return (false);
  }

  private int checkRank(Attribute atr)
  {
    // The attribute's own rank, which indexes _ranks and is not yet a column position.
    int rank = atr.getRank();

    // Rejects ranks outside the table built at class load, for example a negative rank or one from
    // an attribute list of a different size. The failure is reported through message 42 with the
    // attribute name.
    if (rank < 0 || rank >= _ranks.length)
    {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    // Returns the column position in _cols, which is also the case number the callers switch on.
    return (_ranks[rank]);
  }
}
