/*
 * Domain of OcsOperationType values with no named constants, reachable through the shared def
 * instance.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class OcsOperationTypeTP extends OmsDomain {
    public static final OcsOperationTypeTP def = new OcsOperationTypeTP();

    protected Class getValueClass() {
        return OcsOperationType.class;
    }
    public static class OcsOperationType extends EncodedStringType.EncodedString { }

}
