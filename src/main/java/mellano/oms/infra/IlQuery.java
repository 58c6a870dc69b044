package mellano.oms.infra;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.query.QueryExpression;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Instances;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ParamHolder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * A named query on a business class. Its where clause is a condition on the class's attributes,
 * with %s for each parameter, which addParameter gives in order; it selects among the objects of
 * the class in the data manager. getTheQuery gives a copy of the stored query of that name (see
 * NamedQueries), so that callers can add parameters and change the clause.
 */
public class IlQuery extends IlEntity {

    public static final String atch$IlQuery$PrimaryKey = "ObjName";

    private String className;
    private String whereClause;
    private String orderBy;
    private int maximumRowNum = 0;
    protected List parameters = new ArrayList();
    /** The parameters of the WITH clause of a native query, by the number of their WHERE there. */
    protected final TreeMap withParameters = new TreeMap();

    /** The business class whose objects the query gives. */
    public String getClassName() {
        return className;
    }

    public void setClassName(String name) {
        className = name;
    }

    public String getwhereClause() {
        return whereClause;
    }

    public void setwhereClause(String clause) {
        whereClause = clause;
    }

    public String getorderBy() {
        return orderBy;
    }

    public void setorderBy(String o) {
        orderBy = o;
    }

    public boolean hasOrderBy() {
        return orderBy != null && orderBy.trim().length() > 0;
    }

    /** Adds a condition to the where clause, joined by AND. */
    public void addCondition(String condition) {
        setwhereClause(whereClause == null || whereClause.trim().length() == 0 ? condition : whereClause + " AND " + condition);
    }

    /** The most objects that a run gives (0: all). */
    public void setMaximumRowNum(int max) {
        maximumRowNum = max;
    }

    public void setMaximumRowNum(Integer max) {
        maximumRowNum = max == null ? 0 : max.intValue();
    }

    protected int getMaximumRowNumber() {
        return maximumRowNum;
    }

    // ---------------------------------------------------------------- named queries

    /** A copy of the stored query with that name into holder; errorCN when there is none. */
    public static ErrorCode getTheQuery(String name, IlQueryHolder holder) {
        NamedQueries.load();
        IlQuery stored = (IlQuery) DataManagerFactory.get().findByPrimaryKey(IlQuery.class, name);
        if (stored == null) {
            holder.value = null;
            return ErrorCode.errorCN;
        }
        holder.value = stored.copy();
        return ErrorCode.successCN;
    }

    /** A new query of the same kind with the same definition and no parameters. */
    protected IlQuery copy() {
        IlQuery q = (IlQuery) DataManagerFactory.get().createTemporary(Instances.businessClass(this));
        Attribute[] atrs = Attribute.getAttributes(Instances.businessClass(this));
        for (int i = 0; i < atrs.length; i++) {
            if (!atrs[i].isStatic()) {
                Object v = atrs[i].getAccessor().get(this);
                atrs[i].getAccessor().set(q, v instanceof String[] ? ((String[]) v).clone() : v);
            }
        }
        return q;
    }

    // ---------------------------------------------------------------- parameters

    /**
     * Adds the next parameter: a coded value counts as its code, a holder as the value that it holds
     * now (a caller may add one holder several times with different values).
     */
    public ErrorCode addParameter(Object param) {
        parameters.add(param instanceof ParamHolder ? ((ParamHolder) param).getValue() : param);
        return ErrorCode.successCN;
    }

    public ErrorCode addParameter(int param) {
        return addParameter(Integer.valueOf(param));
    }

    public void clearParameters() {
        parameters.clear();
        withParameters.clear();
    }

    private List withParams(int whereNumber) {
        Integer n = Integer.valueOf(whereNumber);
        List l = (List) withParameters.get(n);
        if (l == null) {
            l = new ArrayList();
            withParameters.put(n, l);
        }
        return l;
    }

    /** Adds a parameter of the first WHERE of the WITH clause. */
    public ErrorCode addWithParameter(Object param) {
        withParams(1).add(param);
        return ErrorCode.successCN;
    }

    /** Adds a parameter of the given WHERE (counted from 1) of the WITH clause. */
    public ErrorCode addWithParameter(Object param, int whereNumber) {
        withParams(whereNumber).add(param);
        return ErrorCode.successCN;
    }

    /** Adds a parameter before the others of the first WHERE of the WITH clause. */
    public ErrorCode addWithParameterAtTheBegining(Object param) {
        return addWithParameterAtTheBegining(param, 1);
    }

    /** Adds a parameter before the others of the given WHERE of the WITH clause. */
    public ErrorCode addWithParameterAtTheBegining(Object param, int whereNumber) {
        withParams(whereNumber).add(0, param);
        return ErrorCode.successCN;
    }

    /** The parameters in the order of their %s: those of the WITH clause, then the others. */
    protected List allParameters() {
        List all = new ArrayList();
        for (Object l : withParameters.values())
            all.addAll((List) l);
        all.addAll(parameters);
        return all;
    }

    /** The value that a parameter is bound with. */
    static Object bindValue(Object p) {
        if (p instanceof ParamHolder)
            p = ((ParamHolder) p).getValue();
        if (p instanceof EncodedStringType.EncodedString)
            return ((EncodedStringType.EncodedString) p).getCode();
        if (p instanceof Date)
            return new Timestamp(((Date) p).getTime());
        if (p instanceof Boolean)
            return ((Boolean) p).booleanValue() ? "1" : "0";
        return p;
    }

    /**
     * Replaces each %s of sql by ? and binds the parameters in order from index 1; as with a text
     * formatted by its %s, a parameter beyond the last %s is not used.
     */
    static PreparedStatement prepare(Connection con, String sql, List params) throws SQLException {
        PreparedStatement stmt = con.prepareStatement(sql.replace("%s", "?"));
        String[] parts = sql.split("%s", -1);
        int marks = parts.length - 1;
        for (int i = 0; i < params.size() && i < marks; i++) {
            Object v = bindValue(params.get(i));
            // a date read by TO_DATE(%s, 'YYYYMMDDHH24MISS') goes as its text in that form
            if (v instanceof Timestamp && parts[i].replace(" ", "").toUpperCase().endsWith("TO_DATE(")
                    && parts[i + 1].replace(" ", "").startsWith(",'" + NativeQuery.getSqlDateFormat() + "'"))
                v = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format((Timestamp) v);
            stmt.setObject(i + 1, v);
        }
        return stmt;
    }

    // ---------------------------------------------------------------- running

    /**
     * Adds to out the objects of the class in the data manager that fulfil the where clause (a
     * condition on the class's attributes, see QueryExpression, with %s for each parameter), in the
     * order of orderBy (attribute names, each optionally followed by DESC).
     */
    public ErrorCode executeQuery(Collection out) {
        try {
            Class biz = Factory.substituteClass(Uti.forName(className));
            List found = new ArrayList();
            DataManagerFactory.get().query(new QueryExpression(biz, bind(whereClause, allParameters())), found);
            if (hasOrderBy())
                found.sort(order(orderBy));
            if (maximumRowNum > 0 && found.size() > maximumRowNum)
                found = found.subList(0, maximumRowNum);
            out.addAll(found);
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }

    /** The condition with each %s replaced by its parameter written as a value of a query expression. */
    private static String bind(String condition, List params) {
        if (condition == null)
            return null;
        StringBuffer b = new StringBuffer();
        int from = 0, at, n = 0;
        while ((at = condition.indexOf("%s", from)) >= 0) {
            if (n >= params.size())
                throw new IllegalArgumentException("too few parameters for: " + condition);
            b.append(condition, from, at).append(literal(params.get(n++)));
            from = at + 2;
        }
        return b.append(condition.substring(from)).toString();
    }

    private static String literal(Object p) {
        if (p instanceof ParamHolder)
            p = ((ParamHolder) p).getValue();
        if (p instanceof EncodedStringType.EncodedString)
            p = ((EncodedStringType.EncodedString) p).getCode();
        if (p instanceof Date)
            return String.valueOf(((Date) p).getTime());
        if (p == null || p instanceof Number || p instanceof Boolean)
            return String.valueOf(p);
        String t = p.toString();
        if (t.indexOf('"') < 0)
            return '"' + t + '"';
        if (t.indexOf('\'') < 0)
            return '\'' + t + '\'';
        throw new IllegalArgumentException("a value with both quotes: " + t);
    }

    /** Compares objects by the attributes of orderBy; nulls come last. */
    private static Comparator order(String orderBy) {
        Comparator c = null;
        for (String part : orderBy.trim().split("\\s*,\\s*")) {
            String[] w = part.split("\\s+");
            boolean desc = w.length > 1 && w[1].equalsIgnoreCase("DESC");
            Comparator one = (a, b) -> {
                Comparable x = sortValue(a, w[0]), y = sortValue(b, w[0]);
                int r = x == null ? (y == null ? 0 : 1) : y == null ? -1 : x.compareTo(y);
                return desc ? -r : r;
            };
            c = c == null ? one : c.thenComparing(one);
        }
        return c;
    }

    private static Comparable sortValue(Object o, String name) {
        Object v = Utils.requireAttribute(o.getClass(), name).getAccessor().get(o);
        if (v instanceof EncodedStringType.EncodedString)
            return ((EncodedStringType.EncodedString) v).getCode();
        return v instanceof Comparable ? (Comparable) v : v == null ? null : v.toString();
    }

    static void close(Connection con) {
        if (con != null) {
            try {
                con.close();
            }
            catch (SQLException e) {
                // the connection is given up either way
            }
        }
    }

    // ---------------------------------------------------------------- objects by key or attributes

    public static DataManager getDm() {
        return DataManagerFactory.get();
    }

    /** The object of cls with that key in memory, or null. */
    public static Object IsMem(Class cls, String key) {
        return Uti.isMem(cls, key);
    }

    /** The object of cls with that key into holder (null when there is none). */
    public static ErrorCode getEntityByKey(Class cls, String key, AnyObjectHolder holder) {
        try {
            holder.value = key == null ? null : DataManagerFactory.get().findByPrimaryKey(Factory.substituteClass(cls), key);
            return ErrorCode.successCN;
        }
        catch (RuntimeException e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }

    /** Adds to out the objects of cls whose attribute has that value (given as text). */
    public static ErrorCode getEntityBySingleAttr(Class cls, Attribute atr, String value, Collection out) {
        return getEntityByMultipleAttr(cls, new Attribute[] { atr }, new Object[] { value }, out);
    }

    /** Adds to out the objects of cls whose attributes have those values. */
    public static ErrorCode getEntityByMultipleAttr(Class cls, Attribute[] atrs, Object[] values, Collection out) {
        try {
            DataManager dm = DataManagerFactory.get();
            Object example = dm.createTemporary(Factory.substituteClass(cls));
            for (int i = 0; i < atrs.length; i++) {
                Object v = values[i];
                if (v instanceof String && atrs[i].getType() != String.class)
                    v = Utils.fromText(atrs[i].getType(), (String) v);
                atrs[i].getAccessor().set(example, v);
            }
            List found = new ArrayList();
            dm.queryByExample(example, atrs, found);
            out.addAll(found);
            return ErrorCode.successCN;
        }
        catch (RuntimeException e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }
}
