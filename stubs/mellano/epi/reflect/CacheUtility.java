// Stand-in for the platform's CacheUtility (outside code, not available).
package mellano.epi.reflect;

public class CacheUtility {
}
