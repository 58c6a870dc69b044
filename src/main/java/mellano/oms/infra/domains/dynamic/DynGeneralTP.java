/*
 * Defines the general-purpose value domain as one shared instance, def, whose values are the
 * nested DynGeneral strings.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynGeneralTP extends OmsDynamicDomain {
    public static final DynGeneralTP def = new DynGeneralTP();

    protected Class getValueClass() {
        return DynGeneral.class;
    }
    
    /**
     * Takes no account of the context argument and returns the domain's plain iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynGeneral extends EncodedStringType.EncodedString {
    }
}
