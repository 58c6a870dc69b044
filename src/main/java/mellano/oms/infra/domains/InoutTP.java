/*
 * Defines the Inout domain with three predefined values, in, inout and out, each looked up by its
 * lowercase code from the singleton def when the class initializes.
 */
package mellano.oms.infra.domains;

public class InoutTP extends OmsDomain {

    public static final InoutTP def = new InoutTP();

    public static class Inout extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    public static final Inout in = (Inout) def.findByCode("in"
    );

    public static final Inout inout = (Inout) def.findByCode("inout"
    );

    public static final Inout out = (Inout) def.findByCode("out"
    );

    protected Class getValueClass() {
        return Inout.class;
    }
}
