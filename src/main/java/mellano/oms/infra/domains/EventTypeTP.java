package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain EventType. def must stay above the constants, whose lookups run on it.
 */
public class EventTypeTP extends OmsDomain {

    public static final EventTypeTP def = new EventTypeTP();

    public static final EventType Activity_Overdue = (EventType) def.findByCode("Activity_Overdue");
    public static final EventType Order_Action_Cancelled = (EventType) def.findByCode("Order_Action_Cancelled");

    protected Class getValueClass() {
        return EventType.class;
    }

    public static class EventType extends EncodedStringType.EncodedString {
    }
}
