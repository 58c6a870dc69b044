package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
  * valueLocalizations Entity Class.<br>
  */

public class OpiValueLocalizations
    extends OpiNames {

  public static final String atch$OpiValueLocalizations$XMLElementName =
      "valueLocalizations";

  public static final String atch$OpiValueLocalizations$DOCTYPE = "service";

  /** @return The Grammar for this Element */
  public Grammar getGrammar() throws IllegalValueException {
    // should return Response grammar
    return OpiResponseGrammar.create();
  }

  // returns a map of key-value pairs of all the attributes of this element
  /**
   * Gets the Attributes attribute of the OpiValueLocalizations object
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
   * Gets the Elements attribute of the OpiValueLocalizations object
   *
   * @return The Elements value
   */
  public Map getElements() throws IllegalValueException {
    return super.getElements();
  }

  // Adds an Element to the internal Representation
  public boolean putElement(NameValuePair pair) throws IllegalValueException {
    if (super.putElement(pair)) {
      return true;
    }

    return false;
  }

  /**
   * Indicates whether or not it contains data.
   * Obligatory and conditional fields are not checked
   */
  public boolean hasData() {
    // Any exception while collecting attributes or elements is reported as no data.
    try {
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
}
