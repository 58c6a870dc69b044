package mellano.oms.gui;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.oms.infra.IlEntity;

/**
 * A GUI tree view: the top nodes shown in one tree.
 */
public abstract class TreeView extends IlEntity implements BusinessObject {

    public abstract String gettreeViewID();
    public abstract void settreeViewID(String newval);
    public abstract ListSet getnodes();
    public abstract void setnodes(ListSet newval);
    public abstract boolean addnodes(TvNode node);
    public abstract boolean removenodes(TvNode node);
}
