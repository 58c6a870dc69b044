package mellano.oms.osact.foundation;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApOaConstraintList;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.RequiredTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynSelectedOptionTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.PcComponentDefinition;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class DispAssociatedComponent extends Displayable implements BusinessObject, NonTransactional, OnCreate,
        ValidValuesCb {

    /**
     * Returns true when prod is the current item, false when it is the parent component or already
     * associated with a product selected under the parent display, and true otherwise. A caught
     * exception pushes message 3009 and also yields true.
     */
    private boolean isNeedToBeCancel(ApItem prod, ApItem iCurrentItem) {
        List ls = new TypedList(DispApProduct.class);
        DispAssociatedComponent parentDisp = null;
        try {
            if (prod == iCurrentItem) {
                return true;
            }
            if (prod == getPARENT_COMPONENTVal())
                return false;
            parentDisp = getparentDisp();
            if (parentDisp != null) {
                ls = parentDisp.getSELECTED_CURRENT_PRODUCTS().getprodList();
                for (Iterator _itr = ls.iterator(); _itr.hasNext();) {
                    DispApProduct dAP = (DispApProduct) _itr.next();
                    if (dAP.getAssociatedItem() == prod)
                        return false;
                }
            }
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return true;
        }
    }

    /**
     * Removes the constraint between the parent component and constrProduct unless it is required.
     * Failing to get the description pushes 768 and returns errorCN before anything is removed.
     */
    protected ErrorCode removeConstraintWithNegotiableOA(ApItem constrProduct) {
        String constraintDescription = null;
        ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.HA;
        ErrorCode oStatus = ErrorCode.successCN;
        ErrorCodeHolder oStatusH = new ErrorCodeHolder();
        constraintDescription = getDescription(getPARENT_COMPONENT(), constrProduct, oStatusH);
        if (oStatusH.value != ErrorCode.successCN) {
            IlSession.getSession()
                .getMESSAGE_STACKVal()
                .push(768, new TypedList(String.class), null,
                    null, null, null, 0);
            return ErrorCode.errorCN;
        }
        // The key joins both order actions with "+": if they convert to "A1" and "B2", the key is
        // "A1+B2". When that constraint is required, nothing is removed and success is returned.
        if (getAssociateProductService().isConstraintRequired(Utils.strCast(getPARENT_COMPONENT().getOrderAction()) +
            "+" + Utils.strCast(constrProduct.getOrderAction()))) {
            return ErrorCode.successCN;
        }
        // Products in state AS keep their constraints and oStatus stays successCN.
        if (constrProduct.getVersionStateVal() != APStateTP.AS) {
            oStatus = ApManager.removeConstraints(getPARENT_COMPONENT(), constrProduct,
                constraintDescription, activityName);
            if (oStatus != ErrorCode.successCN) {
                IlSession.getSession()
                    .getMESSAGE_STACKVal()
                    .push(381, new TypedList(String.class), null,
                        null, null, null, 0);
                return oStatus;
            }
            ApAssociation assoc = getCURRENT_ASSOCIATION();
            if (assoc != null) {
                OmOrderAction addConstrAssocOA = constrProduct.getOrderAction();
                addConstrAssocOA.getLightConstraintByAssociation(assoc.getAPId());
                LightConstraint lc =
                    addConstrAssocOA.getLightConstraintByAssociation(assoc.getAPId());
                // Only light constraints with performed action AUE are deleted; others for the
                // same association stay.
                if (lc != null && lc.getPerformedActionVal() == PerformedActionTypeTP.AUE) {
                    lc.deleteConstraint();
                }
            }
        }
        return oStatus;
    }

    public boolean doCheckOnlyRequisiteRoleHook() {
        return true;
    }

    public int doCheckCommitOAHook(DynOrderModeTP.DynOrderMode iOrderMode) {
        return -1;
    }

    public static List dispAtrs = new TypedList(String.class);

    /**
     * Returns a new list holding the static dispAtrs followed by the custom fields. Building a
     * copy keeps addAll from changing the static list shared by every instance.
     */
    public List getDisplayedFields() {
        try {
            List newVal = null;
            newVal = getCustomFields();
            List allList = new ProtectableList(dispAtrs);
            // A null from getCustomFields fails here; the catch pushes 3009 and returns the
            // immutable empty list.
            if (!newVal.isEmpty())
                allList.addAll(newVal);
            return allList;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Subclass hook; by default there are no extra fields. An override must not return null.
     */
    public List getCustomFields() {
        try {
            return Collections.EMPTY_LIST;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * With children to check, unselects every current product that is not available. Otherwise it
     * selects a new product (PN) when a new-product prerequisite exists, or existing products (UE)
     * when a prerequisite exists. Returns false at the first failed step or on an exception.
     */
    public boolean checkAndPrepareICSSelection() {
        try {
            ListSet currChilds = EpiCollections.EMPTY_LISTSET;
            ListSet currAssociated = new TypedListSet(DispApProduct.class);
            int defaultQuantity = -2147483647;
            DispOfferProduct selecteOffer = null;
            List oDispErrors = new TypedList(String.class);
            List oSelectedOffers = new TypedList(String.class);
            List oSelectedProducts = new TypedList(String.class);
            ErrorCode retStatus = null;
            int index = 0;
            List dispList = new TypedList(DispSelectable.class);
            currChilds = new ProtectableListSet(getChildsToCheckAndEdit());
            if (!currChilds.isEmpty()) {
                currAssociated = new ProtectableListSet(getAllCurrentProducts());
                for (Iterator _itr_child = currAssociated.iterator(); _itr_child.hasNext();) {
                    DispApProduct child = (DispApProduct) _itr_child.next();
                    if (!child.getisAvailable()) {
                        retStatus = child.unselect();
                        if (retStatus != ErrorCode.successCN) {
                            return false;
                        }
                    }
                }
                return true;
            } else {
                if (gethasNewProdPrerequisit()) {
                    // Quantity is at least 1: a required quantity of 0 or -5 gives 1, and 3 gives
                    // 3.
                    defaultQuantity = max(1, getrequiredQuantity());
                    setrequired(true);
                    dispList.add(selecteOffer);
                    ListHolder oDispErrorsH = new ListHolder(oDispErrors);
                    ListHolder oSelectedOffersH = new ListHolder(oSelectedOffers);
                    ListHolder oSelectedProductsH = new ListHolder(oSelectedProducts);
                    retStatus =
                        setSelectedOptionsByObjects(DynSelectedOptionTP.PN, defaultQuantity,
                            dispList, null, oDispErrorsH, oSelectedOffersH, oSelectedProductsH);
                    oDispErrors = new ProtectableList(oDispErrorsH.value);
                    oSelectedOffers = new ProtectableList(oSelectedOffersH.value);
                    oSelectedProducts = new ProtectableList(oSelectedProductsH.value);
                    if (retStatus != ErrorCode.successCN) {
                        return false;
                    }
                    return true;
                } else {
                    if (gethasPrerequisit()) {
                        if (getrequiredInd() == RequiredTP.MAN) {
                            defaultQuantity = 1;
                        } else {
                            defaultQuantity = max(1, getrequiredQuantity());
                        }
                        // For MAN the quantity is 1, so this requires at least one existing
                        // product before anything is selected.
                        if (getrequiredInd() == RequiredTP.MAN &&
                            getEXISTING_PRODUCTs().size() < defaultQuantity) {
                            return false;
                        }
                        for (; index < defaultQuantity; index++) {
                            setrequired(true);
                            dispList.clear();
                            // Each existing product is selected in its own call with quantity 1:
                            // for a quantity of 3, get(0), get(1) and get(2) are selected in turn.
                            // Selections made before a failure stay in place.
                            dispList.add((DispApProduct) getEXISTING_PRODUCTs().get(index));
                            ListHolder oDispErrorsH = new ListHolder(oDispErrors);
                            ListHolder oSelectedOffersH = new ListHolder(oSelectedOffers);
                            ListHolder oSelectedProductsH = new ListHolder(oSelectedProducts);
                            retStatus =
                                setSelectedOptionsByObjects(DynSelectedOptionTP.UE, 1, dispList,
                                    null, oDispErrorsH, oSelectedOffersH, oSelectedProductsH);
                            oDispErrors = new ProtectableList(oDispErrorsH.value);
                            oSelectedOffers = new ProtectableList(oSelectedOffersH.value);
                            oSelectedProducts = new ProtectableList(oSelectedProductsH.value);
                            if (retStatus != ErrorCode.successCN) {
                                return false;
                            }
                        }
                        return true;
                    } else {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * Returns the larger value. When both are equal the second is returned, which is the same
     * value.
     */
    private int max(int first, int second) {
        try {
            if (first <= second)
                return second;
            else
                return first;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return -2147483647;
        }
    }

    /**
     * Acts only when the display has a product with a last version and a pending parent order
     * action. In every other case it returns success without changing anything.
     */
    public ErrorCode removeAdditionalConstraint(ApItem iProduct, DispApProduct iDisp) {
        try {
            ErrorCode oStatus = null;
            ApItem addConstrParent = null;
            ApItem addConstrAssoc = null;
            String constraintDescription = null;
            ActivityNameForConstraintsTP.ActivityNameForConstraints activityName =
                ActivityNameForConstraintsTP.RD;
            ApItem associatedProduct = iDisp.getProductVal();
            if (associatedProduct != null && associatedProduct.getLastVersion() != null &&
                iDisp.isExistsParentPendingOA(iProduct, null)) {
                ApContext.setUser("removeAdditionalConstraint");
                OmOrderAction addConstrAssocOA =
                    (OmOrderAction) iDisp.getadditionalConstraintedOAs().get(0);
                OmOrderAction addConstrParentOA =
                    (OmOrderAction) iDisp.getadditionalConstraintedOAs().get(1);
                addConstrAssoc = addConstrAssocOA.getAPITEM_RELVal();
                addConstrParent = addConstrParentOA.getAPITEM_RELVal();
                ApAssociation assoc = null;
                DispAssociatedComponent dispAssociatedComponent =
                    iDisp.getRELATED_DISPASSOCIATED();
                if (dispAssociatedComponent != null) {
                    assoc = dispAssociatedComponent.getCURRENT_ASSOCIATION();
                    if (assoc != null) {
                        // delete the light constraint of the related association
                        addConstrAssocOA.getLightConstraintByAssociation(assoc.getAPId());
                        LightConstraint lc =
                            addConstrAssocOA.getLightConstraintByAssociation(assoc.getAPId());
                        if (lc != null &&
                            lc.getPerformedActionVal() == PerformedActionTypeTP.AUE) {
                            lc.deleteConstraint();
                        }
                    }
                    // A related display that requires zero quantity is detached from iDisp.
                    if (dispAssociatedComponent.getrequiredQuantity() == 0) {
                        iDisp.setRELATED_DISPASSOCIATED(null);
                    }
                }

                ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                // The description is looked up in the same item order that removeConstraints
                // receives.
                constraintDescription = getDescription(addConstrAssoc, addConstrParent, oStatusH);
                oStatus = oStatusH.value;
                if (oStatus != ErrorCode.successCN) {
                    IlSession.getSession()
                        .getMESSAGE_STACKVal()
                        .push(381, new TypedList(String.class),
                            null, null, null, null, 0);
                    ApContext.resetUser();
                    return oStatus;
                }
                oStatus =
                    ApManager.removeConstraints(addConstrAssoc, addConstrParent,
                        constraintDescription, activityName);
                // The user context is reset before the result is checked, so it is restored on
                // both outcomes.
                ApContext.resetUser();
                if (oStatus != ErrorCode.successCN) {
                    IlSession.getSession()
                        .getMESSAGE_STACKVal()
                        .push(768, new TypedList(String.class),
                            null, null, null, null, 0);
                    return oStatus;
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Requires a selected existing product; a null one ends in the catch and returns errorCN.
     * Nothing happens when that product has no additionally constrained order actions.
     */
    public ErrorCode createAdditionalConstraint() {
        try {
            ErrorCode oStatus = null;
            ApItem addConstrParent = null;
            ApItem addConstrAssoc = null;
            DispApProduct selected = getSelectedExistingProduct();
            String constraintDescription = null;
            ActivityNameForConstraintsTP.ActivityNameForConstraints activityName =
                ActivityNameForConstraintsTP.RD;
            if (!selected.getadditionalConstraintedOAs().isEmpty()) {
                ApContext.setUser("createAdditionalConstraint");
                OmOrderAction dependentContextOA =
                    (OmOrderAction) selected.getadditionalConstraintedOAs().get(0);
                OmOrderAction enablingOA =
                    (OmOrderAction) selected.getadditionalConstraintedOAs().get(1);
                addConstrAssoc = dependentContextOA.getAPITEM_RELVal();
                addConstrParent = enablingOA.getAPITEM_RELVal();
                DynServiceTypeTP.DynServiceType dependingServiceType =
                    addConstrAssoc.getServiceTypeVal();
                DynServiceTypeTP.DynServiceType enablingServiceType =
                    addConstrParent.getServiceTypeVal();
                ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                // The permission check runs before anything is created. A refusal pushes 381 and
                // returns errorCN.
                oStatus = isCreateConstraintPermitted(dependentContextOA, enablingOA);
                if (oStatus != ErrorCode.successCN) {
                    IlMessage msg = new IlMessage(381);
                    IlSession.getSession().getMessageStack().push(msg);
                    oStatus = ErrorCode.errorCN;
                    return oStatus;
                }
                boolean isMandatory =
                    getCATALOG_RELATION().getIsMandatoryVal() == BooleanValTP.TRUE;
                // The dependent order action comes first and the enabling one second, with
                // performed action AUE; removeConstraintWithNegotiableOA and
                // removeAdditionalConstraint delete only light constraints carrying AUE.
                getAssociateProductService()
                    .getDependenciesManager()
                    .createLightConstraint(dependentContextOA, true, enablingOA, false,
                        getCURRENT_ASSOCIATION().getAPId(), addConstrParent.getAPId(), null,
                        PerformedActionTypeTP.AUE, isMandatory);
                List constraints = ApOaConstraintList.getMostAppropriateConstraints(
                        dependentContextOA.getOrderTypeNameVal(),
                        enablingOA.getOrderTypeNameVal(), dependingServiceType,
                        enablingServiceType, activityName, oStatusH);
                // A null or empty result means no old-style constraint applies, so oStatus keeps
                // the success from the permission check and only the light constraint exists.
                boolean isOldStyleConstraintExist = constraints != null && !constraints.isEmpty();
                if (isOldStyleConstraintExist) {
                    constraintDescription = getDescription(addConstrAssoc, addConstrParent, oStatusH);
                    oStatus = oStatusH.value;
                    if (oStatus != ErrorCode.successCN) {
                        IlMessage msg = new IlMessage(381);
                        IlSession.getSession().getMessageStack().push(msg);
                        ApContext.resetUser();
                        return oStatus;
                    }
                    oStatus =
                        ApManager.createConstraintsWithConditions(addConstrAssoc, addConstrParent,
                            constraintDescription, activityName, true, true);
                }
                ApContext.resetUser();
                if (oStatus != ErrorCode.successCN) {
                    IlMessage msg = new IlMessage(381);
                    IlSession.getSession().getMessageStack().push(msg);
                    return oStatus;
                }
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Always enables the minus button; subclasses may override this.
     */
    public void calculateMinusButton(DispApProduct disp) {
        try {
            disp.setMinusEnabled(true);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }

    /**
     * Returns the new display only when the selection succeeds. A failed creation sets oStatus to
     * errorCN. The catch path returns null without touching oStatus, so callers should test for
     * null.
     */
    public DispApProduct associateSingleProduct(ApItem iItemToAssoc,
            DynSelectedOptionTP.DynSelectedOption iSelectedOption, String iOtherCustomer,
            ErrorCodeHolder oStatus) {
        try {
            DispApProduct newDisp = null;
            List oDispErrors = new TypedList(String.class);
            List oSelectedOffers = new TypedList(String.class);
            List oSelectedProducts = new TypedList(String.class);
            newDisp =
                DispApProduct.createNewDispProduct(iItemToAssoc.getMainItem(), iItemToAssoc,
                    (PcComponentDefinition) getCATALOG_RELATION().getCHILDVal(),
                    getClassNameOfDispApProduct(), null, getAssociateProductService());
            if (newDisp == null) {
                oStatus.value = ErrorCode.errorCN;
                return null;
            }
            setrequired(true);
            // Only one kind of selection survives: UE clears the new products and PN clears the
            // existing ones. Other options clear nothing.
            cleanOtherOptions(iSelectedOption);
            ListHolder oDispErrorsH = new ListHolder(oDispErrors);
            ListHolder oSelectedOffersH = new ListHolder(oSelectedOffers);
            ListHolder oSelectedProductsH = new ListHolder(oSelectedProducts);
            oStatus.value =
                setSelectedOptionsByObjects(iSelectedOption, 1,
                    EpiCollections.singletonTypedList(DispSelectable.class, newDisp),
                    iOtherCustomer, oDispErrorsH, oSelectedOffersH, oSelectedProductsH);
            oDispErrors = new ProtectableList(oDispErrorsH.value);
            oSelectedOffers = new ProtectableList(oSelectedOffersH.value);
            oSelectedProducts = new ProtectableList(oSelectedProductsH.value);
            if (oStatus.value == ErrorCode.successCN) {
                return newDisp;
            }
            return null;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void cleanOtherOptions(DynSelectedOptionTP.DynSelectedOption iSelectedOption) {
        try {
            if (iSelectedOption == DynSelectedOptionTP.UE) {
                setNEW_PRODUCTs(EpiCollections.EMPTY_LISTSET);
            } else if (iSelectedOption == DynSelectedOptionTP.PN) {
                setEXISTING_PRODUCTs(EpiCollections.EMPTY_LISTSET);
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }

    private void deleteFictitiousAssociation() {
        for (int i = 0; i < getfictitiousAssociation().size(); i++) {
            ApAssociation fictAsso = (ApAssociation) getfictitiousAssociationVal().get(i);
            // Entries that are not Persistent are skipped, yet the list is emptied afterwards
            // anyway.
            if (Persistent.class.isInstance(fictAsso)) {
                fictAsso.removeAssociationFromDomItem();
                // The header goes before the version itself is removed, as deleteFictitiousHeader
                // requires.
                deleteFictitiousHeader(fictAsso);
                ((Persistent) fictAsso).remove();
            }
        }
        setfictitiousAssociation(EpiCollections.EMPTY_LISTSET);
    }

    /**
     * Same as deleteFictitiousAssociation(), except that exclude itself is not removed.
     */
    private void deleteFictitiousAssociation(ApAssociation exclude) {
        for (int i = 0; i < getfictitiousAssociation().size(); i++) {
            ApAssociation fictAsso = (ApAssociation) getfictitiousAssociationVal().get(i);
            if (fictAsso != exclude && Persistent.class.isInstance(fictAsso)) {
                fictAsso.removeAssociationFromDomItem();
                deleteFictitiousHeader(fictAsso);
                ((Persistent) fictAsso).remove();
            }
        }
        // The whole list is reset, so the excluded association also drops out of it even though it
        // is not removed.
        setfictitiousAssociation(EpiCollections.EMPTY_LISTSET);
    }

    private void deleteFictitiousItem() {
        for (int i = 0; i < getfictitiousItem().size(); i++) {
            ApItem fictItem = (ApItem) getfictitiousItemVal().get(i);
            if (Persistent.class.isInstance(fictItem)) {
                deleteFictitiousHeader(fictItem);
                ((Persistent) fictItem).remove();
            }
        }
        setfictitiousItem(EpiCollections.EMPTY_LISTSET);
    }

    private void deleteFictitiousExistingAssociation() {
        ApAssociation fictAsso = (ApAssociation) getfictitiousExistingAssociation();
        // A null value fails isInstance, so nothing is removed and the field is still set to null.
        if (Persistent.class.isInstance(fictAsso)) {
            fictAsso.removeAssociationFromDomItem();
            deleteFictitiousHeader(fictAsso);
            ((Persistent) fictAsso).remove();
        }
        setfictitiousExistingAssociation(null);
    }

    private void deleteFictitiousExistingItem() {
        ApItem fictItem = getfictitiousExistingItem();
        if (Persistent.class.isInstance(fictItem)) {
            deleteFictitiousHeader(fictItem);
            ((Persistent) fictItem).remove();
        }
        setfictitiousExistingItem(null);
    }

    /**
     * Should be invoked before deleting a fictitious version.
     * Deletes the version header of that version unless the old versioning mechanism is used.
     */
    private void deleteFictitiousHeader(ApVersion v) {
        // With the old versioning mechanism the header is left in place.
        if (!Ilinitializer.isOldVersioningMechanism()) {
            ApVersionHeader vh =
                v.getObjVal().getVersionHeaderByPK(v.getVersionIdVal());
            // No header for this version id means there is nothing to delete.
            if (vh != null) {
                vh.removePersistentObject();
            }
        }
    }

}
