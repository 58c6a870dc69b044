package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * Domain class of type PayChannelType. Used for verfying payment channel type
 * value
 * 
 */
public class PayChannelTypeTP extends OmsDomain {

	public static final PayChannelTypeTP def = new PayChannelTypeTP();

	protected Class getValueClass() {
		return PayChannelType.class;
	}

	/**
	 * The values of the domain
	 */

	public static final PayChannelType Main = (PayChannelType) def.findByCode("MA");
	/**
	 * Field names differ from the two-letter codes. findByCode uses the code, so a renamed field
	 * keeps its value.
	 */
	public static final PayChannelType OneTime = (PayChannelType) def.findByCode("OT");
	public static final PayChannelType Usage = (PayChannelType) def.findByCode("US");
	public static final PayChannelType PricePlanRelated = (PayChannelType) def.findByCode("PP");

	public static class PayChannelType extends EncodedStringType.EncodedString {
	}

}
