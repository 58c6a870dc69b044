package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

// Type Provider class DynTotalBODTP.
// Type Provider for String type DynTotalBOD.
public class DynTotalBODTP extends OmsDynamicDomain {

	// Constructor.
	public DynTotalBODTP() {
		super();
	}

	/**
	 * returns the Java class which represents the values in this domain. This
	 * class will be used when generating OMS objects in runtime
	 */
	@Override
	protected Class getValueClass() {
		return DynTotalBOD.class;
	}

	// Returns the values of this domain; the context is not used.
	public Iterator iterator(Object context) {
		// Null is an acceptable context because the argument is not used.
		return iterator();
	}

	/**
	 * Shared instance, set at class initialisation. Anything static that uses it must be declared
	 * below it.
	 */
	public static final DynTotalBODTP def = new DynTotalBODTP();

	//
	// Class DynTotalBOD represents value instances for domain DynTotalBOD.
	//
	public static class DynTotalBOD extends EncodedStringType.EncodedString {

		// Constructor.
		public DynTotalBOD() {
			super();
		}
	}

}
