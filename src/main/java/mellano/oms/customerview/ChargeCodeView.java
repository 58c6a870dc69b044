/*
 * Marks an item view as a charge code; it reports no child items, returning null rather than an
 * empty list.
 */
package mellano.oms.customerview;

import mellano.oms.npc.ItemIfc;

import java.util.List;

public abstract class ChargeCodeView extends ItemViewBase {

	@Override
	public boolean isChargeCode() {
		return true;
	}

	@Override
	public List<ItemIfc> getItemChildren() {
		return null;
	}
	

}
