/*
 * Configures the OMS flavour of the simulator service. The constructor hands the settings map to
 * the base class, then copies four values from it into static fields that the static getters
 * expose to the rest of the program. The overridden hooks return fixed names and build the data
 * and context grammars from the validation file locations the base class reports.
 */
package mellano.oms.simulator;

import mellano.epi.error.AssertionException;
import mellano.epi.management.ManagementException;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.oms.omscontext.OmsContextGrammar;
import mellano.oms.omsinterface.OmsInterfaceGrammar;

import java.util.HashMap;

public class SimulatorServiceCls extends SimulatorServiceBaseCls {
     
    private static final String RMI_SIMULATOR = "OmsRmiSimulator";
    
    /**
     * Static, so each construction overwrites the value seen by every caller of the static
     * getters.
     */
    private static String dataSourceName = null;
    
    private static String customerSimulatingEntityNotFoundException = null;

    private static boolean extendedPricePlan;

	/**
	 * Holds 13 only until a constructor runs; a settings map without the "tnSizeFixedCN" key sets
	 * it to null.
	 */
	private static Integer tnSizeFixedCN = 13;
    
    /**
     * Default getter
     */
    public static String getdataSourceName() 
    {
        return dataSourceName;
    }
    
    /**
     * Default setter
     * @param newval the new value to be set as per the setting for the specific environment
     */
    public static void setdataSourceName(String newval)
    {
        dataSourceName = newval; 
    }
    
    /**
     * The mandatory constructor for the simulator
     * @param initialSettings the container of the settings
     * @throws mellano.epi.management.ManagementException
     */
    public SimulatorServiceCls( HashMap initialSettings )
    			throws ManagementException
    {
        super( initialSettings );
        
        try
        {
        	// The assignments run in order, so if a later one throws, the fields set before it
        	// keep their new values.
        	dataSourceName = (String) initialSettings.get( "dataSourceName" );
        	customerSimulatingEntityNotFoundException = (String) initialSettings.get( "customerSimulatingEntityNotFoundException" );
        	// A missing "extendedPP" key makes the cast yield null, and unboxing that into the
        	// boolean throws NullPointerException; a value of another type throws
        	// ClassCastException; both end in the ManagementException below.
        	extendedPricePlan = (Boolean) initialSettings.get( "extendedPP" );
        	tnSizeFixedCN = (Integer) initialSettings.get( "tnSizeFixedCN" );
        }
        catch (Exception e)
        {
        	throw new ManagementException( "Failed to initialize Connector", e );
        }
    }
	
	protected String getImplementationClassName()
	{
		return "omsImplementationClass";
	}

	protected String getOutgoingQueueName()
	{
		return "omsIn";
	}

	protected String getRMI_SIMULATOR()
	{
		return RMI_SIMULATOR;
	}

	protected Grammar createDataGrammar()
	{
	    try {
	        OmsInterfaceGrammar g = OmsInterfaceGrammar.create();
	        // Binds the grammar to the validation file path from the base class; an
	        // IllegalValueException from creating or binding it becomes an unchecked
	        // AssertionException, so callers handle no checked exception.
	        g.setLocation( getValidationFileFullName() );
            return g;
        }
        catch (IllegalValueException e)
        {
            throw new AssertionException( "failed to create OmsInterfaceGrammar: " + e.getMessage() );
        }
	}
	
	protected Grammar createContextGrammar() {
		try {
		    OmsContextGrammar g = OmsContextGrammar.create();
		    g.setLocation( getContextValidationFileFullName() );
		    return g;
	    }
	    catch (IllegalValueException e)
	    {
	        throw new AssertionException( "failed to create OmsInterfaceGrammar: " + e.getMessage() );
	    }
	}

	protected String getContextElementName()
	{
		return "Context";
	}
	
	public static String getCustomerSimulatingEntityNotFoundException() {
		return customerSimulatingEntityNotFoundException;
	}

	public static void setCustomerSimulatingEntityNotFoundException(
			String customerSimulatingEntityNotFoundException) {
		SimulatorServiceCls.customerSimulatingEntityNotFoundException = customerSimulatingEntityNotFoundException;
	}

	public static boolean getExtendedPricePlan() {
		return extendedPricePlan;
	}

	public static void setExtendedPricePlan(boolean extendedPricePlan) {
		SimulatorServiceCls.extendedPricePlan = extendedPricePlan;
	}
	
	public static Integer getTnSizeFixedCN()
	{
		return tnSizeFixedCN;
	}
}
