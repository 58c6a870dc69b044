/*
 * Defines the charge-event value domain as one shared instance, def, whose values are the nested
 * DynChargeEvent strings.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynChargeEventTP extends OmsDynamicDomain {
    public static final DynChargeEventTP def = new DynChargeEventTP();

    protected Class getValueClass() {
        return DynChargeEvent.class;
    }
    
    /**
     * The context argument is ignored and the call delegates to iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynChargeEvent extends EncodedStringType.EncodedString {
    }
}
