package mellano.oms.ocs.lib;

import mellano.oms.infra.Factory;

/**
 * Adds no fields. Its create() hides the parent's and yields this type.
 */
public class CreateOrderInternalInput extends CreateAndUpdateOrderInternalInput {
    public static CreateOrderInternalInput create() {
        CreateOrderInternalInput input = (CreateOrderInternalInput) Factory
                .CreateAnon(CreateOrderInternalInput.class);

        return input;

    }
}
