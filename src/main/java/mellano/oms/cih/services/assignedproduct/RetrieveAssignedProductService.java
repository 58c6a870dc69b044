package mellano.oms.cih.services.assignedproduct;

import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.services.assignedproduct.RetrieveAssignedProductOrderingService;
import mellano.oms.services.common.CustomerAndAddressInformation;
import mellano.oms.services.datatypes.assignedproduct.OrderingRetrieveAssignedProductInput;
import mellano.oms.services.datatypes.assignedproduct.OrderingRetrieveAssignedProductOutput;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductInput;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductOutput;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * The Retrieve Assigned Product service returns the assigned product for the given input.
 * 
 */

public class RetrieveAssignedProductService extends CihStatelessServiceBase {

	/**
	 * These fields carry state from inputMapping through executeImpl to outputMapping.
	 */
	protected OrderingRetrieveAssignedProductInput   orderingRetrieveAssignedProductInput=null; 
	protected OrderingRetrieveAssignedProductOutput  orderingRetrieveAssignedProductOutput=null;
	protected RetrieveAssignedProductOutput  retrieveAssignedProductOutput=null;
	protected Map addressesMap = null;  
	protected Map rootCustomersMap = null;
	protected Map customersMap = null;

	public RetrieveAssignedProductOutput getRetrieveAssignedProductOutput() {
		return retrieveAssignedProductOutput;
	}
	
	//the input of the BA
	protected RetrieveAssignedProductInput retrieveAssignedProductInput=null;
	
	//set the input of the BA.
	public void setRetrieveAssignedProductInput(RetrieveAssignedProductInput retrieveAssignedProductInput) {
		this.retrieveAssignedProductInput = retrieveAssignedProductInput;
	}

	/**
	 * Maps the ApplicationDataTypes.RetrieveAssignedProductInput to its respective Ordering object.
	 */

	protected void inputMapping() throws CihBaseException {
		orderingRetrieveAssignedProductInput = new OrderingRetrieveAssignedProductInput();//creating its Ordering classes (Which are not of ApplicationDataTypes).
		DataMapper.map( IlSession.getSession(),retrieveAssignedProductInput,orderingRetrieveAssignedProductInput);//mapping the objects to Ordering datatypes
	}

	/**
	 * Executes the Service. 
	 */

	protected ErrorCode executeImpl() throws CihBaseException {
	
		RetrieveAssignedProductOrderingService service = new RetrieveAssignedProductOrderingService();
		try{
			//Calls the BL Class.
			orderingRetrieveAssignedProductOutput=service.retrieveAssignedProductOutput(orderingRetrieveAssignedProductInput);
			// The lookups use the IDs the service gathered during retrieval, so they must follow
			// that call. They run before the null check, so they happen even when there is no
			// output.
			addressesMap = CustomerAndAddressInformation.getAddressesForAddressIDs(service.getAddressIDs());
			rootCustomersMap = CustomerAndAddressInformation.getRootCustomersForRootCustomerIDs(service.getRootCustomerIDs());
			// A null output returns errorCN. Any other result returns successCN.
			if(orderingRetrieveAssignedProductOutput==null){
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		}
		catch(Exception exception){
			throw new InvalidUsageException(exception.getMessage());

		}
	}

	/**
	 * Maps the Ordering Object to Application Data Types which is considered as output.
	 */
	protected Object outputMapping() throws CihBaseException {

		retrieveAssignedProductOutput= new RetrieveAssignedProductOutput();
		
		// Contexts must be set before mapping so the mapper can resolve root customers and
		// addresses under these keys, the same keys RetrieveAssignedProductHierarchyService uses.
		Map customersAndAddresses = new HashMap();
		customersAndAddresses.put("RSAPRootCustomers", rootCustomersMap);
		customersAndAddresses.put("RSAPAddresses", addressesMap);
		DataMapper.setMapContexts(customersAndAddresses);

		//Mapping from the Ordering Object orderingRetrieveAssignedProductOutput to its respective retrieveAssignedProductOutput datatype
		DataMapper.map (IlSession.getSession(), orderingRetrieveAssignedProductOutput, retrieveAssignedProductOutput);

		return retrieveAssignedProductOutput;


	}
}
