/*
 * Collects OpiMilestone objects in a list and maps them to the repeated milestone child of the
 * dependingMilestones element. Each parsed milestone pair passed to putElement is appended,
 * preserving arrival order. getElements exposes the whole list under a single milestone key, and
 * only when it holds items. Attributes come solely from the OpiElementSet superclass.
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

public class OpiDependingMilestones extends OpiElementSet {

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
        // An empty list contributes no key, so hasData can report false for a set without
        // milestones.
        if (this.getmilestone().size() > 0) {
            elmMap.put(atch$milestone$XMLElementName, new NameValuePair(atch$milestone$XMLElementName, this.getmilestone()));
        }
        return elmMap;
    }

    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) {
            return true; // super has handled element
        }
        // The value is cast to OpiMilestone, so a pair under this name holding another type throws
        // a ClassCastException.
        if (pair.getName().equals(atch$milestone$XMLElementName)) {
            this.addmilestone((OpiMilestone) pair.getValue());
            return true;
        }
        return false;
    }

    /**
     * False when both maps come back empty, or when building either one throws.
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

    private TypedList milestone = new TypedList(OpiMilestone.class);

    /**
     * Hands out the live list rather than a copy, so callers adding to it change what getElements
     * emits.
     */
    public TypedCollection getmilestone() {
        return this.milestone;
    }

    /**
     * Clearing happens before the copy, so passing this object's own list from getmilestone leaves
     * it empty.
     */
    public void setmilestone(TypedCollection _col) {
        milestone.clear();
        milestone.addAll(_col);
    }

    public void addmilestone(OpiMilestone _item) {
        milestone.add(_item);
    }

    public void removemilestone(OpiMilestone _item) {
        milestone.remove(_item);
    }

    public static final String atch$milestone$XMLElementName = "milestone";

    public static final String atch$OpiDependingMilestones$XMLElementName = "dependingMilestones";

    public static final String atch$OpiDependingMilestones$DOCTYPE = "service";

    /**
     * Fully qualified name of the item class, matching the cast in putElement and the element type
     * given to the list.
     */
    public static final String atch$milestone$ElementType = "mellano.oms.opi.order.OpiMilestone";

}
