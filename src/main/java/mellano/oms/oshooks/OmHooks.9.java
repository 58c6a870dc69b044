package mellano.oms.oshooks;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.ofc.process.Activity;
import mellano.oms.ahi.Base;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApClassName;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.ics.IcsController;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ItemActionTypeTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.NPCPricePlanNode;
import mellano.oms.npc.ProductIfc;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmorderActionReason;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.Relation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every public static method forwards to the protected or public hook of the same name with a
 * leading underscore, called on getInstance(). To change behaviour, override the underscore hook
 * in a subclass; the static wrappers stay as they are.
 */
public abstract class OmHooks implements BusinessObject, NonTransactional {

    public static boolean blockPendingOrderIfFutureChangeCustomerExist(ApItem apMainItem,
            ActionTypeTP.ActionType newOrderActionType,
            String newCustId, ErrorCodeHolder oStatus, String oaTypeDecode, boolean pushErrorMessage) {
        return getInstance()._blockPendingOrderIfFutureChangeCustomerExist(apMainItem, newOrderActionType, newCustId,
                oStatus,
                oaTypeDecode, pushErrorMessage);
    }

    /**
     * This overload always pushes the error message.
     */
    protected boolean _blockPendingOrderIfFutureChangeCustomerExist(ApItem apMainItem, ActionTypeTP.ActionType newOrderActionType,
            String newCustId, ErrorCodeHolder oStatus,
            String oaTypeDecode) {
        return getInstance()._blockPendingOrderIfFutureChangeCustomerExist(apMainItem, newOrderActionType, newCustId,
                oStatus,
                oaTypeDecode, true);
    }

    /**
     * Returns true, meaning block, when the action type does not change the customer owner and the
     * new customer differs from the item's current one. A null newCustId throws. When
     * pushErrorMessage is false, oStatus is left untouched even though true is returned.
     */
    protected boolean _blockPendingOrderIfFutureChangeCustomerExist(ApItem apMainItem, ActionTypeTP.ActionType newOrderActionType,
            String newCustId, ErrorCodeHolder oStatus,
            String oaTypeDecode, boolean pushErrorMessage) {
        if ((!OaNameGroup.getInstance().isChangingCustomerOwner(newOrderActionType)) &&
                (!newCustId.equals(apMainItem.getCustomerIdVal()))) {
            if (pushErrorMessage) {
                oStatus.value = ErrorCode.errorCN;
                List<String> msgParams = new ArrayList<String>();
                // The oaTypeDecode passed in is overwritten here, so the message always shows the
                // decode of newOrderActionType. The parameters are, in order: action decode,
                // product name, new customer id, current customer id.
                oaTypeDecode = ApController.getDecodeByValidValue(newOrderActionType);
                msgParams.add(oaTypeDecode);
                msgParams.add(apMainItem.getProductName()); // Product name
                msgParams.add(newCustId.toString());
                msgParams.add(apMainItem.getCustomerIdVal().toString());
                IlSession.getSession().getMESSAGE_STACKVal().push(1000473,
                        msgParams, null, null, null, null, 0);
            }
            return true;
        }
        return false;
    }

    public static boolean blockTransferOnCeaseForOrderActionType(ActionTypeTP.ActionType orderTypeNameVal) {
        return getInstance()._blockTransferOnCeaseForOrderActionType(orderTypeNameVal);
    }

    protected boolean _blockTransferOnCeaseForOrderActionType(ActionTypeTP.ActionType iActionType) {
        // Cease blocks transfer for move, reestablish, both parts of a move, change ownership and
        // resume actions.
        return OaNameGroup.getInstance().isMoveOA(iActionType)
                || OaNameGroup.getInstance().isReestablishOA(iActionType)
                || OaNameGroup.getInstance().isProvidePartOfMoveOA(iActionType)
                || OaNameGroup.getInstance().isCeasePartOfMoveOA(iActionType)
                || OaNameGroup.getInstance().isChangeOwnershipOA(iActionType)
                || OaNameGroup.getInstance().isResumeOA(iActionType);
    }

    public static String getObjNameByItemType(PcCatalogItem ci) {
        return getInstance()._getObjNameByItemType(ci);
    }

    protected String _getObjNameByItemType(PcCatalogItem ci) {
        // The casts are reached only after the CO type check has passed, because &&
        // short-circuits. Keep the type test first. "GLPRCOMP" is excluded even when it is a
        // grouping component.
        if (ci.getItemTypeVal() == CatalogItemTypeTP.CO &&
                !((PcComponentDefinition)ci).getCIdVal().equals("GLPRCOMP") &&
                ((PcComponentDefinition)ci).getisGrouping()) {
            // generate the Grouping component as ApObjItem and not as ComponentItem
            return "mellano.oms.apcore.ApObjItemBO";
        } else {
            return ApClassName.getAPObjNameByType(ci.getItemTypeVal().getCode());
        }
    }

    public static boolean includeAllMandatoryOAsForCancelDiscontinue(OmOrderAction iOrderAction) {
        return getInstance()._includeAllMandatoryOAsForCancelDiscontinue(iOrderAction);
    }

    /**
     * Returns false for cease, suspend, change, migrated and provide-part-of-move actions, and
     * true for any other action type.
     */
    protected boolean _includeAllMandatoryOAsForCancelDiscontinue(OmOrderAction iOrderAction) {
        ActionTypeTP.ActionType orderActionType = iOrderAction.getorderTypeName();
        if (OaNameGroup.getInstance().isCeaseOA(orderActionType)) {
            return false;
        }

        if (OaNameGroup.getInstance().isSuspendOA(orderActionType)) {
            return false;
        }

        if (OaNameGroup.getInstance().isChangeOA(orderActionType) ||
                ApController.isMigratedOrderAction(iOrderAction)) {
            return false;
        }

        if (OaNameGroup.getInstance().isProvidePartOfMoveOA(orderActionType)) {
            return false;
        }

        return true;
    }


    public static boolean isSoapSearchConditionValid(Map conditions) {
        return getInstance()._isSoapSearchConditionValid(conditions);
    }

    /**
     * Only the presence of the "name" key counts, whatever its value. A null map throws.
     */
    protected boolean _isSoapSearchConditionValid(Map conditions) {
        if (conditions.containsKey("name")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isToCancelCounterOA(OmOrderAction orderAction) {
        return getInstance()._isToCancelCounterOA(orderAction);
    }

    protected boolean _isToCancelCounterOA(OmOrderAction orderAction) {
        return true;
    }

    public static boolean extraSalabilityCheckForCustomizationRequired(OmOrderAction orderAction,
            ApVersion apVersion,
            Relation newPcRelation, Relation oldPcRelation) {
        return getInstance()._extraSalabilityCheckForCustomizationRequired(orderAction, apVersion,
                newPcRelation, oldPcRelation);
    }

    protected boolean _extraSalabilityCheckForCustomizationRequired(OmOrderAction orderAction,
            ApVersion apVersion,
            Relation newPcRelation, Relation oldPcRelation) {
        return false;
    }

    /**
     * Any exception from the hook is reported as message 3009 on the session stack and turned into
     * errorCN, so callers never see it thrown.
     */
    public static ErrorCode setCWAdditionalInfo(Base iActivity, List<OmOrderAction> iOrderActionsList) {
        try {
            return getInstance()._setCWAdditionalInfo(iActivity, iOrderActionsList);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    protected ErrorCode _setCWAdditionalInfo(Base iActivity, List<OmOrderAction> iOrderActionsList) {
        return ErrorCode.successCN;
    }

    public static ListSet filterReasonCodes(ListSet iReasons) {
        return getInstance()._filterReasonCodes(iReasons);
    }

    protected ListSet _filterReasonCodes(ListSet iReasons) {
        return iReasons;
    }

    /**
     * Only price plan nodes reach the hook; every other node type is always a valid promotion.
     */
    public static boolean isPromotionValid(NPCNode curChildNode, NPCNode newNode) {
        if (curChildNode instanceof NPCPricePlanNode) {
            return getInstance()._isPromotionValid(curChildNode, newNode);
        } else {
            return true;
        }
    }

    protected boolean _isPromotionValid(NPCNode curChildNode, NPCNode newNode) {
        return true;
    }

    public static boolean doRunRulesForAllSynchronizedActivitiesAfterCheck(Activity activity) {
        return getInstance()._doRunRulesForAllSynchronizedActivitiesAfterCheck(activity);
    }

    protected boolean _doRunRulesForAllSynchronizedActivitiesAfterCheck(Activity activity) {
        return false;
    }

    public static boolean doRunRulesForAllSynchronizedActivitiesBeforeNegotiableInit(Activity activity) {
        return getInstance()._doRunRulesForAllSynchronizedActivitiesBeforeNegotiableInit(activity);
    }

    protected boolean _doRunRulesForAllSynchronizedActivitiesBeforeNegotiableInit(Activity activity) {
        return false;
    }

    protected boolean _isHandOverOrderNewFunctionality() {
        return true;
    }

    public static boolean isHandOverOrderNewFunctionality() {
        return getInstance()._isHandOverOrderNewFunctionality();
    }

    public static String getRelevantUserId() {
        return getInstance()._getRelevantUserId();
    }

    protected String _getRelevantUserId() {
        return IlSession.getSession().getUserId();
    }


    protected boolean _isCallNotifyOrderRequired() {
        return true;
    }

    public static boolean isCallNotifyOrderRequired() {
        return getInstance()._isCallNotifyOrderRequired();
    }

    public static boolean getIgnoreCatalogDefaults(String salesChannel) {
        return getInstance()._getIgnoreCatalogDefaults(salesChannel);
    }

    protected boolean _getIgnoreCatalogDefaults(String salesChannel) {
        return IcsController.isIgnoreCatalogDefaultsChannel(salesChannel);
    }

    public static List<ApItem> filterPendingOrders(List<ApItem> products) {
        return getInstance()._filterPendingOrders(products);
    }

    /**
     * Each input item is replaced by the last committed version of the same offer. The offer is
     * compared by reference. The item is dropped if the chain ends or moves to another offer
     * first, or if that version's final status is CE. Null elements are skipped, and input order
     * is kept. Two items that reach the same committed version both add it, so the result can hold
     * duplicates.
     */
    protected List<ApItem> _filterPendingOrders(List<ApItem> products) {
        List<ApItem> filteredProducts = new ArrayList<ApItem>();

        for (ApItem product : products) {
            // walk back to the last committed version of the same offer
            while ((product != null) && (!product.isCommitted())) {
                ApItem refProduct = product.getPreviousItem();
                if ((refProduct != null) && (refProduct.getOffer() == product.getOffer())) {
                    product = refProduct;
                }
                else {
                    product = null;
                }
            }

            if ((product != null) && (product.getFinalStatusVal() != APStatusTP.CE)) {
                filteredProducts.add(product);
            }
        }

        return filteredProducts;
    }

    public static boolean isSubscriberProduct(ApItem mainItem) {
        return getInstance()._isSubscriberProduct(mainItem);
    }

    protected boolean _isSubscriberProduct(ApItem mainItem) {
        return mainItem.getProductDefinition().getproductLevelVal() == ProductLevelTP.SUBSCRIBER;
    }

    public static boolean isSwapOA(String XMLContent) {
        return getInstance()._isSwapOA(XMLContent);
    }

    protected boolean _isSwapOA(String XMLContent) {
        return false;
    }

    public static boolean isCeasedAssociationRelevant(ApAssociation association, ApItem itemToCease,
            boolean dominantToCease) {
        return getInstance()._isCeasedAssociationRelevant(association, itemToCease, dominantToCease);
    }

    /**
     * A ceased association matters only if its other end exists. When the dominant side is ceased,
     * the subordinate item must be present; otherwise the dominant item must be present.
     */
    protected boolean _isCeasedAssociationRelevant(ApAssociation association, ApItem itemToCease,
            boolean dominantToCease) {
        if ((dominantToCease) && (association.getSubordinateItem() == null)) {
            return false;
        }
        if ((!dominantToCease) && (association.getDominantItem() == null)) {
            return false;
        }
        return true;
    }

    /**
     * This one does not go through getInstance(), so a subclass cannot change it; it always
     * returns true.
     */
    public static boolean isCeaseDependancySolutionAllowedHook() {
        return true;
    }

    public static String removeLineSeparatorInFreeText(String string2Format) {
        return getInstance()._removeLineSeparatorInFreeText(string2Format);
    }

    /**
     * "\r\n" is listed before the single characters, so a Windows line break becomes one space,
     * not two. "a\r\nb" gives "a b". Null and empty strings are returned as given.
     */
    public String _removeLineSeparatorInFreeText(String string2Format) {
        if ((string2Format != null) && (string2Format.length() > 0)) {
            string2Format = string2Format.replaceAll("\r\n|[\n\r\u2028\u2029\u0085]", " ");
        }
        return string2Format;
    }

    public static String remarkForbiddenStrings(String checkingString) {
        return getInstance()._remarkForbiddenStrings(checkingString);
    }

    /**
     * Wraps each "<" and ">" in apostrophes, so "a<b" becomes "a'<'b". Null or empty input is
     * returned unchanged. The entries of FORBIDDEN_STRINGS are compiled as regular expressions,
     * and renameExp is passed to appendReplacement, where "$" and "\" have meaning. Any new entry
     * with such characters would need quoting. The "<" pass runs before the ">" pass; the
     * apostrophes it adds are never matched by the second pass.
     */
    public String _remarkForbiddenStrings(String checkingString) {

        Pattern pattern = null;
        String[] FORBIDDEN_STRINGS = { "<", ">" };
        String APOSTROPHE = "'";

        if ((FORBIDDEN_STRINGS != null) && (FORBIDDEN_STRINGS.length > 0) &&
                (checkingString != null) && (checkingString.length() > 0)) {
            for (String forbiddenString : FORBIDDEN_STRINGS) {
                pattern = Pattern.compile(forbiddenString, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(checkingString);
                boolean result = matcher.find();
                StringBuffer sb = new StringBuffer();
                boolean doReplacement = true;

                // wrap each forbidden string in apostrophes unless it is already wrapped
                while (result) {
                    String renameExp = APOSTROPHE + checkingString.substring(matcher.start(), matcher.end()) +
                            APOSTROPHE;

                    // The already-wrapped check needs one character on each side of the match. The
                    // substring calls would go out of range for a match at the very start or end
                    // of the text.
                    if ((matcher.start() > 0) && (matcher.end() < checkingString.length())) {
                        String foundMatch = checkingString.substring(matcher.start() - 1, matcher.end() + 1);
                        doReplacement = (!renameExp.equals(foundMatch));
                    }
                    // A match that is not replaced is not lost. The next appendReplacement or the
                    // final appendTail copies it through as it was.
                    if (doReplacement) {
                        matcher.appendReplacement(sb, renameExp);
                    }
                    result = matcher.find();
                }

                matcher.appendTail(sb);
                checkingString = sb.toString();
            }
        }
        return checkingString;
    }

    public static boolean isPrivilegedForOverridePrices() {
        return getInstance()._isPrivilegedForOverridePrices();
    }

    public boolean _isPrivilegedForOverridePrices() {
        boolean isPrivileged = ActivityServices.isUserAuthorizedForActionByRole(getPrivilegedRolesForWaiveOverradePrices());
        return isPrivileged;
    }

    public static List<String> getPrivilegedRolesForWaiveOverradePrices() {
        return getInstance()._getPrivilegedRolesForWaiveOverradePrices();
    }

    public List<String> _getPrivilegedRolesForWaiveOverradePrices() {
        // The default role list is the session's own privileges, wrapped in a ProtectableList.
        List<String> privilegedRoles = new ProtectableList(IlSession.getSession().getPrivileges());
        return privilegedRoles;
    }

    /**
     * The naming is reversed here. The public static method has the underscore, and the
     * overridable hook is isElementsSizeCheckRequiredInServiceCls.
     */
    public static boolean _isElementsSizeCheckRequiredInServiceCls() {
        return getInstance().isElementsSizeCheckRequiredInServiceCls();
    }

    protected boolean isElementsSizeCheckRequiredInServiceCls() {
        return true;
    }

    /**
     * Override this hook when there is customized solution with ICS that back end not allowed replace Offer
     * Action
     */
    public static boolean isReplaceOfferAllowedThroughICS(OmOrderAction oa) {
        return getInstance()._isReplaceOfferAllowedThroughICS(oa);
    }

    /**
     * Replace offer is refused only when the owner role is "ICS", ignoring case. A null owner role
     * allows it.
     */
    protected boolean _isReplaceOfferAllowedThroughICS(OmOrderAction oa) {
        if (oa.getOwnerRoleVal() != null) {
            return !oa.getOwnerRoleVal().equalsIgnoreCase("ICS");
        } else {
            return true;
        }
    }

    /**
     * Indicates whether state transition should be ignored
     */
    public static boolean shouldIgnoreStateTransition(OmOrderAction iCurrnetOA) {
        return getInstance()._shouldIgnoreStateTransition(iCurrnetOA);
    }

    protected boolean _shouldIgnoreStateTransition(OmOrderAction iCurrnetOA) {
        return false;
    }

    /**
     * Returns the OrderActionReason class to be used for creating reasons
     */
    public static Class getOrderActionReasonClass() {
        return getInstance()._getOrderActionReasonClass();
    }

    protected Class _getOrderActionReasonClass() {
        return OmorderActionReason.class;
    }

    /**
     * Evaluates if the current instance of NPCComponentNode is visible or not
     * 
     * @param childCmp
     * @return true if node is visible else false.
     */
    public static boolean isComponentNodeVisibleHook(NPCComponentNode childCmp) {
        return getInstance()._isComponentNodeVisibleHook(childCmp);
    }

    protected boolean _isComponentNodeVisibleHook(NPCComponentNode childCmp) {
        return childCmp.getDisplayView().isVisible();
    }

    /**
     * Indicates whether message flushing is allowed. Use cases that require message flushing should override
     * this hook to return true.
     */
    public static boolean isMessageFlushingAllowed() {
        // A failing hook is reported as message 3009 and treated as flushing not allowed.
        try {
            return getInstance()._isMessageFlushingAllowed();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    protected boolean _isMessageFlushingAllowed() {
        boolean isMessageFlushAllowed = false;
        return isMessageFlushAllowed;

    }
    
    /**
     * Indicates whether a light constraint is needed between an Order Action that changes the AP status and a
     * dependent Order Action.
     */
    public static boolean isLightConstraintWithChangingAPStatusOANeeded(ActionTypeTP.ActionType changingAPStatusOA, 
            ActionTypeTP.ActionType dependentOA) {
        return getInstance()._isLightConstraintWithChangingAPStatusOANeeded(changingAPStatusOA, dependentOA);
    }

    protected boolean _isLightConstraintWithChangingAPStatusOANeeded(ActionTypeTP.ActionType changingAPStatusOA, 
            ActionTypeTP.ActionType dependentOA) {
        return true;
    }
    
    /**
     * Indicates whether cancel of the given item is blocked due to completion.
     */
    public static boolean isBlockCancelDueToCompletion(ApItem apItemVal) {
        return getInstance()._isBlockCancelDueToCompletion(apItemVal);
    }
    
    protected boolean _isBlockCancelDueToCompletion(ApItem apItemVal) {
        return true;
    }

    public static boolean isReferenceCompPP(Relation chargeRelation, ItemActionTypeTP.ItemActionType action) {
        return getInstance()._isReferenceCompPP(chargeRelation, action);
    }

    protected boolean _isReferenceCompPP(Relation chargeRelation, ItemActionTypeTP.ItemActionType action) {
        return false;
    }

    public static String getRelevantOfferToOffersWithCondition() {
        return getInstance()._getRelevantOfferToOffersWithCondition();
    }

    protected String _getRelevantOfferToOffersWithCondition() {
        // Template with two %s slots: source offer CID first, then PC version. Both are inserted
        // as text with no quoting added here. For each target offer, ROW_NUMBER keeps the single
        // row with the highest PCVERSION_ID not above the given version.
        return "WITH WITHO2O AS " +
                "(SELECT * FROM " +
                "(SELECT ROWID ROW_ID, ROW_NUMBER () OVER (PARTITION BY TARGET_OFFER_CID ORDER BY PCVERSION_ID DESC) RN " +
                "FROM TBOFFER2OFFER_RELATION O1 " +
                "WHERE O1.SOURCE_OFFER_CID = %s " +
                "AND O1.PCVERSION_ID <= %s) " +
                "WHERE RN <= 1)";
    }

    /**
     * Indicates whether the discounts are handled as promotions for the given customer. By default this holds
     * for residential and anonymous customers.
     * 
     * @param customer - MlCustomer
     * 
     * @return whether it is supported to handle the discounts as promotions
     */
    public static boolean isDiscountsHandledForCustomer(MlCustomer customer) {
        return getInstance()._isDiscountsHandledForCustomer(customer);
    }
    
    protected boolean _isDiscountsHandledForCustomer(MlCustomer customer) {
        // True for residential account types and for anonymous customers, whatever their account
        // type.
        return Ilinitializer.getResidentialCustomerTypes().contains(customer.getCustomerAccountTypeVal()) || customer.getisAnonymous();
    }
    
    /**
     * This Hook will normally check whether the suspended status of subscriber or products or bundles
     * should be considered while evaluating the discount/charge rules
     * 
     * @return whether it is supported to consider the suspended status
     */
    public static boolean isConsiderSuspendInDiscountRule() {
        return getInstance()._isConsiderSuspendInDiscountRule();
    }
    
    protected boolean _isConsiderSuspendInDiscountRule() {
        return false;
    }
    
    /*
     * Hook that calculates the key used for grouping the products
     */
    public static String calculateIdForGroupingTheProducts(ProductIfc productIfc) {
        return getInstance()._calculateIdForGroupingTheProducts(productIfc);
    }
    
    protected String _calculateIdForGroupingTheProducts(ProductIfc productIfc) {
        // Products sharing an installation address ID fall into the same group.
        return productIfc.getInstallationAddressID();
    }
    
    /**
     * Indicates whether the full stack trace of exceptions is displayed in the GUI.
     */
    public static boolean isToShowStackTraceInGUI() {
        return getInstance()._isToShowStackTraceInGUI();
    }
    
    protected boolean _isToShowStackTraceInGUI() {
        return true;
    }
}
