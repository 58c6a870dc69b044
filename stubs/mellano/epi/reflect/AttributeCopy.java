// Stand-in for the platform's marker of objects whose attributes may be copied one by one (outside
// code, not available): takes the values of the attributes that another object has too: those of
// its model (abstract accessors) and its public properties (one over a model attribute as that
// attribute), not the helpers that it keeps for itself
// (a public getter whose setter is not public, such as an assigned product's services, which are
// bound to the object that made them).
package mellano.epi.reflect;

import java.util.Collection;
import java.util.Collections;

public interface AttributeCopy {

    /** Copies every attribute of this object's class that other has too. */
    default void setAugmentedAtrsFrom(Object other) {
        setAugmentedAtrsFrom(other, Collections.emptyList());
    }

    /**
     * Copies every attribute of this object's class that other has too, but the excluded ones and
     * the key that this object is stored under.
     */
    default void setAugmentedAtrsFrom(Object other, Collection excluded) {
        java.util.Set<String> skip = new java.util.HashSet<>();
        for (Object a : excluded) {
            if (a != null) {
                skip.add(((Attribute) a).getName());
            }
        }
        Attribute key = mellano.epi.datamanager.DataManager.getPrimaryKeyAttribute(Instances.businessClass(this));
        if (key != null) {
            skip.add(key.getName());
        }
        Class from = Instances.businessClass(other);
        for (Attribute a : Attribute.getAttributes(Instances.businessClass(this))) {
            // a public property over a model attribute (xVal of x) is copied as that attribute, not through
            // the business setter, which may act on the version's configuration that it does not have yet
            boolean copied = isModel(a)
                    || java.lang.reflect.Modifier.isPublic(a.getSetter().getModifiers())
                    && !(a.getName().endsWith("Val") && isModel(Attribute.getAttribute(Instances.businessClass(this),
                            a.getName().substring(0, a.getName().length() - 3))));
            Attribute f = a.isStatic() || skip.contains(a.getName()) || !copied ? null : Attribute.getAttribute(from, a.getName());
            if (f != null && !f.isStatic() && a.getType().isAssignableFrom(f.getType())) {
                a.getAccessor().set(this, f.getAccessor().get(other));
            }
        }
    }

    private static boolean isModel(Attribute a) {
        return a != null && java.lang.reflect.Modifier.isAbstract(a.getGetter().getModifiers());
    }
}
