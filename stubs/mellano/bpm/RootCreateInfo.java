// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): RootCreateInfo, options for a new root process instance.
package mellano.bpm;

public class RootCreateInfo {

  /** The tag of the process versions to use; null means the current versions. */
  public String testTag;

  public RootContext rootContext;
}
