package mellano.oms.infra;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.RoundingSystemTimeManager;
import mellano.ofc.process.Activity;
import mellano.oms.omsinterface.LogicalDateInfo;
import mellano.oms.osact.general.HandleFulfillmentResponse;
import mellano.oms.osact.general.NotifyBilling;
import mellano.oms.osmediation.BillingInterface;

import java.util.Date;

/** Class for the implementation of mellano.epi.util.RoundingSystemTimeManager
* 
*/
public class OmsTimeManagerCls extends RoundingSystemTimeManager
{		
	protected static boolean useLogicalDate = false;
	/**
	 * 12*60*60*1000 = 43,200,000 ms, which fits in an int.
	 */
	protected static int logicalDateRefershTimeInterval = 12*60*60*1000; //12 hours // in miliseconds
	protected static int logicalDateRefershCallsInterval = 1000;
	/**
	 * Shared by all instances. 0 means no logical date has been obtained yet.
	 */
	static long logicalDate = 0;
	static long lastCall = 0;
	static int  calls = 0;
	private static final int NOT_INITIALIZED = 0;
	private static final int DURING_INITIALIZATION = 1;
	private static final int INITIALIZED = 2;
	private static Log log = null;
	
	/**
	 * Guards re-entry while the billing system is being asked for the logical date.
	 */
	private static int logicalDateInitializationStatus = NOT_INITIALIZED; //indication which is set by changing it to DURING_INITIALIZATION
																		 //and back after it is executed to INITIALIZED
																		 //(NOT_INITIALIZED if no date was obtained) even if an exception was thrown 
	
	
	/** 
	 * Sets whether or not to use logical date, or just system time
	 * <code>OmsTimeManagerCls.setUseLogicalDate(boolean val)</code> 
	 * @param val: use logical date or not
	 */
	public static void setUseLogicalDate(boolean val)
	{
		useLogicalDate = val;
	}
	
	/** 
	 * Gets whether or not to use logical date, or just system time
	 * <code>OmsTimeManagerCls.getUseLogicalDate()</code> 
	 * @return val: use logical date or not
	 */
	public static boolean getUseLogicalDate()
	{
		return useLogicalDate;
	}
	

	/** 
	 * Sets the time interval (in milleseconds) between refreshes of the logical date
	 * <code>OmsTimeManagerCls.setLogicalDateRefershTimeInterval(int val)</code> 
	 * @param val: logicalDateRefershTimeInterval
	 */
	public static void setLogicalDateRefershTimeInterval(int val)
	{
		logicalDateRefershTimeInterval = val;
	}
	
	/** 
	 * Gets the time interval (in milleseconds) between refreshes of the logical date
	 * <code>OmsTimeManagerCls.getLogicalDateRefershTimeInterval()</code> 
	 * @return int: logicalDateRefershTimeInterval
	 */
	public static int getLogicalDateRefershTimeInterval()
	{
		return logicalDateRefershTimeInterval;
	}

	
	/** 
	 * Sets the number of calls between refreshes of the logical date
	 * <code>OmsTimeManagerCls.setLogicalDateRefershCallsInterval(int val)</code> 
	 * @param val: logicalDateRefershCallsInterval
	 */
	public static void setLogicalDateRefershCallsInterval(int val)
	{
		logicalDateRefershCallsInterval = val;
	}
	
	/** 
	 * Gets the number of calls between refreshes of the logical date
	 * <code>OmsTimeManagerCls.getLogicalDateRefershCallsInterval()</code> 
	 * @return int: logicalDateRefershCallsInterval
	 */
	public static int getLogicalDateRefershCallsInterval()
	{
		return logicalDateRefershCallsInterval;
	}		
	
	/** 
	 * Gets the current time in milliseconds, rounded down to the whole second.
	 * <code>OmsTimeManagerCls.getCurrentTimeMillis()</code> 
	 * @return The current time - as returned by the system or by the logical date if useLogicalDate
	 */
	public long getCurrentTimeMillis()
	{
		return getRoundedCurrentMillis();
	}
	
	/** 
	 * Gets the current date.
	 * <code>OmsTimeManagerCls.getCurrentDate()</code> 
	 * @return The current date - as returned by the system or by the logical date if useLogicalDate
	 */
	public Date getCurrentDate()
	{        
		return new Date(getRoundedCurrentMillis());
	}

	/**
	 * Returns the current time rounded down to the whole second, or the
	 * logical date from the billing system when useLogicalDate is set.
	 */
	protected long getRoundedCurrentMillis() 
	{
		long now = System.currentTimeMillis();
		
		// round down to the whole second
		long excess = now % 1000;
		now -= excess;
		
		if(useLogicalDate)
		{
			// A call made while a refresh runs returns the cached logical date, or system time if
			// there is none yet, instead of starting a second refresh.
			if (logicalDateInitializationStatus == DURING_INITIALIZATION)
			{
			   return (logicalDate == 0 ? now : logicalDate);
			}
			
			EpiSessionContext session = EpiSessionContext.isSessionSet()
											? EpiSessionContext.getCurrentSession()
											: null;
			
			// Only IlSession calls can refresh. Other callers get the cached logicalDate, or
			// system time if no refresh has succeeded.
			boolean isIlSession = (session != null && session instanceof mellano.oms.infra.IlSession);
			if(isIlSession)
			{
				synchronized(this)
				{
					boolean isShouldCallDueActivity = false;
					IlSession ilSession = (IlSession) session;
					Activity activity = ilSession.getActivityVal();
					if (activity != null)
					{
						//NotifyBilling and HandleFulfillmentResponse activities force one refresh
						//of the logical date; their LogicalDateWasCalled flag marks that it was done
						if (activity instanceof NotifyBilling)
						{
							NotifyBilling notifyBilling = (NotifyBilling) activity;
							if (!notifyBilling.getLogicalDateWasCalled())
							{
								isShouldCallDueActivity = true;
								notifyBilling.setValueisLogicalDateWasCalled(true);
							}
						}
						if (activity instanceof HandleFulfillmentResponse)
						{
							HandleFulfillmentResponse handleFulfillmentResponse = (HandleFulfillmentResponse) activity;
							if (!handleFulfillmentResponse.getLogicalDateWasCalled())
							{
								isShouldCallDueActivity = true;
								handleFulfillmentResponse.setValueisLogicalDateWasCalled(true);
								if (log != null) log.info("Refreshing the logical date because of HandleFulfillmentResponse Activity");
							}
						}
					}
					// Refresh when there is no date yet, the time interval has passed, the call
					// count is reached, or an activity forces it. With the defaults that is every
					// 1000 calls or 12 hours.
					calls++;
					// On the first refresh lastCall is 0, so the interval always counts as
					// elapsed.
					long timeInterval = now - lastCall;
					if(logicalDate == 0 ||
					   timeInterval >= logicalDateRefershTimeInterval ||
					   calls >= logicalDateRefershCallsInterval ||
					   isShouldCallDueActivity )
					{
					   // Set before the billing call so nested calls take the early return above.
					   logicalDateInitializationStatus = DURING_INITIALIZATION;
					   
					   if (log == null) log = LogManagerFactory.get().find(OmsTimeManagerCls.class);
					   if (isShouldCallDueActivity)
					   	if (log != null && log.canLogInfo()) log.warning("Refreshing the logical date because of notify Billing Activity/HandleActivity");
					   if(timeInterval >= logicalDateRefershTimeInterval)
					   {
						   if (log != null && log.canLogInfo()){ log.warning("Refreshing the logical date because of the logicalDateRefershTimeInterval");}
					   }
					   else if (logicalDate != 0)
					   {
						   if (log != null && log.canLogInfo()){ log.warning("Refreshing the logical date because of the logicalDateRefershCallsInterval");}
					   }
					   
					   try
					   {
						   try
						   {
							  
							   LogicalDateInfo logicalDateInfo = new LogicalDateInfo();
							   ErrorCode invocationErrorCode = BillingInterface.getBillingInstance().getLogicalDate(logicalDateInfo);
							   // On a billing error, logicalDate keeps its previous value, which
							   // may still be 0.
							   if (invocationErrorCode != ErrorCode.successCN)
							   {
								   if (log != null && log.canLogError()){log.error("There was a problem getting the logical date from the billing system");}
							   }
							   else
							   {
								   // Get the logicalDate
								   if (logicalDateInfo != null && logicalDateInfo.getLogicalDateAsDate() != null)
								   {
									   logicalDate = logicalDateInfo.getLogicalDateAsDate().getTime();
									   if (log != null && log.canLogInfo()){log.warning("Logical date retrieved is " + new Date(logicalDate));}
								   }
								   else
								   {
									   // A null date from billing keeps the previous logical date,
									   // or uses the rounded system time if there is none.
									   logicalDate = (logicalDate == 0 ? now : logicalDate);
									   if (log != null && log.canLogError()){log.error("The logical date from the billing system was NULL. Using the previous logical date: " + new Date(logicalDate));}
								   }
								   
								   
								   // put the logical date on System properties
								   System.getProperties().put("theLogicalDateFromOMS", new Date(logicalDate));							 
							   }
						   }
						   catch (Throwable e)
						   {
							   if (log != null && log.canLogError()){log.error("Exception occured while getting the logical date. See stack trace for details.");}
							   e.printStackTrace();
						   }
					   }
					   finally
					   {
						  // Set the lastCall - so the next call will not try to retrieve it again till the interval has expired
						  calls = 0;
						  lastCall = now;
						  // Ends INITIALIZED only if a date was obtained; otherwise
						  // NOT_INITIALIZED, and logicalDate == 0 forces a retry on the next call.
						  if (logicalDateInitializationStatus == DURING_INITIALIZATION)
						  {
							  if(logicalDate==0)
							  {
								  logicalDateInitializationStatus = NOT_INITIALIZED;
							  }
							  else
							  {
								  logicalDateInitializationStatus = INITIALIZED;
							  }
						  }
					   }
					}
				}
			}
				   
			return (logicalDate == 0 ? now : logicalDate);
		}

		return now;
	}
}
