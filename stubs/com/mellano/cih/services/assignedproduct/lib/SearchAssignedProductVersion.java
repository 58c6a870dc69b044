// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import java.io.Serializable;

public class SearchAssignedProductVersion implements Serializable {
    private AssignedProductID migratedFromProductID;
    private AssignedProductID migratedToProductID;
    private AssignedProductID movedFromProductID;
    private AssignedProductID movedToProductID;

    public void setMigratedFromProductID(AssignedProductID migratedFromProductID) {
        this.migratedFromProductID = migratedFromProductID;
    }

    public void setMigratedToProductID(AssignedProductID migratedToProductID) {
        this.migratedToProductID = migratedToProductID;
    }

    public void setMovedFromProductID(AssignedProductID movedFromProductID) {
        this.movedFromProductID = movedFromProductID;
    }

    public void setMovedToProductID(AssignedProductID movedToProductID) {
        this.movedToProductID = movedToProductID;
    }
}
