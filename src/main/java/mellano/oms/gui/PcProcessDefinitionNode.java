/*
 * Tree node for a process definition in the product catalog view, stored through the data manager
 * under a string primary key. The item ID lives behind abstract accessors that a subclass
 * supplies, and the public Val wrappers catch any exception and push it as an IlMessage on the
 * session's message stack instead of throwing. Both child lookups ask GuiAccount first and fall
 * back to TvProductCatalog when that call returns false. Each result is rewrapped as a protectable
 * collection before it is returned.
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
import mellano.oms.pc.PcProcessDefinition;

import java.util.Collections;
import java.util.List;

public abstract class PcProcessDefinitionNode extends PcAbstractNode implements BusinessObject, NonTransactional {
    // attributes
    public static final String atch$PcProcessDefinitionNode$NoTransaction  = "yes";
    /**
     * Class attributes are written as constants in the atch$Class$Attribute form: NoTransaction is
     * "yes" and the primary key is ObjName.
     */
    public static final String atch$PcProcessDefinitionNode$PrimaryKey     = "ObjName";

    // constructors
    public static TvNode find(String key) {
        // Looks up an existing instance by primary key; the cast throws ClassCastException if the
        // stored object is not a TvNode.
        return (TvNode) DataManagerFactory.get().findByPrimaryKey(PcProcessDefinitionNode.class, key);
    }
    public static TvNode create(String key) throws DataManagerException {
        // DataManagerException propagates to the caller here, unlike the instance methods below,
        // which catch everything.
        return (TvNode) DataManagerFactory.get().create(PcProcessDefinitionNode.class, key);
    }

    // fields
    protected abstract String getitemID();
    protected abstract void setitemID(String val);


    // methods
    public String getItemIDVal()
    {
        try{
            return getitemID();
        }
        catch (Exception e) {
            // On failure the exception is wrapped and pushed on the current session's message
            // stack and null is returned, so a null result can mean an error as well as an unset
            // ID.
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
            // A failing setter is reported only on the message stack; the caller gets no sign that
            // the value was not stored.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public ListSet getChildren()
    {
        try{

            ListSet arrNodes = new TypedListSet(TvNode.class);
            // The typed set sits in a holder so GuiAccount.getPCSubItems can fill or replace it as
            // an out parameter; its boolean result says whether that source supplied the children.
            ListSetHolder arrNodesH = new ListSetHolder(arrNodes);
            if(!GuiAccount.getPCSubItems(getitemID(),getkey(),getparentID(),getrootID(),arrNodesH))
            {
                // When GuiAccount returns false, the catalog's sub-items for the same item ID,
                // key, parent and root become the holder's value.
                arrNodesH.value = new ProtectableListSet(TvProductCatalog.getSubItems(getitemID(),getkey(),getparentID(),getrootID()));
            }

            // Whichever source filled the holder, the result is rewrapped as a ProtectableListSet,
            // so both paths return the same collection type.
            arrNodes = new ProtectableListSet(arrNodesH.value);

            return arrNodes;

        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // After the error is pushed, the shared empty list set is returned, so by the return
            // value alone a failure looks like a node with no children.
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public List getChildrenObjects()
    {
        try{

            List lSubItems = new TypedList(Object.class);
            ListHolder lSubItemsH = new ListHolder(lSubItems);
            // Same two-source lookup as getChildren, but for the underlying objects, and the node
            // key is not passed to either source.
            if(!GuiAccount.getPCSubItemsObjects(getitemID(), getparentID(),getrootID(),lSubItemsH))
            {
                lSubItemsH.value = new ProtectableList(TvProductCatalog.getSubItemsObjects(getitemID(),getparentID(),getrootID()));
            }

            lSubItems = new ProtectableList(lSubItemsH.value);

            return lSubItems;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // Collections.EMPTY_LIST is immutable, so callers must not add to the list returned on
            // failure.
            return Collections.EMPTY_LIST;
        }
    }

    @Override
    public Object getNodeObjectVal()
    {
        PcProcessDefinition objPCPROCESSDEFINITION=null;
        return objPCPROCESSDEFINITION;
    }
}
