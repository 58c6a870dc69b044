/*
 * Defines a domain whose values are EAddressType encoded strings, reached through the shared
 * instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class EAddressTypeTP extends OmsDomain {
	public static final EAddressTypeTP def = new EAddressTypeTP();

	protected Class getValueClass() {
		return EAddressTypeTP.EAddressType.class;
	}

	public static class EAddressType extends EncodedStringType.EncodedString {
	}
}
