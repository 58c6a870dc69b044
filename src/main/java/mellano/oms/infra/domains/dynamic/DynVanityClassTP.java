package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

// Type Provider class DynVanityClassTP.
// Type Provider for String type DynVanityClass.
public class DynVanityClassTP extends OmsDynamicDomain {

	// Constructor.
	public DynVanityClassTP() {
		super();
	}

	/**
	 * returns the Java class which represents the values in this domain. This
	 * class will be used when generating OMS objects in runtime
	 */
	@Override
	protected Class getValueClass() {
		return DynVanityClass.class;
	}

	// Returns the values of this domain; the context is not used.
	public Iterator iterator(Object context) {
		// Context is ignored, so null is acceptable.
		return iterator();
	}

	/**
	 * Must stay above RN and VW. Static fields initialise in textual order, and those constants
	 * call findByCode on this instance, which would otherwise still be null.
	 */
	public static final DynVanityClassTP def = new DynVanityClassTP();

	//
	// Constant values.
	//
	public static final DynVanityClass RN = (DynVanityClass) def.findByCode("RN");
	/**
	 * The cast lets null through but throws ClassCastException for any result that is not a
	 * DynVanityClass.
	 */
	public static final DynVanityClass VW = (DynVanityClass) def.findByCode("VW");

	@Override
	protected String getTypeName() {
		return "DynVanityClass";
	}

	//
	// Class DynVanityClass represents value instances for domain DynVanityClass.
	//
	public static class DynVanityClass extends EncodedStringType.EncodedString {

		// Constructor.
		public DynVanityClass() {
			super();
		}
	}

}
