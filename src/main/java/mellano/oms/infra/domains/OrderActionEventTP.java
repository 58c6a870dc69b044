/*
 * Domain of OrderActionEvent values with no named constants, reached only through the shared def
 * instance.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class OrderActionEventTP extends OmsDomain {
    public static final OrderActionEventTP def = new OrderActionEventTP();

    protected Class getValueClass() {
        return OrderActionEvent.class;
    }
    public static class OrderActionEvent extends EncodedStringType.EncodedString { }

}
