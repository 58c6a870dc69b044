/*
 * Defines the applicable action mode domain, reporting the nested ActionMode class as its value
 * type and declaring no code constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* Applicable action mode
*/
public class ActionModeTP extends OmsDomain {
    public static final ActionModeTP def = new ActionModeTP();

    public static class ActionMode extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return ActionMode.class;
    }


}
