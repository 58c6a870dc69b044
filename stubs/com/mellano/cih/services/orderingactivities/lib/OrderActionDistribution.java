// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.rvt.Currency;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.customeraccount.lib.PrepaidAccountID;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.ProductLevelRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import java.io.Serializable;

public class OrderActionDistribution implements Serializable {
    private AssignedProductID assignedProductID;
    private Currency currency;
    private ImplementedEventGroup[] eventGroupDistribution;
    private NonPricePlanOneTimeCharges oneTimeChargeDistribution;
    private OrderActionHeader orderActionHeader;
    private PrepaidAccountID orderActionPrepaidAccountID;
    private ImplementedPricingReference[] pricingDistribution;
    private ProductLevelRVT productLevel;
    private OrderingCatalogProductNameRVT productName;
    private String serviceID;

    public void setAssignedProductID(AssignedProductID assignedProductID) {
        this.assignedProductID = assignedProductID;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public ImplementedEventGroup[] getEventGroupDistribution() {
        return eventGroupDistribution;
    }

    public void setEventGroupDistribution(ImplementedEventGroup[] eventGroupDistribution) {
        this.eventGroupDistribution = eventGroupDistribution;
    }

    public NonPricePlanOneTimeCharges getOneTimeChargeDistribution() {
        return oneTimeChargeDistribution;
    }

    public void setOneTimeChargeDistribution(NonPricePlanOneTimeCharges oneTimeChargeDistribution) {
        this.oneTimeChargeDistribution = oneTimeChargeDistribution;
    }

    public OrderActionHeader getOrderActionHeader() {
        return orderActionHeader;
    }

    public void setOrderActionHeader(OrderActionHeader orderActionHeader) {
        this.orderActionHeader = orderActionHeader;
    }

    public void setOrderActionPrepaidAccountID(PrepaidAccountID orderActionPrepaidAccountID) {
        this.orderActionPrepaidAccountID = orderActionPrepaidAccountID;
    }

    public ImplementedPricingReference[] getPricingDistribution() {
        return pricingDistribution;
    }

    public void setPricingDistribution(ImplementedPricingReference[] pricingDistribution) {
        this.pricingDistribution = pricingDistribution;
    }

    public void setProductLevel(ProductLevelRVT productLevel) {
        this.productLevel = productLevel;
    }

    public void setProductName(OrderingCatalogProductNameRVT productName) {
        this.productName = productName;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }
}
