/*
 * Brings the associations of the inherited parent item into line with the current product
 * catalogue relations, or with a dynamic product configuration when a Component is supplied.
 * bringInCorrespondenceWithPC first calls init to store the order action context in fields.
 * mandatoryRelationSupport then creates any missing auto-created sub-items. Next, each CN or SH
 * association goes through findRelevantRelations, which sets the per-association fields
 * oldPCRelation, newPCRelation, itemType and the removal flags, and then through
 * updateItemVersionByPCChanges, which reads those fields to create new versions, replace constants
 * or handle removed compositions. Because these fields are shared and overwritten for every
 * association, the two calls must run in that order for each association. In stored-item mode the
 * parent's charges are finally initialised when billing is supported.
 */
package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.RelationDefinition;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Works on the inherited parent item, which is assignable to ApItem. All fields are per-run state:
 * init sets the context fields, and findRelevantRelations and updateItemVersionByPCChanges
 * overwrite the relation and flag fields once per association.
 */
public class ApService_PcChangesSupport  extends ApService {


    /**
     * The catalogue relation the current association was built from. It is set in
     * findRelevantRelations and read later in updateItemVersionByPCChanges and the version
     * helpers.
     */
    private Relation oldPCRelation = null;
    /**
     * The matching relation in the current catalogue. findRelevantRelations computes it, but
     * updateItemVersionByPCChanges resets it and derives it again from the refined sets.
     */
    private Relation newPCRelation = null;
    /**
     * The old and new catalog items are compared by reference to decide whether a subordinate
     * needs a successor with a different catalog item.
     */
    private PcCatalogItem oldCatalogItem = null;
    private PcCatalogItem newCatalogItem = null;
    /**
     * Stays null when a constant association has no catalogue relation, which makes the caller
     * skip updateItemVersionByPCChanges for that association.
     */
    private CatalogItemTypeTP.CatalogItemType itemType = null;
    /**
     * These four maps are never read here. They are only passed on to createNewSubTreeVersions_New
     * and to the ProductConfigurationServices calls.
     */
    private Map existingTrees = null;
    private Map holdDomRef = null;
    private Map holdSubRef = null;
    private Map refParents = null;
    private OmOrderAction iOrderAction = null;
    private ActionTypeTP.ActionType oaType = null;
    /**
     * True only when init received a non-null Component. Every helper branches on it, choosing
     * between dynamic product services and stored item versions.
     */
    boolean isWorkingWithDynProduct = false;
    /**
     * Comes from the OmHooks call in init. It enables removal of compositions whose relation no
     * longer exists, and also turns on the canBeRefWithZeroQuantity and itemDeletedNow
     * calculations.
     */
    boolean removeComp = false;
    private boolean canBeRefWithZeroQuantity = false;
    private boolean itemDeletedNow = false;
    /**
     * Set to true only when global salability checks are enabled and the action type is a
     * reestablish type. init never sets it back to false.
     */
    private boolean checkSalability = false;

    /**
     * Stores the arguments into fields. It returns errorCN only when both the order action and the
     * action type are null. When the type is missing, it is taken from the order action's order
     * type name.
     */
    protected ErrorCode init(OmOrderAction orderAction, ActionTypeTP.ActionType iOaType, Component iProduct, Map iExistingTrees, Map iHoldDomRef, Map iHoldSubRef, Map iRefParents) {
        iOrderAction = orderAction;
        oaType = iOaType;
        existingTrees = iExistingTrees;
        holdDomRef = iHoldDomRef;
        holdSubRef = iHoldSubRef;
        refParents = iRefParents;
        if (iOrderAction == null && oaType == null) return ErrorCode.errorCN;
        if (oaType == null) oaType = iOrderAction.getorderTypeName();
        // removeComp must be decided here, before any helper runs, because
        // mandatoryRelationSupport and findRelevantRelations both branch on it.
        removeComp = OmHooks.IsRemoveAssociationsByRelationChange(oaType, iOrderAction);
        isWorkingWithDynProduct = (iProduct != null);
        if  (ApController.performSalabilityChecks && OmHooks.isReestablishOaType(oaType)) {
            checkSalability = true;
        }

        return ErrorCode.successCN;
    }

    //Bring in correspondence with PC Changes (Or with changes in Instantaneous Offering Configuration)
    //Parameters support Dynamic Instantaneous Offering changes
    public ErrorCode bringInCorrespondenceWithPC(OmOrderAction orderAction, ActionTypeTP.ActionType iOaType, Component iProduct, Map iExistingTrees, Map iHoldDomRef, Map iHoldSubRef, Map iRefParents) {

        // init has to succeed first, since every helper below reads the fields it sets.
        if (init(orderAction, iOaType, iProduct, iExistingTrees, iHoldDomRef, iHoldSubRef, iRefParents) != ErrorCode.successCN)
            return ErrorCode.errorCN;

        try {
            ApVersion a = null;
            ListSet oldAssociations = new TypedListSet(ApVersion.class);
            ErrorCode oStatus = null;
            Iterator oldAssocIt = null;
            // Only CN and SH associations are revisited. The role and item-type lists are left
            // empty.
            List relationTypes = new TypedList(AssociationTypeTP.AssociationType.class);
            relationTypes.add(AssociationTypeTP.CN);
            relationTypes.add(AssociationTypeTP.SH);
            ListSet preRefinedSet = new TypedListSet(Relation.class);
            ListSet refinedSet = new TypedListSet(Relation.class);
            // In stored-item mode currentNode is null, and the helpers never dereference it on
            // that path.
            Component currentNode = (isWorkingWithDynProduct) ? iProduct : null;
            //Refine associations by changed in relativity Relations
            if (mandatoryRelationSupport(currentNode, preRefinedSet, refinedSet) == ErrorCode.errorCN) return ErrorCode.errorCN;
            // Associations are fetched only after mandatoryRelationSupport has created any missing
            // subs.
            oldAssociations = new ProtectableListSet(parent.getAssociations(true, relationTypes, new TypedList(RoleTP.Role.class), new TypedList(CatalogItemTypeTP.CatalogItemType.class), null, null));
            oldAssocIt = oldAssociations.iterator();
            while (oldAssocIt.hasNext()) {
                a = (ApVersion) oldAssocIt.next();
                // An association with CE status that is not writable is skipped. The exception is
                // stored-item mode when getCreateVersionForCECompVal is on. Any non-CE or writable
                // association is always processed.
                if  ((!isWorkingWithDynProduct && ApController.getCreateVersionForCECompVal())|| a.getItemStatusVal() != APStatusTP.CE  || a.isWritable()) {
                    //Parse relation if needed, deleting association
                    if (findRelevantRelations(a, currentNode, preRefinedSet, refinedSet) == ErrorCode.errorCN) return ErrorCode.errorCN;
                    // findRelevantRelations must run first because it sets itemType, oldPCRelation
                    // and the flags used here. The update runs only for CO items, or for types the
                    // parent versions as new business items.
                    if (itemType != null &&
                            (itemType == CatalogItemTypeTP.CO || parent.isCreateNewBusinessItemVersions(itemType)) &&
                            updateItemVersionByPCChanges(a, currentNode, checkSalability, preRefinedSet, refinedSet) == ErrorCode.errorCN)
                        return ErrorCode.errorCN;
                }
            }
            // This step applies to stored items only, when billing is supported and the parent's
            // status is not CE. The status from doInitCharges becomes the method's own result.
            if (!isWorkingWithDynProduct && ActivityServices.getm_supportBilling() && !parent.getItemStatusVal().equals(APStatusTP.CE)) {
                ErrorCodeHolder outStatusH = new ErrorCodeHolder();
                // A null charge event is passed on purpose as the first argument.
                ChargeEventTP.ChargeEvent iChargeEvent = null;
                parent.doInitCharges(iChargeEvent, iOrderAction, null, outStatusH);
                oStatus = outStatusH.value;
                return oStatus;
            }
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            // Any exception is pushed as message 3009 and turned into errorCN, so callers only
            // ever see an error code.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    //Support of relations with strong of weak mandatory links of ActivityServices.getm_supportBilling() && isMain()
    private ErrorCode mandatoryRelationSupport(Component currentNode, ListSet preRefinedSet, ListSet refinedSet) {

        ListSet subRelations = new TypedListSet(Relation.class);
        Iterator subRelIt;
        Relation r;
        ApItem element;
        ListSet tempAssociations = new TypedListSet(ApVersion.class);
        ListSet newSubRelations = new TypedListSet(Relation.class);
        // Kept in step with newSubRelations. Entry i holds how many items to add for relation i,
        // and index walks both lists together.
        List numbers = new TypedList(Integer.class);
        int index = 0;
        int count = -Integer.MAX_VALUE;
        ErrorCode oStatus = null;

        //Parse all relations of PC in purpose to find out what has been added or deleted
        if  (!isWorkingWithDynProduct) {
            // The root and previous relation attributes are erased before getRootRelationVal and
            // getPreviousRelationVal are read further down.
            ApVersion.eraseNamedAttribute(parent, ApItem._rootRelation);
            ApVersion.eraseNamedAttribute(parent, ApItem._previousRelation);
        }

        // A single holder is reused for each getAutoCreatedRelationsNew call, and each result is
        // copied out right after the call.
        ListSetHolder subRelationsH = new ListSetHolder(subRelations);

        if (isWorkingWithDynProduct) {
            String offerId = null;
            // For the main item, relations are gathered for every offer the dynamic product uses
            // and accumulated in subRelations.
            if  (parent.isMain()) {
                DynamicProduct product = (DynamicProduct) currentNode;
                Set rootIDs = ProductConfigurationServices.getInstance()._getAllUsedOffers(product);
                Iterator offerIdIt = rootIDs.iterator();
                while (offerIdIt.hasNext()) {
                    offerId = (String) offerIdIt.next();
                    //Catalogue item id of root relation empty
                    if (offerId.equals(product.getOfferDefinition().getCatalogItem().getcatalogID())) {
                        offerId = null;
                    }
                    subRelations.addAll(ProductConfigurationServices.getInstance()._getAutoCreatedRelations(currentNode, parent, offerId, refParents));
                }
            }
            else {
                //Catalogue item id of root relation
                offerId = (currentNode.getAdOnOfferDefinition() == null) ? null :
                        (currentNode.getAdOnOfferDefinition().getCatalogItem().getcatalogID());
                // For a non-main item the set is replaced rather than extended, so only the add-on
                // offer's relations (or the root ones when offerId is null) are considered.
                subRelations = ProductConfigurationServices.getInstance()._getAutoCreatedRelations(currentNode, parent, offerId, refParents);
            }
        }
        else {
        //For root item extend parsing for all root relations
            if (isMain()) {
                ListSet roots = parent.getAllRootRelations();
                Relation tempRoot = null;
                Iterator rootIt = roots.iterator();
                while (rootIt.hasNext()) {
                    tempRoot = (Relation)rootIt.next();
                    // Called once per root relation, with each result appended to subRelations.
                    parent.getAutoCreatedRelationsNew(tempRoot, parent.getPreviousRelationVal(), subRelationsH, ActivityServices.getm_supportBilling());
                    subRelations.addAll(new ProtectableListSet(subRelationsH.value));
                }
                // Only the main item, and only when removeComp is set, gets its sub-tree-created
                // flag cleared.
                if (removeComp) parent.setSubTreeCreatedVal(false);
            }
            else {
                parent.getAutoCreatedRelationsNew(parent.getRootRelationVal(),
                parent.getPreviousRelationVal(), subRelationsH, ActivityServices.getm_supportBilling());
                subRelations = new ProtectableListSet(subRelationsH.value);
            }
        }

        subRelIt = subRelations.iterator();

        while (subRelIt.hasNext()) {
            r = (Relation)subRelIt.next();

            //Check that relation with strong of weak mandatory link is in the purchase
            tempAssociations = new ProtectableListSet(parent.getRelationInstances(r, parent.getItemStatusVal()));
            if (tempAssociations.isEmpty()) {
                //Add filtration of relations by condition of their satisfying the refined current node
                tempAssociations = new ProtectableListSet(parent.getSuitableAssociationsByRelation(r, preRefinedSet, refinedSet, Boolean.TRUE));
            }
            // With no instances, the relation's default quantity is queued. With fewer instances
            // than the minimum, only the shortfall is queued. For example, a minimum of 3 with 1
            // instance queues 2. At or above the minimum, nothing is queued.
            if (tempAssociations.isEmpty()) {
                newSubRelations.add(r);
                numbers.add(new Integer(r.getDefaultQuantityVal()));
            }
            else if (tempAssociations.size() < r.getMinimumQuantityVal()) {
                newSubRelations.add(r);
                numbers.add(new Integer(r.getMinimumQuantityVal() - tempAssociations.size()));
            }
        }

        // The parent's next version is given its own order action as context before its instances
        // are read below.
        ApItem nextMainItem = (ApItem)parent.getNextVersion();
        if (nextMainItem != null) {
            nextMainItem.setOrderActionContext(nextMainItem.getOrderActionVal());
        }
        boolean isCreateNewVersion = false;
        ListSet futureRelInstances = null;
        Iterator newRelIt = newSubRelations.iterator();
        while (newRelIt.hasNext()) {
            r = (Relation)newRelIt.next();
            //Number of instances to be created according to the minimum quantity
            count = 0;
            isCreateNewVersion = false;
            //If main item already have future instances that satisfy respect the quantity get add
            //instead of creating
            if (nextMainItem != null) {
                futureRelInstances = nextMainItem.getRelationInstances(r, APStatusTP.AC);
                // Reuse is allowed only when the next version already holds at least the minimum
                // quantity of AC instances for this relation.
                if (futureRelInstances != null && futureRelInstances.size() >= r.getMinimumQuantityVal()) {
                    isCreateNewVersion = true;
                }
            }

            //Support of bringing down Dynamic Instantaneous Offering
            if  (isWorkingWithDynProduct) {
                //Create new tree for relation
                if (r.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.CO) {
                    Component repository = ProductConfigurationServices.getInstance()._findRepositoryNode(currentNode, r.getRelationIdVal());
                    if (repository != null) {
                        RelationDefinition newRD = ProductConfigurationServices.getInstance()._createRelationDefinition(r.getRelationIdVal(), r.getVersionIdVal());
                        repository.setRelationDefinition(newRD);
                    }
                    else {
                        ProductConfigurationServices.getInstance()._addChildWithNewSubTree(currentNode, r, refParents, null);
                    }
                }
            }
            else {
                //Without quantity the cycle is passed
                while (count < ((Integer)numbers.get(index)).intValue()) {
                    ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
                    // Future instances are reused first, and new subs are created after that. For
                    // example, a default quantity of 3, a minimum of 1 and 2 future instances
                    // gives 2 reused items and 1 new sub.
                    if (isCreateNewVersion && count < futureRelInstances.size()) {
                        element = (ApItem)futureRelInstances.get(count);
                        element.setOrderActionContext(iOrderAction);
                        // Called for its effect on the element; the returned version is not used.
                        element.getVersionForChange();
                        oStatus = ErrorCode.successCN;
                    }
                    else {
                        //Create a sub relative to new relation
                        parent.createNewSubByRelation(r, oStatusH);
                        oStatus = oStatusH.value;
                    }
                    // Any failure, whether from reuse or creation, pushes message 381 and stops
                    // the whole method.
                    if (oStatus != ErrorCode.successCN)  {
                        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                        return ErrorCode.errorCN;
                    }
                    count++;
                }
            }
            index++;
        }

        //Remove compositions when removeComp is true
        if (removeComp && !isWorkingWithDynProduct) {
            oStatus = parent.decreaseAssociationsByRelationQuantity(removeComp);
            if (oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                return ErrorCode.errorCN;
            }
            oStatus = parent.handleRemoveReferenceAssociationsByRelation();
            if (oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                return ErrorCode.errorCN;
            }
        }

        return ErrorCode.successCN;
    }

    //Parse relation if needed, deleting association
    private ErrorCode findRelevantRelations(ApVersion a, Component currentNode, ListSet preRefinedSet, ListSet refinedSet) {

        ApItem currentItem = null;
        boolean mandatoryRemoved = false;

        // A non-constant association must carry its own relation. Without one, message 255 is
        // pushed and the run fails.
        if (!(a.isConstant())) {
            this.oldPCRelation = a.getPCRelation();
            if (this.oldPCRelation == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(255));
                return ErrorCode.errorCN;
            }
            // When the relation has no child, the item type is taken from the subordinate item
            // instead.
            if (this.oldPCRelation.getCHILDVal() == null)
                this.itemType = a.getSubordinateItem().getItemType();
            else
                this.itemType = this.oldPCRelation.getCHILDVal().getItemTypeVal();
        }
        else {
            // Constant items are matched through the catalogue by catalog item and the parent's
            // previous relation.
            this.oldPCRelation = parent.getCatalogRelation(((ApItem)a).getCatalogItem(), parent.getPreviousRelationVal());
            if (this.oldPCRelation != null)
                this.itemType = oldPCRelation.getCHILDVal().getItemTypeVal();
            else {
                // With no catalogue relation, itemType is set to null, which makes the caller skip
                // the update. In stored mode with removeComp, the constant is also removed from
                // this object's version for the order action, falling back to a new parent
                // version.
                this.itemType = null;
                if (removeComp  && !isWorkingWithDynProduct) {
                    currentItem = (ApItem)this.getObjVal().getVersionByInputOA(this.iOrderAction);
                    if (currentItem == null) {
                        currentItem = (ApItem)parent.getVersionForChange();
                        if (currentItem == null) {
                            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                            return ErrorCode.errorCN;
                        }
                    }
                    currentItem.removeConstantSubordinate((ApItem)a);
                }
            }
        }

        //Get relative relation from current PC
        if (this.oldPCRelation != null) {
            Relation rootRelation = null;
            Relation prvRelation = null;
            ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
            Component currentProduct;
            // Dynamic mode supplies the previous and root relations from the component and
            // product. In stored mode both stay null, so getSuitableRelation uses the item's own
            // stored relations.
            if (isWorkingWithDynProduct) {
                prvRelation = Relation.getRelationByKey(currentNode.getRelationDefinition().getrelationId());
                currentProduct = pcs._getProduct(refParents);
                rootRelation = pcs._getRootRelation((DynamicProduct) currentProduct, null, null);
            }
            // Only non-mandatory candidates (BooleanValTP._0) are searched when picking the new
            // relation.
            this.newPCRelation = getSuitableRelation(oldPCRelation, BooleanValTP._0, parent, rootRelation, prvRelation);
        }

        if (removeComp) {
            List itemTypes = Collections.singletonList(itemType);
            List assocTypes = Collections.singletonList(AssociationTypeTP.CN);
            // A mandatory association counts as removed when neither a mandatory CN relation of
            // the same item type nor a new relation is found.
            if (a.isMandatory() && parent.getSuitableRelationByTypes(oldPCRelation, BooleanValTP._1, itemTypes, assocTypes, false, null, null) == null &&
                    newPCRelation == null) mandatoryRemoved = true;
            // Example: an optional CO association with no new relation gives true. A constant
            // association, or any type other than CO or PP, always gives false.
            this.canBeRefWithZeroQuantity = (newPCRelation == null && (!a.isMandatory() || mandatoryRemoved) &&
                    !a.isConstant() && (itemType == CatalogItemTypeTP.CO || itemType == CatalogItemTypeTP.PP));
            // The item counts as deleted now when its status is CE and it is still writable.
            this.itemDeletedNow = (a.getItemStatusVal() == APStatusTP.CE && a.isWritable());
        }

        //Add the changed relation to the temporary sets of refinable relations unless the item has been deleted now
        //or differs in status from the parent
        if (oldPCRelation != null && newPCRelation != null && !newPCRelation.getRelationIdVal().equals(oldPCRelation.getRelationIdVal()) &&
            (!removeComp || (!this.itemDeletedNow && a.getItemStatusVal() == parent.getItemStatusVal()))) {

            preRefinedSet.add(oldPCRelation);
            refinedSet.add(newPCRelation);
        }

        return ErrorCode.successCN;
    }

    //Update item version by PC changes
    private ErrorCode updateItemVersionByPCChanges(ApVersion a, Component currentNode, boolean checkSalability, ListSet preRefinedSet, ListSet refinedSet) {
        boolean unsalable = false;
        ApVersion newVersion = null;
        ApItem subordinate = null;
        ErrorCodeHolder oStatusH = null;
        ErrorCode oStatus = null;
        int indx = 0;

        //Get new relation to adjust the current one according to the new catalogue
        newPCRelation = null;

        // The refined sets must pair up entry by entry; a size mismatch pushes message 258.
        if (preRefinedSet.size() != refinedSet.size()) {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(258));
            return ErrorCode.errorCN;
        }

        //Find matching refined relation for a relation of the instance of old PC
        Iterator it = preRefinedSet.iterator();
        while (it.hasNext()) {
            Relation pre = (Relation)it.next();
            if (pre.getRelationIdVal().equals(oldPCRelation.getRelationIdVal())) {
                newPCRelation = (Relation)refinedSet.get(indx);
                break;
            }
            indx++;
        }

        //New corresponding relation not found 
        if (newPCRelation == null) {
            // When no refinement matches, the relation is looked up again by the old relation's
            // own id.
            newPCRelation = Relation.getRelationByKey(oldPCRelation.getRelationIdVal());
        }

        boolean thereIsRelation = true;
        //Are there any similar compositional association in the current state of composite service item
        if (this.removeComp && (this.itemType == CatalogItemTypeTP.CO || this.itemType == CatalogItemTypeTP.PP)) {
            thereIsRelation = !this.canBeRefWithZeroQuantity && !this.itemDeletedNow;
        }

        //Consider customization for CO
        boolean thereIsRelationWithAdditionalCheck = thereIsRelation;
        // For replace-offer order actions, an OmHooks check may still treat a missing relation as
        // present.
        if (thereIsRelation == false && OaNameGroup.getInstance().isReplaceOfferOA(iOrderAction.getOrderTypeNameVal()))
            thereIsRelationWithAdditionalCheck = OmHooks.extraSalabilityCheckForCustomizationRequired(this.iOrderAction, a, this.newPCRelation, this.oldPCRelation);

        //Create new versions all levels down

        if (newPCRelation != null && newPCRelation.getIsDeletedVal() == BooleanValTP._0 && thereIsRelationWithAdditionalCheck) {
            oStatusH = new ErrorCodeHolder();
            // newVersion can be null without an error, for example for constants, unchanged
            // relations, unsalable relations or dynamic mode. Only the holder signals failure.
            newVersion = createNewVersionByRelationChanges(a, checkSalability, currentNode, oStatusH);
            if (oStatusH.value == ErrorCode.errorCN)
                return ErrorCode.errorCN;
            //Determine item change to adjust item versions
            newCatalogItem = newPCRelation.getCHILDVal();
            if (newCatalogItem == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(254));
                return ErrorCode.errorCN;
            }
            subordinate = a.getSubordinateItem();
            // A missing subordinate returns errorCN without pushing any message.
            if (subordinate == null) return ErrorCode.errorCN;
            oldCatalogItem = subordinate.getCatalogItem();
            if (oldCatalogItem == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(254));
                return ErrorCode.errorCN;
            }
            // Non-constant subordinates cascade versions downward. A constant subordinate is
            // replaced only when its catalog item object differs, and an unchanged constant is
            // left alone.
            if (!subordinate.isConstant() && !unsalable) {
                if (createNewVersionByCatalogItemChanges(subordinate, currentNode, checkSalability, currentNode, newVersion, oStatusH) == ErrorCode.errorCN)
                    return ErrorCode.errorCN;
            }
            //Run compensation for the duplicate of a constant item
            else if (newCatalogItem != oldCatalogItem && !unsalable) {
                if (changeConstantItemByCatalogItemChanges(a, currentNode, subordinate) == ErrorCode.errorCN)
                    return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;
        } else if (removeComp && !isWorkingWithDynProduct && !a.isConstant()) {
            //The relation is absent in the new PC: handle the removed composition
            if (!this.itemDeletedNow && a.getItemStatusVal() != APStatusTP.CE) {
                oStatus = parent.handleRemovedComp(a);
                if (oStatus != ErrorCode.successCN)  {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }
            }
        }

        return ErrorCode.successCN;
    }

    //Create new versions all levels down
    private ApVersion createNewVersionByRelationChanges(ApVersion a, boolean checkSalability, Component currentNode, ErrorCodeHolder oStatusH) {

        ListSet checkedRelation = new TypedListSet(Relation.class);
        boolean unsalable = false;
        oStatusH.value = ErrorCode.successCN;

        ApVersion newVersion = null;
        //Check if the whole CO referred by the Relation is sold
        if (checkSalability) {
            checkedRelation.add(newPCRelation);
            ((CompositeCatalogItem)(newPCRelation.getPARENTVal())).filterRelsByDateValidation(checkedRelation, null, DateContextTP.SL, BooleanValTP._0);
            if (checkedRelation.isEmpty()) {
                unsalable = true;
            }
            else checkedRelation.clear();
        }

        //Create a new version when the relation changed and the item is salable
        if (newPCRelation != oldPCRelation && (!checkSalability || !unsalable) && !a.isConstant()) {
            if (isWorkingWithDynProduct) {
                // In dynamic mode a successor is created in the product configuration and
                // newVersion stays null. An association that is not an ApItem is skipped.
                if (a instanceof ApItem && ProductConfigurationServices.getInstance()._createSuccessor(currentNode, (ApItem)a, null, newPCRelation, oaType.getCode()) != ErrorCode.successCN) {
                    oStatusH.value = ErrorCode.errorCN;
                    return null;
                }
            }
            else {
                newVersion = a.getVersionForChange();
                if (newVersion == null) {
                    oStatusH.value = ErrorCode.errorCN;
                    return null;
                }
                //Item state restoring for subscription
                else if (OmHooks.isResumeOaType(iOrderAction.getOrderTypeNameVal()) && parent.getFinalStatusVal() == APStatusTP.AC && newVersion.getItemStatusVal() == APStatusTP.SU) {
                    newVersion.setItemStatusVal(APStatusTP.AC);
                }
                // The relation id is replaced and then re-initialised only when it differs from
                // the new relation's id.
                if (!newVersion.getRelationIdVal().equals(newPCRelation.getRelationIdVal())) {
                    newVersion.setRelationIdVal(newPCRelation.getRelationIdVal());
                    newVersion.initRelationWithLastPCVersion();
                }
            }
        }

        return newVersion;
    }


    //Create new versions all levels down (Adjust item versions)
    private ErrorCode createNewVersionByCatalogItemChanges(ApItem subordinate, Component iProduct, boolean checkSalability, Component currentNode, ApVersion newVersion, ErrorCodeHolder oStatusH) {

        //Create item version with new catalog item if both corresponding relations are CN (no constants item type changing)
        if (newCatalogItem != oldCatalogItem  && !subordinate.getObjVal().hasVersion(iOrderAction)) {
            if (isWorkingWithDynProduct) {
                ErrorCode oResult = ProductConfigurationServices.getInstance()._createSuccessor(currentNode, subordinate, newCatalogItem, newPCRelation, oaType.getCode());
                if  (oResult != ErrorCode.successCN)
                    return ErrorCode.errorCN;
            }
            else {
                // This overwrites the version passed in from createNewVersionByRelationChanges, so
                // the descent continues from the subordinate's own new version.
                newVersion = subordinate.getVersionForChange();
                if (newVersion == null) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }
                //Item state restoring for subscription
                else if (OmHooks.isResumeOaType(iOrderAction.getOrderTypeNameVal()) && parent.getFinalStatusVal() == APStatusTP.AC && newVersion.getItemStatusVal() == APStatusTP.SU) {
                    newVersion.setItemStatusVal(APStatusTP.AC);
                }
            }
        }

        // The descent continues from whichever new version exists. Otherwise, in stored mode,
        // getCompositeItem is called for its effect and its result is not used.
        if (newVersion != null)
            subordinate = (ApItem)newVersion;
        else {
            if (!isWorkingWithDynProduct) subordinate.getCompositeItem();
        }

        // In dynamic mode only CO subordinates descend, through their matching component node. A
        // missing node pushes message 381.
        if (isWorkingWithDynProduct) {
            //Parse dynamic product for new relation Composite item instances
            if (subordinate.getItemType() ==  CatalogItemTypeTP.CO) {
                Component child = ProductConfigurationServices.getInstance()._getComponentNode(iProduct, subordinate);
                if (child == null || subordinate.createNewSubTreeVersions_New(iOrderAction, oaType, child, existingTrees, holdDomRef, holdSubRef, refParents) != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }
            }
        }
        else {
            //Move along sub-tree from within item version
            if (subordinate.createNewSubTreeVersions_New(iOrderAction, oaType, null, existingTrees, holdDomRef, holdSubRef, refParents) != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                return ErrorCode.errorCN;
            }
        }

        return ErrorCode.successCN;
    }

    //Run compensation for the duplicate of a constant item
    private ErrorCode changeConstantItemByCatalogItemChanges(ApVersion a, Component currentNode, ApItem subordinate) {

        ApItem currentItem = null;
        ApItem newConstant = null;
        ErrorCode oStatus = null;
        ErrorCodeHolder oStatusH = new ErrorCodeHolder();

        if (isWorkingWithDynProduct) {
            if (ProductConfigurationServices.getInstance()._createSuccessor(currentNode, subordinate, newCatalogItem, newPCRelation, oaType.getCode()) != ErrorCode.successCN)
                return ErrorCode.errorCN;
        }
        else {
            // Same fallback as in findRelevantRelations: this object's version for the order
            // action, otherwise a new parent version. Message 381 is pushed if neither exists.
            currentItem = (ApItem)this.getObjVal().getVersionByInputOA(this.iOrderAction);
            if (currentItem == null) {
                currentItem = (ApItem)parent.getVersionForChange();
                if (currentItem == null) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }
            }
            currentItem.removeConstantSubordinate((ApItem)a);
            oStatusH = new ErrorCodeHolder(oStatus);
            // A null constant or a non-success status both return errorCN, without pushing a
            // message.
            newConstant = currentItem.createConstantSubordinate(newPCRelation, oStatusH);
            oStatus = oStatusH.value;
            if (newConstant == null || oStatus != ErrorCode.successCN)
                return ErrorCode.errorCN;
            boolean foundConst = false;
            ApItem c;
            // Identity comparison over the selected constants. The loop does not stop early, but
            // any match sets the flag.
            Iterator constIt = currentItem.getSELECTED_CONSTANT_SUBs().iterator();
            while (constIt.hasNext()) {
                c = (ApItem)constIt.next();
                if (c == newConstant) {
                    foundConst = true;
                }
            }
            //If new constant is not already selected, select it now
            if (!foundConst) {
                currentItem.removeOPTIONAL_CONSTANT_SUBs(newConstant);
                oStatus = currentItem.addSelectedConstantSub(newConstant);
                if (oStatus != ErrorCode.successCN)
                    return ErrorCode.errorCN;
            }
        }

        return ErrorCode.successCN;
    }

    //Find the relation of the current catalogue that suits the old relation
    public Relation getSuitableRelation(Relation i_oldRelation, BooleanValTP.BooleanVal i_mandatory, ApVersion item, Relation iRootRelation, Relation iPrvRelation) {
        List assocTypes = EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN);
        List itemTypes = new TypedList(CatalogItemTypeTP.CatalogItemType.class);
        CompositeCatalogItem composite = null;
        Relation rootRelation = null;
        Relation prvRelation = null;
        // CO is always a candidate type; PP, DP and EG are added only when billing is supported.
        itemTypes.add(CatalogItemTypeTP.CO);
        if (ActivityServices.getm_supportBilling()) {
            itemTypes.add(CatalogItemTypeTP.PP);
            itemTypes.add(CatalogItemTypeTP.DP);
            itemTypes.add(CatalogItemTypeTP.EG);
        }

        ApItem apItem = parent;
        // The given item is used when it is an ApItem, otherwise the parent.
        if (item instanceof ApItem) apItem = (ApItem) item;

        // In stored mode the composite and relations come from the item. In dynamic mode the
        // composite is the parent's catalog item, left null if that item is not composite.
        if (!isWorkingWithDynProduct) {
            composite = apItem.getCompositeItem();
            rootRelation = apItem.getRootRelationVal();
            prvRelation = apItem.getPreviousRelationVal();
        }
        else {
            PcCatalogItem catItem = PcCatalogItem.getCatalogItemByKey(parent.getcatalogItemId());
            if  (catItem != null && catItem instanceof CompositeCatalogItem)
                composite = (CompositeCatalogItem) catItem;
            // The passed relations are used only when both are non-null; otherwise the item's
            // stored relations are used.
            if  (iRootRelation != null && iPrvRelation != null) {
                rootRelation = iRootRelation;
                prvRelation = iPrvRelation;
            }
            else {
                rootRelation = apItem.getRootRelationVal();
                prvRelation = apItem.getPreviousRelationVal();
            }
        }

        ListSet allRelations = composite.getRelevSubRelByParams(rootRelation, prvRelation, itemTypes, i_mandatory, Collections.EMPTY_LIST, Collections.EMPTY_LIST, assocTypes);

        // For a billing main item, relations from the product definition are added, filtered by
        // the SL date context.
        if (ActivityServices.getm_supportBilling() && parent.isMain()) {
            PcProductDefinition pcProd = null;
            if (!isWorkingWithDynProduct) pcProd = parent.getProductDefinition();
            else {
                PcCatalogItem catItem = PcCatalogItem.getCatalogItemByKey(parent.getProductDefinitionIdVal());
                // In dynamic mode the product definition is used only if the catalog item has type
                // PR.
                if (catItem != null && catItem.getItemTypeVal() == CatalogItemTypeTP.PR)
                    pcProd = (PcProductDefinition) catItem;
            }

            RelationsParameters relsParam = RelationsParameters.createRelationsParameters(rootRelation, prvRelation, null,
                itemTypes, i_mandatory, Collections.emptyList(), Collections.emptyList(),
                assocTypes, Collections.emptyList(), null, DateContextTP.SL, null);
            List prodRelations = pcProd.getRelevSubRelByParams(relsParam);
            allRelations.addAll(prodRelations);
        }
        return parent.getSuitableRelationFromRelationsList(i_oldRelation, allRelations, CatalogItemTypeTP.CO);
    }

    /**
     * Delegates to the parent's three-argument variant with parent as the item, without using this
     * class's dynamic-mode state.
     */
    protected Relation getSuitableRelation(Relation i_oldRelation, BooleanValTP.BooleanVal i_mandatory) {
        return parent.getSuitableRelation(i_oldRelation, i_mandatory, parent);
    }


    /**
     * The accessors below read and write the shared run state directly. Changing any of them
     * between helper calls changes which branch the helpers take.
     */
    public boolean isCanBeRefWithZeroQuantity() {
        return canBeRefWithZeroQuantity;
    }

    public void setCanBeRefWithZeroQuantity(boolean iCanBeRefWithZeroQuantity) {
        this.canBeRefWithZeroQuantity = iCanBeRefWithZeroQuantity;
    }

    public boolean isCheckSalability() {
        return checkSalability;
    }

    public void setCheckSalability(boolean iCheckSalability) {
        this.checkSalability = iCheckSalability;
    }

    public boolean isWorkingWithDynProduct() {
        return isWorkingWithDynProduct;
    }

    /**
     * Switches every helper between dynamic and stored-item handling. It is normally set by init
     * from whether a Component was given.
     */
    public void setWorkingWithDynProduct(boolean iWorkingWithDynProduct) {
        this.isWorkingWithDynProduct = iWorkingWithDynProduct;
    }

    public Map getExistingTrees() {
        return existingTrees;
    }

    public void setExistingTrees(Map iExistingTrees) {
        this.existingTrees = iExistingTrees;
    }

    public Map getHoldDomRef() {
        return holdDomRef;
    }

    public void setHoldDomRef(Map iHoldDomRef) {
        this.holdDomRef = iHoldDomRef;
    }

    public Map getHoldSubRef() {
        return holdSubRef;
    }

    public void setHoldSubRef(Map iHoldSubRef) {
        this.holdSubRef = iHoldSubRef;
    }

    public OmOrderAction getIOrderAction() {
        return iOrderAction;
    }

    /**
     * The order action whose versions are looked up and created in all version-creating steps.
     */
    public void setIOrderAction(OmOrderAction iOrderAction) {
        this.iOrderAction = iOrderAction;
    }

    public boolean isItemDeletedNow() {
        return itemDeletedNow;
    }

    public void setItemDeletedNow(boolean iItemDeletedNow) {
        this.itemDeletedNow = iItemDeletedNow;
    }

    public CatalogItemTypeTP.CatalogItemType getItemType() {
        return itemType;
    }

    public void setItemType(CatalogItemTypeTP.CatalogItemType iItemType) {
        this.itemType = iItemType;
    }

    public PcCatalogItem getNewCatalogItem() {
        return newCatalogItem;
    }

    public void setNewCatalogItem(PcCatalogItem iNewCatalogItem) {
        this.newCatalogItem = iNewCatalogItem;
    }

    public Relation getNewPCRelation() {
        return newPCRelation;
    }

    /**
     * Overwritten by findRelevantRelations and updateItemVersionByPCChanges for each association,
     * so a value set here lasts only until the next association is processed.
     */
    public void setNewPCRelation(Relation iNewPCRelation) {
        this.newPCRelation = iNewPCRelation;
    }

    public ActionTypeTP.ActionType getOaType() {
        return oaType;
    }

    public void setOaType(ActionTypeTP.ActionType iOaType) {
        this.oaType = iOaType;
    }

    public PcCatalogItem getOldCatalogItem() {
        return oldCatalogItem;
    }

    public void setOldCatalogItem(PcCatalogItem iOldCatalogItem) {
        this.oldCatalogItem = iOldCatalogItem;
    }

    public Relation getOldPCRelation() {
        return oldPCRelation;
    }

    public void setOldPCRelation(Relation iOldPCRelation) {
        this.oldPCRelation = iOldPCRelation;
    }

    public Map getRefParents() {
        return refParents;
    }

    public void setRefParents(Map iRefParents) {
        this.refParents = iRefParents;
    }

    public boolean isRemoveComp() {
        return removeComp;
    }

    /**
     * Besides gating removal, this flag controls whether findRelevantRelations computes
     * canBeRefWithZeroQuantity and itemDeletedNow.
     */
    public void setRemoveComp(boolean iRemoveComp) {
        this.removeComp = iRemoveComp;
    }
}
