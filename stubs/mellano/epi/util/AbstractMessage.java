// Stand-in for the platform's AbstractMessage (outside code, not available).
package mellano.epi.util;

public class AbstractMessage {
}
