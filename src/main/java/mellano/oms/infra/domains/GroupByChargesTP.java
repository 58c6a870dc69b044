/*
 * Defines a domain whose values are GroupByCharges encoded strings, reached through the shared
 * instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class GroupByChargesTP extends OmsDomain {
	public static final GroupByChargesTP def = new GroupByChargesTP();

	protected Class getValueClass() {
		return GroupByChargesTP.GroupByCharges.class;
	}

	public static class GroupByCharges extends EncodedStringType.EncodedString {
	}
}
