// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.customerprofile.lib.CustomerProfileID;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import java.io.Serializable;

public class GetProposedResourcesInput implements Serializable {
    private String category;
    private CustomerProfileID customerID;
    private int numberOfProposedResources;
    private OrderActionID orderActionID;
    private String pattern;
    private LogicalResource[] proposedResourcesListForRelease;
    private boolean resourceTemporary;
    private String resourceType;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public CustomerProfileID getCustomerID() {
        return customerID;
    }

    public int getNumberOfProposedResources() {
        return numberOfProposedResources;
    }

    public void setNumberOfProposedResources(int numberOfProposedResources) {
        this.numberOfProposedResources = numberOfProposedResources;
    }

    public OrderActionID getOrderActionID() {
        return orderActionID;
    }

    public void setOrderActionID(OrderActionID orderActionID) {
        this.orderActionID = orderActionID;
    }

    public String getPattern() {
        return pattern;
    }

    public LogicalResource[] getProposedResourcesListForRelease() {
        return proposedResourcesListForRelease;
    }

    public boolean isResourceTemporary() {
        return resourceTemporary;
    }

    public void setResourceTemporary(boolean resourceTemporary) {
        this.resourceTemporary = resourceTemporary;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setCustomerID(CustomerProfileID customerID) {
        this.customerID = customerID;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setProposedResourcesListForRelease(LogicalResource[] proposedResourcesListForRelease) {
        this.proposedResourcesListForRelease = proposedResourcesListForRelease;
    }
}
