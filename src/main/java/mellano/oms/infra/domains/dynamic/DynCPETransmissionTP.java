/*
 * Defines the transmission value domain as one shared instance, def, whose values are the nested
 * DynCPETransmission strings.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynCPETransmissionTP extends OmsDynamicDomain {
    public static final DynCPETransmissionTP def = new DynCPETransmissionTP();

    protected Class getValueClass() {
        return DynCPETransmission.class;
    }
    
    /**
     * Takes no account of the context argument and returns the domain's plain iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynCPETransmission extends EncodedStringType.EncodedString {
    }
}
