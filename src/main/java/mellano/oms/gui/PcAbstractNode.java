package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.pc.Relation;

import java.util.Iterator;
import java.util.List;

// ---------------------------- PcAbstractNode.java -------------------------------
// Description:
//     Abstract Class PcAbstractNode
//
// ---------------------------------------------------------------------------------------
public abstract class PcAbstractNode extends TvNode implements BusinessObject, NonTransactional, OnCreate
{
    /**
     * Base for product catalog tree nodes. It adds parent and root IDs, which subclasses such as
     * PcChargeCodeNode pass on when loading children.
     */
    public static final String atch$PcAbstractNode$NoTransaction = "yes";
    public static final String atch$PcAbstractNode$PrimaryKey = "ObjName";

    public static TvNode find(String pk)
    {
        return (TvNode) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(PcAbstractNode.class, pk);
    }

    public static TvNode create(String pk) throws mellano.epi.datamanager.DataManagerException
    {
        return (TvNode) mellano.epi.datamanager.DataManagerFactory.get().create(PcAbstractNode.class, pk);
    }

    /* (non-Javadoc)
     * @see mellano.epi.reflect.OnCreate#onCreate()
     */
    @Override
    public void onCreate()
    {
        // --- Non-primarykey attributes ------------
        super.onCreate();
        // Cleared after super.onCreate so that both IDs start as null, whatever the superclass
        // sets up.
        setparentID(null);
        setrootID(null);
        return;
    }

    // ---------------------------- parentID -------------------------------------------------
    // Description:
    //		Property parentID.
    // ------------------------------------------------------------------------------------
    /**
     * getter for field 'parentID'.
     *
     * @return String
     */
    public abstract String getparentID();

    /**
     * setter for field 'parentID'.
     *
     * @param newval
     */
    public abstract void setparentID(String newval);

    // ---------------------------- rootID ---------------------------------------------------
    // Description:
    //		Property rootID.
    // ------------------------------------------------------------------------------------
    /**
     * getter for field 'rootID'.
     *
     * @return String
     */
    public abstract String getrootID();

    /**
     * setter for field 'rootID'.
     *
     * @param newval
     */
    public abstract void setrootID(String newval);

    // ---------------------------- getTVNodesFromObjects() ----------------------------------------
    // Description:
    //		Method getTVNodesFromObjects, returns the list of TvNode objects that will server as childrens of the passed parent.
    // ----------------------------------------------------------------------------------------------

    /**
     * @param iParentKey ParentKey
     * @param iRootID RootID
     * @param iObjects
     * @return ListSet of TVNodes
     */
    public ListSet getTVNodesFromObjects(String iParentKey, String iRootID, List iObjects)
    {
        // Keeps only the Relation objects from iObjects and lets TvProductCatalog build the nodes,
        // passing the parent key and root ID through. An empty list returns an empty set without
        // calling the catalog. A null list ends in the catch block with a pushed message.
        try
        {
            ListSet offerSet = new TypedListSet(Relation.class);
            ListSet tVNodes = new TypedListSet(TvNode.class);
            Relation lChild = null;

            if (!iObjects.isEmpty())
            {
                Iterator iterator = iObjects.iterator();

                //moving 'Relation' objects from the list 'iObjects' to the list 'offerSet'.
                while (iterator.hasNext())
                {
                    Object o = iterator.next();
                    if (o instanceof Relation)
                    {
                        lChild = (Relation) o;
                        offerSet.add(lChild);
                    }
                }

                tVNodes = new ProtectableListSet(TvProductCatalog.getTVNodesFromObjects(iParentKey, iRootID, offerSet));

            }
            return tVNodes;
        }
        catch (java.lang.Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return EpiCollections.EMPTY_LISTSET;
        }
    }
}
