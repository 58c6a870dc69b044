/*
 * Moves a product. execute creates a CM order action for the original product on the order of
 * currentOrderAction, takes the product related to that action, clones it with ProductCloner under
 * cloningOrderAction, and attaches the clone to providePartOfMoveOA. originalProduct,
 * currentOrderAction, cloningOrderAction and providePartOfMoveOA must be set before execute runs;
 * the hooks around the cloner run on the same instance.
 */
package mellano.oms.osact.services;

import mellano.epi.util.params.ListHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ProductCloner;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductMover {
    protected ProductCloner productCloner;
    
    // cloned product
    protected ApItem newProduct;
    
    // product being moved
    protected ApItem originalProduct;
    
    // OA used to clone the product
    protected OmOrderAction cloningOrderAction;
    
    protected OmOrderAction currentOrderAction;
    
    // OA to which the cloned product is attached
    protected OmOrderAction providePartOfMoveOA;
    
    // OA used to cease the original product
    protected OmOrderAction ceasePartOfMoveOA;

    public OmOrderAction getProvidePartOfMoveOA() {
        return providePartOfMoveOA;
    }

    public void setProvidePartOfMoveOA(OmOrderAction providePartOfMoveOA) {
        this.providePartOfMoveOA = providePartOfMoveOA;
    }

    public OmOrderAction getCeasePartOfMoveOA() {
        return ceasePartOfMoveOA;
    }

    public void setCeasePartOfMoveOA(OmOrderAction ceasePartOfMoveOA) {
        this.ceasePartOfMoveOA = ceasePartOfMoveOA;
    }

    
    
    public OmOrderAction getCurrentOrderAction() {
        return currentOrderAction;
    }


    public void setCurrentOrderAction(OmOrderAction currentOrderAction) {
        this.currentOrderAction = currentOrderAction;
    }


    public OmOrderAction getCloningOrderAction() {
        return cloningOrderAction;
    }


    public void setCloningOrderAction(OmOrderAction cloningOrderAction) {
        this.cloningOrderAction = cloningOrderAction;
    }


    public ApItem getOriginalProduct() {
        return originalProduct;
    }


    public void setOriginalProduct(ApItem originalProduct) {
        this.originalProduct = originalProduct;
    }


    public ApItem getNewProduct() {
        return newProduct;
    }


    public void setNewProduct(ApItem newProduct) {
        this.newProduct = newProduct;
    }


    /**
     * The clone copies the service ID and connection constraints and connections in both
     * directions, but no charges. The post hook runs only after a successful clone and before
     * newProduct is assigned, so it still sees the previous value.
     */
    protected ErrorCode cloneProduct() {
        ApOffer offer = originalProduct.getOffer();
        productCloner = (ProductCloner)Factory.CreateAnon(ProductCloner.class);
        productCloner.setCloneCharges(false);
        productCloner.setOOffer(offer);
        productCloner.setNewOrderAction(cloningOrderAction);
        productCloner.setOriginalProduct(originalProduct);
        productCloner.setUpdateOrigItemOnCloned(true);
        productCloner.setCloneConnectionConstraints(true);
        productCloner.setCloneConnectionsToDominant(true);
        productCloner.setCloneConnectionsToSubordinate(true);
        productCloner.setCloneServiceID(true);
        
        // hook before running the cloner
        preProductClonerHook();
        ErrorCode status = productCloner.execute();
        if (status != ErrorCode.successCN) {
            return status;
        }
        
        // hook after a successful clone
        postProductClonerHook();
        
        newProduct = productCloner.getClonedProduct();
        return ErrorCode.successCN;
    }
    
    
    /**
     * Asks ApManager to open an order action of the given type for the original product in the
     * current order. It returns null when the call fails or when the result is not exactly one
     * order action ID; for example, two IDs also give null.
     */
    protected OmOrderAction createOrderAction(ActionTypeTP.ActionType actionType) {
        OmOrder order = currentOrderAction.getorder();
        List<String> apIDs = new ArrayList<String>();
        apIDs.add(originalProduct.getAPId());
        
        ListHolder newOAIDsH = new ListHolder();
        ErrorCodeHolder statusH = new ErrorCodeHolder(null);
        String orderID = order.getOrderUnitIdVal();
        ApManager.changeProduct(orderID, apIDs, ProvideContextTP.PR, null, actionType, newOAIDsH, true, false, statusH);
        if (statusH.value != ErrorCode.successCN) {
            return null;
        }
        
        if ((newOAIDsH.value != null) && (newOAIDsH.value.size() == 1)) {
            String oaID = (String)newOAIDsH.value.get(0);
            return OmOrderAction.findAnyOrderActionByID(oaID);
        }
        
        return  null;    
    }
    
    public static ProductMover createProductMover() {
        return (ProductMover)Factory.CreateAnon(ProductMover.class);
    }
    
    protected void preProductClonerHook() {
    }
    
    protected void postProductClonerHook() {    
    }
    
    /**
     * Fails with errorCN if the cease OA cannot be created, and returns the cloner's status if
     * cloning fails; in both cases the provide OA is left untouched.
     */
    public ErrorCode execute() { 
        
        // cloned product
        ApItem cloneApItem = null;
        
        ceasePartOfMoveOA = createOrderAction(ActionTypeTP.CM);
        if (ceasePartOfMoveOA == null) {
            return ErrorCode.errorCN;
        }
        // originalProduct, set by the caller and used to create the cease OA, is replaced with the
        // item related to that OA, which is what gets cloned.
        originalProduct = ceasePartOfMoveOA.getAPITEM_RELVal();
        
        // clone the original product
        ErrorCode status = cloneProduct();
        if (status != ErrorCode.successCN) {
            return status;
        }
        
        cloneApItem = newProduct;
        
        // relate the cloned product to the provide OA
        cloneApItem.setOrderActionVal(providePartOfMoveOA);
        // Links both ways: the clone points to the provide OA and the OA points to the clone.
        providePartOfMoveOA.setAPITEM_RELVal(cloneApItem);
        // Implemented items are reset to the shared immutable empty list.
        providePartOfMoveOA.setimplementedItems(Collections.emptyList());

        return ErrorCode.successCN;
       
    }
    
}
