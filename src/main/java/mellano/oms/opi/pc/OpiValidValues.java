package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;

import java.util.Map;

/**
  * validValues Entity Class.<br>
  */

public class OpiValidValues
    extends OpiElementSet {

  public static final String atch$validValue$XMLElementName = "validValue";

  /**
   * Set of validValue children. It adds no attributes of its own.
   */
  public static final String atch$OpiValidValues$XMLElementName = "validValues";

  public static final String atch$OpiValidValues$DOCTYPE = "service";

  public static final String atch$validValue$ElementType =
      "mellano.oms.opi.pc.OpiValidValue";

  /** @return The Grammar for this Element */
  public Grammar getGrammar() throws IllegalValueException {
    // Uses the property-list grammar, like each OpiValidValue, not the response grammar.
    return OpiPropertyListGrammar.create();
  }

  // returns a map of key-value pairs of all the attributes of this element
  /**
   * Gets the Attributes attribute of the OpiValidValues object
   *
   * @return The Attributes value
   */
  public Map getAttributes() throws IllegalValueException {
    return super.getAttributes();
  }

  // adds a specific attribute to the internal representation
  public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
    if (super.putAttribute(pair)) {
      return true;
    }

    return false;
  }

  // Returns the elements contained in this instance
  /**
   * Gets the Elements attribute of the OpiValidValues object
   *
   * @return The Elements value
   */
  public Map getElements() throws IllegalValueException {
    Map elmMap = super.getElements();
    // The child list is emitted only when non-empty, so an empty set adds no element.
    if (getvalidValue().size() > 0) {
      elmMap.put("validValue", new NameValuePair("validValue", getvalidValue()));
    }
    return elmMap;
  }

  // Adds an Element to the internal Representation
  public boolean putElement(NameValuePair pair) throws IllegalValueException {
    // Base-class elements take precedence over the validValue list.
    if (super.putElement(pair)) {
      return true;
    }
    if (pair.getName().equals("validValue")) {
      // The cast throws ClassCastException if the value is not an OpiValidValue.
      addvalidValue( (OpiValidValue) pair.getValue());
      return true;
    }
    return false;
  }

  /**
   * Indicates whether or not it contains data.
   * Obligatory and conditional fields are not checked
   */
  public boolean hasData() {
    try {
      // Any exception while collecting attributes or elements counts as no data.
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

  private TypedList validValue = new TypedList(OpiValidValue.class);

  /** Getter for property validValue. It's a TypedCollection **/

  public TypedCollection getvalidValue() {
    return validValue;
  }

  /** Setter for property validValue. **/
  public void setvalidValue(TypedCollection _col) {
    // Replaces the contents in place, so a list reference obtained from getvalidValue stays valid.
    validValue.clear();
    validValue.addAll(_col);
  }

  /** Adder for property validValue. **/
  public void addvalidValue(OpiValidValue _item) {
    validValue.add(_item);
  }

  /** Remover for property validValue. **/
  public void removevalidValue(OpiValidValue _item) {
    validValue.remove(_item);
  }

}
