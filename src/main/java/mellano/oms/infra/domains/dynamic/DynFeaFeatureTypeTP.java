/*
 * Defines the DynFeaFeatureType value domain as one shared instance, def, whose values are the
 * nested strings that DynFeaFeatureTypeHolder carries.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynFeaFeatureTypeTP extends OmsDynamicDomain {
    public static final DynFeaFeatureTypeTP def = new DynFeaFeatureTypeTP();

    protected Class getValueClass() {
        return DynFeaFeatureType.class;
    }
    
    /**
     * Ignores the context argument and delegates to iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynFeaFeatureType extends EncodedStringType.EncodedString {
    }
}
