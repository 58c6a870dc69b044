// Stand-in for the platform's LocalizedStringMap (outside code, not available).
package mellano.epi.util;

public class LocalizedStringMap {
}
