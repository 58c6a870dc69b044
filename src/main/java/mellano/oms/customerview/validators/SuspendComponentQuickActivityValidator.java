package mellano.oms.customerview.validators;

import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.customerview.ComponentView;
import mellano.oms.customerview.ComponentViewInterface;
import mellano.oms.customerview.ProductAndComponentsView;
import mellano.oms.customerview.QuickActivityValidationInput;

/**
 * Suspend a component (service / device). 
 * check that the component to be suspended is active, is not locked, and
 * that the product will still be legal after the suspension (e.g. not breaking
 * a mandatory relationship)
 *
 */
public class SuspendComponentQuickActivityValidator 
    extends QuickActionValidationBase {

    /**
     * Passes only when the suspend path parses, any given apID is in the view, and validateSuspend
     * returns the component to suspend. Failure text goes to msgHolder.
     */
    public boolean execute(QuickActivityValidationInput input) {
        AnyObjectHolder msgHolder = new AnyObjectHolder();
        
        String[] cidPath = utl.validateSinglePathArg(qaArgs, 
                                                  "suspendPath",
                                                  input.getQuickAction(),
                                                  msgHolder);
        if (cidPath == null){
            return false; 
        }
        
        ProductAndComponentsView pv = input.getProductView();
        
        ComponentView matchComp = null;
        
        // A null apID is allowed. A non-null apID absent from the view fails immediately.
        if (input.getApID() != null){
            matchComp = pv.getComponent(input.getApID());
            if (matchComp == null){
                return false;
            }
        }
        // The main item is the component keyed by the product's own apID.
        ComponentView mainItem 
            = pv.getComponent(pv.getProduct().getApID()); 
        
        ComponentViewInterface componentToSuspend 
            = utl.validateSuspend(matchComp, cidPath, mainItem, 
                                  input.getQuickAction(), 
                                  msgHolder);
        
        if (componentToSuspend == null){
            return false;
        }
        return true;
    }

}
