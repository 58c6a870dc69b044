/*
 * Defines the LetterTemplate domain as a singleton def over LetterTemplate encoded strings, with
 * no named constants.
 */
package mellano.oms.infra.domains;

public class LetterTemplateTP extends OmsDomain {

    public static final LetterTemplateTP def = new LetterTemplateTP();

    public static class LetterTemplate extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return LetterTemplate.class;
    }
}
