// Stand-in for the platform's Event (outside code, not available).
package mellano.epi.event;

public interface Event {
}
