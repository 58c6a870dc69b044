package mellano.oms.infra.domains;

/**
 * Class: TypeOfCheckTP
 * Description: This is an ID table used to store the available main options that are available in the drop-down list
 */
public class TypeOfCheckTP
        extends OmsDomain {

    /**
     * This domain declares no named constants. Its values are typed as TypeOfCheck.
     */
    public static final TypeOfCheckTP def = new TypeOfCheckTP();

    // overrides -----------------------------------------------------

    protected Class getValueClass() {
        return
                TypeOfCheck.class;
    }

    // Type class -----------------------------------------------------
    public static class TypeOfCheck
            extends
            EncodedString {

    }

}
