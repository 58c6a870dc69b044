/*
 * Defines the MultiChargeFrequency domain with three predefined values. The field names are
 * spelled-out units while the codes are single letters: Days is D, Weeks is W and Months is M.
 */
package mellano.oms.infra.domains;

public class MultiChargeFrequencyTP extends OmsDomain {

    public static final MultiChargeFrequencyTP def = new MultiChargeFrequencyTP();

    public static class MultiChargeFrequency extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    public static final MultiChargeFrequency Days = (MultiChargeFrequency) def.findByCode("D"
    );

    public static final MultiChargeFrequency Weeks = (MultiChargeFrequency) def.findByCode("W"
    );

    public static final MultiChargeFrequency Months = (MultiChargeFrequency) def.findByCode("M"
    );

    protected Class getValueClass() {
        return MultiChargeFrequency.class;
    }
}
