/*
 * Defines a domain of DynSwitchFeatureValue values, which extend
 * DynFeatureValueTP.DynFeatureValue, through a singleton def.
 */
package mellano.oms.infra.domains.dynamic;

import java.util.Iterator;

public class DynSwitchFeatureValueTP extends OmsDynamicDomain {

	public static final DynSwitchFeatureValueTP def = new DynSwitchFeatureValueTP();

	
	protected Class getValueClass() {
		return DynSwitchFeatureValue.class;
	}


	/**
	 * Instances are also DynFeatureValue objects, so code expecting that type accepts them.
	 */
	public static class DynSwitchFeatureValue extends DynFeatureValueTP.DynFeatureValue {
	}

	public Iterator iterator(Object domainContext)  {
		return iterator();
	}

}
