// Stand-in for the service interface library (outside code, not available): datatype of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.order.lib.UpdatedOrder;
import com.mellano.cih.services.processmanager.lib.StepInstance;
import java.io.Serializable;

public class ProductRelationsState implements Serializable {
    private ImplementedProduct productRelations;
    private SchedulingInfo schedulingInfo;
    private UpdatedOrder[] updatedOrders;
    private StepInstance[] updatedStepInstances;

    public void setProductRelations(ImplementedProduct productRelations) {
        this.productRelations = productRelations;
    }

    public void setSchedulingInfo(SchedulingInfo schedulingInfo) {
        this.schedulingInfo = schedulingInfo;
    }

    public void setUpdatedOrders(UpdatedOrder[] updatedOrders) {
        this.updatedOrders = updatedOrders;
    }

    public void setUpdatedStepInstances(StepInstance[] updatedStepInstances) {
        this.updatedStepInstances = updatedStepInstances;
    }
}
