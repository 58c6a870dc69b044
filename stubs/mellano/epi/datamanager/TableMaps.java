// Stand-in for the platform's class-to-table mapping of the data manager (outside code, not
// available): a map file names, for each business class, its table, how the object's primary key
// is made from the row (a column, or a converter of the class or of another, class.method), and
// the column of each attribute whose name differs from its column (an attribute m_fooBar or
// fooBar is otherwise read from the column FOO_BAR). load reads the rows of
// each mapped table of a data store into objects of the class in the data manager, once, when
// the data store opens. The maps keep both directions (keyToColumns names the converter from a
// key back to the row's key columns; without it, the attributes mapped to the key columns give
// them): the data manager writes the objects of a mapped class
// through to its table, and to the table of each mapped superclass (see write). The column values last written or loaded are kept for each
// such object; a commit inserts the objects created in the transaction that were never written,
// deletes the written ones deleted in it, and updates the columns of every written object whose
// values now differ from those last written (attribute changes are plain setter calls). A row
// gets CTDB_CRE_DATETIME when it is inserted and CTDB_UPD_DATETIME at each write, when its table
// has them and no attribute is mapped to them. A map's typeColumn gets the name that the converter
// typeToColumn gives for the object's business class (the entity type of a table of several classes),
// and a row is loaded into an object of the class that the converter columnToType gives for it, where
// the map names one. An object of a subclass of the mapped class (no nearer class mapped) is written
// and loaded with the stored attributes of its own class.
// An attribute given to several columns (blank-separated) is a reference to an object of a mapped
// class, kept as that object's key columns (a product named by its id and version).
// A list of texts is read from a column of comma-separated values, a value of a class that a text
// makes (a constructor of one String) from its text.
// A map's <filter method="class.method" biz="paths" intermediate="class"/> gives columns that no
// attribute holds: the program's filter runs on the values at the paths of the object (blank-separated,
// an empty path the object itself) and a new object of the table's intermediate class, whose values
// that it sets (getters named after the table's columns) are written with the row.
package mellano.epi.datamanager;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;

public final class TableMaps {

    /** The map of one business class to its table. */
    public static final class TableMap {
        private final Class cls;
        private final String table;
        private final String keyColumn;
        private final String keyFunction;
        private final List<String> keyColumns;
        private final String keyToColumns;
        private final Map<String, String> columns;
        /** The store that the table is in, and its columns (upper case) with their SQL types. */
        private DataSource dataSource;
        private Map<String, Integer> tableColumns;
        /** The column that names the object's class (typeColumn), by the class's converter typeFunction (class.method(Class)). */
        private String typeColumn;
        private String typeFunction;
        /** The converter (class.method(String)) from the typeColumn's value to the class of the row's object, or null. */
        private String columnFunction;
        /** The filters of the map: each its method, the paths of its arguments and the intermediate class that it fills. */
        private final List<String[]> filters = new ArrayList<>();

        TableMap(Class cls, String table, String keyColumn, String keyFunction, List<String> keyColumns,
                String keyToColumns, Map<String, String> columns) {
            this.cls = cls;
            this.table = table;
            this.keyColumn = keyColumn;
            this.keyFunction = keyFunction;
            this.keyColumns = keyColumns;
            this.keyToColumns = keyToColumns;
            this.columns = columns;
        }

        public Class getMappedClass() {
            return cls;
        }

        public String getTable() {
            return table;
        }

        /** The converter of the class that gives a key's column values back (null when the key is a column). */
        public String getKeyToColumns() {
            return keyToColumns;
        }

        /** The columns that make the primary key. */
        public List<String> getKeyColumns() {
            return keyFunction == null ? Collections.singletonList(keyColumn) : keyColumns;
        }

        /** The stored attributes of obj (its abstract accessors): of its business class when this map is its nearest, else of the mapped class; the primary key left out. */
        public List<Attribute> getStoredAttributes(Object obj) {
            Attribute pk = DataManager.getPrimaryKeyAttribute(cls);
            List<Attribute> stored = new ArrayList<>();
            for (Attribute a : Attribute.getAttributes(mapOf(obj) == this ? mellano.epi.reflect.Instances.businessClass(obj) : cls)) {
                if (!a.isStatic() && a.getSetter() != null && java.lang.reflect.Modifier.isAbstract(a.getGetter().getModifiers())
                        && (pk == null || !a.getName().equals(pk.getName()))) {
                    stored.add(a);
                }
            }
            return stored;
        }

        /** The column of a stored attribute of the class. */
        public String getColumn(Attribute atr) {
            String col = columns.get(atr.getName());
            return col != null ? col : defaultColumn(atr.getName());
        }

        /** The primary key of the object that a row makes. */
        Object keyOf(ResultSet rs) throws Exception {
            return keyOf(rs, keyFunction == null ? Collections.singletonList(keyColumn) : keyColumns);
        }

        /** The primary key of an object of the class that the row's columns (in the key columns' order) name. */
        Object keyOf(ResultSet rs, List<String> columns) throws Exception {
            if (keyFunction == null) {
                return rs.getString(columns.get(0));
            }
            Method m = method(keyFunction, keyColumns.size());
            Object[] args = new Object[keyColumns.size()];
            for (int i = 0; i < args.length; i++) {
                Class type = m.getParameterTypes()[i];
                Object v = rs.getObject(columns.get(i));
                args[i] = type == String.class ? rs.getString(columns.get(i))
                        : type == java.sql.Timestamp.class ? rs.getTimestamp(columns.get(i)) : convert(v, type);
            }
            return m.invoke(null, args);
        }

        /** The static method of that name (of the class, or class.method) that takes n parameters. */
        private Method method(String name, int n) throws DataManagerException {
            Class owner = cls;
            String simple = name;
            int dot = name.lastIndexOf('.');
            try {
                if (dot > 0) {
                    owner = Class.forName(name.substring(0, dot));
                    simple = name.substring(dot + 1);
                }
            } catch (ClassNotFoundException e) {
                throw new DataManagerException("no class of the converter " + name);
            }
            for (Method m : owner.getMethods()) {
                if (m.getName().equals(simple) && m.getParameterCount() == n) {
                    return m;
                }
            }
            throw new DataManagerException("no converter " + name + " of " + owner.getName());
        }

        /**
         * The key columns' values of the object with that primary key: the key itself for a one
         * column key; else what keyToColumns gives (a function that fills an intermediate, or one
         * that returns the values in the key columns' order); without it, the values of the
         * attributes mapped to the key columns (in row).
         */
        Map<String, Object> keyColumns(Object key, Map<String, Object> row) throws Exception {
            Map<String, Object> keys = new LinkedHashMap<>();
            if (keyFunction == null) {
                keys.put(keyColumn.toUpperCase(), key == null ? null : key.toString());
                return keys;
            }
            if (keyToColumns == null) {
                for (String c : keyColumns) {
                    keys.put(c.toUpperCase(), row.get(c.toUpperCase()));
                }
                return keys;
            }
            String k = key == null ? null : key.toString();
            Method back;
            try {
                back = method(keyToColumns, 2);
            } catch (DataManagerException e) {
                back = null;
            }
            if (back == null) {
                Object[] values = (Object[]) method(keyToColumns, 1).invoke(null, k);
                for (int i = 0; i < keyColumns.size(); i++) {
                    keys.put(keyColumns.get(i).toUpperCase(), values[i]);
                }
                return keys;
            }
            Object target = back.getParameterTypes()[1].getDeclaredConstructor().newInstance();
            back.invoke(null, k, target);
            for (String c : keyColumns) {
                keys.put(c.toUpperCase(), target.getClass().getMethod("get" + c).invoke(target));
            }
            return keys;
        }

        /** The row that the object gives: its key columns and the columns of its stored attributes that the table has. */
        Map<String, Object> rowOf(Object obj) throws Exception {
            DataManager dm = DataManagerFactory.get();
            Map<String, Object> values = new LinkedHashMap<>();
            for (Attribute a : getStoredAttributes(obj)) {
                String col = getColumn(a).toUpperCase();
                String[] cols = col.split("\\s+");
                if (cols.length > 1) {
                    // a reference given to several columns: the key columns' values of the object that it names
                    Object v = a.getAccessor().get(obj);
                    TableMap ref = v == null ? null : mapOf(v);
                    Map<String, Object> keys = ref == null ? null : ref.keyColumns(dm.getPrimaryKey(v), ref.getKeyToColumns() != null ? null : ref.rowOf(v));
                    for (int i = 0; i < cols.length; i++) {
                        values.putIfAbsent(cols[i], keys == null ? null : keys.get(ref.getKeyColumns().get(i).toUpperCase()));
                    }
                    continue;
                }
                Integer type = tableColumns.get(col);
                // lists and maps are no column values
                if (type != null && !values.containsKey(col) && !java.util.Collection.class.isAssignableFrom(a.getType())
                        && !Map.class.isAssignableFrom(a.getType())) {
                    Object v;
                    try {
                        v = a.getAccessor().get(obj);
                    } catch (RuntimeException e) {
                        // a value that its accessor can not give is not written
                        continue;
                    }
                    if (!(v instanceof java.util.Collection)) {
                        values.put(col, toColumn(v, type));
                    }
                }
            }
            for (String[] f : filters) {
                Object target = Class.forName(f[1]).getDeclaredConstructor().newInstance();
                String[] paths = f[2].split(" ", -1);
                Object[] args = new Object[paths.length + 1];
                for (int i = 0; i < paths.length; i++) {
                    args[i] = obj;
                    for (String n : paths[i].isEmpty() ? new String[0] : paths[i].split("\\.")) {
                        args[i] = args[i] == null ? null : Attribute.getAttribute(mellano.epi.reflect.Instances.businessClass(args[i]), n).getAccessor().get(args[i]);
                    }
                }
                args[paths.length] = target;
                method(f[0], args.length).invoke(null, args);
                for (Method g : target.getClass().getMethods()) {
                    String col = g.getName().startsWith("get") ? g.getName().substring(3).toUpperCase() : null;
                    Object v = col != null && g.getParameterCount() == 0 && tableColumns.containsKey(col) ? g.invoke(target) : null;
                    if (v != null) {
                        values.put(col, toColumn(v, tableColumns.get(col)));
                    }
                }
            }
            if (typeColumn != null && tableColumns.containsKey(typeColumn.toUpperCase())) {
                values.put(typeColumn.toUpperCase(), method(typeFunction, 1).invoke(null, mellano.epi.reflect.Instances.businessClass(obj)));
            }
            Map<String, Object> row = keyColumns(dm.getPrimaryKey(obj), values);
            for (Map.Entry<String, Object> e : values.entrySet()) {
                row.putIfAbsent(e.getKey(), e.getValue());
            }
            return row;
        }
    }

    /** Set while this thread loads rows into objects: they are not written back. */
    private static final ThreadLocal<Boolean> loading = new ThreadLocal<>();

    /** The column values last written to (or loaded from) each table of each object of a mapped class (the
     *  tables of its class and of its mapped superclasses, such as TBPRODUCT and TBCATALOG_ITEM). */
    private static final Map<Object, Map<TableMap, Map<String, Object>>> written = new java.util.IdentityHashMap<>();

    private static final Map<Class, TableMap> maps = new LinkedHashMap<>();

    private TableMaps() {
    }

    /** The map of cls, or null when no map file names it. */
    public static synchronized TableMap find(Class cls) {
        return maps.get(cls);
    }

    /** Whether cls or a superclass of it is mapped to a table. */
    static synchronized boolean isMapped(Class cls) {
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            if (maps.containsKey(c)) {
                return true;
            }
        }
        return false;
    }

    /** FOO_BAR for m_fooBar or fooBar. */
    static String defaultColumn(String attribute) {
        String a = attribute.startsWith("m_") ? attribute.substring(2) : attribute;
        return a.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
    }

    /** Reads the maps of the resource and loads the rows of their tables, from dataSource, into the data manager. */
    public static void load(String resource, DataSource dataSource) throws Exception {
        Element root;
        try (InputStream in = TableMaps.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new DataManagerException("no map file " + resource);
            }
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
        NodeList list = root.getElementsByTagName("map");
        for (int i = 0; i < list.getLength(); i++) {
            TableMap map = read((Element) list.item(i));
            map.dataSource = dataSource;
            synchronized (TableMaps.class) {
                maps.put(map.cls, map);
            }
            try (Connection con = dataSource.getConnection()) {
                loadRows(map, con);
            }
        }
    }

    private static TableMap read(Element e) throws ClassNotFoundException {
        Class cls = Class.forName(e.getAttribute("class"));
        String key = e.getAttribute("key");
        String keyFunction = null;
        List<String> keyColumns = new ArrayList<>();
        int open = key.indexOf('(');
        if (open > 0) {
            keyFunction = key.substring(0, open).trim();
            for (String c : key.substring(open + 1, key.lastIndexOf(')')).split(",")) {
                keyColumns.add(c.trim());
            }
        }
        Map<String, String> columns = new LinkedHashMap<>();
        NodeList atrs = e.getElementsByTagName("attribute");
        for (int i = 0; i < atrs.getLength(); i++) {
            Element a = (Element) atrs.item(i);
            columns.put(a.getAttribute("name"), a.getAttribute("column"));
        }
        String keyToColumns = e.getAttribute("keyToColumns");
        TableMap map = new TableMap(cls, e.getAttribute("table"), keyFunction == null ? key : null, keyFunction, keyColumns,
                keyToColumns.length() == 0 ? null : keyToColumns, columns);
        NodeList filters = e.getElementsByTagName("filter");
        for (int i = 0; i < filters.getLength(); i++) {
            Element f = (Element) filters.item(i);
            map.filters.add(new String[] {f.getAttribute("method"), f.getAttribute("intermediate"), f.getAttribute("biz")});
        }
        if (e.getAttribute("typeColumn").length() > 0) {
            map.typeColumn = e.getAttribute("typeColumn");
            map.typeFunction = e.getAttribute("typeToColumn");
            map.columnFunction = e.getAttribute("columnToType").length() > 0 ? e.getAttribute("columnToType") : null;
        }
        return map;
    }

    private static void loadRows(TableMap map, Connection con) throws Exception {
        DataManager dm = DataManagerFactory.get();
        Attribute pk = DataManager.getPrimaryKeyAttribute(map.cls);
        try (PreparedStatement stmt = con.prepareStatement("SELECT * FROM " + map.table);
                ResultSet rs = stmt.executeQuery()) {
            java.sql.ResultSetMetaData md = rs.getMetaData();
            java.util.Set<String> have = new java.util.HashSet<>();
            Map<String, Integer> types = new LinkedHashMap<>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                have.add(md.getColumnName(i).toUpperCase());
                types.put(md.getColumnName(i).toUpperCase(), md.getColumnType(i));
            }
            synchronized (TableMaps.class) {
                map.tableColumns = types;
            }
            while (rs.next()) {
                Object key = map.keyOf(rs);
                if (key != null && dm.findByPrimaryKey(map.cls, key) != null) {
                    continue;
                }
                Object obj = dm.createTemporary(map.columnFunction == null ? map.cls
                        : (Class) map.method(map.columnFunction, 1).invoke(null, rs.getString(map.typeColumn)));
                if (pk != null) {
                    pk.getAccessor().set(obj, key);
                }
                fill(map, obj, rs, have);
                // the row is there: the object, once loaded, is written as it is
                loading.set(Boolean.TRUE);
                try {
                    dm.insertObject(obj);
                } finally {
                    loading.remove();
                }
                synchronized (TableMaps.class) {
                    written.computeIfAbsent(obj, o -> new LinkedHashMap<>()).put(map, map.rowOf(obj));
                }
            }
        }
    }

    /** Sets the stored attributes of obj from the columns (upper case names in have) of the row that rs is on. */
    private static void fill(TableMap map, Object obj, ResultSet rs, java.util.Set<String> have) throws Exception {
        DataManager dm = DataManagerFactory.get();
        for (Attribute a : map.getStoredAttributes(obj)) {
            String col = map.getColumn(a);
            List<String> cols = java.util.Arrays.asList(col.trim().split("\\s+"));
            TableMap ref = cols.size() > 1 ? find(a.getType()) : null;
            if (ref != null && have.containsAll(cols) && rs.getObject(cols.get(0)) != null) {
                // a reference given to several columns: the object that the key they make names
                Object v = dm.findByPrimaryKey(a.getType(), ref.keyOf(rs, cols));
                if (v != null) {
                    a.getAccessor().set(obj, v);
                }
            } else if (have.contains(col.toUpperCase())) {
                Object v = convert(rs.getObject(col), a.getType());
                // a value that is none of the attribute's type is not set
                if (v == null ? !a.getType().isPrimitive() : a.getType().isPrimitive() || a.getType().isInstance(v)) {
                    a.getAccessor().set(obj, v);
                }
            }
        }
    }

    /** Reads the object's rows again (a program's SQL may have changed them): its stored attributes take the rows' values. */
    static void refresh(Object obj) {
        if (loading.get() != null) {
            return;
        }
        synchronized (TableMaps.class) {
            Map<TableMap, Map<String, Object>> rows = written.get(obj);
            if (rows == null) {
                return;
            }
            for (Map.Entry<TableMap, Map<String, Object>> e : new ArrayList<>(rows.entrySet())) {
                TableMap m = e.getKey();
                try (Connection con = m.dataSource.getConnection();
                        PreparedStatement st = con.prepareStatement("SELECT * FROM " + m.table + " WHERE " + where(m, e.getValue()))) {
                    List<Object> keys = keyValues(m, e.getValue());
                    for (int i = 0; i < keys.size(); i++) {
                        st.setObject(i + 1, keys.get(i));
                    }
                    try (ResultSet rs = st.executeQuery()) {
                        if (rs.next()) {
                            fill(m, obj, rs, m.tableColumns.keySet());
                            rows.put(m, m.rowOf(obj));
                        }
                    }
                } catch (Exception ex) {
                    System.err.println("the data manager could not read the row of " + obj + " again: " + ex);
                }
            }
        }
    }

    /** The map of obj's business class or of its nearest mapped superclass, or null. */
    static synchronized TableMap mapOf(Object obj) {
        if (maps.isEmpty()) {
            return null;
        }
        for (Class c = mellano.epi.reflect.Instances.businessClass(obj); c != null; c = c.getSuperclass()) {
            TableMap m = maps.get(c);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    /** The maps of obj's business class and of its mapped superclasses (each a table of its own), the farthest first. */
    static synchronized List<TableMap> mapsOf(Object obj) {
        List<TableMap> l = new ArrayList<>();
        for (Class c = mellano.epi.reflect.Instances.businessClass(obj); c != null && !maps.isEmpty(); c = c.getSuperclass()) {
            TableMap m = maps.get(c);
            if (m != null) {
                l.add(0, m);
            }
        }
        return l;
    }

    /**
     * Writes through to their tables the objects of mapped classes that a commit made: inserts the
     * created ones (still stored, never written), deletes the deleted ones that were written, and
     * updates the changed columns of each written object whose values differ from those last
     * written (of each written object when all is true, else of those given as created). All in
     * one database transaction; a failure is reported and takes back the writes.
     */
    public static void write(java.util.Collection created, java.util.Collection deleted, boolean all) {
        if (loading.get() != null) {
            return;
        }
        synchronized (TableMaps.class) {
            if (maps.isEmpty()) {
                return;
            }
        }
        DataManager dm = DataManagerFactory.get();
        Map<DataSource, Connection> cons = new java.util.HashMap<>();
        synchronized (TableMaps.class) {
            Map<Object, Map<TableMap, Map<String, Object>>> now = new java.util.IdentityHashMap<>();
            List<Object> gone = new ArrayList<>();
            try {
                for (Object o : deleted) {
                    Map<TableMap, Map<String, Object>> lasts = written.get(o);
                    if (lasts != null && !dm.isStored(o)) {
                        for (Map.Entry<TableMap, Map<String, Object>> e : lasts.entrySet()) {
                            TableMap m = e.getKey();
                            execute(connection(m, cons), "DELETE FROM " + m.table + " WHERE " + where(m, e.getValue()), keyValues(m, e.getValue()));
                        }
                        gone.add(o);
                    }
                }
                for (Object o : created) {
                    if (!written.containsKey(o) && dm.isStored(o) && !now.containsKey(o)) {
                        Map<TableMap, Map<String, Object>> rows = new LinkedHashMap<>();
                        for (TableMap m : mapsOf(o)) {
                            Map<String, Object> row = m.rowOf(o);
                            insert(m, row, connection(m, cons));
                            rows.put(m, row);
                        }
                        if (!rows.isEmpty()) {
                            now.put(o, rows);
                        }
                    }
                }
                for (Object o : all ? new ArrayList<Object>(written.keySet()) : new ArrayList<Object>(created)) {
                    Map<TableMap, Map<String, Object>> lasts = written.get(o);
                    if (lasts == null || gone.contains(o) || !dm.isStored(o)) {
                        continue;
                    }
                    Map<TableMap, Map<String, Object>> rows = new LinkedHashMap<>(lasts);
                    for (Map.Entry<TableMap, Map<String, Object>> e : lasts.entrySet()) {
                        TableMap m = e.getKey();
                        Map<String, Object> row = m.rowOf(o);
                        List<String> changed = new ArrayList<>();
                        for (Map.Entry<String, Object> c : row.entrySet()) {
                            if (!java.util.Objects.deepEquals(c.getValue(), e.getValue().get(c.getKey()))) {
                                changed.add(c.getKey());
                            }
                        }
                        if (!changed.isEmpty()) {
                            update(m, row, changed, e.getValue(), connection(m, cons));
                            rows.put(m, row);
                            now.put(o, rows);
                        }
                    }
                }
                for (Connection c : cons.values()) {
                    c.commit();
                }
                for (Object o : gone) {
                    written.remove(o);
                }
                written.putAll(now);
            } catch (Exception e) {
                for (Connection c : cons.values()) {
                    try {
                        c.rollback();
                    } catch (Exception ignored) {
                        // the connection is closed below
                    }
                }
                System.err.println("the data manager could not write its objects through to their tables: " + e);
            } finally {
                for (Connection c : cons.values()) {
                    try {
                        c.close();
                    } catch (Exception ignored) {
                        // already closed
                    }
                }
            }
        }
    }

    private static Connection connection(TableMap m, Map<DataSource, Connection> cons) throws Exception {
        Connection c = cons.get(m.dataSource);
        if (c == null) {
            c = m.dataSource.getConnection();
            c.setAutoCommit(false);
            cons.put(m.dataSource, c);
        }
        return c;
    }

    private static String where(TableMap m, Map<String, Object> last) {
        StringBuilder b = new StringBuilder();
        for (String k : m.getKeyColumns()) {
            b.append(b.length() == 0 ? "" : " AND ").append(k.toUpperCase()).append(" = ?");
        }
        return b.toString();
    }

    private static List<Object> keyValues(TableMap m, Map<String, Object> last) {
        List<Object> l = new ArrayList<>();
        for (String k : m.getKeyColumns()) {
            l.add(last.get(k.toUpperCase()));
        }
        return l;
    }

    private static void insert(TableMap m, Map<String, Object> row, Connection con) throws Exception {
        Map<String, Object> values = new LinkedHashMap<>(row);
        java.sql.Timestamp now = new java.sql.Timestamp(System.currentTimeMillis());
        for (String audit : new String[] {"CTDB_CRE_DATETIME", "CTDB_UPD_DATETIME"}) {
            if (m.tableColumns.containsKey(audit) && !values.containsKey(audit)) {
                values.put(audit, now);
            }
        }
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (String c : values.keySet()) {
            cols.append(cols.length() == 0 ? "" : ", ").append(c);
            marks.append(marks.length() == 0 ? "?" : ", ?");
        }
        execute(con, "INSERT INTO " + m.table + " (" + cols + ") VALUES (" + marks + ")", new ArrayList<>(values.values()));
    }

    private static void update(TableMap m, Map<String, Object> row, List<String> changed, Map<String, Object> last,
            Connection con) throws Exception {
        StringBuilder set = new StringBuilder();
        List<Object> values = new ArrayList<>();
        for (String c : changed) {
            set.append(set.length() == 0 ? "" : ", ").append(c).append(" = ?");
            values.add(row.get(c));
        }
        if (m.tableColumns.containsKey("CTDB_UPD_DATETIME") && !row.containsKey("CTDB_UPD_DATETIME")) {
            set.append(", CTDB_UPD_DATETIME = ?");
            values.add(new java.sql.Timestamp(System.currentTimeMillis()));
        }
        values.addAll(keyValues(m, last));
        execute(con, "UPDATE " + m.table + " SET " + set + " WHERE " + where(m, last), values);
    }

    private static void execute(Connection con, String sql, List<Object> values) throws Exception {
        try (PreparedStatement st = con.prepareStatement(sql)) {
            for (int i = 0; i < values.size(); i++) {
                st.setObject(i + 1, values.get(i));
            }
            st.executeUpdate();
        }
    }

    /** An attribute value as the value of a column of that SQL type. */
    static Object toColumn(Object v, int type) {
        if (v == null) {
            return null;
        }
        boolean binary = type == java.sql.Types.BLOB || type == java.sql.Types.BINARY
                || type == java.sql.Types.VARBINARY || type == java.sql.Types.LONGVARBINARY;
        boolean numeric = type == java.sql.Types.INTEGER || type == java.sql.Types.BIGINT || type == java.sql.Types.SMALLINT
                || type == java.sql.Types.TINYINT || type == java.sql.Types.NUMERIC || type == java.sql.Types.DECIMAL
                || type == java.sql.Types.REAL || type == java.sql.Types.DOUBLE || type == java.sql.Types.FLOAT;
        if (binary && !(v instanceof byte[]) && v instanceof java.io.Serializable) {
            // a binary column holds the value's serialized form
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
                out.writeObject(v);
            } catch (java.io.IOException e) {
                return null;
            }
            return bytes.toByteArray();
        }
        if (v instanceof EncodedStringType.EncodedString) {
            v = ((EncodedStringType.EncodedString) v).getCode();
        } else if (v instanceof Boolean) {
            boolean b = (Boolean) v;
            return numeric ? (Object) (b ? 1 : 0) : b ? "1" : "0";
        } else if (v instanceof java.util.Date) {
            return new java.sql.Timestamp(((java.util.Date) v).getTime());
        } else if (v instanceof mellano.epi.xml.XmlElement) {
            java.io.StringWriter out = new java.io.StringWriter();
            mellano.epi.xml.Generator g = new mellano.epi.xml.Generator();
            g.setJustXmlData(true);
            try (java.io.PrintWriter w = new java.io.PrintWriter(out)) {
                g.generate((mellano.epi.xml.XmlElement) v, w);
            } catch (Exception e) {
                return null;
            }
            v = out.toString();
        } else if (!(v instanceof String || v instanceof Number || v instanceof byte[])) {
            // a business object is written as its key
            Object key = DataManagerFactory.get().getPrimaryKey(v);
            v = key != null ? key.toString() : v.toString();
        }
        if (binary) {
            return v instanceof byte[] ? v : v.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }
        if (numeric && v instanceof Double && (((Double) v).isNaN() || ((Double) v).isInfinite())) {
            return null;
        }
        if (numeric && v instanceof String) {
            // a text that is no number is no value of a number column
            try {
                return new java.math.BigDecimal(((String) v).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return v instanceof byte[] ? new String((byte[]) v, java.nio.charset.StandardCharsets.UTF_8) : v;
    }

    /** A column value as a value of the attribute's type. */
    static Object convert(Object v, Class type) {
        if (v == null) {
            return null;
        }
        if (v instanceof java.sql.Blob) {
            try {
                v = ((java.sql.Blob) v).getBytes(1, (int) ((java.sql.Blob) v).length());
            } catch (java.sql.SQLException e) {
                return null;
            }
        }
        if (v instanceof byte[] && type != byte[].class) {
            // a binary column's serialized value
            try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream((byte[]) v))) {
                return in.readObject();
            } catch (Exception e) {
                return null;
            }
        }
        String s = v.toString().trim();
        if (type == String.class) {
            return s;
        }
        if (type == boolean.class || type == Boolean.class) {
            return s.equals("1") || s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("true");
        }
        if (type == int.class || type == Integer.class) {
            return s.length() == 0 ? null : (Object) new java.math.BigDecimal(s).intValue();
        }
        if (type == long.class || type == Long.class) {
            return s.length() == 0 ? null : (Object) new java.math.BigDecimal(s).longValue();
        }
        if (type == double.class || type == Double.class) {
            return s.length() == 0 ? null : (Object) Double.valueOf(s);
        }
        if (EncodedStringType.EncodedString.class.isAssignableFrom(type)) {
            EncodedStringType d = EncodedStringType.getDomain(type);
            return d == null ? null : d.findByCode(s);
        }
        if (java.util.Date.class.isAssignableFrom(type) && v instanceof java.util.Date) {
            return new java.util.Date(((java.util.Date) v).getTime());
        }
        if (!type.isInstance(v) && !type.isPrimitive() && DataManager.getPrimaryKeyAttribute(type) != null) {
            // a reference to a business object is written as its key
            return DataManagerFactory.get().findByPrimaryKey(type, s);
        }
        if (type.isAssignableFrom(java.util.ArrayList.class) && v instanceof String) {
            // a list of texts: the column's comma-separated values
            List<String> texts = new ArrayList<>();
            for (String e : s.split(",")) {
                if (e.trim().length() > 0) {
                    texts.add(e.trim());
                }
            }
            return texts;
        }
        if (!type.isInstance(v) && v instanceof String) {
            // a value that its text makes
            try {
                return type.getConstructor(String.class).newInstance(s);
            } catch (ReflectiveOperationException e) {
                return v;
            }
        }
        return v;
    }
}
