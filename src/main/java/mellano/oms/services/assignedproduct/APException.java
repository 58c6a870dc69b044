/*
 * Checked base exception for assigned product errors, with an optional entity ID that stays null
 * unless set.
 */
package mellano.oms.services.assignedproduct;

public class APException extends Exception
{
	public APException() { super(); }
	public APException(String message)
	{
		super(message);
	}
	
	private String entityID = null;

	public String getEntityID()
	{
		return entityID;
	}

	public void setEntityID(String entityID)
	{
		this.entityID = entityID;
	}
}
