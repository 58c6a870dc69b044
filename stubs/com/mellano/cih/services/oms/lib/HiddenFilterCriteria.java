// Stand-in for the service interface library (outside code, not available): datatype of the order management services
package com.mellano.cih.services.oms.lib;

import java.io.Serializable;

public class HiddenFilterCriteria implements Serializable {
    private String datamodelName;
    private String filterName;
    private String valuePath;

    public void setDatamodelName(String datamodelName) {
        this.datamodelName = datamodelName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setValuePath(String valuePath) {
        this.valuePath = valuePath;
    }
}
