// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.AssignedReferenceRelationID;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProduct;
import com.mellano.cih.services.oms.rvt.domain.ReferenceRelationStateRVT;
import com.mellano.cih.services.oms.rvt.domain.ReferenceRelationStatusRVT;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogReferenceRelationID;
import java.io.Serializable;
import java.util.Date;

public class AssignedReferenceRelation implements Serializable {
    private AssignedReferenceRelationID assignedReferenceRelationID;
    private OrderingCatalogReferenceRelationID catalogReferenceRelationID;
    private AssignedProductID connectedSubproduct;
    private Date effectiveSinceDate;
    private Date effectiveUntilDate;
    private boolean mandatoryForReferenced;
    private ReferenceRelationStateRVT referenceRelationState;
    private ReferenceRelationStatusRVT referenceRelationStatus;
    private SearchAssignedProduct referencedProduct;
    private SearchAssignedProduct referencedSubproduct;
    private String relationDescription;
    private String relationName;

    public void setAssignedReferenceRelationID(AssignedReferenceRelationID assignedReferenceRelationID) {
        this.assignedReferenceRelationID = assignedReferenceRelationID;
    }

    public void setCatalogReferenceRelationID(OrderingCatalogReferenceRelationID catalogReferenceRelationID) {
        this.catalogReferenceRelationID = catalogReferenceRelationID;
    }

    public void setConnectedSubproduct(AssignedProductID connectedSubproduct) {
        this.connectedSubproduct = connectedSubproduct;
    }

    public void setEffectiveSinceDate(Date effectiveSinceDate) {
        this.effectiveSinceDate = effectiveSinceDate;
    }

    public void setEffectiveUntilDate(Date effectiveUntilDate) {
        this.effectiveUntilDate = effectiveUntilDate;
    }

    public void setMandatoryForReferenced(boolean mandatoryForReferenced) {
        this.mandatoryForReferenced = mandatoryForReferenced;
    }

    public void setReferenceRelationState(ReferenceRelationStateRVT referenceRelationState) {
        this.referenceRelationState = referenceRelationState;
    }

    public void setReferenceRelationStatus(ReferenceRelationStatusRVT referenceRelationStatus) {
        this.referenceRelationStatus = referenceRelationStatus;
    }

    public void setReferencedProduct(SearchAssignedProduct referencedProduct) {
        this.referencedProduct = referencedProduct;
    }

    public void setReferencedSubproduct(SearchAssignedProduct referencedSubproduct) {
        this.referencedSubproduct = referencedSubproduct;
    }

    public void setRelationDescription(String relationDescription) {
        this.relationDescription = relationDescription;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }
}
