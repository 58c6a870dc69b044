/*
 * Management bean that configures the catalog extract and can start one, either during
 * construction or on demand through getCatalogExtract. Its getters and setters read and write the
 * static fields of CatalogExtract directly, so a value set here applies to every later extract.
 * Both entry points turn channel ids and selling period dates into OpiService.dateTimeFormat
 * strings. They also make a new EPI session current for the run and unset it in finally, because
 * CatalogExtract reads the session id while building requests.
 */
package mellano.oms.api.services;

import mellano.epi.management.ComplexObj;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.opi.base.OpiService;
import mellano.oms.osact.foundation.OmsalesChannelRef;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class CatalogExtractCls extends ConfigurableCls implements CatalogExtractClsMBean
{

    public CatalogExtractCls(HashMap initialSettings) throws ManagementException
    {
		super(initialSettings);

		// Each setting is applied only when present, so an absent key keeps the current static
		// value.
		Integer num = (Integer)initialSettings.get("maxSizeOfSectionInChars");
		if (num != null)
		{
			setMaxSizeOfSectionInChars(num);
		}

		String jmsManagerID = (String)initialSettings.get("JMSManagerID");
		if (jmsManagerID != null)
		{
			setJMSManagerID(jmsManagerID);
		}

		String jmsQueueName = (String)initialSettings.get("JMSQueueName");
		if (jmsQueueName != null)
		{
			setJMSQueueName(jmsQueueName);
		}

		String purposeDBDelimiter = (String)initialSettings.get("purposeDbDelimiter");
		if (purposeDBDelimiter != null)
		{
			setPurposeDBdelimiter(purposeDBDelimiter);
		}

		String purposeXMLDelimiter =  (String)initialSettings.get("purposeXMLDelimiter");
		if (purposeXMLDelimiter != null)
		{
			setPurposeXMLdelimiter(purposeXMLDelimiter);
		}

		Boolean getCatalogExtract = (Boolean)initialSettings.get("getCatalogExtract");

		// Setting getCatalogExtract to true runs a full extract as part of construction.
		if (getCatalogExtract != null && getCatalogExtract.booleanValue() == true)
		{
			Object rawData = null;

			Object[] salesChannelIds = (Object[])initialSettings.get("salesChannelIds");
			List channelIds = null;
			if (salesChannelIds != null)
			{
				channelIds = new ArrayList(salesChannelIds.length);
				for (int i = 0; i < salesChannelIds.length; i++)
				{
					channelIds.add(salesChannelIds[i]);
				}
			}
			else
			{
				// Without explicit ids, the codes of all known sales channels are used, each code
				// kept once in first-seen order.
				List allchannel=OmsalesChannelRef.getChannelsList();
	    			salesChannelIds= allchannel.toArray();
	    			channelIds = new ArrayList(salesChannelIds.length);
	    			String salesChannelCode="";
				for (int i = 0; i < salesChannelIds.length; i++)
				{
					salesChannelCode =((OmsalesChannelRef)salesChannelIds[i]).getm_salesChannelCode();
	
					if(!channelIds.contains(salesChannelCode))
					{
						channelIds.add(salesChannelCode);
					}
				}
			}

			// A missing date setting yields a null bound, which CatalogExtract leaves out of the
			// request.
			rawData = initialSettings.get("sellingPeriodFrom");
			String sellingPeriodFrom = getDateStringFromRawDate((ComplexObj)rawData);

			rawData = initialSettings.get("sellingPeriodTo");
			String sellingPeriodTo = getDateStringFromRawDate((ComplexObj)rawData);
			EpiSessionContext.create("EPI").setCurrentSession();
			try{
				CatalogExtract.getInstance().getCatalogExtract(channelIds, sellingPeriodFrom, sellingPeriodTo);
			}
			catch (Exception e)
			{
				// Any failure is rethrown as ManagementException, so construction itself fails.
				throw new ManagementException(e.getMessage(), e);
			}
			finally
			{
				EpiSessionContext.getCurrentSession().unsetCurrentSession();
			}

		}
    }

	@Override
	public int getMaxSizeOfSectionInChars()
	{
		return CatalogExtract.maxSizeOfSectionInChars;
	}

	/**
	 * Setters write shared static fields of CatalogExtract without validation; a zero section size
	 * is passed on to the splitter as is.
	 */
	@Override
	public void setMaxSizeOfSectionInChars(int maxSize)
	{
		CatalogExtract.maxSizeOfSectionInChars = maxSize;
	}

	@Override
	public String getJMSQueueName()
	{
		return CatalogExtract.jmsQueueName;
	}

	@Override
	public void setJMSQueueName(String queueName)
	{
		CatalogExtract.jmsQueueName = queueName;
	}

	@Override
	public String getJMSManagerID()
	{
		return CatalogExtract.jmsManagerID;
	}

	@Override
	public void setJMSManagerID(String jmsManagerID)
	{
		CatalogExtract.jmsManagerID = jmsManagerID;
	}

	@Override
	public String getPurposeDBdelimiter()
	{
		return CatalogExtract.purpose_DBdelimiter;
	}

	@Override
	public void setPurposeDBdelimiter(String dbDelimiter)
	{
		CatalogExtract.purpose_DBdelimiter = dbDelimiter;
	}

	@Override
	public String getPurposeXMLdelimiter()
	{
		return CatalogExtract.purpose_XMLdelimiter;
	}

	@Override
	public void setPurposeXMLdelimiter(String xmlDelimiter)
	{
		CatalogExtract.purpose_XMLdelimiter = xmlDelimiter;
	}

	/** Entry point for starting getCatalogExtract procedure.
	*/
	@Override
	public String getCatalogExtract(String channelIds, String sellingPeriodFrom, String sellingPeriodTo)
		throws Exception
	{
		StringTokenizer tokenizer = null;
		List channelIdsList = null;

		if (channelIds != null)
		{

			// Splits on commas and trims each code, e.g. "A, B" gives [A, B]; a null argument
			// leaves the list null, which yields an empty channels element.
			tokenizer = new StringTokenizer(channelIds, ",");
			channelIdsList = new LinkedList();
			while (tokenizer.hasMoreTokens())
			{
				channelIdsList.add(tokenizer.nextToken().trim());
			}
		}

		if (sellingPeriodFrom != null)
		{
			// Expects day, month and year separated by hyphens; fewer than three tokens throw
			// NoSuchElementException and non-numeric parts throw NumberFormatException.
			tokenizer = new StringTokenizer(sellingPeriodFrom, "-");
			int day = Integer.parseInt(tokenizer.nextToken());
			int month = Integer.parseInt(tokenizer.nextToken()) - 1; // note -1 for calendar
			int year = Integer.parseInt(tokenizer.nextToken());

			sellingPeriodFrom = getDateString(day, month, year);
		}

		if (sellingPeriodTo != null)
		{
			tokenizer = new StringTokenizer(sellingPeriodTo, "-");
			int day = Integer.parseInt(tokenizer.nextToken());
			int month = Integer.parseInt(tokenizer.nextToken()) - 1; // note -1 for calendar
			int year = Integer.parseInt(tokenizer.nextToken());

			sellingPeriodTo = getDateString(day, month, year);
		}

		// The session must be current before the requests are built; finally unsets it even when
		// the extract fails.
		EpiSessionContext sid = EpiSessionContext.create("EPI");
		sid.setCurrentSession();
		StringBuffer buf = new StringBuffer();
		try
		{
		List responses = CatalogExtract.getInstance().getCatalogExtract(channelIdsList, sellingPeriodFrom, sellingPeriodTo);
		Iterator itr = responses.iterator();
		while (itr.hasNext())
		{
			// Each of the three responses is wrapped in a textarea for display in the management
			// console.
			buf.append("<P><textarea rows=\"20\" cols=\"90\">\n");
			buf.append((String)itr.next());
			buf.append("</TEXTAREA></P>\n");

		}
		}
		finally
		{
			EpiSessionContext.getCurrentSession().unsetCurrentSession();
		}

		return buf.toString();
	}

	/** Creates date string in OpiService.dateTimeFormat from raw (ComplexObj) date of day, month and year.
	 */
	protected String getDateStringFromRawDate(ComplexObj rawData)
	{
		int day = 0;
		int month = 0;
		int year = 0;

		if (rawData != null)
		{
			Object[] dateValue = rawData.getObjAr();
			day = ((Integer)dateValue[0]).intValue();
			month = ((Integer)dateValue[1]).intValue() - 1;
			year = ((Integer)dateValue[2]).intValue();
		}

		return getDateString(day, month, year);
	}

	/**
	 * Returns null when any part is unset (day 0, negative month, year 0); otherwise formats
	 * midnight of that day. Calendar is lenient by default, so day 31 of a 30-day month rolls into
	 * the next month.
	 */
	protected String getDateString(int day, int month, int year)
	{
		Calendar cal = null;

		// month is zero-based, so January is 0
		if (!(day == 0 || month < 0 || year == 0))
		{
			cal = Calendar.getInstance();
			cal.set(year, month, day, 0, 0, 0);

			return new SimpleDateFormat(OpiService.dateTimeFormat).format(cal.getTime());
		}

		return null;
	}

}
