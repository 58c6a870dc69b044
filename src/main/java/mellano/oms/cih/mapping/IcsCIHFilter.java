/*
 * Turns ordering requests (offer, product and order-action requests) into CIH implemented offers
 * and products, runs CIH services on them, and writes the results back into negotiation
 * activities. provideOfferReqToOffers is the main path. It records the customer in a thread-local
 * and builds implemented offers through retrieveImplementedOffers, which picks hierarchy or flat
 * mode. In fulfillment mode it then fetches the initial configuration, applies each product
 * request, suspends sub products and prices the products, and finally maps the offers back and
 * allocates numbers. The single-product paths oaRequestElementToNPCSync and
 * oaRequestElementToReplaceOffer follow a similar order: update, resume, validate or allocate,
 * suspend, price. Each request element is stored in the service entity map under its temporary ID
 * so later steps can find it, and accumulated ErrorCode failures end in a DataStoreException.
 */
package mellano.oms.cih.mapping;

import mellano.core.mapping.ValueMapFilter;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.error.AssertionException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlElement;
import mellano.ofc.foundation.AppInitializer;
import mellano.oms.aif.consumer.ValidateOfferRequest;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.rule_services.om.NegotiatedOfferProductKey;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.cih.mapping.npc.AllocateNumbers;
import mellano.oms.cih.mapping.npc.UpdateImplementedProduct;
import mellano.oms.cih.mapping.npc.ValidateImplementedProduct;
import mellano.oms.cih.services.ics.CihICSHandler;
import mellano.oms.cih.services.orderingactivities.GetInitialProductConfigurationService;
import mellano.oms.cih.services.orderingactivities.GetQuoteService;
import mellano.oms.cih.services.orderingactivities.ResumeSubProductService;
import mellano.oms.cih.services.orderingactivities.SearchReferencedAssignedProductService;
import mellano.oms.cih.services.orderingactivities.SuspendSubProductService;
import mellano.oms.ics.Filter;
import mellano.oms.ics.IcsController;
import mellano.oms.ics.MappingContext;
import mellano.oms.ics.PreNegotiationServices;
import mellano.oms.ics.Service;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.XmlMessageInfo;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.AbstractProduct;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.OfferRequest;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.Product;
import mellano.oms.omsinterface.ProductRef;
import mellano.oms.omsinterface.ProductRequest;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.AssociatedProductsService;
import mellano.oms.osact.foundation.DependenciesManager;
import mellano.oms.osact.foundation.DispAssociatedComponent;
import mellano.oms.osact.foundation.DistributePayments;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.foundation.NegotiateProductConfigurationSync;
import mellano.oms.osact.foundation.ProductDependenciesActivity;
import mellano.oms.osact.foundation.SelectOffersAndProducts;
import mellano.oms.osact.foundation.UpdateOrderActionAttributes;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOfferHierarchy;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.OrderActionDistribution;
import com.mellano.cih.services.orderingactivities.lib.QuoteInput;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersSDO;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All members are static, and the only state kept between calls is the per-thread customer ID
 * below, so callers on one thread share it across calls.
 */
public class IcsCIHFilter implements ValueMapFilter {

	/**
	 * Zero-length array given to toArray so the list is copied into a new array of the
	 * ImplementedOffer[] type with the list's size.
	 */
	private static final ImplementedOffer[] IMPLEMENTED_OFFER_ARRAY = new ImplementedOffer[0];
	/**
	 * Set by provideOfferReqToOffers and read by validateOfferHierarchyInCatalog. It holds the
	 * customer of the last activity passed to provideOfferReqToOffers on the current thread, so it
	 * must be assigned before retrieveImplementedOffers validates hierarchy offers.
	 */
	private static final ThreadLocal<String> customerId = new ThreadLocal<String>();

	/**
	 * Gets offers and maps them to CIH implemented offers filling these offers
	 * with configuration data from products.
	 */
	public static void provideOfferReqToOffers(TypedCollection offerRequests,
			SelectOffersAndProducts activity) throws DataStoreException,
			CihBaseException, IllegalValueException {
		ErrorCode mappingStatus = ErrorCode.successCN;

		// Assigned before the null and already-passed checks, so every call overwrites the
		// thread's customer even when the rest of the method is skipped.
		customerId.set(activity.getCustomer().getCustomerIdVal());
		
		// Nothing is mapped when there are no offer requests or when the order action already
		// passed the select-offers-and-products activity; the method then returns without error.
		if (offerRequests != null
				&& !activity.getorderActionRef()
						.getisPassedSelectOffersAndProductsActivity()) {
			OmOrderAction activityOA = activity
					.getorderActionRef();

			Service service = activityOA.getICSService();
			IlSession session = IlSession.getSession();
			// The service's mapping context must be in the session before mapping, because
			// productRequestToImplProduct reads it to find the service whose entity map receives
			// product requests.
			session.setMappingContext(service.getMappingContext());
			boolean isIcsSession = session.isIcsSession();
			// The type check comes after the session context is set; a service of any other type
			// stops the whole call with an AssertionException.
			if (!(service instanceof PreNegotiationServices)) {
				throw new AssertionException(
						"Service does not implement PreNegotiationServices");
			}
			// Map from temporary ID to the originating request element; retrieveImplementedOffers
			// fills it and the product loop below reads it to find each product's ProductRequest.
			Map requestElements = ((PreNegotiationServices) service)
					.getEntityMap();

			ImplementedOffer[] implOffers = retrieveImplementedOffers(
					offerRequests, (PreNegotiationServices) service);

			// Only in AHModeTP.FUL mode are the initial configuration, per-product updates,
			// suspension and pricing run; in other modes the offers go straight to the map-back
			// step.
			if (activity.getActivityMode() == AHModeTP.FUL) {
				// Create pricing info for the products.
				IcsProductConfigurationMapper icsMapper = IcsProductConfigurationMapper
						.getInstance();

				// Retrieve initial product configuration
				GetInitialProductConfigurationService getIPCService = (GetInitialProductConfigurationService) Factory
						.CreateAnon(GetInitialProductConfigurationService.class);

				getIPCService.setImplementedOffer(implOffers);

				// The stateful service is executed through the CIH handler, and its output
				// replaces implOffers, so the product temporary IDs it returns are the keys used
				// against requestElements below.
				CihICSHandler.executeStatefulService(getIPCService);

				implOffers = getIPCService
						.getInitialProductConfigurationOutput()
						.getImplementedOffers();

				// Map relations to the sync products collapsable and
				// independents
				mappingStatus = CihOrderingActivitiesFilter
						.implementedOffers2SOAPActivity(implOffers, activity);

				// This first map-back to the activity has to succeed before any product is
				// updated; a failure aborts at once with a DataStoreException.
				if (mappingStatus != ErrorCode.successCN) {
					throw new DataStoreException("Invalid input");
				}

				// Declared once and rebuilt for every product that has a matching request.
				IcsProductConfigurationMapper.UpdateProductIO updateProductIO;

				// Update the offers and products
				for (int j = 0; j < implOffers.length; j++) {
					// Update the products that have parameters configured in
					// the GUI.
					ImplementedProduct[] implProducts = implOffers[j]
							.getChildImplementedProducts();
					// Each product is handled in its own try: in an ICS session any failure is
					// rethrown as a DataStoreException, otherwise it only sets mappingStatus to
					// errorCN and the loop moves on to the next product.
					for (int k = 0; k < implProducts.length; k++) {
						try {
							// Products whose temporary ID has no entry in the entity map are left
							// as the initial configuration returned them.
							ProductRequest prodRequest = (ProductRequest) requestElements
									.get(implProducts[k].getTemporaryID());

							if (prodRequest != null) {
								OrderActionRequest oaRequest = prodRequest
										.getOrderActionRequest();

								if (oaRequest != null
										&& oaRequest.getProduct() != null) {
									AbstractProduct absProduct = Filter
											.toAbstract(oaRequest.getProduct());

									updateProductIO = new IcsProductConfigurationMapper.UpdateProductIO(
											implProducts[k], absProduct,
											isIcsSession);

									// update implemented product with attribute
									// and parameter configuration
									ErrorCode productStatus = icsMapper
											.updateImplementedProduct(updateProductIO);
									// A non-empty action map means updateImplementedProduct
									// recorded item actions by temporary ID; only then is the
									// negotiated product or main node looked up.
									if (!updateProductIO
											.getActionOnTemporaryIDMap()
											.isEmpty()) {

										// The key joins the offer's and the product's temporary
										// IDs, which is how the activity finds the matching
										// negotiated product or main node.
										NegotiatedOfferProductKey productKey = (NegotiatedOfferProductKey) Factory
												.CreateAnon(NegotiatedOfferProductKey.class);
										productKey
												.setOfferTemporaryID(implOffers[j]
														.getTemporaryID());
										productKey
												.setProductTemporaryID(implProducts[k]
														.getTemporaryID());

										NegotiatedProduct negProd = null;
										NPCMainNode mainNode = null;
										// The foundation flag picks the lookup: the old foundation
										// fills negProd, the new one fills mainNode, and the other
										// stays null when passed to the suspend service.
										if (Initializer.isOldNPCFoundation()) {
											negProd = activity
													.getNegotiatedProductByKey(productKey);
										} else {
											mainNode = activity
													.getMainNodeByKey(productKey);
										}

										updateProductIO
												.setImplProduct(implProducts[k]);
										updateProductIO
												.setAbsProductItem(absProduct);

										// Only temporary IDs listed under ItemActionTP.SU are
										// acted on in this loop.
										List<String> tmpIDs = (List) updateProductIO
												.getActionOnTemporaryIDMap()
												.get(ItemActionTP.SU);
										if (tmpIDs != null) {
											SuspendSubProductService suspendSubProductService = (SuspendSubProductService) Factory
													.CreateAnon(SuspendSubProductService.class);

											suspendSubProductService
													.setNegProd(negProd);
											suspendSubProductService
													.setMainNode(mainNode);
											suspendSubProductService
													.setTemporaryIDs(tmpIDs
															.toArray(new String[tmpIDs
																	.size()]));
											// doSuspend or doSuspendNew is chosen by the same
											// flag, and its result becomes productStatus, so the
											// check below tests the suspend outcome when
											// suspension ran.
											if (Initializer
													.isOldNPCFoundation()) {
												productStatus = suspendSubProductService
														.doSuspend();
											} else {
												productStatus = suspendSubProductService
														.doSuspendNew();
											}
										}
									}
									// Thrown inside the try, so in a non-ICS session the catch
									// below turns it into an errorCN status instead of stopping
									// the loop.
									if (productStatus != ErrorCode.successCN) {
										throw new DataStoreException(
												"Invalid input");
									}

									if (absProduct != null) {
										// Create pricing information
										if (ProductConfigurationMapper
												.getInstance()
												.doCreatePricingInformation()) {
											// A quote is only requested when pricing creation is
											// enabled globally and the abstract product carries
											// charge information.
											if (icsMapper
													.productHasChargeInfos(absProduct)) {
												QuoteInput input = new QuoteInput();
												// One product per quote input, with confirmation
												// checks marked as approved.
												input.setConfirmationChecksApproved(true);
												input.setImplementedProducts(new ImplementedProduct[] { implProducts[k] });

												GetQuoteService getQuoteService = (GetQuoteService) Factory
														.CreateAnon(GetQuoteService.class);

												getQuoteService.setInput(input);

												CihICSHandler
														.executeStatefulService(getQuoteService);

												// The quoted product replaces the array entry; index
												// 0 is read because exactly one product was sent in
												// the input.
												implProducts[k] = getQuoteService
														.getOutput()
														.getImplementedProductFeedback()[0]
														.getImplementedProduct();

												// A pricing update failure only marks mappingStatus;
												// the exception comes from the final status check
												// after all offers are processed.
												if (icsMapper
														.updateImplemetedProductPricing(
																implProducts[k],
																absProduct,
																isIcsSession) != ErrorCode.successCN) {
													mappingStatus = ErrorCode.errorCN;
												}
											}
										}
									}
								}
							}
						} catch (Exception e) {
							// A DataStoreException thrown in the try is also caught here, so in a
							// non-ICS session it is reduced to a status.
							if (isIcsSession) {
								throw new DataStoreException(e.getMessage());
							}

							mappingStatus = ErrorCode.errorCN;
						}

					}
					// Writing the array back is what makes quoted products, replaced in place
					// above, part of the offer.
					implOffers[j].setChildImplementedProducts(implProducts);
				}
			}

			// map back to NPC (gets implemented offers per activity)
			try {
				// Runs in every mode; in FUL mode this is a second map-back that carries the
				// updated and priced products into the activity.
				if (CihOrderingActivitiesFilter.implementedOffers2SOAPActivity(
						implOffers, activity) != ErrorCode.successCN) {
					mappingStatus = ErrorCode.errorCN;
				}
			} catch (InvalidUsageException e) {
				// InvalidUsageException is rethrown only for ICS sessions; in other sessions it
				// only marks the status.
				mappingStatus = ErrorCode.errorCN;
				if (isIcsSession) {
					throw e;
				}
			}

			// execute number allocation for the configured products
			if ((activity.getActivityMode() == AHModeTP.FUL)
					&& !Initializer.isOldNPCFoundation()) {
				// One AllocateNumbers instance is reused for every main node of every offer node,
				// and a failure on one node does not stop allocation for the rest.
				List<OfferNode> offerNodes = activity.getOfferNodes();
				AllocateNumbers allocateNumbers = (AllocateNumbers) Factory
						.CreateAnon(AllocateNumbers.class);
				for (OfferNode offer : offerNodes) {
					for (NPCMainNode mainNode : offer.getProducts()) {
						allocateNumbers.setMainNode(mainNode);
						if (allocateNumbers.execute() != ErrorCode.successCN) {
							mappingStatus = ErrorCode.errorCN;
						}
					}
				}
			}

			// All accumulated failures, from products, map-back and allocation, end here as a
			// single "Invalid input" exception.
			if (mappingStatus != ErrorCode.successCN) {
				throw new DataStoreException("Invalid input");
			}
		}
	}

	/**
	 * Same as retrieveImplementedOffers but converts every exception, checked or not, into an
	 * AssertionException carrying the cause.
	 */
	public static ImplementedOffer[] getImplementedOffers(
			TypedCollection offerRequests, PreNegotiationServices service) {
		try {
			return retrieveImplementedOffers(offerRequests, service);
		} catch (Exception e) {
			throw new AssertionException(e.getLocalizedMessage(), e);
		}
	}

	public static ImplementedOffer[] getImplementedOffersNonOfferHierarchyMode(
			TypedCollection offerRequests, PreNegotiationServices service) {
		// Flat mode: catalog defaults are applied to each request, then one implemented offer is
		// created per unit of quantity. For example, quantity 0 gives max(0, 1) = 1 offer and
		// quantity 3 gives three offers mapped from the same request.
		Map requestMap = new HashMap();
		List<ImplementedOffer> implOffersList = new ArrayList<ImplementedOffer>();

		int i = 0;
		for (Iterator iter = offerRequests.iterator(); iter.hasNext();) {
			OfferRequest request = (OfferRequest) iter.next();
			// handleCatalogDefaultForOffer adds missing default products to the request before it
			// is mapped, so they become part of the mapped offer.
			ErrorCode errCode = handleCatalogDefaultForOffer(request);
			if (errCode == ErrorCode.successCN) {
				int quantity = Math.max(request.getquantityAsInt(), 1);
				for (int j = 0; j < quantity; ++j) {
					ImplementedOffer implOffer = new ImplementedOffer();
					DataMapper.map(IlSession.getSession(), request, implOffer);
					if (implOffer != null) {
						// Every copy maps back to the same request under its own temporary ID, and
						// an equal temporary ID would overwrite the earlier entry.
						requestMap.put(implOffer.getTemporaryID(), request);
						implOffersList.add(implOffer);
					}
				}
			}

			i++;
		}

		// Entries are added to the service entity map only after all requests are mapped.
		service.getEntityMap().putAll(requestMap);

		return implOffersList.toArray(new ImplementedOffer[0]);
	}

	public static ImplementedOffer[] retrieveImplementedOffers(
			TypedCollection<OfferRequest> offerRequests, PreNegotiationServices service)
			throws InvalidUsageException, DataStoreException {
		// Hierarchy mode is a global setting; when it is off the flat variant is used and no
		// hierarchy validation takes place.
		if (!Ilinitializer.isOfferHierarchyMode()) {
			return getImplementedOffersNonOfferHierarchyMode(offerRequests,
					service);
		}
		Map<String, OfferRequest> requestMap = new HashMap<String, OfferRequest>();
		List<ImplementedOffer> offers = new ArrayList<ImplementedOffer>();

		for (OfferRequest request : offerRequests) {
			ImplementedOffer implOffer;

			// Structure and catalog checks run before any copy of this request is made; a failure
			// here throws before the entity map is updated, even for requests already mapped.
			validateOfferHierarchy(request);

			int quantity = Math.max(request.getquantityAsInt(), 1);
			// Post-decrement makes the loop run exactly quantity times, for example twice for
			// quantity 2, with quantity at least 1.
			while (quantity-- > 0) {
				implOffer = mapToImplemetedOffer(request);
				requestMap.put(implOffer.getTemporaryID(), request);
				offers.add(implOffer);
			}
		}

		service.getEntityMap().putAll(requestMap);

		return offers.toArray(IMPLEMENTED_OFFER_ARRAY);
	}

	private static ImplementedOffer mapToImplemetedOffer(OfferRequest request)
			throws DataStoreException {
		// A request that carries product requests is returned as the plain data-mapped offer;
		// otherwise the nested offer requests are turned into a hierarchy and all their products
		// become the offer's children.
		ImplementedOffer implOffer = new ImplementedOffer();

		DataMapper.map(IlSession.getSession(), request, implOffer);

		if (request.getProductRequest() != null
				&& !(request.getProductRequest().isEmpty())) {
			return implOffer;
		}
		List<ImplementedProduct> products = new ArrayList<ImplementedProduct>();
		ImplementedOfferHierarchy hierarchy = mapOfferHierarchy(request,
				products);
		implOffer.setImplementedOfferHierarchy(hierarchy);
		implOffer
				.setChildImplementedProducts((ImplementedProduct[]) products
						.toArray(new ImplementedProduct[0]));

		return implOffer;
	}

	private static ImplementedOfferHierarchy mapOfferHierarchy(
			OfferRequest request, List<ImplementedProduct> products)
			throws DataStoreException {
		if (request == null) {
			return null;
		}
		// Recursive: every node gets its parent relation ID and catalog ID, and the shared
		// products list collects the products of the whole tree in depth-first order.
		ImplementedOfferHierarchy hierarchy = new ImplementedOfferHierarchy();
		hierarchy.setRelationID(request.getparentRelationID());
		hierarchy.setCatalogID(getOfferID(request.getCatalogItem()));

		if (request.getProductRequest() != null
				&& !(request.getProductRequest().isEmpty())) {
			List<ImplementedProduct> newProducts = productRequestToImplProduct(request
					.getProductRequest());

			// A product node takes the temporary ID of the first implemented product created for
			// its product request.
			hierarchy.setTempID(newProducts.get(0).getTemporaryID());

			products.addAll(newProducts);
		}

		if (request.getOfferRequest() != null
				&& !(request.getOfferRequest().isEmpty())) {
			// A node with child offers gets a fresh consumer ID instead, and each child is mapped
			// into the array at the same position as in the request.
			hierarchy.setTempID(RTNTemporaryID.getNextConsumerID());

			ImplementedOfferHierarchy[] hierarchies = new ImplementedOfferHierarchy[request
					.getOfferRequest().size()];
			int i = 0;
			for (OfferRequest childOffer : request.getOfferRequest()) {
				hierarchies[i++] = mapOfferHierarchy(childOffer, products);
			}
			hierarchy.setImplementedOffersHierarchy(hierarchies);
		}
		return hierarchy;
	}

	private static void checkOfferHierarchy(OfferRequest request,
			boolean isTopLevel) throws InvalidUsageException {
		// Checks the offer request tree recursively and throws InvalidUsageException with the
		// offer's catalog ID in the message at the first node that breaks a rule.
		boolean hasOffers = (request.getOfferRequest() != null && !request
				.getOfferRequest().isEmpty());

		// At the top level, child offers cause the product requests to be replaced with an empty
		// list, so top-level products are dropped rather than reported as a conflict.
		if (isTopLevel && hasOffers) {
			request.setProductRequest(new TypedList(ProductRequest.class));
		}
		boolean hasProducts = (request.getProductRequest() != null && !request
				.getProductRequest().isEmpty());

		// Each node must have either child offers or product requests, not both and not neither,
		// and at most one product request. For example, a child node with two product requests
		// gets 1000602.
		int msgCode = 0;
		if (hasProducts && hasOffers) {
			msgCode = 1000600;
		} else if (!hasProducts && !hasOffers) {
			msgCode = 1000601;
		} else if (hasProducts && (request.getProductRequest().size() > 1)) {
			msgCode = 1000602;
		}

		if (msgCode != 0) {
			String offerID = getOfferID(request.getCatalogItem());
			IlMessage msg = new IlMessage(msgCode, offerID);
			throw new InvalidUsageException(msg.getMsgText());
		}
		if (hasOffers) {
			// Children are checked with isTopLevel false, so a nested node holding both products
			// and offers fails with 1000600.
			for (OfferRequest childOffer : request.getOfferRequest())
				checkOfferHierarchy(childOffer, false);
		}
	}

	private static void validateOfferHierarchyInCatalog(OfferRequest request)
			throws InvalidUsageException {

		// Catalog validation runs for the customer stored by provideOfferReqToOffers on this
		// thread; any exception from invoke is rethrown unchecked, so callers do not see it as an
		// InvalidUsageException.
		ValidateOfferRequest validator = ValidateOfferRequest.createAndInit();
		validator.setOfferRequest(request);
		validator.setCustomerId(customerId.get());
		try {
			validator.invoke();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}

		// A failed validation throws InvalidUsageException without a message.
		if (!validator.isValidationSucceded()) {
			throw new InvalidUsageException();
		}
	}

	protected static void validateOfferHierarchy(OfferRequest request)
			throws InvalidUsageException {
		// The structure check runs first because it may clear top-level product requests before
		// the catalog validator sees the request.
		checkOfferHierarchy(request, true);
		validateOfferHierarchyInCatalog(request);
	}

	private static String getOfferID(CatalogItem catItem) {
		return catItem.getcatalogID();
	}

	public static void productRequestToImplProduct(
			TypedCollection productRequests, ImplementedOffer implOffer)
			throws DataStoreException {
		// A null collection leaves the offer untouched, while an empty one sets an empty child
		// product array.
		if (productRequests == null) {
			return;
		}
		List<ImplementedProduct> products = productRequestToImplProduct(productRequests);
		implOffer.setChildImplementedProducts((ImplementedProduct[]) products.toArray(new ImplementedProduct[0]));
	}

	/**
	 * A new temporary ID of the client side (a consumer ID) for a request element that becomes an implemented offer or product (the data maps of
	 * OfferRequest and ProductRequest), by which its configured product finds it again.
	 */
	public static String newTemporaryID(Object requestElement) {
		return mellano.oms.apcore.rule_services.rules.RTNTemporaryID.getNextConsumerID();
	}

	public static List<ImplementedProduct> productRequestToImplProduct(
			TypedCollection<ProductRequest> productRequests) throws DataStoreException {
		// no product requests: the CIH list is empty
		if ((productRequests == null) || (productRequests.isEmpty())) {
			return Collections.emptyList();
		}
		Map<String, ProductRequest> requestMap = new HashMap<String, ProductRequest>();

		List<ImplementedProduct> implProducts = new ArrayList<ImplementedProduct>();
		for (ProductRequest request : productRequests) {
			CatalogItem item = request.getCatalogItem();

			// A product without a catalog definition pushes message 3058 with its catalog ID or
			// name; an ICS session then throws, other sessions skip the request and go on.
			if (Filter.getProductDefinition(item) == null) {
				IlMessage msg = new IlMessage(3058,
						getIdentfier(item));
				IlSession session = IlSession.getSession();
				session.getMessageStack().push(msg);
				if (session.isIcsSession()) {
					throw new DataMapException(msg.getMsgText());
				}

			} else {
				int quantity = Math.max(request.getquantityAsInt(), 1);
				for (int j = 0; j < quantity; ++j) {
					ImplementedProduct implProduct = new ImplementedProduct();
					DataMapper.map(IlSession.getSession(), request,
							implProduct);
					requestMap.put(implProduct.getTemporaryID(), request);
					implProducts.add(implProduct);
				}
			}
		}

		MappingContext context = (MappingContext) IlSession.getSession()
				.getMappingContext();

		// Without a mapping context the products are still returned, but no entity map receives
		// their requests.
		if (context != null) {
			PreNegotiationServices service = (PreNegotiationServices) context
					.getService();

			service.getEntityMap().putAll(requestMap);
		}

		return implProducts;
	}

	public static CatalogItem getCatalogItemBasicElement(PcCatalogItem item) {
		// Only the catalog ID and the GUI name are copied into the new catalog item.
		CatalogItem catalogItem = new CatalogItem();

		catalogItem.setcatalogID(item.getCIdVal());
		catalogItem.setname(item.getNameForGUIVal());

		return catalogItem;
	}

	public static void oaRequestElementToNPCSync(Product parProduct,
			NegotiateProductConfigurationSync npcSync)
			throws IllegalValueException, DataStoreException,
			CihBaseException {
		// Handles one product: builds an implemented product from the sync activity, applies the
		// request, resumes, maps back, checks for fatal messages, allocates numbers, suspends, and
		// finally prices and maps back again.
		ImplementedProduct implementedProduct = CihOrderingActivitiesFilter
				.npcSync2ImplementedProduct(npcSync);
		boolean isIcsSession = IlSession.getSession().isIcsSession();

		// A null request product leaves absProduct null; the update still runs with it, and
		// pricing is skipped.
		AbstractProduct absProduct = null;
		IcsProductConfigurationMapper icsMapper = IcsProductConfigurationMapper
				.getInstance();
		if (parProduct != null) {
			absProduct = Filter.toAbstract(parProduct);
		}

		// update implemented product with attribute and parameter configuration
		IcsProductConfigurationMapper.UpdateProductIO updateProductIO = new IcsProductConfigurationMapper.UpdateProductIO(
				implementedProduct, absProduct, isIcsSession);
		ErrorCode mappingStatus = icsMapper
				.updateImplementedProduct(updateProductIO);
		if (mappingStatus != ErrorCode.successCN) {
			throw new DataStoreException("Invalid data");
		}
		// Resume runs before the first map-back, while suspend runs after number allocation.
		mappingStatus = doResumeAction(updateProductIO,
				npcSync.getNegotiatedProduct(), npcSync.getMainNode(),
				npcSync.getorderActionRef());
		if (mappingStatus != ErrorCode.successCN) {
			throw new DataStoreException("Invalid data");
		}

		CihOrderingActivitiesFilter.implementedProduct2NpcSync(
				implementedProduct, npcSync);

		// A fatal message left on the session stack by the earlier steps aborts the mapping, and
		// the check flushes the stack.
		boolean isExist = checkForFatalMessages();

		if (isExist) {
			throw new DataStoreException("Invalid data");
		}

		// Number allocation here runs only on the new foundation and only in an ICS session.
		if (!Initializer.isOldNPCFoundation()
				&& (IlSession.getSession().isIcsSession())) {
			NPCMainNode mainNode = npcSync.getMainNode();
			if (handleNumberAllocation(mainNode) != ErrorCode.successCN) {
				throw new DataStoreException("Invalid data");
			}
		}

		mappingStatus = doSuspendAction(updateProductIO,
				npcSync.getNegotiatedProduct(), npcSync.getMainNode());
		if (mappingStatus != ErrorCode.successCN) {
			throw new DataStoreException("Invalid data");
		}

		if (absProduct != null) {
			// Create pricing information
			if (ProductConfigurationMapper.getInstance()
					.doCreatePricingInformation()) {
				if (icsMapper.productHasChargeInfos(absProduct)) {
					QuoteInput input = new QuoteInput();
					input.setConfirmationChecksApproved(true);
					input.setImplementedProducts(new ImplementedProduct[] { implementedProduct });

					GetQuoteService getQuoteService = (GetQuoteService) Factory
							.CreateAnon(GetQuoteService.class);
					getQuoteService.setInput(input);
					CihICSHandler.executeStatefulService(getQuoteService);

					implementedProduct = getQuoteService.getOutput()
							.getImplementedProductFeedback()[0]
							.getImplementedProduct();

					// On successful pricing the quoted product is mapped into the sync activity a
					// second time, so it replaces the unpriced mapping.
					if (icsMapper.updateImplemetedProductPricing(
							implementedProduct, absProduct, isIcsSession) != ErrorCode.successCN) {
						mappingStatus = ErrorCode.errorCN;
					} else {
						CihOrderingActivitiesFilter
								.implementedProduct2NpcSync(implementedProduct,
										npcSync);
					}
				}
			}
		}

		if (mappingStatus != ErrorCode.successCN) {
			throw new DataStoreException("Invalid data");
		}

	}

	public static String getIdentfier(CatalogItem item) {
		// The catalog ID is preferred; the name is used only when Filter.isUnknown reports the ID
		// as unknown.
		String id = item.getcatalogID();
		if (Filter.isUnknown(id)) {
			id = item.getname();
		}
		return id;
	}

	public static String getIdentifier(ImplementedProduct implProduct) {
		// Tries the assigned product ID, then the service ID, then the catalog relation ID,
		// returning the first non-null one; a null product or any exception gives null.
		String id = "";
		try {
			if (implProduct == null) {
				return null;
			}

			AssignedProductID apID = implProduct.getAssignedProductID();
			id = APEnitityIDBaseIDVersionAssist.getAPID(apID);

			if (id != null) {
				return id;
			}

			id = implProduct.getServiceID();
			if (id != null) {
				return id;
			}

			id = OPCEntityIDBaseAssist.getOPCCatalogID(implProduct
					.getAvailableProduct().getCatalogRelation()
					.getCatalogRelationID());
			if (id != null) {
				return id;
			}
		} catch (Exception e) {
			return null;
		}

		return id;

	}

	public static void mapDistributionPaymentInfo(
			OrderActionRequest orderActionRequest, DistributePayments activity) {

		// The distribution array is built from the activity's charges, adjusted by the ICS
		// distribution mapping, and then validated and written back into the same charges map.
		HashMap charges4Distribution = activity
				.getCharges4Distribution();

		// CREATE the distribution array
		OrderActionDistribution[] orderActionDistributionArr = DistributionMapper
				.getInstance().createOrderActionDistributionArray(
						charges4Distribution);
		IcsDistributionMapping.getInstance().updateDistribution(
				orderActionDistributionArr);
		DistributionMapper.getInstance().validateAndUpdateDistribution(
				charges4Distribution, orderActionDistributionArr);
	}

	public static void orderAction2DueDate(OrderAction orderAction,
			UpdateOrderActionAttributes updateAttributes)
			throws CihBaseException {
		// The DataMapper copies the order action's fields onto the update-attributes activity.
		DataMapper.map(IlSession.getSession(), orderAction, updateAttributes);
	}

	public static ErrorCode handleCatalogDefaultForOffer(
			OfferRequest offerRequest) {
		boolean toIgnoreCatalogDefaults = false;

		// Channels configured to ignore catalog defaults use quantity 1 and add only mandatory
		// missing products; other channels use each relation's default quantity and add every
		// missing product.
		String salesChannel = IlSession.getSession().getSalesChannel();
		if (salesChannel != null) {
			toIgnoreCatalogDefaults = IcsController
					.isIgnoreCatalogDefaultsChannel(salesChannel);
		}

		TypedCollection fromProds = offerRequest.getProductRequest();

		CatalogItem item = offerRequest.getCatalogItem();
		ProductOfferDefinition offerDef = Filter
				.getOfferDefinition(item);
		// Sub-relations of the offer definition are walked; only children of type PR are matched
		// against the requested products.
		List productRelations = offerDef.getSubRelations();

		TypedList newProductRequests = new TypedList(ProductRequest.class);

		for (Iterator<?> iter = productRelations.iterator(); iter.hasNext();) {
			boolean productExisits = false;

			Relation productRel = (Relation) iter.next();
			PcCatalogItem pcItem = productRel.getCHILD();

			int quantity = toIgnoreCatalogDefaults ? 1 : productRel
					.getDefaultQuantityVal();

			if (((Object) pcItem.getItemTypeVal()).equals(CatalogItemTypeTP.PR)) {

				for (Iterator fromIter = fromProds.iterator(); fromIter
						.hasNext();) {
					ProductRequest fromProd = (ProductRequest) fromIter.next();

					// Definitions are compared by reference, so a request matches only when Filter
					// returns the same definition object as the relation's child.
					if (!(Filter
							.getProductDefinition(fromProd.getCatalogItem()) == pcItem)) {
						continue;
					}
					// Only the first matching request gets the default quantity, and only when its
					// own quantity is zero or less; for example, a request with quantity 2 keeps
					// 2.
					if (fromProd.getquantityAsInt() <= 0) {
						fromProd.setquantityAsInt(quantity);
					}
					productExisits = true;
					break;
				}

				boolean isMandatory = productRel.getIsMandatoryVal() == BooleanValTP.TRUE;
				if (!productExisits && (!toIgnoreCatalogDefaults || isMandatory)) {

					ProductRequest productReq = new ProductRequest();
					productReq.setCatalogItem(getCatalogItemBasicElement(pcItem));
					productReq.setquantityAsInt(quantity);
					productReq.setOrderActionRequest(new OrderActionRequest());

					newProductRequests.add(productReq);
				}
			}
		}
		// New requests are appended after the walk, so they are never matched against the
		// relations while iterating.
		fromProds.addAll(newProductRequests);

		return ErrorCode.successCN;
	}

	// First Step for Modify Asset Hierarchy
	public static void oarToProdDependenciesActivity(Product parProduct,
			ProductDependenciesActivity activity) throws DataStoreException {
		// Runs only when the dependencies manager's service is an AssociatedProductsService and a
		// request product is given; otherwise the method does nothing.
		DependenciesManager dm = activity.getDependenciesManager();

		Object service = dm.getService();
		if (service instanceof AssociatedProductsService && parProduct != null) {
			AbstractProduct absProduct = Filter.toAbstract(parProduct);
			List<ApItemHolder> assocItemHolderList = new ArrayList<ApItemHolder>();
			TypedCollection extraElements = absProduct.getExtraElements();
			try {
				for (Iterator it = extraElements.iterator(); it.hasNext();) {
					XmlElement element = (XmlElement) it.next();
					// Each ProductRef among the product's extra elements is resolved, through its
					// referenced APID, to an assigned item held in an ApItemHolder.
					if (element instanceof ProductRef) {
						ProductRef xmlItem = (ProductRef) element;
						XmlElement origProduct = Filter
								.getOriginalElement(xmlItem);
						String apidVal = AssociatedProductsService
								.getReferencedApid(xmlItem, origProduct);

						ErrorCode retStatus = null;
						ErrorCodeHolder retStatusH = new ErrorCodeHolder(
								retStatus);

						ApItemHolder assocItemHolder = new ApItemHolder();
						// A currently assigned item is marked as its own context; the fallbacks
						// below, the item by order action and then the object's first version, are
						// marked false.
						assocItemHolder.value = ApController
								.getCurrentlyAssignedItem(apidVal, retStatusH);

						if (assocItemHolder.value != null) {
							assocItemHolder.value.setOwnContext(true);
						} else {
							// not currently assigned: get the item by the
							// order action
							OmOrderAction negotiateOA = activity
									.getorderActionRef();
							assocItemHolder.value = ApController.getItemByOA(
									apidVal, negotiateOA, retStatusH);

							// A failed order-action lookup pushes message 164 and throws its
							// localized text.
							if (retStatusH.value != ErrorCode.successCN) {
								IlMessage msg = new IlMessage(164);
								IlSession.getSession().getMESSAGE_STACK()
										.push(msg);
								throw new DataStoreException(XmlMessageInfo
										.localize(msg));
							}
							if (assocItemHolder.value != null) {
								assocItemHolder.value.setOwnContext(false);
							} else {
								// Getting it directly from the obj.
								ApObj obj = ApObj.getObjById(apidVal);
								// An unknown APID, or one whose first version is not in delivery
								// mode, pushes message 162 with the APID and throws.
								if (obj == null) {
									List<String> msgParams = new ArrayList<String>();
									msgParams.add(apidVal);
									IlMessage msg = new IlMessage(162,
											msgParams);
									IlSession
											.getSession()
											.getMESSAGE_STACKVal()
											.push(msg);
									throw new DataStoreException(XmlMessageInfo
											.localize(msg));
								}

								if (obj.getFirstVersion().isInDeliveryMode() == false) {
									List<String> msgParams = new ArrayList<String>();
									msgParams.add(apidVal);
									IlMessage msg = new IlMessage(162,
											msgParams);
									IlSession
											.getSession()
											.getMESSAGE_STACKVal()
											.push(msg);
									throw new DataStoreException(XmlMessageInfo
											.localize(msg));
								}
								assocItemHolder.value = (ApItem) obj
										.getFirstVersion();
								if (assocItemHolder.value != null) {
									assocItemHolder.value.setOwnContext(false);
								}
							}
						}

						// The status left by whichever controller call ran last is checked again
						// here, so a failed current-assignment lookup also ends with message 164.
						retStatus = (ErrorCode) retStatusH.value;

						if (retStatus != ErrorCode.successCN) {
							IlMessage msg = new IlMessage(164);
							IlSession.getSession().getMESSAGE_STACK()
									.push(msg);
							throw new DataStoreException(XmlMessageInfo
									.localize(msg));
						}
						if (assocItemHolder.value != null) {
							assocItemHolderList.add(assocItemHolder);
						}
					}
				}

			} catch (IllegalValueException e) {
				throw new DataStoreException(e.getMessage());
			}

			AssociatedProductsService apService = (AssociatedProductsService) service;
			apService.getNegotiatedProduct();

			// For each associated component and each resolved item a reference search is run. For
			// example, 2 components and 3 items give 6 searches.
			List<DispAssociatedComponent> assocComps = apService
					.getAssociatedComponents(new ErrorCodeHolder());
			try {
				for (DispAssociatedComponent disp : assocComps) {
					for (ApItemHolder apItem : assocItemHolderList) {
						SelectionCriteria selCriteria = new SelectionCriteria();
						// Four EQUAL filters are built: the parent component's APID, the customer
						// ID of the item's main item as subscription group, and the catalog
						// relation ID and version, with the version turned into a string.
						CihFilterInfo[] cihFilerInfo = new CihFilterInfo[4];
						cihFilerInfo[0] = new CihFilterInfo();
						cihFilerInfo[0]
								.setFilterField("AssignedProductID");
						cihFilerInfo[0].setFilterOpCode(CihStringOperator.EQUAL
								.getOpCode());
						cihFilerInfo[0].setFilterValueList(new String[] { disp
								.getPARENT_COMPONENTVal().getAPId() });

						cihFilerInfo[1] = new CihFilterInfo();
						cihFilerInfo[1]
								.setFilterField("SubscriptionGroupID");
						cihFilerInfo[1].setFilterOpCode(CihStringOperator.EQUAL
								.getOpCode());
						cihFilerInfo[1]
								.setFilterValueList(new String[] { ((ApItem) apItem.value
										.getMainItemVal()).getCustomerIdVal() });

						cihFilerInfo[2] = new CihFilterInfo();
						cihFilerInfo[2]
								.setFilterField("CatalogReferenceRelationID");
						cihFilerInfo[2].setFilterOpCode(CihStringOperator.EQUAL
								.getOpCode());
						cihFilerInfo[2].setFilterValueList(new String[] { disp
								.getCATALOG_RELATIONVal().getRelationIdVal() });

						cihFilerInfo[3] = new CihFilterInfo();
						cihFilerInfo[3]
								.setFilterField("CatalogReferenceRelationVersion");
						cihFilerInfo[3].setFilterOpCode(CihStringOperator.EQUAL
								.getOpCode());
						cihFilerInfo[3]
								.setFilterValueList(new String[] { disp
										.getCATALOG_RELATIONVal()
										.getVersionIdVal()
										+ "" });

						selCriteria.setFilterCriteria(cihFilerInfo);

						SearchReferencedAssignedProductService searchRefAPService = (SearchReferencedAssignedProductService) Factory
								.CreateAnon(SearchReferencedAssignedProductService.class);
						searchRefAPService.setSelectionCriteria(selCriteria);
						searchRefAPService.setSearchInfo(new SearchInfo());
						PaginationInfo paginationInfo = new PaginationInfo();
						// Page size is capped by the application's search maximum records limit.
						paginationInfo.setMaxListSize(AppInitializer
								.getSearchUtilityMaxRecordsLimit());
						searchRefAPService.setPaginationInfo(paginationInfo);

						CihICSHandler.executeStatefulService(searchRefAPService);
					}
				}
			} catch (CihBaseException e) {
				throw new DataStoreException(e.getMessage());
			}

			// Last step: the abstract product's data is mapped onto the associated products
			// service.
			DataMapper.map(IlSession.getSession(), absProduct, service);
		}
	}

	/**
	 * Updates the implemented products of the source offers of a multi replace
	 * offer activity from the given product requests, then validates them,
	 * allocates numbers, suspends/resumes sub products and creates pricing
	 * information.
	 * 
	 * @param parProductList
	 *            the requested products
	 * @param multiRO
	 *            the replace offer activity
	 */
	public static void oaRequestElementToReplaceOffer(
			TypedCollection parProductList, MultiReplaceOffer multiRO)
			throws IllegalValueException, DataStoreException,
			CihBaseException {
		ReplaceOffersSDO roSDO = new ReplaceOffersSDO();
		CihOrderingActivitiesFilter.multiReplaceOffer2ReplaceOffersSDO(
				multiRO, roSDO);

		boolean isIcsSession = IlSession.getSession().isIcsSession();
		IcsProductConfigurationMapper icsMapper = IcsProductConfigurationMapper
				.getInstance();

		// Requests are keyed by the dynamic product's APID when one is present, otherwise by the
		// abstract product's APID; a repeated APID keeps the last request.
		Map<String, AbstractProduct> absProdsByApID = new HashMap<String, AbstractProduct>();
		for (Iterator it = parProductList.iterator(); it.hasNext();) {
			Product parProduct = (Product) it.next();
			AbstractProduct absProduct = Filter.toAbstract(parProduct);

			if (parProduct.getDynamicProduct() != null) {
				absProdsByApID
						.put(parProduct.getDynamicProduct().getAPID(), absProduct);
			} else {
				absProdsByApID.put(absProduct.getAPID(), absProduct);
			}
		}

		// retrieve offer nodes from activity
		Map<String, NPCMainNode> mainNodeByApID = new HashMap<String, NPCMainNode>();
		// Main nodes of all source offers are keyed by APID, so each implemented product can find
		// its node by the same master ID.
		for (OfferNode offer : multiRO.getSourceOfferNodes().values()) {
			for (NPCMainNode mainNode : offer.getProducts()) {
				mainNodeByApID.put(mainNode.getAPId(), mainNode);
			}
		}

		// update implemented product from product request
		// validate each implemented product
		for (ImplementedOffer implOffer : roSDO.getSourceOffers()) {
			for (ImplementedProduct implementedProduct : implOffer
					.getChildImplementedProducts()) {

				AssignedProductID assProdID = implementedProduct
						.getAssignedProductID();
				// The OMS master ID of the assigned product joins the implemented product to its
				// request and its main node; a product without a request gets a null absProduct.
				String apID = EntityIDBaseAssist.getOMSMasterId(assProdID);

				AbstractProduct absProduct = absProdsByApID
						.get(apID);
				NPCMainNode mainNode = mainNodeByApID.get(apID);

				IcsProductConfigurationMapper.UpdateProductIO updateProductIO = new IcsProductConfigurationMapper.UpdateProductIO(
						implementedProduct, absProduct, isIcsSession);
				ErrorCode mappingStatus = icsMapper
						.updateImplementedProduct(updateProductIO);
				if (mappingStatus != ErrorCode.successCN) {
					throw new DataStoreException("Invalid data");
				}
				// Resume is passed no negotiated product, only the main node and that node's order
				// action.
				mappingStatus = doResumeAction(updateProductIO, null, mainNode,
						mainNode.getOrderAction());
				if (mappingStatus != ErrorCode.successCN) {
					throw new DataStoreException("Invalid data");
				}

				// Validation plus update writes the configured product into the main node before
				// numbers are allocated.
				mappingStatus = handleImplProductValidation(
						implementedProduct, mainNode);
				if (mappingStatus != ErrorCode.successCN) {
					throw new DataStoreException("Invalid data");
				}

				// Outside an ICS session no allocation runs, and the status from validation is
				// what gets checked next.
				if (isIcsSession) {
					mappingStatus = handleNumberAllocation(mainNode);
				}
				if (mappingStatus != ErrorCode.successCN) {
					throw new DataStoreException("Invalid data");
				}

				mappingStatus = doSuspendAction(updateProductIO, null, mainNode);
				if (mappingStatus != ErrorCode.successCN) {
					throw new DataStoreException("Invalid data");
				}

				if (absProduct != null) {
					// Create pricing information
					if (ProductConfigurationMapper.getInstance()
							.doCreatePricingInformation()) {
						if (icsMapper.productHasChargeInfos(absProduct)) {
							QuoteInput input = new QuoteInput();
							input.setConfirmationChecksApproved(true);
							input
									.setImplementedProducts(new ImplementedProduct[] { implementedProduct });

							GetQuoteService getQuoteService = (GetQuoteService) Factory
									.CreateAnon(GetQuoteService.class);
							getQuoteService.setInput(input);
							CihICSHandler
									.executeStatefulService(getQuoteService);

							implementedProduct = getQuoteService.getOutput()
									.getImplementedProductFeedback()[0]
									.getImplementedProduct();

							if (icsMapper
									.updateImplemetedProductPricing(
											implementedProduct, absProduct,
											isIcsSession) != ErrorCode.successCN) {
								mappingStatus = ErrorCode.errorCN;
							} else {
								// After successful pricing the product is validated and written
								// into the main node again, so the node holds the priced product.
								mappingStatus = handleImplProductValidation(
										implementedProduct, mainNode);
							}
						}
					}
				}
				if (mappingStatus != ErrorCode.successCN) {
					throw new DataStoreException("Invalid data");
				}
			}
		}
	}

	private static ErrorCode handleImplProductValidation(
			ImplementedProduct implementedProduct, NPCMainNode mainNode) {
		// Update runs only when validation succeeds; the status of the last step that ran is
		// returned.
		ErrorCode status = ErrorCode.successCN;
		ValidateImplementedProduct validate = (ValidateImplementedProduct) Factory
				.CreateAnon(ValidateImplementedProduct.class);
		validate.setMainImpl(implementedProduct);
		validate.setMainNode(mainNode);
		status = validate.execute();

		if (status == ErrorCode.successCN) {
			UpdateImplementedProduct update = (UpdateImplementedProduct) Factory
					.CreateAnon(UpdateImplementedProduct.class);
			update.setMainImpl(implementedProduct);
			update.setMainNode(mainNode);
			status = update.execute();
		}
		return status;
	}

	private static ErrorCode doSuspendAction(IcsProductConfigurationMapper.UpdateProductIO updateProductIO,
			NegotiatedProduct np, NPCMainNode mainNode) {
		ErrorCode mappingStatus = ErrorCode.successCN;
		// Returns success when no item actions were recorded or none are listed under
		// ItemActionTP.SU.
		if (!updateProductIO.getActionOnTemporaryIDMap().isEmpty()) {
			List<String> tmpIDs = updateProductIO
					.getActionOnTemporaryIDMap().get(ItemActionTP.SU);
			if (tmpIDs != null) {
				SuspendSubProductService suspendSubProductService = (SuspendSubProductService) Factory
						.CreateAnon(SuspendSubProductService.class);

				// The foundation flag decides whether the negotiated product (doSuspend) or the
				// main node (doSuspendNew) drives the suspension.
				suspendSubProductService.setNegProd(np);
				suspendSubProductService.setMainNode(mainNode);
				suspendSubProductService.setTemporaryIDs(tmpIDs
						.toArray(new String[tmpIDs.size()]));
				if (Initializer.isOldNPCFoundation()) {
					mappingStatus = suspendSubProductService.doSuspend();
				} else {
					mappingStatus = suspendSubProductService.doSuspendNew();
				}
			}
		}
		return mappingStatus;
	}

	private static ErrorCode doResumeAction(IcsProductConfigurationMapper.UpdateProductIO updateProductIO,
			NegotiatedProduct np, NPCMainNode mainNode, OmOrderAction orderAction) {
		ErrorCode mappingStatus = ErrorCode.successCN;
		// Mirrors doSuspendAction for ItemActionTP.RS entries, and also passes the order action to
		// the resume service.
		if (!updateProductIO.getActionOnTemporaryIDMap().isEmpty()) {
			List<String> tmpIDs = updateProductIO
					.getActionOnTemporaryIDMap().get(ItemActionTP.RS);
			if (tmpIDs != null) {
				ResumeSubProductService resumeSubProductService = (ResumeSubProductService) Factory
						.CreateAnon(ResumeSubProductService.class);

				resumeSubProductService.setNegProd(np);
				resumeSubProductService.setMainNode(mainNode);
				resumeSubProductService.setOrderAction(orderAction);
				resumeSubProductService.setTemporaryIDs(tmpIDs
						.toArray(new String[tmpIDs.size()]));
				if (Initializer.isOldNPCFoundation()) {
					mappingStatus = resumeSubProductService.doResume();
				} else {
					mappingStatus = resumeSubProductService.doResumeNew();
				}
			}
		}
		return mappingStatus;
	}

	private static ErrorCode handleNumberAllocation(NPCMainNode mainNode) {
		// Any non-success result of the allocation is reported as errorCN.
		ErrorCode mappingStatus = ErrorCode.successCN;

		AllocateNumbers allocateNumbers = (AllocateNumbers) Factory
				.CreateAnon(AllocateNumbers.class);
		allocateNumbers.setMainNode(mainNode);
		if (allocateNumbers.execute() != ErrorCode.successCN) {
			mappingStatus = ErrorCode.errorCN;
		}

		return mappingStatus;

	}

	protected static boolean checkForFatalMessages() {
		// On the first message with fatal severity the whole session message stack is flushed and
		// true is returned; with no fatal message the stack is left as it is.
		IlMessageStack messageStack = IlSession.getSession()
				.getMESSAGE_STACKVal();

		List messages = messageStack.getMessages();
		if ((messages != null) && (!messages.isEmpty())) {
			for (Iterator itr = messages.iterator(); itr.hasNext();) {
				IlMessage ilMessage = (IlMessage) itr.next();
				if (ilMessage.getErrorSeverity() == ErrorCode.fatalCN) {
					IlSession.getSession().getMESSAGE_STACKVal().flush();
					return true;
				}
			}
		}
		return false;
	}

}
