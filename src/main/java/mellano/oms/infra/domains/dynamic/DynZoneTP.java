package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

// Type Provider class DynZoneTP.
// Type Provider for String type DynZone.
public class DynZoneTP extends OmsDynamicDomain {

	// Constructor.
	public DynZoneTP() {
		super();
	}

	/**
	 * returns the Java class which represents the values in this domain. This
	 * class will be used when generating OMS objects in runtime
	 */
	@Override
	protected Class getValueClass() {
		return DynZone.class;
	}

	// Returns the values of this domain; the context is not used.
	public Iterator iterator(Object context) {
		// Null context is accepted because the argument is not used.
		return iterator();
	}

	/**
	 * Shared provider. Dependent static fields must follow this declaration.
	 */
	public static final DynZoneTP def = new DynZoneTP();

	//
	// Class DynZone represents value instances for domain DynZone.
	//
	public static class DynZone extends EncodedStringType.EncodedString {

		// Constructor.
		public DynZone() {
			super();
		}
	}

}
