/*
 * Represents a catalog selection group as a tree node whose ID is the group's catalog ID and whose
 * children are its nested sub-groups, one level deeper. setAttributes marks the node as a selected
 * group and adds a readable instruction built from the group's mandatory flag and quantity bounds.
 * isVisible keeps an unsellable group visible only while at least one child node is visible.
 */
package mellano.oms.osact.services;

import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.NodeAttribute;
import mellano.oms.infra.TreeNode;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.SelectionGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NPCSelectionGroupInfo extends NPCNodeInfo {
	
	public static NPCSelectionGroupInfo createNPCSelectionGroupInfo(
			Object dataSource, int level, RuleTreeNode mainItem) {
		NPCSelectionGroupInfo newObj = (NPCSelectionGroupInfo) Factory
				.CreateAnon(NPCSelectionGroupInfo.class);
		newObj.init(dataSource, level, mainItem);
		return newObj;
	}

	public String generateTreeNodeId() {
		return ((SelectionGroup) getDataSource()).getCatalogItem()
				.getcatalogID();
	}

	
	/**
	 * Only nested selection groups become children here; components are placed under a group node
	 * by NPCTreeServices.getCorrectParent.
	 */
	public Collection getChildrenNodeInfo() {
		List nodeInfos = new ArrayList();
		Iterator itr = (((SelectionGroup) getDataSource()).getSelectionGroup())
				.iterator();
		while (itr.hasNext()) {
			SelectionGroup subSelectionGroup = (SelectionGroup) itr.next();
			nodeInfos.add(createNPCSelectionGroupInfo(subSelectionGroup,
					getLevel() + 1, getMainItem()));
		}
		return nodeInfos;
	}

	public SelectionGroup getParentSelectionGroup() {
		return null;
	}

	protected void setAttributes() {
		super.setAttributes();
		SelectionGroup sg = (SelectionGroup) getDataSource();
		CatalogItem catItem = sg.getCatalogItem();
		setAttribute("objid", catItem.getcatalogID());
		setAttribute("name", catItem.getname());
		setAttribute("description", catItem.getdescription());
		setAttribute("req_str", composeInstruction(sg));
		setAttribute("hierarchy_type", "group");
		setAttribute("is_selected", "1");

		if (catItem.getisDeletedAsBoolean()) {
			setAttribute("is_sellable", "0");
		}
	}

	/**
	 * Any nonzero indicator counts as mandatory. Mandatory with min 1 and max 3 gives "Please,
	 * choose between 1 and 3 of the following", while 1 and 1 gives "Choose one and only one of
	 * the following". When min equals max for any other value, such as 2 and 2, the result is
	 * null. A deleted group returns the text of message 1000025 instead. The exclusive flag is
	 * read but doesn't affect the text.
	 */
	protected String composeInstruction(SelectionGroup sg) {
		String res = null;
		boolean isMandatory = false;
		isMandatory = (sg.getmandatoryIndAsInt() == 0) ? false : true;
		int min = sg.getminQuantityAsInt();
		int max = sg.getmaxQuantityAsInt();
		boolean isExclusive = (sg.getmExclusiveIndAsInt() == 0) ? false : true;
		boolean isDeleted = sg.getCatalogItem().getisDeletedAsBoolean();
		if (!isDeleted) {
			if (isMandatory) {
				if (min == 1 && max == 1) {
					res = "Choose one and only one of the following";
				} else if (min != max) {
					res = "Please, choose between " + min + " and " + max
							+ " of the following";
				}
			} else {
				if (min == 1 && max == 1) {
					res = "You may choose one of the following";
				} else if (min != max) {
					res = "You may choose between " + min + " and " + max
							+ " of the following";
				}
			}
		} else {
			IlMessage msg = new IlMessage(1000025);
			res = msg.getMsgText();
		}
		return res;
	}

	protected void addPricePlanChildren(Component childrenSource,
			Map repositoryNodeInfoMap, List nodeInfos) {
	}

	
	public boolean isVisible() {
		boolean res = true;
		NodeAttribute attr = getAttribute("is_sellable");
		// A sellable group is always visible, whatever its children are.
		if (((String) attr.getValue()).equals("0")) {
			// an unsellable group stays visible only while one of its children is
			TreeNode node = getOwnerNode();
			Collection children = node.getChildren();
			if (children != null && !children.isEmpty()) {
				for (Iterator it = children.iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					// Children are map entries whose values are tree nodes; the check recurses
					// through each child's own isVisible.
					TreeNode childNode = (EmbeddedTreeNode) entry.getValue();
					NPCNodeInfo info = (NPCNodeInfo) childNode.getInfo();
					if (info.isVisible()) {
						return true;
					}
				}
			}
			return false;
		}

		return res;

	}
	
}
