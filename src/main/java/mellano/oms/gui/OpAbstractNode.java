package mellano.oms.gui;

import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.IlEntity;

/**
 * Base of the objects behind the order pool tree nodes: each belongs to one user.
 */
public abstract class OpAbstractNode extends IlEntity implements BusinessObject {

    public abstract String getuserID();
    public abstract void setuserID(String newval);

    public String getUserIDVal() {
        return getuserID();
    }

    public void setUserIDVal(String newval) {
        setuserID(newval);
    }
}
