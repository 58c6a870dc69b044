// Stand-in for the service interface library (outside code, not available): datatype of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogProductStruct implements Serializable {
    private String[] attributeIDs;
    private String catalogProductID;
    private boolean retrieveAttributeDataOnly;

    public String[] getAttributeIDs() {
        return attributeIDs;
    }

    public String getCatalogProductID() {
        return catalogProductID;
    }

    public boolean isRetrieveAttributeDataOnly() {
        return retrieveAttributeDataOnly;
    }

    public void setAttributeIDs(String[] attributeIDs) {
        this.attributeIDs = attributeIDs;
    }

    public void setCatalogProductID(String catalogProductID) {
        this.catalogProductID = catalogProductID;
    }

    public void setRetrieveAttributeDataOnly(boolean retrieveAttributeDataOnly) {
        this.retrieveAttributeDataOnly = retrieveAttributeDataOnly;
    }
}
