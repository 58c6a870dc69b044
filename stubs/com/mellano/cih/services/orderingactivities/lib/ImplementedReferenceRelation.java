// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedReferenceRelationID;
import com.mellano.cih.services.oms.enums.productdependencies.ReferenceRelationAvailableUserAction;
import com.mellano.cih.services.oms.rvt.domain.ReferenceRelationActionRVT;
import java.io.Serializable;

public class ImplementedReferenceRelation implements Serializable {
    private AssignedReferenceRelationID assignedReferenceRelationID;
    private AvailableReferenceRelation availableReferenceRelation;
    private ReferenceRelationAvailableUserAction[] availableUserActions;
    private DependencyState dependencyState;
    private Boolean dominantProduct;
    private boolean hasDependentOrderAction;
    private ReferenceRelationActionRVT performedAction;
    private ImplementedProduct referencedProduct;
    private ImplementedProduct referencedProductLocationInHierarchy;

    public AssignedReferenceRelationID getAssignedReferenceRelationID() {
        return assignedReferenceRelationID;
    }

    public void setAssignedReferenceRelationID(AssignedReferenceRelationID assignedReferenceRelationID) {
        this.assignedReferenceRelationID = assignedReferenceRelationID;
    }

    public void setAvailableReferenceRelation(AvailableReferenceRelation availableReferenceRelation) {
        this.availableReferenceRelation = availableReferenceRelation;
    }

    public void setAvailableUserActions(ReferenceRelationAvailableUserAction[] availableUserActions) {
        this.availableUserActions = availableUserActions;
    }

    public void setDependencyState(DependencyState dependencyState) {
        this.dependencyState = dependencyState;
    }

    public void setDominantProduct(Boolean dominantProduct) {
        this.dominantProduct = dominantProduct;
    }

    public void setHasDependentOrderAction(boolean hasDependentOrderAction) {
        this.hasDependentOrderAction = hasDependentOrderAction;
    }

    public void setPerformedAction(ReferenceRelationActionRVT performedAction) {
        this.performedAction = performedAction;
    }

    public void setReferencedProduct(ImplementedProduct referencedProduct) {
        this.referencedProduct = referencedProduct;
    }

    public void setReferencedProductLocationInHierarchy(ImplementedProduct referencedProductLocationInHierarchy) {
        this.referencedProductLocationInHierarchy = referencedProductLocationInHierarchy;
    }
}
