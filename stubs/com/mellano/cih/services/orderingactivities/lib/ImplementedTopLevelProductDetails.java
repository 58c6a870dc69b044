// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.rvt.Currency;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileHeader;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.RecurringChargeFrequencyRVT;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import java.io.Serializable;

public class ImplementedTopLevelProductDetails implements Serializable {
    private ActivityOneTimeChargesInformation activityOneTimeCharges;
    private DescriptiveDiscount[] additionalDiscounts;
    private String[] candidateReplacingOfferIDs;
    private OrderingCatalogProduct catalogProduct;
    private String creationCatalogVersion;
    private Currency currency;
    private CustomerProfileHeader customerProfileHeader;
    private ImplementedDistributionChannel distributionChannel;
    private String effectiveCatalogVersion;
    private ImplementedOffer implementedOffer;
    private int instancesQuantity;
    private MainPaymentDirection mainPaymentDirection;
    private boolean multipleOrders;
    private OrderActionHeader orderActionHeader;
    private OrderActionID orderActionID;
    private OrderActionTypeRVT orderActionType;
    private OrderID orderID;
    private int sequenceInQuantity;
    private TotalDepositAmount totalDepositAmount;
    private TotalPrices totalPrices;
    private RecurringChargeFrequencyRVT totalRCFrequency;

    public ActivityOneTimeChargesInformation getActivityOneTimeCharges() {
        return activityOneTimeCharges;
    }

    public void setActivityOneTimeCharges(ActivityOneTimeChargesInformation activityOneTimeCharges) {
        this.activityOneTimeCharges = activityOneTimeCharges;
    }

    public void setAdditionalDiscounts(DescriptiveDiscount[] additionalDiscounts) {
        this.additionalDiscounts = additionalDiscounts;
    }

    public void setCandidateReplacingOfferIDs(String[] candidateReplacingOfferIDs) {
        this.candidateReplacingOfferIDs = candidateReplacingOfferIDs;
    }

    public OrderingCatalogProduct getCatalogProduct() {
        return catalogProduct;
    }

    public void setCatalogProduct(OrderingCatalogProduct catalogProduct) {
        this.catalogProduct = catalogProduct;
    }

    public String getCreationCatalogVersion() {
        return creationCatalogVersion;
    }

    public void setCreationCatalogVersion(String creationCatalogVersion) {
        this.creationCatalogVersion = creationCatalogVersion;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setCustomerProfileHeader(CustomerProfileHeader customerProfileHeader) {
        this.customerProfileHeader = customerProfileHeader;
    }

    public ImplementedDistributionChannel getDistributionChannel() {
        return distributionChannel;
    }

    public void setDistributionChannel(ImplementedDistributionChannel distributionChannel) {
        this.distributionChannel = distributionChannel;
    }

    public void setEffectiveCatalogVersion(String effectiveCatalogVersion) {
        this.effectiveCatalogVersion = effectiveCatalogVersion;
    }

    public ImplementedOffer getImplementedOffer() {
        return implementedOffer;
    }

    public void setImplementedOffer(ImplementedOffer implementedOffer) {
        this.implementedOffer = implementedOffer;
    }

    public void setInstancesQuantity(int instancesQuantity) {
        this.instancesQuantity = instancesQuantity;
    }

    public void setMainPaymentDirection(MainPaymentDirection mainPaymentDirection) {
        this.mainPaymentDirection = mainPaymentDirection;
    }

    public void setMultipleOrders(boolean multipleOrders) {
        this.multipleOrders = multipleOrders;
    }

    public OrderActionHeader getOrderActionHeader() {
        return orderActionHeader;
    }

    public OrderActionID getOrderActionID() {
        return orderActionID;
    }

    public void setOrderActionID(OrderActionID orderActionID) {
        this.orderActionID = orderActionID;
    }

    public OrderActionTypeRVT getOrderActionType() {
        return orderActionType;
    }

    public void setOrderActionType(OrderActionTypeRVT orderActionType) {
        this.orderActionType = orderActionType;
    }

    public void setOrderID(OrderID orderID) {
        this.orderID = orderID;
    }

    public void setSequenceInQuantity(int sequenceInQuantity) {
        this.sequenceInQuantity = sequenceInQuantity;
    }

    public TotalDepositAmount getTotalDepositAmount() {
        return totalDepositAmount;
    }

    public void setTotalDepositAmount(TotalDepositAmount totalDepositAmount) {
        this.totalDepositAmount = totalDepositAmount;
    }

    public TotalPrices getTotalPrices() {
        return totalPrices;
    }

    public void setTotalPrices(TotalPrices totalPrices) {
        this.totalPrices = totalPrices;
    }

    public void setTotalRCFrequency(RecurringChargeFrequencyRVT totalRCFrequency) {
        this.totalRCFrequency = totalRCFrequency;
    }

    public void setOrderActionHeader(OrderActionHeader orderActionHeader) {
        this.orderActionHeader = orderActionHeader;
    }
}
