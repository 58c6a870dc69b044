/*
 * Input type that adds no fields to CreateOrderInternalInput; its create() hides the parent's and
 * asks Factory for this exact class.
 */
package mellano.oms.ocs.lib;

import mellano.oms.infra.Factory;

public class CreateAndUpdateOrderActionAndProductInput extends
        CreateOrderInternalInput {
    public static CreateAndUpdateOrderActionAndProductInput create() {
        return (CreateAndUpdateOrderActionAndProductInput) Factory
                .CreateAnon(CreateAndUpdateOrderActionAndProductInput.class);
    }

}
