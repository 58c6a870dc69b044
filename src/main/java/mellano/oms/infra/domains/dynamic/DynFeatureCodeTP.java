/*
 * Defines the feature-code domain as a union over two sub-domains, the CPE and switch feature-code
 * domains, returned from getSubDomains. It exposes two constants that are looked up by code when
 * the class initializes.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynFeatureCodeTP extends OmsUnionDomain {
	public static final DynFeatureCodeTP def = new DynFeatureCodeTP();
	/**
	 * The array is initialized before TRC and VAN because static initializers run in textual
	 * order, so any lookup they trigger through getSubDomains sees the array instead of null.
	 */
	private static final OmsDynamicDomain[] subDomains = new OmsDynamicDomain[] {
			DynCPEFeatureCodeTP.def, DynSwitchFeatureCodeTP.def };

	protected OmsDynamicDomain[] getSubDomains() {
		return subDomains;
	}

	/**
	 * Both constants depend on def already being assigned, which holds because it is declared
	 * above them.
	 */
	public static final DynFeatureCode TRC = (DynFeatureCode) def.findByCode("TRC");
	public static final DynFeatureCode VAN = (DynFeatureCode) def.findByCode("VAN");

	protected Class getValueClass() {
		return DynFeatureCode.class;
	}

	/**
	 * Ignores the context argument and delegates to iterator().
	 */
	public Iterator iterator(Object context) {
		return iterator();
	}

	public static class DynFeatureCode extends EncodedStringType.EncodedString {
	}
}
