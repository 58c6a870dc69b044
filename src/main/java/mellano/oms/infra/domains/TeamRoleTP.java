package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain TeamRole. def must stay above the constants, whose lookups run on it.
 */
public class TeamRoleTP extends OmsDomain {

    public static final TeamRoleTP def = new TeamRoleTP();


    protected Class getValueClass() {
        return TeamRole.class;
    }

    public static class TeamRole extends EncodedStringType.EncodedString {
    }
}
