/*
 * Wraps a list of OpiOrder items as a pendingOrders element whose repeated child is order.
 * putElement appends each incoming order pair. getElements emits the list as one pair only when it
 * holds at least one order, and no attributes are added beyond the superclass's.
 */
package mellano.oms.opi.product;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.order.OpiOrder;

import java.util.Map;

public class OpiPendingOrders extends OpiElementSet {

    public static final String atch$order$XMLElementName = "order";

    public static final String atch$OpiPendingOrders$XMLElementName = "pendingOrders";
    public static final String atch$OpiPendingOrders$DOCTYPE = "service";
    /**
     * The fully qualified item class, from the order package, must stay in step with the OpiOrder
     * class given to the TypedList.
     */
    public static final String atch$order$ElementType = "mellano.oms.opi.order.OpiOrder";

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
        // No attributes of its own, so any name the superclass declines returns false.
        if (super.putAttribute(pair)) return true;
        return false;
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#getElements()
     */
    public Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();

        // Omitted when empty, so a pendingOrders element with no orders adds no order key.
        if (getorder().size() > 0)
            elmMap.put(atch$order$XMLElementName,
                new NameValuePair(atch$order$XMLElementName, getorder()));

        return elmMap;
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#putElement(NameValuePair)
     */
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) return true;

        if (pair.getName().equals(atch$order$XMLElementName)) {
            // Orders accumulate in arrival order. A non-OpiOrder value throws ClassCastException
            // from this method.
            addorder((OpiOrder) pair.getValue());
            return true;
        }

        return false;
    }


    public boolean hasData() {
        try {
            // Gives false for an empty list when the superclass maps are empty, and false on any
            // exception.
            if (getElements().size() > 0 || getAttributes().size() > 0)
                return true;

        }
        catch (Exception exception) {
            return false;
        }
        return false;
    }




    /**
     * getorder returns this same list, so edits made through it change what getElements emits.
     */
    private TypedList order = new TypedList(OpiOrder.class);

    public TypedCollection getorder() {
        return order;
    }

    public void setorder(TypedCollection _col) {
        // Clears and refills the existing list, so the object returned by getorder stays the same.
        order.clear();
        order.addAll(_col);
    }

    public void addorder(OpiOrder _item) {
        order.add(_item);
    }

    public void removeorder(OpiOrder _item) {
        order.remove(_item);
    }

}
