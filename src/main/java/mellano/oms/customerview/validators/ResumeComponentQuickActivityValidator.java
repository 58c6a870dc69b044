package mellano.oms.customerview.validators;

import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.customerview.ComponentView;
import mellano.oms.customerview.ComponentViewInterface;
import mellano.oms.customerview.ProductAndComponentsView;
import mellano.oms.customerview.QuickActivityValidationInput;

/**
 * Resume a component (service / device). 
 * check that the component to be resumed is active, not locked, has
 * active parent (for a component) or an active descendent of product
 * and then check that the product will still be legal after the resume
 * (e.g. mandatory parent requires a mandatory parent resumed).
 *
 */
public class ResumeComponentQuickActivityValidator 
    extends QuickActionValidationBase {
    
    /**
     * Passes only when the resume path parses, any given apID is found in the view, and
     * validateResume returns the component to resume. Failure text goes to msgHolder.
     */
    public boolean execute(QuickActivityValidationInput input) {
        AnyObjectHolder msgHolder = new AnyObjectHolder();
        
        String[] cidPath = utl.validateSinglePathArg(qaArgs, 
                                                  "resumePath",
                                                  input.getQuickAction(),
                                                  msgHolder);
        if (cidPath == null){
            return false; 
        }
        ProductAndComponentsView pv = input.getProductView();
        
        ComponentView matchComp = null;
        
        // A null apID passes a null match component on. An apID missing from the view fails before
        // any resume check.
        if (input.getApID() != null){
            matchComp = pv.getComponent(input.getApID());
            if (matchComp == null){
                return false;
            }
        }
        
        // The product's own component is the root that the resume path is checked from.
        ComponentView mainItem 
            = pv.getComponent(pv.getProduct().getApID()); 
        
        ComponentViewInterface componentToResume 
            = utl.validateResume(matchComp, cidPath, mainItem, 
                                 input.getQuickAction(), 
                                 msgHolder);
        
        if (componentToResume == null){
            return false;
        }
        return true;
    }

}
