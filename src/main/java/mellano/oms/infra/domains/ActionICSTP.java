/*
 * Defines the order action ICS domain, reporting the nested ActionICS class as its value type and
 * declaring no code constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* Order action ICS values
*/
public class ActionICSTP extends OmsDomain {
    public static final ActionICSTP def = new ActionICSTP();

    public static class ActionICS extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return ActionICS.class;
    }


}
