/*
 * Encoded string domain for rule reference types with two constants, OF and OS, fetched by code
 * from def, plus overrides giving the nested value class and the AbsRuleRefType type name.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class RuleRefTypeTP extends OmsDomain
{
	public static final RuleRefTypeTP def = new RuleRefTypeTP();
	public static final RuleRefType OF = (RuleRefType)def.findByCode("OF");
	public static final RuleRefType OS = (RuleRefType)def.findByCode("OS");
	
	
	public static class RuleRefType extends EncodedStringType.EncodedString
	{
		
	}
	
	
	protected Class getValueClass() {
		return RuleRefType.class;
	}
	
	
	@Override
	protected String getTypeName() {
		return "AbsRuleRefType";
	}
}
