/*
 * Defines a domain of DynTelChargesOnSuspend values through the singleton def, with no named
 * constants.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynTelChargesOnSuspendTP extends OmsDynamicDomain {

	public static final DynTelChargesOnSuspendTP def = new DynTelChargesOnSuspendTP();

	protected Class getValueClass() {
		return DynTelChargesOnSuspend.class;
	}

	public static class DynTelChargesOnSuspend extends EncodedStringType.EncodedString {
	}

	/**
	 * Ignores domainContext and returns the inherited no-argument iterator.
	 */
	public Iterator iterator(Object domainContext) {
		return iterator();
	}

}
