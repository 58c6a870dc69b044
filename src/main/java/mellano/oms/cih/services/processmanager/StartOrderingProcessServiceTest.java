/*
 * Creates a StartOrderingProcessService through Factory, gives it the contexts, input and mask,
 * runs it and returns the output it stored.
 */
package mellano.oms.cih.services.processmanager;

import mellano.oms.infra.Factory;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.StartOrderingProcessInput;
import com.mellano.cih.services.oms.lib.StartOrderingProcessOutput;

/**
 * Test helper that runs the <b>StartOrderingProcessService</b>.
 */
public class StartOrderingProcessServiceTest
{
	public static StartOrderingProcessOutput checkStartOrderingProcessService(ApplicationContext appContext,
			OrderingContext omsContext, StartOrderingProcessInput input, MaskInfo maskInfo) throws 
	InvalidUsageException, CihBaseException
	{
		// The service is obtained from Factory.CreateAnon instead of being constructed directly.
		StartOrderingProcessService service = (StartOrderingProcessService) Factory.CreateAnon(StartOrderingProcessService.class);
		service.setContext(omsContext);
		service.setApplicationContext(appContext);
		service.setStartOrderingProcessInput(input);
		service.setMaskInfo(maskInfo);
		// Input must be set before this call, because inputMapping throws when it is null.
		service.execute();
		
		// The result is read from the field that outputMapping sets, not taken from the return
		// value of execute.
		return service.getStartOrderingProcessOutput();
	}
}
