/*
 * Looks up one customer by ID and returns it as a service output. The ID comes from the injected
 * input object; when no input object is set, inputMapping uses the anonymous customer ID instead.
 * executeImpl fetches the customer only for a non-empty ID, and outputMapping copies it into a new
 * output that the getter can return afterwards. Each hook reads the field that the one before it
 * stored, so they must run in input, execute, output order.
 */
package mellano.oms.cih.services.base;

import mellano.epi.mapping.DataMapper;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.osmediation.MlCustomer;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.RetrieveCustomerInput;
import com.mellano.cih.services.oms.lib.RetrieveCustomerOutput;

/**
 *Service Name: RetrieveCustomer
 */
public class RetrieveCustomerService extends CihStatelessServiceBase
{
	/*Service Input*/
	private RetrieveCustomerInput retrieveCustomerInput;
	/*Service Output*/
	private RetrieveCustomerOutput retrieveCustomerOutput;
	
	/*Function Input*/
	private String customerID;
	
	/*Function Output*/
	private MlCustomer customer;
	

	/**
	 * @see CihStatelessServiceBase#executeImpl()
	 */
	protected ErrorCode executeImpl() throws CihBaseException {
		// A null or empty ID returns errorCN without a lookup, so customer keeps its previous
		// value, which is null on a fresh instance.
		if(customerID != null && customerID.length() > 0)
			customer = MlCustomer.GetCustomerByCustomerId(customerID);
		else
			return ErrorCode.errorCN;
		return ErrorCode.successCN;
	}

	/**
	 * @see CihStatelessServiceBase#inputMapping()
	 */
	protected void inputMapping() throws CihBaseException {
		// retrieve customer ID from service input field.
		RetrieveCustomerInput CustomerInput = getRetrieveCustomerInput();
		// Only a missing input object falls back to the anonymous customer; an input whose ID is
		// null or empty still makes executeImpl return errorCN.
		if(CustomerInput!=null)
			customerID = CustomerInput.getCustomerID();
		else
			customerID=AnonymousCustomerServices.getInstance().getAnonymousCustomerId();
	}
	

	/**
	 * @see CihStatelessServiceBase#outputMapping()
	 */
	protected Object outputMapping() throws CihBaseException {
		///map service output from function output field.
		RetrieveCustomerOutput output = new RetrieveCustomerOutput();
		// When no customer was fetched, an empty output object is still returned, never null.
		if (customer!=null)
		{
			try
			{
				DataMapper.map(IlSession.getCurrentSession(),customer,output);
			}
			catch (Exception e)
			{
				// Any mapping failure, checked or not, is rethrown as an unchecked exception that
				// keeps the original as its cause.
				throw new IllegalStateException("Failed to map customer output", e);
			}
		}
		// Stores the output so that callers can read it through getRetrieveCustomerOutput after
		// the service has run.
		setRetrieveCustomerOutput(output);
		return output;
	}
	
	public void setRetrieveCustomerInput(RetrieveCustomerInput input){
		retrieveCustomerInput=input;
	}

	public RetrieveCustomerInput getRetrieveCustomerInput() {
		return retrieveCustomerInput;
	}

	public RetrieveCustomerOutput getRetrieveCustomerOutput() {
		return retrieveCustomerOutput;
	}

	public void setRetrieveCustomerOutput(
			RetrieveCustomerOutput retrieveCustomerOutput) {
		this.retrieveCustomerOutput = retrieveCustomerOutput;
	}
	
}
