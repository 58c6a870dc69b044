// Stand-in for the platform's SharedLockManagerFactory (outside code, not available).
package mellano.epi.lock;

public class SharedLockManagerFactory {
}
