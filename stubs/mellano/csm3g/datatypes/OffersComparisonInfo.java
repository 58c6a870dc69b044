// Stand-in for the customer management system's client library (outside code, not available): the OffersComparisonInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class OffersComparisonInfo extends DataInfo {
    protected SrvAgrInfo firstSubSrvAgrInfo;

    public SrvAgrInfo getFirstSubSrvAgrInfo() {
        return firstSubSrvAgrInfo;
    }

    public void setFirstSubSrvAgrInfo(SrvAgrInfo firstSubSrvAgrInfo) {
        this.firstSubSrvAgrInfo = firstSubSrvAgrInfo;
        assigned("firstSubSrvAgrInfo");
    }

    public boolean isFirstSubSrvAgrInfoNull() {
        return firstSubSrvAgrInfo == null;
    }

    protected SrvAgrInfo secondSubSrvAgrInfo;

    public SrvAgrInfo getSecondSubSrvAgrInfo() {
        return secondSubSrvAgrInfo;
    }

    public void setSecondSubSrvAgrInfo(SrvAgrInfo secondSubSrvAgrInfo) {
        this.secondSubSrvAgrInfo = secondSubSrvAgrInfo;
        assigned("secondSubSrvAgrInfo");
    }

    public boolean isSecondSubSrvAgrInfoNull() {
        return secondSubSrvAgrInfo == null;
    }
}
