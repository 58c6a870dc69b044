package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain NotificationStatus. def must stay above the constants, whose lookups run on it.
 */
public class NotificationStatusTP extends OmsDomain {

    public static final NotificationStatusTP def = new NotificationStatusTP();

    public static final NotificationStatus AC = (NotificationStatus) def.findByCode("AC");
    public static final NotificationStatus RE = (NotificationStatus) def.findByCode("RE");
    public static final NotificationStatus UP = (NotificationStatus) def.findByCode("UP");

    protected Class getValueClass() {
        return NotificationStatus.class;
    }

    public static class NotificationStatus extends EncodedStringType.EncodedString {
    }
}
