/*
 * Declares the ClientId domain, with a shared instance and one constant, _0, which is looked up by
 * code "0" after that instance is built.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ClientIdTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ClientIdTP.ClientId.class;
	}

	public static class ClientId extends EncodedStringType.EncodedString {
	}

	public static final ClientIdTP def =
		new mellano.oms.infra.domains.ClientIdTP();

	public static final ClientId _0 =
		(ClientId) def.findByCode("0");
}
