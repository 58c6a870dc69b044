package mellano.oms.infra;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.Direction;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.Instances;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UnknownValue;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.XmlAttribute;
import mellano.epi.xml.XmlElement;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Helpers of the program: text of values, attributes by name, lists and strings.
 */
public class Utils {

    /** The format in which dates become text. */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    // ---------------------------------------------------------------- text of values

    /**
     * The text of a value: a coded value gives its code, a date its DATE_FORMAT text, a business
     * object its primary key (its text when it has none). Null stays null.
     */
    public static String strCast(Object val) {
        if (val == null)
            return null;
        if (val instanceof String)
            return (String) val;
        if (val instanceof EncodedStringType.EncodedString)
            return ((EncodedStringType.EncodedString) val).getCode();
        if (val instanceof Date)
            return new SimpleDateFormat(DATE_FORMAT).format((Date) val);
        if (val instanceof mellano.epi.reflect.BusinessObject) {
            Attribute key = DataManager.getPrimaryKeyAttribute(Instances.businessClass(val));
            if (key != null) {
                Object pk = key.getAccessor().get(val);
                if (pk != null)
                    return pk.toString();
            }
        }
        return val.toString();
    }

    public static String strCast(int val) {
        return String.valueOf(val);
    }

    public static String strCast(long val) {
        return String.valueOf(val);
    }

    public static String strCast(double val) {
        return String.valueOf(val);
    }

    public static String strCast(boolean val) {
        return String.valueOf(val);
    }

    /** An xsd:dateTime text of a date, in the local time zone. */
    public static String dateToXmlDateTimeString(Date date) {
        if (date == null)
            return null;
        String s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(date);
        return s.substring(0, s.length() - 2) + ":" + s.substring(s.length() - 2);
    }

    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** Equal texts, where null equals null. */
    public static boolean strCompare(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Orders ids numerically when both are numbers, as text otherwise; null first. */
    public static int compareIDs(String a, String b) {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        if (isNumber(a) && isNumber(b))
            return new java.math.BigDecimal(a.trim()).compareTo(new java.math.BigDecimal(b.trim()));
        return a.compareTo(b);
    }

    /** True for a non-empty text of digits. */
    public static boolean isNumber(String s) {
        if (s == null || s.length() == 0)
            return false;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i)))
                return false;
        }
        return true;
    }

    /** Replaces every occurrence of from by to in the holder's text. */
    public static void replaceAll(StringHolder h, String from, String to) {
        if (h.value != null && from != null && from.length() > 0)
            h.value = h.value.replace(from, to == null ? "" : to);
    }

    /** The parts of s between the delimiter characters. */
    public static List<String> splitString(String s, String delimiters) {
        List<String> l = new ArrayList<String>();
        if (s == null)
            return l;
        // empty fields stay, so each value keeps its position
        int from = 0;
        for (int i = 0; i < s.length(); i++) {
            if (delimiters.indexOf(s.charAt(i)) >= 0) {
                l.add(s.substring(from, i));
                from = i + 1;
            }
        }
        l.add(s.substring(from));
        return l;
    }

    /** Puts the parts of s between occurrences of the delimiter into the holder; returns their number. */
    public static int splitStr(String s, String delimiter, ListHolder out) {
        List l = new ArrayList();
        if (s != null) {
            int from = 0;
            int at;
            while ((at = s.indexOf(delimiter, from)) >= 0) {
                l.add(s.substring(from, at));
                from = at + delimiter.length();
            }
            l.add(s.substring(from));
        }
        out.value = l;
        return l.size();
    }

    // ---------------------------------------------------------------- collections

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(Collection c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isNullOrEmpty(s);
    }

    public static boolean isNotEmpty(Collection c) {
        return !isNullOrEmpty(c);
    }

    /** The element at index n, or null when the list is shorter. */
    public static Object getNth(List l, int n) {
        return l == null || n < 0 || n >= l.size() ? null : l.get(n);
    }

    /** Sorts the list in place by the comparator and returns it. */
    public static ListSet sort(ListSet l, Comparator c) {
        List copy = new ArrayList(l);
        Collections.sort(copy, c);
        l.clear();
        l.addAll(copy);
        return l;
    }

    /** Sorts business objects in place by class name and then primary key. */
    public static void sortByFullName(ListSet l) {
        sort(l, new Comparator() {
            public int compare(Object a, Object b) {
                return fullName(a).compareTo(fullName(b));
            }
        });
    }

    private static String fullName(Object o) {
        return Instances.businessClass(o).getName() + "::" + strCast(o);
    }

    /**
     * The objects of the set whose text, given by the method (Class::method, taking the language
     * when it has a parameter), matches the pattern; '*' matches any text.
     */
    public static ListSet filterObjSet(ListSet set, String method, String pattern, boolean ignoreCase, String language) {
        ListSet result = new TypedListSet(Object.class);
        String mName = method.substring(method.indexOf("::") + 2);
        String regex = ("\\Q" + (pattern == null ? "*" : pattern) + "\\E").replace("*", "\\E.*\\Q");
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(regex, ignoreCase ? java.util.regex.Pattern.CASE_INSENSITIVE : 0);
        for (Iterator it = set.iterator(); it.hasNext();) {
            Object o = it.next();
            try {
                Method m;
                Object text;
                try {
                    m = o.getClass().getMethod(mName, String.class);
                    text = m.invoke(o, language);
                }
                catch (NoSuchMethodException e) {
                    m = o.getClass().getMethod(mName);
                    text = m.invoke(o);
                }
                if (text != null && p.matcher(text.toString()).matches())
                    result.add(o);
            }
            catch (Exception e) {
                throw new mellano.epi.error.EpiIllegalArgumentException(method + ": " + e);
            }
        }
        return result;
    }

    /** Waits the given milliseconds; an interrupt ends the wait. */
    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- attributes

    /**
     * The attribute of cls with that name; the name may also differ from the attribute's in the
     * case of its first letter. Null when there is none.
     */
    public static Attribute getAttribute(Class cls, String name) {
        Attribute a = Attribute.getAttribute(cls, name);
        if (a == null && name != null && name.length() > 0) {
            char c = name.charAt(0);
            String other = (Character.isUpperCase(c) ? Character.toLowerCase(c) : Character.toUpperCase(c)) + name.substring(1);
            a = Attribute.getAttribute(cls, other);
        }
        return a;
    }

    /** As getAttribute, but a missing attribute throws EpiIllegalArgumentException. */
    public static Attribute requireAttribute(Class cls, String name) {
        Attribute a = getAttribute(cls, name);
        return a != null ? a : Attribute.requireAttribute(cls, name);
    }

    /** Sets the attribute of obj from a text, converted to the attribute's type. */
    public static void atrValSetText(Object obj, Attribute atr, String text) {
        atr.getAccessor().set(obj, fromText(atr.getType(), text));
    }

    /** A value of type from its text: numbers, booleans, dates (DATE_FORMAT) and coded values. */
    static Object fromText(Class type, String text) {
        if (text == null || type == String.class || type == Object.class)
            return text;
        try {
            if (type == int.class || type == Integer.class)
                return Integer.valueOf(text.trim());
            if (type == long.class || type == Long.class)
                return Long.valueOf(text.trim());
            if (type == double.class || type == Double.class)
                return Double.valueOf(text.trim());
            if (type == boolean.class || type == Boolean.class)
                return Boolean.valueOf(text.trim());
            if (Date.class.isAssignableFrom(type))
                return new SimpleDateFormat(DATE_FORMAT).parse(text);
            if (type == EntityState.class)
                return EntityState.valueOf(text);
            if (EncodedStringType.EncodedString.class.isAssignableFrom(type))
                return mellano.oms.infra.domains.OmsDomain.getInstance(type).findByCode(text);
        }
        catch (Exception e) {
            throw new mellano.epi.error.EpiIllegalArgumentException("cannot convert \"" + text + "\" to " + type.getName());
        }
        throw new mellano.epi.error.EpiIllegalArgumentException("no text conversion to " + type.getName());
    }

    /** True when the attribute of obj is primitive and holds the unknown value of its type. */
    public static boolean isUnknownPrimitive(AttributeAccessor acc, Object obj) {
        Class t = acc.getAttribute().getType();
        if (!t.isPrimitive())
            return false;
        Object v = acc.get(obj);
        if (v instanceof Integer)
            return UnknownValue.unknown(((Integer) v).intValue());
        if (v instanceof Long)
            return UnknownValue.unknown(((Long) v).longValue());
        if (v instanceof Double)
            return UnknownValue.unknown(((Double) v).doubleValue());
        return false;
    }

    /**
     * Carries the values of the data map from one object into the other: from the business object
     * into the intermediate one (bizToIntermediateCN) or from the intermediate one into the business
     * object (intermediateToBizCN).
     */
    public static ErrorCode mapExternalDataMap(DataMap map, Object from, Object to, Direction dir) {
        if (dir == Direction.intermediateToBizCN)
            map.mapAll(to, from, dir);
        else
            map.mapAll(from, to, dir);
        return ErrorCode.successCN;
    }

    /**
     * An XML element of class cls with the attributes and child elements of element: those that cls
     * does not declare become its extra attributes and extra elements, as element's own extra ones do.
     */
    public static XmlElement xmlConvert(Object element, Class cls) throws IllegalValueException {
        XmlElement from = (XmlElement) element;
        XmlElement out = (XmlElement) Factory.CreateAnon(cls);
        for (Iterator it = from.getAttributes().values().iterator(); it.hasNext();) {
            NameValuePair p = (NameValuePair) it.next();
            if (!out.putAttribute(p))
                out.addExtraAttribute(new XmlAttribute(p.getName(), p.toString()));
        }
        for (Iterator it = from.getElements().values().iterator(); it.hasNext();) {
            NameValuePair p = (NameValuePair) it.next();
            Collection values = p.getValue() instanceof Collection ? (Collection) p.getValue() : Collections.singletonList(p.getValue());
            for (Iterator v = values.iterator(); v.hasNext();) {
                XmlElement child = (XmlElement) v.next();
                if (!out.putElement(new NameValuePair(p.getName(), child)))
                    out.addExtraElement(child);
            }
        }
        for (Iterator it = from.getExtraAttributes().iterator(); it.hasNext();)
            out.addExtraAttribute((XmlAttribute) it.next());
        for (Iterator it = from.getExtraElements().iterator(); it.hasNext();)
            out.addExtraElement((XmlElement) it.next());
        return out;
    }

    /** The child elements of parent named name (all of them when name is null), in their order. */
    public static Collection getChildElements(XmlElement parent, String name) throws IllegalValueException {
        List out = new ArrayList();
        for (Iterator it = parent.getElements().values().iterator(); it.hasNext();) {
            NameValuePair p = (NameValuePair) it.next();
            if (name != null && !name.equals(p.getName()))
                continue;
            if (p.getValue() instanceof XmlElement)
                out.add(p.getValue());
            else if (p.getValue() instanceof Collection)
                for (Iterator c = ((Collection) p.getValue()).iterator(); c.hasNext();) {
                    Object e = c.next();
                    if (e instanceof XmlElement)
                        out.add(e);
                }
        }
        for (Iterator it = parent.getExtraElements().iterator(); it.hasNext();) {
            XmlElement e = (XmlElement) it.next();
            if (name == null || name.equals(e.getName()))
                out.add(e);
        }
        return out;
    }

    // ---------------------------------------------------------------- classes

    /** Adds to out the classes of the program that extend base (base included). */
    public static void getClassFamily(Class base, List out) {
        for (Iterator it = Uti.classNames().iterator(); it.hasNext();) {
            String name = (String) it.next();
            try {
                Class c = Class.forName(name, false, base.getClassLoader());
                if (base.isAssignableFrom(c))
                    out.add(c);
            }
            catch (Throwable t) {
                // a class that cannot be loaded is no member of the family
            }
        }
    }

    /**
     * Loads the objects of cls (that an expression of that class may use) into out. False, with
     * the reason in err, when they cannot be loaded.
     */
    public static boolean loadAllClassForExpr(Class cls, String expr, StringHolder err, List out) {
        try {
            ListSet all = new TypedListSet(Object.class);
            Uti.getCachedObjects(cls, all);
            if (out != null)
                out.addAll(all);
            return true;
        }
        catch (RuntimeException e) {
            err.value = e.toString();
            return false;
        }
    }

    public static boolean loadAllClassForExpr(Class cls, String expr, StringHolder err) {
        return loadAllClassForExpr(cls, expr, err, null);
    }
}
