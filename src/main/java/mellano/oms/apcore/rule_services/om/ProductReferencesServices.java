/*
 * Validates and builds reference associations between components of product trees, using the
 * product catalog relations and the stored AP items. checkProductRefs resolves each incoming
 * ProductRef to an AP item and keeps, per child catalog ID, a list of referenced APIDs. That list
 * starts from the stored component's references and is updated by each add or remove, then checked
 * against the catalog's reference relations for existence, duplicates, mandatory presence and
 * minimum and maximum quantities. The other methods open referenced trees and link components,
 * mostly by delegating to underscore-prefixed methods of ProductConfigurationServices. Each link
 * is recorded in the shared refParents map under a key ending in "_RR", which getRefRelation and
 * getAsDominantRefRelation read back. All inputs travel in a ProductReferencesInput, and the maps
 * inside it are changed in place.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.api.ProcessingException;
import mellano.oms.api.services.AssignedProductServices;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ProductRef;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.Dates;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation class for handling references.
 */
public class ProductReferencesServices {
    
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static ProductReferencesServices instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance through
	 * Factory.CreateAnon; later calls return the same object.
	 */
	public synchronized static ProductReferencesServices getInstance() {
        if (instance == null) {
			instance = (ProductReferencesServices) Factory
					.CreateAnon(ProductReferencesServices.class);
        }
        return instance;
    }
    /**
     * Obtained once per instance; the reference methods delegate most catalog, tree and relation
     * work to it.
     */
    private ProductConfigurationServices pcs =    ProductConfigurationServices.getInstance();

	/**
	 * This method checks that the dynamic product structure includes all the
	 * needed product references, according to references in the corresponding
	 * catalog item structures (product catalog).
	 * 
	 */
	protected ErrorCode checkProductRefs(ProductReferencesInput input) throws ProcessingException {
		// +INPUT

		if (input == null) {
			return ErrorCode.errorCN;
		}

		// The first node is the incoming Component whose ProductRefs are validated; the second is
		// its stored counterpart, whose current references seed the counts. Every rejection adds a
		// rule message to the input's result and returns errorCN at once, leaving later refs
		// unprocessed.
		Component eCareNode = input.getFirstNode();
		Component omsNode = input.getSecondNode();

		ProductResult result = input.getResult();
		Map eCareRefParents = input.getRefParents();
		Map existingTrees = input.getExistingTrees();

		// -INPUT

		ErrorCode oStatus = null;
		ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

		// mandatoryRelations holds the mandatory reference relations, existingProductRefs maps a
		// child catalog ID to the list of referenced APIDs, and allRelations maps a child catalog
		// ID to its reference relation; if two relations share a child ID, the later one replaces
		// the earlier.
		List mandatoryRelations = new ArrayList();
		Map existingProductRefs= new HashMap();
		Map allRelations = new HashMap();

		Relation preRelation = null;
		Relation rootRelation = null;

		TypedCollection productRefs= eCareNode.getProductRef();

		PcComponentDefinition eCarePCDef = (PcComponentDefinition) PcComponentDefinition
				.getCatalogItemByKey(eCareNode.getCatalogItem()
						.getcatalogID());

		// The previous relation and the product's root relation together select which
		// sub-relations of the component's catalog definition apply in this position of the tree.
		String relationId = pcs._getRelationId(eCareNode, eCareRefParents);

		preRelation = pcs.getRelationByKey(relationId,
				eCareRefParents);

		rootRelation = ProductConfigurationServices
				.getRootRelation(ProductConfigurationServices.getProduct(eCareRefParents),
						eCareRefParents);

		List subRels = eCarePCDef.getRelevantSubRelations(rootRelation,
				preRelation);

		Iterator itr = subRels.iterator();

		// Only relations of association type RE are kept, so other association kinds never count
		// as reference relations.
		while (itr.hasNext()) {
			Relation rel = (Relation) itr.next();
			if (rel.getAssociationTypeVal() == AssociationTypeTP.RE) {
				if (rel.getIsMandatoryVal() == BooleanValTP.TRUE)
					mandatoryRelations.add(rel);
				allRelations.put(rel.getchildId(), rel);
			}
		}

		// Only an assigned stored component has existing references; each one is read at the
		// current date and grouped by its catalog ID, so two refs to items of catalog X give X ->
		// [ap1, ap2].
		if (omsNode.getassignedAsInt() == 1) {//assigned = yes
			Iterator itr1 = omsNode.getProductRef().iterator();
			while (itr1.hasNext()) {
				ProductRef omsRef = (ProductRef) itr1.next();
				String apID = omsRef.getAPID();
				ApItem refItem = ApController.getItemByDate(apID,
						ApDatetime.getCurrent(), oStatusH);

				String refItemCID = refItem.getCatalogItem().getCIdVal();
				if (existingProductRefs.containsKey(refItemCID)) {
					List l = (List) existingProductRefs.get(refItemCID);
					l.add(omsRef.getAPID());
				} else {
					List l = new ArrayList();
					l.add(omsRef.getAPID());
					existingProductRefs.put(refItemCID, l);
				}

			}
		}

		// Incoming refs are applied on top of the existing counts; a ref whose action is NONE
		// changes nothing and is skipped.
		Iterator itr1 = productRefs.iterator();
		while (itr1.hasNext()) {
			ProductRef ref = (ProductRef) itr1.next();

			if (ref.getaction().equals(ItemActionTP.NONE.getCode())) //productRef.action = none
				continue;

			String apID = ref.getAPID();

			// A ref without an APID must carry an externalID; if it has neither, the message names
			// the owning Component by its externalID, else its APID, else its catalog ID, in that
			// order of preference.
			if (apID == null) {
				String extID = ref.getexternalID();
				if (extID == null) {
					List msgParams = new ArrayList();
					msgParams.add("ProductRef element under Component");
					if (eCareNode.getexternalID() != null) {
						msgParams.add("ExternalID");
						msgParams.add(eCareNode.getexternalID());
					} else if (eCareNode.getAPID() != null) {
						msgParams.add("APID");
						msgParams.add(eCareNode.getAPID());
					} else {
						msgParams.add("catalogID");
						msgParams.add(eCareNode.getCatalogItem()
								.getcatalogID());
					}

					result
							.getRuleMessage().add(
									pcs
											._createNewRuleMessage(
													3208,
													msgParams, ErrorCode.errorCN));
					return ErrorCode.errorCN;
				}
				// The external ID is translated to an APID; when no assigned product matches, the
				// ref is rejected with that external ID.
				apID = AssignedProductServices
						.getInstance()
						.getAPIDbyExternalID(extID);
				if (apID == null) {
					List rejectParams = new ArrayList();
					rejectParams.add("Component");

					rejectParams.add("ExternalID");
					rejectParams.add(extID);

					result.getRuleMessage()
							.add(
									pcs
											._createNewRuleMessage(
													3201,
													rejectParams,
													ErrorCode.errorCN));
					return ErrorCode.errorCN;
				}
			}

			// The item is read at the current date and is used below for its main item, its status
			// and its catalog ID.
			ApItem item = ApController.getItemByDate(apID,
					ApDatetime.getCurrent(), oStatusH);

			// The dominant APID is the ref's resolved APID for a main item, otherwise the APID of its
			// main item. createAndConnectToRefProduct opens the tree by this value.
			if (item.isMain())
				ref.setdominantApId(apID);
			else
				ref.setdominantApId(item.getMainItem().getAPId());

			// Connecting to the referenced product happens before the status and relation checks
			// that follow.
			pcs._createAndConnectToRefProduct(eCareNode, ref,
					eCareRefParents, existingTrees);

			// Adding a reference to an item whose status is CE is rejected; the message identifies
			// the ref by externalID or, failing that, APID.
			if (ref.getaction().equals(ItemActionTP.AD.getCode())
					&& item.getItemStatusVal() == APStatusTP.CE) {
				List rejectParams = new ArrayList();
				if (ref.getexternalID() != null) {
					rejectParams.add("ExternalID");
					rejectParams.add(ref.getexternalID());
				} else if (ref.getAPID() != null) {
					rejectParams.add("APID");
					rejectParams.add(ref.getAPID());
				}

				result
						.getRuleMessage().add(
								pcs
										._createNewRuleMessage(
												3214,
												rejectParams, ErrorCode.errorCN));
				return ErrorCode.errorCN;
			}
			// The referenced item's catalog ID must be the child of one of the relevant reference
			// relations; otherwise the ref is rejected with the "create" and "relation definition"
			// parameters.
			String childCID = item.getCatalogItem().getCIdVal();
			if (allRelations.containsKey(childCID)) {
				// When a list exists, AD appends the APID unless it is already listed (a duplicate
				// is rejected), while RM and RMR drop it; any other action leaves the list
				// unchanged.
				if (existingProductRefs.containsKey(childCID)) {
					List l = (List) existingProductRefs.get(childCID);
					if (ref.getaction().equals(ItemActionTP.AD.getCode())) {
						if (!l.contains(apID))
							l.add(apID);
						else {
							List msgParams = new ArrayList();
							if (ref.getexternalID() != null) {
								msgParams.add("ExternalID");
								msgParams.add(ref.getexternalID());
							} else {
								msgParams.add("APID");
								msgParams.add(ref.getAPID());
							}
							result
									.getRuleMessage()
									.add(
											pcs
													._createNewRuleMessage(
															3222,
															msgParams,
															ErrorCode.errorCN));
							return ErrorCode.errorCN;
						}
					} else if (ref.getaction().equals(
							ItemActionTP.RM.getCode())
							|| ref.getaction().equals(
									ItemActionTP.RMR.getCode())) {
						// Removes the first equal APID only; removing an APID that is not in the
						// list leaves it unchanged.
						l.remove(apID);
					}
				} else {
					// With no list yet, AD starts one, and RM or RMR is rejected because there is
					// no association of that catalog ID to remove.
					if (ref.getaction().equals(ItemActionTP.AD.getCode())) {
						List l = new ArrayList();
						l.add(apID);
						existingProductRefs.put(childCID, l);
					} else if (ref.getaction().equals(ItemActionTP.RM.getCode())
							|| ref.getaction().equals(ItemActionTP.RMR.getCode())) {
						List msgParams = new ArrayList();
						msgParams.add("remove");
						if (ref.getexternalID() != null) {
							msgParams.add("ExternalID");
							msgParams.add(ref.getexternalID());
						} else {
							msgParams.add("APID");
							msgParams.add(ref.getAPID());
						}
						msgParams.add("association");
						result
								.getRuleMessage()
								.add(
										pcs
												._createNewRuleMessage(
														3216,
														msgParams, ErrorCode.errorCN));
						return ErrorCode.errorCN;
					}
				}
			} else {
				List msgParams = new ArrayList();
				msgParams.add("create");
				if (ref.getexternalID() != null) {
					msgParams.add("ExternalID");
					msgParams.add(ref.getexternalID());
				} else {
					msgParams.add("APID");
					msgParams.add(ref.getAPID());
				}
				msgParams.add("relation definition");
				result.getRuleMessage().add(
						pcs
								._createNewRuleMessage(
										3216,
										msgParams, ErrorCode.errorCN));
				return ErrorCode.errorCN;
			}
		}

		// After all changes are applied, each mandatory relation's list must exist and its size
		// must lie between the minimum and maximum quantity.
		Iterator itr2 = mandatoryRelations.iterator();
		while (itr2.hasNext()) {
			Relation rel = (Relation) itr2.next();
			if (rel.getIsMandatoryVal() == BooleanValTP.TRUE) {
				String childCID = rel.getchildId();
				if (existingProductRefs.containsKey(childCID)) {
					List l = (List) existingProductRefs.get(childCID);
					// Example: with minimum 2 and list [a], 2 > 1 fails; an entry that once
					// existed but had all its APIDs removed also fails here when its minimum is
					// above zero.
					if (rel.getMinimumQuantityVal() > l.size()) {
						List msgParams = new ArrayList();
						msgParams.add("reference association to Component");
						msgParams.add("catalogID");
						msgParams.add(rel.getchildId());
						msgParams.add("Component");
						if (eCareNode.getexternalID() != null) {
							msgParams.add("ExternalID");
							msgParams.add(eCareNode.getexternalID());
						} else if (eCareNode.getAPID() != null) {
							msgParams.add("APID");
							msgParams.add(eCareNode.getAPID());
						} else {
							msgParams.add("catalogID");
							msgParams.add(eCareNode.getCatalogItem()
									.getcatalogID());
						}
						result
								.getRuleMessage()
								.add(
										pcs
												._createNewRuleMessage(
														3213,
														msgParams, ErrorCode.errorCN));

						return ErrorCode.errorCN;
					}
					// Example: with maximum 2 and list [a, b, c], 2 < 3 fails and the message
					// carries l.get(1), which is b, the last APID within the limit, followed by
					// "2".
					if (rel.getMaximumQuantityVal() < l.size()) {
						List msgParams = new ArrayList();
						msgParams.add("reference association to Component");
						msgParams.add("APID");
						msgParams.add(l.get(rel.getMaximumQuantityVal() - 1));
						msgParams.add(rel.getMaximumQuantityVal() + "");
						result
								.getRuleMessage()
								.add(
										pcs
												._createNewRuleMessage(
														3217,
														msgParams, ErrorCode.errorCN));
						return ErrorCode.errorCN;
					}
					// The checked catalog ID is dropped so that the final loop only checks the
					// remaining, non-mandatory entries.
					existingProductRefs.remove(childCID);
				} else {
					// A mandatory relation whose child catalog ID was never referenced fails with
					// the same parameters as a count below the minimum.
					List msgParams = new ArrayList();
					msgParams.add("reference association to Component");
					msgParams.add("catalogID");
					msgParams.add(rel.getchildId());
					msgParams.add("Component");
					if (eCareNode.getexternalID() != null) {
						msgParams.add("ExternalID");
						msgParams.add(eCareNode.getexternalID());
					} else if (eCareNode.getAPID() != null) {
						msgParams.add("APID");
						msgParams.add(eCareNode.getAPID());
					} else {
						msgParams.add("catalogID");
						msgParams.add(eCareNode.getCatalogItem()
								.getcatalogID());
					}
					result
							.getRuleMessage()
							.add(
									pcs
											._createNewRuleMessage(
													3213,
													msgParams, ErrorCode.errorCN));
					return ErrorCode.errorCN;
				}
			}
		}

		// The remaining entries are checked against the maximum quantity only; an entry whose
		// catalog ID has no relation in allRelations, which can come from the stored component's
		// references, is not checked.
		Iterator itr3 = existingProductRefs.entrySet().iterator();
		while (itr3.hasNext()) {
			Map.Entry entry = (Map.Entry) itr3.next();
			String childID = (String) entry.getKey();
			List l = (List) entry.getValue();

			if (allRelations.containsKey(childID)) {
				Relation rel = (Relation) allRelations.get(childID);
				if (rel.getMaximumQuantityVal() < l.size()) {
					List msgParams = new ArrayList();
					msgParams.add("reference association to Component");
					msgParams.add("APID");
					msgParams.add(l.get(rel.getMaximumQuantityVal() - 1));
					msgParams.add(rel.getMaximumQuantityVal() + "");
					result.getRuleMessage().add(
							pcs
									._createNewRuleMessage(
											3217,
											msgParams, ErrorCode.errorCN));
					return ErrorCode.errorCN;
				}
			}
		}
		// Reached only when every ref and every quantity rule passed.
		return ErrorCode.successCN;
	}

	/**
	 * Opens the existing product tree of the referenced product and
	 * underlines the referenced Component with the given dominant Component.
	 * 
	 */
	public void createAndConnectToRefProduct(ProductReferencesInput input) throws ProcessingException {
		// +INPUT

		if (input == null)
			return;

		// The first node is the dominant Component to link under; the ref must already carry its
		// dominantApId, which checkProductRefs sets to the main item's APID before this step.
		Component dominant = input.getFirstNode();
		ProductRef ref = input.getRef();
		Map domRefParents = input.getRefParents();
		Map existingTrees = input.getExistingTrees();
		// -INPUT

		if (existingTrees == null || domRefParents == null)
			return;

		// A fresh Context carries the session's sales channel and the dominant tree's language, so
		// the referenced tree is opened under the same settings.
		String salesChannel = IlSession.getSession().getSalesChannel();
		Context context = new Context();
		context.setsalesChannel(salesChannel);
		context.setlanguage(pcs._getContextLanguage(
				domRefParents).getCode());

		// subRefParents serves as the parameter map of the opened tree, and anotherRefParents
		// receives its reference relations.
		Map subRefParents = pcs._createMapAndSetLanguage(context);
		Map anotherRefParents = ProductConfigurationServices.getInstance()._createMapAndSetLanguage(context);

		Component refComp = null;

		ProductResult refResult = null;
		ProductResult errResult = null;

		// The referenced tree is opened with the action type whose code is CH.
		String oaTypeString = "CH";
		ActionTypeTP.ActionType oaType = (ActionTypeTP.ActionType) ActionTypeTP.def
				.findByCode(oaTypeString);
		// The whole tree of the referenced product is opened by the main item APID; when nothing
		// is returned or it has no dynamic product, the method returns without linking anything.
		refResult = pcs._createExistingProductTreeConfiguration(
				true, // retrieveAll
				ref.getdominantApId(), oaType, null, null,
				subRefParents, anotherRefParents, existingTrees, salesChannel,
				null);

		if (refResult == null || refResult.getDynamicProduct() == null)
			return;

		// Passes the opened tree's reference map first and the dominant tree's map second, so
		// relations gathered while opening become visible in the dominant context.
		pcs._moveRefRelToAnotherRefParents(anotherRefParents,
				domRefParents);

		// The referenced Component is found inside the opened tree by the ref's own APID, not by
		// the main item APID used to open it; when it is absent, no link is made.
		refComp = pcs._getComponentByApId(refResult
				.getDynamicProduct(), ref.getAPID());

		if (refComp != null) {
			if (pcs._underlineProducts(dominant, refComp, domRefParents,
					errResult) != ErrorCode.successCN)
				return;
		}
	}

	/**
	 * Underline product between given associate-related items.
	 * 
	 * @param input -
	 *            holds the dominant (first node) and the subordinate
	 *            (second node) Components.
	 * @return ErrorCode.successCN == success(0).
	 */
	public ErrorCode underlineProducts(ProductReferencesInput input) {

		// +INPUT

		if (input == null)
			return ErrorCode.errorCN;

		// The subordinate must have an APID that resolves to an AP item at the current date, since
		// its catalog item is taken from that item and not from the Component.
		Component dominant = input.getFirstNode();
		Component subordinate = input.getSecondNode();

		Map refParents = input.getRefParents();
		ProductResult errResult = input.getResult();

		// -INPUT

		ErrorCodeHolder oStatus = new ErrorCodeHolder();

		// Get the subordinate item and its catalog item.
		ApItem subItem = ApController.getItemByDate(subordinate.getAPID(),
				ApDatetime.getCurrent(), oStatus);
		PcCatalogItem subPCitem = subItem.getCatalogItem();

		// Now we will get a relation between the dominant and subordinate:
		String domCID = dominant.getCatalogItem().getcatalogID();
		CompositeCatalogItem domPCitem = (CompositeCatalogItem) CompositeCatalogItem
				.getCatalogItemByKey(domCID);

		// The root relation and the dominant's previous relation narrow the catalog lookup to the
		// relation valid at the dominant's position.
		Relation rootRel = pcs._getRootRelation(pcs._getProduct(refParents),
				refParents);
		Relation preRel = pcs._getPreviousRelation(dominant, refParents);

		Relation iRelation = domPCitem.getRelevantRelationToItem(subPCitem,
				rootRel, preRel);

		// A blank instanceId is replaced by the relation ID because createKeyRefRelation compares
		// and concatenates the node's instanceId when building the "_RR" key.
		if (dominant.getinstanceId() == null || dominant.getinstanceId().equals(""))
			dominant.setinstanceId(dominant.getrelationID());

		// The link is always recorded with the dominant as the dominant side; once this point is
		// reached the method reports success.
		pcs._addRefRelation(true, dominant, iRelation
				.getRelationIdVal(), Utils.strCast(iRelation
				.getVersionIdVal()), subordinate, refParents);

		return ErrorCode.successCN;
	}

	/**
	 * Returns the dominant Component, the subordinate Component and the
	 * reference relation between them in the catalog. For non-main components
	 * the connected descendants are located and getRequestedRelation decides
	 * which relation is returned. Returns null in case the catalog items or
	 * the relation do not exist.
	 */
	protected List getconnectedComponents(ProductReferencesInput input,
			boolean isOnlyMainComponents) {

		// +INPUT

		if (input == null)
			return null;

		// Both nodes must be DynamicProduct instances; the result, when not null, is the list
		// [dominant Component, subordinate Component, Relation] in that order.
		DynamicProduct dominant = (DynamicProduct) input.getFirstNode();
		DynamicProduct subordinate = (DynamicProduct) input.getSecondNode();

		Map refParents = input.getRefParents();
		ProductResult errResult = input.getResult();

		// INPUT-

		//OUTPUT
		List connectedComponents = new ArrayList();

		// given the two products we will now look for the relevant relation
		Relation rel = null;
		Component domComponent = null;
		Component subComponent = null;

		
		CompositeCatalogItem domPC = (CompositeCatalogItem) pcs
				.getCatalogItemByKey(dominant.getCatalogItem().getcatalogID(), refParents);
		PcCatalogItem subPC = pcs
				.getCatalogItemByKey(subordinate.getCatalogItem().getcatalogID(), refParents);

		// When either catalog item is missing, a rule message is added and null is returned before
		// any relation search.
		if (domPC == null || subPC == null) {
			if (errResult == null)
				errResult = new ProductResult();
			errResult
					.getRuleMessage()
					.add(
							pcs
									._createRuleMessage(
											(domPC == null ? domComponent : subComponent),
											"Error : product catalog service failed : catalog item does not exist",
											ErrorCode.errorCN));
			return null;
		}


		// For two main products the relation is looked up directly between their catalog items,
		// and the two products themselves are returned.
		if (isOnlyMainComponents) {
			// Then product-2-product
			domComponent = dominant;
			subComponent = subordinate;

			rel = domPC.getRelevantRelationToItem(subPC, 
					pcs._getRootRelation(dominant, refParents), 
					pcs._getPreviousRelation(dominant, refParents));
		} else {
			// As we have no main products and might need to refer to products in
			// other levels, the following algorithm will be performed:
			// 1. We will bring all dominant's children in the hierarchy in a list
			// and for each one of those children get all referring nodes
			// 2. For each referring Component in the list get the relevant
			// relations
			// 3. We locate the subordinate in the list and verify that the
			// relation that points to it is part of the relevant relations of the
			// referring Component. If yes, then we return the referring Component
			// and the relation

			TypedList allComponents = new TypedList(Component.class);
			// The dominant itself is included with all its descendants so that references starting
			// at any level are found.
			allComponents.add(dominant);
			pcs._getAllComponens(dominant, allComponents);

			Map allSubRelations = new HashMap();

			Iterator itrComponents = allComponents.iterator();
			while (itrComponents.hasNext()) {
				Component c = (Component) itrComponents.next();
				// Each component's relevant sub-relations are taken under the dominant's root
				// relation and that component's own previous relation; only RE relations are
				// mapped to the component that owns them, and a relation found under several
				// components keeps the last one.
				ListSet subRelations = domPC.getRelevSubRelByDate(
						pcs._getRootRelation(dominant, refParents), 
						pcs._getPreviousRelation(c, refParents), null, 
						Dates.dateContextSalesCN, BooleanValTP._0);
				Iterator itrRelations = subRelations.iterator();
				while (itrRelations.hasNext()) {
					Relation r = (Relation) itrRelations.next();
					if (r.getAssociationTypeVal() == AssociationTypeTP.RE)
						allSubRelations.put(r, c);
				}
			}

			// With no reference relation below the dominant, rel stays null and the error path
			// below is taken.
			if (!allSubRelations.isEmpty()) {
				// 3. get all the descendants of given Subordinate
				allComponents.clear();
				allComponents.add(subordinate);
				pcs._getAllComponens(subordinate, allComponents);

				Map domSub = new HashMap();
				Iterator itr_sub = allComponents.iterator();
				while (itr_sub.hasNext()) {
					Component sub = (Component) itr_sub.next();
					Set keySet = allSubRelations.keySet();
					Iterator itr_rel = keySet.iterator();
					while (itr_rel.hasNext()) {
						Relation sr = (Relation) itr_rel.next();
						if (sr.getchildId().compareTo(sub.getCatalogItem().getcatalogID()) == 0) {
							List l = new ArrayList();
							l.add(allSubRelations.get(sr));
							l.add(sub);
							domSub.put(sr, l);
						}
					}
				}
				// _getRequestedRelation chooses one candidate from the map of relation ->
				// [referring component, subordinate component] and returns it as [relation,
				// dominant, subordinate].
				List l = pcs._getRequestedRelation(domSub);
				rel = (Relation) l.get(0);
				domComponent = (Component) l.get(1);
				subComponent = (Component) l.get(2);
			}
		}

		if (rel == null) {
			if (errResult == null)
				errResult = new ProductResult();
			errResult
					.getRuleMessage()
					.add(pcs
							._createRuleMessage(
									(domComponent),
									"Error : product catalog service failed : reference relation does not exist",
									ErrorCode.errorCN));
			return null;
		}

		// The order relation last matches the order described at the top of the method.
		connectedComponents.add(domComponent);
		connectedComponents.add(subComponent);
		connectedComponents.add(rel);
		return connectedComponents;
	}

	/**
	 * Collects the reference links of the given Component into holdDomRef
	 * and holdSubRef.
	 * 
	 */
	protected void setRefLinks(ProductReferencesInput input, ApItem apProduct) {
		// +INPUT

		if (input == null || apProduct == null)
			return;

		// The node and the AP product are scanned twice: first with false into holdDomRef, then
		// with true into holdSubRef.
		Component node = input.getFirstNode();
		Map existingTrees = input.getExistingTrees();
		Map holdDomRef = input.getHoldDomRef();
		Map holdSubRef = input.getHoldSubRef();
		Map refParents = input.getRefParents();

		// -INPUT
		
		try {
			pcs._getRefLinks(node, false, apProduct, existingTrees, holdDomRef,refParents);
			pcs._getRefLinks(node, true, apProduct, existingTrees, holdSubRef,refParents);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					(Throwable) e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}

	/**
	 * If given Component's related AP item has associations with other items,
	 * and those items
	 * are not represented by a Component under an opened Component, creates a
	 * reference Relation
	 * 
	 */
	protected List getRefLinks(ProductReferencesInput input, ApItem item) {
		// +INPUT

		if (input == null || item == null)
			return null;

		Component node = input.getFirstNode();
		// The direction follows which hold map is set: with holdDomRef the node acts as dominant
		// and held references go there, otherwise holdSubRef is used with the node as subordinate,
		// so callers set only one of them.
		boolean asDominant = (input.getHoldDomRef() != null ? true: false);
		Map existingTrees = input.getExistingTrees();
		Map holdReferences = (input.getHoldDomRef() != null ? input.getHoldDomRef(): input.getHoldSubRef());
		Map refParents = input.getRefParents();

		// -INPUT
		
		try {
			List refAssociations = null;
			List refRelations = new TypedListSet(ProductTreeRefRelation.class);
			Component refConfiguration = null;
			ApItem refItem = null;

			// Only associations of type RE are requested, with empty role and catalog item type
			// lists, at the item's own status.
			refAssociations = item.getAssociations(asDominant, EpiCollections.singletonTypedList(
					AssociationTypeTP.AssociationType.class, AssociationTypeTP.RE),
					new TypedList(RoleTP.Role.class), new TypedList(CatalogItemTypeTP.CatalogItemType.class), null,
					item.getItemStatusVal());

			Iterator itrAssociations = refAssociations.iterator();
			while (itrAssociations.hasNext()) {
				ApAssociation assoc = (ApAssociation) itrAssociations.next();

				// Canceled associations are not held
				if (assoc.getVersionStateVal() == APStateTP.CA)
							continue;

				// The item at the other end of the association is the one to link: the subordinate
				// when this node is dominant, the dominant otherwise.
				if (asDominant)
					refItem = assoc.getSubordinateItem();
				else
					refItem = assoc.getDominantItem();

				// if item doesn't exist or was canceled or FI we have nothing to
				// do here
				if (refItem == null
						|| refItem.getVersionStateVal() == APStateTP.CA
						|| refItem.getVersionStateVal() == APStateTP.FI)
				continue;

				// When the referenced item's tree is already loaded, the link is added at once to
				// the Component found by its APID inside that tree.
				if (existingTrees.containsKey(refItem.getMainItem().getAPId())) {
					// Existing trees are keyed by the main item's APID

					refConfiguration = (Component) existingTrees
							.get(refItem.getMainItem().getAPId());

					Component refNode = pcs._getComponentNode(
							refConfiguration, refItem.getAPId());
					pcs._addRefRelation(asDominant,
							node, assoc.getRelationIdVal(), Utils
									.strCast(assoc.getPcRelationVerVal()),
							refNode, refParents);
				} else {
					// Otherwise the link is deferred under the key
					// "APID-relationId-relationVersion", for example "A1-R7-2", which
					// handleHoldRefrences splits on "-" and expects in exactly three parts.
					String key = refItem.getAPId() + "-" + assoc.getRelationIdVal() + "-" + Utils.strCast(assoc.getPcRelationVerVal());
					holdReferences.put(key, node);
				}
			}

			return refRelations;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					(Throwable) e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Resolves held references between trees: opens the referenced trees
	 * that are not loaded yet and adds the reference relations.
	 * 
	 */
	protected ErrorCode handleHoldRefrences(ProductReferencesInput input) {
		// +INPUT

		if (input == null)
			return ErrorCode.errorCN;

		// Direction and hold map are chosen the same way as in getRefLinks: holdDomRef wins when
		// set.
		boolean asDominant = (input.getHoldDomRef() != null ? true : false);
		Map holdReference = (input.getHoldDomRef() != null ? input
				.getHoldDomRef() : input.getHoldSubRef());

		Component node = input.getFirstNode();
		DynamicProduct root = (DynamicProduct) input.getSecondNode();

		Map existingTrees = input.getExistingTrees();
		Map refParents = input.getRefParents();
		Map anotherRefParents = input.getAnotherRefParents();
		String salesChannel = input.getSalesChannel();
		List flags = input.getFlags();
		boolean retrieveAll = input.isRetrieveAll();
		Date iRequestDate = input.getRequiredDate();

		// -INPUT

		try {
			ErrorCodeHolder oStatusH = new ErrorCodeHolder();
			Component refProductNode = null;
			ListHolder stringsH = new ListHolder();
			List strings = null;
			int stringCount = 0;
			String apId = null;
			String refRelationId = null;
			String refRelationVerId = null;

			ProductResult result = null;

			// Without a required date, items and relations are resolved at the current date.
			if (iRequestDate == null) {
				iRequestDate = DateTime.getDate();
                			}

			Set keys = holdReference.keySet();
			Iterator itrKeys = keys.iterator();
			while (itrKeys.hasNext()) {
				String keyStr = (String) itrKeys.next();
				// Each held key must split into exactly APID, relation ID and relation version;
				// any other count stops processing with errorCN.
				stringCount = Utils.splitStr(keyStr, new String("-"),
						stringsH);
				if (stringCount != 3) {
					return ErrorCode.errorCN;
				}
				strings = (java.util.List) stringsH.getValue();
				apId = (String) strings.get(0);
				refRelationId = (String) strings.get(1);
				refRelationVerId = (String) strings.get(2);

				ApItem refComponentItem = ApController
						.getItemByDate(apId, iRequestDate, oStatusH);
				// The referenced item must be found at the request date, otherwise processing
				// stops.
				if (oStatusH.value != ErrorCode.successCN	|| refComponentItem == null) {
					return ErrorCode.errorCN;
                }
				// A tree not yet loaded is opened by the main item's APID with the product's
				// action type; any error severity in its rule messages aborts.
				if (!existingTrees.containsKey(refComponentItem.getMainItem().getAPId())) {

					result = pcs._createExistingProductTreeConfiguration(
							retrieveAll,
							refComponentItem.getMainItem().getAPId(),
							// the tree is opened by the main item (see getRefLinks)
							pcs._getProductActionType(refParents),
							null, iRequestDate, null, anotherRefParents,
							existingTrees, salesChannel, flags);
					if (ProductConfigurationServices.getMostErrorSeverity((TypedList) result
							.getRuleMessage()) != ErrorCode.successCN) {
						return ErrorCode.errorCN;
					}
					refProductNode = result.getDynamicProduct();
				}
				else
					refProductNode = (Component) existingTrees
							.get(refComponentItem.getMainItem().getAPId());
				if (refProductNode == null) {
					return ErrorCode.errorCN;
                }
				// The referenced Component is searched inside its main tree by its own APID, and
				// the held Component comes back from the map by the same key.
				Component refComponentNode = pcs
						._getComponentNode(refProductNode, apId);
				if (refComponentNode == null) {
					return ErrorCode.errorCN;
                }
				Component thisCompNode = (Component) holdReference
						.get(keyStr);
				if (thisCompNode == null) {
					return ErrorCode.errorCN;
                }
				// Each key is linked in turn; when a later key fails, the links already made for
				// earlier keys stay in place.
				pcs._addRefRelation(asDominant, thisCompNode,
						refRelationId, refRelationVerId, refComponentNode, refParents, iRequestDate);	
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					(Throwable) e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Creates a ProductRef Collection for the given Component and adds the new
	 * Relation.
	 * 
	 */
	protected void addRefRelation(boolean asDominant, ProductReferencesInput input) {
		// +INPUT
		
		if(input == null) 
			return;
		
		// The first node receives the ProductRef and the second node is the referenced Component;
		// the relation ID and version identify the catalog relation to record.
		Component node = 	input.getFirstNode();		
		Component refComponent = input.getSecondNode();
		String refRelationID =  input.getRefRelationID();
		String refRelationVerID = input.getRefRelationVerID();
		Map refParents =  input.getRefParents();
		Date iRequestDate = input.getRequiredDate();
		
		// -INPUT
		
		TypedList prs = (TypedList)node.getProductRef();

		ApItem refItem = null;
		ErrorCodeHolder oStatusH = new ErrorCodeHolder();
		ProductRef pr = null;

		if (prs  == null)
			prs = new TypedList(ProductRef.class);

		if (iRequestDate == null) {
			iRequestDate = DateTime.getDate();
		}

		// An AP item is read only for an assigned referenced Component; when it is unassigned,
		// refItem stays null and a blank ProductRef is added.
		if (refComponent.getassignedAsInt() == 1) {
			refItem = ApController.getItemByDate(refComponent.getAPID(), iRequestDate, oStatusH);
			if (oStatusH.value != ErrorCode.successCN || refItem == null) {
				return;
			}
		}
		
		// A ProductRef already pointing to the same APID is reused unchanged, so repeated calls do
		// not add duplicates; only the relation is recorded again.
		boolean isProductRefExist = false;
		Iterator itr_pr = prs.iterator();
		while (itr_pr.hasNext()) {
			ProductRef p = (ProductRef) itr_pr.next();
			if (refItem != null && p.getAPID().equals(refItem.getAPId())) {
				pr = p;
				isProductRefExist = true;
				break;
			}
		}
		
		if (pr == null) {
			pr = new ProductRef();
		}
		if (isProductRefExist == false) {
			
			if (refItem != null) {

				pr.setAPID(refItem.getAPId());
				pr.setversionID(refItem.getVersionIdVal());
				pr.setserviceID(refItem.getServiceIdVal());

				// The action is derived from the existing association only
				// when it is not set yet and the node is dominant
				if (pr.getaction() == null && asDominant) {

					ApItem parent = null;
					if (node.getassignedAsInt() == 1) {
						parent = ApController.getItemByDate(node.getAPID(), iRequestDate, oStatusH);
						if (oStatusH.value != ErrorCode.successCN || parent == null) {
							return;
						}
					}

					// If referred product's relation already exists - set "none" action, else "AD"
					ApVersion assoc = (parent == null ? null : parent.getAssociation(refItem));
					if (assoc != null)
						pr.setaction(ItemActionTP.NONE.getCode());
					else
						pr.setaction(ItemActionTP.AD.getCode());
				} else
					pr.setaction(ItemActionTP.AD.getCode());
				
				pr.setorderActionID(refItem.getOrderActionIdVal());
				// The dominant APID is the main item's APID, which is the key used to open and
				// find the referenced tree.
				pr.setdominantApId(refItem.getMainItem().getAPId());
				}

			prs.add(pr);
		}		
		// The relation is recorded for both a new and a reused ProductRef.
		pcs._handleRelationRef(node, asDominant, refRelationID, refRelationVerID, refParents, pr);
	}

	/**
	 * Stores the reference relation, its direction and the given Component
	 * in refParents under the key built from the Component and the
	 * productRef.
	 * 
	 */
	protected void handleRelationRef(boolean asDominant, ProductReferencesInput input) {
		// +INPUT
		
		if(input == null) 
			return;
		
		// The relation version must be a numeric string, because it is converted with new Integer
		// before the catalog lookup.
		Component node = 	input.getFirstNode();		
		String refRelationID =  input.getRefRelationID();
		String refRelationVerID = input.getRefRelationVerID();
		Map refParents =  input.getRefParents();
		ProductRef pr = input.getRef();

		// -INPUT

		if (pr == null) {
			return;
        }
		// The relation is looked up by ID and version; when no such relation exists, nothing is
		// stored.
		Relation r = Relation.getRelationByRidAndVid(
				refRelationID, new Integer(refRelationVerID));

		// Nothing to store when the relation is not found
		if (r == null) {
			return;
		}

		// The value list is [Relation, Boolean asDominant, node]; storing the node lets
		// getAsDominantRefRelation tell from which side the flag was recorded.
		String key = pcs._createKeyRefRelation(node, pr) + "_RR";
		List l = new ArrayList();
		l.add(r);
		l.add(new Boolean(asDominant));
		l.add(node);

		refParents.put(key, l);
		return;
	}

	
	/**
	 * Returns the stored relation for the node and ref pair, or null when none was recorded under
	 * their "_RR" key.
	 */
	public Relation getRefRelation (Component node, ProductRef pr, Map refParents) {

		String key = pcs._createKeyRefRelation(node, pr) + "_RR";
		List l = (List) refParents.get(key);
		if (l == null) {
			return null;
		}
		return (Relation) l.get(0);
	}
	
	/**
	 * Example: with [r, true, A] stored, asking with A returns true and asking with any other
	 * Component, such as the referenced one, returns false; no entry gives false.
	 */
	public boolean getAsDominantRefRelation (Component node, ProductRef pr, Map refParents) {

		String key = pcs._createKeyRefRelation(node, pr) + "_RR";
		List l = (List) refParents.get(key);
		if (l == null) {
			return false;
		}
		boolean b = ((Boolean) l.get(1)).booleanValue();
		Component comp = (Component) l.get(2);
		return (comp == node ? b : !b);
	}

	
    /**
     * Copies every entry whose key ends in "_RR" into the other map, overwriting entries with the
     * same key; the source map keeps its entries.
     */
    public void moveRefRelToAnotherRefParents (Map refParents,
        Map anotherRefParents) {
 
			if (refParents == null || refParents.isEmpty() || anotherRefParents == null)
				return;

			Set keys = refParents.keySet();
			Iterator itrKeys = keys.iterator();
			while (itrKeys.hasNext()) {
				String keyStr = itrKeys.next().toString();
				if (keyStr.substring(keyStr.length() - 3).compareTo("_RR") == 0) {
					List l = (List) refParents.get(keyStr);
					if (l != null)
						anotherRefParents.put(keyStr, l);
				}
			}			
	}
    
    /**
     * Builds a key that does not depend on which side asks: the lexicographically larger of
     * instanceId and APID comes first. Example: instanceId "B7" with APID "A3" and instanceId "A3"
     * with APID "B7" both give "B7_A3"; a null APID gives "B7_*".
     */
    public String createKeyRefRelation(Component node, ProductRef pr) {

    	String id = (pr.getAPID() == null ? "*" :  pr.getAPID());
		String first = null;
		String second = null;
		if (id.equals("*") || node.getinstanceId().compareTo(id) >= 0) {
			first = node.getinstanceId();
			second = id;
		}
		else {
			first = id;
			second = node.getinstanceId();
		}
		
		return first + "_" + second;
    }
    

    /**
     * Parameter object shared by the reference methods; the constructor fills the base nodes,
     * result and maps, and the chaining setters add what each method reads, such as the ref, the
     * hold maps or the relation ID and version.
     */
    public static class ProductReferencesInput extends ProductConfigurationServices.ProductConfigurationBaseInput {

    	protected Map anotherRefParents;
    	protected ProductRef ref;
        protected Map holdDomRef;
        protected Map holdSubRef;
        String refRelationID;
        String refRelationVerID;
        
        
        /**
         * The first and second nodes mean different things per method, for example incoming and
         * stored Component in checkProductRefs, dominant and subordinate in underlineProducts.
         */
        public ProductReferencesInput(Component firstNode, Component secondNode, ProductResult result, Map refParents, Map existingTrees) {
        	
        	super();
			this.baseInitAttributes(firstNode, secondNode, result, refParents, existingTrees);
		}
        
		public Map getAnotherRefParents() {
			return anotherRefParents;
		}
		public ProductReferencesInput setAnotherRefParents(Map anotherRefParentsP) {
			this.anotherRefParents = anotherRefParentsP;
			return this;
		}

		/**
		 * getRefLinks and handleHoldRefrences treat a non-null holdDomRef as choosing the dominant
		 * direction, so only one of the two hold maps should be set per call.
		 */
		public Map getHoldDomRef() {
			return holdDomRef;
		}
		public ProductReferencesInput setHoldDomRef(Map holdDomRefP) {
			this.holdDomRef = holdDomRefP;
			return this;
		}

		public Map getHoldSubRef() {
			return holdSubRef;
		}
		public ProductReferencesInput setHoldSubRef(Map holdSubRefP) {
			this.holdSubRef = holdSubRefP;
			return this;
		}

		public ProductRef getRef() {
			return ref;
		}
		public ProductReferencesInput setRef(ProductRef refP) {
			this.ref = refP;
			return this;
		}
		
		public String getRefRelationID() {
			return refRelationID;
		}
		/**
		 * Read by addRefRelation and handleRelationRef together with the version, which must be
		 * numeric.
		 */
		public ProductReferencesInput setRefRelationID(String refRelationIDP) {
			this.refRelationID = refRelationIDP;
			return this;
		}		
		public String getRefRelationVerID() {
			return refRelationVerID;
		}
		public ProductReferencesInput setRefRelationVerID(String refRelationVerIDP) {
			this.refRelationVerID = refRelationVerIDP;
			return this;
		}

    }    
   
    
}
