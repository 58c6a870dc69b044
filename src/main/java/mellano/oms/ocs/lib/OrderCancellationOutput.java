/*
 * Holds the result of an order cancellation: the cancelled order actions and the information
 * messages produced along the way. Both lists are untyped and stay null until set.
 */
package mellano.oms.ocs.lib;

import mellano.oms.infra.Factory;

import java.util.List;

public class OrderCancellationOutput {
    
    public OrderCancellationOutput(){}
    
    public static OrderCancellationOutput create() {
        return (OrderCancellationOutput) Factory.CreateAnon(OrderCancellationOutput.class);
    }
    
    private List cancelledOrderActions;
    private List informationMessages;
    
    public List getInformationMessages() {
        return informationMessages;
    }

    /**
     * The list passed as errorMessages is stored as the information messages without copying.
     */
    public void setInformationMessages(List errorMessages) {
        this.informationMessages = errorMessages;
    }

    public List getCancelledOrderActions() {
        return cancelledOrderActions;
    }

    public void setCancelledOrderActions(List cancelledOrderActions) {
        this.cancelledOrderActions = cancelledOrderActions;
    }

    
}
