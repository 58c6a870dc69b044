/*
 * Abstract persistent entity that records one selected item: its item definition, association
 * version, parent id and parent item, catalog name, selected, was-selected and mandatory flags,
 * and a not-compliant rule held both as a string and as a PcExpression. The static find and create
 * methods reach the entity through the DataManagerFactory by primary key. Concrete subclasses must
 * implement the raw abstract accessor pairs. The Val wrappers call those accessors and turn any
 * exception into an IlMessage on the session message stack. They then return false or null, so a
 * caller can only tell a failure from a stored false or null by checking that stack.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.pc.PcExpression;

public abstract class DisplaySelectedItems extends IlEntity implements BusinessObject {

    /**
     * Holds "ObjName" under the PrimaryKey-named constant; find and create below take the key
     * value itself as their string argument.
     */
    public static final String atch$DisplaySelectedItems$PrimaryKey = "ObjName";

    /**
     * Asks the data manager for the entity with this primary key and casts the result to IlEntity;
     * it adds no handling of its own for a missing key.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DisplaySelectedItems.class, pk);
    }

    /**
     * Unlike the Val wrappers, this lets DataManagerException reach the caller instead of pushing
     * a message.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(DisplaySelectedItems.class, pk);
    }

    /**
     * The raw definition accessor pair is spelled as it stands; getItemDefinition and
     * setItemDefinition are the guarded entry points to it.
     */
    public abstract mellano.oms.apcore.ApItem getITEM_DEFINITON();

    public abstract void setITEM_DEFINITON(mellano.oms.apcore.ApItem arg);

    public abstract mellano.oms.apcore.ApVersion getITEM_ASSOCIATION();

    public abstract void setITEM_ASSOCIATION(mellano.oms.apcore.ApVersion arg);

    public abstract String getparentId();

    public abstract void setparentId(String arg);

    public abstract String getcatalogName();

    public abstract void setcatalogName(String arg);

    /**
     * The selected and wasSelected flags are stored separately; nothing in this class copies one
     * into the other.
     */
    public abstract boolean getselected();

    public abstract void setselected(boolean arg);

    public abstract String getnotCompliantRule();

    public abstract void setnotCompliantRule(String arg);
    public abstract mellano.oms.pc.PcExpression getnotCompliantRuleObj();

    public abstract void setnotCompliantRuleObj(mellano.oms.pc.PcExpression arg);
    public abstract boolean getisMandatory();

    public abstract void setisMandatory(boolean arg);
    public abstract mellano.oms.apcore.ApItem getparentItem();

    public abstract void setparentItem(mellano.oms.apcore.ApItem arg);
    public abstract boolean getwasSelected();

    public abstract void setwasSelected(boolean arg);

    /**
     * Returns false both when the stored flag is false and when the accessor throws; only the
     * pushed message tells the two apart.
     */
    public boolean getWasSelectedVal() {

        try {
            return getwasSelected();

        } catch (Exception e) {

            // Each wrapper reports failure the same way: an IlMessage built from code 3009 and the
            // caught exception is pushed on the current session's stack.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
        return false;
    }

    /**
     * Setter failures leave no return value, so a caller checks the message stack to learn that
     * the value was not stored.
     */
    public void setWasSelectedVal(boolean NewVal) {
        // value typed of type BOOLEAN
        try {
            setwasSelected(NewVal);
        } catch (Exception e) {


            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }

    }

    /**
     * Returns null on failure, which looks the same as having no parent item.
     */
    public ApItem getParentItemVal() {

        try {
            return getparentItem();

        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
        return null;
    }

    public void setParentItemVal(ApItem NewVal) {
        // value typed of type REFERENCE
        try {
            setparentItem(NewVal);
        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }

    }

    /**
     * Returns null when the definition is unset or when reading it throws.
     */
    public ApItem getItemDefinition() {

        try {
            return getITEM_DEFINITON();

        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
        return null;
    }

    /**
     * Unlike the other setters, this reports the outcome: successCN only when the raw setter
     * completes, and errorCN after a message has been pushed.
     */
    public ErrorCode setItemDefinition(ApItem NewVal) {
        // value typed of type REFERENCE
        try {
            setITEM_DEFINITON(NewVal);
            return ErrorCode.successCN;

        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
        return ErrorCode.errorCN;
    }

    public ApVersion getItemAssociation() {

        try {
            return getITEM_ASSOCIATION();

        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
        return null;
    }

    /**
     * Follows the same pattern as setItemDefinition, returning successCN or errorCN for the
     * association version.
     */
    public ErrorCode setItemAssociation(ApVersion NewVal) {
        // value typed of type REFERENCE
        try {
            setITEM_ASSOCIATION(NewVal);
            return ErrorCode.successCN;

        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
        return ErrorCode.errorCN;
    }

    public boolean getSelectedVal() {

        try {
            return getselected();

        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
        return false;
    }

    public void setSelectedVal(boolean NewVal) {
        // value typed of type BOOLEAN
        try {
            setselected(NewVal);
        } catch (Exception e) {


            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }

    }

    /**
     * A read failure yields false, so a mandatory item whose flag cannot be read is treated as not
     * mandatory.
     */
    public boolean getIsMandatoryVal() {

        try {
            return getisMandatory();

        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
        return false;
    }

    public void setIsMandatoryVal(boolean NewVal) {
        // value typed of type BOOLEAN
        try {
            setisMandatory(NewVal);
        } catch (Exception e) {


            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }

    }

    /**
     * Returns null both when no parent id is stored and when the read throws.
     */
    public String getParentIdVal() {

        try {
            return getparentId();

        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
        return null;
    }

    public void setParentIdVal(String NewVal) {
        // value typed of type STRING
        try {
            setparentId(NewVal);
        } catch (Exception e) {


            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }

    }

    public String getCatalogNameVal() {

        try {
            return getcatalogName();

        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
        return null;
    }

    public void setCatalogNameVal(String NewVal) {
        // value typed of type STRING
        try {
            setcatalogName(NewVal);
        } catch (Exception e) {


            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }

    }
    /**
     * These lower-case wrappers guard the expression form of the not-compliant rule; the string
     * form has its own pair below, and no code here keeps the two in step.
     */
    public mellano.oms.pc.PcExpression getnotCompliantRuleObjVal() {
        try {
            return getnotCompliantRuleObj();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public void setnotCompliantRuleObjVal(mellano.oms.pc.PcExpression NewVal) {
        try {
            setnotCompliantRuleObj(NewVal);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Reads the string form of the rule and returns null on failure, in the same way as the other
     * string getters.
     */
    public String getnotCompliantRuleVal() {
        // value typed of type STRING
        try {
            return getnotCompliantRule();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public void setnotCompliantRuleVal(String newval) {
        // value typed of type STRING
        try {
            setnotCompliantRule(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
}
