// Stand-in for the service interface library (outside code, not available): datatype of the customer profile services
package com.mellano.cih.services.customerdomain.profile.lib;

import java.io.Serializable;

public class CalculateDepositParameter implements Serializable {
    private boolean useDeposit;

    public void setUseDeposit(boolean useDeposit) {
        this.useDeposit = useDeposit;
    }
}
