/*
 * Defines the activity name domain; getValueClass reports the nested ActivityName class as its
 * value type, and no constants are declared.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* The activity name
*/
public class ActivityNameTP extends OmsDomain {
    public static final ActivityNameTP def = new ActivityNameTP();

    public static class ActivityName extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return ActivityName.class;
    }


}
