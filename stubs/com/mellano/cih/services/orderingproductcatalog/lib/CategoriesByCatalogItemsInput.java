// Stand-in for the service interface library (outside code, not available): input of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.common.core.EntityIDBase;
import com.mellano.cih.services.oms.rvt.domain.OrderingCatalogCategoryPurposeRVT;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import java.io.Serializable;

public class CategoriesByCatalogItemsInput implements Serializable {
    private EntityIDBase[] catalogItemIDs;
    private OrderingCatalogCategoryPurposeRVT categoryPurpose;
    private SalesChannelRVT categorySalesChannel;
    private int effectiveVersion;
    private String relationID;

    public EntityIDBase[] getCatalogItemIDs() {
        return catalogItemIDs;
    }

    public OrderingCatalogCategoryPurposeRVT getCategoryPurpose() {
        return categoryPurpose;
    }

    public SalesChannelRVT getCategorySalesChannel() {
        return categorySalesChannel;
    }

    public int getEffectiveVersion() {
        return effectiveVersion;
    }

    public String getRelationID() {
        return relationID;
    }

    public void setCatalogItemIDs(EntityIDBase[] catalogItemIDs) {
        this.catalogItemIDs = catalogItemIDs;
    }

    public void setCategoryPurpose(OrderingCatalogCategoryPurposeRVT categoryPurpose) {
        this.categoryPurpose = categoryPurpose;
    }

    public void setCategorySalesChannel(SalesChannelRVT categorySalesChannel) {
        this.categorySalesChannel = categorySalesChannel;
    }

    public void setEffectiveVersion(int effectiveVersion) {
        this.effectiveVersion = effectiveVersion;
    }

    public void setRelationID(String relationID) {
        this.relationID = relationID;
    }
}
