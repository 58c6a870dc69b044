/*
 * Abstract persistent sales channel reference entity whose fields are code, decode, default
 * tracking application code and language, reached through abstract accessors. The public wrappers
 * push message 3009 on failure instead of throwing. A lazily filled static cache holds every row
 * twice: as a code → language → channel map used by the code lookups, and as a flat list used by
 * the valid-value builders. Lookups and valid values are limited to the session's language. Two
 * static converters translate between the object name "code_language" and the two key columns of
 * the TBCD_SALES_CHANNEL table.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.Activity;
import mellano.oms.apcore.ApFilter;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.osact.foundation.db.TBCD_SALES_CHANNEL;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sales Channel Reference class
 */
public abstract class OmsalesChannelRef extends IlEntity implements Persistent, NonTransactional, ValueMapFilter
{

	public static final Log log = LogManagerFactory.get().find(OmsalesChannelRef.class);
	public static final String atch$OmsalesChannelRef$NoTransaction = "yes";
	public static final String atch$OmsalesChannelRef$PrimaryKey = "ObjName";
	
	
	/**
	 * This method return sales channel entity by the primary key
	 * @param pk
	 * @return
	 */
	public static IlEntity find(String pk)
	{
		// Delegates to the data manager and casts whatever it returns for pk to IlEntity.
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(OmsalesChannelRef.class, pk);
	}
    
	/**
	 * This method return the created Sales Channel object
	 * @param pk
	 * @return 
	 * @throws DataManagerException
	 */
	public static IlEntity create(String pk) throws DataManagerException
	{
		return ((IlEntity) DataManagerFactory.get().create(OmsalesChannelRef.class, pk));
	}

    

    /**
     * Sales Channel Code
     */
    public abstract String getm_salesChannelCode();

    /**
     * Sales Channel Code
     */
    public abstract void setm_salesChannelCode(String newval);

	
	
    /**
     * Sales Channel Decode
     */
    public abstract String getm_salesChannelDecode();

    /**
     * Sales Channel Decode
     */
    public abstract void setm_salesChannelDecode(String newval);

	
	
    /**
     * Default Tracking Application Code
     */
    public abstract String getm_defaultTrackingApplicationCode();

    /**
     * Default Tracking Application Code
     */
    public abstract void setm_defaultTrackingApplicationCode(String newval);

	
	
    /**
     * Language
     */
    public abstract String getm_language();

    /**
     * Language
     */
    public abstract void setm_language(String newval);

	
	
    
	//Attributes indexing
    private final static Attribute _m_salesChannelCode = Utils.requireAttribute(OmsalesChannelRef.class, "m_salesChannelCode");
    
    //static valid values
    private static Map channelsMap = null;      // Sales Channel Code -> Language -> Channel
    /**
     * Both caches stay null until the first load, and a failed load sets them back to null.
     */
    private static List channelsList = null;    // All channels

    public static final String atch$getSalesChannelValidValues$Signature = "mellano.oms.osact.foundation.OmsalesChannelRef[] getSalesChannelValidValues( )";
    
    /**
     * This get method returns the cached map of sales channels
     * (code -> language -> channel).
     * This method is synchronized to prevent a situation
     * in which different ILS threads will be trying
     * to simultaneously access the static sales-channel
     * cache
     */
    private static synchronized Map getChannelsMap()
    {
        // A null map means not loaded yet or the last load failed, so every call in that state
        // tries the load again.
        if (channelsMap == null) // if not yet loaded
        {
            // initialize - first time only
            initChannels();
        }
        
        // After a failed load this returns a new empty map rather than null. getSalesChannelByCode
        // then finds no inner map and ends in its catch with errorCN.
        return channelsMap != null ? channelsMap : new HashMap();
    }

    /**
     * Returns the cached list of all sales channels.
     */
    public static synchronized List getChannelsList()
    {
        if (channelsList == null) // if not yet loaded
        {
            // initialize - first time only
            initChannels();
        }
        
        // After a failed load this returns an empty list, so getSalesChannelValidValues returns an
        // empty set.
        return channelsList != null ? channelsList : new ArrayList();
    }
    
    /**
     * Loads all channel rows once into both caches. Both fields are assigned before loading; a
     * failed load is logged and clears them, so the next access loads again.
     */
    private static synchronized void initChannels()
    {
        // Both fields are set together and cleared together, so they are either both null or both
        // filled. The nested call from the getters re-enters the same class lock.
        if ((channelsMap == null) && (channelsList == null))
        {
            channelsMap = new HashMap();
            channelsList = new ArrayList();
            
            List salesChannelEntries = new TypedList(OmsalesChannelRef.class);
            String errMsg = null;
            // The holder carries the loader's error text back for logging.
            StringHolder errMsgH = new StringHolder(errMsg);
            boolean returnStatus = false;
            
            IlSession.getSession().getLanguageCodeVal();
            
            returnStatus =
            	  Utils.loadAllClassForExpr(OmsalesChannelRef.class, null, errMsgH, salesChannelEntries);
                  errMsg=errMsgH.value;
                  // On failure both caches are reset to null so the next getter call loads again.
                  if (! returnStatus)
                    {
                    	log.error(errMsg);
                    	channelsMap = null;
                    	channelsList = null;
                    	return;
                    }
            
            String code;
            OmsalesChannelRef chan;
            for (Iterator i = salesChannelEntries.iterator(); i.hasNext(); )
            {
                chan = (OmsalesChannelRef) i.next();
                code = chan.getm_salesChannelCode();
                
                // Groups rows by code. For example, rows (RET, EN) and (RET, FR) give RET → {EN →
                // row1, FR → row2}, and both rows go into channelsList. A second row with the same
                // code and language replaces the first in the inner map, but both stay in the
                // list.
                if (! channelsMap.containsKey(code)) // first time in with this code?
                {
                    Map langMap = new HashMap();
                    langMap.put(chan.getm_language(), chan);
                    
                    channelsMap.put(code, langMap); // Sales Channel Code -> Language -> Channel
                }
                else // Sales Channel Code already present, add decode for this language
                {
                    Map langMap = (Map) channelsMap.get(code);
                    langMap.put(chan.getm_language(), chan);
                }
                
                channelsList.add(chan);
            }
        }
    }
    
    /**
     * Returns the sales channels of the session's language.
     */
    public static ListSet getSalesChannelValidValues()
    {
        try
        {
            ListSet salesChannelValidValues = new TypedListSet(OmsalesChannelRef.class);
            
            LanguageCodeTP.LanguageCode sessionLanguage = IlSession.getSession().getLanguageCodeVal();
            List channels = null;
       
            IlSession currSession = IlSession.getSession();
            Activity activity = currSession.getActivityVal();
            
            // With channel mode on and an UpdateOrderActionAttributes activity current, the
            // activity's own channel list is filtered instead of the global cache.
            if(Ilinitializer.isWorkingWithChannel && activity != null
                  && activity instanceof UpdateOrderActionAttributes)
            {
                channels = ((UpdateOrderActionAttributes)activity).getSalesChannels();
            }
            else
            {
                channels = getChannelsList();
            }
            
            if ((channels == null) || channels.isEmpty())
                    return salesChannelValidValues; // return empty result

            for (Iterator i = channels.iterator(); i.hasNext(); )
            {
                OmsalesChannelRef c = (OmsalesChannelRef) i.next();
                
                // Keeps only rows whose language equals the session language code; with session
                // EN, (RET, EN) stays and (RET, FR) is dropped. A row with a null language throws
                // here, which the catch turns into message 3009 and an empty result.
                if (c.getLanguage().equals(sessionLanguage.getCode()))
                {
                    salesChannelValidValues.add(c);
                }
            }
            
            //If sorting should be done...
            if(Ilinitializer.getSortDomainValidValues())
                salesChannelValidValues = Utils.sort(salesChannelValidValues, new Comparator() 
                        {
                            public int compare(Object obj1, Object obj2)
                            {
                                return compareValues((OmsalesChannelRef)obj1, (OmsalesChannelRef)obj2);
                            }
                        });
            
            return salesChannelValidValues;
        }
        catch(Exception e)
        {
            // Any failure pushes message 3009 and falls through to the shared empty set below.
            IlMessage msg = new IlMessage (3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return EpiCollections.EMPTY_LISTSET;
    }
    
    
    public static int compareValues(OmsalesChannelRef val1, OmsalesChannelRef val2)
    {
        try
        {
            // For non-null arguments the instanceof checks are always true, so only a null
            // argument gives -2. Otherwise the decodes are compared lexicographically.
            if ((val1 == null) || (val2 == null) || 
                (! (val1 instanceof OmsalesChannelRef)) || 
                !(val2 instanceof OmsalesChannelRef) )
                return -2;
            
            String decode1 = val1.getm_salesChannelDecode();
            String decode2 = val2.getm_salesChannelDecode();
            // A null decode1 throws here, and the catch then returns Integer.MIN_VALUE + 1.
            return decode1.compareTo(decode2);
        }
        catch(Exception e)
        {
            IlMessage msg =  new IlMessage (3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return -2147483647;
    }
    
    /**
     * Returns the session language's sales channels as code/decode pairs.
     */
	public static ListSet getSalesChannelValues()
	{
		try
		{
            ListSet lSalesChannelObjSet 				= EpiCollections.EMPTY_LISTSET;
            ListSet lValidValuesSet      				= new TypedListSet(GuiValidValue.class);
            GuiValidValue lSalesChannelSingleObj        	= null;
            
            // Builds on the session-language channels from getSalesChannelValidValues, so sorting
            // and filtering carry over. Each channel becomes a GuiValidValue with code and decode
            // passed through strCast.
            lSalesChannelObjSet =  new ProtectableListSet(getSalesChannelValidValues());
            
			for ( Iterator _itr_salesChannelObj=lSalesChannelObjSet.iterator(); _itr_salesChannelObj.hasNext(); )
			{
				OmsalesChannelRef  salesChannelObj = (OmsalesChannelRef )_itr_salesChannelObj.next();
				lSalesChannelSingleObj = (GuiValidValue) Factory.CreateAnon(GuiValidValue.class);
				lSalesChannelSingleObj.setcode(Utils.strCast(salesChannelObj.getSalesChannelCode()));
				lSalesChannelSingleObj.setdecode(Utils.strCast(salesChannelObj.getSalesChannelDecode()));
				lValidValuesSet.add(lSalesChannelSingleObj);
			}
			return lValidValuesSet;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	
		return EpiCollections.EMPTY_LISTSET;
	}
	
	/**
	 * Returns the sales channel of the current new-order activity,
	 * or else the session's sales channel.
	 */
	public static String getDefaultSalesChannel()
	{
		try
		{
			final IlSession objSession = IlSession.getSession();
			Activity	actNewOrder				= null;
			String 		salesChannel	 		= null;
			// First, try to retrieve sales channel from the activity session
			actNewOrder = objSession.getActivityVal();
			
			// The current CreateNewOrder activity's channel wins. If it is null or there is no
			// such activity, the session's channel is used, and a null there is returned as is.
			if(actNewOrder instanceof CreateNewOrder)
				salesChannel = ((CreateNewOrder)actNewOrder).getSalesChannel();
			
			if(salesChannel != null)
				return Utils.strCast(salesChannel);
			
			salesChannel = objSession.getSalesChannel();
			
			if(salesChannel == null)
				return salesChannel;
			
			
			return Utils.strCast(salesChannel);		
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
		
	}
	
	/**
	 * Checks whether the code is one of the session language's sales channels.
	 */
	public static boolean isSalesChannelValid(final String iSalesChannel)
	{
		try
		{
			ListSet salesChannelValidValues = EpiCollections.EMPTY_LISTSET ;
	        salesChannelValidValues = new ProtectableListSet(getSalesChannelValidValues());
			for (Iterator _itr_c=salesChannelValidValues.iterator(); _itr_c.hasNext(); )
	        {
				final OmsalesChannelRef c = (OmsalesChannelRef) _itr_c.next();
				// Matches on code only among the session-language channels; a null argument never
				// matches, so the method returns false.
				if (c.getSalesChannelCode().equals(iSalesChannel))
					return true;
	        }	        		
    		return false;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}
	
	/**
	 * Returns the default tracking application code of the given sales channel.
	 */
	public static ErrorCode getDefaultTrackingApp(String iSalesChannelCode, StringHolder oDefaultTrackingAppCode)
	{
		try
		{
			ErrorCode status = null;
			OmsalesChannelRef relevantObj = null;
			// A null or empty code counts as success with a null output, and no lookup is done.
			if(iSalesChannelCode == null || iSalesChannelCode.equals(""))
			{
				oDefaultTrackingAppCode.value = null;
				return ErrorCode.successCN;
			}
			OmsalesChannelRefHolder relevantObjH = new OmsalesChannelRefHolder(relevantObj);
			status = getSalesChannelByCode(Utils.strCast(iSalesChannelCode), relevantObjH); 
			relevantObj = relevantObjH.value;  
			if(status != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			oDefaultTrackingAppCode.value = relevantObj.getDefaultTrackingApplicationCode();
	        return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
		
	}

	/**
	 * Returns the decode of the given sales channel code.
	 */
	public static ErrorCode getSalesChannelDecodeByCode(String iSalesChannelCode, StringHolder oSalesChannelDecode)
	{
		try
		{

			// getChannelObj returns null for an unknown code or a missing language, so the next
			// line throws and the catch returns errorCN.
			OmsalesChannelRef  chan = getChannelObj(iSalesChannelCode);
			oSalesChannelDecode.value = chan.getSalesChannelDecode();

			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
  
    
    
	/**
	 * Returns the sales channel of the given code in the session's language.
	 */
	public static ErrorCode getSalesChannelByCode(String iSalesChannelCode, OmsalesChannelRefHolder oSalesChannel)
	{
		try
		{	
			// get the channel for required sales channel code using current session's language
			LanguageCodeTP.LanguageCode sessionLanguage = IlSession.getSession().getLanguageCodeVal();
			
			Map channels = getChannelsMap();
			// An unknown code gives a null inner map, so the next line throws and the method
			// returns errorCN. A known code with no row in the session language returns successCN
			// with a null value.
			Map langMap = (Map) channels.get(iSalesChannelCode);
			
            	// The inner map is keyed by language strings; the key used here is the session
            	// language passed through Utils.strCast.
            	OmsalesChannelRef  chan = (OmsalesChannelRef) langMap.get(Utils.strCast(sessionLanguage));
            	oSalesChannel.value = chan;
	        
	
	        return ErrorCode.successCN;

		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
  
	
    /**
     * Builds the object name from the table's code and language.
     */
    public static String ORC_TBCD_SALES_CHANNELtoOMSALES_CHANNEL_REF(String io_codeOrc, String io_languageOrc)
    {
        // Joins code and language with an underscore, e.g. ("RET", "EN") → "RET_EN".
        return io_codeOrc + "_" + io_languageOrc;
    }
    
    /**
     * Splits the object name into the table's code and language.
     */
    public static void OMSALES_CHANNEL_REFtoORC_TBCD_SALES_CHANNEL(String objName, TBCD_SALES_CHANNEL trgObj)throws Exception
    {
        try
        {
            // Element 0 of the split name goes to CODE and element 1 to LANGUAGE. A failure is
            // pushed as message 3009 and also rethrown, unlike the other methods here.
            String[] twoKeys = ApFilter.objNameToTwoKeys(objName);
            trgObj.setCODE(twoKeys[0]);
            trgObj.setLANGUAGE(twoKeys[1]);
            
            return;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			
            throw e;
        }
    }

	
	
    public static final String atch$SalesChannelCode$ExportAsMethod = null;

    /**
     * Sales Channel Code
     */
    public String getSalesChannelCode()
    {
    	// Each exported getter wraps the abstract accessor; on an exception it pushes message 3009
    	// and returns null.
    	try
    	{
    		return getm_salesChannelCode();
    	}
    	catch(Exception e)
       	{
       		IlMessage msg = new IlMessage (3009,e,true);
    		IlSession.getSession().getMessageStack().push(msg);
    	}

    	return null;
    }

    /**
     * Sales Channel Code
     */
    public void setSalesChannelCode(String newval)
    {
    	// Each exported setter wraps the abstract accessor; on an exception it pushes message 3009
    	// and the value stays unchanged.
    	try
    	{
    		setm_salesChannelCode(newval);
    	}
    	catch(Exception e)
       	{
       		IlMessage msg = new IlMessage (3009,e,true);
    		IlSession.getSession().getMessageStack().push(msg);
    	}
    }

	
	
    public static final String atch$SalesChannelDecode$ExportAsMethod = null;

    /**
     * Sales Channel Decode
     */
    public String getSalesChannelDecode()
    {
    	try
    	{
    		return getm_salesChannelDecode();
    	}
    	catch(Exception e)
       	{
       		IlMessage msg = new IlMessage (3009,e,true);
    		IlSession.getSession().getMessageStack().push(msg);
    	}
    	return null;
    }

    /**
     * Sales Channel Decode
     */
    public void setSalesChannelDecode(String newval)
    {
    	try
    	{
    		setm_salesChannelDecode(newval);
    	}
    	catch(Exception e)
       	{
       		IlMessage msg = new IlMessage (3009,e,true);
    		IlSession.getSession().getMessageStack().push(msg);
    	}
    }

	
	
    public static final String atch$DefaultTrackingApplicationCode$ExportAsMethod = null;

    /**
     * Default Tracking Application Code
     */
    public String getDefaultTrackingApplicationCode()
    {
    	try
    	{
    		return getm_defaultTrackingApplicationCode();
    	}
    	catch(Exception e)
       	{
       		IlMessage msg = new IlMessage (3009,e,true);
    		IlSession.getSession().getMessageStack().push(msg);
    	}
    	return null;
    }

    /**
     * Default Tracking Application Code
     */
    public void setDefaultTrackingApplicationCode(String newval)
    {
    	try
    	{
    		setm_defaultTrackingApplicationCode(newval);
    	}
    	catch(Exception e)
       	{
       		IlMessage msg = new IlMessage (3009,e,true);
    		IlSession.getSession().getMessageStack().push(msg);
    	}	
    }

	
	
    public static final String atch$Language$ExportAsMethod = null;

    /**
     * Language
     */
    public String getLanguage()
    {
    	try
    	{
    		return getm_language();
    	}
    	catch(Exception e)
       	{
       		IlMessage msg = new IlMessage (3009,e,true);
    		IlSession.getSession().getMessageStack().push(msg);
    	}

    	return null;
    }

    /**
     * Language
     */
    public void setLanguage(String newval)
    {
    	try
    	{
    		setm_language(newval);
    	}
    	catch(Exception e)
    	{
    		IlMessage msg = new IlMessage (3009,e,true);
    		IlSession.getSession().getMessageStack().push(msg);
    	}
    }

	

	
	
    /**
    *
    * This method returns the sales channel by its code.
    *   
    * @param channelId
    * @return OmsalesChannelRef
    *         <br>
    * 		  Return null on error
    */
   public static OmsalesChannelRef getChannelObj(String channelId)
   {
	   // Returns null both when the lookup fails and when the code has no row in the session
	   // language, because the lookup reports success with a null value in that case.
	   OmsalesChannelRef relevantObj = null;
	   OmsalesChannelRefHolder oSalesChannelH = new OmsalesChannelRefHolder(relevantObj);
	   ErrorCode status = getSalesChannelByCode(channelId, oSalesChannelH);
	   if(status != ErrorCode.successCN )
	   {
		   return null;
	   }
	   
	   relevantObj = oSalesChannelH.value;
	   return relevantObj;
   }
}
