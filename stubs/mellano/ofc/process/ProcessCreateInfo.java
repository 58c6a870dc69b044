// Stand-in for the maker's ordering foundation (outside code, not available): ProcessCreateInfo, what a new process instance is created from.
package mellano.ofc.process;

public class ProcessCreateInfo {

  private String businessProcessName;
  private ProcessObject processObject;
  private boolean initialProcess;
  private boolean useLatest = true;
  private boolean start;
  private boolean firstInQuantity;

  public String getBusinessProcessName() {
    return businessProcessName;
  }

  public void setBusinessProcessName(String name) {
    businessProcessName = name;
  }

  public ProcessObject getProcessObject() {
    return processObject;
  }

  public void setProcessObject(ProcessObject po) {
    processObject = po;
  }

  public boolean isInitialProcess() {
    return initialProcess;
  }

  public void setIsInitialProcess() {
    initialProcess = true;
  }

  public boolean isUseLatest() {
    return useLatest;
  }

  public void setUseLatest(boolean val) {
    useLatest = val;
  }

  public boolean isStart() {
    return start;
  }

  public void setStart(boolean val) {
    start = val;
  }

  public boolean isFirstInQuantity() {
    return firstInQuantity;
  }

  public void setFirstInQuantity(boolean val) {
    firstInQuantity = val;
  }
}
