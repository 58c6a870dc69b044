package mellano.oms.ahi;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Base of the objects shown on an activity screen. A display may stand for several order actions
 * of a quantity configuration: it then holds one display per order action (its in-quantity
 * displays, which point back to it as their parent) and a change made through setFieldToAll
 * reaches all of them. A display of a consolidated configuration shows the consolidated order.
 */
public abstract class Displayable extends IlEntity implements BusinessObject, AttributeStatus {
    public static final String atch$inQuantityDisps$ElementType = "mellano.oms.ahi.Displayable";

    public abstract Displayable getparentQuantityDisp();
    public abstract void setparentQuantityDisp(Displayable newval);
    public abstract ListSet getinQuantityDisps();
    public abstract void setinQuantityDisps(ListSet newval);
    public abstract boolean getisSelected();
    public abstract void setisSelected(boolean newval);
    public abstract boolean getisConsolidated();
    public abstract void setisConsolidated(boolean newval);
    public abstract String getdispKey();
    public abstract void setdispKey(String newval);
    /** The displays that a tab lists. */
    public abstract ListSet getdispsLists();
    public abstract void setdispsLists(ListSet newval);

    /** The fields (attribute names) that the screen shows disabled, hidden or mandatory. */
    private transient Set<String> disabledFields = new HashSet<String>();
    private transient Set<String> hiddenFields = new HashSet<String>();
    private transient Set<String> mandatoryFields = new HashSet<String>();

    /**
     * Creates a display of the class under the key and adds it to the collection attribute of its
     * owner. Null on failure.
     */
    public static Displayable createAndAddDisp(Class cls, Displayable owner, Attribute setAtr, String key) {
        try {
            Displayable disp = (Displayable) Factory.CreateAnon(cls);
            // a tab belongs to the activity that owns it, or to the owning tab's activity
            if (disp instanceof mellano.ofc.process.ActivityTab)
                ((mellano.ofc.process.ActivityTab) disp).setactivityObjRef(owner instanceof NegotiableActivity
                    ? (NegotiableActivity) owner : owner instanceof mellano.ofc.process.ActivityTab
                    ? ((mellano.ofc.process.ActivityTab) owner).getactivityObjRef() : null);
            return addDisp(disp, owner, setAtr, key) == ErrorCode.successCN ? disp : null;
        } catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return null;
        }
    }

    /** Adds the display, under the key, to the collection attribute of its owner (or sets a single one). */
    public static ErrorCode addDisp(Displayable disp, Displayable owner, Attribute setAtr, String key) {
        try {
            disp.setdispKey(key);
            // a display belongs to its owner's activity (the owner's own when the owner is one)
            Attribute ref = Attribute.getAttribute(disp.getClass(), "activityObjRef");
            Attribute ownerRef = Attribute.getAttribute(owner.getClass(), "activityObjRef");
            Object activity = owner instanceof NegotiableActivity ? owner
                : ownerRef == null ? null : ownerRef.getAccessor().get(owner);
            if (ref != null && ref.getAccessor().get(disp) == null && activity != null)
                ref.getAccessor().set(disp, activity);
            AttributeAccessor acc = setAtr.getAccessor();
            if (!Collection.class.isAssignableFrom(setAtr.getType())) {
                acc.set(owner, disp);
                return ErrorCode.successCN;
            }
            ListSet set = new TypedListSet(Object.class);
            if (acc.get(owner) != null)
                set.addAll((Collection) acc.get(owner));
            if (!set.contains(disp))
                set.add(disp);
            acc.set(owner, set);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }

    /** Removes the display from the collection attribute of the owner. */
    public static ErrorCode removeDispFromSet(Object owner, Attribute setAtr, Displayable disp) {
        try {
            AttributeAccessor acc = setAtr.getAccessor();
            if (acc.get(owner) == null)
                return ErrorCode.successCN;
            ListSet set = new TypedListSet(Object.class);
            set.addAll((Collection) acc.get(owner));
            set.remove(disp);
            acc.set(owner, set);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }

    /** Makes the field with the attribute name enabled or disabled on the screen. */
    public void setEnabled(String attributeName, boolean enabled) {
        if (enabled)
            disabledFields.remove(attributeName);
        else
            disabledFields.add(attributeName);
    }

    public boolean isEnabled(String attributeName) {
        return !disabledFields.contains(attributeName);
    }

    /** Shows or hides the field with the attribute name on the screen. */
    public void setVisible(String attributeName, boolean visible) {
        if (visible)
            hiddenFields.remove(attributeName);
        else
            hiddenFields.add(attributeName);
    }

    public boolean isVisible(String attributeName) {
        return !hiddenFields.contains(attributeName);
    }

    /** Makes the field with the attribute name mandatory on the screen, or optional. */
    public void setMandatory(String attributeName, boolean mandatory) {
        if (mandatory)
            mandatoryFields.add(attributeName);
        else
            mandatoryFields.remove(attributeName);
    }

    public boolean isMandatory(String attributeName) {
        return mandatoryFields.contains(attributeName);
    }

    /** Clears the attribute: it holds no value any more. */
    public void setUndetermined(Attribute atr) {
        atr.getAccessor().set(this, null);
    }

    /** The value of the attribute of this display. */
    public Object getField(Attribute atr) {
        return atr.getAccessor().get(this);
    }

    /** Sets the attribute of this display; errorCN when it cannot be set. */
    public ErrorCode setField(Attribute atr, Object value) {
        try {
            atr.getAccessor().set(this, value);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
            return ErrorCode.errorCN;
        }
    }

    /** Sets the attribute of this display and of all its in-quantity displays. */
    public ErrorCode setFieldToAll(Attribute atr, Object value) {
        ErrorCode rc = setField(atr, value);
        for (Iterator it = getInQuantityDispsVal().iterator(); it.hasNext();) {
            if (((Displayable) it.next()).setField(atr, value) != ErrorCode.successCN)
                rc = ErrorCode.errorCN;
        }
        return rc;
    }

    public boolean isQuanityConfiguration() {
        return !getInQuantityDispsVal().isEmpty();
    }

    public boolean isConsolidatedConfiguration() {
        return getisConsolidated();
    }

    public ListSet getInQuantityDispsVal() {
        return getinQuantityDisps() == null ? new TypedListSet(Displayable.class) : getinQuantityDisps();
    }

    public Displayable getParentQuantityDispVal() {
        return getparentQuantityDisp();
    }

    public void setParentQuantityDispVal(Displayable newval) {
        setparentQuantityDisp(newval);
    }

    /** Adds an in-quantity display, which gets this display as its parent. */
    public void addInQuantityDisp(Displayable disp) {
        ListSet set = new TypedListSet(Displayable.class);
        set.addAll(getInQuantityDispsVal());
        if (!set.contains(disp))
            set.add(disp);
        setinQuantityDisps(set);
        disp.setparentQuantityDisp(this);
    }

    public void deleteInQuantityDisp(Displayable disp) {
        ListSet set = new TypedListSet(Displayable.class);
        set.addAll(getInQuantityDispsVal());
        set.remove(disp);
        setinQuantityDisps(set);
    }

    /** The in-quantity displays that are selected. */
    public ListSet getSelectedInQuantityDisps() {
        ListSet selected = new TypedListSet(Displayable.class);
        for (Iterator it = getInQuantityDispsVal().iterator(); it.hasNext();) {
            Displayable d = (Displayable) it.next();
            if (d.getisSelected())
                selected.add(d);
        }
        return selected;
    }

    /** The in-quantity displays when all of them are selected; an empty set otherwise. */
    public ListSet areAllInQuantitiesSelected() {
        ListSet selected = getSelectedInQuantityDisps();
        return selected.size() == getInQuantityDispsVal().size() ? selected : new TypedListSet(Displayable.class);
    }

    /**
     * Splits the displays of the set by their selection: those selected are returned, and the
     * others go to oNotSelected. oPartlySelected gets the displays that are selected but some of
     * whose own in-quantity displays are not.
     */
    public ListSet getCommonlySelectedFromSet(ListSet set, ListSetHolder oPartlySelected, ListSetHolder oNotSelected) {
        ListSet selected = new TypedListSet(Object.class);
        ListSet partly = new TypedListSet(Object.class);
        ListSet notSelected = new TypedListSet(Object.class);
        for (Iterator it = set.iterator(); it.hasNext();) {
            Displayable d = (Displayable) it.next();
            if (!d.getisSelected())
                notSelected.add(d);
            else if (d.isQuanityConfiguration() && d.areAllInQuantitiesSelected().isEmpty())
                partly.add(d);
            else
                selected.add(d);
        }
        oPartlySelected.value = partly;
        oNotSelected.value = notSelected;
        return selected;
    }

    /** The values that the callback gives for every selected in-quantity display, in their order. */
    public ListSet getCommon(SelectionCallback callback, Comparator comparator) {
        ListSet common = null;
        for (Iterator it = getSelectedInQuantityDisps().iterator(); it.hasNext();) {
            ListSet values = callback.get((Displayable) it.next());
            if (common == null) {
                common = new TypedListSet(Object.class);
                common.addAll(values);
                continue;
            }
            for (Iterator c = common.iterator(); c.hasNext();) {
                Object value = c.next();
                boolean found = false;
                for (Iterator v = values.iterator(); v.hasNext() && !found;)
                    found = comparator.compare(value, v.next()) == 0;
                if (!found)
                    c.remove();
            }
        }
        return common == null ? new TypedListSet(Object.class) : common;
    }

    /** Loads what the display shows; the base display has nothing to load. */
    public ErrorCode loadDisplayInfo() {
        return ErrorCode.successCN;
    }

    /** For a consolidated configuration, loads what the display shows of the consolidated order. */
    public ErrorCode getInfoForConsolidated() {
        return isConsolidatedConfiguration() ? loadDisplayInfo() : ErrorCode.successCN;
    }
}
