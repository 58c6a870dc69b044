/*
 * Defines the ListingLanguage domain as a singleton def over ListingLanguage encoded strings, with
 * no named constants.
 */
package mellano.oms.infra.domains;

public class ListingLanguageTP extends OmsDomain {

    public static final ListingLanguageTP def = new ListingLanguageTP();

    public static class ListingLanguage extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return ListingLanguage.class;
    }
}
