package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * <JSBEHAVIOR> <String>Represents the algorithms that will apply to each
 * functionality like delivery, customer, payment ,etc.</String>
 * <Param x:filterDerivedElements="" name="objectName">
 * <ClassType>JS2JavaBinding</ClassType>
 * <ClassName>JSBEHAVIOR</ClassName>
 * </Param>
 * </JSBEHAVIOR>
 */
public class SalesChannelBehaviorTP extends OmsDomain
{
	/**
	 * Must precede both constants, which call findByCode on it.
	 */
	public static final SalesChannelBehaviorTP def = new SalesChannelBehaviorTP();
	/**
	 * Field names are not the codes: CallCenterBehavior is found by "CC" and SelfServiceBehavior
	 * by "SS".
	 */
	public static final SalesChannelBehavior CallCenterBehavior = (SalesChannelBehavior)def.findByCode("CC");
	public static final SalesChannelBehavior SelfServiceBehavior = (SalesChannelBehavior)def.findByCode("SS");
	
	
	public static class SalesChannelBehavior extends EncodedStringType.EncodedString
	{
		
	}
	
	
	protected Class getValueClass() {
		return SalesChannelBehavior.class;
	}
}
