/*
 * Encoded string domain with no named constants; the shared def instance and the nested value
 * class reported by getValueClass are its only entry points.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class SanguageStatusTPpMessageTypeTP extends OmsDomain
{
	
	public static final SanguageStatusTPpMessageTypeTP def = new SanguageStatusTPpMessageTypeTP();
	
	public static class SanguageStatusTPpMessageType extends EncodedStringType.EncodedString
	{
		
	}
	
	
	protected Class getValueClass() {
		return SanguageStatusTPpMessageType.class;
	}
}
