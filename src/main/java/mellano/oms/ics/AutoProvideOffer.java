/*
 * Orchestrates an automatic ProvideOffer for a source order action and hands back the order action
 * it creates. doPreNegotiation needs the inherited source order action set before it runs. If no
 * source order unit id is set, it first creates, auto-batches and commits a new order and stores
 * that order's id as the source order unit id. It then starts ProvideOffer on that unit and picks
 * the catalog offer whose GUI name equals the offer name. Next it binds, auto-batches and commits
 * the activity, and takes the first order action of the first root offer as the result. Finally it
 * links that action to the source through constraints, the originating-OA field and AlHook. Each
 * failure pushes a numbered message on the session stack and returns errorCN.
 */
package mellano.oms.ics;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.DisplayFieldInformation;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.ahi.NegotiableActivityHolder;
import mellano.oms.alcore.Controller;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApOaConstraint;
import mellano.oms.apcore.ApOaConstraintList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.foundation.CreateNewOrder;
import mellano.oms.osact.foundation.DispProduct;
import mellano.oms.osact.foundation.ProvideOffer;
import mellano.oms.oshooks.AlHook;
import mellano.oms.pc.PcCatalogItem;

import java.util.Iterator;
import java.util.List;

/**
* AutoProcessRequest for orchestrating automatic submission of a ProvideOffer when an OrderAction is being submitted to the processing queue.
This AutoProcessRequest is using an offer name to locate the offer. 
 */
public abstract class AutoProvideOffer extends AutoProcessRequestBase implements BusinessObject, OnCreate {

	// Name of the primary key field.
	public static final String atch$AutoProvideOffer$PrimaryKey = "ObjName";

	/**
	 * Call the data manager to do a findByKey.
	 * 
	 * @param key
	 *            primary key.
	 * @returns object, can be null if not found.
	 */
	public static IlEntity find(final String key) {
		// The lookup is keyed by AutoProvideOffer.class rather than the base class, so the key is
		// resolved against this entity type.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
				AutoProvideOffer.class, key);
	}

	/**
	 * Call the data manager to do a create.
	 * 
	 * @param objName
	 *            the value for the key field
	 * @returns the new AutoProvideOffer
	 */
	public static IlEntity create(final String objName)
			throws DataManagerException {
		// The creation is keyed by this class, and the objName argument becomes the ObjName
		// primary key named in the constant above.
		return (IlEntity) DataManagerFactory.get().create(
				AutoProvideOffer.class, objName);
	}
	
	/**
	 * super.onCreate() clears the inherited calculated fields first, so a new request starts with
	 * no offer name and no source data at all.
	 */
	@Override
	public void onCreate() {
		//called once before the entity is persisted, when it is created
		super.onCreate();
		
		//Set null values for calculated (non-persistent fields)
		setm_offerName(null);
	}

	/**
	 * Contains the prod spec name to provide on.
	 */

	abstract protected java.lang.String getm_offerName(); 
	/**
	 * Storage is left to subclasses. doPreNegotiation reads this value twice: once as the pattern
	 * for the catalog search and once as the exact GUI name a found item must equal.
	 */
	abstract protected void setm_offerName(final java.lang.String to);

    /**
     * On success the created order action is returned through oAutoOa.value. On any error path
     * oAutoOa is left as the caller passed it.
     */
    @Override
    public ErrorCode doPreNegotiation(OmOrderActionHolder oAutoOa)
    {

        try {

            String lOrderId = null;
            boolean lIsToPromptForm = false;
            // Display info, prompt flag and activity instance are shared by every service call
            // below, and each call passes them in and reads them back through holders.
            ListSet lDisplayInfo = new TypedListSet<DisplayFieldInformation>(
                    DisplayFieldInformation.class);
            NegotiableActivity lActivityInstance = null;
            ;
            CreateNewOrder lNewOrderAct = null;
            ActivityCompletionStatusTP.ActivityCompletionStatus lTmpStatus = null;
            ProvideOffer lProvideAct = null;
            // The catalog search below is limited to catalog items of type OF.
            CatalogItemTypeTP.CatalogItemType lCatalogItemType = CatalogItemTypeTP.OF;
            String lCatalogId = null;
            ListSet lPCs = new TypedListSet<PcCatalogItem>(PcCatalogItem.class);
            String lOfferName = null;
            ListSet lListOfConstraints = new TypedListSet<ApOaConstraint>(
                    ApOaConstraint.class);
            ErrorCode oStatus = null;
            ListSet lOas = new TypedListSet<OmOrderAction>(OmOrderAction.class);
            mellano.oms.infra.domains.ActionTypeTP.ActionType lOrderActionType = null;
            ListSet lRootOffers = new TypedListSet<DispProduct>(
                    DispProduct.class);
            OmOrderUnit lOrderUnit = null;
            OmOrder lOrder = null;
            String lCustomerId = null;

            OmOrderUnit orderUnit = null;
            List<String> lMsgParams = new TypedList<String>(String.class);

            // Check parameters
            if (this.getm_sourceOrderAction() == null) {
                // A source order action is a precondition for everything that follows, because it
                // supplies the customer, the auto-batch input and the constraint source.
                IlSession.getSession().getMESSAGE_STACKVal().push(
                        350,
                        new TypedList<String>(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            // If Need to Create New Order
            if (this.getm_sourceOrderUnitId() == null) {

                // Create the requested new Order
                BooleanHolder lIsToPromptFormH = new BooleanHolder(
                        lIsToPromptForm);
                ListSetHolder lDisplayInfoH = new ListSetHolder(lDisplayInfo);
                NegotiableActivityHolder lActivityInstanceH = new NegotiableActivityHolder(
                        lActivityInstance);
                // CreateNewOrder is started with no parent and a null order id. Its outcome
                // arrives through the three holders.
                if (Controller.instantiateAndInitService(
                        "mellano.oms.osact.foundation.CreateNewOrder", null,
                        lOrderId, lIsToPromptFormH, lDisplayInfoH,
                        lActivityInstanceH) != ErrorCode.successCN) {
                    // The holder values are copied back even on failure, before message 359 is
                    // pushed.
                    lIsToPromptForm = lIsToPromptFormH.value;
                    lDisplayInfo = new ProtectableListSet<DisplayFieldInformation>(
                            lDisplayInfoH.value);
                    lActivityInstance = lActivityInstanceH.value;
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                      359,
                                                                      new TypedList<String>(
                                                                                            String.class), null, null, null, null,
                                                                      0);
                    return ErrorCode.errorCN;
                }
                lIsToPromptForm = lIsToPromptFormH.value;
                lDisplayInfo = new ProtectableListSet<DisplayFieldInformation>(
                        lDisplayInfoH.value);
                lActivityInstance = lActivityInstanceH.value;
                // The generic activity returned by the controller is cast to CreateNewOrder to
                // reach order-specific calls.
                lNewOrderAct = (CreateNewOrder) lActivityInstance;

                // Set order properties and each other property needed
                if (this.getm_customerId() != null) {
                    // An explicit customer id on this request takes precedence. Otherwise the
                    // source order action's customer is used.
                    lCustomerId = this.getm_customerId();
                } else {
                    lCustomerId = this.getm_sourceOrderAction().getCustomerIdVal();
                }

                // The new order is given type R. If this fails, no message is pushed here and the
                // code only cleans up.
                if (lNewOrderAct.setOrderProperties(null, lCustomerId,
                        OrderUnitTypeTP.R) != ErrorCode.successCN) {

                    // Cleanup step, repeated on each later failure: look up the unit by the new
                    // order's id and cancel it as an empty order only when the lookup succeeds.
                    OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(
                            orderUnit);
                    if (OmOrderUnit.getOrderUnitByUnitId(lNewOrderAct.getOrderIdVal(),
                            false, orderUnitH) == ErrorCode.successCN) {
                        orderUnit = orderUnitH.value;
                        ApManager.cancellEmptyOrder(orderUnit);
                    } else
                        orderUnit = orderUnitH.value;

                    return ErrorCode.errorCN;
                }

                // Do Auto Batch (validation, default values)
                if (lNewOrderAct.doAutoBatch(this.getm_sourceOrderAction()) != ErrorCode.successCN) {

                    // A failed auto-batch pushes 377, then runs the same empty-order cleanup.
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                      377,
                                                                      new TypedList<String>(
                                                                                            String.class), null, null, null, null,
                                                                      0);
                    OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(
                            orderUnit);
                    if (OmOrderUnit.getOrderUnitByUnitId(lNewOrderAct.getOrderIdVal(),
                            false, orderUnitH) == ErrorCode.successCN) {
                        orderUnit = orderUnitH.value;
                        ApManager.cancellEmptyOrder(orderUnit);
                    } else
                        orderUnit = orderUnitH.value;
                    return ErrorCode.errorCN;

                }

                // Commit
                ActivityCompletionStatusHolder lTmpStatusH = new ActivityCompletionStatusHolder(
                        lTmpStatus);
                // A failed commit runs the same cleanup without pushing a message.
                if (lNewOrderAct.commitEntityData(lTmpStatusH) != ErrorCode.successCN) {
                    lTmpStatus = lTmpStatusH.value;
                    OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(
                            orderUnit);
                    if (OmOrderUnit.getOrderUnitByUnitId(lNewOrderAct.getOrderIdVal(),
                            false, orderUnitH) == ErrorCode.successCN) {
                        orderUnit = orderUnitH.value;
                        ApManager.cancellEmptyOrder(orderUnit);
                    } else
                        orderUnit = orderUnitH.value;
                    return ErrorCode.errorCN;
                }

                // Storing the new order id here is what lets the next block run on the freshly
                // created order.
                lTmpStatus = lTmpStatusH.value;
                // Update the new source OrderUnitId
                this.setm_sourceOrderUnitId(lNewOrderAct.getOrderIdVal());
            }

            // Invoke ProvideOffer on the source order unit
            if (this.getm_sourceOrderUnitId() != null) {

                // Get the source order unit
                OmOrderUnitHolder lOrderUnitH = new OmOrderUnitHolder(
                        lOrderUnit);
                // The lookup status is ignored. If the unit is not found, or is neither an order
                // nor an order action, no branch runs, oStatus stays null and the check below
                // reports 362.
                OmOrderUnit.getOrderUnitByUnitId(this.getm_sourceOrderUnitId(),
                        true, lOrderUnitH);

                lOrderUnit = lOrderUnitH.value;

                // If an order action was provided, ProvideOffer is started on its parent Order.
                if (lOrderUnit instanceof OmOrder) {

                    // For an order, ProvideOffer is started with no parent id and the order's own
                    // unit id.
                    BooleanHolder lIsToPromptFormH = new BooleanHolder(
                            lIsToPromptForm);
                    ListSetHolder lDisplayInfoH = new ListSetHolder(
                            lDisplayInfo);
                    NegotiableActivityHolder lActivityInstanceH = new NegotiableActivityHolder(
                            lActivityInstance);
                    // Invoke the requested activity instance
                    oStatus = Controller.instantiateAndInitService(
                            "mellano.oms.osact.foundation.ProvideOffer", null,
                            this.getm_sourceOrderUnitId(), lIsToPromptFormH,
                            lDisplayInfoH, lActivityInstanceH);

                    lIsToPromptForm = lIsToPromptFormH.value;
                    lDisplayInfo = new ProtectableListSet<DisplayFieldInformation>(
                            lDisplayInfoH.value);
                    lActivityInstance = lActivityInstanceH.value;

                } else if (lOrderUnit instanceof OmOrderAction) {

                    // For an order action, ProvideOffer runs on its parent order. The action id
                    // goes as the second argument and the order's unit id as the third.
                    lOrder = ((OmOrderAction) lOrderUnit).getOrderVal(true);

                    BooleanHolder lIsToPromptFormH = new BooleanHolder(
                            lIsToPromptForm);
                    ListSetHolder lDisplayInfoH = new ListSetHolder(
                            lDisplayInfo);
                    NegotiableActivityHolder lActivityInstanceH = new NegotiableActivityHolder(
                            lActivityInstance);
                    // Invoke the requested activity instance
                    oStatus = Controller.instantiateAndInitService(
                            "mellano.oms.osact.foundation.ProvideOffer",
                            this.getm_sourceOrderUnitId(),
                            lOrder.getOrderUnitIdVal(), lIsToPromptFormH,
                            lDisplayInfoH, lActivityInstanceH);

                    lIsToPromptForm = lIsToPromptFormH.value;
                    lDisplayInfo = new ProtectableListSet<DisplayFieldInformation>(
                            lDisplayInfoH.value);
                    lActivityInstance = lActivityInstanceH.value;

                }

            }

            // A null oStatus also lands here, so a missing or unsupported unit and a failed
            // service start are both reported as 362.
            if (oStatus != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(
                        362,
                        new TypedList<String>(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

            // The controller's generic instance is cast to ProvideOffer for bind, auto-batch and
            // commit.
            lProvideAct = (ProvideOffer) lActivityInstance;
            // Locate first the name in order to select your offer
            lIsToPromptForm = false;
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            // The search returns OF items matching the offer name as a pattern. The status it
            // writes back replaces oStatus but is not checked.
            lPCs = new ProtectableListSet<PcCatalogItem>(
                    PcCatalogItem.getCatalogItemsByNamePattern(
                            lCatalogItemType, this.getm_offerName(), null,
                            oStatusH));
            oStatus = oStatusH.value;
            Iterator pcIterator = lPCs.iterator();
            // The first item whose GUI name equals the offer name exactly is chosen. For offer
            // name "A", a returned item named "A B" is skipped and a later item named "A" is
            // taken. If nothing matches, lCatalogId stays null and is still handed to bind.
            while (pcIterator.hasNext()) {
                PcCatalogItem pc = (PcCatalogItem) pcIterator.next();
                // Check the selling period
                lOfferName = pc.getNameForGUIVal();
                if (!(Utils.strCast(lOfferName)).equals(this.getm_offerName())) {
                    continue;
                }
                // Get the offer id and continue with ProvideOffer
                lCatalogId = pc.getCIdVal();

                // The chosen item must be valid for the SL date context. If it is not, message 195
                // gets two parameters, "Selling period" and then the offer name, in that order.
                if (pc.isValidOnDate(DateContextTP.SL, null) != true) {
                    lMsgParams.add("Selling period");
                    lMsgParams.add(lOfferName);
                    IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                      195,
                                                                      lMsgParams, null, null, null, null, 0);
                    return ErrorCode.errorCN;
                } else {
                    break;
                }
            }
            // bind receives the unit id, a one-element list with the chosen catalog id, the auto
            // action type and the PC context. Its prompt-flag output is read back either way.
            BooleanHolder lIsToPromptFormH = new BooleanHolder(lIsToPromptForm);
            // bind
            if (lProvideAct.bind(null, this.getm_sourceOrderUnitId(),
                    EpiCollections.singletonTypedList(String.class,
                            lCatalogId), this.getm_autoActionType(),
                    lIsToPromptFormH, ProvideContextTP.PC) != ErrorCode.successCN) {
                lIsToPromptForm = lIsToPromptFormH.value;
                IlSession.getSession().getMESSAGE_STACKVal().push(
                        363,
                        new TypedList<String>(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            lIsToPromptForm = lIsToPromptFormH.value;
            // Do Auto Batch (validation (Initiate Product), default values)
            if (lProvideAct.doAutoBatch(this.getm_sourceOrderAction()) != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(
                                                                  377,
                                                                  new TypedList<String>(
                                                                                        String.class), null, null, null, null,
                                                                  0);
                return ErrorCode.errorCN;
            }
            // Commit
            ActivityCompletionStatusHolder lTmpStatusH = new ActivityCompletionStatusHolder(
                    lTmpStatus);
            // A failed commit returns an error without pushing a message of its own.
            if (lProvideAct.commitEntityData(lTmpStatusH) != ErrorCode.successCN) {
                lTmpStatus = lTmpStatusH.value;
                return ErrorCode.errorCN;
            }
            lTmpStatus = lTmpStatusH.value;
            // Constraint management

            lRootOffers = new ProtectableListSet<DispProduct>(
                    lProvideAct.getROOT_OFFERS());
            // Only the first root offer is consulted, and its order actions become the candidate
            // list.
            if (!lRootOffers.isEmpty()) {
                lOas = new ProtectableListSet<OmOrderAction>(
                        ((DispProduct) lRootOffers.get(0)).getOAs());
            }
            // The first order action of that list is taken as the auto order action returned to
            // the caller.
            oAutoOa.value = (OmOrderAction) lOas.get(0);
            // Set the oaOwnerRole
            if (oAutoOa.value.isICS()) {
                // Only order actions that report isICS() get the owner role "AUTO". Others keep
                // whatever role they had.
                oAutoOa.value.setOwnerRoleVal("AUTO");
            }
            // The auto action's order type and the source action's order type together select the
            // constraints registered for activity AU.
            lOrderActionType = oAutoOa.value.getOrderTypeNameVal();
            oStatusH = new ErrorCodeHolder(oStatus);
            lListOfConstraints = new ProtectableListSet<ApOaConstraint>(
                    ApOaConstraintList.getConstraintByOAType(
                            this.getm_sourceOrderAction().getOrderTypeNameVal(),
                            lOrderActionType,
                            ActivityNameForConstraintsTP.AU, oStatusH));
            // The constraint lookup status is stored but not checked, and an empty list simply
            // creates no constraints.
            oStatus = oStatusH.value;
            Iterator constraintIterator = lListOfConstraints.iterator();
            // Loop on the list
            while (constraintIterator.hasNext()) {
                ApOaConstraint obj = (ApOaConstraint) constraintIterator.next();
                // Each constraint is created with the source action first and the auto action
                // second.
                obj.createConstraint(this.getm_sourceOrderAction(),
                        oAutoOa.value, null);
            }
            // Setting the originating order action ties the auto action back to the source action
            // that triggered it.
            oAutoOa.value.setOriginatingOAVal(this.getm_sourceOrderAction());

            // Update source and target action with related auto action oa.
            AlHook.subscribeAutoOAs(
                    this.getm_sourceOrderAction(), oAutoOa.value);

            return ErrorCode.successCN;

        } catch (Exception rtmException) {

            // Any exception thrown in the steps above ends here: it is pushed as message 3009
            // carrying the exception, and errorCN is returned.
            IlMessage msg = new IlMessage(3009,
                                          rtmException, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    /**
    This service returns the value of the offerName attribute.     */
    public String getOfferName()
    {

        try {
            // Exceptions are reported as message 3009 and null is returned, so callers cannot tell
            // a failure from an unset name without checking the message stack.
            return getm_offerName();
        } catch (Exception rtmException) {

            IlMessage msg = new IlMessage(3009,
                                          rtmException, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
    This service sets the value of the offerName attribute.     */
    public void setOfferName(String newval)
    {

        try {
            // Exceptions are reported as message 3009 only. The method returns nothing, so callers
            // get no status.
            setm_offerName(newval);;
        } catch (Exception rtmException) {

            IlMessage msg = new IlMessage(3009,
                                          rtmException, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

}
