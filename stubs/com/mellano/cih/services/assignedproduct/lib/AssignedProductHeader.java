// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.common.datatypes.Attachment;
import com.mellano.cih.services.address.lib.PhysicalAddressHeader;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileHeader;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductStateRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.ProductTypeRVT;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupID;
import java.io.Serializable;
import java.util.Date;

public class AssignedProductHeader implements Serializable {
    private AssignedOfferID assignedOfferID;
    private AssignedProductDisplayInformation assignedProductDisplayInformation;
    private AssignedProductID assignedProductID;
    private Attachment[] attachments;
    private OrderingCatalogOfferID catalogOfferID;
    private OrderingCatalogOfferNameRVT catalogOfferName;
    private boolean currentVersion;
    private CustomerProfileHeader customerProfileHeader;
    private Date effectiveSinceDate;
    private Date effectiveUntilDate;
    private Date initialProvisioningDate;
    private PhysicalAddressHeader installationAddress;
    private OrderingCatalogProductNameRVT name;
    private AssignedProductHeader parentAssignedProductHeader;
    private String partyName;
    private AssignedProductStateRVT productState;
    private AssignedProductStatusRVT productStatus;
    private ProductTypeRVT productType;
    private String serviceID;
    private SubscriptionGroupID subscriptionGroupID;
    private boolean topLevel;
    private AssignedProductHeader topLevelAssignedProductHeader;
    private OrderingCatalogProductID topLevelCatalogID;

    public void setAssignedOfferID(AssignedOfferID assignedOfferID) {
        this.assignedOfferID = assignedOfferID;
    }

    public void setAssignedProductDisplayInformation(AssignedProductDisplayInformation assignedProductDisplayInformation) {
        this.assignedProductDisplayInformation = assignedProductDisplayInformation;
    }

    public AssignedProductID getAssignedProductID() {
        return assignedProductID;
    }

    public void setAssignedProductID(AssignedProductID assignedProductID) {
        this.assignedProductID = assignedProductID;
    }

    public void setAttachments(Attachment[] attachments) {
        this.attachments = attachments;
    }

    public OrderingCatalogOfferID getCatalogOfferID() {
        return catalogOfferID;
    }

    public void setCatalogOfferID(OrderingCatalogOfferID catalogOfferID) {
        this.catalogOfferID = catalogOfferID;
    }

    public OrderingCatalogOfferNameRVT getCatalogOfferName() {
        return catalogOfferName;
    }

    public void setCatalogOfferName(OrderingCatalogOfferNameRVT catalogOfferName) {
        this.catalogOfferName = catalogOfferName;
    }

    public void setCurrentVersion(boolean currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setCustomerProfileHeader(CustomerProfileHeader customerProfileHeader) {
        this.customerProfileHeader = customerProfileHeader;
    }

    public Date getEffectiveSinceDate() {
        return effectiveSinceDate;
    }

    public void setEffectiveSinceDate(Date effectiveSinceDate) {
        this.effectiveSinceDate = effectiveSinceDate;
    }

    public Date getEffectiveUntilDate() {
        return effectiveUntilDate;
    }

    public void setInitialProvisioningDate(Date initialProvisioningDate) {
        this.initialProvisioningDate = initialProvisioningDate;
    }

    public PhysicalAddressHeader getInstallationAddress() {
        return installationAddress;
    }

    public void setInstallationAddress(PhysicalAddressHeader installationAddress) {
        this.installationAddress = installationAddress;
    }

    public OrderingCatalogProductNameRVT getName() {
        return name;
    }

    public void setName(OrderingCatalogProductNameRVT name) {
        this.name = name;
    }

    public void setParentAssignedProductHeader(AssignedProductHeader parentAssignedProductHeader) {
        this.parentAssignedProductHeader = parentAssignedProductHeader;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public AssignedProductStateRVT getProductState() {
        return productState;
    }

    public void setProductState(AssignedProductStateRVT productState) {
        this.productState = productState;
    }

    public AssignedProductStatusRVT getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(AssignedProductStatusRVT productStatus) {
        this.productStatus = productStatus;
    }

    public void setProductType(ProductTypeRVT productType) {
        this.productType = productType;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public SubscriptionGroupID getSubscriptionGroupID() {
        return subscriptionGroupID;
    }

    public void setSubscriptionGroupID(SubscriptionGroupID subscriptionGroupID) {
        this.subscriptionGroupID = subscriptionGroupID;
    }

    public void setTopLevel(boolean topLevel) {
        this.topLevel = topLevel;
    }

    public void setTopLevelAssignedProductHeader(AssignedProductHeader topLevelAssignedProductHeader) {
        this.topLevelAssignedProductHeader = topLevelAssignedProductHeader;
    }

    public void setTopLevelCatalogID(OrderingCatalogProductID topLevelCatalogID) {
        this.topLevelCatalogID = topLevelCatalogID;
    }

    public void setEffectiveUntilDate(Date effectiveUntilDate) {
        this.effectiveUntilDate = effectiveUntilDate;
    }

    public AssignedOfferID getAssignedOfferID() {
        return assignedOfferID;
    }

    public AssignedProductDisplayInformation getAssignedProductDisplayInformation() {
        return assignedProductDisplayInformation;
    }

    public Attachment[] getAttachments() {
        return attachments;
    }

    public boolean isCurrentVersion() {
        return currentVersion;
    }

    public CustomerProfileHeader getCustomerProfileHeader() {
        return customerProfileHeader;
    }

    public Date getInitialProvisioningDate() {
        return initialProvisioningDate;
    }

    public AssignedProductHeader getParentAssignedProductHeader() {
        return parentAssignedProductHeader;
    }

    public ProductTypeRVT getProductType() {
        return productType;
    }

    public boolean isTopLevel() {
        return topLevel;
    }

    public AssignedProductHeader getTopLevelAssignedProductHeader() {
        return topLevelAssignedProductHeader;
    }

    public OrderingCatalogProductID getTopLevelCatalogID() {
        return topLevelCatalogID;
    }
}
