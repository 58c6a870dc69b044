/*
 * Binds a product offer definition to a catalog tree node and serves that node's children and
 * provide menu to the GUI. setNodeObjectVal fills the persistent offerID, key, caption, tab and
 * enabled flag from a ProductOfferDefinition. getChildren and getChildrenObjects ask GuiAccount
 * first and fall back to TvProductCatalog. getDynamicMenu turns ApManager's available provide
 * actions into menu tools. getOfferChildrenAsStr builds product nodes from the stored collapsed
 * tree and caches them in childNodes. Most methods catch exceptions, push message 3009 with a
 * dialog flag onto the session message stack, and return null, false, an empty collection or
 * errorCN.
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
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apqs.QsCollapsedTree;
import mellano.oms.apqs.QsExpandedTree;
import mellano.oms.apqs.Tree;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.pc.ProductOfferDefinition;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

// business object that represent the PC node. 
// contains basic node data members.

public abstract class PcOfferNode extends PcAbstractNode implements BusinessObject, NonTransactional
{
    /**
	 * Returns the TvNode object having that key (or null if none).
	 */
    public static TvNode find( String key )
    {
        // Looks the node up through the DataManager by the primary key attribute named in
        // atch$PcOfferNode$PrimaryKey.
        return ( TvNode )DataManagerFactory.get().findByPrimaryKey( PcOfferNode.class, key );
    }
    
    /**
	 * Creates a new TvNode object with the given key through the DataManager.
	 */
    public static TvNode create( String key ) throws DataManagerException
    {
        // Throws DataManagerException instead of reporting through the message stack, unlike the
        // other methods here.
        return ( TvNode )DataManagerFactory.get().create( PcOfferNode.class, key );
    }
/*******************************************************/
/*  Persistent attributes: */
/*******************************************************/
    public abstract String getofferID();
    /**
     * Filled by setNodeObjectVal from the offer's CId and used as the item id for child lookup and
     * action lookup.
     */
    public abstract void setofferID(String val);
    
    public abstract String getcustomerId();
    public abstract void setcustomerId(String val);
    
    /**
     * Holds "T" after setNodeObjectVal; getDynamicMenu passes it to every tool and treats "F" as
     * success when no tools exist.
     */
    protected abstract String getenabled();
    protected abstract void setenabled(String val);
    
    /**
     * getOfferChildrenAsStr casts this to Tree; if it is null, the resulting NullPointerException
     * is caught and an empty list is returned.
     */
    protected abstract Object getQsCollapsedTree();
    protected abstract void setQsCollapsedTree(Object val);
    
    /**
     * Overwritten by getOfferChildrenAsStr with the product nodes it builds on each successful
     * call.
     */
    protected abstract ListSet getchildNodes();
    protected abstract void setchildNodes(ListSet val);
/*******************************************************/
/*  Non-persistent attributes: */
/*******************************************************/
    
    public String offerID;

    // Children come from GuiAccount; when it does not supply them,
    // they are taken directly from TvProductCatalog.getSubItems()
    public ListSet getChildren()
    {
        // Offer nodes pass null for parent and root ids, whereas the commitment-term and component
        // nodes pass their own parentID and rootID.
        try
        {
/** EpiTransient */   ListSet arrNodes=new TypedListSet(TvNode.class);
/** EpiTransient */   ListSetHolder arrNodesH = new ListSetHolder(arrNodes);
            if(!GuiAccount.getPCSubItems(getofferID(), getkey(), null, null,arrNodesH))
            {
                arrNodes = new ProtectableListSet(arrNodesH.value);
                // Reached when GuiAccount reports false; the catalog's result becomes the returned
                // set.
                arrNodes = new ProtectableListSet(TvProductCatalog.getSubItems(getofferID(), getkey(), null, null));
            }
            else
            arrNodes = new ProtectableListSet(arrNodesH.value);
            return arrNodes;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, (Throwable)e, true/*showDialog*/);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // Returned after an exception has been reported, so callers get an empty set rather than
        // null.
        return EpiCollections.EMPTY_LISTSET;
    }

    // This method is the same as getChildren but it will get all the children (
    // sub offers, sub processes, ...) and not tvnodes
    public List getChildrenObjects()
    {
        // Same GuiAccount-then-TvProductCatalog fallback as getChildren, but yields raw sub-item
        // objects instead of TvNode entries.
        try
        {
/** EpiTransient */   List lSubItems = new TypedList(Object.class);
/** EpiTransient */   ListHolder lSubItemsH = new ListHolder(lSubItems);
            //if user is not in offline mode he will get item's children from the server.
            if(!GuiAccount.getPCSubItemsObjects(getofferID(), null, null,lSubItemsH))
            {
                lSubItems = new ProtectableList(TvProductCatalog.getSubItemsObjects(getofferID(), null, null));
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
        return Collections.EMPTY_LIST;
    }

   /**
    * Returns null when the accessor throws, after reporting the error.
    */
   public String getCustID()
   {
      try
      {
		 return ( getcustomerId());
      }
      catch (Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
	  return null;
   }

/**
 * Static metadata read alongside the business object model fields for the EnabledVal accessor and
 * the exported getOfferChildrenAsStr.
 */
public static final String atch$EnabledVal$ExportAsMethod=null; 
public static final String atch$getOfferChildrenAsStr$Signature="java.lang.String[] getOfferChildrenAsStr( java.lang.String)"; 
	/**
	 * A null result here makes getDynamicMenu's equals call throw, which it catches and turns into
	 * errorCN.
	 */
	public String getEnabledVal()
	{
        try
        {
			return ( getenabled() );
        }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage( 3009, e, true/*showDialog*/ );
            IlSession.getSession().getMessageStack().push( msg );
        }
		return ( null );
	}
   public void setEnabledVal( String val )
   {
      try
      {
         setenabled( val );
      }
      catch( Exception e )
      {
         IlMessage msg = new IlMessage( 3009, e, true/*showDialog*/ );
         IlSession.getSession().getMessageStack().push( msg );
      }
   }
	public void setCustID(String val)
	{
		try
        {
         setcustomerId(val);
        }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage( 3009, e, true/*showDialog*/ );
            IlSession.getSession().getMessageStack().push( msg );
        }
	}

    @Override
    public boolean setNodeObjectVal(Object val)
    {
        try
        {
            // A null val also fails instanceof, so null returns false with no attribute changed.
            if ( !(val instanceof ProductOfferDefinition))
                return false;
            ProductOfferDefinition pcCatalogItem = (ProductOfferDefinition)val;


            setnodeObject(pcCatalogItem);
            setofferID(Utils.strCast(pcCatalogItem.getCIdVal()));
            // If strCast renders the CId as 42, the key becomes "Offer:42".
            setkey("Offer" + ":" + Utils.strCast(pcCatalogItem.getCIdVal()));
            LanguageTP.Language myLanguage = IlSession.getCorrectLanguage();
            setcaption(Utils.strCast(pcCatalogItem.getNameForGUIVal(myLanguage)));
            settabID("mellano.oms.apcore.ApItem");
            // Runs after key, caption and tab are set on this node.
            NodeInfo.setInfo(this);
            // Set last, so an exception in any earlier step leaves enabled unchanged and the
            // method returns false.
            setenabled("T");
        	return true;

        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true/*showDialog*/);
            IlSession.getSession().getMessageStack().push(msg);

        }
        return false;
        
    }

    /**
     * The offer id and enabled flag come from the node resolved by iSnapName, while menu and band
     * ids come from this node.
     */
    @Override
    public ErrorCode getDynamicMenu(String iSnapName, ListHolder o_iStrDynamicBands, ListHolder o_iStrDynamicTools)
    {
        try
        {
/** EpiTransient */   ListSet oMenuTools=new TypedListSet(MenuTools.class);
            PcOfferNode oOfferNode = null;
/** EpiTransient */   List arrCode = new TypedList(ActionTypeTP.ActionType.class);
/** EpiTransient */   List arrDCode = new TypedList(ActionTypeTP.ActionType.class);
/** EpiTransient */   ErrorCode opStatus = null;
            int i = 0;
            int ordernum = 0;
            int nCntArrCode = 0;
            String sOfferID = null;
    		oOfferNode = (PcOfferNode)Uti.getObjectFromSnapName(iSnapName);
    		if(oOfferNode==null)
    			return ErrorCode.errorCN;
            sOfferID = oOfferNode.getofferID();
    		// get all actions enable menu for provide tool
/** EpiTransient */   ListHolder arrCodeH = new ListHolder(arrCode);
/** EpiTransient */   ListHolder arrDCodeH = new ListHolder(arrDCode);
/** EpiTransient */   ErrorCodeHolder opStatusH = new ErrorCodeHolder(opStatus);
            // Fills the code and display-code lists through holders, which are then rewrapped as
            // protectable lists.
            ApManager.getAvailableActionsForProvideMenu(sOfferID, arrCodeH, arrDCodeH, opStatusH);
            arrCode = new ProtectableList(arrCodeH.value);
            arrDCode = new ProtectableList(arrDCodeH.value);
            opStatus = opStatusH.value;
    		if(!arrCode.isEmpty()){
                nCntArrCode = arrCode.size();
                // Walks arrCode and arrDCode in parallel by index, so arrDCode needs at least as
                // many entries; otherwise the index error is caught and errorCN returned. ordernum
                // tracks i, so with two codes the tools get order 0 and 1.
                while (i < nCntArrCode){
/** EpiTransient */   ListSetHolder oMenuToolsH = new ListSetHolder(oMenuTools);
                    // Tool id is "%PROVIDE%" followed by the code's string form, under the
                    // "PROVIDE" group.
                    MenuTools.AddTool(oMenuToolsH, getmenuID(), getbandID(), "%PROVIDE%" + Utils.strCast((ActionTypeTP.ActionType) arrCode.get(i)), Utils.strCast((ActionTypeTP.ActionType) arrCode.get(i)), Utils.strCast((ActionTypeTP.ActionType) arrDCode.get(i)), Utils.strCast((ActionTypeTP.ActionType) arrDCode.get(i)), "PROVIDE", oOfferNode.getEnabledVal(), "T", "", Utils.strCast(ordernum));
                    // Reread from the holder each pass because AddTool may replace the list it was
                    // given.
                    oMenuTools = new ProtectableListSet(oMenuToolsH.value);
                    i++;
                    ordernum++;
                }
            }
            // Only a non-empty tool set is written to o_iStrDynamicTools; the bands holder is
            // never filled.
            if(!oMenuTools.isEmpty())
            {
/** EpiTransient */   o_iStrDynamicTools.value = new ProtectableList(Guiservices.ObjArrayToStrArray(oMenuTools, GuiString.toolAtrs));
                return ErrorCode.successCN;
            }
            // With no tools, a disabled offer ("F") counts as success and any other enabled value
            // returns errorCN.
            if(oOfferNode.getEnabledVal().equals("F"))
                return ErrorCode.successCN;
            else
                return ErrorCode.errorCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,(Throwable)e, true/*showDialog*/);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
	 * BO specific static fields used by the EDN Business Object Model
	 */
    public static final String atch$PcOfferNode$NoTransaction = "yes";
    public static final String atch$PcOfferNode$PrimaryKey = "ObjName";

/**
 * Two-letter item type codes; only itemTypeProduct is compared against in this class.
 */
public static final String itemTypeProduct = "PR";
public static final String itemTypePricePlan = "PP";
public static final String itemTypeCommitmentTerm = "CT";
public static final String itemTypeOffer = "OF";
public static final String itemTypeSLA = "SA";
public static final String itemTypeComposite = "CP";
public static final String itemTypeGroup = "GR";
public static final String itemTypeComponent = "CO";
public static final String itemTypeProccessDefinition = "PD";
public static final String itemTypeChargeCode = "CC";
public static final String itemTypeEligibilityRules = "EL";
public static final String itemTypeRequirements = "PU";

/**
 * Static entry that resolves the offer node from its memory-reference string rather than using an
 * instance.
 */
public static List getOfferChildrenAsStr(String objName) {
      try {
/** EpiTransient */	PcOfferNode offer=null;
/** EpiTransient */	IlSession session = IlSession.getSession();
/** EpiTransient */	OmsSessionData sessionData = (OmsSessionData) session.getSessionData();
/** EpiTransient */	ListSet retval = new TypedListSet(AssignedProductNode.class);

         PcOfferNode nodeObj = (PcOfferNode)getMemRefFromStr(objName);
         // Message id passed to GuiString for the caption suffix of secret items.
         String stringID = "1002011";
         if (nodeObj == null) {
            return Collections.EMPTY_LIST;
         }
         
         Tree objAPQSTREE = (Tree) nodeObj.getQsCollapsedTree();
/** EpiTransient */ ListSet objProducts = new ProtectableListSet(objAPQSTREE.getApExpandedTree());
         Iterator _itr_o=objProducts.iterator(); 
         QsExpandedTree o=null;
         
         while(_itr_o.hasNext())
         {
            o=(QsExpandedTree) _itr_o.next();
            
            // Skips an item only when salability checks are switched on, the session activity is
            // RO, and the item fails checkAPSalability.
            if (ApController.performSalabilityChecks && sessionData.getActivityNameVal() == 
                        ActivityNameForConstraintsTP.RO && !QsCollapsedTree.checkAPSalability(o.getITEMVal()))
                        continue;
            
            String nodeType = Utils.strCast(o.getSubItemTypeVal());
            
            // Items whose sub-item type is not the product code are left out of the result.
            if (nodeType.equals(itemTypeProduct))
            {
               AssignedProductNode gUIProductNode = (AssignedProductNode)Factory.CreateAnon(AssignedProductNode.class.getName());
               
               gUIProductNode.setNodeObjectVal(o);
               
               // Only items in version state OR get a rebuilt caption: the item caption, then the
               // order action's reference number if present, then the secret-item text if the
               // indicator is "Y", each after a space.
               if (o.getversionState() == APStateTP.OR)	{
                  String nodeCaption = Utils.strCast(o.getItemCaptionVal());  
                  ApItem item = o.getITEMVal();
                  
                  if (item.getOrderAction() != null)
                     nodeCaption += " " + item.getOrderAction().getReferenceNumberVal();

                  if (item.getSecretIndicatorVal() != null &&
                         item.getSecretIndicatorVal().equals("Y"))
                 	  nodeCaption += " " + GuiString.getStringByID(stringID);
                  
                  gUIProductNode.setCaptionVal(nodeCaption);
               }
               // Stores the node's own memory reference on it so the GUI can map a returned row
               // back to the node.
               gUIProductNode.setObjectMemRefVal(Uti.getStrFromMemRef(gUIProductNode));
               retval.add(gUIProductNode);
            }  
         }
         // Cached only after every item has been processed, so an exception midway leaves the
         // previous childNodes in place.
         nodeObj.setchildNodes(retval);
         // Converts each product node into its string attributes using GuiString.tvNodeAtrs.
         return new ProtectableList(Guiservices.ObjArrayToStrArray(retval, GuiString.tvNodeAtrs));
      } 
      catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
      // Returned after an exception has been reported, and also when the node cannot be resolved.
      return Collections.EMPTY_LIST;
  }
    
}
