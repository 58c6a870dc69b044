// Stand-in for the customer management system's client library (outside code, not available): the ChangeSubscriberNameAddressInputInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class ChangeSubscriberNameAddressInputInfo extends DataInfo {
    protected AddressInfo addressInfo;

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
        assigned("addressInfo");
    }
}
