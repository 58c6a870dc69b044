// Stand-in for the platform's data manager factory (outside code, not available).
package mellano.epi.datamanager;

public class DataManagerFactory {
    private static final DataManager manager = new DataManager();

    public static DataManager get() {
        return manager;
    }
}
