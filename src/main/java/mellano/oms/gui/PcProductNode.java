/*
 * Tree node for a product definition in the product catalog view, stored through the data manager
 * under a string primary key. setNodeObjectVal binds a PcProductDefinition and derives the item
 * ID, key, caption, tab and icon from it. getChildren and getChildrenObjects then use that item ID
 * together with the key, parent and root IDs to fetch sub-items, asking GuiAccount first and
 * TvProductCatalog when it declines. Every instance method catches exceptions and pushes them as
 * IlMessage entries on the session's message stack, returning null, false or an empty collection.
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
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.pc.PcProductDefinition;

import java.util.Collections;
import java.util.List;

public abstract class PcProductNode extends PcAbstractNode implements BusinessObject, NonTransactional {
    // attributes
    public static final String atch$PcProductNode$NoTransaction  = "yes";
    /**
     * Class attributes in the atch$Class$Attribute form: NoTransaction is "yes" and the primary
     * key is ObjName.
     */
    public static final String atch$PcProductNode$PrimaryKey     = "ObjName";

    // constructors
    public static TvNode find(String key) {
        // The cast to TvNode throws ClassCastException if the object found under the key is of
        // another type.
        return (TvNode) DataManagerFactory.get().findByPrimaryKey(PcProductNode.class, key);
    }
    public static TvNode create(String key) throws DataManagerException {
        return (TvNode) DataManagerFactory.get().create(PcProductNode.class, key);
    }

    // fields
    protected abstract String getitemID();
    protected abstract void setitemID(String val);


    public ListSet getChildren()
    {
        try{

            ListSet arrNodes = new TypedListSet(TvNode.class);
            // The holder lets GuiAccount.getPCSubItems fill or replace the set as an out
            // parameter; true means that source supplied the children.
            ListSetHolder arrNodesH = new ListSetHolder(arrNodes);
            if(!GuiAccount.getPCSubItems(getitemID(),getkey(),getparentID(),getrootID(),arrNodesH))
            {
                // On false, the catalog's sub-items for the same item ID, key, parent and root
                // replace the holder's value.
                arrNodesH.value = new ProtectableListSet(TvProductCatalog.getSubItems(getitemID(),getkey(),getparentID(),getrootID()));
            }

            // Both paths end in a fresh ProtectableListSet over the holder's value, so callers
            // always get the same collection type.
            arrNodes = new ProtectableListSet(arrNodesH.value);

            return arrNodes;

        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // Errors yield the shared empty list set after being pushed on the message stack.
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public List getChildrenObjects()
    {
        try
        {
            List lSubItems = new TypedList(Object.class);
            ListHolder lSubItemsH = new ListHolder(lSubItems);
            // Unlike the process-definition node, the fallback result is assigned straight to
            // lSubItems, and the holder is read only when GuiAccount reports success.
            if(!GuiAccount.getPCSubItemsObjects(getitemID(),getparentID(),getrootID(),lSubItemsH))
                lSubItems = new ProtectableList(TvProductCatalog.getSubItemsObjects(getitemID(),getparentID(),getrootID()));
            else
                lSubItems = new ProtectableList(lSubItemsH.value);

            return lSubItems;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // The empty list returned on failure is immutable.
            return Collections.EMPTY_LIST;
        }

    }


    public String getItemIDVal()
    {
        try{
            return getitemID();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
                // Null comes back both for a failed read and for an unset ID; only the message
                // stack tells them apart.
                return null;
        }
    }

    public void setItemIDVal(String newval)
    {
        try{
            setitemID(newval);
        }
        catch (Exception e) {
            // A failed write is visible only on the message stack, since the method returns
            // nothing.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    @Override
    public boolean setNodeObjectVal(Object newval)
    {
        try{
            PcProductDefinition pcProduct = null;

            // Null or any type other than PcProductDefinition returns false before the node is
            // touched, so a rejected value leaves every field as it was.
            if( !(newval instanceof PcProductDefinition) )
                return false;

            pcProduct = (PcProductDefinition) newval;
            // The node object is stored before the derived fields; if a later step throws, the
            // object remains set while later fields such as the caption may keep old values.
            setnodeObject(newval);
            //Set Fields

            setitemID(Utils.strCast(pcProduct.getCIdVal()));
            // The key prefixes the catalog ID: if strCast yields "42", the item ID is "42" and the
            // key is "Product:42", so it does not clash with a service-agreement node built from
            // the same ID.
            setkey("Product:" + Utils.strCast(pcProduct.getCIdVal()));

            LanguageTP.Language myLanguage =  IlSession.getCorrectLanguage();

            // The caption is the GUI name in the language that IlSession.getCorrectLanguage picks
            // for the current session.
            setcaption(Utils.strCast(pcProduct.getNameForGUIVal(myLanguage)));
            settabID("mellano.oms.apcore.ApItem");

            // NodeInfo.setInfo runs after the key and tab are set, and the group suffix below is
            // added to the icon ID as it stands after this call.
            NodeInfo.setInfo(this);

            // For group-level products only, "_" and the GROUP level's string form are appended to
            // the current icon ID; other levels keep the icon unchanged.
            if(pcProduct.getproductLevelVal() == ProductLevelTP.GROUP)
                seticonID(geticonID() + "_" + ProductLevelTP.GROUP);

            return true;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

}
