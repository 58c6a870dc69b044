/*
 * Holds a list of OpiGeneralNotification entries as the "generalNotifications" element set,
 * extending the maps produced by OpiElementSet. Each incoming pair goes to the parent first; an
 * unclaimed "generalNotification" pair is cast to OpiGeneralNotification and appended. On output
 * the whole list is added as one "generalNotification" pair, but only when it has entries. hasData
 * turns any exception from the map builders into false.
 */
package mellano.oms.opi.user;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiGeneralNotifications extends OpiElementSet {

  public static final String atch$generalNotification$XMLElementName = "generalNotification";
  public static final String atch$OpiGeneralNotifications$XMLElementName = "generalNotifications";
  public static final String atch$OpiGeneralNotifications$DOCTYPE = "service";
  public static final String atch$generalNotification$ElementType =
    "mellano.oms.opi.user.OpiGeneralNotification";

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

    if (getgeneralNotification().size() > 0) {
      elmMap.put("generalNotification", new NameValuePair("generalNotification",
          getgeneralNotification()));
    }

    return elmMap;
  }

  public boolean putElement(NameValuePair pair) throws IllegalValueException {

    if (super.putElement(pair)) {
      return true;
    }

    if (pair.getName().equals("generalNotification")) {
      // A pair with this name but a different value type fails with ClassCastException.
      addgeneralNotification((OpiGeneralNotification) pair.getValue());
      return true;
    }

    return false;
  }

  public boolean hasData() {

    try {

      if (getElements().size() > 0 || getAttributes().size() > 0) {
        return true;
      }

    } catch (Exception e) {
      return false;
    }

    return false;
  }

  /**
   * Holds OpiGeneralNotification entries, and that class extends OpiAssignment. Each entry
   * therefore carries the assignment data plus a description and a customer id.
   */
  private TypedList generalNotification = new TypedList(OpiGeneralNotification.class);

  public TypedCollection getgeneralNotification() {
    return generalNotification;
  }

  public void setgeneralNotification(TypedCollection _col) {
    // Clearing first means a set call replaces the contents rather than appending to them. Passing
    // an empty collection leaves the list empty.
    generalNotification.clear();
    generalNotification.addAll(_col);
  }

  public void addgeneralNotification(OpiGeneralNotification _item) {
    generalNotification.add(_item);
  }

  public void removegeneralNotification(OpiGeneralNotification _item) {
    generalNotification.remove(_item);
  }

}
