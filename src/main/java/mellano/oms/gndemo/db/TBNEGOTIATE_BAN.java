/*
 * Maps one row of the TBNEGOTIATE_BAN table onto eight typed fields, so that a JDBC layer can read
 * and write the row column by column. A static block builds a table that turns each reflected
 * attribute's rank into its position in the column list. checkRank then uses that table, so
 * getColumnName, setAttribute, setParameter and isNull all reach the same field through a switch
 * on that position. A separate load time can only move forward.
 */
package mellano.oms.gndemo.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TBNEGOTIATE_BAN implements JdbcIntermediate
{
    /**
     * Indexed by an attribute's rank, each entry holds that attribute's position in _cols, which
     * is also the case number every switch below uses.
     */
    private static final int[] _ranks;
    /**
     * The order here fixes the switch case numbers, so reordering this array without reordering
     * every switch would pair columns with the wrong fields.
     */
    private static final String[] _cols={"ORDER_ACTION_ID","CTDB_CRE_DATETIME","CTDB_UPD_DATETIME","CTDB_LAST_UPDATOR","CTCV_CONV_ID","ENTITY_TYPE","BAN_ID","BAN_NAME"};
    static {
        Attribute[] atrs = Attribute.getAttributes(TBNEGOTIATE_BAN.class);
        // The table is sized by the attribute count and indexed by rank, so ranks are expected to
        // run from zero to the count minus one.
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // The entry is set to -1 first, so a name that matches no column can be detected once
            // the search ends.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j =0; j < _cols.length; j++){
                // The match is exact and case-sensitive; for example, an attribute named BAN_ID
                // with rank 3 gets _ranks[3] = 6, so every later lookup of it lands on case 6.
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // When no column has that name, class initialization fails and the class cannot be
            // used at all, rather than sending a field to the wrong column.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
            }
        }
    }
    private static final int _dependencyOrder = 0;
    /**
     * This stays zero until setLoadTime stores a larger value, and getLoadTime treats zero as
     * unset.
     */
    private long _loadTime = 0;
    private String ORDER_ACTION_ID;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private String CTCV_CONV_ID;
    private String ENTITY_TYPE;
    private String BAN_ID;
    private String BAN_NAME;
    public String getORDER_ACTION_ID() { return ORDER_ACTION_ID; }
    public java.sql.Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
    public java.sql.Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
    public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
    public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
    public String getENTITY_TYPE() { return ENTITY_TYPE; }
    public String getBAN_ID() { return BAN_ID; }
    public String getBAN_NAME() { return BAN_NAME; }
    public void setORDER_ACTION_ID(String val) { ORDER_ACTION_ID = val; }
    public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) { CTDB_CRE_DATETIME = val; }
    public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) { CTDB_UPD_DATETIME = val; }
    public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }
    public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }
    public void setENTITY_TYPE(String val) { ENTITY_TYPE = val; }
    public void setBAN_ID(String val) { BAN_ID = val; }
    public void setBAN_NAME(String val) { BAN_NAME = val; }
	/**
	 * Throws EpiIllegalArgumentException until a positive load time has been stored.
	 */
	public long getLoadTime() {
		if (_loadTime > 0) return _loadTime;
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}
	/**
	 * The time only moves forward: with 100 stored, 90 returns false and keeps 100, while 150
	 * stores 150 and returns true; from the initial zero, a value of zero or less is never
	 * accepted.
	 */
	public boolean setLoadTime(long loadTime) {
		if(_loadTime < loadTime){
			_loadTime = loadTime;
			return true;
		}
		return false;
	}
    public String getTableName() { return "TBNEGOTIATE_BAN"; }
    /**
     * The rank is translated through _ranks before indexing _cols, so the name comes from the same
     * table the switches use.
     */
    public String getColumnName(Attribute atr) { int rank = checkRank(atr); return _cols[rank]; }
    public int getDependencyOrder() { return _dependencyOrder; }
    /**
     * Reads the result-set column at index into the field that the attribute selects, leaving that
     * field null when the column held SQL NULL; a position with no case leaves every field
     * unchanged.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank){
            case 0: ORDER_ACTION_ID = rs.getString(index); if (rs.wasNull()) ORDER_ACTION_ID = null; break;
            case 1: CTDB_CRE_DATETIME = rs.getTimestamp(index); if (rs.wasNull()) CTDB_CRE_DATETIME = null; break;
            case 2: CTDB_UPD_DATETIME = rs.getTimestamp(index); if (rs.wasNull()) CTDB_UPD_DATETIME = null; break;
            case 3: CTDB_LAST_UPDATOR = rs.getString(index); if (rs.wasNull()) CTDB_LAST_UPDATOR = null; break;
            case 4: CTCV_CONV_ID = rs.getString(index); if (rs.wasNull()) CTCV_CONV_ID = null; break;
            case 5: ENTITY_TYPE = rs.getString(index); if (rs.wasNull()) ENTITY_TYPE = null; break;
            case 6: BAN_ID = rs.getString(index); if (rs.wasNull()) BAN_ID = null; break;
            case 7: BAN_NAME = rs.getString(index); if (rs.wasNull()) BAN_NAME = null; break;
        }
    }
    /**
     * Binds the selected field at index, and when the field is null it calls setNull with that
     * column's SQL type, VARCHAR or TIMESTAMP, so the driver knows the type of the null.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException { 
        int rank = checkRank(atr);
        switch (rank){
            case 0: if (ORDER_ACTION_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR); else pstmt.setString(index, ORDER_ACTION_ID); break;
            case 1: if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP); else pstmt.setTimestamp(index, CTDB_CRE_DATETIME); break;
            case 2: if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP); else pstmt.setTimestamp(index, CTDB_UPD_DATETIME); break;
            case 3: if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, java.sql.Types.VARCHAR); else pstmt.setString(index, CTDB_LAST_UPDATOR); break;
            case 4: if (CTCV_CONV_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR); else pstmt.setString(index, CTCV_CONV_ID); break;
            case 5: if (ENTITY_TYPE == null) pstmt.setNull(index, java.sql.Types.VARCHAR); else pstmt.setString(index, ENTITY_TYPE); break;
            case 6: if (BAN_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR); else pstmt.setString(index, BAN_ID); break;
            case 7: if (BAN_NAME == null) pstmt.setNull(index, java.sql.Types.VARCHAR); else pstmt.setString(index, BAN_NAME); break;
        }
    }
    /**
     * A position with no case falls through to false.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank){
            case 0: return ORDER_ACTION_ID == null;
            case 1: return CTDB_CRE_DATETIME == null;
            case 2: return CTDB_UPD_DATETIME == null;
            case 3: return CTDB_LAST_UPDATOR == null;
            case 4: return CTCV_CONV_ID == null;
            case 5: return ENTITY_TYPE == null;
            case 6: return BAN_ID == null;
            case 7: return BAN_NAME == null;
        }
        return false;
    }
    /**
     * Rejects a rank outside the table with EpiIllegalArgumentException before indexing, then
     * returns the column position rather than the rank.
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
