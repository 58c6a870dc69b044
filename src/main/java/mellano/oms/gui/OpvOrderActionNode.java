/*
 * Turns one OrderActionForPlanView record into a tree-view node and builds the nodes beneath it.
 * setNodeObjectVal copies the record's id, caption, status, dates, duration, key and icon onto
 * abstract properties that a subclass stores. getChildren looks up the subordinate order actions
 * and tasks for the stored order-action id and wraps each one in a new node. getChildrenObjects
 * returns those same records unwrapped, and getTVNodesFromObjects wraps a list the caller
 * supplies. setNodeObjectVal must run first, because the child lookups read the id it stores. Each
 * of the four instance methods catches any exception, pushes message 3009 onto the session message
 * stack and returns false or an empty collection.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oqs.OrderActionForPlanView;
import mellano.oms.oqs.TaskForPlanView;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class OpvOrderActionNode extends TvNode 
	implements BusinessObject{
 	
	public OpvOrderActionNode(){}
	
	public static final String atch$OpvOrderActionNode$PrimaryKey="ObjName";
	
	/**
	 * Delegates to the data manager's primary-key lookup for this class and casts the result to
	 * TvNode.
	 */
	public static TvNode find(String pk) {
		return (TvNode)DataManagerFactory.get().findByPrimaryKey(OpvOrderActionNode.class,pk);
	}
	
	public static TvNode create(String pk) throws DataManagerException{
		return (TvNode)DataManagerFactory.get().create(OpvOrderActionNode.class,pk);
	}
	
	protected abstract String getorderActionID();

	protected abstract void setorderActionID(String orderActionID);

	protected abstract String getduration();

	protected abstract void setduration(String duration);

	protected abstract Date getstartDate();

	protected abstract void setstartDate(Date startDate);

	protected abstract Date getendDate();

	protected abstract void setendDate(Date endDate);

	protected abstract String getearlyDate();

	protected abstract void setearlyDate(String earlyDate);

	protected abstract String getorderStatus();

	protected abstract void setorderStatus(String orderStatus);

	protected abstract String getrendezvous();

	protected abstract void setrendezvous(String rendezvous);

	/**
	 * Returns false and changes nothing when newval is not an OrderActionForPlanView. Otherwise it
	 * returns true only if every step below completes.
	 */
	public boolean setNodeObjectVal(Object newval)
	{
		OrderActionStatusTP.OrderActionStatus tempStatus=null;
		try
		{
			OrderActionForPlanView objOQS=null;
			Date tempDate=null;
			ConfigurationTP.Configuration tempConfig=null;
			if(!(newval instanceof OrderActionForPlanView))
				return (false);
			objOQS = (OrderActionForPlanView)newval;
			// The node object and order-action id are set before NodeInfo.setInfo and the account
			// caption hook receive this node.
			this.setnodeObject(objOQS);
			this.setorderActionID(Utils.strCast(objOQS.getOrderUnitIdVal()));
			NodeInfo.setInfo(this);
			// When no account is set, the caption is left as it was.
			if(Guiservices.account!=null)
			{
				StringHolder captionHolder = new StringHolder(this.getcaption());
					// The hook may supply a caption through the holder and return true. If it
					// returns false, a default caption is built: a quantity of 3 gives the prefix
					// "(3) ", followed by the name, action type, service type and service id, with
					// the service id left blank for configuration Q.
					if(! Guiservices.account.getNodeCaption(this,captionHolder) )
				{
					this.setcaption("");
					if(objOQS.getQuantityVal()>1)
						this.setcaption("("+Utils.strCast(objOQS.getQuantityVal())+") ");
					String sName =Utils.strCast( objOQS.getNameVal())+" "+
					Guiservices.ObjAttrValueToStr(objOQS,"orderActionType");
					String serviceTypeDec = "";
					String serviceID = "";
					serviceTypeDec=Guiservices.ObjAttrValueToStr(objOQS,"serviceType");
					if(objOQS.getOrderActionConfigVal()!=ConfigurationTP.Q)
						serviceID = Guiservices.ObjAttrValueToStr(objOQS,"serviceId");
					this.setcaption(this.getcaption()+sName+" "+serviceTypeDec+" "+serviceID);
				}
				else
					this.setcaption(captionHolder.value);
			}
			this.setorderStatus(Guiservices.ObjAttrValueToStr(objOQS,"orderActionStatus"));
			// An empty status string is stored as null, so the status is either null or non-empty.
			if (this.getorderStatus().equals(""))
			this.setorderStatus(null);
			tempDate=objOQS.getStartDateVal();
			if(tempDate!=null)
			{
				this.setstartDate(tempDate);
			}
			else
			{
				this.setstartDate(null);
			}
			tempDate=objOQS.getEndDateVal();
			if(tempDate!=null)
			{
				this.setendDate(tempDate);
			}
			else
			{
				this.setendDate(null);
			}
			this.setearlyDate(null);
			this.setduration(Utils.strCast(objOQS.getDurationVal()));
			// A duration whose string form is "unknown" is stored as "0".
			if(this.getduration().equals("unknown"))
				this.setduration("0");
			this.setrendezvous(null);
			// The key joins "OrderAction" and the id, so id "17" gives "OrderAction17".
			this.setkey("OrderAction" + this.getorderActionID());
			String tempIconType="";
			tempConfig=objOQS.getOrderActionConfigVal();
			if(tempConfig==ConfigurationTP.R)
			{
				tempIconType=Utils.strCast(objOQS.getParentRelationVal());
				if(tempIconType.equals("NA") || tempIconType.equals("AM"))
				{	
					tempStatus=objOQS.getOrderActionStatusVal();
					if(tempStatus==OrderActionStatusTP.AM || tempStatus==OrderActionStatusTP.CA || tempStatus==OrderActionStatusTP.BA || tempStatus==OrderActionStatusTP.TC)
					{ 
						tempIconType=Utils.strCast(tempStatus);
					}

				}
				this.seticonID("ORDER_ACTION_"+tempIconType+"_"+Utils.strCast(objOQS.getOrderActionTypeVal()));
			}
			else if(tempConfig==ConfigurationTP.I)
			{
				this.seticonID("ORDER_ACTION_IN_QUANTITY");
			}
			else if(tempConfig==ConfigurationTP.Q)
			{
				this.seticonID("ORDER_ACTION_QUANTITY");
			}
			return true;
			
		}
		catch(Exception e)
		{
			// Any failure above, including a null status or duration string reaching equals, ends
			// here with message 3009 and a false return.
			IlMessage msg = new IlMessage(3009, e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Order-action children come first and task children after them, each in query order. Every
	 * child is created anonymously through Factory, filled by setNodeObjectVal and tagged with its
	 * own memory-reference string.
	 */
	public ListSet getChildren() {

	try{
		ListSet objGUITVNode = new TypedListSet (TvNode .class) ;
		ListSet objOrderActions = EpiCollections.EMPTY_LISTSET ;
		ListSet objTasks = EpiCollections.EMPTY_LISTSET ;
		TvNode objTaskNode=null;
		OrderActionForPlanView o;
		TaskForPlanView oq;
		Iterator iterator;
		// Both queries use the order-action id stored by setNodeObjectVal, so calling this before
		// that method has run queries with whatever id the node holds.
		objOrderActions =new ProtectableListSet( OrderActionForPlanView .getSubordinateOrderActions(this.getorderActionID())) ;
		objTasks =new ProtectableListSet( OrderActionForPlanView .getTasks(this.getorderActionID())) ;
		iterator=objOrderActions.iterator();
		while (iterator.hasNext()) {
			o=(OrderActionForPlanView) iterator.next();
			objTaskNode = (TvNode) Factory.CreateAnon(OpvOrderActionNode.class);
			objTaskNode.setNodeObjectVal(o);
			objTaskNode.setObjectMemRefVal(Uti.getStrFromMemRef(objTaskNode));
			objGUITVNode.add(objTaskNode );
					
		}
		iterator=objTasks.iterator();
		while (iterator.hasNext()) {
			oq=(TaskForPlanView) iterator.next();
			// A task whose true entity type equals "Milestone" becomes an OpvMilestoneNode, and
			// every other task becomes an OpvActivityNode.
			if(oq.getTrueEntityTypeVal().equals("Milestone"))
			{
				objTaskNode = (TvNode) Factory.CreateAnon(OpvMilestoneNode.class);
			}
			else
			{	
				objTaskNode = (TvNode) Factory.CreateAnon(OpvActivityNode.class);
			}
			objTaskNode.setNodeObjectVal(oq);
			objTaskNode.setObjectMemRefVal(Uti.getStrFromMemRef(objTaskNode));
			objGUITVNode.add(objTaskNode );
					
		}
		
		return objGUITVNode ;	
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET ;
	}
	}
	
	/**
	 * Runs the same two queries as getChildren but returns the raw records, order actions first
	 * and then tasks, without wrapping them in nodes.
	 */
	public List getChildrenObjects() {

	try
	{
		List objChildren = new TypedList (Object.class) ;
		ListSet objOrderActions = EpiCollections.EMPTY_LISTSET ;
		ListSet objTasks = EpiCollections.EMPTY_LISTSET ;
		objOrderActions =new ProtectableListSet( OrderActionForPlanView .getSubordinateOrderActions(this.getorderActionID())) ;
		objTasks =new ProtectableListSet( OrderActionForPlanView .getTasks(this.getorderActionID())) ;
		objChildren.addAll(objOrderActions);
		objChildren.addAll(objTasks);
		return objChildren ;	
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return Collections.EMPTY_LIST;
	}	
	}
	
	/**
	 * @param iObjects - List of objects that represent the node's children
	 * @return ListSet - of the TVNodes that represent content children. 
	 */
	public ListSet getTVNodesFromObjects(String iParentKey, String iRootID, List iObjects) {

	try
	{
		// Wraps each element of iObjects in the node type that getChildren would use for it. Here
		// the classes are created by fully qualified name rather than by class object.
		ListSet objGUITVNode = new TypedListSet (TvNode .class) ;

		OrderActionForPlanView objOrderAction = null;	
		TaskForPlanView objTask = null;
		TvNode objTaskNode=null;

		Object o;
		
		// Elements that are neither OrderActionForPlanView nor TaskForPlanView are skipped, so an
		// empty or unrelated list yields an empty set.
		for (Iterator objectIterator = iObjects.iterator ();objectIterator.hasNext ();)
		{
			o = objectIterator.next ();
			if(o instanceof OrderActionForPlanView)
			{
				objOrderAction = (OrderActionForPlanView) o;
				objTaskNode = (OpvOrderActionNode) Factory.CreateAnon("mellano.oms.gui.OpvOrderActionNode");
				objTaskNode.setNodeObjectVal(objOrderAction);
				objTaskNode.setObjectMemRefVal(Uti.getStrFromMemRef(objTaskNode));
				objGUITVNode.add(objTaskNode );
			}
			else if (o instanceof TaskForPlanView)
			{
				objTask = (TaskForPlanView) o;
				if(objTask.getTrueEntityTypeVal().equals("Milestone"))
				{
					objTaskNode = (OpvMilestoneNode) Factory.CreateAnon("mellano.oms.gui.OpvMilestoneNode");
				}
				else
				{	
					objTaskNode = (OpvActivityNode) Factory.CreateAnon("mellano.oms.gui.OpvActivityNode");
				}
				objTaskNode.setNodeObjectVal(objTask);
				objTaskNode.setObjectMemRefVal(Uti.getStrFromMemRef(objTaskNode));
				objGUITVNode.add(objTaskNode );
			}

			
			
		}
		return objGUITVNode ;	
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET ;
	}
	}

}
