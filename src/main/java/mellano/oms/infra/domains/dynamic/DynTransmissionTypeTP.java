package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

// Type Provider class DynTransmissionTypeTP.
// Type Provider for String type DynTransmissionType.
public class DynTransmissionTypeTP extends OmsDynamicDomain {

	// Constructor.
	public DynTransmissionTypeTP() {
		super();
	}

	/**
	 * returns the Java class which represents the values in this domain. This
	 * class will be used when generating OMS objects in runtime
	 */
	@Override
	protected Class getValueClass() {
		return DynTransmissionType.class;
	}

	// Returns the values of this domain; the context is not used.
	public Iterator iterator(Object context) {
		// Null context is accepted since the argument is never read.
		return iterator();
	}

	/**
	 * Shared provider instance. Static fields relying on it must be declared after it.
	 */
	public static final DynTransmissionTypeTP def = new DynTransmissionTypeTP();

	@Override
	protected String getTypeName() {
		// A plain literal; it does not change if DynTransmissionType is renamed.
		return "DynTransmissionType";
	}

	//
	// Class DynTransmissionType represents value instances for domain DynTransmissionType.
	//
	public static class DynTransmissionType extends EncodedStringType.EncodedString {

		// Constructor.
		public DynTransmissionType() {
			super();
		}
	}

}
