/*
 * Defines the configuration value domain as one shared instance, def, whose values are the nested
 * DynConfiguration strings, which DynConfigurationHolder carries.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynConfigurationTP extends OmsDynamicDomain {
    public static final DynConfigurationTP def = new DynConfigurationTP();

    protected Class getValueClass() {
        return DynConfiguration.class;
    }
    
    /**
     * Ignores the context argument and delegates to iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynConfiguration extends EncodedStringType.EncodedString {
    }
}
