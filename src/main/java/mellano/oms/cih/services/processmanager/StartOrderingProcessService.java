/*
 * Starts the processes of one order by passing its internal order ID to
 * StartOrderProcessesInternalService and turns the started order actions into action processes.
 * inputMapping checks the caller's input, converts the order ID with CihOrderFilter and stores an
 * internal input in inputInternal. executeImpl sends inputInternal to the internal service and
 * keeps its result in outputInternal. outputMapping builds the external output from
 * outputInternal, so it depends on executeImpl having run first; until then outputInternal is
 * null.
 */
package mellano.oms.cih.services.processmanager;

import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.mapping.CihOrderFilter;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.ocs.StartOrderProcessesInternalService;
import mellano.oms.ocs.lib.StartOrderProcessesInternalInput;
import mellano.oms.ocs.lib.StartOrderProcessesInternalOutput;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.StartOrderingProcessInput;
import com.mellano.cih.services.oms.lib.StartOrderingProcessOutput;
import com.mellano.cih.services.processmanager.lib.ActionProcess;

/**
 * Starts the processes of an order through StartOrderProcessesInternalService
 * and returns an action process for each started order action.
 */
public class StartOrderingProcessService extends CihStatelessServiceBase 
{
	/**
	 * Set by the caller before execution; inputMapping rejects a null value.
	 */
	private StartOrderingProcessInput input;
	/**
	 * Filled by outputMapping as well as the setter, so the getter returns the most recently built
	 * output.
	 */
	private StartOrderingProcessOutput output;
    
	public void setStartOrderingProcessInput(StartOrderingProcessInput input)
	{
		this.input = input;
	}
	public StartOrderingProcessInput getStartOrderingProcessInput() 
	{
		return this.input;
	}
	
    public void setStartOrderingProcessOutput(StartOrderingProcessOutput output) 
    {
    	this.output = output;
    }
    public StartOrderingProcessOutput getStartOrderingProcessOutput() 
    {
    	return this.output;
    }
	
	
    /*
     * internals
     */
	private StartOrderProcessesInternalInput inputInternal = null;
	/**
	 * Stays null until executeImpl completes without an exception.
	 */
	private StartOrderProcessesInternalOutput outputInternal = null;
	protected StartOrderProcessesInternalInput getInputInternal() {
		return inputInternal;
	}
	protected void setInputInternal(StartOrderProcessesInternalInput inputInternal) {
		this.inputInternal = inputInternal;
	}
	protected StartOrderProcessesInternalOutput getOutputInternal() {
		return outputInternal;
	}
	protected void setOutputInternal(StartOrderProcessesInternalOutput outputInternal) {
		this.outputInternal = outputInternal;
	}
	
	
	@Override
	protected void inputMapping() throws CihBaseException 
	{
		// A missing input fails here with InvalidUsageException, before any ID conversion or
		// internal input is built.
		if (getStartOrderingProcessInput() == null) 
		{
		      throw new InvalidUsageException(new IlMessage(1000158).getMsgText());
		}
		
	    // The caller's order ID is converted by CihOrderFilter, and this converted ID is the only
	    // value the internal input carries.
	    String orderID = CihOrderFilter.getOrderIdFromCihOrderID(getStartOrderingProcessInput().getOrderID());
	    
	    /*
	     * map
	     */
	    StartOrderProcessesInternalInput internal = StartOrderProcessesInternalInput.create();
	    internal.setOrderID(orderID);
	    this.setInputInternal(internal);
	}
	@Override
	protected ErrorCode executeImpl() throws CihBaseException 
	{
		/*
		 * execute internals
		 */
	    StartOrderProcessesInternalService startProcesses = StartOrderProcessesInternalService.getInstance();
	    // Uses the input built by inputMapping, so that method must run before this one.
	    startProcesses.setInput(this.getInputInternal());
	    try
	    {
	    	startProcesses.execute();
	    }
	    catch (OmsBaseException e) 
	    {
	    	// OmsBaseException from the internal service is rethrown as a CihBaseException;
	    	// exceptions of other types are not caught here.
	    	CihErrorHandler errorHandler = new CihErrorHandler();
	    	throw errorHandler.convertAnyException2CihBaseException(e);
	    }
	    
	    /*
	     * set results
	     */
	    this.setOutputInternal(startProcesses.getOutput());
	    
	    // Failures surface only as exceptions, so the code returned is success whenever this line
	    // is reached.
	    return ErrorCode.successCN;
  	}  
	
	
	@Override
	protected Object outputMapping() throws CihBaseException 
	{
	    StartOrderingProcessOutput output = new StartOrderingProcessOutput();
	    
	    //generic mapping
	    StartOrderProcessesInternalOutput internalOutput = this.getOutputInternal();
	    // The internal order ID becomes the process group ID.
	    output.setProcessGroupID(internalOutput.getOrderID());
	    // One slot per started order action; the counter i advances with the loop, so three
	    // actions fill slots 0, 1 and 2.
	    ActionProcess[] actionProcesses = new ActionProcess[internalOutput.getStartedOrderActions().size()];
	    int i = 0;
	    for (OmOrderAction oa : internalOutput.getStartedOrderActions())
	    {
	    	actionProcesses[i] = new ActionProcess() ;
		    // Each new ActionProcess is filled from its order action by DataMapper in the current
		    // session.
		    DataMapper.map(IlSession.getSession(), oa, actionProcesses[i]);
		    i++;
	    }
	    output.setActionProcesses(actionProcesses);
	    
	    //set results
	    this.setStartOrderingProcessOutput(output);
	    
	    // The same output is both stored in the field and returned.
	    return output;	
	}
}
