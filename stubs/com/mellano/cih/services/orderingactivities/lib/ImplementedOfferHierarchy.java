// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class ImplementedOfferHierarchy implements Serializable {
    private String catalogID;
    private String id;
    private ImplementedOfferHierarchy[] implementedOffersHierarchy;
    private String relationID;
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

    public String getRelationID() {
        return relationID;
    }

    public void setRelationID(String relationID) {
        this.relationID = relationID;
    }

    public String getTempID() {
        return tempID;
    }

    public void setTempID(String tempID) {
        this.tempID = tempID;
    }
}
