package mellano.oms.ocs.lib;

import mellano.oms.infra.Factory;

/**
 * Input for update order internal
 */
public class UpdateOrderInternalInput extends CreateAndUpdateOrderInternalInput{
	/**
	 * create an instance of input
	 * @return UpdateOrderInternalInput
	 */
	static public UpdateOrderInternalInput create(){
		// Built through Factory.CreateAnon; the cast throws ClassCastException if another type
		// comes back.
		return (UpdateOrderInternalInput)Factory.CreateAnon(UpdateOrderInternalInput.class);   
	}
}
