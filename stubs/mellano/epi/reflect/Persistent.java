// Stand-in for the platform's persistent marker (outside code, not available): business objects
// that the data manager stores, finds and removes.
package mellano.epi.reflect;

public interface Persistent extends BusinessObject, AttributeStatus {

    /** Deletes this object from the data manager. */
    default void remove() {
        mellano.epi.datamanager.DataManagerFactory.get().deleteObject(this);
    }
}
