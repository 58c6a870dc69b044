// Stand-in for the maker's shared information model (outside code, not available): the Product type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.product;

import com.mellano.informationmodel.common.AdditionalId;
import com.mellano.informationmodel.commonbusinessentities.location.GeographicAddress;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItemReason;
import com.mellano.informationmodel.customerdomain.customerpriceagreement.Subscription;
import com.mellano.informationmodel.productdomain.productspecification.ProductSpecification;
import java.io.Serializable;
import java.util.Date;

public class Product implements Serializable {
    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    protected String opExtn;

    public String getOpExtn() {
        return opExtn;
    }

    public void setOpExtn(String opExtn) {
        this.opExtn = opExtn;
    }

    protected String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    protected Date activationDate;

    public Date getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(Date activationDate) {
        this.activationDate = activationDate;
    }

    protected ProductActivationStatus activationStatus;

    public ProductActivationStatus getActivationStatus() {
        return activationStatus;
    }

    public void setActivationStatus(ProductActivationStatus activationStatus) {
        this.activationStatus = activationStatus;
    }

    protected Date effectiveDate;

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    protected Date expiryDate;

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    protected AdditionalId externalID;

    public AdditionalId getExternalID() {
        return externalID;
    }

    public void setExternalID(AdditionalId externalID) {
        this.externalID = externalID;
    }

    protected Date initialActivationDate;

    public Date getInitialActivationDate() {
        return initialActivationDate;
    }

    public void setInitialActivationDate(Date initialActivationDate) {
        this.initialActivationDate = initialActivationDate;
    }

    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected int quantity;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    protected ProductOrderItemReason reason;

    public ProductOrderItemReason getReason() {
        return reason;
    }

    public void setReason(ProductOrderItemReason reason) {
        this.reason = reason;
    }

    protected String serviceID;

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    protected boolean withPendingOrders;

    public boolean getWithPendingOrders() {
        return withPendingOrders;
    }

    public void setWithPendingOrders(boolean withPendingOrders) {
        this.withPendingOrders = withPendingOrders;
    }

    protected ProductSpecification productSpec;

    public ProductSpecification getProductSpec() {
        return productSpec;
    }

    public void setProductSpec(ProductSpecification productSpec) {
        this.productSpec = productSpec;
    }

    protected ProductCharacteristicValue[] characteristicValues;

    public ProductCharacteristicValue[] getCharacteristicValues() {
        return characteristicValues;
    }

    public void setCharacteristicValues(ProductCharacteristicValue[] characteristicValues) {
        this.characteristicValues = characteristicValues;
    }

    protected GeographicAddress installationAddress;

    public GeographicAddress getInstallationAddress() {
        return installationAddress;
    }

    public void setInstallationAddress(GeographicAddress installationAddress) {
        this.installationAddress = installationAddress;
    }

    protected ProductRelationship[] playedRoles;

    public ProductRelationship[] getPlayedRoles() {
        return playedRoles;
    }

    public void setPlayedRoles(ProductRelationship[] playedRoles) {
        this.playedRoles = playedRoles;
    }

    protected Subscription subscription;

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    protected ProductInOffering offeringInstance;

    public ProductInOffering getOfferingInstance() {
        return offeringInstance;
    }

    public void setOfferingInstance(ProductInOffering offeringInstance) {
        this.offeringInstance = offeringInstance;
    }

    protected PartyRoleProductInvolvement[] partyRoleInvolvements;

    public PartyRoleProductInvolvement[] getPartyRoleInvolvements() {
        return partyRoleInvolvements;
    }

    public void setPartyRoleInvolvements(PartyRoleProductInvolvement[] partyRoleInvolvements) {
        this.partyRoleInvolvements = partyRoleInvolvements;
    }

    protected String reasonText;

    public String getReasonText() {
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    protected ProductState state;

    public ProductState getState() {
        return state;
    }

    public void setState(ProductState state) {
        this.state = state;
    }
}
