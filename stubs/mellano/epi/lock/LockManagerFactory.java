// Stand-in for the platform's lock manager factory (outside code, not available).
package mellano.epi.lock;

public class LockManagerFactory {
    private static final LockManager manager = new LockManager();

    public static LockManager get() {
        return manager;
    }
}
