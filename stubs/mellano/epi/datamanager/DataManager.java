// Stand-in for the platform's DataManager (outside code, not available).
package mellano.epi.datamanager;

public class DataManager {
}
