/*
 * Defines the ItemStatus domain: a singleton def over ItemStatus encoded strings, with no named
 * constants.
 */
package mellano.oms.infra.domains;

public class ItemStatusTP extends OmsDomain {

    public static final ItemStatusTP def = new ItemStatusTP();

    public static class ItemStatus extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return ItemStatus.class;
    }
}
