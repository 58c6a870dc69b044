/*
 * Encoded string domain with no named constants, used through the shared def instance and typed by
 * the nested value class.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class SNmodeTP extends OmsDomain
{
	
	public static final SNmodeTP def = new SNmodeTP();
	
	public static class SNmode extends EncodedStringType.EncodedString
	{
		
	}
	
	
	protected Class getValueClass() {
		return SNmode.class;
	}
}
