/*
 * Defines a domain whose values are DocumentType encoded strings, reached through the shared
 * instance def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class DocumentTypeTP extends OmsDomain {
	public static final DocumentTypeTP def = new DocumentTypeTP();

	protected Class getValueClass() {
		return DocumentTypeTP.DocumentType.class;
	}

	public static class DocumentType extends EncodedStringType.EncodedString {
	}
}
