// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogAttribute;
import java.io.Serializable;

public class ImplementedAttribute implements Serializable {
    private OrderingCatalogAttribute catalogAttribute;
    private String selectedValue;

    public OrderingCatalogAttribute getCatalogAttribute() {
        return catalogAttribute;
    }

    public void setCatalogAttribute(OrderingCatalogAttribute catalogAttribute) {
        this.catalogAttribute = catalogAttribute;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }
}
