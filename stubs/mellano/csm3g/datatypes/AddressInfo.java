// Stand-in for the customer management system's client library (outside code, not available): the AddressInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class AddressInfo extends DataInfo {
    protected byte addressType;

    public byte getAddressType() {
        return addressType;
    }

    public void setAddressType(byte addressType) {
        this.addressType = addressType;
        assigned("addressType");
    }

    protected String addressElement1;

    public String getAddressElement1() {
        return addressElement1;
    }

    public void setAddressElement1(String addressElement1) {
        this.addressElement1 = addressElement1;
        assigned("addressElement1");
    }

    protected String addressElement2;

    public String getAddressElement2() {
        return addressElement2;
    }

    public void setAddressElement2(String addressElement2) {
        this.addressElement2 = addressElement2;
        assigned("addressElement2");
    }

    protected byte addressUpdateType;

    public byte getAddressUpdateType() {
        return addressUpdateType;
    }

    public void setAddressUpdateType(byte addressUpdateType) {
        this.addressUpdateType = addressUpdateType;
        assigned("addressUpdateType");
    }
}
