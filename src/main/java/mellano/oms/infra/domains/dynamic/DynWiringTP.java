package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

// Type Provider class DynWiringTP.
// Type Provider for String type DynWiring.
public class DynWiringTP extends OmsDynamicDomain {

	// Constructor.
	public DynWiringTP() {
		super();
	}

	/**
	 * returns the Java class which represents the values in this domain. This
	 * class will be used when generating OMS objects in runtime
	 */
	@Override
	protected Class getValueClass() {
		return DynWiring.class;
	}

	// Returns the values of this domain; the context is not used.
	public Iterator iterator(Object context) {
		// Context is never read, so null is fine here.
		return iterator();
	}

	/**
	 * Shared instance, created at class initialisation. Static fields that use it must be declared
	 * below it.
	 */
	public static final DynWiringTP def = new DynWiringTP();

	//
	// Class DynWiring represents value instances for domain DynWiring.
	//
	public static class DynWiring extends EncodedStringType.EncodedString {

		// Constructor.
		public DynWiring() {
			super();
		}
	}

}
