// Stand-in for the maker's ordering foundation (outside code, not available): NegotiableUI, the user interface's handle
// on a negotiable activity: it applies, saves and commits it through the activity's own check, save and
// completion, and finds the user's next tasks.
package mellano.ofc.ui;

import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.Negotiable;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;

import java.util.Collections;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;

public class NegotiableUI {

  private final Negotiable activity;

  private NegotiableUI(Negotiable activity) {
    this.activity = activity;
  }

  public static NegotiableUI createForNegotiable(Negotiable activity) {
    return new NegotiableUI(activity);
  }

  public Negotiable getActivity() {
    return activity;
  }

  /** Checks and saves what the user entered; the activity stays open when stayOpen is set, else it completes. */
  public ErrorCode applyData(boolean stayOpen) {
    return ((AbstractActivity) activity).doApply(stayOpen);
  }

  /** Saves what the user entered without checking it, in a transaction of its own. */
  public ErrorCode saveData(boolean stayOpen) {
    AbstractActivity a = (AbstractActivity) activity;
    if (a.startTransaction() != ErrorCode.successCN)
      return ErrorCode.errorCN;
    ErrorCode rc = activity.save(new ActivityCompletionStatusHolder());
    ActivityLayer layer = ActivityManager.getInstance().getActivityLayer();
    if (layer != null)
      rc = layer.onAfterSave(a, rc, stayOpen);
    if (a.endTransaction(rc != ErrorCode.errorCN) != ErrorCode.successCN)
      return ErrorCode.errorCN;
    // what is saved is kept: the negotiation's own transaction commits, and opens again while it goes on
    if (rc != ErrorCode.errorCN && IlSession.getSession().getRefCounterVal() == 1) {
      IlSession.endTransaction(true);
      if (stayOpen)
        IlSession.startTransaction();
    }
    return rc;
  }

  /**
   * Commits the activity (checks, saves and completes it) and answers the tasks that its user can negotiate
   * next in the same process group, as the user interface handles them; oIsAvailable tells whether a later
   * search may find more. Nothing is searched when the commit did not go through.
   */
  public ErrorCode commitAndGetNext(Object negotiationMode, mellano.epi.util.params.ListSetHolder oNextTasks,
      mellano.epi.util.params.BooleanHolder oIsAvailable) {
    AbstractActivity a = (AbstractActivity) activity;
    ErrorCode rc = a.commitEntityData(new ActivityCompletionStatusHolder());
    oNextTasks.value = new TypedListSet(Object.class);
    if (rc == ErrorCode.errorCN || rc == ErrorCode.confirmationCN && !a.isConfirmed())
      return rc;
    // the committed negotiation's own transaction (opened when it started) ends with it
    if (IlSession.getSession().getRefCounterVal() == 1)
      IlSession.endTransaction(true);
    ProcessObject po = a.getProcessObject();
    ProcessObjectGroup group = po == null ? null : po.getRootParent();
    if (group == null)
      return rc;
    ErrorCode found = TaskManagerUI.getAvailableTasksForUser(null, negotiationMode, Collections.singletonList(group.getId()),
        NegotiationContext.processGroupCN, null, oNextTasks, new BooleanHolder(), oIsAvailable == null ? new BooleanHolder() : oIsAvailable);
    return found == ErrorCode.successCN ? rc : found;
  }
}
