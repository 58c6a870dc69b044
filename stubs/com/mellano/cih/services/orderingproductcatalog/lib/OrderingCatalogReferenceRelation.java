// Stand-in for the service interface library (outside code, not available): orderingproductcatalog datatype
package com.mellano.cih.services.orderingproductcatalog.lib;

import java.io.Serializable;

public class OrderingCatalogReferenceRelation implements Serializable {
    private String catalogReferenceRelationDetails;

    public String getCatalogReferenceRelationDetails() {
        return catalogReferenceRelationDetails;
    }
}
