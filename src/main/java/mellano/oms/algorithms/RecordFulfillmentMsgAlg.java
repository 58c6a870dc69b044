/*
 * Records the statuses and errors carried by an incoming product order item response as
 * FulfillmentMsg rows tied to the order action whose reference number equals the response's
 * external ID key. run opens a session transaction, parseRefText turns the comma-separated ref
 * text into an info level and two exclusion maps, and handleStatusesAndErrors fills the instance
 * list fulfillmentMessages at order-action and/or product level, then inserts the whole list in
 * one call. Any exception ends the transaction with false and pushes message 3009 onto the session
 * message stack. The two transaction overrides form a pair: the first ends nested session
 * transactions and returns how many it ended, and the second reopens that many.
 */
package mellano.oms.algorithms;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.ofc.async.ExternalMessage;
import mellano.oms.algorithms.enums.FulfillmentMessageInfoLevel;
import mellano.oms.algorithms.enums.FulfillmentMessageInfoType;
import mellano.oms.algorithms.mapping.FulfillmentMsg;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;

import com.mellano.services.servicedomain.ErrorResponse;
import com.mellano.services.servicedomain.ProductOrderItemResponse;
import com.mellano.services.servicedomain.ProductResponse;
import com.mellano.services.servicedomain.StatusResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RecordFulfillmentMsgAlg extends ErrorHandler {

	private static final Log log = LogManagerFactory.get().find(RecordFulfillmentMsgAlg.class);

	/**
	 * When this token appears in a status or error exclusion list, every entry of that kind is
	 * skipped at both levels, and if it appears in both lists nothing is recorded at all.
	 */
	public static final String EXCLUDE_ALL = "ALL";

	/**
	 * Separates codes inside one comma-separated ref text field, so a status field of "A;B" puts
	 * keys A and B into the status exclusion map.
	 */
	public static final String refTextDelimiter2ndLevelCN = ";";

	/**
	 * Shared by handleOnOALevel and handleOnProductLevel as the build buffer, and cleared at the
	 * start of each handleStatusesAndErrors call so an insert only contains messages from the
	 * current response.
	 */
	private List<FulfillmentMsg> fulfillmentMessages = new ArrayList<FulfillmentMsg>();

	/**
	 * Positions of the comma-separated ref text fields: 0 holds the info level text, 1 the
	 * statuses to skip and 2 the error codes to skip; later fields may be left out.
	 */
	static enum RefTextValuesIndexes {
		InfoLevel(0), Statuses2Exclude(1), Errors2Exclude(2);
		public int val = 0;

		private RefTextValuesIndexes(int val) {
			this.val = val;
		}
	}

	public static ErrorHandler find(String pk) {
		return (ErrorHandler) DataManagerFactory.get().findByPrimaryKey(RecordFulfillmentMsgAlg.class, pk);
	}

	public static ErrorHandler create(String pk) throws DataManagerException {
		return (ErrorHandler) DataManagerFactory.get().create(RecordFulfillmentMsgAlg.class, pk);
	}

	/**
	 * Ends open session transactions one at a time until the session ref counter is zero, then
	 * starts a single fresh transaction. The returned count must be passed to
	 * handleEndTransaction. On any failure the holder is set to errorCN and the count of
	 * transactions ended so far is returned.
	 */
	@Override
	protected int handleStartTransaction(ErrorCodeHolder oErrHolder) {

		int transactionRefCount = 0;
		oErrHolder.value = ErrorCode.successCN;

		try {
			IlSession currentSession = IlSession.getSession();
			while (currentSession.getRefCounterVal() > 0) {
				// end all sub-transactions
				if (currentSession.endSessionTransaction(true) != ErrorCode.successCN) {
					log.error("Can not end transaction. Class " + this.getClass().getName() + ".handleStartTransaction()");
					oErrHolder.value = ErrorCode.errorCN;
					return transactionRefCount;
				}
				transactionRefCount++;
			}

			if (IlSession.startTransaction() != ErrorCode.successCN) {
				log.error("Can not start transaction. Class " + this.getClass().getName() + ".handleStartTransaction()");
				oErrHolder.value = ErrorCode.errorCN;
				return transactionRefCount;
			}
			return transactionRefCount;
		} catch (Exception e) {
			log.error("Problems occurred in transaction handeling. Class " + this.getClass().getName() + ".handleStartTransaction()");
			oErrHolder.value = ErrorCode.errorCN;
			return transactionRefCount;
		}
	}

	/**
	 * Ends the transaction opened by handleStartTransaction, then calls startTransaction once per
	 * counted level. For example, a count of 2 restores two nested transactions, so callers see
	 * the same nesting depth they had before the start call.
	 */
	@Override
	protected ErrorCode handleEndTransaction(int oTransactionRefCount) {
		try {
			IlSession currentSession = IlSession.getSession();
			// close the active TX.
			if (currentSession.endSessionTransaction(true) != ErrorCode.successCN) {
				log.error("Can not end transaction. Class " + this.getClass().getName() + ".handleEndTransaction()");
				return ErrorCode.errorCN;
			}

			// reopen the same amount of sub-TX as there were before end of
			// super-TX
			while (oTransactionRefCount > 0) {
				if (IlSession.startTransaction() != ErrorCode.successCN) {
					log.error("Can not start transaction. Class " + this.getClass().getName() + ".handleEndTransaction()");
					return ErrorCode.errorCN;
				}
				oTransactionRefCount--;
			}
		} catch (Exception e) {
			log.error("Problems occurred in transaction handeling. Class " + this.getClass().getName() + ".handleEndTransaction()");
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}

	/**
	 * Returns true only when parsing and recording succeeded and the transaction also ended
	 * successfully.
	 */
	@Override
	public boolean run() {
		boolean commit = true;
		ErrorCode errCode = IlSession.startTransaction();
		if (errCode != ErrorCode.successCN) {
			commit = false;
			log.error("Can not start transaction. Class " + this.getClass().getName());
			return commit;
		}

		try {

			Map<String, String> excludeErrorCodesMap = new HashMap<String, String>();
			Map<String, String> excludeStatusesMap = new HashMap<String, String>();
			// parseRefText fills both maps in place, so they are empty when the ref text has only
			// the info level field.
			FulfillmentMessageInfoLevel ffInfoLevel = parseRefText(excludeErrorCodesMap, excludeStatusesMap);

			handleStatusesAndErrors(ffInfoLevel, excludeErrorCodesMap, excludeStatusesMap);

		} catch (Exception e) {
			// if exception occurred during run we need to rollback TX
			commit = false;
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		} finally {
			errCode = IlSession.endTransaction(commit);
			if (errCode != ErrorCode.successCN) {
				log.error("Can not stop transaction. Class " + this.getClass().getName());
				commit = false;
			}
		}

		return commit;
	}

	/**
	 * Throws when the ref text is null or empty, when splitting it yields nothing, or when the
	 * first field matches no supported level. Because a non-empty split always has a field 0, a
	 * normal return always gives a non-null level. Fields 1 and 2 are read only if they exist, so
	 * a ref text with one field leaves both maps untouched.
	 */
	protected FulfillmentMessageInfoLevel parseRefText(Map<String, String> excludeErrorCodesMap, Map<String, String> excludeStatusesMap) {
		FulfillmentMessageInfoLevel res = null;

		String refText = getrefText();
		if (refText == null || refText.length() == 0) {
			throw new RuntimeException("Ref text is empty in RecordFulfillmentMsgAlg");
		}

		List<String> values = Utils.splitString(getrefText(), ",");

		if (values == null || values.isEmpty()) {
			throw new RuntimeException("Ref text parsing results are empty in RecordFulfillmentMsgAlg");
		}

		RefTextValuesIndexes index = RefTextValuesIndexes.InfoLevel;

		if (values.size() >= index.val + 1) {
			String infoLevel = values.get(index.val);
			// Matching is exact and case-sensitive against each level's toString text.
			if (FulfillmentMessageInfoLevel.All.toString().equals(infoLevel)) {
				res = FulfillmentMessageInfoLevel.All;
			} else if (FulfillmentMessageInfoLevel.OrderActionLevel.toString().equals(infoLevel)) {
				res = FulfillmentMessageInfoLevel.OrderActionLevel;
			} else if (FulfillmentMessageInfoLevel.ProductLevel.toString().equals(infoLevel)) {
				res = FulfillmentMessageInfoLevel.ProductLevel;
			} else {
				throw new RuntimeException("Ref text contains unsupported value in RecordFulfillmentMsgAlg");
			}
		}

		index = RefTextValuesIndexes.Statuses2Exclude;

		if (values.size() >= index.val + 1) {
			String value2parse = values.get(index.val);
			populateValuesMap(value2parse, excludeStatusesMap);
		}

		index = RefTextValuesIndexes.Errors2Exclude;

		if (values.size() >= index.val + 1) {
			String value2parse = values.get(index.val);
			populateValuesMap(value2parse, excludeErrorCodesMap);
		}

		return res;
	}

	/**
	 * The map is used as a set, with each code as both key and value. Repeated codes collapse into
	 * one entry, and null or empty input leaves the map unchanged.
	 */
	protected void populateValuesMap(String value2parse, Map<String, String> map2fill) {

		if (value2parse == null || value2parse.length() == 0) {
			return;
		}

		List<String> values = Utils.splitString(value2parse, refTextDelimiter2ndLevelCN);
		if (values != null) {
			for (String code : values) {
				map2fill.put(code, code);
			}
		}

		return;

	}

	/**
	 * Looks up the order action by the response's external ID key and uses only the first match.
	 * It throws when the key is empty or no order action is found, and that exception reaches run
	 * and rolls back.
	 */
	protected void handleStatusesAndErrors(FulfillmentMessageInfoLevel ffInfoLevel, Map<String, String> excludeErrorCodesMap,
			Map<String, String> excludeStatusesMap) {
		ExternalMessage externalMsg = null;
		externalMsg = getDataObj().getExternalMessage();
		ProductOrderItemResponse productOrderItemResponse = (ProductOrderItemResponse) externalMsg.getData();

		String oaRefNumber = productOrderItemResponse.getExternalID().getKey();
		if (oaRefNumber == null || oaRefNumber.length() == 0) {
			throw new RuntimeException("Can not find order action by reference number " + oaRefNumber);
		}

		List<OmOrderAction> orderActions = OmOrderUnit.getOrderActionByReferenceNumber(oaRefNumber);
		OmOrderAction oa = null;
		if (orderActions != null && !orderActions.isEmpty()) {
			oa = orderActions.get(0);
		}

		if (oa == null) {
			throw new RuntimeException("Can not find order action by reference number " + oaRefNumber);
		}

		// This id stamps every message and is used again to look up the macro lock for each one.
		String orderActionId = oa.getOrderUnitIdVal();

		// Building and inserting the messages happens between suspend and the resume in finally,
		// so resume runs even when a lookup or the insert fails.
		Transaction.suspend();
		try {
			if (!fulfillmentMessages.isEmpty()) {
				fulfillmentMessages.clear();
			}

			// Level All runs both branches, so order-action entries come before product entries in
			// the list.
			if (ffInfoLevel.equals(FulfillmentMessageInfoLevel.All)
					|| ffInfoLevel.equals(FulfillmentMessageInfoLevel.OrderActionLevel)) {
				handleOnOALevel(orderActionId, externalMsg, productOrderItemResponse, excludeErrorCodesMap, excludeStatusesMap);
			}

			if (ffInfoLevel.equals(FulfillmentMessageInfoLevel.All)
					|| ffInfoLevel.equals(FulfillmentMessageInfoLevel.ProductLevel)) {
				handleOnProductLevel(orderActionId, externalMsg, productOrderItemResponse.getProductResponse(), excludeErrorCodesMap,
						excludeStatusesMap);
			}

			// An empty list is still passed to insertObjects when everything was excluded.
			DataManagerFactory.get().insertObjects(fulfillmentMessages);

		} catch (DataManagerException e) {

			// Wrapping the checked DataManagerException lets run catch it and roll back.
			throw new RuntimeException("Save saveFulfillmentMessages failed: " + e.getMessage(), e);

		} finally {
			Transaction.resume();
		}

		// Clearing happens only after a successful insert, because a failure above throws before
		// reaching this line.
		if (oa.getPROVISIONING_INFO() != null) {
			oa.getPROVISIONING_INFO().clearFulfillmendMessages();
		}
	}

	/**
	 * A null or empty map means nothing is excluded.
	 */
	protected boolean isExclude(Map<String, String> excludeValuesMap, String value2Examine) {

		boolean res = false;
		if (excludeValuesMap != null && !excludeValuesMap.isEmpty()) {
			res = excludeValuesMap.containsKey(value2Examine);
		}

		return res;
	}

	/**
	 * Adds one status message for the order item unless its status is excluded, and one error
	 * message for each error code that is not excluded. For example, with no status exclusions,
	 * error exclusions {E1} and errors E1 and E2, two messages are added: the status one and E2.
	 */
	protected void handleOnOALevel(String orderActionId, ExternalMessage externalMsg, ProductOrderItemResponse productOrderItemResponse,
			Map<String, String> excludeErrorCodesMap, Map<String, String> excludeStatusesMap) {

		boolean excludeAllStatuses = isExclude(excludeStatusesMap, EXCLUDE_ALL);
		boolean excludeAllErrorCodes = isExclude(excludeErrorCodesMap, EXCLUDE_ALL);
		if (excludeAllStatuses && excludeAllErrorCodes) {
			return;
		}

		if (!excludeAllStatuses) {
			String status = productOrderItemResponse.getStatusResponse().getStatus();
			if (isExclude(excludeStatusesMap, status)) {
				// status is excluded. We should not save it.
			} else {
				FulfillmentMsg ffMsg = createFfMsg(orderActionId, productOrderItemResponse, externalMsg, null);
				fulfillmentMessages.add(ffMsg);
			}
		}

		if (excludeAllErrorCodes) {
			return;
		}

		ErrorResponse[] errResponseArr = productOrderItemResponse.getErrorResponse();
		if (errResponseArr == null || errResponseArr.length == 0) {
			return;
		}

		for (ErrorResponse errResponse : errResponseArr) {
			String errorCode = errResponse.getCode();
			if (isExclude(excludeErrorCodesMap, errorCode)) {
				// error code is excluded. We should not save it.
			} else {
				FulfillmentMsg ffMsg = createFfMsg(orderActionId, productOrderItemResponse, externalMsg, errResponse);
				fulfillmentMessages.add(ffMsg);
			}
		}
	}

	/**
	 * Applies the same rule as handleOnOALevel to each product response in turn. Here continue is
	 * used instead of return, so excluding all error codes still records the statuses of later
	 * products.
	 */
	protected void handleOnProductLevel(String orderActionId, ExternalMessage externalMsg, ProductResponse[] productResponseArr,
			Map<String, String> excludeErrorCodesMap, Map<String, String> excludeStatusesMap) {

		boolean excludeAllStatuses = isExclude(excludeStatusesMap, EXCLUDE_ALL);
		boolean excludeAllErrorCodes = isExclude(excludeErrorCodesMap, EXCLUDE_ALL);
		if (excludeAllStatuses && excludeAllErrorCodes) {
			return;
		}

		if (productResponseArr == null || productResponseArr.length <= 0) {
			return;
		}

		for (ProductResponse prodResp : productResponseArr) {

			if (!excludeAllStatuses) {
				String status = prodResp.getStatusResponse().getStatus();
				if (isExclude(excludeStatusesMap, status)) {
					// status is excluded. We should not save it.
				} else {
					FulfillmentMsg ffMsg = createFfMsg(orderActionId, externalMsg, prodResp, null);
					fulfillmentMessages.add(ffMsg);
				}
			}

			if (excludeAllErrorCodes) {
				continue;
			}

			ErrorResponse[] errResponseArr = prodResp.getErrorResponse();
			if (errResponseArr == null || errResponseArr.length == 0) {
				continue;
			}

			for (ErrorResponse errResponse : errResponseArr) {
				String errorCode = errResponse.getCode();
				if (isExclude(excludeErrorCodesMap, errorCode)) {
					// error code is excluded. We should not save it.
				} else {
					FulfillmentMsg ffMsg = createFfMsg(orderActionId, externalMsg, prodResp, errResponse);
					fulfillmentMessages.add(ffMsg);
				}
			}
		}
	}

	/*
	 * In current solution POIR response has only status and errors. Therefore
	 * either errResponse or statusResponse is expected
	 */
	protected FulfillmentMsg createFfMsg(String orderActionId, ProductOrderItemResponse poir, ExternalMessage msg,
			ErrorResponse errResponse) {
		// A null errResponse makes this a status message taken from the item's status response.
		// The level is order-action and no item id is set.
		FulfillmentMsg res = createAndPopulateCommonFields(orderActionId, msg, poir.getStatusResponse(), errResponse);
		res.setInfoLevel(FulfillmentMessageInfoLevel.OrderActionLevel.toString());
		return res;
	}

	/*
	 * In current solution (PRODUCT) response has only status and errors.
	 * Therefore either errResponse or statusResponse is expected
	 */
	protected FulfillmentMsg createFfMsg(String orderActionId, ExternalMessage msg, ProductResponse productResponse, ErrorResponse errResponse) {
		// Differs from the order-action variant by tagging product level and setting the product's
		// ID as item id.
		FulfillmentMsg res = createAndPopulateCommonFields(orderActionId, msg, productResponse.getStatusResponse(), errResponse);
		res.setInfoLevel(FulfillmentMessageInfoLevel.ProductLevel.toString());
		res.setItemId(productResponse.getID());
		OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(orderActionId);
		res.setMacroLock(oa);
		return res;
	}

	/**
	 * A null errResponse selects the status type and its code, description and additional text.
	 * Otherwise the error's fields are used. InfoDate always comes from the status date, even for
	 * error messages, so statusResponse must not be null.
	 */
	protected FulfillmentMsg createAndPopulateCommonFields(String orderActionId, ExternalMessage msg, StatusResponse statusResponse,
			ErrorResponse errResponse) {
		FulfillmentMsg ffMsg = null;
		ffMsg = (FulfillmentMsg) Factory.Create(FulfillmentMsg.class, null);

		boolean isErrorResponseNull = errResponse == null;
		// expiration date (ttl) is left empty
		ffMsg.setExpirationDate(null);
		ffMsg.setMsgReceivedDate(msg.getMessageReceivedTime());
		ffMsg.setInitiatorSystem(msg.getInitiatorSystem());
		ffMsg.setExternalMsgId(msg.getMessageId());
		ffMsg.setInfoDate(statusResponse.getStatusDate());

		String infoAdditional = null;
		String infoCode = null;
		String infoDescription = null;
		FulfillmentMessageInfoType infoType = null;

		if (isErrorResponseNull) {
			infoAdditional = statusResponse.getAdditionalText();
			infoCode = statusResponse.getStatus();
			infoType = FulfillmentMessageInfoType.Status;
			infoDescription = statusResponse.getDescription();
		} else {
			infoAdditional = errResponse.getAdditionalDetails();
			infoCode = errResponse.getCode();
			infoType = FulfillmentMessageInfoType.Error;
			infoDescription = errResponse.getDescription();
		}

		ffMsg.setInfoAdditionalDetails(infoAdditional);
		ffMsg.setInfoCode(infoCode);
		ffMsg.setInfoType(infoType.toString());
		ffMsg.setInfoDescription(infoDescription);
		ffMsg.setOrderActionId(orderActionId);
		// populate macro lock with same value as order action
		OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(orderActionId);
		ffMsg.setMacroLock(oa);

		return ffMsg;
	}

}
