// Stand-in for the service interface library (outside code, not available): datatype of the order management services
package com.mellano.cih.services.oms.lib;

import java.io.Serializable;

public class SavedSearch implements Serializable {
    private boolean defaultValue;
    private String filterName;
    private boolean promptable;
    private String savedSearchType;

    public boolean isDefault() {
        return defaultValue;
    }

    public void setDefault(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setPromptable(boolean promptable) {
        this.promptable = promptable;
    }

    public String getSavedSearchType() {
        return savedSearchType;
    }

    public void setSavedSearchType(String savedSearchType) {
        this.savedSearchType = savedSearchType;
    }
}
