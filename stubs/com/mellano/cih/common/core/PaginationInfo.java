// Stand-in for the service interface library (outside code, not available): common type of the service calls
package com.mellano.cih.common.core;

import java.io.Serializable;

public class PaginationInfo implements Serializable {
    private int maxListSize;
    private int resultCount;

    public int getMaxListSize() {
        return maxListSize;
    }

    public void setMaxListSize(int maxListSize) {
        this.maxListSize = maxListSize;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }
}
