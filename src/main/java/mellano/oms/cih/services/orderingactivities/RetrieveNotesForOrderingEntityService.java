package mellano.oms.cih.services.orderingactivities;

import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.services.datatypes.oms.OrderingRetrieveNotesForOrderingEntityInput;
import mellano.oms.services.datatypes.oms.OrderingRetrieveNotesForOrderingEntityOutput;
import mellano.oms.services.orderingactivities.RetrieveNotesForOrderingEntityOrderingService;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.OrderingEntity;
import com.mellano.cih.services.oms.lib.RetrieveNotesForOrderingEntityInput;
import com.mellano.cih.services.oms.lib.RetrieveNotesForOrderingEntityOutput;

/**
 * Retrieves the notes of the given ordering entities through the ordering service.
 */
public class RetrieveNotesForOrderingEntityService 
	extends CihStatelessServiceBase {
    
	/**
	 * Expected input parameters.
	 */
	protected RetrieveNotesForOrderingEntityInput retrieveNotesForOrderingEntityInput;
	/**
	 * Temporary holders for user facing parameters to turn into ILProject service parameters.
	 */
	protected OrderingRetrieveNotesForOrderingEntityInput orderingRetrieveNotesForOrderingEntityInput;
	/**
	 * Temporary result holder from ILProject service.
	 */
	protected OrderingRetrieveNotesForOrderingEntityOutput orderingRetrieveNotesForOrderingEntityOutput;
	/**
	 * Result holder for user facing values.
	 */
	protected RetrieveNotesForOrderingEntityOutput retrieveNotesForOrderingEntityOutput;
	
	


	/**
	 * Map the input parameters for the service after checking the ordering entities.
	 */
	protected void inputMapping() throws CihBaseException 
	{
		//Check for NULL Input
		IlMessage msg = null;
		OrderingEntity[] orderingEntities = retrieveNotesForOrderingEntityInput.getOrderingEntityList();
		// A null or empty entity list is rejected before any per-entity check.
		if(orderingEntities==null||orderingEntities.length==0)
		{
			msg = new IlMessage(1000089,new String[]{"OrderingEntityList"},true);
			throw new InvalidUsageException(msg.getMsgText());
		}
        // Stops at the first bad entity. The message names whether the element ID or the element
        // type was missing.
        for(int i=0; i<orderingEntities.length; i++)
        {
            // Trimming makes an ID of only spaces count as missing.
            if(orderingEntities[i].getElementID()==null||orderingEntities[i].getElementID().trim().equals(""))
            {
                msg = new IlMessage(1000089,new String[]{"OrderingEntityList:ElementID"},true);
                throw new InvalidUsageException(msg.getMsgText());
            }
            
            // The type is checked through its string value, so a type whose value is blank is
            // rejected like a null one.
            if(orderingEntities[i].getElementType()==null||orderingEntities[i].getElementType().getValueAsString().trim().equals(""))
            {
                msg = new IlMessage(1000089,new String[]{"OrderingEntityList:ElementType"},true);
                throw new InvalidUsageException(msg.getMsgText());
            }
        }
		//Create the ILProject service Input instance
		orderingRetrieveNotesForOrderingEntityInput = (OrderingRetrieveNotesForOrderingEntityInput)
		Factory.CreateAnon(OrderingRetrieveNotesForOrderingEntityInput.class);
		//Map the inputs to the ILProject service inputs
		DataMapper.map(IlSession.getSession(),
				retrieveNotesForOrderingEntityInput,
				orderingRetrieveNotesForOrderingEntityInput);
	}

	/**
	 * Execute the CIH implemented service.
	 */
	protected ErrorCode executeImpl() throws CihBaseException 
	{
		// Never reassigned, so this method returns success whenever the ordering service call
		// returns normally.
		ErrorCode returnStatus = ErrorCode.successCN;
		//Create and instance of the Ordering service
		orderingRetrieveNotesForOrderingEntityOutput = (OrderingRetrieveNotesForOrderingEntityOutput)
		Factory.CreateAnon(OrderingRetrieveNotesForOrderingEntityOutput.class);
		RetrieveNotesForOrderingEntityOrderingService orderingService = (RetrieveNotesForOrderingEntityOrderingService)
		Factory.CreateAnon(RetrieveNotesForOrderingEntityOrderingService.class);
		//Execute the method in the ordering service
		orderingRetrieveNotesForOrderingEntityOutput = orderingService.retrieveNotesForOrderingEntity(orderingRetrieveNotesForOrderingEntityInput);
		//Return the ErrorCode
		return returnStatus;
	}

	/**
	 * Map the instance of ILProject service to the instance of CI service output.
	 */
	protected Object outputMapping() throws CihBaseException 
	{
		//Create an instance of the CI output object
		retrieveNotesForOrderingEntityOutput = (RetrieveNotesForOrderingEntityOutput)
		Factory.CreateAnon(RetrieveNotesForOrderingEntityOutput.class);
		//Map to the output
		DataMapper.map(IlSession.getSession(),
				orderingRetrieveNotesForOrderingEntityOutput,
				retrieveNotesForOrderingEntityOutput);
		// Returns through the public getter, so a subclass overriding that getter changes what the
		// service returns.
		return getRetrieveNotesForOrderingEntityOutput();
	}
	
	/**
	 * @return Returns the retrieveNotesForOrderingEntityInput.
	 */
	public RetrieveNotesForOrderingEntityInput getRetrieveNotesForOrderingEntityInput() 
	{
		return retrieveNotesForOrderingEntityInput;
	}
	
	/**
	 * @param retrieveNotesForOrderingEntityInput The retrieveNotesForOrderingEntityInput to set.
	 */
	public void setRetrieveNotesForOrderingEntityInput(RetrieveNotesForOrderingEntityInput retrieveNotesForOrderingEntityInput) 
	{
		this.retrieveNotesForOrderingEntityInput = retrieveNotesForOrderingEntityInput;
	}
	
	/**
	 * @return Returns the retrieveNotesForOrderingEntityOutput.
	 */
	public RetrieveNotesForOrderingEntityOutput getRetrieveNotesForOrderingEntityOutput() 
	{
		return retrieveNotesForOrderingEntityOutput;
	}
	
	/**
	 * @param retrieveNotesForOrderingEntityOutput The retrieveNotesForOrderingEntityOutput to set.
	 */
	public void setRetrieveNotesForOrderingEntityOutput(RetrieveNotesForOrderingEntityOutput retrieveNotesForOrderingEntityOutput) 
	{
		this.retrieveNotesForOrderingEntityOutput = retrieveNotesForOrderingEntityOutput;
	}
	
	/**
	 * @return Returns the orderingRetrieveNotesForOrderingEntityInput.
	 */
	protected OrderingRetrieveNotesForOrderingEntityInput getOrderingRetrieveNotesForOrderingEntityInput() 
	{
		return orderingRetrieveNotesForOrderingEntityInput;
	}
	
	/**
	 * @param orderingRetrieveNotesForOrderingEntityInput The orderingRetrieveNotesForOrderingEntityInput to set.
	 */
	protected void setOrderingRetrieveNotesForOrderingEntityInput(OrderingRetrieveNotesForOrderingEntityInput 
			orderingRetrieveNotesForOrderingEntityInput) 
	{
		this.orderingRetrieveNotesForOrderingEntityInput = orderingRetrieveNotesForOrderingEntityInput;
	}
	
	/**
	 * @return Returns the orderingRetrieveNotesForOrderingEntityOutput.
	 */
	protected OrderingRetrieveNotesForOrderingEntityOutput getOrderingRetrieveNotesForOrderingEntityOutput() 
	{
		return orderingRetrieveNotesForOrderingEntityOutput;
	}
	
	/**
	 * @param orderingRetrieveNotesForOrderingEntityOutput The orderingRetrieveNotesForOrderingEntityOutput to set.
	 */
	protected void setOrderingRetrieveNotesForOrderingEntityOutput(OrderingRetrieveNotesForOrderingEntityOutput 
			orderingRetrieveNotesForOrderingEntityOutput) 
	{
		this.orderingRetrieveNotesForOrderingEntityOutput = orderingRetrieveNotesForOrderingEntityOutput;
	}
	


}
