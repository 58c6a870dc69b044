// Stand-in for the platform's LockManager (outside code, not available).
package mellano.epi.lock;

public interface LockManager {
}
