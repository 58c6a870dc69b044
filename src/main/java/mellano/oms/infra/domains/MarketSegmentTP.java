/*
 * Defines the MarketSegment domain and caches four values, BU, CO, RE and UV, each resolved by
 * code from def during class initialization.
 */
package mellano.oms.infra.domains;

public class MarketSegmentTP extends OmsDomain {

    public static final MarketSegmentTP def = new MarketSegmentTP();

    public static class MarketSegment extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    /**
     * Any MarketSegment, including these constants, passes the type check in
     * MarketSegmentHolder.setValue.
     */
    public static final MarketSegment BU = (MarketSegment) def.findByCode("BU"
    );

    public static final MarketSegment CO = (MarketSegment) def.findByCode("CO"
    );

    public static final MarketSegment RE = (MarketSegment) def.findByCode("RE"
    );

    public static final MarketSegment UV = (MarketSegment) def.findByCode("UV"
    );

    protected Class getValueClass() {
        return MarketSegment.class;
    }
}
