/*
 * Maps one row of the TBATTACHMENT table to fields and back for the JDBC data layer. The static
 * block pairs each reflected attribute's rank with a column position in _cols. setAttribute,
 * setParameter and isNull reach the matching field through that column position, which checkRank
 * supplies. A load time goes with the row and can only grow.
 */
package mellano.oms.oem.db;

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

/**
 * The persistent class for the TBATTACHMENT database table.
 *
 */
public class TBATTACHMENT extends OmsAbstractIntermediate
        implements JdbcIntermediate {

    /**
     * Indexed by attribute rank, holding a position in _cols. It is sized by the number of
     * attributes, so ranks must run from 0 to count-1 or the static block throws an array index
     * error.
     */
    private static final int[] _ranks; // attribute init rank to col index
    /**
     * A column's position here is the case number in every switch below. Reordering or adding a
     * column means updating all three switches to match.
     */
    private static final String[] _cols = {
            "APM_MODIFIER_ID", "ATTACHMENT_ID", "CTCV_CONV_ID",
            "CTDB_CRE_DATETIME", "CTDB_LAST_UPDATOR", "CTDB_UPD_DATETIME",
            "ELEMENT_ID", "ELEMENT_TYPE", "ENTITY_TYPE", "IS_DELETED",
            "NAME", "PURPOSE", "REFERENCE"
    };

    /**
     * Fixed value returned by getDependencyOrder.
     */
    private static final int _dependencyOrder = 0;

    static {
        // Every attribute name must match a column name exactly, or class initialisation fails
        // with message 54. Example: an attribute of rank 2 named "NAME" gives _ranks[2] = 10.
        Attribute[] atrs = Attribute.getAttributes(TBATTACHMENT.class);
        _ranks = new int[atrs.length];
        List cols = Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54,
                        atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }

    /**
     * Zero means no load time has been recorded; getLoadTime throws while it is zero.
     */
    private long _loadTime = 0L;

    private String      APM_MODIFIER_ID;
    private String      ATTACHMENT_ID;
    private String      CTCV_CONV_ID;
    private Timestamp   CTDB_CRE_DATETIME;
    private String      CTDB_LAST_UPDATOR;
    private Timestamp   CTDB_UPD_DATETIME;
    private String      ELEMENT_ID;
    private String      ELEMENT_TYPE;
    private String      ENTITY_TYPE;
    private String      IS_DELETED;
    private String      NAME;
    private String      PURPOSE;
    private String      REFERENCE;

    public TBATTACHMENT() {
        super();
    }

    public String getAPM_MODIFIER_ID() {
        return this.APM_MODIFIER_ID;
    }

    public String getATTACHMENT_ID() {
        return this.ATTACHMENT_ID;
    }

    public String getCTCV_CONV_ID() {
        return this.CTCV_CONV_ID;
    }

    public Timestamp getCTDB_CRE_DATETIME() {
        return this.CTDB_CRE_DATETIME;
    }

    public String getCTDB_LAST_UPDATOR() {
        return this.CTDB_LAST_UPDATOR;
    }

    public Timestamp getCTDB_UPD_DATETIME() {
        return this.CTDB_UPD_DATETIME;
    }

    public String getELEMENT_ID() {
        return this.ELEMENT_ID;
    }

    public String getELEMENT_TYPE() {
        return this.ELEMENT_TYPE;
    }

    public String getENTITY_TYPE() {
        return this.ENTITY_TYPE;
    }

    public String getIS_DELETED() {
        return this.IS_DELETED;
    }

    public String getNAME() {
        return this.NAME;
    }

    public String getPURPOSE() {
        return this.PURPOSE;
    }

    public String getREFERENCE() {
        return this.REFERENCE;
    }

    public void setAPM_MODIFIER_ID(String val) {
        this.APM_MODIFIER_ID = val;
    }

    public void setATTACHMENT_ID(String val) {
        this.ATTACHMENT_ID = val;
    }

    public void setCTCV_CONV_ID(String val) {
        this.CTCV_CONV_ID = val;
    }

    public void setCTDB_CRE_DATETIME(Timestamp val) {
        this.CTDB_CRE_DATETIME = val;
    }

    public void setCTDB_LAST_UPDATOR(String val) {
        this.CTDB_LAST_UPDATOR = val;
    }

    public void setCTDB_UPD_DATETIME(Timestamp val) {
        this.CTDB_UPD_DATETIME = val;
    }

    public void setELEMENT_ID(String val) {
        this.ELEMENT_ID = val;
    }

    public void setELEMENT_TYPE(String val) {
        this.ELEMENT_TYPE = val;
    }

    public void setENTITY_TYPE(String val) {
        this.ENTITY_TYPE = val;
    }

    public void setIS_DELETED(String val) {
        this.IS_DELETED = val;
    }

    public void setNAME(String val) {
        this.NAME = val;
    }

    public void setPURPOSE(String val) {
        this.PURPOSE = val;
    }

    public void setREFERENCE(String val) {
        this.REFERENCE = val;
    }

    /**
     * Throws with message 42 until setLoadTime has stored a positive value.
     */
    public long getLoadTime() {
        if (_loadTime > 0L) {
            return _loadTime;
        }

        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Stores the value only if it is later than the current one, and returns whether it did.
     * Example: with 100 stored, 90 returns false and 100 stays; 150 returns true. On a fresh
     * object, 0 or a negative value is refused.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName () {
        return "TBATTACHMENT";
    }

    /**
     * Converts the attribute's rank into a column position and returns that column's name.
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Writes the column value at JDBC position index into the field chosen by the attribute's
     * column position. The two date-time columns are read with getTimestamp and the rest with
     * getString, so a SQL NULL becomes a null field. An unmatched position leaves every field
     * unchanged.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            this.APM_MODIFIER_ID = rs.getString(index);
            break;
        case 1:
            this.ATTACHMENT_ID = rs.getString(index);
            break;
        case 2:
            this.CTCV_CONV_ID = rs.getString(index);
            break;
        case 3:
            this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
            break;
        case 4:
            this.CTDB_LAST_UPDATOR = rs.getString(index);
            break;
        case 5:
            this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
            break;
        case 6:
            this.ELEMENT_ID = rs.getString(index);
            break;
        case 7:
            this.ELEMENT_TYPE = rs.getString(index);
            break;
        case 8:
            this.ENTITY_TYPE = rs.getString(index);
            break;
        case 9:
            this.IS_DELETED = rs.getString(index);
            break;
        case 10:
            this.NAME = rs.getString(index);
            break;
        case 11:
            this.PURPOSE = rs.getString(index);
            break;
        case 12:
            this.REFERENCE = rs.getString(index);
            break;
        }
    }

    /**
     * Binds the chosen field to the statement parameter. A null field is bound with setNull using
     * VARCHAR or TIMESTAMP to match the column's type, and an unmatched position binds nothing.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            if (this.APM_MODIFIER_ID == null) {
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            } else {
                pstmt.setString(index, this.APM_MODIFIER_ID);
            }
            break;
        case 1:
            if (this.ATTACHMENT_ID == null) {
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            } else {
                pstmt.setString(index, this.ATTACHMENT_ID);
            }
            break;
        case 2:
            if (this.CTCV_CONV_ID == null) {
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            } else {
                pstmt.setString(index, this.CTCV_CONV_ID);
            }
            break;
        case 3:
            if (this.CTDB_CRE_DATETIME == null) {
                pstmt.setNull(index, java.sql.Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
            }
            break;
        case 4:
            if (this.CTDB_LAST_UPDATOR == null) {
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            } else {
                pstmt.setString(index, this.CTDB_LAST_UPDATOR);
            }
            break;
        case 5:
            if (this.CTDB_UPD_DATETIME == null) {
                pstmt.setNull(index, java.sql.Types.TIMESTAMP);
            } else {
                pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
            }
            break;
        case 6:
            if (this.ELEMENT_ID == null) {
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            } else {
                pstmt.setString(index, this.ELEMENT_ID);
            }
            break;
        case 7:
            if (this.ELEMENT_TYPE == null) {
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            } else {
                pstmt.setString(index, this.ELEMENT_TYPE);
            }
            break;
        case 8:
            if (this.ENTITY_TYPE == null) {
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            } else {
                pstmt.setString(index, this.ENTITY_TYPE);
            }
            break;
        case 9:
            if (this.IS_DELETED == null) {
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            } else {
                pstmt.setString(index, this.IS_DELETED);
            }
            break;
        case 10:
            if (this.NAME == null) {
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            } else {
                pstmt.setString(index, this.NAME);
            }
            break;
        case 11:
            if (this.PURPOSE == null) {
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            } else {
                pstmt.setString(index, this.PURPOSE);
            }
            break;
        case 12:
            if (this.REFERENCE == null) {
                pstmt.setNull(index, java.sql.Types.VARCHAR);
            } else {
                pstmt.setString(index, this.REFERENCE);
            }
            break;
        }
    }

    /**
     * Reports whether the field for the attribute is null; a column position outside the switch
     * gives false.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
        case 0:
            return this.APM_MODIFIER_ID == null;
        case 1:
            return this.ATTACHMENT_ID == null;
        case 2:
            return this.CTCV_CONV_ID == null;
        case 3:
            return this.CTDB_CRE_DATETIME == null;
        case 4:
            return this.CTDB_LAST_UPDATOR == null;
        case 5:
            return this.CTDB_UPD_DATETIME == null;
        case 6:
            return this.ELEMENT_ID == null;
        case 7:
            return this.ELEMENT_TYPE == null;
        case 8:
            return this.ENTITY_TYPE == null;
        case 9:
            return this.IS_DELETED == null;
        case 10:
            return this.NAME == null;
        case 11:
            return this.PURPOSE == null;
        case 12:
            return this.REFERENCE == null;
        }
        return false;
    }

    /**
     * Rejects ranks outside _ranks with message 42, and returns the column position, not the rank;
     * every field accessor above depends on this.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }

}
