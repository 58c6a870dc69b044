// Stand-in for the service interface library (outside code, not available): common type of the service calls
package com.mellano.cih.common.core;

import java.io.Serializable;

public class CihFilterInfo implements Serializable {
    private String filterField;
    private String filterFieldConstants;
    private String filterFieldObject;
    private int filterOpCode;
    private Object[] filterValueList;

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

    public String getFilterFieldObject() {
        return filterFieldObject;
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
}
