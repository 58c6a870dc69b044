package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;

/**
 * The object description for OMS NFC Domain Object: OpUserNodeObject.
 * This object holds details of tree node items which represent a specific user subtree.
 */

public abstract class OpUserNodeObject extends OpAbstractNode implements BusinessObject, NonTransactional
{
    // --------------------------------- Constants -----------------------------------------
    public static final String atch$OpUserNodeObject$NoTransaction = "yes";
    /**
     * This object has no attributes of its own. OpUserNode only checks its type and reads its user
     * ID, through a getUserIDVal it does not itself declare.
     */
    public static final String atch$OpUserNodeObject$PrimaryKey = "ObjName";

    // ------------------------------- Static Finders --------------------------------------

    public static OpAbstractNode find(String pk)
    {
        return (OpAbstractNode) DataManagerFactory.get().findByPrimaryKey(OpUserNodeObject.class, pk);
    }

    public static OpAbstractNode create(String pk) throws DataManagerException
    {
        return (OpAbstractNode) DataManagerFactory.get().create(OpUserNodeObject.class, pk);
    }

} // end class OpUserNodeObject
