/*
 * Business process manager that passes its initial settings to the base class and adds a type
 * check on each loaded business process.
 */
package mellano.oms.bpaproxy;

import mellano.bpm.BusinessProcess;
import mellano.epi.error.AssertionException;
import mellano.epi.management.ManagementException;
import mellano.ofc.process.BaseBusProcManager;

import java.util.HashMap;

public class OmsBusProcManager 
extends BaseBusProcManager 
implements OmsBusProcManagerMBean
{
	public OmsBusProcManager(final HashMap initialSettings)
	throws ManagementException
	{
		super(initialSettings);
	}

	
	/**
	 * Any loaded process that is not an `OmsBpaBusProc` causes an `AssertionException` naming both
	 * the process and the required class.
	 */
	protected void checkProcess(BusinessProcess bp)
	{
		if(!(bp instanceof OmsBpaBusProc))
		{
			String msg = 
				"Loaded a business process '" +
				bp.getName() + 
				"' that is not an instance of " + 
				OmsBpaBusProc.class.getName() +
				".  All business processes " + 
				"used in OMS must be in that class family.";
				
			throw new AssertionException(msg);
		}
	}
}
