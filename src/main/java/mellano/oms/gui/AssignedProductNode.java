package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.apqs.Tree;

/**
 * Tree node of one assigned product; its node object is the product's tree.
 */
public abstract class AssignedProductNode extends TvNode implements BusinessObject, NonTransactional {
    public static final String atch$AssignedProductNode$NoTransaction = "yes";
    public static final String atch$AssignedProductNode$PrimaryKey = "ObjName";

    public static TvNode find(String pk) {
        return (TvNode) DataManagerFactory.get().findByPrimaryKey(AssignedProductNode.class, pk);
    }

    public static TvNode create(String pk) throws DataManagerException {
        return (TvNode) DataManagerFactory.get().create(AssignedProductNode.class, pk);
    }

    /** True when the node shows the product in the context of its assigned product. */
    public abstract boolean getcontextAP();
    public abstract void setcontextAP(boolean newval);

    public void setContextAP(boolean newval) {
        setcontextAP(newval);
    }

    /** Attaches the product's tree; the caption is the tree's product name when none is set. */
    public boolean setNodeObjectVal(Object newval) {
        if (!(newval instanceof Tree))
            return false;
        super.setNodeObjectVal(newval);
        setkey("AP_" + getobjectMemRef());
        NodeInfo.setInfo(this);
        return true;
    }
}
