package mellano.oms.infra;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.Instances;
import mellano.epi.util.UnknownValue;
import mellano.epi.util.params.StringHolder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Helpers for the objects in memory: finding them by class and key, naming them by a reference
 * text (their "snap name"), copying their attributes, and the short (classic) names of the
 * program's classes.
 */
public class Uti {

    private static final Map memRefs = new HashMap();
    private static long lastRef = 0;
    private static Map classicNames;
    private static List allClassNames;

    // ---------------------------------------------------------------- objects in memory

    /** The object of cls with that key in memory, or null. */
    public static Object isMem(Class cls, String key) {
        return key == null ? null : DataManagerFactory.get().findByPrimaryKey(Factory.substituteClass(cls), key);
    }

    public static Object isMem(String className, String key) {
        return isMem(forName(className), key);
    }

    public static Object getOrCreateMem(String className, String key) {
        return Factory.GetOrCreateMem(className, key);
    }

    public static Object getOrCreateAnonObj(String className, String key) {
        return Factory.GetOrCreateMem(className, key);
    }

    /** Adds to out every object of cls in memory. */
    public static ErrorCode getCachedObjects(Class cls, Collection out) {
        DataManager dm = DataManagerFactory.get();
        Object example = dm.createTemporary(Factory.substituteClass(cls));
        List found = new ArrayList();
        dm.queryByExample(example, new Attribute[0], found);
        out.addAll(found);
        return ErrorCode.successCN;
    }

    /**
     * Makes sure that the attributes of obj are in memory: the data manager keeps every attribute of its objects
     * there, so what obj holds (changed in a transaction not yet written) is what a copy of it takes; its rows are
     * not read again (refresh).
     */
    public static ErrorCode ObtainMemAtrs(Object obj) {
        return ErrorCode.successCN;
    }

    /** True when the list holds that very object. */
    public static boolean memInList(Object obj, Collection list) {
        if (list == null)
            return false;
        for (Iterator it = list.iterator(); it.hasNext();) {
            if (it.next() == obj)
                return true;
        }
        return false;
    }

    public static boolean strInList(String s, Collection list) {
        return list != null && list.contains(s);
    }

    /**
     * The reference text of an object: its classic class name and its key, or a number that this
     * server gave it. getObjectFromSnapName finds the object again while it is in use.
     */
    public static synchronized String getStrFromMemRef(Object obj) {
        if (obj == null)
            return null;
        String key = Utils.strCast(obj);
        String ref;
        if (obj instanceof BusinessObject && DataManager.getPrimaryKeyAttribute(Instances.businessClass(obj)) != null
                && key != null)
            ref = getSnapClassName(GetClassNameFromMem(obj)) + "::" + key;
        else {
            for (Iterator it = memRefs.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                Object o = ((WeakReference) e.getValue()).get();
                if (o == obj)
                    return (String) e.getKey();
                if (o == null)
                    it.remove();
            }
            ref = getSnapClassName(GetClassNameFromMem(obj)) + "@" + (++lastRef);
        }
        memRefs.put(ref, new WeakReference(obj));
        return ref;
    }

    /** The object named by a reference text of getStrFromMemRef, or null. */
    public static synchronized Object getObjectFromSnapName(String ref) {
        if (ref == null)
            return null;
        WeakReference w = (WeakReference) memRefs.get(ref);
        Object obj = w == null ? null : w.get();
        if (obj == null && ref.indexOf("::") > 0) {
            String javaName = getJavaClassName(ref.substring(0, ref.indexOf("::")));
            if (javaName != null)
                obj = isMem(javaName, ref.substring(ref.indexOf("::") + 2));
        }
        return obj;
    }

    /** The Java class name of an object's business class (callers load the class by it). */
    public static String GetClassNameFromMem(Object obj) {
        return obj == null ? null : Instances.businessClass(obj).getName();
    }

    public static String getClassNameFromMem(Object obj) {
        return GetClassNameFromMem(obj);
    }

    // ---------------------------------------------------------------- copying attributes

    /**
     * Copies the values that source keeps in memory to target: its attributes of abstract accessors, which the data
     * manager stores; derived accessors (an assignment's display name or id for display ...) are not copied.
     */
    public static ErrorCode copyMem(Object target, Object source) {
        return copyMem(target, source, null);
    }

    /** Copies the values that source keeps in memory to target, but for the attributes named in notCopied. */
    public static ErrorCode copyMem(Object target, Object source, List notCopied) {
        return copy(target, source, notCopied, true);
    }

    /** Copies only the attributes whose accessors are abstract in source's class. */
    public static ErrorCode copyMemOnlyAbstractAttrs(Object target, Object source) {
        return copy(target, source, null, true);
    }

    private static ErrorCode copy(Object target, Object source, List notCopied, boolean onlyAbstract) {
        Class tc = Instances.businessClass(target);
        Attribute[] atrs = Attribute.getAttributes(Instances.businessClass(source));
        for (int i = 0; i < atrs.length; i++) {
            Attribute a = atrs[i];
            if (a.isStatic() || (notCopied != null && notCopied.contains(a.getName())))
                continue;
            if (onlyAbstract && !Modifier.isAbstract(a.getGetter().getModifiers()))
                continue;
            Attribute t = Attribute.getAttribute(tc, a.getName());
            if (t != null && t.getType().isAssignableFrom(a.getType()))
                t.getAccessor().set(target, a.getAccessor().get(source));
        }
        return ErrorCode.successCN;
    }

    /** Sets the attribute of obj with that name from a text; false when obj has no such attribute. */
    public static boolean setNamedAtrVal(BusinessObject obj, String atrName, String value) {
        Attribute a = Utils.getAttribute(Instances.businessClass(obj), atrName);
        if (a == null)
            return false;
        Utils.atrValSetText(obj, a, value);
        return true;
    }

    // ---------------------------------------------------------------- unknown values

    public static boolean unknown(int v) {
        return UnknownValue.unknown(v);
    }

    public static boolean unknown(long v) {
        return UnknownValue.unknown(v);
    }

    public static boolean unknown(double v) {
        return UnknownValue.unknown(v);
    }

    public static boolean unknown(Object v) {
        return UnknownValue.unknown(v);
    }

    // ---------------------------------------------------------------- class names

    /** The class of that name; EpiIllegalArgumentException when it cannot be loaded. */
    public static Class forName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            String javaName = getJavaClassName(className);
            if (javaName != null && !javaName.equals(className))
                return forName(javaName);
            throw new EpiIllegalArgumentException("no class " + className);
        }
    }

    /** The classic name of a Java class name: its simple name. */
    public static String getSnapClassName(String javaName) {
        if (javaName == null)
            return null;
        return javaName.substring(javaName.lastIndexOf('.') + 1);
    }

    public static String getClassName(String javaName) {
        return javaName;
    }

    public static boolean hasSnapClassName(String javaName, StringHolder out) {
        out.value = getSnapClassName(javaName);
        return out.value != null && classNames().contains(javaName);
    }

    /** The Java class name of a classic name, or null when the program has no such class. */
    public static String getJavaClassName(String classicName) {
        if (classicName == null)
            return null;
        synchronized (Uti.class) {
            if (classicNames == null) {
                classicNames = new HashMap();
                for (Iterator it = classNames().iterator(); it.hasNext();) {
                    String n = (String) it.next();
                    String simple = getSnapClassName(n);
                    if (!classicNames.containsKey(simple))
                        classicNames.put(simple, n);
                }
            }
        }
        return (String) classicNames.get(classicName);
    }

    public static boolean hasJavaClassName(String classicName, StringHolder out) {
        out.value = getJavaClassName(classicName);
        return out.value != null;
    }

    /** The names of the program's top-level classes, found where this class was loaded from. */
    static synchronized List classNames() {
        if (allClassNames != null)
            return allClassNames;
        TreeSet names = new TreeSet();
        try {
            URL loc = Uti.class.getProtectionDomain().getCodeSource().getLocation();
            File f = new File(loc.toURI());
            if (f.isDirectory())
                scan(f, "", names);
            else {
                JarFile jar = new JarFile(f);
                for (Enumeration e = jar.entries(); e.hasMoreElements();) {
                    String n = ((JarEntry) e.nextElement()).getName();
                    if (n.endsWith(".class") && n.indexOf('$') < 0)
                        names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                }
                jar.close();
            }
        }
        catch (Exception e) {
            // no class list: no classic names are known
        }
        allClassNames = new ArrayList(names);
        return allClassNames;
    }

    private static void scan(File dir, String pkg, TreeSet names) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (int i = 0; i < files.length; i++) {
            String n = files[i].getName();
            if (files[i].isDirectory())
                scan(files[i], pkg + n + ".", names);
            else if (n.endsWith(".class") && n.indexOf('$') < 0)
                names.add(pkg + n.substring(0, n.length() - 6));
        }
    }
}
