/*
 * Domain of OneTimeChargeType values with two constants, OT and DEP, each looked up once by its
 * code through the shared def at class initialisation.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class OneTimeChargeTypeTP extends OmsDomain {
    public static final OneTimeChargeTypeTP def = new OneTimeChargeTypeTP();

    public static final OneTimeChargeType OT = (OneTimeChargeType) def.findByCode("OT");
    public static final OneTimeChargeType DEP = (OneTimeChargeType) def.findByCode("DEP");

    protected Class getValueClass() {
        return OneTimeChargeType.class;
    }
    public static class OneTimeChargeType extends EncodedStringType.EncodedString { }

}
