/*
 * Defines the MissedAppointmentReason domain as a singleton def over MissedAppointmentReason
 * encoded strings, with no named constants predefined.
 */
package mellano.oms.infra.domains;

public class MissedAppointmentReasonTP extends OmsDomain {

    public static final MissedAppointmentReasonTP def = new MissedAppointmentReasonTP();

    public static class MissedAppointmentReason extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return MissedAppointmentReason.class;
    }
}
