/*
 * Wraps a list of OpiAssignment items as the "exceptions" element set, using the same flow as the
 * other assignment holders. putElement tries OpiElementSet first and adds unclaimed "assignment"
 * pairs to the list. getElements adds the list under "assignment" when it is not empty. The list
 * field is the only state here, and its getter exposes it directly.
 */
package mellano.oms.opi.user;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.order.OpiAssignment;

import java.util.Map;

public class OpiExceptions extends OpiElementSet {

  public static final String atch$assignment$XMLElementName = "assignment";
  public static final String atch$OpiExceptions$XMLElementName = "exceptions";
  public static final String atch$OpiExceptions$DOCTYPE = "service";
  public static final String atch$assignment$ElementType = "mellano.oms.opi.order.OpiAssignment";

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

    if (getassignment().size() > 0) {
      elmMap.put("assignment", new NameValuePair("assignment", getassignment()));
    }

    return elmMap;
  }

  public boolean putElement(NameValuePair pair) throws IllegalValueException {

    // The parent is asked first, so a name it claims never reaches the "assignment" branch below.
    if (super.putElement(pair)) {
      return true;
    }

    if (pair.getName().equals("assignment")) {
      addassignment((OpiAssignment) pair.getValue());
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
   * Starts empty and is never replaced, only cleared and refilled, so references handed out by
   * getassignment stay valid.
   */
  private TypedList assignment = new TypedList(OpiAssignment.class);

  public TypedCollection getassignment() {
    return assignment;
  }

  public void setassignment(TypedCollection _col) {
    assignment.clear();
    assignment.addAll(_col);
  }

  public void addassignment(OpiAssignment _item) {
    assignment.add(_item);
  }

  public void removeassignment(OpiAssignment _item) {
    assignment.remove(_item);
  }

}
