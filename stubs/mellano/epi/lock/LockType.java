// Stand-in for the platform's lock type (outside code, not available): a read lock is shared, a
// write lock is held by one session.
package mellano.epi.lock;

public final class LockType {
    public static final LockType readCN = new LockType("read");
    public static final LockType writeCN = new LockType("write");

    private final String name;

    private LockType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
