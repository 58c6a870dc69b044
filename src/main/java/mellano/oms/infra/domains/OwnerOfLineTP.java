package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type OwnerOfLineTP. Used for verfying the owner of line value
 * 
 * 
 * 
 */
public class OwnerOfLineTP extends OmsDomain {

	/**
	 * Declares no named values, so this domain is used through def.
	 */
	public static final OwnerOfLineTP def = new OwnerOfLineTP();

	protected Class getValueClass() {
		return OwnerOfLine.class;
	}

	public static class OwnerOfLine extends EncodedStringType.EncodedString {
	}
}
