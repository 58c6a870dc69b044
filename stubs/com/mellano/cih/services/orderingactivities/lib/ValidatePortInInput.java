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
}
