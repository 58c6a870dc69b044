// Stand-in for the platform's time manager (outside code, not available): the server's clock.
package mellano.epi.util;

public interface TimeManager {

    long getCurrentTimeMillis();
}
