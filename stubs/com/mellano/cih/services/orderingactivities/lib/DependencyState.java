// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.services.oms.rvt.domain.ResolveDependencySeverityRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import java.io.Serializable;

public class DependencyState implements Serializable {
    private boolean allowRevertResolution;
    private DependencyResolution dependencyResolution;
    private OrderActionHeader dependentOrderAction;
    private Message description;
    private ResolveDependencyOptions resolveDependencyOptions;
    private ResolveDependencySeverityRVT severity;

    public void setAllowRevertResolution(boolean allowRevertResolution) {
        this.allowRevertResolution = allowRevertResolution;
    }

    public void setDependencyResolution(DependencyResolution dependencyResolution) {
        this.dependencyResolution = dependencyResolution;
    }

    public void setDependentOrderAction(OrderActionHeader dependentOrderAction) {
        this.dependentOrderAction = dependentOrderAction;
    }

    public void setDescription(Message description) {
        this.description = description;
    }

    public void setResolveDependencyOptions(ResolveDependencyOptions resolveDependencyOptions) {
        this.resolveDependencyOptions = resolveDependencyOptions;
    }

    public void setSeverity(ResolveDependencySeverityRVT severity) {
        this.severity = severity;
    }
}
