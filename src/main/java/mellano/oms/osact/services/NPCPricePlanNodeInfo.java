/*
 * Describes a price plan as a leaf of the negotiation tree. It reports no children and no parent
 * selection group, so it stays under the parent it is given. setAttributes adds the name,
 * description, catalog ID and mutability from the plan and its relation, but only while no
 * implementation nodes are attached.
 */
package mellano.oms.osact.services;

import mellano.epi.util.EpiCollections;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.infra.Factory;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.SelectionGroup;
import mellano.oms.pc.Relation;

import java.util.Collection;

public class NPCPricePlanNodeInfo extends NPCNodeInfo {
	public static NPCPricePlanNodeInfo createNPCPricePlanNodeInfo(
			Object dataSource, int level, RuleTreeNode mainItem) {
		NPCPricePlanNodeInfo newObj = (NPCPricePlanNodeInfo) Factory
				.CreateAnon(NPCPricePlanNodeInfo.class);
		newObj.init(dataSource, level, mainItem);
		return newObj;
	}

	public Collection getChildrenNodeInfo() {
		return EpiCollections.EMPTY_LISTSET;
	}

	public SelectionGroup getParentSelectionGroup() {
		return null;
	}

	protected void setAttributes() {
		super.setAttributes();

		// With implementation nodes attached, only the attributes set by super remain.
		if (getImplementedNodes().isEmpty()) {
			PricePlan pp = (PricePlan) getDataSource();
			setAttribute("name", pp.getname());
			setAttribute("description", pp.getdescription());
			Relation relation = Relation.getRelationByKey(pp.getrelationId());
			setAttribute("objid", pp.getcatalogID());
			boolean isMandatory = relation.getIsMandatoryVal().getCode().equals(
					"1");
			// A mandatory relation makes the plan immutable ("0"), and an optional one makes it
			// mutable; component nodes instead always set "1".
			if (isMandatory) {
				setAttribute("is_mutable", "0");
			} else {
				setAttribute("is_mutable", "1");
			}
			CatalogItem catItem = pp.getCatalogItem();
			// A deleted catalog item is marked unsellable; otherwise is_sellable keeps its
			// inherited value.
			if (catItem.getisDeletedAsBoolean()) {
				setAttribute("is_sellable", "0");
			}
		}
	
	}
}
