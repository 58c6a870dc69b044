/*
 * Defines the LineOfBusiness domain over LineOfBusiness encoded strings and overrides getTypeName
 * so that it returns a fixed string.
 */
package mellano.oms.infra.domains;

public class LineOfBusinessTP extends OmsDomain {

    public static final LineOfBusinessTP def = new LineOfBusinessTP();

    public static class LineOfBusiness extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return LineOfBusiness.class;
    }

    protected String getTypeName() {
        return "DynLineOfBusiness";
    }
}
