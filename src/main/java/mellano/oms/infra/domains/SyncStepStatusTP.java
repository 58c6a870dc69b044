package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain SyncStepStatus. def must stay above the constants, whose lookups run on it.
 */
public class SyncStepStatusTP extends OmsDomain {

    public static final SyncStepStatusTP def = new SyncStepStatusTP();

    public static final SyncStepStatus IP = (SyncStepStatus) def.findByCode("IP");
    public static final SyncStepStatus RE = (SyncStepStatus) def.findByCode("RE");

    protected Class getValueClass() {
        return SyncStepStatus.class;
    }

    public static class SyncStepStatus extends EncodedStringType.EncodedString {
    }
}
