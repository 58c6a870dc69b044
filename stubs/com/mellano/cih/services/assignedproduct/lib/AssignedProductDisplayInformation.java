// Stand-in for the service interface library (outside code, not available): datatype of the assigned product services
package com.mellano.cih.services.assignedproduct.lib;

import com.mellano.cih.common.datatypes.DynamicAttribute;
import java.io.Serializable;

public class AssignedProductDisplayInformation implements Serializable {
    private DynamicAttribute[] dynamicAttributes;
    private boolean visible;

    public void setDynamicAttributes(DynamicAttribute[] dynamicAttributes) {
        this.dynamicAttributes = dynamicAttributes;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
