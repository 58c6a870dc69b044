package mellano.oms.infra.domains;

/**
 * Title: AbsValidationStage
 * Description:  Stage Description
 * Type: Enum(String (20))
 **/
public class ValidationStageTP extends OmsDomain
{

	/**
	 * Must precede the six constants, whose lookups run during static initialisation. The longest
	 * code, "AfterChargesCreation", has 20 characters, the full String (20) of the header.
	 */
	public static final ValidationStageTP def = new ValidationStageTP();

	// Constants
	/** Completion */
	public static final ValidationStage COMPLETION = (ValidationStage) def.findByCode( "Complete" );
	/** Deposit Payment validation */
	public static final ValidationStage DEPOSIT = (ValidationStage) def.findByCode( "Deposit" );
	/** Initiation */
	public static final ValidationStage INITIATION = (ValidationStage) def.findByCode( "Init" );
	/** Account Payment Plan validation */
	public static final ValidationStage APVIEW = (ValidationStage) def.findByCode( "APView" );

	/** Completion - we don't really knows */
	public static final ValidationStage COMPLETE_BMC = (ValidationStage) def.findByCode( "Complete_BMC" );
	/** Validation after Charges Creation */
	public static final ValidationStage AfterChargesCreation = (ValidationStage) def.findByCode( "AfterChargesCreation" );


	// Protected Methods ---------------------------------------------

	/**
	 * Gets the name of the type.
	 *
	 * @return Type name
	 */
	protected String getTypeName()
	{
		// This is the reported type name, which is not the class name.
		return "AbsValidationStage";
	}

	// overrides -----------------------------------------------------
	protected Class getValueClass()
	{
		return ValidationStage.class;
	}

	// Type class -----------------------------------------------------
	public static class ValidationStage extends EncodedString
	{

	}

}
