/*
 * Defines the InfrastructureConflict domain and exposes one predefined value, OtherCN, which is
 * looked up by code from its singleton def.
 */
package mellano.oms.infra.domains;

public class InfrastructureConflictTP extends OmsDomain {

    public static final InfrastructureConflictTP def = new InfrastructureConflictTP();

    public static class InfrastructureConflict extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    /**
     * Static fields initialize in textual order, so def above must already be assigned before this
     * lookup runs.
     */
    public static final InfrastructureConflict OtherCN = (InfrastructureConflict) def.findByCode("OTH"
    );

    protected Class getValueClass() {
        return InfrastructureConflict.class;
    }
}
