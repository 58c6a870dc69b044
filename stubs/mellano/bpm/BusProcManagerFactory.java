// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): BusProcManagerFactory, gives the business process manager that the server started.
package mellano.bpm;

public class BusProcManagerFactory {

  private static BusProcManager manager = new BusProcManager();

  public static BusProcManager get() {
    return manager;
  }

  public static void set(BusProcManager mgr) {
    manager = mgr;
  }
}
