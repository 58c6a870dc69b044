// Stand-in for the platform's Direction (outside code, not available).
package mellano.epi.datamanager;

public class Direction {
}
