// Stand-in for the platform's lock (outside code, not available): the lock of one object.
package mellano.epi.lock;

public interface Lock {

    boolean isLocked();
}
