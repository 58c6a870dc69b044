// Stand-in for the maker's ordering foundation (outside code, not available): Activity, the code that runs for one step instance.
package mellano.ofc.process;

import mellano.oms.infra.ErrorCode;
import mellano.oms.npc.CreateOrderActionInput;

import java.util.List;

public interface Activity {

  String getLogicalName();

  ProcessObject getProcessObject();

  void setProcessObject(ProcessObject processObject);

  ProcessTask getTask();

  BaseStep getStep();

  String getStepInstanceId();

  BaseStepInst getStepInstance(boolean load);

  boolean isInRedoMode();

  boolean isToReloadActivityOnSave();

  ErrorCode lockActivity();

  boolean lockBeforeInit();

  List getProcessObjectsToCancel();

  void setProcessObjectsToCancel(List pos);

  void setReloadWithDifferentPresentation(boolean val);

  List<ProcessObject> getProcessObjectsToCancelAfterSave();

  List<CreateOrderActionInput> getInputToCreatePOAfterSave();
}
