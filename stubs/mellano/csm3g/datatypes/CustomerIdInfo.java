// Stand-in for the customer management system's client library (outside code, not available): the CustomerIdInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class CustomerIdInfo extends DataInfo {
    protected int customerNo;

    public int getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(int customerNo) {
        this.customerNo = customerNo;
        assigned("customerNo");
    }
}
