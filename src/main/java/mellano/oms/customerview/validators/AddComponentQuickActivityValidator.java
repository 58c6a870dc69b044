/*
 * Validates an add quick action against a product view. It reads the single "addPath" argument as
 * a component-id path, resolves the optional component named by the input's apID, and finds the
 * product's main component and its relation. It then passes all of them to the shared utility's
 * validateAdd. A missing path, an apID with no matching component, or a null parent from
 * validateAdd each make execute return false.
 */
package mellano.oms.customerview.validators;

import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.customerview.ComponentView;
import mellano.oms.customerview.ComponentViewInterface;
import mellano.oms.customerview.ProductAndComponentsView;
import mellano.oms.customerview.QuickActivityValidationInput;
import mellano.oms.pc.Relation;

/**
 * add a component / service to an existing product.
 * check if the new (parent, child) relationship defined in the quickAction is
 * legal for the product. 
 * 
 */

public class AddComponentQuickActivityValidator extends QuickActionValidationBase{
    
    public boolean execute(QuickActivityValidationInput input) {
        
        AnyObjectHolder msgHolder = new AnyObjectHolder();
        
        // qaArgs must be filled through setQaArgs before execute runs; otherwise the empty default
        // map is searched.
        String[] cidPath = utl.validateSinglePathArg(qaArgs, 
                                                     "addPath",
                                                     input.getQuickAction(),
                                                     msgHolder);
        if (cidPath == null){
            return false; 
        }
        
        ProductAndComponentsView pv = input.getProductView();
        
        String apID = input.getApID();
        
        ComponentView matchComp = null;
        
        // With a null apID, matchComp stays null and validateAdd gets null. A non-null apID that
        // the view cannot resolve stops validation at once.
        if (apID != null){
            matchComp = pv.getComponent(input.getApID());
            if (matchComp == null){
                return false;
            }
        }
        
        // The view must hold a component for the product's own apID, because getRelationID is
        // called on the result without a check.
        ComponentView mainItem 
            = pv.getComponent(pv.getProduct().getApID()); 
        
        Relation relationToOffer 
            = Relation.getRelationByKey(mainItem.getRelationID());
        
        ComponentViewInterface directParent 
            = utl.validateAdd(matchComp, cidPath, mainItem,
                        relationToOffer,
                        input.getQuickAction(), msgHolder);
        
        // msgHolder is not read here, so only directParent decides the result.
        if (directParent == null){
            return false;
        }
        return true;
    }

}
