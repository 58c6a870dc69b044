/*
 * Turns one OrderForPlanView record into a tree-view node whose children are order-action nodes.
 * setNodeObjectVal copies the order id, key, caption, status, dates, duration, memory reference
 * and icon onto abstract properties that a subclass stores. getChildrenObjects loads the
 * subordinate order actions for that order id. getChildren keeps only the OrderActionForPlanView
 * entries and passes them to getTVNodesFromObjects, which wraps each one in a new
 * OpvOrderActionNode. setNodeObjectVal must be called before the child methods, because they read
 * the id it stores. The four instance methods report failures as message 3009 on the session
 * message stack instead of throwing.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oqs.OrderActionForPlanView;
import mellano.oms.oqs.OrderForPlanView;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class OpvOrderNode extends TvNode
    implements BusinessObject
{

	public static final String atch$OpvOrderNode$PrimaryKey="ObjName";
	public static TvNode find(String pk) {
		return (TvNode) DataManagerFactory.get ().findByPrimaryKey (OpvOrderNode.class, pk);}

	public static TvNode create(String pk) throws DataManagerException {
		return (TvNode) DataManagerFactory.get ().create (OpvOrderNode.class, pk);}
		
	protected abstract String getorderID();

	protected abstract void setorderID(String orderID);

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
	 * Copies the order-action records into a typed set and hands them to getTVNodesFromObjects,
	 * which filters them again and builds the nodes.
	 */
	public ListSet getChildren() {

	try
	{
		ListSet objGUITVNode = new TypedListSet (TvNode .class) ;
		ListSet objOrders = new TypedListSet (OrderActionForPlanView .class) ;
		List lChildren = Collections.EMPTY_LIST;
		OrderActionForPlanView lChild = null;
		lChildren = new ProtectableList(getChildrenObjects());
		for(Iterator childIterator = lChildren.iterator(); childIterator.hasNext();)
		{
			Object o = childIterator.next();		
			if(!(o instanceof OrderActionForPlanView))
			{
				continue;
			}
			lChild=(OrderActionForPlanView)o;
			objOrders.add(lChild);	
		}	
        // The null parent key and root id are not read by getTVNodesFromObjects.
        objGUITVNode = new ProtectableListSet(getTVNodesFromObjects(null, null, objOrders));
	    return objGUITVNode ;
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET ;
	}
	}
	
	public List getChildrenObjects() {

	try
	{
		ListSet objOrders = EpiCollections.EMPTY_LISTSET ;
        // Only subordinate order actions are returned here; no task query is made for an order.
        objOrders = new ProtectableListSet( OrderActionForPlanView.getSubordinateOrderActions(Utils.strCast(this.getorderID()))) ;
		return objOrders ;	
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
		ListSet objGUITVNode = new TypedListSet (TvNode .class) ;
		ListSet objOrders = new TypedListSet (OrderActionForPlanView .class) ;
		OpvOrderActionNode objOrderNode=null;
		OrderActionForPlanView lChild = null;
		// An empty input returns the freshly created empty typed set, not the shared empty
		// constant used on failure.
		if (!iObjects.isEmpty ())
		{
			for(Iterator childIterator = iObjects.iterator(); childIterator.hasNext();)
			{
				Object o = childIterator.next();		
				if(!(o instanceof OrderActionForPlanView))
				{
					continue;
				}
				lChild=(OrderActionForPlanView)o;
				
				objOrders.add(lChild);	
			}
			for(Iterator orderIterator = objOrders.iterator(); orderIterator.hasNext();)
			{
				OrderActionForPlanView o = (OrderActionForPlanView) orderIterator.next();

				// Each child node fills itself from its record through
				// OpvOrderActionNode.setNodeObjectVal, which sets that child's own key, caption
				// and icon.
				objOrderNode = (OpvOrderActionNode) Factory.CreateAnon("mellano.oms.gui.OpvOrderActionNode");
				objOrderNode.setNodeObjectVal(o);
				objOrderNode.setObjectMemRefVal(Uti.getStrFromMemRef(objOrderNode));
				objGUITVNode.add(objOrderNode);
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

	/**
	 * Returns false without changes when newval is not an OrderForPlanView.
	 */
	public boolean setNodeObjectVal(Object newval)
	{
		OrderStatusTP.OrderStatus tempStatus=null;

		try
		{
			OrderForPlanView objOrder=null;
			Date tempDate=null;
			
			if(!(newval instanceof OrderForPlanView))
				return (false);
			
			objOrder = (OrderForPlanView)newval;
			
			this.setnodeObject(newval);
			this.setorderID(Utils.strCast(objOrder.getOrderUnitIdVal()));
			// The key is set before NodeInfo.setInfo receives the node, so "OrderID_" plus id "42"
			// is already "OrderID_42" at that point.
			this.setkey("OrderID_" + this.getorderID());	
			NodeInfo.setInfo(this);
			if(Guiservices.account!=null)
			{
				StringHolder captionHolder = new StringHolder(this.getcaption());
					// When the hook returns false, the caption ends up as the order's name.
					if(! Guiservices.account.getNodeCaption(this,captionHolder) )
				{
					this.setcaption(captionHolder.value);
					this.setcaption(Utils.strCast(objOrder.getNameVal()));
				}
				else
					this.setcaption(captionHolder.value);
			}
			// Unlike the order-action node, an empty status string is kept as it is rather than
			// stored as null.
			this.setorderStatus(Guiservices.ObjAttrValueToStr(objOrder,"orderStatus"));
			tempDate=objOrder.getStartDateVal();
			if(tempDate!=null)
			{
				this.setstartDate(tempDate);
			}
			else
			{
				this.setstartDate(null);
			}
			tempDate=objOrder.getEndDateVal();
			if(tempDate!=null)
			{
				this.setendDate(tempDate);
			}
			else
			{
				this.setendDate(null);
			}
			
			this.setearlyDate(null);
			this.setduration(Utils.strCast(objOrder.getDurationVal()));
			if(this.getduration().equals("unknown"))
				this.setduration("0");
			this.setrendezvous(null);
			// The node records its own memory-reference string here, while child nodes get theirs
			// from the code that creates them.
			this.setobjectMemRef(Uti.getStrFromMemRef(this));
			StringHolder iconIdHolder = new StringHolder(this.geticonID());
			// The account hook may supply the icon id. Without an account, or when the hook
			// returns false, the id is "ORDER_" followed by the order mode's string form, with "_"
			// and the status appended only when the status is TC.
			if(Guiservices.account==null || ! Guiservices.account.getNodeIconID(this,iconIdHolder))
			{
				String tempIconType="";
				tempStatus=objOrder.getOrderStatusVal();
				if(tempStatus==OrderStatusTP.TC)
				{ 
					tempIconType="_"+tempStatus;
				}
				this.seticonID("ORDER_"+Utils.strCast(objOrder.getOrderModeVal())+Utils.strCast(tempIconType));
			}
			else
			{
				this.seticonID(iconIdHolder.value);
			}
			return true;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}			
					
}
