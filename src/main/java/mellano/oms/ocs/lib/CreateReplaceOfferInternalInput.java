/*
 * Carries the inputs for an internal replace-offer request: the order being worked on, plus its
 * order-level and order-action-level details. It is a plain holder whose three fields start null,
 * are filled through setters and are read back unchanged.
 */
package mellano.oms.ocs.lib;

import mellano.oms.infra.Factory;
import mellano.oms.oem.OmOrder;

public class CreateReplaceOfferInternalInput {
    private OmOrder order;
    private OrderActionInfo orderActionInfo;
    private OrderInfo orderInfo;

    public CreateReplaceOfferInternalInput() {
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public OrderActionInfo getOrderActionInfo() {
        return orderActionInfo;
    }

    public void setOrderActionInfo(OrderActionInfo actionInfo) {
        this.orderActionInfo = actionInfo;
    }

    public OmOrder getOrder() {
        return order;
    }

    public void setOrder(OmOrder order) {
        this.order = order;
    }

    /**
     * Obtained through Factory.CreateAnon rather than the public constructor, and cast back to
     * this type.
     */
    public static CreateReplaceOfferInternalInput create() {
        return (CreateReplaceOfferInternalInput)Factory.CreateAnon(CreateReplaceOfferInternalInput.class);
    }
}
