package mellano.oms.apcore;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.ocs.CancelOrderAction;
import mellano.oms.ocs.CancelOrderActionHolder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osmediation.HrmHook;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osproduct.Services;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class ApManager
        extends IlEntity
        implements BusinessObject {

    /**
     * Moves the currently assigned product to a new customer through a
     * change-ownership order action.
     *
     * @param iOrderUnitId
     * @param iApId
     * @param iNewCustId
     * @param oStatus
     * @return the updated product version, if the operation was successful, or
     * null otherwise.
     */
    public static ApItem recieveProductOwnership(String iOrderUnitId, String iApId, String iNewCustId, ErrorCodeHolder oStatus) {
        try {

            OmOrderUnit orderUnit = null;
            ApItem apMainItem = null;
            ApItem newMainItem = null;
            ListSet orderActions = new TypedListSet(OmOrderAction.class);
            OmOrderAction newOrderAction = null;
            ApVersion newVersion = null;
            boolean retValue = false;
            List msgParams = new TypedList(String.class);
            String oaRefs = "";

            boolean getActive = true;
            OmOrderAction orderAction = null;
            String orderId = null;
            OaStateTransition stateTransObj = null;
            APStatusTP.APStatus apStatus = null;
            MlCustomer mlCust = null;
            ApOffer curOffer = null;
            ApOwnerReference newCustVersion = null;
            ApOwnerReference apOfferCust = null;
            ApOwnerReference newOfferCustVersion = null;
            ApOwnerReference currOwner = null;
            ActionTypeTP.ActionType oaType = ActionTypeTP.CW;
            ApProductBldr apBuilder = null;

            OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
            oStatus.value = OmOrderUnit.getOrderUnitByUnitId(iOrderUnitId, getActive, orderUnitH);
            orderUnit = orderUnitH.value;
            // The lock is always taken on the order id. For an order action this is its parent
            // order's unit id; any other unit id is used as is, so two actions of one order share
            // the same lock.
            if (orderUnit instanceof OmOrderAction) {
                orderAction = (OmOrderAction) orderUnit;
                orderId = Utils.strCast(orderAction.getOrderVal(false).getOrderUnitIdVal());
            } else {
                orderId = Utils.strCast(iOrderUnitId);
            }

            // No transaction has started on this path, so nothing is rolled back. The order is
            // still cancelled, and cancellEmptyOrder takes the lock again itself.
            if (IlSession.lockAndStartTransaction(new String[]{orderId}) != ErrorCode.successCN) {
                IlMessage msg = getLockingMessage(orderUnit);
                IlSession.getSession().getMessageStack().push(msg);
                oStatus.value = ErrorCode.errorCN;
                cancellEmptyOrder(orderUnit);
                return null;
            }

            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus.value);
            apMainItem = ApController.getCurrentlyAssignedItem(iApId, oStatusH);
            oStatus.value = oStatusH.value;

            if (oStatus.value != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            apStatus = apMainItem.getFinalStatusVal();
            APSubStatusTP.APSubStatus apSubStatus = apMainItem.getService_Misc().calculateFinalSubStatus();

            stateTransObj = OaStateTransition.getOaStateTransition();
            // Legality depends on the pair of status and sub status for the CW action type. The
            // pair is reported as "status__substatus" in message 217.
            if (!stateTransObj.isLegalAction(apStatus, apSubStatus, oaType)) {
                // the action is not allowed for the product's current status and sub status
                Locale locale = IlSession.getSession().getLocale();
                msgParams.add(oaType.getDecode(locale));
                msgParams.add(apStatus.getDecode(locale) + "__" + apSubStatus.getDecode(locale));
                IlSession.getSession().getMESSAGE_STACKVal().push(217, msgParams, null, null, null, null, 0);
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            currOwner = apMainItem.getOwner();
            if (currOwner == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }
            // don't allow creating oa if the customer is the same
            if (currOwner.getCustomer().getCustomerIdVal().equals(iNewCustId)) {
                msgParams.add(iNewCustId);
                IlSession.getSession().getMESSAGE_STACKVal().push(220, msgParams, null, null, null, null, 0);
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            // The pending actions are read before the new action exists, so the new action is
            // never among them.
            orderActions = new ProtectableListSet(getPendingOAs(iApId));
            ApProductBldrHolder apBuilderH = new ApProductBldrHolder(apBuilder);
            oStatus.value = prepareAPBuilder(orderUnit, oaType, apMainItem.getProductDefinition(), false, apBuilderH);
            apBuilder = apBuilderH.value;
            if (oStatus.value != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            apBuilder.setModeVal(OrderActionParentRelationTP.NA);
            // The product id is locked along with the order, so two ownership changes on the same
            // product cannot interleave.
            apBuilder.addObjectsToLock(EpiCollections.singletonTypedList(java.lang.String.class, iApId));
            apBuilder.setMainItemVal(apMainItem);

            oStatusH = new ErrorCodeHolder(oStatus.value);
            newOrderAction = createNewOrderAction(apBuilder, oStatusH);
            oStatus.value = oStatusH.value;
            if (oStatus.value != ErrorCode.successCN) {
                IlSession.getSession().getMessageStack().push(new IlMessage(381));
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            if (!orderActions.isEmpty()) {
                Iterator oaIterator = orderActions.iterator();

                while (oaIterator.hasNext()) {
                    OmOrderAction oa = (OmOrderAction) oaIterator.next();
                    //if new OA dueDate is earlier than current OAs then fail
                    if ((ApDatetime.compare(oa.getDueDateVal(), newOrderAction.getDueDateVal()) == 1)) {
                        oaRefs = oaRefs + Utils.strCast(oa.getReferenceNumberVal());
                        oaRefs = oaRefs + " ";
                    }
                }

                if (!oaRefs.equals("")) {
                    msgParams.add(oaType.getDecode(IlSession.getSession().getLocale()));
                    msgParams.add(oaRefs);
                    IlSession.getSession().getMESSAGE_STACKVal().push(218, msgParams, null, null, null, null, 0);
                    IlSession.endTransaction(false);
                    cancellEmptyOrder(orderUnit);
                    oStatus.value = ErrorCode.errorCN;
                    return null;
                }
            }

            oStatusH = new ErrorCodeHolder(oStatus.value);
            newVersion = apMainItem.createNewVersion(newOrderAction, oStatusH);
            oStatus.value = oStatusH.value;
            if (oStatus.value != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }
            // Only a main ApItem is accepted as the new version. Anything else fails with message
            // 175, which is tied to the new order action.
            if (newVersion instanceof ApItem && ((ApItem) newVersion).isMain()) {
                newMainItem = (ApItem) newVersion;
            } else {
                IlSession.getSession().getMESSAGE_STACKVal().push(175, new TypedList(String.class), newOrderAction, null, null, null, 0);
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            newOrderAction.setAPITEM_RELVal(newMainItem);

            ApOaValidityCheck validityCheck = ApOaValidityCheck.getInstance();
            // The new action's due date is passed as both bounds, so validity is checked at that
            // single point in time.
            retValue = validityCheck.checkValidityOfOrderAction(newMainItem, newOrderAction.getDueDateVal(), newOrderAction.getDueDateVal(), null);
            if (!retValue) {
                IlSession.getSession().getMessageStack().push(new IlMessage(381));
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            if (!newMainItem.isAvailableForChangeOwnership(iNewCustId)) {
                IlSession.getSession().getMessageStack().push(new IlMessage(381));
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            oStatusH = new ErrorCodeHolder(oStatus.value);
            newCustVersion = (ApOwnerReference) currOwner.createNewVersion(newOrderAction, oStatusH);
            oStatus.value = oStatusH.value;
            mlCust = MlCustomer.GetCustomerByCustomerId(iNewCustId);
            if (mlCust == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                IlSession.endTransaction(false);
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }

            // The new customer is written to three places: the owner version, the main item and
            // its root offer. All three must agree before the commit.
            newCustVersion.setCustomer(mlCust);
            newMainItem.setCustomerIdVal(iNewCustId);
            newMainItem.getRootOffer().setCustomerIdVal(iNewCustId);

            // Nothing is persisted until this commit. If the commit fails, the order is cancelled
            // as on any other failure.
            oStatus.value = IlSession.endTransaction(true);
            if (oStatus.value != ErrorCode.successCN) {
                cancellEmptyOrder(orderUnit);
                oStatus.value = ErrorCode.errorCN;
                return null;
            }
            // newVersion is the same object as newMainItem, checked above.
            return (ApItem) newVersion;

        } catch (Exception e) {
            // Only the rollback and message 3009 happen here. Unlike the other failure paths, the
            // order is not cancelled, and oStatus keeps whatever value it last held.
            if (IlSession.getSession().getTransaction().isActive()) {
                IlSession.endTransaction(false);
            }
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Cancels the given empty order; called from recieveProductOwnership when
     * the ownership change fails.
     */
    public static void cancellEmptyOrder(OmOrderUnit iOrderUnit) {

        try {
            CancelOrderAction ocsCancelOAService = null;
            ErrorCode oStatus = null;
            String orderId = null;
            orderId = Utils.strCast(iOrderUnit.getOrderUnitIdVal());

            if (IlSession.lockAndStartTransaction(new String[]{orderId}) != ErrorCode.successCN) {
                IlMessage msg = getLockingMessage(iOrderUnit);
                IlSession.getSession().getMessageStack().push(msg);
                return;
            }

            CancelOrderActionHolder ocsCancelOAServiceH = new CancelOrderActionHolder(ocsCancelOAService);
            CancelOrderAction.createObject(ocsCancelOAServiceH);
            ocsCancelOAService = ocsCancelOAServiceH.value;

            OmOrderUnitHolder iOrderUnitH = new OmOrderUnitHolder(iOrderUnit);
            oStatus = ocsCancelOAService.doCancelEmptyOrder(iOrderUnitH);
            iOrderUnit = iOrderUnitH.value;

            // A failed cancel rolls back with message 205. A failed commit after a successful
            // cancel pushes the same message.
            if (oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(205, new TypedList(String.class), null, null, null, null, 0);
                IlSession.endTransaction(false);
                return;
            }
            if (IlSession.endTransaction(true) != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(205, new TypedList(String.class), null, null, null, null, 0);
            }


        } catch (Exception e) {
            if (IlSession.getSession().getTransaction().isActive()) {
                IlSession.endTransaction(false);
            }
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }

    private static IlMessage getLockingMessage(OmOrderUnit orderUnit) {
        String orderID = orderUnit.getReferenceNumberVal();
        IlMessage msg;
        // When lock-owner display is on, message 1000666 names the current lock owners. Otherwise
        // 3066 carries only the order reference number.
        if (Ilinitializer.getDisplayLockUserName()) {
            String owner = HrmHook.getCurrentLockOwners(orderUnit);
            msg = new IlMessage(1000666, orderID, owner);
        } else {
            msg = new IlMessage(3066, orderID);
        }
        return msg;
    }

    public static String getLastSignificantMessage(IlMessageStack iStack) {

        try {
            String messageText = null;
            IlMessage newMsg = null;

            if (iStack == null) {
                return null;
            }

            newMsg = iStack.peek();
            messageText = newMsg.getMsgText();

            // Messages named "GEN empty" are popped off the stack for good, so this call changes
            // the stack. When peek yields null the loop stops, and the text of the last removed
            // message is kept.
            while (newMsg != null && newMsg.getMsgName().equals("GEN empty")) {
                newMsg = (IlMessage) iStack.pop();
                newMsg = iStack.peek();

                if (newMsg != null) {
                    messageText = newMsg.getMsgText();
                }
            }

            return messageText;

        } catch (Exception e) {
            // A null top message makes getMsgText throw. It ends up here, giving null plus a 3009
            // message.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public static void ChangeProductOwnership(ApItem iNewMainItem, ApItem iOldMainItem, OmOrderAction iNewOrderAction,
            java.lang.String iNewCustId, ErrorCodeHolder oStatus) {

        // Delegates with saving and validation both on.
        ChangeProductOwnership(iNewMainItem, iOldMainItem, iNewOrderAction, iNewCustId, true, true, oStatus);
    }

    public static void ChangeProductOwnership(ApItem iNewMainItem, ApItem iOldMainItem,
            OmOrderAction iNewOrderAction, java.lang.String iNewCustId, boolean saveChangeOwnershipOAOnly,
            boolean validateOA, ErrorCodeHolder oStatus) {

        // Delegates with a null organization id, always passing true for both saving and
        // validation.
        ChangeProductOwnership(iNewMainItem, iOldMainItem, iNewOrderAction, iNewCustId, true, true, null, oStatus);
    }

    public static void ChangeProductOwnership(ApItem iNewMainItem, ApItem iOldMainItem,
            OmOrderAction iNewOrderAction, java.lang.String iNewCustId, boolean saveChangeOwnershipOAOnly,
            boolean validateOA, java.lang.String orgID,
            ErrorCodeHolder oStatus) {
        try {
            MlCustomer mlCust = null;
            ApOwnerReference newCustVersion = null;
            ApOwnerReference currOwner = null;

            ActionTypeTP.ActionType newOrderActionType = iNewOrderAction.getOrderTypeNameVal();
            OaNameGroup nameGroup = OaNameGroup.getInstance();
            boolean coOAType = nameGroup.isChangeOwnershipOA(newOrderActionType);
            boolean csOAType = nameGroup.isChangeSubscriptionGroupOA(newOrderActionType);

            if (validateOA) {
                // Availability is checked only for change-ownership action types. Other types pass
                // straight through even when validateOA is true.
                if (coOAType) {
                    if (!iNewMainItem.isAvailableForChangeOwnership(iNewCustId)) {
                        IlSession.getSession().getMessageStack().push(new IlMessage(381));
                        oStatus.value = ErrorCode.errorCN;
                        return;
                    }
                }
            }
            // With saving off, only the validation above runs, and oStatus is left untouched on
            // success.
            if (saveChangeOwnershipOAOnly == false) {
                return;
            }
            currOwner = iOldMainItem.getOwner();
            if (currOwner == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                oStatus.value = ErrorCode.errorCN;
                return;
            }

            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus.value);
            newCustVersion = (ApOwnerReference) currOwner.createNewVersion(iNewOrderAction, oStatusH);
            oStatus.value = oStatusH.value;
            mlCust = MlCustomer.GetCustomerByCustomerId(iNewCustId);
            if (mlCust == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                oStatus.value = ErrorCode.errorCN;
                return;
            }

            newCustVersion.setCustomer(mlCust);

            // A change-subscription-group action takes its root customer from the new action's
            // order. Any other type takes the customer's root, or the customer itself when it has
            // none. For example, customer C2 with no root gets root C2.
            if (csOAType) {
                // the root customer id is taken from the order of the new order action
                newCustVersion.setrootCustomerID(iNewOrderAction.getorder().getrootCustomerIdVal());
                newCustVersion.setOrganizationIdVal(orgID);
            } else {
                if (mlCust.getrootCustomerId() != null) {
                    newCustVersion.setrootCustomerID(mlCust.getrootCustomerId());
                } else {
                    newCustVersion.setrootCustomerID(mlCust.getCustomerIdVal());
                }
            }
            iNewMainItem.setCustomerIdVal(iNewCustId);
            // This must follow the root assignment above so that the item and the owner version
            // carry the same root customer.
            iNewMainItem.setRootCustomerID(newCustVersion.getrootCustomerID());

            if (mlCust.getOrganization() == null) {
                newCustVersion.setOrganizationIdVal(null);
            } else {
                String newOrganizationID = mlCust.getOrganization().getCustomerIdVal();

                newCustVersion.setOrganizationIdVal(newOrganizationID);
            }

            if (csOAType) {
                iNewMainItem.setOwner((ApObjCustomerRef) newCustVersion.getObjVal());
            } else {
                // These failures set errorCN but do not return, so the caller must check oStatus.
                // Payers are removed before the site id is initialised for the new customer.
                if (iNewMainItem.removeAllPayers() == ErrorCode.successCN) {
                    if (Services.getInstance().initProductSiteId(mlCust, iNewMainItem) == ErrorCode.errorCN) {
                        oStatus.value = ErrorCode.errorCN;
                    }
                } else {
                    IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
                    oStatus.value = ErrorCode.errorCN;
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
}
