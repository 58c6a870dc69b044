/*
 * Maps a TBNOTIFICATION row onto two string fields for the JDBC layer. The static block builds
 * _ranks, which turns each reflected attribute's rank into an index into _cols. Each per-attribute
 * method calls checkRank to get that index and then switches on it. Column names, reads, binds and
 * null checks agree only while the case numbers follow the _cols order.
 */
package mellano.oms.infra.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * Row holder for table TBNOTIFICATION: a notification is named by its activity and its event
 * type. Field order, _cols order and case numbers run together.
 */
public class TBNOTIFICATION extends OmsAbstractIntermediate implements JdbcIntermediate {

    private static final int dependencyOrder = 0;

    private String ACTIVITY_NAME;
    private String EVENT_TYPE;

    public String getACTIVITY_NAME() {
        return ACTIVITY_NAME;
    }

    public void setACTIVITY_NAME(String val) {
        ACTIVITY_NAME = val;
    }

    public String getEVENT_TYPE() {
        return EVENT_TYPE;
    }

    public void setEVENT_TYPE(String val) {
        EVENT_TYPE = val;
    }

    private long _loadTime = 0;

    /**
     * A load time of zero means the row was never loaded, and asking then throws instead of
     * returning 0.
     */
    public long getLoadTime() {
        if (_loadTime > 0) {
            return _loadTime;
        }
        throw new EpiIllegalArgumentException(Msg.def.get(42, "getLoadTime()"));
    }

    public boolean setLoadTime(long loadTime) {
        // Only a strictly later time replaces the stored one. The result tells whether it did, so
        // equal or older times return false.
        if (_loadTime < loadTime) {
            _loadTime = loadTime;
            return true;
        }
        return false;
    }

    public String getTableName() {
        return "TBNOTIFICATION";
    }

    public String getColumnName(Attribute atr) {
        // The index picks the column name; an attribute mapped to 1 gives EVENT_TYPE.
        return _cols[checkRank(atr)];
    }

    public int getDependencyOrder() {
        return dependencyOrder;
    }

    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException {
        // checkRank only yields 0 or 1, because the static block rejects names that are not in
        // _cols.
        switch (checkRank(atr)) {
        case 0:
            ACTIVITY_NAME = rs.getString(index);
            break;
        case 1:
            EVENT_TYPE = rs.getString(index);
            break;
        }
    }

    public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException {
        String val = null;
        switch (checkRank(atr)) {
        case 0:
            val = ACTIVITY_NAME;
            break;
        case 1:
            val = EVENT_TYPE;
            break;
        }
        // A null field is bound with setNull and the VARCHAR type, so the parameter still carries
        // its SQL type.
        if (val == null)
            pstmt.setNull(index, Types.VARCHAR);
        else
            pstmt.setString(index, val);
    }

    public boolean isNull(Attribute atr) {
        switch (checkRank(atr)) {
        case 0:
            return ACTIVITY_NAME == null;
        case 1:
            return EVENT_TYPE == null;
        }
        return false;
    }

    /**
     * This order must match the case numbers: ACTIVITY_NAME is 0 and EVENT_TYPE is 1.
     */
    private static final String[] _cols = new String[] { "ACTIVITY_NAME", "EVENT_TYPE" };

    private static final int[] _ranks;

    static {
        // Runs once at class load. Each attribute's rank slot receives the position of its name in
        // _cols, and a name missing from _cols stops class loading with EpiIllegalStateException.
        // _ranks is sized by the attribute count, so every rank must be below that count.
        Attribute[] atrs = Attribute.getAttributes(TBNOTIFICATION.class);
        _ranks = new int[atrs.length];
        List cols = Arrays.asList(_cols);
        for (int i = 0; i < atrs.length; i++) {
            int origRank = atrs[i].getRank();
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            if (_ranks[origRank] == -1) {
                throw new EpiIllegalStateException(Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName()));
            }
        }
    }

    /**
     * Out-of-range ranks are rejected here with EpiIllegalArgumentException before the array is
     * indexed.
     */
    private int checkRank(Attribute atr) {
        int rank = atr.getRank();
        if (rank < 0 || rank >= _ranks.length) {
            throw new EpiIllegalArgumentException(Msg.def.get(42, atr.getName()));
        }
        return _ranks[rank];
    }
}
