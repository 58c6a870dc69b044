package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP.ActionType;
import mellano.oms.infra.domains.LanguageCodeTP.LanguageCode;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.LanguageTP.Language;
import mellano.oms.oshooks.OmHooks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Order action reason entity. Loaded reasons are cached in static tables that are shared by every
 * session and never refreshed.
 */
public abstract class OmorderActionReason extends IlEntity implements Persistent, NonTransactional
{
    /**
     * Name of the primary key attribute used by find and create.
     */
    public static final String atch$OmorderActionReason$PrimaryKey = "ObjName";

    /** Finds the entity by its primary key. */
    static public IlEntity find(String pk)
    {
        return (IlEntity )DataManagerFactory.get().findByPrimaryKey(OmorderActionReason.class, pk);
    }

    static public IlEntity create(String pk) throws DataManagerException    {
        return (IlEntity )DataManagerFactory.get().create(OmorderActionReason.class, pk);
    }

    protected abstract String getorderActionReasonId ();
    protected abstract void setorderActionReasonId (String orderActionReasonId);
    protected abstract ActionType getoaReasonType ();
    protected abstract void setoaReasonType (ActionType oaReasonType);
    protected abstract String getorderActionReason ();
    protected abstract void setorderActionReason (String orderActionReason);
    protected abstract Language getlanguage ();
    protected abstract void setlanguage (Language language);
    protected abstract boolean isdefault ();
    protected abstract void setdefault (boolean isDefault);
    protected abstract boolean isreasonTextRequired ();
    protected abstract void setreasonTextRequired (boolean reasonTextRequired);

    private static final Log _log = LogManagerFactory.get().find(OmorderActionReason.class);
    /**
     * Maps action type text + language text to the reasons of that pair. It is built on first use
     * and stays null until then.
     */
    private static HashMap reasonCodeTable   = null;
    /**
     * Maps action type + language, or "all" + language, to GuiValidValue lists. Access is guarded
     * by synchronizing on this map.
     */
    private static HashMap validValuesTable = createValidValuesTable();
public OmorderActionReason()
{
    super();
}
/**
* getter method
*/
public Language getLanguage()
{
	// Failures are not thrown. They are pushed as message 3009 on the session message stack and
	// the caller gets null. Every accessor below follows this pattern, returning errorCN or false
	// instead.
	try {
		return getlanguage();
	} catch (Exception exc) {
		IlMessage message = new IlMessage(3009, exc, true);
		IlSession.getSession().getMessageStack().push(message);
		return null;
	} 
}
/**
* setter method
*/
public ErrorCode setLanguage(Language newval)
{
	try {
		setlanguage(newval);
		return ErrorCode.successCN;
	} catch (Exception exc) {
		IlMessage message = new IlMessage(3009, exc, true);
		IlSession.getSession().getMessageStack().push(message);
		return ErrorCode.errorCN;
	} 
}
/**
* getter method
*/
public String getOrderActionReasonId()
{
	try {
		return getorderActionReasonId();
	} catch (Exception exc) {
		IlMessage message = new IlMessage(3009, exc, true);
		IlSession.getSession().getMessageStack().push(message);
		return null;
	} 
}
/**
* setter method
*/
public ErrorCode setOrderActionReasonId(String newval)
{
	try {
		setorderActionReasonId(newval);
		return ErrorCode.successCN;
	} catch (Exception exc) {
		IlMessage message = new IlMessage(3009, exc, true);
		IlSession.getSession().getMessageStack().push(message);
		return ErrorCode.errorCN;
	} 
}
/**
* getter method
*/
public ActionType getOaReasonType()
{
	try {
		return getoaReasonType();
	} catch (Exception exc) {
		IlMessage message = new IlMessage(3009, exc, true);
		IlSession.getSession().getMessageStack().push(message);
		return null;
	} 
}
/**
* setter method
*/
public ErrorCode setOaReasonType(ActionType newval)
{
	try {
		setoaReasonType(newval);
		return ErrorCode.successCN;
	} catch (Exception exc) {
		IlMessage message = new IlMessage(3009, exc, true);
		IlSession.getSession().getMessageStack().push(message);
		return ErrorCode.errorCN;
	} 
}
/**
* getter method
*/
public String getOrderActionReason()
{
	try {
		return getorderActionReason();
	} catch (Exception exc) {
		IlMessage message = new IlMessage(3009, exc, true);
		IlSession.getSession().getMessageStack().push(message);
		return null;
	} 
}
/**
* setter method
*/
public ErrorCode setOrderActionReason(String newval)
{
	try {
		setorderActionReason(newval);
		return ErrorCode.successCN;
	} catch (Exception exc) {
		IlMessage message = new IlMessage(3009, exc, true);
		IlSession.getSession().getMessageStack().push(message);
		return ErrorCode.errorCN;
	} 
}
/**
* setter method
*/
public ErrorCode setDefault(boolean iDefault)
{
	try {
		setdefault(iDefault);
		return ErrorCode.successCN;
	} catch (Exception exc) {
		IlMessage message = new IlMessage(3009, exc, true);
		IlSession.getSession().getMessageStack().push(message);
		return ErrorCode.errorCN;
	} 
}
/**
* getter method
*/
public boolean isDefault()
{
	try {
		return isdefault();
	} catch (Exception exc) {
		IlMessage message = new IlMessage(3009, exc, true);
		IlSession.getSession().getMessageStack().push(message);
		return false;
	} 
}
/**
* setter method
*/
public ErrorCode setReasonTextRequired(boolean iReasonTextRequired)
{
	try {
		setreasonTextRequired(iReasonTextRequired);
		return ErrorCode.successCN;
	} catch (Exception exc) {
		IlMessage message = new IlMessage(3009, exc, true);
		IlSession.getSession().getMessageStack().push(message);
		return ErrorCode.errorCN;
	} 
}
/**
* getter method
*/
public boolean isReasonTextRequired()
{
	try {
		return isreasonTextRequired();
	} catch (Exception exc) {
		IlMessage message = new IlMessage(3009, exc, true);
		IlSession.getSession().getMessageStack().push(message);
		return false;
	} 
}
public static ListSet getReasons(ActionType actionType)
{
	try {
		LanguageCode languageCode = IlSession.getSession().getLanguageCodeVal();
		ListSet oReasons = getReasons(actionType, languageCode);
		// Callers of this overload never receive null.
		if(oReasons == null)
			oReasons = EpiCollections.EMPTY_LISTSET;
		return oReasons;
	} catch (Exception exc) {
		IlMessage message = new IlMessage(3009, exc, true);
		IlSession.getSession().getMessageStack().push(message);
		return EpiCollections.EMPTY_LISTSET;
	} 
}
/**
* This method will return OrderActionReason codes list set for specified Action type and specified Language.
* @param  actionType the action type, or null for all action types
* @param  languageCode the language code
* @return  ListSet
*/
public static ListSet getReasons(ActionType actionType, LanguageCode languageCode)
{
	try {
		ListSetHolder reasonValuesH = null;
		// A failed build returns null, so the next call attempts the build again.
		HashMap table = getReasonCodeTable();
		if(actionType != null)
		{
			// This key has the same format as the one built in createAndFillReasonCodeTable.
			String key = Utils.strCast(actionType) + Utils.strCast(languageCode);
			reasonValuesH = new ListSetHolder((ListSet)table.get(key));
		}
		else
		{
			reasonValuesH = new ListSetHolder(OmorderActionReason.getAllReasons(languageCode));
		}
		// Sorting by decode text happens only when the initializer enables it. The hook filter
		// runs after the sort.
		if(Ilinitializer.getSortDomainValidValues())
		{
			reasonValuesH.value = Utils.sort(reasonValuesH.value, new Comparator(){
				public int compare(Object obj1, Object obj2)
				{
					return compareReasonValues((OmorderActionReason)obj1, (OmorderActionReason)obj2);
				}
			});
		}
		return OmHooks.filterReasonCodes(reasonValuesH.value);
	}catch (Exception e) {
		IlMessage message = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(message);
		return EpiCollections.EMPTY_LISTSET;
	}
}
private static int compareReasonValues(OmorderActionReason val1, OmorderActionReason val2)
{
	try {
		String decode1, decode2;
		// -2 marks a null operand rather than an ordering.
		if(val1 == null || val2 == null || (!(val1 instanceof OmorderActionReason)) || (!(val2 instanceof OmorderActionReason)))
			return -2;
		decode1 = val1.getOrderActionReason();
		decode2 = val2.getOrderActionReason();
		// A null decode throws here, and the catch returns -2147483647.
		return decode1.compareTo(decode2);
	}catch (Exception e) {
		IlMessage message = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(message);
		return -2147483647;
	}
}
public static ListSet getAllReasons()
{
	try {
		LanguageCode languageCode = IlSession.getSession().getLanguageCodeVal();
		return getAllReasons(languageCode);
	}catch (Exception e) {
		IlMessage message = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(message);
		return EpiCollections.EMPTY_LISTSET;
	}
}
/**
* This method will return All OrderActionReason codes list set for specified Language.
* @param  languageCode the language code
* @return  ListSet
*/
public static ListSet getAllReasons(LanguageCode languageCode)
{
	try {
		// Reads the shared table, building it first if no earlier call has done so.
		Language lang = (Language) LanguageTP.def.findByCode(languageCode.getCode()); 
		Collection reasonSets = getReasonCodeTable().values();
		ListSet retVal = new TypedListSet(OmorderActionReason.class);
		List ids = new TypedList(String.class);
		Iterator setIterator;
		Iterator reasonIterator;
		ListSet reasons;
		OmorderActionReason r;
		String oaReasonId = null;
		for (setIterator = reasonSets.iterator(); setIterator.hasNext();) 
		{
			reasons = (ListSet) setIterator.next();
			for (reasonIterator = reasons.iterator(); reasonIterator.hasNext(); ) 
			{
				r = (OmorderActionReason) reasonIterator.next();
				oaReasonId = Utils.strCast(r.getorderActionReasonId());
				// Language is compared by reference with the instance found by code. A reason id
				// listed under several action types is returned once. The copy kept depends on the
				// map's iteration order.
				if (r.getlanguage() == lang && !Uti.strInList(oaReasonId, ids)) 
				{
					retVal.add(r);
					ids.add(oaReasonId);
				}
			}
		}
		return retVal;
	}catch (Exception e) {
		IlMessage message = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(message);
		return EpiCollections.EMPTY_LISTSET;
	}
}
/**
* This method will return OrderActionReason valid values for specified Action type in the session language.
* @param  actionType the action type, or null for all action types
* @return  ListSet
*/
public static ListSet getReasonValidValues(ActionType actionType)
{
	try {
		LanguageCode languageCode = IlSession.getSession().getLanguageCodeVal();
		return getReasonValidValues(actionType, languageCode);
	}catch (Exception e) {
		IlMessage message = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(message);
		return EpiCollections.EMPTY_LISTSET;
	}
}
/**
* This method will return OrderActionReason valid values for specified Action type and specified Language.
* @param  actionType the action type, or null for all action types
* @param  languageCode the language code
* @return  ListSet
*/
public static ListSet getReasonValidValues(ActionType actionType, LanguageCode languageCode)
{
	try {
		ListSet reasons = new TypedListSet(OmorderActionReason.class);
		ListSet vvs = null;
		// The lookup and the fill happen under one lock, so concurrent callers for any key wait on
		// each other.
		synchronized (validValuesTable) 
		{
			String key;
			if(actionType != null)
				key = Utils.strCast(actionType) + Utils.strCast(languageCode);
			else
				key = "all" + Utils.strCast(languageCode);
			Object listObj  = validValuesTable.get(key);
			if (listObj == null)
			{
				// A null action type uses the "all" key and every reason of the language.
				reasons = new ProtectableListSet(getReasons(actionType, languageCode));
				vvs = new TypedListSet(GuiValidValue.class);
				Iterator reasonIterator = reasons.iterator();
				while(reasonIterator.hasNext())
				{
					OmorderActionReason r = (OmorderActionReason)reasonIterator.next();
					GuiValidValue vv = (GuiValidValue)Factory.CreateAnon(GuiValidValue.class);
					vv.setcode(Utils.strCast(r.getorderActionReasonId()));
					vv.setdecode(Utils.strCast(r.getorderActionReason()));
					vvs.add(vv);
				}
				// Empty results are not cached, so a type with no reasons is recomputed on every
				// call.
				if (vvs != null && !vvs.isEmpty())
				{
					validValuesTable.put(key, vvs);
				}
			}
			else
				vvs = new ProtectableListSet((ListSet) listObj);
		}
		return vvs;
	}catch (Exception e) {
		IlMessage message = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(message);
		return EpiCollections.EMPTY_LISTSET;
	}
}
/** Returns the reason table, building it on first use under the class lock. */
private static HashMap getReasonCodeTable()
{
	synchronized (OmorderActionReason.class)
	{
		if(reasonCodeTable == null)
			reasonCodeTable = createReasonCodeTable();
		return reasonCodeTable;
	}
}
/**Create a hashtable that maps a "key" made of the ReasonCode's Action type and language to the ReasonCodes having it.
* The table is built outside of the current transaction.
* @return a hashtable key=(Action type+language) - value=(List of all ReasonCodes matching this action type,language)
*/
private static HashMap createReasonCodeTable()
{
	try {
		IlQuery.getDm();
		// Loading runs outside the caller's transaction. The finally block resumes the transaction
		// even if loading throws.
		Transaction.suspend();
		try
		{
			return createAndFillReasonCodeTable();
		}
		finally
		{
			Transaction.resume();
		}
	}catch (Exception e) {
		IlMessage message = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(message);
		return null;
	}
}
/**
* Create and fill a reason hash table:
*   1.Load all entities of the order action reason class given by the hook
*   2.Sort them by action type and language
*   3.Group them by action type and language
* @return  a "Map" object that contains a set of OrderActionReason entities per key.
*/
private static HashMap createAndFillReasonCodeTable()
{
	try {
		OmorderActionReason r = null;
		Class cls = null;
		Iterator reasonIterator = null;
		ArrayList reasonCodes = new ArrayList();
		String key = null;
        int numOfReasonCode=0;
		StringHolder errMsg=new StringHolder((String) null);
		int index=0;
		String lReasonKey=" ";
		ActionType reasonType=null;
		Language  reasonLang=null;	

		cls = OmHooks.getOrderActionReasonClass();
		// A load failure is logged and returns null, so no table is kept and the next call loads
		// again.
		boolean rv = Utils.loadAllClassForExpr(cls, null, errMsg,reasonCodes);
		if(!rv)
		{
			if(_log.canLogError())
				_log.error(errMsg.value);				
			return null;
		}
		//Sort all reason codes by action type and language.
		try
		{
			// The grouping below relies on equal keys being adjacent. If the sort fails, scattered
			// equal keys form separate runs, and the later run replaces the earlier one in the
			// table.
			if (!reasonCodes.isEmpty())
			{
				Collections.sort(reasonCodes, new Comparator() {
					public int compare(Object o1, Object o2)
					{
						return sortReasonCode(o1, o2);
					}
				});
			}
		}
		catch (Exception e)
		{
			if(_log.canLogError())
				_log.error("Failed to sort order action reason codes");
		}
		//Count the distinct type+language keys to size the table.
		for(reasonIterator = reasonCodes.iterator();reasonIterator.hasNext();)
		{
			r = (OmorderActionReason) reasonIterator.next();
			reasonType = r.getOaReasonType();
			reasonLang = r.getLanguage();
			// Counts runs of equal keys in the sorted list. The initial " " makes the first
			// element start a run, so keys A1,A1,B1 give 2.
			if(lReasonKey.compareTo( Utils.strCast(reasonType) + Utils.strCast(reasonLang) ) != 0)
			{
				++numOfReasonCode;
				lReasonKey = Utils.strCast(r.getOaReasonType()) + Utils.strCast(r.getLanguage());
			}
		}
		// The count only sizes the map. The variable is then reused as the list length.
		HashMap table = new HashMap(numOfReasonCode);
                numOfReasonCode = reasonCodes.size();
		while(numOfReasonCode>index)
		{
			ListSet setOfReasonToStore = new TypedListSet(OmorderActionReason.class);
			key = Utils.strCast(((OmorderActionReason)reasonCodes.get(index)).getOaReasonType()) + Utils.strCast(((OmorderActionReason)reasonCodes.get(index)).getLanguage());
			// The first element of each run always matches its own key, so index advances on every
			// outer pass.
			while(numOfReasonCode>index && key.compareTo(Utils.strCast(((OmorderActionReason)reasonCodes.get(index)).getOaReasonType()) + Utils.strCast(((OmorderActionReason)reasonCodes.get(index)).getLanguage()))==0)
			{
				setOfReasonToStore.add(reasonCodes.get(index));
				index++;
			}
			table.put(key,setOfReasonToStore);
		}
		return table;
	}catch (Exception e) {
		IlMessage message = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(message);
		return null;
	}
}
private static HashMap createValidValuesTable()
{
	try {
		return new HashMap(16);
	}catch (Exception e) {
		IlMessage message = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(message);
		return null;
	}
}
/**Orders Reason Codes by action type and language.
* 
* @param  iReasonCode1 first reason code
* @param  iReasonCode2 second reason code
* @return  -1 if the first sorts before the second, 0 if their keys are equal, otherwise 1
*/
public static int sortReasonCode(Object iReasonCode1, Object iReasonCode2)
{
	try {
		ActionType reasonType1 = ((OmorderActionReason)iReasonCode1).getOaReasonType();
		ActionType reasonType2 = ((OmorderActionReason)iReasonCode2).getOaReasonType();
		Language   reasonLang1  = ((OmorderActionReason)iReasonCode1).getLanguage();
		Language   reasonLang2  = ((OmorderActionReason)iReasonCode2).getLanguage();
		// This starting value is always overwritten unless an exception occurs.
		int result = -2147483647;
		String reason1 = Utils.strCast(reasonType1)+Utils.strCast(reasonLang1);
		String reason2 =Utils.strCast(reasonType2)+Utils.strCast(reasonLang2);
		// Equal keys yield 0, so this is an ordering of keys only.
		if(reason1.compareTo(reason2) <0 )
			result = -1;
		else
			result = reason1.equals(reason2) ? 0 : 1;
		return result;
	}catch (Exception e) {
		IlMessage message = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(message);
		return -2147483647;
	}
}
public static ErrorCode getOAReasonDecodeByCode(String iReasonCode, StringHolder oReasonDecode)
{
	try {
		ListSet vvs = EpiCollections.EMPTY_LISTSET;
		Iterator valueIterator;
		GuiValidValue v;
		ErrorCode status = ErrorCode.errorCN;
		// The output is cleared first, so it stays null when no code matches.
		oReasonDecode.value = null;
		// Searches across all action types in the session language. The first code that matches
		// supplies the decode, and errorCN means no match.
		vvs = new ProtectableListSet(OmorderActionReason.getReasonValidValues(null));
		for(valueIterator = vvs.iterator();valueIterator.hasNext();)
		{
			v = (GuiValidValue)valueIterator.next();
			if(v.getcode().equals(iReasonCode))
			{
				oReasonDecode.value = v.getdecode();
				status = ErrorCode.successCN;
				break;
			}
		}
		return status;
	}catch (Exception e) {
		IlMessage message = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(message);
		return ErrorCode.errorCN;
	}
}
}
