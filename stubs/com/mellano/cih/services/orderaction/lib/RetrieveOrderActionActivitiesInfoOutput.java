// Stand-in for the service interface library (outside code, not available): output of the order action services
package com.mellano.cih.services.orderaction.lib;

import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.services.orderingactivities.lib.ActivityInfo;
import java.io.Serializable;

public class RetrieveOrderActionActivitiesInfoOutput implements Serializable {
    private ActivityInfo[] activityInformationList;
    private PaginationInfo paginationInfo;

    public void setActivityInformationList(ActivityInfo[] activityInformationList) {
        this.activityInformationList = activityInformationList;
    }

    public void setPaginationInfo(PaginationInfo paginationInfo) {
        this.paginationInfo = paginationInfo;
    }
}
