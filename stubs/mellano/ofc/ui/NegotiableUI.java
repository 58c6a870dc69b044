// Stand-in for the maker's ordering foundation (outside code, not available): NegotiableUI, the user interface's handle
// on a negotiable activity. Applying, saving and committing run in the outside foundation; the stand-in
// logs so and answers ErrorCode.errorCN.
package mellano.ofc.ui;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.ofc.process.Negotiable;
import mellano.oms.infra.ErrorCode;

public class NegotiableUI {

  private static final Log _log = LogManagerFactory.get().find(NegotiableUI.class);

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

  private ErrorCode notAvailable(String operation) {
    if (_log.canLogWarning())
      _log.warning("NegotiableUI." + operation + " is not carried out by the foundation stand-in");
    return ErrorCode.errorCN;
  }

  public ErrorCode applyData(boolean stayOpen) {
    return notAvailable("applyData");
  }

  public ErrorCode saveData(boolean stayOpen) {
    return notAvailable("saveData");
  }

  public ErrorCode commitAndGetNext(Object negotiationMode, mellano.epi.util.params.ListSetHolder oNextTasks,
      mellano.epi.util.params.BooleanHolder oIsAvailable) {
    return notAvailable("commitAndGetNext");
  }
}
