/*
 * Abstract activity that changes the product on an order unit by passing the request to ApManager
 * and keeping the order actions it creates. changeProduct and startNonProvideForShoppingBasket
 * share one flow. They call ApManager, and on a clean result they resolve the returned order
 * action ids into this activity's order action set. Otherwise they decide whether to end the
 * session transaction with false, and on an errorCN status they cancel the order unit if it is
 * still active. Most tree, link, message and button calls are forwarded to a ReplaceOffer that
 * init creates once and stores through the abstract accessors, so init must run before them.
 */
package mellano.oms.osact.foundation;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.gui.LinkableTrees;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;

import java.util.Iterator;
import java.util.List;

/**
 * Subclasses supply the storage for the ReplaceOffer and for the order action set through the
 * abstract accessors below.
 */
public abstract class ChangeProduct extends NegotiableActivity implements
		LinkableTrees {

	protected abstract ReplaceOffer getmReplaceOfferActivity();

	protected abstract void setmReplaceOfferActivity(
			ReplaceOffer value);

	/**
	 * Returns null instead of throwing when the accessor fails, after pushing message 3009; the
	 * display getters at the end go through this wrapper.
	 */
	public ReplaceOffer getmReplaceOfferActivityVal() {
		try {
			return getmReplaceOfferActivity();
		} catch (Exception e) {
			errorHandlerVoid(e);
			return null;
		}
	}

	protected abstract ListSet getm_OrderActions();

	protected abstract void setm_OrderActions(
			ListSet value);

	/**
	 * Called once for each resolved order action by setOrderActionIdsVal.
	 */
	protected abstract boolean addm_OrderActions(
			OmOrderAction anObject);

	/**
	 * Static, so one value is shared by every ChangeProduct instance in the JVM.
	 */
	public static boolean m_ReplaceOfferInvokation = false;

	public static boolean getm_ReplaceOfferInvokation() {
		return m_ReplaceOfferInvokation;
	}

	public static void setm_ReplaceOfferInvokation(boolean newval) {
		m_ReplaceOfferInvokation = newval;
	}

	/**
	 * Wraps the exception in message 3009 on the current session's stack and returns errorCN, so a
	 * catch block can store or return it in one step; errorHandlerVoid does the same for methods
	 * with no ErrorCode result.
	 */
	public static ErrorCode errorHandler(Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}

	public static void errorHandlerVoid(Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}

	/**
	 * Gives changeProduct's signature with each List or ListSet written as an array and each
	 * holder as its plain type.
	 */
	public static final String atch$changeProduct$Signature = "mellano.oms.osact.foundation.DispChangeProduct[] changeProduct( java.lang.String, java.lang.String[], mellano.oms.infra.domains.ProvideContextTP$ProvideContext, mellano.oms.infra.domains.ActionTypeTP$ActionType, java.lang.String[], mellano.oms.infra.ErrorCode)";

	public ListSet changeProduct(java.lang.String iOrderUnitId,
			java.util.List iIds,
			mellano.oms.infra.domains.ProvideContextTP.ProvideContext iIdContext,
			mellano.oms.infra.domains.ActionTypeTP.ActionType iOrderActionType,
			mellano.epi.util.params.ListHolder oNewOAIDs,
			mellano.oms.infra.ErrorCodeHolder oStatus) {
		try {
			// ApManager fills oNewOAIDs and oStatus; an empty returned list together with
			// successCN is the only case treated as success.
			ListSet allDisp = ApManager.changeProduct(iOrderUnitId, iIds,
					iIdContext, iOrderActionType, oNewOAIDs, oStatus);
			DispChangeProduct disp = null;
			// Stays true unless some entry failed and has no AP id for the replace offer.
			boolean bDontDoRollback = true;

			// successful request
			if ((allDisp.isEmpty()) && (oStatus.value == ErrorCode.successCN)) {
				setOrderActionIdsVal(oNewOAIDs.value);
			}
			// error request
			else {
				if (!allDisp.isEmpty()) { // replace request failed.
					Iterator dispIterator = allDisp.iterator();
					while (dispIterator.hasNext()) {
						disp = (DispChangeProduct) dispIterator.next();
						if ((disp.getAPIdForReplaceOffer() == null)
								&& (disp.isFailed())) {
							bDontDoRollback = false;
						}
					}
				}
				// The transaction is ended when any entry failed with no replace-offer AP id, when
				// exactly one entry came back, or when the status is errorCN; for example, two
				// entries that both carry an AP id with a status other than errorCN leave the
				// transaction open.
				if ((!bDontDoRollback) || (allDisp.size() == 1)
						|| (oStatus.value == ErrorCode.errorCN)) {
					IlSession.endTransaction(false);

					// Only an errorCN status goes on to cancel the order unit; an order unit that
					// is not found, or whose isActive is BooleanValTP._0, is left alone.
					if (oStatus.value == ErrorCode.errorCN) {
						OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder();
						OmOrderUnit.getOrderUnitByUnitId(iOrderUnitId, false,
								orderUnitH);

						if ((orderUnitH.value != null)
								&& (orderUnitH.value.getisActive() != BooleanValTP._0)) {
							ApManager.cancellEmptyOrder(orderUnitH.value);
						}
					}
				}
			}
			return allDisp;
		} catch (Exception e) {
			// Exceptions push message 3009 and set oStatus to errorCN. The caller gets an empty
			// list.
			oStatus.value = errorHandler(e);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Only a lookup that returns successCN with a non-null holder value is cast and added, and ids
	 * that fail are skipped without a message. An exception stops the loop, so ids after it are
	 * not added and only message 3009 records it.
	 */
	private void setOrderActionIdsVal(java.util.List oOAIds) {
		// resolves each new order action id and adds the order action to
		// this activity
		OmOrderUnitHolder oOrderUnit_valueH = new OmOrderUnitHolder();
		OmOrderAction orderActionVal = null;
		ErrorCode oStatus;
		try {
			Iterator oaIdIterator = oOAIds.iterator();
			while (oaIdIterator.hasNext()) {
				oStatus = OmOrderAction.getOrderUnitByUnitId(oaIdIterator
						.next().toString(), true, oOrderUnit_valueH);

				if ((oStatus == ErrorCode.successCN)
						&& (oOrderUnit_valueH.value != null)) {
					orderActionVal = (OmOrderAction) oOrderUnit_valueH.value;
					addm_OrderActions(orderActionVal);
				}
			}
		} catch (Exception e) {
			errorHandlerVoid(e);
		}
	}

	/*
	 * Returns the created orders in this activity transaction
	 */
	protected ListSet getNewOrderActions() {
		// Also holds restarted order actions once editEntityData has merged them in.
		return getm_OrderActions();
	}

	protected ErrorCode init(
			mellano.epi.util.params.BooleanHolder ioIsToPromptForm,
			mellano.oms.infra.domains.ActivityCompletionStatusHolder oStatus) {
		try {
			// Runs on every call, including when the ReplaceOffer already exists.
			this.setglobalRemarksFlag(false);
			ReplaceOffer ro = null;
			// ro is null, so the holder starts empty and Factory.createEntity fills it.
			IlEntityHolder entH = new IlEntityHolder(ro);
			// A ReplaceOffer that is already set is kept, so repeated init calls create only one
			// and leave the apply flag as it was.
			if (getmReplaceOfferActivity() != null) {
				return ErrorCode.successCN;
			}
			if (ErrorCode.successCN == Factory.createEntity(
					ReplaceOffer.class, entH)) {
				setmReplaceOfferActivity((ReplaceOffer) entH.value);
				// apply immediate is not allowed on this activity
				this.setIsApplyAllowedVal(false);
				return ErrorCode.successCN;
			} else
				return ErrorCode.errorCN;
		} catch (Exception e) {
			return errorHandler(e);
		}

	}

	public static final String atch$startNonProvideForShoppingBasket$Signature = "mellano.oms.osact.foundation.DispChangeProduct[] startNonProvideForShoppingBasket( java.lang.String, java.lang.String[], java.lang.String[], mellano.oms.infra.ErrorCode)";

	/**
	 * Handles results the same way as changeProduct, but ApManager starts non-provide actions for
	 * the given ids; bDoRollback plays the part that bDontDoRollback plays there.
	 */
	public ListSet startNonProvideForShoppingBasket(
			java.lang.String iOrderUnitId, java.util.List iNonProvideIds,
			mellano.epi.util.params.ListHolder oNewOAIDs,
			mellano.oms.infra.ErrorCodeHolder oStatus) {
		try {
			DispChangeProduct disp = null;
			boolean bDoRollback = true;
			ListSet allDisp = ApManager.startNonProvideForShoppingBasket(
					iOrderUnitId, iNonProvideIds, oNewOAIDs, oStatus);
			// successful request
			if ((allDisp.isEmpty()) && (oStatus.value == ErrorCode.successCN)) {
				setOrderActionIdsVal(oNewOAIDs.value);
			}
			// error request
			else {
				if (!allDisp.isEmpty()) { // replace request failed.
					Iterator dispIterator = allDisp.iterator();
					while (dispIterator.hasNext()) {
						disp = (DispChangeProduct) dispIterator.next();
						if ((disp.getAPIdForReplaceOffer() == null)
								&& (disp.isFailed())) {
							bDoRollback = false;
						}
					}
				}

				if ((!bDoRollback) || (allDisp.size() == 1)
						|| (oStatus.value == ErrorCode.errorCN)) {
					IlSession.endTransaction(false);
					if (oStatus.value == ErrorCode.errorCN) {
						OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder();
						OmOrderUnit.getOrderUnitByUnitId(iOrderUnitId, false,
								orderUnitH);

						if ((orderUnitH.value != null)
								&& (orderUnitH.value.getisActive() != BooleanValTP._0)) {
							ApManager.cancellEmptyOrder(orderUnitH.value);
						}
					}
				}
			}

			return allDisp;
		} catch (Exception e) {
			oStatus.value = errorHandler(e);
			return EpiCollections.EMPTY_LISTSET;
		}

	}

	public static final String atch$getToTreeVal$Signature = "mellano.oms.osact.foundation.DispReplaceOffer[] getToTreeVal()";

	/**
	 * Forwards to the ReplaceOffer set by init, which it dereferences directly, as the forwarding
	 * methods below also do, so init must have run first.
	 */
	public ListSet getToTreeVal() {
		return getmReplaceOfferActivity().getToTreeVal();
	}

	public static final String atch$getFromTreeVal$Signature = "mellano.oms.osact.foundation.DispReplaceOffer[] getFromTreeVal()";

	public ListSet getFromTreeVal() {
		return getmReplaceOfferActivity().getFromTreeVal();
	}

	public static final String atch$linkItems$Signature = "mellano.oms.infra.ErrorCode linkItems( java.lang.String, java.lang.String)";

	public ErrorCode linkItems(java.lang.String aIdFrom, java.lang.String aIdTo) {
		return getmReplaceOfferActivity().linkItems(aIdFrom, aIdTo);
	}

	public static final String atch$unLinkItems$Signature = "mellano.oms.infra.ErrorCode unLinkItems( java.lang.String, java.lang.String)";

	public ErrorCode unLinkItems(java.lang.String aIdFrom, java.lang.String aIdTo) {
		return getmReplaceOfferActivity().unLinkItems(aIdFrom, aIdTo);
	}

	public Object getTreeNodeById(String aId) {
		return getmReplaceOfferActivity().getTreeNodeById(aId);
	}

	public boolean isItemInTree(mellano.oms.apcore.ApItem aItem) {
		return getmReplaceOfferActivity().isItemInTree(aItem);
	}

	public static final String atch$getToTreeCaptionVal$Signature = "java.lang.String getToTreeCaptionVal()";

	public String getToTreeCaptionVal() {
		return getmReplaceOfferActivity().getToTreeCaptionVal();
	}

	public static final String atch$getFromTreeCaptionVal$Signature = "java.lang.String getFromTreeCaptionVal()";

	public String getFromTreeCaptionVal() {
		return getmReplaceOfferActivity().getFromTreeCaptionVal();
	}

	public static final String atch$getButtonsInfoVal$Signature = "mellano.oms.gui.ButtonInfo[] getButtonsInfoVal()";

	public ListSet getButtonsInfoVal() {
		return getmReplaceOfferActivity().getButtonsInfoVal();
	}

	public static final String atch$doOperation$Signature = "mellano.oms.osact.foundation.DispReplaceOffer[] doOperation(java.lang.String, java.lang.String, mellano.oms.infra.domains.ProvideContextTP$ProvideContext, mellano.oms.infra.ErrorCodeHolder)";

	public ListSet doOperation(
			java.lang.String aCode,
			java.lang.String aIds,
			mellano.oms.infra.domains.ProvideContextTP.ProvideContext aObjectsContext,
			mellano.oms.infra.ErrorCodeHolder aError) {
		return getmReplaceOfferActivity().doOperation(aCode, aIds,
				aObjectsContext, aError);
	}

	public static final String atch$getInformationMessageVal$Signature = "java.lang.String getInformationMessageVal( )";

	public String getInformationMessageVal() {
		return getmReplaceOfferActivity().getInformationMessageVal();
	}

	public static final String atch$getEnabledButtonsMessageVal$Signature = "java.lang.String getEnabledButtonsMessageVal( )";

	public String getEnabledButtonsMessageVal() {
		return getmReplaceOfferActivity().getEnabledButtonsMessageVal();
	}

	public static final String atch$getDisabledButtonsMessageVal$Signature = "java.lang.String getDisabledButtonsMessageVal( )";

	public String getDisabledButtonsMessageVal() {
		return getmReplaceOfferActivity().getDisabledButtonsMessageVal();
	}

	public static final String atch$setInformationMessageVal$Signature = "java.lang.String setInformationMessageVal( )";

	public void setInformationMessageVal(String aNewVal) {
		getmReplaceOfferActivity().setInformationMessageVal(aNewVal);
	}

	public static final String atch$setEnabledButtonsMessageVal$Signature = "java.lang.String setEnabledButtonsMessageVal( )";

	public void setEnabledButtonsMessageVal(String aNewVal) {
		getmReplaceOfferActivity().setEnabledButtonsMessageVal(aNewVal);
	}

	public void setDisabledButtonsMessageVal(String aNewVal) {
		getmReplaceOfferActivity().setDisabledButtonsMessageVal(aNewVal);
	}

	public static final String atch$bind$Signature = "mellano.oms.infra.ErrorCode bind( java.lang.String[], mellano.oms.infra.domains.ActionTypeTP$ActionType, java.lang.String, mellano.oms.infra.domains.ProvideContextTP$ProvideContext)";

	public ErrorCode bind(
			java.util.List aIDs,
			mellano.oms.infra.domains.ActionTypeTP.ActionType aActionTypes,
			java.lang.String aOrderUnit,
			mellano.oms.infra.domains.ProvideContextTP.ProvideContext aObjectsContext) {
		return getmReplaceOfferActivity().bind(aIDs, aActionTypes, aOrderUnit,
				aObjectsContext);
	}

	public ErrorCode checkEntityData(
			mellano.oms.infra.domains.ActivityCompletionStatusHolder oActivityStatus) {
		try {
			// The ReplaceOffer's own check runs first and any non-success code is returned as is,
			// so the base check runs only when it passes.
			ErrorCode errCode = getmReplaceOfferActivity().checkEntityData(
					oActivityStatus);
			if (errCode != ErrorCode.successCN) {
				return errCode;
			}
			return super.checkEntityData(oActivityStatus);
		} catch (Exception e) {
			return errorHandler(e);
		}
	}

	public ErrorCode editEntityData(
			mellano.oms.infra.domains.ActivityCompletionStatusHolder oActivityStatus) {
		try {
			ErrorCode errCode = getmReplaceOfferActivity().editEntityData(
					oActivityStatus);
			if (errCode != ErrorCode.successCN) {
				return errCode;
			}
			ListSet orderActions;
			// Restarted order actions from the ReplaceOffer go first in a new UniqueList, then the
			// current set is appended and the result replaces it; with none restarted the set is
			// left unchanged.
			List restartedOrderActions = getmReplaceOfferActivity()
					.getRestartedOrderActions();
			if (!restartedOrderActions.isEmpty()) {
				orderActions = new UniqueList(restartedOrderActions);
				orderActions.addAll(getm_OrderActions());
				setm_OrderActions(orderActions);
			}
			return super.editEntityData(oActivityStatus);
		} catch (Exception e) {
			return errorHandler(e);
		}
	}

	/**
	 * Returns null after message 3009 if the ReplaceOffer call throws.
	 */
	public DummyProvideOffer getDummyProvide() {
		try {
			return getmReplaceOfferActivity().getDummyProvide();
		} catch (Exception e) {
			errorHandlerVoid(e);
			return null;
		}
	}

	public String getConfirmationButtons() {
		return "0,0,1,1";
	}

	/**
	 * if cancelling an activity , try to clean up an empty order
	 */
	public ErrorCode activityCancelData() {
		try {
			ErrorCode status = null;
			ReplaceOffer replaceOffer = getmReplaceOfferActivity();
			OmOrderUnit orderUnit = null;
			IlSession session = IlSession.getSession();
			OmsSessionData sessionData = (OmsSessionData) session
					.getSessionData();
			// The session's activity name is cleared before any other step, so it stays cleared
			// even when the cancel fails.
			sessionData.setActivityNameVal(null);
			if (replaceOffer != null) {
				orderUnit = replaceOffer.getmOrderUnitVal();
				// A missing order unit, or one of type OrderUnitTypeTP.C, skips the child count
				// and goes straight to the base cancel at the end.
				if ((orderUnit != (OmOrderUnit) null)
						&& (orderUnit.getOrderUnitTypeVal() != OrderUnitTypeTP.C)) {

					int connectedOAs = OmOrderUnit
							.getTotalNumOfChildren(orderUnit.getOrderUnitIdVal());
					// With no child order actions the base cancel runs first, and the empty order
					// unit is cancelled only if that cancel succeeds; on failure, message 258 is
					// pushed and the base status is returned.
					if (connectedOAs <= 0) {
						status = super.activityCancelData();
						if (status != ErrorCode.successCN) {
							IlSession.getSession().getMESSAGE_STACKVal().push(
									new IlMessage(258));
							return status;
						}
						ApManager.cancellEmptyOrder(orderUnit);
						return ErrorCode.successCN;
					}
					// the order unit still has order actions, so commit
					// instead of rolling back
					else {
						setcommitTranFlag(true);
					}
				}
			}
			// The base cancel runs also when there is no ReplaceOffer.
			status = super.activityCancelData();
			if (status != ErrorCode.successCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						new IlMessage(258));
				return status;
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			return errorHandler(e);
		}

	}

	/**
	 * Goes through getmReplaceOfferActivityVal, which gives null after pushing message 3009 if the
	 * accessor throws.
	 */
	public String getActDisplayNameVal() {
		return getmReplaceOfferActivityVal().getActDisplayNameVal();
	}

	public String getActDescriptionVal() {
		return getmReplaceOfferActivityVal().getActDescriptionVal();
	}

	public boolean isOKButtonEnabledVal() {
		return getmReplaceOfferActivityVal().isOKButtonEnabled();
	}

}
