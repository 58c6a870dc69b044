package mellano.oms.oshooks;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.XmlAttribute;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApService_Move;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.ics.IcsGeneratorAndInvoker;
import mellano.oms.ics.Service;
import mellano.oms.ics.XmlStore;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActionTypeTP.ActionType;
import mellano.oms.infra.domains.AmendAllowedTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.ocs.AutoLaunch;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.Product;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.DispAssociatedComponent;
import mellano.oms.osact.foundation.MoveDateType;
import mellano.oms.osact.foundation.MoveDirection;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.osact.general.RequestOrderFulfillment;
import mellano.oms.osact.porting.HandleNumberPortIn;
import mellano.oms.osact.services.ResourceManagementUtils;
import mellano.oms.osmediation.OmsCrmInterface;
import mellano.oms.pc.PcDynBillProp;
import mellano.oms.pc.PcruleName;
import mellano.oms.pc.Relation;
import com.mellano.ordering.mapping.AsyncMsgHandlerBase;
import com.mellano.ordering.mapping.NotifyFulfillmentOrderMessageHandler;
import com.mellano.services.common.ApplicationContext;
import com.mellano.services.servicedomain.FulfillmentOperationResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Each public static method calls the matching protected or public underscore method on the
 * instance from getInstance(), so subclasses change behaviour by overriding those methods.
 */
public abstract class OmHooks implements BusinessObject, NonTransactional{

    // cache of attributes that are not in diff bundle of the offer
    private List<String> excludedAtrs = null;

    /**
     * @Default
     * The name of customer attribute whereby the installation address requirement is set for catalog item
     */
    public static String installationAddressRequiredCN                   = "InstallationAddressRequired";

    /**
     * @Default
     * The value of customer attribute whereby the installation address requirement is set for catalog item
     */
    public static String installationAddressNotRequiredValueCN           = "false";

    /**
     * Builds the products used to set the port-in number of the order action's porting component.
     * @param orderAction the order action
     * @return the products to send, or null when there is no porting component
     */
    @SuppressWarnings("unchecked")
    protected List<Product> _getProductsForSetPortInNumber(OmOrderAction orderAction)
    {
        ApItem apItem = orderAction.getAPITEM_RELVal();
        ResourceManagementUtils rMUtils = ResourceManagementUtils.getInstance();
        String tempNumberAttributeName =  rMUtils.getTemporaryNumberAttrName();
        String isReservedReq = "IsReservedRequired";

        ApItem item = HandleNumberPortIn.getPortingComponent(apItem);
        if(item != null)
        {
            List<Product> productList = new ArrayList<Product>();
            // With a porting component whose temporary number is "unknown", an empty list is
            // returned. Null is returned only when there is no porting component.
            if(!"unknown".equals(item.getAttribute(tempNumberAttributeName)))
            {
                Product product = new Product();
                DynamicProduct dynProduct = new DynamicProduct();
                // The dynamic product carries the main item's AP id, and the component carries the
                // porting item's AP id.
                dynProduct.setAPID(apItem.getAPId());
                Component component = new Component();
                component.setAPID(item.getAPId());
                TypedCollection itemPropertyList = new TypedList(ItemProperty.class);
                ItemProperty property = new ItemProperty();
                ItemProperty property2 = new ItemProperty();

                property.setpropertyID(item.getItemAttribute(tempNumberAttributeName).getItemProperty().getPropertyIdVal());
                property.setpropertyName(tempNumberAttributeName);
                // The temporary number is sent as an empty value, both as the property value and
                // as an explicit "value" XML attribute.
                property.setvalue("");
                XmlAttribute attr = new XmlAttribute("value", "");
                property.addExtraAttribute(attr);

                itemPropertyList.add(property);

                property2.setpropertyID(item.getItemAttribute(isReservedReq).getItemProperty().getPropertyIdVal());
                property2.setpropertyName(isReservedReq);
                // "Y" asks for the IsReservedRequired flag to be set on the same porting
                // component.
                property2.setvalue("Y");

                itemPropertyList.add(property2);

                product.setDynamicProduct(dynProduct);
                component.setItemProperty(itemPropertyList);
                TypedCollection componentList = new TypedList(Component.class);

                componentList.add(component);
                dynProduct.setComponent(componentList);


                productList.add(product);
            }
            return productList;
        }
        return null;
    }

    /**
     * Pending order actions can be blocked only in an ICS session, and only when neither the
     * current version nor the previous version with proposals is in AS state. The sales channel
     * then decides.
     */
    public static boolean isToBlockPendingOaInIcs(ApItem iCurrentMainItem){
        IlSession ss=IlSession.getSession();
        if (!ss.isIcsSession()){
            return false;
        }
        if(iCurrentMainItem.getVersionStateVal()==APStateTP.AS){
            return false;
        }
        ApItem mainItemPrevVer=(ApItem)iCurrentMainItem.getPreviousVersionWithProposals();
        if (null==mainItemPrevVer){
            return false;
        }
        if(mainItemPrevVer.getVersionStateVal()==APStateTP.AS){
            return false;
        }
        String salesChannel=ss.getsalesChannel();
        return SalesChannelBehaviorRef.isToBlockPendingOAInICS(salesChannel);
    }

    public static boolean isToSortResponses() {
        return getInstance()._misToSortResponses();
    }
    protected boolean _misToSortResponses() {
        return false;
    }

    public static boolean isToReprocessAllResponses() {
        return getInstance()._misToReprocessAllResponses();
    }
    protected boolean _misToReprocessAllResponses() {
        return true;
    }

    public static boolean isItemsAddressSuitable(ApItem item_1,ApItem item_2) {
        try {
            // If the check throws, the error is pushed as message 3009 and the items are treated
            // as address-suitable.
            return getInstance()._mIsItemsAddressSuitable(item_1,item_2);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return true;
        }
    }

    /* default implementation check if item are under the same installation address */
    public boolean _mIsItemsAddressSuitable(ApItem item_1,ApItem item_2) {
        item_1 = item_1.getMainItem();
        item_2 = item_2.getMainItem();
        boolean isAddresNull = item_1.getinstallationAddressId() == null || item_2.getInstallationAddress() == null;
        // If either address is missing, the items count as suitable. Otherwise both main items
        // must have the same installation address id.
        return isAddresNull || item_1.getinstallationAddressId().equals(item_2.getinstallationAddressId());
    }


    public static boolean isCrossAddressConnectionAllowed(ApItem negotiateItem, ApItem associateItem) {
        // If the check throws, the error is pushed as message 3009 and cross-address connection is
        // refused.
        try {
            return getInstance()._mIsCrossAddressConnectionAllowed(negotiateItem,associateItem);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean _mIsCrossAddressConnectionAllowed(ApItem negotiateItem, ApItem associateItem) {
        return false;
    }

    public static boolean isCrossAddressConnectionAllowed(ApItem negotiateItem, ApItem associateItem, Relation referenceRelation, DispAssociatedComponent associatedComponent) {
        try {
            return getInstance()._mIsCrossAddressConnectionAllowed(negotiateItem,associateItem,referenceRelation,associatedComponent);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean _mIsCrossAddressConnectionAllowed(ApItem negotiateItem, ApItem associateItem, Relation referenceRelation, DispAssociatedComponent associatedComponent) {
        // The relation and associated component are ignored by default, so overriding the
        // two-argument method also changes this one.
        return this._mIsCrossAddressConnectionAllowed(negotiateItem,associateItem);
    }


    public static boolean isSuspendConnectionAllowed() {
        // If the check throws, suspending the connection is refused after the error is pushed as
        // message 3009.
        try {
            return getInstance()._mIsSuspendConnectionAllowed();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public boolean _mIsSuspendConnectionAllowed() {
        return false;
    }

    public static ActionType getProvideOAForMove()
    {
        return getInstance()._mGetProvideOAForMove();
    }

    public ActionType _mGetProvideOAForMove()
    {
       // By default, the provide side of a move uses the PV action type.
       return ActionTypeTP.PV;
    }


    /**
     * The function is called for enabling/blocking methods in NPC Tree.
     * the default implementation checks whether the given node should be
     * available for suspend OA.
     * @param node
     * @return true if suspend OA should be allowed on the given NPC Node object
     */
    public static boolean isSuspendAllowed(NPCNode node) {
        return getInstance()._isSuspendAllowed(node);
    }

    protected boolean _isSuspendAllowed(NPCNode node) {
        // Any non-null node that is not already suspended may be suspended, including main nodes.
        if (node != null &&  node.getItemStatus() != APStatusTP.SU)
            return true;
        return false;
    }


    /**
     * The function is called for enabling/blocking methods in NPC Tree.
     * the default implementation checks whether the given node should be
     * available for resume OA, and returns the appropriate boolean.
     * @param node
     * @return true if resume OA should be allowed on the given NPC Node object
     */
    public static boolean isResumeAllowed(NPCNode node) {
        return getInstance()._isResumeAllowed(node);
    }

    protected boolean _isResumeAllowed(NPCNode node) {
        // Only a suspended non-main node whose parent is active may be resumed. Main nodes are
        // never resumable by default.
        if (node != null && node.getItemStatus() == APStatusTP.SU && !node.isMain()){
            NPCNode parentNode = node.getParent();
            if (parentNode.getItemStatus() == APStatusTP.AC)
                return true;
        }
        return false;
    }

    /**
     * The function is called for enabling/blocking methods in NPC Tree.
     * the default implementation checks whether the given node should be
     * available for UpdateSuspendSubComp OA, and returns the appropriate boolean.
     * @param node
     * @return true if UpdateSuspendSubComp OA should be allowed on the given NPC Node object
     */
    public static boolean isUpdateSuspendSubCompAllowed(NPCNode node) {
        return getInstance()._isUpdateSuspendSubCompAllowed(node);
    }

    protected boolean _isUpdateSuspendSubCompAllowed(NPCNode node) {
        // A null or already suspended node is blocked. Every other node is allowed.
        if(node != null && node.getItemStatus() != APStatusTP.SU)
            return true;
        else
            return false;
    }

   /**
    * A way for applications to register asynchronous message handlers.
    * The default implementation handles fulfillment operation responses;
    * overriding implementations may call the super class for the existing handlers.
    *
    * @param appCtx the application context of the msg
    * @param msg  the msg
    * @return Class implementation of msgHandler, or null if none was found
    */
    @SuppressWarnings("unchecked")
    public static Class<? extends AsyncMsgHandlerBase> getMsgHandlerImplementationClass(ApplicationContext appCtx, Serializable msg) {
       return getInstance()._getMsgHandlerImplementationClass(appCtx, msg);
    }

    @SuppressWarnings("unchecked")
    protected Class<? extends AsyncMsgHandlerBase> _getMsgHandlerImplementationClass(ApplicationContext appCtx, Serializable msg) {
        // Only fulfillment operation responses get a handler. Any other message, including null,
        // gets null.
        if (msg instanceof FulfillmentOperationResponse)
          return NotifyFulfillmentOrderMessageHandler.class;
        return null; // no handler was found
    }

    /**
     * this function checks whether the UI Hierarchy tree should be drawn for given OA-type
     * Actually, disable the UI Hierarchy tree for ChangeSubscriptionGroup OA
     *
     * @param actionType
     * @return true if UI Hierarchy tree should not be drawn
     */
    public static boolean disableNPCUI(ActionType actionType) {
        return getInstance()._disableNPCUI(actionType);
    }

    protected boolean _disableNPCUI(ActionType actionType) {
        OaNameGroup nameGroup = OaNameGroup.getInstance();
        // The UI hierarchy tree is disabled only for change subscription group order actions.
        if (nameGroup.isChangeSubscriptionGroupOA(actionType))
            return true;
        return false;
    }

    /**
     * Indicates whether the active OA group is relevant.
     * The default implementation returns true.
     *
     * @return true if the active OA group is relevant
     */
    public static boolean isActiveOAGroup() {
        return getInstance()._isActiveOAGroup();
    }

    protected boolean _isActiveOAGroup() {
        return true;
    }

    /**
    * This hook is use to decide whether to disable check of referenced relations in
    * originalSolution/projectedSolution
    */
    public static boolean checkReferencedRelationsDiff() {
        return getInstance()._checkReferencedRelationsDiff();
    }


   protected boolean _checkReferencedRelationsDiff() {
        return true;
   }

    public static boolean isRelevantForProductTransformation(OmOrderAction oa, OmOrderAction origOA) {
        return getInstance()._isRelevantForProductTransformation(oa, origOA);
    }

    protected boolean _isRelevantForProductTransformation(OmOrderAction oa, OmOrderAction origOA){
        if (oa == null || origOA == null)
            return false;
        // The order actions must belong to the same order object and have equal service required
        // dates. A null service required date on oa throws.
        return (oa.getorder() == origOA.getorder()) && oa.getserviceRequiredDate().equals(origOA.getserviceRequiredDate());
    }

    /**
     * hook used for invoking action as a result of AO closure
     * @param orderAction
     */
    public static ErrorCode preOrderActionClosed(OmOrderAction orderAction) {
        return getInstance()._preOrderActionClosed(orderAction);
    }

    protected ErrorCode _preOrderActionClosed(OmOrderAction orderAction) {
        boolean isNeedToInvoke = false;
        ActionType actionType = orderAction.getorderTypeName();
        if (Ilinitializer.getorderingWorkingMode().equals( "Embedded" ) ){
            // notifying CRM on subscriber level products when their status or primary identifier changes
            ApItem apItem = orderAction.getAPITEM_RELVal();
            OaNameGroup oaNameGroup = OaNameGroup.getInstance();
            ApItem ceasedAp = null;
            Object ceasedApPrimaryIdentifierValue = null;
            Object apItemPrimaryIdentifierValue = null;
            // A product with no product level is treated like a subscriber-level product.
            if (apItem.getProductDefinition().getproductLevelVal() == null || apItem.getProductDefinition().getproductLevelVal() == ProductLevelTP.SUBSCRIBER){
                // Cancelled order actions never notify CRM, whatever their action type.
                if (orderAction.isCancel() == BooleanValTP.TRUE)
                    isNeedToInvoke = false;
                else if (oaNameGroup.isChangingAPStatusOA(actionType)){
                    // The cease part of a move notifies CRM unless the move happens on the same
                    // date, since the provide side handles that case through the primary
                    // identifier comparison.
                    if (oaNameGroup.isCeasePartOfMoveOA(actionType)) {
                        MoveDateType moveDateType = BillingHooks.getMoveType(apItem,MoveDirection.MovedFrom);
                        if (moveDateType == MoveDateType.MoveOnTheSameDate)
                            isNeedToInvoke = false;
                        else
                            isNeedToInvoke = true;
                    }else if (oaNameGroup.isMigrateSubscriberOA(orderAction))
                        isNeedToInvoke = false;
                    else
                        isNeedToInvoke = true;
                }
                else if (apItem.hasChangedAttr(ApItem._primaryIdentifier.getName()))
                    isNeedToInvoke = true;
                else if (oaNameGroup.isProvidePartOfMoveOA(actionType)){
                    MoveDateType moveDateType = BillingHooks.getMoveType(apItem,MoveDirection.MovedTo);
                    if (moveDateType == MoveDateType.MoveOnTheSameDate){
                        ceasedAp = (ApItem)apItem.getService_Move().getMovedFromItemVal();
                        ceasedApPrimaryIdentifierValue = ApItem._primaryIdentifier.getAccessor().get(ceasedAp);
                        apItemPrimaryIdentifierValue = ApItem._primaryIdentifier.getAccessor().get(apItem);
                        if (ceasedApPrimaryIdentifierValue == null){
                            if (apItemPrimaryIdentifierValue == null)
                                isNeedToInvoke = true;
                        }else if (!ceasedApPrimaryIdentifierValue.equals(apItemPrimaryIdentifierValue))
                            isNeedToInvoke = true;
                    }
                }
                // Returning the CRM notification result here skips the port-in scheduling below,
                // so isNeedToInvoke is always false again when the provide check at 425 runs.
                if (isNeedToInvoke)
                    return (OmsCrmInterface.getOmsCrmInstance().notifyAssignedProduct(apItem,orderAction));
            }
        }
        if (OaNameGroup.getInstance().isProvideOA(actionType) && (orderAction.isCancel() == BooleanValTP.FALSE)) {
            try {
                ApItem item = HandleNumberPortIn.getPortingComponent(orderAction.getAPITEM_RELVal());
                if(item != null)
                {
                    String tempNumberAttributeName =  ResourceManagementUtils.getInstance().getTemporaryNumberAttrName();
                    String tempNumberAtrVal = item.getAttribute(tempNumberAttributeName);
                    // The "unknown" temporary number value means no port-in number has to be set,
                    // so no request is registered.
                    if (!"unknown".equals(tempNumberAtrVal))
                        isNeedToInvoke = true;
                }
                if (isNeedToInvoke) {
                   Date startdate = DateTime.getDateInMillis();
                   // The wait time is multiplied by 1000 and added as milliseconds, so a wait time
                   // of 30 starts the request 30000 ms after now.
                   startdate.setTime(startdate.getTime() + (long)(Initializer.getWaitTimeForSetPortInNumber() * 1000));
                   // A null registration result counts as a failure and makes the closure hook
                   // return an error.
                   if (AutoLaunch.registerRequest(startdate, IcsGeneratorAndInvoker.getOperationCode(), orderAction.getOrderUnitIdVal()) == null)
                        return ErrorCode.errorCN;
                }
            } catch (Exception e) {
                IlMessage msg = new IlMessage(3009,e,true);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
        }
        return ErrorCode.successCN;
    }

   /**
    * isInstallationAddressRequired is used to indicate if installation address is required for product lines/supplementary services
    */
    public static boolean isInstallationAddressRequired(ApItem mainItem) {
        return getInstance()._isInstallationAddressRequired(mainItem);
    }

    @SuppressWarnings("unchecked")
    protected boolean _isInstallationAddressRequired(ApItem mainItem) {
        // Fictitious main items always require an installation address.
        if (!mainItem.isFictitious()) {
            List<PcDynBillProp> dynBillProp = mainItem.getCatalogItem().getDynBillPropsVal();
            if (dynBillProp != null) {
                for (PcDynBillProp dynProp:dynBillProp) {
                    // Only a catalog property with exactly the value "false" (case-sensitive)
                    // makes the address optional. A missing property or a null value leaves it
                    // required.
                    if (dynProp.getPropertyNameVal().equals(installationAddressRequiredCN) && dynProp.getValueVal() != null && dynProp.getValueVal().equals(installationAddressNotRequiredValueCN)){
                        return false;
                    }
                }
            }
        }
        return true;
    }


  /*
    * Locking in ICS
    */
    public static boolean isIcsLockingNeeded() {
        try {
            // If the hook throws, locking is treated as not needed after the error is pushed as
            // message 3009.
            return getInstance()._isIcsLockingNeeded();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    protected boolean _isIcsLockingNeeded() {
        return false;
    }



    public static void lock(OmOrderAction orderAction) {
        Service service = orderAction.getICSService();
        // Locking requires both an ICS service and its XML store. The assertion message names the
        // order unit id.
        if (service == null) throw new AssertionException("ICS service not associated with order action " + orderAction.getOrderUnitIdVal());
        XmlStore xml = service.getXmlStore();
        if (xml == null) throw new AssertionException("XML Store not associated with order action " + orderAction.getOrderUnitIdVal());
        // The lock is taken on the XML store inside the current transaction.
        xml.lockInTransaction();
    }


    public static void alignProducts(List<OfferNode> offers, List<NPCMainNode> products) {
        getInstance()._alignProducts(offers, products);
    }

    @SuppressWarnings("unchecked")
    protected void _alignProducts(List<OfferNode> offers, List<NPCMainNode> products) {

    }

    /**
    * isPONRByAmendAllowedField indicates PONR when the amend allowed indicator of the OA is NA
    * and the amend PONR parameter is used.
    */
    public static boolean isPONRByAmendAllowedField(OmOrderAction oa) {
        return getInstance()._isPONRByAmendAllowedField(oa);
    }

    protected boolean _isPONRByAmendAllowedField(OmOrderAction oa) {
        // PONR applies only when the amend PONR parameter is enabled and the amend-allowed
        // indicator is NA. A null indicator is never PONR.
        if (Ilinitializer.useAmendPONRParam && oa.getAmendAllowedIndVal() != null && oa.getAmendAllowedIndVal()== AmendAllowedTP.NA)
            return true;
        else return false;
    }


    /**
     * this function check if replace offer operation is valid
     *
     * @param replaceOfferOperation
     * @return true if replace offer code is valid
     */
    public static boolean isAvailableForReplaceOfferOperation(String replaceOfferOperation) {
      return   getInstance()._isAvailableForReplaceOfferOperation(replaceOfferOperation);
    }

    protected boolean _isAvailableForReplaceOfferOperation(String replaceOfferOperation) {
        // The operation code must not be null. Only the PC, PP and PR codes are accepted.
        return replaceOfferOperation.equals(ReplaceOfferOperTP.PC.getCode()) ||
               replaceOfferOperation.equals(ReplaceOfferOperTP.PP.getCode()) ||
               replaceOfferOperation.equals(ReplaceOfferOperTP.PR.getCode());

    }

    /**
     * this function check if one of the items has been moved to or from the other
     *
     * @param firstAp : first ap item
     * @param secondAp : second ap item
     *
     * @return false if there is no move link between the ap items.
     */
    public static boolean isMovedItems(ApItem firstAp, ApItem secondAp) {
        return getInstance()._isMovedItems(firstAp, secondAp);
    }

    protected boolean _isMovedItems(ApItem firstItem, ApItem secondItem) {
        // The move link is checked in both directions, so the argument order does not matter.
        return this.getInstance().isMovedRelationExists(firstItem,secondItem) ||
               this.getInstance().isMovedRelationExists(secondItem,firstItem);

    }

    // checks whether item was moved to or from otherItem
    private boolean isMovedRelationExists(ApItem item , ApItem otherItem){
        boolean res = false;
        // A null item on either side means no move link.
        if (item != null && otherItem != null){
            ApService_Move moveService = item.getService_Move();
            String otherItemApId = otherItem.getAPIdVal();
            // The moved-to link is checked first. A match on either the moved-to or the moved-from
            // AP id is enough.
            String movedToAP = moveService.getMovedToItemVal() != null ? moveService.getMovedToItemVal().getAPIdVal() :null;
            if ( movedToAP != null && movedToAP.equals(otherItemApId)){
                res = true;
                return res;
            }
            String movedFromAP = moveService.getMovedFromItemVal() != null ? moveService.getMovedFromItemVal().getAPIdVal() :null;
            if (movedFromAP != null && movedFromAP.equals(otherItemApId) ){
                res = true;
                return res;
            }
        }
        return res;
    }

    /**
     * this function check if offer to offer operation is restricted for the given OA type
     *
     * @param oaType : active oa type
     * @return false for pure provide OA types, true otherwise
     */
    public static boolean isOfferToOfferRestricted(ActionType oaType){
        return   getInstance()._isOfferToOfferRestricted(oaType);
    }

    protected boolean _isOfferToOfferRestricted(ActionType oaType) {
        OaNameGroup nameGroup = OaNameGroup.getInstance();
        // Offer-to-offer is open only for pure provide order action types.
        if(nameGroup.isPureProvideOA(oaType)){
            return false;
        }
        return true;
    }



   /**
    * modifyAutomaticQueries allows modifying the queries of automatic requests.
    * The default implementation returns the query unchanged.
    */
    public static String modifyAutomaticQueries(String iRequestId, String query, String iActionCode) {
        return getInstance()._modifyAutomaticQueries(iRequestId, query, iActionCode);
    }

    protected String _modifyAutomaticQueries(String iRequestId, String query, String iActionCode) {
        // The default leaves automatic request queries as they are. The request id and action code
        // are passed for overriding implementations.
        return query;
    }

    public static boolean isToDisplayRuleMessage(PcruleName ruleObj) {
        return getInstance()._isToDisplayRuleMessage(ruleObj);
    }

    public static boolean isOfferStructureMightBeAffected(OmOrderAction oa) {
        return getInstance()._isOfferStructureMightBeAffected(oa);
    }


    protected boolean _isOfferStructureMightBeAffected(OmOrderAction oa) {
        return false;
    }

    protected boolean _isToDisplayRuleMessage(PcruleName ruleObj){
        return true;
    }


    public static boolean getAreUsedLightConstraints() {
        // This value does not go through getInstance(), so subclasses cannot change it.
        return false;
    }

    public static boolean isUpdateOaCounterAllowed(String actNameString){
        return getInstance()._isUpdateOaCounterAllowed(actNameString);
    }

    protected boolean _isUpdateOaCounterAllowed(String actNameString) {
        boolean result = true;
        Class baseRequestAct = RequestOrderFulfillment.class;
        if (actNameString == null) {
            return result;
        }
        try {
            // Activities that are RequestOrderFulfillment or a subclass of it do not update the
            // order action counter.
            Class activityClass = Class.forName(actNameString);
            if (baseRequestAct.isAssignableFrom(activityClass)) {
                result = false;
            }
        } catch (Exception e) {
            result = true;
        }
        return result;
    }

    public List<String> getExcludedAttributeList(){
        // The list is built on first use and then kept for this instance, so later changes from
        // _getExcludedAttributeListInternal are not seen.
        if (this.excludedAtrs == null)
            createExcludedAttributeList();
        return this.excludedAtrs;
    }


    /**
     * the function creates a new list that going to include
     * all of the attributes that are not provided by the offer
     * described in the catalog
     */
    private synchronized void createExcludedAttributeList(){
        this.excludedAtrs = new LinkedList<String>();
        // The entries are copied into a new list owned by this instance, so the list returned by
        // the subclass is not kept.
        this.excludedAtrs.addAll(this._getExcludedAttributeListInternal());
    }

    /**
     * the function return a list that going to include
     * the names of all of the attributes that are not provided by the offer
     * the default implementation excludes the reason attribute
     */
    protected List<String> _getExcludedAttributeListInternal(){
        List<String> attrs = new LinkedList<String>();
        // By default, only the reason attribute is kept out of the offer diff.
        attrs.add(ApItem._reason.getName());
         return attrs;
     }

    /*
     * This hook is used to block pending Order in case a future request to change customer exists,
     * in order to prevent parallel OA execution for the same Account.
     */
    public static boolean blockPendingOrderIfFutureChangeCustomerExist(ApItem apMainItem,ActionType newOrderActionType,String newCustId,
            ErrorCodeHolder oStatus,String oaTypeDecode )
    {
        // The last argument is always true from this entry point. Blocking is reported through
        // oStatus as well as the return value.
        return getInstance()._blockPendingOrderIfFutureChangeCustomerExist(apMainItem,newOrderActionType,newCustId,oStatus,oaTypeDecode,true);
    }


}
