/*
 * Collects OpiPayerRef items into a payersRefs element, the type OpiOffer holds in its payersRefs
 * child. putElement appends incoming payerRef elements one at a time. getElements writes the whole
 * list back as a single payerRef pair when it is non-empty, and the class adds no attributes.
 */
package mellano.oms.opi.product;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiPayersRefs extends OpiElementSet {

    public static final String atch$payerRef$XMLElementName = "payerRef";

    public static final String atch$OpiPayersRefs$XMLElementName = "payersRefs";
    public static final String atch$OpiPayersRefs$DOCTYPE = "service";
    /**
     * The fully qualified item class must stay in step with the OpiPayerRef class given to the
     * payerRef TypedList.
     */
    public static final String atch$payerRef$ElementType = "mellano.oms.opi.product.OpiPayerRef";

    /**
     * @see mellano.oms.opi.base.OpiElement#getGrammar()
     */
    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#getAttributes()
     */
    public Map getAttributes() throws IllegalValueException {
        return super.getAttributes();
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#putAttribute(NameValuePair)
     */
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        // Adds nothing to the superclass's attribute handling, so an unknown name returns false.
        if (super.putAttribute(pair)) return true;
        return false;
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#getElements()
     */
    public Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();

        // An empty list adds no key. Otherwise the list itself, not a copy, becomes the pair's
        // value.
        if (getpayerRef().size() > 0)
            elmMap.put(atch$payerRef$XMLElementName,
                new NameValuePair(atch$payerRef$XMLElementName, getpayerRef()));

        return elmMap;
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#putElement(NameValuePair)
     */
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) return true;

        if (pair.getName().equals(atch$payerRef$XMLElementName)) {
            // Appends, so several payerRef elements keep their arrival order. A value of another
            // type throws ClassCastException.
            addpayerRef((OpiPayerRef) pair.getValue());
            return true;
        }

        return false;
    }


    public boolean hasData() {
        try {
            // With no attributes of its own, an empty list gives false unless the superclass maps
            // have entries. Exceptions also give false.
            if (getElements().size() > 0 || getAttributes().size() > 0)
                return true;

        }
        catch (Exception exception) {
            return false;
        }
        return false;
    }




    /**
     * getpayerRef hands out this same list, so a caller's edits change what is emitted.
     */
    private TypedList payerRef = new TypedList(OpiPayerRef.class);

    public TypedCollection getpayerRef() {
        return payerRef;
    }

    public void setpayerRef(TypedCollection _col) {
        // Replaces the contents instead of the list object, so a reference obtained from
        // getpayerRef stays current.
        payerRef.clear();
        payerRef.addAll(_col);
    }

    public void addpayerRef(OpiPayerRef _item) {
        payerRef.add(_item);
    }

    public void removepayerRef(OpiPayerRef _item) {
        payerRef.remove(_item);
    }

}
