/*
 * Defines a domain whose values are ErrorType encoded strings, reached through the shared instance
 * def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ErrorTypeTP extends OmsDomain {
	public static final ErrorTypeTP def = new ErrorTypeTP();

	protected Class getValueClass() {
		return ErrorTypeTP.ErrorType.class;
	}

	public static class ErrorType extends EncodedStringType.EncodedString {
	}
}
