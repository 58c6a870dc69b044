/*
 * Abstract persistent object keyed by the string ObjName, holding a language and an XML string.
 * Static find and create reach storage through DataManagerFactory, and getAllObjects gathers the
 * cached instances. Each public accessor delegates to a protected abstract getm_/setm_ method.
 * Accessors never throw: any exception becomes message 3009 pushed on the current IlSession's
 * message stack, and getters then return null.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.LanguageTP;

import java.io.Serializable;

public abstract class DomainXmlDes implements 
                                       BusinessObject,
                                       NonTransactional,
                                       Serializable,
                                       UsesCachePermanentObjectCache 
{
    
    public static final String atch$DomainXmlDes$NoTransaction = "yes";
    
    public static final String atch$DomainXmlDes$PrimaryKey = "ObjName";
    
    /**
     * returns attribute's value - objName
     */
    public abstract String getObjName();
    
    /**
     * sets objName - the input value of set method
     * is String
     */
    public abstract void setObjName(String objName)
           throws ReadOnlyAttributeException;
    
         
    /**
     * Looks up the instance whose ObjName equals pk and casts the data manager's result to
     * DomainXmlDes.
     */
    public static DomainXmlDes find(
    String pk)
	{
    	return (DomainXmlDes) DataManagerFactory.get().findByPrimaryKey(DomainXmlDes.class,pk);
	}    

	/**
	 * Unlike the accessors, this declares DataManagerException, so a failed creation reaches the
	 * caller rather than the message stack.
	 */
	public static DomainXmlDes create(
	String pk)
    		throws DataManagerException
	{
	    return (DomainXmlDes) DataManagerFactory.get().create(DomainXmlDes.class,pk);
	}

    
    /**
     * returns attribute's value - language
     */
    protected abstract LanguageTP.Language getm_language();
    
    /**
     * sets language - the input value of set method
     * is LanguageTP.Language
     */
    protected abstract void setm_language(LanguageTP.Language language);
    
    /**
     * returns attribute's value - XMLstring
     */
    protected abstract String getm_XMLstring();
    
    /**
     * sets XMLstring - the input value of set method
     * is String
     */
    protected abstract void setm_XMLstring(String XMLstring);
    
    
    
    /**
     * A null return is ambiguous: it may be a stored null or a swallowed exception, so callers
     * must check the session message stack to tell them apart.
     */
    public LanguageTP.Language getLanguage()
    {
    	try
    	{
    		return this.getm_language();
    	}
    	catch (Exception e)
    	{
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return null;
    	}

    }    
    
    /**
     * Returns nothing either way, so a failed write is visible only as message 3009 on the
     * session's message stack.
     */
    public void setLanguage(LanguageTP.Language newVal)
    {
    	try
    	{
    		this.setm_language(newVal);
    	}
    	catch (Exception e)
    	{
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    	}
    }
    
    /**
     * Same contract as getLanguage: on any exception it records message 3009 and returns null.
     */
    public String getXMLstring()
    {
    	try
    	{
    		return this.getm_XMLstring();
    	}
    	catch (Exception e)
    	{
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return null;
    	}

    }    
    
    /**
     * Same contract as setLanguage: failures are reported only through the session message stack.
     */
    public void setXMLstring(String newval)
    {
    	try
    	{
    		this.setm_XMLstring(newval);
    	}
    	catch (Exception e)
    	{
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    	}
    }
    
    
    
	/**
	 * Builds a new UniqueList on each call and lets Uti.getCachedObjects fill it, so the returned
	 * list is never shared between callers.
	 */
	public static ListSet getAllObjects()
	{
	   	ListSet retVal = new UniqueList();

		Uti.getCachedObjects(DomainXmlDes.class,retVal);
		
		return retVal;
	}    
    
}
