/*
 * Domain of dependency statuses whose shared instance resolves three named values, AC, RE and SU,
 * by code when the class initializes.
 */
package mellano.oms.infra.domains;

public class DependencyStatusTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DependencyStatusTP def = new DependencyStatusTP();
    /**
     * Active 
     */
    public static final DependencyStatus AC = (DependencyStatus) DependencyStatusTP.def.findByCode("AC");
    /**
     * Retired 
     */
    public static final DependencyStatus RE = (DependencyStatus) DependencyStatusTP.def.findByCode("RE");
    /**
     * Superceded 
     */
    public static final DependencyStatus SU = (DependencyStatus) DependencyStatusTP.def.findByCode("SU");

    /**
     * The three constants are cast to this type; a lookup that returns another class would make
     * class initialization fail with a ClassCastException.
     */
    public static class DependencyStatus
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    protected Class getValueClass()
    {
        return DependencyStatus.class;
    }
}
