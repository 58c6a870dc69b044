/*
 * Maps one row of the TBALQT_GROUP table onto a Java object with one field per column, and lets a
 * JDBC layer read and write those fields by Attribute instead of by name. A static block builds
 * _ranks, which turns each Attribute's rank into a position in _cols. checkRank applies that map,
 * and getColumnName, setAttribute, setParameter and isNull switch on the resulting position.
 * setAttribute copies a ResultSet column into the matching field, and setParameter binds a field
 * into a PreparedStatement, with SQL NULL for a null field. Each instance also keeps a load time
 * that can only move forward.
 */
package mellano.oms.alcore.db;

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
import java.util.Arrays;
import java.util.List;


    /**
     * Each column field stays null until a setter or setAttribute fills it, and null stands for
     * SQL NULL both when a row is read and when a field is bound.
     */
    public class TBALQT_GROUP extends OmsAbstractIntermediate implements JdbcIntermediate   {


    //static members
    private static final int[] _ranks;//original ranks to real positions
    /**
     * The index in this array is the position used by every switch below: APM_MODIFIER_ID is 0,
     * COUNTER is 1 and PREV_BPT_STEP is 10. Reordering or inserting entries without renumbering
     * the cases would send values to the wrong fields.
     */
    private static final String[] _cols = {  "APM_MODIFIER_ID",
                                             "COUNTER",
                                             "CTCV_CONV_ID",
                                             "CTDB_CRE_DATETIME",
                                             "CTDB_LAST_UPDATOR",
                                             "CTDB_UPD_DATETIME",
                                             "ENTITY_TYPE",
                                             "GROUP_ID",
                                             "IS_COMPLETE",
                                             "ORDER_ACTION_ID",
                                             "PREV_BPT_STEP"
                                          };//column names of a row in a resultset
    static {       
       // Every attribute must carry a rank from 0 to atrs.length-1, because the rank indexes
       // _ranks directly and a larger or negative rank throws ArrayIndexOutOfBoundsException while
       // the class initialises.
       Attribute[] atrs=Attribute.getAttributes(TBALQT_GROUP.class);
        _ranks=new int[atrs.length];
        List cols=Arrays.asList(_cols);
        for(int i=0; i<atrs.length; i++){
           int origRank=atrs[i].getRank();
           // indexOf compares names exactly and gives -1 when no column matches. Example: an
           // attribute named GROUP_ID with rank 3 sets _ranks[3] to 7, so later calls with that
           // attribute reach case 7.
           _ranks[origRank]=cols.indexOf(atrs[i].getName());
           // An attribute name with no matching column aborts class initialisation, so a mismatch
           // between fields and columns fails at once instead of mapping silently to a wrong slot.
           if(_ranks[origRank]==-1)  {
              String msg=Msg.def.get(54,atrs[i].getDeclaringClass().getName(),atrs[i].getName());
              throw new EpiIllegalStateException(msg);
           }
        }
    }
    /**
     * Fixed at 0 and read only by getDependencyOrder.
     */
    private static final int _dependencyOrder = 0;


    //instance members
    private long _loadTime = 0;
    
    private String APM_MODIFIER_ID;
    /**
     * Integer rather than int, so that a SQL NULL can be held as null instead of being collapsed
     * to 0.
     */
    private Integer COUNTER;
    private String CTCV_CONV_ID;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    private String ENTITY_TYPE;
    private String GROUP_ID;
    private String IS_COMPLETE;
    private String ORDER_ACTION_ID;
    private String PREV_BPT_STEP;

    
    //**********************************************************************
    // column accessors
    //**********************************************************************
    public String getAPM_MODIFIER_ID(){
      return APM_MODIFIER_ID;
    }//getAPM_MODIFIER_ID
    public Integer getCOUNTER(){
      return COUNTER;
    }//getCOUNTER
    public String getCTCV_CONV_ID(){
      return CTCV_CONV_ID;
    }//getCTCV_CONV_ID
    public java.sql.Timestamp getCTDB_CRE_DATETIME(){
      return CTDB_CRE_DATETIME;
    }//getCTDB_CRE_DATETIME
    public String getCTDB_LAST_UPDATOR(){
      return CTDB_LAST_UPDATOR;
    }//getCTDB_LAST_UPDATOR
    public java.sql.Timestamp getCTDB_UPD_DATETIME(){
      return CTDB_UPD_DATETIME;
    }//getCTDB_UPD_DATETIME
    public String getENTITY_TYPE(){
      return ENTITY_TYPE;
    }//getENTITY_TYPE
    public String getGROUP_ID(){
      return GROUP_ID;
    }//getGROUP_ID
    public String getIS_COMPLETE(){
      return IS_COMPLETE;
    }//getIS_COMPLETE
    public String getORDER_ACTION_ID(){
      return ORDER_ACTION_ID;
    }//getORDER_ACTION_ID
    public String getPREV_BPT_STEP(){
      return PREV_BPT_STEP;
    }//getPREV_BPT_STEP
    public void setAPM_MODIFIER_ID(String val){
      APM_MODIFIER_ID=val;
    }//setAPM_MODIFIER_ID
    public void setCOUNTER(Integer val){
      COUNTER=val;
    }//setCOUNTER
    public void setCTCV_CONV_ID(String val){
      CTCV_CONV_ID=val;
    }//setCTCV_CONV_ID
    public void setCTDB_CRE_DATETIME(java.sql.Timestamp val){
      CTDB_CRE_DATETIME=val;
    }//setCTDB_CRE_DATETIME
    public void setCTDB_LAST_UPDATOR(String val){
      CTDB_LAST_UPDATOR=val;
    }//setCTDB_LAST_UPDATOR
    public void setCTDB_UPD_DATETIME(java.sql.Timestamp val){
      CTDB_UPD_DATETIME=val;
    }//setCTDB_UPD_DATETIME
    public void setENTITY_TYPE(String val){
      ENTITY_TYPE=val;
    }//setENTITY_TYPE
    public void setGROUP_ID(String val){
      GROUP_ID=val;
    }//setGROUP_ID
    public void setIS_COMPLETE(String val){
      IS_COMPLETE=val;
    }//setIS_COMPLETE
    public void setORDER_ACTION_ID(String val){
      ORDER_ACTION_ID=val;
    }//setORDER_ACTION_ID
    public void setPREV_BPT_STEP(String val){
      PREV_BPT_STEP=val;
    }//setPREV_BPT_STEP

 //**********************************************************************
 // JdbcIntermediate interface methods
 //**********************************************************************


    public  long getLoadTime(){
         // Zero means the time was never set, so this throws until setLoadTime has stored a
         // positive value.
         if(_loadTime>0) return _loadTime;
         else{
             String msg = Msg.def.get(42,"getLoadTime()");
             throw new EpiIllegalArgumentException(msg);
         }
    }//getLoadTime


    public boolean setLoadTime(long loadTime){
       // The stored time only increases. With _loadTime at 100, setLoadTime(50) returns false and
       // keeps 100, while setLoadTime(120) stores 120 and returns true. On a fresh instance, 0 or
       // a negative value changes nothing.
       if(_loadTime<loadTime)  {
              _loadTime=loadTime;
              return true;
       }
       return false;
    }//setLoadTime


    //***************************  OTHER METHODS *******************************

    public String getTableName(){
      return "TBALQT_GROUP";
    }

    /**
     * The attribute's mapped position indexes _cols, so the attribute mapped to 7 yields
     * "GROUP_ID".
     */
    public String getColumnName(Attribute atr){
      int rank= checkRank(atr);
      return _cols[rank];
    } //getColumnName


    public int getDependencyOrder(){
        return _dependencyOrder;
    }//getDependencyOrder



    /**
     * index is the ResultSet column number and is unrelated to the mapped position, which only
     * selects the field to fill.
     */
    public void setAttribute(ResultSet rs,int index,Attribute atr) throws SQLException{
       int rank = checkRank(atr);
       switch (rank){
       
        case 0: APM_MODIFIER_ID=rs.getString(index);
                  break;
        // getInt returns 0 for SQL NULL, so wasNull has to be checked right after it to tell a
        // stored 0 from a NULL. getString and getTimestamp already return null for NULL.
        case 1: int counterValue = rs.getInt(index);
                if( rs.wasNull()) COUNTER = null;
                   else{
                        COUNTER = JdkCompatibilityHelperFactory.get().makeInteger(counterValue);
                   }
                  break;
        case 2: CTCV_CONV_ID=rs.getString(index);
                  break;
        case 3: CTDB_CRE_DATETIME=rs.getTimestamp(index);
                  break;
        case 4: CTDB_LAST_UPDATOR=rs.getString(index);
                  break;
        case 5: CTDB_UPD_DATETIME=rs.getTimestamp(index);
                  break;
        case 6: ENTITY_TYPE=rs.getString(index);
                  break;
        case 7: GROUP_ID=rs.getString(index);
                  break;
        case 8: IS_COMPLETE=rs.getString(index);
                  break;
        case 9: ORDER_ACTION_ID=rs.getString(index);
                  break;
        case 10: PREV_BPT_STEP=rs.getString(index);
                  break;

       }//switch
    }//setAttribute





  /**
   * Binds the mapped field as parameter index of pstmt. A null field goes through setNull with the
   * column's SQL type (VARCHAR, INTEGER or TIMESTAMP), and any other value goes through the typed
   * setter.
   */
  public  void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException{
      int rank = checkRank(atr);

      switch(rank){

        case 0:  if(APM_MODIFIER_ID==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,APM_MODIFIER_ID);
                    }
                    break;
        case 1:  if(COUNTER==null) pstmt.setNull(index,java.sql.Types.INTEGER);
                    else{
                        // COUNTER is unboxed here, and the null test just above guarantees it is
                        // not null at this point.
                        pstmt.setInt(index,COUNTER);
                    }
                    break;
        case 2:  if(CTCV_CONV_ID==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,CTCV_CONV_ID);
                    }
                    break;
        case 3:  if(CTDB_CRE_DATETIME==null) pstmt.setNull(index,java.sql.Types.TIMESTAMP);
                    else{
                        pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
                    }
                    break;
        case 4:  if(CTDB_LAST_UPDATOR==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,CTDB_LAST_UPDATOR);
                    }
                    break;
        case 5:  if(CTDB_UPD_DATETIME==null) pstmt.setNull(index,java.sql.Types.TIMESTAMP);
                    else{
                        pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
                    }
                    break;
        case 6:  if(ENTITY_TYPE==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,ENTITY_TYPE);
                    }
                    break;
        case 7:  if(GROUP_ID==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,GROUP_ID);
                    }
                    break;
        case 8:  if(IS_COMPLETE==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,IS_COMPLETE);
                    }
                    break;
        case 9:  if(ORDER_ACTION_ID==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,ORDER_ACTION_ID);
                    }
                    break;
        case 10:  if(PREV_BPT_STEP==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,PREV_BPT_STEP);
                    }
                    break;

       }//switch

  }//setParameter
  
   /**
    * Tests the field at the mapped position. A position outside 0 to 10 falls through to false.
    */
   public boolean isNull(Attribute atr){
      int rank= checkRank(atr);
      switch (rank){
           
        case 0: return APM_MODIFIER_ID==null;
        case 1: return COUNTER==null;
        case 2: return CTCV_CONV_ID==null;
        case 3: return CTDB_CRE_DATETIME==null;
        case 4: return CTDB_LAST_UPDATOR==null;
        case 5: return CTDB_UPD_DATETIME==null;
        case 6: return ENTITY_TYPE==null;
        case 7: return GROUP_ID==null;
        case 8: return IS_COMPLETE==null;
        case 9: return ORDER_ACTION_ID==null;
        case 10: return PREV_BPT_STEP==null;

       }
       return false;
  } // isNull





    /**
     * Every public method taking an Attribute goes through this check before touching _ranks or
     * _cols. Example: with 11 ranks, rank 3 passes and returns _ranks[3], while rank 11 or -1
     * throws EpiIllegalArgumentException carrying the attribute name.
     */
    private int checkRank(Attribute atr){

       int rank=atr.getRank();
       if(rank<0 || rank>= _ranks.length){
          String msg=Msg.def.get(42,atr.getName());
          throw new EpiIllegalArgumentException(msg);
       }
       return _ranks[rank];

    }//checkRank

}//TBALQT_GROUP
