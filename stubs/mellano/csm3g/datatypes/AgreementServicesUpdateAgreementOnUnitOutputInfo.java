// Stand-in for the customer management system's client library (outside code, not available): the AgreementServicesUpdateAgreementOnUnitOutputInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class AgreementServicesUpdateAgreementOnUnitOutputInfo extends DataInfo {
    protected NewAgreementResultInfo newAgreementResultInfo;

    public NewAgreementResultInfo getNewAgreementResultInfo() {
        return newAgreementResultInfo;
    }

    public void setNewAgreementResultInfo(NewAgreementResultInfo newAgreementResultInfo) {
        this.newAgreementResultInfo = newAgreementResultInfo;
        assigned("newAgreementResultInfo");
    }
}
