/*
 * Node type that marks itself as a charge code and reports no relevant relations, whatever events
 * or catalog types are passed.
 */
package mellano.oms.npc;

import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.pc.Relation;

import java.util.Collections;
import java.util.List;

public class NPCChargeCodeNode extends NPCNode {

	@Override
	public List<Relation> getRelevantRelations(
			List<ChargeEventTP.ChargeEvent> eventList,
			List<CatalogItemTypeTP.CatalogItemType> catalogTypes) {
		return Collections.emptyList();
	}

	@Override
	public boolean isChargeCode() {
		return true;
	}

}
