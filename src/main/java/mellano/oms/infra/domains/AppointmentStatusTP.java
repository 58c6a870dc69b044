package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain AppointmentStatus. def must stay above the constants, whose lookups run on it.
 */
public class AppointmentStatusTP extends OmsDomain {

    public static final AppointmentStatusTP def = new AppointmentStatusTP();

    public static final AppointmentStatus CS = (AppointmentStatus) def.findByCode("CS");
    public static final AppointmentStatus NN = (AppointmentStatus) def.findByCode("NN");
    public static final AppointmentStatus PE = (AppointmentStatus) def.findByCode("PE");

    protected Class getValueClass() {
        return AppointmentStatus.class;
    }

    public static class AppointmentStatus extends EncodedStringType.EncodedString {
    }
}
