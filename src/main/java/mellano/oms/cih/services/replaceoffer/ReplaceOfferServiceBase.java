/*
 * Runs an offer replacement: resolves the order, customer and order mode, loads existing products
 * as configuration nodes, moves them into new offers, then quotes, merges, validates and maps the
 * outcome to the service output. `inputMapping` must run first because it fills the shared
 * `ReplaceOfferManager` with the order, the customer and the order mode. Subclasses then call
 * `loadSourceMainNode` and `doReplace` for each new offer, and call `onAfterExecute` before
 * `outputMapping`. The manager's maps keyed by AP ID are the state that every step shares: source
 * nodes, target nodes, products to remove and products that failed on quote. Each major step is
 * wrapped by overridable pre/post hooks.
 */
package mellano.oms.cih.services.replaceoffer;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.api.services.QuotationModeEnum;
import mellano.oms.cih.mapping.ProductConfigurationMapper;
import mellano.oms.cih.mapping.npc.CatalogCIHCache;
import mellano.oms.cih.mapping.npc.CreateImplementedOffer;
import mellano.oms.cih.services.base.CihServiceBase;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.npc.ProductIfc;
import mellano.oms.npc.QuoteProductBase;
import mellano.oms.npc.QuoteProductForAllModes;
import mellano.oms.npc.ReplaceOfferManager;
import mellano.oms.npc.ReplaceOfferUtils;
import mellano.oms.npc.ValidateCardinalityInOffers;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.osact.services.ReplaceOfferParameters;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.InvalidEntity;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.rvt.Currency;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;
import com.mellano.cih.services.replaceoffer.lib.InvalidOffer;
import com.mellano.cih.services.replaceoffer.lib.InvalidRelationInOffer;
import com.mellano.cih.services.replaceoffer.lib.ReplaceOfferInputBase;
import com.mellano.cih.services.replaceoffer.lib.ReplaceOfferOutputBase;
import com.mellano.cih.services.replaceoffer.lib.ReplaceOfferSummary;
import com.mellano.cih.services.replaceoffer.lib.TransferredProduct;
import com.mellano.ordering.rules.ExecuteAnalyseUpdateDiscountRules;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;

/**
 * Subclasses supply the concrete input and output objects through the two abstract getters and
 * drive the load/replace sequence. This base keeps `productsToQuote`, `involvedOfferNodes` and the
 * manager consistent across calls.
 */
public abstract class ReplaceOfferServiceBase extends CihServiceBase
{
	/**
	 * Obtained from `getOrCreateReplaceOfferManager` in `inputMapping`. It holds the order, the
	 * customer and every map keyed by AP ID that the later steps read and update.
	 */
	protected ReplaceOfferManager replaceOfferManager;
	protected CreateImplementedOffer createImplementedOffer;
	protected LoadConfiguration loadConfiguration;
	protected ReplaceOfferHandler replaceOfferHandler;
	protected ValidateCardinalityInOffers validateCardinalityInOffers;

	/**
	 * Read by `outputMapping`, which emits one current product with totals for each entry in list
	 * order. When discount rules exist, it is also added to the set of products quoted.
	 */
	protected List<NPCMainNode> involvedSourceProducts;

	/**
	 * Handed to the replace handler. Entries for products moved as-is are removed by
	 * `tryToTransferAsIs`, so it must be set before `doReplace` is called.
	 */
	protected Map<String, OmOrderAction> apID2OmOrderAction;

	/**
	 * Maps a source AP ID to the relation it should take in the new offer. Every key must already
	 * have a loaded source node, because `tryToTransferAsIs` dereferences that node without a null
	 * check.
	 */
	protected Map<String, Relation> apID2Relation;
	/**
	 * Count of products still expected under each relation. It is decremented as products are
	 * placed as-is, and an entry is dropped when its count reaches zero.
	 */
	protected Map<Relation, Integer> relation2QuantityProducts;
	protected QuoteProductForAllModes quoteProductForAllModes;
	protected ExecuteAnalyseUpdateDiscountRules executeAnalyseUpdateDiscountRules;

	/**
	 * A set, so an offer touched by several steps is output once. The order of the output array
	 * follows this set's iteration order.
	 */
	protected Set<OfferNode> involvedOfferNodes;
	
	private Semaphore semaphore;

	public ReplaceOfferServiceBase()
	{
		involvedSourceProducts = new ArrayList<NPCMainNode>();
		involvedOfferNodes = new HashSet<OfferNode>();
	}

	/**
	 * Captured in `inputMapping` and used by every `DataMapper` call to convert internal messages
	 * and prices into CIH types.
	 */
	protected IlSession session;
	
	/**
	 * The manager must exist before `generalInputs`, because that method stores the order and the
	 * customer on it.
	 */
	@Override
	protected void inputMapping() throws CihBaseException
	{
		session = IlSession.getSession();
		initReplaceOfferManager();
		generalInputs();
	}

	private void initReplaceOfferManager() throws CihBaseException
	{
		try
		{
			replaceOfferManager = ReplaceOfferManager.getOrCreateReplaceOfferManager();
			String orderMode = getReplaceOfferInputBase().getOrderMode();
			// A missing order mode leaves whatever mode the manager already had. A code unknown to
			// `findByCode` is cast and stored as returned.
			if (orderMode != null)
			{
				DynOrderModeTP.DynOrderMode dynOrderMode = (DynOrderModeTP.DynOrderMode) DynOrderModeTP.def.findByCode(orderMode);
				replaceOfferManager.setOrderMode(dynOrderMode);
			}
		} catch (OmsInvalidUsageException e)
		{
			// Converts the internal exception to the CIH one so callers only see CIH exception
			// types.
			throw new InvalidUsageException(e.getMessage());
		}
	}

	private void generalInputs() throws InvalidUsageException
	{
		ReplaceOfferInputBase replaceOfferInputBase = getReplaceOfferInputBase();

		// set order
		String orderID = replaceOfferInputBase.getOrderID();
		// The order is optional. When it is given it must exist, and it then scopes the product
		// lookup in `loadSourceMainNode` and is passed to every later step.
		if (orderID != null)
		{
			OmOrder order = OmOrder.findOrderByOrderID(orderID);
			if (order == null)
			{
				throw new InvalidUsageException("no such order " + orderID);
			}
			replaceOfferManager.setOrder(order);
		}

		String customerID = replaceOfferInputBase.getCustomerID();
		if (customerID == null)
		{
			throw new InvalidUsageException("customer ID missing in input");
		}

		String subscriptionGroupID = replaceOfferInputBase.getSubscriptionGroupID();
		// A missing subscription group defaults to the customer. When both are equal, only the
		// group is used for the lookup. For example, customer C1 with no group looks up (C1,
		// null), while group S1 with customer C1 looks up (S1, C1).
		if (subscriptionGroupID == null)
		{
			subscriptionGroupID = customerID;
		}
		if (subscriptionGroupID.equals(customerID))
		{
			customerID = null;
		}

		MlCustomer mlCustomer = MlCustomer.GetCustomerByIDs(subscriptionGroupID, customerID, null, null);
		if (mlCustomer == null)
		{
			throw new InvalidUsageException("no such customer");
		}

		replaceOfferManager.setMlCustomer(mlCustomer);
	}

	/**
	 * Throws on the first failed check. Eligibility for the manager's customer is always checked.
	 * Saleability on the current date is skipped in RA order mode. Each failure carries the
	 * offer's GUI name, mapped into a CIH `Message`.
	 */
	protected void validateOffer(ProductOfferDefinition pcOffer) throws InvalidUsageException
	{
		boolean isEligible = ProductConfigurationMapper.getInstance().validateOfferEligibility(pcOffer, replaceOfferManager.getMlCustomer().getCustomerIdVal());
		if (!isEligible)
		{
			IlMessage msg = new IlMessage(1000044, pcOffer.getNameForGUIVal());
			Message cihMsg = new Message();
			DataMapper.map(session, msg, cihMsg);
			throw new InvalidUsageException(cihMsg);
		}

		if (replaceOfferManager.getOrderMode() != DynOrderModeTP.RA)
		{
			boolean isSellable = pcOffer.isSalableOrHasValidTimeLimitedRules(DateTime.getDate());
			if (!isSellable)
			{
				IlMessage msg = new IlMessage(236, pcOffer.getNameForGUIVal());
				Message cihMsg = new Message();
				DataMapper.map(session, msg, cihMsg);
				throw new InvalidUsageException(cihMsg);
			}
		}
	}

	/**
	 * Builds a configuration node for one existing item, using the given order action, or change
	 * type CH when the item has no action. As side effects, it queues the node for quoting and
	 * registers it in `allSourceMainNodes` under its AP ID, replacing any node already stored
	 * under that ID.
	 */
	protected final NPCMainNode loadProduct(ApItem thisItem, OmOrderAction thisOA)
	{
		loadConfiguration = (LoadConfiguration) (Factory.CreateAnon(LoadConfiguration.class));
		loadConfiguration.setOrderAction(thisOA);
		loadConfiguration.setMainItem(thisItem);
		MlCustomer mlCustomer = thisItem.getOwner().getCustomer();
		loadConfiguration.setCustomer(mlCustomer);
		loadConfiguration.setOaType(thisOA != null ? thisOA.getOrderTypeNameVal() : ActionTypeTP.CH);
		loadConfiguration.setProduct2OfferRelaiton(thisItem.getRootRelationVal());
		loadConfiguration.setActivateInitiationRules(true);
		loadConfiguration.setActivityName("NegotiateNewOffer");
		loadConfiguration.setOrder(replaceOfferManager.getOrder());
		// Quoting is deferred to `onAfterExecute`, so a product is not priced before its offer is
		// final.
		loadConfiguration.setQuoteOnLoad(false);

		preLoadConfigurationHook();
		loadConfiguration.execute();
		postLoadConfigurationHook();

		NPCMainNode mainNode = loadConfiguration.getMainNode();
		productsToQuote.add(mainNode);

		replaceOfferManager.getAllSourceMainNodes().put(thisItem.getAPIdVal(), mainNode);
		return mainNode;
	}

	protected final NPCMainNode loadSourceMainNode(String apID) throws InvalidUsageException
	{
		OmOrderAction thisOA = null;
		ApItem thisItem = null;
		// Searches all order actions of the current order, nested ones included, for the one whose
		// item has this AP ID. `break search` leaves both the loop and the enclosing if at the
		// first match.
		search: {
			if (replaceOfferManager.getOrder() != null)
			{
				ListSetHolder orderActions = new ListSetHolder();
				replaceOfferManager.getOrder().getAllChildren(orderActions, true);
				for (Iterator it = orderActions.value.iterator(); it.hasNext();)
				{
					OmOrderAction oa = (OmOrderAction) it.next();
					ApItem prod = oa.getAPITEM_RELVal();
					if (prod.getAPIdVal().equals(apID))
					{
						thisOA = oa;
						thisItem = oa.getAPITEM_RELVal();
						break search;
					}
				}
			}
		}
		if (thisItem == null)
		{ // no order or apItem not found in order. search for existing:
			ErrorCodeHolder status = new ErrorCodeHolder();
			thisItem = ApController.getItemByDate(apID, DateTime.getMaxTime(), status);
			if (thisItem == null || status.value != ErrorCode.successCN || !thisItem.isMain())
			{
				throw new InvalidUsageException("no such ApItem with AP ID " + apID);
			}
		}

		return loadProduct(thisItem, thisOA);
	}

	/**
	 * Collects loaded source nodes and products newly created by `doReplace`. This list is the
	 * quote set when no discount rules are configured.
	 */
	protected List<NPCMainNode> productsToQuote = new ArrayList<NPCMainNode>();
	/**
	 * Wraps the source products in a temporary current offer node and configures the handler
	 * without quoting. Products whose relation is unchanged are placed first, then `executeNew`
	 * runs. Afterwards, new products are queued for quoting, existing ones get pending component
	 * updates, transferred item IDs are merged into the manager, and every AP ID is re-pointed at
	 * its node in this offer. The handler's status is returned after all this post-processing,
	 * even when it is not success.
	 */
	protected final ErrorCode doReplace(OfferNode newOffer, List<NPCMainNode> sourceProducts) throws InvalidUsageException
	{
		ReplaceOfferParameters roParams = new ReplaceOfferParameters();
		roParams.setCustomer(replaceOfferManager.getMlCustomer());
		roParams.setOrder(replaceOfferManager.getOrder());
		roParams.setPerformQuote(false);
		
		// The service required date is the end of the current day.
		Date srd = DateTime.toEndOfDay(DateTime.getDate());
		roParams.setServiceRequiredDate(srd);
		replaceOfferHandler = ReplaceOfferHandler.createNewHandlerByParameters(roParams);
		replaceOfferHandler.setApID2OmOrderAction(apID2OmOrderAction);
		OfferNode curOfferNode = (OfferNode) Factory.CreateAnon(OfferNode.class);
		replaceOfferHandler.setCurrentOfferNode(curOfferNode);
		curOfferNode.setProducts(sourceProducts);
		replaceOfferHandler.setApID2Relation(apID2Relation);
		replaceOfferHandler.setRelation2QuantityProducts(relation2QuantityProducts);
		replaceOfferHandler.setNewOfferNode(newOffer);
		replaceOfferHandler.setDoQuote(false);
		tryToTransferAsIs();

		// Snapshot taken before `executeNew`, so any product in the new offer that is not in this
		// set was created by the handler.
		Set<NPCMainNode> existingProducts = new HashSet<NPCMainNode>(sourceProducts);

		List<ObjectHolder> billingExceptionHolders = new ArrayList<ObjectHolder>();
		preReplaceOfferHandlerHook();
		ErrorCode status = replaceOfferHandler.executeNew(billingExceptionHolders);
		postReplaceOfferHandlerHook();
		for (NPCMainNode prod : newOffer.getProducts())
		{
			if (!existingProducts.contains(prod))
			{ // this is a new product
				productsToQuote.add(prod);
			}
			if (prod.getItem() != null)
			{
				updateComponents(prod);
			}
		}
		replaceOfferManager.getTransferredItemsByProductApID().putAll(replaceOfferHandler.getTransferredItemsInProduct());
		involvedOfferNodes.add(newOffer);
		relateProductsToTarget(newOffer);
		return status;
	}

	/**
	 * A source product whose current relation ID already equals its target relation keeps its
	 * place. It is added to the new offer directly and removed from the handler's maps so the
	 * handler does not process it again. Matches are collected first and changed afterwards,
	 * because removing from `apID2Relation` while iterating its entry set would throw
	 * `ConcurrentModificationException`.
	 */
	private void tryToTransferAsIs()
	{
		List<NPCMainNode> productsTransferredAsIs = new ArrayList<NPCMainNode>();

		for (Map.Entry<String, Relation> entry : apID2Relation.entrySet())
		{
			String apID = entry.getKey();
			Relation rel = entry.getValue();
			NPCMainNode srcProd = replaceOfferManager.getAllSourceMainNodes().get(apID);
			if (srcProd.getRelationToOffer().getRelationIdVal().equals(rel.getRelationIdVal()))
			{
				productsTransferredAsIs.add(srcProd);
			}
		}
		for (NPCMainNode srcProd : productsTransferredAsIs)
		{
			// A product under a pure cease action is replaced by a node loaded from the item's
			// previous (installed) version, which takes over the cease order action.
			if (!OaNameGroup.getInstance().isPureCeaseOA(srcProd.getOaType()))
			{
				replaceOfferHandler.getNewOfferNode().addProduct(srcProd);
			} else
			{ // replace cease with installed product
				ApItem prevItem = srcProd.getItemVal().getPreviousItem();
				NPCMainNode prevProd = loadProduct(prevItem, null);
				prevProd.setOrderAction(srcProd.getOrderAction());
				replaceOfferHandler.getNewOfferNode().addProduct(prevProd);
			}
			apID2Relation.remove(srcProd.getAPId());
			apID2OmOrderAction.remove(srcProd.getAPId());

			// The relation must be present in `relation2QuantityProducts`, because the removed
			// `Integer` is unboxed. A count of 2 becomes 1, and a count of 1 drops the entry.
			Relation r = Relation.getRelationByKey(srcProd.getRelationToOffer().getRelationIdVal());
			int q = relation2QuantityProducts.remove(r);
			if (q > 1)
			{
				relation2QuantityProducts.put(r, q - 1);
			}
		}
	}

	/**
	 * Applies component changes the manager recorded for this product's AP ID. With none recorded,
	 * nothing happens. Internal failures are rethrown as CIH exceptions carrying the mapped
	 * message.
	 */
	private void updateComponents(NPCMainNode prod) throws InvalidUsageException
	{
		List<ReplaceOfferManager.ComponentToUpdate> componentsToUpdate = replaceOfferManager.getComponentsToUpdate(prod.getAPId());
		if (componentsToUpdate != null)
		{
			try
			{
				ReplaceOfferUtils.getInstace().updateComponents(prod, componentsToUpdate);
			} catch (OmsInvalidUsageException e)
			{
				IlMessage msg = e.getOmsMessage();
				Message cihMsg = new Message();  
				DataMapper.map(session, msg, cihMsg);
				throw new InvalidUsageException(cihMsg);
			}
		}
	}

	/**
	 * For each product with an AP ID, if another node was the target for that AP ID, it is removed
	 * from its old offer, which is then marked involved. The AP ID is taken off the removal list
	 * and pointed at the new node. For example, if AP ID A1 sat in offer X and now appears in this
	 * offer, X loses its node and joins the output. Products without an AP ID are skipped.
	 */
	private void relateProductsToTarget(OfferNode newOffer)
	{
		Map<OfferNode, List<NPCMainNode>> productsToRemoveFromOffers = new HashMap<OfferNode, List<NPCMainNode>>();
		for (NPCMainNode prod : newOffer.getProducts())
		{
			String apID = prod.getAPId();
			if (apID != null)
			{
				NPCMainNode prevTargetProd = replaceOfferManager.getAllTargetMainNodes().get(apID);
				if (prevTargetProd != null && prevTargetProd != prod)
				{ // replace existing product in other offer
					OfferNode prevOffer = prevTargetProd.getOfferNode();
					List<NPCMainNode> prodsToRemove = productsToRemoveFromOffers.get(prevOffer);
					if (prodsToRemove == null)
					{
						prodsToRemove = new ArrayList<NPCMainNode>();
						productsToRemoveFromOffers.put(prevOffer, prodsToRemove);
					}
					prodsToRemove.add(prevTargetProd);
					involvedOfferNodes.add(prevOffer);
				}
				replaceOfferManager.getProductsToRemove().remove(apID);
				replaceOfferManager.getAllTargetMainNodes().put(apID, prod);
			}
		}
		// Removal runs only after the loop over `newOffer`'s products ends, so that list is never
		// modified while being iterated.
		for (Map.Entry<OfferNode, List<NPCMainNode>> entry : productsToRemoveFromOffers.entrySet())
		{
			OfferNode offer = entry.getKey();
			List<NPCMainNode> prodsToRemove = entry.getValue();
			for (NPCMainNode prod : prodsToRemove)
			{
				offer.removeProduct(prod);
			}
		}
	}

	/**
	 * The validator is kept in a field because `mapInvalidOffersInfo` reads its invalid offers
	 * during `outputMapping`, so this must run first.
	 */
	protected final void validateOffers()
	{
		validateCardinalityInOffers = (ValidateCardinalityInOffers) (Factory.CreateAnon(ValidateCardinalityInOffers.class));
		validateCardinalityInOffers.setReplaceOfferManager(replaceOfferManager);
		preValidateCardinalityInOffersHook();
		validateCardinalityInOffers.execute();
		postValidateCardinalityInOffersHook();
	}

	protected abstract ReplaceOfferInputBase getReplaceOfferInputBase();

	protected abstract ReplaceOfferOutputBase getReplaceOfferOutputBase();

	/**
	 * Results are written onto the subclass's output object, so the returned value is always null.
	 */
	@Override
	protected Object outputMapping() throws CihBaseException
	{
		ReplaceOfferOutputBase replaceOfferOutputBase = getReplaceOfferOutputBase();
		ImplementedOffer[] implOffersArr = mapInvolvedOffers2ImplementedOffers();
		replaceOfferOutputBase.setNewOffers(implOffersArr);

		// One entry per source product, in `involvedSourceProducts` order, each priced unless its
		// quote failed.
		ImplementedProduct[] implProdsArr = new ImplementedProduct[involvedSourceProducts.size()];
		int i = 0;
		for (NPCMainNode curProd : involvedSourceProducts)
		{
			implProdsArr[i] = createCurrentProductWithTotals(curProd);
			i++;
		}
		replaceOfferOutputBase.setCurrentProductsWithTotals(implProdsArr);

		List<InvalidOffer> invalidOffers = mapInvalidOffersInfo();
		replaceOfferOutputBase.setInvalidOffers(invalidOffers.toArray(new InvalidOffer[invalidOffers.size()]));

		ReplaceOfferSummary replaceOfferSummary = createReaplaceOfferSummary();
		replaceOfferOutputBase.setSummary(replaceOfferSummary);

		List<Message> messages = createMessages();
		replaceOfferOutputBase.setMessages(messages.toArray(new Message[messages.size()]));
		return null;
	}

	/**
	 * Produces at most one message. When any product failed on quote, the message is also pushed
	 * on the session message stack and lists two invalid entities (offer, then product) for each
	 * failed product. For example, two failed products give one message with four entities.
	 */
	protected List<Message> createMessages()
	{
		List<Message> messages = new ArrayList<Message>();
		if (!replaceOfferManager.getProductsFailedOnQuote().isEmpty())
		{
			IlMessage msg = new IlMessage(1000645);
			session.getMessageStack().push(msg);
			Message cihMsg = new Message();
			DataMapper.map(session, msg, cihMsg);

			List<InvalidEntity> allInvalidEntities = new ArrayList<InvalidEntity>();
			for (NPCMainNode mainNode : replaceOfferManager.getProductsFailedOnQuote())
			{
				List<InvalidEntity> invalidEntities = createMessageInvalidEntities(mainNode);
				allInvalidEntities.addAll(invalidEntities);
			}
			cihMsg.setInvalidEntities(allInvalidEntities.toArray(new InvalidEntity[allInvalidEntities.size()]));
			messages.add(cihMsg);
		}
		return messages;
	}

	protected List<InvalidEntity> createMessageInvalidEntities(NPCMainNode mainNode)
	{
		List<InvalidEntity> invalidEntities = new ArrayList<InvalidEntity>();
		InvalidEntity offerEntity = new InvalidEntity();
		offerEntity.setInvalidEntityID(mainNode.getOfferNode().getTemporaryID());
		offerEntity.setInvalidEntityType("Offer");
		InvalidEntity productEntity = new InvalidEntity();
		productEntity.setInvalidEntityID(mainNode.getTemporaryID());
		productEntity.setInvalidEntityType("Product");
		invalidEntities.add(offerEntity);
		invalidEntities.add(productEntity);
		return invalidEntities;
	}

	/**
	 * Combines three independent views: target nodes reported as transferred, products with no
	 * existing item in target offers, and items queued for removal.
	 */
	protected ReplaceOfferSummary createReaplaceOfferSummary()
	{
		ReplaceOfferSummary replaceOfferSummary = new ReplaceOfferSummary();
		List<TransferredProduct> transferredProducts = createTransferredProducts();
		List<ImplementedProduct> addedProducts = createAddedProducts();
		List<ImplementedProduct> removedProducts = createRemovedProducts();

		replaceOfferSummary.setTransferredProducts(transferredProducts.toArray(new TransferredProduct[transferredProducts.size()]));
		replaceOfferSummary.setAddedProducts(addedProducts.toArray(new ImplementedProduct[addedProducts.size()]));
		replaceOfferSummary.setRemovedProducts(removedProducts.toArray(new ImplementedProduct[removedProducts.size()]));

		return replaceOfferSummary;
	}

	/**
	 * Every target main node is reported as transferred, except one whose offer merges into an
	 * existing assigned offer that is its own dominant AP and whose root relation equals its
	 * relation to the offer.
	 */
	private List<TransferredProduct> createTransferredProducts()
	{
		List<TransferredProduct> transferredProducts = new ArrayList<TransferredProduct>();
		for (NPCMainNode tgtProduct : replaceOfferManager.getAllTargetMainNodes().values())
		{
			ApOffer existingApForMerge = replaceOfferManager.getExistingApOfferForMerge(tgtProduct.getOfferNode());
			if (existingApForMerge != null)
			{
				if (tgtProduct.getItem().getDominantApId().equals(existingApForMerge.getAPIdVal()))
				{ // product stays in the merged offer under the same relation, so it is not transferred
					if (tgtProduct.getItem().getRootRelationVal().getRelationIdVal().equals(tgtProduct.getRelationToOffer().getRelationIdVal()))
					{
						continue;
					}
				}
			}
			TransferredProduct transferredProduct = createTransferredProduct(tgtProduct);
			transferredProducts.add(transferredProduct);
		}
		return transferredProducts;
	}

	/**
	 * The source node is found under the target's AP ID. Previous recurring totals come from that
	 * source node, and the current and new offer names come from the parents of each node's
	 * relation to its offer. Component differences are only computed when the target item's
	 * subtree was created.
	 */
	protected TransferredProduct createTransferredProduct(NPCMainNode tgtProduct)
	{
		NPCMainNode srcProduct = replaceOfferManager.getAllSourceMainNodes().get(tgtProduct.getAPId());
		ImplementedProduct implProd = createProductForSummary(tgtProduct);
		TransferredProduct transferredProduct = new TransferredProduct();
		transferredProduct.setImplementedProduct(implProd);
		TotalPrices totalPrices = implProd.getImplementedTopLevelProductDetails().getTotalPrices();
		if (totalPrices != null)
		{
			totalPrices.setPreviousTotalRC(srcProduct.getProductTotalCharges().gettotalRCAsDouble());
			totalPrices.setPreviousTaxTotalRC(srcProduct.getProductTotalCharges().gettaxTotalRCAsDouble());
		}
		transferredProduct.setCurrentOfferName(srcProduct.getRelationToOffer().getPARENTVal().getNameForGUIVal());
		transferredProduct.setNewOfferName(tgtProduct.getRelationToOffer().getPARENTVal().getNameForGUIVal());
		if (tgtProduct.getItem().getSubTreeCreatedVal())
		{
			List<ImplementedProduct> addedComponents = new ArrayList<ImplementedProduct>();
			List<ImplementedProduct> removedComponents = new ArrayList<ImplementedProduct>();
			// Added components come from the target tree (nodes with no item). Removed components
			// come from the source tree (AP IDs not in the transferred set).
			mapChangedComponentsInProductRec(tgtProduct, addedComponents, true);
			mapChangedComponentsInProductRec(srcProduct, removedComponents, false);
			if (!addedComponents.isEmpty() || !removedComponents.isEmpty())
			{ // if no changes, don't set components (empty array)
				transferredProduct.setAddedSubProducts(addedComponents.toArray(new ImplementedProduct[addedComponents.size()]));
				transferredProduct.setRemovedSubProducts(removedComponents.toArray(new ImplementedProduct[removedComponents.size()]));
			}
		}
		return transferredProduct;
	}

	/**
	 * A product without an item is one the replacement created, so it is scanned for across every
	 * target offer of every catalog ID.
	 */
	private List<ImplementedProduct> createAddedProducts()
	{
		List<ImplementedProduct> addedProducts = new ArrayList<ImplementedProduct>();
		for (Map<String, OfferNode> map : replaceOfferManager.getAllTargetOffersByCIDAndTmpID().values())
		{
			for (OfferNode offer : map.values())
			{
				for (NPCMainNode product : offer.getProducts())
				{
					if (product.getItem() == null)
					{ // product was added
						ImplementedProduct addedProd = createProductForSummary(product);
						addedProducts.add(addedProd);
					}
				}
			}
		}
		return addedProducts;
	}

	private List<ImplementedProduct> createRemovedProducts()
	{
		List<ImplementedProduct> removedProducts = new ArrayList<ImplementedProduct>();
		// Each item queued for removal is reported through its loaded source node, found by AP ID.
		for (ApItem apItem : replaceOfferManager.getProductsToRemove().values())
		{
			NPCMainNode product = replaceOfferManager.getAllSourceMainNodes().get(apItem.getAPIdVal());
			ImplementedProduct removedProd = createProductForSummary(product);
			removedProducts.add(removedProd);
		}
		return removedProducts;
	}

	/**
	 * An assigned product ID is set only for products with an existing item. The name comes from
	 * the catalog child of the product's relation. Totals are omitted for products that failed on
	 * quote, while currency is always the customer's.
	 */
	protected ImplementedProduct createProductForSummary(NPCMainNode product)
	{
		ImplementedProduct productForSummary = new ImplementedProduct();

		if (product.getItem() != null)
		{
			AssignedProductID assProdID = new AssignedProductID();
			EntityIDBaseAssist.setOMSMasterId(assProdID, product.getAPId());
			productForSummary.setAssignedProductID(assProdID);
		}
		PcCatalogItem catItem = product.getRelationToOffer().getCHILDVal();
		productForSummary.setName(new OrderingCatalogProductNameRVT(catItem.getCIdVal(), catItem.getNameForGUIVal()));

		productForSummary.setServiceID(product.getServiceID());
		ImplementedTopLevelProductDetails topLevel = new ImplementedTopLevelProductDetails();
		if (!replaceOfferManager.getProductsFailedOnQuote().contains(product))
		{ 
			TotalPrices totalPrices = new TotalPrices();
			DataMapper.map(session, product.getProductTotalCharges(), totalPrices);
			
			topLevel.setTotalPrices(totalPrices);
		}
		topLevel.setCurrency(new Currency(replaceOfferManager.getMlCustomer().getcurrency()));
		productForSummary.setImplementedTopLevelProductDetails(topLevel);
		return productForSummary;
	}

	protected ImplementedOffer mapOfferNode2ImplementedOffer(OfferNode offer)
	{
		// The top-level-only flag is set only while `CreateImplementedOffer` runs and is reset
		// right after, so later steps see full product trees.
		setTopLevelOnlyOnProducts(offer, true);
		createImplementedOffer = (CreateImplementedOffer) (Factory.CreateAnon(CreateImplementedOffer.class));
		createImplementedOffer.setCurrentOrder(replaceOfferManager.getOrder());
		createImplementedOffer.setOfferNode(offer);
		preCreateImplementedOfferHook();
		createImplementedOffer.execute();
		postCreateImplementedOfferHook();
		ImplementedOffer implOffer = createImplementedOffer.getImplOffer();
		setTopLevelOnlyOnProducts(offer, false);
		// Prices are stripped here, from the mapped output, for products that failed on quote.
		// Matching is by temporary ID.
		removePricesForProductsFailedOnQuote(offer, implOffer);
		// When the offer merges into an existing assigned offer, the output carries that offer's
		// ID.
		ApOffer apOffer = replaceOfferManager.getExistingApOfferForMerge(offer);
		if (apOffer != null)
		{
			AssignedOfferID assOfferID = new AssignedOfferID();
			EntityIDBaseAssist.setOMSMasterId(assOfferID, apOffer.getAPIdVal());
			implOffer.setAssignedOfferID(assOfferID);
		}
		return implOffer;
	}

	private void removePricesForProductsFailedOnQuote(OfferNode offer, ImplementedOffer implOffer)
	{
		for (NPCMainNode mainNode : offer.getProducts())
		{
			if (replaceOfferManager.getProductsFailedOnQuote().contains(mainNode))
			{			
				for (ImplementedProduct implProd : implOffer.getChildImplementedProducts())
				{
					if (mainNode.getTemporaryID().equals(implProd.getTemporaryID()))
					{
						implProd.getImplementedTopLevelProductDetails().setTotalPrices(null);
					}
				}
			}
		}
	}

	protected final ImplementedOffer[] mapInvolvedOffers2ImplementedOffers()
	{
		ImplementedOffer[] implOffersArr = new ImplementedOffer[involvedOfferNodes.size()];
		int i = 0;
		for (OfferNode offer : involvedOfferNodes)
		{
			implOffersArr[i] = mapOfferNode2ImplementedOffer(offer);
			i++;
		}
		return implOffersArr;
	}

	protected final void setTopLevelOnlyOnProducts(OfferNode offer, boolean isTopLevelOnly)
	{
		for (NPCMainNode prod : offer.getProducts())
		{
			prod.setHandleTopLevelOnly(isTopLevelOnly);
		}
	}

	/**
	 * The source product must have an AP ID, because it becomes the assigned product ID.
	 * Subclasses can enrich the result through `additionalSourceProductMapping`.
	 */
	private ImplementedProduct createCurrentProductWithTotals(NPCMainNode prod)
	{
		ImplementedProduct implProd = new ImplementedProduct();
		AssignedProductID assProdID = new AssignedProductID();
		EntityIDBaseAssist.setOMSMasterId(assProdID, prod.getAPId());
		implProd.setAssignedProductID(assProdID);

		ImplementedTopLevelProductDetails topLevel = new ImplementedTopLevelProductDetails();
		if (!replaceOfferManager.getProductsFailedOnQuote().contains(prod))
		{
			// products that failed on quote are left without total prices
			TotalPrices totalPrices = new TotalPrices();
			DataMapper.map(session, prod.getProductTotalCharges(), totalPrices);
			topLevel.setTotalPrices(totalPrices);
		}
		topLevel.setCurrency(new Currency(replaceOfferManager.getMlCustomer().getcurrency()));
		implProd.setImplementedTopLevelProductDetails(topLevel);
		
		additionalSourceProductMapping(prod, implProd);
		return implProd;
	}

	/**
	 * Does nothing unless the manager holds a transferred-item set for the node's main product.
	 * `&&` binds tighter than `||`. With `checkAdded` true, a node with no item counts as added.
	 * With `checkAdded` false, a node whose AP ID is not in the transferred set counts as removed.
	 * The node passed in is checked first, then each component child is visited recursively.
	 */
	private void mapChangedComponentsInProductRec(NPCComponentNode component, List<ImplementedProduct> addedRemovedComponents, boolean checkAdded)
	{
		Set<String> transferredItems = replaceOfferManager.getTransferredItemsByProductApID().get(component.getMainNode().getAPId());
		if (transferredItems != null)
		{
			if (checkAdded && component.getItem() == null
					|| !checkAdded && !transferredItems.contains(component.getAPId()))
			{ // component was added/removed and not transferred
				ImplementedProduct implProd = new ImplementedProduct();
				AssignedProductID assProdID = new AssignedProductID();
				EntityIDBaseAssist.setOMSMasterId(assProdID, component.getAPId());
				implProd.setAssignedProductID(assProdID);
				implProd.setName(new OrderingCatalogProductNameRVT(component.getCatalogItem().getCIdVal(), component.getCatalogItem().getNameForGUIVal()));
				addedRemovedComponents.add(implProd);
			}
			for (NPCNode child : component.getChildren())
			{
				if (child.isComponent())
				{
					NPCComponentNode childCmp = (NPCComponentNode) child;
					mapChangedComponentsInProductRec(childCmp, addedRemovedComponents, checkAdded);
				}
			}
		}
	}

	/**
	 * Requires `validateOffers` to have run, because it reads the validator stored in the field.
	 * Each relation with an invalid count becomes an entry holding the existing quantity, the
	 * cached catalog relation and the child product name.
	 */
	private List<InvalidOffer> mapInvalidOffersInfo()
	{
		List<ValidateCardinalityInOffers.InvalidOffer> invalidOffers = validateCardinalityInOffers.getInvalidOffers();
		List<InvalidOffer> cihInvalidOffersList = new ArrayList<InvalidOffer>();
		for (ValidateCardinalityInOffers.InvalidOffer invalidOffer : invalidOffers)
		{
			InvalidOffer cihInvalidOffer = new InvalidOffer();
			ApOffer apOffer = invalidOffer.getOfferNode().getApOffer();
			if (apOffer != null)
			{
				cihInvalidOffer.setAssignedOfferID(apOffer.getAPIdVal());
			}
			cihInvalidOffer.setOfferTemporaryID(invalidOffer.getOfferNode().getTemporaryID());
			cihInvalidOffer.setOfferName(invalidOffer.getOfferNode().getPcOffer().getNameForGUIVal());
			List<InvalidRelationInOffer> invliadRelsList = new ArrayList<InvalidRelationInOffer>();
			for (Map.Entry<Relation, Integer> entry : invalidOffer.getQuantityOfRelation().entrySet())
			{
				InvalidRelationInOffer invalidRel = new InvalidRelationInOffer();
				invalidRel.setExistingQuantity(entry.getValue());

				Relation rel = entry.getKey();
				OrderingCatalogRelation catRel = (OrderingCatalogRelation) CatalogCIHCache.getCIHObject(session, rel, OrderingCatalogRelation.class);

				invalidRel.setRelation(catRel);
				invalidRel.setProductName(rel.getCHILDVal().getNameForGUIVal());

				invliadRelsList.add(invalidRel);
			}
			cihInvalidOffer.setInvalidRelations(invliadRelsList.toArray(new InvalidRelationInOffer[invliadRelsList.size()]));
			cihInvalidOffersList.add(cihInvalidOffer);
		}

		return cihInvalidOffersList;
	}

	protected final void onAfterExecute()
	{
		// The merging step fills `mergedOffers` with newly merged offers, which are added to the
		// output set.
		List<OfferNode> mergedOffers = new ArrayList<OfferNode>();		
		replaceOfferManager.attemptMerging(mergedOffers);
		involvedOfferNodes.addAll(mergedOffers); // add new merged offers
		
		onAfterMerging();
		
		if (isQuoteRequired())
		{
			executeDiscountRulesAndQuote();
		}
		
		// After quoting, nodes that are no longer inside their offer's product list are dropped
		// from the failed-quote list, so messages and price stripping only concern products that
		// remain.
		Iterator<NPCMainNode> it = replaceOfferManager.getProductsFailedOnQuote().iterator();
		while(it.hasNext())
		{
			NPCMainNode mainNode = it.next(); 
			if (!mainNode.getOfferNode().getProducts().contains(mainNode)) {
				it.remove();
			}
		}
		
		// Validation runs last, on the merged and quoted offers.
		validateOffers();
	}

	protected void onAfterMerging()
	{
		
	}

	/**
	 * Subclasses return false to skip discount rules and quoting entirely.
	 */
	protected boolean isQuoteRequired()
	{
		return true;
	}

	private void quoteProductsInParallel()
	{
		quoteMultipleProducts(new ArrayList<ProductIfc>());
	}

	/**
	 * With discount rules, every product in every target offer is collected and each such offer is
	 * marked involved. Untouched source nodes, whose AP ID is neither targeted nor removed, are
	 * added so the rules see the whole customer. After the rules succeed, everything plus
	 * `involvedSourceProducts` is quoted. A rules failure returns its status without quoting.
	 * Without rules, only `productsToQuote` is priced.
	 */
	private ErrorCode executeDiscountRulesAndQuote()
	{
		ErrorCode status = ErrorCode.successCN;
		if (Ilinitializer.hasDiscountRules())
		{
			Set<String> apIDs = new HashSet<String>();
			Set<NPCMainNode> allMainNodesList = new HashSet<NPCMainNode>();
			for (Map<String, OfferNode> offersByTmpID : replaceOfferManager.getAllTargetOffersByCIDAndTmpID().values())
			{
				for (OfferNode offer : offersByTmpID.values())
				{
					involvedOfferNodes.add(offer);
					for (NPCMainNode product : offer.getProducts())
					{
						allMainNodesList.add(product);
						String apID = product.getAPId();
						if (apID != null)
						{
							apIDs.add(apID);
						}
					}
				}
			}
			apIDs.addAll(replaceOfferManager.getProductsToRemove().keySet());
			for (NPCMainNode mainNode : replaceOfferManager.getAllSourceMainNodes().values())
			{
				if (!apIDs.contains(mainNode.getAPId()))
				{
					allMainNodesList.add(mainNode);
				}
			}

			executeAnalyseUpdateDiscountRules = (ExecuteAnalyseUpdateDiscountRules) (Factory.CreateAnon(ExecuteAnalyseUpdateDiscountRules.class));
			executeAnalyseUpdateDiscountRules.setAllMainNodes(new ArrayList<NPCMainNode>(allMainNodesList));
			executeAnalyseUpdateDiscountRules.setCustomer(replaceOfferManager.getMlCustomer());
			executeAnalyseUpdateDiscountRules.setOrder(replaceOfferManager.getOrder());
			executeAnalyseUpdateDiscountRules.setQuoteOthers(false);
			executeAnalyseUpdateDiscountRules.setRemovedProductsApIDs(replaceOfferManager.getProductsToRemove().keySet());
			preExecuteAnalyseUpdateDiscountRulesHook();
			status = executeAnalyseUpdateDiscountRules.execute();
			if (status != ErrorCode.successCN)
			{
				return status;
			}
			postExecuteAnalyseUpdateDiscountRulesHook();
			allMainNodesList.addAll(involvedSourceProducts);
			status = quoteMultipleProducts(new ArrayList<ProductIfc>(allMainNodesList));
		} else
		{
			status = quoteMultipleProducts(new ArrayList<ProductIfc>(productsToQuote));
		}

		return status;
	}

	/**
	 * A null or empty list returns success without quoting. Each product gets a pricing-only
	 * context in its customer's currency, and the post hook runs only when the quote succeeds.
	 */
	private ErrorCode quoteMultipleProducts(List<ProductIfc> products)
	{
		ErrorCode status = ErrorCode.successCN;
		if (products != null && !products.isEmpty())
		{
			List<QuoteProductBase.ProductQuotationContext> productsForQuote = new ArrayList<QuoteProductBase.ProductQuotationContext>();
			for (ProductIfc prod : products)
			{
				QuoteProductBase.ProductQuotationContext productQuotationContext = (QuoteProductBase.ProductQuotationContext) (Factory.CreateAnon(QuoteProductBase.ProductQuotationContext.class));
				productQuotationContext.mainNode = prod;
				productQuotationContext.quotationMode = QuotationModeEnum.OnlyPricing;
				productQuotationContext.currency = prod.getMlCustomer().getCurrencyVal();
				productQuotationContext.order = replaceOfferManager.getOrder();
				productsForQuote.add(productQuotationContext);
			}

			quoteProductForAllModes = (QuoteProductForAllModes) (Factory.CreateAnon(QuoteProductForAllModes.class));
			quoteProductForAllModes.setProductsForQuote(productsForQuote);
			preQuoteProductForAllModesHook();
			status = quoteProductForAllModes.execute();
			if (status != ErrorCode.successCN)
			{
				return status;
			}
			postQuoteProductForAllModesHook();
			return status;
		}
		return status;
	}

	protected void preQuoteProductForAllModesHook()
	{
	}

	protected void postQuoteProductForAllModesHook()
	{

	}

	/**
	 * Quotes one main node on another thread. The constructor fixes the association types and
	 * chooses the item context: the node's order action if it has one, otherwise the item's start
	 * date. The caller's semaphore permit is always released in `run`.
	 */
	private static class QuoteParallel implements Runnable
	{
		private NPCMainNode mainNode;
		private ReplaceOfferManager replaceOfferManager;
		private Semaphore semaphore;
		private IlSession session;
		private List<AssociationTypeTP.AssociationType> assocTypes;
		private OmOrderAction orderAction;
		private Date startDate;

		public QuoteParallel(NPCMainNode mainNode, ReplaceOfferManager replaceOfferManager, Semaphore semaphore, IlSession session)
		{
			this.mainNode = mainNode;
			this.replaceOfferManager = replaceOfferManager;
			this.semaphore = semaphore;
			this.session = session;

			assocTypes = new ArrayList<AssociationTypeTP.AssociationType>();
			assocTypes.add(AssociationTypeTP.CN);

			if (mainNode.getItem() != null)
			{
				if (mainNode.getOrderAction() != null)
				{
					orderAction = mainNode.getOrderAction();
				} else
				{
					startDate = mainNode.getItem().getStartDateVal();
				}
			}
		}

		@Override
		public void run()
		{
			// The worker thread's session copies privileges, language and sales channel from the
			// caller's session, so pricing runs under the same settings.
			IlSession mySession = IlSession.getSession();
			mySession.setPrivileges(session.getPrivileges());
			mySession.setLanguageCodeVal(session.getLanguageCodeVal());
			mySession.setsalesChannel(session.getsalesChannel());
			try
			{
				if (mainNode.getItem() != null)
				{
					// Nodes with an existing item get the context set across their whole tree
					// under a dedicated user, which is reset in `finally` even if quoting throws.
					ApContext.setUser("QuoteParallel");
					try
					{
						setContextRec(mainNode);
						quote();
					} finally
					{
						ApContext.resetUser();
					}
				} else
				{
					quote();
				}

			} finally
			{
				semaphore.release();
			}
		}

		private void quote()
		{
			QuoteProductForAllModes quoteProduct = (QuoteProductForAllModes) (Factory.CreateAnon(QuoteProductForAllModes.class));
			quoteProduct.setCurrency(mainNode.getMlCustomer().getCurrencyVal());
			quoteProduct.setMainNode(mainNode);
			quoteProduct.setOrder(replaceOfferManager.getOrder());

			ErrorCode status = quoteProduct.execute();
			// Only `errorCN` marks the product as failed on quote. Other non-success statuses are
			// not recorded.
			if (status == ErrorCode.errorCN)
			{
				replaceOfferManager.addProductFailedOnQuote(mainNode);
			}
		}

		/**
		 * Sets the context on this node and recurses into both current and removed children that
		 * have items. Children without an item are skipped, along with their subtrees.
		 */
		private void setContextRec(NPCNode node)
		{
			node.getItem().setContext(orderAction, startDate, false);

			List<NPCNode> allChildren = new ArrayList<NPCNode>();
			allChildren.addAll(node.getChildren());
			allChildren.addAll(node.getRemovedChildren());
			for (NPCNode child : allChildren)
			{
				if (child.getItem() != null)
				{
					setContextRec(child);
				}
			}
		}
	}

	/**
	 * Empty extension point called for every output source product, after its ID, totals and
	 * currency are set.
	 */
	protected void additionalSourceProductMapping(NPCMainNode sourceProduct, ImplementedProduct implProd)
	{
		
	}

	/**
	 * Each empty hook from here on runs immediately before or after its named step. The post hooks
	 * for discount rules and for quoting run only when that step returned success.
	 */
	protected void preLoadConfigurationHook()
	{
	}

	protected void postLoadConfigurationHook()
	{
	}

	protected void preValidateCardinalityInOffersHook()
	{
	}

	protected void postValidateCardinalityInOffersHook()
	{
	}

	protected void preCreateImplementedOfferHook()
	{
	}

	protected void postCreateImplementedOfferHook()
	{
	}

	protected void preReplaceOfferHandlerHook()
	{
	}

	protected void postReplaceOfferHandlerHook()
	{
	}

	protected void preExecuteAnalyseUpdateDiscountRulesHook()
	{
	}

	protected void postExecuteAnalyseUpdateDiscountRulesHook()
	{
	}

}
