// Stand-in for the platform's Side (outside code, not available).
package mellano.epi.datamanager;

public class Side {
}
