/*
 * Encoded string domain for SLA categories with no named constants, reached through def; its
 * overrides report the SLACategory value class and the AbsSLACategory type name.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class SLACategoryTP extends OmsDomain
{
	public static final SLACategoryTP def = new SLACategoryTP();
	
	
	public static class SLACategory extends EncodedStringType.EncodedString
	{
		
	}
	
	protected Class getValueClass() {
		return SLACategory.class;
	}
	
	@Override
	protected String getTypeName() {
		return "AbsSLACategory";
	}
}
