/*
 * Maps one row of the TBQTOA_AVAIL_STEP table onto a Java object with one field per column, for a
 * JDBC layer that works by Attribute instead of by column name. A static block translates each
 * Attribute rank into a position in _cols, and checkRank applies that translation for
 * getColumnName, setAttribute, setParameter and isNull, which all switch on the same positions 0
 * to 10. Values move from a ResultSet into the fields through setAttribute and back out to a
 * PreparedStatement through setParameter, with null fields standing for SQL NULL. An instance's
 * load time starts unset and can only be raised.
 */
package mellano.oms.alcore.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;


    /**
     * The fields are Strings and Timestamps only, so a SQL NULL read from a row becomes a null
     * field with no extra check.
     */
    public class TBQTOA_AVAIL_STEP extends OmsAbstractIntermediate implements JdbcIntermediate   {


    //static members
    private static final int[] _ranks;//original ranks to real positions
    /**
     * The array index is the switch position: APM_MODIFIER_ID is 0, GROUP_ID is 6 and
     * STEP_REFERENCE is 10. The fields, this array and all three switches must stay aligned when a
     * column is added or removed.
     */
    private static final String[] _cols = {  "APM_MODIFIER_ID",
                                             "CASE_ID",
                                             "CTCV_CONV_ID",
                                             "CTDB_CRE_DATETIME",
                                             "CTDB_LAST_UPDATOR",
                                             "CTDB_UPD_DATETIME",
                                             "GROUP_ID",
                                             "ORDER_ACTION_ID",
                                             "QT_ORDER_ACTION_ID",
                                             "STEP_INSTANCE_ID",
                                             "STEP_REFERENCE"
                                          };//column names of a row in a resultset
    static {       
       // Every attribute's rank is used directly as an index into _ranks, so ranks must run from 0
       // to atrs.length-1. Otherwise class initialisation fails with an array index error.
       Attribute[] atrs=Attribute.getAttributes(TBQTOA_AVAIL_STEP.class);
        _ranks=new int[atrs.length];
        List cols=Arrays.asList(_cols);
        for(int i=0; i<atrs.length; i++){
           int origRank=atrs[i].getRank();
           // Example: an attribute named CASE_ID with rank 2 gets _ranks[2] = 1, so calls with it
           // read and write CASE_ID through case 1.
           _ranks[origRank]=cols.indexOf(atrs[i].getName());
           // indexOf returns -1 for a name not in _cols, and that stops class initialisation with
           // EpiIllegalStateException naming the class and attribute.
           if(_ranks[origRank]==-1)  {
              String msg=Msg.def.get(54,atrs[i].getDeclaringClass().getName(),atrs[i].getName());
              throw new EpiIllegalStateException(msg);
           }
        }
    }
    /**
     * Constant 0, returned as is by getDependencyOrder.
     */
    private static final int _dependencyOrder = 0;


    //instance members
    private long _loadTime = 0;
    
    private String APM_MODIFIER_ID;
    private String CASE_ID;
    private String CTCV_CONV_ID;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    private String GROUP_ID;
    private String ORDER_ACTION_ID;
    private String QT_ORDER_ACTION_ID;
    private String STEP_INSTANCE_ID;
    private String STEP_REFERENCE;

    
    //**********************************************************************
    // column accessors
    //**********************************************************************
    public String getAPM_MODIFIER_ID(){
      return APM_MODIFIER_ID;
    }//getAPM_MODIFIER_ID
    public String getCASE_ID(){
      return CASE_ID;
    }//getCASE_ID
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
    public String getGROUP_ID(){
      return GROUP_ID;
    }//getGROUP_ID
    public String getORDER_ACTION_ID(){
      return ORDER_ACTION_ID;
    }//getORDER_ACTION_ID
    public String getQT_ORDER_ACTION_ID(){
      return QT_ORDER_ACTION_ID;
    }//getQT_ORDER_ACTION_ID
    public String getSTEP_INSTANCE_ID(){
      return STEP_INSTANCE_ID;
    }//getSTEP_INSTANCE_ID
    public String getSTEP_REFERENCE(){
      return STEP_REFERENCE;
    }//getSTEP_REFERENCE
    public void setAPM_MODIFIER_ID(String val){
      APM_MODIFIER_ID=val;
    }//setAPM_MODIFIER_ID
    public void setCASE_ID(String val){
      CASE_ID=val;
    }//setCASE_ID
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
    public void setGROUP_ID(String val){
      GROUP_ID=val;
    }//setGROUP_ID
    public void setORDER_ACTION_ID(String val){
      ORDER_ACTION_ID=val;
    }//setORDER_ACTION_ID
    public void setQT_ORDER_ACTION_ID(String val){
      QT_ORDER_ACTION_ID=val;
    }//setQT_ORDER_ACTION_ID
    public void setSTEP_INSTANCE_ID(String val){
      STEP_INSTANCE_ID=val;
    }//setSTEP_INSTANCE_ID
    public void setSTEP_REFERENCE(String val){
      STEP_REFERENCE=val;
    }//setSTEP_REFERENCE

 //**********************************************************************
 // JdbcIntermediate interface methods
 //**********************************************************************


    public  long getLoadTime(){
         // A zero load time means none was recorded, and reading it then throws
         // EpiIllegalArgumentException instead of returning 0.
         if(_loadTime>0) return _loadTime;
         else{
             String msg = Msg.def.get(42,"getLoadTime()");
             throw new EpiIllegalArgumentException(msg);
         }
    }//getLoadTime


    public boolean setLoadTime(long loadTime){
       // Only a strictly larger value replaces the stored time. Starting from 0, setLoadTime(500)
       // returns true and stores 500, and a later setLoadTime(400) returns false and leaves 500.
       if(_loadTime<loadTime)  {
              _loadTime=loadTime;
              return true;
       }
       return false;
    }//setLoadTime






    public String getTableName(){
      return "TBQTOA_AVAIL_STEP";
    }

    /**
     * Translates an attribute to its column name, for example the attribute mapped to 9 gives
     * "STEP_INSTANCE_ID".
     */
    public String getColumnName(Attribute atr){
      int rank= checkRank(atr);
      return _cols[rank];
    } //getColumnName


    public int getDependencyOrder(){
        return _dependencyOrder;
    }//getDependencyOrder



    /**
     * Fills the field for the attribute's mapped position from ResultSet column index. getString
     * and getTimestamp return null for SQL NULL, so no wasNull check is needed.
     */
    public void setAttribute(ResultSet rs,int index,Attribute atr) throws SQLException{
       int rank = checkRank(atr);
       switch (rank){
       
        case 0: APM_MODIFIER_ID=rs.getString(index);
                  break;
        case 1: CASE_ID=rs.getString(index);
                  break;
        case 2: CTCV_CONV_ID=rs.getString(index);
                  break;
        case 3: CTDB_CRE_DATETIME=rs.getTimestamp(index);
                  break;
        case 4: CTDB_LAST_UPDATOR=rs.getString(index);
                  break;
        case 5: CTDB_UPD_DATETIME=rs.getTimestamp(index);
                  break;
        case 6: GROUP_ID=rs.getString(index);
                  break;
        case 7: ORDER_ACTION_ID=rs.getString(index);
                  break;
        case 8: QT_ORDER_ACTION_ID=rs.getString(index);
                  break;
        case 9: STEP_INSTANCE_ID=rs.getString(index);
                  break;
        case 10: STEP_REFERENCE=rs.getString(index);
                  break;

       }//switch
    }//setAttribute





  /**
   * Binds the field for the attribute's mapped position to parameter index. Null fields are sent
   * through setNull with VARCHAR or TIMESTAMP to match the column's kind, and other values through
   * the typed setter.
   */
  public  void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException{
      int rank = checkRank(atr);

      switch(rank){

        case 0:  if(APM_MODIFIER_ID==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,APM_MODIFIER_ID);
                    }
                    break;
        case 1:  if(CASE_ID==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,CASE_ID);
                    }
                    break;
        case 2:  if(CTCV_CONV_ID==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,CTCV_CONV_ID);
                    }
                    break;
        // The two timestamp columns are the only ones bound with java.sql.Types.TIMESTAMP, and
        // every other column here is VARCHAR.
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
        case 6:  if(GROUP_ID==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,GROUP_ID);
                    }
                    break;
        case 7:  if(ORDER_ACTION_ID==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,ORDER_ACTION_ID);
                    }
                    break;
        case 8:  if(QT_ORDER_ACTION_ID==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,QT_ORDER_ACTION_ID);
                    }
                    break;
        case 9:  if(STEP_INSTANCE_ID==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,STEP_INSTANCE_ID);
                    }
                    break;
        case 10:  if(STEP_REFERENCE==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,STEP_REFERENCE);
                    }
                    break;

       }//switch

  }//setParameter
  
   /**
    * Tests the field at the attribute's mapped position for null.
    */
   public boolean isNull(Attribute atr){
      int rank= checkRank(atr);
      switch (rank){
           
        case 0: return APM_MODIFIER_ID==null;
        case 1: return CASE_ID==null;
        case 2: return CTCV_CONV_ID==null;
        case 3: return CTDB_CRE_DATETIME==null;
        case 4: return CTDB_LAST_UPDATOR==null;
        case 5: return CTDB_UPD_DATETIME==null;
        case 6: return GROUP_ID==null;
        case 7: return ORDER_ACTION_ID==null;
        case 8: return QT_ORDER_ACTION_ID==null;
        case 9: return STEP_INSTANCE_ID==null;
        case 10: return STEP_REFERENCE==null;

       }
       // Reached only for a mapped position outside 0 to 10.
       return false;
  } // isNull





    /**
     * Guards all public attribute-based methods. A rank outside 0 to _ranks.length-1, for example
     * -1 or 11 here, throws EpiIllegalArgumentException with the attribute name, and any other
     * rank returns the position stored by the static block.
     */
    private int checkRank(Attribute atr){

       int rank=atr.getRank();
       if(rank<0 || rank>= _ranks.length){
          String msg=Msg.def.get(42,atr.getName());
          throw new EpiIllegalArgumentException(msg);
       }
       return _ranks[rank];

    }//checkRank

}//TBQTOA_AVAIL_STEP
