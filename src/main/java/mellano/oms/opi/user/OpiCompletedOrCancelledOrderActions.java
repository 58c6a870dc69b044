/*
 * Groups OpiOrderAction items for the "completedOrCancelledOrderActions" element on top of
 * OpiElementSet. When reading pairs in, the parent gets first refusal, and only then are
 * "orderAction" pairs appended one at a time. When writing out, the parent's element map gains a
 * single "orderAction" pair that carries the whole list, added only when the list holds at least
 * one item. No attributes of its own are defined.
 */
package mellano.oms.opi.user;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.order.OpiOrderAction;

import java.util.Map;

public class OpiCompletedOrCancelledOrderActions extends OpiElementSet {

  public static final String atch$orderAction$XMLElementName = "orderAction";
  public static final String atch$OpiCompletedOrCancelledOrderActions$XMLElementName =
    "completedOrCancelledOrderActions";
  public static final String atch$OpiCompletedOrCancelledOrderActions$DOCTYPE = "service";
  public static final String atch$orderAction$ElementType = "mellano.oms.opi.order.OpiOrderAction";

  public Grammar getGrammar() throws IllegalValueException {
    return OpiResponseGrammar.create();
  }

  public Map getAttributes() throws IllegalValueException {

    return super.getAttributes();
  }

  public boolean putAttribute(NameValuePair pair) throws IllegalValueException {

    if (super.putAttribute(pair)) {
      return true;
    }

    return false;
  }

  public Map getElements() throws IllegalValueException {

    Map elmMap = super.getElements();

    // With three order actions, for example, the map receives one entry whose value is the list of
    // three, not three separate entries.
    if (getorderAction().size() > 0) {
      elmMap.put("orderAction", new NameValuePair("orderAction", getorderAction()));
    }

    return elmMap;
  }

  public boolean putElement(NameValuePair pair) throws IllegalValueException {

    if (super.putElement(pair)) {
      return true;
    }

    if (pair.getName().equals("orderAction")) {
      addorderAction((OpiOrderAction) pair.getValue());
      return true;
    }

    return false;
  }

  public boolean hasData() {

    try {

      // Data exists when either map is non-empty. With no order actions and nothing from the
      // parent, both sizes are zero and the result is false.
      if (getElements().size() > 0 || getAttributes().size() > 0) {
        return true;
      }

    } catch (Exception e) {
      return false;
    }

    return false;
  }

  private TypedList orderAction = new TypedList(OpiOrderAction.class);

  public TypedCollection getorderAction() {
    return orderAction;
  }

  public void setorderAction(TypedCollection _col) {
    orderAction.clear();
    orderAction.addAll(_col);
  }

  public void addorderAction(OpiOrderAction _item) {
    orderAction.add(_item);
  }

  public void removeorderAction(OpiOrderAction _item) {
    orderAction.remove(_item);
  }

}
