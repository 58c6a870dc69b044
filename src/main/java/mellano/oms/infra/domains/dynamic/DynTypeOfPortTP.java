package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

// Type Provider class DynTypeOfPortTP.
// Type Provider for String type DynTypeOfPort.
public class DynTypeOfPortTP extends OmsDynamicDomain {

	// Constructor.
	public DynTypeOfPortTP() {
		super();
	}

	/**
	 * returns the Java class which represents the values in this domain. This
	 * class will be used when generating OMS objects in runtime
	 */
	@Override
	protected Class getValueClass() {
		return DynTypeOfPort.class;
	}

	// Returns the values of this domain; the context is not used.
	public Iterator iterator(Object context) {
		// The context is never read, so passing null makes no difference.
		return iterator();
	}

	/**
	 * Shared instance, created at class initialisation. Dependent static fields must be declared
	 * below it.
	 */
	public static final DynTypeOfPortTP def = new DynTypeOfPortTP();

	//
	// Class DynTypeOfPort represents value instances for domain DynTypeOfPort.
	//
	public static class DynTypeOfPort extends EncodedStringType.EncodedString {

		// Constructor.
		public DynTypeOfPort() {
			super();
		}
	}

}
