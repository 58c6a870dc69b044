package mellano.oms.apcore;

import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.oem.OmOrderAction;

import java.util.List;

/**
 * Classifies objects that can be payers or charge infos, whether they are existing objects, added, or moved.
 */
public interface Payable {

	/**
	 * The lists are raw, so the element type depends on the implementer.
	 */
	public List getAssignedPayers();

	public List getPreviouslyAssignedPayers();

	public List getPreviouslyAssignedPayers(APStatusTP.APStatus state);

	public OmOrderAction getContextOrderAction();

	public boolean isAdded();

	public boolean isPayable();

}
