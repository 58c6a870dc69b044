package mellano.oms.infra.domains;

/**
 * Title: TaskStatus
 * Description: The Status of the Task
 * Type: String
 **/
public class TaskStatusTP extends OmsDomain
{

	/**
	 * Declared before K so that its findByCode call runs on an initialised def.
	 */
	public static final TaskStatusTP def = new TaskStatusTP();

	// Constants
	/**Canceled */
	public static final TaskStatus K = (TaskStatus) def.findByCode( "K" );

	// overrides -----------------------------------------------------
	protected Class getValueClass()
	{
		return TaskStatus.class;
	}

	// Type class -----------------------------------------------------
	public static class TaskStatus extends EncodedString
	{

	}

}
