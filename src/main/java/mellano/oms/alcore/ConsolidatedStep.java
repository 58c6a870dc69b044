package mellano.oms.alcore;

import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A step for which one consolidated assignment is made per order (table TBCONSOLIDATED_STEPS: the
 * form and the implementation function of the step). steps holds those that the server loaded.
 */
public abstract class ConsolidatedStep extends IlEntity implements Persistent {
    public static final String atch$ConsolidatedStep$PrimaryKey = "ObjName";

    /** The consolidated steps of the server. */
    public static final List steps = new CopyOnWriteArrayList();

    public abstract String getformId();
    public abstract void setformId(String newval);
    public abstract String getimplFunc();
    public abstract void setimplFunc(String newval);

    public String getFormIdVal() {
        return getformId();
    }

    public String getImplFuncVal() {
        return getimplFunc();
    }
}
