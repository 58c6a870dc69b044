// Stand-in for the billing system's client library (outside code, not available): the HLFServicesGetDistributionForAgreementOnUnitOutputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class HLFServicesGetDistributionForAgreementOnUnitOutputInfo extends DataInfo {
    protected CABPAgreementDistributionInfo[] cabpAgreementDistributionInfoArray;

    public CABPAgreementDistributionInfo[] getCabpAgreementDistributionInfoArray() {
        return cabpAgreementDistributionInfoArray;
    }

    public void setCabpAgreementDistributionInfoArray(CABPAgreementDistributionInfo[] cabpAgreementDistributionInfoArray) {
        this.cabpAgreementDistributionInfoArray = cabpAgreementDistributionInfoArray;
        assigned("cabpAgreementDistributionInfoArray");
    }
}
