// Stand-in for the platform's attribute status (outside code, not available): tells whether an
// attribute of a business object holds a value.
package mellano.epi.reflect;

public interface AttributeStatus {

    /** True when the attribute holds a value (not null). */
    default boolean isDetermined(Attribute atr) {
        return atr.getAccessor().get(this) != null;
    }

    /** Reloads the object from its store; objects kept in memory are already current. */
    default void refresh(boolean deep) {
        mellano.epi.datamanager.DataManagerFactory.get().refresh(this);
    }
}
