package mellano.oms.osact.foundation;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.ahi.Displayable;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.dynamic.DynSelectedOptionTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Abstract display object for one associated component. It moves itself between its parent
 * display's SELECTED_CHILDS and FREE_CHILDS lists. It also keeps the parent's EXISTING_PRODUCTs
 * pool in step with its own selection, and checkDispData turns the selection into associations.
 */
public abstract class DispAssociatedComponent extends Displayable implements BusinessObject, NonTransactional,
        OnCreate, ValidValuesCb {

    /**
     * Non-null only between checkDispData removing the current association of a non-required
     * component and a later required pass restoring it. It stops actualRemove from running twice
     * on the same association.
     */
    protected ApAssociation REMOVED_ASSOCIATION;

    /**
     * Attribute handle passed to isDetermined, so a cached OTHER_EXISTING_PRODUCTs list can be
     * told apart from one never computed.
     */
    protected final static Attribute _OTHER_EXISTING_PRODUCTs =
            Attribute.requireAttribute(DispAssociatedComponent.class, "OTHER_EXISTING_PRODUCTs");


    /**
     * @signature ErrorCode setIsChildRequiredVal(boolean iIsRequired)
     */
    public ErrorCode setIsChildRequiredVal(boolean iIsRequired) {

        // Any exception pushes a message and returns errorCN. The lists may then be partly updated
        // while isChildRequired keeps its old value.
        try {

            // Without a parent display nothing is moved and the flag stays unchanged.
            if (getparentDisp() == null) {
                IlMessage msg = new IlMessage(596);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }

            if (iIsRequired) {
                getparentDisp().addSELECTED_CHILDS(this);
                // The selected existing product leaves the parent's shared pool. The not-required
                // branch below puts it back.
                getparentDisp().removeEXISTING_PRODUCTs(getSELECTED_EXIST_PRODUCT());

                // the selected product belongs to the current offer: move the other associate
                // components on to their next selection
                if (gethasTodoSort() && (getSELECTED_EXIST_PRODUCT() != null) && getSELECTED_EXIST_PRODUCT().getisPartofCurrentOffer()) {
                    setNextSelectedInOtherAssociateComponents(iIsRequired);
                }
                if (!getparentDisp().getFREE_CHILDS().isEmpty()) {
                    getparentDisp().removeFREE_CHILDS(this);
                }

            } else {
                getparentDisp().addFREE_CHILDS(this);
                // Removal and pool return happen only when the parent has selected children. The
                // component has already been added to FREE_CHILDS either way.
                if (!getparentDisp().getSELECTED_CHILDS().isEmpty()) {
                    if (getSELECTED_EXIST_PRODUCT() != null) {
                        getSELECTED_EXIST_PRODUCT().clearAdditionalAttributes();
                        // Only in UE mode does the product go back into the pool and siblings get
                        // re-picked. Other modes just clear the additional attributes.
                        if (getselectedOption() == DynSelectedOptionTP.UE) {
                            getparentDisp().addEXISTING_PRODUCTs(getSELECTED_EXIST_PRODUCT());
                            setNextSelectedInOtherAssociateComponents(iIsRequired);
                        }
                    } else if (getCURRENT_ASSOCIATED() != null) {
                        getCURRENT_ASSOCIATED().setselected(false);
                        getCURRENT_ASSOCIATED().clearAdditionalAttributes();
                        // The current associated product goes back into the pool only if it
                        // belongs to the customer in m_customerId. A product of another customer
                        // is not offered again.
                        if (getCURRENT_ASSOCIATED().getProductVal().getCustomerIdVal().equals(getm_customerId())) {
                            getparentDisp().addEXISTING_PRODUCTs(getCURRENT_ASSOCIATED());
                        }
                    }
                    getparentDisp().removeSELECTED_CHILDS(this);
                }
                // Must stay after the pool handling above, because that code reads
                // getSELECTED_EXIST_PRODUCT before it is cleared here.
                clearSelectedProduct();
            }

            // Set last, so a failure anywhere above leaves the old flag in place.
            setisChildRequired(iIsRequired);

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public boolean isRequired() {
        // A parent-level display uses its own required flag. A child is required only when both
        // the parent and its own isChildRequired are true. A null isParent counts as a child. Any
        // exception, such as a missing parent, yields false.
        try {
            Boolean isparent = getisParent();
            if ((isparent != null) && isparent) {
                return getrequired();
            } else {
                return getparentDisp().getrequired() && getisChildRequired();
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * @signature ListSet getChildsToCheckAndEdit()
     */
    public ListSet getChildsToCheckAndEdit() {

        // UniqueList keeps a child that sits in both lists only once, with selected children
        // first. On failure the shared empty list is returned.
        try {
            ListSet outDisps = new UniqueList();
            outDisps.addAll(getSELECTED_CHILDS());
            if (!getFREE_CHILDS().isEmpty()) {
                outDisps.addAll(getFREE_CHILDS());
            }
            return outDisps;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }


    /**
     * @signature ErrorCode checkDispData()
     */
    public ErrorCode checkDispData() {

        // Order matters. First undo or do the removal driven by isRequired. Then validate UC/UE/UO
        // input before touching associations, re-attach the previous item, drop fictitious objects
        // from the last pass, connect the new selection, and finally run the product hook and the
        // customizable check.
        try {

            ApAssociation currAssociation = null;
            ApItem chosenItem = null, parentComponent = null;
            ApItem subItem;

            DispApProduct currentProduct = getCurrent();
            ApItem parentItem;
            OmOrderAction productOA = null;
            DispApProduct dispProduct;
            Relation rel;
            List<String> msgParams = new ArrayList<String>();
            ErrorCode retStatus = null;
            DynSelectedOptionTP.DynSelectedOption selectOption = getselectedOption();

            // a required component restores the association that was removed before
            if (isRequired()) {

                currAssociation = getCURRENT_ASSOCIATIONVal();
                // Only an association this component removed itself is restored. Only the CA state
                // and CE status are reverted; other values are left as found.
                if ((currAssociation != null) && (REMOVED_ASSOCIATION != null)) {
                    if (currAssociation.getVersionStateVal() == APStateTP.CA) {
                        currAssociation.setVersionStateVal(APStateTP.OR);
                    }
                    if (currAssociation.getItemStatusVal() == APStatusTP.CE) {
                        currAssociation.setItemStatusVal(APStatusTP.AC);
                    }
                    REMOVED_ASSOCIATION = null;
                }
            }

            if (!isRequired()) {
                currAssociation = getCURRENT_ASSOCIATIONVal();

                if (currAssociation != null) {

                    // The subordinate item is remembered before removal so that a later required
                    // pass can re-attach it through m_previousAssociated.
                    setPreviousAssociatedVal(currAssociation.getSubordinateItem());
                    setm_previousAssociated(getPreviousAssociatedVal());
                    // do not remove an already removed association again
                    if (REMOVED_ASSOCIATION == null) {
                        // The order action context must be set before actualRemove.
                        currAssociation.setOrderActionContext(getPRODUCT().getOrderActionVal());
                        currAssociation.actualRemove();
                        REMOVED_ASSOCIATION = currAssociation;
                    }
                }
                // A non-required component always succeeds here and skips every later check.
                return ErrorCode.successCN;
            }

            //
            // in UC mode the current product must be valid and selected
            //
            if (selectOption == DynSelectedOptionTP.UC) {
                // The UC checks are skipped once apply is pressed or when there is no current
                // product.
                if ((currentProduct != null) && (!getAssociateProductService().getActivity().isApplyPressed())) {

                    if (checkAddress(currentProduct) != ErrorCode.successCN) {
                        if (currentProduct.geterrorMSG() != null) {
                            IlSession.getSession().getMESSAGE_STACKVal().push(currentProduct.geterrorMSG());
                        }
                        return ErrorCode.errorCN;
                    }

                    if (!currentProduct.getselectedInd()) {
                        // a mandatory relation whose minimum quantity is already reached overrides the error message
                        if ((currentProduct.geterrorMSG() != null) && (getparentDisp().getCATALOG_RELATIONVal().getIsMandatoryVal() == BooleanValTP.TRUE) && ((getparentDisp().getcurrentCount() - getparentDisp().getcurrentSuspendCount()) >= getparentDisp().getminimumQuantity())) {
                            currentProduct.setselectedInd(true);
                            currentProduct.seterrorMSG(null);
                            return ErrorCode.successCN;
                        }

                        IlSession.getSession().getMESSAGE_STACKVal().push(currentProduct.geterrorMSG());
                        if (currentProduct.geterrorMSG() == null) {
                            // required but no selection is made
                            msgParams.add(currentProduct.getproductName());
                            msgParams.add(currentProduct.getComponentServiceIdVal());
                            IlMessage msg = new IlMessage(769, msgParams);
                            IlSession.getSession().getMessageStack().push(msg);
                        }
                        return ErrorCode.errorCN;
                    }
                }
            }

            // msgParams is reused for the message pushed further down, so it starts empty here.
            msgParams.clear();

            if ((selectOption == DynSelectedOptionTP.UE) || (selectOption == DynSelectedOptionTP.UO)) {
                //
                // get the first selected product
                //

                ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
                // This first call runs before any association is changed, so a failure at this
                // point leaves associations as they were.
                chosenItem = associateExistingItem(retStatusH);
                retStatus = retStatusH.value;
                if (retStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return retStatus;
                }
                // Any non-success from the constraint check is reported as errorCN.
                retStatus = isCreateConstraintPermitted(getPARENT_COMPONENT().getContextOrderAction(),
                        chosenItem.getOrderAction());
                if (retStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    retStatus = ErrorCode.errorCN;
                    return retStatus;
                }
            }


            //determine if it is a redo
            currAssociation = getCURRENT_ASSOCIATIONVal();
            // Keeps the association as read before versioning. It is used below to delete a
            // fictitious association only when there was no current association.
            ApVersion tempAssoc = currAssociation;
            // Example: in redo mode with requiredQuantity 3 this block is skipped; with
            // requiredQuantity 1 it runs.
            if ((getm_previousAssociated() != null) && (!getACTIVITY().isInRedoMode() || (getrequiredQuantity() <= 1))) {

                // getVersionForChange may return another object, so it is stored back and used
                // from here on.
                currAssociation = (ApAssociation) currAssociation.getVersionForChange();
                setCURRENT_ASSOCIATIONVal(currAssociation);

                // in redo mode, detach the association from its old subordinate item first
                if ((getACTIVITY().isInRedoMode())) {
                    if (currAssociation.removeAssociationFromSubItem() != ErrorCode.successCN) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return ErrorCode.errorCN;
                    }
                }
                retStatus = currAssociation.setSubordinateItem(getm_previousAssociated());
                if (retStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return retStatus;
                }
                currAssociation.setNotCompliantRuleVal(null);
                setNEW_ASSOCIATION(currAssociation);
            } //end of redoMode
            else if (currAssociation != null) {
                setPreviousAssociatedVal(currAssociation.getSubordinateItem());
            }

            if (tempAssoc == null) {
                if (getfictitiousAssociation() != null) {
                    deleteFictitiousAssociation();
                }
            }


            // Fictitious objects from an earlier pass are discarded before new ones are built.
            if (getfictitiousItem() != null) {
                deleteFictitiousItem();
            }
            // drop the fictitious existing item; its association is kept when it is the current one
            if (getfictitiousExistingItem() != null) {
                if ((currAssociation != null) && (getfictitiousExistingAssociation() != null)) {
                    // Identity check: the current association is kept and only the reference is
                    // dropped. Any other fictitious association is deleted.
                    if (currAssociation == getfictitiousExistingAssociation()) {
                        setfictitiousExistingAssociation(null);
                    }
                    else {
                        deleteFictitiousExistingAssociation();
                    }
                }
                deleteFictitiousExistingItem();
            }

            //
            // process the selected product
            //
            if (getselectedOption() == DynSelectedOptionTP.UC) {

                //
                // get the parent component
                //
                parentComponent = getPARENT_COMPONENTVal();

                if ((parentComponent == null) || (currentProduct == null)) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }

                chosenItem = currentProduct.getASSOCIATED_ITEMVal();

                // UC mode reuses the association left by the block above; no new version is taken
                // here.
                setCURRENT_ASSOCIATIONVal(currAssociation);
                // in redo mode, detach the association from its old subordinate item first
                if (getACTIVITY().isInRedoMode()) {
                    if (currAssociation.removeAssociationFromSubItem() != ErrorCode.successCN) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return ErrorCode.errorCN;
                    }
                }
                retStatus = currAssociation.setSubordinateItem(chosenItem);
                if (retStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return retStatus;
                }
                currAssociation.setNotCompliantRuleVal(null);

                //
                // ApController
                //

                retStatus = ApController.setLastSchedulingDateForConfiguration(chosenItem, parentComponent);
                if (retStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return retStatus;
                }
            } else if (isRequired() && (getselectedOption() == DynSelectedOptionTP.UE || getselectedOption() == DynSelectedOptionTP.UO)) {
                //
                // connect the selected item
                //

                ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
                chosenItem = associateExistingItem(retStatusH);
                retStatus = retStatusH.value;


                if (retStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return retStatus;
                }
                if (currAssociation != null) {
                    currAssociation = (ApAssociation) currAssociation.getVersionForChange();
                    setCURRENT_ASSOCIATIONVal(currAssociation);
                    // in redo mode, detach the association from its old subordinate item first
                    if (getACTIVITY().isInRedoMode()) {
                        if (currAssociation.removeAssociationFromSubItem() != ErrorCode.successCN) {
                            IlSession.getSession().getMessageStack().push(new IlMessage(381));
                            return ErrorCode.errorCN;
                        }
                    }
                    retStatus = currAssociation.setSubordinateItem(chosenItem);
                    if (retStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return retStatus;
                    }

                    //
                    // ApController
                    //
                    currAssociation.setNotCompliantRuleVal(null);

                    setNEW_ASSOCIATION(currAssociation);
                    // then set scheduling date
                    parentComponent = getPARENT_COMPONENTVal();
                    if (parentComponent == null) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return ErrorCode.errorCN;
                    }

                    retStatus = ApController.setLastSchedulingDateForConfiguration(chosenItem, parentComponent);
                    if (retStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return retStatus;
                    }
                } else {
                    //create the new association, if one was not created before

                    //
                    // get the parent component
                    //
                    parentComponent = getPARENT_COMPONENTVal();
                    if (parentComponent == null) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return ErrorCode.errorCN;
                    }

                    // NEW_ASSOCIATION survives repeated checks, so running the check again reuses
                    // it instead of creating a second association.
                    if (getNEW_ASSOCIATION() == null) {
                        //if the new Association is not there already so create it
                        retStatusH = new ErrorCodeHolder(retStatus);
                        currAssociation = parentComponent.createNewAssociation(getCATALOG_RELATIONVal(), chosenItem, retStatusH);
                        retStatus = retStatusH.value;

                        if ((currAssociation == null) || (retStatus != ErrorCode.successCN)) {
                            // createNewAssociation has already pushed its own message.
                            return ErrorCode.errorCN; //error already filled
                        }
                    } else {
                        //reuse the new association, pointing it at the chosen item if it differs
                        if (chosenItem != getNEW_ASSOCIATION().getSubordinateItem()) {

                            currAssociation = getNEW_ASSOCIATION();
                            if (currAssociation.removeAssociationFromSubItem() != ErrorCode.successCN) {
                                IlSession.getSession().getMessageStack().push(new IlMessage(381));
                                return ErrorCode.errorCN;
                            }
                            retStatus = currAssociation.setSubordinateItem(chosenItem);
                            if (retStatus != ErrorCode.successCN) {
                                IlSession.getSession().getMessageStack().push(new IlMessage(381));
                                return retStatus;
                            }
                        } else {
                            currAssociation = getNEW_ASSOCIATION();
                        }
                    }
                    retStatus = ApController.setLastSchedulingDateForConfiguration(chosenItem, parentComponent);
                    if (retStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return retStatus;
                    }
                    //only if the creation is successfull, set the new association in association
                    if (currAssociation != null) {
                        setNEW_ASSOCIATION(currAssociation);
                    }
                }
                // the chosen item starts after the product: associate a fictitious clone of it instead
                if (ApDatetime.compare(getPRODUCT().getStartDateVal(), chosenItem.getStartDateVal()) < 0) {
                    if (currAssociation.removeAssociationFromSubItem() != ErrorCode.successCN) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return ErrorCode.errorCN;
                    }
                    retStatusH = new ErrorCodeHolder(retStatus);
                    setfictitiousExistingItem((ApItem) (chosenItem).cloneFictitious(getPRODUCT().getOrderAction(), retStatusH));
                    retStatus = retStatusH.value;
                    getfictitiousExistingItem().setVersionStateVal(APStateTP.FI);
                    currAssociation.setSubordinateItem(getfictitiousExistingItem());
                    setfictitiousExistingAssociation(currAssociation);
                }
                if (currAssociation != null) {
                    // is_selected property is kept on the association
                    currAssociation.setSelectedVal(true);
                }
            }
            else if (isRequired() && (getselectedOption() == DynSelectedOptionTP.PN)) {
                // create a fictitious item and association for each required instance
                boolean isNewAssExist;
                // One fictitious item and one association per required instance. get(i) reads the
                // item added in this iteration, which holds only while the list starts empty and
                // each pass adds exactly one.
                for (int i = 0; i < getrequiredQuantity(); i++) {
                    ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
                    addfictitiousItemVal(ApItem.createItem(getCATALOG_RELATIONVal().getCHILDVal(),
                            getPRODUCT().getOrderAction(), retStatusH));
                    retStatus = retStatusH.value;
                    if (retStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        return ErrorCode.errorCN;
                    }
                    ((ApItem) this.getfictitiousItemVal().get(i)).setVersionStateVal(APStateTP.FI);

                    // When the add reports true, element i becomes the candidate association.
                    if (this.addfictitiousAssociationVal(this.getCURRENT_ASSOCIATIONVal()))
                        tempAssoc = (ApVersion) this.getfictitiousAssociationVal().get(i);

                    //manage the mechanism of fict assoc
                    ApVersion tempNewAssoc = getNEW_ASSOCIATIONVal();
                    isNewAssExist = false;
                    // Falls back to NEW_ASSOCIATION when there is no candidate or when it differs
                    // from the candidate.
                    if ((tempAssoc == null) ||
                            (tempAssoc != null && tempNewAssoc != null && tempAssoc != tempNewAssoc)) {
                        //use the new association as the current one
                        tempAssoc = tempNewAssoc;
                        isNewAssExist = true;
                    }

                    // In redo mode with more than one instance each instance gets a freshly
                    // created association from the else branch.
                    if ((tempAssoc != null) && (!getACTIVITY().isInRedoMode() || (getrequiredQuantity() <= 1))) {

                        tempAssoc = (ApAssociation) tempAssoc.getVersionForChange();
                        if (tempAssoc == null) {
                            // The message parameter names the call that returned null.
                            msgParams.add("tempAssoc.getVersionForChange()");
                            IlSession.getSession().getMessageStack().push(new IlMessage(14, msgParams));
                            IlSession.getSession().getMessageStack().push(new IlMessage(98));
                            return ErrorCode.errorCN;
                        }

                        // A reused or redone association is detached from its old item before
                        // being pointed at the fictitious one.
                        if ((getACTIVITY().isInRedoMode() || isNewAssExist)) {
                            //remove first
                            if (((ApAssociation) tempAssoc).removeAssociationFromSubItem() != ErrorCode.successCN) {
                                IlSession.getSession().getMessageStack().push(new IlMessage(381));
                                return ErrorCode.errorCN;
                            }
                        }

                        retStatus = ((ApAssociation) tempAssoc).setSubordinateItem((ApItem) getfictitiousItemVal().get(i));
                        if (retStatus != ErrorCode.successCN) {
                            IlSession.getSession().getMessageStack().push(new IlMessage(381));
                            return retStatus;
                        }
                        tempAssoc.setNotCompliantRuleVal(null);
                        this.addfictitiousAssociationVal(tempAssoc);
                    }
                    else {
                        // get the parent component
                        parentComponent = getPARENT_COMPONENTVal();
                        if (parentComponent == null) {
                            IlSession.getSession().getMessageStack().push(new IlMessage(381));
                            return ErrorCode.errorCN;
                        }
                        //create the association
                        retStatusH = new ErrorCodeHolder(retStatus);
                        ApAssociation cAssociation = parentComponent.createNewAssociation(
                                getCATALOG_RELATIONVal(), (ApItem) this.getfictitiousItemVal().get(i), retStatusH);
                        retStatus = retStatusH.value;
                        if ((cAssociation == null) || (retStatus != ErrorCode.successCN)) {
                            return ErrorCode.errorCN; //error already filled
                        }
                        this.addfictitiousAssociationVal(cAssociation);
                    }

                    // set the selected to be true for the association and the item
                    ((ApVersion) this.getfictitiousAssociationVal().get(i)).setSelectedVal(true);
                    ((ApVersion) this.getfictitiousItemVal().get(i)).setSelectedVal(true);
                }//end for
            }

            // PN mode has no single selected product, so the product hook is skipped.
            if (getselectedOption() != DynSelectedOptionTP.PN) {
                dispProduct = (DispApProduct) getSelectedProduct();
                if (dispProduct == null) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }
                parentItem = getPARENT_COMPONENTVal();
                if (parentItem == null) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }
                productOA = getPRODUCT().getOrderAction();
                if (productOA == null) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }

                subItem = dispProduct.getAssociatedItem();
                rel = getCATALOG_RELATIONVal();
                if (rel == null) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }

                if (!getPRODUCT().checkAssociatedProductHook(parentItem, productOA, subItem, rel)) {
                    IlSession.getSession().getMessageStack().push(new IlMessage(381));
                    return retStatus;
                }
            }

            // Last step, and an extension point for subclasses.
            return checkCustomizedDispData();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * @signature ErrorCode checkCustomizedDispData()
     */
    public ErrorCode checkCustomizedDispData() {

        // Default is success. Subclasses override this to add their own checks.
        try {
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * @signature ErrorCode handleCustomizedDispData()
     */
    public ErrorCode handleCustomizedDispData() {
        // Default is success. Subclasses override this to add their own handling.
        try {
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


    /**
     * @signature ListSet getExistingProductsOfOtherCustomer(String iCustId)
     */
    public ListSet getExistingProductsOfOtherCustomer(String iCustId) {

        // Results are cached per customer. A repeat call for the same id returns the cached list
        // once the attribute is determined.
        ErrorCode retStatus = null;
        TypedListSet outList = new TypedListSet(DispApProduct.class);

        // A null m_otherCustomerId always forces a rebuild.
        if ((getm_otherCustomerId() != null) && (iCustId.equals(getm_otherCustomerId())) && (isDetermined(_OTHER_EXISTING_PRODUCTs))) {
            return getOTHER_EXISTING_PRODUCTs();
        }

        outList.addAll((Collection) getcachedResults().get(iCustId));

        // Runs after the list is filled. On failure a message is pushed and the shared empty list
        // is returned, and nothing is cached.
        retStatus = setOtherCustomerVal(iCustId);

        if (retStatus != ErrorCode.successCN) {
            IlSession.getSession().getMESSAGE_STACKVal().push(761, new TypedList(String.class),
                    null, null, null, null, 0);
            return EpiCollections.EMPTY_LISTSET;
        }

        setOTHER_EXISTING_PRODUCTs(outList);
        return outList;
    }

}
