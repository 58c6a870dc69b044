/*
 * Models an item in an offer's item tree as a displayable, persistent business object with a
 * selection flag and offer and catalogue ids; subclasses supply storage for its attributes through
 * the abstract getters and setters. Each public wrapper calls the matching abstract accessor and
 * turns any Exception into message 3009 on the session's message stack, returning null or false
 * instead of throwing. DispBase_populateAttributesFromAP copies the item, its catalog item, its
 * relation, the mandatory flag and the selection state from an ApItem. Valid values come from the
 * main item if one is set, otherwise from the catalog item, and are then re-wrapped as encoded
 * strings.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.Iterator;
import java.util.List;

public abstract class DispBase extends Displayable implements BusinessObject, NonTransactional, OnCreate, ValidValuesCb {
    public static final String atch$DispBase$NoTransaction = "yes";
    public static final java.lang.String atch$DispBase$Propagate = "NoTransaction";

    /**
     * Primary-key attribute name; find and create pass objName as the key value for
     * DispBase.class.
     */
    public static final String atch$DispBase$PrimaryKey = "ObjName";
    /**
     * Returns what the data manager finds for this key, cast to IlEntity.
     */
    public static IlEntity find(String objName)
    {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispBase.class, objName);
    }
    /**
     * Unlike the other methods here, a DataManagerException from create is passed on to the caller
     * rather than pushed as a message.
     */
    public static IlEntity create(String objName)
            throws DataManagerException
    {
       return (IlEntity) DataManagerFactory.get().create(DispBase.class, objName);
    }

    /**
     * Calls super.onCreate first, then starts each new object unselected, with no offer id and no
     * catalogue id.
     */
    public void onCreate() {
        super.onCreate();
        setselectedInd(false);
        setm_offerId(null);
        setm_catalugeId(null);
    }

    /**
     * The abstract accessors give direct access to stored attributes; the populate and valid-value
     * logic below calls them directly, so their exceptions reach that method's own handler.
     */
    protected abstract ApItem getAPMAIN_ITEM_REL();
    protected abstract void setAPMAIN_ITEM_REL(ApItem val);


    protected abstract PcCatalogItem getCATALOG_ITEM();

    protected abstract void setCATALOG_ITEM(PcCatalogItem val);

    protected abstract Relation getpcRelation();

    protected abstract void setpcRelation(Relation val);

    public abstract boolean getisMandatory();

    public abstract void setisMandatory(boolean val);

    public abstract boolean getselectedInd();

    public abstract void setselectedInd(boolean val);

    public abstract boolean getisEnabled();

    public abstract void setisEnabled(boolean val);

    protected abstract boolean getwasSelected();

    protected abstract void setwasSelected(boolean val);

    protected abstract ApItem getparentItem();

    protected abstract void setparentItem(ApItem val);

    protected abstract String getm_offerId();

    protected abstract void setm_offerId(String val);


    protected abstract String getm_catalugeId();
    protected abstract void setm_catalugeId(String val);

    // attribute handle used to check whether m_offerId has been set
    private static final Attribute _m_offerId = Utils.requireAttribute(
            DispBase.class,
            "m_offerId");

    public static final String atch$getPropertyValidValues$Signature = "boolean getPropertyValidValues( mellano.oms.infra.Validvalue[], java.lang.String)";

    /**
     * On any exception this returns null after pushing message 3009, so a caller cannot tell a
     * failed read from an unset relation.
     */
    public Relation getPcRelationVal() {
        try {
            return getpcRelation();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }

    }


    /**
     * A failing setter is reported only through the message stack; the caller gets no return value
     * or exception to check.
     */
    public void setPcRelationVal(Relation newval) {
        try {
           setpcRelation(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public ApItem getMAIN_ITEM_REL() {
        try {
            return getAPMAIN_ITEM_REL();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setMAIN_ITEM_REL(ApItem newval) {
        try {
            setAPMAIN_ITEM_REL(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    public ApItem getParentItemVal() {
        try {
            return getparentItem();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setParentItemVal(ApItem newval) {

        try {
            setparentItem(newval);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public PcCatalogItem getCATALOG_ITEMVal() {
        try {
            return getCATALOG_ITEM();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setCATALOG_ITEMVal(PcCatalogItem newval) {
        try {
            setCATALOG_ITEM(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * On failure this returns false, which looks the same as a stored false.
     */
    public boolean getIsMandatoryVal() {
        try {
            return getisMandatory();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public void setIsMandatoryVal(boolean newval) {
        try {
            setisMandatory(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public boolean getSelectedIndVal() {
        try {
            return getselectedInd();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Sets only the current selection; the wasSelected attribute is left unchanged.
     */
    public void setSelectedIndVal(boolean newval) {
        try {
            setselectedInd(newval);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public boolean getWasSelectedVal() {
        try {
            return getwasSelected();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }

    }

    public void setWasSelectedVal(boolean newval) {
        try {
            setwasSelected(newval);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    public boolean getIsEnabledVal() {

        try {
            return getisEnabled();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;

        }
    }

    public void setIsEnabledVal(boolean newval) {

        try {
            setisEnabled(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Stores the id given, which can later be returned by getOfferId without being recomputed.
     */
    public void setOfferId(java.lang.String oId)
    {
        try {
            setm_offerId(oId);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public java.lang.String getOfferId()
    {
        try {
            // The offer id is derived only when the attribute is not yet determined: main item,
            // its main item, its offer, its catalog item, then its CId. The result is stored, so
            // later calls reuse it. A null anywhere in that chain throws, message 3009 is pushed
            // and null is returned.
            if (!isDetermined(_m_offerId)) {
                setm_offerId(getAPMAIN_ITEM_REL().getMainItem().getOffer().getCatalogItem().getCIdVal());
            }
            return getm_offerId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public void setCatalugeId(java.lang.String iNewVal)
    {
        try {
            setm_catalugeId(iNewVal);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public java.lang.String getCatalugeId()
    {
        try {
            return getm_catalugeId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * This function implements the ability to give valid values to AH fields
     * It is called for every field that has a valid value defined in AH.
     *
     * @param ioValidValues pointer to send valid values
     * @param propertyName  string containing the name of the attribute (e.g. "n_offerVersion")
     * @return true on success
     */
    public boolean getValidValuesCb(ListSetHolder ioValidValues, java.lang.String propertyName)
    {

        // Delegates to the encoded-string variant; any exception there, including one from the
        // conversion loop, makes this return false.
        try {
            return getPropertyValidValuesEncodedString(ioValidValues, propertyName);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
            return false;
        }
    }

    public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName)
    {
        // A typed list that accepts only EncodedString elements.
        List tempList = new TypedList(EncodedStringType.EncodedString.class);
        ListSetHolder validValuesH = new ListSetHolder();
        // rc is kept and returned, but the conversion below runs whatever its value.
        boolean rc = getPropertyValidValues(validValuesH, propertyName);
        Iterator vvIterator = validValuesH.value.iterator();
        while (vvIterator.hasNext()) {
            // Each valid value must be a DdsValue; any other element type throws
            // ClassCastException, which getValidValuesCb catches.
            DdsValue dv = (DdsValue)vvIterator.next();
            EncodedStringType.EncodedString es = dv.getEncoded();
            tempList.add(es);
        }
        // Replaces whatever ioValidValues held with a new UniqueList built from the encoded
        // strings.
        ioValidValues.value = new UniqueList(tempList);
        return rc;
    }

    public boolean getPropertyValidValues(ListSetHolder io_oValidValues, java.lang.String iAttrName)
    {
        try {
            // If there is no main item and no catalog item either, this returns true and leaves
            // the holder untouched.
            if (getAPMAIN_ITEM_REL() == null) {
                //no main item yet, so take the valid values from CATALOG_ITEM instead
                if (getCATALOG_ITEM() != null) {
                    io_oValidValues.value =  new ProtectableListSet(getCATALOG_ITEM().getValidValuesOfProperty(iAttrName));
                }
                return true;
            }
            // With a main item set, its own valid values for the attribute are used, and the
            // catalog item is not consulted.
            return getAPMAIN_ITEM_REL().getPropertyValidValues(io_oValidValues, iAttrName);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    /**
     * Public entry point that subclasses may override; the base logic stays reachable under the
     * DispBase_ name.
     */
    public ErrorCode populateAttributesFromAP(ApItem iApItem) {
        //we call the local method so we don't rely on kids to call the base class population api
        return DispBase_populateAttributesFromAP( iApItem);
    }

    /**
     * Stores the main item and its catalog item before anything that can fail, so a later
     * exception returns errorCN with those two already set.
     */
    public ErrorCode DispBase_populateAttributesFromAP(ApItem iApItem) {
        try {
            ErrorCode errorCode = ErrorCode.successCN;
            boolean isOptional = false;
            setAPMAIN_ITEM_REL(iApItem);
            setCATALOG_ITEM(iApItem.getCatalogItem());
            // Constant items take their relation from the parent item, using the parent's root and
            // previous relations, so parentItem must be set before this call or it fails with
            // errorCN.
            if (iApItem.isConstant()) {
                setpcRelation(getparentItem().getRelationToSubordinateItem(iApItem, getparentItem().getRootRelationVal(), getparentItem().getPreviousRelationVal()));
                // Mandatory only when the relation's flag equals BooleanValTP._1; any other value
                // gives false.
                if (getpcRelation().getIsMandatoryVal() == BooleanValTP._1) {
                    setisMandatory(true);
                } else {
                    setisMandatory(false);
                }
                //the construct below is to check if a selected constant is optional or not.
                ListSet optionalSubs = getparentItem().getOPTIONAL_CONSTANT_SUBsVal();
                isOptional = false;
                // The match uses object identity (==), not equals: the item counts as optional
                // only if this same instance is in the parent's optional constant list. For
                // example, if that list holds item A and iApItem is A, wasSelected and selectedInd
                // become false; for any other item both become true.
                for (Iterator i = optionalSubs.iterator(); i.hasNext();) {
                    ApItem sub = (ApItem)i.next();
                    if (iApItem == sub) {
                        setwasSelected(false);
                        setselectedInd(false);
                        isOptional = true;
                        break;
                    }
                }
                // Optional constants were cleared inside the loop, so only non-optional ones reach
                // this branch.
                if(!isOptional) {
                    //non optional constants are selected
                    setwasSelected(true);
                    setselectedInd(true);
                }
            } else {
                // Non-constant items supply their own relation; wasSelected is not changed on this
                // path.
                setpcRelation(iApItem.getPCRelation());
                //take the selection from the item as is
                if (iApItem.getSelectedVal()) {
                    setselectedInd(true);
                } else {
                    setselectedInd(false);
                }
                // Same mandatory rule as for constants, applied after the selection is copied.
                if (getpcRelation().getIsMandatoryVal() == BooleanValTP._1) {
                    setisMandatory(true);
                } else {
                    setisMandatory(false);
                }
            }
            // errorCode is never changed from successCN; failures reach the catch block and return
            // errorCN instead.
            return errorCode;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Returns successCN without changing ioApItem; nothing inside the try can throw, so errorCN is
     * not reached here.
     */
    public ErrorCode populateAttributesInApFromDisp(ApItemHolder ioApItem) {
        try {
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Always reports that the item and this object match.
     */
    public boolean compareAttributesBetweenApAndDisp() {
        return true;
    }

}
