// Stand-in for the maker's ordering foundation (outside code, not available): ActivityTab, the base of the persistent display tabs of an activity.
package mellano.ofc.process;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeStatus;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;

public abstract class ActivityTab extends IlEntity implements AttributeStatus {

  /** The value of the attribute of this object. */
  public Object getField(Attribute atr) {
    return atr.getAccessor().get(this);
  }

  /** Sets the attribute of this object; errorCN when it cannot be set. */
  public ErrorCode setField(Attribute atr, Object value) {
    try {
      atr.getAccessor().set(this, value);
      return ErrorCode.successCN;
    } catch (RuntimeException e) {
      return ErrorCode.errorCN;
    }
  }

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
