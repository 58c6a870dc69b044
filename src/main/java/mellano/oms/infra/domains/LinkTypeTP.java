/*
 * Defines the LinkType domain with a single predefined value, W, which is fetched by code from the
 * singleton def.
 */
package mellano.oms.infra.domains;

public class LinkTypeTP extends OmsDomain {

    public static final LinkTypeTP def = new LinkTypeTP();

    public static class LinkType extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    public static final LinkType W = (LinkType) def.findByCode("W"
    );

    protected Class getValueClass() {
        return LinkType.class;
    }
}
