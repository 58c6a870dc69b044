// Stand-in for the service interface library (outside code, not available): input of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.common.core.EntityIDBase;
import java.io.Serializable;

public class CategoryFeaturesByCatalogItemsInput implements Serializable {
    private OrderingCatalogCategoryID[] catalogCategoryIDs;
    private EntityIDBase[] catalogItemIDs;
    private int effectiveVersion;
    private String relationID;

    public OrderingCatalogCategoryID[] getCatalogCategoryIDs() {
        return catalogCategoryIDs;
    }

    public EntityIDBase[] getCatalogItemIDs() {
        return catalogItemIDs;
    }

    public int getEffectiveVersion() {
        return effectiveVersion;
    }

    public String getRelationID() {
        return relationID;
    }

    public void setCatalogCategoryIDs(OrderingCatalogCategoryID[] catalogCategoryIDs) {
        this.catalogCategoryIDs = catalogCategoryIDs;
    }

    public void setCatalogItemIDs(EntityIDBase[] catalogItemIDs) {
        this.catalogItemIDs = catalogItemIDs;
    }

    public void setEffectiveVersion(int effectiveVersion) {
        this.effectiveVersion = effectiveVersion;
    }

    public void setRelationID(String relationID) {
        this.relationID = relationID;
    }
}
