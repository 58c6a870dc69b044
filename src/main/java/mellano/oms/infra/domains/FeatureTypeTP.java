/*
 * Defines a domain whose values are FeatureType encoded strings, reached through the shared
 * instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class FeatureTypeTP extends OmsDomain {
	public static final FeatureTypeTP def = new FeatureTypeTP();

	protected Class getValueClass() {
		return FeatureTypeTP.FeatureType.class;
	}

	public static class FeatureType extends EncodedStringType.EncodedString {
	}
}
