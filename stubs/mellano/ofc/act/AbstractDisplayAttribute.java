// Stand-in for the maker's ordering foundation (outside code, not available): AbstractDisplayAttribute, the base of the
// persistent attributes shown under the items of a display tree.
package mellano.ofc.act;

import mellano.epi.reflect.Attribute;
import mellano.epi.util.ListSet;

import java.util.Date;

public abstract class AbstractDisplayAttribute extends AbstractDisplayNode implements DispAttribute {

  protected static final Attribute _m_atrValue = Attribute.requireAttribute(AbstractDisplayAttribute.class, "m_atrValue");
  protected static final Attribute _m_dateAtrVal = Attribute.requireAttribute(AbstractDisplayAttribute.class, "m_dateAtrVal");
  protected static final Attribute _m_validValues = Attribute.requireAttribute(AbstractDisplayAttribute.class, "m_validValues");

  public abstract String getm_atrName();
  public abstract void setm_atrName(String val);
  public abstract String getm_atrDispName();
  public abstract void setm_atrDispName(String val);
  public abstract String getm_atrValue();
  public abstract void setm_atrValue(String val);
  public abstract boolean getm_isDateAtr();
  public abstract void setm_isDateAtr(boolean val);
  public abstract Date getm_dateAtrVal();
  public abstract void setm_dateAtrVal(Date val);
  public abstract String getm_VVXML();
  public abstract void setm_VVXML(String val);
  public abstract String getm_toolTip();
  public abstract void setm_toolTip(String val);
  public abstract ListSet getm_validValues();
  public abstract void setm_validValues(ListSet val);

  public String getAtrName() {
    return getm_atrName();
  }

  public void setDateAtrValue(Date date) {
    setm_dateAtrVal(date);
  }

  /** Orders attributes by their display names. */
  public int sortDisps(DispAttribute d1, DispAttribute d2) {
    String n1 = ((AbstractDisplayAttribute) d1).getm_atrDispName();
    String n2 = ((AbstractDisplayAttribute) d2).getm_atrDispName();
    if (n1 == null)
      return n2 == null ? 0 : -1;
    return n2 == null ? 1 : n1.compareTo(n2);
  }
}
