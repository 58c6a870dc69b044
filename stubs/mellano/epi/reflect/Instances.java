// Stand-in for the platform's instantiation of business classes (outside code, not available):
// an abstract class gets a subclass made at run time with the JDK compiler (named after it, with
// the suffix $$Epi), in which each
// abstract getX/isX/setX keeps its value in a field and notes that X was set (trustedSetX sets it as setX does), addX/removeX of a list
// attribute X change that list (which is empty until something is set or added; a transaction notes it
// as it was, as it notes a setter's value); an abstract method that an
// interface of the class gives a default body runs that body; any other abstract method throws
// UnsupportedOperationException. An interface gets a proxy that does the same. An object of a made class
// that is written to a binary copy saves its class file beside its superclass's, and one read back from a
// copy is kept by the data manager (see written and loaded).
package mellano.epi.reflect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import mellano.epi.error.EpiIllegalStateException;

public final class Instances {
    private static final String SUFFIX = "$$Epi";
    private static final Map<Class, Class> impls = new ConcurrentHashMap<>();

    private Instances() {
    }

    /** A new working instance of cls. */
    public static Object newInstance(Class cls) {
        try {
            if (cls.isInterface()) {
                return newProxy(cls);
            }
            Class c = Modifier.isAbstract(cls.getModifiers()) ? impls.computeIfAbsent(cls, Instances::generate) : cls;
            java.lang.reflect.Constructor k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            Throwable t = e.getCause() != null ? e.getCause() : e;
            throw new EpiIllegalStateException("cannot create " + cls.getName() + ": " + t, t);
        }
    }

    /** Implemented by the classes made here: null when they do not keep attr, else whether attr was set; unset$ forgets that it was. */
    public interface Kept {
        Boolean wasSet$(String attr);

        void unset$(String attr);
    }

    /** A list of the type that a list attribute holds (c's elements in it) that takes changes. */
    public static java.util.Collection changeable(java.util.Collection c, Class type, Class owner, String attr) {
        Attribute a = Attribute.getAttribute(owner, attr);
        Class e = a == null ? Object.class : a.getElementType();
        java.util.Collection l = !type.isAssignableFrom(mellano.epi.util.TypedList.class)
            ? new mellano.epi.util.TypedListSet(e) : new mellano.epi.util.TypedList(e);
        if (c != null) {
            l.addAll(c);
        }
        return l;
    }

    /** The class that the program asked for when obj was made here (obj's own class otherwise). */
    public static Class businessClass(Object obj) {
        Class c = obj.getClass();
        if (c.getName().endsWith(SUFFIX) || Proxy.isProxyClass(c)) {
            return declaredClass(c);
        }
        return c;
    }

    /** The class that a class made here stands for (other classes stand for themselves). */
    public static Class declaredClass(Class c) {
        if (c.getName().endsWith(SUFFIX)) {
            return c.getSuperclass();
        }
        if (Proxy.isProxyClass(c)) {
            return c.getInterfaces()[0];
        }
        return c;
    }

    private static Object newProxy(Class cls) {
        Map<String, Object> values = new HashMap<>();
        return Proxy.newProxyInstance(cls.getClassLoader(), new Class[] {cls}, (p, m, args) -> {
            String n = m.getName();
            if (m.getDeclaringClass() == Object.class) {
                switch (n) {
                    case "equals": return p == args[0];
                    case "hashCode": return System.identityHashCode(p);
                    default: return cls.getName() + "@" + Integer.toHexString(System.identityHashCode(p));
                }
            }
            if (m.isDefault()) {
                return java.lang.reflect.InvocationHandler.invokeDefault(p, m, args);
            }
            if (n.startsWith("set") && args != null && args.length == 1) {
                values.put(n.substring(3), args[0]);
                return null;
            }
            String key = n.startsWith("get") ? n.substring(3) : n.startsWith("is") ? n.substring(2) : null;
            if (key != null && (args == null || args.length == 0)) {
                Object v = values.get(key);
                return v == null && m.getReturnType().isPrimitive() ? zero(m.getReturnType()) : v;
            }
            throw new UnsupportedOperationException(cls.getName() + "." + n + " has no implementation");
        });
    }

    static Object zero(Class t) {
        if (t == boolean.class) {
            return false;
        }
        if (t == char.class) {
            return (char) 0;
        }
        return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(t, 1), 0);
    }

    private static Class generate(Class cls) {
        String pkg = cls.getPackageName();
        String simple = cls.getName().substring(pkg.isEmpty() ? 0 : pkg.length() + 1) + SUFFIX;
        String src = source(cls, pkg, simple);
        byte[] bytes = compile(cls, (pkg.isEmpty() ? "" : pkg + ".") + simple, src);
        Class made;
        try {
            made = MethodHandles.privateLookupIn(cls, MethodHandles.lookup()).defineClass(bytes);
        } catch (IllegalAccessException e) {
            throw new EpiIllegalStateException("cannot define a subclass of " + cls.getName(), e);
        } catch (LinkageError e) {
            // a binary copy that was read before made its class load from where written() put it
            try {
                made = Class.forName(cls.getName() + SUFFIX, false, cls.getClassLoader());
            } catch (ClassNotFoundException x) {
                throw e;
            }
        }
        classBytes.put(made, bytes);
        return made;
    }

    /** The class files of the classes made here. */
    private static final Map<Class, byte[]> classBytes = new ConcurrentHashMap<>();
    private static final java.util.Set<Class> saved = ConcurrentHashMap.newKeySet();

    /**
     * Called when an object of a class made here is written to a binary copy: the class file goes
     * beside its superclass's (when that is a folder), so that a later run can read the copy back.
     */
    public static void written(Class made) {
        byte[] bytes = classBytes.get(made);
        if (bytes == null || !saved.add(made)) {
            return;
        }
        try {
            java.security.CodeSource cs = made.getSuperclass().getProtectionDomain().getCodeSource();
            File dir = cs == null || cs.getLocation() == null ? null : new File(cs.getLocation().toURI());
            if (dir != null && dir.isDirectory()) {
                File f = new File(dir, made.getName().replace('.', File.separatorChar) + ".class");
                java.nio.file.Files.write(f.toPath(), bytes);
            }
        } catch (Exception e) {
            // the copy can then be read back only in this run
        }
    }

    /** Called when an object of a class made here is read from a binary copy: the data manager keeps it. */
    public static Object loaded(Object obj) {
        if (obj instanceof BusinessObject) {
            mellano.epi.datamanager.DataManager dm = mellano.epi.datamanager.DataManagerFactory.get();
            Attribute pk = mellano.epi.datamanager.DataManager.getPrimaryKeyAttribute(businessClass(obj));
            Object key = pk == null ? null : pk.getAccessor().get(obj);
            if (!dm.isStored(obj) && (key == null || dm.findByPrimaryKey(businessClass(obj), key) == null)) {
                dm.insertObject(obj);
            }
        }
        return obj;
    }

    /** The abstract methods that a concrete subclass of cls must implement. */
    private static List<Method> abstractMethods(Class cls) {
        Map<String, Method> seen = new LinkedHashMap<>();
        List<Method> todo = new ArrayList<>();
        List<Class> ifaces = new ArrayList<>();
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                int mod = m.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isPrivate(mod) || m.isBridge() || m.isSynthetic()) {
                    continue;
                }
                String key = m.getName() + java.util.Arrays.toString(m.getParameterTypes());
                if (seen.putIfAbsent(key, m) == null && Modifier.isAbstract(mod)) {
                    todo.add(m);
                }
            }
            collect(c, ifaces);
        }
        for (Class i : ifaces) {
            for (Method m : i.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) || m.isDefault()) {
                    continue;
                }
                String key = m.getName() + java.util.Arrays.toString(m.getParameterTypes());
                if (!seen.containsKey(key)) {
                    seen.put(key, m);
                    todo.add(m);
                }
            }
        }
        return todo;
    }

    /** The interface of cls that gives m a default body, or null. */
    private static Class defaultOf(Class cls, Method m) {
        List<Class> ifaces = new ArrayList<>();
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            collect(c, ifaces);
        }
        for (Class i : ifaces) {
            try {
                if (i.getMethod(m.getName(), m.getParameterTypes()).isDefault()) {
                    return i;
                }
            } catch (NoSuchMethodException e) {
                // not in this interface
            }
        }
        return null;
    }

    /** Runs the default body that iface gives the method on self. */
    public static Object callDefault(Object self, Class iface, String name, Class[] types, Object[] args) throws Throwable {
        Method m = iface.getMethod(name, types);
        return MethodHandles.privateLookupIn(iface, MethodHandles.lookup()).unreflectSpecial(m, iface).bindTo(self)
            .invokeWithArguments(args);
    }

    private static void collect(Class c, List<Class> out) {
        for (Class i : c.getInterfaces()) {
            if (!out.contains(i)) {
                out.add(i);
                collect(i, out);
            }
        }
    }

    private static String name(Class t) {
        return t.getCanonicalName();
    }

    private static String source(Class cls, String pkg, String simple) {
        StringBuilder b = new StringBuilder();
        if (!pkg.isEmpty()) {
            b.append("package ").append(pkg).append(";\n");
        }
        b.append("@SuppressWarnings(\"all\") public class ").append(simple).append(" extends ")
            .append(name(cls)).append(" implements mellano.epi.reflect.Instances.Kept {\n");
        Map<String, Class> fields = new LinkedHashMap<>();
        StringBuilder methods = new StringBuilder();
        List<Method> todo = abstractMethods(cls);
        Map<String, Class> lists = new HashMap<>();
        for (Method m : todo) {
            Class r = m.getReturnType();
            if (m.getParameterCount() == 0 && m.getName().startsWith("get") && r.isInterface()
                    && (r.isAssignableFrom(mellano.epi.util.TypedList.class)
                        || r.isAssignableFrom(mellano.epi.util.TypedListSet.class))) {
                lists.put(m.getName().substring(3), r);
            }
        }
        for (Method m : todo) {
            String n = m.getName();
            Class[] p = m.getParameterTypes();
            Class r = m.getReturnType();
            int mod = m.getModifiers();
            String access = Modifier.isPublic(mod) || m.getDeclaringClass().isInterface() ? "public "
                : Modifier.isProtected(mod) ? "protected " : "";
            methods.append("  ").append(access).append(name(r)).append(' ').append(n).append('(');
            for (int i = 0; i < p.length; i++) {
                methods.append(i > 0 ? ", " : "").append(name(p[i])).append(" a").append(i);
            }
            methods.append(") {\n");
            String key = null;
            if (p.length == 0 && n.startsWith("get") && n.length() > 3 && r != void.class) {
                key = n.substring(3);
            } else if (p.length == 0 && n.startsWith("is") && n.length() > 2 && r == boolean.class) {
                key = n.substring(2);
            }
            if (key != null && p.length == 0 && n.startsWith("get") && r.equals(lists.get(key))) {
                // a list attribute that nothing set yet is an empty list, as the platform gives it
                fields.putIfAbsent(key, r);
                methods.append("    if (f$").append(key).append(" == null) {\n      f$").append(key).append(" = (")
                    .append(name(r)).append(") mellano.epi.reflect.Instances.changeable(null, ").append(name(r))
                    .append(".class, ").append(name(cls)).append(".class, \"").append(key).append("\");\n    }\n")
                    .append("    return f$").append(key).append(";\n");
            } else if (key != null) {
                fields.putIfAbsent(key, r);
                methods.append("    return (").append(name(r)).append(") (Object) f$").append(key).append(";\n");
            } else if (p.length == 1 && (n.startsWith("set") && n.length() > 3 || n.startsWith("trustedSet") && n.length() > 10)
                    && r == void.class) {
                String a = n.substring(n.startsWith("set") ? 3 : 10);
                fields.putIfAbsent(a, p[0]);
                methods.append("    mellano.epi.datamanager.Transaction.changing(this, \"").append(a).append("\", f$").append(a)
                    .append(");\n    f$").append(a).append(" = (").append("%T").append(a)
                    .append("%) (Object) a0;\n    d$set.add(\"").append(a).append("\");\n");
            } else if (p.length == 1 && r == boolean.class
                    && (key = n.startsWith("add") ? n.substring(3) : n.startsWith("remove") ? n.substring(6) : null) != null
                    && lists.containsKey(key)) {
                fields.putIfAbsent(key, lists.get(key));
                String t = name(lists.get(key));
                String list = "mellano.epi.reflect.Instances.changeable(f$" + key + ", " + t + ".class, " + name(cls)
                    + ".class, \"" + key + "\")";
                String copy = "      f$" + key + " = (" + t + ") " + list + ";\n";
                String op = "      return f$" + key + "." + (n.startsWith("add") ? "add" : "remove") + "(a0);\n";
                // the transaction notes a copy of the list as it was, which its rollback puts back
                methods.append("    if (mellano.epi.datamanager.Transaction.current() != null) {\n      mellano.epi.datamanager.Transaction.changing(this, \"")
                    .append(key).append("\", f$").append(key).append(" == null ? null : ").append(list).append(");\n    }\n");
                methods.append("    d$set.add(\"").append(key).append("\");\n    if (f$").append(key).append(" == null) {\n")
                    .append(copy).append("    }\n    try {\n").append(op)
                    .append("    } catch (UnsupportedOperationException e) {\n").append(copy).append(op).append("    }\n");
            } else if (defaultOf(cls, m) != null) {
                // a class that declares again, abstract, a method that the platform's interfaces give
                Class i = defaultOf(cls, m);
                StringBuilder types = new StringBuilder();
                StringBuilder args = new StringBuilder();
                for (int k = 0; k < p.length; k++) {
                    types.append(k > 0 ? ", " : "").append(name(p[k])).append(".class");
                    args.append(k > 0 ? ", " : "").append('a').append(k);
                }
                methods.append("    try {\n      ").append(r == void.class ? "" : "return (" + name(r) + ") (Object) ")
                    .append("mellano.epi.reflect.Instances.callDefault(this, ").append(name(i)).append(".class, \"")
                    .append(n).append("\", new Class[] {").append(types).append("}, new Object[] {").append(args)
                    .append("});\n    } catch (RuntimeException | Error e) {\n      throw e;\n    } catch (Throwable t) {\n")
                    .append("      throw new mellano.epi.error.EpiIllegalStateException(t.toString(), t);\n    }\n");
            } else {
                methods.append("    throw new UnsupportedOperationException(\"").append(cls.getName()).append('.')
                    .append(n).append(" has no implementation\");\n");
            }
            methods.append("  }\n");
        }
        for (Map.Entry<String, Class> f : fields.entrySet()) {
            b.append("  private ").append(name(f.getValue())).append(" f$").append(f.getKey()).append(";\n");
        }
        b.append("  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {\n")
            .append("    mellano.epi.reflect.Instances.written(getClass());\n    out.defaultWriteObject();\n  }\n")
            .append("  protected Object readResolve() throws java.io.ObjectStreamException {\n")
            .append("    return mellano.epi.reflect.Instances.loaded(this);\n  }\n");
        b.append("  private final java.util.Set<String> d$set = new java.util.HashSet<>();\n")
            .append("  public Boolean wasSet$(String a) {\n    switch (a) {\n");
        for (String k : fields.keySet()) {
            b.append("      case \"").append(k).append("\":\n");
        }
        b.append(fields.isEmpty() ? "" : "        return d$set.contains(a);\n")
            .append("      default:\n        return null;\n    }\n  }\n")
            .append("  public void unset$(String a) {\n    d$set.remove(a);\n  }\n");
        String body = methods.toString();
        for (Map.Entry<String, Class> f : fields.entrySet()) {
            body = body.replace("%T" + f.getKey() + "%", name(f.getValue()));
        }
        return b.append(body).append("}\n").toString();
    }

    private static byte[] compile(Class cls, String className, String src) {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            throw new EpiIllegalStateException("no Java compiler in this runtime to implement " + cls.getName());
        }
        Map<String, ByteArrayOutputStream> out = new HashMap<>();
        JavaFileManager fm = new ForwardingJavaFileManager<JavaFileManager>(
                compiler.getStandardFileManager(null, null, null)) {
            public JavaFileObject getJavaFileForOutput(Location l, String name, JavaFileObject.Kind k, FileObject s) {
                return new SimpleJavaFileObject(URI.create("mem:///" + name.replace('.', '/') + k.extension), k) {
                    public OutputStream openOutputStream() {
                        return out.computeIfAbsent(name, x -> new ByteArrayOutputStream());
                    }
                };
            }
        };
        JavaFileObject file = new SimpleJavaFileObject(
                URI.create("string:///" + className.replace('.', '/') + JavaFileObject.Kind.SOURCE.extension),
                JavaFileObject.Kind.SOURCE) {
            public CharSequence getCharContent(boolean ignore) {
                return src;
            }
        };
        String cp = System.getProperty("java.class.path");
        try {
            java.security.CodeSource cs = cls.getProtectionDomain().getCodeSource();
            if (cs != null && cs.getLocation() != null) {
                cp = new File(cs.getLocation().toURI()).getPath() + File.pathSeparator + cp;
            }
        } catch (Exception e) {
            // the class path alone is used
        }
        java.io.StringWriter diag = new java.io.StringWriter();
        List<String> options = java.util.Arrays.asList("-classpath", cp, "-proc:none", "-nowarn");
        if (!compiler.getTask(diag, fm, null, options, null, java.util.Collections.singletonList(file)).call()) {
            throw new EpiIllegalStateException("cannot implement " + cls.getName() + ":\n" + diag);
        }
        ByteArrayOutputStream bytes = out.get(className);
        if (bytes == null) {
            throw new EpiIllegalStateException("no class made for " + cls.getName());
        }
        return bytes.toByteArray();
    }
}
