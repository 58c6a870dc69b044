/*
 * Defines a domain whose values are GroundKind encoded strings, reached through the shared
 * instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class GroundKindTP extends OmsDomain {
	public static final GroundKindTP def = new GroundKindTP();

	protected Class getValueClass() {
		return GroundKindTP.GroundKind.class;
	}

	public static class GroundKind extends EncodedStringType.EncodedString {
	}
}
