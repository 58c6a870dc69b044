// Stand-in for the customer management system's client library (outside code, not available): the AccountIdInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class AccountIdInfo extends DataInfo {
    protected int accountNo;

    public int getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(int accountNo) {
        this.accountNo = accountNo;
        assigned("accountNo");
    }
}
