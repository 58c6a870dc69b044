package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

// Type Provider class DynTelephoneServiceProviderTP.
// Type Provider for String type DynTelephoneServiceProvider.
public class DynTelephoneServiceProviderTP extends OmsDynamicDomain {

	// Constructor.
	public DynTelephoneServiceProviderTP() {
		super();
	}

	/**
	 * returns the Java class which represents the values in this domain. This
	 * class will be used when generating OMS objects in runtime
	 */
	@Override
	protected Class getValueClass() {
		return DynTelephoneServiceProvider.class;
	}

	// Returns the values of this domain; the context is not used.
	public Iterator iterator(Object context) {
		// Because the context argument is never read, null is accepted and makes no difference to
		// the values returned.
		return iterator();
	}

	/**
	 * Single shared provider, built during class initialisation. Static fields that use it must
	 * come after it, since static fields initialise in textual order.
	 */
	public static final DynTelephoneServiceProviderTP def = new DynTelephoneServiceProviderTP();

	//
	// Class DynTelephoneServiceProvider represents value instances for domain DynTelephoneServiceProvider.
	//
	public static class DynTelephoneServiceProvider extends EncodedStringType.EncodedString {

		// Constructor.
		public DynTelephoneServiceProvider() {
			super();
		}
	}

}
