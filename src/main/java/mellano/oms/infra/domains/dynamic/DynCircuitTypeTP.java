/*
 * Defines the circuit-type value domain as one shared instance, def, whose values are the nested
 * DynCircuitType strings, which DynCircuitTypeHolder carries.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynCircuitTypeTP extends OmsDynamicDomain {
    public static final DynCircuitTypeTP def = new DynCircuitTypeTP();

    protected Class getValueClass() {
        return DynCircuitType.class;
    }
    
    /**
     * Ignores the context argument and delegates to iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynCircuitType extends EncodedStringType.EncodedString {
    }
}
