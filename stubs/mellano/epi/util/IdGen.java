// Stand-in for the platform's IdGen (outside code, not available).
package mellano.epi.util;

public class IdGen {
}
