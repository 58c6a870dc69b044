package mellano.oms.customerview.validators;

import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.customerview.ComponentView;
import mellano.oms.customerview.ProductAndComponentsView;
import mellano.oms.customerview.QuickActivityValidationInput;
import mellano.oms.pc.Relation;

import java.util.List;

/**
 * swap component: can be done for swapping devices / parent devices
 * check that the item to be removed is not locked and that once it
 * is swapped the new relation will be legal. 
 * check that the item to be added can be added to the legal parent 
 * (either device or product)
 */

public class SwapComponentQuickActivityValidator 
    extends QuickActionValidationBase {
    
    /**
     * Needs one add path and a list of remove paths. Both are checked before the product view is
     * read, so a bad argument fails without touching the view.
     */
    public boolean execute(QuickActivityValidationInput input) {
        AnyObjectHolder msgHolder = new AnyObjectHolder();
        
        String[] cidPathAdd = utl.validateSinglePathArg(qaArgs, 
                                                  "addPath",
                                                  input.getQuickAction(),
                                                  msgHolder);
        if (cidPathAdd == null){
            return false; 
        }
        @SuppressWarnings("unchecked")
        List<String[]> cidPathRemove = utl.validateMultiPathArgs(qaArgs, 
                                                          "removePath",
                                                          input.getQuickAction(),
                                                          msgHolder);
        if (cidPathRemove == null){
            return false; 
        }

        ProductAndComponentsView pv = input.getProductView();
        
        ComponentView matchComp = null;
        
        // A null apID passes a null match component on. An apID not found in the view fails before
        // the swap is checked.
        if (input.getApID() != null){
            matchComp = pv.getComponent(input.getApID());
            if (matchComp == null){
                return false;
            }
        }
        
        ComponentView mainItem 
            = pv.getComponent(pv.getProduct().getApID()); 
        
        // validateSwap judges the added item against the main item's relation to its offer.
        Relation relationToOffer 
            = Relation.getRelationByKey(mainItem.getRelationID());
        
        // Only a null result counts as failure. The returned paths are not used further here.
        String[] componentToRemove 
            = utl.validateSwap(matchComp, cidPathAdd, cidPathRemove, mainItem, relationToOffer, 
                                  input.getQuickAction(), 
                                  msgHolder);
        
        if (componentToRemove == null){
            return false;
        }
        return true;
    }
    
}
