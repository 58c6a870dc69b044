/*
 * Domain of OLOStatus values with no predefined constants, exposed only through the shared def
 * instance.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class OLOStatusTP extends OmsDomain {
    public static final OLOStatusTP def = new OLOStatusTP();

    protected Class getValueClass() {
        return OLOStatus.class;
    }
    public static class OLOStatus extends EncodedStringType.EncodedString { }

}
