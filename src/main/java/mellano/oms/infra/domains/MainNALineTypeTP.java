/*
 * Defines the MainNALineType domain as a singleton def over MainNALineType encoded strings, with
 * no named constants.
 */
package mellano.oms.infra.domains;

public class MainNALineTypeTP extends OmsDomain {

    public static final MainNALineTypeTP def = new MainNALineTypeTP();

    public static class MainNALineType extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return MainNALineType.class;
    }
}
