package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type OrderTypeModeTP. Used for verifying order type mode
 * 
 */
public class OrderTypeModeTP extends OmsDomain {

	/**
	 * Declares no named values, so this domain is used through def.
	 */
	public static final OrderTypeModeTP def = new OrderTypeModeTP();

	protected Class getValueClass() {
		return OrderTypeMode.class;
	}

	public static class OrderTypeMode extends EncodedStringType.EncodedString {
	}
}
