/*
 * Defines the LanguageStatus domain as a singleton def over LanguageStatus encoded strings, with
 * no named constants.
 */
package mellano.oms.infra.domains;

public class LanguageStatusTP extends OmsDomain {

    public static final LanguageStatusTP def = new LanguageStatusTP();

    public static class LanguageStatus extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return LanguageStatus.class;
    }
}
