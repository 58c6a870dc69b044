// Stand-in for the platform's business object marker: a class whose attributes the platform reflects (outside code, not available).
// Business objects are serializable: a binary copy of them can be written and read back.
package mellano.epi.reflect;

import mellano.epi.datamanager.DataManagerFactory;

public interface BusinessObject extends java.io.Serializable {

    /** The key that the data manager stores this object under, or null while it is not stored. */
    default Object getPrimaryKey() {
        return DataManagerFactory.get().getPrimaryKey(this);
    }

    /** True when the attribute was set since this object was made (holds a value, where that is not noted). */
    default boolean isDetermined(Attribute atr) {
        Boolean set = this instanceof Instances.Kept ? ((Instances.Kept) this).wasSet$(atr.getName()) : null;
        return set != null ? set : atr.getAccessor().get(this) != null;
    }

    /** Deletes this object from the data manager. */
    default void remove() {
        DataManagerFactory.get().deleteObject(this);
    }
}
