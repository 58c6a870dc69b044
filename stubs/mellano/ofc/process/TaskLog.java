// Stand-in for the maker's ordering foundation (outside code, not available): TaskLog, the log record of a task.
package mellano.ofc.process;

import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;

import java.util.Date;

public interface TaskLog {

  void setDueDate(Date dueDate);

  void setException(boolean exception);

  void setExecutionDate(Date executionDate);

  void setPerformer(String performer);

  void setRole(String role);

  void setCompletionStatus(ActivityCompletionStatusTP.ActivityCompletionStatus status);

  void setDisplayName(DescTextTP.DescText name);

  void setTaskState(AssignmentStateTP.AssignmentState state);
}
