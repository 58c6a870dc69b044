// Stand-in for the service interface library (outside code, not available): identifier of the order management services
package com.mellano.cih.services.oms.lib;

import com.mellano.cih.common.core.EntityIDBase;

public class SecurityProfileID extends EntityIDBase {
    public void setSecProfID(String secProfID) {
        setMasterId(secProfID);
    }
}
