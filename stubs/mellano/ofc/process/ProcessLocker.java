// Stand-in for the maker's ordering foundation (outside code, not available): ProcessLocker, which locks process instances through the ActivityManager.
package mellano.ofc.process;

public class ProcessLocker {

  public void lock(BaseProcInst root) {
    ActivityManager.getInstance().lockProcessInstance(root);
  }

  public void unlock(BaseProcInst root) {
    ActivityManager.getInstance().unlockProcessInstance(root);
  }
}
