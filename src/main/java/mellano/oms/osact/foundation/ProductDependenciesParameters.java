/*
 * A mutable parameter bag that carries the inputs of one product-dependency operation, with the
 * operation itself recorded in serviceName as a value of the nested enum. Callers obtain an
 * instance from one of the static factory methods, set only the fields their operation reads, and
 * hand the object on. Nothing here checks which fields belong to which operation, so unset fields
 * simply stay null, or false for ignoreDependency.
 */
package mellano.oms.osact.foundation;

import mellano.oms.infra.domains.ActionTypeTP;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ProductDependenciesParameters {

    /**
     * Operation selectors stored in serviceName; the enum only names operations and carries no
     * behaviour of its own.
     */
    public enum ProductDependenciesOperationName {
        createReferenceRelationCN,
        deleteReferenceRelationCN,
        replaceReferenceRelationCN,
        resolveDependencyCN,
        rescheduleOrderActionCN,
        reloadProductRelationState,
        updateNewAddedProductsCN
    }

    private String catalogRelationId;
    private String productId;
    private List<String> existingProducts;
    private List<DispOfferProduct> newProducts;
    private String associationId;
    /**
     * Declared as HashMap rather than Map, so the setter accepts only a HashMap or a subclass of
     * it.
     */
    private HashMap<String, String> tempAssociationIds;
    private Date newSRDForScheduling;
    private String resolveDependenciesMode;
    /**
     * Primitive flag, so it defaults to false until setIgnoreDependency is called.
     */
    private boolean ignoreDependency;
    private ActionTypeTP.ActionType oaTypeForResolveDependencies;
    private List<String> oaToCancel;
    private String cancelReason;
    private String cancelReasonText;
    private ProductDependenciesOperationName serviceName;
    private String dependentOrderAction;
    private String reshceduleOA;

    public String getAssociationId() {
        return associationId;
    }

    public void setAssociationId(String associationId) {
        this.associationId = associationId;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getCancelReasonText() {
        return cancelReasonText;
    }

    public void setCancelReasonText(String cancelReasonText) {
        this.cancelReasonText = cancelReasonText;
    }

    public String getCatalogRelationId() {
        return catalogRelationId;
    }

    public void setCatalogRelationId(String catalogRelationId) {
        this.catalogRelationId = catalogRelationId;
    }

    public List<String> getExistingProducts() {
        return existingProducts;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to that
     * list are seen through this object.
     */
    public void setExistingProducts(List<String> existingProducts) {
        this.existingProducts = existingProducts;
    }

    public boolean isIgnoreDependency() {
        return ignoreDependency;
    }

    public void setIgnoreDependency(boolean ignoreDependency) {
        this.ignoreDependency = ignoreDependency;
    }

    public List<DispOfferProduct> getNewProducts() {
        return newProducts;
    }

    public void setNewProducts(List<DispOfferProduct> newProducts) {
        this.newProducts = newProducts;
    }

    public Date getNewSRDForScheduling() {
        return newSRDForScheduling;
    }

    /**
     * Date is mutable and only the reference is kept, so changing the passed Date afterwards also
     * changes the scheduling date held here.
     */
    public void setNewSRDForScheduling(Date newSRDForScheduling) {
        this.newSRDForScheduling = newSRDForScheduling;
    }

    public List getOaToCancel() {
        return oaToCancel;
    }

    public ActionTypeTP.ActionType getOaTypeForResolveDependencies() {
        return oaTypeForResolveDependencies;
    }

    public void setOaTypeForResolveDependencies(
            ActionTypeTP.ActionType oaTypeForResolveDependencies) {
        this.oaTypeForResolveDependencies = oaTypeForResolveDependencies;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getResolveDependenciesMode() {
        return resolveDependenciesMode;
    }

    public void setResolveDependenciesMode(String resolveDependenciesMode) {
        this.resolveDependenciesMode = resolveDependenciesMode;
    }

    /**
     * Returns the stored map itself; entries added or removed through it change this object's
     * state.
     */
    public HashMap<String, String> getTempAssociationIds() {
        return tempAssociationIds;
    }

    public void setTempAssociationIds(HashMap<String, String> tempAssociationIds) {
        this.tempAssociationIds = tempAssociationIds;
    }

    /**
     * Each factory method below returns a fresh, empty instance and sets no field, not even
     * serviceName, so the caller must set the operation and its inputs itself.
     */
    public static ProductDependenciesParameters createParametersForCreate() {
        return new ProductDependenciesParameters();
    }

    public static ProductDependenciesParameters createParametersForDelete() {
        return new ProductDependenciesParameters();
    }

    public static ProductDependenciesParameters createParametersForReplace() {
        return new ProductDependenciesParameters();
    }

    public static ProductDependenciesParameters createParametersForRefresh() {
        return new ProductDependenciesParameters();
    }

    public static ProductDependenciesParameters createParametersForReschedule() {
        return new ProductDependenciesParameters();
    }

    public static ProductDependenciesParameters createParametersForResolveDependency() {
        return new ProductDependenciesParameters();
    }

    public ProductDependenciesOperationName getServiceName() {
        return serviceName;
    }

    /**
     * Records which operation these parameters are meant for; nothing in this class checks it
     * against the other fields.
     */
    public void setServiceName(ProductDependenciesOperationName serviceName) {
        this.serviceName = serviceName;
    }

    public String getReshceduleOA() {
        return reshceduleOA;
    }

    public void setReshceduleOA(String reshceduleOA) {
        this.reshceduleOA = reshceduleOA;
    }

    /**
     * Stores the given list by reference, the same list that getOaToCancel later returns.
     */
    public void setOaToCancel(List<String> oaToCancel) {
        this.oaToCancel = oaToCancel;
    }

    public String getDependentOrderAction() {
        return dependentOrderAction;
    }

    public void setDependentOrderAction(String dependentOrderAction) {
        this.dependentOrderAction = dependentOrderAction;
    }
}
