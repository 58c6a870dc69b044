// Stand-in for the platform's shared lock manager factory (outside code, not available): this
// server runs as one process, so the locks shared with other nodes are the same locks.
package mellano.epi.lock;

public class SharedLockManagerFactory {

    public static LockManager get() {
        return LockManagerFactory.get();
    }
}
