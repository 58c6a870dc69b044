// Stand-in for the platform's RoundingSystemTimeManager (outside code, not available).
package mellano.epi.util;

public class RoundingSystemTimeManager {
}
