// Stand-in for the customer management system's client library (outside code, not available): the NameInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class NameInfo extends DataInfo {
    protected String nameElement1;

    public String getNameElement1() {
        return nameElement1;
    }

    public void setNameElement1(String nameElement1) {
        this.nameElement1 = nameElement1;
        assigned("nameElement1");
    }

    protected String nameElement6;

    public String getNameElement6() {
        return nameElement6;
    }

    public void setNameElement6(String nameElement6) {
        this.nameElement6 = nameElement6;
        assigned("nameElement6");
    }
}
