/*
 * Maps one row of the TBOLO_NAME table onto a plain object with six column values, moved in and
 * out of JDBC statements one attribute at a time. At class load a static block pairs each
 * reflected Attribute with the position of its name in _cols, stores that position by the
 * attribute's rank, and fails if a name has no column. checkRank turns an Attribute into that
 * position, and the reading, binding and null checks all switch on it, so the _cols order and the
 * case numbers must agree. The load time can only grow and must be set before it is read.
 */
package mellano.oms.osmediation.db;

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

public class TBOLO_NAME
   extends OmsAbstractIntermediate
   implements JdbcIntermediate
{
  /**
   * Column order that every switch below follows: OLO_ID is case 0 and CTCV_CONV_ID is case 5, so
   * changing this order means renumbering those cases.
   */
  private static final String [] _cols=new String [] {
 "OLO_ID",
 "OLO_NAME",
 "CTDB_CRE_DATETIME",
 "CTDB_UPD_DATETIME",
 "CTDB_LAST_UPDATOR",
 "CTCV_CONV_ID"};

  private static final int _dependencyOrder= 0;

  /**
   * Maps attribute rank to column position; it is filled once in the static block and read through
   * checkRank.
   */
  private static final int[] _ranks;
  static {
     Attribute [] atrs=Attribute.getAttributes(TBOLO_NAME.class);
    _ranks=new int[atrs.length];
    for (int i=0;i<atrs.length;i++) {
       int origrank=atrs[i].getRank();
       // Marks the rank as unmatched until the scan below finds a column with the same name; the
       // first equal entry wins.
       _ranks[origrank]=-1;
       String atrname=atrs[i].getName();
       for (int j=0;j<_cols.length;j++) {
          if (atrname.equals(_cols[j])) {
             _ranks[origrank]=j;
             break;
          }
       }
       // A value still at -1 means the attribute has no column in _cols, so class loading fails
       // with a message built from the class and attribute names.
       if (_ranks[origrank]==-1){
          // column name not found in table, build error message and throw exception
          String msg= Msg.def.get(54,atrs[i].getDeclaringClass().getName(),atrname);
          throw new EpiIllegalStateException(msg);
       }
    }
 }
  /**
   * Zero means no load time yet; see getLoadTime and setLoadTime.
   */
  private long _loadTime=0;


  private String   OLO_ID;
  private String   OLO_NAME;
  private Timestamp    CTDB_CRE_DATETIME;
  private Timestamp    CTDB_UPD_DATETIME;
  private String   CTDB_LAST_UPDATOR;
  private String   CTCV_CONV_ID;

   public String getOLO_ID() {
     return  OLO_ID;
     }
     public String getOLO_NAME() {
       return  OLO_NAME;
       }
     public Timestamp getCTDB_CRE_DATETIME() {
       return  CTDB_CRE_DATETIME;
       }
     public Timestamp getCTDB_UPD_DATETIME() {
       return  CTDB_UPD_DATETIME;
       }
     public String getCTDB_LAST_UPDATOR() {
       return  CTDB_LAST_UPDATOR;
       }
     public String getCTCV_CONV_ID() {
       return  CTCV_CONV_ID;
       }


     public void setOLO_ID(String val) {
       this.OLO_ID=val;
     }
     public void setOLO_NAME(String val) {
       this.OLO_NAME=val;
     }
     public void setCTDB_CRE_DATETIME(Timestamp val) {
       this.CTDB_CRE_DATETIME=val;
     }
     public void setCTDB_UPD_DATETIME(Timestamp val) {
       this.CTDB_UPD_DATETIME=val;
     }
     public void setCTDB_LAST_UPDATOR(String val) {
       this.CTDB_LAST_UPDATOR=val;
     }
     public void setCTCV_CONV_ID(String val) {
       this.CTCV_CONV_ID=val;
     }


  /**
   * Throws while no positive load time has been stored.
   */
  public long getLoadTime() {
  if (_loadTime<=0)
  {
     String msg= Msg.def.get(42,"getLoadTime()");
     throw new EpiIllegalArgumentException(msg);
  }
  return _loadTime;
  }
  /**
   * Keeps only a strictly later time: with 100 stored, a call with 150 stores it and returns true,
   * while a call with 100 returns false.
   */
  public boolean setLoadTime(long loadTime) {
     if (_loadTime<loadTime)
     {
        _loadTime=loadTime;
        return true;
     }
     else
     {
           return false;
     }
  }
 public String getTableName() { return "TBOLO_NAME";}

  /**
   * Returns the column name for the attribute, so one mapped to position 1 gives OLO_NAME.
   */
  public String getColumnName(Attribute atr) {
  int rank=checkRank(atr);
  return _cols[rank];
  }

  public int getDependencyOrder() { return _dependencyOrder;}

  /**
   * Copies result set column index into the field at the attribute's column position; each case
   * also sets the field to null when the driver reports that the value read was SQL NULL.
   */
  public void setAttribute(ResultSet rs,int index, Attribute atr)
  throws SQLException {
  int rank=checkRank(atr);
  switch (rank) {
  case 0: OLO_ID=rs.getString(index);
  if (rs.wasNull())
     OLO_ID=null;
  break;
     case 1: OLO_NAME=rs.getString(index);
     if (rs.wasNull())
        OLO_NAME=null;
     break;
     case 2: CTDB_CRE_DATETIME=rs.getTimestamp(index);
     if (rs.wasNull())
        CTDB_CRE_DATETIME=null;
     break;
     case 3: CTDB_UPD_DATETIME=rs.getTimestamp(index);
     if (rs.wasNull())
        CTDB_UPD_DATETIME=null;
     break;
     case 4: CTDB_LAST_UPDATOR=rs.getString(index);
     if (rs.wasNull())
        CTDB_LAST_UPDATOR=null;
     break;
     case 5: CTCV_CONV_ID=rs.getString(index);
     if (rs.wasNull())
        CTCV_CONV_ID=null;
     break;


  }
  }

 /**
  * Binds the attribute's field to parameter index, sending a null field as SQL NULL typed VARCHAR
  * or TIMESTAMP to match the column.
  */
 public void setParameter(PreparedStatement pstmt, int index, Attribute atr)   throws SQLException  {
  int rank=checkRank(atr);
  switch (rank) {
  case 0:
       if (OLO_ID==null)
           pstmt.setNull(index,java.sql.Types.VARCHAR);
       else
          pstmt.setString(index,OLO_ID);
       break;
    case 1:
         if (OLO_NAME==null)
             pstmt.setNull(index,java.sql.Types.VARCHAR);
         else
            pstmt.setString(index,OLO_NAME);
         break;
    case 2:
         if (CTDB_CRE_DATETIME==null)
             pstmt.setNull(index,java.sql.Types.TIMESTAMP);
         else
            pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
         break;
    case 3:
         if (CTDB_UPD_DATETIME==null)
             pstmt.setNull(index,java.sql.Types.TIMESTAMP);
         else
            pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
         break;
    case 4:
         if (CTDB_LAST_UPDATOR==null)
             pstmt.setNull(index,java.sql.Types.VARCHAR);
         else
            pstmt.setString(index,CTDB_LAST_UPDATOR);
         break;
    case 5:
         if (CTCV_CONV_ID==null)
             pstmt.setNull(index,java.sql.Types.VARCHAR);
         else
            pstmt.setString(index,CTCV_CONV_ID);
         break;


  }
  }
  /**
   * True when the field behind the attribute holds null.
   */
  public boolean isNull(Attribute atr) {
  int rank=checkRank(atr);
     switch (rank) {
     case 0: return OLO_ID==null;
     case 1: return OLO_NAME==null;
     case 2: return CTDB_CRE_DATETIME==null;
     case 3: return CTDB_UPD_DATETIME==null;
     case 4: return CTDB_LAST_UPDATOR==null;
     case 5: return CTCV_CONV_ID==null;
     }
  return false;
  }

  /**
   * Rejects a rank that is negative or not below the attribute count, and otherwise returns that
   * rank's column position.
   */
  private int checkRank(Attribute atr)
  {
  int rank=atr.getRank();
  if (rank<0 || rank>=_ranks.length)
  {
     String msg= Msg.def.get(42,atr.getName());
     throw new EpiIllegalArgumentException(msg);

  }
  return _ranks[rank];
  }
}
