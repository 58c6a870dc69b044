/*
 * Represents a single billing dynamic property as a Name and Value pair of string attributes with
 * no child elements. While a document is read, putAttribute offers each pair to the base class and
 * then fills Name and Value. getAttributes returns both for writing, while the element methods
 * only pass through to the base class. Instances of this type are what OpiBillingDynamicProperties
 * collects in its list.
 */
package mellano.oms.opi.product;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

public class OpiBillingDynamicProperty extends OpiElement {

    /* General Declarations */
    public static final String atch$Name$XMLAttributeName = "Name";
    /**
     * Both attributes are CDATA and marked REQUIRED in the DTD sense, meaning a document is
     * expected to supply them.
     */
    public static final String atch$Name$XMLAttributeType = "CDATA";
    public static final String atch$Name$XMLAtrType = "REQUIRED";

    public static final String atch$Value$XMLAttributeName = "Value";
    public static final String atch$Value$XMLAttributeType = "CDATA";
    public static final String atch$Value$XMLAtrType = "REQUIRED";

    public static final String atch$OpiBillingDynamicProperty$XMLElementName = "billingDynamicProperty";
    public static final String atch$OpiBillingDynamicProperty$DOCTYPE = "service";


    /* Attributes Constant Names*/
    public static final String NameCN = "Name";
    public static final String ValueCN = "Value";

    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    } /* getGrammar */

    /* Attributes */
    public java.util.Map getAttributes() throws IllegalValueException {
        java.util.Map attList = super.getAttributes();
        // Name and Value are put into the map on every call, whether null or not, so the map
        // always holds at least these two keys.
        attList.put("Name", new NameValuePair("Name", getName()));
        attList.put("Value", new NameValuePair("Value", getValue()));
        return attList;
    } /* getAttributes */

    public boolean putAttribute(NameValuePair pair)
            throws IllegalValueException {
        // Pairs the base class accepts are not stored here. For Name and Value, the pair's
        // toString() result becomes the field value. Any other name returns false.
        if (super.putAttribute(pair)) return true;
        if (pair.getName().equals("Name")) {
            setName(pair.toString());
            return true;
        }
        if (pair.getName().equals("Value")) {
            setValue(pair.toString());
            return true;
        }
        return false;
    } /* putAttribute */


    /* elements */
    public java.util.Map getElements() throws IllegalValueException {
        // No child elements are defined, so only what the base class reports is returned.
        return super.getElements();
    } /* getElements */

    public boolean putElement(NameValuePair pair)
            throws IllegalValueException {
        if (super.putElement(pair)) return true;
        return false;
    } /* putElement */

    public boolean hasData() {
        try {
            // Since getAttributes always adds two keys, this yields true unless building a map
            // throws. In that case the exception is swallowed and false is returned.
            if (getElements().size() > 0 || getAttributes().size() > 0) return true;
            else return false;
        }
        catch (Exception e) {
            return false;
        }
    } /* hasData */

    /**
     * 1-1 Attributes
     */
    private String Name = null;

    /**
     * Both fields start null and are stored as given, with no trimming or validation.
     */
    public String getName() {
        return Name;
    } /* getName */

    public void setName(String _data) {
        this.Name = _data;
    } /* setName */

    private String Value = null;

    public String getValue() {
        return Value;
    } /* getValue */

    public void setValue(String _data) {
        this.Value = _data;
    } /* setValue */

}
