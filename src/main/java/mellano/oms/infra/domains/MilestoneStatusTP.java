package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain MilestoneStatus. def must stay above the constants, whose lookups run on it.
 */
public class MilestoneStatusTP extends OmsDomain {

    public static final MilestoneStatusTP def = new MilestoneStatusTP();

    public static final MilestoneStatus AC = (MilestoneStatus) def.findByCode("AC");
    public static final MilestoneStatus IN = (MilestoneStatus) def.findByCode("IN");
    public static final MilestoneStatus RE = (MilestoneStatus) def.findByCode("RE");
    public static final MilestoneStatus WA = (MilestoneStatus) def.findByCode("WA");

    protected Class getValueClass() {
        return MilestoneStatus.class;
    }

    public static class MilestoneStatus extends EncodedStringType.EncodedString {
    }
}
