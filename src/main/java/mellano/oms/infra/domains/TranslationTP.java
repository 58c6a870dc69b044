package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain Translation. def must stay above the constants, whose lookups run on it.
 */
public class TranslationTP extends OmsDomain {

    public static final TranslationTP def = new TranslationTP();

    public static final Translation GDN = (Translation) def.findByCode("GDN");
    public static final Translation SIDundet = (Translation) def.findByCode("SIDundet");
    public static final Translation operatorNumber = (Translation) def.findByCode("operatorNumber");
    public static final Translation operatorNumberAndGDN = (Translation) def.findByCode("operatorNumberAndGDN");

    protected Class getValueClass() {
        return Translation.class;
    }

    public static class Translation extends EncodedStringType.EncodedString {
    }
}
