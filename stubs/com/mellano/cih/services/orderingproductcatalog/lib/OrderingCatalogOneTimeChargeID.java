// Stand-in for the service interface library (outside code, not available): identifier of the ordering product catalog services
package com.mellano.cih.services.orderingproductcatalog.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class OrderingCatalogOneTimeChargeID extends EntityIDBase {
    public void setCatalogOneTimeChargeID(String catalogOneTimeChargeID) {
        setMasterId(catalogOneTimeChargeID);
    }
}
