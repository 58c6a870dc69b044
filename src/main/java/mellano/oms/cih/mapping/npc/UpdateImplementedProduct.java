/*
 * Merges an incoming implemented product tree into an existing NPC component tree. The merge
 * covers temporary IDs, derived status, bulk quantity, attributes, child components, price plans,
 * charge overrides and deposit overrides. executeImpl first reads two flags from the session's
 * sales channel. It then walks the tree from mainNode and mainImpl through updateComponentRec,
 * which recurses into matched or newly created children. Last, it applies the activity-level
 * charge override to the main node. Every structural or value change clears the main node's
 * rules-updated or prices-updated state. Callers must set mainNode and mainImpl before execution
 * and may set the two collectors to gather relation and price plan IDs.
 */
package mellano.oms.cih.mapping.npc;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.ListSet;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DerivedStatusTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.ItemActionTypeTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.npc.NPCAttribute;
import mellano.oms.npc.NPCAttributeDisplayView;
import mellano.oms.npc.NPCChargeCodeNode;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCDepositNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.NPCPricePlanNode;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.osact.foundation.ItemUserActionEnum;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.invoicing.lib.ChargeEntityType;
import com.mellano.cih.services.invoicing.lib.ExternalRecord;
import com.mellano.cih.services.invoicing.lib.QuoteCustomerOffer;
import com.mellano.cih.services.oms.rvt.domain.AllowedOverrideTypeRVT;
import com.mellano.cih.services.orderingactivities.lib.ActivityOneTimeChargesInformation;
import com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit;
import com.mellano.cih.services.orderingactivities.lib.ChargeOverrideInformation;
import com.mellano.cih.services.orderingactivities.lib.ImplementedAttribute;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOneTimeCharge;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeChargeID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Inner service whose helpers all share the session, the two sales channel flags and the main node
 * set up by executeImpl. The recursive helpers therefore rely on executeImpl having run its setup
 * first.
 */
public class UpdateImplementedProduct extends InnerServiceBase {
    protected NPCMainNode mainNode;
    protected ImplementedProduct mainImpl;
    protected IlSession session;
    /**
     * When false, price plans, charge codes, deposit overrides and the context charge are left
     * untouched during the walk; only IDs, status, attributes, bulk quantity and children are
     * merged.
     */
    protected boolean createPricingInfo;
    /**
     * When false, invisible price plans and invisible attributes are kept out of the matching
     * maps. Incoming data then never updates them, and they never count as leftovers to remove.
     */
    protected boolean retrieveInvisible;

    /**
     * Optional collector, null by default. When a caller supplies a set, updateComponentRec adds
     * the available product ID of each implemented product it visits.
     */
    protected Set<String> existingRelationsIDs = null;

    public static final Log log = LogManagerFactory.get().find(UpdateImplementedProduct.class);

    /**
     * Optional collector, null by default. It is keyed by a component's relation-to-parent ID and
     * holds the child IDs of the price plan relations matched under that component.
     */
    protected Map<String, Set<String>> existingPPsPerRelationsIDs = null;

    public void setMainImpl(ImplementedProduct mainImpl) {
        this.mainImpl = mainImpl;
    }

    public void setMainNode(NPCMainNode mainNode) {
        this.mainNode = mainNode;
    }

    public Set<String> getExistingRelationsIDs() {
        return existingRelationsIDs;
    }

    public void setExistingRelationsIDs(Set<String> existingRelationsIDs) {
        this.existingRelationsIDs = existingRelationsIDs;
    }

    public Map<String, Set<String>> getExistingPPsPerRelationsIDs() {
        return existingPPsPerRelationsIDs;
    }

    public void setExistingPPsPerRelationsIDs(Map<String, Set<String>> existingPPsPerRelationsIDs) {
        this.existingPPsPerRelationsIDs = existingPPsPerRelationsIDs;
    }

    @Override
    protected ErrorCode executeImpl() {
        ErrorCode status = ErrorCode.successCN;

        session = IlSession.getSession();

        createPricingInfo = SalesChannelBehaviorRef.doReturnPricingInfo(session.getsalesChannel());
        retrieveInvisible = SalesChannelBehaviorRef.isRetrieveInvisibleConfiguration(session.getsalesChannel());

        // The whole component tree is merged before the top-level context charge is applied to the
        // main node's own charge infos.
        updateComponentRec(mainNode, mainImpl);

        if (createPricingInfo) {
            updateContextCharge();
        }

        return status;
    }

    /**
     * Marks the component as changed and clears the main node's rules-updated state so rules are
     * evaluated again after the merge.
     */
    private void setChanged(NPCComponentNode cmpNode) {
        cmpNode.setChanged(true);
        mainNode.setRulesUpdated(false);
    }

    /**
     * Recursively applies the implemented product and its children to the given component node.
     */
    protected void updateComponentRec(NPCComponentNode cmpNode, ImplementedProduct implProd) {
        // A different temporary ID means this node was not yet tied to the incoming product. Its
        // children are then matched by relation ID and provider temporary ID instead of by
        // temporary ID. For example, node ID A with incoming ID B gives isNewCmp true.
        boolean isNewCmp = (!cmpNode.getTemporaryID().equals(implProd.getTemporaryID()));
        // Adopting the incoming ID lets later runs match this node directly by temporary ID.
        cmpNode.setTemporaryID(implProd.getTemporaryID());

        cmpNode.setDerivedFrom(implProd.getDerivedFrom());

        // Derived status is overwritten only when the incoming product carries a code; otherwise
        // the node keeps its current status.
        if (implProd.getDerivedStatus() != null && implProd.getDerivedStatus().getValueAsString() != null) {

            DerivedStatusTP.DerivedStatus derivedStatus = (DerivedStatusTP.DerivedStatus) DerivedStatusTP.def.findByCode(implProd.getDerivedStatus().getValueAsString());
            cmpNode.setDerivedStatus(derivedStatus);

        }

        // The action defaults to NONE and is cleared on the implemented product once read.
        ItemActionTP.ItemAction action = ItemActionTP.NONE;
        if (implProd.getAction() != null) {
            action = (ItemActionTP.ItemAction) ItemActionTP.def.findByCode(implProd.getAction().getValueAsString());
            implProd.setAction(null);
        }

        // Only the UP action merges bulk quantity and attributes. Pricing and children are
        // processed for every action.
        boolean isUpdate = action == ItemActionTP.UP;
        if (isUpdate) {
            // The quantity is copied only for bulk relations and only when it differs, so an equal
            // value does not mark the node changed.
            if (cmpNode.getRelationToParent().getIsBulkVal() && (cmpNode.getBulkQuantity() != implProd.getActualBulkQuantity())) {
                cmpNode.setBulkQuantity(implProd.getActualBulkQuantity());
                setChanged(cmpNode);
            }
            updateAttributes(cmpNode, implProd);
        }
        if (createPricingInfo) {
            // Reference catalog items go through a separate price plan path in which the hook
            // decides whether plans may be added or removed.
            if (!cmpNode.getCatalogItem().isReferenceCatalogItem()) {
                updatePricePlans(cmpNode, implProd);
            } else {
                updatePricePlansForReferenceComponent(cmpNode, implProd);
            }
            updateChargeCodes(cmpNode, implProd);
            if (cmpNode.isRelevantForDepositQuote()) {
                updateDepositChargeInfo(cmpNode, implProd);
            }
        }

        // componentsByID starts with every child component, keyed by temporary ID. Each match
        // removes its entry, so whatever remains after the loop has no incoming counterpart and is
        // a removal candidate.
        ImplementedProduct[] childImplProdArr = implProd.getChildImplementedProducts();
        Map<String, NPCComponentNode> componentsByID = new HashMap<>();
        Map<String, NPCComponentNode> groupComponentsByRelationID = new HashMap<>();

        for (NPCNode childNode : cmpNode.getChildren()) {
            if (childNode.isComponent()) {
                NPCComponentNode childCmp = (NPCComponentNode) childNode;

                componentsByID.put(childCmp.getTemporaryID(), childCmp);

                // Adding to grouping components map under its relation ID
                PcComponentDefinition pcCmp = (PcComponentDefinition) childCmp.getCatalogItem();
                // Grouping children are also indexed by relation ID for the fallback match. If two
                // grouping children share a relation ID, the later one overwrites the earlier one.
                if (pcCmp.getisGrouping()) {
                    groupComponentsByRelationID.put(childCmp.getRelationToParent().getRelationIdVal(), childCmp);
                }
            }
        }

        if (existingRelationsIDs != null) {
            existingRelationsIDs.add(implProd.getAvailableProduct().getAvailableProductID());
        }

        if (childImplProdArr != null) {
            for (int j = 0; j < childImplProdArr.length; j++) {
                ImplementedProduct childImplProd = childImplProdArr[j];

                NPCComponentNode childCmp = null;

                // For a newly tied node, child temporary IDs cannot match yet, so children are
                // looked up by relation ID among provider-ID children.
                if (isNewCmp) {
                    // Attempt to match a component from the same original service provider component
                    childCmp = getNewEquivalentNPCChild(cmpNode, childImplProd);
                    if (childCmp != null) {
                        componentsByID.remove(childCmp.getTemporaryID());
                    }
                } else {
                    // remove rather than get, so a child matched once cannot be matched to a
                    // second incoming product or later treated as a leftover.
                    childCmp = componentsByID.remove(childImplProd.getTemporaryID());
                    if (childCmp == null) {

                        // Retrieving components which represent grouping tags when matching by relation ID
                        childCmp = getChildGroupingComponent(childImplProd, groupComponentsByRelationID, componentsByID);
                    }
                }
                // Matched children are merged recursively; unmatched incoming children are created
                // from the catalog relation.
                if (childCmp != null) {
                    updateComponentRec(childCmp, childImplProd);
                } else {
                    addComponent2Parent(cmpNode, childImplProd);
                }
            }
        }

        // handling subproduct that are not processed within the above FOR loop.
        // As such subproduct were not matched with a suspended subproduct
        Set<ItemUserActionEnum> allowedActions = null;

        // For a suspended parent, the hook decides which user actions are allowed. A null set
        // means no restriction.
        if (APStatusTP.SU == cmpNode.getItemStatus()) {
            allowedActions =
                    OmHooks.actionsAllowedForSuspendSubproduct(APStatusTP.SU, cmpNode.getOrderActionType());
        }

        if (!componentsByID.isEmpty()) {
            ItemUserActionEnum removeChildAction = ItemUserActionEnum.RMS;
            // Leftovers are removed only when the parent is unrestricted or the RMS action is
            // allowed for it.
            if (allowedActions == null || allowedActions.contains(removeChildAction)) {
                for (NPCComponentNode childCmp : componentsByID.values()) {
                    boolean isChildSuspended = (APStatusTP.SU == childCmp.getItemStatus());
                    // For an unsuspended parent, the allowed actions are fetched on the first
                    // suspended child and reused for later children. Unsuspended children never
                    // read the set, because the short-circuit skips it.
                    if (isChildSuspended && allowedActions == null) {
                        allowedActions = OmHooks.actionsAllowedForSuspendSubproduct(APStatusTP.SU,
                                cmpNode.getOrderActionType());
                    }

                    // A suspended child is kept unless RM is allowed, and a child the visibility
                    // hook hides is always kept.
                    if ((isChildSuspended && !allowedActions.contains(ItemUserActionEnum.RM)) ||
                            (!OmHooks.isComponentNodeVisibleHook(childCmp))) {
                        continue;
                    }
                    removeChild(cmpNode, childCmp);
                }
            }
        }
        // Children are re-sorted after the additions and removals above.
        cmpNode.sortChildren();
    } // updateComponentRec

    /**
     * Reads the equipment catalog ID from the first attribute named by the equipment identifier.
     * It then takes the first CO-type sub relation of that catalog item and copies the default
     * value of each constant property onto the node's attributes with the same name. Returns that
     * equipment component, or null when the attribute, its value, the catalog item or a CO child
     * is missing.
     */
    protected CompositeCatalogItem updateGenericComponentAttributes(NPCComponentNode cmpNode) {
        CompositeCatalogItem equipmentItem = null;
        CompositeCatalogItem equipmentComp = null;
        List<NPCAttribute> equipmentIDAttr = cmpNode.getAttributesByName(PCInitializer.getEquipmentAttributeIdentifier());
        if (equipmentIDAttr != null && !equipmentIDAttr.isEmpty()) {
            String equipmentCID = equipmentIDAttr.get(0).getSelectedValue();
            if (equipmentCID != null) {
                equipmentItem = (CompositeCatalogItem) PcCatalogItem.getCatalogItemByKey(equipmentCID);
                if (equipmentItem != null) {
                    List<Relation> equipmentCompList = equipmentItem.getSubRelations();
                    Iterator<Relation> relitr = equipmentCompList.iterator();

                    Relation rel;
                    while (relitr.hasNext()) {
                        rel = relitr.next();
                        // Only the first CO child of the equipment is used; any further CO
                        // children are ignored.
                        if (rel.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.CO) {
                            equipmentComp = (CompositeCatalogItem) rel.getCHILDVal();
                            break;
                        }
                    }

                    if (equipmentComp != null) {
                        for (Object o : equipmentComp.getAllItemPropertys()) {
                            PcItemProperty prop = (PcItemProperty) o;
                            // For each property of the Equipment, if it is constant, override the corresponding property of the NPCNode.

                            if (prop.getIsConstantVal() == BooleanValTP._1) {
                                List<NPCAttribute> propAttrList = cmpNode.getAttributesByName(prop.getPropertyName());
                                if (propAttrList != null) {
                                    for (NPCAttribute propAttr : propAttrList) {
                                        cmpNode.setNPCAttributeValue(propAttr, prop.getDefaultValueVal());
                                    }
                                }
                            }
                        }
                    }
                    return equipmentComp;
                }
            }
        }
        return equipmentComp;
    }

    protected void removeChild(NPCComponentNode parent, NPCComponentNode child) {
        // The child and its subtree are flagged as manually removed before being detached
        child.setItemActionTypeRecursively(ItemActionTypeTP.MANUALLY_REMOVED);
        parent.removeChild(child);
        mainNode.setRulesUpdated(false);
    }

    /**
     * Applies the override of each calculated deposit that allows overrides to the first charge
     * info of the deposit node with the same deposit ID. The charge is passed as the first charge,
     * so it receives the full amount rather than 0.0. Deposits without a matching node or charge
     * info are skipped.
     */
    protected void updateDepositChargeInfo(NPCComponentNode cmpNode, ImplementedProduct implProd) {
        CalculatedDeposit[] calculatedDeposit = implProd.getCalculatedDeposits();
        ChargeOverrideInformation overrideInfo = null;
        ChargeInfo ci;

        for (int i = 0; ((calculatedDeposit != null) && (i < calculatedDeposit.length)); i++) {
            overrideInfo = calculatedDeposit[i].getOverrideInformation();

            if (doesOverrideDataExistAndAllowed(overrideInfo)) {

                ci = findDepositChargeInfo(cmpNode, calculatedDeposit[i].getID());
                if (ci != null) {
                    updateChargeInfoWithOverrideInformation(ci, overrideInfo, true);
                }
            }
        }
    }

    /**
     * Matches incoming attributes to the node's attributes by catalog attribute ID and writes the
     * values that differ. It then resets visible, enabled attributes that were not sent. The
     * equipment identifier attribute of a reference item is written after all the others.
     */
    protected void updateAttributes(NPCComponentNode cmpNode, ImplementedProduct implProd) {
        ImplementedAttribute[] implementedAttributesArr = implProd.getImplementedAttributes();
        // Entries are removed from this map as they are matched, so what is left afterwards is
        // exactly the set of attributes the incoming product did not send.
        Map<String, NPCAttribute> propertiesByID = mapAttritubtesByID(cmpNode);

        int equipmentAttributeIndex = -1;
        NPCAttribute equipmentNPCAttribute = null;

        // An empty or missing incoming list returns before the reset loop, so unsent attributes
        // are then left unchanged.
        if ((implementedAttributesArr == null) || (implementedAttributesArr.length == 0)) {
            return;
        }

        for (int i = 0; i < implementedAttributesArr.length; i++) {
            ImplementedAttribute implAttr = implementedAttributesArr[i];
            String attrID = implAttr.getCatalogAttribute().getCatalogAttributeID();

            // Incoming attributes with no node attribute, including those hidden when
            // retrieveInvisible is false, are ignored.
            NPCAttribute attr = propertiesByID.remove(attrID);
            if (attr == null) {
                continue;
            }
            String cihVVCode = implAttr.getSelectedValue();

            // Only the last equipment attribute's index is kept; its value is written after the
            // loop so it follows every other attribute change.
            if (cmpNode.getCatalogItem().isReferenceCatalogItem() &&
                    PCInitializer.getEquipmentAttributeIdentifier().equals(attr.getPcItemProperty().getPropertyName())) {
                equipmentAttributeIndex = i;
                equipmentNPCAttribute = attr;
            } else if (!areStringsEqual(cihVVCode, attr.getSelectedValue())) {
                setChanged(cmpNode);
                cmpNode.setAdvanceNPCAttributeValue(attr, cihVVCode, false);
            }
        }

        if (equipmentAttributeIndex != -1) {
            ImplementedAttribute implAttr = implementedAttributesArr[equipmentAttributeIndex];
            implAttr.getCatalogAttribute().getCatalogAttributeID();

            String cihVVCode = implAttr.getSelectedValue();

            if (!areStringsEqual(cihVVCode, equipmentNPCAttribute.getSelectedValue())) {
                setChanged(cmpNode);
                cmpNode.setAdvanceNPCAttributeValue(equipmentNPCAttribute, cihVVCode, false);
            }
        }

        // handle attributes which were not sent in the implemented product
        for (NPCAttribute attr : propertiesByID.values()) {
            NPCAttributeDisplayView attrDV = cmpNode.getAttributeDisplayView(
                    attr.getPcItemProperty().getPropertyName());

            // Hidden or disabled attributes keep their values even when not sent.
            if (!attrDV.isVisible() || !attrDV.isEnabled()) {
                continue;
            }

            DdsDynamicDomain domain = attr.getPcItemProperty().getDYNAMIC_DOMAINVal();
            DomainTypeTP.DomainType domainType = domain.getDomainTypeVal();

            // Attributes with a non-GE domain are cleared to null unless they are already null or
            // "unknown".
            if (domainType != DomainTypeTP.GE) {
                if (attr.getSelectedValue() != null && !attr.getSelectedValue().equals("unknown")) {
                    cmpNode.setAdvanceNPCAttributeValue(attr, null, false);
                    setChanged(cmpNode);
                }
                continue;
            }

            DdsDataTypeTP.DdsDataType domainDataType = domain.getDataTypeVal();

            // GE domains reset by data type: CH and DT to null, BL to "false", NU and DB to "0".
            // Other data types stay as they are. For example, an unsent numeric attribute holding
            // "5" becomes "0" and the node is marked changed.
            if ((domainDataType == DdsDataTypeTP.CH) || (domainDataType == DdsDataTypeTP.DT)) {
                if (attr.getSelectedValue() != null) {
                    cmpNode.setAdvanceNPCAttributeValue(attr, null, false);
                    setChanged(cmpNode);
                }
            } else if (domainDataType == DdsDataTypeTP.BL) {
                if (!String.valueOf(false).equals(attr.getSelectedValue())) {
                    cmpNode.setAdvanceNPCAttributeValue(attr, String.valueOf(false), false);
                    setChanged(cmpNode);
                }
            } else if (domainDataType == DdsDataTypeTP.NU || domainDataType == DdsDataTypeTP.DB) {
                if (!"0".equals(attr.getSelectedValue())) {
                    cmpNode.setAdvanceNPCAttributeValue(attr, "0", false);
                    setChanged(cmpNode);
                }
            }
        }
    } // updateAttributes

    /**
     * Matches incoming pricing references to the component's price plan children by relation ID,
     * taken from the catalog pricing ID. Unmatched references get new nodes built from catalog
     * relations. Visible price plan children left unmatched are marked MANUALLY_REMOVED and
     * detached.
     */
    protected void updatePricePlans(NPCComponentNode cmpNode, ImplementedProduct implProd) {
        Map<String, NPCPricePlanNode> ppNodeMap = createPricePlanMap(cmpNode);

        ImplementedPricingReference[] cihPPList = implProd.getImplementedPricings();

        for (NPCNode childNode : cmpNode.getChildren()) {
            if (childNode.isPricePlan()) {
                NPCPricePlanNode ppNode = (NPCPricePlanNode) childNode;

                PcPricePlan pcPP = (PcPricePlan) ppNode.getRelationToParent().getCHILDVal();
                if (pcPP == null) {
                    pcPP = (PcPricePlan) ppNode.getItemVal().getCatalogItem();
                }
                if (!pcPP.getisVisible() && !retrieveInvisible) {
                    continue;
                }
                ppNodeMap.put(childNode.getRelationToParent().getRelationIdVal(), ppNode);
            }
        }

        if ((cihPPList != null) && (cihPPList.length != 0)) {
            List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<>();
            itemTypes.add(CatalogItemTypeTP.PP);
            // The catalog price plan relations are fetched once, before the loop, and reused for
            // every unmatched reference.
            List<Relation> subRelList = cmpNode.getRelevantRelations(null, itemTypes);

            for (int i = 0; i < cihPPList.length; i++) {
                ImplementedPricingReference cihPP = cihPPList[i];

                NPCPricePlanNode ppNode = getPricePlanAndRemoveFromMap(cihPP, ppNodeMap);
                if (ppNode == null) {

                    // PP that was not originally in NPC
                    // Attempting to retrieve PP from catalog
                    for (Relation rel : subRelList) {
                        if (rel.getRelationIdVal().equals(OPCEntityIDBaseAssist.getOPCRelationID(cihPP.getCatalogPricing().getCatalogPricingID()))) {
                            ppNode = (NPCPricePlanNode) Factory.CreateAnon(NPCPricePlanNode.class);
                            ppNode.setRelationToParent(rel);
                            ppNode.setParent(cmpNode);
                            ppNode.setMainNode(mainNode);
                            ppNode.init();
                            cmpNode.addChild(ppNode);
                        }
                    }

                    mainNode.setRulesUpdated(false);
                } else {
                    // Only matched nodes get their charges merged here; newly created nodes keep
                    // the charges from their own init.
                    updatePricePlanCharges(ppNode, cihPP);
                }

                // If we got cross product information during order runtime and
                // if it is not already set, set the value of crossProductRuleID into NPCPricePlanNode.
                if ((cihPP.getCrossProductRuleID() != null) && (ppNode != null) && (ppNode.getCrossProductRuleID() == null)) {
                    ppNode.setCrossProductRuleID(cihPP.getCrossProductRuleID());
                }

                // The entry for the component's relation ID is created even when nothing is then
                // added to it.
                if (existingPPsPerRelationsIDs != null) {
                    String relationID = cmpNode.getRelationToParent().getRelationIdVal();

                    Set<String> ppCIDs = existingPPsPerRelationsIDs.get(relationID);
                    if (ppCIDs == null) {
                        ppCIDs = new HashSet<>();
                        existingPPsPerRelationsIDs.put(relationID, ppCIDs);
                    }
                    // A missing node or relation is logged together with the incoming pricing IDs
                    // and the server-side component IDs instead of being recorded.
                    if ((ppNode == null) || (ppNode.getRelationToParent() == null)) {
                        StringBuilder buf = new StringBuilder();
                        if (ppNode == null) {
                            buf.append("UpdateImplementedProduct:updatePricePlans --- ppNode is null");
                        } else if (ppNode.getRelationToParent() == null) {
                            buf.append("UpdateImplementedProduct:updatePricePlans --- ppNode.getRelationToParent() is null");
                        }
                        buf.append("--UpdateImplementedProduct:updatePricePlans --PricePlan sent from GUI-PricePlan cid: " + OPCEntityIDBaseAssist.getOPCCatalogID(cihPP.getCatalogPricing().getCatalogPricingID()));
                        buf.append("--UpdateImplementedProduct:updatePricePlans --PricePlan sent from GUI-PricePlan RelationID: " + OPCEntityIDBaseAssist.getOPCRelationID(cihPP.getCatalogPricing().getCatalogPricingID()));

                        buf.append("--UpdateImplementedProduct:updatePricePlans --PricePlan sent from GUI-PricePlan PcVersion ID: " + OPCEntityIDBaseAssist.getOPCVersion(cihPP.getCatalogPricing().getCatalogPricingID()));
                        buf.append("--UpdateImplementedProduct:updatePricePlans --PricePlan sent from GUI-PricePlan Relation ID Version: " + OPCEntityIDBaseAssist.getOPCRelationVersion(cihPP.getCatalogPricing().getCatalogPricingID()));

                        buf.append("--UpdateImplementedProduct:updatePricePlans --Component in the server side,CID: " + cmpNode.getCatalogItem().getCIdVal() + " --Component in the server side,VersionID:" + cmpNode.getCatalogItem().getVersionIdVal());
                        buf.append("--UpdateImplementedProduct:updatePricePlans --Component in the server side,RelationToParent : " + relationID);
                        log.error(buf.toString());
                    } else {
                        ppCIDs.add(ppNode.getRelationToParent().getchildId());
                    }
                }
            }
        } // if comp has PPs

        // If there are pricePlans which did not have an equivalent ImplementedPricingReference
        // The associated pricePlanNode will be marked as removed.
        if (!ppNodeMap.isEmpty()) {
            for (NPCPricePlanNode ppNode : ppNodeMap.values()) {
                ppNode.setItemActionType(ItemActionTypeTP.MANUALLY_REMOVED);
                cmpNode.removeChild(ppNode);
                mainNode.setRulesUpdated(false);
            }
        }
    } // updatePricePlans

    /**
     * Reference-component variant of updatePricePlans. Matched plans get their charges merged and
     * are recorded in the collector. Unmatched references create a MANUALLY_ADDED node only where
     * isReferenceCompPP allows it for the relation. Leftovers are removed only where the hook
     * allows it, and never when the plan was just copied from equipment.
     */
    protected void updatePricePlansForReferenceComponent(NPCComponentNode cmpNode,
                                                         ImplementedProduct implProd) {
        ImplementedPricingReference[] cihPPList = implProd.getImplementedPricings();

        Map<String, NPCPricePlanNode> ppNodeMap = createPricePlanMap(cmpNode);

        if ((cihPPList != null) && (cihPPList.length != 0)) {
            for (int i = 0; i < cihPPList.length; i++) {
                ImplementedPricingReference cihPP = cihPPList[i];

                NPCPricePlanNode ppNode = getPricePlanAndRemoveFromMap(cihPP, ppNodeMap);
                if (ppNode != null) {
                    updatePricePlanCharges(ppNode, cihPP);

                    if (existingPPsPerRelationsIDs != null) {
                        String relationID = cmpNode.getRelationToParent().getRelationIdVal();

                        Set<String> ppCIDs = existingPPsPerRelationsIDs.get(relationID);
                        if (ppCIDs == null) {
                            ppCIDs = new HashSet<>();
                            existingPPsPerRelationsIDs.put(relationID, ppCIDs);
                        }

                        ppCIDs.add(ppNode.getRelationToParent().getchildId());
                    }
                } else {
                    // The relations are fetched again for each unmatched reference, not once per
                    // call.
                    List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<>();
                    itemTypes.add(CatalogItemTypeTP.PP);
                    List<Relation> subRelList = cmpNode.getRelevantRelations(null, itemTypes);
                    for (Relation rel : subRelList) {
                        if (rel.getRelationIdVal().equals(OPCEntityIDBaseAssist.getOPCRelationID(cihPP.getCatalogPricing().getCatalogPricingID()))) {
                            if (OmHooks.isReferenceCompPP(rel, ItemActionTypeTP.MANUALLY_REMOVED)) {
                                ppNode = (NPCPricePlanNode) Factory.CreateAnon(NPCPricePlanNode.class);
                                ppNode.setRelationToParent(rel);
                                ppNode.setParent(cmpNode);
                                ppNode.setMainNode(mainNode);
                                ppNode.init();
                                ppNode.setItemActionType(ItemActionTypeTP.MANUALLY_ADDED);
                                cmpNode.addChild(ppNode);
                            }
                        }
                    }
                    mainNode.setRulesUpdated(false);
                }
            } // cihPPList
        }

        // Price plans without an equivalent ImplementedPricingReference are removed when the hook allows it.
        if (!ppNodeMap.isEmpty()) {
            for (NPCPricePlanNode ppNode : ppNodeMap.values()) {
                if (ppNode.isJustCopiedFromEquipment()) {
                    // A leftover price plan just copied from equipment is skipped and left
                    // untouched, while the other leftovers are still handled.
                    continue;
                }
                ItemActionTypeTP.ItemActionType currentItemActionType = ppNode.getItemActionType();

                if (OmHooks.isReferenceCompPP(ppNode.getRelationToParent(), ItemActionTypeTP.MANUALLY_REMOVED)) {
                    ppNode.setItemActionType(ItemActionTypeTP.MANUALLY_REMOVED);
                    cmpNode.removeChild(ppNode);
                    mainNode.setRulesUpdated(false);
                } else {
                    ppNode.setItemActionType(currentItemActionType);
                }
            } // for ppModel list
        }
    }

    /**
     * Takes the relation ID part of the catalog pricing ID and removes the node stored under it.
     * Each node can therefore be claimed by one reference only, and whatever remains in the map is
     * unmatched.
     */
    protected NPCPricePlanNode getPricePlanAndRemoveFromMap(ImplementedPricingReference cihPP,
                                                            Map<String, NPCPricePlanNode> ppNodeMap) {
        String cihRelID = OPCEntityIDBaseAssist.getOPCRelationID(cihPP.getCatalogPricing().getCatalogPricingID());
        return ppNodeMap.remove(cihRelID);
    }

    /**
     * Aligns a generic component's price plan children with an equipment catalog item. Component
     * relations whose child ID is also an equipment price plan child ID are kept, or get a new
     * node. Every other visible price plan child is detached without being marked
     * MANUALLY_REMOVED.
     */
    protected void updatePricePlansForReferencedCatalogItem(NPCComponentNode cmpNode,
                                                            PcCatalogItem equipmentItem) {
        Map<String, NPCPricePlanNode> ppNodeMap = createPricePlanMap(cmpNode);
        Map<String, Relation> relationsOfEquipIndexedOnPPCID = new HashMap<>();
        Set<Relation> relationsOfGenericComponent = new HashSet<>();

        // Populate the equipment PP relations
        // Identifying relations associated to price plans of equipment
        if ((((CompositeCatalogItem) equipmentItem).getSubRelations() != null) &&
                (((CompositeCatalogItem) equipmentItem).getSubRelations().size() != 0)) {
            // The equipment's relevant relations are computed from the previous relation of its
            // first sub relation and the first relation of that sub relation's root item.
            Relation subRelation = (Relation) ((CompositeCatalogItem) equipmentItem).getSubRelations().get(0);
            Relation iPreviousRelation = subRelation.getPREVIOUS_RELATIONVal();
            ListSet list = subRelation.getROOT_ITEMVal().getRelationsByNativeQuery(false);

            Relation iRootRelation = (Relation) list.get(0);
            RelationsParameters relsParam = RelationsParameters.createRelationsParameters(iRootRelation, iPreviousRelation, null);

            for (Object obj : ((CompositeCatalogItem) equipmentItem).getRelevantSubRelations(relsParam)) {
                Relation rel = (Relation) obj;
                if (rel.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PP) {
                    relationsOfEquipIndexedOnPPCID.put(rel.getchildId(), rel);
                }
            }
        }
        // Identifying relations associated to price plans of generic component
        List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<>();
        itemTypes.add(CatalogItemTypeTP.PP);
        relationsOfGenericComponent.addAll(cmpNode.getRelevantRelations(null, itemTypes));

        Set<Relation> relationsToPreserveOrCreate = new HashSet<>();
        // identifying common relations between generic component and the equipment
        for (Relation genericRel : relationsOfGenericComponent) {
            // Removing the matched key means a second generic relation with the same child ID is
            // not kept. Which of the two survives depends on HashSet iteration order.
            if (relationsOfEquipIndexedOnPPCID.containsKey(genericRel.getchildId())) {
                relationsToPreserveOrCreate.add(genericRel);
                relationsOfEquipIndexedOnPPCID.remove(genericRel.getchildId());
            }
        }
        NPCPricePlanNode ppNode;
        for (Relation validRel : relationsToPreserveOrCreate) {
            // Nodes whose relation is kept are taken out of ppNodeMap, so that map ends up holding
            // only the nodes to detach.
            ppNode = ppNodeMap.remove(validRel.getRelationIdVal());
            if (ppNode == null) {
                // Create a new PP node for the existing relation

                ppNode = (NPCPricePlanNode) Factory.CreateAnon(NPCPricePlanNode.class);
                ppNode.setRelationToParent(validRel);
                ppNode.setParent(cmpNode);
                ppNode.setMainNode(mainNode);
                ppNode.init();
                cmpNode.addChild(ppNode);

                mainNode.setRulesUpdated(false);
            }
        }
        if (!ppNodeMap.isEmpty()) {
            for (NPCPricePlanNode ppNode1 : ppNodeMap.values()) {
                cmpNode.removeChild(ppNode1);
                mainNode.setRulesUpdated(false);
            }
        }
    }

    /**
     * Maps the relation-to-parent ID to each price plan child. The catalog price plan is taken
     * from the relation child, falling back to the item's catalog item. Invisible plans are left
     * out unless retrieveInvisible is true. With duplicate relation IDs, the last child wins.
     */
    protected Map<String, NPCPricePlanNode> createPricePlanMap(NPCComponentNode cmpNode) {
        Map<String, NPCPricePlanNode> ppNodeMap = new HashMap<>();

        for (NPCNode childNode : cmpNode.getChildren()) {
            if (childNode.isPricePlan()) {
                NPCPricePlanNode ppNode = (NPCPricePlanNode) childNode;

                PcPricePlan pcPP = (PcPricePlan) ppNode.getRelationToParent().getCHILDVal();
                if (pcPP == null) {
                    pcPP = (PcPricePlan) ppNode.getItemVal().getCatalogItem();

                }
                if (!pcPP.getisVisible() && !retrieveInvisible) {
                    continue;
                }
                ppNodeMap.put(childNode.getRelationToParent().getRelationIdVal(), ppNode);
            }
        }
        return ppNodeMap;
    }

    /**
     * With no one-time and no recurring charges in the incoming offer, all of the node's charge
     * infos are cleared. Otherwise, if overrides are allowed, only the one-time charge infos take
     * the override: the first gets the amount and later ones get 0.0. For example, three one-time
     * charges and an override of 50 give 50, 0.0 and 0.0.
     */
    protected void updatePricePlanCharges(NPCPricePlanNode ppNode,
                                          ImplementedPricingReference cihPP) {
        if (!doesPricingReferenceHaveCharges(cihPP)) {
            // If pricing reference does not contain any charges then need to clear the previous on node level.
            ppNode.getChargeInfos().clear();
        } else {
            ChargeOverrideInformation overrideInformation =
                    cihPP.getOneTimeChargesOverrideInformation();

            if (doesOverrideDataExistAndAllowed(overrideInformation)) {
                boolean isFirstCharge = true;

                for (ChargeInfo ci : ppNode.getChargeInfos()) {
                    if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode())) {
                        updateChargeInfoWithOverrideInformation(ci, overrideInformation, isFirstCharge);
                        isFirstCharge = false;
                    }
                }
            }
        }
    }

    /**
     * Returns true when the offer has at least one one-time or recurring charge; a null offer or
     * null or empty lists give false.
     */
    protected boolean doesPricingReferenceHaveCharges(ImplementedPricingReference cihPP) {
        boolean retVal = false;
        QuoteCustomerOffer allCharges = cihPP.getQuoteCustomerOffer();
        if (allCharges != null) {
            ChargeEntityType[] ocCharges = allCharges.getOneTimeChargeList();
            ExternalRecord[] rcCharges = allCharges.getRecurringChargeList();

            if ((ocCharges != null && ocCharges.length > 0) ||
                    (rcCharges != null && rcCharges.length > 0)) {
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * Keys charge code nodes by the catalog ID of their relation child and matches them to
     * incoming one-time charges through the catalog ID part of each charge ID. Charges without a
     * matching node, or whose override is not allowed, are skipped.
     */
    protected void updateChargeCodes(NPCComponentNode cmpNode, ImplementedProduct implProd) {
        Map<String, NPCChargeCodeNode> ccNodeMap = mapChargeCodes(cmpNode);
        ImplementedOneTimeCharge[] oneTimeCharges = implProd.getImplementedOneTimeCharges();

        ChargeOverrideInformation overrideInfo = null;
        for (int i = 0; ((oneTimeCharges != null) && (i < oneTimeCharges.length)); i++) {

            overrideInfo = oneTimeCharges[i].getOneTimeChargesOverrideInformation();

            if (doesOverrideDataExistAndAllowed(overrideInfo)) {
                OrderingCatalogOneTimeChargeID chargeID =
                        oneTimeCharges[i].getCatalogOneTimeCharge().getCatalogOneTimeChargeID();
                String strChargeID = OPCEntityIDBaseAssist.getOPCCatalogID(chargeID);
                NPCChargeCodeNode ccNode = ccNodeMap.get(strChargeID);
                if (ccNode != null) {
                    List<ChargeInfo> lstChargeInfo = ccNode.getChargeInfos();

                    boolean isFirstCharge = true;
                    // Within one charge code node, only the first charge info gets the override
                    // amount; the rest get 0.0.
                    for (ChargeInfo ci : lstChargeInfo) {
                        updateChargeInfoWithOverrideInformation(ci, overrideInfo, isFirstCharge);
                        isFirstCharge = false;
                    }
                }
            }
        }
    }

    /**
     * Applies the activity-level one-time charge override from the top-level product details to
     * the main node's own charge infos, using the same first-charge rule. Nothing happens when the
     * details, the charges information or the override are absent, or when the allowed type is
     * None.
     */
    private void updateContextCharge() {
        if (mainImpl.getImplementedTopLevelProductDetails() != null) {
            ActivityOneTimeChargesInformation chargesInformation = mainImpl.getImplementedTopLevelProductDetails().getActivityOneTimeCharges();
            if (chargesInformation != null && chargesInformation.getActivityOneTimeChargeInformation() != null) {
                ChargeOverrideInformation overrideInfo = chargesInformation.getActivityOneTimeChargeInformation();
                if (doesOverrideDataExistAndAllowed(overrideInfo)) {
                    boolean isFirstCharge = true;
                    for (ChargeInfo ci : mainNode.getChargeInfos()) {
                        updateChargeInfoWithOverrideInformation(ci, overrideInfo, isFirstCharge);
                        isFirstCharge = false;
                    }
                }
            }
        }
    }

    /**
     * Copies the override amount (first charge only, otherwise 0.0), the reason text, the amount
     * type and the reason onto the charge info. Prices are marked not updated when the current
     * amount differs from the override amount or when the amount type changes. The amount check is
     * made before the first-charge rule is applied.
     */
    protected void updateChargeInfoWithOverrideInformation(ChargeInfo chargeinfo,
                                                           ChargeOverrideInformation overrideInfo,
                                                           boolean isFirstCharge) {
        if (chargeinfo.getoverrideAmountAsDouble() != overrideInfo.getOverrideAmount())
            mainNode.setPricesUpdated(false);

        if (isFirstCharge) { // First charge has override amount
            chargeinfo.setoverrideAmountAsDouble(overrideInfo.getOverrideAmount());
        } else {
            chargeinfo.setoverrideAmountAsDouble(0.0);
        }

        chargeinfo.setoverrideReasonFreeText(overrideInfo.getOverrideReasonFreeText());

        String origOverrideAmountCode = chargeinfo.getoverrideAmountType();
        // A missing type is stored as None before the comparison. Such a charge receiving a None
        // override therefore does not invalidate prices, while any other type does.
        if (origOverrideAmountCode == null) {
            origOverrideAmountCode  = OverrideAmountTypeTP.None.getCode();
            chargeinfo.setoverrideAmountType(origOverrideAmountCode);
        }
        String newOverrideAmountCode = overrideInfo.getOverrideAmountType().getValueAsString();

        if (!(origOverrideAmountCode.equals(newOverrideAmountCode))) {
            mainNode.setPricesUpdated(false);
            chargeinfo.setoverrideAmountType(overrideInfo.getOverrideAmountType().getValueAsString());
        }

        // The reason is copied only when present; otherwise the charge info keeps its existing
        // reason.
        if (overrideInfo.getOverrideReason() != null) {
            chargeinfo.setoverrideReason(overrideInfo.getOverrideReason().getValueAsString());
        } else {
            overrideInfo.setOverrideReason(null);
        }
    }

    /**
     * Creates a node for the first CO relation whose ID equals the incoming available product ID
     * and marks it and its subtree MANUALLY_ADDED. It attaches the node before recursing, so the
     * recursion merges IDs, attributes, pricing and grandchildren into a node already in the tree.
     * When no relation matches, nothing is added but rules are still marked for re-evaluation.
     */
    protected void addComponent2Parent(NPCComponentNode cmpNode, ImplementedProduct subImplProd) {
        String relationID = subImplProd.getAvailableProduct().getAvailableProductID();
        List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<>();
        itemTypes.add(CatalogItemTypeTP.CO);
        List<Relation> subRels = cmpNode.getRelevantRelations(null, itemTypes);

        for (Relation rel : subRels) {
            if (rel.getRelationIdVal().equals(relationID)) {
                NPCComponentNode childCmpNode = (NPCComponentNode) Factory.CreateAnon(NPCComponentNode.class);

                childCmpNode.setRelationToParent(rel);
                childCmpNode.setParent(cmpNode);
                childCmpNode.setMainNode(mainNode);
                childCmpNode.init();
                childCmpNode.setItemActionTypeRecursively(ItemActionTypeTP.MANUALLY_ADDED);

                cmpNode.addChild(childCmpNode);
                updateComponentRec(childCmpNode, subImplProd);

                break;
            }
        }
        mainNode.setRulesUpdated(false);
    }

    /**
     * Maps each charge code child by the catalog ID of its relation child; children sharing a
     * catalog ID keep only the last one.
     */
    protected Map<String, NPCChargeCodeNode> mapChargeCodes(NPCComponentNode cmpNode) {
        Map<String, NPCChargeCodeNode> ccNodeMap = new HashMap<>();

        for (NPCNode childNode : cmpNode.getChildren()) {
            if (childNode.isChargeCode()) {
                NPCChargeCodeNode ccNode = (NPCChargeCodeNode) childNode;

                ccNodeMap.put(childNode.getRelationToParent().getCHILDVal().getCIdVal(), ccNode);
            }
        }

        return ccNodeMap;
    }

    /**
     * Returns true only for non-null override information whose allowed override type is non-null
     * and whose code is not None.
     */
    protected boolean doesOverrideDataExistAndAllowed(ChargeOverrideInformation overrideInformation) {
        if (overrideInformation != null) {
            AllowedOverrideTypeRVT allowedOverrideType = overrideInformation.getAllowedOverrideType();
            if (allowedOverrideType != null) {
                String allowedOverrideCode = allowedOverrideType.getValueAsString();
                if (!AllowedOverrideTypeTP.None.getCode().equals(allowedOverrideCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keys the node's attributes by catalog property ID, skipping those whose display view is not
     * visible unless retrieveInvisible is true.
     */
    private Map<String, NPCAttribute> mapAttritubtesByID(NPCComponentNode cmpNode) {
        HashMap<String, NPCAttribute> attrMap = new HashMap<String, NPCAttribute>();
        for (NPCAttribute attr : cmpNode.getSortedAttributes()) {
            if (!retrieveInvisible && !cmpNode.getAttributeDisplayView(attr.getPcItemProperty().getPropertyName()).isVisible()) {
                continue;
            }
            attrMap.put(attr.getPcItemProperty().getPropertyIdVal(), attr);
        }

        return attrMap;
    }

    /**
     * Treats null, "" and "unknown" as one empty value and otherwise compares exactly. Examples:
     * (null, "unknown") gives true, ("a", "a") gives true, ("a", null) gives false.
     */
    private boolean areStringsEqual(String str1, String str2) {
        return (((str1 == null) || str1.equals("") || str1.equals("unknown")) &&
                ((str2 == null) || str2.equals("") || str2.equals("unknown"))) ||
                ((str1 != null) && (str2 != null) && str1.equals(str2));
    }

    /**
     * Stops at the first deposit child with the given deposit ID. Returns its first charge info,
     * or null when that child has none or no deposit child matches.
     */
    private ChargeInfo findDepositChargeInfo(NPCComponentNode cmpNode, String depositID) {
        ChargeInfo ci = null;
        NPCDepositNode depNode;

        for (NPCNode childNode : cmpNode.getChildren()) {
            if (!childNode.isDeposit()) {
                continue;
            }

            depNode = (NPCDepositNode) childNode;

            if (!depNode.getDepositID().equals(depositID)) {
                continue;
            }

            if (!depNode.getChargeInfos().isEmpty()) {
                ci = childNode.getChargeInfos().get(0);
            }

            break;
        }

        return ci;
    }

    /**
     * Returns the first child whose relation ID equals the incoming available product ID and whose
     * temporary ID RTNTemporaryID recognises as a provider ID, or null.
     */
    private NPCComponentNode getNewEquivalentNPCChild(NPCComponentNode parent,
                                                      ImplementedProduct childImpl) {
        String cihRelationID = childImpl.getAvailableProduct().getAvailableProductID();

        for (NPCNode childNode : parent.getChildren()) {
            String rtnRelationID = childNode.getRelationToParent().getRelationIdVal();
            if (rtnRelationID.equals(cihRelationID)) {
                NPCComponentNode childCmpNode = (NPCComponentNode) childNode;
                String rtnTmpID = childCmpNode.getTemporaryID();

                if (RTNTemporaryID.isProviderID(rtnTmpID)) {
                    return childCmpNode;
                }
            }
        }
        return null;    //no equivalent
    }

    /**
     * Fallback for grouping children. It picks the grouping child registered under the incoming
     * available product ID and accepts it only if that child's AP ID equals the OMS master ID of
     * the incoming assigned product ID, using areStringsEqual. For example, when both IDs are
     * absent the child is accepted. Acceptance removes it from componentsByID so it is not removed
     * as a leftover; the grouping map entry itself stays.
     */
    private NPCComponentNode getChildGroupingComponent(ImplementedProduct childImplProd,
                                                       Map<String, NPCComponentNode> groupComponentsByRelationID, Map<String, NPCComponentNode> componentsByID) {
        NPCComponentNode childCmp = groupComponentsByRelationID.get(childImplProd.getAvailableProduct().getAvailableProductID());

        if (childCmp != null) {
            String apID = childCmp.getAPId();
            String cihApID = null;

            AssignedProductID assProdID = childImplProd.getAssignedProductID();
            if (assProdID != null) {
                cihApID = EntityIDBaseAssist.getOMSMasterId(assProdID);
            }

            if (areStringsEqual(apID, cihApID)) {
                componentsByID.remove(childCmp.getTemporaryID());
            } else {
                childCmp = null;
            }
        }

        return childCmp;
    }
}
