// Stand-in for the maker's ordering foundation (outside code, not available): SynchronizedProcessObjectGroup, process objects whose tasks run together.
package mellano.ofc.process;

import mellano.oms.infra.ErrorCode;

import java.util.Date;
import java.util.List;

public interface SynchronizedProcessObjectGroup extends ProcessObject {

  void cancel();

  String getCreator();

  void setCreator(String creator);

  String getOwner();

  void setOwner(String owner);

  String getActivityName();

  String getCriteria();

  void addChild(ProcessObject child);

  void removeChild(ProcessObject child);

  boolean doIsValidForReassign();

  List getConsolidatedProcessObjects();

  boolean isConsolidated();

  boolean isInitial();

  void setInitial();

  boolean isInProcess();

  void setInProcess();

  ErrorCode setProcessGroupStatus(ProcessObjectGroupStatus processGroupStatus);

  String getExternalId();

  boolean isOverdue();
}
