// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): SubprocessStep, a subprocess step as the process tree shows it.
package mellano.bpm;

public class SubprocessStep extends Subprocess {

  /** The process that this step runs; the stand-in keeps one version, whatever the tag. */
  public BusinessProcess getProxiedProcess(String testTag) {
    return getProxiedBusProc();
  }
}
