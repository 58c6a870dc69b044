/*
 * Holds an ordered list of OpiSubComponentDefinition children and exposes it through the attribute
 * and element map protocol inherited from OpiElementSet. putElement sends a pair named
 * "subComponentDefinition" into the list, and getElements returns the whole list under that one
 * name. hasData reports whether either map has entries. The class adds no attributes of its own,
 * so attribute handling is left entirely to the parent.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiSubComponentsDefinitions
    extends OpiElementSet {

  public static final String atch$subComponentDefinition$XMLElementName =
      "subComponentDefinition";
  public static final String atch$OpiSubComponentsDefinitions$XMLElementName =
      "subComponentsDefinitions";
  public static final String atch$OpiSubComponentsDefinitions$DOCTYPE =
      "service";
  public static final String atch$subComponentDefinition$ElementType =
      "mellano.oms.opi.pc.OpiSubComponentDefinition";

  public Grammar getGrammar() throws IllegalValueException {
    // should return Response grammar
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
    // An empty list adds nothing to the map, so an empty container adds no element. With three
    // definitions the map still gains a single entry whose value is the whole collection.
    if (getsubComponentDefinition().size() > 0) {
      elmMap.put("subComponentDefinition", new NameValuePair(
          "subComponentDefinition", getsubComponentDefinition()));
    }

    return elmMap;
  }

  public boolean putElement(NameValuePair pair) throws IllegalValueException {
    if (super.putElement(pair)) {
      return true;
    }
    // The parent is asked first, so a name it accepts never reaches this branch. The cast throws
    // ClassCastException if the value is not an OpiSubComponentDefinition.
    if (pair.getName().equals("subComponentDefinition")) {
      addsubComponentDefinition( (OpiSubComponentDefinition) pair.getValue());
      return true;
    }

    return false;
  }

  public boolean hasData() {

    try {
      // Any exception from building either map, including IllegalValueException, is treated as
      // having no data.
      if (getElements().size() > 0 || getAttributes().size() > 0) {
        return true;
      }
      else {
        return false;
      }
    }
    catch (Exception e) {
      return false;
    }
  }

  private TypedList subComponentDefinition = new TypedList(
      OpiSubComponentDefinition.class);

  /** Getter for property subComponentDefinition. It's a TypedCollection **/

  public TypedCollection getsubComponentDefinition() {
    return subComponentDefinition;
  }

  /** Setter for property subComponentDefinition. **/
  public void setsubComponentDefinition(TypedCollection _col) {
    // The existing list is cleared and refilled rather than replaced, so a collection obtained
    // earlier from the getter sees the new contents.
    subComponentDefinition.clear();
    subComponentDefinition.addAll(_col);
  }

  /** Adder for property subComponentDefinition. **/
  public void addsubComponentDefinition(OpiSubComponentDefinition _item) {
    subComponentDefinition.add(_item);
  }

  /** Remover for property subComponentDefinition. **/
  public void removesubComponentDefinition(OpiSubComponentDefinition _item) {
    subComponentDefinition.remove(_item);
  }
}
