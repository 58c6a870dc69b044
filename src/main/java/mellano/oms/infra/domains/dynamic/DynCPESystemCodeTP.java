/*
 * Defines the system-code value domain as one shared instance, def, whose values are the nested
 * DynCPESystemCode strings.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynCPESystemCodeTP extends OmsDynamicDomain {
    public static final DynCPESystemCodeTP def = new DynCPESystemCodeTP();

    protected Class getValueClass() {
        return DynCPESystemCode.class;
    }
    
    /**
     * Ignores the context argument and delegates to the no-argument iterator(), so every caller
     * sees the same values.
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynCPESystemCode extends EncodedStringType.EncodedString {
    }
}
