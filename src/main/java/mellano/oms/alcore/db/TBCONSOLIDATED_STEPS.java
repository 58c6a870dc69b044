/*
 * Maps a two-column TBCONSOLIDATED_STEPS row, FORM_ID and IMPL_FUNC, onto a Java object that a
 * JDBC layer reads and writes by Attribute. A static block maps each Attribute rank to position 0
 * or 1 in _cols. checkRank applies that map, and getColumnName, setAttribute, setParameter and
 * isNull switch on the result. A per-instance load time can only be raised, and reading it before
 * it is set throws.
 */
package mellano.oms.alcore.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;


    public class TBCONSOLIDATED_STEPS  implements JdbcIntermediate   {


    //static members
    private static final int[] _ranks;//original ranks to real positions
    /**
     * The index here is the position the switches use: FORM_ID is 0 and IMPL_FUNC is 1.
     */
    private static final String[] _cols = {  "FORM_ID",
                                             "IMPL_FUNC"
                                          };//column names of a row in a resultset
    static {       
       Attribute[] atrs=Attribute.getAttributes(TBCONSOLIDATED_STEPS.class);
        _ranks=new int[atrs.length];
        for(int i=0; i<atrs.length; i++){
           int origRank=atrs[i].getRank();
           // Each slot starts at -1 and is overwritten only when the scan below finds an exact
           // name match. Example: an attribute named IMPL_FUNC with rank 0 gets _ranks[0] = 1.
           _ranks[origRank]=(-1);
          
            String atrName=atrs[i].getName();
           for(int j=0; j<_cols.length; j++){
               if(atrName.equals(_cols[j])){
                  _ranks[origRank]=(j);
                  break;
               }
           }
           // A name matching no column leaves -1 and aborts class initialisation with
           // EpiIllegalStateException.
           if(_ranks[origRank]==-1)  {
              String msg=Msg.def.get(54,atrs[i].getDeclaringClass().getName(),atrName);
              throw new EpiIllegalStateException(msg);
           }
        }
    }
    private static final int _dependencyOrder = 0;


    //instance members
    private long _loadTime = 0;
    
    private String FORM_ID;
    private String IMPL_FUNC;


    
    //**********************************************************************
    // column accessors
    //**********************************************************************
    public String getFORM_ID(){
      return FORM_ID;
    }//getFORM_ID
    public String getIMPL_FUNC(){
      return IMPL_FUNC;
    }//getIMPL_FUNC
    public void setFORM_ID(String val){
      FORM_ID=val;
    }//setFORM_ID
    public void setIMPL_FUNC(String val){
      IMPL_FUNC=val;
    }//setIMPL_FUNC

 //**********************************************************************
 // JdbcIntermediate interface methods
 //**********************************************************************


    public  long getLoadTime(){
         // Zero is the unset state, so this throws until a positive time has been stored.
         if(_loadTime>0) return _loadTime;
         else{
             String msg = Msg.def.get(42,"getLoadTime()");
             throw new EpiIllegalArgumentException(msg);
         }
    }//getLoadTime


    public boolean setLoadTime(long loadTime){
       // Only a strictly larger time is stored: from 100, 100 returns false and 101 returns true.
       if(_loadTime<loadTime)  {
              _loadTime=loadTime;
              return true;
       }
       return false;
    }//setLoadTime

    //***************************  OTHER METHODS *******************************

    public String getTableName(){
      return "TBCONSOLIDATED_STEPS";
    }

    public String getColumnName(Attribute atr){
      int rank= checkRank(atr);
      return _cols[rank];
    } //getColumnName


    public int getDependencyOrder(){
        return _dependencyOrder;
    }//getDependencyOrder



    /**
     * The case numbers are positions in _cols, while index is the ResultSet column to read.
     */
    public void setAttribute(ResultSet rs,int index,Attribute atr) throws SQLException{
       int rank = checkRank(atr);
       switch (rank){
       
        case 0: FORM_ID=rs.getString(index);
                if( rs.wasNull()) FORM_ID = null;
                  break;
        case 1: IMPL_FUNC=rs.getString(index);
                if( rs.wasNull()) IMPL_FUNC = null;
                  break;

       }//switch
    }//setAttribute





  public  void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException{
      int rank = checkRank(atr);

      switch(rank){

        // A null field is bound as a SQL NULL of type VARCHAR, and any other value is bound as a
        // string.
        case 0:  if(FORM_ID==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,FORM_ID);
                    }
                    break;
        case 1:  if(IMPL_FUNC==null) pstmt.setNull(index,java.sql.Types.VARCHAR);
                    else{
                        pstmt.setString(index,IMPL_FUNC);
                    }
                    break;

       }//switch

  }//setParameter
  
   public boolean isNull(Attribute atr){
      int rank= checkRank(atr);
      switch (rank){
           
        case 0: return FORM_ID==null;
        case 1: return IMPL_FUNC==null;

       }
       // Reached only when the mapped position is neither 0 nor 1.
       return false;
  } // isNull





    private int checkRank(Attribute atr){

       int rank=atr.getRank();
       // Ranks outside the bounds of _ranks throw EpiIllegalArgumentException before the array is
       // read.
       if(rank<0 || rank>= _ranks.length){
          String msg=Msg.def.get(42,atr.getName());
          throw new EpiIllegalArgumentException(msg);
       }
       return _ranks[rank];

    }//checkRank

}//TBCONSOLIDATED_STEPS
