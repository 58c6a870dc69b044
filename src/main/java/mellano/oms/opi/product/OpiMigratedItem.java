/*
 * Wraps a single component element inside a "migratedItem" element. It defines no attributes of
 * its own, so the attribute methods only pass through to OpiElementContainer. getElements adds the
 * component when one is set, and putElement reads it back when the superclass declines the pair.
 * hasData reports whether either map has any entry.
 */
package mellano.oms.opi.product;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementContainer;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/* Products OPI */
public class OpiMigratedItem extends OpiElementContainer {
  // -----
  // Elements
  // -----
  public static final String atch$component$XMLElementName = "component";


  // -----------------------
  // Class based definitions
  // -----------------------
  public static final String atch$OpiMigratedItem$XMLElementName =
    "migratedItem";

  /**
   * Uses the same "service" document type as the other item classes.
   */
  public static final String atch$OpiMigratedItem$DOCTYPE = "service";

  // ----------------------
  // constructor
  // ----------------------


  /**
   * Zero-Argument constructor.
   */
  public OpiMigratedItem() {
  }


  // ----------------------
  // Public methods: generated
  // ----------------------
  // methods from base class
  @Override
  public Grammar getGrammar() throws IllegalValueException {
    return OpiResponseGrammar.create();
  }
  @Override
  public Map getAttributes() throws IllegalValueException {
    // No attributes are added here, so the result is exactly the superclass map.
    return super.getAttributes();
  }

  @Override
  public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
    if (super.putAttribute(pair)) {
      return true;
    }
    // A pair the superclass rejects is rejected here too, because this class has no attributes.
    return false;
  }

  @Override
  public Map getElements() throws IllegalValueException {
    Map elmMap = super.getElements();
    // The component element is written only when it is set.
    if (getcomponent() != null) {
      elmMap.put(atch$component$XMLElementName, new NameValuePair(atch$component$XMLElementName, getcomponent()));
    }
    return elmMap;
  }

  @Override
  public boolean putElement(NameValuePair pair) throws IllegalValueException {
    if (super.putElement(pair)) {
      return true;
    }
    if (pair.getName().equals(atch$component$XMLElementName)) {
      // The value is cast to OpiComponent. Any other type throws ClassCastException out of this
      // method.
      setcomponent((OpiComponent) pair.getValue());
      return true;
    }
    return false;
  }

    @Override
    public boolean hasData() {
        try {
            // This is true only when the superclass supplies an entry or the component is set. An
            // exception from either map is reported as false.
            if (getElements().size()>0 || getAttributes().size()>0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        } 
    }

  // methods for properties
  private OpiComponent component = null;
  public OpiComponent getcomponent() {
    return component;
  }
  public void setcomponent(OpiComponent _data) {
    component = _data;
  }
}
