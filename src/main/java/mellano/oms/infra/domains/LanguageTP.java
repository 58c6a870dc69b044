package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain Language. def must stay above the constants, whose lookups run on it.
 */
public class LanguageTP extends OmsDomain {

    public static final LanguageTP def = new LanguageTP();

    public static final Language EN = (Language) def.findByCode("EN");

    protected Class getValueClass() {
        return Language.class;
    }

    public static class Language extends EncodedStringType.EncodedString {
    }
}
