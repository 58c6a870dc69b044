// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.common.datatypes.Attachment;
import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogProductDescriptionRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductStateRVT;
import java.io.Serializable;
import java.util.Date;

public class AssignedProductDetails implements Serializable {
    private AssignedAttribute[] assignedAttributes;
    private AssignedProductDisplayInformation assignedProductDisplayInformation;
    private Attachment[] attachments;
    private OrderingCatalogProductDescriptionRVT description;
    private Date effectiveSinceDate;
    private Date effectiveUntilDate;
    private boolean mandatory;
    private AssignedProductID migratedToProductID;
    private OrderingCatalogProductNameRVT migratedToProductName;
    private AssignedProductID migratedToTopLevelProductID;
    private AssignedProductID movedToProductID;
    private OrderingCatalogProductNameRVT name;
    private AssignedProductStateRVT productState;
    private boolean topLevel;

    public void setAssignedAttributes(AssignedAttribute[] assignedAttributes) {
        this.assignedAttributes = assignedAttributes;
    }

    public AssignedProductDisplayInformation getAssignedProductDisplayInformation() {
        return assignedProductDisplayInformation;
    }

    public void setAssignedProductDisplayInformation(AssignedProductDisplayInformation assignedProductDisplayInformation) {
        this.assignedProductDisplayInformation = assignedProductDisplayInformation;
    }

    public void setAttachments(Attachment[] attachments) {
        this.attachments = attachments;
    }

    public void setDescription(OrderingCatalogProductDescriptionRVT description) {
        this.description = description;
    }

    public Date getEffectiveSinceDate() {
        return effectiveSinceDate;
    }

    public Date getEffectiveUntilDate() {
        return effectiveUntilDate;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setMigratedToProductID(AssignedProductID migratedToProductID) {
        this.migratedToProductID = migratedToProductID;
    }

    public void setMigratedToProductName(OrderingCatalogProductNameRVT migratedToProductName) {
        this.migratedToProductName = migratedToProductName;
    }

    public void setMigratedToTopLevelProductID(AssignedProductID migratedToTopLevelProductID) {
        this.migratedToTopLevelProductID = migratedToTopLevelProductID;
    }

    public void setMovedToProductID(AssignedProductID movedToProductID) {
        this.movedToProductID = movedToProductID;
    }

    public void setName(OrderingCatalogProductNameRVT name) {
        this.name = name;
    }

    public AssignedProductStateRVT getProductState() {
        return productState;
    }

    public boolean isTopLevel() {
        return topLevel;
    }

    public void setEffectiveSinceDate(Date effectiveSinceDate) {
        this.effectiveSinceDate = effectiveSinceDate;
    }

    public void setEffectiveUntilDate(Date effectiveUntilDate) {
        this.effectiveUntilDate = effectiveUntilDate;
    }

    public void setProductState(AssignedProductStateRVT productState) {
        this.productState = productState;
    }

    public void setTopLevel(boolean topLevel) {
        this.topLevel = topLevel;
    }

    public AssignedAttribute[] getAssignedAttributes() {
        return assignedAttributes;
    }

    public Attachment[] getAttachments() {
        return attachments;
    }

    public OrderingCatalogProductDescriptionRVT getDescription() {
        return description;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public AssignedProductID getMigratedToProductID() {
        return migratedToProductID;
    }

    public OrderingCatalogProductNameRVT getMigratedToProductName() {
        return migratedToProductName;
    }

    public AssignedProductID getMigratedToTopLevelProductID() {
        return migratedToTopLevelProductID;
    }

    public AssignedProductID getMovedToProductID() {
        return movedToProductID;
    }

    public OrderingCatalogProductNameRVT getName() {
        return name;
    }
}
