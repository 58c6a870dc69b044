/*
 * Client for the fulfillment-order request. createAndInit builds it through Factory and attaches
 * an empty inputs object, the caller sets the order actions, and ExtOperationBase.invoke() maps
 * them into the inputs with DataMapper and executes the call.
 */
package mellano.oms.aif.consumer;

import mellano.oms.aif.base.ExtOperationBase;
import mellano.oms.infra.Factory;
import mellano.oms.oem.OmOrderAction;

import com.mellano.abstractinterfaces.servicedomain.FulfillmentOrderSvcRequestFulfillmentOrderInputs;
import com.mellano.aif.consumer.VoidResults;

import java.util.List;

/**
 * Results are typed as VoidResults and this class has no property to receive output. Success shows
 * only as invoke() returning without an exception.
 */
public class RequestFulfillmentOrder extends ExtOperationBase<FulfillmentOrderSvcRequestFulfillmentOrderInputs, VoidResults> {

    public static final String operationName = "com.mellano.abstractinterfaces.servicedomain.FulfillmentOrderSvc.requestFulfillmentOrder";

    private List<OmOrderAction> fulfillmentOrderInput;

    public static RequestFulfillmentOrder createAndInit() {

        RequestFulfillmentOrder reqFulfillmentOrder = (RequestFulfillmentOrder) Factory.CreateAnon(RequestFulfillmentOrder.class);
        reqFulfillmentOrder.setInput();
        return reqFulfillmentOrder;
    }

    /**
     * Must run before invoke(), or inputMapping finds null inputs and skips the mapping.
     */
    protected void setInput() {

        FulfillmentOrderSvcRequestFulfillmentOrderInputs requestFulfillmentOrderInputs = getOperationInputs();

        setOperationInputs(requestFulfillmentOrderInputs);

    }

    @Override
    protected FulfillmentOrderSvcRequestFulfillmentOrderInputs getOperationInputs() {

        return new FulfillmentOrderSvcRequestFulfillmentOrderInputs();

    }

    @Override
    protected String getOperationName() {
        return operationName;
    }

    public void setFulfillmentOrderInput(List<OmOrderAction> iFulfillmentOrderInput) {
        this.fulfillmentOrderInput = iFulfillmentOrderInput;
    }

    public List<OmOrderAction> getFulfillmentOrderInput() {
        return fulfillmentOrderInput;
    }
}
