/*
 * Builds tree node info for a product component, turning the component's catalog item and its
 * relation into string attributes. The factory method creates the instance through Factory and
 * calls init before returning it. setAttributes runs the inherited setup first, then adds
 * component values only while no implementation nodes are attached. getParentSelectionGroup
 * returns the selection group of the component's relation definition, which tree services use to
 * place the node under a group node.
 */
package mellano.oms.osact.services;

import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.infra.Factory;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.RelationDefinition;
import mellano.oms.omsinterface.SelectionGroup;
import mellano.oms.pc.Relation;

import java.util.List;
import java.util.Map;

public class NPCComponentNodeInfo extends NPCNodeInfo {
	public static NPCComponentNodeInfo createNPCComponentNodeInfo(
			Object dataSource, int level, RuleTreeNode mainItem) {
		NPCComponentNodeInfo newObj = (NPCComponentNodeInfo) Factory
				.CreateAnon(NPCComponentNodeInfo.class);
		newObj.init(dataSource, level, mainItem);
		return newObj;
	}

	public SelectionGroup getParentSelectionGroup() {
		// The data source must be a Component, or this cast fails.
		RelationDefinition rd = ((Component) getDataSource()).getRelationDefinition();
		return rd.getSelectionGroup();
	}

	protected void setAttributes() {

		super.setAttributes();

		// With implementation nodes attached, only the attributes set by super remain.
		if (getImplementedNodes().isEmpty()) {
			Relation relation = Relation
					.getRelationByKey(((Component) getDataSource())
							.getrelationID());
			// Only the relation code "1" counts as mandatory; any other code yields "0" for
			// is_mandatory.
			boolean isMandatory = relation.getIsMandatoryVal().getCode().equals(
					"1");
			CatalogItem catItem = ((Component) getDataSource()).getCatalogItem();
			setAttribute("objid", catItem.getcatalogID());
			setAttribute("name", catItem.getname());
			setAttribute("description", catItem.getdescription());
			setAttribute("at_least", String.valueOf(relation
					.getMinimumQuantityVal()));
			setAttribute("at_most", String.valueOf(relation
					.getMaximumQuantityVal()));
			setAttribute("is_mandatory", (isMandatory) ? "1" : "0");
			setAttribute("is_mutable", "1");
			setAttribute("quantity", String.valueOf(relation
					.getDefaultQuantityVal()));
			setPCOfferAttributes((Component) getDataSource());
			// A deleted catalog item marks the node unsellable; otherwise is_sellable keeps any
			// earlier value.
			if (catItem.getisDeletedAsBoolean()) {
				setAttribute("is_sellable", "0");
			}
		}
	}

	/**
	 * Left empty, so component nodes add no price plan children through this hook.
	 */
	protected void addPricePlanChildren(Component childrenSource,
			Map repositoryNodeInfoMap, List nodeInfos) {
	}

}
