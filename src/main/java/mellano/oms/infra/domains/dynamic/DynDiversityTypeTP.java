/*
 * Defines the diversity-type value domain as one shared instance, def, whose values are the nested
 * DynDiversityType strings.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynDiversityTypeTP extends OmsDynamicDomain {
    public static final DynDiversityTypeTP def = new DynDiversityTypeTP();

    protected Class getValueClass() {
        return DynDiversityType.class;
    }
    
    /**
     * Takes no account of the context argument and returns the domain's plain iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynDiversityType extends EncodedStringType.EncodedString {
    }
}
