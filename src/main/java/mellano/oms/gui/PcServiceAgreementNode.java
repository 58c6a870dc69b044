/*
 * Tree node for a service agreement in the product catalog view, stored through the data manager
 * under a string primary key. setNodeObjectVal accepts any PcCatalogItem, copies its catalog ID
 * into the item ID and a "ServiceAgreement:"-prefixed key, sets the localized caption and tab,
 * then calls NodeInfo.setInfo. The children methods use that item ID with the key, parent and root
 * IDs, asking GuiAccount first and falling back to TvProductCatalog when it returns false.
 * Instance methods catch every exception and report it on the session's message stack, returning
 * null, false or an empty collection.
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

public abstract class PcServiceAgreementNode extends PcAbstractNode implements BusinessObject, NonTransactional {
    // attributes
    public static final String atch$PcServiceAgreementNode$NoTransaction  = "yes";
    /**
     * Class attributes in the atch$Class$Attribute form: NoTransaction is "yes" and the primary
     * key is ObjName.
     */
    public static final String atch$PcServiceAgreementNode$PrimaryKey     = "ObjName";

    // constructors
    public static TvNode find(String key) {
        // Throws ClassCastException if the object stored under the key is not a TvNode.
        return (TvNode) DataManagerFactory.get().findByPrimaryKey(PcServiceAgreementNode.class, key);
    }
    public static TvNode create(String key) throws DataManagerException {
        // Creation errors surface as DataManagerException, not as messages on the stack.
        return (TvNode) DataManagerFactory.get().create(PcServiceAgreementNode.class, key);
    }

    // fields
    protected abstract String getitemID();
    protected abstract void   setitemID(String val);


    // methods
    public String getItemIDVal()
    {
        try{
            return getitemID();
        }
        catch (Exception e) {
            // A failed read is pushed on the message stack and returned as null, the same value as
            // an unset ID.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                return null;
        }
    }

    public void setItemIDVal(String newval)
    {
        try{
            setitemID(newval);
        }
        catch (Exception e) {
            // A failed write is reported only through the message stack.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public ListSet getChildren()
    {
        try{

            ListSet arrNodes = new TypedListSet(TvNode.class);
            // GuiAccount.getPCSubItems gets the set through a holder as an out parameter and
            // returns true when it has supplied the children.
            ListSetHolder arrNodesH = new ListSetHolder(arrNodes);
            if(!GuiAccount.getPCSubItems(getitemID(),getkey(),getparentID(),getrootID(),arrNodesH))
            {
                // When GuiAccount declines, the catalog's sub-items for the same four IDs become
                // the holder's value.
                arrNodesH.value = new ProtectableListSet(TvProductCatalog.getSubItems(getitemID(),getkey(),getparentID(),getrootID()));
            }

            // The result of either source is rewrapped in a new ProtectableListSet before it is
            // returned.
            arrNodes = new ProtectableListSet(arrNodesH.value);

            return arrNodes;

        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // On any exception the shared empty list set is returned, so the return alone does not
            // separate an error from no children.
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public List getChildrenObjects()
    {
        try{

            List lSubItems = new TypedList(Object.class);
            ListHolder lSubItemsH = new ListHolder(lSubItems);
            // Object lookup follows the same GuiAccount-then-catalog order as getChildren, without
            // the node key.
            if(!GuiAccount.getPCSubItemsObjects(getitemID(), getparentID(),getrootID(),lSubItemsH))
            {
                lSubItemsH.value = new ProtectableList(TvProductCatalog.getSubItemsObjects(getitemID(),getparentID(),getrootID()));
            }

            // Whichever source answered, the holder's value ends up in a new ProtectableList.
            lSubItems = new ProtectableList(lSubItemsH.value);

            return lSubItems;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // The failure result is the immutable Collections.EMPTY_LIST.
            return Collections.EMPTY_LIST;
        }

    }


    @Override
    public boolean setNodeObjectVal(Object newval)
    {
        try{
            PcCatalogItem pcCatalogItem = null;

            // Only PcCatalogItem instances are bound; null or any other type returns false with
            // the node left unchanged.
            if( !(newval instanceof PcCatalogItem) )
                return false;

            pcCatalogItem = (PcCatalogItem) newval;
            // The object is stored first, so an exception in a later step leaves it set alongside
            // partly updated fields.
            setnodeObject(newval);
            //Set Fields

            setitemID(Utils.strCast(pcCatalogItem.getCIdVal()));
            // If strCast yields "7", the key becomes "ServiceAgreement:7"; the prefix separates it
            // from a product node with the same catalog ID.
            setkey("ServiceAgreement:" + Utils.strCast(pcCatalogItem.getCIdVal()));

            LanguageTP.Language myLanguage =  IlSession.getCorrectLanguage();
            // The caption uses the item's GUI name in the language returned for the current
            // session.
            setcaption(Utils.strCast(pcCatalogItem.getNameForGUIVal(myLanguage)));
            settabID("mellano.oms.apcore.ApItem");

            // Unlike product nodes, the icon ID is not adjusted after NodeInfo.setInfo.
            NodeInfo.setInfo(this);

            return true;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }


}
