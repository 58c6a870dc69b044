package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain type handler for domain LanguageCode. def must stay above the constants, whose lookups run on it.
 */
public class LanguageCodeTP extends OmsDomain {

    public static final LanguageCodeTP def = new LanguageCodeTP();

    public static final LanguageCode EN = (LanguageCode) def.findByCode("EN");

    protected Class getValueClass() {
        return LanguageCode.class;
    }

    public static class LanguageCode extends EncodedStringType.EncodedString {
        public java.util.Locale toLocale() {
            return getLocaleByLanguageCode(getCode());
        }
    }
}
