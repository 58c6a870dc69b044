/*
 * Defines the IP address value domain as one shared instance, def, whose values are the nested
 * DynIPAddress strings.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynIPAddressTP extends OmsDynamicDomain {
    public static final DynIPAddressTP def = new DynIPAddressTP();

    protected Class getValueClass() {
        return DynIPAddress.class;
    }
    
    /**
     * The context argument is ignored and the call delegates to iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynIPAddress extends EncodedStringType.EncodedString {
    }
}
