/*
 * Pairs a step instance ID with the FindStepEnum status of a step search; both fields can be
 * replaced after construction through the setters.
 */
package mellano.oms.oem;

public class FindStepOutput
{
	private String stepInstanceID;
	private FindStepEnum status;
	
	public FindStepOutput( String i_stepInstanceID,FindStepEnum status) 
	{
		this.stepInstanceID = i_stepInstanceID;
		this.status = status;
	}
	
	public String getStepInstanceID()
	{
		return this.stepInstanceID;
	}
	
	public void setStepInstanceID(String stepInstanceID)
	{                      
		this.stepInstanceID = stepInstanceID;
	}

	public FindStepEnum getStatus()
	{
		return this.status;
	}
	
	public void setStatus(FindStepEnum status)
	{
		this.status = status;
	}
}
