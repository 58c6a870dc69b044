package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain AssignmentConfig. def must stay above the constants, whose lookups run on it.
 */
public class AssignmentConfigTP extends OmsDomain {

    public static final AssignmentConfigTP def = new AssignmentConfigTP();

    public static final AssignmentConfig C = (AssignmentConfig) def.findByCode("C");
    public static final AssignmentConfig I = (AssignmentConfig) def.findByCode("I");
    public static final AssignmentConfig Q = (AssignmentConfig) def.findByCode("Q");
    public static final AssignmentConfig R = (AssignmentConfig) def.findByCode("R");

    protected Class getValueClass() {
        return AssignmentConfig.class;
    }

    public static class AssignmentConfig extends EncodedStringType.EncodedString {
    }
}
