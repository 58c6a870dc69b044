// Stand-in for the platform's EventManagerFactory (outside code, not available).
package mellano.epi.event;

public class EventManagerFactory {
}
