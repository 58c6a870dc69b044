// Stand-in for the maker's ordering foundation (outside code, not available): ProcessObjectGroup, a group of process objects (an order).
package mellano.ofc.process;

import java.util.List;

public interface ProcessObjectGroup {

  String getId();

  List getChildProcessObjects();

  boolean isDone();

  mellano.oms.infra.ErrorCode setProcessGroupStatus(ProcessObjectGroupStatus status);

  /** Whether the group may be cancelled (or discontinued) with what it involves; the cancel process asks it. */
  boolean isValidForDiscontinueCancel(CancelProcessParameters params);
}
