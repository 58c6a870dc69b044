// Stand-in for the maker's ordering foundation (outside code, not available): Milestone, a point of a process that other processes wait for.
package mellano.ofc.process;

import mellano.oms.infra.domains.MilestoneTypeTP;

public interface Milestone {

  MilestoneTypeTP.MilestoneType getMilestoneType();

  ProcessObject getProcessObject();
}
