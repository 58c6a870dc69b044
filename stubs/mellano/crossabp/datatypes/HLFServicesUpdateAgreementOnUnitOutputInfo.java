// Stand-in for the billing system's client library (outside code, not available): the HLFServicesUpdateAgreementOnUnitOutputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.csm3g.datatypes.AgreementServicesUpdateAgreementOnUnitOutputInfo;
import mellano.gen3g.datatypes.DataInfo;

public class HLFServicesUpdateAgreementOnUnitOutputInfo extends DataInfo {
    protected AgreementServicesUpdateAgreementOnUnitOutputInfo agreementServicesUpdateAgreementOnUnitOutputInfo;

    public AgreementServicesUpdateAgreementOnUnitOutputInfo getAgreementServicesUpdateAgreementOnUnitOutputInfo() {
        return agreementServicesUpdateAgreementOnUnitOutputInfo;
    }

    public void setAgreementServicesUpdateAgreementOnUnitOutputInfo(AgreementServicesUpdateAgreementOnUnitOutputInfo agreementServicesUpdateAgreementOnUnitOutputInfo) {
        this.agreementServicesUpdateAgreementOnUnitOutputInfo = agreementServicesUpdateAgreementOnUnitOutputInfo;
        assigned("agreementServicesUpdateAgreementOnUnitOutputInfo");
    }
}
