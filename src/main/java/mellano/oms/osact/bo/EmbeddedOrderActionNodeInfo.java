/*
 * Builds an order action node from an OmOrderAction. Its display attributes combine the reference
 * number, the decoded order type and caller details from the order action context. Its children
 * are an account node, kept only when its subscriber account name is non-empty, and a product node
 * for the main item when one exists. Both children sit at this node's level rather than one
 * deeper. The tree node id is the reference number, cached under "KeyID".
 */
package mellano.oms.osact.bo;

import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.gui.GuiString;
import mellano.oms.infra.Factory;
import mellano.oms.infra.TreeNode;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.EmbeddedAttribute;
import mellano.oms.osact.services.EmbeddedNodeInfo;
import mellano.oms.osmediation.OrderActionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/** A representation of an order action with its account and main product. */
public class EmbeddedOrderActionNodeInfo extends EmbeddedNodeInfo
{
    /**
     * Id passed to GuiString.getStringByID for the text placed before the caller name.
     */
    private static final String For_GUI_STRING_ID = "1008358" ;

	public static EmbeddedOrderActionNodeInfo createEmbeddedOrderActionNodeInfo(Object dataSource, int level)
	{
		EmbeddedOrderActionNodeInfo nodeInfo =  (EmbeddedOrderActionNodeInfo) Factory.CreateAnon(EmbeddedOrderActionNodeInfo.class);
		if (nodeInfo != null) {
			nodeInfo.initClassAttributes(dataSource, level);
		}
		return nodeInfo;
	}

	public void initClassAttributes(Object dataSource, int level) {
		init(dataSource, level);

		//set the Type
		setType("OrderAction");
		
		//set the needed Attributes
		OmOrderAction oa = (OmOrderAction) this.getDataSource();
		OrderActionContext context = oa.getorderActionContextVal();
		String callerDetails = "";
		String callerContactId = "";
		// For example, reference "R1" with decoded type "Add" gives "R1 Add ". The GUI string and
		// a space are appended only when a caller last name exists.
		String orderActionDetails = oa.getreferenceNumber() + " " ;
		orderActionDetails +=ApController.getDecodeByValidValue(oa.getOrderTypeNameVal()) + " ";
		
		if (context != null)
		{
			if (context.getcallerLastNameVal() != null)
			{
				orderActionDetails += GuiString.getStringByID(For_GUI_STRING_ID) +" ";
				callerDetails = context.getcallerFirstNameVal() +" " + context.getcallerLastNameVal();
			}
			
			if (context.getcallerContactId() != null)
			{
				callerContactId = context.getcallerContactId();
			}
		}
		else callerContactId = this.EmptyCallerObjID;


		// Without a context, objid is "0". With a context but no contact id, it stays empty.
		setAttribute("objid", callerContactId);
		setAttribute("order_action_condition", orderActionDetails );
		setAttribute("service", callerDetails);
		setAttribute("hierarchy_level", new Integer(super.getLevel()).toString());
		setAttribute("hierarchy_type", this.getType());
		setAttribute("is_selected", oa.getorderUnitId());
		setIsVisible(true);
		
		//show the status for CA or TC order actions
	    if (oa.getorderActionStatus() == OrderActionStatusTP.CA || oa.getorderActionStatus() == OrderActionStatusTP.TC)
	    {
	        // The status is decoded with the JVM default locale and wrapped in parentheses. Other
	        // statuses leave this attribute unset.
	        setAttribute("order_action_status", "(" +oa.getorderActionStatus().getDecode(Locale.getDefault()) + ")");
	    }
	    
	}

	public String generateTreeNodeId()
	{
		EmbeddedAttribute idAttr = (EmbeddedAttribute) getAttribute("KeyID");
		if (idAttr == null)
		{
			String id =  ((OmOrderAction) getDataSource()).getreferenceNumber();
			setAttribute("KeyID", id);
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
		ApItem mainItem  = ((OmOrderAction) this.getDataSource()).getAPITEM_RELVal();
		EmbeddedAccountNodeInfo account = EmbeddedAccountNodeInfo.createEmbeddedAccountNodeInfo(this.getDataSource(), getLevel());
		
		// The account node is fully built just to test "service". The cast holds because the
		// account node always sets that attribute to a String, possibly empty.
		if (!((String)account.getAttribute("service").getValue()).equals(""))
		    nodeInfos.add(account);
		
		if(mainItem != null) nodeInfos.add( EmbeddedProductNodeInfo.createEmbeddedProductNodeInfo(mainItem, getLevel()) );
		
		return nodeInfos;
	}

  	public boolean updateNode(TreeNode parent) { return false; }
  	
  	/**
  	 * Read only when the order action has no context.
  	 */
  	private static String EmptyCallerObjID = "0" ;
}
