package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class RuleExpTypeTP extends OmsDomain
{
	
	/**
	 * RuleExpType is relevant for the assignment rule offerSpec only. Its values can be of two:
	 * 1) AS for "Assignment"
	 * 2) CO for "Condition"
	 */
	
	public static final RuleExpTypeTP def = new RuleExpTypeTP();
	/**
	 * Both constants depend on def, declared above. AS and CO here are RuleExpType values,
	 * distinct from the same codes in RoleTP and RuleTypeTP.
	 */
	public static final RuleExpType AS = (RuleExpType)def.findByCode("AS");
	public static final RuleExpType CO = (RuleExpType)def.findByCode("CO");
	
	
	public static class RuleExpType extends EncodedStringType.EncodedString
	{
		
	}
	
	
	protected Class getValueClass() {
		return RuleExpType.class;
	}
	
	
	@Override
	protected String getTypeName() {
		return "AbsRuleExpType";
	}
}
