/*
 * Defines a domain of EditState encoded strings, reached through def, and gives the OmsDomain base
 * a fixed type name.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class EditStateTP extends OmsDomain {
	public static final EditStateTP def = new EditStateTP();

	protected Class getValueClass() {
		return EditStateTP.EditState.class;
	}

	/**
	 * Gives the base a fixed string as this domain's type name.
	 */
	protected String getTypeName() {
		return "AbsEditState";
	}

	public static class EditState extends EncodedStringType.EncodedString {
	}
}
