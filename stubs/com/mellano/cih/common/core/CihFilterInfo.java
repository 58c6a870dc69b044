// Stand-in for the service interface library (outside code, not available): common type of the service calls
package com.mellano.cih.common.core;

import java.io.Serializable;

public class CihFilterInfo implements Serializable {
    private String filterField;
    private String filterFieldConstants;
    private int filterOpCode;
    private Object[] filterValueList;
    private FilterFieldObject filterFieldObject = new FilterFieldObject();

    // The filter field as an object: its logical name may differ from the filter field name.
    public static class FilterFieldObject implements Serializable {
        private String logicalName;

        public void setLogicalName(String logicalName) {
            this.logicalName = logicalName;
        }
    }

    public FilterFieldObject getFilterFieldObject() {
        return filterFieldObject;
    }

    public String getFilterField() {
        return filterField;
    }

    public void setFilterField(String filterField) {
        this.filterField = filterField;
    }

    public String getFilterFieldConstants() {
        return filterFieldConstants;
    }

    public void setFilterFieldConstants(String filterFieldConstants) {
        this.filterFieldConstants = filterFieldConstants;
    }

    public int getFilterOpCode() {
        return filterOpCode;
    }

    public void setFilterOpCode(int filterOpCode) {
        this.filterOpCode = filterOpCode;
    }

    public Object[] getFilterValueList() {
        return filterValueList;
    }

    public void setFilterValueList(Object[] filterValueList) {
        this.filterValueList = filterValueList;
    }

    public void setFilterFieldObject(FilterFieldObject filterFieldObject) {
        this.filterFieldObject = filterFieldObject;
    }
}
