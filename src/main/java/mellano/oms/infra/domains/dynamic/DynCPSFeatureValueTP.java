/*
 * Defines the CPS feature-value domain, def, whose values extend
 * DynFeatureValueTP.DynFeatureValue, so they also count as values of that domain.
 */
package mellano.oms.infra.domains.dynamic;

import java.util.Iterator;

public class DynCPSFeatureValueTP extends OmsDynamicDomain {
    public static final DynCPSFeatureValueTP def = new DynCPSFeatureValueTP();

    protected Class getValueClass() {
        return DynCPSFeatureValue.class;
    }
    
    /**
     * Ignores the context argument and delegates to iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynCPSFeatureValue extends DynFeatureValueTP.DynFeatureValue {
    }
}
