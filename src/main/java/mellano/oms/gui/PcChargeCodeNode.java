/*
 * Shows a catalog charge code as a node in the product-catalog tree. setNodeObjectVal binds a
 * PcCatalogItem and derives the item ID, key, session-language caption and tab ID from it.
 * getChildren and getChildrenObjects pass the item ID with the parent and root IDs inherited from
 * PcAbstractNode, which onCreate starts as null. Both ask a GuiAccount hook first and use
 * TvProductCatalog when the hook returns false. Every method catches any exception, pushes message
 * 3009 onto the session message stack and returns null, false or an empty collection.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.pc.PcCatalogItem;

import java.util.Collections;
import java.util.List;

// ---------------------------- PcChargeCodeNode.java -------------------------------
// Description:
//    Class PcChargeCodeNode this class is used for
//      showing Charge Codes in the product catalog tab
//
// --------------------------------------------------------------------------------------
public abstract class PcChargeCodeNode extends PcAbstractNode implements BusinessObject, NonTransactional
{
    public static final String atch$PcChargeCodeNode$NoTransaction = "yes";
    public static final String atch$PcChargeCodeNode$PrimaryKey = "ObjName";

    /**
     * Looks the node up by its ObjName primary key through the current data manager and casts it
     * to TvNode.
     */
    public static TvNode find(String pk)
    {
        return (TvNode) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(PcChargeCodeNode.class, pk);
    }

    /**
     * Creates a new node under the given key; a DataManagerException reaches the caller.
     */
    public static TvNode create(String pk) throws mellano.epi.datamanager.DataManagerException
    {
        return (TvNode) mellano.epi.datamanager.DataManagerFactory.get().create(PcChargeCodeNode.class, pk);
    }

    // ---------------------------- itemID -------------------------------------------------
    // Description:
    //		Property itemID.
    // ------------------------------------------------------------------------------------
    /**
     * getter for field 'itemID'.
     *
     * @return String
     */
    protected abstract String getitemID();

    /**
     * setter for field 'itemID'.
     *
     * @param newval
     */
    protected abstract void setitemID(String newval);

    // ---------------------------- getItemIDVal --------------------------------------------
    // Description:
    //		Method getItemIDVal, returns attribute 'itemID()'.
    // ------------------------------------------------------------------------------------
    /**
     * @return String - the item id
     */
    public String getItemIDVal()
    {

        // Public wrapper over the protected getter; returns null when no item ID is stored or
        // reading fails.
        try
        {
            return getitemID();
        }
        catch (java.lang.Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return null;
        }
    }

    // ---------------------------- setItemIDVal --------------------------------------------
    // Description:
    //      setItemIDVal, sets attribute 'itemID'.
    // ------------------------------------------------------------------------------------
    /**
     * @param newval
     */
    public void setItemIDVal(String newval)
    {

        // Public wrapper over the protected setter; a failure is reported on the message stack
        // instead of thrown.
        try
        {
            this.setitemID(newval);
        }

        catch (java.lang.Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    // ---------------------------- setNodeObjectVal --------------------------------------------
    // Description:
    //		Method setNodeObjectVal sets the object that will serve as the nodeObject.
    //
    // ------------------------------------------------------------------------------------------
    /**
     * @param newval
     * @return boolean
     */
    @Override
    public boolean setNodeObjectVal(Object newval)
    {
        // Only a PcCatalogItem is accepted; anything else, including null, returns false with no
        // attribute changed.
        try
        {
            PcCatalogItem pcCatalogItem = null;

            if (!(newval instanceof PcCatalogItem))
            {
                return false;
            }

            pcCatalogItem = (PcCatalogItem) newval;

            // The node object is stored before the derived attributes, so a failure further down
            // leaves it set while the method returns false.
            this.setnodeObject(newval);
            //Sets the new relevant attributes.
            this.setitemID(Utils.strCast(pcCatalogItem.getCIdVal()));
            // Example: catalog ID 42 gives item ID "42" and key "ChargeCode:42".
            this.setkey("ChargeCode:" + Utils.strCast(pcCatalogItem.getCIdVal()));

            LanguageTP.Language myLanguage = mellano.oms.infra.IlSession.getCorrectLanguage();

            // The caption is the item's GUI name in the language chosen by
            // IlSession.getCorrectLanguage.
            this.setcaption(Utils.strCast(pcCatalogItem.getNameForGUIVal(myLanguage)));

            // The tab ID is the same fixed class-name string for every charge code node.
            this.settabID("mellano.oms.apcore.ApItem");
            NodeInfo.setInfo(this);

            return true;

        }
        catch (java.lang.Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return false;
        }
    }

    // ---------------------------- getChildren() ---------------------------------------------
    // Description:
    //		Method getChildren, returns the instance's childrens.
    // ----------------------------------------------------------------------------------------

    /**
     * @return ListSet of children
     */
    public ListSet getChildren()
    {
        // getPCSubItems gets the item ID, key, parent ID and root ID. When it returns true, its
        // holder value is the result; otherwise TvProductCatalog.getSubItems computes the children
        // from the same four values.
        try
        {
            ListSet arrNodes = new TypedListSet(TvNode.class);
            ListSetHolder arrNodesH = new ListSetHolder(arrNodes);

            if (!GuiAccount.getPCSubItems(this.getitemID(), this.getkey(), this.getparentID(), this.getrootID(),
                                          arrNodesH))
            {

                arrNodes = new ProtectableListSet(arrNodesH.value);

                //Gets all childrens by this parent.
                arrNodes = new ProtectableListSet( TvProductCatalog.getSubItems(this.getitemID(), this.getkey(), this.getparentID(), this.getrootID()));

            }
            else
            {
                arrNodes = new ProtectableListSet(arrNodesH.value);
            }

            return arrNodes;
        }

        catch (java.lang.Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return EpiCollections.EMPTY_LISTSET;
        }
    }

    // ---------------------------- getChildrenObjects() ----------------------------------------
    // Description:
    //		Method getChildrenObjects, returns the instance's childrens.
    // ------------------------------------------------------------------------------------------

    /**
     * @return List of objects
     */
    public List getChildrenObjects()
    {
        // Works like getChildren but returns raw objects and gives the hook no key.
        // PcAbstractNode.getTVNodesFromObjects later keeps only the Relation objects among them.
        try
        {
            List lSubItems = new TypedList(Object.class);
            ListHolder lSubItemsH = new ListHolder(lSubItems);

            if (!GuiAccount.getPCSubItemsObjects(this.getitemID(), this.getparentID(), this.getrootID(), lSubItemsH))
            {

                lSubItems = new ProtectableList(lSubItemsH.value);

                lSubItems = new ProtectableList(TvProductCatalog.getSubItemsObjects(this.getitemID(), this.getparentID(), this.getrootID()));
            }
            else
            {
                // The hook filled the holder, so its value is wrapped and returned without asking
                // TvProductCatalog.
                lSubItems = new ProtectableList(lSubItemsH.value);
            }

            return lSubItems;
        }

        catch (java.lang.Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            // On failure the shared immutable empty list is returned after the message is pushed.
            return Collections.EMPTY_LIST;
        }
    }

}
