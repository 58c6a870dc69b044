// Stand-in for the maker's shared information model (outside code, not available): the Deposit type; it keeps the values it is given.
package com.mellano.informationmodel.customerdomain.customeraccountactivities;

import com.mellano.informationmodel.commonbusinessentities.logs.NotesLog;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Deposit record keeping each value as given: the request amount is a BigDecimal and the
 * activities array is held by reference, with no total worked out from it.
 */
public class Deposit implements Serializable {
    protected DepositStatus status;

    public DepositStatus getStatus() {
        return status;
    }

    public void setStatus(DepositStatus status) {
        this.status = status;
    }

    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    protected String invoiceNumber;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    protected BigDecimal requestAmount;

    public BigDecimal getRequestAmount() {
        return requestAmount;
    }

    public void setRequestAmount(BigDecimal requestAmount) {
        this.requestAmount = requestAmount;
    }

    protected DepositActivity[] activitiesPerformed;

    public DepositActivity[] getActivitiesPerformed() {
        return activitiesPerformed;
    }

    public void setActivitiesPerformed(DepositActivity[] activitiesPerformed) {
        this.activitiesPerformed = activitiesPerformed;
    }

    protected DepositType type;

    public DepositType getType() {
        return type;
    }

    public void setType(DepositType type) {
        this.type = type;
    }

    protected DepositReasonLevel2 requestReason;

    public DepositReasonLevel2 getRequestReason() {
        return requestReason;
    }

    public void setRequestReason(DepositReasonLevel2 requestReason) {
        this.requestReason = requestReason;
    }

    protected NotesLog notes;

    public NotesLog getNotes() {
        return notes;
    }

    public void setNotes(NotesLog notes) {
        this.notes = notes;
    }
}
