/*
 * Represents one TBORDER_CONTACT row of eight columns and exchanges it with JDBC in the same way
 * as TBCONTACT. A static table translates each Attribute's rank to a _cols position, and that
 * position picks the field in getColumnName, setAttribute, setParameter and isNull. The load time
 * is tracked separately and can only increase.
 */
package mellano.oms.osact.foundation.db;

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
import java.util.Arrays;
import java.util.List;

public class TBORDER_CONTACT extends OmsAbstractIntermediate implements JdbcIntermediate {

    private static final int _ranks[];
    /**
     * Eight column names whose positions 0 to 7 are the case numbers in each switch below, so this
     * list and all three switches must change together.
     */
    private static final String _cols[]={
        "APM_MODIFIER_ID",
"CONTACT_ID",
"CTCV_CONV_ID",
"CTDB_CRE_DATETIME",
"CTDB_LAST_UPDATOR",
"CTDB_UPD_DATETIME",
"ISDELETED",
"ORDER_UNIT_ID"
};    private static final int _dependencyOrder = 0;
    /**
     * Starts at zero, which getLoadTime treats as unset.
     */
    private long _loadTime=0;
    private String APM_MODIFIER_ID;
private String CONTACT_ID;
private String CTCV_CONV_ID;
private Timestamp CTDB_CRE_DATETIME;
private String CTDB_LAST_UPDATOR;
private Timestamp CTDB_UPD_DATETIME;
/**
 * ISDELETED is held as a string, read with getString and bound as VARCHAR, not as a boolean.
 */
private String ISDELETED;
private String ORDER_UNIT_ID;


    static {
        // Pairs reflected attributes with _cols positions at class load. An attribute rank outside
        // the array or a name missing from _cols aborts initialization of the class.
        Attribute[] atrs =Attribute.getAttributes(TBORDER_CONTACT.class);
        _ranks = new int[atrs.length];
        List cols=Arrays.asList(_cols);
        for (int i=0;i<atrs.length; i++){
            int origRank = atrs[i].getRank();
            // Example: an attribute named ORDER_UNIT_ID is found at position 7, so the _ranks slot
            // for its rank holds 7.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            if (_ranks[origRank] == -1){
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(),atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Getters return stored values unchanged; after setAttribute, a null stands for SQL NULL.
     */
    public String getAPM_MODIFIER_ID(){
        return APM_MODIFIER_ID;
    }

public String getCONTACT_ID(){
        return CONTACT_ID;
    }

public String getCTCV_CONV_ID(){
        return CTCV_CONV_ID;
    }

public Timestamp getCTDB_CRE_DATETIME(){
        return CTDB_CRE_DATETIME;
    }

public String getCTDB_LAST_UPDATOR(){
        return CTDB_LAST_UPDATOR;
    }

public Timestamp getCTDB_UPD_DATETIME(){
        return CTDB_UPD_DATETIME;
    }

public String getISDELETED(){
        return ISDELETED;
    }

public String getORDER_UNIT_ID(){
        return ORDER_UNIT_ID;
    }


/**
 * Setters accept null, which setParameter later binds as a typed SQL NULL.
 */
public void setAPM_MODIFIER_ID(String val){
        APM_MODIFIER_ID=val;
    }

public void setCONTACT_ID(String val){
        CONTACT_ID=val;
    }

public void setCTCV_CONV_ID(String val){
        CTCV_CONV_ID=val;
    }

public void setCTDB_CRE_DATETIME(Timestamp val){
        CTDB_CRE_DATETIME=val;
    }

public void setCTDB_LAST_UPDATOR(String val){
        CTDB_LAST_UPDATOR=val;
    }

public void setCTDB_UPD_DATETIME(Timestamp val){
        CTDB_UPD_DATETIME=val;
    }

public void setISDELETED(String val){
        ISDELETED=val;
    }

public void setORDER_UNIT_ID(String val){
        ORDER_UNIT_ID=val;
    }

    /**
     * Throws until setLoadTime has stored a positive value.
     */
    public long getLoadTime(){
        if(_loadTime >0){
            return _loadTime;
        }
        String msg = Msg.def.get(42,"getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }
    /**
     * Returns true only when the new value is strictly greater; equal or smaller values leave the
     * stored time untouched.
     */
    public boolean setLoadTime(long loadTime){
        if (_loadTime < loadTime ){
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName(){
        return "TBORDER_CONTACT";
    }

    /**
     * Column name for an Attribute, through the same checkRank translation that the switches use.
     */
    public String getColumnName(Attribute atr){
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Reads ResultSet column index into the field for the Attribute's _cols position.
     * CTDB_CRE_DATETIME and CTDB_UPD_DATETIME are read with getTimestamp, and the rest with
     * getString.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)throws SQLException{
        int rank = checkRank(atr);
        switch(rank){
                      case 0: 
                APM_MODIFIER_ID = rs.getString(index);;
                break;
case 1: 
                CONTACT_ID = rs.getString(index);;
                break;
case 2: 
                CTCV_CONV_ID = rs.getString(index);;
                break;
case 3: 
                CTDB_CRE_DATETIME = rs.getTimestamp(index);;
                break;
case 4: 
                CTDB_LAST_UPDATOR = rs.getString(index);;
                break;
case 5: 
                CTDB_UPD_DATETIME = rs.getTimestamp(index);;
                break;
case 6: 
                ISDELETED = rs.getString(index);;
                break;
case 7: 
                ORDER_UNIT_ID = rs.getString(index);;
                break;
            }
    }
    /**
     * Binds the field to parameter index, substituting setNull with VARCHAR or TIMESTAMP when the
     * field is null.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)throws SQLException{
        int rank = checkRank(atr);
        switch(rank){
                      case 0: 
                if(APM_MODIFIER_ID == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,APM_MODIFIER_ID);
                }
                break;
case 1: 
                if(CONTACT_ID == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,CONTACT_ID);
                }
                break;
case 2: 
                if(CTCV_CONV_ID == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,CTCV_CONV_ID);
                }
                break;
case 3: 
                if(CTDB_CRE_DATETIME == null){
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else{
                pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
                }
                break;
case 4: 
                if(CTDB_LAST_UPDATOR == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,CTDB_LAST_UPDATOR);
                }
                break;
case 5: 
                if(CTDB_UPD_DATETIME == null){
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else{
                pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
                }
                break;
case 6: 
                if(ISDELETED == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,ISDELETED);
                }
                break;
case 7: 
                if(ORDER_UNIT_ID == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,ORDER_UNIT_ID);
                }
                break;
           }
    }

    /**
     * True when the mapped field is null. The closing return false is not reached for positions 0
     * to 7, the only positions the static block stores.
     */
    public boolean isNull(Attribute atr){
        int rank = checkRank(atr);
        switch(rank){
                      case 0: 
               return (APM_MODIFIER_ID==null);
case 1: 
               return (CONTACT_ID==null);
case 2: 
               return (CTCV_CONV_ID==null);
case 3: 
               return (CTDB_CRE_DATETIME==null);
case 4: 
               return (CTDB_LAST_UPDATOR==null);
case 5: 
               return (CTDB_UPD_DATETIME==null);
case 6: 
               return (ISDELETED==null);
case 7: 
               return (ORDER_UNIT_ID==null);
           }
        return false;
    }
    /**
     * Rejects ranks outside _ranks with EpiIllegalArgumentException before translating them to a
     * _cols position.
     */
    private int checkRank(Attribute atr){
        int rank = atr.getRank();
        if(rank <0 || rank >= _ranks.length){
            String msg = Msg.def.get(42,atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }

}
