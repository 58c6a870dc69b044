// Stand-in for the billing system's client library (outside code, not available): the CABPAgreementDistributionInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class CABPAgreementDistributionInfo extends DataInfo {
    protected CABPDistributionInfo cabpAgreementDistributionInfo;

    public CABPDistributionInfo getCabpAgreementDistributionInfo() {
        return cabpAgreementDistributionInfo;
    }

    public void setCabpAgreementDistributionInfo(CABPDistributionInfo cabpAgreementDistributionInfo) {
        this.cabpAgreementDistributionInfo = cabpAgreementDistributionInfo;
        assigned("cabpAgreementDistributionInfo");
    }

    protected CABPAgreementOnUnitInfo cabpAgreementOnUnitInfo;

    public CABPAgreementOnUnitInfo getCabpAgreementOnUnitInfo() {
        return cabpAgreementOnUnitInfo;
    }

    public void setCabpAgreementOnUnitInfo(CABPAgreementOnUnitInfo cabpAgreementOnUnitInfo) {
        this.cabpAgreementOnUnitInfo = cabpAgreementOnUnitInfo;
        assigned("cabpAgreementOnUnitInfo");
    }
}
