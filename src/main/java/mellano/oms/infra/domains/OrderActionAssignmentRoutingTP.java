/*
 * Domain of OrderActionAssignmentRouting values with two constants, IC and ST, each resolved once
 * from its code through the shared def during class initialisation.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class OrderActionAssignmentRoutingTP extends OmsDomain {
    public static final OrderActionAssignmentRoutingTP def = new OrderActionAssignmentRoutingTP();

    public static final OrderActionAssignmentRouting IC = (OrderActionAssignmentRouting) def.findByCode("IC");
    public static final OrderActionAssignmentRouting ST = (OrderActionAssignmentRouting) def.findByCode("ST");

    /**
     * Value type that the two constants are cast to.
     */
    protected Class getValueClass() {
        return OrderActionAssignmentRouting.class;
    }
    public static class OrderActionAssignmentRouting extends EncodedStringType.EncodedString { }

}
