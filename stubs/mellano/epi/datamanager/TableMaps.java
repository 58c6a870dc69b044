// Stand-in for the platform's class-to-table mapping of the data manager (outside code, not
// available): a map file names, for each business class, its table, how the object's primary key
// is made from the row, and the column of each attribute whose name differs from its column (an
// attribute m_fooBar or fooBar is otherwise read from the column FOO_BAR). load reads the rows of
// each mapped table of a data store into objects of the class in the data manager, once, when
// the data store opens. The maps keep both directions (keyToColumns names the class's converter
// from a key back to the row's key columns) so that a writer can use the same maps.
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

        /** The stored attributes of the class (its abstract accessors), the primary key left out. */
        public List<Attribute> getStoredAttributes() {
            Attribute pk = DataManager.getPrimaryKeyAttribute(cls);
            List<Attribute> stored = new ArrayList<>();
            for (Attribute a : Attribute.getAttributes(cls)) {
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
            if (keyFunction == null) {
                return rs.getString(keyColumn);
            }
            Class[] types = new Class[keyColumns.size()];
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                types[i] = String.class;
                args[i] = rs.getString(keyColumns.get(i));
            }
            Method m = cls.getMethod(keyFunction, types);
            return m.invoke(null, args);
        }
    }

    private static final Map<Class, TableMap> maps = new LinkedHashMap<>();

    private TableMaps() {
    }

    /** The map of cls, or null when no map file names it. */
    public static synchronized TableMap find(Class cls) {
        return maps.get(cls);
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
        return new TableMap(cls, e.getAttribute("table"), keyFunction == null ? key : null, keyFunction, keyColumns,
                keyToColumns.length() == 0 ? null : keyToColumns, columns);
    }

    private static void loadRows(TableMap map, Connection con) throws Exception {
        DataManager dm = DataManagerFactory.get();
        Attribute pk = DataManager.getPrimaryKeyAttribute(map.cls);
        List<Attribute> stored = map.getStoredAttributes();
        try (PreparedStatement stmt = con.prepareStatement("SELECT * FROM " + map.table);
                ResultSet rs = stmt.executeQuery()) {
            java.sql.ResultSetMetaData md = rs.getMetaData();
            java.util.Set<String> have = new java.util.HashSet<>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                have.add(md.getColumnName(i).toUpperCase());
            }
            while (rs.next()) {
                Object key = map.keyOf(rs);
                if (key != null && dm.findByPrimaryKey(map.cls, key) != null) {
                    continue;
                }
                Object obj = dm.createTemporary(map.cls);
                if (pk != null) {
                    pk.getAccessor().set(obj, key);
                }
                for (Attribute a : stored) {
                    String col = map.getColumn(a);
                    if (have.contains(col.toUpperCase())) {
                        Object v = convert(rs.getObject(col), a.getType());
                        if (v != null || !a.getType().isPrimitive()) {
                            a.getAccessor().set(obj, v);
                        }
                    }
                }
                dm.insertObject(obj);
            }
        }
    }

    /** A column value as a value of the attribute's type. */
    static Object convert(Object v, Class type) {
        if (v == null) {
            return null;
        }
        String s = v.toString().trim();
        if (type == String.class) {
            return s;
        }
        if (type == boolean.class || type == Boolean.class) {
            return s.equals("1") || s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("true");
        }
        if (type == int.class || type == Integer.class) {
            return s.length() == 0 ? null : Integer.valueOf(s);
        }
        if (type == long.class || type == Long.class) {
            return s.length() == 0 ? null : Long.valueOf(s);
        }
        if (EncodedStringType.EncodedString.class.isAssignableFrom(type)) {
            EncodedStringType d = EncodedStringType.getDomain(type);
            return d == null ? null : d.findByCode(s);
        }
        if (java.util.Date.class.isAssignableFrom(type) && v instanceof java.util.Date) {
            return new java.util.Date(((java.util.Date) v).getTime());
        }
        return v;
    }
}
