/*
 * Builds and queries an in-memory tree that mirrors one product configuration, with one node per
 * component, price plan, deposit or charge info, told apart by the type field. Construction starts
 * at _createRuleTree, which recurses through the builder-based _componentRuleTreeNode and its
 * price plan, deposit and charge info variants. Main-product nodes are registered in the shared
 * existingTrees map under an "_RTN" key, and reference links across trees are then set by
 * setRefLinksRecursively. The refParents map, shared by a tree's nodes, carries order context and
 * cached reference relations. Rule-facing methods read attributes, statuses and associations,
 * write actions onto configuration objects, and often delegate to RulesImplementation.
 */
package mellano.oms.apcore.rule_services.rules;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.Apattribute;
import mellano.oms.apcore.rule_services.builders.RuleTreeNodeBuilder;
import mellano.oms.apcore.rule_services.om.ActionGroups;
import mellano.oms.apcore.rule_services.om.CreateItemServices;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.om.ProductTreeRefRelation;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DerivedStatusTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.infra.domains.PricePlanPromotionalIndTP;
import mellano.oms.infra.domains.QuickActionGroupTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.RuleExpTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.Deposit;
import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemDetails;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ProductRef;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.RelationDefinition;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.CustomerProxyOs;
import mellano.oms.osmediation.InterfaceFilter;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.Dates;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Declared abstract, yet the nodes created in this class come from
 * Factory.CreateAnon(RuleTreeNode.class); a node's role is fixed by type and by which of
 * productNode, pricePlanNode, depositNode and chargeInfoNode an initialiser fills in.
 */
public abstract class RuleTreeNode extends RuleBase
		implements RuleAuxInterface, RuleAuxMethodsInterface {

    /**
     * Persistence settings given as name-encoded constants; find and create below pass the key
     * value for the ObjName property.
     */
    public static final String atch$RuleTreeNode$NoTransaction = "yes";
    public static final String atch$RuleTreeNode$PrimaryKey = "ObjName";
    
    /**
     * Looks a stored node up through the data manager by primary key; the cast assumes the stored
     * object is an IlEntity.
     */
    public static IlEntity find(String pk) {
	return (IlEntity) DataManagerFactory.get().findByPrimaryKey(RuleTreeNode.class, pk);
    }

    /**
     * Creates a stored node with the given key; failures reach the caller as DataManagerException
     * instead of being pushed to the message stack as elsewhere in the class.
     */
    public static IlEntity create(String pk) throws DataManagerException  {
	return (IlEntity) DataManagerFactory.get().create(RuleTreeNode.class, pk);
    }

    /**
     * Fields are filled by one of the _...RuleTreeNode initialisers, not by the constructor.
     */
    public RuleTreeNode() {

    }

	/**
	 * Configuration component the node belongs to; price plan, deposit and charge info nodes also
	 * hold their owning component here.
	 */
	protected Component productNode;

	/**
	 * Reads the bulk flag through InterfaceFilter.flagToboolean; a node without a component
	 * reports false.
	 */
	public boolean getIsBulk() {
		if (productNode != null) {
			return InterfaceFilter.flagToboolean(productNode.getbulkIndicator());
		}
		return false;
	}

	/**
	 * Quantity of a bulk component, 0 without one; createNewSubordinateForRule raises it by one
	 * instead of adding another bulk child.
	 */
	public int getBulkQuantity() {
		if (productNode != null) {
			return productNode.getbulkQuantityAsInt();
		}
		return 0;
	}
	
	/**
	 * Repository counterpart of productNode, found and cached by getProductNodeRepository.
	 */
	protected Component productNodeRepository = null;

	/**
	 * Set on price plan nodes and on charge info nodes built under a price plan.
	 */
	protected PricePlan pricePlanNode;

	/**
	 * Set on deposit nodes; a charge info node under a deposit also copies whatever deposit its
	 * builder carries.
	 */
	protected Deposit depositNode;

	/**
	 * Cache filled by getPricePlanNodeRepository.
	 */
	protected PricePlan pricePlanNodeRepository = null;

	/**
	 * Set only on charge info nodes.
	 */
	protected ChargeInfo chargeInfoNode;

	/**
	 * Parent node, null on the root; the link fields are transient, so they are not part of the
	 * node's serialised form.
	 */
	protected transient RuleTreeNode fatherLink;

	/**
	 * Children in creation order: sub components first, then price plans, deposits and charge
	 * infos.
	 */
	protected transient List childrenLinks;

	/**
	 * Reference relations in which this node is the subordinate, that is, links to its dominants;
	 * created on first use by addRefDominant.
	 */
	protected transient List refDomLinks;

	/**
	 * Reference relations in which this node is the dominant; created on first use by
	 * addRefSubordinate.
	 */
	protected transient List refSubLinks;

	/**
	 * AP item this node stands for, or null for a new element; many getters fall back to catalog
	 * or default values when it is null.
	 */
	protected ApItem item;

	/**
	 * Catalog item resolved during initialisation; getCatalogItem returns it.
	 */
	protected PcCatalogItem nodeCatalogItem;

	/**
	 * Catalog relation linking this node to its parent, resolved in initRelationToFather.
	 */
	protected Relation relationToFather;

	/**
	 * Node of the main product of the tree; the main product node points to itself.
	 */
	protected transient RuleTreeNode mainProduct;
	
	protected RulesImplementation i;

	/**
	 * Copied from the component during component initialisation.
	 */
	protected String parentSgID;
	
	/**
	 * Services singleton, set only by the component initialiser.
	 */
	protected ProductConfigurationServices prodConServices;
    /**
     * Reuses the AP item's temporary id when it has one and otherwise gets a fresh one, so
     * findComponentNodeByTemporaryID can locate nodes of new items too.
     */
    private String temporaryID;
    /**
     * Context map shared by the nodes of one tree: order data under keys such as omOA, apItemSRD,
     * oaType and relToMC, plus RuleRefRelation objects cached under keys ending in _RRR.
     */
    protected Map refParents;

	/**
	 * Values stored in type; removeChild, isSuitableByType and populateActionAttribute switch on
	 * them.
	 */
	protected static final int componentCN = 1;

	protected static final int pricePlanCN = 2;

	protected static final int chargeInfoCN = 3;

	protected static final int depositCN = 4;

	/**
	 * Set at the end of the matching initialiser and 0 before, so a component whose initialisation
	 * returns early matches none of the is... tests.
	 */
	protected int type;

	/**
	 * Optional negotiated product, read from the main product node by getAllProductsInOfferByName.
	 */
	private NegotiatedProduct negotiatedProduct = null;
	
    
    /**
     * Descriptor for the ApVersion field of the same name, obtained through Utils.requireAttribute
     * when the class loads.
     */
    public static final Attribute _m_mostSevereSeverity =
 	Utils.requireAttribute(ApVersion.class, "m_mostSevereSeverity");

    /**
     * Most severe error code seen during rule checks; reset by resetRulesCheck and raised by
     * recalcSeverity.
     */
    protected ErrorCode m_mostSevereSeverity;

    @Override
    public ErrorCode getm_mostSevereSeverity () {
	return  m_mostSevereSeverity;
    }

    @Override
    public void setm_mostSevereSeverity(ErrorCode val) {
 	m_mostSevereSeverity = val;
    }

    /**
     * Builds a complete tree, not the reduced one used for sorting.
     */
    @SuppressWarnings("unused")
	public ErrorCode _createRuleTree(Component node, Map refParents,
			Map existingTrees, ProductResult result) {
		return _createRuleTree(node, refParents, existingTrees, result, false);
    }

    /**
     * Initialises this node as the root together with its whole subtree first, then walks the tree
     * setting reference links, because setRefLinks looks up child nodes and registered trees that
     * must already exist. Any failed reference relation makes the whole call return errorCN.
     */
    public ErrorCode _createRuleTree(Component node, Map refParents,
			Map existingTrees, ProductResult result, boolean isRTNForSort) {
    	this._ruleTreeNode(node, refParents, null, null, existingTrees, isRTNForSort);
	//set reference relations with other elements under the main product
	if (setRefLinksRecursively(node, refParents, existingTrees, result) != ErrorCode.successCN)
	    return ErrorCode.errorCN;
	return ErrorCode.successCN;
    }

    /**
     * Depth-first over component children only, since price plan, deposit and charge info nodes
     * carry no product references; stops at the first node that fails.
     */
    protected ErrorCode setRefLinksRecursively(Component node, Map refParents, 
					       Map existingTrees, ProductResult result) {
	if (setRefLinks(node, refParents, existingTrees, result) != ErrorCode.successCN)
	    return ErrorCode.errorCN;
	List components = getChildrenLinks();
	if (components == null || components.isEmpty())
	    return ErrorCode.successCN;
	Iterator itr_comp = components.iterator();
	while (itr_comp.hasNext()) {
	    RuleTreeNode c = (RuleTreeNode)itr_comp.next();
	    if (c.isComponent()) {
		if (c.setRefLinksRecursively(c.getProductNode(), 
					     refParents, existingTrees, result) != ErrorCode.successCN)
		    return ErrorCode.errorCN;
	    }
	}
	return ErrorCode.successCN;
    }

    /**
     * Same as the six-argument form with isRTNForSort false.
     */
    public void _ruleTreeNode(Component node, Map refParents, RuleTreeNode parentRuleNode, RuleTreeNode productRuleNode, Map existingTree) {
		_ruleTreeNode(node, refParents, parentRuleNode, productRuleNode, existingTree, false);
    }

    /**
     * Wraps the arguments in a builder with subtree creation turned on, so every descendant gets a
     * node.
     */
    public void _ruleTreeNode(Component node, Map refParents, RuleTreeNode parentRuleNode, RuleTreeNode productRuleNode, Map existingTrees,
								boolean isRTNForSort) {
		RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(node, refParents, parentRuleNode, productRuleNode);
		builder.setExistingTrees(existingTrees)
				.setRtnForSort(isRTNForSort)
				.setCreateSubTreeUnderNode(true);
		_componentRuleTreeNode(builder);
	}

    /**
     * Initialises this node as a component and, when the builder asks for it, creates child nodes
     * for sub components, price plans, deposits and charge infos through the same builder path. If
     * an assigned component's AP item cannot be resolved, it returns early with no relation,
     * catalog item, children or type set.
     */
    public void _componentRuleTreeNode(RuleTreeNodeBuilder builder) {
		Component node = builder.getNode();
		Map refParents = builder.getRefParents();
		RuleTreeNode parentRuleNode = builder.getParentRuleNode();
		RuleTreeNode productRuleNode = builder.getProductRuleNode();
		Map existingTrees = builder.getExistingTrees();
		boolean isRTNForSort = builder.isRtnForSort();
		boolean doCreateSubTreeUnderNode = builder.isCreateSubTreeUnderNode();
		this.productNode = node;
		this.parentSgID = node.getparentSgID();
		this.prodConServices = ProductConfigurationServices.getInstance();
		// A null map is replaced by a local one that the whole subtree shares; registrations made
		// in it are then not seen by the caller.
		if (existingTrees == null) {
			existingTrees = new HashMap();
		}
		this.refParents = refParents;
		// Starts from an empty child list; any children linked before are dropped.
		this.childrenLinks = new ArrayList();
		// Only assigned components (assigned == 1) have an AP item to attach; the others keep item
		// null and so count as new.
		if (node.getassignedAsInt() == componentCN) {
			//set the correct ap item
			if (ProductConfigurationServices.isMain(refParents, node)) {
				// The main product's item comes from the order action in refParents when there is
				// one, otherwise by date: apItemSRD, or the current date when that key is absent.
				OmOrderAction omOA = (OmOrderAction)refParents.get("omOA");
				ErrorCodeHolder oStatusH = new ErrorCodeHolder();
				if (omOA != null)
					item = ApController.getItemByOA(node.getAPID(),omOA,oStatusH);
				else {
					Date date = (Date)refParents.get("apItemSRD");
					if (date == null)
						date = DateTime.getDate();
					item = ApController.getItemByDate(node.getAPID(), date, oStatusH);
				}
				// A failed lookup, a missing item or an item that is not a main item pushes
				// message 164 and abandons the node before anything else is set.
				if (oStatusH.value!=ErrorCode.successCN || item==null || !item.isMain()) {
					IlSession.getSession().getMESSAGE_STACKVal().push(
							164, new TypedList(java.lang.String.class), null, null, null, null, 0);
					return;
				}
			} else {
				// A sub component takes its item from the parent's item by AP id; without a parent
				// item the node is left uninitialised.
				if (parentRuleNode==null || parentRuleNode.getItemVal()==null)
					return;
				item = parentRuleNode.getItemVal().getSubComponentByApId(node.getAPID());
			}
		}

		// Taking the item's temporary id keeps the id the same for the same item each time a tree
		// is built.
		if (item != null && item.getTemporaryIdVal() != null) {
			setTemporaryID(item.getTemporaryIdVal());
		} else {
			setTemporaryID(RTNTemporaryID.getNewID());
		}

		//set relation to parent
		String relationId = null;
		// Dynamic products carry their relation id directly; other components have it resolved by
		// the configuration services.
		if (this.productNode instanceof DynamicProduct)
			relationId = node.getrelationID();
		else
			relationId = ProductConfigurationServices.getInstance()._getRelationId(node, refParents);
		// With no relation definition the version is null, which initRelationToFather turns into
		// -2147483647 before the lookup.
		String relationVersion = (node.getRelationDefinition()!=null) ?
				node.getRelationDefinition().getversionID() : null;
		initRelationToFather(relationId, relationVersion);
		
		//set node catalog item
		if (node.getCatalogItem() != null) {
			// Catalog item precedence: the component's own catalog reference, then for a
			// product-type relation child its main component, else the relation child itself.
			String cId = node.getCatalogItem().getcatalogID();
			this.nodeCatalogItem = ProductConfigurationServices.getInstance().getCatalogItemByKey(cId, refParents);
		} else if (this.relationToFather.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PR) {
			PcProductDefinition ppd = (PcProductDefinition)this.relationToFather.getCHILDVal();
			this.nodeCatalogItem = ppd.getMainComponent();
		} else {
			this.nodeCatalogItem = this.relationToFather.getCHILDVal();
		}

		//set the main product
		if (productRuleNode==null && ProductConfigurationServices.isMain(refParents, node))
			productRuleNode = this;
		// productRuleNode became this node if it is the first main component reached with none
		// given; the value is handed down to every descendant.
		this.mainProduct = productRuleNode;
					 
		// Each kept child component becomes its own node, sharing refParents, existingTrees, the
		// main product and the sort flag with this one.
		if(node.getComponent() != null && doCreateSubTreeUnderNode) {
			Iterator itChild = node.getComponent().iterator();
			for (; itChild.hasNext();) {
				Component currChild = (Component)itChild.next();
				if (ProductConfigurationServices.isActionRemove(currChild))//remove nodes are pointless
					continue;
				//repository nodes without an action are kept only when creating the tree for sort
				if (prodConServices.isRepositoryElement(currChild)
						&& (currChild.getaction() == null || currChild.getaction().compareTo(ItemActionTP.NONE.getCode()) == 0)
						&& !isRTNForSort)
					continue;
				RuleTreeNode rtnChild = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
				RuleTreeNodeBuilder childBuilder = new RuleTreeNodeBuilder(currChild, refParents, this, productRuleNode);
				childBuilder.setExistingTrees(existingTrees)
						.setRtnForSort(isRTNForSort)
						.setCreateSubTreeUnderNode(doCreateSubTreeUnderNode);
				rtnChild._componentRuleTreeNode(childBuilder);
				this.childrenLinks.add(rtnChild);
			}
		}

		// Price plans, deposits and charge infos get no nodes in a tree built for sort.
		if (!isRTNForSort && doCreateSubTreeUnderNode) {
			//price plans
			TypedList pps = (TypedList)node.getPricePlan();
			if(pps != null && !pps.isEmpty()) {//There are price plans for this product
				Iterator it_PP = pps.iterator();
				while(it_PP.hasNext()) {
					PricePlan currPP = (PricePlan)it_PP.next();
					// Removed price plans and repository price plans whose action is null or NONE
					// get no node.
					if (ProductConfigurationServices.isActionRemove(currPP))
						continue;
					if (prodConServices.isRepositoryElement(currPP)
							&& (currPP.getaction() == null || currPP.getaction().compareTo(ItemActionTP.NONE.getCode())==0))
						continue;
					RuleTreeNode rtnPP = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
					rtnPP._ruleTreeNode(node, currPP, refParents, this, productRuleNode, existingTrees);
					this.childrenLinks.add(rtnPP);
				}
			}

			//deposits
			TypedList deposits = (TypedList)node.getDeposit();
			// Every deposit gets a node; no action or repository filter applies to them.
			if(deposits != null && !deposits.isEmpty()) {
				Iterator it_deposit = deposits.iterator();
				while(it_deposit.hasNext()) {
					Deposit currDeposit = (Deposit)it_deposit.next();
					RuleTreeNode rtnDeposit = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
					RuleTreeNodeBuilder depositBuilder = new RuleTreeNodeBuilder(node, refParents, this, productRuleNode);
					depositBuilder.setExistingTrees(existingTrees)
							.setNodeDeposit(currDeposit);
					rtnDeposit._depositRuleTreeNode(depositBuilder);
					this.childrenLinks.add(rtnDeposit);
				}
			}

			//charge infos over the component
			TypedList cis = (TypedList)node.getChargeInfo();
			// Charge infos held directly by the component get nodes with a null price plan.
			if(cis != null && !cis.isEmpty()) {
				Iterator it_CI = cis.iterator();
				while(it_CI.hasNext()) {
					ChargeInfo currCI = (ChargeInfo)it_CI.next();
					RuleTreeNode rtnCI = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
					rtnCI._ruleTreeNode(node, null, currCI, refParents, this, productRuleNode, existingTrees);
					this.childrenLinks.add(rtnCI);
				}
			}
		}

		// Type and parent link are set after the children, so while children are built this node
		// already has its item and relation but not its type.
		this.type = componentCN;
		this.fatherLink = parentRuleNode;
		//add the component to the tree if it is the product
		if (ProductConfigurationServices.isMain(refParents, node)) {
			// Main products are registered so setRefLinks can reuse a built tree. The key is the
			// AP id for an assigned component and the relation id otherwise, plus "_RTN": AP id A1
			// gives A1_RTN.
			String key = null;
			if (node.getassignedAsInt() == 1)
				key = node.getAPID() + "_RTN";
			else
				key = node.getrelationID() + "_RTN";
			existingTrees.put(key, this);
		}
    }
    
    /**
     * Prefers the relation cached for this configuration in refParents, otherwise loads it by
     * relation id and version.
     */
    private void initRelationToFather(String relationID, String relationVersion) {
		this.relationToFather = ProductConfigurationServices.getInstance().getRelationByKey(relationID, refParents);
		if (this.relationToFather == null) {
			// A non-numeric version string makes Integer.parseInt throw NumberFormatException,
			// which reaches the caller.
			int intVer = (relationVersion!=null) ?
					Integer.parseInt(relationVersion) : -2147483647;
			this.relationToFather = Relation.getRelationByRidAndVid(relationID, intVer);
		}
    }

    
	/**
	 * Builds a price plan node from loose arguments via the builder.
	 */
	public void _ruleTreeNode(Component node, PricePlan nodePP, Map refParents, RuleTreeNode parentRuleNode, 
	    RuleTreeNode productRuleNode, Map existingTrees) {
		RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(node, refParents, parentRuleNode, productRuleNode);
		builder.setExistingTrees(existingTrees)
				.setNodePP(nodePP);
		_pricePlanRuleTreeNode(builder);
	}

	/**
	 * Initialises this node as a price plan under the given parent and builds one charge info
	 * child per charge of the plan. If an assigned plan's item cannot be found under the parent's
	 * item, it returns early with no type or children.
	 */
	public void _pricePlanRuleTreeNode(RuleTreeNodeBuilder builder) {
		RuleTreeNode parentRuleNode = builder.getParentRuleNode();
		RuleTreeNode productRuleNode = builder.getProductRuleNode();
		Map existingTrees = builder.getExistingTrees();
		this.productNode = builder.getNode();
		this.pricePlanNode = builder.getNodePP();
		this.refParents = builder.getRefParents();

		// A non-repository plan with no status starts as active (AC); an assigned plan then takes
		// its item's status instead.
		if (!ProductConfigurationServices.getInstance().isRepositoryElement(pricePlanNode) &&
				pricePlanNode.getstatus() == null) {
			pricePlanNode.setstatus(APStatusTP.AC.getCode());
		}

		// Assigned plans (assigned == 1) must resolve to a sub item of the parent's item by AP id.
		if (pricePlanNode.getassignedAsInt() == componentCN) {
			if (parentRuleNode==null || parentRuleNode.getItemVal()==null)
				return;
			this.item =  parentRuleNode.getItemVal().getSubComponentByApId(pricePlanNode.getapID());
			if (item == null)
				return;
			pricePlanNode.setstatus(item.getItemStatusVal().getCode());
		}
		// The catalog item comes straight from the plan's catalog id, not through refParents as
		// for components.
		this.nodeCatalogItem = PcCatalogItem.getCatalogItemByKey(pricePlanNode.getCatalogItem().getcatalogID());
		initRelationToFather(pricePlanNode.getrelationId(), pricePlanNode.getrelationVersion());
		//childrens are charge infos
		this.childrenLinks = new ArrayList();
		TypedList cis = (TypedList)pricePlanNode.getChargeInfo();
		if (cis != null && !cis.isEmpty()) {
			Iterator it_CI = cis.iterator();
			while (it_CI.hasNext()) {
				ChargeInfo currCI = (ChargeInfo) it_CI.next();
				RuleTreeNode rtnCI = (RuleTreeNode) Factory.CreateAnon(RuleTreeNode.class);
				// Charge info children get both the owning component and this plan, so removeChild
				// called on this node can detach them from the plan.
				rtnCI._ruleTreeNode(this.productNode, pricePlanNode, currCI, refParents, this, productRuleNode, existingTrees);
				this.childrenLinks.add(rtnCI);
			}
		}
		this.mainProduct = productRuleNode;
		this.type = pricePlanCN;
		this.fatherLink = parentRuleNode;
	}

	/**
	 * Initialises this node as a deposit with at most one charge info child; the parent node must
	 * not be null, since its item is read directly.
	 */
	public void _depositRuleTreeNode(RuleTreeNodeBuilder builder) {
		RuleTreeNode parentRuleNode = builder.getParentRuleNode();
		RuleTreeNode productRuleNode = builder.getProductRuleNode();
		Map existingTrees = builder.getExistingTrees();
		this.productNode = builder.getNode();
		this.depositNode = builder.getNodeDeposit();
		this.refParents = builder.getRefParents();

		// Only a deposit with a non-empty AP id is matched to a sub item of the parent's item;
		// otherwise item stays null and the deposit counts as new.
		if (parentRuleNode.getItemVal() != null &&
				depositNode.getapID() != null && depositNode.getapID().length() > 0)
			this.item =  parentRuleNode.getItemVal().getSubComponentByApId(depositNode.getapID());
		this.nodeCatalogItem = PcCatalogItem.getCatalogItemByKey(depositNode.getCatalogItem().getcatalogID());
		// Deposits give no relation version, so a relation not cached in refParents is looked up
		// with version -2147483647.
		initRelationToFather(depositNode.getrelationId(), null);
		this.mainProduct = productRuleNode;
		this.type = depositCN;
		this.fatherLink = parentRuleNode;
		//childrens are charge infos
		this.childrenLinks = new ArrayList();
		// A deposit holds a single charge info, not a list.
		ChargeInfo currCI = depositNode.getChargeInfo();
		if(currCI != null) {
			RuleTreeNode rtnCI = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
			RuleTreeNodeBuilder ciBuilder = new RuleTreeNodeBuilder(this.productNode, refParents, this, productRuleNode);
			ciBuilder.setExistingTrees(existingTrees)
					.setNodeCI(currCI);
			rtnCI._chargeInfoRuleTreeNode(ciBuilder);
			this.childrenLinks.add(rtnCI);
		}
	}

	/**
	 * Builds a charge info node from loose arguments; nodePP is null for charges held directly by
	 * a component.
	 */
	public void _ruleTreeNode(Component node,PricePlan nodePP, ChargeInfo nodeCI,
												Map refParents, RuleTreeNode parentRuleNode, RuleTreeNode productRuleNode, Map existingTrees) {
		RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(node, refParents, parentRuleNode, productRuleNode);
		builder.setExistingTrees(existingTrees)
				.setNodePP(nodePP)
				.setNodeCI(nodeCI);
		_chargeInfoRuleTreeNode(builder);
	}

	/**
	 * Initialises a leaf charge info node. Catalog item and relation to father are resolved only
	 * when the charge references a catalog item, so getItemType gives null for one that does not.
	 */
	public void _chargeInfoRuleTreeNode(RuleTreeNodeBuilder builder) {
		RuleTreeNode parentRuleNode = builder.getParentRuleNode();
		this.productNode = builder.getNode();
		this.pricePlanNode = builder.getNodePP();
		this.chargeInfoNode = builder.getNodeCI();
		this.depositNode = builder.getNodeDeposit();
		this.refParents = builder.getRefParents();

		if(chargeInfoNode.getCatalogItem() != null) {
			this.nodeCatalogItem = PcCatalogItem.getCatalogItemByKey(chargeInfoNode.getCatalogItem().getcatalogID());
			initRelationToFather(chargeInfoNode.getrelationId(), null);
		}
		this.mainProduct =  builder.getProductRuleNode();
		this.type = chargeInfoCN;
		this.fatherLink = parentRuleNode;
	}

	public List getChildrenLinks() {
		return childrenLinks;
	}

	public RuleTreeNode getMainProduct() {
		return mainProduct;
	}

	public ApItem getCorrespondingItem() {
		return item;
	}

    	public void setCorrespondingItem(ApItem item){
	        this.item = item;
	}

	public Component getProductNode() {
		return productNode;
	}

        public NegotiatedProduct getNegotiatedProduct() {
	    return negotiatedProduct;
	}
	
        public void setNegotiatedProduct(NegotiatedProduct newVal) {
	    negotiatedProduct = newVal;
	}
	
	/**
	 * Searched only for nodes with a component and no price plan. The search runs again on each
	 * call while the result is null, because only a null cache triggers it.
	 */
	public Component getProductNodeRepository() {
		if (getProductNode()!=null &&
				getPricePlanNode()==null &&
				productNodeRepository == null) {
			productNodeRepository = (Component)findRepository();
		}
		return productNodeRepository;
	}

	public PricePlan getPricePlanNode() {
		return pricePlanNode;
	}

	public Deposit getDepositNode() {
		return depositNode;
	}

	/**
	 * Same caching for price plan nodes; findRepository returns the plan itself whenever the node
	 * has a parent.
	 */
	public PricePlan getPricePlanNodeRepository() {
		if (getPricePlanNode()!=null &&
				pricePlanNodeRepository == null) {
			pricePlanNodeRepository = (PricePlan)findRepository();
		}
		return pricePlanNodeRepository;
	}

	public ChargeInfo getChargeInfoNode() {
		return chargeInfoNode;
	}

	public Relation getRelationToFather() {
		return relationToFather;
	}

	public void setRelationToFather(Relation r) {
		this.relationToFather = r;
		}

	/**
	 * Links the node into the tree only; the configuration objects are not touched here. A null
	 * node is ignored.
	 */
	public synchronized void addChild(RuleTreeNode node) {
		if(childrenLinks == null) {
			childrenLinks = new ArrayList();
		}
		if(node!=null)
			childrenLinks.add(node);
	}

	/**
	 * Unlinks a child and records its removal on the configuration by the child's type. Unassigned
	 * components are taken out of the component, assigned ones are marked RMR and kept. Price
	 * plans are marked NONE or RMR and lose their charges. Deposits with an AP id are marked RMR,
	 * the others are taken out.
	 */
	public synchronized void removeChild(RuleTreeNode node) {
		if(childrenLinks == null) { //No children
			return;
		}

		switch(node.type) {
			case componentCN :
	    	// The repository quantity is corrected by +1 for a removed component, the reverse of
	    	// the -1 applied when one is added.
	    	if (this.productNode!=null)
		    	ProductConfigurationServices.getInstance()._correctRepositoryQuantity(
		    		this.getRefParentsMap(), node.productNode, 1);
				if(node.productNode.getassignedAsInt() == 0)
					productNode.removeComponent(node.productNode);
				else {
					node.productNode.setaction(ItemActionTP.RMR.getCode());
	    	}
				break;
			case pricePlanCN :
				if(node.pricePlanNode.getassignedAsInt() == 0) //If this pp was not assigned set its action to none.
					node.pricePlanNode.setaction(ItemActionTP.NONE.getCode());
				else //Otherwise set the action to rmr.
					node.pricePlanNode.setaction(ItemActionTP.RMR.getCode());

				node.pricePlanNode.setChargeInfo(null); //Remove price plan's charges.
				break;

			// A charge info is detached from whatever holds it, chosen by this node's type; a
			// charge info node cannot hold another, so that case returns with the child still
			// linked.
			case chargeInfoCN :
				switch(this.type) {//from where to remove it 
					case componentCN :
						if(productNode != null) {
							productNode.getChargeInfo().remove(node.chargeInfoNode);
						}
						break;
					case pricePlanCN :
						if(pricePlanNode != null) {
							pricePlanNode.getChargeInfo().remove(node.chargeInfoNode);
						}
						break;
					case depositCN :
						if(depositNode != null) {
							depositNode.setChargeInfo(null);
						}
						break;
					case chargeInfoCN :
						return;
				}
				this.childrenLinks.remove(node);
				return;
			case depositCN :
				if(node.depositNode.getapID() != null) {
					node.depositNode.setaction(ItemActionTP.RMR.getCode());
				} else {
					productNode.removeDeposit(node.depositNode);
				}
				break;
		}
		childrenLinks.remove(node);
	}

	/**
	 * Removes each direct child of node through node's own removeChild; grandchildren stay linked
	 * under the removed children.
	 */
	protected synchronized void removeChildrenRecursively(RuleTreeNode node) {
		if(childrenLinks == null) { //No children
			return;
		}
		if(node.childrenLinks != null) {
			//iterate over a copy, removeChild changes node.childrenLinks
			Iterator childIter = new ArrayList(node.childrenLinks).iterator();
			while(childIter.hasNext()) {
				RuleTreeNode child = (RuleTreeNode)childIter.next();
				node.removeChild(child);
			}
		}
	}

	public PcCatalogItem getNodeCatalogItem() {
	        return nodeCatalogItem;
	}

	public void setNodeCatalogItem(PcCatalogItem iCatalogItem) {
			this.nodeCatalogItem = iCatalogItem;
	}
	
	public List getRefDomLinks() {
		return refDomLinks;
	}

	protected synchronized void setRefDomLinks(List domLinks,Map existingTrees) {
	}

	/**
	 * Creates the list on first use.
	 */
	public synchronized void addRefDominant(RuleRefRelation relation) {
		if(this.refDomLinks == null) {
			this.refDomLinks = new TypedListSet(RuleInterface.class);
		}
		this.refDomLinks.add(relation);
	}

	public List getRefSubLinks() {
		return refSubLinks;
	}

	/**
	 * Removes the first relation whose dominant is the given node, compared by identity;
	 * refDomLinks must already exist, as it is read without a null check.
	 */
	protected synchronized void removeRefDominant(RuleTreeNode dominant) {
		if(getRefDomLinks().isEmpty()) {
			return;
		}
		Iterator it = getRefDomLinks().iterator();
		while(it.hasNext()) {
			RuleRefRelation domRel = (RuleRefRelation)it.next();
			if(domRel.getDominant() == dominant) {
				it.remove();
				break;
			}
		}
	}

	protected synchronized void setRefSubLinks(List subLinks, Map existingTrees) {
	}

	/**
	 * Turns each product reference of this component into a RuleRefRelation between this node and
	 * the referenced component's node, building the referenced configuration's tree when needed.
	 * The relation is cached in refParents under a key ending in _RRR so both sides share one
	 * object. References whose configuration or component is missing are skipped; a missing
	 * catalog relation adds a rule message and returns errorCN.
	 */
	protected synchronized ErrorCode setRefLinks(
			Component node, Map refParents, Map existingTrees, ProductResult result) {
		TypedList prs = (TypedList) node.getProductRef();
		if(prs != null && prs.isEmpty() == false) {
			Iterator it_pr = prs.iterator();
			while(it_pr.hasNext()) {				
				ProductRef pr = (ProductRef)it_pr.next();
				// Keys without the _RTN suffix map a dominant AP id to its configuration
				// Component.
				Component refConfiguration = (Component)existingTrees.get(pr.getdominantApId());
				if(refConfiguration == null)
					continue;
				Component refComponent = ProductConfigurationServices.getInstance()._getComponentNode(refConfiguration, pr.getAPID());
				if (refComponent==null)
					continue;
				Relation r = ProductConfigurationServices.getInstance()._getRefRelation(node, pr, refParents);
				// asDominant decides which side this node takes; the ProductTreeRefRelation and
				// the RuleRefRelation put this node first when it is dominant.
				boolean asDominant = ProductConfigurationServices.getInstance()._getAsDominantRefRelation(node, pr, refParents);
				if (r==null) {
					result.getRuleMessage().add(
							ProductConfigurationServices.getInstance()._createRuleMessage(
									null, "Application Error : hasMap does not exist requested relation.", ErrorCode.errorCN));
					return ErrorCode.errorCN;
				}
				String key = ProductConfigurationServices.getInstance()._createKeyRefRelation(node,pr) + "_RRR";
				RuleRefRelation ruleRef = (RuleRefRelation)refParents.get(key);
				if (ruleRef==null) {
					ProductTreeRefRelation rr = new ProductTreeRefRelation(
							r.getRelationIdVal(), r.getVersionIdVal(), asDominant ? node : refComponent, asDominant ? refComponent : node);
					// Reuses the referenced tree when registered; otherwise builds it with its own
					// refParents after moving reference relations across, and copies back any
					// relation that build cached under the same key.
					RuleTreeNode refRuleTree = (RuleTreeNode)existingTrees.get(pr.getdominantApId() + "_RTN");
					if (refRuleTree==null) {
						Map otherRefParents = ProductConfigurationServices.getInstance()._handleOtherConfigurationParents(
								refConfiguration, (ActionTypeTP.ActionType)refParents.get("oaType"));
						ProductConfigurationServices.getInstance()._moveRefRelToAnotherRefParents(refParents,otherRefParents);
						refRuleTree = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
						if (refRuleTree._createRuleTree(refConfiguration, otherRefParents, existingTrees, result) != ErrorCode.successCN) {
							return ErrorCode.errorCN;
						}
						ruleRef = (RuleRefRelation)otherRefParents.get(key);
						if (ruleRef!=null) {
							refParents.put(key, ruleRef);
						}
					}
					if (ruleRef==null) {
						// The referenced node is found in that tree by AP id, searched from the
						// tree's main product.
						RuleTreeNode refRuleNode = refRuleTree.getComponentNode(pr.getAPID());
						ruleRef = (RuleRefRelation)Factory.CreateAnon(RuleRefRelation.class);
						ruleRef._ruleRefRelation(rr, asDominant ? this : refRuleNode, asDominant ? refRuleNode : this);
						refParents.put(key, ruleRef);
					}
				}
				if (asDominant)
					this.addRefSubordinate(ruleRef);
				else
					this.addRefDominant(ruleRef);
				// Only for unassigned components (assigned == 0) is the relation also added to the
				// other node's opposite list; for assigned ones only this node's list changes
				// here.
				if (this.getProductNode().getassignedAsInt() != 0) 
					continue;
				if (asDominant)
					ruleRef.getSubordinate().addRefDominant(ruleRef);
				else
					ruleRef.getDominant().addRefSubordinate(ruleRef);
			}
		}
		return ErrorCode.successCN;
	}
	
	public synchronized void addRefSubordinate(RuleRefRelation relation) {
		if(this.refSubLinks == null) {
			this.refSubLinks = new TypedListSet(RuleInterface.class);
		}
		this.refSubLinks.add(relation);
	}

	protected synchronized void removeRefSubordinate(RuleTreeNode subordinate) {
		if(getRefSubLinks().isEmpty()) {
			return;
		}
		Iterator it = getRefSubLinks().iterator();
		while(it.hasNext()) {
			RuleRefRelation subRel = (RuleRefRelation)it.next();
			if(subRel.getSubordinate() == subordinate) {
				it.remove();
				break;
			}
		}
	}


	/**
	 * API to retrieve a ruleTreeNode corresponding to a given APId (helper)
	 */
	public RuleTreeNode getComponentNode(String apId) {
	    // Nodes without an item return null before any search; a node whose item has the AP id
	    // returns itself, otherwise the whole tree is searched from the main product.
	    if (item==null)
		return null;
	    if (item.getAPId().compareTo(apId)==0)
		return this;
	    if (mainProduct==null)
		return null;
	    return mainProduct.findComponentNode(apId, true);
	}


	/**
	 * API to find a ruleTreeNode corresponding to a given APId (helper)
	 */
	public RuleTreeNode findComponentNode(String apId) {
	    return findComponentNode(apId, true);
	}

	/**
	 * Depth-first search by AP id over children that have items; a child without an item is
	 * skipped with its whole branch. With isRecursively false only direct children are compared.
	 */
	public RuleTreeNode findComponentNode(String apId, boolean isRecursively) {
		if (item==null)
		return null;
		if (item.getAPId().compareTo(apId)==0)
			return this;
			
		RuleTreeNode f=null;	
			List childList = getChildrenLinks();
			if (childList == null || childList.isEmpty()) 
			return null;
			Iterator _itr = childList.iterator();
			while (_itr.hasNext()) {
			RuleTreeNode p = (RuleTreeNode)_itr.next();
			if(p.getCorrespondingItem()==null) //we only want Ap Items.
				continue;
				if (isRecursively) {
					f= p.findComponentNode(apId);
				if (f != null)
					return f;
			} else if (p.getCorrespondingItem().getAPId().compareTo(apId)==0) {
				return p;
		}
		}
			return null;
	  }

	
	/**
	 * An item gives its own root relation; a new node derives it from the product held in
	 * refParents.
	 */
	@Override
	public Relation getRootRelationVal(){
		if(this.item != null){
			return this.item.getRootRelationVal();
		}else{
			return ProductConfigurationServices.getRootRelation(ProductConfigurationServices.getProduct(refParents),refParents);
		}
	}
	public boolean isComponent() {
		return this.type == this.componentCN;
	    }

	public boolean isPricePlan() {
		return this.type == this.pricePlanCN;
		}
	
	public boolean isChargeInfo() {
		return this.type == this.chargeInfoCN;
		}
	
	public boolean isDeposit() {
		return this.type == this.depositCN;
	}

	/**
	 * Component maps to CO, price plan to PP, charge info to CC and deposit to DP; a node of type
	 * 0 matches none.
	 */
	public boolean isSuitableByType(CatalogItemTypeTP.CatalogItemType itemType) {
		switch(this.type) {
		case componentCN :
			return itemType == CatalogItemTypeTP.CO;
		case pricePlanCN :
			return itemType == CatalogItemTypeTP.PP;
		case chargeInfoCN :
			return itemType == CatalogItemTypeTP.CC;
		case depositCN :
			return itemType == CatalogItemTypeTP.DP;
		}
		return false;
	}

	/**
	 * Passes this node for both node parameters of RuleServices.
	 */
	@Override
	public ErrorCode activateCompatibilityRulesRecursively(ApCustomerProxy iCustomer,
				List iComponentTypes,
				List iRelationRoles,
				List iAssociationTypes,
				boolean iDisplayMsg,
				ProductResult result) {
		return RuleServices.activateCompatibilityRulesRecursively(
			this,
			this,
			iCustomer,
			iComponentTypes,
			iRelationRoles,
			iAssociationTypes,
			iDisplayMsg,
			result);
		}

	/**
	 * Wraps the GUI form name and expression type into RulesParameters, runs the checks, and
	 * stores the product from refParents on the result whatever the returned status.
	 */
	@Override
	public ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName(ApCustomerProxy iCustomer,
			List iComponentTypes,
			List iRelationRoles,
			List iAssociationTypes,
			boolean iDisplayMsg,
			String GUIFormName,
			ProductResult result,
			RuleExpTypeTP.RuleExpType iExpType) {

		ErrorCode status = null;

		RulesParameters rulesParam = RulesParameters.createRulesParameters(
				null, null, iExpType, GUIFormName, null);
		status = RuleServices.activateCompatibilityRulesRecursivelyFilterByGUIFormName(
				this, iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg, result, rulesParam);
		result.setDynamicProduct(ProductConfigurationServices.getProduct(refParents));

		return status;
 	}

	/**
	 * Same run with prebuilt parameters.
	 */
	public ErrorCode activateCompatibilityRulesRecursivelyFilterByGUIFormName(List iComponentTypes,
			List iRelationRoles, List iAssociationTypes, boolean iDisplayMsg,
			ProductResult result, RulesParameters rulesParam) {
		ErrorCode status = null;

		status = RuleServices.activateCompatibilityRulesRecursivelyFilterByGUIFormName(this,
				iComponentTypes, iRelationRoles, iAssociationTypes, iDisplayMsg, result, rulesParam);
		result.setDynamicProduct(ProductConfigurationServices.getProduct(refParents));
		return status;
	}

	/**
	 * Valid unless it is an existing item whose action falls in the RM group; new nodes are valid.
	 */
	public boolean isValidEntity() {
			if(isRemoved())
				return false;
		
				return true;
	}

	/**
	 * Direct component children that are valid, have an AP item and whose derived status is in
	 * dStatus; empty for a non-component or removed node.
	 */
	public List<RuleTreeNode> getImmediateSubProductsByDerivedStatus(List<DerivedStatusTP.DerivedStatus> dStatus) {
		List<RuleTreeNode> result = new ArrayList<RuleTreeNode>();
		if(!isComponent() || !isValidEntity())
			return result;
		Iterator it = getChildrenLinks().iterator();
		while(it.hasNext()){
			RuleTreeNode n = (RuleTreeNode)it.next();
			if(n.isComponent() && n.isValidEntity() && n.getCorrespondingItem() != null && dStatus.contains(n.getCorrespondingItem().getDerivedStatusVal())){
				result.add(n);
			}
		}
		return result;
	}

	/**
	 * Adds the matching direct children, then recurses into every child of any type; a removed
	 * child adds nothing itself, but its descendants are still searched.
	 */
	public List<RuleTreeNode> getSubProductsInHierarchyByDerivedStatus(List<DerivedStatusTP.DerivedStatus> dStatus) {
		List<RuleTreeNode> result = new ArrayList<RuleTreeNode>();
		result.addAll(getImmediateSubProductsByDerivedStatus(dStatus));
		List children = getChildrenLinks();
		if (children == null || children.isEmpty())
			return result;
		Iterator it = children.iterator();
		while (it.hasNext()) {
			RuleTreeNode child = (RuleTreeNode)it.next();
			List childNodes = child.getSubProductsInHierarchyByDerivedStatus(dStatus);
			if (childNodes != null && !childNodes.isEmpty())
				result.addAll(childNodes);
		}
		return result;
	}

	/**
	 * Rules get the AP item when there is one and this node otherwise.
	 */
	public RuleAuxInterface getItem() {

		if(this.item != null){
			return this.item;
		}

		return this;
	}

	public boolean checkConfigurationChanged() {
		return true;
	}
	
	    
    /**
     * True when the node has a relation id for its type. A charge info without one still counts
     * when its parent is a price plan or a component with no parent. An exception pushes message
     * 3009 and gives false.
     */
    public boolean hasAssociation() {
	try {
	    String relId = null;
	    switch (this.type) {
	    case RuleTreeNode.componentCN:
		relId = ProductConfigurationServices.getInstance()._getRelationId(this.getProductNode(), this.getRefParentsMap());
		break;
	    case RuleTreeNode.pricePlanCN:
		relId = this.getPricePlanNode().getrelationId();
		break;
	    case RuleTreeNode.chargeInfoCN:
		relId = this.getChargeInfoNode().getrelationId();
		if (relId == null) {
		    RuleAuxMethodsInterface parent = this.getParentVal();
		    CatalogItemTypeTP.CatalogItemType type = parent.getItemType();
		    if (type != null) {
			if (type.equals(CatalogItemTypeTP.PP)) {
			    return true;
			} else if (type.equals(CatalogItemTypeTP.CO)) {
			    if (parent.getParentVal() == null) {
				return true;
			    }
			}
		    }
		}
		break;
	    case RuleTreeNode.depositCN :
		relId = this.getDepositNode().getrelationId();
		break;
	    }
	    if (relId == null) {
		return false;
	    }
	    return true;
	    } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
	    }
	return false;
    }
    
    /**
     * Clears rule-check results before a new run: severity back to success, an empty non-compliant
     * set and no single non-compliant rule.
     */
    public void resetRulesCheck() {
	try {
	    this.setm_mostSevereSeverity(ErrorCode.successCN);
	    this.setAllNotCompliantRulesVal(new TypedListSet(PcExpression.class));
	    this.setNotCompliantRuleVal(null);
	} catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
	}
    }
    
    /**
     * Wraps the inherited accessor; an exception pushes message 3009 and gives an empty set.
     */
    public ListSet getAllNotCompliantRulesVal() {
	try {
	    return this.getallNotCompliantRules();
	} catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	}
    }

    public void setAllNotCompliantRulesVal(ListSet newval) {
	try {
	    this.setallNotCompliantRules(newval);
	} catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
	}
    }

    /**
     * Merges into a copy and stores the copy rather than adding to the held set in place.
     */
    public void addAllNotCompliantRules(ListSet newval) {
	try {
	    ListSet rules = new ProtectableListSet(this.getallNotCompliantRules());
	    rules.addAll(newval);
	    this.setallNotCompliantRules(rules);
	} catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
	}
    }

    public PcExpression getNotCompliantRuleVal() {
	try {
	    return this.getnotCompliantRule();
	} catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
    }

    public void setNotCompliantRuleVal(PcExpression newval) {
	try {
	    this.setnotCompliantRule(newval);
	} catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
	}
    }

    public java.lang.String getNameForMessage() {
	try {
	    String compName = Utils.strCast(this.getCatalogItem().getNameByPurpose(null).getNameTextVal());
	    if (this.item==null || this.item.getserviceId()==null)
		return compName;
	    compName += " " + Utils.strCast(this.item.getserviceId());
	    return compName;
	} catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
	}
	return null;
    }

    public RuleAuxInterface getNewVersionForRuleOnItemVal(PcExpression iExpression) {
	return this;
    }
    
    /**
     * The main product has no dominant; any other node reports its parent node.
     */
    public RuleAuxInterface getDominantItemForRule() {
	if (this.isMain())
	    return null;
	return this.fatherLink;
    }

    public Relation getPCRelation() {
	return this.getRelationToFather();
    }
    
    /**
     * Only nodes with a relation id or a constant catalog item are offered as subordinates.
     */
    public RuleAuxInterface getSubordinateItemExt() {
	if (this.hasAssociation() || this.isConstant())
	    return this;
	return null;
    }

    public boolean isConstant() {
	PcCatalogItem catalogItem = this.getNodeCatalogItem();
	if (catalogItem!=null)
	    return catalogItem.getisConstant();
	return false;
    }

    /**
     * An existing item in an order action picks the new version itself; otherwise this node is its
     * own version.
     */
    public RuleInterface getNewVersionForRuleExt(
	 PcExpression iExpression, boolean iParentDirection, ApItemHolder ioDominant, ApItemHolder ioSubordinate, BooleanHolder ioPerformAction) {
	if (item != null && item.getContextOrderAction() != null) {
	    return item.getNewVersionForRuleExt(iExpression, iParentDirection, ioDominant, ioSubordinate, ioPerformAction);
	}
	return this;
    }

    /**
     * New nodes are reported as active (AC).
     */
    public APStatusTP.APStatus getFinalStatusVal() {
	if (this.item != null)
	    return this.item.getFinalStatusVal();
	return APStatusTP.AC;
    }

	public PcCatalogItem getCatalogItem() {
	    return getNodeCatalogItem();
	}

    /**
     * Without an item the catalog item is cast to CompositeCatalogItem, so it must be composite.
     */
    public CompositeCatalogItem getCompositeItem() {
	if (this.item!=null)
	    return this.item.getCompositeItem();
	return (CompositeCatalogItem)getNodeCatalogItem();
    }

    /**
     * Starts from success when unset, then keeps the more severe of the stored and new codes as
     * ApController computes; an exception pushes message 3009 and gives errorCN.
     */
    public ErrorCode recalcSeverity(ErrorCode iNewSeverity) {
	try {
	    if (this.getm_mostSevereSeverity()==null)
		this.setm_mostSevereSeverity(ErrorCode.successCN);
	    this.setm_mostSevereSeverity(
		ApController.computeMostSevereSeverity(this.getm_mostSevereSeverity(), iNewSeverity));
	    return this.getm_mostSevereSeverity();
	}
	catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
	}
	return ErrorCode.errorCN;
    }
    

    /**
     * Containment (CN) associations come from getContainedAssociations, reference (RE) ones from
     * the ref link lists picked by asDominant; an empty iRelationTypes means every type. As
     * dominant with no children and no subordinate references, the result is empty at once.
     */
    public ListSet getAssociations(boolean asDominant, List iRelationTypes, List iRoles, List iItemTypes, Boolean mandatory, 
	APStatusTP.APStatus iStatus) {
	try {
	    ListSet associations = new TypedListSet(RuleInterface.class);
	    if (asDominant && (this.getChildrenLinks()==null || this.getChildrenLinks().isEmpty()) && 
		(this.getRefSubLinks()==null || this.getRefSubLinks().isEmpty()))
		return associations;
	    // When CN is asked for, containment associations are gathered first; a CN-only request or
	    // a constant node stops there.
	    if (ApItem.doCheckCNType(iRelationTypes)) {
		associations = 
		    this.getContainedAssociations(asDominant, Collections.singletonList(AssociationTypeTP.CN), iRoles, iItemTypes, mandatory, iStatus);
		if (ApItem.isCNTypeOnly(iRelationTypes) || this.isConstant()) {
		    return associations;
		}
		//CN associations are already collected
		if (!iRelationTypes.isEmpty()) {
		    // The caller's list itself loses CN: for [CN, RE] the CN part is collected, the list
		    // becomes [RE], and the reference links are added below.
		    iRelationTypes.remove(AssociationTypeTP.CN);
		}
	    }
	    if (iRelationTypes.isEmpty() || iRelationTypes.contains(AssociationTypeTP.RE)){
		if(asDominant) {
		    if (this.getRefSubLinks()!=null)
			associations.addAll(this.getRefSubLinks());
		} else if (this.getRefDomLinks()!=null)
		    associations.addAll(this.getRefDomLinks());
	    }
	    return associations;
	} catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
	}
	return EpiCollections.EMPTY_LISTSET;
    }
    
/**
 * As dominant, returns the matching children; otherwise returns this node when its own relation
 * matches. Constant children are matched only by role and item type through checkConstantValue.
 */
protected ListSet getContainedAssociations(
	boolean asDominant, List iRelationTypes, List iRoles, List iItemTypes, Boolean mandatory, APStatusTP.APStatus iStatus) {
	try {
	    ListSet assocItems = new TypedListSet(RuleInterface.class);
	    // An offer catalog item (OF) turns on the filter below that keeps only direct children
	    // that are main products.
	    boolean isOffer = false;
	    if (this.getCatalogItem()!=null && this.getCatalogItem().getitemType() == CatalogItemTypeTP.OF)
		isOffer = true;
	    if (asDominant) {
		List childList = this.getChildrenLinks();
		if (childList==null || childList.isEmpty()) 
		    return assocItems;
		Iterator _itr_it = childList.iterator();
		while (_itr_it.hasNext()) {
		    RuleTreeNode it = (RuleTreeNode)_itr_it.next();
		    if (it.isConstant()) {
			if (it.checkConstantValue(this, iRoles, iItemTypes))
			    assocItems.add(it);
			continue;
		    }
		    //add for offer: include only it->offer and offer->p, discard offer->other_offer
		    if (isOffer && (!it.isMain() || it.fatherLink!=this)) {
			continue;
		    }
		    // Each child is tested against its own relation to this node, with CN as the only
		    // allowed type.
		    if (it.checkAssociationValues(asDominant, EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN), iRoles, iItemTypes, mandatory, iStatus)
			== ErrorCode.successCN)
			assocItems.add(it);
		}
	    } else {
		if (
		    this.checkAssociationValues(asDominant, EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN), 
			iRoles, iItemTypes, mandatory, iStatus)
		      == ErrorCode.successCN) {
		      assocItems.add(this);
		  }
	    }
	    return assocItems;
	}
	catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
	}
	return EpiCollections.EMPTY_LISTSET;
    }

    /**
     * Tests this node's relation to its parent against the filters; an empty filter list matches
     * anything, and a null mandatory or status filter is ignored. The catalog item checked is the
     * relation's child when asDominant is true and its parent otherwise.
     */
    public ErrorCode checkAssociationValues(boolean asDominant, List iRelationTypes, List iRoles, 
	List iItemTypes, Boolean mandatory, APStatusTP.APStatus iStatus) {
	    try {
		Relation thisPCRelation = this.getPCRelation();
		if (thisPCRelation == null) {
		    return ErrorCode.errorCN;
		}
		boolean isThisRelMandatory = (thisPCRelation.getIsMandatoryVal() == BooleanValTP._1);
		PcCatalogItem thisCatalogItem = null;
		if (asDominant) {
		    thisCatalogItem = thisPCRelation.getCHILDVal();
		}
		else {
		    thisCatalogItem = thisPCRelation.getPARENTVal();
		}
		if (thisCatalogItem == null) {
		    IlSession.getSession().getIlMessageStack().push(254, new TypedList(String.class), null, null,
		    null, null, 0); //No Catalog Item found on this rel
		    return ErrorCode.errorCN;
		}
		boolean correctAssociationType = false;
		// The item type compared is that relation end's type, not the type of this node's own
		// catalog item.
		CatalogItemTypeTP.CatalogItemType thisItemType = thisCatalogItem.getItemTypeVal();
		for (java.util.Iterator _itr_r = iRelationTypes.iterator(); _itr_r.hasNext();) {
		    AssociationTypeTP.AssociationType r = (AssociationTypeTP.AssociationType)_itr_r.next();
		    if (r == thisPCRelation.getAssociationTypeVal()) {
			correctAssociationType = true;
			break;
		    }
		}
		boolean correctRoleType = false;
		for (java.util.Iterator _itr_l = iRoles.iterator(); _itr_l.hasNext();) {
		    RoleTP.Role l = (RoleTP.Role)_itr_l.next();
		    if (thisPCRelation.getRoleVal().getCode().compareTo(l.getCode())==0) {
			correctRoleType = true;
			break;
		    }
		}
		boolean correctItemType = false;
		for (java.util.Iterator _itr_i = iItemTypes.iterator(); _itr_i.hasNext();) {
		    CatalogItemTypeTP.CatalogItemType i = (CatalogItemTypeTP.CatalogItemType)_itr_i.next();
		    if (i == thisItemType) {
			correctItemType = true;
			break;    
	}
}

		boolean correctItemStatus = false;
		// A null status matches anything; a status in ApVersion's requested group matches any node
		// status in that group; any other status must match exactly.
		if (iStatus == null) {
		    correctItemStatus = true;  
}else if(this.isActiveStatus(iStatus)){
			List activeStatuses = new TypedList(APStatusTP.APStatus.class);
			ApVersion.getRequestedStatuses(activeStatuses);
			for (java.util.Iterator _itr_actState = activeStatuses.iterator();_itr_actState.hasNext();) {
				APStatusTP.APStatus st = (APStatusTP.APStatus)_itr_actState.next();
				if (this.getItemStatusVal() == st) {
					correctItemStatus = true;
					break;
				}
			}
		}
		else {
		    correctItemStatus = (this.getItemStatusVal() == iStatus);
		}
		if ((!iRelationTypes.isEmpty() && !correctAssociationType) ||
		    (!iRoles.isEmpty() && !correctRoleType) ||
		    (!iItemTypes.isEmpty() && !correctItemType) ||
		    (mandatory!=null && isThisRelMandatory != mandatory.booleanValue()) ||
		    !correctItemStatus
		    ) {
		    return ErrorCode.errorCN;
		} else {
		    return ErrorCode.successCN;
		}
	    }
	    catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getIlMessageStack().push(msg);
	    }
	    return ErrorCode.errorCN;
	}

	/**
	 * Components read the status from their item details and price plans from the plan's status
	 * string.
	 */
	public APStatusTP.APStatus getItemStatusVal() {
		String statusStr = null;
		if(isComponent()){
			ItemDetails idt = this.getProductNode().getItemDetails();
			if(idt != null){
				statusStr = idt.getItemStatusCode();
			}
			
		}
		else if(isPricePlan()) {
			statusStr = this.getPricePlanNode().getstatus();
		}
		if (statusStr == null || statusStr.equals("")){//status is blank so try AP item
			if (this.item != null)
			    return this.item.getItemStatusVal();
			else
				return APStatusTP.AC;//default status
		}
		else{
			 return (APStatusTP.APStatus)APStatusTP.def.findByCode(statusStr);
		}
	}

	/**
	 * True when iStatus is one of the statuses ApVersion reports as requested.
	 */
	public boolean isActiveStatus(APStatusTP.APStatus iStatus) { 
		List requestedStatuses = new TypedList(APStatusTP.APStatus.class);
		ApVersion.getRequestedStatuses(requestedStatuses);
		for (java.util.Iterator _itr_reqState = requestedStatuses.iterator();_itr_reqState.hasNext();) {
			APStatusTP.APStatus st = (APStatusTP.APStatus)_itr_reqState.next();
			if (iStatus == st) {
				return true;
			}
		}
		return false;
	}

    /**
     * Matches a constant child by the role of the parent's relation to it and by its catalog item
     * type; empty filter lists match anything. The relation is looked up only when roles are
     * given, and a missing relation fails the match.
     */
    protected boolean checkConstantValue(RuleTreeNode parentItem, List iRoles, List iItemTypes) {
		try {
		    Relation rel = null;
			boolean correctRoleType = false;
			boolean correctItemType = false;
			CatalogItemTypeTP.CatalogItemType type = null;
		    if (!iRoles.isEmpty()) {
			rel = 
			    parentItem.getRelationToSubordinateItem(this, parentItem.getRootRelationVal(),
				    parentItem.fatherLink != null ? parentItem.fatherLink.getPCRelation() : null);
			if (rel == null) {
			    return false;
			}
		    } else {
			correctRoleType = true;
		    }
			// With iRoles empty the loop does not run, so a null rel is not dereferenced.
			for (java.util.Iterator _itr_l = iRoles.iterator(); _itr_l.hasNext();) {
				RoleTP.Role l = (RoleTP.Role)_itr_l.next();
				if (l == rel.getRoleVal()) {
					correctRoleType = true;
					break;                
				}  
			}
			if (!iItemTypes.isEmpty()) {
					type = this.getNodeCatalogItem().getitemType();				
					for (java.util.Iterator _itr_t = iItemTypes.iterator(); _itr_t.hasNext();) {
						CatalogItemTypeTP.CatalogItemType t = (CatalogItemTypeTP.CatalogItemType)_itr_t.next(); 
						if (type != null && type == t) {
							correctItemType = true;
							break;    
						}
				}
			} else
				correctItemType = true;
			if (correctRoleType && correctItemType)
				return true;
		}
		catch (Exception e) {
		        IlMessage msg = new IlMessage(3009, e, true);
		        IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	    }
	    
	/**
	 * Asks this node's composite catalog item for its relevant relation to the child's catalog
	 * item, given the root and previous relations. A null child pushes message 164, a missing
	 * composite pushes 254; both give null.
	 */
	public Relation getRelationToSubordinateItem(RuleTreeNode childItem, Relation iRootRelation, Relation iPreRelation) {
		try {
			CompositeCatalogItem parentComp = null;
			PcCatalogItem childPCItem = null; 
			Relation relationToConstant = null; 
			if (childItem == null) {
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
			return null;
			} 
			childPCItem = childItem.getCatalogItem();
			parentComp = this.getCompositeItem();
			if (parentComp == null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(254, new TypedList(String.class), null, null, null, null, 0); // No Catalog Item found on this rel      
			return null;
}
			RelationsParameters relsParam = RelationsParameters.createRelationsParameters(childPCItem, iRootRelation, iPreRelation, null);
			relationToConstant = parentComp.getRelevantRelationToItem(relsParam);
			return relationToConstant;
		}
		catch (Exception e) {
		        IlMessage msg = new IlMessage(3009, e, true);
		        IlSession.getSession().getMessageStack().push(msg);
		}    
		return null;
	}

	/**
	 * A dominant that is this node's parent means containment (CN); any other dominant is taken as
	 * a reference (RE).
	 */
	public AssociationTypeTP.AssociationType getTypeVal(RuleInterface dominant) {
		try {
			if(dominant == this.fatherLink){
				return AssociationTypeTP.CN;
}
			else{
				return AssociationTypeTP.RE;
		}
		}
		catch (Exception e) {
		        IlMessage msg = new IlMessage(3009, e, true);
		        IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

     /**
      * New nodes are reported in state OR.
      */
     public APStateTP.APState getVersionStateExt() {
	  	if (this.item!=null)
		    return this.item.getVersionStateVal();
	  	return APStateTP.OR;
     }

     public OmOrderAction getOrderActionVal() {
	if(item !=null)
	    return item.getOrderAction();
	return null;
     }

     public String getAPId() {
        if (this.item!=null)
            return this.item.getAPId();
        return null;
    }

	public String getVersionIdVal() {
	    	if (this.item!=null)
	    	    return this.item.getVersionIdVal();
	    	return null;
	}

	public RuleAuxInterface getMainItemVal() {
	   return this.mainProduct;
	}

	/**
	 * Writes the value as a string into the first matching property and flags it changed. A
	 * service-id property also sets the component's service id, and a primary-identifier property
	 * sets it on this component and the main product's. Date objects are formatted with the GUI
	 * date format, and strings for a DT-typed property are converted to GUI format.
	 */
	public void setAttribute(String iAtrName, Object iNewVal) {
	    try
		{
		
		    if(iAtrName == null)
			{
			    return;
			}
	
		    ItemProperty property = getPropertyByName(iAtrName);
		    if (property==null)
				return;
		    // Conversion happens after the service id and primary identifier are copied, so those
		    // copies get the unconverted string.
		    String newVal = (iNewVal == null) ? null : Utils.strCast(iNewVal);

			PropertyDefinition pd = property.getPropertyDefinition();
			if (pd.getuseAsServiceIdAsBoolean()) {
				this.getProductNode().setserviceID(newVal);
			}
			if (pd.getprimaryIdentifierAsBoolean()){
				this.getProductNode().setprimaryIdentifier(newVal);
				this.getMainProduct().getProductNode().setprimaryIdentifier(newVal);
			}
			//	convert date attributes value format 
		    if (newVal!=null) {
		    	if (iNewVal instanceof Date) {
					//format date as set locale (site)
		    		SimpleDateFormat sdf = IlSession.getSession().getSimpleDateFormat(Ilinitializer.getGUIDateFormat());
		    		newVal = sdf.format((java.util.Date)iNewVal);
		    	} else {
		    		if (pd.getDomain().getdataTypeCode().equals(DdsDataTypeTP.DT.getCode())) { //if this is a dt date format
		    			newVal = ProductConfigurationServices.getInstance()._convertDateToGUIFormat(newVal);
		    		}
		    	}
		    }
		    property.setvalue(newVal);
		    property.setchangedAsInt(1);
		    // An existing component whose action is NONE becomes an update (UP); temporary
		    // components keep their action.
		    if (isComponent() &&
		    		ProductConfigurationServices.isActionNone(this.getProductNode()) &&
		    	!this.isTemporaryComponent()) {
		    	this.getProductNode().setaction(ItemActionTP.UP.getCode());
		    }

		}
	    catch (Exception e)
	    {
	            IlMessage msg = new IlMessage(3009, e, true);
	            IlSession.getSession().getIlMessageStack().push(msg);
	    }

	}

	 public void setAttribute(String iAtrName, int index, Object iNewVal) {
		RulesImplementation.getInstance().setAttribute(this,iAtrName,index,iNewVal);
	}

	public int getComplexAttributeLength(String iAtrName) {
		return RulesImplementation.getInstance().getComplexAttributeLength(this,iAtrName);
	}

	@Override
	public boolean valueExistForComplexAttribute(String iAtrName, String value) {
		return RulesImplementation.getInstance().valueExistForComplexAttribute(this,iAtrName,value);
	}

	public String getStringAttribute(String iAtrName) {
		try {
		    String value = this.getAttribute(iAtrName);
			if (value != null)
			    return value;
			return Utils.strCast(value);
    }
   	catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Reads the first matching property; DT-typed values are converted to the PC date format, the
	 * reverse of setAttribute. Non-component nodes and unknown names give null.
	 */
	@Override
	public String getAttribute(String propertyName) {
		
		ItemProperty nip=this.getPropertyByName(propertyName);
		if (nip!=null) {
			if (nip.getvalue() == null)
				return Utils.strCast(nip.getvalue());
			//	convert date attributes value format 
			PropertyDefinition pd = nip.getPropertyDefinition();
			if (pd.getDomain().getdataTypeCode().equals(DdsDataTypeTP.DT.getCode())){ //if this is a dt date format
				return ProductConfigurationServices.getInstance()._convertDateToPCFormat(nip.getvalue());
			} else {
				return nip.getvalue();
			}
		}
		return null;
	}
		
	/**
	 * Boxes getIntegerAttribute, so a missing value gives -2147483647 rather than null.
	 */
	public Integer getAttributeAsInteger(String iAtrName) {
		try {
		    return new Integer(this.getIntegerAttribute(iAtrName));
	    }
   	catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
		}
		return null;
	}

	public Double getAttributeAsDouble(String iAtrName) {
		try {
		    return new Double(this.getDoubleAttribute(iAtrName));
	    }
   	catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getIlMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * First matching property, or null.
	 */
	public ItemProperty getPropertyByName(String iAtrName) {
		List propertyList = getSimpleOrComplexPropertyByName(iAtrName, true);
	 	if ((propertyList != null) && (!propertyList.isEmpty())) {
			return (ItemProperty)propertyList.get(0);
		} else
			return null;
	}

	/**
	 * Matches the exact name or a complex-attribute name as decided by
	 * RulesImplementation.isComplexAttribute, stopping at the first hit when getFirstOnly is set.
	 * Gives null for a non-component or a component without properties, and an empty list when
	 * nothing matches.
	 */
	public List getSimpleOrComplexPropertyByName(String iAtrName, boolean getFirstOnly) {

		try {
			List propertyList = new ArrayList();
			if (!this.isComponent()) {
				return null;
			}
			if (this.productNode.getItemProperty().isEmpty())
				return null;
			
		    for (java.util.Iterator ip_itr = this.productNode.getItemProperty().iterator(); ip_itr.hasNext();) {
				ItemProperty ip = (ItemProperty)ip_itr.next();
				String propertyName = ip.getPropertyDefinition().getpropertyName();
				if(propertyName.equals(iAtrName) || RulesImplementation.getInstance().isComplexAttribute(iAtrName, propertyName)){
					propertyList.add(ip);
					if (getFirstOnly)
						return propertyList;
				}
		    }
		    
		    return propertyList;
		}
	   	catch (Exception e) {
	            IlMessage msg = new IlMessage(3009, e, true);
	            IlSession.getSession().getIlMessageStack().push(msg);
			}
			return null;
		}	
	/**
	 * A missing value or the literal "unknown" gives -2147483647; a non-numeric value throws,
	 * pushes message 3009 and gives the same number. "12" gives 12, "abc" gives -2147483647.
	 */
	public int getIntegerAttribute(String iAtrName) {
		try {
		    String value = this.getAttribute(iAtrName);
			if (value == null || value.equals("unknown"))
		    	return -2147483647;
			return Integer.parseInt(value);
	   }
   	catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
		}
		return -2147483647;		
	}

	//TODO check right format for some types
	public boolean getBooleanAttribute(String iAtrName) {
		// Only "Yes" and "1" give true; every other value, lower-case "yes" included, gives false.
		try {
		    String value = this.getAttribute(iAtrName);
			if (value == null || value.equals("unknown"))
		    	return false;
			if ((value.compareTo("Yes") == 0))
				return true;
			if ((value.compareTo("1") == 0))
				return true;
			if ((value.compareTo("No") == 0))
				return false;
			if ((value.compareTo("0") == 0))
				return false;

			return false;
	   }
		catch (Exception e) {
	            IlMessage msg = new IlMessage(3009, e, true);
	            IlSession.getSession().getIlMessageStack().push(msg);
		}
		return false;		
	}

	/**
	 * NaN stands for a missing, "unknown" or unparsable value, so callers test with Double.isNaN.
	 */
	public double getDoubleAttribute(String iAtrName) {
		try {
		    String value = this.getAttribute(iAtrName);
			if (value == null || value.equals("unknown"))
		    	return Double.NaN;
			return Double.parseDouble(value);
	   }
		catch (Exception e) {
	            IlMessage msg = new IlMessage(3009, e, true);
	            IlSession.getSession().getIlMessageStack().push(msg);
		}
		return Double.NaN;		
	}

	/**
	 * "unknown" and missing values give null; parsing is left to ApVersion.toDate.
	 */
	public java.util.Date getDateAttribute(String iAtrName) {
		try {
		    String value = this.getAttribute(iAtrName);
			if (value == null || value.equals("unknown"))
		    	return null;
		    return ApVersion.toDate(value);
	   }
		catch (Exception e) {
	            IlMessage msg = new IlMessage(3009, e, true);
	            IlSession.getSession().getIlMessageStack().push(msg);
		}
		return null;		
	}
	
	public  ActionTypeTP.ActionType getOrderActionType(){
		return ProductConfigurationServices.getProductActionType(this.refParents);
	}

    public  ActionTypeTP.ActionType getCurrentOAType(){
	return this.getOrderActionType();
    }
	
	/**
	 * Items compute their own events. New nodes use the given list, or when it is empty, AD plus
	 * the event coded "D" followed by the order action type code: action code X gives event DX.
	 */
	public List calculateChargeEvents(List iChargeEvents) {
		try {
			if(this.item !=null){
				return this.item.calculateChargeEvents(iChargeEvents);
			}else{
				String regularEvent = this.getOrderActionType().getCode();
			List eventList = new TypedList(ChargeEventTP.ChargeEvent.class);
			List chargeEvents = new ProtectableList(iChargeEvents);
			if (iChargeEvents.isEmpty()) {
					eventList.add(ChargeEventTP.AD);
					eventList.add((ChargeEventTP.ChargeEvent)ChargeEventTP.def.findByCode("D"+regularEvent));
			}
			else
				eventList.addAll(chargeEvents);
			return eventList;
			}
		}
		catch (Exception e) {
	            IlMessage msg = new IlMessage(3009, e, true);
	            IlSession.getSession().getMessageStack().push(msg);
		}
		return Collections.EMPTY_LIST;
	}
	
	
	/**
	 * True only when the catalog item is a component definition whose implemented component name
	 * equals iTemplate exactly.
	 */
	public boolean isFromTemplateType(String iTemplate){
		try{
			String compName = null;
			PcComponentDefinition comp = null;
			if (!(this.nodeCatalogItem==null || !(this.nodeCatalogItem instanceof PcComponentDefinition))) {
				comp = (PcComponentDefinition)this.nodeCatalogItem;
				compName = comp.getImplementedComponentNameSimple();			
				if(compName!=null && compName.equals(iTemplate))
					return true;
				else
					return false;
			}
			else
				return false;						
		}
		catch (Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
            	IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}

	/**
	 * Compares with the main product link when set; before that, falls back to the configuration
	 * services test on refParents.
	 */
	protected boolean isMain() {
	    if(this.getMainItemVal()!=null)
		return this == (RuleTreeNode)this.getMainItemVal();
	    return ProductConfigurationServices.isMain(this.refParents, this.productNode);
	}

	/**
	 * The cast means only ApItem values can be stored.
	 */
	public RuleAuxInterface setItemVal(RuleAuxInterface newItem){
		this.item = (ApItem)newItem;
		return this;
	}

	public ApItem getItemVal(){
		return getCorrespondingItem();
	}

	public String getInstanceId(){
		// instance id is populated only for components
		if (this.type != RuleTreeNode.componentCN)
			return null;
		return this.getProductNode().getinstanceId();
	}

	/**
	 * Direct children followed by subordinate references, gathered in a UniqueList.
	 */
	public ListSet getSubAssociationsForRules() {
		ListSet subAssociations = new UniqueList();
		if(childrenLinks != null)
			subAssociations.addAll(childrenLinks);
		if(getRefSubLinks() != null)
			subAssociations.addAll(getRefSubLinks());
		return subAssociations;
	}

	@Override
	public ListSet getCeasedSubAssociatoinsForRules() {
		return EpiCollections.EMPTY_LISTSET;
	}


	public ListSet getRefParentsForRules() {
		ListSet domAssociations = new UniqueList();
		if(getRefDomLinks() != null)
			domAssociations.addAll(getRefDomLinks());
		return domAssociations;
	}

	
	public Relation getRootRelation(){
		return ProductConfigurationServices.getRootRelation(ProductConfigurationServices.getProduct(refParents),refParents);
	}	
	
	/**
	 * An item gives its own previous relation; a main node without one uses relToMC from
	 * refParents; any other new node uses its relation to father.
	 */
	public Relation getPreviousRelation(){

	    if(this.item != null){
		return this.item.getPreviousRelationVal();
	    }else if(this.isMain()){
		return (Relation)this.refParents.get("relToMC");
	    }
	    return this.getRelationToFather();
	}

	public Relation getPreviousRelationVal(){
		return getPreviousRelation();
	}
	/**
     * Returns the pc price plans of this rule tree node.
     * @return the pc price plans of this rule tree node.
     */
	@Override
   	public ListSet getPcPricePlanList() {
		// Only price plan children contribute; the cast expects their catalog items to be
		// PcPricePlan objects.
		List children = this.getChildrenLinks();
		if (children == null || children.isEmpty())
			return EpiCollections.EMPTY_LISTSET;
		ListSet pcPricePlans = new TypedListSet(PcPricePlan.class);
		Iterator _itr_p = children.iterator();
		while (_itr_p.hasNext()) {
			RuleTreeNode child = (RuleTreeNode)_itr_p.next();
			if (child.isPricePlan()) {
				PcPricePlan pcpp = (PcPricePlan)child.getCatalogItem();
				pcPricePlans.add(pcpp);
			}
		}
		return pcPricePlans;
	}

	/**
	 * Get subordinates according to filterable input arguments.
	 * Nulls are ignored (no filter is needed to be applied)
	 *
	 * @param iRelationTypes list of AssociationType
	 * @param iRoles list of RoleTP
	 * @param iItemTypes list of CatalogItemType
	 * @param mandatory mandatory indication
	 * @param iStatus item status
	 * @return a list of associated items that match the input filters
	 */
	public ListSet getSubordinates(List iRelationTypes, List iRoles, List iItemTypes, Boolean mandatory, APStatusTP.APStatus iStatus){

		ListSet subordinates = new TypedListSet(RuleAuxMethodsInterface.class);
		List childrens = this.getChildrenLinks();
		if (childrens == null || childrens.isEmpty()) {
			return EpiCollections.EMPTY_LISTSET;
		}
		// A request that ApItem.isCNTypeOnly does not accept as CN-only gets an empty result.
		if (!ApItem.isCNTypeOnly(iRelationTypes)) {
			return EpiCollections.EMPTY_LISTSET;
		}

		for (java.util.Iterator _itr_c = childrens.iterator(); _itr_c.hasNext();) {
			RuleTreeNode child = (RuleTreeNode)_itr_c.next();
			if (child.checkAssociationValues(true, iRelationTypes, iRoles, iItemTypes, mandatory, iStatus) == ErrorCode.successCN) {
				subordinates.add(child);
			}
		}
		return subordinates;
	}

	/**
	 * Deposits, and charge infos without a catalog item, give null.
	 */
	@Override
	public CatalogItemTypeTP.CatalogItemType getItemType() {
		if(isComponent()){
			return CatalogItemTypeTP.CO;
		}
		if(isPricePlan()){
			return CatalogItemTypeTP.PP;
		}

		if(isChargeInfo() && this.getCatalogItem() != null){
			return CatalogItemTypeTP.CC;
	}

		return null;
	}

	/**
	 * Creates the subordinate the relation's child type calls for: a component, or one more unit
	 * of an existing bulk component; an existing price plan switched to AD; a deposit; or a charge
	 * info under a component or price plan. A new node is added to this node's children; null
	 * means nothing was created.
	 */
	public RuleAuxInterface createNewSubordinateForRule(Relation r){

				if(r == null)
					return null;

		boolean isBulk = r.getIsBulkVal();
		RuleTreeNode existingBulkSubordinate=null;

				RuleTreeNode retNode = null;
				String code = ItemActionTP.AD.getCode();

				if(r.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.CO){
					// Increase quantity for bulkItem
					if(isBulk){

						// For a bulk relation the first child on the same relation id that is not
						// being removed takes one more unit and is returned without adding a node,
						// and the repository quantity drops by 1: bulk quantity 3 becomes 4.
						List subordinates = this.getChildrenLinks();

						Iterator it = subordinates.iterator();
						while (it.hasNext()) {
							RuleTreeNode node = (RuleTreeNode) it.next();
							if (node.getRelationToFather() != null
									&& node.getRelationToFather().getRelationIdVal().equals(r.getRelationIdVal())){
								existingBulkSubordinate=node;
								Component cmp = existingBulkSubordinate.getProductNode();
							if(!ProductConfigurationServices.isActionRemove(cmp))
							{
								int bulkQ = existingBulkSubordinate.getBulkQuantity();
								cmp.setbulkQuantityAsInt(++bulkQ);
								ProductConfigurationServices.getInstance()._correctRepositoryQuantity(this.getRefParentsMap(), cmp, -1);
								return existingBulkSubordinate;
							}
						}

					}

					}
					// Otherwise a new component with its subtree is added to the configuration
					// with action AD, the repository quantity drops by 1, and a node is built with
					// null existingTrees, so it is not registered there.
					Component childNode = ProductConfigurationServices.addChildWithNewSubTree(productNode, r, refParents,code);
					if (childNode == null)
						return null;
	    	ProductConfigurationServices.getInstance()._correctRepositoryQuantity(this.getRefParentsMap(), childNode, -1);
		retNode = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
					retNode._ruleTreeNode(childNode, refParents, this, this.getMainProduct(), null);
				}else if(r.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PP){
					// Reuses a plan already on the component with that catalog id; when none is
					// found the result is null and addChild ignores it.
					retNode = addPricePlan(r.getchildId());
				}else if(r.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.DP){
					// Deposits are created only when the deposit quote applies to this node.
					if (!isRelevantForDepositQuote())
	    					return null;
					retNode = createSubordinateDepositItem(r);
				}else if(r.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.CC){

					ChargeInfo childCiNode = ProductConfigurationServices.getInstance()._createChargeInfo(
								r.getchildId(), r.getCHILDVal().getVersionIdVal(), null, r.getRelationIdVal(), r.getVersionIdVal(), null, refParents);
					if(childCiNode == null)
						return null;

					// The new charge is attached to this node's component or price plan by this
					// node's type; a deposit node matches no case, so the result stays null.
					switch(type) {//add to
						case componentCN:
							productNode.getChargeInfo().add(childCiNode);
							retNode = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
							retNode._ruleTreeNode(productNode, null, childCiNode, refParents,this, this.getMainProduct(), null);
							break;
						case pricePlanCN:
							pricePlanNode.getChargeInfo().add(childCiNode);
							retNode = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
							retNode._ruleTreeNode(productNode, pricePlanNode, childCiNode, refParents, this, this.getMainProduct(), null);
							break;
						case chargeInfoCN:
			//Not yet supported
							return null;
		}
	}

				this.addChild(retNode);


				return retNode;
	}


	/**
	 * Switches the first plan on the component with the given catalog id to AD and builds a node
	 * for it; the node is not linked as a child here.
	 */
	public RuleTreeNode addPricePlan(String cid){

		Iterator it = this.getProductNode().getPricePlan().iterator();
		while(it.hasNext()){
			PricePlan pp = (PricePlan)it.next();//price plan belongs to relation
			if(pp.getcatalogID().equals(cid)){
				pp.setaction(ItemActionTP.AD.getCode());
				RuleTreeNode rtn = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
				RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(this.getProductNode(), this.refParents, this, this.getMainProduct());
				builder.setNodePP(pp);
				rtn._pricePlanRuleTreeNode(builder);
				return rtn;
			}

		}
		return null;
	}

	public boolean getSelectedVal(){
		return true;
	}
	
	public boolean isTemporaryComponent(){
		if(ProductConfigurationServices.getInstance().isTemporaryComponent(this.getProductNode()))
				return true;
				
		return false;
	}
	
	/**
	 * Unlike getDoubleAttribute, a missing or non-numeric value throws to the caller.
	 */
	public double getDoubleAttributeForRule(String iAtrName) {
	    	    return Double.parseDouble(this.getStringAttribute(iAtrName));
	}
	
    /**
     * A node without an AP item is new.
     */
    public boolean isNewItem() {
		return this.item == null;
    }

    /**
     * Only existing items can be removed; the component's or price plan's action is matched
     * against the RM group, while deposits and charges have no action read here.
     */
    public boolean isRemoved() {
    	String action = null;
    	if(this.isNewItem())
    			return false;
    	if(this.isComponent())
			action = this.getProductNode().getaction();
    	if(this.isPricePlan())
    		action = this.getPricePlanNode().getaction();
    	
    	if(ActionGroups.isActionMatch(action, ItemActionTP.RM))
    		return true;
    	
    	return false;
    }

    public boolean isRemovedInActivity() {
	return isRemoved();
    }
    
    /**
     * Feasible while more valid siblings with the same catalog id exist than the relation's
     * minimum: 2 present with minimum 1 allows it, 1 with minimum 1 does not.
     */
    public boolean isRemoveFeasible(){
    	RuleTreeNode parent = (RuleTreeNode)this.getParentVal();
    	Relation rel = this.getRelationToFather();
    	int minQuantity = rel.getMinimumQuantityVal();
    	int availQuantity = ((RuleTreeNode)this.getParentVal()).getChildrenByCid(this.getCatalogItem().getCIdVal()).size();
    		
    	if(availQuantity > minQuantity)
    		return true;
    	return false;
    }

	/**
	 * Finds the child by template or by name; no such child gives false.
	 */
	@Override
	public boolean isRemovedConstantChildByCondition(boolean byTemplate,
			String iCaptionTemplate, boolean useIDsInRules) {
    	RuleTreeNode child = null;
		if(byTemplate)
			child = (RuleTreeNode)this.getChildByType(iCaptionTemplate);
		else
			child = (RuleTreeNode)this.getChildByName(iCaptionTemplate);
		if(child != null){
			return child.isRemoved();
		}

		return false;
	}

    /**
     * Setting false removes this node from its parent; true is ignored.
     */
    public void setSelectedVal(boolean newval) {
	if (newval)
	    return;
	this.fatherLink.removeChild(this);
    }


    /**
     * A child created by RulesImplementation gets action AD written onto its configuration object.
     */
    public void addChildByName(java.lang.String iCaption) {
	
	   RuleAuxInterface newChild = RulesImplementation.getInstance().addChildByName(this,iCaption);
	   if(newChild == null)
		   return;

	populateActionAttribute((RuleTreeNode)newChild, ItemActionTP.AD.getCode());
    	
    }

    public void addChildByType(java.lang.String iTemplate) {
    	RuleAuxInterface newChild = RulesImplementation.getInstance().addChildByType(this,iTemplate);
    	if(newChild == null)
    		return;

	populateActionAttribute((RuleTreeNode)newChild, ItemActionTP.AD.getCode());
    }

    public int countChildsByName(java.lang.String iCaption) {
	return RulesImplementation.getInstance().countChildsByName(this,iCaption);
    }
    
    /**
     * Writes the action onto the configuration object of the node's type; charge infos get none.
     */
    protected void populateActionAttribute(RuleTreeNode node, String value){
    	switch(node.type) {//add to
	   	case componentCN:
				node.productNode.setaction(value);
				break;
			case pricePlanCN:
				node.pricePlanNode.setaction(value);
				break;
			case depositCN:
				node.depositNode.setaction(value);
				break;
			case chargeInfoCN:
				break;
    	}
    }

    /**
     * Most count, has, get and sum methods from here on pass this node to the RulesImplementation
     * singleton, which does the work.
     */
    @Override
    public int countCustomerOffersByName(java.lang.String sCode,boolean includeOrdered){
    	return RulesImplementation.getInstance().countCustomerOffersByName(this,sCode,includeOrdered);
    }

    @Override
    public int countCustomerProductsByName(String sCode,boolean includeOrdered){
    	return RulesImplementation.getInstance().countCustomerProductsByName(this,sCode,includeOrdered);
    }

    @Override
    public int countCustomerProductsByType(String sTemplate,boolean includeOrdered){
    	return RulesImplementation.getInstance().countCustomerProductsByType(this,sTemplate,includeOrdered);
    }

    @Override
    public int countParentsByName(String iCaption){
    	return RulesImplementation.getInstance().countParentsByName(this,iCaption);
    }

    @Override
    public int countParentsByType(String iTemplate){
    	return RulesImplementation.getInstance().countParentsByType(this,iTemplate);
    }
    
    @Override
    public int countPricePlanByType(String iPlanType, String iPromotionIndicator, boolean iIncludeSubItems){
    	return RulesImplementation.getInstance().countPricePlanByType(this,iPlanType,iPromotionIndicator,iIncludeSubItems);
    }    
    
    @Override
    public int countPricePlanByType(PlanTypeTP.PlanType iPlanType, PricePlanPromotionalIndTP.PricePlanPromotionalInd iPromotionIndicator, boolean iIncludeSubItems){
    	return RulesImplementation.getInstance().countPricePlanByType(this,iPlanType,iPromotionIndicator,iIncludeSubItems);
    }

    public RuleAuxMethodsInterface getChildByType(java.lang.String iTemplate){
    	return RulesImplementation.getInstance().getChildByType(this,iTemplate);
    }

    @Override
    public CustomerProxyOs getCustomer() {
    	return RulesImplementation.getInstance().getCustomer(this);
    }

    @Override
    public Address getCustomerAddress(){
    	return RulesImplementation.getInstance().getCustomerAddress(this);
    }

    @Override
    public Address getInstallationAddress(){
    	return RulesImplementation.getInstance().getInstallationAddress(this);
    }
    
	public boolean getOrderActionIsAmend(){
    	return RulesImplementation.getInstance().getOrderActionIsAmend(this);
    }

    @Override
	public DynOrderModeTP.DynOrderMode getOrderMode(){
    	return RulesImplementation.getInstance().getOrderMode(this);
    }

    /**
     * The parent comes from RulesImplementation, not straight from fatherLink.
     */
    @Override
    public RuleAuxMethodsInterface getParentVal(){
    	return RulesImplementation.getInstance().getParent(this);
    }
    public RuleAuxMethodsInterface getParent() {
	return getParentVal();
}
    @Override
    public RuleAuxMethodsInterface getReferencedParentByName(java.lang.String iCaption){
    	return RulesImplementation.getInstance().getReferencedParentByName(this,iCaption);
    }


    @Override
    public RuleAuxMethodsInterface getReferencedParentByType(java.lang.String iTemplate){
    	return RulesImplementation.getInstance().getReferencedParentByType(this,iTemplate);
    }

    @Override
    public boolean hasChildByName(java.lang.String iCaption){
    	return RulesImplementation.getInstance().hasChildByName(this,iCaption);
    }

    @Override
    public boolean hasChildByType(java.lang.String iTemplate){
    	return RulesImplementation.getInstance().hasChildByType(this,iTemplate);
    }

    @Override
    public boolean hasNewChildByName(java.lang.String iCaption){
    	return RulesImplementation.getInstance().hasNewChildByName(this,iCaption);
    }

    @Override
    public boolean hasNewChildByType(java.lang.String iTemplate) {
    	return RulesImplementation.getInstance().hasNewChildByType(this,iTemplate);
    }

    @Override
    public boolean hasParentsByName(java.lang.String iCaption){
    	return RulesImplementation.getInstance().hasParentsByName(this,iCaption);
    }

    @Override
    public boolean hasParentsByType(java.lang.String iTemplate) {
    	return RulesImplementation.getInstance().hasParentsByType(this,iTemplate);
    }

    public boolean isRemovedChildByCondition(boolean byTemplate, java.lang.String iCaptionTemplate) {
    	return RulesImplementation.getInstance().isRemovedChildByCondition(this,byTemplate,iCaptionTemplate);
    }

    @Override
    public boolean isRemovedChildByName(java.lang.String iCaption) {
	return RulesImplementation.getInstance().isRemovedChildByName(this,iCaption);
    }


    @Override
    public boolean isRemovedChildByType(java.lang.String iTemplate) {
    	return RulesImplementation.getInstance().isRemovedChildByType(this,iTemplate);
    }


    @Override
    public void removeChildByName(java.lang.String iCaption) {
	RulesImplementation.getInstance().removeChildByName(this,iCaption);
    }


    @Override
    public void removeChildByType(java.lang.String iTemplate) {
    	RulesImplementation.getInstance().removeChildByType(this,iTemplate);
    }

    @Override
    public double sumAtrValByChildNameAndAtrName(java.lang.String iCaption, java.lang.String iAttribute) {
    	return RulesImplementation.getInstance().sumAtrValByChildAndAtrName(this,iCaption,iAttribute,false);
    }

    @Override
    public double sumAtrValByChildTypeAndAtrName(java.lang.String iTemplate, java.lang.String iAttribute) {
        return RulesImplementation.getInstance().sumAtrValByChildAndAtrName(this,iTemplate,iAttribute,true);
    }
    	    
	public double sumAtrValByConditionAndAtrName(boolean byTemplate, java.lang.String iCaptionTemplate, java.lang.String iAttribute, boolean asDominant) {
        return RulesImplementation.getInstance().sumAtrValByConditionAndAtrName(this,byTemplate,iCaptionTemplate,iAttribute,asDominant);
    }
  
    @Override
    public double sumAtrValByParentNameAndAtrName(java.lang.String iCaption, java.lang.String iAttribute) {
    	return RulesImplementation.getInstance().sumAtrValByParentAndAtrName(this,iCaption, iAttribute,false);
    }

    @Override
    public double sumAtrValByParentTypeAndAtrName(java.lang.String iTemplate, java.lang.String iAttribute) {
        return RulesImplementation.getInstance().sumAtrValByParentAndAtrName(this,iTemplate, iAttribute,true);
    }

    @Override
    public int countChildsByType(String iTemplate) {    	
	return RulesImplementation.getInstance().countChildsByType(this,iTemplate);
    }
    
    @Override
    public RuleAuxMethodsInterface getChildByName(java.lang.String iCaption) {
	return RulesImplementation.getInstance().getChildByName(this,iCaption);
    }

	/**
	 * Valid direct children of any type whose catalog item has the id; every child must have a
	 * catalog item.
	 */
	public List<RuleTreeNode> getChildrenByCid(java.lang.String cid) {
		Iterator it = this.getChildrenLinks().iterator();
		List<RuleTreeNode> result = new ArrayList<RuleTreeNode>();
		while(it.hasNext()){
		RuleTreeNode rt = (RuleTreeNode)it.next();
			if(rt.getCatalogItem().getCIdVal().equals(cid) && rt.isValidEntity()){
				result.add(rt);
			}
		}

		return result;
	}

	/**
	 * Depth-first over valid component descendants, adding matches found below before this node
	 * itself; null for a non-component or removed node.
	 */
	public List<RuleTreeNode> getAllChildrenInHierarchybyByCid(java.lang.String cid) {
		List<RuleTreeNode> children = new ArrayList<RuleTreeNode>();
		List<RuleTreeNode> result = new ArrayList<RuleTreeNode>();
		if(!isComponent() || !isValidEntity())
			return null;//for now this function is defined only for components not for price plans

		Iterator it = this.getChildrenLinks().iterator();

		while(it.hasNext()){
			RuleTreeNode rt = (RuleTreeNode)it.next();
			if(rt.isComponent() && rt.isValidEntity()){
				children = rt.getAllChildrenInHierarchybyByCid(cid);
				if(children != null && !children.isEmpty()){
					result.addAll(children);
	}
}
		}

		if(this.getCatalogItem().getCIdVal().equals(cid)){
				result.add(this);
		}

		return result;
	}

    public RuleAuxInterface addChildByCid(String cid) { //returns the new subordinate if a relation to the requested component exists and another item can be added under it
    	
	  	Relation r = this.getRelationToSubComponent(cid);
    	RuleAuxInterface newSub = null;
    	// Maximum 2 with two valid children gives 0, so nothing is added.
    	if(r != null && this.getNumberOfItemsThatCanBeAdded(r)>0)
    		newSub = this.createNewSubordinateForRule(r);
    	return newSub;
     }

    /**
     * Adds a child for the item's catalog id and copies the item's attributes onto it; null when
     * no child could be added.
     */
    public RuleAuxInterface copyExistingApItemAsChild(ApItem apItem) {
        String cid = apItem.getCatalogItemIdVal();
        RuleTreeNode newSub = (RuleTreeNode)this.addChildByCid(cid);

        if (newSub == null)
            return null;

        copyAttributesFromApItem(apItem, newSub);
        return newSub;
    }

    /**
     * Names are cleaned by Ilstring.removeIllegalChars before lookup, and names matching no
     * property are skipped by setAttribute. Afterwards this node's own component, the parent of
     * the copy, moves from NONE to UP.
     */
    public void copyAttributesFromApItem(ApItem fromApItem,
            RuleTreeNode toRuleTreeNode) {
        ListSet apAttrSet = fromApItem.getAllAttributes();
        apAttrSet = fromApItem.getAllAttributes();
        Iterator it = apAttrSet.iterator();
        while (it.hasNext()) {
            Apattribute apAttr = (Apattribute) it.next();
            String name = apAttr.getName();
            name = Ilstring.removeIllegalChars(name, false);
            toRuleTreeNode.setAttribute(name, apAttr.getAtrVal());
        }

        if (ProductConfigurationServices.isActionNone(this.getProductNode())) {
            this.getProductNode().setaction(ItemActionTP.UP.getCode());
        }
    }

    /**
     * Resets each property to its definition's default, comparing with Objects.equals so null
     * values compare cleanly; the component moves from NONE to UP only if a value changed.
     */
    public void revertAttributesToCatalogDefinition() {
        TypedCollection itemProperties = this.getProductNode().getItemProperty();
        Iterator itr = itemProperties.iterator();
        boolean dirtyFlag = false;
        while (itr.hasNext()) {
            ItemProperty itemProp = (ItemProperty) itr.next();

            String defaultValue = itemProp.getPropertyDefinition().getdefaultValue();
            if (!java.util.Objects.equals(itemProp.getvalue(), defaultValue)) {
                itemProp.setvalue(itemProp.getPropertyDefinition()
                        .getdefaultValue());
                dirtyFlag = true;
            }
        }

        if (dirtyFlag && ProductConfigurationServices.isActionNone(this.getProductNode())) {
            this.getProductNode().setaction(ItemActionTP.UP.getCode());
        }
    }

	public Relation getRelationToSubComponent(String cid){//First relation whose child is the requested catalog item
		ListSet allSubRels = new TypedListSet(Relation.class);
		PcCatalogItem child = null;

		CompositeCatalogItem composite = (CompositeCatalogItem)this.getCatalogItem();
		if (composite==null)
		    return null;
		Relation rootRelation = this.getRootRelationVal();
		Relation previousRelation = this.getPreviousRelationVal();
		// Sub relations are filtered in the sales date context, with this node's root and previous
		// relations.
		RelationsParameters relsParam = RelationsParameters.createRelationsParameters(
			rootRelation, previousRelation, null, null, Dates.dateContextSalesCN, BooleanValTP._0);
		allSubRels = new ProtectableListSet(composite.getRelevSubRelByParams(relsParam));
		for(java.util.Iterator _itr_r=allSubRels.iterator();_itr_r.hasNext();){
			Relation r = (Relation)_itr_r.next();
			child = r.getCHILDVal();
			if(child.getcId().equals(cid)){
				return r;
		}

		}
		return null;
	}
	
	public boolean isPossibleParent(String cid) {
		return this.isPossibleParent(cid, false);
	}
	
	public int getNumberOfItemsThatCanBeAdded(String cid) {
		Relation rel = this.getRelationToSubComponent(cid);
		if(rel == null)
			return 0;
		return getNumberOfItemsThatCanBeAdded(rel);
	}
	
	/**
	 * Remaining capacity is the maximum minus the valid children with the relation's child id:
	 * maximum 3 with one valid child gives 2. More children than the maximum give a negative
	 * number.
	 */
	public int getNumberOfItemsThatCanBeAdded(Relation rel){
		String childId = rel.getchildId();
		int availQuantity = 0;
		int maxQuantity = rel.getMaximumQuantityVal();

		List<RuleTreeNode> children = this.getChildrenLinks();
		for (RuleTreeNode child : children) {
			if (child.isValidEntity() && child.getCatalogItem().getCIdVal().equals(childId))
				availQuantity++;
		}
		return maxQuantity - availQuantity;
	}

    /**
     * With firstParent a node qualifies only when it has room and no child with that catalog id
     * yet.
     */
    public boolean isPossibleParent(String cid, boolean firstParent) {
        int numberOfItemsThatCanbeAdded = getNumberOfItemsThatCanBeAdded(cid);
        if (numberOfItemsThatCanbeAdded <= 0) {
            return false;
        }
        if (!firstParent) {
            return true;
        }
        List children = this.getChildrenByCid(cid);
        if ((children == null) || (children.isEmpty())) {
            return true;
        }
        return false;
    }
    
    /**
     * Checks only valid direct component children, not this node.
     */
    public List<RuleAuxInterface> getAllPossibleParentsByCid(String cid, boolean newParent) {
    	if(!this.isComponent())
    		return null;
    	
    	List subComponents = this.getChildrenLinks();
    	Iterator it = subComponents.iterator();
    	ArrayList<RuleAuxInterface> possibleParents = new ArrayList<RuleAuxInterface>();
    	
    	while(it.hasNext()){
	RuleTreeNode rt = (RuleTreeNode)it.next();
	    	if(rt.isComponent() && rt.isValidEntity() && rt.isPossibleParent(cid, newParent)){
	    		possibleParents.add(rt);
	    	}
    	}
    	
    	return possibleParents;
    }

    /**
     * Checks this node first, then every valid component descendant, depth-first.
     */
    public ArrayList<RuleTreeNode> getAllPossibleParentsInHierarchyByCid(String cid, boolean newParent) {
    	if(!this.isComponent())
    		return null;
    	
    	
    	ArrayList<RuleTreeNode> possibleParents = new ArrayList<RuleTreeNode>();
    	if(isPossibleParent(cid,newParent)){
    		possibleParents.add(this);
    	}
    	
    	List subComponents = this.getChildrenLinks();
    	Iterator it = subComponents.iterator();
    	
    	while(it.hasNext()){
	RuleTreeNode rt = (RuleTreeNode)it.next();
	    	if(rt.isComponent() && rt.isValidEntity()){
		possibleParents.addAll(rt.getAllPossibleParentsInHierarchyByCid(cid, newParent));
	}
	}

    	return possibleParents;
    }

    @Override
    public double sumAtrValByChildNameAndAtrByName(
	java.lang.String iCaption, java.lang.String iAttribute) {
	return RulesImplementation.getInstance().sumAtrValByChildAndAtrName(this,iCaption,iAttribute,false);
    }

    @Override
    public double sumAtrValByParentNameAndAtrByName(
	java.lang.String iCaption, java.lang.String iAttribute) {
	return RulesImplementation.getInstance().sumAtrValByParentAndAtrName(this,iCaption, iAttribute,false);
    }

    public Map getRefParentsMap() {
    	    return refParents;
    }

    public void removeVersion() {
    	RulesImplementation.getInstance().removeVersion(this);
}


    public String getParentSgID() {
        return this.parentSgID;
    }

    public void setParentSgID(String iParentSgID) {
        this.parentSgID = iParentSgID;
    }

    /**
     * The root returns its own component and a price plan node its plan. A component node returns
     * the first repository component in the parent's component with the same relation id;
     * otherwise null.
     */
    protected Object findRepository() {
	    Object res=null;
	    if (fatherLink==null)
		res = this.getProductNode();
	    else {
		if (pricePlanNode!=null)
		    return pricePlanNode;
		if (productNode!=null) {
			Component parentCmp = fatherLink.getProductNode();
			if(parentCmp != null){
				Collection comps = parentCmp.getComponent();
				for (java.util.Iterator it = comps.iterator(); it.hasNext();) {
					Component cmp = (Component)it.next();
					if (ProductConfigurationServices.getInstance().isRepositoryElement(cmp) &&
							cmp.getrelationID().equals(productNode.getrelationID()))
						return cmp;
				}
			} 
		}
	    }
	    return res;
    }

    /**
     * Change the status of a populated Attribute in the GUI to Disabled
     *
     * @param attributeName
     *            Attribute name whose display status needs to be changed.
     */
    public void makeAttributeDisabled(String attributeName){
    	List propertyDefinitionList = this.getPropertyDefinition(attributeName);
    	if ((propertyDefinitionList != null) && (!propertyDefinitionList.isEmpty())) {
    		for (java.util.Iterator it = propertyDefinitionList.iterator(); it.hasNext();){
    			PropertyDefinition propertyDef = (PropertyDefinition)it.next();
			    String enabledStr = propertyDef.getPropertyDefinitionDisplayView().getenabled();
    			// Changed only when not already "False"; both the view and the definition are then
    			// flagged changed (1).
    			if(!"False".equals(enabledStr)){
					propertyDef.getPropertyDefinitionDisplayView().setenabled("False");
				    	propertyDef.getPropertyDefinitionDisplayView().setchangedAsInt(1);
				    	propertyDef.setchangedAsInt(1);
			}
    		}
    	} else
    		return;
    }

    /**
     * Change the status of a populated Attribute in the GUI to Hidden
     *
     * @param attributeName
     *            Attribute name whose display status needs to be changed.
     */
    public void makeAttributeHidden(String attributeName){

    	List propertyDefinitionList = this.getPropertyDefinition(attributeName);
    	if ((propertyDefinitionList != null) && (!propertyDefinitionList.isEmpty())) {
    		for (java.util.Iterator it = propertyDefinitionList.iterator(); it.hasNext();){
    			PropertyDefinition propertyDef = (PropertyDefinition)it.next();
			    String visibleStr = propertyDef.getPropertyDefinitionDisplayView().getvisible();
    			if(!"False".equals(visibleStr)){
					propertyDef.getPropertyDefinitionDisplayView().setvisible("False");
				    	propertyDef.getPropertyDefinitionDisplayView().setchangedAsInt(1);
				    	propertyDef.setchangedAsInt(1);
			}
    		}
    	} else
    		return;
    }

    /**
     * Change the status of a populated Attribute in the GUI to Mandatory
     *
     * @param attributeName
     *            Attribute name whose display status needs to be changed.
     */
    public void makeAttributeMandatory(String attributeName){

    	List propertyDefinitionList = this.getPropertyDefinition(attributeName);
    	if ((propertyDefinitionList != null) && (!propertyDefinitionList.isEmpty())) {
    		for (java.util.Iterator it = propertyDefinitionList.iterator(); it.hasNext();){
    			PropertyDefinition propertyDef = (PropertyDefinition)it.next();
			    String mandatoryStr = propertyDef.getPropertyDefinitionDisplayView().getmandatory();
    			// The display flag and the definition's isMandatory flag are updated separately,
    			// each flagged changed only when it changes.
    			if(!"True".equals(mandatoryStr)){
					propertyDef.getPropertyDefinitionDisplayView().setmandatory("True");
				    	propertyDef.getPropertyDefinitionDisplayView().setchangedAsInt(1);
				    	propertyDef.setchangedAsInt(1);
					}
				boolean mandatoryDef = propertyDef.getisMandatoryAsBoolean();
				if (!mandatoryDef) {
					propertyDef.setisMandatoryAsBoolean(true);
					propertyDef.setchangedAsInt(1);
}
    		}
    	} else
    		return;
    }

    /**
     * Get property definitions of the attributes with the given name.
     */
    public List getPropertyDefinition(String attributeName) {

	    // Definitions of every matching property, complex-attribute matches included; an empty
	    // list when there are none or the node is not a component.
	    List attrList = this.getSimpleOrComplexPropertyByName(attributeName, false);
	    if ((attrList == null) || (attrList.isEmpty()))
		return Collections.EMPTY_LIST;
	    List propertyDefinitionList = new ArrayList();
	    for (java.util.Iterator it = attrList.iterator(); it.hasNext();) {
			ItemProperty attr = (ItemProperty) it.next();
		PropertyDefinition propertyDef = attr.getPropertyDefinition();
		propertyDefinitionList.add(propertyDef);
	    }

	    return propertyDefinitionList;
    }

    /**
     * Change the status of ALL the attributes of a Component displayed in the GUI
     * to Disabled.
     */
    public void makeComponentAttributesDisabled() {
		// Disables every property of the component, flagging only those that change.
		TypedCollection attrsList = this.productNode.getItemProperty();
		if (attrsList == null)
			return;
	
	    ItemProperty ip = null;
	    PropertyDefinition propertyDef = null;

	    for (java.util.Iterator ip_itr = attrsList.iterator(); ip_itr.hasNext();) {
			ip = (ItemProperty)ip_itr.next();
			propertyDef = ip.getPropertyDefinition();
		    String enabledStr = propertyDef.getPropertyDefinitionDisplayView().getenabled();
			if(!"False".equals(enabledStr)){
				propertyDef.getPropertyDefinitionDisplayView().setenabled("False");
			    propertyDef.getPropertyDefinitionDisplayView().setchangedAsInt(1);
			    propertyDef.setchangedAsInt(1);
		    }
		}
	}

    /**
     * Change the status of a displayed Component(not its attributes) in the GUI
     * to Disabled.
     */
    public void makeComponentDisabled() {
    	// Disables the component's display view, then every one of its attributes.
    	DisplayView dispView = this.productNode.getCatalogItem().getDisplayView();
	    String enabledStr = dispView.getenabled();
    	if (!"False".equals(enabledStr)) {
    		dispView.setenabled("False");    		
    		dispView.setchangedAsInt(1);
    	}
    	this.makeComponentAttributesDisabled();
	}

    /**
     * Change the status of a displayed Component (not its attributes) in the GUI
     * to Hidden.
     */
    public void makeComponentHidden() {
    	DisplayView dispView = this.productNode.getCatalogItem().getDisplayView();
	    String visibleStr = dispView.getvisible();
    	if ("False".equals(visibleStr))
    		return;
    	dispView.setvisible("False");
    	dispView.setchangedAsInt(1);
	}

    /**
     * Change the status of a componentDefinition to Mandatory
     */
    public void makeComponentMandatory(){
    	// Returns at once when the relation is already mandatory; otherwise marks it mandatory and
    	// fixes the quantities.
    	if(this.productNode.getRelationDefinition().getisMandatoryAsBoolean())
    		return;
    	DisplayView dispView = this.productNode.getCatalogItem().getDisplayView();
	    String mandatoryStr = dispView.getmandatory();
    	RelationDefinition relDef = this.productNode.getRelationDefinition();
		if (!relDef.getisMandatoryAsBoolean() || "True".equals(mandatoryStr)) {
			dispView.setmandatory("True");
    		dispView.setchangedAsInt(1);
		}
    	relDef.setchangedAsInt(1);
    	relDef.setisMandatoryAsBoolean(true);
		// finalize min max and default values.
		int minQ = relDef.getminimumQuantityAsInt();
		int maxQ = relDef.getmaximumQuantityAsInt();
		int defQ = relDef.getdefaultQuantityAsInt();
		// With minimum 0, a nonzero default becomes the minimum, else a maximum of at least 1 sets
		// both minimum and default to 1: min 0, default 0, max 5 gives min 1, default 1.
		if(minQ == 0){
			if(defQ != 0)
				minQ = defQ;
			else if(maxQ >= 1){
				minQ = 1;
				defQ = 1;
			}
   	}
		relDef.setdefaultQuantityAsInt(defQ);
		relDef.setminimumQuantityAsInt(minQ);
    }
    
    /**
     * The main product's component is cast to DynamicProduct to read the customer id; null when
     * there is no main product, component or id.
     */
    public ApCustomerProxy getCustomerProxy() {
		Component compNode = null;
		String custId = null;
	   	RuleTreeNode mainProduct = this.getMainProduct();
	   	if (mainProduct != null) {
	   		compNode = mainProduct.getProductNode();
	   		if (compNode != null) {
	   			custId = ((DynamicProduct)compNode).getcustomerID();	
			   	if (custId != null)
					return ApCustomerProxy.getOrCreateCustomerProxy(custId);	
			}
	   	}  
	   	return null;
	 }
    
    /**
     * @return true if AP Item exists
     */
    public boolean isItemExist() {
		return getCorrespondingItem() != null;
    }


    /**
     * Removes item.
     */
    public void removeItem() {
    	//temporary components are not removed
		if(!this.isTemporaryComponent()){
    	// The parent comes from RulesImplementation.getParent and must be a tree node.
    	RuleTreeNode parent = (RuleTreeNode)this.getParentVal();
    	parent.removeChild(this);
    }
    }

   /**
     * Get previous item. Returns the very same item we have here.
     * 
     * @return ApItem
     */
    public ApItem getPreviousItem() {
    	return this.item;
    }


    /**
     * @return true if the item is removed
     */
    public boolean isItemRemoved() {
    	return isRemoved();
    }
	
	/**
	 * True for nodes without an item; otherwise the item decides whether it is new in the order
	 * action.
	 */
	public boolean isNewItemInOA() {
		boolean res = true;
        	if (!isNewItem())
        	    res = this.getCorrespondingItem().isNewItem();
       	 return res;
    	}

    public String getTemporaryID() {
        return temporaryID;
    }

    public void setTemporaryID(String val) {
        temporaryID = val;
    }
    
    /**
     * A bare node holding only the component, with no type, links or item.
     */
    @SuppressWarnings("unused")
	public static RuleTreeNode createTmp4Component(Component component) {
    	RuleTreeNode fictRtn = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
        fictRtn.productNode = component;

        return fictRtn;
    }
	public RuleTreeNode findComponentNodeByTemporaryID(String temporaryID) {
	    return this.findComponentNodeByTemporaryID(temporaryID, true);
	}

    /**
     * Depth-first search by temporary id, testing this node first and skipping children without an
     * id; this node's own id must not be null, as it is compared directly.
     */
    public RuleTreeNode findComponentNodeByTemporaryID(String temporaryID, boolean isRecursively) {
        if (this == null) {
            return null;
        }

        if (this.getTemporaryID().compareTo(temporaryID) == 0)
            return this;

        RuleTreeNode f = null;
        List childList = getChildrenLinks();
        if (childList == null || childList.isEmpty())
            return null;
        Iterator _itr = childList.iterator();
        while (_itr.hasNext()) {
            RuleTreeNode p = (RuleTreeNode) _itr.next();
            if (p.getTemporaryID() == null) // we only want components with
                                            // temp ids.
                continue;

            if (isRecursively) {
                f = p.findComponentNodeByTemporaryID(temporaryID);
                if (f != null)
                    return f;
            } else if (p.getTemporaryID().compareTo(temporaryID) == 0) {
                return p;
            }
        }
        return null;
    }

    /**
     * Both OmHooks checks must pass: one on this node and one on the order action.
     */
    public boolean isSuspendAllowed(OmOrderAction omOrderAction) {
	if (!OmHooks.isSuspendAllowed(this)) {
	    return false;
	}

	if (!OmHooks.isSuspendAllowedByOA(omOrderAction)) {
	    return false;
	}

	return true;
    }

    public boolean isResumeAllowed() {
	return OmHooks.isResumeAllowed(this);
    }
    
    /**
     * Counts as removed by a rule once the parent's child list no longer holds this node, as after
     * removeChild.
     */
    @Override
  	public boolean isItemRemovedByRule(){
  		RuleTreeNode parent = (RuleTreeNode)this.getParentVal();
  		if (parent != null) {
  			if (!parent.getChildrenLinks().contains(this)) {
  				return true;
  			}	
  		}
  		return false;
  	}
    @Override 
    public String getStatus() {
		return this.getItemStatusVal().getCode();
	   }

    @Override 
    public boolean isStatusChangedTo(String iStatus) {
	boolean res=false;
	if (iStatus.equals(this.getItemStatusVal().getCode())) {
	    if (this.item != null) {
		if (this.item.getItemStatusVal().getCode().equals(iStatus)) {
		    if (this.item.hasChangedAttr(ApVersion._itemStatus.getName())) {
			res = true;
		    } 
		} else {
		    res = true;
		}
	    } else {
		res = true;
	    }
	}
	return res;
	   }

    /**
     * This method is used to create a deposit subordinate element.
     * The rule tree node for the deposit is created and
     * returned to the relevant rule requesting the object.
     * @param parentRelation - relation to the deposit.
     * @return the rule tree node of the deposit, or null on failure
     */
    public RuleTreeNode createSubordinateDepositItem(Relation parentRelation) {
	RuleTreeNode depositRTN = null;
	Deposit deposit = null;

	try {
	    // The deposit is built from the relation's child and relation ids and versions and added
	    // to the component before its node is made; createNewSubordinateForRule links the node as
	    // a child.
	    CreateItemServices itemServicesInstance = CreateItemServices.getInstance();
	    CreateItemServices.CreateDepositInput depositItem = new CreateItemServices.CreateDepositInput(
		parentRelation.getchildId(), parentRelation.getCHILDVal().getVersionIdVal(),
		parentRelation.getRelationIdVal(),  parentRelation.getVersionIdVal(), refParents);
	    deposit = itemServicesInstance.createDeposit(depositItem);
	    productNode.addDeposit(deposit);				
	    RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(productNode, refParents,
			this, getMainProduct());
	    depositRTN = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
		builder.setNodeDeposit(deposit);
		depositRTN._depositRuleTreeNode(builder);
		return depositRTN;

	} catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
	}		
	return null;
    }

	@Override
	public int countChildrenByFeature(String requestedPopulationCategory,String requestedFeature) {
		return RulesImplementation.getInstance().countChildrenByFeature(this,requestedPopulationCategory,requestedFeature);
	}

	@Override
	public int countChildrenByCriterionValue(String requestedPopulationCategory,	String requestedCriterion,	String requestedCriterionValue) {
		return RulesImplementation.getInstance().countChildrenByCriterionValue(this,requestedPopulationCategory,requestedCriterion,requestedCriterionValue);
	}

	@Override
	public int countChildrenByCategory(String requestedPopulationCategory,
			String requestedCategory) {
		return RulesImplementation.getInstance().countChildrenByCategory(this,requestedPopulationCategory,requestedCategory);
	}

	@Override
	public int countPricePlansByFeature(String requestedPopulationCategory,
			String requestedFeature) {
		return RulesImplementation.getInstance().countPricePlansByFeature(this,requestedPopulationCategory,requestedFeature);
	}

	@Override
	public int countPricePlansByCriterionValue(String requestedPopulationCategory,
			String requestedCriterion, String requestedCriterionValue) {
		return RulesImplementation.getInstance().countPricePlansByCriterionValue(this,requestedPopulationCategory,requestedCriterion,requestedCriterionValue);
	}

	@Override
	public int countPricePlansByCategory(String requestedPopulationCategory,
			String requestedCategory) {
		return RulesImplementation.getInstance().countPricePlansByCategory(this,requestedPopulationCategory,requestedCategory);
	}

	@Override
	public boolean isTemporaryNumberSupported() {
		return RulesImplementation.getInstance().isTemporaryNumberSupported();
	}

	@Override
	public boolean hasProductInOrderByName(String productCID) {
		return RulesImplementation.getInstance().hasProductInOrderByName(this,productCID);
	}

	@Override
	public RuleAuxMethodsInterface getProductInOrderByName(String productCID) {
		return RulesImplementation.getInstance().getProductInOrderByName(this,productCID);
	}

	@Override
	public int countProductInOrderByName(String productCID) {
		return RulesImplementation.getInstance().countProductInOrderByName(this,productCID);
	}

	@Override
	public boolean hasOfferInOrderByName(String offerCID) {
		return RulesImplementation.getInstance().hasOfferInOrderByName(this,offerCID);
	}

	@Override
	public boolean hasProductInOfferByName(String productCID) {
		return RulesImplementation.getInstance().hasProductInOfferByName(this,productCID);
	}

	@Override
	public RuleAuxMethodsInterface getProductInOfferByName(String productCID) {
		return RulesImplementation.getInstance().getProductInOfferByName(this,productCID);
	}

	@Override
	public int countProductsInOfferByName(String productCID){
		return RulesImplementation.getInstance().countProductsInOfferByName(this,productCID);
	}

	/**
	 * Collects other products of the same offer whose catalog id equals productCID: forced
	 * products of the AP offer, and negotiated products that have no AP item yet. Gives null
	 * rather than an empty list.
	 */
	@Override 
	public List<RuleAuxMethodsInterface> getAllProductsInOfferByName(
			String productCID) {
		try {
			List<RuleAuxMethodsInterface> productsList = new ArrayList<RuleAuxMethodsInterface>();

			RuleAuxInterface currentMainItem = this.getMainProduct().getItemVal();

			NegotiatedOffer negotiateOffer = null;
			NegotiatedProduct negotiateProduct = this.getMainProduct().getNegotiatedProduct();
			ApOffer apOffer = null;

			if (negotiateProduct != null) {
				negotiateOffer = negotiateProduct.getNegotiatedOffer();

				if (negotiateOffer != null) {
					apOffer = negotiateOffer.getApOffer();
			}	
			}

			// The offer comes from the main product's negotiated offer or, failing that, from the
			// main item's offer unless its order action replaces the offer.
			if (apOffer == null && currentMainItem != null
					&& !currentMainItem.getOrderActionVal().getReplaceOfferIndVal()) {
				apOffer = ((ApItem)currentMainItem).getOffer();
		
			}

			if (apOffer != null) {
				List<ApItem> products = apOffer.getForcedProducts();
				String mainItemProductCID = null;

				if (Utils.isNotEmpty(products)) {
					for (ApItem productMainItem : products) {
						mainItemProductCID = productMainItem.getProductDefinitionIdVal();

						// The main item itself is left out.
						if (mainItemProductCID.equals(productCID)&& productMainItem != currentMainItem) { 
							productsList.add(productMainItem);
				}
			}
		}
			}

			if (negotiateOffer != null) {
				List<NegotiatedProduct> negProducts = negotiateOffer.getProducts();
				if (Utils.isNotEmpty(negProducts)) {
					for (NegotiatedProduct negProduct : negProducts) {
						if (negotiateProduct != negProduct && negProduct.getProductRoot().getItemVal() == null) { // this is a product forced in offer as a Negotiated Product.
							String negProductCID = negProduct.getProductRoot().getRootRelation().getchildId();
							if (productCID.equals(negProductCID)) {
								productsList.add(negProduct.getProductRoot());
			}		
			}		
			}		
			}		
			}		

			return productsList.isEmpty() ? null : productsList;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;		
	}		

	@Override
	public boolean isIncludedInOffer(String offerCID) {
		return RulesImplementation.getInstance().isIncludedInOffer(this,offerCID);
	}
	public RuleTreeNode getFatherLink() {
		return fatherLink;
	}

	/**
	 * Removes the child as removeChild does and remembers it for undo only when its component is
	 * assigned; unassigned ones were taken out of the configuration by removeChild.
	 */
	public synchronized void markChildAsDeleted(RuleTreeNode node) {
		this.removeChild(node);

		if (deletedChildrenLinks == null)
			deletedChildrenLinks = new ArrayList<RuleTreeNode>();
		if (node.productNode.getassignedAsInt() != 0)
			deletedChildrenLinks.add(node);
	}

	/**
	 * Relinks a remembered child; a component also lowers its repository's available quantity by 1
	 * and gets action NONE, a price plan gets NONE. False when the node was not remembered.
	 */
	public synchronized boolean undoMarkChildAsDeleted(RuleTreeNode node) {
		boolean success = false;
		if ((deletedChildrenLinks != null) && (deletedChildrenLinks.contains(node))) {
			this.addChild(node);

			if (node.isComponent()) {
				Component repository = ProductConfigurationServices.getInstance()._findRepositoryNode(
								productNode, node.getRelationToFather().getRelationIdVal());
				repository.setavailableQuantityAsInt(repository.getavailableQuantityAsInt() - 1);

				node.getProductNode().setaction(ItemActionTP.NONE.getCode());

			} else if (node.isPricePlan()) {
				node.getPricePlanNode().setaction(ItemActionTP.NONE
						.getCode());
			}
			deletedChildrenLinks.remove(node);
			success = true;
		}
		return success;
	}
 
	public List<RuleTreeNode> getDeletedChildrenLinks() {
		return deletedChildrenLinks;
	}

    /**
     * Children removed by markChildAsDeleted, kept for undoMarkChildAsDeleted; created on first
     * use.
     */
    protected transient List<RuleTreeNode> deletedChildrenLinks;

    /**
     * Migrated components give false and new ones true; an existing item needs the order action
     * from refParents and then asks its service indicators.
     */
    private boolean isRelevantForDepositQuote() {
    	if (getProductNode().getmigratedFrom()!=null)
	        	return false;
    	if (item==null)
    		return true;
    	OmOrderAction oa = (OmOrderAction)getRefParentsMap().get("omOA");
    	if (oa==null)
    		return false;
    	return item.getService_Indicators().isRelevantForDepositQuote(oa);
    }


    public String getTemporaryIDForMessage() {
		return this.getTemporaryID();
    }

    @Override
    public RuleAuxMethodsInterface getUpdatedVersion() {
        return this;
    }

	@Override
	public boolean isQuickActionCode(String code) {
		return RulesImplementation.getInstance().isQuickActionCode(this, code);
	}

	@Override
	public boolean isQuickActionGroup(String group) {
		return RulesImplementation.getInstance().isQuickActionGroup(this, group);
	}

	@Override
	public boolean isQuickActionGroup(QuickActionGroupTP.QuickActionGroup group) {
		return RulesImplementation.getInstance().isQuickActionGroup(this, group);
	}
}
