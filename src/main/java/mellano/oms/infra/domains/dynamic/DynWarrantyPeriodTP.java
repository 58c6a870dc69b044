package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

// Type Provider class DynWarrantyPeriodTP.
// Type Provider for String type DynWarrantyPeriod.
public class DynWarrantyPeriodTP extends OmsDynamicDomain {

	// Constructor.
	public DynWarrantyPeriodTP() {
		super();
	}

	/**
	 * returns the Java class which represents the values in this domain. This
	 * class will be used when generating OMS objects in runtime
	 */
	@Override
	protected Class getValueClass() {
		return DynWarrantyPeriod.class;
	}

	// Returns the values of this domain; the context is not used.
	public Iterator iterator(Object context) {
		// The context is unused, so null may be passed.
		return iterator();
	}

	/**
	 * Shared provider instance. Static fields that call into it must be declared after this one.
	 */
	public static final DynWarrantyPeriodTP def = new DynWarrantyPeriodTP();

	@Override
	protected String getTypeName() {
		// A fixed literal; renaming DynWarrantyPeriod leaves it unchanged.
		return "DynWarrantyPeriod";
	}

	//
	// Class DynWarrantyPeriod represents value instances for domain DynWarrantyPeriod.
	//
	public static class DynWarrantyPeriod extends EncodedStringType.EncodedString {

		// Constructor.
		public DynWarrantyPeriod() {
			super();
		}
	}

}
