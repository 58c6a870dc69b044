package mellano.oms.osact.services.quickaction;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;

/**
 * Base for quick action activities that work on the configuration of a main node.
 * 
 */
public abstract class QuickActionConfigurationExecutor extends QuickActionExecutionBase {
	private NPCMainNode mainNode;

	public NPCMainNode getMainNode() {
		return this.mainNode;
	}

	public void setMainNode(NPCMainNode mainNode) {
		this.mainNode = mainNode;
	}

	/*
	 * (non-Javadoc)
	 * @see mellano.oms.osact.services.quickaction.QuickActionExecutionBase#setInput(mellano.oms.osact.services.quickaction.QuickActionExecutionInput)
	 */
	@Override
	public void setInput(QuickActionExecutionInput input) {
		setMainNode(input.getMainNode());
	}

	/**
	 * find a component node by it's apId
	 * 
	 * @param node
	 * @param apID
	 * @return
	 */
	public NPCComponentNode getComponentByAPID(NPCComponentNode node, String apID) {
		// Pre-order depth-first search: the node itself is checked before its children, and the
		// first match wins.
		if (node.getAPId().equals(apID)) {
			return node;

		} else {
            for (NPCNode childNode : node.getChildren()) {
				// Only component children are descended into; other child nodes are skipped
				// together with their subtrees.
				if (childNode.isComponent()) {
					NPCComponentNode childComponentNode = (NPCComponentNode) childNode;
					NPCComponentNode component = getComponentByAPID(childComponentNode, apID);
					if (component != null) {
						return component;
					}
				}
			}

		}

		return null;
	}



	/**
	 * update component or price plan status
	 * 
	 * @param node
	 * @param status
	 */
	public void updateItem(NPCNode node, APStatusTP.APStatus status) {
		// Nodes that are neither components nor price plans keep their status.
		if (node.isComponent() || node.isPricePlan()) {
			node.setItemStatus(status);
		}
	}

	/**
	 * update component or price plan sub items statuses
	 * 
	 * @param parentNode
	 * @param status
	 */
	public void changeSubItemsStatus(NPCNode parentNode, APStatusTP.APStatus status) {
		if (parentNode == null) {
			return;
		}

		if (parentNode.getChildren() != null) {
            for (NPCNode childNode : parentNode.getChildren()) {
				if (status == APStatusTP.SU && OmHooks.isUpdateSuspendSubCompAllowed(childNode)) {
					updateItem(childNode, status);
				} else if (status != APStatusTP.SU && childNode != null) {
					updateItem(childNode, status);
				}
				// Recurses into every child, including null ones, which return at the null check
				// above.
				changeSubItemsStatus(childNode, status);
			}
		}
	}

	/**
	 * Creates generic information message
	 * 
	 * @param cidPath
	 * @param messageID
	 */
	public void createCommonInfoMessage(String[] cidPath, int messageID) {
		// Message arguments, in order: the quick action name in the session language, the
		// component name, and the product name of the main node's parent.
		final String productName = getMainNode().getRelationToParent().getPARENTVal().getnameForGUI();
		String componentName = null;
		// The component name stays null when the path is null or empty, or when the last CID has
		// no catalog item.
		if (cidPath != null && cidPath.length > 0) {
			PcCatalogItem catalogItem = PcCatalogItem.getCatalogItemByKey(cidPath[cidPath.length - 1]);

			if (catalogItem != null) {
				componentName = catalogItem.getnameForGUI();
			}
		}

		IlMessage msg = new IlMessage(messageID, quickAction.getNameByLanguage(IlSession.getCorrectLanguage()),
				componentName, productName);
		setAuditReasonMessage(msg);
	}
}
