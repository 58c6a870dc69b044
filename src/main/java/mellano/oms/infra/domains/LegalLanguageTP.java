/*
 * Defines the LegalLanguage domain as a singleton def over LegalLanguage encoded strings, with no
 * named constants.
 */
package mellano.oms.infra.domains;

public class LegalLanguageTP extends OmsDomain {

    public static final LegalLanguageTP def = new LegalLanguageTP();

    public static class LegalLanguage extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return LegalLanguage.class;
    }
}
