// Stand-in for the maker's ordering foundation (outside code, not available): CancelProcessParameters, the inputs and findings of a cancel check.
package mellano.ofc.process;

import mellano.epi.util.ListSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CancelProcessParameters {

  /** Why the cancel is refused, when it is. */
  public CancelProblemHolder problem;

  /** The process (group) being checked. */
  public ProcessObjectGroup process;
  public ListSet processesForCancel;
  public ListSet validForCancelPOs;
  /** The processes already checked in this pass. */
  public Set checkedProcesses = new HashSet();
  /** The messages for the caller. */
  public List messages = new ArrayList();
  public boolean setReasons;
  public boolean isDiscontinue;
  public boolean isThrowException;
}
