// Stand-in for the maker's ordering foundation (outside code, not available): ActivityTab, the base of the persistent display tabs of an activity.
package mellano.ofc.process;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ActivityTab extends Displayable implements AttributeStatus {

  private final Set<String> mandatoryFields = new HashSet<>();

  /** The activity this tab belongs to (a persistent reference). */
  public abstract NegotiableActivity getactivityObjRef();

  public abstract void setactivityObjRef(NegotiableActivity activity);

  public NegotiableActivity getActivityObjRefVal() {
    return getactivityObjRef();
  }

  /** Creates a tab of the class for the activity, sets it into the activity's attribute (when given) and runs the
   *  tab's init; null (and the attribute unset) when that fails. */
  public static ActivityTab create(Class cls, NegotiableActivity owningActivity, Attribute dispAtrInOwner) {
    ActivityTab tab = (ActivityTab) Factory.CreateAnon(cls);
    tab.setactivityObjRef(owningActivity);
    if (dispAtrInOwner != null)
      dispAtrInOwner.getAccessor().set(owningActivity, tab);
    if (tab.init() == ErrorCode.successCN)
      return tab;
    if (dispAtrInOwner != null)
      dispAtrInOwner.getAccessor().set(owningActivity, null);
    return null;
  }

  /** Fills the new tab from its activity; the base tab has nothing to fill. */
  public ErrorCode init() {
    return ErrorCode.successCN;
  }

  /** The activity this tab belongs to. */
  public Negotiable getActivity() {
    return getactivityObjRef();
  }

  public void setMandatory(String fieldName, boolean mandatory) {
    if (mandatory)
      mandatoryFields.add(fieldName);
    else
      mandatoryFields.remove(fieldName);
  }

  public ErrorCode reloadDisplayInfo() {
    return loadDisplayInfo();
  }

  /** What the tab shows besides its fields; the base tab shows nothing more. */
  public List strGetDisplayInfo() {
    return new TypedList(String.class);
  }

  /** The valid values of a field, as the tab's valid values callback gives them. */
  public ListSet getValidValues(String fieldName) {
    ListSetHolder h = new ListSetHolder(new TypedListSet(Object.class));
    if (this instanceof ValidValuesCb && ((ValidValuesCb) this).getValidValuesCb(h, fieldName) && h.value != null)
      return h.value;
    return new TypedListSet(Object.class);
  }

  /** Loads what a consolidated activity shows; the base tab shows nothing more. */
  protected ErrorCode loadConsolidatedInfo() {
    return ErrorCode.successCN;
  }
}
