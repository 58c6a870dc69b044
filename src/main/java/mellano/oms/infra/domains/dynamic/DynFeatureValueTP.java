/*
 * Defines the feature-value domain as a union of five sub-domains returned by getSubDomains. The
 * CPS and colour sub-domains declare value classes that extend this domain's DynFeatureValue.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynFeatureValueTP extends OmsUnionDomain {
	public static final DynFeatureValueTP def = new DynFeatureValueTP();
	/**
	 * Fixed order: CPE, CPS, colour, memory, switch. The same array instance is returned on every
	 * call.
	 */
	private static final OmsDynamicDomain[] subDomains =
		new OmsDynamicDomain[] {
			DynCPEFeatureValueTP.def, 
			DynCPSFeatureValueTP.def, 
			DynColourFeatureValueTP.def,
			DynMemoryFeatureValueTP.def,
			DynSwitchFeatureValueTP.def
		};

	protected OmsDynamicDomain[] getSubDomains() {
		return subDomains;
	}

	protected Class getValueClass() {
		return DynFeatureValue.class;
	}

	/**
	 * The context argument is ignored and the call delegates to iterator().
	 */
	public Iterator iterator(Object context) {
		return iterator();
	}

	/**
	 * This is the common supertype that sub-domain value classes extend, such as
	 * DynCPSFeatureValue and DynColourFeatureValue.
	 */
	public static class DynFeatureValue extends EncodedStringType.EncodedString {
	}
}
