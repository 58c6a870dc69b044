/*
 * Turns a QsCollapsedTree product subtree into tree nodes, one per item, typed by the item's
 * catalog type code. The doAddAttrs flag picks the shape. When false, the node gets display
 * attributes (caption, serial number, subscriber, offer, dates, catalog ids, quantity) and levels
 * grow with depth. When true, it gets only a name with an empty value and description.
 * getChildrenNodeInfo expands the tree and recurses through the factory with the same flag,
 * keeping only types from getCatalogItemTypesToCreate. getAttributeChildrenNodeInfo filters those
 * children again by type. Ids are the item's AP id, cached under "KeyID".
 */
package mellano.oms.osact.bo;

import mellano.epi.util.ListSet;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apqs.GeneralDetails;
import mellano.oms.apqs.QsCollapsedTree;
import mellano.oms.apqs.QsExpandedTree;
import mellano.oms.infra.Factory;
import mellano.oms.infra.TreeNode;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.osact.services.EmbeddedAttribute;
import mellano.oms.osact.services.EmbeddedNodeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/** A recursive representation of a subtree of a product. */
public class EmbeddedComponentNodeInfo extends EmbeddedNodeInfo
{
	public static EmbeddedComponentNodeInfo createEmbeddedComponentNodeInfo(
			QsCollapsedTree dataSource, int level, boolean doAddAttrs)
	{
		EmbeddedComponentNodeInfo newObj = (EmbeddedComponentNodeInfo) Factory.CreateAnon(EmbeddedComponentNodeInfo.class);
		newObj.init(dataSource, level, doAddAttrs);
		return newObj;
	}

	public void init(QsCollapsedTree dataSource, int level, boolean doAddAttrs)
	{
		super.init(dataSource, level);
		doAddAttributes = doAddAttrs;
		CatalogItemTypeTP.CatalogItemType itemType = dataSource.getITEMVal().getItemType();
		setType(itemType.getCode());
		GeneralDetails gd = dataSource.getGENERAL_DETAILSVal();

		if (!doAddAttrs)
		{
			setAttribute("sp_inst_name", gd.getItemCaptionVal());
			ApItem item = gd.getITEMVal();
			String serialNo = null;
			// Main items use their primary identifier, and other items use the service id from the
			// general details. A null from either becomes an empty string.
			if (item.isMain()) {
				serialNo = item.getprimaryIdentifier();
			}
			else {
				serialNo = gd.getServiceIdVal();
			}
			if (serialNo == null) serialNo = "";
			setAttribute("serial_no", serialNo);
			setAttribute("subscriber_id", item.getMainItem().getsubscriberIDVal());
			// Group-level main products get a null offer title.
			boolean isGroupLevel = item.getMainItem().getProductDefinition().getproductLevelVal() == ProductLevelTP.GROUP;
			setAttribute("offer_title", isGroupLevel?null:gd.getofferCaption());
			setAttribute("offer_objid", gd.getOfferCodeVal());
			setAttribute("offer_version", String.valueOf(gd.getofferVersion()));
			// the delivery date is the provisioning date of the first version of the item;
			// if missing, the start date of that version is used.
			ApItem firstVersion = (ApItem) item.getFirstVersion();
			Date deliveryDate = firstVersion.getProvisioningDateVal();
			if (deliveryDate == null) deliveryDate = firstVersion.getStartDateVal();
			setAttribute("delivery_date", deliveryDate);
			Date expiryDate = gd.getRequestedExpirationDateVal();
			setAttribute("expiry_date", expiryDate);
			setAttribute("description", gd.getDescriptionVal());
			setAttribute("cid", item.getCatalogItemIdVal());
			setAttribute("cverid", String.valueOf(item.getCatalogItem().getVersionIdVal()));
			setAttribute("quantity", new Integer(gd.getBulkQuantityVal()));
		}
		else
		{
			// Attribute mode sets the same name, value and description keys as
			// EmbeddedAttributeNodeInfo.
			setAttribute("name", gd.getItemCaptionVal());
			setAttribute("value", "");
			setAttribute("description", "");
		}
	}

	public String generateTreeNodeId()
	{
		EmbeddedAttribute idAttr = (EmbeddedAttribute) getAttribute("KeyID");
		if (idAttr == null)
		{
			String id = ((QsCollapsedTree) getDataSource()).getITEMVal().getAPId();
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
		QsCollapsedTree qct = (QsCollapsedTree) getDataSource();
		ListSet children = qct.expand();

		// The context user is switched to the tree's context id for the child loop and reset in
		// finally, even if building a child throws.
		ApContext.setUser(qct.getcontextId());
		try
		{

		List types = getCatalogItemTypesToCreate();
		Iterator childIt = children.iterator();
		while (childIt.hasNext())
		{
			QsExpandedTree childQET = (QsExpandedTree) childIt.next();
			if (types.contains(childQET.getITEMVal().getItemType()))
			{
				EmbeddedComponentNodeInfo childNode = createEmbeddedComponentNodeInfo(
					childQET, doAddAttributes?0:getLevel()+1, doAddAttributes);
				nodeInfos.add(childNode);
			}
		}
		}
		finally
		{
			ApContext.resetUser();
		}

		return nodeInfos;
	}

	public List getAttributeChildrenNodeInfo()
	{
		// The children built here are all component nodes typed by catalog item type codes. Only
		// those whose code equals "Attribute" are kept.
		Collection children = getChildrenNodeInfo();
		List attributeChildren = new ArrayList();
		Iterator it = children.iterator();
		while (it.hasNext())
		{
			EmbeddedNodeInfo node = (EmbeddedNodeInfo) it.next();
			if (node.getType().equals(EmbeddedAttributeNodeInfo.EMBEDDED_ATTRIBUTE_NODE_INFO_TYPE))
			{
				attributeChildren.add(node);
			}
		}
		return attributeChildren;
	}

	/** Returns a List of CatalogItemType objects that match the children types to generate. */
	protected List getCatalogItemTypesToCreate()
	{
		// CO is always included. RS is included only outside attribute mode, so attribute-mode
		// subtrees skip RS items.
		List types = new ArrayList();
		types.add(CatalogItemTypeTP.CO);
		if (!doAddAttributes)
		{
			types.add(CatalogItemTypeTP.RS);
		}
		return types;
	}

	public boolean updateNode(TreeNode parent) { return false; }

	/**
	 * Set once in init and handed unchanged to every child, so a whole subtree shares one mode.
	 */
	private boolean doAddAttributes;
}
