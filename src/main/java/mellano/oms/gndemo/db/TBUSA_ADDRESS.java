/*
 * Maps one row of the TBUSA_ADDRESS table onto eleven typed fields, including a BigDecimal
 * DISTANCE, for column-by-column JDBC reads and writes, and extends OmsAbstractIntermediate. At
 * class load, a static block pairs each reflected attribute's rank with that attribute's position
 * in the column list and fails if any name is unmatched. Each per-column operation passes the
 * attribute through checkRank and switches on the resulting position, so the column list, the
 * field switches and the SQL types must stay in one order. The load time is kept apart from the
 * row data and only increases.
 */
package mellano.oms.gndemo.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TBUSA_ADDRESS extends OmsAbstractIntermediate implements JdbcIntermediate
{
    /**
     * Each entry is indexed by an attribute's rank and gives that attribute's index into _cols,
     * which is the case label that setAttribute, setParameter and isNull switch on.
     */
    private static final int[] _ranks;
    /**
     * The position of each name here is its case number in every switch below; inserting a column
     * means shifting every later case in all three switches as well.
     */
    private static final String[] _cols={"ADDRESS_ID","CTDB_CRE_DATETIME","CTDB_UPD_DATETIME","CTDB_LAST_UPDATOR","CTCV_CONV_ID","NPA","NXX","DISTANCE","OCN","CLLI","LATA"};
    static {
        Attribute[] atrs = Attribute.getAttributes(TBUSA_ADDRESS.class);
        // The table has one slot per attribute, addressed by rank, so ranks are expected to stay
        // below the attribute count.
        _ranks = new int[atrs.length];
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            // The -1 marker is how a failed name search is recognised afterwards.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j =0; j < _cols.length; j++){
                // Names must match exactly; for example, an attribute named LATA with rank 0 gets
                // _ranks[0] = 10 and is served by case 10 everywhere.
                if (atrName.equals(_cols[j])) {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // An attribute without a matching column stops class initialization with
            // EpiIllegalStateException, so the mismatch surfaces on first use of the class instead
            // of during a query.
            if (_ranks[origRank] == -1) {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
				throw new EpiIllegalStateException(msg);
            }
        }
    }
    private static final int _dependencyOrder = 0;
    /**
     * Zero means no load time has been recorded yet.
     */
    private long _loadTime = 0;
    private String ADDRESS_ID;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private String CTCV_CONV_ID;
    private String NPA;
    private String NXX;
    private java.math.BigDecimal DISTANCE;
    private String OCN;
    private String CLLI;
    private String LATA;
    public String getADDRESS_ID() { return ADDRESS_ID; }
    public java.sql.Timestamp getCTDB_CRE_DATETIME() { return CTDB_CRE_DATETIME; }
    public java.sql.Timestamp getCTDB_UPD_DATETIME() { return CTDB_UPD_DATETIME; }
    public String getCTDB_LAST_UPDATOR() { return CTDB_LAST_UPDATOR; }
    public String getCTCV_CONV_ID() { return CTCV_CONV_ID; }
    public String getNPA() { return NPA; }
    public String getNXX() { return NXX; }
    public java.math.BigDecimal getDISTANCE() { return DISTANCE; }
    public String getOCN() { return OCN; }
    public String getCLLI() { return CLLI; }
    public String getLATA() { return LATA; }
    public void setADDRESS_ID(String val) { ADDRESS_ID = val; }
    public void setCTDB_CRE_DATETIME(java.sql.Timestamp val) { CTDB_CRE_DATETIME = val; }
    public void setCTDB_UPD_DATETIME(java.sql.Timestamp val) { CTDB_UPD_DATETIME = val; }
    public void setCTDB_LAST_UPDATOR(String val) { CTDB_LAST_UPDATOR = val; }
    public void setCTCV_CONV_ID(String val) { CTCV_CONV_ID = val; }
    public void setNPA(String val) { NPA = val; }
    public void setNXX(String val) { NXX = val; }
    public void setDISTANCE(java.math.BigDecimal val) { DISTANCE = val; }
    public void setOCN(String val) { OCN = val; }
    public void setCLLI(String val) { CLLI = val; }
    public void setLATA(String val) { LATA = val; }
	/**
	 * Refuses to answer with EpiIllegalArgumentException while no positive time is stored.
	 */
	public long getLoadTime() {
		if (_loadTime > 0) return _loadTime;
		String msg = Msg.def.get(42, "getLoadTime()");
		throw new EpiIllegalArgumentException(msg);
	}
	/**
	 * Accepts only a value larger than the stored one and reports whether it was taken: with 200
	 * stored, 200 returns false because the comparison is strict, and 250 returns true.
	 */
	public boolean setLoadTime(long loadTime) {
		if(_loadTime < loadTime){
			_loadTime = loadTime;
			return true;
		}
		return false;
	}
    public String getTableName() { return "TBUSA_ADDRESS"; }
    /**
     * The returned column name comes from the same rank translation the switches use, so name and
     * field always agree for one attribute.
     */
    public String getColumnName(Attribute atr) { int rank = checkRank(atr); return _cols[rank]; }
    public int getDependencyOrder() { return _dependencyOrder; }
    /**
     * Copies the result-set value at index into the field for this attribute, using getBigDecimal
     * for DISTANCE and getString or getTimestamp for the rest, and sets the field to null when
     * wasNull reports SQL NULL.
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        int rank = checkRank(atr);
        switch (rank){
            case 0: ADDRESS_ID = rs.getString(index); if (rs.wasNull()) ADDRESS_ID = null; break;
            case 1: CTDB_CRE_DATETIME = rs.getTimestamp(index); if (rs.wasNull()) CTDB_CRE_DATETIME = null; break;
            case 2: CTDB_UPD_DATETIME = rs.getTimestamp(index); if (rs.wasNull()) CTDB_UPD_DATETIME = null; break;
            case 3: CTDB_LAST_UPDATOR = rs.getString(index); if (rs.wasNull()) CTDB_LAST_UPDATOR = null; break;
            case 4: CTCV_CONV_ID = rs.getString(index); if (rs.wasNull()) CTCV_CONV_ID = null; break;
            case 5: NPA = rs.getString(index); if (rs.wasNull()) NPA = null; break;
            case 6: NXX = rs.getString(index); if (rs.wasNull()) NXX = null; break;
            case 7: DISTANCE = rs.getBigDecimal(index); if (rs.wasNull()) DISTANCE = null; break;
            case 8: OCN = rs.getString(index); if (rs.wasNull()) OCN = null; break;
            case 9: CLLI = rs.getString(index); if (rs.wasNull()) CLLI = null; break;
            case 10: LATA = rs.getString(index); if (rs.wasNull()) LATA = null; break;
        }
    }
    /**
     * A null field is bound with setNull and a SQL type matching its column, DECIMAL for DISTANCE,
     * TIMESTAMP for the two datetimes and VARCHAR otherwise; a non-null field goes through the
     * setter of its own Java type.
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException { 
        int rank = checkRank(atr);
        switch (rank){
            case 0: if (ADDRESS_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR); else pstmt.setString(index, ADDRESS_ID); break;
            case 1: if (CTDB_CRE_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP); else pstmt.setTimestamp(index, CTDB_CRE_DATETIME); break;
            case 2: if (CTDB_UPD_DATETIME == null) pstmt.setNull(index, java.sql.Types.TIMESTAMP); else pstmt.setTimestamp(index, CTDB_UPD_DATETIME); break;
            case 3: if (CTDB_LAST_UPDATOR == null) pstmt.setNull(index, java.sql.Types.VARCHAR); else pstmt.setString(index, CTDB_LAST_UPDATOR); break;
            case 4: if (CTCV_CONV_ID == null) pstmt.setNull(index, java.sql.Types.VARCHAR); else pstmt.setString(index, CTCV_CONV_ID); break;
            case 5: if (NPA == null) pstmt.setNull(index, java.sql.Types.VARCHAR); else pstmt.setString(index, NPA); break;
            case 6: if (NXX == null) pstmt.setNull(index, java.sql.Types.VARCHAR); else pstmt.setString(index, NXX); break;
            case 7: if (DISTANCE == null) pstmt.setNull(index, java.sql.Types.DECIMAL); else pstmt.setBigDecimal(index, DISTANCE); break;
            case 8: if (OCN == null) pstmt.setNull(index, java.sql.Types.VARCHAR); else pstmt.setString(index, OCN); break;
            case 9: if (CLLI == null) pstmt.setNull(index, java.sql.Types.VARCHAR); else pstmt.setString(index, CLLI); break;
            case 10: if (LATA == null) pstmt.setNull(index, java.sql.Types.VARCHAR); else pstmt.setString(index, LATA); break;
        }
    }
    /**
     * Returns false when the position has no case.
     */
    public boolean isNull(Attribute atr) {
        int rank = checkRank(atr);
        switch (rank){
            case 0: return ADDRESS_ID == null;
            case 1: return CTDB_CRE_DATETIME == null;
            case 2: return CTDB_UPD_DATETIME == null;
            case 3: return CTDB_LAST_UPDATOR == null;
            case 4: return CTCV_CONV_ID == null;
            case 5: return NPA == null;
            case 6: return NXX == null;
            case 7: return DISTANCE == null;
            case 8: return OCN == null;
            case 9: return CLLI == null;
            case 10: return LATA == null;
        }
        return false;
    }
    /**
     * Rejects a rank outside the table before indexing, then hands back the position in _cols
     * rather than the rank itself, so callers switch on column order.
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
