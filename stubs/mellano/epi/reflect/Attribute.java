// Stand-in for the platform's attribute reflection (outside code, not available): the attributes
// of a class are its properties, a getX() (or boolean isX()) with a void setX of the same type;
// a class's attributes are sorted by name and ranked from 0.
package mellano.epi.reflect;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import mellano.epi.error.EpiIllegalArgumentException;

public final class Attribute {
    private static final Map<Class, Attribute[]> byClass = new ConcurrentHashMap<>();

    private final String name;
    private final int rank;
    private final Method getter;
    private final Method setter;
    private final Class owner;
    private AttributeAccessor accessor;

    private Attribute(Class owner, String name, int rank, Method getter, Method setter) {
        this.owner = owner;
        this.name = name;
        this.rank = rank;
        this.getter = getter;
        this.setter = setter;
    }

    /** The attributes of cls, ranked 0..n-1 in the order of their names. */
    public static Attribute[] getAttributes(Class cls) {
        return byClass.computeIfAbsent(cls, Attribute::find).clone();
    }

    /** The attribute of cls with that name, or null. */
    public static Attribute getAttribute(Class cls, String name) {
        for (Attribute a : byClass.computeIfAbsent(cls, Attribute::find)) {
            if (a.name.equals(name)) {
                return a;
            }
        }
        return null;
    }

    /** The attribute of cls with that name; throws EpiIllegalArgumentException when there is none. */
    public static Attribute requireAttribute(Class cls, String name) {
        Attribute a = getAttribute(cls, name);
        if (a == null) {
            throw new EpiIllegalArgumentException("no attribute " + name + " in " + cls.getName());
        }
        return a;
    }

    private static Attribute[] find(Class cls) {
        // public accessors and the protected or package ones that business classes declare
        Map<String, Method> methods = new HashMap<>();
        for (Method m : cls.getMethods()) {
            methods.putIfAbsent(m.getName() + Arrays.toString(m.getParameterTypes()), m);
        }
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!Modifier.isPrivate(m.getModifiers())) {
                    methods.putIfAbsent(m.getName() + Arrays.toString(m.getParameterTypes()), m);
                }
            }
        }
        Map<String, Method> getters = new TreeMap<>();
        for (Method m : methods.values()) {
            if (m.isBridge()) {
                continue;
            }
            String n = m.getName();
            int params = m.getParameterCount();
            if (params == 0 && n.startsWith("get") && n.length() > 3 && m.getReturnType() != void.class
                    && !n.equals("getClass")) {
                getters.put(n.substring(3), m);
            } else if (params == 0 && n.startsWith("is") && n.length() > 2 && m.getReturnType() == boolean.class) {
                getters.putIfAbsent(n.substring(2), m);
            }
        }
        List<Attribute> atrs = new ArrayList<>();
        for (Map.Entry<String, Method> e : getters.entrySet()) {
            Method g = e.getValue();
            Method s = methods.get("set" + e.getKey() + Arrays.toString(new Class[] {g.getReturnType()}));
            if (s != null && s.getReturnType() == void.class
                    && Modifier.isStatic(s.getModifiers()) == Modifier.isStatic(g.getModifiers())) {
                g.setAccessible(true);
                s.setAccessible(true);
                atrs.add(new Attribute(cls, e.getKey(), atrs.size(), g, s));
            }
        }
        return atrs.toArray(new Attribute[0]);
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public Class getType() {
        return getter.getReturnType();
    }

    /**
     * The element type of a collection attribute: its ElementType attachment (a simple name in the
     * package of the attribute's class), else its generic type.
     */
    public Class getElementType() {
        Object named = null;
        for (Object o : Attachment.findAttachments(owner, name)) {
            Attachment a = (Attachment) o;
            if (a.getName().equals("ElementType")) {
                named = a.getValue();
            }
        }
        if (named != null) {
            String cls = named.toString().indexOf('.') < 0 ? owner.getPackageName() + "." + named : named.toString();
            try {
                return Class.forName(cls, false, owner.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new EpiIllegalArgumentException("element type " + named + " of " + name + " not found");
            }
        }
        Type t = getter.getGenericReturnType();
        if (t instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) t).getActualTypeArguments();
            if (args.length == 1 && args[0] instanceof Class) {
                return (Class) args[0];
            }
        }
        return getType().isArray() ? getType().getComponentType() : Object.class;
    }

    public Class getDeclaringClass() {
        return getter.getDeclaringClass();
    }

    public boolean isStatic() {
        return Modifier.isStatic(getter.getModifiers());
    }

    public Method getGetter() {
        return getter;
    }

    public Method getSetter() {
        return setter;
    }

    public synchronized AttributeAccessor getAccessor() {
        if (accessor == null) {
            accessor = new AttributeAccessor(this);
        }
        return accessor;
    }

    public String toString() {
        return owner.getName() + "." + name;
    }
}
