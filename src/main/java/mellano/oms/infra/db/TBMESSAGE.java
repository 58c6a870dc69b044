/*
 * Holds one TBMESSAGE row as thirteen fields and copies them to and from JDBC one attribute at a
 * time. When the class loads, a static block maps each Attribute rank to the position of its
 * column in _cols by name lookup. checkRank applies that mapping, and the switches in
 * setAttribute, setParameter and isNull select the field by position. REQUEST_PARAM travels as a
 * BLOB through EpiBlob and STACK_TRACE as a CLOB through EpiClob, while the other fields use plain
 * string and timestamp calls. A load time, once set above zero, only moves forward.
 */
package mellano.oms.infra.db;

import mellano.epi.datamanager.EpiBlob;
import mellano.epi.datamanager.EpiClob;
import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

public class TBMESSAGE extends OmsAbstractIntermediate implements JdbcIntermediate {


	/**
	 * Each field mirrors the column of the same name in _cols, with null standing for SQL NULL.
	 */
	private String CTCV_CONV_ID;

	private java.sql.Timestamp CTDB_CRE_DATETIME;

	private String CTDB_LAST_UPDATOR;

	private java.sql.Timestamp CTDB_UPD_DATETIME;

	private String ENTITY_TYPE;

	private String EXCEPTION;

	private String INTERFACE_NAME;

	private String MESSAGE_CODE;

	private String MESSAGE_TEXT;

	/**
	 * Binary content kept in a BLOB column and moved through EpiBlob.
	 */
	private byte[] REQUEST_PARAM;

	/**
	 * Character content kept in a CLOB column and moved through EpiClob instead of getString and
	 * setString.
	 */
	private String STACK_TRACE;

	private String STEP_INSTANCE_ID;

	/**
	 * Unlike the other timestamps, this column is last in _cols and is handled by case 12.
	 */
	private java.sql.Timestamp UPDATE_DATETIME;

    //////////////////
    //// Meta Data

    private static final int[] _ranks ;

    /**
     * Order matters: a name's index here is its case number in every switch below. For example,
     * STACK_TRACE at index 10 is case 10 in setAttribute, setParameter and isNull, so any change
     * here must be mirrored there.
     */
    private static final String[] _cols = {	"CTCV_CONV_ID",
                                            "CTDB_CRE_DATETIME",
                                            "CTDB_LAST_UPDATOR",
                                            "CTDB_UPD_DATETIME",
                                            "ENTITY_TYPE",
                                            "EXCEPTION",
                                            "INTERFACE_NAME",
                                            "MESSAGE_CODE",
                                            "MESSAGE_TEXT",
                                            "REQUEST_PARAM",
                                            "STACK_TRACE",
                                            "STEP_INSTANCE_ID",
                                            "UPDATE_DATETIME"	};

    /**
     * Reported as is by getDependencyOrder.
     */
    private static final int _dependencyOrder =  0 ; // 0

    static {
        // Runs once per class load and fills _ranks so that _ranks[attribute rank] holds the index
        // of the attribute's name in _cols.
        Attribute[] atrs = Attribute.getAttributes(TBMESSAGE.class);
        _ranks = new int[atrs.length] ;
        // Arrays.asList gives a list view over _cols, so indexOf can search by equals and return
        // the first match.
        final List cols = Arrays.asList( _cols ) ;
        for (int i = 0 ; i < atrs.length ; i++){
            final int origRank = atrs[i].getRank() ;
            // indexOf returns -1 when the name is absent. For an attribute named UPDATE_DATETIME
            // it returns 12, so that attribute's rank later selects case 12.
            _ranks[origRank] = cols.indexOf( atrs[i].getName() ) ;
            // An unmatched attribute aborts class initialisation with EpiIllegalStateException
            // naming the declaring class and attribute, so the class cannot be used with a gap in
            // the mapping.
            if ( _ranks[origRank] == -1 ){
                String msg = Msg.def.get( 54, atrs[i].getDeclaringClass().getName(), atrs[i].getName() ) ;
                throw new EpiIllegalStateException( msg ) ;
            }
        }
    }


    ///////////////////
    //// Accessors
    public String getCTCV_CONV_ID() {
        return this.CTCV_CONV_ID;
    }

    public java.sql.Timestamp getCTDB_CRE_DATETIME() {
        return this.CTDB_CRE_DATETIME;
    }

    public String getCTDB_LAST_UPDATOR() {
        return this.CTDB_LAST_UPDATOR;
    }

    public java.sql.Timestamp getCTDB_UPD_DATETIME() {
        return this.CTDB_UPD_DATETIME;
    }

    public String getENTITY_TYPE() {
        return this.ENTITY_TYPE;
    }

    public String getEXCEPTION() {
        return this.EXCEPTION;
    }

    public String getINTERFACE_NAME() {
        return this.INTERFACE_NAME;
    }

    public String getMESSAGE_CODE() {
        return this.MESSAGE_CODE;
    }

    public String getMESSAGE_TEXT() {
        return this.MESSAGE_TEXT;
    }

    public byte[] getREQUEST_PARAM() {
        return this.REQUEST_PARAM;
    }

    public String getSTACK_TRACE() {
        return this.STACK_TRACE;
    }

    public String getSTEP_INSTANCE_ID() {
        return this.STEP_INSTANCE_ID;
    }

    public java.sql.Timestamp getUPDATE_DATETIME() {
        return this.UPDATE_DATETIME;
    }




    //////////////////
    //// Mutators

    public void setCTCV_CONV_ID(String val) {
        this.CTCV_CONV_ID = val;

    }

    public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) {
        this.CTDB_CRE_DATETIME = val;
    }

    public void setCTDB_LAST_UPDATOR(String val) {
        this.CTDB_LAST_UPDATOR = val;
    }

    public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) {
        this.CTDB_UPD_DATETIME = val;
    }

    public void setENTITY_TYPE(String val) {
        this.ENTITY_TYPE = val;
    }

    public void setEXCEPTION(String val) {
        this.EXCEPTION = val;
    }

    public void setINTERFACE_NAME(String val) {
        this.INTERFACE_NAME = val;
    }

    public void setMESSAGE_CODE(String val) {
        this.MESSAGE_CODE = val;
    }

    public void setMESSAGE_TEXT(String val) {
        this.MESSAGE_TEXT = val;
    }

    public void setREQUEST_PARAM(byte[] val) {
        this.REQUEST_PARAM = val;
    }

    public void setSTACK_TRACE(String val) {
        this.STACK_TRACE = val;
    }

    public void setSTEP_INSTANCE_ID(String val) {
        this.STEP_INSTANCE_ID = val;
    }

    public void setUPDATE_DATETIME(java.sql.Timestamp val) {
        this.UPDATE_DATETIME = val;
    }



    ////////////////////
    //// JdbcIntermediate Interface

    private long _loadTime = 0;

    /**
     * Zero is the never-loaded value, so reading the load time before any positive setLoadTime
     * throws EpiIllegalArgumentException instead of returning 0.
     */
    public long getLoadTime() {
        if (_loadTime > 0) {
            return _loadTime;
        }
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * Keeps only strictly increasing values: with 200 stored, setLoadTime(300) stores 300 and
     * returns true, while 200 or 150 return false and change nothing. A zero or negative value
     * never replaces the initial 0.
     */
    public boolean setLoadTime(long loadTime) {
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() {
        return "TBMESSAGE";
    }

    /**
     * Goes through checkRank, so the name returned is the one matched to this attribute when the
     * class loaded.
     */
    public String getColumnName(Attribute atr) {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder() {
        return _dependencyOrder;
    }

    /**
     * Copies column index of the ResultSet's current row into the field for the attribute's column
     * position; the caller chooses the index, which need not equal that position.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws java.sql.SQLException {
        int rank = checkRank(atr);
        switch (rank) {
            case 0:
                // JDBC getString and getTimestamp already return null for SQL NULL, so these plain
                // reads need no wasNull check.
                this.CTCV_CONV_ID = rs.getString(index);
                break;
            case 1:
                this.CTDB_CRE_DATETIME = rs.getTimestamp(index);
                break;
            case 2:
                this.CTDB_LAST_UPDATOR = rs.getString(index);
                break;
            case 3:
                this.CTDB_UPD_DATETIME = rs.getTimestamp(index);
                break;
            case 4:
                this.ENTITY_TYPE = rs.getString(index);
                break;
            case 5:
                this.EXCEPTION = rs.getString(index);
                break;
            case 6:
                this.INTERFACE_NAME = rs.getString(index);
                break;
            case 7:
                this.MESSAGE_CODE = rs.getString(index);
                break;
            case 8:
                this.MESSAGE_TEXT = rs.getString(index);
                break;
            case 9:
                // The BLOB and CLOB reads go through helpers. wasNull, which reports on the last
                // column read from rs, is checked afterwards to turn a SQL NULL into a null field.
                this.REQUEST_PARAM = EpiBlob.getBytes(rs, index);
                if (rs.wasNull()) {
                    this.REQUEST_PARAM = null;
                }
                break;
            case 10:
                this.STACK_TRACE = EpiClob.getString(rs, index);
                if (rs.wasNull()) {
                    this.STACK_TRACE = null;
                }
                break;
            case 11:
                this.STEP_INSTANCE_ID = rs.getString(index);
                break;
            case 12:
                this.UPDATE_DATETIME = rs.getTimestamp(index);
                break;
            // A position with no case leaves the object unchanged.
            default:
                break;
        }
    }

    /**
     * Binds the field to parameter index. When the field is null, it sends a NULL typed to match
     * the column (VARCHAR, TIMESTAMP, BLOB or CLOB).
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws java.sql.SQLException {
        int rank = checkRank(atr);
        switch (rank) {
            case 0:
                if (this.CTCV_CONV_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.CTCV_CONV_ID);
                }
                break;
            case 1:
                if (this.CTDB_CRE_DATETIME == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, this.CTDB_CRE_DATETIME);
                }
                break;
            case 2:
                if (this.CTDB_LAST_UPDATOR == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.CTDB_LAST_UPDATOR);
                }
                break;
            case 3:
                if (this.CTDB_UPD_DATETIME == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, this.CTDB_UPD_DATETIME);
                }
                break;
            case 4:
                if (this.ENTITY_TYPE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.ENTITY_TYPE);
                }
                break;
            case 5:
                if (this.EXCEPTION == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.EXCEPTION);
                }
                break;
            case 6:
                if (this.INTERFACE_NAME == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.INTERFACE_NAME);
                }
                break;
            case 7:
                if (this.MESSAGE_CODE == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.MESSAGE_CODE);
                }
                break;
            case 8:
                if (this.MESSAGE_TEXT == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.MESSAGE_TEXT);
                }
                break;
            case 9:
                // A null array is bound as a BLOB-typed NULL; otherwise EpiBlob writes the bytes
                // into the parameter.
                if (this.REQUEST_PARAM == null) {
                    pstmt.setNull(index, java.sql.Types.BLOB);
                } else {
                    EpiBlob.setBlob(this.REQUEST_PARAM, pstmt, index);
                }
                break;
            case 10:
                // A null STACK_TRACE becomes a CLOB-typed NULL; any other value, including an
                // empty string, is handed to EpiClob.
                if (this.STACK_TRACE == null) {
                    pstmt.setNull(index, java.sql.Types.CLOB);
                } else {
                    EpiClob.setClob(this.STACK_TRACE, pstmt, index);
                }
                break;
            case 11:
                if (this.STEP_INSTANCE_ID == null) {
                    pstmt.setNull(index, java.sql.Types.VARCHAR);
                } else {
                    pstmt.setString(index, this.STEP_INSTANCE_ID);
                }
                break;
            case 12:
                if (this.UPDATE_DATETIME == null) {
                    pstmt.setNull(index, java.sql.Types.TIMESTAMP);
                } else {
                    pstmt.setTimestamp(index, this.UPDATE_DATETIME);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True when the attribute's field is null, so callers can detect a SQL NULL without reading
     * the value; an unknown position reports false.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank) {
            case 0:
                return this.CTCV_CONV_ID == null;
            case 1:
                return this.CTDB_CRE_DATETIME == null;
            case 2:
                return this.CTDB_LAST_UPDATOR == null;
            case 3:
                return this.CTDB_UPD_DATETIME == null;
            case 4:
                return this.ENTITY_TYPE == null;
            case 5:
                return this.EXCEPTION == null;
            case 6:
                return this.INTERFACE_NAME == null;
            case 7:
                return this.MESSAGE_CODE == null;
            case 8:
                return this.MESSAGE_TEXT == null;
            case 9:
                return this.REQUEST_PARAM == null;
            case 10:
                return this.STACK_TRACE == null;
            case 11:
                return this.STEP_INSTANCE_ID == null;
            case 12:
                return this.UPDATE_DATETIME == null;
            default:
                return false;
        }
    }

    //////////////////
    //// Implementation Methods
    private int checkRank(Attribute atr) {
        // Rejects ranks outside _ranks with EpiIllegalArgumentException, then returns the column
        // position; for the attribute named REQUEST_PARAM that position is 9.
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length) {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return _ranks[rank];
    }
}
