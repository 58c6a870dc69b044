// Stand-in for the service interface library (outside code, not available): input of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRefStruct;
import java.io.Serializable;

public class BasicOrderingCatalogProductInput implements Serializable {
    private OrderingCatalogOfferRefStruct[] catalogOffersAndProducts;
    private String catalogVersion;
    private Boolean includeDataTypesInfo;

    public OrderingCatalogOfferRefStruct[] getCatalogOffersAndProducts() {
        return catalogOffersAndProducts;
    }

    public void setCatalogOffersAndProducts(OrderingCatalogOfferRefStruct[] catalogOffersAndProducts) {
        this.catalogOffersAndProducts = catalogOffersAndProducts;
    }

    public String getCatalogVersion() {
        return catalogVersion;
    }

    public void setCatalogVersion(String catalogVersion) {
        this.catalogVersion = catalogVersion;
    }

    public boolean isIncludeDataTypesInfo() {
        return includeDataTypesInfo != null && includeDataTypesInfo;
    }

    public void setIncludeDataTypesInfo(Boolean includeDataTypesInfo) {
        this.includeDataTypesInfo = includeDataTypesInfo;
    }
}
