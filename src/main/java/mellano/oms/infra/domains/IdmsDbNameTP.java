/*
 * Defines a domain of IdmsDbName encoded-string values, reachable through the singleton def, with
 * no predefined constants.
 */
package mellano.oms.infra.domains;

public class IdmsDbNameTP extends OmsDomain {

    public static final IdmsDbNameTP def = new IdmsDbNameTP();

    public static class IdmsDbName extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return IdmsDbName.class;
    }
}
