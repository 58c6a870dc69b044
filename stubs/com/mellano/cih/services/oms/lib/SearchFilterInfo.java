// Stand-in for the service interface library (outside code, not available): datatype of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.common.core.CihFilterInfo;

public class SearchFilterInfo extends CihFilterInfo {
    private int closeParenNum;
    private boolean dynamic;
    private String logicalConnector;
    private int openParenNum;
    private boolean staticValue;

    public void setCloseParenNum(int closeParenNum) {
        this.closeParenNum = closeParenNum;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public String getLogicalConnector() {
        return logicalConnector;
    }

    public void setLogicalConnector(String logicalConnector) {
        this.logicalConnector = logicalConnector;
    }

    public void setOpenParenNum(int openParenNum) {
        this.openParenNum = openParenNum;
    }

    public boolean isStatic() {
        return staticValue;
    }

    public void setStatic(boolean staticValue) {
        this.staticValue = staticValue;
    }
}
