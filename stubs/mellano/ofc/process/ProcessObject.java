// Stand-in for the maker's ordering foundation (outside code, not available): ProcessObject, a business object that a process runs for (an order action).
package mellano.ofc.process;

import mellano.oms.infra.ErrorCode;

import java.util.Date;

public interface ProcessObject extends ProcessObjectGroup {

  boolean isActive();

  boolean isAutoMode();

  boolean isDone();

  Date getDueDate();

  void setDueDate(Date dueDate);

  ProcessObjectGroup getParent();

  ProcessObjectGroup getRootParent();

  String getProcessInstanceId();

  ProcessStatus getProcessStatus();

  ErrorCode setProcessStatus(ProcessStatus status);

  /** The configuration (regular, quantity ...) that the tasks of its process take. */
  mellano.oms.infra.domains.ConfigurationTP.Configuration getConfiguration();
}
