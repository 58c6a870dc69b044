/*
 * Holds an ordered, type-checked list of component elements and exposes it through the generic
 * attribute and element maps of its base class. While a document is read, putElement appends each
 * component child. When it is written, getElements adds the whole list under the key component,
 * but only if the list is non-empty.
 */
package mellano.oms.opi.product;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

public class OpiAssociatedComponents extends OpiElementSet {

    /* General Declarations */
    public static final String atch$component$XMLElementName = "component";
    public static final String atch$OpiAssociatedComponents$XMLElementName = "associatedComponents";
    public static final String atch$OpiAssociatedComponents$DOCTYPE = "service";
    public static final String atch$component$ElementType = "mellano.oms.opi.product.OpiComponent";


    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    } /* getGrammar */

    /* Attributes */
    public java.util.Map getAttributes() throws IllegalValueException {
        return super.getAttributes();
    } /* getAttributes */

    public boolean putAttribute(NameValuePair pair)
            throws IllegalValueException {
        if (super.putAttribute(pair)) return true;
        return false;
    } /* putAttribute */


    /* elements */
    public java.util.Map getElements() throws IllegalValueException {
        java.util.Map elmMap = super.getElements();
        // The entry is left out when the list is empty, so an empty set contributes only what the
        // base class returns. With two components queued, the map gains one entry whose value is
        // the whole list of two.
        if (getcomponent().size() > 0) {
            elmMap.put("component", new NameValuePair("component", getcomponent()));
        }
        return elmMap;
    } /* getElements */

    public boolean putElement(NameValuePair pair)
            throws IllegalValueException {
        // The base class gets the first chance to claim the pair. Only unclaimed pairs named
        // component are cast here, so a value of any other type throws ClassCastException.
        if (super.putElement(pair)) return true;
        if (pair.getName().equals("component")) {
            addcomponent((OpiComponent) pair.getValue());
            return true;
        }
        return false;
    } /* putElement */

    public boolean hasData() {
        try {
            // An exception from building either map is swallowed and reported as no data.
            if (getElements().size() > 0 || getAttributes().size() > 0) return true;
            else return false;
        }
        catch (Exception e) {
            return false;
        }
    } /* hasData */

    /**
     * 0-n dependencies
     */
    private TypedList component = new TypedList(OpiComponent.class);

    public TypedCollection getcomponent() {
        return component;
    } /* getcomponent */

    /**
     * Clears and refills the existing list instead of swapping the reference, so a collection
     * obtained earlier from getcomponent shows the new contents.
     */
    public void setcomponent(TypedCollection _col) {
        component.clear();
        component.addAll(_col);
    } /* setcomponent */

    public void addcomponent(OpiComponent _item) {
        component.add(_item);
    } /* addcomponent */

    public void removecomponent(OpiComponent _item) {
        component.remove(_item);
    } /* removecomponent */

}
