// Stand-in for the platform's attribute status (outside code, not available): tells whether an
// attribute of a business object holds a value, and clears it.
package mellano.epi.reflect;

public interface AttributeStatus extends BusinessObject {

    /** Clears the attribute: it holds no value any more (a number or flag goes back to 0/false) and is not determined. */
    default void setUndetermined(Attribute atr) {
        Class t = atr.getType();
        atr.getAccessor().set(this, t.isPrimitive() ? Instances.zero(t) : null);
        if (this instanceof Instances.Kept)
            ((Instances.Kept) this).unset$(atr.getName());
    }

    /** Reloads the object from its store. */
    default void refresh(boolean deep) {
        mellano.epi.datamanager.DataManagerFactory.get().refresh(this);
    }
}
