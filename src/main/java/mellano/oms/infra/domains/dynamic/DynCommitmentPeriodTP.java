/*
 * Defines the commitment-period value domain as one shared instance, def, whose values are the
 * nested DynCommitmentPeriod strings.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynCommitmentPeriodTP extends OmsDynamicDomain {
    public static final DynCommitmentPeriodTP def = new DynCommitmentPeriodTP();

    protected Class getValueClass() {
        return DynCommitmentPeriod.class;
    }
    
    /**
     * Ignores the context argument and delegates to the no-argument iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynCommitmentPeriod extends EncodedStringType.EncodedString {
    }
}
