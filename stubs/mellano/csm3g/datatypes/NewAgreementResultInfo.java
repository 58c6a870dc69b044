// Stand-in for the customer management system's client library (outside code, not available): the NewAgreementResultInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class NewAgreementResultInfo extends DataInfo {
    protected int agreementNo;

    public int getAgreementNo() {
        return agreementNo;
    }

    public void setAgreementNo(int agreementNo) {
        this.agreementNo = agreementNo;
        assigned("agreementNo");
    }

    protected UnitIdInfo unitIdInfo;

    public UnitIdInfo getUnitIdInfo() {
        return unitIdInfo;
    }

    public void setUnitIdInfo(UnitIdInfo unitIdInfo) {
        this.unitIdInfo = unitIdInfo;
        assigned("unitIdInfo");
    }
}
