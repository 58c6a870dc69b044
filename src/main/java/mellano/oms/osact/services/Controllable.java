package mellano.oms.osact.services;

import mellano.oms.infra.ErrorCode;

/** This interface is implemented by activity services that are driven through load, check and save
*/
public interface Controllable {

	/** This method is being called to initialize the service
	@param initInfo information needed to perform the initialization 
	@return success/error status
	*/
	public ErrorCode load(InitInfo initInfo); 

	/** This method is being called to perform a certain operation on the managed object
	@return success/error status
	*/
	public ErrorCode check(); 

	/** This method is being called to commit the changes done on the managed object
	@return success/error status
	*/
	public ErrorCode save(); 

}
