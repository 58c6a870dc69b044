// Stand-in for the maker's ordering foundation (outside code, not available): AbstractDisplayNode, the base of the
// persistent items of a configuration display tree (displays of the activity screen); the m_ accessors
// are its stored fields.
package mellano.ofc.act;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.ahi.QuantitySelection;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;

public abstract class AbstractDisplayNode extends Displayable implements DisplayNode, DispDynamic, AttributeStatus {

  protected static final Attribute _m_isEnabled = Attribute.requireAttribute(AbstractDisplayNode.class, "m_isEnabled");
  protected static final Attribute _m_isVisible = Attribute.requireAttribute(AbstractDisplayNode.class, "m_isVisible");
  protected static final Attribute _m_isMandatory = Attribute.requireAttribute(AbstractDisplayNode.class, "m_isMandatory");
  protected static final Attribute _m_isEnabledForChange = Attribute.requireAttribute(AbstractDisplayNode.class, "m_isEnabledForChange");
  protected static final Attribute _m_childDisps = Attribute.requireAttribute(AbstractDisplayNode.class, "m_childDisps");
  protected static final Attribute _m_attributes = Attribute.requireAttribute(AbstractDisplayNode.class, "m_attributes");

  public abstract boolean getm_isEnabled();
  public abstract void setm_isEnabled(boolean val);
  public abstract boolean getm_isVisible();
  public abstract void setm_isVisible(boolean val);
  public abstract boolean getm_isMandatory();
  public abstract void setm_isMandatory(boolean val);
  public abstract boolean getm_isEnabledForChange();
  public abstract void setm_isEnabledForChange(boolean val);
  public abstract String getm_dispXML();
  public abstract void setm_dispXML(String val);
  public abstract String getm_compName();
  public abstract void setm_compName(String val);
  public abstract String getm_componentDescription();
  public abstract void setm_componentDescription(String val);
  public abstract ListSet getm_childDisps();
  public abstract void setm_childDisps(ListSet val);
  public abstract ListSet getm_attributes();
  public abstract void setm_attributes(ListSet val);
  public abstract boolean getm_isChildSorted();
  public abstract void setm_isChildSorted(boolean val);
  public abstract String getbaseKey();
  public abstract void setbaseKey(String val);
  public abstract NegotiableActivity getactivityObjRef();
  public abstract void setactivityObjRef(NegotiableActivity val);

  private ListSet optionDisps = new TypedListSet(DisplayOption.class);

  public NegotiableActivity getActivityObjRefVal() {
    return getactivityObjRef();
  }

  public String getBaseKeyVal() {
    return getbaseKey();
  }

  public ListSet getattributes() {
    return getm_attributes();
  }

  public void setVisibleVal(boolean val) {
    setm_isVisible(val);
  }

  public void setMandatoryVal(boolean val) {
    setm_isMandatory(val);
  }

  /** Whether this item stands for all the items of a quantity configuration. */
  public boolean isCommon() {
    return getParentQuantityDispVal() == null;
  }

  public boolean isRemovable() {
    return !getm_isMandatory();
  }

  /** Sets the value of the attribute of that name under this item. */
  public ErrorCode updateNamedAttribute(String name, String value) {
    for (Object o : getm_attributes()) {
      AbstractDisplayAttribute a = (AbstractDisplayAttribute) o;
      if (name.equals(a.getm_atrName())) {
        a.setm_atrValue(value);
        return ErrorCode.successCN;
      }
    }
    return ErrorCode.errorCN;
  }

  /** Whether every mandatory attribute under this item has a value; the status says the same. */
  public boolean checkMandatoryAtrs(ErrorCodeHolder oStatus) {
    for (Object o : getm_attributes()) {
      AbstractDisplayAttribute a = (AbstractDisplayAttribute) o;
      if (a.getm_isMandatory() && (a.getm_atrValue() == null || a.getm_atrValue().length() == 0)) {
        oStatus.value = ErrorCode.errorCN;
        return false;
      }
    }
    oStatus.value = ErrorCode.successCN;
    return true;
  }

  /** The item's configuration as text: the parent items, their relations and the rule messages. */
  public ErrorCode getConfigurationAsStr(ListHolder oExistingParentComp, ListHolder oParentRelations, ListHolder oRulesMessages) {
    return DisplayManager.getInstance().getSnapshot(this, oExistingParentComp, oParentRelations, oRulesMessages);
  }

  public ListSet getChildren() {
    return getm_childDisps();
  }

  public void setChildren(ListSet children) {
    setm_childDisps(children);
  }

  public void setChildrenSortedVal(boolean val) {
    setm_isChildSorted(val);
  }

  /** The options (relations) under this item. */
  public ListSet getOptionDisps() {
    return optionDisps;
  }

  public void setOptionDisps(ListSet options) {
    optionDisps = options;
  }

  public ListSet getOptionDispsVal() {
    return getOptionDisps();
  }

  /** The options under this item that are shown. */
  public ListSet getVisibleOptionsDisps() {
    ListSet visible = new TypedListSet(Object.class);
    for (Object o : getOptionDisps())
      if (!(o instanceof AbstractDisplayOption) || ((AbstractDisplayOption) o).isVisible())
        visible.add(o);
    return visible;
  }

  /** An option is shown when this item is shown and the option itself is. */
  protected boolean calculateOptionVisibility(DisplayOption option) {
    return getm_isVisible() && (!(option instanceof AbstractDisplayOption) || ((AbstractDisplayOption) option).isVisible());
  }

  /** A quantity item stands for the items of all the quantity's instances. */
  public boolean getIsQuantityDispVal() {
    return isQuanityConfiguration();
  }

  /** The selection of the quantity instance whose activity this item belongs to. */
  public QuantitySelection getQuantitySelectionObjVal() {
    NegotiableActivity a = getActivityObjRefVal();
    return a == null ? null : a.getQuantitySelectionObjVal();
  }

  public void setRemovable(boolean removable) {
    setm_isMandatory(!removable);
  }

  /** Clears the values of the attributes under this item. */
  public void clearAttributesValues() {
    for (Object o : getm_attributes())
      ((AbstractDisplayAttribute) o).setm_atrValue(null);
  }

  /** Takes the item out of the chosen items: it is no longer selected. */
  public void removeChild() {
    setisSelected(false);
  }
}
