/*
 * Creates one new order by driving a CreateNewOrder activity. inputMapping validates the input
 * order and fills the protected fields, applying defaults where values are missing.
 * instantiateCreateNewOrderActiviy then obtains the activity from the activity layer by class
 * name, and commitCreateONewOrderActivity copies the fields onto the activity and commits it.
 * executeImpl runs these steps in that order, because the commit step reads every field
 * inputMapping sets. Callers must set the input order and may set the ordering context and saved
 * flag before executing; afterwards they read getCreatedOrder, or getDelegteException when the
 * result is errorCN.
 */
package mellano.oms.cih.services.order;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.NegotiableActivityHolder;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.apcore.ApManager;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.osact.foundation.CreateNewOrder;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.osmediation.MlCustomer;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CreateRequestFailedException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.order.lib.OrderDetails;

import java.util.Date;

public class CreateNewOrderInternalService extends InnerServiceBase {
    /**
     * Fully qualified class name handed to the activity layer, which builds the activity from it
     * instead of a direct constructor call.
     */
    private static final String createNewOrderClassCN = "mellano.oms.osact.foundation.CreateNewOrder";
    protected Order	 inputOrder;
    protected boolean 		markOrderAsSaved;
    protected OrderingContext	orderingContext;
    protected OmOrder order;
    /**
     * Holds the failure cause when executeImpl returns errorCN. It is set by the catch block in
     * executeImpl and by the instantiate and commit helpers, and stays null on success.
     */
    protected Exception delegateException;

    /**
     * The fields from here on are written by inputMapping and read by
     * commitCreateONewOrderActivity and executeImpl, so they hold meaningful values only after
     * inputMapping has run.
     */
    protected Date serviceRequiredDate;
    protected String salesChannel;
    protected String rootCustomerID ;
    protected Date applicationDate ;
    protected String orderMode ;
    protected Date expiryDate ;
    protected String proposalName;
    protected String externalRefNum ;
    protected String customerRefNum ;
    protected String contactID ;
    protected boolean isAnonymous;

    public CreateNewOrderInternalService() {
    }

    public void setOrderingContext(OrderingContext orderingContext) {
        this.orderingContext = orderingContext;
    }

    public void setMarkOrderAsSaved(boolean markOrderAsSaved) {
        this.markOrderAsSaved = markOrderAsSaved;
    }

    public void setInputOrder(Order inputOrder) {
        this.inputOrder = inputOrder;
    }

    public OmOrder getCreatedOrder() {
        return order;
    }

    public Exception getDelegteException() {
        return delegateException;
    }


    /**
     * For a missing order or an unknown customer, pushes a session message and throws
     * InvalidUsageException. Dates and order mode get defaults, and the sales channel falls back
     * through the ordering context to the session.
     */
    protected void inputMapping() throws InvalidUsageException {

        //Check that input order is provided
        if( inputOrder == null  )
        {
            IlMessage msg = new IlMessage(1000159);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            throw new InvalidUsageException(msg.getMsgText());
        }

        //get property from isAnonymous field in order
        isAnonymous = inputOrder.isAnonymous();

        //Check Root Customer
        if(isAnonymous)
        {
            // For anonymous orders the root customer is always the anonymous customer ID, whatever
            // the customer profile header holds.
            rootCustomerID = AnonymousCustomerServices.getInstance().getAnonymousCustomerId();
        }
        else
        {
            // Both the header and its profile ID must be present; otherwise rootCustomerID stays
            // null and the existence check below is skipped.
            if (inputOrder.getCustomerProfileHeader() != null && inputOrder.getCustomerProfileHeader().getCustomerProfileID() != null )
                rootCustomerID = inputOrder.getCustomerProfileHeader().getCustomerProfileID().getCustomerId();
        }

        if( rootCustomerID != null )
        {
            //Check customer exists
            MlCustomer customer = MlCustomer.GetCustomer(rootCustomerID,null);
            if( customer == null )
            {
                IlMessage msg = new IlMessage(1000033,rootCustomerID);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                throw new InvalidUsageException(msg.getMsgText());
            }
        }

        OrderDetails details = inputOrder.getOrderDetails();
        if( details != null )
        {
            // A supplied service required date is moved to the end of its day, matching the
            // default used below when none is supplied.
            serviceRequiredDate = details.getServiceRequiredDate();
            if( serviceRequiredDate != null )
                serviceRequiredDate = DateTime.toEndOfDay(serviceRequiredDate);

            applicationDate		= details.getApplicationDate();
            if (details.getOrderMode() != null)
            {
                orderMode 			= details.getOrderMode().getValueAsString();
            }
            expiryDate			= details.getExpiryDate();
            proposalName 		= details.getOrderDescription();
            externalRefNum		= details.getExternalOrderID();

            //if anonymous use the rootCustomerID as customer reference
            if(isAnonymous)
            {
                // For anonymous orders the customer reference is the anonymous customer ID, and
                // any customer order ID in the details is ignored.
                customerRefNum = rootCustomerID;
            }
            else
            {
                customerRefNum = details.getCustomerOrderID();
            }
        }

        // Defaults apply both when details are absent and when they lack the value: the service
        // required date becomes the end of today, the application date becomes now, and the order
        // mode becomes the code "DE".
        if( serviceRequiredDate == null)
            serviceRequiredDate = DateTime.toEndOfDay(DateTime.getDate());

        if( applicationDate == null)
            applicationDate = DateTime.getDate();

        if( orderMode == null )
            orderMode = "DE";

        if( (details != null) && (details.getSalesChannel() != null) )
        {
            salesChannel = details.getSalesChannel().getValueAsString();
        }

        // Sales channel resolution order is the order details, then the ordering context's
        // channel, then the session's channel; the first non-null one wins.
        if( salesChannel == null )
        {
            if (this.orderingContext != null)
            {
                SalesChannelRVT sc = orderingContext.getSalesChannel();
                if (sc != null)
                {
                    salesChannel = sc.getValueAsString();
                }
            }

            if( salesChannel == null )
                salesChannel = IlSession.getSession().getsalesChannel();
        }

        // The contact is optional; contactID stays null unless both the contact and its person ID
        // are present.
        if( inputOrder != null && inputOrder.getContact() != null && inputOrder.getContact().getPersonID() != null )
            contactID = inputOrder.getContact().getPersonID().getId();
    }

    @Override
    protected ErrorCode executeImpl() {

        try {
            // Runs first so that invalid input throws before any activity or order is created.
            inputMapping();

            CreateNewOrder createNewOrderActivity = instantiateCreateNewOrderActiviy();
            if( createNewOrderActivity == null )
                return ErrorCode.errorCN;

            // Binds the activity to the root customer with unit type R. The activity's order is
            // fetched even when this fails, so a partly created order can be cancelled.
            ErrorCode status = createNewOrderActivity.setOrderProperties(null, rootCustomerID, OrderUnitTypeTP.R);
            order = createNewOrderActivity.getOrder();

            if( status != ErrorCode.successCN )
            {
                // order can be null when the activity failed before creating one, hence the check
                // before cancelling.
                if( order != null )
                    ApManager.cancellEmptyOrder(order);

                IlMessage msg = new IlMessage(1000165);
                // This exception goes through the catch blocks below: it is rethrown if it is a
                // runtime exception, otherwise it is stored in delegateException and errorCN is
                // returned.
                throw new CreateRequestFailedException(msg.getMsgText());
            }

            if(!commitCreateONewOrderActivity(createNewOrderActivity))
                return ErrorCode.errorCN;

            // These order attributes are set only after a successful commit, so a failed creation
            // never reaches them.
            order.setCurrentSalesChannelVal(salesChannel);
            order.setisSaved(markOrderAsSaved);
            order.setisCreatedAnonymous(isAnonymous);

        } catch (RuntimeException e) {
            // Runtime exceptions are rethrown unchanged so the generic catch below does not turn
            // them into errorCN.
            throw e;
        } catch (Exception e) {
            delegateException = e;
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    /**
     * Asks the activity layer to instantiate and initialise the activity; the holder starts with
     * null and receives the created instance. On a non-success status it pushes two messages,
     * records a CreateRequestFailedException and returns null, which executeImpl turns into
     * errorCN.
     */
    protected CreateNewOrder instantiateCreateNewOrderActiviy(){
        BooleanHolder isToPromptFormH = new BooleanHolder(false);
        CreateNewOrder createNewOrderActivity =null;
        NegotiableActivityHolder activityInstanceH = new NegotiableActivityHolder(createNewOrderActivity);

        ErrorCode status = OmsActivityLayer.getInstance().instantiateAndInitService(
                createNewOrderClassCN,
                null,
                null, isToPromptFormH, activityInstanceH);

        if( status != ErrorCode.successCN )
        {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(359));
            IlMessage msg = new IlMessage(1000165);
            IlSession.getSession().getMessageStack().push(msg);
            delegateException = new CreateRequestFailedException(msg.getMsgText());
            return null;
        }

        return (CreateNewOrder)activityInstanceH.value;
    }


    /**
     * Copies the mapped fields onto the activity, reconciles its dates and commits it. On a failed
     * commit it cancels the empty order, records the failure in delegateException and returns
     * false.
     */
    protected boolean commitCreateONewOrderActivity(CreateNewOrder createNewOrderActivity) {

        // Looks up the order mode by its code, for example the default "DE"; the result is
        // compared with PR below to decide how the proposal expiry date is set.
        DynOrderModeTP.DynOrderMode mode = (DynOrderModeTP.DynOrderMode)DynOrderModeTP.def.findByCode(orderMode);
        createNewOrderActivity.setOrderModeVal(mode);

        createNewOrderActivity.setSRD(serviceRequiredDate);
        createNewOrderActivity.setApplicationDate(applicationDate);
        createNewOrderActivity.setSalesChannel(salesChannel);

        createNewOrderActivity.setRootCustomerIdVal(rootCustomerID);
        createNewOrderActivity.setContactIdVal(contactID);
        createNewOrderActivity.setExternalOrderRef(externalRefNum);
        createNewOrderActivity.setCustOrderRef(customerRefNum);

        // A proposal keeps the caller's expiry date here, but only if one was supplied; see the
        // default applied below.
        if( mode == DynOrderModeTP.PR )
            createNewOrderActivity.setProposalExpiryDateVal(expiryDate);

        createNewOrderActivity.setProposalNameVal(proposalName);

        //If needed, adjust the application/SRD dates
        if( DateTime.compareDate(serviceRequiredDate, createNewOrderActivity.getApplicationDate()) < 0 )
            createNewOrderActivity.setApplicationDate(serviceRequiredDate);
        // Every case except a PR order with an explicit expiry date, including PR without one,
        // gets the activity's default proposal expiry date.
        if( mode != DynOrderModeTP.PR || expiryDate == null )
            createNewOrderActivity.setProposalExpiryDateVal(createNewOrderActivity.getm_defaultProposalExpiryDate());

        ErrorCode status = null;
        ActivityCompletionStatusTP.ActivityCompletionStatus lTmpStatus = null;
        ActivityCompletionStatusHolder lTmpStatusH =
                new ActivityCompletionStatusHolder(lTmpStatus);

        // The holder receives the activity's completion status, which this method does not read;
        // only the returned ErrorCode decides success.
        status = createNewOrderActivity.commitEntityData(lTmpStatusH);

        if( status != ErrorCode.successCN )
        {
            if( inputOrder != null )
                ApManager.cancellEmptyOrder(order);
            IlMessage msg = new IlMessage(1000165);
            IlSession.getSession().getMessageStack().push(msg);
            delegateException = new CreateRequestFailedException(msg.getMsgText());
            return false;
        }
        return true;
    }
}
