/*
 * Defines the activity code domain, reporting the nested ActivityCode class as its value type and
 * declaring no code constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* Activity codes
*/
public class ActivityCodeTP extends OmsDomain {
    public static final ActivityCodeTP def = new ActivityCodeTP();

    public static class ActivityCode extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return ActivityCode.class;
    }


}
