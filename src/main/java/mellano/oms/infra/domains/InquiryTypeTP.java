/*
 * Defines the InquiryType domain, a singleton def over InquiryType encoded strings with no named
 * constants.
 */
package mellano.oms.infra.domains;

public class InquiryTypeTP extends OmsDomain {

    public static final InquiryTypeTP def = new InquiryTypeTP();

    public static class InquiryType extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return InquiryType.class;
    }
}
