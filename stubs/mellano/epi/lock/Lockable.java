// Stand-in for the platform's Lockable (outside code, not available).
package mellano.epi.lock;

public interface Lockable {
}
