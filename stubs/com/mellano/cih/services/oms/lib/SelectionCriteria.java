// Stand-in for the service interface library (outside code, not available): datatype of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihSortInfo;
import java.io.Serializable;

public class SelectionCriteria implements Serializable {
    private CihFilterInfo[] filterCriteria;
    private CihSortInfo[] sortCriteria;

    public CihFilterInfo[] getFilterCriteria() {
        return filterCriteria;
    }

    public void setFilterCriteria(CihFilterInfo[] filterCriteria) {
        this.filterCriteria = filterCriteria;
    }

    public CihSortInfo[] getSortCriteria() {
        return sortCriteria;
    }

    public void setSortCriteria(CihSortInfo[] sortCriteria) {
        this.sortCriteria = sortCriteria;
    }
}
