/*
 * Wraps a single component element inside a "migratedToItem" element, and otherwise matches
 * OpiMigratedItem. It declares no attributes, so attribute handling is left entirely to
 * OpiElementContainer. The component is emitted by getElements only when set, and putElement
 * assigns it only after the superclass declines the pair. hasData is true when either map is
 * non-empty.
 */
package mellano.oms.opi.product;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementContainer;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/* Products OPI */
public class OpiMigratedToItem extends OpiElementContainer {
  // -----
  // Elements
  // -----
  public static final String atch$component$XMLElementName = "component";


  // -----------------------
  // Class based definitions
  // -----------------------
  public static final String atch$OpiMigratedToItem$XMLElementName =
    "migratedToItem";

  /**
   * The document type is "service", the same as the other item classes.
   */
  public static final String atch$OpiMigratedToItem$DOCTYPE = "service";

  // ----------------------
  // constructor
  // ----------------------

  /**
   * Zero-Argument constructor.
   */
  public OpiMigratedToItem() {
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
    // The superclass map is returned unchanged because this class adds no attributes.
    return super.getAttributes();
  }

  @Override
  public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
    if (super.putAttribute(pair)) {
      return true;
    }
    // False means the attribute name is unknown to the superclass, since this class defines no
    // attributes of its own.
    return false;
  }

  @Override
  public Map getElements() throws IllegalValueException {
    Map elmMap = super.getElements();
    // A null component is left out of the map rather than written as an empty element.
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
      // The cast requires an OpiComponent value. Any other type throws ClassCastException, which
      // is unchecked and propagates to the caller.
      setcomponent((OpiComponent) pair.getValue());
      return true;
    }
    return false;
  }

    @Override
    public boolean hasData() {
        try {
            // A fresh instance returns false unless the superclass maps already contain entries.
            // Any exception while building the maps also gives false.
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
