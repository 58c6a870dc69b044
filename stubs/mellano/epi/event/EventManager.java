// Stand-in for the platform's EventManager (outside code, not available).
package mellano.epi.event;

public interface EventManager {
}
