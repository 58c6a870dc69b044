// Stand-in for the billing system's client library (outside code, not available): the QTaxContextInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import java.util.Date;
import mellano.gen3g.datatypes.DataInfo;

public class QTaxContextInfo extends DataInfo {
    protected int businessEntity;

    public int getBusinessEntity() {
        return businessEntity;
    }

    public void setBusinessEntity(int businessEntity) {
        this.businessEntity = businessEntity;
        assigned("businessEntity");
    }

    protected Date contextDate;

    public Date getContextDate() {
        return contextDate;
    }

    public void setContextDate(Date contextDate) {
        this.contextDate = contextDate;
        assigned("contextDate");
    }
}
