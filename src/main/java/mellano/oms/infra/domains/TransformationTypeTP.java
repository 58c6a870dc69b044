package mellano.oms.infra.domains;

/**
 * Title: TransformationType
 * Description: Transformation type [restructuring, re-grouping, service-number change...]
 **/
public class TransformationTypeTP extends OmsDomain
{
	/**
	 * Declared ahead of GR, RE, RF and SN, which call def.findByCode during static initialisation.
	 * A def placed after them would still be null.
	 */
	public static final TransformationTypeTP def = new TransformationTypeTP();

	// Constants .
	/** Grouping */
	public static final TransformationType GR = (TransformationType) def.findByCode( "GR" );
	/** Re -Grouping */
	public static final TransformationType RE = (TransformationType) def.findByCode( "RE" );
	/** Restructuring */
	public static final TransformationType RF = (TransformationType) def.findByCode( "RF" );
	/** Service number change */
	public static final TransformationType SN = (TransformationType) def.findByCode( "SN" );

	// overrides -----------------------------------------------------
	protected Class getValueClass()
	{
		return TransformationType.class;
	}

	// Type class -----------------------------------------------------
	public static class TransformationType extends EncodedString
	{

	}

}
