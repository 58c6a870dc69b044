/*
 * Builds end point location nodes for the Ap expanded tree from QsExpandedTree query objects.
 * setNodeObjectVal must run first: it stores the QsExpandedTree, derives the node key from its Ap
 * id, sets the caption and tab id, then hands the node to NodeInfo.setInfo. getChildren reads the
 * stored object back and creates further ApEndPointLocationNode children from its expanded-tree
 * entries. Each public instance method catches any exception, pushes an IlMessage with code 3009
 * onto the session message stack and returns false, null or an empty ListSet.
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
* ApEndPointLocationNode class extends the ApExpandedTreeNode class to store all properties needed to create an End Point Location node at the Ap Expanded Tree.
*/
public abstract class ApEndPointLocationNode extends ApExpandedTreeNode 
implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional
{
	public static final String atch$ApEndPointLocationNode$NoTransaction = "yes";
	public static final String atch$ApEndPointLocationNode$PrimaryKey = "ObjName";
	/** returns the ApEndPointLocationNode with the given primary key.
	 * @return TVNode
	*/
	public static TvNode find(String pk)
	{
		return (TvNode) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(ApEndPointLocationNode.class, pk);
	}

	/** creates an ApEndPointLocationNode with the given primary key.
	 * @return TVNode
	*/
	public static TvNode create(String pk)
		throws mellano.epi.datamanager.DataManagerException
	{
		return (TvNode) mellano.epi.datamanager.DataManagerFactory.get().create(ApEndPointLocationNode.class, pk);
	}

	/** returns the ApEndPointLocationId.
	 * @return String.
	*/

	protected abstract String getAPEndPointLocationId();
	/**
	 * Implemented by a concrete subclass; setNodeObjectVal stores the id here and reads it back
	 * through the getter to build the key.
	 */
	protected abstract void setAPEndPointLocationId(String id);	
	/** sets the node properties from the given tree object.
	 * @param newval the QsExpandedTree object.
	 * @return boolean.
	*/

	public boolean setNodeObjectVal(Object newval) {

		try
		{
			QsExpandedTree objEndPointLocationNode=null;
			// A null or non-QsExpandedTree argument fails this test and returns false before any
			// property is set.
			if(newval instanceof QsExpandedTree)
			{
				objEndPointLocationNode =(QsExpandedTree)newval; 
			}
			else
			{
				return false;
			}
			// An Ap id rendered as 7 yields "APEndPointLocation7"; the id must be stored before
			// setkey reads it back.
			setAPEndPointLocationId("APEndPointLocation"+Utils.strCast(objEndPointLocationNode.getApIdVal()));
			setnodeObject(objEndPointLocationNode); 
			setkey(getAPEndPointLocationId());
			setcaption(Utils.strCast(objEndPointLocationNode.getitemCaption()));
			settabID("mellano.oms.apcore.ApItem");			
			// Here the tab id is set before NodeInfo.setInfo runs, whereas ApExpandedTreeNode sets
			// its tab after that call.
			NodeInfo.setInfo(this);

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
			IlMessage msg = new IlMessage(3009, e, true);  
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	public void setAPEndPointLocationIdVal(String newval)
	{
		try
		{
			setAPEndPointLocationId(newval);
		}
	catch(Exception e) 
		{
		IlMessage msg = new IlMessage(3009, e, true);  

			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/** returns the children of the ApEndPointLocationNode.
	 * @return ListSet of children.
	*/

	public ListSet getChildren() {


		try
		{
			ListSet objGUITVNode = new TypedListSet(TvNode.class);
			List objGuiProducts =new TypedList(Object.class);
			// Throws when the stored node object is not a QsExpandedTree; the catch then returns
			// the empty ListSet.
			QsExpandedTree objAPQSEXPANDEDTREE =(QsExpandedTree)getnodeObject();
			ListSet objProducts =objAPQSEXPANDEDTREE.getApExpandedTree();
			String nodeType=null;
			java.util.Iterator productIterator = objProducts.iterator();
			while (productIterator.hasNext()) {

					QsExpandedTree o = (QsExpandedTree) productIterator.next();			
					nodeType=Utils.strCast(o.getEntityTypeVal());
					// Only entries whose entity type string equals the ApChargeCode class name
					// become children, each built as another ApEndPointLocationNode.
					if(nodeType.equals(ApChargeCode.class.getName()))
					{
						ApEndPointLocationNode objEndPointLocationNode = (ApEndPointLocationNode)Factory.CreateAnon(ApEndPointLocationNode.class);		
						// The returned boolean is not checked, so a child that failed setup is
						// still added.
						objEndPointLocationNode.setNodeObjectVal(o);
						objGuiProducts.add(objEndPointLocationNode);
					} 
			}

			objGUITVNode.addAll(objGuiProducts);

			return objGUITVNode;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			// An exception on any entry discards every child built so far.
			return  mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		}
	}

}
