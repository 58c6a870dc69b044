/*
 * Defines the APState domain as the shared instance def and six constants, each resolved from def
 * by its code at class initialization. def must stay declared above them because static fields
 * initialize in order.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class APStateTP extends OmsDomain {

    public static final APStateTP def = new APStateTP();

    public static final APState AS = (APState) def.findByCode("AS");
    public static final APState CA = (APState) def.findByCode("CA");
    public static final APState FI = (APState) def.findByCode("FI");
    public static final APState OA = (APState) def.findByCode("OA");
    public static final APState OR = (APState) def.findByCode("OR");
    public static final APState TC = (APState) def.findByCode("TC");

    protected Class getValueClass() {
        return APState.class;
    }

    public static class APState extends EncodedStringType.EncodedString {
    }
}
