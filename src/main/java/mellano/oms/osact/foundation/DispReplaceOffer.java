/*
 * Models one node of a replace-offer display tree: each disp wraps either an existing AP item or a
 * catalog item for a new one, holds its parent, children, linked partner and display flags, and
 * derives a caption and an icon from them. createNewDisp builds and initialises a node, and
 * createSubTreeExisting, createOptionalSubTree and createSubTreeNew hang children under it. linkTo
 * and unLinkFrom pair a replaced disp with a missing one, while cease, ignore and restore change
 * its state; these keep ceased and replaced counters on the root disp and refresh caption and icon
 * afterwards. Stored fields sit behind abstract accessors, and most public wrappers catch
 * exceptions, push an IlMessage onto the session's message stack and return null, false, a
 * sentinel or ErrorCode.errorCN.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.SetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.ReplaceOfferIconTP;
import mellano.oms.infra.domains.ReplaceOfferNewIndTP;
import mellano.oms.infra.domains.ReplaceOfferTreeViewTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.SecretNumberTP;
import mellano.oms.infra.domains.YesNoTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * This is the disp for the replace offer.
 *
 */
public abstract class DispReplaceOffer extends IlEntity implements BusinessObject, NonTransactional, OnCreate {

    /**
     * Metadata constants in the atch$Member$Key form; their values mark the entity as running
     * without a transaction, matching the NonTransactional marker, and name ObjName as the primary
     * key field that find and create pass through to the data manager.
     */
    public static final String atch$DispReplaceOffer$NoTransaction = "Yes";
    public static final String atch$DispReplaceOffer$PrimaryKey = "ObjName";

    /**
     * Looks the disp up by its primary key string through the global data manager and casts the
     * result to IlEntity, so callers must cast again to DispReplaceOffer to use disp methods.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispReplaceOffer.class, pk);
    }

    /**
     * Creates a new persistent disp under the given key; a data manager failure is not caught here
     * and propagates to the caller as DataManagerException.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(DispReplaceOffer.class, pk);
    }

    /**
     * returns errorCN upon exception
     */
    public static ErrorCode errorHandler(final java.lang.Exception e) {
        // Wraps the exception in an IlMessage and pushes it onto the current session's message
        // stack, then returns errorCN, so ErrorCode-returning methods can end their catch block
        // with a single return errorHandler(e).
        IlMessage msg = new IlMessage(3009, e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }

    /**
     * pushes error message to the stack
     * use this for methods which return void
     */

    public static void errorHandlerVoid(final Exception e) {
        // Same reporting as errorHandler but without a result, for methods that return a value of
        // another type and supply their own fallback (null, false) after the catch.
        IlMessage msg = new IlMessage(3009, e,
                true);
        IlSession.getSession().getMessageStack().push(msg);
    }

    @Override
    public void onCreate() {
        // The superclass hook runs first so the entity is fully set up before the defaults below
        // are stored; createNewDisp later overwrites several of these, such as the caption and the
        // display flag.
        super.onCreate();

        setmCaption("optional product");
        setmIsCeased(false);
        setmIsDummy(false);

        setmToBeDisplayed(true);
        // Both counters start at zero; cease and linkTo increment them on the root disp, and
        // restoreItem and unLinkFrom decrement them without going below zero.
        setmNumberOfCeasedDisps(0);
        setmNumberOfReplacedDisps(0);
        setmReplaceInitiator(false);
        setmReplaceChange(false);
        setmBulkIndicator(false);
        setmBulkQuantity(0);


    }

    /**
     * Stored fields are reached only through abstract protected accessor pairs that a concrete
     * subclass implements; the public wrappers below add exception reporting around them.
     */
    protected abstract String getmDispId();

    ;

    protected abstract void setmDispId(String v);

    ;

    private static IlMessage msNewMessageCN = null;

    private static IlMessage msOfMessageCN = null;

    /**
     * Declares DispReplaceOffer as the element type of the mCHILDs collection, so every child held
     * by a disp is itself a disp.
     */
    public static final String atch$mCHILDs$ElementType = "mellano.oms.osact.foundation.DispReplaceOffer";

    public String getmDispIdVal() {
        return getmDispId();
    }


    public void setmDispIdVal(String iVal) {
        setmDispId(iVal);
    }

    protected abstract String getmCaption();

    protected abstract void setmCaption(String v);

    ;

    public String getmCaptionVal() {
        return getmCaption();
    }

    public void setmCaptionVal(String iVal) {
        setmCaption(iVal);
    }

    protected abstract boolean getmIsNewItem();

    protected abstract void setmIsNewItem(boolean v);

    protected abstract boolean getmIsRequired();

    protected abstract void setmIsRequired(boolean v);

    protected abstract ApItem getmApItem();

    protected abstract void setmApItem(ApItem v);


    protected abstract String getmApId();

    protected abstract void setmApId(String v);

    protected abstract String getmDominantId();

    protected abstract void setmDominantId(String v);

    /**
     * Derived on each read from the AP item's replace-offer name hook; when there is no AP item
     * the call fails inside the try, the failure is reported and null is returned.
     */
    public String getmAPItemName() {
        try {
            return getApItemVal().getItemNameForReplaceOfferHook();
        } catch (Exception e) {
            errorHandlerVoid(e);
        }
        return null;
    }


    /**
     * Stores nothing, so mAPItemName behaves as a read-only property computed from the AP item.
     */
    public void setmAPItemName(String iVal) {
    }

    ;

    /**
     * Reads the reference number of the AP item's order action through getOrderAction; null comes
     * back when that chain fails.
     */
    public String getmOARefNumber() {
        try {
            return getOrderAction().getReferenceNumberVal();
        } catch (Exception e) {
            errorHandlerVoid(e);
        }
        return null;
    }


    public void setmOARefNumber(String iVal) {
    }

    ;

    /**
     * Service id comes straight from the AP item each time and is not cached in the disp.
     */
    public String getmAPItemServiceId() {
        try {
            return getApItemVal().getServiceIdVal();
        } catch (Exception e) {
            errorHandlerVoid(e);
        }
        return null;
    }


    public void setmAPItemServiceId(String iVal) {
    }

    ;

    protected abstract String getmActionType();

    protected abstract void setmActionType(String v);

    ;

    /**
     * Exception-reporting wrapper around the stored action type; this class never sets the action
     * type itself.
     */
    public String getmActionTypeVal() {
        try {
            return getmActionType();
        } catch (Exception e) {
            errorHandlerVoid(e);
        }
        return null;
    }


    public void setmActionTypeVal(String iVal) {
        try {
            setmActionType(iVal);
        } catch (Exception e) {
            errorHandlerVoid(e);
        }
    }

    protected abstract PcCatalogItem getmCatalogItem();

    protected abstract void setmCatalogItem(PcCatalogItem v);

    protected abstract DispReplaceOffer getmLinkedItem();

    protected abstract void setmLinkedItem(DispReplaceOffer v);


    /**
     * Children of this disp; the ListSet is replaced wholesale by addChild and edited in place
     * through addmCHILDs and removemCHILDs.
     */
    protected abstract ListSet getmCHILDs();

    protected abstract void setmCHILDs(ListSet v);

    protected abstract boolean addmCHILDs(DispReplaceOffer iDisp);

    protected abstract boolean removemCHILDs(DispReplaceOffer iDisp);

    ;

    protected abstract ReplaceOfferTreeViewTP.ReplaceOfferTreeView getmTreeView();

    protected abstract void setmTreeView(ReplaceOfferTreeViewTP.ReplaceOfferTreeView v);

    ;

    protected abstract boolean getmIsCeased();

    protected abstract void setmIsCeased(boolean v);

    ;

    protected abstract boolean getmIsFutureCeaseExist();

    protected abstract void setmIsFutureCeaseExist(boolean v);

    ;

    /**
     * Future-cease flag: set by initCeaseInformation when the AP item is ceased or has a pending
     * cease order action, and by determineIcon on a CE final status; it blocks restore and makes
     * addStateAndStatus show the cease status.
     */
    protected boolean getmIsFutureCeaseExistVal() {
        return getmIsFutureCeaseExist();
    };


    protected void setmIsFutureCeaseExistVal(boolean iVal) {
        setmIsFutureCeaseExist(iVal);
    };

    protected abstract boolean getmIsSuspended();

    protected abstract void setmIsSuspended(boolean v);

    ;

    /**
     * Suspended flag set by initSuspendInformation from the AP item's final status; determineIcon
     * uses it to choose suspend icons.
     */
    public boolean isSuspended() {
        return getmIsSuspended();
    }

    ;

    protected abstract boolean getmIsFutureSuspendExist();

    protected abstract void setmIsFutureSuspendExist(boolean v);

    ;

    /**
     * Future-suspend flag comes from ApController.isLastVersionSuspended when the item is not
     * currently suspended.
     */
    protected boolean getmIsFutureSuspendExistVal() {
        return getmIsFutureSuspendExist();
    }

    ;


    protected void setmIsFutureSuspendExistVal(boolean iVal) {
        setmIsFutureSuspendExist(iVal);
    };

    protected abstract boolean getmIsMandatory();

    protected abstract void setmIsMandatory(boolean v);

    ;

    /**
     * For a disp split off a dummy by linkTo, this holds that dummy, so unLinkFrom can hand the
     * quantity back to it and drop the split-off disp.
     */
    protected abstract DispReplaceOffer getmQuantityDisp();

    protected abstract void setmQuantityDisp(DispReplaceOffer v);

    ;

    /**
     * Quantity shown for this disp; setQuantityVal also flips mToBeDisplayed, while createNewDisp
     * marks non-bulk disps with quantity above 1 as dummies.
     */
    protected abstract int getmQuantity();

    protected abstract void setmQuantity(int v);

    ;

    /**
     * A null parent makes this disp a root (see isRoot); getRootDisp and getProductDisp walk these
     * links upward.
     */
    protected abstract DispReplaceOffer getmParentDisp();

    protected abstract void setmParentDisp(DispReplaceOffer v);

    ;

    /**
     * Dummy disps stand for several not yet assigned units of one relation; linkTo splits one unit
     * off a dummy instead of linking the dummy itself.
     */
    protected abstract boolean getmIsDummy();

    protected abstract void setmIsDummy(boolean v);

    ;

    protected abstract boolean getmToBeDisplayed();

    protected abstract void setmToBeDisplayed(boolean v);

    ;

    protected abstract ReplaceOfferIconTP.ReplaceOfferIcon getmIconID();

    protected abstract void setmIconID(ReplaceOfferIconTP.ReplaceOfferIcon v);

    ;

    protected abstract DispReplaceOffer getmParentDummyDisp();

    protected abstract void setmParentDummyDisp(DispReplaceOffer v);

    ;


    protected abstract Relation getmParentRelation();

    protected abstract void setmParentRelation(Relation v);

    ;


    public Relation getmParentRelationVal() {
        return getmParentRelation();
    }


    public void setmParentRelationVal(Relation iVal) {
        setmParentRelation(iVal);
    }


    protected abstract String getmCatalogId();

    protected abstract void setmCatalogId(String v);

    ;


    public String getmCatalogIdVal() {
        return getmCatalogId();
    }


    public void setmCatalogIdVal(String iVal) {
        setmCatalogId(iVal);
    }

    ;


    protected abstract int getmCatalogVerId();

    protected abstract void setmCatalogVerId(int v);

    ;


    public int getmCatalogVerIdVal() {
        return getmCatalogVerId();
    }


    public void setmCatalogVerIdVal(int iVal) {
        setmCatalogVerId(iVal);
    }

    ;

    protected abstract OmOrderAction getmNewOrderAction();

    protected abstract void setmNewOrderAction(OmOrderAction v);

    ;

    protected abstract boolean getmIsProductValidForReplace();

    protected abstract void setmIsProductValidForReplace(boolean v);

    ;

    /**
     * Counters are meaningful on the root disp, where cease/restoreItem and linkTo/unLinkFrom
     * maintain them for the whole tree; a non-root disp only ever counts its own cease.
     */
    protected abstract int getmNumberOfCeasedDisps();

    protected abstract void setmNumberOfCeasedDisps(int v);

    ;

    protected abstract int getmNumberOfReplacedDisps();

    protected abstract void setmNumberOfReplacedDisps(int v);

    ;

    /**
     * Set to true on both sides by linkTo and reset by unLinkFrom, so it marks disps that
     * currently take part in a replacement pair.
     */
    protected abstract boolean getmReplaceInitiator();

    protected abstract void setmReplaceInitiator(boolean v);

    ;

    protected abstract boolean getmReplaceChange();

    protected abstract void setmReplaceChange(boolean v);

    ;

    /**
     * Bulk indicator and quantity: taken from the relation for new items or from the AP item for
     * existing ones, shown by addBulk and copied across by linkTo.
     */
    protected abstract boolean getmBulkIndicator();

    protected abstract void setmBulkIndicator(boolean v);

    protected abstract int getmBulkQuantity();

    protected abstract void setmBulkQuantity(int v);

    protected abstract boolean getmIsIgnored();

    protected abstract void setmIsIgnored(boolean v);

    protected boolean getmIsIgnoredVal() {
        return getmIsIgnored();
    };


    protected void setmIsIgnoredVal(boolean iVal) {
        setmIsIgnored(iVal);
    };

    ;

    /**
	 * Return the minimum quantity of this replace offer
	 * from relation associated with this replace offer.
	 * @return int number of minimum quantity
	 */
public int getMinQuantity(){
	// Returns -1 when the disp has no parent relation, for example a root offer disp; addBulk
	// prints this value as it stands.
	if (this.getParentRelation()!=null)
		return this.getParentRelation().getMinimumQuantityVal();
	return -1;
}

/**
 * Return the maximum quantity of this replace offer
 * from relation associated woth this replace offer.
 * @return int number of maximum quantity
 */
public int getMaxQuantity(){
	// Same -1 fallback as getMinQuantity when no relation is attached.
	if (this.getParentRelation()!=null)
		return this.getParentRelation().getMaximumQuantityVal();
	return -1;
}
    /**
     * Exception-reporting wrapper; the AP id is stored only for disps built from an existing AP
     * item, so new-item disps return whatever the store holds for an unset value.
     */
    public String getmApIdVal() {

        try {
            return getmApId();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }


    public void setmApIdVal(String newVal) {
        try {
            setmApId(newVal);
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Dominant id is copied from the AP item's dominant item in createNewDisp and is null when
     * there is none.
     */
    public String getmDominantIdVal() {

        try {
            return getmDominantId();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }


    public void setmDominantIdVal(String newVal) {
        try {
            setmDominantId(newVal);
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }


    }

    /**
     * Returns false both when the flag is false and when reading it throws, so callers cannot tell
     * the two apart.
     */
    public boolean isBulk() {

        try {
            return getmBulkIndicator();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }


    public void setBulkIndicatorVal(boolean newVal) {
        try {
            setmBulkIndicator(newVal);
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Integer.MIN_VALUE + 1 is returned only after a failure and has been reported, marking the
     * read as failed rather than as a real quantity.
     */
    public int getmBulkQuantityVal() {

        try {
            return getmBulkQuantity();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return Integer.MIN_VALUE + 1;
    }


    public void setmBulkQuantityVal(int newVal) {
        try {
            setmBulkQuantity(newVal);
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /**
     * Exception-reporting reader of the replace-change flag, which onCreate initialises to false.
     */
    public boolean isReplaceChange() {

        try {
            return getmReplaceChange();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }


    public void setReplaceChangeVal(boolean newVal) {
        try {
            setmReplaceChange(newVal);
        } catch (Exception e) {
            errorHandlerVoid(e);
        }
    }


    /**
     * Exception-reporting reader of the replace-initiator flag maintained by linkTo and
     * unLinkFrom.
     */
    public boolean getReplaceInitiatorVal() {

        try {
            return getmReplaceInitiator();
        } catch (Exception e) {
            errorHandlerVoid(e);
        }
        return false;
    }


    /**
     * Reflects the isProcessDefined argument given to createNewDisp, which child-building methods
     * pass down from their parent disp.
     */
    public boolean getIsProductValidForReplaceVal() {

        try {
            return getmIsProductValidForReplace();
        } catch (Exception e) {
            errorHandlerVoid(e);
        }
        return false;
    }

    /**
     * Holds the future cease order action found by initCeaseInformation, if any.
     */
    public OmOrderAction getNewOrderActionVal() {
        try {
            return getmNewOrderAction();
        } catch (Exception e) {
            errorHandlerVoid(e);
        }
        return null;
    }

    public void setNewOrderActionVal(OmOrderAction iNewOA) {
        try {
            setmNewOrderAction(iNewOA);
        } catch (Exception e) {
            errorHandlerVoid(e);
        }

    }

    /**
     * Returns successCN after storing, or errorCN after reporting the exception.
     */
    public ErrorCode setReplaceInitiatorVal(boolean iValue) {
        try {
            setmReplaceInitiator(iValue);
            return ErrorCode.successCN;
        } catch (java.lang.Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }

        return ErrorCode.errorCN;
    }

    /**
     * True for disps built from a catalog item for an item that does not exist yet; drives the
     * new-item branches in determineIcon, addBulk and handleNewItem.
     */
    public boolean isNewItem() {
        try {
            return getmIsNewItem();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return false;
    }

    /**
     * Required is set from the iIsRequired argument of createNewDisp; existing children from
     * createSubTreeExisting are required, optional ones from createOptionalSubTree are not.
     */
    public boolean isRequired() {
        try {
            return getmIsRequired();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return false;
    }


    /**
     * Same stored catalog id as getmCatalogIdVal, but reports exceptions instead of letting them
     * propagate.
     */
    public String getCatalogIdVal() {

        try {
            return getmCatalogId();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Uses the same Integer.MIN_VALUE + 1 failure sentinel as the other int readers.
     */
    public int getCatalogVerIdVal() {

        try {
            return getmCatalogVerId();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return Integer.MIN_VALUE + 1;
    }

    /**
     * Fails and reports when the disp has no AP item, returning null.
     */
    public String getProductDefIdVal() {
        try {
            return getApItemVal().getProductDefinitionIdVal();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Stores nothing; the Yes/No view of the mandatory flag is computed by the getter.
     */
    public void setIsMandatoryValYesNo(YesNoTP.YesNo iVal) {
    }


    /**
     * Maps the stored boolean to YesNoTP, so a read failure in getIsMandatoryVal shows up here as
     * N.
     */
    public YesNoTP.YesNo getIsMandatoryValYesNo() {
        if (getIsMandatoryVal())
            return YesNoTP.Y;

        return YesNoTP.N;
    }

    public boolean getIsMandatoryVal() {

        try {
            return getmIsMandatory();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return false;
    }


    /**
     * Icon is chosen by determineIcon; null here means either no icon was set yet or the read
     * failed.
     */
    public ReplaceOfferIconTP.ReplaceOfferIcon getmIconIDVal() {

        try {
            return getmIconID();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }


    public void setmIconIDVal(ReplaceOfferIconTP.ReplaceOfferIcon newVal) {
        try {
            setmIconID(newVal);
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * A non-null linked item means this disp is in a replacement pair; isLinked, isReplaced and
     * isLinkedTo all read through this method.
     */
    public DispReplaceOffer getLinkedItemVal() {
        try {
            return getmLinkedItem();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Further metadata constants: the first refers to ParentDispVal with a null value, the second
     * records the exported signature of getCHILDsVal.
     */
    public static final String atch$ParentDispVal$ExportAsMethod = null;

    public static final String atch$getCHILDsVal$Signature = "mellano.oms.osact.foundation.DispReplaceOffer[] getCHILDsVal( )";


    /**
     * Returns null both for new-item disps that have no AP item and after a reported failure.
     */
    public ApItem getApItemVal() {
        try {
            return getmApItem();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Non-null only on disps that linkTo split off a dummy.
     */
    public DispReplaceOffer getQuantityDispVal() {
        try {
            return getmQuantityDisp();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Disp id equals the entity's object name, set in createNewDisp.
     */
    public String getDispIdVal() {
        try {
            return getmDispId();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Tree view selects caption direction ("->" for FR, "<-" otherwise) and bulk formatting.
     */
    public ReplaceOfferTreeViewTP.ReplaceOfferTreeView getTreeViewVal() {
        try {
            return getmTreeView();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Falls back to an empty ListSet instead of null, so callers can iterate the result even after
     * a failure.
     */
    public ListSet getCHILDsVal() {

        try {
            return getmCHILDs();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return EpiCollections.EMPTY_LISTSET;
    }


    /**
     * Ceased flag set by cease and cleared by restoreItem through setCeaseIndicator.
     */
    public boolean isCeased() {
        try {
            return getmIsCeased();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return false;
    }


    /**
     * Goes through the protected Val wrapper and reports failures via errorHandlerVoid.
     */
    public boolean isFutureCeaseExist() {

        try {
            return getmIsFutureCeaseExistVal();
        } catch (Exception e) {
            errorHandlerVoid(e);
        }
        return false;
    }


    /**
     * Ignored flag is set only by ignore, which accepts root disps only, and cleared by
     * restoreItem.
     */
    public boolean isIgnored() {
        try {
            return getmIsIgnoredVal();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return false;
    }


    /**
     * Exception-reporting reader of the dummy flag that createNewDisp sets.
     */
    public boolean getIsDummyVal() {

        try {
            return getmIsDummy();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }

    /**
     * Catalog item is always set by createNewDisp: the given one, or the AP item's catalog item or
     * product definition.
     */
    public PcCatalogItem getCatalogItemVal() {

        try {

            return getmCatalogItem();

        } catch (Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }


    /**
     * Returns the caption stored by the last updateCaption or setCaptionVal call.
     */
    public String getCaptionVal() {
        try {

            return getmCaption();

        } catch (Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return null;

    }

    /**
     * Walks up the parent chain to the disp whose parent is null; for leaf L under product P under
     * offer O, it tests P, finds P is not root, moves to O and returns O.
     */
    public DispReplaceOffer getRootDisp() {

        try {

            DispReplaceOffer parentDisp = null;
            // A root returns itself, so counters kept on "the root" are kept on that disp directly
            // when it has no parent.
            if (isRoot())
                return this;

            parentDisp = getParentDispVal();

            // Each step re-reads the parent; the loop stops at the first disp for which isRoot
            // reports true.
            while (!parentDisp.isRoot())
                parentDisp = parentDisp.getParentDispVal();

            return parentDisp;

        } catch (Exception e) {

            errorHandlerVoid(e);
        }


        // Reached only when an exception was reported inside the walk.
        return null;

    }


    /**
     * Null means this disp is a root, or that reading the parent failed.
     */
    public DispReplaceOffer getParentDispVal() {

        try {

            return getmParentDisp();

        } catch (Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * Stores nothing; the parent is fixed at creation through setmParentDisp in createNewDisp.
     */
    public void setParentDispVal(DispReplaceOffer iVal) {
    }

    ;


    /**
     * Returns the Integer.MIN_VALUE + 1 sentinel on failure.
     */
    public int getQuantityVal() {

        try {

            return getmQuantity();

        } catch (Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return Integer.MIN_VALUE + 1;
    }


    /**
     * Stores the caption as given; updateCaption, updateCeasedCaption and updateIgnoreCaption all
     * write through here.
     */
    public ErrorCode setCaptionVal(String iCaption) {

        try {
            setmCaption(iCaption);

            return ErrorCode.successCN;

        } catch (Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return ErrorCode.errorCN;
    }

    /**
     * Records the dummy this disp was split from; called by linkTo right after the split.
     */
    public ErrorCode setQuantityDisp(DispReplaceOffer iQUANTITYDISP) {
        try {
            setmQuantityDisp(iQUANTITYDISP);
            return ErrorCode.successCN;
        } catch (Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }


    /**
     * Passing null clears the pair link on this side only; unLinkFrom clears both sides in
     * separate calls.
     */
    public ErrorCode setLinkedItemVal(DispReplaceOffer iReplacedItem) {
        try {
            setmLinkedItem(iReplacedItem);
            return ErrorCode.successCN;
        } catch (Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return ErrorCode.errorCN;
    }

    /**
     * Sets the AP item of this disp.
     *
     * @param iItem
     */
    public ErrorCode setApItemVal(ApItem iItem) {
        try {
            setmApItem(iItem);
            return ErrorCode.successCN;
        } catch (Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /**
     * Quantity also decides visibility: 2 keeps the disp displayed, while 0 or a negative value
     * hides it, as when linkTo takes the last unit out of a dummy.
     */
    public ErrorCode setQuantityVal(int iQuantity) {
        try {
            setmQuantity(iQuantity);

            if (iQuantity > 0)
                setmToBeDisplayed(true);
            else
                setmToBeDisplayed(false);
            return ErrorCode.successCN;
        } catch (java.lang.Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return ErrorCode.errorCN;
    }

    /**
     * Sets visibility directly without touching the quantity.
     */
    public ErrorCode setDisplay(boolean iToBeDisplayed) {

        try {
            setmToBeDisplayed(iToBeDisplayed);
            return ErrorCode.successCN;
        } catch (java.lang.Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return ErrorCode.errorCN;
    }

    /**
     * Returns false after a reported failure, which hides nothing by itself but reads as not
     * displayed.
     */
    public boolean isToBeDisplayed() {

        try {

            return getmToBeDisplayed();
        } catch (java.lang.Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return false;
    }


    /**
     * Changes only the flag; cease and restoreItem handle counters, caption and icon around it.
     */
    public ErrorCode setCeaseIndicator(boolean iIsCeased) {

        try {
            setmIsCeased(iIsCeased);

            return ErrorCode.successCN;

        } catch (Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }


    /**
     * Stores the dummy parent reference; no other method in this class reads it back.
     */
    public void setParentDummyDisp(DispReplaceOffer iParentDisp) {

        try {

            setmParentDummyDisp(iParentDisp);
        } catch (Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * Picks an icon from the disp's situation in priority order: root, new item, ceased or
     * future-ceased, then the AP item's final status; later branches only run when earlier
     * conditions fail.
     */
    protected void determineIcon() {
        try {
            // Root disps get an offer icon, the new variant when the root itself stands for a new
            // item.
            if (isRoot()) {
                if (isNewItem())
                    setmIconIDVal(ReplaceOfferIconTP.OFFER_NEW);
                else
                    setmIconIDVal(ReplaceOfferIconTP.OFFER);
            } else if (isNewItem()) {
                // A new item that is neither required nor linked is only a potential addition.
                if (!isRequired() && !isLinked()) {
                    setmIconIDVal(ReplaceOfferIconTP.PR_POTENTIAL);
                } else if (this.getParentRelation().getIsMandatoryVal() == BooleanValTP.TRUE) {
                    setmIconIDVal(ReplaceOfferIconTP.PR_POTENTIAL_MANDATORY);
                } else {
                    setmIconIDVal(ReplaceOfferIconTP.PR_POTENTIAL_REQUIRED);
                }
            } else if (isCeased() || isFutureCeaseExist()) {
                // Ceased or future-ceased disps use the disp's own stored mandatory flag, whereas
                // the branches below use the AP item's isMandatory.
                if (getmIsMandatory())
                    setmIconIDVal(ReplaceOfferIconTP.AP_CEASE_MANDATORY);
                else
                    setmIconIDVal(ReplaceOfferIconTP.AP_CEASE);
            } else {
                // Only existing, non-root, non-ceased disps reach here, so an AP item is expected.
                ApItem item = getApItemVal();
                // Active status wins over suspension; for any final status other than AC, a
                // suspension flag or CE, no icon is set and the previous one stays.
                if (item.getFinalStatusVal() == APStatusTP.AC) {
                    if (item.isMandatory()) {
                        setmIconIDVal(ReplaceOfferIconTP.AP_ACTIVE_MANDATORY);
                    } else
                        setmIconIDVal(ReplaceOfferIconTP.AP_ACTIVE);
                } else if (isSuspended() || getmIsFutureSuspendExistVal()) {
                    // Current or future suspension both lead to suspend icons.
                    if (item.isMandatory()) {
                        setmIconIDVal(ReplaceOfferIconTP.AP_SUSPEND_MANDATORY);
                    } else {
                        setmIconIDVal(ReplaceOfferIconTP.AP_SUSPEND);
                    }
                } else if (item.getFinalStatusVal() == APStatusTP.CE) {
                    // A CE final status also records a future cease on the disp, so later
                    // isFutureCeaseExist calls, and thus restore and caption status, see the item
                    // as ceasing.
                    setmIsFutureCeaseExistVal(true);
                    if (item.isMandatory()) {
                        setmIconIDVal(ReplaceOfferIconTP.AP_CEASE_MANDATORY);
                    } else {
                        setmIconIDVal(ReplaceOfferIconTP.AP_CEASE);
                    }

                }
            }
        } catch (Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }


    ;

    /**
     * Builds and fully initialises one disp: identity from the catalog item or AP item, flags from
     * the arguments, then caption and icon. iCatalogItem, when given, takes precedence over
     * iApItem for the catalog fields; with neither, null is returned after a message is pushed.
     * Returns null also on any reported exception.
     */
    public static DispReplaceOffer createNewDisp(boolean iIsNewItem,
                                                 ApItem iApItem,
                                                 PcCatalogItem iCatalogItem,
                                                 ReplaceOfferTreeViewTP.ReplaceOfferTreeView iTreeView,
                                                 boolean iIsRequired,
                                                 boolean iIsMandatory,
                                                 int iQuantity,
                                                 DispReplaceOffer iParent,
                                                 Relation iRelation,
                                                 boolean isProcessDefined,
                                                 boolean iForceBeDummy,
                                                 Map iMapCeaseItemsCausedROInvocation) {


        try {
            DispReplaceOffer newNode = null;
            ErrorCode oStatus = null;
            PcCatalogItem lcatItem = null;
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);


            boolean isCauseOfROInvocation = false;
            IlEntityHolder newNodeH = new IlEntityHolder(newNode);
            // The entity is created through Factory into a holder and read back from it; the
            // returned status is not checked before the new node is used.
            oStatus = Factory.createEntity(DispReplaceOffer.class, newNodeH);
            newNode = (DispReplaceOffer) newNodeH.value;

            // CASE: future cease/suspend state by default is false
            newNode.setmIsFutureCeaseExistVal(false);
            // Suspend state is reset here, and only existing non-offer items get it re-read below
            // through initSuspendInformation.
            newNode.setmIsFutureSuspendExistVal(false);
            newNode.setmIsSuspended(false);

            // Stored first so that initSuspendInformation and initCeaseInformation, which read
            // getApItemVal, see the item.
            newNode.setmApItem(iApItem);

            // Catalog-item path, used for new items from createOptionalSubTree, createSubTreeNew
            // and linkTo's split.
            if (iCatalogItem != null) {
                newNode.setmCatalogItem(iCatalogItem);
                newNode.setmCatalogVerId(iCatalogItem.getVersionIdVal());
                newNode.setmCatalogId(iCatalogItem.getCIdVal());

                // Updating bulk related information
                if (iRelation!=null)
                {
                  // Bulk comes from the relation; the bulk quantity is taken from iQuantity only
                  // when the disp is both bulk and required, otherwise it keeps its onCreate
                  // default of 0.
                  newNode.setBulkIndicatorVal(iRelation.getIsBulkVal());
                  if (newNode.isBulk() && iIsRequired)
                  {
                    newNode.setmBulkQuantityVal(iQuantity);
                  }
                }

            } else {

                // Without either a catalog item or an AP item no disp can be described, so
                // creation stops with a message and returns null.
                if (iApItem == null) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                    return null;
                }

                // Offers take their catalog item directly; other items take their product
                // definition and also get suspend and cease state read from the AP item.
                if (iApItem instanceof ApOffer) {
                    lcatItem = (iApItem).getCatalogItem();
                } else {
                    lcatItem = (iApItem).getProductDefinition();

                    // Suspend and cease information must be loaded before the check below, which
                    // reads the future-cease flag set by initCeaseInformation.
                    newNode.initSuspendInformation();
                    newNode.initCeaseInformation();

                    // if this item is causing the replace offer invocation because of future cease
                    // then make it ceased but only locally
                    if (!newNode.getmIsFutureCeaseExistVal() && iMapCeaseItemsCausedROInvocation != null
                            && iMapCeaseItemsCausedROInvocation.get((iApItem).getAPId()) != null) {
                        // An item in the map that has no future cease of its own is marked to be
                        // ceased locally at the end of creation; items already future-ceased are
                        // left as they are.
                        isCauseOfROInvocation = true;
                    }
                }

                // For existing items the bulk indicator and quantity come from the AP item rather
                // than from the relation.
                newNode.setBulkIndicatorVal((iApItem).isBulk());
                newNode.setmBulkQuantityVal((iApItem).getBulkQuantityVal());
                newNode.setmCatalogItem(lcatItem);
                newNode.setmCatalogVerId(lcatItem.getVersionIdVal());
                newNode.setmCatalogId(lcatItem.getCIdVal());
                newNode.setmApId((iApItem).getAPId());

                // Dominant id is the dominant item's AP id, or null when the item has no dominant
                // item.
                ApItem domItem = (iApItem).getDominantItem();
                if (domItem == null) {
                    newNode.setmDominantId(null);
                } else {
                    newNode.setmDominantId(domItem.getAPId());
                }
            }

            newNode.setmIsRequired(iIsRequired);
            newNode.setmParentRelation(iRelation);
            // Uses the entity's object name as the disp id, so the id matches the primary key.
            newNode.setmDispId(newNode.getObjName());
            newNode.setmIsNewItem(iIsNewItem);

            newNode.setmTreeView(iTreeView);
            newNode.setmIsMandatory(iIsMandatory);
            newNode.setmParentDisp(iParent);
            // setQuantityVal sets the display flag from the quantity, but it is forced back to
            // true two steps later, so at creation even a quantity-0 disp is displayed.
            newNode.setQuantityVal(iQuantity);
            newNode.setmIsProductValidForReplace(isProcessDefined);

            // For example a non-bulk disp with quantity 3 becomes a dummy, while a bulk disp with
            // quantity 5 does not, because bulk quantity is carried in one disp.
            if (!newNode.isBulk() && (iQuantity > 1 || iForceBeDummy)) { // a non-bulk disp with quantity > 1 is a dummy disp
                newNode.setmIsDummy(true);
            }

            newNode.setmToBeDisplayed(true); // by default every disp is to be displayed


            // Caption is built before the icon and before any local cease, because cease appends
            // its text to the caption that exists at that point.
            newNode.updateCaption();
            newNode.determineIcon();


            // cease increments counters on this disp and on its root, so it runs only after the
            // parent link has been set.
            if (isCauseOfROInvocation) {
                newNode.cease();
            }

            return newNode;
        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return null;
    }

    /**
     * Marks a future cease when the AP item's final status is CE, or when ApController finds a
     * pending future cease order action, which is then stored as the new order action.
     */
    protected void initCeaseInformation() {

        ApItem item = getApItemVal();
        if (item != null) {
            if ((item).getFinalStatusVal() == APStatusTP.CE) {
                setmIsFutureCeaseExistVal(true);
            } else {

                // get Future Cease OA
                OmOrderAction futureCeaseOA = ApController.findFutureCeaseOA(item);
                if ((futureCeaseOA != null)) {
                    setNewOrderActionVal(futureCeaseOA);
                    setmIsFutureCeaseExistVal(true);
                }
            }
        }
    }

    /**
     * Current suspension comes from a final status of SU; otherwise the future-suspend flag is
     * taken from whether the item's last version is suspended.
     */
    protected void initSuspendInformation() {
        ApItem item = getApItemVal();
        if (item != null) {
            if (item.getFinalStatusVal() == APStatusTP.SU) {
                setmIsSuspended(true);
            } else {
                setmIsSuspended(false);
                setmIsFutureSuspendExistVal(ApController.isLastVersionSuspended(item));
            }
        }
    }

    /**
     * Builds one required, non-new child per product of the offer that this disp's AP item is or
     * belongs to, using each product's PC relation for its mandatory flag; the cease map is passed
     * on so causing items are ceased locally.
     */
    public ErrorCode createSubTreeExisting(Map iMapCeaseItemsCausedROInvocation) {

        try {
            DispReplaceOffer newDisp = null;

            ErrorCode oStatus = ErrorCode.successCN;
            boolean isMandatory = false;
            Relation relation = null;
            List products = null;
            ApOffer offer;
            ApItem oItem = this.getApItemVal();
            // A disp without an AP item gets no children, yet the call reports success.
            if (oItem == null) {
                return oStatus;

            }
            // Non-offer items are resolved to their offer so the products always come from the
            // offer level.
            if (!(oItem instanceof ApOffer)) {
                offer = (oItem).getOffer();
            } else
                offer = (ApOffer) oItem;

            ListHolder productsH = new ListHolder(products);
            SetHolder relationQuantityH = new SetHolder();

            // Children are created only when the offer query succeeds; otherwise its status is
            // returned and no children are added.
            oStatus = offer.getProductsAndUsedRelations(productsH, relationQuantityH);
            if (oStatus == ErrorCode.successCN) {
                products = (List) productsH.value;

                for (Iterator itemIterator = products.iterator(); itemIterator.hasNext(); ) {
                    ApItem item = (ApItem) itemIterator.next();
                    relation = (item).getPCRelation();
                    isMandatory = (relation).getIsMandatoryVal() == BooleanValTP.TRUE;
                    // Each child has quantity 1, this disp as parent and the parent's
                    // product-validity flag.
                    newDisp = DispReplaceOffer.createNewDisp(false, item, null, this.getTreeViewVal(),
                            true, isMandatory, 1, this, relation, this.getmIsProductValidForReplace(), false,
                            iMapCeaseItemsCausedROInvocation);
                    this.addmCHILDs(newDisp);


                }
            }
            return oStatus;


        } catch (Exception e) {

            // Exceptions, for instance from a null relation on a product, become errorCN through
            // errorHandler.
            return errorHandler(e);
        }

    }

    /**
     * Adds one new, optional child per product relation of the offer that still has unassigned
     * quantity below its maximum.
     */
    public ErrorCode createOptionalSubTree() {
        try {

            ListSet relationSet = new TypedListSet(Relation.class);
            List missingQuantityToMax = new TypedList(Integer.class);
            int counter = 0;
            boolean isMandatory = false;
            PcCatalogItem product = null;
            DispReplaceOffer optionalDisp = null;
            ListSetHolder relationSetH = new ListSetHolder(relationSet);
            ListHolder missingQuantityToMaxH = new ListHolder(missingQuantityToMax);
            // This disp's AP item must be an ApOffer; any other item makes the cast fail and the
            // method return errorCN.
            ApOffer offer = (ApOffer) this.getApItemVal(); // we assume it is not null

            // The offer's context is moved to the maximum date with the proposal flag set before
            // the relations are read.
            offer.setContext(null, ApDatetime.maxDate, false);
            ApContext.setProposalFlagToContext(offer);
            CatalogItemTypeTP.CatalogItemType iCatalogItemType =
                    CatalogItemTypeTP.PR;
            offer.getMaxUnassignedRelationsGen(relationSetH, missingQuantityToMaxH,
                    iCatalogItemType);
            // Results from the holders are wrapped in protectable collections before iteration.
            relationSet = new ProtectableListSet((ListSet) relationSetH.value);
            missingQuantityToMax =
                    new ProtectableList((List) missingQuantityToMaxH.value);

            // counter indexes missingQuantityToMax in step with the relation iterator, so the two
            // results must line up one to one and in the same order.
            for (Iterator relationIterator = relationSet.iterator(); relationIterator.hasNext(); ) {

                Relation relation = (Relation) relationIterator.next();

                // Mandatory here is a comparison with BooleanValTP._1.
                isMandatory = (relation).getIsMandatoryVal() == BooleanValTP._1;

                product = (relation).getCHILDVal();

                // if there is a relation then it should be displayed with its required quantity
                optionalDisp = DispReplaceOffer.createNewDisp(true,
                        null, product, this.getTreeViewVal(), false, isMandatory,
                         (Integer) missingQuantityToMax.get(counter), this, relation ,
                         this.getmIsProductValidForReplace(),false, null);
                // The child's quantity is the missing quantity to max; for example max 3 with 1
                // assigned gives quantity 2, which makes a non-bulk child a dummy.
                this.addmCHILDs(optionalDisp);

                counter++;


            }

        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    /**
     * Adds new-item children for the component relations below this disp's catalog item,
     * restricted by the root and previous relations.
     */
    public ErrorCode createSubTreeNew(Relation iRootRelation, Relation iPreviousRelation) {
        try {
            boolean mandatory = false;
            DispReplaceOffer newDisp = null;
            // Only the CN and SH association types are asked for, with empty role and charge-event
            // filters.
            List associationTypes = new TypedList(AssociationTypeTP.AssociationType.class);
            associationTypes.add(AssociationTypeTP.CN);
            associationTypes.add(AssociationTypeTP.SH);
            // This disp's catalog item must be a CompositeCatalogItem; anything else fails the
            // cast and returns errorCN.
            ListSet relations = ((CompositeCatalogItem) this.getmCatalogItem())
                    .getRelevSubRelByParams(iRootRelation, iPreviousRelation,
                    EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.CO),
                    null, new TypedList(RoleTP.Role.class), new TypedList(ChargeEventTP.ChargeEvent.class),
                    associationTypes);

            for (Iterator relationIterator = relations.iterator(); relationIterator.hasNext(); ) {
                Relation relation = (Relation) relationIterator.next();

                // mandatory is recomputed for every relation so no value carries over from the
                // previous one.
                if (relation.getIsMandatoryVal() == BooleanValTP._1)
                    mandatory = true;
                else
                    mandatory = false;

                // Only component children get a disp; it uses the TO tree view and the relation's
                // maximum quantity regardless of this disp's own tree view.
                if (relation.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.CO) {
                    newDisp = DispReplaceOffer.createNewDisp(true, null, relation.getCHILDVal(),
                            ReplaceOfferTreeViewTP.TO, false, mandatory, relation.getMaximumQuantityVal(), this,
                            relation, this.getmIsProductValidForReplace(), false, null);

                    // a component under a product is captioned with the product name
                    if (relation.getPARENTVal().getItemTypeVal() == CatalogItemTypeTP.PR) {
                        // setCaptionVal here replaces the caption that updateCaption built during
                        // creation.
                        newDisp.setCaptionVal(Utils.strCast(relation.getPARENTVal().getNameByPurpose(null)
                                .getNameTextVal()));
                    }
                    this.addmCHILDs(newDisp);
                }
            }

        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }


    /**
     * Copies the current children into a new protectable set, adds the given disps and stores the
     * whole set back, rather than changing the stored set in place.
     */
    public void addChild(ListSet iNewDisp) {

        try {
            ListSet childList = new ProtectableListSet(this.getmCHILDs());

            childList.addAll(iNewDisp);

            this.setmCHILDs(childList);
        } catch (java.lang.Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /**
     * Removal uses the protected remover; a missing child is left to the store's own handling.
     */
    public void removeChild(DispReplaceOffer iNewDisp) {

        try {
            this.removemCHILDs(iNewDisp);
        } catch (java.lang.Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }


    /**
     * Restores only disps without a future cease that are replaced, ceased or ignored; others
     * return success unchanged.
     */
    public ErrorCode restore() {

        try {
            // if the restore method received one of the items which was ceased because of it's future state
            // we don't want to restore it.

            if
                    (!isFutureCeaseExist() && (isReplaced() || isCeased() || isIgnored())) {

                // A failed restoreItem turns into errorCN here, its own message already pushed.
                if (restoreItem() != ErrorCode.successCN)
                    return ErrorCode.errorCN;
            }

        } catch (Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }


        return ErrorCode.successCN;
    }

    /**
     * Restores a ceased or ignored item.
     */

    protected ErrorCode restoreItem() {

        // Clears ceased (with counter decrements) or ignored, then rebuilds caption and icon so
        // the cease or ignore text disappears.
        try {

            ErrorCode oStatus = null;

            DispReplaceOffer rootDisp = null;
            // Cease takes precedence over ignore, so a disp that is both keeps its ignore flag.
            // The root's ceased count and this disp's own are lowered but never below 0.
            if (isCeased()) {
                if (getmNumberOfCeasedDisps() > 0)
                    setmNumberOfCeasedDisps(getmNumberOfCeasedDisps() - 1);
                rootDisp = getRootDisp();

                if (rootDisp.getmNumberOfCeasedDisps() > 0)
                    rootDisp.setmNumberOfCeasedDisps(rootDisp.getmNumberOfCeasedDisps() - 1);

                setCeaseIndicator(false);
            } else if (isIgnored()) {
                setmIsIgnoredVal(false);
            }

            // updateCaption rebuilds the caption from scratch, dropping the "->" cease text or the
            // Ignored suffix added earlier.
            oStatus = updateCaption();
            if (oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                return oStatus;
            }

            // Icon is recomputed after the flag change so it no longer shows the ceased state.
            determineIcon();

        } catch (Exception e) {
            return errorHandler(e);
        }
        return ErrorCode.successCN;
    }

    /**
     * Ceases this item.
     */

    public DispReplaceOffer cease() {

        // Marks a non-root disp ceased, counts it on itself and on its root, then appends the
        // cease text and refreshes the icon.
        try {
            DispReplaceOffer root = null;
            // Roots cannot be ceased and return null, which callers can tell apart from the
            // returned disp.
            if (isRoot())
                return null;
            setCeaseIndicator(true);

            // The disp's own counter and the root's counter are raised separately; restoreItem
            // lowers both.
            int ceasedCount = this.getmNumberOfCeasedDisps();
            ceasedCount++;
            this.setmNumberOfCeasedDisps(ceasedCount);

            root = this.getRootDisp();
            ceasedCount = root.getmNumberOfCeasedDisps();
            ceasedCount++;
            root.setmNumberOfCeasedDisps(ceasedCount);
            // Appends " -> " and the locale text of the CE status to the current caption, so the
            // caption must already be built before cease runs.
            this.updateCeasedCaption();
            this.determineIcon();

            return this;
        } catch (Exception e) {
            errorHandlerVoid(e);
        }
        return null;
    }

    /**
     * Only a root that is not already ignored is marked; any other disp returns null without
     * change.
     */
    public DispReplaceOffer ignore() {

        try {
            if (!isRoot() || isIgnored())
                return null;
            setmIsIgnoredVal(true);

            this.updateIgnoreCaption();
            return this;
        } catch (Exception e) {
            errorHandlerVoid(e);
        }
        return null;
    }

    /**
     * Appends " - Ignored" to whatever caption is current; restoreItem later removes it by
     * rebuilding the caption.
     */
    protected void updateIgnoreCaption() {
        String currentCaption = this.getCaptionVal();
        this.setCaptionVal(currentCaption + " - " + "Ignored");

    }

    /**
     * Uses the session locale's text for the CE status.
     */
    public void updateCeasedCaption() {
        String currentCaption = this.getCaptionVal();
        String ceaseStr = APStatusTP.CE.getDecode(IlSession.getSession().
                getLocale());

        this.setCaptionVal(currentCaption + " -> " + ceaseStr);

    }
    /**
     * This method checks whether iDispReplace holds more disps with the relation
     * of this disp than its minimum quantity.
     *
     * @param   iDispReplace  DispReplaceOffer : AP item disp part of a product
     * @return  boolean  True or false
     */

    public boolean checkQuantity(DispReplaceOffer iDispReplace) {

        // True when iDispReplace has more children on this disp's relation than the relation's
        // minimum, e.g. minimum 1 and two children gives true, minimum 2 and two children gives
        // false.
        try {
            int allowedQuantity = 0;
            Relation relation = this.getParentRelation();
            ListSet associations;
            allowedQuantity = relation.getMinimumQuantityVal();

            associations = iDispReplace.getDispsWithSameRelation(relation);

            if (associations.size() <= allowedQuantity)
                return false;

            return true;
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return false;
    }


    /**
     * This method goes over the children of this disp and collects those
     * that have the relation relationToMatch.
     *
     * @param   relationToMatch  Relation
     * @return ListSet List of the child disps that have the relation relationToMatch
     */

    private ListSet getDispsWithSameRelation(Relation relationToMatch) {
        // Matches by identity (==), so only children holding the very same Relation object are
        // collected.
        ListSet matchingDisps = new TypedListSet(DispReplaceOffer.class);
        DispReplaceOffer c = null;
        for (Iterator it = this.getmCHILDs().iterator(); it.hasNext(); ) {
            c = (DispReplaceOffer) it.next();

            if (c.getParentRelation() == relationToMatch) {
                matchingDisps.add(c);
            }
        }

        return matchingDisps;
    }

    /**
     * Null both for disps without a relation (such as roots) and after a reported failure.
     */
    public Relation getParentRelation() {

        try {
            return getmParentRelation();
        } catch (Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return null;
    }

    /**
     * Stores nothing; the relation is set at creation through setmParentRelation.
     */
    public void setParentRelation(Relation iVal) {
    }

    /**
     * Fails and reports for disps without an AP item, returning null.
     */
    public APStateTP.APState getVersionState() {
        try {

            return getApItemVal().getVersionStateVal();
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return null;
    }

    /**
     * Order action of the AP item; updateCaption uses its reference number for ordered items.
     */
    public OmOrderAction getOrderAction() {

        try {
            return getApItemVal().getOrderAction();

        } catch (java.lang.Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return null;
    }


    /**
     * A disp is a root exactly when it has no parent; a failure to read the parent reports and
     * returns false.
     */
    public boolean isRoot() {
        try {
            if (getParentDispVal()
                    !=
                    null) // the parent is an actual parent and not a dummy parent
            {
                return false;
            }

            return true;
        } catch (java.lang.Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }


    /**
     * Same test as isLinked, but with exception reporting.
     */
    public boolean isReplaced() {
        try {
            return (getLinkedItemVal() != null);
        } catch (java.lang.Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return false;
    }

    /**
     * Asks the root's ceased counter, so the answer concerns the whole tree, not only this disp's
     * children.
     */
    public boolean isChildCeased() {

        try {


            return this.getRootDisp().getmNumberOfCeasedDisps() > 0;

        } catch (java.lang.Exception e) {
            errorHandlerVoid(e);
        }
        return false;
    }

    /**
     * Asks the root's replaced counter, which linkTo raises once for each side of a pair.
     */
    public boolean isChildReplaced() {

        try {

            return this.getRootDisp().getmNumberOfReplacedDisps() > 0;

        } catch (java.lang.Exception e) {
            errorHandlerVoid(e);
        }

        return false;
    }


    /**
     * This method handle the case of new item.
     *
     * @param oCaption holder that receives the caption
     */

    public void handleNewItem(StringHolder oCaption) {

        // Caption for a new item: the catalog item's name followed by the locale text of the NEW
        // indicator.
        String catalogName = this.getmCatalogItem().getNameByPurpose(null).
                getNameTextVal();
        String newInd = ReplaceOfferNewIndTP.NEW.getDecode(IlSession.getSession().
                getLocale());

        oCaption.value = catalogName + " " + newInd;


    }

    /**
     * This method add the following info to the new caption of disp line:
     * AP item state,final status and secret indicator.
     *
     * @param oCaption holder of the caption to be extended
     */

    public void addStateAndStatus(StringHolder oCaption) {

        // Appends secret indicator, version state and status to the caption for non-offer AP items
        // only.
        String itemState = "";
        String itemStatus = "";
        String secretInd = "";
        String secret = "";
        ApItem item = null;


        item = this.getApItemVal();
        // Offers and new items without an AP item keep the caption unchanged.
        if (item == null || item instanceof ApOffer)
            return;


        // Version state is shown only when it is OR; other states leave itemState empty.
        if (item.getVersionStateVal() == APStateTP.OR)
            itemState =
                    item.getVersionStateVal().getDecode(IlSession.getSession().getLocale());

        // The secret text is added only when the indicator equals "Y"; null or any other value
        // adds nothing.
        secret = item.getSecretIndicatorVal();
        if (secret != null)
            if (secret.equals("Y"))
                secretInd =
                        SecretNumberTP.SEC.getDecode(IlSession.getSession().getLocale());
            else
                secretInd = "";


        //CASE: future cease case
        if (isFutureCeaseExist()) {
            // Future cease takes precedence over future suspend, and both over the item's own
            // final status.
            itemStatus = APStatusTP.CE.getDecode(IlSession.getSession().getLocale());
        } else if (getmIsFutureSuspendExistVal()) {
            itemStatus = APStatusTP.SU.getDecode(IlSession.getSession().getLocale());
        } else { // CASE: normal case
            itemStatus =
                    item.getFinalStatusVal().getDecode(IlSession.getSession().getLocale());
        }

        // Formats as caption, space, secret text, then the status in parentheses; with no state
        // and no secret, "X" becomes "X  (status)" with two spaces.
        if (itemState.equals(""))
            oCaption.value = oCaption.value + " " + secretInd + " (" + itemStatus + ")";
        else
            oCaption.value = oCaption.value + " " + secretInd + " (" + itemState + " " + itemStatus + ")";
    }

    /**
     * This method adds the bulk info to the caption of the disp.
     *
     * @param oCaption holder of the caption to be extended
     */

    public void addBulk(StringHolder oCaption) {

        // Adds bulk text only for bulk disps, taking the label and the from/to words from message
        // texts.
        IlMessage msg = null;
        if (this.isBulk()) {

            msg = new IlMessage(3138);
            String itemBulk = msg.getMsgText();

            msg = new IlMessage(3137);
            String sFrom = " " + msg.getMsgText() + " ";

            msg = new IlMessage(3136);
            String sTo = " " + msg.getMsgText() + " ";

            // The FR view always shows the bulk quantity; other views show it only for unlinked
            // disps.
            if (this.getmTreeView() == ReplaceOfferTreeViewTP.FR) {
                oCaption.value = oCaption.value + " ("+ itemBulk + " "
                        + String.valueOf(this.getmBulkQuantityVal())+")";
            } else {
                    // Linked disps in a non-FR view get no bulk text at all.
                    if (!this.isLinked()) {
                        if (!this.isNewItem()) {
                            oCaption.value = oCaption.value + " ("+ itemBulk + " "+ String.valueOf(this.getmBulkQuantityVal())+")";

                        } else {
                            // A required new item shows its bulk quantity with the relation's
                            // range, an optional one only the range; with no relation both ends
                            // print as -1.
                            if (this.isRequired()) {
                                oCaption.value = oCaption.value + " ("+ itemBulk + " "+this.getmBulkQuantityVal()+sFrom +String.valueOf(this.getMinQuantity())+sTo+String.valueOf(this.getMaxQuantity())+")";
                            } else {
                                oCaption.value = oCaption.value + " ("+ itemBulk +" "+String.valueOf(this.getMinQuantity()) +sTo+ String.valueOf(this.getMaxQuantity())+")";
                            }
                        }
                    }
                }
            }
    }

    /**
     * Rebuilds the caption from the AP item (or catalog name for new items), adds state, status
     * and bulk text, then the partner's caption for linked disps or the quantity for non-bulk TO
     * disps; returns the status of the final setCaptionVal.
     */
    public ErrorCode updateCaption() {


        try {

            String caption = null;

            StringHolder captionH = new StringHolder(caption);
            ApItem replacedItem = null;
            String existingCaption = "";
            String replacedItemCaption = "";
            String fullCaption = "";
            String serviceId = null;
            String replacedServiceId = "";
            ApItem item = null;

            item = this.getApItemVal();

            // Existing items: name plus service id, or plus " OA# " and the order action reference
            // for ordered non-offer items, or the name alone.
            if (item != null) {
                existingCaption = item.getItemNameForReplaceOfferHook();
                // CASE: get service ID here
                serviceId = item.getServiceIdVal();
                if (serviceId != null) {
                    fullCaption = existingCaption + " " + serviceId;
                } else if (!(item instanceof ApOffer) &&
                        item.getVersionStateVal() == APStateTP.OR) {
                    fullCaption = existingCaption + " OA# " +
                            this.getOrderAction().getReferenceNumberVal();
                } else {
                    fullCaption = existingCaption;
                }
                captionH = new StringHolder(fullCaption);
                this.addStateAndStatus(captionH);

                fullCaption = captionH.value;

            } else {

                // New items take the catalog name with the new indicator from handleNewItem.
                this.handleNewItem(captionH);
                fullCaption = captionH.value;
            }

            // Bulk text is added in both cases, after state and status.
            this.addBulk(captionH);
            fullCaption = captionH.value;


            // A linked disp's caption joins its own text with its partner's name, service id and,
            // when the partner has an AP item, the partner's state, status and bulk text.
            if (this.getLinkedItemVal() != null) {
                replacedItem = this.getLinkedItemVal().
                        getApItemVal();
                if (replacedItem != null) {

                    replacedItemCaption = replacedItem.getItemNameForReplaceOfferHook();
                    serviceId = replacedItem.getServiceIdVal();
                    if (serviceId != null) {
                        replacedServiceId = serviceId;
                    }
                } else {
                    // A partner without an AP item is named by its parent disp's catalog item.
                    replacedItemCaption =
                            this.getLinkedItemVal().getParentDispVal().
                                    getmCatalogItem().getNameByPurpose(null).getNameTextVal();

                }

                String otherCaption =
                        replacedItemCaption + " " + replacedServiceId;
                captionH = new StringHolder(otherCaption);


                if (replacedItem != null) {
                    this.getLinkedItemVal().addStateAndStatus(captionH);
                    this.getLinkedItemVal().addBulk(captionH);
                }

                otherCaption = captionH.value;


                // FR shows this disp pointing to its partner with "->", other views show "<-".
                if (this.getmTreeView() == ReplaceOfferTreeViewTP.FR) {
                    return this.setCaptionVal(fullCaption + " -> " +
                            otherCaption);
                } else {
                    return this.setCaptionVal(fullCaption + " <- " +
                            otherCaption);
                }

            } else {
                // Quantity suffix only for non-bulk TO disps above 1, e.g. quantity 3 gives "Name
                // (3) ".
                if (!isBulk() &&
                        this.getmTreeView() == ReplaceOfferTreeViewTP.TO &&
                        this.getmQuantity() > 1) {
                    return this.setCaptionVal(Utils.strCast(fullCaption) +
                            " (" + this.getmQuantity() + ") ");
                } else {
                    return this.setCaptionVal(fullCaption);
                }
            }

        } catch (Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // Reached only after a reported exception.
        return ErrorCode.errorCN;
    }


    /**
     * This method returns a product disp that contains this AP item disp.
     *
     * @return   DispReplaceOffer  product disp part of a product
     */

    public DispReplaceOffer getProductDisp() {
        // Returns the nearest disp, starting with this one, whose catalog item is a product, or
        // null when no ancestor is one.
        DispReplaceOffer disp;
        try {
            disp = this;
            if (disp.getmCatalogItem().getItemTypeVal() == CatalogItemTypeTP.PR)
                return this;

            disp = disp.getParentDispVal();
            if (disp == null) {
                return null;
            }

            // Walks parent links until a product is found or the parent becomes null.
            do {
                if (disp.getmCatalogItem().getItemTypeVal() == CatalogItemTypeTP.PR) {
                    return disp;
                } else {
                    disp = disp.getParentDispVal();
                }
            } while (disp != null);


        } catch (java.lang.Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return null;

    }


    /**
     * This method returns a relation entry which relates the product that
     * contains this disp.
     *
     * @return  Relation
     */

    public Relation getRootRelation() {
        // Relation of the enclosing product disp, or null when there is none.
        DispReplaceOffer productDisp;
        try {

            productDisp = getProductDisp();
            if (productDisp == null)
                return null;

            return productDisp.getParentRelation();

        } catch (java.lang.Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return null;

    }

    /**
     * True when the disp counts at least one ceased disp and no replaced ones; on a root these are
     * the counters for the whole tree.
     */
    public boolean isCeasedForGUI() {

        try {
            return this.getmNumberOfCeasedDisps() > 0 &&
                    this.getmNumberOfReplacedDisps() == 0;
        } catch (java.lang.Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return false;
    }

    /**
     * This method will set the right indication to disp of type offer.
     */

    public void setDisplayForOffer() {

        // All three setDisplayFor methods set the display flag to true in the same way.
        try {

            setDisplay(true);

        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * This method will set the right indication to disp of type product.
     */

    public void setDisplayForProduct() {

        try {
            setDisplay(true);
        } catch (Exception e) {

            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /**
     * This method will set the right indication to disp of type component.
     */

    public void setDisplayForComponent() {

        try {
            setDisplay(true);
        } catch (Exception e) {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    /**
     * This method checks whether this disp is linked to another disp.
     *
     * @return  boolean True if a linked item exists
     */

    public boolean isLinked() {

        // No exception reporting of its own; getLinkedItemVal handles failures.
        return getLinkedItemVal() != null;
    }


    /**
     * This method checks whether this disp is linked to the given disp.
     *
     * @return  boolean True if this replaced item is linked to the disp
     */

    public boolean isLinkedTo(DispReplaceOffer iDisp) {

        // Identity comparison, so only the same disp object counts as linked.
        return getLinkedItemVal() == iDisp;
    }


    /**
     * This one links this disp and iDisp, the two relevant disps that
     * represent replaced and missing items.
     *
     * @param   iDisp DispReplaceOffer
     * @return  ErrorCode
     */

    public ErrorCode linkTo(DispReplaceOffer iDisp) {
        // Pairs this replaced disp with iDisp (or with one unit split off iDisp when it is a
        // dummy), sets the link and initiator flag on both sides, raises each side's root replaced
        // counter and refreshes captions.
        try {
            int availableQuantity = 0;
            int replacedCounter = 0;


            DispReplaceOffer root = null;
            DispReplaceOffer newDisp = null;
            DispReplaceOffer toDisp = null;
            // A disp already in a pair cannot be paired again on either side.
            if (this.isLinked() || iDisp.isLinked()) {
                return ErrorCode.errorCN;
            }
            // An empty dummy has no unit left to split off.
            if (iDisp.getIsDummyVal() && iDisp.getmQuantity() <= 0) {
                return ErrorCode.errorCN;
            }


            // A ceased disp is restored first, clearing its ceased state and counters before the
            // link is made.
            if (this.isCeased()) {
                restore();
            }

            // Dummy split: a dummy of quantity 3 yields a new quantity-1 disp under the same
            // parent and drops to 2; at 0 it is hidden by setQuantityVal.
            if (iDisp.getIsDummyVal()) {
                availableQuantity = iDisp.getmQuantity();
                if (availableQuantity > 0) {
                    newDisp = DispReplaceOffer.createNewDisp(true,
                            (iDisp.getmApItem()), iDisp.getmCatalogItem(),
                            ReplaceOfferTreeViewTP.TO, (iDisp).isRequired(),
                            (iDisp).getmIsMandatory(), 1,
                            iDisp.getmParentDisp(), iDisp.getmParentRelationVal(), iDisp.getmIsProductValidForReplace(), false, null);

                    if (newDisp == null) {     // CASE: error case new Disp generated
                        return ErrorCode.errorCN;
                    } else {
                        // The split-off disp is added to the parent's children and remembers the
                        // dummy so unLinkFrom can return the unit.
                        newDisp.getParentDispVal().addChild(EpiCollections.singletonTypedListSet(DispReplaceOffer.class, newDisp));

                        (newDisp).setQuantityDisp(iDisp);

                        // update the quantity after relation

                        iDisp.setQuantityVal(availableQuantity - 1);
                        // update the caption of the disp
                        (iDisp).updateCaption();
                    }
                    toDisp = newDisp;
                }
            } else {
                toDisp = iDisp;
            }

            // now process take place regardless off the entry point


            // handle the replaced item first

            this.setLinkedItemVal(toDisp);

            // The initiator flag is set on this side before the counters and caption are updated.
            this.setmReplaceInitiator(true);


            // Each side raises its own root's counter, so a pair within one tree counts twice on
            // that root.
            root = this.getRootDisp();
            replacedCounter = root.getmNumberOfReplacedDisps();
            replacedCounter++;
            root.setmNumberOfReplacedDisps(replacedCounter);


            //update the caption
            this.updateCaption();

            // handle the missing item  containing ref to the replaced one

            toDisp.setLinkedItemVal(this);


            toDisp.setmReplaceInitiator(true);
            root = toDisp.getRootDisp();
            replacedCounter = root.getmNumberOfReplacedDisps();
            replacedCounter++;
            root.setmNumberOfReplacedDisps(replacedCounter);

            // The partner takes this disp's bulk quantity before its caption is rebuilt.
            toDisp.setmBulkQuantityVal( this.getmBulkQuantityVal());

            //update the caption and the icon for disps which are missing items
            //which wasn't declared as missing by user
            toDisp.updateCaption();

            // Only optional new partners get their icon recomputed, moving from the potential icon
            // to a required or mandatory one once linked.
            if (!toDisp.isRequired() && toDisp.isNewItem())
                toDisp.determineIcon();


        } catch (Exception e) {

            return errorHandler(e);
        }

        return ErrorCode.successCN;

    }

    /**
     * Undoes linkTo: returns a split-off unit to its dummy or clears iDisp's link, then resets
     * this side and lowers both roots' replaced counters; returns fatalCN when the two disps do
     * not point at each other.
     */
    public ErrorCode unLinkFrom(DispReplaceOffer iDisp) {
        try {
            ErrorCode oStatus = ErrorCode.fatalCN;
            DispReplaceOffer rootDisp = null;
            // Read before the link check because it decides whether iDisp is removed or kept.
            DispReplaceOffer quantityDispTo = iDisp.getQuantityDispVal();


            if (!this.isLinkedTo(iDisp) || !iDisp.isLinkedTo(this)) {
                return oStatus;
            }


            // A split-off disp is removed from its parent after its unit goes back to the dummy,
            // e.g. the dummy goes from 2 to 3 and gets a fresh caption and icon.
            if (quantityDispTo != null) {
                quantityDispTo.setQuantityVal(quantityDispTo.getQuantityVal() + 1);
                quantityDispTo.updateCaption();
                quantityDispTo.determineIcon();
                // prepare for the case of delete operation on the disp
                iDisp.getParentDispVal().removeChild(iDisp);
            } else {
                // A kept bulk partner takes its displayed quantity back as its bulk quantity
                // before its link is cleared.
                if (iDisp.isBulk() )
                  iDisp.setmBulkQuantityVal(iDisp.getQuantityVal());
                // initialize the field
                iDisp.setmReplaceInitiator(false);
                oStatus = iDisp.setLinkedItemVal(null);
                if (oStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                    return oStatus;
                }


                oStatus = iDisp.updateCaption();
                if (oStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                    return oStatus;
                }
                iDisp.determineIcon();

            }

            // Counters are lowered on both roots but never below zero.
            rootDisp = this.getRootDisp();

            this.setmReplaceInitiator(false);
            if (rootDisp.getmNumberOfReplacedDisps() > 0)
                rootDisp.setmNumberOfReplacedDisps(rootDisp.getmNumberOfReplacedDisps() - 1);

            rootDisp = iDisp.getRootDisp();
            if (rootDisp.getmNumberOfReplacedDisps() > 0)
                rootDisp.setmNumberOfReplacedDisps(rootDisp.getmNumberOfReplacedDisps() - 1);

            // This side's link is cleared last, after the counters, and its caption is rebuilt
            // without the partner text.
            oStatus = this.setLinkedItemVal(null);
            if (oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                return oStatus;
            }

            oStatus = this.updateCaption();
            if (oStatus == ErrorCode.successCN) {
                this.determineIcon();
            } else {

                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                return oStatus;
            }


        } catch (Exception e) {
            return errorHandler(e);
        }
        return ErrorCode.successCN;
    }
}
