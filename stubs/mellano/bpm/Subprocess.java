// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): Subprocess, a step that runs another business process.
package mellano.bpm;

public class Subprocess extends Step {

  private BusinessProcess proxiedBusProc;

  /** The process that contains this step. */
  public BusinessProcess getBusProc() {
    return getParentProcess();
  }

  /** The process that this step runs. */
  public BusinessProcess getProxiedBusProc() {
    return proxiedBusProc;
  }

  public void setProxiedBusProc(BusinessProcess bp) {
    proxiedBusProc = bp;
  }
}
