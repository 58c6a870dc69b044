// Stand-in for the platform's Lock (outside code, not available).
package mellano.epi.lock;

public interface Lock {
}
