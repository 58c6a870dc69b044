// Stand-in for the service interface library (outside code, not available): input of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.common.core.MaskInfo;
import java.io.Serializable;

public class RetrieveAssignedProductHierarchyInput implements Serializable {
    private AssignedProductHierarchyRef[] assignedProductHierarchyRef;
    private String hierarchyLevel;
    private boolean includeCeasedSubProducts;
    private boolean includeOrderInfo;
    private MaskInfo maskInfo;

    public AssignedProductHierarchyRef[] getAssignedProductHierarchyRef() {
        return assignedProductHierarchyRef;
    }

    public void setAssignedProductHierarchyRef(AssignedProductHierarchyRef[] assignedProductHierarchyRef) {
        this.assignedProductHierarchyRef = assignedProductHierarchyRef;
    }

    public String getHierarchyLevel() {
        return hierarchyLevel;
    }

    public void setHierarchyLevel(String hierarchyLevel) {
        this.hierarchyLevel = hierarchyLevel;
    }

    public boolean isIncludeCeasedSubProducts() {
        return includeCeasedSubProducts;
    }

    public void setIncludeCeasedSubProducts(boolean includeCeasedSubProducts) {
        this.includeCeasedSubProducts = includeCeasedSubProducts;
    }

    public boolean isIncludeOrderInfo() {
        return includeOrderInfo;
    }

    public void setIncludeOrderInfo(boolean includeOrderInfo) {
        this.includeOrderInfo = includeOrderInfo;
    }

    public MaskInfo getMaskInfo() {
        return maskInfo;
    }

    public void setMaskInfo(MaskInfo maskInfo) {
        this.maskInfo = maskInfo;
    }
}
