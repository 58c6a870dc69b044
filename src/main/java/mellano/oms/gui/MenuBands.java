/*
 * A persistent menu band that links a menu id and a band id and carries a caption, all through
 * abstract accessors.
 */
package mellano.oms.gui;

import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

/**
 * A band of a GUI menu.
 */
public abstract class MenuBands extends IlEntity implements Persistent {
    /**
     * Names ObjName as the primary key attribute of MenuBands.
     */
    public static final String atch$MenuBands$PrimaryKey = "ObjName";

    public abstract String getmenuID();
    public abstract void setmenuID(String newval);
    public abstract String getbandID();
    public abstract void setbandID(String newval);
    public abstract String getcaption();
    public abstract void setcaption(String newval);
}
