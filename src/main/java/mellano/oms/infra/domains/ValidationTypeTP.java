package mellano.oms.infra.domains;

/**
 * Title: ValidationType
 **/
public class ValidationTypeTP extends OmsDomain
{

	/**
	 * Declared before the ten constants that look up their codes through it. The field names
	 * follow meaning, not code: NotRecommended is "DA", Eligible is "EA" and UserNotAllowedToSell
	 * is "RD".
	 */
	public static final ValidationTypeTP def = new ValidationTypeTP();

	// Constants
	/** Account Identity Failed */
	public static final ValidationType NotRecommended = (ValidationType) def.findByCode( "DA" );
	/** Customer Identification Failed */
	public static final ValidationType CustomerNotEligible = (ValidationType) def.findByCode( "DD" );
	/** He Is An OK Guy (??) */
	public static final ValidationType Eligible = (ValidationType) def.findByCode( "EA" );
	/** You Are Not Allowed To Sell */
	public static final ValidationType UserNotAllowedToSell = (ValidationType) def.findByCode( "RD" );
	/** Not Salable IL Problem */
	public static final ValidationType NotSalable = (ValidationType) def.findByCode( "NS" );
	/** Invalid quantity */
	public static final ValidationType InvalidQuantity = (ValidationType) def.findByCode( "QL" );
	/** Invalid subscription group due to different ownership */
	public static final ValidationType InvalidSubscriptionGroup = (ValidationType) def.findByCode( "SG" );
	/** change ownership Validation error */
	public static final ValidationType InvalidChangeOwnerShip = (ValidationType) def.findByCode( "CO" );
	/**Pending subscriptions from different subscription groups*/
	public static final ValidationType PendingFromDifferentSubscriptionGroup =(ValidationType) def.findByCode("PS");
	/** re establish of optional subscription */
	public static final ValidationType ReestablishOptional = (ValidationType) def.findByCode( "OP" );

	// overrides -----------------------------------------------------
	protected Class getValueClass()
	{
		// Every lookup is cast to ValidationType. Lookups must use the two-letter codes, since the
		// field names are not codes.
		return ValidationType.class;
	}

	// Type class -----------------------------------------------------
	public static class ValidationType extends EncodedString
	{

	}

}
