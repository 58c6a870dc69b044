// Stand-in for the platform's attribute accessor (outside code, not available): reads and writes
// one attribute of an object through its getter and setter.
package mellano.epi.reflect;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mellano.epi.error.EpiIllegalArgumentException;

public final class AttributeAccessor {
    private final Attribute atr;

    AttributeAccessor(Attribute atr) {
        this.atr = atr;
    }

    /** The accessor of the attribute of cls with that name; throws when there is none. */
    public static AttributeAccessor find(Class cls, String name) {
        return Attribute.requireAttribute(cls, name).getAccessor();
    }

    /** The accessors of all attributes of cls. */
    public static Collection findAttributes(Class cls) {
        List<AttributeAccessor> l = new ArrayList<>();
        for (Attribute a : Attribute.getAttributes(cls)) {
            l.add(a.getAccessor());
        }
        return l;
    }

    public Attribute getAttribute() {
        return atr;
    }

    public String getName() {
        return atr.getName();
    }

    public Class getType() {
        return atr.getType();
    }

    public boolean isPrimitive() {
        return getType().isPrimitive();
    }

    public boolean isArray() {
        return getType().isArray();
    }

    public boolean isObject() {
        return !isPrimitive() && !isArray();
    }

    public Object get(Object obj) {
        try {
            return atr.getGetter().invoke(obj);
        } catch (IllegalAccessException e) {
            throw new EpiIllegalArgumentException("cannot read " + atr, e);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
    }

    public void set(Object obj, Object value) {
        try {
            atr.getSetter().invoke(obj, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new EpiIllegalArgumentException("cannot write " + atr + " with " + value, e);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
    }

    private static RuntimeException rethrow(InvocationTargetException e) {
        Throwable t = e.getCause();
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        return new EpiIllegalArgumentException(String.valueOf(t), t);
    }

    /** The value of the attribute of obj as text (null stays null). */
    public String toString(Object obj) {
        Object v = get(obj);
        return v == null ? null : v.toString();
    }

    public boolean getBoolean(Object obj) {
        return (Boolean) get(obj);
    }

    public byte getByte(Object obj) {
        return ((Number) get(obj)).byteValue();
    }

    public char getChar(Object obj) {
        return (Character) get(obj);
    }

    public short getShort(Object obj) {
        return ((Number) get(obj)).shortValue();
    }

    public int getInt(Object obj) {
        return ((Number) get(obj)).intValue();
    }

    public long getLong(Object obj) {
        return ((Number) get(obj)).longValue();
    }

    public float getFloat(Object obj) {
        return ((Number) get(obj)).floatValue();
    }

    public double getDouble(Object obj) {
        return ((Number) get(obj)).doubleValue();
    }

    public void setBoolean(Object obj, boolean v) {
        set(obj, v);
    }

    public void setByte(Object obj, byte v) {
        set(obj, v);
    }

    public void setChar(Object obj, char v) {
        set(obj, v);
    }

    public void setShort(Object obj, short v) {
        set(obj, v);
    }

    public void setLong(Object obj, long v) {
        set(obj, v);
    }

    public void setFloat(Object obj, float v) {
        set(obj, v);
    }

    public void setInt(Object obj, int v) {
        set(obj, v);
    }

    public void setDouble(Object obj, double v) {
        set(obj, v);
    }
}
