/*
 * Carries order-level details for an internal order request: dates, mode, identifiers,
 * description, contact and retrieval criteria. It also holds flags for eligibility checking, data
 * completeness, saving, charge changes and status validation. Each value is a plain field read and
 * written through its accessor pair, with no validation or interplay between them.
 */
package mellano.oms.ocs.lib;

import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OrderRetrievalCriteria;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class OrderInfo {
    public static OrderInfo create() {
        return (OrderInfo)Factory.CreateAnon(OrderInfo.class);
    }

    /**
     * Defaults to false, so the order counts as unvalidated until a caller sets it.
     */
    private boolean statusValidated = false;

    private Date serviceRequiredDate = null;
    public void setServiceRequiredDate(Date i_serviceRequiredDate) {
        serviceRequiredDate = i_serviceRequiredDate;
    }

    public Date getServiceRequiredDate() {
        return serviceRequiredDate;
    }
    /**
     * Kept separate from orderID; the two identifiers are set and read independently.
     */
    private String externalOrderID = null;

    private DynOrderModeTP.DynOrderMode orderMode = null;
    public void setOrderMode(DynOrderModeTP.DynOrderMode i_orderMode) {
        orderMode = i_orderMode;
    }

    public DynOrderModeTP.DynOrderMode getOrderMode() {
        return orderMode;
    }

    /**
     * Null until set. It is independent of orderRetrievalCriteriaMap: setting one does not fill or
     * clear the other.
     */
    private List<OrderRetrievalCriteria> orderRetrievalCriteria = null;
    public void setOrderRetrievalCriteria(List<OrderRetrievalCriteria> i_orderRetrievalCriteria) {
        orderRetrievalCriteria = i_orderRetrievalCriteria;
    }

    public List<OrderRetrievalCriteria> getOrderRetrievalCriteria() {
        return orderRetrievalCriteria;
    }

    private Date expiryDate = null;

    public void setExpiryDate(Date i_expiryDate) {
        expiryDate = i_expiryDate;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    private String orderDescription = null;

    public void setOrderDescription(String i_orderDescription) {
        orderDescription = i_orderDescription;
    }

    public String getOrderDescription() {
        return orderDescription;
    }

    private String contactID = null;

    public void setContactID(String i_contactID) {
        contactID = i_contactID;
    }

    public String getContactID() {
        return contactID;
    }

    private String orderID = null;

    public void setOrderID(String i_orderID) {
        orderID = i_orderID;
    }

    public String getOrderID() {
        return orderID;
    }

    /**
     * Defaults to false, so an eligibility check is requested only when a caller sets it.
     */
    private boolean eligibilityCheckRequired = false;

    public void setEligibilityCheckRequired(boolean i_eligibilityCheckRequired) {
        eligibilityCheckRequired = i_eligibilityCheckRequired;
    }

    public boolean isEligibilityCheckRequired() {
        return eligibilityCheckRequired;
    }

    /**
     * The only flag here that defaults to true; callers must clear it explicitly to mark the
     * returned data as partial.
     */
    private boolean allOrderDataReturned = true;

    public void setAllOrderDataReturned(boolean i_allOrderDataReturned) {
        allOrderDataReturned = i_allOrderDataReturned;
    }

    public boolean isAllOrderDataReturned() {
        return allOrderDataReturned;
    }

    /**
     * Null unless a partial product configuration context is supplied.
     */
    private ProductConfigurationContext partialContext = null;

    public void setPartialContext(ProductConfigurationContext i_partialContext) {
        partialContext = i_partialContext;
    }

    public ProductConfigurationContext getPartialContext() {
        return partialContext;
    }

    public boolean isStatusValidated() {
        return statusValidated;
    }

    public void setStatusValidated(boolean validated) {
        statusValidated = validated;
    }

    /**
     * String-to-string form of retrieval criteria, stored and returned as given; null until set.
     */
    private Map<String, String> orderRetrievalCriteriaMap = null;
    public Map<String, String> getOrderRetrievalCriteriaMap() {
        return orderRetrievalCriteriaMap;
    }

    public void setOrderRetrievalCriteriaMap(Map<String, String> orderRetrievalCriteriaMap) {
        this.orderRetrievalCriteriaMap = orderRetrievalCriteriaMap;
    }

    private String massFileId = null;

    public String getMassFileId() {
        return massFileId;
    }

    public void setMassFileId(String massFileId) {
        this.massFileId = massFileId;
    }

    /**
     * Defaults to false until a caller marks the order as saved.
     */
    private boolean saved = false;
    
    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public String getExternalOrderID() {
        return externalOrderID;
    }

    public void setExternalOrderID(String externalOrderID) {
        this.externalOrderID = externalOrderID;
    }

    /**
     * Defaults to false.
     */
    private boolean noChargesModified = false;
    public boolean isNoChargesModified() {
        return noChargesModified;
    }

    public void setNoChargesModified(boolean noChargesModified) {
        this.noChargesModified = noChargesModified;
    }


}
