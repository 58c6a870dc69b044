/*
 * Defines the MarketSubSegment domain as a singleton def over MarketSubSegment encoded strings,
 * with no named constants.
 */
package mellano.oms.infra.domains;

public class MarketSubSegmentTP extends OmsDomain {

    public static final MarketSubSegmentTP def = new MarketSubSegmentTP();

    public static class MarketSubSegment extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return MarketSubSegment.class;
    }
}
