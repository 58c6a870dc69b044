/*
 * Domain of DiscountType values with one shared default instance and no codes looked up in
 * advance.
 */
package mellano.oms.infra.domains;

public class DiscountTypeTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DiscountTypeTP def = new DiscountTypeTP();

    public static class DiscountType
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    protected Class getValueClass()
    {
        return DiscountType.class;
    }
}
