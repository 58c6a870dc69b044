/*
 * Defines the installation value domain, def, with nested DynInstallation values, and overrides
 * getTypeName with a fixed name.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynInstallationTP extends OmsDynamicDomain {
    public static final DynInstallationTP def = new DynInstallationTP();

    protected Class getValueClass() {
        return DynInstallation.class;
    }
    
    /**
     * Returns a constant equal to the nested class's simple name, unlike DynCpeInstallationTP,
     * whose name differs from its class.
     */
    protected String getTypeName() {
    	return "DynInstallation";
    }

    /**
     * Ignores the context argument and delegates to iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynInstallation extends EncodedStringType.EncodedString {
    }
}
