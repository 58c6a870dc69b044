/*
 * Marks an item view as a deposit with an abstract deposit ID; it reports its child items as an
 * immutable empty list, so callers get no null and cannot add to it.
 */
package mellano.oms.customerview;

import mellano.oms.npc.DepositIfc;
import mellano.oms.npc.ItemIfc;

import java.util.Collections;
import java.util.List;

public abstract class DepositView extends ItemViewBase implements DepositIfc 
{

	@Override
	public boolean isDeposit() {
		return true;
	}

	@Override
	public abstract String getDepositID(); 
	@Override
	public abstract void setDepositID(String value);

	@Override
	public List<ItemIfc> getItemChildren() {
		return Collections.EMPTY_LIST;
	}
}
