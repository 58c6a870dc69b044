/*
 * Produces the timestamp string used by the parent class, formatted as yyyy-MM-dd'T'HH:mm:ss with
 * no zone. In logical-date mode it takes the date from a system property, then from the logical
 * date client. If neither gives a date, or the mode is off, it uses the wall clock.
 */
package mellano.oms.simulator;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExternalSystemClsWithLd extends ExternalSystemCls
{
	private static final Log log = LogManagerFactory.get().find(ExternalSystemClsWithLd.class);

	@Override
	protected String getCurrentDate()
	{
		if (simulatorService.isUsingLogicalDate())
		{
			Date logicalDate = (Date) System.getProperties().get("theLogicalDateFromOMS");

			if (logicalDate == null)
			{
				try
				{
					logicalDate = LogicalDateClient.getInstance().getLogicalDate();
				}
				catch (RuntimeException e)
				{
					// The failure is logged only at info level and logicalDate stays null, so the
					// wall-clock return below runs.
					log.info("Error in retrieving lgoicalDate from OMS. Returning current date \n" + e);
				}
			}
			if (logicalDate != null)
			{
				return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(logicalDate);
			}
		}

		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}
}
