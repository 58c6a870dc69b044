// Stand-in for the platform's DataMap (outside code, not available).
package mellano.epi.datamanager;

public class DataMap {
}
