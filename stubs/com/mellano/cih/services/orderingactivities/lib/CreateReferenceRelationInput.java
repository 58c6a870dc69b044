// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.core.EntityIDBase;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationID;
import com.mellano.cih.services.processmanager.lib.StepContext;
import java.io.Serializable;

public class CreateReferenceRelationInput implements Serializable {
    private OrderingCatalogRelationID catalogRelationID;
    private ReferencedOfferToProvide[] newReferencedOffers;
    private EntityIDBase productID;
    private AssignedProductID[] referencedProductIDs;
    private StepContext stepContext;

    public OrderingCatalogRelationID getCatalogRelationID() {
        return catalogRelationID;
    }

    public ReferencedOfferToProvide[] getNewReferencedOffers() {
        return newReferencedOffers;
    }

    public EntityIDBase getProductID() {
        return productID;
    }

    public AssignedProductID[] getReferencedProductIDs() {
        return referencedProductIDs;
    }

    public StepContext getStepContext() {
        return stepContext;
    }

    public void setCatalogRelationID(OrderingCatalogRelationID catalogRelationID) {
        this.catalogRelationID = catalogRelationID;
    }

    public void setNewReferencedOffers(ReferencedOfferToProvide[] newReferencedOffers) {
        this.newReferencedOffers = newReferencedOffers;
    }

    public void setProductID(EntityIDBase productID) {
        this.productID = productID;
    }

    public void setReferencedProductIDs(AssignedProductID[] referencedProductIDs) {
        this.referencedProductIDs = referencedProductIDs;
    }

    public void setStepContext(StepContext stepContext) {
        this.stepContext = stepContext;
    }
}
