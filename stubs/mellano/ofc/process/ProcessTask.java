// Stand-in for the maker's ordering foundation (outside code, not available): ProcessTask, the work item of a step instance (an assignment).
package mellano.ofc.process;

import mellano.oms.infra.ErrorCode;

import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;

import java.util.Date;

public interface ProcessTask {

  String getStepInstanceId();
  /** Gives the new task its role and team (TaskManager.initAssignment). */
  ErrorCode initAssignment();

  BaseStep getStep();

  String getStepImplementationFunction();

  ProcessObject getProcessObject();

  ProcessObjectGroup getProcessObjectGroup();

  ProcessTask getQuantityTask();

  String getRole();

  void setRole(String role);

  AssignmentStateTP.AssignmentState getTaskState();

  ConfigurationTP.Configuration getConfiguration();

  void setConfiguration(ConfigurationTP.Configuration configuration);

  int getMidStat();

  boolean getBackAllowed();

  boolean isApplied();

  Date getExecutionDate();

  Date getFirstExecutionDate();

  Date getCompletionDate();

  Date getDueDate();

  int getPriority();

  int getIndex();

  String getActivityID();

  /** Stages the id of the task's activity instance that starts now (updateActivityID keeps it). */
  void setActivityID(String id);

  String getProcessInstanceId();

  String getDisplayNameForGUI();

  /** Whether the task is worked automatically or by a user. */
  ActivityCategoryTP.ActivityCategory getActivityCategory();

  boolean getPromptForm();

  ActivityCompletionStatusTP.ActivityCompletionStatus getCompletionStatus();

  /** The retry policy that the task's activity is run again under (AbstractActivity.startAutomaticRetry); null when none. */
  String getRetryPolicy();

  void setRetryPolicy(String retryPolicyId);

  int getRetryAttemptsLeft();

  void setRetryAttemptsLeft(int attempts);

  /** When the retry sweep runs the task's activity again next; the foundation keeps it on the task. */
  Date getretryNextDate();

  void setretryNextDate(Date date);
}
