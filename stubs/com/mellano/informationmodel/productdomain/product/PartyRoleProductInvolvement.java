// Stand-in for the maker's shared information model (outside code, not available): the PartyRoleProductInvolvement type; it keeps the values it is given.
package com.mellano.informationmodel.productdomain.product;

import com.mellano.informationmodel.commonbusinessentities.party.PartyRole;
import java.io.Serializable;
import java.util.Date;

public class PartyRoleProductInvolvement implements Serializable {
    protected Date startDate;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    protected Date endDate;

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    protected PartyRole partyRoleDetails;

    public PartyRole getPartyRoleDetails() {
        return partyRoleDetails;
    }

    public void setPartyRoleDetails(PartyRole partyRoleDetails) {
        this.partyRoleDetails = partyRoleDetails;
    }

    protected String iD;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }
}
