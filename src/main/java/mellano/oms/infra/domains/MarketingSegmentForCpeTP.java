/*
 * Defines the MarketingSegmentForCpe domain as a singleton def over MarketingSegmentForCpe encoded
 * strings, with no named constants predefined.
 */
package mellano.oms.infra.domains;

public class MarketingSegmentForCpeTP extends OmsDomain {

    public static final MarketingSegmentForCpeTP def = new MarketingSegmentForCpeTP();

    public static class MarketingSegmentForCpe extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return MarketingSegmentForCpe.class;
    }
}
