/*
 * Encoded string domain with no named constants; callers work through the shared def instance and
 * the nested value class.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class RetentionIndTP extends OmsDomain
{
	
	public static final RetentionIndTP def = new RetentionIndTP();
	
	public static class RetentionInd extends EncodedStringType.EncodedString
	{
		
	}
	
	
	protected Class getValueClass() {
		return RetentionInd.class;
	}
}
