package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

// Type Provider class DynTelSubscriberTypeTP.
// Type Provider for String type DynTelSubscriberType.
public class DynTelSubscriberTypeTP extends OmsDynamicDomain {

	// Constructor.
	public DynTelSubscriberTypeTP() {
		super();
	}

	/**
	 * returns the Java class which represents the values in this domain. This
	 * class will be used when generating OMS objects in runtime
	 */
	@Override
	protected Class getValueClass() {
		return DynTelSubscriberType.class;
	}

	// Returns the values of this domain; the context is not used.
	public Iterator iterator(Object context) {
		// The context is ignored, so callers may pass null; the result is whatever the no-argument
		// iterator returns.
		return iterator();
	}

	/**
	 * Shared instance, created when the class is initialised. Any static field that calls methods
	 * on it must be declared below this line.
	 */
	public static final DynTelSubscriberTypeTP def = new DynTelSubscriberTypeTP();

	//
	// Class DynTelSubscriberType represents value instances for domain DynTelSubscriberType.
	//
	public static class DynTelSubscriberType extends EncodedStringType.EncodedString {

		// Constructor.
		public DynTelSubscriberType() {
			super();
		}
	}

}
