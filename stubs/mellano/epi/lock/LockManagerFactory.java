// Stand-in for the platform's LockManagerFactory (outside code, not available).
package mellano.epi.lock;

public class LockManagerFactory {
}
