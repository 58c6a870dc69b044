package mellano.oms.cih.services.order;

import mellano.bpm.DbUtil;
import mellano.core.CoreRuntimeException;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.session.SessionManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.ApCreationServices;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.cih.mapping.CihOrderActionFilter;
import mellano.oms.cih.mapping.MessageServicesUtil;
import mellano.oms.cih.mapping.ProductConfigurationMapper;
import mellano.oms.cih.mapping.npc.NPCMappingUtils;
import mellano.oms.cih.mapping.npc.UpdateImplementedOffers;
import mellano.oms.cih.mapping.npc.ValidateImplementedOffers;
import mellano.oms.cih.services.base.CihServiceBase;
import mellano.oms.customerview.ValidateQuickAction;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.ics.MappingContext;
import mellano.oms.ics.Service;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionManagerCls;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OAMenuTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.exceptions.OmsCreateRequestFailedException;
import mellano.oms.infra.exceptions.OmsDataNotFoundException;
import mellano.oms.infra.exceptions.OmsInvalidImplementationException;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.npc.CreateChangePartOrderAction;
import mellano.oms.npc.CreateNewProductAndOrderAction;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCUtils;
import mellano.oms.npc.OfferNode;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.oem.Initializer;
import mellano.oms.oem.OmFilter;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.omsinterface.AbstractProduct;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.osact.foundation.ChangeProduct;
import mellano.oms.osact.foundation.DispChangeProduct;
import mellano.oms.osact.foundation.FoundationServices;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.osact.services.ReplaceOfferParameters;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.Contact;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osorder.OmOaContact;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProcessDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.QuickAction;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.MultiLineMessage;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.CreateRequestFailedException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.EntityKeyNotFoundException;
import com.mellano.cih.exception.IllegalEntityStateException;
import com.mellano.cih.exception.InvalidImplementationException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.ExternalSystemException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;
import com.mellano.cih.services.oms.lib.StartOrderInput;
import com.mellano.cih.services.oms.lib.StartOrderOutput;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.order.lib.OrderDetails;
import com.mellano.cih.services.orderaction.lib.OrderAction;
import com.mellano.cih.services.orderaction.lib.OrderActionData;
import com.mellano.cih.services.orderaction.lib.OrderActionDetails;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOfferHierarchy;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersData;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.party.lib.OrganizationID;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Starts negotiation on a new or existing order. inputMapping checks the input and resolves the
 * customer, dates, sales channel and move checks. executeImpl creates or loads the order and,
 * inside one transaction, creates order actions for each order action data entry. outputMapping
 * maps what was created. Per-call state lives in fields, and createdOAs only ever grows.
 */
public class StartOrderService extends CihServiceBase {

    /**
     * Service required date of the order
     */
    protected Date srd = null;

    /** The orders sales channel */
    protected String salesChannel = null;

    /** The orders root customer Id */
    protected String rootCustomerID = null;

    /** 
     * The orders customer Id
     */
    protected String customerID = null;

    /** 
     * Indicates whether the move action is valid for all products
     */
    protected boolean moveValid = true;

    /** Mark whether new OA is allowed */
    protected boolean newOaAllowed = true;

    /**
     * Module that manages the initialization
     * of the product configuration under the
     * order action.
     */
    protected LoadConfiguration loadConfiguration;
    
    /**
     * Indicates whether we should check if the Order actions under the order are valid for negotitation  
     */
    protected boolean shouldCheckIfOAsUnderOrderAreValidForNegotiation = true;

    /** Module that manages the creation for 
     *  new orders.
     */
    protected CreateNewOrderInternalService createNewOrderInternalService;

    /** Subscriber ID of the move order action */
    private String subscriberIDforMoveOA = null;

    /** Order application date */
    protected Date applicationDate = null;

    /** Order Expiry Date */
    protected Date expiryDate = null;

    /** Order mode */
    protected String orderMode = null;

    /** Order Description */
    protected String proposalName = null;

    /** Order External order ID */
    protected String externalRefNum = null;

    /** Order Reference Text */
    protected String customerRefNum = null;

    /** The contactID  */
    protected String contactID = null;

    /**
     * The startOrderInput <br>
     */
    private StartOrderInput startOrderInput;

    /**
     * The order <br>
     */
    private Order inputOrder;

    /**
     * The orderActionsData <br>
     */
    private OrderActionData[] oaData;

    /**
     * The output <br>
     */
    private StartOrderOutput output;

    /** 
     * startOrderInput getter <br>
     * 
     * @return StartOrderInput 
     */
    public StartOrderInput getStartOrderInput() {
        return startOrderInput;
    }

    /**
     * startOrderInput setter <br>
     * @param input The startOrderInput
     */
    public void setStartOrderInput(StartOrderInput input) {
        this.startOrderInput = input;
    }

    /** 
     * inputOrder getter <br>
     * 
     * @return Order 
     */
    public Order getOrder() {
        return inputOrder;
    }

    /**
     * inputOrder setter <br>
     * @param newOrder The inputOrder
     */
    public void setOrder(Order newOrder) {
        this.inputOrder = newOrder;
    }

    /** 
     * oaData getter <br>
     * 
     * @return OrderActionData[] 
     */
    public OrderActionData[] getOrderActionData() {
        return oaData;
    }

    /**
     * oaData setter <br>
     * @param orderActionData The oaData
     */
    public void setOrderActionData(OrderActionData[] orderActionData) {
        this.oaData = orderActionData;
    }

    /** 
     * output getter <br>
     * 
     * @return StartOrderOutput 
     */
    public StartOrderOutput getStartOrderOutput() {
        return output;
    }

    /**
     * output setter <br>
     * @param startOrderOutput The output
     */
    public void setStartOrderOutput(StartOrderOutput startOrderOutput) {
        this.output = startOrderOutput;
    }

    /** 
     * Order 
     */
    private OmOrder order = null;

    /**
     * return the order 
     * @return the order
     */
    public OmOrder getOmOrder() {
        return order;
    }

    /**
     * @param omOrder The order to set.
     */
    protected void setOmOrder(OmOrder omOrder) {
        order = omOrder;
    }

    /** The last created Order Actions */
    protected List createdOAs = new ArrayList();

    /** The last created Order Actions */
    private OmOrderAction[] orderActions = null;

    /**
     * module that manages validation of 
     * implemented offers, and returns 
     * offer nodes that will be used to 
     * create new products, orders, etc
     */
    protected ValidateImplementedOffers validateImplementedOffers;

    /**
     * Modeule that manages the creation of 
     * offers to be accepted.
     */
    protected UpdateImplementedOffers updateImplementedOffers;

    /**
     * Module that creates the new product and order.
     */
    protected CreateNewProductAndOrderAction createNewProductAndOrderAction;

    /**
     * Module that manages the creation of the order action
     * to handle a new single product when negotiating on assigned offers.
     */
    protected CreateChangePartOrderAction createChangePartOrderAction;

    /**
     * Getter for property 'omOrderActions'.
     *
     * @return Value for property 'omOrderActions'.
     */
    public OmOrderAction[] getOmOrderActions() {
        return orderActions;
    }

    /**
     * Setter for property 'omOrderActions'.
     */
    protected void setOmOrderActions(OmOrderAction[] omOrderActions) {
        this.orderActions = omOrderActions;
    }

    /**
     * @return Returns the moveValid.
     */
    public boolean isMoveValid() {
        return moveValid;
    }

    /**
     * inputMapping implementation 
     * @see mellano.oms.cih.services.base.CihServiceBase#inputMapping()
     */
    protected void inputMapping() throws CihBaseException {
        isClusterMonitoringRefreshServerNeeded();

        if (getStartOrderInput() == null) {
            IlMessage msg = new IlMessage(1000158);
            throw new InvalidUsageException(msg.getMsgText());
        }

        setOrder(getStartOrderInput().getOrder());
        if (getOrder() == null) {
            IlMessage msg = new IlMessage(1000159);
            throw new InvalidUsageException(msg.getMsgText());
        }

        setOrderActionData(getStartOrderInput().getOrderActionsData());
        if ((getOrderActionData() == null) || (getOrderActionData().length == 0)) {
            IlMessage msg = new IlMessage(1000160);
            throw new InvalidUsageException(msg.getMsgText());
        }

        // The root customer is the anonymous customer for anonymous orders, otherwise the profile
        // header's customer. It may stay null, in which case the lookup below is skipped.
        if (getOrder().isAnonymous()) {
            rootCustomerID = AnonymousCustomerServices.getInstance().getAnonymousCustomerId();
        }
        else if ((getOrder().getCustomerProfileHeader() != null) && (getOrder().getCustomerProfileHeader().getCustomerProfileID() != null)) {
            rootCustomerID = getOrder().getCustomerProfileHeader().getCustomerProfileID().getCustomerId();
        }

        if (rootCustomerID != null) {
            MlCustomer customer = MlCustomer.GetCustomer(rootCustomerID, null);
            if (customer == null) {
                IlMessage msg = null;
                // A message left on the session stack by the lookup is preferred. The generic
                // message is used only when the stack is empty.
                msg = (IlMessage) IlSession.getSession().getMessageStack().pop();
                if (msg == null)
                    msg = new IlMessage(1000024, rootCustomerID);
                throw new InvalidUsageException(msg.getMsgText());
            }
        }

        // Collect the products of move order actions
        List<String> productsApIDs2Move = new ArrayList<String>();
        // Every entry is checked here, so executeImpl reads the action info, details and action
        // type without null checks.
        for (int i = 0; i < getOrderActionData().length; i++) {
            OrderActionData oaData = getOrderActionData()[i];
            if (oaData == null) {
                IlMessage msg = new IlMessage(1000160);
                throw new InvalidUsageException(msg.getMsgText());
            }
            OrderAction oa = oaData.getOrderActionInfo();
            if (oa == null) {
                IlMessage msg = new IlMessage(1000161);
                throw new InvalidUsageException(msg.getMsgText());
            }

            OrderActionDetails oaDetails = oa.getOrderActionDetails();
            if (oaDetails == null) {
                IlMessage msg = new IlMessage(1000162);
                throw new InvalidUsageException(msg.getMsgText());
            }

            com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT oaType =
                oaDetails.getActionType();
            if (oaType == null) {
                // throw exception
                IlMessage ilMessage = new IlMessage(1000391, "ActionType");
                throw new InvalidUsageException(ilMessage.getMsgText());
            }

            String oaTypeCode = oaType.getValueAsString();
            if ((oaTypeCode == null) || (oaTypeCode.length() == 0)) {
                // throw exception
                IlMessage ilMessage = new IlMessage(1000391, "ActionType");
                throw new InvalidUsageException(ilMessage.getMsgText());
            }

            ActionTypeTP.ActionType actionType = (ActionTypeTP.ActionType) ActionTypeTP.def
                .findByCode(oaTypeCode);

            // Only actions that are both move and global on AP contribute products. The subscriber
            // ID comes from the last such action in the input.
            if (OaNameGroup.getInstance().isMoveOA(actionType)
                && OaNameGroup.getInstance().isGlobalOnAPOA(actionType)) {

                // Product being move is part of the oa details
                AssignedProductRef[] assProdsRefArr = oaData.getAssignedProducts();
                SubscriptionGroupID sgID = oaDetails.getSubscriptionGroupID();
                if (sgID != null) {
                    subscriberIDforMoveOA = String.valueOf(sgID.getID());
                }

                for (AssignedProductRef assProdRef: assProdsRefArr) {
                    String apID = EntityIDBaseAssist.getOMSMasterId(assProdRef.getAssignedProductID());
                    productsApIDs2Move.add(apID);
                }
            }
        }

        OrderDetails details = getOrder().getOrderDetails();
        // Order-level dates, mode and references are read only for a new order. For an existing
        // order the details are used only for the sales channel.
        if (getOrder().getOrderID() == null) {
            if (details != null) {
                srd = details.getServiceRequiredDate();
                if (srd != null) {
                    // Priority for the given date
                    srd = DateTime.toEndOfDay(srd);
                }
                applicationDate = details.getApplicationDate();
                if (details.getOrderMode() != null) {
                    orderMode = details.getOrderMode().getValueAsString();
                }
                expiryDate = details.getExpiryDate();
                proposalName = details.getOrderDescription();
                externalRefNum = details.getExternalOrderID();
                // For anonymous orders the customer order ID is replaced by the anonymous customer
                // ID.
                if (getOrder().isAnonymous()) {
                    customerRefNum = rootCustomerID;
                }
                else {
                    customerRefNum = details.getCustomerOrderID();
                }
            }//if details != null

            if (srd == null) {
                srd = DateTime.toEndOfDay(DateTime.getDate()); // 23:59:59 
            }
            if (applicationDate == null) {
                applicationDate = DateTime.getDate();
            }
            if (orderMode == null) {
                orderMode = "DE"; // Default order mode
            }
        }
        else {
            OmOrderHolder orderH = new OmOrderHolder();
            String orderID = EntityIDBaseAssist.getOMSMasterId(getOrder().getOrderID());
            if (OmOrder.getOrderByUnitId(orderID, false, orderH) != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(1000163);
                throw new InvalidUsageException(msg.getMsgText());
            }
            setOmOrder((OmOrder) orderH.getValue());
        }

        // Only check if move is allowed if there are 
        // products which might be moved. 
        if (!productsApIDs2Move.isEmpty()) {
            // This runs after the order lookup, so the cease check can see an existing order's
            // actions.
            moveValid = isMoveAllowed(productsApIDs2Move);
        }

        if ((details != null) && (details.getSalesChannel() != null)) {
            salesChannel = details.getSalesChannel().getValueAsString();
        }
        // Sales channel precedence: the order details, then the ordering context, then the
        // session.
        if (salesChannel == null) {
            OrderingContext ctx = this.getContext();
            if (ctx != null) {
                SalesChannelRVT sc = ctx.getSalesChannel();
                if (sc != null) {
                    salesChannel = sc.getValueAsString();
                }
            }
            if (salesChannel == null) {
                salesChannel = IlSession.getSession().getsalesChannel();
            }
        }

        if (getOrder().getContact() != null && getOrder().getContact().getPersonID() != null) {
            //Set the contactID & validate the contact id. Value will be used later. 
            this.contactID = getOrder().getContact().getPersonID().getId();
            IlSession session = IlSession.getSession();
            // The contact is checked only in ICS sessions, and a missing contact is an error only
            // when contacts are external.
            if (contactID != null && !contactID.isEmpty() && session.isIcsSession()) {
                Contact contact = Contact.getContactByContactId(contactID);
                if (contact == null && OmOaContact.isExternal) {
                    IlMessage msg = null;
                    msg = new IlMessage(3041, contactID);
                    throw new InvalidUsageException(msg.getMsgText());
                }
            }
        }
    }//inputMapping

    /**
     * executeImpl implementation 
     * @see mellano.oms.cih.services.base.CihServiceBase#executeImpl()
     */
    protected ErrorCode executeImpl() throws CihBaseException {
        // Runs before any transaction opens, so a failed move check returns errorCN with nothing
        // to roll back.
        if (!isMoveValid()) {
            return ErrorCode.errorCN;
        }

        if (!isServiceable()) {
            return ErrorCode.errorCN;
        }

        // Check if we need to commit the transaction
        // and mark as success only in the end of the service if no error has occurred.
        boolean commit = true;
        // The new order is no part of the step that the session holds open: that step's transaction ends first,
        // keeping what was done in it, so that the new order commits on its own.
        IlSession session = IlSession.getSession();
        mellano.ofc.process.ProcessTask open = session.getActivityVal() == null ? null : session.getActivityVal().getTask();
        if (session.getRefCounterVal() == 1 && open != null && open.getTaskState() == mellano.oms.infra.domains.AssignmentStateTP.AC)
            IlSession.endTransaction(true);
        IlSession.startTransaction();
        try {
            boolean isOrderValidForNeg = true;
            // With no order ID in the input, inputMapping left the order null, and it is created
            // here inside the transaction.
            if (this.order == null) {
                createOrder();
            }
            else {
                // An order that the current sales channel may not work on is reported as locked.
                boolean isAllowedBySC = order.isAllowedBySalesChannel();
                if (!isAllowedBySC) {
                    IlMessage msg = new IlMessage(3066, order.getReferenceNumberVal());
                    throw new EntityLockedException(msg.getMsgText());
                }

                // Either the order must be active and valid for negotiation, or, with that check
                // turned off, only an order in FU status is rejected.
                if (shouldCheckIfOAsUnderOrderAreValidForNegotiation) {
                    if (!order.isActive() || !order.isValidForNegotiation()) {
                        isOrderValidForNeg = false;
                    }
                }
                else {
                    if (order.getOrderStatusVal() == OrderStatusTP.FU)
                        isOrderValidForNeg = false;
                }

                if (!isOrderValidForNeg) {
                    IlMessage msg =
                        new IlMessage(
                            1000164,
                            order.getOrderStatusVal().getDecode(java.util.Locale.ENGLISH));
                    throw new com.mellano.cih.exception.IllegalEntityStateException(msg.getMsgText());
                }
            }

            // Quick action confirmation checks 
            // Prevent duplicated quick action if it is configured that way 
            if (!startOrderInput.isConfirmationChecksApproved()) {
                boolean confirmationNeeded = false;
                for (int i = 0; i < oaData.length; i++) {
                    OrderActionData oaData = this.oaData[i];

                    // A quick action ID of 0 means none was requested, so that entry is not
                    // validated.
                    if (oaData.getQuickActionID() != 0) {
                        ErrorCode errorCode = validateQuickAction(oaData);
                        if (errorCode != ErrorCode.successCN && errorCode != ErrorCode.confirmationCN) {
                            return errorCode;
                        }
                        else if (errorCode == ErrorCode.confirmationCN) { confirmationNeeded = true; }
                    }
                }
                // Every entry is validated first, and only then does a needed confirmation stop
                // the call. Nothing is committed. The finally block keeps confirmationCN, because
                // it only replaces a success code.
                if (confirmationNeeded) {
                    commit = false;
                    setErrorCode(ErrorCode.confirmationCN);
                    return ErrorCode.confirmationCN;
                }
            }

            //For anonymous orders
            String anonymousCustID =
                    getOrder().isAnonymous() ? AnonymousCustomerServices.getInstance().getAnonymousCustomerId() : null;

            for (int i = 0; i < oaData.length; i++) {
                OrderActionData oaData = this.oaData[i];

                ImplementedOffer[] implOffers = oaData.getImplementedOffers();
                AssignedProductRef[] assignedProducts = oaData.getAssignedProducts();
                ReplaceOffersData[] replaceOffersData = oaData.getReplaceOffersData();
                
                OrderActionDetails oaDetails =
                    oaData.getOrderActionInfo().getOrderActionDetails();

                String actionType = oaDetails.getActionType().getValueAsString();
                ActionTypeTP.ActionType oaType =
                    (ActionTypeTP.ActionType) ActionTypeTP.def.findByCodeNoAutoCreate(actionType);

                String lineOfBusiness = null;
                OaNameGroup oaNameGroup = OaNameGroup.getInstance();

                if (oaDetails.getLineOfBusiness() != null) {
                    lineOfBusiness = oaDetails.getLineOfBusiness().getValueAsString();
                }

                Date serviceRequiredDate = oaDetails.getServiceRequireDate();

                InitialProcessService.OrderActionCreationInfo creationInfo =
                    new InitialProcessService.OrderActionCreationInfo(
                        oaType,
                        salesChannel,
                        lineOfBusiness,
                        serviceRequiredDate);

                SubscriptionGroupID sgID = null;
                String custID = null;
                //For anonymous orders
                custID = anonymousCustID;
                if (anonymousCustID == null) {
                    sgID = oaData.getOrderActionInfo().getOrderActionDetails().getSubscriptionGroupID();
                    if (sgID != null) {
                        custID = String.valueOf(sgID.getID());
                    }
                }

                // Set Quick Action and Dynmaic Attributes 
                if (oaData.getQuickActionID() != 0) {
                    creationInfo.quickAction = QuickAction.getQuickActionByID(oaData.getQuickActionID());
                }

                DynamicAttribute[] dynamicAttrs = oaData.getDynamicAttributes();
                if (dynamicAttrs != null) {
                    creationInfo.dynamicAttributes = CihOrderActionFilter.createDynamicAttributesMap(dynamicAttrs);
                }

                if (custID == null) {
                    custID = rootCustomerID;
                }

                // The match is also passed on to the start methods, which copy its processes or
                // use it when starting the new processes.
                OmOrderAction existingOA = findExistingOrderAction(creationInfo);
                
                // Make sure NEW order action is not allowed when there is another 
                // order with the same order action under the same process group
                if (existingOA != null && 
                    (( existingOA.isCurrentlyInInitialProcess() && 
                        !(existingOA.getisPassedSelectOffersAndProductsActivity()) ||
                      !(validForSpecificOaTypes(existingOA, creationInfo)) ) &&
                      existingOA.getOrderActionStatusVal() != OrderActionStatusTP.CA
                      && existingOA.getOrderActionStatusVal() != OrderActionStatusTP.TC )  )  {
                   // Reached when the existing match is not CA or TC and either is in its initial
                   // process without having passed the select offers and products activity, or
                   // fails validForSpecificOaTypes. Because && binds tighter than ||, the status
                   // tests cover both cases.
                   String oaTypeDecode = oaType.getDecode(IlSession.getSession().getLocale());
                   IlMessage msg = new IlMessage(1000140, oaTypeDecode, oaTypeDecode);
                   IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                   // A rollback plus newOaAllowed false makes outputMapping return only the
                   // process group ID, with no order actions.
                   commit = false;
                   newOaAllowed = false;
                   return ErrorCode.errorCN;
                }

                // A new order action is not allowed for products or offers 
                // already replaced by a replace offer under this order
                if (!isNewOAAllowed(oaData)) {
                    IlMessage msg = new IlMessage(1000643, oaType.getDecode(Locale.ENGLISH));
                    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                    commit = false;
                    newOaAllowed = false;
                    return ErrorCode.errorCN;
                }

                // Assigned products take precedence over replace offers data, which takes
                // precedence over implemented offers. Each entry follows exactly one branch.
                if (assignedProducts != null) {
                    if (startProcessesForAssignedProducts(assignedProducts, creationInfo, existingOA, oaData, custID) != ErrorCode.successCN) {
                        commit = false;
                        return ErrorCode.errorCN;
                    }
                }
                // Replace existing offers with other existing offers  
                // No quick action or dynamic attributes supported yet. 
                else if (replaceOffersData != null) {
                    if (startProcessesForReplaceOfferProducts(oaData, custID) != ErrorCode.successCN) {
                        commit = false;
                        return ErrorCode.errorCN;
                    }
                }
                else {
                    ImplementedProduct[] implProducts = null;
                    AssignedOfferID assOfferID = null;
                    if (implOffers != null) {
                        // get offer
                        implProducts = implOffers[0].getChildImplementedProducts();
                        assOfferID = implOffers[0].getAssignedOfferID();
                    }

                    if (implProducts != null) {
                        startProcessesForAddedProducts(
                            implOffers,
                            custID,
                            existingOA,
                            oaData,
                            creationInfo);
                    }
                    else if (oaNameGroup.isReplaceOfferParentOA(oaType)) {
                        if (implOffers != null) {
                            // The offers and all their sub items are locked as one set before the
                            // parent process starts. The set drops duplicates, and the dummy
                            // update changes every locked item within this transaction.
                            ListSet objSet = new UniqueList();
                            for (int k = 0; k < implOffers.length; k++) {
                                String offerID =
                                    EntityIDBaseAssist.getOMSMasterId(implOffers[k].getAssignedOfferID());
                                ApObjItem objOffer = (ApObjItem) ApObjItem.getApObjItemByPrimaryKey(offerID);
                                objSet.add(objOffer);
                                for (Iterator itr_subs = objOffer.getSUB_ITEMsVal().iterator(); itr_subs.hasNext();) {
                                    ApObjItem oi = (ApObjItem) itr_subs.next();
                                    objSet.add(oi);
                                }
                            }

                            try {
                                if (IlEntity.lockObjectsInTransaction(objSet) != ErrorCode.successCN) {
                                    commit = false;
                                    return ErrorCode.errorCN;
                                }
                                for (Iterator itr = objSet.iterator(); itr.hasNext();) {
                                    ApObjItem oi = (ApObjItem) itr.next();
                                    oi.setDummyUpdateVal("dummy");
                                }

                            }
                            catch (AssertionException e) {
                                commit = false;
                                return ErrorCode.errorCN;
                            }
                        }
                        // startInitialProcess reads offerIDType, so for replace offer parents the
                        // implemented items are stored as assigned offer AP IDs. The type is set
                        // back to CID for the following entries.
                        offerIDType = OfferIDTypeEnum.AP_ID;
                        startInitialProcess(implOffers, creationInfo, custID, existingOA, oaData);
                        offerIDType = OfferIDTypeEnum.CID;
                    }
                    else if (assOfferID != null) {
                        if (oaNameGroup.isAddProductToOfferOA(oaType)) {
                            if (startProcessesForAddProductToOffer(
                                implOffers,
                                creationInfo,
                                custID,
                                existingOA,
                                oaData) != ErrorCode.successCN) {
                                commit = false;
                                return ErrorCode.errorCN;
                            }
                        }
                        else {
                            if (startProcessesForAssignedOffer(implOffers, creationInfo, existingOA) != ErrorCode.successCN) {
                                commit = false;
                                return ErrorCode.errorCN;
                            }
                        }
                    }
                    else {
                        // Neither products nor an assigned offer: start the initial process only
                        startInitialProcess(implOffers, creationInfo, custID, existingOA, oaData);
                    }
                }
            }
        }
        catch (OmsDataNotFoundException e) {
            commit = false;
            throw new com.mellano.cih.exception.DataNotFoundException(e.getMessage());
        }
        catch (OmsCreateRequestFailedException e) {
            commit = false;
            throw new com.mellano.cih.exception.CreateRequestFailedException(e.getMessage());
        }
        catch (OmsInvalidUsageException e) {
            commit = false;
            throw new com.mellano.cih.exception.InvalidUsageException(e.getMessage());
        }
        catch (OmsInvalidImplementationException e) {
            commit = false;
            throw new com.mellano.cih.exception.InvalidImplementationException(e.getMessage());
        }
        catch (CihBaseException e) {
            commit = false;
            throw e;
        }
        catch (RuntimeException e) {
            commit = false;
            throw e;
        }
        catch (Error e) {
            commit = false;
            throw e;
        }
        finally {
            // The order's state is read before endTransaction. The status hook fires only for an
            // order created in this call whose commit returned success.
            boolean isOrderNew = false;
            if (order != null)
                isOrderNew = (order.getState() == EntityState.newCN);
            ErrorCode errorCode = IlSession.endTransaction(commit);
            if (commit) {
                if (isOrderNew && errorCode == ErrorCode.successCN)
                    OmHooks.onOrderStatusChanged(order);
                this.setErrorCode(errorCode);
            }
            else {
                // A rolled-back call never reports success. A code already set, such as
                // confirmationCN, is kept.
                if (getErrorCode() == ErrorCode.successCN) {
                    this.setErrorCode(ErrorCode.errorCN);
                }
            }
        }
        return this.getErrorCode();
    }

    /**
     * @return An instance of ReplaceOfferParameters that were prepared for replace offer
     */
    private ReplaceOfferParameters createROParameter() {
        ReplaceOfferParameters roParams = new ReplaceOfferParameters();

        MlCustomer customer =
            MlCustomer.GetCustomerByIDs(rootCustomerID, null, null, null);
        roParams.setCustomer(customer);
        roParams.setOrder(order);
        roParams.setPerformQuote(false);
        // The service required date always comes from the first order action data entry, whichever
        // entry is being processed.
        roParams.setServiceRequiredDate(getOrderActionData()[0].getOrderActionInfo().getOrderActionDetails().getServiceRequireDate());
        return roParams;
    }

    /**
     * Start Order processes for replace offers data
     * 
     * @param oaData the order action data
     * @param customerID the customer id
     * @return ErrorCodeCN the error code
     * @throws CihBaseException
     */
    protected ErrorCode startProcessesForReplaceOfferProducts(OrderActionData oaData, String customerID)
        throws CihBaseException, OmsInvalidUsageException, OmsDataNotFoundException,
        OmsCreateRequestFailedException {
        ReplaceOffersData[] replaceOffersData = oaData.getReplaceOffersData();

        ReplaceOfferHandler handler = null;

        OfferNode newOfferNode = null;
        MlCustomer customer = null;

        ErrorCode status = ErrorCode.successCN;
        // The root customer is passed only when it differs from the action's customer; otherwise
        // null is passed.
        String rootCustID = customerID.equals(rootCustomerID) ? null : rootCustomerID;
        customer =
            MlCustomer.GetCustomerByIDs(customerID, rootCustID, null, null);
        for (ReplaceOffersData curReplaceOffersData : replaceOffersData) {
            List<ObjectHolder> oBillingExceptionHList = new ArrayList<ObjectHolder>();

            ImplementedOffer[] impOffers = curReplaceOffersData.getTargetOffers();
            // Exactly one target offer is accepted per replace offers data entry.
            if (impOffers == null) {
                throw new com.mellano.cih.exception.InvalidUsageException(
                "The target offers list in the replaceOffersData data type cannot be empty.");
            }
            if (impOffers.length != 1) {
                throw new com.mellano.cih.exception.InvalidUsageException(
                    "The target offers list in the replaceOffersData data type cannot include more than one target offer. Multiple target offers were sent.");
            }

            newOfferNode = (OfferNode) Factory.CreateAnon(OfferNode.class);
            ImplementedOffer impOffer = impOffers[0];
            AssignedOfferID assignedOfferID = impOffer.getAssignedOfferID();
            if (assignedOfferID != null) {
                // The new Target offer is Existing and we need to build an OfferNode 
                // with an AP offer which is the selected Offer Node
                buildTargetExistingOffer(newOfferNode, impOffer);
            }
            else {
                // The new target is New Offer then we need to buld 
                // an OfferNode with a PC Offer which is the selected Offer Node
                buildTargetNewOffer(newOfferNode, impOffer);
            }

            newOfferNode.setCustomer(customer);
            // Build new instance of ROHandler
            handler = ReplaceOfferHandler.createNewHandlerByParameters(createROParameter());
            initHandler(impOffer, handler, customer, newOfferNode);
            ErrorCode statusReplaceOfferHandler = handler.execute(oBillingExceptionHList);
            // The most severe status over all entries is returned. A failing entry stops the
            // following ones only if it throws.
            status = ApController.computeMostSevereSeverity(status, statusReplaceOfferHandler);
            // Billing errors are joined without a separator, so messages "A" and "B" become "AB".
            if (!oBillingExceptionHList.isEmpty()) {
                StringBuffer buf = new StringBuffer();
                for (ObjectHolder billExcH : oBillingExceptionHList) {
                    Throwable e = (Throwable) billExcH.value;
                    buf.append(e.getMessage());
                }
                throw new com.mellano.cih.services.oms.exceptions.ExternalSystemException(
                        buf.toString());
            }
            // Update the temporary ID
            ImplementedOfferHierarchy impOfferHierarchy =
                impOffer.getImplementedOfferHierarchy();
            // Temporary IDs are synced and the bundle hierarchy mapped before the save. The
            // hierarchy is rebuilt at the end only when one was sent.
            if (impOfferHierarchy != null) {
                synchronizationTempID(impOffer, newOfferNode);
                
                NPCMappingUtils.mapImplementedOfferHierarchyToBundleHierarchy(impOfferHierarchy, newOfferNode);
            }
            try {
                newOfferNode.save();
            }
            catch (ApItemCreationException e) {
                throw new CoreRuntimeException(e);
            }

            // All change-part order actions of this entry share one order action group ID.
            String replaceOfferGroupID = InitialProcessService.getNewOrderActionGroupID();
            List<OmOrderAction> provideOAs = new ArrayList<OmOrderAction>();
            List<OmOrderAction> nonProvideOAs = new ArrayList<OmOrderAction>();
            for (NPCMainNode mainNode : newOfferNode.getProducts()) {
                // A node without an item is a new product and gets a provide order action. An
                // existing product gets a change-part action and is added to the new offer.
                if (mainNode.getItem() == null) {
                    //create new product
                    createNewProductAndOrderAction =
                        (CreateNewProductAndOrderAction) Factory.CreateAnon(CreateNewProductAndOrderAction.class);
                    createNewProductAndOrderAction.setApOffer(newOfferNode.getApOffer());
                    createNewProductAndOrderAction.setMainNode(mainNode);
                    createNewProductAndOrderAction.setOrder(order);
                    createNewProductAndOrderAction.setStartProcess(false);
                    preCreateNewProductAndOrderAction();
                    createNewProductAndOrderAction.execute();
                    postCreateNewProductAndOrderAction();
                    provideOAs.add(mainNode.getOrderAction());
                }
                else {
                    // create new manipulation order action which replaces 
                    // the old product with the new one
                    createChangePartOrderAction =
                        (CreateChangePartOrderAction) Factory.CreateAnon(CreateChangePartOrderAction.class);
                    createChangePartOrderAction.setActionType(mainNode.getOaType());
                    createChangePartOrderAction.setMainNode(mainNode);

                    String oldOfferApID = mainNode.getItem().getDominantApId();
                    createChangePartOrderAction.setOldOfferApID(oldOfferApID);
                    createChangePartOrderAction.setOrderActionGroupID(replaceOfferGroupID);
                    createChangePartOrderAction.setCurrentOrder(order);
                    preCreateChangePartOrderActionHook();
                    createChangePartOrderAction.execute();
                    postCreateChangePartOrderActionHook();
                    newOfferNode.getApOffer().addProduct(mainNode.getItem(), mainNode.getRelationToOffer());
                    nonProvideOAs.add(mainNode.getOrderAction());
                }
            }

            // No Quick Action and no dynamic attributes are supported 
            // for replace offers now.  
            InitialProcessService.OrderActionCreationInfo creationInfo =
                new InitialProcessService.OrderActionCreationInfo(
                        ActionTypeTP.CH, // Replace Offer will create change product order 
                        salesChannel,
                        null,
                        srd
                );

            // Only the change-part actions get processes here, as change product actions using the
            // order-level service required date.
            InitialProcessService.getInstance().handleNonProvideProcesses(null, nonProvideOAs, creationInfo);
            if (impOfferHierarchy != null) {
               NPCUtils.buildBundleHierarchy(newOfferNode);
            }
        }
        return status;
    }

    /**
     * Create a new target offer and set it as a target offer in OfferNode
     * @param newOfferNode An instance of recently created offer node
     * @param impOffer An implemented offer requested as target of the replace offer
     * @throws EntityKeyNotFoundException Thrown when the pc offer instance does not exist
     */
    private void buildTargetNewOffer(OfferNode newOfferNode, ImplementedOffer impOffer) throws EntityKeyNotFoundException {
        String offerCID = EntityIDBaseAssist.getOMSMasterId(impOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID());
        PcCatalogItem catalogItem = PcCatalogItem.getCatalogItemByKey(offerCID);
        // The ID must name an existing catalog item of offer type.
        if( catalogItem == null || !catalogItem.getItemTypeVal().equals(CatalogItemTypeTP.OF) ) {
            IlMessage msg = new IlMessage(1000122, offerCID); // The catalog item does not exist
            MultiLineMessage multiMsg = MessageServicesUtil.getInstance().ilmessagesToMultiLineMessage(Collections.singletonList(msg));
            throw new EntityKeyNotFoundException(multiMsg);
        }
        newOfferNode.setPcOffer((ProductOfferDefinition)catalogItem);
        newOfferNode.setTemporaryID(impOffer.getTemporaryID());
    }

    /**
     * Set an existing assigned offer as the target offer in OfferNode
     * @param targetOfferNode An instance of recently created offer node
     * @param impOffer An implemented offer requested as target of the replace offer
     * @throws OmsInvalidUsageException Thrown when the ap instance does not exist
     */
    private void buildTargetExistingOffer(OfferNode targetOfferNode, ImplementedOffer impOffer) throws OmsInvalidUsageException {
        ProductOfferDefinition pcOffer = null;

        // Get the Ap offer
        AssignedOfferID assignedOfferID = impOffer.getAssignedOfferID();
        String apOfferID = EntityIDBaseAssist.getOMSMasterId(assignedOfferID);
        ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
        ApItem offer =
            ApController.getItemByDate(apOfferID, DateTime.getMaxTime(), oStatus);

        if (oStatus.value != ErrorCode.successCN
            || offer == null
            || offer.getCatalogItem().getitemType() !=
                CatalogItemTypeTP.OF) {
            IlMessage msg = new IlMessage(1000193, apOfferID);
            throw new OmsInvalidUsageException(msg);
        }

        // Make sure the AP is Offer type and set the ap offer
        ApOffer apOffer = (ApOffer) offer;
        targetOfferNode.setApOffer(apOffer);
        // An AP offer without a temporary ID gets a new one; otherwise its own is reused.
        if (apOffer.getTemporaryIdVal() == null) {
            targetOfferNode.setTemporaryID(RTNTemporaryID.getNewID()); //set new Temp Id to APOffer 
        }
        else {
            targetOfferNode.setTemporaryID(apOffer.getTemporaryIdVal());
        }
        //Find offer PC Get PC in offer node            
        pcOffer = (ProductOfferDefinition) apOffer.getCatalogItem();
        if (pcOffer == null) //When offer not deployed in the pc (changing offer from provide)
        {
            pcOffer = NPCMappingUtils.findPcOffer(impOffer);
        }
        targetOfferNode.setPcOffer(pcOffer);
    }

    /**
     * Adapte temporaryID of impProduct from OfferNode if is the same or Adapt temporay ID of impProduct to tempporaryID of OfferNode
     * @param implementedOffer the implemented offer whose hierarchy contains the temporary IDs
     * @param on the OfferNode which is a copy of hierarchy tree
     */
    private void synchronizationTempID(ImplementedOffer implementedOffer, OfferNode on) {

        List<NPCMainNode> lMainNode = new ArrayList<NPCMainNode>();
        lMainNode.addAll(on.getProducts());
        List<ImplementedProduct> lImpProduct = new ArrayList<ImplementedProduct>();
        lImpProduct.addAll(Arrays.asList(implementedOffer.getChildImplementedProducts()));
        ImplementedOfferHierarchy implementedOfferHierarchyRoot =
            implementedOffer.getImplementedOfferHierarchy();
        // we search first if the AP_ID are the same for Assigned product
        for (Iterator<ImplementedProduct> iterImpProduct =
            lImpProduct.iterator(); iterImpProduct.hasNext();) {
            ImplementedProduct impProduct = iterImpProduct.next();
            String apIDFromImpProduct =
                NPCMappingUtils.getAssignedProductId(impProduct);

            // Products without an assigned product ID are left for the relation pass below.
            if (apIDFromImpProduct != null) {
                for (Iterator<NPCMainNode> iterMainNode =
                    lMainNode.iterator(); iterMainNode.hasNext();) {
                    NPCMainNode node = iterMainNode.next();
                    String apID = node.getAPId();
                    if (apIDFromImpProduct.equals(apID)) {
                        // we set the temporary ID of OfferNode on ImplementedProduct
                        String oldTempID = impProduct.getTemporaryID();
                        impProduct.setTemporaryID(node.getTemporaryID());
                        updateTempIDInOfferHierarchy(oldTempID, node.getTemporaryID(), implementedOfferHierarchyRoot);
                        // Removing the matched pair keeps the matching one to one, so a node
                        // already paired cannot be claimed by a second implemented product.
                        iterMainNode.remove(); // we remove the copy which have the same AP_ID
                        iterImpProduct.remove();
                        break;
                    }
                }
            }
        }
        //We search new assigned product if the relation is the same
        for (Iterator<ImplementedProduct> iterImpProduct1 =
            lImpProduct.iterator(); iterImpProduct1.hasNext();) {
            // Products still unmatched, including new ones, take the first remaining node with the
            // same relation to the offer.
            ImplementedProduct impProduct = iterImpProduct1.next();
            String relID = impProduct.getAvailableProduct().getAvailableProductID();
            for (Iterator<NPCMainNode> iterMainNode =
                lMainNode.iterator(); iterMainNode.hasNext();) {
                NPCMainNode node = iterMainNode.next();
                Relation relation = node.getRelationToOffer();
                if (relID.equals(relation.getRelationIdVal())) {
                    // we set the temporary ID of OfferNode on ImplementedProduct
                    String oldTempID = impProduct.getTemporaryID();
                    impProduct.setTemporaryID(node.getTemporaryID());
                    updateTempIDInOfferHierarchy(oldTempID, node.getTemporaryID(), implementedOfferHierarchyRoot);

                    iterMainNode.remove(); // we remove the copy which have the same relation
                    iterImpProduct1.remove();
                    break;
                }

            }
        }

    }

    /** update the temporary ID in implementedOfferHierarchy
     * @param oldTempID old temporary ID
     * @param newTempID new temporary ID
     * @param implementedOfferHierarchy attribute of implementedOffer
     * @return boolean if the temporary ID was updated
     */
    private boolean updateTempIDInOfferHierarchy(String oldTempID, String newTempID, ImplementedOfferHierarchy implementedOfferHierarchy) {
        /* we recover the ImplementedOffer and more particulary its attribute (ImplementedOfferHierarchy implementedOfferHierarchy) 
        * who represents the hierarchy between TemporaryID */
        ImplementedOfferHierarchy[] childs = implementedOfferHierarchy.getImplementedOffersHierarchy();
        
        if (childs == null) {
            String tempID = implementedOfferHierarchy.getTempID();
            // Only leaf nodes are compared; a node with children is never matched itself. The
            // search stops at the first leaf whose ID was changed.
            if (tempID.equals(oldTempID)) {
                implementedOfferHierarchy.setTempID(newTempID);
                return true;
            }
        }else { 
            for (int i = 0; i < childs.length; i++) {
                boolean assignedTempID = updateTempIDInOfferHierarchy(oldTempID, newTempID, childs[i]);
                if (assignedTempID) { return true; }
            }
        }
        return false;
    }

    /**
     * Initiate the existing handler
     * @param impOffer An implemented offer requested as target of replace offer
     * @param handler An instance of replace offer handler
     * @param customer The customer 
     * @param newOfferNode An instance of empty offer node
     */
    private void initHandler(ImplementedOffer impOffer, ReplaceOfferHandler handler, MlCustomer customer, OfferNode newOfferNode) {
        OfferNode currentOfferNode = (OfferNode) Factory.CreateAnon(OfferNode.class);
        handler.setCurrentOfferNode(currentOfferNode);
        
        Map<String, Relation> apID2Relation = new HashMap<String, Relation>();
        Map<Relation, Integer> relation2QuantityProducts = new HashMap<Relation, Integer>();
        // Set quantity and most important populate the current offer 
        ImplementedProduct[] implementedProducts = impOffer.getChildImplementedProducts();
        for (int i = 0; i < implementedProducts.length; i++) {
            String relationID = implementedProducts[i].getAvailableProduct().getAvailableProductID();
            Relation relation = Relation.getRelationByKey(relationID);
            AssignedProductID assignedProductID = implementedProducts[i].getAssignedProductID();
            // Only products that already exist are loaded into the current offer node and mapped
            // to their relation.
            if (assignedProductID != null) {
                String apProductID = EntityIDBaseAssist.getOMSMasterId(assignedProductID);
     
                apID2Relation.put(apProductID, relation); // for futher usage

                NPCMainNode mainNode = this.getMainNode(null, customer, apProductID);
                handler.getCurrentOfferNode().addProduct(mainNode);
            }
            // Build the product quantity for ROData 
            Integer quantity = relation2QuantityProducts.get(relation);
            if (quantity == null) {
                relation2QuantityProducts.put(relation, 1);
            }
            else {
                relation2QuantityProducts.put(relation, quantity + 1);
            }
        }
        handler.setApID2Relation(apID2Relation);
        handler.setRelation2QuantityProducts(relation2QuantityProducts);
        handler.setNewOfferNode(newOfferNode);
        handler.setReduceExistingProductsFromRelationQuantity(false);
        handler.setDoQuote(false);
    }

    /**
     * Build instance of NPCMainNode by given APID
     * @param activity An instance of MultiReplaceOffer activity
     * @param customer The instance of MlCustomer
     * @param apID The AP ID of some exisitng product 
     * @return An instance of NPCMainNode
     */
    private NPCMainNode getMainNode(MultiReplaceOffer activity, MlCustomer customer, String apID) {
        ApItem apItem = ApController.getItemByDate(apID, DateTime.getMaxTime(), new ErrorCodeHolder());
        // If the AP item has an open order action version, build the MainNode 
        // with the order action which created the last version 
        OmOrderAction oa = null;
        // An item whose latest version is in OR state already has an order action. That action is
        // used for the load only if it belongs to this order.
        if( apItem.getVersionStateVal() == APStateTP.OR) {
            oa = apItem.getOrderActionVal();
        }
        // Build request object 
        loadConfiguration = (LoadConfiguration)Factory.CreateAnon(LoadConfiguration.class);
        loadConfiguration.setActivateInitiationRules(false);
        loadConfiguration.setActivity(activity);
        loadConfiguration.setCustomer(customer); 
        loadConfiguration.setMainItem(apItem); 
        loadConfiguration.setOaType(ActionTypeTP.CH); // Change Product OA, never Add product because the product is existing.
        // Use the order action only if it belongs to the current order
        if (oa != null) {
            ListSetHolder orderActionsH = new ListSetHolder();
            order.getAllChildren(orderActionsH, true);
            ProtectableListSet orderActions = new ProtectableListSet(orderActionsH.value);
            for (Iterator oaItr = orderActions.iterator(); oaItr.hasNext();) {
                OmOrderAction currentOrderAction = (OmOrderAction) oaItr.next();
                if( currentOrderAction.getId().equals(oa.getId())) {
                    loadConfiguration.setOrderAction(oa);
                    break;
                }
            }
        }
        loadConfiguration.setProduct2OfferRelaiton(apItem.getRootRelationVal());
        loadConfiguration.setQuoteOnLoad(false);
        this.preLoadConfigurationHook();
        loadConfiguration.execute();
        this.postLoadConfigurationHook();

        return loadConfiguration.getMainNode();
    }

    /**
	 * Pre-load configuration hook.  
	 *
	 */
	protected void preLoadConfigurationHook(){}

	/**
	 * Post-load configuration hook.
	 *
	 */
	protected void postLoadConfigurationHook(){}

    /**
     * add products to offer
     * 
     * @param implOffers the offer Processes for AddProductToOffer
     * @param creationInfo the OA creation information
     * @param custID the customer id
     * @param existingOA the existing order action
     * @param oaData the order action data
     * @return initial process start status
     * @throws CihBaseException
     */
    protected ErrorCode startProcessesForAddProductToOffer(
        ImplementedOffer[] implOffers,
        InitialProcessService.OrderActionCreationInfo creationInfo,
        String custID,
        OmOrderAction existingOA,
        OrderActionData oaData)
        throws
            CihBaseException,
            OmsDataNotFoundException,
            OmsCreateRequestFailedException,
            OmsInvalidImplementationException,
            OmsInvalidUsageException {

        // An empty array is rejected before any order action is created.
        if (implOffers.length == 0) {
            IlMessage msg = new IlMessage(1000166);
            throw new OmsInvalidUsageException(msg);
        }
        for (int i = 0; i < implOffers.length; i++) {
            String apID =
                EntityIDBaseAssist.getOMSMasterId(implOffers[i].getAssignedOfferID());
            ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
            ApItem offer =
                ApController.getItemByDate(apID, DateTime.getMaxTime(), oStatus);

            if (oStatus.value != ErrorCode.successCN
                || offer == null
                || offer.getCatalogItem().getitemType() !=
                    CatalogItemTypeTP.OF) {
                IlMessage msg = new IlMessage(1000193, apID);
                throw new OmsInvalidUsageException(msg);
            }

            ApOffer apOffer = (ApOffer) offer;
            List<ApItem> products =
                apOffer.getLastVersionOfProductsBeforeOfferReplaced();
            //check that no product under the offer has a pending order action version 
            for (ApItem product : products) {
                ApVersion nextVersion = product.getNextVersion();
                if (nextVersion != null
                    && nextVersion.getVersionStateVal() ==
                        APStateTP.OR) {
                    IlMessage msg = new IlMessage(1000445);
                    IlSession.getSession().getMessageStack().push(
                        msg);
                    throw new InvalidUsageException(msg.getMsgText());
                }
            }
            //check that there is at least one product in the offer 
            if (!apOffer.areProductsAvailableUnderOffer()) {
                IlSession.getSession().getMessageStack().push(
                    new IlMessage(1000365));
                return ErrorCode.errorCN;
            }
            OrganizationID organizationID =
                oaData
                    .getOrderActionInfo()
                    .getOrderActionDetails()
                    .getOrganizationID();
            String orgID = null;
            if (organizationID != null) {
                orgID = organizationID.getId();
            }
            OmOrderAction newOA = null;
            newOA =
                InitialProcessService.getInstance().createInitialProcess(
                    order, existingOA, creationInfo, custID, orgID, null);
            // The new action records the offer AP ID and the add-to-offer flag, and is subscribed
            // for synchronization.
            newOA.setOfferApIDVal(apID);
            newOA.setAddProductToOfferIndVal(true);
            SynchronizationManager.getInstance().subscribeToSynchronization(newOA);
            newOA.setQuickActionVal(creationInfo.quickAction);
            if (creationInfo.dynamicAttributes != null) {
                newOA.setDynamicAttributes(
                    new HashMap<>(creationInfo.dynamicAttributes));
            }
            createdOAs.add(newOA);

        }
        return ErrorCode.successCN;
    }

    /**
     * outputMapping implementation 
     * @see mellano.oms.cih.services.base.CihServiceBase#outputMapping()
     */
    protected Object outputMapping() throws CihBaseException {
        output = new StartOrderOutput();
        // When the move check or the new order action check failed, only the process group ID is
        // returned. The order exists in both cases, because a move failure on a new order throws
        // in inputMapping.
        if (isMoveValid() && isNewOaAllowed()) { 
            if (!createdOAs.isEmpty()) {
                this.orderActions = (OmOrderAction[]) createdOAs.toArray(new OmOrderAction[0]);
                IlSession session = IlSession.getSession();
                // The first created order action becomes the session's last negotiation process
                // object.
                session.setLastNegProcessObjectVal(orderActions[0]);
                session.setContinuePOVal(0); // Always go to first process after adding a new product
            }        
            DataMapper.map(IlSession.getSession(), this, output);
            return output;
        }  
        // Return the order unit id but no order actions
        output.setProcessGroupID(order.getOrderUnitIdVal()); 
        return output;
    }

    /**
     * Create a new order according to orders input
     * @throws CreateRequestFailedException 
     */
    protected OmOrder createOrder() throws CreateRequestFailedException {
        createNewOrderInternalService =
            (CreateNewOrderInternalService) Factory.CreateAnon(CreateNewOrderInternalService.class);
        createNewOrderInternalService.setInputOrder(this.inputOrder);
        createNewOrderInternalService.setMarkOrderAsSaved(this.startOrderInput.isMarkOrderAsSaved());
        createNewOrderInternalService.setOrderingContext(this.getContext());

        preCreateNewOrderInternalServiceHook();
        ErrorCode status = createNewOrderInternalService.execute();
        postCreateNewOrderInternalServiceHook();

        order = createNewOrderInternalService.getCreatedOrder();

        // Only errorCN triggers the rethrow. Runtime exceptions and CreateRequestFailedException
        // pass through unchanged, and other checked exceptions are wrapped. With no delegate
        // exception, the order is returned, possibly null.
        if( status == ErrorCode.errorCN ){

            Exception delegateException = this.createNewOrderInternalService.getDelegteException();
            if( delegateException != null ){

                // re-throw the actual problem thrown by the delegate service,
                // wrapping checked exceptions other than CreateRequestFailedException
                try{
                    throw delegateException;
                }catch( RuntimeException e ) {
                    throw e;
                }catch( com.mellano.cih.exception.CreateRequestFailedException e ) {
                    throw e;
                } catch( Exception e ) {
                    throw new CreateRequestFailedException(e);
                } 
            }
        }
        return order;
    }

    /**
     * Update the order according to the given createdNodes offer-nodes
     * 
     * @param implOffers  implOffers offered by CIH
     * @param custID the customer id
     * @param existingOA the existing order action
     * @param oaData the order action data
     * @param creationInfo the OA creation information
     * @throws CreateRequestFailedException 
     * @throws OmsCreateRequestFailedException 
     * @throws OmsInvalidUsageException 
     * @throws OmsDataNotFoundException 
     * @throws OmsInvalidImplementationException 
     *
     */
    protected void startProcessesForAddedProducts(
            ImplementedOffer[] implOffers,
            String custID,
            OmOrderAction existingOA,
            OrderActionData oaData, InitialProcessService.OrderActionCreationInfo creationInfo)
            throws CreateRequestFailedException, OmsDataNotFoundException, OmsCreateRequestFailedException, OmsInvalidUsageException, OmsInvalidImplementationException {

        if (implOffers.length == 0) {
            IlMessage msg = new IlMessage(1000166);
            throw new OmsInvalidUsageException(msg.getMsgText());
        }

        ListSetHolder oOrderActionsH = new ListSetHolder();
        order.getAllChildren(oOrderActionsH, true);
        ListSet oOrderActions = (ListSet) oOrderActionsH.value;

        String rootCustID = custID.equals(rootCustomerID) ? null : rootCustomerID;
        MlCustomer customer =
            MlCustomer.GetCustomerByIDs(custID, rootCustID, null, null);
        //Validate offerNodes
        ErrorCode status = validatesOfferNodes(implOffers, customer);
        postValidateImplementedOffersHook();
        // Validation and update failures are reported with all messages currently on the session
        // stack.
        if (status != ErrorCode.successCN) {
            throw new OmsInvalidUsageException(
                IlSession
                    .getSession()
                    .getIlMessageStack()
                    .getMessages());
        }

        //Update offerNodes
        status = updateCreatesOfferNodes(implOffers, customer);
        if (status != ErrorCode.successCN) {
            throw new OmsInvalidUsageException(
                IlSession
                    .getSession()
                    .getIlMessageStack()
                    .getMessages());
        }
        List<OfferNode> offerNodes = updateImplementedOffers.getOfferNodeList();
        List<OmOrderAction> lastCreatedOAs = new ArrayList<OmOrderAction>();
        List<OmOrderAction> listOfOAForCopyprocesses = new ArrayList<OmOrderAction>();
        List<OmOrderAction> listOfOAForInitialprocess = new ArrayList<OmOrderAction>();
        for (OfferNode node : offerNodes) {
            ApOffer offer = node.getApOffer();
            boolean isAddProductToOffer = false;
            // A node without an AP offer is a new offer and is saved before its products are
            // created. A node that has one means products are being added to an existing offer.
            if (offer == null) {
                saveInCaseNewOffer(node);
            }
            else {
                isAddProductToOffer = true;
            }

            List<OmOrderAction> newOAs = new ArrayList<OmOrderAction>();
            for (NPCMainNode mainNode : node.getProducts()) {
                //Create new product
                status = createNewProductAndOAction(mainNode, node);
                if (status != ErrorCode.successCN) {
                    throw new CoreRuntimeException(
                        "failed to create new provide order action");
                }

                OmOrderAction oa = mainNode.getOrderAction();
                if (isAddProductToOffer) {
                    oa.setAddProductToOfferIndVal(true);
                }
                
                
                // A missing isNewProvide attribute counts as false. Only the true code marks the
                // select offers and products activity as passed.
                if ( creationInfo.dynamicAttributes != null ) {
                    String isNewProvide =creationInfo.dynamicAttributes.get("isNewProvide")== null ? BooleanValTP._0.getCode() :creationInfo.dynamicAttributes.get("isNewProvide");
                    if ( isNewProvide.equals(BooleanValTP._1.getCode())  )
                          oa.setisPassedSelectOffersAndProductsActivity(true);
                }
                newOAs.add(oa);
            }
            NPCUtils.buildBundleHierarchy(node);
            lastCreatedOAs.addAll(newOAs);
            // With an existing order action, the new actions copy its processes; otherwise each
            // one gets its own initial process.
            if (existingOA != null) {
                listOfOAForCopyprocesses.addAll(newOAs);
            }
            else {
                listOfOAForInitialprocess.addAll(newOAs);
            }

        }

        for (OmOrderAction oa : lastCreatedOAs) {
            oa.setQuickActionVal(creationInfo.quickAction);
            if (creationInfo.dynamicAttributes != null) {
                oa.setDynamicAttributes(new HashMap<>(creationInfo.dynamicAttributes));
            }
        }
        handleProcessForOAs(listOfOAForInitialprocess, listOfOAForCopyprocesses, existingOA, creationInfo);

        // Only actions for which an initial case was created are moved to NE status.
        for (OmOrderAction oa : listOfOAForInitialprocess) {
            if (oa.getinitialCaseId() != null) {
                oa.setOrderActionStatusVal(mellano.oms.infra.domains.OrderActionStatusTP.NE);
            }
        }

        createdOAs.addAll(lastCreatedOAs);
    }

    private void saveInCaseNewOffer(OfferNode node) {
        try {
            node.save();
        }
        catch (ApItemCreationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Validates the implemented offers and builds their offer nodes
     * @param implOffers the implemented offers
     * @param customer the customer
     * @return the validation status
     */
    protected ErrorCode validatesOfferNodes(
        ImplementedOffer[] implOffers,
        MlCustomer customer) {
        validateImplementedOffers =
            (ValidateImplementedOffers) Factory.CreateAnon(ValidateImplementedOffers.class);
        validateImplementedOffers.setImplOfferArr(implOffers);
        validateImplementedOffers.setMlCustomer(customer);
        validateImplementedOffers.setOrderMode(order.getOrderModeVal());

        preValidateImplementedOffersHook();
        return validateImplementedOffers.execute();
    }

    /**
     * Updates the validated offer nodes with the implemented offers
     * @param implOffers the implemented offers
     * @param customer the customer
     * @return the update status
     */
    protected ErrorCode updateCreatesOfferNodes(
        ImplementedOffer[] implOffers,
        MlCustomer customer) {
        updateImplementedOffers =
            (UpdateImplementedOffers) Factory.CreateAnon(UpdateImplementedOffers.class);
        updateImplementedOffers.setOfferNodeList(
            validateImplementedOffers.getOfferNodes());
        updateImplementedOffers.setImplOfferArr(implOffers);
        updateImplementedOffers.setCustomer(customer);
        updateImplementedOffers.setNeedsFullConfig(false);
        return updateImplementedOffers.execute();
    }

    /**
     * Creates the new product and its order action
     * @param mainNode the product node
     * @param node the offer node of the product
     * @return the creation status
     */
    protected ErrorCode createNewProductAndOAction(
        NPCMainNode mainNode,
        OfferNode node) {
        createNewProductAndOrderAction =
            (CreateNewProductAndOrderAction) Factory.CreateAnon(CreateNewProductAndOrderAction.class);

        createNewProductAndOrderAction.setApOffer(node.getApOffer());
        createNewProductAndOrderAction.setMainNode(mainNode);
        createNewProductAndOrderAction.setOrder(order);
        createNewProductAndOrderAction.setStartProcess(false);

        return createNewProductAndOrderAction.execute();
    }

    private void handleProcessForOAs(
        List listOfOAForInitialprocess,
        List listOfOAForCopyprocesses,
        OmOrderAction existingOA,
        InitialProcessService.OrderActionCreationInfo creationInfo)
        throws
            OmsCreateRequestFailedException,
            OmsDataNotFoundException,
            OmsInvalidUsageException {
        // Each action gets its initial process before it is subscribed for synchronization. The
        // copy list is handled against the existing action afterwards.
        for (int count = 0; count < listOfOAForInitialprocess.size();
            count++) {
            OmOrderAction oa =
                (OmOrderAction) listOfOAForInitialprocess.get(count);
            InitialProcessService.getInstance().createInitialProcessForOrderAction(
                oa,
                creationInfo,
                true);
            SynchronizationManager.getInstance().subscribeToSynchronization(oa);
        }
        InitialProcessService.getInstance().handleProcesses(
            existingOA,
            listOfOAForCopyprocesses);
    }

    /**
     * Start Order processes for orders created on selected products
     * 
     * @param implOffers the offer Processes for SelectedProducts
     * @param custID the customer id
     * @param existingOA the existing order action
     * @param orderActionData the order action data
     * @throws CihBaseException
     */
    protected void startProcessesForSelectedProducts(
        ImplementedOffer[] implOffers,
        String custID,
        OmOrderAction existingOA,
        OrderActionData orderActionData)
        throws
            CihBaseException,
            OmsDataNotFoundException,
            OmsCreateRequestFailedException,
            OmsInvalidUsageException,
            OmsInvalidImplementationException {

        startProcessesForSelectedProducts(implOffers, null, custID, existingOA, orderActionData);
    }

    /**
     * Start Order processes for orders created on selected products
     * 
     * @param implOffers the offer Processes for SelectedProducts
     * @param creationInfo the OA creation information
     * @param custID the customer id
     * @param existingOA the existing order action
     * @param orderActionData the order action data
     * @throws CihBaseException
     */
    protected void startProcessesForSelectedProducts(
            final ImplementedOffer[] implOffers,
            InitialProcessService.OrderActionCreationInfo creationInfo,
            final String custID,
            final OmOrderAction existingOA,
            final OrderActionData orderActionData)
        throws
            CihBaseException,
            OmsDataNotFoundException,
            OmsCreateRequestFailedException,
            OmsInvalidUsageException,
            OmsInvalidImplementationException {

        if (implOffers.length == 0) {
            IlMessage msg = new IlMessage(1000166);
            throw new InvalidUsageException(msg.getMsgText());
        }

        //validate implemented offers
        boolean isValid =
            ProductConfigurationMapper
                .getInstance()
                .validateImplementedOfferArray(
                implOffers);
        if (!isValid) {
            List messages =
                IlSession.getSession().getMESSAGE_STACKVal().getMessages();
            MessageServicesUtil msgUtils = MessageServicesUtil.getInstance();
            throw new InvalidUsageException(
                msgUtils.ilmessagesToMultiLineMessage(messages));
        }

        // map implemented offer Array to Negotiated Offer
        List<NegotiatedOffer> negotiatedOffers = new ArrayList<NegotiatedOffer>();

        for (int i = 0; i < implOffers.length; i++) {
            ImplementedOffer impOffer = implOffers[i];
            NegotiatedOffer negOffer = new NegotiatedOffer();
            OrderingCatalogOfferID catOfferID =
                impOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID();
            String offerCID = OPCEntityIDBaseAssist.getOPCCatalogID(catOfferID);
            String offerVersion =
                OPCEntityIDBaseAssist.getOPCVersion(catOfferID);
            // When the catalog offer ID carries no version, this fixed value is passed instead of
            // a parsed one. A version that is not a whole number makes parseInt throw
            // NumberFormatException.
            int ver =
                (offerVersion != null && offerVersion.length() > 0)
                    ? Integer.parseInt(offerVersion)
                    : -2147483647;
            ProductOfferDefinition pcOffer =
                (ProductOfferDefinition) PcCatalogItem.getCatalogItemByCidAndVersion(
                    offerCID,
                    ver);
            negOffer.setPcOffer(pcOffer);
            negOffer.setTemporaryID(impOffer.getTemporaryID());
            DataMapper.map(IlSession.getSession(), impOffer, negOffer);
            negotiatedOffers.add(negOffer);
        }

        // A null customer ID falls back to the order's customer.
        String customerID = (custID != null)? custID : getOmOrder().getCustomerIdVal();

        handleNegotiatedOffers(negotiatedOffers, creationInfo, customerID, existingOA);

    }
    
    /**
     * Create tree of offer nodes for selected products
     * 
     * @param negotiatedOffers the negotiated offers
     * @param custID the customer id
     * @param existingOA the existing order action
     * @throws CreateRequestFailedException 
     * @throws OmsInvalidImplementationException 
     * @throws OmsInvalidUsageException 
     * @throws OmsCreateRequestFailedException 
     * @throws OmsDataNotFoundException 
     * 
     */
    protected void handleNegotiatedOffers(
        List negotiatedOffers,
        String custID,
        OmOrderAction existingOA)
        throws CreateRequestFailedException, OmsDataNotFoundException, OmsCreateRequestFailedException, OmsInvalidUsageException, OmsInvalidImplementationException {
        handleNegotiatedOffers(negotiatedOffers, null, custID, existingOA);
    }

   /**
    * Create tree of offer nodes for selected products
    * 
    * @param negotiatedOffers the negotiated offers
    * @param creationInfo the creationInfo
    * @param custID the customer id
    * @param existingOA the existing order action
    * @throws CreateRequestFailedException 
    * @throws OmsInvalidImplementationException 
    * @throws OmsInvalidUsageException 
    * @throws OmsCreateRequestFailedException 
    * @throws OmsDataNotFoundException 
    * 
    */
    protected void handleNegotiatedOffers(
        List negotiatedOffers,
        InitialProcessService.OrderActionCreationInfo creationInfo,
        String custID,
        OmOrderAction existingOA)
        throws CreateRequestFailedException, OmsDataNotFoundException, OmsCreateRequestFailedException, OmsInvalidUsageException, OmsInvalidImplementationException {

        // Any failure while building the item tree is reported as CreateRequestFailedException.
        try {
            ApCreationServices.getInstance().convertToApItemBasedTree(
                negotiatedOffers,
                getOmOrder(),
                null,
                false,
                custID);
        }
        catch (Exception e) {
            throw new CreateRequestFailedException(e);
        }

        List<OmOrderAction> lastCreatedOAs = new ArrayList<OmOrderAction>();
        for (Iterator o_iter = negotiatedOffers.iterator(); o_iter.hasNext();) {
            NegotiatedOffer offer = (NegotiatedOffer) o_iter.next();
            List OAs = this.handleNegotiatedOffer(offer, custID);
            if (OAs != null && !OAs.isEmpty()) {
                lastCreatedOAs.addAll(OAs);
            }
        }
        
        // The overloads without creation info leave the quick action and dynamic attributes unset.
        if( creationInfo != null ){ 
            for (OmOrderAction oa : lastCreatedOAs) {
                oa.setQuickActionVal(creationInfo.quickAction);
                if (creationInfo.dynamicAttributes != null) {
                    oa.setDynamicAttributes(new HashMap<>(creationInfo.dynamicAttributes));
                }
            }
        }   

        InitialProcessService.getInstance().handleProcesses(existingOA, lastCreatedOAs);
        createdOAs.addAll(lastCreatedOAs);
    } 

    /**
     * Collects the order actions created for the products of a single
     * negotiated offer.
     * 
     * @param negotiatedOffer the negotiated offer
     * @param custID - the customer ID
     * @return list the list of all the created OAs
     */
    protected List handleNegotiatedOffer(NegotiatedOffer negotiatedOffer, String custID) {

        List<OmOrderAction> lastCreatedOAs = new ArrayList<OmOrderAction>();

        //get the target order actions of the negotiated products
        for (Iterator p_iter = negotiatedOffer.getProducts().iterator(); p_iter.hasNext();) {

            NegotiatedProduct product = (NegotiatedProduct) p_iter.next();
            OmOrderAction realOA = product.getTargetOrderAction();

            // Products without a target order action add nothing.
            if (realOA != null) {
                lastCreatedOAs.add(realOA);
            }
        }
        return lastCreatedOAs;
    }

    /**
     * assignedProductsIDsList
     * 
     * @param assignedProducts the assigned products array
     * @return List of all the products IDs
     */
    protected List<String> assignedProductsIDsList(AssignedProductRef[] assignedProducts) {
        List<String> apIDs = new ArrayList<String>();
        for (int i = 0; i < assignedProducts.length; i++) {
            String apID =
                EntityIDBaseAssist.getOMSMasterId(assignedProducts[i].getAssignedProductID());
            apIDs.add(apID);
        }
        return apIDs;
    }

    /**
     * handle orders created on assigned products
     * 
     * @param assignedProducts the assignedProducts Processes
     * @param creationInfo the OA creation information
     * @param existingOA the existing order action
     * @return status error code
     * @throws CreateRequestFailedException 
     * @throws OmsInvalidImplementationException 
     * @throws OmsInvalidUsageException 
     * @throws OmsCreateRequestFailedException 
     * @throws OmsDataNotFoundException 
     * 
     */
    protected ErrorCode startProcessesForAssignedProducts(
        AssignedProductRef[] assignedProducts,
        InitialProcessService.OrderActionCreationInfo creationInfo,
        OmOrderAction existingOA)
        throws CreateRequestFailedException, OmsDataNotFoundException, OmsCreateRequestFailedException, OmsInvalidUsageException, OmsInvalidImplementationException {
        return startProcessesForAssignedProducts(assignedProducts, creationInfo, existingOA, null, null);
    }

    /**
     * Start processes for assigned products
     * 
     * @param assignedProducts the assignedProducts Processes
     * @param creationInfo the OA creation information
     * @param existingOA the existing order action
     * @param oaData the order action data
     * @param custID the customer id
     * @return status of process start
     * @throws CreateRequestFailedException 
     * @throws OmsInvalidImplementationException 
     * @throws OmsInvalidUsageException 
     * @throws OmsCreateRequestFailedException 
     * @throws OmsDataNotFoundException 
     * 
     */
    protected ErrorCode startProcessesForAssignedProducts(
        AssignedProductRef[] assignedProducts,
        InitialProcessService.OrderActionCreationInfo creationInfo,
        OmOrderAction existingOA, OrderActionData oaData, String custID)
        throws CreateRequestFailedException, OmsDataNotFoundException, OmsCreateRequestFailedException, OmsInvalidUsageException, OmsInvalidImplementationException {

        // An empty array is rejected before any order action is created.
        if (assignedProducts.length == 0) {
            IlMessage msg = new IlMessage(1000167);
            throw new OmsInvalidUsageException(msg.getMsgText());
        }

        List<String> apIDsList = assignedProductsIDsList(assignedProducts);

        return startProcessesForAssignedProductIDs(apIDsList, creationInfo, existingOA, oaData, custID);

    }

    /** 
     * @param apIDsList assigned Products ids
     * @param creationInfo the OA creation information
     * @param existingOA the existing order action
     * @return status of process creation 
     * @throws CreateRequestFailedException 
     * @throws OmsInvalidImplementationException 
     * @throws OmsInvalidUsageException 
     * @throws OmsCreateRequestFailedException 
     * @throws OmsDataNotFoundException 
     */
    protected ErrorCode startProcessesForAssignedProductIDs(
        List<String> apIDsList,
        InitialProcessService.OrderActionCreationInfo creationInfo,
        OmOrderAction existingOA)
        throws CreateRequestFailedException, OmsDataNotFoundException, OmsCreateRequestFailedException, OmsInvalidUsageException, OmsInvalidImplementationException {
        return startProcessesForAssignedProductIDs(apIDsList, creationInfo, existingOA, null, null);
    }

    /** 
     * autoDoReplaceOffer
     */
    protected boolean autoDoReplaceOffer() {
        // Returns false here. An override returning true makes a cease of replace-offer products
        // start a replace offer parent action instead of failing.
        return false;
    }

    /** 
     * @param apIDsList assigned Products ids
     * @param creationInfo the OA creation information
     * @param existingOA the existing order action
     * @param oaData the order action data
     * @param custID the customer id
     * @return status of process creation 
     * @throws CreateRequestFailedException 
     * @throws OmsInvalidImplementationException 
     * @throws OmsInvalidUsageException 
     * @throws OmsCreateRequestFailedException 
     * @throws OmsDataNotFoundException 
     */
    protected ErrorCode startProcessesForAssignedProductIDs(
        List<String> apIDsList,
        InitialProcessService.OrderActionCreationInfo creationInfo,
        OmOrderAction existingOA, OrderActionData oaData, String custID)
        throws CreateRequestFailedException, OmsDataNotFoundException, OmsCreateRequestFailedException, OmsInvalidUsageException, OmsInvalidImplementationException {

        List<OmOrderAction> lastCreatedOAs = new ArrayList<OmOrderAction>();
        boolean isGlobalAction =
            OaNameGroup.getInstance().isGlobalOnAPOA(creationInfo.oaType);
        List<String> parameters = new ArrayList<String>();
        String productName = null;
        String orgID = null;
        boolean sameSubscriptionGroup = false;
        List<String> problematicAp = new ArrayList<String>();

        // change subscription group OA
        if (OaNameGroup.getInstance().isChangeSubscriptionGroupOA(
            creationInfo.oaType)) {
            for (String apID : apIDsList) {
                ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder();
                mellano.oms.apcore.ApItem apMainItem = mellano.oms.apcore.ApController.getItemByDate(apID, mellano.oms.apcore.ApDatetime.maxDate, oStatus_valueH);
                // Do not allow change subscription group when
                // it is in the same subscription group
                if (apMainItem.getCustomerIdVal().equals(custID)) {
                    sameSubscriptionGroup = true;
                    break;
                }
                else if (apMainItem.getLastVersion().getVersionStateVal() == 
                    mellano.oms.infra.domains.APStateTP.OR) {
                    problematicAp.add(
                        apMainItem.getProductDefinition().getNameForGUIVal());
                }
            }
            if (sameSubscriptionGroup) {
                IlMessage msg = new IlMessage(1000456, problematicAp);
                throw new OmsInvalidUsageException(msg.getMsgText());
            }
            else {
                if (!problematicAp.isEmpty()) {
                    // products with an open order action version
                    StringBuffer allAps = new StringBuffer(problematicAp.get(0));
                    for (int next = 1; next < problematicAp.size(); next++) {
                        allAps.append(",");
                        allAps.append(problematicAp.get(next));
                    }
                    IlMessage msg = new IlMessage(1000457, allAps);
                    throw new OmsInvalidUsageException(msg.getMsgText());
                }
            }
        }

        if (oaData != null) {
            OrganizationID organizationID =
                oaData
                    .getOrderActionInfo()
                    .getOrderActionDetails()
                    .getOrganizationID();
            if (organizationID != null) {
                orgID = organizationID.getId();
            }
        }

        Set<ApOffer> offers4RO = new HashSet<ApOffer>();
        // The replace offer check applies only when replace offer invocation is on, the action is
        // a cease, and skipMandatoryCheckForCeaseProducts returns false, which happens only in ICS
        // sessions.
        if (ChangeProduct.getm_ReplaceOfferInvokation()
            && OaNameGroup.getInstance().isCeaseOA(creationInfo.oaType)
            && !skipMandatoryCheckForCeaseProducts(apIDsList, creationInfo)) {
            ListHolder outListH = new ListHolder(apIDsList);
            List otherList = new UniqueList();
            if (ApManager.checkROTreatmentNeeded(
                mellano.oms.infra.domains.ProvideContextTP.PR,
                outListH,
                otherList)) {
                // Does customer want to ignore replace offer feature
                this.checkIgnoreReplaceOfferFlag(outListH);
                if (!(outListH.value.isEmpty())) {
                    List<String> apIds = (List<String>) outListH.value;
                    List<IlMessage> messages = new ArrayList<IlMessage>();
                    for (String newId : apIds) {
                        ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder();
                        mellano.oms.apcore.ApItem apMainItem =mellano.oms.apcore.ApController.getItemByDate(newId, mellano.oms.apcore.ApDatetime.maxDate, oStatus_valueH);
                        if(apMainItem != null){
                            // autoDoReplaceOffer returns false here, so each affected product adds
                            // a 1000217 message and all of them are thrown together. An override
                            // returning true instead collects the products' offers and drops the
                            // products from the list.
                            if (autoDoReplaceOffer()) {
                                offers4RO.add(apMainItem.getOffer());
                                apIDsList.remove(newId);
                            }
                            productName = apMainItem.getProductDefinition().getNameByPurpose(null).getNameTextVal();
                        }
                        else{
                            productName = "unknown";
                        }
                        if (!autoDoReplaceOffer()) {
                           IlMessage msg = new IlMessage(1000217, productName, productName);
                           messages.add(msg);
                        } 
                    }
                    if (!autoDoReplaceOffer()) { throw new OmsInvalidUsageException(messages); }
                } 
            }
        }
        if (!offers4RO.isEmpty()) {
            ActionTypeTP.ActionType oaType = creationInfo.oaType;
            // The collected offers are started as one replace offer parent action, with their AP
            // IDs as implemented items.
            creationInfo.oaType = ActionTypeTP.ReplaceOfferParent;
            List<ImplementedOffer> ioList = new ArrayList<ImplementedOffer>();
            // creationInfo and offerIDType are also used by the per-product loop below. Both are
            // saved here and restored once the replace offer parent action has started.
            OfferIDTypeEnum offerIDTypeEnum = offerIDType;
            offerIDType = OfferIDTypeEnum.AP_ID;
            for (ApOffer o : offers4RO) {
                ImplementedOffer io = new ImplementedOffer();
                AssignedOfferID assOffID = new AssignedOfferID();
                EntityIDBaseAssist.setOMSMasterId(assOffID, o.getAPIdVal());
                io.setAssignedOfferID(assOffID);
                ioList.add(io);
            }
            try {
                startInitialProcess(
                    ioList.toArray(new ImplementedOffer[ioList.size()]),
                    creationInfo,
                    customerID,
                    null,
                    oaData);
            }
            catch (CihBaseException e) {
                throw new CoreRuntimeException(e);
            }
            creationInfo.oaType = oaType;
            offerIDType = offerIDTypeEnum;
        }

        // Each AP ID is handled on its own, so the lock and changeProduct see one product at a
        // time.
        for (String apID : apIDsList) {
            List<String> apIDs = new ArrayList<String>();
            apIDs.add(apID);

            ListHolder newOAIDsH = new ListHolder();
            ErrorCode status = null;
            ErrorCodeHolder statusH = new ErrorCodeHolder(status);

            // Locking the items that belongs to GroupBy's AP Mapping
            // in case releasing locked orders by sales channel is set to true
            if (SalesChannelBehaviorRef
                .isReleaseLockedOrdersBySalesChannel(salesChannel)) {
                // When the lock cannot be added, the product's latest open change-product version
                // is looked up, and the process group transaction of that version's order is
                // ended.
                if (IlSession.addLockToTransaction(
                    "mellano.oms.apcore.ApObjItem",
                    apIDs) !=
                    ErrorCode.successCN) {
                    ApItem v =
                        (ApItem) ApObj
                            .getObjById(apID)
                            .getLastVersionWithProposals();
                    // Walks back from the latest version, proposals included, to the first version
                    // in OR state whose order action type is CH. The order action is read only for
                    // OR versions.
                    while (v != null
                        && (v.getVersionStateVal() != APStateTP.OR || v
                            .getOrderActionVal()
                            .getOrderTypeNameVal() != ActionTypeTP.CH)) {
                        v = (ApItem) v.getPreviousVersionWithProposals();
                    }
                    if (v != null) {
                        OmOrderAction oa = v.getOrderActionVal();
                        IlSessionManagerCls mgr =
                            (IlSessionManagerCls) (Object) SessionManagerFactory.get();
                        mgr.invokeForceEndProcessGroupObjectTransaction(
                            oa.getorder());
                    }
                }
            }

            // Global actions get one initial process per product directly. Other types go through
            // changeProduct, which creates the order actions without starting processes.
            if (isGlobalAction) {
                ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
                ApItem product =
                    ApController.getItemByDate(
                        apID,
                        DateTime.getMaxTime(),
                        oStatus);
                if (oStatus.value != ErrorCode.successCN) {
                    throw new OmsDataNotFoundException("product not found");
                }

                OmOrderAction oa =
                    InitialProcessService.getInstance().createInitialProcess(
                        order,
                        null,
                        creationInfo,
                        customerID,
                        null,
                        product);
                lastCreatedOAs.add(oa);
            }

            else {
                boolean startProcess = false;
                boolean ignoreReplaceOfferConditionsCheck = true;
                boolean validateSalability = false;
                boolean validateOAforCW = true;
                boolean saveChangeOwnershipOA = true;

                List<DispChangeProduct> dispChangeProductList =
                    ApManager.changeProduct(
                        getOmOrder().getOrderUnitIdVal(),
                        apIDs,
                        mellano.oms.infra.domains.ProvideContextTP.PR,
                        null,
                        creationInfo.oaType,
                        newOAIDsH,
                        ignoreReplaceOfferConditionsCheck,
                        startProcess,
                        validateOAforCW,
                        saveChangeOwnershipOA,
                        validateSalability,
                        custID,
                        orgID,
                        statusH);
                for (DispChangeProduct dispChangeProduct : dispChangeProductList){
                    // The first failed change that points to a replace offer stops the call. The
                    // catalog name fills both parameters of message 1000217.
                    if (dispChangeProduct.isFailed() && dispChangeProduct.getAPIdForReplaceOffer() != null) {
                        productName = dispChangeProduct.getCatalogNameVal();
                        parameters.add(productName);
                        parameters.add(productName);
                        IlMessage msg = new IlMessage(1000217, parameters);
                        throw new OmsInvalidUsageException(msg.getMsgText());
                    }
                }

                if (statusH.value != ErrorCode.successCN) {
                    IlMessageStack messageStack =
                        IlSession.getSession().getIlMessageStack();
                    List messages = messageStack.getMessages();
                    // With no message on the stack, a generic failure is thrown. Otherwise errorCN
                    // is returned and the stacked messages stay for the caller.
                    if (messages == null || messages.isEmpty()) {
                        IlMessage msg = new IlMessage(1000168);
                        throw new CreateRequestFailedException(msg.getMsgText());
                    }
                    else {
                        return ErrorCode.errorCN;
                    }
                }

                // The new actions are rescheduled to the service required date of the current
                // order action data, which may be null.
                lastCreatedOAs.addAll(
                    FoundationServices
                        .getInstance()
                        .rescheduleOrderActionCreatedByChange(
                        newOAIDsH.value,
                        creationInfo.serviceRequiredDate));

            } //!isGlobalAction
        } //loop over AP_IDs

        // Process failures for non-global actions come back as errorCN, not exceptions. In that
        // case the created actions are neither tagged nor added to createdOAs.
        if (!isGlobalAction) {
            try {
                InitialProcessService.getInstance().handleNonProvideProcesses(
                    existingOA,
                    lastCreatedOAs,
                    creationInfo);
            }
            catch (OmsDataNotFoundException e) {
                return ErrorCode.errorCN;
            }
            catch (OmsCreateRequestFailedException e) {
                return ErrorCode.errorCN;
            }
            catch (OmsInvalidUsageException e) {
                return ErrorCode.errorCN;
            }
        }

        // Set quick action and dynamic attributes 
        for (OmOrderAction oa : lastCreatedOAs) {
            oa.setQuickActionVal(creationInfo.quickAction);
            if (creationInfo.dynamicAttributes != null) {
                oa.setDynamicAttributes(new HashMap<>(creationInfo.dynamicAttributes));
            }
        }

        createdOAs.addAll(lastCreatedOAs);

        return ErrorCode.successCN;
    }

    /**
     * handle orders created on assigned offers
     * 
     * @param implOffers the assignedOffers Processes
     * @param creationInfo the OA creation information
     * @param existingOA the existing order action
     * @return status the initial process start status
     * @throws CreateRequestFailedException 
     * @throws OmsInvalidImplementationException 
     * @throws OmsInvalidUsageException 
     * @throws OmsCreateRequestFailedException 
     * @throws OmsDataNotFoundException 
     * 
     */
    protected ErrorCode startProcessesForAssignedOffer(
        ImplementedOffer[] implOffers,
        InitialProcessService.OrderActionCreationInfo creationInfo,
        OmOrderAction existingOA)
        throws
            CreateRequestFailedException,
            OmsDataNotFoundException,
            OmsCreateRequestFailedException,
            OmsInvalidUsageException,
            OmsInvalidImplementationException {
        if (implOffers.length == 0) {
            IlMessage msg = new IlMessage(1000166);
            throw new OmsInvalidUsageException(msg);
        }

        for (int i = 0; i < implOffers.length; i++) {
            String apID =
                EntityIDBaseAssist.getOMSMasterId(implOffers[i].getAssignedOfferID());
            List<String> assignedOfferID = new ArrayList<String>();
            assignedOfferID.add(apID);

            ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
            ApItem offer =
                ApController.getItemByDate(apID, DateTime.getMaxTime(), oStatus);

            if (oStatus.value != ErrorCode.successCN
                || offer == null
                || offer.getCatalogItem().getitemType() !=
                    CatalogItemTypeTP.OF) {
                IlMessage msg = new IlMessage(1000193, apID);
                throw new OmsInvalidUsageException(msg);
            }

            ApOffer newOffer = (ApOffer) offer;
            ListSet assignedProductList = newOffer.getProducts();

            List<String> apIDsList = new ArrayList<String>();
            for (Iterator itr = assignedProductList.iterator();
                itr.hasNext();
                ) {
                ApItem item = (ApItem) itr.next();
                String apId = item.getAPId();
                ProvideContextTP.ProvideContext provideContext = null;
                List<String> iIds = new ArrayList<String>();

                // Items with an open order action are checked by that action's ID in OR context,
                // others by AP ID in PR context. Only products for which the requested action type
                // is valid are kept.
                if (item.getVersionStateVal() == APStateTP.OR) {
                    provideContext = ProvideContextTP.OR;
                    iIds.add(item.getOrderActionIdVal());
                }
                else {
                    provideContext = ProvideContextTP.PR;
                    iIds.add(item.getAPIdVal());
                }

                ListHolder oValidOrderActionsCodes = new ListHolder();
                ListHolder oValidOrderActionsDecodes = new ListHolder();

                ApManager.getRelevantOAs(
                    iIds,
                    provideContext,
                    OAMenuTP.AP,
                    oValidOrderActionsCodes,
                    oValidOrderActionsDecodes);

                if (oValidOrderActionsCodes.value.contains(
                    creationInfo.oaType.getCode())) {
                    apIDsList.add(apId);
                }
            }

            // The three-argument overload passes no order action data and no customer ID, so no
            // organization ID is set. Processing stops at the first offer that fails.
            if (startProcessesForAssignedProductIDs(
                apIDsList,
                creationInfo,
                existingOA) !=
                ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
        }
        return ErrorCode.successCN;
    }

    /**
     * the offer ID type (Catalog ID or AP ID)
     */
    public enum OfferIDTypeEnum {
        /**
         * Catalog ID
         */
        CID, 
        /**
         * AP ID
         */
        AP_ID
    }

    /**
     * the offer ID type (Catalog ID or AP ID)
     */
    private OfferIDTypeEnum offerIDType = OfferIDTypeEnum.CID;

    /**
    * Move Sql Query
    */
    private static final String moveSql =
        "Select IMPL_ITEMS, REFERENCE_NUMBER "
            + "FROM TBORDER_ACTION "
            + "WHERE IMPL_ITEMS IN AP_IDs AND "
            + "ACTION_TYPE IN OA_TYPEs AND "
            + "STATUS <> 'CA' AND "
            + "STATUS <> 'DC'";

    /**
     * Creates the initial process order action for the implemented offers
     * 
     * @param implOffers the implemented offers
     * @param creationInfo the OA creation information
     * @param custID the customer id
     * @param existingOA the existing order action
     * @param orderActionData the order action data
     * @throws CihBaseException
     */
    protected void startInitialProcess(
        ImplementedOffer[] implOffers,
        InitialProcessService.OrderActionCreationInfo creationInfo,
        String custID,
        OmOrderAction existingOA,
        OrderActionData orderActionData)
        throws
            CihBaseException,
            OmsDataNotFoundException,
            OmsCreateRequestFailedException,
            OmsInvalidImplementationException,
            OmsInvalidUsageException {
        // orderActionData is dereferenced here, so it must not be null. Its organization ID, if
        // any, is set on the new action.
        OrganizationID organizationID =
            orderActionData
                .getOrderActionInfo()
                .getOrderActionDetails()
                .getOrganizationID();
        String orgID = null;
        if (organizationID != null) {
            orgID = organizationID.getId();
        }
        OmOrderAction newOA = null;
        newOA =
            InitialProcessService.getInstance().createInitialProcess(
                order,
                existingOA,
                creationInfo,
                custID,
                orgID);
        
        // With an existing order action, its processes are copied to the new one.
        if (existingOA != null) {
            InitialProcessService.getInstance().copyProcesses(
                existingOA,
                newOA);
        }
        if (implOffers != null) {
            List<String> implOffersIDs = new ArrayList<String>();
            for (int i = 0; i < implOffers.length; i++) {
                String offerID = null;
                // Implemented items are stored as AP IDs or as catalog IDs, depending on
                // offerIDType.
                if (offerIDType == OfferIDTypeEnum.AP_ID) {
                    offerID =
                        EntityIDBaseAssist.getOMSMasterId(
                            implOffers[i].getAssignedOfferID());
                }
                else {
                    OrderingCatalogOfferID cid =
                        implOffers[i]
                            .getAvailableOffer()
                            .getCatalogOffer()
                            .getCatalogOfferID();
                    offerID = OPCEntityIDBaseAssist.getOPCCatalogID(cid);
                }
                implOffersIDs.add(offerID);
            }
            newOA.setimplementedItems(implOffersIDs);
        }

        setAdditionalAttributesOnOA(newOA);

        newOA.setQuickActionVal(creationInfo.quickAction);
        if (creationInfo.dynamicAttributes != null) {
            newOA.setDynamicAttributes(
                new HashMap<>(creationInfo.dynamicAttributes));
        }

        createdOAs.add(newOA);
    }

    /**
     * Finds the representing action type for the process.<br> An AD process
     * action is represented by PR.<br> This ActionType is used for comparison
     * with the order action type.
     * 
     * @param processDefinition
     * @return ActionType
     */
    protected ActionTypeTP.ActionType findRepresentingActionType(PcProcessDefinition processDefinition) {
        if (processDefinition == null) {
            return null;
        }
        ActionTypeTP.ActionType actionType = processDefinition.getProcessMapActionVal();
        // AD processes compare as PR, so a provide action matches an AD process definition.
        if (actionType == ActionTypeTP.AD)
            actionType = ActionTypeTP.PR;
        return actionType;
    }

    /**
     * tries to find an order action under this order which is exactly like
     * the one we are trying to create currently.<br> 
     * 
     * @param creationInfo the OA creation information
     * @return oa existing order action which suits the creation information, or null (one
     * was not found)
     */
    private OmOrderAction findExistingOrderAction(final InitialProcessService.OrderActionCreationInfo creationInfo) {
        List<OmOrderAction> existingOAs = new ArrayList<OmOrderAction>();

        ListSetHolder oOrderActions = new ListSetHolder();
        getOmOrder().getAllChildren(oOrderActions, true);
        for (Iterator iter = oOrderActions.value.iterator(); iter.hasNext();) {
            OmOrderAction oa = (OmOrderAction) iter.next();
            PcProcessDefinition processDefinition = oa.getInitialProcessDefinition();

            String lineOfBusiness =
                ((processDefinition == null) ? null : 
                    processDefinition.getlineOfBusiness());
            // A process definition with no mapped action matches any type. Line of business
            // matches only when both values are null or both are equal. The sales channel must
            // equal the one resolved in inputMapping.
            ActionTypeTP.ActionType processDefinitionActionType = findRepresentingActionType(processDefinition);

            // we need a match on the following:
            //    - the order action type 
            //    - the process action
            //    - the sales channel
            //    - the line of business
            if ((oa.getOrderTypeNameVal() == creationInfo.oaType) && ((processDefinitionActionType == null) ||
                    (processDefinitionActionType == creationInfo.oaType)) &&
                    (oa.getorder().getcurrentSalesChannel().equals(creationInfo.salesChannel)) &&

                    ((lineOfBusiness == null && creationInfo.lineOfBusiness == null) ||
                    (lineOfBusiness != null && lineOfBusiness.equals(creationInfo.lineOfBusiness)))) {

                // A match that is still in its initial process is returned at once, even when
                // other matches started later.
                if (oa.isCurrentlyInInitialProcess()) {
                    return oa;
                }

                existingOAs.add(oa);
            }
        }

        OmOrderAction lastStartedOA = null;

        // Have more than one possible order actions that we can 
        // pick out for the existing order action.
        // Return the one with the latest start date.
        if ((existingOAs != null) && (!existingOAs.isEmpty())) {
            if (existingOAs.size() > 1) {
                // sort them so the last started will be the first one
                Collections.sort(existingOAs, 
                    new Comparator() {
                        /**
                         * {@inheritDoc}
                         */
                        @Override
                        public int compare(Object oa1, Object oa2) {
                            Date date1 = ((OmOrderAction) oa1).getStartDate();
                            Date date2 = ((OmOrderAction) oa2).getStartDate();
                            int diff = DateTime.compare(date1, date2);

                            // Negating the comparison sorts by start date with the newest first,
                            // so index 0 is the latest started action. Starts on the 1st, 5th and
                            // 3rd end up ordered 5th, 3rd, 1st.
                            return (diff != 0) ? -diff : 0;
                        }
                    });
            }

            lastStartedOA = existingOAs.get(0);
        }
        return lastStartedOA;
    }

    /**
     * Checks that the order action data does not refer to products or offers
     * already replaced by a replace offer under this order
     * 
     * @param oaData The order action data
     * @return true if a new order action is allowed
     */
    private boolean isNewOAAllowed(OrderActionData oaData){

          boolean isAllowed = true;
          ArrayList<String> replacedAPIDs = new ArrayList<String>();
          ArrayList<String> replacedOfferAPIDs = new ArrayList<String>();

          ListSetHolder oOrderActions = new ListSetHolder();
          getOmOrder().getAllChildren(oOrderActions, true);
          for (Iterator iter = oOrderActions.value.iterator(); iter.hasNext();) {
              OmOrderAction oa = (OmOrderAction) iter.next();
              // Only order actions created by a replace offer contribute, through their main
              // product and offer AP ID.
              if (oa.getReplacedOfferApIDVal() != null) {
                 // Get AP ID from OA instead of OA parameters
                 // This will find all the products that were 
                 // Replaced directly under the Replace Offer
                 replacedAPIDs.add(
                     oa.getAPITEM_RELVal().getMainItem().getAPId());
                 
                 // Add/Change product OA can be created for offer 
                 // also so we have to search the offer as well.
                 String offerApID = oa.getOfferApIDVal();
                 if (offerApID != null)
                     replacedOfferAPIDs.add(oa.getOfferApIDVal());
              }
          }
          
          // Found replaced products directly replaced by replace offer
          // and need to check if they appear in the change product/add product
          // call.
          if (!replacedAPIDs.isEmpty() && oaData.getAssignedProducts() != null ) {
              for (AssignedProductRef APRef : oaData.getAssignedProducts()) {
                  String newAPID = EntityIDBaseAssist.getOMSMasterId(APRef.getAssignedProductID());
                  if (replacedAPIDs.contains(newAPID))
                      isAllowed = false;
              }
          }else if (!replacedOfferAPIDs.isEmpty() && oaData.getImplementedOffers() != null ) {
              // Check for offers use case 
              for (ImplementedOffer implOffer : oaData.getImplementedOffers()) {
                  AssignedOfferID assOfferID = implOffer.getAssignedOfferID();
                  if (assOfferID != null) {
                      // Only offers without child products are checked
                      ImplementedProduct[] implProducts = 
                          implOffer.getChildImplementedProducts();
                      // Offers sent with child products are not checked here.
                      if (implProducts == null) {
                          String newOfferAPID = EntityIDBaseAssist.getOMSMasterId(assOfferID);
                          if (replacedOfferAPIDs.contains(newOfferAPID))
                              isAllowed = false;
                      }
                  }
              }
          }
        return isAllowed;
    }
    
    /**
     * checkTransaction implementation
     * 
     * @see mellano.oms.cih.services.base.CihServiceBase#checkTransaction()
     */
    protected void checkTransaction() throws OrderNegotiationCompletedException, EntityLockedException, ConsumerOutOfSyncException {
    }

    /**
     * Hook that decides whether the service is executed.
     * 
     * @return true if the service can be executed
     */
    public boolean isServiceable() throws CihBaseException {
        // Returning false makes executeImpl return errorCN before a transaction opens.
        return true;
    }

    /** 
     *
     * @return String representation of the move OA type code in order to be used on SQL query. 
     **/
    protected String getMoveOATypes4Sql() {
        // The returned text goes into the move query as is, so an override must return a
        // parenthesised, quoted SQL list in this form.
        return "('" + ActionTypeTP.MV.getCode() + "')";
    }
    
    /**
     * Validates if there is no other move order opened under same AP ID 
     * 
     * @param productsApIDs2Move apIDs
     * @return true if there is no other moved OA for same AP ID
     * @throws InvalidUsageException 
     */
    private boolean validateMoveNotAlreadyOpened4Products(List<String> productsApIDs2Move) throws InvalidUsageException {
        
        Map<String, String> productApIDsWithOpendMove = new HashMap<String, String>();
        
        // Checks first if any cease OA was created in this order
        if( order != null ){
            ListSetHolder oOrderActions = new ListSetHolder();
            ErrorCode status = order.getAllChildren(oOrderActions, true);
            if( status != ErrorCode.successCN ){
                throw new CihRunTimeException("failed to retrieve order actions from order");
            }
            
            OaNameGroup oaNameGroup = OaNameGroup.getInstance();
            
            //check if there is any cease oa for the AP which the user wants to move
            Iterator it = oOrderActions.value.iterator();
            while(it.hasNext()){
                OmOrderAction oa = (OmOrderAction)it.next();
                ActionTypeTP.ActionType oaType = oa.getOrderTypeNameVal();
                String apID = oa.getAPITEM_RELVal().getAPIdVal();
                // A cease action in this order for a product being moved blocks the move, just
                // like an open move, and its reference number is reported.
                if(oaNameGroup.isCeaseOA(oaType) && productsApIDs2Move.contains(apID)){
                    productApIDsWithOpendMove.put(apID,oa.getReferenceNumberVal());
                }
            }
        }

        PreparedStatement stmt = null;
        Connection conn = null;
        ResultSet rs = null;
        
        List<String> params = new ArrayList<String>();
        params.add(subscriberIDforMoveOA);
        
        // Checks if there are open move order actions 
        // for the same customer and products
        StringBuffer apIDsBindParms = new StringBuffer();
        // One placeholder is built per AP ID, so the IDs are bound rather than written into the
        // SQL text. inputMapping runs the move checks only with a non-empty list; an empty one
        // would yield "()".
        apIDsBindParms.append("(");
        boolean isFirst = true;
        for (String apID : productsApIDs2Move) {   
            if (!isFirst) {
                apIDsBindParms.append(",");
            }
            else {
                isFirst = false;
            }
            apIDsBindParms.append("?");
            params.add(apID);
        }
        apIDsBindParms.append(")");
        String apIDs = apIDsBindParms.toString();
        String moveSQLWithCustomerID = 
            "SELECT impl_items, reference_number " +
            " FROM   tborder_action " +
            "WHERE   customer_id = ? AND " +
            "impl_items IN " + 
            apIDs + " AND " + 
            "action_type IN " + getMoveOATypes4Sql() + " AND " +
            "status <> 'CA'" +
            " AND status <> 'DC'";

        try {
            conn = DbUtil.getConnection();
            stmt = conn.prepareStatement(moveSQLWithCustomerID);
            // Bind values follow placeholder order: the move action's subscriber ID first, for
            // customer_id, then one AP ID per placeholder. Two AP IDs give "(?,?)" and bind
            // positions 1 to 3.
            for (int i = 0; i < params.size(); i ++) {
                stmt.setObject(i+1, params.get(i));
            }

            rs = stmt.executeQuery();

            while (rs.next()) {
                String apID = rs.getString(1);
                String oaRefNum = rs.getString(2);
                // The map is keyed by AP ID, so a later row for the same product replaces the
                // earlier reference number.
                productApIDsWithOpendMove.put(apID, oaRefNum);
            }
        }
        catch (Exception b) {
            throw new CihRunTimeException(b);
        }
        finally{
            Exception jClose = null;

            try {
                 if (stmt != null)
                     stmt.close();
                 if (rs != null)
                     rs.close();
            }
            catch (Exception c) {
                jClose = c;
                throw new CihRunTimeException(c);
            }

            if (conn != null) {
                // The connection passes through the app server cleanup before it is closed.
                AppServerInfoFactory.get().cleanupConnection(conn);

                try {
                    conn.close();
                }
                catch (SQLException e) {
                    throw new CihRunTimeException(e);
                }
            }

            if (jClose != null) {
                  throw new AssertionException("Unable to close JDBC Statement");
              }
         }

        if (!productApIDsWithOpendMove.isEmpty()) {
            StringBuffer prodsBuf = new StringBuffer();
            StringBuffer oasBuf = new StringBuffer(); 
            Iterator it = productApIDsWithOpendMove.entrySet().iterator();
            isFirst = true; 
            while (it.hasNext()) { 
                Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next(); 
                String apID = entry.getKey(); 
                String oaRefNum = entry.getValue();
                ErrorCodeHolder oStatus = new ErrorCodeHolder();
                ApItem prod =  ApController.getItemByDate(apID, DateTime.getMaxTime(), oStatus);

                // Every reported product must still be found at max time; otherwise the call
                // fails.
                if (prod == null || oStatus.value != ErrorCode.successCN) {
                    throw new CihRunTimeException("product with AP ID " + apID + " not found");
                }

                if (!isFirst) {
                    prodsBuf.append(", ");
                    oasBuf.append(", ");
                }
                else {
                    isFirst = false;
                }
                prodsBuf.append(prod.getProductDefinition().getNameForGUIVal());
                // Products read "name (service ID)", and the references line up with them. Two
                // entries give "P1 (S1), P2 (S2)" and "R1, R2".
                prodsBuf.append(" ("); prodsBuf.append(prod.getServiceIdVal()); prodsBuf.append(")");
                oasBuf.append(oaRefNum);
            } 
            IlMessage msg = new IlMessage(1000441, prodsBuf.toString(), oasBuf.toString());
            IlSession.getSession().getMessageStack().push(msg);

            // For a new order the error is thrown at once. For an existing order false is
            // returned, moveValid stays false and executeImpl ends with errorCN.
            if(this.order == null){
                Message cihMsg = new com.mellano.cih.common.datatypes.Message();
                DataMapper.map(IlSession.getSession(), msg, cihMsg);
                throw new com.mellano.cih.exception.InvalidUsageException(cihMsg);
            }else{
            	return false;
            }
        }

        return true;
    }
    
    /**
     * Checks whether the move(change product ownership) 
     * action is allowed for all the products.
     * It will check that a.- there is no future "change product ownership" with the same 
     * new customer ID, b.- there are no other moved OAs pending for the same AP ID and 
     * c.- all items can be moved. 
     * 
     * @param productsApIDs2Move
     * @return true if a, b and c are all true
     * @throws InvalidUsageException 
     */
    protected boolean isMoveAllowed(List<String> productsApIDs2Move) throws InvalidUsageException {
        
        // check no future change ownership  
        if( !validateNoFutureChangeOwnership(productsApIDs2Move) ){
            // The checks run in this order and stop at the first failure.
            return false;
        }
        
        // check no other move was started for those products
        if( !validateMoveNotAlreadyOpened4Products(productsApIDs2Move) ){
            return false;
        }
        
        return validateAllItemsCanBeMoved(productsApIDs2Move);
    }

    /**
     * Checks whether all items in the tree can be moved to the new customer ID
     * @param productsApIDs2Move
     * @return true if all items in the tree can be moved 
     * @throws InvalidUsageException
     */
    protected boolean validateAllItemsCanBeMoved(List<String> productsApIDs2Move) throws InvalidUsageException {
        
        for (String id: productsApIDs2Move){
            ErrorCodeHolder oStatus = new ErrorCodeHolder(null); 
            ApItem apMainItem = ApController.getItemByDate(id, ApDatetime.maxDate, oStatus); 

            // check if all Change ownership PVs/CM are included in the process
            List<ActionTypeTP.ActionType> moveChildActions = new ArrayList<ActionTypeTP.ActionType>();
            // Both PV and CM need a process definition on the product. Each one found is removed
            // from the list, and any left over blocks the move. A product with only a PV process
            // leaves CM behind and fails with message 3129.
            moveChildActions.add(ActionTypeTP.PV);
            moveChildActions.add(ActionTypeTP.CM);
            
            PcProductDefinition prodDef = apMainItem.getService_PC().getProductDefinition();
            ListSet moveChildProcesses = prodDef.getProcessDefinitionByActions(moveChildActions, BooleanValTP.F);
            
            Iterator it = moveChildProcesses.iterator();
            while(it.hasNext()){
                PcProcessDefinition process = (PcProcessDefinition)it.next();
                moveChildActions.remove(process.getProcessMapActionVal());
            }
            
            if(!moveChildActions.isEmpty()){
                String moveActionTypeDecode = ActionTypeTP.MV.getDecode(IlSession.getSession().getLocale());
                String productName = apMainItem.getItemName();
                String serviceID = apMainItem.getServiceIdVal();
                IlMessage msg = new IlMessage(3129, moveActionTypeDecode, productName, serviceID);
                IlSession.getSession().getMessageStack().push(msg);

                Message cihMsg = new Message();
                DataMapper.map(IlSession.getSession(), msg, cihMsg);
                throw new com.mellano.cih.exception.InvalidUsageException(cihMsg);
            }
        }
        
        return true;
    }

    /**
     * Getter method for property 'newOaAllowed'.
     *
     * @return Value for property 'newOaAllowed'.
     */
    public boolean isNewOaAllowed() {
        return newOaAllowed;
    }

    /**
     * Decides whether the replace offer check for ceased products is skipped.
     * 
     * @param apIDsList the list of apIDs
     * @param creationInfo the initial process creation info
     * @return true if the check can be skipped 
     */
    protected boolean skipMandatoryCheckForCeaseProducts(List<String> apIDsList,
            InitialProcessService.OrderActionCreationInfo creationInfo) {
        // ICS sessions run the replace offer check for cease actions; other sessions skip it.
        if (IlSession.getSession().isIcsSession()) {
            // For ICS 
            return false;
        }
        else {
            // For CIH  
            return true;
        }    
    }
    
    /**
     * validates that each item in the tree has no future "change owner ship"
     * @param productsApIDs2Move
     * @return true if non of the items has future "change owner ship"
     * @throws InvalidUsageException
     */
    private boolean validateNoFutureChangeOwnership(List<String> productsApIDs2Move) throws InvalidUsageException {
        for (String id: productsApIDs2Move){
            ErrorCodeHolder oStatus = new ErrorCodeHolder(null); 
            ApItem apMainItem = ApController.getItemByDate(id, ApDatetime.maxDate, oStatus); 
            ActionTypeTP.ActionType newOrderActionType = ActionTypeTP.MV; 
            // The new customer ID is read from the input order's customer profile, so a move needs
            // that header and profile ID to be present.
            String newCustId = inputOrder.getCustomerProfileHeader().getCustomerProfileID().getCustomerId(); 
            boolean futureChangeCustomerExists = OmHooks.blockPendingOrderIfFutureChangeCustomerExist(apMainItem, newOrderActionType, newCustId, oStatus, null); 
            if(futureChangeCustomerExists){
                // Same split as the open-move check: it throws for a new order and returns false
                // for an existing one.
                if( order == null )
                    try{
                        this.throwErrorMessages(ErrorCode.errorCN);
                    }catch(com.mellano.cih.exception.InvalidUsageException e){
                        throw e;
                    }catch(CihBaseException e){
                        throw new com.mellano.cih.exception.InvalidUsageException(e);
                    }
                return false;
            }
        }
        return true;
    }
    
    /** 
     * preValidateImplementedOffersHook
     */
    protected void preValidateImplementedOffersHook() { 

    } 

    /** 
     * postValidateImplementedOffersHook
     */
    protected void postValidateImplementedOffersHook() { 

    } 
    
    /** 
     * preUpdateImplementedOffers
     */
    protected void preUpdateImplementedOffers() { 

    } 

    /** 
     * postUpdateImplementedOffers
     */
    protected void postUpdateImplementedOffers() { 

    } 
    /** 
     * preCreateNewProductAndOrderAction
     */
    protected void preCreateNewProductAndOrderAction() { 

    } 

    /** 
     * postCreateNewProductAndOrderAction
     */
    protected void postCreateNewProductAndOrderAction() { 

    } 
    
    /** 
     * preCreateChangePartOrderActionHook
     */
    protected void preCreateChangePartOrderActionHook() { 

    } 

    /** 
     * postCreateChangePartOrderActionHook
     */
    protected void postCreateChangePartOrderActionHook() { 

    } 
    
    /** 
     * preCreateNewOrderInternalServiceHook
     */
    protected void preCreateNewOrderInternalServiceHook() { 

    }

    /** 
     * postCreateNewOrderInternalServiceHook
     */
    protected void postCreateNewOrderInternalServiceHook() {

    }

    /**
     * Getter method for property 'shouldCheckIfOAsUnderOrderAreValidForNegotiation'.
     *
     * @return True if we should check whether the order under this request
     * can be negotiated or not.
     */
    public boolean isShouldCheckIfOAsUnderOrderAreValidForNegotiation() {
        return shouldCheckIfOAsUnderOrderAreValidForNegotiation;
    }

    /**
     * Setter method for property 'shouldCheckIfOAsUnderOrderAreValidForNegotiation'.
     *
     * @param shouldCheckIfOAsUnderOrderAreValidForNegotiation Indicates whether
     * to check if the order under this request can be negotiated.
     */
    public void setShouldCheckIfOAsUnderOrderAreValidForNegotiation(
            boolean shouldCheckIfOAsUnderOrderAreValidForNegotiation) {
        this.shouldCheckIfOAsUnderOrderAreValidForNegotiation = shouldCheckIfOAsUnderOrderAreValidForNegotiation;
    }

    /**
     * Hook method for explicitly setting
     * additional attributes on the
     * new order action.
     */
    protected void setAdditionalAttributesOnOA(OmOrderAction iOAs) {

    }
    
    /**
     * Hook method for additional specific order action type validation.
     * 
     * @param existingOA the existing order action
     * @param creationInfo the current order action type
     * @return true - if the defined new OA is allowed for the order action type 
     */
    protected boolean validForSpecificOaTypes(OmOrderAction existingOA, InitialProcessService.OrderActionCreationInfo creationInfo) {
        // A CW action is refused while the existing action has not passed the select offers and
        // products activity.
        if( creationInfo.oaType == ActionTypeTP.CW && 
                !(existingOA.getisPassedSelectOffersAndProductsActivity())) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Validates the quick action according to validation rules 
     * Throw exception in invalid case
     * 
     * @param oaData The order action data
     * @throws CihBaseException 
     */
    protected ErrorCode validateQuickAction(OrderActionData oaData) throws CihBaseException {
        
        QuickAction quickAction = QuickAction.getQuickActionByID(oaData.getQuickActionID());
        if (quickAction == null) {
            IlMessage msg = new IlMessage(1000642, Integer.valueOf(oaData.getQuickActionID()));
            throw new DataNotFoundException(msg.getMsgText());
        }
        
        // check quick action validation 
        ValidateQuickAction validateQA = 
            (ValidateQuickAction) Factory.CreateAnon(ValidateQuickAction.class);
        
        // An action that is not effective and one that fails the basic conditions both raise
        // message 1000632.
        if (!validateQA.isQuickActionEffective(quickAction)) {
            IlMessage msg = new IlMessage(1000632, quickAction.getNameByLanguage(IlSession.getCorrectLanguage()));
            throw new InvalidUsageException(msg.getMsgText());
        }
       
        if (!validateQA.validateQuickActionBasicConditions(quickAction)) {
            IlMessage msg = new IlMessage(1000632, quickAction.getNameByLanguage(IlSession.getCorrectLanguage()));
            throw new InvalidUsageException(msg.getMsgText());
        }
        
        // Avoid duplicated quick action  
        if (Initializer.isDuplicatedQuickActionCheckEnabled()) {
            List<OmOrderAction> relatedOrderActions  = getRelatedOrderActions(oaData);
            
            // A duplicate needs the same quick action object and equal dynamic attributes. It asks
            // for confirmation instead of failing.
            if (relatedOrderActions != null && relatedOrderActions.size() > 0) {
                // Compare between quick actions and really dynamic attributes
                Map<String, String> dynAttrs = 
                    CihOrderActionFilter.createDynamicAttributesMap(oaData.getDynamicAttributes());
                String dynAttrsStr = OmFilter.dynamicAttributes2string(dynAttrs);
                
                QuickAction qa = null;
                for (OmOrderAction oa: relatedOrderActions) {
                    qa = oa.getQuickActionVal();
                    
                    if (qa != null && 
                        qa == quickAction &&
                        validateQA.areDynamicAttributesEqual(dynAttrsStr, oa.getDynamicAttributesStr())) {
                        
                        IlMessage msg = new IlMessage(1000633,
                                quickAction.getNameByLanguage(IlSession.getCorrectLanguage()));
                        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                        return ErrorCode.confirmationCN;
                    }
                }
            }
        }
        
        return ErrorCode.successCN;
    }

    /**
     * Hook for getting existing related order actions.
     * Override this method in case you provide 
     * a different implementation for each service that extends this one. 
     * 
     * @param oaData The order action data
     * @returns The list of existing order actions related to the offer/product implemented 
     */
    protected List<OmOrderAction> getRelatedOrderActions(OrderActionData oaData) { 
    	    // Returns null when no assigned products are sent. Only versions in OR state
    	    // contribute their order actions.
    	    List<OmOrderAction> orderActions = null;  
    	    AssignedProductRef[] assignedProducts = oaData.getAssignedProducts();  

    	    // assigned products 
    	    if (assignedProducts != null && assignedProducts.length > 0) {  
    	        orderActions = new ArrayList();  
    	        List<String> apIDsList = assignedProductsIDsList(assignedProducts);  

    	        for (String apID: apIDsList) {  
    	            ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder();  
    	            ApItem apMainItem = ApController.getItemByDate(apID, ApDatetime.maxDate, oStatus_valueH);  

    	            List<ApVersion> versions = apMainItem.getObjVal().getVersionsVal();  

    	            for (ApVersion ver : versions) {  
    	                if (ver.getVersionStateVal() == APStateTP.OR)  

    	                    orderActions.add(ver.getOrderAction());  
    	            }  
    	        }  
    	    } 

    	    return orderActions; 
    	    } 

    protected void checkIgnoreReplaceOfferFlag(ListHolder outListH) {
        // Only ICS sessions carry the per-request flag; elsewhere the list is left unchanged.
        if (!(outListH.value.isEmpty())) {
            if (IlSession.getSession().isIcsSession()) {
                    MappingContext context = (MappingContext)IlSession.getSession().getMappingContext();
                    Service service = context.getService();
                    List oARequests = service.getOrderActionRequestElements();
                    Iterator it = oARequests.iterator();
                    while (it.hasNext()) {
                        OrderActionRequest oaRequest = (OrderActionRequest)it.next();
                        String ignoreReplaceOffer = oaRequest.getignoreReplaceOffer();
                        // Only requests marked "Yes", compared ignoring case, that have a product
                        // remove that product's AP ID. The scan stops once the list is empty.
                        if ((ignoreReplaceOffer != null) && (ignoreReplaceOffer.compareToIgnoreCase("Yes") == 0) && (oaRequest.getProduct() != null)) {
                            AbstractProduct product = service.getAbstractProduct(oaRequest.getProduct());
                            if (product != null) {
                                String apID = product.getAPID();
                                if (outListH.value.contains(apID)) {
                                    outListH.value.remove(apID);
                                    if (outListH.value.isEmpty()) {
                                        return;
                                    }
                                }
                            }
                        }
                    }
            }
        }
    }
}
