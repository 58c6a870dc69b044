/*
 * Wraps one AttributeData as a leaf node of type "Attribute" and copies its name, value and
 * description into node attributes. The id joins the item's AP id and the property's id with a
 * double underscore. It is cached under "KeyID", so later calls return the stored value. Children
 * are always empty, and updateNode returns false.
 */
package mellano.oms.osact.bo;

import mellano.oms.apqs.AttributeData;
import mellano.oms.infra.Factory;
import mellano.oms.infra.TreeNode;
import mellano.oms.osact.services.EmbeddedAttribute;
import mellano.oms.osact.services.EmbeddedNodeInfo;

import java.util.Collection;
import java.util.Collections;

public class EmbeddedAttributeNodeInfo extends EmbeddedNodeInfo
{
	public static EmbeddedAttributeNodeInfo createEmbeddedAttributeNodeInfo(AttributeData dataSource, int level)
	{
		EmbeddedAttributeNodeInfo newObj = (EmbeddedAttributeNodeInfo) Factory.CreateAnon(EmbeddedAttributeNodeInfo.class);
		newObj.init(dataSource, level);
		return newObj;
	}

	/**
	 * EmbeddedComponentNodeInfo compares child node types against this value to pick attribute
	 * children.
	 */
	public static String EMBEDDED_ATTRIBUTE_NODE_INFO_TYPE = "Attribute";

	public void init(AttributeData dataSource, int level)
	{
		super.init(dataSource, level);
		setType(EMBEDDED_ATTRIBUTE_NODE_INFO_TYPE);
		setAttribute("name", dataSource.getName());
		setAttribute("value", dataSource.getValue());
		setAttribute("description", dataSource.getDescription());
	}

	public String generateTreeNodeId()
	{
		EmbeddedAttribute idAttr = (EmbeddedAttribute) getAttribute("KeyID");
		if (idAttr == null)
		{
			AttributeData attrData = (AttributeData) getDataSource();
			// For example, item id A1 and property id P2 give "A1__P2".
			String id = attrData.getItem().getAPId() + "__" + attrData.getProperty().getCIdVal();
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
		return Collections.emptyList();
	}

	public boolean updateNode(TreeNode parent)
	{
		return false;
	}
}
