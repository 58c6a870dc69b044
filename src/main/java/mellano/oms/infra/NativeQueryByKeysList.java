package mellano.oms.infra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A native query run for a list of keys: each run adds the condition "key column IN (...)" for at
 * most MAX_KEYS keys, which go in as parameters after the others.
 */
public class NativeQueryByKeysList extends NativeQuery {

    public static final String atch$NativeQueryByKeysList$PrimaryKey = "ObjName";

    /** The most keys in one IN list of the database. */
    public static final int MAX_KEYS = 1000;

    private String keyColumn;
    private List keys = new ArrayList();

    public String getkeyColumn() {
        return keyColumn;
    }

    public void setkeyColumn(String column) {
        keyColumn = column;
    }

    public void setKeys(List<String> keyList) {
        keys = keyList == null ? new ArrayList() : new ArrayList(keyList);
    }

    public ErrorCode executeQuery(Collection out) {
        String where = getwhereClause();
        try {
            for (int from = 0; from < keys.size(); from += MAX_KEYS) {
                List chunk = keys.subList(from, Math.min(from + MAX_KEYS, keys.size()));
                StringBuffer in = new StringBuffer(keyColumn).append(" IN (");
                for (int i = 0; i < chunk.size(); i++)
                    in.append(i == 0 ? "%s" : ", %s");
                in.append(")");
                setwhereClause(where);
                addCondition(in.toString());
                List params = allParameters();
                params.addAll(chunk);
                ErrorCode rc = run(getSql(), params, out);
                if (rc != ErrorCode.successCN)
                    return rc;
            }
            return ErrorCode.successCN;
        }
        finally {
            setwhereClause(where);
        }
    }
}
