package mellano.oms.infra;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.Direction;
import mellano.epi.datamanager.Side;
import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Instances;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ParamHolder;
import mellano.oms.infra.domains.OmsDomain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * A named query on a business class. Its where clause is SQL on the class's table, with %s for
 * each parameter, which addParameter gives in order. getTheQuery gives a copy of the stored query
 * of that name, so that callers can add parameters and change the clause. The rows become the
 * business objects of the class (the objects in memory where they are already there).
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

    /** Adds the next parameter: a coded value counts as its code, a holder as its value. */
    public ErrorCode addParameter(Object param) {
        parameters.add(param);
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

    /** Replaces each %s of sql by ? and binds the parameters in order from index 1. */
    static PreparedStatement prepare(Connection con, String sql, List params) throws SQLException {
        PreparedStatement stmt = con.prepareStatement(sql.replace("%s", "?"));
        for (int i = 0; i < params.size(); i++)
            stmt.setObject(i + 1, bindValue(params.get(i)));
        return stmt;
    }

    // ---------------------------------------------------------------- running

    /** Adds the objects that the query selects to out. */
    public ErrorCode executeQuery(Collection out) {
        Class biz = Uti.forName(className);
        Collection maps = DataMap.getDataMaps(biz);
        if (maps.isEmpty()) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, "No data map for " + className));
            return ErrorCode.errorCN;
        }
        DataMap map = (DataMap) maps.iterator().next();
        Attribute[] atrs = map.getAttributes(Side.intermediateCN);
        Connection con = null;
        try {
            JdbcIntermediate proto = (JdbcIntermediate) map.getIntermediateClass().getDeclaredConstructor().newInstance();
            StringBuffer sql = new StringBuffer("SELECT ");
            for (int i = 0; i < atrs.length; i++)
                sql.append(i == 0 ? "" : ", ").append(proto.getColumnName(atrs[i]));
            sql.append(" FROM ").append(proto.getTableName());
            if (whereClause != null && whereClause.trim().length() > 0)
                sql.append(" WHERE ").append(whereClause);
            if (hasOrderBy())
                sql.append(" ORDER BY ").append(orderBy);
            con = OmsDomain.dataSource.getConnection();
            PreparedStatement stmt = prepare(con, sql.toString(), allParameters());
            ResultSet rs = stmt.executeQuery();
            DataManager dm = DataManagerFactory.get();
            Attribute key = DataManager.getPrimaryKeyAttribute(biz);
            int rows = 0;
            while (rs.next() && (maximumRowNum <= 0 || rows++ < maximumRowNum)) {
                JdbcIntermediate row = (JdbcIntermediate) map.getIntermediateClass().getDeclaredConstructor().newInstance();
                for (int i = 0; i < atrs.length; i++)
                    row.setAttribute(rs, i + 1, atrs[i]);
                Object obj = dm.createTemporary(biz);
                map.mapAll(obj, row, Direction.intermediateToBizCN);
                Object pk = key == null ? null : key.getAccessor().get(obj);
                Object stored = pk == null ? null : dm.findByPrimaryKey(biz, pk.toString());
                if (stored == null) {
                    dm.insertObject(obj);
                    stored = obj;
                }
                out.add(stored);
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
