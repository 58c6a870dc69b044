package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/** 
 * <AbsRuleType> <String>Abstract type of the relationship rule type
 *</String> </AbsRuleType>
 */
public class RuleTypeTP extends OmsDomain
{
	/**
	 * Must precede CO and EL, whose initializers call findByCode on it.
	 */
	public static final RuleTypeTP def = new RuleTypeTP();
	
	/**
	 * Used for relationship between composite and element rules.
	 */
	public static final RuleType CO = (RuleType)def.findByCode("CO");
	
	/**
	 * Used for relationship between element rule to the order item specification.
	 */
	public static final RuleType EL = (RuleType)def.findByCode("EL");
	
	/**
	 * Empty subclass. CO and EL are cast to it, so they are different objects from CO in other
	 * domains.
	 */
	public static class RuleType extends EncodedStringType.EncodedString
	{
		
	}
	
	protected Class getValueClass() {
		return RuleType.class;
	}
	
	@Override
	protected String getTypeName() {
		return "AbsRuleType";
	}
}
