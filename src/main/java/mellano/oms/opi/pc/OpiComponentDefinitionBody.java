/*
 * Wraps one component definition as the body element of a response and resolves it from the
 * request. getObjectForComponentDefinition casts the inherited parameters to catalog-item
 * parameters and, only when they are valid, asks them for the item of catalog type CO; invalid
 * parameters give null.
 */
package mellano.oms.opi.pc;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.opi.base.OpiBody;

/**
 * @xml_element
 * doctype="@@abstract@@"
 */

public class OpiComponentDefinitionBody extends OpiBody {
	// definition of componentDefinition element
	/* @xml_element */
	public OpiComponentDefinition componentDefinition;

	public OpiComponentDefinition getcomponentDefinition() {
		return componentDefinition;
	}

	public void setcomponentDefinition(OpiComponentDefinition val) {
		componentDefinition = val;
	}

	public static final String atch$componentDefinition$XMLElementName = "componentDefinition";
	public static final String atch$OpiComponentDefinitionBody$XMLElementName = "body";
	public static final String atch$OpiComponentDefinitionBody$DOCTYPE = "@@abstract@@";

	public Object getObjectForComponentDefinition(Object obj) {
		try {

			OpiCatalogItemParameters params =
				(OpiCatalogItemParameters) getparameters();
			if (!params.isValid())
				return null;
			return params.getItem(CatalogItemTypeTP.CO);
		} catch (Exception e) {
			// Any failure, including a failed cast or null parameters, pushes message 3009 onto
			// the session's message stack and yields null instead of throwing.
			IlMessage msg =
				new IlMessage(
					3009,
					e, true);
			IlSession.getSession().
				getMessageStack().push(msg);
			return null;

		}
	}

}
