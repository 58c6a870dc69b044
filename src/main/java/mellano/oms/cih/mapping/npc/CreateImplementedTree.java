/*
 * Converts an NPC configuration tree (an NPCMainNode and its component, price plan, one-time
 * charge and deposit children) into an ImplementedProduct tree, either for the whole main node or
 * for one component subtree. executeImpl reads sales-channel behavior from the session and, when
 * needed, runs CreateAvailableTree so that each implemented product can be paired with its
 * AvailableProduct by relation ID. It then recurses through createImplementedProductRec, which
 * maps actions, totals, attributes, display information, migrate info and reference relations. A
 * root run also adds top-level details, restricted actions and replace-offer information. Finally
 * RemovePCParametersFromAvailableProduct strips catalog data and the available tree is truncated;
 * configuration setters must be called before execution.
 */
package mellano.oms.cih.mapping.npc;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.cih.mapping.CihCommonFilter;
import mellano.oms.cih.mapping.CihOmsIntermediateFilter;
import mellano.oms.cih.mapping.ImplementedProductMapper;
import mellano.oms.cih.mapping.ReplaceOfferMapper;
import mellano.oms.cih.services.caching.RemovePCParametersFromAvailableProduct;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CalculatedDepositActionTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.SalesChannelBehaviorTP;
import mellano.oms.npc.NPCAttribute;
import mellano.oms.npc.NPCAttributeDisplayView;
import mellano.oms.npc.NPCChargeCodeNode;
import mellano.oms.npc.NPCComponentDisplayView;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCDepositNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.NPCPricePlanNode;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.omsinterface.DiscountInfo;
import mellano.oms.omsinterface.TaxInfo;
import mellano.oms.omsinterface.TotalCharges;
import mellano.oms.osact.foundation.ItemUserActionEnum;
import mellano.oms.osact.foundation.RetrieveDepositResult;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.services.MigrateInfo;
import mellano.oms.oshooks.AlHook;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.common.datatypes.rvt.Currency;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedPricingReferenceID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.AssignedReferenceRelationID;
import com.mellano.cih.services.invoicing.lib.ChargeEntityType;
import com.mellano.cih.services.invoicing.lib.ExternalRecord;
import com.mellano.cih.services.invoicing.lib.QuoteCustomerOffer;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOneTimeChargeNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogPricingReferenceNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.AllowedOverrideTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductSubStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.CalculatedDepositActionRVT;
import com.mellano.cih.services.oms.rvt.domain.DerivedStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionRVT;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OverrideAmountTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OverrideReasonRVT;
import com.mellano.cih.services.oms.rvt.domain.RecurringChargeFrequencyRVT;
import com.mellano.cih.services.oms.rvt.domain.ReferenceRelationActionRVT;
import com.mellano.cih.services.oms.rvt.enums.ProductConfigurationAvailableActionRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.ActivityOneTimeChargesInformation;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.CalculatedDeposit;
import com.mellano.cih.services.orderingactivities.lib.ChargeOverrideInformation;
import com.mellano.cih.services.orderingactivities.lib.DescriptiveDiscount;
import com.mellano.cih.services.orderingactivities.lib.ImplementedAttribute;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOneTimeCharge;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedReferenceRelation;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingactivities.lib.OrderingAttributeDisplayInformation;
import com.mellano.cih.services.orderingactivities.lib.OrderingProductDisplayInformation;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferInfo;
import com.mellano.cih.services.orderingactivities.lib.TotalDepositAmount;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingAttributeDataTypeDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttribute;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeCharge;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeChargeDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeChargeID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class CreateImplementedTree extends InnerServiceBase {

	// Set
	protected NPCMainNode mainNode;
	/**
	 * Component to start from; when null at execution, executeImpl switches it to mainNode and
	 * treats the run as a root run that also fills mainImpl and the top-level details.
	 */
	protected NPCComponentNode currentNode;
	/**
	 * Relation IDs handed to CreateAvailableTree and to the parameter-removal service; a deleted
	 * catalog price plan whose relation is in this set is marked not enabled for selection.
	 */
	protected Set<String> rels2DisabledPPs;
	/**
	 * Filled only by a root run; getMainImpl stays null after a component-only run, and
	 * useProductAndAttributesCaching reads its top-level details.
	 */
	protected ImplementedProduct mainImpl;
	/**
	 * Result of either kind of run; removeOrderingCatalogProductParams works on its available
	 * product.
	 */
	protected ImplementedProduct currentImpl;
	protected boolean mapAttributes = true;
	/**
	 * Only controls whether charge arrays and QuoteCustomerOffer objects are built; totals on
	 * price plans and charge codes are summed either way.
	 */
	protected boolean mapChargeInfos = true;
	protected OrderingContext ordContext;
	/**
	 * Keyed by AP ID; null skips all migrate mapping, and a non-null map makes every component get
	 * a ReplaceOfferInfo, possibly null.
	 */
	protected Map<String, MigrateInfo> migratedItems;
	protected boolean mapReferenceProducts = false;
	/**
	 * With NONE, removed children are neither collected into existingPPRelationIDs nor mapped;
	 * AS_REMOVED and AS_CEASED differ in where removed components and price plans end up.
	 */
	protected RemovedItemMappingModeEnum removedMode = RemovedItemMappingModeEnum.NONE;
	/**
	 * Previous version of the tree; its children are paired with current ones by AP ID to decide
	 * actions and to fill the previous recurring totals.
	 */
	protected NPCMainNode prevMainNode;
	protected boolean mapAvailable = true;
	/**
	 * When false, every implemented product gets the NONE action and price plans get no action at
	 * all.
	 */
	protected boolean mapAction = false;
	/**
	 * Keyed by parent AP ID; mapRemovedNodesRec turns each listed deposit into a negative
	 * paid-amount entry that also lowers the parent's deposit totals.
	 */
	protected Map<String, List<ApDeposit>> ceasedDepositsByParentApID = new HashMap<String, List<ApDeposit>>();
	/**
	 * Keyed by parent AP ID; cancelled deposits are listed with the CRM action and carry no
	 * amounts.
	 */
	protected Map<String, List<ApDeposit>> cancelledDepositsByParentApID = new HashMap<String, List<ApDeposit>>();
	/**
	 * createCeasedDeposit reads the paid amount from here, so every deposit in
	 * ceasedDepositsByParentApID needs an entry.
	 */
	protected Map<ApDeposit, RetrieveDepositResult> depositResults = new HashMap<ApDeposit, RetrieveDepositResult>();
	/**
	 * Effective flag for building and pairing available products; starts as mapAvailable but
	 * executeImpl may force it on for sales channels without call-center behavior.
	 */
	protected boolean mapAvailableBecauseSalesChannel;
	/**
	 * When false, setReplaceOfferOperOnProduct consults pending order actions and the current
	 * order, and a top-level-only root copies display info from the available product.
	 */
	protected boolean isMigrateSupported = true;
	protected IlSession session;
	/**
	 * Read from the sales channel; when true, components, price plans and attributes are mapped
	 * even if their display view or catalog item is not visible.
	 */
	protected boolean retrieveInvisible;
	/**
	 * Read from the sales channel; without it no price plans, one-time charges, deposits or
	 * activity one-time charges are mapped, although child charge amounts still enter the totals.
	 */
	protected boolean createPricingInformation;
	/**
	 * Replaced by createDeletedAvailableTree each time a node has no matching available product,
	 * so after execution it may hold the last deleted-tree builder rather than the main one.
	 */
	protected CreateAvailableTree createAvailableTree;
	protected RemovePCParametersFromAvailableProduct removePCParametersFromAvailableProductService;
	/**
	 * Root of the available tree built in executeImpl, or null when no available tree was needed;
	 * the root implemented product takes it directly.
	 */
	protected AvailableProduct currentAvail;
	/**
	 * Output of the most recent createDeletedAvailableTree call, read immediately by
	 * createImplementedProductRec.
	 */
	protected AvailableProduct deletedAvail;
	protected OmOrder currentOrder;
	/**
	 * Lets setReplaceOfferOperOnProduct continue past its early return and fall back to the MOA
	 * operation.
	 */
	protected boolean checkForMultipleOA = false;
	/**
	 * Tree level handed to CreateAvailableTree for a root run; COMPONENT_LEVEL is used when
	 * starting from a component.
	 */
	final protected int ROOT_LEVEL = 0;
	final protected int COMPONENT_LEVEL = 2;
	/**
	 * Relation IDs known before this run; when null, no relation is ever recorded in
	 * newRelationsIDs.
	 */
	protected Set<String> existingRelationsIDs = null;
	/**
	 * Available product IDs seen during mapping that are not in existingRelationsIDs; handed to
	 * the removal service as relations to skip, and never cleared between runs.
	 */
	protected Set<String> newRelationsIDs = new HashSet<String>();
	/**
	 * Price plan catalog IDs known per available product ID; when null, analyseIfThisIsNewPP
	 * records nothing.
	 */
	protected Map<String, Set<String>> existingPPsPerRelationsIDs = null;
	/**
	 * Price plan catalog IDs per available product ID that were absent from
	 * existingPPsPerRelationsIDs; handed to the removal service, and never cleared between runs.
	 */
	protected Map<String, Set<String>> newPPsPerRelationsIDs = new HashMap<String, Set<String>>();
	/**
	 * True only while the attributes of a reference catalog item are being mapped, so
	 * createImplementedAttribute can clone catalog attributes in catalog cache mode.
	 */
	protected boolean isEquipment = false;
	/**
	 * Relation IDs of all price plan nodes in the tree, collected before the available tree is
	 * built and passed to CreateAvailableTree.
	 */
	protected Set<String> existingPPRelationIDs = null;

	public void setMigrateSupported(boolean isMigrateSupported) {
		this.isMigrateSupported = isMigrateSupported;
	}

	public void setcheckForMultipleOA(boolean checkForMultipleOA) {
		this.checkForMultipleOA = checkForMultipleOA;
	}

	public void setMapReferenceProducts(boolean mapReferenceProducts) {
		this.mapReferenceProducts = mapReferenceProducts;
	}

	public void setMigratedItems(Map<String, MigrateInfo> migratedItems) {
		this.migratedItems = migratedItems;
	}

	public void setOrdContext(OrderingContext ordContext) {
		this.ordContext = ordContext;
	}

	public void setMapChargeInfos(boolean mapChargeInfos) {
		this.mapChargeInfos = mapChargeInfos;
	}

	public void setMapAttributes(boolean mapAttributes) {
		this.mapAttributes = mapAttributes;
	}

	public void setMainNode(NPCMainNode mainNode) {
		this.mainNode = mainNode;
	}

	public void setCurrentNode(NPCComponentNode currentNode) {
		this.currentNode = currentNode;
	}

	public void setRels2DisabledPPs(Set<String> rels2DisabledPPs) {
		this.rels2DisabledPPs = rels2DisabledPPs;
	}

	public void setCancelledDepositsByParentApID(
			Map<String, List<ApDeposit>> cancelledDepositsByParentApID) {
		this.cancelledDepositsByParentApID = cancelledDepositsByParentApID;
	}

	public void setCeasedDepositsByParentApID(
			Map<String, List<ApDeposit>> ceasedDepositsByParentApID) {
		this.ceasedDepositsByParentApID = ceasedDepositsByParentApID;
	}

	public void setDepositResults(Map<ApDeposit, RetrieveDepositResult> depositResults) {
		this.depositResults = depositResults;
	}

	public void setMapAction(boolean mapAction) {
		this.mapAction = mapAction;
	}

	public void setMapAvailable(boolean mapAvailable) {
		this.mapAvailable = mapAvailable;
	}

	public void setPrevMainNode(NPCMainNode prevMainNode) {
		this.prevMainNode = prevMainNode;
	}

	public void setRemovedMode(RemovedItemMappingModeEnum removedMode) {
		this.removedMode = removedMode;
	}

	public void setCurrentOrder(OmOrder currentOrder) {
		this.currentOrder = currentOrder;
	}

	// Get
	public ImplementedProduct getMainImpl() {
		return mainImpl;
	}

	public ImplementedProduct getCurrentImpl() {
		return currentImpl;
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

	/**
	 * Runs the whole conversion in a fixed order: sales-channel flags, then the available tree,
	 * then the implemented tree, then parameter removal and truncation. The available tree must
	 * exist before recursion because child implemented products look up their available products
	 * under the parent's. Always returns success; failures inside surface as exceptions.
	 */
	@Override
	protected ErrorCode executeImpl() {
		// Remembered before currentNode is replaced, since both the available tree level and the
		// choice of post-processing depend on it.
		boolean isCreateImplementTreeFromRoot = false;
		if (currentNode == null) {
			currentNode = mainNode;
			isCreateImplementTreeFromRoot = true;
		}

		// Calculate rules first
		session = IlSession.getSession();
		// Both flags come from the session's sales channel and are fixed for the whole run.
		retrieveInvisible = SalesChannelBehaviorRef.isRetrieveInvisibleConfiguration(session
				.getsalesChannel());
		createPricingInformation = SalesChannelBehaviorRef.doReturnPricingInfo(session
				.getsalesChannel());

		mapAvailableBecauseSalesChannel = mapAvailable;

		// mapAvailable=false suppresses the available tree only when there is no order action or
		// the channel's general behavior is CallCenterBehavior; any other channel with an order
		// action still gets it.
		if (!mapAvailable && mainNode.getOrderAction() != null) {
			String salesChannel = session.getsalesChannel();
			SalesChannelBehaviorTP.SalesChannelBehavior behavior = SalesChannelBehaviorRef
					.getGeneralBehavior(salesChannel);
			if (behavior != SalesChannelBehaviorTP.CallCenterBehavior) {
				mapAvailableBecauseSalesChannel = true;
			}
		}

		// All display maps come from mainNode even for a component run, while the relation to
		// build comes from currentNode, so a component run gets an available tree rooted at that
		// component's relation.
		if (mapAvailableBecauseSalesChannel) {
			existingPPRelationIDs = new HashSet<String>();
			// Must run before CreateAvailableTree executes because existingPPRelationIDs is handed
			// to it a few lines below.
			buildRelationsForAvailables(mainNode);

			createAvailableTree = (CreateAvailableTree) Factory.CreateAnon(CreateAvailableTree.class);
			createAvailableTree.setMainAttributesDisplayViewMap(mainNode
					.getAttributesDisplayView());
			createAvailableTree.setMainChildrenAttributesDisplayViewMap(mainNode
					.getChildrenAttributesDisplayView());
			createAvailableTree.setMainChildrenDisplayViewMap(mainNode.getChildrenDisplayViewMap());
			createAvailableTree.setMainComponentDisplayView(mainNode.getDisplayView());
			createAvailableTree.setDisplayPropertiesParams(mainNode.getDisplayPropertiesParams());
			createAvailableTree.setRelationToAvail(currentNode.getRelationToParent());
			createAvailableTree.setRelationRoles(mainNode.getRelationRoles());
			createAvailableTree.setRelationToOffer(mainNode.getRelationToOffer());
			createAvailableTree.setRels2DisabledPPs(rels2DisabledPPs);
			createAvailableTree.setTopLevelOnly(mainNode.isHandleTopLevelOnly());
			createAvailableTree.setMapAttributes(mapAttributes);
			createAvailableTree.setGlpComponents(mainNode.getGlpComponents());

			if (isCreateImplementTreeFromRoot) {
				createAvailableTree.setTreeLevelStart(ROOT_LEVEL);
			} else {
				createAvailableTree.setTreeLevelStart(COMPONENT_LEVEL);
			}
			createAvailableTree.setExistingPPRelationIDs(this.existingPPRelationIDs);

			// The hooks wrap execute so subclasses can adjust createAvailableTree before it runs
			// or read its state afterwards.
			preCreateAvailableTreeHook();
			createAvailableTree.execute();
			postCreateAvailableTreeHook();

			currentAvail = createAvailableTree.getOutputAvailProd();
		}

		// Build Tree
		if (isCreateImplementTreeFromRoot) {
			// A null parent makes the recursion take currentAvail as the root's available product
			// instead of searching a parent's children.
			mainImpl = createImplementedProductRec(currentNode, null, prevMainNode);
			currentImpl = mainImpl;

			// With migration unsupported and only the top level mapped, display info falls back to
			// the available product's; a display view on mainNode still overrides it further down.
			if (!isMigrateSupported) {
				if (mainNode.isHandleTopLevelOnly()) {
					AvailableProduct availProd = mainImpl.getAvailableProduct();
					if (availProd != null) {
						if (mainImpl.getProductDisplayInformation() == null) {
							mainImpl.setProductDisplayInformation(availProd
									.getProductDisplayInformation());
						}
					}
				}
			}
			// create the top level
			ImplementedTopLevelProductDetails topLevel = createTopLevel();
			// Built after the recursion, but createTopLevel reads only mainNode, currentAvail and
			// prevMainNode, not the implemented tree.
			mainImpl.setImplementedTopLevelProductDetails(topLevel);

			// Restricted actions need child implemented products and, for active items, the
			// available product's catalog details, so they are skipped for top-level-only runs and
			// when mapAvailable is false.
			if (!mainNode.isHandleTopLevelOnly() && mapAvailable) {
				updateRestrictedActions(mainNode, mainImpl);
			}

			ApItem apItem = mainNode.getItem();
			// Replace-offer information is derived only for items in the OR version state, and
			// only if migrate mapping has not already attached one during the recursion.
			if ((null != apItem) && (apItem.getVersionStateVal() == APStateTP.OR)) {
				if (mainImpl.getReplaceOfferInfo() == null) {
					setReplaceOfferOperOnProduct();
				}
			}

			// For a top-level-only run the main node's own display view wins and is written onto
			// both the implemented and the available product, so they share one object.
			if (mainNode.isHandleTopLevelOnly()) {
				if (mainNode.getDisplayView() != null) {
					OrderingProductDisplayInformation prodDisplayInfo = new OrderingProductDisplayInformation();
					DataMapper.map(session, mainNode.getDisplayView(), prodDisplayInfo);
					mainImpl.setProductDisplayInformation(prodDisplayInfo);
					if (mainImpl.getAvailableProduct() != null) {
						mainImpl.getAvailableProduct().setProductDisplayInformation(prodDisplayInfo);
					}
				}
			}
		} else {
			// A component run leaves mainImpl untouched and builds no top-level details.
			currentImpl = createImplementedProductRec(currentNode, null, prevMainNode);
		}

		// Post processing

		preRemoveOrderingCatalogProductParamsHook();
		// Runs whether or not an available tree exists; the service receives currentImpl's
		// available product, which is null when none was built.
		removeOrderingCatalogProductParams();
		// A root run truncates by the lazy-load depth; a component run passes level 0, which
		// clears child products and catalog pricings at every level, including the starting one.
		if (this.currentAvail == null) {
			// no available tree was built, so there is nothing to truncate
		} else if (isCreateImplementTreeFromRoot) {
			truncateAvailableProductTree();
		} else {
			truncateAvailableProductTreeRec(this.currentAvail, 0);
		}

		return ErrorCode.successCN;
	}

	/**
	 * Depth-first walk that records the parent relation ID of every price plan node; removed
	 * children are included only when removed items are mapped, matching what
	 * createImplementedProductRec will later visit.
	 */
	private void buildRelationsForAvailables(NPCNode node) {
		if (node.isPricePlan()) {
			this.existingPPRelationIDs.add(node.getRelationToParent().getRelationIdVal());
		}
		for (NPCNode child : node.getChildren()) {
			buildRelationsForAvailables(child);
		}
		if (removedMode != RemovedItemMappingModeEnum.NONE) {
			for (NPCNode child : node.getRemovedChildren()) {
				buildRelationsForAvailables(child);
			}
		}
	}

	/**
	 * Picks a replace-offer operation for the main product and stores it on mainImpl, or leaves it
	 * unset. With migration supported the checks below always run; otherwise pending order actions
	 * are consulted first and the method may return early. The chain takes the first match: part
	 * of replace offer, cease order action, subtree not created, the hook's block verdict, pure
	 * provide with a version state other than AS, then checkForMultipleOA; when none matches
	 * nothing is set.
	 */
	protected void setReplaceOfferOperOnProduct() {
		ApItem apItem = mainNode.getItem();
		OmOrderAction oa = apItem.getOrderActionVal();

		ReplaceOfferOperTP.ReplaceOfferOper roOper = null;

		boolean inCurrentOrder = true;
		boolean noPreviousActiveOAs = true;

		if (!isMigrateSupported) {
			// A null currentOrder counts as being in the current order.
			inCurrentOrder = ((currentOrder != null) ? oa.getorder().getOrderUnitIdVal().equals(
					currentOrder.getOrderUnitIdVal()) : true);

			ReplaceOfferOperTP.ReplaceOfferOper pendingROOper = apItem.getService_Misc()
					.retrieveROOperForPendingFutureOA(currentOrder);
			if (pendingROOper != null) {
				// a pending future OA already defines the replace operation
				ReplaceOfferInfo replaceOfferInfo = ReplaceOfferMapper
						.createReplaceOfferInfo(pendingROOper);
				mainImpl.setReplaceOfferInfo(replaceOfferInfo);
				return;
			}

			// An operation from pending particular order actions is used as is and disables the
			// derivation chain below.
			roOper = apItem.getService_Misc().retrieveROOperForPendingParticularOAs(currentOrder);
			if (roOper != null) {
				noPreviousActiveOAs = false;
			}

			// In the current order, with no other active order actions and no multiple-OA check,
			// the product gets no replace-offer information at all.
			if (inCurrentOrder && noPreviousActiveOAs && !checkForMultipleOA) {
				return;
			}
		}

		ErrorCodeHolder oStatus = new ErrorCodeHolder();
		String oaTypeDecode = null;
		// Skipped when a pending particular order action already gave the operation, so that
		// operation is used as found.
		if (noPreviousActiveOAs) {
			if (oa.isPartOfReplaceOffer()) {
				roOper = ReplaceOfferOperTP.PR;
			} else if (OaNameGroup.getInstance().isCeaseOA(oa.getOrderTypeNameVal())) {
				roOper = ReplaceOfferOperTP.PC;
			} else if (!apItem.getSubTreeCreatedVal()) {
				roOper = ReplaceOfferOperTP.NC;
			} else if (OmHooks.blockPendingOrderIfFutureChangeCustomerExist(apItem,
					mainNode.getOrderActionType(), mainNode.getCustomer().getCustomerId(), oStatus,
					oaTypeDecode)) {
				roOper = ReplaceOfferOperTP.PCW;
			} else if (OaNameGroup.getInstance().isPureProvideOA(oa.getOrderTypeNameVal())
					&& apItem.getVersionStateVal() != APStateTP.AS) {
				roOper = ReplaceOfferOperTP.PP;
			} else if (checkForMultipleOA) {
				roOper = ReplaceOfferOperTP.MOA;
			}
		}

		if (roOper != null) {
			ReplaceOfferInfo replaceOfferInfo = ReplaceOfferMapper.createReplaceOfferInfo(roOper);
			mainImpl.setReplaceOfferInfo(replaceOfferInfo);
		}
	}

	/**
	 * Assembles the header of the implemented tree from mainNode: catalog product, catalog
	 * versions, currency, order action ID and type, quantity, deposit and price totals, the
	 * recurring frequency used in totals, activity one-time charges, the offer reference and
	 * descriptive discounts. Previous recurring totals come from prevMainNode when one was set.
	 */
	protected ImplementedTopLevelProductDetails createTopLevel() {
		ImplementedTopLevelProductDetails topLevel = new ImplementedTopLevelProductDetails();
		// copy the catalog product data from the top level available product
		if (mapAvailableBecauseSalesChannel) {
			// Only possible when the available tree was built; otherwise the catalog product stays
			// unset.
			topLevel.setCatalogProduct(this.currentAvail.getTopLevelCatalogProduct());
		}
		// The creation version is the item's effective catalog version, or the current version for
		// a node without an item; the effective version is always the current one.
		int creationVer = ((mainNode.getItem() != null) ? mainNode.getItem().getEffectivePCVerVal()
				: VersionManager.ms_PcVersionId);
		topLevel.setCreationCatalogVersion(String.valueOf(creationVer));
		topLevel.setCurrency(new Currency(mainNode.getMlCustomer().getcurrency()));
		topLevel.setEffectiveCatalogVersion(String.valueOf(VersionManager.ms_PcVersionId));
		ActionTypeTP.ActionType oaTypeOfTopLevel = mainNode.getOaType();
		if (mainNode.getOrderAction() != null) {
			OrderActionID oaID = new OrderActionID();
			DataMapper.map(session, mainNode.getOrderAction(), oaID);
			topLevel.setOrderActionID(oaID);

			// Quantities are computed only for nodes with an order action;
			// determineProductQuantity needs mainNode's item to be non-null.
			IntegerHolder oSequenceInQuantity = new IntegerHolder();
			IntegerHolder oInstancesQuantity = new IntegerHolder();

			determineProductQuantity(mainNode.getItem(), oSequenceInQuantity, oInstancesQuantity);
			topLevel.setSequenceInQuantity(oSequenceInQuantity.value);
			topLevel.setInstancesQuantity(oInstancesQuantity.value);
		}
		if (oaTypeOfTopLevel != null) {
			OrderActionTypeRVT oaTypeRVT = CihOmsIntermediateFilter
					.actionTypeToOrderActionTypeRVT(oaTypeOfTopLevel);
			topLevel.setOrderActionType(oaTypeRVT);
		}
		TotalDepositAmount totalDep = new TotalDepositAmount();
		totalDep.setActualTotalAmount(mainNode.getDepositActualTotalAmount());
		totalDep.setOriginalTotalAmount(mainNode.getDepositOriginalTotalAmount());
		topLevel.setTotalDepositAmount(totalDep);
		TotalPrices totalPrices = new TotalPrices();
		TotalCharges totalCharges = mainNode.getProductTotalCharges();
		// Totals and previous totals are set only when the main node has product totals;
		// prevMainNode must then carry totals too.
		if (totalCharges != null) {
			DataMapper.map(session, totalCharges, totalPrices);
			topLevel.setTotalPrices(totalPrices);
			if (prevMainNode != null) {
				totalPrices.setPreviousTotalRC(prevMainNode.getProductTotalCharges()
						.gettotalRCAsDouble());
				totalPrices.setPreviousTaxTotalRC(prevMainNode.getProductTotalCharges()
						.gettaxTotalRCAsDouble());
			}
		}
		ChargeFrequencyTP.ChargeFrequency frequency = ActivityServices
				.getm_frequencyUsedInTotals();
		topLevel.setTotalRCFrequency(new RecurringChargeFrequencyRVT(frequency.getCode(), frequency
				.getDecode(session.getLocale())));

		// Sums every charge info into the original, actual and override totals, but discounts and
		// taxes only for one-time charges. Each discount amount is added to both the discount and
		// the actual total: an actual price of 80 with one discount amount of 5 gives actualTotal
		// 85 and discountTotal 5.
		if (createPricingInformation && !mainNode.getChargeInfos().isEmpty()) {
			ChargeEntityType[] charges = createChargeEntityTypes(mainNode);
			ActivityOneTimeChargesInformation contextCharge = new ActivityOneTimeChargesInformation();
			contextCharge.setContextActivityName(mainNode.getOaType().getDecode(
					session.getLocale()));
			double origTotal = 0, actualTotal = 0;
			double discountTotalOC = 0, overrideTotalOC = 0;
			double taxTotalOC = 0;
			for (ChargeInfo chargeInfo : mainNode.getChargeInfos()) {
				origTotal += chargeInfo.getoriginalPriceAsDouble();
				actualTotal += chargeInfo.getactualPriceAsDouble();
				overrideTotalOC += chargeInfo.getoverrideAmountAsDouble();
				if (chargeInfo.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode())) {
					if (chargeInfo.getDiscountInfo() != null) {
						for (Object discountObj : chargeInfo.getDiscountInfo()) {
							DiscountInfo discount = (DiscountInfo) discountObj;
							discountTotalOC += discount.getdiscountAmountAsDouble();
							actualTotal += discount.getdiscountAmountAsDouble();
							if (discount.getTaxInfo() != null) {
								for (Object tax : discount.getTaxInfo()) {
									taxTotalOC += ((TaxInfo) tax).gettaxAmountAsDouble();
								}
							}
						}
					}
					if (chargeInfo.getTaxInfo() != null) {
						for (Object tax : chargeInfo.getTaxInfo()) {
							taxTotalOC += ((TaxInfo) tax).gettaxAmountAsDouble();
						}
					}
				}
			}
			contextCharge.setOriginalTotalCharges(origTotal);
			contextCharge.setActivityOneTimeCharges(charges);
			// The activity charge action is fixed to AD whatever the order action is.
			contextCharge.setAction(new ImplementedProductActionRVT(ItemActionTP.AD.getCode(),
					ItemActionTP.AD.getDecode(session.getLocale())));
			contextCharge.setTotalCharges(actualTotal);
			contextCharge.setDiscountTotalCharges(discountTotalOC);
			contextCharge.setOverrideTotalCharges(overrideTotalOC);
			contextCharge.setTaxTotalCharges(taxTotalOC);
			// Override information comes from the first charge info only, whatever its charge
			// type.
			ChargeOverrideInformation overrideInformation = createChargeOverrideInformation(mainNode
					.getChargeInfos().get(0));
			contextCharge.setActivityOneTimeChargeInformation(overrideInformation);

			topLevel.setActivityOneTimeCharges(contextCharge);
		}
		ImplementedOffer implOffer = new ImplementedOffer();
		AvailableOffer availOffer = new AvailableOffer();
		OrderingCatalogOffer catOffer = new OrderingCatalogOffer();
		OrderingCatalogOfferID catOfferID = new OrderingCatalogOfferID();
		// The offer is the parent end of the relation to offer and is expected to be a
		// ProductOfferDefinition; its ID and version form the catalog offer ID.
		ProductOfferDefinition pcOffer = (ProductOfferDefinition) mainNode.getRelationToOffer()
				.getPARENTVal();
		OPCEntityIDBaseAssist.setOPCMasterID(catOfferID, pcOffer.getCIdVal(), String.valueOf(pcOffer
				.getVersionIdVal()));
		catOffer.setCatalogOfferID(catOfferID);
		availOffer.setCatalogOffer(catOffer);
		implOffer.setAvailableOffer(availOffer);
		if (mainNode.getItem() != null) {
			// The assigned offer ID is set only for nodes with an item and uses that item's
			// dominant AP ID.
			String offerApID = mainNode.getItem().getDominantApId();
			AssignedOfferID assOfferID = new AssignedOfferID();
			EntityIDBaseAssist.setOMSMasterId(assOfferID, offerApID);
			implOffer.setAssignedOfferID(assOfferID);
		}
		topLevel.setImplementedOffer(implOffer);

		if (mainNode.getDescriptiveDiscount() != null
				&& mainNode.getDescriptiveDiscount().size() > 0) {
			// Each descriptive discount is mapped into a new object at the same index, so the
			// array keeps the node's order.
			DescriptiveDiscount[] descriptiveDiscounts = new DescriptiveDiscount[(mainNode
					.getDescriptiveDiscount().size())];

			for (int i = 0; i < mainNode.getDescriptiveDiscount().size(); i++) {
				descriptiveDiscounts[i] = new DescriptiveDiscount();
				DataMapper.map(session, mainNode.getDescriptiveDiscount().get(i),
						descriptiveDiscounts[i]);
			}
			topLevel.setAdditionalDiscounts(descriptiveDiscounts);
		}
		return topLevel;
	}

	/**
	 * Wraps innerDetermineAction for cancel order actions. NONE passes through unchanged;
	 * otherwise, on a cancel, an active node without a previous node whose previous item was
	 * suspended or ceased becomes RS or ES, and then the action code is prefixed with "C" and
	 * looked up again in ItemActionTP.
	 */
	private ItemActionTP.ItemAction determineAction(NPCNode node, NPCNode prevNode) {
		ItemActionTP.ItemAction action = innerDetermineAction(node, prevNode);
		if (action == ItemActionTP.NONE) {
			return action;
		}
		if (mainNode.getOrderAction() != null
				&& mainNode.getOrderAction().isCancel() == BooleanValTP.TRUE) {
			// Cancel specific case
			if (prevNode == null && node.getItem().getItemStatusVal() == APStatusTP.AC) {
				if (node.getItem().getPreviousItem() != null) {
					if (node.getItem().getPreviousItem().getItemStatusVal() == APStatusTP.SU)
						action = ItemActionTP.RS;
					else if (node.getItem().getPreviousItem().getItemStatusVal() == APStatusTP.CE)
						action = ItemActionTP.ES;
				}
			}
			action = (ItemActionTP.ItemAction) ItemActionTP.def.findByCode("C"
					+ action.getCode());
		}

		return action;
	}

	/**
	 * Derives the action from the order action type first: cease gives RM for every node, suspend
	 * gives SU, and change subscription group gives SG for the main node and NONE for others.
	 * Otherwise a node without an item is AD, a removed node RM, and a node that is neither
	 * writable nor changed by a cancelled order action NONE; remaining cases compare the node's
	 * status with its previous node, as traced below.
	 */
	protected ItemActionTP.ItemAction innerDetermineAction(NPCNode node, NPCNode prevNode) {
		if (OaNameGroup.getInstance().isCeaseOA(mainNode.getOrderActionType()))
			return ItemActionTP.RM;
		if (OaNameGroup.getInstance().isSuspendOA(mainNode.getOrderActionType())) {
			return ItemActionTP.SU;
		}
		if (OaNameGroup.getInstance().isChangeSubscriptionGroupOA(mainNode.getOrderActionType())) {
			if (node.isMain()) {
				return ItemActionTP.SG;
			} else {
				return ItemActionTP.NONE;
			}
		}

		// for a cancel OA, check whether the node was changed by the cancelled OA
		boolean isCancelAndChanged = false;
		// For a cancel the parent of the order action is the one being cancelled; the node counts
		// as changed when its item belongs to that order action and its version state is not AS.
		OmOrderAction oa = mainNode.getOrderAction();
		if (oa != null && oa.isCancel() == BooleanValTP.TRUE) {
			oa = (OmOrderAction) oa.getParent();
			isCancelAndChanged = (node.getItem().getVersionStateVal() != APStateTP.AS && oa == node
					.getItem().getOrderActionVal());
		}

		if (node.getItem() == null)
			return ItemActionTP.AD;
		if (node.isRemoved())
			return ItemActionTP.RM;

		if (isCancelAndChanged == false && isWritable(node) == false)
			return ItemActionTP.NONE;

		// A first version maps its status directly: SU gives SU, CE gives RM, anything else AD.
		if (node.getItem().isFirstVersion()) {
			if (node.getItemStatus() == APStatusTP.SU)
				return ItemActionTP.SU;
			if (node.getItemStatus() == APStatusTP.CE)
				return ItemActionTP.RM;
			return ItemActionTP.AD;
		} else {
			if (node.getItemStatus() == APStatusTP.CE)
				return ItemActionTP.RM;

			// With equal statuses, a suspended node is NONE whether or not this is a resume order
			// action, and any other status gives UP.
			if ((prevNode != null) && (node.getItemStatus() == prevNode.getItemStatus())) {
				// Previous status is the same
				if ((prevNode != null) && (node.getItemStatus() == APStatusTP.SU)
						&& OaNameGroup.getInstance().isResumeOA(mainNode.getOrderActionType())) {
					return ItemActionTP.NONE;
				} else if ((prevNode.getItemStatus() == APStatusTP.SU)
						&& !OaNameGroup.getInstance().isResumeOA(mainNode.getOrderActionType())) {
					return ItemActionTP.NONE;
				} else {
					return ItemActionTP.UP;
				}
			} else {
				// Previous status in different
				if (node.getItemStatus() == APStatusTP.SU)
					return ItemActionTP.SU;

				if ((prevNode != null) && (prevNode.getItemStatus() == APStatusTP.SU)) {
					if (OaNameGroup.getInstance().isResumeOA(mainNode.getOrderActionType()))
						return ItemActionTP.RS;
					else {
						if (node.getItemStatus() == APStatusTP.AC) {
							return ItemActionTP.RS;
						} else {
							return ItemActionTP.UP;
						}
					}
				} else if (prevNode != null && prevNode.getItemStatus() == APStatusTP.CE) {
					return ItemActionTP.ES;
				} else {
					// Without a previous node, a resume order action still yields RS; every other
					// case falls back to UP.
					if (prevNode == null
							&& OaNameGroup.getInstance().isResumeOA(
									mainNode.getOrderActionType())) {
						return ItemActionTP.RS;
					} else {
						return ItemActionTP.UP;
					}
				}
			}

		}
	}

	/**
	 * Later children overwrite earlier ones with the same AP ID, so each AP ID maps to one
	 * previous node.
	 */
	private Map<String, NPCNode> mapPrevChildNodesByApID(NPCComponentNode prevCmpNode) {
		Map<String, NPCNode> map = new HashMap<String, NPCNode>();
		for (NPCNode childNode : prevCmpNode.getChildren()) {
			map.put(childNode.getAPId(), childNode);
		}
		return map;
	}

	/**
	 * Builds one implemented product for cmpNode and recurses into its visible component children,
	 * passing the matching previous child found by AP ID. It fills status and action fields, pairs
	 * the node with an available product (or a deleted one) by relation ID, maps price plans,
	 * one-time charges, deposits and attributes, sums totals over the node's own and non-component
	 * children's charge infos, attaches display information and removed children, and finally adds
	 * reference relations when enabled.
	 */
	protected ImplementedProduct createImplementedProductRec(NPCComponentNode cmpNode,
			ImplementedProduct parent, NPCComponentNode prevCmpNode) {

		// Create and fill current Implemented Level
		ImplementedProduct implProd = new ImplementedProduct();
		// The manual-change field carries the same code as the item action type.
		implProd.setManualChange(cmpNode.getItemActionType().getCode());
		implProd.setItemActionType(new ImplementedProductActionTypeRVT(cmpNode.getItemActionType()
				.getCode(), cmpNode.getItemActionType().getDecode(session.getLocale())));
		implProd.setParentImplementedProduct(parent);
		implProd.setActualBulkQuantity(cmpNode.getBulkQuantity());
		implProd.setProductStatus(new AssignedProductStatusRVT(cmpNode.getItemStatus().getCode(),
				cmpNode.getItemStatus().getDecode(session.getLocale())));
		if (cmpNode.getItemSubStatus() != null) {
			implProd.setProductSubStatus(new AssignedProductSubStatusRVT(cmpNode.getItemSubStatus()
					.getCode(), cmpNode.getItemSubStatus().getDecode(session.getLocale())));
		}
		implProd.setDerivedFrom(cmpNode.getDerivedFrom());
		if (cmpNode.getDerivedStatus() != null) {
			implProd.setDerivedStatus(new DerivedStatusRVT(cmpNode.getDerivedStatus().getCode(),
					cmpNode.getDerivedStatus().getDecode(session.getLocale())));
		}

		ItemActionTP.ItemAction itemAction = ItemActionTP.NONE;
		if (mapAction)
			itemAction = determineAction(cmpNode, prevCmpNode);
		implProd.setAction(new ImplementedProductActionRVT(itemAction.getCode(),
				itemAction.getDecode(session.getLocale())));

		// Nodes without an AP ID, such as ones not yet stored, get no assigned product ID.
		if (cmpNode.getAPId() != null) {
			AssignedProductID assProdID = new AssignedProductID();
			EntityIDBaseAssist.setOMSMasterId(assProdID, cmpNode.getAPId());
			implProd.setAssignedProductID(assProdID);
		}

		// Check if the avail is needed
		if (mapAvailableBecauseSalesChannel) {
			AvailableProduct availProd = null;
			if (parent == null) {
				availProd = currentAvail;
			} else {
				AvailableProduct[] childAvailArr = parent.getAvailableProduct()
						.getChildAvailableProducts();
				if (childAvailArr != null) {
					for (AvailableProduct curAvail : childAvailArr) {
						if (curAvail.getAvailableProductID().equals(
								cmpNode.getRelationToParent().getRelationIdVal())) {
							availProd = curAvail;
							break;
						}
					}
				}
			}
			// No available product matched, so one is built for this node alone through
			// createDeletedAvailableTree and read back from deletedAvail.
			if (availProd == null) {
				createDeletedAvailableTree(cmpNode);
				availProd = deletedAvail;
			}
			// clone the available product so the original one is not changed with the equipment data
			if (availProd != null) {
				// For a reference catalog item whose equipment attribute names an existing catalog
				// item, the available product, its catalog product and details are cloned and the
				// equipment item is mapped into the cloned details, so the shared available
				// product keeps its original catalog data.
				if (cmpNode.getCatalogItem().isReferenceCatalogItem()) {
					List<NPCAttribute> equipmentIDAttr = cmpNode
							.getAttributesByName(PCInitializer
									.getEquipmentAttributeIdentifier());
					if (equipmentIDAttr != null && !equipmentIDAttr.isEmpty()) {
						String equipmentCID = equipmentIDAttr.get(0).getSelectedValue();
						if (equipmentCID != null) {
							PcCatalogItem equipmentItem = PcCatalogItem
									.getCatalogItemByKey(equipmentCID);
							if (equipmentItem != null) {
								AvailableProduct clonedAP = null;
								clonedAP = (AvailableProduct) availProd.clone();

								OrderingCatalogProduct catProdClone = (OrderingCatalogProduct) availProd
										.getCatalogProduct().clone();
								OrderingCatalogProductDetails catProdDetails = (OrderingCatalogProductDetails) catProdClone
										.getCatalogProductDetails().clone();

								DataMapper.map(IlSession.getSession(), equipmentItem,
										catProdDetails);

								catProdClone.setCatalogProductDetails(catProdDetails);
								clonedAP.setCatalogProduct(catProdClone);
								availProd = clonedAP;
							}
						}
					}
				}
			}
			implProd.setAvailableProduct(availProd);
			// remember relations that are not among the existing ones
			if (existingRelationsIDs != null
					&& !existingRelationsIDs.contains(availProd.getAvailableProductID())) {
				newRelationsIDs.add(availProd.getAvailableProductID());
			}
		}

		// Without full available mapping the product gets a name and visibility directly. This is
		// tested on mapAvailable, not on the effective flag, so both branches can apply in one
		// run.
		if (!mapAvailable) {
			PcCatalogItem catItem = null;
			// The main node takes its catalog item from the relation to offer; others take the
			// child end of the parent relation, falling back to the item's catalog item when that
			// relation has no child.
			if (cmpNode.isMain()) {
				catItem = ((NPCMainNode) cmpNode).getRelationToOffer().getCHILDVal();
			} else {
				catItem = cmpNode.getRelationToParent().getCHILDVal();
				if (catItem == null) {
					catItem = cmpNode.getItem().getCATALOG_ITEM();
				}
			}
			String nameForGUI = catItem.getNameForGUIVal();

			// For reference catalog items the display name becomes the equipment item's name,
			// taken from the node's equipment attribute, or from the item's stored attribute value
			// when the node has no such attribute.
			if (((CompositeCatalogItem) cmpNode.getCatalogItem()).isReferenceCatalogItem()) {
				// Get the equipment catalog item
				List<NPCAttribute> equipmentIDAttr = cmpNode.getAttributesByName(PCInitializer
						.getEquipmentAttributeIdentifier());
				if (equipmentIDAttr != null && !equipmentIDAttr.isEmpty()) {
					String equipmentCID = equipmentIDAttr.get(0).getSelectedValue();
					if (equipmentCID != null) {
						PcCatalogItem equipmentItem = PcCatalogItem
								.getCatalogItemByKey(equipmentCID);
						if (equipmentItem != null) {
							nameForGUI = equipmentItem.getNameForGUIVal();
						}
					}
				} else {
					String equipmentCID = (String) cmpNode.getItem().getAtrValue(
							PCInitializer.getEquipmentAttributeIdentifier());
					if (equipmentCID != null) {
						PcCatalogItem equipmentItem = PcCatalogItem
								.getCatalogItemByKey(equipmentCID);
						if (equipmentItem != null) {
							nameForGUI = equipmentItem.getNameForGUIVal();
						}
					}
				}
			}

			implProd.setName(new OrderingCatalogProductNameRVT(catItem.getCIdVal(), nameForGUI));
			implProd.setVisible(cmpNode.getDisplayView().isVisible());
		}
		implProd.setCreatedInCurrentOrderAction(cmpNode.isNewItemInOA());
		implProd.setServiceID(cmpNode.getServiceID());
		implProd.setTemporaryID(cmpNode.getTemporaryID());

		if (migratedItems != null) {
			setMigrateInfoForComponent(implProd, cmpNode);
		}

		// Children, attributes and totals are mapped only when the tree is not limited to the top
		// level.
		if (mainNode.isHandleTopLevelOnly() == false) {
			List<ImplementedProduct> childImplProds = new ArrayList<ImplementedProduct>();
			List<ImplementedPricingReference> childImplPPs = new ArrayList<ImplementedPricingReference>();
			List<ImplementedOneTimeCharge> childImplCCs = new ArrayList<ImplementedOneTimeCharge>();
			List<CalculatedDeposit> childImplDPs = new ArrayList<CalculatedDeposit>();
			List<ImplementedAttribute> implAttrsList = new ArrayList<ImplementedAttribute>();

			TotalPrices totalPrices = new TotalPrices();
			TotalDepositAmount totalDepositAmount = new TotalDepositAmount();
			// The node's own charge infos are summed first; component children are excluded below
			// because each recursion keeps its own totals.
			addChargeInfosAmountToTotals(cmpNode.getChargeInfos(), totalPrices);

			Map<String, NPCNode> prevChildNodesByApID = Collections.emptyMap();
			if (prevCmpNode != null) {
				prevChildNodesByApID = mapPrevChildNodesByApID(prevCmpNode);
			}
			// Component children are recursed and skip the summing at the end of the loop; every
			// other child's charge infos are added to this level's totals even when pricing
			// information is off or the child is invisible.
			for (NPCNode childNode : cmpNode.getChildren()) {
				NPCNode prevChildNode = prevChildNodesByApID.get(childNode.getAPId());

				if (childNode.isComponent()) {
					NPCComponentNode childCmp = (NPCComponentNode) childNode;
					// Check if the node should be displayed (Node version is only enough in this case)
					if (childCmp.getDisplayView().isVisible() || (retrieveInvisible == true)) {
						NPCComponentNode prevChildCmpNode = (NPCComponentNode) prevChildNode;
						childImplProds.add(createImplementedProductRec(childCmp, implProd,
								prevChildCmpNode));
					}
					continue;
				} else if (childNode.isDeposit()) {
					// A deposit is mapped only when pricing information is on and its first charge
					// has a non-zero original price; its charges also go into a separate deposit
					// total.
					if (createPricingInformation) {
						// If pricing information needed then check if the node has non-zero charge and add prod to list
						NPCDepositNode childDP = (NPCDepositNode) childNode;
						if (!childDP.getChargeInfos().isEmpty()) {
							if (childDP.getChargeInfos().get(0).getoriginalPriceAsDouble() != 0) {
								childImplDPs.add(createImplementedDeposit(childDP, implProd));
								addDepositChargeInfosAmountToTotals(childDP.getChargeInfos(),
										totalDepositAmount);
							}
						}
					}
				} else if (childNode.isPricePlan()) {
					// Map the price plan only when it is needed
					if (createPricingInformation) {
						NPCPricePlanNode childPP = (NPCPricePlanNode) childNode;
						// The catalog price plan comes from the relation's child end or, when the
						// relation has none, from the item's catalog item; its visibility decides
						// whether the price plan is mapped.
						PcPricePlan pcPP = null;
						if (childPP.getRelationToParent().getCHILDVal() == null) {
							pcPP = (PcPricePlan) childPP.getItem().getCatalogItem();
						} else {
							pcPP = (PcPricePlan) childPP.getRelationToParent().getCHILDVal();
						}
						if (pcPP.getisVisible() || (retrieveInvisible == true)) {
							NPCPricePlanNode prevChildPP = (NPCPricePlanNode) prevChildNode;
							ImplementedPricingReference implementedPricingReference = createImplementedPricePlan(
									childPP, implProd, prevChildPP);
							childImplPPs.add(implementedPricingReference);
							analyseIfThisIsNewPP(implProd, implementedPricingReference);
						}
					}
				} else if (childNode.isChargeCode()) {
					if (createPricingInformation) {
						NPCChargeCodeNode childCC = (NPCChargeCodeNode) childNode;
						childImplCCs.add(createImplementedChargeCode(childCC, implProd));
					}
				}
				addChargeInfosAmountToTotals(childNode.getChargeInfos(), totalPrices);
				// Previous recurring amounts come from the previous child with the same AP ID and
				// are kept apart from the current totals.
				if (prevChildNode != null) {
					addChargeInfosAmountToTotalPrevs(prevChildNode.getChargeInfos(), totalPrices);
				}
			}

			// for deleted should be skipped
			if (mapAttributes && !cmpNode.isRemoveActionOnNode()) {
				isEquipment = cmpNode.getCatalogItem().isReferenceCatalogItem();
				// create attributes in sorted order
				for (NPCAttribute npcAttr : cmpNode.getSortedAttributes()) {
					NPCAttributeDisplayView attrDV = cmpNode
							.getAttributeDisplayView(npcAttr.getPcItemProperty()
									.getPropertyName());
					// Only visible attributes are mapped unless invisible ones are requested; the
					// display view is looked up by the attribute's property name.
					if (attrDV.isVisible() || (retrieveInvisible == true)) {
						ImplementedAttribute implAttr = createImplementedAttribute(npcAttr,
								implProd);
						implAttrsList.add(implAttr);
					}
				}
				this.isEquipment = false;
			}

			// The arrays are always set, possibly empty, so mapRemovedNodesRec and
			// setImplementedDisplayInfo4Main can read them without null checks.
			implProd.setChildImplementedProducts(childImplProds
					.toArray(new ImplementedProduct[childImplProds.size()]));
			implProd.setImplementedPricings(childImplPPs
					.toArray(new ImplementedPricingReference[childImplPPs.size()]));
			implProd.setImplementedOneTimeCharges(childImplCCs
					.toArray(new ImplementedOneTimeCharge[childImplCCs.size()]));
			implProd.setCalculatedDeposits(childImplDPs.toArray(new CalculatedDeposit[childImplDPs
					.size()]));
			implProd.setImplementedAttributes(implAttrsList
					.toArray(new ImplementedAttribute[implAttrsList.size()]));
			implProd.setTotalPrices(totalPrices);
			implProd.setTotalDepositAmount(totalDepositAmount);

			// The root copies display info straight from the available products; lower levels go
			// through the rule-change comparison in setImplementedDisplayInfo4Children.
			if (mapAvailableBecauseSalesChannel) {
				if (parent == null) {
					setImplementedDisplayInfo4Main(implProd);
				} else {
					setImplementedDisplayInfo4Children(implProd, cmpNode);
				}
			}

			// Called after the child arrays are set because it appends removed items to them and
			// adds removed charges to the totals object already stored on implProd.
			if (removedMode != RemovedItemMappingModeEnum.NONE) {
				mapRemovedNodesRec(cmpNode, implProd, prevCmpNode);
			}
		}

		// Reference relations need both the flag and the hook's consent, and the array is set only
		// when at least one relation was built.
		if (mapReferenceProducts) {
			if (OmHooks.returnConnectionsHook()) {
				List<ImplementedReferenceRelation> refRelationList = createImplementedReferenceRelations(cmpNode);
				if (refRelationList.size() > 0) {
					implProd.setImplementedReferenceRelations(refRelationList
							.toArray(new ImplementedReferenceRelation[refRelationList.size()]));
				}
			}
		}

		return implProd;
	}

	/**
	 * Records the price plan's catalog ID under its parent's available product ID in
	 * newPPsPerRelationsIDs when that product had no known price plans or lacked this one. For
	 * example, with existing {R1: {A}}, price plan B under R1 adds {R1: {B}}, while A adds
	 * nothing.
	 */
	private void analyseIfThisIsNewPP(ImplementedProduct implProd,
			ImplementedPricingReference implementedPricingReference) {
		AvailableProduct availProd = implProd.getAvailableProduct();
		if (availProd != null) {
			if (existingPPsPerRelationsIDs != null) {
				boolean isNew = false;
				Set<String> newPPCids = null;

				OrderingCatalogPricingID catalogPricingID = implementedPricingReference
						.getCatalogPricing().getCatalogPricingID();
				String ppCID = OPCEntityIDBaseAssist.getOPCCatalogID(catalogPricingID);

				Set<String> existingPPCids = existingPPsPerRelationsIDs.get(availProd
						.getAvailableProductID());
				if (existingPPCids == null) {
					// the product had no price plans before
					isNew = true;
				} else if (!existingPPCids.contains(ppCID)) {
					isNew = true;
				}

				if (isNew) {
					newPPCids = newPPsPerRelationsIDs.get(availProd.getAvailableProductID());
					if (newPPCids == null) {
						newPPCids = new HashSet<String>();
						newPPsPerRelationsIDs.put(availProd.getAvailableProductID(), newPPCids);
					}
					newPPCids.add(ppCID);
				}
			}
		}
	}

	/**
	 * Maps cmpNode's removed children onto implProd. Children already ceased earlier are skipped;
	 * removed components are recursed with their previous nodes, and removed price plans are
	 * mapped with no previous node while their current and previous charges go into implProd's
	 * totals. Where components and price plans land depends on removedMode, and cancelled and
	 * ceased deposits of this AP ID are added last.
	 */
	protected void mapRemovedNodesRec(NPCComponentNode cmpNode, ImplementedProduct implProd,
			NPCComponentNode prevCmpNode) {
		// Create list of removed nodes
		List<ImplementedProduct> removedComps = new ArrayList<ImplementedProduct>();
		List<ImplementedPricingReference> removedPPs = new ArrayList<ImplementedPricingReference>();
		Map<String, NPCNode> prevChildNodesMap = Collections.emptyMap();
		if (prevCmpNode != null) {
			prevChildNodesMap = mapPrevChildNodesByApID(prevCmpNode);
		}

		for (NPCNode childNode : cmpNode.getRemovedChildren()) {
			if (childNode.isAlreadyCeasedPreviously()) {
				continue;
			}
			// Removed components follow the same visibility rule as current ones and are paired
			// with the previous child by AP ID.
			if (childNode.isComponent()) {
				NPCComponentNode childCmpNode = (NPCComponentNode) childNode;
				if (childCmpNode.getDisplayView().isVisible() || (retrieveInvisible == true)) {
					ImplementedProduct childImplProd = createImplementedProductRec(childCmpNode,
							implProd,
							(NPCComponentNode) prevChildNodesMap.get(childCmpNode.getAPId()));
					removedComps.add(childImplProd);
				}
			} else if (childNode.isPricePlan()) {
				// Removed price plans are handled only with pricing information on; their charges
				// are added to the totals even when the price plan itself is not mapped for
				// visibility.
				if (createPricingInformation) {
					NPCPricePlanNode childPPNode = (NPCPricePlanNode) childNode;
					PcPricePlan pcPP = null;
					if (childPPNode.getRelationToParent().getCHILDVal() == null) {
						pcPP = (PcPricePlan) childPPNode.getItem().getCatalogItem();
					} else {
						pcPP = (PcPricePlan) childPPNode.getRelationToParent().getCHILDVal();
					}
					NPCPricePlanNode prevPPNode = (NPCPricePlanNode) prevChildNodesMap
							.get(childPPNode.getAPId());

					if (pcPP.getisVisible() || (retrieveInvisible == true)) {

						ImplementedPricingReference implPP = createImplementedPricePlan(
								childPPNode, implProd, null);
						removedPPs.add(implPP);
					}
					addChargeInfosAmountToTotals(childNode.getChargeInfos(),
							implProd.getTotalPrices());
					if (prevPPNode != null) {
						addChargeInfosAmountToTotalPrevs(prevPPNode.getChargeInfos(),
								implProd.getTotalPrices());
					}
				}
			}
		}

		// AS_REMOVED keeps removed components in their own array and defaults the display info
		// from the available product; other modes append them to the regular children.
		if (removedMode == RemovedItemMappingModeEnum.AS_REMOVED) {
			implProd.setRemovedChildImplementedProducts(removedComps
					.toArray(new ImplementedProduct[removedComps.size()]));
			// default for display Information
			if (implProd.getAvailableProduct() != null) {
				implProd.setProductDisplayInformation(implProd.getAvailableProduct()
						.getProductDisplayInformation());
			}
		} else {
			// Translated to aded products (a new array is needed - can not inject list to existing array)
			List<ImplementedProduct> childImplList = new ArrayList<ImplementedProduct>(Arrays
					.asList(implProd.getChildImplementedProducts()));
			childImplList.addAll(removedComps);
			ImplementedProduct[] childImplArr = childImplList
					.toArray(new ImplementedProduct[childImplList.size()]);
			implProd.setChildImplementedProducts(childImplArr);
		}

		// Removed price plans are appended only in AS_CEASED mode; the array is rebuilt in every
		// mode.
		List<ImplementedPricingReference> implPPsList = new ArrayList<ImplementedPricingReference>(
				Arrays.asList(implProd.getImplementedPricings()));
		if (removedMode == RemovedItemMappingModeEnum.AS_CEASED) {
			implPPsList.addAll(removedPPs);
		}
		ImplementedPricingReference[] implPPsArr = implPPsList
				.toArray(new ImplementedPricingReference[implPPsList.size()]);
		implProd.setImplementedPricings(implPPsArr);

		// Add deposits of removed products as ceased products
		List<CalculatedDeposit> calcDepsList = new ArrayList<CalculatedDeposit>();
		List<ApDeposit> apDepList = cancelledDepositsByParentApID.get(cmpNode.getAPId());
		if (apDepList != null) {
			for (ApDeposit apDep : apDepList) {
				CalculatedDeposit calcDep = createCancelledDeposit(apDep);
				calcDepsList.add(calcDep);
			}
		}

		// Each ceased deposit lowers both the actual and original deposit totals by its paid
		// amount; for example totals of 120 with a ceased paid amount of 50 (reported as -50)
		// become 70.
		apDepList = ceasedDepositsByParentApID.get(cmpNode.getAPId());
		if (apDepList != null) {
			for (ApDeposit apDep : apDepList) {
				CalculatedDeposit calcDep = createCeasedDeposit(apDep);
				calcDepsList.add(calcDep);

				TotalDepositAmount totalDep = implProd.getTotalDepositAmount();
				if (totalDep == null) {
					totalDep = new TotalDepositAmount();
					implProd.setTotalDepositAmount(totalDep);
				}
				totalDep.setActualTotalAmount(totalDep.getActualTotalAmount()
						+ calcDep.getPaidAmount());
				totalDep.setOriginalTotalAmount(totalDep.getOriginalTotalAmount()
						+ calcDep.getPaidAmount());
			}
		}

		// When any cancelled or ceased deposit exists, this array replaces the one set by
		// createImplementedProductRec, so that level's other deposits are not kept alongside them.
		if (calcDepsList != null && calcDepsList.size() > 0) {
			implProd.setCalculatedDeposits(calcDepsList.toArray(new CalculatedDeposit[calcDepsList
					.size()]));
		}
	}

	/**
	 * Cancelled deposits carry only identification, currency and the CRM action; no amounts are
	 * set.
	 */
	protected CalculatedDeposit createCancelledDeposit(ApDeposit apDep) {
		CalculatedDeposit calcDep = new CalculatedDeposit();
		calcDep.setCurrency(new Currency(mainNode.getMlCustomer().getCurrencyVal()));
		calcDep
				.setDescription(apDep.getCatalogItem().getDescTextByPurposeAndLang(null,
						IlSession.getCorrectLanguage()));
		calcDep.setID(apDep.getdepositID());
		calcDep.setName(apDep.getCatalogItem().getNameForGUIVal());
		calcDep.setAction(new CalculatedDepositActionRVT(CalculatedDepositActionTP.CRM.getCode(),
				CalculatedDepositActionTP.CRM.getDecode(session.getLocale())));
		return calcDep;
	}

	/**
	 * Builds a ceased deposit with the RM action and the paid amount from depositResults; the name
	 * and description come from the deposit's catalog item.
	 */
	protected CalculatedDeposit createCeasedDeposit(ApDeposit apDep) {
		CalculatedDeposit calcDep = new CalculatedDeposit();
		calcDep.setCurrency(new Currency(mainNode.getMlCustomer().getCurrencyVal()));
		calcDep
				.setDescription(apDep.getCatalogItem().getDescTextByPurposeAndLang(null,
						IlSession.getCorrectLanguage()));
		calcDep.setID(apDep.getdepositID());
		calcDep.setName(apDep.getCatalogItem().getNameForGUIVal());
		RetrieveDepositResult depositResult = depositResults.get(apDep);
		double paidAmount = depositResult.getm_TotalPaidAmount().doubleValue();
		// a ceased deposit reports the paid amount as negative
		paidAmount = (paidAmount == 0) ? paidAmount : (paidAmount * -1);
		calcDep.setPaidAmount(paidAmount);
		calcDep.setAction(new CalculatedDepositActionRVT(CalculatedDepositActionTP.RM.getCode(),
				CalculatedDepositActionTP.RM.getDecode(session.getLocale())));
		return calcDep;
	}

	/**
	 * Takes display information from the available products without checking rule changes: the
	 * main product's own, one entry per child available product in order, and each child
	 * implemented product's from its own available product.
	 */
	private void setImplementedDisplayInfo4Main(ImplementedProduct mainImplProd) {
		AvailableProduct availProd = mainImplProd.getAvailableProduct();
		mainImplProd.setProductDisplayInformation(availProd.getProductDisplayInformation());
		AvailableProduct[] childAvailArr = availProd.getChildAvailableProducts();
		OrderingProductDisplayInformation[] childDisplayInfoArr = new OrderingProductDisplayInformation[childAvailArr.length];
		for (int i = 0; i < childAvailArr.length; i++) {
			AvailableProduct childAvail = childAvailArr[i];
			childDisplayInfoArr[i] = childAvail.getProductDisplayInformation();
		}
		mainImplProd.setChildProductsDisplayInformation(childDisplayInfoArr);
		ImplementedProduct[] childImplProdArr = mainImplProd.getChildImplementedProducts();
		for (int i = 0; i < childImplProdArr.length; i++) {
			ImplementedProduct childImpl = childImplProdArr[i];
			childImpl.setProductDisplayInformation(childImpl.getAvailableProduct()
					.getProductDisplayInformation());
		}
	}

	/**
	 * Sets the children display array from the map's values, whose order follows the HashMap and
	 * not the children, and gives each child implemented product the entry under its available
	 * product ID, or null if there is none.
	 */
	protected void setImplementedDisplayInfo4Children(ImplementedProduct implProd,
			NPCComponentNode cmpNode) {

		Map<String, OrderingProductDisplayInformation> childrenDisplayInfoMap = getProductDisplayInfo4Children(
				cmpNode, implProd.getAvailableProduct());
		OrderingProductDisplayInformation[] childProductsDisplayInformation = (OrderingProductDisplayInformation[]) childrenDisplayInfoMap
				.values().toArray(new OrderingProductDisplayInformation[childrenDisplayInfoMap.size()]);
		implProd.setChildProductsDisplayInformation(childProductsDisplayInformation);
		ImplementedProduct[] childImplementedProductsArr = implProd.getChildImplementedProducts();
		for (int i = 0; i < childImplementedProductsArr.length; i++) {
			ImplementedProduct childImpl = childImplementedProductsArr[i];
			String childAvailableProductID = childImpl.getAvailableProduct().getAvailableProductID();
			OrderingProductDisplayInformation childDisplayInfo = childrenDisplayInfoMap
					.get(childAvailableProductID);
			childImpl.setProductDisplayInformation(childDisplayInfo);
		}

	}

	/**
	 * Produces one entry per relation in the node's children display view map, using rule-changed
	 * display information when it differs from the available product's and the available one
	 * otherwise, which may be null when no child available product has that relation ID.
	 */
	protected Map<String, OrderingProductDisplayInformation> getProductDisplayInfo4Children(
			NPCComponentNode parentCmp, AvailableProduct parentAvail) {
		HashMap<String, OrderingProductDisplayInformation> displayInfoMap = new HashMap<String, OrderingProductDisplayInformation>();
		HashMap<String, AvailableProduct> availMap = new HashMap<String, AvailableProduct>();
		int childAvailableProductsLength = parentAvail.getChildAvailableProducts().length;
		for (int i = 0; i < childAvailableProductsLength; i++) {
			AvailableProduct childAvail = parentAvail.getChildAvailableProducts()[i];
			availMap.put(childAvail.getAvailableProductID(), childAvail);
		}

		for (Map.Entry<String, NPCComponentDisplayView> entry : parentCmp
				.getChildrenDisplayViewMap().entrySet()) {
			String relID = entry.getKey();
			AvailableProduct childAvail = availMap.get(relID);
			OrderingProductDisplayInformation availableChildDisplayInfo = (childAvail != null ? childAvail
					.getProductDisplayInformation()
					: null);
			// step 1: try to find changed info
			OrderingProductDisplayInformation childDisplayInfo = getIfChangedProductDisplayInfo4Implemented(
					parentCmp, relID, availableChildDisplayInfo);
			if (childDisplayInfo == null) { // no changes, set available one
				childDisplayInfo = availableChildDisplayInfo;
			}
			displayInfoMap.put(relID, childDisplayInfo);
		}
		return displayInfoMap;
	}

	/**
	 * Returns null when neither the child's attribute display nor its component display was
	 * changed by rules. Otherwise it builds new display information holding the changed attribute
	 * list, or the available attributes when only the component changed, maps the component
	 * display view onto it and sets the relation ID.
	 */
	protected OrderingProductDisplayInformation getIfChangedProductDisplayInfo4Implemented(
			NPCComponentNode parentCmp, String childRel,
			OrderingProductDisplayInformation availableDisplayInfo) {
		OrderingProductDisplayInformation displayInfo = null;
		OrderingAttributeDisplayInformation[] availableAttrDisplayInfoArr = ((availableDisplayInfo != null) ? availableDisplayInfo
				.getAttributesDisplayInformation()
				: null);
		// get attribute display view map for relation
		Map<String, NPCAttributeDisplayView> attrDVMap = parentCmp
				.getChildrenAttributesDisplayView().get(childRel);
		OrderingAttributeDisplayInformation[] attributeDisplayInfoArr = null;
		// Attribute changes are checked only when attributes are mapped and the parent has no
		// remove action, matching the condition for mapping attributes.
		if (mapAttributes && !parentCmp.isRemoveActionOnNode()) {
			// step 2: try to find changed atribute display info
			attributeDisplayInfoArr = getIfChangedAttributeDisplayInfoArr4Implemented(attrDVMap,
					availableAttrDisplayInfoArr);
		}
		if (attributeDisplayInfoArr != null) {
			displayInfo = new OrderingProductDisplayInformation();
			displayInfo.setAttributesDisplayInformation(attributeDisplayInfoArr);
		}
		// step 3: get changed component display view
		NPCComponentDisplayView displayView = parentCmp.getChildrenDisplayViewMap().get(childRel);
		if (isDisplayViewChangedByRules(displayView, availableDisplayInfo) || displayInfo != null) {
			if (displayInfo == null) {
				displayInfo = new OrderingProductDisplayInformation();
				displayInfo.setAttributesDisplayInformation(availableAttrDisplayInfoArr);
			}
			DataMapper.map(session, displayView, displayInfo);
			displayInfo.setAvailableProductID(childRel);
		}
		return displayInfo;
	}

	/**
	 * Merges attribute display information: the available list's order is kept, entries changed by
	 * rules replace their available counterparts, invisible entries are dropped unless invisible
	 * ones are requested, and changed entries with no available counterpart are appended at the
	 * end. Returns null when no attribute changed.
	 */
	private OrderingAttributeDisplayInformation[] getIfChangedAttributeDisplayInfoArr4Implemented(
			Map<String, NPCAttributeDisplayView> attrDVMap,
			OrderingAttributeDisplayInformation[] availableDisplayInfoArr) {
		// construct a Map availableDisplayInfoArr
		HashMap<String, OrderingAttributeDisplayInformation> availeDisplayInfoMap = new HashMap<String, OrderingAttributeDisplayInformation>();
		if (availableDisplayInfoArr != null) {
			for (int i = 0; i < availableDisplayInfoArr.length; i++) {
				OrderingAttributeDisplayInformation availAttrDI = availableDisplayInfoArr[i];
				availeDisplayInfoMap.put(availAttrDI.getCatalogAttributeID(), availAttrDI);
			}
		}
		// step 1: for each attribute in the node try to find a changed display info
		HashMap<String, OrderingAttributeDisplayInformation> updatedDisplayInfos = new HashMap<String, OrderingAttributeDisplayInformation>();
		for (NPCAttributeDisplayView attrDV : attrDVMap.values()) {
			String attrID = attrDV.getAttributeID();
			OrderingAttributeDisplayInformation availAttrDI = availeDisplayInfoMap.get(attrID);
			OrderingAttributeDisplayInformation displayInfo = getIfChangedAttributeDisplayInfo4Implemented(
					attrDV, availAttrDI);
			if (displayInfo != null) {
				updatedDisplayInfos.put(attrID, displayInfo);
			}
		}
		// remove() takes each matched change out of the map so only changes without an available
		// counterpart remain for the final loop.
		if (!updatedDisplayInfos.isEmpty()) {
			List<OrderingAttributeDisplayInformation> attributeDisplayInfoArr4ImplementedList = new ArrayList<OrderingAttributeDisplayInformation>();
			if (availableDisplayInfoArr != null) {
				for (int i = 0; i < availableDisplayInfoArr.length; i++) {
					OrderingAttributeDisplayInformation availDisplayInfo = availableDisplayInfoArr[i];
					OrderingAttributeDisplayInformation implDisplayInfo = updatedDisplayInfos
							.remove(availDisplayInfo.getCatalogAttributeID());
					if (implDisplayInfo == null) { // no changes, getting available one
						implDisplayInfo = availDisplayInfo;
					}
					if (implDisplayInfo.isVisible() || retrieveInvisible) {
						attributeDisplayInfoArr4ImplementedList.add(implDisplayInfo);
					}
				}
			}
			// Leftover changed entries are appended without the visibility filter, in the
			// HashMap's order.
			for (Iterator<OrderingAttributeDisplayInformation> it = updatedDisplayInfos.values()
					.iterator(); it.hasNext();) {
				OrderingAttributeDisplayInformation implDisplayInfo = it.next();
				attributeDisplayInfoArr4ImplementedList.add(implDisplayInfo);
			}
			return attributeDisplayInfoArr4ImplementedList
					.toArray(new OrderingAttributeDisplayInformation[attributeDisplayInfoArr4ImplementedList
							.size()]);
		}
		return null;
	}

	private OrderingAttributeDisplayInformation getIfChangedAttributeDisplayInfo4Implemented(
			NPCAttributeDisplayView attrDV, OrderingAttributeDisplayInformation availAttrDI) {
		if (isDisplayViewChangedByRules(attrDV, availAttrDI)) {
			OrderingAttributeDisplayInformation displayInfo = new OrderingAttributeDisplayInformation();
			DataMapper.map(session, attrDV, displayInfo);
			return displayInfo;
		}
		return null;
	}

	/**
	 * A missing available display counts as changed; otherwise only the enabled, mandatory and
	 * visible flags are compared.
	 */
	protected boolean isDisplayViewChangedByRules(NPCComponentDisplayView cmpDV,
			OrderingProductDisplayInformation availProdDI) {
		if (availProdDI == null) {
			return true;
		}
		return ((cmpDV.isEnabled() != availProdDI.isEnabled())
				|| (cmpDV.isMandatory() != availProdDI.isMandatory()) || (cmpDV.isVisible() != availProdDI
				.isVisible()));
	}

	/**
	 * Returns false for an attribute that is hidden, with invisible ones not requested, and whose
	 * available display is missing or hidden, since it would not be shown either way. Otherwise a
	 * missing available display counts as changed, and enabled, mandatory, visible and, when both
	 * sides have one, the button's enabled flag are compared.
	 */
	protected boolean isDisplayViewChangedByRules(NPCAttributeDisplayView attrDV,
			OrderingAttributeDisplayInformation availAttrDI) {
		if ((!attrDV.isVisible()) && (!retrieveInvisible)
				&& (availAttrDI == null || !availAttrDI.isVisible())) {
			return false;
		}
		if (availAttrDI == null) {
			return true;
		}
		return ((attrDV.isEnabled() != availAttrDI.isEnabled())
				|| ((attrDV.getButton() != null)
						&& (availAttrDI.getButtonDisplayInformation() != null) && (attrDV
						.getButton().isEnabled() != availAttrDI.getButtonDisplayInformation()
						.isEnabled())) || (attrDV.isMandatory() != availAttrDI.isMandatory()) || (attrDV
				.isVisible() != availAttrDI.isVisible()));
	}

	/**
	 * Adds only recurring charges to the previous totals; unlike the current totals the previous
	 * total uses the actual price without adding discounts, while the tax includes discount and
	 * charge taxes.
	 */
	private void addChargeInfosAmountToTotalPrevs(List<ChargeInfo> chargeInfoList,
			TotalPrices totalPrices) {
		for (ChargeInfo ci : chargeInfoList) {
			if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.Recurring.getCode())) {
				totalPrices.setPreviousTotalRC(totalPrices.getPreviousTotalRC()
						+ ci.getactualPriceAsDouble());

				DiscountTaxForChargeInfo discountsAndTaxes = new DiscountTaxForChargeInfo(ci);

				discountsAndTaxes.calculateDiscountAndTaxForChargeInfo();

				totalPrices.setPreviousTaxTotalRC(totalPrices.getPreviousTaxTotalRC()
						+ discountsAndTaxes.getTaxTotal());
			}
		}
	}

	/**
	 * Sums every charge info of a deposit, whatever its type, into the deposit's original and
	 * actual totals.
	 */
	private void addDepositChargeInfosAmountToTotals(List<ChargeInfo> chargeInfoList,
			TotalDepositAmount totalDepositAmount) {
		for (ChargeInfo ci : chargeInfoList) {
			totalDepositAmount.setOriginalTotalAmount(totalDepositAmount.getOriginalTotalAmount()
					+ ci.getoriginalPriceAsDouble());
			totalDepositAmount.setActualTotalAmount(totalDepositAmount.getActualTotalAmount()
					+ ci.getactualPriceAsDouble());
		}
	}

	/**
	 * Pairs an NPC attribute with the matching catalog attribute of implProd's available product
	 * by property ID, so implProd must have an available product. A catalog attribute missing
	 * there is mapped from the PC property. For DI domains, a selected value that the domain lacks
	 * or hides leads to a freshly mapped catalog attribute whose valid values include that value.
	 */
	protected ImplementedAttribute createImplementedAttribute(NPCAttribute npcAttr,
			ImplementedProduct implProd) {

		ImplementedAttribute implAttr = new ImplementedAttribute();
		boolean isCatalogCacheMode = Ilinitializer.getUseGUICatalogCache();
		// find the OrderingCatalogAttribute that corresponds to the PC attribute
		OrderingCatalogAttribute[] catAttrArr = implProd.getAvailableProduct().getCatalogProduct()
				.getCatalogProductDetails().getCatalogAttributes();
		for (OrderingCatalogAttribute catAttr : catAttrArr) {
			if (catAttr.getCatalogAttributeID().equals(npcAttr.getPcItemProperty().getPropertyIdVal())) {
				// Equipment attributes in catalog cache mode get a clone; all others reuse the
				// available product's instance.
				if (this.isEquipment && isCatalogCacheMode) {
					implAttr.setCatalogAttribute((OrderingCatalogAttribute) catAttr.clone());
				} else {
					implAttr.setCatalogAttribute(catAttr);
				}
				break;
			}
		}
		if (implAttr.getCatalogAttribute() == null) { // not found
			OrderingCatalogAttribute catAttr = new OrderingCatalogAttribute();
			DataMapper.map(session, npcAttr.getPcItemProperty(), catAttr);
			implAttr.setCatalogAttribute(catAttr);
		}

		String selectedValue = npcAttr.getSelectedValue();
		implAttr.setSelectedValue(selectedValue);

		DdsDynamicDomain domain = npcAttr.getPcItemProperty().getDYNAMIC_DOMAINVal();
		if (domain.getDomainTypeVal() == DomainTypeTP.DI) {
			// try to find selected value among valid values
			// work with abs domain if value not found or invisible
			if (selectedValue != null) {
				// A value missing from the domain is looked up in its ABS domain; a value found
				// there, or one found but hidden, triggers the rebuilt catalog attribute below.
				boolean vvMissing = !domain.hasValidValue(selectedValue);
				DdsDynamicDomain domainToCheck = (vvMissing ? domain.getABS_DOMAINVal() : domain);

				DdsValue ddsVal = domainToCheck.getValidValueObjByCode(selectedValue);
				boolean isValidDDsVal = isValidDDsValue(ddsVal, npcAttr);
				boolean vvInvisible = (isValidDDsVal
						? (!domainToCheck.getDynamicDomain().isVisible(ddsVal.getEncoded()))
						: false);
				if (vvMissing || vvInvisible) {
					OrderingCatalogAttribute catAttr = new OrderingCatalogAttribute();
					DataMapper.map(session, npcAttr.getPcItemProperty(), catAttr);
					// add the missing or invisible selected value to the valid values list
					OrderingAttributeDataTypeDetails attrDataTypeDets = catAttr
							.getCatalogAttributeDetails().getAttributeDataType()
							.getAttributeDataTypeDetails();
					List<ValidValue> vvList = new ArrayList<ValidValue>(Arrays
							.asList(attrDataTypeDets.getValidValues()));
					// The selected value is added to the valid values only when isValidDDsValue
					// accepts it; this class accepts every value.
					if (isValidDDsVal) {
						ValidValue vv = new ValidValue();
						DataMapper.map(session, ddsVal, vv);
						vvList.add(vv);
					}
					attrDataTypeDets.setValidValues(vvList
							.toArray(new ValidValue[vvList.size()]));
					implAttr.setCatalogAttribute(catAttr);
				}
			}
		}
		return implAttr;
	}

	/**
	 * Extension point; subclasses can reject a value so it is not added to the valid values of a
	 * rebuilt catalog attribute.
	 */
	protected boolean isValidDDsValue(DdsValue iDdsVal, NPCAttribute npcAttr) {
		return true;
	}

	/**
	 * Builds an implemented price plan: action, catalog pricing or name, assigned ID,
	 * cross-product rule, migrate info, previous and current totals, charge lists and override
	 * information. Calling it clears the node's just-copied-from-equipment flag as a side effect.
	 */
	protected ImplementedPricingReference createImplementedPricePlan(NPCPricePlanNode ppNode,
			ImplementedProduct parent, NPCPricePlanNode prevPPNode) {
		ImplementedPricingReference implPP = new ImplementedPricingReference();
		if (ppNode.isJustCopiedFromEquipment()) {
			ppNode.setJustCopiedFromEquipment(false);
		}

		if (mapAction) {
			ItemActionTP.ItemAction itemAction = determineAction(ppNode, prevPPNode);
			implPP.setAction(new ImplementedProductActionRVT(itemAction.getCode(), itemAction
					.getDecode(session.getLocale())));
		}

		if (mapAvailableBecauseSalesChannel) {
			// Finds the catalog pricing whose relation ID equals the node's parent relation ID
			// among the parent's available product's pricings; when none matches, a deleted
			// catalog pricing is built for it.
			OrderingCatalogPricing[] catPPArr = parent.getAvailableProduct().getCatalogPricings();
			OrderingCatalogPricing catPP = null;
			if (catPPArr != null) {
				for (OrderingCatalogPricing curCatPP : catPPArr) {
					String relID = OPCEntityIDBaseAssist.getOPCRelationID(curCatPP
							.getCatalogPricingID());
					if (relID.equals(ppNode.getRelationToParent().getRelationIdVal())) {
						catPP = curCatPP;
						break;
					}
				}
			}
			if (catPP == null) {
				catPP = createDeletedCatalogPricePlan(ppNode);
			}
			implPP.setCatalogPricing(catPP);
		} else {
			PcCatalogItem pcPP = null;
			if (ppNode.getRelationToParent().getCHILDVal() == null) {
				// Node is deleted
				pcPP = ppNode.getItem().getCatalogItem();
			} else {
				pcPP = ppNode.getRelationToParent().getCHILDVal();
			}
			implPP.setName(new OrderingCatalogPricingReferenceNameRVT(pcPP.getCIdVal(), pcPP
					.getNameForGUIVal()));
		}

		if (ppNode.getAPId() != null) {
			AssignedPricingReferenceID assPPID = new AssignedPricingReferenceID();
			EntityIDBaseAssist.setOMSMasterId(assPPID, ppNode.getAPId());
			implPP.setAssignedPricingID(assPPID);
		}

		// mapp cross product discount info
		if (ppNode.isCrossProductDiscount()) {
			implPP.setCrossProductRuleID(ppNode.getCrossProductRuleID());
		}

		if (migratedItems != null) {
			setMigrateInfoForPP(implPP, ppNode);
		}

		TotalPrices totalPrices = new TotalPrices();
		if (prevPPNode != null) {
			// map the previous prices
			addChargeInfosAmountToTotalPrevs(prevPPNode.getChargeInfos(), totalPrices);
		}

		// Cross-product price plans that were removed and are not of discount type get no charges
		// or current totals, only previous totals.
		if (!ppNode.isCrossProducRemovedAndNotDiscountType()) {
			if (mapChargeInfos) {

				ChargeEntityType[] ocs = createChargeEntityTypes(ppNode);
				ExternalRecord[] rcs = createExternalRecords(ppNode);

				QuoteCustomerOffer qco = new QuoteCustomerOffer();
				qco.setOneTimeChargeList(ocs);
				qco.setRecurringChargeList(rcs);
				implPP.setQuoteCustomerOffer(qco);
			}
			// all charge infos of the price plan are added to the totals
			addChargeInfosAmountToTotals(ppNode.getChargeInfos(), totalPrices);
			// Override information comes from the first one-time charge only; recurring charges
			// are skipped and the loop stops at the first match.
			for (ChargeInfo ci : ppNode.getChargeInfos()) {
				if (!ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode())) {
					continue;
				}
				ChargeOverrideInformation overrideInfo = createChargeOverrideInformation(ci);
				// Set the override to FixAmount if all the below conditions meet
				if (ppNode.getItem() != null
						&& (ppNode.getParent().getItem().getCATALOG_ITEM()
								.isReferenceCatalogItem())
						&& (mainNode.getOrderActionType().equals(ActionTypeTP.ES))
						&& !overrideInfo.getOverrideAmountType().equals(
								OverrideAmountTypeTP.FixAmount)) {

					overrideInfo.setOverrideAmountType(new OverrideAmountTypeRVT(
							OverrideAmountTypeTP.FixAmount.getCode(),
							OverrideAmountTypeTP.FixAmount.getDecode(session.getLocale())));
				}
				implPP.setOneTimeChargesOverrideInformation(overrideInfo);
				break;
			}
			// The override total is replaced by the first one-time charge's override amount rather
			// than kept as the sum from addChargeInfosAmountToTotals.
			if (implPP.getOneTimeChargesOverrideInformation() != null) {
				totalPrices.setOverrideTotalOC(implPP.getOneTimeChargesOverrideInformation()
						.getOverrideAmount());
			}
		}
		implPP.setTotalPrices(totalPrices);
		return implPP;
	}

	/**
	 * Builds an implemented one-time charge. With mapAvailable the full catalog charge is mapped
	 * with its ID and version, otherwise only a name. Totals come from the node's charge infos,
	 * and the override total is original minus actual: original 100 and total 70 give 30.
	 */
	protected ImplementedOneTimeCharge createImplementedChargeCode(NPCChargeCodeNode ccNode,
			ImplementedProduct parent) {
		PcCatalogItem pcCC = null;
		// Retrive the CC by orderaction or the avail
		if (ccNode.getRelationToParent().getCHILDVal() == null) {
			// Node is deleted
			pcCC = ccNode.getItem().getCatalogItem();
		} else {
			pcCC = ccNode.getRelationToParent().getCHILDVal();
		}

		ImplementedOneTimeCharge implCC = new ImplementedOneTimeCharge();
		if (mapAvailable == true) {
			OrderingCatalogOneTimeCharge catCC = new OrderingCatalogOneTimeCharge();
			OrderingCatalogOneTimeChargeDetails catCCDets = new OrderingCatalogOneTimeChargeDetails();
			DataMapper.map(session, pcCC, catCCDets);
			OrderingCatalogOneTimeChargeID catCCID = new OrderingCatalogOneTimeChargeID();
			OPCEntityIDBaseAssist.setOPCMasterID(catCCID, pcCC.getCIdVal(), String.valueOf(pcCC
					.getVersionIdVal()));
			catCC.setCatalogOneTimeChargeID(catCCID);
			catCC.setCatalogOneTimeChargeDetails(catCCDets);
			implCC.setCatalogOneTimeCharge(catCC);
		} else {
			implCC.setName(new OrderingCatalogOneTimeChargeNameRVT(pcCC.getCIdVal(), pcCC
					.getNameForGUIVal()));
		}

		// charges
		if (mapChargeInfos) {
			ChargeEntityType[] charges = createChargeEntityTypes(ccNode);
			implCC.setCharges(charges);
		}
		TotalPrices totalPrices = new TotalPrices();
		addChargeInfosAmountToTotals(ccNode.getChargeInfos(), totalPrices);
		implCC.setTotalCharges(totalPrices.getTotalOC());
		implCC.setOriginalTotalCharges(totalPrices.getOriginalTotalOC());
		implCC.setDiscountTotalCharges(totalPrices.getDiscountTotalOC());
		implCC.setTaxTotalCharges(totalPrices.getTaxTotalOC());
		implCC.setOverrideTotalCharges(implCC.getOriginalTotalCharges()
				- implCC.getTotalCharges());

		// Override information is taken from the first charge info whatever its type; a node
		// without charge infos gets none.
		for (Iterator chargeIter = ccNode.getChargeInfos().iterator(); chargeIter.hasNext();) {
			ChargeInfo ci = (ChargeInfo) chargeIter.next();
			ChargeOverrideInformation overrideInfo = createChargeOverrideInformation(ci);
			implCC.setOneTimeChargesOverrideInformation(overrideInfo);
			break;
		}

		return implCC;
	}

	/**
	 * Expects at least one charge info, as the caller checks; the original amount and override
	 * information come from the first one, and overriding is allowed when the parent is relevant
	 * for deposit quotes.
	 */
	protected CalculatedDeposit createImplementedDeposit(NPCDepositNode dpNode,
			ImplementedProduct parent) {
		PcCatalogItem pcDP = null;
		if (dpNode.getRelationToParent().getCHILDVal() == null) {
			pcDP = dpNode.getItem().getCatalogItem();
		} else {
			pcDP = dpNode.getRelationToParent().getCHILDVal();
		}

		CalculatedDeposit dep = new CalculatedDeposit();
		dep.setCurrency(new Currency(mainNode.getMlCustomer().getCurrencyVal()));
		dep.setDescription(pcDP.getDescTextByPurposeAndLang(null, IlSession.getCorrectLanguage()));
		dep.setID(dpNode.getDepositID());
		dep.setName(pcDP.getNameForGUIVal());

		ChargeInfo ci = dpNode.getChargeInfos().get(0);
		dep.setOriginalAmount(ci.getoriginalPriceAsDouble());
		boolean isOverrideAllowed = dpNode.getParent().isRelevantForDepositQuote();
		dep.setOverrideAllowed(isOverrideAllowed);

		ChargeOverrideInformation overrideInfo = createChargeOverrideInformation(ci);
		dep.setOverrideInformation(overrideInfo);

		return dep;
	}

	/**
	 * Only one-time charges become ChargeEntityType entries, in list order; a node without them
	 * gets an empty array, never null.
	 */
	protected ChargeEntityType[] createChargeEntityTypes(NPCNode node) {
		List<ChargeEntityType> charges = new ArrayList<ChargeEntityType>();

		for (ChargeInfo ci : node.getChargeInfos()) {
			// Create only oneTime
			if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode())) {
				ChargeEntityType chargeEntityType = new ChargeEntityType();
				DataMapper.map(session, ci, chargeEntityType);
				charges.add(chargeEntityType);
			}
		}
		return charges.toArray(new ChargeEntityType[charges.size()]);
	}

	/**
	 * Only recurring charges become ExternalRecord entries, in list order; an empty array is
	 * returned when there are none.
	 */
	protected ExternalRecord[] createExternalRecords(NPCPricePlanNode node) {

		List<ExternalRecord> charges = new ArrayList<ExternalRecord>();
		for (ChargeInfo ci : node.getChargeInfos()) {
			if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.Recurring.getCode())) {
				// RC
				ExternalRecord externalRecord = new ExternalRecord();
				DataMapper.map(session, ci, externalRecord);
				charges.add(externalRecord);
			}
		}
		return charges.toArray(new ExternalRecord[charges.size()]);
	}

	/**
	 * For a null charge only the allowed override type None is set. Otherwise missing
	 * allowed-override and override-amount codes default to None, the reason is mapped only when
	 * present, and the amount and free text are copied as they are.
	 */
	protected ChargeOverrideInformation createChargeOverrideInformation(ChargeInfo chargeInfo) {
		ChargeOverrideInformation chargeOverrideInformation = new ChargeOverrideInformation();
		Locale locale = session.getLocale();
		String code = null;
		String decode = null;
		if (chargeInfo == null) {
			code = AllowedOverrideTypeTP.None.getCode();
			decode = AllowedOverrideTypeTP.None.getDecode(locale);
			chargeOverrideInformation.setAllowedOverrideType(new AllowedOverrideTypeRVT(code,
					decode));
		} else {
			code = chargeInfo.getallowedOverrideType();
			if (code == null) {
				code = AllowedOverrideTypeTP.None.getCode();
			}
			AllowedOverrideTypeTP.AllowedOverrideType allowedOverrideType = (AllowedOverrideTypeTP.AllowedOverrideType) AllowedOverrideTypeTP.def
					.findByCode(code);
			decode = allowedOverrideType.getDecode(locale);
			chargeOverrideInformation.setAllowedOverrideType(new AllowedOverrideTypeRVT(code,
					decode));
			code = chargeInfo.getoverrideAmountType();
			if (code == null) {
				code = OverrideAmountTypeTP.None.getCode();
			}
			OverrideAmountTypeTP.OverrideAmountType overrideAmountType = (OverrideAmountTypeTP.OverrideAmountType) OverrideAmountTypeTP.def
					.findByCode(code);
			decode = overrideAmountType.getDecode(locale);
			chargeOverrideInformation
					.setOverrideAmountType(new OverrideAmountTypeRVT(code, decode));
			code = chargeInfo.getoverrideReason();
			if (code != null) {
				OverrideReasonTP.OverrideReason overrideReason = (OverrideReasonTP.OverrideReason) OverrideReasonTP.def
						.findByCode(code);
				decode = overrideReason.getDecode(locale);
				chargeOverrideInformation.setOverrideReason(new OverrideReasonRVT(code, decode));
			}
			chargeOverrideInformation.setOverrideAmount(chargeInfo.getoverrideAmountAsDouble());
			chargeOverrideInformation.setOverrideReasonFreeText(chargeInfo
					.getoverrideReasonFreeText());
		}

		return chargeOverrideInformation;
	}

	/**
	 * Sets the actions the user may not perform and then recurses into child components. A
	 * suspended node, or a node whose main node is suspended, restricts every ItemUserActionEnum
	 * value except those the hook allows, with RS decided only by isResumeAllowed. An active node
	 * restricts SU unless both the catalog and the node allow suspension, and always restricts RS.
	 * Other statuses set nothing at this level.
	 */
	protected void updateRestrictedActions(NPCComponentNode cmpNode, ImplementedProduct implProd) {

		List<ProductConfigurationAvailableActionRVT> retrictedActions = new ArrayList<ProductConfigurationAvailableActionRVT>();

		// If the cmpNode or the main node is suspended, restrict every action that is
		// not allowed for suspended subproducts
		if (cmpNode.getItemStatus() == APStatusTP.SU
				|| cmpNode.getMainNode().getItemStatus() == APStatusTP.SU) {

			Set<ItemUserActionEnum> actionsAllowedforSuspendSubproductSet =
					OmHooks.actionsAllowedForSuspendSubproduct(APStatusTP.SU, cmpNode.getOrderActionType());

			ItemUserActionEnum[] itemUserActionEnumAllValues = ItemUserActionEnum.values();
			for (int i = 0; i < itemUserActionEnumAllValues.length; i++) {

				// RS is tested before the hook's allowed set, so the hook cannot permit resume;
				// only the node's isResumeAllowed can.
				if (itemUserActionEnumAllValues[i].compareTo(ItemUserActionEnum.RS) == 0) {
					boolean custIsResumeAllowed = cmpNode.isResumeAllowed();
					if (!custIsResumeAllowed) {
						updateRestrictedAction(itemUserActionEnumAllValues[i], retrictedActions);
					}
				} else if (actionsAllowedforSuspendSubproductSet.contains(itemUserActionEnumAllValues[i])) {
					continue;
				} else {
					updateRestrictedAction(itemUserActionEnumAllValues[i], retrictedActions);
				}
			}
			implProd.setRestrictedActions(retrictedActions
					.toArray(new ProductConfigurationAvailableActionRVT[retrictedActions.size()]));
		} else if (cmpNode.getItemStatus() == APStatusTP.AC) {

			boolean custIsSuspendAllowed = true;

			AvailableProduct availProduct = implProd.getAvailableProduct();

			boolean catalogAllowSuspend = availProduct.getCatalogProduct().getCatalogProductDetails()
					.isAllowSuspend();

			// Together with the next check this makes suspension allowed only when the catalog
			// allows it and the node's isSuspendAllowed agrees; isSuspendAllowed is not consulted
			// otherwise.
			if (!catalogAllowSuspend) {
				custIsSuspendAllowed = false;
			}

			if (catalogAllowSuspend) {
				custIsSuspendAllowed = cmpNode.isSuspendAllowed();
			}
			if (!custIsSuspendAllowed) {
				updateRestrictedAction(ItemUserActionEnum.SU, retrictedActions);
			}

			updateRestrictedAction(ItemUserActionEnum.RS, retrictedActions);
			implProd.setRestrictedActions(retrictedActions
					.toArray(new ProductConfigurationAvailableActionRVT[retrictedActions.size()]));
		}

		updateRestrictedActionsRecursively(cmpNode, implProd);

	}

	/**
	 * Pairs child implemented products with child component nodes by temporary ID; components that
	 * were not mapped, such as invisible ones, have no match and are skipped, and a duplicate
	 * temporary ID keeps the last implemented product.
	 */
	protected void updateRestrictedActionsRecursively(NPCComponentNode cmpNode,
			ImplementedProduct implProd) {

		Map<String, ImplementedProduct> childImplementedProductMap = new HashMap<String, ImplementedProduct>();
		ImplementedProduct childImplementedProduct = null;

		ImplementedProduct[] childrenImplementedProduct = implProd.getChildImplementedProducts();

		for (int i = 0; i < childrenImplementedProduct.length; i++) {
			childImplementedProduct = childrenImplementedProduct[i];
			String temporaryId = childImplementedProduct.getTemporaryID();

			childImplementedProductMap.put(temporaryId, childImplementedProduct);
		}

		for (NPCNode childNode : cmpNode.getChildren()) {
			// Process only components
			if (childNode.isComponent()) {
				NPCComponentNode childCmpNode = (NPCComponentNode) childNode;
				String tempIDKey = childCmpNode.getTemporaryID();
				ImplementedProduct localImplementedProduct = childImplementedProductMap.get(tempIDKey);
				if (localImplementedProduct != null) {
					updateRestrictedActions(childCmpNode, localImplementedProduct);
				}
			}
		}

	}

	/**
	 * The restricted action is identified by the enum constant's name.
	 */
	public void updateRestrictedAction(ItemUserActionEnum itemUserAction,
			List<ProductConfigurationAvailableActionRVT> iRetrictedActions) {
		ProductConfigurationAvailableActionRVT productConfigurationAvailableAction = new ProductConfigurationAvailableActionRVT(
				itemUserAction.name());
		iRetrictedActions.add(productConfigurationAvailableAction);
	}

	/**
	 * Returns sequence and instance counts through the holders. A root relation with maximum
	 * quantity 1 gives 1 and 1 without reading the offer. Otherwise instances count the offer's
	 * products with the same product definition ID, and the sequence counts those among them for
	 * which Utils.compareIDs(main AP ID, product AP ID) is zero or more; results of 1, 0 and -1
	 * give 3 instances and sequence 2.
	 */
	private void determineProductQuantity(ApItem mainItem, IntegerHolder oSequenceInQuantity,
			IntegerHolder oInstancesQuantity) {
		// for single instance offers and all products with max quant
		// equal to 1 quantity information is not relevant and not displayed:
		Relation rel2Offer = mainItem.getRootRelationVal(); // in this context we only have products rel==rel2Offer==rel2Parent
		if (rel2Offer.getMaximumQuantityVal() == 1) {
			oSequenceInQuantity.value = 1;
			oInstancesQuantity.value = 1;
			return;
		}

		ListSet products = null;
		ApOffer apOffer = mainItem.getOffer();
		try {
			ApContext.setUser("determineProductQuantity"); // in order to use the context search
			// of products in the offer ...
			apOffer.setContext(null, DateTime.getMaxTime(), false);
			products = apOffer.getProducts();
		} finally {
			// The finally block resets the context user even if setting the context or reading the
			// products fails.
			ApContext.resetUser();
		}
		// In order to calaculate the sequence value of the current product
		// we iterate all products in the offer
		// and count those who have the same product definition id as
		// the current product.

		String productCID = mainItem.getProductDefinitionIdVal();
		int sequenceValue = 0;
		int numInstancesValue = 0;

		for (Iterator it = products.iterator(); it.hasNext();) {
			ApItem prod = (ApItem) it.next();
			if (prod.getProductDefinitionIdVal().equals(productCID)) {
				++numInstancesValue;
				int res = Utils.compareIDs(mainItem.getAPId(), prod.getAPId());
				if (res >= 0) {
					sequenceValue++;
				}
			}
		}
		oSequenceInQuantity.value = sequenceValue;
		oInstancesQuantity.value = numInstancesValue;
	}

	/**
	 * Counts parent steps up to the main node: the main node is level 0, its child 1, a grandchild
	 * 2.
	 */
	private int getTreeLevel(NPCComponentNode cmpNode) {
		int treeLevel = 0;

		for (NPCNode parent = cmpNode; !parent.isMain(); parent = parent.getParent()) {
			++treeLevel;
		}

		return treeLevel;
	}

	/**
	 * Builds an available product for a node that had no match, using only that node's relation,
	 * its tree level and the main node's display maps, and replaces the createAvailableTree field.
	 * The catalog item comes from the item or, without one, from the relation's child end.
	 * Afterwards the relation is marked deleted on a cloned catalog relation when it cannot be
	 * found for the item's effective catalog version or is not among the parent's relevant
	 * relations.
	 */
	private void createDeletedAvailableTree(NPCComponentNode cmpNode) {
		Relation rel = cmpNode.getRelationToParent();

		int treeLevel = getTreeLevel(cmpNode);

		createAvailableTree = (CreateAvailableTree) Factory.CreateAnon(CreateAvailableTree.class);
		createAvailableTree.setDisplayPropertiesParams(mainNode.getDisplayPropertiesParams());
		createAvailableTree.setRelationToAvail(rel);
		createAvailableTree.setRelationRoles(mainNode.getRelationRoles());
		createAvailableTree.setRelationToOffer(mainNode.getRelationToOffer());
		createAvailableTree.setRels2DisabledPPs(rels2DisabledPPs);
		createAvailableTree.setTreeLevelStart(treeLevel);

		// Required to create the deleted available product
		createAvailableTree.setMainAttributesDisplayViewMap(mainNode.getAttributesDisplayView());
		createAvailableTree.setMainChildrenAttributesDisplayViewMap(mainNode
				.getChildrenAttributesDisplayView());
		createAvailableTree.setMainChildrenDisplayViewMap(mainNode.getChildrenDisplayViewMap());
		createAvailableTree.setMainComponentDisplayView(mainNode.getDisplayView());

		if (cmpNode.getItem() != null) {
			createAvailableTree.setSpecificCatalogItemForDeleted(cmpNode.getItem().getCatalogItem());
		} else {
			createAvailableTree.setSpecificCatalogItemForDeleted(rel.getCHILDVal());
		}
		// Uses the deleted-tree pre-hook but the ordinary post-hook.
		preCreateDeletedAvailableTreeHook();
		createAvailableTree.execute();
		postCreateAvailableTreeHook();

		deletedAvail = createAvailableTree.getOutputAvailProd();
		// If the relation is missing or not under the parent, mark the catalog relation as deleted
		Relation delRel = Relation.getRelationByRidDBVidAndSpecificVid(rel.getRelationIdVal(),
				-2147483647, mainNode.getItem().getEffectivePCVerVal());

		if (delRel == null || !relationExistsUnderParent(cmpNode)) {
			// Disable relationShip

			// Catalog Relation
			OrderingCatalogRelation clonedCatRel = (OrderingCatalogRelation) deletedAvail
					.getCatalogRelation().clone();

			OrderingCatalogRelationDetails clonedCatRelDetails = (OrderingCatalogRelationDetails) clonedCatRel
					.getCatalogRelationDetails().clone();
			clonedCatRelDetails.setDeleted(true);

			clonedCatRel.setCatalogRelationDetails(clonedCatRelDetails);
			deletedAvail.setCatalogRelation(clonedCatRel);
		}
	}

	/**
	 * Checks the parent component's relevant relations restricted to the CO catalog type for this
	 * node's relation ID; the parent must be a component node.
	 */
	private boolean relationExistsUnderParent(NPCComponentNode cmpNode) {
		String relID = cmpNode.getRelationToParent().getRelationIdVal();
		NPCComponentNode parent = (NPCComponentNode) cmpNode.getParent();
		List<CatalogItemTypeTP.CatalogItemType> catalogTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
		catalogTypes.add(CatalogItemTypeTP.CO);
		List<Relation> rels = parent.getRelevantRelations(null, catalogTypes);
		for (Relation r : rels) {
			if (r.getRelationIdVal().equals(relID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Hands currentImpl's available product to the removal service with the ordering context, the
	 * caching decision and the relations and price plans recorded as new during mapping. The
	 * service is created on first use and kept for later calls.
	 */
	protected void removeOrderingCatalogProductParams() {
		if (removePCParametersFromAvailableProductService == null) {
			removePCParametersFromAvailableProductService = (RemovePCParametersFromAvailableProduct) Factory
					.CreateAnon(RemovePCParametersFromAvailableProduct.class);
		}

		removePCParametersFromAvailableProductService
				.setAvailableProduct(currentImpl.getAvailableProduct());

		Boolean isUseProductAndAttributesCaching = AlHook.useProductAndAttributesCaching(mainNode
				.getItem());

		// Empty collections are passed as null; non-empty ones are copied, though the map copy
		// still shares its inner sets.
		Set<String> relationsIDsToSkip = null;
		if (!this.newRelationsIDs.isEmpty()) {
			relationsIDsToSkip = new HashSet<String>(this.newRelationsIDs);
		}

		Map<String, Set<String>> newPPsPerRelationsIDsForSkip = null;
		if (!this.newPPsPerRelationsIDs.isEmpty()) {
			newPPsPerRelationsIDsForSkip = new HashMap<String, Set<String>>(
					this.newPPsPerRelationsIDs);
		}

		NPCMappingUtils.fillRemovePCParametersFromAvailableProduct(this.ordContext,
				isUseProductAndAttributesCaching,
				removePCParametersFromAvailableProductService, relationsIDsToSkip,
				newPPsPerRelationsIDsForSkip);
		removePCParametersFromAvailableProductService.setRels2DisabledPPs(rels2DisabledPPs);

		preRemovePCParametersFromAvailableProductServiceHook();

		removePCParametersFromAvailableProductService.execute();

		postremovePCParametersFromAvailableProductServiceHook();
	}

	/**
	 * A depth of zero or less leaves the tree whole. With depth 2 the root and its children keep
	 * their children and pricings, while grandchildren lose theirs.
	 */
	protected void truncateAvailableProductTree() {
		int depthLevel = getAvailableTreeLazyLoadDepthLevel();
		if (depthLevel > 0) {
			truncateAvailableProductTreeRec(this.currentAvail, depthLevel);
		}
	}

	/**
	 * Children are visited before the node itself is cleared, so every node at or below level zero
	 * is cleared; clearing a node also drops its subtree from the result.
	 */
	private void truncateAvailableProductTreeRec(AvailableProduct availableProduct, int treeLevel) {
		AvailableProduct[] childAvailableProducts = availableProduct.getChildAvailableProducts();
		if (childAvailableProducts != null) {
			for (AvailableProduct availProduct : childAvailableProducts) {
				truncateAvailableProductTreeRec(availProduct, treeLevel - 1);
			}
		}
		if (treeLevel <= 0) {
			availableProduct.setChildAvailableProducts(null);
			availableProduct.setCatalogPricings(null);
		}
	}

	/**
	 * Marks the component as a migrate source when its own AP ID is in migratedItems, or as a
	 * migrate target when it has a migrated-from AP ID, looking that up directly or through the
	 * item the source was moved to at the maximum time. Any existing replace-offer information is
	 * overwritten, with null when neither case applies.
	 */
	protected void setMigrateInfoForComponent(ImplementedProduct implProd, NPCComponentNode component) {

		ReplaceOfferInfo roInfo = null;

		if ((component.getAPId() != null) && migratedItems.containsKey(component.getAPId())) {
			roInfo = ReplaceOfferMapper.getInstance().createROInfoForSourceOfMigrate(
					migratedItems.get(component.getAPId()));
		} else if (component.getMigratedFromApID() != null) {
			MigrateInfo migrateInfo = null;
			if (migratedItems.containsKey(component.getMigratedFromApID())) {
				migrateInfo = migratedItems.get(component.getMigratedFromApID());
			} else {
				// look up the migrate info through the item the source was moved to
				ApItem movedItem = ApController.getItemByDate(component.getMigratedFromApID(),
						DateTime.getMaxTime(), new ErrorCodeHolder());
				ApVersion movedToItem = movedItem.getService_Move().getMovedToItemVal();
				if (movedToItem != null) {
					migrateInfo = migratedItems.get(movedToItem.getAPIdVal());
				}
			}
			roInfo = ReplaceOfferMapper.getInstance().createROInfoForTargetOfMigrate(migrateInfo);
		}

		implProd.setReplaceOfferInfo(roInfo);
	}

	/**
	 * Both a migrate source and a migrated price plan get the MI operation; other price plans keep
	 * whatever ReplaceOfferInfo they had.
	 */
	protected void setMigrateInfoForPP(ImplementedPricingReference subImplPP, NPCPricePlanNode ppNode) {
		if ((ppNode.getItem() != null) && migratedItems.containsKey(ppNode.getItemVal().getAPIdVal())) {
			// price plan is a source of migration
			ReplaceOfferInfo roInfo = ReplaceOfferMapper
					.createReplaceOfferInfo(ReplaceOfferOperTP.MI);
			subImplPP.setReplaceOfferInfo(roInfo);
		} else if (ppNode.getMigratedFromApID() != null) {
			// price plan itself has been migrated
			ReplaceOfferInfo roInfo = ReplaceOfferMapper
					.createReplaceOfferInfo(ReplaceOfferOperTP.MI);
			subImplPP.setReplaceOfferInfo(roInfo);

		}
	}

	/**
	 * build list of assigned Product References
	 */
	protected List<ImplementedReferenceRelation> createImplementedReferenceRelations(
			NPCComponentNode cmpNode) {

		// The hook's relation type chooses which associations are read: DEPENDENT reads those
		// where the item is dominant, ASSOCIATED those where it is subordinate, and BOTH reads
		// both; unread kinds stay as empty lists. Unless the hook asks for existing relations,
		// only associations from the main item's order action are kept.
		List subAssociations = new ArrayList();
		List subAssociationsForAssociatedRelations = new ArrayList();

		OmHooks.RelationsType relationTypeFlag = OmHooks.returnRelationsTypeHook();
		if (relationTypeFlag.equals(OmHooks.RelationsType.BOTH)
				|| relationTypeFlag.equals(OmHooks.RelationsType.DEPENDENT)) {
			//get subordinate dependent relation
			subAssociations = cmpNode.getItem().getAssociations(true,
					EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,
							AssociationTypeTP.RE), new ArrayList(), null, null, null);
		}
		if (relationTypeFlag.equals(OmHooks.RelationsType.BOTH)
				|| relationTypeFlag.equals(OmHooks.RelationsType.ASSOCIATED)) {
			//get dominant dependent relation 
			subAssociationsForAssociatedRelations = cmpNode.getItem().getAssociations(false,
					EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,
							AssociationTypeTP.RE), new TypedList(RoleTP.Role.class), null, null,
					null);
		}

		List<ImplementedReferenceRelation> implementedRefRelations = new ArrayList<ImplementedReferenceRelation>();
		boolean returnExistingRelations = OmHooks.returnExistingRelationsHook();
		ApAssociation association;
		ApItem negotiatedProduct;
		Boolean isDominantProduct;
		for (Iterator subIter = subAssociations.iterator(); subIter.hasNext();) {
			association = (ApAssociation) subIter.next();
			// Associations without a subordinate item are skipped; the negotiated product is
			// passed as dominant, so the referenced product is the subordinate side.
			if (association.getSubordinateItem() != null) {// ignore objects with null for subordinate item
				// add existing relations or only those created in the current order action
				if (returnExistingRelations
						|| (returnExistingRelations == false && association.getOrderActionVal() == cmpNode
								.getItem().getMainItemVal().getOrderActionVal())) {

					negotiatedProduct = cmpNode.getItem();
					isDominantProduct = Boolean.valueOf(true);
					implementedRefRelations.addAll(buildImplementedReferenceRelationForOrderSummary(
							association, negotiatedProduct, isDominantProduct, cmpNode
									.getMainNode().getOrderAction()));
				}

			}
		}

		for (Iterator subAssocIter = subAssociationsForAssociatedRelations.iterator(); subAssocIter
				.hasNext();) {
			association = (ApAssociation) subAssocIter.next();
			// ignore objects with null for dominant item
			if (association.getDominantItem() != null) {
				// add existing relations or only those created in the current order action
				if (returnExistingRelations
						|| (returnExistingRelations == false && association.getOrderActionVal() == cmpNode
								.getItem().getMainItemVal().getOrderActionVal())) {
					negotiatedProduct = cmpNode.getItem();
					isDominantProduct = Boolean.valueOf(false);
					implementedRefRelations.addAll(buildImplementedReferenceRelationForOrderSummary(
							association, negotiatedProduct, isDominantProduct, cmpNode
									.getMainNode().getOrderAction()));
				}
			}
		}
		return implementedRefRelations;
	}

	/**
	 * Returns the entries for one association, usually one. When the association was changed in
	 * the negotiated product's order action and its other side moved to a different AP ID, an RM
	 * entry for the old product comes first and the current one gets AD. A ceased association from
	 * another order action yields an empty list.
	 */
	protected List<ImplementedReferenceRelation> buildImplementedReferenceRelationForOrderSummary(
			ApAssociation association, ApItem negotiatedProduct, Boolean isDominantProduct,
			OmOrderAction i_orderAction) {

		List<ImplementedReferenceRelation> implRefRelationList = new ArrayList<ImplementedReferenceRelation>();
		ImplementedReferenceRelation implRefRelation = new ImplementedReferenceRelation();
		// The association's context is set from the negotiated product before any item is read
		// from it.
		association.setContextByVersion(negotiatedProduct);
		// set Assigned Reference Relation ID
		AssignedReferenceRelationID associationID = new AssignedReferenceRelationID();
		APEnitityIDBaseIDVersionAssist.setAPMasterID(associationID, association.getAPId(),
				association.getVersionIdVal());
		implRefRelation.setAssignedReferenceRelationID(associationID);
		implRefRelation.setDominantProduct(isDominantProduct);
		ApItem referencedProductItem = null;
		if (isDominantProduct.booleanValue()) {
			referencedProductItem = association.getSubordinateItem();
		} else {
			referencedProductItem = association.getDominantItem();
		}
		/*
		 * If referencedProductItem is null then use the first version of the SubOrdinate or DOMINANT item.
		 */
		if (referencedProductItem == null) {
			referencedProductItem = (isDominantProduct.booleanValue() ? (ApItem) association
					.getSUBORDINATEVal().getFirstVersion() : (ApItem) association.getDOMINANTVal()
					.getFirstVersion());
			referencedProductItem.setOwnContext(false);
		}
		referencedProductItem = referencedProductItem.getMainItem();
		implRefRelation
				.setReferencedProduct(buildImplementedProductForOrderSummary(referencedProductItem));

		// Set Performed action
		ApItem previousVersionitem = null;
		ApItem currentVersionitem = null;

		if (isDominantProduct.booleanValue()) {
			if (association.getPreviousVersion() != null) {
				previousVersionitem = association.getPreviousVersion().getSubordinateItem();
			}
			if (association.getSubordinateItem() != null) {
				currentVersionitem = association.getSubordinateItem();
			}
		} else {
			if (association.getPreviousVersion() != null) {
				previousVersionitem = association.getPreviousVersion().getDominantItem();
			}
			if (association.getDominantItem() != null) {
				currentVersionitem = association.getDominantItem();
			}
		}
		ItemActionTP.ItemAction action = null;
		// Buliding ImplementedReferenceRelation for CPS MACD relationships
		if (association.getOrderActionVal() == negotiatedProduct.getMainItemVal()
				.getOrderActionVal()) {
			// Within the same order action: active and first version is AD, active with a changed
			// other side produces the RM entry plus AD, and ceased is RM; other active cases leave
			// the action open.
			if (association.getItemStatusVal() == APStatusTP.AC) {
				if (association.isFirstVersion()) {
					action = ItemActionTP.AD;
				} else if (previousVersionitem != null && currentVersionitem != null
						&& !Objects.equals(previousVersionitem.getAPId(), currentVersionitem.getAPId())) {
					// Only RM action for the Removed ImplementedReferenceRelation
					ImplementedProduct removedProduct = buildImplementedProductForOrderSummary(previousVersionitem
							.getMainItem());
					ImplementedReferenceRelation removedReferenceRelation = new ImplementedReferenceRelation();
					removedReferenceRelation.setReferencedProduct(removedProduct);
					removedReferenceRelation.setAssignedReferenceRelationID(associationID);
					removedReferenceRelation.setDominantProduct(isDominantProduct);
					removedReferenceRelation
							.setPerformedAction(new ReferenceRelationActionRVT(
									ItemActionTP.RM.getCode(), ItemActionTP.RM.getDecode(session
											.getLocale())));
					implRefRelationList.add(removedReferenceRelation);
					// AD action for current version product as subordinate item has been moved.
					action = ItemActionTP.AD;
				}
			} else if (association.getItemStatusVal() == APStatusTP.CE) {
				action = ItemActionTP.RM;
			}
		} else {
			if (association.getItemStatusVal() == APStatusTP.CE) {
				return new ArrayList<ImplementedReferenceRelation>();
			}
		}

		// An open action is derived from the order action type by ImplementedProductMapper,
		// treating an order action status of TC as a cancel.
		if (action == null) {
			// derive the action from the OA performed for mapping ImplementedProduct action
			ActionTypeTP.ActionType oaType = i_orderAction.getOrderTypeNameVal();
			boolean isCancelOA = false;
			if (i_orderAction.getOrderActionStatusVal() == OrderActionStatusTP.TC) {
				isCancelOA = true;
			}
			action = ImplementedProductMapper.getInstance()
					.impProductActionByOAType(oaType, isCancelOA);
		}
		if (action != null) {
			implRefRelation.setPerformedAction(new ReferenceRelationActionRVT(action.getCode(),
					action.getDecode(session.getLocale())));
		}
		implRefRelationList.add(implRefRelation);
		return implRefRelationList;
	}

	/**
	 * Only header name, service ID, assigned product ID and status are mapped; no children, totals
	 * or available product.
	 */
	protected ImplementedProduct buildImplementedProductForOrderSummary(ApItem referencedProductItem) {
		ImplementedProduct referencedProduct = new ImplementedProduct();
		// set the assignedProductHeaderName
		referencedProduct.setName(CihOmsIntermediateFilter
				.mapApItemToAssignedProductHeaderName(referencedProductItem));
		referencedProduct.setServiceID(referencedProductItem.getServiceIdVal());
		// set assignedProductID
		AssignedProductID apID = new AssignedProductID();
		CihCommonFilter.omsID2cihID(referencedProductItem.getAPId(), apID);
		referencedProduct.setAssignedProductID(apID);
		// set Product status
		referencedProduct.setProductStatus(CihOmsIntermediateFilter.itemStatus2RVT(referencedProductItem
				.getItemStatusVal()));
		return referencedProduct;
	}

	/**
	 * Empty extension point called before CreateAvailableTree runs, both for the main available
	 * tree and, by default, for deleted ones.
	 */
	protected void preCreateAvailableTreeHook() {
	}

	/**
	 * Empty extension point called after the main and the deleted available trees are built.
	 */
	protected void postCreateAvailableTreeHook() {
	}

	/**
	 * Delegates by default, so a subclass overriding only preCreateAvailableTreeHook affects
	 * deleted-tree builds too.
	 */
	protected void preCreateDeletedAvailableTreeHook() {
		preCreateAvailableTreeHook();
	}

	/**
	 * Empty extension point called after the removal service is configured and before it runs.
	 */
	protected void preRemovePCParametersFromAvailableProductServiceHook() {
	}

	/**
	 * Empty extension point called after the removal service has run.
	 */
	protected void postremovePCParametersFromAvailableProductServiceHook() {
	}

	/**
	 * Adds each charge info in turn through addSingleChargeInfoAmountToTotals, which subclasses
	 * may override.
	 */
	private void addChargeInfosAmountToTotals(List<ChargeInfo> chargeInfoList, TotalPrices totalPrices) {
		for (ChargeInfo ci : chargeInfoList) {
			addSingleChargeInfoAmountToTotals(ci, totalPrices);
		}
	}

	/**
	 * One-time charges add original, actual plus discounts, discounts and taxes, and for FixAmount
	 * overrides the original minus actual. Original 100, actual 80, discounts 5, tax 3 and
	 * FixAmount give originalOC 100, totalOC 85, discountOC 5, taxOC 3 and overrideOC 20.
	 * Recurring charges add the same sums plus prorated totals but no override; other types add
	 * nothing.
	 */
	protected void addSingleChargeInfoAmountToTotals(ChargeInfo ci, TotalPrices totalPrices) {
		DiscountTaxForChargeInfo discountsAndTaxes = new DiscountTaxForChargeInfo(ci);

		discountsAndTaxes.calculateDiscountAndTaxForChargeInfo();

		// total amounts include discounts
		if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode())) {
			totalPrices.setOriginalTotalOC(totalPrices.getOriginalTotalOC()
					+ ci.getoriginalPriceAsDouble());
			totalPrices.setTotalOC(totalPrices.getTotalOC() + ci.getactualPriceAsDouble()
					+ discountsAndTaxes.getDiscountTotal());
			totalPrices.setDiscountTotalOC(totalPrices.getDiscountTotalOC()
					+ discountsAndTaxes.getDiscountTotal());
			totalPrices.setTaxTotalOC(totalPrices.getTaxTotalOC() + discountsAndTaxes.getTaxTotal());

			if (!OverrideAmountTypeTP.FixAmount.getCode().equals(ci.getoverrideAmountType())) {
				return; // override is not fix amount
			}
			// for fix amount override calculating delta between paid and original prices
			double chargeOverride = ci.getoriginalPriceAsDouble() - ci.getactualPriceAsDouble();
			totalPrices.setOverrideTotalOC(totalPrices.getOverrideTotalOC() + chargeOverride);
		} else if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.Recurring.getCode())) {
			totalPrices.setOriginalTotalRC(totalPrices.getOriginalTotalRC()
					+ ci.getoriginalPriceAsDouble());
			totalPrices.setTotalRC(totalPrices.getTotalRC() + ci.getactualPriceAsDouble()
					+ discountsAndTaxes.getDiscountTotal());
			totalPrices.setDiscountTotalRC(totalPrices.getDiscountTotalRC()
					+ discountsAndTaxes.getDiscountTotal());
			totalPrices.setTaxTotalRC(totalPrices.getTaxTotalRC() + discountsAndTaxes.getTaxTotal());

			totalPrices
					.setProratedDiscountTotalRC(totalPrices.getProratedDiscountTotalRC()
							+ discountsAndTaxes.getProratedDiscountTotalRC());
			totalPrices.setProratedTaxTotalRC(totalPrices.getProratedTaxTotalRC()
					+ discountsAndTaxes.getProratedTaxTotalRC());
			totalPrices.setProratedTotalRC(totalPrices.getProratedTotalRC()
					+ discountsAndTaxes.getProratedTotalRC());
		}
	}

	/**
	 * Needs a root run, since it reads mainImpl's top-level details; caching applies only when the
	 * creation catalog version equals the current version.
	 */
	protected boolean useProductAndAttributesCaching() {
		int creationVer = Integer.parseInt(mainImpl.getImplementedTopLevelProductDetails()
				.getCreationCatalogVersion());
		int effectiveVer = VersionManager.ms_PcVersionId;
		return creationVer == effectiveVer;
	}

	/**
	 * Without an ordering context the depth is 0, which means no truncation.
	 */
	protected int getAvailableTreeLazyLoadDepthLevel() {
		int retVal = 0;
		if (ordContext != null) {
			retVal = ordContext.getAvailableProductLazyLoadLevel();
		}
		return retVal;
	}

	/**
	 * Empty extension point called before catalog parameters are removed from the available
	 * product.
	 */
	protected void preRemoveOrderingCatalogProductParamsHook() {
	}

	/**
	 * Accumulates discount and tax sums for one charge info. The sums are never reset, so
	 * calculateDiscountAndTaxForChargeInfo must run once per instance; a second call would double
	 * them.
	 */
	public static class DiscountTaxForChargeInfo {

		ChargeInfo chargeInfo;
		double discountTotal = 0;
		double taxTotal = 0;
		/**
		 * Set only for recurring charges, as the prorated price plus the prorated discount total.
		 */
		double proratedTotalRC = 0;
		double proratedDiscountTotalRC = 0;
		double proratedTaxTotalRC = 0;

		public DiscountTaxForChargeInfo(ChargeInfo ci) {
			chargeInfo = ci;
		}

		public ChargeInfo getChargeInfo() {
			return chargeInfo;
		}

		public void setChargeInfo(ChargeInfo chargeInfo) {
			this.chargeInfo = chargeInfo;
		}

		public double getDiscountTotal() {
			return discountTotal;
		}

		public double getProratedDiscountTotalRC() {
			return proratedDiscountTotalRC;
		}

		public double getProratedTaxTotalRC() {
			return proratedTaxTotalRC;
		}

		public double getTaxTotal() {
			return taxTotal;
		}

		public double getProratedTotalRC() {
			return proratedTotalRC;
		}

		/**
		 * Adds all discount amounts and their taxes plus the charge's own taxes to the plain
		 * totals, and for recurring charges also the prorated discount and tax amounts. A
		 * recurring charge with prorated price 30 and prorated discounts summing to 4 gives
		 * proratedTotalRC 34.
		 */
		public void calculateDiscountAndTaxForChargeInfo() {
			if (chargeInfo.getDiscountInfo() != null) {
				TypedCollection discounts = chargeInfo.getDiscountInfo();

				for (Object discountObj : discounts) {
					DiscountInfo discount = (DiscountInfo) discountObj;
					discountTotal += discount.getdiscountAmountAsDouble();
					// Calculate only discounts of Recurring charges
					if (chargeInfo.getchargeCodeType().equals(ChargeCodeTypeTP.Recurring.getCode())) {
						proratedDiscountTotalRC += discount.getproratedDiscountAmountAsDouble();
					}
					TypedCollection taxesDiscount = discount.getTaxInfo();
					if (taxesDiscount != null) {
						for (Object tax : taxesDiscount) {
							taxTotal += ((TaxInfo) tax).gettaxAmountAsDouble();
							// Calculate only prorated taxes of Recurring charges
							if (chargeInfo.getchargeCodeType().equals(
									ChargeCodeTypeTP.Recurring.getCode())) {
								proratedTaxTotalRC += ((TaxInfo) tax).getproratedTaxAmountAsDouble();
							}
						}
					}
				}
			}
			// Add the tax entries of the charge itself
			if (chargeInfo.getTaxInfo() != null) {
				TypedCollection taxes = chargeInfo.getTaxInfo();
				for (Object tax : taxes) {
					taxTotal += ((TaxInfo) tax).gettaxAmountAsDouble();
					// Calculate only prorated taxes of Recurring charges
					if (chargeInfo.getchargeCodeType().equals(ChargeCodeTypeTP.Recurring.getCode())) {
						proratedTaxTotalRC += ((TaxInfo) tax).getproratedTaxAmountAsDouble();
					}
				}
			}
			if (chargeInfo.getchargeCodeType().equals(ChargeCodeTypeTP.Recurring.getCode())) {
				proratedTotalRC = chargeInfo.getproratedPriceAsDouble() + proratedDiscountTotalRC;
			}
		}
	}

	/**
	 * Builds a catalog pricing for a price plan missing from the available product by mapping the
	 * relation and then the catalog item, taken from the node's item or, without one, from the
	 * relation's child end. It is marked deleted when the relation has no child end, or when the
	 * main item's effective version is not -2147483647, equals the current catalog version and the
	 * relation can no longer be found by its key.
	 */
	private OrderingCatalogPricing createDeletedCatalogPricePlan(NPCPricePlanNode ppNode) {
		Relation rel = ppNode.getRelationToParent();

		PcCatalogItem pcPP = null;

		if (ppNode.getItem() != null) {
			pcPP = ppNode.getItem().getCatalogItem();
		} else {
			pcPP = rel.getCHILDVal();
		}

		OrderingCatalogPricing catPP = new OrderingCatalogPricing();
		DataMapper.map(session, rel, catPP);
		OrderingCatalogPricingDetails catPPDet = catPP.getCatalogPricingDetails();
		DataMapper.map(session, pcPP, catPPDet);
		catPPDet.setSellable(ProductConfigurationServices.getInstance().isPcCatalogItemSellable(
				pcPP, rel));
		// Relations listed as disabled keep their pricing but cannot be selected.
		if ((rels2DisabledPPs != null) && (rels2DisabledPPs.contains(rel.getRelationIdVal()))) {
			catPPDet.setEnabledForSelection(false);
		}

		// no catalog item on the relation means the pp is deleted
		if (rel.getCHILDVal() == null) {
			catPPDet.setDeleted(true);
		}

		// MAP PP deleted info
		ApItem mainItem = mainNode.getItemVal();
		int pcVer = mainItem.getEffectivePCVerVal();
		if (pcVer != -2147483647) {
			if (pcVer == VersionManager.ms_PcVersionId) {
				Relation newRel = Relation.getRelationByKey(rel.getRelationIdVal());
				if (newRel == null) {
					catPPDet.setDeleted(true);
				}
			}
		}
		return catPP;
	}

	/*
	 * The node is writable when its OrderUnit is the same as the OrderUnit of the current OA
	 */
	protected boolean isWritable(NPCNode node) {
		// A node whose main node has no order action is never writable; the node must have an item
		// for the comparison.
		OmOrderAction oa = node.getMainNode().getOrderAction();
		if ((oa != null)
				&& oa.getOrderUnitIdVal().equals(node.getItem().getOrderActionIdVal())) {
			return true;
		}
		return false;
	}
}
