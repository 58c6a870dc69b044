/*
 * Domain of DaState values with a shared default instance, a type name of DynState and one named
 * value, MO.
 */
package mellano.oms.infra.domains;

/**
 * DA status 
 */
public class DaStateTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DaStateTP def = new DaStateTP();
    /**
     * Must stay below def, since static fields initialize in source order.
     */
    public static final DaState MO = (DaState) DaStateTP.def.findByCode("MO");

    /**
     * DA status 
     */
    public static class DaState
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    protected Class getValueClass()
    {
        return DaState.class;
    }

    protected String getTypeName() {
        return "DynState";
    }
    
}
