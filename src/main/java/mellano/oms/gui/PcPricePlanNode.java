/*
 * Tree node for a price-plan catalog item. setNodeObjectVal binds a PcCatalogItem and derives the
 * item ID, key, caption and tab from it, and the child methods then expand that item ID. Both
 * getChildren and getChildrenObjects first ask GuiAccount to fill a holder, and when it returns
 * false they build the result from TvProductCatalog instead. The public ItemIDVal accessors wrap
 * the protected abstract itemID accessors and turn any exception into message 3009 on the session
 * stack.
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

public abstract class PcPricePlanNode extends PcAbstractNode implements BusinessObject, NonTransactional{

    // attach class-level attribute
    public static final String atch$PcPricePlanNode$NoTransaction = "yes";
    public static final String atch$PcPricePlanNode$PrimaryKey = "ObjName";

    /**
     * mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(PcPricePlanNode.class,
     * pk)
     */
    public static TvNode find(java.lang.String pk) {
        return (TvNode)DataManagerFactory.get().findByPrimaryKey(PcPricePlanNode.class, pk);
    }

    /**
     * mellano.epi.datamanager.DataManagerFactory.get().create(PcPricePlanNode.class, pk)
     */

    public static TvNode create(java.lang.String pk) throws DataManagerException {
        return (TvNode)DataManagerFactory.get().create(PcPricePlanNode.class, pk);
    }


    //Attribute definitions
    /**
    * ItemID holds the ID of the item represented by the node
    */
    protected abstract String getitemID();
    /**
     * The item ID is set from the catalog item's CId in setNodeObjectVal and is passed to both
     * sub-item lookups.
     */
    protected abstract void setitemID(String newval);
    
    
   // Business methods
	/**
	* This method returns the Children of the node
    * It uses GuiAccount.getPCSubItems, falling back to TvProductCatalog.getSubItems
	*/
	//returns ListSet
	public ListSet getChildren() 	{
		try {
			ListSet arrNodes = new TypedListSet(TvNode.class);
			
			ListSetHolder arrNodesH = new ListSetHolder(arrNodes); 
			// GuiAccount fills the holder and returns true when it supplied the children. False
			// selects the TvProductCatalog lookup with the same item ID, key, parent ID and root
			// ID.
			if (GuiAccount.getPCSubItems(this.getitemID(), this.getkey(), this.getparentID(), this.getrootID(), arrNodesH) == false)
			{
				arrNodes = new ProtectableListSet(arrNodesH.value);
				arrNodes = new ProtectableListSet(TvProductCatalog.getSubItems(this.getitemID(), this.getkey(), this.getparentID(),this.getrootID()));
			}
			else
			{
				// The children are read from the holder's value after the call, not from the set
				// passed in.
				arrNodes = new ProtectableListSet(arrNodesH.value);
			}
			return arrNodes;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

    public List getChildrenObjects() {
        try {
            List lSubItems = new TypedList(Object.class);
            ListHolder lSubItemsH = new ListHolder(lSubItems);

			// Same fallback as getChildren, but it yields catalog objects rather than tree nodes,
			// and neither lookup here takes the node key.
			if (GuiAccount.getPCSubItemsObjects(this.getitemID(), this.getparentID(), this.getrootID(), lSubItemsH)==false)
				lSubItems = new ProtectableList(TvProductCatalog.getSubItemsObjects(this.getitemID(), this.getparentID(), this.getrootID()));
			else
				lSubItems = new ProtectableList(lSubItemsH.value);
	        return lSubItems;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            
            return Collections.EMPTY_LIST;
        }
    }
	
	/**
	 * Public wrapper for the protected getter; if the getter throws, it pushes message 3009 and
	 * returns null.
	 */
	public String getItemIDVal(){
		try{ 
			 return this.getitemID();
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        	return null;
        }    	
	}
	/**
	 * Public wrapper for the protected setter; a thrown exception is pushed as message 3009 and is
	 * not rethrown to the caller.
	 */
	public void setItemIDVal(String newval){
		try{ 
			 this.setitemID(newval);
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }    	
	}

   /**
    *This method initialize a node of type PcPricePlanNode with the values of a PcCatalogItem object
    */     
    @Override
    public boolean setNodeObjectVal(java.lang.Object newval) {
        try {
            // Example: an item with CId 123 yields item ID "123" and key "PricePlan:123"; the
            // caption is its GUI name in the session language, and the tab ID is fixed to
            // mellano.oms.apcore.ApItem.
            PcCatalogItem pcCatalogItem = null;
            //check if caller passed invalid value for newval
            if (!(newval instanceof PcCatalogItem)) {
                // Any argument that is not a PcCatalogItem, including null, is rejected before any
                // field of the node changes.
                return false;
            }
            //project catalog item to pcCatalogItem    
            pcCatalogItem = (PcCatalogItem)newval;
            //assign nodeobject
            this.setnodeObject(newval);
            //assign ItemID
            this.setitemID(Utils.strCast(pcCatalogItem.getCIdVal()));
            //assign Key
            this.setkey("PricePlan:" + Utils.strCast(pcCatalogItem.getCIdVal()));
            //assign node caption
            LanguageTP.Language myLanguage = IlSession.getCorrectLanguage();
            this.setcaption(Utils.strCast(pcCatalogItem.getNameForGUIVal(myLanguage)));
            //assign tabID
            this.settabID("mellano.oms.apcore.ApItem");
            /*setting Translatable, Rebuild , and Permission properties */
            mellano.oms.gui.NodeInfo.setInfo(this);
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // A failure partway through keeps whatever fields were already set, pushes message
            // 3009 and returns false.
            return false;
        }
    }

    
    
    
}
