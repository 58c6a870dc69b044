// Stand-in for the platform's business object marker: a class whose attributes the platform reflects (outside code, not available).
package mellano.epi.reflect;

import mellano.epi.datamanager.DataManagerFactory;

public interface BusinessObject {

    /** The key that the data manager stores this object under, or null while it is not stored. */
    default Object getPrimaryKey() {
        return DataManagerFactory.get().getPrimaryKey(this);
    }

    /** True when the attribute holds a value (not null). */
    default boolean isDetermined(Attribute atr) {
        return atr.getAccessor().get(this) != null;
    }

    /** Deletes this object from the data manager. */
    default void remove() {
        DataManagerFactory.get().deleteObject(this);
    }
}
