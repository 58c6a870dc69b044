// Stand-in for the maker's ordering foundation (outside code, not available): ActivityTab, the base of the persistent display tabs of an activity.
package mellano.ofc.process;

import mellano.epi.reflect.AttributeStatus;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.ErrorCode;

public abstract class ActivityTab extends Displayable implements AttributeStatus {

  /** The activity this tab belongs to (a persistent reference). */
  public abstract NegotiableActivity getactivityObjRef();

  public abstract void setactivityObjRef(NegotiableActivity activity);

  public NegotiableActivity getActivityObjRefVal() {
    return getactivityObjRef();
  }

  /** Loads what a consolidated activity shows; the base tab shows nothing more. */
  protected ErrorCode loadConsolidatedInfo() {
    return ErrorCode.successCN;
  }
}
