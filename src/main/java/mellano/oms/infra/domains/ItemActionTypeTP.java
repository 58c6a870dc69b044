/*
 * Defines the ItemActionType domain with five predefined values, each resolved by code through the
 * singleton def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ItemActionTypeTP extends OmsDomain {

    public static final ItemActionTypeTP def = new ItemActionTypeTP();

    protected Class getValueClass() {
        return ItemActionType.class;
    }

    public static class ItemActionType extends EncodedStringType.EncodedString {
    }

    /**
     * The constant named NA maps to the single-letter code N, not to a code NA.
     */
    public static final ItemActionType NA = (ItemActionType) def.findByCode("N");

    /**
     * The remaining four names spell out their two-letter codes; for example, MANUALLY_ADDED looks
     * up MA and AUTO_REMOVED looks up AR.
     */
    public static final ItemActionType MANUALLY_ADDED = (ItemActionType) def.findByCode("MA");

    public static final ItemActionType MANUALLY_REMOVED = (ItemActionType) def.findByCode("MR");

    public static final ItemActionType AUTO_ADDED = (ItemActionType) def.findByCode("AA");

    public static final ItemActionType AUTO_REMOVED = (ItemActionType) def.findByCode("AR");

}
