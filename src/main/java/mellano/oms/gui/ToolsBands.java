/*
 * Places one tool in a menu band, with an int order; getAllObjects copies the cached instances
 * into a new UniqueList.
 */
package mellano.oms.gui;

import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.Uti;

/**
 * The place of one tool in a menu band.
 */
public abstract class ToolsBands extends IlEntity implements Persistent {
    public static final String atch$ToolsBands$PrimaryKey = "ObjName";

    public static ListSet getAllObjects() {
        ListSet retVal = new UniqueList();
        Uti.getCachedObjects(ToolsBands.class, retVal);
        return retVal;
    }

    public abstract String getbandID();
    public abstract void setbandID(String newval);
    public abstract String gettoolID();
    public abstract void settoolID(String newval);
    /**
     * TvNode.getToolsByBandID keeps the entries of one band and sorts them by subtracting these
     * values, so 1 comes before 3.
     */
    public abstract int getorderNum();
    public abstract void setorderNum(int newval);

    public String Get_toolID() {
        return gettoolID();
    }
}
