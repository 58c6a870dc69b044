// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import java.io.Serializable;

public class ValidatePortInInput implements Serializable {
    private String formerProvider;
    private ProviderIdentification formerProviderIdentification;
    private String resourceType;
    private String resourceValue;

    public String getFormerProvider() {
        return formerProvider;
    }

    public ProviderIdentification getFormerProviderIdentification() {
        return formerProviderIdentification;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getResourceValue() {
        return resourceValue;
    }

    public void setFormerProvider(String formerProvider) {
        this.formerProvider = formerProvider;
    }

    public void setFormerProviderIdentification(ProviderIdentification formerProviderIdentification) {
        this.formerProviderIdentification = formerProviderIdentification;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setResourceValue(String resourceValue) {
        this.resourceValue = resourceValue;
    }
}
