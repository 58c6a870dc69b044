/*
 * Holds one row of the TBCONTACT table as typed fields and moves values between them and JDBC by
 * column position. The static block pairs each reflected Attribute's rank with the position of
 * that attribute's name in _cols. checkRank reads that pairing, so getColumnName, setAttribute,
 * setParameter and isNull all select the same field for one Attribute. setAttribute copies a
 * ResultSet value into the chosen field, setParameter binds a field to a PreparedStatement with a
 * typed SQL NULL when the field is empty, and isNull reports emptiness. A separate load time only
 * moves forward and must be set before it can be read.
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

public class TBCONTACT extends OmsAbstractIntermediate implements JdbcIntermediate {

    /**
     * Indexed by an Attribute's rank; each entry is the position of that attribute's name in
     * _cols, which is also the case number used by every switch below. It is sized to the
     * attribute count, so ranks must lie in 0 to that count minus one.
     */
    private static final int _ranks[];
    /**
     * Column names, one per mapped field. An entry's position is the case number that
     * setAttribute, setParameter and isNull use for that field, so inserting, removing or
     * reordering a name requires renumbering all three switches to match. Names are matched
     * exactly against Attribute names in the static block.
     */
    private static final String _cols[]={
        "APM_MODIFIER_ID",
"CONTACT_CATEGORY",
"CONTACT_ID",
"CONTACT_TYPE",
"CTCV_CONV_ID",
"CTDB_CRE_DATETIME",
"CTDB_LAST_UPDATOR",
"CTDB_UPD_DATETIME",
"EMAIL",
"ENTITY_TYPE",
"FIRST_NAME",
"FROM_DATE",
"FROM_TIME",
"LANGUAGE",
"LAST_NAME",
"METHOD",
"MOBILE_PHONE",
"PHONE_NUMBER",
"REMARK",
"TO_DATE",
"TO_TIME"
};    private static final int _dependencyOrder = 0;
    /**
     * Zero means no load time has been recorded. setLoadTime only raises this value, so it never
     * falls below zero, and getLoadTime rejects the initial value.
     */
    private long _loadTime=0;
    /**
     * Field values. A null means SQL NULL both when read by setAttribute and when bound by
     * setParameter.
     */
    private String APM_MODIFIER_ID;
private String CONTACT_CATEGORY;
private String CONTACT_ID;
private String CONTACT_TYPE;
private String CTCV_CONV_ID;
/**
 * Timestamp fields are read with getTimestamp and bound with Types.TIMESTAMP; every other field is
 * a String read with getString and bound as VARCHAR.
 */
private Timestamp CTDB_CRE_DATETIME;
private String CTDB_LAST_UPDATOR;
private Timestamp CTDB_UPD_DATETIME;
private String EMAIL;
private String ENTITY_TYPE;
private String FIRST_NAME;
private Timestamp FROM_DATE;
/**
 * FROM_TIME and TO_TIME are kept as plain strings, unlike FROM_DATE and TO_DATE, so no time
 * conversion happens on read or bind.
 */
private String FROM_TIME;
private String LANGUAGE;
private String LAST_NAME;
private String METHOD;
private String MOBILE_PHONE;
private String PHONE_NUMBER;
private String REMARK;
private Timestamp TO_DATE;
private String TO_TIME;


    static {
        // Runs once at class load, before any instance method can call checkRank, so _ranks is
        // complete whenever it is consulted.
        Attribute[] atrs =Attribute.getAttributes(TBCONTACT.class);
        _ranks = new int[atrs.length];
        List cols=Arrays.asList(_cols);
        for (int i=0;i<atrs.length; i++){
            // Example: if getAttributes gives the attribute named EMAIL rank r, indexOf finds
            // EMAIL at position 8 of _cols, so _ranks[r] becomes 8 and setAttribute takes case 8
            // for it. A rank at or beyond atrs.length would index past _ranks and throw here.
            int origRank = atrs[i].getRank();
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // An attribute name absent from _cols yields -1. The thrown exception stops the class
            // from initializing, so an attribute with no matching column name fails on first use
            // of TBCONTACT rather than mapping to nothing.
            if (_ranks[origRank] == -1){
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(),atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Getters return the stored value as is. After setAttribute, a null here means the column was
     * SQL NULL, since getString and getTimestamp return null for it.
     */
    public String getAPM_MODIFIER_ID(){
        return APM_MODIFIER_ID;
    }

public String getCONTACT_CATEGORY(){
        return CONTACT_CATEGORY;
    }

public String getCONTACT_ID(){
        return CONTACT_ID;
    }

public String getCONTACT_TYPE(){
        return CONTACT_TYPE;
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

public String getEMAIL(){
        return EMAIL;
    }

public String getENTITY_TYPE(){
        return ENTITY_TYPE;
    }

public String getFIRST_NAME(){
        return FIRST_NAME;
    }

public Timestamp getFROM_DATE(){
        return FROM_DATE;
    }

public String getFROM_TIME(){
        return FROM_TIME;
    }

public String getLANGUAGE(){
        return LANGUAGE;
    }

public String getLAST_NAME(){
        return LAST_NAME;
    }

public String getMETHOD(){
        return METHOD;
    }

public String getMOBILE_PHONE(){
        return MOBILE_PHONE;
    }

public String getPHONE_NUMBER(){
        return PHONE_NUMBER;
    }

public String getREMARK(){
        return REMARK;
    }

public Timestamp getTO_DATE(){
        return TO_DATE;
    }

public String getTO_TIME(){
        return TO_TIME;
    }


/**
 * Setters store the value unchecked. Passing null makes a later setParameter bind SQL NULL for
 * that column and makes isNull report true.
 */
public void setAPM_MODIFIER_ID(String val){
        APM_MODIFIER_ID=val;
    }

public void setCONTACT_CATEGORY(String val){
        CONTACT_CATEGORY=val;
    }

public void setCONTACT_ID(String val){
        CONTACT_ID=val;
    }

public void setCONTACT_TYPE(String val){
        CONTACT_TYPE=val;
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

public void setEMAIL(String val){
        EMAIL=val;
    }

public void setENTITY_TYPE(String val){
        ENTITY_TYPE=val;
    }

public void setFIRST_NAME(String val){
        FIRST_NAME=val;
    }

public void setFROM_DATE(Timestamp val){
        FROM_DATE=val;
    }

public void setFROM_TIME(String val){
        FROM_TIME=val;
    }

public void setLANGUAGE(String val){
        LANGUAGE=val;
    }

public void setLAST_NAME(String val){
        LAST_NAME=val;
    }

public void setMETHOD(String val){
        METHOD=val;
    }

public void setMOBILE_PHONE(String val){
        MOBILE_PHONE=val;
    }

public void setPHONE_NUMBER(String val){
        PHONE_NUMBER=val;
    }

public void setREMARK(String val){
        REMARK=val;
    }

public void setTO_DATE(Timestamp val){
        TO_DATE=val;
    }

public void setTO_TIME(String val){
        TO_TIME=val;
    }

    /**
     * Returns the recorded load time only once setLoadTime has stored a positive value. At the
     * initial zero it throws EpiIllegalArgumentException with a message taken from Msg.def.
     */
    public long getLoadTime(){
        if(_loadTime >0){
            return _loadTime;
        }
        String msg = Msg.def.get(42,"getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }
    /**
     * Keeps the largest value seen: with 100 stored, setLoadTime(100) or setLoadTime(90) returns
     * false and changes nothing, while setLoadTime(150) stores 150 and returns true. Zero or
     * negative input never passes the check from the initial zero, so getLoadTime still throws
     * afterwards.
     */
    public boolean setLoadTime(long loadTime){
        if (_loadTime < loadTime ){
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName(){
        return "TBCONTACT";
    }

    /**
     * Translates the Attribute through checkRank to its _cols position, so the name returned
     * agrees with the field that setAttribute and setParameter use for the same Attribute.
     */
    public String getColumnName(Attribute atr){
        int rank = checkRank(atr);
        return _cols[rank];
    }

    /**
     * Returns the constant zero declared beside _cols; no instance state affects it.
     */
    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Copies column index of the ResultSet into the field chosen by the Attribute. index is the
     * JDBC column position supplied by the caller and is independent of the _cols position used
     * for the switch. Example: an Attribute mapped to position 2, called with index 5, stores
     * rs.getString(5) into CONTACT_ID.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)throws SQLException{
        int rank = checkRank(atr);
        switch(rank){
                      case 0: 
                APM_MODIFIER_ID = rs.getString(index);;
                break;
case 1: 
                CONTACT_CATEGORY = rs.getString(index);;
                break;
case 2: 
                CONTACT_ID = rs.getString(index);;
                break;
case 3: 
                CONTACT_TYPE = rs.getString(index);;
                break;
case 4: 
                CTCV_CONV_ID = rs.getString(index);;
                break;
case 5: 
                CTDB_CRE_DATETIME = rs.getTimestamp(index);;
                break;
case 6: 
                CTDB_LAST_UPDATOR = rs.getString(index);;
                break;
case 7: 
                CTDB_UPD_DATETIME = rs.getTimestamp(index);;
                break;
case 8: 
                EMAIL = rs.getString(index);;
                break;
case 9: 
                ENTITY_TYPE = rs.getString(index);;
                break;
case 10: 
                FIRST_NAME = rs.getString(index);;
                break;
case 11: 
                FROM_DATE = rs.getTimestamp(index);;
                break;
case 12: 
                FROM_TIME = rs.getString(index);;
                break;
case 13: 
                LANGUAGE = rs.getString(index);;
                break;
case 14: 
                LAST_NAME = rs.getString(index);;
                break;
case 15: 
                METHOD = rs.getString(index);;
                break;
case 16: 
                MOBILE_PHONE = rs.getString(index);;
                break;
case 17: 
                PHONE_NUMBER = rs.getString(index);;
                break;
case 18: 
                REMARK = rs.getString(index);;
                break;
case 19: 
                TO_DATE = rs.getTimestamp(index);;
                break;
case 20: 
                TO_TIME = rs.getString(index);;
                break;
            }
    }
    /**
     * Binds the chosen field to parameter index of the statement, using the same _cols position
     * switch as setAttribute. Null fields go through setNull with an explicit SQL type rather than
     * through setString or setTimestamp with null.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)throws SQLException{
        int rank = checkRank(atr);
        switch(rank){
                      case 0: 
                if(APM_MODIFIER_ID == null){
                    // String fields declare VARCHAR for their NULL so the driver is given a
                    // parameter type even without a value.
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,APM_MODIFIER_ID);
                }
                break;
case 1: 
                if(CONTACT_CATEGORY == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,CONTACT_CATEGORY);
                }
                break;
case 2: 
                if(CONTACT_ID == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,CONTACT_ID);
                }
                break;
case 3: 
                if(CONTACT_TYPE == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,CONTACT_TYPE);
                }
                break;
case 4: 
                if(CTCV_CONV_ID == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,CTCV_CONV_ID);
                }
                break;
case 5: 
                if(CTDB_CRE_DATETIME == null){
                    // Timestamp fields declare TIMESTAMP for their NULL instead of VARCHAR.
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else{
                pstmt.setTimestamp(index,CTDB_CRE_DATETIME);
                }
                break;
case 6: 
                if(CTDB_LAST_UPDATOR == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,CTDB_LAST_UPDATOR);
                }
                break;
case 7: 
                if(CTDB_UPD_DATETIME == null){
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else{
                pstmt.setTimestamp(index,CTDB_UPD_DATETIME);
                }
                break;
case 8: 
                if(EMAIL == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,EMAIL);
                }
                break;
case 9: 
                if(ENTITY_TYPE == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,ENTITY_TYPE);
                }
                break;
case 10: 
                if(FIRST_NAME == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,FIRST_NAME);
                }
                break;
case 11: 
                if(FROM_DATE == null){
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else{
                pstmt.setTimestamp(index,FROM_DATE);
                }
                break;
case 12: 
                if(FROM_TIME == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,FROM_TIME);
                }
                break;
case 13: 
                if(LANGUAGE == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,LANGUAGE);
                }
                break;
case 14: 
                if(LAST_NAME == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,LAST_NAME);
                }
                break;
case 15: 
                if(METHOD == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,METHOD);
                }
                break;
case 16: 
                if(MOBILE_PHONE == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,MOBILE_PHONE);
                }
                break;
case 17: 
                if(PHONE_NUMBER == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,PHONE_NUMBER);
                }
                break;
case 18: 
                if(REMARK == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,REMARK);
                }
                break;
case 19: 
                if(TO_DATE == null){
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else{
                pstmt.setTimestamp(index,TO_DATE);
                }
                break;
case 20: 
                if(TO_TIME == null){
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else{
                pstmt.setString(index,TO_TIME);
                }
                break;
           }
    }

    /**
     * Reports whether the chosen field holds null, without touching JDBC. An out-of-range rank
     * still throws from checkRank rather than returning.
     */
    public boolean isNull(Attribute atr){
        int rank = checkRank(atr);
        switch(rank){
                      case 0: 
               return (APM_MODIFIER_ID==null);
case 1: 
               return (CONTACT_CATEGORY==null);
case 2: 
               return (CONTACT_ID==null);
case 3: 
               return (CONTACT_TYPE==null);
case 4: 
               return (CTCV_CONV_ID==null);
case 5: 
               return (CTDB_CRE_DATETIME==null);
case 6: 
               return (CTDB_LAST_UPDATOR==null);
case 7: 
               return (CTDB_UPD_DATETIME==null);
case 8: 
               return (EMAIL==null);
case 9: 
               return (ENTITY_TYPE==null);
case 10: 
               return (FIRST_NAME==null);
case 11: 
               return (FROM_DATE==null);
case 12: 
               return (FROM_TIME==null);
case 13: 
               return (LANGUAGE==null);
case 14: 
               return (LAST_NAME==null);
case 15: 
               return (METHOD==null);
case 16: 
               return (MOBILE_PHONE==null);
case 17: 
               return (PHONE_NUMBER==null);
case 18: 
               return (REMARK==null);
case 19: 
               return (TO_DATE==null);
case 20: 
               return (TO_TIME==null);
           }
        // Reached only for a position with no case. The static block fills _ranks solely with
        // positions 0 to 20 of _cols, so every Attribute that passes checkRank matches a case
        // first.
        return false;
    }
    /**
     * Shared by every Attribute-driven method, so all of them agree on which field an Attribute
     * selects; it returns the translated _cols position, not the raw rank.
     */
    private int checkRank(Attribute atr){
        int rank = atr.getRank();
        // Ranks outside 0 to _ranks.length minus one would index past the array, so they are
        // turned into an EpiIllegalArgumentException whose message carries the attribute's name.
        if(rank <0 || rank >= _ranks.length){
            String msg = Msg.def.get(42,atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }

}
