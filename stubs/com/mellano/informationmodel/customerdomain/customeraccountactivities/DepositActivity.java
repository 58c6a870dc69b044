// Stand-in for the maker's shared information model (outside code, not available): the DepositActivity type; it keeps the values it is given.
package com.mellano.informationmodel.customerdomain.customeraccountactivities;

import java.io.Serializable;
import java.math.BigDecimal;

public class DepositActivity implements Serializable {
    protected DepositActivityType type;

    public DepositActivityType getType() {
        return type;
    }

    public void setType(DepositActivityType type) {
        this.type = type;
    }

    protected DepositReasonLevel2 reason;

    public DepositReasonLevel2 getReason() {
        return reason;
    }

    public void setReason(DepositReasonLevel2 reason) {
        this.reason = reason;
    }

    protected BigDecimal amount;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
