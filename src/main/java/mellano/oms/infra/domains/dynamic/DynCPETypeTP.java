/*
 * Defines the CPE type value domain as one shared instance, def, whose values are the nested
 * DynCPEType strings.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynCPETypeTP extends OmsDynamicDomain {
    public static final DynCPETypeTP def = new DynCPETypeTP();

    protected Class getValueClass() {
        return DynCPEType.class;
    }
    
    /**
     * The context argument is ignored and the call delegates to iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynCPEType extends EncodedStringType.EncodedString {
    }
}
