// Stand-in for the platform's TimeManagerFactory (outside code, not available).
package mellano.epi.util;

public class TimeManagerFactory {
}
