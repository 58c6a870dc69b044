// Stand-in for the customer management system's client library (outside code, not available): the AgreementTypeInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class AgreementTypeInfo extends DataInfo {
    protected String agreementType;

    public String getAgreementType() {
        return agreementType;
    }

    public void setAgreementType(String agreementType) {
        this.agreementType = agreementType;
        assigned("agreementType");
    }
}
