package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.async.ExternalMessage;
import mellano.ofc.process.ActivityManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.FulfillmentStatusReasonTP;
import mellano.oms.infra.domains.FulfillmentStatusTP;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.services.orderingactivities.lib.ManualHandlingFulfillmentSDO;
import com.mellano.informationmodel.common.AdditionalId;
import com.mellano.ordering.mapping.AsyncMsgHandlerBase;
import com.mellano.ordering.mapping.NotifyFulfillmentOrderMessageHandler;
import com.mellano.services.servicedomain.ProductOrderItemResponse;
import com.mellano.services.servicedomain.StatusResponse;

import java.util.Collections;
import java.util.Date;

/**
 * Subclasses supply the fulfillment status fields, and save sends them out as a single external
 * message. check requires both status and reason to be present.
 */
public abstract class HandleFulfillmentResponse extends HandleAsyncResponseBase {

    /**
     * The name of the primary key attribute
     */
    public static final String atch$HandleFulfillmentResponse$PrimaryKey = "ObjName";
    /**
     * Created lazily by getMessageHandler, so read it through that getter rather than directly.
     */
    protected AsyncMsgHandlerBase messageHandler;

    /**
     * Get the value of fulfillmentStatus
     *
     * @return the value of fulfillmentStatus
     */
    public abstract FulfillmentStatusTP.FulfillmentStatus getFulfillmentStatus();

    /**
     * Set the value of fulfillmentStatus
     *
     * @param o_fulfillmentStatus new value of fulfillmentStatus
     */
    public abstract void setFulfillmentStatus(FulfillmentStatusTP.FulfillmentStatus o_fulfillmentStatus);

    /**
     * Get the value of fulfillmentStatusReason
     *
     * @return the value of fulfillmentStatusReason
     */
    public abstract FulfillmentStatusReasonTP.FulfillmentStatusReason getFulfillmentStatusReason();

    /**
     * Set the value of fulfillmentStatusReason
     *
     * @param o_fulfillmentStatusReason new value of fulfillmentStatusReason
     */
    public abstract void setFulfillmentStatusReason(FulfillmentStatusReasonTP.FulfillmentStatusReason o_fulfillmentStatusReason);

    /**
     * Get the value of fulfillmentStatusDate
     *
     * @return the value of fulfillmentStatusDate
     */
    public abstract Date getFulfillmentStatusDate();

    /**
     * Set the value of fulfillmentStatusDate
     *
     * @param o_fulfillmentStatusDate new value of fulfillmentStatusDate
     */
    public abstract void setFulfillmentStatusDate(Date o_fulfillmentStatusDate);

    /**
     * Get the value of FulfillmentStatusReasonText
     *
     * @return the value of FulfillmentStatusReasonText
     */
    public abstract String getFulfillmentStatusReasonText();

    /**
     * Set the value of FulfillmentStatusReasonText
     *
     * @param o_fulfillmentStatusReasonText new value of
     * FulfillmentStatusReasonText
     */
    public abstract void setFulfillmentStatusReasonText(String o_fulfillmentStatusReasonText);

    /**
     * Find an object by its Primary Key
     *
     * @param pk
     * @return entity
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(HandleFulfillmentResponse.class, pk);
    }

    /**
     * create an object
     *
     * @param pk
     * @return entity
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(HandleFulfillmentResponse.class, pk);

    }

    @Override
    protected AsyncMsgHandlerBase getMessageHandler() {
        // Built on the first call only, then reused for the life of this instance. The factory
        // result must be a NotifyFulfillmentOrderMessageHandler or the cast throws.
        if (messageHandler == null) {
            messageHandler = (NotifyFulfillmentOrderMessageHandler) Factory.CreateAnon(NotifyFulfillmentOrderMessageHandler.class);

        }
        return messageHandler;
    }

    @Override
    protected String getMessageType() {
        return getMessageHandler().getMessageType();
    }

    @Override
    protected String retrieveCorrelationID() {
        // The process object must be an OmOrderAction or the cast throws. The correlation ID is
        // that order action's reference number.
        OmOrderAction oa = (OmOrderAction) this.getProcessObject();
        return oa.getReferenceNumberVal();

    }

    @Override
    protected boolean isCompletionStatus(ActivityCompletionStatusTP.ActivityCompletionStatus status) {
        // Only FulfillmentComplete counts as completion. Every other status, null included, yields
        // false.
        return status == ActivityCompletionStatusTP.FulfillmentComplete;

    }

    @Override
    public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus) {
        StatusResponse statusResponse = new StatusResponse();
        statusResponse.setStatus(getFulfillmentStatus().getCode());
        statusResponse.setStatusDate(getFulfillmentStatusDate());
        IlSession session = IlSession.getSession();
        statusResponse.setDescription(getFulfillmentStatus().getDecode(session.getLocale()));
        // The additional text is the reason decode, plus " - " and the free text when that text is
        // non-null. For example, "Delayed" and "awaiting stock" give "Delayed - awaiting stock".
        // An empty free text still appends " - ".
        String text = getFulfillmentStatusReason().getDecode(session.getLocale());
        if (getFulfillmentStatusReasonText() != null) {
            text += " - " + getFulfillmentStatusReasonText();
        }
        statusResponse.setAdditionalText(text);
        ProductOrderItemResponse itemResponse = new ProductOrderItemResponse();
        itemResponse.setStatusResponse(statusResponse);
        AdditionalId id = new AdditionalId();
        id.setKey(getorderActionRef().getReferenceNumberVal());
        itemResponse.setExternalID(id);
        ExternalMessage message = getMessageHandler().createExternalMessage(itemResponse);
        // Replaces any earlier external messages with exactly this one. The list cannot be
        // modified afterwards.
        setExternalMessages(Collections.singletonList(message));
        BooleanHolder oCompleteActivityH = new BooleanHolder();
        ErrorCode retVal = handleExternalMessages(oCompleteActivityH, oCompletionStatus);

        // A successful handling that did not set the completion flag is reported as
        // commitWithoutCompleteCN instead of successCN.
        if (retVal == ErrorCode.successCN
                && !oCompleteActivityH.value) {
            return ErrorCode.commitWithoutCompleteCN;
        }
        // Only errorCN pushes message 37 onto the session message stack. All other codes pass
        // through unchanged.
        if (retVal == ErrorCode.errorCN) {
            IlMessage msg = new IlMessage(37);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return retVal;
    }

    /**
     * A static function to run the activity
     *
     * @param step
     */
    public static void run(StepInst step) {
        ActivityManager.getInstance().runActivity(step);
    }

    @Override
    public ErrorCode check() {
        // Both checks always run, with no early return. A missing status or a missing reason, or
        // both, yields errorCN.
        ErrorCode status = ErrorCode.successCN;
        if (this.getFulfillmentStatus() == null) {
            status = ErrorCode.errorCN;
        }

        if (this.getFulfillmentStatusReason() == null) {
            status = ErrorCode.errorCN;
        }
        return status;
    }

    @Override
    public Class getSdoClass() {
        return ManualHandlingFulfillmentSDO.class;
    }

    @Override
    public Class getSharedSdoClass() {
        return null;
    }
    /**
     * Defaults to false and changes only through setValueisLogicalDateWasCalled.
     */
    private boolean isLogicalDateWasCalled = false;

    /**
     * @param val
     * set the value of the property isLogicalDateWasCalled
     */
    public void setValueisLogicalDateWasCalled(boolean val) {
        isLogicalDateWasCalled = val;
    }

    /**
     * @return the value of the property isLogicalDateWasCalled
     */
    public boolean getLogicalDateWasCalled() {
        return isLogicalDateWasCalled;
    }
} // HandleFulfillmentResponse
