package mellano.oms.osact.foundation;

import mellano.epi.reflect.Attribute;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.SetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApOaConstraint;
import mellano.oms.apcore.ApOaConstraintList;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.ApProductBldrHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.ProductSort;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.gui.ButtonInfo;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CancelModeHolder;
import mellano.oms.infra.domains.CancelModeTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderActionTypeTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.ReplaceOfferTreeViewTP;
import mellano.oms.infra.domains.RequiredTP;
import mellano.oms.ocs.AmendOrderAction;
import mellano.oms.ocs.AmendOrderActionHolder;
import mellano.oms.ocs.CancelOrderAction;
import mellano.oms.ocs.CancelOrderActionHolder;
import mellano.oms.ocs.CheckCancelOrderServices;
import mellano.oms.ocs.lib.CheckOfferValidityInput;
import mellano.oms.ocs.lib.CheckOfferValidityOutput;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The Replace Offer Action allows the user to add and/or remove offers from an
 * order.
 */
public abstract class ReplaceOffer
    extends mellano.oms.infra.IlEntity
    implements mellano.epi.reflect.BusinessObject,
    mellano.oms.ahi.NeedsAssignment,
    mellano.epi.reflect.OnCreate,
    mellano.oms.gui.LinkableTrees
{
    // Buttons.
    private mellano.oms.gui.ButtonInfo btnLink = null;
    private mellano.oms.gui.ButtonInfo btnRestore = null;

    private mellano.oms.gui.ButtonInfo btnToTreeAddNew = null;
    private mellano.oms.gui.ButtonInfo btnToTreeAddExisting = null;
    private mellano.oms.gui.ButtonInfo btnToTreeRemove = null;

    private mellano.oms.gui.ButtonInfo btnFromTreeAddExisting = null;
    private mellano.oms.gui.ButtonInfo btnFromTreeCease = null;
    private mellano.oms.gui.ButtonInfo btnFromTreeIgnore = null;
    private mellano.oms.gui.ButtonInfo btnFromTreeRemove = null;

    // Intermediate Map for saving all dispReplaceOfferDisps which have to be transformed in Order Actions
    protected java.util.Map mapDispListsByOATypes = null;


    // Map for saving all disps which is caused ROProvide
    protected java.util.Map mapCeaseItemsCausedROInvocation = null;

    /**
     * Collects the OAs restarted by prepareProvideOAs. initEntityDataLists does not clear it, so
     * it persists across editEntityData calls.
     */
    private java.util.List restartedOrderActions = new java.util.ArrayList();

    /**
     * Primary key name of the class.
     */
    public static final java.lang.String atch$ReplaceOffer$PrimaryKey = "ObjName";

    /**
     * String that is used to separate different ID values in one single string
     * (list of values).
     */
    public static java.lang.String msIdSeparator = ",";

    /**
     * Key for processing Amend in Updating
     */
    public static java.lang.String msMapKeyAmend = "Amend";

    /**
     * Key for processing Cancel in Updating
     */
    public static java.lang.String msMapKeyCancel = "Cancel";

    /**
     * Key for processing ROProvide in Updating
     */
    public static java.lang.String msMapKeyROProvide = "ROProvide";

    /**
     * Key for FutureCease Order Action which will be nested to Parent Replace Offer OA and scheduled
     */
    public static java.lang.String msMapKeyFutureCease = "FutureCease";

    /**
     * Key for FutureCease Order Action which is caused ROProvide
     */
    public static java.lang.String msMapKeyOldCease = "OldCease";

    /**
     * The element type of the list mFromTree.
     */
    public static final java.lang.String atch$mFromTree$ElementType = "mellano.oms.osact.foundation.DispReplaceOffer";

    /**
     * The element type of the list mToTree.
     */
    public static final java.lang.String atch$mToTree$ElementType = "mellano.oms.osact.foundation.DispReplaceOffer";

    /**
     * The element type of the list mNonProvideOAs.
     */
    public static final java.lang.String atch$mNonProvideOAs$ElementType = "mellano.oms.oem.OmOrderAction";

    /**
     * The element type of the list mProvideOAs.
     */
    public static final java.lang.String atch$mProvideOAs$ElementType = "mellano.oms.oem.OmOrderAction";

    /**
     * The element type of the list mReplaceOfferOAs.
     */
    public static final java.lang.String atch$mReplaceOfferOAs$ElementType = "mellano.oms.oem.OmOrderAction";

    /**
     * The element type of the list mPcOffersList.
     */
    public static final java.lang.String atch$mPcOffersList$ElementType = "mellano.oms.pc.PcCatalogItem";

    /**
     * The element type of the list mSortedObjectsFrom.
     */
    public static final java.lang.String atch$mSortedObjectsFrom$ElementType = "mellano.oms.apcore.ProductSort";
    /**
     * The element type of the list mSortedObjectsNonProvide.
     */
    public static final java.lang.String atch$mSortedObjectsNonProvide$ElementType = "mellano.oms.apcore.ProductSort";

    /**
     * The element type of the list mSortedObjectsProvide.
     */
    public static final java.lang.String atch$mSortedObjectsProvide$ElementType = "mellano.oms.apcore.ProductSort";

    /**
     * The element type of the list mExcludedOAs.
     */
    public static final java.lang.String atch$mExcludedOAs$ElementType = "mellano.oms.oem.OmOrderAction";

    /**
     * Signature of getToTreeVal
     */
    public static final java.lang.String atch$getToTreeVal$Signature = "mellano.oms.osact.foundation.DispReplaceOffer[] getToTreeVal()";

    /**
     * Signature of getFromTreeVal
     */
    public static final java.lang.String atch$getFromTreeVal$Signature = "mellano.oms.osact.foundation.DispReplaceOffer[] getFromTreeVal()";

    /**
     * Signature of linkItems
     */
    public static final java.lang.String atch$linkItems$Signature = "mellano.oms.infra.ErrorCode linkItems( java.lang.String, java.lang.String)";

    /**
     * Signature of unLinkItems
     */
    public static final java.lang.String atch$unLinkItems$Signature = "mellano.oms.infra.ErrorCode unLinkItems( java.lang.String, java.lang.String)";

    /**
     * Signature of getToTreeCaptionVal
     */
    public static final java.lang.String atch$getToTreeCaptionVal$Signature = "java.lang.String getToTreeCaptionVal()";

    /**
     * Signature of getFromTreeCaptionVal
     */
    public static final java.lang.String atch$getFromTreeCaptionVal$Signature = "java.lang.String getFromTreeCaptionVal()";

    /**
     * Signature of getButtonsInfoVal
     */
    public static final java.lang.String atch$getButtonsInfoVal$Signature = "mellano.oms.gui.ButtonInfo[] getButtonsInfoVal()";

    /**
     * Signature of doOperation
     */
    public static final java.lang.String atch$doOperation$Signature = "mellano.oms.osact.foundation.DispReplaceOffer[] doOperation(java.lang.String, java.lang.String, mellano.oms.infra.ErrorCodeHolder)";

    /**
     * Queries and returns the Replace Offer businessObject according to the given
     * key.
     * @param key
     *            the key of primary key
     * @return the Replace Offer object retrieved
     */
    public static mellano.oms.infra.IlEntity find(final java.lang.String key)
    {
        // Looks up the Replace Offer by primary key through the data manager.
        return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get()
            .findByPrimaryKey(mellano.oms.osact.foundation.ReplaceOffer.class, key);
    }


    /**
     * Creates new Replace Offer business object with specified primary key.
     * @param id
     *            the key of primary key of the new business object
     * @throws mellano.epi.datamanager.DataManagerException
     *             when the business object cannot be created.
     * @return the new business object
     */
    public static mellano.oms.infra.IlEntity create(final java.lang.String id)
        throws mellano.epi.datamanager.DataManagerException
    {

        return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get()
            .create(mellano.oms.osact.foundation.ReplaceOffer.class, id);
    }


    /**
     * This method sets an error message.
     * @param ex
     *            the source exception received
     * @return ErrorCode.errorCN - an error occurred
     */
    public static mellano.oms.infra.ErrorCode errorHandler(final java.lang.Exception ex)
    {
        // Pushes message 3009 carrying the exception onto the session message stack. It always
        // returns errorCN, so callers can return the result directly.
        IlMessage newMsg = new IlMessage(3009, ex, true);

        IlSession.getSession().getMessageStack().push(newMsg);

        return mellano.oms.infra.ErrorCode.errorCN;

    }


    /**
     * This method sets an error message.
     * @param ex
     *            the source exception received
     */
    public static void errorHandlerVoid(final java.lang.Exception ex)
    {
        // Same as errorHandler, without a result.
        IlMessage newMsg = new IlMessage(3009, ex, true);

        IlSession.getSession().getMessageStack().push(newMsg);

    }


    /**
     * This method performs specific actions when the object is created and before
     * the object is populated with data.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        // initMembers runs after super.onCreate and before the object is populated. It creates
        // mapCeaseItemsCausedROInvocation, which bind and addExistingOffers depend on.
        initMembers();
    }


    /**
     * This method initializes members of Replace Offer Action display.
     */
    protected void initMembers()
    {
        this.setmEnabledMessage(null);
        this.setmDisabledMessage(null);
        this.setmInformationMessage(null);
        this.setmIsValidForCancel(false);
        // Amend is allowed by default and Cancel is not. editEntityData and createParentOA switch
        // both off on failure.
        this.setmIsValidForAmend(true);
        this.setmIsLinkingAllowed(false);
        this.setmIsOAsScheduled(false);
        this.setmSchedulingDate(null);
        this.setmCurrentItemCid(null);
        this.setmActionType(mellano.oms.infra.domains.ActionTypeTP.ReplaceOfferParent);
        this.setmPcOffersList(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
        this.setmToTree(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
        this.setmFromTree(mellano.epi.util.EpiCollections.EMPTY_LISTSET);

        this.mapCeaseItemsCausedROInvocation = new java.util.HashMap();

        this.initEntityDataLists();

    }


    /**
     * This method initializes entity data lists of Replace Offer Action
     * display.
     */
    protected void initEntityDataLists()
    {
        // editEntityData calls this on every run, so these lists hold only the OAs of the current
        // attempt.
        this.setmSortedObjectsFrom(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
        this.setmSortedObjectsNonProvide(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
        this.setmSortedObjectsProvide(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
        this.setmNonProvideOAs(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
        this.setmReplaceOfferOAs(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
        this.setmProvideOAs(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
        this.setmExcludedOAs(mellano.epi.util.EpiCollections.EMPTY_LISTSET);
    }


    /**
     * This method initializes screen buttons of the activity.
     * @return true in case successful, false otherwise
     */
    protected boolean initButtons()
    {
        try
        {
            // Any exception while creating the buttons makes initDisplay, and so bind, return
            // errorCN.
            this.btnLink = ButtonInfo.createNew("btnLink", false, true);
            this.btnRestore = ButtonInfo.createNew("btnRestore", false, true);
            this.setmButtons(new TypedListSet(ButtonInfo.class));
            this.addmButtons(this.btnLink);
            this.addmButtons(this.btnRestore);

            this.btnToTreeAddNew = ButtonInfo.createNew("btnToTreeAddNew", false, true);
            this.btnToTreeAddExisting = ButtonInfo.createNew("btnToTreeAddExisting", false, true);
            this.btnToTreeRemove = ButtonInfo.createNew("btnToTreeRemove", false, true);
            this.addmButtons(this.btnToTreeAddNew);
            this.addmButtons(this.btnToTreeAddExisting);
            this.addmButtons(this.btnToTreeRemove);

            this.btnFromTreeAddExisting = ButtonInfo.createNew("btnFromTreeAddExisting", false, true);
            this.btnFromTreeCease = ButtonInfo.createNew("btnFromTreeCease", false, true);
            this.btnFromTreeIgnore = ButtonInfo.createNew("btnFromTreeIgnore", false, true);
            this.btnFromTreeRemove = ButtonInfo.createNew("btnFromTreeRemove", false, true);
            this.addmButtons(this.btnFromTreeAddExisting);
            this.addmButtons(this.btnFromTreeCease);
            this.addmButtons(this.btnFromTreeIgnore);
            this.addmButtons(this.btnFromTreeRemove);

            return true;
        }
        catch (Exception ex)
        {
            errorHandlerVoid(ex);

            return false;
        }
    }


    /**
     * Method that returns the value of mButtons. mButtons attribute is the typed
     * list that returns buttons info currently displayed in activity.
     * @return The value of the mButtons attribute.
     */
    protected abstract mellano.epi.util.ListSet getmButtons();


    /**
     * Method that sets the value of mButtons. mButtons attribute is the typed list
     * that returns buttons info currently displayed in activity.
     * @param aButtons
     *            The Value to set.
     */
    protected abstract void setmButtons(
        final mellano.epi.util.ListSet aButtons);


    /**
     * Method that adds a new element to the attribute mButtons attribute is the
     * typed list that returns buttons info currently displayed in activity.
     * @param aButton
     *            The new element to add.
     * @return true
     */
    protected abstract boolean addmButtons(
        final mellano.oms.gui.ButtonInfo aButton);


    /**
     * Method that removes an element from the attribute mButtons attribute is the
     * typed list that returns buttons info currently displayed in activity.
     * @param aButton
     *            The element to remove.
     * @return true if this list contained the specified element
     */
    protected abstract boolean removemButtons(
        final mellano.oms.gui.ButtonInfo aButton);


    /**
     * Method that returns the value of mFromTree. mFromTree attribute is the typed
     * list that returns tree of old offers DisplayVal.
     * @return The value of the mFromTree attribute.
     */
    protected abstract mellano.epi.util.ListSet getmFromTree();


    /**
     * Method that sets the value of mFromTree. mFromTree attribute is the typed
     * list that returns tree of old offers DisplayVal.
     * @param aFromTree
     *            The Value to set.
     */
    protected abstract void setmFromTree(
        final mellano.epi.util.ListSet aFromTree);


    /**
     * Method that adds a new element to the attribute mFromTree. mFromTree
     * attribute is the typed list that returns tree of old offers DisplayVal.
     * @param aDisp
     *            The new element to add.
     * @return true
     */
    protected abstract boolean addmFromTree(
        final mellano.oms.osact.foundation.DispReplaceOffer aDisp);


    /**
     * Method that removes an element from the attribute mFromTree. mFromTree
     * attribute is the typed list that returns tree of old offers DisplayVal.
     * @param aDisp
     *            The element to remove.
     * @return true if this list contained the specified element
     */
    protected abstract boolean removemFromTree(
        final mellano.oms.osact.foundation.DispReplaceOffer aDisp);


    /**
     * Method that returns the value of mToTree. mToTree attribute is the typed
     * list that returns tree of a new offers DisplayVal.
     * @return The value of the mToTree attribute.
     */
    protected abstract mellano.epi.util.ListSet getmToTree();


    /**
     * Method that sets the value of mToTree. mToTree attribute is the typed list
     * that returns tree of a new offers DisplayVal.
     * @param aToTree
     *            The Value to set.
     */
    protected abstract void setmToTree(
        final mellano.epi.util.ListSet aToTree);


    /**
     * Method that adds a new element to the attribute mToTree. mToTree attribute
     * is the typed list that returns tree of a new offers DisplayVal.
     * @param aDisp
     *            The new element to add.
     * @return true
     */
    protected abstract boolean addmToTree(
        final mellano.oms.osact.foundation.DispReplaceOffer aDisp);


    /**
     * Method that removes an element from the attribute mToTree. mToTree attribute
     * is the typed list that returns tree of a new offers DisplayVal.
     * @param aDisp
     *            The element to remove.
     * @return true if this list contained the specified element
     */
    protected abstract boolean removemToTree(
        final mellano.oms.osact.foundation.DispReplaceOffer aDisp);


    /**
     * Method that returns the value of mNonProvideOAs. mNonProvideOAs attribute is
     * the typed list that returns non provide OrderActions.
     * @return The value of the mNonProvideOAs attribute.
     */
    protected abstract mellano.epi.util.ListSet getmNonProvideOAs();


    /**
     * Method that sets the value of mNonProvideOAs. mNonProvideOAs attribute is
     * the typed list that returns non provide OrderActions.
     * @param aOAs
     *            The Value to set.
     */
    protected abstract void setmNonProvideOAs(
        final mellano.epi.util.ListSet aOAs);


    /**
     * Method that adds a new element to the attribute mNonProvideOAs.
     * mNonProvideOAs attribute is the typed list that returns non provide
     * OrderActions.
     * @param aOA
     *            The new element to add.
     * @return true
     */
    protected abstract boolean addmNonProvideOAs(
        final mellano.oms.oem.OmOrderAction aOA);


    /**
     * Method that returns the value of mProvideOAs. mProvideOAs attribute is the
     * typed list that returns provide OrderActions.
     * @return The value of the mProvideOAs attribute.
     */
    protected abstract mellano.epi.util.ListSet getmProvideOAs();


    /**
     * Method that sets the value of mProvideOAs. mProvideOAs attribute is the
     * typed list that returns provide OrderActions.
     * @param aOAs
     *            The Value to set.
     */
    protected abstract void setmProvideOAs(
        final mellano.epi.util.ListSet aOAs);


    /**
     * Method that adds a new element to the attribute mProvideOAs. mProvideOAs
     * attribute is the typed list that returns provide OrderActions.
     * @param aOA
     *            The new element to add.
     * @return true
     */
    protected abstract boolean addmProvideOAs(
        final mellano.oms.oem.OmOrderAction aOA);


    /**
     * Method that returns the value of mReplaceOfferOAs. mReplaceOfferOAs
     * attribute is the typed list that returns the list of created Replace Offer
     * OrderActions.
     * @return The value of the mReplaceOfferOAs attribute.
     */
    protected abstract mellano.epi.util.ListSet getmReplaceOfferOAs();


    /**
     * Method that sets the value of mReplaceOfferOAs. mReplaceOfferOAs attribute
     * is the typed list that returns the list of created Replace Offer
     * OrderActions.
     * @param aOAs
     *            The Value to set.
     */
    protected abstract void setmReplaceOfferOAs(
        final mellano.epi.util.ListSet aOAs);


    /**
     * Method that adds a new element to the attribute mReplaceOfferOAs.
     * mReplaceOfferOAs attribute is the typed list that returns the list of
     * created Replace Offer OrderActions.
     * @param aOA
     *            The new element to add.
     * @return true
     */
    protected abstract boolean addmReplaceOfferOAs(
        final mellano.oms.oem.OmOrderAction aOA);


    /**
     * Method that returns the value of mPcOffersList. mPcOffersList attribute is
     * the typed list that returns cId of items, allowed for Replace Offer (Offer
     * Definitions and Relations) and offer Definition cIds of linked disps.
     * @return The value of the mPcOffersList attribute.
     */
    protected abstract mellano.epi.util.ListSet getmPcOffersList();


    /**
     * Method that sets the value of mPcOffersList. mPcOffersList attribute is the
     * typed list that returns cId of items, allowed for Replace Offer (Offer
     * Definitions and Relations) and offer Definition cIds of linked disps.
     * @param aOffers
     *            The Value to set.
     */
    protected abstract void setmPcOffersList(
        final mellano.epi.util.ListSet aOffers);


    /**
     * Method that adds a new element to the attribute mPcOffersList. mPcOffersList
     * attribute is the typed list that returns cId of items, allowed for Replace
     * Offer (Offer Definitions and Relations) and offer Definition cIds of linked
     * disps.
     * @param aItem
     *            The new element to add.
     * @return true
     */
    protected abstract boolean addmPcOffersList(
        final mellano.oms.pc.PcCatalogItem aItem);


    /**
     * Method that removes an element from the attribute mPcOffersList. mPcOffersList
     * attribute is the typed list that returns cId of items, allowed for Replace
     * Offer (Offer Definitions and Relations) and offer Definition cIds of linked
     * disps.
     * @param aItem
     *            The element to remove.
     * @return true if this list contained the specified element
     */
    protected abstract boolean removemPcOffersList(
        final mellano.oms.pc.PcCatalogItem aItem);


    /**
     * Method that returns the value of mSortedObjectsFrom. mSortedObjectsFrom
     * attribute is the typed list that returns list of ProductSort objects from
     * mRelatedDispsVal.
     * @return The value of the mSortedObjectsFrom attribute.
     */
    protected abstract mellano.epi.util.ListSet getmSortedObjectsFrom();


    /**
     * Method that sets the value of mSortedObjectsFrom. mSortedObjectsFrom
     * attribute is the typed list that returns list of ProductSort objects from
     * mRelatedDispsVal.
     * @param aObjects
     *            The Value to set.
     */
    protected abstract void setmSortedObjectsFrom(
        final mellano.epi.util.ListSet aObjects);


    /**
     * Method that adds a new element to the attribute mSortedObjectsFrom.
     * mSortedObjectsFrom attribute is the typed list that returns list of
     * ProductSort objects from mRelatedDispsVal.
     * @param aObject
     *            The new element to add.
     * @return true
     */
    protected abstract boolean addmSortedObjectsFrom(
        final mellano.oms.apcore.ProductSort aObject);


    /**
     * Method that removes an element from the attribute mSortedObjectsFrom.
     * mSortedObjectsFrom attribute is the typed list that returns list of
     * ProductSort objects from mRelatedDispsVal.
     * @param aObject
     *            The element to remove.
     * @return true if this list contained the specified element
     */
    protected abstract boolean removemSortedObjectsFrom(
        final mellano.oms.apcore.ProductSort aObject);

    /**
     * Method that returns the value of mSortedObjectsNonProvide. mSortedObjects
     * attribute is the typed list that returns list of ProductSort objects from
     * new Non Provide Order Action structures.
     * @return The value of the mSortedObjectsNonProvide attribute.
     */
    protected abstract mellano.epi.util.ListSet getmSortedObjectsNonProvide();


    /**
     * Method that sets the value of mSortedObjectsNonProvide. mSortedObjects
     * attribute is the typed list that returns list of ProductSort objects from
     * new Non Provide Order Action structures.
     * @param aObjects
     *            The Value to set.
     */
    protected abstract void setmSortedObjectsNonProvide(
        final mellano.epi.util.ListSet aObjects);


    /**
     * Method that adds a new element to the attribute mSortedObjectsNonProvide.
     * mSortedObjects attribute is the typed list that returns list of
     * ProductSort objects from new Non Provide Order Action structures.
     * @param aObject
     *            The new element to add.
     * @return true
     */
    protected abstract boolean addmSortedObjectsNonProvide(
        final mellano.oms.apcore.ProductSort aObject);


    /**
     * Method that removes an element from the attribute mSortedObjectsNonProvide.
     * mSortedObjects attribute is the typed list that returns list of
     * ProductSort objects from new Non Provide Order Action structures.
     * @param aObject
     *            The element to remove.
     * @return true if this list contained the specified element
     */
    protected abstract boolean removemSortedObjectsNonProvide(
        final mellano.oms.apcore.ProductSort aObject);


    /**
     * Method that returns the value of mSortedObjectsProvide.
     * mSortedObjectsProvide attribute is the typed list that returns list of
     * ProductSort objects from new Provide Order Action structures.
     * @return The value of the mSortedObjectsProvide attribute.
     */
    protected abstract mellano.epi.util.ListSet getmSortedObjectsProvide();


    /**
     * Method that sets the value of mSortedObjectsProvide.
     * mSortedObjectsProvide attribute is the typed list that returns list of
     * ProductSort objects from new Provide Order Action structures.
     * @param aObjects
     *            The Value to set.
     */
    protected abstract void setmSortedObjectsProvide(
        final mellano.epi.util.ListSet aObjects);


    /**
     * Method that adds a new element to the attribute mSortedObjectsProvide.
     * mSortedObjectsProvide attribute is the typed list that returns list of
     * ProductSort objects from new Provide Order Action structures.
     * @param aObject
     *            The new element to add.
     * @return true
     */
    protected abstract boolean addmSortedObjectsProvide(
        final mellano.oms.apcore.ProductSort aObject);


    /**
     * Method that removes an element from the attribute mSortedObjectsProvide.
     * mSortedObjectsProvide attribute is the typed list that returns list of
     * ProductSort objects from new Provide Order Action structures.
     * @param aObject
     *            The element to remove.
     * @return true if this list contained the specified element
     */
    protected abstract boolean removemSortedObjectsProvide(
        final mellano.oms.apcore.ProductSort aObject);

    /**
     * Method that returns the value of mPcOffersList. mPcOffersList attribute is
     * the typed list that returns cId of items, allowed for Replace Offer (Offer
     * Definitions and Relations) and offer Definition cIds of linked disps.
     * @return The value of the mPcOffersList attribute.
     */
    public mellano.epi.util.ListSet getmPcOffersListVal()
    {
        return this.getmPcOffersList();
    }


    /**
     * Method that sets the value of mPcOffersList. mPcOffersList attribute is the
     * typed list that returns cId of items, allowed for Replace Offer (Offer
     * Definitions and Relations) and offer Definition cIds of linked disps.
     * @param val
     *            The Value to set.
     */
    public void setmPcOffersListVal(final mellano.epi.util.ListSet val)
    {
        this.setmPcOffersList(val);
    }


    /**
     * Method that returns the value of mCurrentItemCid. mCurrentItemCid attribute
     * is the simple attribute that returns current Offer cId for select in
     * /oms/catalog/pc.
     * @return The value of the mCurrentItemCid attribute.
     */
    protected abstract java.lang.String getmCurrentItemCid();


    /**
     * Method that sets the value of mCurrentItemCid. mCurrentItemCid attribute is
     * the simple attribute that returns current Offer cId for select in
     * /oms/catalog/pc.
     * @param aCid
     *            The Value to set.
     */
    protected abstract void setmCurrentItemCid(
        final java.lang.String aCid);


    /**
     * Method that returns the value of mCurrentItemCid. mCurrentItemCid attribute
     * is the simple attribute that returns current Offer cId for select in
     * /oms/catalog/pc.
     * @return The value of the mCurrentItemCid attribute.
     */
    public java.lang.String getmCurrentItemCidVal()
    {
        try
        {
            // Exceptions are reported and yield null.
            return this.getmCurrentItemCid();
        }
        catch (Exception ex)
        {
            errorHandlerVoid(ex);

            return null;
        }
    }


    /**
     * Method that sets the value of mCurrentItemCid. mCurrentItemCid attribute is
     * the simple attribute that returns current Offer cId for select in
     * /oms/catalog/pc.
     * @param iVal
     *            The Value to set.
     */
    public void setmCurrentItemCidVal(final java.lang.String iVal)
    {
        try
        {
            this.setmCurrentItemCid(iVal);
        }
        catch (Exception ex)
        {
            errorHandlerVoid(ex);

            return;
        }
    }


    /**
     * Method that returns the value of mIsValidForAmend. mIsValidForAmend
     * attribute is the simple attribute that returns whether Amend OA is allowed
     * for linked disps.
     * @return The value of the mIsValidForAmend attribute.
     */
    protected abstract boolean getmIsValidForAmend();


    /**
     * Method that sets the value of mIsValidForAmend. mIsValidForAmend attribute
     * is the simple attribute that returns whether Amend OA is allowed for linked
     * disps.
     * @param aValue
     *            The Value to set.
     */
    protected abstract void setmIsValidForAmend(
        final boolean aValue);


    /**
     * Method that returns the value of mIsOAsScheduled. mIsOAsScheduled attribute
     * is the simple attribute that returns whether OAs were scheduled.
     * @return The value of the mIsOAsScheduled attribute.
     */
    protected abstract boolean getmIsOAsScheduled();


    /**
     * Method that sets the value of mIsOAsScheduled. mIsOAsScheduled attribute is
     * the simple attribute that returns whether OAs were scheduled.
     * @param aValue
     *            The Value to set.
     */
    protected abstract void setmIsOAsScheduled(
        final boolean aValue);


    /**
     * Method that returns the value of mIsLinkingAllowed. mIsLinkingAllowed
     * attribute is the simple attribute that returns whether Linking is allowed.
     * @return The value of the mIsLinkingAllowed attribute.
     */
    protected abstract boolean getmIsLinkingAllowed();


    /**
     * Method that sets the value of mIsLinkingAllowed. mIsLinkingAllowed attribute
     * is the simple attribute that returns whether Linking is allowed.
     * @param aValue
     *            The Value to set.
     */
    protected abstract void setmIsLinkingAllowed(
        final boolean aValue);


    /**
     * Method that returns the value of mIsValidForCancel. mIsValidForCancel
     * attribute is the simple attribute that returns whether Cancel OA is allowed
     * for root disps in mToTree parts.
     * @return The value of the mIsValidForCancel attribute.
     */
    protected abstract boolean getmIsValidForCancel();


    /**
     * Method that sets the value of mIsValidForCancel. mIsValidForCancel attribute
     * is the simple attribute that returns whether Cancel OA is allowed for root
     * disps in mToTree parts.
     * @param aValue
     *            The Value to set.
     */
    protected abstract void setmIsValidForCancel(
        final boolean aValue);


    /**
     * Method that returns the value of mOrderUnit. mOrderUnit attribute is the
     * simple attribute that returns current order unit.
     * @return The value of the mOrderUnit attribute.
     */
    protected abstract mellano.oms.oem.OmOrderUnit getmOrderUnit();


    /**
     * Method that sets the value of mOrderUnit. mOrderUnit attribute is the simple
     * attribute that returns current order unit.
     * @param aOrderUnit
     *            The Value to set.
     */
    protected abstract void setmOrderUnit(
        final mellano.oms.oem.OmOrderUnit aOrderUnit);


    /**
     * Method that returns the value of mOrderUnit. mOrderUnit attribute is the
     * simple attribute that returns current order unit.
     * @return The value of the mOrderUnit attribute.
     */
    public mellano.oms.oem.OmOrderUnit getmOrderUnitVal()
    {
        return this.getmOrderUnit();
    }


    /**
     * Method that sets the value of mOrderUnit. mOrderUnit attribute is the simple
     * attribute that returns current order unit.
     * @param aNewVal
     *            The Value to set.
     * @return ErrorCode.confirmationCN - the operation completed successfully,
     *         without displaying any message, ErrorCode.errorCN - exception
     *         thrown
     */
    public mellano.oms.infra.ErrorCode setmOrderUnitVal(final mellano.oms.oem.OmOrderUnit aNewVal)
    {
        try
        {
            this.setmOrderUnit(aNewVal);

            // Success is reported as confirmationCN, not successCN.
            return mellano.oms.infra.ErrorCode.confirmationCN;
        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }
    }


    /**
     * Method that returns the value of mParentOA. mParentOA attribute is the
     * simple attribute that save current parent OA instance.
     * @return The value of the mParentOA attribute.
     */
    protected abstract mellano.oms.oem.OmOrderAction getmParentOA();


    /**
     * Method that sets the value of mParentOA. mParentOA attribute is the simple
     * attribute that save current parent OA instance.
     * @param aOA
     *            The Value to set.
     */
    protected abstract void setmParentOA(
        final mellano.oms.oem.OmOrderAction aOA);


    /**
     * Method that returns the value of mParentOA. mParentOA attribute is the
     * simple attribute that save current parent OA instance.
     * @return The value of the mParentOA attribute.
     */
    public mellano.oms.oem.OmOrderAction getmParentOAVal()
    {
        return this.getmParentOA();
    }


    /**
     * Method that returns the value of mSchedulingDate. mSchedulingDate attribute
     * is the simple attribute that returns scheduling date for created OAs.
     * @return The value of the mSchedulingDate attribute.
     */
    protected abstract java.util.Date getmSchedulingDate();


    /**
     * Method that sets the value of mSchedulingDate. mSchedulingDate attribute is
     * the simple attribute that returns scheduling date for created OAs.
     * @param aDate
     *            The Value to set.
     */
    protected abstract void setmSchedulingDate(
        final java.util.Date aDate);


    /**
     * Method that returns the value of mDisabledMessage. mDisabledMessage
     * attribute is the simple attribute that display a message in a label through
     * the getDisabledButtonsMessageVal() method.
     * @return The value of the mDisabledMessage attribute.
     */
    protected abstract java.lang.String getmDisabledMessage();


    /**
     * Method that sets the value of mDisabledMessage. mDisabledMessage attribute
     * is the simple attribute that display a message in a label through the
     * getDisabledButtonsMessageVal() method.
     * @param aMessage
     *            The Value to set.
     */
    protected abstract void setmDisabledMessage(
        final java.lang.String aMessage);


    /**
     * Method that returns the value of mEnabledMessage. mEnabledMessage attribute
     * is the simple attribute that display a message in a label through the
     * getEnabledButtonsMessageVal() method.
     * @return The value of the mEnabledMessage attribute.
     */
    protected abstract java.lang.String getmEnabledMessage();


    /**
     * Method that sets the value of mEnabledMessage. mEnabledMessage attribute is
     * the simple attribute that display a message in a label through the
     * getEnabledButtonsMessageVal() method.
     * @param aMessage
     *            The Value to set.
     */
    protected abstract void setmEnabledMessage(
        final java.lang.String aMessage);


    /**
     * Method that returns the value of mInformationMessage. mInformationMessage
     * attribute is the simple attribute that display a message in a label through
     * the getInformationMessageVal() method.
     * @return The value of the mInformationMessage attribute.
     */
    protected abstract java.lang.String getmInformationMessage();


    /**
     * Method that sets the value of mInformationMessage. mInformationMessage
     * attribute is the simple attribute that display a message in a label through
     * the getInformationMessageVal() method.
     * @param aMessage
     *            The Value to set.
     */
    protected abstract void setmInformationMessage(
        final java.lang.String aMessage);


    /**
     * Method that returns the value of mDummyProvideOffer. mDummyProvideOffer
     * attribute is the entity attribute that saves Dummy offer (required
     * for creating PC Offer Trees for Provide OAs).
     * @return The value of the mDummyProvideOffer attribute.
     */
    protected abstract mellano.oms.osact.foundation.DummyProvideOffer getmDummyProvideOffer();


    /**
     * Method that sets the value of mDummyProvideOffer. mDummyProvideOffer
     * attribute is the entity attribute that saves Dummy offer (required
     * for creating PC Offer Trees for Provide OAs).
     * @param aOffer
     *            The Value to set.
     */
    protected abstract void setmDummyProvideOffer(
        final mellano.oms.osact.foundation.DummyProvideOffer aOffer);


    /**
     * Creates the Dummy offer entity and returns it as the value of
     * mDummyProvideOffer.
     * @return The value of the mDummyProvideOffer attribute.
     */
    public mellano.oms.osact.foundation.DummyProvideOffer getDummyProvide()
    {

        try
        {
            // The holder starts with the current value and is then filled by Factory.createEntity.
            mellano.oms.infra.IlEntityHolder dummyOfferH = new mellano.oms.infra.IlEntityHolder(this.getmDummyProvideOffer());
            mellano.oms.infra.Factory.createEntity(mellano.oms.osact.foundation.DummyProvideOffer.class, dummyOfferH);
            this.setmDummyProvideOffer((mellano.oms.osact.foundation.DummyProvideOffer) dummyOfferH.value);

            // A null entity pushes message 381 and returns null.
            if (this.getmDummyProvideOffer() == null)
            {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                    new mellano.oms.infra.IlMessage(381));

                return null;
            }

            return this.getmDummyProvideOffer();

        }
        catch (Exception ex)
        {
            errorHandlerVoid(ex);

            return null;
        }

    }


    /**
     * Method that returns the value of mExcludedOAs. mExcludedOAs attribute is the
     * typed list that returns the list of OAs, excluded from Change and Cease
     * structures in Order Service.
     * @return The value of the mExcludedOAs attribute.
     */
    protected abstract mellano.epi.util.ListSet getmExcludedOAs();


    /**
     * Method that sets the value of mExcludedOAs. mExcludedOAs attribute is the
     * typed list that returns the list of OAs, excluded from Change and Cease
     * structures in Order Service.
     * @param aOAs
     *            The Value to set.
     */
    protected abstract void setmExcludedOAs(
        final mellano.epi.util.ListSet aOAs);


    /**
     * Method that adds a new element to the attribute mExcludedOAs. mExcludedOAs
     * attribute is the typed list that returns the list of OAs, excluded from
     * Change and Cease structures in Order Service.
     * @param aOA
     *            The new element to add.
     * @return true
     */
    protected abstract boolean addmExcludedOAs(
        final mellano.oms.oem.OmOrderAction aOA);


    /**
     * Method that removes an element from the attribute mExcludedOAs. mExcludedOAs
     * attribute is the typed list that returns the list of OAs, excluded from
     * Change and Cease structures in Order Service.
     * @param aOA
     *            The element to remove.
     * @return true if this list contained the specified element
     */
    protected abstract boolean removemExcludedOAs(
        final mellano.oms.oem.OmOrderAction aOA);


    /**
     * Method that returns the value of mActionType. mActionType field is the
     * simple attribute that saves selected action type for screen.
     * @return The value of the mActionType field.
     */
    protected abstract mellano.oms.infra.domains.ActionTypeTP.ActionType getmActionType();


    /**
     * Method that sets the value of mActionType. mActionType field is the simple
     * attribute that saves selected action type for screen.
     * @param aActionType
     *            The Value to set.
     */
    protected abstract void setmActionType(
        final mellano.oms.infra.domains.ActionTypeTP.ActionType aActionType);


    /**
     * Method that returns the value of mActionType. mActionType field is the
     * simple attribute that saves selected action type for screen.
     * @return The value of the mActionType field.
     */
    public mellano.oms.infra.domains.ActionTypeTP.ActionType getmActionTypeVal()
    {
        return this.getmActionType();
    }


    /**
     * Gets disps hierarchy on the list "to" for display.
     * @return disps for display
     */
    @Override
    public mellano.epi.util.ListSet getToTreeVal()
    {
        return this.getmToTree();
    }


    /**
     * Gets disps hierarchy on the list "from" for display.
     * @return disps for display
     */
    @Override
    public mellano.epi.util.ListSet getFromTreeVal()
    {
        return this.getmFromTree();
    }


    /**
     * This method links together the selected items which are in different trees.
     * @param iIdFrom
     *            string identifier of Disp that is the "from" item.
     * @param iIdTo
     *            string identifier of Disp that is the "to" item.
     * @return The operation status.
     */
    @Override
    public mellano.oms.infra.ErrorCode linkItems(
        final java.lang.String iIdFrom,
        final java.lang.String iIdTo)
    {
        try
        {
            DispReplaceOffer dispFrom = (DispReplaceOffer) this.getTreeNodeById(iIdFrom);
            DispReplaceOffer dispTo = (DispReplaceOffer) this.getTreeNodeById(iIdTo);

            // On success the information message is recomputed for the pair, while unLinkItems
            // clears it.
            if (dispFrom.linkTo(dispTo) == mellano.oms.infra.ErrorCode.successCN)
            {
                this.setInformationMessageVal(this.defineInfoMessage(dispFrom, dispTo));

                return mellano.oms.infra.ErrorCode.successCN;
            }
            else
            {
                return mellano.oms.infra.ErrorCode.errorCN;
            }

        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * This method unlinks together two selected items in different trees of Replace
     * Offer Activity.
     * @param iIdFrom
     *            string identifier of Disp that is the "from" item.
     * @param iIdTo
     *            string identifier of Disp that is the "to" item.
     * @return The operation status.
     */
    @Override
    public mellano.oms.infra.ErrorCode unLinkItems(
        final java.lang.String iIdFrom,
        final java.lang.String iIdTo)
    {
        try
        {
            DispReplaceOffer dispFrom = (DispReplaceOffer) this.getTreeNodeById(iIdFrom);
            DispReplaceOffer dispTo = (DispReplaceOffer) this.getTreeNodeById(iIdTo);

            if (dispFrom.unLinkFrom(dispTo) == mellano.oms.infra.ErrorCode.successCN)
            {
                this.setInformationMessageVal(null);

                return mellano.oms.infra.ErrorCode.successCN;
            }
            else
            {
                return mellano.oms.infra.ErrorCode.errorCN;
            }
        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * Return the tree node identified by id.
     * @param aId
     *            identifies the requested node
     * @return tree node that contain the identifier.
     */
    @Override
    public java.lang.Object getTreeNodeById(final java.lang.String aId)
    {
        try
        {
            // Callers dereference the result without a null check, so a failed lookup ends in
            // their own catch with errorCN.
            return (mellano.oms.osact.foundation.DispReplaceOffer) mellano.oms.infra.Uti.isMem(
                mellano.oms.osact.foundation.DispReplaceOffer.class,
                mellano.oms.infra.Utils.strCast(aId));
        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return null;
        }

    }


    /**
     * Checks if the item is already shown in one of the trees.
     * @param aItem
     *            apitem
     * @return a boolean result (true or false)
     */
    @Override
    public boolean isItemInTree(final mellano.oms.apcore.ApItem aItem)
    {
        try
        {
            for (java.util.Iterator fromIter = this.getFromTreeVal().iterator(); fromIter.hasNext();)
            {
                mellano.oms.osact.foundation.DispReplaceOffer fromDisp = (mellano.oms.osact.foundation.DispReplaceOffer) fromIter.next();

                // Disps are matched by AP id.
                if (fromDisp.getApItemVal().getAPId().equals(aItem.getAPId()))
                {
                    return true;
                }
            }

            for (java.util.Iterator toIter = this.getToTreeVal().iterator(); toIter.hasNext();)
            {
                mellano.oms.osact.foundation.DispReplaceOffer toDisp = (mellano.oms.osact.foundation.DispReplaceOffer) toIter.next();

                // New To-tree items are skipped; only existing items in the To tree count.
                if ( !toDisp.getmIsNewItem())
                {
                    if (toDisp.getApItemVal().getAPId().equals(aItem.getAPId()))
                    {
                        return true;
                    }
                }
            }

            return false;
        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return false;
        }

    }


    /**
     * Gets the caption of Offer Tree for display.
     * @return The caption of Offer Tree for display.
     */
    @Override
    public java.lang.String getToTreeCaptionVal()
    {
        return null;
    }


    /**
     * Gets the caption of Offer Tree for display.
     * @return The caption of Offer Tree for display.
     */
    @Override
    public java.lang.String getFromTreeCaptionVal()
    {
        return null;
    }


    /**
     * This method returns the list of buttons currently displayed in activity.
     * @return The list of buttons currently displayed in activity.
     */
    @Override
    public mellano.epi.util.ListSet getButtonsInfoVal()
    {
        return this.getmButtons();
    }


    /**
     * This method serves as main dispatcher that recognizes the operator button
     * that was pressed and serves its actions.
     * @param aCode
     *            The button code that needs to be processed.
     * @param aIds
     *            The idies of items that need to processed.
     * @param aObjectsContext
     *            Identifier of entity type to identifies items.
     * @param aError
     *            The error data holder
     * @return A list of items for display or null in case request cannot be
     *         processed.
     */
    @Override
    public mellano.epi.util.ListSet doOperation(
        final java.lang.String aCode,
        final java.lang.String aIds,
        final mellano.oms.infra.domains.ProvideContextTP.ProvideContext aObjectsContext,
        final mellano.oms.infra.ErrorCodeHolder aError)
    {
        try
        {
            java.util.List lList = null;
            java.lang.Object[] ids = null;

            // if there is only one id -> it will be placed on 0 element of obtained Object array
            if (aIds != null)
            {
                // aIds is split on msIdSeparator, so "a,b" gives ids[0] = "a" and ids[1] = "b".
                lList = new TypedList(java.lang.String.class);

                mellano.epi.util.params.ListHolder listH = new mellano.epi.util.params.ListHolder(lList);
                mellano.oms.infra.Utils.splitStr(aIds, msIdSeparator, listH);
                lList = (java.util.List) listH.value;
                ids = lList.toArray();

            }

            // Every branch returns null and reports through aError. A null aCode or aIds, or fewer
            // ids than the operation reads, ends in the catch with errorCN.
            if (aCode.equals(mellano.oms.infra.domains.ReplaceOfferOperationsTP.FROM_TREE_NODE_CLICK.getCode()))
            {
                // A From-tree click carries the from node and optionally the selected to node.
                if (ids.length > 1)
                {
                    this.doNodeClick(mellano.oms.infra.domains.ReplaceOfferTreeViewTP.FR, (java.lang.String) ids[0], (java.lang.String) ids[1], aError);
                }
                else
                {
                    this.doNodeClick(mellano.oms.infra.domains.ReplaceOfferTreeViewTP.FR, (java.lang.String) ids[0], null, aError);
                }

                return null;
            }
            else if (aCode.equals(mellano.oms.infra.domains.ReplaceOfferOperationsTP.TO_TREE_NODE_CLICK.getCode()))
            {
                // A To-tree click needs two ids: the from node and the to node.
                this.doNodeClick(mellano.oms.infra.domains.ReplaceOfferTreeViewTP.TO, (java.lang.String) ids[0], (java.lang.String) ids[1], aError);

                return null;
            }
            else if (aCode.equals(mellano.oms.infra.domains.ReplaceOfferOperationsTP.TO_TREE_ADD_EXISTING.getCode()))
            {
                this.doAddExistingItems(mellano.oms.infra.domains.ReplaceOfferTreeViewTP.TO, ids, aObjectsContext, aError);

                return null;
            }
            else if (aCode.equals(mellano.oms.infra.domains.ReplaceOfferOperationsTP.FROM_TREE_ADD_EXISTING.getCode()))
            {
                this.doAddExistingItems(mellano.oms.infra.domains.ReplaceOfferTreeViewTP.FR, ids, aObjectsContext, aError);

                return null;
            }
            else if (aCode.equals(mellano.oms.infra.domains.ReplaceOfferOperationsTP.TO_TREE_ADD_NEW.getCode()))
            {
                // Adding new items ignores ids and takes the offer from the dummy provide offer.
                aError.value = this.doAddNewItems(mellano.oms.infra.domains.ReplaceOfferTreeViewTP.TO);

                return null;
            }

            // Link items in different trees
            else if (aCode.equals(mellano.oms.infra.domains.ReplaceOfferOperationsTP.LINK.getCode()))
            {
                aError.value = this.linkItems((java.lang.String) ids[0], (java.lang.String) ids[1]);

                return null;
            }
            else if (aCode.equals(mellano.oms.infra.domains.ReplaceOfferOperationsTP.RESTORE.getCode()))
            {
                // With two ids, restore unlinks the pair in (from, to) order. With one id, it
                // restores that disp's own state.
                if (ids.length > 1)
                {
                    aError.value = this.unLinkItems((java.lang.String) ids[0], (java.lang.String) ids[1]);
                }
                else
                {
                    aError.value = this.doRestore((java.lang.String) ids[0]);
                }

                return null;
            }
            else if (aCode.equals(mellano.oms.infra.domains.ReplaceOfferOperationsTP.TO_TREE_REMOVE.getCode()))
            {
                aError.value = this.doRemove(mellano.oms.infra.domains.ReplaceOfferTreeViewTP.TO, (java.lang.String) ids[0]);

                return null;
            }
            else if (aCode.equals(mellano.oms.infra.domains.ReplaceOfferOperationsTP.FROM_TREE_REMOVE.getCode()))
            {
                aError.value = this.doRemove(mellano.oms.infra.domains.ReplaceOfferTreeViewTP.FR, (java.lang.String) ids[0]);

                return null;
            }
            else if (aCode.equals(mellano.oms.infra.domains.ReplaceOfferOperationsTP.FROM_TREE_CEASE.getCode()))
            {
                aError.value = this.doCease((java.lang.String) ids[0]);

                return null;
            }
            else if (aCode.equals(mellano.oms.infra.domains.ReplaceOfferOperationsTP.FROM_TREE_IGNORE.getCode()))
            {
                aError.value = this.doIgnore((java.lang.String) ids[0]);

                return null;
            }
            else
            {
                // Unknown codes do nothing.
                return null;
            }
        }
        catch (Exception ex)
        {
            aError.value = this.errorHandler(ex);

            return null;
        }
    }


    /**
     * Ceases the selected disp and updates the information message.
     * @param iId
     *            disp identifier.
     * @return The operation status.
     */
    protected mellano.oms.infra.ErrorCode doCease(final java.lang.String iId)
    {
        try
        {
            DispReplaceOffer disp = (mellano.oms.osact.foundation.DispReplaceOffer) this.getTreeNodeById(iId);

            // A non-null result from cease counts as success, and only then is the information
            // message updated.
            if (disp.cease() != null)
            {
                this.setInformationMessageVal(this.defineInfoMessage(disp, null));

                return mellano.oms.infra.ErrorCode.successCN;
            }
            else
            {
                return mellano.oms.infra.ErrorCode.errorCN;
            }

        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * Puts the selected disp into Ignored state.
     * @param iId
     *            disp identifier.
     * @return The operation status.
     */
    protected mellano.oms.infra.ErrorCode doIgnore(final java.lang.String iId)
    {
        try
        {
            DispReplaceOffer disp = (mellano.oms.osact.foundation.DispReplaceOffer) this.getTreeNodeById(iId);

            if (disp.ignore() != null)
            {
                return mellano.oms.infra.ErrorCode.successCN;
            }
            else
            {
                return mellano.oms.infra.ErrorCode.errorCN;
            }
        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * Removes the selected unlinked root disp from the given tree.
     * @param iTree
     *            The tree View of item that is operated.
     * @param iId
     *            disp identifier.
     * @return The operation status.
     */
    protected mellano.oms.infra.ErrorCode doRemove(
        final mellano.oms.infra.domains.ReplaceOfferTreeViewTP.ReplaceOfferTreeView iTree,
        final java.lang.String iId)
    {
        try
        {
            DispReplaceOffer disp = (mellano.oms.osact.foundation.DispReplaceOffer) this.getTreeNodeById(iId);

            // Only unlinked roots are removed. Anything else returns errorCN and leaves the trees
            // unchanged.
            if ((disp.getLinkedItemVal() == null) && disp.isRoot())
            {
                if (iTree == mellano.oms.infra.domains.ReplaceOfferTreeViewTP.FR)
                {
                    if (this.removemFromTree(disp))
                    {
                        return mellano.oms.infra.ErrorCode.successCN;
                    }

                }
                else
                {
                    if (this.removemToTree(disp))
                    {
                        return mellano.oms.infra.ErrorCode.successCN;
                    }

                }

            }

            return mellano.oms.infra.ErrorCode.errorCN;
        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * This method restore state of selected disp.
     * @param iId
     *            disp identifier.
     * @return The operation status.
     */
    protected mellano.oms.infra.ErrorCode doRestore(final java.lang.String iId)
    {
        try
        {
            DispReplaceOffer disp = (mellano.oms.osact.foundation.DispReplaceOffer) this.getTreeNodeById(iId);

            // An unlinked disp that is ceased or ignored is restored. A linked disp is unlinked
            // instead, even if it is also ceased.
            if ((disp.getLinkedItemVal() == null) && (disp.isCeased() || disp.isIgnored()))
            {
                return disp.restore();

            }
            else if (disp.isLinked())
            {
                // unLinkItems always takes the From id first, so the argument order depends on
                // which tree holds the disp.
                if (disp.getTreeViewVal() == mellano.oms.infra.domains.ReplaceOfferTreeViewTP.FR)
                {
                    return this.unLinkItems(disp.getDispIdVal(), disp.getLinkedItemVal().getDispIdVal());

                }
                else
                {
                    return this.unLinkItems(disp.getLinkedItemVal().getDispIdVal(), disp.getDispIdVal());
                }

            }
            else
            {
                return mellano.oms.infra.ErrorCode.errorCN;
            }

        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * Add to the list of Offers to be replaced.
     * @param aTree
     *            The selected tree to return.
     * @param ids
     *            The idies of items that need to processed.
     * @param aObjectsContext
     *            The object context.
     * @param aError
     *            The error data holder
     */
    protected void doAddExistingItems(
        final mellano.oms.infra.domains.ReplaceOfferTreeViewTP.ReplaceOfferTreeView aTree,
        final java.lang.Object[] ids,
        final mellano.oms.infra.domains.ProvideContextTP.ProvideContext aObjectsContext,
        final mellano.oms.infra.ErrorCodeHolder aError)
    {
        try
        {
            ApItem offer = null;
            OmOrderAction orderAction = null;
            OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
            ListSet items = new TypedListSet(ApItem.class);
            ListSetHolder orderActionChildsH = null;
            ListSet orderActionChilds = null;
            List disps = null;

            // Every id is resolved before any disp is created. Any failure throws, so the whole
            // batch adds nothing.
            for (int i = 0; i < ids.length; i++)
            {
                if (aObjectsContext == mellano.oms.infra.domains.ProvideContextTP.PR)
                {
                    if (aTree == mellano.oms.infra.domains.ReplaceOfferTreeViewTP.FR)
                    {
                        // The From tree uses the item assigned now, while the To tree uses the
                        // item's version at maxDate.
                        offer = mellano.oms.apcore.ApController.getAssignedItem((java.lang.String) ids[i], mellano.oms.apcore.ApDatetime.getCurrent(), aError);

                    }
                    else
                    {
                        offer = mellano.oms.apcore.ApController.getItemByDate((java.lang.String) ids[i], mellano.oms.apcore.ApDatetime.maxDate, aError);
                    }

                    if (offer != null)
                    {
                        items.add(offer);
                    }
                    else
                    {
                        throw new RuntimeException("Item is Empty");
                    }

                }
                else if (aObjectsContext == mellano.oms.infra.domains.ProvideContextTP.OA)
                {
                    if (mellano.oms.oem.OmOrderAction.getOrderActionByUnitId((java.lang.String) ids[i], true, orderActionH) != mellano.oms.infra.ErrorCode.successCN)
                    {
                        throw new RuntimeException("Cant retrieve Order Action");

                    }

                    orderAction = orderActionH.value;

                    if (orderAction == null)
                    {
                        throw new RuntimeException("OA is null");

                    }

                    // For configuration Q, the main item of every child OA is added instead of the
                    // OA's own.
                    if (orderAction.getConfigOAVal() == mellano.oms.infra.domains.ConfigurationTP.Q)
                    {
                        orderActionChildsH = new mellano.epi.util.params.ListSetHolder(orderActionChilds);
                        orderAction.getOMORDER_ACTION_CHILDsVal(true, orderActionChildsH);
                        orderActionChilds = new ProtectableListSet((mellano.epi.util.ListSet) orderActionChildsH.value);

                        for (java.util.Iterator oaIter = orderActionChilds.iterator(); oaIter.hasNext();)
                        {
                            OmOrderAction oa = (mellano.oms.oem.OmOrderAction) oaIter.next();
                            offer = mellano.oms.apcore.ApController.getMainItem(oa);

                            if (offer != null)
                            {
                                items.add(offer);
                            }
                            else
                            {
                                throw new RuntimeException("Item is Empty");
                            }

                        }

                    }
                    else
                    {
                        offer = mellano.oms.apcore.ApController.getMainItem(orderAction);

                        // A missing or fictitious main item pushes message 224 with the OA
                        // reference number and rejects the batch.
                        if ((offer == null) || offer.isFictitious())
                        {
                            mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                                new mellano.oms.infra.IlMessage(
                                    224,
                                    mellano.epi.util.EpiCollections.singletonTypedList(
                                        java.lang.String.class,
                                        orderAction.getReferenceNumberVal())));

                            throw new RuntimeException("Not provide OA");
                        }

                        items.add(offer);
                    }

                }
                else
                {
                    throw new RuntimeException("Wrong context");
                }

            }

            // Offers already shown in a tree are warned about on this path, unlike the bind path.
            boolean toWarnOnNotAddedOffers = true;

            disps = this.addExistingOffers(items, aTree, aObjectsContext, aError, toWarnOnNotAddedOffers);

        }
        catch (Exception ex)
        {
            aError.value = this.errorHandler(ex);
        }

    }


    /**
     * Shows buttons state according to current item position in the tree.
     * @param aTree
     *            The Offer Tree on which op-on is performed - FR for Old Offer
     *            Tree, TO for New Offer Tree.
     * @param aFromTreeNode
     *            The id of item on Old Offer Tree that is selected
     * @param aToTreeNode
     *            The id of item on New Offer Tree that is selected
     * @param aError
     *            The error data holder
     */
    protected void doNodeClick(
        final mellano.oms.infra.domains.ReplaceOfferTreeViewTP.ReplaceOfferTreeView aTree,
        final java.lang.String aFromTreeNode,
        final java.lang.String aToTreeNode,
        final mellano.oms.infra.ErrorCodeHolder aError)
    {
        try
        {
            // A from-node id is required because fromNode is dereferenced. The to-node id is
            // optional. The button fields must already have been created by initButtons.
            DispReplaceOffer fromNode = null;
            DispReplaceOffer toNode = null;

            // Set buttons state
            this.btnFromTreeAddExisting.setmIsEnabledVal(true);

            // Get node from OF tree
            fromNode = (mellano.oms.osact.foundation.DispReplaceOffer) this.getTreeNodeById(aFromTreeNode);
            // The Cease button depends only on the from node.
            this.btnFromTreeCease.setmIsEnabledVal(this.isItemCeasable(fromNode));

            // Get node from NF tree
            if (aToTreeNode == null)
            {
                // Without a to node, removal from the To tree and linking are disabled.
                this.btnToTreeRemove.setmIsEnabledVal(false);
                this.btnLink.setmIsEnabledVal(false);

            }
            else
            {
                this.btnToTreeRemove.setmIsEnabled(true);
                toNode = (mellano.oms.osact.foundation.DispReplaceOffer) this.getTreeNodeById(aToTreeNode);

                this.btnLink.setmIsEnabledVal(this.areItemsLinkable(fromNode, toNode));
            }

            if (aTree == mellano.oms.infra.domains.ReplaceOfferTreeViewTP.FR)
            {
                this.btnRestore.setmIsEnabledVal(this.isItemRestorable(fromNode));
                this.btnFromTreeIgnore.setmIsEnabledVal(this.isItemIgnorable(fromNode));
                this.btnFromTreeRemove.setmIsEnabledVal(this.isItemRemovable(fromNode));

                // Selecting a From-tree root disables both add actions for the To tree. Any other
                // selection enables them.
                if (fromNode.isRoot())
                {
                    this.btnToTreeAddNew.setmIsEnabledVal(false);
                    this.btnToTreeAddExisting.setmIsEnabledVal(false);

                }
                else
                {
                    this.btnToTreeAddNew.setmIsEnabledVal(true);
                    this.btnToTreeAddExisting.setmIsEnabledVal(true);
                }

                if (toNode != null)
                {

                    // This overrides the enabled state set above once the to node's removability
                    // is known.
                    this.btnToTreeRemove.setmIsEnabled(this.isItemRemovable(toNode));
                }

                this.setInformationMessageVal(this.defineInfoMessage(fromNode, toNode));

            }
            else
            {
                // A To-tree click disables Ignore and re-evaluates Restore and To-side removal for
                // the to node. From-side removal still follows the from node.
                this.btnToTreeAddNew.setmIsEnabledVal(true);
                this.btnFromTreeIgnore.setmIsEnabledVal(false);
                this.btnRestore.setmIsEnabled(this.isItemRestorable(toNode));
                this.btnFromTreeRemove.setmIsEnabled(this.isItemRemovable(fromNode));
                this.btnToTreeRemove.setmIsEnabled(this.isItemRemovable(toNode));
            }
        }
        catch (Exception ex)
        {
            aError.value = this.errorHandler(ex);
            aError.value = mellano.oms.infra.ErrorCode.errorCN;
        }
    }

    /**
     * Determines enable state of OK button
     * @return boolean is calculated state
     */
    public boolean isOKButtonEnabled()
    {
        try {

            mellano.oms.osact.foundation.DispReplaceOffer disp = null;

            // Check ceased and replaced disps on From Tree
            for (java.util.Iterator i = this.getmFromTree().iterator(); i.hasNext(); )
            {
                // OK needs at least one root in either tree with a ceased or replaced child.
                // prepareMapOfDisps selects From-tree roots by the same test.
                disp = (mellano.oms.osact.foundation.DispReplaceOffer) i.next();

                if (disp.isChildReplaced() || disp.isChildCeased())
                {
                    return true;
                }

            }

            // Check ceased and replaced disps on To Tree
            for (java.util.Iterator i = this.getmToTree().iterator(); i.hasNext();)
            {
                disp = (mellano.oms.osact.foundation.DispReplaceOffer) i.next();

                if (disp.isChildReplaced() || disp.isChildCeased())
                {
                    return true;
                }
            }

            return false;
        }
        catch (Exception ex) {
            errorHandlerVoid(ex);

            return false;
        }

    }


    /**
     * Validates if item is ceasable.
     * @param iNode
     *            the item.
     * @return The operation status.
     */
    protected boolean isItemCeasable(final mellano.oms.osact.foundation.DispReplaceOffer iNode)
    {
        try
        {
            // Only non-root disps that are not ceased, not linked and have no future cease can be
            // ceased.
            if ((iNode.getParentDispVal() != null) && !iNode.isCeased() && (iNode.getLinkedItemVal() == null) && !iNode.isFutureCeaseExist())
            {
                return true;
            }
            else
            {
                return false;
            }

        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return false;
        }

    }


    /**
     * Validates if item is ignorable.
     * @param iNode
     *            the item.
     * @return The operation status.
     */
    protected boolean isItemIgnorable(final mellano.oms.osact.foundation.DispReplaceOffer iNode)
    {
        try
        {
            boolean bIgnore = !iNode.isIgnored();

            if (bIgnore)
            {
                // Only roots can be ignored, and only when the hook enables the button.
                bIgnore = mellano.oms.oshooks.AlHook.isReplaceOfferIngnoreButtonEnabled() &&  iNode.getParentDispVal() == null;

            }

            return bIgnore;
        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return false;
        }

    }


    /**
     * Validates if item is restorable.
     * @param iNode
     *            the item.
     * @return The operation status.
     */
    protected boolean isItemRestorable(final mellano.oms.osact.foundation.DispReplaceOffer iNode)
    {
        try
        {
            // Any linked, ceased or ignored disp can be restored.
            if (iNode.isLinked())
            {
                return true;
            }

            else if (iNode.isCeased())
            {
                return true;
            }

            else if (iNode.isIgnored())
            {
                return true;
            }

            else
            {
                return false;
            }

        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return false;
        }

    }


    /**
     * Validates if item is linkable.
     * @param fromNode
     *            the item.
     * @param toNode
     *            the item.
     * @return The operation status.
     */
    protected boolean areItemsLinkable(
        final mellano.oms.osact.foundation.DispReplaceOffer fromNode,
        final mellano.oms.osact.foundation.DispReplaceOffer toNode)
    {
        try
        {
            // Linking needs a new To item, no future cease on the from node, both sides unlinked
            // and valid for replace, and the same catalog cId.
            if ( !toNode.isNewItem()
                || fromNode.isFutureCeaseExist()
                || fromNode.isLinked()
                || toNode.isLinked()
                || ( !fromNode.getIsProductValidForReplaceVal())
                || ( !toNode.getIsProductValidForReplaceVal())
                || !fromNode.getCatalogItemVal().getcId().equals(toNode.getCatalogItemVal().getcId()))
            {
                return false;
            }

            // Two non-bulk items link directly. Bulk links need both sides bulk and a positive
            // from quantity within the to node's range. With min 1 and max 10, a quantity of 5
            // links, while 0 or 12 do not.
            if ( !fromNode.isBulk() && !toNode.isBulk())
            {
                return true;
            }

            // bulk items are linkable only to bulk items within the allowed quantity range
            if ( !fromNode.isBulk()
                || !toNode.isBulk()
                || (fromNode.getmBulkQuantityVal() <= 0)
                || (fromNode.getmBulkQuantityVal() < toNode.getMinQuantity())
                || (fromNode.getmBulkQuantityVal() > toNode.getMaxQuantity()))
            {
                return false;
            }

            return true;
        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return false;
        }

    }


    /**
     * Validates if item is removable.
     * @param iNode
     *            the item.
     * @return The operation status.
     */
    protected boolean isItemRemovable(final mellano.oms.osact.foundation.DispReplaceOffer iNode)
    {
        try
        {
            boolean isFromTree = false;

            isFromTree = iNode.getTreeViewVal() == mellano.oms.infra.domains.ReplaceOfferTreeViewTP.FR;

            // Only roots can be removed.
            if (iNode.getParentDispVal() != null)
            {
                return false;

            }

            // The last From-tree root cannot be removed, so this button never empties the From
            // tree. The To tree has no such limit.
            if (isFromTree && (this.getmFromTree().size() <= 1))
            {
                return false;

            }

            // A root whose children are ceased or replaced stays, because its changes would be
            // lost.
            if (iNode.isChildCeased() || iNode.isChildReplaced())
            {
                return false;

            }

            return true;
        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return false;
        }

    }


    /**
     * The getter of the information message.
     * @return the information message.
     */
    @Override
    public java.lang.String getInformationMessageVal()
    {
        return this.getmInformationMessage();
    }


    /**
     * The setter of the information message.
     * @param aNewVal
     *            the new information message to set.
     */
    @Override
    public void setInformationMessageVal(
        final java.lang.String aNewVal)
    {
        this.setmInformationMessage(aNewVal);
    }


    /**
     * The getter of the enable button message.
     * @return the enable button message.
     */
    @Override
    public java.lang.String getEnabledButtonsMessageVal()
    {
        return this.getmEnabledMessage();
    }


    /**
     * The setter of the enable button message.
     * @param aNewVal
     *            the new enable button message to set.
     */
    @Override
    public void setEnabledButtonsMessageVal(
        final java.lang.String aNewVal)
    {
        this.setmEnabledMessage(aNewVal);
    }


    /**
     * The getter of the disable button message.
     * @return the disable button message.
     */
    @Override
    public java.lang.String getDisabledButtonsMessageVal()
    {
        return this.getmDisabledMessage();
    }


    /**
     * The setter of the disable button message.
     * @param aNewVal
     *            the new disable button message to set.
     */
    @Override
    public void setDisabledButtonsMessageVal(final java.lang.String aNewVal)
    {
        this.setmDisabledMessage(aNewVal);
    }


    /**
     * This read-only method returns the key of the activity display name.
     * @return the activity display name as a key.
     */
    public java.lang.String getActDisplayNameVal()
    {
        return "ACTIVITY_DISP_NAME_acActReplaceOffer";
    }


    /**
     * This read-only method returns the key of the activity description.
     * @return the activity description as a key.
     */
    public java.lang.String getActDescriptionVal()
    {
        return "ACTIVITY_DESCRIPTION_acActReplaceOffer";
    }


    /**
     * Check display entity data.
     * @param oActivityStatus
     *            The activity completion status.
     * @return The error code.
     */
    public mellano.oms.infra.ErrorCode checkEntityData(final mellano.oms.infra.domains.ActivityCompletionStatusHolder oActivityStatus)
    {
        try
        {
            // Check information grid
            mellano.ofc.foundation.InformationGrid informGrid = null;
            mellano.oms.infra.IlSession session = null;

            java.util.List _amendDisps = null;
            java.util.List _cancelDisps = null;
            java.util.List _ceaseDisps = null;
            java.util.List _changeDisps = null;
            java.util.List _roProvideDisps = null;
            java.util.List _futureCeaseDisps = null;
            java.util.List _oldCeaseDisps = null;
            mellano.epi.util.ListSet _cancelAndAmendDisps = null;
            mellano.epi.util.ListSet _offerValidityCheckDisps = null;
            mellano.epi.util.ListSet _offerValidityCheckProblematicDisps = null;

            boolean _isAmendListExists = false;
            boolean _isCeaseListExists = false;
            boolean _isCancelListExists = false;
            boolean _isChangeListExists = false;
            boolean _isRoProvideListExists = false;
            boolean _isFutureCeaseListExists = false;
            boolean _isOldCeaseListExists = false;

            boolean _isDeleteAfterGet = true;

            session = mellano.oms.infra.IlSession.getSession();
            informGrid = session.getInformationGridForServer(_isDeleteAfterGet);

            // The grid is read here with delete-after-get, so a confirmed grid is consumed once
            // and the activity passes without rebuilding the disp map. editEntityData then works
            // with the map built by the earlier call.
            if ((informGrid != null) && informGrid.getIsConfirmedVal())
            {
                oActivityStatus.value = mellano.oms.infra.domains.ActivityCompletionStatusTP.Success;

                return mellano.oms.infra.ErrorCode.successCN;

            }

            // The map is kept in mapDispListsByOATypes because editEntityData creates the OAs from
            // it. editEntityData therefore depends on this method having filled it first.
            mapDispListsByOATypes = this.prepareMapOfDisps();

            _cancelDisps = (java.util.List) mapDispListsByOATypes.get(msMapKeyCancel);
            _amendDisps = (java.util.List) mapDispListsByOATypes.get(msMapKeyAmend);

            _ceaseDisps = (java.util.List) mapDispListsByOATypes.get(this.getReplaceOfferCeaseOA().getCode());
            _changeDisps = (java.util.List) mapDispListsByOATypes.get(this.getReplaceOfferChangeOA().getCode());
            _roProvideDisps = (java.util.List) mapDispListsByOATypes.get(msMapKeyROProvide);
            _futureCeaseDisps = (java.util.List) mapDispListsByOATypes.get(this.msMapKeyFutureCease);
            _oldCeaseDisps = (java.util.List) mapDispListsByOATypes.get(this.msMapKeyOldCease);

            _isAmendListExists = ((_amendDisps != null) && !_amendDisps.isEmpty());
            _isCancelListExists = ((_cancelDisps != null) && !_cancelDisps.isEmpty());
            _isCeaseListExists = ((_ceaseDisps != null) && !_ceaseDisps.isEmpty());
            _isChangeListExists = ((_changeDisps != null) && !_changeDisps.isEmpty());
            _isRoProvideListExists = ((_roProvideDisps != null) && !_roProvideDisps.isEmpty());

            // Check Offer validity
            if (_isCancelListExists || _isCeaseListExists || _isAmendListExists || _isChangeListExists || _isRoProvideListExists)
            {
                // All leaving disps are checked together. Any problematic disp returns the
                // informational grid and leaves oActivityStatus unset.
                _offerValidityCheckDisps = new TypedListSet(DispReplaceOffer.class);

                if (_isCancelListExists)
                {
                    _offerValidityCheckDisps.addAll(_cancelDisps);
                }

                if (_isCeaseListExists)
                {
                    _offerValidityCheckDisps.addAll(_ceaseDisps);
                }

                if (_isAmendListExists)
                {
                    _offerValidityCheckDisps.addAll(_amendDisps);
                }

                if (_isChangeListExists)
                {
                    _offerValidityCheckDisps.addAll(_changeDisps);
                }

                if (_isRoProvideListExists)
                {
                    _offerValidityCheckDisps.addAll(_roProvideDisps);
                }

                if (_isFutureCeaseListExists)
                {
                    _offerValidityCheckDisps.addAll(_futureCeaseDisps);
                }

                if (_isOldCeaseListExists)
                {
                    _offerValidityCheckDisps.addAll(_oldCeaseDisps);
                }

                _offerValidityCheckProblematicDisps = this.checkOffersValidity(_offerValidityCheckDisps);

                if ((_offerValidityCheckProblematicDisps != null) && !_offerValidityCheckProblematicDisps.isEmpty())
                {
                    return this.createCancellAndCeaseGridMsg(_offerValidityCheckProblematicDisps);
                }

            }

            if (_isAmendListExists || _isCancelListExists)
            {
                // defineKeyToMapDisp gives each disp exactly one key, so no disp appears in both
                // the Cancel and the Amend lists.
                _cancelAndAmendDisps = new TypedListSet(DispReplaceOffer.class);

                if (_isCancelListExists)
                {
                    _cancelAndAmendDisps.addAll(_cancelDisps);
                }

                if (_isAmendListExists)
                {
                    _cancelAndAmendDisps.addAll(_amendDisps);
                }

                // Show confirmation grid only for Amend and Cancel op-ons
                oActivityStatus.value = mellano.oms.infra.domains.ActivityCompletionStatusTP.Success;

                return this.createGridMsg(_cancelAndAmendDisps);
            }

            oActivityStatus.value = mellano.oms.infra.domains.ActivityCompletionStatusTP.Success;

            return mellano.oms.infra.ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * Edits display entity data.
     * @param oActivityStatus
     *            The activity completion status.
     * @return The error code.
     */
    public mellano.oms.infra.ErrorCode editEntityData(final mellano.oms.infra.domains.ActivityCompletionStatusHolder oActivityStatus)
    {

        try
        {
            mellano.oms.infra.ErrorCode resStatus = null;

            // Check information grid
            mellano.ofc.foundation.InformationGrid informGrid = null;

            // The OA and sort lists are cleared below before anything is created, so a repeated
            // call does not carry OAs over from an earlier attempt. mIsOAsScheduled and
            // restartedOrderActions are not cleared by that reset.
            mellano.oms.infra.IlSession session = mellano.oms.infra.IlSession.getSession();
            mellano.oms.infra.OmsSessionData sessionData = (OmsSessionData) session.getSessionData();

            boolean _isDeleteAfterGet = false;

            // reset cancellAndCease and provide disp lists
            this.initEntityDataLists();

            session = mellano.oms.infra.IlSession.getSession();
            // Here the grid is only read, not deleted. If a grid exists and is not yet confirmed,
            // the activity stops with informationalGridCN.
            informGrid = session.getInformationGridForServer(_isDeleteAfterGet);

            if ((informGrid != null) && !informGrid.getIsConfirmedVal())
            {
                return mellano.oms.infra.ErrorCode.informationalGridCN;

            }

            // An empty From tree leaves nothing to replace, so the activity succeeds without
            // creating OAs.
            if (this.getFromTreeVal().isEmpty())
            {
                oActivityStatus.value = mellano.oms.infra.domains.ActivityCompletionStatusTP.Success;

                return mellano.oms.infra.ErrorCode.successCN;
            }

            // Without a To tree no OAs are created, and a warning is returned after switching the
            // flags off.
            if (this.getToTreeVal() == null)
            {
                // return warning status and don't create OAs
                resStatus = mellano.oms.infra.ErrorCode.warningCN;
                this.setmIsValidForAmend(false);
                this.setmIsValidForCancel(false);
                this.setmIsOAsScheduled(false);

                return resStatus;
            }

            // The parent OA is created first, because the child Replace Offer ProductSorts use it
            // as their parent order unit and the constraints are built against it.
            resStatus = this.createParentOA(this.mapDispListsByOATypes);
            if (resStatus != mellano.oms.infra.ErrorCode.successCN)
            {
                return resStatus;
            }

            resStatus = this.createOAs(this.mapDispListsByOATypes);
            if (resStatus != mellano.oms.infra.ErrorCode.successCN)
            {
                return resStatus;
            }

            // Constraints and scheduling run last, once mReplaceOfferOAs, mNonProvideOAs and
            // mProvideOAs hold every OA created by createOAs.
            resStatus = createConstraintsAndDependencies();

            if (resStatus != mellano.oms.infra.ErrorCode.successCN)
            {
                return resStatus;
            }

            // Cancel empty order
            if (this.getmParentOAVal() == null)
            {
                // A parent OA exists only when Change or Cease disps were mapped (see
                // isNeedCreateParentReplaceOfferOA). Without one, the order is cancelled as empty
                // unless its type is C.
                mellano.oms.oem.OmOrderUnit orderUnit = this.getmOrderUnitVal();

                if ((orderUnit != null) && (orderUnit.getOrderUnitTypeVal() != mellano.oms.infra.domains.OrderUnitTypeTP.C))
                {
                    mellano.oms.apcore.ApManager.cancellEmptyOrder(orderUnit);

                }

            }

            // Clears the activity name that initDisplay put on the session.
            sessionData.setActivityNameVal(null);

            return mellano.oms.infra.ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            // On any exception the activity fails and the amend, cancel and scheduled flags are
            // all switched off.
            oActivityStatus.value = mellano.oms.infra.domains.ActivityCompletionStatusTP.Failure;
            this.setmIsValidForAmend(false);
            this.setmIsValidForCancel(false);
            this.setmIsOAsScheduled(false);

            return this.errorHandler(ex);
        }

    }


    /**
     * Returns display confirmation buttons.
     * @return The confirmation buttons.
     */
    public java.lang.String getConfirmationButtons()
    {
        return "0,0,1,1";
    }


    /**
     * This method initializes the display.
     * @return the acknowledge
     */
    protected boolean initDisplay()
    {
        try
        {
            mellano.oms.infra.IlSession session = mellano.oms.infra.IlSession.getSession();
            mellano.oms.infra.OmsSessionData sessionData = (OmsSessionData) session.getSessionData();
            // The RO activity name stays on the session until editEntityData succeeds. The
            // template constraint lookup uses the same RO name.
            sessionData.setActivityNameVal(mellano.oms.infra.domains.ActivityNameForConstraintsTP.RO);

            // init Buttons
            return this.initButtons();
        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return false;
        }

    }


    /**
     * This method provides display entity binding functionality.
     * @param aIDs
     *            The given IDs.
     * @param aActionTypes
     *            The given action types.
     * @param aOrderUnit
     *            The order unit usedin binding.
     * @param aObjectsContext
     *            Identifier of entity to identify OrderUnit items.
     * @return The operation status.
     */
    public mellano.oms.infra.ErrorCode bind(
        final java.util.List aIDs,
        final mellano.oms.infra.domains.ActionTypeTP.ActionType aActionTypes,
        final java.lang.String aOrderUnit,
        final mellano.oms.infra.domains.ProvideContextTP.ProvideContext aObjectsContext)
    {
        try
        {
            // initDisplay creates the buttons that doNodeClick uses later, and any failure there
            // stops binding with errorCN.
            if ( !this.initDisplay())
            {
                return mellano.oms.infra.ErrorCode.errorCN;
            }

            ListSet allDisps = new TypedListSet(DispReplaceOffer.class);
            ListSet currentDisps = new TypedListSet(DispReplaceOffer.class);

            List assignedIds = new TypedList(String.class);
            List orderedIds = new TypedList(String.class);

            ProvideContextTP.ProvideContext context = null;

            String id = null;
            ErrorCode oStatus = null;
            boolean getActive = true;

            String defaultMessage = null;
            String invocationMessage = null;

            OmOrderUnit orderUnit = null;

            int contextInt = -2147483647;
            int action = -2147483647;
            int idInt = -2147483647;

            List groupNames = new TypedList(String.class);
            groupNames.add("ReplaceOffer");

            // Define extra data from session
            IlSession session = IlSession.getSession();
            OmsSessionData sessionData = (OmsSessionData) session.getSessionData();

            // Set order unit in display, taking into consideration currency salability context.
            OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
            oStatus = OmOrderUnit.getOrderUnitByUnitId(aOrderUnit, getActive, orderUnitH);
            orderUnit = orderUnitH.value;

            // If the order unit lookup fails, the empty order is cancelled unless its type is C.
            // Every failure path below follows the same rule.
            if (oStatus != ErrorCode.successCN)
            {
                // If there are no active service requests then its an error.
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                if (orderUnit.getOrderUnitTypeVal() != OrderUnitTypeTP.C)
                {
                    ApManager.cancellEmptyOrder(orderUnit);
                }
                return oStatus;
            }

            // The selling date is put on the session before any offer is resolved, so salability
            // checks use it.
            if (ApController.performSalabilityChecks)
            {
                // Put the selling date on the session for salability checks.
                orderUnit.setSellingDateOnSession();
            }
            this.setmOrderUnitVal(orderUnit);

            if (aObjectsContext != null)
            {
                // the context of action and objects to define objects entity is provided via parameter
                ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

                if (OaNameGroup.getInstance().isCeaseOA(aActionTypes))
                {
                    for (Iterator idIter = aIDs.iterator(); idIter.hasNext();)
                    {
                        id = (String) idIter.next();

                        this.doMapCeaseItemsCausedROInvocation(id, aObjectsContext);
                    }
                }

                // This call must follow the cease mapping above, because the sub trees are built
                // against mapCeaseItemsCausedROInvocation.
                allDisps = new ProtectableListSet(this.addExistingOffersUsingOrderActions(aIDs, aObjectsContext, ReplaceOfferTreeViewTP.FR, oStatusH));
                oStatus = (ErrorCode) oStatusH.value;

                if (oStatus != ErrorCode.successCN)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));

                    if (orderUnit.getOrderUnitTypeVal() != OrderUnitTypeTP.C)
                    {
                        ApManager.cancellEmptyOrder(orderUnit);
                    }

                    return oStatus;
                }
            }
            else
            {
                // in case objects entity is not known for each of the objects
                contextInt = ProvideContextTP.def.getLengthVal();
                // Each id string is read as fixed-width fields: a context code of contextInt
                // characters, a 2-character action code starting at position action, and the id
                // starting at position idInt. With a context code of length 2, action is 4 and
                // idInt is 7, and a 15-character string gives an id of 15 - (2 + 4) = 9
                // characters.
                action = contextInt + 2;
                idInt = action + 3;

                for (Iterator iDIter = aIDs.iterator(); iDIter.hasNext();)
                {
                    String iter = (String) iDIter.next();
                    // Any context other than OA is treated as an assigned item id.
                    context = (ProvideContextTP.ProvideContext) ProvideContextTP.def.findByCode(Ilstring.left(Utils.strCast(iter), contextInt));

                    if (context == ProvideContextTP.OA)
                    {
                        id = Ilstring.middle(Utils.strCast(iter), idInt, (Utils.strCast(iter).length() - (contextInt + action)));
                        orderedIds.add(id);

                    }
                    else
                    {
                        id = Ilstring.middle(Utils.strCast(iter), idInt, (Utils.strCast(iter).length() - (contextInt + action)));
                        assignedIds.add(id);
                    }

                    String sAction = Ilstring.middle(Utils.strCast(iter), action, 2);
                    ActionTypeTP.ActionType _at = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(sAction);

                    // Cease ids are mapped here, before any disp is created below, so the map is
                    // complete when the sub trees are built.
                    if (OaNameGroup.getInstance().isCeaseOA(_at))
                    {
                        this.doMapCeaseItemsCausedROInvocation(id, context);
                    }

                }

                // Ordered ids are added before assigned ids. Each call appends its roots to the
                // From tree.
                if ( !orderedIds.isEmpty())
                {

                    ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

                    currentDisps =
                        new ProtectableListSet(this.addExistingOffersUsingOrderActions(orderedIds, ProvideContextTP.OA, ReplaceOfferTreeViewTP.FR, oStatusH));
                    oStatus = (ErrorCode) oStatusH.value;

                    if (oStatus != ErrorCode.successCN)
                    {
                        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));

                        if (orderUnit.getOrderUnitTypeVal() != OrderUnitTypeTP.C)
                        {
                            ApManager.cancellEmptyOrder(orderUnit);
                        }

                        return oStatus;
                    }

                }

                if ( !assignedIds.isEmpty())
                {

                    ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

                    currentDisps =
                        new ProtectableListSet(this.addExistingOffersUsingOrderActions(assignedIds, ProvideContextTP.PR, ReplaceOfferTreeViewTP.FR, oStatusH));
                    oStatus = (ErrorCode) oStatusH.value;

                    if (oStatus != ErrorCode.successCN)
                    {
                        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));

                        if (orderUnit.getOrderUnitTypeVal() != OrderUnitTypeTP.C)
                        {
                            ApManager.cancellEmptyOrder(orderUnit);
                        }

                        return oStatus;
                    }

                }
            }

            defaultMessage = (new IlMessage(3110, new TypedList(String.class))).getMsgText();

            // The information message is 3135 when some cease item caused this invocation, and
            // 3110 otherwise.
            if ( !mapCeaseItemsCausedROInvocation.isEmpty())
            {
                invocationMessage = (new IlMessage(3135, new TypedList(String.class))).getMsgText();
                setInformationMessageVal(invocationMessage);

            }
            else
            {
                setInformationMessageVal(defaultMessage);
            }

            return mellano.oms.infra.ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }

    /**
     * This Method maps the Ceased Items that caused the Replace Offer invocation.
     *
     * @param iId - Order Identifier of OA or orderable item
     * @param iContext - Context to distinguish OIs and OAs
     */
    protected void doMapCeaseItemsCausedROInvocation(
        java.lang.String iId,
        final mellano.oms.infra.domains.ProvideContextTP.ProvideContext iContext)
    {
        try
        {
            boolean getActive = false;

            OmOrderUnit orderUnit = null;
            OmOrderAction orderAction = null;
            ApItem mainItem = null;

            ErrorCode oStatus = null;
            ListSet orderActionChilds = null;

            String _id = null;


            // The map is used as a set: every key maps to itself. Ids outside OA context are
            // stored as given.
            if (iContext != ProvideContextTP.OA)
            {
                this.mapCeaseItemsCausedROInvocation.put(iId, iId);

                return;
            }

            OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
            oStatus = OmOrderUnit.getOrderUnitByUnitId(iId, getActive, orderUnitH);
            orderUnit = orderUnitH.value;

            if (oStatus != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                this.setInformationMessageVal(null);

                return;
            }

            if ( !(orderUnit instanceof OmOrderAction))
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
                oStatus = ErrorCode.errorCN;
                this.setInformationMessageVal(null);

                return;
            }

            orderAction = (OmOrderAction) orderUnit;

            // For configuration Q, the AP id of every child's main item is mapped.
            if (orderAction.getConfigOAVal() == ConfigurationTP.Q)
            {
                // handle Bulk OA structure scenario
                ListSetHolder orderActionChildsH = new ListSetHolder(orderActionChilds);

                orderAction.getOMORDER_ACTION_CHILDsVal(true, orderActionChildsH);
                orderActionChilds = new ProtectableListSet((ListSet) orderActionChildsH.value);

                // map the main item of every child OA
                for (Iterator oaIter = orderActionChilds.iterator(); oaIter.hasNext();)
                {
                    OmOrderAction o = (OmOrderAction) oaIter.next();
                    mainItem = ApController.getMainItem(o);

                    _id = mainItem.getAPId();
                    this.mapCeaseItemsCausedROInvocation.put(_id, _id);
                }

                return;

            }
            else
            {
                // Single or Recurring OA
                mainItem = ApController.getMainItem(orderAction);

                // A missing or fictitious main item maps nothing and pushes message 224.
                if ((mainItem == null) || mainItem.isFictitious())
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                        new IlMessage(224,
                        EpiCollections.singletonTypedList(java.lang.String.class, orderAction.getReferenceNumberVal())));
                    oStatus = ErrorCode.errorCN;
                    this.setInformationMessageVal(null);

                    return;
                }

                _id = mainItem.getAPId();
                this.mapCeaseItemsCausedROInvocation.put(_id, _id);

                return;
            }

        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return;
        }

    }

    /**
     * Resolves the offers of the given OA or item ids and adds them to the given tree.
     *
     * @param aIDs - ids of OAs or items
     * @param aObjectsContext - context of the ids
     * @param aTreeView - tree to add the offers to
     * @param oStatus - status holder
     * @return The list of added disps.
     */
    protected mellano.epi.util.ListSet addExistingOffersUsingOrderActions(
        final List aIDs,
        final mellano.oms.infra.domains.ProvideContextTP.ProvideContext aObjectsContext,
        final mellano.oms.infra.domains.ReplaceOfferTreeViewTP.ReplaceOfferTreeView aTreeView,
        final mellano.oms.infra.ErrorCodeHolder oStatus)
    {
        try
        {

            boolean getActive = false;

            OmOrderUnit orderUnit = null;
            OmOrderAction orderAction = null;
            ApItem mainItem = null;
            ApItem offer = null;

            // One current date is used for the whole batch.
            Date currentDate = ApDatetime.getCurrent();
            ListSet items = new TypedListSet(ApItem.class);
            ListSet orderActionChilds = new TypedListSet(OmOrderAction.class);

            for (Iterator itemIdIter = aIDs.iterator(); itemIdIter.hasNext();)
            {
                String itemId = (String) itemIdIter.next();

                if (aObjectsContext == ProvideContextTP.OA)
                {
                    // Obtain OrderUnit from cId
                    OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
                    oStatus.value = OmOrderUnit.getOrderUnitByUnitId(itemId, getActive, orderUnitH);
                    orderUnit = orderUnitH.value;

                    // Any failing id returns an empty result with errorCN and leaves both trees as
                    // they were.
                    if (oStatus.value != ErrorCode.successCN)
                    {
                        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                        this.setInformationMessageVal(null);

                        return EpiCollections.EMPTY_LISTSET;
                    }

                    if ( !(orderUnit instanceof OmOrderAction))
                    {
                        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
                        oStatus.value = ErrorCode.errorCN;
                        this.setInformationMessageVal(null);

                        return EpiCollections.EMPTY_LISTSET;
                    }

                    orderAction = (OmOrderAction) orderUnit;

                    // return OIs for OA
                    if (orderAction.getConfigOAVal() == ConfigurationTP.Q)
                    {
                        // handle Bulk OA structure scenario
                        ListSetHolder orderActionChildsH = new ListSetHolder(orderActionChilds);

                        orderAction.getOMORDER_ACTION_CHILDsVal(true, orderActionChildsH);
                        orderActionChilds = new ProtectableListSet((ListSet) orderActionChildsH.value);

                        // collect the offer of every child OA
                        for (java.util.Iterator oaIter = orderActionChilds.iterator(); oaIter.hasNext();)
                        {
                            OmOrderAction o = (OmOrderAction) oaIter.next();
                            mainItem = ApController.getMainItem(o);

                            // Every child of a bulk OA must pass the check; one disallowed child
                            // rejects the whole batch.
                            if (this.isReplaceOfferAllowed(mainItem, aTreeView))
                            {
                                offer = mainItem.getOffer();
                                items.add(offer);
                            }
                            else
                            {
                                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                                this.setInformationMessageVal(null);
                                oStatus.value = ErrorCode.errorCN;

                                return EpiCollections.EMPTY_LISTSET;
                            }

                        }

                    }
                    else
                    {
                        // Single or Recurring OA
                        mainItem = ApController.getMainItem(orderAction);

                        if ((mainItem == null) || mainItem.isFictitious())
                        {
                            IlSession.getSession().getMESSAGE_STACKVal().push(
                                new IlMessage(224,
                                    EpiCollections.singletonTypedList(java.lang.String.class, orderAction.getReferenceNumberVal())));
                            oStatus.value = ErrorCode.errorCN;
                            this.setInformationMessageVal(null);

                            return EpiCollections.EMPTY_LISTSET;
                        }

                        if (this.isReplaceOfferAllowed(mainItem, aTreeView))
                        {
                            offer = mainItem.getOffer();
                            items.add(offer);
                        }
                        else
                        {
                            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                            this.setInformationMessageVal(null);
                            oStatus.value = ErrorCode.errorCN;

                            return EpiCollections.EMPTY_LISTSET;
                        }

                    }

                }
                else
                {
                    ErrorCodeHolder statusValueH = new ErrorCodeHolder(oStatus.value);
                    // Obtain item from cId
                    mainItem = mellano.oms.apcore.ApController.getAssignedItem(itemId, currentDate, statusValueH);

                    // In PR context the offer of the item assigned at currentDate is taken.
                    offer = mainItem.getOffer();
                    oStatus.value = statusValueH.value;

                    items.add(offer);
                }
            }

            // No warnings are raised for offers already shown in a tree on this path.
            boolean toWarnOnNotAddedOffers = false;

            return addExistingOffers(items, aTreeView, aObjectsContext, oStatus, toWarnOnNotAddedOffers);
        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);
            oStatus.value = ErrorCode.errorCN;

            return EpiCollections.EMPTY_LISTSET;
        }

    }

    /**
     * Method which validates whether item is allowed for Replace Offer
     *
     * @param iItem - item
     * @param treeView - tree view of item
     * @return boolean Is allowed result
     */
    protected boolean isReplaceOfferAllowed(ApItem iItem, ReplaceOfferTreeViewTP.ReplaceOfferTreeView treeView)
    {
        try
        {
            // Items bound for the New tree are always allowed.
            if (treeView == ReplaceOfferTreeViewTP.TO)
            {
                return true;
            }

            List products = null;

            if (iItem instanceof ApOffer)
            {
                ApOffer offer = (ApOffer) iItem;

                ListHolder productsH = new ListHolder(products);
                SetHolder relationQuantityH = new SetHolder();

                // An offer is allowed only if every one of its products is allowed. Failing to
                // read the products counts as not allowed.
                if (offer.getProductsAndUsedRelations(productsH, relationQuantityH) != ErrorCode.successCN)
                {
                    return false;
                }

                products = (List) productsH.value;

                ApItem item = null;

                for (Iterator itemIter = products.iterator(); itemIter.hasNext(); )
                {
                    item = (ApItem) itemIter.next();

                    if ( !item.isReplaceOfferAllowed(this.getmOrderUnitVal()))
                    {
                        return false;
                    }

                }

                return true;

            }
            else
            {
                if (iItem.isReplaceOfferAllowed(this.getmOrderUnitVal()))
                {
                    return true;

                }
                else
                {

                    return false;
                }

            }

        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return false;
        }

    }


    /**
     * Generates trees for display based on the orderable items.
     * @param iOffers
     *            The given offers for which disps trees will be generated.
     * @param aTreeView
     *            Identifier of entity type to identifies tree and buttons
     * @param aObjectsContext
     *            The object context.
     * @param oStatus
     *            The status of operation
     * @param iWarnOnNotAddedOffers
     *            The specification whether we need display warning message
     * @return The list of disp RO offers if success and empty list otherwise.
     */
    protected mellano.epi.util.ListSet addExistingOffers(
        final java.util.List iOffers,
        final mellano.oms.infra.domains.ReplaceOfferTreeViewTP.ReplaceOfferTreeView aTreeView,
        final mellano.oms.infra.domains.ProvideContextTP.ProvideContext aObjectsContext,
        final mellano.oms.infra.ErrorCodeHolder oStatus,
        final boolean iWarnOnNotAddedOffers)
    {
        try
        {
            boolean isExists = false;
            DispReplaceOffer disp = null;
            ListSet allDisps = new TypedListSet(DispReplaceOffer.class);
            List notAddedOffers = null;

            // An item not allowed for Replace Offer aborts the whole batch with errorCN and an
            // empty result, before either tree changes.
            for (java.util.Iterator itemIter = iOffers.iterator(); itemIter.hasNext();)
            {
                ApItem item = (ApItem) itemIter.next();
                ApOffer offer;

                // check if item is not an offer
                if ( !(item instanceof ApOffer))
                {
                    // A non-offer item is replaced by its offer, but only after the item itself
                    // passes the check.
                    if (this.isReplaceOfferAllowed(item, aTreeView))
                    {
                        offer = item.getOffer();
                    }
                    else
                    {
                        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                        this.setInformationMessageVal(null);
                        oStatus.value = ErrorCode.errorCN;

                        return EpiCollections.EMPTY_LISTSET;
                    }

                }
                else
                {
                    offer = (ApOffer) item;

                    if ( !this.isReplaceOfferAllowed(offer, aTreeView))
                    {
                        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                        this.setInformationMessageVal(null);
                        oStatus.value = ErrorCode.errorCN;

                        return EpiCollections.EMPTY_LISTSET;
                    }

                }

                // Offers already shown are not added again and are collected for the warning.
                // Offers repeated within one call are not detected, because new disps join a tree
                // only after the loop.
                isExists = this.isItemInTree(offer);

                if ( !isExists)
                {
                    // create Disps
                    disp = DispReplaceOffer.createNewDisp(false, offer, null, aTreeView, true, false, 1, null, null, true, false, null);

                    // The existing sub tree is built against the cease items collected in bind.
                    oStatus.value = disp.createSubTreeExisting(this.mapCeaseItemsCausedROInvocation);

                    if (oStatus.value != ErrorCode.successCN)
                    {
                        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                        this.setInformationMessageVal(null);

                        return EpiCollections.EMPTY_LISTSET;
                    }

                    // on create time for offers from New tree structure we need also to create Optional tree lines
                    if (aTreeView == ReplaceOfferTreeViewTP.TO)
                    {
                        oStatus.value = disp.createOptionalSubTree();

                        if (oStatus.value != ErrorCode.successCN)
                        {
                            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                            this.setInformationMessageVal(null);

                            return EpiCollections.EMPTY_LISTSET;
                        }

                    }

                    allDisps.add(disp);

                }
                else
                {
                    if (notAddedOffers == null)
                    {
                        notAddedOffers = new ArrayList();
                    }

                    notAddedOffers.add(offer);
                }

            }

            // New From-tree roots are appended after the existing ones. New To-tree roots go
            // before the existing ones.
            if (aTreeView == ReplaceOfferTreeViewTP.FR)
            {
                ListSet ls = new TypedListSet(DispReplaceOffer.class);
                ls.addAll(this.getmFromTree());
                ls.addAll(allDisps);
                this.setmFromTree(ls);
            }
            else
            {
                ListSet ls = new TypedListSet(DispReplaceOffer.class);
                ls.addAll(allDisps);
                ls.addAll(this.getmToTree());
                this.setmToTree(ls);
            }

            // Warning message only for existing items must be displayed
            if (iWarnOnNotAddedOffers && (notAddedOffers != null) && ! notAddedOffers.isEmpty())
            {
                // Message 3149 is pushed once per offer not added, and the status becomes errorCN
                // even though the other offers were added.
                for (Iterator notAddedIter = notAddedOffers.iterator(); notAddedIter.hasNext();)
                {
                    ApOffer _offer = (ApOffer) notAddedIter.next();
                    List _params = new ArrayList();

                    _params.add(_offer.getItemName());

                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(3149, _params));

                    oStatus.value = ErrorCode.errorCN;

                }

            }

            // The information message is cleared after every successful add.
            this.setInformationMessageVal(null);

            return allDisps;
        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);
            oStatus.value = mellano.oms.infra.ErrorCode.errorCN;

            return EpiCollections.EMPTY_LISTSET;
        }

    }


    /**
     * Add to the list of Offers to be Created.
     * @param aTreeView
     *            The selected Tree to return.
     * @return The operation state.
     */
    protected mellano.oms.infra.ErrorCode doAddNewItems(mellano.oms.infra.domains.ReplaceOfferTreeViewTP.ReplaceOfferTreeView aTreeView)
    {
        try
        {
            ErrorCode retStatus = null;
            ListSet newDisps = new TypedListSet(DispReplaceOffer.class);
            // The first root offer of the dummy provide offer is used, so getDummyProvide must
            // have set mDummyProvideOffer beforehand.
            mellano.oms.osact.foundation.DispProduct offer = (DispProduct) this.getmDummyProvideOffer().getROOT_OFFERS().get(0);
            ListSetHolder newDispsH = new ListSetHolder(newDisps);

            retStatus = convertToDispFromOffer(offer, newDispsH);
            newDisps = new ProtectableListSet((ListSet) newDispsH.value);

            if (retStatus != ErrorCode.successCN)
            {
                return retStatus;
            }

            if (aTreeView == mellano.oms.infra.domains.ReplaceOfferTreeViewTP.TO)
            {
                for (java.util.Iterator dispIter = newDisps.iterator(); dispIter.hasNext();)
                {
                    DispReplaceOffer disp = (mellano.oms.osact.foundation.DispReplaceOffer) dispIter.next();
                    this.addmToTree(disp);
                }

            }
            else
            {

                for (java.util.Iterator dispIter = newDisps.iterator(); dispIter.hasNext();)
                {
                    DispReplaceOffer disp = (mellano.oms.osact.foundation.DispReplaceOffer) dispIter.next();
                    this.addmFromTree(disp);
                }

            }

            return ErrorCode.successCN;

        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return mellano.oms.infra.ErrorCode.errorCN;
        }

    }


    /**
     * Converts an offer to disps without a parent disp; used by doAddNewItems.
     *
     * @param iOffer - offer to convert from
     * @param oNewOfferDisps - Disps holder
     * @return retStatus OK / Failure
     */
    public mellano.oms.infra.ErrorCode convertToDispFromOffer(final DispProduct iOffer, final ListSetHolder oNewOfferDisps)
    {
        // Offer disps created this way have no parent disp.
        return convertToDispFromOffer(iOffer, oNewOfferDisps, null);
    }

    /**
     * This method returns flat structure of disps from hierarchical structure of offer.
     * @param aOffer - offer for converting
     * @param oNewOfferDisps - disps holder
     * @param aParentDisp - ParentDisp
     * @return retStatus OK / Failure
     */
    public mellano.oms.infra.ErrorCode convertToDispFromOffer(final DispProduct aOffer, final ListSetHolder oNewOfferDisps, final DispReplaceOffer aParentDisp)
    {

        try
        {
            oNewOfferDisps.value = new ProtectableListSet((ListSet) oNewOfferDisps.value);

            DispReplaceOffer offer = null;
            ListSet newDispProducts = new TypedListSet(DispReplaceOffer.class);
            int count = 0;
            ErrorCode retStatus = null;

            boolean mandatory;

            if (aOffer.getRequiredInd() == RequiredTP.MAN)
            {
                mandatory = true;
            }
            else
            {
                mandatory = false;
            }

            // One offer disp is created per required quantity. A required quantity of 2 gives two
            // offer disps, each with its own product disps. A quantity of 0 gives none and still
            // succeeds.
            for (; count < aOffer.getRequiredQuantityVal(); count++)
            {
                // one offer disp per required quantity
                offer = DispReplaceOffer.createNewDisp(
                    true, null, aOffer.getOFFER_DEFINITIONVal(), mellano.oms.infra.domains.ReplaceOfferTreeViewTP.TO, false, mandatory, 1, aParentDisp, aOffer.getRelation(), false, false, null);
                offer.setDisplayForOffer();

                ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);

                // create Product disps
                newDispProducts =  new ProtectableListSet(this.addNewProducts(aOffer, offer, retStatusH));
                retStatus = (mellano.oms.infra.ErrorCode) retStatusH.value;

                // An empty product list or an error fails at once. Offer disps added for earlier
                // counts stay in the holder.
                if (newDispProducts.isEmpty() || (retStatus == ErrorCode.errorCN))
                {
                    offer = null;

                    return ErrorCode.errorCN;
                }

                oNewOfferDisps.value.add(offer);
            }

            return ErrorCode.successCN;

        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return ErrorCode.errorCN;
        }

    }

    /**
     * Creates the disps of a product under the given parent disp; the
     * not required part of the quantity gets a separate spare disp.
     */
    public void convertToDisp(DispProduct iProductDisp, DispReplaceOffer iParentRODisp, boolean isProcessDefined)
    {
        try{
            boolean isRequired = false;
            boolean mandatory = false;
            int quantity = 0;
            DispReplaceOffer newDisp = null;
            // A required product gets its required quantity and any other product the maximum, and
            // the rest of the maximum is spare. With maximum 5 and required 2, a disp of 2 and a
            // spare disp of 3 are created. A non-required product with maximum 5 gets one disp of
            // 5 and no spare.
            int maxQuantity = iProductDisp.getMaximumQuantityVal();
            int spareQuantity = 0;

            Relation pRelation = iProductDisp.getRelation();

            if (iProductDisp.getIsRequired())
            {
                isRequired = true;
                quantity = iProductDisp.getRequiredQuantityVal();
            }
            else
            {
                quantity = maxQuantity;
            }

            if (iProductDisp.getRequiredInd() == RequiredTP.MAN)
            {
                mandatory = true;
            }
            else
            {
                mandatory = false;
            }

            spareQuantity = maxQuantity - quantity;

            // A zero or negative quantity throws, and the catch reports it without creating any
            // disp.
            if (quantity <= 0)
            {
                throw new RuntimeException("Quantity of a product must be bigger than 0");
            }

            newDisp = DispReplaceOffer.createNewDisp(true, null, iProductDisp.getProduct(), ReplaceOfferTreeViewTP.TO, isRequired, mandatory, quantity,  iParentRODisp, pRelation,
                    isProcessDefined, false, null);
            newDisp.setDisplayForProduct();
            iParentRODisp.addChild(EpiCollections.singletonTypedListSet(DispReplaceOffer.class, newDisp));

            // bulk Disps get no spare disp
            if ( ! newDisp.isBulk() && isRequired  && (spareQuantity > 0))
            {
                // A spare disp is created only for required, non-bulk products with spare quantity
                // left over.
                newDisp = DispReplaceOffer.createNewDisp(true, null, iProductDisp.getProduct(), ReplaceOfferTreeViewTP.TO, false, false, spareQuantity, iParentRODisp, pRelation,
                        isProcessDefined, true, null);
                newDisp.setDisplayForProduct();
                iParentRODisp.addChild(EpiCollections.singletonTypedListSet(DispReplaceOffer.class, newDisp));
            }
        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);
        }
    }

    /**
     * This method creates the product disps of the given offer disp.
     * When the offer has no products, a new sub tree is created for the offer disp.
     * @param iParentDisp - parent disp to return children
     * @param iParentReplaceOfferDisp - parent ReplaceOffer Disp
     * @param oRetStatus - retStatus holder
     * @return Set of products
     */
    public mellano.epi.util.ListSet addNewProducts(
        final mellano.oms.osact.foundation.DispProduct iParentDisp,
        final DispReplaceOffer iParentReplaceOfferDisp,
        final mellano.oms.infra.ErrorCodeHolder oRetStatus)
    {
        try
        {
            ErrorCode retval = null;
            ListSet productDisps = iParentDisp.getProducts();
            boolean isProcessDefined = true;


            // An offer definition without products gets a new sub tree built from its relation. An
            // error pushes message 730 and returns an empty result, which convertToDispFromOffer
            // treats as failure.
            if (productDisps.isEmpty())
            {
                retval = iParentReplaceOfferDisp.createSubTreeNew(iParentDisp.getRelation(), iParentDisp.getRelation());
                if (retval == ErrorCode.errorCN)
                {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                    return EpiCollections.EMPTY_LISTSET;

                }
            }
            else
            {
                 for (java.util.Iterator productIter = productDisps.iterator(); productIter.hasNext();)
                 {
                    DispProduct p = (DispProduct) productIter.next();
                    isProcessDefined= true;

                    this.convertToDisp(p, iParentReplaceOfferDisp, isProcessDefined);
                }

            }

            // Returns every child of the parent disp, not only those added by this call.
            return iParentReplaceOfferDisp.getCHILDsVal();
        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return EpiCollections.EMPTY_LISTSET;
        }

    }


    /**
     * Creates Child Replace Offer OAs from disps into different Disp collections
     *
     * @return The operation result.
     */
    protected mellano.oms.infra.ErrorCode createChildReplaceOfferOAs()
    {
        try
        {
            DispReplaceOffer disp;
            int index = 0;

            String newOAID = null;
            ListSet newOAs = new TypedListSet(OmOrderAction.class);
            StringHolder newOaIdH = new StringHolder(newOAID);

            OmOrderAction orderAction = null;
            ListSet childrenOAs = null;
            OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);

            ErrorCode resStatus = null;
            boolean isGetActiveOA = true;

            ListSet ls = null;
            ProductSort so = null;
            OmOrderAction oa = null;
            ErrorCodeHolder resStatusH = new ErrorCodeHolder(resStatus);

            ListSetHolder childrenOAsH = new ListSetHolder(childrenOAs);

            // Each ProductSort yields one new OA through changeSameProduct. For configuration Q,
            // that OA's children stand for the individual items.
            for (java.util.Iterator soIter = this.getmSortedObjectsNonProvide().iterator(); soIter.hasNext();)
            {
                so = (mellano.oms.apcore.ProductSort) soIter.next();

                ApManager.changeSameProduct(so.getmParentOUVal(), so.getIdList(), so.getIdContextVal(), so.getActionTypeVal(), newOaIdH, resStatusH);

                if (resStatusH.value != ErrorCode.successCN)
                {
                    return resStatusH.value;
                }

                newOAID = (String) newOaIdH.value;

                resStatus = OmOrderAction.getOrderActionByUnitId(newOAID, isGetActiveOA, orderActionH);

                if (resStatus != ErrorCode.successCN)
                {
                    return resStatus;
                }

                orderAction = orderActionH.value;

                childrenOAs = new TypedListSet(OmOrderAction.class);

                if (orderAction.getConfigOAVal() == ConfigurationTP.Q)
                {
                    orderAction.getOMORDER_ACTION_CHILDsVal(true, childrenOAsH);
                    childrenOAs = (mellano.epi.util.ListSet) childrenOAsH.value;
                }
                else
                {
                    childrenOAs.add(orderAction);
                }

                orderAction.setReplaceOfferIndVal(true);

                for (java.util.Iterator childIter = childrenOAs.iterator(); childIter.hasNext();)
                {
                    oa = (mellano.oms.oem.OmOrderAction) childIter.next();
                    oa.setReplaceOfferIndVal(true);
                }

                // Disps are paired with OAs by position, so the child count must equal the number
                // of related disps. With 3 disps and 2 child OAs, the method fails before any disp
                // is touched.
                if (childrenOAs.size() != so.getmRelatedDispsVal().size())
                {
                    throw new RuntimeException("Wrong number of OAs");

                }

                index = 0;

                for (java.util.Iterator dispIter = so.getmRelatedDispsVal().iterator(); dispIter.hasNext();)
                {
                    disp = (DispReplaceOffer) dispIter.next();

                    // The pairing assumes the children come back in the same order as the sort's
                    // related disps.
                    oa = (mellano.oms.oem.OmOrderAction) childrenOAs.get(index++);
                    disp.setApItemVal(oa.getAPITEM_RELVal());
                    disp.setmNewOrderAction(oa);

                    // Only OAs of the change part of Replace Offer need their item moved under the
                    // new offer.
                    if (OaNameGroup.getInstance().isChangePartOfReplaceOfferOA(oa.getOrderTypeNameVal()))
                    {
                        // Replace filds of offer item of OA
                        if (replaceOfferAndCreateSubTree(disp) != ErrorCode.successCN)
                        {
                            throw new RuntimeException("Cant replace offer");
                        }

                    }

                    newOAs.add(oa);
                }

            }

            if (newOAs == null)
            {
                throw new RuntimeException("Cant create child Order actions for replace offer");

            }

            // New OAs are appended to the OAs already listed, in a fresh list.
            ls = new TypedListSet(OmOrderAction.class);
            ls.addAll(this.getmReplaceOfferOAs());
            ls.addAll(newOAs);

            this.setmReplaceOfferOAs(ls);

            return mellano.oms.infra.ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * This method creates Provide OAs and their child SRs.
     * @return The operation result.
     */
    protected mellano.oms.infra.ErrorCode createProvideOAs()
    {
        try
        {
            int index = 0;
            ListSet items = null;

            Relation relation = null;
            DispReplaceOffer disp;
            ErrorCode resStatus = ErrorCode.successCN;
            ErrorCodeHolder resStatusH = new ErrorCodeHolder(resStatus);
            ListSet newOAs = new TypedListSet(OmOrderAction.class);
            ListSet ls = null;
            ProductSort ps = null;
            int dispNumber = 0;
            int dispQuantity = 0;
            ErrorCode _result = ErrorCode.successCN;

            for (Iterator psIter = this.getmSortedObjectsProvide().iterator(); psIter.hasNext();)
            {
                ps = (mellano.oms.apcore.ProductSort) psIter.next();

                items = ApManager.createProduct(ps.getmBuilderVal(), resStatusH);

                if ((items != null) && (resStatusH.value == ErrorCode.successCN))
                {
                    index = 0;
                    relation = ps.getmRelationVal();
                    ListSet disps = new TypedListSet(DispReplaceOffer.class, ps.getmRelatedDispsVal());
                    dispNumber = 0;

                    for (Iterator itemsIter = items.iterator(); itemsIter.hasNext();)
                    {
                        ApItem product = (mellano.oms.apcore.ApItem) itemsIter.next();

                        if (product.getVersionStateVal() != mellano.oms.infra.domains.APStateTP.FI)
                        {
                            // Products are matched to the provide disps in order, and a disp of
                            // quantity n takes n products in a row. dispNumber counts how many
                            // more products the current disp still takes. With disp quantities 3
                            // and 1, the four products go to disps 0, 0, 0 and 1, and index ends
                            // at 2. Products in FI state are skipped and do not advance the
                            // counter.
                            disp = (DispReplaceOffer) disps.get(index);

                            dispQuantity = disp.getQuantityVal();

                            // to iterate through one DISP more then once if it has quantity more than 1
                            if (dispNumber == 0)
                            {

                                if (dispQuantity > 1)
                                {
                                    dispNumber = dispQuantity - 1;
                                }
                                else
                                {
                                    index++;
                                }

                            }
                            else
                            {
                                dispNumber--;

                                if (dispNumber == 0)
                                {
                                    index++;
                                }

                            }

                            // The product is added to the ApOffer held by the disp's parent.
                            // Mapped disps are always children of roots, and prepareProvideOAs
                            // stores that ApOffer on the root before this runs.
                            ApOffer offer = (ApOffer) disp.getParentDispVal().getApItemVal();

                            resStatus = offer.addProduct(product, relation);

                            if (resStatus == ErrorCode.successCN)
                            {
                                if (ps.getmIsPureProvideVal())
                                {
                                    // Only pure provide sorts add OAs here. Linked provide disps
                                    // reach mProvideOAs through prepareProvideOAs instead.
                                    newOAs.add(product.getOrderAction());
                                }

                            }
                            else
                            {
                                throw new RuntimeException("Cant add product to offer");
                            }

                        }

                    }

                }
                else
                {
                    throw new RuntimeException("Cant create ApItems");
                }

            }

            if (newOAs == null)
            {
                throw new RuntimeException("Cant create provide Order actions");

            }

            for (Iterator oaIter = newOAs.iterator(); oaIter.hasNext();)
            {
                OmOrderAction oa = (OmOrderAction) oaIter.next();
                oa.setReplaceOfferIndVal(true);
            }

            ls = new TypedListSet(mellano.oms.oem.OmOrderAction.class);
            ls.addAll(this.getmProvideOAs());
            ls.addAll(newOAs);

            this.setmProvideOAs(ls);

            return _result;
        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * Since disps for different products on disp tree/list need to be grouped by action type
     * the method returns sorted object for particular disp instance, producing new object if
     * new action type is found or using current instance of ProductSort object if action type is
     * not changed.
     * The newly created object is kept in memory under a key built from its grouping data,
     * that's why it always returns the existing object for the same key.
     * @param iDisp - disp to be added to ProductSort
     * @param iActionType - new object action type
     * @param iParent - parent order unit
     * @param iContext - disps offer items identifier context
     * @param iProductDefinitionId - constant productDefinitionId for Provide OAs
     * @return ProductSort - requested product sort object
     */
    protected mellano.oms.apcore.ProductSort prepareSortedProducts(
        final DispReplaceOffer iDisp,
        final mellano.oms.infra.domains.ActionTypeTP.ActionType iActionType,
        final mellano.oms.oem.OmOrderUnit iParent,
        final mellano.oms.infra.domains.ProvideContextTP.ProvideContext iContext,
        final java.lang.String iProductDefinitionId)
    {
        try
        {
            boolean isProvideOA = mellano.oms.apcore.ApController.isProvideOA(iActionType);

            String id = null;
            String productDefId = null;
            String entityName;
            ProductSort sortClass = null;

            ErrorCodeHolder oStatusHolder = null;
            ErrorCode oStatus = null;

            if ( !isProvideOA)
            {
                // the id is taken from the item or from its order action, according to the context
                if (iContext == ProvideContextTP.PR)
                {
                    // In PR context the id is the item's AP id. Otherwise it is the order unit id
                    // of the disp's existing order action.
                    id = iDisp.getmApIdVal();

                }
                else
                {
                    id = iDisp.getOrderAction().getOrderUnitIdVal();
                }

                productDefId = iDisp.getProductDefIdVal();
            }
            else
            {
                // A provide disp has no existing item to take a definition from, so the caller
                // must pass one.
                if (iProductDefinitionId == null)
                {
                    throw new RuntimeException("Product Definition Id cannot be empty");

                }

                productDefId = iProductDefinitionId;
            }

            // The order unit id is part of the key so that the same offer can be added multiple times
            entityName = iActionType.getCode() +
                    "_" + iParent.getOrderUnitIdVal() +
                    "_" + productDefId + "_" +
                    iContext.getCode() + "_" + iDisp.getTreeViewVal().getCode() +
                    "_" + String.valueOf(iDisp.isBulk());

            // ProductSort objects are shared by name through Uti.isMem, so every disp whose key
            // parts match joins the same sort. The key has the form <action code>_<order unit
            // id>_<product definition id>_<context code>_<tree code>_<true|false>. For example,
            // two non-bulk provide disps of the same definition in the New tree, under the same
            // order unit, share one sort.
            sortClass = (ProductSort) Uti.isMem(ProductSort.class, entityName);

            if (sortClass == null)
            {
                // there is not such ProductSortObject in the memory we create it
                oStatusHolder = new ErrorCodeHolder(oStatus);
                sortClass = ProductSort.createObject(entityName, oStatusHolder);

                if (oStatusHolder.value != ErrorCode.successCN)
                {
                    throw new RuntimeException("Cant create ProductSort");
                }

                oStatus = sortClass.setActionTypeVal(iActionType);

                if (oStatus != ErrorCode.successCN)
                {
                    throw new RuntimeException("Cant update ProductSort");
                }

                oStatus = sortClass.setIdContextVal(iContext);

                if (oStatus != ErrorCode.successCN)
                {
                    throw new RuntimeException("Cant update ProductSort");
                }

                sortClass.setmParentOUVal(iParent);

                sortClass.setProductDefinitionIdVal(productDefId);

            }
            else if (sortClass.isIdListEmpty())
            {
                // we do nothing here - just added ID afterward
            }

            // Provide sorts keep no id list; they carry only their related disps and the fixed
            // product definition id.
            if ( !isProvideOA)
            {
                sortClass.addToIdList(id);

            }

            // disp always added
            sortClass.addmRelatedDispsVal(iDisp);

            return sortClass;
        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return null;
        }

    }


    /**
     * This method returns ChangeOA action type for ReplaceOffer.
     * @return The ChangeOA ActionType.
     */
    public mellano.oms.infra.domains.ActionTypeTP.ActionType getReplaceOfferChangeOA()
    {
        try
        {
            // Codes of these action types serve as map keys next to the msMapKey strings, so the
            // two sets must stay distinct.
            return ActionTypeTP.ReplaceOfferChange;

        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return null;
        }

    }


    /**
     * This method returns CeaseOA action type for ReplaceOffer.
     * @return The CeaseOA ActionType.
     */
    public mellano.oms.infra.domains.ActionTypeTP.ActionType getReplaceOfferCeaseOA()
    {
        try
        {
            return ActionTypeTP.ReplaceOfferCease;

        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return null;
        }

    }


    /**
     * This method define information message to be displayed.
     * @param fromNode
     *            disp node from First tree.
     * @param toNode
     *            disp node from Second tree.
     * @return Message to be displayed.
     */
    protected java.lang.String defineInfoMessage(
        DispReplaceOffer fromNode,
        DispReplaceOffer toNode)
    {
        try
        {
            IlMessage newMsg = null;
            String messageText = null;
            List parameters = new TypedList(String.class);
            int messageNumber;

            // A future cease on an unceased from node takes priority over every other message.
            if ( !fromNode.isCeased() && fromNode.isFutureCeaseExist())
            {
                messageNumber = 3111;
            }
            else if (toNode != null)
            {
                    if ( !this.areItemsLinkable(fromNode, toNode))
                    {
                        // When the items cannot be linked, a ceased from node gives 3115. If both
                        // sides are unlinked and of the same bulk kind, bulk gives 3139, a To item
                        // that is not new gives 3114, and anything else gives 3113. A bulk and
                        // non-bulk pair gives 3151.
                        if (fromNode.isCeased())
                        {
                            messageNumber = 3115;
                        }
                        else if ( !fromNode.isLinked() && !toNode.isLinked())
                        {
                            if (( !fromNode.isBulk() && !toNode.isBulk()) || (fromNode.isBulk() && toNode.isBulk()))
                            {
                                if (fromNode.isBulk())
                                {
                                    // bulk quantity does not fit the allowed range
                                    messageNumber = 3139;

                                    // Message 3139 takes the from quantity, then the to node's
                                    // minimum and maximum. Quantity 12 with range 1 to 10 gives
                                    // "12", "1", "10".
                                    parameters.add(String.valueOf(fromNode.getmBulkQuantityVal()));
                                    parameters.add(String.valueOf(toNode.getMinQuantity()));
                                    parameters.add(String.valueOf(toNode.getMaxQuantity()));
                                }
                                // only new items allowed in TO tree
                                else if ( !toNode.isNewItem())
                                {
                                    messageNumber = 3114;
                                }
                                else
                                {
                                    messageNumber = 3113;
                                }

                            }
                            else
                            {
                                // For collision of Bulk / No Bulk trees
                                messageNumber = 3151;
                            }

                        }
                        // linking is not possible because at least one of the items is already linked
                        else if (fromNode.isLinked() && toNode.isLinked())
                        {
                            messageNumber = 3115;
                        }
                        else
                        {
                            // When exactly one side is linked, message 3112 names that side's tree
                            // in the session locale.
                            messageNumber = 3112;

                            if (fromNode.isLinked())
                            {
                                parameters.add(fromNode.getTreeViewVal().getDecode(IlSession.getSession().getLocale()));

                            }
                            else
                            {
                                parameters.add(toNode.getTreeViewVal().getDecode(IlSession.getSession().getLocale()));
                            }

                        }

                    }
                    else
                    {
                        // Typical scenario
                        if ( !toNode.isNewItem())
                        {
                            messageNumber = 3114;
                        }
                        else
                        {
                            messageNumber = 3110;
                        }

                    }

            }
            else
            {
                // Without a to node, an unlinked from node gives 3110, or 3115 when it is ceased.
                if ( !fromNode.isLinked())
                {
                    messageNumber = 3110;

                    if (fromNode.isCeased())
                    {
                        messageNumber = 3115;
                    }

                }
                else
                {
                    // keep the current message for linked items
                    messageNumber = -1;

                    messageText = this.getInformationMessageVal();

                }

            }

            // A message number of -1 keeps the current text.
            if (messageNumber != -1)
            {
                newMsg = new IlMessage(messageNumber, parameters);
            }

            if (newMsg != null)
            {
                messageText = newMsg.getMsgText();
                newMsg = null;
            }

            return messageText;
        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return null;
        }

    }


    /**
     * Method which parses created disps and maps them to Map for further Updating page
     *
     * @return Map with all processed disps which can be updated
     */
    protected java.util.Map prepareMapOfDisps()
    {
        Map _Map = new java.util.HashMap();

        DispReplaceOffer dispOffer = null;
        DispReplaceOffer dispProduct = null;

        java.lang.String mapKey = null;

        // to processes New tree only disps for creation
        for (java.util.Iterator toOfferIter = this.getToTreeVal().iterator(); toOfferIter.hasNext();)
        {
            dispOffer = (DispReplaceOffer) toOfferIter.next();

            // Only product disps, the children of roots, are mapped. Roots never get a key.
            if (dispOffer.isNewItem())
            {
                for (java.util.Iterator toProductIter = dispOffer.getCHILDsVal().iterator(); toProductIter.hasNext();)
                {
                    dispProduct = (DispReplaceOffer) toProductIter.next();
                    mapKey = this.defineKeyToMapDisp(dispProduct);

                    if (mapKey != null)
                        if ( !this.doMapDisp(_Map, mapKey, dispProduct))
                        {
                            // A mapping failure throws here, and checkEntityData's catch turns it
                            // into errorCN.
                            throw new RuntimeException("Cant map disp");
                        }

                }

            }

        }

        // to process only ceased / replaced disps for updating
        for (java.util.Iterator fromOfferIter = this.getFromTreeVal().iterator(); fromOfferIter.hasNext();)
        {
            dispOffer = (DispReplaceOffer) fromOfferIter.next();

            // From-tree roots with no ceased or replaced child are skipped entirely.
            if (dispOffer.isChildCeased() || dispOffer.isChildReplaced())
            {
                for (java.util.Iterator fromProductIter = dispOffer.getCHILDsVal().iterator(); fromProductIter.hasNext();)
                {
                    dispProduct = (DispReplaceOffer) fromProductIter.next();
                    mapKey = this.defineKeyToMapDisp(dispProduct);

                    if (mapKey != null)
                        if ( !this.doMapDisp(_Map, mapKey, dispProduct))
                        {
                            throw new RuntimeException("Cant map disp");
                        }

                }

            }

        }

        return _Map;

    }


    /**
     * Method which defines Key to map disp for processing on "Update" page.
     *
     * @param iDisp - disp to process
     * @return Key
     */
    protected java.lang.String defineKeyToMapDisp(final DispReplaceOffer iDisp)
    {
        boolean isNewOffer = false;
        OmOrderAction existingOA = null;
        ListSet involvedOAs = null;
        ListSetHolder involvedOAsH = null;
        String _action = null;
        Locale local = IlSession.getSession().getLocale();

        // we assume we can have tree offers with same catalog items - that's why we check for current root
        // even if the disp is in New tree.
        if (iDisp.getTreeViewVal() == ReplaceOfferTreeViewTP.TO)
        {
            // In the New tree, only disps under a new root are provided. Disps under
            // existing-offer roots in that tree get no key.
            isNewOffer = iDisp.getRootDisp().isNewItem();

            // to check new items only in new tree structure
            if (isNewOffer && (iDisp.getQuantityVal() > 0) && ! iDisp.isReplaced() && iDisp.isRequired())
            {
                // A provide disp must have a positive quantity, be required and not be replaced.
                return mellano.oms.infra.domains.ActionTypeTP.PR.getCode();
            }

        }
        else
        {
            // A ceased disp counts here only while no future cease exists. Otherwise it falls
            // through to the linked or future-cease checks below.
            if (iDisp.isCeased() && !iDisp.isFutureCeaseExist())
            {
                // An item in AS state gets a Replace Offer Cease OA. An item in OR state gets a
                // Cancel of its order action when that OA allows it, and a Replace Offer Cease OA
                // otherwise.
                if (iDisp.getVersionState() == mellano.oms.infra.domains.APStateTP.AS)
                {
                    _action = getReplaceOfferCeaseOA().getDecode(local);
                    // The localized action text fills the mActionTypeVal column of the
                    // confirmation grid built by createGridMsg.
                    iDisp.setmActionTypeVal(_action);

                    return getReplaceOfferCeaseOA().getCode();

                }
                else if (iDisp.getVersionState() == mellano.oms.infra.domains.APStateTP.OR)
                {
                    existingOA = iDisp.getOrderAction();

                    involvedOAs = new TypedListSet(OmOrderAction.class);
                    involvedOAsH = new ListSetHolder(involvedOAs);

                    if (existingOA.isValidForCancel(involvedOAsH, false))
                    {
                        _action = OrderActionTypeTP.Cancel.getDecode(local);
                        iDisp.setmActionTypeVal(_action);

                        return msMapKeyCancel;
                    }
                    else
                    {
                        _action = getReplaceOfferCeaseOA().getDecode(local);

                        return getReplaceOfferCeaseOA().getCode();
                    }

                }

            }
            else if (iDisp.isLinked())
            {
                // it may be possible that this is Updating for previously created RO OAs, so we process them in appropriate way
                if (iDisp.getVersionState() == mellano.oms.infra.domains.APStateTP.AS)
                {
                    // A linked item in AS state becomes a Replace Offer Change.
                    return getReplaceOfferChangeOA().getCode();

                }
                else if (iDisp.getVersionState() == mellano.oms.infra.domains.APStateTP.OR)
                {
                    existingOA = iDisp.getOrderAction();

                    // A linked item in OR state under a Provide OA becomes ROProvide when the
                    // cancel mode is I. Otherwise it becomes Amend when allowed, and Change if
                    // not. A linked item under any other OA is always a Change.
                    if (OaNameGroup.getInstance().isProvideOA(existingOA.getOrderTypeNameVal()))
                    {
                        boolean genericCheck = true;
                        BooleanHolder boolH = new BooleanHolder(genericCheck);
                        CancelModeHolder cancelModeH = new CancelModeHolder();

                        // We call method that defines Provide OA cancel mode
                        OmHooks.getCancelMode(existingOA, boolH, cancelModeH);

                        if ((cancelModeH.value == CancelModeTP.I))
                        {
                            return msMapKeyROProvide;
                        }
                        else
                        {
                            // Both the screen flag mIsValidForAmend (true by default from
                            // initMembers) and the OA's own check must allow an Amend.
                            if (this.getmIsValidForAmend() && existingOA.doIsValidForAmend())
                            {
                                _action = OrderActionTypeTP.Amend.getDecode(local);
                                iDisp.setmActionTypeVal(_action);

                                return msMapKeyAmend;

                            }
                            else
                            {
                                return getReplaceOfferChangeOA().getCode();
                            }

                        }

                    }
                    else
                    {
                        // if not Provide then it is handled as Change OA
                        return getReplaceOfferChangeOA().getCode();

                    }

                }

            }
            else
            {
                // A future cease that already has a new OA is nested under the parent OA. One
                // without a new OA maps to OldCease.
                if (iDisp.isFutureCeaseExist() && (iDisp.getNewOrderActionVal() != null))
                {
                    // FutureCease to be scheduled - will be nested to the parent Replace Offer OA

                    return msMapKeyFutureCease;
                }

                if (iDisp.isFutureCeaseExist())
                {
                    // FutureCease that was created before

                    return msMapKeyOldCease;
                }

            }

        }

        // A null key leaves the disp out of the map.
        return null;

    }


    /**
     * Method which process mapping of disp to Map.
     *
     * @param iMap - intermediate Map
     * @param iKey - key for mapping disp
     * @param iDisp - disp to process
     * @return Mapping result
     */
    protected boolean doMapDisp(final java.util.Map iMap, final java.lang.String iKey, final DispReplaceOffer iDisp)
    {
        try
        {
            List dispList = (java.util.List) iMap.get(iKey);

            // Each key's list is created on its first disp and keeps insertion order.
            if (dispList == null)
            {
                dispList = new java.util.ArrayList();
                iMap.put(iKey, dispList);
            }

            return dispList.add(iDisp);
        }
        catch (Exception ex)
        {
            this.errorHandlerVoid(ex);

            return false;
        }

    }


    /**
     * Create Cease or Cancell Warning error grid for information purpose.
     * BO Disps that are Canceled or Ceased should be displayed.
     * @param iDisps
     *            The ListSet of Disps.
     * @return The operation status.
     */
    public mellano.oms.infra.ErrorCode createCancellAndCeaseGridMsg(final mellano.epi.util.ListSet iDisps)
    {
        // This method is invoked from checkEntityData

        // Prepare classifications of columns
        java.util.Map dataCaptionsMap = new java.util.HashMap();

        // The warning title
        String caption = null;

        ErrorCode oStatus = null;
        IlMessage msg = new IlMessage(3124);
        caption = msg.localize(IlSession.getSession().getLocale());
        dataCaptionsMap.put("WT", caption);

        // The message part of the grid, detailing the problem
        msg = new IlMessage(3125);
        caption = msg.localize(IlSession.getSession().getLocale());
        dataCaptionsMap.put("GD", caption);

        caption = "ROGridInformationColumnCaptions";
        dataCaptionsMap.put("CC", caption);

        // Build a list of general attributes.
        mellano.epi.util.ListSet attr = new mellano.epi.util.TypedListSet(java.lang.String.class);
        attr.add("mAPItemName");
        attr.add("ParentDispVal.mAPItemName");
        attr.add("ParentRelation.MinimumQuantityVal");
        attr.add("IsMandatoryValYesNo");

        // Build an information grid message.
        oStatus = mellano.ofc.foundation.InformationGrid.createGridMsg(attr, iDisps, dataCaptionsMap, mellano.oms.infra.ErrorCode.informationalGridCN);

        // check if pushing the information grid was successful
        if ((oStatus != mellano.oms.infra.ErrorCode.informationalGridCN) && (oStatus != mellano.oms.infra.ErrorCode.confirmationGridCN))
        {
            // Both grid kinds count as success; any other status pushes message 381.
            mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                new mellano.oms.infra.IlMessage(381));
        }

        return oStatus;
    }


    /**
     * This method creates a message displayed upon OK button selection for
     * Order Actions.
     * @param iDisps
     *            DispReplaceOffer objects.
     * @return The operation status.
     */
    public mellano.oms.infra.ErrorCode createGridMsg(
        final mellano.epi.util.ListSet iDisps)
    {
        // Prepare classifications of columns
        java.util.Map dataCaptionsMap = new java.util.HashMap();

        // The warning title
        String caption = null;

        ErrorCode oStatus = null;
        IlMessage msg = new IlMessage(3117);
        caption = msg.localize(IlSession.getSession().getLocale());
        dataCaptionsMap.put("WT", caption);

        // The message part of the grid
        msg = new IlMessage(3118);
        caption = msg.localize(IlSession.getSession().getLocale());
        dataCaptionsMap.put("GD", caption);

        caption = "ROGridConfirmationColumnCaptions";
        dataCaptionsMap.put("CC", caption);

        // Additional bottom section
        msg = new IlMessage(3119);
        caption = msg.localize(IlSession.getSession().getLocale());
        dataCaptionsMap.put("BE", caption);

        // Build a list of general attributes.
        mellano.epi.util.ListSet attr = new mellano.epi.util.TypedListSet(java.lang.String.class);
        // mActionTypeVal holds the localized text stored by defineKeyToMapDisp.
        attr.add("mOARefNumber");
        attr.add("mAPItemName");
        attr.add("mAPItemServiceId");
        attr.add("mActionTypeVal");

        // Build an information grid message.
        oStatus = mellano.ofc.foundation.InformationGrid.createGridMsg(attr, iDisps, dataCaptionsMap, mellano.oms.infra.ErrorCode.confirmationGridCN);

        // check if pushing the information grid was successful
        if ((oStatus != mellano.oms.infra.ErrorCode.informationalGridCN) && (oStatus != mellano.oms.infra.ErrorCode.confirmationGridCN))
        {
            mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                new mellano.oms.infra.IlMessage(381));

        }

        return oStatus;
    }


    /**
     * Method which validates items using CORE API for Ceasing and Cancelation.
     * Returns the problematic item disps.
     *
     * @param iLeavingItemDisp - ListSet with Ceased and Cancelled disps
     * @return Problematic items disp
     */
    protected mellano.epi.util.ListSet checkOffersValidity(final java.util.List iLeavingItemDisp){

        List _apIDsList = new ArrayList();
        List _oaIDsList = new ArrayList();
        List _problematicApId = null;
        List _problematicOaId = null;
        ListSet _problematicDisps = null;

        DispReplaceOffer _disp = null;
        String _id = null;

        for (Iterator _itr = iLeavingItemDisp.iterator(); _itr.hasNext();)
        {
            _disp = (DispReplaceOffer) _itr.next();

            // Disps under ignored roots are left out of the validity check.
            if ( ! _disp.getRootDisp().isIgnored())
            {
                // Items in OR state are checked by the id of their order action, all others by AP
                // id.
                if (_disp.getApItemVal().getVersionStateVal() == mellano.oms.infra.domains.APStateTP.OR)
                {
                    _oaIDsList.add(_disp.getOrderAction().getorderUnitId());
                }
                else
                {
                    _apIDsList.add(_disp.getmApIdVal());
                }

            }

        }

        CheckOfferValidityInput input = new CheckOfferValidityInput();

        input.setLeavingOAIds(_oaIDsList);

        input.setLeavingProductIds(_apIDsList);

        // A null output leaves both problem lists unset, which counts as no problems.
        CheckOfferValidityOutput output = CheckCancelOrderServices.getInstance().checkOffersValidity(input);

        if (output != null)
        {
            _problematicApId = output.getQuantityProblemProductIds();
            _problematicOaId = output.getQuantityProblemOAIds();
        }

        if ((_problematicApId != null) && ! _problematicApId.isEmpty())
        {
            _problematicDisps = new TypedListSet(DispReplaceOffer.class);

            // Each problematic id is mapped back to the first disp carrying it. Later disps with
            // the same id are not reported.
            for (Iterator _itrId = _problematicApId.iterator(); _itrId.hasNext();)
            {
                _id = (String) _itrId.next();

                for (Iterator _itrDisp = iLeavingItemDisp.iterator(); _itrDisp.hasNext();)
                {
                    _disp = (DispReplaceOffer) _itrDisp.next();

                    if (_disp.getmApIdVal().equals(_id))
                    {
                        _problematicDisps.add(_disp);
                        break;
                    }

                }

            }

        }

        if ((_problematicOaId != null) && ! _problematicOaId.isEmpty())
        {
            if (_problematicDisps == null)
            {
                _problematicDisps = new TypedListSet(DispReplaceOffer.class);
            }

            for (Iterator _itrId = _problematicOaId.iterator(); _itrId.hasNext();)
            {
                _id = (String) _itrId.next();

                for (Iterator _itrDisp = iLeavingItemDisp.iterator(); _itrDisp.hasNext();)
                {
                    _disp = (DispReplaceOffer) _itrDisp.next();

                    if (_disp.getOrderAction().getorderUnitId().equals(_id))
                    {
                        _problematicDisps.add(_disp);
                        break;
                    }

                }

            }

        }

        // Returns null when nothing is problematic. checkEntityData treats null and empty alike.
        return _problematicDisps;

    }

    /**
     * Moves the item of the disp to the offer of its linked disp and creates
     * the new sub tree versions.
     */
    protected mellano.oms.infra.ErrorCode replaceOfferAndCreateSubTree(final DispReplaceOffer iDisp)
    {
        try
        {
            ErrorCode resStatus = ErrorCode.successCN;
            // The disp's item gets a version for change, which is moved under the offer of the
            // linked New-tree disp using the linked disp's relation.
            ApItem item = iDisp.getApItemVal();
            ApItem newItem = (ApItem)item.getVersionForChange();
            Relation newRel = iDisp.getLinkedItemVal().getmParentRelationVal();
            String newRelId = newRel.getRelationIdVal();

            ApOffer offer = (ApOffer)iDisp.getLinkedItemVal().getParentDispVal().getApItemVal();

            resStatus = offer.addProduct(newItem, newRel);

            if (resStatus == ErrorCode.successCN)
            {
                // The version takes the new relation id, and its root and previous relation
                // attributes are erased.
                newItem.setRelationIdVal(newRelId);

                ApVersion.eraseNamedAttribute(newItem, ApItem._rootRelation);
                ApVersion.eraseNamedAttribute(newItem, ApItem._previousRelation);

                // We need "DOM_ITEM" to point at offer in order to come ApItem into ApItem.getParentValue()
                newItem.initRelationWithLastPCVersion();
                Attribute atr = Attribute.getAttribute(offer.getClass(), "DOM_ITEM");
                newItem.setObjOnCurrentAndFutureVersions(atr, offer.getObjVal());

                // The new sub-tree versions are tied to getNewOrderActionVal, which every caller
                // sets before calling this method.
                resStatus = newItem.createNewSubTreeVersions(iDisp.getNewOrderActionVal());

                if ( !ErrorCode.successCN.equals(resStatus))
                {
                    return resStatus;
                }

            }
            else
            {
                throw new RuntimeException("Cant add product to offer");
            }

            return resStatus;
        }

        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * Create OAs based on passed Disps Map.
     *
     * @param iDispMap - Disp Map which contains disps to process
     * @return The operation status.
     */
    protected mellano.oms.infra.ErrorCode createOAs(final java.util.Map iDispMap)
    {
        try {

            java.lang.String _key = null;
            java.util.List _dispList = null;
            boolean _isNeedCreateProvide_OAs = false;
            boolean _isNeedCreateRO_OAs = false;

            ErrorCode _res = ErrorCode.successCN;


            if (iDispMap != null)
            {
                // HashMap iteration order is unspecified, so Amend and Cancel OAs may be created
                // before or after the ProductSorts of other keys. The child Replace Offer OAs and
                // the Provide OAs are built only after the loop, once every key has added its
                // sorts.
                for (java.util.Iterator _itr = iDispMap.entrySet().iterator(); _itr.hasNext();)
                {
                    java.util.Map.Entry e = (java.util.Map.Entry) _itr.next();

                    _key = (java.lang.String) e.getKey();
                    _dispList = (java.util.List) e.getValue();

                    if ((_dispList != null) && !_dispList.isEmpty())
                    {

                        // The customer proxy comes from the order unit's customer id and is
                        // fetched again for every non-empty entry.
                        ApCustomerProxy _customerProxy = ApCustomerProxy.getOrCreateCustomerProxy(this.getmOrderUnitVal().getCustomerIdVal());

                        // prepare ProductSort objects for creating ReplaceOfferOAs
                        if (_key.equals(this.getReplaceOfferChangeOA().getCode()))
                        {
                            _res = this.prepareChildOAsForReplaceOfferOA(_dispList, this.getReplaceOfferChangeOA(), _customerProxy);

                            if (_res != ErrorCode.successCN)
                            {
                                return _res;
                            }

                            _isNeedCreateRO_OAs = true;

                        } else if (_key.equals(this.getReplaceOfferCeaseOA().getCode()))
                        {
                            _res = this.prepareChildOAsForReplaceOfferOA(_dispList, this.getReplaceOfferCeaseOA(), _customerProxy);

                            if (_res != ErrorCode.successCN)
                            {
                                return _res;
                            }

                            _isNeedCreateRO_OAs = true;
                        }
                        else if (_key.equals(mellano.oms.infra.domains.ActionTypeTP.PR.getCode()))
                        {
                            _res = this.prepareProvideOAs(_dispList, _customerProxy);

                            if (_res != ErrorCode.successCN)
                            {
                                return _res;
                            }

                            _isNeedCreateProvide_OAs = true;
                        }
                        else if (_key.equals(msMapKeyROProvide))
                        {
                            // ROProvide disps come only from the linked branch of
                            // defineKeyToMapDisp. prepareProvideOAs therefore restarts and moves
                            // their existing OAs without adding any ProductSort, and no
                            // createProvideOAs run is requested for them.
                            _res = this.prepareProvideOAs(_dispList, _customerProxy);

                            if (_res != ErrorCode.successCN)
                            {
                                return _res;
                            }

                        }
                        else if (_key.equals(this.msMapKeyAmend))
                        {
                            _res = this.createAmendOAs(_dispList, _customerProxy);

                            if (_res != ErrorCode.successCN)
                            {
                                return _res;
                            }

                        }
                        else if (_key.equals( msMapKeyCancel))
                        {
                            _res = this.createCancelOAs(_dispList);

                            if (_res != ErrorCode.successCN)
                            {
                                return _res;
                            }

                        }
                        else if (_key.equals(msMapKeyFutureCease))
                        {
                            // FutureCease OAs already exist and are only collected for scheduling.
                            // There is no branch for the OldCease key, so those disps create
                            // nothing here.
                            this.handleFutureCeaseOAS(_dispList);
                        }

                    }

                }

                if (_isNeedCreateRO_OAs)
                {
                    // Builds the child OAs from every sort gathered in mSortedObjectsNonProvide by
                    // the Change and Cease keys.
                    _res = this.createChildReplaceOfferOAs();

                    if (_res != ErrorCode.successCN)
                    {
                        return _res;
                    }

                }

                if (_isNeedCreateProvide_OAs)
                {
                    // create founded ProductSorts + create SRs for Provide OA
                    _res = this.createProvideOAs();

                    if (_res != ErrorCode.successCN)
                    {
                        return _res;
                    }

                }

            }

            return _res;
        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }

    /**
     * Processes all FutureCease Disps by extracting and adding them to Non Provide OAs
     *
     * @param iDisps - disps to be processes
     */
    protected void handleFutureCeaseOAS(final java.util.List iDisps)
    {

        DispReplaceOffer _disp;

        for (java.util.Iterator _itr = iDisps.iterator(); _itr.hasNext();)
        {
            _disp = (DispReplaceOffer) _itr.next();
            OmOrderAction _futureCeaseOA = _disp.getNewOrderActionVal();
            if (OaNameGroup.getInstance().isCeaseOA(_futureCeaseOA.getOrderTypeNameVal()))
            {
                this.addmNonProvideOAs(_futureCeaseOA);
            }

        }

    }

    /**
     * Cancels the order actions of the specified disps, and adds the cancelling OAs to context
     *
     * @param iDisp - disps to be processed
     * @return The error code.
     */
    protected mellano.oms.infra.ErrorCode createCancelOAs(final java.util.List iDisp)
    {
        try
        {
            DispReplaceOffer _disp = null;
            CancelOrderAction _ocsCancel = null;
            ErrorCode _resStatus = ErrorCode.successCN;
            OmOrderAction _orderAction = null;
            boolean _replaceOfferInd_old = false;

            for (Iterator _itr = iDisp.iterator(); _itr.hasNext();)
            {
                _disp = (DispReplaceOffer) _itr.next();
                _orderAction = _disp.getOrderAction();


                // to skip pre-canceled OAs
                if (_orderAction.getOrderActionStatusVal() == OrderActionStatusTP.TC)
                {
                    continue;

                }

                CancelOrderActionHolder _ocsCancelH = new CancelOrderActionHolder(_ocsCancel);

                _resStatus = CancelOrderAction.createObject(_ocsCancelH);
                _ocsCancel = _ocsCancelH.value;

                // The previous flag is kept, so a failed cancellation leaves the OA as it was.
                _replaceOfferInd_old = _orderAction.getReplaceOfferIndVal();

                if (_resStatus != ErrorCode.successCN)
                {
                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                        new mellano.oms.infra.IlMessage(381));

                    return _resStatus;
                }

                // Performs Cancel and set replaceOfferInd flag.
                _ocsCancel.setActualCancelModeVal(mellano.oms.infra.domains.CancelModeTP.D);
                // The flag is set before the cancellation runs and is put back below if the
                // cancellation fails.
                _orderAction.setReplaceOfferIndVal(true);

                _resStatus = _ocsCancel.doTwoStepCancellation(new OmOrderUnitHolder(_orderAction));

                if (_resStatus != ErrorCode.successCN)
                {
                    // Returns at once on failure. Cancellations already done for earlier disps in
                    // the list stay in place.
                    _orderAction.setReplaceOfferIndVal(_replaceOfferInd_old);

                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                        new mellano.oms.infra.IlMessage(258));

                    return _resStatus;
                }


                // The cancelling OAs, not the cancelled one, join mNonProvideOAs so that they are
                // scheduled with the rest.
                ListSet ls = new ProtectableListSet(this.getmNonProvideOAs());
                ls.addAll(_ocsCancel.getCancellingOAsVal());

                // set replaceOfferIndVal in True
                for (java.util.Iterator oaIter = _ocsCancel.getCancellingOAsVal().iterator(); oaIter.hasNext();)
                {
                    OmOrderAction oa = (mellano.oms.oem.OmOrderAction) oaIter.next();
                    oa.setReplaceOfferIndVal(true);
                }

                // mNonProvideOAs is an aggregator through all NonProvide OAs for handling scheduling
                this.setmNonProvideOAs(ls);
            }

            return _resStatus;
        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * Process specified disps for creation of ProductSorts for ProvideOAs creation, and adds them to context
     * It is similar to AddNewItems BUT with possibility of attaching existing items
     *
     * @param iDisp - disps to be processed
     * @param iCustomerProxy - customer Proxy used for creating new offers and builders
     * @return The error code.
     */
    protected mellano.oms.infra.ErrorCode prepareProvideOAs(final java.util.List iDisp, final ApCustomerProxy iCustomerProxy)
    {
        try
        {
            ErrorCode _retStatus = ErrorCode.successCN;
            ApOffer _newApOffer = null;
            ActionTypeTP.ActionType _oaType = ActionTypeTP.PR;
            DispReplaceOffer _disp = null;
            DispReplaceOffer _dispOffer = null;
            OmOrderAction _existingOA = null;
            ProductSort _sortClass = null;
            PcProductDefinition _productDefinition = null;

            for (Iterator _itr = iDisp.iterator(); _itr.hasNext();)
            {
                _disp = (DispReplaceOffer) _itr.next();

                // An unlinked disp gets a new product through a pure provide ProductSort. A linked
                // disp reuses the existing OA of its From-tree item.
                if ( !_disp.isLinked())
                {

                    _dispOffer = _disp.getRootDisp();

                    // The root offer is created once and stored on the root disp, so sibling disps
                    // under the same root reuse it.
                    if (_dispOffer.getApItemVal() == null)
                    {
                        ErrorCodeHolder _retStatusH = new ErrorCodeHolder(_retStatus);
                        _newApOffer = ApOffer.createNewOffer((ProductOfferDefinition) _dispOffer.getmCatalogItem(), null, iCustomerProxy, _retStatusH);
                        _retStatus = (ErrorCode) _retStatusH.value;

                        if (_retStatus != ErrorCode.successCN)
                        {
                            throw new RuntimeException("Cant create APOffer");
                        }

                        _dispOffer.setApItemVal(_newApOffer);

                    }

                    _productDefinition = (PcProductDefinition) _disp.getmCatalogItem();
                    // Unlinked disps that share definition, tree and bulk flag also share one
                    // sort. populateBuilder still runs once per disp.
                    _sortClass = this.prepareSortedProducts(_disp, _oaType, this.getmOrderUnitVal(), ProvideContextTP.PR, _productDefinition.getCIdVal());

                    // pure Provide flag
                    _sortClass.setmIsPureProvideVal(true);
                    this.addmSortedObjectsProvide(_sortClass);

                    _retStatus = _sortClass.populateBuilder(_disp.getParentRelation(), _disp.isBulk(), _disp.getmBulkQuantityVal(), _disp.getQuantityVal(), iCustomerProxy);

                    if (_retStatus != ErrorCode.successCN)
                    {
                        throw new RuntimeException("Cant populate builder in ProductSort");
                    }

                }
                else
                {
                    // in case linked disp -> the existing OA is restarted and its item is moved to the new structure
                    _dispOffer = _disp.getLinkedItemVal().getRootDisp();

                    if (_dispOffer.getApItemVal() == null)
                    {
                        ErrorCodeHolder _retStatusH = new ErrorCodeHolder(_retStatus);
                        _newApOffer = ApOffer.createNewOffer((ProductOfferDefinition) _dispOffer.getmCatalogItem(), null, iCustomerProxy, _retStatusH);
                        _retStatus = (ErrorCode) _retStatusH.value;

                        if (_retStatus != ErrorCode.successCN)
                        {
                            throw new RuntimeException("Cant create APOffer");
                        }

                        // set new RO ApOffer
                        _dispOffer.setApItemVal(_newApOffer);

                    }

                    _existingOA = _disp.getOrderAction();

                    // remember the existing OA as the new OA of the disp
                    if (_disp.getNewOrderActionVal() == null)
                    {
                        // replaceOfferAndCreateSubTree creates its versions under
                        // getNewOrderActionVal, so the OA must be set before that call.
                        _disp.setmNewOrderAction(_existingOA);
                    }

                    // The process group of the OA's order is restarted before the OA's item is
                    // moved. A failed restart aborts with errorCN.
                    _retStatus = ActivityManager.getInstance().restartProcessGroup(_existingOA.getorder());

                    if (_retStatus != ErrorCode.successCN)
                    {
                        throw new RuntimeException("Cannot restart OA");
                    }

                    _existingOA.setReplaceOfferIndVal(true);

                    // Restarted OAs are recorded for getRestartedOrderActions.
                    this.restartedOrderActions.add(_existingOA);

                    // Replace filds of offer item of OA
                    _retStatus = this.replaceOfferAndCreateSubTree(_disp);

                    if (_retStatus != ErrorCode.successCN)
                    {
                        throw new RuntimeException("Cannot replace Offer");
                    }

                    // mProvideOAs is an aggregator through all Provide OAs for handling scheduling
                    this.addmProvideOAs(_existingOA);

                }

            }

            return _retStatus;

        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * Creates Amend OAs for the given disps.
     * @param iDisp
     *            The list of disps.
     * @param iCustomerProxy
     *            The instance of customer proxy.
     * @return The error code.
     */
    protected mellano.oms.infra.ErrorCode createAmendOAs(final java.util.List iDisp, final ApCustomerProxy iCustomerProxy)
    {
        try
        {
            ErrorCode _retStatus = ErrorCode.successCN;
            ApOffer _newApOffer = null;

            OmOrderAction _existingOA = null;

            OmOrderAction _newOA = null;
            AmendOrderAction _ocsAmend = null;

            DispReplaceOffer _disp = null;
            DispReplaceOffer _dispOffer = null;

            for (Iterator _itr = iDisp.iterator(); _itr.hasNext();)
            {
                _disp = (DispReplaceOffer) _itr.next();

                // Amend disps come only from the linked branch of defineKeyToMapDisp, so the
                // linked item is set here.
                _dispOffer = _disp.getLinkedItemVal().getRootDisp();

                if (_dispOffer.getApItemVal() == null)
                {
                    ErrorCodeHolder _retStatusH = new ErrorCodeHolder(_retStatus);
                    _newApOffer = ApOffer.createNewOffer((ProductOfferDefinition) _dispOffer.getmCatalogItem(), null, iCustomerProxy, _retStatusH);
                    _retStatus = (ErrorCode) _retStatusH.value;

                    if (_retStatus != ErrorCode.successCN)
                    {
                        throw new RuntimeException("Cant create APOffer");
                    }

                    // set new RO ApOffer
                    _dispOffer.setApItemVal(_newApOffer);
                }

                _existingOA = _disp.getOrderAction();

                AmendOrderActionHolder _ocsAmendH = new AmendOrderActionHolder(_ocsAmend);

                _retStatus = AmendOrderAction.createObject(_ocsAmendH);
                _ocsAmend = _ocsAmendH.value;
                if (_retStatus != ErrorCode.successCN)
                {
                    throw new RuntimeException("Cannot create AmendOA holder");
                }

                OmOrderActionHolder _orderActionH = new OmOrderActionHolder(_existingOA);
                // The amended OA is read back from the holder, and its children are taken from
                // that object.
                _retStatus = _ocsAmend.doAmendOrderAction(_orderActionH);
                _existingOA = _orderActionH.value;

                if (_retStatus != ErrorCode.successCN)
                {

                    // On failure, message 1052 is pushed and the method returns. OAs amended for
                    // earlier disps stay amended.
                    IlMessage msg = new IlMessage(1052);
                    IlSession.getSession().getMessageStack().push(msg);

                    return _retStatus;
                }

                ListSet _newOAs = new TypedListSet(OmOrderAction.class);
                ListSetHolder _newOAsH = new ListSetHolder(_newOAs);

                _existingOA.getOMORDER_ACTION_CHILDsVal(true, _newOAsH);
                _newOAs = new ProtectableListSet((ListSet) _newOAsH.value);

                // the first child of the amended OA is the new OA
                _newOA = (OmOrderAction) _newOAs.get(0);

                _newOA.setReplaceOfferIndVal(true);

                // The new item and OA must be set on the disp before replaceOfferAndCreateSubTree,
                // which builds the sub tree under that OA.
                _disp.setApItemVal(_newOA.getAPITEM_RELVal());
                _disp.setmNewOrderAction(_newOA);

                // Replace filds of offer item of OA
                if (replaceOfferAndCreateSubTree(_disp) != ErrorCode.successCN)
                {
                    throw new RuntimeException("Cant replace offer");
                }
                // mNonProvideOAs is an aggregator through all NonProvide OAs for handling scheduling
                this.addmNonProvideOAs(_newOA);

            }

            return _retStatus;

        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * This method prepares ProductSort objects for Replace Offer child Order Actions.
     * @param iDisp
     *            The list of disps.
     * @param iActionType
     *            The action type of creating OAs.
     * @param iCustomerProxy
     *            The instance of customer proxy.
     * @return The error code.
     */
    protected mellano.oms.infra.ErrorCode prepareChildOAsForReplaceOfferOA(final java.util.List iDisp, final ActionTypeTP.ActionType iActionType, final ApCustomerProxy iCustomerProxy)
    {
        try
        {
            DispReplaceOffer _disp = null;
            PcProductDefinition _productDefinition = null;
            ProductSort _sortClass = null;
            ErrorCode _retStatus = null;
            ApOffer _newApOffer = null;
            DispReplaceOffer _offerDispOfLinkedDisp = null;
            ProvideContextTP.ProvideContext _prContext = ProvideContextTP.PR;

            // Only Replace Offer child action types are accepted; anything else throws and yields
            // errorCN.
            if (!OaNameGroup.getInstance().isReplaceOfferChildOA(iActionType))
            {
                throw new RuntimeException("Wrong action type for Replace Offer child OA");

            }

            for (Iterator _itr = iDisp.iterator(); _itr.hasNext();)
            {
                _disp = (DispReplaceOffer) _itr.next();

                // for change OAs we check and create new offers and offer trees
                if (OaNameGroup.getInstance().isChangePartOfReplaceOfferOA(iActionType))
                {
                    _offerDispOfLinkedDisp = _disp.getLinkedItemVal().getRootDisp();

                    // A new offer is created only for a linked root that is a new item and has no
                    // ApOffer yet. After that, sibling disps reuse it.
                    if (_offerDispOfLinkedDisp.isNewItem() && (_offerDispOfLinkedDisp.getApItemVal() == null))
                    {
                        ErrorCodeHolder _retStatusH = new ErrorCodeHolder(_retStatus);
                        _newApOffer = ApOffer.createNewOffer((ProductOfferDefinition) _offerDispOfLinkedDisp.getmCatalogItem(), null, iCustomerProxy, _retStatusH);
                        _retStatus = (ErrorCode) _retStatusH.value;

                        if (_retStatus != ErrorCode.successCN)
                        {
                            throw new RuntimeException("Cant create APOffer");
                        }

                        // set new RO ApOffer
                        _offerDispOfLinkedDisp.setApItemVal(_newApOffer);

                    }

                }

                _productDefinition = (PcProductDefinition) _disp.getmCatalogItem();

                // Items in OR state are grouped by their order action id and all others by AP id.
                // This decides which id goes into the sort's id list.
                if (_disp.getApItemVal().getVersionStateVal() == mellano.oms.infra.domains.APStateTP.OR)
                {
                    _prContext = ProvideContextTP.OA;
                }
                else
                {
                    _prContext = ProvideContextTP.PR;
                }

                // The parent OA is the sort's parent order unit, so createParentOA must have run
                // first. Its id is part of the sort key.
                _sortClass = this.prepareSortedProducts(_disp, iActionType, this.getmParentOAVal(), _prContext, _productDefinition.getCIdVal());

                // pure Provide flag is always set to false here
                _sortClass.setmIsPureProvideVal(false);

                this.addmSortedObjectsNonProvide(_sortClass);

                _retStatus = _sortClass.populateBuilder(_disp.getParentRelation(), _disp.isBulk(), _disp.getmBulkQuantityVal(), _disp.getQuantityVal(), iCustomerProxy);

                if (_retStatus != ErrorCode.successCN)
                {
                    throw new RuntimeException("Cant populate builder in ProductSort");
                }

            }

            return _retStatus;

        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * This method returns "true" if it is necessary to create parent Replace
     * Offer OA, and "false" otherwise.
     * @param iDispMap
     *            The Map of disps.
     * @return The flag of creating parent Replace Offer OA.
     */
    protected boolean isNeedCreateParentReplaceOfferOA(final java.util.Map iDispMap)
    {
        // Amend, Cancel, Provide and future-cease disps alone never need a parent OA.
        boolean _isCeaseExsist = false;
        boolean _isReplaceOfferExsist = false;
        java.util.List _disps = null;

        _disps = (java.util.List) iDispMap.get(this.getReplaceOfferChangeOA().getCode());
        _isReplaceOfferExsist = ((_disps != null) && !_disps.isEmpty());

        _disps = (java.util.List) iDispMap.get(this.getReplaceOfferCeaseOA().getCode());
        _isCeaseExsist = ((_disps != null) && !_disps.isEmpty());

        return (_isReplaceOfferExsist || _isCeaseExsist);

    }


    /**
     * This method creates first parent ReplaceOffer Order Action.
     * @param iDispMap
     *            The Map of disps.
     * @return The operation status.
     */
    protected mellano.oms.infra.ErrorCode createParentOA(final java.util.Map iDispMap)
    {
        try
        {

            ErrorCode _resStatus = mellano.oms.infra.ErrorCode.successCN;

            if ( !this.isNeedCreateParentReplaceOfferOA(iDispMap))
            {
                return _resStatus;

            }

            ErrorCodeHolder resStatusH = new ErrorCodeHolder(_resStatus);
            ApProductBldr builder = null;
            ApProductBldrHolder builderH = new ApProductBldrHolder(builder);
            mellano.oms.pc.PcProductDefinition productDefinition = null;
            mellano.oms.apcore.ApItem fictitiousItem = null;

            // The product definition is taken from the first child of the first From-tree root.
            // The From tree is non-empty here because editEntityData returns earlier otherwise,
            // but that root must also have a child.
            DispReplaceOffer disp = (mellano.oms.osact.foundation.DispReplaceOffer) this.getFromTreeVal().get(0);
            disp = (mellano.oms.osact.foundation.DispReplaceOffer) disp.getCHILDsVal().get(0);

            productDefinition = disp.getApItemVal().getProductDefinition();

            _resStatus = mellano.oms.apcore.ApManager.prepareAPBuilder(this.getmOrderUnitVal(), mellano.oms.infra.domains.ActionTypeTP.ReplaceOfferParent, productDefinition, false, builderH);

            if (_resStatus != mellano.oms.infra.ErrorCode.successCN)
            {
                this.setmIsValidForAmend(false);
                this.setmIsValidForCancel(false);
                this.setmIsOAsScheduled(false);

                return _resStatus;
            }

            builder = builderH.value;

            // Mode NA and the Replace Offer flag are set before the builder is unlocked and the OA
            // is created from it.
            builder.setModeVal(mellano.oms.infra.domains.OrderActionParentRelationTP.NA);

            builder.setisReplaceOfferOA(true);
            builder.unlockObj();

            mellano.oms.oem.OmOrderAction newOA = mellano.oms.apcore.ApManager.createNewOrderAction(builder, resStatusH);
            _resStatus = (mellano.oms.infra.ErrorCode) resStatusH.value;

            if ((_resStatus != mellano.oms.infra.ErrorCode.successCN) || (newOA == null))
            {
                this.setmIsValidForAmend(false);
                this.setmIsValidForCancel(false);
                this.setmIsOAsScheduled(false);

                return (_resStatus != mellano.oms.infra.ErrorCode.successCN) ? _resStatus : mellano.oms.infra.ErrorCode.errorCN;
            }

            // We set new parent OA
            this.setmParentOA(newOA);

            // The builder's main OA must point at the new parent before the fictitious main item
            // is created from the same builder.
            builder.setMainOrderActionVal(this.getmParentOAVal());

            // Creation of a new fictitious item for the parent OA
            fictitiousItem = mellano.oms.apcore.ApItem.createNewFictitiousMainItem(builder, resStatusH);
            _resStatus = (mellano.oms.infra.ErrorCode) resStatusH.value;

            // The fictitious item becomes the parent OA's main item only when its creation
            // succeeds. Otherwise the three flags are switched off and the error is returned.
            if (_resStatus == mellano.oms.infra.ErrorCode.successCN)
            {
                this.getmParentOAVal().setAPITEM_RELVal(fictitiousItem);
            }
            else
            {
                // Unsuccesfull scenario
                this.setmIsValidForAmend(false);
                this.setmIsValidForCancel(false);
                this.setmIsOAsScheduled(false);

            }

            return _resStatus;
        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * This method creates constraints and scheduling for Order Actions.
     * @return The operation status.
     */
    protected mellano.oms.infra.ErrorCode createConstraintsAndDependencies()
    {
        try
        {
            ErrorCode _resStatus = mellano.oms.infra.ErrorCode.successCN;
            OmOrderAction _parentOA = this.getmParentOAVal();
            mellano.oms.infra.IlMessage _msg = null;

            // Without a parent OA, no constraints are created and nothing is scheduled.
            if (_parentOA != null)
            {
                // we iterate all RO OAs
                for (java.util.Iterator roOaIter = this.getmReplaceOfferOAs().iterator(); roOaIter.hasNext();)
                {
                    OmOrderAction oa = (mellano.oms.oem.OmOrderAction) roOaIter.next();

                    // Only the first successful call through constraintsForRoOa or
                    // constraintsForNonProOA schedules every OA. mIsOAsScheduled skips scheduling
                    // in later calls.
                    _resStatus = constraintsForRoOa(_parentOA, oa);

                    if (_resStatus != ErrorCode.successCN)
                    {
                        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                            new mellano.oms.infra.IlMessage(381));
                        _msg = new mellano.oms.infra.IlMessage(741);
                        // On failure, message 741 becomes the information text and the scheduled
                        // flag is cleared, so a later call schedules again.
                        this.setInformationMessageVal(_msg.getMsgText());
                        this.setmIsOAsScheduled(false);

                        return _resStatus;
                    }

                }

                // we iterate the non provide OAs
                for (java.util.Iterator nonProOaIter = this.getmNonProvideOAs().iterator(); nonProOaIter.hasNext();)
                {
                    OmOrderAction oa = (mellano.oms.oem.OmOrderAction) nonProOaIter.next();

                    _resStatus = constraintsForNonProOA(_parentOA, oa);

                    if (_resStatus != ErrorCode.successCN)
                    {
                        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                            new mellano.oms.infra.IlMessage(381));
                        _msg = new mellano.oms.infra.IlMessage(741);
                        this.setInformationMessageVal(_msg.getMsgText());
                        this.setmIsOAsScheduled(false);

                        return _resStatus;
                    }

                }

            }

            return _resStatus;
        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * This method is an entry point to create RO constraints and schedule OAs for
     * cancellation.
     * @param iParentOA
     *            The parent OA.
     * @param iReplaceOfferOA
     *            The ReplaceOffer OA.
     * @return The operation status.
     */
    protected mellano.oms.infra.ErrorCode constraintsForRoOa(final OmOrderAction iParentOA, final OmOrderAction iReplaceOfferOA)
    {
        try
        {

            ErrorCode oStatus = null;
            String description = null;
            ListSet replaceOfferOAs = this.getmReplaceOfferOAs();

            ListSet NonProvideOAs = this.getmNonProvideOAs();
            IlMessage msg = null;

            // check if we got to the rendezvous point for the parent OA
            description = ReplaceOffer.getTextFromErrorMessage(3127, new TypedList(java.lang.String.class));

            // The rendezvous and the Committed constraint come before scheduling, and the template
            // constraints come after it.
            oStatus = this.rendezvousOnCommittedMs(iParentOA, iReplaceOfferOA, description);

            if (oStatus != ErrorCode.successCN)
            {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                    new mellano.oms.infra.IlMessage(381));

                return oStatus;
            }

            // checking if scheduling to all of the OAs have taken place
            if ( !this.getmIsOAsScheduled())
            {
                // Scheduling covers all OA lists at once, not only this OA.
                oStatus = this.scheduleRoOAs(replaceOfferOAs, NonProvideOAs);

                if (oStatus != ErrorCode.successCN)
                {
                    msg = new IlMessage(730);

                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(msg);

                    this.setInformationMessageVal(msg.getMsgText());

                    oStatus = ErrorCode.errorCN;

                    return oStatus;
                }

                this.setmIsOAsScheduled(true);
            }

            // check if there are constraints defined in the db from the template, and if so, handle them
            oStatus = this.constraintsFromDb(iParentOA, iReplaceOfferOA, description);

            return oStatus;
        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * This method is an entry point to create Non Provide constraints and schedule
     * OAs for cancellation.
     * @param iParentOA
     *            The parent Order Action.
     * @param iNonProvideOA
     *            The Non Provide Order Action.
     * @return The operation status.
     */
    protected mellano.oms.infra.ErrorCode constraintsForNonProOA(final OmOrderAction iParentOA, final OmOrderAction iNonProvideOA)
    {
        try
        {
            ErrorCode oStatus = null;
            String description = null;
            ListSet replaceOfferOAs = this.getmReplaceOfferOAs();
            ListSet NonProvideOAs = this.getmNonProvideOAs();
            IlMessage msg = null;

            // check if we got to the rendezvous point for the parent OA
            description = ReplaceOffer.getTextFromErrorMessage(3127, new mellano.epi.util.TypedList(java.lang.String.class));

            oStatus = this.rendezvousOnCommittedMs(iParentOA, iNonProvideOA, description);

            if (oStatus != ErrorCode.successCN)
            {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                    new mellano.oms.infra.IlMessage(381));

                return oStatus;
            }

            // checking if scheduling to all of the OAs have taken place
            if ( !this.getmIsOAsScheduled())
            {
                oStatus = this.scheduleRoOAs(replaceOfferOAs, NonProvideOAs);

                if (oStatus != ErrorCode.successCN)
                {
                    msg = new IlMessage(730);

                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(msg);

                    this.setInformationMessageVal(msg.getMsgText());

                    oStatus = ErrorCode.errorCN;

                    return oStatus;
                }

                this.setmIsOAsScheduled(true);
            }

            // check if there are constraints defined in the db from the template, and if so, handle them
            oStatus = this.constraintsFromDb(iParentOA, iNonProvideOA, description);

            return oStatus;

        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }

    /**
     * This method gets the most suitable time from all the OAs.
     * @param iReplacepfferOAs
     *            The Replace Offer Order Actions.
     * @param iNonprovideOAs
     *            The Non Provide Order Actions.
     * @return The operation status.
     */
    protected mellano.oms.infra.ErrorCode scheduleRoOAs(final ListSet iReplacepfferOAs, final ListSet iNonprovideOAs)
    {
        try
        {
            ListSet allOAs = new TypedListSet(OmOrderAction.class);

            Date greatestDate = null;
            Date currentDate = null;

            int res = -2147483647;
            ErrorCode oStatus = null;
            ListSet mainItems = new TypedListSet(ApItem.class);

            // greatestDate starts at the parent's due date. It becomes the latest due date, then
            // the latest service required date, across RO, non-provide and provide OAs and the
            // parent. For example, a parent due on the 1st, a child due on the 5th and another OA
            // whose service is required on the 8th give the 8th.
            greatestDate = this.getmParentOAVal().getDueDateVal();
            allOAs.addAll(iReplacepfferOAs);
            allOAs.addAll(iNonprovideOAs);
            allOAs.addAll(this.getmProvideOAs());
            allOAs.add(this.getmParentOAVal());

            // taking the greatest due date from all the OAs and collecting their main items
            for (java.util.Iterator oaIter = allOAs.iterator(); oaIter.hasNext();)
            {
                OmOrderAction oa = (mellano.oms.oem.OmOrderAction) oaIter.next();

                // A negative result is taken to mean the OA's date is later than greatestDate.
                IntegerHolder resH = new IntegerHolder(res);
                DateTime.compareDateTime(greatestDate, oa.getDueDateVal(), resH);
                res = resH.value;

                if (res < 0)
                {
                    greatestDate = oa.getDueDateVal();
                }

                // Main items of all these OAs, including provide OAs and the parent, are collected
                // for the last step.
                mainItems.add(oa.getAPITEM_RELVal());
            }

            for (java.util.Iterator ___oaIter = allOAs.iterator(); ___oaIter.hasNext();)
            {
                OmOrderAction oa = (mellano.oms.oem.OmOrderAction) ___oaIter.next();

                // taking the greatest serviceRequiredDate from all the OAs
                IntegerHolder resH = new IntegerHolder(res);
                DateTime.compareDateTime(greatestDate, oa.getServiceRequiredDateVal(), resH);
                res = resH.value;

                if (res < 0)
                {
                    greatestDate = oa.getServiceRequiredDateVal();
                }

            }

            DateHolder greatestDateH = new DateHolder(greatestDate);
            // Subclasses may replace the date here; by default it stays unchanged.
            setGreatestDateRoHook(greatestDateH);
            greatestDate = greatestDateH.value;

            // we set this date as the scheduling date
            this.setmSchedulingDate(greatestDate);


            OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData();

            // Salability checks then run against the scheduling date.
            sessionData.setSalabilityChecksDate(this.getmSchedulingDate());

            IntegerHolder resH = new IntegerHolder(res);
            DateTime.compareDateTime(greatestDate, this.getmParentOAVal().getDueDateVal(), resH);
            res = resH.value;

            // reschedule the parent OA if the greatest date is later than its due date
            if (res > 0)
            {
                oStatus = ApManager.scheduleOrderAction(this.getmParentOAVal(), greatestDate, null);
                this.getmParentOAVal().setServiceRequiredDateVal(greatestDate);

                if (oStatus != ErrorCode.successCN)
                {
                    mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                        new mellano.oms.infra.IlMessage(381));

                    return oStatus;
                }

            }

            // the same for all the ReplaceOfferOAs
            for (java.util.Iterator replaceIter = iReplacepfferOAs.iterator(); replaceIter.hasNext();)
            {
                OmOrderAction oa = (mellano.oms.oem.OmOrderAction) replaceIter.next();
                resH = new IntegerHolder(res);
                DateTime.compareDateTime(greatestDate, oa.getDueDateVal(), resH);
                res = resH.value;

                // Each RO and non-provide OA with an earlier due date moves to greatestDate.
                // Provide OAs only contribute dates and are not moved here.
                if (res > 0)
                {
                    oStatus = ApManager.scheduleOrderAction(oa, greatestDate, null);
                    oa.setServiceRequiredDateVal(greatestDate);

                    if (oStatus != ErrorCode.successCN)
                    {
                        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                            new mellano.oms.infra.IlMessage(381));

                        return oStatus;
                    }

                }

            }

            // the same for all the NonProvideOAs
            for (java.util.Iterator nonProvideIter = iNonprovideOAs.iterator(); nonProvideIter.hasNext();)
            {
                OmOrderAction oa = (mellano.oms.oem.OmOrderAction) nonProvideIter.next();
                resH = new IntegerHolder(res);
                DateTime.compareDateTime(greatestDate, oa.getDueDateVal(), resH);
                res = resH.value;

                if (res > 0)
                {
                    oStatus = ApManager.scheduleOrderAction(oa, greatestDate, null);
                    oa.setServiceRequiredDateVal(greatestDate);

                    if (oStatus != ErrorCode.successCN)
                    {
                        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                            new mellano.oms.infra.IlMessage(381));

                        return oStatus;
                    }

                }

            }

            DateHolder currentDateH = new DateHolder(currentDate);
            DateTime.getCurrentDate(currentDateH);
            currentDate = currentDateH.value;

            // Every collected main item records today as its last scheduling date, and the first
            // failure stops the rest.
            for (java.util.Iterator itemIter = mainItems.iterator(); itemIter.hasNext();)
            {
                ApItem item = (mellano.oms.apcore.ApItem) itemIter.next();
                oStatus = item.setLastSchedulingDateForCongiguration(currentDate);

                if (oStatus != ErrorCode.successCN)
                {
                    return oStatus;
                }

            }

            return ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * Hook for adjusting the greatest date found for scheduling; does nothing by default.
     *
     * @param ioExistingDate
     */
    public void setGreatestDateRoHook(mellano.oms.epiholders.DateHolder ioExistingDate)
    {
    }


    /**
     * This method schedules due dates for constraints applied to RO and NonProvide OAs.
     *
     * @return The operation status.
     */
    protected mellano.oms.infra.ErrorCode scheduleForConstraintRo(final ApOaConstraint iConstraint, final OmOrderAction iDependingOA, final OmOrderAction iEnablingOA)
    {

        try
        {

            // The depending milestone is moved later to match the enabling milestone. When the
            // depending due date is equal or later, nothing changes.
            mellano.oms.infra.domains.MilestoneTypeTP.MilestoneType dependingType = iConstraint.getdependingMSType();
            mellano.oms.infra.domains.MilestoneTypeTP.MilestoneType enablingType = iConstraint.getenablingMSType();

            mellano.oms.bpaproxy.BxMilestoneRsHolder dependingH = new mellano.oms.bpaproxy.BxMilestoneRsHolder();

            // A missing milestone on either OA returns errorCN without pushing a message.
            if (iDependingOA.getOAMilestoneByType(dependingType, dependingH) != ErrorCode.successCN)
                {
                    return ErrorCode.errorCN;
                }

            mellano.oms.bpaproxy.BxMilestoneRs dependingMs = dependingH.value;

            mellano.oms.bpaproxy.BxMilestoneRsHolder enablingH = new mellano.oms.bpaproxy.BxMilestoneRsHolder();

            if (iEnablingOA.getOAMilestoneByType(enablingType, enablingH) != ErrorCode.successCN)
                {
                    return ErrorCode.errorCN;
                }

            BxMilestoneRs enablingMs = enablingH.value;

            Date dependingDate = dependingMs.getDueDateVal();
            Date enablingDate = enablingMs.getDueDateVal();

            // depending milestone date < then enabling milestone date ->
            // we need to change depending milestone date
            if (mellano.oms.infra.DateTime.compare(dependingDate, enablingDate) < 0)
            {
                mellano.oms.ocs.ScheduleMilestoneDateHolder serviceH = new mellano.oms.ocs.ScheduleMilestoneDateHolder();

                if( mellano.oms.ocs.ScheduleMilestoneDate.createObject(serviceH) !=  ErrorCode.successCN)
                    {
                        return ErrorCode.errorCN;
                    }

                mellano.oms.ocs.ScheduleMilestoneDate service = serviceH.value;
                mellano.oms.oem.OmOrderActionHolder dependingOAH = new mellano.oms.oem.OmOrderActionHolder(iDependingOA);

                return service.scheduleMilestoneDueDate(dependingOAH, dependingH, enablingDate);

            }

        return ErrorCode.successCN;

        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * This method creates constraints and creates dependency due date of order action,
     * for RO and Non Provide OAs.
     * @param iParentOA
     *            The parent Order Action.
     * @param iOtherOA
     *            The other Order Action.
     * @param iDescription
     *            The constraint description.
     * @return The operation status.
     */
    protected mellano.oms.infra.ErrorCode constraintsFromDb(final OmOrderAction iParentOA, final OmOrderAction iOtherOA, final java.lang.String iDescription)
    {

        try {

            ErrorCode oStatus = null;
            boolean isRegularConstraintsExist = false;
            java.util.List allConstraints = new java.util.ArrayList();

            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

            // get the constraints defined in the template to connect between the parent OA, and this activity
            allConstraints =
                    ApOaConstraintList.getMostAppropriateConstraints(iParentOA.getOrderTypeNameVal(),
                        iOtherOA.getOrderTypeNameVal(),
                        iParentOA.getAPITEM_RELVal().getServiceTypeVal(),
                        iOtherOA.getAPITEM_RELVal().getServiceTypeVal(),
                        mellano.oms.infra.domains.ActivityNameForConstraintsTP.RO,
                        oStatusH);

            oStatus = (ErrorCode) oStatusH.value;

            if (oStatus != ErrorCode.successCN)
            {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                    new mellano.oms.infra.IlMessage(381));

                return oStatus;
            }


            // An empty constraint list from the template is not an error.
            isRegularConstraintsExist = ((allConstraints != null) && !allConstraints.isEmpty());

            if (isRegularConstraintsExist)
            {
                for (java.util.Iterator constraintIter = allConstraints.iterator(); constraintIter.hasNext();)
                {
                    // The parent OA is the depending side and the other OA the enabling side, so
                    // only the parent's milestones can move. Each constraint is scheduled before
                    // it is created, and the first failure stops the loop.
                    mellano.oms.apcore.ApOaConstraint c = (mellano.oms.apcore.ApOaConstraint) constraintIter.next();

                    // setting the due date of the dependandOA
                    oStatus = this.scheduleForConstraintRo(c, iParentOA, iOtherOA);


                    if (oStatus != ErrorCode.successCN)
                    {
                        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                            new mellano.oms.infra.IlMessage(381));

                        return oStatus;
                    }

                    // try to add the dependency
                    oStatus = c.createConstraint(iParentOA, iOtherOA, iDescription, true, true);


                    if (oStatus != ErrorCode.successCN)
                    {
                        mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                            new mellano.oms.infra.IlMessage(381));

                        return oStatus;
                    }
                }

            }

            return mellano.oms.infra.ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }


    /**
     * This method handles the rendezvous point on committed milestone for order action.
     * @param iParentOA
     *            The ParentOA.
     * @param iOtherOA
     *            The other Order Action.
     * @param iDescription
     *            The rendezvous description.
     * @return The operation status.
     */
    protected mellano.oms.infra.ErrorCode rendezvousOnCommittedMs(final OmOrderAction iParentOA, final OmOrderAction iOtherOA, final java.lang.String iDescription)
    {
        try
        {
            BxRendezvous rendezvous = null;
            ErrorCode oStatus = null;
            java.util.Date parentCommittedMsDate = null;
            mellano.oms.bpaproxy.BxMilestoneRsHolder parentCommittedMsH = new mellano.oms.bpaproxy.BxMilestoneRsHolder();
            mellano.oms.bpaproxy.BxMilestoneRs parentCommittedMs = null;

            // check if there are other Order Actions with rendezvous that depends on the committed ms
            rendezvous = iOtherOA.checkRendzvousExistsByOA(mellano.oms.infra.domains.MilestoneTypeTP.Committed);

            // An existing rendezvous on the other OA's Committed milestone is moved to the
            // parent's Committed due date.
            if (rendezvous != null)
            {
                if (iParentOA.getOAMilestoneByType(mellano.oms.infra.domains.MilestoneTypeTP.Committed, parentCommittedMsH) != ErrorCode.successCN)
                    {
                        return ErrorCode.errorCN;
                    }

                parentCommittedMs = parentCommittedMsH.value;
                parentCommittedMsDate = parentCommittedMs.getDueDateVal();

                if (mellano.oms.ocs.ScheduleRendezvousDate.doScheduleRendezvousDate(rendezvous.getIdVal(), parentCommittedMsDate, true) == false)
                {
                    oStatus = ErrorCode.errorCN;

                    return oStatus;
                }

            }

            // creating a constraint between the other Order Action committed dependency to the parent OA's committed time
            oStatus =
                    mellano.oms.apcore.ApOaConstraint.createNewConstraintWithConditions(
                        iOtherOA,
                        iParentOA,
                        mellano.oms.infra.domains.MilestoneTypeTP.Committed,
                        mellano.oms.infra.domains.MilestoneTypeTP.Committed,
                        mellano.oms.infra.domains.ConstraintTypeTP.RN,
                        iDescription,
                        true,
                        true);

            // The RN constraint between the Committed milestones is created whether or not a
            // rendezvous existed.
            if (oStatus != ErrorCode.successCN)
            {
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                    new mellano.oms.infra.IlMessage(381));

                return oStatus;
            }

            return mellano.oms.infra.ErrorCode.successCN;
        }
        catch (Exception ex)
        {
            return this.errorHandler(ex);
        }

    }



    /**
     * This static method returns a message text of a message with the given
     * message name. The method does not change the IlSession error stack.
     * @param iMessageName
     *            the message name
     * @param iMessageParams
     *            list of message parameters
     * @return text of the message
     */
    private static java.lang.String getTextFromErrorMessage(
        final int iMessageName, final java.util.List iMessageParams)
    {
        try
        {
            mellano.oms.infra.IlMessage newMsg = null;
            String messageText = null;

            // Builds the text without pushing anything onto the session message stack.
            newMsg = new mellano.oms.infra.IlMessage(iMessageName, iMessageParams);

            if (newMsg != null)
            {
                messageText = newMsg.getMsgText();
                newMsg = null;
            }

            //returns a message text
            return messageText;
        }
        catch (Exception ex)
        {
            ReplaceOffer.errorHandlerVoid(ex);

            return null;
        }

    }

    List getRestartedOrderActions()
    {
        // Returns the live list, so callers see later additions.
        return restartedOrderActions;
    }

}
