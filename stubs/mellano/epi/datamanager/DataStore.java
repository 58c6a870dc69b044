// Stand-in for the platform's DataStore (outside code, not available).
package mellano.epi.datamanager;

public class DataStore {
}
