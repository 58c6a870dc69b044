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

/**
 * The PcComponentNode class is a product catalog tree node for a component.
 * <br>
 * The node object must be a PcCatalogItem.
 */
public abstract class PcComponentNode extends PcAbstractNode implements BusinessObject, NonTransactional
{
    /**
	 * Returns the TvNode object having that key (or null if none).
	 */
    public static TvNode find( String key )
    {
        return ( TvNode )DataManagerFactory.get().findByPrimaryKey( PcComponentNode.class, key );
    }
    
    
    /**
	 * Creates a new TvNode object with the given key through the DataManager.
	 */
    public static TvNode create( String key ) throws DataManagerException
    {
        return ( TvNode )DataManagerFactory.get().create( PcComponentNode.class, key );
    }

    // Getters & Setters
    // The underlying persistent attributes are protected;
    // developers must always use the accessor methods.
    protected abstract String getitemID();
    protected abstract void setitemID(String val);

	/**
	 * If the persistent getter throws, the error is pushed and null is returned.
	 */
	public String getItemIDVal()
	{
        try
        {
			return ( getitemID() );
        }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage( 3009, (Throwable)e, true/*showDialog*/ );
            IlSession.getSession().getMessageStack().push( msg );
        }
		return ( null );
	}
	/**
	 * A failed set is reported but not rethrown.
	 */
	public void setItemIDVal( String val )
	{
        try
        {
            setitemID( val );
        }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage( 3009, (Throwable)e, true/*showDialog*/ );
            IlSession.getSession().getMessageStack().push( msg );
        }
	}

    // Children come from GuiAccount; when it does not supply them,
    // they are taken directly from TvProductCatalog.getSubItems()
    public ListSet getChildren()
    {
        try
        {
/** EpiTransient */   ListSet arrNodes=new TypedListSet(TvNode.class);
/** EpiTransient */   ListSetHolder arrNodesH = new ListSetHolder(arrNodes);
            // When GuiAccount returns false, the children are read from TvProductCatalog using the
            // same item, key, parent and root IDs.
            if(!GuiAccount.getPCSubItems(getitemID(), getkey(), getparentID(), getrootID(),arrNodesH))
            {
                arrNodes = new ProtectableListSet(arrNodesH.value);
                arrNodes = new ProtectableListSet(TvProductCatalog.getSubItems(getitemID(), getkey(), getparentID(), getrootID()));
            }
            else
            arrNodes = new ProtectableListSet(arrNodesH.value);
            return arrNodes;
        }
        catch(Exception e)
        {
            // Any failure is reported as message 3009 with a dialog. An empty set is returned
            // instead of null.
            IlMessage msg = new IlMessage(3009, (Throwable)e, true/*showDialog*/);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return EpiCollections.EMPTY_LISTSET;
    }

    // This method is the same as getChildren but it will get all the children (
    // sub offers, sub processes, ...) and not tvnodes
    public List getChildrenObjects()
    {
        try
        {
/** EpiTransient */   List lSubItems = new TypedList(Object.class);
/** EpiTransient */   ListHolder lSubItemsH = new ListHolder(lSubItems);
            //if user is not in offline mode he will get item's children from the server.
            if(!GuiAccount.getPCSubItemsObjects(getitemID(), getparentID(), getrootID(),lSubItemsH))
            {
                lSubItems = new ProtectableList(TvProductCatalog.getSubItemsObjects(getitemID(), getparentID(), getrootID()));
            }
            else
            lSubItems = new ProtectableList(lSubItemsH.value);
            return lSubItems;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, (Throwable)e, true/*showDialog*/);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // On failure the result is the immutable empty list, so callers must not add to it.
        return Collections.EMPTY_LIST;
    }

    @Override
    public boolean setNodeObjectVal( Object val )
    {
        try
        {
            PcCatalogItem pcCatalogItem = null;
            // Null or any object that is not a PcCatalogItem is rejected before anything is set,
            // so the node keeps its previous state.
            if ( !( val instanceof PcCatalogItem ) )
            {
                return ( false );
            }
            pcCatalogItem = ( PcCatalogItem )val;
            setnodeObject( val );
            // The item ID and the key both come from getCIdVal, so they always refer to the same
            // catalog item.
            setitemID( Utils.strCast( pcCatalogItem.getCIdVal() ) );
            // This component node uses the key prefix "Product", so ID 42 gives "Product:42", the
            // same form as product nodes.
            setkey( "Product" + ":" + Utils.strCast( pcCatalogItem.getCIdVal() ) );
            LanguageTP.Language myLanguage = IlSession.getCorrectLanguage();
            setcaption( Utils.strCast( pcCatalogItem.getNameForGUIVal(myLanguage) ) );
            settabID( "mellano.oms.apcore.ApItem" );
            NodeInfo.setInfo( this );
            return ( true );
        }
        catch ( Exception e )
        {
            IlMessage msg = new IlMessage( 3009, (Throwable)e, true/*showDialog*/ );
            IlSession.getSession().getMessageStack().push( msg );
        }
        return ( false );
    }

    /**
	 * BO specific static fields used by the EDN Business Object Model.
	 */
    public static final String atch$PcComponentNode$NoTransaction = "yes";

    public static final String atch$PcComponentNode$PrimaryKey = "ObjName";

}
