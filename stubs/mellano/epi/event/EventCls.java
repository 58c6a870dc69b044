// Stand-in for the platform's EventCls (outside code, not available).
package mellano.epi.event;

public class EventCls implements Event {
}
