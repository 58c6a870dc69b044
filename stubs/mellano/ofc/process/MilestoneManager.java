// Stand-in for the maker's ordering foundation (outside code, not available): MilestoneManager, which passes reached milestones to the ActivityLayer.
package mellano.ofc.process;

import mellano.bpm.StepInst;
import mellano.oms.infra.ErrorCode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MilestoneManager {

  private static final MilestoneManager instance = new MilestoneManager();

  private final Map<Milestone, StepInst> stepInstances = new ConcurrentHashMap<>();

  public static MilestoneManager getInstance() {
    return instance;
  }

  /** The step instance at which the milestone was reached, else the one that the milestone names (its subprocess's begin). */
  public StepInst getStepInstance(Milestone milestone) {
    StepInst reached = stepInstances.get(milestone);
    return reached != null ? reached : (StepInst) ActivityManager.getInstance().getStepInstance(milestone.getStepInstanceId(), false);
  }

  public ErrorCode onMilestone(Milestone milestone, StepInst stepInst) {
    stepInstances.put(milestone, stepInst);
    ActivityLayer layer = ActivityManager.getInstance().getActivityLayer();
    return layer == null ? ErrorCode.errorCN : layer.onMilestoneReached(milestone, stepInst);
  }

  public ErrorCode lockMilestoneRelatedObjects(Milestone milestone) {
    return ErrorCode.successCN;
  }

  /** Passes each milestone that was reached to the layer again. */
  public ErrorCode reevaluateMilsetones(java.util.List milestones) {
    ActivityLayer layer = ActivityManager.getInstance().getActivityLayer();
    ErrorCode worst = ErrorCode.successCN;
    for (Object o : milestones) {
      StepInst si = stepInstances.get(o);
      if (si != null && layer != null)
        worst = ErrorCode.computeMostSevereSeverity(worst, layer.onMilestoneAchieved((Milestone) o, si));
    }
    return worst;
  }
}
