package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class SalesChannelsIndForRulesTP extends OmsDomain
{
	
	public static final SalesChannelsIndForRulesTP def = new SalesChannelsIndForRulesTP();
	/**
	 * Rule is applied for all sales channels.
	 */
	public static final SalesChannelsIndForRules ALL = (SalesChannelsIndForRules)def.findByCode("A");
	
	/**
	 * Rule applies for selected sales channels only.
	 */
	public static final SalesChannelsIndForRules SELECTED = (SalesChannelsIndForRules)def.findByCode("S");
	
	
	public static class SalesChannelsIndForRules extends EncodedStringType.EncodedString
	{
		
	}
	
	
	protected Class getValueClass() {
		return SalesChannelsIndForRules.class;
	}
}
