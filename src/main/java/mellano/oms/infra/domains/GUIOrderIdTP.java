/*
 * Defines a domain whose values are GUIOrderId encoded strings, reached through the shared
 * instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class GUIOrderIdTP extends OmsDomain {
	public static final GUIOrderIdTP def = new GUIOrderIdTP();

	protected Class getValueClass() {
		return GUIOrderIdTP.GUIOrderId.class;
	}

	public static class GUIOrderId extends EncodedStringType.EncodedString {
	}
}
