/*
 * Holds one node of an in-memory product configuration tree that mirrors ApItem records. Each node
 * keeps its catalog Relation to its parent, its live and removed children, a status, an action
 * type and charge infos, and it answers the rule engine through the RuleAuxInterface family,
 * mostly by delegating to RulesImplementation. init builds the subtree either from catalog
 * relations or from the existing ApItem's subordinates, deposits and charges. Callers and rules
 * then edit the tree in memory through addChild, removeChild, undoRemove and the status setters,
 * which raise the changed flag. save walks the tree depth first, creating or versioning ApItems,
 * copying node state onto them, rewriting charge infos and then ceasing removed children;
 * order-action, offer and customer data are reached only through mainNode.
 */
package mellano.oms.npc;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.ApDiscountInfo;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApTaxInfo;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.OaStateTransition;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.om.ProductConfigurationSort;
import mellano.oms.apcore.rule_services.rules.FormatRuleDebugMessInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxInterface;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RuleInfoGeneral;
import mellano.oms.apcore.rule_services.rules.RuleInterface;
import mellano.oms.apcore.rule_services.rules.RuleServices;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.DerivedStatusTP;
import mellano.oms.infra.domains.ItemActionTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.infra.domains.PricePlanPromotionalIndTP;
import mellano.oms.infra.domains.QuickActionGroupTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.RuleExpTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.CustomerProxyOs;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;

import com.mellano.ordering.rules.CrossDiscountRulesItemIfc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class NPCNode
implements RuleAuxInterface, RuleAuxMethodsInterface, FormatRuleDebugMessInterface, ItemIfc, CrossDiscountRulesItemIfc
{

    /**
     * Catalog relation whose child is this node's catalog item; getItemType, isConstant,
     * getCatalogItem and the relation lookups dereference it, so those calls need it set.
     */
    private Relation relationToParent;
    /**
     * Live children, in the order left by sortChildren; save recurses over this list, and
     * getSelectedVal and isItemRemovedByRule test membership in the parent's copy of it.
     */
    private List<NPCNode> children = new ArrayList<NPCNode>();
    /**
     * Filled by removeChild and initByApItem; save hands the list to ceaseRemovedChildren, which
     * drops entries whose new version ended cancelled or that never had an ApItem.
     */
    private List<NPCNode> removedChildren = new ArrayList<NPCNode>(); // holds ceased children, not actually removed. So you can activate or cease something.
    /**
     * Temporary nodes are ignored by removeItem, so rules cannot detach them from their parent.
     */
    private boolean isTemporary;

    private NPCNode parent; // can be also NPCMainNode
    /**
     * Gives access to the order action, offer, customer and skip flags; initByApItem copies it
     * from the parent for non-main nodes, while nodes built from relations get it from their
     * creator before init.
     */
    private NPCMainNode mainNode;

    /**
     * Persisted counterpart; null for a node built from catalog relations until save calls
     * createApItem, and replaced by a new version whenever save or ceaseRemovedChildren versions
     * the item.
     */
    private ApItem item;
    /**
     * Charge infos to write in the current order action; saveChargeInfos removes the item's old
     * charges and recreates one ApChargeInfo per entry here.
     */
    private List<ChargeInfo> chargeInfos = new ArrayList<ChargeInfo>();
    /**
     * In-memory status; save copies it to the item's status for subordinates and to the final
     * status for the main node.
     */
    private APStatusTP.APStatus itemStatus;
    private String migratedFromApID;
    /**
     * Set by the status setters, removeChild and setChangedRecursively; save uses it to decide
     * whether a new item version is needed and clears it after taking one.
     */
    private boolean isChanged;
    /**
     * Worst rule result seen for this node; read lazily as successCN when unset and combined by
     * recalcSeverity.
     */
    private ErrorCode mostSevereSeverity;
    private APSubStatusTP.APSubStatus itemSubStatus;

    /**
     * Together with derivedFrom, copied to the item by save only when the item is new or the node
     * was changed.
     */
    private DerivedStatusTP.DerivedStatus derivedStatus;
    private String derivedFrom;

    /**
     * How the node entered or left the configuration (manual, automatic or NA); written to the
     * item only while the item is writable.
     */
    private ItemActionTypeTP.ItemActionType itemActionType;


    /**
     * Performance logger used by init to report build time.
     */
    protected Log plog = LogManagerFactory.get().findPerformance(NPCNode.class);

	public List<NPCNode> getChildren() {
		return children;
	}

	public void setChildren(List<NPCNode> children) {
		this.children = children;
	}

	public boolean isTemporary() {
		return isTemporary;
	}

	public void setTemporary(boolean isTemporary) {
		this.isTemporary = isTemporary;
	}

	public ApItem getItem()
	{
		return item;
	}

	public void setItem(ApItem item)
	{
		this.item = item;
	}

	public NPCMainNode getMainNode() {
		return mainNode;
	}

	public void setMainNode(NPCMainNode mainNode) {
		this.mainNode = mainNode;
	}

	public NPCNode getParent() {
		return parent;
	}

	public void setParent(NPCNode parent) {
		this.parent = parent;
	}

	@Override
	public Relation getRelationToParent() {
		return relationToParent;
	}

	public void setRelationToParent(Relation relationToParent) {
		this.relationToParent = relationToParent;
	}

	public List<NPCNode> getRemovedChildren() {
		return removedChildren;
	}

	public void setRemovedChildren(List<NPCNode> removedChildren) {
		this.removedChildren = removedChildren;
	}

	public List<ChargeInfo> getChargeInfos() {
		return chargeInfos;
	}

	@Override
	public void setChargeInfos(List<ChargeInfo> chargeInfos) {
		this.chargeInfos = chargeInfos;
	}

	@Override
	public void addChargeInfo(ChargeInfo ci){
		chargeInfos.add(ci);
	}


	public String getDerivedFrom() {
		return derivedFrom;
	}

	public void setDerivedFrom(String derivedFrom) {
		this.derivedFrom = derivedFrom;
	}

	public DerivedStatusTP.DerivedStatus getDerivedStatus() {
		return derivedStatus;
	}

	public void setDerivedStatus(DerivedStatusTP.DerivedStatus derivedStatus) {
		this.derivedStatus = derivedStatus;
	}

	@Override
	public APStatusTP.APStatus getItemStatus() {
		return itemStatus;
	}

	/**
	 * The flag is raised only on a real change from an existing status, so assigning the first
	 * status to a new node does not mark it changed; for example null to AC leaves isChanged
	 * false, while AC to CE sets it.
	 */
	public void setItemStatus(APStatusTP.APStatus itemStatus) {
		if (this.itemStatus != itemStatus) {
			if (this.itemStatus != null) // for new items (first time sets status)
				setChanged(true);
			this.itemStatus = itemStatus;
		}
	}

	public APSubStatusTP.APSubStatus getItemSubStatus() {
		return itemSubStatus;
	}

	/**
	 * Unlike setItemStatus, any real change, including the first one from null, marks the node
	 * changed.
	 */
	public void setItemSubStatus(APSubStatusTP.APSubStatus itemSubStatus) {
		if (this.itemSubStatus != itemSubStatus) {

			this.itemSubStatus = itemSubStatus;
			setChanged(true);
		}
	}

	public String getMigratedFromApID() {
		return migratedFromApID;
	}

	public void setMigratedFromApID(String migratedFromApID) {
		this.migratedFromApID = migratedFromApID;
	}



	public boolean isChanged() {
		return isChanged;
	}

	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

	/**
	 * Builds this node's subtree and then sorts the children; the timing in the finally block runs
	 * even when building throws.
	 */
	public void init()
	{
		long startTime = System.currentTimeMillis();
		try {
			if (getItem() == null || (getItem().isMain() && !getItem().getSubTreeCreatedVal())) { // main item that only now is being created
				// A node without an item, or a main item whose subtree is not yet created, is
				// built from catalog relations; every other node is rebuilt from its persisted
				// ApItem.
				initByRelation();
			} else {
				initByApItem();
			}
			// Sorting happens after each node's own children are built, and since children run
			// init first, every level of the subtree ends up sorted.
			sortChildren();
		} finally {
			// The elapsed time is measured only when performance logging is on, and reported only
			// when it passes the logger's threshold.
			if (plog.canLogPerformance()) { // performance
				long elapsedTime = System.currentTimeMillis() - startTime;

				if (plog.canLogPerformance(elapsedTime)) { // performance
					StringBuffer sb = new StringBuffer();
					sb.append(" |@CM: ");
					sb.append(this.getClass().getSimpleName() +"::init");
					plog.performance(elapsedTime, sb.toString());
				}
			}
		}
	}

	/**
	 * Builds default children for a node that has no persisted subtree; the status starts as AC
	 * for the main node and otherwise follows the main item's final status.
	 */
	protected void initByRelation() {

		if (isMain()) {
			itemStatus = APStatusTP.AC;
		} else {
			itemStatus = getMainNode().getMainItemVal().getFinalStatusVal();
		}
		// No action type yet; rules or callers set it later if the node is added or removed by an
		// action.
		itemActionType = ItemActionTypeTP.NA;


		// When the main node handles only the top level, no subtree is built and the node stays a
		// leaf.
		if (!getMainNode().isHandleTopLevelOnly()) {
			PcCatalogItem pcItem = relationToParent.getCHILDVal();
			if (pcItem instanceof CompositeCatalogItem) {

				List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
				itemTypes.add(CatalogItemTypeTP.CO);
				itemTypes.add(CatalogItemTypeTP.PP);

				// Only components and price plans are created by default; deposits, charge codes
				// and other types are left to rules or later steps.
				List<Relation> subRels = getRelevantRelations(null, itemTypes);

				for (Relation rel : subRels) {
					// Each relation yields as many nodes as its default quantity; a relation with
					// default quantity 2 creates two sibling nodes, each initialised recursively
					// before being appended, and a quantity of 0 creates none.
					for (int i = 0; i < rel.getDefaultQuantityVal(); i++) {
						Class subNodeClass = NPCManager.getNpcNodeClassByType(rel.getCHILDVal().getItemTypeVal());
						NPCNode subNode = (NPCNode) Factory.CreateAnon(subNodeClass);
						subNode.setRelationToParent(rel);
						subNode.setParent(this);
						subNode.setMainNode(getMainNode());
						subNode.init();

						children.add(subNode);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the node from its persisted ApItem, taking status, subordinates, charge infos,
	 * derived data and action type from the item.
	 */
	protected void initByApItem() {

		if (!isMain()) {
			mainNode = getParent().getMainNode();
			itemStatus = item.getItemStatusVal();
		} else { // main item

			// getOrderActionVal reads the main node's order action; the item's own order action is
			// not consulted here.
			if (getOrderActionVal() == null) {

				OaStateTransition stateTransObj = OaStateTransition.getOaStateTransition();
				// Without an order action the status is taken from the state transition table for
				// the item's final status, sub-status and action type, falling back to the final
				// status when the table has no entry.
				APStatusTP.APStatus compStatus = stateTransObj.getNextState(item.getFinalStatusVal(), item.getItemSubStatusVal(), getOrderActionType());
				itemStatus = (compStatus == null ? item.getFinalStatusVal() : compStatus);
			} else  {
				itemStatus = item.getFinalStatusVal();
			}
		}

		itemSubStatus = item.getItemSubStatusVal();




		// Subordinates are loaded only when the whole tree is handled; otherwise the node keeps no
		// children.
		if (!getMainNode().isHandleTopLevelOnly()) {

			List<AssociationTypeTP.AssociationType> assocTypes = new ArrayList<AssociationTypeTP.AssociationType>();
			assocTypes.add(AssociationTypeTP.CN);

			List<RoleTP.Role> roles = new ArrayList<RoleTP.Role>();

			List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
			itemTypes.addAll(NPCManager.getAllItemTypes());
			itemTypes.remove(CatalogItemTypeTP.DP); // don't get all item's deposit while using getSubordinates(), only the one that are relevant to the current order action.
            // Charge codes are excluded here as well and, like deposits, are added below only when
            // they belong to the current order action.
            itemTypes.remove(CatalogItemTypeTP.CC);

			// Only CN associations are followed; the empty roles list and the null arguments put
			// no further limit on the subordinates returned.
			ListSet subordinates = item.getService_CorrespondingItems().getSubordinates(assocTypes, roles, itemTypes, null, null);

			OmOrderAction orderAction = getMainNode().getOrderAction();

			boolean isCeaseOA=false;

			// Without an order action no deposits or charge codes are added, the cease flag stays
			// false and charge infos are not built.
			if (orderAction != null) {

				List<ApDeposit> depositList = item.getService_Pricing().getRelevantDepositsByOA(orderAction, mainNode.isMoveOrMigrate());
				subordinates.addAll(depositList);

				ListSet chargeCodeList = item.getService_Pricing().getChargesByOA(orderAction.getOrderUnitIdVal(), false);
				subordinates.addAll(chargeCodeList);

				// In a cease order action, writable subordinates join the live children even when
				// their status is not active, so they can be handled by the cease.
				if(OaNameGroup.getInstance().isCeaseOA(orderAction.getOrderTypeNameVal()))
				{
					isCeaseOA=true;
				}
			}

			for (Iterator it = subordinates.iterator(); it.hasNext();) {
				ApItem subItem = (ApItem)it.next();

				APStatusTP.APStatus subItemStatus = subItem.getItemStatusVal();


				// Active subordinates, and writable ones during a cease, become live children;
				// every other subordinate is either a removed child or dropped.
				if ((NPCManager.getActiveStatuses().contains(subItemStatus)) || (isCeaseOA && subItem.isWritable())) {
					NPCNode subNode = createSubNodeByApItem(subItem);
					children.add(subNode);
				} else { // created an item during the current order action and we cease it -> add to removed list, so you can handle creation of version for these items.

					if ((subItem.isWritable()) && (subItem.getContextOrderAction() == orderAction)) {
						NPCNode subNode = createSubNodeByApItem(subItem);
						removedChildren.add(subNode);
					}
				}

			}

			// Charge infos are tied to the current order action, so they are loaded only when one
			// exists.
			if (orderAction != null) {
				initChargeInfos();
			}
		}

		derivedFrom = item.getDerivedFromVal();
		derivedStatus = item.getDerivedStatusVal();

		// A read-only item reports NA because its stored action type belongs to an earlier order
		// action.
		if (item.isWritable())
	    	itemActionType = item.getItemActionTypeVal();
	    else
	    	itemActionType = ItemActionTypeTP.NA;
	}

	/**
	 * Loads the charges the main node holds for this item and wraps those relevant to the current
	 * order action as ChargeInfo objects.
	 */
	private void initChargeInfos() {

		OmOrderAction orderAction = getMainNode().getOrderAction();

		List<ApChargeInfo> existingChargeInfos = getMainNode().getItemBillingCharges(this);

		String oaID = orderAction.getOrderUnitIdVal();
		ApContext thisContext = ApContext.getContext(item);

		for (ApChargeInfo apChargeInfo : existingChargeInfos) {

			APStateTP.APState state = apChargeInfo.getVersionStateVal();

			// Charges without a context inherit this item's context so later lookups on them work
			// in the same scope.
			if (ApContext.getContext(apChargeInfo) == null)
				apChargeInfo.setContext(thisContext);

			// A charge is kept if it is recurring, or writable in state OR, or in state AS and
			// tagged with this order action's id; for example an AS charge from another order
			// action is skipped, while a cancelled recurring charge is kept.
			if ((apChargeInfo.getChargeTypeVal() == ChargeCodeTypeTP.Recurring) || // for recurring charges we need also cancelled items to create new version with the same fields
				((apChargeInfo.isWritable()) && (state == APStateTP.OR)) ||	// for writable new items
				((state == APStateTP.AS) &&  oaID.equals(apChargeInfo.getOrderActionIdVal()))) { // for current order action

				ChargeInfo ci = createChargeInfo(apChargeInfo);
				chargeInfos.add(ci);
			}
		}
	}

	/**
	 * Wraps an existing subordinate item in a node of the class mapped to its catalog item type;
	 * mainNode is left unset so initByApItem copies it from this parent, which is why parent is
	 * assigned before init.
	 */
	private NPCNode createSubNodeByApItem(ApItem iItem) {
		Class subNodeClass = NPCManager.getNpcNodeClassByType(iItem.getCatalogItem().getItemTypeVal());
		NPCNode subNode = (NPCNode) Factory.CreateAnon(subNodeClass);
		subNode.item = iItem;
		subNode.parent = this;
		subNode.setRelationToParent(iItem.getPreviousRelationVal());
		subNode.init();

		return subNode;
	}

	/**
	 * Creates the ApItem for a node built from relations; item is assigned only on success, and
	 * the error code is returned either way so save can stop.
	 */
	protected ErrorCode createApItem() {

		ErrorCodeHolder statusH = new ErrorCodeHolder();

		ApItem subordinate = ApItem.createItem(getRelationToParent().getCHILD(), getMainNode().getOrderAction(), statusH);
		if (statusH.value != ErrorCode.successCN) {
			return statusH.value;
		} else {
			item = subordinate;
		}

		return statusH.value;
	}

	/**
	 * Persists this node and then its subtree: a new node gets an ApItem and an association to its
	 * parent, an existing one is versioned when changed, and then status, sub-status, derived
	 * data, action type and charges are copied onto the item before children are saved and removed
	 * children are ceased.
	 */
	protected void save() throws ApItemCreationException{


		ErrorCodeHolder statusH = new ErrorCodeHolder();

		// Both flags are captured before anything is changed, because creating the item and taking
		// a new version alter what getItem and isChanged return.
		boolean isNew =  (getItem() == null);
		boolean wasChanged = isChanged();

		if (getItem() == null) { // new item
			// A new cross-product discount price plan is neither saved nor has its children saved,
			// since this return skips the rest of the method.
			if (isPricePlan() && (((NPCPricePlanNode)this).isCrossProductDiscount()))
			{
				return; // Don't save this node
			}
			statusH.value = createApItem();
			if (statusH.value != ErrorCode.successCN) {
				throw new ApItemCreationException("Problem occured during creation of subordinate component");
			}

			// The parent is saved before its children, so the parent's item already exists when
			// the association is created here.
			if (!isMain()) { // no parent for the main
				getParent().getItem().createNewAssociation(getRelationToParent(), item, statusH, null, -2147483647);
			}
			// createItemSubTree builds the catalog subtree for the new item except for types not
			// meant for automatic creation.
			item.createItemSubTree(item.getRootRelationVal(), item.getPreviousRelationVal(), ProductConfigurationServices.getItemTypesNotForAutoCreation());

			// This check covers the association call, since createItemSubTree is given no status
			// holder.
			if (statusH.value != ErrorCode.successCN) {
				throw new ApItemCreationException("Problem occured during creation an association to subordinate component");
			} else {
				item.setSelectedVal(true);
			}

		} else { // update item
		  // The order action context is set before versioning so the new version belongs to the
		  // current order action.
		  getItem().setOrderActionContext(getMainNode().getOrderAction());
		  Relation relBefore = item.getPreviousRelationVal();
		  Relation relNew = getRelationToParent();
		  // Both changes are detected by reference, so a different Relation or catalog item object
		  // counts as a change.
		  boolean isRelationChanged = relBefore != relNew;

		  PcCatalogItem catItemBefore = item.getCatalogItem();
		  PcCatalogItem catItemNew = relNew.getCHILDVal();
		  boolean isCatalogItemChanged = catItemBefore != catItemNew;

		  if ((isChanged() || isRelationChanged || isCatalogItemChanged) && !isCancelled())   { // version creation is needed - can't set new fields for already existing version (cancelled are allowed)

		        ApItem newVer = (ApItem) getItem().getVersionForChange(); // creates new version

		    	if (newVer.getVersionStateVal() == APStateTP.CA) {
		    		//special case: item that was created during the same order action and now it is being canceled -> no need to cease(cancel, actually) it, just remove it.
		    		statusH.value = newVer.reviveVersion();

		    		if ( statusH.value != ErrorCode.successCN) {
		    			throw new ApItemCreationException("Problem occurred during revive of cancelled version that was created and cancelled in the same order action context");
		    		}

		    		relBefore = newVer.getPreviousRelationVal();
		    	}
		    	// The node switches to the new version and clears its flag, so a second save
		    	// without further edits does not version again.
		    	setItem(newVer);
		    	setChanged(false);
		    }

		    // For a subordinate the item records the new relation's id and version; for every node
		    // the cached relation is cleared and replaced by the new one.
		    if (isRelationChanged) {

		    	if (!isMain()) {

                    item.setRelationIdVal(relNew.getRelationIdVal());
                    item.setPcRelationVerVal(relNew.getVersionIdVal());
		    	}

		    	item.nullRELATION();
		    	item.setPreviousRelationForced(relNew);
		    }

		    if (isCatalogItemChanged) {
		    	item.setCATALOG_ITEM(catItemNew);
		    }
		}

		// Status is written per node kind: subordinates get their item status, and the main node
		// gets its final status.
		if (!isMain()) {
			//do not change the status if we run in the cease OA
			if  (!OaNameGroup.getInstance().isCeaseOA(this.mainNode.getOrderActionType())) {
                if (OaNameGroup.getInstance().isSuspendOA(this.mainNode.getOrderActionType())) { // in suspend OA change the status only for ceased items
                    if (getItemStatus() == APStatusTP.CE) {
                        getItem().setItemStatusVal(getItemStatus());
                    }
                } else if (getItemStatus() != getItem().getItemStatusVal()) {
                    getItem().setItemStatusVal(getItemStatus());
                }
            }
		} else {
			if (getItemStatus() != getItem().getFinalStatusVal()) {
				getItem().setFinalStatusVal(getItemStatus());
			}
		}

		if (getItemSubStatus() != getItem().getItemSubStatusVal()) {
			getItem().setItemSubStatusVal(getItemSubStatus());
		}

	    // Derived data is written only for new or changed nodes so an unchanged item is not
	    // touched in the current version.
	    if (isNew || wasChanged) {
	    	getItem().setDerivedFromVal(getDerivedFrom());
	    	getItem().setDerivedStatusVal(getDerivedStatus());

	    }

	    if (getItem().isWritable() && (getItem().getItemActionTypeVal() != getItemActionType())) {
	    	getItem().setItemActionTypeVal(getItemActionType());
	    }


	    NPCMainNode mainNode = getMainNode();
	    // The main node can ask to skip charge saving; then the item's existing charges stay as
	    // they are.
	    if (!mainNode.isSkipSaveChargesInfo()) {
	    	saveChargeInfos();
	    }

		for (NPCNode child : getChildren()) {
			child.save();
		}

	    // Removed children are handled after the live children, so a child that moved between
	    // lists is never saved and ceased in the same pass.
	    if (!getRemovedChildren().isEmpty()) {
	    	ceaseRemovedChildren();
	    }
	}


	/**
	 * Takes a new version for each removed child, removes it when it is still active under an
	 * active main item, saves its charges, and cascades the same handling to its own children,
	 * which are all moved to its removed list.
	 */
	private void ceaseRemovedChildren() throws ApItemCreationException {

		List<NPCNode> childrenToRemoveFromTree = new ArrayList<NPCNode>();

		for (NPCNode child : getRemovedChildren()) {

			ApItem childItem = child.getItem();
			// A cross-product discount price plan whose relation is still offered under its parent
			// is left as it is.
			if (child.isPricePlan() && (((NPCPricePlanNode)child).isCrossProductDiscount()) && isExistsInCurrentOffer(child))
				continue;

			if (childItem != null) {
				childItem.setOrderActionContext(getMainNode().getOrderAction());

				// Every persisted removed child gets a new version in the current order action,
				// even when no removal follows.
				ApItem nextVer = (ApItem) child.getItem().getVersionForChange();
				child.setItem(nextVer);


				// The removal runs only if the child is not yet ceased, the main item is active
				// and the child's version is not cancelled.
				if ((child.getItem().getItemStatusVal() != APStatusTP.CE) &&
					(getMainNode().getItem().isActiveStatus(getMainNode().getItem().getFinalStatusVal())) &&
					(child.getItem().getVersionStateVal() != APStateTP.CA)) {// if the child is not canceled - it might have subordinates

					// actualRemove may leave the version cancelled, as for an item created and
					// removed in the same order action, which the next check relies on.
					if ((nextVer.getVersionStateVal() != APStateTP.CA) && (nextVer.getItemStatusVal() != APStatusTP.CE)) {
						nextVer.actualRemove();
					}

					// A cancelled version no longer needs charges and is taken out of the tree
					// below; otherwise its charges are saved in the new version.
					if (nextVer.getVersionStateVal() == APStateTP.CA) {
						childrenToRemoveFromTree.add(child);
					} else if (!mainNode.isSkipSaveChargesInfo()) {
						child.saveChargeInfos();
					}

					child.setItem(nextVer);

					// The node's status follows the version's; setItemStatus may raise the changed
					// flag, which is cleared a few lines later.
					child.setItemStatus(nextVer.getItemStatusVal());

					if ((child.getItemType() == CatalogItemTypeTP.CO) && NPCUtils.getInstance().isUpdAttrForRemoveCmp(child)) {

						((NPCComponentNode)child).updateAttributeValues();
					}

					child.setChanged(false);
				}

				child.getItem().setItemActionTypeVal(child.getItemActionType());

				// Grandchildren of a removed child are all moved to its removed list, so the
				// recursion below ceases the whole subtree.
				if ((child.getChildren() != null) && !child.getChildren().isEmpty()) {
					child.getRemovedChildren().addAll(child.getChildren());
					child.getChildren().clear();
				}

				if ((child.getRemovedChildren() != null) && !child.getRemovedChildren().isEmpty()) {
					child.ceaseRemovedChildren();
				}

			} else {
				// A removed child that was never persisted has nothing to cease and is simply
				// dropped from the tree.
				childrenToRemoveFromTree.add(child);
			}
		}

		for (NPCNode child : childrenToRemoveFromTree) { // remove from the tree the canceled versions or not applied at a all, so we will not try to create tree above these items.
			// Removal goes through each child's own parent list rather than the list being
			// iterated, so the loop above is not disturbed.
			child.getParent().getRemovedChildren().remove(child);
		}
	}

	/**
	 * Replaces this item's charges for the current order action: old active charges are stripped
	 * of taxes and discounts and physically removed, then one ApChargeInfo is created per
	 * ChargeInfo and its AP id is written back.
	 */
	private void saveChargeInfos() throws ApItemCreationException {

		List<ApTaxInfo> taxEmptyList = Collections.emptyList();
		List<ApDiscountInfo> discountEmptyList = Collections.emptyList();

		// first remove old charges by current order action (actual remove!!!)
		List<ApChargeInfo> oldCharges = getMainNode().getItemBillingCharges(this);
		if ((oldCharges != null) && !oldCharges.isEmpty()) {

			for (ApChargeInfo charge : oldCharges) {
				charge.setOrderActionContext(getMainNode().getOrderAction());
				// For example, with three old charges of which one is ceased, the two active ones
				// are removed and the ceased one is left in place before the new charges are
				// created.
				if (charge.getItemStatusVal() != APStatusTP.CE) { // skip already ceased charges
					charge.setAllTaxes(taxEmptyList);
					charge.setDiscountsVal(discountEmptyList);
					charge.actualRemove();
				}
			}
		}

		OmOrderAction oa = getMainNode().getOrderAction();

		for (ChargeInfo ci : getChargeInfos()) {
			ErrorCodeHolder status = new ErrorCodeHolder();
			ApChargeInfo subordinate = getItem().createNewChargeInfo(ci, oa, status);
			// The first failed creation stops the method, so later ChargeInfos are not created and
			// keep their previous id.
			if (status.value != ErrorCode.successCN) {
				throw new ApItemCreationException("Problem occured during creation of subordinate charge info");
			}
			ci.setapId(subordinate.getAPId());
		}
	}

	public void sortChildren() {
		ProductConfigurationSort.getInstance().sortNodesBySalesChannel(getChildren());
    }

	/**
	 * A node without a persisted item counts as new in the order action.
	 */
	public boolean isNewItemInOA(){
		boolean res = true;
		if(item != null){
			res = item.isNewItem();
		}
		return res;
	}

	@Override
	public boolean isMain() {
		return false;
	}

	@Override
	public boolean isComponent() {
		return false;
	}

	@Override
	public boolean isPricePlan() {
		return false;
	}

	@Override
	public boolean isChargeCode() {
		return false;
	}

	@Override
	public boolean isDeposit() {
		return false;
	}

	protected ChargeInfo createChargeInfo(ApChargeInfo apChargeInfo) {

		return NPCUtils.getInstance().createChargeInfo(apChargeInfo, this);
    }

    /**
     * Uses this node's relation as the previous relation and the main node's relation to its offer
     * as the root.
     */
    @Override
	public List<Relation> getRelevantRelations(List<ChargeEventTP.ChargeEvent> eventList, List<CatalogItemTypeTP.CatalogItemType> catalogTypes) {

		Relation preRelation = getRelationToParent();
		Relation rootRelation = getMainNode().getRelationToOffer();

		return getRelevantRelations(eventList, catalogTypes, preRelation, rootRelation);
	}

    /**
     * Collects the CN sub-relations of preRelation's child catalog item that match the given event
     * and catalog types; preRelation's child must be a CompositeCatalogItem or the cast fails.
     */
    public static List<Relation> getRelevantRelations(List<ChargeEventTP.ChargeEvent> eventList, List<CatalogItemTypeTP.CatalogItemType> catalogTypes, Relation preRelation, Relation rootRelation) {

        List<Relation> relevantRelations = new ArrayList<Relation>();
		// Assuming that preRelation is valid and contains a catalog item for child
		CompositeCatalogItem pcItem = (CompositeCatalogItem)preRelation.getCHILDVal();

		if (pcItem != null){
			List<AssociationTypeTP.AssociationType> assocTypes = new ArrayList<AssociationTypeTP.AssociationType>();
			assocTypes.add(AssociationTypeTP.CN);
            RelationsParameters relsParam = RelationsParameters.createRelationsParameters(rootRelation, preRelation, null, catalogTypes, null, Collections.EMPTY_LIST, eventList, assocTypes, Collections.EMPTY_LIST, null, DateContextTP.SL, null);

            List relationsList = pcItem.getRelevSubRelByParams(relsParam);
			relevantRelations.addAll(relationsList);

			// When the component sits directly under a product, the product's own relations are
			// also searched for the remaining types; for example catalogTypes [CO, PP] adds the
			// product's price-plan relations, while [CO] alone leaves nothing to search.
			if (preRelation.getPARENTVal().getItemTypeVal() == CatalogItemTypeTP.PR && preRelation.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.CO ) {
				List<CatalogItemTypeTP.CatalogItemType> catTypes4Product = new ArrayList<CatalogItemTypeTP.CatalogItemType>(catalogTypes);
				catTypes4Product.remove(CatalogItemTypeTP.CO);
				if (!catTypes4Product.isEmpty()) {
				  //if preRelation is referring to a product father, we need to catch also the relevant relations of the product father
				  PcProductDefinition pcProd = (PcProductDefinition)preRelation.getPARENTVal();
				  // The same parameters object is reused, changed to start from the root relation
				  // and the reduced type list.
				  relsParam.setPreviousRelation(rootRelation);
				  relsParam.setCatalogTypes(catTypes4Product);
				  relationsList = pcProd.getRelevSubRelByParams(relsParam);
				  relevantRelations.addAll(relationsList);
				}
			}
		}
		return relevantRelations;
	}

	/**
	 * Decides in order: a migrated node is not relevant, a node without an item is, a node without
	 * an order action is not, and otherwise the item's indicators decide.
	 */
	@Override
    public final boolean isRelevantForDepositQuote() {

		if (migratedFromApID != null){
			return false;
		}
		if (item == null) {
			return true;
		}

		OmOrderAction oa = getMainNode().getOrderAction();

		if (oa == null) {
			return false;
		}

        return item.getService_Indicators().isRelevantForDepositQuote(oa);
    }

	/**
	 * Fetches the requested status list on each call and compares by identity; an empty list makes
	 * every status inactive.
	 */
	@Override
	public boolean isActiveStatus(APStatusTP.APStatus iStatus)	{

		List requestedStatuses = new TypedList(APStatusTP.APStatus.class);
        ApVersion.getRequestedStatuses(requestedStatuses);
        for (Iterator _itr_reqState = requestedStatuses.iterator(); _itr_reqState.hasNext(); ) {
            APStatusTP.APStatus st = (APStatusTP.APStatus)_itr_reqState.next();
            if (iStatus == st){
				return true;
            }
        }
		return false;
	}


	public void addChild(NPCNode child) {

		children.add(child);
	}

	/**
	 * An unpersisted child is simply dropped; a persisted one is kept in removedChildren so save
	 * can cease it. Under an active main node the child and its whole subtree become CE; otherwise
	 * nothing changes status and only the changed flags are raised across its subtree.
	 */
	public void removeChild(NPCNode child) {

		children.remove(child);
		if (child.getAPId() != null) { //child is cancelled only if it is persisted
			removedChildren.add(child);

			if ( getMainNode().getFinalStatusVal() == APStatusTP.AC)
			{
				child.setItemStatus(APStatusTP.CE);
				setStatusRecursively(child, APStatusTP.CE);
			} else {
				child.setChanged(true);
				for (NPCNode subChild : child.getChildren()) {
					setChangedRecursively(subChild);
				}
			}

		}

	}

	/**
	 * When the item is writable in a running order action the current version is the new one, so
	 * its previous version is checked; otherwise the current version's header is checked for CE.
	 */
	@Override
	public boolean isAlreadyCeasedPreviously() {
		if (getItem() != null) {
			ApVersionHeader prevVer = null;
			if ((getMainNode().getOrderAction() != null) && getItem().isWritable()) {
				prevVer = getItem().getPreviousVersionHeader();
			} else {
				prevVer = getItem().getVersionHeader();
			}
			return (prevVer != null) && (prevVer.getStatusVal() == APStatusTP.CE);

		}
		return false;
	}

	private void setChangedRecursively(NPCNode child) {
		child.setChanged(true);
		for (NPCNode subChild : child.getChildren()) {
			setChangedRecursively(subChild);
		}
	}

	/**
	 * Sets only the descendants of node, not node itself; removeChild sets the child before
	 * calling this.
	 */
	protected void setStatusRecursively(NPCNode node, APStatusTP.APStatus itemStatus) {
		for (NPCNode subChild : node.getChildren()) {
			subChild.setItemStatus(itemStatus);
			setStatusRecursively(subChild, itemStatus);
		}
	}

	/**
	 * Puts a removed child back among the live children and restores its status: a ceased item
	 * takes the status of its previous version, and a child without an item keeps its in-memory
	 * status.
	 */
	public void undoRemove(NPCNode child) {

		if (removedChildren.contains(child)) {
			addChild(child);
			if (child.getItem() != null) {
				APStatusTP.APStatus status = child.getItem().getItemStatusVal();
				if (status == APStatusTP.CE) {
					ApItem prevItem = (ApItem) child.getItem().getPreviousVersion();
					status = prevItem.getItemStatusVal();
				}
				child.setItemStatus(status);
			}
			removedChildren.remove(child);
		}
	}

    /**
     * An existing item computes its own events; a node not yet persisted uses the given events or,
     * when none are given, Add Default plus the delta event whose code is D followed by the order
     * action type code.
     */
    @Override
	public List calculateChargeEvents(List iChargeEvents) {
    	if (item != null) { // the node exist in the system
    		return item.calculateChargeEvents(iChargeEvents);
    	}

		String regularEvent = getOrderActionType().getCode();

    	List<ChargeEventTP.ChargeEvent> eventList = new ArrayList<ChargeEventTP.ChargeEvent>();

		if (iChargeEvents.isEmpty()) {
			eventList.add(ChargeEventTP.AD);	 // Add Default
			eventList.add((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode("D" + regularEvent)); // Add Delta
		} else {
    		eventList.addAll(iChargeEvents);
    	}
		return eventList;
	}

    /**
     * Creates and initialises a child for a rule-added relation and appends it; a deposit that is
     * not relevant for the deposit quote yields null and no child.
     */
    @Override
	public RuleAuxInterface createNewSubordinateForRule(Relation rel) {
    	CatalogItemTypeTP.CatalogItemType itemType = rel.getCHILDVal().getItemTypeVal();
    	if (itemType == CatalogItemTypeTP.DP) {
    		if (!isRelevantForDepositQuote()) {
    			return null;
    		}
    	}
    	Class subNodeClass = NPCManager.getNpcNodeClassByType(rel.getCHILDVal().getItemTypeVal());
		NPCNode subNode = (NPCNode) Factory.CreateAnon(subNodeClass);
		subNode.setRelationToParent(rel);
		subNode.setParent(this);
		subNode.setMainNode(getMainNode());
		subNode.init();
		children.add(subNode);

        return subNode;
    }

    /**
     * Gathers other products in the same offer whose catalog id matches: persisted products from
     * the offer, swapped for their cross-product rule wrapper when one has the same AP id, plus
     * products of the offer node that are not yet persisted; the current product is excluded and
     * an empty result is returned as null.
     */
    @Override
	public List<RuleAuxMethodsInterface> getAllProductsInOfferByName(String productCID) {

    	List<RuleAuxMethodsInterface> productsList = new ArrayList<RuleAuxMethodsInterface>();

    	ApItem currentMainItem = getMainNode().getItem();
    	OfferNode offerNode = null;
    	NPCMainNode mainNode = getMainNode();
    	ApOffer apOffer = null;
    	offerNode = mainNode.getOfferNode();

    	if (offerNode != null)
    		apOffer = offerNode.getApOffer();

    	// Without an offer node the main item's own offer is used, unless its order action
    	// replaces the offer.
    	if (apOffer == null && currentMainItem != null) {
    		if (currentMainItem.getOrderActionVal() != null && !currentMainItem.getOrderActionVal().getReplaceOfferIndVal()) {
    			apOffer = currentMainItem.getOffer();
    		}
    	}

    	if (apOffer != null) {
    		HashSet<RuleAuxMethodsInterface> crossProducts = RulesImplementation.getCrossProducts();
    		List<ApItem> products = apOffer.getForcedProducts();

    		String mainItemProductCID = null;

    		if (Utils.isNotEmpty(products)) {
    			for (ApItem productMainItem : products) {
    				mainItemProductCID = productMainItem.getProductDefinitionIdVal();

    				if (mainItemProductCID.equals(productCID) && productMainItem != currentMainItem) {
    					RuleAuxMethodsInterface prod = productMainItem;
    					if (crossProducts != null) {
    						String apID = productMainItem.getAPIdVal();
	    					for (RuleAuxMethodsInterface crossProd : crossProducts) {
	    						RuleInterface ri = (RuleInterface)crossProd;
	    						if (apID.equals(ri.getAPId())) {

	    							prod = crossProd;
	    							break;
	    						}
	    					}
    					}
	    				productsList.add(prod);
    				}
    			}
    		}
    	}

    	if (offerNode != null) {

    		List<NPCMainNode> negProducts = offerNode.getProducts(); // new products that not yet created

    		if (Utils.isNotEmpty(negProducts)) {

    			for (NPCMainNode curMainNode : negProducts) {

    				if (mainNode != curMainNode && curMainNode.getItem() == null) {

    					String negProductCID = curMainNode.getRelationToOffer().getchildId();

    					if (productCID.equals(negProductCID)) {

    						productsList.add(curMainNode);
    					}
    				}
    			}
    		}
    	}

    	return productsList.isEmpty() ? null : productsList;
    }

	@Override
	public ListSet getCeasedSubAssociatoinsForRules() {
		// Returned in a UniqueList so rules see each removed child once.
		ListSet ceasedSubItems = new UniqueList();
		ceasedSubItems.addAll(getRemovedChildren());
		return ceasedSubItems;
	}

	@Override
	public ActionTypeTP.ActionType getCurrentOAType() {
		return getMainNode().getOaType();
	}

	@Override
	public ApCustomerProxy getCustomerProxy() {
		return getCustomer();
	}

	@Override
	public double getDoubleAttributeForRule(String iAtrName) {
		return 0;
	}

	@Override
	public CatalogItemTypeTP.CatalogItemType getItemType() {
		return getRelationToParent().getCHILDVal().getItemTypeVal();
	}

	@Override
	public ActionTypeTP.ActionType getOrderActionType() {
		return getMainNode().getOaType();
	}

	/**
	 * Looks only at direct children; when there are children but no price plans an empty typed set
	 * is returned, and with no children the shared empty set.
	 */
	@Override
	public ListSet getPcPricePlanList() {
		ListSet pcPricePlans = new TypedListSet(PcPricePlan.class);

		if ((children != null) && (!children.isEmpty())) {

	    	for (NPCNode subNode : children) {
	    		PcCatalogItem catItem = subNode.getRelationToParent().getCHILDVal();
	    		if (catItem.getItemTypeVal() == CatalogItemTypeTP.PP) {
	    			PcPricePlan pcpp = (PcPricePlan) catItem;
	    			pcPricePlans.add(pcpp);
	    		}

	    	}
	    	return pcPricePlans;
		}
		return EpiCollections.EMPTY_LISTSET;
	}

	@Override
	public Relation getPreviousRelationVal() {
		return getRelationToParent();
	}

	@Override
	public ListSet getRefParentsForRules() {
		if (item != null) {
			return item.getRefParentsForRules();
		}

		return EpiCollections.EMPTY_LISTSET;
	}

	@Override
	public String getStringAttribute(String iAtrName) {

		return null;
	}

	@Override
	public ListSet getSubAssociationsForRules() {
		ListSet subAssociations = new UniqueList();
		subAssociations.addAll(getChildren());
		return subAssociations;
	}

	/**
	 * Filters the live children plus removed children that are not new in this order action
	 * through checkAssociationValues; a relation type list that is not CN-only yields the shared
	 * empty set.
	 */
	@Override
	public ListSet getSubordinates(List iRelationTypes, List iRoles, List iItemTypes, Boolean mandatory, APStatusTP.APStatus iStatus) {

		ListSet subordinates = new UniqueList();

		List<NPCNode> subNodes = new ArrayList<NPCNode>(getChildren());


		// removed children that are not new in this order action are still taken into account
		for(NPCNode remChild : getRemovedChildren()){

			if(remChild.getItem() != null && (!remChild.getItem().isWritable() || !remChild.getItem().isFirstVersion()))
				subNodes.add(remChild);
		}

		// subNodes is a fresh list and never null, so only the emptiness test matters here.
		if ((subNodes != null) && (!subNodes.isEmpty())) {

		    if (ApItem.isCNTypeOnly(iRelationTypes)) {
		    	// Add items to subordinates list

		    	for (NPCNode child : subNodes) {

		    		if (child.checkAssociationValues(true, iRelationTypes, iRoles, iItemTypes, mandatory, iStatus) == ErrorCode.successCN) {
		    			subordinates.add(child);
		    		}
		    	}
		    	return subordinates;
		    }

		}
		return EpiCollections.EMPTY_LISTSET;
	}

	@Override
	public boolean isConstant() {

	    return relationToParent.getCHILDVal().getIsConstantVal();
	}

	@Override
	public boolean isFromTemplateType(String iTemplate) {

		return false;
	}

	@Override
	public boolean isNewItem() {
		return isNewItemInOA();
	}

	@Override
	public boolean isRemoved() {
		return getItemStatus() == APStatusTP.CE;
	}

	/**
	 * Needs a persisted item; calling it on a new node fails.
	 */
	protected final boolean isCancelled()
	{
		return getItem().getVersionStateVal() == APStateTP.CA;
	}

	/**
	 * Finds the child by catalog template type or by name and reports whether it is ceased; a
	 * missing child counts as not removed.
	 */
	@Override
	public boolean isRemovedConstantChildByCondition(boolean byTemplate, String iCaptionTemplate, boolean useIDsInRules)	{

		NPCNode child = null;
		if (byTemplate) {
			child = (NPCNode)getChildByType(iCaptionTemplate);
		} else {
			child = (NPCNode)getChildByName(iCaptionTemplate);
		}

		if (child != null) {

			return child.isRemoved();

		}
		return false;
	}

	@Override
	public boolean isRemovedInActivity() {
		return isRemoved();
	}

	@Override
	public boolean isTemporaryComponent() {
		return isTemporary();
	}

	@Override
	public void setAttribute(String iAtrName, Object iNewVal) {
	}

	/**
	 * Deselecting removes this node from its parent; selecting has no effect here.
	 */
	@Override
	public void setSelectedVal(boolean newval) {

		if (!newval) {
			getParent().removeChild(this);
		}
	}

	@Override
	public ErrorCode activateCompatibilityRulesRecursively(ApCustomerProxy iCustomer, List iComponentTypes, List iRelationRoles, List iAssociationTypes, boolean iDisplayMsg, ProductResult result) {

		return RuleServices.activateCompatibilityRulesRecursively(this, this, iCustomer, iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg, result);
	}

	@Override
	public ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName(ApCustomerProxy iCustomer, List iComponentTypes, List iRelationRoles, List iAssociationTypes, boolean iDisplayMsg, String GUIFormName, ProductResult result, RuleExpTypeTP.RuleExpType iExpType){

		RulesParameters rulesParam = RulesParameters.createRulesParameters(null, null, iExpType, GUIFormName, null);

		return RuleServices.activateCompatibilityRulesRecursivelyFilterByGUIFormName(this, iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg, result, rulesParam);
	}

	@Override
	public boolean checkConfigurationChanged() {

	    return true;
	}

	@Override
	public ListSet getAssociations(boolean asDominant, List iRelationTypes, List iRoles, List iItemTypes, Boolean mandatory, APStatusTP.APStatus iStatus) {

	    ListSet associations = new UniqueList();
	    associations.addAll(getChildren());
	    return associations;
	}

	@Override
	public PcCatalogItem getCatalogItem() {

		// Falls back to the persisted item's catalog item when the relation has no child item.
		PcCatalogItem catItem = getRelationToParent().getCHILDVal();

		if (catItem == null) {
			catItem = getItemVal().getCatalogItem();
		}
	    return catItem;
	}

	@Override
	public APStatusTP.APStatus getFinalStatusVal() {
		return getItemStatus();
	}

	@Override
	public ApItem getItemVal() {
		return getItem();
	}

	@Override
	public ErrorCode getm_mostSevereSeverity() {
		return mostSevereSeverity;
	}

	@Override
	public RuleAuxInterface getMainItemVal() {

		return getMainNode();
	}

	@Override
	public String getNameForMessage() {

		return Utils.strCast(getCatalogItem().getNameByPurpose(null).getNameTextVal());
	}

	@Override
	public RuleAuxInterface getNewVersionForRuleOnItemVal(PcExpression iExpression) {

		return this;
	}

	@Override
	public Relation getRootRelationVal() {
		return getMainNode().getRelationToOffer();
	}

	/**
	 * A subordinate counts as selected only while it is among its parent's live children, so a
	 * removed child reports false.
	 */
	@Override
	public boolean getSelectedVal() {

		if (isMain()) {
			return true;
		}

	    return (getParent() != null) &&
	           (getParent().getChildren().contains(this));
	}

	@Override
	public boolean hasAssociation() {

		return true;
	}

	/**
	 * True for a node detached from its parent's live list that was never persisted or is new in
	 * this order action.
	 */
	@Override
	public boolean isItemRemovedByRule() {

	    if ((getParent() != null) &&
	            (!getParent().getChildren().contains(this)) &&
	            ((getItem() == null) || isNewItemInOA())) {
	        return true;
	    }

	    return false;
	}

	@Override
	public void setAllNotCompliantRulesVal(ListSet newval) {
	}

	@Override
	public RuleAuxInterface setItemVal(RuleAuxInterface newItem) {

		item = (ApItem)newItem;

	    return this;
	}

	@Override
	public void setm_mostSevereSeverity(ErrorCode val) {

		mostSevereSeverity = val;
	}

	@Override
	public void addAllNotCompliantRules(ListSet newval) {

	}

	/**
	 * Tests this node's relation against the filters; an empty list means no limit for that
	 * filter, null mandatory and null status accept any value, and an active iStatus accepts any
	 * active status. For example types [CN], no roles, item types [PP], status AC passes a PP node
	 * in any active status.
	 */
	@Override
	public ErrorCode checkAssociationValues(boolean asDominant, List iRelationTypes, List iRoles, List iItemTypes, Boolean mandatory, APStatusTP.APStatus iStatus) {

		Relation thisPCRelation = getPCRelation();

		if(thisPCRelation == null){
			return ErrorCode.errorCN;
		}

		boolean isThisRelMandatory = thisPCRelation.getIsMandatoryVal()==BooleanValTP._1;

		PcCatalogItem thisCatalogItem = null;
		// As the dominant side the node is matched by its own catalog item; otherwise by the
		// relation's parent catalog item.
		if (asDominant) {
			thisCatalogItem = thisPCRelation.getCHILDVal();
			if (thisCatalogItem == null) {
				thisCatalogItem = getItemVal().getCatalogItem();
			}
		}
		else {
			thisCatalogItem = thisPCRelation.getPARENTVal();
		}

		// Without a catalog item the check pushes a message on the session message stack and
		// fails.
		if (thisCatalogItem == null) {

            IlSession.getSession().getIlMessageStack().push(254, new TypedList(String.class), null, null, null, null, 0);
			return ErrorCode.errorCN;
		}


		boolean correctAssociationType = false;
		CatalogItemTypeTP.CatalogItemType thisItemType = thisCatalogItem.getItemTypeVal();
		for (Iterator _itr_r = iRelationTypes.iterator(); _itr_r.hasNext(); ) {
			AssociationTypeTP.AssociationType r = (AssociationTypeTP.AssociationType)_itr_r.next();
			if (r == thisPCRelation.getAssociationTypeVal())
			{
			 correctAssociationType = true;
			 break;
			}
		}

		boolean correctRoleType = false;
		for (Iterator _itr_l = iRoles.iterator(); _itr_l.hasNext(); ) {
			RoleTP.Role l = (RoleTP.Role)_itr_l.next();
			if (thisPCRelation.getRoleVal().getCode().compareTo( l.getCode() ) == 0){
				correctRoleType = true;
                break;
			}
		}

		boolean correctItemType = false;
		for (Iterator _itr_i = iItemTypes.iterator(); _itr_i.hasNext(); ) {
			CatalogItemTypeTP.CatalogItemType i = (CatalogItemTypeTP.CatalogItemType)_itr_i.next();
			if (i == thisItemType) {
				correctItemType = true;
				break;
			}
		}

		boolean correctItemStatus = false;

        if (iStatus == null)
        {
            correctItemStatus = true;
        }
        else if (isActiveStatus(iStatus))
        {
    		List activeStatuses = new TypedList(APStatusTP.APStatus.class);
            ApVersion.getRequestedStatuses(activeStatuses);
            for (Iterator _itr_actState = activeStatuses.iterator(); _itr_actState.hasNext(); ) {
                APStatusTP.APStatus st = (APStatusTP.APStatus)_itr_actState.next();
                if (getItemStatus() == st) {
                    correctItemStatus = true;
                    break;
                }
            }
        }
        else
        	correctItemStatus = getItemStatus() == iStatus;

        if (((iRelationTypes.isEmpty()) || (correctAssociationType)) &&
                ((iRoles.isEmpty()) || (correctRoleType)) &&
                ((iItemTypes.isEmpty()) || (correctItemType)) &&
                ((mandatory == null) || (isThisRelMandatory == mandatory)) && correctItemStatus)
            return ErrorCode.successCN;
        else
            return ErrorCode.errorCN;
	}

	@Override
	public String getAPId() {
		if(item != null){
			return item.getAPIdVal();
		}
		return null;
	}

	@Override
	public RuleAuxInterface getDominantItemForRule() {
		return getParent();
	}

	@Override
	public String getInstanceId() {

		return null;
	}

	@Override
	public ErrorCode getMostSevereSeverity() {

		// Unset severity is read as success and stored, so later calls and recalcSeverity start
		// from it.
		if (mostSevereSeverity == null) {
			setm_mostSevereSeverity(ErrorCode.successCN);
		}

		return getm_mostSevereSeverity();
	}

	@Override
	public RuleInterface getNewVersionForRuleExt(PcExpression iExpression, boolean iParentDirection, ApItemHolder ioDominant, ApItemHolder ioSubordinate, BooleanHolder ioPerformAction) {

		return this;
	}

	@Override
	public OmOrderAction getOrderActionVal() {
		return getMainNode().getOrderAction();
	}

	@Override
	public Relation getPCRelation() {

		return getRelationToParent();
	}

	@Override
	public RuleAuxInterface getSubordinateItemExt() {

		return this;
	}

	@Override
	public AssociationTypeTP.AssociationType getType() {

		return null;
	}

	@Override
	public String getVersionIdVal() {

		if (item != null) {
			return item.getVersionIdVal();
		}
		return null;
	}

	@Override
	public APStateTP.APState getVersionStateExt() {
		if (item != null) {
			return item.getVersionStateVal();
		}
		return APStateTP.OR;
	}

	@Override
	public ErrorCode recalcSeverity(ErrorCode iNewSeverity) {

		if (getm_mostSevereSeverity() == null) {
			setm_mostSevereSeverity(ErrorCode.successCN);
		}

		// The stored severity becomes the more severe of itself and the new value, as computed by
		// ApController.
		setm_mostSevereSeverity(ApController.computeMostSevereSeverity(getm_mostSevereSeverity(), iNewSeverity));
		return getm_mostSevereSeverity();
	}

	/**
	 * Clears rule results before a new check by resetting severity and the not-compliant rule
	 * data.
	 */
	@Override
	public void resetRulesCheck() {

		setm_mostSevereSeverity(ErrorCode.successCN);
		setAllNotCompliantRulesVal(new UniqueList());
		setNotCompliantRuleVal(null);
	}

	@Override
	public void setNotCompliantRuleVal(PcExpression newval) {

	}

	@Override
    public void addChildByName(String iCaption) {
		RulesImplementation.getInstance().addChildByName(this, iCaption);
	}

	@Override
	public void addChildByType(String iTemplate) {
		RulesImplementation.getInstance().addChildByType(this, iTemplate);
    }

	@Override
	public int countChildrenByFeature(String requestedPopulationCategory, String requestedFeature) {
		return RulesImplementation.getInstance().countChildrenByFeature(this, requestedPopulationCategory, requestedFeature);
	}

	@Override
	public int countChildrenByCriterionValue(String requestedPopulationCategory, String requestedCriterion, String requestedCriterionValue) {
		return RulesImplementation.getInstance().countChildrenByCriterionValue(this, requestedPopulationCategory, requestedCriterion, requestedCriterionValue);
	}


	@Override
	public int countChildrenByCategory(String requestedPopulationCategory, String requestedCategory) {
		return RulesImplementation.getInstance().countChildrenByCategory(this, requestedPopulationCategory, requestedCategory);
	}

	@Override
	public int countPricePlansByFeature(String requestedPopulationCategory, String requestedFeature) {
		return RulesImplementation.getInstance().countPricePlansByFeature(this, requestedPopulationCategory, requestedFeature);
	}

	@Override
	public int countPricePlansByCriterionValue(String requestedPopulationCategory, String requestedCriterion, String requestedCriterionValue) {
		return RulesImplementation.getInstance().countPricePlansByCriterionValue(this, requestedPopulationCategory, requestedCriterion, requestedCriterionValue);
	}

	@Override
	public int countPricePlansByCategory(String requestedPopulationCategory, String requestedCategory) {
		return RulesImplementation.getInstance().countPricePlansByCategory(this, requestedPopulationCategory, requestedCategory);
	}

	@Override
	public int countChildsByName(String iCaption) {
		return RulesImplementation.getInstance().countChildsByName(this, iCaption);
	}

	@Override
	public int countChildsByType(String iTemplate) {
		return RulesImplementation.getInstance().countChildsByType(this, iTemplate);
	}

	@Override
	public int countCustomerOffersByName(String sCode, boolean includeOrdered) {
		return RulesImplementation.getInstance().countCustomerOffersByName(this, sCode, includeOrdered);
	}

	@Override
	public int countCustomerProductsByName(String sCode, boolean includeOrdered) {
		return RulesImplementation.getInstance().countCustomerProductsByName(this, sCode, includeOrdered);
	}

	@Override
	public int countCustomerProductsByType(String sTemplate, boolean includeOrdered) {
		return RulesImplementation.getInstance().countCustomerProductsByType(this, sTemplate, includeOrdered);
	}

	@Override
	public int countParentsByName(String iCaption) {
		return RulesImplementation.getInstance().countParentsByName(this, iCaption);
	}

	@Override
	public int countParentsByType(String iTemplate) {
		return RulesImplementation.getInstance().countParentsByType(this, iTemplate);
	}

	@Override
	public int countPricePlanByType(PlanTypeTP.PlanType iPlanType, PricePlanPromotionalIndTP.PricePlanPromotionalInd iPromotionIndicator, boolean iIncludeSubItems) {
		return RulesImplementation.getInstance().countPricePlanByType(this, iPlanType, iPromotionIndicator, iIncludeSubItems);
	}

	@Override
	public int countPricePlanByType(String iPlanType, String iPromotionIndicator, boolean iIncludeSubItems) {
		return RulesImplementation.getInstance().countPricePlanByType(this, iPlanType, iPromotionIndicator, iIncludeSubItems);
	}

	@Override
	public int countProductInOrderByName(String productCID) {
		return RulesImplementation.getInstance().countProductInOrderByName(this, productCID);
	}

	@Override
	public int countProductsInOfferByName(String productCID) {
		return RulesImplementation.getInstance().countProductsInOfferByName(this, productCID);
	}

	@Override
	public String getAttribute(String propertyName) {
		return null;
	}

	@Override
	public Double getAttributeAsDouble(String iAtrName) {
		return null;
	}

	@Override
	public Integer getAttributeAsInteger(String iAtrName) {
		return null;
	}

	@Override
	public boolean getBooleanAttribute(String iAtrName) {
		return false;
	}

	@Override
	public RuleAuxMethodsInterface getChildByName(String iCaption) {
		return RulesImplementation.getInstance().getChildByName(this, iCaption);
	}

	public RuleAuxMethodsInterface getChildByType(String iTemplate) {
		return RulesImplementation.getInstance().getChildByType(this, iTemplate);
	}

	@Override
	public int getComplexAttributeLength(String iAtrName) {
		return 0;
	}

	@Override
	public CustomerProxyOs getCustomer() {

		// Resolves the customer proxy from the main node's customer id on every call.
		MlCustomer mlCustomer = getMainNode().getMlCustomer();
		return (CustomerProxyOs)ApCustomerProxy.getOrCreateCustomerProxy(mlCustomer.getCustomerIdVal());
	}

	@Override
	public Address getCustomerAddress() {
		Address retVal = null;
		try {
			MlCustomer mlCustomer = getMainNode().getMlCustomer();
			retVal = mlCustomer.getOfficialAddressVal();
			return retVal;
		} finally{
			if(RulesImplementation.isDisplayRuleMessages())
			{
				List inpArg = new ArrayList();
				inpArg.add(this);
				RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getCustomerAddress",retVal , inpArg);

			}
		}
	}

	@Override
	public Date getDateAttribute(String iAtrName) {
		return null;
	}

	@Override
	public double getDoubleAttribute(String iAtrName) {
		return 0;
	}

	@Override
	public Address getInstallationAddress() {
		return RulesImplementation.getInstance().getInstallationAddress(this);
	}

	@Override
	public int getIntegerAttribute(String iAtrName) {
		return 0;
	}

	/**
	 * True only when an order action exists and its parent relation is AM; the finally block
	 * records the answer for rule messages.
	 */
	@Override
	public boolean getOrderActionIsAmend() {
		boolean retVal = false;
		try {
			OmOrderAction oa = getMainNode().getOrderAction();
			if(oa != null)
				retVal = oa.getParentRelationVal() == OrderActionParentRelationTP.AM;
			return retVal;
			}
		finally {

			if(RulesImplementation.isDisplayRuleMessages())
			{
				List inpArg = new ArrayList();
				inpArg.add(this);
				RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getOrderActionIsAmend",Boolean.valueOf(retVal ) , inpArg);

			}

		}

	}

	@Override
	public DynOrderModeTP.DynOrderMode getOrderMode() {
		return getMainNode().getOrderMode();
	}

	@Override
	public RuleAuxMethodsInterface getParentVal() {
		return getParent();
	}

	/**
	 * A changed node whose item is read-only has not been versioned yet, so its current item is
	 * still the previous one.
	 */
	@Override
	public ApItem getPreviousItem() {
		if (item != null) {
			if (isChanged() && !item.isWritable()) {
				return item;
			} else {
				return item.getPreviousItem();
			}
		}

		return null;
	}

	@Override
	public RuleAuxMethodsInterface getProductInOfferByName(String productCID) {
		return RulesImplementation.getInstance().getProductInOfferByName(this, productCID);
	}

	@Override
	public RuleAuxMethodsInterface getProductInOrderByName(String productCID) {
		return RulesImplementation.getInstance().getProductInOrderByName(this, productCID);
	}

	@Override
	public RuleAuxMethodsInterface getReferencedParentByName(String iCaption) {
		return RulesImplementation.getInstance().getReferencedParentByName(this, iCaption);
	}

	@Override
	public RuleAuxMethodsInterface getReferencedParentByType(String iTemplate) {
		return RulesImplementation.getInstance().getReferencedParentByType(this, iTemplate);
    }

	@Override
	public String getStatus() {
		return getItemStatus().getCode();
	}

	@Override
	public boolean hasChildByName(String iCaption) {
		return RulesImplementation.getInstance().hasChildByName(this, iCaption);
	}

	@Override
	public boolean hasChildByType(String iTemplate) {
		return RulesImplementation.getInstance().hasChildByType(this, iTemplate);
	}

	@Override
	public boolean hasNewChildByName(String iCaption) {
		return RulesImplementation.getInstance().hasNewChildByName(this, iCaption);
	}

	@Override
	public boolean hasNewChildByType(String iTemplate) {
		return RulesImplementation.getInstance().hasNewChildByType(this, iTemplate);
	}

	@Override
	public boolean hasOfferInOrderByName(String offerCID) {
		return RulesImplementation.getInstance().hasOfferInOrderByName(this, offerCID);
	}

	@Override
	public boolean hasParentsByName(String iCaption) {
		return RulesImplementation.getInstance().hasParentsByName(this, iCaption);
	}

	@Override
	public boolean hasParentsByType(String iTemplate) {
		return RulesImplementation.getInstance().hasParentsByType(this, iTemplate);
	}

	@Override
	public boolean hasProductInOfferByName(String productCID) {
		return RulesImplementation.getInstance().hasProductInOfferByName(this, productCID);
	}

	@Override
	public boolean hasProductInOrderByName(String productCID) {
		return RulesImplementation.getInstance().hasProductInOrderByName(this, productCID);
	}

	@Override
	public boolean isIncludedInOffer(String offerCID) {
		return RulesImplementation.getInstance().isIncludedInOffer(this, offerCID);
	}

	@Override
	public boolean isItemExist() {
		return item != null;
	}

	@Override
	public boolean isItemRemoved() {
		return isRemoved();
	}

	@Override
	public boolean isRemovedChildByName(String iCaption) {
		return RulesImplementation.getInstance().isRemovedChildByName(this, iCaption);
	}

	@Override
	public boolean isRemovedChildByType(String iTemplate) {
		return RulesImplementation.getInstance().isRemovedChildByType(this, iTemplate);
	}

	/**
	 * False unless the node now has iStatus; then true if there is no item, if the item's status
	 * differs, or if the item's status attribute was changed. For example a node and item both AC
	 * with an untouched status attribute gives false.
	 */
	@Override
	public boolean isStatusChangedTo(String iStatus) {

		if (!iStatus.equals(getItemStatus().getCode())) {
			return false;
		}

		if ((item != null) && item.getItemStatusVal().getCode().equals(iStatus)) {
			if (item.hasChangedAttr(ApVersion._itemStatus.getName())) {
				return true;
			}

			return false;
		}

		return  true;
	}

	@Override
	public boolean isTemporaryNumberSupported() {
		return RulesImplementation.getInstance().isTemporaryNumberSupported();
	}

	@Override
	public void makeAttributeDisabled(String attributeName) {
	}

	@Override
	public void makeAttributeHidden(String attributeName) {
	}

	@Override
	public void makeAttributeMandatory(String attributeName) {
	}

	@Override
	public void makeComponentAttributesDisabled() {
	}

	@Override
	public void makeComponentDisabled() {
	}

	@Override
	public void makeComponentHidden() {
	}

	@Override
	public void makeComponentMandatory() {
	}

	@Override
	public void removeChildByName(String iCaption) {
		RulesImplementation.getInstance().removeChildByName(this, iCaption);
	}

	@Override
	public void removeChildByType(String iTemplate) {
		RulesImplementation.getInstance().removeChildByType(this, iTemplate);
	}

	/**
	 * Temporary nodes stay attached; others are removed through the parent, so persisted ones are
	 * kept for ceasing.
	 */
	@Override
	public void removeItem() {
		if (!isTemporaryComponent()) {
			NPCNode parent = getParent();
			parent.removeChild(this);
		}
	}

	@Override
	public void removeVersion() {
		RulesImplementation.getInstance().removeVersion(this);
	}

	@Override
	public void setAttribute(String iAtrName, int index, Object iNewVal) {
	}

	@Override
	public double sumAtrValByChildNameAndAtrByName(String iCaption, String iAttribute) {
		return RulesImplementation.getInstance().sumAtrValByChildAndAtrName(this, iCaption, iAttribute, false);
	}

	@Override
	public double sumAtrValByChildNameAndAtrName(String iCaption, String iAttribute) {
		return RulesImplementation.getInstance().sumAtrValByChildAndAtrName(this, iCaption, iAttribute, false);
	}

	@Override
	public double sumAtrValByChildTypeAndAtrName(String iTemplate, String iAttribute) {
		return RulesImplementation.getInstance().sumAtrValByChildAndAtrName(this, iTemplate, iAttribute, true);
	}

	@Override
	public double sumAtrValByParentNameAndAtrByName(String iCaption, String iAttribute) {
		return RulesImplementation.getInstance().sumAtrValByParentAndAtrName(this, iCaption, iAttribute, false);
	}

	@Override
	public double sumAtrValByParentNameAndAtrName(String iCaption, String iAttribute) {
		return RulesImplementation.getInstance().sumAtrValByParentAndAtrName(this, iCaption, iAttribute, false);
	}

	@Override
	public double sumAtrValByParentTypeAndAtrName(String iTemplate, String iAttribute) {
		return RulesImplementation.getInstance().sumAtrValByParentAndAtrName(this, iTemplate, iAttribute, true);
	}

	@Override
	public boolean valueExistForComplexAttribute(String iAtrName, String value) {
		return false;
	}

	public ItemActionTypeTP.ItemActionType getItemActionType() {
		return itemActionType;
	}

	public void setItemActionType(ItemActionTypeTP.ItemActionType itemActionType) {
		this.itemActionType = itemActionType;
	}

	/**
	 * A manually removed node keeps its action type, but the new value still reaches all its live
	 * and removed descendants.
	 */
	public void setItemActionTypeRecursively(ItemActionTypeTP.ItemActionType iItemActionType) {

		if (itemActionType != ItemActionTypeTP.MANUALLY_REMOVED)
			setItemActionType(iItemActionType);

		for (NPCNode child : getChildren()) {
			child.setItemActionTypeRecursively(iItemActionType);
		}

		for (NPCNode child : getRemovedChildren()) {
			child.setItemActionTypeRecursively(iItemActionType);
		}
	}

	public boolean isManualActionOnNode() {
		return ((itemActionType == ItemActionTypeTP.MANUALLY_ADDED) || (itemActionType == ItemActionTypeTP.MANUALLY_REMOVED));
	}

	public boolean isRemoveActionOnNode() {
		return ((itemActionType == ItemActionTypeTP.MANUALLY_REMOVED) || (itemActionType == ItemActionTypeTP.AUTO_REMOVED));
	}

	@Override
	public String getTemporaryIDForMessage() {
		return null;
	}

	/**
	 * A node without an item is new; a persisted node is new only if it is new in this order
	 * action and was not migrated or moved from another item.
	 */
	@Override
	public boolean isLogicallyNewItemInOA() {
		if ( isItemExist() ){
			if ( isNewItemInOA() && !getItem().isMigratedOrMovedFromItem())
				return true;
			else
				return false;
		} else
			return true;
	}

	@Override
	public final boolean isMarkedForRemovalByReplaceOffer() {
		return (getItemActionType() == ItemActionTypeTP.AUTO_REMOVED);
	}

    /**
     * Searches this node and its live children depth first, removing each found id from apIDs so
     * the caller's set shrinks and the search stops once it is empty; a node without an item
     * returns nothing and its subtree is skipped. For example {a, b} with a on this node returns a
     * and searches the children for b only.
     */
    public Map<String, NPCNode> findNodesByApIDs(Set<String> apIDs) {
    	Map<String, NPCNode> resMap = new HashMap<String, NPCNode>();

    	if (getItem() == null) {
    		return resMap;
    	}

    	String apID = getAPId();
    	if(apIDs.contains(apID)) {
    		resMap.put(apID, this);
    		apIDs.remove(apID);
    	}
    	if (apIDs.isEmpty()) {
    		return resMap;
    	}
    	for (NPCNode childNode : getChildren()) {
    		resMap.putAll(childNode.findNodesByApIDs(apIDs));
    	}
    	return resMap;
    }

    @Override
    public RuleAuxMethodsInterface getUpdatedVersion() {
          return this;
    }


	@Override
	public boolean isQuickActionCode(String code)
	{
	    return RulesImplementation.getInstance().isQuickActionCode(this, code);
	}


	@Override
	public boolean isQuickActionGroup(String group)
	{
	    return RulesImplementation.getInstance().isQuickActionGroup(this, group);
	}

	@Override
	public boolean isQuickActionGroup(QuickActionGroupTP.QuickActionGroup group)
    {
        return RulesImplementation.getInstance().isQuickActionGroup(this, group);
    }

	@Override
	public String formatId()
	{
		ApItem item = getItemVal();

		// A node without an item is identified by its class name.
		if (item != null)
			return item.formatId();
		else
			return "Class Name [ " + getClass().getName() + " ]";
	}

	@Override
	public String toString()
	{
		return formatId();
	}

	@Override
	public boolean isChangeConfigurationSupported() {

		return true;
	}

    /**
     * Collects all live descendants in depth-first order; removed children are not visited.
     */
    protected List getAllChildren() {

        ArrayList<NPCNode> allChildren = new ArrayList<NPCNode>();
        allChildren.addAll(getChildren());
        for (NPCNode child : getChildren()) {
            allChildren.addAll(child.getAllChildren());
        }

        return allChildren;
    }

    @Override
    public List getItemChildren() {

        return getChildren();
    }

    @Override
    public List getItemRemovedChildren() {

        return getRemovedChildren();
    }

    /**
     * Collects this node's removed children and their live children, then, for each live and
     * removed child, that child's own removed descendants, and finally the live descendants of the
     * removed children's children.
     */
    protected List getAllRemovedChildren() {

        ArrayList<NPCNode> allRemovedChildren = new ArrayList<NPCNode>();
        allRemovedChildren.addAll(getRemovedChildren());
        ArrayList<NPCNode> childrenOfremoved = new ArrayList<>();
        for (NPCNode removedChild : allRemovedChildren) {
            childrenOfremoved.addAll(removedChild.getChildren());
        }

        allRemovedChildren.addAll(childrenOfremoved);

        ArrayList<NPCNode> allChildren = new ArrayList<>();
        allChildren.addAll(getChildren());
        allChildren.addAll(allRemovedChildren);

        for (NPCNode child : allChildren) {
            allRemovedChildren.addAll(child.getAllRemovedChildren());
        }
        for (NPCNode child : childrenOfremoved) {
            allRemovedChildren.addAll(child.getAllChildren());
        }

        return allRemovedChildren;

    }

    @Override
    public APStateTP.APState getVersionState() {
        return getVersionStateExt();
    }

    @Override
    public ItemIfc getParentItem() {

        return getParent();
    }

    @Override
    public List<ChargeInfo> getItemChargeInfos() {

        return chargeInfos;
    }

    /**
     * True only for a persisted item whose status is not SU.
     */
    @Override
    public boolean isAllowAddChargeCodeToComponentSuspened( ) {

        ApItem apItem = getItem( );

        return (apItem != null) && (apItem.getItemStatusVal() != APStatusTP.SU);
    }

    @Override
	public Boolean isFirstVersion(){
    	// A node without an item is treated as a first version.
    	return getItem() != null ? getItem().isFirstVersion() : true;
    }

    @Override
    public ProductIfc getMainItem( ) {

        return getMainNode( );
    }

    @Override
    public ApItem getApItem( ) {

        return getItem( );
    }

    @Override
    public String getCatalogID( ) {
		return getCatalogItem().getCIdVal();
    }

    @Override
    public CrossDiscountRulesItemIfc createNewDiscount( Relation relation ) {

        return (CrossDiscountRulesItemIfc) createNewSubordinateForRule( relation );
    }


    /**
     * Collects price plans with the given status, descending only into components; a price plan
     * with another status is skipped and not searched further.
     */
    @Override
    public List getAllPricePlans( APStatusTP.APStatus iStatus ) {

        ArrayList<PricePlanIfc> allPPs = new ArrayList<PricePlanIfc>();
        for (NPCNode child : getChildren()){
            if (child.isPricePlan() && (child.getItemStatus() == iStatus)){
                allPPs.add((PricePlanIfc)child);
            } else if (child.isComponent()){
                allPPs.addAll(child.getAllPricePlans(iStatus));
            }
        }
        return allPPs;
    }

    @Override
    public void removeItemInContext( ) {

        removeItem( );
    }

    /**
     * Puts the node back among the parent's children unless it is one already (a suspended child
     * stays there). setItemStatus also raises the changed flag unless the status was already AC or
     * was unset.
     */
    @Override
    public void changeItemStatusToBeActive( ) {

        setItemStatus( APStatusTP.AC );
        if (!parent.children.contains( this ))
            parent.children.add( this );
        parent.removedChildren.remove( this );
    }

    @Override
    public boolean isRelevantForCurrentOA( ) {

        return true;
    }

    /**
     * A node is writable when it is not yet persisted, when it has unsaved changes that save will
     * version, or when its item is itself writable.
     */
    @Override
    public boolean isWritable( ) {


        return (getItem( ) == null) || (isChanged()) || getItem( ).isWritable( );
    }

    @Override
    public boolean isCreatedAnonymous( ) {

        // Without an order action the node is not treated as anonymous.
        if (getOrderActionVal( ) != null) {

            return getOrderActionVal( ).getorder( ).getisCreatedAnonymous( );
        }

        return false;
    }

    /**
     * Like the status-filtered overload but takes price plans of any status, descending only into
     * components.
     */
    protected List<PricePlanIfc> getAllPricePlans( ) {


        ArrayList<PricePlanIfc> allPPs = new ArrayList<PricePlanIfc>();
        for (NPCNode child : getChildren()){
            if (child.isPricePlan()){
                allPPs.add((PricePlanIfc)child);
            } else if (child.isComponent()){
                allPPs.addAll(child.getAllPricePlans());
            }
        }
        return allPPs;
    }

    @Override
    public String getVersionId( ) {

        return getVersionIdVal();
    }

    /**
     * Checks whether the child's relation id is still among the price-plan sub-relations that its
     * parent's catalog item offers under the main node's relation to the offer, using the parent
     * node's relation as the previous relation.
     */
    private boolean isExistsInCurrentOffer(NPCNode child)
    {
        Relation relToOffer = mainNode.getRelationToOffer();
        Relation relToParent = child.getRelationToParent();
        Relation prevRelation = child.getParent().getPreviousRelationVal();
        CompositeCatalogItem cci = (CompositeCatalogItem)relToParent.getPARENTVal();
        RelationsParameters relsParam = RelationsParameters.createRelationsParameters(relToOffer, prevRelation ,null);
        relsParam.setCatalogTypes(CatalogItemTypeTP.catalogItemTypesPP);
        List<Relation> childRelations = cci.getRelevantSubRelations(relsParam);
        for(Relation r : childRelations)
        {
            if(r.getRelationIdVal().equals(relToParent.getRelationIdVal()))
                return true;
        }
        return false;
    }
}
