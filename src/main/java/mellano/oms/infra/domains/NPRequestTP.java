/*
 * Defines the NPRequest domain: a singleton def over NPRequest encoded strings, with no named
 * constants.
 */
package mellano.oms.infra.domains;

public class NPRequestTP extends OmsDomain {

    public static final NPRequestTP def = new NPRequestTP();

    public static class NPRequest extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return NPRequest.class;
    }
}
