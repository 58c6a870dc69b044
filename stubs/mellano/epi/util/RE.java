// Stand-in for the platform's RE (outside code, not available).
package mellano.epi.util;

public class RE {
}
