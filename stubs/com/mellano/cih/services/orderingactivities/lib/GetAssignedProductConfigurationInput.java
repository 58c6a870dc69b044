// Stand-in for the service interface library (outside code, not available): input of the ordering activities services
package com.mellano.cih.services.orderingactivities.lib;

import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import java.io.Serializable;

public class GetAssignedProductConfigurationInput implements Serializable {
    private AssignedProductID[] assignedProducsIDs;

    public AssignedProductID[] getAssignedProducsIDs() {
        return assignedProducsIDs;
    }

    public void setAssignedProducsIDs(AssignedProductID[] assignedProducsIDs) {
        this.assignedProducsIDs = assignedProducsIDs;
    }
}
