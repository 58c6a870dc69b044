package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

// Type Provider class DynTierTP.
// Type Provider for String type DynTier.
public class DynTierTP extends OmsDynamicDomain {

	// Constructor.
	public DynTierTP() {
		super();
	}

	/**
	 * returns the Java class which represents the values in this domain. This
	 * class will be used when generating OMS objects in runtime
	 */
	@Override
	protected Class getValueClass() {
		return DynTier.class;
	}

	// Returns the values of this domain; the context is not used.
	public Iterator iterator(Object context) {
		// Context is not read, so a null context is fine here.
		return iterator();
	}

	/**
	 * Shared provider instance. Static fields that depend on it have to be declared after this
	 * one.
	 */
	public static final DynTierTP def = new DynTierTP();

	//
	// Class DynTier represents value instances for domain DynTier.
	//
	public static class DynTier extends EncodedStringType.EncodedString {

		// Constructor.
		public DynTier() {
			super();
		}
	}

}
