package mellano.oms.infra;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.Direction;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnLoad;
import mellano.oms.infra.domains.OmsDomain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A named SQL query: WITH clause, hint, columns, tables, where clause and order. Each %s is a
 * parameter: those of the WITH clause come first (by the number of the WHERE in the WITH clause
 * that they belong to), then those of the main query. Each row becomes an object of the query's
 * class whose attributes, in the order of the columns, take the column values; with a data map,
 * the columns fill its intermediate class, which it maps to its business class.
 */
public class NativeQuery extends IlQuery {

    public static final String atch$NativeQuery$PrimaryKey = "ObjName";

    /** The database text format of dates, as DateTime writes them. */
    public static String getSqlDateFormat() {
        return "YYYYMMDDHH24MISS";
    }

    private String with;
    private String hint;
    private String[] columnNames = new String[0];
    private String[] tableNames = new String[0];
    /** The names of the attributes that the columns fill, in their order; empty: the column names. */
    private String[] attributeNames = new String[0];

    private DataMap dataMap;

    public DataMap getdataMap() {
        return dataMap;
    }

    public void setdataMap(DataMap map) {
        dataMap = map;
    }

    public String getWith() {
        return with;
    }

    public void setWith(String w) {
        with = w;
    }

    public String gethint() {
        return hint;
    }

    public void sethint(String h) {
        hint = h;
    }

    public String[] getcolumnNames() {
        return columnNames;
    }

    public void setcolumnNames(String[] names) {
        columnNames = names;
    }

    public String[] gettableNames() {
        return tableNames;
    }

    public void settableNames(String[] names) {
        tableNames = names;
    }

    public String[] getattributeNames() {
        return attributeNames;
    }

    public void setattributeNames(String[] names) {
        attributeNames = names;
    }

    public void addColumn(String column) {
        columnNames = append(columnNames, column);
    }

    public void addTableName(String table) {
        tableNames = append(tableNames, table);
    }

    /** Gives the query its own copy of the table names, so that changing them leaves the stored query as it is. */
    public void cloneTableNames() {
        tableNames = tableNames.clone();
    }

    private static String[] append(String[] a, String s) {
        String[] r = Arrays.copyOf(a, a.length + 1);
        r[a.length] = s;
        return r;
    }

    /** Sets the value of the parameters that equal oldValue to newValue. */
    public void updateParam(String oldValue, String newValue) {
        for (int i = 0; i < parameters.size(); i++) {
            if (oldValue != null && oldValue.equals(parameters.get(i)))
                parameters.set(i, newValue);
        }
    }

    /** The current date instead of SYSDATE in the columns, so that the logical date applies. */
    public ErrorCode replaceSysdateInSelectedColumns() {
        String now = DateTime.getRequestedDateToOracle(null);
        for (int i = 0; i < columnNames.length; i++)
            columnNames[i] = columnNames[i].replaceAll("(?i)\\bSYSDATE\\b", now);
        return ErrorCode.successCN;
    }

    /** Values are always bound as parameters of the statement; the choice is kept for callers that set it. */
    public void setUseBindVariables(boolean use) {
    }

    // ---------------------------------------------------------------- WITH clause

    /** Puts a condition first in the first WHERE of the WITH clause. */
    public void addWithCondition(String condition) {
        addWithCondition(condition, 1);
    }

    /** Puts a condition first in the given WHERE (counted from 1) of the WITH clause. */
    public void addWithCondition(String condition, int whereNumber) {
        if (with == null)
            return;
        String upper = with.toUpperCase();
        int at = -1;
        for (int i = 0; i < whereNumber; i++) {
            at = upper.indexOf("WHERE", at + 1);
            if (at < 0)
                return;
        }
        at += "WHERE".length();
        with = with.substring(0, at) + " " + condition + " AND" + with.substring(at);
    }

    // ---------------------------------------------------------------- running

    /** The attributes of the query's class that the columns fill, in their order. */
    public Attribute[] getAttributes() {
        return getAttributes(Uti.forName(getClassName()));
    }

    private Attribute[] getAttributes(Class cls) {
        String[] names = attributeNames.length > 0 ? attributeNames : columnNames;
        Attribute[] atrs = new Attribute[names.length];
        for (int i = 0; i < names.length; i++) {
            String n = names[i].trim();
            int sp = Math.max(n.lastIndexOf(' '), n.lastIndexOf('.'));
            atrs[i] = Utils.requireAttribute(cls, sp >= 0 ? n.substring(sp + 1) : n);
        }
        return atrs;
    }

    /** The SQL text, with %s for each parameter. */
    public String getSql() {
        StringBuffer sql = new StringBuffer();
        if (with != null && with.trim().length() > 0)
            sql.append(with).append(' ');
        sql.append("SELECT ");
        if (hint != null && hint.trim().length() > 0)
            sql.append(hint.trim().startsWith("/*") ? hint : "/*+ " + hint + " */").append(' ');
        sql.append(String.join(", ", columnNames)).append(" FROM ").append(String.join(", ", tableNames));
        if (getwhereClause() != null && getwhereClause().trim().length() > 0)
            sql.append(" WHERE ").append(getwhereClause());
        if (hasOrderBy())
            sql.append(" ORDER BY ").append(getorderBy());
        return sql.toString();
    }

    public ErrorCode executeQuery(Collection out) {
        return run(getSql(), allParameters(), out);
    }

    /**
     * A column value as a value of the attribute's type; an enum takes the constant that the text
     * names, a list or set of texts the comma-separated values of the text.
     */
    private static Object convert(Object v, Class t) {
        if (v == null || t.isInstance(v))
            return v;
        if (v instanceof Number && (t == int.class || t == Integer.class))
            return Integer.valueOf(((Number) v).intValue());
        if (v instanceof Number && (t == long.class || t == Long.class))
            return Long.valueOf(((Number) v).longValue());
        if (v instanceof Number && (t == double.class || t == Double.class))
            return Double.valueOf(((Number) v).doubleValue());
        if (v instanceof java.util.Date && java.util.Date.class.isAssignableFrom(t))
            return new java.util.Date(((java.util.Date) v).getTime());
        if (t.isEnum())
            return Enum.valueOf(t, v.toString().trim());
        if (t.isAssignableFrom(java.util.ArrayList.class) || t.isAssignableFrom(java.util.LinkedHashSet.class)) {
            // a list or set of texts: the column's comma-separated values
            Collection c = t.isAssignableFrom(java.util.ArrayList.class) ? new java.util.ArrayList() : new java.util.LinkedHashSet();
            for (String e : v.toString().split(","))
                if (e.trim().length() > 0)
                    c.add(e.trim());
            return c;
        }
        return Utils.fromText(t, v.toString());
    }

    /**
     * The object that a row stands for: the one that the data manager holds under the row's primary
     * key, else the row itself, loaded.
     */
    private static Object loaded(Object row, Class cls) {
        Attribute key = DataManager.getPrimaryKeyAttribute(row.getClass());
        Object pk = key == null ? null : key.getAccessor().get(row);
        Object stored = pk == null ? null : DataManagerFactory.get().findByPrimaryKey(Factory.substituteClass(cls), pk);
        if (stored != null)
            return stored;
        if (row instanceof OnLoad)
            ((OnLoad) row).onLoad();
        return row;
    }

    protected ErrorCode run(String sql, List params, Collection out) {
        Connection con = null;
        try {
            Class cls = dataMap != null ? dataMap.getIntermediateClass() : Uti.forName(getClassName());
            Attribute[] atrs = getAttributes(cls);
            con = OmsDomain.dataSource.getConnection();
            PreparedStatement stmt = prepare(con, sql, params);
            ResultSet rs = stmt.executeQuery();
            int rows = 0;
            while (rs.next() && (getMaximumRowNumber() <= 0 || rows++ < getMaximumRowNumber())) {
                Object row = dataMap != null ? cls.getDeclaredConstructor().newInstance() : DataManagerFactory.get().createTemporary(cls);
                for (int i = 0; i < atrs.length; i++) {
                    Object v = convert(rs.getObject(i + 1), atrs[i].getType());
                    if (v != null)
                        atrs[i].getAccessor().set(row, v);
                }
                if (dataMap != null) {
                    Object biz = DataManagerFactory.get().createTemporary(dataMap.getBizClass());
                    dataMap.mapAll(biz, row, Direction.intermediateToBizCN);
                    row = biz;
                }
                out.add(loaded(row, dataMap != null ? dataMap.getBizClass() : cls));
            }
            rs.close();
            stmt.close();
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
        finally {
            close(con);
        }
    }
}
