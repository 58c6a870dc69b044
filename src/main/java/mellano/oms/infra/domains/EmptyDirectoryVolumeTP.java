/*
 * Defines a domain whose values are EmptyDirectoryVolume encoded strings, reached through the
 * shared instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class EmptyDirectoryVolumeTP extends OmsDomain {
	public static final EmptyDirectoryVolumeTP def = new EmptyDirectoryVolumeTP();

	protected Class getValueClass() {
		return EmptyDirectoryVolumeTP.EmptyDirectoryVolume.class;
	}

	public static class EmptyDirectoryVolume extends EncodedStringType.EncodedString {
	}
}
