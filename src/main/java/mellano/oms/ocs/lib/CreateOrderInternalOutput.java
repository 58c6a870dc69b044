/*
 * Gives the create-order flow its own output type: it adds only a factory method over the
 * inherited create-and-update output.
 */
package mellano.oms.ocs.lib;

import mellano.oms.infra.Factory;

public class CreateOrderInternalOutput extends CreateAndUpdateOrderInternalOutput {

    public static CreateOrderInternalOutput create() {
        // Instances come from Factory.CreateAnon with the class literal, and the result is cast
        // back to this type.
        return (CreateOrderInternalOutput)Factory.CreateAnon(CreateOrderInternalOutput.class);
    }
}
