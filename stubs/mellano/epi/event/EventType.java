// Stand-in for the platform's EventType (outside code, not available).
package mellano.epi.event;

public class EventType {
}
