package mellano.oms.apcore.rule_services.om;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApOaValidityCheck;
import mellano.oms.apcore.rule_services.builders.GetNegotiatedProductInput;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.ProcessingException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.CheckProductCompatibilityRequest;
import mellano.oms.omsinterface.CheckProductCompatibilityResponse;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetNegotiatedProductRequest;
import mellano.oms.omsinterface.GetNegotiatedProductResponse;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.ProductInput;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Product configuration services: compatibility checks, add-on merging, order action validity
 * checks, tree sorting and relation lookups over catalog-backed dynamic products.
 */
public class ProductConfigurationServices extends ProductConfigurationServicesDeprecated
		implements ProductConfigurationConstants {

	/**
	 * Checks each requested dynamic product against the existing product tree of apId and returns
	 * one result per product. Shared storage is always cleared in the finally block, including on
	 * the early returns.
	 */
	public static CheckProductCompatibilityResponse checkComplicatedProductCompatibility(CheckProductCompatibilityRequest request,
																						 String apId,
																						 Context context) throws ProcessingException {

		CheckProductCompatibilityResponse response = null;
		try {
			TypedList products = (TypedList)request.getDynamicProduct();
			OrderAction oa = request.getOrderAction();
			TypedList roles = (TypedList)request.getRelationRole();
			boolean retrieveAll = request.getretrieveAllAsInt() == 1;
			String activityName = request.getactivityName();
			String salesChannel = context.getsalesChannel();
			Map refParents = null;
			ProductResult result = null;
			setActivityName(activityName);
			// Without an order action, or without an action type on it, the check runs as a change
			// ("CH").
			String oaTypeString = (oa != null && oa.getorderActionType() != null)
				? oa.getorderActionType()
				: "CH";
			ActionTypeTP.ActionType oaType = (ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(oaTypeString);
			Date requiredDate = (oa == null) ? null : oa.getserviceRequiredDateAsDate();
			response = new CheckProductCompatibilityResponse();
			// Nothing to check: an empty response is returned before any existing tree is built.
			if (products == null || products.isEmpty()) {
				return response;
			}
			Map refParentsForExistingProduct =
				getInstance()._createMapAndSetLanguage(context);
			Map existingTrees = new HashMap();
			// The existing tree is built once and shared by every requested product in the loop
			// below.
			ProductResult existingResult =
				getInstance()._createExistingProductTreeConfiguration(retrieveAll,
																	  apId,
																	  oaType,
																	  null,
																	  requiredDate,
																	  refParentsForExistingProduct,
																	  null,
																	  existingTrees,
																	  salesChannel,
																	  null);
			// Without an existing product there is nothing to compare against, so the response
			// stays empty.
			if (existingResult == null || existingResult.getDynamicProduct() == null) {
				return response;
			}
			for (Iterator productIterator = products.iterator();
				 productIterator.hasNext();) {
				DynamicProduct product = (DynamicProduct)productIterator.next();
				// Each product gets a fresh reference map, so parent links from one product never
				// leak into the next.
				refParents = getInstance()._createMapAndSetLanguage(context);
				ProductConfigurationServices.getInstance()._handleParents(product,
																		  refParents);
				// Relation references gathered for the existing product are moved into this
				// product's map before the two trees are combined.
				getInstance()._moveRefRelToAnotherRefParents(refParentsForExistingProduct,
																   refParents);
				result = null;
				if (getInstance()._underlineProducts(product, existingResult.getDynamicProduct(),
													 refParents, result) ==
					ErrorCode.successCN) {
					ProductResult pr =
						getInstance()._validateConfiguration(retrieveAll, product,
							 getActivityName(),
							 requiredDate,
							 roles,
							 oaType,
							 refParents,
							 existingTrees,
							 salesChannel);
					// Instance ids are stripped from the validated tree before it goes back to the
					// caller.
					if (pr != null && pr.getDynamicProduct() != null) {
						getInstance()._removeInstanceId(pr.getDynamicProduct());
					}
					response.getProductResult().add(pr);
				} else {
					if (result != null) {
						response.getProductResult().add(result);
					}
				}
			}
		} catch (ProcessingException pe) {
			// Processing exceptions pass through unchanged. Any other exception is wrapped so
			// callers only see ProcessingException.
			throw pe;
		} catch (Exception e) {
			throw new ProcessingException(e);
		} finally {
			clearGeneralStorage();
		}
		return response;
	}

	/**
	 * Negotiates the add-on offer over the existing product's catalog id and appends the resulting
	 * components to existingDp. The existing components stay first and the add-on ones follow.
	 */
	public RuleTreeNode addComponentsToProductFromAnotherOffer(DynamicProduct existingDp, String addOnOfferId, OmOrderAction origOA) throws ProcessingException, DynamicProductCreationException {
		try {

			if (addOnOfferId == null || addOnOfferId.length() == 0)
				throw new ProcessingException("Add-on offer id is not valid");

			ProductOfferDefinition od =
				(ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(addOnOfferId);

			if (od == null)
				throw new ProcessingException("Offer definition not found");

			IlSession session = IlSession.getSession();

			GetNegotiatedProductRequest request =
				new GetNegotiatedProductRequest();
			Context context = new Context();

			ProductInput input = new ProductInput();
			TypedCollection ps = new TypedList(ProductInput.class);

			String lng = session.getlanguageCode().getCode();
			String salesChannel = session.getSalesChannel();

			input.setofferId(addOnOfferId);
			input.setproductId(existingDp.getProductDefinition().getCatalogItem().getcatalogID());
			ps.add(input);
			request.setProductInput(ps);

			request.setactivityName("NegotiateProdGen");
			context.setsalesChannel(salesChannel);
			if (lng != null) {
				context.setlanguage(lng);
			} else {
				// If the session has no language code, the negotiation context falls back to "EN".
				context.setlanguage("EN");
			}

			ActionTypeTP.ActionType oaType = 
				(ActionTypeTP.ActionType)ActionTypeTP.def.findByCode("PR");

			// getDefaultFlags returns a new list on every call, so adding a flag here does not
			// affect other callers.
			List flags = getInstance().getDefaultFlags();
			flags.add(convertTempNodesToSelected);

			GetNegotiatedProductInput negPrInput = new GetNegotiatedProductInput(
							request, context, true, flags, null, null);

			GetNegotiatedProductResponse response = 
				getInstance()._getNegotiatedProduct(negPrInput);

			// Only the first negotiated product is used.
			DynamicProduct adProduct =
				(response != null) ? (DynamicProduct)(((TypedList)response.getDynamicProduct())
						.get(0)) : null;

			if (adProduct == null)
				throw new ProcessingException("Additional configuration is not created");

			List newChildren = new TypedList(Component.class);
			newChildren.addAll((List)existingDp.getComponent());
			newChildren.addAll((List)adProduct.getComponent());

			existingDp.setComponent((TypedCollection)newChildren);
			 // The reference map is built with action type "PR", and the caller's order action is
			 // stored under "omOA" for the rule tree node.
			 Map refParents = createRefParentsMap(existingDp, oaType, lng);
		     refParents.put("omOA", origOA);
			 
			RuleTreeNode dynProductNode = (RuleTreeNode)Factory.CreateAnon(RuleTreeNode.class);
			dynProductNode._ruleTreeNode(existingDp, refParents, null, null, null);
			return dynProductNode;

		} catch (ProcessingException pe) {
			throw pe;
		}
	}

	public static boolean checkValidityOfOA(String apId,
											ActionTypeTP.ActionType orderActionType,
											String iCustomerId,
											Date iRequiredDate) {
		return getInstance()._checkValidityOfOA(apId, orderActionType,
												iCustomerId, iRequiredDate);
	}

	/**
	 * Builds a fictitious order action inside a private transaction and checks its validity.
	 * Returns false if another transaction is already open, if the transaction cannot start, or on
	 * any exception.
	 */
	protected boolean _checkValidityOfOA(String apId,
											ActionTypeTP.ActionType orderActionType,
											String iCustomerId,
											Date iRequiredDate) {
		try{
			if (_isOpenOtherTransaction())
				return false;
			
			if (IlSession.startTransaction() != ErrorCode.successCN) {
				return false;
			}
			OmOrderAction fictOmOrderAction = _createFictitiousOA(apId, null, orderActionType, iCustomerId, iRequiredDate);
			boolean b = ApOaValidityCheck.checkValidityOfOA(fictOmOrderAction.getAPITEM_REL(), fictOmOrderAction.getdueDate(), iRequiredDate);
			// The transaction is ended with false on both the success and the exception path. The
			// session is unset in the finally block in every case.
			IlSession.endTransaction(false);
			return b;
		}
		catch(Exception e){
			IlSession.endTransaction(false);
			return false;
		}finally{
			unsetCurrentSession();
		}
	}

	/**
	 * Flags for a full negotiation. A new mutable list is returned each time so callers can extend
	 * it.
	 */
	public List getDefaultFlags() {
		List flags = new ArrayList();
		flags.add(completeMandatoryComponents);
		flags.add(completeMandatoryPricePlans);
		flags.add(checkPricePlans);
		flags.add(checkAssociatedProducts);
		flags.add(checkRules);
		flags.add(checkforBrokenDependencies);
		flags.add(failOnMandatoryPropMissingValue);
		return flags;
	}

	public ProductResult _validateConfiguration(boolean retrieveAll,
												boolean collectAllMessages,
												DynamicProduct node,
												String activityName,
												Date iRequiredDate,
												List iRelationRoles,
												ActionTypeTP.ActionType oaType,
												Map eCareRefParents,
												Map existingTrees,
												String salesChannel,
												List flags) {

		return ProductConfigurationValidationService
				.getInstance()
				.validateConfiguration(retrieveAll,
										 collectAllMessages,
										 node,
										 activityName, 
										 iRequiredDate,
										 iRelationRoles,
										 oaType,
										 eCareRefParents, 
										 existingTrees, 
										 salesChannel,
										 flags);
	}

	/**
	 * Walks the node and its subtree depth first. It fills in catalog information and property
	 * definitions, and stops at the first node that fails.
	 */
	protected ErrorCode _fixECareNode(Component node, Map eCareRefParents) {

		boolean isProduct = _isMain(eCareRefParents, node);
		// When no action type is in the map, the catalog lookup receives a null action code.
		ActionTypeTP.ActionType oaType = (ActionTypeTP.ActionType)eCareRefParents.get("oaType");
		if (_setCatalogInformationByRelationId(node, node.getrelationID(),
											   isProduct,
											   (oaType != null) ? oaType.getCode() : null,
											   eCareRefParents) !=
			ErrorCode.successCN)
			return ErrorCode.errorCN;

		if (_addMissingPropertyDefinition(node, eCareRefParents) != ErrorCode.successCN)
			return ErrorCode.errorCN;

		// sort the sub components of the node
		_sortSubComponents(node);

		// run over all the sub trees:
		TypedCollection components = node.getComponent();

		// Children are visited in the order set by the sort above.
		if (components != null && !components.isEmpty()) {
			for (Iterator componentIterator = components.iterator();
				 componentIterator.hasNext();) {
				Component comp = (Component)componentIterator.next();

				if (_fixECareNode(comp, eCareRefParents) != ErrorCode.successCN)
					return ErrorCode.errorCN;

			}
		}
		return ErrorCode.successCN;
	}

	public ErrorCode _checkRules(DynamicProduct node, String activityName,
								 List iRelationRoles, Map eCareRefParents, Map existingTrees,
								 String salesChannel, ProductResult result) {
		return _checkRules(node, activityName, iRelationRoles, eCareRefParents, existingTrees,
						  salesChannel, result, true);
	}
	
	public ErrorCode _checkRules(DynamicProduct node, String activityName,
								 List iRelationRoles, Map eCareRefParents, Map existingTrees,
								 String salesChannel, ProductResult result, boolean addStatusMsgs) {
		ProductConfigurationValidationServiceDeprecated.CheckRulesRequest request = ProductConfigurationValidationService.createCheckRulesRequest(
				node, activityName, iRelationRoles, eCareRefParents, existingTrees, salesChannel,
				result, addStatusMsgs);
		ProductConfigurationValidationService.CheckRulesResponse response = ProductConfigurationValidationService.checkRules(request);
		return response.getErrorCode();
	}

	/**
	 * Fails when relId is null or does not resolve to a relation. For a product node, the catalog
	 * item comes from the product definition's relation to its main component, but the relation
	 * definition keeps relId.
	 */
	protected ErrorCode _setCatalogInformationByRelationId(Component node,
													   String relId,
													   boolean isProduct,
													   String oaType,
													   Map refParents) {
		if (relId == null)
			return ErrorCode.errorCN;
		Relation rel = getRelationByKey(relId, refParents);
		if (rel == null)
			return ErrorCode.errorCN;
		if (!isProduct) {
			node.setRelationDefinition(_createRelationDefinition(relId,
					rel.getVersionIdVal()));
			node.setCatalogItem(_createCatalogItem(rel.getCHILDVal().getCIdVal(),
					rel.getCHILDVal().getVersionIdVal(),
					relId,
					rel.getVersionIdVal(),
					oaType,
					refParents));

		} else {
			((DynamicProduct)node).setProductDefinition(_createProductDefinition(rel.getCHILDVal().getCIdVal(),
					rel.getCHILDVal().getVersionIdVal(), 
					relId, 
					rel.getVersionIdVal(), 
					oaType,
					refParents));
			((DynamicProduct)node).setOfferDefinition(_createOfferDefinition(relId,
					rel.getVersionIdVal(),oaType,refParents));
			PcProductDefinition pd = ((PcProductDefinition)getCatalogItemByKey(rel.getCHILDVal().getCIdVal(), refParents));
			Relation relationToMainComponent = pd.getRelationToMainComponent();
			node.setCatalogItem(_createCatalogItem(relationToMainComponent.getCHILDVal().getCIdVal(),
					relationToMainComponent.getCHILDVal().getVersionIdVal(),
					relationToMainComponent.getRelationIdVal(), 
					relationToMainComponent.getVersionIdVal(),
					oaType,
					refParents));
			node.setRelationDefinition(_createRelationDefinition(relId,
					rel.getVersionIdVal()));
		}
		return ErrorCode.successCN;
	}

	/**
	 * Attaches a catalog property definition to every item property and reorders the properties by
	 * display order. A node without properties succeeds without needing a relation id.
	 */
	protected ErrorCode _addMissingPropertyDefinition(Component node, Map refParents) {
		List itemProperties = new TypedList(ItemProperty.class);
		// create a list of properties definitions:
		TypedCollection attrs = node.getItemProperty();
		if (attrs != null && !attrs.isEmpty()) {
			HashMap pcItemProps = null;
			Relation rel = null;
			CatalogItem catalogItem = node.getCatalogItem();
			for (Iterator iter = attrs.iterator(); iter.hasNext();) {
				ItemProperty attr = (ItemProperty)iter.next();
				// Catalog properties are loaded only once, on the first attribute, and indexed by
				// property id.
				if (pcItemProps == null) {
					pcItemProps = new HashMap();
					String relId = node.getrelationID();
					if (relId == null)
						return ErrorCode.errorCN;
					rel = getRelationByKey(relId, refParents);
					if (rel == null)
						return ErrorCode.errorCN;
					// Integer.decode also accepts hex and octal forms. For example, "0x10" gives
					// 16 and "010" gives 8.
					List properties = _getProperties(catalogItem.getcatalogID(),
							Integer.decode(catalogItem.getversionID()).intValue(),
							refParents);
					for (Iterator iterProp = properties.iterator(); iterProp.hasNext();) {
						PcItemProperty ip = (PcItemProperty)iterProp.next();
						pcItemProps.put(ip.getpropertyId(), ip);
					}
				}
				// A property id that is not in the catalog gives a null ip here.
				PcItemProperty ip = (PcItemProperty)pcItemProps.get(attr.getpropertyID());
				String contextOAType = _custCodeToString(_getProductActionType(refParents)); 
				PropertyDefinition propDef = 
					_createPropertyDefinition(ip, rel.getRelationIdVal(), rel.getVersionIdVal(), contextOAType);
				attr.setPropertyDefinition(propDef);
				itemProperties.add(attr);
			}
			// remove all of previous elements:
			attrs.clear();
			// add the sorted values
			ProductConfigurationSort.getInstance().sortPropertiesByDisplayOrder(itemProperties);
			// The same collection is cleared and refilled, so holders of the node's property list
			// see the sorted order.
			attrs.addAll(itemProperties);
		}
		return ErrorCode.successCN;
	}

	public static void sortSubComponents(Component comp) {
		ProductConfigurationServices.getInstance()._sortSubComponents(comp);
	}


	/**
	 * Sorts only the direct children. Arrays.sort on objects is stable, so components that compare
	 * equal keep their relative order.
	 */
	protected void _sortSubComponents(Component comp) {
		Object[] array = (comp.getComponent()).toArray();
		TypedCollection comps = new TypedList(Component.class);
		Arrays.sort(array, componentsComparator);
		for (int i=0; i<array.length; i++) {
			comps.add(array[i]);
		}
		comp.setComponent(comps);
	}

	public static void sortComponentsBySelectionGroups(Component comp) {
		ProductConfigurationServices.getInstance()._sortComponentsBySelectionGroups(comp);
	}

	/**
	 * Unlike _sortSubComponents, this sort also recurses into every child.
	 */
	protected void _sortComponentsBySelectionGroups(Component comp) {
		Object[] array = (comp.getComponent()).toArray();
		TypedCollection comps = new TypedList(Component.class);
		Arrays.sort(array, selectionGroupsComparator);
		for (int i=0; i<array.length; i++) {
			comps.add(array[i]);
			_sortComponentsBySelectionGroups((Component)array[i]);
		}
		comp.setComponent(comps);
	}

	public static Component addChildWithNewSubTree(Component node, Relation iRelation, Map eCareRefParents, String action) {
		return ProductConfigurationServices.getInstance()._addChildWithNewSubTree(node, iRelation, eCareRefParents, action);
	}

	/**
	 * For a price plan relation, a matching existing price plan is marked AD and the node is
	 * returned, whether or not a match was found. For a component relation, a copy of the
	 * repository node is added and returned. Other item types, a missing repository node, or an
	 * exception (pushed as message 3009) give null.
	 */
	public Component _addChildWithNewSubTree(Component node, Relation iRelation, Map refParents, String action) {
		try {
			if (iRelation.getCHILD().getitemType() == CatalogItemTypeTP.PP) {
				for (Iterator it = node.getPricePlan().iterator(); it.hasNext();) {
					PricePlan pp = (PricePlan)it.next();
					if (pp.getcatalogID().equals(iRelation.getchildId())) {
						pp.setaction(ItemActionTP.AD.getCode());
						return node;
					}
				}
				return node;
			} else if (iRelation.getCHILD().getitemType() == CatalogItemTypeTP.CO) {
				Component repChild = _findRepositoryNode(node, iRelation.getRelationIdVal());
				if (repChild == null)
					return null;

				// The repository node is cloned, so the repository template itself is never
				// changed.
				Component child = (Component)CloneConfiguration.cloneSerializable(repChild);
				_createDefaultTreeAndSetActionRecursively(child, action, refParents, false);
				node.addComponent(child);
				child.setaction(action);
				// The new child's instance id is set to the relation id.
				child.setinstanceId(iRelation.getRelationIdVal());
				child.setavailableQuantityAsInt(0);
				
				Component tempComp = _findTemporaryNode(node, iRelation.getRelationIdVal());
				// a temporary node for the same relation is replaced by the new child
				if(tempComp != null){
					node.removeComponent(tempComp);
					// Replacing a temporary node also adjusts the repository quantity by 1 for the
					// new child.
					_correctRepositoryQuantity(refParents,child, 1);
				}
				
				return child;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Returns the main item's offer id plus the distinct add-on offer ids of its CN subordinates.
	 * Returns null when the item is missing or is not a main item.
	 */
	protected Set _getAllUsedOffers(ApItem main) {
		if (main == null || !main.isMain())
			return null;
		// The map serves as a set; the empty-string values are never read.
		Map offersMap = new HashMap();
		offersMap.put(main.getPcOffer().getCIdVal(), "");
		ListSet subs =
			main.getSubordinates(
					EpiCollections.singletonTypedList(
							AssociationTypeTP.AssociationType.class,
							AssociationTypeTP.CN),
					new TypedList(RoleTP.Role.class),
					new TypedList(CatalogItemTypeTP.CatalogItemType.class),
					null,
					null);
		if (subs != null && !subs.isEmpty()) {
			for (Iterator subIterator = subs.iterator();
				 subIterator.hasNext();) {
				ApItem sub = (ApItem)subIterator.next();
				String offerId = sub.getAddOnOfferDefIdVal();
				if (offerId == null || offersMap.containsKey(offerId))
					continue;
				offersMap.put(offerId, "");
			}
			return offersMap.keySet();
		}
		return offersMap.keySet();
	}

	/**
	 * Same as the ApItem variant, but it only looks at the product's direct components.
	 */
	public Set _getAllUsedOffers(DynamicProduct main) {
		if (main == null)
			return null;

		Map offersMap = new HashMap();
		offersMap.put(main.getOfferDefinition().getCatalogItem().getcatalogID(), "");
		TypedList subs = (TypedList)main.getComponent();
		if (subs != null && !subs.isEmpty()) {
			for (Iterator subIterator = subs.iterator();
				 subIterator.hasNext();) {
				Component sub = (Component)subIterator.next();
				String offerId = (sub.getAdOnOfferDefinition() == null) ? null :
					sub.getAdOnOfferDefinition().getCatalogItem().getcatalogID();
				if (offerId == null || offersMap.containsKey(offerId))
					continue;
				offersMap.put(offerId, "");
			}
			return offersMap.keySet();
		}
		return offersMap.keySet();
	}

	public static Relation getRootRelation(DynamicProduct product, Map refParents) {
		return ProductConfigurationServices.getInstance()._getRootRelation(product, null, 
																		   refParents);
	}

	public static Relation getRootRelation(DynamicProduct product) {
		return ProductConfigurationServices.getInstance()._getRootRelation(product, null, 
																		   null);
	}

	/**
	 * A non-null offerId takes the place of the product's own offer. A lookup that fails returns
	 * null, and an exception is pushed as message 3009.
	 */
	public Relation _getRootRelation(DynamicProduct product, String offerId, Map refParents) {
		try {
			if (product == null)
				return null;
			String pcOfferId =
				(offerId == null) ? product.getOfferDefinition().getCatalogItem().getcatalogID() :
				offerId;
			ProductOfferDefinition pcOffer =
				(ProductOfferDefinition)getCatalogItemByKey(pcOfferId, refParents);
			if (pcOffer == null)
				return null;
			String prId =
				product.getProductDefinition().getCatalogItem().getcatalogID();
			PcProductDefinition pcProduct =
				(PcProductDefinition)getCatalogItemByKey(prId, refParents);
			if (pcProduct == null)
				return null;
			return pcOffer.getRelationToProduct(pcProduct);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public static Relation getPreviousRelation(Component node, Map refParents) {
		return ProductConfigurationServices.getInstance()._getPreviousRelation(node,refParents);
	}

	/**
	 * Finds the relation that placed node in the tree. The main component uses the "relToMC"
	 * entry, and a node with a relation id is looked up directly. Any other node is resolved
	 * through its parent, which refParents maps from the node, walking recursively up the tree.
	 */
	public Relation _getPreviousRelation(Component node, Map refParents) {
		try {
			if (node == null)
				return null;
			if (node == _getMainComponent(refParents)) {
				return (Relation)refParents.get("relToMC");
			} else if (_getRelationId(node) != null) {
				return getRelationByKey(_getRelationId(node), refParents);
			}
			Component father =(Component)refParents.get(node);
			Relation fatherPreviousRealtion = _getPreviousRelation(father, refParents);
			if (fatherPreviousRealtion == null)
				return null;
			CompositeCatalogItem compositeFather = ((CompositeCatalogItem)getCatalogItemByKey(father.getCatalogItem().getcatalogID(), refParents));
			if (compositeFather == null)
				return null;
			PcCatalogItem pc = getCatalogItemByKey(node.getCatalogItem().getcatalogID(), refParents);
			Relation previousRelation =	compositeFather.getRelevantRelationToItem(pc, getRootRelation(getProduct(refParents), refParents), fatherPreviousRealtion);
			// The resolved relation id is stored on the node, so the next call for this node takes
			// the direct lookup path.
			node.setrelationID(previousRelation.getRelationIdVal());
			return previousRelation;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
}
