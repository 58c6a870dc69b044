/*
 * Decides which order actions a cancel or discontinue request may cancel, splitting them into a
 * valid map and a not-valid map whose CancelOAInfo values carry reject reasons. validateOrder
 * stores the request's infos in thread-local storage, checks order actions, offers, groups and
 * orders, then runs bundle validation in offer hierarchy mode or offer-integrity checks otherwise,
 * then cease-product and cancel-reason checks. One CancelOrderUnitParameters object carries the
 * maps, messages, problem holder and flags through helpers that change it in place, so the order
 * of calls shapes the result. Problems map to condition codes, then to message ids and exception
 * types.
 */
package mellano.oms.ocs;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.SetHolder;
import mellano.ofc.process.CancelProblem;
import mellano.ofc.process.CancelProblemHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.ApVersionInterface;
import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.api.services.ValidateOffersAndProductsInternal;
import mellano.oms.api.services.lib.ItemValidationResult;
import mellano.oms.api.services.lib.ValidationProblemInfoBase;
import mellano.oms.api.services.oh.ValidateBundleConfiguration;
import mellano.oms.api.services.oh.lib.BundleConfigurationInput;
import mellano.oms.api.services.oh.lib.BundleConfigurationOutput;
import mellano.oms.api.services.oh.lib.OrderActionBundleInfo;
import mellano.oms.api.services.oh.lib.ValidatedItemData;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelModeHolder;
import mellano.oms.infra.domains.CancelModeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.SystemOACancelReasonTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.infra.exceptions.OmsEntityKeyNotFoundException;
import mellano.oms.infra.exceptions.OmsEntityLockedException;
import mellano.oms.infra.exceptions.OmsIllegalEntityStateException;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.ocs.lib.CancelInfo;
import mellano.oms.ocs.lib.CancelOAGroupInfo;
import mellano.oms.ocs.lib.CancelOAInfo;
import mellano.oms.ocs.lib.CancelOfferInfo;
import mellano.oms.ocs.lib.CancelOrderInfo;
import mellano.oms.ocs.lib.CheckOfferValidityInput;
import mellano.oms.ocs.lib.CheckOfferValidityOutput;
import mellano.oms.ocs.lib.ValidateOrderCancellationInput;
import mellano.oms.ocs.lib.ValidateOrderCancellationOutput;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oh.ConfigurationAction;
import mellano.oms.osact.bo.ValidationProblemInfo;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * getInstance hands out one shared instance. Per-call state therefore lives in
 * CancelOrderUnitParameters objects and in the thread-local general storage, not in fields; the
 * only instance field is isGetActiveOnly.
 */
public class CheckCancelOrderServices {
	private static CheckCancelOrderServices instance;

	/**
	 * Condition codes produced by getConditionByProblem and read by getRelevantParamsForMessage
	 * and getRelevantMessage. The REASON_ variants are picked when coup.flag is true and select
	 * per-order-action reject texts instead of request-level texts; the numbers serve only as
	 * switch keys, and 9 is not assigned.
	 */
	private static final int OFFER_IS_ALREADY_ASSIGNED = 1;

	private static final int ORDER_IS_NOT_OPEN = 2;

	private static final int REASON_NOT_ALL_OAS_CAN_BE_CANCELLED = 3;

	private static final int ANOTHER_OA_DEPENDS_ON_IT = 4;

	private static final int MANDATORY_PRODUCT_ON_OFFER = 5;

	private static final int BELOW_MIN_QUANTITY = 6;

	private static final int OFFER_HAS_NOT_BEEN_CANCELLED = 7;

	private static final int PASSED_POINT_OF_NO_RETURN = 8;

	private static final int WILL_BE_CANCELLED_SINCE_DENPENDS = 10;

	private static final int CANCELLATION_REASON_REQUIRED = 11;

	private static final int ORDER_IS_LOCKED = 12;

	private static final int REASON_OFFER_IS_ALREADY_ASSIGNED = 13;

	private static final int REASON_OA_CAN_NOT_BE_CANCELED_DEPENDENT_ON_OA = 14;

	private static final int REASON_MANDATORY_PRODUCT_ON_OFFER = 15;

	private static final int REASON_BELOW_MIN_QUANTITY = 16;

	private static final int REASON_ORDER_ALREADY_BEING_CANCELLED = 17;

	private static final int REASON_OA_CANCEL_NOT_ALLOWED_FOR_STATUS = 18;

	private static final int REASON_PASSED_POINT_OF_NO_RETURN = 19;

	private static final int REASON_WILL_BE_CANCELLED_SINCE_DENPENDS = 20;

	/**
	 * Also the fallback text: getRelevantMessage's default branch picks the same two message ids,
	 * so an unmapped condition such as -1 reads like this one.
	 */
	private static final int ORDER_CANNOT_BE_CANCELLED = 21;

	private static final int ORDER_ACTION_CANNOT_BE_CANCELLED = 22;

	private static final int FAILED_TO_RETRIEVE_ORDER = 23;

	private static final int FAILED_TO_RETRIEVE_ORDER_ACTION = 24;

	private static final int CANCEL_NOT_ALLOWED_FOR_STATUS = 25;

	private static final int REPLACE_OFFER_CHILD_ORDERACTION_CANNOT_BE_CANCELLED = 26;

	private static final int MUST_CANCEL_MIGRATE_GROUP_OA = 27;

	private static final int CANNOT_CANCEL_COUNTER_PART_MOVE_OA = 28;

	private static final int OFFER_BECOMES_INVALID = 29;

	private static final int CANCEL_NOT_ALLOWED_FOR_STAGE = 30;

	/**
	 * Separator appended after each order action id when several ids are packed into one message
	 * parameter, as in the String[] branches of getRelevantParamsForMessage.
	 */
	private static final String ID_SEPARATOR = ",";

	/**
	 * Joins an offer ApID and a relation object name into the keys of offerRelationMap; for
	 * example "OF1" and "R2" give "OF1_R2".
	 */
	private static final String SEPARATOR = "_";

	private static final Log log = LogManagerFactory.get().find(
			CheckCancelOrderServices.class);

	/**
	 * Passed to the lookups of order actions by unit id, of orders by unit id and of an order's
	 * children; it starts false and no method here changes it.
	 */
	private boolean isGetActiveOnly = false;

	/**
	 * Synchronized so two threads calling at the same time cannot each build an instance; the
	 * instance is made through Factory.CreateAnon rather than a constructor call.
	 */
	public static synchronized CheckCancelOrderServices getInstance() {
		if (instance == null) {
			instance = (CheckCancelOrderServices) Factory
					.CreateAnon(CheckCancelOrderServices.class);
		}
		return instance;
	}

	/**
	 * Holds one Map per thread; getGeneralStorage fills it lazily and clearGeneralStorage empties
	 * it.
	 */
	private static ThreadLocal tls = new ThreadLocal();

	/**
	 * Returns this thread's map, creating and binding an empty HashMap on first use, so every call
	 * on the same thread sees the same entries, such as the original cancel infos stored by
	 * validateOrder.
	 */
	public static Map getGeneralStorage() {
		Map generalStorage;
		generalStorage = (Map) tls.get();
		if (generalStorage != null)
			return generalStorage;
		generalStorage = new HashMap();
		tls.set(generalStorage);
		return generalStorage;

	}

	/**
	 * Empties the thread's map but keeps it bound; if the bound map refuses clear with
	 * UnsupportedOperationException, the binding is dropped instead, so the next getGeneralStorage
	 * call starts a fresh map.
	 */
	public static void clearGeneralStorage() {
		try {
			Map generalStorage = (Map) tls.get();
			if (generalStorage != null) {
				generalStorage.clear();
			}
		} catch (UnsupportedOperationException e) {
			tls.set(null);
		}

	}

	public ValidateOrderCancellationOutput validateOrderCancellation(
			ValidateOrderCancellationInput input) throws OmsBaseException {
		// Plain cancellation: the input is passed on as it came, so its discontinue flag stays
		// whatever the caller set.
		return validateOrder(input);
	}

	public ValidateOrderCancellationOutput validateOrderDiscontinuation(
			ValidateOrderCancellationInput input) throws OmsBaseException {
		// The flag is set on the caller's own input object, so that object stays marked as
		// discontinue after the call returns.
		input.setDiscontinue(true);
		return validateOrder(input);
	}

	/**
	 * Follows parent links until a node has no parent and returns that root; bh must not be null,
	 * and a node that is already a root is returned as is.
	 */
	protected BundleHierarchy getTopBundle(BundleHierarchy bh) {
		BundleHierarchy topBundle = bh;
		while (topBundle.getParent() != null) {
			topBundle = topBundle.getParent();
		}
		return topBundle;
	}

	/**
	 * Each order action lands in one bucket keyed by the top bundle node ID, or by its offer's
	 * ApID when it has no bundle hierarchy. For example, two order actions under root bundle B1
	 * both join the list for "B1", and validateBundle sends that list to the bundle service in one
	 * call.
	 */
	protected void groupOAsByTopLevelApOffers(
			Map<String, List<OrderActionBundleInfo>> oabiGroupedByOffersMap,
			OmOrderAction oa, BundleHierarchy bh) {
		// the top apOfferID is taken from the bundle hierarchy when present
		String apID = null;
		if (bh == null) {
			apID = oa.getAPITEM_RELVal().getOffer().getAPIdVal();
		} else {
			apID = getTopBundle(bh).getNodeID();
		}
		List<OrderActionBundleInfo> oaBIs = oabiGroupedByOffersMap.get(apID);
		if (oaBIs == null) {
			oaBIs = new ArrayList<OrderActionBundleInfo>();
			oabiGroupedByOffersMap.put(apID, oaBIs);
		}
		OrderActionBundleInfo oaBI = (OrderActionBundleInfo) Factory
				.create(OrderActionBundleInfo.class);
		String oaID = oa.getOrderUnitIdVal();
		oaBI.setOrderActionID(oaID);
		// Setting Action
		oaBI.setConfigurationAction(ConfigurationAction.CANCEL);
		// Adding in the list of oaBIs for concreate apOfferID
		oaBIs.add(oaBI);
	}

	/**
	 * Runs bundle configuration validation over the given infos and returns the infos that failed,
	 * as map keys with null values, the map serving as a set. Along the way it records the checked
	 * order actions in coup.validOrderActionsMap and moves failed ones to the not-valid map
	 * through the helpers below.
	 */
	protected Map<CancelOAInfo, CancelOAInfo> validateBundle(
			CancelOrderUnitParameters coup, List<CancelOAInfo> cancelOAInfos,
			OmsBaseException currentException) throws OmsBaseException {
		Map<CancelOAInfo, CancelOAInfo> bundleNotValidOAInfos = new HashMap<CancelOAInfo, CancelOAInfo>();
		Map<String, List<OrderActionBundleInfo>> oabiGroupedByOffersMap = new HashMap<String, List<OrderActionBundleInfo>>();
		// An info whose order action cannot be resolved aborts the whole validation with
		// FailedRetrieveOA before any bundle is checked.
		for (CancelOAInfo oaInfo : cancelOAInfos) {
			OmOrderAction oa = getOrderActionByCancelOAInfo(oaInfo);
			if (oa == null) {
				coup.problem.value = CancelProblem.FailedRetrieveOA;
				OmsBaseException e = createExeptionByProblem(coup,
						oaInfo.getOrderActionIDVal());
				throw e;
			}
			// skip fictitious OAs and OAs belonging to a replace offer
			if (oa.isPartOfReplaceOffer()
					|| oa.getAPITEM_RELVal().isFictitious()) {
				continue;
			}

			// Registering the order action as valid before validation lets the move helpers find
			// its CancelOAInfo later and carry it to the not-valid map.
			coup.validOrderActionsMap.put(oa, oaInfo);
			groupOAsByTopLevelApOffers(oabiGroupedByOffersMap, oa, oa
					.getAPITEM_RELVal().getService_Bundle()
					.getTransientProdTopHierarchy());
		} // end for

		Set<Map.Entry<String, List<OrderActionBundleInfo>>> oaBIentries = oabiGroupedByOffersMap
				.entrySet();
		// One service run per top-level bucket; each run sees only the order actions grouped under
		// that root, with generateValidationError switched on.
		for (Map.Entry<String, List<OrderActionBundleInfo>> oaBIentry : oaBIentries) {
			BundleConfigurationInput inp = (BundleConfigurationInput) Factory
					.create(BundleConfigurationInput.class);
			inp.setGenerateValidationError(true);
			inp.setBundleInfo(oaBIentry.getValue());

			ValidateBundleConfiguration vbSrv = ValidateBundleConfiguration
					.createInstance();
			vbSrv.setInput(inp);
			ErrorCode res = vbSrv.execute();
			if (res == ErrorCode.successCN) {
				bundleNotValidOAInfos
						.putAll(gatherNotValidOAInfoFromValidationResult(coup,
								oabiGroupedByOffersMap, inp, vbSrv));
			} // end if res = ok
			else {
				// handleBundleValidationTechnicalError always throws, so a failed service call in
				// one bucket stops the buckets not yet processed.
				handleBundleValidationTechnicalError(coup,
						bundleNotValidOAInfos, inp, vbSrv);
			}
		}

		oabiGroupedByOffersMap.clear();
		// Only throw mode turns failures into an exception; otherwise the failed infos keep their
		// reject reasons and are returned.
		if (shouldThrowBundleValidationException(coup, bundleNotValidOAInfos)) {
			throwBundleValidationException(coup, bundleNotValidOAInfos);
		}
		return bundleNotValidOAInfos;
	}

	protected boolean shouldThrowBundleValidationException(
			CancelOrderUnitParameters coup,
			Map<CancelOAInfo, CancelOAInfo> bundleNotValidOAInfos) {
		return coup.isThrowException && !bundleNotValidOAInfos.isEmpty();
	}

	protected void throwBundleValidationException(
			CancelOrderUnitParameters coup,
			Map<CancelOAInfo, CancelOAInfo> bundleNotValidOAInfos)
			throws OmsBaseException {
		// One message per non-empty reject reason; the exception is thrown even when no info
		// carried a reason and the list stays empty.
		List<IlMessage> msgs = new ArrayList<IlMessage>();
		for (CancelOAInfo oaInfo : bundleNotValidOAInfos.keySet()) {
			String msg = oaInfo.getRejectReasonVal();
			if (msg != null && !msg.isEmpty()) {
				msgs.add(new IlMessage(1000421, msg));
			}
		}
		throw new OmsIllegalEntityStateException(msgs);
	}

	protected boolean isProductNode(BundleHierarchy bh) {
		// A leaf node, with null or empty children, stands for a product; any other node is a
		// bundle.
		return bh.getChildren() == null || bh.getChildren().isEmpty();
	}

	/**
	 * Turns a problem node into the product nodes it covers. A leaf is returned alone; for a
	 * bundle node the bucket keyed by its root ID is scanned, and each order action's product node
	 * is kept when the problem node lies on its parent chain, the product node itself included.
	 */
	protected List<BundleHierarchy> getProblemProductNodes(
			Map<String, List<OrderActionBundleInfo>> oabiGroupedByOffersMap,
			BundleHierarchy problemBh) {
		List<BundleHierarchy> res = new ArrayList<BundleHierarchy>();
		if (isProductNode(problemBh)) {
			res.add(problemBh);
		} else {
			List<OrderActionBundleInfo> oabis = oabiGroupedByOffersMap
					.get(problemBh.getRootID());
			for (OrderActionBundleInfo oaBI : oabis) {
				OmOrderAction oa = OmOrderUnit.getOrderActionByUnitId(oaBI
						.getOrderActionID());
				BundleHierarchy productBh = oa.getAPITEM_RELVal()
						.getService_Bundle().getTransientProdTopHierarchy();
				BundleHierarchy predeccessor = findBetweenParents(productBh,
						problemBh);
				if (predeccessor != null) {
					res.add(productBh);
				}
			}
		}
		return res;
	}

	/**
	 * Climbs from bh towards the root comparing node IDs and returns the first match, which may be
	 * bh itself, or null when the chain ends. For a chain P to G to R, looking for G returns G,
	 * while looking for an unrelated X returns null.
	 */
	protected BundleHierarchy findBetweenParents(BundleHierarchy bh,
			BundleHierarchy bhParentToFind) {
		BundleHierarchy res;
		res = bh;
		while (res != null && !res.getNodeID().equals(bhParentToFind.getNodeID())) {
			res = res.getParent();
		}
		return res;
	}

	/**
	 * Reads the service output for one bucket and collects the infos its errors point at. Errors
	 * on a product node mark that one order action; errors on a bundle node mark every product
	 * node beneath it; an error without a bundle node is handled as a technical failure, which
	 * throws.
	 */
	protected Map<CancelOAInfo, CancelOAInfo> gatherNotValidOAInfoFromValidationResult(
			CancelOrderUnitParameters coup,
			Map<String, List<OrderActionBundleInfo>> oabiGroupedByOffersMap,
			BundleConfigurationInput inp, ValidateBundleConfiguration vbSrv)
			throws OmsBaseException {
		Map<CancelOAInfo, CancelOAInfo> bundleNotValidOAInfos = new HashMap<CancelOAInfo, CancelOAInfo>();
		BundleConfigurationOutput out = vbSrv.getOutput();
		List<ValidatedItemData> valDatas = out.getItemData();
		if (valDatas != null && !valDatas.isEmpty()) {
			// Keys are item ApIDs, matching the product node IDs of the bundle hierarchy, so a
			// product node can be turned back into its order action.
			Map<String, OmOrderAction> oaGroupedByApItemsMap = groupOAsByApItems(inp
					.getBundleInfo());
			for (ValidatedItemData valData : valDatas) {
				if (valData != null && valData.hasError()) {
					List<ItemValidationResult> itemResults = valData
							.getItemResults();
					for (ItemValidationResult itemRes : itemResults) {
						if (itemRes.getBundle() != null) {
							BundleHierarchy problemNode = itemRes.getBundle();
							// valData is passed as null here, so findRelevantRejectReason takes
							// the first problem instead of searching the relation paths.
							if (isProductNode(problemNode)) {
								moveOAtoNotValidByProductNode(coup,
										oaGroupedByApItemsMap,
										bundleNotValidOAInfos, itemRes,
										problemNode, null);
							} else {
								for (BundleHierarchy productNode : getProblemProductNodes(
										oabiGroupedByOffersMap, problemNode)) {
									moveOAtoNotValidByProductNode(coup,
											oaGroupedByApItemsMap,
											bundleNotValidOAInfos, itemRes,
											productNode, valData);
								}
							}
						} else {
							handleBundleValidationTechnicalError(coup,
									bundleNotValidOAInfos, inp, vbSrv);
						}
					}
				}
			} // end loop for valData
			oaGroupedByApItemsMap.clear();
		}
		return bundleNotValidOAInfos;
	}

	/**
	 * Maps each bucket entry's item ApID to its order action; if two entries share an ApID, the
	 * later one replaces the earlier.
	 */
	protected Map<String, OmOrderAction> groupOAsByApItems(
			List<OrderActionBundleInfo> bundleInfos) {
		Map<String, OmOrderAction> res = new HashMap<String, OmOrderAction>();
		for (OrderActionBundleInfo oaBI : bundleInfos) {
			OmOrderAction oa = OmOrderUnit.getOrderActionByUnitId(oaBI
					.getOrderActionID());
			String apID = oa.getAPITEM_RELVal().getAPIdVal();
			res.put(apID, oa);
		}
		return res;
	}

	/**
	 * The node's ID must be a key of oaGroupedByApItemsMap. The info is looked up before the move
	 * and its reason is set afterwards; because the same CancelOAInfo object sits in whichever map
	 * holds it, the reason still reaches the not-valid entry.
	 */
	protected void moveOAtoNotValidByProductNode(
			CancelOrderUnitParameters coup,
			Map<String, OmOrderAction> oaGroupedByApItemsMap,
			Map<CancelOAInfo, CancelOAInfo> bundleNotValidOAInfos,
			ItemValidationResult itemRes, BundleHierarchy bundleNode,
			ValidatedItemData valData) {
		OmOrderAction oa = oaGroupedByApItemsMap.get(bundleNode.getNodeID());
		CancelOAInfo oaInfo = findCancelOAInfoByOA(coup, oa);
		bundleNotValidOAInfos.put(oaInfo, null);
		moveOaToNotValid(coup, oa);
		oaInfo
				.setRejectReasonVal(findRelevantRejectReason(bundleNode,
						itemRes, valData));
	}

	/**
	 * Picks the problem whose text becomes the reject reason. With no valData, or with only one
	 * problem, the first problem is used. Otherwise the node's relation path is shortened one
	 * ";"-separated segment at a time, and the problem list stored under each prefix is searched
	 * for an entry identical to one of the item's problems. The result is null when nothing
	 * matches.
	 */
	protected String findRelevantRejectReason(BundleHierarchy bundleNode,
			ItemValidationResult itemRes, ValidatedItemData valData) {
		ValidationProblemInfoBase problem = null;
		String rejectStrVal = null;
		List<? extends ValidationProblemInfoBase> problems = itemRes
				.getValidationProblems();
		if (valData != null && problems.size() > 1) {
			String nodePath = bundleNode.getRelationPath2Bundle();
			Map<String, List<ValidationProblemInfoBase>> relationID2ProblemInfos = valData
					.getRelationID2ValidationProblemInfosMap();
			boolean isRelevantProblemFound = false;
			for (ValidationProblemInfoBase problemInfo : problems) {
				if (isRelevantProblemFound) {
					break;
				}
				String lookingPath = nodePath;
				// For a path "a;b;c" the prefixes tried are "a;b;c", "a;b" and "a"; when no ";" is
				// found, or only at index 0, the path becomes "" and the search for this problem
				// ends.
				while (!"".equals(lookingPath) && !isRelevantProblemFound) {
					List<ValidationProblemInfoBase> itemProblemList = relationID2ProblemInfos
							.get(lookingPath);
					if (itemProblemList != null) {
						for (ValidationProblemInfoBase itemProblem : itemProblemList) {
							// Identity, not equals: only the same problem object counts as found
							// under the path.
							if (problemInfo == itemProblem) {
								problem = itemProblem;
								isRelevantProblemFound = true;
								break;
							}
						}
					}
					int lastIndx = lookingPath.lastIndexOf(";");
					lookingPath = lastIndx > 0 ? lookingPath.substring(0,
							lastIndx) : "";
				}
			}
		} else {
			problem = problems.get(0);
		}

		if (problem != null) {
			IlMessage msg = problem.getValidationProblemDescription();
			rejectStrVal = msg.getMsgText();
		}
		return rejectStrVal;
	}

	/**
	 * Each call consumes the first order action still listed under productName and marks it not
	 * valid with msg4NotValidOA. When the list is missing or empty, msg4NotValidOA is returned
	 * instead as the message not tied to any order action; otherwise the incoming message is
	 * returned unchanged.
	 */
	protected IlMessage moveOAInfoToNotValidByProducts(
			CancelOrderUnitParameters coup,
			Map<String, List<OmOrderAction>> oaGroupedByProductNameMap,
			Map<CancelOAInfo, CancelOAInfo> bundleNotValidOAInfos,
			IlMessage msgNotAssignedToSpecificOA, IlMessage msg4NotValidOA,
			String productName) {
		List<OmOrderAction> oaList = oaGroupedByProductNameMap.get(productName);
		if (oaList == null || oaList.isEmpty()) {
			msgNotAssignedToSpecificOA = msg4NotValidOA;
		} else {
			OmOrderAction notValid4CancelOA = oaList.remove(0);
			CancelOAInfo oaInfo = findCancelOAInfoByOA(coup, notValid4CancelOA);
			oaInfo.setRejectReasonVal(msg4NotValidOA.getMsgText());
			bundleNotValidOAInfos.put(oaInfo, null);
			moveOaToNotValid(coup, notValid4CancelOA);
		}
		return msgNotAssignedToSpecificOA;
	}

	/**
	 * Marks every order action of the bucket named by the node ID that has no reject reason yet,
	 * giving it the general message. Order actions that already carry a more specific reason keep
	 * it and are not moved again.
	 */
	protected void moveAllOAInfosToNotValid(
			CancelOrderUnitParameters coup,
			Map<String, List<OrderActionBundleInfo>> oabiGroupedByOffersMap,
			Map<CancelOAInfo, CancelOAInfo> bundleNotValidOAInfos,
			BundleHierarchy bundleNode, IlMessage msgNotAssignedToSpecificOA) {
		List<OrderActionBundleInfo> oaBIs = oabiGroupedByOffersMap
				.get(bundleNode.getNodeID());
		for (OrderActionBundleInfo oaBI : oaBIs) {
			OmOrderAction oa = OmOrderUnit.getOrderActionByUnitId(oaBI
					.getOrderActionID());
			CancelOAInfo oaInfo = findCancelOAInfoByOA(coup, oa);
			if (oaInfo.getRejectReasonVal() == null) { // no relevant reject
				// reason is found
				oaInfo.setRejectReasonVal(msgNotAssignedToSpecificOA
						.getMsgText());
				bundleNotValidOAInfos.put(oaInfo, null);
				moveOaToNotValid(coup, oa);
			}
		}
	}

	/**
	 * Moves only an order action that is currently valid; one that is already not valid, or in
	 * neither map, is left as it is.
	 */
	protected void moveOaToNotValid(CancelOrderUnitParameters coup,
			OmOrderAction oa) {
		CancelOAInfo oaInfo = (CancelOAInfo) coup.validOrderActionsMap
				.remove(oa);
		if (oaInfo != null) {
			coup.notValidOrderActionsMap.put(oa, oaInfo);
		}
	}

	/**
	 * The valid map is consulted first, then the not-valid map; the result is null when the order
	 * action is in neither.
	 */
	protected CancelOAInfo findCancelOAInfoByOA(
			CancelOrderUnitParameters coup, OmOrderAction oa) {
		CancelOAInfo res = (CancelOAInfo) coup.validOrderActionsMap.get(oa);
		if (res == null) {
			res = (CancelOAInfo) coup.notValidOrderActionsMap.get(oa);
		}
		return res;
	}

	/**
	 * Every order action of the failed bucket is marked not valid before the throw, and the
	 * exception carries all of coup.messages, so informational messages gathered earlier leave
	 * with it as well. This method never returns normally.
	 */
	protected void handleBundleValidationTechnicalError(
			CancelOrderUnitParameters coup,
			Map<CancelOAInfo, CancelOAInfo> bundleNotValidOAInfos,
			BundleConfigurationInput inp, ValidateBundleConfiguration vbSrv)
			throws OmsBaseException {
		if (log.canLogError()) {
			log
					.error("Some error is occured during "
							+ vbSrv.getClass().getSimpleName()
							+ " service execution");
		}
		for (OrderActionBundleInfo oaBI : inp.getBundleInfo()) {
			OmOrderAction oa = OmOrderUnit
					.getOrderActionByUnitId(oaBI.getOrderActionID());
			CancelOAInfo oaInfo = findCancelOAInfoByOA(coup, oa);
			bundleNotValidOAInfos.put(oaInfo, null);
			moveOaToNotValid(coup, oa);
		}
		coup.messages.add(new IlMessage(3219));
		OmsBaseException e = new OmsIllegalEntityStateException(coup.messages);
		throw e;
	}

	protected boolean shouldValidateBundle(CancelOrderUnitParameters coup) {
		// Needs both offer hierarchy mode and the validate-bundle setting on the parameters.
		return Ilinitializer.isOfferHierarchyMode()
				&& coup.isValidateBundle();
	}

	/**
	 * Checks each requested order action. A first pass collects the ids and reference numbers
	 * named in the request, so the second pass can tell whether every active member of a replace
	 * offer group is being cancelled. The currentException2 parameter is only a local start value;
	 * exceptions gathered here are thrown at the end, not returned.
	 */
	protected void handleCancelOAInfos(CancelOrderUnitParameters coup,
			List<CancelOAInfo> cancelOAInfos,
			OmsBaseException currentException2) throws OmsBaseException {
		Set<String> groupIDCheckedOK = new HashSet<String>();
		Set<String> oaIDs = new HashSet<String>();
		Set<String> oaRefNums = new HashSet<String>();
		for (CancelOAInfo oaInfo : cancelOAInfos) {
			if (oaInfo.getOrderActionIDVal() != null) {
				oaIDs.add(oaInfo.getOrderActionIDVal());
			} else if (oaInfo.getOrderActionRefIDVal() != null) {
				oaRefNums.add(oaInfo.getOrderActionRefIDVal());
			}
		}
		for (CancelOAInfo oaInfo : cancelOAInfos) {
			try {
				OmOrderAction oa = getOrderActionByCancelOAInfo(oaInfo);
				if (oa == null) {
					coup.problem.value = CancelProblem.FailedRetrieveOA;
					OmsBaseException e = createExeptionByProblem(coup,
							oaInfo.getOrderActionIDVal());
					throw e;
				}
				// Writing the resolved unit id back means later lookups use the id even when the
				// request named the order action by reference number.
				oaInfo.setOrderActionIDVal(oa.getOrderUnitIdVal());
				// The flag is first cleared and set again only when some active member of the
				// group is missing from the request by both id and reference number. A fully
				// requested group is cached in groupIDCheckedOK and not queried again, leaving the
				// flag cleared for its later members. For example, with active members X and Y and
				// only X requested, the flag turns true and X is checked as a single cancellation.
				if (coup.isSingleCancelReplaceOfferOrderAction
						&& oa.isPartOfReplaceOffer()) {
					// reset flag because Checking service should check every
					// ReplaceOffer group.
					coup.isSingleCancelReplaceOfferOrderAction = false;
					String oaGroupID = oa.getReplacedOfferApIDVal();
					if (!groupIDCheckedOK.contains(oaGroupID)) {
						// check if all order actions ,which belong to
						// replace offer group,
						// are going to be cancelled, If there are also those
						// which are not
						// going to be cancelled consequently, we can't allow
						// exception.
						List<OmOrderAction> orderActionsOfReplaceOffer = OmOrderAction
								.getOrderActionByAttributeValue(oaGroupID,
										OmOrderAction._replacedOfferApID);
						for (OmOrderAction curOA : orderActionsOfReplaceOffer) {
							if (!curOA.isActive()) {
								continue;
							}
							if (!oaIDs.contains(curOA.getOrderUnitIdVal())
									&& !oaRefNums.contains(curOA
											.getReferenceNumberVal())) {
								coup.isSingleCancelReplaceOfferOrderAction = true;
								break;
							}
						}
						if (!coup.isSingleCancelReplaceOfferOrderAction) {
							groupIDCheckedOK.add(oaGroupID);
						}
					}
				} // end if
				coup.cancelOAInfo = oaInfo;
				// Reject-reason mode is switched on for every requested order action, so
				// checkOrderAction builds REASON_ messages through coup.flag.
				coup.setReasons = true;
				checkOrderAction(coup);
			} // end try
			catch (OmsBaseException e) {
				// In throw mode exceptions of the same kind are merged and a different kind
				// escapes at once from handleOmsBaseException; otherwise the message text is kept
				// on the info and the loop goes on.
				if (coup.isThrowException) {
					currentException2 = handleOmsBaseException(
							currentException2, e);
				} else {
					IlMessage msg = e.getOmsMessage();
					oaInfo.setRejectReasonVal(msg.getMsgText());
				}
			}
		} // end for
		if (currentException2 != null) {
			throw currentException2;
		}
		// Bundle validation runs only when nothing has been rejected so far, and it covers every
		// valid info, including dependents added while checking.
		if ((coup.notValidOrderActionsMap == null || coup.notValidOrderActionsMap
				.isEmpty())
				&& shouldValidateBundle(coup)) {
			List<CancelOAInfo> listOfCancelInfos = new ArrayList<CancelOAInfo>(
					coup.validOrderActionsMap.values());
			validateBundle(coup, listOfCancelInfos, currentException2);
		}
	}

	/**
	 * Builds the shared parameters from the input, checks order actions, offers, groups and orders
	 * in that order, runs the follow-up checks and returns the two maps and the messages. Without
	 * throw mode, exceptions gathered from offers, groups and orders are dropped and the output is
	 * returned.
	 */
	protected ValidateOrderCancellationOutput validateOrder(
			ValidateOrderCancellationInput input) throws OmsBaseException {
		CancelOrderUnitParameters coup = (CancelOrderUnitParameters) Factory
				.create(CancelOrderUnitParameters.class);
		coup.init(true, input);
		OmsBaseException currentException = null;
		// The flag starts true and is cleared when groups or orders are also requested, or by
		// handleCancelOAInfos; offers are checked only while it is still true.
		coup.isSingleCancelReplaceOfferOrderAction = true;
		// Group infos are left out of this set, so validateAutocancelDependents can match a
		// dependent only against requested order actions, offers and orders.
		Set<CancelInfo> originalCancelInfos = new HashSet<CancelInfo>();
		List<CancelOAInfo> cancelOAInfos = input.getCancelOAInfos();
		List<CancelOAGroupInfo> cancelOAGroupInfos = input
				.getCancelOAGroupInfos();
		List cancelOrderInfos = input.getCancelOrderInfos();
		List cancelOfferInfos = input.getCancelOfferInfos();
		if (cancelOAInfos != null && !cancelOAInfos.isEmpty()) {
			originalCancelInfos.addAll(cancelOAInfos);
		}
		if (cancelOrderInfos != null && !cancelOrderInfos.isEmpty()) {
			originalCancelInfos.addAll(cancelOrderInfos);
		}
		if (cancelOfferInfos != null && !cancelOfferInfos.isEmpty()) {
			originalCancelInfos.addAll(cancelOfferInfos);
		}

		// Clear and set original CancelOrder/Offer/OA Infos in the general
		// storage
		clearGeneralStorage();
		// Must run after clearGeneralStorage and before any check, because
		// validateAutocancelDependents reads the set back from the same thread's storage.
		_setOriginalCancelInfos(originalCancelInfos);

		if (cancelOAInfos != null && !cancelOAInfos.isEmpty()) {
			if (cancelOAGroupInfos != null && !cancelOAGroupInfos.isEmpty()) {
				coup.isSingleCancelReplaceOfferOrderAction = false;
			}
			if (cancelOrderInfos != null && !cancelOrderInfos.isEmpty()) {
				coup.isSingleCancelReplaceOfferOrderAction = false;
			}
			handleCancelOAInfos(coup, cancelOAInfos, currentException);
		}
		// Will the Replace Offer flag was changed in the Cancel OA section?
		if (coup.isSingleCancelReplaceOfferOrderAction
				&& cancelOfferInfos != null && !cancelOfferInfos.isEmpty()) {
			// Reached only while the flag is true, which excludes requests that also carry groups
			// or orders, and requests whose replace-offer check left the flag cleared.
			Iterator it = cancelOfferInfos.iterator();
			while (it.hasNext()) {
				coup.cancelOfferInfo = (CancelOfferInfo) it.next();
				try {
					checkOffer(coup);
				} catch (OmsBaseException e) {
					currentException = handleOmsBaseException(
							currentException, e);
				} // end catch
			}
		}
		if (cancelOAGroupInfos != null && !cancelOAGroupInfos.isEmpty()) {
			// Group checks always run with the single replace-offer treatment turned off, so
			// checkOrderAction adds each group member to the valid map directly.
			coup.isSingleCancelReplaceOfferOrderAction = false;
			for (CancelOAGroupInfo roInfo : cancelOAGroupInfos) {
				try {
					coup.cancelOAGroupInfo = roInfo;
					checkGroup(coup);
				} // end try
				catch (OmsBaseException e) {
					currentException = handleOmsBaseException(currentException,
							e);
				}
			}
		}
		if (cancelOrderInfos != null && !cancelOrderInfos.isEmpty()) {
			// Order checks also clear the flag, so their order actions skip the
			// single-cancellation branches of checkOrderAction.
			coup.isSingleCancelReplaceOfferOrderAction = false;
			Iterator it = cancelOrderInfos.iterator();
			while (it.hasNext()) {
				coup.cancelOrderInfo = (CancelOrderInfo) it.next();
				try {
					checkOrder(coup);
				} catch (OmsBaseException e) {
					currentException = handleOmsBaseException(currentException,
							e);
				} // end catch
			}
		}
		// This bundle pass depends only on offer hierarchy mode, not on the validate-bundle
		// setting, and covers every valid order action collected by all of the checks above.
		if (Ilinitializer.isOfferHierarchyMode()) {
			if (coup.validOrderActionsMap != null
					&& coup.validOrderActionsMap.values() != null) {
				List<CancelOAInfo> validCancelOAInfos = new ArrayList<CancelOAInfo>(
						coup.validOrderActionsMap.values());
				validateBundle(coup, validCancelOAInfos, currentException);
			}
		} else {
			// Without offer hierarchy mode, offer integrity is checked instead; the order actions
			// rejected for a mandatory product are collected so their dependents can be rejected
			// too.
			List<OmOrderActionHolder> orderActionHList = new ArrayList<OmOrderActionHolder>();
			boolean isMandatoryProductOK = checkMandatoryProduct(coup,
					orderActionHList);
			if (!isMandatoryProductOK) {
				handleMandatatoryProductDependencies(coup, orderActionHList,
						input);
				// With groups in the request, any rejection moves every remaining valid order
				// action to the not-valid map with the group message. After the first group
				// empties the valid map, later iterations find nothing left to move.
				if (cancelOAGroupInfos != null && !cancelOAGroupInfos.isEmpty()) {
					for (CancelOAGroupInfo roInfo : cancelOAGroupInfos) {
						coup.cancelOAGroupInfo = roInfo;
						if (!coup.notValidOrderActionsMap.isEmpty()) {
							IlMessage msgPartOfRO = new IlMessage(1000657);
							Iterator entryIterator = coup.validOrderActionsMap
									.entrySet().iterator();
							while (entryIterator.hasNext()) {
								Map.Entry entry = (Map.Entry) entryIterator
										.next();
								OmOrderAction oa = (OmOrderAction) entry
										.getKey();
								CancelOAInfo oaInfo = (CancelOAInfo) entry
										.getValue();
								oaInfo.setRejectReasonVal(msgPartOfRO
										.getMsgText());
								coup.notValidOrderActionsMap.put(oa, oaInfo);
							}
							coup.validOrderActionsMap.clear();
						}
					}
				}
			}
		}

		// Runs against the requested order-action infos only, after the maps have been settled by
		// the checks above.
		checkCeaseProduct(cancelOAInfos, coup.isThrowException,
				coup.validOrderActionsMap, coup.notValidOrderActionsMap);

		if (coup.isSingleCancelReplaceOfferOrderAction
				&& cancelOAGroupInfos != null && !cancelOAGroupInfos.isEmpty()) {
			List<CancelOAInfo> createdCancelOAInfos = new ArrayList<CancelOAInfo>();
			for (CancelOAGroupInfo roInfo : cancelOAGroupInfos) {
				// Put all order actions which are going to be cancelled for
				// every Offer group
				String groupID = roInfo.getGroupIDVal();
				BooleanHolder isGroupHolder = new BooleanHolder();
				Map<OmOrderAction, OmOrderAction> orderActionsMap = new HashMap<OmOrderAction, OmOrderAction>();
				getGroupOrderActionsToCancel(groupID, isGroupHolder,
						orderActionsMap);
				for (OmOrderAction oa : orderActionsMap.keySet()) {
					// create CancelOAInfo
					CancelOAInfo oaInfo = CancelOAInfo.createByOrderAction(oa,
							true);
					createdCancelOAInfos.add(oaInfo);
				}
			}

			checkCeaseProduct(createdCancelOAInfos, coup.isThrowException,
					coup.validOrderActionsMap, coup.notValidOrderActionsMap);
		}

		// Cancel-reason checks are skipped when nothing is valid, since they look only at valid
		// entries.
		if (!coup.validOrderActionsMap.isEmpty()) {
			try {
				checkReasons(coup);
			} catch (OmsBaseException e) {
				currentException = handleOmsBaseException(currentException, e);
			}
		} // end if empty
		if (coup.isThrowException && currentException != null) {
			throw currentException;
		}
		// Reasons are written onto the valid order action entities only when some order action was
		// rejected and reason mode is on.
		if (coup.setReasons && !coup.notValidOrderActionsMap.isEmpty()) {
			setReasonOnOAs(coup.validOrderActionsMap);
		}
		// The output holds the parameters' own map and list objects, not copies made here.
		ValidateOrderCancellationOutput output = (ValidateOrderCancellationOutput) Factory
				.create(ValidateOrderCancellationOutput.class);
		output.setInformationMessages(coup.messages);
		output.setValidOrderActionsMap(coup.validOrderActionsMap);
		output.setNotValidOrderActionsMap(coup.notValidOrderActionsMap);
		return output;
	}

	/**
	 * Rejects a requested cease order action when cancelling it would leave a mandatory product of
	 * the same offer in a broken state. Order actions that are not cease, or that are cease parts
	 * of a move, are skipped, as are those on mandatory items or allowed to cancel the cease of an
	 * optional product. The returned flag stays false once any rejection happens.
	 */
	private boolean checkCeaseProduct(List<CancelOAInfo> cancelOAInfos,
			boolean isThrowException, Map validOrderActionsMap,
			Map notValidOrderActionsMap) throws OmsBaseException {

		boolean isOK = true;
		if (!validOrderActionsMap.isEmpty()) {
			Set oAs = validOrderActionsMap.keySet();
			List<String> oaIds = new ArrayList<String>();

			// Snapshot of the valid order action ids taken once, so rejections made later in this
			// method do not remove ids from it.
			for (Iterator it = oAs.iterator(); it.hasNext();) {
				OmOrderAction oa = (OmOrderAction) it.next();
				// set oa ids of active order actions
				oaIds.add(oa.getOrderUnitIdVal());
			}
			if (cancelOAInfos != null && !cancelOAInfos.isEmpty()) {
				for (CancelOAInfo cancelOAInfo : cancelOAInfos) {
					OmOrderAction orderAction = getOrderActionByCancelOAInfo(cancelOAInfo);
					if (orderAction == null) {
						OmsBaseException e = createExeptionByProblem(
								CancelProblem.FailedRetrieveOA, false,
								cancelOAInfo.getOrderActionIDVal(), false);
						throw e;
					}
					ActionTypeTP.ActionType oaType = orderAction
							.getOrderTypeNameVal();
					if (!OaNameGroup.getInstance().isCeaseOA(oaType)
							|| OaNameGroup.getInstance().isCeasePartOfMoveOA(
									oaType)) {
						continue;
					}
					ApItem item = orderAction.getAPITEM_RELVal();
					if (item.isMandatory() == true
							|| cancelOAInfo.isAllowCancelCeaseOfOptionalProdVal() == true) {
						continue;
					}
					ApOffer offer = item.getOffer();

					// Products whose own order action is valid are skipped; for each other
					// mandatory product three cases are checked in turn, and the first that
					// matches stops the rest.
					for (ApItem product : offer.getProductsAllStatus()) {
						if (oaIds.contains(product.getOrderActionIdVal())) {
							continue;
						}
						boolean isError = false;
						if (product.isMandatory()) {
							ApItem nextVer = (ApItem) product.getNextVersion();
							// offer change
							if (nextVer != null
									&& !Objects.equals(nextVer.getOffer().getAPIdVal(),
											offer.getAPIdVal())
									&& !oaIds
											.contains(nextVer
													.getOrderActionIdVal())) {
								isError = true;
							}
							// product/offer ce
							if (isError == false
									&& product.getVersionStateVal() == APStateTP.OR
									&& OaNameGroup
											.getInstance()
											.isCeaseOA(
													product
															.getOrderActionVal()
															.getOrderTypeNameVal())
									&& !oaIds.contains(product
											.getOrderActionIdVal())) {
								isError = true;
							}
							// product ce
							if (isError == false
									&& product.getVersionStateVal() == APStateTP.AS
									&& product.getItemStatusVal() == APStatusTP.CE
									&& !oaIds.contains(product
											.getOrderActionIdVal())) {
								isError = true;
							}

							// The requested order action leaves the valid map, and the
							// OfferBecomesInvalid text becomes its reject reason.
							if (isError) {
								isOK = false;
								validOrderActionsMap.remove(orderAction);
								notValidOrderActionsMap.put(orderAction,
										cancelOAInfo);
								List msgs = createRelevantMessages(
										CancelProblem.OfferBecomesInvalid,
										false, orderAction.getOrderUnitIdVal(),
										true);
								if (msgs != null && !msgs.isEmpty()) {
									IlMessage msg = (IlMessage) msgs.get(0);
									cancelOAInfo.setRejectReasonVal(msg
											.getMsgText());
								}
							}
						}
					}

					// isOK is never set back to true, so in throw mode the first rejection ends
					// the method with an exception after that request's products are scanned.
					if (isThrowException && !isOK) {
						OmsBaseException e = createExeptionByProblem(
								CancelProblem.OfferBecomesInvalid, false,
								orderAction.getOrderUnitIdVal(),
								!isThrowException);
						throw e;
					}
				}

			}
		}
		return isOK;
	}

	/**
	 * Merges the new exception's messages into the original's list. The original's list is used,
	 * or a fresh list holding its single message; the new one's list, or its single message, is
	 * appended and the result is written back. For example, an original holding only M1 and a new
	 * one listing M2 and M3 end as [M1, M2, M3].
	 */
	protected void copyMsg(OmsBaseException originalExc,
			OmsBaseException newException) {
		List origMsgs = originalExc.getOmsMessages();
		if (origMsgs == null) {
			origMsgs = new ArrayList();
			origMsgs.add(originalExc.getOmsMessage());
		}
		List newMsgs = newException.getOmsMessages();
		if (newMsgs == null || newMsgs.isEmpty()) {
			origMsgs.add(newException.getOmsMessage());
		} else {
			origMsgs.addAll(newMsgs);
		}
		originalExc.setOmsMessages(origMsgs);
	}

	/**
	 * The unit id is preferred; without one, the first order action found under the reference
	 * number is used, and that lookup does not take isGetActiveOnly. Null is returned when the
	 * lookup fails or finds nothing.
	 */
	private OmOrderAction getOrderActionByCancelOAInfo(CancelOAInfo cancelOAInfo) {
		OmOrderActionHolder oaH = new OmOrderActionHolder();
		ErrorCode res = ErrorCode.successCN;
		ListSet omOrderActionList = null;
		if (cancelOAInfo.getOrderActionIDVal() != null) {
			res = OmOrderAction.getOrderActionByUnitId(cancelOAInfo
					.getOrderActionIDVal(), isGetActiveOnly, oaH);
		} else {// OA Ref ID is presented
			omOrderActionList = OmOrderAction
					.getOrderActionByReferenceNumber(cancelOAInfo
							.getOrderActionRefIDVal());
			if (omOrderActionList != null && !omOrderActionList.isEmpty()) {
				oaH.value = (OmOrderAction) omOrderActionList.get(0);
			}
		}
		if (res != ErrorCode.successCN || oaH.value == null) {
			return null;
		}
		return (OmOrderAction) oaH.getValue();
	}

	/**
	 * Parameter object for the checkOrderAction overload below. Its own setters return
	 * CheckOrderActionInput, while the inherited ones return CheckInputBase, so in a chain the
	 * subclass setters must come first.
	 */
	static public class CheckOrderActionInput extends CheckInputBase {
		private CancelOAInfo cancelOAInfo;
		private boolean setReasons;
		private boolean isSingleOA2Cancel;

		public CancelOAInfo getCancelOAInfo() {
			return cancelOAInfo;
		}

		public CheckOrderActionInput setCancelOAInfo(CancelOAInfo cancelOAInfo) {
			this.cancelOAInfo = cancelOAInfo;
			return this;
		}

		public boolean isSetReasons() {
			return setReasons;
		}

		public CheckOrderActionInput setSetReasons(boolean setReasons) {
			this.setReasons = setReasons;
			return this;
		}

		public boolean isSingleOA2Cancel() {
			return isSingleOA2Cancel;
		}

		public CheckOrderActionInput setSingleOA2Cancel(
				boolean isSingleOA2Cancel) {
			this.isSingleOA2Cancel = isSingleOA2Cancel;
			return this;
		}

		public CheckOrderActionInput(CancelOAInfo iCancelOAInfo,
				Map iValidOrderActionsMap, Map iNotValidOrderActionsMap) {
			super(iValidOrderActionsMap, iNotValidOrderActionsMap);
			cancelOAInfo = iCancelOAInfo;
		}
	}

	/**
	 * Copies the input into fresh parameters; the maps, messages and locked-order map are shared,
	 * not copied, so results land in the caller's objects.
	 */
	protected void checkOrderAction(CheckOrderActionInput iCheckOrderActionInput)
			throws OmsBaseException {
		CancelOrderUnitParameters coup = new CancelOrderUnitParameters(false);
		coup.cancelOAInfo = iCheckOrderActionInput.getCancelOAInfo();
		coup.isDiscontinue = iCheckOrderActionInput.isDiscontinue();
		coup.isAutocancelDependents = iCheckOrderActionInput
				.isAutoCancelDependents();
		coup.setReasons = iCheckOrderActionInput.isSetReasons();
		coup.validOrderActionsMap = iCheckOrderActionInput
				.getValidOrderActionsMap();
		coup.notValidOrderActionsMap = iCheckOrderActionInput
				.getNotValidOrderActionsMap();
		coup.messages = iCheckOrderActionInput.getInfoMessages();
		coup.lockedOrdersMap = iCheckOrderActionInput.getLockedOrders();
		coup.isSingleCancelReplaceOfferOrderAction = iCheckOrderActionInput
				.isSingleOA2Cancel();
		checkOrderAction(coup);
	}

	/**
	 * Main check for one order action. It resolves it, handles locked orders and sales-channel
	 * blocks, notes informational cases, decides validity for single cancellations of grouped,
	 * reestablish and move order actions, and then either checks dependents, outside offer
	 * hierarchy mode, or only works out whether a cancel process is required.
	 */
	protected void checkOrderAction(CancelOrderUnitParameters coup)
			throws OmsBaseException {
		// Read before any helper runs, because moveValidation and the dependent checks may pass
		// coup on to code that changes it.
		boolean isSingleOA2Cancel = coup.isSingleCancelReplaceOfferOrderAction;
		// coup.flag selects the REASON_ conditions for messages built during this check.
		coup.flag = coup.setReasons;
		OmOrderAction orderAction = getOrderActionByCancelOAInfo(coup.cancelOAInfo);
		if (orderAction == null) {
			coup.problem.value = CancelProblem.FailedRetrieveOA;
			OmsBaseException e = createExeptionByProblem(coup,
					coup.cancelOAInfo.getOrderActionIDVal());
			throw e;
		}
		OmOrder order = orderAction.getorder();
		// check if order is already locked
		if ((coup.lockedOrdersMap).containsKey(order)) {
			coup.validOrderActionsMap.remove(orderAction);
			coup.notValidOrderActionsMap.put(orderAction, coup.cancelOAInfo);
			return;
		}
		// Unlike a locked order, a sales-channel block throws OrderIsLocked with the order's
		// reference number after moving the order action to the not-valid map.
		if (!order.isAllowedBySalesChannel()) {
			coup.validOrderActionsMap.remove(orderAction);
			coup.notValidOrderActionsMap.put(orderAction, coup.cancelOAInfo);
			coup.problem.value = CancelProblem.OrderIsLocked;
			OmsBaseException e = createExeptionByProblem(coup, order
					.getReferenceNumberVal());
			throw e;
		}
		// An order action whose isCancel reports BooleanValTP._1 gets an information message and
		// is taken out of the valid map at this point; it is not put in the not-valid map here.
		if (orderAction.isCancel() == BooleanValTP._1) {
			IlMessage msg = new IlMessage(1000102, orderAction
					.getOrderUnitIdVal());
			coup.messages.add(msg);
			if (coup.validOrderActionsMap.containsKey(orderAction)) {
				coup.validOrderActionsMap.remove(orderAction);
			}
		}

		/*
		 * since we are checking if it released to the Asset Manager we need to
		 * check OA which is @ milestone:Completed
		 */
		if (coup.isDiscontinue
				&& orderAction.isReached(MilestoneTypeTP.Completed) == BooleanValTP._1) {
			IlMessage msg = new IlMessage(1000076, orderAction
					.getOrderUnitIdVal());
			coup.messages.add(msg);
			if (coup.validOrderActionsMap.containsKey(orderAction)) {
				coup.validOrderActionsMap.remove(orderAction);
			}
		}

		// Single cancellations get the special rules below; in every other case the order action
		// is simply added to the valid map.
		if (isSingleOA2Cancel) {
			// Grouped order actions that are not pure provide types are valid in offer hierarchy
			// mode, or when validByReplaceOfferConsiderations allows them; otherwise they are
			// rejected with the replace-offer reason.
			if (orderAction.isPartOfGroup()
					&& !OaNameGroup.getInstance().isPureProvideOA(orderAction
							.getorderTypeName())) {
				if (Ilinitializer.isOfferHierarchyMode()
						|| validByReplaceOfferConsiderations(orderAction)) {
					coup.validOrderActionsMap.put(orderAction, coup.cancelOAInfo);
				} else {
					if (coup.validOrderActionsMap.containsKey(orderAction)) {
						coup.validOrderActionsMap.remove(orderAction);
					}
					coup.notValidOrderActionsMap.put(orderAction,
							coup.cancelOAInfo);
					coup.problem.value = CancelProblem.ReplaceOfferCantCancelChildOA;
					List msgs = createRelevantMessages(coup, orderAction
							.getOrderUnitIdVal());
					if (OaNameGroup.getInstance().isMigrateOA(
							orderAction.getOrderTypeNameVal())) {
						// If every child order action of the order is a migrate type, the reason
						// is switched to the must-cancel-the-migrate-group text.
						OmOrder omOrder = orderAction.getorder();
						ListSetHolder oaListHld = new ListSetHolder();
						omOrder.getOMORDER_ACTION_CHILDsVal(true, oaListHld);
						boolean hasGroupOnlyMigrateOA = true;
						for (Iterator it = oaListHld.value.iterator(); it
								.hasNext();) {
							OmOrderAction oa = (OmOrderAction) it.next();
							if (!OaNameGroup.getInstance().isMigrateOA(
									oa.getOrderTypeNameVal())) {
								hasGroupOnlyMigrateOA = false;
								break;
							}
						}
						if (hasGroupOnlyMigrateOA) {
							msgs.clear();
							coup.problem.value = CancelProblem.MustCancelMigrateGroupOA;
							msgs = createRelevantMessages(coup, orderAction
									.getOrderUnitIdVal());
						}
					}
					if (msgs != null && !msgs.isEmpty()) {
						IlMessage msg = (IlMessage) msgs.get(0);
						coup.cancelOAInfo.setRejectReasonVal(msg.getMsgText());
					}
				}
			} else {
				ActionTypeTP.ActionType actionType = orderAction
						.getOrderTypeNameVal();
				OaNameGroup oaNameGroup = OaNameGroup.getInstance();
				// Reestablish and move types are validated by their own rules; other single order
				// actions are valid.
				if (oaNameGroup.isReestablishOA(actionType)
						|| oaNameGroup.isMoveOA(actionType)) {
					if (oaNameGroup.isReestablishOA(actionType)) {
						reestablishValidation(orderAction, coup);

					} else if (oaNameGroup.isMoveOA(actionType)) {
						moveValidation(orderAction, coup, actionType,
								oaNameGroup);
					}
				} else {
					coup.validOrderActionsMap.put(orderAction, coup.cancelOAInfo);
				}
			}
		} else {
			coup.validOrderActionsMap.put(orderAction, coup.cancelOAInfo);
		}
		// Stored for checkDependentOrderActions and checkIfCancelProcessRequired, which read the
		// order action from coup.
		coup.orderAction = orderAction;
		coup.process = orderAction;
		// Cleared so a problem left by the branches above does not leak into messages built by
		// later steps.
		coup.problem.value = null;

		// already checked as a dependent of another order action
		if (coup.checkedProcesses != null && !coup.checkedProcesses.isEmpty()) {
			if (coup.checkedProcesses.contains(orderAction)) {
				return;
			}
		}
		// Outside offer hierarchy mode dependents are checked in full; in it, a fresh cancel
		// service is used only to decide whether a cancel process is required, and the answer is
		// stored only if the info did not already require one.
		if (!Ilinitializer.isOfferHierarchyMode()) {
			checkDependentOrderActions(coup);
		} else {
			coup.cancelSvc = (CancelOrderAction) Factory
					.CreateAnon(CancelOrderAction.class);
			coup.cancelSvc.setIsDiscontinue(coup.isDiscontinue);
			coup.problem = new CancelProblemHolder();
			coup.flag = coup.setReasons;
			if (!coup.cancelOAInfo.isCancelProcessRequiredVal()) {
				boolean isCancelProcessRequired = checkIfCancelProcessRequired(
						coup.orderAction, coup);
				coup.cancelOAInfo
						.setCancelProcessRequiredVal(isCancelProcessRequired);
			}
		}
	}

	/**
	 * Wraps the separate arguments into fresh parameters and runs the parameter-based dependent
	 * check; the maps are shared with the caller.
	 */
	private void checkDependentOrderActions(OmOrderAction orderAction,
			CancelOAInfo cancelOAInfo, Map validOrderActionsMap,
			Map notValidOrderActionsMap, boolean isDiscontinue,
			boolean setReasons, boolean isAutocancelDependents)
			throws OmsBaseException {
		CancelOrderUnitParameters coup = new CancelOrderUnitParameters(false);
		coup.orderAction = orderAction;
		coup.cancelOAInfo = cancelOAInfo;
		coup.validOrderActionsMap = validOrderActionsMap;
		coup.notValidOrderActionsMap = notValidOrderActionsMap;
		coup.isDiscontinue = isDiscontinue;
		coup.isAutocancelDependents = isAutocancelDependents;
		checkDependentOrderActions(coup);
	}

	/**
	 * Rejects a single reestablish order action on a mandatory relation when the offer would keep
	 * fewer products of the same catalog item than the relation's minimum. Non-mandatory items,
	 * and offers with at most one product, are valid at once.
	 */
	protected void reestablishValidation(OmOrderAction orderAction,
			CancelOrderUnitParameters coup) {
		ApItem item = orderAction.getAPITEM_RELVal();
		Relation rel = item.getPCRelation();

		if (rel != null && rel.getIsMandatoryVal() == BooleanValTP.TRUE) {
			ApOffer offer = item.getOffer();
			ListSet products = offer.getProducts();
			if (products.size() <= 1) {
				coup.validOrderActionsMap.put(orderAction, coup.cancelOAInfo);
			} else {// if there is more than 1 product in relation -> check the
				// minimum quantity
				String catalogId = item.getCatalogItemIdVal();
				int minQuantity = rel.getMinimumQuantityVal();
				int quantityCounter = 0;
				// Counts the offer's products whose last version has the same catalog item id. For
				// example, a minimum of 2 with three products, two of them matching, gives 2, so
				// the order action stays valid.
				for (Iterator<ApItem> itr = products.iterator(); itr.hasNext();) {
					ApItem apItem = itr.next();
					ApItem product = (ApItem) apItem.getLastVersion();
					if (catalogId.equals(product.getCatalogItemIdVal())) {
						quantityCounter++;
					}
				}
				if (quantityCounter >= minQuantity) {
					coup.validOrderActionsMap.put(orderAction, coup.cancelOAInfo);
				} else {
					if (coup.validOrderActionsMap.containsKey(orderAction)) {
						coup.validOrderActionsMap.remove(orderAction);
					}
					coup.notValidOrderActionsMap.put(orderAction,
							coup.cancelOAInfo);
					coup.problem.value = CancelProblem.MandatoryProduct;
					List msgs = createRelevantMessages(coup, orderAction
							.getOrderUnitIdVal());
					if (msgs != null && !msgs.isEmpty()) {
						IlMessage msg = (IlMessage) msgs.get(0);
						coup.cancelOAInfo.setRejectReasonVal(msg.getMsgText());
					}
				}
			}
		} else {
			coup.validOrderActionsMap.put(orderAction, coup.cancelOAInfo);
		}
	}

	/**
	 * Handles a single move order action. When its counterpart in the move pair exists and OmHooks
	 * agrees, the counterpart is added as an automatic cancellation and dependents are checked. If
	 * the counterpart did not stay valid, the order action gets a reject reason and is left out of
	 * the valid map. If canRetrieveCounterpartMoveOA returns false, nothing is added to either
	 * map.
	 */
	protected void moveValidation(OmOrderAction orderAction,
			CancelOrderUnitParameters coup, ActionTypeTP.ActionType actionType,
			OaNameGroup oaNameGroup) throws OmsBaseException {
		if (canRetrieveCounterpartMoveOA(orderAction)) {
			ApItem mainItem = ApController.getMainItem(orderAction);
			OmOrderAction counterOrderAction = null;
			// The provide part looks back to the moved-from item's order action, the other part
			// forward to the moved-to item's order action.
			if (oaNameGroup.isProvidePartOfMoveOA(actionType)) {
				ApVersion movedFromItemVersion = mainItem
						.getService_Move().getMovedFromItemVal();
				if (movedFromItemVersion != null) {
					counterOrderAction = movedFromItemVersion.getOrderAction();
				}
			} else {
				ApVersion movedToItemVersion = mainItem.getService_Move()
						.getMovedToItemVal();
				if (movedToItemVersion != null) {
					counterOrderAction = movedToItemVersion
							.getOrderAction();
				}
			}
			if (counterOrderAction != null
					&& OmHooks.isToCancelCounterOA(orderAction)) {
				CancelOAInfo counterOaInfo = createCancelOAInfo(
						counterOrderAction, coup.validOrderActionsMap,
						coup.setReasons, coup.isDiscontinue, coup.cancelOAInfo);
				// requestedByUser false marks the counterpart as added by this check, not named in
				// the request.
				counterOaInfo.setRequestedByUserVal(false);// mark it
				// as being auto
				// cancelled
				coup.validOrderActionsMap.put(counterOrderAction, 
						counterOaInfo);
				coup.orderAction = orderAction;
				coup.process = orderAction;
				checkDependentOrderActions(coup);
				// createRelevantMessages returns one message for a String[] input, so once the
				// counterpart was dropped this path always sets the reason and returns before the
				// order action could be added to the valid map.
				if (!coup.validOrderActionsMap.containsKey(counterOrderAction)) {
					String[] paramOaIds = {
							orderAction.getOrderUnitIdVal(),
							counterOrderAction.getOrderUnitIdVal()
					};
					List msgs = createRelevantMessages(
							CancelProblem.CannotCancelCounterPartMoveOA,
							coup.isDiscontinue, paramOaIds, true);
					if (msgs != null && !msgs.isEmpty()) {
						IlMessage msg = (IlMessage) msgs.get(0);
						coup.cancelOAInfo.setRejectReasonVal(msg.getMsgText());
						return;
					}
				}
			}
			coup.validOrderActionsMap.put(orderAction, coup.cancelOAInfo);
		}
	}

	/**
	 * Asks a fresh cancel service for all order actions involved in cancelling coup.orderAction.
	 * On failure the order action is rejected and an exception listing every not-valid entry is
	 * thrown, except for move types, which return quietly. On success it sets the cancel-process
	 * flag, enforces that dependents were requested when auto-cancel is off, and registers each
	 * dependent as valid.
	 */
	private void checkDependentOrderActions(CancelOrderUnitParameters coup)
			throws OmsBaseException {
		coup.cancelSvc = (CancelOrderAction) Factory
				.CreateAnon(CancelOrderAction.class);
		coup.cancelSvc.setIsDiscontinue(coup.isDiscontinue);
		coup.problem = new CancelProblemHolder();
		coup.flag = coup.setReasons;
		ErrorCode res = coup.cancelSvc.getAllInvolvedPOs(coup, true);
		if (res != ErrorCode.successCN) {
			if (coup.validOrderActionsMap.containsKey(coup.orderAction)) {
				coup.validOrderActionsMap.remove(coup.orderAction);
			}
			if (OaNameGroup.getInstance().isMoveOA(
					coup.orderAction.getOrderTypeNameVal())) {
				// Only move types get a reject reason here, since they return below without an
				// exception to carry the message.
				coup.problem.value = CancelProblem.MustCancelDependentOAs;
				List msgs = createRelevantMessages(coup, coup.orderAction
						.getOrderUnitIdVal());
				coup.cancelOAInfo.setRejectReasonVal(((IlMessage) msgs.get(0))
						.getMsgText());
			}
			coup.notValidOrderActionsMap
					.put(coup.orderAction, coup.cancelOAInfo);
			List<OmOrderAction> notValidOAs = coup.cancelSvc
					.getValidForCancelOAsVal();

			// When the service's list has more than one entry and its last entry is another order
			// action, that one is rejected too with its own message, and the problem is switched
			// so the exception text reads as depending on another order action.
			if (notValidOAs != null && notValidOAs.size() > 1) { // for the case
																	// when
																	// there
																	// are
																	// validOAs
																	// and they
																	// should
																	// be
																	// cancelled
																	// as well
				if (notValidOAs.get(notValidOAs.size() - 1) != coup.orderAction) {
					OmOrderAction oa = notValidOAs.get(notValidOAs.size() - 1);
					CancelOAInfo oaInfo = createCancelOAInfo(oa, coup, false);
					List msgs = createRelevantMessages(coup, oa
							.getOrderUnitIdVal());
					oaInfo.setRejectReasonVal(((IlMessage) msgs.get(0))
							.getMsgText());
					updateProblemForOriginalOA(coup.problem);
				}
			}
			// The for-update clause adds each not-valid info to the list; the loop body does
			// nothing.
			List notValidOrderActions = new ArrayList();
			for (Iterator iter = coup.notValidOrderActionsMap.values()
					.iterator(); iter.hasNext(); notValidOrderActions
					.add(iter.next())) {
				continue;
			}
			if (OaNameGroup.getInstance().isMoveOA(
					coup.orderAction.getOrderTypeNameVal())) {
				return;
			}
			OmsBaseException e = createExeptionByProblem(coup,
					notValidOrderActions);
			// A problem with no exception branch in createExeptionByProblem yields null, so a
			// generic exception is thrown instead.
			if (e == null) {
				e = new OmsBaseException(new IlMessage(98));
			}
			throw e;
		}
		List<OmOrderAction> dependentOrderActions = coup.cancelSvc
				.getValidForCancelOAsVal();
		boolean areDependentOAsExist = false;
		// A list with more than one entry counts as having dependents; a list of zero or one entry
		// does not.
		if (dependentOrderActions != null && dependentOrderActions.size() > 1) {
			areDependentOAsExist = true;
		}
		if (!coup.cancelOAInfo.isCancelProcessRequiredVal()) {
			boolean isCancelProcessRequired = checkIfCancelProcessRequired(
					coup.orderAction, coup);
			coup.cancelOAInfo
					.setCancelProcessRequiredVal(isCancelProcessRequired);
		}
		// With auto-cancel off, every dependent must already be valid or named in the original
		// request; otherwise the order action is rejected with an exception listing the
		// dependents.
		if (!coup.isAutocancelDependents && areDependentOAsExist) {
			boolean isValid = validateAutocancelDependents(coup.orderAction, dependentOrderActions, coup.validOrderActionsMap);
			if (!isValid) {
				if (coup.validOrderActionsMap.containsKey(coup.orderAction)) {
					coup.validOrderActionsMap.remove(coup.orderAction);
				}
				coup.notValidOrderActionsMap.put(coup.orderAction,
						coup.cancelOAInfo);
				coup.problem.value = CancelProblem.MustCancelDependentOAs;
				OmsBaseException e = createExeptionByProblem(coup,
						dependentOrderActions);
				throw e;
			}
		}
		if (areDependentOAsExist) {
			for (OmOrderAction oa : dependentOrderActions) {
				CancelOAInfo oaInfo = (CancelOAInfo) coup.validOrderActionsMap.get(oa);
				// A dependent that is not yet valid and not active for cancel is dropped; any
				// other dependent gets an info in the valid map, taken out of the not-valid map
				// first when isChangePartOfReplace holds.
				if (oaInfo == null && !oa.isActiveForCancel()) {
					if (coup.validOrderActionsMap.containsKey(oa)) {
						coup.validOrderActionsMap.remove(oa);
					}
				} else {
					if (oaInfo == null) {
						if (coup.notValidOrderActionsMap.containsKey(oa)
								&& isChangePartOfReplace(coup)) {
							coup.notValidOrderActionsMap.remove(oa);
						}
						oaInfo = createCancelOAInfo(oa, coup, true);
					}
					if (!oaInfo.isCancelProcessRequiredVal()) {
						boolean isCancelProcessRequired4Dependent = checkIfCancelProcessRequired(
								oa, coup);
						oaInfo
								.setCancelProcessRequiredVal(isCancelProcessRequired4Dependent);
					}
				}
				// Recorded so checkOrderAction skips this dependent if it comes up later in the
				// same run.
				coup.checkedProcesses.add(oa);
			} // end for dependent orderActions
		}
	} // end checkDependentOrderActions

	/**
	 * Re-resolves the requested order action from coup.cancelOAInfo. It is true only for a single
	 * cancellation of a grouped order action that validByReplaceOfferConsiderations rejects.
	 */
	private boolean isChangePartOfReplace(CancelOrderUnitParameters coup) {
		boolean isSingleOA2Cancel = coup.isSingleCancelReplaceOfferOrderAction;
		OmOrderAction orderAction = getOrderActionByCancelOAInfo(coup.cancelOAInfo);
		if (!validByReplaceOfferConsiderations(orderAction)
				&& orderAction.isPartOfGroup() && isSingleOA2Cancel) {
			return true;
		}
		return false;
	}

	/**
	 * Verify that all of the dependent OAs are included by the original cancel
	 * infos that were sent to the service.
	 */
	private boolean validateAutocancelDependents(OmOrderAction orderAction,
			List<OmOrderAction> dependentOrderActions, Map validOrderActionsMap) {
		
		// Without original infos in this thread's storage, for example when this check is reached
		// without validateOrder having stored them, the dependents are treated as not requested.
		boolean foundInOriginalCancelInfos = false;
		Set<CancelInfo> originalCancelInfos = _getOriginalCancelInfos();
		if ((originalCancelInfos == null || originalCancelInfos.isEmpty())) {
			
			return false;
		}
		for (OmOrderAction dependentOA : dependentOrderActions) {
			// if dependent oa is already being checked and validated
			if (validOrderActionsMap.containsKey(dependentOA)) {
				
				// A dependent already in the valid map needs no match against the request.
				continue;
			}
			// check if dependent oa is in the original request by order
			// actions, offers or orders
			if ((originalCancelInfos != null && !originalCancelInfos.isEmpty())) {
                // Reset for each dependent, so every dependent needs its own match; the first one
                // without a match ends the method with false.
                foundInOriginalCancelInfos = false;
				for (CancelInfo cancelInfo : originalCancelInfos) {
					if (cancelInfo instanceof CancelOAInfo) {
						CancelOAInfo oaInfo = (CancelOAInfo)cancelInfo;
						OmOrderAction oa = getOrderActionByCancelOAInfo(oaInfo);
						if (oa != null && dependentOA.getorderUnitId().equals(oa.getorderUnitId())) {
                            foundInOriginalCancelInfos = true;
							break;
						}
					}
                    if( cancelInfo instanceof CancelOfferInfo){
                        CancelOfferInfo offerInfo = (CancelOfferInfo) cancelInfo;
                        // Uses the dependent's offer ApID, or failing that the offer of its main
                        // item. For example, a request for offer OF1 covers every dependent whose
                        // offer ApID is OF1.
                        String depOfferApId = ( dependentOA.getOfferApIDVal() != null ? 
                                dependentOA.getOfferApIDVal() : dependentOA.getAPITEM_REL().getMainItem().getOffer().getAPIdVal());
                        if(offerInfo.getOfferApIDVal().equals(depOfferApId)){
                            foundInOriginalCancelInfos = true;
                            break;
                        }
                    }
					if (cancelInfo instanceof CancelOrderInfo) {
						CancelOrderInfo orderInfo = (CancelOrderInfo)cancelInfo;
						String orderId = orderInfo.getOrderIDVal();
                        String orderIdRef = orderInfo.getOrderRefIDVal();
						// An order info matches by order unit id or by order reference number,
						// each compared only when the request supplied it.
						if (orderId != null && dependentOA.getorder().getOrderUnitIdVal().equals(orderId)) {
                            foundInOriginalCancelInfos = true;
							break;
						}
                        if (orderIdRef != null && dependentOA.getorder().getReferenceNumberVal().equals(orderIdRef )) {
                            foundInOriginalCancelInfos = true;
                            break;
                        }
					}
				}
                if (!foundInOriginalCancelInfos) {
                    return false;  // it is not found it means that the Actor did not specify AutoCancelDependents in 
                                            //the Autocancel Info.
                }
			}
		}

		return true;
	}

	/**
	 * Builds the input object and runs the object-based overload; setSetReasons comes first
	 * because the inherited setters return CheckInputBase.
	 */
	protected void checkOrderAction(boolean isDiscontinue,
			CancelOAInfo cancelOAInfo, boolean isAutoCancelDependents,
			boolean setReasons, Map validOrderActionsMap,
			Map notValidOrderActionsMap, List infoMessages, Map lockedOrders)
			throws OmsBaseException {
		CheckOrderActionInput checkOrderActionInput = new CheckOrderActionInput(
				cancelOAInfo, validOrderActionsMap, notValidOrderActionsMap);
		checkOrderActionInput.setSetReasons(setReasons)
				.setDiscontinue(isDiscontinue)
				.setAutoCancelDependents(isAutoCancelDependents)
				.setInfoMessages(infoMessages).setLockedOrders(lockedOrders);
		checkOrderAction(checkOrderActionInput);
	}

	/**
	 * coup.cancelSvc must already be set. The cancel process counts as required only when the
	 * service's cancel mode equals CancelModeTP.D; a failed lookup throws
	 * FailedRetrieveCancelMode, with the message built from coup's current flags.
	 */
	protected boolean checkIfCancelProcessRequired(OmOrderAction oa,
			CancelOrderUnitParameters coup) throws OmsBaseException {
		boolean res = false;
		coup.flag = coup.setReasons;
		CancelModeHolder cancelMode_H = new CancelModeHolder();
		ErrorCode cancelModeRes = coup.cancelSvc.getCancelMode(oa, cancelMode_H);
		if (cancelModeRes != ErrorCode.successCN) {
			coup.problem.value = CancelProblem.FailedRetrieveCancelMode;
			OmsBaseException e = createExeptionByProblem(coup, oa);
			throw e;
		}

		CancelModeTP.CancelMode cancelMode = (CancelModeTP.CancelMode) cancelMode_H
				.getValue();
		res = cancelMode == CancelModeTP.D;
		return res;
	}

	/**
	 * Same rule as the overload above, with the service and flags passed in directly instead of
	 * read from coup.
	 */
	protected boolean checkIfCancelProcessRequired(OmOrderAction oa,
			CancelOrderAction cancelSvc, boolean isDiscontinue, boolean setReasons)
			throws OmsBaseException {
		boolean res = false;
		CancelModeHolder cancelMode_H = new CancelModeHolder();
		ErrorCode cancelModeRes = cancelSvc.getCancelMode(oa, cancelMode_H);
		if (cancelModeRes != ErrorCode.successCN) {
			OmsBaseException e = createExeptionByProblem(
					CancelProblem.FailedRetrieveCancelMode, isDiscontinue, oa,
					setReasons);
			throw e;
		}

		CancelModeTP.CancelMode cancelMode = (CancelModeTP.CancelMode) cancelMode_H
				.getValue();
		res = (cancelMode == CancelModeTP.D);
		return res;
	}

	/**
	 * Builds the parameter list for a condition's message. The input may be a CancelOAInfo, a
	 * CancelOfferInfo, a String id, a String[] or an OmOrderAction depending on the condition, and
	 * null means the message takes no parameters.
	 */
	protected List getRelevantParamsForMessage(int reasonCondition, Object input) {
		List params = null;
		switch (reasonCondition) {

		case OFFER_IS_ALREADY_ASSIGNED: {
			String apOfferID = null;
			String oaId = null;
			ApOffer offer = null;
			if (input instanceof CancelOAInfo) {
				oaId = ((CancelOAInfo) input).getOrderActionIDVal();
			} else if (input instanceof CancelOfferInfo) {
				apOfferID = ((CancelOfferInfo) input).getOfferApIDVal();
			}
			if (oaId == null && apOfferID == null) {
				return null;
			}
			// An order action id wins over an offer ApID. The order action is looked up with the
			// active-only flag off, and its main item's offer supplies the name in the session's
			// language.
			if (oaId != null) {
				OmOrderActionHolder oaH = new OmOrderActionHolder();
				boolean activeOA = false;
				OmOrderAction.getOrderActionByUnitId(oaId, activeOA, oaH);
				OmOrderAction oa = oaH.value;
				ApItem apMainItem = ApController.getMainItem(oa);
				apMainItem.setDefaultContext();
				offer = apMainItem.getOffer();
			} else {
				ErrorCodeHolder oStatus = new ErrorCodeHolder();
				offer = (ApOffer) ApController.getCurrentlyAssignedItem(
						apOfferID, oStatus);
				if (oStatus.value != ErrorCode.successCN) {
					return null;
				}
			}
			if (offer == null) {
				return null;
			}
			LanguageTP.Language language = IlSession.getCorrectLanguage();
			String offerName = offer.getCatalogItem().getNameForGUIVal(
					language);
			params = new ArrayList();
			params.add(offerName);
			break;
		}

		case ORDER_IS_NOT_OPEN: {
			// for that message parameters are not needed
			params = null;
			break;
		}

		case REASON_NOT_ALL_OAS_CAN_BE_CANCELLED: {
			params = null;
			break;
		}

		case ANOTHER_OA_DEPENDS_ON_IT: {
			params = null;
			break;
		}

		// Three parameters in order: order action id, product name, offer name.
		case MANDATORY_PRODUCT_ON_OFFER: {
			String oaId = null;
			if (input instanceof CancelOAInfo) {
				oaId = ((CancelOAInfo) input).getOrderActionIDVal();
			} else {
				oaId = (String) input;
			}
			OmOrderAction oa = OmOrderAction.findOrderActionByID(oaId);
			ApItem apMainItem = ApController.getMainItem(oa);
			apMainItem.setDefaultContext();
			String productName = apMainItem.getProductDefinition()
					.getNameForGUIVal();
			ApOffer offer = apMainItem.getOffer();
			LanguageTP.Language language = IlSession.getCorrectLanguage();
			String offerName = offer.getCatalogItem().getNameForGUIVal(
					language);
			params = new ArrayList();
			params.add(oaId);
			params.add(productName);
			params.add(offerName);
			break;
		}

		// Three parameters in order: order action id, product name in the session language, and
		// the relation's minimum quantity as text.
		case BELOW_MIN_QUANTITY: {
			String oaId = null;
			if (input instanceof CancelOAInfo) {
				oaId = ((CancelOAInfo) input).getOrderActionIDVal();
			} else {
				oaId = (String) input;
			}
			OmOrderAction oa = OmOrderAction.findOrderActionByID(oaId);
			ApItem apMainItem = ApController.getMainItem(oa);
			apMainItem.setDefaultContext();
			LanguageTP.Language language = IlSession.getCorrectLanguage();
			String productName = apMainItem.getProductDefinition()
					.getNameForGUIVal(language);
			Relation relation = apMainItem.getPCRelation();
			String minQuantity = String.valueOf(relation.getMinimumQuantityVal());
			params = new ArrayList();
			params.add(oaId);
			params.add(productName);
			params.add(minQuantity);
			break;
		}

		// The first array element is the first parameter; the remaining elements follow in the
		// second, each followed by ID_SEPARATOR.
		case OFFER_HAS_NOT_BEEN_CANCELLED: {
			String[] paramArray = (String[]) input;
			params = new ArrayList();
			params.add(paramArray[0]);
			String oaIds = "";
			StringBuffer oaIdsBf = new StringBuffer();
			int len = paramArray.length;
			for (int i = 1; i < len; i++) {
				oaIdsBf.append(paramArray[i]);
				oaIdsBf.append(ID_SEPARATOR);
			}
			oaIds = oaIdsBf.substring(0, oaIdsBf.length() - ID_SEPARATOR.length()
					+ 1);
			params.add(oaIds);
			break;
		}

		case PASSED_POINT_OF_NO_RETURN: {
			String oaId = null;
			if (input instanceof CancelOAInfo) {
				oaId = ((CancelOAInfo) input).getOrderActionIDVal();
			} else {
				oaId = (String) input;
			}
			params = new ArrayList();
			params.add(oaId);
			break;
		}

		case WILL_BE_CANCELLED_SINCE_DENPENDS: {
			params = null;
			break;
		}

		case CANCELLATION_REASON_REQUIRED: {
			String oaId = null;
			if (input instanceof CancelOAInfo) {
				oaId = ((CancelOAInfo) input).getOrderActionIDVal();
			} else {
				oaId = (String) input;
			}
			params = new ArrayList();
			params.add(oaId);
			break;
		}

		case ORDER_IS_LOCKED: {
			String orderId = (String) input;
			params = new ArrayList();
			params.add(orderId);
			break;
		}

		case REASON_OFFER_IS_ALREADY_ASSIGNED: {
			params = null;
			break;
		}

		case REASON_OA_CAN_NOT_BE_CANCELED_DEPENDENT_ON_OA: {
			String oaId = null;
			if (input instanceof CancelOAInfo) {
				oaId = ((CancelOAInfo) input).getOrderActionIDVal();
			} else {
				oaId = (String) input;
			}
			params = new ArrayList();
			params.add(oaId);
			break;

		}

		// These reason conditions keep params null, so their messages are built without
		// parameters.
		case REASON_MANDATORY_PRODUCT_ON_OFFER: {
			break;
		}

		case REASON_BELOW_MIN_QUANTITY: {
			break;
		}

		case REASON_ORDER_ALREADY_BEING_CANCELLED: {
			break;
		}

		case REASON_OA_CANCEL_NOT_ALLOWED_FOR_STATUS: {
			break;
		}

		case REASON_PASSED_POINT_OF_NO_RETURN: {
			break;
		}

		// For an OmOrderAction input the reference number stands in the message, not the unit id.
		case REASON_WILL_BE_CANCELLED_SINCE_DENPENDS: {
			String oaId = null;
			if (input instanceof CancelOAInfo) {
				oaId = ((CancelOAInfo) input).getOrderActionIDVal();
			} else if (input instanceof OmOrderAction) {
				oaId = ((OmOrderAction) input).getReferenceNumberVal();
			} else {
				oaId = (String) input;
			}
			params = new ArrayList();
			params.add(oaId);
			break;
		}

		// A String input is an order id alone; a CancelOAInfo yields its order's unit id and its
		// own id; any other input is read as a String[] like the case above.
		case ORDER_CANNOT_BE_CANCELLED: {
			params = new ArrayList();
			if (input instanceof String) { // then it's OrderID
				params.add(input);
			} else if (input instanceof CancelOAInfo) {// CancelOAInfo to
															// cancel
				CancelOAInfo oaInfo = (CancelOAInfo) input;
				OmOrderAction oa = OmOrderAction
						.findAnyOrderActionByID(oaInfo.getOrderActionIDVal());
				OmOrder order = oa.getOrderVal(false);
				params.add(order.getOrderUnitIdVal());
				params.add(oa.getOrderUnitIdVal());
			} else {// it's most likely array of order actions
				String[] paramArray = (String[]) input;
				params.add(paramArray[0]);
				String oaIds = "";
				StringBuffer oaIdsBf = new StringBuffer();
				int len = paramArray.length;
				for (int i = 1; i < len; i++) {
					oaIdsBf.append(paramArray[i]);
					oaIdsBf.append(ID_SEPARATOR);
				}
				oaIds = oaIdsBf.substring(0, oaIdsBf.length()
						- ID_SEPARATOR.length() + 1);
				params.add(oaIds);
			}
			break;
		}

		case ORDER_ACTION_CANNOT_BE_CANCELLED: {
			params = null;
			break;

		}

		case FAILED_TO_RETRIEVE_ORDER: {
			String orderId = (String) input;
			params = new ArrayList();
			params.add(orderId);
			break;
		}

		case FAILED_TO_RETRIEVE_ORDER_ACTION: {
			String oaId = null;
			if (input instanceof CancelOAInfo) {
				oaId = ((CancelOAInfo) input).getOrderActionIDVal();
			} else {
				oaId = (String) input;
			}
			params = new ArrayList();
			params.add(oaId);
			break;
		}

		case CANCEL_NOT_ALLOWED_FOR_STATUS: {
			// for that message parameters are not needed
			params = null;
			break;
		}

		case CANNOT_CANCEL_COUNTER_PART_MOVE_OA: {
			params = new ArrayList();
			if (input instanceof String) { // then it's OrderID
				params.add(input);
			} else {// it's most likely array of order actions
				String[] paramArray = (String[]) input;
				params.add(paramArray[0]);
				String oaIds = "";
				StringBuffer oaIdsBf = new StringBuffer();
				int len = paramArray.length;
				for (int i = 1; i < len; i++) {
					oaIdsBf.append(paramArray[i]);
					oaIdsBf.append(ID_SEPARATOR);
				}
				oaIds = oaIdsBf.substring(0, oaIdsBf.length()
						- ID_SEPARATOR.length() + 1);
				params.add(oaIds);
			}
			break;
		}
		case CANCEL_NOT_ALLOWED_FOR_STAGE: {
			String oaId = null;
			if (input instanceof CancelOAInfo) {
				oaId = ((CancelOAInfo) input).getOrderActionIDVal();
			} else {
				oaId = (String) input;
			}
			params = new ArrayList();
			params.add(oaId);
			break;
		}

		default: {
			break;
		}
		}
		return params;
	}

	/**
	 * Packs the arguments into fresh parameters and delegates to the parameter-based overload.
	 */
	protected int getConditionByProblem(CancelProblem problem,
			boolean isDiscontinue, boolean isReason) {
		CancelOrderUnitParameters coup = new CancelOrderUnitParameters();
		coup.problem.value = problem;
		coup.isDiscontinue = isDiscontinue;
		coup.setReasons = isReason;
		return getConditionByProblem(coup);
	}

	/**
	 * Maps the problem in coup to a condition code, choosing the REASON_ variant when coup.flag is
	 * set where one exists. CantCancelMigrateOA only sets res and relies on no later branch
	 * matching, so it returns ORDER_CANNOT_BE_CANCELLED; a problem with no branch, such as
	 * FailedRetrieveProducts, returns -1.
	 */
	protected int getConditionByProblem(CancelOrderUnitParameters coup) {
		CancelProblem problem = coup.problem.value;
		boolean isReason = coup.flag;
		int res = -1;
		if (problem == CancelProblem.OrderCanNotBeCancelledNotAllOAs) {
			if (isReason) {
				return REASON_NOT_ALL_OAS_CAN_BE_CANCELLED;
			} else {
				return ORDER_CANNOT_BE_CANCELLED;
			}
		} else if (problem == CancelProblem.OfferCanNotBeCancelledNotAllOAs) {
			if (isReason) {
				return REASON_NOT_ALL_OAS_CAN_BE_CANCELLED;
			} else {
				return OFFER_HAS_NOT_BEEN_CANCELLED;
			}
		} else if (problem == CancelProblem.OrderActionNotActive) {
			return ORDER_CANNOT_BE_CANCELLED;

		} else if (problem == CancelProblem.NotAllowedForStatus) {
			return CANCEL_NOT_ALLOWED_FOR_STATUS;
		} else if (problem == CancelProblem.PointOfNoReturn) {
			return PASSED_POINT_OF_NO_RETURN;

		} else if (problem == CancelProblem.OrderNotActive) {
			return ORDER_IS_NOT_OPEN;

		} else if (problem == CancelProblem.OfferAssigned) {
			if (isReason) {
				return REASON_OFFER_IS_ALREADY_ASSIGNED;
			} else {
				return OFFER_IS_ALREADY_ASSIGNED;
			}

		} else if (problem == CancelProblem.ItemInvalidForCancelAssigned) {
			if (isReason) {
				return REASON_OFFER_IS_ALREADY_ASSIGNED;
			} else {
				return OFFER_IS_ALREADY_ASSIGNED;
			}

		}
		if (problem == CancelProblem.CantCancelMigrateOA) {
			res = ORDER_CANNOT_BE_CANCELLED;
		}
		if (problem == CancelProblem.ReplaceOfferCantCancelChildOA) {
			return REPLACE_OFFER_CHILD_ORDERACTION_CANNOT_BE_CANCELLED;
		} else if (problem == CancelProblem.MustCancelDependentOAs) {
			if (isReason) {
				return REASON_WILL_BE_CANCELLED_SINCE_DENPENDS;
			} else {
				return WILL_BE_CANCELLED_SINCE_DENPENDS;
			}
		} else if (problem == CancelProblem.FailedRetrieveCancelMode) {
			return ORDER_CANNOT_BE_CANCELLED;
		} else if (problem == CancelProblem.FailedRetrieveOA) {
			return FAILED_TO_RETRIEVE_ORDER_ACTION;
		} else if (problem == CancelProblem.FailedRetrieveOrder) {
			return FAILED_TO_RETRIEVE_ORDER;
		} else if (problem == CancelProblem.MinMaxRestriction) {
			if (isReason) {
				return REASON_BELOW_MIN_QUANTITY;
			} else {
				return BELOW_MIN_QUANTITY;
			}
		} else if (problem == CancelProblem.MandatoryProduct) {
			if (isReason) {
				return REASON_MANDATORY_PRODUCT_ON_OFFER;
			} else {
				return MANDATORY_PRODUCT_ON_OFFER;
			}
		}
		if (problem == CancelProblem.CancelReasonRequired) {
			return CANCELLATION_REASON_REQUIRED;
		}

		if (problem == CancelProblem.OrderIsLocked) {
			return ORDER_IS_LOCKED;
		}
		if (problem == CancelProblem.CannotBeCancelledDependentOnOA) {
			return REASON_OA_CAN_NOT_BE_CANCELED_DEPENDENT_ON_OA;
		}
		if (problem == CancelProblem.MustCancelMigrateGroupOA) {
			return MUST_CANCEL_MIGRATE_GROUP_OA;
		}
		if (problem == CancelProblem.CannotCancelCounterPartMoveOA) {
			return CANNOT_CANCEL_COUNTER_PART_MOVE_OA;
		}
		if (problem == CancelProblem.OfferBecomesInvalid) {
			return OFFER_BECOMES_INVALID;
		}
		if (problem == CancelProblem.NotAllowedForStage) {
			return CANCEL_NOT_ALLOWED_FOR_STAGE;
		}
		return res;

	}

	/**
	 * Packs the arguments into fresh parameters and delegates to the parameter-based overload.
	 */
	protected OmsBaseException createExeptionByProblem(CancelProblem problem,
			boolean isDiscontinue, Object input, boolean isReason) {
		CancelOrderUnitParameters coup = new CancelOrderUnitParameters();
		coup.problem.value = problem;
		coup.isDiscontinue = isDiscontinue;
		coup.setReasons = isReason;
		return createExeptionByProblem(coup, input);
	}

	/**
	 * Builds the messages first and then chooses the exception class from the problem. Problems
	 * without a branch, such as FailedRetrieveProducts or CannotCancelCounterPartMoveOA, give null
	 * and the messages built are not kept.
	 */
	protected OmsBaseException createExeptionByProblem(
			CancelOrderUnitParameters coup, Object input) {
		List msgs = createRelevantMessages(coup, input);
		OmsBaseException res = null;
		CancelProblem problem = coup.problem.value;
		if (problem == CancelProblem.OrderIsLocked) {
			res = new OmsEntityLockedException(msgs);
			return res;
		} else if (problem == CancelProblem.OrderActionNotActive) {
			res = new OmsIllegalEntityStateException(msgs);
			return res;
		} else if (problem == CancelProblem.NotAllowedForStatus) {
			res = new OmsIllegalEntityStateException(msgs);
			return res;
		} else if (problem == CancelProblem.PointOfNoReturn) {
			res = new OmsIllegalEntityStateException(msgs);
			return res;
		} else if (problem == CancelProblem.OrderNotActive) {
			res = new OmsIllegalEntityStateException(msgs);
			return res;
		} else if (problem == CancelProblem.OfferAssigned) {
			res = new OmsIllegalEntityStateException(msgs);
			return res;
		} else if (problem == CancelProblem.ItemInvalidForCancelAssigned) {
			res = new OmsIllegalEntityStateException(msgs);
			return res;
		} else if (problem == CancelProblem.CantCancelMigrateOA) {
			res = new OmsIllegalEntityStateException(msgs);
			return res;
		} else if (problem == CancelProblem.ReplaceOfferCantCancelChildOA) {
			res = new OmsIllegalEntityStateException(msgs);
			return res;
		} else if (problem == CancelProblem.MustCancelDependentOAs) {
			res = new OmsIllegalEntityStateException(msgs);
			return res;
		} else if (problem == CancelProblem.FailedRetrieveCancelMode) {
			res = new OmsEntityKeyNotFoundException(msgs);
			return res;
		} else if (problem == CancelProblem.FailedRetrieveOA) {
			res = new OmsEntityKeyNotFoundException(msgs);
			return res;
		} else if (problem == CancelProblem.FailedRetrieveOrder) {
			res = new OmsEntityKeyNotFoundException(msgs);
			return res;
		} else if (problem == CancelProblem.MinMaxRestriction) {
			res = new OmsInvalidUsageException(msgs);
			return res;
		} else if (problem == CancelProblem.MandatoryProduct) {
			res = new OmsInvalidUsageException(msgs);
			return res;
		} else if (problem == CancelProblem.CancelReasonRequired) {
			res = new OmsInvalidUsageException(msgs);
			return res;
		} else if (problem == CancelProblem.CannotBeCancelledDependentOnOA) {
			res = new OmsIllegalEntityStateException(msgs);
			return res;
		} else if (problem == CancelProblem.OfferBecomesInvalid) {
			res = new OmsEntityLockedException(msgs);
			return res;
		} else if (problem == CancelProblem.NotAllowedForStage) {
			res = new OmsIllegalEntityStateException(msgs);
			return res;
		}
		return res;
	}

	/**
	 * A List input yields one message per element, each with its own parameters, and an empty list
	 * yields no messages; any other input, String[] included, yields exactly one message.
	 */
	@SuppressWarnings("unchecked")
	protected List createRelevantMessages(CancelOrderUnitParameters coup,
			Object input) {
		int condition = getConditionByProblem(coup);
		List msgs = new ArrayList();
		List params = null;
		if (input instanceof java.util.List) { // in case more than one OA or
			// order or offer probably exist
			List inputList = (List) input;
			for (Iterator it = inputList.iterator(); it.hasNext();) {
				Object inputElement = it.next();
				params = getRelevantParamsForMessage(condition, inputElement);
				IlMessage msg = getRelevantMessage(coup.isDiscontinue, condition,
						params);
				msgs.add(msg);
			}
		} else {
			params = getRelevantParamsForMessage(condition, input);
			IlMessage msg = getRelevantMessage(coup.isDiscontinue, condition, params);
			msgs.add(msg);
		}

		return msgs;
	}

	/**
	 * Packs the arguments into fresh parameters and delegates to the parameter-based overload.
	 */
	@SuppressWarnings("unchecked")
	protected List createRelevantMessages(CancelProblem problem,
			boolean isDiscontinue, Object input, boolean isReason) {
		CancelOrderUnitParameters coup = new CancelOrderUnitParameters();
		coup.problem.value = problem;
		coup.isDiscontinue = isDiscontinue;
		coup.setReasons = isReason;
		return createRelevantMessages(coup, input);
	}

	/**
	 * The first exception becomes the current one. A later one that equals it has its messages
	 * merged in, and the current one is returned; a different one makes the current exception be
	 * thrown at once, and the newer one is not kept.
	 */
	protected OmsBaseException handleOmsBaseException(
			OmsBaseException currentException, OmsBaseException newException)
			throws OmsBaseException {
		if (currentException == null) {
			return newException;
		}
		if (currentException.equals(newException)) {
			copyMsg(currentException, newException);
			return currentException;

		} else {
			throw currentException;
		}
	}

	/**
	 * Checks every order action of a requested order. coup.flag takes isThrowException here, so in
	 * this path the REASON_ variants are used in throw mode. A missing order throws or adds a
	 * message; an inactive order records an exception or a message that rejects all its order
	 * actions; otherwise checkOrderActions decides each one.
	 */
	protected void checkOrder(CancelOrderUnitParameters coup)
			throws OmsBaseException {
		OmsBaseException currentException = null;
		ErrorCode res = ErrorCode.successCN;
		coup.flag = coup.isThrowException;
		try {
			OmOrderHolder orderH = new OmOrderHolder();
			if (coup.cancelOrderInfo.getOrderIDVal() != null) {
				res = OmOrder.getOrderByUnitId(coup.cancelOrderInfo
						.getOrderIDVal(), isGetActiveOnly, orderH);
			} else {
				orderH.value = OmOrder.getOrderByOrderRefNum(coup
						.cancelOrderInfo.getOrderRefIDVal());
			}
			if (res != ErrorCode.successCN || orderH.value == null) {
				// currentException is assigned just before the throw; the outer catch passes the
				// OmsBaseException on unchanged.
				if (coup.isThrowException) {
					coup.problem.value = CancelProblem.FailedRetrieveOrder;
					OmsBaseException e = createExeptionByProblem(coup,
							coup.cancelOrderInfo.getOrderIDVal());
					currentException = handleOmsBaseException(currentException, e);
					throw e;
				}
				coup.problem.value = CancelProblem.FailedRetrieveOrder;
				List msgs = createRelevantMessages(coup,
						coup.cancelOrderInfo.getOrderIDVal());
				coup.messages.addAll(msgs);
				return;

			}
			OmOrder order = (OmOrder) orderH.getValue();
			IlMessage orderNotActiveMsg = null; // in case this message occurs,
			// all OAs go to the notValidMap
			// (assuming source OrderInfo)
			// (assuming no exception will be thrown)
			if ((!order.isActive())
					&& (!coup.isDiscontinue || order.getorderStatus() != OrderStatusTP.TC)

			) // it's not active neither for discontinuation
			{
				if (coup.isThrowException) {
					coup.problem.value = CancelProblem.OrderNotActive;
					OmsBaseException e = createExeptionByProblem(coup,
							coup.cancelOrderInfo.getOrderIDVal());
					currentException = handleOmsBaseException(currentException, e);
				} else {
					coup.problem.value = CancelProblem.OrderNotActive;
					List msgs = createRelevantMessages(coup,
							coup.cancelOrderInfo.getOrderIDVal());
					if (msgs != null && !msgs.isEmpty()) {
						orderNotActiveMsg = (IlMessage) msgs.get(0);
					}
				}
			}
			ListSetHolder listSetH = new ListSetHolder();
			res = order.getAllChildren(listSetH, isGetActiveOnly);
			if (res != ErrorCode.successCN) {
				if (coup.isThrowException) {
					coup.problem.value = CancelProblem.FailedRetrieveProducts;
					OmsBaseException e = createExeptionByProblem(coup, order
							.getOrderUnitIdVal());
					currentException = handleOmsBaseException(currentException, e);
				} else {
					coup.problem.value = CancelProblem.FailedRetrieveProducts;
					List msgs = createRelevantMessages(coup, order
							.getOrderUnitIdVal());
					coup.messages.addAll(msgs);
				}

			}
			List orderActions = (ListSet) listSetH.getValue();
			// On an active order, an inactive order action is dropped unless its status is DO and
			// its parent relation is not CA.
			if (order.isActive()) {
				for (Iterator oa_iter = orderActions.iterator(); oa_iter
						.hasNext();) {
					OmOrderAction oa = (OmOrderAction) oa_iter.next();
					if (!oa.isActive()
							&& (oa.getOrderActionStatusVal() != OrderActionStatusTP.DO || oa
									.getparentRelation() == OrderActionParentRelationTP.CA)) {
						oa_iter.remove();
					}
				}
			}
			// Every order action of the inactive order goes to the not-valid map with the same
			// reason, and no further checks run.
			if (orderNotActiveMsg != null) {
				moveOrderActionsToNotValid(orderActions,
						coup.validOrderActionsMap, coup.notValidOrderActionsMap,
						orderNotActiveMsg);
				return;
			}
			try {
				checkOrderActions(coup, orderActions);
			} catch (OmsBaseException e) {
				currentException = handleOmsBaseException(currentException, e);
			}
			if (coup.isThrowException && currentException != null) {
				throw currentException;
			}

		} // end try
		catch (OmsBaseException base) {
			// OmsBaseException passes through unchanged; any other exception is wrapped with
			// message 3009, unless an exception was already gathered, in which case that one is
			// thrown instead.
			throw base;
		} catch (Exception e) {
			if (currentException != null) {
				throw currentException;
			}
			IlMessage msg = new IlMessage(3009, e, true);
			throw new OmsBaseException(msg, e);
		}// end catch
	}

	/**
	 * Wraps the separate arguments into fresh parameters; the maps and message list are shared
	 * with the caller.
	 */
	protected void checkOrder(boolean isDiscontinue,
			CancelOrderInfo cancelOrderInfo, boolean isAutocancelDependents,
			Map validOrderActionsMap, Map notValidOrderActionsMap,
			List infoMessages, boolean isThrowException, Map lockedOrdersMap)
			throws OmsBaseException {
		CancelOrderUnitParameters coup = new CancelOrderUnitParameters(false);
		coup.cancelOrderInfo = cancelOrderInfo;
		coup.isDiscontinue = isDiscontinue;
		coup.isAutocancelDependents = isAutocancelDependents;
		coup.validOrderActionsMap = validOrderActionsMap;
		coup.notValidOrderActionsMap = notValidOrderActionsMap;
		coup.messages = infoMessages;
		coup.lockedOrdersMap = lockedOrdersMap;
		coup.isThrowException = isThrowException;
		checkOrder(coup);
	}

	/**
	 * Each order action ends up in the not-valid map with reasonMsg's text. An info found in the
	 * valid map is moved over, one already in the not-valid map is reused, and otherwise a new
	 * info is created.
	 */
	protected void moveOrderActionsToNotValid(Collection orderActions,
			Map validOrderActionsMap, Map notValidOrderActionsMap,
			IlMessage reasonMsg) {
		if (orderActions == null || orderActions.isEmpty()) {
			return;
		}
		for (Iterator it = orderActions.iterator(); it.hasNext();) {
			OmOrderAction oa = (OmOrderAction) it.next();
			CancelOAInfo oaInfo = (CancelOAInfo) validOrderActionsMap.get(oa);
			if (oaInfo != null) {
				validOrderActionsMap.remove(oa);
				notValidOrderActionsMap.put(oa, oaInfo);
			}
			oaInfo = (CancelOAInfo) notValidOrderActionsMap.get(oa);
			if (oaInfo == null) {
				oaInfo = CancelOAInfo.createByOrderAction(oa, true);
				notValidOrderActionsMap.put(oa, oaInfo);
			}
			oaInfo.setRejectReasonVal(reasonMsg.getMsgText());
		}
	}

	/**
	 * Single-order-action form of moveOrderActionsToNotValid; a null order action is ignored.
	 */
	protected void moveOrderActionToNotValid(OmOrderAction oa,
			Map validOrderActionsMap, Map notValidOrderActionsMap,
			IlMessage reasonMsg) {
		if (oa != null) {
			CancelOAInfo oaInfo = (CancelOAInfo) validOrderActionsMap.get(oa);
			if (oaInfo != null) {
				validOrderActionsMap.remove(oa);
				notValidOrderActionsMap.put(oa, oaInfo);
			}
			oaInfo = (CancelOAInfo) notValidOrderActionsMap.get(oa);
			if (oaInfo == null) {
				oaInfo = CancelOAInfo.createByOrderAction(oa, true);
				notValidOrderActionsMap.put(oa, oaInfo);
			}
			oaInfo.setRejectReasonVal(reasonMsg.getMsgText());
		}
	}

	/**
	 * Builds the input object and runs the object-based overload; the CheckOAsInput setters come
	 * first in the chain because the inherited ones return CheckInputBase.
	 */
	protected void checkOrderActions(boolean isDiscontinue,
			Collection orderActions, CancelInfo cancelInfo,
			boolean isAutoCancelDependents, Map validOrderActionsMap,
			Map notValidOrderActionsMap, List infoMessages,
			boolean isThrowEception, Map lockedOrders) throws OmsBaseException {
		CheckOAsInput input = new CheckOAsInput(cancelInfo, validOrderActionsMap,
				notValidOrderActionsMap);
		input.setOrderActions(orderActions).setThrowEception(isThrowEception)
				.setAutoCancelDependents(isAutoCancelDependents).setDiscontinue(
						isDiscontinue).setInfoMessages(infoMessages).setLockedOrders(
						lockedOrders);
		checkOrderActions(input);
	}

	/**
	 * The input's cancel info is cast to CancelOAInfo and becomes the source info whose reason may
	 * later be copied onto the valid infos.
	 */
	protected void checkOrderActions(CheckOAsInput input)
			throws OmsBaseException {
		CancelOrderUnitParameters coup = new CancelOrderUnitParameters(false);
		coup.isDiscontinue = input.isDiscontinue();
		Collection orderActions = input.getOrderActions();
		coup.cancelOAInfo = (CancelOAInfo) input.getCancelInfo();
		coup.isAutocancelDependents = input.isAutoCancelDependents();
		coup.validOrderActionsMap = input.getValidOrderActionsMap();
		coup.notValidOrderActionsMap = input.getNotValidOrderActionsMap();
		coup.messages = input.getInfoMessages();
		coup.isThrowException = input.isThrowEception();
		coup.lockedOrdersMap = input.getLockedOrders();
		checkOrderActions(coup, orderActions);
	}

	/**
	 * Builds the input object and runs the object-based overload; setThrowException comes first in
	 * the chain because the inherited setters return CheckInputBase.
	 */
	protected void checkOffer(boolean isDiscontinue,
			CancelOfferInfo cancelOfferInfo, boolean isAutoCancelDependents,
			Map validOrderActionsMap, Map notValidOrderActionsMap,
			List infoMessages, boolean isThrowException, Map lockedOrders)
			throws OmsBaseException {
		CheckOfferInput input = new CheckOfferInput(cancelOfferInfo,
				validOrderActionsMap, notValidOrderActionsMap);
		input.setThrowException(isThrowException).setDiscontinue(isDiscontinue)
				.setAutoCancelDependents(isAutoCancelDependents).setInfoMessages(
						infoMessages).setLockedOrders(lockedOrders);
		checkOffer(input);
	}

	/**
	 * Runs checkOrderAction for each order action with its own info, reusing the valid map's info
	 * when present. coup.cancelOAInfo is swapped for the duration and restored on both success and
	 * failure, so the source info survives the loop.
	 */
	protected void checkOrderActions(CancelOrderUnitParameters coup,
			Collection orderActions) throws OmsBaseException {
		OmsBaseException currentException = null;
		for (Iterator it = orderActions.iterator(); it.hasNext();) {
			OmOrderAction oa = (OmOrderAction) it.next();
			CancelOAInfo oaInfo = (CancelOAInfo) coup.validOrderActionsMap.get(oa);
			if (oaInfo == null) {
				oaInfo = CancelOAInfo.createByOrderAction(oa, true);
			}
			// An order's cancel reason and user text take priority over a group's; the reason is
			// copied only when the source info has one.
			if (coup.cancelOrderInfo != null
					&& coup.cancelOrderInfo.getCancelReasonVal() != null) {
				oaInfo.setCancelReasonVal(coup.cancelOrderInfo
						.getCancelReasonVal());
				oaInfo.setCancelUserTextVal(coup.cancelOrderInfo
						.getCancelUserTextVal());
			} else if (coup.cancelOAGroupInfo != null
					&& coup.cancelOAGroupInfo.getCancelReasonVal() != null) {
				oaInfo.setCancelReasonVal(coup.cancelOAGroupInfo
						.getCancelReasonVal());
				oaInfo.setCancelUserTextVal(coup.cancelOAGroupInfo
						.getCancelUserTextVal());
			}
			CancelOAInfo sourceOAInfo = coup.cancelOAInfo;
			try {
				coup.cancelOAInfo = oaInfo;
				checkOrderAction(coup);
				coup.cancelOAInfo = sourceOAInfo;
			} // end try
			catch (OmsBaseException e) {
				coup.cancelOAInfo = sourceOAInfo;
				// In throw mode the exception is merged and the loop goes on; otherwise the first
				// message of the exception becomes the reject reason.
				if (coup.isThrowException) {
					currentException = handleOmsBaseException(currentException, e);
					continue;
				}
				List excMsgs = e.getOmsMessages();
				IlMessage msg = null;
				if (excMsgs != null && !excMsgs.isEmpty()) {
					msg = (IlMessage) excMsgs.get(0);
				} else {
					msg = e.getOmsMessage();
				}
				oaInfo.setRejectReasonVal(msg.getMsgText());
			}
		} // end for
		// When nothing was rejected and a source info exists, its reason and user text are copied
		// onto every valid info, including those added by earlier checks in the run.
		if (coup.notValidOrderActionsMap.isEmpty() && coup.cancelOAInfo != null) { // in
			// case
			// CancelOAInfo
			// was
			// sent
			Collection oaInfos = coup.validOrderActionsMap.values();
			setOAInfoReason(coup.cancelOAInfo, oaInfos);
		}
		if (!coup.isThrowException || currentException == null) {
			return;
		} else {
			throw currentException;
		}

	}

	/**
	 * Checks the order actions behind a requested offer. An assigned offer that is not a
	 * reestablish offer rejects them all; order actions belonging to a replace offer are rejected
	 * one by one; the rest go through checkOrderActions. An empty offer ApID returns at once.
	 */
	protected void checkOffer(CancelOrderUnitParameters coup)
			throws OmsBaseException {

		boolean isReason = coup.setReasons;
		// setReasons holds isThrowException while the offer is examined and gets the caller's
		// value back before the collected order actions are checked.
		coup.setReasons = coup.isThrowException;
		String apOfferID = coup.cancelOfferInfo.getOfferApIDVal();
		if (apOfferID == null || apOfferID.length() == 0) {
			return; // nothing to check
		}
		ErrorCodeHolder oStatusH = new ErrorCodeHolder();
		// The offer is read as of ApDatetime.maxDate; a missing offer throws in throw mode and
		// otherwise adds a message and returns.
		ApOffer apOffer = (ApOffer) ApController.getItemByDate(apOfferID,
				ApDatetime.maxDate, oStatusH);
		if (apOffer == null || oStatusH.value != ErrorCode.successCN) {
			IlMessage notFoundMsg = new IlMessage(381);
			coup.setReasons = isReason;
			if (coup.isThrowException) {
				throw new OmsEntityKeyNotFoundException(notFoundMsg);
			}
			coup.messages.add(notFoundMsg);
			return;
		}
		OmsBaseException currentException = null;
		IlMessage offerAssignedMsg = null;
		IlMessage replaceOfferCantCancelChildOAMsg = null;
		Map orderActionsMap = new HashMap();
		APStateTP.APState apState = apOffer.getVersionStateExt();
		List subordinates = apOffer.getSubordinates(Collections.EMPTY_LIST,
				Collections.EMPTY_LIST, EpiCollections.singletonTypedList(
						CatalogItemTypeTP.CatalogItemType.class,
						CatalogItemTypeTP.PR), null, APStatusTP.AC);
		// An assigned offer counts as a reestablish offer only if every active product subordinate
		// has state OR and a provide or reestablish order action; an offer without such
		// subordinates also passes.
		if (apState == APStateTP.AS) {
			boolean isReestablishOffer = true;
			if (!subordinates.isEmpty()) {
				for (Iterator it = subordinates.iterator(); it.hasNext();) {
					ApItem item = (ApItem) it.next();
					if (item.getVersionStateVal() != APStateTP.OR
							|| (!OaNameGroup.getInstance().isProvideOA(
									item.getOrderActionVal()
											.getOrderTypeNameVal()) && !OaNameGroup
									.getInstance().isReestablishOA(
											item.getOrderActionVal()
													.getOrderTypeNameVal()))) {
						isReestablishOffer = false;
						break;
					}
				}
			}
			if (!isReestablishOffer) {
				if (coup.isThrowException) {
					coup.problem.value = CancelProblem.OfferAssigned;
					OmsBaseException e = createExeptionByProblem(coup,
							coup.cancelOfferInfo);
					currentException = handleOmsBaseException(currentException, e);
				} else {
					coup.problem.value = CancelProblem.OfferAssigned;
					List msgs = createRelevantMessages(coup,
							coup.cancelOfferInfo);
					if (msgs != null && !msgs.isEmpty()) {
						offerAssignedMsg = (IlMessage) msgs.get(0);
					}
				}
			}
		} // end if
		if (!subordinates.isEmpty()) {
			for (Iterator it = subordinates.iterator(); it.hasNext();) {
				ApItem item = (ApItem) it.next();
				// only items with an open order action are collected
				if (item.getVersionStateVal() == APStateTP.OR) {
					OmOrderAction oa = item.getOrderActionVal();
					if (!orderActionsMap.containsKey(oa)) {
						orderActionsMap.put(oa, oa);
					}
				}
			}
			Collection orderActionsSet = orderActionsMap.values();
			for (Iterator orderActionIterator = orderActionsSet.iterator(); orderActionIterator
					.hasNext();) {
				OmOrderAction oa = (OmOrderAction) orderActionIterator.next();
				if (oa.isPartOfReplaceOffer()) {
					coup.problem.value = CancelProblem.ReplaceOfferCantCancelChildOA;
					List msgs = createRelevantMessages(coup,
							coup.cancelOfferInfo);
					if (msgs != null && !msgs.isEmpty()) {
						replaceOfferCantCancelChildOAMsg = (IlMessage) msgs
								.get(0);
					}
					moveOrderActionToNotValid(oa, coup.validOrderActionsMap,
							coup.notValidOrderActionsMap,
							replaceOfferCantCancelChildOAMsg);
					// Removing through the values iterator also removes the entry from
					// orderActionsMap, so rejected replace-offer order actions are not checked
					// again below.
					orderActionIterator.remove();
				}
			}
		} else {
			// Without active product subordinates, the order actions of the cancelled subordinates
			// are used, read through the old or the new versioning API depending on the mode.
			if (Ilinitializer.isOldVersioningMechanism()) {
				subordinates = apOffer.getCancelledSubordinates();
			} else {
				subordinates = apOffer.getService_CorrespondingItems()
						.getCancelledSubordinateHeaders();
			}
			for (Iterator it = subordinates.iterator(); it.hasNext();) {
				ApVersionInterface item = (ApVersionInterface) it
						.next();
				OmOrderAction oa = item.getOrderActionVal();
				if (!orderActionsMap.containsKey(oa)) {
					orderActionsMap.put(oa, oa);
				}
			}
		}
		coup.setReasons = isReason;
		if (orderActionsMap.isEmpty()) {
			return;
		}
		Collection orderActions = orderActionsMap.values();
		// An assigned-offer message rejects every collected order action with the same text, and
		// no per-order-action checks run.
		if (offerAssignedMsg != null) {
			moveOrderActionsToNotValid(orderActions,
					coup.validOrderActionsMap, coup.notValidOrderActionsMap,
					offerAssignedMsg);
			return;
		}
		try {
			checkOrderActions(coup, orderActions);
		} catch (OmsBaseException e) {
			currentException = handleOmsBaseException(currentException, e);
		}
		if (coup.isThrowException && currentException != null) {
			throw currentException;
		}

	}

	/**
	 * Copies the input into fresh parameters; the maps and message list are shared with the
	 * caller.
	 */
	protected void checkOffer(CheckOfferInput input) throws OmsBaseException {
		CancelOrderUnitParameters coup = new CancelOrderUnitParameters(false);
		coup.isDiscontinue = input.isDiscontinue();
		coup.cancelOfferInfo = input.getCancelOfferInfo();
		coup.isAutocancelDependents = input.isAutoCancelDependents();
		coup.validOrderActionsMap = input.getValidOrderActionsMap();
		coup.notValidOrderActionsMap = input.getNotValidOrderActionsMap();
		coup.messages = input.getInfoMessages();
		coup.isThrowException = input.isThrowException();
		coup.lockedOrdersMap = input.getLockedOrders();
		checkOffer(coup);
	}

	/**
	 * Outside offer hierarchy mode, asks checkOffersValidity about the valid order actions that
	 * may change offer structure and rejects those with quantity, mandatory-product or offer-split
	 * problems. Mandatory-product rejections are also added to orderActionHList for the dependent
	 * handling in validateOrder. In throw mode the first failing category throws, so the later
	 * categories are not processed.
	 */
	protected boolean checkMandatoryProduct(CancelOrderUnitParameters coup,
			List<OmOrderActionHolder> orderActionHList) throws OmsBaseException {
		boolean isOK = true;
		if (Ilinitializer.isOfferHierarchyMode()) {
			return isOK; // Checking for Offer integrity is not performed in
			// offer hierarchy mode
		}
		// coup.flag is the inverse of throw mode here, so the REASON_ variants are used when
		// reasons are stored on infos instead of thrown.
		coup.flag = !coup.isThrowException;
		if (!coup.validOrderActionsMap.isEmpty()) {
			Set oAs = coup.validOrderActionsMap.keySet();
			List oaIds = new ArrayList();

			for (Iterator it = oAs.iterator(); it.hasNext();) {
				OmOrderAction oa = (OmOrderAction) it.next();
				boolean canBeAffected = isOfferStructureMightBeAffected(oa);
				if (canBeAffected) {
					String id = oa.getOrderUnitIdVal();
					oaIds.add(id);
				}
			}
			// With no affected order actions the id list is empty, checkOffersValidity returns
			// empty results, and every category passes.
			CheckOfferValidityInput input = new CheckOfferValidityInput();
			input.setLeavingOAIds(oaIds);
			CheckOfferValidityOutput output = checkOffersValidity(input);
			List quantityProblemOaIds = output.getQuantityProblemOAIds();
			List mandatoryProductProblemOaIds = output.getMandatoryProblemOAIds();
			List splitOfferProblemOAIds = output.getSplitOfferProblemOAIds();

			boolean isQuantityOK = quantityProblemOaIds == null
					|| quantityProblemOaIds.isEmpty();
			boolean isMandatoryProductOK = mandatoryProductProblemOaIds == null
					|| mandatoryProductProblemOaIds.isEmpty();
			boolean isSplitIssuesFound = splitOfferProblemOAIds != null
					&& !splitOfferProblemOAIds.isEmpty();
			isOK = isQuantityOK && isMandatoryProductOK && !isSplitIssuesFound;
			if (!isOK) {
				if (!isQuantityOK) {
					for (Iterator quantityIterator = quantityProblemOaIds
							.iterator(); quantityIterator.hasNext();) {
						String orderActionID = (String) quantityIterator
								.next();
						OmOrderAction oa = OmOrderAction
								.findOrderActionByID(orderActionID);
						moveOaToNotValid(coup, oa);
						if (!coup.isThrowException) {
							coup.problem.value = CancelProblem.MinMaxRestriction;
							List msgs = createRelevantMessages(coup,
									orderActionID);
							if (msgs != null && !msgs.isEmpty()) {
								IlMessage msg = (IlMessage) msgs.get(0);
								CancelOAInfo oaInfo = (CancelOAInfo) coup.notValidOrderActionsMap
										.get(oa);
								oaInfo.setRejectReasonVal(msg.getMsgText());
							}
						}
					} // end for in quantityProblemOaIds
					if (coup.isThrowException) {
						coup.problem.value = CancelProblem.MinMaxRestriction;
						OmsBaseException e = createExeptionByProblem(coup,
								quantityProblemOaIds);
						throw e;
					}
				} // --- end if (!isQuantityOK)

				// mandatory product section
				if (!isMandatoryProductOK) {
					for (Iterator mandatoryIterator = mandatoryProductProblemOaIds
							.iterator(); mandatoryIterator.hasNext();) {
						String orderActionID = (String) mandatoryIterator
								.next();
						OmOrderAction oa = OmOrderAction
								.findOrderActionByID(orderActionID);
						moveOaToNotValid(coup, oa);
						OmOrderActionHolder orderActionH = new OmOrderActionHolder(
								oa);
						orderActionHList.add(orderActionH);
						if (!coup.isThrowException) {
							coup.problem.value = CancelProblem.MandatoryProduct;
							List msgs = createRelevantMessages(coup,
									orderActionID);
							if (msgs != null && !msgs.isEmpty()) {
								IlMessage msg = (IlMessage) msgs.get(0);
								CancelOAInfo oaInfo = (CancelOAInfo) coup.notValidOrderActionsMap
								.get(oa);
								// The validity output's problem message, when present, is
								// preferred to the generic mandatory-product text.
								if (output.getProblemMessage() != null) {
									oaInfo.setRejectReasonVal(output.getProblemMessage()
											.getMsgText());
								} else {
									oaInfo.setRejectReasonVal(msg.getMsgText());
								}
							}
						}
					} // end for in mandatoryProduct problem oa ids
					if (coup.isThrowException) {
						coup.problem.value = CancelProblem.MandatoryProduct;
						OmsBaseException e = createExeptionByProblem(coup,
								mandatoryProductProblemOaIds);
						throw e;
					}
				} // ---- end if (!isMandatoryProductOK)
				if (isSplitIssuesFound) {
					for (Iterator splitIterator = splitOfferProblemOAIds
							.iterator(); splitIterator.hasNext();) {
						String orderActionID = (String) splitIterator.next();
						OmOrderAction oa = OmOrderAction
								.findOrderActionByID(orderActionID);
						moveOaToNotValid(coup, oa);
						if (!coup.isThrowException) {
							coup.problem.value = CancelProblem.OfferBecomesInvalid;
							// Split problems always get message 1000452 as the reject reason
							// rather than a text built through the condition tables.
							IlMessage msg = new IlMessage(1000452);
							CancelOAInfo oaInfo = (CancelOAInfo) coup.notValidOrderActionsMap
									.get(oa);
							oaInfo.setRejectReasonVal(msg.getMsgText());
						}
					} // end for in splitOfferProblemOAIds
					if (coup.isThrowException) {
						coup.problem.value = CancelProblem.OfferBecomesInvalid;
						OmsBaseException e = createExeptionByProblem(coup,
								splitOfferProblemOAIds);
						throw e;
					}
				} // --- end if (isSplitIssuesFound)
			}// --- end if (!isOK)
		}// end if (!coup.validOrderActionsMap.isEmpty())
		return isOK;
	}

	/**
	 * Same check as above with a throwaway holder list, for callers that do not need the
	 * mandatory-product order actions.
	 */
	protected boolean checkMandatoryProduct(CancelOrderUnitParameters coup)
			throws OmsBaseException {
		boolean isOK = true;
		List<OmOrderActionHolder> orderActionHList = new ArrayList<OmOrderActionHolder>();
		isOK = checkMandatoryProduct(coup, orderActionHList);
		return isOK;
	}

	/**
	 * Wraps the separate arguments into fresh parameters; the maps and message list are shared
	 * with the caller.
	 */
	protected boolean checkMandatoryProduct(boolean isDiscontinue,
			boolean isThrowException, Map validOrderActionsMap,
			Map notValidOrderActionsMap, List infoMessages)
			throws OmsBaseException {
		CancelOrderUnitParameters coup = new CancelOrderUnitParameters(false);
		coup.isDiscontinue = isDiscontinue;
		coup.isThrowException = isThrowException;
		coup.validOrderActionsMap = validOrderActionsMap;
		coup.notValidOrderActionsMap = notValidOrderActionsMap;
		coup.messages = infoMessages;
		return checkMandatoryProduct(coup);
	}

	/**
	 * True when the item has no previous version, when it moves between an active status and CE in
	 * either direction, or when its dominant item or customer changed; otherwise OmHooks decides.
	 * The ApContext user is set for the duration and reset in finally, even on an exception.
	 */
	protected boolean isOfferStructureMightBeAffected(OmOrderAction oa) {

		try {
			ApContext.setUser("isOfferStructureMightBeAffected");
			ApItem current = oa.getAPITEM_REL();
			ApItem previous = current.getPreviousItem();
			if (previous == null) {
				return true;
			}
			APStatusTP.APStatus previousFinalStatus = previous
					.getFinalStatusVal();
			APStatusTP.APStatus currentFinalStatus = current.getFinalStatusVal();
			if ((previous.isActiveStatus(previousFinalStatus) && currentFinalStatus == APStatusTP.CE)
					|| previousFinalStatus == APStatusTP.CE
					&& currentFinalStatus == APStatusTP.AC) {
				return true;
			}
			if (!previous.getDOMINANTVal().getAPIdVal().equals(
					current.getDOMINANTVal().getAPIdVal())) {
				return true;
			}

			if (!previous.getCustomerIdVal().equals(
					current.getCustomerIdVal())) {
				return true;
			}
			return OmHooks.isOfferStructureMightBeAffected(oa);
		} finally {
			ApContext.resetUser();
		}
	}

	/**
	 * Marks each valid info whose order action needs a cancel reason. A missing or empty reason in
	 * throw mode moves the entry to the not-valid map through the iterator and collects its id,
	 * then one exception lists them all. Without throw mode the info only gets a reject reason and
	 * stays valid.
	 */
	protected boolean checkReasons(CancelOrderUnitParameters coup)
			throws OmsBaseException {
		boolean res = true;
		coup.flag = coup.setReasons;
		List problemOrderActionIDs = new ArrayList();
		// Reuses the cancel service left on coup by the dependent checks, or creates one when none
		// was set.
		CancelOrderAction cancelSvc = (coup.cancelSvc == null) ? (CancelOrderAction) Factory
				.CreateAnon(CancelOrderAction.class)
				: coup.cancelSvc;
		cancelSvc.setIsDiscontinue(coup.isDiscontinue);
		Set orderActionsEntries = coup.validOrderActionsMap.entrySet();
		for (Iterator it = orderActionsEntries.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			OmOrderAction oa = (OmOrderAction) entry.getKey();
			CancelOAInfo info = (CancelOAInfo) entry.getValue();
			if (OmHooks.isCancelReasonRequired(oa, cancelSvc)) {
				info.setCancelReasonRequiredVal(true);
				String reason = info.getCancelReasonVal();
				if (reason == null || reason.length() == 0) {
					res = false;
					if (coup.isThrowException) {
						it.remove();
						coup.notValidOrderActionsMap.put(oa, info);
						problemOrderActionIDs.add(oa.getOrderUnitIdVal());
						continue;
					} else {
						coup.problem.value = CancelProblem.CancelReasonRequired;
						List msgs = createRelevantMessages(coup,
								oa.getOrderUnitIdVal());
						if (msgs != null && !msgs.isEmpty()) {
							IlMessage msg = (IlMessage) msgs.get(0);
							info.setRejectReasonVal(msg.getMsgText());
						}
					}
				}
			} // end if IsCancelReasonRequired
		} // end loop for OrderActions
		if (coup.isThrowException && !res) {
			coup.problem.value = CancelProblem.CancelReasonRequired;
			OmsBaseException e = createExeptionByProblem(coup, problemOrderActionIDs);
			throw e;
		}
		return res;
	}

	protected boolean checkReasons(Map validOrderActionsMap,
			Map notValidOrderActionsMap, List infoMessages,
			boolean isDiscontinue, boolean isReason, boolean isThrowException)
			throws OmsBaseException {
		CancelOrderUnitParameters coup = new CancelOrderUnitParameters(false);
		coup.validOrderActionsMap = validOrderActionsMap;
		coup.notValidOrderActionsMap = notValidOrderActionsMap;
		coup.messages = infoMessages;
		coup.isDiscontinue = isDiscontinue;
		coup.setReasons = isReason;
		coup.isThrowException = isThrowException;
		return checkReasons(coup);
	}

	/**
	 * Turns a condition code into a message id, taking the discontinue variant where one exists;
	 * unknown codes, -1 included, get the ORDER_CANNOT_BE_CANCELLED ids. Null params give a
	 * message without parameters.
	 */
	protected IlMessage getRelevantMessage(boolean isDiscontinue,
			int condition, List params) {
		IlMessage res = null;
		int msgId = 0;
		switch (condition) {

		case CheckCancelOrderServices.OFFER_IS_ALREADY_ASSIGNED: {
			msgId = (isDiscontinue) ? 1000192 : 1000061;
			break;
		}

		case CheckCancelOrderServices.ORDER_IS_NOT_OPEN: {
			msgId = 1000070;
			break;
		}

		case CheckCancelOrderServices.REASON_NOT_ALL_OAS_CAN_BE_CANCELLED: {
			msgId = (isDiscontinue) ? 1000178 : 1000071;
			break;
		}

		case CheckCancelOrderServices.ANOTHER_OA_DEPENDS_ON_IT: {
			msgId = (isDiscontinue) ? 1000179 : 1000065;
			break;
		}

		case CheckCancelOrderServices.MANDATORY_PRODUCT_ON_OFFER: {
			msgId = (isDiscontinue) ? 1000180 : 1000067;
			break;
		}

		case CheckCancelOrderServices.BELOW_MIN_QUANTITY: {
			msgId = (isDiscontinue) ? 1000181 : 1000068;
			break;
		}

		case CheckCancelOrderServices.OFFER_HAS_NOT_BEEN_CANCELLED: {
			msgId = (isDiscontinue) ? 1000189 : 1000060;
			break;
		}

		case CheckCancelOrderServices.PASSED_POINT_OF_NO_RETURN: {
			msgId = (isDiscontinue) ? 1000182 : 1000063;
			break;
		}

		case CheckCancelOrderServices.WILL_BE_CANCELLED_SINCE_DENPENDS: {
			msgId = (isDiscontinue) ? 1000183 : 1000066;
			break;
		}

		case CheckCancelOrderServices.CANCELLATION_REASON_REQUIRED: {
			msgId = (isDiscontinue) ? 1000184 : 1000064;
			break;
		}

		case CheckCancelOrderServices.ORDER_IS_LOCKED: {
			msgId = 3066;
			break;
		}

		case CheckCancelOrderServices.REASON_OFFER_IS_ALREADY_ASSIGNED: {
			msgId = 1000069;
			break;
		}

		case CheckCancelOrderServices.REASON_OA_CAN_NOT_BE_CANCELED_DEPENDENT_ON_OA: {
			msgId = 1000072;
			break;
		}

		case CheckCancelOrderServices.REASON_MANDATORY_PRODUCT_ON_OFFER: {
			msgId = 1000073;
			break;
		}

		case CheckCancelOrderServices.REASON_BELOW_MIN_QUANTITY: {
			msgId = (isDiscontinue) ? 1000185 : 1000074;
			break;
		}

		case CheckCancelOrderServices.REASON_ORDER_ALREADY_BEING_CANCELLED: {
			msgId = (isDiscontinue) ? 1000186 : 1000075;
			break;
		}

		case CheckCancelOrderServices.REASON_OA_CANCEL_NOT_ALLOWED_FOR_STATUS: {
			msgId = (isDiscontinue) ? 1000187 : 1000077;
			break;
		}

		case CheckCancelOrderServices.REASON_PASSED_POINT_OF_NO_RETURN: {
			msgId = 1000076;
			break;
		}

		case CheckCancelOrderServices.REASON_WILL_BE_CANCELLED_SINCE_DENPENDS: {
			msgId = (isDiscontinue) ? 1000188 : 1000078;
			break;
		}

		case CheckCancelOrderServices.ORDER_CANNOT_BE_CANCELLED: {
			msgId = (isDiscontinue) ? 1000190 : 1000062;
			break;
		}

		case CheckCancelOrderServices.ORDER_ACTION_CANNOT_BE_CANCELLED: {
			msgId = (isDiscontinue) ? 1000191 : 204;
			break;
		}

		case CheckCancelOrderServices.FAILED_TO_RETRIEVE_ORDER: {
			msgId = 3034;
			break;
		}

		case CheckCancelOrderServices.FAILED_TO_RETRIEVE_ORDER_ACTION: {
			msgId = 690;
			break;
		}

		case CheckCancelOrderServices.CANCEL_NOT_ALLOWED_FOR_STATUS: {
			msgId = (isDiscontinue) ? 1000187 : 1000077;
			break;
		}

		case CheckCancelOrderServices.REPLACE_OFFER_CHILD_ORDERACTION_CANNOT_BE_CANCELLED: {
			msgId = 1000335;
			break;
		}

		case CheckCancelOrderServices.MUST_CANCEL_MIGRATE_GROUP_OA: {
			msgId = 1000430;
			break;
		}
		case CheckCancelOrderServices.CANNOT_CANCEL_COUNTER_PART_MOVE_OA: {
			msgId = 1000431;
			break;
		}
		case CheckCancelOrderServices.OFFER_BECOMES_INVALID: {
			msgId = 1000447;
			break;
		}
		case CheckCancelOrderServices.CANCEL_NOT_ALLOWED_FOR_STAGE: {
			msgId = 509;
			break;
		}
		default: {
			msgId = (isDiscontinue) ? 1000190 : 1000062;
			break;
		}
		}
		if (params == null) {
			res = new IlMessage(msgId);
		} else {
			res = new IlMessage(msgId, params);
		}
		return res;
	}

	/**
	 * Copies the source's cancel reason and user text onto every info in the collection, replacing
	 * what they held.
	 */
	protected void setOAInfoReason(CancelInfo sourceInfo, Collection oaInfos) {
		for (Iterator it = oaInfos.iterator(); it.hasNext();) {
			CancelOAInfo aoInfo = (CancelOAInfo) it.next();
			aoInfo.setCancelReasonVal(sourceInfo.getCancelReasonVal());
			aoInfo.setCancelUserTextVal(sourceInfo.getCancelUserTextVal());
		}
	}

	/**
	 * Writes each valid info's reason and user text onto its order action entity itself, not only
	 * onto the info.
	 */
	protected void setReasonOnOAs(Map orderActionsMap) {
		if (orderActionsMap == null || orderActionsMap.isEmpty()) {
			return;
		}
		Set entries = orderActionsMap.entrySet();
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			OmOrderAction oa = (OmOrderAction) entry.getKey();
			CancelOAInfo oaInfo = (CancelOAInfo) entry.getValue();
			oa.setReasonIdVal(oaInfo.getCancelReasonVal());
			oa.setReasonFreeTextVal(oaInfo.getCancelUserTextVal());
		}
	}

	/**
	 * Groups leaving products by their offer as assigned at the current time; a product with no
	 * assigned item, a failed lookup or no offer is skipped.
	 */
	protected Map<ApOffer, List<ApItem>> groupProducssByOffers(
			List<String> leavingProductIds) {
		Map<ApOffer, List<ApItem>> offersProductsMap = new HashMap<ApOffer, List<ApItem>>();
		ApItem apMainItem = null;
		ErrorCodeHolder oStatusH = new ErrorCodeHolder();
		for (String leavingProductId : leavingProductIds) {
			apMainItem = ApController.getAssignedItem(leavingProductId,
					ApDatetime.getCurrent(), oStatusH);
			if (apMainItem == null || oStatusH.value != ErrorCode.successCN) {
				continue;
			}
			ApOffer offer = apMainItem.getOffer();
			if (offer == null) {
				continue;
			}
			List<ApItem> offerProducts = offersProductsMap.get(offer);
			if (offerProducts == null) {
				offerProducts = new ArrayList<ApItem>();
				offerProducts.add(apMainItem);
				offersProductsMap.put(offer, offerProducts);
			} else {
				offerProducts.add(apMainItem);
			}
		}
		return offersProductsMap;
	}

	/**
	 * Checks offer integrity for each offer of the leaving products, passing the products and an
	 * empty order action list. The normal ids start as the whole input list and lose each product
	 * that a result marks as a problem.
	 */
	protected void validateLeavingProducts(CheckOfferValidityInput input,
			CheckOfferValidityOutput output) {
		List<String> leavingProductIds = input.getLeavingProductIds();
		ValidateOffersAndProductsInternal service = ValidateOffersAndProductsInternal
				.createInstance();
		service.setProblemClass(ValidationProblemInfo.class);
		output.setNormalProductIds(leavingProductIds);
		Map<ApOffer, List<ApItem>> offersProductsMap = groupProducssByOffers(leavingProductIds);
		for (Map.Entry<ApOffer, List<ApItem>> offerProductsEntry : offersProductsMap
				.entrySet()) {
			ApOffer offer = offerProductsEntry.getKey();
			List<ApItem> offerPrtoducts = offerProductsEntry.getValue();
			List<ItemValidationResult> offerValidationResults = service
					.checkOfferIntegrity(offer, new ArrayList<OmOrderAction>(),
							null, offerPrtoducts, false);
			if (offerValidationResults == null
					|| offerValidationResults.isEmpty()) { // in case that
															// everything is
															// OK
				continue;
			} else {
				for (ItemValidationResult itemValidationResult : offerValidationResults) {
					fillOutputWithProductValidationResult(output,
							itemValidationResult, offerPrtoducts);
				}
			}
		} // end for offersProductsMap
	}

	/**
	 * Sorts each validation problem by its description id: 1000416 marks the matching products as
	 * mandatory problems, 1000412 or 1000413 as quantity problems, and 1000452 marks every leaving
	 * product of the offer as a quantity problem. Each call sets the output's problem lists to
	 * this result's lists, while the normal list shrinks across calls.
	 */
	@SuppressWarnings("unchecked")
	protected void fillOutputWithProductValidationResult(
			CheckOfferValidityOutput output,
			ItemValidationResult itemValidationResult, List<ApItem> offerPrtoducts) {
		if (itemValidationResult.getValidationProblems() != null) {
			List<String> mandatoryProblemProductIds = new ArrayList<String>();
			List<String> quantityProblemProductIds = new ArrayList<String>();
			for (Iterator iterator = itemValidationResult
					.getValidationProblems().iterator(); iterator.hasNext();) {
				ValidationProblemInfoBase validationProblem = (ValidationProblemInfoBase) iterator
						.next();
				Relation catalogRelation = validationProblem
						.getCatalogRelation();
				int messageID = validationProblem
						.getValidationProblemDescription().getMsgId();

				if (messageID == 1000416) { // mandatory product problem
					findInvalidProduct(catalogRelation,
							mandatoryProblemProductIds, offerPrtoducts);
				} else if (messageID == 1000413 || messageID == 1000412) { // product
																			// quantity
																			// problem
					findInvalidProduct(catalogRelation,
							quantityProblemProductIds, offerPrtoducts);
				}
				if (messageID == 1000452) { // product sync problem
					// in this case defining all leaving offer productd as those
					// which are not ok
					for (ApItem product : offerPrtoducts) {
						quantityProblemProductIds.add(product.getAPIdVal());
					}
				}

			} // end for validationProblem

			output.setMandatoryProblemProductIds(mandatoryProblemProductIds);
			output.setQuantityProblemProductIds(quantityProblemProductIds);
			output.getNormalProductIds().removeAll(mandatoryProblemProductIds);
			output.getNormalProductIds().removeAll(quantityProblemProductIds);
		} // end if not null

	}

	/**
	 * Adds the products whose relation id matches the problem's catalog relation. If none matches,
	 * every product of the offer is added; for example, products P1 and P2 on relations R1 and R2
	 * with a problem on R3 add both.
	 */
	protected void findInvalidProduct(Relation catalogRelation,
			List<String> problematicProductIds, List<ApItem> offerPrtoducts) {
		boolean reletionNotFound = true;
		List<String> allProductIds = new ArrayList<String>();
		// finding relevant offer product
		for (Iterator iterator2 = offerPrtoducts.iterator(); iterator2
				.hasNext();) {
			ApItem product = (ApItem) iterator2.next();
			if (product.getRelationIdVal().equals(
					catalogRelation.getRelationIdVal())) {
				problematicProductIds.add(product.getAPIdVal());
				reletionNotFound = false;
			} else {
				allProductIds.add(product.getAPIdVal());
			}
		}
		if (reletionNotFound) { // could be in case, when problem could not be
								// pinpointed per catalog
								// relation attribute
			problematicProductIds.addAll(allProductIds);
		}
	}

	/**
	 * Resolves each leaving id with findAnyOrderActionByID, groups the order actions by offer
	 * through the validation service and checks each offer with its own order actions plus the
	 * full leaving list. The normal ids start as the input list and shrink as problems are found.
	 */
	protected void validateLeavingOAsOffers(CheckOfferValidityInput input,
			CheckOfferValidityOutput output) {
		List<String> leavingOAIds = input.getLeavingOAIds();
		ValidateOffersAndProductsInternal service = ValidateOffersAndProductsInternal
				.createInstance();
		service.setProblemClass(ValidationProblemInfo.class);
		List<OmOrderAction> orderActions = new ArrayList<OmOrderAction>();
		for (Iterator idIterator = leavingOAIds.iterator(); idIterator
				.hasNext();) {
			String oaId = (String) idIterator.next();
			orderActions.add(OmOrderAction.findAnyOrderActionByID(oaId));
		}
		output.setNormalOAIds(leavingOAIds);
		Map<ApOffer, List<OmOrderAction>> offersOAsMap = service
				.groupOAsByOffers(orderActions);
		for (Map.Entry<ApOffer, List<OmOrderAction>> offerOAsEntry : offersOAsMap
				.entrySet()) {
			ApOffer offer = offerOAsEntry.getKey();
			List<OmOrderAction> offerOAs = offerOAsEntry.getValue();
			List<ItemValidationResult> offerValidationResults = service
					.checkOfferIntegrity(offer, offerOAs, orderActions, null,
							false);
			if (offerValidationResults == null
					|| offerValidationResults.isEmpty()) { // in case that
															// everything is
															// OK
				continue;
			} else {
				for (ItemValidationResult itemValidationResult : offerValidationResults) {
					fillOutputWithValidationResult(output,
							itemValidationResult);
				}
			}
		} // end for offersOAsMap
	}

	/**
	 * Needs both problems and order actions on the result. Results add to the output's earlier
	 * lists, which are put in front of this result's ids, so problems gathered across several
	 * offers are kept. For a mandatory problem the last one seen also becomes the output's problem
	 * message.
	 */
	@SuppressWarnings("unchecked")
	protected void fillOutputWithValidationResult(
			CheckOfferValidityOutput output,
			ItemValidationResult itemValidationResult) {
		if (itemValidationResult.getValidationProblems() != null
				&& Utils.isNotEmpty(itemValidationResult.getOrderActions())) {
			List<String> mandatoryProblemOAIds = new ArrayList<String>();
			List<String> quantityProblemOAIds = new ArrayList<String>();
			List<String> splitOfferProblemOAIds = new ArrayList<String>();
			for (Iterator iterator = itemValidationResult
					.getValidationProblems().iterator(); iterator.hasNext();) {
				ValidationProblemInfoBase validationProblem = (ValidationProblemInfoBase) iterator
						.next();
				Relation catalogRelation = validationProblem
						.getCatalogRelation();
				int messageID = validationProblem
						.getValidationProblemDescription().getMsgId();

				if (messageID == 1000416) { // mandatory product problem
					findInvalidOA(catalogRelation, mandatoryProblemOAIds,
							itemValidationResult, false);
					output.setProblemMessage(validationProblem
							.getValidationProblemDescription());
				} else if (messageID == 1000413 || messageID == 1000412) { // product
																			// quantity
																			// problem
					findInvalidOA(catalogRelation, quantityProblemOAIds,
							itemValidationResult, true);
				}
				// An offer split problem marks every order action of the result.
				if (messageID == 1000452) { // product sync problem
					// in this case defining all leaving offer OAds as those
					// which are not ok
					for (OmOrderAction orderAction : itemValidationResult
							.getOrderActions()) {
						splitOfferProblemOAIds.add(orderAction
								.getOrderUnitIdVal());
					}
				}

			} // end for validationProblem

			if (output.getMandatoryProblemOAIds() != null) {
				mandatoryProblemOAIds.addAll(0, output.getMandatoryProblemOAIds());
			}
			if (output.getQuantityProblemOAIds() != null) {
				quantityProblemOAIds.addAll(0, output.getQuantityProblemOAIds());
			}
			if (output.getSplitOfferProblemOAIds() != null) {
				splitOfferProblemOAIds.addAll(0, output.getSplitOfferProblemOAIds());
			}
			output.setMandatoryProblemOAIds(mandatoryProblemOAIds);
			output.setQuantityProblemOAIds(quantityProblemOAIds);
			output.setSplitOfferProblemOAIds(splitOfferProblemOAIds);
			output.getNormalOAIds().removeAll(mandatoryProblemOAIds);
			output.getNormalOAIds().removeAll(quantityProblemOAIds);
			output.getNormalOAIds().removeAll(splitOfferProblemOAIds);
		} // end if not null

	}

	/**
	 * Adds the order actions whose item relation matches the problem's catalog relation. Quantity
	 * problems take every match; mandatory problems skip an order action that cancels a whole
	 * replace offer. Without any match, every order action of the result not yet listed is added
	 * under the same rule.
	 */
	protected void findInvalidOA(Relation catalogRelation,
			List<String> problematicOAIds,
			ItemValidationResult itemValidationResult,
			boolean dontCheckReplaceOffer) {
		boolean reletionNotFound = true;
		// finding relevant offer OA
		for (OmOrderAction orderAction : itemValidationResult.getOrderActions()) {
			if (orderAction.getAPITEM_RELVal().getRelationIdVal().equals(
					catalogRelation.getRelationIdVal())) {
				reletionNotFound = false;
				if (dontCheckReplaceOffer) {
					problematicOAIds.add(orderAction.getOrderUnitIdVal());
				} else if (!isCancelGlobalReplaceOffer(orderAction)) { // cancellation
																		// of a whole
																		// replace offer
																		// ignores the
																		// mandatory
																		// product rule
					problematicOAIds.add(orderAction.getOrderUnitIdVal());
				}
			}
		}
		if (reletionNotFound) { // could be in case, when problem could not be
								// pinpointed per catalog
								// relation attribute
			for (OmOrderAction orderAction : itemValidationResult
					.getOrderActions()) {
				if (problematicOAIds.contains(orderAction.getOrderUnitIdVal())) {
					continue;
				} else if (dontCheckReplaceOffer) {
					problematicOAIds.add(orderAction.getOrderUnitIdVal());
				} else if (!isCancelGlobalReplaceOffer(orderAction)) { // cancellation
																		// of a whole
																		// replace offer
																		// ignores the
																		// mandatory
																		// product rule
					problematicOAIds.add(orderAction.getOrderUnitIdVal());
				}
			}
		}
	}

	/**
	 * Checks the leaving order actions (or, when there are none, the leaving
	 * products) for mandatory product, product quantity and offer split
	 * problems.
	 * 
	 * @param input
	 *            with list of collected leaving order actions and products
	 */
	public CheckOfferValidityOutput checkOffersValidity(
			CheckOfferValidityInput input) {
		// Leaving order actions take priority over leaving products; when both lists are empty the
		// output keeps all its lists unset.
		CheckOfferValidityOutput output = new CheckOfferValidityOutput();
		List leavingProductIds = input.getLeavingProductIds();
		List leavingOAIds = input.getLeavingOAIds();
		if (Utils.isNotEmpty(leavingOAIds)) {
			validateLeavingOAsOffers(input, output);
		} else if (Utils.isNotEmpty(leavingProductIds)) {
			validateLeavingProducts(input, output);
		}
		return output;
	}

	/**
	 * Goes over all ceased items listed for specific offer order action and
	 * checks if there was an active version which was turned to ce status.
	 * 
	 * @param iProducts
	 *            items list of ceased order actions
	 * @param offerMap
	 *            corresponding offer sets key - offerApID (string) and value -
	 *            IntegerHolder of free quantity
	 * @param offerRelationMap
	 *            corresponding offer relation sets key - offerApID_devRelationId
	 *            (string) and value - IntegerHolder of free quantity
	 * @param offerMandProdMap
	 *            corresponding offers free mandatory - Map with string keys of
	 *            offerApId and values of IntegerHolder of free quantity
	 */
	@SuppressWarnings("unchecked")
	protected void handleCeasedItemsForOffersMap(List iProducts, Map offerMap,
			Map offerRelationMap, Map offerMandProdMap) {
		// An item qualifies when its final status is CE or a future cease order action exists for
		// it. Since the offer's entry was stored before this runs, each qualifying item lowers the
		// offer's free count by one, and the mandatory count too when the item is mandatory.
		for (Iterator iterator = iProducts.iterator(); iterator.hasNext();) {
			ApItem ceasedItem = (ApItem) iterator.next();
			if (ceasedItem.getFinalStatusVal() == APStatusTP.CE
					|| ApController.findFutureCeaseOA(ceasedItem) != null) {
				initializeOffersMap(ceasedItem, offerMap, offerRelationMap,
						offerMandProdMap);
			}
		}
	}

	/**
	 * Prepares free quantity calculations for offer and its relations.
	 */
	@SuppressWarnings("unchecked")
	protected void initializeOffersMap(ApItem apItem, Map offerMap,
			Map offerRelationMap, Map offerMandProdMap) {
		// On the first item of an offer, stores free counts: the offer's product count minus one
		// for the leaving item, and for each used relation its used quantity minus the minimum.
		// Mandatory relations add to the offer's free mandatory count, the first one minus one for
		// the leaving item. Later items of the same offer only subtract one, and one more from the
		// mandatory count when mandatory.
		ApOffer offer = null;
		int allOfferProductsQuant = 0;
		int allRelationProductsQuant = 0;
		int minQuantity = 0;
		ApContext.getContext(apItem);

		// product quantities valriables
		List products = null;
		ListHolder productsH = new ListHolder(products);
		Set usedRelationQuant = null;
		SetHolder usedRelationQuantH = new SetHolder(usedRelationQuant);
		ErrorCode res = ErrorCode.successCN;
		IntegerHolder usedQuantity = null;

		// map related variables
		offer = apItem.getOffer();
		String offerApId = offer.getAPId();
		IntegerHolder quantity = (IntegerHolder) offerMap.get(offerApId); // check
																			// exist
																			// or
																			// not
		if (quantity == null) {// check exist or not
			res = offer.getProductsAndUsedRelations(productsH,
					usedRelationQuantH);
			if (res != ErrorCode.successCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(
						381));
			}
			products = productsH.value;
			usedRelationQuant = usedRelationQuantH.value;

			// Preparation of the offer
			allOfferProductsQuant = products.size();
			// For example, an offer with four products stores 3, since the item being handled is
			// already counted as leaving.
			offerMap.put(offerApId, new IntegerHolder(
					allOfferProductsQuant - 1)); // added
			// minus
			// one
			// for
			// cancel
			// items
			// Preparation of the offer Relations
			for (Iterator itr = usedRelationQuant.iterator(); itr.hasNext();) {
				Map.Entry entry = (Map.Entry) itr.next();
				Relation relation = (Relation) entry.getKey();// getting
				// relation
				// details
				usedQuantity = (IntegerHolder) entry.getValue();
				allRelationProductsQuant = usedQuantity.value;
				// Relations with no used products get no entry.
				if (allRelationProductsQuant == 0) {
					continue;
				}
				minQuantity = relation.getMinimumQuantityVal();

				// put the relation in the offerRelation map
				StringBuilder offer_relation_id_Bldr = new StringBuilder(
						offerApId);
				offer_relation_id_Bldr.append(SEPARATOR); // setting
				// separator for
				// two parts of
				// the key
				offer_relation_id_Bldr.append(relation.getObjName()); // adding
				// the
				// relation
				// id
				int remainedQuantity = allRelationProductsQuant - minQuantity;

				offerRelationMap.put(offer_relation_id_Bldr.toString(),
						new IntegerHolder(remainedQuantity));
				// in case, relation is mandatory
				// need to add relation quantity to free mandatory quantity map
				if (relation.getIsMandatoryVal() == BooleanValTP._1) {

					if (offerMandProdMap.containsKey(offerApId)) {
						IntegerHolder mandQuantity = (IntegerHolder) offerMandProdMap
								.get(offerApId);
						mandQuantity.value = mandQuantity.value
								+ remainedQuantity;
					} else {
						offerMandProdMap.put(offerApId, new IntegerHolder(
								remainedQuantity - 1)); // from the mandatory
						// qty we will
						// remove the
						// canceled
						// product (which
						// is the
						// current)
					}
				}
			}
			// modify according to ceased items
			handleCeasedItemsForOffersMap(products, offerMap, offerRelationMap,
					offerMandProdMap);
		} // end IF handling offer and offer relations only for the first time
		else {
			// Reduce number of all products (which are leaving) in the offer,
			// by one
			quantity.value = quantity.value - 1;
			if (apItem.isMandatory()) {
				IntegerHolder mandQuantity = (IntegerHolder) offerMandProdMap
						.get(offerApId);
				mandQuantity.value = mandQuantity.value - 1;// with to much
															// mandatory
															// leaving items
															// will have
															// negative
															// value
			}
		}
	}

	/**
	 * Iterates over the offers found for the list of leaving products.
	 */
	protected ErrorCode prepareOffersMapsForProducts(List iLeavingProductIds,
			Map iExternalOfferMap, Map iExternalOfferRelationMap,
			Map iExternalApItemsMap, Map offerMandProdMap) {
		// For each leaving product assigned at the current time, records its item under the
		// product id and updates the offer maps. Missing items are skipped; any exception pushes
		// message 3009 on the session stack and returns errorCN.
		Iterator idIterator;
		try {
			ErrorCode result = ErrorCode.successCN;
			String apId = null;
			ApItem apMainItem = null;
			ErrorCodeHolder oStatusH = new ErrorCodeHolder();
			// preparing return elements of product list
			if (iLeavingProductIds != null) {
				for (idIterator = iLeavingProductIds.iterator(); idIterator
						.hasNext();) {
					apId = (String) idIterator.next();
					apMainItem = ApController.getAssignedItem(apId, ApDatetime
							.getCurrent(), oStatusH);
					if (apMainItem == null
							|| oStatusH.value != ErrorCode.successCN) {
						continue;

					}
					iExternalApItemsMap.put(apId, apMainItem);// adding the item
																// to the map
					initializeOffersMap(apMainItem, iExternalOfferMap,
							iExternalOfferRelationMap, offerMandProdMap);
				}// end of for (List of INDs)
			}// end of if __Null
			return result;
		} catch (Exception e) {

			IlSession.getSession().getMessageStack().push(
					new IlMessage(3009, e, true));
			return ErrorCode.errorCN;
		}
	}

	/**
	 * 
	 * @param iLeavingOAIds
	 * @param iExternalOfferMap
	 *            Map of offers ApIDs as keys and Integers presenting free
	 *            quantity as values
	 * @param iExternalOfferRelationMap
	 *            Map of Offer ApID+relationId strings as keys and Integers
	 *            presenting free product quantity as values
	 * @param iExternalApItemsMap
	 *            Map of quantity orderActionIDs as keys and its original
	 *            products as values
	 */
	protected ErrorCode prepareOffersMapsForOAs(List iLeavingOAIds,
			Map iExternalOfferMap, Map iExternalOfferRelationMap,
			Map iExternalApItemsMap, Map offerMandProdMap) {
		// For each leaving order action: a quantity order action is replaced by its child order
		// actions, processed recursively, and is then mapped to the main item of the last child
		// iterated; any other order action with a non-fictitious main item is mapped to that item
		// and updates the offer maps. A quantity order action without children, or a failed
		// recursive call, ends the method with an error.
		try {
			ErrorCode result = ErrorCode.successCN;
			String oaId = null;
			ApItem apMainItem = null;
			OmOrderAction oOrderAction = null;
			OmOrderAction inQuantityOA = null;
			ListSetHolder iqOrderActionsH = null;
			if (iLeavingOAIds != null && !iLeavingOAIds.isEmpty()) {
				OmOrderUnitHolder omOrderUnit_H = new OmOrderUnitHolder(
						oOrderAction);
				ErrorCodeHolder oStatusH = new ErrorCodeHolder();
				List iqOrderActionIds = new ArrayList();
				for (Iterator idIterator = iLeavingOAIds.iterator(); idIterator
						.hasNext();) {
					oaId = (String) idIterator.next();
					oStatusH.value = OmOrderUnit.getOrderUnitByUnitId(oaId,
							false, omOrderUnit_H);
					oOrderAction = (OmOrderAction) omOrderUnit_H.value;
					if (oStatusH.value != ErrorCode.successCN
							|| oOrderAction == null) {
						continue;
					}
					if (oOrderAction.getConfigOAVal() == Ilconstant.quantity) {
						iqOrderActionsH = new ListSetHolder();
						iqOrderActionIds = new ArrayList();
						oOrderAction.getOMORDER_ACTION_CHILDsVal(false,
								iqOrderActionsH);
						if (iqOrderActionsH.value.isEmpty()) {
							result = ErrorCode.errorCN;
							IlSession.getSession().getMESSAGE_STACKVal()
									.push(new IlMessage(381));
							return result;
						}
						// recursively call for all quantity order actions
						for (Iterator oaIdIterator = iqOrderActionsH.value
								.iterator(); oaIdIterator.hasNext();) {
							inQuantityOA = (OmOrderAction) oaIdIterator.next();
							iqOrderActionIds.add(inQuantityOA.getorderUnitId());
						}
						result = prepareOffersMapsForOAs(iqOrderActionIds,
								iExternalOfferMap, iExternalOfferRelationMap,
								iExternalApItemsMap, offerMandProdMap);
						if (result != ErrorCode.successCN) {
							return result;
						}
						apMainItem = ApController.getMainItem(inQuantityOA);
						if (apMainItem != null) {
							apMainItem.setDefaultContext();
							iExternalApItemsMap.put(oaId, apMainItem);// adding
							// the
							// item
							// to
							// the
							// map
						}
					} else {
						apMainItem = ApController.getMainItem(oOrderAction);
						if (apMainItem != null && !apMainItem.isFictitious()) {
							apMainItem.setDefaultContext();
							iExternalApItemsMap.put(oaId, apMainItem);// adding
							// the
							// item
							// to
							// the
							// map
							initializeOffersMap(apMainItem, iExternalOfferMap,
									iExternalOfferRelationMap, offerMandProdMap);
						}
					}
				}// end of for (List of INDs)
			}// end of if __Null
			return result;
		} catch (Exception e) {
			IlSession.getSession().getMessageStack().push(
					new IlMessage(3009, e, true));
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Retrieves order actions group by offer AP ID
	 */
	@SuppressWarnings("unchecked")
	protected Map getReplaceOfferOrderActionsToCancel(ApOffer apOffer,
			String replaceOfferGroupID, BooleanHolder isReplaceOfferHolder,
			Map orderActionsMap) {
		// Returns the same map it was given, after getGroupOrderActionsToCancel has filled it;
		// apOffer is not read.
		getGroupOrderActionsToCancel(replaceOfferGroupID, isReplaceOfferHolder,
				orderActionsMap);
		return orderActionsMap;
	}

	/**
	 * Collects the not cancelled order actions of the given group, together
	 * with the order actions of their next item versions.
	 * 
	 * @param oaGroupID
	 * @param isGroupHolder
	 * @param orderActionsMap
	 */
	@SuppressWarnings("unchecked")
	protected void getGroupOrderActionsToCancel(String oaGroupID,
			BooleanHolder isGroupHolder, Map orderActionsMap) {
		// Finds the order through the first order action carrying the group ID, then scans all of
		// that order's children. Each group member whose status is not a cancelled one contributes
		// the order actions of its item and of every later version of that item. isGroupHolder is
		// true whenever the order was found, even if nothing was added.
		boolean isGroup = false;
		OmOrder omOrder = null;
		ListSet orderActionsOfReplaceOffer = OmOrderAction
				.getOrderActionByAttributeValue(oaGroupID,
						OmOrderAction._replacedOfferApID);
		if (orderActionsOfReplaceOffer != null
				&& !orderActionsOfReplaceOffer.isEmpty()) {
			omOrder = ((OmOrderAction) orderActionsOfReplaceOffer.get(0)).getorder();
		}

		if (omOrder != null) {
			isGroup = true;
			ListSetHolder oOrderActions = new ListSetHolder();
			ListSet orderActions = null;
			omOrder.getAllChildren(oOrderActions, false);

			orderActions = (ListSet) oOrderActions.value;
			for (Iterator orderActionIterator = orderActions.iterator(); orderActionIterator
					.hasNext();) {
				OmOrderAction lOrderAction = (OmOrderAction) orderActionIterator
						.next();
				String curGroupID = lOrderAction.getReplacedOfferApIDVal();
				if (curGroupID != null && oaGroupID.equals(curGroupID)) {
					if (!isCanceled(lOrderAction)) {
						ApItem itemOfOrderAction = lOrderAction.getAPITEM_RELVal();
						while (itemOfOrderAction != null) {
							OmOrderAction oa = itemOfOrderAction.getOrderActionVal();
							if (!orderActionsMap.containsKey(oa)) {
								// Key and value are the same order action, so the map works as a
								// set and a version reached twice is added once.
								orderActionsMap.put(oa, oa);
							}
							itemOfOrderAction = (ApItem) itemOfOrderAction
									.getNextVersion();
						}
					}
				}
			}
		}
		isGroupHolder.value = isGroup;
	}

	private boolean isCanceled(OmOrderAction lOrderAction) {
		// Only the statuses CA, DC and TC count as cancelled here.
		OrderActionStatusTP.OrderActionStatus oaStatus = lOrderAction.getOrderActionStatusVal();
		if (oaStatus == OrderActionStatusTP.CA
				|| oaStatus == OrderActionStatusTP.DC
				|| oaStatus == OrderActionStatusTP.TC) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checking if Replace Offer is a Cancel operation of the whole group?
	 * 
	 * @param iOrderAction
	 *            Order Action to Check
	 * @return true - when OrderAction is a 'Cancel' operation of the whole
	 *         ReplaceOffer Group; false - when OrderAction is NOT a 'Cancel'
	 *         operation of the whole ReplaceOffer Group
	 */
	boolean isCancelGlobalReplaceOffer(OmOrderAction iOrderAction) {
		if (iOrderAction == null) {
			return false;
		}
		if (iOrderAction.getReplacedOfferApIDVal() != null) {
			String replaceOfferApID = iOrderAction.getReplacedOfferApIDVal();
			if (OaNameGroup.getInstance().isReplaceOfferParentOA(
					iOrderAction.getOrderTypeNameVal())) {
				// A parent-type replace-offer order action cancels the whole offer only when no
				// other order action shares its replaced-offer ApID, so a count of 0 gives true
				// and 1 or more gives false.
				int countOrderActionsOfReplaceOffer = 0;
				countOrderActionsOfReplaceOffer = iOrderAction
						.getCountOrderActionsByAttributeExcludeMe(
								replaceOfferApID,
								OmOrderAction._replacedOfferApID);
				if (countOrderActionsOfReplaceOffer < 1) {
					return true;
				}
				return false;
			}
		}

		return false;
	}

	/**
	 * Order actions outside any replace offer are always accepted; inside one, replace-offer child
	 * and parent types and mandatory items are refused.
	 */
	private boolean validByReplaceOfferConsiderations(OmOrderAction iOrderAction) {
		if (iOrderAction == null) {
			return false;
		}
		if (iOrderAction.isPartOfReplaceOffer()) {
			ActionTypeTP.ActionType actionType = iOrderAction
					.getOrderTypeNameVal();
			if (OaNameGroup.getInstance().isReplaceOfferChildOA(actionType)
					|| OaNameGroup.getInstance().isReplaceOfferParentOA(
							actionType)) {
				return false;
			}
			ApItem item = iOrderAction.getAPITEM_RELVal();
			if (item.isMandatory()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds the info for a dependent order action and stores it in the valid or not-valid map of
	 * coup. In discontinue mode a CA child is replaced by its parent order unit when that can be
	 * found. Reasons are copied from the requested info only in reason mode, with the system
	 * reason decoded in the session locale. Outside the discontinue cases the info records the
	 * requested order action id, plus its reference number and service type when it can be found,
	 * otherwise an empty string.
	 */
	protected CancelOAInfo createCancelOAInfo(OmOrderAction oa,
			CancelOrderUnitParameters coup, boolean isValidMap) {
		boolean is2BCancelledDiscontinue = oa.getparentRelation() == OrderActionParentRelationTP.CA
				&& coup.isDiscontinue;
		boolean isBeingAmendedDiscontinue = oa.getparentRelation() == OrderActionParentRelationTP.AM
				&& coup.isDiscontinue;
		if (is2BCancelledDiscontinue) {
			OmOrderUnitHolder oParentOrderUnit = new OmOrderUnitHolder();
			if (oa.getParentOrderUnit(oParentOrderUnit) == ErrorCode.successCN) {
				oa = (OmOrderAction) oParentOrderUnit.getValue();
			}
		}
		CancelOAInfo oaInfo = CancelOAInfo.createByOrderAction(oa,
				(is2BCancelledDiscontinue || isBeingAmendedDiscontinue));
		if (coup.setReasons) {
			oaInfo.setCancelReasonVal(coup.cancelOAInfo.getCancelReasonVal());
			oaInfo.setCancelUserTextVal(coup.cancelOAInfo.getCancelUserTextVal());
			SystemOACancelReasonTP.SystemOACancelReason cancelReason = oa.getSystemCancelReasonVal();
			if (cancelReason != null) {
				oaInfo.setSystemReasonVal(cancelReason.getDecode(IlSession
						.getSession().getLocale()));
			}
		}

		if (!is2BCancelledDiscontinue && !isBeingAmendedDiscontinue) {
			String dependentOAID = coup.cancelOAInfo.getOrderActionIDVal();
			if (dependentOAID != null) {
				oaInfo.setDependsOnOrderActionVal(dependentOAID);
				OmOrderActionHolder oaH = new OmOrderActionHolder();
				OmOrderAction.getOrderActionByUnitId(dependentOAID, true, oaH);
				OmOrderAction dependentOA = oaH.value;
				String dependsOnReason = "";
				if (dependentOA != null) {
					dependsOnReason = dependentOA.getReferenceNumberVal() + " "
							+ dependentOA.getServiceType();
				}
				oaInfo.setDependsOnReasonVal(dependsOnReason);
			}
		}
		if (isValidMap) {
			coup.validOrderActionsMap.put(oa, oaInfo);
		} else {
			coup.notValidOrderActionsMap.put(oa, oaInfo);
		}
		return oaInfo;
	}

	/**
	 * Same rules as the overload above, with the target map, flags and requesting info passed in
	 * directly.
	 */
	protected CancelOAInfo createCancelOAInfo(OmOrderAction oa, Map map,
			boolean setReasons, boolean isDiscontinue,
			CancelOAInfo originalCancelInfo) {
		boolean is2BCancelledDiscontinue = oa.getparentRelation() == OrderActionParentRelationTP.CA
				&& isDiscontinue;
		boolean isBeingAmendedDiscontinue = oa.getparentRelation() == OrderActionParentRelationTP.AM
				&& isDiscontinue;
		if (is2BCancelledDiscontinue) {
			OmOrderUnitHolder oParentOrderUnit = new OmOrderUnitHolder();
			if (oa.getParentOrderUnit(oParentOrderUnit) == ErrorCode.successCN) {
				oa = (OmOrderAction) oParentOrderUnit.getValue();
			}
		}
		CancelOAInfo oaInfo = CancelOAInfo.createByOrderAction(oa,
				(is2BCancelledDiscontinue || isBeingAmendedDiscontinue));
		if (setReasons) {
			oaInfo.setCancelReasonVal(originalCancelInfo.getCancelReasonVal());
			oaInfo.setCancelUserTextVal(originalCancelInfo.getCancelUserTextVal());
			SystemOACancelReasonTP.SystemOACancelReason cancelReason = oa.getSystemCancelReasonVal();
			if (cancelReason != null) {
				oaInfo.setSystemReasonVal(cancelReason.getDecode(IlSession
						.getSession().getLocale()));
			}
		}
		if (!is2BCancelledDiscontinue && !isBeingAmendedDiscontinue) {
			String dependentOAID = originalCancelInfo.getOrderActionIDVal();
			if (dependentOAID != null) {
				oaInfo.setDependsOnOrderActionVal(dependentOAID);
				OmOrderActionHolder oaH = new OmOrderActionHolder();
				OmOrderAction.getOrderActionByUnitId(dependentOAID, true, oaH);
				OmOrderAction dependentOA = oaH.value;
				String dependsOnReason = "";
				if (dependentOA != null) {
					dependsOnReason = dependentOA.getReferenceNumberVal() + " "
							+ dependentOA.getServiceType();
				}
				oaInfo.setDependsOnReasonVal(dependsOnReason);
			}
		}

		map.put(oa, oaInfo);
		return oaInfo;
	}

	protected void updateProblemForOriginalOA(CancelProblemHolder problem) {

		// Switches the shared problem so exceptions built from it afterwards use the
		// depends-on-another-order-action text.
		problem.value = CancelProblem.CannotBeCancelledDependentOnOA;
	}

	/**
	 * Input for the object-based group check, carrying the group info alongside the shared maps.
	 */
	static public class CheckGroupInput extends CheckInputBase {
		private CancelOAGroupInfo cancelROInfo;

		public CheckGroupInput(CancelOAGroupInfo iCancelROInfo,
				Map iValidOrderActionsMap, Map iNotValidOrderActionsMap) {
			super(iValidOrderActionsMap, iNotValidOrderActionsMap);
			cancelROInfo = iCancelROInfo;
		}

		public CancelOAGroupInfo getCancelROInfo() {
			return cancelROInfo;
		}

		public CheckGroupInput setCancelROInfo(CancelOAGroupInfo cancelROInfo) {
			this.cancelROInfo = cancelROInfo;
			return this;
		}
	}

	/**
	 * Collects the group's order actions and checks them through a CheckOAsInput whose throw flag
	 * is never set, so it stays false.
	 */
	protected void checkGroup(CheckGroupInput input) throws OmsBaseException {
		CancelOAGroupInfo cancelROInfo = input.getCancelROInfo();
		String groupID = cancelROInfo.getGroupIDVal();
		Map validOAs = input.getValidOrderActionsMap();
		Map notValidOAs = input.getNotValidOrderActionsMap();
		List messages = input.getInfoMessages();
		Map lockedOrders = input.getLockedOrders();
		boolean isAutoCancelDependents = input.isAutoCancelDependents();
		boolean isDiscontinue = input.isDiscontinue();
		BooleanHolder isGroupHolder = new BooleanHolder();
		Map<OmOrderAction, OmOrderAction> orderActionsMap = new HashMap<OmOrderAction, OmOrderAction>();
		getGroupOrderActionsToCancel(groupID, isGroupHolder, orderActionsMap);
		CheckOAsInput oasInput = new CheckOAsInput(cancelROInfo, validOAs,
				notValidOAs);
		oasInput.setOrderActions(orderActionsMap.values()).setAutoCancelDependents(
				isAutoCancelDependents).setDiscontinue(isDiscontinue)
				.setInfoMessages(messages).setLockedOrders(lockedOrders);
		checkOrderActions(oasInput);
	}

	/**
	 * Collects the group's order actions and checks each one. A single rejection then moves every
	 * valid entry to the not-valid map with the group message, including entries added by earlier
	 * checks in the same run.
	 */
	protected void checkGroup(CancelOrderUnitParameters coup)
			throws OmsBaseException {
		String groupID = coup.cancelOAGroupInfo.getGroupIDVal();
		BooleanHolder isGroupHolder = new BooleanHolder();
		Map<OmOrderAction, OmOrderAction> orderActionsMap = new HashMap<OmOrderAction, OmOrderAction>();
		getGroupOrderActionsToCancel(groupID, isGroupHolder, orderActionsMap);

		checkOrderActions(coup, orderActionsMap.values());

		// one invalid OA makes the whole group invalid
		if (!coup.notValidOrderActionsMap.isEmpty()) {
			IlMessage msgPartOfRO = new IlMessage(1000657);
			Iterator entryIterator = coup.validOrderActionsMap.entrySet()
					.iterator();
			while (entryIterator.hasNext()) {
				Map.Entry entry = (Map.Entry) entryIterator.next();
				OmOrderAction oa = (OmOrderAction) entry.getKey();
				CancelOAInfo oaInfo = (CancelOAInfo) entry.getValue();
				oaInfo.setRejectReasonVal(msgPartOfRO.getMsgText());
				coup.notValidOrderActionsMap.put(oa, oaInfo);
			}
			coup.validOrderActionsMap.clear();
		}
	}

	/**
	 * Common fields of the input objects; its setters return CheckInputBase, so subclass setters
	 * must be called before them in a chain.
	 */
	static public abstract class CheckInputBase {
		private boolean isDiscontinue;
		private boolean isAutoCancelDependents;
		private Map validOrderActionsMap;
		private Map notValidOrderActionsMap;
		private List infoMessages;
		private Map lockedOrders;

		public List getInfoMessages() {
			return infoMessages;
		}

		public CheckInputBase setInfoMessages(List infoMessages) {
			this.infoMessages = infoMessages;
			return this;
		}

		public boolean isAutoCancelDependents() {
			return isAutoCancelDependents;
		}

		public CheckInputBase setAutoCancelDependents(
				boolean isAutoCancelDependents) {
			this.isAutoCancelDependents = isAutoCancelDependents;
			return this;
		}

		public boolean isDiscontinue() {
			return isDiscontinue;
		}

		public CheckInputBase setDiscontinue(boolean isDiscontinue) {
			this.isDiscontinue = isDiscontinue;
			return this;
		}

		public Map getLockedOrders() {
			return lockedOrders;
		}

		public CheckInputBase setLockedOrders(Map lockedOrders) {
			this.lockedOrders = lockedOrders;
			return this;
		}

		public Map getNotValidOrderActionsMap() {
			return notValidOrderActionsMap;
		}

		public CheckInputBase setNotValidOrderActionsMap(
				Map notValidOrderActionsMap) {
			this.notValidOrderActionsMap = notValidOrderActionsMap;
			return this;
		}

		public Map getValidOrderActionsMap() {
			return validOrderActionsMap;
		}

		public CheckInputBase setValidOrderActionsMap(Map validOrderActionsMap) {
			this.validOrderActionsMap = validOrderActionsMap;
			return this;
		}

		public CheckInputBase(Map iValidOrderActionsMap,
				Map iNotValidOrderActionsMap) {
			this.validOrderActionsMap = iValidOrderActionsMap;
			this.notValidOrderActionsMap = iNotValidOrderActionsMap;
		}
	}

	/**
	 * Input for the object-based offer check; adds the offer info and the throw flag.
	 */
	static public class CheckOfferInput extends CheckInputBase {
		private CancelOfferInfo cancelOfferInfo;
		private boolean isThrowException;

		public CancelOfferInfo getCancelOfferInfo() {
			return cancelOfferInfo;
		}

		public CheckOfferInput setCancelOfferInfo(
				CancelOfferInfo cancelOfferInfo) {
			this.cancelOfferInfo = cancelOfferInfo;
			return this;
		}

		public boolean isThrowException() {
			return isThrowException;
		}

		public CheckOfferInput setThrowException(boolean isThrowException) {
			this.isThrowException = isThrowException;
			return this;
		}

		public CheckOfferInput(CancelOfferInfo iCancelOfferInfo,
				Map iValidOrderActionsMap, Map iNotValidOrderActionsMap) {
			super(iValidOrderActionsMap, iNotValidOrderActionsMap);
			cancelOfferInfo = iCancelOfferInfo;
		}
	}

	/**
	 * Input for the object-based order-action check; the cancel info may be any CancelInfo and is
	 * cast to CancelOAInfo when read.
	 */
	static public class CheckOAsInput extends CheckInputBase {
		private Collection orderActions;
		private CancelInfo cancelInfo;
		private boolean isThrowEception;

		public CancelInfo getCancelInfo() {
			return cancelInfo;
		}

		public CheckOAsInput setCancelInfo(CancelInfo cancelInfo) {
			this.cancelInfo = cancelInfo;
			return this;
		}

		public boolean isThrowEception() {
			return isThrowEception;
		}

		public CheckOAsInput setThrowEception(boolean isThrowEception) {
			this.isThrowEception = isThrowEception;
			return this;
		}

		public Collection getOrderActions() {
			return orderActions;
		}

		public CheckOAsInput setOrderActions(Collection orderActions) {
			this.orderActions = orderActions;
			return this;
		}

		public CheckOAsInput(CancelInfo iCancelInfo, Map iValidOrderActionsMap,
				Map iNotValidOrderActionsMap) {
			super(iValidOrderActionsMap, iNotValidOrderActionsMap);
			cancelInfo = iCancelInfo;
		}
	}

	/**
	 * Always true here; returning false would make moveValidation add nothing, leaving the move
	 * order action in neither map.
	 */
	public boolean canRetrieveCounterpartMoveOA(OmOrderAction orderAction){
		return true;
	}
	/**
	 * Reads the set stored by validateOrder on the same thread; returns null when this thread
	 * never stored one or its storage was cleared.
	 */
	protected Set<CancelInfo> _getOriginalCancelInfos(){
		Map generalStorage = CheckCancelOrderServices.getGeneralStorage();
		if(generalStorage.containsKey(originalCancelInfosCN)){
			return (Set<CancelInfo>) generalStorage.get(originalCancelInfosCN);
		}
		return null;
	}
	
	/**
	 * Replaces whatever set the thread held before.
	 */
	protected void _setOriginalCancelInfos(Set<CancelInfo> cancelInfos){
		Map generalStorage = CheckCancelOrderServices.getGeneralStorage();
		generalStorage.put(originalCancelInfosCN, cancelInfos);
	}
	
	
	/**
	 * Key in the thread's general storage under which the original cancel infos are kept.
	 */
	public final static String originalCancelInfosCN = "OriginalCancelInfos";

	/**
	 * Runs only when coup.orderAction, the last order action checked, is a move type. For each
	 * order action rejected for a mandatory product it asks a fresh cancel service for the
	 * involved order actions and rejects each one not already rejected, naming the rejected order
	 * action's reference number in the reason. It stops as soon as the valid map is empty.
	 */
	protected void handleMandatatoryProductDependencies(
			CancelOrderUnitParameters coup,
			List<OmOrderActionHolder> orderActionHList, ValidateOrderCancellationInput input) {
		if (orderActionHList == null || orderActionHList.isEmpty()) {
			return;
		}
		if (!OaNameGroup.getInstance().isMoveOA(coup.orderAction.getOrderTypeNameVal())) {
			return;
		}
		OmOrderActionHolder[] mandProductProblemOAs = orderActionHList
				.toArray(new OmOrderActionHolder[orderActionHList.size()]);
		for(OmOrderActionHolder mandProductProblemOA : mandProductProblemOAs){
			if(coup.validOrderActionsMap.isEmpty()){
				return;
			}
			OmOrderAction notValidOrderAction = mandProductProblemOA.value;
			CancelOrderUnitParameters coupTemp = (CancelOrderUnitParameters) Factory
			.create(CancelOrderUnitParameters.class);
			// Each rejected order action gets its own parameters built from the same input, so the
			// shared coup is not changed by the service call.
			coupTemp.init(true, input);
			coupTemp.orderAction = notValidOrderAction;
			coupTemp.cancelOAInfo = (CancelOAInfo) coup.notValidOrderActionsMap.get(notValidOrderAction);
			coupTemp.process = notValidOrderAction;
			coupTemp.cancelSvc = (CancelOrderAction) Factory
					.CreateAnon(CancelOrderAction.class);
			coupTemp.cancelSvc.setIsDiscontinue(coup.isDiscontinue);
			coupTemp.problem = new CancelProblemHolder();
			coupTemp.flag = coup.setReasons;
			// The returned error code is not checked; the service's list is read whatever the
			// result.
			coupTemp.cancelSvc.getAllInvolvedPOs(coupTemp, true);
			List<OmOrderAction> dependentOrderActions = coupTemp.cancelSvc
					.getValidForCancelOAsVal();
			if (dependentOrderActions != null && !dependentOrderActions.isEmpty()) {
				for (OmOrderAction dependentOA : dependentOrderActions) {
					if (coup.notValidOrderActionsMap.containsKey(dependentOA) == false) {
						CancelOAInfo oaInfo = (CancelOAInfo) coup.validOrderActionsMap
								.remove(dependentOA);
						coup.notValidOrderActionsMap.put(dependentOA, oaInfo);
						dependentOA.getOrderUnitIdVal();
						coup.problem.value = CancelProblem.CannotBeCancelledDependentOnOA;
						List msgs = createRelevantMessages(coup,
								notValidOrderAction.getReferenceNumberVal());
						if (msgs != null && !msgs.isEmpty()) {
							IlMessage msg = (IlMessage) msgs.get(0);
							CancelOAInfo cancelOAInfo = (CancelOAInfo) coup.notValidOrderActionsMap
									.get(dependentOA);
							cancelOAInfo.setRejectReasonVal(msg.getMsgText());
						}
					}
				}
			}
		}
	}
}
