/*
 * Encoded string domain for rule keywords with no named constants; def is the shared instance, and
 * the overrides supply the value class and the AbsRuleKeyword type name.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class RuleKeywordTP extends OmsDomain
{
	public static final RuleKeywordTP def = new RuleKeywordTP();
	public static class RuleKeyword extends EncodedStringType.EncodedString
	{
		
	}
	
	
	protected Class getValueClass() {
		return RuleKeyword.class;
	}
	
	
	@Override
	protected String getTypeName() {
		return "AbsRuleKeyword";
	}
}
