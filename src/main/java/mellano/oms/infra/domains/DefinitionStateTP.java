/*
 * Domain of DefinitionState values with a shared default instance and no named constants.
 */
package mellano.oms.infra.domains;

/**
 * Definition States 
 */
public class DefinitionStateTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DefinitionStateTP def = new DefinitionStateTP();

    /**
     * Definition States 
     */
    public static class DefinitionState
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    protected Class getValueClass()
    {
        return DefinitionState.class;
    }

    /**
     * Returns the fixed name AbsDefinitionState instead of one derived from this class.
     */
    protected String getTypeName() {
        return "AbsDefinitionState";
    }
    
}
