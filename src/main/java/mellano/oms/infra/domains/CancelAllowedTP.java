/*
 * Declares the CancelAllowed domain with six two-letter codes, each resolved through def when the
 * class loads.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain CancelAllowed. def must stay above the constants, whose lookups run on it.
 */
public class CancelAllowedTP extends OmsDomain {

    /**
     * Initialized first so the lookups below run on a constructed instance.
     */
    public static final CancelAllowedTP def = new CancelAllowedTP();

    public static final CancelAllowed CH = (CancelAllowed) def.findByCode("CH");
    public static final CancelAllowed CL = (CancelAllowed) def.findByCode("CL");
    public static final CancelAllowed HE = (CancelAllowed) def.findByCode("HE");
    public static final CancelAllowed IM = (CancelAllowed) def.findByCode("IM");
    public static final CancelAllowed LI = (CancelAllowed) def.findByCode("LI");
    public static final CancelAllowed NA = (CancelAllowed) def.findByCode("NA");

    /**
     * Ties the domain to CancelAllowed, the type the constants are cast to.
     */
    protected Class getValueClass() {
        return CancelAllowed.class;
    }

    public static class CancelAllowed extends EncodedStringType.EncodedString {
    }
}
