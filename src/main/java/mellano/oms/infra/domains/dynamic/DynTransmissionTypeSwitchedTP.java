package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

// Type Provider class DynTransmissionTypeSwitchedTP.
// Type Provider for String type DynTransmissionTypeSwitched.
public class DynTransmissionTypeSwitchedTP extends OmsDynamicDomain {

	// Constructor.
	public DynTransmissionTypeSwitchedTP() {
		super();
	}

	/**
	 * returns the Java class which represents the values in this domain. This
	 * class will be used when generating OMS objects in runtime
	 */
	@Override
	protected Class getValueClass() {
		return DynTransmissionTypeSwitched.class;
	}

	// Returns the values of this domain; the context is not used.
	public Iterator iterator(Object context) {
		// Context is unused, so null may be passed.
		return iterator();
	}

	/**
	 * Shared provider. Static fields that call into it must follow this declaration.
	 */
	public static final DynTransmissionTypeSwitchedTP def = new DynTransmissionTypeSwitchedTP();

	@Override
	protected String getTypeName() {
		// This literal is not tied to the class name, so renaming DynTransmissionTypeSwitched does
		// not change this string.
		return "DynTransmissionTypeSwitched";
	}

	//
	// Class DynTransmissionTypeSwitched represents value instances for domain DynTransmissionTypeSwitched.
	//
	public static class DynTransmissionTypeSwitched extends EncodedStringType.EncodedString {

		// Constructor.
		public DynTransmissionTypeSwitched() {
			super();
		}
	}

}
