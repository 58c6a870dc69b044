/*
 * Declares the AssignmentState domain with ten two-letter codes. Each code is looked up through
 * def when the class loads and exposed as a constant named after it.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain AssignmentState. def must stay above the constants, whose lookups run on it.
 */
public class AssignmentStateTP extends OmsDomain {

    /**
     * This must initialize before the constants, since static fields initialize in source order.
     */
    public static final AssignmentStateTP def = new AssignmentStateTP();

    public static final AssignmentState AC = (AssignmentState) def.findByCode("AC");
    public static final AssignmentState CN = (AssignmentState) def.findByCode("CN");
    public static final AssignmentState CO = (AssignmentState) def.findByCode("CO");
    public static final AssignmentState FL = (AssignmentState) def.findByCode("FL");
    public static final AssignmentState LO = (AssignmentState) def.findByCode("LO");
    public static final AssignmentState OD = (AssignmentState) def.findByCode("OD");
    public static final AssignmentState RE = (AssignmentState) def.findByCode("RE");
    public static final AssignmentState RJ = (AssignmentState) def.findByCode("RJ");
    public static final AssignmentState SF = (AssignmentState) def.findByCode("SF");
    public static final AssignmentState SU = (AssignmentState) def.findByCode("SU");

    /**
     * Names the value class that the constants are cast to.
     */
    protected Class getValueClass() {
        return AssignmentState.class;
    }

    /**
     * An empty subclass; its type alone marks a value as an AssignmentState.
     */
    public static class AssignmentState extends EncodedStringType.EncodedString {
    }
}
