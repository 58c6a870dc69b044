package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain MilestoneType. def must stay above the constants, whose lookups run on it.
 */
public class MilestoneTypeTP extends OmsDomain {

    public static final MilestoneTypeTP def = new MilestoneTypeTP();

    public static final MilestoneType Committed = (MilestoneType) def.findByCode("Committed");
    public static final MilestoneType Completed = (MilestoneType) def.findByCode("Completed");
    public static final MilestoneType Done = (MilestoneType) def.findByCode("Done");
    public static final MilestoneType Start = (MilestoneType) def.findByCode("Start");
    public static final MilestoneType Tech_Info_Captured = (MilestoneType) def.findByCode("Tech_Info_Captured");
    public static final MilestoneType User_Defined = (MilestoneType) def.findByCode("User_Defined");

    protected Class getValueClass() {
        return MilestoneType.class;
    }

    public static class MilestoneType extends EncodedStringType.EncodedString {
    }
}
