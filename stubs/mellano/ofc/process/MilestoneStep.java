// Stand-in for the maker's ordering foundation (outside code, not available): MilestoneStep, a step that marks a milestone of the process.
package mellano.ofc.process;

import mellano.oms.infra.domains.MilestoneTypeTP;

public class MilestoneStep extends BaseStep {

  private MilestoneTypeTP.MilestoneType milestoneType;

  public MilestoneTypeTP.MilestoneType getMilestoneType() {
    return milestoneType;
  }

  public void setMilestoneType(MilestoneTypeTP.MilestoneType type) {
    milestoneType = type;
  }
}
