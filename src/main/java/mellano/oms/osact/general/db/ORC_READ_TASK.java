/*
 * Holds one row read from a join of three tables and moves it between JDBC and its fields through
 * the JdbcIntermediate methods. A caller supplies an Attribute, and checkRank turns its reflected
 * rank into a position in _atrs. That position picks the qualified column name, the ResultSet
 * read, the PreparedStatement binding or the null test. The _ranks table is built once at class
 * load by matching reflected attribute names against _atrs, and any unmatched name stops the class
 * from loading. The load time is a plain value with no ordering rule.
 */
package mellano.oms.osact.general.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class ORC_READ_TASK 
          implements JdbcIntermediate
{
  // */////////////////////////////////
  // Static Section
  // */////////////////////////////////

  private static final int[] _ranks;
  /**
   * Attribute names in the order that defines the internal index 0 to 7; every switch case and the
   * same position in _cols depend on this order, so entries must be added or moved in all three
   * places together.
   */
  private static final String[] _atrs = {
      "ACTIVITY_NAME", "TASK_ID", "TASK_SEQUENCE", "IS_MANDATORY", "STEP_INSTANCE_ID",
      "TASK_STATUS", "REJECT_REASON_ID", "REJECT_COMMENT"
      };
  /**
   * Column names qualified by the table aliases declared in getTableName, paired by position with
   * _atrs.
   */
  private static final String[] _cols = {
      "TSK.ACTIVITY_NAME", "TSK.TASK_ID", "TSK.TASK_SEQUENCE", "TSK.IS_MANDATORY", "ACT.STEP_INSTANCE_ID",
      "ACT.TASK_STATUS", "ACT.REJECT_REASON_ID", "ACT.REJECT_COMMENT"
      };

  // */////////////////////////////////
  // Member Section
  // */////////////////////////////////

  private String ACTIVITY_NAME;
  private String TASK_ID;
  /**
   * Kept as Integer rather than int so a SQL NULL can be held and reported by isNull.
   */
  private Integer TASK_SEQUENCE;
  private String IS_MANDATORY;
  private String STEP_INSTANCE_ID;
  private String TASK_STATUS;
  private String REJECT_REASON_ID;
  private String REJECT_COMMENT;

  // */////////////////////////////////
  // Getters Section
  // */////////////////////////////////

  public String getACTIVITY_NAME() { return ACTIVITY_NAME; }
  public String getTASK_ID() { return TASK_ID; }
  public Integer getTASK_SEQUENCE() { return TASK_SEQUENCE; }
  public String getIS_MANDATORY() { return IS_MANDATORY; }
  public String getSTEP_INSTANCE_ID() { return STEP_INSTANCE_ID; }
  public String getTASK_STATUS() { return TASK_STATUS; }
  public String getREJECT_REASON_ID() { return REJECT_REASON_ID; }
  public String getREJECT_COMMENT() { return REJECT_COMMENT; }

  // */////////////////////////////////
  // Setters Section
  // */////////////////////////////////

  public void setACTIVITY_NAME(String val) { ACTIVITY_NAME = val; }
  public void setTASK_ID(String val) { TASK_ID = val; }
  public void setTASK_SEQUENCE(Integer val) { TASK_SEQUENCE = val; }
  public void setIS_MANDATORY(String val) { IS_MANDATORY = val; }
  public void setSTEP_INSTANCE_ID(String val) { STEP_INSTANCE_ID = val; }
  public void setTASK_STATUS(String val) { TASK_STATUS = val; }
  public void setREJECT_REASON_ID(String val) { REJECT_REASON_ID = val; }
  public void setREJECT_COMMENT(String val) { REJECT_COMMENT = val; }

  // */////////////////////////////////
  // JdbcIntermediate Interface Implementation
  // */////////////////////////////////

  public String getTableName()
  {
    // Returns a comma-separated list of three aliased tables rather than one name; the qualified
    // names in _cols refer to the TSK and ACT aliases.
    return "TBACT_TASK_DEFINITION TSK, TBTASK_REJECT_TEXT TXT, TBACTIVITY_TASK ACT";
  }

  public String getColumnName(Attribute atr) 
  {
    // Example: if the reflected attribute TASK_STATUS has rank 3, _ranks[3] holds 5 and the result
    // is "ACT.TASK_STATUS".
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
    // The translated index, not the reflected rank, selects the case; a rank outside _ranks throws
    // in checkRank before anything is read.
    final int rank = checkRank(atr);

    switch(rank)
    {
      case 0: // ACTIVITY_NAME
      {
        ACTIVITY_NAME = rs.getString(index);
        if (rs.wasNull()) 
        {
          ACTIVITY_NAME = null;
        }
        break;
      }
      case 1: // TASK_ID
      {
        TASK_ID = rs.getString(index);
        if (rs.wasNull()) 
        {
          TASK_ID = null;
        }
        break;
      }
      case 2: // TASK_SEQUENCE
      {
        // getInt yields 0 for SQL NULL, so wasNull is what tells a stored 0 apart from a missing
        // value.
        int seq = rs.getInt(index);
        if (rs.wasNull()) 
        {
          TASK_SEQUENCE = null;
        }
        else 
        {
          TASK_SEQUENCE = new Integer(seq);
        }
        break;
      }
      case 3: // IS_MANDATORY
      {
        IS_MANDATORY = rs.getString(index);
        if (rs.wasNull()) 
        {
          IS_MANDATORY = null;
        }
        break;
      }
      case 4: // STEP_INSTANCE_ID
      {
        STEP_INSTANCE_ID = rs.getString(index);
        if (rs.wasNull()) 
        {
          STEP_INSTANCE_ID = null;
        }
        break;
      }
      case 5: // TASK_STATUS
      {
        TASK_STATUS = rs.getString(index);
        if (rs.wasNull()) 
        {
          TASK_STATUS = null;
        }
        break;
      }
      case 6: // REJECT_REASON_ID
      {
        REJECT_REASON_ID = rs.getString(index);
        if (rs.wasNull()) 
        {
          REJECT_REASON_ID = null;
        }
        break;
      }
      case 7: // REJECT_COMMENT
      {
        REJECT_COMMENT = rs.getString(index);
        if (rs.wasNull()) 
        {
          REJECT_COMMENT = null;
        }
        break;
      }
    }
  }

  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) 
              throws SQLException
  {
    // Binds the field's current value to the parameter at index, sending a typed NULL when the
    // field is null.
    final int rank = checkRank(atr);

    switch(rank)
    {
      case 0: // ACTIVITY_NAME
      {
        if (ACTIVITY_NAME == null) 
        {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else 
        {
          pstmt.setString(index, ACTIVITY_NAME);
        }
        break;
      }
      case 1: // TASK_ID
      {
        if (TASK_ID == null) 
        {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else 
        {
          pstmt.setString(index, TASK_ID);
        }
        break;
      }
      case 2: // TASK_SEQUENCE
      {
        if (TASK_SEQUENCE == null) 
        {
          // The SQL type passed with the NULL follows the field type: INTEGER for the sequence,
          // VARCHAR for the text fields.
          pstmt.setNull(index, Types.INTEGER);
        }
        else 
        {
          // Unboxing happens only after the null check above, since unboxing null would throw
          // NullPointerException.
          pstmt.setInt(index, TASK_SEQUENCE);
        }
        break;
      }
      case 3: // IS_MANDATORY
      {
        if (IS_MANDATORY == null) 
        {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else 
        {
          pstmt.setString(index, IS_MANDATORY);
        }
        break;
      }
      case 4: // STEP_INSTANCE_ID
      {
        if (STEP_INSTANCE_ID == null) 
        {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else 
        {
          pstmt.setString(index, STEP_INSTANCE_ID);
        }
        break;
      }
      case 5: // TASK_STATUS
      {
        if (TASK_STATUS == null) 
        {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else 
        {
          pstmt.setString(index, TASK_STATUS);
        }
        break;
      }
      case 6: // REJECT_REASON_ID
      {
        if (REJECT_REASON_ID == null) 
        {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else 
        {
          pstmt.setString(index, REJECT_REASON_ID);
        }
        break;
      }
      case 7: // REJECT_COMMENT
      {
        if (REJECT_COMMENT == null) 
        {
          pstmt.setNull(index, Types.VARCHAR);
        }
        else 
        {
          pstmt.setString(index, REJECT_COMMENT);
        }
        break;
      }
    }
  }

  public boolean isNull(Attribute atr) 
  {
    final int rank = checkRank(atr);

    switch(rank)
    {
      case 0: // ACTIVITY_NAME
      {
        return (ACTIVITY_NAME == null);
      }
      case 1: // TASK_ID
      {
        return (TASK_ID == null);
      }
      case 2: // TASK_SEQUENCE
      {
        return (TASK_SEQUENCE == null);
      }
      case 3: // IS_MANDATORY
      {
        return (IS_MANDATORY == null);
      }
      case 4: // STEP_INSTANCE_ID
      {
        return (STEP_INSTANCE_ID == null);
      }
      case 5: // TASK_STATUS
      {
        return (TASK_STATUS == null);
      }
      case 6: // REJECT_REASON_ID
      {
        return (REJECT_REASON_ID == null);
      }
      case 7: // REJECT_COMMENT
      {
        return (REJECT_COMMENT == null);
      }
      // An index without a case reports false rather than throwing.
      default:
      {
        return false;
      }
    }
  }

  // */////////////////////////////////
  // Initialization Section
  // */////////////////////////////////

  // Static Init Section
  static 
  {
    // Runs once at class load and builds _ranks so that _ranks[reflected rank] gives the position
    // of that attribute's name in _atrs.
    final Attribute[] atrs = Attribute.getAttributes(ORC_READ_TASK.class);
    _ranks = new int[atrs.length];

    for (int i = 0; i < atrs.length; i++)
    {
      final int origRank = atrs[i].getRank();
      // Marks the slot as unmatched; it keeps -1 only if no entry in _atrs equals the attribute
      // name.
      _ranks[origRank] = -1;
      final String atrName = atrs[i].getName();
      for (int j = 0; j < _atrs.length; j++)
      {
        if (atrName.equals(_atrs[j]))
        {
          _ranks[origRank] = j; // set the current rank
          break;
        }
      }
      if (_ranks[origRank] == -1)
      {
        // An attribute with no entry in _atrs aborts class initialization with a message carrying
        // the declaring class and attribute name; callers see this as ExceptionInInitializerError
        // on first use of the class.
        String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  // Dynamic Init Section
  private long loadTime = 0;

  // Load Time
  public long getLoadTime()
  {
    return loadTime;
  }

  /**
   * Overwrites unconditionally and always reports success; getLoadTime returns 0 until this is
   * called.
   */
  public boolean setLoadTime(long loadTime)
  {
    this.loadTime = loadTime;
    return true;
  }

  // */////////////////////////////////
  // Private Helpers Section
  // */////////////////////////////////

  // check rank
  private int checkRank(Attribute atr)
  {
    // Guards the array access below: a negative rank, or one at or beyond the number of reflected
    // attributes, throws EpiIllegalArgumentException naming the attribute.
    final int rank = atr.getRank();

    if (rank < 0 || rank >= _ranks.length)
    {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }

    // Returns a position into _atrs and _cols, which can differ from the reflected rank.
    return _ranks[rank];
  }

}
