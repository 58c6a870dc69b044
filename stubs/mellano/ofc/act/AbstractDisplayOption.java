// Stand-in for the maker's ordering foundation (outside code, not available): AbstractDisplayOption, the base of the
// persistent relations of a display tree under which items are chosen (with quantities).
package mellano.ofc.act;

import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.osact.foundation.DispItemConfig;

public abstract class AbstractDisplayOption extends AbstractDisplayNode implements DisplayOption {

  private Object userObject;

  public abstract String getm_childName();
  public abstract void setm_childName(String val);
  public abstract String getm_parentName();
  public abstract void setm_parentName(String val);
  public abstract ListSet getm_impItems();
  public abstract void setm_impItems(ListSet val);
  public abstract int getm_minQuantity();
  public abstract void setm_minQuantity(int val);
  public abstract int getm_maxQuantity();
  public abstract void setm_maxQuantity(int val);
  public abstract int getm_implementedQuantity();
  public abstract void setm_implementedQuantity(int val);
  public abstract int getm_remainingQuantity();
  public abstract void setm_remainingQuantity(int val);
  public abstract boolean getm_isSelected();
  public abstract void setm_isSelected(boolean val);

  /** Orders options by the name of the item they offer. */
  public static int sortDispByChildName(AbstractDisplayOption d1, AbstractDisplayOption d2) {
    String n1 = d1.getm_childName();
    String n2 = d2.getm_childName();
    if (n1 == null)
      return n2 == null ? 0 : -1;
    return n2 == null ? 1 : n1.compareTo(n2);
  }

  public Object getUserObject() {
    return userObject;
  }

  public void setUserObject(Object relation) {
    userObject = relation;
  }

  public boolean isSelected() {
    return getm_isSelected();
  }

  public void setSelected(boolean val) {
    setm_isSelected(val);
  }

  public boolean isVisible() {
    return getm_isVisible();
  }

  public void setVisible(boolean val) {
    setm_isVisible(val);
  }

  public int getMaxQuantity() {
    return getm_maxQuantity();
  }

  public void setMaxQuantity(int val) {
    setm_maxQuantity(val);
  }

  public int getMinQuantity() {
    return getm_minQuantity();
  }

  public void setMinQuantity(int val) {
    setm_minQuantity(val);
  }

  public int getRemainingQuantity() {
    return getm_remainingQuantity();
  }

  public void setRemainingQuantity(int val) {
    setm_remainingQuantity(val);
  }

  /** Records an item chosen under this option: it is implemented and one less remains. */
  public ErrorCode addImplementedOption(DisplayNode child) {
    getm_impItems().add(child);
    setm_implementedQuantity(getm_implementedQuantity() + 1);
    setm_remainingQuantity(getm_remainingQuantity() - 1);
    setm_isSelected(true);
    return ErrorCode.successCN;
  }

  public void removeImplementedOption(DispItemConfig item) {
    if (getm_impItems().remove(item)) {
      setm_implementedQuantity(getm_implementedQuantity() - 1);
      setm_remainingQuantity(getm_remainingQuantity() + 1);
      setm_isSelected(getm_implementedQuantity() > 0);
    }
  }

  /** Chooses the given number of items under this option, when that many remain. */
  public ErrorCode implementOption(int quantity) {
    if (quantity < 0 || quantity > getm_remainingQuantity())
      return ErrorCode.errorCN;
    setm_isSelected(quantity > 0 || getm_isSelected());
    return ErrorCode.successCN;
  }

  /** Marks the option removable only when every implemented item is. */
  public void checkChildsRemovable() {
    for (Object o : getm_impItems())
      if (o instanceof AbstractDisplayNode && !((AbstractDisplayNode) o).isRemovable()) {
        setm_isEnabled(false);
        return;
      }
  }
}
