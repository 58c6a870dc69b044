/*
 * Maps one joined row of TBTREE_VIEW_FILTER (alias TF) and TBFILTER (alias FL) onto 29 typed
 * fields, and binds those fields back as prepared-statement parameters, through the
 * JdbcIntermediate callbacks. Each attribute is resolved through its rank. The static initializer
 * reflects this class's attributes and records, for each reflected rank, the index of the matching
 * name in _atrs. checkRank turns an Attribute into that index, which then selects the qualified
 * column in _cols and the case in setAttribute, setParameter and isNull, so _atrs, _cols and the
 * switch cases must stay aligned index by index. A separate load time can only move forward and
 * must be set to a positive value before it can be read.
 */
package mellano.oms.oqs.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Each instance holds one row's values and its own load time, while the rank tables are static and
 * shared by every instance of the class.
 */
public class OQS_TREE_VIEW_FILTER_INTERMEDIATE implements JdbcIntermediate {
    /**
     * Indexed by an attribute's reflected rank, each slot holds the position of that attribute's
     * name in _atrs. It is filled once in the static initializer and sized to the number of
     * reflected attributes, so checkRank rejects any rank outside 0 to length-1.
     */
    private static final int[] _ranks;
    /**
     * Attribute names in a fixed order. A name's position here is the case number used in
     * setAttribute, setParameter and isNull and the index into _cols, so entries may only be
     * reordered together with both. Every attribute reflected for this class must appear here, or
     * class initialization fails.
     */
    private static final String[] _atrs = new String[]{
            "FILTER_ID",
            "FILTER_NAME",
            "FILTER_DESCRIPTION",
            "ORDER_REF_NUMBER",
            "OA_REF_NUMBER",
            "SERVICE_TYPE",
            "SERVICE_ID",
            "PROJECT_NAME",
            "INSTAL_ADDRESS_ID",
            "SERV_REQ_DATE_FROM",
            "SERV_REQ_DATE_TO",
            "OA_STATUS",
            "INCLUDE_COMPLETED",
            "INCLUDE_FUTURE",
            "ASS_SN",
            "OA_TYPE",
            "PROD_NAME",
            "BAN",
            "EXT_ORD_REF_NUM",
            "EXT_ORD_ACT_REF_NUM",
            "CRE_DATE_FROM",
            "CRE_DATE_TO",
            "RECEP_DATE_FROM",
            "RECEP_DATE_TO",
            "INSTALL_ADDR_DESC",
            "CUST_ORDER_REF",
            "ORDER_MODE",
            "PAYCHANNEL_DESC",
            "SALES_CHANNEL"
    };
    /**
     * Qualified column for the _atrs entry at the same index. FL columns come from TBFILTER and TF
     * columns from TBTREE_VIEW_FILTER, matching the aliases in getTableName; for example, index 17
     * pairs BAN with TF.BAN.
     */
    private static final String[] _cols = new String[]{
            "FL.FILTER_ID",
            "FL.FILTER_NAME",
            "FL.FILTER_DESCRIPTION",
            "TF.ORDER_REF_NUMBER",
            "TF.OA_REF_NUMBER",
            "TF.SERVICE_TYPE",
            "TF.SERVICE_ID",
            "TF.PROJECT_NAME",
            "TF.INSTAL_ADDRESS_ID",
            "TF.SERV_REQ_DATE_FROM",
            "TF.SERV_REQ_DATE_TO",
            "TF.OA_STATUS",
            "TF.INCLUDE_COMPLETED",
            "TF.INCLUDE_FUTURE",
            "TF.ASS_SN",
            "TF.OA_TYPE",
            "TF.PROD_NAME",
            "TF.BAN",
            "TF.EXT_ORD_REF_NUM",
            "TF.EXT_ORD_ACT_REF_NUM",
            "TF.CRE_DATE_FROM",
            "TF.CRE_DATE_TO",
            "TF.RECEP_DATE_FROM",
            "TF.RECEP_DATE_TO",
            "TF.INSTALL_ADDR_DESC",
            "TF.CUST_ORDER_REF",
            "TF.ORDER_MODE",
            "TF.PAYCHANNEL_DESC",
            "TF.SALES_CHANNEL"
    };

    /**
     * One field per column, null when the column was SQL NULL or has not been loaded. setAttribute
     * fills them and setParameter reads them, so a field's Java type must match the getter and
     * setter used for it in both switches.
     */
    private String FILTER_ID;
    private String FILTER_NAME;
    private String FILTER_DESCRIPTION;
    private String ORDER_REF_NUMBER;
    private String OA_REF_NUMBER;
    private String SERVICE_TYPE;
    private String SERVICE_ID;
    private String PROJECT_NAME;
    private String INSTAL_ADDRESS_ID;
    /**
     * The date bounds are Timestamp rather than String, so their cases use getTimestamp and
     * setTimestamp and bind null as Types.TIMESTAMP.
     */
    private Timestamp SERV_REQ_DATE_FROM;
    private Timestamp SERV_REQ_DATE_TO;
    private String OA_STATUS;
    /**
     * INCLUDE_COMPLETED and INCLUDE_FUTURE are kept as raw strings; this class reads and writes
     * them without interpreting their values.
     */
    private String INCLUDE_COMPLETED;
    private String INCLUDE_FUTURE;
    private String ASS_SN;
    private String OA_TYPE;
    private String PROD_NAME;
    private String BAN;
    private String EXT_ORD_REF_NUM;
    private String EXT_ORD_ACT_REF_NUM;
    private Timestamp CRE_DATE_FROM;
    private Timestamp CRE_DATE_TO;
    private Timestamp RECEP_DATE_FROM;
    private Timestamp RECEP_DATE_TO;
    private String INSTALL_ADDR_DESC;
    private String CUST_ORDER_REF;
    private String ORDER_MODE;
    private String PAYCHANNEL_DESC;
    private String SALES_CHANNEL;

    /**
     * Plain accessors with no conversion or validation; a null return means the column was NULL or
     * the value was never set.
     */
    public String getFILTER_ID()
    {
        return FILTER_ID;
    }
    public String getFILTER_NAME()
    {
        return FILTER_NAME;
    }
    public String getFILTER_DESCRIPTION()
    {
        return FILTER_DESCRIPTION;
    }
    public String getORDER_REF_NUMBER()
    {
        return ORDER_REF_NUMBER;
    }
    public String getOA_REF_NUMBER()
    {
        return OA_REF_NUMBER;
    }
    public String getSERVICE_TYPE()
    {
        return SERVICE_TYPE;
    }
    public String getSERVICE_ID()
    {
        return SERVICE_ID;
    }
    public String getPROJECT_NAME()
    {
        return PROJECT_NAME;
    }
    public String getINSTAL_ADDRESS_ID()
    {
        return INSTAL_ADDRESS_ID;
    }
    public Timestamp getSERV_REQ_DATE_FROM()
    {
        return SERV_REQ_DATE_FROM;
    }
    public Timestamp getSERV_REQ_DATE_TO()
    {
        return SERV_REQ_DATE_TO;
    }
    public String getOA_STATUS()
    {
        return OA_STATUS;
    }
    public String getINCLUDE_COMPLETED()
    {
        return INCLUDE_COMPLETED;
    }
    public String getINCLUDE_FUTURE()
    {
        return INCLUDE_FUTURE;
    }
    public String getASS_SN()
    {
        return ASS_SN;
    }
    public String getOA_TYPE()
    {
        return OA_TYPE;
    }
    public String getPROD_NAME()
    {
        return PROD_NAME;
    }
    public String getBAN()
    {
        return BAN;
    }
    public String getEXT_ORD_REF_NUM()
    {
        return EXT_ORD_REF_NUM;
    }
    public String getEXT_ORD_ACT_REF_NUM()
    {
        return EXT_ORD_ACT_REF_NUM;
    }
    public Timestamp getCRE_DATE_FROM()
    {
        return CRE_DATE_FROM;
    }
    public Timestamp getCRE_DATE_TO()
    {
        return CRE_DATE_TO;
    }
    public Timestamp getRECEP_DATE_FROM()
    {
        return RECEP_DATE_FROM;
    }
    public Timestamp getRECEP_DATE_TO()
    {
        return RECEP_DATE_TO;
    }
    public String getINSTALL_ADDR_DESC()
    {
        return INSTALL_ADDR_DESC;
    }
    public String getCUST_ORDER_REF()
    {
        return CUST_ORDER_REF;
    }
    public String getORDER_MODE()
    {
        return ORDER_MODE;
    }
    public String getPAYCHANNEL_DESC()
    {
        return PAYCHANNEL_DESC;
    }
    public String getSALES_CHANNEL()
    {
        return SALES_CHANNEL;
    }

    /**
     * Setters store the value as given, null included, which setParameter later binds as SQL NULL;
     * they leave the load time unchanged.
     */
    public void setFILTER_ID(String val)
    {
        FILTER_ID = val;
    }
    public void setFILTER_NAME(String val)
    {
        FILTER_NAME = val;
    }
    public void setFILTER_DESCRIPTION(String val)
    {
        FILTER_DESCRIPTION = val;
    }
    public void setORDER_REF_NUMBER(String val)
    {
        ORDER_REF_NUMBER = val;
    }
    public void setOA_REF_NUMBER(String val)
    {
        OA_REF_NUMBER = val;
    }
    public void setSERVICE_TYPE(String val)
    {
        SERVICE_TYPE = val;
    }
    public void setSERVICE_ID(String val)
    {
        SERVICE_ID = val;
    }
    public void setPROJECT_NAME(String val)
    {
        PROJECT_NAME = val;
    }
    public void setINSTAL_ADDRESS_ID(String val)
    {
        INSTAL_ADDRESS_ID = val;
    }
    public void setSERV_REQ_DATE_FROM(Timestamp val)
    {
        SERV_REQ_DATE_FROM = val;
    }
    public void setSERV_REQ_DATE_TO(Timestamp val)
    {
        SERV_REQ_DATE_TO = val;
    }
    public void setOA_STATUS(String val)
    {
        OA_STATUS = val;
    }
    public void setINCLUDE_COMPLETED(String val)
    {
        INCLUDE_COMPLETED = val;
    }
    public void setINCLUDE_FUTURE(String val)
    {
        INCLUDE_FUTURE = val;
    }
    public void setASS_SN(String val)
    {
        ASS_SN = val;
    }
    public void setOA_TYPE(String val)
    {
        OA_TYPE = val;
    }
    public void setPROD_NAME(String val)
    {
        PROD_NAME = val;
    }
    public void setBAN(String val)
    {
        BAN = val;
    }
    public void setEXT_ORD_REF_NUM(String val)
    {
        EXT_ORD_REF_NUM = val;
    }
    public void setEXT_ORD_ACT_REF_NUM(String val)
    {
        EXT_ORD_ACT_REF_NUM = val;
    }
    public void setCRE_DATE_FROM(Timestamp val)
    {
        CRE_DATE_FROM = val;
    }
    public void setCRE_DATE_TO(Timestamp val)
    {
        CRE_DATE_TO = val;
    }
    public void setRECEP_DATE_FROM(Timestamp val)
    {
        RECEP_DATE_FROM = val;
    }
    public void setRECEP_DATE_TO(Timestamp val)
    {
        RECEP_DATE_TO = val;
    }
    public void setINSTALL_ADDR_DESC(String val)
    {
        INSTALL_ADDR_DESC = val;
    }
    public void setCUST_ORDER_REF(String val)
    {
        CUST_ORDER_REF = val;
    }
    public void setORDER_MODE(String val)
    {
        ORDER_MODE = val;
    }
    public void setPAYCHANNEL_DESC(String val)
    {
        PAYCHANNEL_DESC = val;
    }
    public void setSALES_CHANNEL(String val)
    {
        SALES_CHANNEL = val;
    }

    /**
     * The aliases TF and FL declared in this comma-separated list are the prefixes used throughout
     * _cols, so any column added there must carry one of them.
     */
    public String getTableName() {
        return "TBTREE_VIEW_FILTER TF,TBFILTER FL";       // Returns the table(s) this class operates upon.
    }

    /**
     * Resolves the attribute through checkRank and returns its qualified column; an attribute
     * named FILTER_NAME maps to position 1 and yields FL.FILTER_NAME. An out-of-range rank throws
     * from checkRank before the array is read.
     */
    public String getColumnName(Attribute atr) {
        int rank  = checkRank(atr) ;
        return   _cols[rank] ;
    }

    public int getDependencyOrder() { return 0 ; }    // Returns the loading order (for dependent relations).

    /**
     * Copies the column at JDBC position index of the current row into the field chosen by the
     * attribute's mapped position. The caller must have positioned rs on a row, and index must
     * refer to the column getColumnName gave for the same attribute, because nothing here checks
     * that they match.
     */
    public void setAttribute (ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank  = checkRank(atr);
        // Cases 0 to 28 follow the order of _atrs; checkRank only returns values read from _ranks,
        // which all lie in that range.
        switch(rank)
        {
            // Case numbers equal positions in _atrs; case 0 is FILTER_ID, read from FL.FILTER_ID.
            case 0:
                FILTER_ID = rs.getString(index);
                // wasNull reports on the most recently read column, so it must come straight after
                // the getter; when it is true the field is set to null explicitly.
                if (rs.wasNull())
                    FILTER_ID  = null;
                    // Despite its indentation this break sits outside the if and runs on every
                    // path, so no case falls through into the next.
                    break;

            case 1:
                FILTER_NAME = rs.getString(index);
                if (rs.wasNull())
                    FILTER_NAME  = null;
                    break;

            case 2:
                FILTER_DESCRIPTION = rs.getString(index);
                if (rs.wasNull())
                    FILTER_DESCRIPTION  = null;
                    break;

            case 3:
                ORDER_REF_NUMBER = rs.getString(index);
                if (rs.wasNull())
                    ORDER_REF_NUMBER  = null;
                    break;

            case 4:
                OA_REF_NUMBER = rs.getString(index);
                if (rs.wasNull())
                    OA_REF_NUMBER  = null;
                    break;

            case 5:
                SERVICE_TYPE = rs.getString(index);
                if (rs.wasNull())
                    SERVICE_TYPE  = null;
                    break;

            case 6:
                SERVICE_ID = rs.getString(index);
                if (rs.wasNull())
                    SERVICE_ID  = null;
                    break;

            case 7:
                PROJECT_NAME = rs.getString(index);
                if (rs.wasNull())
                    PROJECT_NAME  = null;
                    break;

            case 8:
                INSTAL_ADDRESS_ID = rs.getString(index);
                if (rs.wasNull())
                    INSTAL_ADDRESS_ID  = null;
                    break;

            case 9:
                // Timestamp columns are read with getTimestamp, and a Timestamp field cannot take
                // the result of getString, so a field's type and its getter must change together.
                SERV_REQ_DATE_FROM = rs.getTimestamp(index);
                if (rs.wasNull())
                    SERV_REQ_DATE_FROM  = null;
                    break;

            case 10:
                SERV_REQ_DATE_TO = rs.getTimestamp(index);
                if (rs.wasNull())
                    SERV_REQ_DATE_TO  = null;
                    break;

            case 11:
                OA_STATUS = rs.getString(index);
                if (rs.wasNull())
                    OA_STATUS  = null;
                    break;

            case 12:
                INCLUDE_COMPLETED = rs.getString(index);
                if (rs.wasNull())
                    INCLUDE_COMPLETED  = null;
                    break;

            case 13:
                INCLUDE_FUTURE = rs.getString(index);
                if (rs.wasNull())
                    INCLUDE_FUTURE  = null;
                    break;

            case 14:
                ASS_SN = rs.getString(index);
                if (rs.wasNull())
                    ASS_SN  = null;
                    break;

            case 15:
                OA_TYPE = rs.getString(index);
                if (rs.wasNull())
                    OA_TYPE  = null;
                    break;

            case 16:
                PROD_NAME = rs.getString(index);
                if (rs.wasNull())
                    PROD_NAME  = null;
                    break;

            case 17:
                BAN = rs.getString(index);
                if (rs.wasNull())
                    BAN  = null;
                    break;

            case 18:
                EXT_ORD_REF_NUM = rs.getString(index);
                if (rs.wasNull())
                    EXT_ORD_REF_NUM  = null;
                    break;

            case 19:
                EXT_ORD_ACT_REF_NUM = rs.getString(index);
                if (rs.wasNull())
                    EXT_ORD_ACT_REF_NUM  = null;
                    break;

            case 20:
                CRE_DATE_FROM = rs.getTimestamp(index);
                if (rs.wasNull())
                    CRE_DATE_FROM  = null;
                    break;

            case 21:
                CRE_DATE_TO = rs.getTimestamp(index);
                if (rs.wasNull())
                    CRE_DATE_TO  = null;
                    break;

            case 22:
                RECEP_DATE_FROM = rs.getTimestamp(index);
                if (rs.wasNull())
                    RECEP_DATE_FROM  = null;
                    break;

            case 23:
                RECEP_DATE_TO = rs.getTimestamp(index);
                if (rs.wasNull())
                    RECEP_DATE_TO  = null;
                    break;

            case 24:
                INSTALL_ADDR_DESC = rs.getString(index);
                if (rs.wasNull())
                    INSTALL_ADDR_DESC  = null;
                    break;

            case 25:
                CUST_ORDER_REF = rs.getString(index);
                if (rs.wasNull())
                    CUST_ORDER_REF  = null;
                    break;

            case 26:
                ORDER_MODE = rs.getString(index);
                if (rs.wasNull())
                    ORDER_MODE  = null;
                    break;

            case 27:
                PAYCHANNEL_DESC = rs.getString(index);
                if (rs.wasNull())
                    PAYCHANNEL_DESC  = null;
                    break;

            case 28:
                SALES_CHANNEL = rs.getString(index);
                if (rs.wasNull())
                    SALES_CHANNEL  = null;
                    break;

            default:
                break;
        }
    }

    /**
     * Binds the field for the attribute to parameter position index. A null field is bound with
     * setNull, which takes an SQL type code: VARCHAR for string fields and TIMESTAMP for the date
     * bounds. For example, with CRE_DATE_FROM null, case 20 calls setNull(index, Types.TIMESTAMP).
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank  = checkRank(atr);

        switch(rank)
        {
            // Case 0 binds FILTER_ID; like every string field it is sent with setString when
            // present.
            case 0:
                if (FILTER_ID == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,FILTER_ID);
            	break;

            case 1:
                if (FILTER_NAME == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,FILTER_NAME);
            	break;

            case 2:
                if (FILTER_DESCRIPTION == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,FILTER_DESCRIPTION);
            	break;

            case 3:
                if (ORDER_REF_NUMBER == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,ORDER_REF_NUMBER);
            	break;

            case 4:
                if (OA_REF_NUMBER == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,OA_REF_NUMBER);
            	break;

            case 5:
                if (SERVICE_TYPE == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,SERVICE_TYPE);
            	break;

            case 6:
                if (SERVICE_ID == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,SERVICE_ID);
            	break;

            case 7:
                if (PROJECT_NAME == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,PROJECT_NAME);
            	break;

            case 8:
                if (INSTAL_ADDRESS_ID == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,INSTAL_ADDRESS_ID);
            	break;

            case 9:
                // Date bounds go through setTimestamp, so the full Timestamp value, time of day
                // included, is sent as the parameter.
                if (SERV_REQ_DATE_FROM == null)
                    pstmt.setNull(index,java.sql.Types.TIMESTAMP);
                else
                    pstmt.setTimestamp(index,SERV_REQ_DATE_FROM);
            	break;

            case 10:
                if (SERV_REQ_DATE_TO == null)
                    pstmt.setNull(index,java.sql.Types.TIMESTAMP);
                else
                    pstmt.setTimestamp(index,SERV_REQ_DATE_TO);
            	break;

            case 11:
                if (OA_STATUS == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,OA_STATUS);
            	break;

            case 12:
                if (INCLUDE_COMPLETED == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,INCLUDE_COMPLETED);
            	break;

            case 13:
                if (INCLUDE_FUTURE == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,INCLUDE_FUTURE);
            	break;

            case 14:
                if (ASS_SN == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,ASS_SN);
            	break;

            case 15:
                if (OA_TYPE == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,OA_TYPE);
            	break;

            case 16:
                if (PROD_NAME == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,PROD_NAME);
            	break;

            case 17:
                if (BAN == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,BAN);
            	break;

            case 18:
                if (EXT_ORD_REF_NUM == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,EXT_ORD_REF_NUM);
            	break;

            case 19:
                if (EXT_ORD_ACT_REF_NUM == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,EXT_ORD_ACT_REF_NUM);
            	break;

            case 20:
                if (CRE_DATE_FROM == null)
                    pstmt.setNull(index,java.sql.Types.TIMESTAMP);
                else
                    pstmt.setTimestamp(index,CRE_DATE_FROM);
            	break;

            case 21:
                if (CRE_DATE_TO == null)
                    pstmt.setNull(index,java.sql.Types.TIMESTAMP);
                else
                    pstmt.setTimestamp(index,CRE_DATE_TO);
            	break;

            case 22:
                if (RECEP_DATE_FROM == null)
                    pstmt.setNull(index,java.sql.Types.TIMESTAMP);
                else
                    pstmt.setTimestamp(index,RECEP_DATE_FROM);
            	break;

            case 23:
                if (RECEP_DATE_TO == null)
                    pstmt.setNull(index,java.sql.Types.TIMESTAMP);
                else
                    pstmt.setTimestamp(index,RECEP_DATE_TO);
            	break;

            case 24:
                if (INSTALL_ADDR_DESC == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,INSTALL_ADDR_DESC);
            	break;

            case 25:
                if (CUST_ORDER_REF == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,CUST_ORDER_REF);
            	break;

            case 26:
                if (ORDER_MODE == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,ORDER_MODE);
            	break;

            case 27:
                if (PAYCHANNEL_DESC == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,PAYCHANNEL_DESC);
            	break;

            case 28:
                if (SALES_CHANNEL == null)
                    pstmt.setNull(index,java.sql.Types.VARCHAR);
                else
                    pstmt.setString(index,SALES_CHANNEL);
            	break;

            default:
                break;

        }
    }

    /**
     * Answers from the in-memory field, not from the database: true after a NULL column was read,
     * after a setter was given null, or before any value was loaded. There is no default case, so
     * a position outside 0 to 28 would leave the answer false; checkRank returns only positions in
     * that range.
     */
    public boolean isNull(Attribute atr) {
        int rank  = checkRank(atr);
        boolean isNull = false ;
        switch(rank)
        {
            case 0:
                isNull = (FILTER_ID == null);
            break;

            case 1:
                isNull = (FILTER_NAME == null);
            break;

            case 2:
                isNull = (FILTER_DESCRIPTION == null);
            break;

            case 3:
                isNull = (ORDER_REF_NUMBER == null);
            break;

            case 4:
                isNull = (OA_REF_NUMBER == null);
            break;

            case 5:
                isNull = (SERVICE_TYPE == null);
            break;

            case 6:
                isNull = (SERVICE_ID == null);
            break;

            case 7:
                isNull = (PROJECT_NAME == null);
            break;

            case 8:
                isNull = (INSTAL_ADDRESS_ID == null);
            break;

            case 9:
                isNull = (SERV_REQ_DATE_FROM == null);
            break;

            case 10:
                isNull = (SERV_REQ_DATE_TO == null);
            break;

            case 11:
                isNull = (OA_STATUS == null);
            break;

            case 12:
                isNull = (INCLUDE_COMPLETED == null);
            break;

            case 13:
                isNull = (INCLUDE_FUTURE == null);
            break;

            case 14:
                isNull = (ASS_SN == null);
            break;

            case 15:
                isNull = (OA_TYPE == null);
            break;

            case 16:
                isNull = (PROD_NAME == null);
            break;

            case 17:
                isNull = (BAN == null);
            break;

            case 18:
                isNull = (EXT_ORD_REF_NUM == null);
            break;

            case 19:
                isNull = (EXT_ORD_ACT_REF_NUM == null);
            break;

            case 20:
                isNull = (CRE_DATE_FROM == null);
            break;

            case 21:
                isNull = (CRE_DATE_TO == null);
            break;

            case 22:
                isNull = (RECEP_DATE_FROM == null);
            break;

            case 23:
                isNull = (RECEP_DATE_TO == null);
            break;

            case 24:
                isNull = (INSTALL_ADDR_DESC == null);
            break;

            case 25:
                isNull = (CUST_ORDER_REF == null);
            break;

            case 26:
                isNull = (ORDER_MODE == null);
            break;

            case 27:
                isNull = (PAYCHANNEL_DESC == null);
            break;

            case 28:
                isNull = (SALES_CHANNEL == null);
            break;

        }
        return isNull ;
    }

    // Maps each reflected attribute rank to its position in _atrs/_cols.
    static
    {
        // Reflection yields each attribute with a rank. _ranks is sized by the count and indexed
        // by rank, so the ranks must lie in 0 to count-1, or the store below throws
        // ArrayIndexOutOfBoundsException during class initialization.
        Attribute[] atrs = Attribute.getAttributes(OQS_TREE_VIEW_FILTER_INTERMEDIATE.class);
        _ranks  = new int[atrs.length];
        for (int i =0 ; i<atrs.length; i++)
        {
            int origRank = atrs[i].getRank();
            // The slot is preset to -1 so that a name absent from _atrs can be detected once the
            // search ends.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            // Linear, exact and case-sensitive match over the 29 names, run once per attribute at
            // class load; for a reflected BAN the loop stops at j = 17.
            for (int j=0; j<_atrs.length; j++)
            {
                if (atrName.equals(_atrs[j]))
                {
                    _ranks[origRank]=j;
                    break;
                }
            }
            // An unmatched name aborts class initialization with message 54, naming the declaring
            // class and the attribute. Since this unchecked exception is thrown from a static
            // initializer, it surfaces as ExceptionInInitializerError and the class cannot be used
            // at all.
            if(_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }
    /**
     * Converts an attribute's reflected rank into its position in _atrs and _cols. The returned
     * value is read from _ranks, so it always lies in 0 to 28 and picks a real case in each
     * switch.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank() ;
        // This bounds test guards the array read below. _ranks.length is the number of reflected
        // attributes, not the 29 names in _atrs; a failure throws EpiIllegalArgumentException with
        // message 42 and the attribute name.
        if (rank < 0 || rank >= _ranks.length) {
            String msg  = Msg.def.get(42, atr.getName()) ;
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank] ;
    }

    /**
     * Zero means the load time has not been set yet; only setLoadTime changes it, and only upward.
     */
    private long _loadTime = 0;

    /**
     * Fails with message 42 naming getLoadTime() while the value is zero or less, so callers must
     * first store a positive time through setLoadTime.
     */
    public long getLoadTime() {
        if (_loadTime > 0) return _loadTime;
        else {
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    /**
     * Accepts only a strictly larger value and reports whether it was stored. Starting from 0,
     * setLoadTime(100) returns true; a later setLoadTime(100) or setLoadTime(90) returns false and
     * keeps 100. A first call of setLoadTime(0) returns false, so getLoadTime still throws.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        } else
            return false;
    }
}
