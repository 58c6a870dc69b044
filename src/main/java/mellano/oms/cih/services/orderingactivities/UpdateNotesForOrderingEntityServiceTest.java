/*
 * Test helper that runs the note-update service once with the given contexts and input, and
 * returns its output or its failure wrapped in a CommonResult.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.oms.infra.Factory;
import mellano.oms.unittest.CommonResult;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.UpdateNotesForOrderingEntityInput;

public class UpdateNotesForOrderingEntityServiceTest
{
	public static CommonResult updateNotesForOrderingEntity
	(
			ApplicationContext applicationContext,
			OrderingContext orderingContext,
			UpdateNotesForOrderingEntityInput updateNotesForOrderingEntityInput,
			MaskInfo maskInfo
			)
	{		
		CommonResult result = new CommonResult();
		try
		{			
			// A null input is rejected before the service is created, and is reported through the
			// catch below.
			if(updateNotesForOrderingEntityInput==null)
				throw new InvalidUsageException("Input parameter is empty");
			
			UpdateNotesForOrderingEntityService 
					updateNotesForOrderingEntityService=(UpdateNotesForOrderingEntityService)Factory.CreateAnon(UpdateNotesForOrderingEntityService.class);
			
			updateNotesForOrderingEntityService.setApplicationContext(applicationContext);
			updateNotesForOrderingEntityService.setOrderingContext(orderingContext);
			updateNotesForOrderingEntityService.setUpdateNotesForOrderingEntityInput(updateNotesForOrderingEntityInput);
			updateNotesForOrderingEntityService.execute();
			result.setResult(updateNotesForOrderingEntityService.getUpdateNotesForOrderingEntityOutput());
		}
		catch(Exception e)
		{
			// Any exception, including validation errors from the service, becomes a failed result
			// with a fixed text; no output is set on it.
			return result.fail("Service UpdateNotesForOrderingEntity Failed", e);
		}
		return result;
	}
}
