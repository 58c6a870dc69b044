/*
 * Builds the current offers and their products to show before a replace-offer operation, tagging
 * each product with any pending replace-offer operation, a pending cease action and the catalog
 * IDs of offers that could replace it. inputMapping resolves either an order or a list of offer AP
 * IDs. executeImpl then collects products per offer, either from the order's order actions or from
 * the requested offers, and runs CalculateCandidatesForReplace once per product. outputMapping
 * reads the per-AP-ID maps that executeImpl fills, so the two must run in that order on the same
 * instance.
 */
package mellano.oms.cih.services.replaceoffer;

import mellano.core.CoreRuntimeException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.npc.CalculateCandidatesForReplace;
import mellano.oms.npc.ReplaceOfferUtils;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionRVT;
import com.mellano.cih.services.oms.rvt.domain.ReplaceOfferOperationRVT;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferInfo;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.replaceoffer.lib.LoadCurrentOffersDuringReplaceOfferInput;
import com.mellano.cih.services.replaceoffer.lib.LoadCurrentOffersDuringReplaceOfferOutput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoadCurrentOffersDuringReplaceOfferService
	extends CihStatelessServiceBase {
	protected LoadCurrentOffersDuringReplaceOfferInput loadCurrentOffersDuringReplaceOfferInput;
	protected LoadCurrentOffersDuringReplaceOfferOutput loadCurrentOffersDuringReplaceOfferOutput;
	/**
	 * Set in inputMapping and used later for catalog mapping and for the locale of operation
	 * decodes.
	 */
	protected IlSession session;
	
	/**
	 * Offers mapped to the products that will be reported; an offer whose filtered product list is
	 * empty gets no entry, and so no output.
	 */
	protected Map<ApOffer, List<ApItem>> productsByOffer;
	protected OmOrder order;
	protected List<ApOffer> requestedOffers;
	protected Map<String, ApOffer> originalOfferByProductApID;//key is Product AP ID
	/**
	 * Filled per product by loadOfferProducts; only products with a pending operation get an
	 * entry.
	 */
	protected Map<String, ReplaceOfferOperTP.ReplaceOfferOper> pendingROOperByProductApID;//key is Product AP ID
	/**
	 * Holds BCO for products whose order action in the loaded order is a cease type; stays empty
	 * when offers were requested directly.
	 */
	protected Map<String, ItemActionTP.ItemAction> pendingInCurrentOrderByProductApID;//key is Product AP ID
	
	public LoadCurrentOffersDuringReplaceOfferOutput getLoadCurrentOffersDuringReplaceOfferOutput() {
		return loadCurrentOffersDuringReplaceOfferOutput;
	}
	public void setLoadCurrentOffersDuringReplaceOfferInput(
		LoadCurrentOffersDuringReplaceOfferInput loadCurrentOffersDuringReplaceOfferInput) {
		this.loadCurrentOffersDuringReplaceOfferInput = loadCurrentOffersDuringReplaceOfferInput;
	}
	@Override
	protected void inputMapping() throws CihBaseException {
		session = IlSession.getSession();
		String orderID = loadCurrentOffersDuringReplaceOfferInput.getOrderID();
		String[] requestedOffersIDs = loadCurrentOffersDuringReplaceOfferInput.getRequestedOffersIDs();
		// An order ID takes precedence: when both are sent, the requested offer IDs are ignored.
		if (orderID == null && (requestedOffersIDs == null || requestedOffersIDs.length==0)) {
			throw new InvalidUsageException("One of: OrderID, RequestedOffersIDs must be sent in input");
		}
		if (orderID != null) {
			order = OmOrder.findOrderByOrderID(orderID);
			if (order == null) {
				throw new InvalidUsageException("no such order: " + orderID);
			}
		} else if (requestedOffersIDs != null && requestedOffersIDs.length > 0) {
			requestedOffers = new ArrayList<ApOffer>();
			for (String offerApID : loadCurrentOffersDuringReplaceOfferInput.getRequestedOffersIDs()) {
				ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
				// Each offer is read as of the maximum date; a failed lookup, a missing item or a
				// catalog item not of type OF rejects the whole request.
				ApItem apItem = ApController.getItemByDate(offerApID, DateTime.getMaxTime(), oStatus);
				if (oStatus.value != ErrorCode.successCN || 
					apItem == null || apItem.getCatalogItem().getItemTypeVal() != CatalogItemTypeTP.OF) {
					throw new InvalidUsageException("no such offer ApID: " + offerApID);
				}
				ApOffer apOffer = (ApOffer) apItem ;
				requestedOffers.add(apOffer);
			}
		}
	}
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		// These maps are recreated on each execution, while candidatesForReplaceByApID is created
		// only once, with the instance.
		originalOfferByProductApID = new HashMap<String, ApOffer>();
		productsByOffer = new HashMap<ApOffer, List<ApItem>>();
		pendingROOperByProductApID = new HashMap<String, ReplaceOfferOperTP.ReplaceOfferOper>();
		pendingInCurrentOrderByProductApID = new HashMap<String, ItemActionTP.ItemAction>();
		boolean isContextSet = false;
		try {
		// The AP context user is set only on the order path, and the flag makes the finally block
		// reset it only when it was set, even if loading throws.
		if (order != null) {
			ApContext.setUser("LoadCurrentOffersDuringReplaceOfferService");
			isContextSet = true;
			findProductsByOrder();
		} else {
			findProductsByRequestedOffers();
		}
			for (List<ApItem> products : productsByOffer.values()) {
				for (ApItem product : products) {
					// A fresh calculator is created per product and kept in the field so the hooks
					// can reach it; order is null when offers were requested directly.
					calculateCandidatesForReplace = (CalculateCandidatesForReplace) Factory.CreateAnon(CalculateCandidatesForReplace.class);
					calculateCandidatesForReplace.setProduct(product);
					calculateCandidatesForReplace.setOrder(order);
					preCalculateCandidatesForReplaceHook();
					calculateCandidatesForReplace.execute();
					postCalculateCandidatesForReplaceHook();
					List<ProductOfferDefinition> targetOffers = calculateCandidatesForReplace.getTargetOffers();
					// Stored for createImplementedProduct, which turns these definitions into
					// catalog IDs.
					candidatesForReplaceByApID.put(product.getAPIdVal(), targetOffers);
				}
			}
		} finally {
			if (isContextSet) {
				ApContext.resetUser();
			}
		}
		return ErrorCode.successCN;
	}
	private void findProductsByOrder() {
		List<ApOffer> currentApOffers = new ArrayList<ApOffer>();
		ListSetHolder oOrderActions = new ListSetHolder();
		ErrorCode status = order.getAllChildren(oOrderActions, false);
		// A non-success status aborts with a runtime exception rather than a CihBaseException.
		if (status != ErrorCode.successCN) {
			throw new CoreRuntimeException("failed to retrieve order actions from order");
		}
		for (Iterator it = oOrderActions.value.iterator(); it.hasNext();) {
			OmOrderAction oa = (OmOrderAction) it.next();
			OrderActionStatusTP.OrderActionStatus orderActionStatus = oa.getOrderActionStatusVal();
			// Only order actions not in status BA, AM, TC or CA and not flagged as cancelled
			// contribute products.
			if ((orderActionStatus != OrderActionStatusTP.BA) &&
				(orderActionStatus != OrderActionStatusTP.AM) &&
				(oa.isCancel() != BooleanValTP.TRUE) &&
				(orderActionStatus != OrderActionStatusTP.TC) &&
				(orderActionStatus != OrderActionStatusTP.CA)) {
				ApItem product = oa.getAPITEM_RELVal();
                // Fictitious products are skipped before any of their data is recorded.
                if (product.isFictitious()) {
                    continue;
                }
				ActionTypeTP.ActionType orderType = oa.getOrderTypeNameVal();
				if (OaNameGroup.getInstance().isCeaseOA(orderType)) {
					String apID = product.getAPIdVal(); 
					pendingInCurrentOrderByProductApID.put(apID, ItemActionTP.BCO);
				}
				ApOffer offer = product.getOffer();
				// An offer is added once per qualifying order action, so the same offer may be
				// loaded more than once.
				currentApOffers.add(offer);
				// Only when the action records a replaced offer is the action's offer AP ID
				// resolved at maximum date and stored as the original offer of the action's
				// product; failing to find it aborts the run.
				if (oa.getReplacedOfferApIDVal() != null) {
					String origOfferApID = oa.getOfferApIDVal();
					if (origOfferApID != null) {
						ErrorCodeHolder oStatus = new ErrorCodeHolder();
						ApOffer origOffer = (ApOffer) ApController.getItemByDate(origOfferApID, DateTime.getMaxTime(), oStatus);
						if (origOffer == null || oStatus.value != ErrorCode.successCN) {
							throw new CoreRuntimeException("original offer with AP ID " + origOfferApID + " not found");
						}
						originalOfferByProductApID.put(oa.getAPITEM_RELVal().getAPIdVal(), origOffer);
					}
				}
			}
		}
		for (ApOffer apOffer : currentApOffers) {
			// Each offer's context is set to the maximum date before its products are read.
			apOffer.setContext(null, DateTime.getMaxTime(), false);
			loadOfferProducts(apOffer);
		}
	}
	private void loadOfferProducts(ApOffer apOffer) {
		// Copied so the filter below removes from a local list rather than from the offer's own
		// collection.
		List<ApItem> products = new ArrayList<ApItem>(apOffer.getProducts());
		if (!products.isEmpty()) {
			for (Iterator<ApItem> it = products.iterator(); it.hasNext(); ) {
				ApItem prod = it.next();
				// Drops products in version state OR whose order action is a provide type already
				// in status TC.
				if (prod.getVersionStateVal() == APStateTP.OR 
					&& OaNameGroup.getInstance().isProvideOA(prod.getOrderActionVal().getOrderTypeNameVal())
					&& prod.getOrderActionVal().getOrderActionStatusVal() == OrderActionStatusTP.TC) {
					it.remove();
				}
			}
			productsByOffer.put(apOffer, products);
			for (ApItem product : products) {
				// The order passed here is null on the requested-offers path.
				ReplaceOfferOperTP.ReplaceOfferOper pendingROOper = ReplaceOfferUtils.getInstace().getPendingReplaceOfferOper(product, order);
				if (pendingROOper != null) {
					pendingROOperByProductApID.put(product.getAPIdVal(), pendingROOper);
				}
			}
		}
	}
	private void findProductsByRequestedOffers() throws CihBaseException {
		for (ApOffer apOffer : requestedOffers) {
			loadOfferProducts(apOffer);
		}
	}
	@Override
	protected Object outputMapping() throws CihBaseException {
		loadCurrentOffersDuringReplaceOfferOutput = new LoadCurrentOffersDuringReplaceOfferOutput();
		ImplementedOffer[] implOffersArr = mapCurrentOffers();
		loadCurrentOffersDuringReplaceOfferOutput.setCurrentOffers(implOffersArr);
		// The result is carried in the output field, read through
		// getLoadCurrentOffersDuringReplaceOfferOutput, rather than returned.
		return null;
	}
	private ImplementedOffer[] mapCurrentOffers() {
		// One offer per map entry, in the HashMap's unspecified iteration order.
		ImplementedOffer[] implOffersArr = new ImplementedOffer[productsByOffer.size()];
		int i = 0;
		for (Map.Entry<ApOffer, List<ApItem>> entry : productsByOffer.entrySet()) {
			ApOffer apOffer = entry.getKey();
			List<ApItem> products = entry.getValue();
			ImplementedOffer implOffer = createImplementedOffer(apOffer, products);
			implOffersArr[i] = implOffer;
			i++;
		}
		return implOffersArr;
	}
	protected ImplementedOffer createImplementedOffer(ApOffer apOffer, List<ApItem> products) {
		ImplementedOffer implOffer = new ImplementedOffer();
		AssignedOfferID assOfferID = new AssignedOfferID();
		EntityIDBaseAssist.setOMSMasterId(assOfferID, apOffer.getAPIdVal());
		implOffer.setAssignedOfferID(assOfferID);
		implOffer.setTemporaryID(apOffer.getTemporaryIdVal());
		// Without a temporary ID, the offer gets 'P' followed by its AP ID; for example, AP ID
		// 1001 yields P1001. Products get no such fallback.
		if (implOffer.getTemporaryID() == null) {
			implOffer.setTemporaryID('P' + apOffer.getAPIdVal());
		}
		ProductOfferDefinition pcOffer = (ProductOfferDefinition) apOffer.getCatalogItem();
		OrderingCatalogOffer cihCatOffer = new OrderingCatalogOffer();
		// The catalog offer definition is mapped into the service-level catalog offer using the
		// session from inputMapping.
		DataMapper.map(session, pcOffer, cihCatOffer);
		AvailableOffer availOffer = new AvailableOffer();
		availOffer.setCatalogOffer(cihCatOffer);
		implOffer.setAvailableOffer(availOffer);
		ImplementedProduct[] implProdsArr = new ImplementedProduct[products.size()];
		int i = 0;
		// Products keep the order of the filtered list.
		for (ApItem prod : products) {
			implProdsArr[i] = createImplementedProduct(prod);
			i++;
		}
		implOffer.setChildImplementedProducts(implProdsArr);
		return implOffer;
	}
	protected ImplementedProduct createImplementedProduct(ApItem prod) {
		ImplementedProduct implProd = new ImplementedProduct();
		AssignedProductID assProdID = new AssignedProductID();
		String apID = prod.getAPIdVal();
		EntityIDBaseAssist.setOMSMasterId(assProdID, apID);
		implProd.setAssignedProductID(assProdID);
		implProd.setTemporaryID(prod.getTemporaryIdVal());
		PcProductDefinition pcProd = prod.getProductDefinition();
		implProd.setName(new OrderingCatalogProductNameRVT(pcProd.getCIdVal(), pcProd.getNameForGUIVal()));
		implProd.setServiceID(prod.getServiceIdVal());
		// A pending operation is reported with its code and with its decode in the session's
		// locale.
		ReplaceOfferOperTP.ReplaceOfferOper pendingROOper = pendingROOperByProductApID.get(apID);
		if (pendingROOper != null) {
			ReplaceOfferInfo roInfo = new ReplaceOfferInfo();
			roInfo.setSelectedReplaceOfferOperation(
					new ReplaceOfferOperationRVT(pendingROOper.getCode(), pendingROOper.getDecode(session.getLocale())));
			implProd.setReplaceOfferInfo(roInfo);
		}
		ItemActionTP.ItemAction itemAction = pendingInCurrentOrderByProductApID.get(apID);
		if (itemAction != null) {
			implProd.setAction(new ImplementedProductActionRVT(itemAction.getCode()));
		}
		ImplementedTopLevelProductDetails topLevel = new ImplementedTopLevelProductDetails();
		// A product with no calculated candidates gets an empty array, never null.
		List<ProductOfferDefinition> targetOffers = candidatesForReplaceByApID.get(apID);
		List<String> targetOfferIDs = new ArrayList<String>();
		if (targetOffers != null) {
			for (ProductOfferDefinition pcOffer : targetOffers) {
				targetOfferIDs.add(pcOffer.getCIdVal());
			}
		}
		topLevel.setCandidateReplacingOfferIDs(targetOfferIDs.toArray(new String[targetOfferIDs.size()]));
		implProd.setImplementedTopLevelProductDetails(topLevel);
		return implProd;
	}
	/**
	 * Runs once per product, after the calculator's product and order are set and before execute;
	 * a no-op here, for subclasses to override.
	 */
	protected void preCalculateCandidatesForReplaceHook() {
	};
	/**
	 * Runs after execute and before the target offers are read, so an override sees the
	 * calculator's result before it is stored.
	 */
	protected void postCalculateCandidatesForReplaceHook() {
	};
	/**
	 * Target offer definitions per product AP ID, filled by executeImpl and read by
	 * createImplementedProduct.
	 */
	protected Map<String, List<ProductOfferDefinition>> candidatesForReplaceByApID =  new HashMap<String, List<ProductOfferDefinition>>();
	/**
	 * The calculator for the product currently being processed, exposed to the hooks.
	 */
	protected CalculateCandidatesForReplace calculateCandidatesForReplace;
}
