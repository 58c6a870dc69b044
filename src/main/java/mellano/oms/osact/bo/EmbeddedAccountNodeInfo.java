/*
 * Builds an account-level tree node from an order action. The factory creates the instance and
 * fills its attributes: level, type "Account", and the subscriber account name from the order
 * action context as "service". The node id is the customer id, cached under "objid" on the first
 * request. The node never has children, and updateNode always returns false.
 */
package mellano.oms.osact.bo;

import mellano.oms.infra.Factory;
import mellano.oms.infra.TreeNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.EmbeddedAttribute;
import mellano.oms.osact.services.EmbeddedNodeInfo;
import mellano.oms.osmediation.OrderActionContext;

import java.util.Collection;
import java.util.Collections;

public class EmbeddedAccountNodeInfo extends EmbeddedNodeInfo
{
	public static EmbeddedAccountNodeInfo createEmbeddedAccountNodeInfo(Object dataSource, int level)
	{
		EmbeddedAccountNodeInfo nodeInfo = (EmbeddedAccountNodeInfo) Factory.CreateAnon(EmbeddedAccountNodeInfo.class);
		if (nodeInfo != null)
		{
			nodeInfo.initClassAttributes(dataSource, level);
		}
		return nodeInfo;
	}

	public void initClassAttributes(Object dataSource, int level)
	{
		init(dataSource, level);

		OmOrderAction oa = (OmOrderAction) this.getDataSource();
		OrderActionContext context = oa.getorderActionContextVal();
		// Defaults to empty, so a null context or a null name yields an empty "service".
		// EmbeddedOrderActionNodeInfo uses that empty value to leave the account node out.
		String subscriberAccountName = "";

		setType("Account");
		setAttribute("hierarchy_level", new Integer(super.getLevel()).toString());
		setAttribute("hierarchy_type", this.getType());

		if (context != null)
			if (context.getsubscriberAccountNameVal() != null)
				subscriberAccountName = context.getsubscriberAccountNameVal();

		setAttribute("service", subscriberAccountName);

		setIsVisible(true);
	}

	public String generateTreeNodeId()
	{
		EmbeddedAttribute idAttr = (EmbeddedAttribute) getAttribute("objid");
		// Init never sets "objid", so the first call reads the customer id and stores it, and
		// later calls return the stored value.
		if (idAttr == null)
		{
			String id = ((OmOrderAction) getDataSource()).getcustomerId();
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
		return Collections.emptyList();
	}

	public boolean updateNode(TreeNode parent)
	{
		return false;
	}
}
