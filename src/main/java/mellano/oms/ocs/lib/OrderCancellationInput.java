/*
 * Collects the parameters of an order cancellation request: what to cancel (order actions, orders,
 * offers, order-action groups) and flags that steer the run. It can also carry the result of a
 * prior validation. It is a plain holder; the untyped lists are stored and returned as given,
 * without checks on their elements.
 */
package mellano.oms.ocs.lib;

import mellano.oms.infra.Factory;

import java.util.List;

public class OrderCancellationInput {
    
    /**
     * Defaults to false; the field name keeps the "is" prefix, so its accessors are isDiscontinue
     * and setDiscontinue.
     */
    private boolean isDiscontinue = false;
    
    /**
     * Public no-argument constructor exists alongside create(), which goes through
     * Factory.CreateAnon.
     */
    public OrderCancellationInput(){}
    
    /**
     * Raw Lists: the element types are not enforced here, so callers must agree on what each list
     * contains.
     */
    private List cancelOAInfos;        
    private List cancelOrderInfos;   
    private List cancelOfferInfos;
    private List<CancelOAGroupInfo> cancelOAGroupInfos;

    /**
     * Both flags default to false.
     */
    private boolean isAutocancelDependents;
    private boolean isSetReasons;

    /**
     * Null until a caller stores a validation result; readers must handle the null case.
     */
    private ValidateOrderCancellationOutput validationOutput = null;
    /**
     * Defaults to true, so bundle validation runs unless a caller turns it off.
     */
    private boolean validateBundle = true;
    public static OrderCancellationInput create(){
        return (OrderCancellationInput)Factory.CreateAnon(OrderCancellationInput.class);
    }

    /**
     * Whether bundled order action conditions should be validated.
     */
    public boolean isValidateBundle() {
        return validateBundle ;
    }

    public void setValidateBundle(boolean validateBundle) {
        this.validateBundle = validateBundle;
    }

    public List getCancelOAInfos() {
        return cancelOAInfos;
    }

    public void setCancelOAInfos(List cancelOAInfos) {
        this.cancelOAInfos = cancelOAInfos;
    }

    public List getCancelOfferInfos() {
        return cancelOfferInfos;
    }

    public void setCancelOfferInfos(List cancelOfferInfos) {
        this.cancelOfferInfos = cancelOfferInfos;
    }

    public List getCancelOrderInfos() {
        return cancelOrderInfos;
    }

    public void setCancelOrderInfos(List cancelOrderInfos) {
        this.cancelOrderInfos = cancelOrderInfos;
    }
    
    
    public List<CancelOAGroupInfo> getCancelOAGroupInfos() {
        return cancelOAGroupInfos;
    }
    
    public void setCancelOAGroupInfos(List<CancelOAGroupInfo> cancelGroupInfos) {
        this.cancelOAGroupInfos = cancelGroupInfos;
    }
    
    public boolean isAutocancelDependents(){
        return isAutocancelDependents;
    }

    public void setAutocancelDependents(boolean isAutocancelDependents){
        this.isAutocancelDependents = isAutocancelDependents;
    }
    
    public boolean isSetReasons(){
        return isSetReasons;
    }

    public void setSetReasons(boolean isSetReasons){
        this.isSetReasons = isSetReasons;
    }
    public boolean isDiscontinue() {
        return isDiscontinue;
    }

    public void setDiscontinue(boolean isDiscontinue) {
        this.isDiscontinue = isDiscontinue;
    }

    public ValidateOrderCancellationOutput getValidationOutput() {
        return validationOutput;
    }

    public void setValidationOutput(ValidateOrderCancellationOutput validationOutput) {
        this.validationOutput = validationOutput;
    }

}
