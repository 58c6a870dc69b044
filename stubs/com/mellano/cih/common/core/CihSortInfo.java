// Stand-in for the service interface library (outside code, not available): common type of the service calls
package com.mellano.cih.common.core;

import java.io.Serializable;

public class CihSortInfo implements Serializable {
    private String entityName;
    private String logicalName;
    private boolean sortAscOrder;
    private String sortField;

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getLogicalName() {
        return logicalName;
    }

    public void setLogicalName(String logicalName) {
        this.logicalName = logicalName;
    }

    public boolean getSortAscOrder() {
        return sortAscOrder;
    }

    public void setSortAscOrder(boolean sortAscOrder) {
        this.sortAscOrder = sortAscOrder;
    }

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }
}
