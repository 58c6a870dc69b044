// Stand-in for the maker's ordering foundation (outside code, not available): BaseStep, a process step with the settings of the activity that runs for it.
package mellano.ofc.process;

import mellano.bpm.Step;
import mellano.oms.bpaproxy.SynchronizationMode;

public class BaseStep extends Step {

  private String logicalName;
  private String implementationFunction;
  private String guiFormName;
  private String syncKey;
  private SynchronizationMode synchronizationMode = SynchronizationMode.notSynchronizedCN;
  private boolean synchronizable;
  private boolean consolidated;
  private boolean backAllowed = true;
  private boolean redoAllowed;
  private boolean skipIfCompleted;
  private boolean skipOnBack;
  private boolean promptForm = true;
  private boolean applyAllowed;
  private boolean submitAllowed = true;
  private boolean lastNegotiableStep;
  private boolean automaticCompleteInformational;
  private boolean alwaysDisplayActivity;

  /** Called when the step's definition has been read. */
  public void endData() {
  }

  public String getLogicalName() {
    return logicalName != null ? logicalName : getName();
  }

  public void setLogicalName(String name) {
    logicalName = name;
  }

  /** The class name of the activity that runs for this step. */
  public String getImplementationFunction() {
    return implementationFunction;
  }

  public void setImplementationFunction(String className) {
    implementationFunction = className;
  }

  public String getGuiFormName() {
    return guiFormName;
  }

  public void setGuiFormNameVal(String name) {
    setGuiFormName(name);
  }

  public void setGuiFormName(String name) {
    guiFormName = name;
  }

  /** The key that synchronised instances of this step share. */
  public String getSyncKey() {
    return syncKey;
  }

  public void setSyncKey(String key) {
    syncKey = key;
  }

  public SynchronizationMode getSynchronizationMode() {
    return synchronizationMode;
  }

  public void setSynchronizationMode(SynchronizationMode mode) {
    synchronizationMode = mode;
  }

  public boolean isSynchronizable() {
    return synchronizable;
  }

  public void setSynchronizable(boolean val) {
    synchronizable = val;
  }

  public boolean isConsolidated() {
    return consolidated;
  }

  public void setConsolidated(boolean val) {
    consolidated = val;
  }

  public boolean isBackAllowed() {
    return backAllowed;
  }

  public boolean getBackAllowedIndVal() {
    return backAllowed;
  }

  public void setBackAllowed(boolean val) {
    backAllowed = val;
  }

  public boolean isRedoAllowed() {
    return redoAllowed;
  }

  public boolean getRedoAllowedIndVal() {
    return redoAllowed;
  }

  public void setRedoAllowed(boolean val) {
    redoAllowed = val;
  }

  public boolean isSkipIfCompleted() {
    return skipIfCompleted;
  }

  public void setSkipIfCompleted(boolean val) {
    skipIfCompleted = val;
  }

  public boolean isSkipOnBack() {
    return skipOnBack;
  }

  public void setSkipOnBack(boolean val) {
    skipOnBack = val;
  }

  public boolean isPromptForm() {
    return promptForm;
  }

  public void setPromptForm(boolean val) {
    promptForm = val;
  }

  public boolean isApplyAllowed() {
    return applyAllowed;
  }

  public void setApplyAllowed(boolean val) {
    applyAllowed = val;
  }

  public boolean isSubmitAllowed() {
    return submitAllowed;
  }

  public void setSubmitAllowed(boolean val) {
    submitAllowed = val;
  }

  public boolean isLastNegotiableStep() {
    return lastNegotiableStep;
  }

  public void setLastNegotiableStep(boolean val) {
    lastNegotiableStep = val;
  }

  public boolean getAutomaticCompleteInformational() {
    return automaticCompleteInformational;
  }

  public void setAutomaticCompleteInformational(boolean val) {
    automaticCompleteInformational = val;
  }

  public boolean getIsAlwaysDisplayActivity() {
    return alwaysDisplayActivity;
  }

  public void setIsAlwaysDisplayActivity(boolean val) {
    alwaysDisplayActivity = val;
  }
}
