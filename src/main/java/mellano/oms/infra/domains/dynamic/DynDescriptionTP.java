/*
 * Defines the description value domain as one shared instance, def, whose values are the nested
 * DynDescription strings.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynDescriptionTP extends OmsDynamicDomain {
    public static final DynDescriptionTP def = new DynDescriptionTP();

    protected Class getValueClass() {
        return DynDescription.class;
    }
    
    /**
     * The context argument is ignored and the call delegates to iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynDescription extends EncodedStringType.EncodedString {
    }
}
