/*
 * Static date helpers: bounds taken from DateTime, a comparison and the current date. compare and
 * getCurrent wrap their DateTime calls so that an exception is pushed as message 3009 on the
 * session message stack instead of being thrown.
 */
package mellano.oms.apcore;

import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Date;

public class ApDatetime
{
    public static final Date maxDate = DateTime.getMaxTime();
    /**
     * One day before maxDate.
     */
    public static final Date adjustedMaxDate = DateTime.addDays(DateTime.getMaxTime(), -1);
    public static final Date minDate = DateTime.getMinTime();
    public static final long timeResolution = 1;
    
    
	/**
	 * compare the two given dates.
	 * @param d1
	 * @param d2
	 * @return int
	 */
	public static int compare(Date d1, Date d2) 
	{ 
		try
		{
			return DateTime.compare(d1,d2);
		 }
	 	catch (Exception exception) {
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
    	    // On failure returns -2147483647, which is negative, so a caller that tests only the
    	    // sign reads it as d1 before d2.
    	    return -2147483647;
		}
	}
	
	
	
	/**
	 * return todays date as date object
	 */
	public static Date getCurrent() 
	{ 
		try
		{
			// DateTime fills the holder as an out-parameter; its value is returned as is.
			DateHolder dateH = new DateHolder();
			DateTime.getCurrentDate(dateH);
			return dateH.value;
		 }
	 	catch (Exception exception) {
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
    	    return null;
		}		
	}
}
