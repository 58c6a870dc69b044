/*
 * Defines a domain whose values are FrequencyUnit encoded strings, reached through the shared
 * instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class FrequencyUnitTP extends OmsDomain {
	public static final FrequencyUnitTP def = new FrequencyUnitTP();

	protected Class getValueClass() {
		return FrequencyUnitTP.FrequencyUnit.class;
	}

	public static class FrequencyUnit extends EncodedStringType.EncodedString {
	}
}
