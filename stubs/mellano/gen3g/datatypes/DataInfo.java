// Stand-in for the outside systems' shared client library (outside code, not available): the shared base of the outside systems' client datatypes: it keeps which values were assigned.
package mellano.gen3g.datatypes;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class DataInfo implements Serializable {
    private final Set<String> assignedNames = new HashSet<String>();

    protected void assigned(String name) {
        assignedNames.add(name);
    }

    protected boolean isAssigned(String name) {
        return assignedNames.contains(name);
    }

    protected void unassign(String name) {
        for (Field f : fields()) {
            if (f.getName().equals(name)) {
                reset(f);
            }
        }
        assignedNames.remove(name);
    }

    /**
     * Marks every value unassigned and clears it; an info that this one holds (made with it) is
     * kept, itself marked unassigned, so that its values can still be assigned.
     */
    public void setUnAssignedAll() {
        for (Field f : fields()) {
            Object held = get(f);
            if (held instanceof DataInfo) {
                ((DataInfo) held).setUnAssignedAll();
            } else {
                reset(f);
            }
        }
        assignedNames.clear();
    }

    /** Clears every value and marks it assigned (to null). */
    public void setNullAll() {
        for (Field f : fields()) {
            reset(f);
            assignedNames.add(f.getName());
        }
    }

    /** Marks the values that were never assigned as assigned to their defaults. */
    public void completeNotAssignedData() {
        for (Field f : fields()) {
            assignedNames.add(f.getName());
        }
    }

    /** Takes over the other's values and their assigned marks. */
    protected void copyFrom(DataInfo other) {
        for (Field f : other.fields()) {
            try {
                f.set(this, f.get(other));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        assignedNames.addAll(other.assignedNames);
    }

    private List<Field> fields() {
        List<Field> out = new ArrayList<Field>();
        for (Class<?> c = getClass(); c != DataInfo.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        return out;
    }

    private Object get(Field f) {
        try {
            return f.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void reset(Field f) {
        try {
            Class<?> t = f.getType();
            if (!t.isPrimitive()) {
                f.set(this, null);
            } else if (t == boolean.class) {
                f.setBoolean(this, false);
            } else if (t == char.class) {
                f.setChar(this, '\0');
            } else {
                f.set(this, t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : t == double.class ? (Object) 0d
                        : t == float.class ? (Object) 0f : t == short.class ? (Object) (short) 0 : (Object) (byte) 0);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
