/*
 * Encoded string domain for rule constants with no named values, reached through def; it overrides
 * both the value class and the type name, here AbsRuleConstant.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class RuleConstantTP extends OmsDomain
{
	
	public static final RuleConstantTP def = new RuleConstantTP();
	public static class RuleConstant extends EncodedStringType.EncodedString
	{
		
	}
	
	
	protected Class getValueClass() {
		return RuleConstant.class;
	}
	
	
	@Override
	protected String getTypeName() {
		return "AbsRuleConstant";
	}
}
