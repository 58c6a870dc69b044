// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.services.oms.rvt.domain.CatalogEntityTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.ProductActionRVT;
import java.io.Serializable;

public class AssignedProductUpdatesForVersion implements Serializable {
    private ProductActionRVT action;
    private AssignedProductID assignedProductID;
    private CatalogEntityTypeRVT entityType;
    private String name;
    private String serviceID;

    public void setAction(ProductActionRVT action) {
        this.action = action;
    }

    public void setAssignedProductID(AssignedProductID assignedProductID) {
        this.assignedProductID = assignedProductID;
    }

    public void setEntityType(CatalogEntityTypeRVT entityType) {
        this.entityType = entityType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public ProductActionRVT getAction() {
        return action;
    }

    public AssignedProductID getAssignedProductID() {
        return assignedProductID;
    }

    public CatalogEntityTypeRVT getEntityType() {
        return entityType;
    }

    public String getName() {
        return name;
    }

    public String getServiceID() {
        return serviceID;
    }
}
