/*
 * Holds an ordered list of OpiOffer items and exposes it as the repeated offer child of an offers
 * element. putElement appends one offer per incoming pair. getElements emits the whole list as a
 * single pair under the offer name, and only when the list is non-empty.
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

public class OpiOffers extends OpiElementSet {

    public static final String atch$offer$XMLElementName = "offer";

    public static final String atch$OpiOffers$XMLElementName = "offers";
    public static final String atch$OpiOffers$DOCTYPE = "service";
    /**
     * The fully qualified item class must stay in step with the OpiOffer class given to the
     * TypedList below.
     */
    public static final String atch$offer$ElementType = "mellano.oms.opi.product.OpiOffer";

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
        // Adds no attributes of its own, so the result is exactly the superclass's.
        if (super.putAttribute(pair)) return true;
        return false;
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#getElements()
     */
    public Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();

        // An empty list adds no key. Otherwise the list object itself becomes the pair's value.
        if (getoffer().size() > 0)
            elmMap.put(atch$offer$XMLElementName,
                new NameValuePair(atch$offer$XMLElementName, getoffer()));

        return elmMap;
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#putElement(NameValuePair)
     */
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) return true;

        if (pair.getName().equals(atch$offer$XMLElementName)) {
            // Matching pairs are appended, so repeated offer elements accumulate in arrival order.
            // A non-OpiOffer value throws ClassCastException.
            addoffer((OpiOffer) pair.getValue());
            return true;
        }

        return false;
    }


    public boolean hasData() {
        try {
            // This class adds no attribute, so the result is true only if the superclass maps have
            // entries or the list is non-empty. Any exception yields false.
            if (getElements().size() > 0 || getAttributes().size() > 0)
                return true;

        }
        catch (Exception exception) {
            return false;
        }
        return false;
    }




    /**
     * getoffer returns this same list object, so edits made through it change what getElements
     * emits.
     */
    private TypedList offer = new TypedList(OpiOffer.class);

    public TypedCollection getoffer() {
        return offer;
    }

    public void setoffer(TypedCollection _col) {
        // Clears and refills the existing list rather than replacing it, so a list obtained
        // earlier from getoffer sees the new items.
        offer.clear();
        offer.addAll(_col);
    }

    public void addoffer(OpiOffer _item) {
        offer.add(_item);
    }

    public void removeoffer(OpiOffer _item) {
        offer.remove(_item);
    }

}
