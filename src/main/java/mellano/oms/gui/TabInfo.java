/*
 * A persistent tab with its id, code and caption as abstract accessors; getTabCode returns the
 * same code as gettabCode.
 */
package mellano.oms.gui;

import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

/**
 * A tab that the GUI shows for a tree node.
 */
public abstract class TabInfo extends IlEntity implements Persistent {
    public static final String atch$TabInfo$PrimaryKey = "ObjName";

    /**
     * NodeInfo.setInfo sets a node's tab id to its kind, such as ORDER_ACTION_NODE, when the node
     * has none.
     */
    public abstract String gettabID();
    public abstract void settabID(String newval);
    public abstract String gettabCode();
    public abstract void settabCode(String newval);
    public abstract String getcaption();
    public abstract void setcaption(String newval);

    public String getTabCode() {
        return gettabCode();
    }
}
