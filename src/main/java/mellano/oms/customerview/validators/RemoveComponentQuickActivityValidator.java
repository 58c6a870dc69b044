/*
 * Validates a remove quick action. It reads the single "removePath" argument, resolves the
 * optional component named by the input's apID, and finds the product's main component. It then
 * lets the utility's validateRemove check the removal, and any null along the way makes execute
 * return false.
 */
package mellano.oms.customerview.validators;

import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.customerview.ComponentView;
import mellano.oms.customerview.ComponentViewInterface;
import mellano.oms.customerview.ProductAndComponentsView;
import mellano.oms.customerview.QuickActivityValidationInput;

/**
 * Remove a component (service / device)
 * check that the component to be removed is not locked, parentId is
 * active and the removal of the component will still generate a 
 * legal product.
 *  
 */

public class RemoveComponentQuickActivityValidator 
    extends QuickActionValidationBase {

    public boolean execute(QuickActivityValidationInput input) {
        AnyObjectHolder msgHolder = new AnyObjectHolder();
        
        String[] cidPath = utl.validateSinglePathArg(qaArgs, 
                                                  "removePath",
                                                  input.getQuickAction(),
                                                  msgHolder);
        if (cidPath == null){
            return false; 
        }
        
        ProductAndComponentsView pv = input.getProductView();
        
        ComponentView matchComp = null;
        
        // A null apID leaves matchComp null for validateRemove, while an apID absent from the view
        // fails immediately.
        if (input.getApID() != null){
            matchComp = pv.getComponent(input.getApID());
            if (matchComp == null){
                return false;
            }
        }
        
        ComponentView mainItem 
            = pv.getComponent(pv.getProduct().getApID()); 
        
        ComponentViewInterface componentToRemove 
            = utl.validateRemove(matchComp, cidPath, mainItem, 
                                 input.getQuickAction(), 
                                 msgHolder);
        
        // Only the returned component decides the result, and anything left in msgHolder is
        // ignored here.
        if (componentToRemove == null){
            return false;
        }
        return true;
    }

}
