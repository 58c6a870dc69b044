/*
 * Result holder for a list of OmOrderAction objects; the list reference is stored and returned as
 * given, and it stays null until setOrderActions is called.
 */
package mellano.oms.ocs.lib;

import mellano.oms.infra.Factory;
import mellano.oms.oem.OmOrderAction;

import java.util.List;

public class CreateAndUpdateOrderActionAndProductOutput {
	private List<OmOrderAction> m_orderActions;

	public static CreateAndUpdateOrderActionAndProductOutput create() {
		return (CreateAndUpdateOrderActionAndProductOutput) Factory
				.CreateAnon(CreateAndUpdateOrderActionAndProductOutput.class);
	}

	public List<OmOrderAction> getOrderActions() {

		return m_orderActions;
	}

	public void setOrderActions(List<OmOrderAction> orderActions) {
		this.m_orderActions = orderActions;
	}

}
