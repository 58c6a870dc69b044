/*
 * Builds an order node from an OmOrder. Its reference number is shown as "service" and doubles as
 * the tree node id, cached under "objid" rather than "KeyID". Unlike the offer, account and order
 * action nodes, it sets no "hierarchy_type". Its children are one order action node per child
 * process object, one level deeper. Each of those in turn produces account and product nodes.
 */
package mellano.oms.osact.bo;

import mellano.oms.infra.Factory;
import mellano.oms.infra.TreeNode;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.EmbeddedAttribute;
import mellano.oms.osact.services.EmbeddedNodeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** A recursive representation of embedded order and its child processes. */
public class EmbeddedOrderNodeInfo extends EmbeddedNodeInfo
{
	public static EmbeddedOrderNodeInfo createEmbeddedOrderNodeInfo(Object dataSource, int level)
	{
		EmbeddedOrderNodeInfo nodeInfo =  (EmbeddedOrderNodeInfo) Factory.CreateAnon(EmbeddedOrderNodeInfo.class);
		if (nodeInfo != null) {
			nodeInfo.initClassAttributes(dataSource, level);
		}
		return nodeInfo;
	}

	public void initClassAttributes(Object dataSource, int level) {
		init(dataSource, level);
		
		//set the Type
		setType("Order");
		
		//set the needed Attributes
		OmOrder order = (OmOrder) this.getDataSource();
		setAttribute("service", order.getreferenceNumber());
		setAttribute("hierarchy_level", new Integer(super.getLevel()).toString());
		setIsVisible(true);
	}
	
	public String generateTreeNodeId()
	{
		// Init never sets "objid", so the first call stores the reference number and later calls
		// reuse it.
		EmbeddedAttribute idAttr = (EmbeddedAttribute) getAttribute("objid");
		if (idAttr == null)
		{
			String id =  ((OmOrder) getDataSource()).getreferenceNumber();
			setAttribute("objid", id);
			return id;
		}
		else
		{
			return (String) idAttr.getValue();
		}
	}

	public Collection getChildrenNodeInfo()
	{
		List nodeInfos = new ArrayList();
		Iterator itr = ((OmOrder) getDataSource()).getChildProcessObjects().iterator();
		while (itr.hasNext()) {
			// Every child process object must be an OmOrderAction, or this cast throws
			// ClassCastException.
			OmOrderAction oa = (OmOrderAction) itr.next();
			nodeInfos.add( EmbeddedOrderActionNodeInfo.createEmbeddedOrderActionNodeInfo(oa,
					getLevel()+1) );
		}
		return nodeInfos;
	}

  	public boolean updateNode(TreeNode parent) { return false; }
}
