/*
 * Defines the existing frame-relay circuit value domain as one shared instance, def, whose values
 * are the nested DynExistingFRCircuit strings.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynExistingFRCircuitTP extends OmsDynamicDomain {
    public static final DynExistingFRCircuitTP def = new DynExistingFRCircuitTP();

    protected Class getValueClass() {
        return DynExistingFRCircuit.class;
    }
    
    /**
     * Ignores the context argument and delegates to the no-argument iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynExistingFRCircuit extends EncodedStringType.EncodedString {
    }
}
