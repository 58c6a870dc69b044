/*
 * Builds charge code nodes for the Ap expanded tree from QsExpandedTree query objects.
 * setNodeObjectVal must run first: it stores the QsExpandedTree as the node object, derives the
 * key from its Ap id, and sets the caption and fixed display ids. getChildren then reads that
 * stored object back and turns its expanded-tree entries into ApEndPointLocationNode children.
 * Every public instance method catches any exception, pushes an IlMessage with code 3009 onto the
 * session message stack and returns false, null or an empty ListSet instead of throwing.
 */
package mellano.oms.gui;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apqs.QsExpandedTree;
import mellano.oms.infra.Factory;
import mellano.oms.infra.Utils;

import java.util.List;

/**
* ApChargeCodeNode class extends the ApExpandedTreeNode class to store all properties needed to create a Charge Code node at the Ap Expanded Tree.
*/
public abstract class ApChargeCodeNode extends ApExpandedTreeNode 
implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional
{
	public static final String atch$ApChargeCodeNode$NoTransaction = "yes";
	public static final String atch$ApChargeCodeNode$PrimaryKey = "ObjName";
	/** returns the ApChargeCodeNode with the given primary key.
	 * @return TVNode
	*/
	public static TvNode find(String pk)
	{
		return (TvNode) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(ApChargeCodeNode.class, pk);
	}

	/** creates an ApChargeCodeNode with the given primary key.
	 * @return TVNode
	*/
	public static TvNode create(String pk)
		throws mellano.epi.datamanager.DataManagerException
	{
		return (TvNode) mellano.epi.datamanager.DataManagerFactory.get().create(ApChargeCodeNode.class, pk);
	}
	
	/** returns the ApChargeCodeId.
	 * @return String.
	*/

	protected abstract String getAPChargeCodeId();
	/**
	 * Implemented by a concrete subclass; setNodeObjectVal writes the id through this setter and
	 * reads it back through getAPChargeCodeId to form the key, so the pair must return what was
	 * stored.
	 */
	protected abstract void setAPChargeCodeId(String id);	
	/** sets the node properties from the given tree object.
	 * @param newval the QsExpandedTree object.
	 * @return boolean.
	*/
	public boolean setNodeObjectVal(Object newval) {

		try
		{
			QsExpandedTree objChargeCodeNode =null;
			if(newval instanceof QsExpandedTree)
			{
				objChargeCodeNode =(QsExpandedTree)newval; 
			}
			else
			{
				return false;
			}
			// The id is a fixed prefix plus the Ap id as a string, so an Ap id rendered as 42
			// gives "APChargeCode42"; it must be set before setkey reads it back.
			setAPChargeCodeId("APChargeCode"+Utils.strCast(objChargeCodeNode.getApIdVal()));
			setnodeObject(objChargeCodeNode); 
			setkey(getAPChargeCodeId());
			setcaption(Utils.strCast(objChargeCodeNode.getitemCaption()));
			// Unlike ApEndPointLocationNode, this node sets its expandable flag, icon, tab, menu
			// and popup band ids directly and does not call NodeInfo.setInfo.
			setisExpandable("t");
			seticonID("CHARGE_CODE");
			settabID("APITEM");
			setmenuID("TVOrdersMenu");
			setbandID("GUIAP_CHARGE_CODE_NODE_POPUP");
		}
		catch(Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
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
		  mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
		  mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		  return null;
	  }
  }

	public void setAPChargeCodeIdVal(String newval)
	  {
		try
		{
			setAPChargeCodeId(newval);
		}
		  catch(Exception e) 
		{
			 mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			 mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		}
	  }

	/** returns the children of the ApChargeCodeNode.
	 * @return ListSet of children.
	*/
	public ListSet getChildren() {


		try
		{
			ListSet objGUITVNode = new TypedListSet(TvNode.class);
			List objGuiProducts =new TypedList(Object.class);
			QsExpandedTree objAPQSEXPANDEDTREE =(QsExpandedTree)getnodeObject();
			ListSet objProducts =objAPQSEXPANDEDTREE.getApExpandedTree();
			java.util.Iterator productIterator = objProducts.iterator();
			while (productIterator.hasNext()) {

					QsExpandedTree o = (QsExpandedTree) productIterator.next();			

					String nodeType=Utils.strCast(o.getEntityTypeVal());

					// Only entries whose entity type string equals the fully qualified
					// ApChargeCode class name produce a child; all others are skipped.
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
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			// Any failure, including one on a single child, discards every child built so far.
			return  mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		}
	}
}
