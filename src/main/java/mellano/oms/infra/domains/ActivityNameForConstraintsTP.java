/*
 * Defines the domain of activity names used for constraints, with constants for the codes AU, CL,
 * EP, HA, MI, MV, RD and RO, each fetched by code from the shared def instance.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* An enumerated value defining the activity names used for constraints
*/
public class ActivityNameForConstraintsTP extends OmsDomain {
    /**
     * Declared before the constants because static initializers run in textual order and each
     * constant calls findByCode on it.
     */
    public static final ActivityNameForConstraintsTP def = new ActivityNameForConstraintsTP();

    /**
    * Constants for values defined in this domain
    */
    public static final ActivityNameForConstraints AU = (ActivityNameForConstraints) def.findByCode("AU");
    public static final ActivityNameForConstraints CL = (ActivityNameForConstraints) def.findByCode("CL");
    public static final ActivityNameForConstraints EP = (ActivityNameForConstraints) def.findByCode("EP");
    public static final ActivityNameForConstraints HA = (ActivityNameForConstraints) def.findByCode("HA");
    public static final ActivityNameForConstraints MI = (ActivityNameForConstraints) def.findByCode("MI");
    public static final ActivityNameForConstraints MV = (ActivityNameForConstraints) def.findByCode("MV");
    public static final ActivityNameForConstraints RD = (ActivityNameForConstraints) def.findByCode("RD");
    public static final ActivityNameForConstraints RO = (ActivityNameForConstraints) def.findByCode("RO");

    public static class ActivityNameForConstraints extends EncodedStringType.EncodedString {}

    /**
     * Reports the nested class as the value type; the casts on the constants throw
     * ClassCastException during class initialization if findByCode returns a value of another
     * class.
     */
    protected Class getValueClass() {
        return ActivityNameForConstraints.class;
    }


}
