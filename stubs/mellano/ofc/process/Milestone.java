// Stand-in for the maker's ordering foundation (outside code, not available): Milestone, a point of a process that other processes wait for.
// The foundation fills a new milestone (the root context of a milestone subprocess instance) through its setters.
package mellano.ofc.process;

import mellano.oms.infra.domains.MilestoneStatusTP;
import mellano.oms.infra.domains.MilestoneTypeTP;

import java.util.Date;

public interface Milestone {

  MilestoneTypeTP.MilestoneType getMilestoneType();

  void setMilestoneType(MilestoneTypeTP.MilestoneType type);

  ProcessObject getProcessObject();

  void setProcessObject(ProcessObject processObject);

  String getStepInstanceId();
  void setStepInstanceId(String stepInstanceId);

  void setIndex(int index);

  void setMilestoneStatus(MilestoneStatusTP.MilestoneStatus status);

  Date getDueDate();

  void setDueDate(Date dueDate);

  void setReachingDate(Date date);

  void setAchievementDate(Date date);

  /** The dependencies that keep this milestone from being achieved. */
  java.util.List getDominantDependencies();
}
