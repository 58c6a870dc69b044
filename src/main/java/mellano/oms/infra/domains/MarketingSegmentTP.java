/*
 * Defines the MarketingSegment domain as a singleton def over MarketingSegment encoded strings,
 * with no named constants.
 */
package mellano.oms.infra.domains;

public class MarketingSegmentTP extends OmsDomain {

    public static final MarketingSegmentTP def = new MarketingSegmentTP();

    public static class MarketingSegment extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return MarketingSegment.class;
    }
}
