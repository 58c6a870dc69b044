/*
 * Defines the circuit-service-category value domain as one shared instance, def, whose values are
 * the nested DynCircuitServiceCategory strings.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynCircuitServiceCategoryTP extends OmsDynamicDomain {
    public static final DynCircuitServiceCategoryTP def = new DynCircuitServiceCategoryTP();

    protected Class getValueClass() {
        return DynCircuitServiceCategory.class;
    }
    
    /**
     * Ignores the context argument and delegates to the no-argument iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynCircuitServiceCategory extends EncodedStringType.EncodedString {
    }
}
