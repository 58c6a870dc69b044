package mellano.oms.bpaproxy;

import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

/**
 * A set of future requests submitted together. The requests of a set do not run before the set is
 * marked active.
 */
public abstract class FutureRequestSet extends IlEntity implements Persistent {
    public static final String atch$FutureRequestSet$PrimaryKey = "ObjName";

    public abstract String getsetId();
    public abstract void setsetId(String newval);
    public abstract boolean getisActive();
    public abstract void setisActive(boolean newval);

    public String getID() {
        return getsetId();
    }

    public void markAsActive() {
        setisActive(true);
    }
}
