package mellano.oms.infra.domains;

/**
 * Title: TelNumberType
 * Description: Telephone No type (Fax, Office etc.)
 * Type: String
 **/
public class TelNumberTypeTP extends OmsDomain {

    /**
     * This domain declares no named constants. Its values are typed as TelNumberType.
     */
    public static final TelNumberTypeTP def = new TelNumberTypeTP();

    // overrides -----------------------------------------------------
    @Override
    protected Class getValueClass() {
        return TelNumberType.class;
    }

    // Type class -----------------------------------------------------
    public static class TelNumberType extends EncodedString {

    }

}
