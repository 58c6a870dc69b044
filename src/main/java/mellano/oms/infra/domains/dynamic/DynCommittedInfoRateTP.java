/*
 * Defines the committed-information-rate value domain as one shared instance, def, whose values
 * are the nested DynCommittedInfoRate strings.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynCommittedInfoRateTP extends OmsDynamicDomain {
    public static final DynCommittedInfoRateTP def = new DynCommittedInfoRateTP();

    protected Class getValueClass() {
        return DynCommittedInfoRate.class;
    }
    
    /**
     * Takes no account of the context argument and returns the domain's plain iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynCommittedInfoRate extends EncodedStringType.EncodedString {
    }
}
