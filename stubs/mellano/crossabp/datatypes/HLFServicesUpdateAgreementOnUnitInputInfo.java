// Stand-in for the billing system's client library (outside code, not available): the HLFServicesUpdateAgreementOnUnitInputInfo type; it keeps the values it is given.
package mellano.crossabp.datatypes;

import mellano.gen3g.datatypes.DataInfo;
import mellano.gen3g.exceptions.InvalidDataException;

public class HLFServicesUpdateAgreementOnUnitInputInfo extends DataInfo {
    protected AgreementServicesUpdateAgreementOnUnitInputInfo agreementServicesUpdateAgreementOnUnitInputInfo;

    public AgreementServicesUpdateAgreementOnUnitInputInfo getAgreementServicesUpdateAgreementOnUnitInputInfo() {
        return agreementServicesUpdateAgreementOnUnitInputInfo;
    }

    public void setAgreementServicesUpdateAgreementOnUnitInputInfo(AgreementServicesUpdateAgreementOnUnitInputInfo agreementServicesUpdateAgreementOnUnitInputInfo) {
        this.agreementServicesUpdateAgreementOnUnitInputInfo = agreementServicesUpdateAgreementOnUnitInputInfo;
        assigned("agreementServicesUpdateAgreementOnUnitInputInfo");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}
