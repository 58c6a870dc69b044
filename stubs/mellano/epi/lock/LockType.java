// Stand-in for the platform's LockType (outside code, not available).
package mellano.epi.lock;

public class LockType {
}
