// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): CaseManagerFactory, gives the case manager.
package mellano.bpm;

public class CaseManagerFactory {

  private static final CaseManager manager = new CaseManager();

  public static CaseManager get() {
    return manager;
  }
}
