package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

// Type Provider class OrderModeTPceTP.
// Type Provider for String type OrderModeTPce.
public class OrderModeTPceTP extends OmsDynamicDomain {

	// Constructor.
	public OrderModeTPceTP() {
		super();
	}

	/**
	 * returns the Java class which represents the values in this domain. This
	 * class will be used when generating OMS objects in runtime
	 */
	@Override
	protected Class getValueClass() {
		return OrderModeTPce.class;
	}

	// Returns the values of this domain; the context is not used.
	public Iterator iterator(Object context) {
		// The context is ignored, so passing null makes no difference.
		return iterator();
	}

	/**
	 * Shared instance of OrderModeTPceTP. Static fields that use it must be declared after it.
	 */
	public static final OrderModeTPceTP def = new OrderModeTPceTP();

	//
	// Class OrderModeTPce represents value instances for domain OrderModeTPce.
	//
	public static class OrderModeTPce extends EncodedStringType.EncodedString {

		// Constructor.
		public OrderModeTPce() {
			super();
		}
	}

}
