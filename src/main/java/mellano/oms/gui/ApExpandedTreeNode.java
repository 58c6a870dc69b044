/*
 * Builds and expands nodes of the Ap expanded tree. setNodeObjectVal stores a QsExpandedTree as
 * the node object and derives the key, caption and tab id from it. getChildren gets the stored
 * object's expanded-tree entries through getChildrenObjects, keeps only QsExpandedTree entries,
 * and passes them to getTVNodesFromObjects. That method picks the node class from each entry's sub
 * item type, so the charge code, price plan and product node classes are created from here.
 * getDynamicTabs reads the displayed tabs of the stored Tree, asks Guiservices for matching
 * TabInfo objects and returns them in displayed order. Every public instance method reports
 * failures as a 3009 IlMessage on the session message stack instead of throwing.
 */
package mellano.oms.gui;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apqs.DisplayedTab;
import mellano.oms.apqs.QsExpandedTree;
import mellano.oms.apqs.Tree;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;

import java.util.Collections;
import java.util.List;

/**
* ApExpandedTreeNode class extends tvNode class to store all properties needed to create a node at the Ap Tree.
*/
public abstract class ApExpandedTreeNode extends TvNode 
implements BusinessObject, NonTransactional
{
	/**
	 * Declares the class non-transactional, matching the NonTransactional interface it implements;
	 * the next constant names ObjName as its primary key property.
	 */
	public static final String atch$ApExpandedTreeNode$NoTransaction = "yes";
	public static final String atch$ApExpandedTreeNode$PrimaryKey = "ObjName";
	/** returns ApExpandedTree relevant info.
	 * @return TVNode
	*/
	public static TvNode find(String pk)
	{
		return (TvNode) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(ApExpandedTreeNode.class, pk);
	}

	/** creates NodeInfo relevant to Ap Tree.
	 * @return TVNode
	*/
	public static TvNode create(String pk)
		throws mellano.epi.datamanager.DataManagerException
	{
		return (TvNode) mellano.epi.datamanager.DataManagerFactory.get().create(ApExpandedTreeNode.class, pk);
	}

	/** returns the ApExpandedTree ID.
	 * @return String.
	*/
	protected abstract String getAPExpandedTreeID();
	/**
	 * Implemented by a concrete subclass; setNodeObjectVal stores the id here and reads it back
	 * through getAPExpandedTreeID to form the key.
	 */
	protected abstract void setAPExpandedTreeID(String id);
	/** set the TVNode values.
	 * @param newval the QsExpandedTree object.
	 * @return true if the values were set.
	*/
	public boolean setNodeObjectVal(Object newval) 
	{	
		try
		{
			QsExpandedTree aPExpandedTreeNodeObj=null;
			if(newval instanceof QsExpandedTree)
			{
				aPExpandedTreeNodeObj =(QsExpandedTree)newval; 
			}
			else
			{
				return false;
			}
			// An Ap id rendered as 15 gives "GUIAPExpandedTree15"; this must precede setkey, which
			// reads the stored id.
			setAPExpandedTreeID("GUIAPExpandedTree"+Utils.strCast(aPExpandedTreeNodeObj.getApIdVal()));
			setnodeObject(aPExpandedTreeNodeObj);
			setkey(getAPExpandedTreeID());
			setcaption(Utils.strCast(aPExpandedTreeNodeObj.getitemCaption()));
			NodeInfo.setInfo(this);
			// Set after NodeInfo.setInfo has run on the node; ApEndPointLocationNode sets its tab
			// before that call.
			settabID("APITEM");
		}
		catch(Exception e)
		{
			mellano.oms.infra.IlMessage msg = new IlMessage(3009, e, true);  
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
		return true;
	}

	public Object getNodeObjectVal()
	{
		try
		{
			return (getnodeObject());
		}
		catch(Exception e)
		{
			mellano.oms.infra.IlMessage msg = new IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/** sets the ApExpandedTree ID.
	 * @param newval the ID.
	 * @return Nothing.
	*/

	public void setAPExpandedTreeIDVal(String newval)
	{
		try
		{
			setAPExpandedTreeID(newval);
		}
		catch(Exception e) 
		{
			mellano.oms.infra.IlMessage msg = new IlMessage(3009, e, true);  
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		}
	}



	/** returns the children of the ApExpandedTree node.
	 * @return List of children.
	*/

	public ListSet getChildren() {

		try
		{	
			ListSet objGUITVNode = new TypedListSet(TvNode.class);
			ListSet objProducts =new TypedListSet(QsExpandedTree.class);
            List lChildren=Collections.EMPTY_LIST;
            QsExpandedTree lChild=null;
            // getChildrenObjects returns an empty list on failure, so a node without a usable tree
            // object yields no children rather than an error.
            lChildren=new ProtectableList(getChildrenObjects());
            java.util.Iterator childIterator = lChildren.iterator();
			while (childIterator.hasNext()) 
            {
                Object o = childIterator.next();
                // Entries of any other type are dropped here before conversion.
                if(o instanceof QsExpandedTree)
                {
                    lChild = (QsExpandedTree) o;
                    objProducts.add(lChild);
                }
            }
            // No parent key or root id is passed; only the filtered entries decide which nodes are
            // built.
            objGUITVNode=new ProtectableListSet(getTVNodesFromObjects(null,null,objProducts));
			return objGUITVNode;
		}
		catch(Exception e)
		{
			mellano.oms.infra.IlMessage msg = new IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return  mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		}
	}
    
    public List getChildrenObjects()
    {
        try
        {
            ListSet objProducts = EpiCollections.EMPTY_LISTSET;
            //Get the Tree Details
            Tree objAPQSTREE =(Tree)getnodeObject();
            // The node object is cast to Tree here, not to QsExpandedTree; if the cast or the read
            // fails, the catch returns an empty list.
            objProducts =new ProtectableListSet(objAPQSTREE.getApExpandedTree());                                    
            return objProducts;
        }
        catch(Exception e)
        {	
            mellano.oms.infra.IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }        
    
    }
    
	/** builds the tree nodes for the given child objects by their sub item type.
	 * @return List of tree nodes.
	*/

	public ListSet getTVNodesFromObjects(String iParentKey,String iRootID,List iObjects) 
    {
		try
		{
			ListSet objGUITVNode = new TypedListSet(TvNode.class);
			List objGuiProducts =new TypedList(Object.class);
            ListSet objProducts =new TypedListSet(QsExpandedTree.class);
            List lChildren=new TypedList(Object.class);
            QsExpandedTree lChild=null;
            // An empty input skips all work and returns the empty TvNode ListSet; a null input
            // throws and is answered with EMPTY_LISTSET by the catch.
            if(!iObjects.isEmpty())
            {
                java.util.Iterator iObjectsIterator = iObjects.iterator();
                while (iObjectsIterator.hasNext()) 
                {
                    Object o = iObjectsIterator.next();
                    if(o instanceof QsExpandedTree)
                    {
                        lChild = (QsExpandedTree) o;
                        objProducts.add(lChild);
                    }
                }
                // A second pass over the filtered entries keeps their iteration order in the
                // resulting nodes.
                java.util.Iterator objProductsIterator = objProducts.iterator();
                while (objProductsIterator.hasNext()) 
                {
                    QsExpandedTree o = (QsExpandedTree) objProductsIterator.next();			
                    //First get the node sub item type
                    String nodeType=Utils.strCast(o.getSubItemTypeVal());
                    // Sub item type chooses the node class: "CO" makes an ApExpandedTreeNode, "PP"
                    // a price plan node, "CC" a charge code node, and "PR" an assigned product
                    // node; any other value produces no node.
                    if(nodeType.equals("CO"))
                    {	
                        //Copy the Attributes to TV Node
                        ApExpandedTreeNode aPExpandedTreeNodeObj =(ApExpandedTreeNode)Factory.CreateAnon("mellano.oms.gui.ApExpandedTreeNode");
                        aPExpandedTreeNodeObj.setNodeObjectVal(o);
                        //Suspended items get a distinct icon
                        QsExpandedTree expTree = (QsExpandedTree)aPExpandedTreeNodeObj.getNodeObjectVal();
                        // When the item status equals APStatusTP.SU, the icon id gets "_" plus
                        // that status's string form appended, so an icon id of "FOLDER" becomes
                        // "FOLDER_" followed by that string.
                        if ((expTree.getITEMVal().getItemStatusVal()).equals(APStatusTP.SU)){ 
                            aPExpandedTreeNodeObj.setIconIdVal(aPExpandedTreeNodeObj.getIconIdVal()+"_"+ APStatusTP.SU.toString());
                        }
                        // Each node records a string form of its own memory reference; the product
                        // branch below uses setObjectMemRefVal for the same step.
                        aPExpandedTreeNodeObj.setobjectMemRef(Uti.getStrFromMemRef(aPExpandedTreeNodeObj));
                        objGuiProducts.add(aPExpandedTreeNodeObj);			 
                    }
                    else if(nodeType.equals("PP"))
                    {
                         ApPricePlanEnsNode gUIPPNode=(ApPricePlanEnsNode)Factory.CreateAnon("mellano.oms.gui.ApPricePlanEnsNode");	
                         // The boolean results of setNodeObjectVal are not checked in any branch,
                         // so a node whose setup failed is still added.
                         gUIPPNode.setNodeObjectVal(o);
                         gUIPPNode.setobjectMemRef(Uti.getStrFromMemRef(gUIPPNode));
                         objGuiProducts.add(gUIPPNode);
                    }
                    else if(nodeType.equals("CC"))
                    {
                         ApChargeCodeNode gUIChargeCodeNode=(ApChargeCodeNode)Factory.CreateAnon("mellano.oms.gui.ApChargeCodeNode");	
                         gUIChargeCodeNode.setNodeObjectVal(o);
                         gUIChargeCodeNode.setobjectMemRef(Uti.getStrFromMemRef(gUIChargeCodeNode));
                         objGuiProducts.add(gUIChargeCodeNode);
                    }
                    else if(nodeType.equals("PR"))
                    {
                         AssignedProductNode gUIProductNode=(AssignedProductNode)Factory.CreateAnon("mellano.oms.gui.AssignedProductNode");	
                         gUIProductNode.setNodeObjectVal(o);
                         gUIProductNode.setObjectMemRefVal(Uti.getStrFromMemRef(gUIProductNode));
                         objGuiProducts.add(gUIProductNode);
                    }
                }
                // Nodes are collected in a plain list first and copied into the TvNode-typed
                // ListSet in one step.
                objGUITVNode.addAll(objGuiProducts);
            }
			return objGUITVNode;
		}
		catch(Exception e)
		{
			mellano.oms.infra.IlMessage msg = new IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			// An exception on any single entry discards the whole result, so the caller sees no
			// children at all.
			return  mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		}
	}
	
    /** This method returns the dynamic tab list associated with the Tree Object on the AP Node,
	 * in the order of its displayed tabs.
	 * @param TabInfo List.
	*/    
    public ErrorCode getDynamicTabs(mellano.epi.util.params.ListSetHolder oDynamicTabs)
    {
		try
		{	
            ListSet selectedTabs=new TypedListSet(TabInfo.class);
            ListSet orderedSelectedTabs=new ProtectableListSet(new TypedListSet(TabInfo.class), true);
            ListSet aPQSTabs=EpiCollections.EMPTY_LISTSET;
            Tree objAPQSTREE = null;
            ErrorCode result=null;
            List tabCode=new TypedList(String.class);
            IlMessageStack msgStack=IlSession.getSession().getMESSAGE_STACKVal();
            // The node object must be a Tree for this cast to succeed; otherwise the catch returns
            // errorCN.
            objAPQSTREE =(Tree)this.getNodeObjectVal();
            aPQSTabs=new ProtectableListSet(objAPQSTREE.getDISPLAYED_TABsVal());
            java.util.Iterator tabIterator =aPQSTabs.iterator();
            while(tabIterator.hasNext())
            {                
                DisplayedTab t=(DisplayedTab)tabIterator.next();
                // Tab names are collected in displayed order; this list later fixes the order of
                // the result.
                tabCode.add(Utils.strCast(t.getTabNameVal()));
            }
            ListSetHolder selectedTabsH=new ListSetHolder(selectedTabs);
            // The service fills the holder with TabInfo objects for this node's tab id and the
            // given codes; the holder's value is then wrapped for reading.
            result = Guiservices.getDynamicTabs(this.gettabID(), tabCode, selectedTabsH);
            selectedTabs=new ProtectableListSet(selectedTabsH.value);
            // On any result other than successCN, message 1123 with an empty argument list is
            // pushed, oDynamicTabs is left unchanged, and errorCN is returned.
            if(result!=ErrorCode.successCN)
            {                
                msgStack.push(1123, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
            }
            // Reorders the returned tabs into displayed order: for each code, the first TabInfo
            // with an equal tab code is added, then the inner search stops. For displayed codes B,
            // A and returned tabs A, B, C, the result is B, A; codes with no match are skipped and
            // returned tabs not displayed are dropped.
            java.util.Iterator tempTabCodeIterator=tabCode.iterator();
            while(tempTabCodeIterator.hasNext())
            {
                String tempTabCode=(String)tempTabCodeIterator.next();
                java.util.Iterator  tempTabIterator=selectedTabs.iterator();                    
                while(tempTabIterator.hasNext())
                {                    
                    TabInfo tempTab=(TabInfo)tempTabIterator.next();
                    if(tempTabCode.equals(tempTab.getTabCode()))                        
                    {
                        orderedSelectedTabs.add(tempTab);
                        break;
                    }                    
                }
            }
            // The caller's holder is only replaced on success.
            oDynamicTabs.value=new ProtectableListSet(orderedSelectedTabs);
            return ErrorCode.successCN;             
		}
		catch(Exception e)
		{
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // Any exception pushes a 3009 message and reports errorCN without touching
            // oDynamicTabs.
            return ErrorCode.errorCN;
		}
    }

}
