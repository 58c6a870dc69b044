/*
 * Domain of OAMenu values whose constants are resolved from their codes through the shared def
 * when the class loads.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class OAMenuTP extends OmsDomain {
    public static final OAMenuTP def = new OAMenuTP();

    public static final OAMenu AP = (OAMenu) def.findByCode("AP");
    public static final OAMenu AU = (OAMenu) def.findByCode("AU");
    public static final OAMenu CU = (OAMenu) def.findByCode("CU");
    public static final OAMenu MO = (OAMenu) def.findByCode("MO");
    public static final OAMenu PC = (OAMenu) def.findByCode("PC");
    public static final OAMenu RD = (OAMenu) def.findByCode("RD");

    /**
     * These two constants use descriptive field names for the codes "OF" and "SV", unlike the six
     * above, whose names equal their codes.
     */
    public static final OAMenu OrderFrameWork = (OAMenu) def.findByCode("OF");
    public static final OAMenu SubscriptionView = (OAMenu) def.findByCode("SV");
    
    protected Class getValueClass() {
        return OAMenu.class;
    }
    public static class OAMenu extends EncodedStringType.EncodedString { }

}
