/*
 * Domain of NumberVanityClass values, in which the shared def instance resolves the VAN code once
 * at class initialisation.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class NumberVanityClassTP extends OmsDomain {
    public static final NumberVanityClassTP def = new NumberVanityClassTP();

    /**
     * def is declared above, so it is already built when this lookup runs.
     */
    public static final NumberVanityClass VAN = (NumberVanityClass) def.findByCode("VAN");

    protected Class getValueClass() {
        return mellano.oms.infra.domains.NumberVanityClassTP.NumberVanityClass.class;
    }
    public static class NumberVanityClass extends EncodedStringType.EncodedString { }

}
