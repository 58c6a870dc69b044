/*
 * Builds price plan nodes for the Ap expanded tree from QsExpandedTree query objects.
 * setNodeObjectVal must run first: it stores the QsExpandedTree as the node object, derives the
 * key from its Ap id, and sets the caption, expandable flag and fixed icon, tab, menu and band
 * ids. getChildren reads that stored object back and turns those of its expanded-tree entries
 * whose entity type is the ApChargeCode class name into ApEndPointLocationNode children. Each
 * public instance method catches any exception, pushes an IlMessage with code 3009 onto the
 * session message stack and returns false, null or an empty ListSet.
 */
package mellano.oms.gui;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apqs.QsExpandedTree;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.Utils;

import java.util.List;

/**
* ApPricePlanEnsNode class extends the ApExpandedTreeNode class to store all properties needed to create a Price Plan node at the Ap Expanded Tree.
*/
public abstract class ApPricePlanEnsNode extends ApExpandedTreeNode 
implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional
{
	public static final String atch$ApPricePlanEnsNode$NoTransaction = "yes";
	public static final String atch$ApPricePlanEnsNode$PrimaryKey = "ObjName";
	/** returns the ApPricePlanEnsNode with the given primary key.
	 * @return TVNode
	*/
	public static TvNode find(String pk)
	{
		return (TvNode) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(ApPricePlanEnsNode.class, pk);
	}

	/** creates an ApPricePlanEnsNode with the given primary key.
	 * @return TVNode
	*/
	public static TvNode create(String pk)
		throws mellano.epi.datamanager.DataManagerException
	{
		return (TvNode) mellano.epi.datamanager.DataManagerFactory.get().create(ApPricePlanEnsNode.class, pk);
	}

	/** returns the ApPricePlanEnsID.
	 * @return String.
	*/

	protected abstract String getAPPricePlanEnsId();
	/**
	 * Implemented by a concrete subclass; setNodeObjectVal writes the id through this setter and
	 * reads it back through getAPPricePlanEnsId to build the key.
	 */
	protected abstract void setAPPricePlanEnsId(String id);	
	/** sets the node properties from the given tree object.
	 * @param newval the QsExpandedTree object.
	 * @return boolean.
	*/

	public boolean setNodeObjectVal(Object newval) {

		try
		{
			QsExpandedTree objPricePlanEnsNode=null;
			// A null or non-QsExpandedTree argument fails this test and returns false with no
			// property changed.
			if(newval instanceof QsExpandedTree)
			{
				objPricePlanEnsNode =(QsExpandedTree)newval; 
			}
			else
			{
				return false;
			}
			// An Ap id rendered as 3 gives "APPricePlanEns3"; it must be stored before setkey
			// reads it back.
			setAPPricePlanEnsId("APPricePlanEns"+Utils.strCast(objPricePlanEnsNode.getApIdVal()));
			setnodeObject(objPricePlanEnsNode); 
			setkey(getAPPricePlanEnsId());
			setcaption(Utils.strCast(objPricePlanEnsNode.getitemCaption()));
			// Display ids are set directly here, as in ApChargeCodeNode, and NodeInfo.setInfo is
			// not called.
			setisExpandable("t");
			seticonID("PRICE_PLAN");
			settabID("APPRICEPLAN");
			setmenuID("TVOrdersMenu");
			setbandID("GUIAP_PRICE_PLAN_ENS_NODE_POPUP");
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


	public void setAPPricePlanEnsIdVal(String newval)
	  {
		  try
		  {
			  setAPPricePlanEnsId(newval);
		  }
	  catch(Exception e) 
		  {
		  mellano.oms.infra.IlMessage msg = new IlMessage(3009, e, true); 
			  mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		  }
	  }

	/** returns the children of the ApPricePlanEnsNode.
	 * @return ListSet of children.
	*/
	public ListSet getChildren() {


		try
		{
			ListSet objGUITVNode = new TypedListSet(TvNode.class);
			List objGuiProducts =new TypedList(Object.class);
			// Throws if the stored node object is not a QsExpandedTree; the catch then returns the
			// empty ListSet.
			QsExpandedTree objAPQSEXPANDEDTREE =(QsExpandedTree)getnodeObject();
			ListSet objProducts =objAPQSEXPANDEDTREE.getApExpandedTree();
			java.util.Iterator productIterator = objProducts.iterator();
			while (productIterator.hasNext()) {

					QsExpandedTree o = (QsExpandedTree) productIterator.next();			

					String nodeType=Utils.strCast(o.getEntityTypeVal());

					// Entries whose entity type string differs from the ApChargeCode class name
					// are skipped and produce no child.
					if(nodeType.equals(ApChargeCode.class.getName()))
					{

						ApEndPointLocationNode objEndPointLocationNode = (ApEndPointLocationNode)Factory.CreateAnon(ApEndPointLocationNode.class);		
									// The boolean result is ignored, so a child whose setup failed
									// is still added.
									objEndPointLocationNode.setNodeObjectVal(o);
									objGuiProducts.add(objEndPointLocationNode);
					} 
			}

			objGUITVNode.addAll(objGuiProducts);

			return objGUITVNode;
		}
		catch(Exception e)
		{
			mellano.oms.infra.IlMessage msg = new IlMessage(3009, e, true); 
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			// Any exception, even on one entry, discards all children built so far.
			return  mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		}
	}
}
