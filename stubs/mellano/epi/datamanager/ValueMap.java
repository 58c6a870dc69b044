// Stand-in for the platform's ValueMap (outside code, not available).
package mellano.epi.datamanager;

public class ValueMap {
}
