/*
 * Models one catalog item (a repository component or price plan) as a node in a
 * product-configuration tree, and stores its state as string attributes: "1"/"0" flags, counts and
 * price totals. init fills default values from the main offer item. Each rule-tree node added
 * through addImplementationNode counts as one instance; the first also supplies the descriptive
 * attributes, and each one adds its quantities and charges. getChildrenNodeInfo builds child node
 * infos, one per repository object. updateNode writes a changed selection or quantity back by
 * removing or creating components under the parent product.
 */
package mellano.oms.osact.services;

import mellano.epi.util.IdGen;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.ExternalQuotationServices;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.NodeAttribute;
import mellano.oms.infra.TreeNode;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.RelationDefinition;
import mellano.oms.omsinterface.SelectionGroup;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osmediation.InterfaceFilter;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the parent selection group and the factory methods used when child infos are
 * built.
 */
public abstract class NPCNodeInfo extends EmbeddedNodeInfo {

	/**
	 * Keys under which values are stored with setAttribute; flags hold "1" or "0", and counts hold
	 * decimal strings that are read back with Integer.parseInt.
	 */
	public static final String	IS_SELECTED_ATTR_NAME		= "is_selected";
	public static final String	IS_CHANGED_ATTR_NAME		= "is_changed";
	public static final String	IS_EXCLUSIVE_ATTR_NAME		= "is_exclusive";
	public static final String	IS_MUTABLE_ATTR_NAME		= "is_mutable";
	public static final String	HIERARCHY_LEVEL_ATTR_NAME	= "hierarchy_level";
	public static final String	HIERARCHY_TYPE_ATTR_NAME	= "hierarchy_type";
	public static final String	OBJID_ATTR_NAME				= "objid";
	public static final String	NAME_ATTR_NAME				= "name";
	public static final String	DESCRIPTION_ATTR_NAME		= "description";
	public static final String	ORIG_QUANTITY_ATTR_NAME		= "orig_quantity";
	public static final String	EXPIRY_DATE_ATTR_NAME		= "expiry_date";
	public static final String	IS_MANDATORY_ATTR_NAME		= "is_mandatory";
	public static final String	AT_LEAST_ATTR_NAME			= "at_least";
	public static final String	AT_MOST_ATTR_NAME			= "at_most";
	public static final String	QUANTITY_ATTR_NAME			= "quantity";
	public static final String	PRICE_DUE_NOW_ATTR_NAME		= "price_due_now";
	public static final String	PRICE_ONE_TIME_ATTR_NAME	= "price_one_time";
	public static final String	PRICE_MONTHLY_FEE_ATTR_NAME	= "price_monthly_fee";
	public static final String	RECURS_EVERY_ATTR_NAME		= "recurs_every";
	public static final String	PROPOSAL_ATTR_NAME			= "proposal";
	public static final String	PROPOSAL_ATTR_ID			= "proposal_id";
	public static final String	SHARED_ATTR_NAME			= "shared";
	public static final String	REAL_QUANTITY_ATTR_NAME		= "real_quantity";
	public static final String	REQ_STR_ATTR_NAME			= "req_str";
	public static final String	IS_SELLABLE_ATTR_NAME		= "is_sellable";

	/**
	 * Allowed values for hierarchy_type; within this class only the option value is ever assigned.
	 */
	public static final String	PRODUCT_HIERARCHY_TYPE_VAL	= "product";
	public static final String	GROUP_HIERARCHY_TYPE_VAL	= "group";
	public static final String	OPTION_HIERARCHY_TYPE_VAL	= "option";

	/**
	 * Offer-level rule node: its product node is cast to DynamicProduct to read the offer, and its
	 * parents map is used when children are added.
	 */
	private RuleTreeNode		mainItem					= null;
	/**
	 * Rule-tree nodes that implement this repository item, one per instance; element 0 supplies
	 * the descriptive attributes and the child links. Null until init runs.
	 */
	private List				implementedNodes			= null;

	/**
	 * Must be called before addImplementationNode, because the implementation list is created
	 * here.
	 */
	public void init(Object dataSource, int level, RuleTreeNode mainItem) {
		super.init(dataSource, level);
		implementedNodes = new ArrayList();
		this.mainItem = mainItem;
		// Runs after mainItem is assigned, because the default attributes read the offer name from
		// it.
		setAttributes();
	}

	/**
	 * The first implementation fills every descriptive attribute and then adds its counts; later
	 * ones only add counts and charges. For example, three non-bulk nodes that are new in the
	 * order and have action AD give quantity 1, then 2, then 3.
	 */
	public void addImplementationNode(RuleTreeNode implementedNode) {
		implementedNodes.add(implementedNode);
		if (implementedNodes.size() == 1) {
			setAttributes(implementedNode);
		} else {
			setImplementedNodesAttributes(implementedNode);
		}
	}

	/**
	 * Removes the node only from the list; quantity, real-quantity and price attributes keep the
	 * values they already added.
	 */
	public void removeImplementationNode(RuleTreeNode implementedNode) {
		implementedNodes.remove(implementedNode);
	}

	public List getImplementedNodes() {
		return implementedNodes;
	}

	@Override
	public void setLevel(int level) {
		super.setLevel(level);
		// Keeps the hierarchy_level attribute equal to the level used for child nodes.
		setAttribute(HIERARCHY_LEVEL_ATTR_NAME, String.valueOf(level));
	}

	public abstract SelectionGroup getParentSelectionGroup();

	/**
	 * Acts only when is_changed is "1", and then returns true whether or not any instance was
	 * added or removed. When selected, it compares real_quantity (instances present) with quantity
	 * (requested) and removes or creates instances to close the gap. When not selected, it removes
	 * every implementation.
	 */
	@Override
	public boolean updateNode(TreeNode parent) {
		boolean isUpdated = false;
		if (this.getAttribute(IS_CHANGED_ATTR_NAME).getValue().toString().equals("1")) {
			isUpdated = true;
			if (this.getAttribute(NPCNodeInfo.IS_SELECTED_ATTR_NAME).getValue().toString().equals("1")) {
				// adjust the number of instances to the requested quantity
				NodeAttribute newQuaAttr = getAttribute(NPCNodeInfo.QUANTITY_ATTR_NAME);
				int newQuantity = Integer.parseInt(newQuaAttr.getValue().toString());
				NodeAttribute realQuaAttr = getAttribute(NPCNodeInfo.REAL_QUANTITY_ATTR_NAME);
				int realQuantity = Integer.parseInt(realQuaAttr.getValue().toString());
				// Positive means too many instances. For example, real 3 and requested 1 gives 2,
				// so implementations 0 and 1 are removed.
				int deltaNodes = realQuantity - newQuantity;
				if (deltaNodes > 0) {
					for (int i = 0; i < deltaNodes; i++) {
						// The indexes stay valid while removing, because removeNode changes only
						// the product tree and never this list.
						RuleTreeNode currentNode = (RuleTreeNode) implementedNodes.get(i);
						if (currentNode.getIsBulk()) {
							// A bulk instance takes the whole surplus by lowering its bulk
							// quantity, so the loop stops here.
							removeBulkNode(currentNode, deltaNodes);
							return isUpdated;
						}
						removeNode(currentNode);
					}
				}
				else if (deltaNodes < 0) {
					// Without a data source there is no relation to create children from.
					if (getDataSource() == null) return isUpdated;
					Object dSource = getDataSource();
					String reltoParent = "";
					if (getDataSource() instanceof Component) {
						reltoParent = ((Component) dSource).getrelationID();
					} else if (getDataSource() instanceof PricePlan) {
						reltoParent = ((PricePlan) dSource).getrelationId();
					}
					ProductConfigurationServices pcServices = ProductConfigurationServices.getInstance();
					// Climbs past selection-group levels to the owning item node, whose first
					// implementation (or the main item) becomes the parent component for new
					// children.
					while (parent.getInfo() instanceof NPCSelectionGroupInfo) {
						parent = parent.getParent();
					}
					Component parentcomp = null;
					if (((NPCNodeInfo) parent.getInfo()).getImplementedNodes().size() > 0) {
						RuleTreeNode rtn = (RuleTreeNode) ((NPCNodeInfo) parent.getInfo()).getImplementedNodes().get(0);
						parentcomp = rtn.getProductNode();
					} else {
						parentcomp = getMainItem().getProductNode();
					}
					Relation relToFather = Relation.getRelationByKey(reltoParent);
					Map RefParentsMap = mainItem.getRefParentsMap();
					boolean isBulk = relToFather.getIsBulkVal();
					// Runs abs(deltaNodes) times. For -2, the test sees -2 and then -1 and passes,
					// then sees 0 and stops, so two children are added.
					for (int i = deltaNodes; i++ < 0;) {
						// Passes no offer id when the proposal is the main offer itself; otherwise
						// it passes the add-on proposal id.
						String offerId = ((DynamicProduct) this.getMainItem().getProductNode()).getOfferDefinition().getCatalogItem().getcatalogID().equals((String) this
								.getAttribute(NPCNodeInfo.PROPOSAL_ATTR_ID).getValue()) ? null : (String) this.getAttribute(NPCNodeInfo.PROPOSAL_ATTR_ID).getValue();
						Component newChild = null;
						// In full quotation mode, an existing temporary node for the relation is
						// reused and its "Temporary_" instance-id prefix is stripped.
						if (Ilinitializer.fullQuotationMode) {
							newChild = ProductConfigurationServices.getInstance().findTemporaryNodeByRelationId(parentcomp, relToFather.getRelationIdVal(), false);
							if (newChild != null) {
								newChild.setinstanceId(newChild.getinstanceId().substring("Temporary_".length()));
							}
						}
						if (newChild == null) {
							newChild = pcServices._addChild(parentcomp, relToFather, relToFather.getCHILDVal(), null, RefParentsMap, null, null, null, offerId);
							// Only if the "Repository_" marker occurs does it cut that many
							// characters from the front of the instance id.
							if (newChild.getinstanceId().indexOf("Repository_") >= 0) {
								newChild.setinstanceId(newChild.getinstanceId().substring("Repository_".length()));
							}
						}
						// A reused or created child that is not already flagged add or update is
						// forced to add.
						if (!ProductConfigurationServices.isActionAdd(newChild) && !ProductConfigurationServices.isActionUpdate(newChild)) {
							newChild.setaction(ItemActionTP.AD.getCode());
						}
						ProductConfigurationServices.getInstance().addMissedMandatoryPricePlans(newChild);
						// For bulk relations, one child carries the whole shortfall in its bulk
						// quantity, so only the first iteration creates a node.
						if (isBulk) {
							newChild.setbulkQuantityAsInt(newChild.getbulkQuantityAsInt() + Math.abs(deltaNodes));
							return isUpdated;
						}
					}
				}
			}
			else {
				// remove instances
				int qToRemove = this.implementedNodes.size();
				if (qToRemove > 0) {
					for (int i = 0; i < qToRemove; i++) {
						RuleTreeNode currentNode = (RuleTreeNode) implementedNodes.get(i);
						if (currentNode.getIsBulk()) {
							removeBulkNode(currentNode, currentNode.getBulkQuantity());
							return isUpdated;
						}
						removeNode(currentNode);
					}
				}
			}
		}
		return isUpdated;
	}

	/**
	 * Only component nodes with a set bulk indicator are changed. If some quantity remains, the
	 * node stays with a smaller bulk quantity. For example, bulk 5 minus 2 leaves 3, and the
	 * repository's available quantity becomes its old value minus 3. Otherwise the node is removed
	 * exactly as in removeNode.
	 */
	protected void removeBulkNode(RuleTreeNode currentNode, int quantity) {
		if (currentNode.isComponent()) {
			boolean isBulk = false;
			Component cmp = currentNode.getProductNode();
			Component repComp = currentNode.getProductNodeRepository();
			isBulk = InterfaceFilter.flagToboolean(cmp.getbulkIndicator());
			if (isBulk) {
				int bulkQuant = cmp.getbulkQuantityAsInt() - quantity;
				if (bulkQuant > 0) {
					cmp.setbulkQuantityAsInt(bulkQuant);
					int availQ = repComp.getavailableQuantityAsInt();
					repComp.setavailableQuantityAsInt(availQ - bulkQuant);
					return;
				} else {
					// An empty APID means the item is not yet in the assigned product, so it is
					// detached from its parent; otherwise it is only marked for removal.
					if (cmp.getAPID() == null || cmp.getAPID().length() <= 0) {
						// item without assigned product: detach it from its parent
						Component father = (Component) currentNode
								.getRefParentsMap()
								.get(cmp);
						if (father != null) {
							// removing the item
							father
									.getComponent()
									.remove(cmp);
						}
					} else {
						// existing item: mark it as removed
						currentNode
								.getProductNode()
								.setaction(ItemActionTP.RM.toString());
					}
					RelationDefinition rd = repComp.getRelationDefinition();
					// Once the instance is gone, the repository's available quantity is reset to
					// the relation's maximum.
					repComp.setavailableQuantityAsInt(rd.getmaximumQuantityAsInt());
				}
			}
		}
	}
	
	/**
	 * Non-bulk removal: a component is detached or marked RM depending on whether it has an APID,
	 * and its repository's availability is reset; a price plan is always marked RM, and is also
	 * detached when it has no apID.
	 */
	protected void removeNode(RuleTreeNode currentNode) {
		if (currentNode.isComponent()) {
			Component cmp = currentNode.getProductNode();
			Component repComp = currentNode.getProductNodeRepository();
			if (cmp.getAPID() == null || cmp.getAPID().length() <= 0) {
				// item without assigned product: detach it from its parent
				Component father = (Component) currentNode
						.getRefParentsMap()
						.get(cmp);
				if (father != null) {
					// removing the item
					father
							.getComponent()
							.remove(cmp);
				}
			} else {
				// existing item: mark it as removed
				currentNode
						.getProductNode()
						.setaction(ItemActionTP.RM.toString());
			}
			RelationDefinition rd = repComp.getRelationDefinition();
			repComp.setavailableQuantityAsInt(rd.getmaximumQuantityAsInt());
		} else if (currentNode.isPricePlan()) {
			currentNode
					.getPricePlanNode()
					.setaction(ItemActionTP.RM.toString());
			PricePlan pp = currentNode.getPricePlanNode();
			if (pp.getapID() == null || pp.getapID().length() <= 0) {
				// item without assigned product: detach it from its parent
				Component father = (Component) currentNode
						.getRefParentsMap()
						.get(pp);
				if (father != null) {
					// removing the item
					father
							.getPricePlan()
							.remove(pp);
				}
			}
		}

	}

	public RuleTreeNode getMainItem() {
		return mainItem;
	}

	/**
	 * The map is shared by every helper, so each repository object yields exactly one child info.
	 * Rule-node children are built first, so repository components that already have instances are
	 * skipped afterwards.
	 */
	@Override
	public Collection getChildrenNodeInfo() {
		List nodeInfos = new ArrayList();
		Map repositoryNodeInfoMap = new HashMap();
		if (!getImplementedNodes().isEmpty()) {
			addRuleNodeChildren(nodeInfos, repositoryNodeInfoMap);
		} else {
			// With no implementations, children come straight from the data source's repository
			// components and price plans.
			Object dataSource = getDataSource();
			if (dataSource instanceof Component) {
				addComponentChildren((Component) dataSource, repositoryNodeInfoMap, nodeInfos);
				addPricePlanChildren((Component) dataSource, repositoryNodeInfoMap, nodeInfos);
			}
		}

		return nodeInfos;
	}

	/**
	 * Only children whose catalog item type is CO are listed, and price plans are not added on
	 * this path. Because the map returns the same info for later instances of one repository, the
	 * size check adds each info only once, when it holds its first implementation.
	 */
	protected void addRuleNodeChildren(List nodeInfos, Map repositoryNodeInfoMap) {
		RuleTreeNode rtn = (RuleTreeNode) getImplementedNodes().get(0);
		List children = rtn.getChildrenLinks();
		if (children != null) {
			Iterator itr = children.iterator();
			while (itr.hasNext()) {
				RuleTreeNode subRTN = (RuleTreeNode) itr.next();
				PcCatalogItem ci = subRTN.getCatalogItem();
				if (ci != null) {
					if (ci.getitemType().equals(CatalogItemTypeTP.CO)) {
						NPCNodeInfo childInfo = getRepositoryInfoForRuleTreeNode(repositoryNodeInfoMap, subRTN);
						if (childInfo.getImplementedNodes().size() <= 1) {
							nodeInfos.add(childInfo);
						}
					}
				}

			}
		}
		// Adds the repository components of the first implementation's product that have no
		// instance yet.
		addComponentChildren(rtn.getProductNode(), repositoryNodeInfoMap, nodeInfos);
	}

	/**
	 * Uses the product-node repository as the grouping key, or the price-plan repository when
	 * there is none. An existing info gains another implementation; otherwise a new component or
	 * price-plan info is created one level deeper and stored in the map.
	 */
	protected NPCNodeInfo getRepositoryInfoForRuleTreeNode(Map repositoryNodeInfoMap, RuleTreeNode rtn) {
		NPCNodeInfo repositoryInfo = null;
		NPCNodeInfo npcNodeInfo;
		Object repository = null;
		boolean isComponent = true;
		repository = rtn.getProductNodeRepository();
		if (repository == null) {
			isComponent = false;
			repository = rtn.getPricePlanNodeRepository();
		}
		npcNodeInfo = (NPCNodeInfo) repositoryNodeInfoMap.get(repository);
		if (npcNodeInfo != null) {
			repositoryInfo = npcNodeInfo;
			npcNodeInfo.addImplementationNode(rtn);
		} else if (isComponent) {
			NPCNodeInfo npcCmp = NPCComponentNodeInfo.createNPCComponentNodeInfo(repository, getLevel() + 1, getMainItem());
			npcCmp.addImplementationNode(rtn);
			repositoryNodeInfoMap.put(repository, npcCmp);
			repositoryInfo = npcCmp;
		} else {
			NPCNodeInfo npcPP = NPCPricePlanNodeInfo.createNPCPricePlanNodeInfo(repository, getLevel() + 1, getMainItem());
			npcPP.addImplementationNode(rtn);
			repositoryNodeInfoMap.put(repository, npcPP);
			repositoryInfo = npcPP;
		}
		return repositoryInfo;
	}

	protected void addComponentChildren(Component childrenSource, Map repositoryNodeInfoMap, List nodeInfos) {
		TypedCollection children = childrenSource.getComponent();
		if (children != null) {
			ProductConfigurationServices prodConServices = ProductConfigurationServices.getInstance();
			Iterator itr = children.iterator();
			while (itr.hasNext()) {
				Component component = (Component) itr.next();
				// Only repository elements become child infos; ones already in the map were
				// created from rule nodes.
				if (prodConServices.isRepositoryElement(component)) {
					if (!repositoryNodeInfoMap.containsKey(component)) {
						NPCComponentNodeInfo node = NPCComponentNodeInfo
								.createNPCComponentNodeInfo(
										component,
										getLevel() + 1,
										getMainItem());
						nodeInfos.add(node);
						repositoryNodeInfoMap.put(component, node);
					}
				}
			}
		}
	}

	protected void addPricePlanChildren(Component childrenSource, Map repositoryNodeInfoMap, List nodeInfos) {
		// A null source contributes no price-plan children.
		if (childrenSource != null) {
			TypedList children = (TypedList) childrenSource.getPricePlan();
			ProductConfigurationServices prodConServices = ProductConfigurationServices.getInstance();
			if (children != null) {
				Iterator itr = children.iterator();
				while (itr.hasNext()) {
					PricePlan pricePlan = (PricePlan) itr.next();
					if (prodConServices.isRepositoryElement(pricePlan)) {
						if (!repositoryNodeInfoMap.containsKey(pricePlan)) {
							NPCPricePlanNodeInfo node = NPCPricePlanNodeInfo.createNPCPricePlanNodeInfo(pricePlan, getLevel() + 1, getMainItem());
							nodeInfos.add(node);
							repositoryNodeInfoMap.put(pricePlan, node);

						}
					}
				}
			}
		}
	}

	/**
	 * Registers every attribute with a default, so later getAttribute calls find it. Count
	 * attributes start at "0" so they parse as integers, and price attributes start empty so
	 * increaseAttribute treats them as blank.
	 */
	protected void setAttributes() {
		setAttribute(IS_SELECTED_ATTR_NAME, "0");
		setAttribute(IS_CHANGED_ATTR_NAME, "0");
		setAttribute(HIERARCHY_LEVEL_ATTR_NAME, String.valueOf(getLevel()));
		// GROUP_HIERARCHY_TYPE_VAL OPTION_HIERARCHY_TYPE_VAL PRODUCT_HIERARCHY_TYPE_VAL
		setAttribute(HIERARCHY_TYPE_ATTR_NAME, null);
		setAttribute(OBJID_ATTR_NAME, null);
		setAttribute(NAME_ATTR_NAME, null);
		setAttribute(DESCRIPTION_ATTR_NAME, null);
		setAttribute(ORIG_QUANTITY_ATTR_NAME, "0");
		setAttribute(EXPIRY_DATE_ATTR_NAME, null);
		setAttribute(IS_MANDATORY_ATTR_NAME, "0");
		setAttribute(AT_LEAST_ATTR_NAME, "0");
		setAttribute(AT_MOST_ATTR_NAME, "0");
		setAttribute(QUANTITY_ATTR_NAME, "0");
		setAttribute(PRICE_DUE_NOW_ATTR_NAME, "");
		setAttribute(PRICE_ONE_TIME_ATTR_NAME, "");
		setAttribute(PRICE_MONTHLY_FEE_ATTR_NAME, "");
		setAttribute(REAL_QUANTITY_ATTR_NAME, "0");
		setAttribute(RECURS_EVERY_ATTR_NAME, null);
		DynamicProduct dp = (DynamicProduct) mainItem.getProductNode();
		String offerName = dp.getOfferDefinition().getCatalogItem().getname();
		setAttribute(PROPOSAL_ATTR_NAME, offerName);
		setAttribute(SHARED_ATTR_NAME, "No");
		setAttribute(IS_EXCLUSIVE_ATTR_NAME, null);
		setAttribute(IS_MUTABLE_ATTR_NAME, "0");
		setAttribute(REQ_STR_ATTR_NAME, null);
		setAttribute(IS_SELLABLE_ATTR_NAME, "1");
	}

	/**
	 * Descriptive attributes come from the first implementation. A component is described by its
	 * catalog item and relation, a price plan by its own fields, and anything else throws. Counts
	 * are then added, and temporary selections are cleared last.
	 */
	protected void setAttributes(RuleTreeNode rtn) {
		Component c = rtn.getProductNode();
		PricePlan pp = rtn.getPricePlanNode();
		setAttribute(IS_CHANGED_ATTR_NAME, "0");
		setAttribute(HIERARCHY_TYPE_ATTR_NAME, OPTION_HIERARCHY_TYPE_VAL);
		boolean isMandatory = false;
		if (c != null) {
			setAttribute(OBJID_ATTR_NAME, c.getCatalogItem().getcatalogID());
			setAttribute(NAME_ATTR_NAME, c.getCatalogItem().getname());
			setAttribute(DESCRIPTION_ATTR_NAME, c.getCatalogItem().getdescription());
			setAttribute(EXPIRY_DATE_ATTR_NAME, null);
			Relation relation = Relation.getRelationByKey(c.getrelationID());
			// The item is mandatory only when the relation's mandatory code is "1".
			isMandatory = relation.getIsMandatoryVal().getCode().equals("1");
			setAttribute(AT_LEAST_ATTR_NAME, String.valueOf(relation.getMinimumQuantityVal()));
			setAttribute(AT_MOST_ATTR_NAME, String.valueOf(relation.getMaximumQuantityVal()));
		} else if (pp != null) {
			setAttribute(OBJID_ATTR_NAME, pp.getcatalogID());
			setAttribute(NAME_ATTR_NAME, pp.getname());
			setAttribute(DESCRIPTION_ATTR_NAME, pp.getdescription());
			isMandatory = pp.getisMandatoryAsInt() == 0 ? false : true;
			setAttribute(ORIG_QUANTITY_ATTR_NAME, String.valueOf(pp.getoriginalQuantityAsInt()));
			setAttribute(EXPIRY_DATE_ATTR_NAME, pp.getexpirationDate());
			Relation relation = Relation.getRelationByKey(pp.getrelationId());
			setAttribute(AT_LEAST_ATTR_NAME, String.valueOf(relation.getMinimumQuantityVal()));
			setAttribute(AT_MOST_ATTR_NAME, String.valueOf(relation.getMaximumQuantityVal()));
		} else {
			throw new RuntimeException("Unsupported item");
		}
		setAttribute(IS_MANDATORY_ATTR_NAME, isMandatory ? "1" : "0");
		RuleTreeNode parentRtn = (RuleTreeNode) rtn.getParentVal();
		setAttribute(IS_MUTABLE_ATTR_NAME, "1");
		setAttribute(PRICE_DUE_NOW_ATTR_NAME, "");
		// Must come before unselectTemporay, which may undo the selection that these counts set.
		setImplementedNodesAttributes(rtn);
		unselectTemporay(rtn);
	}

	/**
	 * Reads the instance's action; if none of the four checks matches, the action stays NULL and
	 * nothing is counted. Only components provide TotalCharges, so price plans never change the
	 * price attributes.
	 */
	protected void setImplementedNodesAttributes(RuleTreeNode implementedNode) {
		PricePlan pp = implementedNode.getPricePlanNode();
		ItemActionTP.ItemAction action = ItemActionTP.NULL;
		TotalCharges total = null;
		if (pp != null) {
			if (ProductConfigurationServices.isActionAdd(pp)) {
				action = ItemActionTP.AD;
			} else if (ProductConfigurationServices.isActionNone(pp)) {
				action = ItemActionTP.NONE;
			} else if (ProductConfigurationServices.isActionUpdate(pp)) {
				action = ItemActionTP.UP;
			} else if (ProductConfigurationServices.isActionRemove(pp)) {
				action = ItemActionTP.RM;
			}
		} else {
			Component cmp = implementedNode.getProductNode();
			total = cmp.getTotalCharges();
			if (ProductConfigurationServices.isActionAdd(cmp)) {
				action = ItemActionTP.AD;
			} else if (ProductConfigurationServices.isActionNone(cmp)) {
				action = ItemActionTP.NONE;
			} else if (ProductConfigurationServices.isActionUpdate(cmp)) {
				action = ItemActionTP.UP;
			} else if (ProductConfigurationServices.isActionRemove(cmp)) {
				action = ItemActionTP.RM;
			}

		}
		setTotals(total, action);
		handleQuantities(implementedNode, action);
	}

	/**
	 * The step is 1, or the bulk quantity for bulk nodes; orig_quantity uses the ApItem's bulk
	 * quantity when there is one. Quantity is set to the step for the first implementation and
	 * added to after that. For example, a bulk node of 4 with action AD, not new in the order,
	 * whose ApItem holds 3, adds 3 to orig_quantity, sets quantity 4 and adds 4 to real_quantity.
	 */
	protected void handleQuantities(RuleTreeNode rtn, ItemActionTP.ItemAction action) {
		boolean isNewItemInOA = rtn.isNewItemInOA();
		NodeAttribute isSellableAttr = getAttribute(IS_SELLABLE_ATTR_NAME);
		boolean isSellable = isSellableAttr.getValue().equals("1");

		NodeAttribute realQuantAttr = getAttribute(REAL_QUANTITY_ATTR_NAME);
		int realQ = Integer.parseInt((String) realQuantAttr.getValue());
		int increment = 1;
		int origQincrement = 1;
		boolean isBulk = rtn.getIsBulk();
		if(isBulk){
			increment = rtn.getBulkQuantity();
			origQincrement = increment;
			ApItem item = rtn.getItemVal();
			if(item != null){
				origQincrement = item.getBulkQuantityVal();
			}
		}
		
		if (action == ItemActionTP.AD) {
			if (isNewItemInOA) {
				NodeAttribute attr = getAttribute(QUANTITY_ATTR_NAME);
				int curQ = Integer.parseInt((String) attr.getValue());
				if (implementedNodes.size() == 1) {
					curQ = increment;
				} else {
					curQ += increment;
				}
				setAttribute(QUANTITY_ATTR_NAME, String.valueOf(curQ));
			} else {
				NodeAttribute attr = getAttribute(ORIG_QUANTITY_ATTR_NAME);
				int origQ = Integer.parseInt((String) attr.getValue());
				origQ += origQincrement;
				setAttribute(ORIG_QUANTITY_ATTR_NAME, String.valueOf(origQ));

				attr = getAttribute(QUANTITY_ATTR_NAME);
				int curQ = Integer.parseInt((String) attr.getValue());
				if (implementedNodes.size() == 1) {
					curQ = increment;
				} else {
					curQ += increment;
				}
				setAttribute(QUANTITY_ATTR_NAME, String.valueOf(curQ));
			}
			realQ += increment;
		} else if (action == ItemActionTP.UP || action == ItemActionTP.NONE) {
			if (isNewItemInOA) { //adding (or increasing) the implementedNodes.size() to the quantity
				NodeAttribute attr = getAttribute(QUANTITY_ATTR_NAME);
				int curQ = Integer.parseInt((String) attr.getValue());
				if (implementedNodes.size() == 1) {
					curQ = increment;
				} else {
					curQ += increment;
				}
				setAttribute(QUANTITY_ATTR_NAME, String.valueOf(curQ));
			} else {
				NodeAttribute attr = getAttribute(ORIG_QUANTITY_ATTR_NAME);
				int origQ = Integer.parseInt((String) attr.getValue());
				origQ += origQincrement;
				setAttribute(ORIG_QUANTITY_ATTR_NAME, String.valueOf(origQ));

				attr = getAttribute(QUANTITY_ATTR_NAME);
				int curQ = Integer.parseInt((String) attr.getValue());
				if (implementedNodes.size() == 1) {
					curQ = increment;
				} else {
					curQ += increment;
				}
				setAttribute(QUANTITY_ATTR_NAME, String.valueOf(curQ));
			}
			
			realQ += increment;
		} else if (action == ItemActionTP.NULL) {
			// no action: quantities stay unchanged
		} else if (action == ItemActionTP.RM) { //remove one more implementedNodes from the quantity
			// Removal lowers quantity and clears it when this is the only implementation, but it
			// still adds to orig_quantity and leaves real_quantity unchanged.
			if (isNewItemInOA) {
				NodeAttribute attr = getAttribute(QUANTITY_ATTR_NAME);
				int curQ = Integer.parseInt((String) attr.getValue());
				if (implementedNodes.size() == 1) {
					curQ = 0;
				} else {
					curQ -= increment;
				}
				setAttribute(QUANTITY_ATTR_NAME, String.valueOf(curQ));
			} else {
				NodeAttribute attr = getAttribute(ORIG_QUANTITY_ATTR_NAME);
				int origQ = Integer.parseInt((String) attr.getValue());
				origQ += origQincrement;
				setAttribute(ORIG_QUANTITY_ATTR_NAME, String.valueOf(origQ));

				attr = getAttribute(QUANTITY_ATTR_NAME);
				int curQ = Integer.parseInt((String) attr.getValue());
				if (implementedNodes.size() == 1) {
					curQ = 0;
				} else {
					curQ -= increment;
				}
				setAttribute(QUANTITY_ATTR_NAME, String.valueOf(curQ));
			}
		}
		// A non-sellable item cannot exceed its current quantity, so at_most is clamped to it.
		if(!isSellable){
			setAttribute(AT_MOST_ATTR_NAME, getAttribute(QUANTITY_ATTR_NAME).getValue());
		}
		setAttribute(REAL_QUANTITY_ATTR_NAME, String.valueOf(realQ));
		// Selection follows real_quantity, so any added, updated or unchanged instance marks the
		// node as selected.
		if (realQ > 0) {
			setAttribute(IS_SELECTED_ATTR_NAME, "1");
		} else {
			setAttribute(IS_SELECTED_ATTR_NAME, "0");
		}

	}

	/**
	 * Uses the component's add-on offer when it has one; otherwise it uses the main offer.
	 */
	protected void setPCOfferAttributes(Component c) {
		CatalogItem ci = (c.getAdOnOfferDefinition() == null) ?
								((DynamicProduct) this.getMainItem().getProductNode()).getOfferDefinition().getCatalogItem()
								: c.getAdOnOfferDefinition().getCatalogItem();
		setAttribute(PROPOSAL_ATTR_ID, ci.getcatalogID());
		setAttribute(PROPOSAL_ATTR_NAME, ci.getname());
	}

	/**
	 * A selected node backed by a temporary component is shown as unselected with zero real
	 * quantity; quantity and orig_quantity stay as they are.
	 */
	protected void unselectTemporay(RuleTreeNode rtn) {
		NodeAttribute attr = getAttribute(IS_SELECTED_ATTR_NAME);
		if (attr != null) {
			if (((String) attr.getValue()).equals("1")) {
				if (ProductConfigurationServices.getInstance().isTemporaryComponent(rtn.getProductNode())) {
					setAttribute(IS_SELECTED_ATTR_NAME, "0");
					setAttribute(REAL_QUANTITY_ATTR_NAME, "0");
				}
			}
		}
	}

	/**
	 * Add, none and update add to the totals, and remove subtracts. Initial, recurring and
	 * one-time charges go to due-now, monthly-fee and one-time respectively, each only when its
	 * flag is set.
	 */
	protected void setTotals(TotalCharges total, ItemActionTP.ItemAction action) {

		if (total != null && action != null) {
			NodeAttribute attrDueNow = getAttribute(PRICE_DUE_NOW_ATTR_NAME);
			NodeAttribute attrMonthFee = getAttribute(PRICE_MONTHLY_FEE_ATTR_NAME);
			NodeAttribute attrOneTime = getAttribute(PRICE_ONE_TIME_ATTR_NAME);
			if (action == ItemActionTP.AD || action == ItemActionTP.NONE || action == ItemActionTP.UP) {
				if (total.gethasICAsBoolean()) {
					increaseAttribute(attrDueNow, total.gettotalICAsDouble());
				}
				if (total.gethasRCAsBoolean()) {
					increaseAttribute(attrMonthFee, total.gettotalRCAsDouble());

				}
				if (total.gethasOCAsBoolean()) {
					increaseAttribute(attrOneTime, total.gettotalOCAsDouble());

				}
			} else if (action == ItemActionTP.RM) {
				if (total.gethasICAsBoolean()) {
					decreaseAttribute(attrDueNow, total.gettotalICAsDouble());

				}
				if (total.gethasRCAsBoolean()) {
					decreaseAttribute(attrMonthFee, total.gettotalRCAsDouble());

				}
				if (total.gethasOCAsBoolean()) {
					decreaseAttribute(attrOneTime, total.gettotalOCAsDouble());

				}
			} else if (action == ItemActionTP.NULL) {
				// do not set anything
			}
		}
	}

	/**
	 * A blank value counts as zero. For example, "" plus 12.5 stores the price format of 12.5, and
	 * a later call parses that stored text back.
	 */
	protected void increaseAttribute(NodeAttribute attr, double amount) {
		double dVal;
		String val = (String) attr.getValue();
		if (val == null || val.length() <= 0) {
			dVal = amount;
		} else {
			dVal = Double.parseDouble(val);
			dVal += amount;
		}
		val = ExternalQuotationServices.getPriceFormat().format(dVal);
		attr.setValue(val);
	}

	/**
	 * Same as increaseAttribute but subtracts, so a blank value becomes minus the amount.
	 */
	protected void decreaseAttribute(NodeAttribute attr, double amount) {
		double dVal;
		String val = (String) attr.getValue();
		if (val == null || val.length() <= 0) {
			dVal = -amount;
		} else {
			dVal = Double.parseDouble(val);
			dVal -= amount;
		}
		val = ExternalQuotationServices.getPriceFormat().format(dVal);
		attr.setValue(val);
	}

	@Override
	public String generateTreeNodeId() {
		return IdGen.uniqueId();
	}
	
	/**
	 * A node whose is_sellable is "0" and that has no implementations is hidden; every other node
	 * is visible.
	 */
	public boolean isVisible(){
		boolean res = true;
		// a non-sellable node without implementations is hidden
		NodeAttribute attr = getAttribute(IS_SELLABLE_ATTR_NAME);
		if(attr.getValue().equals("0") && getImplementedNodes().isEmpty()){
			return false;
		}
		return res;
	}
}
