// Stand-in for the billing system's client library (outside code, not available): the CABPAgreementOnUnitInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.csm3g.datatypes.CustomerIdInfo;
import mellano.csm3g.datatypes.UnitIdInfo;
import mellano.gen3g.datatypes.DataInfo;

public class CABPAgreementOnUnitInfo extends DataInfo {
    protected UnitIdInfo unitIdInfo;

    public UnitIdInfo getUnitIdInfo() {
        return unitIdInfo;
    }

    public void setUnitIdInfo(UnitIdInfo unitIdInfo) {
        this.unitIdInfo = unitIdInfo;
        assigned("unitIdInfo");
    }

    protected CustomerIdInfo customerIdInfo;

    public CustomerIdInfo getCustomerIdInfo() {
        return customerIdInfo;
    }

    public void setCustomerIdInfo(CustomerIdInfo customerIdInfo) {
        this.customerIdInfo = customerIdInfo;
        assigned("customerIdInfo");
    }
}
