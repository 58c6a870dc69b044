/*
 * Declares the ConnectionState domain, which exposes only its shared instance and predefines no
 * constants.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ConnectionStateTP extends OmsDomain {

	protected Class getValueClass() {
		return mellano.oms.infra.domains.ConnectionStateTP.ConnectionState.class;
	}

	public static class ConnectionState extends EncodedStringType.EncodedString {
	}

	public static final ConnectionStateTP def =
		new mellano.oms.infra.domains.ConnectionStateTP();
}
