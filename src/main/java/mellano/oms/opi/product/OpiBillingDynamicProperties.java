/*
 * Groups any number of billingDynamicProperty children in an ordered list that only accepts
 * OpiBillingDynamicProperty, and adds no attributes beyond the base class's. While a document is
 * read, putElement appends each child. When it is written, getElements returns them as one entry
 * holding the whole list. The get, set, add and remove methods all act on that same list instance.
 */
package mellano.oms.opi.product;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

public class OpiBillingDynamicProperties extends OpiElementSet {

    /* General Declarations */
    public static final String atch$billingDynamicProperty$XMLElementName = "billingDynamicProperty";
    public static final String atch$OpiBillingDynamicProperties$XMLElementName = "billingDynamicProperties";
    public static final String atch$OpiBillingDynamicProperties$DOCTYPE = "service";
    public static final String atch$billingDynamicProperty$ElementType = "mellano.oms.opi.product.OpiBillingDynamicProperty";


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
        // Skipped when the list is empty, so a set with no properties adds no key. With three
        // properties, one entry is added whose value is the list of three.
        if (getbillingDynamicProperty().size() > 0) {
            elmMap.put("billingDynamicProperty", new NameValuePair("billingDynamicProperty", getbillingDynamicProperty()));
        }
        return elmMap;
    } /* getElements */

    public boolean putElement(NameValuePair pair)
            throws IllegalValueException {
        if (super.putElement(pair)) return true;
        // Matching pairs are appended rather than replaced, so repeated billingDynamicProperty
        // children accumulate in the order they are passed in. A value of another type throws
        // ClassCastException.
        if (pair.getName().equals("billingDynamicProperty")) {
            addbillingDynamicProperty((OpiBillingDynamicProperty) pair.getValue());
            return true;
        }
        return false;
    } /* putElement */

    public boolean hasData() {
        try {
            // Returns false when neither map has entries, and also when building either one
            // throws.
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
    private TypedList billingDynamicProperty = new TypedList(OpiBillingDynamicProperty.class);

    public TypedCollection getbillingDynamicProperty() {
        return billingDynamicProperty;
    } /* getbillingDynamicProperty */

    /**
     * Clears and refills the existing list, so references obtained from getbillingDynamicProperty
     * stay valid and show the new contents.
     */
    public void setbillingDynamicProperty(TypedCollection _col) {
        billingDynamicProperty.clear();
        billingDynamicProperty.addAll(_col);
    } /* setbillingDynamicProperty */

    public void addbillingDynamicProperty(OpiBillingDynamicProperty _item) {
        billingDynamicProperty.add(_item);
    } /* addbillingDynamicProperty */

    public void removebillingDynamicProperty(OpiBillingDynamicProperty _item) {
        billingDynamicProperty.remove(_item);
    } /* removebillingDynamicProperty */

}
