/*
 * Declares a code domain of ClassificationCode values that exposes only a shared instance; no
 * named constants are predefined here.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ClassificationCodeTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ClassificationCodeTP.ClassificationCode.class;
	}

	public static class ClassificationCode extends EncodedStringType.EncodedString {
	}

	public static final ClassificationCodeTP def =
		new mellano.oms.infra.domains.ClassificationCodeTP();
}
