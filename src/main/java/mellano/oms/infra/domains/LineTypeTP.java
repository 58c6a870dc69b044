/*
 * Defines the LineType domain with one predefined value, which is looked up by the string code
 * "1".
 */
package mellano.oms.infra.domains;

public class LineTypeTP extends OmsDomain {

    public static final LineTypeTP def = new LineTypeTP();

    public static class LineType extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    /**
     * The leading underscore is needed because a Java identifier cannot begin with a digit.
     */
    public static final LineType _1 = (LineType) def.findByCode("1"
    );

    protected Class getValueClass() {
        return LineType.class;
    }
}
