// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): ProcInstManagerFactory, gives the process instance manager.
package mellano.bpm;

public class ProcInstManagerFactory {

  private static final ProcInstManager manager = new ProcInstManager();

  public static ProcInstManager get() {
    return manager;
  }
}
