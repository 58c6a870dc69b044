/*
 * Collects OpiOaStatus objects in a list and maps them to the repeated orderActionStatus child of
 * the currentOAStatuses element. putElement is called once per parsed child pair and appends its
 * value, so statuses keep their arrival order. getElements puts the whole list under one
 * orderActionStatus key, and only when the list is non-empty. Attribute handling is left to the
 * OpiElementSet superclass.
 */
package mellano.oms.opi.order;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiCurrentOaStatuses extends OpiElementSet {

    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }

    public Map getAttributes() throws IllegalValueException {
        return super.getAttributes();
    }

    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        if (super.putAttribute(pair)) {
            return true; // super has handled attribute
        }
        return false;
    }

    public Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();
        // The size check keeps an empty list out of the element map, so no empty orderActionStatus
        // entry is emitted.
        if (this.getorderActionStatus().size() > 0) {
            elmMap.put(atch$orderActionStatus$XMLElementName, new NameValuePair(atch$orderActionStatus$XMLElementName,
                    this.getorderActionStatus()));
        }
        return elmMap;
    }

    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) {
            return true; // super has handled element
        }
        // The pair value is cast to OpiOaStatus, so a value of another type under this name throws
        // a ClassCastException.
        if (pair.getName().equals(atch$orderActionStatus$XMLElementName)) {
            this.addorderActionStatus((OpiOaStatus) pair.getValue());
            return true;
        }
        return false;
    }

    /**
     * Returns false when the list is empty and the superclass maps are empty too, or when building
     * either map throws.
     */
    public boolean hasData() {
        try {
            if ((this.getElements().size() > 0) || (this.getAttributes().size() > 0)) return true;
            else return false;
        }
        catch (Exception e) {
            return false;
        }
    }

    private TypedList orderActionStatus = new TypedList(OpiOaStatus.class);

    /**
     * Returns the live list, so additions made through it appear in the next getElements call.
     */
    public TypedCollection getorderActionStatus() {
        return this.orderActionStatus;
    }

    /**
     * Clears before copying, so passing the list obtained from getorderActionStatus leaves it
     * empty.
     */
    public void setorderActionStatus(TypedCollection _col) {
        orderActionStatus.clear();
        orderActionStatus.addAll(_col);
    }

    public void addorderActionStatus(OpiOaStatus _item) {
        orderActionStatus.add(_item);
    }

    public void removeorderActionStatus(OpiOaStatus _item) {
        orderActionStatus.remove(_item);
    }

    public static final String atch$orderActionStatus$XMLElementName = "orderActionStatus";

    public static final String atch$OpiCurrentOaStatuses$XMLElementName = "currentOAStatuses";

    public static final String atch$OpiCurrentOaStatuses$DOCTYPE = "service";

    /**
     * Fully qualified class name of the list items, matching the type cast in putElement and the
     * element type given to the list.
     */
    public static final String atch$orderActionStatus$ElementType = "mellano.oms.opi.order.OpiOaStatus";

}
