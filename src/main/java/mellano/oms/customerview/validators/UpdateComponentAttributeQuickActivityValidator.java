/*
 * Validates an attribute-update quick action. It reads the "updateComponentPath" argument as a
 * component-id path, resolves the optional component named by apID and the product's main
 * component, and takes the raw "setAttribute" values. It then hands all of them to the utility's
 * validateUpdateComponent. Unlike the add and remove validators, it also fails when the utility
 * leaves any value in msgHolder.
 */
package mellano.oms.customerview.validators;

import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.customerview.ComponentView;
import mellano.oms.customerview.ComponentViewInterface;
import mellano.oms.customerview.ProductAndComponentsView;
import mellano.oms.customerview.QuickActivityValidationInput;

import java.util.List;

/**
 * changes / updates attributes of a component (service / device / etc) 
 * check that the element to be changed is not locked and that required 
 * parent exists (either device or product), and change can be done (no valid 
 * values violation)
 */
public class UpdateComponentAttributeQuickActivityValidator 
    extends QuickActionValidationBase {

    @SuppressWarnings("unused")
    protected final static String updatePathCN = "updatePath";
    /**
     * As a regular expression, \Q and \E quote the plus sign, so it matches a literal "+" and is
     * not read as a quantifier.
     */
    public static final String attributeValueDelimiter = "\\Q+\\E";
    public static final String elementsDelimiter = "/";
    
    public boolean execute(QuickActivityValidationInput input) {
        
        AnyObjectHolder msgHolder = new AnyObjectHolder();
        
        String[] cidPath = utl.validateSinglePathArg(qaArgs, 
                                                     "updateComponentPath",
                                                     input.getQuickAction(),
                                                     msgHolder);
        if (cidPath == null){
            return false; 
        }
        
        ProductAndComponentsView pv = input.getProductView();
        
        String apID = input.getApID();
        
        ComponentView matchComp = null;
        
        if (apID != null){
            matchComp = pv.getComponent(input.getApID());
            if (matchComp == null){
                return false;
            }
        }
        
        ComponentView mainItemComponentView 
            = pv.getComponent(pv.getProduct().getApID()); 
        
        // getArgValues returns null when no setAttribute argument was supplied, and that null is
        // passed on unchanged to the utility.
        @SuppressWarnings("unchecked")
        List<String> requestedAttributeChangeList 
            = getArgValues("setAttribute");

        ComponentViewInterface updatedComponent 
            = utl.validateUpdateComponent(matchComp, cidPath, mainItemComponentView,
                    requestedAttributeChangeList,
                    input.getQuickAction(), 
                    msgHolder);
        
        // Success needs both a non-null component and an empty msgHolder. A message set during
        // validation fails the update even when a component was returned.
        if (updatedComponent == null || msgHolder.value != null){
            return false;
        }
        return true;
    }
}
