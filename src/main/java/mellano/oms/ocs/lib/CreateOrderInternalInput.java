/*
 * Adds no fields to CreateAndUpdateOrderInternalInput; its create() gets this exact type from
 * Factory.
 */
package mellano.oms.ocs.lib;

import mellano.oms.infra.Factory;

public class CreateOrderInternalInput extends CreateAndUpdateOrderInternalInput {
    public static CreateOrderInternalInput create() {
        return (CreateOrderInternalInput) Factory
                .CreateAnon(CreateOrderInternalInput.class);

    }
}
