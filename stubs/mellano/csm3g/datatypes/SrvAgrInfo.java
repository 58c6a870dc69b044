// Stand-in for the customer management system's client library (outside code, not available): the SrvAgrInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import java.util.Date;
import mellano.gen3g.datatypes.DataInfo;

public class SrvAgrInfo extends DataInfo {
    protected int offerInstanceId;

    public int getOfferInstanceId() {
        return offerInstanceId;
    }

    public void setOfferInstanceId(int offerInstanceId) {
        this.offerInstanceId = offerInstanceId;
        assigned("offerInstanceId");
    }

    public boolean isOfferInstanceIdNull() {
        return !isAssigned("offerInstanceId");
    }

    protected Date effectiveDate;

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
        assigned("effectiveDate");
    }

    public void setEffectiveDateUnAssigned() {
        unassign("effectiveDate");
    }

    protected byte deployMode;

    public byte getDeployMode() {
        return deployMode;
    }

    public void setDeployMode(byte deployMode) {
        this.deployMode = deployMode;
        assigned("deployMode");
    }

    public SrvAgrInfo() {
    }

    /** A copy of the other's values. */
    public SrvAgrInfo(SrvAgrInfo other) {
        copyFrom(other);
    }
}
