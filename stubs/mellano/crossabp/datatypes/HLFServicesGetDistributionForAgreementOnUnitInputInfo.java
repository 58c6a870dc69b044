// Stand-in for the billing system's client library (outside code, not available): the HLFServicesGetDistributionForAgreementOnUnitInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class HLFServicesGetDistributionForAgreementOnUnitInputInfo extends DataInfo {
    protected CABPAgreementOnUnitInfo[] cabpAgreementOnUnitInfoArray;

    public CABPAgreementOnUnitInfo[] getCabpAgreementOnUnitInfoArray() {
        return cabpAgreementOnUnitInfoArray;
    }

    public void setCabpAgreementOnUnitInfoArray(CABPAgreementOnUnitInfo[] cabpAgreementOnUnitInfoArray) {
        this.cabpAgreementOnUnitInfoArray = cabpAgreementOnUnitInfoArray;
        assigned("cabpAgreementOnUnitInfoArray");
    }
}
