package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain TeamRoutingLevel. def must stay above the constants, whose lookups run on it.
 */
public class TeamRoutingLevelTP extends OmsDomain {

    public static final TeamRoutingLevelTP def = new TeamRoutingLevelTP();


    protected Class getValueClass() {
        return TeamRoutingLevel.class;
    }

    public static class TeamRoutingLevel extends EncodedStringType.EncodedString {
    }
}
