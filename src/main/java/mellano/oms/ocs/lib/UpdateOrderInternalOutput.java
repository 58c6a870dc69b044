package mellano.oms.ocs.lib;

import mellano.oms.infra.Factory;

/**
 * Output for update order internal
 */
public class UpdateOrderInternalOutput extends CreateAndUpdateOrderInternalOutput{
	/**
	 * create an instance of output
	 * @return UpdateOrderInternalOutput
	 */
	static public UpdateOrderInternalOutput create() {
		// Built through Factory.CreateAnon; the cast fails if another type is returned.
		return (UpdateOrderInternalOutput) Factory.CreateAnon(UpdateOrderInternalOutput.class);
	}
}
