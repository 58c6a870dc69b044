// Stand-in for the maker's ordering foundation (outside code, not available): AbstractDisplayNode, the base of the
// persistent items of a configuration display tree (displays of the activity screen); the m_ accessors
// are its stored fields.
package mellano.ofc.act;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.ListHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;

public abstract class AbstractDisplayNode extends Displayable implements DisplayNode, AttributeStatus {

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
}
