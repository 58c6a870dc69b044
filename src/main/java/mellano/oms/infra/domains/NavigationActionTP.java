/*
 * Defines the NavigationAction domain and caches eight two-letter values, NX through SC, each
 * resolved by code from def as the class initializes.
 */
package mellano.oms.infra.domains;

public class NavigationActionTP extends OmsDomain {

    public static final NavigationActionTP def = new NavigationActionTP();

    public static class NavigationAction extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    /**
     * Each field name equals its code, so searching for the code string finds the matching
     * constant.
     */
    public static final NavigationAction NX = (NavigationAction) def.findByCode("NX");

    public static final NavigationAction BC = (NavigationAction) def.findByCode("BC");

    public static final NavigationAction CL = (NavigationAction) def.findByCode("CL");

    public static final NavigationAction FS = (NavigationAction) def.findByCode("FS");

    public static final NavigationAction SV = (NavigationAction) def.findByCode("SV");

    /**
     * DI, SU and SC follow the same ordering rule as the constants above: def must already be
     * assigned when these initializers run.
     */
    public static final NavigationAction DI = (NavigationAction) def.findByCode("DI");
    public static final NavigationAction SU = (NavigationAction) def.findByCode("SU");
    public static final NavigationAction SC = (NavigationAction) def.findByCode("SC");

    protected Class getValueClass() {
        return NavigationAction.class;
    }
}
