// Stand-in for the platform's DataManagerFactory (outside code, not available).
package mellano.epi.datamanager;

public class DataManagerFactory {
}
