// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.address.lib.PhysicalAddressHeader;
import com.mellano.cih.services.oms.rvt.domain.LineOfBusinessRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import java.io.Serializable;

public class Discount implements Serializable {
    private String assignedOfferID;
    private String assignedProductID;
    private String catalogID;
    private String customerID;
    private String customerName;
    private String description;
    private PhysicalAddressHeader installationAddress;
    private String name;
    private String offerName;
    private TotalPrices prices;
    private LineOfBusinessRVT productLineOfBusiness;
    private String productName;
    private OrderActionID productOrderActionID;
    private String productServiceID;
    private String ruleDescription;
    private String simpleCatalogOfferName;
    private DiscountStatus status;

    public void setAssignedOfferID(String assignedOfferID) {
        this.assignedOfferID = assignedOfferID;
    }

    public void setAssignedProductID(String assignedProductID) {
        this.assignedProductID = assignedProductID;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInstallationAddress(PhysicalAddressHeader installationAddress) {
        this.installationAddress = installationAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOfferName() {
        return offerName;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public void setPrices(TotalPrices prices) {
        this.prices = prices;
    }

    public void setProductLineOfBusiness(LineOfBusinessRVT productLineOfBusiness) {
        this.productLineOfBusiness = productLineOfBusiness;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOrderActionID(OrderActionID productOrderActionID) {
        this.productOrderActionID = productOrderActionID;
    }

    public void setProductServiceID(String productServiceID) {
        this.productServiceID = productServiceID;
    }

    public void setRuleDescription(String ruleDescription) {
        this.ruleDescription = ruleDescription;
    }

    public void setSimpleCatalogOfferName(String simpleCatalogOfferName) {
        this.simpleCatalogOfferName = simpleCatalogOfferName;
    }

    public void setStatus(DiscountStatus status) {
        this.status = status;
    }
}
