/*
 * Defines the LableCode domain: a singleton def over LableCode encoded strings, with no named
 * constants.
 */
package mellano.oms.infra.domains;

public class LableCodeTP extends OmsDomain {

    public static final LableCodeTP def = new LableCodeTP();

    public static class LableCode extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return LableCode.class;
    }
}
