// Stand-in for the service interface library (outside code, not available): datatype of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import java.io.Serializable;

public class ReplaceOfferOrderActionDetails implements Serializable, Cloneable {
    private AssignedOfferID currentAssignedOfferID;
    private OrderingCatalogOfferNameRVT currentOfferName;
    private AssignedOfferID newAssignedOfferID;
    private OrderingCatalogOfferNameRVT newOfferName;

    public void setCurrentAssignedOfferID(AssignedOfferID currentAssignedOfferID) {
        this.currentAssignedOfferID = currentAssignedOfferID;
    }

    public void setCurrentOfferName(OrderingCatalogOfferNameRVT currentOfferName) {
        this.currentOfferName = currentOfferName;
    }

    public void setNewAssignedOfferID(AssignedOfferID newAssignedOfferID) {
        this.newAssignedOfferID = newAssignedOfferID;
    }

    public void setNewOfferName(OrderingCatalogOfferNameRVT newOfferName) {
        this.newOfferName = newOfferName;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
