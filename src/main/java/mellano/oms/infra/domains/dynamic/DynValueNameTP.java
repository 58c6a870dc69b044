package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

// Type Provider class DynValueNameTP.
// Type Provider for String type DynValueName.
public class DynValueNameTP extends OmsDynamicDomain {

	// Constructor.
	public DynValueNameTP() {
		super();
	}

	/**
	 * returns the Java class which represents the values in this domain. This
	 * class will be used when generating OMS objects in runtime
	 */
	@Override
	protected Class getValueClass() {
		return DynValueName.class;
	}

	// Returns the values of this domain; the context is not used.
	public Iterator iterator(Object context) {
		// Context is unused, so null may be passed.
		return iterator();
	}

	/**
	 * Shared provider. Static fields that use it must be declared after it, because static fields
	 * initialise in order.
	 */
	public static final DynValueNameTP def = new DynValueNameTP();

	@Override
	protected String getTypeName() {
		// A fixed literal that does not follow a rename of DynValueName.
		return "DynValueName";
	}

	//
	// Class DynValueName represents value instances for domain DynValueName.
	//
	public static class DynValueName extends EncodedStringType.EncodedString {

		// Constructor.
		public DynValueName() {
			super();
		}
	}

}
