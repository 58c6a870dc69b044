/*
 * Defines the AHMode domain as a shared instance def plus one constant per code, each looked up
 * through def.findByCode when the class initializes.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class AHModeTP extends OmsDomain {

    public static final AHModeTP def = new AHModeTP();

    /**
     * Static initializers run in textual order, so def must stay declared above these constants,
     * or findByCode would be called on null.
     */
    public static final AHMode AAP = (AHMode) def.findByCode("AAP");
    public static final AHMode OAP = (AHMode) def.findByCode("OAP");
    public static final AHMode PRP = (AHMode) def.findByCode("PRP");
    public static final AHMode OPN = (AHMode) def.findByCode("OPN");
    public static final AHMode CPN = (AHMode) def.findByCode("CPN");
    public static final AHMode FUL = (AHMode) def.findByCode("FUL");
    public static final AHMode OPO = (AHMode) def.findByCode("OPO");
    public static final AHMode LQ = (AHMode) def.findByCode("LQ");
    public static final AHMode RPD = (AHMode) def.findByCode("RPD");
    public static final AHMode MRD = (AHMode) def.findByCode("MRD");
    public static final AHMode ORD = (AHMode) def.findByCode("ORD");
    public static final AHMode ARD = (AHMode) def.findByCode("ARD");

    protected Class getValueClass() {
        return AHMode.class;
    }

    public static class AHMode extends EncodedStringType.EncodedString {
    }
}
