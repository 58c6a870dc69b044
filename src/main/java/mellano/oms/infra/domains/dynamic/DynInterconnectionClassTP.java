/*
 * Defines the interconnection-class value domain as one shared instance, def, whose values are the
 * nested DynInterconnectionClass strings, which DynInterconnectionClassHolder carries.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynInterconnectionClassTP extends OmsDynamicDomain {
    public static final DynInterconnectionClassTP def = new DynInterconnectionClassTP();

    protected Class getValueClass() {
        return DynInterconnectionClass.class;
    }
    
    /**
     * Ignores the context argument and delegates to the no-argument iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynInterconnectionClass extends EncodedStringType.EncodedString {
    }
}
