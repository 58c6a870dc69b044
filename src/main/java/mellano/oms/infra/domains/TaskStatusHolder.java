package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder for one TaskStatus. It is reached through the public value field, which is null until
 * set.
 */
public final class TaskStatusHolder implements ParamHolder
{

	public TaskStatusTP.TaskStatus value = null;

	/**
	 * Basic constructor required by Holder interface
	 */
	public TaskStatusHolder()
	{
	}

	/**
	 * Constructor initializing the Holder with a TaskStatus value
	 */
	public TaskStatusHolder(TaskStatusTP.TaskStatus val)
	{
		value = val;
	}

	/**
	 * Required by Holder interface
	 */
	public Object getValue()
	{
		return value;
	}

	/**
	 * Required by Holder interface
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException
	{

		// Null clears the value. Any object that is not a TaskStatus throws
		// EpiIllegalArgumentException.
		if (obj == null)
			value = null;
		else if (obj instanceof TaskStatusTP.TaskStatus)
			value = (TaskStatusTP.TaskStatus) obj;
		else
			throw new EpiIllegalArgumentException("TaskStatusHolder");
	}
}
