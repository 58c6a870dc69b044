package mellano.oms.cih.services.ics;

import mellano.epi.util.TypedList;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.ResumeRequest;

import java.util.Collection;
import java.util.List;

/**
 * A class for the internal use of ICS. 
 */
public abstract class CihResumeServiceCls extends CihAssignedProductServiceCls {

    /**
     * Overrides Service:getOrderActionRequestElements
     * Creates a list of all OrderActionRequests in the Service.
     * <br><br>
     * This method looks for OrderActionRequest elements in ResumeRequest 
     * element.
     * <br><br>
     * 
     * @return  the OrderActionRequest elements
     * 
     */
    public List getOrderActionRequestElements() {
        // Built once from the resume request's own OrderActionRequests, with no quantity
        // expansion.
        if (orderActionRequestElements == null) {
            orderActionRequestElements = new TypedList(OrderActionRequest.class);
            ResumeRequest request = (ResumeRequest) getRequestElement();
            Collection orderActionRequest = request.getOrderActionRequest();
            if (orderActionRequest != null) {
                orderActionRequestElements.addAll(orderActionRequest);
            }
        }
        return orderActionRequestElements;
    }
    
    /**
     * Used as the order action type when a subclass does not override getOrderActionType.
     */
    public ActionTypeTP.ActionType getDefaultActionType() {
        return ActionTypeTP.RS;
    }

}
