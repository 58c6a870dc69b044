/*
 * Defines the colour feature-value domain, def, whose values extend
 * DynFeatureValueTP.DynFeatureValue, so they also count as values of that domain.
 */
package mellano.oms.infra.domains.dynamic;

import java.util.Iterator;

public class DynColourFeatureValueTP extends OmsDynamicDomain {
    public static final DynColourFeatureValueTP def = new DynColourFeatureValueTP();

    protected Class getValueClass() {
        return DynColourFeatureValue.class;
    }
    
    /**
     * The context argument is ignored and the call delegates to iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynColourFeatureValue extends DynFeatureValueTP.DynFeatureValue {
    }
}
