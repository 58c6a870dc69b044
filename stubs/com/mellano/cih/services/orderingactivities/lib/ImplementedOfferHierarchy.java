// Stand-in for the service interface library (outside code, not available): orderingactivities datatype
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationID;
import java.io.Serializable;

public class ImplementedOfferHierarchy implements Serializable {
    private String catalogID;
    private String id;
    private ImplementedOfferHierarchy[] implementedOffersHierarchy;
    private OrderingCatalogRelationID relationID;
    private String tempID;

    public String getCatalogID() {
        return catalogID;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public String getID() {
        return id;
    }

    public ImplementedOfferHierarchy[] getImplementedOffersHierarchy() {
        return implementedOffersHierarchy;
    }

    public void setImplementedOffersHierarchy(ImplementedOfferHierarchy[] implementedOffersHierarchy) {
        this.implementedOffersHierarchy = implementedOffersHierarchy;
    }

    public OrderingCatalogRelationID getRelationID() {
        return relationID;
    }

    public void setRelationID(OrderingCatalogRelationID relationID) {
        this.relationID = relationID;
    }

    public String getTempID() {
        return tempID;
    }

    public void setTempID(String tempID) {
        this.tempID = tempID;
    }
}
