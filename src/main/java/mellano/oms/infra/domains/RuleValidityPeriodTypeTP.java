package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class RuleValidityPeriodTypeTP extends OmsDomain
{
	
	/**
	 * RuleValidityPeriodType is relevant for the assignment rule only. It declares whether the assignment refers to the ABSOLUTE period of validity or the relative PERIOD (between and)
	 */
	
	public static final RuleValidityPeriodTypeTP def = new RuleValidityPeriodTypeTP();
	/**
	 * AB and RE read def, declared just above, so def must stay before them.
	 */
	public static final RuleValidityPeriodType AB = (RuleValidityPeriodType)def.findByCode("AB");
	public static final RuleValidityPeriodType RE = (RuleValidityPeriodType)def.findByCode("RE");
	
	
	/**
	 * Empty subclass. RE here is a RuleValidityPeriodType, a different object from RE in other
	 * domains.
	 */
	public static class RuleValidityPeriodType extends EncodedStringType.EncodedString
	{
		
	}
	
	
	protected Class getValueClass() {
		return RuleValidityPeriodType.class;
	}
	
	
	@Override
	protected String getTypeName() {
		return "AbsRuleValidityPeriodType";
	}
}
