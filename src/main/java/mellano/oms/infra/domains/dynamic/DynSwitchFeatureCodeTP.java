/*
 * Defines a domain whose values are DynSwitchFeatureCode, a subclass of
 * DynFeatureCodeTP.DynFeatureCode, through a singleton def.
 */
package mellano.oms.infra.domains.dynamic;

import java.util.Iterator;

public class DynSwitchFeatureCodeTP extends OmsDynamicDomain {

	public static final DynSwitchFeatureCodeTP def = new DynSwitchFeatureCodeTP();

	
	protected Class getValueClass() {
		return DynSwitchFeatureCode.class;
	}


	/**
	 * Because it inherits from DynFeatureCode, each value also passes instanceof checks against
	 * that type.
	 */
	public static class DynSwitchFeatureCode extends DynFeatureCodeTP.DynFeatureCode {
	}

	public Iterator iterator(Object domainContext)  {
		return iterator();
	}

}
