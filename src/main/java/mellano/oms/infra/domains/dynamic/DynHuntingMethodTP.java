/*
 * Defines the hunting-method value domain as one shared instance, def, whose values are the nested
 * DynHuntingMethod strings.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynHuntingMethodTP extends OmsDynamicDomain {
    public static final DynHuntingMethodTP def = new DynHuntingMethodTP();

    protected Class getValueClass() {
        return DynHuntingMethod.class;
    }
    
    /**
     * Ignores the context argument and delegates to the no-argument iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynHuntingMethod extends EncodedStringType.EncodedString {
    }
}
