/*
 * Holds one row of the TBPROVISIONING table as one private field per column, 34 in all, and moves
 * values between those fields and JDBC objects. The static initializer builds _ranks, which turns
 * an Attribute's rank into a position in _cols. checkRank does that lookup, and setAttribute,
 * setParameter, isNull and getColumnName all switch or index on the position it returns.
 * setAttribute copies a ResultSet column into the matching field, and setParameter binds a field
 * into a PreparedStatement, using a typed NULL when the field is null. A separate load timestamp
 * can only move forward, and it must be set to a positive value before it can be read.
 */
package mellano.oms.oem.db;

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
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/** Table TBPROVISIONING */
@SuppressWarnings("all")
public class TBPROVISIONING
    extends OmsAbstractIntermediate
    implements JdbcIntermediate
{
    /**
     * Maps an Attribute rank, used as the array index, to that column's position in _cols; it is
     * filled once by the static initializer and read only through checkRank.
     */
    private static final int[] _ranks;
    /**
     * Column names whose positions 0 to 33 are the case labels of setAttribute, setParameter and
     * isNull and the indexes used by getColumnName; inserting, removing or reordering an entry
     * shifts every later position, so those switches must be renumbered to match.
     */
    private static final String[] _cols = {
        "ACTIVE_SN"
        ,"ALAP_IND"
        ,"ALAP_RELATED_OA_REF"
        ,"AMEND_IND"
        ,"APM_MODIFIER_ID"
        ,"APPOINTMENT_DATE_TIME"
        ,"ASAP_IND"
        ,"BILLING_END_DATE"
        ,"BILLING_START_DATE"
        ,"CLOSE_WOUT_AUT_IND"
        ,"CONNECTION_ID"
        ,"CTCV_CONV_ID"
        ,"CTDB_CRE_DATETIME"
        ,"CTDB_LAST_UPDATOR"
        ,"CTDB_UPD_DATETIME"
        ,"DELIVERY_STATUS"
        ,"FULL_PARTIAL_IND"
        ,"INFRA_CONFLICT_DES"
        ,"INFRA_CONFLICT_FRE"
        ,"LAST_OSS_INTERFACES_INFO"
        ,"LOA"
        ,"NPR_ID"
        ,"NP_COMPLEXITY"
        ,"ORDER_ACTION_ID"
        ,"PORTING_IND"
        ,"PRE_CABLED_SITE"
        ,"PROVISIONING_DATE"
        ,"PROV_ID"
        ,"SERVICE_ID"
        ,"SEVERAL_APPOINTMENTS"
        ,"TSI_EST_COST"
        ,"TSI_EST_TARGET_DATE"
        ,"TSI_GROUP_EST_COST"
        ,"TSI_STATUS"
    };

    /**
     * Time of the last load; 0 means not yet set, since getLoadTime accepts only values above 0
     * and setLoadTime only ever raises it.
     */
    private long _loadTime = 0L;

    static {
        // Runs once when the class is initialized; _ranks gets one slot per attribute, so every
        // attribute's rank must be below atrs.length or the store below throws
        // ArrayIndexOutOfBoundsException.
        Attribute[] atrs = Attribute.getAttributes(TBPROVISIONING.class);
        _ranks = new int[atrs.length];
        // The List view supplies indexOf, a linear search using String.equals, so attribute names
        // must match column names exactly, including case.
        List cols = Arrays.asList(_cols);
        for (int i =0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // Records the column position under the attribute's rank; for example an attribute
            // named LOA with rank 3 sets _ranks[3] to 20, its position in _cols.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // An attribute with no matching column fails class initialization: an unchecked
            // exception thrown from a static initializer reaches the first user of the class as
            // ExceptionInInitializerError, and later uses of the class fail with
            // NoClassDefFoundError.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54,
                    atrs[i].getDeclaringClass().getName(),
                    atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Column values; null stands for SQL NULL in both directions, because setAttribute stores null
     * for a NULL column and setParameter binds a typed NULL for a null field.
     */
    private String ACTIVE_SN;
    private String ALAP_IND;
    private String ALAP_RELATED_OA_REF;
    private String AMEND_IND;
    private String APM_MODIFIER_ID;
    private Timestamp APPOINTMENT_DATE_TIME;
    private String ASAP_IND;
    private Timestamp BILLING_END_DATE;
    private Timestamp BILLING_START_DATE;
    private String CLOSE_WOUT_AUT_IND;
    private String CONNECTION_ID;
    private String CTCV_CONV_ID;
    private Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private Timestamp CTDB_UPD_DATETIME;
    private String DELIVERY_STATUS;
    private String FULL_PARTIAL_IND;
    private String INFRA_CONFLICT_DES;
    private String INFRA_CONFLICT_FRE;
    private String LAST_OSS_INTERFACES_INFO;
    private String LOA;
    private String NPR_ID;
    private String NP_COMPLEXITY;
    private String ORDER_ACTION_ID;
    private String PORTING_IND;
    private String PRE_CABLED_SITE;
    private Timestamp PROVISIONING_DATE;
    private String PROV_ID;
    private String SERVICE_ID;
    private String SEVERAL_APPOINTMENTS;
    /**
     * Float is boxed so that null can mark a NULL column, distinct from a stored 0.0.
     */
    private Float TSI_EST_COST;
    private Timestamp TSI_EST_TARGET_DATE;
    private Float TSI_GROUP_EST_COST;
    private String TSI_STATUS;

    /**
     * @epi.column column="ACTIVE_SN"
     */
    public String getACTIVE_SN()
    {
            return ACTIVE_SN;
    }

    /**
     * @epi.column column="ALAP_IND"
     */
    public String getALAP_IND()
    {
        return ALAP_IND;
    }

    /**
     * @epi.column column="ALAP_RELATED_OA_REF"
     */
    public String getALAP_RELATED_OA_REF()
    {
        return ALAP_RELATED_OA_REF;
    }

    /**
     * @epi.column column="AMEND_IND"
     */
    public String getAMEND_IND()
    {
        return AMEND_IND;
    }

    /**
     * @epi.column column="APM_MODIFIER_ID"
     */
    public String getAPM_MODIFIER_ID()
    {
        return APM_MODIFIER_ID;
    }

    /**
     * @epi.column column="APPOINTMENT_DATE_TIME"
     */
    public Timestamp getAPPOINTMENT_DATE_TIME()
    {
        // Returns the stored Timestamp object itself; Timestamp is mutable, so changing the
        // returned value also changes this row's field.
        return APPOINTMENT_DATE_TIME;
    }

    /**
     * @epi.column column="ASAP_IND"
     */
    public String getASAP_IND()
    {
        return ASAP_IND;
    }

    /**
     * @epi.column column="BILLING_END_DATE"
     */
    public Timestamp getBILLING_END_DATE()
    {
        return BILLING_END_DATE;
    }

    /**
     * @epi.column column="BILLING_START_DATE"
     */
    public Timestamp getBILLING_START_DATE()
    {
        return BILLING_START_DATE;
    }

    /**
     * @epi.column column="CLOSE_WOUT_AUT_IND"
     */
    public String getCLOSE_WOUT_AUT_IND()
    {
        return CLOSE_WOUT_AUT_IND;
    }

    /**
     * @epi.column column="CONNECTION_ID"
     */
    public String getCONNECTION_ID()
    {
        return CONNECTION_ID;
    }

    /**
     * @epi.column column="CTCV_CONV_ID"
     */
    public String getCTCV_CONV_ID()
    {
        return CTCV_CONV_ID;
    }

    /**
     * @epi.column column="CTDB_CRE_DATETIME"
     */
    public Timestamp getCTDB_CRE_DATETIME()
    {
        return CTDB_CRE_DATETIME;
    }

    /**
     * @epi.column column="CTDB_LAST_UPDATOR"
     */
    public String getCTDB_LAST_UPDATOR()
    {
        return CTDB_LAST_UPDATOR;
    }

    /**
     * @epi.column column="CTDB_UPD_DATETIME"
     */
    public Timestamp getCTDB_UPD_DATETIME()
    {
        return CTDB_UPD_DATETIME;
    }

    /**
     * @epi.column column="DELIVERY_STATUS"
     */
    public String getDELIVERY_STATUS()
    {
        return DELIVERY_STATUS;
    }

    /**
     * @epi.column column="FULL_PARTIAL_IND"
     */
    public String getFULL_PARTIAL_IND()
    {
        return FULL_PARTIAL_IND;
    }

    /**
     * @epi.column column="INFRA_CONFLICT_DES"
     */
    public String getINFRA_CONFLICT_DES()
    {
        return INFRA_CONFLICT_DES;
    }

    /**
     * @epi.column column="INFRA_CONFLICT_FRE"
     */
    public String getINFRA_CONFLICT_FRE()
    {
        return INFRA_CONFLICT_FRE;
    }

    /**
     * @epi.column column="LAST_OSS_INTERFACES_INFO"
     */
    public String getLAST_OSS_INTERFACES_INFO()
    {
        return LAST_OSS_INTERFACES_INFO;
    }

    /**
     * @epi.column column="LOA"
     */
    public String getLOA()
    {
        return LOA;
    }

    /**
     * @epi.column column="NPR_ID"
     */
    public String getNPR_ID()
    {
        return NPR_ID;
    }

    /**
     * @epi.column column="NP_COMPLEXITY"
     */
    public String getNP_COMPLEXITY()
    {
        return NP_COMPLEXITY;
    }

    /**
     * @epi.column column="ORDER_ACTION_ID"
     */
    public String getORDER_ACTION_ID()
    {
        return ORDER_ACTION_ID;
    }

    /**
     * @epi.column column="PORTING_IND"
     */
    public String getPORTING_IND()
    {
        return PORTING_IND;
    }

    /**
     * @epi.column column="PRE_CABLED_SITE"
     */
    public String getPRE_CABLED_SITE()
    {
        return PRE_CABLED_SITE;
    }

    /**
     * @epi.column column="PROVISIONING_DATE"
     */
    public Timestamp getPROVISIONING_DATE()
    {
        return PROVISIONING_DATE;
    }

    /**
     * @epi.column column="PROV_ID"
     */
    public String getPROV_ID()
    {
        return PROV_ID;
    }

    /**
     * @epi.column column="SERVICE_ID"
     */
    public String getSERVICE_ID()
    {
        return SERVICE_ID;
    }

    /**
     * @epi.column column="SEVERAL_APPOINTMENTS"
     */
    public String getSEVERAL_APPOINTMENTS()
    {
        return SEVERAL_APPOINTMENTS;
    }

    /**
     * @epi.column column="TSI_EST_COST"
     */
    public Float getTSI_EST_COST()
    {
        // Returns null when the column was NULL, so unboxing the result without a check throws
        // NullPointerException.
        return TSI_EST_COST;
    }

    /**
     * @epi.column column="TSI_EST_TARGET_DATE"
     */
    public Timestamp getTSI_EST_TARGET_DATE()
    {
        return TSI_EST_TARGET_DATE;
    }

    /**
     * @epi.column column="TSI_GROUP_EST_COST"
     */
    public Float getTSI_GROUP_EST_COST()
    {
        return TSI_GROUP_EST_COST;
    }

    /**
     * @epi.column column="TSI_STATUS"
     */
    public String getTSI_STATUS()
    {
        return TSI_STATUS;
    }

    /**
     * @epi.column column="ACTIVE_SN"
     */
    public void setACTIVE_SN(String val)
    {
        ACTIVE_SN = val;
    }

    /**
     * @epi.column column="ALAP_IND"
     */
    public void setALAP_IND(String val)
    {
        ALAP_IND = val;
    }

    /**
     * @epi.column column="ALAP_RELATED_OA_REF"
     */
    public void setALAP_RELATED_OA_REF(String val)
    {
        ALAP_RELATED_OA_REF = val;
    }

    /**
     * @epi.column column="AMEND_IND"
     */
    public void setAMEND_IND(String val)
    {
        AMEND_IND = val;
    }

    /**
     * @epi.column column="APM_MODIFIER_ID"
     */
    public void setAPM_MODIFIER_ID(String val)
    {
        APM_MODIFIER_ID = val;
    }

    /**
     * @epi.column column="APPOINTMENT_DATE_TIME"
     */
    public void setAPPOINTMENT_DATE_TIME(Timestamp val)
    {
        // Stores the reference as given, without copying, so later changes to val show through
        // this object.
        APPOINTMENT_DATE_TIME = val;
    }

    /**
     * @epi.column column="ASAP_IND"
     */
    public void setASAP_IND(String val)
    {
        ASAP_IND = val;
    }

    /**
     * @epi.column column="BILLING_END_DATE"
     */
    public void setBILLING_END_DATE(Timestamp val)
    {
        BILLING_END_DATE = val;
    }

    /**
     * @epi.column column="BILLING_START_DATE"
     */
    public void setBILLING_START_DATE(Timestamp val)
    {
        BILLING_START_DATE = val;
    }

    /**
     * @epi.column column="CLOSE_WOUT_AUT_IND"
     */
    public void setCLOSE_WOUT_AUT_IND(String val)
    {
        CLOSE_WOUT_AUT_IND = val;
    }

    /**
     * @epi.column column="CONNECTION_ID"
     */
    public void setCONNECTION_ID(String val)
    {
        CONNECTION_ID = val;
    }

    /**
     * @epi.column column="CTCV_CONV_ID"
     */
    public void setCTCV_CONV_ID(String val)
    {
        CTCV_CONV_ID = val;
    }

    /**
     * @epi.column column="CTDB_CRE_DATETIME"
     */
    public void setCTDB_CRE_DATETIME(Timestamp val)
    {
        CTDB_CRE_DATETIME = val;
    }

    /**
     * @epi.column column="CTDB_LAST_UPDATOR"
     */
    public void setCTDB_LAST_UPDATOR(String val)
    {
        CTDB_LAST_UPDATOR = val;
    }

    /**
     * @epi.column column="CTDB_UPD_DATETIME"
     */
    public void setCTDB_UPD_DATETIME(Timestamp val)
    {
        CTDB_UPD_DATETIME = val;
    }

    /**
     * @epi.column column="DELIVERY_STATUS"
     */
    public void setDELIVERY_STATUS(String val)
    {
        DELIVERY_STATUS = val;
    }

    /**
     * @epi.column column="FULL_PARTIAL_IND"
     */
    public void setFULL_PARTIAL_IND(String val)
    {
        FULL_PARTIAL_IND = val;
    }

    /**
     * @epi.column column="INFRA_CONFLICT_DES"
     */
    public void setINFRA_CONFLICT_DES(String val)
    {
        INFRA_CONFLICT_DES = val;
    }

    /**
     * @epi.column column="INFRA_CONFLICT_FRE"
     */
    public void setINFRA_CONFLICT_FRE(String val)
    {
        INFRA_CONFLICT_FRE = val;
    }

    /**
     * @epi.column column="LAST_OSS_INTERFACES_INFO"
     */
    public void setLAST_OSS_INTERFACES_INFO(String val)
    {
        LAST_OSS_INTERFACES_INFO = val;
    }

    /**
     * @epi.column column="LOA"
     */
    public void setLOA(String val)
    {
        LOA = val;
    }

    /**
     * @epi.column column="NPR_ID"
     */
    public void setNPR_ID(String val)
    {
        NPR_ID = val;
    }

    /**
     * @epi.column column="NP_COMPLEXITY"
     */
    public void setNP_COMPLEXITY(String val)
    {
        NP_COMPLEXITY = val;
    }

    /**
     * @epi.column column="ORDER_ACTION_ID"
     */
    public void setORDER_ACTION_ID(String val)
    {
        ORDER_ACTION_ID = val;
    }

    /**
     * @epi.column column="PORTING_IND"
     */
    public void setPORTING_IND(String val)
    {
        PORTING_IND = val;
    }

    /**
     * @epi.column column="PRE_CABLED_SITE"
     */
    public void setPRE_CABLED_SITE(String val)
    {
        PRE_CABLED_SITE = val;
    }

    /**
     * @epi.column column="PROVISIONING_DATE"
     */
    public void setPROVISIONING_DATE(Timestamp val)
    {
        PROVISIONING_DATE = val;
    }

    /**
     * @epi.column column="PROV_ID"
     */
    public void setPROV_ID(String val)
    {
        PROV_ID = val;
    }

    /**
     * @epi.column column="SERVICE_ID"
     */
    public void setSERVICE_ID(String val)
    {
        SERVICE_ID = val;
    }

    /**
     * @epi.column column="SEVERAL_APPOINTMENTS"
     */
    public void setSEVERAL_APPOINTMENTS(String val)
    {
        SEVERAL_APPOINTMENTS = val;
    }

    /**
     * @epi.column column="TSI_EST_COST"
     */
    public void setTSI_EST_COST(Float val)
    {
        // A null val makes setParameter bind a Types.FLOAT NULL instead of a number.
        TSI_EST_COST = val;
    }

    /**
     * @epi.column column="TSI_EST_TARGET_DATE"
     */
    public void setTSI_EST_TARGET_DATE(Timestamp val)
    {
        TSI_EST_TARGET_DATE = val;
    }

    /**
     * @epi.column column="TSI_GROUP_EST_COST"
     */
    public void setTSI_GROUP_EST_COST(Float val)
    {
        TSI_GROUP_EST_COST = val;
    }

    /**
     * @epi.column column="TSI_STATUS"
     */
    public void setTSI_STATUS(String val)
    {
        TSI_STATUS = val;
    }

    /**
     * Returns the load time only after setLoadTime has stored a positive value; while it is still
     * 0, it throws EpiIllegalArgumentException with a Msg.def message naming this method.
     */
    public long getLoadTime()
    {
        if (_loadTime > 0L) {
            return _loadTime;
        }
        else {
            String msg = Msg.def.get(42, "getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }
    }

    /**
     * Advances the load time only when the new value is strictly greater, and returns whether it
     * changed; with 100 stored, setLoadTime(100) returns false and setLoadTime(150) stores 150 and
     * returns true. A value of 0 or below never replaces the initial 0, so getLoadTime keeps
     * throwing until a positive value arrives.
     */
    public boolean setLoadTime(long loadTime)
    {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * The table name is a fixed literal, independent of _cols, so renaming the table means editing
     * it here.
     */
    public String getTableName()
    {
        return "TBPROVISIONING";
    }

    /**
     * Translates the attribute through checkRank and indexes _cols with the result, so an
     * attribute mapped to position 20 yields "LOA"; an out-of-range rank throws before the lookup.
     */
    public String getColumnName(Attribute atr)
    {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    /**
     * Returns the constant 0 for every instance; nothing else in this class reads it.
     */
    public int getDependencyOrder()
    {
        return 0;
    }

    /**
     * Copies one column of the ResultSet's current row into the field chosen by the attribute;
     * index is the JDBC column index, starting at 1, and is independent of both the attribute's
     * rank and its position in _cols.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
        throws SQLException
    {
        int rank = checkRank(atr);
        // Case labels are positions in _cols as returned by checkRank, not raw attribute ranks.
        switch(rank) {
        // getString and getTimestamp already return null for SQL NULL, so the String and Timestamp
        // cases need no wasNull check.
        case  0:ACTIVE_SN = rs.getString(index);
            break;
        case  1:ALAP_IND = rs.getString(index);
            break;
        case  2:ALAP_RELATED_OA_REF = rs.getString(index);
            break;
        case  3:AMEND_IND = rs.getString(index);
            break;
        case  4:APM_MODIFIER_ID = rs.getString(index);
            break;
        case  5:APPOINTMENT_DATE_TIME = rs.getTimestamp(index);
            break;
        case  6:ASAP_IND = rs.getString(index);
            break;
        case  7:BILLING_END_DATE = rs.getTimestamp(index);
            break;
        case  8:BILLING_START_DATE = rs.getTimestamp(index);
            break;
        case  9:CLOSE_WOUT_AUT_IND = rs.getString(index);
            break;
        case 10:CONNECTION_ID = rs.getString(index);
            break;
        case 11:CTCV_CONV_ID = rs.getString(index);
            break;
        case 12:CTDB_CRE_DATETIME = rs.getTimestamp(index);
            break;
        case 13:CTDB_LAST_UPDATOR = rs.getString(index);
            break;
        case 14:CTDB_UPD_DATETIME = rs.getTimestamp(index);
            break;
        case 15:DELIVERY_STATUS = rs.getString(index);
            break;
        case 16:FULL_PARTIAL_IND = rs.getString(index);
            break;
        case 17:INFRA_CONFLICT_DES = rs.getString(index);
            break;
        case 18:INFRA_CONFLICT_FRE = rs.getString(index);
            break;
        case 19:LAST_OSS_INTERFACES_INFO = rs.getString(index);
            break;
        case 20:LOA = rs.getString(index);
            break;
        case 21:NPR_ID = rs.getString(index);
            break;
        case 22:NP_COMPLEXITY = rs.getString(index);
            break;
        case 23:ORDER_ACTION_ID = rs.getString(index);
            break;
        case 24:PORTING_IND = rs.getString(index);
            break;
        case 25:PRE_CABLED_SITE = rs.getString(index);
            break;
        case 26:PROVISIONING_DATE = rs.getTimestamp(index);
            break;
        case 27:PROV_ID = rs.getString(index);
            break;
        case 28:SERVICE_ID = rs.getString(index);
            break;
        case 29:SEVERAL_APPOINTMENTS = rs.getString(index);
            break;
        case 30:{
              // getFloat returns 0 for SQL NULL, so wasNull must be called right after it, before
              // any other read on rs, to tell NULL from a real 0.0.
              float estCost = rs.getFloat(index);
              if (rs.wasNull()) {
                TSI_EST_COST = null;
              }else {
                // A non-NULL value is boxed through the helper returned by
                // JdkCompatibilityHelperFactory.get() rather than by autoboxing.
                TSI_EST_COST = JdkCompatibilityHelperFactory.get().makeFloat(estCost);
              }
              break;
            }
        case 31:TSI_EST_TARGET_DATE = rs.getTimestamp(index);
            break;
        case 32:{
              // Same NULL handling as case 30: a SQL NULL becomes a null field rather than 0.0.
              float groupEstCost = rs.getFloat(index);
              if (rs.wasNull()) {
                TSI_GROUP_EST_COST = null;
              } else {
                TSI_GROUP_EST_COST = JdkCompatibilityHelperFactory.get().makeFloat(groupEstCost);
              }
              break;
            }
        case 33:TSI_STATUS = rs.getString(index);
            break;
        }
    }

    /**
     * Binds the attribute's field to parameter i of pstmt, where JDBC parameter indexes start at
     * 1; a null field is bound with setNull and the SQL type matching the field's Java type:
     * VARCHAR for String, TIMESTAMP for Timestamp, FLOAT for Float.
     */
    public void setParameter(PreparedStatement pstmt, int i, Attribute atr)
    throws SQLException
    {
        // When the rank is out of range, checkRank throws EpiIllegalArgumentException before
        // anything is bound, so pstmt is left untouched.
        int rank = checkRank(atr);
        switch(rank) {
        case  0:if (ACTIVE_SN == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, ACTIVE_SN);
          break;
        case  1:if (ALAP_IND == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, ALAP_IND);
          break;
        case  2:if (ALAP_RELATED_OA_REF == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, ALAP_RELATED_OA_REF);
          break;
        case  3:if (AMEND_IND == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, AMEND_IND);
          break;
        case  4:if (APM_MODIFIER_ID == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, APM_MODIFIER_ID);
          break;
        case  5:if (APPOINTMENT_DATE_TIME == null) pstmt.setNull(i, Types.TIMESTAMP); 
          else pstmt.setTimestamp(i, APPOINTMENT_DATE_TIME);
          break;
        case  6:if (ASAP_IND == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, ASAP_IND);
          break;
        case  7:if (BILLING_END_DATE == null) pstmt.setNull(i, Types.TIMESTAMP); 
          else pstmt.setTimestamp(i, BILLING_END_DATE);
          break;
        case  8:if (BILLING_START_DATE == null) pstmt.setNull(i, Types.TIMESTAMP); 
          else pstmt.setTimestamp(i, BILLING_START_DATE);
          break;
        case  9:if (CLOSE_WOUT_AUT_IND == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, CLOSE_WOUT_AUT_IND);
          break;
        case 10:if (CONNECTION_ID == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, CONNECTION_ID);
          break;
        case 11:if (CTCV_CONV_ID == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, CTCV_CONV_ID);
          break;
        case 12:if (CTDB_CRE_DATETIME == null) pstmt.setNull(i, Types.TIMESTAMP); 
          else pstmt.setTimestamp(i, CTDB_CRE_DATETIME);
          break;
        case 13:if (CTDB_LAST_UPDATOR == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, CTDB_LAST_UPDATOR);
          break;
        case 14:if (CTDB_UPD_DATETIME == null) pstmt.setNull(i, Types.TIMESTAMP); 
          else pstmt.setTimestamp(i, CTDB_UPD_DATETIME);
          break;
        case 15:if (DELIVERY_STATUS == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, DELIVERY_STATUS);
          break;
        case 16:if (FULL_PARTIAL_IND == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, FULL_PARTIAL_IND);
          break;
        case 17:if (INFRA_CONFLICT_DES == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, INFRA_CONFLICT_DES);
          break;
        case 18:if (INFRA_CONFLICT_FRE == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, INFRA_CONFLICT_FRE);
          break;
        case 19:if (LAST_OSS_INTERFACES_INFO == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, LAST_OSS_INTERFACES_INFO);
          break;
        case 20:if (LOA == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, LOA);
          break;
        case 21:if (NPR_ID == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, NPR_ID);
          break;
        case 22:if (NP_COMPLEXITY == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, NP_COMPLEXITY);
          break;
        case 23:if (ORDER_ACTION_ID == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, ORDER_ACTION_ID);
          break;
        case 24:if (PORTING_IND == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, PORTING_IND);
          break;
        case 25:if (PRE_CABLED_SITE == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, PRE_CABLED_SITE);
          break;
        case 26:if (PROVISIONING_DATE == null) pstmt.setNull(i, Types.TIMESTAMP); 
          else pstmt.setTimestamp(i, PROVISIONING_DATE);
          break;
        case 27:if (PROV_ID == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, PROV_ID);
          break;
        case 28:if (SERVICE_ID == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, SERVICE_ID);
          break;
        case 29:if (SEVERAL_APPOINTMENTS == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, SEVERAL_APPOINTMENTS);
          break;
        // The null check must come first: setFloat takes a primitive float, so passing a null
        // Float would throw NullPointerException while unboxing.
        case 30:if (TSI_EST_COST == null) pstmt.setNull(i, Types.FLOAT); 
          else pstmt.setFloat(i, TSI_EST_COST);
          break;
        case 31:if (TSI_EST_TARGET_DATE == null) pstmt.setNull(i, Types.TIMESTAMP); 
          else pstmt.setTimestamp(i, TSI_EST_TARGET_DATE);
          break;
        case 32:if (TSI_GROUP_EST_COST == null) pstmt.setNull(i, Types.FLOAT); 
          else pstmt.setFloat(i, TSI_GROUP_EST_COST);
          break;
        case 33:if (TSI_STATUS == null) pstmt.setNull(i, Types.VARCHAR); 
          else pstmt.setString(i, TSI_STATUS);
          break;
        }
    }

    /**
     * Reports whether the attribute's field holds null, using the same checkRank position as
     * setAttribute and setParameter; a newly created object reports true for every column, since
     * all fields start as null.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch(rank) {
        case 0: return (ACTIVE_SN == null ? true : false);
        case 1: return (ALAP_IND == null ? true : false);
        case 2: return (ALAP_RELATED_OA_REF == null ? true : false);
        case 3: return (AMEND_IND == null ? true : false);
        case 4: return (APM_MODIFIER_ID == null ? true : false);
        case 5: return (APPOINTMENT_DATE_TIME == null ? true : false);
        case 6: return (ASAP_IND == null ? true : false);
        case 7: return (BILLING_END_DATE == null ? true : false);
        case 8: return (BILLING_START_DATE == null ? true : false);
        case 9: return (CLOSE_WOUT_AUT_IND == null ? true : false);
        case 10: return (CONNECTION_ID == null ? true : false);
        case 11: return (CTCV_CONV_ID == null ? true : false);
        case 12: return (CTDB_CRE_DATETIME == null ? true : false);
        case 13: return (CTDB_LAST_UPDATOR == null ? true : false);
        case 14: return (CTDB_UPD_DATETIME == null ? true : false);
        case 15: return (DELIVERY_STATUS == null ? true : false);
        case 16: return (FULL_PARTIAL_IND == null ? true : false);
        case 17: return (INFRA_CONFLICT_DES == null ? true : false);
        case 18: return (INFRA_CONFLICT_FRE == null ? true : false);
        case 19: return (LAST_OSS_INTERFACES_INFO == null ? true : false);
        case 20: return (LOA == null ? true : false);
        case 21: return (NPR_ID == null ? true : false);
        case 22: return (NP_COMPLEXITY == null ? true : false);
        case 23: return (ORDER_ACTION_ID == null ? true : false);
        case 24: return (PORTING_IND == null ? true : false);
        case 25: return (PRE_CABLED_SITE == null ? true : false);
        case 26: return (PROVISIONING_DATE == null ? true : false);
        case 27: return (PROV_ID == null ? true : false);
        case 28: return (SERVICE_ID == null ? true : false);
        case 29: return (SEVERAL_APPOINTMENTS == null ? true : false);
        case 30: return (TSI_EST_COST == null ? true : false);
        case 31: return (TSI_EST_TARGET_DATE == null ? true : false);
        case 32: return (TSI_GROUP_EST_COST == null ? true : false);
        case 33: return (TSI_STATUS == null ? true : false);
        }
        // Reached only for a position outside 0 to 33, and such a position is reported as not
        // null.
        return false;
    }

    /**
     * Checks the raw rank against the length of _ranks and returns the _cols position stored
     * there; for example, rank 3 with _ranks[3] equal to 20 returns 20. A negative rank, or one at
     * or beyond _ranks.length, throws EpiIllegalArgumentException with a Msg.def message naming
     * the attribute.
     */
    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        // Both bounds are checked so that a bad rank surfaces as EpiIllegalArgumentException
        // rather than ArrayIndexOutOfBoundsException.
        if((rank >= 0) && (rank < _ranks.length)) {
            return _ranks[rank];
        } else {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
    }
}
