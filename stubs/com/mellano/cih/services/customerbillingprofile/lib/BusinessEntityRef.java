// Stand-in for the service interface library (outside code, not available): datatype of the customer billing profile services
package com.mellano.cih.services.customerbillingprofile.lib;

import com.mellano.cih.common.core.EntityIDBase;
import java.io.Serializable;

public class BusinessEntityRef implements Serializable {
    private EntityIDBase id;

    public EntityIDBase getID() {
        return id;
    }
}
