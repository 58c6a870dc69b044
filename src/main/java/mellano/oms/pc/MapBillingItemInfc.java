/*
 * Contract for types that can supply their billing parameters as a ListSet.
 */
package mellano.oms.pc;

import mellano.epi.util.ListSet;

public interface MapBillingItemInfc 
{
				public ListSet getBillingParametersVal();
};
